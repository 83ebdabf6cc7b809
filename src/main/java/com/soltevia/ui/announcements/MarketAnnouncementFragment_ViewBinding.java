/*
 * Wires a MarketAnnouncementFragment to its layout after the parent binding has bound the shared
 * announcement views. It sets two fields and attaches click listeners to six views: one closes the
 * fragment, two open the watch-list picker through onSelectMarket, and three open the filter
 * dialog. unbind clears the fields, detaches every listener and then calls the parent unbind; it
 * throws if called a second time.
 */
package com.soltevia.ui.announcements;

import android.view.View;
import android.widget.ImageView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soltevia.R;
import com.soltevia.ui.components.MyTextView;

public class MarketAnnouncementFragment_ViewBinding extends AnnouncementsFragment_ViewBinding {
  private MarketAnnouncementFragment target;

  /**
   * This and the five fields below hold the clicked views only so unbind can remove their
   * listeners.
   */
  private View view6e6;

  private View view6e8;

  private View view6ec;

  private View view6e7;

  private View view6e9;

  private View view6e5;

  public MarketAnnouncementFragment_ViewBinding(final MarketAnnouncementFragment target,
      View source) {
    super(target, source);

    this.target = target;

    // One local is reused for every clicked view. Each view is stored in its field and given a
    // listener before the next lookup overwrites the local.
    View view;
    // The close image is both a field and a click target. It is found once untyped and cast for
    // the field, and that same instance gets the listener. The description names both uses for the
    // error raised if the id is missing.
    view = Utils.findRequiredView(source, R.id.close_announcement_fragment_image, "field 'closeAnnouncementFragment' and method 'closeFragment'");
    target.closeAnnouncementFragment = Utils.castView(view, R.id.close_announcement_fragment_image, "field 'closeAnnouncementFragment'", ImageView.class);
    view6e6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeFragment();
      }
    });
    // A plain field with no listener, so no view field is kept for unbind.
    target.companyNameTextView = Utils.findRequiredViewAsType(source, R.id.view_announcement_company_title_label, "field 'companyNameTextView'", MyTextView.class);
    view = Utils.findRequiredView(source, R.id.announcement_fragment_expand_market_image, "method 'onSelectMarket'");
    view6e8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSelectMarket();
      }
    });
    view = Utils.findRequiredView(source, R.id.new_watch_list_announcements_layout, "method 'onSelectMarket'");
    view6ec = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSelectMarket();
      }
    });
    // These three ids match the @OnClick list on showAnnouncementFilterDialog, and a layout
    // lacking any of them fails binding.
    view = Utils.findRequiredView(source, R.id.add_new_filter_announcements_image_view, "method 'showAnnouncementFilterDialog'");
    view6e7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showAnnouncementFilterDialog();
      }
    });
    view = Utils.findRequiredView(source, R.id.add_new_filter_announcements_text_view, "method 'showAnnouncementFilterDialog'");
    view6e9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showAnnouncementFilterDialog();
      }
    });
    view = Utils.findRequiredView(source, R.id.filters_new_announcements_layout1, "method 'showAnnouncementFilterDialog'");
    view6e5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showAnnouncementFilterDialog();
      }
    });
  }

  @Override
  public void unbind() {
    MarketAnnouncementFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.closeAnnouncementFragment = null;
    target.companyNameTextView = null;

    view6e6.setOnClickListener(null);
    view6e6 = null;
    view6e8.setOnClickListener(null);
    view6e8 = null;
    view6ec.setOnClickListener(null);
    view6ec = null;
    view6e7.setOnClickListener(null);
    view6e7 = null;
    view6e9.setOnClickListener(null);
    view6e9 = null;
    view6e5.setOnClickListener(null);
    view6e5 = null;

    // The parent unbind runs last, after this class has released its own fields.
    super.unbind();
  }
}
