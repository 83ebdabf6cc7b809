package com.soltevia.ui.virtual_trading;

import static com.soltevia.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.android.volley.RequestQueue;
import com.google.android.material.navigation.NavigationView;
import com.soltevia.AppDriver;
import com.soltevia.R;
import com.soltevia.TcServices;
import com.soltevia.datasource.Zag.ZagEvents;
import com.soltevia.datasource.core_data.Company;
import com.soltevia.datasource.core_data.SharedPreferencesUtils;
import com.soltevia.datasource.core_data.TcVolleyService;
import com.soltevia.stub.StubServer;
import com.soltevia.ui.MainActivity;
import com.soltevia.ui.SolteViaMessagesDialog;
import com.soltevia.ui.ZagLoginFragment;
import com.soltevia.ui.components.ComboBoxPopup;
import com.soltevia.ui.components.DecimalPicker;
import com.soltevia.ui.derayah.DerayahLoginDialog;
import com.soltevia.ui.derayah.DerayahSMSVerificationDialog;
import com.soltevia.ui.zag.ZagSMSVerificationDialog;

import org.json.JSONObject;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** Shared steps of the trading tests: a returning SolteVia user, the start, the drawer's broker item, waiting and clicking. */
public final class TradingScreens {

    private static int users;

    private TradingScreens() {
    }

    /** A new stub user whose saved credentials the app finds at start; subscribed ones are marked so in the stub. */
    public static String returningUser(boolean subscribed) {
        String name = "tr" + (++users) + "_" + System.nanoTime() % 100000;
        StubServer.data().addUser(name, "pw12345", name + "@mail.example", "Test Trader", "Saudi Arabia", "+9665" + (20000000 + users));
        if (subscribed) StubServer.data().markSubscribed(name);
        savedLogin(name, "pw12345").putBoolean("automaticLogin", true).commit();
        return name;
    }

    /** Starts the app and waits until the SolteVia login and the loader are through; the session trades (orders can fill). */
    public static MainActivity start(boolean subscribed) {
        if (!"open".equals(StubServer.data().market.status)) StubServer.command("status", "open");
        MainActivity activity = AppDriver.start().get();
        BooleanSupplier ready = () -> SharedPreferencesUtils.getSolteViaAuthorizationToken() != null && activity.userService.isSubscribed() == subscribed
                && activity.multiMarketService.marketInformationMap.containsKey("TAD")
                && !activity.loaderService.tickSizeValidationMap.isEmpty() && (!subscribed || derayahBase() != null);
        AppDriver.runUntil(ready, 15000);
        assertTrue("login and loader: token " + SharedPreferencesUtils.getSolteViaAuthorizationToken() + ", subscribed "
                + activity.userService.isSubscribed() + ", markets " + activity.multiMarketService.marketInformationMap.keySet()
                + ", ticks " + activity.loaderService.tickSizeValidationMap.keySet() + ", broker " + derayahBase(), ready.getAsBoolean());
        return activity;
    }

    /**
     * Ends the run as the host ends a process, so the next test starts anew in this JVM: network answers still
     * under way are dropped, the Zag poller ends, the activity stops and goes; then AppDriver.finish drops what a
     * new process would not have.
     */
    public static void finish() throws Exception {
        ActivityController<MainActivity> last = AppDriver.running();
        if (last != null) {
            MainActivity activity = last.get();
            Field queue = TcVolleyService.class.getDeclaredField("requestQueue");
            queue.setAccessible(true);
            ((RequestQueue) queue.get(activity.volley)).cancelAll(request -> true);
            ((RequestQueue) queue.get(activity.volley)).stop();
            if (activity.zagService.isLoggedIn()) activity.zagService.logout(new ZagEvents.LogOut());
            try {
                last.pause().stop();
                AppDriver.run(1000);
                last.destroy();
            } catch (RuntimeException e) {
                // a failed test may leave the activity half torn down; the resets still run
            }
        }
        AppDriver.finish(null);
    }

    /** DERAYAH_BASE_URL as the loader handed it (subscribed users only). */
    public static String derayahBase() {
        DerayahLoginDialog d = new DerayahLoginDialog();
        TcServices.inject(d);
        return d.derayahExternalLinks.getTradingMainLink();
    }

    /** The drawer's "connect broker" item, tapped as the user does. */
    public static void tapConnectBroker(MainActivity activity) {
        NavigationView nav = activity.findViewById(R.id.nav_view);
        nav.getMenu().performIdentifierAction(R.id.nev_connect_broker, 0);
    }

