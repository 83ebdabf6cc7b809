/*
 * Shows a compact stock chart for one trade object: a filled line of one day of one-minute prices,
 * with high, low and last-price marker lines, and text for price and change. Tapping its button
 * opens the full chart. initChartWithData must be called first. It stores the trade object and
 * market data and requests the history, and fillPacketsData then plots the packets, sets the axis
 * ranges and starts a ChartDataReceiver. Live packets arrive through updateChart, which extends or
 * replaces the last point and moves the marker lines. Window attach and detach stop the receiver
 * and rebuild it from the same base packet.
 */
package com.soltevia.ui.charts;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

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
import com.soltevia.TcServices;
import com.soltevia.datasource.chart_data.ChartDataReceiver;
import com.soltevia.datasource.chart_data.DataRequest;
import com.soltevia.datasource.chart_data.Packet;
import com.soltevia.datasource.core_data.ChartReceiverEvent;
import com.soltevia.datasource.core_data.ChartUpdater;
import com.soltevia.datasource.core_data.LoaderService;
import com.soltevia.datasource.core_data.MarketInformation;
import com.soltevia.datasource.core_data.MarketStreamerServices;
import com.soltevia.datasource.core_data.TradeObject;
import com.soltevia.datasource.user.UserTrackingService;
import com.soltevia.datasource.utils.NumericUtility;
import com.soltevia.datasource.watchlist.WatchList;
import com.soltevia.datasource.watchlist.WatchListService;
import com.soltevia.ui.MainActivityEvents;
import com.soltevia.ui.components.LoadingView;
import com.soltevia.ui.components.MyTextView;

import java.util.Calendar;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;

public class CompanyDetailsChart extends RelativeLayout implements View.OnClickListener, ChartDataReceiver.RealTimeChartListener {

    /**
     * These views are filled by ButterKnife.bind in init, so they are null until init has run.
     */
    @BindView(R.id.view_company_detail_chart_button)
    ImageView btnChart;
    @BindView(R.id.view_company_detail_direction)
    ImageView directionImageView;
    @BindView(R.id.company_detail_view_chart)
    StockChartView chartView;
    @BindView(R.id.company_detail_chart_close_text)
    MyTextView closeTextView;
    @BindView(R.id.company_detail_chart_change_per_text)
    MyTextView changePercTextView;
    @BindView(R.id.company_detail_chart_change_text)
    MyTextView percTextView;
    @BindView(R.id.view_loading_mask)
    LoadingView loadingView;
    @BindView(R.id.layout_loading_mask)
    RelativeLayout waitingMask;
    /**
     * Injected services: init calls TcServices.inject before anything else, and onClick and
     * initChartWithData read these fields.
     */
    public LoaderService loaderService;
    public WatchListService watchListService;
    public UserTrackingService userTrackingService;
    private TradeObject tradeObject;
    private Area mainArea;
    private MarketInformation marketInformation;
    private MarketStreamerServices marketStreamerServices;
    private LineSeries series;
    /**
     * The high line starts at Double.MIN_VALUE, the smallest positive double, and the low line at
     * Double.MAX_VALUE. The first real price then replaces both in the comparisons of
     * fillPacketsData and updateChart.
     */
    private HorizontalLineSeries highLine = new HorizontalLineSeries(Double.MIN_VALUE);
    private HorizontalLineSeries lowLine = new HorizontalLineSeries(Double.MAX_VALUE);
    private HorizontalLineSeries priceLine = new HorizontalLineSeries(Double.MAX_VALUE);
    private ChartDataReceiver chartDataReceiver;
    /**
     * First packet of the loaded history, or null when none was loaded. It is kept so
     * onAttachedToWindow can rebuild the receiver from the same base after a detach.
     */
    private Packet realTimeBasePacket;
    /**
     * True while the view is detached with its receiver stopped. While it is true,
     * startRealTimeUpdates only records the base packet.
     */
    private boolean realTimeDetached;
    /**
     * Starts as true to match the green scheme set in initChart, so setChartColor(true) on a new
     * view changes nothing.
     */
    private boolean gaining = true;

    public CompanyDetailsChart(Context context) {
        super(context);
        init();
    }

