package com.soltevia.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import com.soltevia.stub.DataStore.User;
import com.soltevia.stub.TradingApi.Px;

/**
 * The Derayah broker (DERAYAH_BASE_URL, handed out to subscribed users only). Every call is a POST
 * with an empty body and answers {"responsecode": "0", "result": ...}; "1" + "Message" is a
 * refusal and "2" an unknown or ended session token.
 *
 * <p>Sign-in: the first sign-in of a user name opens an account with that "SolteVia code" and two
 * portfolios with opening cash; a verification code is "sent" by SMS or e-mail (printed on the
 * console, and kept in data store "derayah.codes" by user name); verifying it gives the token the
 * other paths carry. Orders are checked against purchase power, free quantity, tick size and the
 * day's limits, then placed OPEN and filled against the session's quotes (partly when the book
 * holds less); fills move cash and positions (cost includes fees and VAT). A modification or a
 * cancellation waits {@link #HOLD_MS} before it is sent to the exchange ("N"), and can be undone
 * (revertupdate) until then.
 */
class DerayahApi {

    private static final String HOST = "www.markets.example";
    private static final String BASE = "/m/broker/d";
    /** Commission on the deal amount, and VAT on the commission. */
    static final double FEE_RATE = 0.00155, VAT_RATE = 0.15;
    /** Opening cash of a new account's two portfolios. */
    private static final double[] OPENING_CASH = {500000, 150000};
    private static final String[] PORTFOLIO_NAMES = {"Investment", "Trading"};
    /** How long a modification or cancellation stays unsent (and revertible). */
    static final long HOLD_MS = 30000;
    private static final String VAT_ID = "310457812300003";
    private static final DateTimeFormatter DETAILS_DATE = DateTimeFormatter.ofPattern("d/M/yyyy");
    private static final DateTimeFormatter ACTION_STAMP = DateTimeFormatter.ofPattern("M/d/yyyy HH:mm:ss");

    static final class Account {
        final String user, code;
        final List<Portfolio> portfolios = new ArrayList<>();
        String pendingCode;

        Account(String user, String code) {
            this.user = user;
            this.code = code;
        }

        Portfolio portfolio(String number) {
            for (Portfolio p : portfolios) if (p.number.equals(number)) return p;
            return null;
        }
    }

    static final class Holding {
        long qty;
        double cost;
    }

    static final class Portfolio {
        final String number, name;
        double cash;
        final Map<String, Holding> holdings = new LinkedHashMap<>();
        final List<Order> orders = new ArrayList<>();

        Portfolio(String number, String name, double cash) {
            this.number = number;
            this.name = name;
            this.cash = cash;
        }

        Order order(String id) {
            for (Order o : orders) if (String.valueOf(o.id).equals(id)) return o;
            return null;
        }
    }

    static final class Action {
        int seq;
        String type, validTill, status = "A", exec;
        LocalDateTime at;
        long qty;
        double price, fees, vat, net;
    }

    /** A modification or cancellation not yet sent; keeps the values it replaced. */
    static final class Pending {
        final boolean cancel;
        final long at;
        final Action action;
        long qty, disclosed;
        double price;
        String validDate;

        Pending(boolean cancel, long at, Action action) {
            this.cancel = cancel;
            this.at = at;
            this.action = action;
        }
    }

    static final class Order {
        long id;
        Portfolio portfolio;
        String exchange, ticker, side, exec, validTill, validDate, status = "1", lastAction = "A";
        long qty, disclosed, filled;
        double price, dealValue, fees, vat;
        LocalDateTime placed;
        final List<Action> actions = new ArrayList<>();
        Pending pending;

        boolean buy() {
            return side.equals("1");
        }

        boolean market() {
            return exec.equals("7");
        }

        long remaining() {
            return qty - filled;
        }

        boolean live() {
            return status.equals("1") || status.equals("13");
        }
    }

    private final TradingApi t;
    private final Map<String, Account> accounts = new LinkedHashMap<>();
    private final Map<String, Account> sessions = new HashMap<>();
    private final Set<String> activations = new HashSet<>();
    private final Map<String, String> codes;
    private final SecureRandom random = new SecureRandom();
    private long nextOrderId = 880001, nextPortfolio = 4210001;

    DerayahApi(TradingApi t) {
        this.t = t;
        this.codes = t.data().store("derayah.codes", ConcurrentHashMap::new);
    }

