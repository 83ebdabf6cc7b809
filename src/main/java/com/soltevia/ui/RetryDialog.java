/*
 * Shows a prompt with two buttons whose title, message and callback come from a sticky
 * RetryDialogEvent. The dialog registers with the default EventBus in onStart and unregisters in
 * onStop. If no callback has arrived once it is registered, it dismisses itself. Tapping either
 * button removes the sticky event, dismisses the dialog, and then calls onYes or onNo.
 */
package com.soltevia.ui;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.soltevia.R;
import com.soltevia.ui.fragments.BaseDialogFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Retry/cancel dialog. Its title, message and callback arrive as a sticky RetryDialogEvent.
 */
public class RetryDialog extends BaseDialogFragment {

    //region Fields
    @BindView(R.id.dialog_retry_title)
    TextView    lblTitle;

    @BindView(R.id.dialog_retry_message)
    TextView    lblMessage;

    @BindView(R.id.dialog_retry_yes_button)
    Button      btnYes;

    @BindView(R.id.dialog_retry_no_button)
    Button      btnNo;

    /**
     * Set only by showRetryDialog; both button handlers rely on it being non-null.
     */
    private RetryDialogCallback retryDialogCallback;
    //endregion Fields

    //region Base Dialog Fragment Overrides
    @Override
    public void onStart() {
        super.onStart();

        EventBus.getDefault().register(this);

        // onStart runs on the main thread, so a waiting sticky event is delivered inside register
        // and this check already sees its callback. With no event waiting, the dialog closes at
        // once.
        if (retryDialogCallback == null) {
            dismiss();
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_retry, container, false);
        ButterKnife.bind(this, view);

        // Removes the title bar and makes the window background fully transparent (alpha 0), so
        // only the layout's own views show.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.argb(0,0,0,0)));

        btnYes.setOnClickListener(v -> {
            // The event is removed before dismissing, so it cannot be delivered again to a later
            // RetryDialog.
            EventBus.getDefault().removeStickyEvent(RetryDialogEvent.class);
            dismiss();
            // The callback runs after dismiss is called; the field is still set, so onYes runs
            // even though the dialog is closing.
            retryDialogCallback.onYes();
        });

        btnNo.setOnClickListener(v -> {
            EventBus.getDefault().removeStickyEvent(RetryDialogEvent.class);
            dismiss();
            retryDialogCallback.onNo();
        });

        return view;
    }
    //endregion Base Dialog Fragment Overrides

    //region EventBus
    public static class RetryDialogEvent {
        public final String title;
        public final String message;
        public final RetryDialogCallback retryDialogCallback;

        public RetryDialogEvent(String title, String message, RetryDialogCallback retryDialogCallback) {
            this.title = title;
            this.message = message;
            this.retryDialogCallback = retryDialogCallback;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void showRetryDialog(RetryDialogEvent event) {
        // The labels are bound in onCreateView, which runs before onStart, so they exist when the
        // sticky event arrives during registration.
        this.retryDialogCallback = event.retryDialogCallback;

        lblTitle.setText(event.title);
        lblMessage.setText(event.message);

        // The event stays sticky until a button is tapped, so a dialog recreated after a rotation
        // gets its title, message and callback again.
    }
    //endregion EventBus

    //region Interfaces
    public interface RetryDialogCallback {
        public void onYes();
        public void onNo();
    }
    //endregion Interfaces
}
