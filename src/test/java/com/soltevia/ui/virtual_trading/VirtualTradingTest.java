/*
 * Drives the virtual-trading screens from the UI and checks the results against the stub's
 * account, order, position and transaction data. Most tests call connect() first, then open the
 * buy/sell form by posting sticky EventBus events, fill its pickers and send it. place() ties
 * these steps together: it counts the orders at the stub, sends the form, waits for a new order
 * and for the form to close, then returns the id of the order with the highest id. The portfolio
 * helpers open the portfolio from the bottom bar, wait for its loading mask to drop and pick an
 * action from an order row's combo. Every helper reads the activity field, so connect() or start()
 * must run before any of them.
 */
package com.soltevia.ui.virtual_trading;

import static com.soltevia.AppDriver.await;
import static com.soltevia.AppDriver.click;
import static com.soltevia.AppDriver.first;
import static com.soltevia.AppDriver.fragment;
import static com.soltevia.AppDriver.type;
import static com.soltevia.AppDriver.waitFor;
import static com.soltevia.ui.virtual_trading.TradingScreens.*;
import static org.junit.Assert.*;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;

import com.soltevia.AppDriver;
import com.soltevia.AppTestRunner;
import com.soltevia.R;
import com.soltevia.datasource.core_data.Company;
import com.soltevia.datasource.core_data.SharedPreferencesUtils;
import com.soltevia.datasource.virtual_trading.VTOrder;
import com.soltevia.datasource.virtual_trading.VTOrderAction;
import com.soltevia.datasource.virtual_trading.VTOrderExecution;
import com.soltevia.datasource.virtual_trading.VTOrderSide;
import com.soltevia.datasource.virtual_trading.VTOrderStatusType;
import com.soltevia.ui.components.ExtendedComboBox;
import com.soltevia.datasource.virtual_trading.VtTransactionAction;
import com.soltevia.ui.ConfirmDialog;
import com.soltevia.ui.CoreScreens;
import com.soltevia.ui.MainActivity;
import com.soltevia.ui.MainActivityEvents;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;

/** Virtual trading, each from a fresh start of a subscribed user. */
@RunWith(AppTestRunner.class)
public class VirtualTradingTest {

    /**
     * Set by connect() or by a test calling start(true); every helper and wait condition reads it.
     */
    private MainActivity a;

    @After
    public void end() throws Exception {
        // JUnit runs this after each test, whether the test passed or failed.
        finish();
    }

    /**
     * The user is set up before the activity starts, and the account is connected on the activity
     * that start returned.
     */
    private void connect() {
        returningUser(true);
        a = start(true);
        vtConnect(a, "Paper account");
    }

    /** The company summary's buy/sell button while virtual trading is connected. */
    private VTAbstractBuySellFragment openForm(String ticker, boolean buy) {
        // The events are posted sticky, so fragments that register after posting still receive
        // them: first the container, then the order request and the ShowVtFragment event for the
        // chosen side.
        Company c = quoted(a, ticker);
        EventBus.getDefault().postSticky(new MainActivityEvents.ShowFragment(new VTBuySellContainerFragment()));
        if (buy) {
            EventBus.getDefault().postSticky(new VTBuyRequestFragment.VTOrderBuyRequestEvent(new VTOrder(VTOrderSide.BUY, c), false));
            EventBus.getDefault().postSticky(new VTBuySellContainerFragment.ShowVtFragment(new VTBuyRequestFragment(), c, VTOrderSide.BUY, false));
        } else {
            EventBus.getDefault().postSticky(new VTSellRequestFragment.VTOrderSellRequestEvent(new VTOrder(VTOrderSide.SELL, c), false));
            EventBus.getDefault().postSticky(new VTBuySellContainerFragment.ShowVtFragment(new VTSellRequestFragment(), c, VTOrderSide.SELL, false));
        }
        // The awaited class matches the side, so the shown form comes back typed as the shared
        // abstract form.
        Class<? extends VTAbstractBuySellFragment> type = buy ? VTBuyRequestFragment.class : VTSellRequestFragment.class;
        return await(a, type);
    }