    void register(StubServer s) {
        s.route("POST", HOST, BASE + "/signin/1/{code}/{user}/{otp}", this::signIn);
        s.route("POST", HOST, BASE + "/verification/1/{code}/{user}/{sms}", this::verify);
        s.route("POST", HOST, BASE + "/signout/{token}/1", this::signOut);
        s.route("POST", HOST, BASE + "/user/portfolios/list/{token}/1", r -> session(r, this::portfolios));
        s.route("POST", HOST, BASE + "/user/positions/list/{token}/1/{pf}/1", r -> session(r, this::positions));
        s.route("POST", HOST, BASE + "/user/orders/list/{token}/1/{pf}/{group}/A", r -> session(r, this::orders));
        s.route("POST", HOST, BASE + "/user/purchasepower/{token}/1/{pf}/{ex}/{symbol}/{symbol2}", r -> session(r, this::purchasePower));
        String order = "/{token}/1/{pf}/{ex}/{symbol}/{side}/{exec}/1/{disclosed}/{qty}/{price}/{validTill}/{date}";
        s.route("POST", HOST, BASE + "/orders/new/preconfirm" + order + "/null", r -> session(r, (q, a) -> place(q, a, false, false)));
        s.route("POST", HOST, BASE + "/orders/new/confirm" + order + "/null", r -> session(r, (q, a) -> place(q, a, true, false)));
        s.route("POST", HOST, BASE + "/orders/update/preconfirm" + order + "/{oid}/null", r -> session(r, (q, a) -> place(q, a, false, true)));
        s.route("POST", HOST, BASE + "/orders/update/confirm" + order + "/{oid}/null", r -> session(r, (q, a) -> place(q, a, true, true)));
        s.route("POST", HOST, BASE + "/orders/details/{token}/1/{pf}/{ex}/{oid}/", r -> session(r, this::details));
        s.route("POST", HOST, BASE + "/orders/cancel/{token}/1/{pf}/{ex}/{oid}/", r -> session(r, this::cancel));
        s.route("POST", HOST, BASE + "/orders/revertupdate/{token}/1/{pf}/{ex}/{oid}/{type}", r -> session(r, this::revert));
        s.route("POST", HOST, BASE + "/orders/OrderCalculator/{token}/1/{symbol}/1/{price}/5/{pf}/{amount}/{ex}/",
                r -> session(r, this::calculator));
        s.route("POST", HOST, BASE + "/login", this::activate);
        s.route("GET", HOST, BASE + "/tutorial", r -> {
            JsonObject o = new JsonObject();
            o.addProperty("youtube-id", "broker-trading-tutorial");
            return Resp.json(o);
        });
        s.route("GET", HOST, BASE + "/info", r -> TradingApi.page("Trading through your broker",
                "Link your broker account to place orders and follow your portfolios, positions and orders in the app.",
                "Sign in with your broker user name and your SolteVia code; a verification code is then sent by SMS or e-mail."));
    }

    // ------------------------------------------------------------------ answers

    private static Resp ok(com.google.gson.JsonElement result) {
        JsonObject o = new JsonObject();
        o.addProperty("responsecode", "0");
        o.add("result", result);
        return Resp.json(o);
    }

    private static Resp fail(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("responsecode", "1");
        o.addProperty("Message", message);
        return Resp.json(o);
    }

    private interface AccountHandler {
        Resp handle(Req r, Account a) throws Exception;
    }

    private synchronized Resp session(Req r, AccountHandler h) throws Exception {
        Account a = sessions.get(r.param("token"));
        if (a == null) {
            JsonObject o = new JsonObject();
            o.addProperty("responsecode", "2");
            o.addProperty("Message", "Your session has ended. Please sign in again.");
            return Resp.json(o);
        }
        settle();
        return h.handle(r, a);
    }

    // ------------------------------------------------------------------ sign-in

    private synchronized Resp signIn(Req r) {
        String user = r.param("user"), code = r.param("code");
        if (user.isEmpty() || code.isEmpty()) return fail("Enter your user name and SolteVia code.");
        Account a = accounts.get(user);
        if (a == null) {
            a = new Account(user, code);
            for (int i = 0; i < OPENING_CASH.length; i++) {
                a.portfolios.add(new Portfolio(String.valueOf(nextPortfolio++), PORTFOLIO_NAMES[i], OPENING_CASH[i]));
            }
            accounts.put(user, a);
            System.out.println("[stub] Derayah: account opened for " + user);
        } else if (!a.code.equals(code)) {
            return fail("The user name or SolteVia code is not correct.");
        }
        a.pendingCode = String.format("%04d", 1000 + random.nextInt(9000));
        codes.put(user, a.pendingCode);
        String channel = "1".equals(r.param("otp")) ? "e-mail" : "SMS";
        System.out.println("[stub] Derayah " + channel + " to " + user + ": your verification code is " + a.pendingCode);
        JsonObject result = new JsonObject();
        result.addProperty("message", "A verification code was sent by " + channel + ".");
        return ok(result);
    }

