/*
 * Drives the broker sign-in flow as a returning subscribed user. Each test starts the app and
 * opens the login dialog from the broker chooser. It types a user name and code, then enters the
 * verification code that derayahCode returns for that user. It then checks the app's messages, the
 * derayahLoggedIn preference, the portfolio button and the mini card. Tests that need an existing
 * session build it before start through saveBrokerSession, so the app finds it at launch.
 * Unreachable-broker cases point the injected external-links object at a local port that was just
 * released, and rely on the app's requests reading that link.
 */
package com.soltevia.ui.derayah;

import static com.soltevia.AppDriver.await;
import static com.soltevia.AppDriver.click;
import static com.soltevia.AppDriver.fragment;
import static com.soltevia.AppDriver.type;
import static com.soltevia.AppDriver.view;
import static com.soltevia.AppDriver.waitFor;
import static com.soltevia.ui.virtual_trading.TradingScreens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.preference.PreferenceManager;

import com.soltevia.AppDriver;
import com.soltevia.AppTestRunner;
import com.soltevia.R;
import com.soltevia.TcServices;
import com.soltevia.datasource.core_data.DerayahExternalLinks;
import com.soltevia.datasource.derayah.DerayahService;
import com.soltevia.datasource.derayah.DerayahUserCredentials;
import com.soltevia.datasource.derayah.ResponseObject;
import com.soltevia.ui.MainActivity;
import com.soltevia.ui.MainActivityEvents;
import com.soltevia.ui.components.YouTubeActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;

/** Derayah sign-in, session restore, activation message, log-out and tutorial. */
@RunWith(AppTestRunner.class)
public class DerayahLoginTest {

    /**
     * JUnit runs this after every test, whether it passed or failed, so each test begins from its
     * own start.
     */
    @After
    public void end() throws Exception {
        finish();
    }

    /**
     * Full sign-in through the code dialog. Success is judged by the saved flag, the portfolio
     * button being shown, and the mini card titled Investment.
     */
    @Test
    public void logInWithSmsCode() {
        returningUser(true);
        MainActivity a = start(true);
        // a strip never saved (a user subscribed since the start): after the login the saved list is the defaults, which hold the card
        waitFor("strip", () -> a.findViewById(R.id.scrl_market_details) != null && ((ViewGroup) a.findViewById(R.id.scrl_market_details)).getChildCount() > 0);
        AppDriver.prefs().edit().remove("ViewsSettingsListItem").commit();
        derayahLogIn(a);
        // Reads the same default preferences the app writes; the false default makes a missing key
        // fail the check.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(a).getBoolean("derayahLoggedIn", false));
        waitFor("portfolio button", () -> a.findViewById(R.id.layout_left_navigation_bar_portfolio_button).isShown());
        waitFor("mini card", () -> shows(a, R.id.derayah_view_portfolio_title_label, "Investment"));
    }

    /** An empty user name, a wrong SolteVia code and a wrong verification code are refused. */
    @Test
    public void wrongCodesAreRefused() {
        returningUser(true);
        MainActivity a = start(true);
        chooseBroker(a, R.id.derayah_layout);
        View login = await(a, DerayahLoginDialog.class).getView();
        // Clicked with both fields still empty, so the first refusal must be the empty-user-name
        // message.
        click(login, R.id.trading_login_login_button);
        awaitMessage(a, a.getString(R.string.enter_username));
        // A new user name per run from the last five digits of nanoTime (123456789 gives dw56789),
        // so runs are unlikely to reuse a name.
        String user = "dw" + System.nanoTime() % 100000;
        type(login, R.id.trading_login_username_edittext, user);
        type(login, R.id.trading_login_password_edittext, "SC-RIGHT");
        click(login, R.id.trading_login_login_button);
        // the first sign-in opens the broker account; the code dialog is closed unanswered
        click(await(a, DerayahSMSVerificationDialog.class).getView(), R.id.close_trading_confirmation);
        chooseBroker(a, R.id.derayah_layout);
        login = await(a, DerayahLoginDialog.class).getView();
        type(login, R.id.trading_login_username_edittext, user);
        type(login, R.id.trading_login_password_edittext, "WRONG");
        click(login, R.id.trading_login_login_button);
        awaitMessage(a, "SolteVia code is not correct");
        type(login, R.id.trading_login_password_edittext, "SC-RIGHT");
        click(login, R.id.trading_login_login_button);
        View sms = await(a, DerayahSMSVerificationDialog.class).getView();
        // Picks a code certain to differ from the issued one: 1111 when the issued code is 0000,
        // otherwise 0000.
        type(sms, R.id.trading_confirmation_login_password_edittext, "0000".equals(derayahCode(user)) ? "1111" : "0000");
        click(sms, R.id.trading_confirmation_login_login_button);
        awaitMessage(a, "verification code is not correct");
        // The refused code must leave the service logged out and the code dialog open for another
        // try.
        assertFalse(a.derayahService.isLoggedIn());
        assertNotNull("the code dialog stays open", fragment(a, DerayahSMSVerificationDialog.class));
    }

