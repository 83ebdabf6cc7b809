/*
 * Shows a compact price chart for one trade object, with four period buttons, high, low and
 * last-price lines, and a live feed. A load starts from setSymbol, initChartWithData or a period
 * click. loadChartData requests history for the current period and interval. fillPacketsData
 * rebuilds the points and the three lines, sizes the time axis, and then startRealTimeUpdates
 * replaces the single ChartDataReceiver, whose updateChart calls extend or overwrite the last
 * point. Every constructor runs the subclass's init and then initChart, which uses the bound
 * views. Attaching to a window re-subscribes to the event bus and restarts a stopped feed, and
 * detaching stops it.
 */
package com.soltevia.ui.charts;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import butterknife.BindColor;
import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.OnClick;

import com.welrorel.stockchart.Area;
import com.welrorel.stockchart.Gradient;
import com.welrorel.stockchart.PointsAdapter;
import com.welrorel.stockchart.StockChartView;
import com.welrorel.stockchart.points.AbstractPoint;
import com.welrorel.stockchart.points.Point1;
import com.welrorel.stockchart.renderers.FillAreaRenderer;
import com.welrorel.stockchart.series.HorizontalLineSeries;
import com.welrorel.stockchart.series.LineSeries;
import com.soltevia.R;
import com.soltevia.datasource.chart_data.ChartDataReceiver;
import com.soltevia.datasource.chart_data.DataRequest;
import com.soltevia.datasource.chart_data.Packet;
import com.soltevia.datasource.core_data.ChartUpdater;
import com.soltevia.datasource.core_data.LoaderService;
import com.soltevia.datasource.core_data.MarketStreamerServices;
import com.soltevia.datasource.core_data.MultiMarketService;
import com.soltevia.datasource.core_data.TradeObject;
import com.soltevia.datasource.core_data.TradeObjectsService;
import com.soltevia.datasource.user.UserTrackingService;
import com.soltevia.datasource.watchlist.WatchList;
import com.soltevia.datasource.watchlist.WatchListService;
import com.soltevia.ui.MainActivityEvents;
import com.soltevia.ui.components.LoadingView;
import com.soltevia.ui.marketwatch.MarketWatchFragment;

import java.util.Calendar;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;

public abstract class MiniChartView extends RelativeLayout implements View.OnClickListener, ChartDataReceiver.RealTimeChartListener {
    @BindView(R.id.view_mini_chart_button)
    ImageView btnChart;
    @BindView(R.id.view_mini_chart_window)
    StockChartView chartView;
    @BindView(R.id.view_loading_mask)
    LoadingView loadingView;
    @BindView(R.id.layout_loading_mask)
    RelativeLayout waitingMask;
    @BindView(R.id.view_mini_chart_day_interval_label)
    Button lblDayPeriod;
    @BindView(R.id.view_mini_chart_month_interval_label)
    Button lblMonthPeriod;
    @BindView(R.id.view_mini_chart_3month_interval_label)
    Button lbl3MonthsPeriod;
    @BindView(R.id.view_mini_chart_year_interval_label)
    Button lblYearPeriod;
    @BindView(R.id.view_select_company_mask)
    View selectCompanyMask;
    @BindColor(R.color.market_general_index_labels_color)
    int labelColor;
    @BindColor(R.color.white_color)
    int selectedLabelColor;
    @BindDrawable(R.drawable.mini_chart_periods_background)
    Drawable unSelectDrawable;
    @BindDrawable(R.drawable.mini_chart_periods_background_selected)
    Drawable selectedDrawable;
    /**
     * Defaults match the day button, which initChart makes the selected button; each period click
     * replaces both from the button's tag.
     */
    protected Period period = Period._1day;
    protected Interval interval = Interval._1min;
    protected LineSeries series;
    protected Area mainArea;
    /**
     * Starting values for the high and low lines. fillPacketsData resets them to these before each
     * scan so that loaded prices replace them, and updateChart only ever widens them.
     */
    protected HorizontalLineSeries highLine = new HorizontalLineSeries(Double.MIN_VALUE);
    protected HorizontalLineSeries lowLine = new HorizontalLineSeries(Double.MAX_VALUE);
    protected HorizontalLineSeries priceLine = new HorizontalLineSeries(Double.MAX_VALUE);
    protected TradeObject tradeObject;
    protected boolean gaining = true;
    /**
     * Button that setSymbol highlights again after resetting all four, so a new symbol keeps the
     * period chosen last.
     */
    protected Button selectedButton;
    public LoaderService loaderService;
    public TradeObjectsService tradeObjectsService;
    public WatchListService watchListService;
    public MarketStreamerServices marketStreamerServices;
    public MultiMarketService multiMarketService;
    public UserTrackingService userTrackingService;
    /**
     * Feed currently registered with ChartUpdater, or null before the first load.
     * startRealTimeUpdates stops and removes the previous one before creating a new one, so this
     * field holds at most one live feed.
     */
    protected ChartDataReceiver chartDataReceiver;

