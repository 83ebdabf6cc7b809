/*
 * Shows one item of a list in a TextSwitcher, with arrow images that step backwards or forwards
 * and wrap at both ends. A list must be given with setArrayList or setActionsArrayList before any
 * arrow is tapped, since the click handlers index into it. Taps go through setSelectItem, which
 * animates the text and notifies the listener; setSelectIndex changes the text without animation
 * or notification. The slide direction of the animations follows the saved language.
 */
package com.soltevia.ui.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextSwitcher;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.soltevia.R;
import com.soltevia.datasource.core_data.SharedPreferencesUtils;
import com.soltevia.datasource.utils.Language;

import java.util.List;

public class HorizontalSliderView extends LinearLayout {
    @BindView(R.id.left_img)
    ImageView leftImgView;
    @BindView(R.id.right_img)
    ImageView rightImgView;
    @BindView(R.id.textSwitcher)
    TextSwitcher mSwitcher;
    private OnItemSelected onItemSelected;

    private List items;
    private Object selectItem;

    public HorizontalSliderView(Context context) {
        super(context);
        initView();
    }

    public HorizontalSliderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        ButterKnife.bind(this, LayoutInflater.from(getContext()).inflate(R.layout.horizontal_slider, this));
        mSwitcher.setInAnimation(getContext(), android.R.anim.slide_in_left);
        mSwitcher.setOutAnimation(getContext(), android.R.anim.slide_out_right);
        // The right arrow moves back one item; for items [A, B, C] with A selected, index 0 - 1 =
        // -1 fails the range test, the wrap branch matches, and C is selected.
        rightImgView.setOnClickListener(view -> {
            // Animations are set before the selection changes, so the following setText uses them.
            handleLeftImageSlideAnim();
            int selectIndex = items.indexOf(selectItem) - 1;
            if (selectIndex >= 0 && selectIndex < items.size()) {
                setSelectItem(items.get(selectIndex));
            } else if (items.indexOf(selectItem) == 0) {
                setSelectItem(items.get(items.size() - 1));
            }
        });
        // The left arrow moves forward one item; with C selected in [A, B, C], index 3 is out of
        // range, the wrap branch matches and A is selected.
        leftImgView.setOnClickListener(view -> {
            handleRightImageSlideAnim();
            int selectIndex = items.indexOf(selectItem) + 1;
            if (selectIndex < items.size()) {
                setSelectItem(items.get(selectIndex));
            } else if (items.indexOf(selectItem) == items.size() - 1) {
                setSelectItem(items.get(0));
            }

        });

    }

    public HorizontalSliderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public void setArrayList(final List items) {
        this.items = items;
        // Both list setters select the first item without notifying the listener, so the list must
        // not be empty.
        setSelectIndex(0);
    }

    public void setActionsArrayList(final List items) {
        this.items = items;
        setSelectIndex(0);
    }


    public void setSelectItem(Object selectItem) {
        this.selectItem = selectItem;
        // setText plays the switcher's animations, unlike setCurrentText in setSelectIndex.
        mSwitcher.setText(selectItem.toString());

        if (onItemSelected != null) {
            // The listener gets the position found by indexOf, which is the first match when the
            // list holds equal items.
            onItemSelected.onItemSelected(items.indexOf(selectItem), selectItem);
        }
    }

    public void setSelectIndex(int selectIndex) {
        this.selectItem = items.get(selectIndex);
        // Changes the text with no animation and no listener call.
        mSwitcher.setCurrentText(selectItem.toString());
    }
    public void setSelectIndexByItem(Object selectItem) {
        // The item must be in the list, since its index goes straight to setSelectIndex.
        int selectIndex=items.indexOf(selectItem);
        setSelectIndex(selectIndex);
    }

    public interface OnItemSelected {
        public void onItemSelected(int position, Object item);
    }

    public void setOnItemSelected(OnItemSelected onItemSelected) {
        this.onItemSelected = onItemSelected;
    }

    public Object getSelectItem() {
        return selectItem;
    }

    private void handleLeftImageSlideAnim() {
        //check Language
        if (SharedPreferencesUtils.getLanguage().equals(Language.ARABIC)) {
            mSwitcher.setInAnimation(getContext(), android.R.anim.slide_in_left);
            mSwitcher.setOutAnimation(getContext(), android.R.anim.slide_out_right);
        } else {
            mSwitcher.setInAnimation(getContext(), R.anim.slide_in_rightt);
            mSwitcher.setOutAnimation(getContext(), R.anim.slide_out_left);
        }
    }

    private void handleRightImageSlideAnim() {
        //check Language
        if (SharedPreferencesUtils.getLanguage().equals(Language.ARABIC)) {
            mSwitcher.setInAnimation(getContext(), R.anim.slide_in_rightt);
            mSwitcher.setOutAnimation(getContext(), R.anim.slide_out_left);
        } else {
            mSwitcher.setInAnimation(getContext(), android.R.anim.slide_in_left);
            mSwitcher.setOutAnimation(getContext(), android.R.anim.slide_out_right);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Only the two arrows change state; the value is not passed to super, so the layout's own
        // enabled flag stays as it was.
        rightImgView.setEnabled(enabled);
        leftImgView.setEnabled(enabled);
    }
}
