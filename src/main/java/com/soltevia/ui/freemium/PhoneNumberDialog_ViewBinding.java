/*
 * Binds a PhoneNumberDialog to its layout. It sets the phone field, country picker and loading
 * mask, loads the two borders and attaches debouncing click listeners. The picker calls
 * showListOfCountry and the OK button calls sendPhoneNumber, while both the cancel button and the
 * close icon call closeDialog, so two listener fields lead to the same handler. unbind clears the
 * three view fields and all four listeners, and throws when called a second time.
 */
package com.soltevia.ui.freemium;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soltevia.R;
import com.soltevia.ui.components.ExtendedComboBox;
import com.soltevia.ui.components.MyEditText;

public class PhoneNumberDialog_ViewBinding implements Unbinder {
  private PhoneNumberDialog target;

  private View countryView;

  private View cancelButtonView;

  private View closeDialogView;

  private View okButtonView;

  public PhoneNumberDialog_ViewBinding(final PhoneNumberDialog target, View source) {
    this.target = target;

    View view;
    target.phoneNumber = Utils.findRequiredViewAsType(source, R.id.phone_number_edit_text, "field 'phoneNumber'", MyEditText.class);
    // The picker is both a bound field and a click target. It is looked up once as a View and then
    // cast to ExtendedComboBox, and castView fails if the view has another type.
    view = Utils.findRequiredView(source, R.id.dialog_country_code_combo_box, "field 'country' and method 'showListOfCountry'");
    target.country = Utils.castView(view, R.id.dialog_country_code_combo_box, "field 'country'", ExtendedComboBox.class);
    countryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showListOfCountry();
      }
    });
    target.loadingMask = Utils.findRequiredViewAsType(source, R.id.progress_bar_layout, "field 'loadingMask'", LinearLayout.class);
    // Cancel and close each need their own listener on their own view, even though both call the
    // same method.
    view = Utils.findRequiredView(source, R.id.phone_number_dialog_cancel_button, "method 'closeDialog'");
    cancelButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeDialog();
      }
    });
    view = Utils.findRequiredView(source, R.id.close_dialog, "method 'closeDialog'");
    closeDialogView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeDialog();
      }
    });
    view = Utils.findRequiredView(source, R.id.phone_number_dialog_ok_button, "method 'sendPhoneNumber'");
    okButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendPhoneNumber();
      }
    });

    Context context = source.getContext();
    target.errorValidationBorder = ContextCompat.getDrawable(context, R.drawable.sign_up_edit_text_shape_border);
    target.successValidationBorder = ContextCompat.getDrawable(context, R.drawable.edit_texts_dialog_border);
  }

  @Override
  public void unbind() {
    PhoneNumberDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind throw.
    this.target = null;

    target.phoneNumber = null;
    target.country = null;
    target.loadingMask = null;

    // Each view kept for a listener is detached before its reference is dropped.
    countryView.setOnClickListener(null);
    countryView = null;
    cancelButtonView.setOnClickListener(null);
    cancelButtonView = null;
    closeDialogView.setOnClickListener(null);
    closeDialogView = null;
    okButtonView.setOnClickListener(null);
    okButtonView = null;
  }
}