    /** Places an order through the form; its id at the stub. */
    private String place(String ticker, boolean buy, VTOrderExecution exec, String qty, String price) throws Exception {
        // The count is taken before the form opens, so the wait below is satisfied only by an
        // order this call sends.
        int before = orders().length();
        VTAbstractBuySellFragment f = openForm(ticker, buy);
        // The execution type is set on the slider directly; a null price leaves the price picker
        // as the form filled it, which is how market orders are placed.
        f.executionTypeSliderView.setSelectItem(exec);
        typeNumber(f.quantityDecimalPicker, qty);
        if (price != null) typeNumber(f.priceDecimalPicker, price);
        tap(f.sendButton);
        // The test waits for both the new order at the stub and the container to close, so the
        // next step never acts on a form that is still closing.
        waitFor("order at the stub", () -> orders().length() > before);
        waitFor("form closed", () -> fragment(a, VTBuySellContainerFragment.class) == null);
        // The new order is picked by the largest id, not by position: with ids 9 and 7 in either
        // order, 9 is returned.
        return last(orders()).getString("id");
    }

    private JSONArray orders() throws Exception {
        return (JSONArray) vtStub(a, "/{id}/orders");
    }

    /**
     * Needs a non-empty list, because getJSONObject(0) throws on an empty array; ids are compared
     * as longs, so 10 beats 9, which a text comparison would not do.
     */
    private static JSONObject last(JSONArray list) throws Exception {
        JSONObject newest = list.getJSONObject(0);
        for (int i = 1; i < list.length(); i++) if (list.getJSONObject(i).getLong("id") > newest.getLong("id")) newest = list.getJSONObject(i);
        return newest;
    }

    /**
     * Reads the stub again on each call, so fields such as quantity and status are current; an
     * AssertionError names the id when no order matches.
     */
    private JSONObject order(String id) throws Exception {
        JSONArray list = orders();
        for (int i = 0; i < list.length(); i++) if (list.getJSONObject(i).getString("id").equals(id)) return list.getJSONObject(i);
        throw new AssertionError("no order " + id);
    }

    /** Bottom bar portfolio button. */
    private VTPortfolioFragment openPortfolio() {
        tap(a.findViewById(R.id.layout_left_navigation_bar_portfolio_button));
        VTPortfolioFragment p = await(a, VTPortfolioFragment.class);
        // Any visibility other than VISIBLE counts as loaded, so both GONE and INVISIBLE pass.
        waitFor("portfolio loaded", () -> p.loadingMask.getVisibility() != View.VISIBLE);
        return p;
    }

    /** The order row (fixed column) of the company in the orders tab, its action combo picked. */
    private void act(VTPortfolioFragment p, String ticker, VTOrderAction action) {
        // A one-element array, because the lambda can only capture an effectively final local; the
        // lambda stores the combo it finds in slot 0, and the wait ends once it is non-null.
        View[] combo = new View[1];
        // A row is matched by the ticker followed by " -", for example "2002 -".
        waitFor("order row " + ticker, () -> (combo[0] = rowCombo(p.ordersColumnsView, ticker + " -")) != null);
        choose(a, combo[0], action);
    }

    private static View rowCombo(View root, String text) {
        // Returns null when no fixed order row shows the text, which keeps the caller's wait
        // polling; otherwise it returns the row's order-status combo.
        View row = first(root, v -> v instanceof VTFixedOrderColumnRowView && AppDriver.findText(v, text) != null);
        return row == null ? null : row.findViewById(R.id.order_status_cb);
    }

    @Test
    public void connectLoadsTheSavedAccount() throws Exception {
        // With an account saved, tapping the broker button disconnects, and choosing virtual
        // trading again reconnects without the new-account dialog while the stub still holds
        // exactly one account.
        connect();
        tapConnectBroker(a);
        waitFor("disconnected", () -> !SharedPreferencesUtils.isVTLoggedIn());
        chooseBroker(a, R.id.virtual_trading_layout);
        waitFor("connected", () -> SharedPreferencesUtils.isVTLoggedIn() && fragment(a, BrokerSelectionDialog.class) == null);
        assertNull("no new account asked for", fragment(a, VTNewAccountDialog.class));
        assertEquals(1, ((JSONArray) vtStub(a, "")).length());
        waitFor("buy/sell button", () -> a.findViewById(R.id.layout_left_navigation_bar_buy_sell_button).isShown());
    }

