/*
 * Wires a MarketAnalysisCenterView to its layout. The constructor assigns each bound field from
 * the source view and attaches click listeners that forward to onWatchListDialogShow and onLogin.
 * It keeps the clicked views so that unbind can detach them. unbind nulls the fields, removes the
 * three listeners and forgets the views, and it can run only once.
 */
package com.soltevia.ui.my_analysis;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soltevia.R;
import com.soltevia.ui.components.MyTextView;

public class MarketAnalysisCenterView_ViewBinding implements Unbinder {
  private MarketAnalysisCenterView target;

  /**
   * Held only so that unbind can clear their click listeners.
   */
  private View watchListNameView;
  private View watchListImageView;
  private View maskSubButtonView;

  public MarketAnalysisCenterView_ViewBinding(MarketAnalysisCenterView target) {
    this(target, target);
  }

  /**
   * target is final because the anonymous listeners below call its methods.
   */
  public MarketAnalysisCenterView_ViewBinding(final MarketAnalysisCenterView target, View source) {
    this.target = target;

    View view;
    target.listView = Utils.findRequiredViewAsType(source, R.id.layout_analysis_list_view, "field 'listView'", ListView.class);
    target.expandCompanyAnalysis = Utils.findRequiredViewAsType(source, R.id.expand_view, "field 'expandCompanyAnalysis'", ImageView.class);
    target.waitingMask = Utils.findRequiredViewAsType(source, R.id.layout_loading_mask, "field 'waitingMask'", RelativeLayout.class);
    // watch_list_name serves both as the watchListTextView field and as a click target, so it is
    // found once and then cast.
    view = Utils.findRequiredView(source, R.id.watch_list_name, "field 'watchListTextView' and method 'onWatchListDialogShow'");
    target.watchListTextView = Utils.castView(view, R.id.watch_list_name, "field 'watchListTextView'", MyTextView.class);
    watchListNameView = view;
    // DebouncingOnClickListener drops repeated clicks that arrive in quick succession, so one tap
    // opens one dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onWatchListDialogShow();
      }
    });
    target.headerTitle = Utils.findRequiredViewAsType(source, R.id.mini_view_header_title, "field 'headerTitle'", MyTextView.class);
    target.noSubTitle = Utils.findRequiredViewAsType(source, R.id.no_sub_title, "field 'noSubTitle'", MyTextView.class);
    target.noSubMask = Utils.findRequiredView(source, R.id.view_no_sub_mask, "field 'noSubMask'");
    // The watch list icon and the name share onWatchListDialogShow, so both open the same dialog.
    view = Utils.findRequiredView(source, R.id.watch_list_image_view, "method 'onWatchListDialogShow'");
    watchListImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onWatchListDialogShow();
      }
    });
    // mask_sub_btn has no field; only its click is bound, to onLogin.
    view = Utils.findRequiredView(source, R.id.mask_sub_btn, "method 'onLogin'");
    maskSubButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLogin();
      }
    });
  }

  @Override
  public void unbind() {
    MarketAnalysisCenterView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.expandCompanyAnalysis = null;
    target.waitingMask = null;
    target.watchListTextView = null;
    target.headerTitle = null;
    target.noSubTitle = null;
    target.noSubMask = null;

    // The listeners are removed because they hold target, which would otherwise stay reachable
    // from the views.
    watchListNameView.setOnClickListener(null);
    watchListNameView = null;
    watchListImageView.setOnClickListener(null);
    watchListImageView = null;
    maskSubButtonView.setOnClickListener(null);
    maskSubButtonView = null;
  }
}
