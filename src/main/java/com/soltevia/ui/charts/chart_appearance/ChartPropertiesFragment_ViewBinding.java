/*
 * Looks up the chart-appearance controls in an inflated view and stores them into the fields of a
 * ChartPropertiesFragment. It also routes the checked changes of five switches, and clicks on the
 * cancel, close, save and reset buttons, to methods on that fragment. The constructor does all
 * lookups and listener wiring at once and keeps the fragment and each view with a listener in
 * fields of this object. unbind() may run only once; it clears those fragment fields and detaches
 * every listener set here, so the views stop calling back into the fragment.
 */
package com.soltevia.ui.charts.chart_appearance;

import android.view.View;
import android.widget.CompoundButton;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soltevia.R;
import com.soltevia.ui.components.CustomColorPickerView;
import com.soltevia.ui.components.DecimalPicker;
import com.soltevia.ui.components.ExtendedComboBoxOfImages;

public class ChartPropertiesFragment_ViewBinding implements Unbinder {
  /**
   * Fragment that receives the views and handler calls; it is non-null from construction until
   * unbind(), and its null value is how a second unbind() is detected.
   */
  private ChartPropertiesFragment target;

  /**
   * Each of the following view fields keeps one view that got a listener, so unbind() can remove
   * that listener; views that only fill fragment fields are not kept here.
   */
  private View view7f0a0321;

  private View view7f0a06df;

  private View view7f0a068d;

  private View view7f0a0566;

  private View view7f0a061c;

  private View view7f0a00c2;

  private View view7f0a00f2;

  private View view7f0a05e0;

  private View view7f0a05cd;

