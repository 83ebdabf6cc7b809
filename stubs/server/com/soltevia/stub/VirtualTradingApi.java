package com.soltevia.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.soltevia.stub.DataStore.User;
import com.soltevia.stub.TradingApi.Px;

/**
 * Virtual (paper) trading under https://www.markets.example/m/vt/accounts, for the SolteVia user
 * whose login token is the "Authorization" query value. GETs answer {"success": true, "response":
 * ...}; a refused POST answers 400.
 *
 * <p>An account keeps its cash ("capital"), commission rate, positions, orders, order actions and
 * a cash ledger (transactions: the opening capital and cash credits are CREDIT, debits DEBIT,
 * executed buys DEBIT and sells CREDIT with the commission in the amount, manual trades BUY_MANUAL
 * / SELL_MANUAL), so the ledger's running balance ends at the capital. Orders are ACTIVE until
 * they execute against the session's quotes (LIMIT when the ask/bid reaches the limit, MARKET at
 * once while the market trades, STOP when the bid falls to the stop price), expire (LIMIT after its
 * expiration date) or are deleted. An executed buy's take-profit / stop-loss sells the bought
 * quantity at the bid when reached. Purchase power is the capital less what active buys hold back.
 */
class VirtualTradingApi {

    private static final String HOST = "www.markets.example";
    private static final String BASE = "/m/vt/accounts";
    private static final Set<String> CURRENCIES = Set.of("JOD", "SAR", "AED", "KWD", "USD", "EGP", "QAR");

    static final class Account {
        final String id, owner, currency;
        String name, commission;
        double rate, cash;
        final Map<String, Position> positions = new LinkedHashMap<>();
        final List<Order> orders = new ArrayList<>();
        final List<Tx> ledger = new ArrayList<>();
        JsonElement notifications;

        Account(String id, String owner, String currency) {
            this.id = id;
            this.owner = owner;
            this.currency = currency;
        }

        Order order(String id) {
            for (Order o : orders) if (String.valueOf(o.id).equals(id)) return o;
            return null;
        }
    }

    static final class Position {
        long id, qty;
        String ticker;
        double cost;
        LocalDateTime created, updated;
    }

    static final class Act {
        final long id;
        final String type;
        final LocalDateTime at = LocalDateTime.now();

        Act(long id, String type) {
            this.id = id;
            this.type = type;
        }
    }

    static final class Order {
        long id, qty;
        String ticker, side, type, status = "ACTIVE", expiration = "null", takeProfit = "null", stopPrice = "null";
        double price, execPrice, commission;
        LocalDateTime created;
        /** Execution time as sent for a manual trade (its date), else from {@link #executed}. */
        String executionTime;
        final List<Act> actions = new ArrayList<>();

        boolean buy() {
            return side.equals("BUY");
        }
    }

    static final class Tx {
        long id;
        String action, date;
        double amount;
        Order order;
        LocalDateTime created = LocalDateTime.now();
    }

    private final TradingApi t;
    private final Map<String, Account> accounts = new LinkedHashMap<>();
    private long nextAccount = 9101, nextOrder = 650001, nextPosition = 1, nextTx = 1, nextAct = 1;

    VirtualTradingApi(TradingApi t) {
        this.t = t;
    }

