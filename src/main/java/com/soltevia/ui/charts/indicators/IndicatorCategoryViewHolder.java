/*
 * Shows one indicator category header with its name and an arrow that turns to show the open or
 * closed state. The expanded flag lives on the IndicatorCategory model, not on the holder. bind
 * reads the flag, while expand and collapse animate the arrow and write the flag back. bind must
 * run before expand or collapse, because they write through the category that bind stores.
 */
package com.soltevia.ui.charts.indicators;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.thoughtbot.expandablerecyclerview.viewholders.GroupViewHolder;
import com.soltevia.R;
import com.soltevia.datasource.chart_data.indicators.IndicatorCategory;

public class IndicatorCategoryViewHolder extends GroupViewHolder {
    /**
     * Arrow angles in degrees: 0 when collapsed and 180 when expanded.
     */
    private static final float INITIAL_POSITION = 0.0f;
    private static final float ROTATED_POSITION = 180f;
    private final FrameLayout mArrowExpandImageView;
    private TextView categoryTextView;
    private IndicatorCategory indicatorCategory;
    public IndicatorCategoryViewHolder(View itemView) {
        super(itemView);
        categoryTextView = itemView.findViewById(R.id.indicator_category);
        mArrowExpandImageView = itemView.findViewById(R.id.iv_arrow_expand);
    }

    public void bind(IndicatorCategory group) {
        indicatorCategory = group;
        categoryTextView.setText(indicatorCategory.getIndicatorCategory().toString());
        // The rotation is set without animation because a recycled holder may still show another
        // category's arrow angle.
        mArrowExpandImageView.setRotation(indicatorCategory.expanded ? ROTATED_POSITION : INITIAL_POSITION);
    }

    @SuppressLint("ObjectAnimatorBinding")
    @Override
    public void expand() {
        animateExpand();
        indicatorCategory.expanded = true;
    }

    @Override
    public void collapse() {
        animateCollapse();
        indicatorCategory.expanded = false;
    }

    @SuppressLint("ObjectAnimatorBinding")
    private void animateExpand() {
        // Animates the arrow's rotation property from its current angle to 180 degrees over 150
        // ms; animateCollapse does the same back to 0.
        ObjectAnimator rotate =
                ObjectAnimator.ofFloat(mArrowExpandImageView, "rotation", ROTATED_POSITION);
        rotate.setDuration(150);
        rotate.start();
    }

    @SuppressLint("ObjectAnimatorBinding")
    private void animateCollapse() {
        ObjectAnimator rotate =
                ObjectAnimator.ofFloat(mArrowExpandImageView, "rotation", INITIAL_POSITION);
        rotate.setDuration(150);
        rotate.start();
    }
}
