package com.soltevia.stub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/** One HTTP request as the parts' handlers see it (host without port, path, query, headers, body). */
public class Req {

    public final String method;
    public final String scheme;
    public final String host;
    public final String path;
    public final String rawQuery;
    public final Map<String, String> query;
    public final Map<String, String> headers;
    public final String body;
    /** The body's bytes as received (multipart uploads carry images). */
    public byte[] raw = new byte[0];
    /** Values of "{name}" segments of the matched route. */
    public final Map<String, String> pathParams = new HashMap<>();

    public Req(String method, String scheme, String host, String path, String rawQuery,
               Map<String, String> headers, String body) {
        this.method = method;
        this.scheme = scheme;
        this.host = host;
        this.path = path;
        this.rawQuery = rawQuery == null ? "" : rawQuery;
        this.query = parseQuery(this.rawQuery);
        this.headers = headers;
        this.body = body == null ? "" : body;
    }

    public static Map<String, String> parseQuery(String raw) {
        Map<String, String> result = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return result;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            result.put(decode(key), decode(value));
        }
        return result;
    }

    static String decode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    public String q(String name) {
        return query.get(name);
    }

    public String param(String name) {
        return pathParams.get(name);
    }

    /** Header lookup ignoring case. */
    public String header(String name) {
        for (Map.Entry<String, String> e : headers.entrySet()) {
            if (e.getKey().equalsIgnoreCase(name)) return e.getValue();
        }
        return null;
    }

    /** The body as a JSON object (empty object when there is none or it is not an object). */
    public JsonObject json() {
        try {
            JsonElement e = JsonParser.parseString(body);
            if (e != null && e.isJsonObject()) return e.getAsJsonObject();
        } catch (RuntimeException ignored) {
        }
        return new JsonObject();
    }

    @Override
    public String toString() {
        return method + " " + scheme + "://" + host + path + (rawQuery.isEmpty() ? "" : "?" + rawQuery);
    }
}