    private synchronized Resp verify(Req r) {
        Account a = accounts.get(r.param("user"));
        if (a == null || !a.code.equals(r.param("code"))) return fail("The user name or SolteVia code is not correct.");
        if (a.pendingCode == null || !a.pendingCode.equals(r.param("sms").trim())) return fail("The verification code is not correct.");
        a.pendingCode = null;
        codes.remove(a.user);
        String token = t.data().newToken();
        sessions.put(token, a);
        JsonObject result = new JsonObject();
        result.addProperty("token", token);
        return ok(result);
    }

    private synchronized Resp signOut(Req r) {
        sessions.remove(r.param("token"));
        return ok(new JsonObject());
    }

    /** DIL: links the verified broker account to the SolteVia user; a message only the first time. */
    private synchronized Resp activate(Req r) {
        User u = t.data().login(r.q("user_name"), r.q("password"));
        if (u == null || !u.subscribed) return Resp.error(403, "subscription required");
        Map<String, String> form = Req.parseQuery(r.body);
        String p1 = form.getOrDefault("p1", "");
        if (p1.isEmpty()) return Resp.error(400, "p1 missing");
        boolean first = activations.add(u.username + "|" + p1);
        JsonObject o = new JsonObject();
        o.addProperty("success", true);
        o.addProperty("message", first ? "Your broker account is now linked to " + u.username + "." : "");
        return Resp.json(o);
    }

    // ------------------------------------------------------------------ portfolios, positions, orders

    private Resp portfolios(Req r, Account a) {
        JsonArray list = new JsonArray();
        for (Portfolio p : a.portfolios) {
            JsonObject o = new JsonObject();
            o.addProperty("PortfolioName", p.name);
            o.addProperty("PortfolioNumber", p.number);
            list.add(o);
        }
        return ok(list);
    }

    private Resp positions(Req r, Account a) {
        Portfolio p = a.portfolio(r.param("pf"));
        if (p == null) return fail("Unknown portfolio.");
        JsonArray list = new JsonArray();
        for (Map.Entry<String, Holding> e : p.holdings.entrySet()) {
            JsonObject o = new JsonObject();
            o.addProperty("symbol", e.getKey());
            o.addProperty("exchangecode", "99");
            o.addProperty("cost", DataStore.round(e.getValue().cost, 2));
            o.addProperty("freeQuantity", freeQuantity(p, e.getKey()));
            o.addProperty("quantity", e.getValue().qty);
            list.add(o);
        }
        return ok(list);
    }

    private Resp orders(Req r, Account a) {
        Portfolio p = a.portfolio(r.param("pf"));
        if (p == null) return fail("Unknown portfolio.");
        String group = r.param("group");
        JsonArray list = new JsonArray();
        for (int i = p.orders.size() - 1; i >= 0; i--) {
            Order o = p.orders.get(i);
            if (inGroup(o, group)) list.add(listEntry(o));
        }
        return ok(list);
    }

    /** Groups: 0 all, 1 outstanding, 2 executed, 3 closed. */
    private static boolean inGroup(Order o, String group) {
        switch (group) {
            case "1":
                return o.live();
            case "2":
                return o.filled > 0;
            case "3":
                return !o.live() && !o.status.equals("12");
            default:
                return true;
        }
    }

    private JsonObject listEntry(Order o) {
        JsonObject j = new JsonObject();
        j.addProperty("exchanecode", o.exchange);
        j.addProperty("executedquantity", String.valueOf(o.filled));
        j.addProperty("executiontype", o.exec);
        j.addProperty("lastactionstatus", o.lastAction);
        j.addProperty("orderdate", o.placed.toLocalDate().toString());
        j.addProperty("orderid", String.valueOf(o.id));
        j.addProperty("orderside", o.side);
        j.addProperty("price", TradingApi.f2(o.market() ? averagePrice(o) : o.price));
        j.addProperty("quantity", String.valueOf(o.qty));
        j.addProperty("status", o.status);
        j.addProperty("symbol", o.ticker);
        return j;
    }

