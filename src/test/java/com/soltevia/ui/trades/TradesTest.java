/*
 * Tests a company's trade screens against the stub's trades for company "2001" on a fixed
 * 360x640dp xhdpi screen. The first test covers the mini trades strip, the expanded list, the
 * filter dialog's refusals, and a volume filter and its removal. The second opens the trade
 * summary and checks the buy and sell volumes per price. rows() waits for a non-empty adapter, so
 * the checks run only once data has arrived.
 */
package com.soltevia.ui.trades;

import static com.soltevia.AppDriver.await;
import static com.soltevia.AppDriver.click;
import static com.soltevia.AppDriver.text;
import static com.soltevia.AppDriver.waitFor;
import static com.soltevia.ui.company_details.CompanyScreens.choose;
import static com.soltevia.ui.company_details.CompanyScreens.stubTrades;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.soltevia.AppDriver;
import com.soltevia.AppTestRunner;
import com.soltevia.R;
import com.soltevia.datasource.trades.Trade;
import com.soltevia.stub.DataStore;
import com.soltevia.ui.MainActivity;
import com.soltevia.ui.company_details.CompanyScreens;
import com.soltevia.ui.net_liquidity.NetLiqObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

@RunWith(AppTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class TradesTest {

    @After
    public void finish() throws Exception {
        AppDriver.finish();
    }

    /**
     * Polls until the list has an adapter with at least one row; an empty list keeps it waiting.
     */
    private static ListAdapter rows(View root, int listId) {
        ListView list = root.findViewById(listId);
        waitFor("rows", () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        return list.getAdapter();
    }

    /** The strip's trades are the company's; expand opens the full list, whose filter keeps only matching trades. */
    @Test
    public void timeAndSalesMiniViewAndFullScreenWithFilter() {
        MainActivity a = CompanyScreens.start(true);
        CompanyScreens.pickCompany(a, "2001");
        CompanyTrades mini = CompanyScreens.miniView(a, CompanyTrades.class);
        ListAdapter miniRows = rows(mini, R.id.layout_company_trades_rows_layout);
        Map<String, DataStore.Trade> stub = stubTrades("2001");
        // Every mini row's id must be a stub trade id; the strip may show fewer trades than the
        // stub holds.
        for (int i = 0; i < miniRows.getCount(); i++) assertNotNull(stub.get(((Trade) miniRows.getItem(i)).getId()));

        click(mini, R.id.expand_company_trades);
        CompanyTradesFragment screen = await(a, CompanyTradesFragment.class);
        View root = screen.getView();
        // The full list must hold at least as many rows as there were stub trades for "2001" when
        // the map was read.
        waitFor("full list", () -> ((ListView) root.findViewById(R.id.layout_company_trades_fragment_list_view)).getCount()
                >= stub.size());

        click(root, R.id.add_new_filter_text_view);
        TradesFilterDialog dialog = await(a, TradesFilterDialog.class);
        View d = dialog.getView();
        // no condition chosen: refused
        click(d, R.id.dialog_filter_save_button);
        assertEquals(a.getString(R.string.ar_enter_fields), ShadowToast.getTextOfLatestToast());
        // a condition with a value that is no number: refused
        choose(a, d, R.id.dialog_filter_volume_cobmo_box, 2);
        ((EditText) d.findViewById(R.id.dialog_filter_volume_edit_text)).setText("lots");
        // Clearing the toast history makes the next assertion see a toast shown by this save, not
        // the earlier one.
        ShadowToast.reset();
        click(d, R.id.dialog_filter_save_button);
        assertEquals(a.getString(R.string.ar_enter_fields), ShadowToast.getTextOfLatestToast());
        // A refused save keeps the dialog open.
        assertTrue(dialog.isAdded());
        // volume > 3000
        ((EditText) d.findViewById(R.id.dialog_filter_volume_edit_text)).setText("3000");
        click(d, R.id.dialog_filter_save_button);
        waitFor("filter bar", () -> root.findViewById(R.id.new_filter_added_layout).isShown());
        ListAdapter filtered = rows(root, R.id.layout_company_trades_fragment_list_view);
        // The expected count is taken from the stub at this moment. The filtered list must reach
        // at least that count, and every row must have a volume strictly above 3000.
        long expected = stubTrades("2001").values().stream().filter(t -> t.volume > 3000).count();
        assertTrue(filtered.getCount() > 0 && filtered.getCount() >= expected);
        for (int i = 0; i < filtered.getCount(); i++) assertTrue(((Trade) filtered.getItem(i)).getDoubleLastVolume() > 3000);

        click(root, R.id.delete_the_filter);
        // Deleting the filter brings the list back to at least the full stub count.
        waitFor("unfiltered", () -> ((ListView) root.findViewById(R.id.layout_company_trades_fragment_list_view)).getCount() >= stub.size());
    }

    /** Trade summary by price groups the company's trades by price; the combo switches to volumes. */
    @Test
    public void tradeSummaryByPrice() {
        MainActivity a = CompanyScreens.start(true);
        CompanyScreens.pickCompany(a, "2001");
        click(CompanyScreens.miniView(a, CompanyTrades.class), R.id.expand_company_trades);
        CompanyTradesFragment trades = await(a, CompanyTradesFragment.class);
        click(trades.getView(), R.id.company_trade_summary_text_view);
        CompanyTradeSummary summary = await(a, CompanyTradeSummary.class);
        View root = summary.getView();
        rows(root, R.id.company_trade_summary_list_view);
        // Combo entry 1 switches the summary to volumes, which the third header confirms.
        choose(a, root, R.id.company_trade_summary_combo_box, 1);
        assertEquals(a.getString(R.string.the_volume), text(root, R.id.company_trade_summary_header_3));
        ListAdapter rows = rows(root, R.id.company_trade_summary_list_view);
        // Retried until it holds. There must be one row per distinct stub price, each row's buy
        // and sell volumes must equal the stub sums at that price, and prices must fall strictly.
        // For example, trades 10.0 B 100, 10.0 S 50 and 9.9 B 20 give two rows: 10.0 (buy 100,
        // sell 50), then 9.9 (buy 20, sell 0).
        waitFor("volumes per price agree with the stub's trades", () -> {
            Map<String, DataStore.Trade> stub = stubTrades("2001");
            if (rows.getCount() != stub.values().stream().map(t -> t.price).distinct().count()) return false;
            for (int i = 0; i < rows.getCount(); i++) {
                NetLiqObject row = (NetLiqObject) rows.getItem(i);
                long buy = 0, sell = 0;
                for (DataStore.Trade t : stub.values()) {
                    // Prices are doubles, so they match within 1e-6 rather than by exact equality.
                    if (Math.abs(t.price - row.getPrice()) > 1e-6) continue;
                    // Any side other than "B" counts as a sell.
                    if (t.side.equals("B")) buy += t.volume; else sell += t.volume;
                }
                if (row.getBuyVolume() != buy || row.getSellVolume() != sell) return false;
                // Two neighbouring rows with equal prices also fail, so each price may appear only
                // once.
                if (i > 0 && ((NetLiqObject) rows.getItem(i - 1)).getPrice() <= row.getPrice()) return false;
            }
            return true;
        });
    }
}
