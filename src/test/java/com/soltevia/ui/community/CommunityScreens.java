package com.soltevia.ui.community;

import static com.soltevia.AppDriver.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.soltevia.AppDriver;
import com.soltevia.R;
import com.soltevia.datasource.community.NewsFeedIdea;
import com.soltevia.stub.StubServer;
import com.soltevia.ui.MainActivity;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

/** Starts the app as a returning user and walks the community screens as the user does. */
public final class CommunityScreens {

    /** users.json's demo user; the stub's community.json gives it the profile "demo_trader". */
    public static final String DEMO = "demo", DEMO_PASSWORD = "demo1234", DEMO_NICK = "demo_trader";
    public static final String PASSWORD = "pass1234";

    private CommunityScreens() {
    }

    /** A new login user of the stub, with no community profile yet. */
    public static String newUser(String name) {
        StubServer.data().addUser(name, PASSWORD, name + "@mail.example", "Test " + name, "Saudi Arabia", "+966500000999");
        return name;
    }

    /** Starts the app with the user's saved credentials and waits for the start's community check. */
    public static MainActivity start(String user, String password) {
        savedLogin(user, password).commit();
        MainActivity activity = AppDriver.start().get();
        waitFor("community categories", () -> activity.communityService != null && !activity.communityService.categoriesMap.isEmpty());
        return activity;
    }

    public static MainActivity startAsDemo() {
        MainActivity activity = start(DEMO, DEMO_PASSWORD);
        waitFor("own profile", () -> activity.communityService.publisherCommunityProfile != null);
        return activity;
    }

    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T fragment(MainActivity activity, Class<T> type) {
        return (T) activity.getSupportFragmentManager().findFragmentByTag(type.getSimpleName());
    }

    /** The fragment (or dialog) of that class once it is on screen. */
    public static <T extends Fragment> T await(MainActivity activity, Class<T> type) {
        waitFor(type.getSimpleName(), () -> {
            T f = fragment(activity, type);
            return f != null && f.getView() != null && f.isVisible();
        });
        return fragment(activity, type);
    }

    /** Bottom bar community icon; waits for the first feed page. */
    public static CommunityHomeFragment openHome(MainActivity activity) {
        activity.findViewById(R.id.network).performClick();
        CommunityHomeFragment home = await(activity, CommunityHomeFragment.class);
        waitFor("feed", () -> home.newsFeedIdeaArrayList.size() > 0 && !home.isLoading);
        return home;
    }

    /** Picks the item with that title from the popup menu on screen. */
    public static void clickMenu(int titleId) {
        String title = RuntimeEnvironment.getApplication().getString(titleId);
        waitFor("menu item " + title, () -> {
            WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
            for (String name : windows.getViewRootNames()) {
                ListView list = first(windows.getRootView(name), ListView.class);
                for (int i = 0; list != null && i < list.getChildCount(); i++) {
                    if (AppDriver.findText(list.getChildAt(i), title) != null) {
                        list.performItemClick(list.getChildAt(i), i, list.getItemIdAtPosition(i));
                        return true;
                    }
                }
            }
            return false;
        });
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The shown row of the list item at that position (scrolled to). */
    public static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        waitFor("row " + position, () -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    public static int indexOf(List<NewsFeedIdea> ideas, String title) {
        for (int i = 0; i < ideas.size(); i++) if (title.equals(ideas.get(i).getTitle())) return i;
        throw new AssertionError("no idea titled " + title);
    }

    /** Taps the feed row of the idea with that title and waits for its details. */
    public static CommunityIdeaFragment openIdea(MainActivity activity, CommunityHomeFragment home, String title) {
        row(home.recyclerView, indexOf(home.newsFeedIdeaArrayList, title)).performClick();
        CommunityIdeaFragment idea = await(activity, CommunityIdeaFragment.class);
        waitFor("idea " + title, () -> AppDriver.findText(idea.getView(), title) != null);
        return idea;
    }

    /** The "response" of a community GET on the stub, as the user (null: nobody) asks it. */
    public static JSONObject stub(String path, String user, String password) throws Exception {
        String q = user == null ? "" : (path.contains("?") ? "&" : "?") + "user_name=" + user + "&password=" + password;
        return json((HttpURLConnection) new URL("https://www.markets.example/m/community" + path + q).openConnection()).getJSONObject("response");
    }

    public static JSONObject demoStub(String path) throws Exception {
        return stub(path, DEMO, DEMO_PASSWORD);
    }

    /** The stub's idea id (name) of the idea with that title. */
    public static String ideaId(String title) throws Exception {
        org.json.JSONArray results = demoStub("/search/en?query=" + URLEncoder.encode(title, "UTF-8")).getJSONArray("results");
        for (int i = 0; i < results.length(); i++) {
            JSONObject r = results.getJSONObject(i);
            if (r.getString("type").equals("ideas") && r.getString("text").equals(title)) return r.getString("parameter");
        }
        throw new AssertionError("stub has no idea titled " + title);
    }
}
