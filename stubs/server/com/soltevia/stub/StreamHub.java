package com.soltevia.stub;

import com.google.gson.JsonObject;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.net.InetSocketAddress;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The StreamHub websocket ("ws://Host:Port/streamhubws/"). Clients send "uid=..",
 * "subscribe=t1,t2" and "unsubscribe=t1,t2"; the server answers with one JSON object per frame,
 * "topic" plus string fields. Heartbeat topics ("HB.HB.*") get a frame on subscribe and every few
 * seconds. Other topics are served by the provider registered for their first part ("QO", "MS",
 * ...): its snapshot is sent on subscribe, and parts push changes with {@link #publish}.
 */
public class StreamHub extends WebSocketServer {

    /** Gives the current frame of a topic, or null when there is nothing to send. */
    public interface TopicProvider {
        JsonObject snapshot(String topic);
    }

    static class Client {
        volatile String uid;
        final Set<String> topics = ConcurrentHashMap.newKeySet();
    }

    private final Map<String, TopicProvider> providers = new ConcurrentHashMap<>();
    private final Map<WebSocket, Client> clients = new ConcurrentHashMap<>();

    public StreamHub(String host, int port) {
        super(new InetSocketAddress(host, port));
        setReuseAddr(true);
    }

    /** Registers the provider of the topics whose first dot-part is prefix. */
    public void provider(String prefix, TopicProvider provider) {
        providers.put(prefix, provider);
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
        clients.put(conn, new Client());
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        clients.remove(conn);
    }

    @Override
    public void onMessage(WebSocket conn, String message) {
        Client client = clients.get(conn);
        if (client == null) return;
        int eq = message.indexOf('=');
        if (eq < 0) return;
        String command = message.substring(0, eq).trim();
        String value = message.substring(eq + 1).trim();
        if (command.equals("uid")) {
            client.uid = value;
            return;
        }
        for (String topic : value.split(",")) {
            topic = topic.trim();
            if (topic.isEmpty()) continue;
            if (command.equals("subscribe")) {
                client.topics.add(topic);
                JsonObject frame = frameFor(topic);
                if (frame != null) send(conn, frame);
            } else if (command.equals("unsubscribe")) {
                client.topics.remove(topic);
            }
        }
    }

    private JsonObject frameFor(String topic) {
        if (topic.startsWith("HB.")) return heartbeat(topic);
        TopicProvider p = providers.get(prefix(topic));
        return p == null ? null : p.snapshot(topic);
    }

    static String prefix(String topic) {
        int dot = topic.indexOf('.');
        return dot < 0 ? topic : topic.substring(0, dot);
    }

    static JsonObject heartbeat(String topic) {
        JsonObject o = new JsonObject();
        o.addProperty("topic", topic);
        return o;
    }

    /** Sends the frame to every client subscribed to its topic. */
    public void publish(JsonObject frame) {
        String topic = frame.get("topic").getAsString();
        String text = frame.toString();
        for (Map.Entry<WebSocket, Client> e : clients.entrySet()) {
            if (e.getValue().topics.contains(topic) && e.getKey().isOpen()) {
                try {
                    e.getKey().send(text);
                } catch (RuntimeException ignored) {
                    // closed meanwhile
                }
            }
        }
    }

    /** Whether any client is subscribed to the topic. */
    public boolean watched(String topic) {
        for (Client c : clients.values()) if (c.topics.contains(topic)) return true;
        return false;
    }

    /** One heartbeat frame per subscribed heartbeat topic of every client. */
    void beat() {
        for (Map.Entry<WebSocket, Client> e : clients.entrySet()) {
            for (String topic : e.getValue().topics) {
                if (topic.startsWith("HB.") && e.getKey().isOpen()) send(e.getKey(), heartbeat(topic));
            }
        }
    }

    private static void send(WebSocket conn, JsonObject frame) {
        try {
            conn.send(frame.toString());
        } catch (RuntimeException ignored) {
            // closed meanwhile
        }
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
        if (conn == null) System.out.println("[stub] streamhub: " + ex);
    }

    @Override
    public void onStart() {
        setConnectionLostTimeout(60);
    }
}
