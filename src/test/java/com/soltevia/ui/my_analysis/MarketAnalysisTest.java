/*
 * Checks the market analysis feature end to end on the running app: the mini view on the main
 * screen, the full list behind its expand button, the keyword and analyst filter, and the post
 * dialog. Each test starts the app through the chart-screen helpers, waits for the stub posts to
 * load, then drives taps and reads adapters, fragments and view-model state. The list count read
 * before filtering is the baseline that every later step compares against. The app is finished
 * after each test, so no state carries over between tests.
 */
package com.soltevia.ui.my_analysis;

import static com.soltevia.AppDriver.click;
import static com.soltevia.ui.charts.ChartScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.soltevia.AppDriver;
import com.soltevia.AppTestRunner;
import com.soltevia.R;
import com.soltevia.datasource.my_analysis.AnalysisData;
import com.soltevia.ui.MainActivity;
import com.soltevia.ui.charts.ChartScreens;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

@RunWith(AppTestRunner.class)
public class MarketAnalysisTest {

    @After
    public void finish() throws Exception {
        AppDriver.finish();
    }

    /**
     * Finds the mini view in the activity's window and waits until its list has rows, so callers
     * can read item 0 without racing the first load.
     */
    private static MarketAnalysisCenterView miniView(MainActivity activity) {
        MarketAnalysisCenterView view = AppDriver.first(activity.getWindow().getDecorView(), MarketAnalysisCenterView.class);
        ListView list = view.findViewById(R.id.layout_analysis_list_view);
        waitFor(() -> list.getAdapter().getCount() > 0, "analysis rows");
        return view;
    }

    @Test
    public void miniViewListsPostsAndAsksVisitorsToRegister() {
        MainActivity activity = start(null, false);
        MarketAnalysisCenterView view = miniView(activity);
        ListView list = view.findViewById(R.id.layout_analysis_list_view);
        AnalysisData first = (AnalysisData) list.getAdapter().getItem(0);
        assertTrue(first.getTitle().length() > 0 && first.getArabicName().length() > 0);
        // Started with no user, the mask that covers the list for visitors without a subscription
        // is expected to be showing.
        assertEquals(View.VISIBLE, view.findViewById(R.id.view_no_sub_mask).getVisibility());
        // a visitor's expand offers registration instead of the list
        click(view, R.id.expand_view);
        // Lets the expand tap run for 300 units of app time before the fragments are checked,
        // since the full list must not appear at any point.
        AppDriver.run(300);
        assertNull(fragment(activity, MarketAnalysisFragment.class));
        assertTrue(fragment(activity, com.soltevia.ui.freemium.RegistrationDialog.class) != null);
    }

    @Test
    public void miniViewFromALayoutListsPosts() {
        // Built straight from an empty attribute set, the way layout inflation builds it, to show
        // this constructor also starts loading rows on its own.
        MarketAnalysisCenterView view = new MarketAnalysisCenterView(start(null, false), Robolectric.buildAttributeSet().build());
        ListView list = view.findViewById(R.id.layout_analysis_list_view);
        waitFor(() -> list.getAdapter().getCount() > 0, "analysis rows");
    }

    @Test
    public void analysisListWithFilter() {
        MainActivity activity = start("demo", true);
        MarketAnalysisCenterView view = miniView(activity);
        click(view, R.id.expand_view);
        MarketAnalysisFragment fragment = waitFragment(activity, MarketAnalysisFragment.class);
        ListView list = fragment.getView().findViewById(R.id.analysis_list_view);
        // More than one row is needed so that the keyword filter can drop some rows and still
        // leave a count to compare with.
        waitFor(() -> list.getAdapter().getCount() > 1, "analysis list");
        int all = list.getAdapter().getCount();

        click(fragment.getView(), R.id.add_new_filter_analysis_image_view);
        AnalysisFilterDialog filter = waitFragment(activity, AnalysisFilterDialog.class);
        ((EditText) filter.getView().findViewById(R.id.dialog_filter_analysis_key_search_edit_text)).setText("Desert");
        click(filter.getView(), R.id.dialog_filter_analysis_save_button);
        // Both bounds matter: a nonzero count shows the keyword matched something, and a count
        // below the baseline shows the filter really dropped rows.
        waitFor(() -> list.getAdapter().getCount() > 0 && list.getAdapter().getCount() < all, "filtered list");
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            assertTrue(((AnalysisData) list.getAdapter().getItem(i)).getTitle().toString().contains("Desert"));
        // Once a filter is saved, the bar that shows it and lets it be edited or deleted becomes
        // visible.
        assertEquals(View.VISIBLE, fragment.getView().findViewById(R.id.new_filter_analysis_added_layout).getVisibility());

        // edit the filter, which has no analyst: pick one, then clear the field again
        for (boolean pick : new boolean[]{true, false}) {
            click(fragment.getView(), R.id.add_new_filter_analysis_image_view);
            View edit = waitFragment(activity, AnalysisFilterDialog.class).getView();
            // Reopening the dialog while a filter exists labels the save button as an edit, not a
            // new filter.
            assertEquals(activity.getString(R.string.edit_filter), ((TextView) edit.findViewById(R.id.dialog_filter_analysis_save_button)).getText().toString());
            AutoCompleteTextView analyst = edit.findViewById(R.id.dialog_filter_analysis_profile_auto);
            if (pick) {
                // Suggestions arrive asynchronously; choosing one before the adapter has rows
                // would pick nothing.
                waitFor(() -> analyst.getAdapter().getCount() > 0, "analysts");
                analyst.setText("Lina Haddad");
                // Calling the item-click listener with position 0 and null views stands in for a
                // tap on the first suggestion, so the listener must work from the position alone.
                analyst.getOnItemClickListener().onItemClick(null, null, 0, 0);
            } else analyst.setText("");
            click(edit, R.id.dialog_filter_analysis_save_button);
            TextView bar = (TextView) ((ViewGroup) fragment.getView().findViewById(R.id.added_filter_analysis_container)).getChildAt(0);
            // Comparing against the loop flag checks both ways: the name is in the bar after
            // picking and gone after clearing.
            assertEquals(pick, bar.getText().toString().contains("Lina Haddad"));
        }

        click(fragment.getView(), R.id.delete_the_filter_analysis);
        // Deleting the filter must bring back exactly the unfiltered count read before filtering.
        waitFor(() -> list.getAdapter().getCount() == all, "filter removed");
    }

