/*
 * Shows a full-width, untitled dialog with a transparent window background. The dialog holds a
 * list of idea categories that PublishCategoriesAdapter fills from
 * communityService.ideaCategories(). The done button only dismisses; onDismiss then posts a
 * SelectedCategories event on the default EventBus, so listeners for that event run after each
 * close.
 */
package com.soltevia.ui.community;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.soltevia.R;
import com.soltevia.ui.fragments.BaseDialogFragment;

import org.greenrobot.eventbus.EventBus;

/**
 * Lets the user pick up to three idea categories, grouped as loaded from the server. The picks
 * are kept in communityService.selectedIdeas; closing the dialog in any way tells the publish
 * form to show them.
 */
public class PublishCategoriesDialog extends BaseDialogFragment {

    @BindView(R.id.publish_categories_recycler_view)
    RecyclerView recyclerView;

    public PublishCategoriesDialog() {
        // Empty constructor required
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.publish_categories_dialog, container, false);
        ButterKnife.bind(this, view);

        // This is done in onCreateView, before the dialog shows, because a window feature must be
        // requested before content is added. The transparent background leaves only the inflated
        // layout visible.
        getDialog().requestWindowFeature(STYLE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(new PublishCategoriesAdapter(getContext(), communityService.ideaCategories()));
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Sizing runs after super.onStart, which is where DialogFragment shows its dialog.
        fullParentWidthLayout();
    }

    @OnClick(R.id.publish_categories_done)
    void onDoneClicked() {
        dismiss();
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // The event is built with no arguments, so it only signals a close. super.onDismiss runs
        // first, and the post happens whether or not any pick changed.
        EventBus.getDefault().post(new PublishChartFragment.SelectedCategories());
    }
}
