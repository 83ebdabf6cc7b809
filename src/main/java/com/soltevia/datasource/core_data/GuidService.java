/*
 * Polls a server every 10 seconds with a PeriodicCheck request that carries this client's guid,
 * and ends the session when the reply contains "disconnect". The guid is the tag received in a
 * GUID event followed by the market streamer's UUID, so a GUID event should arrive before the
 * first scheduled run. StartGuid and StopGuid events drive start and stop through the EventBus
 * registration made in the constructor. On a disconnect reply, polling, the heartbeat monitor and
 * the market streams are shut down, and a sticky retry dialog lets the user log in again with the
 * stored credentials or exit the process.
 */
package com.soltevia.datasource.core_data;

import android.util.Log;

import com.soltevia.R;
import com.soltevia.datasource.Zag.ZagService;
import com.soltevia.datasource.freemium.UserService;
import com.soltevia.datasource.server_filter.FiltersStreamerService;
import com.soltevia.datasource.user.UserTrackingService;
import com.soltevia.ui.MainActivity;
import com.soltevia.ui.MainActivityEvents;
import com.soltevia.ui.RetryDialog;
import com.soltevia.ui.SolteViaApplication;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GuidService implements Runnable {
    SolteViaApplication application;
    public LoaderLinksService loaderLinksService;
    public MarketStreamerServices marketStreamerServices;
    public TcVolleyService volley;
    public HeartBeatService heartBeatService;
    private UserTrackingService userTrackingService;
    final UserService userService;
    final AuthenticatorService authenticatorService;
    private final LoaderService loaderService;
    private final FiltersStreamerService filtersStreamerService;
    private final ZagService zagService;
    /**
     * Prefix of the guid sent on each check, written by setgUIDTag on an EventBus background
     * thread and read by run on the executor thread.
     */
    private String gUIDTag;
    /**
     * Replaced on each start(); stop() shuts down whichever executor this currently holds.
     */
    private ScheduledExecutorService executorService;

    public GuidService(SolteViaApplication application,
                       LoaderLinksService loaderLinksService,
                       MarketStreamerServices marketStreamerServices,
                       TcVolleyService volley,
                       HeartBeatService heartBeatService,
                       UserTrackingService userTrackingService,
                       UserService userService,
                       LoaderService loaderService, FiltersStreamerService filtersStreamerService, ZagService zagService
                       ,AuthenticatorService authenticatorService) {
        // Registering here means the @Subscribe methods below receive GUID, StartGuid and StopGuid
        // events from the moment the object exists.
        EventBus.getDefault().register(this);
        this.application = application;
        this.loaderLinksService = loaderLinksService;
        this.marketStreamerServices = marketStreamerServices;
        this.volley = volley;
        this.heartBeatService = heartBeatService;
        this.userTrackingService = userTrackingService;
        this.userService = userService;
        this.loaderService = loaderService;
        this.filtersStreamerService = filtersStreamerService;
        this.zagService = zagService;
        this.authenticatorService = authenticatorService;
    }

    @Override
    public void run() {
        String guidLink = loaderLinksService.getgUIDPage();
        String guid = gUIDTag + marketStreamerServices.getUUID();
        // With tag "T1" and UUID "u9", for example, the query ends in
        // "&current_action=PeriodicCheck&guids=T1u9".
        String url = guidLink + "&current_action=PeriodicCheck&guids=" + guid;

        // The request is asynchronous, so the lambda runs later with the reply; no error listener
        // is passed, so a failed request is not handled here.
        volley.httpGetStringRequest(url, response -> {
            // The match is a substring test, so "disconnect" anywhere in the body triggers the
            // logout path.
            if (response != null && response.contains("disconnect")) {
                // Clearing sticky events first keeps earlier sticky UI events from being replayed
                // to subscribers that register after the logout.
                EventBus.getDefault().removeAllStickyEvents();
                // The reply is split on a literal pipe: "disconnect|Session ended" gives the
                // message "Session ended", while a bare "disconnect" has one field and falls back
                // to the disconnected string resource.
                String[] sResponse = response.split("\\|");
                // Polling, heartbeat checks and market streams are all stopped before the dialog
                // is posted.
                stop();
                heartBeatService.stop();
                marketStreamerServices.disconnect();
                String disconnectReasonMessage = sResponse.length >= 2 ? sResponse[1] : MainActivity.getAppContext().getResources().getString(R.string.diconnected);
                RetryDialog.RetryDialogEvent event = new RetryDialog.RetryDialogEvent(MainActivity.getAppContext().getString(R.string.ar_warning), disconnectReasonMessage, new RetryDialog.RetryDialogCallback() {
                    @Override
                    public void onYes() {
                        // Yes re-runs authentication with the username and password kept in
                        // UserService.
                        authenticatorService.authenticateUser(userService.getUsername(), userService.getPassword(), false);
                    }

                    @Override
                    public void onNo() {
                        // No terminates the whole process.
                        System.exit(0);
                    }
                });
                // Both posts are sticky and the dialog fragment goes first, so the dialog still
                // receives its content event even if it subscribes after the event was posted.
                EventBus.getDefault().postSticky(new MainActivityEvents.ShowDialogFragment(new RetryDialog()));
                EventBus.getDefault().postSticky(event);
                // The tracked action name includes the guid that was logged out.
                userTrackingService.execute("login-view","logged-out-by-concurrent-session-guid-"+guid,null);
                stop();
            }
        }, null);

        Log.e("SolteViaLog", url);
    }

    public void start() {
        // Calling stop() first means a repeated start does not leave an earlier executor running
        // alongside the new one.
        stop();
        executorService = Executors.newScheduledThreadPool(1);
        // The first check runs 10 seconds after start and then every 10 seconds; under
        // scheduleAtFixedRate, an exception thrown from run suppresses all later runs.
        executorService.scheduleAtFixedRate(this, 10, 10, TimeUnit.SECONDS);
    }

    public void stop() {
        if (executorService != null) {
            // shutdown() cancels future periodic runs; the field keeps the old executor, so a
            // second stop() calls shutdown() again, which has no further effect.
            executorService.shutdown();
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void setgUIDTag(GUID guid) {
        this.gUIDTag = guid.uid;
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void startGuid(StartGuid startGuid) {
        start();
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void stopGuid(StopGuid stopGuid) {
        stop();
    }

    /**
     * Event whose uid becomes the prefix of every guid sent by run.
     */
    public static class GUID {
        public final String uid;

        public GUID(String uid) {
            this.uid = uid;
        }
    }

    public static class StartGuid {

    }

    public static class StopGuid {
    }
}
