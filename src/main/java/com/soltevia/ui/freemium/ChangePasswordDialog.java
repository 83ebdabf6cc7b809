/*
 * Shows a password-change dialog with two password fields, each with an eye icon that toggles
 * whether its text is shown. Pressing the change button runs hasValidFieldsValues, which gives
 * each field an error or success border and stores the entered password in newPass; newPass is
 * handed to registrationService only when both fields pass. The dialog is registered with the
 * default EventBus between onStart and onStop. The result comes back as a sticky
 * ForgetPassVerificationResponse, which shows a toast and dismisses the dialog on success, and is
 * then removed so it is not delivered again.
 */
package com.soltevia.ui.freemium;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.soltevia.R;
import com.soltevia.ui.components.MyEditText;
import com.soltevia.ui.fragments.BaseDialogFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChangePasswordDialog extends BaseDialogFragment {

    @BindView(R.id.new_password_edit_text)
    MyEditText newPassword;
    @BindView(R.id.return_new_password_edit_text)
    MyEditText returnNewPassword;
    @BindView(R.id.eye_new_password_icon)
    ImageView eyePasswordIcon;
    @BindView(R.id.eye_return_password_icon)
    ImageView eyeReturnPasswordIcon;

    @BindDrawable(R.drawable.sign_up_edit_text_shape_border)
    Drawable errorValidationBorder;
    @BindDrawable(R.drawable.edit_texts_dialog_border)
    Drawable successValidationBorder;

    /**
     * Written by every validation pass and read by changePassword right after it, so it holds the
     * text from the latest button press.
     */
    private String newPass;

    @OnClick(R.id.close_dialog)
    public void closeDialog() {
        this.dismiss();
    }

    @OnClick(R.id.eye_new_password_icon)
    public void switchNewPasswordEyeIcon() {
        // The icon is chosen from the input type before the next statement changes that type, so
        // this order must stay. When the type is 129 the open-eye icon is set and the type becomes
        // 144; any other type gets the closed-eye icon and becomes 129.
        eyePasswordIcon.setImageResource((newPassword.getInputType() == 129) ?
                R.drawable.eye_open : R.drawable.eye_close_up);

        newPassword.setInputType( (newPassword.getInputType() == 129) ?
                144 : 129);
    }

    @OnClick(R.id.eye_return_password_icon)
    public void switchReturnPasswordEyeIcon() {
        // Same toggle as for the new-password field, applied to the repeat field; the icon line
        // again reads the type before it is switched.
        eyeReturnPasswordIcon.setImageResource((returnNewPassword.getInputType() == 129) ?
                R.drawable.eye_open : R.drawable.eye_close_up);

        returnNewPassword.setInputType( (returnNewPassword.getInputType() == 129) ?
                144 : 129);
    }

    @OnClick(R.id.change_password_btn)
    public void changePassword() {
        // The request is sent only when both fields pass.
        if (hasValidFieldsValues()) {
            registrationService.processForgetPassword(newPass);
        }
    }

    /**
     * Checks both fields and counts how many pass, returning true only when the count reaches 2.
     * Each field is checked on its own, so both borders are updated even when the first field
     * already failed.
     */
    private boolean hasValidFieldsValues() {
        int validFields = 0;
        newPass = newPassword.getText().toString();
        String returnPass = returnNewPassword.getText().toString();

        // A password passes only with more than 4 characters, so at least 5. Example: "abcd" (4)
        // gets the error border, while "abcde" passes.
        if (!newPass.isEmpty() && newPass.length() > 4) {
            newPassword.setBackground(successValidationBorder);
            userService.setPassword(newPass);
            validFields++;
        }else {
            newPassword.setBackground(errorValidationBorder);
        }

        // The repeat field must also be longer than 4 characters and match newPass exactly with
        // String.equals, which is case-sensitive. Example: "abcde" then "abcdE" fails here even
        // though the first field passed.
        if (!returnPass.isEmpty() && returnPass.length() > 4 && returnPass.equals(newPass)) {
            returnNewPassword.setBackground(successValidationBorder);
            userService.setPassword(newPass);
            validFields++;
        }else {
            returnNewPassword.setBackground(errorValidationBorder);
        }
        return validFields == 2;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.change_password_dialog, container, false);
        ButterKnife.bind(this, view);
        // Applied after inflation. Color.argb(0, 0, 0, 0) has alpha 0, so the window behind the
        // layout is fully transparent and has no title.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.argb(0, 0, 0, 0)));
        return view;
    }

    /**
     * Sticky, so a response posted while the dialog was stopped is still delivered when onStart
     * registers again. It runs on the main thread because it shows a toast and dismisses the
     * dialog.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void verificationForgetPassResponse(ForgetPassVerificationResponse response) {
        if (response.success) {
            Toast.makeText(getContext(), "password changed", Toast.LENGTH_SHORT).show();
            dismiss();
        } else {
            Toast.makeText(getContext(), "password not changed", Toast.LENGTH_SHORT).show();
        }
        // Removed in both branches; otherwise the same sticky response would be replayed on every
        // later register.
        EventBus.getDefault().removeStickyEvent(response);
    }

    public static class ForgetPassVerificationResponse {
        public final boolean success;

        public ForgetPassVerificationResponse(boolean success) {
            this.success = success;
        }
    }
}
