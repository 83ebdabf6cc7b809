/*
 * Renders one position row's fixed column: the "SYMBOL - Company" text over an alternating
 * background, plus a Sell button. viewData stores the position. The Sell button turns that
 * position into a new SELL order for the same trade object and hands it to the buy/sell container
 * through sticky EventBus events.
 */
package com.soltevia.ui.virtual_trading;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.soltevia.R;
import com.soltevia.TcServices;
import com.soltevia.datasource.virtual_trading.VTOrder;
import com.soltevia.datasource.virtual_trading.VTOrderSide;
import com.soltevia.datasource.virtual_trading.VTPosition;
import com.soltevia.datasource.virtual_trading.VirtualTradingService;
import com.soltevia.ui.MainActivityEvents;
import com.soltevia.ui.components.ButtonWithCustomFont;
import com.soltevia.ui.components.MyTextView;

import org.greenrobot.eventbus.EventBus;

public class VTFixedPositionColumnRowView extends RelativeLayout {

    @BindView(R.id.vt_symbol_company_textview)
    MyTextView symbolCompanyTextView;
    @BindView(R.id.vt_sell_button)
    ButtonWithCustomFont sellBtn;
    public VirtualTradingService virtualTradingService;

    @BindView(R.id.fixed_column_layout)
    RelativeLayout layout;
    /**
     * Both interlacing colours are resolved once at bind time, so viewData only chooses between
     * two ints.
     */
    @BindColor(R.color.interlacing_color_dim)
    int interlacingColorDim;
    @BindColor(R.color.interlacing_color_bright)
    int interlacingColorBright;

    /**
     * Set by viewData; onSellClicked reads it, so Sell must not be pressed before the row has been
     * bound.
     */
    private VTPosition vtPosition;

    public VTFixedPositionColumnRowView(Context context) {
        super(context);
        // The only constructor, and it always runs init, so every instance has its views bound and
        // its services injected.
        init(context);
    }

    protected void init(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.vt_fixed_position_column_row, this);
        ButterKnife.bind(this, view);
        TcServices.inject(this);

    }

    void viewData(VTPosition vtPosition, int position) {

        // Position 5 gives 5 % 2 = 1 and the dim shade; position 4 gives 0 and the bright one.
        if (position % 2 != 0) {//odd row
            layout.setBackgroundColor(interlacingColorDim);
        }
        else {   //even row
            layout.setBackgroundColor(interlacingColorBright);
        }

        this.vtPosition = vtPosition;
        symbolCompanyTextView.setText(vtPosition.getTradeObject()
                .getSymbolFormatted().concat(" - " + vtPosition.getTradeObject().getFormattedCompanyName()));
    }

    @OnClick(R.id.vt_sell_button)
    public void onSellClicked() {
        // The container is requested first, then the order event and the ShowVtFragment event
        // follow; all three are sticky, so fragments created later still receive them. The order
        // is built fresh from the position's trade object with the flag false, as for a resubmit.
        VTBuySellContainerFragment vtBSContainerFragment = new VTBuySellContainerFragment();
        EventBus.getDefault().postSticky(new MainActivityEvents.ShowFragment(vtBSContainerFragment));
        final VTSellRequestFragment vtSellRequestFragment = new VTSellRequestFragment();
        EventBus.getDefault().postSticky(new VTSellRequestFragment.VTOrderSellRequestEvent(new VTOrder(VTOrderSide.SELL, vtPosition.getTradeObject()), false));
        EventBus.getDefault().postSticky(new VTBuySellContainerFragment.ShowVtFragment(vtSellRequestFragment,
                vtPosition.getTradeObject(), VTOrderSide.SELL, false)); //container will show the sell fragment
    }
}
