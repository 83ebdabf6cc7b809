/*
 * Drives the forgotten-password flow from the sign-in screen against the stub server, through the
 * phone number dialog, the SMS code dialog and the change password dialog. Each step is first
 * given a bad input and checked for its error border, then given a good one. The SMS code is read
 * back from the stub server under the full number. The second test checks that a dialog opened
 * again after a refusal shows no error border.
 */
package com.soltevia.ui.freemium;

import static com.soltevia.AppDriver.await;
import static com.soltevia.AppDriver.awaitGone;
import static com.soltevia.AppDriver.click;
import static com.soltevia.AppDriver.type;
import static com.soltevia.AppDriver.waitFor;
import static com.soltevia.ui.CoreScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.soltevia.AppTestRunner;
import com.soltevia.R;
import com.soltevia.stub.DataStore;
import com.soltevia.stub.StubServer;
import com.soltevia.ui.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AppTestRunner.class)
public class PhoneNumberDialogTest {

    @After
    public void leave() throws Exception {
        finish();
    }

    /**
     * Forgotten password: phone number (an unknown one refused) -> SMS code (a wrong one refused)
     * -> new password (a short one refused); the server keeps the new password.
     */
    @Test
    public void resetPasswordWithPhoneAndCode() {
        DataStore.User user = StubServer.data().users.get(newUser(false));
        // Drops the first four characters of the stored number, the "+966" prefix also used in the
        // stub lookups below, so the dialog gets only the local part.
        String local = user.mobile.substring(4);
        MainActivity a = start();
        SignInFragment signIn = SignInFragmentTest.openSignIn(a);
        click(signIn, R.id.reset_login_info);
        PhoneNumberDialog phone = await(a, PhoneNumberDialog.class);
        type(phone, R.id.phone_number_edit_text, "599999999");
        click(phone, R.id.phone_number_dialog_ok_button);
        // The refusal shows when the background becomes the dialog's error border, the same check
        // the later tests use.
        waitFor("unknown number refused", () -> phone.phoneNumber.getBackground() == phone.errorValidationBorder);
        // No code was issued for the refused number, looked up with the same prefix the dialog's
        // input gets.
        assertNull(StubServer.command("smsCode", "+966599999999"));
        type(phone, R.id.phone_number_edit_text, local);
        click(phone, R.id.phone_number_dialog_ok_button);
        CodeVerificationDialog code = await(a, CodeVerificationDialog.class);
        // Waits for the phone dialog to go only after the code dialog is up, so the code dialog
        // has replaced it rather than stacking on top.
        awaitGone(a, PhoneNumberDialog.class);
        String sent = StubServer.command("smsCode", user.mobile);
        // Picks a code that always differs from the sent one: "1001" if the server sent "1000",
        // otherwise "1000".
        type(code, R.id.verification_code_edit_text, sent.equals("1000") ? "1001" : "1000");
        click(code, R.id.verification_code_ok_button);
        waitFor("wrong code refused", () -> code.verificationCode.getBackground() == code.errorValidationBorder);
        type(code, R.id.verification_code_edit_text, sent);
        click(code, R.id.verification_code_ok_button);
        ChangePasswordDialog change = await(a, ChangePasswordDialog.class);
        type(change, R.id.new_password_edit_text, "abcd");
        type(change, R.id.return_new_password_edit_text, "abcd");
        click(change, R.id.change_password_btn);
        // Asserted at once after the click, so a too-short password is refused before any request.
        assertSame(change.errorValidationBorder, change.newPassword.getBackground());
        // The account still holds its old password after the refusal.
        assertEquals(PASSWORD, user.password);
        type(change, R.id.new_password_edit_text, "newpass77");
        type(change, R.id.return_new_password_edit_text, "newpass77");
        click(change, R.id.change_password_btn);
        awaitGone(a, ChangePasswordDialog.class);
        // Waited for rather than asserted, so a save that arrives after the dialog closes still
        // passes.
        waitFor("password kept by the server", () -> "newpass77".equals(user.password));
    }

    /** A refused number, then a refused code: each dialog opened again afterwards starts unmarked. */
    @Test
    public void reopenedDialogsStartUnmarked() {
        DataStore.User user = StubServer.data().users.get(newUser(false));
        MainActivity a = start();
        SignInFragment signIn = SignInFragmentTest.openSignIn(a);
        click(signIn, R.id.reset_login_info);
        PhoneNumberDialog phone = await(a, PhoneNumberDialog.class);
        type(phone, R.id.phone_number_edit_text, "599999999");
        click(phone, R.id.phone_number_dialog_ok_button);
        waitFor("unknown number refused", () -> phone.phoneNumber.getBackground() == phone.errorValidationBorder);
        click(phone, R.id.close_dialog);
        awaitGone(a, PhoneNumberDialog.class);
        click(signIn, R.id.reset_login_info);
        // The dialog is awaited again, so its checks run on the reopened instance, not on the
        // closed one.
        PhoneNumberDialog again = await(a, PhoneNumberDialog.class);
        // The reopened dialog must not keep the error border left on the earlier one.
        assertNotSame(again.errorValidationBorder, again.phoneNumber.getBackground());
        type(again, R.id.phone_number_edit_text, user.mobile.substring(4));
        click(again, R.id.phone_number_dialog_ok_button);
        CodeVerificationDialog code = await(a, CodeVerificationDialog.class);
        String sent = StubServer.command("smsCode", user.mobile);
        type(code, R.id.verification_code_edit_text, sent.equals("1000") ? "1001" : "1000");
        click(code, R.id.verification_code_ok_button);
        waitFor("wrong code refused", () -> code.verificationCode.getBackground() == code.errorValidationBorder);
        click(code, R.id.close_dialog);
        awaitGone(a, CodeVerificationDialog.class);
        click(signIn, R.id.reset_login_info);
        PhoneNumberDialog third = await(a, PhoneNumberDialog.class);
        type(third, R.id.phone_number_edit_text, user.mobile.substring(4));
        click(third, R.id.phone_number_dialog_ok_button);
        CodeVerificationDialog codeAgain = await(a, CodeVerificationDialog.class);
        // The code dialog opened after a refused code starts without the error border.
        assertNotSame(codeAgain.errorValidationBorder, codeAgain.verificationCode.getBackground());
    }
}
