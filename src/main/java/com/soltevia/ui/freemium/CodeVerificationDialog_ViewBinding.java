/*
 * Binds a CodeVerificationDialog to its layout. It fills the loading mask and code field, wires
 * the close and OK buttons to closeDialog and sendVerificationCode through debouncing listeners,
 * and loads the error and success borders. unbind nulls the dialog's view fields and detaches both
 * listeners; a second call throws IllegalStateException.
 */
package com.soltevia.ui.freemium;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soltevia.R;
import com.soltevia.ui.components.MyEditText;

public class CodeVerificationDialog_ViewBinding implements Unbinder {
  private CodeVerificationDialog target;

  private View closeDialogView;

  private View sendVerificationCodeView;

  public CodeVerificationDialog_ViewBinding(final CodeVerificationDialog target, View source) {
    this.target = target;

    View view;
    // Both fields are set before any listener is attached, because sendVerificationCode uses them
    // directly.
    target.loadingMask = Utils.findRequiredViewAsType(source, R.id.layout_loading_mask, "field 'loadingMask'", RelativeLayout.class);
    target.verificationCode = Utils.findRequiredViewAsType(source, R.id.verification_code_edit_text, "field 'verificationCode'", MyEditText.class);
    view = Utils.findRequiredView(source, R.id.close_dialog, "method 'closeDialog'");
    closeDialogView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeDialog();
      }
    });
    view = Utils.findRequiredView(source, R.id.verification_code_ok_button, "method 'sendVerificationCode'");
    sendVerificationCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendVerificationCode();
      }
    });

    Context context = source.getContext();
    // Loaded through the layout's context, matching the @BindDrawable declarations in the dialog.
    target.errorValidationBorder = ContextCompat.getDrawable(context, R.drawable.sign_up_edit_text_shape_border);
    target.successValidationBorder = ContextCompat.getDrawable(context, R.drawable.edit_texts_dialog_border);
  }

  @Override
  public void unbind() {
    CodeVerificationDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the views are cleared here; the border drawables stay on the dialog.
    target.loadingMask = null;
    target.verificationCode = null;

    closeDialogView.setOnClickListener(null);
    closeDialogView = null;
    sendVerificationCodeView.setOnClickListener(null);
    sendVerificationCodeView = null;
  }
}
