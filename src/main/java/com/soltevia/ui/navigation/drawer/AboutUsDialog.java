/*
 * Shows a dialog with the app's revision, taken from the version string, and a close button that
 * uses a font asset and dismisses the dialog. onCreateView injects services, inflates and binds
 * the layout, then sets up the window before filling the views. Binding must come before any use
 * of revisionTextView or closeButton, because they are null until then.
 */
package com.soltevia.ui.navigation.drawer;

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
import com.soltevia.ui.components.MyTextView;
import com.soltevia.ui.fragments.BaseDialogFragment;
import com.soltevia.utils.VersionHelper;

public class AboutUsDialog extends BaseDialogFragment {

    @BindView(R.id.revision_number_text_view)
    MyTextView revisionTextView;

    @BindView(R.id.about_us_close_button)
    Button closeButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TcServices.inject(this);
        View view = inflater.inflate(R.layout.about_info_dialog, container, true);
        ButterKnife.bind(this, view);
        // A transparent window background lets the inflated layout's own shape show without the
        // default dialog frame.
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        //set revision text
        String buildString = VersionHelper.getVersion();
        // Expects at least one underscore in the version string; the part between the first and
        // second underscore is shown, so "4.1_2093" and "4.1_2093_b" both give "2093".
        String rev = buildString.split("_")[1];
        revisionTextView.setText(rev);
        Typeface mTypeface;
        mTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/DroidSansArabic.ttf");
        closeButton.setTypeface(mTypeface);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }

}
