package com.soltevia.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;
import java.util.function.Supplier;

/**
 * The stub's data: the markets (the default one first), each with its sectors and companies and
 * their price history (stubs/data), a simulated trading session per market computed from that
 * history, and what the app sends during the run (users, verifications, watch lists, workspaces,
 * logs). Other parts keep their own run data in {@link #store(String, Supplier)}.
 */
public class DataStore {

    public static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("HH:mm:ss");

    // ---------------------------------------------------------------- model

    public static class Market {
        public String id, name, abb, shortName, generalIndex, start, hours, depthByPrice, depthByOrder;
        public double indexBase, limitPercent;
        public volatile String status;
        public final List<Instrument> companies = new ArrayList<>();
        public final List<Instrument> categories = new ArrayList<>();
        public final Map<String, Instrument> byTicker = new LinkedHashMap<>();
        public final List<Alert> alerts = new CopyOnWriteArrayList<>();
        /** The general index. */
        public Instrument index;
        Random random;
        /** The day the session trades on; a new day opens a new session. */
        LocalDate sessionDate;
    }

    public static class Bar {
        public final String date;
        public final double open, high, low, close;
        public final long volume;

        public Bar(String date, double open, double high, double low, double close, long volume) {
            this.date = date;
            this.open = open;
            this.high = high;
            this.low = low;
            this.close = close;
            this.volume = volume;
        }
    }

    public static class Trade {
        public final long seq;
        public final String symbol, time, side;
        public final double price;
        public final long volume;

        Trade(long seq, String symbol, String time, double price, long volume, String side) {
            this.seq = seq;
            this.symbol = symbol;
            this.time = time;
            this.price = price;
            this.volume = volume;
            this.side = side;
        }
    }

    public static class Alert {
        public final long seq;
        public final String time, symbol, type, ev;

        Alert(long seq, String time, String symbol, String type, String ev) {
            this.seq = seq;
            this.time = time;
            this.symbol = symbol;
            this.type = type;
            this.ev = ev;
        }
    }

    /** The day's running figures of one instrument. */
    public static class Quote {
        public double pclose, open, last, high, low, value, inflowValue, outflowValue, bid, ask, gclose;
        public long volume, trades, inflowVolume, outflowVolume, inflowOrders, outflowOrders, lastVolume,
                maxLastVolume, bidVolume, askVolume, gvolume;
        public String time = "00:00:00", direction = "=";
    }

    /** A company or a category (sector or general index). */
    public static class Instrument {
        public String ticker, name, categoryId, companyId, tags = "";
        public Market market;
        public boolean category, general;
        public long issuedShares, floatShares;
        public double eps, bookValue;
        public final List<Bar> history = new ArrayList<>();
        public Quote quote = new Quote();
        public final List<Trade> trades = new CopyOnWriteArrayList<>();
        /** Today's one-minute bars, keyed "HH:mm". */
        public final Map<String, double[]> minuteBars = Collections.synchronizedMap(new LinkedHashMap<>());
        /** Members of a category. */
        public final List<Instrument> members = new ArrayList<>();
        Instrument sector;
        /** Sum of issued shares x first history close over the members (index divisor). */
        double divisor;

        public String symbol(String abb) {
            return ticker + "." + abb;
        }
    }

    public static class User {
        public String username, password, email, fullName, country, mobile;
        public volatile boolean subscribed;
        public String subscriptionEnd;
    }

    /** A pending SMS verification: token handed to the app, code sent to the phone. */
    public static class Verification {
        public final String token, mobile, code, purpose;
        public volatile boolean verified;

        Verification(String token, String mobile, String code, String purpose) {
            this.token = token;
            this.mobile = mobile;
            this.code = code;
            this.purpose = purpose;
        }
    }

    /** What one simulation step of a market changed. */
    public static class Step {
        public Market market;
        public final Set<Instrument> changed = new HashSet<>();
        public final List<Trade> trades = new ArrayList<>();
        public final List<Alert> alerts = new ArrayList<>();
    }

    // ---------------------------------------------------------------- state

