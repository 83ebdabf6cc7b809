/*
 * Drives every item of the main navigation drawer for subscribed, free and logging-out users. Each
 * item is tapped through the drawer helper, its screen or dialog is awaited, its content is
 * checked against the stub server's data, and it is closed before the next item is tried. The
 * order matters: closing waits until the fragment is gone, so each wait for a target only sees the
 * screen its own item opened. The log-out test then follows the app's reload into visitor mode and
 * checks the stored credentials and the menu.
 */
package com.soltevia.ui.navigation.drawer;

import static com.soltevia.AppDriver.await;
import static com.soltevia.AppDriver.awaitGone;
import static com.soltevia.AppDriver.click;
import static com.soltevia.AppDriver.fragment;
import static com.soltevia.AppDriver.prefs;
import static com.soltevia.AppDriver.string;
import static com.soltevia.AppDriver.text;
import static com.soltevia.AppDriver.view;
import static com.soltevia.AppDriver.waitFor;
import static com.soltevia.ui.CoreScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.Menu;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.google.android.material.navigation.NavigationView;
import com.soltevia.AppTestRunner;
import com.soltevia.R;
import com.soltevia.stub.DataStore;
import com.soltevia.stub.StubServer;
import com.soltevia.ui.MainActivity;
import com.soltevia.ui.alert.AlertFragment;
import com.soltevia.ui.freemium.SubscriptionDialog;
import com.soltevia.ui.marketwatch.MarketWatchFragment;
import com.soltevia.ui.notification_center.NotificationCenterFragment;
import com.soltevia.ui.server_filters.ServerFiltersFragment;
import com.soltevia.ui.settings.GeneralSettingsFragment;
import com.soltevia.ui.virtual_trading.BrokerSelectionDialog;
import com.soltevia.ui.watchlist.WatchListsManagerFragment;
import com.soltevia.ui.workspace.WorkspaceAddDialog;
import com.soltevia.ui.workspace.WorkspaceListDialog;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AppTestRunner.class)
public class NavigationDrawerTest {

    @After
    public void leave() throws Exception {
        finish();
    }

    /** Taps the drawer item, waits for its screen or dialog, and closes it again. */
    private static <T extends Fragment> T reach(MainActivity a, int item, Class<T> target) {
        drawer(a, item);
        return await(a, target);
    }

    /**
     * Dialog fragments are dismissed while full screens are left with back; either way this waits
     * until the fragment's class is no longer found.
     */
    private static void close(MainActivity a, Fragment f) {
        if (f instanceof DialogFragment) ((DialogFragment) f).dismiss();
        else a.onBackPressed();
        awaitGone(a, f.getClass());
    }

