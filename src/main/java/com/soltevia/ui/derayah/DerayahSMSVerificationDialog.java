/*
 * Shows a modal dialog where the user types an SMS activation code, posts it on the default
 * EventBus as a verification request and handles the matching response event. The dialog is
 * registered on the bus only between onStart and onStop, so the response handler runs only while
 * it is started, and onStop also dismisses it. A successful response sets the DerayahService
 * credentials and the shared preference to logged in, saves state and posts portfolio, switch,
 * drawer-reload and activation events. The close icon does the reverse with a logged-out state.
 * The loading mask covers the form from submit until a response arrives.
 */
package com.soltevia.ui.derayah;

import android.app.Dialog;
import android.graphics.Color;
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.soltevia.R;
import com.soltevia.TcServices;
import com.soltevia.datasource.core_data.SharedPreferencesUtils;
import com.soltevia.datasource.derayah.DerayahEvents;
import com.soltevia.datasource.derayah.DerayahService;
import com.soltevia.ui.MainActivityEvents;
import com.soltevia.ui.components.MyEditText;
import com.soltevia.ui.fragments.BaseDialogFragment;
import com.soltevia.ui.navigation.drawer.NavigationDrawerEvents;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as the click listener for both the login button and the close icon; onClick tells them
 * apart by comparing the view reference.
 */
public class DerayahSMSVerificationDialog extends BaseDialogFragment implements View.OnClickListener {

    @BindView(R.id.trading_confirmation_login_password_edittext)
    MyEditText activationTextView;
    @BindView(R.id.close_trading_confirmation)
    ImageView closeImageView;
    @BindView(R.id.trading_confirmation_login_login_button)
    Button btnLogin;
    @BindView(R.id.layout_loading_mask)
    RelativeLayout loadingMask;


    public DerayahSMSVerificationDialog() {
    }


    @Override
    public void onStart() {
        super.onStart();
        // The response subscriber is not sticky, so a response posted while the dialog is
        // unregistered is not delivered to it.
        EventBus.getDefault().register(this);
    }


    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
        // The dialog does not outlive a stop; the state-loss variant lets the dismissal go through
        // even after the instance state has been saved.
        this.dismissAllowingStateLoss();
    }


    /**
     * Read by the close handler and the success branch to change and persist the login state.
     */
    public DerayahService derayahService;


    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Injection runs before the dialog is built, and so before onCreateView and any click
        // handler.
        TcServices.inject(this);
        return new Dialog(getActivity(), getTheme()) {
            // Back press is ignored; the dialog closes only through its own buttons
            @Override
            public void onBackPressed() {
            }
        };
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.derayah_confirmation_dialog, container, true);

        ButterKnife.bind(this, view);
        // Focused and default drawables are both the current background, so the field looks the
        // same whether or not it has focus.
        activationTextView.setFocusedDrawable(activationTextView.getBackground());
        activationTextView.setDefaultDrawable(activationTextView.getBackground());
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        btnLogin.setOnClickListener(this);
        closeImageView.setOnClickListener(this);
        // Together with the empty onBackPressed, the dialog ends only through the close icon, a
        // successful verification or onStop.
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().getWindow().setFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH, WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);

        return view;
    }


    @Override
    public void onClick(View view) {
        if (view == btnLogin) {
            // An empty code shows an error dialog and returns without posting a request or showing
            // the mask, and the keypad is left open because hideTheKeyPad is skipped.
            if (activationTextView.getText().toString().isEmpty()) {
                EventBus.getDefault().postSticky(new MainActivityEvents.ShowInformationMessageDialog(R.string.error,
                        R.string.enter_activation_code));
                return;
            }

            // The mask stays visible until onDerayahSMSVerificationResponse hides it.
            loadingMask.setVisibility(View.VISIBLE);
            EventBus.getDefault().post(new DerayahEvents.DerayahSMSVerificationRequestEvent(activationTextView.getText().toString()));

        }


        if (view == closeImageView) {
            // Closing logs the user out: the credential flag and preference become false, the
            // switch event carries the service's isLoggedIn() value, state is saved and the drawer
            // is reloaded.
            this.dismiss();
            derayahService.getDerayahUserCredentials().setLoggedIn(false);
            SharedPreferencesUtils.setIsDerayahLoggedIn(false);
            EventBus.getDefault().postSticky(new DerayahEvents.SwitchDerayahEvent(derayahService.isLoggedIn()));
            derayahService.saveStateToFileSystem(getActivity());
            EventBus.getDefault().postSticky(new NavigationDrawerEvents.ReloadDrawerItemsEvent());
        }

        // Reached after a posted request or a close, not after the empty-code early return.
        hideTheKeyPad(view);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDerayahSMSVerificationResponse(DerayahEvents.DerayahSMSVerificationResponseEvent responseEvent) {
        // The mask is hidden for both success and failure.
        loadingMask.setVisibility(View.INVISIBLE);
        if (!responseEvent.responseObject.success) {
            String title = getString(R.string.error);
            String message = responseEvent.responseObject.errorMessage;
            // The error text from the response is shown under a localized title, and the dialog
            // stays open so another code can be entered.
            EventBus.getDefault().postSticky(new MainActivityEvents.ShowInformationMessageDialog(title, message));
            return;
        } else {
            // The login flag and preference are set and the state is saved before any of the
            // follow-up events are posted.
            derayahService.getDerayahUserCredentials().setLoggedIn(true);
            SharedPreferencesUtils.setIsDerayahLoggedIn(true);
            derayahService.saveStateToFileSystem(getActivity());
            EventBus.getDefault().post(new DerayahEvents.DerayahPortfolioListRequestEvent());
            EventBus.getDefault().postSticky(new DerayahEvents.SwitchDerayahEvent(derayahService.isLoggedIn()));
            EventBus.getDefault().postSticky(new NavigationDrawerEvents.ReloadDrawerItemsEvent());
            EventBus.getDefault().post(new DerayahEvents.DerayahActivationRequest());
            userTrackingService.execute("derayah-verification", "verification-success", "");
            // The dialog is dismissed only after all events are posted and the tracking call is
            // made.
            dismiss();

        }

    }


}