    public final Path dir;
    /** Every market, the default one first. */
    public final List<Market> markets = new ArrayList<>();
    /** The default market, with its companies, categories and alerts below. */
    public final Market market = new Market();
    public final List<Instrument> companies = market.companies;
    public final List<Instrument> categories = market.categories;
    public final Map<String, Instrument> byTicker = market.byTicker;
    /** Companies of every market. */
    public final Map<String, Instrument> byCompanyId = new LinkedHashMap<>();
    public Instrument generalIndex;
    public JsonArray tickSizes, alarms, filters;
    public JsonObject about;
    public int subscriptionDays;

    public final Map<String, User> users = new ConcurrentHashMap<>();
    private final Map<String, String> tokens = new ConcurrentHashMap<>();
    private final Map<String, Verification> verifications = new ConcurrentHashMap<>();
    private final Map<String, String> lastSmsCodes = new ConcurrentHashMap<>();
    private final Map<String, String> guidTags = new ConcurrentHashMap<>();
    private final Map<String, Map<String, JsonObject>> watchLists = new ConcurrentHashMap<>();
    private final Map<String, Map<String, JsonObject>> workspaces = new ConcurrentHashMap<>();
    public final List<String> trackingLog = new CopyOnWriteArrayList<>();
    public final List<JsonObject> errorLog = new CopyOnWriteArrayList<>();
    public final List<Alert> alerts = market.alerts;
    private final Map<String, Object> partStores = new ConcurrentHashMap<>();
    private final List<Consumer<Step>> listeners = new CopyOnWriteArrayList<>();
    private final Set<Consumer<Step>> everyMarket = ConcurrentHashMap.newKeySet();

    private final Random random = new Random(20261217L);
    private final SecureRandom tokenRandom = new SecureRandom();
    private long seq;

    // ---------------------------------------------------------------- loading

    public DataStore(Path dir) throws IOException {
        this.dir = dir;
        JsonObject root = readJson("market.json");
        market.random = random;
        loadMarket(market, root);
        for (JsonElement e : root.getAsJsonArray("other_markets")) {
            Market m = new Market();
            m.random = new Random(20261217L + markets.size()); // the default market keeps its own sequence
            loadMarket(m, e.getAsJsonObject());
        }
        generalIndex = market.index;
        tickSizes = root.getAsJsonArray("tick_sizes");
        alarms = root.getAsJsonArray("alarms");
        filters = root.getAsJsonArray("filters");
        about = root.getAsJsonObject("about");
        subscriptionDays = root.get("subscription_days").getAsInt();

        List<String[]> rows = new ArrayList<>();
        LocalDate lastDay = LocalDate.MIN;
        for (String line : Files.readAllLines(dir.resolve("history.csv"), StandardCharsets.UTF_8)) {
            if (line.isEmpty() || line.startsWith("ticker")) continue;
            String[] f = line.split(",");
            rows.add(f);
            LocalDate day = LocalDate.parse(f[1]);
            if (day.isAfter(lastDay)) lastDay = day;
        }
        // the history ends yesterday, whatever day the server starts on
        long shift = ChronoUnit.DAYS.between(lastDay, LocalDate.now().minusDays(1));
        for (String[] f : rows) {
            Instrument i = null;
            for (Market m : markets) if (i == null) i = m.byTicker.get(f[0]);
            if (i == null) continue;
            i.history.add(new Bar(LocalDate.parse(f[1]).plusDays(shift).toString(), Double.parseDouble(f[2]), Double.parseDouble(f[3]),
                    Double.parseDouble(f[4]), Double.parseDouble(f[5]), Long.parseLong(f[6])));
        }
        for (Market m : markets) {
            for (Instrument cat : m.categories) {
                for (Instrument c : cat.members) cat.divisor += c.issuedShares * c.history.get(0).close;
                computeCategoryHistory(cat);
            }
        }

        JsonObject u = readJson("users.json");
        for (JsonElement e : u.getAsJsonArray("users")) {
            JsonObject o = e.getAsJsonObject();
            addUser(o.get("username").getAsString(), o.get("password").getAsString(), o.get("email").getAsString(),
                    o.get("full-name").getAsString(), o.get("country").getAsString(), o.get("mobile").getAsString());
        }
        for (Market m : markets) openSession(m);
    }

