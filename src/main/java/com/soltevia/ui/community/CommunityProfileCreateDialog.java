/*
 * Shows a prompt dialog with a yes button and a continue text on a transparent window. Yes posts a
 * sticky request for the main activity to show a new CommunitySignUpFragment and then closes the
 * dialog. Continue only closes it. Both controls get a font loaded from the app's assets.
 */
package com.soltevia.ui.community;

import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.soltevia.R;
import com.soltevia.ui.MainActivityEvents;
import com.soltevia.ui.components.MyTextView;
import com.soltevia.ui.fragments.BaseDialogFragment;
import com.soltevia.utils.FontHelper;

import org.greenrobot.eventbus.EventBus;

public class CommunityProfileCreateDialog extends BaseDialogFragment
{
    @BindView(R.id.dialog_confirm_yes_button)Button btnYes;
    @BindView(R.id.community_continue_text_view)
    MyTextView continueTextView;

    public interface ConfirmDialogCb {
        void onYes();
        void onNo();
    }

    /**
     * The framework recreates dialog fragments through a public no-argument constructor.
     */
    public CommunityProfileCreateDialog() {
        // Empty constructor required
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.dialog_community_profile, container, false);
        ButterKnife.bind(this, view);

        // Removing the background and the default title
        getDialog().requestWindowFeature(STYLE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.argb(0, 0, 0, 0)));

        // Loaded from assets again each time the view is created.
        Typeface myFont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/DroidSansArabic.ttf");
        btnYes.setTypeface(myFont);
        continueTextView.setTypeface(myFont);

        btnYes.setOnClickListener((clickedView) -> {
                // Sticky, so the request is still delivered to a subscriber that registers after
                // the dialog has closed.
                EventBus.getDefault().postSticky(new MainActivityEvents.ShowFragment(new CommunitySignUpFragment()));
                dismiss();
        });

        continueTextView.setOnClickListener((clickedView) -> dismiss());
        // Runs after setTypeface(myFont), so any typeface FontHelper applies is the one btnYes
        // keeps.
        FontHelper.getInstance().setTypeface(btnYes, getContext());
        return view;
    }
}
