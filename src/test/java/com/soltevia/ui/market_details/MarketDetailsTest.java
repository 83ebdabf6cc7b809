/*
 * Checks the market watch header and the screens it leads to against the stub server: the market's
 * status and name, the switch to the next market with its index figures, the market details, the
 * movers, the pre-open list and the index analysis. Every test starts from a clean state, and the
 * stub's market status is set back to open after each one, so a test that changes it does not leak
 * into the next. A user set up without a subscription gets the subscription dialog instead of the
 * details and the watch list editor.
 */
package com.soltevia.ui.market_details;

import static com.soltevia.AppDriver.await;
import static com.soltevia.AppDriver.awaitGone;
import static com.soltevia.AppDriver.click;
import static com.soltevia.AppDriver.finish;
import static com.soltevia.AppDriver.first;
import static com.soltevia.AppDriver.fragment;
import static com.soltevia.AppDriver.string;
import static com.soltevia.AppDriver.text;
import static com.soltevia.AppDriver.view;
import static com.soltevia.AppDriver.waitFor;
import static com.soltevia.ui.marketwatch.MarketWatchScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.soltevia.AppDriver;
import com.soltevia.AppTestRunner;
import com.soltevia.R;
import com.soltevia.datasource.index_analysis.IndexAnalysis;
import com.soltevia.datasource.index_analysis.IndexAnalysisSector;
import com.soltevia.datasource.index_analysis.IndexAnalysisType;
import com.soltevia.stub.DataStore;
import com.soltevia.stub.StubServer;
import com.soltevia.ui.MainActivity;
import com.soltevia.ui.freemium.SubscriptionDialog;
import com.soltevia.ui.index_analysis.IndexAnalysisFragment;
import com.soltevia.ui.market_movers.MarketMoverType;
import com.soltevia.ui.market_movers.MarketMoversFragment;
import com.soltevia.ui.marketwatch.MarketWatchFragment;
import com.soltevia.ui.preopen.PreopenFragment;
import com.soltevia.ui.watchlist.WatchListEditorDialog;
import com.soltevia.ui.watchlist.WatchListsManagerFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import androidx.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@RunWith(AppTestRunner.class)
public class MarketDetailsTest {

    @Before
    public void clear() {
        clean();
    }

    @After
    public void leave() throws Exception {
        StubServer.command("status", "open");
        finish();
    }

    /**
     * Reads a label from the market watch fragment of the current activity.
     */
    private static String header(int id) {
        return text(fragment(current(), MarketWatchFragment.class).getView(), id);
    }

