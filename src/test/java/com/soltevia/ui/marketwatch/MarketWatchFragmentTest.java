/*
 * Drives the market watch screen end to end against the stub server, using the shared steps to
 * create users and watch lists and to start the app. Visitors meet the registration dialog on each
 * gated action. Subscribers pick, edit and swipe watch lists, select rows, open chart and company
 * details, and switch to the professional grid with chosen columns. Other tests cover how a
 * recycled row binds, the bottom-bar layout modes and the empty mini-view strip. Preferences are
 * cleared before each test because saved lists, column choices and login survive between tests
 * otherwise.
 */
package com.soltevia.ui.marketwatch;

import static com.soltevia.AppDriver.await;
import static com.soltevia.AppDriver.awaitGone;
import static com.soltevia.AppDriver.click;
import static com.soltevia.AppDriver.finish;
import static com.soltevia.AppDriver.first;
import static com.soltevia.AppDriver.fragment;
import static com.soltevia.AppDriver.string;
import static com.soltevia.AppDriver.text;
import static com.soltevia.AppDriver.view;
import static com.soltevia.AppDriver.waitFor;
import static com.soltevia.ui.marketwatch.MarketWatchScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.preference.PreferenceManager;

import com.soltevia.AppDriver;
import com.soltevia.AppTestRunner;
import com.soltevia.R;
import com.soltevia.datasource.core_data.Company;
import com.soltevia.datasource.core_data.TradeObject;
import com.soltevia.datasource.watchlist.WatchList;
import com.soltevia.stub.DataStore;
import com.soltevia.stub.StubServer;
import com.soltevia.ui.ConfirmDialog;
import com.soltevia.ui.MainActivity;
import com.soltevia.ui.charts.ChartFragment;
import com.soltevia.ui.company_details.CompanyDetailsFragment;
import com.soltevia.ui.components.CustomCheckBox;
import com.soltevia.ui.components.CustomColumnsView;
import com.soltevia.ui.custom_columns.CategoryColumnsRowView;
import com.soltevia.ui.custom_columns.CustomColumnsRow;
import com.soltevia.ui.custom_columns.MarketWatchColumnCategory;
import com.soltevia.ui.custom_columns.MarketWatchSettingsDialog;
import com.soltevia.ui.market_scope.MarketScopeView;
import com.soltevia.datasource.custom_columns.MarketWatchColumnType;
import com.soltevia.ui.settings.MarketDetailsGeneralSettings;
import com.soltevia.ui.market_details.NoViewsToDisplayMask;
import com.soltevia.ui.markets_watchlist.WatchListDialog;
import com.soltevia.ui.freemium.RegistrationDialog;
import com.soltevia.ui.virtual_trading.CustomColumnsSettingFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;

@RunWith(AppTestRunner.class)
public class MarketWatchFragmentTest {

    @Before
    public void clear() {
        clean();
    }

    @After
    public void leave() throws Exception {
        finish();
    }

