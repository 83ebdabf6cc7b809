/*
 * Draws one fixed-column cell of the custom columns grid and turns its clicks into selection
 * toggles or chart navigation. The constructor inflates the layout, binds views and colors, then
 * injects services. FixedColumnAdapter then calls viewData for each position, which stores the
 * trade object that both click handlers later act on. The background shows the selection color for
 * a selected object, otherwise a company or sector shade.
 */
package com.soltevia.ui.custom_columns;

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
import com.soltevia.datasource.core_data.Company;
import com.soltevia.datasource.core_data.TradeObject;
import com.soltevia.datasource.virtual_trading.ScreenTradeObjectService;
import com.soltevia.datasource.watchlist.WatchListService;
import com.soltevia.ui.MainActivityEvents;
import com.soltevia.ui.charts.ChartFragment;
import com.soltevia.ui.components.MyTextView;
import com.soltevia.ui.marketwatch.MarketWatchFragment;

import org.greenrobot.eventbus.EventBus;

/**
 * Fixed first column cell of the custom columns market watch: symbol and name, and a chart button.
 */
public class FixedColumnRowView extends RelativeLayout {

    @BindView(R.id.fixed_column_row_layout)
    RelativeLayout layout;
    @BindView(R.id.fixed_column_symbol_label)
    MyTextView symbolLabel;
    @BindView(R.id.fixed_column_name_label)
    MyTextView nameLabel;

    @BindColor(R.color.market_watch_cell_background_color)
    int companyBackColor;
    @BindColor(R.color.market_watch_sector_row_background_color)
    int sectorBackColor;
    @BindColor(R.color.grid_row_selection_color)
    int selectionColor;

    /**
     * onChartClicked reads watchListService, and onRowClicked hands screenTradeObjectService to
     * the shared toggle.
     */
    public WatchListService watchListService;
    public ScreenTradeObjectService screenTradeObjectService;

    /**
     * Null until viewData runs; a recycled view keeps its previous object until it is rebound, so
     * a click acts on the last bound row.
     */
    private TradeObject tradeObject;

    public FixedColumnRowView(Context context) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.fixed_column_row, this);
        ButterKnife.bind(this, view);
        TcServices.inject(this);
    }

    /**
     * Should run before any click: both handlers pass on the stored trade object, which is null
     * before the first call.
     */
    void viewData(TradeObject tradeObject) {
        this.tradeObject = tradeObject;
        symbolLabel.setText(tradeObject.getSymbolFormatted());
        nameLabel.setText(tradeObject.getFormattedCompanyName());
        // Selection wins over the kind shading, e.g. a selected sector row gets selectionColor,
        // not sectorBackColor; any trade object that is not a Company takes the sector shade.
        if (tradeObject.isSelected())
            layout.setBackgroundColor(selectionColor);
        else
            layout.setBackgroundColor(tradeObject instanceof Company ? companyBackColor : sectorBackColor);
    }

    @OnClick(R.id.fixed_column_row_layout)
    void onRowClicked() {
        // Delegates to CustomColumnsRow's static toggle; this view does not repaint itself here,
        // and its background only changes on the next viewData call.
        CustomColumnsRow.toggleSelection(tradeObject, screenTradeObjectService);
    }

    @OnClick(R.id.fixed_column_chart_image)
    void onChartClicked() {
        // main chart with the market watch's list as context, as the chart icon of the plain rows
        EventBus.getDefault().postSticky(new MainActivityEvents.ShowFragment(new ChartFragment()));
        // Both events are sticky, so the chart fragment can still receive the data event once it
        // subscribes; the list is the view watch list keyed by MarketWatchFragment's simple class
        // name.
        EventBus.getDefault().postSticky(new ChartFragment.ChartFragmentEvent(
                watchListService.getViewWatchList(MarketWatchFragment.class.getSimpleName()), tradeObject));
    }
}