    /**
     * Every constructor runs init before initChart, because initChart reads chartView and
     * lblDayPeriod, which init must have bound.
     */
    public MiniChartView(Context context) {
        super(context);
        this.init();
        initChart();
    }

    public MiniChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.init();
        initChart();
    }

    public MiniChartView(Context context, AttributeSet attrs,
                         int defStyle) {
        super(context, attrs, defStyle);
        this.init();
        initChart();
    }

    /**
     * Opens the full chart. Both events are posted sticky, so a ChartFragment that subscribes
     * later still receives the watch list and trade object; the show-fragment event goes first. A
     * trade object must be set, since its symbol is read for tracking.
     */
    @OnClick(R.id.view_mini_chart_button)
    public void expandChartFragment() {
        WatchList watchList = watchListService.getViewWatchList(MarketWatchFragment.class.getSimpleName());
        EventBus.getDefault().postSticky(new MainActivityEvents.ShowFragment(new ChartFragment()));
        EventBus.getDefault().postSticky(new ChartFragment.ChartFragmentEvent(watchList, tradeObject));
        userTrackingService.execute("mini-chart-view", "show-chart", tradeObject.getSymbol());
    }

    /**
     * Subclass hook run first in each constructor; it must bind the annotated views before
     * initChart uses them.
     */
    abstract void init();

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A feed stopped in onDetachedFromWindow starts again before register delivers the sticky
        // updates to it, and the data missed meanwhile is loaded again.
        if (chartDataReceiver != null) {
            // Cleared first so startRealTimeUpdates does not stop and remove the receiver a second
            // time, which onDetachedFromWindow already did.
            chartDataReceiver = null;
            startRealTimeUpdates(null);
            loadChartData();
        }
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unsubscribes and stops the feed but keeps the receiver object; its non-null value tells
        // onAttachedToWindow to restart the feed on reattach.
        EventBus.getDefault().unregister(this);
        if (chartDataReceiver != null) {
            chartDataReceiver.stopChartDataSource();
            ChartUpdater.removeChartDataReceiver(chartDataReceiver);
        }
        super.onDetachedFromWindow();
    }

    /**
     * Builds the single main area with hidden axes and outlines, then adds the filled price series
     * and the three horizontal lines, all tied to that area by its name. Later loads only change
     * points and line values.
     */
    private void initChart() {
        selectedButton = lblDayPeriod;
        // Any existing areas are cleared so MAIN.AREA is the only one and the series' area name
        // resolves to it.
        chartView.getAreas().clear();
        chartView.setClearColor(ContextCompat.getColor(getContext(), R.color.company_details_view_background_color));
        chartView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.company_details_view_background_color));
        mainArea = chartView.addArea();
        mainArea.setName("MAIN.AREA");
        mainArea.getPlot().getAppearance().setOutlineWidth(-1);
        mainArea.getAppearance().setOutlineWidth(-1);
        mainArea.getAppearance().setAllColors(Color.TRANSPARENT);
        mainArea.getAppearance().setPrimaryFillColor(getResources().getColor(R.color.mini_chart_background_color));

        series = new LineSeries();
        series.setAreaName(mainArea.getName());
        highLine.setAreaName(mainArea.getName());
        lowLine.setAreaName(mainArea.getName());
        priceLine.setAreaName(mainArea.getName());
        chartView.getSeries().add(series);
        chartView.getSeries().add(highLine);
        chartView.getSeries().add(lowLine);
        chartView.getSeries().add(priceLine);
        series.setRenderer(new FillAreaRenderer());
        highLine.getRenderer().getAppearance().setOutlineColor(ContextCompat.getColor(getContext(), R.color.green_chart_annotation_color));
        lowLine.getRenderer().getAppearance().setOutlineColor(ContextCompat.getColor(getContext(), R.color.red_chart_annotation_color));
        priceLine.getRenderer().getAppearance().setOutlineColor(ContextCompat.getColor(getContext(), R.color.white_chart_annotation_color));
        // Font size and annotation height are read with TypedValue.getFloat, so both resources
        // must be stored as floats, not as dimensions.
        TypedValue typedValue = new TypedValue();
        getResources().getValue(R.dimen.mini_chart_annotation_font_size, typedValue, true);
        float fontSize = typedValue.getFloat();
        lowLine.getRenderer().getAppearance().getFont().setSizeInDips(fontSize);
        highLine.getRenderer().getAppearance().getFont().setSizeInDips(fontSize);
        priceLine.getRenderer().getAppearance().getFont().setSizeInDips(fontSize);
        lowLine.getRenderer().getAppearance().getFont().setColor(Color.WHITE);
        highLine.getRenderer().getAppearance().getFont().setColor(Color.WHITE);
        priceLine.getRenderer().getAppearance().getFont().setColor(getResources().getColor(R.color.black_color));
        TypedValue typedValue1 = new TypedValue();
        getResources().getValue(R.dimen.mini_chart_annotation_height, typedValue1, true);
        float rectHeight = typedValue1.getFloat();

        lowLine.setRectHeight(rectHeight);
        highLine.setRectHeight(rectHeight);
        priceLine.setRectHeight(rectHeight);
        chartView.setHorizontalScrollBarEnabled(false);
        mainArea.getPlot().getAppearance().setFillColors(getResources().getColor(R.color.mini_chart_background_color));
        mainArea.getBottomAxis().setLinesCount(0);

        // Automatic ranging of the time axis starts off, matching the default one-day selection;
        // onClick switches it per period, and resetChartMinMaxValues sets its bounds after each
        // load.
        mainArea.getBottomAxis().getAxisRange().setAuto(false);
        series.getRenderer().getAppearance().setOutlineColor(Color.argb(255, 254, 254, 254));
        series.getRenderer().getAppearance().setPrimaryFillColor(getResources().getColor(R.color.mini_chart_green_primary_color));
        series.getRenderer().getAppearance().setSecondaryFillColor(getResources().getColor(R.color.mini_chart_green_secondary_color));
        series.getRenderer().getAppearance().setOutlineColor(getResources().getColor(R.color.mini_chart_outline_color_green));
        series.getRenderer().getAppearance().setGradient(Gradient.LINEAR_VERTICAL);
        mainArea.getRightAxis().setLinesCount(0);

        mainArea.getBottomAxis().getAxisRange().setAuto(false);
        mainArea.setAllAxesVisible(false);
        chartView.invalidate();
    }

    // Each period button's tag holds "period;interval"
    @Override
    @OnClick({R.id.view_mini_chart_day_interval_label, R.id.view_mini_chart_month_interval_label,
            R.id.view_mini_chart_3month_interval_label, R.id.view_mini_chart_year_interval_label})
    public void onClick(View v) {
        // Clears all highlights, then highlights the clicked button. The tag's two parts go to
        // Period.valueOf and Interval.valueOf, so they must equal constant names exactly or an
        // IllegalArgumentException is thrown. Only the day button turns automatic time-axis
        // ranging off. A view that matches none of the four leaves all buttons unhighlighted.
        resetButtonsColos();
        if (v.equals(lblDayPeriod)) {
            mainArea.getBottomAxis().getAxisRange().setAuto(false);
            String[] periods = v.getTag().toString().split(";");
            lblDayPeriod.setTextColor(selectedLabelColor);
            lblDayPeriod.setBackground(selectedDrawable);
            period = Period.valueOf(periods[0]);
            interval = Interval.valueOf(periods[1]);
            // Period and interval must be set before loadChartData, which reads them to build the
            // request.
            loadChartData();
            selectedButton = lblDayPeriod;
        } else if (v.equals(lblMonthPeriod)) {
            mainArea.getBottomAxis().getAxisRange().setAuto(true);
            String[] periods = v.getTag().toString().split(";");
            lblMonthPeriod.setTextColor(selectedLabelColor);
            lblMonthPeriod.setBackground(selectedDrawable);
            period = Period.valueOf(periods[0]);
            interval = Interval.valueOf(periods[1]);
            loadChartData();
            selectedButton = lblMonthPeriod;
        } else if (v.equals(lbl3MonthsPeriod)) {
            mainArea.getBottomAxis().getAxisRange().setAuto(true);
            String[] periods = v.getTag().toString().split(";");
            lbl3MonthsPeriod.setTextColor(selectedLabelColor);
            lbl3MonthsPeriod.setBackground(selectedDrawable);
            period = Period.valueOf(periods[0]);
            interval = Interval.valueOf(periods[1]);
            loadChartData();
            selectedButton = lbl3MonthsPeriod;
        } else if (v.equals(lblYearPeriod)) {
            mainArea.getBottomAxis().getAxisRange().setAuto(true);
            String[] periods = v.getTag().toString().split(";");
            lblYearPeriod.setTextColor(selectedLabelColor);
            lblYearPeriod.setBackground(selectedDrawable);
            period = Period.valueOf(periods[0]);
            interval = Interval.valueOf(periods[1]);
            loadChartData();
            selectedButton = lblYearPeriod;
        }
    }

    /**
     * Puts all four buttons back to the unselected text color and background; callers then
     * highlight one.
     */
    private void resetButtonsColos() {
        lblDayPeriod.setTextColor(labelColor);
        lblMonthPeriod.setTextColor(labelColor);
        lbl3MonthsPeriod.setTextColor(labelColor);
        lblYearPeriod.setTextColor(labelColor);
        lblDayPeriod.setBackground(unSelectDrawable);
        lblMonthPeriod.setBackground(unSelectDrawable);
        lbl3MonthsPeriod.setBackground(unSelectDrawable);
        lblYearPeriod.setBackground(unSelectDrawable);
    }

    /**
     * The mask stays visible until fillPacketsData calls stopLoading after the data arrives.
     */
    private void startLoading() {
        waitingMask.setVisibility(VISIBLE);
    }

    private void stopLoading() {
        waitingMask.setVisibility(GONE);
    }

    /**
     * Needs a trade object; loadChartData checks for one before calling this.
     */
    public String getSymbol() {
        return tradeObject.getSymbol();
    }

    /**
     * Keeps the current period and interval: after clearing the buttons it highlights
     * selectedButton again and loads history for the new symbol.
     */
    public void setSymbol(TradeObject tradeObject) {
        this.tradeObject = tradeObject;
        resetButtonsColos();
        selectedButton.setTextColor(selectedLabelColor);
        selectedButton.setBackground(selectedDrawable);
        loadChartData();
    }

    /**
     * Does nothing until a trade object is set. Otherwise it shows the loading mask and asks the
     * loader for history of the current period and interval in the symbol's market, with
     * fillPacketsData receiving the result. Each load also records the period for tracking.
     */
    private void loadChartData() {
        if (tradeObject == null) {
            return;
        }
        startLoading();
        String symbol = getSymbol();

        DataRequest dataRequest = new DataRequest(symbol, period.getServerSide(), interval.getServerSide(), tradeObject.getMarketAbbr());
        loaderService.downloadHistoricalDataForChart(dataRequest, this::fillPacketsData, null);
        userTrackingService.execute("mini-chart-view", "change-duration", period.toString());
    }

    /**
     * Rebuilds the series from a fresh history result. Clearing the adapter first keeps old points
     * out of the new period. On an empty result the three lines are hidden and a feed is started
     * with no seed packet.
     */
    private void fillPacketsData(JSONArray jsonArray) {
        Packet[] packets = Packet.getPackets(jsonArray);
        PointsAdapter pointAdapter = (PointsAdapter) series.getPointAdapter();
        pointAdapter.clear();
        highLine.setVisible(true);
        lowLine.setVisible(true);
        priceLine.setVisible(true);
        if (packets.length <= 0) {
            stopLoading();
            highLine.setVisible(false);
            lowLine.setVisible(false);
            priceLine.setVisible(false);
            chartView.invalidate();
            startRealTimeUpdates(null);
            return;
        }
        // High and low restart from their sentinels so values from the previous symbol or period
        // do not stay in range.
        highLine.setValue(Double.MIN_VALUE);
        lowLine.setValue(Double.MAX_VALUE);
        for (Packet packet : packets) {
            // In one-minute data the first point takes the open price, so the line starts where
            // the session opened; every other point uses the close. For example, a first bar
            // opening at 10.0 and closing at 10.4 plots 10.0.
            double value = packet.equals(packets[0]) && interval.equals(Interval._1min) ? packet.getOpen() : packet.getClose();
            if (highLine.getValue() < value) {
                highLine.setValue(value);
            }
            if (lowLine.getValue() > value) {
                lowLine.setValue(value);
            }
            // Overwritten on each pass, so after the loop the price line sits on the last value.
            priceLine.setValue(value);
            Point1 point = new Point1(value);
            // The timestamp in milliseconds becomes the point ID, which updateChart compares to
            // decide between replacing the last point and appending a new one.
            point.setID(packet.getDate().getTime());
            pointAdapter.add(point);
        }
        // Margin and axis bounds are set after all points are in, because both depend on the
        // loaded values and their count.
        resetChartMargin();
        resetChartMinMaxValues(packets[packets.length - 1], packets.length);
        chartView.invalidate();
        // The feed is seeded with the first packet and started before the mask is hidden.
        startRealTimeUpdates(packets[0]);
        stopLoading();
    }

    /**
     * Replaces the active feed. The old receiver is stopped and removed from ChartUpdater, and
     * then a new one is built with the current interval and the seed packet and added. The seed
     * packet is null on an empty result or a reattach. A trade object is needed, since getSymbol
     * reads it.
     */
    private void startRealTimeUpdates(Packet packet) {
        if (getSymbol() != null) {
            if (chartDataReceiver != null) {
                chartDataReceiver.stopChartDataSource();
                ChartUpdater.removeChartDataReceiver(chartDataReceiver);
            }
            chartDataReceiver = new ChartDataReceiver(this, tradeObject, interval, packet, marketStreamerServices);
            ChartUpdater.addChartDataReceiver(chartDataReceiver);
        }
    }

    public void hideSelectCompanyMask() {
        selectCompanyMask.setVisibility(View.GONE);
    }

    public void showSelectCompanyMask() {
        selectCompanyMask.setVisibility(View.VISIBLE);
    }

    /**
     * A packet whose timestamp equals the last point's ID overwrites that point in place (the bar
     * is still forming); otherwise it is appended. On an empty series the point is added as the
     * first one.
     */
    @Override
    public void updateChart(Packet packet) {
        Point1 point = new Point1(packet.getClose());
        point.setID(packet.getDate().getTime());
        PointsAdapter pointAdapter = (PointsAdapter) series.getPointAdapter();
        if (pointAdapter.getPointCount() > 0) {
            AbstractPoint abstractPoint = pointAdapter.getPointAt(pointAdapter.getPointCount() - 1);

            Object id = abstractPoint.getID();

            if (id.equals(point.getID())) {
                abstractPoint.setValues(point.getValues());
            } else {
                pointAdapter.add(point);
            }
        } else {
            pointAdapter.add(point);
        }

        // High and low only widen with live prices, while the price line follows the latest close.
        if (highLine.getValue() < packet.getClose()) {
            highLine.setValue(packet.getClose());
        }
        if (lowLine.getValue() > packet.getClose()) {
            lowLine.setValue(packet.getClose());
        }

        priceLine.setValue(packet.getClose());
        chartView.invalidate();
    }

    /**
     * Hides the company-selection mask and loads the new object. Only the day button is
     * highlighted here; period and interval keep their current values, which stay one day and one
     * minute until a period is clicked.
     */
    public void initChartWithData(TradeObject tradeObject) {
        hideSelectCompanyMask();
        this.tradeObject = tradeObject;
        lblDayPeriod.setTextColor(selectedLabelColor);
        lblDayPeriod.setBackground(selectedDrawable);
        loadChartData();
    }

    /**
     * Skips work when the direction is unchanged. gaining starts true, matching the green colors
     * set by initChart, so a first call with true does nothing.
     */
    public void setChartColor(boolean isGain) {
        if (this.gaining == isGain) {
            return;
        }
        this.gaining = isGain;
        if (gaining) {
            series.getRenderer().getAppearance().setPrimaryFillColor(getResources().getColor(R.color.mini_chart_green_primary_color));
            series.getRenderer().getAppearance().setSecondaryFillColor(getResources().getColor(R.color.mini_chart_green_secondary_color));
            series.getRenderer().getAppearance().setOutlineColor(getResources().getColor(R.color.mini_chart_outline_color_green));
        } else {
            series.getRenderer().getAppearance().setPrimaryFillColor(getResources().getColor(R.color.mini_chart_red_primary_color));
            series.getRenderer().getAppearance().setSecondaryFillColor(getResources().getColor(R.color.mini_chart_red_secondary_color));
            series.getRenderer().getAppearance().setOutlineColor(getResources().getColor(R.color.mini_chart_outline_color_red));
        }
    }

    /**
     * The margin comes from a float resource; resetAutoValues then recomputes the price axis from
     * the points just loaded.
     */
    private void resetChartMargin() {
        TypedValue typedValue = new TypedValue();
        getResources().getValue(R.dimen.mini_chart_top_bottom_margin, typedValue, true);
        float margin = typedValue.getFloat();
        mainArea.getRightAxis().getAxisRange().setMargin(margin);
        mainArea.getRightAxis().getAxisRange().resetAutoValues();
    }

    /**
     * For intervals other than one minute, the time axis spans exactly the loaded points, from 0
     * to count. For one-minute data it is stretched to the whole session, scaling the time from
     * open to the last packet up to the session length. For example, a 300-minute session with 60
     * points and a last packet 60 minutes after open gives 300 × 60000 × 60 / 3600000 = 300, which
     * leaves room for the rest of the day.
     */
    private void resetChartMinMaxValues(Packet packet, int count) {
        if (!interval.equals(Interval._1min)) {
            mainArea.getBottomAxis().getAxisRange().setMaxMinValues(count, 0);
        } else {
            long openTime = getMarketOpenTimeInMillis(packet);
            // Held to at least one minute, so a last packet at or before the open cannot give a
            // zero or negative divisor.
            long currentTimePeriod = Math.max(packet.getDate().getTime() - openTime, 60 * 1000);
            // The session length in minutes comes from the market's entry in marketInformationMap;
            // the product is formed in long before the integer division.
            long totalPeriod = ((long) (multiMarketService.marketInformationMap.get(tradeObject.getMarketAbbr()).marketMinutesDoubleValue * 60 * 1000)) * count / currentTimePeriod;
            mainArea.getBottomAxis().getAxisRange().setMaxMinValues(totalPeriod, 0);
        }
    }

    /**
     * Returns the packet's date with the time of day replaced by the market start time, parsed as
     * hour, minute and second separated by colons; fewer parts or non-numeric text throws. It uses
     * the default Calendar time zone and keeps the milliseconds of the packet's date.
     */
    private long getMarketOpenTimeInMillis(Packet firstPacket) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(firstPacket.getDate());
        String openTimeString = multiMarketService.marketInformationMap.get(tradeObject.getMarketAbbr()).startTimeOfTheMarket;
        String[] timeParts = openTimeString.split(":");
        calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(timeParts[0]));
        calendar.set(Calendar.MINUTE, Integer.parseInt(timeParts[1]));
        calendar.set(Calendar.SECOND, Integer.parseInt(timeParts[2]));
        return calendar.getTime().getTime();
    }
}
