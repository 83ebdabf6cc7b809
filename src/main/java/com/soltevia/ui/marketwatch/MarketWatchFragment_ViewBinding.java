/*
 * Fills MarketWatchFragment's view fields by id and sends clicks to its methods, then undoes both
 * on unbind. Every required lookup throws while binding if its id is missing or has the wrong
 * type. The edit-alert view is optional and gets a listener only when the layout has it. Each view
 * with a listener is kept in a field so unbind can detach it. The header icon and the watch list
 * name both call showWatchList.
 */
package com.soltevia.ui.marketwatch;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soltevia.R;
import com.soltevia.ui.TopMarketSummaryViewHolder;
import com.soltevia.ui.components.MyTextView;
import com.soltevia.ui.components.SearchTextField;
import com.soltevia.ui.custom_columns.MarketWatchCustomColumns;

public class MarketWatchFragment_ViewBinding implements Unbinder {
  private MarketWatchFragment target;

  /**
   * Header watch list button, kept so unbind can clear its listener; the next three fields play
   * the same role for their views.
   */
  private View view7f0a0317;

  private View view7f0a0807;

  private View view7f0a0183;

  private View view7f0a0812;

  public MarketWatchFragment_ViewBinding(final MarketWatchFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException naming the field when the id is absent
    // or the view has another type, so the layout must provide each of these ids.
    target.listView = Utils.findRequiredViewAsType(source, R.id.fragment_market_watch_listview, "field 'listView'", MarketWatchListView.class);
    target.marketWatchCustomColumnsView = Utils.findRequiredViewAsType(source, R.id.custom_columns_fragment, "field 'marketWatchCustomColumnsView'", MarketWatchCustomColumns.class);
    target.marketContainerScroll = Utils.findRequiredViewAsType(source, R.id.market_containerScroll, "field 'marketContainerScroll'", HorizontalScrollView.class);
    target.companyContainerScroll = Utils.findRequiredViewAsType(source, R.id.company_containerScroll, "field 'companyContainerScroll'", HorizontalScrollView.class);
    target.scrlMarketDetailsScroll = Utils.findRequiredViewAsType(source, R.id.scrl_market_details, "field 'scrlMarketDetailsScroll'", LinearLayout.class);
    target.scrlCompanyDetailsScroll = Utils.findRequiredViewAsType(source, R.id.scrl_company_details, "field 'scrlCompanyDetailsScroll'", LinearLayout.class);
    target.searchAutoComplete = Utils.findRequiredViewAsType(source, R.id.search_bar, "field 'searchAutoComplete'", SearchTextField.class);
    // The header button is both a field and a click target, so one lookup supplies castView and
    // the listener.
    view = Utils.findRequiredView(source, R.id.header_bar_show_watch_list_button, "field 'headerWatchListImageView' and method 'showWatchList'");
    target.headerWatchListImageView = Utils.castView(view, R.id.header_bar_show_watch_list_button, "field 'headerWatchListImageView'", ImageView.class);
    view7f0a0317 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showWatchList();
      }
    });
    target.headerLayout = Utils.findRequiredViewAsType(source, R.id.view_market_watch_header_layout, "field 'headerLayout'", LinearLayout.class);
    target.marketSummaryViewHolder = Utils.findRequiredViewAsType(source, R.id.market_summary_view, "field 'marketSummaryViewHolder'", TopMarketSummaryViewHolder.class);
    target.watchListMask = Utils.findRequiredView(source, R.id.watch_list_mask, "field 'watchListMask'");
    // A second view wired to showWatchList: tapping the watch list name does the same as the
    // header icon.
    view = Utils.findRequiredView(source, R.id.watch_list_name, "field 'watchListNameTextView' and method 'showWatchList'");
    target.watchListNameTextView = Utils.castView(view, R.id.watch_list_name, "field 'watchListNameTextView'", MyTextView.class);
    view7f0a0807 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showWatchList();
      }
    });
    target.watchListLayout = Utils.findRequiredViewAsType(source, R.id.market_watch_watch_list_layout, "field 'watchListLayout'", LinearLayout.class);
    // Settings icon that opens the custom columns editor; also a field and a click target from one
    // lookup.
    view = Utils.findRequiredView(source, R.id.custom_columns_setting, "field 'customColumnsSetting' and method 'showCustomColumnsEditFragment'");
    target.customColumnsSetting = Utils.castView(view, R.id.custom_columns_setting, "field 'customColumnsSetting'", ImageView.class);
    view7f0a0183 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showCustomColumnsEditFragment();
      }
    });

    // Plain findViewById gives null instead of throwing when the layout lacks this id. Binding
    // then goes on, and view7f0a0812 stays null.
    view = source.findViewById(R.id.watch_mask_new_edit_alert);
    if (view != null) {
      view7f0a0812 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.clickEditWatchList();
        }
      });
    }
  }

  @Override
  public void unbind() {
    MarketWatchFragment target = this.target;
    // A second unbind throws because the target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the fragment's references to its views.
    target.listView = null;
    target.marketWatchCustomColumnsView = null;
    target.marketContainerScroll = null;
    target.companyContainerScroll = null;
    target.scrlMarketDetailsScroll = null;
    target.scrlCompanyDetailsScroll = null;
    target.searchAutoComplete = null;
    target.headerWatchListImageView = null;
    target.headerLayout = null;
    target.marketSummaryViewHolder = null;
    target.watchListMask = null;
    target.watchListNameTextView = null;
    target.watchListLayout = null;
    target.customColumnsSetting = null;

    // These three views were required in the constructor, so they are non-null here. Removing
    // their listeners drops their references to the fragment.
    view7f0a0317.setOnClickListener(null);
    view7f0a0317 = null;
    view7f0a0807.setOnClickListener(null);
    view7f0a0807 = null;
    view7f0a0183.setOnClickListener(null);
    view7f0a0183 = null;
    // Mirrors the optional lookup in the constructor: there is a listener to remove only if the
    // view was found.
    if (view7f0a0812 != null) {
      view7f0a0812.setOnClickListener(null);
      view7f0a0812 = null;
    }
  }
}
