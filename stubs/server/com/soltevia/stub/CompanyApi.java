/*
 * Serves company-screen HTTP routes and streamer topics from the in-memory DataStore session and
 * two JSON files. register must run first: it binds the server and store, takes the shared alert,
 * read-mark, device and depth-total maps from the store, reads the big-trade threshold from the
 * alarms (default 1,000,000), loads announcements and notifications, and adds depth providers, the
 * step hook and routes. On each market step, publish groups trades per instrument into TAS and BT
 * frames and re-syncs each changed ticker's randomly seeded order book from its quote. For the
 * default market, publish also checks price alerts, and a met alert adds an ALERT notification.
 */
package com.soltevia.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

import com.soltevia.stub.DataStore.Bar;
import com.soltevia.stub.DataStore.Instrument;
import com.soltevia.stub.DataStore.Market;
import com.soltevia.stub.DataStore.Quote;
import com.soltevia.stub.DataStore.Trade;
import com.soltevia.stub.DataStore.User;

/**
 * Company-screen endpoints, for every market of the data (price alerts: the default market's), all
 * computed from the running session and what the app sends.
 *
 * <ul>
 * <li>Time &amp; sales: HISTORICAL_PRICES with interval=tick answers today's trades newest first as
 * [["yyyy-MM-dd HH:mm:ss", last, last, last, last, volume, value, "buy"|"sell", id, direction,
 * split]]; other intervals go to the handler set with {@link #priceHistory}. Streamer
 * "TAS.&lt;T&gt;.&lt;ABB&gt;": ';'-joined batches of id, date, time, last, lastvolume, lastvalue,
 * tradestate, direction, split.</li>
 * <li>Big trades (value at least the "big_trade" alarm's): MARKET_ALERTS with topic=BT answers
 * [{id, time, date, last, lastvolume, lastvalue, direction, split, tradestate, symbol}]; streamer
 * "BT.BT.&lt;ABB&gt;" as TAS plus symbol.</li>
 * <li>Net liquidity by date: HISTORICAL_LIQUIDITY answers {"data": [[date, inVolume, inValue,
 * inTrades, outVolume, outValue, outTrades, net, in%]]} oldest first, from the daily bars (and
 * today's flows from the session).</li>
 * <li>Market depth "&lt;MBP|MBO&gt;.&lt;T&gt;.&lt;ABB&gt;": a per-company order book kept in step
 * with the quote's best bid/ask; by price pbN/paN/qbN/qaN/nbN/naN over 20 price levels, by order
 * pbN/paN/qbN/qaN over the first 20 orders; "issnapshot" on the frame sent at subscribe.</li>
 * <li>Announcements (stubs/data/announcements.json): latest per company and per market, search,
 * details as HTML; {"columns": [..], "values": [[news_id, date, title, symbol, market]]}.</li>
 * <li>Notification centre (stubs/data/notifications.json, plus an ALERT notification each time a
 * user's price alert is met): list, search, details as HTML (marks it read).</li>
 * <li>Price alerts kept per user for the run (NORMAL ones are checked against the session), and
 * device tokens.</li>
 * </ul>
 */
public class CompanyApi implements Part {

    private static final String M = "markets.example";
    private static final String W = "www.markets.example";
    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final int LEVELS = 20;

    /** HISTORICAL_PRICES answers for intervals other than "tick" (chart history). */
    private static volatile StubServer.Handler otherIntervals;

    private StubServer server;
    private DataStore data;
    private double bigTradeValue;
    private final Random random = new Random(20261218L);
    /** The other markets' books move with their own, so the default market's keep their sequence. */
    private final Random otherRandom = new Random(20261219L);
    private final Map<String, Book> books = new ConcurrentHashMap<>();
    private final List<News> news = new ArrayList<>();
    private final List<Note> notes = new CopyOnWriteArrayList<>();
    private final AtomicLong ids = new AtomicLong(500);
    /** Per user: alert id -> alert as the list answers it. */
    private Map<String, Map<String, JsonObject>> alerts;
    /** Per user: ids of the notifications read. */
    private Map<String, Set<String>> readNotes;
    /** Per user: device uuid -> last registration. */
    private Map<String, Map<String, JsonObject>> devices;
    /** Per ticker: the order book's {bid total, ask total}, for MarketApi's quotes. */
    private Map<String, long[]> depthTotals;

    /** Lets another part answer HISTORICAL_PRICES for the intervals other than "tick". */
    public static void priceHistory(StubServer.Handler handler) {
        otherIntervals = handler;
    }

