/*
 * A MiniChartView that inflates the company mini-chart layout and is driven by sticky EventBus
 * events. Chart data events go to its receiver only when they concern its own trade object, and a
 * link event sets the trade object and the fill color.
 */
package com.soltevia.ui.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.ButterKnife;

import com.soltevia.R;
import com.soltevia.TcServices;
import com.soltevia.datasource.core_data.ChartReceiverEvent;
import com.soltevia.ui.company_details.CompanyDetailsEvents;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CompanyMiniChartView extends MiniChartView {

    public CompanyMiniChartView(Context context) {
        super(context);
    }

    public CompanyMiniChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CompanyMiniChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    void init() {
        TcServices.inject(this);
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        View view = layoutInflater.inflate(R.layout.view_company_mini_chart, this);
        ButterKnife.bind(this, view);
    }

    /**
     * Sticky main-thread subscriptions also receive the most recent matching event when the
     * subscriber registers.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void updateExtractedData(ChartReceiverEvent.UpdateExtractedData extractedData) {
        // Matches by trade object equality rather than by symbol. chartDataReceiver must already
        // exist when a match arrives.
        if(extractedData.tradeObject.equals(tradeObject)) {
            chartDataReceiver.updateChartWithData(extractedData.extractedData);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void updateData(ChartReceiverEvent.UpdateData data) {
        if(data.tradeObject.equals(tradeObject)) {
            chartDataReceiver.updateChartWithData(data.data);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void linkTradeObject(CompanyDetailsEvents.LinkTradeObjectAndCompanyDetails event) {
        // setSymbol runs before tradeObject is read for the gaining color.
        setSymbol(event.tradeObject);
        setChartColor(tradeObject.isGaining());
    }
}
