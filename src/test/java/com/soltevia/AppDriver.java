package com.soltevia;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.arch.core.internal.FastSafeIterableMap;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import com.soltevia.datasource.core_data.LoaderService;
import com.soltevia.ui.MainActivity;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

/** Starts the app as its host does and drives the main looper in real time, for tests and the start. */
public final class AppDriver {

    private static ActivityController<MainActivity> running;

    private AppDriver() {
    }

    /** The manifest's Application, ProcessLifecycleOwner's provider, then MainActivity. */
    public static ActivityController<MainActivity> start() {
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class, "com.soltevia.lifecycle-process");
        return running = Robolectric.buildActivity(MainActivity.class).setup();
    }

    /** The app start() started last, until it is finished. */
    public static ActivityController<MainActivity> running() {
        return running;
    }

    /** Ends the app start() started last, as finish(app) does. */
    public static void finish() throws ReflectiveOperationException {
        finish(running);
    }

    /**
     * Ends a started app as a finished process would: the activity goes to the background (the
     * process lifecycle stops 700 ms later) and is destroyed; then what one JVM keeps across
     * Robolectric tests and a new process would not have is dropped: the default EventBus with its
     * subscribers and sticky events, the loader's "already loaded" flag and the process
     * lifecycle's observers.
     */
    public static void finish(ActivityController<MainActivity> app) throws ReflectiveOperationException {
        if (app != null) {
            app.pause().stop();
            run(1000);
            app.destroy();
        }
        running = null;
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        LoaderService.cacheLoaderDataData = false;
        Field observers = LifecycleRegistry.class.getDeclaredField("mObserverMap");
        observers.setAccessible(true);
        observers.set(ProcessLifecycleOwner.get().getLifecycle(), new FastSafeIterableMap<>());
    }

    public static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /** Credentials as the app's last login saved them (the start signs this user in), to commit with what else is saved. */
    public static SharedPreferences.Editor savedLogin(String user, String password) {
        return prefs().edit().putString("solteViaUsername", user).putString("solteViaPassword", password);
    }

    /** Runs the main looper (its clock moving with real time) until the condition holds. */
    public static boolean runUntil(BooleanSupplier condition, long timeoutMillis) {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (System.currentTimeMillis() < end) {
            if (condition.getAsBoolean()) return true;
            run(16);
        }
        return condition.getAsBoolean();
    }

    /** A condition that may throw (a throw counts as not yet). */
    public interface Check {
        boolean ok() throws Exception;
    }

    /** Runs the app until the condition holds (15 s at most); else fails, showing what the screen had. */
    public static void waitFor(String what, Check condition) {
        BooleanSupplier test = () -> {
            try {
                return condition.ok();
            } catch (Exception e) {
                return false;
            }
        };
        if (runUntil(test, 15000)) return;
        StringBuilder shown = new StringBuilder();
        if (running != null) {
            for (Fragment f : running.get().getSupportFragmentManager().getFragments()) {
                shown.append(' ').append(f.getClass().getSimpleName()).append(f.isHidden() ? "(hidden)" : "");
            }
            System.out.println("[test] screen when waiting for " + what + ":\n" + describe(running.get().getWindow().getDecorView()));
        }
        throw new AssertionError("timed out waiting for " + what + "; fragments:" + shown);
    }

    /** The added fragment or dialog (child fragments included) of that class, or null. */
    public static <T extends Fragment> T fragment(MainActivity activity, Class<T> type) {
        return find(activity.getSupportFragmentManager(), type);
    }

    private static <T extends Fragment> T find(FragmentManager fm, Class<T> type) {
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f) && f.isAdded() && !f.isRemoving()) return type.cast(f);
            T child = find(f.getChildFragmentManager(), type);
            if (child != null) return child;
        }
        return null;
    }

    /** Waits for a fragment or dialog of that class to be on screen with its view. */
    public static <T extends Fragment> T await(MainActivity activity, Class<T> type) {
        waitFor(type.getSimpleName(), () -> {
            T f = fragment(activity, type);
            return f != null && f.getView() != null && f.isResumed() && !f.isHidden();
        });
        return fragment(activity, type);
    }

    public static void awaitGone(MainActivity activity, Class<? extends Fragment> type) {
        waitFor(type.getSimpleName() + " closed", () -> fragment(activity, type) == null);
    }

    /** The root view a fragment or dialog shows. */
    public static View root(Fragment f) {
        if (f instanceof DialogFragment) {
            Dialog d = ((DialogFragment) f).getDialog();
            if (d != null) return d.getWindow().getDecorView();
        }
        return f.getView();
    }

    public static <V extends View> V view(View root, int id) {
        V v = root.findViewById(id);
        assertNotNull("no view " + root.getResources().getResourceEntryName(id), v);
        return v;
    }

    public static <V extends View> V view(Fragment f, int id) {
        return view(root(f), id);
    }

    /** Clicks the view, then lets the main looper run (ButterKnife ignores a second click before that). */
    public static void click(View v) {
        assertTrue("not clickable: " + v, v.performClick());
        run(50);
    }

    public static void click(View root, int id) {
        click(view(root, id));
    }

    public static void click(Fragment f, int id) {
        click(view(f, id));
    }

    public static void type(View root, int id, String text) {
        ((TextView) view(root, id)).setText(text);
    }

    public static void type(Fragment f, int id, String text) {
        type(root(f), id, text);
    }

    public static String text(View root, int id) {
        return ((TextView) view(root, id)).getText().toString();
    }

    public static String text(Fragment f, int id) {
        return text(root(f), id);
    }

    public static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** The first view of the tree matching the test, or null. */
    public static View first(View root, Predicate<View> test) {
        if (test.test(root)) return root;
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = first(g.getChildAt(i), test);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The first view of that class in the tree, or null. */
    public static <T extends View> T first(View root, Class<T> type) {
        return type.cast(first(root, type::isInstance));
    }

    public static void run(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** The first visible view whose text contains the given text, or null. */
    public static TextView findText(View root, String text) {
        if (!root.isShown()) return null;
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(text)) return (TextView) root;
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The visible views, one a line: class, #id name, position, size and text. */
    public static String describe(View root) {
        StringBuilder out = new StringBuilder();
        describe(root, 0, out);
        return out.toString();
    }

    private static void describe(View view, int depth, StringBuilder out) {
        if (!view.isShown() || view.getWidth() == 0 || view.getHeight() == 0) return;
        int[] at = new int[2];
        view.getLocationInWindow(at);
        out.append("  ".repeat(depth)).append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            try {
                out.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (Resources.NotFoundException ignored) {
                // an id made in code
            }
        }
        out.append(" @").append(at[0]).append(',').append(at[1]).append(' ').append(view.getWidth()).append('x').append(view.getHeight());
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(" text=\"").append(((TextView) view).getText()).append('"');
        }
        out.append('\n');
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) describe(group.getChildAt(i), depth + 1, out);
        }
    }

    /** The JSON the stub answers on that connection. */
    public static JSONObject json(HttpURLConnection c) throws IOException, JSONException {
        try (InputStream in = c.getInputStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        } finally {
            c.disconnect();
        }
    }

    /** Draws the activity's window into a PNG file. */
    public static void screenshot(Activity activity, File file) throws IOException {
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