    void register(StubServer s) {
        s.route("GET", HOST, BASE, this::list);
        s.route("POST", HOST, BASE, this::create);
        s.route("GET", HOST, BASE + "/{id}/positions", r -> account(r, this::positions));
        s.route("GET", HOST, BASE + "/{id}/orders", r -> account(r, this::orders));
        s.route("GET", HOST, BASE + "/{id}/transactions", r -> account(r, this::transactions));
        s.route("POST", HOST, BASE + "/{id}/orders", r -> account(r, (q, a) -> place(q, a, null)));
        s.route("GET", HOST, BASE + "/{id}/orders/{oid}", r -> account(r, this::details));
        s.route("POST", HOST, BASE + "/{id}/orders/{oid}", r -> account(r, this::update));
        s.route("POST", HOST, BASE + "/{id}/orders/{oid}/delete", r -> account(r, this::delete));
        s.route("POST", HOST, BASE + "/{id}/commission", r -> account(r, this::commission));
        s.route("POST", HOST, BASE + "/{id}/name", r -> account(r, this::rename));
        s.route("POST", HOST, BASE + "/{id}/capital", r -> account(r, this::capital));
        s.route("POST", HOST, BASE + "/{id}/notifications", r -> account(r, this::notifications));
        s.route("POST", HOST, BASE + "/{id}/delete", r -> account(r, this::deleteAccount));
        s.route("GET", HOST, "/m/vt/info", r -> TradingApi.page("Virtual trading",
                "Open a practice account with the capital and commission rate you choose, and trade the market's companies "
                        + "at live prices without real money.",
                "Orders execute against the market's quotes; your positions, orders and cash movements are kept in the account."));
    }

    // ------------------------------------------------------------------ answers

    private static Resp ok(JsonElement response) {
        JsonObject o = new JsonObject();
        o.addProperty("success", true);
        o.add("response", response);
        return Resp.json(o);
    }

    private static Resp refuse(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("success", false);
        o.addProperty("message", message);
        return Resp.json(400, o);
    }

    private User user(Req r) {
        return t.data().userForAuthorization(r.q("Authorization"));
    }

    private interface AccountHandler {
        Resp handle(Req r, Account a);
    }

    private synchronized Resp account(Req r, AccountHandler h) {
        User u = user(r);
        if (u == null) return Resp.error(401, "sign in first");
        Account a = accounts.get(r.param("id"));
        if (a == null || !a.owner.equals(u.username)) return Resp.error(404, "no such account");
        settle();
        return h.handle(r, a);
    }

    // ------------------------------------------------------------------ accounts

    private synchronized Resp list(Req r) {
        User u = user(r);
        if (u == null) return Resp.error(401, "sign in first");
        settle();
        JsonArray list = new JsonArray();
        for (Account a : accounts.values()) if (a.owner.equals(u.username)) list.add(json(a));
        return ok(list);
    }

    private JsonObject json(Account a) {
        JsonObject o = new JsonObject();
        o.addProperty("name", a.name);
        o.addProperty("capital", TradingApi.f2(a.cash));
        o.addProperty("commission", a.commission);
        o.addProperty("currency", a.currency);
        o.addProperty("id", a.id);
        o.addProperty("purchase_power", DataStore.round(purchasePower(a), 2));
        return o;
    }

    private synchronized Resp create(Req r) {
        User u = user(r);
        if (u == null) return Resp.error(401, "sign in first");
        JsonObject b = r.json();
        String name = str(b, "name").trim(), currency = str(b, "currency");
        double capital = TradingApi.num(str(b, "capital")), rate = TradingApi.num(str(b, "commission"));
        if (name.length() < 4) return refuse("The account name must have at least 4 characters.");
        if (!CURRENCIES.contains(currency)) return refuse("Unknown currency " + currency + ".");
        if (!(capital > 0)) return refuse("Enter the initial balance.");
        if (!(rate >= 0) || rate > 0.99999999) return refuse("The commission rate must be below 1.");
        Account a = new Account(String.valueOf(nextAccount++), u.username, currency);
        a.name = name;
        a.commission = str(b, "commission").trim();
        a.rate = rate;
        a.cash = capital;
        accounts.put(a.id, a);
        ledger(a, "CREDIT", capital, null, LocalDate.now().toString());
        return ok(json(a));
    }

    private Resp commission(Req r, Account a) {
        String text = str(r.json(), "commission").trim();
        double rate = TradingApi.num(text);
        if (!(rate >= 0) || rate > 0.99999999) return refuse("The commission rate must be below 1.");
        a.commission = text;
        a.rate = rate;
        return ok(json(a));
    }