    private Resp purchasePower(Req r, Account a) {
        Portfolio p = a.portfolio(r.param("pf"));
        if (p == null) return fail("Unknown portfolio.");
        JsonObject result = new JsonObject();
        result.addProperty("purchasepower", DataStore.round(purchasePower(p), 2));
        return ok(result);
    }

    // ------------------------------------------------------------------ arithmetic

    static double fees(double value) {
        return value * FEE_RATE;
    }

    static double vat(double value) {
        return fees(value) * VAT_RATE;
    }

    /** Price an order's remaining part is valued at: its limit, or the market price for a market order. */
    private double refPrice(Order o) {
        if (!o.market()) return o.price;
        Px px = t.px(o.ticker);
        return px == null ? o.price : px.marketPrice(o.buy());
    }

    /** Cash a live buy order holds back: its remaining value with fees and VAT. */
    private double reserve(Order o) {
        if (!o.buy() || !o.live()) return 0;
        double value = o.remaining() * refPrice(o);
        return value + fees(value) + vat(value);
    }

    private double purchasePower(Portfolio p) {
        double reserved = 0;
        for (Order o : p.orders) reserved += reserve(o);
        return p.cash - reserved;
    }

    private long freeQuantity(Portfolio p, String ticker) {
        Holding h = p.holdings.get(ticker);
        long free = h == null ? 0 : h.qty;
        for (Order o : p.orders) if (!o.buy() && o.live() && o.ticker.equals(ticker)) free -= o.remaining();
        return Math.max(0, free);
    }

    private static double averagePrice(Order o) {
        return o.filled == 0 ? 0 : o.dealValue / o.filled;
    }

    // ------------------------------------------------------------------ placing and changing orders

