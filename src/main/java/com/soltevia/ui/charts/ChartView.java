/*
 * Extends a stock chart view into the app's price chart. newChart or restoreChartState builds the
 * main price area, the shared bottom time axis and the main series, and setupChart then attaches
 * axis formatters and the crosshair. Price packets come in through pushPackets for a full reload
 * or pushPacket for a single update; both keep receivedData as the history that visible indicators
 * and the volume panel compute from, then rebuild the main series and pad it with hidden blank
 * points dated on later trading days. Touches go first to a gesture detector (long-press price
 * menu, double-tap reset, single-tap slider), then to indicator label hiding and panel resizing.
 * Sticker edits become saved chart documents, alert edit requests and virtual-trading order
 * requests, with the ChartFragment found by tag supplying the symbol and menus.
 */
package com.soltevia.ui.charts;

import android.app.Activity;
import android.content.Context;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProviders;

import com.welrorel.stockchart.AbstractFactory;
import com.welrorel.stockchart.AppearanceColor;
import com.welrorel.stockchart.Area;
import com.welrorel.stockchart.Axis;
import com.welrorel.stockchart.AxisRange;
import com.welrorel.stockchart.MagnifierView;
import com.welrorel.stockchart.PointsAdapter;
import com.welrorel.stockchart.Series;
import com.welrorel.stockchart.Side;
import com.welrorel.stockchart.StockChartView;
import com.welrorel.stockchart.StockChartViewPro;
import com.welrorel.stockchart.misc.DateTimeScaleValuesProvider;
import com.welrorel.stockchart.misc.RoundNumbersScaleValuesProvider;
import com.welrorel.stockchart.points.StockPoint;
import com.welrorel.stockchart.stickers.AbstractSticker;
import com.welrorel.stockchart.utils.MiscUtils;
import com.soltevia.R;
import com.soltevia.TcServices;
import com.soltevia.datasource.alerts.AlertService;
import com.soltevia.datasource.chart_alerts.ChartAlert;
import com.soltevia.datasource.chart_alerts.ChartMenuItem;
import com.soltevia.datasource.chart_alerts.ChartPriceDefFieldObject;
import com.soltevia.datasource.chart_alerts.TrendLineAlert;
import com.soltevia.datasource.chart_data.ChartAppearanceService;
import com.soltevia.datasource.chart_data.ChartAreasHeightsService;
import com.soltevia.datasource.chart_data.ChartConfiguration;
import com.soltevia.datasource.chart_data.ChartConfigurationService;
import com.soltevia.datasource.chart_data.Packet;
import com.soltevia.datasource.chart_data.indicators.BaseIndicator;
import com.soltevia.datasource.chart_data.indicators.BaseIndicatorConfiguration;
import com.soltevia.datasource.chart_data.indicators.TCVolumePanel;
import com.soltevia.datasource.core_data.Company;
import com.soltevia.datasource.core_data.LoaderService;
import com.soltevia.datasource.core_data.SharedPreferencesUtils;
import com.soltevia.datasource.core_data.TickSizeValidation;
import com.soltevia.datasource.user.UserTrackingService;
import com.soltevia.datasource.utils.NumericUtility;
import com.soltevia.datasource.utils.Theme;
import com.soltevia.datasource.virtual_trading.VTOrder;
import com.soltevia.datasource.virtual_trading.VTOrderExecution;
import com.soltevia.datasource.virtual_trading.VTOrderSide;
import com.soltevia.datasource.virtual_trading.VirtualTradingService;
import com.soltevia.ui.MainActivity;
import com.soltevia.ui.MainActivityEvents;
import com.soltevia.ui.charts.chart_alerts.ChartAlertsFragment;
import com.soltevia.ui.charts.chart_alerts.ChartMenuDialog;
import com.soltevia.ui.charts.indicators.LabelPositionCalculator;
import com.soltevia.ui.charts.renderers.RenderTypes;
import com.soltevia.ui.charts.technical_drawings.ChannelAlertSticker;
import com.soltevia.ui.charts.technical_drawings.ChartAlertSticker;
import com.soltevia.ui.charts.technical_drawings.TCAbstractSticker;
import com.soltevia.ui.charts.technical_drawings.VTOrderSticker;
import com.soltevia.ui.charts.technical_drawings.VTPositionSticker;
import com.soltevia.ui.charts.technical_drawings.VTSticker;
import com.soltevia.ui.virtual_trading.VTBuyRequestFragment;
import com.soltevia.ui.virtual_trading.VTBuySellContainerFragment;
import com.soltevia.ui.virtual_trading.VTSellRequestFragment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;

public class ChartView extends StockChartViewPro {

    /**
     * Public service fields that are never assigned in this class; the attribute-set constructors
     * call TcServices.inject(this) before anything else runs, and most methods here read these
     * fields directly.
     */
    public AlertService alertService;
    public ChartAppearanceService chartAppearanceService;
    public ChartAreasHeightsService chartAreasHeightsService;
    public ChartConfigurationService chartConfigurationService;
    public UserTrackingService userTrackingService;
    /**
     * Holds the indicators and stickers for the chart. newChart sets it, and every later call to
     * invalidate reads its visible indicator list, so invalidate needs it to be non-null.
     */
    public ChartConfiguration chartConfiguration;
    public VirtualTradingService virtualTradingService;
    public LoaderService loaderService;

    /**
     * Name used to find the price area again after restoreChartState and to keep main-area
     * indicators from getting an area of their own.
     */
    public final static String MAIN_AREA_NAME = "MAIN.AREA";
    /**
     * Holds the same text as the area name but names the series. restoreChartState and
     * recalculateAxisForStickers look the main series up by this name.
     */
    public final static String MAIN_SERIES_NAME = "MAIN.AREA";
    /**
     * Full packet history, oldest first. The bulk pushPackets replaces it, pushPacket appends to
     * it, and all indicator computations read it.
     */
    private ArrayList<Packet> receivedData = new ArrayList<Packet>();
    /**
     * The volume panel sits outside the configuration's indicator lists. showVolumeArea and
     * hideVolumeArea add and remove its series by hand, and readState decides which of the two
     * runs.
     */
    private TCVolumePanel tcVolumePanel = new TCVolumePanel(new BaseIndicatorConfiguration());
    /**
     * Created lazily by createFactory, so every later call returns the same factory.
     */
    private TcStockChartViewFactory tcStockChartViewFactory;
    /**
     * Set by newChart or restoreChartState. Nearly every other method dereferences it without a
     * check, so one of those two must run first.
     */
    private Series mainSeries;
    private Area mainArea;
    /**
     * Bottom-axis range shared across all areas. The bulk pushPackets writes its max and min
     * values, so it must be re-bound after restoring state.
     */
    private AxisRange globalAxisRange;
    /**
     * Built by initEditDialog in every constructor and fed every touch event in onTouchEvent
     * before any other handling.
     */
    private GestureDetector chartLongGestureDetector;
    /**
     * Last point of a drag on an indicator panel's top strip. It is null between ACTION_UP and the
     * next ACTION_DOWN or ACTION_MOVE.
     */
    private PointF dragStartPoint = new PointF();
    /**
     * Null until the first accepted long press. After that it holds the price context for the
     * chart menu, read through getChartPriceDefFieldObject.
     */
    private ChartPriceDefFieldObject chartPriceDefFieldObject;