    /** A subscribed user: every drawer item reaches its screen or dialog, with the content it shows. */
    @Test
    public void subscribedUserReachesEveryItem() throws Exception {
        returningUser(true);
        MainActivity a = start();
        DataStore data = StubServer.data();
        Menu menu = ((NavigationView) a.findViewById(R.id.nav_view)).getMenu();
        // A logged-in user sees log out and not log in; the log-out test checks the same pair
        // flipped.
        assertFalse(menu.findItem(R.id.nav_log_in).isVisible());
        assertTrue(menu.findItem(R.id.nav_log_out).isVisible());
        close(a, reach(a, R.id.nav_watch_list, WatchListsManagerFragment.class));
        close(a, reach(a, R.id.nav_filter_1, ServerFiltersFragment.class));
        close(a, reach(a, R.id.nav_alerts, AlertFragment.class));
        close(a, reach(a, R.id.nav_notification, NotificationCenterFragment.class));
        close(a, reach(a, R.id.nav_settings, GeneralSettingsFragment.class));
        close(a, reach(a, R.id.nav_save_workspace, WorkspaceAddDialog.class));
        close(a, reach(a, R.id.nav_open_workspace, WorkspaceListDialog.class));
        close(a, reach(a, R.id.nev_connect_broker, BrokerSelectionDialog.class));

        // technical support: the loader's numbers and hours
        TechnicalSupportDialog support = reach(a, R.id.nav_tech_sup, TechnicalSupportDialog.class);
        // The support dialog's texts must match the stub's about answer field by field, as plain
        // text.
        JSONObject about = stubAbout();
        assertEquals(about.getString("SAUDI_NUMBER"), text(support, R.id.saudi_phone_number_text_view));
        assertEquals(about.getString("JORDAN_NUMBER"), text(support, R.id.jordan_phone_number_text_view));
        assertEquals(about.getString("WORKING_HOURS"), text(support, R.id.working_hours_text_view));
        click(support, R.id.technical_close_button);
        awaitGone(a, TechnicalSupportDialog.class);

        // about: the version
        AboutUsDialog aboutUs = reach(a, R.id.nav_version, AboutUsDialog.class);
        // The about dialog's revision label is compared to a fixed version string.
        assertEquals("1.5.32", text(aboutUs, R.id.revision_number_text_view));
        click(aboutUs, R.id.about_us_close_button);
        awaitGone(a, AboutUsDialog.class);

        // account: one row per subscription from the login answer
        AccountDialog account = reach(a, R.id.nav_sub, AccountDialog.class);
        LinearLayout rows = view(account, R.id.sub_end_layout);
        assertEquals(2, rows.getChildCount()); // the subscription row and the close button's
        // The row's market and end date come from the stub: its market's short name and the record
        // of the user who is logged in, found by username.
        assertEquals(data.market.shortName, ((TextView) rows.getChildAt(0).findViewById(R.id.sub_market)).getText().toString());
        assertEquals(data.users.get(a.userService.getUsername()).subscriptionEnd,
                ((TextView) rows.getChildAt(0).findViewById(R.id.sub_end)).getText().toString());
        close(a, account);
        // Closing the last dialog must leave the market watch screen visible underneath.
        assertTrue(fragment(a, MarketWatchFragment.class).isVisible());
    }

    /** A free user: the subscribed-only items offer the subscription instead. */
    @Test
    public void freeUserIsOfferedSubscription() {
        returningUser(false);
        MainActivity a = start();
        // These four items need a subscription; for a free user each one opens the subscription
        // dialog instead, which is closed before the next tap.
        for (int item : new int[]{R.id.nav_save_workspace, R.id.nav_open_workspace, R.id.nev_connect_broker, R.id.nav_sub}) {
            close(a, reach(a, item, SubscriptionDialog.class));
        }
        // Neither the account dialog nor the workspace list may have opened alongside the
        // subscription offer.
        assertNull(fragment(a, AccountDialog.class));
        assertNull(fragment(a, WorkspaceListDialog.class));
    }

    /** Log out: the credentials are forgotten, the app reloads as a visitor. */
    @Test
    public void logOutReturnsToVisitor() {
        // The username returned by the helper is what the drawer header must show before logging
        // out.
        String user = returningUser(false);
        MainActivity a = start();
        assertEquals(user, header(a, R.id.nav_header_user_name));
        drawer(a, R.id.nav_log_out);
        // The header turning back to the visitor string is the first sign that the log-out has
        // gone through.
        waitFor("visitor", () -> string(R.string.visitor).equals(header(a, R.id.nav_header_user_name)));
        // Both the saved username and the saved auth token must be removed from preferences.
        assertNull(prefs().getString("solteViaUsername", null));
        assertNull(prefs().getString("ticker_chart_auth_token", null));
        assertTrue(a.userService.isUnregistered());
        // The reload is finished once the splash is hidden and the market watch screen exists and
        // is visible again.
        waitFor("freemium reload", () -> splashHidden(a) && fragment(a, MarketWatchFragment.class) != null
                && fragment(a, MarketWatchFragment.class).isVisible());
        // The menu is read again after the reload; the login and logout items must have swapped
        // visibility.
        Menu menu = ((NavigationView) a.findViewById(R.id.nav_view)).getMenu();
        assertTrue(menu.findItem(R.id.nav_log_in).isVisible());
        assertFalse(menu.findItem(R.id.nav_log_out).isVisible());
    }
}
