/*
 * Builds one row of an order's action history. The row inflates its own layout into itself and
 * fills three text views from a VTOrderDetailsAction.
 */
package com.soltevia.ui.virtual_trading;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.soltevia.R;
import com.soltevia.datasource.virtual_trading.VTOrderDetailsAction;
import com.soltevia.ui.components.MyTextView;

public class VTOrderDetailsActionListItem extends LinearLayout
{
    @BindView(R.id.action_date_textview)
    MyTextView orderDateTextView;

    @BindView(R.id.desc_textview)
    MyTextView descTextView;

    @BindView(R.id.id_text_view)
    MyTextView idTextView;

    public VTOrderDetailsActionListItem(Context context)
    {
        super(context);
        // Inflate the layout
        LayoutInflater.from(getContext()).inflate(R.layout.vt_order_details_action_list_item, this);
        ButterKnife.bind(this);
    }

    public VTOrderDetailsActionListItem(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        // Inflate the layout
        LayoutInflater.from(getContext()).inflate(R.layout.vt_order_details_action_list_item, this);
        ButterKnife.bind(this);
    }

    /**
     * Needs the binding done in a constructor. The date and id are shown as returned, and the
     * action type through its toString.
     */
    public void updateWithAction(VTOrderDetailsAction action)
    {
        orderDateTextView.setText(action.getDate());
        descTextView.setText(action.getVTActionType().toString());
        idTextView.setText(action.getId());
    }
}
