/*
 * Shows the sign-in dialog. Its username and password fields are prefilled from
 * SharedPreferencesUtils, and the eye icon toggles whether the password is visible. login
 * validates both fields and disconnects marketStreamerServices before passing the trimmed
 * credentials to authenticatorService. It then enables auto-login and closes the dialog. Other
 * buttons open the phone-number or subscription dialogs through sticky EventBus posts.
 */
package com.soltevia.ui.freemium;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.soltevia.R;
import com.soltevia.TcServices;
import com.soltevia.datasource.core_data.LoaderService;
import com.soltevia.datasource.core_data.SharedPreferencesUtils;
import com.soltevia.ui.MainActivityEvents;
import com.soltevia.ui.components.MyEditText;
import com.soltevia.ui.fragments.BaseDialogFragment;

import org.greenrobot.eventbus.EventBus;

public class SignInFragment extends BaseDialogFragment {

    @BindView(R.id.login_dialog_password_edittext)
    MyEditText passwordTextView;
    @BindView(R.id.login_dialog_username_edittext)
    MyEditText userNameTextView;
    @BindView(R.id.eye_password_icon)
    ImageView eyePassIcon;
    private String username;
    private String password;

    public SignInFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TcServices.inject(this);
    }

    @OnClick(R.id.Sign_in_layout)
    public void onHideKeyBoard() {
        // Tapping the background layout hides the keyboard, using the username field as the view
        // it passes.
        hideTheKeyPad(userNameTextView);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.sign_in_dialog, container, false);
        ButterKnife.bind(this, rootView);
        // This injection call runs a second time here, after the one in onCreate.
        TcServices.inject(this);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.argb(0, 0, 0, 0)));
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        userNameTextView.setFocusedDrawable(userNameTextView.getBackground());
        userNameTextView.setDefaultDrawable(userNameTextView.getBackground());

        passwordTextView.setDefaultDrawable(passwordTextView.getBackground());
        passwordTextView.setFocusedDrawable(passwordTextView.getBackground());

        // Prefilled once per view, before any saved view state is restored over it.
        passwordTextView.setText(SharedPreferencesUtils.getSolteViaPassword());
        userNameTextView.setText(SharedPreferencesUtils.getSolteViaUsername());

        // These values are overwritten in login before they are used there, so this snapshot of
        // the prefilled text is not what gets authenticated.
        username = userNameTextView.getText().toString().trim();
        password = passwordTextView.getText().toString().trim();

    }

    @OnClick(R.id.login_dialog_login_button)
    public void login() {


        // The trimmed text is checked for emptiness.
        if (userNameTextView.getText().toString().trim().isEmpty()) {
            EventBus.getDefault().postSticky(new MainActivityEvents.ShowInformationMessageDialog(R.string.error,
                    R.string.enter_username));
            return;
        }

        // The username is checked first, so when both fields are empty only the username message
        // is shown.
        if (passwordTextView.getText().toString().trim().isEmpty()) {
            EventBus.getDefault().postSticky(new MainActivityEvents.ShowInformationMessageDialog(R.string.error,
                    R.string.enter_pass));
            return;
        }

        username = userNameTextView.getText().toString().trim();
        password = passwordTextView.getText().toString().trim();

        // The loader cache flag is cleared and the streamer disconnected before authentication
        // starts.
        LoaderService.cacheLoaderDataData = false;
        marketStreamerServices.disconnect();
        authenticatorService.authenticateUser(username, password, false);

        // Auto-login is switched on and the dialog closed right after authenticateUser is called,
        // without reading any result from that call.
        SharedPreferencesUtils.setAutoLogin(true);
        dismiss();
    }

    @OnClick(R.id.close_login_dialog)
    void onDismiss() {
        dismiss();
    }

    @OnClick(R.id.eye_password_icon)
    public void switchPasswordEyeIcon() {

        // The icon is chosen from the input type before it changes. For example, at 129 the icon
        // becomes eye_open and the type becomes 144. Any other value, 144 included, gives
        // eye_close_up and 129.
        eyePassIcon.setImageResource(passwordTextView.getInputType() == 129?
                R.drawable.eye_open:
                R.drawable.eye_close_up);

        passwordTextView.setInputType(passwordTextView.getInputType() == 129?
                144:
                129);
    }

    @OnClick(R.id.reset_login_info)
    void resetLoginInfo() {
        // A new PhoneNumberDialog is created on each tap and posted sticky for the main activity
        // to show.
        EventBus.getDefault().postSticky(new MainActivityEvents.ShowDialogFragment(new PhoneNumberDialog()));
    }

    @OnClick(R.id.subscription)
    void subscribeNow() {
        EventBus.getDefault().postSticky(new MainActivityEvents.ShowDialogFragment(new SubscriptionDialog()));
    }
}
