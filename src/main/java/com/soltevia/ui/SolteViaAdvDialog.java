/*
 * Shows an image dialog. The image URL comes from a sticky event received while the dialog is
 * started, and Glide loads it into advImageView. Tapping the image posts a sticky request for the
 * login subscription dialog, and the close button dismisses. Registration lasts from onStart to
 * onStop, so a sticky event posted before the dialog starts still reaches fillMessageData once the
 * dialog registers.
 */
package com.soltevia.ui;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.soltevia.R;
import com.soltevia.ui.fragments.BaseDialogFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Ad dialog whose image URL arrives as a sticky SolteViaAdvDialogEvent.
 */
public class SolteViaAdvDialog extends BaseDialogFragment {

    @BindView(R.id.adv_image_view)
    ImageView advImageView;

    @OnClick({R.id.adv_image_view})
    public void showSubscriptionDialog() {
        // Posted as sticky so a subscriber that registers later still gets it; this dialog stays
        // open after the tap.
        EventBus.getDefault().postSticky(new MainActivityEvents.UserLoginSubscriptionDialog());
    }

    @OnClick({R.id.dialog_adv_close_button})
    public void closeDialog() {
        dismiss();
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        final View view = inflater
                .inflate(R.layout.adv_dialog, container, false);

        ButterKnife.bind(this, view);

        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.argb(0, 0, 0, 0)));

        return view;
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void fillMessageData(final SolteViaAdvDialogEvent event) {
        // The logo drawable shows while the image loads and again if the load fails.
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.logo_live_small)
                .error(R.drawable.logo_live_small);
        Glide.with(this)
                .load(event.imageUrl)
                .apply(options)
                .into(advImageView);
        // Removed once used, so the next registration does not load this URL again.
        EventBus.getDefault().removeStickyEvent(event);
    }

    public static class SolteViaAdvDialogEvent {
        public final String imageUrl;

        public SolteViaAdvDialogEvent(String imageUrl) {
            this.imageUrl = imageUrl;
        }
    }
}
