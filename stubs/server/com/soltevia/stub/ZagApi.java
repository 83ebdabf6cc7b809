package com.soltevia.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.soltevia.stub.DataStore.User;
import com.soltevia.stub.TradingApi.Px;

/**
 * The Zag broker: its URL list (vendor.example/m/app/zurls), its PHP-style API under
 * {@link #BASE_URL} (plain-text, XML and JSON answers) and the SolteVia side's user link (ZTCUR).
 *
 * <p>Sign-in: the first sign-in of a user name opens an account with that password and two
 * members (the user and a family sub-account, each with opening cash in AED). Until the user has
 * answered a security question in this run the login answers "0|ASKPIN"; the question's answer is
 * printed on the console (and kept in data store "zag.answers" by user name). The app keeps no
 * session token (calls carry the member id), so a member's data is served once its account has
 * signed in during the run. Orders are "Pending" until the next step sends them to the market
 * ("Active", market order id), then fill whole at the ask (buy) or bid (sell) when their limit
 * reaches it; commission and VAT are charged as the app's calculator computes them.
 */
class ZagApi {

    private static final String HOST = "vendor.example";
    private static final String BASE = "/zag";
    static final String BASE_URL = "https://" + HOST + BASE;
    private static final String API = BASE + "/API";
    private static final String CURRENCY = "AED";
    private static final double[] OPENING_CASH = {250000, 80000};
    private static final String[] QUESTIONS = {
            "What was the name of your first school?",
            "In which city were you born?",
            "What is your favourite dish?"};
    private static final String[] WORDS = {"falcon", "oasis", "harbour", "cedar", "amber", "coral", "dune", "pearl", "saffron", "jasmine"};

    static final class Account {
        final String user, password;
        final String[] answers = new String[QUESTIONS.length];
        final List<Member> members = new ArrayList<>();
        boolean trusted, signedIn;
        String solteViaUser, solteViaPassword;

        Account(String user, String password) {
            this.user = user;
            this.password = password;
        }
    }

    static final class Holding {
        long qty;
        double cost;
    }

    static final class Member {
        final String id, name;
        final Account account;
        double cash;
        final Map<String, Holding> holdings = new LinkedHashMap<>();
        final List<Order> orders = new ArrayList<>();

        Member(String id, String name, Account account, double cash) {
            this.id = id;
            this.name = name;
            this.account = account;
            this.cash = cash;
        }
    }

    static final class Trail {
        final LocalDateTime at = LocalDateTime.now();
        final String action, price, status;
        final long qty;

        Trail(String action, long qty, String price, String status) {
            this.action = action;
            this.qty = qty;
            this.price = price;
            this.status = status;
        }
    }

    static final class Order {
        long id, qty;
        Member member;
        String ticker, expiryId, marketOrderId = "", marketTicketId = "";
        /** Pending, Active, Completed, Cancelled, Expired or Rejected. */
        String state = "Pending";
        boolean buy, market;
        double price, fillPrice, commission, vat;
        int expireDays;
        LocalDateTime placed, submitted;
        final List<Trail> trail = new ArrayList<>();

        boolean open() {
            return state.equals("Pending") || state.equals("Active");
        }

        String priceText() {
            return market ? "Mkt" : TradingApi.f2(price);
        }
    }

    private final TradingApi t;
    private final Map<String, Account> accounts = new LinkedHashMap<>();
    private final Map<String, Member> members = new LinkedHashMap<>();
    private final Map<String, String> answers;
    private final SecureRandom random = new SecureRandom();
    /** The account that signed in last (the app asks for its group without naming it). */
    private Account current;
    /** The account waiting for a security answer, and the question it was asked. */
    private Account askingPin;
    private int question = -1;
    private long nextMember = 51001, nextOrder = 3300001;

    ZagApi(TradingApi t) {
        this.t = t;
        this.answers = t.data().store("zag.answers", ConcurrentHashMap::new);
    }

