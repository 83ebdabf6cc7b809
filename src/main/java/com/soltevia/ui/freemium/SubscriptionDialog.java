/*
 * Shows a dialog with no title and a transparent window background. Its close control dismisses
 * it, and its subscribe control hands off to the inherited registrationService; ButterKnife.bind
 * on the inflated view wires both clicks.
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
import com.soltevia.ui.fragments.BaseDialogFragment;

public class SubscriptionDialog extends BaseDialogFragment {
    public SubscriptionDialog() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View dialogView = inflater.inflate(R.layout.subscription_dialog, container, true);
        ButterKnife.bind(this, dialogView);

        // The title feature must be requested before the dialog's content is set, which
        // DialogFragment does only after onCreateView returns.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Alpha 0 makes the window background fully transparent, so only the layout's own drawing
        // shows.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.argb(0, 0, 0, 0)));
        return dialogView;
    }

    @OnClick(R.id.close_dialog)
    public void closeDialog() {
        dismiss();
    }

    @OnClick(R.id.subscribe_now)
    public void subscribeNow() {
        registrationService.subscribeNow();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