    @Override
    public void register(StubServer server) {
        this.server = server;
        this.data = server.store();
        alerts = data.store("priceAlerts", ConcurrentHashMap::new);
        readNotes = data.store("readNotifications", ConcurrentHashMap::new);
        devices = data.store("deviceTokens", ConcurrentHashMap::new);
        depthTotals = data.store("depthTotals", ConcurrentHashMap::new);
        bigTradeValue = 1_000_000;
        for (JsonElement e : data.alarms) {
            JsonObject a = e.getAsJsonObject();
            if (a.get("rule").getAsString().equals("big_trade") && a.has("value")) bigTradeValue = a.get("value").getAsDouble();
        }
        loadNews();
        loadNotes();

        StreamHub hub = server.hub();
        for (Market m : data.markets) {
            hub.provider(m.depthByPrice, topic -> depthFrame(topic, false, true));
            hub.provider(m.depthByOrder, topic -> depthFrame(topic, true, true));
        }
        data.onEveryMarketStep(this::publish);
        MarketApi.history("BT", this::bigTradesHistory);

        server.route("GET", M, "/app_live/history/{abb}", this::tickHistory);
        server.route("GET", M, "/app_live/liquidity/{abb}", this::liquidity);
        server.route("GET", M, "/app_live/news/latest/{symbol}", this::latestNews);
        server.route("GET", M, "/app_live/news/market/{abb}", this::marketNews);
        server.route("GET", M, "/app_live/news/search", this::searchNews);
        server.route("GET", M, "/app_live/news/details", this::newsDetails);

        server.route("GET", W, "/m/notifications/{user_name}/list", r -> notifications(r, false));
        server.route("GET", W, "/m/notifications/{user_name}/search", r -> notifications(r, true));
        server.route("GET", W, "/m/notifications/details/{notification_id}", this::notificationDetails);
        server.route("GET", W, "/m/alerts/list", this::alertList);
        server.route("POST", W, "/m/alerts/add", r -> alertSave(r, null));
        server.route("POST", W, "/m/alerts/update/{id}", r -> alertSave(r, r.param("id")));
        server.route("POST", W, "/m/alerts/delete/{id}", this::alertDelete);
        server.route("POST", W, "/m/devices/token", this::deviceToken);
    }

    // ------------------------------------------------------------------ trades

    private static String state(Trade t) {
        return t.side.equals("B") ? "buy" : "sell";
    }

    private static String direction(double price, double previous) {
        return price > previous + 1e-9 ? "+" : price < previous - 1e-9 ? "-" : "=";
    }

    /** Number of orders a trade filled, from its size. */
    private static int split(Trade t) {
        return 1 + (int) Math.min(11, t.volume / 2500);
    }

    /** Direction of each of the instrument's trades against the one before (the first against the previous close). */
    private Map<Long, String> directions(Instrument c) {
        Map<Long, String> result = new LinkedHashMap<>();
        double previous = c.quote.pclose;
        for (Trade t : c.trades) {
            result.put(t.seq, direction(t.price, previous));
            previous = t.price;
        }
        return result;
    }

    private Resp tickHistory(Req r) throws Exception {
        if (!"tick".equals(r.q("interval"))) {
            StubServer.Handler h = otherIntervals;
            return h == null ? Resp.error(404, "no history for interval " + r.q("interval")) : h.handle(r);
        }
        Instrument c = data.instrument(r.q("symbol"));
        JsonArray rows = new JsonArray();
        if (c == null || c.category || !r.param("abb").equals(c.market.abb)) return Resp.json(rows);
        String today = LocalDate.now().toString();
        Map<Long, String> directions = directions(c);
        List<Trade> trades = new ArrayList<>(c.trades);
        Collections.reverse(trades);
        if (!r.query.containsKey("all") && trades.size() > 100) trades = trades.subList(0, 100);
        for (Trade t : trades) {
            JsonArray row = new JsonArray();
            String price = DataStore.fmt(t.price, 2);
            row.add(today + " " + t.time);
            for (int i = 0; i < 4; i++) row.add(price);
            row.add(String.valueOf(t.volume));
            row.add(DataStore.fmt(t.price * t.volume, 2));
            row.add(state(t));
            row.add(String.valueOf(t.seq));
            row.add(directions.getOrDefault(t.seq, "="));
            row.add(String.valueOf(split(t)));
            rows.add(row);
        }
        return Resp.json(rows);
    }

    private Resp bigTradesHistory(Req r) {
        String today = LocalDate.now().toString();
        List<JsonObject> found = new ArrayList<>();
        for (Instrument c : data.market(r.q("market") == null ? r.param("abb") : r.q("market")).companies) {
            Map<Long, String> directions = directions(c);
            for (Trade t : c.trades) {
                if (t.price * t.volume < bigTradeValue) continue;
                JsonObject o = new JsonObject();
                o.addProperty("id", String.valueOf(t.seq));
                o.addProperty("time", t.time);
                o.addProperty("date", today);
                o.addProperty("last", DataStore.fmt(t.price, 2));
                o.addProperty("lastvolume", String.valueOf(t.volume));
                o.addProperty("lastvalue", DataStore.fmt(t.price * t.volume, 2));
                o.addProperty("direction", directions.getOrDefault(t.seq, "="));
                o.addProperty("split", String.valueOf(split(t)));
                o.addProperty("tradestate", state(t));
                o.addProperty("symbol", t.symbol);
                found.add(o);
            }
        }
        found.sort(Comparator.comparingLong((JsonObject o) -> Long.parseLong(o.get("id").getAsString())).reversed());
        JsonArray a = new JsonArray();
        for (JsonObject o : found) a.add(o);
        return Resp.json(a);
    }

