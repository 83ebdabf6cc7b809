package com.soltevia.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.URI;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.List;

import javax.imageio.ImageIO;

import com.soltevia.stub.DataStore.Bar;
import com.soltevia.stub.DataStore.Instrument;
import com.soltevia.stub.DataStore.Market;
import com.soltevia.stub.DataStore.User;
import com.soltevia.stub.DataStore.Verification;

/**
 * Start-up and account endpoints: login, the loader answer (markets, streamer addresses, links,
 * tick sizes, alarms, filters), trade-object lists, streamer address look-up, cache link and
 * ping, GUID check, sign-up with SMS code, restore and change password, tracking and error logs.
 *
 * <p>The loader answer lists every market of the data, the default one first and as
 * DEFAULT_MARKET_ID. Trade objects: COMPANIES_CATEGORIES_LIST ("{markets}" = "TAD_KSE_") answers
 * {"TAD": {"CATEGORY": [..], "COMPANY": [..]}, ..}, each entry with string TICKER, NAME, CATEGORY_ID,
 * COMPANY_ID, MARKET_ID, TAGS (a company's CATEGORY_ID is its sector; the general index is the
 * category whose TICKER is the market's GENERAL_INDEX). MARKET_DETAILED_QUOTE ("{marketId}" = "2"
 * or "TAD") answers an array of {TICKER, SYMBOL, BOOK_VALUE, ISSUED_SHARES, FLOAT_SHARES, EPS, PIVOT,
 * RANGE, SUPPORT1-4, RESISTANCE1-4, WEEK_/MONTH1_/DAY50_/DAY100_ MAX/MIN, MAX_52, MIN_52,
 * HISTORY_MAX/MIN} as strings, computed from the price history.
 */
public class CoreApi implements Part {

    private static final String M = "markets.example";
    private static final String W = "www.markets.example";

    private StubServer server;
    private DataStore data;

    @Override
    public void register(StubServer server) {
        this.server = server;
        this.data = server.store();
        server.route("GET", M, "/live/devices_login.php", this::login);
        server.route("GET", M, "/app_live/devices_loader.php", r -> loader(r, true));
        server.route("GET", W, "/app_live/devices_freemium_loader.php", r -> loader(r, false));
        server.route("GET", M, "/app_live/companies/{markets}", this::companies);
        server.route("GET", M, "/app_live/detailed_quote/{marketId}", this::detailedQuote);
        server.route("GET", M, "/app_live/streamer_address", this::streamerAddress);
        server.route("GET", M, "/pingcache", r -> Resp.text("success"));
        server.route("GET", M, "/cache/", this::cache);
        server.route("GET", M, "/cache", this::cache);
        server.route("GET", M, "/app_live/guid", this::guid);

        server.route("GET", W, "/m/w/users/username/exists", r -> exists(data.users.containsKey(nz(r.q("username")))));
        server.route("GET", W, "/m/w/users/email/exists", r -> exists(data.userByEmail(nz(r.q("email"))) != null));
        server.route("GET", W, "/m/w/users/mobile/exists", r -> exists(data.userByMobile(mobileOf(r)) != null));
        server.route("POST", M, "/m/mobile/signup/app/send-verification", this::sendSignUpCode);
        server.route("POST", M, "/m/mobile/signup/app/process-verification", this::checkCode);
        server.route("POST", W, "/m/w/user", this::signUp);
        server.route("POST", W, "/m/mobile/restore/app/send-login-verification", this::sendRestoreCode);
        server.route("POST", W, "/m/mobile/restore/app/process-verification-and-login", this::checkCode);
        server.route("POST", W, "/m/mobile/app/change-password", this::changePassword);
        server.route("GET", W, "/m/subscribe", this::subscribePage);
        server.route("GET", W, "/m/offer.png", this::offerImage);

        server.route("GET", "log.markets.example", "/m/u/**", this::tracking);
        server.route("POST", "errors.example", "/m/u/**", this::errorLog);
    }