    /**
     * Reads one label from each row view now laid out, not from every adapter item, so two
     * snapshots differ only when visible rows were redrawn with new values.
     */
    private static List<String> rowTexts(MarketWatchFragment mw, int id) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < mw.listView.getChildCount(); i++) out.add(text(mw.listView.getChildAt(i), id));
        return out;
    }

    /** The row of the first company in the grid, scrolled into view. */
    private static MarketWatchRowView companyRow(MarketWatchFragment mw) {
        // Items that are not a Company are skipped; the loop has no bound, so a grid without any
        // company fails with an index error rather than an assertion.
        CustomListAdapter adapter = (CustomListAdapter) mw.listView.getAdapter();
        int at = 0;
        while (!(adapter.getItem(at) instanceof Company)) at++;
        mw.listView.scrollToPosition(at);
        // The position is copied to a local that is never reassigned, because the lambda below
        // cannot capture the reassigned counter.
        int position = at;
        // Scrolling only requests a layout; the view holder exists once the row has been bound,
        // hence the wait.
        waitFor("the company row", () -> mw.listView.findViewHolderForAdapterPosition(position) != null);
        return (MarketWatchRowView) mw.listView.findViewHolderForAdapterPosition(position);
    }

    @Test
    public void gridShowsTheMarketListWithLivePrices_visitorsAreAskedToRegister() {
        // No saved login is written here, so the app runs as a visitor.
        MainActivity a = start();
        MarketWatchFragment mw = fragment(a, MarketWatchFragment.class);
        assertEquals(StubServer.data().market.shortName, shownListName(mw));
        MarketWatchRowView row = companyRow(mw);
        assertEquals(row.getMyTradeObject().getSymbolFormatted(), text(row.itemView, R.id.view_market_watch_row_symbol_label));
        List<String> volumes = rowTexts(mw, R.id.view_market_watch_row_volume_label);
        // Passes only when the live feed from the stub changes some visible volume after the first
        // snapshot.
        waitFor("a traded volume to change", () -> !rowTexts(mw, R.id.view_market_watch_row_volume_label).equals(volumes));

        assertTrue(row.itemView.findViewById(R.id.view_market_watch_row_company_details_label).performClick());
        await(a, RegistrationDialog.class).dismiss();
        awaitGone(a, RegistrationDialog.class);
        click(mw, R.id.custom_columns_setting);
        await(a, RegistrationDialog.class).dismiss();
        awaitGone(a, RegistrationDialog.class);
        // The settings dialog must not open behind the registration dialog for a visitor.
        assertEquals(null, fragment(a, MarketWatchSettingsDialog.class));
        assertTrue(mw.headerWatchListImageView.performClick());
        click(await(a, WatchListDialog.class), R.id.watch_list_dialog_add_new_watch_list);
        await(a, RegistrationDialog.class);
        await(a, RegistrationDialog.class).dismiss();
        awaitGone(a, RegistrationDialog.class);
        // Finds the first descendant that is a market scope mini view, whose subscription mask
        // must show for a visitor.
        View scope = first(mw.getView(), v -> v instanceof MarketScopeView);
        assertEquals("the market scope mini view is masked", View.VISIBLE, scope.findViewById(R.id.view_no_sub_mask).getVisibility());
        assertTrue(scope.findViewById(R.id.mask_sub_btn).performClick());
        await(a, RegistrationDialog.class);
        assertEquals("no list for visitors", null, fragment(a, com.soltevia.ui.watchlist.AddEmptyWatchListDialog.class));
    }

    @Test
    public void pickingAWatchListShowsIt() throws Exception {
        DataStore.User u = returningUser(true);
        // Picks is kept; Old is created and then deleted through the stub before start, so the
        // dialog must leave it out.
        stubWatchList(u, "Picks", company(2).companyId, company(3).companyId);
        stubDeleteWatchList(u, stubWatchList(u, "Old", company(4).companyId));
        MainActivity a = start();
        MarketWatchFragment mw = fragment(a, MarketWatchFragment.class);
        assertTrue(mw.watchListNameTextView.performClick());
        WatchListDialog d = await(a, WatchListDialog.class);
        ListView lists = view(d, R.id.available_watch_lists);
        int at = -1;
        for (int i = 0; i < lists.getCount(); i++) if (((WatchList) lists.getItemAtPosition(i)).getName().equals("Picks")) at = i;
        // Fails both when Picks is absent (the index stays -1) and when it is the first entry of
        // the dialog.
        assertTrue("the user's list offered", at > 0);
        for (int i = 0; i < lists.getCount(); i++) assertFalse("a deleted list is not offered", ((WatchList) lists.getItemAtPosition(i)).getName().equals("Old"));
        // getChildAt indexes the laid-out children, which match adapter positions only while the
        // list is not scrolled.
        assertTrue(lists.performItemClick(lists.getChildAt(at), at, at));
        awaitGone(a, WatchListDialog.class);
        waitFor("the picked list shown", () -> "Picks".equals(shownListName(mw)));
        assertEquals(Arrays.asList(company(2).ticker, company(3).ticker), gridTickers(mw));
        // The chosen list's identifier is saved under the same preference key that shownAtStart
        // writes.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(a).getString("views_watch_list_map", "").contains(
                mw.getWatchList().getId()));
    }

    @Test
    public void searchAddsACompanyToTheTopOfAnEditableList() throws Exception {
        DataStore.User u = returningUser(true);
        // The editable list Mine is recorded as shown, so the grid starts on it instead of the
        // market's own list.
        shownAtStart(stubWatchList(u, "Mine", company(0).companyId));
        MainActivity a = start();
        MarketWatchFragment mw = fragment(a, MarketWatchFragment.class);
        assertEquals("Mine", shownListName(mw));
        AutoCompleteTextView search = view(mw, R.id.search_text_field_auto_complete);
        search.setText(company(1).ticker);
        waitFor("the search offers the company", () -> search.getAdapter().getCount() > 0);
        int at = 0;
        while (!((TradeObject) search.getAdapter().getItem(at)).getSymbol().startsWith(company(1).ticker + ".")) at++;
        // The listener is called with no parent or view and the position passed as the id too, as
        // a tap on the offer would.
        search.getOnItemClickListener().onItemClick(null, null, at, at); // the offer tapped
        AppDriver.run(100);
        assertEquals(Arrays.asList(company(1).ticker, company(0).ticker), gridTickers(mw));
        // Polls the stub's copy until the saved array holds the new company first, since the save
        // is sent after the grid updates.
        waitFor("the list saved with the company first", () -> stubWatchLists(u).get("Mine").getJSONArray("companies")
                .toString().equals("[\"" + company(1).companyId + "\",\"" + company(0).companyId + "\"]"));
    }

    @Test
    public void rowSelectOpenChartAndCompanyDetails() {
        returningUser(true);
        MainActivity a = start();
        MarketWatchFragment mw = fragment(a, MarketWatchFragment.class);
        MarketWatchRowView row = companyRow(mw);
        TradeObject object = row.getMyTradeObject();
        // A first tap highlights the row and records its object for this screen under the
        // fragment's simple class name.
        assertTrue(row.itemView.performClick());
        assertTrue(row.isHighlighted());
        assertEquals(object, mw.screenTradeObjectService.getTradeObjectForScreen(MarketWatchFragment.class.getSimpleName()));
        assertTrue(row.itemView.performClick());
        assertFalse("a second tap clears the selection", row.isHighlighted());

        // a search in the market's own (read-only) list selects the company there
        AutoCompleteTextView search = view(mw, R.id.search_text_field_auto_complete);
        // Takes the last object of the shown list; the search text is its symbol up to the first
        // dot.
        TradeObject other = mw.getWatchList().getTradeObjectsList().get(mw.getWatchList().getTradeObjectsList().size() - 1);
        search.setText(other.getSymbol().split("\\.")[0]);
        waitFor("the search offers the company", () -> search.getAdapter().getCount() > 0);
        int at = 0;
        while (!search.getAdapter().getItem(at).equals(other)) at++;
        search.getOnItemClickListener().onItemClick(null, null, at, at);
        assertTrue(other.isSelected());
        assertEquals(other, mw.screenTradeObjectService.getTradeObjectForScreen(MarketWatchFragment.class.getSimpleName()));
        // The same search that inserts into an editable list only selects here, because this list
        // cannot be edited.
        assertFalse(mw.getWatchList().editable());

        assertTrue(row.itemView.findViewById(R.id.view_market_watch_row_chart_label).performClick());
        await(a, ChartFragment.class);
        // Back closes the chart, so the row is tapped again from the market watch.
        a.onBackPressed();
        awaitGone(a, ChartFragment.class);

        assertTrue(row.itemView.findViewById(R.id.view_market_watch_row_company_details_label).performClick());
        CompanyDetailsFragment details = await(a, CompanyDetailsFragment.class);
        assertNotNull(details);
    }

    @Test
    public void swipeRemovesACompanyAndUndoPutsItBack() throws Exception {
        DataStore.User u = returningUser(true);
        shownAtStart(stubWatchList(u, "Swipe", company(0).companyId, company(1).companyId, company(2).companyId));
        MainActivity a = start();
        MarketWatchFragment mw = fragment(a, MarketWatchFragment.class);
        // Drags the first laid-out row to the left across most of the list's width.
        swipe(mw.listView, mw.listView.getChildAt(0));
        // Both checks are needed: the grid drops the company at once, while the stub only shows
        // two companies after the delete is saved.
        waitFor("the company removed on screen and on the server", () -> gridTickers(mw).equals(Arrays.asList(company(1).ticker, company(2).ticker))
                && stubWatchLists(u).get("Swipe").getJSONArray("companies").length() == 2);
        View decor = a.getWindow().getDecorView();
        // The undo action is looked up by its text in the whole window, not inside the fragment's
        // view.
        waitFor("the undo action", () -> AppDriver.findText(decor, string(R.string.undo)) != null);
        assertTrue(AppDriver.findText(decor, string(R.string.undo)).performClick());
        waitFor("the company back on the server", () -> stubWatchLists(u).get("Swipe").getJSONArray("companies").length() == 3);
        // Only membership is checked, not the position the company returns to.
        assertTrue(gridTickers(mw).contains(company(0).ticker));
    }

    @Test
    public void professionalMarketWatchWithAChosenColumn() {
        returningUser(true);
        MainActivity a = start();
        MarketWatchFragment mw = fragment(a, MarketWatchFragment.class);
        click(mw, R.id.custom_columns_setting);
        MarketWatchSettingsDialog settings = await(a, MarketWatchSettingsDialog.class);
        // Column choice stays disabled until the professional switch is on.
        assertFalse("column choice needs the professional mode", view(settings, R.id.custom_columns_settings_container).isEnabled());
        ((CompoundButton) view(settings, R.id.custom_market_watch_switch)).performClick();
        // The professional grid replaces the plain list: the custom columns view shows and the
        // list is gone.
        waitFor("the professional grid", () -> mw.marketWatchCustomColumnsView.getVisibility() == View.VISIBLE
                && mw.listView.getVisibility() == View.GONE);
        assertTrue(PreferenceManager.getDefaultSharedPreferences(a).getBoolean("is_custom_columns", false));

        click(mw, R.id.custom_columns_setting);
        click(await(a, MarketWatchSettingsDialog.class), R.id.custom_columns_settings_container);
        CustomColumnsSettingFragment columns = await(a, CustomColumnsSettingFragment.class);
        // The category is picked by its enum text, which must equal the combo box label.
        pick(a, view(columns, R.id.column_categories_cb), MarketWatchColumnCategory.HISTORICAL_LOW_HIGH.toString());
        ListView offered = view(columns, R.id.available_columns_list);
        waitFor("columns on offer", () -> offered.getChildCount() > 0);
        CategoryColumnsRowView pick = null;
        // Takes the first laid-out column whose check box is not ticked, so the chosen title is
        // new to the header.
        for (int i = 0; i < offered.getChildCount() && pick == null; i++) {
            CategoryColumnsRowView r = (CategoryColumnsRowView) offered.getChildAt(i);
            if (!((CustomCheckBox) r.findViewById(R.id.select_column)).isChecked()) pick = r;
        }
        assertNotNull("an unchosen column", pick);
        String title = text(pick, R.id.check_box_text_view);
        assertTrue(pick.performClick());
        click(columns, R.id.save_btn);
        // Saving asks for confirmation before the settings fragment closes.
        click(await(a, ConfirmDialog.class), R.id.dialog_confirm_yes_button);
        awaitGone(a, CustomColumnsSettingFragment.class);
        waitFor("the grid header with the chosen column", () -> AppDriver.findText(mw.marketWatchCustomColumnsView, title) != null);

        // back to the default columns
        click(mw, R.id.custom_columns_setting);
        click(await(a, MarketWatchSettingsDialog.class), R.id.custom_columns_settings_container);
        CustomColumnsSettingFragment again = await(a, CustomColumnsSettingFragment.class);
        // The reset also asks for confirmation.
        click(again, R.id.reset_btn);
        click(await(a, ConfirmDialog.class), R.id.dialog_confirm_yes_button);
        // That dialog must be gone before saving, or the next wait could find it instead of the
        // save's own confirmation.
        awaitGone(a, ConfirmDialog.class);
        click(again, R.id.save_btn);
        click(await(a, ConfirmDialog.class), R.id.dialog_confirm_yes_button);
        awaitGone(a, CustomColumnsSettingFragment.class);
        // The reset must remove the chosen column and bring back the default LAST column.
        waitFor("the default columns", () -> AppDriver.findText(mw.marketWatchCustomColumnsView, title) == null
                && AppDriver.findText(mw.marketWatchCustomColumnsView, MarketWatchColumnType.LAST.toString()) != null);
    }

    @Test
    public void indexEffectColumnsShowTheirOwnLabelsAndValues() {
        returningUser(true);
        // Two column codes are saved before start; the header assertions below expect them in this
        // order, sector effect first and index effect second.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("customColumns", "esi,egi").commit();
        MainActivity a = start();
        MarketWatchFragment mw = fragment(a, MarketWatchFragment.class);
        click(mw, R.id.custom_columns_setting);
        ((CompoundButton) view(await(a, MarketWatchSettingsDialog.class), R.id.custom_market_watch_switch)).performClick();
        // Header and other rows are skipped; only a row bound to a Company carries sector and
        // index effects.
        Predicate<View> isCompanyRow = v -> v instanceof CustomColumnsRow && ((CustomColumnsRow) v).getTradeObject() instanceof Company;
        waitFor("a company row of the professional grid", () -> first(mw.marketWatchCustomColumnsView, isCompanyRow) != null);
        LinearLayout header = first(mw.marketWatchCustomColumnsView, CustomColumnsView.class).getRow();
        assertEquals(string(R.string.effect_Sector), text(header.getChildAt(0), R.id.custom_column_cell_text_view));
        assertEquals(string(R.string.effect_index), text(header.getChildAt(1), R.id.custom_column_cell_text_view));
        CustomColumnsRow row = (CustomColumnsRow) first(mw.marketWatchCustomColumnsView, isCompanyRow);
        LinearLayout cells = view(row, R.id.custom_columns_row_layout);
        // The cell values arrive after the row is first drawn, so the match is polled.
        waitFor("the row's effects on its sector and on the index", () ->
                row.getTradeObject().getEffectOnSector().equals(text(cells.getChildAt(0), R.id.custom_column_cell_text_view))
                && row.getTradeObject().getEffectOnIndex().equals(text(cells.getChildAt(1), R.id.custom_column_cell_text_view)));
    }

    @Test
    public void aRowBoundToAnotherCompanyWithTheSameChangeShowsItsPercentage() {
        // A visitor is enough here, since only binding is checked.
        MainActivity a = start();
        MarketWatchFragment mw = fragment(a, MarketWatchFragment.class);
        MarketWatchRowView row = companyRow(mw);
        CustomListAdapter adapter = (CustomListAdapter) mw.listView.getAdapter();
        String change = text(row.itemView, R.id.view_market_watch_row_change_label);
        String percentage = text(row.itemView, R.id.view_market_watch_row_pchange_label);
        int at = 0;
        while (!(adapter.getItem(at) instanceof Company) || (adapter.getItem(at).getChangePercentage() + "%").equals(percentage)) at++;
        TradeObject other = adapter.getItem(at);
        other.setChange(change); // the same change, at another percentage
        assertEquals(change, other.getChange());
        // Binding the row to the other position mimics recycling; the percentage must come from
        // the new object even though its change text equals the old one.
        adapter.onBindViewHolder(row, at); // the row recycled for the other company
        assertEquals(other.getChangePercentage() + "%", text(row.itemView, R.id.view_market_watch_row_pchange_label));
    }

    @Test
    public void layoutModesFromTheBottomBar() {
        MainActivity a = start();
        MarketWatchFragment mw = fragment(a, MarketWatchFragment.class);
        View top = mw.getView().findViewById(R.id.scrl_market_details), bottom = mw.getView().findViewById(R.id.scrl_company_details);
        // Full height is the dimension of one strip; each button leaves one strip at that height
        // and the other at zero.
        int full = (int) a.getResources().getDimension(R.dimen.market_watch_company_details_height);
        a.findViewById(R.id.layout_left_navigation_bar_show_bottom_button).performClick();
        waitFor("company strip only", () -> top.getHeight() == 0 && bottom.getHeight() == full);
        a.findViewById(R.id.layout_left_navigation_bar_show_top_button).performClick();
        waitFor("market strip only", () -> top.getHeight() == full && bottom.getHeight() == 0);
        a.findViewById(R.id.layout_left_navigation_bar_show_full_market).performClick();
        // Full market mode hides both strips and leaves the grid with some height.
        waitFor("the grid alone", () -> top.getHeight() == 0 && bottom.getHeight() == 0);
        assertTrue(mw.listView.getHeight() > 0);
    }

    @Test
    public void emptyMiniViewStripOffersToEditViews() {
        returningUser(true);
        // An empty list of mini views leaves the strip with nothing to show, so its mask with an
        // edit button appears.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("ViewsSettingsListItem", "[]").commit();
        MainActivity a = start();
        MarketWatchFragment mw = fragment(a, MarketWatchFragment.class);
        View strip = mw.getView().findViewById(R.id.scrl_market_details);
        waitFor("the empty-strip mask", () -> first(strip, v -> v instanceof NoViewsToDisplayMask) != null);
        // The mask's edit button opens the general settings of market details.
        assertTrue(first(strip, v -> v instanceof NoViewsToDisplayMask).findViewById(R.id.edit_button).performClick());
        await(a, MarketDetailsGeneralSettings.class);
    }
}