    /** Pre-confirmation (fees, VAT, total, warning) and confirmation of a new order or a change. */
    private Resp place(Req r, Account a, boolean confirm, boolean update) {
        Portfolio p = a.portfolio(r.param("pf"));
        if (p == null) return fail("Unknown portfolio.");
        Px px = t.px(r.param("symbol"));
        if (px == null) return fail("Unknown symbol " + r.param("symbol") + ".");
        Order own = null;
        if (update) {
            own = p.order(r.param("oid"));
            if (own == null) return fail("Unknown order.");
            if (!own.live()) return fail("This order can no longer be changed.");
            if (own.pending != null) return fail("A change of this order is still being sent.");
        }
        String side = update ? own.side : r.param("side");
        String exec = update ? own.exec : r.param("exec");
        String validTill = update ? own.validTill : r.param("validTill");
        if (!side.equals("1") && !side.equals("2")) return fail("Unknown order side.");
        if (!exec.equals("5") && !exec.equals("7")) return fail("Unknown execution type.");
        if (!Set.of("1", "2", "3", "4", "6").contains(validTill)) return fail("Unknown validity.");
        boolean buy = side.equals("1"), market = exec.equals("7");
        double qtyD = TradingApi.num(r.param("qty"));
        long qty = Double.isNaN(qtyD) ? 0 : (long) qtyD;
        double disclosedD = TradingApi.num(r.param("disclosed"));
        long disclosed = Double.isNaN(disclosedD) ? 0 : (long) disclosedD;
        double price = market ? 0 : TradingApi.num(r.param("price"));
        String validDate = validTill.equals("6") ? r.param("date") : "null";

        if (qty < 1) return fail("Enter a quantity of at least one share.");
        if (update && qty <= own.filled) return fail("The quantity must be more than the executed quantity (" + own.filled + ").");
        if (!market) {
            if (!(price > 0)) return fail("Enter a price.");
            if (!t.onTick(price)) return fail("The price must be a multiple of the tick size (" + t.data().tickSize(price) + ").");
            if (price < px.min - 1e-9 || price > px.max + 1e-9)
                return fail("The price must be between " + TradingApi.f2(px.min) + " and " + TradingApi.f2(px.max) + " today.");
        } else if (validTill.equals("6")) {
            return fail("A market order cannot be valid till a date.");
        }
        if (validTill.equals("6")) {
            try {
                LocalDate d = LocalDate.parse(validDate);
                if (d.isBefore(LocalDate.now())) return fail("The validity date is in the past.");
            } catch (DateTimeParseException e) {
                return fail("Enter the validity date.");
            }
        }
        if (disclosed < 0 || disclosed > qty) return fail("The disclosed quantity must not exceed the quantity.");

        long open = qty - (update ? own.filled : 0);
        double ref = market ? px.marketPrice(buy) : price;
        double amount = open * ref, fees = fees(amount), vat = vat(amount);
        double total = buy ? amount + fees + vat : amount - fees - vat;
        if (buy) {
            double power = purchasePower(p) + (update ? reserve(own) : 0);
            if (amount + fees + vat > power + 1e-6)
                return fail("The order total (" + TradingApi.f2(amount + fees + vat) + ") is more than the purchase power ("
                        + TradingApi.f2(power) + ").");
        } else {
            long free = freeQuantity(p, px.ticker) + (update ? own.remaining() : 0);
            if (open > free) return fail("The quantity is more than the free quantity (" + free + ").");
        }

        if (!confirm) {
            JsonObject o = new JsonObject();
            o.addProperty("amount", TradingApi.f2(amount));
            o.addProperty("fees", TradingApi.f2(fees));
            o.addProperty("vatamountequ", TradingApi.f2(vat));
            o.addProperty("total", TradingApi.f2(total));
            String warning = "null";
            if (!market && px.last > 0 && Math.abs(price - px.last) / px.last > 0.05)
                warning = "The price differs from the last price (" + TradingApi.f2(px.last) + ") by more than 5%.";
            o.addProperty("warningMessage", warning);
            JsonArray result = new JsonArray();
            result.add(o);
            return ok(result);
        }

        Order o;
        if (update) {
            o = own;
            Action act = action(o, "2", "N");
            Pending pd = new Pending(false, System.currentTimeMillis(), act);
            pd.qty = o.qty;
            pd.price = o.price;
            pd.disclosed = o.disclosed;
            pd.validDate = o.validDate;
            o.pending = pd;
            o.lastAction = "N";
            o.qty = qty;
            o.price = price;
            o.disclosed = disclosed;
            o.validDate = validDate;
            act.qty = qty;
            act.price = price;
        } else {
            o = new Order();
            o.id = nextOrderId++;
            o.portfolio = p;
            o.exchange = r.param("ex");
            o.ticker = px.ticker;
            o.side = side;
            o.exec = exec;
            o.validTill = validTill;
            o.validDate = validDate;
            o.qty = qty;
            o.price = price;
            o.disclosed = disclosed;
            o.placed = LocalDateTime.now();
            p.orders.add(o);
            Action act = action(o, "1", "A");
            act.qty = qty;
            act.price = price;
            match(o, px);
        }
        JsonObject result = new JsonObject();
        result.addProperty("orderid", String.valueOf(o.id));
        return ok(result);
    }

    private Action action(Order o, String type, String status) {
        Action a = new Action();
        a.seq = o.actions.size() + 1;
        a.type = type;
        a.status = status;
        a.validTill = type.equals("6") ? "0" : o.validTill;
        a.exec = o.exec;
        a.at = LocalDateTime.now();
        o.actions.add(a);
        return a;
    }

    private Resp cancel(Req r, Account a) {
        Portfolio p = a.portfolio(r.param("pf"));
        Order o = p == null ? null : p.order(r.param("oid"));
        if (o == null) return fail("Unknown order.");
        if (!o.live()) return fail("This order can no longer be cancelled.");
        if (o.pending != null) return fail("A change of this order is still being sent.");
        Action act = action(o, "4", "N");
        act.qty = o.remaining();
        act.price = o.price;
        o.pending = new Pending(true, System.currentTimeMillis(), act);
        o.lastAction = "N";
        return ok(new JsonObject());
    }

    /** Undoes the unsent change: type "2" a cancellation, "1" a modification. */
    private Resp revert(Req r, Account a) {
        Portfolio p = a.portfolio(r.param("pf"));
        Order o = p == null ? null : p.order(r.param("oid"));
        if (o == null) return fail("Unknown order.");
        Pending pd = o.pending;
        if (pd == null) return fail("The last change has already been sent to the exchange.");
        if (pd.cancel != "2".equals(r.param("type"))) return fail("The last change of this order is not a " + (pd.cancel ? "modification." : "cancellation."));
        if (!pd.cancel) {
            o.qty = pd.qty;
            o.price = pd.price;
            o.disclosed = pd.disclosed;
            o.validDate = pd.validDate;
        }
        pd.action.status = "V";
        o.pending = null;
        o.lastAction = "A";
        return ok(new JsonObject());
    }