    // ------------------------------------------------------------------ login

    private Resp login(Req r) {
        User u = data.login(r.q("user_name"), r.q("password"));
        JsonObject o = new JsonObject();
        JsonObject login = new JsonObject();
        JsonObject msg = new JsonObject();
        o.addProperty("is_registered", u != null);
        o.add("login", login);
        if (u == null) {
            login.addProperty("status", "failed");
            msg.addProperty("body", "The user name or password is not correct.");
            login.add("msg", msg);
            return Resp.json(o);
        }
        login.addProperty("status", u.subscribed ? "success" : "free");
        login.addProperty("X-TC", data.issueToken(u));
        msg.addProperty("body", "");
        login.add("msg", msg);

        // One entry for the market; "StillDays" "0" (dropped by the app) when not subscribed.
        JsonObject entry = new JsonObject();
        entry.addProperty("MarketName", data.market.shortName);
        entry.addProperty("SubscriptionType", u.subscribed ? "Monthly" : "None");
        long days = u.subscribed ? Math.max(0, ChronoUnit.DAYS.between(LocalDate.now(), LocalDate.parse(u.subscriptionEnd))) : 0;
        entry.addProperty("StillDays", String.valueOf(days));
        entry.addProperty("EndDailyDate", u.subscribed ? u.subscriptionEnd : "");
        JsonObject markets = new JsonObject();
        markets.add(data.market.id, entry);
        JsonObject subscription = new JsonObject();
        subscription.add("market", markets);
        o.add("subscription", subscription);
        if (u.subscribed) {
            JsonObject guid = new JsonObject();
            guid.addProperty("tag", data.newGuidTag(u));
            o.add("guid_tag", guid);
        }
        return Resp.json(o);
    }

    // ------------------------------------------------------------------ loader answer

    private Resp loader(Req r, boolean full) {
        User u = data.login(r.q("user_name"), r.q("password"));
        if (full && (u == null || !u.subscribed)) return Resp.error(403, "subscription required");
        JsonObject o = new JsonObject();
        JsonObject markets = new JsonObject(), streaming = new JsonObject(), ticks = new JsonObject();
        for (Market market : data.markets) {
            String abb = market.abb;
            JsonObject m = new JsonObject();
            m.addProperty("MARKET_ID", market.id);
            m.addProperty("NAME", market.name);
            m.addProperty("ABB", abb);
            m.addProperty("GENERAL_INDEX", market.generalIndex);
            m.addProperty("SHORT_NAME", market.shortName);
            JsonObject sheet = new JsonObject();
            sheet.addProperty("START", market.start);
            sheet.addProperty("HOURS", market.hours);
            m.add("TIME_SHEET", sheet);
            m.addProperty("MARKET_DEPTH_BY_PRICE_TYPE", market.depthByPrice);
            m.addProperty("MARKET_DEPTH_BY_ORDER_TYPE", market.depthByOrder);
            markets.add(abb, m);
            streaming.add(abb, streamerAddress());
            JsonObject t = new JsonObject();
            t.add("ticks", data.tickSizes.deepCopy());
            ticks.add(abb, t);
        }
        o.add("MARKET", markets);
        o.addProperty("DEFAULT_MARKET_ID", data.market.id);
        o.add("STREAMING_SERVER", streaming);

        for (String key : data.about.keySet()) o.add(key, data.about.get(key));
        o.add("EXTERNAL_URL", Links.external(full, data.markets.stream().map(m -> m.abb).toArray(String[]::new)));
        o.add("TICK_SIZES", ticks);

        JsonArray alarms = new JsonArray();
        for (JsonElement e : data.alarms) {
            JsonObject a = new JsonObject();
            a.addProperty("code", e.getAsJsonObject().get("code").getAsString());
            a.addProperty("message", e.getAsJsonObject().get("message").getAsString());
            a.addProperty("color", e.getAsJsonObject().get("color").getAsString());
            alarms.add(a);
        }
        o.add("MARKET_ALARMS", alarms);

        JsonArray filters = new JsonArray();
        for (JsonElement e : data.filters) {
            JsonObject src = e.getAsJsonObject();
            JsonObject f = new JsonObject();
            for (String key : new String[]{"FILTER_MARKET_ID", "FILTER_HEADER", "FILTER_MENU_HEADER"}) f.add(key, src.get(key));
            JsonArray topics = new JsonArray();
            for (JsonElement te : src.getAsJsonArray("FILTER_TOPICS")) {
                JsonObject topic = new JsonObject();
                topic.add("title", te.getAsJsonObject().get("title"));
                topic.add("topic", te.getAsJsonObject().get("topic"));
                topics.add(topic);
            }
            f.add("FILTER_TOPICS", topics);
            filters.add(f);
        }
        if (filters.size() > 0) {
            o.add("FILTERS", filters);
            o.add("FILTERS_STREAMING_SERVER", streamerAddress());
        }
        return Resp.json(o);
    }

