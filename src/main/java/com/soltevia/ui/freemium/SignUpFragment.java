/*
 * Drives a sign-up form. On the register click it checks five groups of fields, marks each bad
 * field with an error colour and message, and copies each good value into one shared profile
 * object. It then asks the registration service to verify that profile. Replies come back as
 * EventBus events, delivered on the main thread while the fragment is started. A verification
 * result opens an SMS dialog, the dialog's result triggers the actual sign-up, and the sign-up
 * result swaps this form for the sign-in screen, while separate events flag a taken user name,
 * email or phone number.
 */
package com.soltevia.ui.freemium;

import android.os.Bundle;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.soltevia.R;
import com.soltevia.TcServices;
import com.soltevia.datasource.freemium.CountryCode;
import com.soltevia.datasource.freemium.RegistrationService;
import com.soltevia.datasource.freemium.SolteViaProfile;
import com.soltevia.ui.MainActivityEvents;
import com.soltevia.ui.components.ButtonWithCustomFont;
import com.soltevia.ui.components.ExtendedComboBox;
import com.soltevia.ui.components.MyEditText;
import com.soltevia.ui.fragments.BaseFragment;

import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SignUpFragment extends BaseFragment {
    @BindView(R.id.username_edit_text)
    MyEditText userNameEditText;
    @BindView(R.id.required_userName)
    TextView requiredUserNameLabel;
    @BindView(R.id.user_name)
    TextView userNameLabel;

    @BindView(R.id.full_name_edit_text)
    MyEditText fullNameEditText;
    @BindView(R.id.full_name)
    TextView fullNameLabel;
    @BindView(R.id.required_fullName)
    TextView requiredFullNameLabel;

    @BindView(R.id.phone_number_edit_text)
    MyEditText phoneNumberEditText;
    @BindView(R.id.phone_number)
    TextView phoneNumberLabel;
    @BindView(R.id.required_phoneNumber)
    TextView requiredPhoneNumberLabel;

    @BindView(R.id.email_edit_text)
    MyEditText emailEditText;
    @BindView(R.id.email)
    TextView emailLabel;
    @BindView(R.id.required_email)
    TextView requiredEmailLabel;

    @BindView(R.id.password_edit_text)
    MyEditText passwordEditText;
    @BindView(R.id.password)
    TextView passwordLabel;
    @BindView(R.id.required_password)
    TextView requiredPasswordLabel;
    @BindView(R.id.eye_password_icon)
    ImageView eyePasswordIcon;

    @BindView(R.id.confirm_pass_edit_text)
    MyEditText confirmPasswordEditText;
    @BindView(R.id.confirm_pass)
    TextView confirmPasswordLabel;
    @BindView(R.id.required_confirmPass)
    TextView requiredConfirmPasswordLabel;
    @BindView(R.id.eye_confirm_password_icon)
    ImageView eyeConfirmPasswordIcon;

    /**
     * Overlay shown once all fields pass, and hidden again by the verification reply or by one of
     * the already-used replies.
     */
    @BindView(R.id.progress_bar_layout)
    LinearLayout loadingMask;
    /**
     * Country picker filled with every CountryCode value in onCreateView. Its current selection
     * decides both the extra phone rule and the prefix stored with the phone number.
     */
    @BindView(R.id.dialog_country_code_combo_box)
    ExtendedComboBox countryComboBox;
    /**
     * Disabled at the start of each register attempt. Every failing validator and every reply
     * handler below turns it back on.
     */
    @BindView(R.id.sign_up_dialog_ok_button)
    ButtonWithCustomFont registerButton;

    // SolteVia Profile to hold userProfile information
    private final SolteViaProfile profile = new SolteViaProfile();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called once per fragment creation, ahead of onCreateView and the view binding done
        // there.
        TcServices.inject(this);
    }

    @OnClick(R.id.dialog_country_code_combo_box)
    public void showListOfCountry() {
        countryComboBox.showDialog(getFragmentManager());
    }

    @OnClick(R.id.close_sign_up_fragment)
    public void closeFragment() {
        // A sticky post keeps the hide request available to a subscriber that registers later, not
        // only to those registered now.
        EventBus.getDefault().postSticky(new MainActivityEvents.HideFragment());
    }

    @OnClick(R.id.eye_password_icon)
    public void switchPasswordEyeIcon() {
        // The icon is chosen from the input type before it changes. At 129 the field shows
        // eye_open and switches to 144. Any other type shows eye_close_up and becomes 129.
        eyePasswordIcon.setImageResource(passwordEditText.getInputType() == 129 ? R.drawable.eye_open : R.drawable.eye_close_up);
        passwordEditText.setInputType(passwordEditText.getInputType() == 129 ? 144 : 129);
    }

    @OnClick(R.id.eye_confirm_password_icon)
    public void switchConfirmPasswordEyeIcon() {
        // Same toggle as the password field, applied to the confirmation field and its own icon,
        // so the two fields show or hide independently.
        eyeConfirmPasswordIcon.setImageResource(confirmPasswordEditText.getInputType() == 129 ? R.drawable.eye_open : R.drawable.eye_close_up);
        confirmPasswordEditText.setInputType(confirmPasswordEditText.getInputType() == 129 ? 144 : 129);
    }

    @OnClick(R.id.Sign_up_layout)
    public void onHideKeyBoard() {
        // Tapping the form background dismisses the soft keyboard through the base fragment's
        // helper.
        hideInputKeyBoard();
    }

    @OnClick(R.id.sign_up_dialog_ok_button)
    public void registerSolteViaProfile() {
        // Disabled before validating. If every check passes, it stays off until one of the
        // EventBus reply handlers below turns it back on.
        registerButton.setEnabled(false);
        // The single bar evaluates all five validators even after one fails, so every bad field is
        // marked in one pass and every good field still reaches the profile. With || a blank user
        // name would stop the password, name, email and phone checks from running.
        if (inValidUsername() | invalidPasswords() | invalidFullName() | invalidEmail() | invalidPhoneNumber()) {
            return;
        }
        // Reached only when all five validators returned false, so the profile now holds user
        // name, password, full name, email and the prefixed phone number.
        loadingMask.setVisibility(View.VISIBLE);
        registrationService.verifyUserInfo(profile);
    }

    /**
     * Returns true and marks the phone field at the first failing rule: first empty input, then
     * the Saudi-only format when that country is selected, then the general format. On success it
     * clears the error text and stores the number with the selected country's value in front.
     */
    private boolean invalidPhoneNumber() {
        if (phoneNumberEditText.getStringText().isEmpty()) {
            phoneNumberLabel.setTextColor(getResources().getColor(R.color.validation_field_text_color));
            requiredPhoneNumberLabel.setText(getResources().getString(R.string.required_field));
            phoneNumberEditText.setBackgroundResource(R.drawable.sign_up_edit_text_shape_border);
            registerButton.setEnabled(true);
            return true;
        } else if (countryComboBox.getSelectItem().equals(CountryCode.Saudi)) {
            // Saudi numbers must be exactly nine digits starting with 5. For example, 512345678
            // passes, while 0512345678 and 51234567 fail. A number that passes here still goes
            // through the general check below.
            Pattern pattern = Pattern.compile("^5\\d{8}$");
            Matcher matcher = pattern.matcher(phoneNumberEditText.getStringText());
            boolean matchFound = matcher.matches();
            if (!matchFound) {
                phoneNumberLabel.setTextColor(getResources().getColor(R.color.validation_field_text_color));
                requiredPhoneNumberLabel.setText(getString(R.string.phone_number_is_incorrect));
                phoneNumberEditText.setBackgroundResource(R.drawable.sign_up_edit_text_shape_border);
                registerButton.setEnabled(true);
                return true;
            }
        }
        // General rule for every country: one character other than '0' followed by at least one
        // digit, so the shortest accepted input is two characters.
        Pattern p = Pattern.compile("^[^0]\\d+$"); //123 true,, 1 false,, 012 false
        Matcher m = p.matcher(phoneNumberEditText.getStringText());
        boolean b = m.matches();
        if (!b) {
            phoneNumberLabel.setTextColor(getResources().getColor(R.color.validation_field_text_color));
            requiredPhoneNumberLabel.setText(getString(R.string.enter_valid_number));
            phoneNumberEditText.setBackgroundResource(R.drawable.sign_up_edit_text_shape_border);
            registerButton.setEnabled(true);
            return true;
        }
        phoneNumberLabel.setTextColor(getResources().getColor(R.color.sign_up_text_color));
        requiredPhoneNumberLabel.setText("");
        phoneNumberEditText.setBackgroundResource(R.drawable.edit_texts_dialog_border);
        // Set phone number with country code
        profile.setPhoneNumber(((CountryCode) countryComboBox.getSelectItem()).getValue() + phoneNumberEditText.getStringText());
        return false;
    }

    /**
     * Empty input gets the required-field message. Non-empty text is matched against Android's
     * Patterns.EMAIL_ADDRESS, and only a match clears the error and is stored in the profile.
     */
    private boolean invalidEmail() {
        if (emailEditText.getStringText().isEmpty()) {
            emailLabel.setTextColor(getResources().getColor(R.color.validation_field_text_color));
            requiredEmailLabel.setText(getResources().getString(R.string.required_field));
            emailEditText.setBackgroundResource(R.drawable.sign_up_edit_text_shape_border);
            registerButton.setEnabled(true);
            return true;
        } else {
            if (!Patterns.EMAIL_ADDRESS.matcher(emailEditText.getStringText()).matches()) {
                emailLabel.setTextColor(getResources().getColor(R.color.validation_field_text_color));
                requiredEmailLabel.setText(getString(R.string.email_is_invalid));
                emailEditText.setBackgroundResource(R.drawable.sign_up_edit_text_shape_border);
                registerButton.setEnabled(true);
                return true;
            }
        }
        emailLabel.setTextColor(getResources().getColor(R.color.sign_up_text_color));
        requiredEmailLabel.setText("");
        emailEditText.setBackgroundResource(R.drawable.edit_texts_dialog_border);
        profile.setEmail(emailEditText.getStringText());
        return false;
    }

    /**
     * Only emptiness is checked; any other text is accepted and stored as the full name.
     */
    private boolean invalidFullName() {
        if (fullNameEditText.getStringText().isEmpty()) {
            fullNameLabel.setTextColor(getResources().getColor(R.color.validation_field_text_color));
            requiredFullNameLabel.setText(getResources().getString(R.string.required_field));
            fullNameEditText.setBackgroundResource(R.drawable.sign_up_edit_text_shape_border);
            registerButton.setEnabled(true);
            return true;
        }
        fullNameLabel.setTextColor(getResources().getColor(R.color.sign_up_text_color));
        requiredFullNameLabel.setText("");
        fullNameEditText.setBackgroundResource(R.drawable.edit_texts_dialog_border);
        profile.setFullName(fullNameEditText.getStringText());
        return false;
    }


    /**
     * Checks run in a fixed order and stop at the first failure: password empty, password with
     * anything other than ASCII letters and digits, password shorter than four, confirmation
     * empty, confirmation different. The confirmation field is only marked once the password
     * itself passes. Neither field's error styling is cleared until both pass.
     */
    private boolean invalidPasswords() {
        if (passwordEditText.getStringText().isEmpty()) {
            passwordLabel.setTextColor(getResources().getColor(R.color.validation_field_text_color));
            requiredPasswordLabel.setText(getResources().getString(R.string.required_field));
            passwordEditText.setBackgroundResource(R.drawable.sign_up_edit_text_shape_border);
            registerButton.setEnabled(true);
            return true;
        } else if (!Pattern.matches("[a-zA-Z0-9]+", passwordEditText.getStringText())) {
            passwordLabel.setTextColor(getResources().getColor(R.color.validation_field_text_color));
            requiredPasswordLabel.setText(getString(R.string.special_characters_are_not_allowed));
            passwordEditText.setBackgroundResource(R.drawable.sign_up_edit_text_shape_border);
            registerButton.setEnabled(true);
            return true;
        } else if (passwordEditText.getStringText().length() < 4) {
            passwordLabel.setTextColor(getResources().getColor(R.color.validation_field_text_color));
            requiredPasswordLabel.setText(getString(R.string.must_contain_more_than_4_chars));
            passwordEditText.setBackgroundResource(R.drawable.sign_up_edit_text_shape_border);
            registerButton.setEnabled(true);
            return true;
        } else if (confirmPasswordEditText.getStringText().isEmpty()) {
            confirmPasswordLabel.setTextColor(getResources().getColor(R.color.validation_field_text_color));
            requiredConfirmPasswordLabel.setText(getResources().getString(R.string.required_field));
            confirmPasswordEditText.setBackgroundResource(R.drawable.sign_up_edit_text_shape_border);
            registerButton.setEnabled(true);
            return true;
        } else if (!confirmPasswordEditText.getStringText().equals(passwordEditText.getStringText())) {
            confirmPasswordLabel.setTextColor(getResources().getColor(R.color.validation_field_text_color));
            requiredConfirmPasswordLabel.setText(getString(R.string.the_value_does_not_match));
            confirmPasswordEditText.setBackgroundResource(R.drawable.sign_up_edit_text_shape_border);
            registerButton.setEnabled(true);
            return true;
        }
        passwordLabel.setTextColor(getResources().getColor(R.color.sign_up_text_color));
        requiredPasswordLabel.setText("");
        passwordEditText.setBackgroundResource(R.drawable.edit_texts_dialog_border);
        profile.setPassword(passwordEditText.getStringText());
        // The accepted password goes both into the profile sent for registration and into
        // userService.
        userService.setPassword(passwordEditText.getStringText());
        confirmPasswordLabel.setTextColor(getResources().getColor(R.color.sign_up_text_color));
        requiredConfirmPasswordLabel.setText("");
        confirmPasswordEditText.setBackgroundResource(R.drawable.edit_texts_dialog_border);
        profile.setConfirmPassword(confirmPasswordEditText.getStringText());
        return false;
    }


    /**
     * Rejects an empty name and any name under four characters, so "abcd" is the shortest
     * accepted. A name that passes here can still be rejected later by the UserNameAlreadyUsed
     * event.
     */
    private boolean inValidUsername() {
        if (userNameEditText.getStringText().isEmpty()) {
            userNameLabel.setTextColor(getResources().getColor(R.color.validation_field_text_color));
            requiredUserNameLabel.setText(getResources().getString(R.string.required_field));
            userNameEditText.setBackgroundResource(R.drawable.sign_up_edit_text_shape_border);
            registerButton.setEnabled(true);
            return true;
        } else if (userNameEditText.getStringText().length() < 4) {
            userNameLabel.setTextColor(getResources().getColor(R.color.validation_field_text_color));
            requiredUserNameLabel.setText(getString(R.string.must_contain_more_than_4_chars));
            userNameEditText.setBackgroundResource(R.drawable.sign_up_edit_text_shape_border);
            registerButton.setEnabled(true);
            return true;
        }
        userNameLabel.setTextColor(getResources().getColor(R.color.sign_up_text_color));
        requiredUserNameLabel.setText("");
        userNameEditText.setBackgroundResource(R.drawable.edit_texts_dialog_border);
        profile.setUserName(userNameEditText.getStringText());
        // Like the password, the accepted name is handed to userService as well as the profile.
        userService.setUsername(userNameEditText.getStringText());
        return false;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering in onStart and unregistering in onStop limits delivery to the started
        // fragment. Sticky subscribers also receive the latest pending sticky event of their type
        // at registration, so replies posted while stopped are handled on return.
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

        View view = inflater.inflate(R.layout.sign_up_fragment, container, false);
        ButterKnife.bind(this, view);
        // Every CountryCode value becomes a picker entry, in declaration order.
        countryComboBox.setActionsArrayList(Arrays.asList(CountryCode.values()));

        // Picking a country updates the profile's country name and the combo selection together.
        // This keeps the phone validator and the stored country in step.
        countryComboBox.setOnComboBoxItemSelected((parent, view1, position, item, id) -> {
            String countryValue = ((CountryCode) item).toString();
            profile.setCountry(countryValue);
            countryComboBox.setSelectItem(item);
        });
        // Set the default item to be selected
        countryComboBox.setSelectItem(CountryCode.Saudi);
        // The default's name is written to the profile here, so a country is set even if the user
        // never opens the picker.
        String selectedCountry = ((CountryCode) countryComboBox.getSelectItem()).toString();
        profile.setCountry(selectedCountry);
        // Starts enabled for each newly created view.
        registerButton.setEnabled(true);
        return view;
    }


    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void verificationResponse(RegistrationService.VerificationResponse response) {
        // On success the SMS code dialog is requested through MainActivityEvents. On failure only
        // a generic toast appears, and the entered values stay for another attempt.
        if (response.success) {
            SMSVerificationDialog smsVerificationDialog = new SMSVerificationDialog();
            EventBus.getDefault().postSticky(new MainActivityEvents.ShowDialogFragment(smsVerificationDialog));
        } else {
            Toast.makeText(getContext(), "Error ", Toast.LENGTH_LONG).show();
        }
        // The loading mask is hidden on every response, after any SMS dialog has been requested.
        loadingMask.setVisibility(View.GONE);
        registerButton.setEnabled(true);
        // Removing the sticky event stops EventBus from delivering this same reply again the next
        // time the fragment registers in onStart.
        EventBus.getDefault().removeStickyEvent(response);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void response(SMSVerificationDialog.SMSVerificationResponse response) {

        // The SMS step decides whether to sign up. Success submits the same profile that was
        // verified earlier, while failure only re-enables the button.
        if (response.success) registrationService.signUp(profile);
        registerButton.setEnabled(true);
        EventBus.getDefault().removeStickyEvent(response);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void handleSignUpResponse(RegistrationService.SignUpResponse response) {
        if (response.success) {
            // On success the user moves on to sign-in: one sticky post hides this form, then a
            // second asks for a new SignInFragment to be shown as a dialog.
            EventBus.getDefault().postSticky(new MainActivityEvents.HideFragment());
            EventBus.getDefault().postSticky(new MainActivityEvents.ShowDialogFragment(new SignInFragment()));
        } else {
            Toast.makeText(getContext(), "Error ", Toast.LENGTH_LONG).show();
        }
        registerButton.setEnabled(true);
        EventBus.getDefault().removeStickyEvent(response);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void verificationName(RegistrationService.UserNameAlreadyUsed response) {
        userNameLabel.setTextColor(getResources().getColor(R.color.validation_field_text_color));
        requiredUserNameLabel.setText(getString(R.string.used_name));
        userNameEditText.setBackgroundResource(R.drawable.sign_up_edit_text_shape_border);
        loadingMask.setVisibility(View.GONE);
        registerButton.setEnabled(true);
        EventBus.getDefault().removeStickyEvent(response);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void verificationEmail(RegistrationService.EmailAlreadyUsed response) {
        emailLabel.setTextColor(getResources().getColor(R.color.validation_field_text_color));
        requiredEmailLabel.setText(getString(R.string.email_is_already_used));
        emailEditText.setBackgroundResource(R.drawable.sign_up_edit_text_shape_border);
        loadingMask.setVisibility(View.GONE);
        registerButton.setEnabled(true);
        EventBus.getDefault().removeStickyEvent(response);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void verificationMobile(RegistrationService.PhoneNumberAlreadyUsed response) {
        phoneNumberLabel.setTextColor(getResources().getColor(R.color.validation_field_text_color));
        requiredPhoneNumberLabel.setText(getString(R.string.mobile_num_is_already_in_use));
        phoneNumberEditText.setBackgroundResource(R.drawable.sign_up_edit_text_shape_border);
        loadingMask.setVisibility(View.GONE);
        registerButton.setEnabled(true);
        EventBus.getDefault().removeStickyEvent(response);
    }
}
