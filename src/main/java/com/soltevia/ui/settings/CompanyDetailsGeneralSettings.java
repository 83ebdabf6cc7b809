/*
 * Company-details version of the mini-view settings screen. onCreateView injects dependencies,
 * inflates and binds the layout, loads the saved selection from companyMiniViewsService, and then
 * builds the list. The add combo box offers titles of available views that are not yet selected;
 * picking one maps the title back to its tag and inserts a new item at the top. Save opens a
 * confirm dialog through sticky events. Yes persists the list, asks for the company details views
 * to be refreshed and hides the screen, while No only hides it.
 */
package com.soltevia.ui.settings;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import butterknife.ButterKnife;

import com.soltevia.R;
import com.soltevia.TcServices;
import com.soltevia.datasource.core_data.CompanyMiniViewsService;
import com.soltevia.datasource.core_data.MiniViewTag;
import com.soltevia.datasource.core_data.ViewsSettingsListItem;
import com.soltevia.ui.ConfirmDialog;
import com.soltevia.ui.MainActivity;
import com.soltevia.ui.MainActivityEvents;
import com.soltevia.ui.components.ExtendedComboBox;
import com.soltevia.ui.marketwatch.MarketWatchFragmentEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CompanyDetailsGeneralSettings extends
        AbstractMiniScreenSettingsFragment {

    /**
     * Must be non-null before onCreateView runs, because both the saved selection and the add
     * choices come from it.
     */
    public CompanyMiniViewsService companyMiniViewsService;


    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {
        TcServices.inject(this);
        View rootView = inflater.inflate(R.layout.fragment_company_details_general_settings, container, false);
        // Binding has to come before initViews, which uses viewsSettingsList and addBtn.
        ButterKnife.bind(this, rootView);
        // Set before initViews because the adapter is created from this list.
        selectedViews = companyMiniViewsService.selectedSavedViews();
        initViews();
        return rootView;
    }

    @Override
    public void initViews() {
        super.initViews();
        addBtn.setOnComboBoxItemSelected(new ExtendedComboBox.onComboBoxItemSelected() {
            @Override
            public void onComboBoxItemSelected(AdapterView<?> parent,
                                               View view,
                                               int position,
                                               Object selectedItem,
                                               long id) {
                // The combo box shows titles, so the chosen title is resolved back to its tag; the
                // new item is built from that tag's string form.
                MiniViewTag miniViewTag = companyMiniViewsService.getTagFromTitle(selectedItem.toString());
                // Inserting at index 0 puts the newest view first, and notifyDataSetChanged
                // redraws the whole list.
                selectedViews.add(0, new ViewsSettingsListItem(miniViewTag.tagAsString()));
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public List<String> availableViewsToAdd(List<ViewsSettingsListItem> selectedViews) {

        List<String> availbleViews = new ArrayList<>();

        ArrayList<ViewsSettingsListItem> cloneAvailableViews = new ArrayList<>(
                companyMiniViewsService.availableViews().values());
        // Removal relies on ViewsSettingsListItem equality against the field this.selectedViews.
        // For example, with available A, B, C and selected B, the titles of A and C are returned,
        // in the order of the map's values.
        cloneAvailableViews.removeAll(this.selectedViews);
        for (ViewsSettingsListItem miniViewsListItem : cloneAvailableViews)
            availbleViews.add(miniViewsListItem.getTitle());

        return availbleViews;
    }

    @Override
    public void showMessage(String title, String message) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(MainActivity.getAppContext());
        pref.edit().apply();
        ConfirmDialog confirmDialog = new ConfirmDialog();
        // The callbacks run only after the user answers the dialog posted at the end of this
        // method.
        confirmDialog.setConfirmDialogCb(new ConfirmDialog.ConfirmDialogCb() {
            @Override
            public void onYes() {
                // The edited order is saved only on Yes; on No the in-memory changes are simply
                // dropped when the screen hides.
                companyMiniViewsService.saveSettings(selectedViews);
                MarketWatchFragmentEvent.RefreshCompanyDetailsViews refreshCompanyDetailsViews = new MarketWatchFragmentEvent.RefreshCompanyDetailsViews();
                EventBus.getDefault().postSticky(refreshCompanyDetailsViews);
                // hide fragment
                EventBus.getDefault().postSticky(new MainActivityEvents.HideFragment());
            }

            @Override
            public void onNo() {
                // hide fragment
                EventBus.getDefault().postSticky(new MainActivityEvents.HideFragment());
            }
        });
        ConfirmDialog.ConfirmDialogEvent confirmDialogEvent = new ConfirmDialog.ConfirmDialogEvent(title, message);
        // The title and message event is posted before the dialog itself is requested.
        EventBus.getDefault().postSticky(confirmDialogEvent);
        EventBus.getDefault().postSticky(new MainActivityEvents.ShowDialogFragment(confirmDialog));
    }

}