    ////////////////////////////////////////////////////////////////////////////////////////////
    // ************************************** Chart View Operations ************************
    ///////////////////////////////////////////////////////////////////////////////////////////

    public ChartView(Activity context) {
        super(context);
        initEditDialog();
    }

    public ChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Runs before initEditDialog so that the service fields exist before any gesture callback
        // can read them.
        TcServices.inject(this);
        initEditDialog();
    }

    public ChartView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TcServices.inject(this);
        initEditDialog();
    }


    // **************************  New Chart View Creating & Initializing  *********************//

    public void newChart(ChartConfiguration chartConfiguration) {
        // The configuration has to be stored first, because the sticker-added handler and the
        // indicator loop below read this field.
        this.chartConfiguration = chartConfiguration;
        // Appearance and saved heights are loaded before any area is built, since axis visibility
        // and each area's height percentage come from them.
        this.chartAppearanceService.loadFromSharedPrefrances();
        this.chartAreasHeightsService.loadSavedHeights();


        mainArea = addArea();
        mainArea.setName(MAIN_AREA_NAME);
        mainArea.setAxesVisible(false, false, true, true);
        mainArea.setHeightInPercents(chartAreasHeightsService.getAreaHeight(mainArea.getName()));

        // Set up shared global X axis (only on bottom area)
        globalAxisRange = new AxisRange();
        globalAxisRange.setZoomable(true);
        globalAxisRange.setMovable(true);
        // Only the bottom side gets the global range, so horizontal zoom and scroll move every
        // area together.
        enableGlobalAxisRange(Side.BOTTOM, globalAxisRange);

        mainArea.getBottomAxis().setVisible(this.chartAppearanceService.getChartAppearance().isTimeAxisShown());
        mainArea.getRightAxis().setVisible(this.chartAppearanceService.getChartAppearance().isPriceAxisShown());


        // Add main series
        mainSeries = addSeries(mainArea);
        // The main series must exist before changeRenderer at the end, which sets its renderer
        // without a null check.
        mainSeries.setName(MAIN_SERIES_NAME);

        // assign chart color
        setClearColor(this.getResources().getColor(R.color.black_color));
        setBackgroundColor(ContextCompat.getColor(getContext(), R.color.chart_view_main_area_background_color));

        // Set chart event handler
        setChartEventHandler(
                (eventId, data_) -> {
                    switch (eventId) {
                        case EVENT_STICKER_ADDED:
                            // When a sticker is added, it is stored under the current symbol only
                            // if it is valid. An invalid sticker returns at once, so nothing is
                            // saved and no alert is updated. A valid one falls into the changed
                            // case so the document is saved once.
                            TCAbstractSticker tcSticker = (TCAbstractSticker) data_;
                            if (tcSticker.isValid())
                                chartConfiguration.addSticker(getChartFragment().viewModel.symbol, tcSticker);
                            else
                                return;
                            // falls through to save the document
                        case EVENT_STICKER_CHANGED:
                            chartConfigurationService.postChartDocumentSaveRequest();
                            // Each added or changed sticker with an active trend-line alert has
                            // that alert re-sent with the new geometry.
                            updateStickerAlerts((AbstractSticker) data_);
                            break;
                    }
        });

        // init magnifier view
        magnifierView =
                new MagnifierView.Builder(getContext())
                        .rootVg((ViewGroup) getParent())
                        .intiLT(0, 0)
                        .viewWH(350, 350)
                        .scale(2f)
                        .build();
        // The builder casts getParent() to ViewGroup, so newChart needs the view to be attached to
        // a ViewGroup parent already.
        magnifierView.startViewToRoot();

        // initialize indicators
        for (BaseIndicator baseIndicator : chartConfiguration.getBaseIndicatorList()) {
            String baseIndicatorAreaName = baseIndicator.getBaseIndicatorConfiguration().getAreaName();

            // Indicators drawn on the price area reuse mainArea. Any other area name gets one new
            // area, created the first time the name is seen, so indicators that share a panel also
            // share its area.
            if (!baseIndicatorAreaName.equals(MAIN_AREA_NAME)) {
                if (findAreaByName(baseIndicatorAreaName) == null) {
                    Area newArea = addArea();
                    newArea.setVisible(baseIndicator.getBaseIndicatorConfiguration().isShown());
                    newArea.setName(baseIndicatorAreaName);
                    // Sub-areas hide their time axis; the main area's bottom axis alone shows the
                    // shared time scale.
                    newArea.getBottomAxis().setVisible(false);
                    newArea.setHeightInPercents(chartAreasHeightsService.getAreaHeight(newArea.getName()));
                }
            }

            for (Series series : baseIndicator.getSeriesList()) {
                getSeries().add(series);
                // The series is added first and its area name set after. Every indicator series is
                // attached to the chart whether or not the indicator is shown.
                series.setAreaName(baseIndicatorAreaName);
            }
        }

        // Heights are rebalanced only once every area exists, so each stored percentage is
        // measured against the full set of areas.
        chartAreasHeightsService.updateHeights(getAreas());
        changeRenderer(RenderTypes.valueOf(SharedPreferencesUtils.getRendererType()));
        invalidate();
    }

    @Override
    public AbstractFactory createFactory() {
        // The null check makes the factory a single instance per view, however many times the base
        // class asks for it.
        if (tcStockChartViewFactory == null) {
            tcStockChartViewFactory = new TcStockChartViewFactory(getContext());
        }
        return tcStockChartViewFactory;
    }


    // ******************* Chart View properties & series configurations ********************** //

    public void setupChart() {
        PointsAdapter adapter = new PointsAdapter();
        // A fresh adapter replaces any points the main series held. Data has to be pushed again
        // after setupChart.
        mainSeries.setPointAdapter(adapter);

        for (Area area : getAreas()) {
            // Every area's time axis labels come from the main series, so sub-areas line up with
            // the price bars.
            area.getBottomAxis().setScaleValuesProvider(new DateTimeScaleValuesProvider(mainSeries));
            area.getRightAxis(). setScaleValuesProvider(new RoundNumbersScaleValuesProvider(this.chartAppearanceService.getChartAppearance().getPriceAxisDecimalDigits()));
            area.getRightAxis().setLastValueFormatter(NumericUtility.getValueFormatter(this.chartAppearanceService.getChartAppearance().getPriceAxisDecimalDigits()));
        }

        // Set right axis range margin 10% (top and bottom)
        mainArea.getRightAxis().getAxisRange().setMargin(0.1, false);
        mainArea.getRightAxis().setLinesCount(10);
        mainArea.getRightAxis().setVisible( this.chartAppearanceService.getChartAppearance().isPriceAxisShown());
        mainArea.getBottomAxis().setVisible( this.chartAppearanceService.getChartAppearance().isTimeAxisShown());

        // Configure crosshair
        getCrosshair().getAppearance().getFont().setColor(this.getResources().getColor(R.color.white_color));
        getCrosshair().getAppearance().setFillColors(this.getResources().getColor(R.color.black_color));
        getCrosshair().getAppearance().setOutlineColor(this.getResources().getColor(R.color.white_color));
        getCrosshair().setLabelFormatProvider(new CrossHairViewProvider(this));
        // The crosshair labels only the price area.
        getCrosshair().setAreaName(MAIN_AREA_NAME);

        this.invalidate();
    }

    public void restoreChartState(String chartState) {
        try {
            loadFromString(chartState);
        } catch (JSONException e) {
            // A state string that is not valid JSON is rethrown unchecked, so a bad saved state
            // stops the caller here instead of leaving a half-loaded chart.
            throw new RuntimeException(e);
        }
        // loadFromString rebuilds areas and series, so the cached main area, main series and
        // global range are looked up again by name. A state missing the main area would fail at
        // the next line.
        mainArea = findAreaByName(MAIN_AREA_NAME);
        mainSeries = findSeriesByName(MAIN_SERIES_NAME);
        globalAxisRange = mainArea.getAxis(Side.BOTTOM).getAxisRange();
        // The renderer is re-applied from the saved preference after loading, which also resets
        // its rising and falling colors.
        changeRenderer(RenderTypes.valueOf(SharedPreferencesUtils.getRendererType()));
        invalidate();
    }

    public void changeRenderer(RenderTypes type) {
        // Builds a renderer of the chosen type and saves the type, so later newChart and
        // restoreChartState calls come back to the same style.
        mainSeries.setRenderer(new MainSeriesRendererBuilder().setType(type).build());
        SharedPreferencesUtils.setRendererType(type);
        ((AppearanceColor) mainSeries.getRenderer()).resetColors(this.chartAppearanceService.getChartAppearance().getRisingColor(),
                this.chartAppearanceService.getChartAppearance().getFallingColor());
    }

    ////////////////////////////////////////////////////////////////////////////////////////////
    // ********************************* Editing Chart Drawings *****************************
    ///////////////////////////////////////////////////////////////////////////////////////////

    public void initEditDialog() {
        // Created once per view. Its callbacks read mainArea, chartConfiguration and
        // loaderService, so gestures only behave once newChart or restoreChartState has run.
        chartLongGestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public void onLongPress(MotionEvent e) {
                // A long press on a sticker is left to the base view. Only presses on empty chart
                // space open the price menu.
                if (getTouchedSticker() == null) {
                    double priceValue = mainArea.getRightAxis().getValueByCoordinate(e.getY(), true);
                    // The menu is skipped when the touch height gives a NaN or infinite price, so
                    // the price object is never built from an unusable value.
                    if (!Double.isNaN(priceValue) && !Double.isInfinite(priceValue)) {
                        TickSizeValidation tickSizeValidation = loaderService.tickSizeValidationMap.get(getChartFragment().viewModel.tradeObject.getMarketAbbr());
                        // The price object is stored before the dialog event is posted, so the
                        // dialog can read it through getChartPriceDefFieldObject once shown.
                        chartPriceDefFieldObject = new ChartPriceDefFieldObject(tickSizeValidation, chartConfiguration.getVisibleIndicatorsList(), getAreas(), e);
                        EventBus.getDefault().postSticky(new MainActivityEvents.ShowDialogFragment(new ChartMenuDialog()));
                    }
                }
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                for (Area a : getAreas()) {
                    // Only areas under the tap's touch rectangle switch their price axis back to
                    // automatic range.
                    if (!RectF.intersects(MiscUtils.getTouchRect(e.getX(), e.getY()), a.getBounds()))
                        continue;

                    a.getRightAxis().getAxisRange().setAuto(true);
                }
                // Example: a 1080-pixel-wide view with a 120-pixel price axis gives 960; a double
                // tap at x above 960 only auto-scales and returns true, without resetting the
                // view.
                float rightAxisX = getWidth() - mainArea.getRightAxis().width();

                if (e.getX() > rightAxisX)
                    return true;

                // A double tap anywhere else also resets zoom and scroll, and returns false.
                resetView();
                invalidate();
                return false;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // The slider is toggled only when the ChartFragment can be found by its tag.
                if (getChartFragment() != null)
                    getChartFragment().showHideSliderView();
                return false;
            }
        });
    }


    ////////////////////////////////////////////////////////////////////////////////////////////
    // ********************************* Pushing Data To Chart **********************************
    ///////////////////////////////////////////////////////////////////////////////////////////

    public void pushPackets(Packet[] receivedPacket_, int numberOfPacketsToView, boolean isDailyTimeFrame, String marketAbbr) {
        // A full reload clears the points of every series, indicator series included, before
        // anything is recomputed.
        for (Series s : getSeries()) {
            s.getPointAdapter().clear();
        }

        receivedData.clear();
        // Example: 250 packets give max 250 and min 10; 4 packets give max 4 and min 4.
        globalAxisRange.setMaxMinValues(receivedPacket_.length, receivedPacket_.length < 10 ? receivedPacket_.length : 10);      // should view in chart at least 10 packet

        Collections.addAll(receivedData, receivedPacket_);

        for (BaseIndicator baseIndicator : chartConfiguration.getVisibleIndicatorsList()) {
            // Only visible indicators are computed here. Hidden ones stay stale until
            // showIndicator recomputes them.
            baseIndicator.compute(receivedData);
        }

        tcVolumePanel.compute(receivedData);
        pushPackets(numberOfPacketsToView, marketAbbr);
        // Sticker positions are recalculated after the main series holds the new points, because
        // they are computed against that series.
        recalculateAxisForStickers(isDailyTimeFrame);

        this.resetView();
        // The view is reset first and then zoomed and moved by the same first-shown index, so the
        // result does not depend on the previous zoom.
        this.zoomByValue(numberOfPacketsToView);
        this.moveByValue(numberOfPacketsToView);

        // The cast assumes the crosshair's X formatter is a SimpleDateFormat. Daily charts show
        // weekday names; intraday charts show minutes with the seconds fixed at 00.
        SimpleDateFormat dateFormat = (SimpleDateFormat) getCrosshair().getfXValueFormat();
        dateFormat.applyPattern(isDailyTimeFrame ? "yyyy-MM-dd EEE" : "yyyy-MM-dd HH:mm:00");
        this.invalidate();
    }

    public void pushPacket(Packet packet, int numberOfPacketsToView, String marketAbbr) {
        // A packet is appended only when its date differs from the last stored one. A packet with
        // the same date is not added, and nothing is added while receivedData is empty.
        if (receivedData.size() > 0 && !(receivedData.get(receivedData.size() - 1).getDate().equals(packet.getDate())))
            receivedData.add(packet);

        Axis bottomAxis = mainArea.getBottomAxis();
        // When the view's right edge is within two points of the data's end, moveViewValues(100)
        // is called on the bottom global range. A view scrolled further back is left where it is.
        if (bottomAxis.getGlobalAxisRange().getMaxOrAutoValue() < bottomAxis.getGlobalAxisRange().getMaxViewValueOrAutoValue() + 2)
            getGlobalAxisRange(Side.BOTTOM).moveViewValues(100);

        for (BaseIndicator baseIndicator : chartConfiguration.getVisibleIndicatorsList()) {
            baseIndicator.compute(receivedData);
        }

        // Unlike the bulk reload, the volume panel is recomputed only while it is shown.
        if (tcVolumePanel.getBaseIndicatorConfiguration().isShown()) {
            tcVolumePanel.compute(receivedData);
        }

        // Only the main series is cleared, because the overload below re-adds every stored packet
        // to it.
        mainSeries.getPointAdapter().clear();
        pushPackets(numberOfPacketsToView, marketAbbr);
        invalidate();
    }

    /**
     * Rebuilds the main series from all of receivedData, then appends hidden blank points after
     * it. receivedData must not be empty, because the last packet's close is read below.
     */
    public void pushPackets(int numberOfPacketsToShow, String marketAbbr) {
        for (Packet packet : receivedData) {
            StockPoint point = new StockPoint(
                    packet.getOpen(),
                    packet.getHigh(),
                    packet.getLow(),
                    packet.getClose(),
                    packet.getVolume());

            // The ID is the packet time in milliseconds. Blank padding later reads the IDs back as
            // Long to get the bar period.
            point.setID(packet.getDate().getTime());
            mainSeries.getPointAdapter().add(point);
        }
        // The last close becomes the series' last value shown on the price axis.
        mainSeries.setLastValue(receivedData.get(receivedData.size() - 1).getClose());

        // add empty spaces after the loaded packets
        StockPoint stockPoint;
        StockPoint previousStockPoint;

        int pointCount = mainSeries.getPointAdapter().getPointCount();
        // The period needs two real points, so one point or none gets no padding.
        if (pointCount < 2)
            return;

        // numberOfPacketsToShow is the index of the first shown packet, as the callers pass it and
        // zoomByValue/moveByValue read it; 0 or -1 shows them all. Blank padding is 12% of the shown
        // count, in whole points: 100 shown gives 12 blanks, 50 gives 6, and 8 gives 0.
        int spaceSize = (12 * (pointCount - Math.max(numberOfPacketsToShow, 0))) / 100;

        stockPoint = (StockPoint) mainSeries.getPointAdapter().getPointAt(pointCount - 1);
        previousStockPoint = (StockPoint) mainSeries.getPointAdapter().getPointAt(pointCount - 2);

        // Example: hourly bars give 3,600,000 ms and daily bars give 86,400,000 ms.
        long period = (Long) stockPoint.getID() - (Long) previousStockPoint.getID();

        int n = 0;
        // n is pointCount minus spaceSize, but never below zero. Because pointCount was read
        // before any blank is added, the loop adds spaceSize blanks: 100 points with 12 blanks
        // runs i from 88 to 99.
        if (pointCount - spaceSize > 0) {
            n = pointCount - spaceSize;
        }

        for (int i = n; i < pointCount; i++) {
            StockPoint p = new StockPoint(Double.NaN, Double.NaN, Double.NaN, Double.NaN, Double.NaN);
            // Daily blanks are dated one working day after the previous point. Other blanks are
            // dated one period later, moved to the next working day when that is not a trading
            // day, so blanks follow the market's trading days.
            long dayMillis = 24L * 60 * 60 * 1000;
            // Example: an hourly chart whose last point is Monday 10:00 gives a base of Sunday
            // 11:00, and nextWorkingDay then moves it to Monday 11:00. Daily charts pass the
            // previous point's time unchanged.
            long baseMillis = chartConfiguration.getInterval() == Interval._day ? (Long) stockPoint.getID()
                    : ((Long) stockPoint.getID()) + period - dayMillis;
            p.setID(nextWorkingDay(baseMillis, marketAbbr).getTime());
            p.setVisible(false);
            mainSeries.getPointAdapter().add(p);
            // Each blank is dated from the one before it, so blanks form a chain across later
            // days.
            stockPoint = p;
        }
    }

    /**
     * Outside the USA market, Thursday moves three days to Sunday, Friday moves two days to
     * Sunday, and any other day moves one day, so Friday and Saturday are skipped. The time of day
     * is kept, in the device's default time zone.
     */
    private Date nextWorkingDay(long currentMillis, String marketAbbr) {
        Date currentDate = new Date(currentMillis);
        if ("USA".equals(marketAbbr))
            return this.nextUsaWorkingDay(currentDate);

        Calendar c = Calendar.getInstance();
        c.setTime(currentDate);
        int day = c.get(Calendar.DAY_OF_WEEK);
        switch (day) {
            case Calendar.THURSDAY:
                c.add(Calendar.DATE, 3);
                break;
            case Calendar.FRIDAY:
                c.add(Calendar.DATE, 2);
                break;
            default:
                c.add(Calendar.DATE, 1);
                break;
        }

        return c.getTime();
    }

    /**
     * Friday moves three days and Saturday two, both landing on Monday. Every other day, Sunday
     * included, moves one day, so Sunday also goes to Monday.
     */
    private Date nextUsaWorkingDay(Date currentDay) {
        Calendar c = Calendar.getInstance();
        c.setTime(currentDay);
        int day = c.get(Calendar.DAY_OF_WEEK);
        switch (day) {
            case Calendar.FRIDAY:
                c.add(Calendar.DATE, 3);
                break;
            case Calendar.SATURDAY:
                c.add(Calendar.DATE, 2);
                break;
            default:
                c.add(Calendar.DATE, 1);
                break;
        }
        return c.getTime();
    }

    //********************* Add Delete Indicators in ChartView *************** //
    public void addNewIndicator(BaseIndicator baseIndicator) {
        if (baseIndicator.getBaseIndicatorConfiguration().isPanelIndicator()) {
            // Forex objects always get five decimals. Other objects use the price-axis decimal
            // setting from appearance.
            baseIndicator.addToView(this, getChartFragment().viewModel.getTradeObject().isForexTradeObject()
                    ? 5 : this.chartAppearanceService.getChartAppearance().getPriceAxisDecimalDigits());
            // The new panel starts at its stored (default) height, as in newChart.
            String areaName = baseIndicator.getBaseIndicatorConfiguration().getAreaName();
            // addToView must have created the area by this point, because the area found by name
            // is used without a null check.
            findAreaByName(areaName).setHeightInPercents(chartAreasHeightsService.getAreaHeight(areaName));
            chartAreasHeightsService.updateHeights(getAreas());
            getChartFragment().refreshChartAlerts();
        } else {
            baseIndicator.addToView(this, mainArea);
        }

        baseIndicator.getLabelSeries().setTextSize(this.getResources().getDimension(R.dimen.formula_label_std_txt_size));
        // The indicator is computed right after it is attached, so it draws from the current
        // history without waiting for the next packet.
        baseIndicator.compute(receivedData);
        // A fresh random ID is assigned before the indicator is added to the configuration, so two
        // instances of the same indicator keep separate IDs.
        baseIndicator.getBaseIndicatorConfiguration().setIndicatorId(String.valueOf(UUID.randomUUID()));
        chartConfiguration.addIndicator(baseIndicator);
        invalidate();
    }

    public void showVolumeArea() {
        tcVolumePanel.getBaseIndicatorConfiguration().setShown(true);
        String panelName = tcVolumePanel.getBaseIndicatorConfiguration().getAreaName();
        Area area = getAreas().findAreaByName(panelName);
        // The panel's area is reused when it exists and created only when it is missing, so hiding
        // and showing again does not add more areas.
        if (area == null) {
            area = this.addArea();
            area.setName(panelName);
        }

        area.setVisible(true);
        area.setName(panelName);
        // Fixed at 0.2, whereas indicator panels take their height from the stored heights
        // service.
        area.setHeightInPercents(.2f);
        area.getBottomAxis().setVisible(false);
        area.getBottomAxis().setScaleValuesProvider(new DateTimeScaleValuesProvider(mainSeries));
        // Volume labels use zero decimals, whatever the price-axis setting is.
        area.getRightAxis().setScaleValuesProvider(new RoundNumbersScaleValuesProvider(0));

        // The panel is recomputed because pushPacket skips it while hidden.
        this.tcVolumePanel.compute(this.receivedData);
        this.tcVolumePanel.getLabelSeries().setTextSize(this.getResources().getDimension(R.dimen.formula_label_std_txt_size));
        for (Series series : this.tcVolumePanel.getSeriesList()) {
            series.setAreaName(panelName);
            getSeries().add(series);
        }

        chartAreasHeightsService.updateHeights(getAreas());
        userTrackingService.execute("chart-view","showIndicator-",null);
        invalidate();
        // Showing the panel also saves the chart document, so readState calling this on a visible
        // panel triggers a save.
        chartConfigurationService.postChartDocumentSaveRequest();
    }

    public void hideVolumeArea() {
        // Volume series are removed by name. The area is only hidden, not removed, so
        // showVolumeArea can reuse it.
        for (Series series : this.tcVolumePanel.getSeriesList())
            getSeries().removeSeriesByName(series.getName());

        Area a = getAreas().findAreaByName(this.tcVolumePanel.getBaseIndicatorConfiguration().getAreaName());
        if (this.tcVolumePanel.getBaseIndicatorConfiguration().isPanelIndicator() && a != null) {
            a.setVisible(false);
            chartAreasHeightsService.updateHeights(getAreas());
        }
        // The shown flag is cleared even when no area existed, so the next reload and pushPacket
        // skip the panel.
        this.tcVolumePanel.getBaseIndicatorConfiguration().setShown(false);
        invalidate();
        chartConfigurationService.postChartDocumentSaveRequest();
    }

    public void recalculateAxisForStickers(boolean isDaily){
        for (AbstractSticker sticker : getStickers()) {
            // Each sticker is recalculated against the main series found by name, with the daily
            // flag from the caller.
            sticker.recalculateAxisForStickers(isDaily, getSeries().findSeriesByName(MAIN_SERIES_NAME));
        }
        invalidate();

    }

    public void applyChartAppearanceChanges(){

        ((AppearanceColor) mainSeries.getRenderer()).
                resetColors(this.chartAppearanceService.getChartAppearance().getRisingColor(), this.chartAppearanceService.getChartAppearance().getFallingColor());

        // Forex objects force five decimals here as well. This method reads the view model through
        // the enclosing fragment, not through getChartFragment.
        int priceAxisDecimalDigits = getViewModel().getTradeObject().isForexTradeObject()
                ? 5 : this.chartAppearanceService.getChartAppearance().getPriceAxisDecimalDigits();

        for (Area area : this.getAreas()) {
            area.getPlot().getAppearance().setFillColors(this.chartAppearanceService.getChartAppearance().getBackGroundColor());
            area.getPlot().getHorizontalGridAppearance().setOutlineStyle(this.chartAppearanceService.getChartAppearance().getHorizontalGridlinesStyle());
            area.getPlot().getHorizontalGridAppearance().setOutlineWidth(this.chartAppearanceService.getChartAppearance().getHorizontalGridlinesWidth().getWidth());
            area.getPlot().getHorizontalGridAppearance().setOutlineColor(this.chartAppearanceService.getChartAppearance().getHorizontalGridlinesColor());
            area.getPlot().getVerticalGridAppearance().setOutlineStyle(this.chartAppearanceService.getChartAppearance().getVerticalGridlinesStyle());
            area.getPlot().getVerticalGridAppearance().setOutlineWidth(this.chartAppearanceService.getChartAppearance().getVerticalGridlinesWidth().getWidth());
            area.getPlot().getVerticalGridAppearance().setOutlineColor(this.chartAppearanceService.getChartAppearance().getVerticalGridlinesColor());

            area.getRightAxis().getAppearance().setFillColors(this.chartAppearanceService.getChartAppearance().getPriceAxisBackgroundColor());
            area.getRightAxis().getScaleAppearance().getFont().setColor(this.chartAppearanceService.getChartAppearance().getPriceAxisFontColor());
            area.getRightAxis().setVisible(this.chartAppearanceService.getChartAppearance().isPriceAxisShown());

            area.getBottomAxis().getAppearance().setFillColors(this.chartAppearanceService.getChartAppearance().getTimeAxisBackgroundColor());
            area.getBottomAxis().getScaleAppearance().getFont().setColor(this.chartAppearanceService.getChartAppearance().getTimeAxisFontColor());
            // Only the main area follows the time-axis setting; sub-areas keep the hidden time
            // axis set when they were created.
            if (area == mainArea)
                area.getBottomAxis().setVisible(this.chartAppearanceService.getChartAppearance().isTimeAxisShown());

            area.getRightAxis().setScaleValuesProvider(new RoundNumbersScaleValuesProvider(priceAxisDecimalDigits));
            area.getRightAxis().setLastValueFormatter(NumericUtility.getValueFormatter(priceAxisDecimalDigits));
        }

        // Sticker labels are reformatted with the same decimals, so drawings match the price axis.
        resetDrawingFormattedValues(priceAxisDecimalDigits);
        // Order and position lines are refreshed by the fragment after the colors and formats
        // change.
        getChartFragment().refreshOrdersAndPositionsLines();
        invalidate();
    }

    private void resetDrawingFormattedValues(int priceAxisDecimalDigits){
        for (AbstractSticker sticker : getStickers()) {
            sticker.resetFormattedYValue(priceAxisDecimalDigits);
        }
        invalidate();
    }

    /**
     * A lighter version of applyChartAppearanceChanges that only refreshes axis formatters and
     * sticker label decimals, leaving colors and visibility alone. It needs getChartFragment to be
     * non-null.
     */
    public void applyLabelsDecimalFormatting() {
        int priceAxisDecimalDigits = getChartFragment().viewModel.getTradeObject().isForexTradeObject()
                ? 5 : this.chartAppearanceService.getChartAppearance().getPriceAxisDecimalDigits();

        for (Area area : this.getAreas()) {
            area.getBottomAxis().setScaleValuesProvider( new DateTimeScaleValuesProvider(mainSeries));
            area.getRightAxis(). setScaleValuesProvider( new RoundNumbersScaleValuesProvider(priceAxisDecimalDigits));
            area.getRightAxis().setLastValueFormatter(NumericUtility.getValueFormatter(priceAxisDecimalDigits));
        }
        resetDrawingFormattedValues(priceAxisDecimalDigits);
    }

    public void showStickerFloatingMenu() {
        // The order of checks matters. Any locked sticker except a position line gets only UNLOCK,
        // whatever its type. A locked position line falls through to its own branch. A touched
        // sticker is required.
        if (getTouchedSticker().sticker.isLocked() && !(getTouchedSticker().sticker instanceof VTPositionSticker)) {
            List<ChartMenuItem> chartMenuItems = new ArrayList<>(Collections.singletonList(ChartMenuItem.UNLOCK));
            getChartFragment().stickerPopUpMenu.updateMenuItems(chartMenuItems, getTouchedSticker().sticker);
            getChartFragment().showStickerMenu();
        } else if(getTouchedSticker().sticker instanceof ChartAlertSticker){
            List<ChartMenuItem> chartMenuItems = new ArrayList<>(Arrays.asList(ChartMenuItem.EDIT, ChartMenuItem.LOCK, ChartMenuItem.DELETE));
            getChartFragment().stickerPopUpMenu.updateMenuItems(chartMenuItems, getTouchedSticker().sticker);
            getChartFragment().showStickerMenu();
        }else if(getTouchedSticker().sticker instanceof VTOrderSticker ) {
            List<ChartMenuItem> chartMenuItems = new ArrayList<>(Arrays.asList(ChartMenuItem.EDIT, ChartMenuItem.DELETE));
            getChartFragment().stickerPopUpMenu.updateMenuItems(chartMenuItems, getTouchedSticker().sticker);
            getChartFragment().showStickerMenu();
        }else if (getTouchedSticker().sticker instanceof VTPositionSticker ){
            List<ChartMenuItem> chartMenuItems = new ArrayList<>(Collections.singletonList(ChartMenuItem.SELL_ORDER));
            getChartFragment().stickerPopUpMenu.updateMenuItems(chartMenuItems, getTouchedSticker().sticker);
            getChartFragment().showStickerMenu();
        } else {
            // Any sticker not matched above is cast to TCAbstractSticker. Alertable ones get
            // EDIT_ALERT when they already have an alert and ADD_ALERT when they do not.
            List<ChartMenuItem> chartMenuItems = new ArrayList<>(Arrays.asList(ChartMenuItem.EDIT, ChartMenuItem.COPY, ChartMenuItem.LOCK, ChartMenuItem.DELETE));
            if (((TCAbstractSticker)getTouchedSticker().sticker).isAlertable()) {
                chartMenuItems.add(((TCAbstractSticker)getTouchedSticker().sticker).hasAlert()
                        ? ChartMenuItem.EDIT_ALERT : ChartMenuItem.ADD_ALERT);
            }
            getChartFragment().stickerPopUpMenu.updateMenuItems(chartMenuItems, getTouchedSticker().sticker);
            getChartFragment().showStickerMenu();
        }
    }

    @Override
    public void showHideFloatingMenu(boolean isShow) {
        // Each show or hide is also reported to user tracking.
        if (isShow) {
            showStickerFloatingMenu();
            userTrackingService.execute("chart-view","show-sticker-menu",null);
        } else {
            getChartFragment().hideStickerMenu();
            userTrackingService.execute("chart-view","hide-sticker-menu",null);
        }
    }


    // **********************************************      Touch Event     ****************************************** //
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The gesture detector sees every event before anything else, so long press, double tap
        // and single tap work even over stickers.
        chartLongGestureDetector.onTouchEvent(event);

        // While a sticker is touched or a price axis is zooming, the event skips the label and
        // panel-resize checks below.
        if (getTouchedSticker() != null || isZoomingRightAxis()) {
            return super.onTouchEvent(event);
        } else {
            for (BaseIndicator baseIndicator : chartConfiguration.getVisibleIndicatorsList()) {

                if (RectF.intersects(baseIndicator.getIndicatorLabelAbsoluteBounds(this), MiscUtils.getTouchRect(event.getX(), event.getY()))) {
                    // A touch on an indicator's label hides that indicator and returns false at
                    // once, without passing the event to the base view.
                    hideIndicator(baseIndicator);
                    return false;
                }
                if (baseIndicator.getBaseIndicatorConfiguration().isPanelIndicator()) {
                    // Every visible panel indicator checks the touch for a drag on its area's top
                    // strip. This runs before the base view gets the event.
                    handleTouchIndicatorPanelEvent(event, getAreas().findAreaByName(baseIndicator.getBaseIndicatorConfiguration().getAreaName()));
                }
            }
            return super.onTouchEvent(event);
        }
    }

    private boolean isZoomingRightAxis() {
        for (Area area : getAreas()) {
            if (area.getRightAxis().getRightAxisState() == StockChartView.ChartState.ZOOMING) {
                return true;
            }
        }
        return false;
    }

    /**
     * Resizes a panel when its top edge is dragged. The strip starts at the area's top and is one
     * touch radius tall; events outside it are ignored, so ACTION_UP outside the strip leaves
     * dragStartPoint set.
     */
    private void handleTouchIndicatorPanelEvent(MotionEvent event, Area area) {
        RectF areaAreaTouchBound = new RectF(area.getBounds().left, area.getBounds().top,
                area.getBounds().right, area.getBounds().top + MiscUtils.getTouchRadius());

        if (!RectF.intersects(MiscUtils.getTouchRect(event.getX(), event.getY()), areaAreaTouchBound))
            return;

        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                dragStartPoint = new PointF(event.getX(), event.getY());
                break;

            case MotionEvent.ACTION_MOVE:
                if (dragStartPoint == null) {
                    dragStartPoint = new PointF(event.getX(), event.getY());
                } else {
                    float x = dragStartPoint.x - event.getX();
                    float y = event.getY() - dragStartPoint.y;
                    // A move is applied only when both the horizontal and vertical deltas are
                    // non-zero, so a perfectly vertical move is ignored. Example: a start at y 500
                    // and a move to y 520 pass 20 as the height change.
                    if ((x != 0) && (y != 0)) {
                        dragStartPoint.set(event.getX(), event.getY());
                        chartAreasHeightsService.updateExpandedAreaHeight(area, this, y);
                        invalidate();
                    }
                }
                break;

            case MotionEvent.ACTION_UP:
                dragStartPoint = null;
                break;
        }
    }


    @Override
    public void invalidate() {
        // Every redraw first re-lays out the indicator labels and recalculates the chart, which is
        // why the many invalidate calls in this class each cost a full recalculation.
        LabelPositionCalculator.recalculate(this.chartConfiguration.getVisibleIndicatorsList());
        super.recalc();
        super.invalidate();
    }

    public void readState(String symbol) {
        // Set clear stickers and series
        setDrawingsColorsBasedOnTheme(symbol);
        // The series list is rebuilt with the main series first, followed by every indicator's
        // series, hidden ones included with their visibility flags.
        getSeries().clear();
        getSeries().add(mainSeries);
        getStickers().clear();
        getStickers().addAll(chartConfiguration.getVisibleStickerList(symbol));

        // configure formatted values for the labels
        int labelsDecimalDigits = getViewModel().getTradeObject().isForexTradeObject()
                ? 5 : this.chartAppearanceService.getChartAppearance().getPriceAxisDecimalDigits();

        // Sticker labels are formatted with forex five decimals or the appearance setting, the
        // same rule the axes use.
        resetDrawingFormattedValues(labelsDecimalDigits);

        for (BaseIndicator baseIndicator : chartConfiguration.getBaseIndicatorList()) {
            for (Series series : baseIndicator.getSeriesList()) {
                series.setAreaName(baseIndicator.getBaseIndicatorConfiguration().getAreaName());
                series.setVisible(baseIndicator.getBaseIndicatorConfiguration().isShown());
                baseIndicator.getLabelSeries().setVisible(baseIndicator.getBaseIndicatorConfiguration().isShown());
                getSeries().add(series);
            }
        }

        // The volume panel follows the configuration flag, and both branches save the chart
        // document.
        if (chartConfiguration.isVolumePanelVisible())
            this.showVolumeArea();
        else
            this.hideVolumeArea();
    }

    private void setDrawingsColorsBasedOnTheme(String symbol){
        List<TCAbstractSticker> TCStickerList = chartConfiguration.getVisibleStickerList(symbol);
        for (TCAbstractSticker sticker: TCStickerList){
            // Only pure black in a dark theme and pure white in a light theme are swapped, by
            // exact, case-sensitive string match. Every other drawing color is left unchanged.
            if (SharedPreferencesUtils.getTheme(MainActivity.getAppContext()).equals(Theme.DARK)){
                if (sticker.getDrawingParameter().getMainColorObject().getValue().equals("#000000")){
                    sticker.getDrawingParameter().getMainColorObject().setValue("#ffffff");
                }
            }else{
                if (sticker.getDrawingParameter().getMainColorObject().getValue().equals("#ffffff")){
                    sticker.getDrawingParameter().getMainColorObject().setValue("#000000");
                }
            }
        }
    }

    public ChartFragment getChartFragment() {
        // The fragment is found by its class's simple name used as a tag, so this returns null
        // when no fragment has that tag. The context must be a FragmentActivity.
        return (ChartFragment) ((FragmentActivity) getContext()).getSupportFragmentManager().findFragmentByTag(ChartFragment.class.getSimpleName());
    }

    // The view model of the fragment showing this view, a ChartFragment or a CommunityChartFragment.
    private ChartFragmentViewModel getViewModel() {
        // FragmentManager.findFragment throws when this view is not inside a fragment.
        return ViewModelProviders.of(FragmentManager.findFragment(this)).get(ChartFragmentViewModel.class);
    }

    // Edit Chart Objects
    public void deleteAllChartElements(){
        // remove stickers
        for (AbstractSticker sticker : new ArrayList<>(getStickers())) {
            if (!(sticker instanceof ChartAlertSticker) && !(sticker instanceof VTSticker)) {
                getStickers().remove(sticker);
            }
        }

        // remove indicators
        for (BaseIndicator indicator: chartConfiguration.getBaseIndicatorList()) {
            for (Series series : indicator.getSeriesList()) {
                getSeries().removeSeriesByName(series.getName());
            }
            // A panel area is removed only for indicators that are shown; hidden panels keep their
            // area.
            if (indicator.getBaseIndicatorConfiguration().isPanelIndicator() && indicator.getBaseIndicatorConfiguration().isShown())
                getAreas().removeAreaByName(indicator.getBaseIndicatorConfiguration().getAreaName());
        }
        chartAreasHeightsService.updateHeights(getAreas());
        // The configuration is cleared for the current symbol after the view is cleared, and only
        // then is the save request posted.
        chartConfiguration.deleteAllElements(getChartFragment().getSymbol());
        chartConfigurationService.postChartDocumentSaveRequest();
        invalidate();
    }

    public void deleteShownIndicator(BaseIndicator baseIndicator) {
        for (Series series : baseIndicator.getSeriesList()) {
            getSeries().removeSeriesByName(series.getName());
        }
        // The area is removed only when the indicator is a shown panel, but its stored height is
        // dropped in every case.
        if (baseIndicator.getBaseIndicatorConfiguration().isPanelIndicator() && baseIndicator.getBaseIndicatorConfiguration().isShown())
            getAreas().removeAreaByName(baseIndicator.getBaseIndicatorConfiguration().getAreaName());

        chartAreasHeightsService.removeArea(baseIndicator.getBaseIndicatorConfiguration().getAreaName());
        chartAreasHeightsService.updateHeights(getAreas());
        chartConfiguration.removeIndicator(baseIndicator);
        chartConfigurationService.postChartDocumentSaveRequest();
        invalidate();
    }

    public void hideIndicator(BaseIndicator baseIndicator) {
        baseIndicator.hideOnView(this);
        chartAreasHeightsService.updateHeights(getAreas());
        chartConfigurationService.postChartDocumentSaveRequest();
        invalidate();
    }

    public void showIndicator(BaseIndicator baseIndicator) {
        // Hidden indicators are skipped by pushPacket and the bulk reload, so the data is
        // recomputed when the indicator is shown again.
        baseIndicator.showOnView(this);
        baseIndicator.compute(receivedData);
        chartAreasHeightsService.updateHeights(getAreas());
        // Panels can carry alert lines, so chart alerts are refreshed once the indicator is shown
        // again.
        getChartFragment().refreshChartAlerts();
        chartConfigurationService.postChartDocumentSaveRequest();
        invalidate();
    }

    @Override
    public void updateChartAlert(AbstractSticker sticker) {
        // The sticker is cast to ChartAlertSticker without a check, so only alert stickers may
        // reach this override.
        String symbol = getChartFragment().getSymbol();
        for (ChartAlert alert : alertService.getChartAlertsBySymbol(symbol)) {
            if (!alert.equals(((ChartAlertSticker) sticker).getChartAlert()))
                continue;

            // An invalid channel triggers a warning toast and a reload of the line from the
            // server, which puts the line back, and no edit is sent.
            if (hasInValidValues(((ChartAlertSticker) sticker))) {
                Toast.makeText(getContext(), MainActivity.getAppContext().getString(R.string.invalid_values_warning), Toast.LENGTH_LONG).show();
                updateAlertLine(alert);
                return;
            }

            // The new values are written into the stored alert object before the trade-object
            // check, so they are already set when that check returns early.
            alert.setValue(String.valueOf(sticker.getY1()));
            if (alert.isChannelAlert()) {
                alert.setSecondValue(String.valueOf(sticker.getY2()));
            }

            if(getChartFragment().getViewModel().tradeObject == null ) return;

            // The request is asynchronous. On success the line is reloaded and the alerts list is
            // told to refresh; on failure nothing is reported here.
            alertService.alertEditRequest(alert, updateSuccess -> {
                if (updateSuccess) {
                    userTrackingService.execute("ChartView", "update-chart-alert", null);
                    Toast.makeText(MainActivity.getAppContext()
                            , MainActivity.getAppContext().getResources().getString(R.string.aler_updated)
                            , Toast.LENGTH_LONG).show();
                    updateAlertLine(alert);
                    EventBus.getDefault().postSticky(new ChartAlertsFragment.UpdateChartAlertsList());
                }
            });
            // Stops at the first matching alert.
            break;
        }
    }

    public void updateAlertLine(ChartAlert alert) {
        // Stickers are updated only after the alerts request succeeds. For each sticker whose
        // alert equals the given one, the alert is re-linked and its two points' heights are set
        // from the alert's values.
        alertService.alertHttpGetRequest(getSuccess -> {
            if (getSuccess) {
                for (AbstractSticker sticker : new ArrayList<>(getStickers())) {
                    if (sticker instanceof ChartAlertSticker) {
                        ChartAlertSticker tcSticker = (ChartAlertSticker) sticker;
                        if (!alert.equals(tcSticker.getChartAlert()))
                            continue;

                        tcSticker.setChartAlert(alert);
                        double value = NumericUtility.DoubleValue(alert.getValue());
                        tcSticker.stickerPointList.get(0).setfY(value);
                        if (alert.isChannelAlert()) {
                            tcSticker.stickerPointList.get(1).setfY(Double.parseDouble(alert.getSecondValue()));
                        } else {
                            // A single-value alert draws as a flat line, so both points take the
                            // same height.
                            tcSticker.stickerPointList.get(1).setfY(value);
                        }
                        invalidate();
                    }
                }
            }
        });
    }

    public void resetVtOrderLine(VTOrder order) {
        for (AbstractSticker sticker : new ArrayList<>(getStickers())) {
            if (sticker instanceof VTOrderSticker) {
                VTOrderSticker vtOrderSticker = (VTOrderSticker) sticker;
                if (!order.equals(vtOrderSticker.getVTOrder()))
                    continue;

                // Each matching order sticker is reset and the view redrawn, which is how invalid
                // order drags are put back.
                vtOrderSticker.resetOrder();
                invalidate();
            }
        }
    }

    private boolean hasInValidValues(ChartAlertSticker sticker) {
            // Only channel alerts can be invalid: Y1 must be strictly above Y2. Example: Y1 10 and
            // Y2 12 is invalid, and so is Y1 equal to Y2.
            return sticker instanceof ChannelAlertSticker && sticker.getY1() <= sticker.getY2();
    }

    private boolean hasInValidOrderLimits(VTOrderSticker sticker){
        // Each failed check shows a toast before returning true.
        if (sticker.isStopLossSticker()){
            // Example: a stop-loss dragged to 105 on an order whose profit target is 100 is
            // rejected.
            if (sticker.getY1() > NumericUtility.DoubleValue(sticker.getVTOrder().getProfit())){
                Toast.makeText(MainActivity.getAppContext(),R.string.profit_loss_warning,Toast.LENGTH_LONG).show();
                return true;
            }
        }else if(sticker.isTakeProfitSticker()){
            double takeProfitValue = sticker.getY1() ;
            double loss = NumericUtility.DoubleValue(sticker.getVTOrder().getStopLoss());
            // A take-profit below the order's stop loss is rejected.
            if (loss > takeProfitValue){
                Toast.makeText(MainActivity.getAppContext(),R.string.profit_loss_warning,Toast.LENGTH_LONG).show();
                return true;
            }
        }else{
            double purchasePower = virtualTradingService.getVTAccount().getPurchasePower();
            double longQty = sticker.getVTOrder().getLongQuantity();
            // Example: 1,000 of purchase power with a buy line at 25 for a long quantity of 50
            // needs 1,250, so the move is rejected.
            if (sticker.getVTOrder().getVTOrderSide() == VTOrderSide.BUY && purchasePower < sticker.getY1() * longQty ){
                    Toast.makeText(MainActivity.getAppContext(),R.string.havent_enough_purchasing,Toast.LENGTH_LONG).show();
                    return true;
            }else if (sticker.getVTOrder().getExecutionType() == VTOrderExecution.STOP_LOSS){
                double bid = ((Company)sticker.getVTOrder().getTradeObject()).getDoubleBid();
                // A missing or non-positive bid counts as 0, so in that case any positive stop
                // price is rejected.
                double currentPrice = bid > 0 ? bid : 0;
                if (sticker.getY1() > currentPrice){
                    Toast.makeText(MainActivity.getAppContext(),R.string.stop_loss_warning,Toast.LENGTH_LONG).show();
                    return true;
                }
            }
        }
       return false;
    }

    @Override
    public void updateVTOrder(AbstractSticker sticker) {
        // The cast assumes only order stickers reach this override. An order sticker with no order
        // is ignored.
        VTOrderSticker vtOrderSticker = (VTOrderSticker) sticker;
        VTOrder order = vtOrderSticker.getVTOrder();

        if (order != null) {
            // Edits go into a clone, so the original order stays unchanged until the request
            // screen handles the clone.
            VTOrder currentOrder = VTOrder.clone(order);

            // An invalid drag puts the line back and opens no request screen.
            if (hasInValidOrderLimits(vtOrderSticker)) {
                resetVtOrderLine(order);
                return;
            }

            // The dragged line's height sets the field that matches the sticker: profit for
            // take-profit, stop loss for stop-loss, and price otherwise.
            if (vtOrderSticker.isTakeProfitSticker()) {
                currentOrder.setProfit(String.valueOf(sticker.getY1()));
            } else if (vtOrderSticker.isStopLossSticker()) {
                currentOrder.setStopLoss(String.valueOf(sticker.getY1()));
            } else {
                currentOrder.setPrice(String.valueOf(sticker.getY1()));
            }

            if (order.getVTOrderSide() == VTOrderSide.SELL) {
                VTBuySellContainerFragment vtBuySellContainerFragment = new VTBuySellContainerFragment();
                VTSellRequestFragment sellRequest = new VTSellRequestFragment();

                // Three sticky events are posted in this order: show the container, deliver the
                // edited order, then pick the side's request fragment inside the container.
                EventBus.getDefault().postSticky(new MainActivityEvents.ShowFragment(vtBuySellContainerFragment));
                EventBus.getDefault().postSticky(new VTSellRequestFragment.VTOrderSellRequestEvent(currentOrder, true));
                EventBus.getDefault().postSticky(new VTBuySellContainerFragment.ShowVtFragment(sellRequest, order.getTradeObject(), VTOrderSide.SELL, true));
            } else {
                VTBuySellContainerFragment vtBuySellContainerFragment = new VTBuySellContainerFragment();
                VTBuyRequestFragment buyRequest = new VTBuyRequestFragment();

                EventBus.getDefault().postSticky(new MainActivityEvents.ShowFragment(vtBuySellContainerFragment));
                EventBus.getDefault().postSticky(new VTBuyRequestFragment.VTOrderBuyRequestEvent(currentOrder, true));
                EventBus.getDefault().postSticky(new VTBuySellContainerFragment.ShowVtFragment(buyRequest, order.getTradeObject(), VTOrderSide.BUY, true));
            }
        }
    }

    @Override
    public void updateStickerAlerts(AbstractSticker sticker) {
        // Only alertable TCAbstractSticker instances with an active trend-line alert for the
        // current trade object send an edit. The alert's equation is re-pointed at the moved
        // sticker first.
        if (sticker instanceof TCAbstractSticker) {
            TCAbstractSticker tcSticker = (TCAbstractSticker) sticker;
            if (tcSticker.isAlertable() ) {
                TrendLineAlert trendLineAlert = alertService.getActiveTrendLineAlert(getChartFragment().getViewModel().getTradeObject(), tcSticker);
                if (trendLineAlert != null) {
                    trendLineAlert.getTrendLineAlertEquation().setTcAbstractSticker(tcSticker);
                    alertService.alertEditRequest(trendLineAlert, editSuccess -> {
                        if (editSuccess) {
                            Toast.makeText(MainActivity.getAppContext(), MainActivity.getAppContext().getResources().getString(R.string.aler_updated), Toast.LENGTH_LONG).show();
                            userTrackingService.execute("ChartView","update-trendLine-alert",null);
                        }
                    });
                }
            }
        }
    }

    public TCVolumePanel getTcVolumePanel() {
        return tcVolumePanel;
    }

    /**
     * Null until the first long press on empty chart space sets it in the gesture listener.
     */
    public ChartPriceDefFieldObject getChartPriceDefFieldObject() {
        return chartPriceDefFieldObject;
    }

}
