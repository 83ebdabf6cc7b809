/*
 * Exercises the broker screens end to end against the stub: sign-in and its refusals, switching
 * members, placing, editing, cancelling and resubmitting orders, the portfolio lists and their
 * filter, and a holding parsed from XML. Most tests begin with signIn, which keeps the activity in
 * field a for every helper. Orders go through openForm, which opens the buy or sell form with
 * sticky events; placeFast fills that form in fast mode and waits until own()'s order list grows.
 * newest and order then find orders in that list, and each status check is a waitFor because the
 * list changes only as the app polls. end puts every status group back to selected, because group
 * selection lives on shared enum constants.
 */
package com.soltevia.ui.zag;

import static com.soltevia.AppDriver.await;
import static com.soltevia.AppDriver.click;
import static com.soltevia.AppDriver.fragment;
import static com.soltevia.AppDriver.run;
import static com.soltevia.AppDriver.running;
import static com.soltevia.AppDriver.type;
import static com.soltevia.AppDriver.waitFor;
import static com.soltevia.ui.virtual_trading.TradingScreens.*;
import static org.junit.Assert.*;

import android.view.View;
import android.widget.ListView;

import androidx.preference.PreferenceManager;

import com.google.android.material.navigation.NavigationView;
import com.soltevia.AppTestRunner;
import com.soltevia.R;
import com.soltevia.datasource.Zag.ZagCommissionCalculator;
import com.soltevia.datasource.Zag.ZagOrder;
import com.soltevia.datasource.Zag.ZagOrderActions;
import com.soltevia.datasource.Zag.ZagOrderStatusGroupType;
import com.soltevia.datasource.Zag.ZagOrderType;
import com.soltevia.datasource.Zag.Position;
import com.soltevia.datasource.Zag.ZagUser;
import com.soltevia.datasource.core_data.Company;
import com.soltevia.ui.ConfirmDialog;
import com.soltevia.ui.MainActivity;
import com.soltevia.ui.MainActivityEvents;
import com.soltevia.ui.ZagLoginFragment;
import com.soltevia.ui.components.ComboBoxPopup;
import com.soltevia.ui.marketwatch.MarketWatchFragment;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.StringReader;

/** The Zag broker, each from a fresh start of a subscribed user who signs in to Zag. */
@RunWith(AppTestRunner.class)
public class ZagTest {

    /**
     * The activity of the current test, set through start in signIn or in the test itself and read
     * by the helpers below.
     */
    private MainActivity a;

    @After
    public void end() throws Exception {
        // Selection is kept on the enum constants, which outlast a single test; reselecting every
        // group keeps a filter set in one test from carrying into the next.
        for (ZagOrderStatusGroupType t : ZagOrderStatusGroupType.values()) t.setSelected(true);
        finish();
    }

    /**
     * Starts the app for a returning user, then logs in to the broker on that activity; zagLogIn
     * needs the activity that start returns.
     */
    private void signIn() {
        returningUser(true);
        a = start(true);
        zagLogIn(a);
    }

    /**
     * The first broker user in the service's list, treated as the signed-in user's own account;
     * membersAndBackgroundRefresh checks it is also the selected one and that index 1 is a second
     * member.
     */
    private ZagUser own() {
        return a.zagService.zagUsers.get(0);
    }