    void register(StubServer s) {
        s.route("GET", HOST, "/m/app/zurls", r -> {
            JsonObject o = new JsonObject();
            o.addProperty("ZAG_BASE_URL", BASE_URL);
            o.addProperty("ZTCUR", "https://www.markets.example/m/zag/users");
            o.addProperty("ZIL", BASE_URL + "/info");
            return Resp.json(o);
        });
        s.route("GET", HOST, BASE + "/info", r -> TradingApi.page("Trading with Zag",
                "Sign in with your Zag user name and password to trade for yourself and the members of your group."));
        s.route("POST", HOST, API + "/LoginSecureAPI.php", this::login);
        s.route("GET", HOST, API + "/GetRandomSecurityQuestionAPI.php", this::securityQuestion);
        s.route("POST", HOST, API + "/CheckSecurityQuestionAnswerAPI.php", this::checkAnswer);
        s.route("GET", HOST, API + "/AuthorizedGroupMembersAPI.php", this::groupMembers);
        s.route("GET", HOST, API + "/UserBalancesPortfolioAPI3.php", r -> member(r, r.q("userId"), this::balances));
        s.route("GET", HOST, API + "/OrdersListAPI2.php", r -> member(r, r.q("userId"), this::ordersList));
        s.route("GET", HOST, API + "/json/order_history.php", r -> member(r, r.q("userId"), this::orderHistory));
        s.route("POST", HOST, API + "/PlaceOrderAPI.php", r -> member(r, Req.parseQuery(r.body).get("apiUserId"), this::placeOrder));
        s.route("GET", HOST, API + "/ModifyOrderAPI.php", r -> member(r, r.q("userId"), this::modifyOrder));
        s.route("GET", HOST, API + "/ChangeOrderStatusAPI.php", r -> member(r, r.q("userId"), this::cancelOrder));
        s.route("POST", "www.markets.example", "/m/zag/users", this::solteViaUser);
    }

    // ------------------------------------------------------------------ sign-in

    private synchronized Resp login(Req r) {
        Map<String, String> form = Req.parseQuery(r.body);
        String user = form.getOrDefault("username", "").trim(), password = form.getOrDefault("password", "");
        if (user.isEmpty() || password.isEmpty()) return Resp.text("Invalid username or password");
        Account a = accounts.get(user);
        if (a == null) a = open(user, password);
        else if (!a.password.equals(password)) return Resp.text("Invalid username or password");
        if (!a.trusted) {
            askingPin = a;
            question = -1;
            return Resp.text("0|ASKPIN");
        }
        signedIn(a);
        return Resp.text(a.members.get(0).id);
    }

    private Account open(String user, String password) {
        Account a = new Account(user, password);
        for (int i = 0; i < a.answers.length; i++) a.answers[i] = WORDS[random.nextInt(WORDS.length)];
        String own = String.valueOf(nextMember++), family = String.valueOf(nextMember++);
        a.members.add(new Member(own, user.replace(",", " "), a, OPENING_CASH[0]));
        a.members.add(new Member(family, user.replace(",", " ") + " family", a, OPENING_CASH[1]));
        for (Member m : a.members) members.put(m.id, m);
        accounts.put(user, a);
        System.out.println("[stub] Zag: account opened for " + user + " (members " + own + ", " + family + ")");
        return a;
    }

    private void signedIn(Account a) {
        a.signedIn = true;
        current = a;
        askingPin = null;
        question = -1;
    }

    private synchronized Resp securityQuestion(Req r) {
        if (askingPin == null) return Resp.error(403, "no sign-in waiting for a security answer");
        question = random.nextInt(QUESTIONS.length);
        answers.put(askingPin.user, askingPin.answers[question]);
        System.out.println("[stub] Zag security question for " + askingPin.user + ": \"" + QUESTIONS[question]
                + "\" - the answer is: " + askingPin.answers[question]);
        return Resp.text((question + 1) + "," + QUESTIONS[question]);
    }

    private synchronized Resp checkAnswer(Req r) {
        Map<String, String> form = Req.parseQuery(r.body);
        if (askingPin == null || question < 0 || !String.valueOf(question + 1).equals(form.get("questionId"))) return Resp.text("0");
        if (!askingPin.answers[question].equalsIgnoreCase(form.getOrDefault("answer", "").trim())) return Resp.text("0");
        Account a = askingPin;
        a.trusted = true;
        answers.remove(a.user);
        signedIn(a);
        return Resp.text(a.members.get(0).id);
    }