    private JsonObject streamerAddress() {
        JsonObject s = new JsonObject();
        s.addProperty("Host", server.wsHost());
        s.addProperty("Port", String.valueOf(server.wsPort()));
        s.addProperty("domain_name", "");
        return s;
    }

    private Resp streamerAddress(Req r) {
        String id = nz(r.q("market_id"));
        if (data.market(id) == null) return Resp.error(404, "unknown market " + id);
        JsonObject o = new JsonObject();
        o.add(id, streamerAddress());
        return Resp.json(o);
    }

    // ------------------------------------------------------------------ trade objects

    private Resp companies(Req r) {
        JsonObject o = new JsonObject();
        for (String abb : r.param("markets").split("_")) {
            Market m = data.market(abb);
            if (m == null || !abb.equals(m.abb)) continue;
            JsonArray cats = new JsonArray();
            for (Instrument c : m.categories) cats.add(listing(c));
            JsonArray comps = new JsonArray();
            for (Instrument c : m.companies) comps.add(listing(c));
            JsonObject market = new JsonObject();
            market.add("CATEGORY", cats);
            market.add("COMPANY", comps);
            o.add(abb, market);
        }
        return Resp.json(o);
    }

    private JsonObject listing(Instrument i) {
        JsonObject o = new JsonObject();
        o.addProperty("TICKER", i.ticker);
        o.addProperty("NAME", i.name);
        o.addProperty("CATEGORY_ID", i.categoryId);
        o.addProperty("COMPANY_ID", i.companyId);
        o.addProperty("MARKET_ID", i.market.id);
        o.addProperty("TAGS", i.tags);
        return o;
    }

    private Resp detailedQuote(Req r) {
        Market m = data.market(r.param("marketId"));
        if (m == null) return Resp.error(404, "unknown market " + r.param("marketId"));
        JsonArray a = new JsonArray();
        for (Instrument i : m.categories) a.add(detailed(i));
        for (Instrument i : m.companies) a.add(detailed(i));
        return Resp.json(a);
    }

