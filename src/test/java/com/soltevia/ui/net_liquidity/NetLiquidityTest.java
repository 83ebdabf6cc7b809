/*
 * Checks the net liquidity views against the stub server's quotes, trades and daily history. The
 * mini views must show the inflow share worked out here from the same quote the stub serves. The
 * full screens are reached from the company strip's expand button and switched between by price,
 * time and date through the type combo. Row sums must match the stub's trades of company 2001, and
 * each test waits on that match because the lists fill asynchronously. A fixed screen size and
 * density keeps the layouts the same in every run.
 */
package com.soltevia.ui.net_liquidity;

import static com.soltevia.AppDriver.await;
import static com.soltevia.AppDriver.click;
import static com.soltevia.AppDriver.text;
import static com.soltevia.AppDriver.waitFor;
import static com.soltevia.ui.company_details.CompanyScreens.choose;
import static com.soltevia.ui.company_details.CompanyScreens.stubTrades;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.soltevia.AppDriver;
import com.soltevia.AppTestRunner;
import com.soltevia.R;
import com.soltevia.datasource.utils.NumericUtility;
import com.soltevia.stub.DataStore;
import com.soltevia.stub.StubServer;
import com.soltevia.ui.MainActivity;
import com.soltevia.ui.company_details.CompanyScreens;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.lang.reflect.Constructor;
import java.time.LocalDate;

