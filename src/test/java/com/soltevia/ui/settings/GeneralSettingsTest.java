/*
 * Exercises the general settings screen through its UI. Changing the theme, the font size or the
 * language makes the app recreate its activity, so recreated() waits for the new MainActivity and
 * each later step uses that instance. For the mini-view editors, edit() deletes a view, adds one,
 * saves and confirms; the result is then compared with what the services and preferences return. A
 * free user gets the subscription dialog instead of the editors.
 */
package com.soltevia.ui.settings;

import static com.soltevia.AppDriver.await;
import static com.soltevia.AppDriver.awaitGone;
import static com.soltevia.AppDriver.click;
import static com.soltevia.AppDriver.fragment;
import static com.soltevia.AppDriver.prefs;
import static com.soltevia.AppDriver.string;
import static com.soltevia.AppDriver.text;
import static com.soltevia.AppDriver.view;
import static com.soltevia.AppDriver.waitFor;
import static com.soltevia.ui.CoreScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.res.Configuration;
import android.view.View;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.soltevia.AppDriver;
import com.soltevia.AppTestRunner;
import com.soltevia.R;
import com.soltevia.datasource.core_data.ViewsSettingsListItem;
import com.soltevia.ui.ConfirmDialog;
import com.soltevia.ui.MainActivity;
import com.soltevia.ui.components.ComboBoxPopup;
import com.soltevia.ui.freemium.SubscriptionDialog;
import com.soltevia.ui.marketwatch.MarketWatchFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.ArrayList;
import java.util.List;

@RunWith(AppTestRunner.class)
public class GeneralSettingsTest {

    @After
    public void leave() throws Exception {
        finish();
    }

    private static GeneralSettingsFragment openSettings(MainActivity a) {
        drawer(a, R.id.nav_settings);
        return await(a, GeneralSettingsFragment.class);
    }

    /** The activity the app recreated itself as, once it shows the market watch again. */
    private static MainActivity recreated(MainActivity old) {
        // Both conditions are needed: a new instance, and that instance showing the
        // "MarketWatchFragment" tag. Without them, the next steps could run on the old activity or
        // on the new one before its screen is built.
        waitFor("recreated", () -> controller().get() != old && controller().get().getSupportFragmentManager().findFragmentByTag("MarketWatchFragment") != null);
        return controller().get();
    }

    /**
     * Chooses the entry at a given position in the combo popup.
     */
    private static void pick(MainActivity a, int position) {
        ComboBoxPopup popup = await(a, ComboBoxPopup.class);
        ListView list = view(popup, R.id.alert_list_view);
        // performItemClick uses getChildAt(position), which is null until that row has been laid
        // out, so the wait comes first.
        waitFor("choices", () -> list.getChildCount() > position);
        list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
        AppDriver.run(30);
    }

    private static int night(MainActivity a) {
        // Masking keeps only the night bits of uiMode, so the comparisons with
        // UI_MODE_NIGHT_YES/NO ignore the UI mode type bits.
        return a.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
    }

    /** Theme, font size and language: each is kept and the app restarts its screen with it. */
    @Test
    public void themeFontSizeAndLanguageApply() {
        MainActivity a = start();
        // The app starts in night mode, and the theme button then offers the white theme; clicking
        // it stores "light".
        assertEquals(Configuration.UI_MODE_NIGHT_YES, night(a));
        GeneralSettingsFragment settings = openSettings(a);
        assertEquals(string(R.string.general_theme_white), text(settings, R.id.btn_switch_theme));
        click(settings, R.id.btn_switch_theme);
        MainActivity light = recreated(a);
        assertEquals("light", prefs().getString("theme", null));
        assertEquals(Configuration.UI_MODE_NIGHT_NO, night(light));

        // The density is read before the change, so the assertion below shows that LARGE raises
        // densityDpi.
        int dpi = light.getResources().getConfiguration().densityDpi;
        click(await(light, GeneralSettingsFragment.class), R.id.font_size_cb);
        // The enum ordinal is used as the list position, so the popup's entries must be in
        // FontSize declaration order.
        pick(light, FontSize.LARGE.ordinal());
        MainActivity large = recreated(light);
        assertEquals("LARGE", prefs().getString("fontSize", null));
        assertTrue(large.getResources().getConfiguration().densityDpi > dpi);

        // Changing the language first asks to restart the app. After the user confirms, the new
        // activity must be right-to-left, use the "ar" locale, and have the market watch request
        // its data with language=ARABIC.
        click(await(large, GeneralSettingsFragment.class), R.id.general_language);
        ConfirmDialog confirm = await(large, ConfirmDialog.class);
        assertEquals(string(R.string.restart_app), text(confirm, R.id.dialog_confirm_message));
        click(confirm, R.id.dialog_confirm_yes_button);
        MainActivity arabic = recreated(large);
        assertEquals("ar", prefs().getString("language", null));
        assertEquals(View.LAYOUT_DIRECTION_RTL, arabic.getWindow().getDecorView().getLayoutDirection());
        assertEquals("ar", arabic.getResources().getConfiguration().getLocales().get(0).getLanguage());
        assertTrue(fragment(arabic, MarketWatchFragment.class).loaderLinksService.getDataUrl().contains("language=ARABIC"));
    }