    @Test
    public void createAccountChecksNameAndCommission() throws Exception {
        // connect() is not called, so choosing virtual trading here opens the new-account dialog.
        returningUser(true);
        a = start(true);
        chooseBroker(a, R.id.virtual_trading_layout);
        VTNewAccountDialog d = await(a, VTNewAccountDialog.class);
        // The refusals come in order: empty fields, the name "abc", then commission 1.5; the stub
        // still has no account after them, and only commission 0.002 is accepted.
        click(d.getView(), R.id.create_btn);
        awaitToast(a.getString(R.string.ar_enter_fields));
        type(d.getView(), R.id.account_name_edit_text, "abc");
        click(d.getView(), R.id.create_btn);
        awaitToast(a.getString(R.string.invalid_acc_name));
        type(d.getView(), R.id.account_name_edit_text, "Growth fund");
        typeNumber(d.commissionDecimalPicker, "1.5");
        click(d.getView(), R.id.create_btn);
        awaitToast(a.getString(R.string.commission_validation));
        assertEquals(0, ((JSONArray) vtStub(a, "")).length());
        typeNumber(d.commissionDecimalPicker, "0.002");
        click(d.getView(), R.id.create_btn);
        waitFor("connected", () -> SharedPreferencesUtils.isVTLoggedIn());
        JSONObject acc = ((JSONArray) vtStub(a, "")).getJSONObject(0);
        assertEquals("Growth fund", acc.getString("name"));
        assertEquals(0.002, acc.getDouble("commission"), 1e-9);
        // The created account starts with a capital of 100.
        assertEquals(100, acc.getDouble("capital"), 1e-9);
    }

    @Test
    public void miniCard() throws Exception {
        // a company strip emptied in its settings (no company summary there takes the sticky switch event)
        AppDriver.prefs().edit().putString("companyDetailsViews", "").commit();
        connect();
        // Places a limit order priced by limitBelow, which the card then counts as one pending
        // buy.
        place("2002", true, VTOrderExecution.LIMIT, "1", limitBelow(a, "2002"));
        waitFor("card", () -> shows(a, R.id.vt_view_portfolio_title_label, "Paper account")
                && shows(a, R.id.vt_view_portfolio_pending_orders_buy_value, "1"));
        // The card's expand image opens the portfolio.
        tap(a.findViewById(R.id.vt_view_portfolio_expand_image));
        await(a, VTPortfolioFragment.class);
        // back from the background the market watch reads the switch event again: the card stays
        CoreScreens.toBackground();
        AppDriver.running().start().resume();
        waitFor("card back in the foreground", () -> shows(a, R.id.vt_view_portfolio_title_label, "Paper account"));
        // Closes the screens here, before the @After finish runs.
        CoreScreens.finish();
    }

    @Test
    public void portfolioPositionsOrdersBalanceTransactions() throws Exception {
        connect();
        // A market buy of one share; the wait polls until the newest order reports EXECUTED.
        place("2001", true, VTOrderExecution.MARKET, "1", null);
        waitFor("executed", () -> "EXECUTED".equals(last(orders()).getString("order_status")));
        VTPortfolioFragment p = openPortfolio();
        waitFor("position", () -> AppDriver.findText(p.positionsColumnsView, "2001") != null);
        double capital = ((JSONArray) vtStub(a, "")).getJSONObject(0).getDouble("capital");
        // Commas are stripped, and capital is formatted with Locale.US to two decimals, so a
        // capital of 69.5 gives "69.50" whatever the default locale is.
        waitFor("cash", () -> p.cashBalanceTextView.getText().toString().replace(",", "").startsWith(String.format(java.util.Locale.US, "%.2f", capital)));
        JSONArray transactions = (JSONArray) vtStub(a, "/{id}/transactions");
        // The newest transaction id is read once, then the wait polls until the transactions
        // column shows it.
        String newest = last(transactions).getString("id");
        waitFor("transactions", () -> AppDriver.findText(p.transactionsColumnsView, newest) != null);
    }

