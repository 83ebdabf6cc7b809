/*
 * Connects a CompanyLevel2ByOrder's layout to its fields and its mask button click, then undoes
 * both in unbind. The constructor looks up each required view by id in the source view and stores
 * it on the target. One debounced listener on the mask button calls subscribeNow and then onLogin.
 * unbind can run only once: it drops its target reference first, then nulls every bound field and
 * removes the click listener.
 */
package com.soltevia.ui.market_depth;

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

/**
 * Binds CompanyLevel2ByOrder's views and the mask button click when ButterKnife.bind runs in init.
 */
public class CompanyLevel2ByOrder_ViewBinding implements Unbinder {
  private CompanyLevel2ByOrder target;

  private View maskSubBtn;

  public CompanyLevel2ByOrder_ViewBinding(CompanyLevel2ByOrder target) {
    // Passing the target as the source works because CompanyLevel2ByOrder is itself the View that
    // holds the inflated layout.
    this(target, target);
  }

  public CompanyLevel2ByOrder_ViewBinding(final CompanyLevel2ByOrder target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails with an exception if the id is absent or the view has another
    // type; the quoted text names the field in that error.
    target.listView = Utils.findRequiredViewAsType(source, R.id.layout_level2_by_order_rows_layout, "field 'listView'", ListView.class);
    target.header = Utils.findRequiredView(source, R.id.view_level2_by_order_header, "field 'header'");
    target.selectCompanyMask = Utils.findRequiredView(source, R.id.view_select_company_mask, "field 'selectCompanyMask'");
    target.noDataMask = Utils.findRequiredView(source, R.id.view_no_data_mask, "field 'noDataMask'");
    target.noSubMask = Utils.findRequiredView(source, R.id.view_no_sub_mask, "field 'noSubMask'");
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.view_loading_mask, "field 'loadingView'", LoadingView.class);
    target.waitingMask = Utils.findRequiredViewAsType(source, R.id.layout_loading_mask, "field 'waitingMask'", RelativeLayout.class);
    target.expandLevel2Order = Utils.findRequiredViewAsType(source, R.id.expand_level2_order, "field 'expandLevel2Order'", ImageView.class);
    target.noSubTitle = Utils.findRequiredViewAsType(source, R.id.no_sub_title, "field 'noSubTitle'", MyTextView.class);
    // The description names both handlers because this one click runs both of them.
    view = Utils.findRequiredView(source, R.id.mask_sub_btn, "method 'subscribeNow' and method 'onLogin'");
    maskSubBtn = view;
    // The debouncing listener ignores a second click that arrives right after the first, so a
    // quick double tap runs the pair of calls once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Both calls run on every click, always in this order.
        target.subscribeNow();
        target.onLogin();
      }
    });
  }

  @Override
  public void unbind() {
    CompanyLevel2ByOrder target = this.target;
    // A second unbind fails here rather than clearing fields of a target this binding no longer
    // holds.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.header = null;
    target.selectCompanyMask = null;
    target.noDataMask = null;
    target.noSubMask = null;
    target.loadingView = null;
    target.waitingMask = null;
    target.expandLevel2Order = null;
    target.noSubTitle = null;

    // Removing the listener drops the button's hold on the anonymous listener, which still
    // references the target.
    maskSubBtn.setOnClickListener(null);
    maskSubBtn = null;
  }
}