    /** A market of market.json: "market" (its fields), its "categories" and "companies". */
    private void loadMarket(Market market, JsonObject root) {
        JsonObject m = root.getAsJsonObject("market");
        market.id = m.get("MARKET_ID").getAsString();
        market.name = m.get("NAME").getAsString();
        market.abb = m.get("ABB").getAsString();
        market.shortName = m.get("SHORT_NAME").getAsString();
        market.generalIndex = m.get("GENERAL_INDEX").getAsString();
        market.start = m.getAsJsonObject("TIME_SHEET").get("START").getAsString();
        market.hours = m.getAsJsonObject("TIME_SHEET").get("HOURS").getAsString();
        market.depthByPrice = m.get("MARKET_DEPTH_BY_PRICE_TYPE").getAsString();
        market.depthByOrder = m.get("MARKET_DEPTH_BY_ORDER_TYPE").getAsString();
        market.indexBase = m.get("INDEX_BASE").getAsDouble();
        market.limitPercent = m.get("LIMIT_PERCENT").getAsDouble();
        market.status = m.get("STATUS").getAsString();

        for (JsonElement e : root.getAsJsonArray("categories")) {
            JsonObject c = e.getAsJsonObject();
            Instrument i = new Instrument();
            i.market = market;
            i.ticker = c.get("TICKER").getAsString();
            i.name = c.get("NAME").getAsString();
            i.categoryId = c.get("CATEGORY_ID").getAsString();
            i.companyId = i.categoryId;
            i.category = true;
            i.general = c.has("GENERAL") && c.get("GENERAL").getAsBoolean();
            market.categories.add(i);
            market.byTicker.put(i.ticker, i);
            if (i.general) market.index = i;
        }
        for (JsonElement e : root.getAsJsonArray("companies")) {
            JsonObject c = e.getAsJsonObject();
            Instrument i = new Instrument();
            i.market = market;
            i.ticker = c.get("TICKER").getAsString();
            i.name = c.get("NAME").getAsString();
            i.categoryId = c.get("CATEGORY_ID").getAsString();
            i.companyId = c.get("COMPANY_ID").getAsString();
            i.issuedShares = c.get("ISSUED_SHARES").getAsLong();
            i.floatShares = c.get("FLOAT_SHARES").getAsLong();
            i.eps = c.get("EPS").getAsDouble();
            i.bookValue = c.get("BOOK_VALUE").getAsDouble();
            i.tags = c.has("TAGS") ? c.get("TAGS").getAsString() : "";
            market.companies.add(i);
            market.byTicker.put(i.ticker, i);
            byCompanyId.put(i.companyId, i);
            for (Instrument cat : market.categories) {
                if (cat.categoryId.equals(i.categoryId)) {
                    cat.members.add(i);
                    i.sector = cat;
                }
            }
            market.index.members.add(i);
        }
        markets.add(market);
    }

