/*
 * Checks the stock chart view both inside the app and on its own: drawn pixels, axis ranges,
 * candle wicks, repeated painting and where a touch-placed sticker lands. Standalone tests build a
 * StockChartView, add an area and a series, fill it with candles, lay it out at 400 by 300 and
 * call recalc before reading ranges or drawing. Pixel tests run in native graphics mode, and count
 * tallies pixels of one color inside a rectangle of the drawn bitmap. The app tests start the main
 * activity, open the chart screen and find the chart's area and series by name.
 */
package com.welrorel.stockchart;

import static com.soltevia.AppDriver.click;
import static com.soltevia.ui.charts.ChartScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;

import com.soltevia.AppDriver;
import com.soltevia.AppTestRunner;
import com.soltevia.datasource.chart_data.indicators.BaseIndicator;
import com.soltevia.ui.MainActivity;
import com.soltevia.ui.charts.ChartFragment;
import com.soltevia.ui.charts.ChartScreens;
import com.soltevia.ui.charts.ChartView;
import com.soltevia.ui.charts.technical_drawings.TCAbstractSticker;
import com.welrorel.stockchart.points.AbstractPoint;
import com.welrorel.stockchart.points.StockPoint;
import com.welrorel.stockchart.renderers.CandlestickStockRenderer;
import com.welrorel.stockchart.renderers.HollowCandles;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(AppTestRunner.class)
public class StockChartViewTest {

    @After
    public void finish() throws Exception {
        // Qualified on purpose: an unqualified finish() here would call this method itself.
        AppDriver.finish();
    }

    /** Twenty candles, each a point higher than the last. */
    private static void addRisingCandles(Series series) {
        for (int i = 0; i < 20; i++) {
            // The second argument is the high (12 + i) and the third the low (9 + i);
            // axisRangeFollowsItsSeries relies on the highest high being 31 at i = 19 and the
            // lowest low 9 at i = 0.
            AbstractPoint p = new StockPoint(10 + i, 12 + i, 9 + i, 11 + i, 100);
            // Ids run from 0 to 19; the spike added later takes 20.
            p.setID((long) i);
            series.getPointAdapter().add(p);
        }
    }

