/*
 * Shows support contact details in a dialog: working hours, working days and two phone numbers
 * from loaderService.aboutUsData, plus a close button and a text view that starts an email.
 * onCreateView injects, inflates and binds before touching any bound field. Sending mail builds a
 * send intent and hands it to an app chooser.
 */
package com.soltevia.ui.navigation.drawer;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.soltevia.R;
import com.soltevia.TcServices;
import com.soltevia.datasource.core_data.AuthenticatorService;
import com.soltevia.ui.components.MyTextView;
import com.soltevia.ui.fragments.BaseDialogFragment;

public class TechnicalSupportDialog extends BaseDialogFragment {

    @BindView(R.id.working_hours_text_view)
    MyTextView startDailyHour;

    @BindView(R.id.working_days_text_view)
    MyTextView workingDaily;

    @BindView(R.id.saudi_phone_number_text_view)
    MyTextView saudiNumber;

    @BindView(R.id.jordan_phone_number_text_view)
    MyTextView jordanNumber;

    @BindView(R.id.technical_close_button)
    Button closeButton;

    @BindView(R.id.send_us_message_text_view)
    MyTextView sendEmailTextView;

    public AuthenticatorService authenticatorService;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TcServices.inject(this);
        View view = inflater.inflate(R.layout.technical_support, container, true);
        ButterKnife.bind(this, view);
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        Typeface mTypeface;
        mTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/DroidSansArabic.ttf");
        closeButton.setTypeface(mTypeface);

        // These values are read once at creation, so later changes to aboutUsData do not reach a
        // dialog that is already open.
        startDailyHour.setText(loaderService.aboutUsData.workingHours);
        workingDaily.setText(loaderService.aboutUsData.workingDays);

        saudiNumber.setText(loaderService.aboutUsData.saudiPhoneNumber);
        jordanNumber.setText(loaderService.aboutUsData.jordanPhoneNumber);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        sendEmailTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendEmail();
            }
        });
        return view;
    }

    private void sendEmail() {
        // ACTION_SEND with EXTRA_EMAIL given as an array fills the recipient list in the app the
        // user picks.
        Intent intent = new Intent(Intent.ACTION_SEND);
        String[] to = { "support@vendor.example" };
        intent.putExtra(Intent.EXTRA_EMAIL, to);
        // The username goes in the subject line and the body starts empty.
        intent.putExtra(Intent.EXTRA_SUBJECT, userService.getUsername());
        intent.putExtra(Intent.EXTRA_TEXT, "");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        //need this to prompts email client only
        intent.setType("message/rfc822");
        // Wrapping the intent in a chooser makes the user pick an app each time; it is started
        // through the activity with request code 0.
        getActivity().startActivityForResult(Intent.createChooser(intent, "Choose an Email client :"), 0);
    }

}
