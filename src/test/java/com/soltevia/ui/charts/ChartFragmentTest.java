/*
 * Drives the chart screen end to end through the ChartScreens helpers. The tests open the chart,
 * switch interval, period and renderer, drive gestures, resize indicator panels, load and save the
 * chart document, and survive a trip to the background. Checks read the main series of ChartView
 * by name, the view model's selected interval, period, symbol and live data receiver, and the
 * default shared preferences the fragment writes. Conditions are polled because the streamer moves
 * prices and candles off the main thread. A null user starts as a visitor, while the subscribed
 * user demo has the document file written, and loadAndSaveChartDocument seeds that file before
 * starting.
 */
package com.soltevia.ui.charts;

import static com.soltevia.AppDriver.click;
import static com.soltevia.ui.charts.ChartScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.soltevia.AppDriver;
import com.soltevia.AppTestRunner;
import com.soltevia.R;
import com.soltevia.datasource.utils.NumericUtility;
import com.soltevia.ui.MainActivity;
import com.soltevia.ui.charts.renderers.RenderTypes;
import com.welrorel.stockchart.MagnifierView;
import com.welrorel.stockchart.Series;
import com.welrorel.stockchart.points.StockPoint;
import com.welrorel.stockchart.renderers.CustomCandlestickRenderer;
import com.welrorel.stockchart.renderers.HollowCandles;
import com.welrorel.stockchart.renderers.LinearRenderer;
import com.welrorel.stockchart.renderers.OHLC;
import com.welrorel.stockchart.utils.Magnet;

import com.soltevia.datasource.chart_data.indicators.BaseIndicator;
import com.welrorel.stockchart.Area;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AppTestRunner.class)
public class ChartFragmentTest {

    @After
    public void finish() throws Exception {
        AppDriver.finish();
    }

    @Test
    public void openCompanyChart() {
        // A null user means no sign-in, which is why both alert buttons are expected to stay
        // hidden below.
        MainActivity activity = start(null, false);
        ChartFragment chart = openChart(activity);
        View v = chart.getView();
        assertEquals("General Index", ((TextView) v.findViewById(R.id.fragment_chart_index_name_label)).getText().toString());
        // the streamer moves the trade object's price on its own thread; the label follows on the main thread
        TextView price = v.findViewById(R.id.fragment_chart_company_price_label);
        waitFor(() -> chart.viewModel.getTradeObject().getPrice().equals(price.getText().toString()), "price label shows the trade object's price");
        assertEquals(View.GONE, v.findViewById(R.id.layout_loading_mask).getVisibility());
        // a free user has no chart alerts: neither alert button shows
        assertEquals(View.GONE, v.findViewById(R.id.chart_alerts_img_layout).getVisibility());
        assertEquals(View.GONE, v.findViewById(R.id.add_chart_alert).getVisibility());
        Series main = chart.getChartView().findSeriesByName(ChartView.MAIN_SERIES_NAME);
        long previous = Long.MIN_VALUE;
        for (int i = 0; i < main.getPointAdapter().getPointCount(); i++) {
            // A point's ID holds its candle time as a Number; strictly rising IDs also rule out
            // duplicate candles.
            long id = ((Number) main.getPointAdapter().getPointAt(i).getID()).longValue();
            assertTrue("candles ascend", id > previous);
            previous = id;
        }
        // the live one-minute candle follows the streamer
        assertTrue(chart.viewModel.chartDataReceiver != null);
        // Snapshots the last value and the point count, then waits for either to change: a new
        // minute adds a point, while an update moves the last value.
        double last = main.getLastValue();
        int count = points(chart.getChartView());
        waitFor(() -> main.getLastValue() != last || points(chart.getChartView()) != count, "live candle update");
    }

