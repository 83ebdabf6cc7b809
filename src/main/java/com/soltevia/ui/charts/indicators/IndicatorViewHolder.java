/*
 * Binds one indicator row in an expandable list and handles a tap on it. On tap it looks the
 * indicator up by field key. If the user is free and the indicator is not, it posts a sticky event
 * asking for the login or subscription dialog. Otherwise it posts sticky events carrying the
 * indicator and a new IndicatorPanelDialog to show, then hides the category list.
 */
package com.soltevia.ui.charts.indicators;

import android.view.View;
import android.widget.TextView;

import com.thoughtbot.expandablerecyclerview.viewholders.ChildViewHolder;
import com.soltevia.R;
import com.soltevia.TcServices;
import com.soltevia.datasource.chart_data.ChartConfigurationService;
import com.soltevia.datasource.chart_data.IndicatorListItem;
import com.soltevia.datasource.chart_data.indicators.BaseIndicator;
import com.soltevia.datasource.freemium.UserService;
import com.soltevia.ui.MainActivityEvents;

import org.greenrobot.eventbus.EventBus;

import javax.inject.Inject;

public class IndicatorViewHolder extends ChildViewHolder {
    private TextView indicatorTextView;

    @Inject
    public UserService userService;

    @Inject
    public ChartConfigurationService chartConfigurationService;

    public IndicatorViewHolder(View itemView) {
        super(itemView);
        // Injection runs in the constructor so both services are set before any click listener
        // from bind can use them.
        TcServices.inject(this);
        indicatorTextView = itemView.findViewById(R.id.indicator);
    }

    public void bind(IndicatorListItem indicatorListItem) {
        indicatorTextView.setText(indicatorListItem.getDisplayName());
        indicatorTextView.setOnClickListener(view -> {
            BaseIndicator indicator = chartConfigurationService.getBasedIndicator(indicatorListItem.getFieldKey());

            final IndicatorPanelDialog indicatorPanelDialog = new IndicatorPanelDialog();

            if (userService.isFree() && !indicator.isFree()) {
                EventBus.getDefault().postSticky(new MainActivityEvents.UserLoginSubscriptionDialog());
            } else {
                // Both posts are sticky, so a subscriber that registers later still gets the
                // latest event of each type; the hide event below is not sticky and reaches only
                // current subscribers.
                EventBus.getDefault().postSticky(new IndicatorPanelDialog.IndicatorPanelDialogEvent(indicator, true));
                EventBus.getDefault().postSticky(new MainActivityEvents.ShowDialogFragment(indicatorPanelDialog));

                //close category list
                EventBus.getDefault().post(new IndicatorsByCategoriesListView.IndicatorByCategoryListHideEvent());
            }
        });
    }
}
