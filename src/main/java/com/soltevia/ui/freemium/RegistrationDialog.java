/*
 * Shows a choice between signing up and signing in. Each choice posts a sticky event asking the
 * main screen to show the next screen, and then dismisses this dialog. Sign-up shows a
 * SignUpFragment as a fragment, and sign-in shows a SignInFragment as a dialog fragment; the close
 * icon only dismisses. This dialog never registers with EventBus, so it only posts.
 */
package com.soltevia.ui.freemium;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.soltevia.R;
import com.soltevia.ui.MainActivityEvents;
import com.soltevia.ui.fragments.BaseDialogFragment;

import org.greenrobot.eventbus.EventBus;

public class RegistrationDialog extends BaseDialogFragment {


    @OnClick(R.id.sign_up_layout)
    public void selectSignUp() {
        // Posted as sticky before dismiss, so the request stays available to a subscriber that
        // registers afterwards.
        EventBus.getDefault().postSticky(new MainActivityEvents.ShowFragment(new SignUpFragment()));
        this.dismiss();
    }

    @OnClick(R.id.sign_in_layout)
    public void selectSignIn() {
        EventBus.getDefault().postSticky(new MainActivityEvents.ShowDialogFragment(new SignInFragment()));
        this.dismiss();
    }

    @OnClick(R.id.close_image)
    public void closeDialog() {
        this.dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.registration_dialog, container, false);
        ButterKnife.bind(this, view);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Fully transparent (alpha 0), so only the inflated layout is drawn, with no window frame
        // behind it.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.argb(0, 0, 0, 0)));
        return view;
    }
}
