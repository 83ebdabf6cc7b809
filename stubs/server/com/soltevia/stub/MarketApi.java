package com.soltevia.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import com.soltevia.stub.DataStore.Alert;
import com.soltevia.stub.DataStore.Instrument;
import com.soltevia.stub.DataStore.Market;
import com.soltevia.stub.DataStore.Quote;
import com.soltevia.stub.DataStore.User;

/**
 * Market-watch endpoints, for every market of the data. Streamer: quotes "QO.<ticker>.<ABB>"
 * (companies and categories), market summary "MS.MS.<ABB>" ("issnapshot" on the frame sent at
 * subscribe), market scope "MA.MA.<ABB>" (';'-joined batches) and the server-filter topics of the loader's FILTERS
 * ({topic, companies: "T.ABB;T.ABB;"}), all computed from the running session. HTTP: market-scope
 * history (MARKET_ALERTS link, topic=MA; other topics go to {@link #history}), watch lists and
 * workspaces kept per user for the run (workspaces per platform). Market movers, pre-open (g*
 * fields: the auction's expected price and volume), index analysis (egi/esi: points a company or
 * sector adds to the general index / its sector; wgi/wsi: weights in %) and custom columns read the
 * quote fields only.
 */
public class MarketApi implements Part {

    private static final String W = "www.markets.example";
    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    /** History answers of the MARKET_ALERTS link for topics other parts serve (e.g. "BT"). */
    private static final Map<String, StubServer.Handler> HISTORY = new ConcurrentHashMap<>();

    private StubServer server;
    private DataStore data;
    private final Map<String, String> lastFilterResult = new ConcurrentHashMap<>();
    private final Map<Market, String> publishedStatus = new ConcurrentHashMap<>();

    /** Lets another part answer the MARKET_ALERTS link for its topic ("&topic=<topic>"). */
    public static void history(String topic, StubServer.Handler handler) {
        HISTORY.put(topic, handler);
    }

    @Override
    public void register(StubServer server) {
        this.server = server;
        this.data = server.store();
        StreamHub hub = server.hub();
        hub.provider("QO", this::quoteFrame);
        hub.provider("MS", topic -> {
            Market m = data.market(topic.substring(topic.lastIndexOf('.') + 1));
            return m != null && topic.equals("MS.MS." + m.abb) ? summaryFrame(m, true) : null;
        });
        for (JsonElement f : data.filters)
            for (JsonElement t : f.getAsJsonObject().getAsJsonArray("FILTER_TOPICS"))
                hub.provider(StreamHub.prefix(t.getAsJsonObject().get("topic").getAsString()), this::filterFrame);
        data.onEveryMarketStep(this::publish);

        server.route("GET", "markets.example", "/app_live/alerts/{abb}", this::alertsHistory);

        server.route("GET", W, "/m/watchlists", this::watchLists);
        server.route("GET", W, "/m/watchlists/delete/{identifier}", this::deleteWatchList);
        server.route("POST", W, "/m/watchlists/replace", this::replaceWatchList);
        server.route("*", W, "/m/watchlists/sign-in", this::watchListSignIn);

        server.route("GET", W, "/m/workspaces/{platform}/list", this::workspaceList);
        server.route("GET", W, "/m/workspaces/{platform}/get/{id}", this::workspaceGet);
        server.route("POST", W, "/m/workspaces/{platform}/save", this::workspaceSave);
        server.route("GET", W, "/m/workspaces/{platform}/delete/{id}", this::workspaceDelete);
    }

    // ------------------------------------------------------------------ streamer frames

    private JsonObject quoteFrame(String topic) {
        String[] p = topic.split("\\.");
        Market m = p.length == 3 ? data.market(p[2]) : null;
        if (m == null || !p[2].equals(m.abb)) return null;
        Instrument i = m.byTicker.get(p[1]);
        return i == null ? null : quote(i, true);
    }