    /** The texts of one label in every shown row of a list. */
    private static List<String> column(ListView list, int id) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) out.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
        return out;
    }

    @Test
    public void headerFollowsTheMarketAndOpensDetailsAndMovers() {
        returningUser(true);
        MainActivity a = start();
        // The header follows the stub's status: open first, then closed after the command.
        waitFor("the market status", () -> header(R.id.fragment_main_market_status_label).equals(string(R.string.market_open)));
        StubServer.command("status", "closed");
        waitFor("the closed status", () -> header(R.id.fragment_main_market_status_label).equals(string(R.string.market_closed)));
        assertEquals(StubServer.data().market.shortName, header(R.id.market_name));

        MarketDetailsFragment details = openMarketDetails();
        waitFor("the index details", () -> text(details.getView(), R.id.market_details_title).contains(StubServer.data().generalIndex.name));
        // The general index's details offer pre-open and analysis.
        assertEquals("pre-open and analysis for this market", View.VISIBLE, view(details, R.id.pre_analysis_container).getVisibility());

        click(details, R.id.market_detail_movers);
        MarketMoversFragment movers = await(a, MarketMoversFragment.class);
        ListView list = view(movers, R.id.market_movers_list_view);
        // Lets the list fill before its rows are read.
        AppDriver.run(500);
        List<String> gainers = column(list, R.id.view_market_movers_row_column2_label);
        // Every gainer's change has no leading minus sign, and after the switch every loser's has
        // one.
        for (String p : gainers) assertFalse(p, p.startsWith("-"));
        pick(a, view(movers, R.id.market_movers_type_combobox), MarketMoverType.LOSERS.toString());
        AppDriver.run(500);
        List<String> losers = column(list, R.id.view_market_movers_row_column2_label);
        for (String p : losers) assertTrue(p, p.startsWith("-"));
        // At least one row must have been read, otherwise both loops above would pass on empty
        // lists.
        assertTrue("the market has movers", gainers.size() + losers.size() > 0);
    }

    /** Taps the header's market switch and waits for the market's name there. */
    private static void switchMarket(String shortName) {
        // performClick returns true only when the switch has a click listener, so this also checks
        // that the switch is active.
        assertTrue(fragment(current(), MarketWatchFragment.class).getView().findViewById(R.id.fragment_main_switch_market).performClick());
        waitFor(shortName + " in the header", () -> header(R.id.market_name).equals(shortName));
    }

    @Test
    public void headerSwitchesToTheNextMarketAndItsDetails() {
        returningUser(true);
        MainActivity a = start();
        // The second market of the stub is the one the switch moves to.
        DataStore.Market next = StubServer.data().markets.get(1);
        View top = fragment(a, MarketWatchFragment.class).getView();
        waitFor("the switch offered", () -> top.findViewById(R.id.fragment_main_switch_market).isClickable());
        assertEquals(View.VISIBLE, top.findViewById(R.id.multi_market_icon).getVisibility());
        switchMarket(next.shortName);
        DataStore.Quote q = next.index.quote;
        // The figures are formatted with US separators and two decimals, so 11234.5 shows as
        // "11,234.50" and a percentage change of 1.25 as "1.25%".
        waitFor("its index as the stub computes it", () -> header(R.id.fragment_main_price_value_label).equals(String.format(Locale.US, "%,.2f", q.last))
                && header(R.id.fragment_main_change_value_label).equals(String.format(Locale.US, "%,.2f", DataStore.change(q)))
                && header(R.id.fragment_main_pchange_value_label).equals(String.format(Locale.US, "%,.2f%%", DataStore.pchange(q)))
                && header(R.id.fragment_main_market_clock_label).equals(q.time));
        // The chosen market is kept in the preferences, mapped to the header's view holder by its
        // abbreviation.
        assertTrue("kept for the next start", PreferenceManager.getDefaultSharedPreferences(a).getString("views_market_abbr_map", "")
                .contains("\"TopMarketSummaryViewHolder\":\"" + next.abb + "\""));
        // Switching back and then forward again must reach the same market.
        switchMarket(StubServer.data().market.shortName);
        switchMarket(next.shortName);
        MarketDetailsFragment details = openMarketDetails();
        waitFor("its index details", () -> text(details.getView(), R.id.market_details_title).contains(next.index.name));
        // The second market's details do not offer pre-open and analysis.
        assertEquals("pre-open and analysis only for market 2", View.GONE, view(details, R.id.pre_analysis_container).getVisibility());
    }

    @Test
    public void generalIndexMiniViewShowsTheIndex_detailsNeedASubscription() {
        // Set up with false here, a user whose details and own lists lead to the subscription
        // dialog.
        returningUser(false);
        MainActivity a = start();
        MarketWatchFragment mw = fragment(a, MarketWatchFragment.class);
        View mini = first(mw.getView(), v -> v instanceof MarketSummaryView);
        // The mini view shows the same price as the header.
        waitFor("the index in the mini view", () -> text(mini, R.id.view_market_summary_price_label).equals(header(R.id.fragment_main_price_value_label)));
        assertEquals(StubServer.data().generalIndex.name, text(mini, R.id.view_market_summary_title_label));
        click(mw, R.id.market_summary_expand_image);
        // The expand image shows the subscription dialog, which is closed before the next tap.
        await(a, SubscriptionDialog.class).dismiss();
        awaitGone(a, SubscriptionDialog.class);
        assertTrue(mw.getView().findViewById(R.id.fragment_main_market_details_label).performClick());
        await(a, SubscriptionDialog.class).dismiss();
        awaitGone(a, SubscriptionDialog.class);
        // No details screen was opened behind the dialog.
        assertEquals(null, fragment(a, MarketDetailsFragment.class));
        drawer(R.id.nav_watch_list);
        click(await(a, WatchListsManagerFragment.class), R.id.watch_list_edit_fragment_add_layout);
        await(a, SubscriptionDialog.class);
        assertEquals("own lists need a subscription", null, fragment(a, WatchListEditorDialog.class));
    }

    @Test
    public void generalIndexMiniViewFromALayoutShowsTheIndex() {
        returningUser(true);
        // The view is built straight from an attribute set, as a layout would inflate it, and
        // shows the index name without any wait.
        MarketSummaryView mini = new MarketSummaryView(start(), Robolectric.buildAttributeSet().build());
        assertEquals(StubServer.data().generalIndex.name, text(mini, R.id.view_market_summary_title_label));
    }

    @Test
    public void preOpenListOnlyWhileTheAuctionRuns() {
        returningUser(true);
        MainActivity a = start();
        click(openMarketDetails(), R.id.market_detail_pre_open);
        PreopenFragment preopen = await(a, PreopenFragment.class);
        // Before the auction the screen shows its no-data image.
        assertEquals(View.VISIBLE, view(preopen, R.id.pre_open_no_date_image_container).getVisibility());
        StubServer.command("status", "pre open");
        ListView list = view(preopen, R.id.pre_open_list_view);
        // During pre-open the list shows one row per company of the stub.
        waitFor("the auction list", () -> list.getVisibility() == View.VISIBLE && list.getAdapter().getCount() == StubServer.data().companies.size());
        assertFalse(text(preopen.getView(), R.id.pre_open_expected_open).isEmpty());
        StubServer.command("status", "open");
        // Once the market opens the auction list is hidden again.
        waitFor("no auction data once open", () -> list.getVisibility() != View.VISIBLE);
    }

    @Test
    public void indexAnalysisListsAndSortsEffects() {
        returningUser(true);
        MainActivity a = start();
        click(openMarketDetails(), R.id.market_detail_analysis);
        IndexAnalysisFragment analysis = await(a, IndexAnalysisFragment.class);
        ListView list = view(analysis, R.id.index_analysis_list_view);
        // One row per member of the general index.
        waitFor("a row per company of the index", () -> list.getAdapter().getCount() == StubServer.data().generalIndex.members.size());
        // sorted at once on a tap (checked before the next quote can arrive)
        assertTrue(view(analysis, R.id.index_analysis_header_price).performClick());
        // The first tap may sort either way, so both directions are accepted, and the one found
        // decides what the second tap must give.
        boolean down = sortedByPrice(list, -1);
        assertTrue(down || sortedByPrice(list, 1));
        assertTrue(view(analysis, R.id.index_analysis_header_price).performClick());
        assertTrue("a second tap reverses the order", sortedByPrice(list, down ? 1 : -1));
        // Switching to sectors lists every company with a sector item first.
        pick(a, view(analysis, R.id.general_index_combox), IndexAnalysisType.SECTORS.toString());
        waitFor("each company with its effect on its sector", () -> list.getAdapter().getCount() == StubServer.data().companies.size()
                && list.getAdapter().getItem(0) instanceof IndexAnalysisSector);
    }

    /**
     * direction is 1 for rising prices and -1 for falling ones; only a step the other way fails,
     * so equal prices pass: with direction 1, the prices 5, 7, 7, 6 fail at the last step.
     */
    private static boolean sortedByPrice(ListView list, int direction) {
        for (int i = 1; i < list.getAdapter().getCount(); i++) {
            double before = ((IndexAnalysis) list.getAdapter().getItem(i - 1)).getPriceDoubleValue();
            double after = ((IndexAnalysis) list.getAdapter().getItem(i)).getPriceDoubleValue();
            if (Math.signum(after - before) == -direction) return false;
        }
        return true;
    }
}
