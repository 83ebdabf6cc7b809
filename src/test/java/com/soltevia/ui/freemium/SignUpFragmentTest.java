/*
 * Registers a new account through the drawer's log-in entry and the sign-up form, then checks the
 * field rules and what the stub server keeps. The fill helper types six fields and presses OK, so
 * one call makes one attempt. Field errors appear at once in labels next to the fields, a taken
 * name only after the server answers, and a good form opens the SMS dialog whose code is read back
 * from the stub. The last test checks that the taken-name mark does not return after the app goes
 * to the background.
 */
package com.soltevia.ui.freemium;

import static com.soltevia.AppDriver.await;
import static com.soltevia.AppDriver.awaitGone;
import static com.soltevia.AppDriver.click;
import static com.soltevia.AppDriver.fragment;
import static com.soltevia.AppDriver.string;
import static com.soltevia.AppDriver.text;
import static com.soltevia.AppDriver.type;
import static com.soltevia.AppDriver.waitFor;
import static com.soltevia.ui.CoreScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.soltevia.AppTestRunner;
import com.soltevia.R;
import com.soltevia.stub.DataStore;
import com.soltevia.stub.StubServer;
import com.soltevia.ui.MainActivity;
import com.soltevia.ui.SolteViaMessagesDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AppTestRunner.class)
public class SignUpFragmentTest {

    @After
    public void leave() throws Exception {
        finish();
    }

    /**
     * The registration dialog offers both forms, and its sign-up area leads to this one.
     */
    private static SignUpFragment openSignUp(MainActivity a) {
        drawer(a, R.id.nav_log_in);
        click(await(a, RegistrationDialog.class), R.id.sign_up_layout);
        return await(a, SignUpFragment.class);
    }

    /**
     * The full name is always the same, so only the other fields vary between attempts; the final
     * click sends the form.
     */
    private static void fill(SignUpFragment f, String name, String email, String phone, String password, String confirm) {
        type(f, R.id.username_edit_text, name);
        type(f, R.id.full_name_edit_text, "New Person");
        type(f, R.id.email_edit_text, email);
        type(f, R.id.phone_number_edit_text, phone);
        type(f, R.id.password_edit_text, password);
        type(f, R.id.confirm_pass_edit_text, confirm);
        click(f, R.id.sign_up_dialog_ok_button);
    }

    /** A visitor registers: form, SMS code (a wrong one refused first), account kept by the server, then sign-in. */
    @Test
    public void visitorRegistersWithSmsCode() {
        MainActivity a = start();
        SignUpFragment signUp = openSignUp(a);
        // Both values come from the clock so each run makes a new account: the name is "new" and
        // up to six digits; 1000000 plus a remainder below 8999999 always gives seven digits, so
        // with 42 as the remainder the local number is "591000042".
        String name = "new" + System.nanoTime() % 1000000, local = "59" + (1000000 + System.nanoTime() % 8999999);
        fill(signUp, name, name + "@mail.example", local, "abcd1234", "abcd1234");
        SMSVerificationDialog sms = await(a, SMSVerificationDialog.class);
        // The stub keeps the issued code under the number with the "+966" prefix, and
        // assertNotNull proves one was sent.
        String code = StubServer.command("smsCode", "+966" + local);
        assertNotNull(code);
        // A code that always differs from the sent one: "1001" if "1000" was sent, otherwise
        // "1000".
        type(sms, R.id.confirmation_login_password_edittext, code.equals("1000") ? "1001" : "1000");
        click(sms, R.id.confirmation_login_login_button);
        awaitMessage(a, string(R.string.enter_activation_code));
        click(fragment(a, SolteViaMessagesDialog.class), R.id.dialog_message_close_button);
        // After a wrong code the server still has no account under the new name.
        assertNull(StubServer.data().users.get(name));
        type(sms, R.id.confirmation_login_password_edittext, code);
        click(sms, R.id.confirmation_login_login_button);
        // Success leads to the sign-in form and the sign-up form goes away.
        await(a, SignInFragment.class);
        awaitGone(a, SignUpFragment.class);
        DataStore.User u = StubServer.data().users.get(name);
        assertNotNull(u);
        assertEquals("+966" + local, u.mobile);
        assertEquals("abcd1234", u.password);
        // The account is kept with the prefixed number, the password and the country named by the
        // app's Saudi label.
        assertEquals(string(R.string.saudi), u.country);
    }

    /** Field rules mark each bad field at once; the server refuses a name already taken. */
    @Test
    public void signUpRefusesBadFieldsAndTakenName() {
        MainActivity a = start();
        SignUpFragment f = openSignUp(a);
        // Every value but the full name breaks a rule: a three-letter name, an address without
        // "@", this phone number and a confirmation that differs from the password.
        fill(f, "abc", "not-an-email", "0512345678", "abcd1234", "abcd9999");
        // These marks are asserted right after the click, so the rules are checked on the device
        // before any request.
        assertEquals(string(R.string.must_contain_more_than_4_chars), text(f, R.id.required_userName));
        assertEquals(string(R.string.email_is_invalid), text(f, R.id.required_email));
        assertEquals(string(R.string.phone_number_is_incorrect), text(f, R.id.required_phoneNumber));
        assertEquals(string(R.string.the_value_does_not_match), text(f, R.id.required_confirmPass));
        // A field that passes shows an empty mark.
        assertEquals("", text(f, R.id.required_fullName));
        // A hyphen is enough to refuse the password.
        type(f, R.id.password_edit_text, "ab-cd");
        click(f, R.id.sign_up_dialog_ok_button);
        assertEquals(string(R.string.special_characters_are_not_allowed), text(f, R.id.required_password));
        fill(f, "demo", "someone.new@mail.example", "591234567", "abcd1234", "abcd1234");
        // The taken name is only known once the server answers, so this mark is waited for.
        waitFor("name taken", () -> string(R.string.used_name).equals(text(f, R.id.required_userName)));
        assertEquals("", text(f, R.id.required_email));
        // A refused name opens no SMS dialog and creates no account.
        assertNull(fragment(a, SMSVerificationDialog.class));
        assertFalse(StubServer.data().users.containsKey("someone.new"));
    }

    /** After a taken name is replaced by a free one, the app going to the background and back does not mark it taken again. */
    @Test
    public void takenNameMarkNotReplayedAfterBackground() {
        MainActivity a = start();
        SignUpFragment f = openSignUp(a);
        fill(f, "demo", "someone.new@mail.example", "591234567", "abcd1234", "abcd1234");
        waitFor("name taken", () -> string(R.string.used_name).equals(text(f, R.id.required_userName)));
        // The name is now free, but the confirmation differs, so the attempt stops on the device
        // and never reaches the server.
        fill(f, "someone.new", "someone.new@mail.example", "591234567", "abcd1234", "abcd9999");
        // The taken mark is cleared as soon as the form is checked again.
        assertEquals("", text(f, R.id.required_userName));
        toBackground();
        controller().start().resume();
        assertEquals("", text(f, R.id.required_userName));
    }
}
