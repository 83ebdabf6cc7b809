/*
 * Shows a yes/no dialog whose title and message arrive through a sticky ConfirmDialogEvent, and
 * whose answer goes to the callback given by setConfirmDialogCb. It subscribes between onStart and
 * onStop, after onCreateView has bound the labels, so the latest stored event fills them as soon
 * as the dialog starts. Each button dismisses the dialog and then calls the callback, so the
 * callback must be set before a tap.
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

public class ConfirmDialog extends BaseDialogFragment {

    //region Fields
    @BindView(R.id.dialog_confirm_title)
    TextView    lblTitle;

    @BindView(R.id.dialog_confirm_message)
    TextView    lblMessage;

    @BindView(R.id.dialog_confirm_yes_button)
    Button      btnYes;

    @BindView(R.id.dialog_confirm_no_button)
    Button      btnNo;

    private String  title;
    private String  message;
    private ConfirmDialogCb confirmDialogCb;
    //endregion Fields

    //region Base Dialog Fragment Overrides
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
        View view = inflater.inflate(R.layout.dialog_confirm, container, false);
        ButterKnife.bind(this, view);

        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Alpha 0 makes the window background fully transparent, so only what the layout itself
        // draws is visible.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.argb(0,0,0,0)));

        btnYes.setOnClickListener(v -> {
            dismiss();
            confirmDialogCb.onYes();
        });

        btnNo.setOnClickListener(v -> {
            dismiss();
            confirmDialogCb.onNo();
        });

        return view;
    }
    //endregion Base Dialog Fragment Overrides

    //region Properties
    public void setConfirmDialogCb(ConfirmDialogCb confirmDialogCb) {
        this.confirmDialogCb = confirmDialogCb;
    }
    //endregion Properties

    //region EventBus
    public static class ConfirmDialogEvent {
        public final String title;
        public final String message;

        public ConfirmDialogEvent(String title, String message) {
            this.title = title;
            this.message = message;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void showMessageDialog(ConfirmDialogEvent event){
        this.title = event.title;
        this.message = event.message;

        // A null title keeps the layout's default title.
        if (title != null)
            lblTitle.setText(title);
        lblMessage.setText(message);

        // Removing the event after use stops a later ConfirmDialog from showing the same text when
        // it registers.
        EventBus.getDefault().removeStickyEvent(event);
    }
    //endregion EventBus

    //region Interfaces
    public interface ConfirmDialogCb {
        /**
         * onYes and onNo are called from the button click listeners, after dismiss has been
         * called.
         */
        public void onYes();
        public void onNo();
    }
    //endregion Interfaces
}