    public CompanyDetailsChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CompanyDetailsChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Order matters: services are injected, the layout is inflated into this view, and the views
     * are bound before the button listener and the chart setup touch them.
     */
    private void init() {
        TcServices.inject(this);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.company_detail_chart_view, this);
        ButterKnife.bind(this, view);
        btnChart.setOnClickListener(this);
        initChart();
    }

    /**
     * Builds one area that holds the filled price series and the three marker lines, each tied to
     * it by area name. Clearing the areas first drops any the chart view already had.
     */
    private void initChart() {
        chartView.getAreas().clear();
        chartView.setClearColor(getResources().getColor(R.color.mini_chart_background_color));
        chartView.setBackgroundColor(getResources().getColor(R.color.mini_chart_background_color));
        mainArea = chartView.addArea();
        mainArea.setName("MAIN.AREA");
        mainArea.getPlot().getAppearance().setOutlineWidth(-1);
        mainArea.getAppearance().setOutlineWidth(-1);
        mainArea.getAppearance().setAllColors(0);
        mainArea.getAppearance().setPrimaryFillColor(getResources().getColor(R.color.black_color));
        series = new LineSeries();
        FillAreaRenderer areaRenderer = new FillAreaRenderer();
        series.setRenderer(areaRenderer);
        series.setAreaName(mainArea.getName());
        highLine.setAreaName(mainArea.getName());
        lowLine.setAreaName(mainArea.getName());
        priceLine.setAreaName(mainArea.getName());
        chartView.getSeries().add(series);
        chartView.getSeries().add(highLine);
        chartView.getSeries().add(lowLine);
        chartView.getSeries().add(priceLine);
        highLine.getRenderer().getAppearance().setOutlineColor(ContextCompat.getColor(getContext(), R.color.green_chart_annotation_color));
        lowLine.getRenderer().getAppearance().setOutlineColor(ContextCompat.getColor(getContext(), R.color.red_chart_annotation_color));
        priceLine.getRenderer().getAppearance().setOutlineColor(ContextCompat.getColor(getContext(), R.color.white_chart_annotation_color));
        // The font size and the annotation height are read with getFloat, so these dimen resources
        // must hold raw float values, not dimensions.
        TypedValue fontSizeValue = new TypedValue();
        getResources().getValue(R.dimen.mini_chart_annotation_font_size, fontSizeValue, true);
        float fontSize = fontSizeValue.getFloat();
        lowLine.getRenderer().getAppearance().getFont().setSizeInDips(fontSize);
        highLine.getRenderer().getAppearance().getFont().setSizeInDips(fontSize);
        priceLine.getRenderer().getAppearance().getFont().setSizeInDips(fontSize);
        lowLine.getRenderer().getAppearance().getFont().setColor(Color.WHITE);
        highLine.getRenderer().getAppearance().getFont().setColor(Color.WHITE);
        priceLine.getRenderer().getAppearance().getFont().setColor(getResources().getColor(R.color.black_color));
        TypedValue rectHeightValue = new TypedValue();
        getResources().getValue(R.dimen.mini_chart_annotation_height, rectHeightValue, true);
        float rectHeight = rectHeightValue.getFloat();
        lowLine.setRectHeight(rectHeight);
        highLine.setRectHeight(rectHeight);
        priceLine.setRectHeight(rectHeight);
        chartView.setHorizontalScrollBarEnabled(false);
        mainArea.getPlot().getAppearance().setFillColors(getResources().getColor(R.color.mini_chart_background_color));
        mainArea.getBottomAxis().setLinesCount(0);
        // Auto range is off on the bottom axis, so the x span set in resetChartMinMaxValues stays
        // in place instead of being fitted to the points.
        mainArea.getBottomAxis().getAxisRange().setAuto(false);

        series.getRenderer().getAppearance().setOutlineColor(Color.argb(0xFF, 0xFE, 0xFE, 0xFE));
        // The series starts with the green fill scheme, which matches the initial value of
        // gaining.
        series.getRenderer().getAppearance().setPrimaryFillColor(ContextCompat.getColor(getContext(), R.color.mini_chart_green_primary_color));
        series.getRenderer().getAppearance().setSecondaryFillColor(ContextCompat.getColor(getContext(), R.color.mini_chart_green_secondary_color));
        series.getRenderer().getAppearance().setOutlineColor(getResources().getColor(R.color.mini_chart_outline_color_green));
        series.getRenderer().getAppearance().setGradient(Gradient.LINEAR_VERTICAL);

        mainArea.getRightAxis().setLinesCount(0);
        mainArea.getBottomAxis().getAxisRange().setAuto(false);
        // Axes are hidden and given zero lines, so only the filled series and the marker labels
        // are drawn.
        mainArea.setAllAxesVisible(false);
        chartView.invalidate();
    }

    @Override
    public void onClick(View view) {
        // Only the chart button is handled. It needs tradeObject already set by initChartWithData.
        // The events are posted sticky so a ChartFragment that subscribes after this still gets
        // the trade object and its market's watch list.
        switch (view.getId()) {
            case R.id.view_company_detail_chart_button:
                WatchList watchList = watchListService.getWatchListByMarketAbbr(tradeObject.getMarketAbbr());
                EventBus.getDefault().postSticky(new MainActivityEvents.ShowFragment(new ChartFragment()));
                EventBus.getDefault().postSticky(new ChartFragment.ChartFragmentEvent(watchList, tradeObject));
                userTrackingService.execute("mini-chart-view", "show-main-chart", null);
                break;
        }
    }

    /**
     * Forwards the data only when its symbol matches this view's symbol. chartDataReceiver must
     * exist, which is the case once startRealTimeUpdates has run while attached.
     */
    public void updateExtractedData(ChartReceiverEvent.UpdateExtractedData extractedData) {
        if (extractedData.tradeObject.getSymbol().equals(getSymbol())) {
            chartDataReceiver.updateChartWithData(extractedData.extractedData);
        }
    }

    /**
     * Applies the same symbol filter as above, but to raw data instead of extracted data.
     */
    public void updateData(ChartReceiverEvent.UpdateData data) {
        if (data.tradeObject.getSymbol().equals(getSymbol())) {
            chartDataReceiver.updateChartWithData(data.data);
        }
    }

    /**
     * Requires tradeObject to be set, which initChartWithData does.
     */
    public String getSymbol() {
        return tradeObject.getSymbol();
    }

    private void fillPacketsData(JSONArray historicalInformation) {
        Packet[] packets = Packet.getPackets(historicalInformation);
        PointsAdapter pointAdapter = (PointsAdapter) series.getPointAdapter();
        // Old points are cleared and the markers shown again, so a repeat load replaces the line
        // instead of adding to it.
        pointAdapter.clear();
        highLine.setVisible(true);
        lowLine.setVisible(true);
        priceLine.setVisible(true);
        // With no packets the markers are hidden, yet live updates still start, with a null base
        // packet.
        if (packets.length <= 0) {
            stopLoading();
            highLine.setVisible(false);
            lowLine.setVisible(false);
            priceLine.setVisible(false);
            chartView.invalidate();
            startRealTimeUpdates(null);
            return;
        }

        // Resetting to the sentinels lets the first price in the loop set both lines.
        highLine.setValue(Double.MIN_VALUE);
        lowLine.setValue(Double.MAX_VALUE);

        for (Packet packet : packets) {
            // The first packet plots its open price and each later packet its close. Example: open
            // 10 and close 11 on the first packet, then close 12 on the second, plot 10 and 12.
            // That gives a high of 12, a low of 10 and a price line at 12.
            double price = packet.equals(packets[0]) ? packet.getOpen() : packet.getClose();

            if (highLine.getValue() < price) {
                highLine.setValue(price);
            }
            if (lowLine.getValue() > price) {
                lowLine.setValue(price);
            }

            priceLine.setValue(price);

            Point1 point = new Point1(price);
            // The packet time in milliseconds becomes the point id. updateChart compares it with
            // the last point to decide between replacing and appending.
            point.setID(packet.getDate().getTime());
            pointAdapter.add(point);
        }

        // Axis ranges are set only after all points are in, and the last packet decides the x
        // span.
        resetChartMargin();
        resetChartMinMaxValues(packets[packets.length - 1], packets.length);

        chartView.invalidate();
        // Live updates are set up with the first packet as their base before the mask is hidden.
        startRealTimeUpdates(packets[0]);
        stopLoading();
    }

    /**
     * A change of zero or below counts as down. The arrow and the percentage color follow the
     * numeric percentage, while the change text color follows the parsed change string. Example: a
     * change of "0.00" shows in red.
     */
    private void setTextValues() {
        closeTextView.setText(tradeObject.getPrice());
        changePercTextView.setText("(%" + tradeObject.getChangePercentage() + ")");
        percTextView.setText(tradeObject.getChange());
        if (tradeObject.getDoubleValueChangePercentage() <= 0) {
            directionImageView.setImageResource(R.drawable.img_arrow_down);
        } else if (tradeObject.getDoubleValueChangePercentage() > 0) {
            directionImageView.setImageResource(R.drawable.img_arrow_up);
        }
        if (tradeObject.getDoubleValueChangePercentage() <= 0) {
            changePercTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.red_color));
        } else {
            changePercTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.green_color));
        }
        if (NumericUtility.DoubleValue(tradeObject.getChange()) <= 0) {
            percTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.red_color));
        } else {
            percTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.green_color));
        }
    }

    /**
     * Nothing happens when there is no symbol. Otherwise the base packet is stored before the
     * detached check, so a detached view can resume from it later. Any previous receiver is
     * stopped and removed from ChartUpdater before a new one-minute receiver is registered, so
     * only one stays active for this view.
     */
    private void startRealTimeUpdates(Packet packet) {
        if (getSymbol() == null) {
            return;
        }
        realTimeBasePacket = packet;
        if (realTimeDetached) {
            return;
        }
        if (chartDataReceiver != null) {
            chartDataReceiver.stopChartDataSource();
            ChartUpdater.removeChartDataReceiver(chartDataReceiver);
        }
        chartDataReceiver = new ChartDataReceiver(this, tradeObject, Interval._1min, packet, marketStreamerServices);
        ChartUpdater.addChartDataReceiver(chartDataReceiver);
    }

    @Override
    protected void onAttachedToWindow() {
        // Restarts only after a detach that stopped a receiver. The flag is cleared first, or
        // startRealTimeUpdates would return early. chartDataReceiver is nulled because the old
        // receiver was already stopped and removed.
        super.onAttachedToWindow();
        if (realTimeDetached) {
            realTimeDetached = false;
            chartDataReceiver = null;
            startRealTimeUpdates(realTimeBasePacket);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops and removes the receiver once, and the flag prevents a repeat. If no receiver
        // exists yet, nothing is recorded, so the next attach does not start one.
        if (chartDataReceiver != null && !realTimeDetached) {
            chartDataReceiver.stopChartDataSource();
            ChartUpdater.removeChartDataReceiver(chartDataReceiver);
            realTimeDetached = true;
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void updateChart(Packet packet) {
        Point1 point = new Point1(packet.getClose());
        point.setID(packet.getDate().getTime());
        PointsAdapter pointAdapter = (PointsAdapter) series.getPointAdapter();
        // A point is merged only when the series already has points. On an empty series the
        // point is added as the first one.
        if (pointAdapter.getPointCount() > 0) {
            // A matching id means the last minute is still forming. Its values are overwritten in
            // place instead of adding a second point for the same time.
            AbstractPoint tmpPoint = pointAdapter.getPointAt(pointAdapter.getPointCount() - 1);
            if (tmpPoint.getID().equals(point.getID())) {
                tmpPoint.setValues(point.getValues());
            } else {
                pointAdapter.add(point);
            }
        } else {
            pointAdapter.add(point);
        }

        // The high and low lines only widen, while the price line follows the latest close.
        // Example: with a high of 12 and a low of 10, a close of 12.5 moves both the high and the
        // price line to 12.5.
        if (highLine.getValue() < packet.getClose()) {
            highLine.setValue(packet.getClose());
        }
        if (lowLine.getValue() > packet.getClose()) {
            lowLine.setValue(packet.getClose());
        }

        priceLine.setValue(packet.getClose());

        chartView.invalidate();
        // The text comes from tradeObject, not from the packet.
        setTextValues();
    }

    public void initChartWithData(TradeObject tradeObject, MarketInformation marketInformation, MarketStreamerServices marketStreamerServices) {
        // Market information and the streamer are stored even when tradeObject is null. In that
        // case the method returns before any loading starts.
        this.marketInformation = marketInformation;
        this.marketStreamerServices = marketStreamerServices;

        this.tradeObject = tradeObject;
        if (this.tradeObject == null) return;
        // The mask stays visible until fillPacketsData calls stopLoading.
        startLoading();
        // It asks for one day of one-minute bars.
        DataRequest dataRequest = new DataRequest(getSymbol(), Period._1day.getServerSide(), Interval._1min.getServerSide(), tradeObject.getMarketAbbr());
        loaderService.downloadHistoricalDataForChart(dataRequest,
                historicalInformation -> fillPacketsData(historicalInformation),
                null);
        userTrackingService.execute("mini-chart-view", "change-duration", null);
        // Price and change text are filled from the trade object at once, before the history
        // arrives.
        setTextValues();
    }

    public void setChartColor(boolean gaining) {
        // Returns early when the scheme is unchanged. The renderer colors change without an
        // invalidate, so they appear on the next redraw.
        if (this.gaining == gaining) return;
        this.gaining = gaining;
        if (gaining) {
            series.getRenderer().getAppearance().setPrimaryFillColor(ContextCompat.getColor(getContext(), R.color.mini_chart_green_primary_color));
            series.getRenderer().getAppearance().setSecondaryFillColor(ContextCompat.getColor(getContext(), R.color.mini_chart_green_secondary_color));
            series.getRenderer().getAppearance().setOutlineColor(getResources().getColor(R.color.mini_chart_outline_color_green));
        } else {
            series.getRenderer().getAppearance().setPrimaryFillColor(ContextCompat.getColor(getContext(), R.color.mini_chart_red_primary_color));
            series.getRenderer().getAppearance().setSecondaryFillColor(ContextCompat.getColor(getContext(), R.color.mini_chart_red_secondary_color));
            series.getRenderer().getAppearance().setOutlineColor(getResources().getColor(R.color.mini_chart_outline_color_red));
        }
    }


    /**
     * The loading state is shown only through the visibility of the waiting mask.
     */
    private void startLoading() {
        waitingMask.setVisibility(VISIBLE);
    }

    private void stopLoading() {
        waitingMask.setVisibility(GONE);
    }

    /**
     * Reads the top and bottom margin from a float dimen and applies it to the right (value) axis,
     * then resets that axis's automatic values after fillPacketsData has added the new points.
     */
    private void resetChartMargin() {
        TypedValue marginValue = new TypedValue();
        getResources().getValue(R.dimen.mini_chart_top_bottom_margin, marginValue, true);
        float max_margin = marginValue.getFloat();
        mainArea.getRightAxis().getAxisRange().setMargin(max_margin);
        mainArea.getRightAxis().getAxisRange().resetAutoValues();
    }

    private void resetChartMinMaxValues(Packet packet, int packetCount) {
        // Scales the x axis so the loaded points take up the same share of it as the elapsed time
        // takes of the session. Example: in a 390-minute session (23,400,000 ms), a last packet 60
        // minutes after the open (3,600,000 ms) with 61 packets gives 23,400,000 × 61 / 3,600,000
        // = 396 slots after integer division.
        long marketOpenTimeInMillis = getMarketOpenTimeInMillis(packet);
        long missingTimeUntilToday = packet.getDate().getTime() - marketOpenTimeInMillis;
        // The session length is stored in minutes and converted here to milliseconds, and the cast
        // drops any fractional millisecond.
        long totalMarketMillis = (long) (marketInformation.marketMinutesDoubleValue * 60 * 1000);
        // Multiplying before dividing keeps precision in the long arithmetic. When the last packet
        // is at the market open, one slot per minute of the session is used.
        long chartMaxValue = missingTimeUntilToday != 0
                ? totalMarketMillis * packetCount / missingTimeUntilToday
                : totalMarketMillis / (60 * 1000);
        mainArea.getBottomAxis().getAxisRange().setMaxMinValues(chartMaxValue, 0.0);
    }

    /**
     * Keeps the packet's date and replaces its time of day with the market start time. That time
     * is parsed from a string of three colon-separated integers, and any other shape throws.
     * Milliseconds keep the packet's value, and Calendar.getInstance uses the device's default
     * time zone.
     */
    private long getMarketOpenTimeInMillis(Packet packet) {
        Calendar marketOpenTimeCalendar = Calendar.getInstance();
        marketOpenTimeCalendar.setTime(packet.getDate());

        String[] timeParts = marketInformation.startTimeOfTheMarket.split(":");
        int hours = Integer.parseInt(timeParts[0]);
        int minutes = Integer.parseInt(timeParts[1]);
        int seconds = Integer.parseInt(timeParts[2]);

        marketOpenTimeCalendar.set(Calendar.HOUR_OF_DAY, hours);
        marketOpenTimeCalendar.set(Calendar.MINUTE, minutes);
        marketOpenTimeCalendar.set(Calendar.SECOND, seconds);

        return marketOpenTimeCalendar.getTime().getTime();
    }

}