@RunWith(AppTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class NetLiquidityTest {

    @After
    public void finish() throws Exception {
        AppDriver.finish();
    }

    /** The inflow share the bar shows for a stub quote. */
    private static String inflowShare(DataStore.Quote q) {
        return NumericUtility.GetDoubleValueFormat(String.valueOf(q.inflowValue / (q.inflowValue + q.outflowValue) * 100)) + "%";
    }

    /** Buy and sell volumes over the rows equal the stub's trades of 2001. */
    private static boolean volumesAgree(ListView list) {
        long buy = 0, sell = 0, rowsBuy = 0, rowsSell = 0;
        for (DataStore.Trade t : stubTrades("2001").values()) if (t.side.equals("B")) buy += t.volume; else sell += t.volume;
        for (int i = 0; i < list.getCount(); i++) {
            NetLiqObject row = (NetLiqObject) list.getItemAtPosition(i);
            rowsBuy += row.getBuyVolume();
            rowsSell += row.getSellVolume();
        }
        return list.getCount() > 0 && rowsBuy == buy && rowsSell == sell;
    }

    /** A trade of the ticker at the time, in the stub's session (its constructor is the stub's own). */
    private static void stubTrade(String ticker, String time) throws Exception {
        DataStore.Instrument c = StubServer.data().instrument(ticker);
        Constructor<DataStore.Trade> trade = DataStore.Trade.class.getDeclaredConstructor(long.class, String.class, String.class, double.class, long.class, String.class);
        trade.setAccessible(true);
        // Added to the instrument's trade list, the trade is served by the stub to whatever loads
        // it next, so it must be added before the company is picked.
        c.trades.add(trade.newInstance(1L << 40, c.symbol(c.market.abb), time, c.quote.last, 1000L, "B"));
    }

    /** The company and market net liquidity mini views show the quotes' inflow share. */
    @Test
    public void netLiquidityMiniViews() {
        MainActivity a = CompanyScreens.start(true);
        MarketNetLiqView market = CompanyScreens.miniView(a, MarketNetLiqView.class);
        assertEquals("General Index", text(market, R.id.layout_company_net_liquidity_company_name_label));
        // The market strip follows the general index's quote, and the company strip below follows
        // company 2001's quote.
        waitFor("market inflow share", () -> text(market, R.id.layout_company_net_liquidity_net_liquidity_bar)
                .equals(inflowShare(StubServer.data().generalIndex.quote)));

        CompanyScreens.pickCompany(a, "2001");
        CompanyNetLiqView company = CompanyScreens.miniView(a, CompanyNetLiqView.class);
        waitFor("company inflow share", () -> text(company, R.id.layout_company_net_liquidity_net_liquidity_bar)
                .equals(inflowShare(StubServer.data().instrument("2001").quote)));
    }

    /** A market strip inflated from a layout (no settings item) shows the default market's index once attached. */
    @Test
    public void marketNetLiquidityMiniViewFromALayout() {
        MainActivity a = CompanyScreens.start(true);
        MarketNetLiqView market = new MarketNetLiqView(a, Robolectric.buildAttributeSet().build());
        ((ViewGroup) a.findViewById(android.R.id.content)).addView(market);
        assertEquals("General Index", text(market, R.id.layout_company_net_liquidity_company_name_label));
    }

    /** By price from the strip's expand, then by time and by date through the type combo. */
    @Test
    public void netLiquidityByPriceTimeAndDate() {
        MainActivity a = CompanyScreens.start(true);
        CompanyScreens.pickCompany(a, "2001");
        click(CompanyScreens.miniView(a, CompanyNetLiqView.class), R.id.expand_net_liq);
        View byPrice = await(a, NetLiqPriceFragment.class).getView();
        ListView prices = byPrice.findViewById(R.id.net_liq_price_list_view);
        // Waits until the by-price rows add up to the stub's buy and sell volumes, then checks
        // that prices fall strictly from row to row, with no repeated price.
        waitFor("by price", () -> volumesAgree(prices));
        for (int i = 1; i < prices.getCount(); i++)
            assertTrue(((NetLiqObject) prices.getItemAtPosition(i - 1)).getPrice() > ((NetLiqObject) prices.getItemAtPosition(i)).getPrice());

        // Type entry 1 switches to the by-time screen; entry 2 further down switches to the
        // by-date screen.
        choose(a, byPrice, R.id.netliq_type_combobox, 1);
        View byTime = await(a, NetLiqTimeFragment.class).getView();
        ListView times = byTime.findViewById(R.id.net_liq_time_list_view);
        waitFor("by time", () -> volumesAgree(times));
        // The row count at the default period is kept, since a period with coarser buckets can
        // only merge rows and never add any.
        int quarters = times.getCount();
        choose(a, byTime, R.id.netliq_period_time_combobox, 6);
        // The volumes must still agree after regrouping, and the row count must not grow.
        waitFor("by hour", () -> volumesAgree(times) && times.getCount() <= quarters);

        choose(a, byTime, R.id.netliq_type_combobox, 2);
        View byDate = await(a, NetLiqDateFragment.class).getView();
        ListView dates = byDate.findViewById(R.id.net_liq_date_list_view);
        // Counts the stub's daily history bars dated within the last three months; the date list
        // may hold one more row than that.
        LocalDate from = LocalDate.now().minusMonths(3);
        long days = StubServer.data().instrument("2001").history.stream().filter(b -> !LocalDate.parse(b.date).isBefore(from)).count();
        waitFor("by date", () -> dates.getCount() >= days && dates.getCount() <= days + 1);
        NetLiqDateObject newest = (NetLiqDateObject) dates.getItemAtPosition(0);
        // The first row's date must be later than the last row's, so the list runs newest first.
        assertTrue(newest.getDate().compareTo(((NetLiqDateObject) dates.getItemAtPosition(dates.getCount() - 1)).getDate()) > 0);
    }

    /** By the hour, trades of the day's last hour make the newest bucket, listed first. */
    @Test
    public void netLiquidityByTimeListsTheLastHourFirst() throws Exception {
        MainActivity a = CompanyScreens.start(true);
        // The extra trade at 23:30 falls in the day's last hour, and it is added before the
        // company is picked so its load includes it.
        stubTrade("2001", "23:30:00");
        CompanyScreens.pickCompany(a, "2001");
        click(CompanyScreens.miniView(a, CompanyNetLiqView.class), R.id.expand_net_liq);
        choose(a, await(a, NetLiqPriceFragment.class).getView(), R.id.netliq_type_combobox, 1);
        View byTime = await(a, NetLiqTimeFragment.class).getView();
        ListView times = byTime.findViewById(R.id.net_liq_time_list_view);
        choose(a, byTime, R.id.netliq_period_time_combobox, 6);
        waitFor("by hour", () -> volumesAgree(times));
        // That trade's hourly bucket is labelled with the end of the hour, 24:00:00, and it heads
        // the list.
        assertEquals("24:00:00", ((NetLiqObject) times.getItemAtPosition(0)).getTime());
    }
}
