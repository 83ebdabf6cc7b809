/*
 * Connects ChartElementsListFragment's annotated fields and handlers to the views of its inflated
 * layout. The constructor looks up each view by id and assigns it to the fragment's field, or
 * stores it locally when only a handler needs it. It then installs listeners that forward clicks
 * and checkbox changes to the fragment's methods. unbind reverses all of this exactly once: it
 * nulls the fragment's fields and detaches every listener it installed.
 */
package com.soltevia.ui.charts;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soltevia.R;
import com.soltevia.ui.components.MyTextView;

public class ChartElementsListFragment_ViewBinding implements Unbinder {
  /**
   * Becomes null after unbind and serves as the marker that the bindings were cleared.
   */
  private ChartElementsListFragment target;

  /**
   * Kept only so that unbind can remove the listeners attached to these views.
   */
  private View deleteAllDrawsTextView;
  private View deleteAllLinearView;
  private View closeButtonView;
  private View volumeAreaCheckboxView;
  private View indicatorFloatingButtonView;
  private View drawingFloatingButtonView;
  private View mainLayoutView;

  public ChartElementsListFragment_ViewBinding(final ChartElementsListFragment target, View source) {
    this.target = target;

    View view;
    // Utils.findRequiredView fails when the id is missing from source, and the quoted text names
    // the field in that failure message.
    target.drawsMask = Utils.findRequiredView(source, R.id.tech_draw_list_mask, "field 'drawsMask'");
    target.deleteAllDrawsImage = Utils.findRequiredViewAsType(source, R.id.delete_tech_draw_button, "field 'deleteAllDrawsImage'", ImageView.class);
    // The same view backs both the deleteAllDrawsText field and a click handler, so it is looked
    // up once, then cast, and then given a listener.
    view = Utils.findRequiredView(source, R.id.delete_all_draw, "field 'deleteAllDrawsText' and method 'onDeleteButtonsClicked'");
    target.deleteAllDrawsText = Utils.castView(view, R.id.delete_all_draw, "field 'deleteAllDrawsText'", MyTextView.class);
    deleteAllDrawsTextView = view;
    // DebouncingOnClickListener ignores a click that arrives right after another one, so a rapid
    // double tap triggers onDeleteButtonsClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDeleteButtonsClicked();
      }
    });
    // The container and the text both call onDeleteButtonsClicked, so a tap on either one opens
    // the same confirmation.
    view = Utils.findRequiredView(source, R.id.delete_all_draw_container, "field 'deleteAllLinear' and method 'onDeleteButtonsClicked'");
    target.deleteAllLinear = Utils.castView(view, R.id.delete_all_draw_container, "field 'deleteAllLinear'", LinearLayout.class);
    deleteAllLinearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDeleteButtonsClicked();
      }
    });
    target.techDrawListView = Utils.findRequiredViewAsType(source, R.id.tech_draw_list_view, "field 'techDrawListView'", ListView.class);
    view = Utils.findRequiredView(source, R.id.dialog_close_tech_button, "field 'closeButton' and method 'onCloseClicked'");
    target.closeButton = Utils.castView(view, R.id.dialog_close_tech_button, "field 'closeButton'", ImageView.class);
    closeButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.volume_area, "field 'volumeAreaCheckbox' and method 'onVolumePanelCheckChanged'");
    target.volumeAreaCheckbox = Utils.castView(view, R.id.volume_area, "field 'volumeAreaCheckbox'", CheckBox.class);
    volumeAreaCheckboxView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onVolumePanelCheckChanged(p1);
      }
    });
    // Views that only have a handler and no field are stored locally but are not assigned to the
    // fragment.
    view = Utils.findRequiredView(source, R.id.indicators_floating_button, "method 'onIndicatorFloatingButtonClicked'");
    indicatorFloatingButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onIndicatorFloatingButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.drawing_floating_button, "method 'onDrawingFloatingButtonClicked'");
    drawingFloatingButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDrawingFloatingButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.tech_draw_fragment_main_layout, "method 'onCloseClicked'");
    mainLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseClicked();
      }
    });
  }

  @Override
  public void unbind() {
    ChartElementsListFragment target = this.target;
    // A second call throws, because target was set to null by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these fields keeps the fragment from holding references to views it no longer
    // displays.
    target.drawsMask = null;
    target.deleteAllDrawsImage = null;
    target.deleteAllDrawsText = null;
    target.deleteAllLinear = null;
    target.techDrawListView = null;
    target.closeButton = null;
    target.volumeAreaCheckbox = null;

    // Each stored view has its listener removed, and the view is then dropped.
    deleteAllDrawsTextView.setOnClickListener(null);
    deleteAllDrawsTextView = null;
    deleteAllLinearView.setOnClickListener(null);
    deleteAllLinearView = null;
    closeButtonView.setOnClickListener(null);
    closeButtonView = null;
    ((CompoundButton) volumeAreaCheckboxView).setOnCheckedChangeListener(null);
    volumeAreaCheckboxView = null;
    indicatorFloatingButtonView.setOnClickListener(null);
    indicatorFloatingButtonView = null;
    drawingFloatingButtonView.setOnClickListener(null);
    drawingFloatingButtonView = null;
    mainLayoutView.setOnClickListener(null);
    mainLayoutView = null;
  }
}
