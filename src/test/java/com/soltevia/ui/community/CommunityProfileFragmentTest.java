/*
 * Checks community profiles against the demo stub: following another analyst and unfollowing, and
 * the user's own profile tabs. Those tabs are my, liked and commented-on ideas, following and
 * followers. It also covers notification settings loaded from the server and saved back. Button
 * and switch states change at once, while the stub is polled until it agrees. One step races a
 * refresh against a late page-2 answer to check that an empty page does not wipe the list.
 */
package com.soltevia.ui.community;

import static com.soltevia.AppDriver.click;
import static com.soltevia.AppDriver.finish;
import static com.soltevia.AppDriver.waitFor;
import static com.soltevia.ui.community.CommunityScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;

import androidx.preference.SwitchPreference;
import androidx.recyclerview.widget.RecyclerView;

import com.soltevia.AppDriver;
import com.soltevia.AppTestRunner;
import com.soltevia.R;
import com.soltevia.ui.MainActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** Profile and follow, my/liked/commented ideas, followers/following, notification settings. */
@RunWith(AppTestRunner.class)
public class CommunityProfileFragmentTest {

    @After
    public void tearDown() throws Exception {
        finish();
    }

    @Test
    public void anotherProfileFollowAndUnfollow() throws Exception {
        MainActivity activity = startAsDemo();
        CommunityHomeFragment home = openHome(activity);
        // Finds the idea's position in the feed so its author's name can be tapped in that row.
        int at = indexOf(home.newsFeedIdeaArrayList, "First Harbor Bank holding support");
        click(row(home.recyclerView, at), R.id.idea_profile_name_textview);
        CommunityProfileFragment profile = await(activity, CommunityProfileFragment.class);
        View v = profile.getView();
        waitFor("palm_charts profile", () -> AppDriver.findText(v, "Bank stocks, support and resistance") != null);
        assertNotNull(AppDriver.findText(v, "Omar Khalil"));
        // The edit icon is only for the user's own profile.
        assertEquals(View.GONE, v.findViewById(R.id.community_profile_edit_imageview).getVisibility());
        Button follow = v.findViewById(R.id.profile_follow_btn);
        assertEquals(activity.getString(R.string.follow_profile), follow.getText().toString());

        click(v, R.id.profile_follow_btn);
        // The button label flips immediately, before the server confirms.
        assertEquals(activity.getString(R.string.unfollow), follow.getText().toString());
        waitFor("follow kept", () -> following("palm_charts"));
        click(v, R.id.profile_follow_btn);
        assertEquals(activity.getString(R.string.follow_profile), follow.getText().toString());
        waitFor("unfollow kept", () -> !following("palm_charts"));
    }

