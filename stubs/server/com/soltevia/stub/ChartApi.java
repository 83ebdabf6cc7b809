/*
 * Chart history, the CMIN and CDAY streamer frames, the analysis pages and the TECHNICAL and TREND
 * alert checks are all computed in process from the local history file, analysis.json and the
 * simulated session, where a market-data backend would serve recorded prices and stored posts.
 */
package com.soltevia.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.DayOfWeek;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.soltevia.stub.DataStore.Bar;
import com.soltevia.stub.DataStore.Instrument;
import com.soltevia.stub.DataStore.Market;
import com.soltevia.stub.DataStore.Trade;

/**
 * Chart endpoints, for every market of the data (each with its own session hours), all computed
 * from the price history (stubs/data/history.csv), the running session and what the app sends.
 *
 * <ul>
 * <li>Chart history: HISTORICAL_PRICES with interval 1min 5min 10min 15min 20min half_hour hour
 * day week month quarter year (reached through {@link CompanyApi#priceHistory}, which keeps
 * "tick") and period 1day 2days ... 10years all (days back from today; 1day = the last trading
 * day only). Answer: [{date, time, open, high, low, close, volume, value}] oldest first, each
 * candle stamped the way the app's live updates key it (intraday: end of the candle counted from
 * the market's starting minute; 1min: the minute; day and longer: the first day, 00:00:00).
 * Minute bars of past days are drawn from each day's bar (seeded by ticker and date, so they
 * always give the same path and add up to the day's open, high, low, close and volume); today's
 * come from the session's trades; index minute bars from their members'.</li>
 * <li>Streamer "CMIN.&lt;T&gt;.&lt;ABB&gt;": the current one-minute candle {date, time HH:mm:00,
 * open (on the first frame of a minute only), high, low, close, volume, value of the minute};
 * "CDAY.&lt;T&gt;.&lt;ABB&gt;": the day candle (time 00:00:00, open on its first frame). The frame
 * sent at subscribe carries open.</li>
 * <li>Market analysis (stubs/data/analysis.json): ANALYSIS_PROFILES_LIST {"profiles": [{id, name,
 * nick_name}]}, ANALYSIS_POST_SEARCH {"posts": [{id, daily_date, title, symbol, name, visits}]}
 * (filters market_id, from, to, keyword, company_id, author_id; newest first), ANALYSIS_POST_PAGE
 * ".../post/{id}" as HTML (counts a visit).</li>
 * <li>Chart alerts (TECHNICAL and TREND; kept by CompanyApi's alert links in the shared
 * "priceAlerts" store) are checked after each trading step: TECHNICAL equations are parsed
 * (identifiers SERIES_interval[_params][_prvN], numbers, + - * /, comparisons, and/or,
 * parentheses) and evaluated on the alert's candles with the indicator computed here; TREND
 * equations give a line through (date1, price1)-(date2, price2) that the close must cross. A met
 * alert gets its last_trigger_time (once, or once per candle for the EVERY_ trigger types; the
 * _CANDLE_CLOSE types are checked on the candle just closed).</li>
 * </ul>
 */
public class ChartApi implements Part {

    private static final String W = "www.markets.example";
    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final DateTimeFormatter HM = DateTimeFormatter.ofPattern("HH:mm");

    /** One candle; t is its stamp (intraday: as keyed by the app; minute bars: the minute). */
    static final class Candle {
        LocalDateTime t;
        double open, high, low, close, volume, value;

        Candle(LocalDateTime t, double open, double high, double low, double close, double volume, double value) {
            this.t = t;
            this.open = open;
            this.high = high;
            this.low = low;
            this.close = close;
            this.volume = volume;
            this.value = value;
        }
    }

    private static final class Analyst {
        String id, name, nickName;
    }

    private static final class Post {
        String id, ticker, author, title, body;
        int daysAgo;
        final java.util.concurrent.atomic.AtomicLong visits = new java.util.concurrent.atomic.AtomicLong();
    }

    private StubServer server;
    private DataStore data;
    private final List<Analyst> analysts = new ArrayList<>();
    private final List<Post> posts = new ArrayList<>();
    /** Shared with CompanyApi: user -> alert id -> alert as the list answers it. */
    private Map<String, Map<String, JsonObject>> alerts;
    /** Per "user|id": the candle last looked at, and the candle the alert last fired on. */
    private final Map<String, LocalDateTime> seenCandle = new ConcurrentHashMap<>();
    private final Map<String, LocalDateTime> firedCandle = new ConcurrentHashMap<>();
    private final Map<String, Node> parsed = new ConcurrentHashMap<>();
    /** Alerts ("user|id|equation") whose check failed, reported once. */
    private final Set<String> broken = ConcurrentHashMap.newKeySet();
    /** Per ticker: the minute last streamed; per ticker and day: whether the day candle was streamed. */
    private final Map<String, LocalDateTime> lastMinute = new ConcurrentHashMap<>();
    private final Set<String> dayStreamed = ConcurrentHashMap.newKeySet();
    /** Per index ticker and minute "HH:mm": the highest and lowest level seen after a trading step. */
    private final Map<String, Map<String, double[]>> indexRange = new ConcurrentHashMap<>();
    /** Drawn minute bars of past days, by "ticker|date". */
    private final Map<String, List<Candle>> drawn = Collections.synchronizedMap(new LinkedHashMap<String, List<Candle>>(64, 0.75f, true) {
        @Override
        protected boolean removeEldestEntry(Map.Entry<String, List<Candle>> eldest) {
            return size() > 600;
        }
    });

    @Override
    public void register(StubServer server) {
        this.server = server;
        this.data = server.store();
        alerts = data.store("priceAlerts", ConcurrentHashMap::new);
        loadAnalysis();

        CompanyApi.priceHistory(this::history);
        StreamHub hub = server.hub();
        hub.provider("CMIN", topic -> frame(topic, false));
        hub.provider("CDAY", topic -> frame(topic, true));
        data.onEveryMarketStep(this::onStep);

        server.route("GET", W, "/m/analysis/profiles", this::profiles);
        server.route("GET", W, "/m/analysis/search", this::search);
        server.route("GET", W, "/m/analysis/post/{id}", this::postPage);
    }

    /** Minute of the hour the market's intraday candles count from (as the app's ChartDataReceiver). */
    private static int startMinute(String abb) {
        switch (abb) {
            case "USA": case "ASE": case "DSM": return 30;
            case "DFM": case "ADX": case "EGY": case "KSE": case "FRX": case "TAD": return 0;
            default: return -1;
        }
    }

    private static int sessionMinutes(Market m) {
        return (int) Math.round(Double.parseDouble(m.hours) * 60);
    }

    // ------------------------------------------------------------------ intervals and periods

    /** Minutes of an intraday interval (history or alert spelling), 0 for day and longer, -1 for unknown. */
    static int minutes(String interval) {
        if (interval == null) return -1;
        switch (interval) {
            case "1min": return 1;
            case "5min": return 5;
            case "10min": return 10;
            case "15min": return 15;
            case "20min": return 20;
            case "half_hour": case "30min": return 30;
            case "hour": case "60min": return 60;
            case "day": case "1day": case "week": case "1week": case "month": case "1month": case "quarter": case "year": return 0;
            default: return -1;
        }
    }

    /** First day of the day-or-longer candle holding date. */
    static LocalDate dayKey(String interval, LocalDate date) {
        switch (interval) {
            case "week": case "1week": return date.with(TemporalAdjusters.previousOrSame(DayOfWeek.SUNDAY));
            case "month": case "1month": return date.withDayOfMonth(1);
            case "quarter": return LocalDate.of(date.getYear(), (date.getMonthValue() - 1) / 3 * 3 + 1, 1);
            case "year": return LocalDate.of(date.getYear(), 1, 1);
            default: return date;
        }
    }

