/*
 * Drives the big-trades strip and its full screen under Robolectric against the stub server's
 * market data. Each check matches every listed trade to a stub trade whose price times volume
 * reaches a threshold, and requires the rows to run newest first. allStubTrades gathers every
 * company's stub trades by sequence number, and assertBigTrades looks each row up there by id.
 * Each test starts the main activity through CompanyScreens, reaches the full screen through the
 * strip's expand button and then works its filter dialog.
 */
package com.soltevia.ui.big_trades;

import static com.soltevia.AppDriver.await;
import static com.soltevia.AppDriver.awaitGone;
import static com.soltevia.AppDriver.click;
import static com.soltevia.AppDriver.findText;
import static com.soltevia.AppDriver.text;
import static com.soltevia.AppDriver.waitFor;
import static com.soltevia.ui.company_details.CompanyScreens.choose;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;

import com.soltevia.AppDriver;
import com.soltevia.AppTestRunner;
import com.soltevia.R;
import com.soltevia.datasource.trades.BigTrade;
import com.soltevia.stub.DataStore;
import com.soltevia.stub.StubServer;
import com.soltevia.ui.MainActivity;
import com.soltevia.ui.company_details.CompanyScreens;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

@RunWith(AppTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class BigTradesTest {

    /** stubs/data/market.json: the "big_trade" alarm's value. */
    private static final double BIG = 1_500_000;

    /**
     * Runs after every test so that AppDriver.finish ends the app session a test started before
     * the next test begins.
     */
    @After
    public void finish() throws Exception {
        AppDriver.finish();
    }

    /**
     * Keys are String.valueOf(seq) because they are matched against BigTrade.getId(), which is a
     * string. A later trade with the same seq replaces an earlier one, and each call reads the
     * stub data afresh, so trades streamed in since the last call are included.
     */
    private static Map<String, DataStore.Trade> allStubTrades() {
        Map<String, DataStore.Trade> all = new HashMap<>();
        for (DataStore.Instrument c : StubServer.data().companies) for (DataStore.Trade t : c.trades) all.put(String.valueOf(t.seq), t);
        return all;
    }

    /** Every shown trade is a stub trade of at least the value (and passes the extra check), newest first. */
    private static int assertBigTrades(ListView list, double atLeast) {
        // The map is rebuilt on every call, so rows streamed in while a test waited can still be
        // matched.
        Map<String, DataStore.Trade> stub = allStubTrades();
        for (int i = 0; i < list.getCount(); i++) {
            BigTrade t = (BigTrade) list.getItemAtPosition(i);
            DataStore.Trade s = stub.get(t.getId());
            // The id is the failure message, so an unmatched row names itself.
            assertNotNull(t.getId(), s);
            assertEquals(s.symbol, t.getSymbol());
            // A trade's value is price times volume; at price 50 and volume 30,000 it is exactly
            // 1,500,000, which passes BIG because the bound is inclusive.
            assertTrue(s.price * s.volume >= atLeast);
            // Each row's time must not be later than the row above it, so equal times pass.
            if (i > 0) assertTrue(((BigTrade) list.getItemAtPosition(i - 1)).getTime().compareTo(t.getTime()) >= 0); // streamed ones carry no getDateTime()
        }
        return list.getCount();
    }

    /** A strip inflated from a layout (no settings item) shows the default watch list. */
    @Test
    public void bigTradesMiniViewFromALayout() {
        // Builds the strip straight from an empty attribute set, the way a layout inflates it, so
        // no settings item picks its watch list.
        MarketBigTradesView mini = new MarketBigTradesView(CompanyScreens.start(true), Robolectric.buildAttributeSet().build());
        // A non-empty watch list name is the sign that the default list was applied.
        assertTrue(AppDriver.text(mini, R.id.watch_list_name).length() > 0);
    }

    /** The market's big trades on the strip and the full screen, whose filter (value in millions) narrows them. */
    @Test
    public void bigTradesMiniViewAndFullScreenWithFilter() {
        // Waits until the stub session has at least two trades worth BIG or more, so the strip has
        // rows and the later filter has something to narrow.
        waitFor("two big trades in the session", () -> allStubTrades().values().stream().filter(t -> t.price * t.volume >= BIG).count() >= 2);
        MainActivity a = CompanyScreens.start(true);
        MarketBigTradesView mini = CompanyScreens.miniView(a, MarketBigTradesView.class);
        ListView miniList = mini.findViewById(R.id.layout_big_trades_rows_layout);
        waitFor("big trades on the strip", () -> miniList.getCount() > 0);
        assertBigTrades(miniList, BIG);

        click(mini, R.id.expand_view);
        View screen = await(a, BigTradesFragment.class).getView();
        ListView list = screen.findViewById(R.id.big_trades_fragment_list_view);
        // The full screen must list at least as many trades as the strip before its rows are
        // checked.
        waitFor("big trades", () -> list.getCount() >= miniList.getCount());
        assertBigTrades(list, BIG);

        click(screen, R.id.add_new_filter_big_trades_text_view);
        BigTradesFilterDialog dialog = await(a, BigTradesFilterDialog.class);
        View d = dialog.getView();
        // Saving with no fields filled in must be refused with the enter-fields toast.
        click(d, R.id.big_dialog_filter_save_button);
        assertEquals(a.getString(R.string.ar_enter_fields), ShadowToast.getTextOfLatestToast());
        // value greater than just above the smallest big trade's value (entered in millions)
        double smallest = allStubTrades().values().stream().mapToDouble(t -> t.price * t.volume).filter(v -> v >= BIG).min().getAsDouble();
        // Rounds the smallest big trade up to the next whole thousand strictly above it, so that
        // trade is filtered out: 1,500,000 gives floor(1500 + 1) * 1000 = 1,501,000, and 1,500,400
        // also gives 1,501,000, entered as 1.501 millions.
        double limit = Math.floor(smallest / 1000 + 1) * 1000;
        // Position 2 of the value combo box is the comparison that the count below mirrors with a
        // strict greater-than.
        choose(a, d, R.id.big_dialog_filter_value_cobmo_box, 2);
        ((EditText) d.findViewById(R.id.big_dialog_filter_value_edit_text)).setText(String.valueOf(limit / 1_000_000));
        click(d, R.id.big_dialog_filter_save_button);
        waitFor("filter bar", () -> screen.findViewById(R.id.new_filter_big_trades_added_layout).isShown());
        // The list must shrink to exactly the stub trades, across all companies, worth more than
        // the limit.
        waitFor("filtered", () -> list.getCount() == allStubTrades().values().stream().filter(t -> t.price * t.volume > limit).count());
        assertBigTrades(list, limit);
    }

    /** A filter on a company picked from the suggestions, reopened and saved unchanged, keeps the company. */
    @Test
    public void editedFilterKeepsItsCompany() throws Exception {
        MainActivity a = CompanyScreens.start(true);
        click(CompanyScreens.miniView(a, MarketBigTradesView.class), R.id.expand_view);
        View screen = await(a, BigTradesFragment.class).getView();
        click(screen, R.id.add_new_filter_big_trades_text_view);
        View d = await(a, BigTradesFilterDialog.class).getView();
        AutoCompleteTextView symbol = d.findViewById(R.id.big_dialog_filter_announcement_symbol_auto);
        // Picks the company from the auto-complete suggestions for the typed text, not just by
        // typing it.
        CompanyScreens.suggest(symbol, "2002");
        // With a company set, the save is accepted and the dialog closes, unlike the empty save in
        // the test above.
        click(d, R.id.big_dialog_filter_save_button);
        awaitGone(a, BigTradesFilterDialog.class);
        waitFor("filter bar", () -> screen.findViewById(R.id.new_filter_big_trades_added_layout).isShown());

        // Tapping the added filter's bar reopens the same dialog for editing.
        click(screen, R.id.added_filter_big_trades_container);
        View edit = await(a, BigTradesFilterDialog.class).getView();
        // In edit mode the save button carries the edit-alerts label.
        assertEquals(a.getString(R.string.ar_edit_alerts), text(edit, R.id.big_dialog_filter_save_button));
        click(edit, R.id.big_dialog_filter_save_button);
        awaitGone(a, BigTradesFilterDialog.class);
        // After an unchanged save, the filter bar must still show the chosen company.
        assertTrue(findText(screen.findViewById(R.id.added_filter_big_trades_container), "2002") != null);
    }
}
