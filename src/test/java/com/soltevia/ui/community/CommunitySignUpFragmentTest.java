/*
 * Drives a newly added stub user, who has no community profile, from the community feed through
 * the create-profile dialog into the sign-up form, and then through editing that profile. Each
 * step is checked twice: in the app's own state and in the stub's saved profile, read through
 * CommunityScreens.stub. A step passes only if the app really sent it to the stub. The single test
 * depends on its order, since the nick check, the save and the later edit each start from what the
 * step before left behind.
 */
package com.soltevia.ui.community;

import static com.soltevia.AppDriver.click;
import static com.soltevia.AppDriver.finish;
import static com.soltevia.AppDriver.waitFor;
import static com.soltevia.ui.community.CommunityScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import com.airbnb.lottie.LottieAnimationView;
import com.soltevia.AppDriver;
import com.soltevia.AppTestRunner;
import com.soltevia.R;
import com.soltevia.ui.MainActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

/** The start's community check without a profile; the create-profile dialog, sign up, edit profile. */
@RunWith(AppTestRunner.class)
public class CommunitySignUpFragmentTest {

    /**
     * Runs after every test, so each test's start is matched by AppDriver.finish.
     */
    @After
    public void tearDown() throws Exception {
        finish();
    }

    @Test
    public void userWithoutProfileSignsUpThenEditsProfile() throws Exception {
        String user = newUser("signup1");
        MainActivity activity = start(user, PASSWORD);
        // The user was just added without a profile, so after start's wait for the categories the
        // own-profile field is still null.
        assertNull(activity.communityService.publisherCommunityProfile);
        CommunityHomeFragment home = openHome(activity);
        // The followed-stream strip stays hidden while the user has no profile.
        assertEquals(View.GONE, home.followingsContainer.getVisibility());

        // liking needs a community profile: the create-profile dialog comes instead
        String likes = home.newsFeedIdeaArrayList.get(0).getLikes();
        // A like needs a profile, so the count read just above must stay the same. The dialog
        // awaited next is what the tap brings up instead.
        click(row(home.recyclerView, 0), R.id.idea_like_imageview);
        assertEquals(likes, home.newsFeedIdeaArrayList.get(0).getLikes());
        CommunityProfileCreateDialog dialog = await(activity, CommunityProfileCreateDialog.class);
        click(dialog.getView(), R.id.dialog_confirm_yes_button);
        CommunitySignUpFragment signUp = await(activity, CommunitySignUpFragment.class);
        View v = signUp.getView();

        // no nick: the dialog comes back
        dismissDialog(activity);
        // Any create-profile dialog still attached is dismissed first, so the await below can only
        // pass on a dialog that this empty-nick tap shows.
        click(v, R.id.btn_signUp);
        await(activity, CommunityProfileCreateDialog.class);
        dismissDialog(activity);
        // a nick another profile has is refused
        EditText nick = v.findViewById(R.id.publisher_nick_name);
        LottieAnimationView mark = v.findViewById(R.id.lav_actionBar);
        // The demo data gives this nick to another profile. A loaded composition on the action-bar
        // animation shows the nick check has answered.
        nick.setText("palm_charts");
        waitFor("nick check", () -> mark.getComposition() != null);
        click(v, R.id.btn_signUp);
        // After the refused submit and a short run, the form stays on screen and the stub still
        // has no profile for this user.
        AppDriver.run(300);
        assertTrue(signUp.isVisible());
        assertTrue(stub("/profile/info", user, PASSWORD).isNull("profile"));

        // The composition for the taken nick is kept so the wait below can tell when the check for
        // the free nick has replaced it.
        Object taken = mark.getComposition();
        nick.setText("signup_one");
        waitFor("nick free", () -> mark.getComposition() != taken);
        ((EditText) v.findViewById(R.id.publisher_sure_name)).setText("Sign Up One");
        ((EditText) v.findViewById(R.id.publisher_website)).setText("https://one.example");
        click(v, R.id.btn_signUp);
        // A successful sign-up loads the own profile again. Its nick, name and website are then
        // compared with what the stub stored.
        waitFor("profile loaded again", () -> activity.communityService.publisherCommunityProfile != null);
        assertEquals("signup_one", activity.communityService.publisherCommunityProfile.getNickName());
        JSONObject kept = stub("/profile/info", user, PASSWORD).getJSONObject("profile");
        assertEquals("Sign Up One", kept.getString("name"));
        assertEquals("https://one.example", kept.getString("website"));

        // edit: own profile, edit icon, "edit profile"; the form comes filled in
        waitFor("home again", home::isVisible);
        // Back on home, the profile icon opens the user's own profile, found by the name just
        // saved.
        click(home.getView(), R.id.idea_profile_imageview);
        CommunityProfileFragment profile = await(activity, CommunityProfileFragment.class);
        waitFor("own profile", () -> AppDriver.findText(profile.getView(), "Sign Up One") != null);
        click(profile.getView(), R.id.community_profile_edit_imageview);
        // clickMenu looks through every window root for a ListView row with that string and clicks
        // it.
        clickMenu(R.string.community_edit_profile);
        CommunitySignUpFragment edit = await(activity, CommunitySignUpFragment.class);
        View e = edit.getView();
        // The form is filled in after it appears, so the test waits for the nick before reading
        // the website.
        waitFor("filled in", () -> "signup_one".equals(((EditText) e.findViewById(R.id.publisher_nick_name)).getText().toString()));
        assertEquals("https://one.example", ((EditText) e.findViewById(R.id.publisher_website)).getText().toString());
        ((EditText) e.findViewById(R.id.publisher_desc)).setText("Now with a bio.");
        LottieAnimationView ownMark = e.findViewById(R.id.lav_actionBar);
        // The user's own nick is checked again in edit mode, and the submit waits for that answer.
        waitFor("own nick checked", () -> ownMark.getComposition() != null);
        click(e, R.id.btn_signUp);
        // The stub is polled until the bio arrives. Any exception, such as a profile not yet
        // returned, counts as "not yet".
        waitFor("bio kept", () -> {
            try {
                return "Now with a bio.".equals(stub("/profile/info", user, PASSWORD).getJSONObject("profile").getString("bio"));
            } catch (Exception x) {
                return false;
            }
        });
        // Changing only the bio leaves the website the stub already had.
        assertEquals("https://one.example", stub("/profile/info", user, PASSWORD).getJSONObject("profile").getString("website"));
    }

    /**
     * Dismisses the create-profile dialog if it is attached under its class name and lets the app
     * run 100 ms. Does nothing when no such dialog is found.
     */
    private static void dismissDialog(MainActivity activity) {
        CommunityProfileCreateDialog d = fragment(activity, CommunityProfileCreateDialog.class);
        if (d != null) {
            d.dismiss();
            AppDriver.run(100);
        }
    }
}