    /** The company summary's buy/sell button while Zag is signed in. */
    private ZagAbstractBuySellFragment openForm(String ticker, boolean buy) {
        Company c = quoted(a, ticker);
        // EventBus keeps sticky events and delivers them to subscribers that register later. The
        // container event goes first, and the two that follow carry the order and the request
        // fragment, reaching fragments made after they were posted.
        EventBus.getDefault().postSticky(new MainActivityEvents.ShowFragment(new ZagBuySellFragment()));
        if (buy) {
            // The order is built for the service's selected user, not for own(), so it belongs to
            // whichever member is selected.
            EventBus.getDefault().postSticky(new ZagBuyRequestFragment.ZagOrderBuyRequestEvent(new ZagOrder(ZagOrderType.BUY, c, a.zagService.getSelectedUser()), false));
            EventBus.getDefault().postSticky(new ZagBuySellFragment.ShowZagFragment(new ZagBuyRequestFragment(), c, ZagOrderType.BUY, false));
        } else {
            EventBus.getDefault().postSticky(new ZagSellRequestFragment.ZagOrderSellRequestEvent(new ZagOrder(ZagOrderType.SELL, c, a.zagService.getSelectedUser()), false));
            EventBus.getDefault().postSticky(new ZagBuySellFragment.ShowZagFragment(new ZagSellRequestFragment(), c, ZagOrderType.SELL, false));
        }
        // The side decides which request fragment is awaited on the activity; both types share the
        // form fields the tests read through the abstract type.
        Class<? extends ZagAbstractBuySellFragment> type = buy ? ZagBuyRequestFragment.class : ZagSellRequestFragment.class;
        return await(a, type);
    }

    /** Places an order in fast mode; waits until the app lists it (polled from the stub); its id. A null price is one that fills at once. */
    private String placeFast(String ticker, boolean buy, String qty, String price) {
        // The count is taken before the form opens so the waitFor below can spot the new order
        // when the list grows.
        int before = own().getZagOrderArrayList().size();
        ZagAbstractBuySellFragment f = openForm(ticker, buy);
        // Fast mode may already be on from an earlier form; tapping only when it is unchecked
        // keeps from turning it off.
        if (!f.fastCheckBox.isChecked()) tap(f.fastCheckBox);
        typeNumber(f.quantityEditText, qty);
        // With no price given, marketable supplies one for the side; otherwise the caller's price
        // is used, such as limitBelow for an order meant to stay open.
        typeNumber(f.priceEditText, price != null ? price : marketable(a, ticker, buy));
        tap(f.fastButton);
        waitFor("order listed", () -> own().getZagOrderArrayList().size() > before);
        // Waiting for the container to go as well keeps the next openForm from meeting the old
        // form.
        waitFor("form closed", () -> fragment(a, ZagBuySellFragment.class) == null);
        // The new order is taken as the one with the largest numeric id, not the last one in the
        // list.
        return newest().getOrderId();
    }

    private ZagOrder newest() {
        ZagOrder n = null;
        // Ids are compared as longs, so 10 ranks above 9, whereas as strings "10" sorts before
        // "9". An id that is not a number makes parseLong throw, and an empty list gives null.
        for (ZagOrder o : own().getZagOrderArrayList()) if (n == null || Long.parseLong(o.getOrderId()) > Long.parseLong(n.getOrderId())) n = o;
        return n;
    }

    private ZagOrder order(String id) {
        // The lookup runs on the current list at each call, so a waitFor around it sees changes;
        // it returns null while the order is absent, as when a filter leaves it out.
        for (ZagOrder o : own().getZagOrderArrayList()) if (o.getOrderId().equals(id)) return o;
        return null;
    }

    /** Bottom bar portfolio button (Zag first): the orders tab. */
    private ZagPortfolioFragment openPortfolio() {
        tap(a.findViewById(R.id.layout_left_navigation_bar_portfolio_button));
        ZagPortfolioFragment p = await(a, ZagPortfolioFragment.class);
        // Rows are looked up only after the loading mask is no longer visible and an adapter is
        // set.
        waitFor("orders shown", () -> p.loadingMask.getVisibility() != View.VISIBLE && p.zagListView.getAdapter() != null);
        return p;
    }

    private View orderRow(ZagPortfolioFragment p, String id) {
        // A one-element array lets the lambda store the row it finds, since a lambda can capture
        // only effectively final locals.
        View[] row = new View[1];
        waitFor("order row " + id, () -> (row[0] = row((ListView) p.zagListView, id)) != null);
        return row[0];
    }

    private void act(ZagPortfolioFragment p, String id, ZagOrderActions action) {
        // Each order row has a status button; choose picks the given action from what it offers.
        choose(a, orderRow(p, id).findViewById(R.id.zag_portfolio_orders_status_button), action);
    }