    private JsonObject readJson(String name) throws IOException {
        return JsonParser.parseString(Files.readString(dir.resolve(name), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    // ---------------------------------------------------------------- index arithmetic

    /** Index level of a category for the given price of each member. */
    double indexLevel(Instrument cat, java.util.function.ToDoubleFunction<Instrument> price) {
        double sum = 0;
        for (Instrument c : cat.members) sum += c.issuedShares * price.applyAsDouble(c);
        return cat.market.indexBase * sum / cat.divisor;
    }

    private void computeCategoryHistory(Instrument cat) {
        int days = cat.members.get(0).history.size();
        for (int d = 0; d < days; d++) {
            final int day = d;
            long volume = 0;
            for (Instrument c : cat.members) volume += c.history.get(day).volume;
            cat.history.add(new Bar(cat.members.get(0).history.get(day).date,
                    round(indexLevel(cat, c -> c.history.get(day).open), 2),
                    round(indexLevel(cat, c -> c.history.get(day).high), 2),
                    round(indexLevel(cat, c -> c.history.get(day).low), 2),
                    round(indexLevel(cat, c -> c.history.get(day).close), 2), volume));
        }
    }

    /** Points a company adds to a category's level today. */
    public double effect(Instrument company, Instrument cat) {
        Quote q = company.quote;
        return company.market.indexBase * company.issuedShares * (q.last - q.pclose) / cat.divisor;
    }

    /** Share (%) of a company's market value in a category. */
    public double weight(Instrument company, Instrument cat) {
        double total = 0;
        for (Instrument c : cat.members) total += c.issuedShares * c.quote.last;
        return total == 0 ? 0 : 100.0 * company.issuedShares * company.quote.last / total;
    }

    public double tickSize(double price) {
        for (JsonElement e : tickSizes) {
            JsonObject t = e.getAsJsonObject();
            if (price >= t.get("start_price").getAsDouble() && price < t.get("end_price").getAsDouble())
                return t.get("tick_size").getAsDouble();
        }
        return 0.01;
    }

    public static double round(double v, int digits) {
        double f = Math.pow(10, digits);
        return Math.round(v * f) / f;
    }

    private double roundToTick(double price) {
        double tick = tickSize(price);
        return round(Math.round(price / tick) * tick, 2);
    }

    // ---------------------------------------------------------------- the trading session

    /** Starts a market's session today from yesterday's closes, with a first half hour of trading. */
    private synchronized void openSession(Market market) {
        if (market.sessionDate != null) closeSession(market);
        LocalDateTime now = LocalDateTime.now();
        market.sessionDate = now.toLocalDate();
        Random random = market.random;
        for (Instrument c : market.companies) {
            Quote q = c.quote;
            q.pclose = c.history.get(c.history.size() - 1).close;
            q.open = roundToTick(q.pclose * (1 + random.nextGaussian() * 0.006));
            q.last = q.open;
            q.high = q.open;
            q.low = q.open;
            q.gclose = q.open;
            q.gvolume = 1000L * (20 + random.nextInt(200));
            q.bid = roundToTick(q.last - tickSize(q.last));
            q.ask = roundToTick(q.last + tickSize(q.last));
        }
        // the session opened half an hour ago, or at midnight when that is later
        long span = Math.min(1800, now.toLocalTime().toSecondOfDay());
        for (int n = 0; n < 120; n++) {
            step(market, now.toLocalTime().minusSeconds(span - n * span / 120), false);
        }
        refreshCategories(market);
    }

    /** The day's bars join the history; the quotes, trades and minute bars start afresh. */
    private void closeSession(Market market) {
        List<Instrument> all = new ArrayList<>(market.companies);
        all.addAll(market.categories);
        for (Instrument i : all) {
            List<Bar> bars = bars(i);
            if (bars.size() > i.history.size()) i.history.add(bars.get(bars.size() - 1));
            i.quote = new Quote();
            i.trades.clear();
            i.minuteBars.clear();
        }
    }

    /**
     * One step of each market's session: a few trades while open, a few auction orders in an
     * auction, then the categories. Returns the default market's step.
     */
    public Step step() {
        Step result = null;
        for (Market m : markets) {
            if (!LocalDate.now().equals(m.sessionDate)) openSession(m);
            Step s = step(m, LocalTime.now(), true);
            if (m == market) result = s;
        }
        return result;
    }

    private Step step(Market market, LocalTime now, boolean notify) {
        Step result = new Step();
        result.market = market;
        Random random = market.random;
        synchronized (this) {
            boolean trading = "open".equals(market.status) || "trade at last".equals(market.status);
            boolean auction = "pre open".equals(market.status) || "closing auction".equals(market.status);
            if (!trading && !auction) return result;
            String time = now.format(TIME);
            int count = 1 + random.nextInt(3);
            for (int n = 0; n < count; n++) {
                Instrument c = market.companies.get(random.nextInt(market.companies.size()));
                if (trading) trade(c, time, result);
                else bid(c, result);
            }
            refreshCategories(market);
            for (Instrument cat : market.categories) result.changed.add(cat);
        }
        // the other markets' steps go only to the listeners that asked for every market
        if (notify) for (Consumer<Step> l : listeners) if (market == this.market || everyMarket.contains(l)) l.accept(result);
        return result;
    }

    private void trade(Instrument c, String time, Step result) {
        Market market = c.market;
        Random random = market.random;
        Quote q = c.quote;
        double tick = tickSize(q.last);
        int move = random.nextInt(5) - 2; // -2..2 ticks
        double limit = q.pclose * market.limitPercent / 100.0;
        double price = roundToTick(Math.max(q.pclose - limit, Math.min(q.pclose + limit, q.last + move * tick)));
        long volume = 10L * (1 + random.nextInt(Math.max(2, (int) (20000 / Math.max(price, 1)))));
        if (random.nextInt(30) == 0) volume *= 10 + random.nextInt(11); // now and then a block trade
        boolean buy = move > 0 || (move == 0 && random.nextBoolean());
        double oldPChange = pchange(q);
        boolean newHigh = price > q.high, newLow = price < q.low;

        q.direction = price > q.last ? "+" : price < q.last ? "-" : "=";
        q.last = price;
        q.high = Math.max(q.high, price);
        q.low = Math.min(q.low, price);
        q.volume += volume;
        q.value += price * volume;
        q.trades++;
        q.lastVolume = volume;
        q.maxLastVolume = Math.max(q.maxLastVolume, volume);
        q.time = time;
        if (buy) {
            q.inflowValue += price * volume;
            q.inflowVolume += volume;
            q.inflowOrders++;
        } else {
            q.outflowValue += price * volume;
            q.outflowVolume += volume;
            q.outflowOrders++;
        }
        q.bid = roundToTick(price - tickSize(price));
        q.ask = roundToTick(price + tickSize(price));
        q.bidVolume = 100L * (1 + random.nextInt(500));
        q.askVolume = 100L * (1 + random.nextInt(500));

        Trade t = new Trade(++seq, c.symbol(market.abb), time, price, volume, buy ? "B" : "S");
        c.trades.add(t);
        if (c.trades.size() > 3000) c.trades.remove(0);
        result.trades.add(t);
        result.changed.add(c);
        addMinute(c, time, price, volume);

        double newPChange = pchange(q);
        for (JsonElement e : alarms) {
            JsonObject a = e.getAsJsonObject();
            String rule = a.get("rule").getAsString();
            double v = a.has("value") ? a.get("value").getAsDouble() : 0;
            String ev = null;
            if (rule.equals("new_high") && newHigh) ev = fmt(price, 2);
            else if (rule.equals("new_low") && newLow) ev = fmt(price, 2);
            else if (rule.equals("pchange_above") && oldPChange <= v && newPChange > v) ev = fmt(newPChange, 2) + "pct";
            else if (rule.equals("pchange_below") && oldPChange >= v && newPChange < v) ev = fmt(newPChange, 2) + "pct";
            else if (rule.equals("big_trade") && price * volume >= v) ev = fmt(price * volume, 0);
            if (ev != null) {
                Alert alert = new Alert(++seq, time, c.symbol(market.abb), a.get("code").getAsString(), ev);
                market.alerts.add(alert);
                if (market.alerts.size() > 1000) market.alerts.remove(0);
                result.alerts.add(alert);
            }
        }
    }

    /** An auction order: moves the expected price and adds to the expected volume. */
    private void bid(Instrument c, Step result) {
        Quote q = c.quote;
        Random random = c.market.random;
        double limit = q.pclose * c.market.limitPercent / 100.0;
        double price = q.gclose + (random.nextInt(3) - 1) * tickSize(q.gclose);
        q.gclose = roundToTick(Math.max(q.pclose - limit, Math.min(q.pclose + limit, price)));
        q.gvolume += 100L * (1 + random.nextInt(200));
        result.changed.add(c);
    }

    private void addMinute(Instrument c, String time, double price, long volume) {
        String minute = time.substring(0, 5);
        synchronized (c.minuteBars) {
            double[] bar = c.minuteBars.get(minute);
            if (bar == null) c.minuteBars.put(minute, new double[]{price, price, price, price, volume});
            else {
                bar[1] = Math.max(bar[1], price);
                bar[2] = Math.min(bar[2], price);
                bar[3] = price;
                bar[4] += volume;
            }
        }
    }

    private void refreshCategories(Market market) {
        for (Instrument cat : market.categories) {
            Quote q = cat.quote;
            double last = indexLevel(cat, c -> c.quote.last);
            q.direction = last > q.last ? "+" : last < q.last ? "-" : "=";
            q.pclose = indexLevel(cat, c -> c.quote.pclose);
            q.open = indexLevel(cat, c -> c.quote.open);
            q.gclose = indexLevel(cat, c -> c.quote.gclose);
            q.high = q.trades == 0 ? Math.max(q.open, last) : Math.max(q.high, last);
            q.low = q.trades == 0 ? Math.min(q.open, last) : Math.min(q.low, last);
            q.last = last;
            q.volume = 0;
            q.value = 0;
            q.trades = 0;
            q.inflowValue = q.outflowValue = 0;
            q.inflowVolume = q.outflowVolume = q.gvolume = 0;
            String time = "00:00:00";
            for (Instrument c : cat.members) {
                q.volume += c.quote.volume;
                q.value += c.quote.value;
                q.trades += c.quote.trades;
                q.inflowValue += c.quote.inflowValue;
                q.outflowValue += c.quote.outflowValue;
                q.inflowVolume += c.quote.inflowVolume;
                q.outflowVolume += c.quote.outflowVolume;
                q.gvolume += c.quote.gvolume;
                if (c.quote.time.compareTo(time) > 0) time = c.quote.time;
            }
            q.time = time;
        }
    }

    public static double change(Quote q) {
        return q.last - q.pclose;
    }

    public static double pchange(Quote q) {
        return q.pclose == 0 ? 0 : 100.0 * (q.last - q.pclose) / q.pclose;
    }

    public static String fmt(double v, int digits) {
        return String.format(Locale.US, "%." + digits + "f", v);
    }

    /** Gets the default market's steps. */
    public void onStep(Consumer<Step> listener) {
        listeners.add(listener);
    }

    /** Gets every market's steps (Step.market tells which). */
    public void onEveryMarketStep(Consumer<Step> listener) {
        everyMarket.add(listener);
        listeners.add(listener);
    }

    /** The market with this ABB or MARKET_ID, or null. */
    public Market market(String abbOrId) {
        for (Market m : markets) if (m.abb.equals(abbOrId) || m.id.equals(abbOrId)) return m;
        return null;
    }

    /** Sets the market status ("open", "pre open", "closing auction", "closed", ...). */
    public void setStatus(String status) {
        synchronized (this) {
            // the session opens at the auction's expected prices
            if ("open".equals(status)) {
                for (Instrument c : companies) {
                    Quote q = c.quote;
                    if (q.trades == 0) q.open = q.last = q.high = q.low = q.gclose;
                }
                refreshCategories(market);
            }
            // an auction starts from the last prices with no orders yet
            boolean auction = "pre open".equals(status) || "closing auction".equals(status);
            if (auction && !status.equals(market.status)) {
                for (Instrument c : companies) {
                    c.quote.gclose = c.quote.last;
                    c.quote.gvolume = 0;
                }
                refreshCategories(market);
            }
            market.status = status;
        }
        Step s = new Step();
        s.market = market;
        s.changed.addAll(byTicker.values());
        for (Consumer<Step> l : listeners) l.accept(s);
    }

    /** A "TICKER.ABB" of any market, or a ticker of the default market. */
    public Instrument instrument(String tickerOrSymbol) {
        if (tickerOrSymbol == null) return null;
        for (Market m : markets) {
            if (tickerOrSymbol.endsWith("." + m.abb))
                return m.byTicker.get(tickerOrSymbol.substring(0, tickerOrSymbol.length() - m.abb.length() - 1));
        }
        return byTicker.get(tickerOrSymbol);
    }

    /** Daily bars up to and including today's (from the session). */
    public List<Bar> bars(Instrument i) {
        List<Bar> all = new ArrayList<>(i.history);
        Quote q = i.quote;
        if (q.trades > 0 || i.category)
            all.add(new Bar(i.market.sessionDate.toString(), round(q.open, 2), round(q.high, 2), round(q.low, 2),
                    round(q.last, 2), q.volume));
        return all;
    }

    // ---------------------------------------------------------------- users

    public synchronized User addUser(String username, String password, String email, String fullName, String country,
                                     String mobile) {
        User u = new User();
        u.username = username;
        u.password = password;
        u.email = email;
        u.fullName = fullName;
        u.country = country;
        u.mobile = mobile;
        users.put(username, u);
        return u;
    }

    /** The user with this name and password, or null. */
    public User login(String username, String password) {
        User u = username == null ? null : users.get(username);
        return u != null && u.password.equals(password) ? u : null;
    }

    public User userByEmail(String email) {
        for (User u : users.values()) if (u.email != null && u.email.equalsIgnoreCase(email)) return u;
        return null;
    }

    public User userByMobile(String mobile) {
        String digits = digits(mobile);
        for (User u : users.values()) if (!digits.isEmpty() && digits.equals(digits(u.mobile))) return u;
        return null;
    }

    static String digits(String s) {
        return s == null ? "" : s.replaceAll("[^0-9]", "");
    }

    /** Gives the user an active subscription to the market. Called only from tests, never by a request. */
    public void markSubscribed(String username) {
        User u = users.get(username);
        if (u == null) throw new IllegalArgumentException("no such user: " + username);
        u.subscriptionEnd = LocalDate.now().plusDays(subscriptionDays).toString();
        u.subscribed = true;
    }

    public void markUnsubscribed(String username) {
        User u = users.get(username);
        if (u == null) throw new IllegalArgumentException("no such user: " + username);
        u.subscribed = false;
    }

    public String newToken() {
        byte[] b = new byte[16];
        tokenRandom.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(String.format("%02x", x));
        return s.toString();
    }

    /** A new login token ("X-TC") for the user. */
    public String issueToken(User u) {
        String token = newToken();
        tokens.put(token, u.username);
        return token;
    }

    /** The user of an "Authorization: TcToken<token>" header, or null. */
    public User userForAuthorization(String header) {
        if (header == null) return null;
        String token = header.startsWith("TcToken") ? header.substring("TcToken".length()) : header;
        String name = tokens.get(token);
        return name == null ? null : users.get(name);
    }

    /** The user a request acts for: its token, else its user_name/password query. */
    public User userOf(Req r) {
        User u = userForAuthorization(r.header("Authorization"));
        if (u == null) u = login(r.q("user_name"), r.q("password"));
        return u;
    }

    public String newGuidTag(User u) {
        String tag = "g" + newToken().substring(0, 8) + "-";
        guidTags.put(u.username, tag);
        return tag;
    }

    public String guidTag(String username) {
        return guidTags.get(username);
    }

    // ---------------------------------------------------------------- SMS verification

    public Verification startVerification(String mobile, String purpose) {
        String code = String.format("%04d", 1000 + tokenRandom.nextInt(9000));
        Verification v = new Verification(newToken(), mobile, code, purpose);
        verifications.put(v.token, v);
        lastSmsCodes.put(digits(mobile), code);
        System.out.println("[stub] SMS to " + mobile + ": your verification code is " + code);
        return v;
    }

    public Verification verification(String token) {
        return token == null ? null : verifications.get(token);
    }

    /** The last code "sent" to this phone number (for tests). */
    public String lastSmsCode(String mobile) {
        return lastSmsCodes.get(digits(mobile));
    }

    // ---------------------------------------------------------------- per-user stores

    public Map<String, JsonObject> watchLists(User u) {
        return watchLists.computeIfAbsent(u.username, k -> Collections.synchronizedMap(new LinkedHashMap<>()));
    }

    public Map<String, JsonObject> workspaces(User u) {
        return workspaces.computeIfAbsent(u.username, k -> Collections.synchronizedMap(new LinkedHashMap<>()));
    }

    /** A named store for another part's run data, made on first use. */
    @SuppressWarnings("unchecked")
    public <T> T store(String name, Supplier<T> maker) {
        return (T) partStores.computeIfAbsent(name, k -> maker.get());
    }
}
