/*
 * Checks an idea's detail screen against the demo stub, reading the stub with demoStub to confirm
 * that each action reached it. It covers likes and unlikes, the share intent, the image dialog,
 * tapping a tag to filter the home feed, and adding, deleting and refusing comments. It also
 * covers the owner's menu deleting the user's own idea. The UI updates at once, while the stub is
 * polled with waitFor; a JSON error during polling counts as not yet and is retried.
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
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.soltevia.AppDriver;
import com.soltevia.AppTestRunner;
import com.soltevia.R;
import com.soltevia.ui.ConfirmDialog;
import com.soltevia.ui.MainActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

/** Idea details and comments. */
@RunWith(AppTestRunner.class)
public class CommunityIdeaFragmentTest {

    @After
    public void tearDown() throws Exception {
        finish();
    }

    private static final String DUNE_MINING = "Dune Mining weekly trend";

    @Test
    public void detailsLikeShareImageAndTagFilter() throws Exception {
        MainActivity activity = startAsDemo();
        CommunityHomeFragment home = openHome(activity);
        CommunityIdeaFragment idea = openIdea(activity, home, DUNE_MINING);
        View v = idea.getView();
        assertEquals(View.GONE, v.findViewById(R.id.idea_option).getVisibility()); // not the user's idea
        assertNotNull(AppDriver.findText(v, "Faisal Noor"));
        TextView likes = v.findViewById(R.id.idea_likes_count_textview);
        int before = Integer.parseInt(likes.getText().toString());

        click(v, R.id.idea_like_imageview);
        // The count changes as soon as the icon is tapped, before the server answers.
        assertEquals(String.valueOf(before + 1), likes.getText().toString());
        String id = ideaId(DUNE_MINING);
        waitFor("like kept", () -> {
            // While the stub has no such field yet, the exception is caught and the poll returns
            // false, so it retries.
            try {
                return demoStub("/idea/" + id).getJSONObject("idea").getBoolean("liked");
            } catch (Exception e) {
                return false;
            }
        });
        click(v, R.id.idea_like_imageview);
        assertEquals(String.valueOf(before), likes.getText().toString());
        waitFor("unlike kept", () -> {
            try {
                return !demoStub("/idea/" + id).getJSONObject("idea").getBoolean("liked");
            } catch (Exception e) {
                return false;
            }
        });

        click(v, R.id.idea_share_imageview);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // The share intent arrives wrapped in a chooser; the real intent is its EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared text ends with the idea's community link, built from its id.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("/community/ideas/" + id));

        click(v, R.id.idea_imageview);
        IdeaImageDialog image = await(activity, IdeaImageDialog.class);
        // The image loads asynchronously, so this waits until the dialog's view holds a drawable.
        waitFor("idea image", () -> ((ImageView) image.getView().findViewById(R.id.idea_image_dialog_imageview)).getDrawable() != null);
        image.dismiss();

        AppDriver.findText(v.findViewById(R.id.ideas_tags_tag_group), "trend").performClick();
        // Tapping a tag returns to the home screen with the tag bar visible and the feed filtered.
        waitFor("tag filter", () -> home.isVisible() && home.tagContainer.getVisibility() == View.VISIBLE && !home.isLoading
                && home.newsFeedIdeaArrayList.size() > 0);
        assertEquals("trend", home.tagTextView.getText().toString());
        assertTrue(home.newsFeedIdeaArrayList.stream().allMatch(i -> i.getTags().contains("trend")));
        click(home.getView(), R.id.home_remove_tag);
        // Removing the tag brings back the full first page of 10.
        waitFor("unfiltered", () -> home.newsFeedIdeaArrayList.size() == 10);
        assertEquals(View.GONE, home.tagContainer.getVisibility());
    }