    /**
     * Every quote field the app reads, as strings. "last" (the app flashes the row when a frame
     * has it) only when asked: in snapshots and when the price moved.
     */
    JsonObject quote(Instrument i, boolean withLast) {
        Quote q = i.quote;
        Instrument general = i.market.index;
        JsonObject o = new JsonObject();
        o.addProperty("topic", "QO." + i.ticker + "." + i.market.abb);
        synchronized (data) {
            double limit = q.pclose * i.market.limitPercent / 100.0;
            o.addProperty("last", f2(q.last));
            o.addProperty("lasttradeprice", f2(q.last));
            o.addProperty("change", f2(DataStore.change(q)));
            o.addProperty("pchange", f2(DataStore.pchange(q)));
            o.addProperty("open", f2(q.open));
            o.addProperty("pclose", f2(q.pclose));
            o.addProperty("high", f2(q.high));
            o.addProperty("low", f2(q.low));
            o.addProperty("volume", String.valueOf(q.volume));
            o.addProperty("value", f2(q.value));
            o.addProperty("trades", String.valueOf(q.trades));
            o.addProperty("time", q.time);
            o.addProperty("date", LocalDate.now().toString());
            o.addProperty("direction", q.direction);
            o.addProperty("inflowvalue", f2(q.inflowValue));
            o.addProperty("outflowvalue", f2(q.outflowValue));
            o.addProperty("inflowvolume", String.valueOf(q.inflowVolume));
            o.addProperty("outflowvolume", String.valueOf(q.outflowVolume));
            o.addProperty("iclose", f2(q.last));
            // pre-open: expected opening price and volume of the auction
            o.addProperty("gclose", f2(q.gclose));
            o.addProperty("gchange", f2(q.gclose - q.pclose));
            o.addProperty("gpchange", f2(q.pclose == 0 ? 0 : 100 * (q.gclose - q.pclose) / q.pclose));
            o.addProperty("gvolume", String.valueOf(q.gvolume));
            if (i.category) {
                double effect = 0, gEffect = 0;
                for (Instrument c : i.members) {
                    effect += data.effect(c, general);
                    gEffect += expectedEffect(c, general);
                }
                // a sector's effect on itself is its own move
                o.addProperty("egi", f2(effect));
                o.addProperty("esi", f2(DataStore.change(q)));
                o.addProperty("wgi", f2(i.general ? 100 : sectorWeight(i, c -> c.quote.last)));
                o.addProperty("wsi", f2(100));
                o.addProperty("gegi", f2(gEffect));
                o.addProperty("gesi", f2(q.gclose - q.pclose));
                o.addProperty("gwgi", f2(i.general ? 100 : sectorWeight(i, c -> c.quote.gclose)));
                o.addProperty("gwsi", f2(100));
            } else {
                o.addProperty("lastvolume", String.valueOf(q.lastVolume));
                o.addProperty("maxlv", String.valueOf(q.maxLastVolume));
                o.addProperty("askprice", f2(q.ask));
                o.addProperty("askvolume", String.valueOf(q.askVolume));
                o.addProperty("bidprice", f2(q.bid));
                o.addProperty("bidvolume", String.valueOf(q.bidVolume));
                o.addProperty("infloworders", String.valueOf(q.inflowOrders));
                o.addProperty("outfloworders", String.valueOf(q.outflowOrders));
                o.addProperty("ichange", f2(DataStore.change(q)));
                o.addProperty("egi", f2(data.effect(i, general)));
                o.addProperty("esi", f2(data.effect(i, i.sector)));
                o.addProperty("wgi", f2(data.weight(i, general)));
                o.addProperty("wsi", f2(data.weight(i, i.sector)));
                // pre-open: the same at the auction's expected prices
                o.addProperty("gegi", f2(expectedEffect(i, general)));
                o.addProperty("gesi", f2(expectedEffect(i, i.sector)));
                o.addProperty("gwgi", f2(expectedWeight(i, general)));
                o.addProperty("gwsi", f2(expectedWeight(i, i.sector)));
                // price limits, on the tick grid inside the allowed move
                double up = q.pclose + limit, down = q.pclose - limit;
                o.addProperty("max", f2(Math.floor(up / data.tickSize(up) + 1e-9) * data.tickSize(up)));
                o.addProperty("min", f2(Math.ceil(down / data.tickSize(down) - 1e-9) * data.tickSize(down)));
                // total bid/ask volume of the order book, kept by the depth part as {bid, ask} per ticker
                long[] totals = depthTotals().get(i.ticker);
                if (totals != null) {
                    o.addProperty("tbv", String.valueOf(totals[0]));
                    o.addProperty("tav", String.valueOf(totals[1]));
                }
            }
        }
        if (!withLast) o.remove("last");
        return o;
    }

    /** Order-book totals {bid volume, ask volume} per ticker, filled by the part that keeps the books. */
    Map<String, long[]> depthTotals() {
        return data.store("depthTotals", ConcurrentHashMap::new);
    }

