/*
 * Shows a dialog for entering a verification code. Pressing OK rejects an empty code with an error
 * border; otherwise it shows the loading mask and passes the code to registrationService. The
 * answer arrives as a sticky CodeVerificationResponse over the default EventBus, to which the
 * dialog is registered between onStart and onStop. On success the dialog posts a sticky request to
 * show a new ChangePasswordDialog and closes itself; on failure it marks the field red.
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
import android.widget.RelativeLayout;

import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.soltevia.R;
import com.soltevia.ui.MainActivityEvents;
import com.soltevia.ui.components.MyEditText;
import com.soltevia.ui.fragments.BaseDialogFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CodeVerificationDialog extends BaseDialogFragment {

    @BindView(R.id.verification_code_edit_text)
    MyEditText verificationCode;
    @BindView(R.id.layout_loading_mask)
    RelativeLayout loadingMask;

    @BindDrawable(R.drawable.sign_up_edit_text_shape_border)
    Drawable errorValidationBorder;
    @BindDrawable(R.drawable.edit_texts_dialog_border)
    Drawable successValidationBorder;

    @OnClick(R.id.close_dialog)
    public void closeDialog() {
        this.dismiss();
    }

    @OnClick(R.id.verification_code_ok_button)
    public void sendVerificationCode() {
        String code = verificationCode.getText().toString();
        // Hiding the mask first means a rejected code leaves the mask hidden. The mask is shown
        // again only after the code passes.
        loadingMask.setVisibility(View.INVISIBLE);
        // Only emptiness is checked here, and any other content is sent as typed; for example, a
        // single space passes.
        if(code.isEmpty()) {
            verificationCode.setBackground(errorValidationBorder);
            return;
        }
        verificationCode.setBackground(successValidationBorder);
        loadingMask.setVisibility(View.VISIBLE);
        registrationService.processVerificationMobileCode(code);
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
        View view = inflater.inflate(R.layout.code_verification_dialog, container, false);
        ButterKnife.bind(this, view);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.argb(0, 0, 0, 0)));
        return view;
    }

    /**
     * On success it opens the next dialog and drops the sticky event. A failed response is also
     * removed once delivered, so a later dialog does not receive it.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void ProcessCodeVerificationResponse(CodeVerificationResponse response) {
        // The mask is hidden for both outcomes because the request started by sendVerificationCode
        // has finished either way.
        loadingMask.setVisibility(View.INVISIBLE);
        if (response.success) {
            verificationCode.setBackground(successValidationBorder);
            ChangePasswordDialog changePassDialog = new ChangePasswordDialog();
            // The next dialog is posted as sticky before this one is dismissed, so a subscriber to
            // MainActivityEvents.ShowDialogFragment receives it even if it registers after the
            // post.
            EventBus.getDefault().postSticky(new MainActivityEvents.ShowDialogFragment(changePassDialog));
            this.dismiss();
            EventBus.getDefault().removeStickyEvent(response);
        }else {
            verificationCode.setBackground(errorValidationBorder);
            EventBus.getDefault().removeStickyEvent(response);
        }
    }

    /**
     * Result type received by ProcessCodeVerificationResponse; it holds only whether the code was
     * accepted.
     */
    public static class CodeVerificationResponse {
        public final boolean success;

        public CodeVerificationResponse(boolean success) {
            this.success = success;
        }
    }
}
