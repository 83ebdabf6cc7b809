/*
 * Connects TechnicalSupportDialog's six views to their fields. The constructor finds each id in
 * the source view and casts it, stopping with an error at the first view that is missing or of the
 * wrong type. A layout change that drops an id therefore fails when the dialog's view is created
 * rather than later. unbind drops the target first and then clears every field, so a second call
 * throws instead of running on a cleared dialog.
 */
package com.soltevia.ui.navigation.drawer;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soltevia.R;
import com.soltevia.ui.components.MyTextView;

public class TechnicalSupportDialog_ViewBinding implements Unbinder {
  private TechnicalSupportDialog target;

  public TechnicalSupportDialog_ViewBinding(TechnicalSupportDialog target, View source) {
    this.target = target;

    target.startDailyHour = Utils.findRequiredViewAsType(source, R.id.working_hours_text_view, "field 'startDailyHour'", MyTextView.class);
    target.workingDaily = Utils.findRequiredViewAsType(source, R.id.working_days_text_view, "field 'workingDaily'", MyTextView.class);
    target.saudiNumber = Utils.findRequiredViewAsType(source, R.id.saudi_phone_number_text_view, "field 'saudiNumber'", MyTextView.class);
    target.jordanNumber = Utils.findRequiredViewAsType(source, R.id.jordan_phone_number_text_view, "field 'jordanNumber'", MyTextView.class);
    target.closeButton = Utils.findRequiredViewAsType(source, R.id.technical_close_button, "field 'closeButton'", Button.class);
    target.sendEmailTextView = Utils.findRequiredViewAsType(source, R.id.send_us_message_text_view, "field 'sendEmailTextView'", MyTextView.class);
  }

  @Override
  public void unbind() {
    TechnicalSupportDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.startDailyHour = null;
    target.workingDaily = null;
    target.saudiNumber = null;
    target.jordanNumber = null;
    target.closeButton = null;
    target.sendEmailTextView = null;
  }
}
