/*
 * Runs a modal dialog where the user enters an activation code received by SMS. Pressing the login
 * button checks the code, shows a loading mask and passes the code to registrationService. The
 * result comes back as an SMSVerificationResponse event on the main thread. That event hides the
 * mask and either reports an error or closes the dialog. The dialog listens on the default
 * EventBus only between onStart and onStop, so a response posted while it is stopped is not
 * handled here.
 */
package com.soltevia.ui.freemium;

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

import butterknife.BindView;
import butterknife.ButterKnife;

import com.soltevia.R;
import com.soltevia.TcServices;
import com.soltevia.ui.MainActivityEvents;
import com.soltevia.ui.components.MyEditText;
import com.soltevia.ui.fragments.BaseDialogFragment;
import com.soltevia.ui.navigation.drawer.NavigationDrawerEvents;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SMSVerificationDialog extends BaseDialogFragment implements View.OnClickListener
{
    @BindView(R.id.confirmation_login_password_edittext)
    MyEditText activationTextView;
    @BindView(R.id.close_confirmation)
    ImageView closeImageView;
    @BindView(R.id.confirmation_login_login_button)
    Button btnLogin;
    @BindView(R.id.layout_loading_mask)
    RelativeLayout loadingMask;

    @Override
    public void onStart()
    {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop()
    {
        super.onStop();
        EventBus.getDefault().unregister(this);
        // The dialog is closed whenever the fragment stops, for example when the app goes to the
        // background. The state-loss variant avoids an exception when dismissing after state has
        // been saved.
        dismissAllowingStateLoss();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        TcServices.inject(this);

        // Overriding onBackPressed without calling super means the back key never closes this
        // dialog. Only the close image or a successful verification can close it.
        return new Dialog(getActivity(), getTheme()) {
            @Override
            public void onBackPressed() {
                return;
            }
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.confirmation_dialog, container, true);
        ButterKnife.bind(this, view);

        activationTextView.setFocusedDrawable(activationTextView.getBackground());
        activationTextView.setDefaultDrawable(activationTextView.getBackground());
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        btnLogin.setOnClickListener(this);
        closeImageView.setOnClickListener(this);
        // Together with the disabled back key, this keeps the dialog open until the user acts on
        // it explicitly.
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().getWindow().setFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH, WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
        return view;
    }

    @Override
    public void onClick(View view) {
        if (view == btnLogin) {

            // The text is not trimmed here, so a code made only of spaces is sent on. On empty
            // input the early return also skips hideTheKeyPad, so the keyboard stays open for the
            // user to type.
            if (activationTextView.getText().toString().isEmpty()) {

                // The message is posted sticky, so a subscriber that registers after this post
                // still receives it.
                EventBus.getDefault().postSticky(new MainActivityEvents.ShowInformationMessageDialog(R.string.error, R.string.enter_activation_code));
                return;
            }

            loadingMask.setVisibility(View.VISIBLE);
            registrationService.processVerificationCode(activationTextView.getText().toString());
        }

        if (view == closeImageView) {
            dismiss();
            // Closing is followed by a sticky request to reload the navigation drawer items.
            EventBus.getDefault().postSticky(new NavigationDrawerEvents.ReloadDrawerItemsEvent());
        }

        // Runs for every click except an empty-code login, including after the dialog has been
        // dismissed by the close image.
        hideTheKeyPad(view);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSMSVerificationResponse(SMSVerificationResponse event)
    {
        // The mask is hidden before the success flag is checked, so both outcomes leave the dialog
        // usable again.
        loadingMask.setVisibility(View.INVISIBLE);
        if(!event.success) {
            // A failed verification shows the same message as an empty code, and the dialog stays
            // open for another attempt.
            EventBus.getDefault().postSticky(new MainActivityEvents.ShowInformationMessageDialog(R.string.error, R.string.enter_activation_code));
            return;
        }
        userTrackingService.execute("sms-verification", "verification-success", "");
        dismiss();
    }

    /**
     * Carries only whether verification succeeded; success is final and is set once in the
     * constructor.
     */
    public static class SMSVerificationResponse
    {
        public final boolean success;

        public SMSVerificationResponse(boolean success)
        {
            this.success = success;
        }
    }
}
