/*
 * Binds a company trades view's list, masks and labels to its fields, and connects the subscribe
 * button. Three masks are bound as plain View objects and the others are type-checked. A debounced
 * click on the mask's subscribe button calls subscribeNow() and then onLogin() on the target.
 * unbind() clears the fields, removes the click listener and drops the button reference, and a
 * second call throws.
 */
package com.soltevia.ui.trades;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soltevia.R;
import com.soltevia.ui.components.LoadingView;
import com.soltevia.ui.components.MyTextView;

public class CompanyTrades_ViewBinding implements Unbinder {
  private CompanyTrades target;

  /**
   * The button is kept so unbind() can remove its listener; otherwise the listener would keep the
   * target reachable.
   */
  private View subButtonView;

  public CompanyTrades_ViewBinding(CompanyTrades target) {
    // The view is its own root, so all ids are looked up inside it.
    this(target, target);
  }

  public CompanyTrades_ViewBinding(final CompanyTrades target, View source) {
    this.target = target;

    View view;
    target.listView = Utils.findRequiredViewAsType(source, R.id.layout_company_trades_rows_layout, "field 'listView'", ListView.class);
    target.waitingMask = Utils.findRequiredViewAsType(source, R.id.layout_loading_mask, "field 'waitingMask'", RelativeLayout.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.view_loading_mask, "field 'loadingView'", LoadingView.class);
    // findRequiredView does no cast, so any view type is accepted for the three mask fields.
    target.noSubMask = Utils.findRequiredView(source, R.id.view_no_sub_mask, "field 'noSubMask'");
    target.selectCompanyMask = Utils.findRequiredView(source, R.id.view_select_company_mask, "field 'selectCompanyMask'");
    target.noDataMask = Utils.findRequiredView(source, R.id.view_no_data_mask, "field 'noDataMask'");
    target.expandCompanyTrades = Utils.findRequiredViewAsType(source, R.id.expand_company_trades, "field 'expandCompanyTrades'", ImageView.class);
    target.noSubTitle = Utils.findRequiredViewAsType(source, R.id.no_sub_title, "field 'noSubTitle'", MyTextView.class);
    view = Utils.findRequiredView(source, R.id.mask_sub_btn, "method 'subscribeNow' and method 'onLogin'");
    subButtonView = view;
    // Butter Knife's debouncing listener drops more clicks until the current one has been handled,
    // so a quick double tap runs the handlers once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Both handlers run on every click, subscribeNow() first.
        target.subscribeNow();
        target.onLogin();
      }
    });
  }

  @Override
  public void unbind() {
    CompanyTrades target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.waitingMask = null;
    target.loadingView = null;
    target.noSubMask = null;
    target.selectCompanyMask = null;
    target.noDataMask = null;
    target.expandCompanyTrades = null;
    target.noSubTitle = null;

    // The listener is detached before the reference is dropped, so the button no longer points at
    // the unbound target.
    subButtonView.setOnClickListener(null);
    subButtonView = null;
  }
}