    /** One streamer frame holding a batch of trades, each field ';'-joined (with a trailing ';'). */
    private JsonObject tradesFrame(String topic, List<Trade> trades, Map<Trade, String> directions, boolean withSymbol) {
        String today = LocalDate.now().toString();
        Map<String, StringBuilder> fields = new LinkedHashMap<>();
        for (String f : new String[]{"id", "date", "time", "last", "lastvolume", "lastvalue", "tradestate", "direction", "split"})
            fields.put(f, new StringBuilder());
        if (withSymbol) fields.put("symbol", new StringBuilder());
        for (Trade t : trades) {
            fields.get("id").append(t.seq).append(';');
            fields.get("date").append(today).append(';');
            fields.get("time").append(t.time).append(';');
            fields.get("last").append(DataStore.fmt(t.price, 2)).append(';');
            fields.get("lastvolume").append(t.volume).append(';');
            fields.get("lastvalue").append(DataStore.fmt(t.price * t.volume, 2)).append(';');
            fields.get("tradestate").append(state(t)).append(';');
            fields.get("direction").append(directions.get(t)).append(';');
            fields.get("split").append(split(t)).append(';');
            if (withSymbol) fields.get("symbol").append(t.symbol).append(';');
        }
        JsonObject o = new JsonObject();
        o.addProperty("topic", topic);
        for (Map.Entry<String, StringBuilder> e : fields.entrySet()) o.addProperty(e.getKey(), e.getValue().toString());
        return o;
    }

    // ------------------------------------------------------------------ streamer

    /** Pushes a step's trades (TAS, BT), the changed order books, and checks the price alerts. */
    private void publish(DataStore.Step step) {
        StreamHub hub = server.hub();
        Market m = step.market;
        String abb = m.abb;
        Map<Instrument, List<Trade>> byCompany = new LinkedHashMap<>();
        for (Trade t : step.trades) byCompany.computeIfAbsent(data.instrument(t.symbol), k -> new ArrayList<>()).add(t);
        List<Trade> big = new ArrayList<>();
        Map<Trade, String> directions = new LinkedHashMap<>();
        for (Map.Entry<Instrument, List<Trade>> e : byCompany.entrySet()) {
            Map<Long, String> all = directions(e.getKey());
            for (Trade t : e.getValue()) {
                directions.put(t, all.getOrDefault(t.seq, "="));
                if (t.price * t.volume >= bigTradeValue) big.add(t);
            }
            String topic = "TAS." + e.getKey().ticker + "." + abb;
            if (hub.watched(topic)) hub.publish(tradesFrame(topic, e.getValue(), directions, false));
        }
        if (!big.isEmpty()) hub.publish(tradesFrame("BT.BT." + abb, big, directions, true));

        for (Instrument c : step.changed) {
            if (c.category) continue;
            if (!syncBook(c)) continue;
            String price = m.depthByPrice + "." + c.ticker + "." + abb;
            String order = m.depthByOrder + "." + c.ticker + "." + abb;
            if (hub.watched(price)) hub.publish(depthFrame(price, false, false));
            if (hub.watched(order)) hub.publish(depthFrame(order, true, false));
        }
        if (m == data.market) checkAlerts(); // price alerts are the default market's
    }

    // ------------------------------------------------------------------ market depth

    private static final class Order {
        final double price;
        long quantity;

        Order(double price, long quantity) {
            this.price = price;
            this.quantity = quantity;
        }
    }

    /** One company's order book: bids best (highest) first, asks best (lowest) first, time priority within a price. */
    private static final class Book {
        final List<Order> bids = new ArrayList<>(), asks = new ArrayList<>();
        double bid = Double.NaN, ask = Double.NaN;
        long bidVolume = -1, askVolume = -1;
    }

    private Book book(Instrument c) {
        syncBook(c);
        return books.get(c.ticker);
    }

    /** Brings the book in line with the quote's best prices and volumes; true when it changed. */
    private boolean syncBook(Instrument c) {
        Book b = books.computeIfAbsent(c.ticker, k -> new Book());
        double bid, ask;
        long bidVolume, askVolume;
        synchronized (data) {
            Quote q = c.quote;
            bid = q.bid;
            ask = q.ask;
            bidVolume = q.bidVolume;
            askVolume = q.askVolume;
        }
        synchronized (b) {
            if (bid == b.bid && ask == b.ask && bidVolume == b.bidVolume && askVolume == b.askVolume) return false;
            Random r = c.market == data.market ? random : otherRandom;
            side(b.bids, bid, bidVolume, -1, r);
            side(b.asks, ask, askVolume, 1, r);
            b.bid = bid;
            b.ask = ask;
            b.bidVolume = bidVolume;
            b.askVolume = askVolume;
            // MarketApi quotes these as tbv/tav
            depthTotals.put(c.ticker, new long[]{total(b.bids), total(b.asks)});
            return true;
        }
    }

    private static long total(List<Order> orders) {
        long sum = 0;
        for (Order o : orders) sum += o.quantity;
        return sum;
    }

    private double step(double price, int dir) {
        double tick = dir < 0 ? data.tickSize(price - 1e-9) : data.tickSize(price);
        double p = price + dir * tick;
        return DataStore.round(Math.round(p / tick) * tick, 2);
    }

    private static boolean same(double a, double b) {
        return Math.abs(a - b) < 1e-6;
    }

