package com.soltevia.ui;

import static com.soltevia.AppDriver.await;
import static com.soltevia.AppDriver.awaitGone;
import static com.soltevia.AppDriver.click;
import static com.soltevia.AppDriver.fragment;
import static com.soltevia.AppDriver.prefs;
import static com.soltevia.AppDriver.string;
import static com.soltevia.AppDriver.text;
import static com.soltevia.AppDriver.waitFor;
import static com.soltevia.ui.CoreScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.soltevia.AppDriver;
import com.soltevia.AppTestRunner;
import com.soltevia.R;
import com.soltevia.datasource.freemium.UserType;
import com.soltevia.stub.DataStore;
import com.soltevia.stub.StubServer;
import com.soltevia.ui.alert.AlertFragment;
import com.soltevia.ui.charts.ChartFragment;
import com.soltevia.ui.community.CommunityHomeFragment;
import com.soltevia.ui.components.YouTubeActivity;
import com.soltevia.ui.freemium.RegistrationDialog;
import com.soltevia.ui.freemium.SignInFragment;
import com.soltevia.ui.marketwatch.MarketWatchFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

@RunWith(AppTestRunner.class)
public class MainActivityTest {

    @After
    public void leave() throws Exception {
        finish();
    }

    private static boolean streaming(DataStore data) {
        return hub().watched("HB.HB." + data.market.abb) && hub().watched("QO." + data.companies.get(0).symbol(data.market.abb));
    }

    /**
     * Every start-up request reaches the stub and its answer is parsed into what the app
     * shows (login, devices_loader, trade objects, detailed quotes, StreamHub); the splash gives way
     * to the market watch; a subscribed user is shown the tutorial video.
     */
    @Test
    public void startLogsInLoadsDataAndStreams() throws Exception {
        String user = returningUser(true);
        MainActivity a = start();
        DataStore data = StubServer.data();
        assertEquals(user, data.userForAuthorization(prefs().getString("ticker_chart_auth_token", null)).username);
        assertEquals(UserType.SUBSCRIBED, a.userService.userType);
        assertEquals(data.market.shortName, a.multiMarketService.marketInformationMap.get(data.market.abb).shortName);
        assertEquals(stubAbout().getString("SAUDI_NUMBER"), a.loaderService.aboutUsData.saudiPhoneNumber);
        assertNotNull(fragment(a, MarketWatchFragment.class).loaderLinksService.getgUIDPage());
        assertEquals(data.companies.size(), a.tradeObjectsService.marketsCompanyMap.get(data.market.abb).size());
        waitFor("streams", () -> streaming(data));
        assertTrue(fragment(a, MarketWatchFragment.class).isVisible());
        assertEquals(user, header(a, R.id.nav_header_user_name));
        assertEquals(string(R.string.subscribed), header(a, R.id.nav_header_subscription));

        // tutorial video (YouTube stand-in); closing it offers to stop showing it
        click(closeTutorial(a, 1), R.id.dialog_close_forever_button);
        assertFalse(prefs().getBoolean("showYoutubeTutorial", true));
    }

    /** "Show later" keeps the tutorial for the next start; after "never" the next start leaves it out. */
    @Test
    public void tutorialShownLaterUntilNever() throws Exception {
        returningUser(true);
        click(closeTutorial(start(), 1), R.id.dialog_show_later_button);
        assertTrue(prefs().getBoolean("showYoutubeTutorial", false));
        click(closeTutorial(startAgain(), 2), R.id.dialog_close_forever_button);
        assertNull(openedBy(startAgain(), 3));
    }

    /** A later start: a new process, its application making its services anew. */
    private static MainActivity startAgain() throws Exception {
        finish();
        RuntimeEnvironment.getApplication().onCreate();
        return start();
    }

    /** The activity the n-th load opened, or null (the load counts the offer after asking for the tutorial). */
    private static Intent openedBy(MainActivity a, int load) {
        waitFor("load " + load, () -> prefs().getInt("adv_counter", 0) == load);
        return shadowOf(a).getNextStartedActivity();
    }

