/*
 * Exercises the broker portfolio, order list, order details and buy/sell forms. Each test signs in
 * afresh with signIn, then places orders through the form in fast mode (placeFast) or by calling
 * derayahStub directly. It checks both the screens and the order data that derayahStub returns. An
 * order is identified by the id the broker returns, taken as the newest entry of status group 0 in
 * the first portfolio. The field a holds the activity that every helper uses, so signIn has to run
 * before any of them.
 */
package com.soltevia.ui.derayah;

import static com.soltevia.AppDriver.await;
import static com.soltevia.AppDriver.fragment;
import static com.soltevia.AppDriver.waitFor;
import static com.soltevia.ui.virtual_trading.TradingScreens.*;
import static org.junit.Assert.*;

import android.view.View;
import android.widget.ListView;

import com.android.volley.RequestQueue;
import com.soltevia.AppDriver;
import com.soltevia.AppTestRunner;
import com.soltevia.R;
import com.soltevia.datasource.core_data.Company;
import com.soltevia.datasource.core_data.TcVolleyService;
import com.soltevia.datasource.derayah.DerayahOrderStatusGroupType;
import com.soltevia.datasource.derayah.Order;
import com.soltevia.datasource.derayah.OrderActions;
import com.soltevia.datasource.derayah.OrderExpiration;
import com.soltevia.datasource.derayah.OrderType;
import com.soltevia.ui.ConfirmDialog;
import com.soltevia.ui.MainActivity;
import com.soltevia.ui.MainActivityEvents;

import org.greenrobot.eventbus.EventBus;
import java.lang.reflect.Field;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

/** Derayah portfolio, orders and the order form, each from a fresh start and broker sign-in. */
@RunWith(AppTestRunner.class)
public class DerayahOrdersTest {

    /**
     * Set by signIn and read by every helper below.
     */
    private MainActivity a;

    @After
    public void end() throws Exception {
        // Runs after every test, passed or failed.
        finish();
    }

    /**
     * A returning subscribed user, started and then signed in at the broker.
     */
    private void signIn() {
        returningUser(true);
        a = start(true);
        derayahLogIn(a);
    }

    /** The company summary's buy/sell button: the form with a new order of the company. */
    private AbstractBuySellFragment openForm(String ticker, boolean buy) {
        // The company as the app quotes it, so the new order carries that company.
        Company c = quoted(a, ticker);
        if (buy) {
            // Both events are posted sticky, so the form receives the order event whenever it
            // registers. That is why the buy and sell branches can post the two events in opposite
            // orders.
            EventBus.getDefault().postSticky(new MainActivityEvents.ShowFragment(new DerayahBuyRequestFragment()));
            EventBus.getDefault().postSticky(new DerayahBuyRequestFragment.DerayahOrderBuyRequestEvent(new Order(OrderType.BUY, c), false));
        } else {
            EventBus.getDefault().postSticky(new DerayahSellRequestFragment.DerayahOrderSellRequestEvent(new Order(OrderType.SELL, c), false));
            EventBus.getDefault().postSticky(new MainActivityEvents.ShowFragment(new DerayahSellRequestFragment()));
        }
        Class<? extends AbstractBuySellFragment> type = buy ? DerayahBuyRequestFragment.class : DerayahSellRequestFragment.class;
        AbstractBuySellFragment f = await(a, type);
        // The form counts as ready once a portfolio is selected and the loading mask is hidden.
        waitFor("form ready", () -> f.portfolioComboBox.getSelectItem() != null && f.loadingMask.getVisibility() != View.VISIBLE);
        return f;
    }