    /** The drawer's "connect broker" item, then that broker's entry (its layout id) in the broker selection. */
    public static void chooseBroker(MainActivity activity, int broker) {
        tapConnectBroker(activity);
        click(await(activity, BrokerSelectionDialog.class).getView(), broker);
    }

    /** A tap: the looper runs first, as between two real taps (ButterKnife drops a click in the same frame as the last). */
    public static void tap(View v) {
        AppDriver.run(50);
        v.performClick();
    }

    /** A message dialog (error, notice, server message) whose text holds that text. */
    public static SolteViaMessagesDialog awaitMessage(MainActivity activity, String text) {
        SolteViaMessagesDialog[] found = new SolteViaMessagesDialog[1];
        waitFor("message \"" + text + "\"", () -> {
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                if (f instanceof SolteViaMessagesDialog && f.isAdded() && f.getArguments().getString(SolteViaMessagesDialog.MESSAGE_KEY).contains(text)) {
                    found[0] = (SolteViaMessagesDialog) f;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** Opens the combo's list as a tap does and taps the entry equal to (or shown as) the item. */
    public static void choose(MainActivity activity, View combo, Object item) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof ComboBoxPopup) ((ComboBoxPopup) f).dismissAllowingStateLoss();
        }
        tap(combo);
        ComboBoxPopup popup = await(activity, ComboBoxPopup.class);
        ListView list = popup.getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object entry = list.getAdapter().getItem(i);
            if (entry.equals(item) || entry.toString().equals(item.toString())) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                AppDriver.run(50);
                return;
            }
        }
        throw new AssertionError("no entry " + item + " in the list");
    }

    /** The company of the ticker once the stub's quote has reached it. */
    public static Company quoted(MainActivity activity, String ticker) {
        Company c = (Company) activity.tradeObjectsService.getTradeObject(ticker + ".TAD");
        waitFor("quote of " + ticker, () -> c.getDoubleAsk() > 0 && c.getDoubleBid() > 0);
        return c;
    }

    /** A price some ticks under the bid: a buy there stays open. */
    public static String limitBelow(MainActivity activity, String ticker) {
        return onTick(activity, quoted(activity, ticker).getDoubleBid() * 0.97, true);
    }

    /** A price 2% through the ask (buy) or bid (sell), within the day's limits: the order fills though the quote moves meanwhile. */
    public static String marketable(MainActivity activity, String ticker, boolean buy) {
        Company c = quoted(activity, ticker);
        double p = buy ? Math.min(c.getDoubleAsk() * 1.02, c.getMax()) : Math.max(c.getDoubleBid() * 0.98, c.getMin());
        return onTick(activity, p, buy);
    }

    /** The price on the market's tick grid at or under (down) or at or over the given one. */
    private static String onTick(MainActivity activity, double p, boolean down) {
        double tick = activity.loaderService.tickSizeValidationMap.get("TAD").getTickSize(p);
        return String.format(java.util.Locale.US, "%.2f", (down ? Math.floor(p / tick) : Math.ceil(p / tick)) * tick);
    }

    /** A broker's order form (not in fast mode) refuses a zero quantity, then a price off the tick, and offers no send. */
    public static void badQuantityAndPriceRefused(MainActivity activity, CheckBox fast, DecimalPicker quantity, DecimalPicker price, View next, View send) {
        if (fast.isChecked()) tap(fast);
        typeNumber(quantity, "0");
        tap(next);
        awaitToast(activity.getString(R.string.incorrect_quantity));
        typeNumber(quantity, "10");
        double p = Double.parseDouble(price.getNumber());
        double tick = activity.loaderService.tickSizeValidationMap.get("TAD").getTickSize(p);
        typeNumber(price, String.format(java.util.Locale.US, "%.3f", p + tick / 2));
        tap(next);
        awaitToast(activity.getString(R.string.in_valid_price));
        assertEquals(View.GONE, send.getVisibility());
    }

    /** Types into a number picker's field as the user does. */
    public static void typeNumber(View picker, String text) {
        EditText field = first(picker, EditText.class);
        assertNotNull("no text field", field);
        field.setText(text);
    }

    /** The row of a list view (laid out) whose texts hold that text, or null. */
    public static View row(ListView list, String text) {
        for (int at = -1; at < (list.getAdapter() == null ? 0 : list.getAdapter().getCount()); at++) {
            if (at >= 0) {
                list.setSelection(at);
                AppDriver.run(20);
            }
            for (int i = 0; i < list.getChildCount(); i++) {
                if (AppDriver.findText(list.getChildAt(i), text) != null) return list.getChildAt(i);
            }
        }
        return null;
    }

    /** Waits until the latest toast shows that text. */
    public static void awaitToast(String text) {
        waitFor("toast \"" + text + "\"", () -> text.equals(latestToast()));
    }

    /** True when the activity shows the view of that id with a text holding that text. */
    public static boolean shows(MainActivity activity, int id, String text) {
        View v = activity.findViewById(id);
        return v != null && AppDriver.findText(v, text) != null;
    }

    public static String latestToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Logs into the broker from the drawer as the user does: broker selection, user name and code, then the code sent. */
    public static String derayahLogIn(MainActivity activity) {
        chooseBroker(activity, R.id.derayah_layout);
        View login = await(activity, DerayahLoginDialog.class).getView();
        String user = "du" + (++users) + "_" + System.nanoTime() % 100000;
        type(login, R.id.trading_login_username_edittext, user);
        type(login, R.id.trading_login_password_edittext, "SC-" + user);
        click(login, R.id.trading_login_login_button);
        View sms = await(activity, DerayahSMSVerificationDialog.class).getView();
        waitFor("code sent", () -> derayahCode(user) != null);
        type(sms, R.id.trading_confirmation_login_password_edittext, derayahCode(user));
        click(sms, R.id.trading_confirmation_login_login_button);
        waitFor("broker session", () -> activity.derayahService.isLoggedIn() && !activity.derayahService.getPortfolioArrayList().isEmpty());
        return user;
    }

    /** A call to the broker stub as the broker's own client makes it (POST, empty body); "{token}" is the app's session. */
    public static JSONObject derayahStub(MainActivity activity, String path) throws Exception {
        if (activity != null) path = path.replace("{token}", activity.derayahService.getDerayahUserCredentials().getToken());
        HttpURLConnection c = (HttpURLConnection) new URL("https://www.markets.example/m/broker/d/" + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.getOutputStream().close();
        return json(c);
    }

    /** Connects virtual trading from the drawer as the user does; a new user's first connect creates the account. */
    public static void vtConnect(MainActivity activity, String accountName) {
        chooseBroker(activity, R.id.virtual_trading_layout);
        View d = await(activity, VTNewAccountDialog.class).getView();
        type(d, R.id.account_name_edit_text, accountName);
        click(d, R.id.create_btn);
        waitFor("virtual trading connected", () -> SharedPreferencesUtils.isVTLoggedIn() && activity.virtualTradingService.getVTAccount() != null
                && accountName.equals(activity.virtualTradingService.getVTAccount().getAccountName()));
    }

    /** A GET of the virtual-trading stub as the app's user ("" the account list, "/{id}/orders" ...); its "response". */
    public static Object vtStub(MainActivity activity, String path) throws Exception {
        String id = path.contains("{id}") ? activity.virtualTradingService.getVTAccount().getId() : "";
        HttpURLConnection c = (HttpURLConnection) new URL("https://www.markets.example/m/vt/accounts" + path.replace("{id}", id)
                + "?Authorization=" + SharedPreferencesUtils.getSolteViaAuthorizationToken()).openConnection();
        return json(c).get("response");
    }

    /** Logs into Zag from the drawer as the user does: broker selection, user name and password, then the security answer. */
    public static String zagLogIn(MainActivity activity) {
        chooseBroker(activity, R.id.zag_layout);
        View login = await(activity, ZagLoginFragment.class).getView();
        String user = "zu" + (++users) + "_" + System.nanoTime() % 100000;
        type(login, R.id.zag_fragment_login_username_edittext, user);
        type(login, R.id.zag_fragment_login_password_edittext, "zpw" + users);
        click(login, R.id.zag_fragment_login_login_button);
        View question = await(activity, ZagSMSVerificationDialog.class).getView();
        waitFor("security question", () -> zagAnswer(user) != null);
        type(question, R.id.zag_confirmation_login_password_edittext, zagAnswer(user));
        click(question, R.id.zag_confirmation_login_login_button);
        waitFor("Zag members loaded", () -> activity.zagService.isLoggedIn() && activity.zagService.zagUsers.size() == 2
                && !activity.zagService.zagUsers.get(0).getUserBalancesPortfolio().getBalanceList().isEmpty());
        return user;
    }

    /** The answer to the security question the stub asked that Zag user. */
    public static String zagAnswer(String zagUser) {
        return StubServer.data().<Map<String, String>>store("zag.answers", HashMap::new).get(zagUser);
    }

    /** The verification code the stub "sent" to that broker user. */
    public static String derayahCode(String derayahUser) {
        return StubServer.data().<Map<String, String>>store("derayah.codes", HashMap::new).get(derayahUser);
    }
}
