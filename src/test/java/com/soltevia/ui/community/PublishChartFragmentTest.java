/*
 * Exercises publishing an idea from the chart's share action. The demo user fills the form, picks
 * categories in a dialog that stops at three, publishes, and then finds the idea in the stub and
 * opens it from the feed. A visitor who taps share gets the registration dialog instead. The demo
 * user also edits one of their own ideas, opened directly through EventBus. Results are checked on
 * screen and in the stub's JSON through ideaId and demoStub. openChart and clickRow are the test's
 * own helpers for reaching the chart and for tapping list rows.
 */
package com.soltevia.ui.community;

import static com.soltevia.AppDriver.click;
import static com.soltevia.AppDriver.finish;
import static com.soltevia.AppDriver.waitFor;
import static com.soltevia.ui.community.CommunityScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.soltevia.AppDriver;
import com.soltevia.AppTestRunner;
import com.soltevia.R;
import com.soltevia.ui.MainActivity;
import com.soltevia.ui.MainActivityEvents;
import com.soltevia.ui.charts.ChartFragment;
import com.soltevia.ui.charts.CommunityChartFragment;
import com.soltevia.ui.freemium.RegistrationDialog;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

/** Publish an idea from the chart, its categories, "open the idea", edit an idea. */
@RunWith(AppTestRunner.class)
public class PublishChartFragmentTest {

    @After
    public void tearDown() throws Exception {
        finish();
    }

    @Test
    public void publishFromChartWithCategoriesThenOpenItsChart() throws Exception {
        // startAsDemo also waits for the demo profile, which the publish path here relies on.
        MainActivity activity = startAsDemo();
        ChartFragment chart = openChart(activity);
        click(chart.getView(), R.id.share);
        PublishChartFragment form = await(activity, PublishChartFragment.class);
        View v = form.getView();

        // the form's checks, in order: title, description, categories
        click(v, R.id.publish_chart_post_btn);
        // With every field empty, the first tap fails on the title. Each field filled in moves the
        // next failure along, so the three toasts show the order: title, description, categories.
        assertEquals(activity.getString(R.string.please_fill_idea_title), ShadowToast.getTextOfLatestToast());
        ((EditText) v.findViewById(R.id.publish_chart_post_title)).setText("Published from the chart");
        click(v, R.id.publish_chart_post_btn);
        assertEquals(activity.getString(R.string.please_fill_idea_desc), ShadowToast.getTextOfLatestToast());
        ((EditText) v.findViewById(R.id.idea_desc)).setText("A chart sent by the test.");
        click(v, R.id.publish_chart_post_btn);
        assertEquals(activity.getString(R.string.please_fill_idea_categories), ShadowToast.getTextOfLatestToast());

        // categories: at most three
        click(v, R.id.idea_post_categories_container);
        PublishCategoriesDialog dialog = await(activity, PublishCategoriesDialog.class);
        View d = dialog.getView();
        // Each group is expanded by clicking the parent of its label. The 50 ms run lets its
        // categories show before they are searched.
        for (String group : new String[]{"Analysis", "Horizon"}) {
            ((View) AppDriver.findText(d, group).getParent()).performClick();
            AppDriver.run(50);
        }
        // Four categories are tapped. The fourth, Intraday, is refused with a toast, so
        // selectedIdeas ends with the first three.
        for (String category : new String[]{"Technical", "Indicators", "Swing", "Intraday"}) {
            waitFor(category, () -> AppDriver.findText(d, category) != null);
            clickRow(AppDriver.findText(d, category));
        }
        assertEquals(activity.getString(R.string.you_can_add_more_tags), ShadowToast.getTextOfLatestToast());
        assertEquals(3, activity.communityService.selectedIdeas.size());
        click(d, R.id.publish_categories_done);
        // Done closes the dialog and shows the chosen categories as chips in the form's flexbox.
        waitFor("categories shown", () -> AppDriver.findText(v.findViewById(R.id.flexboxlayout), "Swing") != null);

        click(v, R.id.publish_chart_post_btn);
        // Saving happens in the background, so the stub search is polled. ideaId throws
        // AssertionError until the title is found, and that and any request exception count as
        // "not yet".
        waitFor("form closed", () -> !form.isVisible());
        waitFor("idea kept", () -> {
            try {
                ideaId("Published from the chart");
                return true;
            } catch (Exception | AssertionError e) {
                return false;
            }
        });
        JSONObject idea = demoStub("/idea/" + ideaId("Published from the chart")).getJSONObject("idea");
        assertEquals(DEMO_NICK, idea.getString("nick_name"));
        assertEquals("A chart sent by the test.", idea.getString("description"));
        // The stored categories keep the order they were tapped in, and the refused fourth one is
        // absent.
        assertEquals("[\"Technical\",\"Indicators\",\"Swing\"]", idea.getJSONArray("categories").toString());
        assertEquals("public", idea.getString("access_type"));
        // The thumbnail path pointing under /files/ shows that the chart screenshot was uploaded
        // with the idea.
        assertTrue(idea.getString("thumbnail").contains("/files/")); // the screenshot sent
        assertFalse(idea.getString("mobile_chart_file").isEmpty());

        // the new idea leads the feed; "open the idea" shows its chart
        CommunityHomeFragment home = openHome(activity);
        // openHome waits for the feed, and openIdea scrolls to the row with this title and waits
        // for its details.
        CommunityIdeaFragment details = openIdea(activity, home, "Published from the chart");
        View open = details.getView().findViewById(R.id.open_the_idea);
        // The "open the idea" button appears only once the details have loaded. Its tap must bring
        // up the community chart screen.
        waitFor("open button", () -> open.getVisibility() == View.VISIBLE);
        click(details.getView(), R.id.open_the_idea);
        await(activity, CommunityChartFragment.class);
    }

