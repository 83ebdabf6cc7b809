/*
 * Creates, edits, deletes and restores watch lists through the market watch and the lists manager,
 * then reads each user's lists back from the stub's DataStore to check what the server kept. Each
 * test starts from clean() and ends with finish(). openAddDialog walks from the market watch
 * header through the watch list dialog to the add dialog, and save fills the name field and taps
 * save, leaving the caller to check the outcome. managerRow finds a manager row by its shown name,
 * and the final test checks that a list's companies survive a background trip with the editor
 * open.
 */
package com.soltevia.ui.watchlist;

import static com.soltevia.AppDriver.await;
import static com.soltevia.AppDriver.awaitGone;
import static com.soltevia.AppDriver.click;
import static com.soltevia.AppDriver.finish;
import static com.soltevia.AppDriver.fragment;
import static com.soltevia.AppDriver.string;
import static com.soltevia.AppDriver.view;
import static com.soltevia.AppDriver.waitFor;
import static com.soltevia.ui.marketwatch.MarketWatchScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.soltevia.AppDriver;
import com.soltevia.AppTestRunner;
import com.soltevia.R;
import com.soltevia.stub.DataStore;
import com.soltevia.ui.ConfirmDialog;
import com.soltevia.ui.MainActivity;
import com.soltevia.ui.markets_watchlist.WatchListDialog;
import com.soltevia.ui.marketwatch.MarketWatchFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;


@RunWith(AppTestRunner.class)
public class WatchListTest {

    @Before
    public void clear() {
        clean();
    }

    @After
    public void leave() throws Exception {
        finish();
    }

    /**
     * Each step awaits its dialog before tapping in it, so the chain only goes on once that dialog
     * is shown.
     */
    private static AddEmptyWatchListDialog openAddDialog(MainActivity a) {
        click(fragment(a, MarketWatchFragment.class), R.id.header_bar_show_watch_list_button);
        click(await(a, WatchListDialog.class), R.id.watch_list_dialog_add_new_watch_list);
        return await(a, AddEmptyWatchListDialog.class);
    }

    private static void save(AddEmptyWatchListDialog d, String name) {
        ((EditText) view(d, R.id.add_empty_watch_list_name_text)).setText(name);
        click(d, R.id.add_empty_watch_list_save_button);
    }

    @Test
    public void newWatchListIsKeptAndShown_emptyOrDuplicateNameRefused() throws Exception {
        DataStore.User u = returningUser(true);
        MainActivity a = start();
        AddEmptyWatchListDialog add = openAddDialog(a);
        // The dialog opens holding the default name; an empty name gets a toast and leaves the
        // dialog open.
        assertEquals(string(R.string.new_watch_list), ((EditText) view(add, R.id.add_empty_watch_list_name_text)).getText().toString());
        save(add, "");
        assertEquals(string(R.string.fill_name_field), ShadowToast.getTextOfLatestToast());
        assertNotNull("an empty name keeps the dialog open", fragment(a, AddEmptyWatchListDialog.class));
        save(add, "Banks");
        awaitGone(a, AddEmptyWatchListDialog.class);
        // Lists at the stub are keyed by name, so "Banks" must appear as a key.
        waitFor("the list kept by the server", () -> stubWatchLists(u).containsKey("Banks"));
        MarketWatchFragment mw = fragment(a, MarketWatchFragment.class);
        waitFor("the new, empty list shown", () -> "Banks".equals(shownListName(mw))
                && gridTickers(mw).isEmpty());
        // The new list is shown empty and masked; the mask's edit alert opens the editor for
        // "Banks".
        assertEquals("an empty list is masked", View.VISIBLE, view(mw, R.id.watch_list_mask).getVisibility());
        click(mw, R.id.watch_mask_new_edit_alert);
        WatchListEditorDialog editor = await(a, WatchListEditorDialog.class);
        assertEquals("Banks", ((EditText) view(editor, R.id.watch_list_name_text)).getText().toString());
        click(editor, R.id.watch_list_cancel_button);
        awaitGone(a, WatchListEditorDialog.class);

        AddEmptyWatchListDialog again = openAddDialog(a);
        // With "Banks" kept, the default name gets a " 1" suffix, and saving a second "Banks" is
        // refused with the dialog open and the stub still holding one list.
        assertEquals("numbered after the user's lists", string(R.string.new_watch_list) + " 1",
                ((EditText) view(again, R.id.add_empty_watch_list_name_text)).getText().toString());
        save(again, "Banks");
        assertEquals(string(R.string.name_exist), ShadowToast.getTextOfLatestToast());
        assertNotNull(fragment(a, AddEmptyWatchListDialog.class));
        assertEquals(1, stubWatchLists(u).size());
    }

    private static WatchListEditListRowView managerRow(WatchListsManagerFragment m, String name) {
        // Only the rows the RecyclerView has laid out are scanned, so a row that is not laid out
        // returns null just like a missing one.
        RecyclerView rows = view(m, R.id.watch_list_fragment_list_view);
        for (int i = 0; i < rows.getChildCount(); i++) {
            WatchListEditListRowView row = (WatchListEditListRowView) rows.getChildViewHolder(rows.getChildAt(i));
            if (row.watchListNameTextView.getText().toString().equals(name)) return row;
        }
        return null;
    }