    @Test
    public void changeIntervalAndPeriod() {
        MainActivity activity = start(null, false);
        ChartFragment chart = openChart(activity);
        click(chart.getView(), R.id.fragment_chart_spinner_interval);
        pick(activity, item -> item == Interval._day);
        // A one-element array lets the polling lambda hand out the step it measured for the check
        // after the wait.
        long[] step = {0};
        // a live one-minute update may change the points first; the daily candles are a day or more apart
        waitFor(() -> {
            Series main = chart.getChartView().findSeriesByName(ChartView.MAIN_SERIES_NAME);
            // The step is the gap between the first two candle times in milliseconds, and a daily
            // series needs at least 86,400,000.
            step[0] = ((Number) main.getPointAdapter().getPointAt(1).getID()).longValue() - ((Number) main.getPointAdapter().getPointAt(0).getID()).longValue();
            return chart.viewModel.selectedInterval == Interval._day && step[0] >= 86400000L;
        }, "daily candles");
        // A Friday-to-Monday gap of 259,200,000 ms stays within the four-day bound of 345,600,000.
        assertTrue("a day or a weekend apart", step[0] <= 4 * 86400000L);
        // Switching the interval also resets the period to that interval's default.
        assertEquals(Interval._day.defaultPeriod(), chart.viewModel.selectedPeriod);
        assertEquals(Interval._day, chart.getChartView().chartConfiguration.getInterval());

        click(chart.getView(), R.id.fragment_chart_period_spinner);
        // The stick count before the pick shows when the new period has been applied, since a
        // period change alters it.
        int sticks = chart.viewModel.visibleSticks;
        pick(activity, item -> item == Period._1month);
        waitFor(() -> chart.viewModel.visibleSticks != sticks, "period applied");
        assertEquals(Period._1month, chart.getChartView().chartConfiguration.getPeriod());
        assertEquals("1 Month", ((TextView) chart.getView().findViewById(R.id.fragment_chart_period_spinner).findViewById(R.id.combobox_component_value)).getText().toString());
        // the blank padding after the candles is 12 % of the candles shown, from the period's first one on
        Series main = chart.getChartView().findSeriesByName(ChartView.MAIN_SERIES_NAME);
        int blanks = 0;
        for (int i = 0; i < main.getPointAdapter().getPointCount(); i++) if (!main.getPointAdapter().getPointAt(i).isVisible()) blanks++;
        // Integer division applies: 122 points with 10 blanks and 22 visible sticks give 12 * (122
        // - 10 - 22) / 100 = 1080 / 100 = 10, which matches the blank count.
        assertEquals(12 * (main.getPointAdapter().getPointCount() - blanks - chart.viewModel.visibleSticks) / 100, blanks);
    }

    @Test
    public void changeChartType() {
        MainActivity activity = start(null, false);
        ChartFragment chart = openChart(activity);
        Series main = chart.getChartView().findSeriesByName(ChartView.MAIN_SERIES_NAME);
        assertTrue(main.getRenderer() instanceof CustomCandlestickRenderer);
        // Each pair is a render type and the renderer class it must install. Candlestick comes
        // last, so the chart ends in the renderer it started with.
        Object[][] types = {{RenderTypes.LINE, LinearRenderer.class}, {RenderTypes.HOLLOW, HollowCandles.class},
                {RenderTypes.OHLC, OHLC.class}, {RenderTypes.CANDLESTICK, CustomCandlestickRenderer.class}};
        for (Object[] type : types) {
            click(chart.getView(), R.id.chart_renders_cb);
            pick(activity, item -> item == type[0]);
            assertEquals(type[1], main.getRenderer().getClass());
            // The choice is persisted as the type's value under rendererType in the default shared
            // preferences.
            assertEquals(((RenderTypes) type[0]).getValue(),
                    PreferenceManager.getDefaultSharedPreferences(activity).getString("rendererType", null));
        }
    }

