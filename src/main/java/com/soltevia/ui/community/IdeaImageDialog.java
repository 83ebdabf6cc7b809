/*
 * Shows one image, loaded with Glide, in a full-screen dialog on a black background with no title
 * bar. Registering in onStart delivers the sticky ShowImageDialog event. Its address is loaded
 * into imageView, and the event is then removed so it is not shown again.
 */
package com.soltevia.ui.community;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.soltevia.R;
import com.soltevia.ui.fragments.BaseDialogFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Shows an idea's image over the whole screen. The image address arrives as a sticky
 * ShowImageDialog event; tapping the close icon dismisses.
 */
public class IdeaImageDialog extends BaseDialogFragment {

    @BindView(R.id.idea_image_dialog_imageview)
    ImageView imageView;

    public IdeaImageDialog() {
        // Empty constructor required
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.idea_image_dialog, container, false);
        ButterKnife.bind(this, view);

        // Removes the dialog's title bar so the image gets the whole window.
        getDialog().requestWindowFeature(STYLE_NO_TITLE);
        // A black window background sits behind the image.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.BLACK));
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        fullParentLayout();
        // Registered after the view exists, so the pending image reaches imageView.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Unregistering on stop means no image events are received while the dialog is hidden.
        EventBus.getDefault().unregister(this);
    }

    @OnClick(R.id.idea_image_dialog_close)
    void onCloseClicked() {
        dismiss();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onShowImage(ShowImageDialog event) {
        // Glide loads the address into imageView asynchronously, using the image view's own
        // context.
        Glide.with(imageView.getContext()).load(event.thumbnailUrl).into(imageView);
        // Removed so a later dialog does not show the same image again.
        EventBus.getDefault().removeStickyEvent(event);
    }

    /**
     * Sticky event carrying the image address; it is posted before the dialog is shown, and the
     * dialog picks it up when it starts.
     */
    public static class ShowImageDialog {
        public final String thumbnailUrl;

        public ShowImageDialog(String thumbnailUrl) {
            this.thumbnailUrl = thumbnailUrl;
        }
    }
}
