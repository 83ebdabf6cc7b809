/*
 * Checks the round trip of publishing a chart as a community idea and opening it again. The test
 * opens a chart, adds an EMA, fills the publish form and picks two categories, then polls the
 * server's community search until an idea with its unique title appears and takes the idea id from
 * it. It then polls that idea's mobile-chart file until the saved chart elements arrive and
 * asserts they carry the EMA and the community chart id. Last, it opens the idea through event-bus
 * messages and checks that the community chart draws candles with the EMA as its first indicator.
 * `get` does the authenticated HTTP reads, and `clickRowOf` taps category rows.
 */
package com.soltevia.ui.charts;

import static com.soltevia.AppDriver.click;
import static com.soltevia.ui.charts.ChartScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import com.soltevia.AppDriver;
import com.soltevia.AppTestRunner;
import com.soltevia.R;
import com.soltevia.ui.MainActivity;
import com.soltevia.ui.MainActivityEvents;
import com.soltevia.ui.community.CommunityIdeaFragment;
import com.soltevia.ui.community.PublishCategoriesDialog;
import com.soltevia.ui.community.PublishChartFragment;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

@RunWith(AppTestRunner.class)
public class CommunityChartFragmentTest {

    /**
     * JUnit runs this after every test, passed or failed, so the driver's finish step is never
     * skipped.
     */
    @After
    public void finish() throws Exception {
        AppDriver.finish();
    }

    /**
     * Reads a URL as a UTF-8 string after appending fixed demo credentials, joined with "&" when
     * the URL already has a query and with "?" otherwise. For example, "…/search/en?query=x"
     * becomes "…&user_name=…". An error status makes getInputStream throw, and the polling callers
     * treat that as "not yet".
     */
    private static String get(String url) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url + (url.contains("?") ? "&" : "?") + "user_name=demo&password=demo1234").openConnection();
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toString("UTF-8");
        } finally {
            // The finally block disconnects even when the read throws.
            c.disconnect();
        }
    }

    /**
     * Climbs from a text view up through its parents to the first one with a click listener and
     * clicks that one, because the label itself is not the clickable row. A clickable ancestor
     * must exist, or the climb runs off the top of the view tree.
     */
    private static void clickRowOf(View text) {
        View row = text;
        while (!row.hasOnClickListeners()) row = (View) row.getParent();
        row.performClick();
        AppDriver.run(50);
    }

    @Test
    public void publishChartThenOpenItsIdeaChart() throws Exception {
        MainActivity activity = start("demo", true);
        ChartFragment chart = openChart(activity);
        addIndicator(activity, chart, "indicator_category_moving_averages", "EMA");
        click(chart.getView(), R.id.share);
        PublishChartFragment form = waitFragment(activity, PublishChartFragment.class);
        View v = form.getView();
        // The nanosecond suffix makes the title unique, so the exact-match search below finds only
        // this run's idea.
        String title = "Chart test " + System.nanoTime();
        ((EditText) v.findViewById(R.id.publish_chart_post_title)).setText(title);
        ((EditText) v.findViewById(R.id.idea_desc)).setText("An EMA on the index.");
        click(v, R.id.idea_post_categories_container);
        View d = waitFragment(activity, PublishCategoriesDialog.class).getView();
        // Choosing "Analysis" is what brings up "Technical", so the second click waits until that
        // text is present.
        clickRowOf(AppDriver.findText(d, "Analysis"));
        waitFor(() -> AppDriver.findText(d, "Technical") != null, "categories");
        clickRowOf(AppDriver.findText(d, "Technical"));
        click(d, R.id.publish_categories_done);
        click(v, R.id.publish_chart_post_btn);
        // The form leaving the screen is the sign that the publish was accepted.
        waitFor(() -> !form.isVisible(), "published");

        // what the stub kept: the chart's elements with the idea
        String[] found = new String[1];
        // The one-element array lets the lambda hand back the id, since a lambda cannot assign a
        // local variable. Any network or JSON failure counts as "not yet" and the poll tries
        // again.
        waitFor(() -> {
            try {
                JSONArray results = new JSONObject(get("https://www.markets.example/m/community/search/en?query=" + URLEncoder.encode(title, "UTF-8")))
                        .getJSONObject("response").getJSONArray("results");
                // Keeps the last result whose text equals the title exactly and takes its
                // "parameter" as the idea id.
                for (int i = 0; i < results.length(); i++)
                    if (results.getJSONObject(i).getString("text").equals(title)) found[0] = results.getJSONObject(i).getString("parameter");
            } catch (Exception e) {
                return false;
            }
            return found[0] != null;
        }, "idea kept");
        String id = found[0];
        String chartUrl = "https://www.markets.example/m/community/idea/" + id + "/mobile-chart";
        // The chart file can arrive after the idea itself, so this polls until the body mentions
        // chart_element.
        waitFor(() -> {
            try {
                return get(chartUrl).contains("chart_element");
            } catch (Exception e) {
                return false;
            }
        }, "chart file uploaded");
        JSONObject file = new JSONObject(get(chartUrl));
        // Accepts the elements either wrapped in a "response" object or at the top level of the
        // file.
        String elements = file.has("response") ? file.getJSONObject("response").getString("chart_element") : file.getString("chart_element");
        assertTrue(elements, elements.contains("\"EMA\"") && elements.contains("\"chart_id\":\"COMMUNITY_CHART_VIEW\""));

        // the idea's "open" shows that chart: the candles and the EMA
        EventBus.getDefault().postSticky(new MainActivityEvents.ShowFragment(new CommunityIdeaFragment()));
        // Sticky posts are held by EventBus and delivered to subscribers that register later. This
        // lets the idea fragment shown by the first post still receive the id from the second.
        EventBus.getDefault().postSticky(new CommunityIdeaFragment.LoadCommunityIdeaFragment(id));
        CommunityIdeaFragment idea = waitFragment(activity, CommunityIdeaFragment.class);
        View open = idea.getView().findViewById(R.id.open_the_idea);
        // The open button appears only once the idea has loaded, so the click waits for it.
        waitFor(() -> open.getVisibility() == View.VISIBLE, "open button");
        open.performClick();
        CommunityChartFragment community = waitFragment(activity, CommunityChartFragment.class);
        waitFor(() -> points(community.mChartView) > 0, "community chart candles");
        // The EMA added before publishing must come back as the first indicator of the reopened
        // chart.
        assertEquals("EMA", community.mChartView.chartConfiguration.getBaseIndicatorList().get(0).getBaseIndicatorConfiguration().getIndicatorKey());
    }
}
