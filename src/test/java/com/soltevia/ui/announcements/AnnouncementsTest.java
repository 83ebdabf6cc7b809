/*
 * Checks the announcements screens under Robolectric: the company and market mini views, the full
 * screens they expand to, the filter dialog and the details dialog. items waits for a list's
 * adapter to fill and copies out its AnnouncementData. filter opens the filter dialog, types a
 * keyword, saves it and waits for the filter bar. Each test compares a mini view's list with its
 * full screen, then narrows the full list with a filter.
 */
package com.soltevia.ui.announcements;

import static com.soltevia.AppDriver.await;
import static com.soltevia.AppDriver.awaitGone;
import static com.soltevia.AppDriver.click;
import static com.soltevia.AppDriver.text;
import static com.soltevia.AppDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.soltevia.AppDriver;
import com.soltevia.AppTestRunner;
import com.soltevia.R;
import com.soltevia.datasource.announcement.AnnouncementData;
import com.soltevia.ui.MainActivity;
import com.soltevia.ui.company_details.CompanyScreens;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The qualifiers resolve resources for a 360dp by 640dp xhdpi screen in every test of this class.
 */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AnnouncementsTest {

    /**
     * JUnit runs this after each test, the failed ones included.
     */
    @After
    public void finish() throws Exception {
        AppDriver.finish();
    }

    private static List<AnnouncementData> items(View root, int listId) {
        ListView list = root.findViewById(listId);
        // Returns only once the list has a non-empty adapter, so a list that stays empty fails by
        // timing out.
        waitFor("announcements", () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        List<AnnouncementData> items = new ArrayList<>();
        ListAdapter a = list.getAdapter();
        for (int i = 0; i < a.getCount(); i++) items.add((AnnouncementData) a.getItem(i));
        return items;
    }

    /** Saves the filter dialog with the keyword (dates as the dialog proposes them). */
    private static void filter(MainActivity a, View screen, String keyword) {
        click(screen, R.id.add_new_filter_announcements_text_view);
        AnnouncementFilterDialog dialog = await(a, AnnouncementFilterDialog.class);
        ((EditText) dialog.getView().findViewById(R.id.dialog_filter_announcement_key_search_edit_text)).setText(keyword);
        click(dialog.getView(), R.id.dialog_filter_announcement_save_button);
        // isShown is true only when the bar and all its ancestors are visible, which happens once
        // the filter has been applied.
        waitFor("filter bar", () -> screen.findViewById(R.id.new_filter_announcement_added_layout).isShown());
    }

    /** The company's latest announcements, the full list, a keyword search, and the details dialog. */
    @Test
    public void companyAnnouncementsFilterAndDetails() {
        MainActivity a = CompanyScreens.start(true);
        CompanyScreens.pickCompany(a, "2001");
        CompanyAnnouncement mini = CompanyScreens.miniView(a, CompanyAnnouncement.class);
        List<AnnouncementData> latest = items(mini, R.id.layout_announcements_list_view);
        for (AnnouncementData d : latest) assertEquals("2001.TAD", d.getCompanySymbol());
        // Newest first: each news id compares greater than the next one.
        for (int i = 1; i < latest.size(); i++) assertTrue(latest.get(i - 1).getNewsId().compareTo(latest.get(i).getNewsId()) > 0);

        click(mini, R.id.expand_company_announcements);
        View screen = await(a, CompanyAnnouncementFragment.class).getView();
        // The full screen starts with as many items as the mini view showed.
        assertEquals(latest.size(), items(screen, R.id.announcements_list_view).size());

        filter(a, screen, "annual results");
        // The keyword narrows this company's list to exactly one announcement.
        waitFor("search result", () -> ((ListView) screen.findViewById(R.id.announcements_list_view)).getCount() == 1);
        AnnouncementData found = items(screen, R.id.announcements_list_view).get(0);
        assertEquals("Desert Petroleum announces its annual results", found.getTitle());

        ListView list = screen.findViewById(R.id.announcements_list_view);
        // A detached row built by the adapter; its details button opens the dialog for item 0.
        View row = list.getAdapter().getView(0, null, list);
        click(row, R.id.view_company_announcements_details_button);
        AnnouncementDialog dialog = await(a, AnnouncementDialog.class);
        assertEquals(found.getTitle(), text(dialog.getView(), R.id.dialog_announcement_title_label));
        WebView body = dialog.getView().findViewById(R.id.dialog_announcement_description_label);
        // The body is loaded with loadDataWithBaseURL, which the shadow records, so the wait
        // checks the most recent data for the text.
        waitFor("details text", () -> shadowOf(body).getLastLoadDataWithBaseURL() != null
                && shadowOf(body).getLastLoadDataWithBaseURL().data.contains("The board approved the annual financial statements"));
        dialog.dismiss();

        // Removing the filter must bring back the full count shown before.
        click(screen, R.id.delete_the_filter_announcement);
        waitFor("unfiltered", () -> list.getCount() == latest.size());
    }

    /** The market's latest announcements; the full screen's keyword search over the market, then for one company. */
    @Test
    public void marketAnnouncementsAndSearch() throws Exception {
        MainActivity a = CompanyScreens.start(true);
        MarketAnnouncementView mini = CompanyScreens.miniView(a, MarketAnnouncementView.class);
        List<AnnouncementData> latest = items(mini, R.id.layout_announcements_list_view);
        // More than three distinct companies show that the market view isn't limited to one
        // company.
        assertTrue(latest.stream().map(AnnouncementData::getCompanySymbol).distinct().count() > 3);

        click(mini, R.id.expand_view);
        View screen = await(a, MarketAnnouncementFragment.class).getView();
        assertEquals(latest.size(), items(screen, R.id.announcements_list_view).size());

        filter(a, screen, "cash dividend");
        // Passes only with a non-empty list in which every title contains the keyword.
        waitFor("search result", () -> {
            ListView list = screen.findViewById(R.id.announcements_list_view);
            if (list.getCount() == 0) return false;
            for (int i = 0; i < list.getCount(); i++) if (!((AnnouncementData) list.getItemAtPosition(i)).getTitle().contains("cash dividend")) return false;
            return true;
        });

        // the same search for one company picked from the dialog's suggestions
        click(screen, R.id.add_new_filter_announcements_text_view);
        View d = await(a, AnnouncementFilterDialog.class).getView();
        // A filter is active, so the reopened dialog's save button reads edit_filter.
        assertEquals(a.getString(R.string.edit_filter), text(d, R.id.dialog_filter_announcement_save_button)); // the keyword-only filter refilled the dialog
        AutoCompleteTextView symbol = d.findViewById(R.id.dialog_filter_announcement_symbol_auto);
        // Picks company 2002 from the suggestions; together with the kept keyword, exactly one
        // announcement should match.
        CompanyScreens.suggest(symbol, "2002");
        click(d, R.id.dialog_filter_announcement_save_button);
        waitFor("company search result", () -> {
            ListView list = screen.findViewById(R.id.announcements_list_view);
            return list.getCount() == 1 && ((AnnouncementData) list.getItemAtPosition(0)).getTitle().equals("Coastal Refining announces a cash dividend");
        });
    }

    /** A saved filter reopened and saved again without touching its dates keeps them. */
    @Test
    public void editedFilterKeepsItsDates() {
        MainActivity a = CompanyScreens.start(true);
        CompanyScreens.pickCompany(a, "2001");
        CompanyAnnouncement mini = CompanyScreens.miniView(a, CompanyAnnouncement.class);
        items(mini, R.id.layout_announcements_list_view);
        click(mini, R.id.expand_company_announcements);
        View screen = await(a, CompanyAnnouncementFragment.class).getView();
        click(screen, R.id.add_new_filter_announcements_text_view);
        AnnouncementFilterDialog dialog = await(a, AnnouncementFilterDialog.class);
        click(dialog.getView(), R.id.dialog_filter_from_date);
        // The date picker opened by the click is the latest dialog.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months start at 0, so (2020, 0, 15) is shown as "2020-01-15".
        picker.updateDate(2020, 0, 15);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("from date", () -> text(dialog.getView(), R.id.dialog_filter_from_date).equals("2020-01-15"));
        click(dialog.getView(), R.id.dialog_filter_announcement_save_button);
        awaitGone(a, AnnouncementFilterDialog.class);
        ViewGroup bar = screen.findViewById(R.id.added_filter_announcement_container);
        // The first child of the filter bar describes the saved filter, including its from date.
        waitFor("filter bar", () -> ((TextView) bar.getChildAt(0)).getText().toString().contains("2020-01-15"));

        click(screen, R.id.add_new_filter_announcements_text_view);
        View again = await(a, AnnouncementFilterDialog.class).getView();
        // Reopening refills the dialog with the saved date rather than a new default.
        assertEquals("2020-01-15", text(again, R.id.dialog_filter_from_date));
        click(again, R.id.dialog_filter_announcement_save_button);
        awaitGone(a, AnnouncementFilterDialog.class);
        // Saving again without touching the dates keeps "2020-01-15" in the bar.
        waitFor("edited filter bar", () -> ((TextView) bar.getChildAt(0)).getText().toString().contains("2020-01-15"));
    }
}
