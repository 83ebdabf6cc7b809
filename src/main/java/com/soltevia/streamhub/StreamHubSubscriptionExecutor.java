package com.soltevia.streamhub;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import okhttp3.WebSocket;

/**
 * Queues subscribe and unsubscribe requests and sends them to StreamHub from a task that
 * runs every 50 milliseconds, so callers never write to the socket directly.
 */
public class StreamHubSubscriptionExecutor implements Runnable {

    private final ConcurrentLinkedQueue<SubscriptionRequest> topicsSubscribeQueue = new ConcurrentLinkedQueue<>();
    private final WebSocket webSocket;
    private final ScheduledExecutorService executor;

    public StreamHubSubscriptionExecutor(WebSocket webSocket) {
        this.webSocket = webSocket;
        executor = Executors.newScheduledThreadPool(1);
    }


    @Override
    public void run() {

        while (topicsSubscribeQueue.peek() != null) {
            SubscriptionRequest subscriptionRequest = topicsSubscribeQueue.poll();
            for (String message : subscriptionRequest.getMessages()) {
                webSocket.send(message);
            }
        }

    }

    public void addSubscriptionRequest(SubscriptionRequest subscriptionRequest) {
        topicsSubscribeQueue.add(subscriptionRequest);
    }

    /**
     * make sure that this method is called when ready to subscribe
     */
    public void start() {
        executor.scheduleAtFixedRate(this, 0, 50, TimeUnit.MILLISECONDS);
    }

    public void stop() {
        executor.shutdown();
    }
}