    private Resp rename(Req r, Account a) {
        String name = str(r.json(), "name").trim();
        if (name.length() < 4) return refuse("The account name must have at least 4 characters.");
        a.name = name;
        return ok(json(a));
    }

    /** Cash in or out: {"action": "CREDIT"|"DEBIT", "amount", "date"}. */
    private Resp capital(Req r, Account a) {
        JsonObject b = r.json();
        String action = str(b, "action");
        double amount = TradingApi.num(str(b, "amount"));
        if (!action.equals("CREDIT") && !action.equals("DEBIT")) return refuse("Unknown action " + action + ".");
        if (!(amount >= 1)) return refuse("Enter an amount of at least 1.");
        if (action.equals("DEBIT") && amount > purchasePower(a) + 1e-6) return refuse("The amount is more than the purchase power.");
        a.cash += action.equals("CREDIT") ? amount : -amount;
        ledger(a, action, amount, null, date(str(b, "date")).toString());
        return ok(json(a));
    }

    private Resp notifications(Req r, Account a) {
        a.notifications = r.json().get("notifications");
        return ok(new JsonObject());
    }

    private Resp deleteAccount(Req r, Account a) {
        accounts.remove(a.id);
        return ok(new JsonObject());
    }

    // ------------------------------------------------------------------ positions, orders, transactions

    private Resp positions(Req r, Account a) {
        JsonArray list = new JsonArray();
        for (Position p : a.positions.values()) {
            JsonObject o = new JsonObject();
            o.addProperty("average_price", DataStore.fmt(p.cost / p.qty, 3));
            o.addProperty("created_at", p.created.format(TradingApi.STAMP));
            o.addProperty("free_quantity", String.valueOf(free(a, p.ticker)));
            o.addProperty("id", String.valueOf(p.id));
            o.addProperty("quantity", String.valueOf(p.qty));
            o.addProperty("trading_account_id", a.id);
            o.addProperty("updated_at", p.updated.format(TradingApi.STAMP));
            o.addProperty("symbol", p.ticker);
            o.addProperty("market", t.marketAbb());
            list.add(o);
        }
        return ok(list);
    }

    private Resp orders(Req r, Account a) {
        JsonArray list = new JsonArray();
        for (int i = a.orders.size() - 1; i >= 0; i--) list.add(json(a, a.orders.get(i)));
        return ok(list);
    }

    private JsonObject json(Account a, Order o) {
        JsonObject j = new JsonObject();
        j.addProperty("id", String.valueOf(o.id));
        j.addProperty("market", t.marketAbb());
        j.addProperty("symbol", o.ticker);
        j.addProperty("quantity", String.valueOf(o.qty));
        j.addProperty("price", TradingApi.f2(o.price));
        j.addProperty("commission", a.commission);
        boolean done = o.status.equals("EXECUTED");
        j.addProperty("commission_amount", TradingApi.f2(done ? o.commission : o.qty * refPrice(o) * a.rate));
        j.addProperty("order_side", o.side);
        j.addProperty("expiration_date", o.expiration);
        j.addProperty("trading_account_id", a.id);
        j.addProperty("order_status", o.status);
        j.addProperty("status_id", String.valueOf(statusId(o.status)));
        j.addProperty("execution_price", done ? TradingApi.f2(o.execPrice) : "null");
        j.addProperty("execution_time", done ? o.executionTime : "null");
        j.addProperty("order_type", o.type);
        j.addProperty("created_at", o.created.format(TradingApi.STAMP));
        j.addProperty("stop_price", o.stopPrice);
        j.addProperty("take_profit", o.takeProfit);
        return j;
    }

    private static int statusId(String status) {
        switch (status) {
            case "ACTIVE":
                return 1;
            case "EXECUTED":
                return 2;
            case "DELETED":
                return 3;
            case "EXPIRED":
                return 4;
            default:
                return 5;
        }
    }

