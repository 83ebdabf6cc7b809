/*
 * Covers the notification centre: the strip mini view, the full screen opened from the drawer, its
 * filter by category, keyword and dates, filter state across activity recreation, a search refused
 * after the subscription ends, and a free user's empty screen. Tests start the app through the
 * company-screen helpers, wait on the stub's notifications, then read list items as Notification
 * objects. After a recreation the old views belong to the destroyed activity, so each test looks
 * its fragment up again on the new activity before checking anything.
 */
package com.soltevia.ui.notification_center;

import static com.soltevia.AppDriver.await;
import static com.soltevia.AppDriver.click;
import static com.soltevia.AppDriver.fragment;
import static com.soltevia.AppDriver.waitFor;
import static com.soltevia.ui.company_details.CompanyScreens.choose;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;
import com.soltevia.AppDriver;
import com.soltevia.AppTestRunner;
import com.soltevia.R;
import com.soltevia.datasource.notification.Notification;
import com.soltevia.datasource.notification.NotificationCategory;
import com.soltevia.stub.StubServer;
import com.soltevia.ui.MainActivity;
import com.soltevia.ui.company_details.CompanyScreens;
import com.soltevia.ui.freemium.SubscriptionDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

@RunWith(AppTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class NotificationCenterTest {

    @After
    public void finish() throws Exception {
        AppDriver.finish();
    }

    /**
     * Casts the list item at the position, which for these lists is a Notification.
     */
    private static Notification item(ListView list, int i) {
        return (Notification) list.getItemAtPosition(i);
    }

    /**
     * Opens the drawer, fires its notification item the way a tap would, and returns the screen's
     * view once its fragment is found.
     */
    private static View openFromDrawer(MainActivity a) {
        click(a.getWindow().getDecorView(), R.id.nav_drawer);
        NavigationView drawer = a.findViewById(R.id.nav_view);
        drawer.getMenu().performIdentifierAction(R.id.nav_notification, 0);
        return await(a, NotificationCenterFragment.class).getView();
    }

    /** The strip's notifications (newest first); a row's details show the message, and it then reads as read. */
    @Test
    public void miniViewAndDetails() {
        // a returning user who has put the notification centre on the market strip
        MainActivity a = CompanyScreens.start(true, "ViewsSettingsListItem", "[{\"tag\":\"notifications_thumbnail\",\"id\":\"n1\"}]",
                "current_workspace", "Mine");
        NotificationCenterView mini = CompanyScreens.miniView(a, NotificationCenterView.class);
        ListView list = mini.findViewById(R.id.layout_notifications_list_view);
        waitFor("notifications", () -> list.getCount() >= 6);
        // Asserts no row is dated before the row under it, so ties are allowed but the order is
        // newest first.
        for (int i = 1; i < list.getCount(); i++) assertFalse(item(list, i - 1).getDate().compareTo(item(list, i).getDate()) < 0);
        int unread = -1;
        // Takes the first unread row, and relies on the stub having one: if none exists, the index
        // stays -1.
        for (int i = 0; i < list.getCount() && unread < 0; i++) if (!item(list, i).isRead()) unread = i;
        Notification note = item(list, unread);

        click(list.getAdapter().getView(unread, null, list), R.id.view_notification_row_details_button);
        NotificationMessageDialog dialog = await(a, NotificationMessageDialog.class);
        WebView body = dialog.getView().findViewById(R.id.notification_dialog_description_label);
        waitFor("message", () -> shadowOf(body).getLastLoadDataWithBaseURL() != null
                && shadowOf(body).getLastLoadDataWithBaseURL().data.contains(note.getTitle().replace("&", "&amp;")));
        click(dialog.getView(), R.id.notification_dialog_close_button);
        waitFor("read after details", () -> {
            // The note is found again by id, since its position can change once it is marked read;
            // a missing id gives false so the wait goes on.
            for (int i = 0; i < list.getCount(); i++) if (item(list, i).getId().equals(note.getId())) return item(list, i).isRead();
            return false;
        });
    }

    /** The drawer's notification centre lists every notification; the filter (category, dates) narrows it. */
    @Test
    public void fullScreenWithFilter() {
        MainActivity a = CompanyScreens.start(true);
        View screen = openFromDrawer(a);
        ListView list = screen.findViewById(R.id.notification_center_list_view);
        waitFor("notifications", () -> list.getCount() >= 6);

        click(screen, R.id.add_new_filter_notifications_text_view);
        NotificationFilterDialog dialog = await(a, NotificationFilterDialog.class);
        // The category combo is picked by the enum's ordinal, so its entries must follow the order
        // of NotificationCategory.
        choose(a, dialog.getView(), R.id.notification_dialog_filter_category, NotificationCategory.STRATEGY.ordinal());
        ((EditText) dialog.getView().findViewById(R.id.dialog_filter_notification_key_search_edit_text)).setText("sector rotation");
        click(dialog.getView(), R.id.dialog_filter_notification_save_button);
        // Category and keyword together must leave exactly the one strategy notification the stub
        // holds with that title.
        waitFor("filtered", () -> list.getCount() == 1);
        assertEquals("Weekly strategy: sector rotation", item(list, 0).getTitle());
        assertEquals(NotificationCategory.STRATEGY, item(list, 0).getNotificationCategory());

        // reopened, the dialog edits the saved filter
        click(screen, R.id.add_new_filter_notifications_text_view);
        View edit = await(a, NotificationFilterDialog.class).getView();
        // Reopened, the dialog shows the saved keyword and labels its button as an edit.
        assertEquals("sector rotation", ((EditText) edit.findViewById(R.id.dialog_filter_notification_key_search_edit_text)).getText().toString());
        assertEquals(a.getString(R.string.edit_filter), ((TextView) edit.findViewById(R.id.dialog_filter_notification_save_button)).getText().toString());
        // Closed without saving, so the filter stays as it was for the delete below.
        click(edit, R.id.filter_notification_dialog_close);

        click(screen, R.id.delete_the_filter_notification);
        waitFor("unfiltered", () -> list.getCount() >= 6);
    }

    /** Turned with a filter on, the screen still shows the filter bar to edit or delete it. */
    @Test
    public void filterBarOutlivesRotation() {
        MainActivity a = CompanyScreens.start(true);
        View screen = openFromDrawer(a);
        waitFor("notifications", () -> ((ListView) screen.findViewById(R.id.notification_center_list_view)).getCount() >= 6);
        click(screen, R.id.add_new_filter_notifications_text_view);
        View dialog = await(a, NotificationFilterDialog.class).getView();
        ((EditText) dialog.findViewById(R.id.dialog_filter_notification_key_search_edit_text)).setText("sector rotation");
        click(dialog, R.id.dialog_filter_notification_save_button);
        // Recreating the activity stands in for a rotation; the new activity is returned and the
        // old screen's views are no longer used.
        MainActivity rotated = AppDriver.running().recreate().get();
        View turned = await(rotated, NotificationCenterFragment.class).getView();
        waitFor("filtered", () -> ((ListView) turned.findViewById(R.id.notification_center_list_view)).getCount() == 1);
        // The filter bar must be visible again on the recreated screen, not just the filtered
        // list.
        assertEquals(View.VISIBLE, turned.findViewById(R.id.new_filter_notification_added_layout).getVisibility());
    }

    /** Turned while the filter dialog is open, the dialog keeps its dates and category. */
    @Test
    public void filterDialogOutlivesRotation() {
        MainActivity a = CompanyScreens.start(true);
        View screen = openFromDrawer(a);
        waitFor("notifications", () -> ((ListView) screen.findViewById(R.id.notification_center_list_view)).getCount() >= 6);
        click(screen, R.id.add_new_filter_notifications_text_view);
        choose(a, await(a, NotificationFilterDialog.class).getView(), R.id.notification_dialog_filter_category, NotificationCategory.STRATEGY.ordinal());
        MainActivity rotated = AppDriver.running().recreate().get();
        View turned = await(rotated, NotificationFilterDialog.class).getView();
        // The from-date field must still have its text after the recreation.
        assertFalse(((TextView) turned.findViewById(R.id.dialog_filter_from_date)).getText().toString().isEmpty());
        click(turned, R.id.dialog_filter_notification_save_button);
        ListView list = await(rotated, NotificationCenterFragment.class).getView().findViewById(R.id.notification_center_list_view);
        // Saving the restored dialog must apply the category picked before the recreation.
        waitFor("filtered", () -> list.getCount() == 1 && item(list, 0).getNotificationCategory() == NotificationCategory.STRATEGY);
    }

    /** The subscription ended meanwhile: the refused search takes the loading mask away. */
    @Test
    public void refusedSearchEndsLoading() {
        MainActivity a = CompanyScreens.start(true);
        View screen = openFromDrawer(a);
        ListView list = screen.findViewById(R.id.notification_center_list_view);
        waitFor("notifications", () -> list.getCount() >= 6);
        // The stub marks the test user unsubscribed only after the list has loaded, so the next
        // search is the one that gets refused.
        StubServer.command("markUnsubscribed", CompanyScreens.USER);
        click(screen, R.id.add_new_filter_notifications_text_view);
        click(await(a, NotificationFilterDialog.class).getView(), R.id.dialog_filter_notification_save_button);
        // A refused search must still hide the loading mask instead of leaving it on screen.
        waitFor("loading ended", () -> screen.findViewById(R.id.layout_loading_mask).getVisibility() == View.GONE);
    }

    /** A free user's notification centre stays empty and its filter leads to the subscription dialog. */
    @Test
    public void freeUserGetsNoNotifications() {
        MainActivity a = CompanyScreens.start(false);
        View screen = openFromDrawer(a);
        click(screen, R.id.add_new_filter_notifications_text_view);
        await(a, SubscriptionDialog.class);
        // The filter dialog must not have opened next to the subscription offer, and the list
        // loads no rows at all.
        assertNull(fragment(a, NotificationFilterDialog.class));
        assertEquals(0, ((ListView) screen.findViewById(R.id.notification_center_list_view)).getCount());
    }
}
