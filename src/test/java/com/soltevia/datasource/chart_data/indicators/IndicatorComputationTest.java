/*
 * Runs every indicator in the chart's catalogue on synthetic candles and compares selected outputs
 * with values worked out by hand. Each test starts the app and opens a chart to reach the
 * ChartConfigurationService, which builds indicators by key; their parameters are edited as
 * strings on the configuration before compute. packets supplies the bars, rawK and valueAt read
 * expectations and results, and finish closes the app after every test.
 */
package com.soltevia.datasource.chart_data.indicators;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.soltevia.AppDriver;
import com.soltevia.AppTestRunner;
import com.soltevia.datasource.chart_data.IndicatorListItem;
import com.soltevia.datasource.chart_data.Packet;
import com.soltevia.datasource.chart_data.ChartConfigurationService;
import com.soltevia.ui.MainActivity;
import com.soltevia.ui.charts.ChartFragment;
import com.soltevia.ui.charts.ChartScreens;
import com.welrorel.stockchart.Series;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@RunWith(AppTestRunner.class)
public class IndicatorComputationTest {

    @After
    public void finish() throws Exception {
        AppDriver.finish();
    }

    /** 150 daily candles on a wave with a rising trend and changing volume. */
    private static List<Packet> packets() {
        List<Packet> list = new ArrayList<>();
        for (int i = 0; i < 150; i++) {
            // Close rises 0.2 a bar along an 8-point sine wave, so bar 0 closes at 100; high and
            // low sit 1.5 either side, so every bar spans 3 and no window's high-low range is
            // zero.
            double c = 100 + i * 0.2 + 8 * Math.sin(i / 6.0);
            Packet p = new Packet();
            p.setDate(new Date(1700000000000L + i * 86400000L));
            p.setOpen(c - Math.cos(i));
            p.setHigh(c + 1.5);
            p.setLow(c - 1.5);
            p.setClose(c);
            // Volume swings between 1000 and 1300, so bar 0 has volume 1000.
            p.setVolume(1000 + 300 * Math.abs(Math.sin(i / 4.0)));
            p.setValue(c * p.getVolume());
            list.add(p);
        }
        return list;
    }

    private static double last(BaseIndicator indicator) {
        Series s = indicator.getSeriesList().get(0);
        // Reads the first value of the last point of the first series, the newest bar's main line.
        return s.getPointAdapter().getPointAt(s.getPointAdapter().getPointCount() - 1).getValueAt(0);
    }

    @Test
    public void everyCatalogueIndicatorComputes() {
        MainActivity activity = ChartScreens.start(null, false);
        ChartFragment chart = ChartScreens.openChart(activity);
        ChartConfigurationService service = chart.chartConfigurationService;
        List<Packet> data = packets();
        List<String> failed = new ArrayList<>();
        int count = 0;
        for (IndicatorCategory category : service.indicatorCategories()) {
            for (IndicatorListItem item : category.getItems()) {
                BaseIndicator indicator = service.getBasedIndicator(item.getFieldKey());
                // Each indicator is computed twice on the same instance, first on a single bar,
                // then on all 150, so the full result is what gets checked after the one-bar run.
                indicator.compute(data.subList(0, 1)); // a single bar (a new listing) must not throw
                indicator.compute(data);
                count++;
                boolean finite = false;
                // A label series is skipped; the indicator passes if any point of its other series
                // is a finite number, so leading non-finite points are tolerated.
                for (Series s : indicator.getSeriesList())
                    for (int i = 0; s != indicator.getLabelSeries() && i < s.getPointAdapter().getPointCount(); i++)
                        finite |= !Double.isNaN(s.getPointAdapter().getPointAt(i).getValueAt(0)) && !Double.isInfinite(s.getPointAdapter().getPointAt(i).getValueAt(0));
                if (!finite) failed.add(item.getFieldKey());
            }
        }
        // The catalogue is expected to hold exactly 68 items across its categories.
        assertEquals(68, count);
        assertTrue("no values: " + failed, failed.isEmpty());

        // a TA-Lib one: the simple average of the last closes
        BaseIndicator sma = service.getBasedIndicator("MA");
        sma.compute(data);
        // The period comes from the indicator's own configuration, so the check follows whatever
        // default MA has.
        int period = Integer.parseInt(sma.getBaseIndicatorConfiguration().getIndicatorParameters().get("period").getValue());
        double sum = 0;
        for (int i = data.size() - period; i < data.size(); i++) sum += data.get(i).getClose();
        assertEquals(sum / period, last(sma), 1e-9);
        // One output point per input bar, so output indexes line up with data.
        assertEquals(data.size(), sma.getSeriesList().get(0).getPointAdapter().getPointCount());

        // an own one: performance against the first close
        BaseIndicator perf = service.getBasedIndicator("PERF");
        perf.compute(data);
        double first = data.get(0).getClose(), lastClose = data.get(data.size() - 1).getClose();
        // Bar 0 closes at 100, so the expected value is simply the last close minus 100.
        assertEquals((lastClose - first) / first * 100, last(perf), 1e-9);
        // and one on volume: OBV adds up- and subtracts down-day volumes
        BaseIndicator obv = service.getBasedIndicator("OBV");
        obv.compute(data);
        // OBV starts at the first bar's volume, 1000; an unchanged close has signum 0 and adds
        // nothing.
        double o = data.get(0).getVolume();
        for (int i = 1; i < data.size(); i++)
            o += Math.signum(data.get(i).getClose() - data.get(i - 1).getClose()) * data.get(i).getVolume();
        assertEquals(o, last(obv), 1e-6);
    }

