/*
 * A toggle control showing a check box image and a label that switches between select all and
 * remove all. The constructors inflate the layout into the button and bind its children and
 * drawables. setSelectedAll updates the image, the text and the stored flag together. performClick
 * flips the flag before the normal click handling runs.
 */
package com.soltevia.ui.watchlist;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.soltevia.R;
import com.soltevia.ui.components.MyTextView;

public class SelectAllButton extends LinearLayout {

    @BindView(R.id.select_all_text)
    MyTextView selectAllText;

    @BindView(R.id.select_all_image)
    FrameLayout allCompaniesImage;

    @BindDrawable(R.drawable.checked)
    Drawable checkedDrawable;

    @BindDrawable(R.drawable.un_checked)
    Drawable unCheckedDrawable;

    /**
     * False at construction; the image and text match it only after setSelectedAll has been
     * called.
     */
    private boolean selectedAll;

    public SelectAllButton(Context context) {
        super(context);
        init(context);
    }

    public SelectAllButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SelectAllButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.select_all_button, this);
        ButterKnife.bind(this,rootView);
    }

    public void setSelectedAll(boolean isSelectedAll) {
        // true shows the checked drawable with the remove_all text; false shows the unchecked
        // drawable with the select_all text.
        allCompaniesImage.setBackground(isSelectedAll ? checkedDrawable : unCheckedDrawable);
        selectAllText.setText(isSelectedAll ?  R.string.remove_all: R.string.select_all);
        selectedAll = isSelectedAll;
    }

    @Override
    public boolean performClick() {
        // The state flips before super.performClick, so a click listener that reads isSelectedAll
        // sees the new value.
        setSelectedAll(!isSelectedAll());
        return super.performClick();
    }

    public boolean isSelectedAll() {
        return selectedAll;
    }
}