    private Resp details(Req r, Account a) {
        Portfolio p = a.portfolio(r.param("pf"));
        Order o = p == null ? null : p.order(r.param("oid"));
        if (o == null) return fail("Unknown order.");
        double ref = refPrice(o);
        double deal = o.qty * ref;
        boolean filled = o.filled > 0;
        double net = o.buy() ? o.dealValue + o.fees + o.vat : o.dealValue - o.fees - o.vat;
        JsonObject j = new JsonObject();
        j.addProperty("date", o.placed.format(DETAILS_DATE));
        j.addProperty("cashaccountname", p.name);
        j.addProperty("userid", a.user);
        j.addProperty("exchangecode", o.exchange);
        j.addProperty("symbol", o.ticker);
        j.addProperty("orderside", o.side);
        j.addProperty("executiontype", o.exec);
        j.addProperty("requestedprice", TradingApi.f2(o.price));
        j.addProperty("stopprice", "0.00");
        j.addProperty("quantity", String.valueOf(o.qty));
        j.addProperty("filltype", o.validTill.equals("2") ? "FOK" : o.validTill.equals("3") ? "FAK" : "Normal");
        j.addProperty("minquantity", "null");
        j.addProperty("validtill", o.validTill);
        j.addProperty("validtilldate", o.validDate);
        j.addProperty("disclosequantity", String.valueOf(o.disclosed));
        j.addProperty("estimatedfees", DataStore.round(fees(deal), 2));
        j.addProperty("dealamount", DataStore.round(deal, 2));
        j.addProperty("blockedamount", DataStore.round(reserve(o), 2));
        j.addProperty("orderstatus", o.status);
        j.addProperty("filledquantity", String.valueOf(o.filled));
        j.addProperty("remainedquantity", String.valueOf(o.live() ? o.remaining() : 0));
        j.addProperty("averageprice", TradingApi.f2(averagePrice(o)));
        j.addProperty("executedamount", TradingApi.f2(o.dealValue));
        j.addProperty("collectedfees", filled ? TradingApi.f2(o.fees) : "null");
        j.addProperty("netamount", filled ? TradingApi.f2(net) : "null");
        j.addProperty("netamountaccountcurrency", filled ? TradingApi.f2(net) : "null");
        j.addProperty("vatamount", TradingApi.f2(vat(deal)));
        j.addProperty("vatamountequ", TradingApi.f2(vat(deal)));
        j.addProperty("execvat", TradingApi.f2(o.vat));
        j.addProperty("execvatequ", TradingApi.f2(o.vat));
        j.addProperty("vatidno", VAT_ID);
        JsonArray actions = new JsonArray();
        for (Action act : o.actions) {
            JsonObject x = new JsonObject();
            x.addProperty("sequencenumber", String.valueOf(act.seq));
            x.addProperty("actiondate", act.at.format(DETAILS_DATE));
            x.addProperty("actiontype", act.type);
            x.addProperty("validtill", act.validTill);
            x.addProperty("dealquantity", String.valueOf(act.qty));
            x.addProperty("price", TradingApi.f2(act.price));
            x.addProperty("fees", TradingApi.f2(act.fees));
            x.addProperty("netdealamount", TradingApi.f2(act.net));
            x.addProperty("actionstatus", act.status);
            x.addProperty("lastupdated", act.at.format(ACTION_STAMP));
            x.addProperty("orderside", act.exec);
            x.addProperty("rejectioncode", "0");
            x.addProperty("vat", TradingApi.f2(act.vat));
            x.addProperty("vatequ", TradingApi.f2(act.vat));
            actions.add(x);
        }
        JsonObject o2 = new JsonObject();
        o2.addProperty("responsecode", "0");
        o2.add("result", j);
        o2.add("Actions", actions);
        return Resp.json(o2);
    }

