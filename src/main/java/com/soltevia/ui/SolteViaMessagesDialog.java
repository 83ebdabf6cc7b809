/*
 * Shows a title and message taken from the fragment arguments, with a close button and a check
 * control. The check control adds the message text to, or removes it from, the hidden-messages
 * service. onCreate injects that service before any view exists. onCreateView binds the views and
 * only then fills them from the arguments, so the fill methods need bound views and must not run
 * earlier.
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
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.soltevia.R;
import com.soltevia.TcServices;
import com.soltevia.datasource.core_data.HiddenDialogMessagesServices;
import com.soltevia.ui.fragments.BaseDialogFragment;

import javax.inject.Inject;

public class SolteViaMessagesDialog extends BaseDialogFragment {

    /**
     * Argument keys read by fillMessageData.
     */
    public static final String TITLE_KEY = "TITLE";
    public static final String MESSAGE_KEY = "MESSAGE";
    public static final String HID_BTN_FLAG = "HID_BTN_FLAG";

    @BindView(R.id.dialog_message_title)
    TextView lblTitle;
    @BindView(R.id.dialog_message_message)
    TextView lblMessage;
    @BindView(R.id.dialog_message_hide_button)
    Button hideBtn;

    /**
     * Filled by TcServices.inject in onCreate and null until then.
     */
    @Inject
    public HiddenDialogMessagesServices hiddenDialogMessagesServices;
    private String message;
    private String title;

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TcServices.inject(this);
    }

    @OnCheckedChanged(R.id.dialog_message_hide_button)
    public void hideDialog(final CheckBox view) {
        // The message text itself is the key, so dialogs with the same message share one hidden
        // entry.
        if (view.isChecked()) {
            this.hiddenDialogMessagesServices.addToHiddenMessages(this.message);
        } else {
            this.hiddenDialogMessagesServices.removeHiddenMessage(this.message);
        }
    }

    @OnClick({R.id.dialog_message_close_button})
    public void closeDialog() {
        this.finish();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        final View view = inflater
                .inflate(R.layout.dialog_message, container, false);

        ButterKnife.bind(this, view);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.argb(0, 0, 0, 0)));

        if (this.getArguments() != null) {
            this.fillMessageData(this.getArguments());
        }
        return view;
    }

    public void finish() {
        this.dismiss();
    }

    public void fillMessageData(final Bundle bundle) {
        // A missing or true HID_BTN_FLAG hides the control. For example, an empty bundle gives
        // GONE, and only an explicit false makes it VISIBLE.
        this.hideBtn.setVisibility(bundle.getBoolean(HID_BTN_FLAG, true) ? Button.GONE : Button.VISIBLE);
        // A missing key leaves message or title null, and the labels then show empty text.
        this.message = bundle.getString(MESSAGE_KEY);
        this.title = bundle.getString(TITLE_KEY);
        viewMessage();
    }

    private void viewMessage() {
        this.lblTitle.setText(this.title);
        this.lblMessage.setText(this.message);
        // The message label is made visible here, whatever its visibility in the layout.
        this.lblMessage.setVisibility(View.VISIBLE);
    }
}