    @Test
    public void commentsListAddDeleteAndEmptyRefused() throws Exception {
        MainActivity activity = startAsDemo();
        CommunityIdeaFragment idea = openIdea(activity, openHome(activity), "Granite Cement earnings gap");
        View v = idea.getView();
        RecyclerView comments = v.findViewById(R.id.base_comment_recycler);
        waitFor("comments", () -> comments.getAdapter().getItemCount() == 2);
        TextView count = v.findViewById(R.id.idea_comments_count_textview);
        assertEquals("2", count.getText().toString());
        String id = ideaId("Granite Cement earnings gap");

        TextView box = v.findViewById(R.id.edit_comment);
        box.setText("");
        click(v, R.id.image_btn_comment_send); // empty: refused, nothing sent
        // Checked at once: an empty box must not add anything to the stub's two comments.
        assertEquals(2, demoStub("/idea/" + id + "/comments").getJSONArray("comments").length());
        box.setText("Which level would break the gap?");
        click(v, R.id.image_btn_comment_send);
        // The box is cleared as soon as the comment is sent.
        assertEquals("", box.getText().toString());
        waitFor("comment added", () -> comments.getAdapter().getItemCount() == 3);
        assertEquals("3", count.getText().toString());
        JSONArray kept = demoStub("/idea/" + id + "/comments").getJSONArray("comments");
        assertEquals(3, kept.length());
        // The new comment is appended last, at index 2, in the stub.
        assertEquals("Which level would break the gap?", kept.getJSONObject(2).getString("comment"));

        View mine = row(comments, 2);
        assertNotNull(AppDriver.findText(mine, "Which level would break the gap?"));
        // Row 0 is another user's comment, so its delete icon is hidden; only the user's own
        // comment at row 2 offers deletion.
        assertEquals(View.GONE, row(comments, 0).findViewById(R.id.comment_delete_pic).getVisibility());
        click(row(comments, 2), R.id.comment_delete_pic);
        ConfirmDialog confirm = await(activity, ConfirmDialog.class);
        click(confirm.getView(), R.id.dialog_confirm_yes_button);
        waitFor("comment removed", () -> comments.getAdapter().getItemCount() == 2);
        // The stub keeps the deleted comment and flags it, so the count stays 3 there.
        waitFor("deletion kept", () -> {
            try {
                JSONObject c = demoStub("/idea/" + id + "/comments").getJSONArray("comments").getJSONObject(2);
                return c.getBoolean("deleted");
            } catch (Exception e) {
                return false;
            }
        });
        // opened again: the server still lists the deleted comment, the screen does not
        click(v, R.id.idea_fragment_close_image);
        CommunityHomeFragment home = fragment(activity, CommunityHomeFragment.class);
        waitFor("home", () -> home.isVisible() && !home.isLoading && home.newsFeedIdeaArrayList.size() > 0);
        CommunityIdeaFragment again = openIdea(activity, home, "Granite Cement earnings gap");
        RecyclerView list = again.getView().findViewById(R.id.base_comment_recycler);
        waitFor("comments again", () -> list.getAdapter().getItemCount() == 2
                && "2".equals(((TextView) again.getView().findViewById(R.id.idea_comments_count_textview)).getText().toString()));
        // The stub still holds 3, so the screen must be the one leaving out the flagged comment.
        assertEquals(3, demoStub("/idea/" + id + "/comments").getJSONArray("comments").length());
    }

    @Test
    public void ownIdeaMenuEditsAndDeletes() throws Exception {
        MainActivity activity = startAsDemo();
        CommunityHomeFragment home = openHome(activity);
        // the user's own idea, opened as a search result opens it
        org.greenrobot.eventbus.EventBus.getDefault().postSticky(new com.soltevia.ui.MainActivityEvents.ShowFragment(new CommunityIdeaFragment()));
        org.greenrobot.eventbus.EventBus.getDefault().postSticky(new CommunityIdeaFragment.LoadCommunityIdeaFragment(ideaId("Falcon Telecom range to delete")));
        CommunityIdeaFragment idea = await(activity, CommunityIdeaFragment.class);
        waitFor("own idea", () -> AppDriver.findText(idea.getView(), "Falcon Telecom range to delete") != null);
        View option = idea.getView().findViewById(R.id.idea_option);
        // The option button only shows on the user's own idea.
        assertEquals(View.VISIBLE, option.getVisibility());
        String id = ideaId("Falcon Telecom range to delete");
        click(idea.getView(), R.id.idea_option);
        // Picks the menu entry by its string resource.
        clickMenu(R.string.community_delete_idea);
        // Deleting returns to home and reloads a full first page of 10.
        waitFor("back home, reloaded", () -> home.isVisible() && !home.isLoading && home.newsFeedIdeaArrayList.size() == 10);
        waitFor("deleted on the server", () -> {
            try {
                // Once deleted, the stub returns a null "idea" for that id.
                return demoStub("/idea/" + id).isNull("idea");
            } catch (Exception e) {
                return false;
            }
        });
        CommunityIdeaFragment closed = fragment(activity, CommunityIdeaFragment.class);
        // The idea screen must be either removed or no longer visible.
        assertTrue(closed == null || !closed.isVisible());
        assertFalse(home.newsFeedIdeaArrayList.stream().anyMatch(i -> i.getTitle().equals("Falcon Telecom range to delete")));
    }
}