    @Test
    public void manageListsEditCompaniesAndDelete() throws Exception {
        DataStore.User u = returningUser(true);
        // Each list is seeded with one company before the activity starts.
        stubWatchList(u, "Alpha", company(0).companyId);
        stubWatchList(u, "Beta", company(1).companyId);
        MainActivity a = start();
        ((NavigationView) a.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_watch_list, 0);
        WatchListsManagerFragment m = await(a, WatchListsManagerFragment.class);
        waitFor("both lists listed", () -> managerRow(m, "Alpha") != null && managerRow(m, "Beta") != null);

        // edit Alpha: move the first company on offer over to the list and save
        assertTrue(managerRow(m, "Alpha").itemView.findViewById(R.id.watch_list_edit_button).performClick());
        WatchListEditorDialog editor = await(a, WatchListEditorDialog.class);
        ListView offered = view(editor, R.id.watch_list_unselected_items);
        ListView chosen = view(editor, R.id.watch_list_selected_items);
        assertEquals("Alpha", ((EditText) view(editor, R.id.watch_list_name_text)).getText().toString());
        assertEquals(1, chosen.getCount());
        // Clicking the first offered item checks it; its id is read before the add, so it names
        // the company that was moved.
        offered.performItemClick(offered.getChildAt(0), 0, 0);
        assertTrue("a checked company enables the add arrow", view(editor, R.id.watch_list_add_image_view).isEnabled());
        String added = ((com.soltevia.datasource.core_data.TradeObject) offered.getItemAtPosition(0)).getCompanyId();
        click(editor, R.id.watch_list_add_image_view);
        // The add moves the checked company across, so the chosen list grows from the seeded one
        // to two.
        assertEquals(2, chosen.getCount());
        EditText name = view(editor, R.id.watch_list_name_text);
        name.setText("");
        click(editor, R.id.watch_list_save_button);
        // An empty name is refused with the same toast as in the add dialog, and the list is saved
        // only once the name is restored.
        assertEquals(string(R.string.fill_name_field), ShadowToast.getTextOfLatestToast());
        name.setText("Alpha");
        click(editor, R.id.watch_list_save_button);
        awaitGone(a, WatchListEditorDialog.class);
        waitFor("Alpha saved with two companies", () -> stubWatchLists(u).get("Alpha").getJSONArray("companies").length() == 2);
        // The id is wrapped in quotes, so it cannot match inside a longer id.
        assertTrue(stubWatchLists(u).get("Alpha").getJSONArray("companies").toString().contains("\"" + added + "\""));

        // delete Beta after confirming
        assertTrue(managerRow(m, "Beta").itemView.findViewById(R.id.watch_list_delete_button).performClick());
        click(await(a, ConfirmDialog.class), R.id.dialog_confirm_yes_button);
        // The stub keeps deleted lists with a "deleted" flag of "1" instead of removing them.
        waitFor("Beta deleted on the server", () -> "1".equals(stubWatchLists(u).get("Beta").getString("deleted")));
        waitFor("Beta gone from the manager", () -> managerRow(m, "Beta") == null && managerRow(m, "Alpha") != null);

        // swipe Alpha away, then undo
        RecyclerView rows = view(m, R.id.watch_list_fragment_list_view);
        // Swiping deletes at once on the server; the undo action is found by its text anywhere in
        // the window, and tapping it sets the flag back to "0".
        swipe(rows, managerRow(m, "Alpha").itemView);
        waitFor("Alpha deleted on the server", () -> "1".equals(stubWatchLists(u).get("Alpha").getString("deleted")));
        View decor = a.getWindow().getDecorView();
        waitFor("the undo action", () -> AppDriver.findText(decor, string(R.string.undo)) != null);
        assertTrue(AppDriver.findText(decor, string(R.string.undo)).performClick());
        waitFor("Alpha kept again", () -> "0".equals(stubWatchLists(u).get("Alpha").getString("deleted")) && managerRow(m, "Alpha") != null);
        // The restored list's identifier is back in the service's map of watch lists.
        assertTrue("offered again for the market watch", m.watchListService.watchListMap.containsKey(stubWatchLists(u).get("Alpha").getString("identifier")));

        // delete all
        click(m, R.id.delete_all_watch_lists);
        click(await(a, ConfirmDialog.class), R.id.dialog_confirm_yes_button);
        // Only Alpha is checked because Beta was already deleted; afterwards the manager shows its
        // empty-list mask.
        waitFor("every list deleted", () -> "1".equals(stubWatchLists(u).get("Alpha").getString("deleted")));
        assertEquals(View.VISIBLE, view(m, R.id.watch_list_fragment_mask).getVisibility());
    }

    /** Back from the background with the editor open, the list's companies are not doubled. */
    @Test
    public void editorKeepsItsCompaniesAfterTheBackground() throws Exception {
        DataStore.User u = returningUser(true);
        stubWatchList(u, "Alpha", company(0).companyId);
        MainActivity a = start();
        // Opens the lists manager through the drawer helper instead of the menu action.
        drawer(R.id.nav_watch_list);
        WatchListsManagerFragment m = await(a, WatchListsManagerFragment.class);
        waitFor("Alpha listed", () -> managerRow(m, "Alpha") != null);
        assertTrue(managerRow(m, "Alpha").itemView.findViewById(R.id.watch_list_edit_button).performClick());
        WatchListEditorDialog editor = await(a, WatchListEditorDialog.class);
        // Runs the full pause, stop, restart and resume cycle with the editor open; the selected
        // list must still hold only the one seeded company afterwards.
        AppDriver.running().pause().stop().restart().resume();
        AppDriver.run(500);
        assertEquals(1, ((ListView) view(editor, R.id.watch_list_selected_items)).getCount());
    }
}