    /**
     * One side of the book: orders past the best price were filled and go; the best level holds
     * the quoted volume; the 19 levels behind it get orders where they have none, and one of them
     * changes a little; orders beyond the 20th level go.
     */
    private void side(List<Order> orders, double best, long bestVolume, int dir, Random random) {
        if (best <= 0) {
            orders.clear();
            return;
        }
        orders.removeIf(o -> dir < 0 ? o.price > best + 1e-6 : o.price < best - 1e-6);
        long atBest = 0;
        for (Order o : orders) if (same(o.price, best)) atBest += o.quantity;
        if (atBest == 0 || (bestVolume > 0 && atBest != bestVolume)) {
            orders.removeIf(o -> same(o.price, best));
            long volume = bestVolume > 0 ? bestVolume : 100L * (1 + random.nextInt(300));
            int n = (int) Math.max(1, Math.min(1 + random.nextInt(4), volume / 100));
            long left = volume;
            for (int i = 0; i < n - 1; i++) {
                long part = Math.max(1, Math.round(left * (0.2 + 0.4 * random.nextDouble())));
                if (part >= left) break;
                orders.add(new Order(best, part));
                left -= part;
            }
            orders.add(new Order(best, left));
        }
        List<Double> prices = new ArrayList<>();
        double p = best;
        for (int level = 0; level < LEVELS && p > 0; level++) {
            prices.add(p);
            final double price = p;
            if (orders.stream().noneMatch(o -> same(o.price, price))) {
                int n = 1 + random.nextInt(4);
                for (int i = 0; i < n; i++) orders.add(new Order(price, 100L * (1 + random.nextInt(300))));
            }
            p = step(p, dir);
        }
        final double last = prices.get(prices.size() - 1);
        orders.removeIf(o -> dir < 0 ? o.price < last - 1e-6 : o.price > last + 1e-6);
        // some movement behind the best level
        if (prices.size() > 1) {
            double price = prices.get(1 + random.nextInt(prices.size() - 1));
            if (random.nextBoolean()) orders.add(new Order(price, 100L * (1 + random.nextInt(200))));
            else {
                for (Order o : orders) {
                    if (same(o.price, price)) {
                        o.quantity = Math.max(100, o.quantity - 100L * (1 + random.nextInt(5)));
                        break;
                    }
                }
            }
        }
        // best price first; the sort is stable, so earlier orders keep their priority
        orders.sort((a, b) -> dir < 0 ? Double.compare(b.price, a.price) : Double.compare(a.price, b.price));
    }

    /** A depth frame: by price (aggregated levels) or by order (the first 20 orders of each side). */
    private JsonObject depthFrame(String topic, boolean byOrder, boolean snapshot) {
        String[] p = topic.split("\\.");
        Market m = p.length == 3 ? data.market(p[2]) : null;
        if (m == null || !p[2].equals(m.abb)) return null;
        Instrument c = m.byTicker.get(p[1]);
        if (c == null || c.category) return null;
        Book b = book(c);
        JsonObject o = new JsonObject();
        o.addProperty("topic", topic);
        synchronized (b) {
            levels(o, b.bids, "b", byOrder);
            levels(o, b.asks, "a", byOrder);
        }
        if (snapshot) o.addProperty("issnapshot", "true");
        return o;
    }

    private static void levels(JsonObject o, List<Order> orders, String side, boolean byOrder) {
        int level = 0;
        for (int i = 0; i < orders.size() && level < LEVELS; ) {
            Order first = orders.get(i);
            long quantity = 0;
            int count = 0;
            if (byOrder) {
                quantity = first.quantity;
                count = 1;
                i++;
            } else {
                while (i < orders.size() && same(orders.get(i).price, first.price)) {
                    quantity += orders.get(i).quantity;
                    count++;
                    i++;
                }
            }
            level++;
            o.addProperty("p" + side + level, DataStore.fmt(first.price, 2));
            o.addProperty("q" + side + level, String.valueOf(quantity));
            if (!byOrder) o.addProperty("n" + side + level, String.valueOf(count));
        }
    }

    // ------------------------------------------------------------------ net liquidity

    /** In/out volume, value and trades of a daily bar: the day's move decides the buyers' share. */
    private double[] flows(Instrument c, Bar b) {
        double range = b.high - b.low;
        double bias = range > 0 ? (b.close - b.open) / range : 0;
        double noise = ((((c.ticker + b.date).hashCode() % 1000) + 1000) % 1000) / 1000.0 * 0.12 - 0.06;
        double share = Math.max(0.1, Math.min(0.9, 0.5 + 0.3 * bias + noise));
        double average = (b.open + b.high + b.low + b.close) / 4;
        long inVolume = Math.round(b.volume * share), outVolume = b.volume - inVolume;
        double tradeSize = Math.max(10, 100000 / Math.max(average, 0.01));
        return new double[]{inVolume, inVolume * average, Math.max(inVolume > 0 ? 1 : 0, Math.round(inVolume / tradeSize)),
                outVolume, outVolume * average, Math.max(outVolume > 0 ? 1 : 0, Math.round(outVolume / tradeSize))};
    }

