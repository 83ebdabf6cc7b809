/*
 * Connects CompanyTradeSummary's view fields to the views with matching ids in the inflated
 * layout. It also routes clicks on the combo box to showComboBoxDialog through a debouncing
 * listener. unbind reverses this by clearing every field and removing the click listener.
 */
package com.soltevia.ui.trades;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soltevia.R;
import com.soltevia.ui.components.ExtendedComboBox;
import com.soltevia.ui.components.MyTextView;
import com.soltevia.ui.components.TitleBar;

public class CompanyTradeSummary_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind and used to detect a second unbind.
   */
  private CompanyTradeSummary target;

  /**
   * Kept so unbind can remove the click listener from this same view.
   */
  private View view7f0a015a;

  @UiThread
  public CompanyTradeSummary_ViewBinding(final CompanyTradeSummary target, View source) {
    this.target = target;

    View view;
    // A required lookup throws when the id is missing or the view has another type, and the quoted
    // field name appears in the message.
    target.listView = Utils.findRequiredViewAsType(source, R.id.company_trade_summary_list_view, "field 'listView'", ListView.class);
    view = Utils.findRequiredView(source, R.id.company_trade_summary_combo_box, "field 'comboBox' and method 'showComboBoxDialog'");
    target.comboBox = Utils.castView(view, R.id.company_trade_summary_combo_box, "field 'comboBox'", ExtendedComboBox.class);
    view7f0a015a = view;
    // ButterKnife's debouncing listener drops clicks that follow another too closely, so a fast
    // double tap opens the dialog once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showComboBoxDialog();
      }
    });
    target.firstHeaderText = Utils.findRequiredViewAsType(source, R.id.company_trade_summary_header_1, "field 'firstHeaderText'", MyTextView.class);
    target.secondHeaderText = Utils.findRequiredViewAsType(source, R.id.company_trade_summary_header_2, "field 'secondHeaderText'", MyTextView.class);
    target.thirdHeaderText = Utils.findRequiredViewAsType(source, R.id.company_trade_summary_header_3, "field 'thirdHeaderText'", MyTextView.class);
    target.fourthHeaderText = Utils.findRequiredViewAsType(source, R.id.company_trade_summary_header_4, "field 'fourthHeaderText'", MyTextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar_layout, "field 'progressBar'", LinearLayout.class);
    target.tradeSummaryChart = Utils.findRequiredViewAsType(source, R.id.trade_chart, "field 'tradeSummaryChart'", TradeSummaryChart.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.company_trade_summary_fragment_title, "field 'titleBar'", TitleBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CompanyTradeSummary target = this.target;
    // Calling unbind twice throws instead of failing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.comboBox = null;
    target.firstHeaderText = null;
    target.secondHeaderText = null;
    target.thirdHeaderText = null;
    target.fourthHeaderText = null;
    target.progressBar = null;
    target.tradeSummaryChart = null;
    target.titleBar = null;

    // Removing the listener stops the view from keeping the fragment reachable after unbind.
    view7f0a015a.setOnClickListener(null);
    view7f0a015a = null;
  }
}
