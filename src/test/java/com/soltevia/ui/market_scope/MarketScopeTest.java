/*
 * Checks the market scope alert list, both as the mini view built straight from a layout attribute
 * set and as the fragment reached from market details, where a filter by alert condition is added
 * and then removed. Each test starts the app through the shared market-watch steps and waits on
 * conditions polled by the driver. The stub server is shared by all tests, so a status a test
 * changes is set back to open after it.
 */
package com.soltevia.ui.market_scope;

import static com.soltevia.AppDriver.await;
import static com.soltevia.AppDriver.awaitGone;
import static com.soltevia.AppDriver.click;
import static com.soltevia.AppDriver.finish;
import static com.soltevia.AppDriver.string;
import static com.soltevia.AppDriver.view;
import static com.soltevia.AppDriver.waitFor;
import static com.soltevia.ui.marketwatch.MarketWatchScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.widget.ListView;

import com.soltevia.AppTestRunner;
import com.soltevia.R;
import com.soltevia.datasource.market_scope.MarketScopeObject;
import com.soltevia.stub.StubServer;
import com.soltevia.ui.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

@RunWith(AppTestRunner.class)
public class MarketScopeTest {

    @Before
    public void clear() {
        // Preferences survive from one test to the next, so saved filters or a saved login from an
        // earlier test are cleared first.
        clean();
    }

    @After
    public void leave() throws Exception {
        // The second test switches the stub to closed; without this reset later tests would start
        // against a closed market.
        StubServer.command("status", "open");
        finish();
    }

    @Test
    public void miniViewFromALayoutListsAlerts() {
        returningUser(true);
        // An empty attribute set from Robolectric builds the view the way inflation from a layout
        // would, with no activity fragment around it.
        MarketScopeView mini = new MarketScopeView(start(), Robolectric.buildAttributeSet().build());
        ListView list = view(mini, R.id.layout_market_scope_rows_layout);
        waitFor("alerts", () -> list.getAdapter().getCount() > 0);
    }

    @Test
    public void alertsOfTheMarketListAndFilterByCondition() {
        returningUser(true);
        // No live alerts: one arriving during the filtered reload is held and then added without the filter.
        StubServer.command("status", "closed");
        MainActivity a = start();
        click(openMarketDetails(), R.id.market_detail_scope);
        MarketScopeFragment scope = await(a, MarketScopeFragment.class);
        ListView list = view(scope, R.id.market_scope_list_view);
        // The adapter is only set once the first load returns, so it is checked for null before
        // its count.
        waitFor("alerts", () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);

        click(scope, R.id.add_new_filter_market_scope_image_view);
        MarketScopeFilterDialog dialog = await(a, MarketScopeFilterDialog.class);
        click(dialog, R.id.market_scope_dialog_filter_save_button);
        // Saving with neither a company nor a condition must be refused with the enter-fields
        // toast.
        assertEquals("a filter needs a company or a condition", string(R.string.ar_enter_fields), ShadowToast.getTextOfLatestToast());
        String type = ((MarketScopeObject) list.getAdapter().getItem(0)).getType();
        // The condition label offered in the combo box is the message that the service's map holds
        // for the first alert's type, so picking it filters to that type.
        String condition = scope.marketScopeService.marketScopeMessageHashMap.get(type).getMessage();
        pick(a, view(dialog, R.id.market_scope_dialog_filter_value_cobmo_box), condition);
        click(dialog, R.id.market_scope_dialog_filter_save_button);
        awaitGone(a, MarketScopeFilterDialog.class);
        waitFor("the filter bar", () -> view(scope, R.id.market_scope_new_filter_added_layout).getVisibility() == View.VISIBLE);
        // Every listed alert must have the chosen type, and the list must not be empty, since an
        // empty list would otherwise pass the loop.
        waitFor("only that condition listed", () -> {
            for (int i = 0; i < list.getAdapter().getCount(); i++)
                if (!((MarketScopeObject) list.getAdapter().getItem(i)).getType().equals(type)) return false;
            return list.getAdapter().getCount() > 0;
        });
        click(scope, R.id.market_scope_delete_the_filter);
        waitFor("the filter removed", () -> view(scope, R.id.market_scope_new_filter_added_layout).getVisibility() != View.VISIBLE);
        assertNotNull(list.getAdapter());
    }
}