    private static int count(Bitmap b, RectF r, int color) {
        // RGB is compared with alpha masked off on both sides. The bounds are truncated to int
        // with right and bottom excluded, so a rect from 0 to 10 covers 10 columns, and r must lie
        // inside the bitmap or getPixel throws.
        int n = 0;
        for (int x = (int) r.left; x < (int) r.right; x++)
            for (int y = (int) r.top; y < (int) r.bottom; y++)
                if ((b.getPixel(x, y) & 0xFFFFFF) == (color & 0xFFFFFF)) n++;
        return n;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w900dp-h500dp")
    public void appChartDrawsCandlesAxesAndIndicator() {
        MainActivity activity = start(null, false);
        ChartFragment chart = openChart(activity);
        // a month of daily candles: wide enough to show their bodies
        click(chart.getView(), com.soltevia.R.id.fragment_chart_spinner_interval);
        pick(activity, item -> item == com.soltevia.ui.charts.Interval._day);
        // The chart must report the daily interval and be visible again before the period is
        // changed.
        waitFor(() -> chart.getChartView().chartConfiguration.getInterval() == com.soltevia.ui.charts.Interval._day && chart.getChartView().getVisibility() == android.view.View.VISIBLE, "daily");
        click(chart.getView(), com.soltevia.R.id.fragment_chart_period_spinner);
        pick(activity, item -> item == com.soltevia.ui.charts.Period._1month);
        // The loading mask must be gone so the month's candles are in place before drawing.
        waitFor(() -> chart.getChartView().chartConfiguration.getPeriod() == com.soltevia.ui.charts.Period._1month
                && chart.getView().findViewById(com.soltevia.R.id.layout_loading_mask).getVisibility() != android.view.View.VISIBLE, "a month");
        BaseIndicator ema = addIndicator(activity, chart, "indicator_category_moving_averages", "EMA");
        ChartView view = chart.getChartView();
        // The view is drawn into a bitmap of its own size, which the pixel counts then read.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));

        Area main = view.findAreaByName(ChartView.MAIN_AREA_NAME);
        // The plot bounds are relative to the area, so they are shifted by the area's top-left to
        // give view coordinates.
        RectF plot = new RectF(main.getPlot().getRelativeBounds());
        plot.offset(main.getBounds().left, main.getBounds().top);
        int rising = view.chartAppearanceService.getChartAppearance().getRisingColor();
        int falling = view.chartAppearanceService.getChartAppearance().getFallingColor();
        // The threshold of 20 pixels asks only that some of each candle color, and below some of
        // the EMA line, appear in the plot.
        assertTrue("rising candles", count(bitmap, plot, rising) > 20);
        assertTrue("falling candles", count(bitmap, plot, falling) > 20);
        // The EMA color is read from the indicator's configuration under its key and parsed, so
        // the check follows whatever color is set.
        int emaColor = Color.parseColor(ema.getBaseIndicatorConfiguration().getSeriesColors().get("EMA color").getValue());
        assertTrue("EMA line", count(bitmap, plot, emaColor) > 20);
        // the price axis: its background with its labels' text on it
        RectF axis = main.getRightAxis().getBounds();
        int background = main.getRightAxis().getAppearance().getPrimaryFillColor();
        // The axis rectangle's pixel count, e.g. 60 by 400 gives 24000.
        int inAxis = (int) (axis.width() * axis.height());
        int plain = count(bitmap, axis, background);
        // More than half the axis in its fill color shows its background is painted; at least 50
        // pixels off that color show label text on it.
        assertTrue("axis background", plain > inAxis / 2);
        assertTrue("axis labels", plain < inAxis - 50);
        RectF time = main.getBottomAxis().getBounds();
        // The time axis is checked only for labels: at least 50 pixels not in its fill color.
        assertTrue("time axis labels", count(bitmap, time, main.getBottomAxis().getAppearance().getPrimaryFillColor()) < time.width() * time.height() - 50);
    }

    @Test
    public void axisRangeFollowsItsSeries() {
        StockChartView chart = new StockChartView(RuntimeEnvironment.getApplication());
        Area area = chart.addArea();
        Series series = chart.addSeries(area);
        addRisingCandles(series);
        // The chart is given a size and recalculated before any range is read.
        chart.layout(0, 0, 400, 300);
        chart.recalc();
        AxisRange y = area.getRightAxis().getEffectiveAxisRange();
        // The auto max is exactly the highest high, 12 + 19 = 31, while the effective min and max
        // may keep a margin of under one unit.
        assertEquals(12 + 19, y.getMaxOrAutoValue(), 1e-9);
        assertTrue(y.getMin() <= 9 && y.getMin() > 8 && y.getMax() >= 31 && y.getMax() < 32);
        // The spike's high of 80 and low of 5 lie outside the first range, so the next recalc has
        // to widen it.
        AbstractPoint spike = new StockPoint(30, 80, 5, 40, 100);
        spike.setID(20L);
        series.getPointAdapter().add(spike);
        chart.recalc();
        // y is the range object read before, and it reflects the new recalc without being fetched
        // again.
        assertEquals(80, y.getMaxOrAutoValue(), 1e-9);
        assertTrue(y.getMax() >= 80 && y.getMin() <= 5);
        // Points 0 to 20 give a time-axis max of 20.5, half a step past the last index.
        assertEquals(20.5, area.getBottomAxis().getEffectiveAxisRange().getMax(), 1e-9);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void zoomedOutCandlesKeepEveryWick() {
        StockChartView chart = new StockChartView(RuntimeEnvironment.getApplication());
        Area area = chart.addArea();
        Series series = chart.addSeries(area);
        CandlestickStockRenderer renderer = new CandlestickStockRenderer();
        series.setRenderer(renderer);
        chart.layout(0, 0, 400, 300);
        chart.recalc();
        // two candles a pixel column: one with a wick up to 80, the next with a wick down to 1
        int n = 2 * (int) area.getPlot().getRelativeBounds().width();
        for (int i = 0; i < n; i++) {
            // Even candles reach up to 80 and odd ones dip to 1, so each pixel column holds both
            // kinds of wick.
            AbstractPoint p = i % 2 == 0 ? new StockPoint(10, 80, 9, 11, 100) : new StockPoint(10, 12, 1, 11, 100);
            p.setID((long) i);
            series.getPointAdapter().add(p);
        }
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        chart.draw(new Canvas(bitmap));

        RectF plot = new RectF(area.getPlot().getRelativeBounds());
        plot.offset(area.getBounds().left, area.getBounds().top);
        int wick = renderer.getLineAppearance().getOutlineColor();
        // 70 and 4 fall only inside wicks: 70 is above the bodies and the odd highs of 12, and 4
        // is below the bodies and the even lows of 9.
        for (double value : new double[] {70, 4}) {
            // getCoordinate gives y within the area, so the area's top is added to get the bitmap
            // row.
            float y = area.getBounds().top + area.getCoordinate(Side.RIGHT, value);
            int drawn = count(bitmap, new RectF(plot.left, y, plot.right, y + 1), wick);
            // More than 80 % of the plot width must carry the wick color on that row, e.g. over
            // 240 of 300 columns.
            assertTrue("wicks at " + value + ": " + drawn + " of " + (int) plot.width(), drawn > plot.width() * 0.8f);
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void hollowCandlesRepaintTheSame() {
        StockChartView chart = new StockChartView(RuntimeEnvironment.getApplication());
        Area area = chart.addArea();
        Series series = chart.addSeries(area);
        series.setRenderer(new HollowCandles());
        // rising closes: the last one is above the first
        addRisingCandles(series);
        chart.layout(0, 0, 400, 300);
        chart.recalc();
        Bitmap first = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        chart.draw(new Canvas(first));
        Bitmap second = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        chart.draw(new Canvas(second));
        // sameAs compares every pixel, so any state left behind by the first draw that changes the
        // picture makes the second differ.
        assertTrue("second paint differs", first.sameAs(second));
    }

    @Test
    public void stickerPlacedByTouchLandsOnTheTouchedCandle() {
        MainActivity activity = start("demo", true);
        ChartFragment chart = openChart(activity);
        ChartView view = chart.getChartView();
        TCAbstractSticker line = drawFavourite(activity, chart, "Simple");
        Area main = view.findAreaByName(ChartView.MAIN_AREA_NAME);
        // ChartScreens.place drags from (30 %, 45 %) to (55 %, 30 %) of the view
        float[][] touches = {{view.getWidth() * 0.3f, view.getHeight() * 0.45f}, {view.getWidth() * 0.55f, view.getHeight() * 0.3f}};
        Series mainSeries = view.findSeriesByName(ChartView.MAIN_SERIES_NAME);
        // The first sticker point is checked against the drag start and the second against its
        // end.
        for (int i = 0; i < 2; i++) {
            double x = line.stickerPointList.get(i).getfX();
            // x must be a whole candle index, not a fraction between two candles.
            assertEquals("whole candle index", Math.rint(x), x, 1e-9);
            float px = main.getBounds().left + main.getCoordinate(line.getHorizontalAxis(), x);
            float py = main.getBounds().top + main.getCoordinate(line.getVerticalAxis(), line.stickerPointList.get(i).getfY());
            // spacing is the pixel width of one candle step; the x tolerance is half of it plus
            // half a pixel, allowing for the snap to the nearest candle.
            float spacing = main.getCoordinate(Side.BOTTOM, x + 1) - main.getCoordinate(Side.BOTTOM, x);
            assertEquals(touches[i][0], px, spacing / 2 + 0.5f);
            // y has no snap, so it must land within one pixel of the touch.
            assertEquals(touches[i][1], py, 1f);
            // its date is the candle's
            AbstractPoint candle = mainSeries.getPointAtValue(x);
            // The candle's id is read as epoch milliseconds and formatted to the minute in the
            // default time zone; the sticker's date text must begin with that.
            String date = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm", java.util.Locale.US).format(new java.util.Date(((Number) candle.getID()).longValue()));
            assertTrue(line.stickerPointList.get(i).getxDate() + " vs " + date, line.stickerPointList.get(i).getxDate().startsWith(date));
        }
    }
}