    /** Largest quantity the amount (or, for "0", the purchase power) buys at the price, fees and VAT included. */
    private Resp calculator(Req r, Account a) {
        Portfolio p = a.portfolio(r.param("pf"));
        if (p == null) return fail("Unknown portfolio.");
        Px px = t.px(r.param("symbol"));
        if (px == null) return fail("Unknown symbol.");
        double price = TradingApi.num(r.param("price"));
        if (!(price > 0)) price = px.marketPrice(true);
        double amount = TradingApi.num(r.param("amount"));
        if (!(amount > 0)) amount = purchasePower(p);
        long qty = Math.max(0, (long) Math.floor(amount / (price * (1 + FEE_RATE * (1 + VAT_RATE))) + 1e-9));
        double value = qty * price;
        JsonObject result = new JsonObject();
        result.addProperty("EstimatedAmtinInstrumentCcy", TradingApi.f2(value));
        result.addProperty("EstimatedFeeInInstrumentCcy", TradingApi.f2(fees(value) + vat(value)));
        result.addProperty("EstimatedOrderQty", String.valueOf(qty));
        return ok(result);
    }

    // ------------------------------------------------------------------ the exchange side

    /** Sends due changes, expires and fills orders (each simulation step, and before each answer). */
    synchronized void match() {
        settle();
    }

    private void settle() {
        long now = System.currentTimeMillis();
        LocalDate today = LocalDate.now();
        for (Account a : accounts.values()) {
            for (Portfolio p : a.portfolios) {
                for (Order o : p.orders) {
                    if (o.pending != null && now - o.pending.at >= HOLD_MS) send(o);
                    if (!o.live() || o.pending != null) continue;
                    if (expired(o, today)) {
                        o.status = o.filled > 0 ? "24" : "22";
                        continue;
                    }
                    Px px = t.px(o.ticker);
                    if (px != null) match(o, px);
                }
            }
        }
    }

    private void send(Order o) {
        Pending pd = o.pending;
        o.pending = null;
        o.lastAction = "A";
        pd.action.status = "A";
        pd.action.at = LocalDateTime.now();
        if (pd.cancel) o.status = o.filled > 0 ? "23" : "11";
    }

    private static boolean expired(Order o, LocalDate today) {
        if (o.validTill.equals("6")) {
            try {
                return today.isAfter(LocalDate.parse(o.validDate));
            } catch (DateTimeParseException e) {
                return false;
            }
        }
        return o.placed.toLocalDate().isBefore(today);
    }

    /**
     * Fills what the book allows at the ask (buy) or bid (sell) when the order's limit reaches it.
     * Fill-or-kill ("2") and fill-and-kill ("3") orders are cancelled in what they cannot fill at once.
     */
    private void match(Order o, Px px) {
        boolean fok = o.validTill.equals("2"), fak = o.validTill.equals("3");
        double price = px.marketPrice(o.buy());
        boolean crosses = px.open && price > 0 && (o.market() || (o.buy() ? price <= o.price + 1e-9 : price >= o.price - 1e-9));
        long volume = px.volume(o.buy());
        long q = volume > 0 ? Math.min(o.remaining(), volume) : o.remaining();
        if (!crosses || (fok && q < o.remaining())) {
            if (fok || fak) kill(o);
            return;
        }
        Portfolio p = o.portfolio;
        Holding h = p.holdings.get(o.ticker);
        if (o.buy()) {
            long affordable = (long) Math.floor(p.cash / (price * (1 + FEE_RATE * (1 + VAT_RATE))));
            q = Math.min(q, affordable);
        } else {
            q = Math.min(q, h == null ? 0 : h.qty);
        }
        if (q <= 0) {
            o.status = o.filled > 0 ? "26" : "16";
            return;
        }
        double value = DataStore.round(q * price, 2), fees = DataStore.round(fees(value), 2), vat = DataStore.round(vat(value), 2);
        if (o.buy()) {
            p.cash -= value + fees + vat;
            if (h == null) p.holdings.put(o.ticker, h = new Holding());
            h.qty += q;
            h.cost += value + fees + vat;
        } else {
            p.cash += value - fees - vat;
            h.cost -= h.cost * q / h.qty;
            h.qty -= q;
            if (h.qty == 0) p.holdings.remove(o.ticker);
        }
        o.filled += q;
        o.dealValue += value;
        o.fees += fees;
        o.vat += vat;
        Action act = action(o, "6", "A");
        act.qty = q;
        act.price = price;
        act.fees = fees;
        act.vat = vat;
        act.net = o.buy() ? value + fees + vat : value - fees - vat;
        o.status = o.filled == o.qty ? "12" : "13";
        if (o.live() && (fok || fak)) kill(o);
    }

    private void kill(Order o) {
        Action act = action(o, "4", "A");
        act.qty = o.remaining();
        act.price = o.price;
        o.status = o.filled > 0 ? "23" : "11";
    }

}
