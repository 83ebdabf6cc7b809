/*
 * Checks the market depth of company 2001, by price and by order, against the stub server's quote,
 * first in the company screen's strip and then in the full screen that its expand button opens.
 * Levels are read from each list's adapter as depth level objects, and prices and volumes are
 * parsed after removing thousands separators. The full screen must show 20 levels whose bid and
 * ask totals match its summary labels and its meter bars. The last test checks that a visitor's
 * subscribe tap opens only one registration dialog.
 */
package com.soltevia.ui.market_depth;

import static com.soltevia.AppDriver.await;
import static com.soltevia.AppDriver.click;
import static com.soltevia.AppDriver.text;
import static com.soltevia.AppDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.soltevia.AppDriver;
import com.soltevia.AppTestRunner;
import com.soltevia.R;
import com.soltevia.datasource.market_depth.MarketDepthLevel;
import com.soltevia.datasource.utils.NumericUtility;
import com.soltevia.stub.DataStore;
import com.soltevia.stub.StubServer;
import com.soltevia.ui.MainActivity;
import com.soltevia.ui.company_details.CompanyScreens;
import com.soltevia.ui.freemium.RegistrationDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/**
 * Fixes the screen size and density for every test of this class.
 */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MarketDepthTest {

    @After
    public void finish() throws Exception {
        AppDriver.finish();
    }

    /**
     * Waits until the list has an adapter with at least one row, then returns that adapter.
     */
    private static ListAdapter levels(View root, int listId) {
        ListView list = root.findViewById(listId);
        waitFor("depth levels", () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        return list.getAdapter();
    }

    private static MarketDepthLevel level(ListAdapter levels, int i) {
        return (MarketDepthLevel) levels.getItem(i);
    }

    private static double num(String s) {
        // Removes thousands separators first, so "1,234.50" is parsed as 1234.50.
        return NumericUtility.DoubleValue(s.replace(",", ""));
    }

    /** Best bid and ask of the first level are the stub's quote; bids fall and asks rise level by level. */
    private static boolean bookMatchesQuote(ListAdapter levels, boolean byOrder) {
        DataStore.Quote q = StubServer.data().instrument("2001").quote;
        // Fails on an empty book or when the first level's bid or ask differs from the stub quote
        // by more than 1e-6.
        if (levels.getCount() == 0 || Math.abs(num(level(levels, 0).getBidPrice()) - q.bid) > 1e-6
                || Math.abs(num(level(levels, 0).getAskPrice()) - q.ask) > 1e-6) return false;
        for (int i = 1; i < levels.getCount(); i++) {
            double bid = num(level(levels, i).getBidPrice()), ask = num(level(levels, i).getAskPrice());
            double prevBid = num(level(levels, i - 1).getBidPrice()), prevAsk = num(level(levels, i - 1).getAskPrice());
            // Levels with an empty bid or ask side are skipped.
            if (bid == 0 || ask == 0) continue;
            // By order, several entries may share a price, so bids only have to not rise and asks
            // not fall; by price, each level must be strictly worse: bids 10.20 then 10.20 pass by
            // order but fail by price.
            if (byOrder ? bid > prevBid || ask < prevAsk : bid >= prevBid || ask <= prevAsk) return false;
        }
        return true;
    }

    private static void assertTotals(View root, ListAdapter levels, int bidSumId, int askSumId, MarketDepthMeter meter) {
        // Waited for, because the labels and the meter can update after the list does.
        waitFor("totals of the shown levels", () -> {
            long bids = 0, asks = 0;
            for (int i = 0; i < levels.getCount(); i++) {
                // Each volume is cut to a whole number before it is added, and the totals use the
                // same long formatting as the screen.
                bids += (long) num(level(levels, i).getBidVolume());
                asks += (long) num(level(levels, i).getAskVolume());
            }
            String demand = root.getContext().getString(R.string.total_demand) + " " + NumericUtility.GetLongValueFormat(String.valueOf(bids));
            String offer = root.getContext().getString(R.string.total_offer) + " " + NumericUtility.GetLongValueFormat(String.valueOf(asks));
            // A zero bid total never passes, and the meter must have one bar per shown level.
            return bids > 0 && text(root, bidSumId).equals(demand) && text(root, askSumId).equals(offer)
                    && meter.getBarObjectList().size() == levels.getCount();
        });
    }

    /**
     * The strip's depth of 2001 (by price or by order) follows the quote; its expand button opens the full
     * screen, whose 20 levels follow it too, with their totals. The full screen's view.
     */
    private static View depth(MainActivity a, Class<? extends View> miniType, int miniList, int expand, Class<? extends Fragment> screenType,
            int list, int bidSum, int askSum, boolean byOrder) {
        CompanyScreens.pickCompany(a, "2001");
        View mini = CompanyScreens.miniView(a, miniType);
        ListAdapter miniLevels = levels(mini, miniList);
        // The strip is checked before the expand button is pressed.
        waitFor("strip book", () -> bookMatchesQuote(miniLevels, byOrder));
        click(mini, expand);
        View root = await(a, screenType).getView();
        ListAdapter levels = levels(root, list);
        // The full screen must show exactly 20 levels.
        waitFor("full book", () -> levels.getCount() == 20 && bookMatchesQuote(levels, byOrder));
        // The meter checked is the full screen's header bar.
        assertTotals(root, levels, bidSum, askSum, root.findViewById(R.id.level2_header_bar));
        return root;
    }

    /** The strip's by-price depth follows the quote; expand opens the full screen with list, meter, chart and totals. */
    @Test
    public void depthByPriceMiniViewAndFullScreen() {
        MainActivity a = CompanyScreens.start(true);
        View root = depth(a, CompanyLevel2ByPrice.class, R.id.layout_level2_by_price_rows_layout, R.id.expand_level2_price, DepthPriceFragment.class,
                R.id.level2_by_price_list_view, R.id.level2_price_bid_sum, R.id.level2_price_ask_sum, false);
        ListAdapter levels = levels(root, R.id.level2_by_price_list_view);
        long bidOrders = 0;
        // Adds up the number of bids over every level; 20 or more means the 20 levels hold at
        // least one order each on average.
        for (int i = 0; i < levels.getCount(); i++) bidOrders += (long) num(level(levels, i).getNumberOfBids());
        assertTrue(bidOrders >= 20);
        assertTrue(root.findViewById(R.id.price_chart).isShown());
        // the book's totals reach the quote as total bid/ask volume
        waitFor("book totals quoted", () -> !a.tradeObjectsService.getTradeObject("2001.TAD").getTbv().equals("-"));
    }

    /** The strip's by-order depth; expand opens the by-order screen with its totals. */
    @Test
    public void depthByOrderMiniViewAndFullScreen() {
        View root = depth(CompanyScreens.start(true), CompanyLevel2ByOrder.class, R.id.layout_level2_by_order_rows_layout, R.id.expand_level2_order,
                DepthOrderFragment.class, R.id.level2_by_order_list_view, R.id.level2_order_bid_sum, R.id.level2_order_ask_sum, true);
        assertEquals(View.VISIBLE, root.findViewById(R.id.order_chart).getVisibility());
    }

    /** A visitor's tap on the by-order strip's subscribe button opens one registration dialog. */
    @Test
    public void visitorSubscribeButtonOpensOneDialog() {
        // The company screen is started for a visitor here, so the strip shows its subscription
        // mask.
        MainActivity a = CompanyScreens.startVisitor();
        CompanyScreens.pickCompany(a, "2001");
        View mini = CompanyScreens.miniView(a, CompanyLevel2ByOrder.class);
        waitFor("subscription mask", () -> mini.findViewById(R.id.view_no_sub_mask).isShown());
        click(mini, R.id.mask_sub_btn);
        await(a, RegistrationDialog.class);
        // Lets the app run on before counting, so a second dialog added late would still be
        // counted.
        AppDriver.run(500);
        // Exactly one registration dialog is among the activity's fragments.
        assertEquals(1, a.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof RegistrationDialog).count());
    }
}