    private Resp transactions(Req r, Account a) {
        JsonArray list = new JsonArray();
        for (Tx x : a.ledger) {
            JsonObject j = new JsonObject();
            Order o = x.order;
            j.addProperty("amount", TradingApi.f2(x.amount));
            j.addProperty("created_at", x.created.format(TradingApi.STAMP));
            j.addProperty("execution_price", o == null ? "null" : TradingApi.f2(o.execPrice));
            j.addProperty("id", String.valueOf(x.id));
            j.addProperty("market", t.marketAbb());
            j.addProperty("order_type", o == null ? "null" : o.type);
            j.addProperty("quantity", o == null ? "null" : String.valueOf(o.qty));
            j.addProperty("symbol", o == null ? "null" : o.ticker);
            j.addProperty("trading_account_id", a.id);
            j.addProperty("trading_order_id", o == null ? "null" : String.valueOf(o.id));
            j.addProperty("transaction_action", x.action);
            j.addProperty("transaction_date", x.date);
            j.addProperty("updated_at", x.created.format(TradingApi.STAMP));
            list.add(j);
        }
        return ok(list);
    }

    private Resp details(Req r, Account a) {
        Order o = a.order(r.param("oid"));
        if (o == null) return Resp.error(404, "no such order");
        JsonObject j = json(a, o);
        JsonArray actions = new JsonArray();
        for (Act act : o.actions) {
            JsonObject x = new JsonObject();
            x.addProperty("action_type", act.type);
            x.addProperty("updated_at", act.at.format(TradingApi.STAMP));
            x.addProperty("id", String.valueOf(act.id));
            actions.add(x);
        }
        j.add("actions", actions);
        return ok(j);
    }

    // ------------------------------------------------------------------ placing, changing, deleting

    private Resp update(Req r, Account a) {
        Order o = a.order(r.param("oid"));
        if (o == null) return Resp.error(404, "no such order");
        if (!o.status.equals("ACTIVE")) return refuse("Only active orders can be changed.");
        return place(r, a, o);
    }