    /** A sign-in or code sent while the broker cannot be reached is reported, not left loading. */
    @Test
    public void unreachableBrokerIsReported() throws Exception {
        returningUser(true);
        MainActivity a = start(true);
        chooseBroker(a, R.id.derayah_layout);
        DerayahLoginDialog dialog = await(a, DerayahLoginDialog.class);
        View login = dialog.getView();
        // The working link is kept so it can be put back halfway through the test.
        String broker = dialog.derayahExternalLinks.getTradingMainLink(), unreachable;
        // Binding port 0 yields a free local port; the socket closes when the try block ends, so
        // nothing listens there and connecting to it fails.
        try (ServerSocket free = new ServerSocket(0)) {
            unreachable = "http://localhost:" + free.getLocalPort();
        }
        dialog.derayahExternalLinks.setTradingMainLink(unreachable);
        String user = "du" + System.nanoTime() % 100000;
        type(login, R.id.trading_login_username_edittext, user);
        type(login, R.id.trading_login_password_edittext, "SC-1");
        click(login, R.id.trading_login_login_button);
        // The failed request must show the HTTP failure message and then hide the loading mask
        // rather than leave it on.
        awaitMessage(a, ResponseObject.FAILED_HTTP_REQUEST_ERROR);
        waitFor("login mask gone", () -> view(login, R.id.layout_loading_mask).getVisibility() != View.VISIBLE);
        // Restored so the sign-in reaches the broker and the code dialog opens, then broken again
        // before the code is sent, so it is the verification request that fails.
        dialog.derayahExternalLinks.setTradingMainLink(broker);
        click(login, R.id.trading_login_login_button);
        View sms = await(a, DerayahSMSVerificationDialog.class).getView();
        dialog.derayahExternalLinks.setTradingMainLink(unreachable);
        type(sms, R.id.trading_confirmation_login_password_edittext, derayahCode(user));
        click(sms, R.id.trading_confirmation_login_login_button);
        // For the code request only the loading mask is checked.
        waitFor("code mask gone", () -> view(sms, R.id.layout_loading_mask).getVisibility() != View.VISIBLE);
    }

    /** A returning broker user: the session saved by the last run is restored at start. */
    @Test
    public void restoreSessionAtStart() throws Exception {
        returningUser(true);
        // A live session is saved before start, so the app can only be logged in by reading it at
        // launch.
        saveBrokerSession("restored" + System.nanoTime() % 100000, true);
        MainActivity a = start(true);
        waitFor("session restored", () -> a.derayahService.isLoggedIn());
        waitFor("mini card", () -> shows(a, R.id.derayah_view_portfolio_title_label, "Investment"));
        // No code dialog: the restored token was used without asking for a new verification.
        assertNull(fragment(a, DerayahSMSVerificationDialog.class));
    }

    /** A session the broker has ended asks for a new code at start, then goes on (re-authentication); a re-authentication that cannot reach the broker is reported. */
    @Test
    public void endedSessionAsksForNewCode() throws Exception {
        returningUser(true);
        String user = "ended" + System.nanoTime() % 100000;
        // Saved with live set to false, so its token was signed out at the broker before the app
        // starts.
        saveBrokerSession(user, false);
        MainActivity a = start(true);
        View sms = await(a, DerayahSMSVerificationDialog.class).getView();
        awaitMessage(a, "session has ended");
        // Waits until derayahCode has a code for the user, meaning the app asked for a new one
        // during re-authentication.
        waitFor("new code", () -> derayahCode(user) != null);
        type(sms, R.id.trading_confirmation_login_password_edittext, derayahCode(user));
        click(sms, R.id.trading_confirmation_login_login_button);
        waitFor("mini card", () -> shows(a, R.id.derayah_view_portfolio_title_label, "Investment"));
        // the new session ends too, and the broker cannot be reached once it has said so
        derayahStub(a, "signout/{token}/1");
        // A fresh dialog used only as an injection target, to get the links object that TcServices
        // provides.
        DerayahLoginDialog holder = new DerayahLoginDialog();
        TcServices.inject(holder);
        // Registered on the default bus, so the link breaks the moment the session-ended message
        // is shown.
        EventBus.getDefault().register(new BrokerGoneAfterEndedSession(holder.derayahExternalLinks));
        // Opening the portfolio makes a request with the ended session. The ended answer triggers
        // the subscriber, and the following re-authentication must then report the HTTP failure.
        tap(a.findViewById(R.id.layout_left_navigation_bar_portfolio_button));
        awaitMessage(a, ResponseObject.FAILED_HTTP_REQUEST_ERROR);
    }

    /** Once the broker has answered that the session ended, it can no longer be reached. */
    public static class BrokerGoneAfterEndedSession {
        /**
         * The injected links object whose trading link this subscriber overwrites.
         */
        private final DerayahExternalLinks links;