    @Test
    public void crosshairMagnetAndGestures() throws Exception {
        MainActivity activity = start(null, false);
        ChartFragment chart = openChart(activity);
        ChartView view = chart.getChartView();
        // Touches land a third of the way across and halfway down, which keeps them inside the
        // main area.
        float cx = view.getWidth() / 3f, cy = view.getHeight() / 2f;

        // pan: dragging right shows older candles
        double viewMax = view.getAreas().get(0).getBottomAxis().getGlobalAxisRange().getMaxViewValueOrAutoValue();
        // A 100-pixel drag to the right lowers the bottom axis's largest visible value, which
        // brings older candles into view.
        drag(view, cx, cy, cx + 100, cy);
        assertTrue(view.getAreas().get(0).getBottomAxis().getGlobalAxisRange().getMaxViewValueOrAutoValue() < viewMax);

        // crosshair on: a touch moves it and its tooltip shows the candle under it
        click(chart.getView(), R.id.crosshair_image);
        assertTrue(view.getCrosshair().isVisible() && view.getCrosshair().isAuto());
        touch(view, MotionEvent.ACTION_DOWN, cx, cy);
        touch(view, MotionEvent.ACTION_MOVE, cx + 20, cy);
        // Lets pending work run, then draws one frame so the crosshair and its tooltip take up the
        // moved position before they are read.
        AppDriver.run(50);
        drawFrame(view);
        // Converts the touched x into an axis value to find the candle under the crosshair.
        StockPoint under = (StockPoint) view.findSeriesByName(ChartView.MAIN_SERIES_NAME).getPointAtValue(
                view.findAreaByName(ChartView.MAIN_AREA_NAME).getBottomAxis().getValueByCoordinate(cx + 20, true));
        // The tooltip is reached by reflection: first the crosshair's label provider, then that
        // provider's contentView.
        CustomCrossHairToolTip tip = (CustomCrossHairToolTip) field(field(view.getCrosshair(), "fLabelFormatProvider"), "contentView");
        // The tooltip's time is the candle ID formatted as HH:mm:ss in the English locale.
        assertEquals(new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH).format(under.getID()), tip.timeTextView.getText().toString());
        // The close is formatted through NumericUtility with two decimals, the same way the
        // tooltip formats it.
        assertEquals(NumericUtility.GetDoubleValueFormat(String.valueOf(under.getClose()), new int[]{2}), tip.closeTextView.getText().toString());
        touch(view, MotionEvent.ACTION_UP, cx + 20, cy);
        click(chart.getView(), R.id.crosshair_image);
        assertFalse(view.getCrosshair().isVisible());

        // magnet
        click(chart.getView(), R.id.magnet_image);
        pick(activity, item -> item == Magnet.STRONG);
        // The magnet button shows the active drawable once a strength is picked.
        assertEquals(R.drawable.magnet_active, org.robolectric.Shadows.shadowOf(((android.widget.ImageView) chart.getView().findViewById(R.id.magnet_image)).getDrawable()).getCreatedFromResId());

        // single tap hides the symbol slider
        View slider = chart.getView().findViewById(R.id.watch_list_symbol_slider);
        tap(view, cx, cy);
        // Accepts either a hidden slider or one that has started fading out.
        waitFor(() -> slider.getVisibility() != View.VISIBLE || slider.getAlpha() < 1f, "slider hidden");