    /** Stamp of the N-minute candle holding the minute starting at t: its end boundary, as the app computes it. */
    static LocalDateTime minuteKey(LocalDateTime t, int n, int startMinute) {
        int minute = t.getMinute();
        int elapsed = minute < startMinute ? minute + (60 - startMinute) : minute - startMinute;
        return t.plusMinutes((60 - elapsed) % n);
    }

    /** Days back a period reaches (1day: the last trading day only), -1 for all. */
    static int periodDays(String period) {
        if (period == null || period.equals("all")) return -1;
        Matcher m = Pattern.compile("(\\d+)(day|week|month|year)s?").matcher(period);
        if (!m.matches()) return -2;
        int n = Integer.parseInt(m.group(1));
        switch (m.group(2)) {
            case "week": return n * 7;
            case "month": return n * 30;
            case "year": return n * 360;
            default: return n;
        }
    }

    // ------------------------------------------------------------------ candles

    /** Daily candles: the history and today's session. */
    private List<Candle> dailyCandles(Instrument i) {
        List<Candle> out = new ArrayList<>();
        String today = LocalDate.now().toString();
        List<Bar> bars;
        double todayValue;
        synchronized (data) {
            bars = data.bars(i);
            todayValue = i.quote.value;
        }
        for (Bar b : bars) {
            double value = b.date.equals(today) ? todayValue : dayValue(i, b);
            out.add(new Candle(LocalDate.parse(b.date).atStartOfDay(), b.open, b.high, b.low, b.close, b.volume, value));
        }
        return out;
    }

    /** Turnover of a history day: volume at the day's typical price (an index: its members' sum). */
    private double dayValue(Instrument i, Bar b) {
        if (!i.category) return DataStore.round(b.volume * (b.open + b.high + b.low + b.close) / 4, 2);
        double sum = 0;
        for (Instrument c : i.members) {
            for (Bar m : c.history) {
                if (m.date.equals(b.date)) {
                    sum += dayValue(c, m);
                    break;
                }
            }
        }
        return DataStore.round(sum, 2);
    }

    /** The trading days with minute bars: history days, then today when the session has any. */
    private List<LocalDate> tradingDays(Instrument i) {
        List<LocalDate> days = new ArrayList<>();
        for (Bar b : i.history) days.add(LocalDate.parse(b.date));
        if (!todayMinutes(i).isEmpty()) days.add(LocalDate.now());
        return days;
    }

    private List<Candle> minuteCandles(Instrument i, LocalDate day) {
        if (day.equals(LocalDate.now())) return todayMinutes(i);
        String date = day.toString();
        for (int k = i.history.size() - 1; k >= 0; k--) {
            Bar b = i.history.get(k);
            if (b.date.equals(date)) return drawnMinutes(i, b);
        }
        return Collections.emptyList();
    }

    /** A past day's minute bars drawn from its daily bar: a seeded bridge from open to close reaching high and low. */
    private List<Candle> drawnMinutes(Instrument i, Bar b) {
        // The minute bars of a past day are invented here, not recorded. A bridge from open to
        // close is seeded by the hash of "ticker|date" and scaled to touch the day's high and low.
        // The day's volume is split by random weights. Only the day's open, high, low, close and
        // volume match real data; the path within the day has no market meaning.
        String key = i.ticker + "|" + b.date;
        List<Candle> cached = drawn.get(key);
        if (cached != null) return cached;
        int n = Math.max(1, sessionMinutes(i.market));
        Random rnd = new Random(key.hashCode() * 1_000_003L + 17);
        double[] w = new double[n + 1];
        for (int k = 1; k <= n; k++) w[k] = w[k - 1] + rnd.nextGaussian();
        double[] d = new double[n + 1];
        int kMax = 0, kMin = 0;
        for (int k = 0; k <= n; k++) {
            d[k] = w[k] - w[n] * k / n;
            if (d[k] > d[kMax]) kMax = k;
            if (d[k] < d[kMin]) kMin = k;
        }
        double[] x = new double[n + 1];
        double up = 0, down = 0;
        if (d[kMax] > 0) up = (b.high - line(b, kMax, n)) / d[kMax];
        if (d[kMin] < 0) down = (line(b, kMin, n) - b.low) / -d[kMin];
        for (int k = 0; k <= n; k++) {
            double v = line(b, k, n) + (d[k] > 0 ? d[k] * up : d[k] * down);
            x[k] = DataStore.round(Math.max(b.low, Math.min(b.high, v)), 2);
        }
        // a high or low the path never reached is touched at one inner minute
        if (n > 2 && d[kMax] <= 0 && b.high > Math.max(b.open, b.close)) x[1 + rnd.nextInt(n - 1)] = b.high;
        if (n > 2 && d[kMin] >= 0 && b.low < Math.min(b.open, b.close)) {
            int k = 1 + rnd.nextInt(n - 1);
            if (x[k] == b.high) k = k == 1 ? 2 : k - 1;
            x[k] = b.low;
        }
        x[0] = b.open;
        x[n] = b.close;
        double[] weight = new double[n];
        double total = 0;
        for (int k = 0; k < n; k++) {
            double f = (k + 0.5) / n - 0.5;
            weight[k] = (1 + 6 * f * f) * (0.3 + rnd.nextDouble());
            total += weight[k];
        }
        long[] vol = new long[n];
        long left = b.volume;
        int heaviest = 0;
        for (int k = 0; k < n; k++) {
            vol[k] = (long) Math.floor(b.volume * weight[k] / total);
            left -= vol[k];
            if (weight[k] > weight[heaviest]) heaviest = k;
        }
        vol[heaviest] += left;
        List<Candle> out = new ArrayList<>(n);
        LocalDateTime t0 = LocalDate.parse(b.date).atTime(LocalTime.parse(i.market.start).withSecond(0));
        for (int k = 0; k < n; k++) {
            double o = x[k], c = x[k + 1], h = Math.max(o, c), l = Math.min(o, c);
            out.add(new Candle(t0.plusMinutes(k), o, h, l, c, vol[k], DataStore.round(vol[k] * (o + h + l + c) / 4, 2)));
        }
        out = Collections.unmodifiableList(out);
        drawn.put(key, out);
        return out;
    }

    private static double line(Bar b, int k, int n) {
        return b.open + (b.close - b.open) * k / n;
    }

    /** Today's minute bars from the session (an index: from its members' bars). */
    private List<Candle> todayMinutes(Instrument i) {
        return i.category ? indexMinutes(i) : companyMinutes(i);
    }

    private List<Candle> companyMinutes(Instrument c) {
        TreeMap<String, double[]> bars = new TreeMap<>();
        synchronized (c.minuteBars) {
            for (Map.Entry<String, double[]> e : c.minuteBars.entrySet()) bars.put(e.getKey(), e.getValue().clone());
        }
        Map<String, double[]> traded = new HashMap<>(); // minute -> {volume, value} of the trades still kept
        for (Trade t : c.trades) {
            double[] s = traded.computeIfAbsent(t.time.substring(0, 5), k -> new double[2]);
            s[0] += t.volume;
            s[1] += t.price * t.volume;
        }
        LocalDate today = LocalDate.now();
        List<Candle> out = new ArrayList<>();
        for (Map.Entry<String, double[]> e : bars.entrySet()) {
            double[] b = e.getValue();
            double[] s = traded.get(e.getKey());
            double value = s != null && s[0] == b[4] ? s[1] : b[4] * (b[0] + b[1] + b[2] + b[3]) / 4;
            out.add(new Candle(today.atTime(LocalTime.parse(e.getKey(), HM)), b[0], b[1], b[2], b[3], b[4], DataStore.round(value, 2)));
        }
        if (!out.isEmpty()) {
            // the day opens at the session's opening price
            Candle first = out.get(0);
            synchronized (data) {
                first.open = c.quote.open;
            }
            first.high = Math.max(first.high, first.open);
            first.low = Math.min(first.low, first.open);
        }
        return out;
    }

