/*
 * Presents a username and password login form, prefilled from SharedPreferencesUtils, and posts
 * the credentials on EventBus for authentication. onCreateView inflates, binds and injects the
 * view, and onActivityCreated styles the fields and wires up the login button and the background
 * tap. Between onStart and onStop the fragment is registered on the default bus. A HideLoadingMask
 * event then stores the entered credentials and marks this fragment's tag as logged in, and a
 * FailedAuthentication event shows the error. The loading mask shown by login stays up until one
 * of those two events arrives.
 */
package com.soltevia.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.soltevia.R;
import com.soltevia.TcServices;
import com.soltevia.datasource.Zag.ZagEvents;
import com.soltevia.datasource.Zag.ZagService;
import com.soltevia.datasource.core_data.AuthenticatorService;
import com.soltevia.datasource.core_data.SharedPreferencesUtils;
import com.soltevia.datasource.server_filter.FiltersStreamerService;
import com.soltevia.ui.components.MyEditText;
import com.soltevia.ui.fragments.BaseFragment;

import java.util.Calendar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ZagLoginFragment extends BaseFragment implements View.OnClickListener
{

    @BindView(R.id.zag_fragment_login_username_edittext)
    MyEditText userNameTextView;
    @BindView(R.id.zag_fragment_login_password_edittext)
    MyEditText passwordTextView;
    @BindView(R.id.zag_fragment_login_login_button)
    Button btnLogin;
    @BindView(R.id.zag_fragment_login_password_label)
    TextView passwordLabel;
    @BindView(R.id.zag_fragment_login_username_label)
    TextView userNameLabel;
    @BindView(R.id.zag_fragment_login_trademark)
    TextView trademarkView;
    @BindView(R.id.zag_login_fragment_layout)
    RelativeLayout loginRelativeLayout;
    @BindView(R.id.ticker_login_fragment_login_login_button)
    Button btnTicker;
    @BindView(R.id.layout_loading_mask)
    ViewGroup loadingMask;
    @BindView(R.id.auto_login)
    CheckBox autoLogin;
    public FiltersStreamerService filtersStreamerService;
    public AuthenticatorService authenticatorService;
    public ZagService zagService;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.zag_fragment_login,container,false);

        ButterKnife.bind(this, view);

        TcServices.inject(this);


        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        userNameTextView.setFocusedDrawable(userNameTextView.getBackground());
        userNameTextView.setDefaultDrawable(userNameTextView.getBackground());
        passwordTextView.setDefaultDrawable(passwordTextView.getBackground());
        passwordTextView.setFocusedDrawable(passwordTextView.getBackground());

        // The login button uses this fragment's own onClick rather than a ButterKnife binding,
        // which is why onClick compares the view with btnLogin.
        btnLogin.setOnClickListener(this);

        Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(),
                "fonts/DroidSansArabic.ttf");
        passwordLabel.setTypeface(typeface);
        userNameLabel.setTypeface(typeface);
        btnLogin.setTypeface(typeface);

        // The current year is appended after a space to the trademark text taken from the layout.
        Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        trademarkView.setText(trademarkView.getText().toString() + " "+ year);
        loginRelativeLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Tapping the background hides the soft keyboard and the navigation bar; the cast
                // requires the host activity to be a MainActivity.
                InputMethodManager keyboard =  (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                keyboard.hideSoftInputFromWindow(view.getWindowToken(),0);
                ((MainActivity)getActivity()).hideNavigationBar();
            }
        });


    }

    @Override
    public void onStart()
    {
        super.onStart();

        // The saved credentials are written into the fields on every start, replacing anything
        // typed before the fragment was stopped.
        passwordTextView.setText(SharedPreferencesUtils.getZagPassword());
        userNameTextView.setText(SharedPreferencesUtils.getZagUsername());

        // Auto-login runs only while the fragment is not hidden, and it reuses the saved
        // credentials just loaded into the fields.
        if(SharedPreferencesUtils.isAutoLogin()){
            if (!isHidden())
                login();
        }

        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop()
    {
        super.onStop();

        EventBus.getDefault().unregister(this);
    }

    @OnClick(R.id.ticker_login_fragment_login_login_button)
    public void switchToSolteViaLogin()
    {
        // This handler only records a tracking event; it does nothing else.
        userTrackingService.execute("login", "switch-to-tickerLogin"  , "");
    }

    @Override
    public void onClick(View v)
    {
        // The username is checked first, then the password. Only fully empty text is rejected, and
        // login trims whatever passes.
        if (v == btnLogin)
        {
            if (userNameTextView.getText().toString().isEmpty())
            {
                EventBus.getDefault().postSticky(new MainActivityEvents.ShowInformationMessageDialog(R.string.error, R.string.enter_username));
            }
            else if (passwordTextView.getText().toString().isEmpty())
            {
                EventBus.getDefault().postSticky(new MainActivityEvents.ShowInformationMessageDialog(R.string.error, R.string.enter_pass));

            } else {
                userTrackingService.execute("zag-login" , "login-button"  , "");
                // The auto-login choice is saved only on a manual button login, not when onStart
                // logs in automatically.
                SharedPreferencesUtils.setAutoLogin(autoLogin.isChecked());
                login();
            }
        }
    }

    private void login()
    {
        // The mask stays visible until the success or failure handler hides it.
        loadingMask.setVisibility(View.VISIBLE);
        EventBus.getDefault().post(new ZagEvents.ZagAuthenticationRequestEvent(userNameTextView.getText().toString().trim(),
                passwordTextView.getText().toString().trim()));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onZagSuccessfulLoginResponseEvent(HideLoadingMask event)
    {
        // Credentials are saved only on success, so a failed attempt leaves the stored values
        // unchanged.
        SharedPreferencesUtils.setZagUsername(userNameTextView.getText().toString().trim());
        SharedPreferencesUtils.setZagPassword(passwordTextView.getText().toString().trim());
        loadingMask.setVisibility(View.GONE);
        SharedPreferencesUtils.setLoggedInFragmentTag(new ZagLoginFragment().getFragmentTag());
        userTrackingService.execute("zag-login" , "login-success"  , "");

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFailedLoginResponse(ZagEvents.FailedAuthentication event)
    {
        // The title comes from the string resource, and the message text comes from the failure
        // event.
        String title = MainActivity.getAppContext().getResources().getString(R.string.error);
        EventBus.getDefault().postSticky(new MainActivityEvents.ShowInformationMessageDialog(title, event.errorMessage));
        loadingMask.setVisibility(View.GONE);
    }

    /**
     * A marker event with no data; receiving it is treated as a successful login.
     */
    public static class HideLoadingMask {}

}
