/*
 * Checks the community home against the demo stub data, through helpers that start as the demo
 * user, open screens, bind rows and wait. It covers what the start loads (own profile and
 * categories), the Latest, Trending and Followings feeds with their paging and pull to refresh,
 * and search by user, tag and idea title. It also checks that removing a tag filter on the
 * Trending tab keeps the most-liked order. Many steps are asynchronous, so the tests poll fragment
 * state such as newsFeedIdeaArrayList, isLoading and isLastPage until it settles.
 */
package com.soltevia.ui.community;

import static com.soltevia.AppDriver.click;
import static com.soltevia.AppDriver.finish;
import static com.soltevia.AppDriver.waitFor;
import static com.soltevia.ui.community.CommunityScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.soltevia.AppDriver;
import com.soltevia.AppTestRunner;
import com.soltevia.R;
import com.soltevia.datasource.community.NewsFeedIdea;
import com.soltevia.ui.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

/** The start's community check, the feed and the search. */
@RunWith(AppTestRunner.class)
public class CommunityHomeFragmentTest {

    @After
    public void tearDown() throws Exception {
        finish();
    }

    @Test
    public void startLoadsOwnProfileAndCategories() {
        MainActivity activity = startAsDemo();
        // Four subcategories under "Analysis", "Technical" first, as the demo stub defines them.
        assertEquals(DEMO_NICK, activity.communityService.publisherCommunityProfile.getNickName());
        assertEquals(4, activity.communityService.categoriesMap.get("Analysis").size());
        assertEquals("Technical", activity.communityService.categoriesMap.get("Analysis").get(0).getName());
    }

    @Test
    public void feedTabsRefreshAndPaging() {
        MainActivity activity = startAsDemo();
        CommunityHomeFragment home = openHome(activity);
        // Latest: newest first, 10 a page, more to come
        assertEquals(10, home.newsFeedIdeaArrayList.size());
        assertFalse(home.isLastPage);
        // A non-null find means the newest idea's title is actually rendered, not just held in the
        // list.
        assertTrue(AppDriver.findText(home.getView(), home.newsFeedIdeaArrayList.get(0).getTitle()) != null);
        // Binding row 9, the last of the first ten, is what makes the fragment ask for page 2.
        row(home.recyclerView, 9);
        waitFor("page 2", () -> home.newsFeedIdeaArrayList.size() > 10 && !home.isLoading);
        assertTrue(home.isLastPage);
        // This stub idea does not appear anywhere on the Latest feed, not even after page 2.
        assertFalse(home.newsFeedIdeaArrayList.stream().anyMatch(i -> "Notes on Palm Finance Bank".equals(i.getTitle())));

        click(home.getView(), R.id.community_sort_by_trend);
        waitFor("trending", () -> home.newsFeedIdeaArrayList.size() == 10 && !home.isLoading);
        int first = Integer.parseInt(home.newsFeedIdeaArrayList.get(0).getLikes());
        // Each count is compared with the first idea's likes only, so this checks that the first
        // is the most liked.
        for (NewsFeedIdea i : home.newsFeedIdeaArrayList) assertTrue(Integer.parseInt(i.getLikes()) <= first);

        assertEquals(View.VISIBLE, home.followingsContainer.getVisibility());
        click(home.getView(), R.id.community_followings);
        // The Followings stream pages by 4, so a full first page leaves isLastPage false.
        waitFor("followed stream", () -> home.newsFeedIdeaArrayList.size() == 4 && !home.isLoading);
        assertFalse(home.isLastPage);
        row(home.recyclerView, 3); // stream pages hold 4
        waitFor("stream page 2", () -> home.newsFeedIdeaArrayList.size() == 5 && !home.isLoading);
        assertTrue(home.isLastPage);
        for (NewsFeedIdea i : home.newsFeedIdeaArrayList) assertEquals("dune_analyst", i.getNickName());

        // The list held 5 before; clearing it means a size of 4 can only come from the refresh
        // reloading page 1.
        home.newsFeedIdeaArrayList.clear();
        home.swipeRefresh.setRefreshing(true);
        home.onRefresh(); // the swipe gesture's listener
        waitFor("refreshed", () -> home.newsFeedIdeaArrayList.size() == 4 && !home.swipeRefresh.isRefreshing());
        // The Followings underline still showing means the refresh reloaded the Followings tab,
        // not Latest.
        assertEquals(View.VISIBLE, home.followingsUnderline.getVisibility());
    }