    @Test
    public void visitorIsSentToRegistrationInsteadOfPublishing() {
        // With null credentials the app starts as a visitor, and the null own profile below
        // confirms that.
        MainActivity activity = start(null, null);
        assertNull(activity.communityService.publisherCommunityProfile);
        ChartFragment chart = openChart(activity);
        click(chart.getView(), R.id.share);
        await(activity, RegistrationDialog.class);
        // The registration dialog takes the place of the publish form, which is never added.
        assertNull(fragment(activity, PublishChartFragment.class));
    }

    /**
     * Waits until the market watch list has rows before tapping the left bar's chart button. After
     * the chart is on screen, the app runs one more second before the caller uses it.
     */
    private static ChartFragment openChart(MainActivity activity) {
        waitFor("watch list", () -> !activity.bottomNavigationBar.watchListService.getViewWatchList("MarketWatchFragment").getTradeObjectsList().isEmpty());
        click(activity.getWindow().getDecorView(), R.id.layout_left_navigation_bar_show_chart_button);
        ChartFragment chart = await(activity, ChartFragment.class);
        AppDriver.run(1000);
        return chart;
    }

    /**
     * Walks up from a label to the first ancestor with a click listener, clicks it, and lets the
     * app run 50 ms.
     */
    private static void clickRow(View text) {
        View row = text;
        while (!row.hasOnClickListeners()) row = (View) row.getParent();
        row.performClick();
        AppDriver.run(50);
    }

    @Test
    public void editOwnIdea() throws Exception {
        MainActivity activity = startAsDemo();
        openHome(activity);
        // The stub's id for the demo user's idea is found by searching its title.
        String id = ideaId("Granite Cement after the gap");
        // Two sticky events open the idea details directly for that id, without scrolling the
        // feed. Because they are sticky, a subscriber that registers later still receives them.
        EventBus.getDefault().postSticky(new MainActivityEvents.ShowFragment(new CommunityIdeaFragment()));
        EventBus.getDefault().postSticky(new CommunityIdeaFragment.LoadCommunityIdeaFragment(id));
        CommunityIdeaFragment idea = await(activity, CommunityIdeaFragment.class);
        waitFor("own idea", () -> AppDriver.findText(idea.getView(), "Granite Cement after the gap") != null);
        click(idea.getView(), R.id.idea_option);
        clickMenu(R.string.edit_idea);

        PublishChartFragment form = await(activity, PublishChartFragment.class);
        View v = form.getView();
        EditText title = v.findViewById(R.id.publish_chart_post_title);
        waitFor("filled in", () -> "Granite Cement after the gap".equals(title.getText().toString()));
        // In edit mode the button reads edit_idea, and the access choice is hidden.
        assertEquals(activity.getString(R.string.edit_idea), ((Button) v.findViewById(R.id.publish_chart_post_btn)).getText().toString());
        assertEquals(View.GONE, v.findViewById(R.id.idea_access_state).getVisibility());
        // The idea's existing category shows as a chip before anything is changed.
        assertTrue(AppDriver.findText(v.findViewById(R.id.flexboxlayout), "Fundamental") != null);
        v.findViewById(R.id.tags_flex_box_edit_text).requestFocus(); // the tags field filters as it gains focus
        title.setText("Granite Cement after the gap, edited");
        click(v, R.id.publish_chart_post_btn);
        // After saving, the form gives way to the details screen again, which must show the new
        // title.
        waitFor("details refreshed", () -> idea.isVisible() && AppDriver.findText(idea.getView(), "Granite Cement after the gap, edited") != null);
        JSONObject kept = demoStub("/idea/" + id).getJSONObject("idea");
        assertEquals("Granite Cement after the gap, edited", kept.getString("title"));
        // Only the title was changed, so the category, the tag and the description the stub
        // already had stay as they were.
        assertEquals("[\"Fundamental\"]", kept.getJSONArray("categories").toString());
        assertEquals("[\"earnings\"]", kept.getJSONArray("tags").toString());
        assertNotEquals("", kept.getString("description"));
    }
}