    /**
     * An index's minute bars: its level with each member at its last price (its open before its
     * first trade), high and low over the level after each trading step of the minute.
     */
    private List<Candle> indexMinutes(Instrument cat) {
        Map<Instrument, Map<LocalDateTime, Candle>> byMember = new LinkedHashMap<>();
        TreeSet<LocalDateTime> times = new TreeSet<>();
        TreeMap<String, List<Trade>> steps = new TreeMap<>(); // a step's trades share one time
        Map<String, Instrument> bySymbol = new HashMap<>();
        Map<Instrument, Double> price = new HashMap<>();
        synchronized (data) {
            for (Instrument c : cat.members) price.put(c, c.quote.open);
        }
        for (Instrument c : cat.members) {
            Map<LocalDateTime, Candle> m = new HashMap<>();
            for (Candle k : companyMinutes(c)) {
                m.put(k.t, k);
                times.add(k.t);
            }
            byMember.put(c, m);
            bySymbol.put(c.symbol(cat.market.abb), c);
            for (Trade t : c.trades) steps.computeIfAbsent(t.time, k -> new ArrayList<>()).add(t);
        }
        List<Candle> out = new ArrayList<>();
        double level = data.indexLevel(cat, price::get);
        for (LocalDateTime t : times) {
            double volume = 0, value = 0, high = level, low = level;
            String minute = t.toLocalTime().format(HM);
            for (List<Trade> step : steps.subMap(minute + ":00", true, minute + ":59", true).values()) {
                step.sort((a, b) -> Long.compare(a.seq, b.seq));
                for (Trade trade : step) price.put(bySymbol.get(trade.symbol), trade.price);
                double l = data.indexLevel(cat, price::get);
                high = Math.max(high, l);
                low = Math.min(low, l);
            }
            for (Map.Entry<Instrument, Map<LocalDateTime, Candle>> e : byMember.entrySet()) {
                Candle k = e.getValue().get(t);
                if (k == null) continue;
                price.put(e.getKey(), k.close);
                volume += k.volume;
                value += k.value;
            }
            double close = data.indexLevel(cat, price::get);
            double[] seen = indexRange.getOrDefault(cat.ticker, Collections.emptyMap()).get(minute);
            if (seen != null) {
                high = Math.max(high, seen[0]);
                low = Math.min(low, seen[1]);
            }
            out.add(new Candle(t, DataStore.round(level, 2), DataStore.round(Math.max(high, close), 2),
                    DataStore.round(Math.min(low, close), 2), DataStore.round(close, 2), volume, DataStore.round(value, 2)));
            level = close;
        }
        return out;
    }

    /**
     * Candles of an interval over the days a period reaches (days -1: all; 1: the last trading
     * day), oldest first; null for an unknown interval.
     */
    List<Candle> candles(Instrument i, String interval, int days) {
        int n = minutes(interval);
        if (n < 0) return null;
        LocalDate from = days < 0 ? LocalDate.MIN : LocalDate.now().minusDays(days);
        Map<LocalDateTime, Candle> out = new LinkedHashMap<>();
        if (n == 0) {
            List<Candle> daily = dailyCandles(i);
            if (days == 1 && !daily.isEmpty()) daily = daily.subList(daily.size() - 1, daily.size());
            for (Candle d : daily) {
                if (d.t.toLocalDate().isBefore(from)) continue;
                add(out, dayKey(interval, d.t.toLocalDate()).atStartOfDay(), d);
            }
        } else {
            List<LocalDate> tradingDays = tradingDays(i);
            if (days == 1 && !tradingDays.isEmpty()) tradingDays = tradingDays.subList(tradingDays.size() - 1, tradingDays.size());
            for (LocalDate day : tradingDays) {
                if (day.isBefore(from)) continue;
                for (Candle m : minuteCandles(i, day)) add(out, minuteKey(m.t, n, startMinute(i.market.abb)), m);
            }
        }
        return new ArrayList<>(out.values());
    }

    private static void add(Map<LocalDateTime, Candle> out, LocalDateTime key, Candle c) {
        Candle a = out.get(key);
        if (a == null) {
            out.put(key, new Candle(key, c.open, c.high, c.low, c.close, c.volume, c.value));
        } else {
            a.high = Math.max(a.high, c.high);
            a.low = Math.min(a.low, c.low);
            a.close = c.close;
            a.volume += c.volume;
            a.value += c.value;
        }
    }

    /** HISTORICAL_PRICES for the intervals other than "tick". */
    private Resp history(Req r) {
        Instrument i = data.instrument(r.q("symbol"));
        JsonArray rows = new JsonArray();
        if (i == null || !i.market.abb.equals(r.param("abb"))) return Resp.json(rows);
        int days = periodDays(r.q("period"));
        if (days == -2) return Resp.error(400, "unknown period " + r.q("period"));
        List<Candle> candles = candles(i, r.q("interval"), days);
        if (candles == null) return Resp.error(400, "unknown interval " + r.q("interval"));
        for (Candle c : candles) rows.add(row(c));
        return Resp.json(rows);
    }

    private static JsonObject row(Candle c) {
        JsonObject o = new JsonObject();
        o.addProperty("date", c.t.toLocalDate().toString());
        o.addProperty("time", c.t.toLocalTime().format(DataStore.TIME));
        o.addProperty("open", DataStore.round(c.open, 2));
        o.addProperty("high", DataStore.round(c.high, 2));
        o.addProperty("low", DataStore.round(c.low, 2));
        o.addProperty("close", DataStore.round(c.close, 2));
        o.addProperty("volume", (long) c.volume);
        o.addProperty("value", DataStore.round(c.value, 2));
        return o;
    }

    // ------------------------------------------------------------------ streamer

    /** The frame of a CMIN/CDAY topic sent at subscribe (with open), or null when there is no candle yet. */
    private JsonObject frame(String topic, boolean day) {
        String[] p = topic.split("\\.");
        Market m = p.length == 3 ? data.market(p[2]) : null;
        if (m == null || !p[2].equals(m.abb)) return null;
        Instrument i = m.byTicker.get(p[1]);
        if (i == null) return null;
        return day ? dayFrame(i, true) : minuteFrame(i, true);
    }

    private JsonObject minuteFrame(Instrument i, boolean withOpen) {
        List<Candle> minutes = todayMinutes(i);
        if (minutes.isEmpty()) return null;
        return candleFrame("CMIN." + i.symbol(i.market.abb), minutes.get(minutes.size() - 1), withOpen);
    }

    private JsonObject dayFrame(Instrument i, boolean withOpen) {
        List<Candle> daily = dailyCandles(i);
        if (daily.isEmpty()) return null;
        Candle c = daily.get(daily.size() - 1);
        if (!c.t.toLocalDate().equals(LocalDate.now())) return null;
        return candleFrame("CDAY." + i.symbol(i.market.abb), c, withOpen);
    }

    private static JsonObject candleFrame(String topic, Candle c, boolean withOpen) {
        JsonObject o = new JsonObject();
        o.addProperty("topic", topic);
        o.addProperty("date", c.t.toLocalDate().toString());
        o.addProperty("time", c.t.toLocalTime().format(DataStore.TIME));
        if (withOpen) o.addProperty("open", DataStore.fmt(c.open, 2));
        o.addProperty("high", DataStore.fmt(c.high, 2));
        o.addProperty("low", DataStore.fmt(c.low, 2));
        o.addProperty("close", DataStore.fmt(c.close, 2));
        o.addProperty("volume", String.valueOf((long) c.volume));
        o.addProperty("value", DataStore.fmt(c.value, 2));
        return o;
    }

