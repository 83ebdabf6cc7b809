/*
 * Inflates one filter row holding a label and a checkbox for a ZagOrderStatusGroupType, binds both
 * views with ButterKnife, and reacts when the user ticks the box. Selection is kept on the enum
 * constants themselves through setSelected and isSelected, so every row and the filter dialog read
 * the same state. Each user change is announced as a sticky CheckOrderType event on the default
 * EventBus. viewData must run before the first tap, because the listener uses the type it stores.
 */
package com.soltevia.ui.components;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.soltevia.R;
import com.soltevia.datasource.Zag.ZagOrderStatusGroupType;
import com.soltevia.ui.zag.ZagOrderFilterDialog;

import org.greenrobot.eventbus.EventBus;

/**class used for rendering a dropdown item
 * View used for binding Filters
 *
 */
public class MultiSelectionRowView extends FrameLayout {

    private ZagOrderStatusGroupType zagOrderStatusGroupType;
    @BindView(R.id.text)
    TextView mTextView;
    @BindView(R.id.checkbox)
    CheckBox mCheckBox;
    private int pos;
    private boolean binding;

    public MultiSelectionRowView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        // Inflating with this view as root attaches the layout to the FrameLayout, so the returned
        // view is this same view.
        View view = LayoutInflater.from(context).inflate(R.layout.multi_selection_spinner_items, this);
        ButterKnife.bind(this, view);
        mCheckBox.setOnCheckedChangeListener((CompoundButton compoundButton, boolean checked) -> {
            if (binding) {
                return;
            }
            // Position 0 acts as the select-all row: ticking or unticking it gives every listed
            // type the same state before this row's own type is set below.
            if (pos == 0) {
                ZagOrderStatusGroupType.All.setSelected(checked);

                ZagOrderStatusGroupType.Completed.setSelected(checked);
                ZagOrderStatusGroupType.Expired.setSelected(checked);
                ZagOrderStatusGroupType.Rejected.setSelected(checked);
                ZagOrderStatusGroupType.Cancelled.setSelected(checked);
                ZagOrderStatusGroupType.Suspended.setSelected(checked);
                ZagOrderStatusGroupType.Active.setSelected(checked);
                ZagOrderStatusGroupType.Pending.setSelected(checked);
                // The other rows are rebound without their listener, so their changes are posted here.
                for (ZagOrderStatusGroupType type : ZagOrderStatusGroupType.values())
                    if (type != ZagOrderStatusGroupType.All)
                        EventBus.getDefault().postSticky(new ZagOrderFilterDialog.CheckOrderType(type));
            }
            // Runs for every row, row 0 included, and posts this row's own type; the loop above
            // skips All, which is posted here when it is this row's type.
            zagOrderStatusGroupType.setSelected(checked);
            EventBus.getDefault().postSticky(new ZagOrderFilterDialog.CheckOrderType(zagOrderStatusGroupType));
        });
    }


    /**
     * pos and the type are assigned before setChecked. The listener is skipped while the checked
     * state is bound, so binding changes no selection and posts no event.
     */
    public void viewData(ZagOrderStatusGroupType zagOrderStatusGroupType, int pos) {
        this.pos = pos;
        this.zagOrderStatusGroupType = zagOrderStatusGroupType;
        mTextView.setText(zagOrderStatusGroupType.toString());
        binding = true;
        mCheckBox.setChecked(zagOrderStatusGroupType.isSelected());
        binding = false;
    }

}
