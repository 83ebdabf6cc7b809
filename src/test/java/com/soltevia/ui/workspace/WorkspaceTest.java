/*
 * Drives the app through its workspace dialogs and checks each result against the stub server's
 * stored workspaces and the app's preferences. Each test starts the app for a returning user,
 * opens the save or open dialog from the drawer, acts on it, then polls with waitFor until the
 * stub or the preferences show the change. stubWorkspaces reads back what the stub holds, keyed by
 * name, and stubWorkspace seeds a workspace before start so the app finds it there. clear and
 * leave run around every test.
 */
package com.soltevia.ui.workspace;

import static com.soltevia.AppDriver.await;
import static com.soltevia.AppDriver.awaitGone;
import static com.soltevia.AppDriver.click;
import static com.soltevia.AppDriver.finish;
import static com.soltevia.AppDriver.prefs;
import static com.soltevia.AppDriver.root;
import static com.soltevia.AppDriver.string;
import static com.soltevia.AppDriver.text;
import static com.soltevia.AppDriver.view;
import static com.soltevia.AppDriver.waitFor;
import static com.soltevia.ui.marketwatch.MarketWatchScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.soltevia.AppDriver;
import com.soltevia.AppTestRunner;
import com.soltevia.R;
import com.soltevia.stub.DataStore;
import com.soltevia.stub.StubServer;
import com.soltevia.ui.ConfirmDialog;
import com.soltevia.ui.SolteViaMessagesDialog;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.TreeMap;

@RunWith(AppTestRunner.class)
public class WorkspaceTest {

    /**
     * clean() runs ahead of each test, before that test starts the app.
     */
    @Before
    public void clear() {
        clean();
    }

    @After
    public void leave() throws Exception {
        finish();
    }

    /** The stub's workspaces of the user: name to saved data. */
    private static Map<String, JSONObject> stubWorkspaces(DataStore.User u) throws Exception {
        // A TreeMap keeps the names sorted and keeps one entry per name: if two stored workspaces
        // share a name, the one met later in the loop wins.
        Map<String, JSONObject> out = new TreeMap<>();
        // Each stored value is turned to text and parsed again, so this works for any value whose
        // toString is the JSON of one workspace with a name and a data object.
        for (Object w : StubServer.data().workspaces(u).values().toArray()) {
            JSONObject o = new JSONObject(w.toString());
            // An entry without name or data makes getString or getJSONObject throw a
            // JSONException, failing the test.
            out.put(o.getString("name"), o.getJSONObject("data"));
        }
        return out;
    }

    /**
     * Posts a workspace to the stub's save endpoint for user u, as a save would arrive. The data
     * carries a chart interval and period, a theme, a font size and an empty views list. Only the
     * name and the theme vary, and the theme is what newestWorkspaceRestoredAtStart checks to tell
     * which workspace was applied.
     */
    private static void stubWorkspace(DataStore.User u, String name, String theme) throws Exception {
        JSONObject data = new JSONObject().put("chart-interval", 1).put("chart-period", 2).put("theme", theme)
                .put("fontSize", "MEDIUM").put("ViewsSettingsListItem", "[]");
        // Every seeded workspace carries the same last-updated value, so
        // newestWorkspaceRestoredAtStart sleeps between two saves to get distinct server stamps.
        post("https://www.markets.example/m/workspaces/android/save", u,
                new JSONObject().put("workspace-name", name).put("workspace-last-updated", "2026-01-01 10:00:00").put("data", data));
    }

    @Test
    public void saveTheWorkspace_emptyNameRefused() throws Exception {
        DataStore.User u = returningUser(true);
        start();
        // Waiting until the stub holds the default-named workspace means later lookups see that
        // save already done.
        waitFor("the first workspace made at start", () -> stubWorkspaces(u).containsKey(string(R.string.new_work_space)));
        drawer(R.id.nav_save_workspace);
        WorkspaceAddDialog add = await(current(), WorkspaceAddDialog.class);
        EditText name = view(add, R.id.add_work_space_name_text);
        // The dialog is prefilled with the default workspace name, so the empty-name case has to
        // clear the field first.
        assertEquals(string(R.string.new_work_space), name.getText().toString());
        name.setText("");
        click(add, R.id.add_workspace_save_button);
        // An empty name shows the fill-name toast and leaves the dialog open; the next click is on
        // the same dialog.
        assertEquals(string(R.string.fill_name_field), ShadowToast.getTextOfLatestToast());
        name.setText("Trading");
        click(add, R.id.add_workspace_save_button);
        // The dialog closing marks the save as done; the stub and the preferences are read only
        // after that.
        awaitGone(current(), WorkspaceAddDialog.class);
        JSONObject saved = stubWorkspaces(u).get("Trading");
        assertNotNull(saved);
        // The saved font size must equal the app's font size preference, taken as MEDIUM when that
        // preference is unset.
        assertEquals(prefs().getString("fontSize", "MEDIUM"), saved.getString("fontSize"));
        // A successful save also makes Trading the current workspace in the preferences.
        assertEquals("Trading", prefs().getString("current_workspace", null));

        // With the user unsubscribed, a second save from a fresh dialog is expected to fail with
        // the workspace error message.
        StubServer.command("markUnsubscribed", u.username); // the subscription ended meanwhile
        drawer(R.id.nav_save_workspace);
        click(await(current(), WorkspaceAddDialog.class), R.id.add_workspace_save_button);
        // Every fragment is scanned because the messages dialog may sit among others. The match is
        // on the error text, not only on the dialog type.
        waitFor("the save refused", () -> {
            for (Fragment f : current().getSupportFragmentManager().getFragments())
                if (f instanceof SolteViaMessagesDialog && AppDriver.findText(root(f), string(R.string.error_in_workspace)) != null) return true;
            return false;
        });
    }