    /** Points a company adds to a category's level at the auction's expected price. */
    private double expectedEffect(Instrument company, Instrument cat) {
        Quote q = company.quote;
        return company.market.indexBase * company.issuedShares * (q.gclose - q.pclose) / cat.divisor;
    }

    /** Share (%) of a company's market value in a category at the expected prices. */
    private double expectedWeight(Instrument company, Instrument cat) {
        double total = 0;
        for (Instrument c : cat.members) total += c.issuedShares * c.quote.gclose;
        return total == 0 ? 0 : 100.0 * company.issuedShares * company.quote.gclose / total;
    }

    /** Share (%) of a sector's market value in the general index at the given prices. */
    private double sectorWeight(Instrument sector, java.util.function.ToDoubleFunction<Instrument> price) {
        double part = 0, total = 0;
        for (Instrument c : sector.market.index.members) {
            double v = c.issuedShares * price.applyAsDouble(c);
            total += v;
            if (sector.members.contains(c)) part += v;
        }
        return total == 0 ? 0 : 100 * part / total;
    }

    /** MS.MS.<ABB>: the general index and the market's counts. */
    JsonObject summaryFrame(Market m, boolean snapshot) {
        Quote q = m.index.quote;
        int advances = 0, declined = 0, unchanged = 0, traded = 0;
        JsonObject o = new JsonObject();
        o.addProperty("topic", "MS.MS." + m.abb);
        synchronized (data) {
            for (Instrument c : m.companies) {
                double ch = DataStore.change(c.quote);
                if (c.quote.trades > 0) traded++;
                if (ch > 0.0001) advances++;
                else if (ch < -0.0001) declined++;
                else unchanged++;
            }
            o.addProperty("index", f2(q.last));
            o.addProperty("change", f2(DataStore.change(q)));
            o.addProperty("pchange", f2(DataStore.pchange(q)));
            o.addProperty("volume", String.valueOf(q.volume));
            o.addProperty("value", f2(q.value));
            o.addProperty("trades", String.valueOf(q.trades));
            o.addProperty("advances", String.valueOf(advances));
            o.addProperty("declined", String.valueOf(declined));
            o.addProperty("nochange", String.valueOf(unchanged));
            o.addProperty("totaltraded", String.valueOf(traded));
            o.addProperty("date", LocalDate.now().toString());
            o.addProperty("time", q.time);
            o.addProperty("status", m.status);
        }
        if (snapshot) o.addProperty("issnapshot", "true");
        return o;
    }

    /** MA.MA.<ABB>: alerts batched as ';'-terminated lists of equal length. */
    private JsonObject alertsFrame(Market m, List<Alert> alerts) {
        StringBuilder time = new StringBuilder(), symbol = new StringBuilder(), type = new StringBuilder(), ev = new StringBuilder();
        for (Alert a : alerts) {
            time.append(a.time).append(';');
            symbol.append(a.symbol).append(';');
            type.append(a.type).append(';');
            ev.append(a.ev).append(';');
        }
        JsonObject o = new JsonObject();
        o.addProperty("topic", "MA.MA." + m.abb);
        o.addProperty("time", time.toString());
        o.addProperty("symbol", symbol.toString());
        o.addProperty("Type", type.toString());
        o.addProperty("EV", ev.toString());
        return o;
    }

    /** A filter topic's companies ("T.ABB;T.ABB;"), by the rule the data gives the topic. */
    private String filterCompanies(JsonObject rule) {
        String field = rule.get("field").getAsString(), op = rule.get("op").getAsString();
        double limit = rule.get("value").getAsDouble();
        StringBuilder s = new StringBuilder();
        synchronized (data) {
            for (Instrument c : data.companies) {
                Quote q = c.quote;
                double v;
                switch (field) {
                    case "pchange": v = DataStore.pchange(q); break;
                    case "change": v = DataStore.change(q); break;
                    case "value": v = q.value; break;
                    case "volume": v = q.volume; break;
                    case "trades": v = q.trades; break;
                    case "netflow": v = q.inflowValue - q.outflowValue; break;
                    default: continue;
                }
                if (op.equals(">") ? v > limit : op.equals("<") ? v < limit : Math.abs(v - limit) < 1e-9)
                    s.append(c.symbol(data.market.abb)).append(';');
            }
        }
        return s.toString();
    }

