package com.soltevia.ui;

import static com.soltevia.AppDriver.*;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.internal.NavigationMenuItemView;
import com.soltevia.AppDriver;
import com.soltevia.R;
import com.soltevia.datasource.core_data.LoaderService;
import com.soltevia.stub.StubServer;
import com.soltevia.ui.marketwatch.MarketWatchFragment;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Shared steps of the core tests: a returning user, the start, the drawer, dialogs and views. */
@SuppressWarnings("unchecked")
public final class CoreScreens {

    public static final String PASSWORD = "pass1234";
    private static int users;

    private CoreScreens() {
    }

    /** A new stub user (unique name and phone number "+9665xxxxxxxx"). */
    public static String newUser(boolean subscribed) {
        int n = ++users;
        String name = "core" + n + "x" + System.nanoTime() % 100000;
        StubServer.data().addUser(name, PASSWORD, name + "@mail.example", "Core User", "Saudi Arabia", "+96658" + (1000000 + n * 7919 % 1000000));
        if (subscribed) StubServer.data().markSubscribed(name);
        return name;
    }

    /** Saved credentials as the app's last login left them: the start logs this user in. */
    public static String returningUser(boolean subscribed) {
        String name = newUser(subscribed);
        savedLogin(name, PASSWORD).putBoolean("automaticLogin", true).commit();
        return name;
    }

    /**
     * Starts the app as a new process (the loader cache flag is process state) and waits for the
     * market watch with its rows and the splash hidden.
     */
    public static MainActivity start() {
        MainActivity a = startOnly();
        waitFor("market watch", () -> {
            MarketWatchFragment mw = fragment(a, MarketWatchFragment.class);
            if (mw == null || mw.getView() == null) return false;
            ViewGroup rows = mw.getView().findViewById(R.id.fragment_market_watch_listview);
            return rows.getChildCount() > 0 && splashHidden(a);
        });
        return a;
    }

    /** Starts the app as a new process without waiting for anything. */
    public static MainActivity startOnly() {
        LoaderService.cacheLoaderDataData = false;
        dropEarlierProcesses();
        return AppDriver.start().get();
    }

    /**
     * ProcessLifecycleOwner is a JVM-wide singleton under Robolectric: the lifecycle listeners of
     * earlier tests' applications would log their users in again on this start. A new process
     * has only its own application's listener.
     */
    private static void dropEarlierProcesses() {
        try {
            LifecycleRegistry registry = (LifecycleRegistry) ProcessLifecycleOwner.get().getLifecycle();
            Field map = LifecycleRegistry.class.getDeclaredField("mObserverMap");
            map.setAccessible(true);
            List<LifecycleObserver> stale = new ArrayList<>();
            for (Map.Entry<?, ?> e : (Iterable<Map.Entry<?, ?>>) map.get(registry)) {
                Object observer = e.getKey();
                if (!(observer instanceof ApplicationLifeCycleListener)) continue;
                Field app = ApplicationLifeCycleListener.class.getDeclaredField("solteViaApplication");
                app.setAccessible(true);
                if (app.get(observer) != RuntimeEnvironment.getApplication()) stale.add((LifecycleObserver) observer);
            }
            for (LifecycleObserver o : stale) registry.removeObserver(o);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    public static ActivityController<MainActivity> controller() {
        return AppDriver.running();
    }

    public static boolean splashHidden(MainActivity a) {
        Fragment splash = a.getSupportFragmentManager().findFragmentById(R.id.activity_main_splash_screen_fragment);
        return splash != null && splash.isHidden();
    }

    /** The app goes to the background (ProcessLifecycleOwner reports ON_STOP 700 ms after). */
    public static void toBackground() {
        AppDriver.running().pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Ends the run as AppDriver.finish does, and leaves the process lifecycle in the background. */
    public static void finish() throws Exception {
        AppDriver.finish();
        backgroundProcess();
    }

    /**
     * When an activity was left started (e.g. one the app recreated), the
     * JVM-wide ProcessLifecycleOwner stays STARTED and the next start gets no ON_START: its
     * counters are cleared and ON_STOP sent, as when the last activity of a process stops.
     */
    private static void backgroundProcess() throws ReflectiveOperationException {
        Object owner = ProcessLifecycleOwner.get();
        Lifecycle.State state = ((ProcessLifecycleOwner) owner).getLifecycle().getCurrentState();
        if (!state.isAtLeast(Lifecycle.State.STARTED)) return;
        for (String counter : new String[]{"mStartedCounter", "mResumedCounter"}) {
            Field f = ProcessLifecycleOwner.class.getDeclaredField(counter);
            f.setAccessible(true);
            f.setInt(owner, 0);
        }
        Field pauseSent = ProcessLifecycleOwner.class.getDeclaredField("mPauseSent");
        pauseSent.setAccessible(true);
        if (state.isAtLeast(Lifecycle.State.RESUMED)) invoke(owner, "dispatchPauseIfNeeded");
        else pauseSent.setBoolean(owner, true);
        invoke(owner, "dispatchStopIfNeeded");
    }

    private static void invoke(Object target, String method) throws ReflectiveOperationException {
        java.lang.reflect.Method m = target.getClass().getDeclaredMethod(method);
        m.setAccessible(true);
        m.invoke(target);
    }

    /**
     * Opens the drawer with its button and taps the menu item, as the user does (scrolling the menu
     * to it; the drawer's slide animation does not run without drawing, so its state is not awaited).
     */
    public static void drawer(MainActivity a, int itemId) {
        View nav = a.findViewById(R.id.nav_view);
        click(a.findViewById(R.id.nav_drawer));
        RecyclerView menu = (RecyclerView) first(nav, v -> v instanceof RecyclerView);
        menu.scrollToPosition(0);
        AppDriver.run(30);
        View item = null;
        for (int i = 0; i < 20 && item == null; i++) {
            item = first(menu, v -> v instanceof NavigationMenuItemView && v.getVisibility() == View.VISIBLE
                    && ((NavigationMenuItemView) v).getItemData().getItemId() == itemId);
            if (item == null) {
                menu.scrollBy(0, menu.getHeight() / 2);
                AppDriver.run(30);
            }
        }
        assertNotNull("no drawer item " + a.getResources().getResourceEntryName(itemId), item);
        click(item);
    }

    /** A text of the drawer's header (user name, subscription). */
    public static String header(MainActivity a, int id) {
        View header = ((com.google.android.material.navigation.NavigationView) a.findViewById(R.id.nav_view)).getHeaderView(0);
        return ((TextView) header.findViewById(id)).getText().toString();
    }

    /** The running stub's StreamHub. */
    public static com.soltevia.stub.StreamHub hub() {
        try {
            return StubServer.start().hub();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The stub's support numbers and hours (its "about" data) as the loader hands them out. */
    public static org.json.JSONObject stubAbout() throws Exception {
        return new org.json.JSONObject(String.valueOf(com.soltevia.stub.DataStore.class.getField("about").get(StubServer.data())));
    }

    /** The message dialog's text once it shows one containing the given text. */
    public static SolteViaMessagesDialog awaitMessage(MainActivity a, String text) {
        SolteViaMessagesDialog[] d = new SolteViaMessagesDialog[1];
        waitFor("message \"" + text + "\"", () -> {
            d[0] = fragment(a, SolteViaMessagesDialog.class);
            return d[0] != null && d[0].getDialog() != null && AppDriver.findText(root(d[0]), text) != null;
        });
        return d[0];
    }
}
