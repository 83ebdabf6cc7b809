/*
 * Keeps one WebSocket connection to StreamHub. connect replaces any earlier connection and picks a
 * wss or ws URL. Once the socket opens, it sends the uid and the heartbeat subscription and starts
 * a StreamHubSubscriptionExecutor, which sends the queued subscribe and unsubscribe requests. Each
 * incoming text frame goes to the stored update listener. The isConnected flag and the current
 * webSocket reference are shared with the socket callbacks, so only the live socket can stop the
 * executor.
 */
package com.soltevia.streamhub;

import android.util.Log;

import com.soltevia.datasource.core_data.MyUpdateListener;
import com.soltevia.datasource.core_data.StreamerAddress;

import java.util.List;
import java.util.UUID;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

public class StreamHubConnection {

    private static final int NORMAL_CLOSURE_STATUS = 1000;
    private OkHttpClient okHttpClient;
    private WebSocket webSocket;
    private StreamHubSubscriptionExecutor streamHubSubscriptionExecutor;
    /**
     * Set by connect and cleared by disconnect or by a close or failure of the current socket;
     * each of these paths checks it before stopping the executor.
     */
    private boolean isConnected = false;
    private MyUpdateListener myUpdateListener;

    public void connect(StreamerAddress streamerAddress,
                        String heartBeatTopic,
                        UUID uuid,
                        MyUpdateListener myUpdateListener) {


        try {
            Log.w("SolteViaLog", "Starting StreamHub on IP: " + streamerAddress.streamingServerIp + " and port: " + streamerAddress.streamingPort);
            this.myUpdateListener = myUpdateListener;
            disconnect();
            Request request = null;
            if (streamerAddress.domainName != null && !streamerAddress.domainName.isEmpty())
                request = new Request.Builder().url("wss://" + streamerAddress.domainName + "/streamhubws/").build();
            else
                request = new Request.Builder()
                        .url("ws://" + streamerAddress.streamingServerIp + ":" + streamerAddress.streamingPort + "/streamhubws/")
                        .build();
            okHttpClient = new OkHttpClient();

            webSocket = okHttpClient.newWebSocket(request, new WebSocketListener() {
                @Override
                public void onOpen(WebSocket webSocket, Response response) {
                    webSocket.send("uid=" + uuid);
                    webSocket.send("subscribe=" + heartBeatTopic);
                    streamHubSubscriptionExecutor.start();
                }

                @Override
                public void onMessage(WebSocket webSocket, String text) {
                    StreamHubConnection.this.myUpdateListener.onUpdate(text);
                }

                @Override
                public void onClosing(WebSocket webSocket, int code, String reason) {
                    // The identity check ignores callbacks from a socket that a later connect has
                    // replaced, so they cannot stop the new connection's executor.
                    if (webSocket == StreamHubConnection.this.webSocket && isConnected) {
                        isConnected = false;
                        streamHubSubscriptionExecutor.stop();
                    }
                    System.out.println("Closing : " + code + " / " + reason);
                }

                @Override
                public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                    if (webSocket == StreamHubConnection.this.webSocket && isConnected) {
                        isConnected = false;
                        streamHubSubscriptionExecutor.stop();
                    }
                }
            });

            // Each connection gets a new executor, since stop shuts down that executor's thread
            // pool for good.
            streamHubSubscriptionExecutor = new StreamHubSubscriptionExecutor(webSocket);
            isConnected = true;
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    public void disconnect() {

        try {
            // isConnected is cleared before close so that this socket's onClosing callback skips a
            // second stop; cancelAll then drops any calls still running on this client.
            if (okHttpClient != null && isConnected) {
                isConnected = false;
                streamHubSubscriptionExecutor.stop();
                webSocket.close(NORMAL_CLOSURE_STATUS, "");
                okHttpClient.dispatcher().cancelAll();
            }

        } catch (Exception e) {
            throw new RuntimeException(e);
        }

    }

    /**
     * Each subscribe and unSubscribe overload only queues the request, and needs the executor that
     * connect creates; the request is sent on the executor's 50 ms schedule once the socket has
     * opened.
     */
    public void subscribe(String topic) {
        streamHubSubscriptionExecutor.addSubscriptionRequest(new SubscriptionRequest(topic, SubscriptionType.SUBSCRIBE));
    }

    public void subscribe(List<String> topics) {
        streamHubSubscriptionExecutor.addSubscriptionRequest(new SubscriptionRequest(topics, SubscriptionType.SUBSCRIBE));
    }

    public void unSubscribe(String topic) {
        streamHubSubscriptionExecutor.addSubscriptionRequest(new SubscriptionRequest(topic, SubscriptionType.UN_SUBSCRIBE));
    }

    public void unSubscribe(List<String> topics) {
        streamHubSubscriptionExecutor.addSubscriptionRequest(new SubscriptionRequest(topics, SubscriptionType.UN_SUBSCRIBE));
    }

}