    @Test
    public void buyWithTakeProfitAndStopLoss() throws Exception {
        connect();
        VTAbstractBuySellFragment f = openForm("2002", true);
        f.executionTypeSliderView.setSelectItem(VTOrderExecution.LIMIT);
        typeNumber(f.priceDecimalPicker, limitBelow(a, "2002"));
        typeNumber(f.quantityDecimalPicker, "1");
        tap(f.profitCheckBox);
        tap(f.lossCheckBox);
        // The expected commission is price times the account's commission rate, for example price
        // 30 at rate 0.002 gives 0.06; it is compared with the shown value, commas stripped,
        // within 0.0006.
        double price = Double.parseDouble(f.priceDecimalPicker.getNumber());
        double commission = price * Double.parseDouble(a.virtualTradingService.getVTAccount().getCommission());
        assertEquals(commission, Double.parseDouble(f.commTextView.getText().toString().replace(",", "")), 0.0006);
        tap(f.sendButton);
        // Exactly one order is expected, since nothing else was placed after connecting.
        waitFor("order", () -> orders().length() == 1);
        JSONObject o = orders().getJSONObject(0);
        assertEquals("BUY", o.getString("order_side"));
        // getString renders a JSON null as the text "null", so these checks fail when either field
        // was sent empty; take-profit must then lie above the price and stop-loss below it.
        assertNotEquals("null", o.getString("take_profit"));
        assertNotEquals("null", o.getString("stop_price"));
        assertTrue(o.getDouble("take_profit") > price && o.getDouble("stop_price") < price);
    }

    @Test
    public void sellWhatIsHeld() throws Exception {
        connect();
        place("2001", true, VTOrderExecution.MARKET, "2", null);
        // The sell is sent only after the buy of 2 shows up as a position.
        waitFor("bought", () -> ((JSONArray) vtStub(a, "/{id}/positions")).length() == 1);
        String id = place("2001", false, VTOrderExecution.MARKET, "1", null);
        assertEquals("SELL", order(id).getString("order_side"));
        assertEquals("1", order(id).getString("quantity"));
    }

    /** Quantities, purchase power and a stop-loss above the take-profit are refused before sending. */
    @Test
    public void badOrdersAreRefused() throws Exception {
        connect();
        VTAbstractBuySellFragment f = openForm("2001", true);
        // No execution type is set, so the form's default is used; each refusal is checked by its
        // toast before the next value is entered.
        typeNumber(f.quantityDecimalPicker, "0");
        tap(f.sendButton);
        awaitToast(a.getString(R.string.enter_the_quantity));
        typeNumber(f.quantityDecimalPicker, "100000");
        tap(f.sendButton);
        awaitToast(a.getString(R.string.havent_enough_purchasing));
        typeNumber(f.quantityDecimalPicker, "1");
        tap(f.profitCheckBox);
        tap(f.lossCheckBox);
        // With both boxes ticked, a stop-loss of 999 lands above the take-profit, which triggers
        // the warning.
        typeNumber(f.lossDecimalPicker, "999");
        tap(f.sendButton);
        awaitToast(a.getString(R.string.profit_loss_warning));
        assertEquals(0, orders().length());
    }

    /** A sell the server refuses (more than held) leaves the form open to correct and send again. */
    @Test
    public void refusedOrderCanBeCorrected() throws Exception {
        connect();
        place("2001", true, VTOrderExecution.MARKET, "2", null);
        waitFor("bought", () -> ((JSONArray) vtStub(a, "/{id}/positions")).length() == 1);
        VTAbstractBuySellFragment f = openForm("2001", false);
        f.executionTypeSliderView.setSelectItem(VTOrderExecution.MARKET);
        // Five is more than the two shares held, so the stub refuses the order and an error
        // message is shown.
        typeNumber(f.quantityDecimalPicker, "5");
        tap(f.sendButton);
        awaitMessage(a, a.getString(R.string.add_order_error));
        assertTrue("quantity open again", f.quantityDecimalPicker.isEnabled());
        // After the refusal the quantity can be edited again, while the price picker stays
        // disabled under MARKET.
        assertFalse("market price stays fixed", f.priceDecimalPicker.isEnabled());
        typeNumber(f.quantityDecimalPicker, "1");
        tap(f.sendButton);
        // Two orders: the earlier buy and the corrected sell of 1.
        waitFor("sold", () -> orders().length() == 2);
    }

