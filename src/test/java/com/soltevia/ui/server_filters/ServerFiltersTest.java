/*
 * Drives the app from the drawer to its second server filter and checks that the list it shows
 * matches the companies the stub data says should qualify. shown() reads the tickers from the
 * list's rows and valueAbove5M() works out the expected set from the stub store. The test waits
 * until the two sets agree, then checks the topic label and the "[ n ]" count text. clean() runs
 * before each test and finish() after it.
 */
package com.soltevia.ui.server_filters;

import static com.soltevia.AppDriver.await;
import static com.soltevia.AppDriver.finish;
import static com.soltevia.AppDriver.text;
import static com.soltevia.AppDriver.view;
import static com.soltevia.AppDriver.waitFor;
import static com.soltevia.ui.marketwatch.MarketWatchScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.soltevia.AppDriver;
import com.soltevia.AppTestRunner;
import com.soltevia.R;
import com.soltevia.stub.DataStore;
import com.soltevia.stub.StubServer;
import com.soltevia.ui.MainActivity;
import com.soltevia.ui.marketwatch.CustomListAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.Set;
import java.util.TreeSet;

@RunWith(AppTestRunner.class)
public class ServerFiltersTest {

    @Before
    public void clear() {
        clean();
    }

    @After
    public void leave() throws Exception {
        finish();
    }

    /**
     * Keeps the text before the first dot of each row's symbol, so "2001.TAD" becomes "2001". The
     * TreeSet drops repeated tickers and sorts them, so equals compares the set with
     * valueAbove5M() whatever the row order.
     */
    private static Set<String> shown(ServerFilterListView panel) {
        Set<String> out = new TreeSet<>();
        CustomListAdapter rows = (CustomListAdapter) panel.getListView().getAdapter();
        for (int i = 0; i < rows.getItemCount(); i++) out.add(rows.getItem(i).getSymbol().split("\\.")[0]);
        return out;
    }

    /** Companies whose traded value is above 5M now, as the stub's "Value above 5M" topic rule. */
    private static Set<String> valueAbove5M() {
        Set<String> out = new TreeSet<>();
        // Holds the data object's monitor while walking the companies, so other code that
        // synchronizes on the same object cannot run in the middle of the read.
        synchronized (StubServer.data()) {
            // The test is strictly greater than: a company whose value is exactly 5000000 is left
            // out.
            for (DataStore.Instrument c : StubServer.data().companies) if (c.quote.value > 5000000) out.add(c.ticker);
        }
        return out;
    }

    @Test
    public void filterFromTheDrawerListsTheServersCompanies() {
        MainActivity a = start();
        drawer(R.id.nav_filter_2); // the second filter of the loader: "Liquidity"
        ServerFiltersFragment filters = await(a, ServerFiltersFragment.class);
        assertEquals("Liquidity", text(filters.getView(), R.id.filter_title_text_view));
        ServerFilterListView second = view(filters, R.id.second_list_view);
        // The non-empty check stops the wait from passing while both sets are still empty, which
        // would happen before the rows load because two empty sets are equal.
        waitFor("the topic's companies", () -> !shown(second).isEmpty() && shown(second).equals(valueAbove5M()));
        assertNotNull(AppDriver.findText(second, "Value above 5M"));
        // The count label has spaces inside the brackets, for example "[ 3 ]" for three tickers,
        // and the number is the size of the ticker set.
        waitFor("the count", () -> AppDriver.findText(second, "[ " + shown(second).size() + " ]") != null);
    }
}