    @Test
    public void logInWithSecurityQuestion() {
        signIn();
        // The broker login is recorded in the default shared preferences under zagLoggedIn.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(a).getBoolean("zagLoggedIn", false));
        // The app's own session user must become one whose name starts with zag.
        waitFor("SolteVia session of the Zag user", () -> a.userService.getUsername() != null && a.userService.getUsername().startsWith("zag"));
        NavigationView nav = a.findViewById(R.id.nav_view);
        // The drawer must offer log-out and no longer offer connecting a broker.
        waitFor("Zag menu", () -> nav.getMenu().findItem(R.id.nav_log_out) != null && nav.getMenu().findItem(R.id.nev_connect_broker) == null);
    }

    /** Empty fields, a wrong password and a wrong security answer are refused. */
    @Test
    public void badCredentialsAndAnswerAreRefused() {
        returningUser(true);
        a = start(true);
        chooseBroker(a, R.id.zag_layout);
        View login = await(a, ZagLoginFragment.class).getView();
        click(login, R.id.zag_fragment_login_login_button);
        awaitMessage(a, a.getString(R.string.enter_username));
        // nanoTime modulo 100000 gives a name such as zp12345 that is likely new to the stub on
        // each run.
        String user = "zp" + System.nanoTime() % 100000;
        type(login, R.id.zag_fragment_login_username_edittext, user);
        click(login, R.id.zag_fragment_login_login_button);
        awaitMessage(a, a.getString(R.string.enter_pass));
        type(login, R.id.zag_fragment_login_password_edittext, "right");
        click(login, R.id.zag_fragment_login_login_button);
        // The right password brings up the security question dialog; it is closed here so the
        // wrong-password case starts from the login screen.
        click(await(a, ZagSMSVerificationDialog.class).getView(), R.id.close_zag_confirmation);
        type(login, R.id.zag_fragment_login_password_edittext, "wrong");
        click(login, R.id.zag_fragment_login_login_button);
        // This message text comes from the stub and is compared as written, not read from
        // resources.
        awaitMessage(a, "Invalid username or password");
        type(login, R.id.zag_fragment_login_password_edittext, "right");
        click(login, R.id.zag_fragment_login_login_button);
        View question = await(a, ZagSMSVerificationDialog.class).getView();
        type(question, R.id.zag_confirmation_login_password_edittext, "not the answer");
        click(question, R.id.zag_confirmation_login_login_button);
        awaitMessage(a, a.getString(R.string.zag_error_sms_code));
        // After a wrong answer the service must still not count as logged in.
        assertFalse(a.zagService.isLoggedIn());
    }

    /** Hidden behind another screen when the app came back from the background, the login screen still hears a later login. */
    @Test
    public void logInAfterBackgroundWhileHidden() {
        returningUser(true);
        a = start(true);
        await(a, MarketWatchFragment.class);
        click(a.findViewById(R.id.layout_left_navigation_bar_alert_button));
        chooseBroker(a, R.id.zag_layout);
        ZagLoginFragment login = await(a, ZagLoginFragment.class);
        // A second tap on the alert button puts another screen over the login, which hides the
        // login fragment.
        tap(a.findViewById(R.id.layout_left_navigation_bar_alert_button));
        waitFor("login hidden", login::isHidden);
        // The background round trip happens while the login is hidden; the login that follows must
        // still reach it, shown by its loading mask going.
        running().pause().stop();
        running().restart().resume();
        zagLogIn(a);
        waitFor("loading mask gone", () -> login.getView().findViewById(R.id.layout_loading_mask).getVisibility() == View.GONE);
    }

    /** A holding row without last price and total cost is still read; the numbers count as 0. */
    @Test
    public void positionWithoutPrices() throws Exception {
        XmlPullParser x = XmlPullParserFactory.newInstance().newPullParser();
        x.setInput(new StringReader("<position symbol=\"2001\" marketSymbol=\"TAD\" quantity=\"10\"/>"));
        // next() moves the parser from the document start onto the position start tag before
        // parseXml reads it.
        x.next();
        Position p = Position.parseXml(x, null);
        assertNull(p.getLastPrice());
        // The sum checks both doubles at once: 0 + 0 with a delta of 0.
        assertEquals(0, p.getDoubleLastPrice() + p.getDoubleTotalCost(), 0);
    }

