/*
 * A list row view that inflates a five-field layout into itself and fills each field with one text
 * from a single OrderTrail step. The constructor inflates and binds, so the fields are ready to
 * fill as soon as the row exists.
 */
package com.soltevia.ui.zag;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.soltevia.R;
import com.soltevia.datasource.Zag.OrderTrail;
import com.soltevia.ui.components.MyTextView;

/**
 * Row for one order trail step: date, action, quantity, price and status.
 */
public class OrderTrialListItem extends LinearLayout {

    @BindView(R.id.zag_order_trail_date)
    MyTextView dateTextView;

    @BindView(R.id.zag_order_trail_action)
    MyTextView actionTextView;

    @BindView(R.id.zag_order_trail_quantity)
    MyTextView quantityTextView;

    @BindView(R.id.zag_order_trail_price)
    MyTextView priceTextView;

    @BindView(R.id.zag_order_trail_status)
    MyTextView statusTextView;

    public OrderTrialListItem(Context context) {
        super(context);
        // Passing this as the root makes the layout's views children of the row. It must come
        // before the bind below, which looks the views up by id inside the row.
        LayoutInflater.from(getContext()).inflate(R.layout.zag_order_details_trail_row, this);
        ButterKnife.bind(this);
    }

    /**
     * Only the constructor binds the fields, so this may be called any number of times after
     * construction to reuse the row for another step.
     */
    void updateWithAction(OrderTrail orderTrail) {
        dateTextView.setText(orderTrail.getDate());
        actionTextView.setText(orderTrail.getAction());
        quantityTextView.setText(orderTrail.getQuantity());
        priceTextView.setText(orderTrail.getPrice());
        statusTextView.setText(orderTrail.getStatus());
    }
}