    /** Back from the background the order form keeps what the user entered. */
    @Test
    public void formKeptAfterBackground() throws Exception {
        connect();
        VTAbstractBuySellFragment f = openForm("2002", true);
        typeNumber(f.quantityDecimalPicker, "3");
        CoreScreens.toBackground();
        AppDriver.running().start().resume();
        AppDriver.run(500);
        // The picker instance read before backgrounding still holds the typed 3.
        assertEquals("3", f.quantityDecimalPicker.getNumber());
        CoreScreens.finish();
    }

    @Test
    public void modifyDeleteResubmit() throws Exception {
        connect();
        String id = place("2002", true, VTOrderExecution.LIMIT, "1", limitBelow(a, "2002"));
        VTPortfolioFragment p = openPortfolio();
        // Edits the pending limit order through its row combo and raises the quantity to 2.
        act(p, "2002", VTOrderAction.EDIT);
        VTBuyRequestFragment f = await(a, VTBuyRequestFragment.class);
        typeNumber(f.quantityDecimalPicker, "2");
        tap(f.sendButton);
        waitFor("modified", () -> order(id).getString("quantity").equals("2"));
        // The portfolio is opened again before the next row action.
        p = openPortfolio();
        act(p, "2002", VTOrderAction.DEL);
        tap(await(a, ConfirmDialog.class).getView().findViewById(R.id.dialog_confirm_yes_button));
        waitFor("deleted", () -> order(id).getString("order_status").equals("DELETED"));
        // p was reassigned, so it is not effectively final; the lambda captures this copy instead.
        VTPortfolioFragment q = p;
        // The row's combo must show DELETED before RESUBMIT is picked, so the action works on the
        // refreshed list.
        waitFor("list refreshed", () -> rowCombo(q.ordersColumnsView, "2002 -") != null
                && ((ExtendedComboBox) rowCombo(q.ordersColumnsView, "2002 -")).getSelectItem() == VTOrderStatusType.DELETED);
        act(p, "2002", VTOrderAction.RESUBMIT);
        VTBuyRequestFragment r = await(a, VTBuyRequestFragment.class);
        // The resubmit form is sent unchanged and creates a second order rather than updating the
        // first.
        tap(r.sendButton);
        waitFor("resubmitted", () -> orders().length() == 2);
    }

    /** An edited limit order keeps the expiration date chosen when it was placed. */
    @Test
    public void editKeepsExpirationDate() throws Exception {
        connect();
        VTAbstractBuySellFragment f = openForm("2002", true);
        f.executionTypeSliderView.setSelectItem(VTOrderExecution.LIMIT);
        typeNumber(f.quantityDecimalPicker, "1");
        typeNumber(f.priceDecimalPicker, limitBelow(a, "2002"));
        tap(f.expirationDateTextView);
        // The date picker is taken from the latest dialog Robolectric recorded after the tap.
        DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
        LocalDate date = LocalDate.now().plusDays(5);
        // DatePickerDialog months run from 0, so a date in March (month 3) is passed as 2.
        d.updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
        tap(d.getButton(DialogInterface.BUTTON_POSITIVE));
        tap(f.sendButton);
        waitFor("order at the stub", () -> orders().length() == 1);
        String id = last(orders()).getString("id");
        // LocalDate.toString gives the ISO year-month-day form, and the stub's expiration_date is
        // compared against that text.
        assertEquals(date.toString(), order(id).getString("expiration_date"));
        act(openPortfolio(), "2002", VTOrderAction.EDIT);
        VTBuyRequestFragment e = await(a, VTBuyRequestFragment.class);
        typeNumber(e.quantityDecimalPicker, "2");
        tap(e.sendButton);
        waitFor("modified", () -> order(id).getString("quantity").equals("2"));
        // After the quantity edit the stored date is still the one chosen on placing.
        assertEquals(date.toString(), order(id).getString("expiration_date"));
    }

    @Test
    public void orderDetails() throws Exception {
        connect();
        place("2002", true, VTOrderExecution.LIMIT, "1", limitBelow(a, "2002"));
        VTPortfolioFragment p = openPortfolio();
        act(p, "2002", VTOrderAction.DETAILS);
        VTOrderDetailsFragment d = await(a, VTOrderDetailsFragment.class);
        // The wait needs the account name, a quantity of 1 and at least one action row.
        waitFor("details", () -> d.accountNameTextView.getText().toString().contains("Paper account")
                && d.quantityTextView.getText().toString().equals("1") && d.actionsList.getChildCount() >= 1);
    }