    @Test
    public void membersAndBackgroundRefresh() {
        signIn();
        // Signing in yields a second member whose name ends with family, while the first stays
        // selected.
        assertTrue(a.zagService.zagUsers.get(1).getUserName().endsWith("family"));
        assertSame(own(), a.zagService.getSelectedUser());
        String id = placeFast("2002", true, "10", limitBelow(a, "2002"));
        // pending at first; the exchange takes it on its next step and the 5 s poller shows it active
        waitFor("active without any tap", () -> order(id) != null && order(id).getZagOrderStatusGroupType() == ZagOrderStatusGroupType.Active);
    }

    @Test
    public void miniCard() {
        signIn();
        // The mini card first shows the own member's id; its next button then switches it to the
        // family member.
        waitFor("own member", () -> shows(a, R.id.zag_view_portfolio_title_label, own().getUserId()));
        tap(a.findViewById(R.id.zag_view_portfolio_next_button));
        waitFor("family member", () -> shows(a, R.id.zag_view_portfolio_title_label, "family"));
        // Expanding the card opens the full portfolio screen.
        tap(a.findViewById(R.id.zag_view_portfolio_expand_image));
        await(a, ZagPortfolioFragment.class);
    }

    @Test
    public void portfolioOrdersPositionsBalances() {
        signIn();
        // A null price fills at once, so the position can be looked for once the order completes.
        String id = placeFast("2001", true, "10", null);
        ZagPortfolioFragment p = openPortfolio();
        // The row must appear before the status check, showing the orders list lists the order.
        orderRow(p, id);
        waitFor("filled", () -> order(id).getZagOrderStatusGroupType() == ZagOrderStatusGroupType.Completed);
        tap(p.positionsButton);
        waitFor("position row", () -> row((ListView) p.zagListView, "2001") != null);
        // Purchasing power must show a change from 250000 after the buy; commas are removed first
        // so 250,000.00 compares as 250000.
        waitFor("purchase power", () -> p.purchasePowerTextView.getText().toString().endsWith("AED")
                && !p.purchasePowerTextView.getText().toString().replace(",", "").startsWith("250000"));
    }

    @Test
    public void ordersFilter() {
        signIn();
        String done = placeFast("2001", true, "10", null);
        String open = placeFast("2002", true, "10", limitBelow(a, "2002"));
        waitFor("filled", () -> order(done).getZagOrderStatusGroupType() == ZagOrderStatusGroupType.Completed);
        ZagPortfolioFragment p = openPortfolio();
        act(p, open, ZagOrderActions.DEL);
        // The cancel goes ahead only through the confirm dialog's yes button.
        tap(await(a, ConfirmDialog.class).getView().findViewById(R.id.dialog_confirm_yes_button));
        waitFor("cancelled", () -> order(open).getZagOrderStatusGroupType() == ZagOrderStatusGroupType.Cancelled);
        // The cancelled order must still have a row before the filter is applied.
        orderRow(p, open);
        tap(p.zagOrdersFilterComboBox);
        ZagOrderFilterDialog f = await(a, ZagOrderFilterDialog.class);
        // the types' list as the user ticks it: All off, then Completed on
        tap(f.comboBox);
        ListView types = await(a, ComboBoxPopup.class).getListView();
        // Rows in the types' list are found by the enum constant's toString text.
        tap(row(types, ZagOrderStatusGroupType.All.toString()).findViewById(R.id.checkbox));
        tap(row(types, ZagOrderStatusGroupType.Completed.toString()).findViewById(R.id.checkbox));
        click(f.getView(), R.id.zag_filter_save_button);
        waitFor("filter bar", () -> p.filterBarLayout.isShown());
        // order(open) becomes null, so the service's own list is filtered, not only the rows
        // shown.
        waitFor("completed only", () -> order(open) == null && order(done) != null);
        waitFor("list filtered", () -> row((ListView) p.zagListView, open) == null && row((ListView) p.zagListView, done) != null);
    }