    @Test
    public void searchFiltersFeedByUserAndOpensIdeas() {
        MainActivity activity = startAsDemo();
        CommunityHomeFragment home = openHome(activity);
        EditText box = home.getView().findViewById(R.id.search_edit_text);
        RecyclerView results = home.getView().findViewById(R.id.search_list);
        box.setText("palm_charts");
        // Results arrive asynchronously, so this waits for the user's name to be rendered, not
        // just for a non-empty list.
        waitFor("search results", () -> results.getAdapter().getItemCount() > 0 && AppDriver.findText(results, "Omar Khalil") != null);
        ((View) AppDriver.findText(results, "Omar Khalil").getParent()).performClick();
        waitFor("palm_charts ideas", () -> !home.isLoading && home.newsFeedIdeaArrayList.size() > 0
                && home.newsFeedIdeaArrayList.stream().allMatch(i -> "palm_charts".equals(i.getNickName())));

        for (String tag : new String[] {"trend", "range"}) { // the stub holds 1 idea tagged trend, 2 tagged range
            int count = tag.equals("trend") ? 1 : 2;
            box.setText(tag);
            waitFor(tag + " result", () -> AppDriver.findText(results, tag) != null);
            ((View) AppDriver.findText(results, tag).getParent()).performClick();
            // The count is exact, so a trailing loading row or leftovers from the previous search
            // would fail this.
            waitFor(tag + " ideas", () -> home.newsFeedIdeaArrayList.size() == count);
            for (int i = 0; i < count; i++) // each an idea row, none the loading row
                assertTrue(AppDriver.findText(row(home.recyclerView, i), home.newsFeedIdeaArrayList.get(i).getTitle()) != null);
        }

        box.setText("Dune Mining weekly");
        waitFor("idea result", () -> AppDriver.findText(results, "Dune Mining weekly trend") != null);
        ((View) AppDriver.findText(results, "Dune Mining weekly trend").getParent()).performClick();
        CommunityIdeaFragment idea = await(activity, CommunityIdeaFragment.class);
        waitFor("idea shown", () -> AppDriver.findText(idea.getView(), "Higher lows on the weekly chart") != null);
    }

    @Test
    public void removingTagOnTrendingTabKeepsItsOrder() {
        MainActivity activity = startAsDemo();
        CommunityHomeFragment home = openHome(activity);
        CommunityIdeaFragment idea = openIdea(activity, home, "Dune Mining weekly trend");
        AppDriver.findText(idea.getView().findViewById(R.id.ideas_tags_tag_group), "trend").performClick();
        waitFor("tag filter", () -> home.isVisible() && home.tagContainer.getVisibility() == View.VISIBLE
                && home.newsFeedIdeaArrayList.size() > 0);
        click(home.getView(), R.id.community_sort_by_trend);
        // Only one idea carries the "trend" tag, so the trending list shrinks to 1.
        waitFor("trending tag", () -> home.newsFeedIdeaArrayList.size() == 1 && !home.isLoading);
        click(home.getView(), R.id.home_remove_tag);
        waitFor("unfiltered", () -> home.newsFeedIdeaArrayList.size() == 10 && !home.isLoading);
        // Each idea is compared with the one before, so the whole page must be in non-increasing
        // order of likes.
        for (int i = 1; i < 10; i++) // still most liked first, as the highlighted tab says
            assertTrue(Integer.parseInt(home.newsFeedIdeaArrayList.get(i).getLikes())
                    <= Integer.parseInt(home.newsFeedIdeaArrayList.get(i - 1).getLikes()));
    }
}