    /** The dialog left for the background while its save runs closes when back, the save done meanwhile. */
    @Test
    public void saveDoneInTheBackgroundClosesTheDialog() throws Exception {
        DataStore.User u = returningUser(true);
        start();
        waitFor("the first workspace made at start", () -> stubWorkspaces(u).containsKey(string(R.string.new_work_space)));
        drawer(R.id.nav_save_workspace);
        WorkspaceAddDialog add = await(current(), WorkspaceAddDialog.class);
        ((EditText) view(add, R.id.add_work_space_name_text)).setText("Trading");
        // The click is performed directly, not through click(), so the activity can be stopped
        // right after it.
        view(add, R.id.add_workspace_save_button).performClick(); // and at once to the background
        // The activity is paused and stopped while the save started by the click is still under
        // way.
        AppDriver.running().pause().stop();
        // The test stays here until the stub holds the workspace, so the save completes while the
        // activity is stopped.
        waitFor("saved meanwhile", () -> stubWorkspaces(u).containsKey("Trading"));
        // run(1000) is called while stopped, before restart and resume bring the activity back;
        // the dialog must then close without any further tap.
        AppDriver.run(1000);
        AppDriver.running().restart().resume();
        awaitGone(current(), WorkspaceAddDialog.class);
    }

    @Test
    public void newestWorkspaceRestoredAtStart_openAndDeleteFromTheList() throws Exception {
        DataStore.User u = returningUser(true);
        stubWorkspace(u, "Morning", "light");
        Thread.sleep(1100); // a later server stamp: "Evening" is the newest
        stubWorkspace(u, "Evening", "dark");
        start();
        // Both the current workspace name and the theme must match, so the check shows Evening's
        // data was applied and not only its name recorded.
        waitFor("the newest workspace applied", () -> "Evening".equals(prefs().getString("current_workspace", null))
                && "dark".equalsIgnoreCase(prefs().getString("theme", "")));
        awaitMarketWatch();

        drawer(R.id.nav_open_workspace);
        WorkspaceListDialog list = await(current(), WorkspaceListDialog.class);
        ListView rows = view(list, R.id.workspace_list_view);
        // Exactly two rows, one for each seeded workspace, with the newest first as the next line
        // asserts.
        assertEquals(2, rows.getCount());
        assertEquals("Evening", text(rows.getChildAt(0), R.id.workspace_row_name));
        rows.performItemClick(rows.getChildAt(1), 1, 1); // open "Morning"
        waitFor("Morning applied", () -> "Morning".equals(prefs().getString("current_workspace", null))
                && "light".equalsIgnoreCase(prefs().getString("theme", "")));
        awaitMarketWatch();

        drawer(R.id.nav_open_workspace);
        WorkspaceListDialog again = await(current(), WorkspaceListDialog.class);
        ListView shown = view(again, R.id.workspace_list_view);
        // No row order is assumed after Morning was opened; Evening's row index is found from its
        // name text.
        int evening = text(shown.getChildAt(0), R.id.workspace_row_name).equals("Evening") ? 0 : 1;
        shown.getChildAt(evening).findViewById(R.id.workspace_row_delete).performClick();
        // Delete asks for confirmation first; the yes button is what lets it proceed.
        click(await(current(), ConfirmDialog.class), R.id.dialog_confirm_yes_button);
        waitFor("Evening deleted on the server", () -> !stubWorkspaces(u).containsKey("Evening"));
        // The list checked is the dialog already open; its adapter count falls from 2 to 1 once
        // the delete lands, without reopening the dialog.
        waitFor("and from the list", () -> shown.getAdapter().getCount() == 1);
    }
}