    private JsonObject filterRule(String topic) {
        for (JsonElement f : data.filters)
            for (JsonElement t : f.getAsJsonObject().getAsJsonArray("FILTER_TOPICS"))
                if (t.getAsJsonObject().get("topic").getAsString().equals(topic)) return t.getAsJsonObject();
        return null;
    }

    private JsonObject filterFrame(String topic) {
        JsonObject rule = filterRule(topic);
        if (rule == null) return null;
        String companies = filterCompanies(rule);
        lastFilterResult.put(topic, companies);
        JsonObject o = new JsonObject();
        o.addProperty("topic", topic);
        o.addProperty("companies", companies);
        return o;
    }

    /** Pushes what a trading step changed to the subscribed clients. */
    private void publish(DataStore.Step step) {
        StreamHub hub = server.hub();
        Market m = step.market;
        // prices move with trades and when the status changes (the open takes the auction's prices)
        String status = m.status;
        boolean statusChanged = !status.equals(publishedStatus.put(m, status));
        Set<Instrument> traded = new HashSet<>();
        for (DataStore.Trade t : step.trades) traded.add(data.instrument(t.symbol));
        for (Instrument i : step.changed) {
            String topic = "QO." + i.ticker + "." + m.abb;
            boolean moved = statusChanged || traded.contains(i) || (i.category && !Collections.disjoint(i.members, traded));
            if (hub.watched(topic)) hub.publish(quote(i, moved));
        }
        hub.publish(summaryFrame(m, false));
        if (!step.alerts.isEmpty()) hub.publish(alertsFrame(m, step.alerts));
        if (m != data.market) return; // the filters are the default market's
        for (JsonElement f : data.filters) {
            for (JsonElement t : f.getAsJsonObject().getAsJsonArray("FILTER_TOPICS")) {
                String topic = t.getAsJsonObject().get("topic").getAsString();
                if (!hub.watched(topic)) continue;
                String companies = filterCompanies(t.getAsJsonObject());
                if (!companies.isEmpty() && !companies.equals(lastFilterResult.get(topic))) {
                    lastFilterResult.put(topic, companies);
                    JsonObject o = new JsonObject();
                    o.addProperty("topic", topic);
                    o.addProperty("companies", companies);
                    hub.publish(o);
                }
            }
        }
    }

    // ------------------------------------------------------------------ market scope history

    private Resp alertsHistory(Req r) throws Exception {
        String abb = r.param("abb");
        String market = r.q("market") == null ? abb : r.q("market");
        String topic = r.q("topic") == null ? "MA" : r.q("topic");
        Market m = data.market(market);
        if (m == null || !market.equals(m.abb)) return Resp.json(new JsonArray());
        if (!topic.equals("MA")) {
            StubServer.Handler h = HISTORY.get(topic);
            return h == null ? Resp.json(new JsonArray()) : h.handle(r);
        }
        JsonArray a = new JsonArray();
        List<Alert> newestFirst = new ArrayList<>(m.alerts);
        Collections.reverse(newestFirst);
        for (Alert alert : newestFirst) {
            JsonObject o = new JsonObject();
            o.addProperty("symbol", alert.symbol);
            o.addProperty("EV", alert.ev);
            o.addProperty("time", alert.time);
            o.addProperty("Type", alert.type);
            a.add(o);
        }
        return Resp.json(a);
    }

    // ------------------------------------------------------------------ watch lists

    private Resp watchLists(Req r) {
        User u = data.userOf(r);
        if (u == null) return Resp.error(401, "not signed in");
        JsonArray lists = new JsonArray();
        Map<String, JsonObject> stored = data.watchLists(u);
        synchronized (stored) {
            for (JsonObject l : stored.values()) lists.add(l.deepCopy());
        }
        JsonObject response = new JsonObject();
        response.add("watchlists", lists);
        JsonObject o = new JsonObject();
        o.addProperty("success", true);
        o.add("response", response);
        return Resp.json(o);
    }

    private Resp deleteWatchList(Req r) {
        User u = data.userOf(r);
        if (u == null) return Resp.error(401, "not signed in");
        Map<String, JsonObject> stored = data.watchLists(u);
        JsonObject l;
        synchronized (stored) {
            l = stored.get(r.param("identifier"));
            if (l != null) l.addProperty("deleted", "1");
        }
        JsonObject o = new JsonObject();
        o.addProperty("success", l != null);
        return Resp.json(o);
    }

