/*
 * Shows a sticker category header with an expand arrow in an expandable list. bind sets the text
 * and sets the arrow rotation from the category's isExpanded flag without animation. expand and
 * collapse animate the arrow over 150 ms to 180 or 0 degrees and write the flag back, so a
 * recycled row shows the right state.
 */
package com.soltevia.ui.charts.technical_drawings;

import android.animation.ObjectAnimator;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.thoughtbot.expandablerecyclerview.viewholders.GroupViewHolder;
import com.soltevia.R;
import com.soltevia.ui.components.MyTextView;

public class StickerCategoryViewHolder extends GroupViewHolder {

     @BindView(R.id.category_textview)   MyTextView categoryTextView;
     @BindView(R.id.iv_arrow_expand)   FrameLayout mArrowExpandImageView;
    private StickerCategory stickerCategory;

    StickerCategoryViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this,itemView);
    }

    public void bind(StickerCategory category) {
        stickerCategory = category;
        categoryTextView.setText(stickerCategory.stickerCategoryName());
        mArrowExpandImageView.setRotation(stickerCategory.isExpanded?180:0);
    }

    /**
     * Needs bind to have run first; until then stickerCategory is null and the flag write throws.
     */
    @Override
    public void expand() {
        animateExpand();
        stickerCategory.isExpanded = true;
    }

    @Override
    public void collapse() {
        animateCollapse();
        stickerCategory.isExpanded = false;
    }

    private void animateExpand() {
        ObjectAnimator rotate = ObjectAnimator.ofFloat(mArrowExpandImageView, "rotation", 180f);
        rotate.setDuration(150);
        rotate.start();
    }

    private void animateCollapse() {
        ObjectAnimator rotate = ObjectAnimator.ofFloat(mArrowExpandImageView, "rotation", 0f);
        rotate.setDuration(150);
        rotate.start();
    }
}