    private static List<String> tags(List<ViewsSettingsListItem> items) {
        List<String> out = new ArrayList<>();
        for (ViewsSettingsListItem i : items) out.add(i.tag);
        return out;
    }

    /** Removes the first view, adds one from the choice, saves: the chosen set is kept. */
    private static List<String> edit(MainActivity a, AbstractMiniScreenSettingsFragment editor) {
        RecyclerView list = view(editor, R.id.lv_views_settings);
        int before = editor.selectedViews.size();
        // The tag is read before the click because the delete changes selectedViews.
        String removed = editor.selectedViews.get(0).tag;
        waitFor("rows", () -> list.getChildCount() > 0);
        click(list.getChildAt(0).findViewById(R.id.delete_list_item_btn));
        assertEquals(before - 1, editor.selectedViews.size());
        // Checking that the tag is gone, and not only that the size dropped, assumes tags are
        // unique within the selection.
        assertFalse(tags(editor.selectedViews).contains(removed));
        click(editor, R.id.add_view_btn);
        pick(a, 0);
        assertEquals(before, editor.selectedViews.size());
        List<String> chosen = tags(editor.selectedViews);
        click(editor, R.id.save_btn);
        // Saving needs the confirm dialog. awaitGone then waits until the editor fragment has been
        // removed before the caller checks the stored views.
        click(await(a, ConfirmDialog.class), R.id.dialog_confirm_yes_button);
        awaitGone(a, editor.getClass());
        return chosen;
    }

    /** A subscribed user edits the market-details and company-details mini views. */
    @Test
    public void miniViewEditorsSaveTheChosenViews() {
        returningUser(true);
        MainActivity a = start();
        GeneralSettingsFragment settings = openSettings(a);
        click(settings, R.id.btn_edit_general_top_view_settings);
        MarketDetailsGeneralSettings market = await(a, MarketDetailsGeneralSettings.class);
        List<String> chosen = edit(a, market);
        // The saved market views must have the same tags, in the same order, as the editor's
        // selection.
        assertEquals(chosen, tags(market.marketMiniViewsService.loadSelectedSavedViews()));

        // The settings fragment is awaited again after the editor closes, instead of reusing the
        // earlier reference.
        settings = await(a, GeneralSettingsFragment.class);
        click(settings, R.id.btn_edit_general_bottom_view_settings);
        CompanyDetailsGeneralSettings company = await(a, CompanyDetailsGeneralSettings.class);
        chosen = edit(a, company);
        assertEquals(chosen, tags(company.companyMiniViewsService.selectedSavedViews()));
        // The company views are stored in preferences as their tags joined by commas, in selection
        // order.
        assertEquals(String.join(",", chosen), prefs().getString("companyDetailsViews", null));
    }

    /** A free user is offered the subscription instead of the editors. */
    @Test
    public void freeUserIsOfferedSubscriptionForEditors() {
        returningUser(false);
        MainActivity a = start();
        GeneralSettingsFragment settings = openSettings(a);
        click(settings, R.id.btn_edit_general_top_view_settings);
        SubscriptionDialog offer = await(a, SubscriptionDialog.class);
        // The first dialog is dismissed and its removal awaited, so the next await finds a dialog
        // opened by the second button and not the leftover one.
        offer.dismiss();
        awaitGone(a, SubscriptionDialog.class);
        click(settings, R.id.btn_edit_general_bottom_view_settings);
        await(a, SubscriptionDialog.class);
        // Neither editor fragment may have been added for the free user.
        assertTrue(fragment(a, MarketDetailsGeneralSettings.class) == null && fragment(a, CompanyDetailsGeneralSettings.class) == null);
    }
}