    /** A new order (own == null) or a change of an active one, from the app's order body. */
    private Resp place(Req r, Account a, Order own) {
        JsonObject b = r.json();
        String ticker = str(b, "symbol");
        if (!str(b, "market").equals(t.marketAbb()) || t.company(ticker) == null)
            return refuse("Unknown company " + ticker + "." + str(b, "market") + ".");
        Px px = t.px(ticker);
        Order o = new Order();
        o.ticker = px.ticker;
        o.side = own != null ? own.side : str(b, "order_side");
        o.type = own != null ? own.type : str(b, "order_type");
        if (!o.side.equals("BUY") && !o.side.equals("SELL")) return refuse("Unknown order side.");
        if (!Set.of("LIMIT", "MARKET", "MANUAL", "STOP").contains(o.type)) return refuse("Unknown order type.");
        if (o.type.equals("STOP") && o.buy()) return refuse("A stop-loss order sells.");
        o.price = TradingApi.num(str(b, "price"));
        if (o.type.equals("MARKET")) o.price = px.marketPrice(o.buy());
        else if (!(o.price > 0)) return refuse("Enter a price.");
        if (o.type.equals("STOP")) {
            o.qty = free(a, ticker) + (own != null ? own.qty : 0);
            if (o.qty < 1) return refuse("There are no shares to sell.");
        } else {
            double q = TradingApi.num(str(b, "quantity"));
            if (!(q >= 1) || q != Math.floor(q)) return refuse("Enter a whole quantity of at least one share.");
            o.qty = (long) q;
        }
        if (o.buy()) {
            if (b.has("take_profit")) o.takeProfit = TradingApi.f2(TradingApi.num(str(b, "take_profit")));
            if (b.has("stop_price")) o.stopPrice = TradingApi.f2(TradingApi.num(str(b, "stop_price")));
            if (o.takeProfit.equals("NaN") || o.stopPrice.equals("NaN")) return refuse("Enter the take-profit and stop-loss prices.");
        }
        if (o.type.equals("LIMIT")) {
            LocalDate d = b.has("expiration_date") ? date(str(b, "expiration_date")) : LocalDate.now().plusDays(1);
            if (d.isBefore(LocalDate.now())) return refuse("The expiration date is in the past.");
            o.expiration = d.toString();
        }
        if (o.buy() && !o.type.equals("MANUAL")) {
            double need = o.qty * o.price * (1 + a.rate), power = purchasePower(a) + (own != null ? reserve(a, own) : 0);
            if (need > power + 1e-6) return refuse("Not enough purchase power.");
        }
        if (!o.buy() && !o.type.equals("STOP") && o.qty > free(a, ticker) + (own != null ? own.qty : 0))
            return refuse("The quantity is more than the available quantity.");

        if (own != null) {
            own.qty = o.qty;
            own.price = o.price;
            own.expiration = o.expiration;
            own.takeProfit = o.takeProfit;
            own.stopPrice = o.stopPrice;
            own.actions.add(new Act(nextAct++, "UPDATE"));
            match(a, own, px);
            return ok(json(a, own));
        }
        o.id = nextOrder++;
        o.created = LocalDateTime.now();
        o.actions.add(new Act(nextAct++, "NEW"));
        a.orders.add(o);
        if (o.type.equals("MANUAL")) {
            LocalDate d = date(str(b, "execution_time"));
            execute(a, o, o.price, d.toString() + " " + LocalTime.now().format(DataStore.TIME), d.toString());
        } else {
            match(a, o, px);
        }
        return ok(json(a, o));
    }

    private Resp delete(Req r, Account a) {
        Order o = a.order(r.param("oid"));
        if (o == null) return Resp.error(404, "no such order");
        if (!o.status.equals("ACTIVE")) return refuse("Only active orders can be deleted.");
        o.status = "DELETED";
        o.actions.add(new Act(nextAct++, "DELETE"));
        return ok(json(a, o));
    }

    // ------------------------------------------------------------------ arithmetic

    private double refPrice(Order o) {
        if (!o.type.equals("MARKET") || !o.status.equals("ACTIVE")) return o.price;
        Px px = t.px(o.ticker);
        return px == null ? o.price : px.marketPrice(o.buy());
    }

    private double reserve(Account a, Order o) {
        return o.buy() && o.status.equals("ACTIVE") ? o.qty * refPrice(o) * (1 + a.rate) : 0;
    }

    private double purchasePower(Account a) {
        double reserved = 0;
        for (Order o : a.orders) reserved += reserve(a, o);
        return a.cash - reserved;
    }

    private long free(Account a, String ticker) {
        Position p = a.positions.get(ticker);
        long free = p == null ? 0 : p.qty;
        for (Order o : a.orders) if (!o.buy() && o.status.equals("ACTIVE") && o.ticker.equals(ticker)) free -= o.qty;
        return Math.max(0, free);
    }

    // ------------------------------------------------------------------ the market side

    synchronized void match() {
        settle();
    }

    private void settle() {
        for (Account a : accounts.values()) {
            for (Order o : new ArrayList<>(a.orders)) {
                Px px = t.px(o.ticker);
                if (px == null) continue;
                if (o.status.equals("ACTIVE")) match(a, o, px);
                else if (o.status.equals("EXECUTED") && o.buy() && (!o.takeProfit.equals("null") || !o.stopPrice.equals("null")))
                    bracket(a, o, px);
            }
        }
    }

