/*
 * Assigns MarketScopeView's fields from views under a source view and wires three click targets.
 * The watch list name and image both call onMarketWatchLisDialog, and the mask button calls
 * onLogin, each through a debouncing listener. The three clicked views are kept so unbind can
 * detach their listeners after nulling the target's fields. A second unbind throws.
 */
package com.soltevia.ui.market_scope;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soltevia.R;
import com.soltevia.ui.components.LoadingView;
import com.soltevia.ui.components.MyTextView;

public class MarketScopeView_ViewBinding implements Unbinder {
  private MarketScopeView target;

  /**
   * Kept only so unbind can remove the click listeners.
   */
  private View watchListNameView;
  private View watchListImageView;
  private View maskSubBtnView;

  @UiThread
  public MarketScopeView_ViewBinding(MarketScopeView target) {
    this(target, target);
  }

  @UiThread
  public MarketScopeView_ViewBinding(final MarketScopeView target, View source) {
    this.target = target;
    View view;
    target.waitingMask = Utils.findRequiredViewAsType(source, R.id.layout_loading_mask, "field 'waitingMask'", RelativeLayout.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.view_loading_mask, "field 'loadingView'", LoadingView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.layout_market_scope_rows_layout, "field 'listView'", ListView.class);
    target.expandImageView = Utils.findRequiredViewAsType(source, R.id.expand_view, "field 'expandImageView'", ImageView.class);
    // A single lookup serves both the field and the click handler, and the description names both
    // for the error message.
    view = Utils.findRequiredView(source, R.id.watch_list_name, "field 'watchListtextView' and method 'onMarketWatchLisDialog'");
    // castView checks the type of the view already found instead of looking it up again.
    target.watchListtextView = Utils.castView(view, R.id.watch_list_name, "field 'watchListtextView'", MyTextView.class);
    watchListNameView = view;
    // The debouncing listener ignores a click that comes too soon after another one, so the dialog
    // events are not posted twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMarketWatchLisDialog();
      }
    });
    target.headerTitle = Utils.findRequiredViewAsType(source, R.id.mini_view_header_title, "field 'headerTitle'", MyTextView.class);
    target.noSubTitle = Utils.findRequiredViewAsType(source, R.id.no_sub_title, "field 'noSubTitle'", MyTextView.class);
    target.noSubMask = Utils.findRequiredView(source, R.id.view_no_sub_mask, "field 'noSubMask'");
    // The image view has no field; it is bound only for its click.
    view = Utils.findRequiredView(source, R.id.watch_list_image_view, "method 'onMarketWatchLisDialog'");
    watchListImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMarketWatchLisDialog();
      }
    });
    // The mask button leads to the registration dialog through onLogin.
    view = Utils.findRequiredView(source, R.id.mask_sub_btn, "method 'onLogin'");
    maskSubBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLogin();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MarketScopeView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes any later unbind call throw.
    this.target = null;

    target.waitingMask = null;
    target.loadingView = null;
    target.listView = null;
    target.expandImageView = null;
    target.watchListtextView = null;
    target.headerTitle = null;
    target.noSubTitle = null;
    target.noSubMask = null;

    // The anonymous listeners capture target, so removing them stops the views from keeping the
    // MarketScopeView reachable.
    watchListNameView.setOnClickListener(null);
    watchListNameView = null;
    watchListImageView.setOnClickListener(null);
    watchListImageView = null;
    maskSubBtnView.setOnClickListener(null);
    maskSubBtnView = null;
  }
}
