/*
 * Binds a trades fragment's views from an inflated layout to the fragment's fields. The only
 * constructor takes the fragment and the root view separately, because a fragment is not itself a
 * view. It looks up twelve views, including the list, the filter bar, the summary controls, the
 * loading mask and the title bar, and checks each one's type. unbind() sets every field and the
 * stored target to null, and a second call throws.
 */
package com.soltevia.ui.trades;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soltevia.R;
import com.soltevia.ui.components.LoadingView;
import com.soltevia.ui.components.MyTextView;
import com.soltevia.ui.components.TitleBar;

public class CompanyTradesFragment_ViewBinding implements Unbinder {
  private CompanyTradesFragment target;

  /**
   * The source must be the fragment's inflated root, since every lookup searches below it.
   */
  public CompanyTradesFragment_ViewBinding(CompanyTradesFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view cannot be cast to the given type, and the
    // error names the field.
    target.companyTradesListView = Utils.findRequiredViewAsType(source, R.id.layout_company_trades_fragment_list_view, "field 'companyTradesListView'", ListView.class);
    // The two filter label fields use the project's MyTextView type, so the layout must declare
    // those ids with that class or a subclass.
    target.addingNewFilterTextView = Utils.findRequiredViewAsType(source, R.id.add_new_filter_text_view, "field 'addingNewFilterTextView'", MyTextView.class);
    target.tradeSummaryTextView = Utils.findRequiredViewAsType(source, R.id.company_trade_summary_text_view, "field 'tradeSummaryTextView'", MyTextView.class);
    target.tradeSummaryImageView = Utils.findRequiredViewAsType(source, R.id.company_trade_summary_image_view, "field 'tradeSummaryImageView'", ImageView.class);
    target.addingNewFilterImage = Utils.findRequiredViewAsType(source, R.id.add_new_filter_image_view, "field 'addingNewFilterImage'", ImageView.class);
    target.filterBarLayout = Utils.findRequiredViewAsType(source, R.id.new_filter_added_layout, "field 'filterBarLayout'", LinearLayout.class);
    target.filterTextViewContainer = Utils.findRequiredViewAsType(source, R.id.added_filters_container, "field 'filterTextViewContainer'", LinearLayout.class);
    target.deleteFilterImage = Utils.findRequiredViewAsType(source, R.id.delete_the_filter, "field 'deleteFilterImage'", ImageView.class);
    // The loading mask container and the LoadingView inside it are bound separately, so the
    // fragment can show the mask and drive the animation on their own.
    target.waitingMask = Utils.findRequiredViewAsType(source, R.id.layout_loading_mask, "field 'waitingMask'", RelativeLayout.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.view_loading_mask, "field 'loadingView'", LoadingView.class);
    target.noItemsContainer = Utils.findRequiredViewAsType(source, R.id.no_items_container, "field 'noItemsContainer'", LinearLayout.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.company_trade_fragment_title, "field 'titleBar'", TitleBar.class);
  }

  @Override
  public void unbind() {
    CompanyTradesFragment target = this.target;
    // Clearing the target first makes a repeated unbind() fail at once rather than null the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.companyTradesListView = null;
    target.addingNewFilterTextView = null;
    target.tradeSummaryTextView = null;
    target.tradeSummaryImageView = null;
    target.addingNewFilterImage = null;
    target.filterBarLayout = null;
    target.filterTextViewContainer = null;
    target.deleteFilterImage = null;
    target.waitingMask = null;
    target.loadingView = null;
    target.noItemsContainer = null;
    target.titleBar = null;
  }
}
