/*
 * Asks for a country code and a phone number and starts a two-step check. sendPhoneNumber
 * validates the number, then sends the country code joined with the number to registrationService
 * to ask whether a user exists for it. The sticky PhoneNumberVerificationToRetrieveUserInfo answer
 * either marks the field red, or shows the loading mask and requests a mobile code for the same
 * joined number. A sticky VerificationResponse ends the flow: on success it posts a request to
 * show a CodeVerificationDialog and dismisses this one. Both answers reach the dialog over the
 * default EventBus, and only between onStart and onStop.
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
import android.widget.LinearLayout;

import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.soltevia.R;
import com.soltevia.datasource.freemium.CountryCode;
import com.soltevia.datasource.freemium.RegistrationService;
import com.soltevia.ui.MainActivityEvents;
import com.soltevia.ui.components.ExtendedComboBox;
import com.soltevia.ui.components.MyEditText;
import com.soltevia.ui.fragments.BaseDialogFragment;

import java.util.Arrays;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PhoneNumberDialog extends BaseDialogFragment {

    @BindView(R.id.progress_bar_layout)
     LinearLayout loadingMask;
    @BindView(R.id.dialog_country_code_combo_box)
     ExtendedComboBox country;
    @BindView(R.id.phone_number_edit_text)
     MyEditText phoneNumber;

    @BindDrawable(R.drawable.sign_up_edit_text_shape_border)
    Drawable errorValidationBorder;
    @BindDrawable(R.drawable.edit_texts_dialog_border)
    Drawable successValidationBorder;

    private boolean checkValidationMobile;

    @OnClick({R.id.phone_number_dialog_cancel_button, R.id.close_dialog})
    public void closeDialog() {
        this.dismiss();
    }

    @OnClick(R.id.dialog_country_code_combo_box)
    public void showListOfCountry() {
        // Opens the country picker through getFragmentManager; the choice comes back through the
        // listener set in onCreateView.
        country.showDialog(getFragmentManager());
    }

    @OnClick(R.id.phone_number_dialog_ok_button)
    public void sendPhoneNumber() {

        // The checks run in order, and the first one that fails sets the error border. In that
        // case nothing is sent and the border is not reset to success.
        if (phoneNumber.getStringText().isEmpty()) { // check for mobile number
            phoneNumber.setBackground(errorValidationBorder);
        }else if (country.getSelectItem().equals(CountryCode.Saudi) && !
                Pattern.compile("^5\\d{8}$").matcher(phoneNumber.getStringText()).matches()) {
            // Reached when the country is CountryCode.Saudi and the number is not exactly 9 digits
            // starting with 5. For example, 512345678 passes, while 0512345678 and 51234567 land
            // here.
            phoneNumber.setBackground(errorValidationBorder);
        }else if (!Pattern.compile("^[^0]\\d+$").matcher(phoneNumber.getStringText()).matches()) {
            // Every country also needs a first character other than 0, followed by one or more
            // digits. For example, 0123 and 7 fail here, and 7123 passes.
            phoneNumber.setBackground(errorValidationBorder);
        }else {
            // Sends the country code's getValue() with the typed number appended.
            // verificationResponse later builds the same string again from the current fields.
            registrationService.verifyMobileToRetrieveUserInfo((((CountryCode) country.getSelectItem()).getValue() + phoneNumber.getStringText()));

        }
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
        View view = inflater.inflate(R.layout.phone_number_dialog, container, false);
        ButterKnife.bind(this, view);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.argb(0, 0, 0, 0)));
        // Fills the picker with every CountryCode constant and stores each picked item as the
        // selection. It starts with CountryCode.Saudi, so a selection is set before the first OK
        // press.
        country.setActionsArrayList(Arrays.asList(CountryCode.values()));
        country.setOnComboBoxItemSelected((parent, v, position, item, id) -> {
            country.setSelectItem(item);
        });
        country.setSelectItem(CountryCode.Saudi);
        return view;
    }

    /**
     * On success it opens the code dialog, hides the mask and drops the sticky event so it cannot
     * reopen the dialog later. On failure only the mask is hidden.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void verificationResetPasswordResponse(PhoneNumberDialog.VerificationResponse response) {
        if (response.success) {
            CodeVerificationDialog codeVerificationDialog = new CodeVerificationDialog();
            EventBus.getDefault().postSticky(
                    new MainActivityEvents.ShowDialogFragment(codeVerificationDialog));
            loadingMask.setVisibility(View.GONE);
            this.dismiss();
            EventBus.getDefault().removeStickyEvent(response);
        } else {
            // The failed response is not removed here. As a sticky event it is delivered again the
            // next time the dialog registers in onStart.
            loadingMask.setVisibility(View.GONE);
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void verificationResponse(RegistrationService.PhoneNumberVerificationToRetrieveUserInfo response) {
        // When no user exists for the number, the flow stops at the red border. When one does, the
        // code request is sent for the same joined number, and the mask stays up until a
        // VerificationResponse hides it.
        checkValidationMobile = response.mobileHasAValidUser;
        if (!checkValidationMobile) {
            phoneNumber.setBackground(errorValidationBorder);
            EventBus.getDefault().removeStickyEvent(response);
        }else {
            loadingMask.setVisibility(View.VISIBLE);
            registrationService.verificationMobileCode((((CountryCode) country.getSelectItem()).getValue() +
                    phoneNumber.getStringText()));
            phoneNumber.setBackground(successValidationBorder);
            // The result is removed in both cases, so it is not delivered again on the next
            // onStart.
            EventBus.getDefault().removeStickyEvent(response);
        }
    }

    /**
     * Result of the mobile-code request, read by verificationResetPasswordResponse.
     */
    public static class VerificationResponse {
        public final boolean success;

        public VerificationResponse(boolean success) {
            this.success = success;
        }
    }
}
