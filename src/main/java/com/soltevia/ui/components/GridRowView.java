/*
 * Provides an abstract base for grid rows that show selection through an animated coloured layer.
 * Subclasses supply that layer through getAnimationLayout; every setSelected call fetches it,
 * loads the selection animation, paints it with the current selection colour and then runs
 * onSelect or onDeSelect. The selection flag is kept here and read back by isSelected.
 */
package com.soltevia.ui.components;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.soltevia.R;

public abstract class GridRowView extends FrameLayout {

    /**
     * Own copy of the selected state; setSelected does not pass the value to super, so isSelected
     * reads this field instead.
     */
    private boolean mSelected;
    private int selectioColor;
    private Animation selectionAnimation;
    private LinearLayout animLayer;

    public GridRowView(@NonNull Context context) {
        super(context);
        xinit(context);
    }

    public GridRowView(@NonNull Context context,
                       @Nullable AttributeSet attrs) {
        super(context, attrs);
        xinit(context);
    }

    public GridRowView(@NonNull Context context,
                       @Nullable AttributeSet attrs,
                       int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        xinit(context);
    }

    /**
     * Returns the layer that is coloured and animated on selection; a null return skips colouring
     * and animation in setSelected.
     */
    protected abstract LinearLayout getAnimationLayout();

    public void setupToScreen(Configuration configuration) {

    }

    private void xinit(Context context) {
        // Default selection colour from resources; setSelectionColor replaces it.
        selectioColor = ContextCompat.getColor(getContext(), R.color.grid_row_selection_color);
    }

    public int getSelectionColor() {
        return selectioColor;
    }

    /**
     * The new colour is applied to the layer only on the next setSelected call.
     */
    public void setSelectionColor(int selectioColor) {
        this.selectioColor = selectioColor;
    }

    private void runAnimation() {
        if (animLayer != null) {
            animLayer.setVisibility(View.VISIBLE);
            animLayer.startAnimation(selectionAnimation);
        }
    }

    @Override
    public void setSelected(boolean selected) {
        mSelected = selected;
        // Fetches the layer again on every call and caches it in animLayer for runAnimation and
        // onDeSelect.
        if ((animLayer = getAnimationLayout()) != null) {
            selectionAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.anim_grid_row_selection);
            animLayer.setBackgroundColor(selectioColor);
        }

        if (selected) {
            onSelect();
        } else {
            onDeSelect();
        }
    }

    @Override
    public boolean isSelected() {
        return mSelected;
    }

    protected void onSelect() {
        runAnimation();
    }

    protected void onDeSelect() {
        // Hides the layer; animLayer is the one cached by the last setSelected call.
        animLayer.setVisibility(INVISIBLE);
    }
}
