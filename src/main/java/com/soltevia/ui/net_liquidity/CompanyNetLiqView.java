/*
 * Shows net liquidity for whichever trade object the company details screen links, through two
 * sticky, main-thread EventBus handlers. A link event replaces the shown object and shows the
 * image only when the object is a Company. Quote updates redraw only when they carry the object
 * already shown, so updates show nothing until a link has arrived.
 */
package com.soltevia.ui.net_liquidity;

import android.content.Context;
import android.util.AttributeSet;

import com.soltevia.datasource.core_data.Company;
import com.soltevia.datasource.core_data.TradeObjectEvents;
import com.soltevia.ui.company_details.CompanyDetailsEvents;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CompanyNetLiqView extends NetLiqView {

    public CompanyNetLiqView(Context context) {
        super(context);
    }

    public CompanyNetLiqView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CompanyNetLiqView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Sticky, so a link posted before this view registers is still delivered once it registers.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void linkTradeObject(CompanyDetailsEvents.LinkTradeObjectAndCompanyDetails event) {
        hideSelectCompanyMask();
        setTradeObject(event.tradeObject);
        viewData(this.tradeObject);

        if (event.tradeObject instanceof Company) {
            setImageVisibility(VISIBLE);
        } else {
            setImageVisibility(INVISIBLE);
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onNetLiqUpdate(TradeObjectEvents.UpdateTradeObjectWithQuoteDataEvent event) {
        // Updates for any other trade object are dropped.
        if (!event.tradeObject.equals(tradeObject)) {
            return;
        }

        viewData(event.tradeObject);
    }

}