    /** Places an order in fast mode (no pre-confirmation) and waits until the broker has it; its id. A null price is one that fills at once. */
    private String placeFast(String ticker, boolean buy, String qty, String price) throws Exception {
        // Counts the broker's orders first. A longer list means the new order has arrived, and
        // since the list is newest first, index 0 is taken as its id.
        int before = orders("0").length();
        AbstractBuySellFragment f = openForm(ticker, buy);
        // Fast mode skips the pre-confirmation, so one tap sends the order.
        if (!f.fastCheckBox.isChecked()) tap(f.fastCheckBox);
        typeNumber(f.quantityEditText, qty);
        // A null price takes marketable's price for the side, which per the doc comment fills at
        // once.
        typeNumber(f.priceEditText, price != null ? price : marketable(a, ticker, buy));
        tap(f.fastButton);
        waitFor("order at the broker", () -> orders("0").length() > before);
        waitFor("form closed", () -> fragment(a, f.getClass()) == null);
        String id = orders("0").getJSONObject(0).getString("orderid");
        // the reload after the order refills the portfolio's lists in the background: a screen opened meanwhile would show them changing
        waitFor("portfolio reloaded", () -> a.derayahService.getPortfolioArrayList().get(0).getOrderArrayList().stream().anyMatch(o -> id.equals(o.getId())));
        return id;
    }

    /** The app's network requests not answered yet. */
    private int unanswered() throws Exception {
        // The private Volley queue is read by reflection.
        Field queue = TcVolleyService.class.getDeclaredField("requestQueue");
        queue.setAccessible(true);
        int[] n = {0};
        ((RequestQueue) queue.get(a.volley)).cancelAll(request -> ++n[0] < 0);
        return n[0];
    }

        /**
         * The first portfolio's number as the app loaded it; every order path below uses it.
         */
        private String portfolio() {
        return a.derayahService.getPortfolioArrayList().get(0).getPortfolioNumber();
    }

    /** The broker's order list of the first portfolio for a status group, newest first. */
    private JSONArray orders(String group) throws Exception {
        // The path keeps the {token} placeholder and passes the activity to derayahStub. Group 0
        // is the one placeFast and order read from.
        return derayahStub(a, "user/orders/list/{token}/1/" + portfolio() + "/" + group + "/A").getJSONArray("result");
    }

    /**
     * Searches status group 0 for the id; an id that is not there fails the test instead of
     * returning null.
     */
    private JSONObject order(String id) throws Exception {
        JSONArray list = orders("0");
        for (int i = 0; i < list.length(); i++) if (list.getJSONObject(i).getString("orderid").equals(id)) return list.getJSONObject(i);
        throw new AssertionError("no order " + id);
    }

    /** Bottom bar portfolio button, orders tab. */
    private DerayahPortfolioFragment openOrders() {
        tap(a.findViewById(R.id.layout_left_navigation_bar_portfolio_button));
        DerayahPortfolioFragment p = await(a, DerayahPortfolioFragment.class);
        // Switches to the orders tab only after the positions adapter is set and its loading mask
        // is hidden.
        waitFor("positions tab loaded", () -> p.derayahListView.getAdapter() instanceof PortfolioPositionListAdapter
                && p.loadingMask.getVisibility() != View.VISIBLE);
        tap(p.ordersButton);
        return p;
    }

    private View orderRow(DerayahPortfolioFragment p, String id) {
        ListView list = p.derayahListView;
        View[] row = new View[1];
        // The row is captured inside the wait condition, so the view returned is the one that
        // matched once loading had finished.
        waitFor("order row " + id, () -> p.loadingMask.getVisibility() != View.VISIBLE && (row[0] = row(list, id)) != null);
        return row[0];
    }

    /** The order row's status combo: the action as the user picks it. */
    private void act(DerayahPortfolioFragment p, String id, OrderActions action) {
        // Picks the action from the row's own status combo, as the user does.
        choose(a, orderRow(p, id).findViewById(R.id.derayah_portfolio_orders_status_button), action);
    }

    @Test
    public void miniCardSummarisesThePortfolio() throws Exception {
        signIn();
        // One order that fills at once and one limit order below the market that stays pending.
        // This gives the card 1 company, 1 executed buy and 1 pending buy.
        placeFast("2001", true, "10", null);
        placeFast("2002", true, "5", limitBelow(a, "2002"));
        waitFor("card counts", () -> shows(a, R.id.derayah_view_portfolio_companies_count_value, "1")
                && shows(a, R.id.derayah_view_portfolio_executed_orders_buy_value, "1")
                && shows(a, R.id.derayah_view_portfolio_pending_orders_buy_value, "1"));
        // Two taps on next go from Investment to Trading and back to Investment.
        tap(a.findViewById(R.id.derayah_view_portfolio_next_button));
        waitFor("second portfolio", () -> shows(a, R.id.derayah_view_portfolio_title_label, "Trading"));
        tap(a.findViewById(R.id.derayah_view_portfolio_next_button));
        waitFor("first portfolio", () -> shows(a, R.id.derayah_view_portfolio_title_label, "Investment"));
        // The expand image must open the full portfolio screen.
        tap(a.findViewById(R.id.derayah_view_portfolio_expand_image));
        await(a, DerayahPortfolioFragment.class);
    }

