/*
 * Connects a WatchListEditorDialog's fields to views in its inflated layout and routes events to
 * its handlers. Row clicks on the two lists call onItemSelected and onItemClicked with the row
 * position. The add and remove images, both combo boxes, the cancel, save, close and both
 * select-all buttons get debouncing click listeners for their methods. The two rotate animations
 * and the error-border drawable are loaded from the layout's context. Each view given a listener
 * is kept in a field so that unbind can detach it, and unbind also nulls the dialog's view fields.
 */
package com.soltevia.ui.watchlist;

import android.content.Context;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soltevia.R;
import com.soltevia.ui.components.ButtonWithCustomFont;
import com.soltevia.ui.components.ExtendedComboBox;
import com.soltevia.ui.components.MyEditText;

public class WatchListEditorDialog_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which makes a later unbind throw.
   */
  private WatchListEditorDialog target;

  /**
   * These fields hold the views that received listeners, for use only in unbind.
   */
  private View view7f0b048e;

  private View view7f0b048f;

  private View view7f0b0490;

  private View view7f0b0491;

  private View view7f0b0492;

  private View view7f0b0493;

  private View view7f0b0494;

  private View view7f0b0495;

  private View view7f0b0496;

  private View view7f0b0497;

  private View view7f0b0498;

  public WatchListEditorDialog_ViewBinding(final WatchListEditorDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the layout lacks the id, so each bound view must exist in the
    // layout.
    view = Utils.findRequiredView(source, R.id.watch_list_unselected_items, "field 'allTradeObjectsViewList' and method 'onItemSelected'");
    // castView checks that the found view is a ListView before assigning it to the dialog's field.
    target.allTradeObjectsViewList = Utils.castView(view, R.id.watch_list_unselected_items, "field 'allTradeObjectsViewList'", ListView.class);
    view7f0b048e = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        target.onItemSelected(p2);
      }
    });
    view = Utils.findRequiredView(source, R.id.watch_list_selected_items, "field 'selectedViewList' and method 'onItemClicked'");
    target.selectedViewList = Utils.castView(view, R.id.watch_list_selected_items, "field 'selectedViewList'", ListView.class);
    view7f0b048f = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        target.onItemClicked(p2);
      }
    });
    view = Utils.findRequiredView(source, R.id.watch_list_add_image_view, "field 'addSelectedImageView' and method 'addToWatchList'");
    target.addSelectedImageView = Utils.castView(view, R.id.watch_list_add_image_view, "field 'addSelectedImageView'", ImageView.class);
    view7f0b0490 = view;
    // ButterKnife's DebouncingOnClickListener ignores rapid repeat clicks, so a double tap cannot
    // move the same rows twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addToWatchList();
      }
    });
    view = Utils.findRequiredView(source, R.id.watch_list_remove_image_view, "field 'removeSelectImageView' and method 'removeFromWatchList'");
    target.removeSelectImageView = Utils.castView(view, R.id.watch_list_remove_image_view, "field 'removeSelectImageView'", ImageView.class);
    // This listener calls removeFromWatchList, which rebuilds the left list from the selected
    // category.
    view7f0b0494 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.removeFromWatchList();
      }
    });
    // Clicking the category combo box opens its selection dialog through showCategoriesComboBox.
    view = Utils.findRequiredView(source, R.id.watch_list_categories_combox, "field 'categoriesComboBox' and method 'showCategoriesComboBox'");
    target.categoriesComboBox = Utils.castView(view, R.id.watch_list_categories_combox, "field 'categoriesComboBox'", ExtendedComboBox.class);
    view7f0b0491 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showCategoriesComboBox();
      }
    });
    view = Utils.findRequiredView(source, R.id.watch_list_markets_combobox, "field 'marketsComboBox' and method 'showMarketsComboBox'");
    target.marketsComboBox = Utils.castView(view, R.id.watch_list_markets_combobox, "field 'marketsComboBox'", ExtendedComboBox.class);
    view7f0b0492 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showMarketsComboBox();
      }
    });
    // The cancel button and the close button both call setCancelButton, which dismisses the
    // dialog.
    view = Utils.findRequiredView(source, R.id.watch_list_cancel_button, "field 'cancelButton' and method 'setCancelButton'");
    target.cancelButton = Utils.castView(view, R.id.watch_list_cancel_button, "field 'cancelButton'", ButtonWithCustomFont.class);
    view7f0b0495 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setCancelButton();
      }
    });
    // The save handler itself checks that the name is not empty before saving.
    view = Utils.findRequiredView(source, R.id.watch_list_save_button, "field 'saveButton' and method 'saveWatchList'");
    target.saveButton = Utils.castView(view, R.id.watch_list_save_button, "field 'saveButton'", ButtonWithCustomFont.class);
    view7f0b0496 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.saveWatchList();
      }
    });
    // The name field gets no listener, so no view field is kept for it.
    target.watchListNameEditText = Utils.findRequiredViewAsType(source, R.id.watch_list_name_text, "field 'watchListNameEditText'", MyEditText.class);
    view = Utils.findRequiredView(source, R.id.select_all_sector_companies, "field 'selectAllSectorButton' and method 'onSelectAllSectorCompaniesClicked'");
    target.selectAllSectorButton = Utils.castView(view, R.id.select_all_sector_companies, "field 'selectAllSectorButton'", SelectAllButton.class);
    view7f0b0497 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // castParam casts the clicked view to SelectAllButton for the handler and throws if the
        // clicked view is of another type.
        target.onSelectAllSectorCompaniesClicked(Utils.castParam(p0, "doClick", 0, "onSelectAllSectorCompaniesClicked", 0, SelectAllButton.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.select_all_watch_list_companies, "field 'selectAllWatchListButton' and method 'onSelectAllWatchListCompaniesClicked'");
    target.selectAllWatchListButton = Utils.castView(view, R.id.select_all_watch_list_companies, "field 'selectAllWatchListButton'", SelectAllButton.class);
    view7f0b0498 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSelectAllWatchListCompaniesClicked(Utils.castParam(p0, "doClick", 0, "onSelectAllWatchListCompaniesClicked", 0, SelectAllButton.class));
      }
    });
    // The close button has no field in the dialog; it gets only a listener.
    view = Utils.findRequiredView(source, R.id.watch_list_add_close_button, "method 'setCancelButton'");
    view7f0b0493 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setCancelButton();
      }
    });

    // These values back the dialog's @BindAnim and @BindDrawable fields and are loaded from the
    // layout's context.
    Context context = source.getContext();
    target.rotateForward = AnimationUtils.loadAnimation(context, R.anim.rotate_forward);
    target.rotateBackward = AnimationUtils.loadAnimation(context, R.anim.rotate_backward);
    target.alertTextViewShapeErrorBorder = ContextCompat.getDrawable(context, R.drawable.alert_textview_shape_error_border);
  }

  @Override
  public void unbind() {
    WatchListEditorDialog target = this.target;
    // A second unbind throws instead of touching listeners that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the view fields keeps the dialog from holding its views after unbind.
    target.allTradeObjectsViewList = null;
    target.selectedViewList = null;
    target.addSelectedImageView = null;
    target.removeSelectImageView = null;
    target.categoriesComboBox = null;
    target.marketsComboBox = null;
    target.cancelButton = null;
    target.saveButton = null;
    target.watchListNameEditText = null;
    target.selectAllSectorButton = null;
    target.selectAllWatchListButton = null;

    ((AdapterView<?>) view7f0b048e).setOnItemClickListener(null);
    view7f0b048e = null;
    ((AdapterView<?>) view7f0b048f).setOnItemClickListener(null);
    view7f0b048f = null;
    // The remaining click listeners are detached and their views released.
    view7f0b0490.setOnClickListener(null);
    view7f0b0490 = null;
    view7f0b0494.setOnClickListener(null);
    view7f0b0494 = null;
    view7f0b0491.setOnClickListener(null);
    view7f0b0491 = null;
    view7f0b0492.setOnClickListener(null);
    view7f0b0492 = null;
    view7f0b0495.setOnClickListener(null);
    view7f0b0495 = null;
    view7f0b0496.setOnClickListener(null);
    view7f0b0496 = null;
    view7f0b0497.setOnClickListener(null);
    view7f0b0497 = null;
    view7f0b0498.setOnClickListener(null);
    view7f0b0498 = null;
    view7f0b0493.setOnClickListener(null);
    view7f0b0493 = null;
  }
}