  /**
   * Every lookup uses a required variant from ButterKnife's Utils. A missing id or a view of the
   * wrong class fails here with an exception whose message includes the quoted field or method
   * description, instead of leaving a null field to fail later.
   */
  public ChartPropertiesFragment_ViewBinding(final ChartPropertiesFragment target, View source) {
    this.target = target;

    View view;
    target.backgroundColorPicker = Utils.findRequiredViewAsType(source, R.id.background_color_picker, "field 'backgroundColorPicker'", CustomColorPickerView.class);
    target.risingColorPicker = Utils.findRequiredViewAsType(source, R.id.raising_color_picker, "field 'risingColorPicker'", CustomColorPickerView.class);
    target.fallingCollorPicker = Utils.findRequiredViewAsType(source, R.id.falling_color_picker, "field 'fallingCollorPicker'", CustomColorPickerView.class);
    target.horizontalGridLineColorPicker = Utils.findRequiredViewAsType(source, R.id.horizontal_gridlines_color_picker, "field 'horizontalGridLineColorPicker'", CustomColorPickerView.class);
    target.verticalGridlineColorPicker = Utils.findRequiredViewAsType(source, R.id.vertical_gridlines_color_picker, "field 'verticalGridlineColorPicker'", CustomColorPickerView.class);
    target.timeAxisBackgroundColorPicker = Utils.findRequiredViewAsType(source, R.id.timeaxis_background_color_picker, "field 'timeAxisBackgroundColorPicker'", CustomColorPickerView.class);
    target.timeAxisFontColorPicker = Utils.findRequiredViewAsType(source, R.id.timeaxis_font_color_picker, "field 'timeAxisFontColorPicker'", CustomColorPickerView.class);
    target.priceAxisBackgroundColorPicker = Utils.findRequiredViewAsType(source, R.id.priceaxis_background_color_picker, "field 'priceAxisBackgroundColorPicker'", CustomColorPickerView.class);
    target.priceAxisFontColorPicker = Utils.findRequiredViewAsType(source, R.id.priceaxis_font_color_picker, "field 'priceAxisFontColorPicker'", CustomColorPickerView.class);
    target.horizontalGridlinesStyleCB = Utils.findRequiredViewAsType(source, R.id.horizontal_gridlines_style, "field 'horizontalGridlinesStyleCB'", ExtendedComboBoxOfImages.class);
    target.verticalGridlinesStyleCB = Utils.findRequiredViewAsType(source, R.id.vertical_gridlines_style, "field 'verticalGridlinesStyleCB'", ExtendedComboBoxOfImages.class);
    target.horizontalGridlinesWeightCB = Utils.findRequiredViewAsType(source, R.id.horizontal_gridlines_weight, "field 'horizontalGridlinesWeightCB'", ExtendedComboBoxOfImages.class);
    target.verticalGridlinesWeightCB = Utils.findRequiredViewAsType(source, R.id.vertical_gridlines_weight, "field 'verticalGridlinesWeightCB'", ExtendedComboBoxOfImages.class);
    // A switch needs the plain View kept for the listener and the SwitchCompat cast for the
    // fragment field, so the lookup and the cast are separate steps.
    view = Utils.findRequiredView(source, R.id.hor_gridlines_switch, "field 'horizontalSwitch' and method 'onShowHorizontalGridlinesChecked'");
    target.horizontalSwitch = Utils.castView(view, R.id.hor_gridlines_switch, "field 'horizontalSwitch'", SwitchCompat.class);
    view7f0a0321 = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        // Passes the switch itself along with its new checked state, so the handler can tell which
        // switch fired.
        target.onShowHorizontalGridlinesChecked(p0, p1);
      }
    });
    // Same wiring as the switch above, with the same target method; the time-axis, price-axis and
    // trading-lines switches below repeat this pattern.
    view = Utils.findRequiredView(source, R.id.ver_gridlines_switch, "field 'verticalSwitch' and method 'onShowHorizontalGridlinesChecked'");
    target.verticalSwitch = Utils.castView(view, R.id.ver_gridlines_switch, "field 'verticalSwitch'", SwitchCompat.class);
    view7f0a06df = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onShowHorizontalGridlinesChecked(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.time_axis_switch, "field 'timeAxisSwitch' and method 'onShowHorizontalGridlinesChecked'");
    target.timeAxisSwitch = Utils.castView(view, R.id.time_axis_switch, "field 'timeAxisSwitch'", SwitchCompat.class);
    view7f0a068d = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onShowHorizontalGridlinesChecked(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.price_axis_switch, "field 'priceAxisSwitch' and method 'onShowHorizontalGridlinesChecked'");
    target.priceAxisSwitch = Utils.castView(view, R.id.price_axis_switch, "field 'priceAxisSwitch'", SwitchCompat.class);
    view7f0a0566 = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onShowHorizontalGridlinesChecked(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.show_hide_trading_lines_switch, "field 'showHideTradingLinesSwitch' and method 'onShowHorizontalGridlinesChecked'");
    target.showHideTradingLinesSwitch = Utils.castView(view, R.id.show_hide_trading_lines_switch, "field 'showHideTradingLinesSwitch'", SwitchCompat.class);
    view7f0a061c = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onShowHorizontalGridlinesChecked(p0, p1);
      }
    });
    // These three views take no listener, so they are only stored in the fragment and not kept in
    // this object.
    target.priceAxisDecimalPicker = Utils.findRequiredViewAsType(source, R.id.price_axis_decimal_picker, "field 'priceAxisDecimalPicker'", DecimalPicker.class);
    target.drawingWeightCB = Utils.findRequiredViewAsType(source, R.id.drawings_weight, "field 'drawingWeightCB'", ExtendedComboBoxOfImages.class);
    target.drawingsColorPicker = Utils.findRequiredViewAsType(source, R.id.drawings_color_picker, "field 'drawingsColorPicker'", CustomColorPickerView.class);
    // Buttons are looked up only for their listener; the fragment gets no field for them, so the
    // view is kept solely here.
    view = Utils.findRequiredView(source, R.id.cancel, "method 'onClose'");
    view7f0a00c2 = view;
    // ButterKnife's DebouncingOnClickListener ignores clicks on any view it guards until the main
    // thread has handled the current one, so a quick double tap runs onClose once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClose();
      }
    });
    // The cancel and close buttons both call onClose with no argument, so the fragment cannot tell
    // which one was pressed.
    view = Utils.findRequiredView(source, R.id.close_button, "method 'onClose'");
    view7f0a00f2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClose();
      }
    });
    // Save and reset are wired the same way as the close buttons, each to its own fragment method.
    view = Utils.findRequiredView(source, R.id.save_button, "method 'onSave'");
    view7f0a05e0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSave();
      }
    });
    view = Utils.findRequiredView(source, R.id.reset_btn, "method 'onReset'");
    view7f0a05cd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onReset();
      }
    });
  }

  /**
   * Reverses the constructor: it clears the fragment's view fields, then removes each listener and
   * drops the kept views, so afterwards neither the fragment nor this object holds the inflated
   * hierarchy.
   */
  @Override
  public void unbind() {
    ChartPropertiesFragment target = this.target;
    // On a second call target is already null, so the method throws here instead of reaching the
    // listener removals, which would hit the nulled view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the field resets, so the binding counts as released even if a later step
    // throws.
    this.target = null;

    target.backgroundColorPicker = null;
    target.risingColorPicker = null;
    target.fallingCollorPicker = null;
    target.horizontalGridLineColorPicker = null;
    target.verticalGridlineColorPicker = null;
    target.timeAxisBackgroundColorPicker = null;
    target.timeAxisFontColorPicker = null;
    target.priceAxisBackgroundColorPicker = null;
    target.priceAxisFontColorPicker = null;
    target.horizontalGridlinesStyleCB = null;
    target.verticalGridlinesStyleCB = null;
    target.horizontalGridlinesWeightCB = null;
    target.verticalGridlinesWeightCB = null;
    target.horizontalSwitch = null;
    target.verticalSwitch = null;
    target.timeAxisSwitch = null;
    target.priceAxisSwitch = null;
    target.showHideTradingLinesSwitch = null;
    target.priceAxisDecimalPicker = null;
    target.drawingWeightCB = null;
    target.drawingsColorPicker = null;

    ((CompoundButton) view7f0a0321).setOnCheckedChangeListener(null);
    // Each listener is detached before its view reference is dropped; the casts hold because only
    // the five switch views were stored in these fields.
    view7f0a0321 = null;
    ((CompoundButton) view7f0a06df).setOnCheckedChangeListener(null);
    view7f0a06df = null;
    ((CompoundButton) view7f0a068d).setOnCheckedChangeListener(null);
    view7f0a068d = null;
    ((CompoundButton) view7f0a0566).setOnCheckedChangeListener(null);
    view7f0a0566 = null;
    ((CompoundButton) view7f0a061c).setOnCheckedChangeListener(null);
    view7f0a061c = null;
    // Button views get their click listener set to null the same way, which ends callbacks to
    // onClose, onSave and onReset.
    view7f0a00c2.setOnClickListener(null);
    view7f0a00c2 = null;
    view7f0a00f2.setOnClickListener(null);
    view7f0a00f2 = null;
    view7f0a05e0.setOnClickListener(null);
    view7f0a05e0 = null;
    view7f0a05cd.setOnClickListener(null);
    view7f0a05cd = null;
  }
}
