/*
 * Displays one subscription row by inflating the sub_items layout into itself and showing a market
 * label and an end date. All three constructors repeat the same inflate, bind and inject steps, so
 * the row works whether it is built in code or from XML. updateWithData then fills the row.
 */
package com.soltevia.ui.navigation.drawer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.soltevia.R;
import com.soltevia.TcServices;
import com.soltevia.datasource.core_data.AuthenticatorService;
import com.soltevia.datasource.user.SubscriptionInfo;
import com.soltevia.ui.components.MyTextView;

public class SubscribtionListItems extends RelativeLayout {

    @BindView(R.id.sub_market)
    MyTextView marketName;

    @BindView(R.id.sub_end)
    MyTextView endDate;

    public AuthenticatorService authenticatorService;

    public SubscribtionListItems(Context context) {
        super(context);
        // Inflating with this as root attaches the children to this layout, and bind(this) then
        // finds them among the row's own children.
        LayoutInflater.from(context).inflate(R.layout.sub_items, this);
        ButterKnife.bind(this);
        TcServices.inject(this);
    }

    public SubscribtionListItems(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.sub_items, this);
        ButterKnife.bind(this);
        TcServices.inject(this);
    }

    public SubscribtionListItems(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.sub_items, this);
        ButterKnife.bind(this);
        TcServices.inject(this);
    }

    public void updateWithData(SubscriptionInfo market) {
        // The market id is looked up in marketsIdWithArabicMap; an id absent from the map yields
        // null, which shows as empty text.
        marketName.setText(authenticatorService.subscriptionDataSource.marketsIdWithArabicMap.get(market.getMarketId()));
        endDate.setText(market.getEndDailyDate());
        invalidate();
    }
}