    @Test
    public void orderDetails() {
        signIn();
        String id = placeFast("2001", true, "10", null);
        waitFor("filled", () -> order(id).getZagOrderStatusGroupType() == ZagOrderStatusGroupType.Completed);
        ZagPortfolioFragment p = openPortfolio();
        act(p, id, ZagOrderActions.DETAILS);
        ZagOrderDetailsFragment d = await(a, ZagOrderDetailsFragment.class);
        // contains is used because the title and quantity texts hold more than the bare id and
        // number.
        waitFor("details", () -> d.titleTextView.getText().toString().contains(id) && d.quantityTextView.getText().toString().contains("10"));
        // At least one child in each list: one fill and one trail action shown for the filled
        // order.
        waitFor("fills and trail", () -> d.itemsList.getChildCount() >= 1 && d.actionsList.getChildCount() >= 1);
    }

    @Test
    public void placeOrderWithCommission() {
        signIn();
        ZagAbstractBuySellFragment f = openForm("2001", true);
        // Fast mode is turned off so the full path with its continue and send steps is taken.
        if (f.fastCheckBox.isChecked()) tap(f.fastCheckBox);
        typeNumber(f.quantityEditText, "400");
        // The form's own price and quantity 400 feed ZagCommissionCalculator, and its commission
        // is formatted with the app's number formatter for the text match.
        double price = Double.parseDouble(f.priceEditText.getNumber());
        ZagCommissionCalculator c = new ZagCommissionCalculator(price, 400L);
        String commission = com.soltevia.datasource.utils.NumericUtility.GetDoubleValueFormat(c.commission);
        waitFor("commission " + commission, () -> f.valueTextView.getText().toString().contains(commission));
        tap(f.continueButton);
        waitFor("send", () -> f.sendButton.getVisibility() == View.VISIBLE);
        tap(f.sendButton);
        // The list size must be exactly 1 because this test places no other order.
        waitFor("order listed", () -> own().getZagOrderArrayList().size() == 1);
        assertEquals(400, newest().getLongQuantity());
        // After sending, the app moves on to the portfolio screen.
        await(a, ZagPortfolioFragment.class);
    }

    @Test
    public void badQuantityAndPriceAreRefused() {
        signIn();
        ZagAbstractBuySellFragment f = openForm("2001", true);
        // The shared checks get the form's fields directly, so the same helper can serve any form
        // that has them.
        badQuantityAndPriceRefused(a, f.fastCheckBox, f.quantityEditText, f.priceEditText, f.continueButton, f.sendButton);
    }

    /** A lone decimal point in the quantity calculator is not an amount: calculate works out no quantity. */
    @Test
    public void calculatorIgnoresLonePoint() {
        signIn();
        ZagAbstractBuySellFragment f = openForm("2001", true);
        tap(f.calculatorLinearLayout);
        ZagQuantityCalculationDialog d = await(a, ZagQuantityCalculationDialog.class);
        d.valueEditText.setText(".");
        tap(d.calculateButton);
        // An empty text, not 0 or an error, is what shows that no quantity was worked out.
        assertEquals("", d.availableQuantityTextView.getText().toString());
    }

    /** Switched from sell to buy, the form stays on buy when the app comes back from the background. */
    @Test
    public void sideKeptAfterBackground() {
        signIn();
        openForm("2001", false);
        tap(await(a, ZagBuySellFragment.class).buyLayout);
        await(a, ZagBuyRequestFragment.class);
        running().pause().stop();
        running().restart().resume();
        // run(500) gives the restored activity time to settle before the fragments are checked.
        run(500);
        assertNull(fragment(a, ZagSellRequestFragment.class));
        assertNotNull(fragment(a, ZagBuyRequestFragment.class));
    }