    private void match(Account a, Order o, Px px) {
        if (o.type.equals("LIMIT") && LocalDate.now().isAfter(LocalDate.parse(o.expiration))) {
            o.status = "EXPIRED";
            return;
        }
        double price = px.marketPrice(o.buy());
        if (!px.open || !(price > 0)) return;
        boolean crosses;
        switch (o.type) {
            case "LIMIT":
                crosses = o.buy() ? price <= o.price + 1e-9 : price >= o.price - 1e-9;
                break;
            case "STOP":
                crosses = price <= o.price + 1e-9;
                break;
            default:
                crosses = true;
        }
        if (crosses) execute(a, o, price, LocalDateTime.now().format(TradingApi.STAMP), null);
    }

    /** Executes an order in full at the price, or rejects it when cash or shares fall short. */
    private void execute(Account a, Order o, double price, String time, String ledgerDate) {
        double value = DataStore.round(o.qty * price, 2), commission = DataStore.round(value * a.rate, 2);
        Position p = a.positions.get(o.ticker);
        boolean manual = o.type.equals("MANUAL");
        if (o.buy() ? !manual && a.cash < value + commission - 1e-6 : p == null || p.qty < o.qty) {
            o.status = "REJECTED";
            return;
        }
        LocalDateTime now = LocalDateTime.now();
        if (o.buy()) {
            a.cash -= value + commission;
            if (p == null) {
                p = new Position();
                p.id = nextPosition++;
                p.ticker = o.ticker;
                p.created = now;
                a.positions.put(o.ticker, p);
            }
            p.qty += o.qty;
            p.cost += value + commission;
        } else {
            a.cash += value - commission;
            p.cost -= p.cost * o.qty / p.qty;
            p.qty -= o.qty;
            if (p.qty == 0) a.positions.remove(o.ticker);
        }
        p.updated = now;
        o.status = "EXECUTED";
        o.execPrice = price;
        o.commission = commission;
        o.executionTime = time;
        o.actions.add(new Act(nextAct++, "EXECUTE"));
        String action = manual ? (o.buy() ? "BUY_MANUAL" : "SELL_MANUAL") : (o.buy() ? "DEBIT" : "CREDIT");
        ledger(a, action, o.buy() ? value + commission : value - commission, o,
                ledgerDate != null ? ledgerDate : now.toLocalDate().toString());
    }

    /** Take-profit / stop-loss of an executed buy: sells the bought quantity (what is still free) at the bid. */
    private void bracket(Account a, Order buy, Px px) {
        if (!px.open || !(px.bid > 0)) return;
        double tp = TradingApi.num(buy.takeProfit), sl = TradingApi.num(buy.stopPrice);
        if (!(px.bid >= tp - 1e-9) && !(px.bid <= sl + 1e-9)) return;
        long qty = Math.min(buy.qty, free(a, buy.ticker));
        buy.takeProfit = "null";
        buy.stopPrice = "null";
        if (qty < 1) return;
        Order o = new Order();
        o.id = nextOrder++;
        o.ticker = buy.ticker;
        o.side = "SELL";
        o.type = "MARKET";
        o.qty = qty;
        o.price = px.bid;
        o.created = LocalDateTime.now();
        o.actions.add(new Act(nextAct++, "NEW"));
        a.orders.add(o);
        execute(a, o, px.bid, o.created.format(TradingApi.STAMP), null);
    }

    private void ledger(Account a, String action, double amount, Order o, String date) {
        Tx x = new Tx();
        x.id = nextTx++;
        x.action = action;
        x.amount = amount;
        x.order = o;
        x.date = date + " " + x.created.toLocalTime().format(DataStore.TIME);
        a.ledger.add(x);
    }

    // ------------------------------------------------------------------ helpers

    /** A yyyy-MM-dd date the app sent (leading part of a date-time too); today when there is none. */
    private static LocalDate date(String s) {
        try {
            return LocalDate.parse(s.trim().split(" ")[0]);
        } catch (DateTimeParseException | NullPointerException e) {
            return LocalDate.now();
        }
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }
}
