/*
 * Connects a SignUpFragment to the views of its inflated layout and later disconnects it. The
 * constructor looks up each view by id under source and stores it in a field of the target. For
 * six of those views it also installs a debouncing click listener that calls a method on the
 * target, and it keeps those six views in this object's own fields. unbind reverses all of this:
 * it clears the target's view fields, detaches each listener and drops every reference, and it may
 * run only once per instance.
 */
package com.soltevia.ui.freemium;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soltevia.R;
import com.soltevia.ui.components.ButtonWithCustomFont;
import com.soltevia.ui.components.ExtendedComboBox;
import com.soltevia.ui.components.MyEditText;

public class SignUpFragment_ViewBinding implements Unbinder {
    /**
     * Held until unbind so the fragment's fields can be cleared; unbind sets it to null, and that
     * null is how a second unbind call is detected.
     */
    private SignUpFragment target;

    /**
     * Each of these fields keeps one view that received a click listener, so unbind can remove
     * that listener without a second lookup; views bound only to a field need no such copy.
     */
    private View view7f0a0255;

    private View view7f0a02c6;

    private View view7f0a02c4;

    private View view7f0a0624;

    private View view7f0a0105;

    private View view7f0a000b;

    /**
     * target is final because every anonymous listener below captures it and calls back into it on
     * click; source is the root under which every id is searched.
     */
    public SignUpFragment_ViewBinding(final SignUpFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws rather than returning null when the id is absent under
        // source or the view is not a MyEditText, and the quoted text names the field in that
        // error, so binding fails at once on a layout missing any of these views.
        target.userNameEditText = Utils.findRequiredViewAsType(source, R.id.username_edit_text, "field 'userNameEditText'", MyEditText.class);
        target.passwordEditText = Utils.findRequiredViewAsType(source, R.id.password_edit_text, "field 'passwordEditText'", MyEditText.class);
        target.confirmPasswordEditText = Utils.findRequiredViewAsType(source, R.id.confirm_pass_edit_text, "field 'confirmPasswordEditText'", MyEditText.class);
        target.fullNameEditText = Utils.findRequiredViewAsType(source, R.id.full_name_edit_text, "field 'fullNameEditText'", MyEditText.class);
        target.emailEditText = Utils.findRequiredViewAsType(source, R.id.email_edit_text, "field 'emailEditText'", MyEditText.class);
        target.phoneNumberEditText = Utils.findRequiredViewAsType(source, R.id.phone_number_edit_text, "field 'phoneNumberEditText'", MyEditText.class);
        // One lookup serves both the field and the click handler, hence the description naming
        // both; castView then checks the type before the view is stored.
        view = Utils.findRequiredView(source, R.id.dialog_country_code_combo_box, "field 'countryComboBox' and method 'showListOfCountry'");
        target.countryComboBox = Utils.castView(view, R.id.dialog_country_code_combo_box, "field 'countryComboBox'", ExtendedComboBox.class);
        view7f0a0255 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.showListOfCountry();
            }
        });
        view = Utils.findRequiredView(source, R.id.eye_password_icon, "field 'eyePasswordIcon' and method 'switchPasswordEyeIcon'");
        target.eyePasswordIcon = Utils.castView(view, R.id.eye_password_icon, "field 'eyePasswordIcon'", ImageView.class);
        view7f0a02c6 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.switchPasswordEyeIcon();
            }
        });
        view = Utils.findRequiredView(source, R.id.eye_confirm_password_icon, "field 'eyeConfirmPasswordIcon' and method 'switchConfirmPasswordEyeIcon'");
        target.eyeConfirmPasswordIcon = Utils.castView(view, R.id.eye_confirm_password_icon, "field 'eyeConfirmPasswordIcon'", ImageView.class);
        view7f0a02c4 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.switchConfirmPasswordEyeIcon();
            }
        });
        // The loading mask gets no listener, so it has no view field here and unbind only nulls
        // the fragment's field for it.
        target.loadingMask = Utils.findRequiredViewAsType(source, R.id.progress_bar_layout, "field 'loadingMask'", LinearLayout.class);
        // A fast double tap on the register button reaches registerSolteViaProfile once per
        // debounce window, not twice.
        view = Utils.findRequiredView(source, R.id.sign_up_dialog_ok_button, "field 'registerButton' and method 'registerSolteViaProfile'");
        target.registerButton = Utils.castView(view, R.id.sign_up_dialog_ok_button, "field 'registerButton'", ButtonWithCustomFont.class);
        view7f0a0624 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.registerSolteViaProfile();
            }
        });
        // Labels and required markers are bound for display only, with no click handlers.
        target.userNameLabel = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userNameLabel'", TextView.class);
        target.passwordLabel = Utils.findRequiredViewAsType(source, R.id.password, "field 'passwordLabel'", TextView.class);
        target.confirmPasswordLabel = Utils.findRequiredViewAsType(source, R.id.confirm_pass, "field 'confirmPasswordLabel'", TextView.class);
        target.fullNameLabel = Utils.findRequiredViewAsType(source, R.id.full_name, "field 'fullNameLabel'", TextView.class);
        target.emailLabel = Utils.findRequiredViewAsType(source, R.id.email, "field 'emailLabel'", TextView.class);
        target.phoneNumberLabel = Utils.findRequiredViewAsType(source, R.id.phone_number, "field 'phoneNumberLabel'", TextView.class);
        target.requiredUserNameLabel = Utils.findRequiredViewAsType(source, R.id.required_userName, "field 'requiredUserNameLabel'", TextView.class);
        target.requiredPasswordLabel = Utils.findRequiredViewAsType(source, R.id.required_password, "field 'requiredPasswordLabel'", TextView.class);
        target.requiredConfirmPasswordLabel = Utils.findRequiredViewAsType(source, R.id.required_confirmPass, "field 'requiredConfirmPasswordLabel'", TextView.class);
        target.requiredFullNameLabel = Utils.findRequiredViewAsType(source, R.id.required_fullName, "field 'requiredFullNameLabel'", TextView.class);
        target.requiredEmailLabel = Utils.findRequiredViewAsType(source, R.id.required_email, "field 'requiredEmailLabel'", TextView.class);
        target.requiredPhoneNumberLabel = Utils.findRequiredViewAsType(source, R.id.required_phoneNumber, "field 'requiredPhoneNumberLabel'", TextView.class);
        // The close control and the layout root are bound for clicks only, with no fragment field,
        // so unbind detaches their listeners but has no target field to clear for them.
        view = Utils.findRequiredView(source, R.id.close_sign_up_fragment, "method 'closeFragment'");
        view7f0a0105 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.closeFragment();
            }
        });
        // Clicks on the layout root that no child view consumes reach onHideKeyBoard.
        view = Utils.findRequiredView(source, R.id.Sign_up_layout, "method 'onHideKeyBoard'");
        view7f0a000b = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onHideKeyBoard();
            }
        });
    }

    @Override
    public void unbind() {
        // target is copied to a local and the field is nulled before any clearing, so a repeated
        // unbind finds null and throws IllegalStateException.
        SignUpFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // After these assignments the fragment no longer holds the old views; any later use of
        // these fields sees null.
        target.userNameEditText = null;
        target.passwordEditText = null;
        target.confirmPasswordEditText = null;
        target.fullNameEditText = null;
        target.emailEditText = null;
        target.phoneNumberEditText = null;
        target.countryComboBox = null;
        target.eyePasswordIcon = null;
        target.eyeConfirmPasswordIcon = null;
        target.loadingMask = null;
        target.registerButton = null;
        target.userNameLabel = null;
        target.passwordLabel = null;
        target.confirmPasswordLabel = null;
        target.fullNameLabel = null;
        target.emailLabel = null;
        target.phoneNumberLabel = null;
        target.requiredUserNameLabel = null;
        target.requiredPasswordLabel = null;
        target.requiredConfirmPasswordLabel = null;
        target.requiredFullNameLabel = null;
        target.requiredEmailLabel = null;
        target.requiredPhoneNumberLabel = null;

        // The listeners capture target, so leaving them on the views would keep the fragment
        // reachable through the views. Each listener is removed while its view field is still set,
        // and only then is the field nulled.
        view7f0a0255.setOnClickListener(null);
        view7f0a0255 = null;
        view7f0a02c6.setOnClickListener(null);
        view7f0a02c6 = null;
        view7f0a02c4.setOnClickListener(null);
        view7f0a02c4 = null;
        view7f0a0624.setOnClickListener(null);
        view7f0a0624 = null;
        view7f0a0105.setOnClickListener(null);
        view7f0a0105 = null;
        view7f0a000b.setOnClickListener(null);
        view7f0a000b = null;
    }
}
