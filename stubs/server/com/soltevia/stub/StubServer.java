package com.soltevia.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.BiFunction;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the app's servers (the "*.example" hosts and the addresses the loader hands out).
 * One HTTP listener (port 80), one HTTPS listener (port 443, key store from system property
 * "stub.keystore", PKCS12, password "changeit"), and the StreamHub websocket (port
 * "stub.ws.port", default 8765). Requests are routed by host and path to the parts registered in
 * {@link #parts()}. Data comes from stubs/data (system property "stub.data").
 *
 * <p>Other system properties: stub.http.port, stub.https.port, stub.bind (default 127.0.0.1),
 * stub.ws.host (host name handed out for the websocket, default markets.example), stub.tick.ms
 * (trading step, default 1500), stub.quiet (no request log).
 */
public class StubServer {

    /** One request handler. */
    public interface Handler {
        Resp handle(Req r) throws Exception;
    }

    private static final class Route {
        final String method, host;
        final String[] segments;
        final Handler handler;

        Route(String method, String host, String path, Handler handler) {
            this.method = method;
            this.host = host;
            this.segments = path.split("/", -1);
            this.handler = handler;
        }

        boolean matches(Req r) {
            if (!method.equals("*") && !method.equalsIgnoreCase(r.method)) return false;
            if (!host.equals("*") && !host.equalsIgnoreCase(r.host)) return false;
            String[] parts = r.path.split("/", -1);
            boolean rest = segments.length > 0 && segments[segments.length - 1].equals("**");
            if (rest ? parts.length < segments.length - 1 : parts.length != segments.length) return false;
            Map<String, String> params = new LinkedHashMap<>();
            for (int i = 0; i < segments.length; i++) {
                String s = segments[i];
                if (rest && i == segments.length - 1) break;
                if (s.startsWith("{") && s.endsWith("}")) params.put(s.substring(1, s.length() - 1), Req.decode(parts[i]));
                else if (!s.equals(parts[i])) return false;
            }
            r.pathParams.putAll(params);
            return true;
        }
    }

    private static StubServer running;

    private final DataStore data;
    private final List<Route> routes = new CopyOnWriteArrayList<>();
    private final StreamHub hub;
    private final String wsHost;
    private final int wsPort;
    private final boolean quiet = Boolean.getBoolean("stub.quiet");
    private HttpServer http;
    private HttpsServer https;
    private ExecutorService httpExecutor;
    private ScheduledExecutorService timer;

    private StubServer(DataStore data) {
        this.data = data;
        this.wsHost = System.getProperty("stub.ws.host", "markets.example");
        this.wsPort = Integer.getInteger("stub.ws.port", 8765);
        this.hub = new StreamHub(System.getProperty("stub.bind", "127.0.0.1"), wsPort);
    }

    /**
     * The parts whose endpoints the server answers, one class per part (their links are in
     * {@link Links}).
     */
    private static List<Part> parts() {
        List<Part> parts = new ArrayList<>();
        parts.add(new CoreApi());
        parts.add(new MarketApi());
        parts.add(new CompanyApi());
        parts.add(new TradingApi());
        parts.add(new CommunityApi());
        parts.add(new ChartApi());
        return parts;
    }

    /**
     * Starts the server once per JVM. When a copy of this class from another class loader (e.g.
     * a test runner listener outside the Robolectric sandbox) already runs it, this returns null
     * and {@link #command} reaches that running server.
     */
    public static synchronized StubServer start() throws Exception {
        if (running != null) return running;
        if (System.getProperties().get("stub.control") != null) return null;
        StubServer s = new StubServer(new DataStore(dataDir()));
        for (Part p : parts()) p.register(s);
        s.listen();
        running = s;
        BiFunction<String, String, String> control = s::control;
        System.getProperties().put("stub.control", control);
        System.setProperty("stub.running", "true");
        return s;
    }

    public static synchronized void stop() {
        if (running == null) return;
        running.close();
        System.getProperties().remove("stub.control");
        System.getProperties().remove("stub.running");
        running = null;
    }

    /** The running server's data (same class loader only; see {@link #command}). */
    public static DataStore data() {
        return running == null ? null : running.data;
    }

    /**
     * Test controls that work across class loaders: "markSubscribed"/"markUnsubscribed" (user
     * name), "smsCode" (phone number; returns the last code sent), "status" (market status).
     */
    @SuppressWarnings("unchecked")
    public static String command(String command, String argument) {
        Object control = System.getProperties().get("stub.control");
        if (control == null) throw new IllegalStateException("stub server not running");
        return ((BiFunction<String, String, String>) control).apply(command, argument);
    }

    private String control(String command, String argument) {
        switch (command) {
            case "markSubscribed":
                data.markSubscribed(argument);
                return "ok";
            case "markUnsubscribed":
                data.markUnsubscribed(argument);
                return "ok";
            case "smsCode":
                return data.lastSmsCode(argument);
            case "status":
                data.setStatus(argument);
                return "ok";
            default:
                throw new IllegalArgumentException(command);
        }
    }

    private static Path dataDir() {
        String p = System.getProperty("stub.data");
        if (p != null) return Paths.get(p);
        for (String c : new String[]{"stubs/data", "../stubs/data", "data", "../data"}) {
            if (Files.exists(Paths.get(c, "market.json"))) return Paths.get(c);
        }
        throw new IllegalStateException("stubs/data not found; set -Dstub.data=<dir>");
    }

    public DataStore store() {
        return data;
    }

    public StreamHub hub() {
        return hub;
    }

    /** Host name and port the loader hands out for the StreamHub websocket. */
    public String wsHost() {
        return wsHost;
    }

    public int wsPort() {
        return wsPort;
    }

    /** Routes method ("GET", "POST" or "*") + host ("*" = any) + path to handler. A path segment
     * "{name}" matches any one segment (Req.param(name)); a last segment "**" matches the rest. */
    public void route(String method, String host, String path, Handler handler) {
        routes.add(new Route(method, host, path, handler));
    }

    /** Answers a request through the routes (also used for requests the cache link wraps). */
    public Resp dispatch(Req r) {
        for (Route route : routes) {
            if (route.matches(r)) {
                try {
                    return route.handler.handle(r);
                } catch (Exception e) {
                    System.out.println("[stub] " + r + " failed: " + e);
                    return Resp.error(500, String.valueOf(e));
                }
            }
        }
        return Resp.error(404, "no stub route for " + r.host + r.path);
    }

    private void listen() throws Exception {
        String bind = System.getProperty("stub.bind", "127.0.0.1");
        httpExecutor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-http");
            t.setDaemon(true);
            return t;
        });
        http = HttpServer.create(new InetSocketAddress(bind, Integer.getInteger("stub.http.port", 80)), 0);
        http.createContext("/", ex -> exchange(ex, "http"));
        http.setExecutor(httpExecutor);
        http.start();

        String keystore = System.getProperty("stub.keystore");
        if (keystore != null) {
            char[] password = System.getProperty("stub.keystore.password", "changeit").toCharArray();
            KeyStore ks = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(keystore)) {
                ks.load(in, password);
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, password);
            SSLContext ctx = SSLContext.getInstance("TLS", "SunJSSE");
            ctx.init(kmf.getKeyManagers(), null, null);
            ctx.createSSLEngine(); // initialises SunJSSE before any other provider is put first
            https = HttpsServer.create(new InetSocketAddress(bind, Integer.getInteger("stub.https.port", 443)), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(ctx));
            https.createContext("/", ex -> exchange(ex, "https"));
            https.setExecutor(httpExecutor);
            https.start();
        } else {
            System.out.println("[stub] no -Dstub.keystore: HTTPS is off");
        }

        hub.start();
        timer = Executors.newSingleThreadScheduledExecutor(r -> {
            Thread t = new Thread(r, "stub-timer");
            t.setDaemon(true);
            return t;
        });
        timer.scheduleAtFixedRate(this::safeBeat, 1, 3, TimeUnit.SECONDS);
        long tick = Long.getLong("stub.tick.ms", 1500);
        timer.scheduleAtFixedRate(this::safeStep, tick, tick, TimeUnit.MILLISECONDS);
    }

    private void safeBeat() {
        try {
            hub.beat();
        } catch (RuntimeException e) {
            System.out.println("[stub] heartbeat: " + e);
        }
    }

    private void safeStep() {
        try {
            data.step();
        } catch (RuntimeException e) {
            System.out.println("[stub] step: " + e);
        }
    }

    private void close() {
        if (timer != null) timer.shutdownNow();
        if (http != null) http.stop(0);
        if (https != null) https.stop(0);
        try {
            hub.stop(500);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        if (httpExecutor != null) httpExecutor.shutdownNow();
    }

    private void exchange(HttpExchange ex, String scheme) {
        try {
            String host = ex.getRequestHeaders().getFirst("Host");
            if (host == null) host = "";
            int colon = host.lastIndexOf(':');
            if (colon > 0 && !host.endsWith("]")) host = host.substring(0, colon);
            Map<String, String> headers = new LinkedHashMap<>();
            ex.getRequestHeaders().forEach((k, v) -> headers.put(k, v.isEmpty() ? "" : v.get(0)));
            byte[] raw;
            try (InputStream in = ex.getRequestBody()) {
                raw = in.readAllBytes();
            }
            String body = new String(raw, StandardCharsets.UTF_8);
            Req r = new Req(ex.getRequestMethod(), scheme, host.toLowerCase(), ex.getRequestURI().getRawPath(),
                    ex.getRequestURI().getRawQuery(), headers, body);
            r.raw = raw;
            Resp resp = dispatch(r);
            if (!quiet) System.out.println("[stub] " + r.method + " " + scheme + "://" + r.host + r.path + " -> " + resp.status);
            ex.getResponseHeaders().set("Content-Type", resp.contentType);
            ex.sendResponseHeaders(resp.status, resp.body.length == 0 ? -1 : resp.body.length);
            if (resp.body.length > 0) {
                try (OutputStream out = ex.getResponseBody()) {
                    out.write(resp.body);
                }
            }
        } catch (Exception e) {
            System.out.println("[stub] exchange failed: " + e);
        } finally {
            ex.close();
        }
    }

    /** Runs the server standalone until the process is ended. */
    public static void main(String[] args) throws Exception {
        StubServer s = start();
        Runtime.getRuntime().addShutdownHook(new Thread(StubServer::stop));
        System.out.println("[stub] running: http " + Integer.getInteger("stub.http.port", 80)
                + ", https " + (System.getProperty("stub.keystore") == null ? "off" : Integer.getInteger("stub.https.port", 443))
                + ", streamhub ws://" + s.wsHost + ":" + s.wsPort + "/streamhubws/, data " + s.data.dir.toAbsolutePath());
        Thread.currentThread().join();
    }
}