    /** Closes the tutorial video the n-th load opened; returns the dialog that then asks whether to show it again. */
    private static SelectionDialog closeTutorial(MainActivity a, int load) {
        Intent video = openedBy(a, load);
        assertEquals(YouTubeActivity.class.getName(), video.getComponent().getClassName());
        ActivityController<YouTubeActivity> yt = Robolectric.buildActivity(YouTubeActivity.class, video).setup();
        AppDriver.run(50);
        assertNotNull(AppDriver.findText(yt.get().getWindow().getDecorView(), "video market-watch-tutorial"));
        click(yt.get().findViewById(R.id.you_tube_close_image));
        assertTrue(yt.get().isFinishing());
        yt.pause().stop().destroy();
        SelectionDialog selection = await(a, SelectionDialog.class);
        assertEquals(string(R.string.selection_msg), text(selection, R.id.dialog_selection_message));
        return selection;
    }

    /**
     * A visitor: freemium loader, header "visitor"/"free", the delayed-data banner, and the offer
     * (advertisement) whose tap leads to registration.
     */
    @Test
    public void visitorGetsFreemiumDataBannerAndOffer() {
        MainActivity a = startOnly();
        // the banner shows for a moment (the looper clock can leap past it): watch what the screen adds
        List<String> added = new ArrayList<>();
        ((ViewGroup) a.findViewById(android.R.id.content)).setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                TextView t = child.findViewById(R.id.snackbar_text);
                if (t != null) added.add(t.getText().toString());
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
            }
        });
        waitFor("delayed-data banner", () -> added.contains(string(R.string.delayed_message)));
        await(a, MarketWatchFragment.class);
        assertTrue(fragment(a, MarketWatchFragment.class).loaderLinksService.getDataUrl().contains("devices_freemium_loader"));
        assertEquals(string(R.string.visitor), header(a, R.id.nav_header_user_name));
        assertEquals(string(R.string.free), header(a, R.id.nav_header_subscription));
        SolteViaAdvDialog ad = await(a, SolteViaAdvDialog.class);
        assertEquals(1, prefs().getInt("adv_counter", 0));
        click(ad, R.id.adv_image_view);
        await(a, RegistrationDialog.class);
    }

    /** The process returns to the foreground: streams closed in the background, login again, streams back. */
    @Test
    public void returningToForegroundLogsInAgain() {
        returningUser(false);
        MainActivity a = start();
        DataStore data = StubServer.data();
        waitFor("streams", () -> streaming(data));
        String token = prefs().getString("ticker_chart_auth_token", null);
        toBackground();
        waitFor("streams closed", () -> !streaming(data));
        controller().start().resume();
        waitFor("new login", () -> !token.equals(prefs().getString("ticker_chart_auth_token", null)));
        waitFor("streams again", () -> streaming(data) && splashHidden(a));
    }

    /** Saved credentials the server refuses: its message, the sign-in dialog, no auto login next time. */
    @Test
    public void refusedAutoLoginAsksToSignIn() {
        String user = newUser(false);
        prefs().edit().putString("solteViaUsername", user).putString("solteViaPassword", "wrong").commit();
        MainActivity a = startOnly();
        awaitMessage(a, "The user name or password is not correct.");
        await(a, SignInFragment.class);
        assertTrue(splashHidden(a));
        assertFalse(prefs().getBoolean("automaticLogin", true));
    }

    /**
     * Heartbeats stop (the stub drops the socket): the app looks up the streamer address and
     * reconnects. (This visitor's second load: the offer shows only on every third.)
     */
    @Test
    public void lostHeartbeatReconnects() throws Exception {
        prefs().edit().putInt("adv_counter", 1).commit();
        MainActivity a = start();
        DataStore data = StubServer.data();
        waitFor("streams", () -> streaming(data));
        assertEquals(2, prefs().getInt("adv_counter", 0));
        assertNull(fragment(a, SolteViaAdvDialog.class));
        for (Object c : hub().getConnections()) c.getClass().getMethod("close").invoke(c); // stub's loader
        waitFor("dropped", () -> !streaming(data));
        waitFor("reconnected", () -> streaming(data));
        assertTrue(fragment(a, MarketWatchFragment.class).isVisible());
    }

    /** The same account opens on another device: the GUID check disconnects; "yes" logs in again. */
    @Test
    public void otherDeviceLoginKicksOut() throws Exception {
        String user = returningUser(true);
        MainActivity a = start();
        DataStore data = StubServer.data();
        HttpURLConnection other = (HttpURLConnection) new URL("https://markets.example/live/devices_login.php?user_name="
                + user + "&password=" + PASSWORD + "&device=MOBILE").openConnection();
        try (InputStream in = other.getInputStream()) {
            in.readAllBytes();
        }
        RetryDialog retry = await(a, RetryDialog.class);
        waitFor("reason", () -> text(retry, R.id.dialog_retry_message).contains("another device"));
        assertFalse(streaming(data));
        String token = prefs().getString("ticker_chart_auth_token", null);
        click(retry, R.id.dialog_retry_yes_button);
        waitFor("login again", () -> !token.equals(prefs().getString("ticker_chart_auth_token", null)) && streaming(data));
    }

    /** Every bottom-bar button reaches its screen; the layout buttons resize the market watch panes. */
    @Test
    public void bottomBarButtonsReachTheirScreens() {
        MainActivity a = start();
        click(a.findViewById(R.id.layout_left_navigation_bar_show_chart_button));
        await(a, ChartFragment.class);
        a.onBackPressed();
        click(a.findViewById(R.id.layout_left_navigation_bar_alert_button));
        await(a, AlertFragment.class);
        a.onBackPressed();
        click(a.findViewById(R.id.network));
        await(a, CommunityHomeFragment.class);
        a.onBackPressed();
        MarketWatchFragment mw = await(a, MarketWatchFragment.class);
        View top = mw.getView().findViewById(R.id.scrl_market_details), bottom = mw.getView().findViewById(R.id.scrl_company_details);
        click(a.findViewById(R.id.layout_left_navigation_bar_show_top_button));
        waitFor("top pane only", () -> top.getLayoutParams().height > 0 && bottom.getLayoutParams().height == 0);
        click(a.findViewById(R.id.layout_left_navigation_bar_show_bottom_button));
        waitFor("bottom pane only", () -> top.getLayoutParams().height == 0 && bottom.getLayoutParams().height > 0);
        click(a.findViewById(R.id.layout_left_navigation_bar_show_full_market));
        waitFor("full market", () -> top.getLayoutParams().height == 0 && bottom.getLayoutParams().height == 0);
        assertEquals(View.GONE, a.findViewById(R.id.layout_left_navigation_bar_portfolio_button).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.layout_left_navigation_bar_buy_sell_button).getVisibility());
    }

    /** Back on the market watch asks to exit; "no" keeps the app. */
    @Test
    public void backOnMarketWatchAsksToExit() {
        MainActivity a = start();
        a.onBackPressed();
        ConfirmDialog confirm = await(a, ConfirmDialog.class);
        assertEquals(string(R.string.do_you_want_to_exit), text(confirm, R.id.dialog_confirm_message));
        click(confirm, R.id.dialog_confirm_no_button);
        awaitGone(a, ConfirmDialog.class);
        assertFalse(a.isFinishing());
        assertTrue(fragment(a, MarketWatchFragment.class).isVisible());
    }

    /** The kick-out dialog outlives a rotation: "yes" still logs in again. */
    @Test
    public void kickOutDialogOutlivesRotation() throws Exception {
        String user = returningUser(true);
        MainActivity a = start();
        HttpURLConnection other = (HttpURLConnection) new URL("https://markets.example/live/devices_login.php?user_name="
                + user + "&password=" + PASSWORD + "&device=MOBILE").openConnection();
        try (InputStream in = other.getInputStream()) {
            in.readAllBytes();
        }
        await(a, RetryDialog.class);
        MainActivity rotated = AppDriver.running().recreate().get();
        RetryDialog retry = await(rotated, RetryDialog.class);
        waitFor("reason", () -> text(retry, R.id.dialog_retry_message).contains("another device"));
        String token = prefs().getString("ticker_chart_auth_token", null);
        click(retry, R.id.dialog_retry_yes_button);
        waitFor("login again", () -> !token.equals(prefs().getString("ticker_chart_auth_token", null)) && streaming(StubServer.data()));
    }
}