    /** After a step with trades: the traded companies' and their indexes' candles, then the chart alerts. */
    private void onStep(DataStore.Step step) {
        if (step.trades.isEmpty()) return;
        Set<Instrument> changed = new java.util.LinkedHashSet<>();
        String minute = step.trades.get(0).time.substring(0, 5);
        for (Trade t : step.trades) {
            Instrument c = data.instrument(t.symbol);
            if (c == null) continue;
            changed.add(c);
            for (Instrument cat : step.market.categories) if (cat.members.contains(c)) changed.add(cat);
        }
        // an index's level after each step (steps in the same second share their trades' time)
        for (Instrument cat : step.market.categories) {
            if (!changed.contains(cat)) continue;
            double level;
            synchronized (data) {
                level = cat.quote.last;
            }
            double[] range = indexRange.computeIfAbsent(cat.ticker, k -> new ConcurrentHashMap<>())
                    .computeIfAbsent(minute, k -> new double[]{level, level});
            range[0] = Math.max(range[0], level);
            range[1] = Math.min(range[1], level);
        }
        StreamHub hub = server.hub();
        String abb = step.market.abb;
        for (Instrument i : changed) {
            List<Candle> minutes = todayMinutes(i);
            if (minutes.isEmpty()) continue;
            Candle last = minutes.get(minutes.size() - 1);
            boolean newMinute = !last.t.equals(lastMinute.put(i.ticker, last.t));
            String topic = "CMIN." + i.symbol(abb);
            if (hub.watched(topic)) hub.publish(candleFrame(topic, last, newMinute));
            boolean firstOfDay = dayStreamed.add(i.ticker + "|" + LocalDate.now());
            topic = "CDAY." + i.symbol(abb);
            if (hub.watched(topic)) {
                JsonObject f = dayFrame(i, firstOfDay);
                if (f != null) hub.publish(f);
            }
        }
        checkAlerts(changed);
    }

    // ------------------------------------------------------------------ market analysis

