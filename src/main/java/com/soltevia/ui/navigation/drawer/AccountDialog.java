/*
 * Builds a dialog with one row per subscription, then appends a centered close button made in
 * code. The rows come from authenticatorService's subscription list; each is a
 * SubscribtionListItems that is added to containerLayout and then filled. The close button is
 * sized from dimension resources and dismisses the dialog. Inflating, binding and injection all
 * happen before the loop, which needs both containerLayout and authenticatorService.
 */
package com.soltevia.ui.navigation.drawer;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.soltevia.R;
import com.soltevia.TcServices;
import com.soltevia.datasource.core_data.AuthenticatorService;
import com.soltevia.datasource.user.SubscriptionInfo;
import com.soltevia.ui.fragments.BaseDialogFragment;

public class AccountDialog extends BaseDialogFragment {

    public AuthenticatorService authenticatorService;

    @BindView(R.id.sub_end_layout)
    LinearLayout containerLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sub_ends, container, true);
        ButterKnife.bind(this, view);
        TcServices.inject(this);
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        // Rows appear in list order; an empty list leaves only the close button.
        for (SubscriptionInfo subscriptionInformation : authenticatorService.subscriptionDataSource.subscriptionsArrayList) {
            SubscribtionListItems listItem = new SubscribtionListItems(getContext());
            containerLayout.addView(listItem);
            listItem.updateWithData(subscriptionInformation);
        }

        LinearLayout closeLayout = new LinearLayout(getActivity());
        closeLayout.setGravity(Gravity.CENTER);
        Button closeButton = new Button(getActivity());
        Typeface mTypeface;
        mTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/DroidSansArabic.ttf");
        closeButton.setTypeface(mTypeface);
        closeButton.setText(getActivity().getResources().getString(R.string.ar_close));
        // getDimension returns pixels, so dividing by density gives a dp count truncated to a
        // whole number, and the later lines convert it back to pixels. For a 100dp height at
        // density 2: 200px / 2 = 100, plus 7 gives 107dp, which becomes 214px.
        int width = (int) (getActivity().getResources().getDimension(R.dimen.nav_dialogs_close_button_width) / getActivity().getResources().getDisplayMetrics().density);
        int height = (int) (getActivity().getResources().getDimension(R.dimen.nav_dialogs_close_button_height) / getActivity().getResources().getDisplayMetrics().density) + 7;
        height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, height, getActivity().getResources().getDisplayMetrics());
        width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, width, getActivity().getResources().getDisplayMetrics());

        LinearLayout.LayoutParams closeButtonLP = new LinearLayout.LayoutParams(width, height);
        // setMargins takes raw pixels, so these gaps do not scale with screen density.
        closeButtonLP.setMargins(5, 10, 5, 20);
        closeButton.setLayoutParams(closeButtonLP);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // setTextSize(float) reads its argument as scaled pixels, so the dp count from the
        // dimension is applied in sp and also follows the user's font size setting.
        int fontSize = (int) (getActivity().getResources().getDimension(R.dimen.nav_dialogs_close_button_text_size) / getActivity().getResources().getDisplayMetrics().density);
        closeButton.setTextSize(fontSize);
        Drawable d = getActivity().getResources().getDrawable(R.drawable.nav_close_button_dialogs_background);
        closeButton.setBackground(d);
        closeButton.setTextColor(getResources().getColor(R.color.text_black_color));
        closeButton.setGravity(Gravity.CENTER);

        closeLayout.addView(closeButton);

        containerLayout.addView(closeLayout);

        return view;
    }
}