    private synchronized Resp groupMembers(Req r) {
        if (current == null) return Resp.error(403, "Invalid Session");
        StringBuilder b = new StringBuilder();
        for (Member m : current.members) {
            if (b.length() > 0) b.append('\n');
            b.append(m.id).append(',').append(m.name);
        }
        return Resp.text(b.toString());
    }

    /** ZTCUR: the SolteVia user that goes with a signed-in Zag user, made on first use. */
    private synchronized Resp solteViaUser(Req r) {
        Member m = members.get(str(r.json(), "zu"));
        JsonObject o = new JsonObject();
        if (m == null || !m.account.signedIn || m != m.account.members.get(0)) {
            o.addProperty("success", false);
            return Resp.json(o);
        }
        Account a = m.account;
        if (a.solteViaUser == null) {
            a.solteViaUser = "zag" + m.id;
            a.solteViaPassword = t.data().newToken().substring(0, 12);
            User u = t.data().users.get(a.solteViaUser);
            if (u == null) t.data().addUser(a.solteViaUser, a.solteViaPassword, null, a.user, "AE", null);
            else u.password = a.solteViaPassword;
        }
        o.addProperty("success", true);
        o.addProperty("r1", a.solteViaUser);
        o.addProperty("r2", a.solteViaPassword);
        return Resp.json(o);
    }

    // ------------------------------------------------------------------ member data

    private interface MemberHandler {
        Resp handle(Req r, Member m);
    }

    private synchronized Resp member(Req r, String id, MemberHandler h) {
        Member m = id == null ? null : members.get(id);
        if (m == null || !m.account.signedIn) return Resp.error(403, "Invalid Session");
        settle();
        return h.handle(r, m);
    }