    private Resp liquidity(Req r) {
        User u = data.userOf(r);
        if (u == null || !u.subscribed) return Resp.error(403, "subscription required");
        Instrument c = data.instrument(r.q("symbol"));
        JsonArray rows = new JsonArray();
        JsonObject answer = new JsonObject();
        answer.add("data", rows);
        if (c == null || !r.param("abb").equals(c.market.abb)) return Resp.json(answer);
        LocalDate from, to;
        try {
            from = LocalDate.parse(r.q("fromDate"));
            to = LocalDate.parse(r.q("toDate"));
        } catch (RuntimeException e) {
            return Resp.error(400, "fromDate/toDate must be yyyy-MM-dd");
        }
        List<Instrument> members = c.category ? c.members : Collections.singletonList(c);
        int days = members.get(0).history.size();
        for (int d = 0; d < days; d++) {
            LocalDate date = LocalDate.parse(members.get(0).history.get(d).date);
            if (date.isBefore(from) || date.isAfter(to)) continue;
            double[] sum = new double[6];
            for (Instrument m : members) {
                double[] f = flows(m, m.history.get(d));
                for (int k = 0; k < 6; k++) sum[k] += f[k];
            }
            rows.add(liquidityRow(date.toString(), sum));
        }
        LocalDate today = LocalDate.now();
        if (!today.isBefore(from) && !today.isAfter(to)) {
            double[] sum = new double[6];
            synchronized (data) {
                for (Instrument m : members) {
                    Quote q = m.quote;
                    sum[0] += q.inflowVolume;
                    sum[1] += q.inflowValue;
                    sum[2] += q.inflowOrders;
                    sum[3] += q.outflowVolume;
                    sum[4] += q.outflowValue;
                    sum[5] += q.outflowOrders;
                }
            }
            if (sum[0] + sum[3] > 0) rows.add(liquidityRow(today.toString(), sum));
        }
        return Resp.json(answer);
    }

    private static JsonArray liquidityRow(String date, double[] f) {
        JsonArray row = new JsonArray();
        row.add(date);
        row.add(String.valueOf((long) f[0]));
        row.add(DataStore.fmt(f[1], 2));
        row.add(String.valueOf((long) f[2]));
        row.add(String.valueOf((long) f[3]));
        row.add(DataStore.fmt(f[4], 2));
        row.add(String.valueOf((long) f[5]));
        row.add(DataStore.fmt(f[1] - f[4], 2));
        row.add(DataStore.fmt(f[1] + f[4] == 0 ? 0 : 100 * f[1] / (f[1] + f[4]), 2));
        return row;
    }

    // ------------------------------------------------------------------ announcements

    private static final class News {
        String id, date, title, body;
        Instrument company;
    }

    /** The close of the last bar on or before the date (today: the last price). */
    private double closeOn(Instrument c, String date) {
        if (date.compareTo(LocalDate.now().toString()) >= 0) return c.quote.last;
        double close = c.history.get(0).close;
        for (Bar b : c.history) {
            if (b.date.compareTo(date) > 0) break;
            close = b.close;
        }
        return close;
    }

    private String fill(String text, Instrument c, String date) {
        return text.replace("{name}", c.name).replace("{eps}", DataStore.fmt(c.eps, 2))
                .replace("{book}", DataStore.fmt(c.bookValue, 2)).replace("{close}", DataStore.fmt(closeOn(c, date), 2));
    }

    private void loadNews() {
        JsonObject root = readJson("announcements.json");
        List<News> items = new ArrayList<>();
        for (JsonElement e : root.getAsJsonArray("announcements")) {
            JsonObject o = e.getAsJsonObject();
            Instrument c = data.byTicker.get(o.get("ticker").getAsString());
            if (c == null) continue;
            News n = new News();
            n.company = c;
            n.date = LocalDate.now().minusDays(o.get("days_ago").getAsInt()).toString();
            n.title = fill(o.get("title").getAsString(), c, n.date);
            n.body = fill(o.get("body").getAsString(), c, n.date);
            items.add(n);
        }
        // ids grow with the date, so the app's descending id order is newest first
        items.sort(Comparator.comparing(n -> n.date));
        for (int i = 0; i < items.size(); i++) items.get(i).id = String.format("%06d", 100001 + i);
        news.addAll(items);
    }