    /** Fundamentals, pivot levels and period extremes from the daily history. */
    private JsonObject detailed(Instrument i) {
        List<Bar> bars = i.history;
        Bar last = bars.get(bars.size() - 1);
        double p = (last.high + last.low + last.close) / 3, range = last.high - last.low;
        double r1 = 2 * p - last.low, s1 = 2 * p - last.high, r2 = p + range, s2 = p - range;
        double r3 = last.high + 2 * (p - last.low), s3 = last.low - 2 * (last.high - p);
        JsonObject o = new JsonObject();
        o.addProperty("TICKER", i.ticker);
        o.addProperty("SYMBOL", i.symbol(i.market.abb));
        o.addProperty("BOOK_VALUE", DataStore.fmt(i.bookValue, 2));
        o.addProperty("ISSUED_SHARES", String.valueOf(i.issuedShares));
        o.addProperty("FLOAT_SHARES", String.valueOf(i.floatShares));
        o.addProperty("EPS", DataStore.fmt(i.eps, 2));
        o.addProperty("PIVOT", DataStore.fmt(p, 2));
        o.addProperty("RANGE", DataStore.fmt(range, 2));
        o.addProperty("SUPPORT1", DataStore.fmt(s1, 2));
        o.addProperty("SUPPORT2", DataStore.fmt(s2, 2));
        o.addProperty("SUPPORT3", DataStore.fmt(s3, 2));
        o.addProperty("SUPPORT4", DataStore.fmt(s3 - range, 2));
        o.addProperty("RESISTANCE1", DataStore.fmt(r1, 2));
        o.addProperty("RESISTANCE2", DataStore.fmt(r2, 2));
        o.addProperty("RESISTANCE3", DataStore.fmt(r3, 2));
        o.addProperty("RESISTANCE4", DataStore.fmt(r3 + range, 2));
        extremes(o, bars, 5, "WEEK_MAX", "WEEK_MIN");
        extremes(o, bars, 22, "MONTH1_MAX", "MONTH1_MIN");
        extremes(o, bars, 50, "DAY50_MAX", "DAY50_MIN");
        extremes(o, bars, 100, "DAY100_MAX", "DAY100_MIN");
        extremes(o, bars, 260, "MAX_52", "MIN_52");
        extremes(o, bars, bars.size(), "HISTORY_MAX", "HISTORY_MIN");
        return o;
    }

    private static void extremes(JsonObject o, List<Bar> bars, int days, String maxKey, String minKey) {
        double max = Double.NEGATIVE_INFINITY, min = Double.POSITIVE_INFINITY;
        for (Bar b : bars.subList(Math.max(0, bars.size() - days), bars.size())) {
            max = Math.max(max, b.high);
            min = Math.min(min, b.low);
        }
        o.addProperty(maxKey, DataStore.fmt(max, 2));
        o.addProperty(minKey, DataStore.fmt(min, 2));
    }

    // ------------------------------------------------------------------ cache link, GUID

    /** "<CACHE_SERVER>/?url=<link>[?query]&...": answers the wrapped link. */
    private Resp cache(Req r) {
        String raw = r.rawQuery;
        if (!raw.startsWith("url=")) return Resp.error(400, "url missing");
        String target = raw.substring(4); // the app puts the link in unencoded
        // The link's own query starts at its '?'; with none, the cache link's "&..." parameters follow.
        int q = target.indexOf('?');
        if (q < 0) q = target.indexOf('&');
        URI uri = URI.create(q < 0 ? target : target.substring(0, q));
        String query = q < 0 ? "" : target.substring(q + 1);
        Req inner = new Req("GET", uri.getScheme(), uri.getHost(), uri.getRawPath(), query, r.headers, "");
        return server.dispatch(inner);
    }

    private Resp guid(Req r) {
        User u = data.login(r.q("user_name"), r.q("password"));
        if (u == null || !u.subscribed) return Resp.text("disconnect|Your session has ended. Please sign in again.");
        String tag = data.guidTag(u.username);
        String guids = nz(r.q("guids"));
        if (tag != null && !guids.startsWith(tag))
            return Resp.text("disconnect|Your account has been opened on another device.");
        return Resp.text("ok");
    }

    // ------------------------------------------------------------------ sign-up, SMS, password

    private static Resp exists(boolean exists) {
        JsonObject o = new JsonObject();
        o.addProperty("exists", exists);
        return Resp.json(o);
    }

    /** The raw "mobile" query value ("+966..." is sent unencoded, so '+' must not become a space). */
    private static String mobileOf(Req r) {
        for (String pair : r.rawQuery.split("&")) {
            if (pair.startsWith("mobile=")) return pair.substring(7).replace("%2B", "+");
        }
        return "";
    }

