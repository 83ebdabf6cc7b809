/*
 * Signs in from the navigation drawer's log-in entry and checks what a sign-in leaves behind: the
 * saved credentials, the automatic-login flag, the user type and the drawer header. Other checks
 * cover empty fields and a wrong password, the subscription offer for a registered free user, and
 * typed text surviving a trip to the background. The shared openSignIn helper is also used by the
 * password-reset tests.
 */
package com.soltevia.ui.freemium;

import static com.soltevia.AppDriver.await;
import static com.soltevia.AppDriver.awaitGone;
import static com.soltevia.AppDriver.click;
import static com.soltevia.AppDriver.fragment;
import static com.soltevia.AppDriver.prefs;
import static com.soltevia.AppDriver.string;
import static com.soltevia.AppDriver.text;
import static com.soltevia.AppDriver.type;
import static com.soltevia.AppDriver.waitFor;
import static com.soltevia.ui.CoreScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.soltevia.AppTestRunner;
import com.soltevia.R;
import com.soltevia.datasource.freemium.UserType;
import com.soltevia.ui.MainActivity;
import com.soltevia.ui.marketwatch.MarketWatchFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

@RunWith(AppTestRunner.class)
public class SignInFragmentTest {

    @After
    public void leave() throws Exception {
        finish();
    }

    /** Drawer "log in" -> registration -> sign in: the chosen account signs in and the data reloads. */
    static SignInFragment openSignIn(MainActivity a) {
        // Opening the drawer's log-in entry shows the registration dialog first, and its sign-in
        // area leads to the form.
        drawer(a, R.id.nav_log_in);
        RegistrationDialog registration = await(a, RegistrationDialog.class);
        click(registration, R.id.sign_in_layout);
        return await(a, SignInFragment.class);
    }

    @Test
    public void visitorSignsIn() {
        MainActivity a = start();
        SignInFragment signIn = openSignIn(a);
        type(signIn, R.id.login_dialog_username_edittext, "demo");
        type(signIn, R.id.login_dialog_password_edittext, "demo1234");
        click(signIn, R.id.login_dialog_login_button);
        awaitGone(a, SignInFragment.class);
        // The drawer header shows the user name once the server accepts the login.
        waitFor("signed in", () -> "demo".equals(header(a, R.id.nav_header_user_name)));
        // The reload is finished once the splash is hidden and the market watch screen is visible
        // again.
        waitFor("data reloaded", () -> splashHidden(a) && fragment(a, MarketWatchFragment.class).isVisible());
        // The credentials and the automatic-login flag are saved under these keys in the
        // preferences.
        assertEquals("demo", prefs().getString("solteViaUsername", null));
        assertEquals("demo1234", prefs().getString("solteViaPassword", null));
        assertTrue(prefs().getBoolean("automaticLogin", false));
        assertEquals(UserType.FREE, a.userService.userType);
        assertEquals(string(R.string.free), header(a, R.id.nav_header_subscription));
    }

    /** Empty fields are refused before any request; a wrong password brings the server's message and the form back. */
    @Test
    public void signInRefusesEmptyFieldsAndWrongPassword() {
        MainActivity a = start();
        SignInFragment signIn = openSignIn(a);
        type(signIn, R.id.login_dialog_username_edittext, "");
        click(signIn, R.id.login_dialog_login_button);
        // An empty user name is reported in a message dialog, which is closed before the next
        // attempt.
        awaitMessage(a, string(R.string.enter_username));
        click(fragment(a, com.soltevia.ui.SolteViaMessagesDialog.class), R.id.dialog_message_close_button);
        type(signIn, R.id.login_dialog_username_edittext, "demo");
        type(signIn, R.id.login_dialog_password_edittext, "");
        click(signIn, R.id.login_dialog_login_button);
        awaitMessage(a, string(R.string.enter_pass));
        click(fragment(a, com.soltevia.ui.SolteViaMessagesDialog.class), R.id.dialog_message_close_button);
        type(signIn, R.id.login_dialog_password_edittext, "not-the-password");
        click(signIn, R.id.login_dialog_login_button);
        // The server's own text is shown for a wrong password.
        awaitMessage(a, "The user name or password is not correct.");
        // The form is still there after the refusal.
        await(a, SignInFragment.class);
        assertTrue(a.userService.isFree());
        // The header still shows the visitor label, so nobody was signed in.
        assertEquals(string(R.string.visitor), header(a, R.id.nav_header_user_name));
    }

    /** A registered free user asking for a subscribed-only item gets the offer, whose button opens the buy page. */
    @Test
    public void freeUserGetsSubscriptionOffer() {
        returningUser(false);
        MainActivity a = start();
        drawer(a, R.id.nav_sub);
        SubscriptionDialog offer = await(a, SubscriptionDialog.class);
        click(offer, R.id.subscribe_now);
        // Robolectric returns the next activity started by the application, which here is the
        // intent sent by the subscribe button.
        Intent buy = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, buy.getAction());
        // Only the part before the first "?" is compared, so any query parameters on the buy link
        // do not matter.
        assertEquals("https://www.markets.example/m/subscribe", buy.getDataString().split("\\?")[0]);
    }

    /** Text typed into the form is still there after the app goes to the background and comes back. */
    @Test
    public void typedTextSurvivesBackground() {
        MainActivity a = start();
        SignInFragment signIn = openSignIn(a);
        type(signIn, R.id.login_dialog_username_edittext, "demo");
        type(signIn, R.id.login_dialog_password_edittext, "demo1234");
        toBackground();
        // Starting and resuming the same activity brings the form back, and the same fragment
        // object is then read for its texts.
        controller().start().resume();
        assertEquals("demo", text(signIn, R.id.login_dialog_username_edittext));
        assertEquals("demo1234", text(signIn, R.id.login_dialog_password_edittext));
    }
}