    @Test
    public void positions() throws Exception {
        signIn();
        placeFast("2001", true, "10", null);
        tap(a.findViewById(R.id.layout_left_navigation_bar_portfolio_button));
        DerayahPortfolioFragment p = await(a, DerayahPortfolioFragment.class);
        View[] row = new View[1];
        // Position rows are matched by the ticker in parentheses.
        waitFor("position row", () -> (row[0] = row(p.derayahListView, "(2001)")) != null);
        assertNotNull(AppDriver.findText(row[0], "10"));
        // Selling from the position row must fill the sell form with the 10 bought as its free
        // quantity.
        tap(row[0].findViewById(R.id.derayah_portfolio_list_sell_button));
        DerayahSellRequestFragment sell = await(a, DerayahSellRequestFragment.class);
        waitFor("free quantity", () -> sell.freeQuantity.getText().toString().contains("10"));
    }

    @Test
    public void ordersWithStatusFilter() throws Exception {
        signIn();
        String filled = placeFast("2001", true, "10", null);
        String open = placeFast("2002", true, "5", limitBelow(a, "2002"));
        DerayahPortfolioFragment p = openOrders();
        orderRow(p, filled);
        orderRow(p, open);
        // The outstanding filter must show only the pending limit order, and the executed filter
        // only the filled one.
        choose(a, p.derayahOrdersFilterComboBox, DerayahOrderStatusGroupType.OutStanding);
        waitFor("outstanding only", () -> p.loadingMask.getVisibility() != View.VISIBLE
                && row(p.derayahListView, open) != null && row(p.derayahListView, filled) == null);
        choose(a, p.derayahOrdersFilterComboBox, DerayahOrderStatusGroupType.Executed);
        waitFor("executed only", () -> row(p.derayahListView, filled) != null && row(p.derayahListView, open) == null);
        // the session ended at the broker: the next load says so
        derayahStub(a, "signout/{token}/1");
        choose(a, p.derayahOrdersFilterComboBox, DerayahOrderStatusGroupType.OutStanding);
        // After the sign-out, the next filter load must report the ended session.
        awaitMessage(a, "session has ended");
    }

    @Test
    public void orderDetails() throws Exception {
        signIn();
        String id = placeFast("2001", true, "10", null);
        // Waits until the broker reports all 10 executed, so the details include the fill.
        waitFor("filled at the broker", () -> order(id).getString("executedquantity").equals("10"));
        DerayahPortfolioFragment p = openOrders();
        act(p, id, OrderActions.DETAILS);
        DerayahOrderDetailsFragment d = await(a, DerayahOrderDetailsFragment.class);
        waitFor("details", () -> d.titleTextView.getText().toString().contains(id) && d.quantityTextView.getText().toString().contains("10"));
        assertTrue(d.portfolioTextView.getText().toString().contains("Investment"));
        // a buy's total order value: deal + fees + VAT, as the buy form's confirmation showed
        double total = Double.parseDouble(d.orderValueTextView.getText().toString()) + Double.parseDouble(d.taxTextView.getText().toString()) + Double.parseDouble(d.vatTextView.getText().toString());
        // For example, a value of 1000.00, fees of 1.55 and VAT of 0.23 add up to 1001.78. The
        // total is read with commas removed (1,001.78), and 0.011 allows for rounding.
        assertEquals(total, Double.parseDouble(d.totalOrderValueTextView.getText().toString().replace(",", "")), 0.011);
        // The details list at least two actions for this filled order.
        waitFor("actions listed", () -> d.actionsList.getChildCount() >= 2);
    }

