/*
 * Binds four views of a MarketAnnouncementView and attaches click listeners to three of them. The
 * watch-list name and image both call onSelectMarket, and the expand view calls expandView. unbind
 * nulls the fields, detaches the three listeners and throws if the binding was already cleared.
 */
package com.soltevia.ui.announcements;

import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soltevia.R;
import com.soltevia.ui.components.MyTextView;

public class MarketAnnouncementView_ViewBinding implements Unbinder {
  private MarketAnnouncementView target;

  private View view610;

  private View view606;

  private View view602;

  /**
   * The one-argument form searches the target's own hierarchy, which suits a view that inflates
   * its layout into itself.
   */
  public MarketAnnouncementView_ViewBinding(MarketAnnouncementView target) {
    this(target, target);
  }

  public MarketAnnouncementView_ViewBinding(final MarketAnnouncementView target, View source) {
    this.target = target;

    View view;
    target.listView = Utils.findRequiredViewAsType(source, R.id.layout_announcements_list_view, "field 'listView'", ListView.class);
    target.waitingMask = Utils.findRequiredViewAsType(source, R.id.layout_loading_mask, "field 'waitingMask'", RelativeLayout.class);
    target.screenTitle = Utils.findRequiredViewAsType(source, R.id.mini_view_header_title, "field 'screenTitle'", MyTextView.class);
    // watch_list_name is both the watchListTitle field and a click target, so one lookup feeds the
    // cast field and the listener; view610 keeps it for unbind.
    view = Utils.findRequiredView(source, R.id.watch_list_name, "field 'watchListTitle' and method 'onSelectMarket'");
    target.watchListTitle = Utils.castView(view, R.id.watch_list_name, "field 'watchListTitle'", MyTextView.class);
    view610 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSelectMarket();
      }
    });
    view = Utils.findRequiredView(source, R.id.watch_list_image_view, "method 'onSelectMarket'");
    view606 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSelectMarket();
      }
    });
    view = Utils.findRequiredView(source, R.id.expand_view, "method 'expandView'");
    view602 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.expandView();
      }
    });
  }

  @Override
  public void unbind() {
    MarketAnnouncementView target = this.target;
    // target is nulled below, so a second unbind lands here and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.waitingMask = null;
    target.screenTitle = null;
    target.watchListTitle = null;

    view610.setOnClickListener(null);
    view610 = null;
    view606.setOnClickListener(null);
    view606 = null;
    view602.setOnClickListener(null);
    view602 = null;
  }
}
