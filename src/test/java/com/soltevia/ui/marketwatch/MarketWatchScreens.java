package com.soltevia.ui.marketwatch;

import static com.soltevia.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.soltevia.AppDriver;
import com.soltevia.R;
import com.soltevia.ui.components.ComboBoxPopup;
import com.soltevia.ui.market_details.MarketDetailsFragment;
import com.google.android.material.navigation.NavigationView;
import com.soltevia.stub.DataStore;
import com.soltevia.stub.StubServer;
import com.soltevia.ui.MainActivity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;


/** Shared steps of the market-watch tests: a returning user, the start, finding and clicking views. */
public final class MarketWatchScreens {

    private static int users;

    private MarketWatchScreens() {
    }

    /**
     * A new stub user whose saved credentials the app finds at start, as a returning user's
     * (SharedPreferences written by the app's last login). Subscribed users are marked so in the
     * stub before the app logs in.
     */
    public static DataStore.User returningUser(boolean subscribed) {
        String name = "mw" + (++users) + "_" + System.nanoTime() % 100000;
        DataStore.User u = StubServer.data().addUser(name, "pw12345", name + "@mail.example", "Test User", "Saudi Arabia",
                "+9665" + (10000000 + users));
        if (subscribed) StubServer.data().markSubscribed(name);
        savedLogin(name, "pw12345").putString("user_type", subscribed ? "subscribed" : "free").putBoolean("automaticLogin", true).commit();
        return u;
    }

    /**
     * Keeps a watch list for the user in the stub through its own replace endpoint, as the app
     * would have saved it in an earlier session; returns its identifier.
     */
    public static String stubWatchList(DataStore.User u, String name, String... companyIds) throws Exception {
        String id = "wl-" + System.nanoTime();
        JSONObject body = new JSONObject().put("identifier", id).put("name", name).put("companies", new JSONArray(companyIds));
        post("https://www.markets.example/m/watchlists/replace", u, body);
        return id;
    }

    /** The stub's copy of the user's watch lists (deleted ones included), by name. */
    public static Map<String, JSONObject> stubWatchLists(DataStore.User u) throws Exception {
        Map<String, JSONObject> out = new LinkedHashMap<>();
        for (Object l : StubServer.data().watchLists(u).values().toArray()) {
            JSONObject o = new JSONObject(l.toString());
            out.put(o.getString("name"), o);
        }
        return out;
    }

    /** Deletes a watch list in the stub through its own delete endpoint (as an earlier session did). */
    public static void stubDeleteWatchList(DataStore.User u, String id) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("https://www.markets.example/m/watchlists/delete/" + id
                + "?user_name=" + u.username + "&password=" + u.password).openConnection();
        assertEquals(200, c.getResponseCode());
    }

    /** A POST to the stub as that user (the stub takes user_name/password in the query). */
    public static String post(String url, DataStore.User u, JSONObject body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url + "?user_name=" + u.username + "&password=" + u.password).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, c.getResponseCode());
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** The market watch shows this watch list at start, as the user left it. */
    public static void shownAtStart(String watchListId) {
        prefs().edit().putString("views_watch_list_map", "{\"MarketWatchFragment\":\"" + watchListId + "\"}").commit();
    }

    /** The tickers the market watch grid shows, in order (from its adapter). */
    public static List<String> gridTickers(MarketWatchFragment mw) {
        List<String> out = new ArrayList<>();
        CustomListAdapter adapter = (CustomListAdapter) mw.listView.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) out.add(adapter.getItem(i).getSymbol().split("\\.")[0]);
        return out;
    }

    /** The name of the watch list the market watch shows. */
    public static String shownListName(MarketWatchFragment mw) {
        return mw.watchListNameTextView.getText().toString();
    }

    public static DataStore.Instrument company(int index) {
        return StubServer.data().companies.get(index);
    }

    /** Starts the app and waits until the market watch shows its rows. */
    public static MainActivity start() {
        AppDriver.start();
        return awaitMarketWatch();
    }

    /** Waits until the app's (current) activity shows the market watch rows. */
    public static MainActivity awaitMarketWatch() {
        waitFor("market watch rows", () -> {
            MarketWatchFragment mw = fragment(current(), MarketWatchFragment.class);
            return mw != null && mw.getView() != null && mw.isResumed() && mw.listView.getChildCount() > 0;
        });
        return current();
    }

    /** No saved settings from an earlier test (Robolectric keeps the preferences object between tests). */
    public static void clean() {
        prefs().edit().clear().commit();
    }

    /** The app's activity now (a recreate replaces it). */
    public static MainActivity current() {
        return AppDriver.running().get();
    }

    /** Picks a menu item of the drawer, as a tap on it does. */
    public static void drawer(int itemId) {
        ((NavigationView) current().findViewById(R.id.nav_view)).getMenu().performIdentifierAction(itemId, 0);
        AppDriver.run(50);
    }

    /** Opens market details from the header, as a subscriber does. */
    public static MarketDetailsFragment openMarketDetails() {
        MarketWatchFragment mw = fragment(current(), MarketWatchFragment.class);
        assertTrue(mw.getView().findViewById(R.id.fragment_main_market_details_label).performClick());
        return await(current(), MarketDetailsFragment.class);
    }

    /** Opens a combo box and taps the item whose label is given. */
    public static void pick(MainActivity activity, View comboBox, String item) {
        assertTrue(comboBox.performClick());
        ComboBoxPopup popup = await(activity, ComboBoxPopup.class);
        ListView items = view(popup, R.id.alert_list_view);
        for (int i = 0; i < items.getCount(); i++) {
            if (String.valueOf(items.getItemAtPosition(i)).equals(item)) {
                items.performItemClick(items.getChildAt(i), i, i);
                awaitGone(activity, ComboBoxPopup.class);
                return;
            }
        }
        throw new AssertionError("no item " + item);
    }

    /** Drags the row sideways across most of the list's width, as a finger would. */
    public static void swipe(RecyclerView list, View row) {
        long t = SystemClock.uptimeMillis();
        float y = row.getTop() + row.getHeight() / 2f, x = list.getWidth() * 0.8f;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x - i * list.getWidth() * 0.07f, y, 0));
            AppDriver.run(16);
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x - list.getWidth() * 0.7f, y, 0));
    }
}