    private void loadAnalysis() {
        JsonObject root;
        try {
            root = JsonParser.parseString(Files.readString(data.dir.resolve("analysis.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (java.io.IOException e) {
            throw new IllegalStateException("stubs/data/analysis.json: " + e, e);
        }
        for (JsonElement e : root.getAsJsonArray("analysts")) {
            JsonObject o = e.getAsJsonObject();
            Analyst a = new Analyst();
            a.id = o.get("id").getAsString();
            a.name = o.get("name").getAsString();
            a.nickName = o.get("nick_name").getAsString();
            analysts.add(a);
        }
        for (JsonElement e : root.getAsJsonArray("posts")) {
            JsonObject o = e.getAsJsonObject();
            Post p = new Post();
            p.id = o.get("id").getAsString();
            p.ticker = o.get("ticker").getAsString();
            p.author = o.get("author").getAsString();
            p.title = o.get("title").getAsString();
            p.body = o.get("body").getAsString();
            p.daysAgo = o.get("days_ago").getAsInt();
            p.visits.set(o.get("visits").getAsLong());
            posts.add(p);
        }
    }

    private Analyst analyst(String id) {
        for (Analyst a : analysts) if (a.id.equals(id)) return a;
        return null;
    }

    /** The post's date: daysAgo trading days before today (today counts as one). */
    private String postDate(Post p) {
        // Post dates are not stored. Each date is daysAgo entries back in the general index
        // history, counted from today, so a post's date moves forward as days are added, unlike a
        // published post, whose date stays fixed.
        List<Bar> days = data.generalIndex.history;
        if (p.daysAgo <= 0) return LocalDate.now().toString();
        int k = days.size() - p.daysAgo;
        return k >= 0 ? days.get(k).date : days.get(0).date;
    }

    private Resp profiles(Req r) {
        JsonArray a = new JsonArray();
        for (Analyst an : analysts) {
            JsonObject o = new JsonObject();
            o.addProperty("id", an.id);
            o.addProperty("name", an.name);
            o.addProperty("nick_name", an.nickName);
            a.add(o);
        }
        JsonObject o = new JsonObject();
        o.add("profiles", a);
        return Resp.json(o);
    }

    private Resp search(Req r) {
        JsonArray a = new JsonArray();
        JsonObject result = new JsonObject();
        result.add("posts", a);
        if (r.q("market_id") != null && !r.q("market_id").equals(data.market.id) && !r.q("market_id").equals(data.market.abb))
            return Resp.json(result);
        String from = r.q("from"), to = r.q("to"), author = r.q("author_id");
        String keyword = r.q("keyword") == null ? "" : r.q("keyword").trim().toLowerCase(Locale.ROOT);
        Instrument company = null;
        if (r.q("company_id") != null && !r.q("company_id").isEmpty()) {
            for (Instrument i : data.byTicker.values()) if (i.companyId.equals(r.q("company_id"))) company = i;
            if (company == null) return Resp.json(result);
        }
        List<Post> found = new ArrayList<>();
        for (Post p : posts) {
            String date = postDate(p);
            if (from != null && !from.isEmpty() && date.compareTo(from) < 0) continue;
            if (to != null && !to.isEmpty() && date.compareTo(to) > 0) continue;
            if (author != null && !author.isEmpty() && !author.equals(p.author)) continue;
            if (company != null && !company.ticker.equals(p.ticker)) continue;
            if (!keyword.isEmpty() && !(p.title + " " + p.body).toLowerCase(Locale.ROOT).contains(keyword)) continue;
            found.add(p);
        }
        found.sort((x, y) -> postDate(y).compareTo(postDate(x)) != 0 ? postDate(y).compareTo(postDate(x)) : y.id.compareTo(x.id));
        for (Post p : found) {
            Analyst an = analyst(p.author);
            JsonObject o = new JsonObject();
            o.addProperty("id", p.id);
            o.addProperty("daily_date", postDate(p));
            o.addProperty("title", p.title);
            o.addProperty("symbol", p.ticker + "." + data.market.abb);
            o.addProperty("name", an == null ? "" : an.name);
            o.addProperty("visits", String.valueOf(p.visits.get()));
            a.add(o);
        }
        return Resp.json(result);
    }

    /** ANALYSIS_POST_PAGE: the post as HTML, with the price on its day and now; counts a visit. */
    private Resp postPage(Req r) {
        Post p = null;
        for (Post x : posts) if (x.id.equals(r.param("id"))) p = x;
        if (p == null) return new Resp(404, "text/html; charset=utf-8", html("Not found", "<p>No analysis " + esc(r.param("id")) + "</p>"));
        p.visits.incrementAndGet();
        Instrument i = data.byTicker.get(p.ticker);
        Analyst an = analyst(p.author);
        String date = postDate(p);
        StringBuilder s = new StringBuilder();
        s.append("<p class=\"meta\">").append(esc(an == null ? "" : an.name)).append(" &middot; ").append(date)
                .append(" &middot; ").append(p.visits.get()).append(" views</p>");
        if (i != null) {
            s.append("<p><b>").append(esc(i.name)).append("</b> (").append(esc(i.symbol(data.market.abb))).append(")</p>");
            double then = Double.NaN;
            for (Bar b : i.history) if (b.date.compareTo(date) < 0) then = b.close;
            double now;
            synchronized (data) {
                now = i.quote.last;
            }
            if (!Double.isNaN(then) && then != 0) {
                s.append("<p>Close before the post: ").append(DataStore.fmt(then, 2)).append("; now: ").append(DataStore.fmt(now, 2))
                        .append(" (").append(now >= then ? "+" : "").append(DataStore.fmt(100 * (now - then) / then, 2)).append("%)</p>");
            }
        }
        s.append("<p>").append(esc(p.body)).append("</p>");
        return new Resp(200, "text/html; charset=utf-8", html(p.title, s.toString()));
    }

    private static byte[] html(String title, String body) {
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + esc(title) + "</title><style>body{font-family:sans-serif;margin:12px}.meta{color:#777}</style></head>"
                + "<body><h3>" + esc(title) + "</h3>" + body + "</body></html>";
        return page.getBytes(StandardCharsets.UTF_8);
    }

    private static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    // ------------------------------------------------------------------ chart alerts

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** Checks the waiting TECHNICAL and TREND alerts of the changed instruments. */
    private void checkAlerts(Set<Instrument> changed) {
        String now = LocalDateTime.now().format(STAMP);
        for (Map.Entry<String, Map<String, JsonObject>> e : alerts.entrySet()) {
            Map<String, JsonObject> mine = e.getValue();
            List<JsonObject> waiting = new ArrayList<>();
            synchronized (mine) {
                for (JsonObject a : mine.values()) {
                    String type = str(a, "alert_type");
                    if (!(type.equals("TECHNICAL") || type.equals("TREND")) || str(a, "deleted").equals("1")
                            || str(a, "paused").equals("1") || str(a, "expiry_time").compareTo(now) < 0) continue;
                    waiting.add(a);
                }
            }
            for (JsonObject a : waiting) {
                try {
                    checkAlert(e.getKey(), mine, a, changed, now);
                } catch (RuntimeException ex) {
                    if (broken.add(e.getKey() + "|" + str(a, "id") + "|" + str(a, "equation")))
                        System.out.println("[stub] chart alert " + str(a, "id") + " not checked: " + ex);
                }
            }
        }
    }

    private void checkAlert(String user, Map<String, JsonObject> mine, JsonObject a, Set<Instrument> changed, String now) {
        JsonElement symbols = a.get("symbols");
        if (symbols == null || !symbols.isJsonArray() || symbols.getAsJsonArray().size() == 0) return;
        Instrument i = data.byTicker.get(str(symbols.getAsJsonArray().get(0).getAsJsonObject(), "symbol"));
        if (i == null || !changed.contains(i)) return;
        String interval = str(a, "data_interval");
        if (minutes(interval) < 0) return;
        String trigger = str(a, "trigger_type");
        boolean onClose = trigger.endsWith("CANDLE_CLOSE");
        boolean every = trigger.startsWith("EVERY");
        if (!every && !str(a, "last_trigger_time").equals("null") && !str(a, "last_trigger_time").isEmpty()) return;

        boolean trend = str(a, "alert_type").equals("TREND");
        List<Candle> candles = candles(i, interval, alertDays(i.market, interval, trend ? 0 : maxParameter(str(a, "equation"))));
        if (candles.size() < 2) return;
        String key = user + "|" + str(a, "id");
        LocalDateTime current = candles.get(candles.size() - 1).t;
        LocalDateTime seen = seenCandle.put(key, current);
        int at;
        if (onClose) {
            if (seen == null || seen.equals(current)) return; // no candle closed since the last look
            at = candles.size() - 2;
        } else {
            at = candles.size() - 1;
        }
        LocalDateTime candle = candles.get(at).t;
        if (every && candle.equals(firedCandle.get(key))) return;
        boolean met = trend ? trendMet(a, candles, at) : technicalMet(str(a, "equation"), candles, at);
        if (!met) return;
        firedCandle.put(key, candle);
        synchronized (mine) {
            if (!str(a, "deleted").equals("1")) a.addProperty("last_trigger_time", now);
        }
        System.out.println("[stub] chart alert " + str(a, "id") + " of " + user + " met on " + i.symbol(data.market.abb) + " at " + now);
    }

    /** Days of data an alert needs for indicators of period up to p. */
    private static int alertDays(Market m, String interval, int p) {
        int n = minutes(interval);
        int need = 3 * Math.max(p, 10) + 60;
        if (n == 0) return -1;
        return Math.min(120, (int) Math.ceil((double) need * n / Math.max(60, sessionMinutes(m))) * 7 / 5 + 3);
    }

    private static final Pattern NUMBER = Pattern.compile("\\d+");

    private static int maxParameter(String equation) {
        int max = 0;
        for (String id : identifiers(equation)) {
            String[] parts = id.split("_");
            for (int k = 1; k < parts.length; k++) {
                if (NUMBER.matcher(parts[k]).matches() && minutes(parts[k]) < 0) max = Math.max(max, Integer.parseInt(parts[k]));
            }
        }
        return Math.min(max, 1000);
    }

    private static List<String> identifiers(String equation) {
        List<String> out = new ArrayList<>();
        for (String t : tokens(equation)) if (Character.isLetter(t.charAt(0))) out.add(t);
        return out;
    }

    private boolean technicalMet(String equation, List<Candle> candles, int at) {
        Node node = parsed.computeIfAbsent(equation, ChartApi::parse);
        Map<String, double[]> series = new HashMap<>();
        return node.eval(id -> value(id, candles, at, series)) != 0;
    }

    /** Value of an equation identifier SERIES_interval[_params][_prvN] at candle at (prvN: N candles earlier). */
    private static double value(String id, List<Candle> candles, int at, Map<String, double[]> cache) {
        String[] parts = id.split("_");
        int back = 0, end = parts.length;
        if (end > 1 && parts[end - 1].matches("prv\\d+")) {
            back = Integer.parseInt(parts[end - 1].substring(3));
            end--;
        }
        int k = 1;
        while (k < end && minutes(parts[k]) < 0) k++;
        if (k >= end) throw new IllegalArgumentException("no interval in " + id);
        String name = String.join("_", Arrays.copyOfRange(parts, 0, k));
        String[] params = Arrays.copyOfRange(parts, k + 1, end);
        String seriesKey = name + "|" + String.join("|", params);
        double[] s = cache.computeIfAbsent(seriesKey, x -> Indicators.series(name, params, candles));
        int index = at - back;
        return index < 0 || index >= s.length ? Double.NaN : s[index];
    }

    private boolean trendMet(JsonObject a, List<Candle> candles, int at) {
        JsonObject eq = JsonParser.parseString(str(a, "equation")).getAsJsonObject();
        LocalDateTime t1 = LocalDateTime.parse(str(eq, "date1"), STAMP), t2 = LocalDateTime.parse(str(eq, "date2"), STAMP);
        double p1 = eq.get("price1").getAsDouble(), p2 = eq.get("price2").getAsDouble();
        boolean log = eq.has("logarithmic") && eq.get("logarithmic").getAsBoolean() && p1 > 0 && p2 > 0;
        boolean left = eq.has("extend-left") && eq.get("extend-left").getAsBoolean();
        boolean right = eq.has("extend-right") && eq.get("extend-right").getAsBoolean();
        double x1 = position(candles, t1), x2 = position(candles, t2);
        double lo = Math.min(x1, x2), hi = Math.max(x1, x2);
        double[] level = new double[2];
        for (int k = 0; k < 2; k++) {
            int x = at - 1 + k;
            if ((!left && x < lo - 1e-9) || (!right && x > hi + 1e-9)) return false;
            double f = x2 == x1 ? 0 : (x - x1) / (x2 - x1);
            level[k] = log ? Math.exp(Math.log(p1) + (Math.log(p2) - Math.log(p1)) * f) : p1 + (p2 - p1) * f;
        }
        double before = candles.get(at - 1).close, after = candles.get(at).close;
        if (str(eq, "operation").equals("CROSS_DOWN")) return before >= level[0] && after < level[1];
        return before <= level[0] && after > level[1];
    }

    /** A time as a (fractional) candle index; past the last candle by the interval's own length. */
    private static double position(List<Candle> candles, LocalDateTime t) {
        int last = candles.size() - 1;
        if (!t.isAfter(candles.get(0).t)) return 0;
        if (!t.isBefore(candles.get(last).t)) {
            Duration step = Duration.between(candles.get(last - 1).t, candles.get(last).t);
            long span = Math.max(1, step.getSeconds());
            return last + (double) Duration.between(candles.get(last).t, t).getSeconds() / span;
        }
        int lo = 0, hi = last;
        while (hi - lo > 1) {
            int mid = (lo + hi) >>> 1;
            if (candles.get(mid).t.isAfter(t)) hi = mid;
            else lo = mid;
        }
        long whole = ChronoUnit.SECONDS.between(candles.get(lo).t, candles.get(hi).t);
        return lo + (whole == 0 ? 0 : (double) ChronoUnit.SECONDS.between(candles.get(lo).t, t) / whole);
    }

    // ------------------------------------------------------------------ equation grammar

    /** A parsed equation: numbers, identifiers, + - * /, comparisons (> < = >= <= !=), and/or, parentheses. */
    interface Node {
        double eval(Function<String, Double> vars);
    }

    private static final Pattern TOKEN = Pattern.compile("\\s*(>=|<=|!=|<>|[()<>=+\\-*/]|[A-Za-z_][A-Za-z0-9_.]*|\\d+(?:\\.\\d+)?|\\.\\d+)");

    static List<String> tokens(String s) {
        List<String> out = new ArrayList<>();
        Matcher m = TOKEN.matcher(s);
        int pos = 0;
        while (pos < s.length()) {
            if (s.substring(pos).trim().isEmpty()) break;
            if (!m.find(pos) || m.start() != pos) throw new IllegalArgumentException("bad equation at " + pos + ": " + s);
            out.add(m.group(1));
            pos = m.end();
        }
        return out;
    }

    static Node parse(String equation) {
        Parser p = new Parser(tokens(equation));
        Node n = p.or();
        if (p.pos != p.tokens.size()) throw new IllegalArgumentException("unexpected '" + p.tokens.get(p.pos) + "' in " + equation);
        return n;
    }

    private static final class Parser {
        final List<String> tokens;
        int pos;

        Parser(List<String> tokens) {
            this.tokens = tokens;
        }

        boolean take(String t) {
            if (pos < tokens.size() && tokens.get(pos).equalsIgnoreCase(t)) {
                pos++;
                return true;
            }
            return false;
        }

        Node or() {
            Node left = and();
            while (take("or")) {
                Node l = left, r = and();
                left = v -> l.eval(v) != 0 || r.eval(v) != 0 ? 1 : 0;
            }
            return left;
        }

        Node and() {
            Node left = compare();
            while (take("and")) {
                Node l = left, r = compare();
                left = v -> l.eval(v) != 0 && r.eval(v) != 0 ? 1 : 0;
            }
            return left;
        }

        Node compare() {
            Node l = sum();
            for (String op : new String[]{">=", "<=", "!=", "<>", ">", "<", "="}) {
                if (take(op)) {
                    Node r = sum();
                    switch (op) {
                        case ">=": return v -> l.eval(v) >= r.eval(v) ? 1 : 0;
                        case "<=": return v -> l.eval(v) <= r.eval(v) ? 1 : 0;
                        case ">": return v -> l.eval(v) > r.eval(v) ? 1 : 0;
                        case "<": return v -> l.eval(v) < r.eval(v) ? 1 : 0;
                        case "=": return v -> equal(l.eval(v), r.eval(v)) ? 1 : 0;
                        default: return v -> equal(l.eval(v), r.eval(v)) ? 0 : 1;
                    }
                }
            }
            return l;
        }

        Node sum() {
            Node left = product();
            while (true) {
                Node l = left;
                if (take("+")) {
                    Node r = product();
                    left = v -> l.eval(v) + r.eval(v);
                } else if (take("-")) {
                    Node r = product();
                    left = v -> l.eval(v) - r.eval(v);
                } else {
                    return left;
                }
            }
        }

        Node product() {
            Node left = unary();
            while (true) {
                Node l = left;
                if (take("*")) {
                    Node r = unary();
                    left = v -> l.eval(v) * r.eval(v);
                } else if (take("/")) {
                    Node r = unary();
                    left = v -> l.eval(v) / r.eval(v);
                } else {
                    return left;
                }
            }
        }

        Node unary() {
            if (take("-")) {
                Node n = unary();
                return v -> -n.eval(v);
            }
            if (take("(")) {
                Node n = or();
                if (!take(")")) throw new IllegalArgumentException("')' missing");
                return n;
            }
            if (pos >= tokens.size()) throw new IllegalArgumentException("equation ends early");
            String t = tokens.get(pos++);
            if (Character.isDigit(t.charAt(0)) || t.charAt(0) == '.') {
                double d = Double.parseDouble(t);
                return v -> d;
            }
            if (t.equalsIgnoreCase("and") || t.equalsIgnoreCase("or")) throw new IllegalArgumentException("operand missing before " + t);
            return v -> v.apply(t);
        }

        static boolean equal(double a, double b) {
            return Math.abs(a - b) <= 1e-9 * Math.max(1, Math.max(Math.abs(a), Math.abs(b)));
        }
    }

    // ------------------------------------------------------------------ indicators

    /** The alertable indicators' series over candles (NaN where not yet defined). */
    static final class Indicators {

        static double[] series(String name, String[] p, List<Candle> candles) {
            int n = candles.size();
            double[] c = new double[n], h = new double[n], l = new double[n], v = new double[n];
            for (int k = 0; k < n; k++) {
                Candle x = candles.get(k);
                c[k] = x.close;
                h[k] = x.high;
                l[k] = x.low;
                v[k] = x.volume;
            }
            switch (name) {
                case "CLOSE": return c;
                case "VOLUME": return v;
                case "MA": return sma(c, i(p, 0));
                case "EMA": return ema(c, i(p, 0));
                case "WEIGHTEDMA": return wma(c, i(p, 0));
                case "RSI": return rsi(c, i(p, 0));
                case "MACD": case "MACDSIGNAL": case "MACDH": {
                    // parameters: slow, fast, signal
                    double[] macd = minus(ema(c, i(p, 1)), ema(c, i(p, 0)));
                    double[] signal = ema(macd, i(p, 2));
                    return name.equals("MACD") ? macd : name.equals("MACDSIGNAL") ? signal : minus(macd, signal);
                }
                case "BBU": case "BBM": case "BBL": {
                    double[] mid = sma(c, i(p, 0)), sd = stdev(c, i(p, 0));
                    double k = d(p, 1);
                    return name.equals("BBM") ? mid : band(mid, sd, name.equals("BBU") ? k : -k);
                }
                case "DCHU": case "DCHM": case "DCHL": {
                    double[] hi = highest(h, i(p, 0)), lo = lowest(l, i(p, 0));
                    if (name.equals("DCHU")) return hi;
                    if (name.equals("DCHL")) return lo;
                    double[] mid = new double[n];
                    for (int k = 0; k < n; k++) mid[k] = (hi[k] + lo[k]) / 2;
                    return mid;
                }
                case "ENVU": case "ENVL": {
                    // parameters: period, shift %
                    double[] mid = sma(c, i(p, 0)), out = new double[n];
                    double f = 1 + (name.equals("ENVU") ? 1 : -1) * d(p, 1) / 100;
                    for (int k = 0; k < n; k++) out[k] = mid[k] * f;
                    return out;
                }
                case "KELTNERU": case "KELTNERM": case "KELTNERL": {
                    // parameters: length, factor
                    double[] mid = ema(c, i(p, 0));
                    if (name.equals("KELTNERM")) return mid;
                    return band(mid, atr(h, l, c, i(p, 0)), name.equals("KELTNERU") ? d(p, 1) : -d(p, 1));
                }
                case "ATR": return atr(h, l, c, i(p, 0));
                case "CCI": return cci(h, l, c, i(p, 0));
                case "WR": {
                    int per = i(p, 0);
                    double[] hi = highest(h, per), lo = lowest(l, per), out = new double[n];
                    for (int k = 0; k < n; k++) out[k] = hi[k] == lo[k] ? 0 : -100 * (hi[k] - c[k]) / (hi[k] - lo[k]);
                    return out;
                }
                case "ROC": {
                    int per = i(p, 0);
                    double[] out = nan(n);
                    for (int k = per; k < n; k++) out[k] = c[k - per] == 0 ? Double.NaN : 100 * (c[k] - c[k - per]) / c[k - per];
                    return out;
                }
                case "MOMENTUM": {
                    int per = i(p, 0);
                    double[] out = nan(n);
                    for (int k = per; k < n; k++) out[k] = c[k] - c[k - per];
                    return out;
                }
                case "STD": {
                    double[] sd = stdev(c, i(p, 0));
                    double f = p.length > 1 ? d(p, 1) : 1;
                    for (int k = 0; k < n; k++) sd[k] *= f;
                    return sd;
                }
                case "OBV": {
                    double[] out = new double[n];
                    for (int k = 1; k < n; k++) out[k] = out[k - 1] + (c[k] > c[k - 1] ? v[k] : c[k] < c[k - 1] ? -v[k] : 0);
                    return out;
                }
                case "MFI": return mfi(h, l, c, v, i(p, 0));
                case "SLOWSTOK": case "SLOWSTOD": {
                    // parameters in the order the app lists them (its parameter map's order)
                    Map<String, String> byKey = new LinkedHashMap<>();
                    Map<String, String> order = new HashMap<>();
                    for (String key : new String[]{"K", "D", "slowing"}) order.put(key, "");
                    int idx = 0;
                    for (String key : order.keySet()) byKey.put(key, idx < p.length ? p[idx++] : "3");
                    int kPer = Integer.parseInt(byKey.get("K")), dPer = Integer.parseInt(byKey.get("D")), slowing = Integer.parseInt(byKey.get("slowing"));
                    double[] hi = highest(h, kPer), lo = lowest(l, kPer), fast = new double[n];
                    for (int k = 0; k < n; k++) fast[k] = hi[k] == lo[k] ? 50 : 100 * (c[k] - lo[k]) / (hi[k] - lo[k]);
                    double[] slowK = sma(fast, slowing);
                    return name.equals("SLOWSTOK") ? slowK : sma(slowK, dPer);
                }
                case "STOCHRSI": {
                    int per = i(p, 0);
                    double[] r = rsi(c, per), hi = highest(r, per), lo = lowest(r, per), out = new double[n];
                    for (int k = 0; k < n; k++) out[k] = hi[k] == lo[k] ? 0 : 100 * (r[k] - lo[k]) / (hi[k] - lo[k]);
                    return out;
                }
                case "AROONUP": case "AROONDOWN": case "AROONOSC": {
                    int per = i(p, 0);
                    double[] up = nan(n), down = nan(n), osc = nan(n);
                    for (int k = per; k < n; k++) {
                        int hiAt = k, loAt = k;
                        for (int j = k - per; j <= k; j++) {
                            if (h[j] >= h[hiAt]) hiAt = j;
                            if (l[j] <= l[loAt]) loAt = j;
                        }
                        up[k] = 100.0 * (per - (k - hiAt)) / per;
                        down[k] = 100.0 * (per - (k - loAt)) / per;
                        osc[k] = up[k] - down[k];
                    }
                    return name.equals("AROONUP") ? up : name.equals("AROONDOWN") ? down : osc;
                }
                case "PPO": {
                    // parameters: long, short
                    double[] slow = ema(c, i(p, 0)), fast = ema(c, i(p, 1)), out = new double[n];
                    for (int k = 0; k < n; k++) out[k] = slow[k] == 0 ? Double.NaN : 100 * (fast[k] - slow[k]) / slow[k];
                    return out;
                }
                case "TRIX": {
                    int per = i(p, 0);
                    double[] e3 = ema(ema(ema(c, per), per), per), out = nan(n);
                    for (int k = 1; k < n; k++) out[k] = e3[k - 1] == 0 ? Double.NaN : 100 * (e3[k] - e3[k - 1]) / e3[k - 1];
                    return out;
                }
                case "DPO": {
                    int per = i(p, 0), shift = per / 2 + 1;
                    double[] ma = sma(c, per), out = nan(n);
                    for (int k = shift; k < n; k++) out[k] = c[k - shift] - ma[k];
                    return out;
                }
                case "MASS": {
                    int per = i(p, 0);
                    double[] range = minus(h, l), e1 = ema(range, 9), e2 = ema(e1, 9), ratio = new double[n];
                    for (int k = 0; k < n; k++) ratio[k] = e2[k] == 0 ? Double.NaN : e1[k] / e2[k];
                    return sum(ratio, per);
                }
                case "IMI": {
                    int per = i(p, 0);
                    double[] out = nan(n);
                    for (int k = per - 1; k < n; k++) {
                        double gain = 0, loss = 0;
                        for (int j = k - per + 1; j <= k; j++) {
                            double body = candles.get(j).close - candles.get(j).open;
                            if (body > 0) gain += body;
                            else loss -= body;
                        }
                        out[k] = gain + loss == 0 ? 50 : 100 * gain / (gain + loss);
                    }
                    return out;
                }
                case "EOM": {
                    double[] emv = nan(n);
                    for (int k = 1; k < n; k++) {
                        double move = (h[k] + l[k]) / 2 - (h[k - 1] + l[k - 1]) / 2;
                        emv[k] = v[k] == 0 || h[k] == l[k] ? 0 : move * (h[k] - l[k]) / (v[k] / 10000);
                    }
                    return sma(emv, i(p, 0));
                }
                case "SAR": return sar(h, l, d(p, 0) / 100, d(p, 1) / 100);
                case "TENKANSEN": case "KIJUNSEN": case "SENKOUSPANA": case "SENKOUSPANB": {
                    int tenkan = i(p, 0), kijun = i(p, 1), senkou = i(p, 2);
                    double[] t = midpoint(h, l, tenkan), kj = midpoint(h, l, kijun);
                    if (name.equals("TENKANSEN")) return t;
                    if (name.equals("KIJUNSEN")) return kj;
                    double[] base = name.equals("SENKOUSPANA") ? new double[n] : midpoint(h, l, senkou);
                    if (name.equals("SENKOUSPANA")) for (int k = 0; k < n; k++) base[k] = (t[k] + kj[k]) / 2;
                    double[] out = nan(n);
                    for (int k = kijun; k < n; k++) out[k] = base[k - kijun];
                    return out;
                }
                default:
                    throw new IllegalArgumentException("unknown series " + name);
            }
        }

        static int i(String[] p, int k) {
            return (int) Math.round(d(p, k));
        }

        static double d(String[] p, int k) {
            if (k >= p.length) throw new IllegalArgumentException("parameter " + (k + 1) + " missing");
            return Double.parseDouble(p[k]);
        }

        static double[] nan(int n) {
            double[] a = new double[n];
            Arrays.fill(a, Double.NaN);
            return a;
        }

        static double[] minus(double[] a, double[] b) {
            double[] out = new double[a.length];
            for (int k = 0; k < a.length; k++) out[k] = a[k] - b[k];
            return out;
        }

        static double[] band(double[] mid, double[] width, double factor) {
            double[] out = new double[mid.length];
            for (int k = 0; k < mid.length; k++) out[k] = mid[k] + factor * width[k];
            return out;
        }

        /** Index of the first defined value. */
        static int first(double[] x) {
            int k = 0;
            while (k < x.length && Double.isNaN(x[k])) k++;
            return k;
        }

        static double[] sma(double[] x, int p) {
            double[] out = nan(x.length);
            int s = first(x);
            double sum = 0;
            for (int k = s; k < x.length; k++) {
                sum += x[k];
                if (k - s >= p) sum -= x[k - p];
                if (k - s >= p - 1) out[k] = sum / p;
            }
            return out;
        }

        static double[] ema(double[] x, int p) {
            double[] out = nan(x.length);
            int s = first(x);
            if (x.length - s < p) return out;
            double e = 0;
            for (int k = s; k < s + p; k++) e += x[k];
            e /= p;
            out[s + p - 1] = e;
            double a = 2.0 / (p + 1);
            for (int k = s + p; k < x.length; k++) {
                e = a * x[k] + (1 - a) * e;
                out[k] = e;
            }
            return out;
        }

        static double[] wma(double[] x, int p) {
            double[] out = nan(x.length);
            double div = p * (p + 1) / 2.0;
            for (int k = first(x) + p - 1; k < x.length; k++) {
                double sum = 0;
                for (int j = 0; j < p; j++) sum += x[k - j] * (p - j);
                out[k] = sum / div;
            }
            return out;
        }

        static double[] sum(double[] x, int p) {
            double[] out = nan(x.length);
            for (int k = first(x) + p - 1; k < x.length; k++) {
                double s = 0;
                for (int j = k - p + 1; j <= k; j++) s += x[j];
                out[k] = s;
            }
            return out;
        }

        static double[] stdev(double[] x, int p) {
            double[] out = nan(x.length), mean = sma(x, p);
            for (int k = first(x) + p - 1; k < x.length; k++) {
                double s = 0;
                for (int j = k - p + 1; j <= k; j++) s += (x[j] - mean[k]) * (x[j] - mean[k]);
                out[k] = Math.sqrt(s / p);
            }
            return out;
        }

        static double[] highest(double[] x, int p) {
            double[] out = nan(x.length);
            for (int k = first(x) + p - 1; k < x.length; k++) {
                double m = Double.NEGATIVE_INFINITY;
                for (int j = k - p + 1; j <= k; j++) m = Math.max(m, x[j]);
                out[k] = m;
            }
            return out;
        }

        static double[] lowest(double[] x, int p) {
            double[] out = nan(x.length);
            for (int k = first(x) + p - 1; k < x.length; k++) {
                double m = Double.POSITIVE_INFINITY;
                for (int j = k - p + 1; j <= k; j++) m = Math.min(m, x[j]);
                out[k] = m;
            }
            return out;
        }

        static double[] midpoint(double[] h, double[] l, int p) {
            double[] hi = highest(h, p), lo = lowest(l, p), out = new double[h.length];
            for (int k = 0; k < h.length; k++) out[k] = (hi[k] + lo[k]) / 2;
            return out;
        }

        /** Wilder's RSI. */
        static double[] rsi(double[] c, int p) {
            double[] out = nan(c.length);
            if (c.length <= p) return out;
            double gain = 0, loss = 0;
            for (int k = 1; k <= p; k++) {
                double ch = c[k] - c[k - 1];
                if (ch > 0) gain += ch;
                else loss -= ch;
            }
            gain /= p;
            loss /= p;
            out[p] = loss == 0 ? 100 : 100 - 100 / (1 + gain / loss);
            for (int k = p + 1; k < c.length; k++) {
                double ch = c[k] - c[k - 1];
                gain = (gain * (p - 1) + Math.max(ch, 0)) / p;
                loss = (loss * (p - 1) + Math.max(-ch, 0)) / p;
                out[k] = loss == 0 ? 100 : 100 - 100 / (1 + gain / loss);
            }
            return out;
        }

        /** Wilder's average true range. */
        static double[] atr(double[] h, double[] l, double[] c, int p) {
            int n = c.length;
            double[] out = nan(n);
            if (n <= p) return out;
            double[] tr = new double[n];
            for (int k = 1; k < n; k++) tr[k] = Math.max(h[k] - l[k], Math.max(Math.abs(h[k] - c[k - 1]), Math.abs(l[k] - c[k - 1])));
            double a = 0;
            for (int k = 1; k <= p; k++) a += tr[k];
            a /= p;
            out[p] = a;
            for (int k = p + 1; k < n; k++) {
                a = (a * (p - 1) + tr[k]) / p;
                out[k] = a;
            }
            return out;
        }

        static double[] cci(double[] h, double[] l, double[] c, int p) {
            int n = c.length;
            double[] tp = new double[n];
            for (int k = 0; k < n; k++) tp[k] = (h[k] + l[k] + c[k]) / 3;
            double[] ma = sma(tp, p), out = nan(n);
            for (int k = p - 1; k < n; k++) {
                double md = 0;
                for (int j = k - p + 1; j <= k; j++) md += Math.abs(tp[j] - ma[k]);
                md /= p;
                out[k] = md == 0 ? 0 : (tp[k] - ma[k]) / (0.015 * md);
            }
            return out;
        }

        static double[] mfi(double[] h, double[] l, double[] c, double[] v, int p) {
            int n = c.length;
            double[] tp = new double[n], out = nan(n);
            for (int k = 0; k < n; k++) tp[k] = (h[k] + l[k] + c[k]) / 3;
            for (int k = p; k < n; k++) {
                double pos = 0, neg = 0;
                for (int j = k - p + 1; j <= k; j++) {
                    if (tp[j] > tp[j - 1]) pos += tp[j] * v[j];
                    else if (tp[j] < tp[j - 1]) neg += tp[j] * v[j];
                }
                out[k] = neg == 0 ? 100 : 100 - 100 / (1 + pos / neg);
            }
            return out;
        }

        /** Parabolic SAR with acceleration step and maximum as fractions. */
        static double[] sar(double[] h, double[] l, double step, double max) {
            int n = h.length;
            double[] out = nan(n);
            if (n < 2) return out;
            boolean up = h[1] + l[1] >= h[0] + l[0];
            double af = step, ep = up ? Math.max(h[0], h[1]) : Math.min(l[0], l[1]);
            double s = up ? Math.min(l[0], l[1]) : Math.max(h[0], h[1]);
            out[1] = s;
            for (int k = 2; k < n; k++) {
                s = s + af * (ep - s);
                if (up) {
                    s = Math.min(s, Math.min(l[k - 1], l[k - 2]));
                    if (l[k] < s) {
                        up = false;
                        s = ep;
                        ep = l[k];
                        af = step;
                    } else if (h[k] > ep) {
                        ep = h[k];
                        af = Math.min(max, af + step);
                    }
                } else {
                    s = Math.max(s, Math.max(h[k - 1], h[k - 2]));
                    if (h[k] > s) {
                        up = true;
                        s = ep;
                        ep = h[k];
                        af = step;
                    } else if (l[k] < ep) {
                        ep = l[k];
                        af = Math.min(max, af + step);
                    }
                }
                out[k] = s;
            }
            return out;
        }
    }
}
