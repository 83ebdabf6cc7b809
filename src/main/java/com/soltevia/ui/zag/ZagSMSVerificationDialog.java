/*
 * Shows a modal dialog where the user enters an SMS activation code for the Zag login. The login
 * button shows a loading mask and posts a CheckSecurityQuestionRequest with the code. While
 * started, the dialog listens on the event bus for the response, then hides the mask and either
 * reports a wrong code or dismisses itself. The close icon logs the user out in the service and in
 * shared preferences, then posts events that refresh the Zag switch state and the drawer. Neither
 * the back key nor a touch outside closes it.
 */
package com.soltevia.ui.zag;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.soltevia.R;
import com.soltevia.TcServices;
import com.soltevia.datasource.Zag.ZagEvents;
import com.soltevia.datasource.Zag.ZagService;
import com.soltevia.datasource.core_data.SharedPreferencesUtils;
import com.soltevia.ui.MainActivityEvents;
import com.soltevia.ui.ZagLoginFragment;
import com.soltevia.ui.components.MyEditText;
import com.soltevia.ui.fragments.BaseDialogFragment;
import com.soltevia.ui.navigation.drawer.NavigationDrawerEvents;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ZagSMSVerificationDialog extends BaseDialogFragment implements View.OnClickListener {

    @BindView(R.id.zag_confirmation_login_password_edittext)
    MyEditText activationTextView;
    @BindView(R.id.close_zag_confirmation)
    ImageView closeImageView;
    @BindView(R.id.zag_confirmation_login_login_button)
    Button btnLogin;
    public ZagService zagService;
    @BindView(R.id.layout_loading_mask)
    RelativeLayout loadingMask;

    @Override
    public void onStart() {
        super.onStart();
        // The dialog is registered only between onStart and onStop, so
        // onZagSMSVerificationResponse receives responses only in that window.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        TcServices.inject(this);
        // The empty onBackPressed keeps the back key from closing the dialog. Together with
        // setCanceledOnTouchOutside(false), this leaves the login and close controls as the only
        // ways out.
        return new Dialog(getActivity(), getTheme()) {
            @Override
            public void onBackPressed() {
                // Back press is ignored
            }
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.zag_confirmation_dialog, container, true);
        ButterKnife.bind(this, view);

        // The focused and default drawables are the same background, so the field keeps its look
        // when it gains focus.
        activationTextView.setFocusedDrawable(activationTextView.getBackground());
        activationTextView.setDefaultDrawable(activationTextView.getBackground());

        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        btnLogin.setOnClickListener(this);
        closeImageView.setOnClickListener(this);
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().getWindow().setFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH, WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
        return view;
    }

    @Override
    public void onClick(View view) {
        // The two checks are separate ifs and each click matches at most one of them. Both paths
        // fall through to hideTheKeyPad.
        if (view == btnLogin) {
            // An empty code shows an error and returns before the keypad is hidden and before any
            // request is sent.
            if (activationTextView.getText().toString().isEmpty()) {
                EventBus.getDefault().postSticky(new MainActivityEvents.ShowInformationMessageDialog(R.string.error, R.string.enter_activation_code));
                return;
            }
            loadingMask.setVisibility(View.VISIBLE);
            // Sent with post rather than postSticky, so the request reaches only subscribers
            // registered at this moment.
            EventBus.getDefault().post(new ZagEvents.CheckSecurityQuestionRequest(activationTextView.getText().toString()));
        }
        if (view == closeImageView) {
            dismiss();
            // The login flag is cleared in the service and in preferences before SwitchZagEvent is
            // built from zagService.isLoggedIn().
            zagService.getZagUserCredentials().setLoggedIn(false);
            SharedPreferencesUtils.setIsZagLoggedIn(false);
            EventBus.getDefault().postSticky(new ZagEvents.SwitchZagEvent(zagService.isLoggedIn()));
            EventBus.getDefault().postSticky(new NavigationDrawerEvents.ReloadDrawerItemsEvent());
            EventBus.getDefault().post(new ZagLoginFragment.HideLoadingMask());
        }
        hideTheKeyPad(view);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onZagSMSVerificationResponse(ZagEvents.CheckSecurityQuestionResponse checkSecurityQuestionResponse) {
        // The mask is hidden and the tracking call made for every response, valid or not. Only a
        // valid code dismisses the dialog.
        loadingMask.setVisibility(View.INVISIBLE);
        userTrackingService.execute("zag-verification", "verification-success", "");
        if (!checkSecurityQuestionResponse.isValid) {
            EventBus.getDefault().postSticky(new MainActivityEvents.ShowInformationMessageDialog(R.string.error, R.string.zag_error_sms_code));
            return;
        }

        dismiss();
    }

}