    @Test
    public void manualTradeAndCashCreditDebit() throws Exception {
        connect();
        VTPortfolioFragment p = openPortfolio();
        tap(p.getView().findViewById(R.id.vt_portfolio_fragment_position_manual_orders));
        VTManualSettingFragment m = await(a, VTManualSettingFragment.class);
        m.transactionActionSliderView.setSelectItem(VtTransactionAction.CREDIT);
        typeNumber(m.quantityDecimalPicker, "50");
        tap(m.getView().findViewById(R.id.create_btn));
        // The wait checks the capital with exact equality, reaching 150 after the credit of 50.
        waitFor("credited", () -> ((JSONArray) vtStub(a, "")).getJSONObject(0).getDouble("capital") == 150);
        p = openPortfolio();
        tap(p.getView().findViewById(R.id.vt_portfolio_fragment_position_manual_orders));
        VTManualSettingFragment b = await(a, VTManualSettingFragment.class);
        b.transactionActionSliderView.setSelectItem(VtTransactionAction.BUY_MANUAL);
        // The company is picked by scanning the adapter for symbol "2001" and calling the
        // item-click listener directly, with null views and the position used as the id.
        for (int i = 0; i < b.companyAutoCompleteTextView.getAdapter().getCount(); i++) {
            if ("2001".equals(((com.soltevia.datasource.core_data.TradeObject) b.companyAutoCompleteTextView.getAdapter().getItem(i)).getSymbolFormatted())) {
                b.companyAutoCompleteTextView.getOnItemClickListener().onItemClick(null, null, i, i);
                break;
            }
        }
        typeNumber(b.priceDecimalPicker, "30");
        typeNumber(b.quantityDecimalPicker, "2");
        tap(b.getView().findViewById(R.id.create_btn));
        // The manual buy shows up as the only order, with order type MANUAL and quantity 2.
        waitFor("manual buy", () -> orders().length() == 1 && orders().getJSONObject(0).getString("order_type").equals("MANUAL"));
        assertEquals("2", orders().getJSONObject(0).getString("quantity"));
    }

    @Test
    public void renameAndCommission() throws Exception {
        connect();
        VTPortfolioFragment p = openPortfolio();
        tap(p.getView().findViewById(R.id.account_setting_img));
        VTAccountSettingDialog s = await(a, VTAccountSettingDialog.class);
        // Name and commission are both changed in one update; the stub must hold both, and the
        // portfolio title must show the new name.
        type(s.getView(), R.id.account_name_edit_text, "Renamed account");
        typeNumber(s.commissionDecimalPicker, "0.003");
        click(s.getView(), R.id.update_btn);
        waitFor("renamed", () -> ((JSONArray) vtStub(a, "")).getJSONObject(0).getString("name").equals("Renamed account"));
        assertEquals(0.003, ((JSONArray) vtStub(a, "")).getJSONObject(0).getDouble("commission"), 1e-9);
        waitFor("title", () -> p.vtAccountNameTextView.getText().toString().equals("Renamed account"));
    }

    @Test
    public void resetAccount() throws Exception {
        connect();
        VTPortfolioFragment p = openPortfolio();
        tap(p.getView().findViewById(R.id.account_setting_img));
        VTAccountSettingDialog s = await(a, VTAccountSettingDialog.class);
        // Confirming the restore leaves the user logged out, shows the new-account dialog and
        // leaves no account at the stub.
        click(s.getView(), R.id.restore_btn);
        tap(await(a, ConfirmDialog.class).getView().findViewById(R.id.dialog_confirm_yes_button));
        await(a, VTNewAccountDialog.class);
        assertFalse(SharedPreferencesUtils.isVTLoggedIn());
        assertEquals(0, ((JSONArray) vtStub(a, "")).length());
    }

    @Test
    public void disconnect() {
        connect();
        // While connected, the broker button disconnects, and the buy/sell button is hidden as
        // well.
        tapConnectBroker(a);
        waitFor("disconnected", () -> !SharedPreferencesUtils.isVTLoggedIn()
                && !a.findViewById(R.id.layout_left_navigation_bar_buy_sell_button).isShown());
    }
}
