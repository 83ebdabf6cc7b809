/*
 * Reacts when the app moves between foreground and background. On start it logs a tracking event.
 * It then either posts a request to load essential data, when the user is unregistered, or
 * re-authenticates with the stored credentials and restores Derayah state from the file system. On
 * stop it logs tracking, disconnects the market streamer and stops the heartbeat and GUID
 * services.
 */
package com.soltevia.ui;

import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.soltevia.TcServices;
import com.soltevia.datasource.core_data.AuthenticatorService;
import com.soltevia.datasource.core_data.GuidService;
import com.soltevia.datasource.core_data.HeartBeatService;
import com.soltevia.datasource.core_data.LoaderService;
import com.soltevia.datasource.core_data.MarketStreamerServices;
import com.soltevia.datasource.core_data.SharedPreferencesUtils;
import com.soltevia.datasource.derayah.DerayahService;
import com.soltevia.datasource.freemium.UserService;
import com.soltevia.datasource.user.UserTrackingService;
import com.soltevia.services.InjectService;

import org.greenrobot.eventbus.EventBus;

public class ApplicationLifeCycleListener implements LifecycleObserver {

    @InjectService
    public AuthenticatorService authenticatorService;

    @InjectService
    public HeartBeatService heartBeatService;

    @InjectService
    public MarketStreamerServices marketStreamerServices;

    @InjectService
    public DerayahService derayahService;

    @InjectService
    public UserTrackingService userTrackingService;

    @InjectService
    public UserService userService;

    @InjectService
    public GuidService guidService;

    private final SolteViaApplication solteViaApplication;

    public ApplicationLifeCycleListener(SolteViaApplication solteViaApplication) {
        // The callbacks read the annotated public fields, so injection is done here, before any
        // lifecycle event can reach this object.
        TcServices.inject(this);
        this.solteViaApplication = solteViaApplication;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onMoveToForeground() {

        Log.e("SolteViaLog", "lifecycle_on_foreground");
        userTrackingService.execute("lifecycle", "on_foreground", null);

        // Unregistered users skip authentication and the Derayah restore; the LoadEssentialData
        // event goes to the default EventBus for whatever subscribes to it.
        if (userService.isUnregistered()) {
            EventBus.getDefault().post(new LoaderService.LoadEssentialData());
            return;
        }

        authenticatorService.authenticateUser(SharedPreferencesUtils.getSolteViaUsername(), SharedPreferencesUtils.getSolteViaPassword(), false);
        derayahService.initStateFromFileSystem(solteViaApplication.getApplicationContext());
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onMoveToBackground() {
        Log.e("SolteViaLog", "lifecycle_on_background");
        userTrackingService.execute("lifecycle", "on_background", null);
        // The foreground path does not call these three services again directly.
        marketStreamerServices.disconnect();
        heartBeatService.stop();
        guidService.stop();
    }
}