    private Resp sendSignUpCode(Req r) {
        String mobile = str(r.json(), "mobile");
        JsonObject o = new JsonObject();
        if (mobile.isEmpty() || data.userByMobile(mobile) != null) {
            o.addProperty("success", false);
            return Resp.json(o);
        }
        Verification v = data.startVerification(mobile, "signup");
        o.addProperty("success", true);
        o.addProperty("token", v.token);
        return Resp.json(o);
    }

    private Resp sendRestoreCode(Req r) {
        String mobile = str(r.json(), "mobile");
        JsonObject o = new JsonObject();
        if (data.userByMobile(mobile) == null) {
            o.addProperty("success", false);
            return Resp.json(o);
        }
        Verification v = data.startVerification(mobile, "restore");
        o.addProperty("success", true);
        o.addProperty("token", v.token);
        return Resp.json(o);
    }

    private Resp checkCode(Req r) {
        Verification v = data.verification(r.header("authorization"));
        String code = str(r.json(), "activate-code");
        boolean ok = v != null && v.code.equals(code);
        if (ok) v.verified = true;
        JsonObject o = new JsonObject();
        o.addProperty("success", ok);
        return Resp.json(o);
    }

    private Resp signUp(Req r) {
        Verification v = data.verification(r.header("authorization"));
        JsonObject b = r.json();
        String username = str(b, "username"), password = str(b, "password"), email = str(b, "email");
        boolean ok = v != null && v.verified && v.purpose.equals("signup") && !username.isEmpty() && !password.isEmpty()
                && !data.users.containsKey(username) && data.userByEmail(email) == null
                && DataStore.digits(v.mobile).equals(DataStore.digits(str(b, "mobile")));
        if (ok) data.addUser(username, password, email, str(b, "full-name"), str(b, "country"), str(b, "mobile"));
        JsonObject o = new JsonObject();
        o.addProperty("success", ok);
        return Resp.json(o);
    }

    private Resp changePassword(Req r) {
        Verification v = data.verification(r.header("authorization"));
        String password = str(r.json(), "new-password");
        User u = v == null ? null : data.userByMobile(v.mobile);
        boolean ok = u != null && v.verified && v.purpose.equals("restore") && !password.isEmpty();
        if (ok) u.password = password;
        JsonObject o = new JsonObject();
        o.addProperty("success", ok);
        return Resp.json(o);
    }

    /** BUY_SUBSCRIPTION opens in a browser; subscriptions are not sold by this stub. */
    private Resp subscribePage(Req r) {
        return new Resp(200, "text/html; charset=utf-8",
                ("<html><body><h1>" + data.market.shortName + "</h1><p>Subscriptions are not sold here.</p></body></html>")
                        .getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    /** OFFER_IMAGE_URL: a banner drawn from the market's data. */
    private Resp offerImage(Req r) throws Exception {
        BufferedImage img = new BufferedImage(600, 300, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(0x1F3A5F));
        g.fillRect(0, 0, 600, 300);
        g.setColor(Color.WHITE);
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 34));
        g.drawString(data.market.shortName, 30, 110);
        g.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, 24));
        g.drawString(data.companies.size() + " companies, live prices", 30, 170);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return new Resp(200, "image/png", out.toByteArray());
    }

    // ------------------------------------------------------------------ logs

    private Resp tracking(Req r) {
        data.trackingLog.add(r.path);
        JsonObject o = new JsonObject();
        o.addProperty("success", true);
        return Resp.json(o);
    }

    private Resp errorLog(Req r) {
        JsonObject entry = new JsonObject();
        entry.addProperty("path", r.path);
        for (java.util.Map.Entry<String, String> e : Req.parseQuery(r.body).entrySet()) entry.addProperty(e.getKey(), e.getValue());
        data.errorLog.add(entry);
        System.out.println("[stub] app error report: " + (entry.has("message") ? entry.get("message").getAsString() : r.path));
        JsonObject o = new JsonObject();
        o.addProperty("success", true);
        return Resp.json(o);
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static String nz(String s) {
        return s == null ? "" : s;
    }
}
