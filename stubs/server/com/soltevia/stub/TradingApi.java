package com.soltevia.stub;

import java.nio.charset.StandardCharsets;
import java.time.format.DateTimeFormatter;

import com.soltevia.stub.DataStore.Instrument;
import com.soltevia.stub.DataStore.Quote;

/**
 * The trading part: the two brokers (Derayah: {@link DerayahApi}, Zag: {@link ZagApi}) and the
 * virtual-trading accounts ({@link VirtualTradingApi}). Each keeps its accounts, orders, positions
 * and cash for the run; orders are matched against the running session's quotes when placed and on
 * every simulation step (a buy fills at the ask when its limit reaches it, a sell at the bid).
 */
public class TradingApi implements Part {

    static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private DataStore data;

    /** One instrument's prices at a moment, as the brokers see them. */
    static final class Px {
        final String ticker, name;
        final double bid, ask, last, pclose, min, max;
        final long bidVolume, askVolume;
        /** Continuous trading (orders can fill). */
        final boolean open;

        Px(String ticker, String name, double bid, double ask, double last, double pclose, double min, double max,
           long bidVolume, long askVolume, boolean open) {
            this.ticker = ticker;
            this.name = name;
            this.bid = bid;
            this.ask = ask;
            this.last = last;
            this.pclose = pclose;
            this.min = min;
            this.max = max;
            this.bidVolume = bidVolume;
            this.askVolume = askVolume;
            this.open = open;
        }

        /** The price a market order of this side fills at. */
        double marketPrice(boolean buy) {
            double p = buy ? ask : bid;
            return p > 0 ? p : last;
        }

        /** The volume on the opposite side of the book (0 when unknown: no limit). */
        long volume(boolean buy) {
            return buy ? askVolume : bidVolume;
        }
    }

    @Override
    public void register(StubServer server) {
        this.data = server.store();
        DerayahApi derayah = new DerayahApi(this);
        ZagApi zag = new ZagApi(this);
        VirtualTradingApi vt = new VirtualTradingApi(this);
        derayah.register(server);
        zag.register(server);
        vt.register(server);
        data.onStep(step -> {
            derayah.match();
            zag.match();
            vt.match();
        });
    }

    DataStore data() {
        return data;
    }

    String marketAbb() {
        return data.market.abb;
    }

    /** The company with this ticker (or "TICKER.ABB"), or null. */
    Instrument company(String ticker) {
        Instrument i = data.instrument(ticker);
        return i == null || i.category ? null : i;
    }

    /** Current prices of a company, or null when there is no such company. */
    Px px(String ticker) {
        Instrument i = company(ticker);
        if (i == null) return null;
        synchronized (data) {
            Quote q = i.quote;
            String status = data.market.status;
            boolean open = "open".equals(status) || "trade at last".equals(status);
            double limit = q.pclose * data.market.limitPercent / 100.0;
            return new Px(i.ticker, i.name, q.bid, q.ask, q.last, q.pclose, toTick(q.pclose - limit), toTick(q.pclose + limit),
                    q.bidVolume, q.askVolume, open);
        }
    }

    double toTick(double price) {
        double tick = data.tickSize(price);
        return DataStore.round(Math.round(price / tick) * tick, 2);
    }

    /** True when the price is a whole number of ticks (the app checks the same with the loader's tick sizes). */
    boolean onTick(double price) {
        double tick = data.tickSize(price);
        double n = price / tick;
        return Math.abs(n - Math.round(n)) < 1e-6;
    }

    /** A number the app sent as text ("1,234.50", " 12 "); NaN when there is none. */
    static double num(String s) {
        if (s == null) return Double.NaN;
        try {
            return Double.parseDouble(s.replace(",", "").trim());
        } catch (NumberFormatException e) {
            return Double.NaN;
        }
    }

    static String f2(double v) {
        return DataStore.fmt(v, 2);
    }

    /** A plain page for the "more information" links the app opens in a browser. */
    static Resp page(String title, String... paragraphs) {
        StringBuilder b = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>").append(title)
                .append("</title></head><body><h1>").append(title).append("</h1>");
        for (String p : paragraphs) b.append("<p>").append(p).append("</p>");
        b.append("</body></html>");
        return new Resp(200, "text/html; charset=utf-8", b.toString().getBytes(StandardCharsets.UTF_8));
    }
}
