/*
 * Row view for one OrderDetailsItems entry. The constructor inflates the row layout into this
 * LinearLayout and binds four text fields; updateWithAction then copies the item's extension,
 * market ticket id, quantity and price into them. A row can be filled again with another item,
 * since each call overwrites all four fields.
 */
package com.soltevia.ui.zag;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.soltevia.R;
import com.soltevia.datasource.Zag.OrderDetailsItems;
import com.soltevia.ui.components.MyTextView;

/**
 * Row for one fill of an order: extension, market ticket id, quantity and price.
 */
public class OrderItemsListItem extends LinearLayout {

    @BindView(R.id.zag_order_item_extension)
    MyTextView extensionTextView;

    @BindView(R.id.zag_order_item_ticket_id)
    MyTextView ticketIdTextView;

    @BindView(R.id.zag_order_item_quantity)
    MyTextView quantityTextView;

    @BindView(R.id.zag_order_item_price)
    MyTextView priceTextView;

    public OrderItemsListItem(Context context) {
        super(context);
        // Inflation must come before binding, because the lookups search this view's children for
        // the four ids.
        LayoutInflater.from(getContext()).inflate(R.layout.zag_order_details_items_row, this);
        ButterKnife.bind(this);
    }

    /**
     * Each call sets all four fields, so nothing from an earlier item remains on the row.
     */
    void updateWithAction(OrderDetailsItems item) {
        extensionTextView.setText(item.getOrderExtension());
        ticketIdTextView.setText(item.getMarketTicketId());
        quantityTextView.setText(item.getQuantity());
        priceTextView.setText(item.getPrice());
    }
}