    /**
     * Unlike the other polls, a stub read failure here throws an AssertionError and fails the test
     * at once instead of being retried.
     */
    private static boolean following(String nick) {
        try {
            return demoStub("/analyst/" + nick).getJSONObject("profile").getBoolean("following");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void ownProfileTabsListIdeasAndPeople() {
        MainActivity activity = startAsDemo();
        CommunityHomeFragment home = openHome(activity);
        click(home.getView(), R.id.idea_profile_imageview);
        CommunityProfileFragment profile = await(activity, CommunityProfileFragment.class);
        View v = profile.getView();
        waitFor("own profile", () -> AppDriver.findText(v, "Demo Trader") != null);
        assertEquals(View.VISIBLE, v.findViewById(R.id.community_profile_edit_imageview).getVisibility());
        assertEquals(View.GONE, v.findViewById(R.id.profile_follow_btn).getVisibility());

        // The My ideas tab is the one shown first on the own profile.
        CommunityMyIdeasFragment mine = await(activity, CommunityMyIdeasFragment.class);
        waitFor("my ideas", () -> AppDriver.findText(mine.getView(), "Granite Cement after the gap") != null);
        RecyclerView myList = mine.getView().findViewById(R.id.my_ideas_recycler_view);
        // Every row on this tab is written by the demo user.
        for (int i = 0; i < myList.getAdapter().getItemCount(); i++)
            assertNotNull(AppDriver.findText(row(myList, i), "Demo Trader"));
        // a pull while page 2 is on its way: page 2's (empty) answer lands after the fresh page 1
        int shown = myList.getAdapter().getItemCount();
        mine.onRefresh();
        waitFor("my ideas again", () -> myList.getAdapter().getItemCount() == shown);
        // Held so a later answer can be told apart from it by identity.
        Object page1 = EventBus.getDefault().getStickyEvent(CommunityMyIdeasFragment.MyIdeasLoadResponse.class);
        activity.communityService.getMyIdeas("time", "2", DEMO_NICK);
        // A new response object replacing the sticky event shows that the page-2 answer has
        // landed.
        waitFor("page 2 answer", () -> EventBus.getDefault().getStickyEvent(CommunityMyIdeasFragment.MyIdeasLoadResponse.class) != page1);
        // The empty page 2 must leave the refreshed page 1 in place.
        assertEquals(shown, myList.getAdapter().getItemCount());

        click(v, R.id.ideas_liked_tab_view);
        CommunityLikedIdeasFragment liked = await(activity, CommunityLikedIdeasFragment.class);
        waitFor("liked ideas", () -> AppDriver.findText(liked.getView(), "First Harbor Bank holding support") != null);

        click(v, R.id.ideas_comment_on_tab_view);
        CommunityCommentedOnIdeasFragment commented = await(activity, CommunityCommentedOnIdeasFragment.class);
        waitFor("commented-on ideas", () -> AppDriver.findText(commented.getView(), "Dune Mining weekly trend") != null);

        click(v, R.id.profile_following_tab_view);
        CommunityAnalystsListFragment people = await(activity, CommunityAnalystsListFragment.class);
        waitFor("following", () -> AppDriver.findText(people.getView(), "Faisal Noor") != null);
        click(v, R.id.profile_followers_tab_view);
        // The followers tab reuses the same list fragment; Faisal Noor must be gone, so the list
        // was replaced rather than appended to.
        waitFor("followers", () -> AppDriver.findText(people.getView(), "Lina Saad") != null
                && AppDriver.findText(people.getView(), "Faisal Noor") == null);
    }

    @Test
    public void notificationSettingsAreShownAndSaved() throws Exception {
        // this device last had "likes by mobile" off; the server has it on
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean(NotificationScreen.LIKED_YOUR_IDEA_MOBILE_KEY, false).commit();
        // Started only after the local value is written, so the screen begins from the stale
        // false.
        MainActivity activity = startAsDemo();
        CommunityHomeFragment home = openHome(activity);
        click(home.getView(), R.id.idea_profile_imageview);
        CommunityProfileFragment profile = await(activity, CommunityProfileFragment.class);
        waitFor("own profile", () -> AppDriver.findText(profile.getView(), "Demo Trader") != null);
        click(profile.getView(), R.id.community_profile_edit_imageview);
        clickMenu(R.string.community_edit_notifications);
        NotificationFragment settings = await(activity, NotificationFragment.class);
        // The preference screen is the settings fragment's first child fragment.
        NotificationScreen screen = (NotificationScreen) settings.getChildFragmentManager().getFragments().get(0);
        SwitchPreference likeByMail = screen.findPreference(NotificationScreen.LIKED_YOUR_IDEA_EMAIL_KEY);
        // The mobile switch turning on shows that the server's value replaced the local false.
        waitFor("server values shown", () -> screen.<SwitchPreference>findPreference(NotificationScreen.LIKED_YOUR_IDEA_MOBILE_KEY).isChecked());
        assertTrue(likeByMail.isChecked());

        likeByMail.performClick();
        // The switch state changes at once; saving to the server happens afterwards.
        assertFalse(likeByMail.isChecked());
        waitFor("saved", () -> {
            try {
                // The stub stores switch values as the strings "0" and "1".
                return "0".equals(demoStub("/profile/settings").getJSONObject("settings")
                        .getJSONObject("notification_idea_like").getString("notify_email"));
            } catch (Exception e) {
                return false;
            }
        });
        // Only the email flag changed; the mobile flag is still "1" on the server.
        assertEquals("1", demoStub("/profile/settings").getJSONObject("settings")
                .getJSONObject("notification_idea_like").getString("notify_mobile"));
    }
}
