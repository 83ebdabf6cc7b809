/*
 * Shows one category-group header: its name and an expand arrow whose angle follows the group's
 * isExpanded flag. bind must run before expand or collapse, since both write to the group that
 * bind stored.
 */
package com.soltevia.ui.community;

import android.animation.ObjectAnimator;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.thoughtbot.expandablerecyclerview.viewholders.GroupViewHolder;
import com.soltevia.R;
import com.soltevia.datasource.community.IdeaCategoryGroup;
import com.soltevia.ui.components.MyTextView;

public class PublishCategoryViewHolder extends GroupViewHolder {
    @BindView(R.id.category_textview)
    MyTextView categoryTextView;

    @BindView(R.id.iv_arrow_expand)
    FrameLayout mArrowExpandImageView;
    private IdeaCategoryGroup categoryGroup;

    PublishCategoryViewHolder(View itemView) {

        super(itemView);
        ButterKnife.bind(this,itemView);
    }

    public void bind(IdeaCategoryGroup categoryGroup) {
        this.categoryGroup = categoryGroup;
        categoryTextView.setText(categoryGroup.categoryName());
        // The angle is set directly here, with no animation, so a reused row at once shows the
        // state of the group it now holds.
        mArrowExpandImageView.setRotation(this.categoryGroup.isExpanded ? 180f : 0f);
    }

    @Override
    public void expand() {
        animateExpand();
        // Recording the state on the group lets a later bind of a reused row draw the arrow the
        // same way.
        categoryGroup.isExpanded = true;
    }

    @Override
    public void collapse() {
        animateCollapse();
        categoryGroup.isExpanded = false;
    }

    private void animateExpand() {
        // Animates to an absolute angle, so repeated expands still end at 180 degrees instead of
        // adding up.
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
