/*
 * Connects ZagOrderFilterDialog to its layout. It assigns the from-date, to-date and combo box
 * views to the dialog's fields and routes clicks on six views to its handler methods, with both
 * close views calling closePopup. Each clickable view is kept in its own field so unbind can
 * remove its listener. unbind also nulls the three dialog fields and throws if called a second
 * time.
 */
package com.soltevia.ui.zag;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soltevia.R;
import com.soltevia.ui.components.ComboBox;
import com.soltevia.ui.components.MyTextView;

public class ZagOrderFilterDialog_ViewBinding implements Unbinder {
  private ZagOrderFilterDialog target;

  private View view2131363933;

  private View view2131363939;

  private View view2131363946;

  private View view2131363932;

  private View view2131363930;

  private View view2131363936;

  /**
   * Each lookup or cast fails with an exception naming the quoted field or method when an id is
   * absent under source or the view has the wrong class.
   */
  public ZagOrderFilterDialog_ViewBinding(final ZagOrderFilterDialog target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.zag_filter_from_date, "field 'fromDateTextView' and method 'showFromDatePicker'");
    // castView reuses the view just found for the click listener, so one lookup serves both the
    // field and the handler.
    target.fromDateTextView = Utils.castView(view, R.id.zag_filter_from_date, "field 'fromDateTextView'", MyTextView.class);
    view2131363933 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The listener receives a plain View, so castParam casts it to the handler's declared
        // parameter type, TextView here, before the call.
        target.showFromDatePicker(Utils.castParam(p0, "doClick", 0, "showFromDatePicker", 0, TextView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.zag_filter_to_date, "field 'toDateTextView' and method 'showToDatePicker'");
    target.toDateTextView = Utils.castView(view, R.id.zag_filter_to_date, "field 'toDateTextView'", MyTextView.class);
    view2131363939 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showToDatePicker(Utils.castParam(p0, "doClick", 0, "showToDatePicker", 0, TextView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.zag_fragment_orders_filter, "field 'comboBox' and method 'showPopup'");
    target.comboBox = Utils.castView(view, R.id.zag_fragment_orders_filter, "field 'comboBox'", ComboBox.class);
    view2131363946 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showPopup(Utils.castParam(p0, "doClick", 0, "showPopup", 0, ComboBox.class));
      }
    });
    // Two separate views lead to closePopup, and each gets its own listener and field so both can
    // be detached.
    view = Utils.findRequiredView(source, R.id.zag_filter_dialog_close, "method 'closePopup'");
    view2131363932 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closePopup();
      }
    });
    view = Utils.findRequiredView(source, R.id.zag_filter_close_button, "method 'closePopup'");
    view2131363930 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closePopup();
      }
    });
    view = Utils.findRequiredView(source, R.id.zag_filter_save_button, "method 'saveFilter'");
    view2131363936 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.saveFilter(Utils.castParam(p0, "doClick", 0, "saveFilter", 0, Button.class));
      }
    });
  }

  @Override
  public void unbind() {
    ZagOrderFilterDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind throw instead of touching views that are
    // already released.
    this.target = null;

    target.fromDateTextView = null;
    target.toDateTextView = null;
    target.comboBox = null;

    // Each listener captured the final target, so it must be detached here, or a click after
    // unbind would still reach the dialog.
    view2131363933.setOnClickListener(null);
    view2131363933 = null;
    view2131363939.setOnClickListener(null);
    view2131363939 = null;
    view2131363946.setOnClickListener(null);
    view2131363946 = null;
    view2131363932.setOnClickListener(null);
    view2131363932 = null;
    view2131363930.setOnClickListener(null);
    view2131363930 = null;
    view2131363936.setOnClickListener(null);
    view2131363936 = null;
  }
}
