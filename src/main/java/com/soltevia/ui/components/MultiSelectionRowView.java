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

    public MultiSelectionRowView(Context context) {
        super(context);
        init(context);
    }

    /**
     * Inflates the row layout into this view and binds mTextView and mCheckBox. Both must exist
     * before the listener and viewData use them.
     */
    private void init(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.multi_selection_spinner_items, this);
        ButterKnife.bind(this, view);
        mCheckBox.setOnCheckedChangeListener((CompoundButton compoundButton, boolean checked) -> {
            // The row at position 0 acts as "select all". It sets All and every other group type
            // to the same checked state.
            if (pos == 0) {
                ZagOrderStatusGroupType.All.setSelected(checked);

                ZagOrderStatusGroupType.Completed.setSelected(checked);
                ZagOrderStatusGroupType.Expired.setSelected(checked);
                ZagOrderStatusGroupType.Rejected.setSelected(checked);
                ZagOrderStatusGroupType.Cancelled.setSelected(checked);
                ZagOrderStatusGroupType.Suspended.setSelected(checked);
                ZagOrderStatusGroupType.Active.setSelected(checked);
                ZagOrderStatusGroupType.Pending.setSelected(checked);

            }
            zagOrderStatusGroupType.setSelected(checked);
            // The event is posted as sticky, so a subscriber that registers later still receives
            // the last change.
            EventBus.getDefault().postSticky(new ZagOrderFilterDialog.CheckOrderType(zagOrderStatusGroupType));
        });
    }


    /**
     * pos and the type are assigned before setChecked, because setChecked runs the listener when
     * the state differs, and the listener reads both fields.
     */
    public void viewData(ZagOrderStatusGroupType zagOrderStatusGroupType, int pos) {
        this.pos = pos;
        this.zagOrderStatusGroupType = zagOrderStatusGroupType;
        mTextView.setText(zagOrderStatusGroupType.toString());
        mCheckBox.setChecked(zagOrderStatusGroupType.isSelected());
    }

}
