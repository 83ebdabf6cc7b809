package com.soltevia.stub;

import com.google.gson.JsonElement;

import java.nio.charset.StandardCharsets;

/** One HTTP answer: status, content type and body. */
public class Resp {

    public final int status;
    public final String contentType;
    public final byte[] body;

    public Resp(int status, String contentType, byte[] body) {
        this.status = status;
        this.contentType = contentType;
        this.body = body;
    }

    public static Resp json(JsonElement element) {
        return json(200, element);
    }

    public static Resp json(int status, JsonElement element) {
        return new Resp(status, "application/json; charset=utf-8", element.toString().getBytes(StandardCharsets.UTF_8));
    }

    public static Resp text(String text) {
        return new Resp(200, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    public static Resp error(int status, String message) {
        com.google.gson.JsonObject o = new com.google.gson.JsonObject();
        o.addProperty("success", false);
        o.addProperty("error", message);
        return json(status, o);
    }
}