    @Test
    public void modifyAndResubmit() {
        signIn();
        // The first order stays open so it can be edited; the second fills at once so it can be
        // resubmitted.
        String id = placeFast("2002", true, "10", limitBelow(a, "2002"));
        String done = placeFast("2001", true, "10", null);
        waitFor("filled", () -> order(done).getZagOrderStatusGroupType() == ZagOrderStatusGroupType.Completed);
        ZagPortfolioFragment p = openPortfolio();
        act(p, id, ZagOrderActions.EDIT);
        // Editing a buy order opens the buy form again, prefilled from that order.
        ZagAbstractBuySellFragment f = await(a, ZagBuyRequestFragment.class);
        if (!f.fastCheckBox.isChecked()) tap(f.fastCheckBox);
        typeNumber(f.quantityEditText, "15");
        tap(f.fastButton);
        // The new quantity is read back from the polled list: the same id goes from 10 to 15.
        waitFor("modified", () -> order(id).getLongQuantity() == 15);
        // The portfolio is opened again because the edit form replaced it.
        p = openPortfolio();
        act(p, done, ZagOrderActions.RESUBMIT);
        ZagAbstractBuySellFragment r = await(a, ZagBuyRequestFragment.class);
        if (!r.fastCheckBox.isChecked()) tap(r.fastCheckBox);
        tap(r.fastButton);
        // Three orders: the edited one, the filled one and the resubmission, so a modification
        // adds no order.
        waitFor("resubmitted as a new order", () -> own().getZagOrderArrayList().size() == 3);
    }

    /** A resubmitted sell is a new order: its form shows the position's free quantity, its own quantity not added. */
    @Test
    public void resubmittedSellShowsFreeQuantity() {
        signIn();
        String bought = placeFast("2001", true, "10", null);
        waitFor("bought", () -> order(bought).getZagOrderStatusGroupType() == ZagOrderStatusGroupType.Completed);
        String sold = placeFast("2001", false, "4", null);
        waitFor("sold", () -> order(sold).getZagOrderStatusGroupType() == ZagOrderStatusGroupType.Completed);
        String symbol = quoted(a, "2001").getSymbolFormatted();
        // 10 bought minus 4 sold leaves 6 available in the position, awaited before the resubmit.
        waitFor("6 free", () -> own().getUserBalancesPortfolio().getPositionBySymbol(symbol).getAvailable().equals("6"));
        act(openPortfolio(), sold, ZagOrderActions.RESUBMIT);
        ZagAbstractBuySellFragment f = await(a, ZagSellRequestFragment.class);
        // Free quantity shows 6, not 6 + 4 = 10, formatted by the app's long formatter.
        assertEquals(com.soltevia.datasource.utils.NumericUtility.getLongValueFormat(6), f.freeQuantity.getText().toString());
    }

    @Test
    public void cancelOrder() {
        signIn();
        String id = placeFast("2002", true, "10", limitBelow(a, "2002"));
        ZagPortfolioFragment p = openPortfolio();
        act(p, id, ZagOrderActions.DEL);
        tap(await(a, ConfirmDialog.class).getView().findViewById(R.id.dialog_confirm_yes_button));
        // The cancellation-sent message comes first; the status changes later, once the list is
        // polled again.
        awaitMessage(a, a.getString(R.string.cancellation_sent));
        waitFor("cancelled", () -> order(id).getZagOrderStatusGroupType() == ZagOrderStatusGroupType.Cancelled);
    }

    @Test
    public void logOut() {
        signIn();
        NavigationView nav = a.findViewById(R.id.nav_view);
        waitFor("Zag menu", () -> nav.getMenu().findItem(R.id.nav_log_out) != null);
        // performIdentifierAction runs the menu item's action without opening the drawer.
        nav.getMenu().performIdentifierAction(R.id.nav_log_out, 0);
        waitFor("logged out", () -> !a.zagService.isLoggedIn());
        // With a default of true, the check fails if the key is missing as well as if it stayed
        // true.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(a).getBoolean("zagLoggedIn", true));
    }
}
