/*
 * Detects silent streamers and triggers their reconnect callbacks. Each streamer has a
 * last-heartbeat time, a timeout callback and a count of consecutive timeouts. After start,
 * checkHeartBeats runs every second on its own HandlerThread and compares each timestamp with the
 * streamer's timeout. A timeout bumps the counter and posts the callback to a separate reconnect
 * thread, while a received heartbeat zeroes the counter. start() clears the timestamps, so only
 * streamers registered after start are timed.
 */
package com.soltevia.datasource.core_data;

import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import com.soltevia.R;
import com.soltevia.ui.MainActivityEvents;
import com.soltevia.ui.SolteViaApplication;

import java.util.Date;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.greenrobot.eventbus.EventBus;

public class HeartBeatService {
    /**
     * Timeouts in milliseconds: 45 seconds for ordinary streamers, 8 seconds for streamers whose
     * name contains ".TAD".
     */
    private static final int TIME_OUT = 45 * 1000;
    private static final int TAD_TIME_OUT = 8 * 1000;
    private final SolteViaApplication application;
    private Map<String, Long> monitoredStreamer = new ConcurrentHashMap<>();
    private Map<String, HeartBeatTimeOutCallBack> timeOutCallBackMap = new ConcurrentHashMap<>();
    /**
     * Consecutive timeouts per streamer; stop() does not clear this map, so counts carry over a
     * restart until a heartbeat arrives or the limit of 10 is reached.
     */
    private Map<String, Integer> disconnectionCounterMap = new ConcurrentHashMap<>();
    private Handler heartBeatHandler;
    private Handler reconnectHandler;

    public HeartBeatService(SolteViaApplication application) {

        HandlerThread heartBeatThread = new HandlerThread("HeartBeatThread");
        heartBeatThread.start();
        heartBeatHandler = new Handler(heartBeatThread.getLooper());

        HandlerThread reconnectThread = new HandlerThread("reconnectThread");
        reconnectThread.start();
        reconnectHandler = new Handler(reconnectThread.getLooper());
        this.application = application;
    }

    public void monitorStreamer(String streamer,
                                HeartBeatTimeOutCallBack timeOutCallBack) {
        // Registration counts as a heartbeat, so the first timeout is measured from this moment.
        monitoredStreamer.put(streamer, new Date().getTime());
        timeOutCallBackMap.put(streamer, timeOutCallBack);
        // An existing counter is kept on re-registration, so registering a streamer again does not
        // reset its progress toward the limit of 10.
        if (!disconnectionCounterMap.containsKey(streamer)) {
            disconnectionCounterMap.put(streamer, 0);
        }
    }

    public void heartBeatReceived(String streamer) {
        monitoredStreamer.put(streamer, new Date().getTime());
        disconnectionCounterMap.put(streamer, 0);
    }

    public void checkHeartBeats() {
        try {
            // The limit check runs before the timing check and also covers streamers whose
            // timestamps stop() has cleared.
            for (String streamer : disconnectionCounterMap.keySet()) {
                // The check runs on the tick after the tenth increment; for a ".TAD" streamer that
                // never beats, that is about 10 × 8 seconds, roughly 80 seconds after
                // registration.
                if (disconnectionCounterMap.get(streamer) >= 10) {
                    loggedOutDueToNetworkDisconnection();
                    // stop() drops pending checks and timestamps, and return skips the reschedule,
                    // so checking ends until start() is called again; only this streamer's counter
                    // is reset.
                    stop();
                    disconnectionCounterMap.put(streamer, 0);
                    return;
                }
            }


            for (String streamer : monitoredStreamer.keySet()) {
                Long lastBeat = monitoredStreamer.get(streamer);
                // stop() can clear the map while this loop is iterating, so a key may no longer
                // have a timestamp.
                if (lastBeat == null) {
                    continue;
                }
                long deltaTime = new Date().getTime() - lastBeat;
                // For example, "X.TAD" gets 8000 ms and "X" gets 45000 ms; the test is strictly
                // greater than the timeout.
                long timeOut = streamer.contains(".TAD") ? TAD_TIME_OUT : TIME_OUT;
                if (deltaTime > timeOut) {
                    Log.e("SolteViaLog", "trying to connect to " + streamer + " for the " + disconnectionCounterMap.get(streamer));
                    disconnectionCounterMap.put(streamer, disconnectionCounterMap.get(streamer) + 1);
                    // The callback is looked up when the reconnect thread runs it, and running it
                    // there keeps a slow reconnect from delaying the one-second check loop.
                    reconnectHandler.post(() ->
                            timeOutCallBackMap.get(streamer).onHeatBeatTimeOut());
                    // Resetting the timestamp spaces attempts one full timeout apart; a silent
                    // ordinary streamer gets attempts at about 45 s, 90 s, 135 s and so on.
                    monitoredStreamer.put(streamer, new Date().getTime());
                }
            }
            // The loop reschedules itself only when this line is reached, so the limit branch and
            // an exception both end it.
            heartBeatHandler.postDelayed(this::checkHeartBeats, 1000);
        } catch (Exception ex) {
            ex.printStackTrace();
            // The exception is logged and then rethrown unchecked on the heartbeat thread, after
            // the reschedule has been skipped.
            throw new RuntimeException(ex);
        }

    }

    private void loggedOutDueToNetworkDisconnection() {
        // The warning and the splash-hide events are posted sticky, so a screen that subscribes
        // later still receives them.
        EventBus.getDefault().postSticky(new MainActivityEvents.ShowInformationMessageDialog(
                R.string.ar_warning, R.string.ar_no_internet_connection));
        EventBus.getDefault().postSticky(new MainActivityEvents.HideSplashScreen());
    }

    public void start() {
        stop();
        heartBeatHandler.postDelayed(this::checkHeartBeats, 1000);
    }

    public void stop() {
        // Removes queued checks and any reconnect callbacks not yet run, and then forgets all
        // timestamps.
        heartBeatHandler.removeCallbacksAndMessages(null);
        reconnectHandler.removeCallbacksAndMessages(null);
        monitoredStreamer.clear();
    }

    public interface HeartBeatTimeOutCallBack {
        void onHeatBeatTimeOut();
    }
}