    @Test
    public void placeBuyOrderWithCommissionAndExpiry() throws Exception {
        signIn();
        AbstractBuySellFragment f = openForm("2001", true);
        // Fast mode is turned off so continue shows a pre-confirmation before sending.
        if (f.fastCheckBox.isChecked()) tap(f.fastCheckBox);
        typeNumber(f.quantityEditText, "20");
        choose(a, f.expirationComboBox, OrderExpiration.FILLandKILL);
        // Reads back the price the form filled in by itself.
        double price = Double.parseDouble(f.priceEditText.getNumber());
        tap(f.continueButton);
        waitFor("pre-confirmation", () -> f.sendButton.getVisibility() == View.VISIBLE);
        // Expected commission is 0.155% of quantity times price, with two decimals in US format; a
        // price of 50.00 gives 20 × 50 × 0.00155 = 1.55.
        String fees = String.format(java.util.Locale.US, "%.2f", 20 * price * 0.00155);
        assertTrue(f.valueTextView.getText() + " shows commission " + fees, f.valueTextView.getText().toString().contains(fees));
        tap(f.sendButton);
        // Exactly one order, since this test placed none before.
        waitFor("order at the broker", () -> orders("0").length() == 1);
        JSONObject o = orders("0").getJSONObject(0);
        // The buy arrives as orderside 1 (placeSellOrderInFastMode expects 2 for a sell) with
        // quantity 20. Choosing fill-and-kill must arrive as validtill 3.
        assertEquals("1", o.getString("orderside"));
        assertEquals("20", o.getString("quantity"));
        JSONObject details = derayahStub(a, "orders/details/{token}/1/" + portfolio() + "/99/" + o.getString("orderid") + "/").getJSONObject("result");
        assertEquals("3", details.getString("validtill"));
    }

    @Test
    public void quantityCalculatorAndPurchasePower() throws Exception {
        signIn();
        AbstractBuySellFragment f = openForm("2001", true);
        tap(f.getView().findViewById(R.id.purchase_power_button));
        PurchasePowerDialog power = await(a, PurchasePowerDialog.class);
        // Purchase power is compared with its thousands separators removed.
        waitFor("purchase power", () -> power.purchasePowerTextView.getText().toString().replace(",", "").contains("500000"));
        power.closePurchasePower();
        tap(f.calculatorLinearLayout);
        QuantityCalculationDialog calc = await(a, QuantityCalculationDialog.class);
        calc.valueEditText.setText("10000");
        tap(calc.calculateButton);
        waitFor("quantity", () -> calc.availableQuantityTextView.getText().length() > 0);
        double price = Double.parseDouble(f.priceEditText.getNumber());
        // The value is divided by the price plus the 0.00155 fee rate raised by 15%, then floored.
        // A price of 50 gives 10000 / (50 × 1.0017825) ≈ 199.64, so 199.
        long expected = (long) Math.floor(10000 / (price * (1 + 0.00155 * 1.15)));
        assertEquals(String.valueOf(expected), calc.availableQuantityTextView.getText().toString());
        tap(calc.chooseButton);
        // Choosing must copy the calculated quantity into the form.
        assertEquals(String.valueOf(expected), f.quantityEditText.getNumber());
    }

    @Test
    public void placeSellOrderInFastMode() throws Exception {
        signIn();
        // Buys 10 first, so there is a free quantity to sell 4 from.
        placeFast("2001", true, "10", null);
        String id = placeFast("2001", false, "4", null);
        JSONObject o = order(id);
        assertEquals("2", o.getString("orderside"));
        assertEquals("4", o.getString("quantity"));
    }

    /** Quantities and prices the form refuses, and one the broker refuses (more than the free quantity). */
    @Test
    public void badQuantityPriceAndSellAreRefused() throws Exception {
        signIn();
        AbstractBuySellFragment f = openForm("2001", true);
        badQuantityAndPriceRefused(a, f.fastCheckBox, f.quantityEditText, f.priceEditText, f.continueButton, f.sendButton);
        // The buy form is closed before the sell form opens.
        f.onCloseClicked(null);
        AbstractBuySellFragment s = openForm("2001", false);
        // No position exists in this test, so selling 5 must be refused with a toast and no order
        // may reach the broker.
        typeNumber(s.quantityEditText, "5");
        tap(s.continueButton);
        awaitToast(a.getString(R.string.qty_sold_larger_than_available));
        assertEquals(0, orders("0").length());
    }