    private Resp replaceWatchList(Req r) {
        User u = data.userOf(r);
        if (u == null) return Resp.error(401, "not signed in");
        JsonObject b = r.json();
        if (!b.has("identifier") || !b.has("name")) return Resp.error(400, "identifier and name required");
        JsonArray companies = new JsonArray();
        if (b.has("companies")) {
            for (JsonElement e : b.getAsJsonArray("companies")) {
                if (!e.isJsonNull() && data.byCompanyId.containsKey(e.getAsString())) companies.add(e.getAsString());
            }
        }
        JsonObject l = new JsonObject();
        l.addProperty("identifier", b.get("identifier").getAsString());
        l.addProperty("name", b.get("name").getAsString());
        l.add("companies", companies);
        l.addProperty("deleted", "0");
        data.watchLists(u).put(l.get("identifier").getAsString(), l);
        JsonObject o = new JsonObject();
        o.addProperty("success", true);
        return Resp.json(o);
    }

    private Resp watchListSignIn(Req r) {
        User u = data.userOf(r);
        JsonObject o = new JsonObject();
        o.addProperty("success", u != null);
        return Resp.json(o);
    }

    // ------------------------------------------------------------------ workspaces (subscribed users)

    private User subscriber(Req r) {
        User u = data.userOf(r);
        return u != null && u.subscribed ? u : null;
    }

    private Resp workspaceList(Req r) {
        User u = subscriber(r);
        if (u == null) return Resp.error(403, "subscription required");
        JsonArray a = new JsonArray();
        Map<String, JsonObject> stored = data.workspaces(u);
        synchronized (stored) {
            for (JsonObject w : stored.values()) {
                if (!w.get("platform").getAsString().equals(r.param("platform"))) continue;
                JsonObject o = new JsonObject();
                o.add("id", w.get("id"));
                o.add("lastUpdated", w.get("lastUpdated"));
                o.add("name", w.get("name"));
                a.add(o);
            }
        }
        JsonObject o = new JsonObject();
        o.add("workspaces", a);
        return Resp.json(o);
    }

    private Resp workspaceGet(Req r) {
        User u = subscriber(r);
        if (u == null) return Resp.error(403, "subscription required");
        JsonObject w = data.workspaces(u).get(r.param("id"));
        if (w == null || !w.get("platform").getAsString().equals(r.param("platform")))
            return Resp.error(404, "no such workspace");
        return Resp.json(w.getAsJsonObject("data").deepCopy());
    }

    private Resp workspaceSave(Req r) {
        User u = subscriber(r);
        if (u == null) return Resp.error(403, "subscription required");
        JsonObject b = r.json();
        if (!b.has("workspace-name") || !b.has("data") || !b.get("data").isJsonObject())
            return Resp.error(400, "workspace-name and data required");
        Map<String, JsonObject> stored = data.workspaces(u);
        String platform = r.param("platform"), name = b.get("workspace-name").getAsString();
        String id = b.has("workspace-id") && !b.get("workspace-id").isJsonNull() ? b.get("workspace-id").getAsString() : null;
        synchronized (stored) {
            // without an id, a workspace of the same name on this platform is replaced
            if (id == null) {
                for (JsonObject w : stored.values()) {
                    if (w.get("platform").getAsString().equals(platform) && w.get("name").getAsString().equals(name))
                        id = w.get("id").getAsString();
                }
            }
            if (id == null) id = UUID.randomUUID().toString();
            JsonObject w = new JsonObject();
            w.addProperty("id", id);
            w.addProperty("platform", platform);
            w.addProperty("name", name);
            w.addProperty("lastUpdated", LocalDateTime.now().format(STAMP));
            w.add("data", b.getAsJsonObject("data").deepCopy());
            stored.put(id, w);
        }
        JsonObject o = new JsonObject();
        o.addProperty("success", true);
        o.addProperty("id", id);
        return Resp.json(o);
    }

    private Resp workspaceDelete(Req r) {
        User u = subscriber(r);
        if (u == null) return Resp.error(403, "subscription required");
        Map<String, JsonObject> stored = data.workspaces(u);
        JsonObject removed;
        synchronized (stored) {
            JsonObject w = stored.get(r.param("id"));
            removed = w != null && w.get("platform").getAsString().equals(r.param("platform")) ? stored.remove(r.param("id")) : null;
        }
        JsonObject o = new JsonObject();
        o.addProperty("success", removed != null);
        return Resp.json(o);
    }

    private static String f2(double v) {
        return DataStore.fmt(v, 2);
    }
}
