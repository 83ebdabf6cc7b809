/*
 * Wires an IndicatorPanelDialog's view fields to views found by id in a source view, and attaches
 * debounced click handlers that call the dialog's onSave and onCloseClicked methods. The
 * constructor does all lookups and listener setup. unbind reverses it: it nulls the dialog's
 * fields and removes the three listeners through the views kept here. A binding can be unbound
 * once; a second call throws IllegalStateException.
 */
package com.soltevia.ui.charts.indicators;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soltevia.R;
import com.soltevia.ui.components.MyTextView;

public class IndicatorPanelDialog_ViewBinding implements Unbinder {
  private IndicatorPanelDialog target;

  /**
   * These three fields keep the clickable views so unbind can detach their listeners; the
   * indicator_close view is held only here, since the dialog has no field for it.
   */
  private View saveButtonView;

  private View closeEditButtonView;

  private View indicatorCloseView;

  public IndicatorPanelDialog_ViewBinding(final IndicatorPanelDialog target, View source) {
    this.target = target;

    // Each required lookup throws if the id is absent from source or the view has another type,
    // and the quoted text names the field in that error.
    target.linearLayout = Utils.findRequiredViewAsType(source, R.id.indicator_panel, "field 'linearLayout'", LinearLayout.class);
    target.colorsContainer = Utils.findRequiredViewAsType(source, R.id.color_pallete_layout, "field 'colorsContainer'", LinearLayout.class);
    target.indicatorPanelTitle = Utils.findRequiredViewAsType(source, R.id.indicator_panel_title, "field 'indicatorPanelTitle'", MyTextView.class);
    View view;
    // The save view is both a field and a click target, so it is found once as a plain View and
    // then cast for the field.
    view = Utils.findRequiredView(source, R.id.dialog_indicator_save_button, "field 'saveButton' and method 'onSave'");
    target.saveButton = Utils.castView(view, R.id.dialog_indicator_save_button, "field 'saveButton'", Button.class);
    saveButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSave();
      }
    });
    view = Utils.findRequiredView(source, R.id.dialog_close_indicators_edit_button, "field 'xImageView' and method 'onCloseClicked'");
    target.xImageView = Utils.castView(view, R.id.dialog_close_indicators_edit_button, "field 'xImageView'", ImageView.class);
    closeEditButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseClicked();
      }
    });
    target.showInSeperateAreaCheckBox = Utils.findRequiredViewAsType(source, R.id.new_area, "field 'showInSeperateAreaCheckBox'", CheckBox.class);
    target.showInSeperateAreaCheckBoxLabel = Utils.findRequiredViewAsType(source, R.id.new_area_label, "field 'showInSeperateAreaCheckBoxLabel'", MyTextView.class);
    // indicator_close gets only a click handler, no field, and calls the same onCloseClicked as
    // the close edit button.
    view = Utils.findRequiredView(source, R.id.indicator_close, "method 'onCloseClicked'");
    indicatorCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseClicked();
      }
    });
  }

  @Override
  public void unbind() {
    IndicatorPanelDialog target = this.target;
    // Clearing target first makes any later unbind throw instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.linearLayout = null;
    target.colorsContainer = null;
    target.indicatorPanelTitle = null;
    target.saveButton = null;
    target.xImageView = null;
    target.showInSeperateAreaCheckBox = null;
    target.showInSeperateAreaCheckBoxLabel = null;

    // Listeners are removed through the kept View references, because the dialog's own fields were
    // just set to null.
    saveButtonView.setOnClickListener(null);
    saveButtonView = null;
    closeEditButtonView.setOnClickListener(null);
    closeEditButtonView = null;
    indicatorCloseView.setOnClickListener(null);
    indicatorCloseView = null;
  }
}