    private Resp balances(Req r, Member m) {
        double reserved = 0;
        for (Order o : m.orders) reserved += reserve(o);
        double available = m.cash - reserved;
        StringBuilder x = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<UserBalancesPortfolio userId=\"")
                .append(m.id).append("\">\n<Balances>\n");
        x.append("<Balance currencySymbol=\"").append(CURRENCY).append("\" precision=\"2\" cashBalance=\"").append(TradingApi.f2(m.cash))
                .append("\" availableForTrading=\"").append(TradingApi.f2(available))
                .append("\" availableForWithdrawal=\"").append(TradingApi.f2(Math.max(0, available)))
                .append("\" reserved=\"").append(TradingApi.f2(reserved))
                .append("\" currencyDesc=\"UAE Dirham\" suspendedCurrency=\"0\"/>\n</Balances>\n<Positions>\n");
        double totalCost = 0, totalValue = 0;
        for (Map.Entry<String, Holding> e : m.holdings.entrySet()) {
            Holding h = e.getValue();
            Px px = t.px(e.getKey());
            double last = px == null ? 0 : px.last, value = last * h.qty, avg = h.cost / h.qty, pl = value - h.cost;
            double delta = px == null ? 0 : px.last - px.pclose;
            totalCost += h.cost;
            totalValue += value;
            x.append("<position symbol=\"").append(esc(e.getKey())).append("\" marketSymbol=\"").append(t.marketAbb())
                    .append("\" feedMarketSymbol=\"").append(t.marketAbb())
                    .append("\" DescriptionEN=\"").append(esc(px == null ? e.getKey() : px.name))
                    .append("\" DescriptionAR=\"").append(esc(px == null ? e.getKey() : px.name))
                    .append("\" securityType=\"Equity\" securityTypeId=\"1\" subUserId=\"0\" currencySymbol=\"").append(CURRENCY)
                    .append("\" priceDecimal=\"2\" contractSize=\"1\" quantity=\"").append(h.qty)
                    .append("\" available=\"").append(available(m, e.getKey()))
                    .append("\" reserved=\"").append(h.qty - available(m, e.getKey()))
                    .append("\" averageCost=\"").append(TradingApi.f2(avg))
                    .append("\" bep=\"").append(TradingApi.f2(avg))
                    .append("\" totalCost=\"").append(TradingApi.f2(h.cost))
                    .append("\" lastPrice=\"").append(TradingApi.f2(last))
                    .append("\" lastBid=\"").append(TradingApi.f2(px == null ? 0 : px.bid))
                    .append("\" lastAsk=\"").append(TradingApi.f2(px == null ? 0 : px.ask))
                    .append("\" lastDelta=\"").append(TradingApi.f2(delta))
                    .append("\" deltaPercent=\"").append(TradingApi.f2(px == null || px.pclose == 0 ? 0 : 100 * delta / px.pclose))
                    .append("\" totalMarketValue=\"").append(TradingApi.f2(value))
                    .append("\" UnrealizedPL=\"").append(TradingApi.f2(pl))
                    .append("\" UnrealizedPLPercent=\"").append(TradingApi.f2(h.cost == 0 ? 0 : 100 * pl / h.cost))
                    .append("\"/>\n");
        }
        x.append("</Positions>\n<TotalRow TotalCost=\"").append(TradingApi.f2(totalCost))
                .append("\" TotalMarketValue=\"").append(TradingApi.f2(totalValue))
                .append("\" TotalGainLoss=\"").append(TradingApi.f2(totalValue - totalCost))
                .append("\" CurrencySymbol=\"").append(CURRENCY).append("\"/>\n");
        x.append("<EquityRow CurrencySymbol=\"").append(CURRENCY).append("\" MarginRatio=\"0.00\" EquityValue=\"")
                .append(TradingApi.f2(m.cash + totalValue)).append("\"/>\n</UserBalancesPortfolio>\n");
        return new Resp(200, "text/xml; charset=utf-8", x.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    private Resp ordersList(Req r, Member m) {
        LocalDate from = date(r, "start"), to = date(r, "end");
        boolean allPending = "true".equals(r.q("allPending"));
        StringBuilder x = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Orders userId=\"").append(m.id).append("\">\n");
        for (int i = m.orders.size() - 1; i >= 0; i--) {
            Order o = m.orders.get(i);
            LocalDate d = o.placed.toLocalDate();
            boolean inRange = (from == null || !d.isBefore(from)) && (to == null || !d.isAfter(to));
            String flag = o.open() ? "pending" : o.state.toLowerCase();
            if (!((inRange && "true".equals(r.q(flag))) || (allPending && o.open()))) continue;
            x.append("<Order date=\"").append(o.placed.format(TradingApi.STAMP))
                    .append("\" orderId=\"").append(o.id)
                    .append("\" buySell=\"").append(o.buy ? "1" : "-1")
                    .append("\" quantity=\"").append(o.qty)
                    .append("\" overallQuantity=\"").append(o.qty)
                    .append("\" symbol=\"").append(esc(o.ticker))
                    .append("\" marketSymbol=\"").append(t.marketAbb())
                    .append("\" marketOrderId=\"").append(o.marketOrderId)
                    .append("\" marketTicketId=\"").append(o.marketTicketId)
                    .append("\" completed=\"").append(flag(o, "Completed"))
                    .append("\" expired=\"").append(flag(o, "Expired"))
                    .append("\" rejected=\"").append(flag(o, "Rejected"))
                    .append("\" cancelled=\"").append(flag(o, "Cancelled"))
                    .append("\" suspended=\"0\" cancel=\"").append(o.open() ? "1" : "0")
                    .append("\" resubmit=\"").append(o.open() ? "0" : "1")
                    .append("\" expiryId=\"").append(o.expiryId)
                    .append("\" expireDays=\"").append(o.expireDays)
                    .append("\" price=\"").append(o.priceText())
                    .append("\"/>\n");
        }
        x.append("</Orders>\n");
        return new Resp(200, "text/xml; charset=utf-8", x.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    private static String flag(Order o, String state) {
        return o.state.equals(state) ? "1" : "0";
    }

    private static LocalDate date(Req r, String prefix) {
        try {
            return LocalDate.of(Integer.parseInt(r.q(prefix + "Year")), Integer.parseInt(r.q(prefix + "Month")),
                    Integer.parseInt(r.q(prefix + "Day")));
        } catch (RuntimeException e) {
            return null;
        }
    }

    private Resp orderHistory(Req r, Member m) {
        Order o = order(m, r.q("order_id"));
        if (o == null) return Resp.error(404, "no such order");
        JsonObject info = new JsonObject();
        info.addProperty("order_id", o.id);
        info.addProperty("order_type", (o.buy ? "Buy" : "Sell") + (o.market ? " Market" : " Limit"));
        info.addProperty("market_order_id", o.marketOrderId);
        info.addProperty("user_name", m.account.members.get(0).name);
        info.addProperty("sub_user-name", m.name);
        info.addProperty("symbol", o.ticker);
        info.addProperty("market", t.marketAbb());
        info.addProperty("original_quantity", o.qty);
        info.addProperty("placed_or_Last_modified_limit", o.priceText());
        info.addProperty("special_instruction", "None");
        info.addProperty("placed_date", o.placed.format(TradingApi.STAMP));
        info.addProperty("submit_date", o.submitted == null ? "" : o.submitted.format(TradingApi.STAMP));
        info.addProperty("order_status", o.state);
        info.addProperty("total_commission", TradingApi.f2(o.commission + o.vat));
        JsonObject expiry = new JsonObject();
        expiry.addProperty("desc", expiryName(o.expiryId));
        expiry.addProperty("expiry_days", String.valueOf(o.expiryId.equals("6") ? o.expireDays : 0));
        expiry.addProperty("expiry_gtt", o.expiryId.equals("6") ? o.placed.toLocalDate().plusDays(o.expireDays).toString() : "");
        info.add("order_expiry", expiry);

        JsonObject fills = new JsonObject();
        boolean filled = o.state.equals("Completed");
        fills.addProperty("total_qty", filled ? o.qty : 0);
        fills.addProperty("avg_Price", TradingApi.f2(filled ? o.fillPrice : 0));
        JsonArray items = new JsonArray();
        if (filled) {
            JsonObject item = new JsonObject();
            item.addProperty("order_extension", "1");
            item.addProperty("market_ticket_id", o.marketTicketId);
            item.addProperty("quantity", String.valueOf(o.qty));
            item.addProperty("price", TradingApi.f2(o.fillPrice));
            items.add(item);
        }
        fills.add("items", items);

        JsonArray trail = new JsonArray();
        for (Trail tr : o.trail) {
            JsonObject j = new JsonObject();
            j.addProperty("date", tr.at.format(TradingApi.STAMP));
            j.addProperty("action", tr.action);
            j.addProperty("quantity", String.valueOf(tr.qty));
            j.addProperty("price", tr.price);
            j.addProperty("status", tr.status);
            trail.add(j);
        }
        JsonObject d = new JsonObject();
        d.add("order_information", info);
        d.add("fill_details", fills);
        d.add("order_trail", trail);
        JsonObject root = new JsonObject();
        root.add("data", d);
        return Resp.json(root);
    }

    private static String expiryName(String id) {
        switch (id) {
            case "1":
                return "Good Till Cancel";
            case "2":
                return "At The Opening";
            case "3":
                return "Immediate Or Cancel";
            case "4":
                return "Fill Or Kill";
            case "6":
                return "Good Till Date";
            default:
                return "Day";
        }
    }

    // ------------------------------------------------------------------ orders

    private static JsonObject placed(String id, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("orderId", id);
        o.addProperty("message", message);
        return o;
    }

    private Resp placeOrder(Req r, Member m) {
        Map<String, String> f = Req.parseQuery(r.body);
        String symbol = f.getOrDefault("apiTickerSymbol", "");
        int at = symbol.indexOf('@');
        if (at < 0 || !symbol.substring(at + 1).equals(t.marketAbb())) return Resp.json(placed("0", "Unknown symbol " + symbol + "."));
        Order o = new Order();
        o.member = m;
        o.ticker = symbol.substring(0, at);
        o.buy = "1".equals(f.get("apiOrderType"));
        o.market = "1".equals(f.get("apiMarketValue"));
        o.expiryId = f.getOrDefault("apiExpiryId", "0");
        String error = apply(o, null, f.get("apiQuantity"), f.get("apiPrice"), f.get("apiExpiryDays"));
        if (error != null) return Resp.json(placed("0", error));
        o.id = nextOrder++;
        o.placed = LocalDateTime.now();
        o.trail.add(new Trail("Placed", o.qty, o.priceText(), o.state));
        m.orders.add(o);
        return Resp.json(placed(String.valueOf(o.id), "Your order " + o.id + " has been placed."));
    }

    private Resp modifyOrder(Req r, Member m) {
        Order o = order(m, r.q("orderId"));
        if (o == null) return Resp.text("Error: no such order");
        if (!o.open()) return Resp.text("Error: the order is " + o.state.toLowerCase() + " and can no longer be modified");
        Order changed = new Order();
        changed.member = m;
        changed.ticker = o.ticker;
        changed.buy = o.buy;
        changed.market = "1".equals(r.q("newMarketValue"));
        changed.expiryId = r.q("newExpiry") == null ? o.expiryId : r.q("newExpiry");
        String error = apply(changed, o, r.q("newQuantity"), r.q("newPrice"), r.q("newGtd"));
        if (error != null) return Resp.text("Error: " + error);
        o.qty = changed.qty;
        o.price = changed.price;
        o.market = changed.market;
        o.expiryId = changed.expiryId;
        o.expireDays = changed.expireDays;
        o.trail.add(new Trail("Modified", o.qty, o.priceText(), o.state));
        return Resp.text("Success: order " + o.id + " modified");
    }

    private Resp cancelOrder(Req r, Member m) {
        Order o = order(m, r.q("orderId"));
        if (o == null) return Resp.error(404, "no such order");
        if (!o.open()) return new Resp(400, "text/plain; charset=utf-8",
                ("Error: the order is " + o.state.toLowerCase()).getBytes(java.nio.charset.StandardCharsets.UTF_8));
        close(o, "Cancelled", "Cancelled");
        return Resp.text("Success");
    }

    /**
     * Checks and sets quantity, price and days of a new or changed order; the error text or null.
     * A buy's total with commission and VAT must fit the purchase power, a sell the free quantity
     * (for a change, counting what the order itself holds).
     */
    private String apply(Order o, Order own, String quantity, String price, String days) {
        Px px = t.px(o.ticker);
        if (px == null) return "Unknown symbol " + o.ticker + ".";
        double q = TradingApi.num(quantity);
        if (!(q >= 1) || q != Math.floor(q)) return "Enter a whole quantity of at least one share.";
        o.qty = (long) q;
        if (!o.market) {
            double p = TradingApi.num(price);
            if (!(p > 0)) return "Enter a price.";
            if (!t.onTick(p)) return "The price must be a multiple of the tick size (" + t.data().tickSize(p) + ").";
            if (p < px.min - 1e-9 || p > px.max + 1e-9)
                return "The price must be between " + TradingApi.f2(px.min) + " and " + TradingApi.f2(px.max) + " today.";
            o.price = p;
        }
        switch (o.expiryId) {
            case "6":
                double d = TradingApi.num(days);
                if (!(d >= 1) || d > 90) return "Choose between 1 and 90 days.";
                o.expireDays = (int) d;
                break;
            case "0": case "1": case "2": case "3": case "4":
                o.expireDays = 0;
                break;
            default:
                return "Unknown validity " + o.expiryId + ".";
        }
        Member m = o.member;
        if (o.buy) {
            double need = reserve(o), power = m.cash;
            for (Order x : m.orders) if (x != own) power -= reserve(x);
            if (need > power + 1e-6)
                return "The order total (" + TradingApi.f2(need) + " " + CURRENCY + ") is more than the purchase power ("
                        + TradingApi.f2(power) + " " + CURRENCY + ").";
        } else {
            long free = available(m, o.ticker) + (own != null ? own.qty : 0);
            if (o.qty > free) return "The quantity is more than the available quantity (" + free + ").";
        }
        return null;
    }

    private Order order(Member m, String id) {
        for (Order o : m.orders) if (String.valueOf(o.id).equals(id)) return o;
        return null;
    }

    // ------------------------------------------------------------------ arithmetic

    /** The app's calculator: commission max(75, 0.275% + 10), VAT max(5% of (10 + 0.225%), 3.5). */
    static double commission(double value) {
        return value <= 0 ? 0 : Math.max(75, 0.00275 * value + 10);
    }

    static double vat(double value) {
        return value <= 0 ? 0 : Math.max((10 + 0.00225 * value) * 0.05, 3.5);
    }

    /** Cash an open buy holds back. */
    private double reserve(Order o) {
        if (!o.buy || !o.open()) return 0;
        Px px = t.px(o.ticker);
        double value = o.qty * (o.market ? (px == null ? 0 : px.marketPrice(true)) : o.price);
        return value + commission(value) + vat(value);
    }

    private long available(Member m, String ticker) {
        Holding h = m.holdings.get(ticker);
        long free = h == null ? 0 : h.qty;
        for (Order o : m.orders) if (!o.buy && o.open() && o.ticker.equals(ticker)) free -= o.qty;
        return Math.max(0, free);
    }

    // ------------------------------------------------------------------ the market side

    synchronized void match() {
        settle();
    }

    /** Sends pending orders, then expires, cancels (IOC/FOK) or fills active ones. */
    private void settle() {
        LocalDate today = LocalDate.now();
        for (Member m : members.values()) {
            for (Order o : m.orders) {
                if (o.state.equals("Pending")) {
                    o.state = "Active";
                    o.submitted = LocalDateTime.now();
                    o.marketOrderId = "M" + o.id;
                    o.trail.add(new Trail("Sent to market", o.qty, o.priceText(), o.state));
                    continue;
                }
                if (!o.state.equals("Active")) continue;
                LocalDate placed = o.placed.toLocalDate();
                boolean expired = o.expiryId.equals("6") ? today.isAfter(placed.plusDays(o.expireDays))
                        : !o.expiryId.equals("1") && placed.isBefore(today);
                if (expired) {
                    close(o, "Expired", "Expired");
                    continue;
                }
                Px px = t.px(o.ticker);
                if (px != null) fill(o, px);
            }
        }
    }

    private void fill(Order o, Px px) {
        double price = px.marketPrice(o.buy);
        boolean crosses = px.open && price > 0 && (o.market || (o.buy ? price <= o.price + 1e-9 : price >= o.price - 1e-9));
        long volume = px.volume(o.buy);
        boolean immediate = o.expiryId.equals("3") || o.expiryId.equals("4");
        if (!crosses || (o.expiryId.equals("4") && volume > 0 && volume < o.qty)) {
            if (immediate) close(o, "Cancelled", "Cancelled (not filled at once)");
            return;
        }
        Member m = o.member;
        Holding h = m.holdings.get(o.ticker);
        double value = DataStore.round(o.qty * price, 2), commission = DataStore.round(commission(value), 2), vat = DataStore.round(vat(value), 2);
        if (o.buy ? m.cash < value + commission + vat : h == null || h.qty < o.qty) {
            close(o, "Rejected", o.buy ? "Rejected (insufficient funds)" : "Rejected (insufficient shares)");
            return;
        }
        if (o.buy) {
            m.cash -= value + commission + vat;
            if (h == null) m.holdings.put(o.ticker, h = new Holding());
            h.qty += o.qty;
            h.cost += value + commission + vat;
        } else {
            m.cash += value - commission - vat;
            h.cost -= h.cost * o.qty / h.qty;
            h.qty -= o.qty;
            if (h.qty == 0) m.holdings.remove(o.ticker);
        }
        o.fillPrice = price;
        o.commission = commission;
        o.vat = vat;
        o.marketTicketId = "T" + o.id;
        o.state = "Completed";
        o.trail.add(new Trail("Filled", o.qty, TradingApi.f2(price), o.state));
    }

    private void close(Order o, String state, String action) {
        o.state = state;
        o.trail.add(new Trail(action, o.qty, o.priceText(), state));
    }

    // ------------------------------------------------------------------ helpers

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }
}