    @Test
    public void openAnalysisPost() {
        MainActivity activity = start(null, false);
        MarketAnalysisCenterView view = miniView(activity);
        ListView list = view.findViewById(R.id.layout_analysis_list_view);
        AnalysisData first = (AnalysisData) list.getAdapter().getItem(0);
        // Inflates a fresh row for position 0 rather than the one on screen, so the tap goes
        // through the adapter's own button wiring.
        View row = list.getAdapter().getView(0, null, list);
        row.findViewById(R.id.view_market_analysis_row_details_button).performClick();
        AnalysisDialog dialog = waitFragment(activity, AnalysisDialog.class);
        WebView page = dialog.getView().findViewById(R.id.dialog_analysis_description_label);
        waitFor(() -> shadowOf(page).getLastLoadDataWithBaseURL() != null, "post page");
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains(first.getTitle().toString()));
        // The page's base URL carries the post's id, so the dialog is tied to the tapped row and
        // not just to some post.
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().baseUrl.contains("/post/" + first.getId()));
    }

    @Test
    public void deletedFilterStaysDeletedAfterBackground() {
        MainActivity activity = start("demo", true);
        click(miniView(activity), R.id.expand_view);
        MarketAnalysisFragment fragment = waitFragment(activity, MarketAnalysisFragment.class);
        ListView list = fragment.getView().findViewById(R.id.analysis_list_view);
        waitFor(() -> list.getAdapter().getCount() > 1, "analysis list");
        int all = list.getAdapter().getCount();
        click(fragment.getView(), R.id.add_new_filter_analysis_image_view);
        AnalysisFilterDialog filter = waitFragment(activity, AnalysisFilterDialog.class);
        ((EditText) filter.getView().findViewById(R.id.dialog_filter_analysis_key_search_edit_text)).setText("Desert");
        click(filter.getView(), R.id.dialog_filter_analysis_save_button);
        waitFor(() -> list.getAdapter().getCount() < all, "filtered list");
        click(fragment.getView(), R.id.delete_the_filter_analysis);
        waitFor(() -> list.getAdapter().getCount() == all, "filter removed");

        // back from the background: the unfiltered list again, with no filter bar
        AppDriver.running().pause().stop();
        AppDriver.run(1000);
        AppDriver.running().start().resume();
        waitFor(() -> list.getAdapter().getCount() == all, "list after restart");
        // The deleted filter must not come back after the restart: the bar stays gone and the list
        // stays complete.
        assertEquals(View.GONE, fragment.getView().findViewById(R.id.new_filter_analysis_added_layout).getVisibility());
    }

    @Test
    public void editedFilterKeepsItsPickedDate() {
        MainActivity activity = start("demo", true);
        click(miniView(activity), R.id.expand_view);
        MarketAnalysisFragment fragment = waitFragment(activity, MarketAnalysisFragment.class);
        click(fragment.getView(), R.id.add_new_filter_analysis_image_view);
        View dialog = waitFragment(activity, AnalysisFilterDialog.class).getView();
        click(dialog, R.id.dialog_filter_from_date);
        // The from-date tap opens a platform date picker, which is the latest dialog shown.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The month argument of updateDate is zero-based, so 0 is January, which shows up as 01 in
        // the expected string below.
        picker.updateDate(2026, 0, 5);
        // Sends the positive button straight to the picker, as if OK had been pressed, so its date
        // reaches the filter dialog.
        picker.onClick(picker, DialogInterface.BUTTON_POSITIVE);
        click(dialog, R.id.dialog_filter_analysis_save_button);
        // Waiting for the dialog to close makes sure the next tap opens a new dialog on the saved
        // filter.
        waitFor(() -> fragment(activity, AnalysisFilterDialog.class) == null, "dialog closed");

        // edit the filter and save it without touching the dates
        click(fragment.getView(), R.id.add_new_filter_analysis_image_view);
        click(waitFragment(activity, AnalysisFilterDialog.class).getView(), R.id.dialog_filter_analysis_save_button);
        // Reads the view model's filter directly: saving the edit without touching the dates must
        // keep the picked from-date in year-month-day form.
        assertEquals("2026-01-05", fragment.marketAnalysisViewModel.analysisFilter.getFromDate());
    }
}