    private JsonObject readJson(String name) {
        try {
            return JsonParser.parseString(Files.readString(data.dir.resolve(name), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (Exception e) {
            throw new IllegalStateException("stubs/data/" + name + ": " + e, e);
        }
    }

    private Resp newsAnswer(List<News> items, int limit) {
        items.sort(Comparator.comparing((News n) -> n.id).reversed());
        JsonArray columns = new JsonArray();
        for (String c : new String[]{"news_id", "daily_date", "title", "symbol", "market_abbr"}) columns.add(c);
        JsonArray values = new JsonArray();
        for (News n : items.subList(0, Math.min(limit, items.size()))) {
            JsonArray row = new JsonArray();
            row.add(n.id);
            row.add(n.date);
            row.add(n.title);
            row.add(n.company.symbol(n.company.market.abb));
            row.add(n.company.market.abb);
            values.add(row);
        }
        JsonObject o = new JsonObject();
        o.add("columns", columns);
        o.add("values", values);
        return Resp.json(o);
    }

    /** LATEST_NEWS_LINK + symbol: the company's latest (a sector's: its members'). */
    private Resp latestNews(Req r) {
        Instrument c = data.instrument(r.param("symbol"));
        List<News> items = new ArrayList<>();
        for (News n : news) if (c != null && (n.company == c || c.members.contains(n.company))) items.add(n);
        return newsAnswer(items, 10);
    }

    /** LATEST_MARKET_NEWS_LINK + market. */
    private Resp marketNews(Req r) {
        List<News> items = new ArrayList<>();
        for (News n : news) if (r.param("abb").equals(n.company.market.abb)) items.add(n);
        return newsAnswer(items, 20);
    }

    /** NEWS_SEARCH_LINK: from_date, to_date, keyword (in title or text), symbol (empty: all), abbr. */
    private Resp searchNews(Req r) {
        String from = given(r.q("from_date")), to = given(r.q("to_date")), keyword = given(r.q("keyword"));
        String symbol = given(r.q("symbol"));
        List<News> items = new ArrayList<>();
        String abb = given(r.q("abbr"));
        Instrument c = symbol.isEmpty() ? null : data.instrument(symbol);
        for (News n : news) {
            if (!abb.isEmpty() && !abb.equals(n.company.market.abb)) continue;
            if (!from.isEmpty() && n.date.compareTo(from) < 0) continue;
            if (!to.isEmpty() && n.date.compareTo(to) > 0) continue;
            if (!symbol.isEmpty() && n.company != c) continue;
            if (!keyword.isEmpty() && !contains(n.title + " " + n.body, keyword)) continue;
            items.add(n);
        }
        return newsAnswer(items, Integer.MAX_VALUE);
    }

    private Resp newsDetails(Req r) {
        String id = given(r.q("announcementId"));
        for (News n : news) {
            if (!n.id.equals(id)) continue;
            String text = "<p>" + esc(n.company.name) + " (" + esc(n.company.symbol(n.company.market.abb)) + ") - " + n.date + "</p>"
                    + "<p>" + esc(n.body) + "</p>"
                    + "<p>Closing price that day: " + DataStore.fmt(closeOn(n.company, n.date), 2) + "</p>";
            return html(n.title, text);
        }
        return new Resp(404, "text/html; charset=utf-8", page("Not found", "<p>No announcement " + esc(id) + "</p>"));
    }

    // ------------------------------------------------------------------ notifications

    private static final class Note {
        String id, category, title, body, createdAt;
        /** null: sent to every user. */
        String owner;
    }

    private void loadNotes() {
        JsonObject root = readJson("notifications.json");
        String now = LocalDateTime.now().format(STAMP);
        List<Note> items = new ArrayList<>();
        for (JsonElement e : root.getAsJsonArray("notifications")) {
            JsonObject o = e.getAsJsonObject();
            Note n = new Note();
            n.category = o.get("category").getAsString();
            n.createdAt = LocalDate.now().minusDays(o.get("days_ago").getAsInt()) + " " + o.get("time").getAsString();
            if (n.createdAt.compareTo(now) > 0) n.createdAt = now; // none from the future
            n.title = o.get("title").getAsString().replace("{start}", data.market.start.substring(0, 5)).replace("{hours}", data.market.hours);
            n.body = o.get("body").getAsString().replace("{start}", data.market.start.substring(0, 5)).replace("{hours}", data.market.hours);
            items.add(n);
        }
        items.sort(Comparator.comparing(n -> n.createdAt));
        for (Note n : items) n.id = String.valueOf(ids.incrementAndGet());
        notes.addAll(items);
    }

    private User subscriber(Req r) {
        User u = data.userOf(r);
        return u != null && u.subscribed ? u : null;
    }

    /** MOBILE_NOTIFICATION_LIST / _SEARCH (from_date, to_date, message, category): newest first. */
    private Resp notifications(Req r, boolean search) {
        User u = subscriber(r);
        if (u == null || !u.username.equals(r.param("user_name"))) return Resp.error(403, "subscription required");
        String from = search ? given(r.q("from_date")) : "", to = search ? given(r.q("to_date")) : "";
        String message = search ? given(r.q("message")) : "", category = search ? given(r.q("category")) : "";
        Set<String> read = readNotes.computeIfAbsent(u.username, k -> ConcurrentHashMap.newKeySet());
        List<Note> items = new ArrayList<>();
        for (Note n : notes) {
            if (n.owner != null && !n.owner.equals(u.username)) continue;
            String day = n.createdAt.substring(0, 10);
            if (!from.isEmpty() && day.compareTo(from) < 0) continue;
            if (!to.isEmpty() && day.compareTo(to) > 0) continue;
            if (!message.isEmpty() && !contains(n.title + " " + n.body, message)) continue;
            if (!category.isEmpty() && !category.equals(n.category)) continue;
            items.add(n);
        }
        items.sort(Comparator.comparing((Note n) -> n.createdAt).thenComparing(n -> Long.parseLong(n.id)).reversed());
        JsonArray a = new JsonArray();
        for (Note n : items) {
            JsonObject o = new JsonObject();
            o.addProperty("id", n.id);
            o.addProperty("title", n.title);
            o.addProperty("created_at", n.createdAt);
            o.addProperty("is_read", read.contains(n.id) ? "1" : "0");
            o.addProperty("category", n.category);
            a.add(o);
        }
        return Resp.json(a);
    }

    private Resp notificationDetails(Req r) {
        User u = subscriber(r);
        if (u == null) return new Resp(403, "text/html; charset=utf-8", page("Sign in", "<p>Subscription required.</p>"));
        String id = r.param("notification_id");
        for (Note n : notes) {
            if (!n.id.equals(id) || (n.owner != null && !n.owner.equals(u.username))) continue;
            readNotes.computeIfAbsent(u.username, k -> ConcurrentHashMap.newKeySet()).add(n.id);
            return html(n.title, "<p>" + n.createdAt + "</p><p>" + esc(n.body) + "</p>");
        }
        return new Resp(404, "text/html; charset=utf-8", page("Not found", "<p>No notification " + esc(id) + "</p>"));
    }

    // ------------------------------------------------------------------ price alerts

    /** The user of an alert request: token, "username"/"user_name" and "password" in the query or the JSON body. */
    private User alertUser(Req r) {
        User u = data.userOf(r);
        if (u == null) u = data.login(r.q("username"), r.q("password"));
        if (u == null) {
            JsonObject b = r.json();
            String name = str(b, "username").isEmpty() ? str(b, "user_name") : str(b, "username");
            u = data.login(name, str(b, "password"));
        }
        return u != null && u.subscribed ? u : null;
    }

    private Map<String, JsonObject> alertsOf(User u) {
        return alerts.computeIfAbsent(u.username, k -> Collections.synchronizedMap(new LinkedHashMap<>()));
    }

    /** LIST_ALERT: the user's alerts in the order they were made, "expired" as of now. */
    private Resp alertList(Req r) {
        User u = alertUser(r);
        if (u == null) return Resp.error(403, "subscription required");
        String now = LocalDateTime.now().format(STAMP);
        JsonArray a = new JsonArray();
        Map<String, JsonObject> mine = alertsOf(u);
        synchronized (mine) {
            for (JsonObject o : mine.values()) {
                o.addProperty("expired", str(o, "expiry_time").compareTo(now) < 0 ? "1" : "0");
                a.add(o.deepCopy());
            }
        }
        return Resp.json(a);
    }

    /**
     * ADD_ALERT (id null) / UPDATE_ALERT: keeps what the app sent, with "symbols" as
     * [{symbol, market}] and "methods" as [{method_type, method_param}] the way the list answers
     * them; a saved alert waits to be met again.
     */
    private Resp alertSave(Req r, String id) {
        User u = alertUser(r);
        if (u == null) return Resp.error(403, "subscription required");
        JsonObject b = r.json();
        JsonArray symbols = new JsonArray();
        if (b.has("symbols") && b.get("symbols").isJsonArray()) {
            for (JsonElement e : b.getAsJsonArray("symbols")) {
                String symbol = e.isJsonObject() ? str(e.getAsJsonObject(), "symbol") + "." + str(e.getAsJsonObject(), "market") : e.getAsString();
                Instrument i = data.instrument(symbol);
                if (i == null) return Resp.error(400, "unknown symbol " + symbol);
                JsonObject s = new JsonObject();
                s.addProperty("symbol", i.ticker);
                s.addProperty("market", i.market.abb);
                symbols.add(s);
            }
        }
        if (symbols.size() == 0) return Resp.error(400, "symbols missing");
        JsonArray methods = new JsonArray();
        if (b.has("methods") && b.get("methods").isJsonArray()) {
            for (JsonElement e : b.getAsJsonArray("methods")) {
                JsonObject m = e.getAsJsonObject();
                JsonObject method = new JsonObject();
                method.addProperty("method_type", m.has("type") ? str(m, "type") : str(m, "method_type"));
                method.addProperty("method_param", m.has("param") ? str(m, "param") : str(m, "method_param"));
                methods.add(method);
            }
        }
        Map<String, JsonObject> mine = alertsOf(u);
        JsonObject alert;
        synchronized (mine) {
            JsonObject old = id == null ? null : mine.get(id);
            if (id != null && (old == null || str(old, "deleted").equals("1"))) return Resp.error(404, "no alert " + id);
            alert = new JsonObject();
            for (Map.Entry<String, JsonElement> e : b.entrySet()) {
                String key = e.getKey();
                if (key.equals("username") || key.equals("user_name") || key.equals("password")) continue;
                JsonElement v = e.getValue();
                alert.add(key, v.isJsonPrimitive() ? new com.google.gson.JsonPrimitive(v.getAsString()) : v.deepCopy());
            }
            alert.addProperty("id", id == null ? String.valueOf(ids.incrementAndGet()) : id);
            alert.add("symbols", symbols);
            alert.add("methods", methods);
            if (!alert.has("market")) alert.addProperty("market", data.market.abb);
            alert.addProperty("deleted", "0");
            alert.addProperty("expired", "0");
            alert.addProperty("last_trigger_time", "null");
            alert.addProperty("created_at", old == null ? LocalDateTime.now().format(STAMP) : str(old, "created_at"));
            mine.put(alert.get("id").getAsString(), alert);
        }
        JsonObject o = new JsonObject();
        o.addProperty("success", true);
        o.addProperty("id", alert.get("id").getAsString());
        return Resp.json(o);
    }

    private Resp alertDelete(Req r) {
        User u = alertUser(r);
        if (u == null) return Resp.error(403, "subscription required");
        JsonObject alert = alertsOf(u).get(r.param("id"));
        if (alert == null) return Resp.error(404, "no alert " + r.param("id"));
        synchronized (alertsOf(u)) {
            alert.addProperty("deleted", "1");
        }
        JsonObject o = new JsonObject();
        o.addProperty("success", true);
        return Resp.json(o);
    }

    /** A quote field an alert equation names, or null for one the session does not give. */
    private Double field(Instrument i, String name) {
        Quote q = i.quote;
        double limit = q.pclose * data.market.limitPercent / 100.0;
        List<Bar> history = i.history;
        switch (name) {
            case "last": case "lasttradeprice": return q.last;
            case "lastvolume": return (double) q.lastVolume;
            case "change": return DataStore.change(q);
            case "pchange": return DataStore.pchange(q);
            case "bidvolume": return (double) q.bidVolume;
            case "bidprice": return q.bid;
            case "askprice": return q.ask;
            case "askvolume": return (double) q.askVolume;
            case "volume": return (double) q.volume;
            case "value": return q.value;
            case "trades": return (double) q.trades;
            case "open": return q.open;
            case "high": return q.high;
            case "low": return q.low;
            case "pclose": return q.pclose;
            case "infloworders": return (double) q.inflowOrders;
            case "outfloworders": return (double) q.outflowOrders;
            case "inflowvolume": return (double) q.inflowVolume;
            case "outflowvolume": return (double) q.outflowVolume;
            case "inflowvalue": return q.inflowValue;
            case "outflowvalue": return q.outflowValue;
            case "max": return q.pclose + limit;
            case "min": return q.pclose - limit;
            case "phigh": return history.isEmpty() ? null : history.get(history.size() - 1).high;
            case "plow": return history.isEmpty() ? null : history.get(history.size() - 1).low;
            case "week52high": case "week52low": {
                double max = q.trades > 0 ? q.high : Double.NEGATIVE_INFINITY, min = q.trades > 0 ? q.low : Double.POSITIVE_INFINITY;
                for (Bar b : history.subList(Math.max(0, history.size() - 260), history.size())) {
                    max = Math.max(max, b.high);
                    min = Math.min(min, b.low);
                }
                return name.equals("week52high") ? max : min;
            }
            default:
                if (i.category) return null;
                switch (name) {
                    case "wgi": return data.weight(i, data.generalIndex);
                    case "wsi": return data.weight(i, i.sector);
                    case "egi": return data.effect(i, data.generalIndex);
                    case "esi": return data.effect(i, i.sector);
                    default: return null;
                }
        }
    }

    private static boolean met(double actual, String op, double value) {
        switch (op) {
            case ">": return actual > value;
            case "<": return actual < value;
            case ">=": return actual >= value;
            case "<=": return actual <= value;
            case "=": return Math.abs(actual - value) < 0.005;
            default: return false;
        }
    }

    /** Checks the waiting NORMAL alerts against the session; a met alert gets its trigger time and an ALERT notification. */
    private void checkAlerts() {
        String now = LocalDateTime.now().format(STAMP);
        for (Map.Entry<String, Map<String, JsonObject>> e : alerts.entrySet()) {
            Map<String, JsonObject> mine = e.getValue();
            synchronized (mine) {
                for (JsonObject a : mine.values()) {
                    if (!str(a, "alert_type").equals("NORMAL") || str(a, "deleted").equals("1")
                            || !str(a, "last_trigger_time").equals("null") || str(a, "expiry_time").compareTo(now) < 0) continue;
                    JsonObject s = a.getAsJsonArray("symbols").get(0).getAsJsonObject();
                    Instrument i = data.byTicker.get(str(s, "symbol"));
                    if (i == null) continue;
                    String[] eq = str(a, "equation").trim().split("\\s+");
                    if (eq.length < 3) continue;
                    double value;
                    try {
                        value = Double.parseDouble(eq[2]);
                    } catch (NumberFormatException ex) {
                        continue;
                    }
                    Double actual;
                    synchronized (data) {
                        actual = field(i, eq[0]);
                    }
                    if (actual == null || !met(actual, eq[1], value)) continue;
                    a.addProperty("last_trigger_time", now);
                    Note n = new Note();
                    n.id = String.valueOf(ids.incrementAndGet());
                    n.owner = e.getKey();
                    n.category = "ALERT";
                    n.createdAt = now;
                    n.title = i.name + ": " + str(a, "message");
                    n.body = "Your alert on " + i.name + " (" + i.symbol(data.market.abb) + ") was met at " + now.substring(11)
                            + ": " + eq[0] + " " + eq[1] + " " + eq[2] + " (now " + DataStore.fmt(actual, 2) + ").";
                    notes.add(n);
                }
            }
        }
    }

    // ------------------------------------------------------------------ device token

    /** DEVICE_TOKEN_LINK: cmd "join" keeps the device's token for the user, any other cmd drops it. */
    private Resp deviceToken(Req r) {
        JsonObject b = r.json();
        User u = data.login(str(b, "user_name"), str(b, "password"));
        if (u == null) return Resp.error(403, "not signed in");
        String uuid = str(b, "uuid");
        if (uuid.isEmpty() || str(b, "token").isEmpty()) return Resp.error(400, "token and uuid required");
        Map<String, JsonObject> mine = devices.computeIfAbsent(u.username, k -> new ConcurrentHashMap<>());
        if (str(b, "cmd").equals("join")) {
            JsonObject d = new JsonObject();
            for (String key : new String[]{"token", "device_type", "version", "language"}) d.addProperty(key, str(b, key));
            d.addProperty("registered_at", LocalDateTime.now().format(STAMP));
            mine.put(uuid, d);
        } else {
            mine.remove(uuid);
        }
        JsonObject o = new JsonObject();
        o.addProperty("success", true);
        return Resp.json(o);
    }

    // ------------------------------------------------------------------ helpers

    /** A query value, with a missing one or the text "null" (a null the app formatted) as empty. */
    private static String given(String v) {
        return v == null || v.equals("null") ? "" : v.trim();
    }

    private static boolean contains(String text, String word) {
        return text.toLowerCase(Locale.ROOT).contains(word.toLowerCase(Locale.ROOT));
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static byte[] page(String title, String body) {
        return ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head><body><h3>"
                + esc(title) + "</h3>" + body + "</body></html>").getBytes(StandardCharsets.UTF_8);
    }

    private static Resp html(String title, String body) {
        return new Resp(200, "text/html; charset=utf-8", page(title, body));
    }
}