    /** The raw stochastic %K of the bar at end over the period. */
    private static double rawK(List<Packet> data, int end, int period) {
        // Highest high and lowest low over the period bars ending at end; %K places the close
        // within that range, 0 at the low and 100 at the high.
        double hh = -Double.MAX_VALUE, ll = Double.MAX_VALUE;
        for (int i = end - period + 1; i <= end; i++) {
            hh = Math.max(hh, data.get(i).getHigh());
            ll = Math.min(ll, data.get(i).getLow());
        }
        return (data.get(end).getClose() - ll) / (hh - ll) * 100;
    }

    private static double valueAt(BaseIndicator indicator, int series, int i) {
        return indicator.getSeriesList().get(series).getPointAdapter().getPointAt(i).getValueAt(0);
    }

    @Test
    public void smoothedLinesFollowTheirSettings() {
        MainActivity activity = ChartScreens.start(null, false);
        ChartConfigurationService service = ChartScreens.openChart(activity).chartConfigurationService;
        List<Packet> data = packets();
        int n = data.size();

        // fast stochastic with %K smoothing 1: %K is the raw %K of the last 14 bars
        BaseIndicator fast = service.getBasedIndicator("STOCHF");
        // ksmooth 1 leaves %K unsmoothed, so its last value must equal rawK over 14 bars.
        fast.getBaseIndicatorConfiguration().getIndicatorParameters().get("ksmooth").setValue("1");
        fast.compute(data);
        assertEquals(rawK(data, n - 1, 14), last(fast), 1e-9);

        // DMI: ADX averages DX = |MDI - PDI| / (MDI + PDI) * 100 over the period
        BaseIndicator dmi = service.getBasedIndicator("DMI");
        dmi.compute(data);
        int period = Integer.parseInt(dmi.getBaseIndicatorConfiguration().getIndicatorParameters().get("period").getValue());
        double dx = 0;
        for (int i = n - period; i < n; i++) {
            // Series 0 is read as PDI, 1 as MDI and 2 as ADX; the expected ADX is the plain mean
            // of the last period DX values.
            double pdi = valueAt(dmi, 0, i), mdi = valueAt(dmi, 1, i);
            dx += Math.abs(mdi - pdi) / (mdi + pdi) * 100;
        }
        assertEquals(dx / period, valueAt(dmi, 2, n - 1), 1e-9);
    }

    @Test
    public void slowStochasticSmoothsWithSlowingAndAveragesWithD() throws Exception {
        MainActivity activity = ChartScreens.start(null, false);
        ChartConfigurationService service = ChartScreens.openChart(activity).chartConfigurationService;
        List<Packet> data = packets();
        int n = data.size();

        // slowing 1 leaves %K raw; %D averages the last D values of %K
        BaseIndicator slow = service.getBasedIndicator("STOCH");
        // Slowing 1 keeps %K raw; D 5 makes %D the mean of the last five raw %K values, as summed
        // below.
        slow.getBaseIndicatorConfiguration().getIndicatorParameters().get("slowing").setValue("1");
        slow.getBaseIndicatorConfiguration().getIndicatorParameters().get("D").setValue("5");
        slow.compute(data);
        assertEquals(rawK(data, n - 1, 14), valueAt(slow, 0, n - 1), 1e-9);
        double d = 0;
        for (int i = n - 5; i < n; i++) d += rawK(data, i, 14);
        assertEquals(d / 5, valueAt(slow, 1, n - 1), 1e-9);
        // published the same way: K is the %K lookback, slowing its smoothing
        JSONObject parameters = slow.getCommunityParametersJSON();
        // The published names: %K Periods holds the 14-bar lookback, %K Smoothing the slowing, %D
        // Periods the D setting.
        assertEquals(14, parameters.getInt("%K Periods"));
        assertEquals(1, parameters.getInt("%K Smoothing"));
        assertEquals(5, parameters.getInt("%D Periods"));
    }

    @Test
    public void keltnerCommunityParametersKeepLengthAndFactor() throws Exception {
        MainActivity activity = ChartScreens.start(null, false);
        ChartConfigurationService service = ChartScreens.openChart(activity).chartConfigurationService;
        BaseIndicator keltner = service.getBasedIndicator("KC");
        keltner.getBaseIndicatorConfiguration().getIndicatorParameters().get("length").setValue("20");
        keltner.getBaseIndicatorConfiguration().getIndicatorParameters().get("factor").setValue("3");
        JSONObject parameters = keltner.getCommunityParametersJSON();
        // KC's length is published as Periods and its factor as Shift, each read back as an int.
        assertEquals(20, parameters.getInt("Periods"));
        assertEquals(3, parameters.getInt("Shift"));
    }
}