        // placing a drawing: the magnifier shows while the finger moves, and hides when it lifts
        ViewGroup parent = (ViewGroup) view.getParent();
        View magnifier = null;
        // The magnifier is a sibling of the chart view inside its parent, so it is found by its
        // type.
        for (int i = 0; i < parent.getChildCount(); i++)
            if (parent.getChildAt(i) instanceof MagnifierView) magnifier = parent.getChildAt(i);
        assertEquals(View.GONE, magnifier.getVisibility());
        click(chart.getView(), R.id.open_chart_drawer_btn);
        ListView favourites = chart.getView().findViewById(R.id.fav_stickers_listview);
        // Taps the first favourite directly, which starts placing a drawing without going through
        // drawFavourite's drag.
        favourites.getAdapter().getView(0, null, favourites).findViewById(R.id.layout).performClick();
        AppDriver.run(300);
        touch(view, MotionEvent.ACTION_DOWN, cx, cy);
        touch(view, MotionEvent.ACTION_MOVE, cx + 30, cy - 30);
        // The magnifier shows only while a finger moves during placement and goes away when it
        // lifts.
        assertEquals(View.VISIBLE, magnifier.getVisibility());
        touch(view, MotionEvent.ACTION_UP, cx + 30, cy - 30);
        assertEquals(View.GONE, magnifier.getVisibility());
    }

    /**
     * getDeclaredField searches only the object's own runtime class, so a field declared in a
     * superclass throws NoSuchFieldException.
     */
    private static Object field(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    @Test
    public void panelHeights() {
        MainActivity activity = start(null, false);
        ChartFragment chart = openChart(activity);
        // RSI is added from the oscillators category and gets its own panel area.
        BaseIndicator rsi = addIndicator(activity, chart, "indicator_category_oscillators", "RSI");
        String areaName = rsi.getBaseIndicatorConfiguration().getAreaName();
        Area panel = chart.getChartView().findAreaByName(areaName);
        assertTrue(panel.isVisible());
        float height = chart.chartAreasHeightsService.getAreaHeight(areaName);
        float mainHeight = chart.chartAreasHeightsService.getAreaHeight(ChartView.MAIN_AREA_NAME);
        // A new panel takes 0.1 of the height and all heights sum to 1, so the main area keeps
        // 0.9.
        assertEquals(0.1f, height, 0.001f);
        assertEquals(1f, height + mainHeight, 0.001f);
        // dragging the panel's top edge up makes it taller and the main area shorter
        float top = panel.getBounds().top + 2;
        float x = chart.getChartView().getWidth() * 0.6f;
        drag(chart.getChartView(), x, top, x + 10, top - 60);
        assertTrue(chart.chartAreasHeightsService.getAreaHeight(areaName) > height);
        // Resizing moves height between the two areas while their sum stays 1.
        assertEquals(1f, chart.chartAreasHeightsService.getAreaHeight(areaName) + chart.chartAreasHeightsService.getAreaHeight(ChartView.MAIN_AREA_NAME), 0.001f);
        // Stopping the fragment writes the heights to chartAreasHeights, where they are keyed by
        // area name.
        chart.onStop();
        assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).getString("chartAreasHeights", "").contains(areaName));
    }

    /** A chart document as the app writes it: an EMA and a horizontal line on the general index. */
    private static final String DOCUMENT = "{\"charts\":[{\"chart_id\":\"MAIN_CHART_VIEW\",\"indicators\":{\"EMA\":[{\"indicatorId\":\"e1\","
            + "\"indicatorName\":\"EMA\",\"isPanelIndicator\":false,\"indicatorParameters\":[{\"arabicName\":\"Period\",\"minValue\":\"2\","
            + "\"maxValue\":\"200\",\"stepValue\":\"1\",\"parameterKey\":\"period\",\"value\":\"9\"}],\"seriesColors\":[{\"colorName\":\"EMA color\","
            + "\"defaultColor\":\"#29B6F6\"}],\"areaName\":\"MAIN.AREA\",\"indicatorKey\":\"EMA\",\"isShown\":true,\"textColor\":\"#5B6573\"}]},"
            + "\"stickers\":[{\"className\":\"Horizontal Line\",\"sticker\":{\"points\":[{\"x\":10,\"y\":11266.9,\"xDate\":\"2026-12-16 12:08:00\"},"
            + "{\"x\":20,\"y\":11266.9,\"xDate\":\"2026-12-16 12:18:00\"}],\"areaName\":\"MAIN.AREA\",\"locked\":false,\"translatedString\":"
            + "{\"english_name\":\"Horizontal Line\",\"arabic_name\":\"Horizontal Line\"},\"symbol\":\"1000.TAD\",\"visible\":true,"
            + "\"parameters\":{\"thickness\":1,\"color_key\":\"#2962FF\"},\"stickerId\":\"s1\",\"hasAlert\":false}}],"
            + "\"interval\":\"_5min\",\"period\":\"_1week\",\"volumeShow\":true}],\"version\":\"4.0\"}";

    @Test
    public void loadAndSaveChartDocument() throws Exception {
        // Writes the document into the files directory before start, so the app loads it as saved
        // state.
        java.nio.file.Files.write(new java.io.File(org.robolectric.RuntimeEnvironment.getApplication().getFilesDir(), "indicatorsOutput.json").toPath(),
                DOCUMENT.getBytes("UTF-8"));
        MainActivity activity = start("demo", true);
        ChartFragment chart = openChart(activity);
        ChartView view = chart.getChartView();
        // loaded: interval, period, volume panel, the EMA drawn and the line on the chart
        assertEquals(Interval._5min, chart.viewModel.selectedInterval);
        assertEquals(Period._1week, chart.viewModel.selectedPeriod);
        assertTrue(view.findAreaByName(view.getTcVolumePanel().getBaseIndicatorConfiguration().getAreaName()).isVisible());
        // The loaded EMA is the first indicator and keeps its saved period of 9.
        BaseIndicator ema = view.chartConfiguration.getBaseIndicatorList().get(0);
        assertEquals("9", ema.getBaseIndicatorConfiguration().getIndicatorParameters().get("period").getValue());
        assertTrue(view.getSeries().contains(ema.getSeriesList().get(0)));
        // Points in the EMA's series show it was computed, not just restored.
        assertTrue(ema.getSeriesList().get(0).getPointAdapter().getPointCount() > 0);
        assertEquals("s1", stickers(chart).get(0).getStickerId());
        assertTrue(view.getStickers().contains(stickers(chart).get(0)));

        // saved: a new drawing joins the document, the loaded elements stay
        drawFavourite(activity, chart, "Vertical Line");
        waitFor(() -> document(activity).contains("Vertical Line"), "document saved");
        // Saving the new drawing must keep the loaded sticker s1 and indicator e1 in the document.
        assertTrue(document(activity).contains("\"stickerId\":\"s1\"") && document(activity).contains("\"indicatorId\":\"e1\""));
    }

    @Test
    public void reloadKeepsTheLiveChartSaved() {
        MainActivity activity = start("demo", true);
        ChartFragment chart = openChart(activity);
        drawFavourite(activity, chart, "Horizontal Line");
        waitFor(() -> document(activity).contains("Horizontal Line"), "first drawing saved");
        // the start-up data load asks to reload the chart drawings (as on every login and restart)
        org.greenrobot.eventbus.EventBus.getDefault().postSticky(new com.soltevia.ui.MainActivityEvents.ReloadChartDrawings());
        AppDriver.run(500);
        drawFavourite(activity, chart, "Vertical Line");
        // Both drawings in the document show the reload did not replace the live chart's saved
        // state.
        waitFor(() -> document(activity).contains("Vertical Line") && document(activity).contains("Horizontal Line"), "later drawing saved too");
    }

    @Test
    public void sliderChoiceKeptAfterLeavingTheApp() {
        MainActivity activity = start(null, false);
        ChartFragment chart = openChart(activity);
        String first = chart.viewModel.symbol;
        // The slider's left arrow moves to another company.
        click(chart.getView().findViewById(R.id.watch_list_symbol_slider), R.id.left_img);
        waitFor(() -> !first.equals(chart.viewModel.symbol), "next company");
        String picked = chart.viewModel.symbol;
        // the app goes to the background and comes back
        AppDriver.running().pause().stop().restart().resume();
        AppDriver.run(500);
        assertEquals(picked, chart.viewModel.symbol);
        // The live data receiver must be set again after resuming.
        waitFor(() -> chart.viewModel.chartDataReceiver != null, "live updates again");
    }
}
