/*
 * Tests the small charts: the market mini chart on the main screen and the intraday chart on a
 * company's details page. Each test waits for points to load, checks what was shown and then
 * expands to the full ChartFragment. It checks that the month period shows about a month of daily
 * points and that the full chart opens on the expected symbol. `points` reads a chart's size as
 * the point count of its first series.
 */
package com.soltevia.ui.charts;

import static com.soltevia.AppDriver.click;
import static com.soltevia.AppDriver.first;
import static com.soltevia.ui.charts.ChartScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.soltevia.AppDriver;
import com.soltevia.AppTestRunner;
import com.soltevia.R;
import com.soltevia.ui.MainActivity;
import com.soltevia.ui.company_details.CompanyDetailsFragment;
import com.welrorel.stockchart.StockChartView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AppTestRunner.class)
public class MiniChartsTest {

    @After
    public void finish() throws Exception {
        AppDriver.finish();
    }

    /**
     * Returns 0 while the chart has no series yet, so the polls can wait for data. Otherwise it
     * returns the point count of the first series only.
     */
    static int points(StockChartView chart) {
        return chart.getSeries().isEmpty() ? 0 : chart.getSeries().get(0).getPointAdapter().getPointCount();
    }

    @Test
    public void marketMiniChartPeriodsAndExpand() {
        MainActivity activity = start(null, false);
        MarketMiniChartView mini = first(activity.getWindow().getDecorView(), MarketMiniChartView.class);
        StockChartView chart = mini.findViewById(R.id.view_mini_chart_window);
        waitFor(() -> points(chart) > 0, "intraday mini chart");
        // The intraday count is kept so the month poll can tell the new data from the old.
        int intraday = points(chart);
        click(mini, R.id.view_mini_chart_month_interval_label);
        waitFor(() -> points(chart) > 0 && points(chart) != intraday, "a month of days");
        // Allows 15 to 32 points, about one daily point per trading or calendar day in a month.
        assertTrue("about a month of daily points", points(chart) >= 15 && points(chart) <= 32);

        click(mini, R.id.view_mini_chart_button);
        ChartFragment full = waitFragment(activity, ChartFragment.class);
        waitFor(() -> ChartScreens.points(full.getChartView()) > 0, "full chart");
        // The market mini chart expands to the symbol "1000.TAD".
        assertEquals("1000.TAD", full.viewModel.symbol);
    }

    @Test
    public void companyDetailsIntradayChart() {
        MainActivity activity = start("demo", false);
        View row = activity.findViewById(R.id.view_market_watch_row_company_details_label);
        // The ticker is read from the symbol label in the same row, reached through the parent of
        // the details label.
        String ticker = ((TextView) ((View) row.getParent()).findViewById(R.id.view_market_watch_row_symbol_label)).getText().toString();
        row.performClick();
        CompanyDetailsFragment details = waitFragment(activity, CompanyDetailsFragment.class);
        CompanyDetailsChart chartView = details.getView().findViewById(R.id.company_details_chart_window);
        StockChartView chart = chartView.findViewById(R.id.company_detail_view_chart);
        waitFor(() -> points(chart) > 0, "intraday chart");
        assertTrue(((TextView) chartView.findViewById(R.id.company_detail_chart_close_text)).getText().length() > 0);

        click(chartView, R.id.view_company_detail_chart_button);
        ChartFragment full = waitFragment(activity, ChartFragment.class);
        // The full symbol is the ticker plus a dot and a suffix, so ticker "1000" would match
        // "1000.TAD".
        waitFor(() -> full.viewModel.symbol.startsWith(ticker + "."), "full chart of " + ticker);
    }
}