        BrokerGoneAfterEndedSession(DerayahExternalLinks links) {
            this.links = links;
        }

        @Subscribe
        public void onMessage(MainActivityEvents.ShowInformationMessageDialog m) throws Exception {
            // Ignores null and any other message, so only the ended-session answer breaks the
            // link.
            if (m.message == null || !m.message.contains("session has ended")) return;
            // The same released-port address as in unreachableBrokerIsReported.
            try (ServerSocket free = new ServerSocket(0)) {
                links.setTradingMainLink("http://localhost:" + free.getLocalPort());
            }
        }
    }

    @Test
    public void activationMessageAfterEmailCode() {
        returningUser(true);
        MainActivity a = start(true);
        chooseBroker(a, R.id.derayah_layout);
        View login = await(a, DerayahLoginDialog.class).getView();
        // Choosing the e-mail option must set the service's OTP channel to 1, checked on the
        // service directly.
        tap(view(login, R.id.otp_email));
        assertEquals("1", a.derayahService.getOtp());
        String user = "mail" + System.nanoTime() % 100000;
        type(login, R.id.trading_login_username_edittext, user);
        type(login, R.id.trading_login_password_edittext, "SC9");
        click(login, R.id.trading_login_login_button);
        View sms = await(a, DerayahSMSVerificationDialog.class).getView();
        type(sms, R.id.trading_confirmation_login_password_edittext, derayahCode(user));
        click(sms, R.id.trading_confirmation_login_login_button);
        // After an e-mail code, the success message contains "now linked to".
        awaitMessage(a, "now linked to");
    }

    @Test
    public void logOut() throws Exception {
        returningUser(true);
        MainActivity a = start(true);
        derayahLogIn(a);
        // Read before logging out, because logging out clears the credentials.
        String token = a.derayahService.getDerayahUserCredentials().getToken();
        tapConnectBroker(a);
        waitFor("logged out", () -> !a.derayahService.isLoggedIn() && a.derayahService.derayahUserCredentials == null);
        assertFalse(PreferenceManager.getDefaultSharedPreferences(a).getBoolean("derayahLoggedIn", true));
        // Queries the broker with the old token until it answers responsecode 2, which this test
        // takes to mean the session ended at the broker.
        waitFor("session ended at the broker", () -> "2".equals(derayahStub(null, "user/portfolios/list/" + token + "/1").getString("responsecode")));
        waitFor("mini card gone", () -> a.findViewById(R.id.derayah_view_portfolio_title_label) == null
                || !a.findViewById(R.id.derayah_view_portfolio_title_label).isShown());
    }

    @Test
    public void tutorialVideo() {
        returningUser(true);
        MainActivity a = start(true);
        chooseBroker(a, R.id.derayah_layout);
        click(await(a, DerayahLoginDialog.class).getView(), R.id.derayah_login_helpful_view);
        Intent[] video = new Intent[1];
        // other screens may open their own tutorial at start: look for the broker's among the started activities
        waitFor("broker tutorial opened", () -> {
            // Each poll drains every started intent. video[0] keeps a matching one, so an intent
            // taken in an earlier poll is not lost.
            for (Intent i; (i = shadowOf(a).getNextStartedActivity()) != null; ) {
                if ("broker-trading-tutorial".equals(i.getStringExtra("linkToYouTubeCode"))) video[0] = i;
            }
            return video[0] != null;
        });
        // The broker's tutorial must open YouTubeActivity.
        assertEquals(YouTubeActivity.class.getName(), video[0].getComponent().getClassName());
    }

    /** Signs in at the broker as an earlier run did and saves that session as the app keeps it; a stale one has an ended token. */
    private static void saveBrokerSession(String user, boolean live) throws Exception {
        // Sign-in and verification go straight to derayahStub with a null activity and full paths,
        // giving a token without using the app's screens.
        derayahStub(null, "signin/1/SC1/" + user + "/0");
        String token = derayahStub(null, "verification/1/SC1/" + user + "/" + derayahCode(user)).getJSONObject("result").getString("token");
        // A stale session: the token is signed out straight after it is issued.
        if (!live) derayahStub(null, "signout/" + token + "/1");
        DerayahLoginDialog holder = new DerayahLoginDialog();
        TcServices.inject(holder);
        DerayahService service = holder.derayahService;
        // The credentials are set on the injected service only long enough to save them, then
        // cleared, so the service holds no session until the app restores it.
        service.derayahUserCredentials = new DerayahUserCredentials(user, "SC1", true);
        service.derayahUserCredentials.setToken(token);
        service.saveStateToFileSystem(RuntimeEnvironment.getApplication());
        service.derayahUserCredentials = null;
        // Sets the same flag that a sign-in leaves, so start sees a returning broker user.
        AppDriver.prefs().edit().putBoolean("derayahLoggedIn", true).commit();
    }
}
