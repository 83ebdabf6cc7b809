/*
 * Shows a login dialog that collects a user name and code, posts them as an authentication request
 * on the EventBus and, on success, saves service state, opens the SMS verification dialog and
 * closes itself. The dialog is registered on the bus only between onStart and onStop, so it
 * handles the response only while it is started. The save checkbox and the OTP radio group write
 * their choice straight into derayahService as soon as they change, before any login. The help
 * view fetches a tutorial video id and opens it in YouTubeActivity.
 */
package com.soltevia.ui.derayah;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.soltevia.R;
import com.soltevia.TcServices;
import com.soltevia.datasource.core_data.DerayahExternalLinks;
import com.soltevia.datasource.derayah.DerayahEvents;
import com.soltevia.datasource.derayah.DerayahService;
import com.soltevia.ui.MainActivityEvents;
import com.soltevia.ui.components.HelpfulView;
import com.soltevia.ui.components.MyEditText;
import com.soltevia.ui.components.YouTubeActivity;
import com.soltevia.ui.fragments.BaseDialogFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class DerayahLoginDialog extends BaseDialogFragment implements View.OnClickListener {

    /**
     * Bound to the password input; its trimmed text is sent as the second credential.
     */
    @BindView(R.id.trading_login_password_edittext)
    MyEditText solteViaCodeTextView;
    @BindView(R.id.trading_login_username_edittext)
    MyEditText userNameTextView;
    @BindView(R.id.trading_login_login_button)
    Button btnLogin;
    @BindView(R.id.trading_main_layout)
    LinearLayout mainLayout;
    @BindView(R.id.close_trading_login)
    ImageView closeImage;
    @BindView(R.id.derayah_login_helpful_view)
    HelpfulView helpfulView;
    @BindView(R.id.save_layout)
    LinearLayout saveLayout;
    @BindView(R.id.save_login_check_box)
    CheckBox saveCheckBox;
    @BindView(R.id.layout_loading_mask)
    RelativeLayout loadingView;
    /**
     * derayahService is read from onStart and onCreateView onward, and derayahExternalLinks is
     * read when the tutorial is fetched. onCreate calls TcServices.inject before either use.
     */
    public DerayahService derayahService;
    public DerayahExternalLinks derayahExternalLinks;
    @BindView(R.id.radio_otp)
    RadioGroup radioGroupOtp;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TcServices.inject(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration here is paired with unregister in onStop.
        EventBus.getDefault().register(this);
        // Saved credentials fill the inputs only when they exist and saving is turned on.
        if (derayahService.getDerayahUserCredentials() != null && derayahService.isSaveToFile()) {
            userNameTextView.setText(derayahService.getDerayahUserCredentials().getUserName());
            solteViaCodeTextView.setText(derayahService.getDerayahUserCredentials().getSolteViaCode());
        }
    }
    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.derayah_login_dialog, container, true);
        ButterKnife.bind(this, view);
        // The title bar is removed and the window background made transparent, so only the
        // inflated layout is drawn.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // my edit text drawables
        userNameTextView.setFocusedDrawable(userNameTextView.getBackground());
        // Both inputs use their current background for both the focused and the default state, so
        // focus does not change how they look.
        userNameTextView.setDefaultDrawable(userNameTextView.getBackground());
        solteViaCodeTextView.setDefaultDrawable(solteViaCodeTextView.getBackground());
        solteViaCodeTextView.setFocusedDrawable(solteViaCodeTextView.getBackground());

        // The checkbox starts from the stored flag. Each change is written to the service at once,
        // not when login succeeds.
        saveCheckBox.setChecked(derayahService.isSaveToFile());
        saveCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                derayahService.setSaveToFile(isChecked);
            }
        });

        // "1" selects email; for any other value the radio group keeps its layout default. getOtp
        // must not return null here.
        if(derayahService.getOtp().equals("1")){
            radioGroupOtp.check(R.id.otp_email);
        }

        // Email stores "1" and SMS stores "0"; any other checked id leaves the setting unchanged.
        radioGroupOtp.setOnCheckedChangeListener((group, checkedId) -> {

           switch (checkedId){
               case R.id.otp_email :
                   derayahService.setOtp("1");

                   break;
               case R.id.otp_sms :
                   derayahService.setOtp("0");
                   break;
           }
        });

        saveLayout.setOnClickListener(this);
        helpfulView.setOnClickListener(this);
        closeImage.setOnClickListener(this);
        mainLayout.setOnClickListener(this);
        btnLogin.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {

        if (v == btnLogin) {
            // The empty checks and the values sent both use trimmed text.
            if (userNameTextView.getText().toString().trim().isEmpty()) {
                EventBus.getDefault().postSticky(new MainActivityEvents.ShowInformationMessageDialog(R.string.error, R.string.enter_username));
                return;
            }
            if (solteViaCodeTextView.getText().toString().trim().isEmpty()) {
                EventBus.getDefault().postSticky(new MainActivityEvents.ShowInformationMessageDialog(R.string.error, R.string.enter_soltevia_code));
                return;
            }
            // The mask stays visible until onAuthenticationResponse hides it.
            loadingView.setVisibility(View.VISIBLE);
            EventBus.getDefault().post(new DerayahEvents.DerayahAuthenticationRequestEvent(userNameTextView.getText().toString().trim(), solteViaCodeTextView.getText().toString().trim()));
        }
        // Each branch tests a different view, so at most one runs. A tap on mainLayout matches
        // none of them, and the keypad is hidden after every click.
        if (v == closeImage) {
            dismiss();
        }
        if (v == helpfulView) {
            showYoutubeTutorial();
        }
        if (v == saveLayout) {
            // Toggling the checkbox fires its listener, which writes the new flag to the service.
            saveCheckBox.setChecked(!saveCheckBox.isChecked());
        }
        hideTheKeyPad(v);
    }

    /**
     * Fetches JSON from the tutorial URL and opens YouTubeActivity with its "youtube-id" value
     * under the extra "linkToYouTubeCode". A new request queue is created on every call and
     * stopped once its request is answered.
     */
    private void showYoutubeTutorial() {
        RequestQueue suggestQueue = Volley.newRequestQueue(getContext());
        JsonObjectRequest objectRequest = new JsonObjectRequest(derayahExternalLinks.getDerayahTutorialUrl(), null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                suggestQueue.stop();
                // The response can arrive after the dialog has left its activity; in that case
                // nothing is opened.
                if (getActivity() == null) {
                    return;
                }
                try {
                    // A missing key throws, is caught and only printed, so no activity starts.
                    String youtubeId = response.getString("youtube-id");
                    Intent intent = new Intent(getActivity(), YouTubeActivity.class);
                    intent.putExtra("linkToYouTubeCode",youtubeId);
                    getActivity().startActivity(intent);


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On error the queue is stopped as well, and nothing is shown to the user.
                suggestQueue.stop();
                System.out.println("error");
            }
        });
        suggestQueue.add(objectRequest);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAuthenticationResponse(DerayahEvents.DerayahAuthenticationResponseEvent responseEvent) {
        // The mask is hidden for both outcomes.
        loadingView.setVisibility(View.INVISIBLE);
        if (!responseEvent.responseObject.success) {
            // On failure the server's error message is shown, and the dialog stays open so the
            // user can try again.
            EventBus.getDefault().postSticky(new MainActivityEvents.ShowInformationMessageDialog(getString(R.string.error), responseEvent.responseObject.errorMessage));
            return;
        }
        // State is saved before the verification dialog is posted and this dialog is dismissed.
        derayahService.saveStateToFileSystem(getActivity());
        DerayahSMSVerificationDialog smsVerificationDialog = new DerayahSMSVerificationDialog();
        EventBus.getDefault().postSticky(new MainActivityEvents.ShowDialogFragment(smsVerificationDialog));
        userTrackingService.execute("derayah-login","login-success","");
        dismiss();
    }
}