    @Test
    public void modifyOrder() throws Exception {
        signIn();
        String price = limitBelow(a, "2002");
        String id = placeFast("2002", true, "5", price);
        modifyQuantityTo8(id);
        // After the edit, the broker reports lastactionstatus N; undoCancellation expects A after
        // a revert.
        assertEquals("N", order(id).getString("lastactionstatus"));
    }

    /** Opens the order's edit form, changes its quantity to 8 and sends it. */
    private void modifyQuantityTo8(String id) throws Exception {
        DerayahPortfolioFragment p = openOrders();
        act(p, id, OrderActions.EDIT);
        DerayahBuyRequestFragment f = await(a, DerayahBuyRequestFragment.class);
        // the row and the form each ask for the order's details, and each answer fills the form
        waitFor("order details in the form", () -> f.loadingMask.getVisibility() != View.VISIBLE && unanswered() == 0);
        // Runs a further 300 ms after the last answer before the form is changed.
        AppDriver.run(300);
        if (f.fastCheckBox.isChecked()) tap(f.fastCheckBox);
        typeNumber(f.quantityEditText, "8");
        tap(f.continueButton);
        waitFor("pre-confirmation", () -> f.sendButton.getVisibility() == View.VISIBLE);
        tap(f.sendButton);
        // The edit counts as done only when the broker's own order shows quantity 8.
        waitFor("modified at the broker", () -> order(id).getString("quantity").equals("8"));
    }

    @Test
    public void cancelOrder() throws Exception {
        signIn();
        String id = placeFast("2002", true, "5", limitBelow(a, "2002"));
        DerayahPortfolioFragment p = openOrders();
        act(p, id, OrderActions.DEL);
        ConfirmDialog confirm = await(a, ConfirmDialog.class);
        tap(confirm.getView().findViewById(R.id.dialog_confirm_yes_button));
        awaitToast(a.getString(R.string.cancellation_sent));
        JSONObject details = derayahStub(a, "orders/details/{token}/1/" + portfolio() + "/99/" + id + "/");
        JSONArray actions = details.getJSONArray("Actions");
        // The last entry in the order's action history must have actiontype 4 after the cancel is
        // confirmed.
        assertEquals("4", actions.getJSONObject(actions.length() - 1).getString("actiontype"));
    }

    @Test
    public void undoCancellation() throws Exception {
        signIn();
        String id = placeFast("2002", true, "5", limitBelow(a, "2002"));
        // Cancelled directly at the broker, so only the revert goes through the screens.
        derayahStub(a, "orders/cancel/{token}/1/" + portfolio() + "/99/" + id + "/");
        DerayahPortfolioFragment p = openOrders();
        act(p, id, OrderActions.REVERT);
        awaitToast(a.getString(R.string.undo_sent));
        assertEquals("A", order(id).getString("lastactionstatus"));
        assertEquals("1", order(id).getString("status"));
    }

    /** Editing a good-till-date order without opening the date picker keeps its date. */
    @Test
    public void modifyKeepsTheValidityDate() throws Exception {
        signIn();
        // A date five days ahead, in ISO yyyy-MM-dd form.
        String date = java.time.LocalDate.now().plusDays(5).toString();
        // Placed directly through derayahStub with the date in the path, so the app never set the
        // date itself.
        derayahStub(a, "orders/new/confirm/{token}/1/" + portfolio() + "/99/2002/1/5/1/0/5/" + limitBelow(a, "2002") + "/6/" + date + "/null");
        // The newest order of group 0 is the one just placed.
        String id = orders("0").getJSONObject(0).getString("orderid");
        modifyQuantityTo8(id);
        JSONObject details = derayahStub(a, "orders/details/{token}/1/" + portfolio() + "/99/" + id + "/").getJSONObject("result");
        // The date must come back unchanged after the quantity edit.
        assertEquals(date, details.getString("validtilldate"));
    }
}
