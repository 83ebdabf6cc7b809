/*
 * Lets the user choose and order the mini views shown in the market details screen, working on the
 * selectedViews list, adapter and addBtn that it inherits from AbstractMiniScreenSettingsFragment.
 * onCreateView injects the service, inflates and binds the layout, loads the saved selection and
 * then wires the add combo box. availableViewsToAdd supplies the titles that can still be added,
 * and showMessage asks for confirmation before the selection is saved and the screen is closed
 * through sticky EventBus events.
 */
package com.soltevia.ui.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import butterknife.ButterKnife;

import com.soltevia.R;
import com.soltevia.TcServices;
import com.soltevia.datasource.core_data.MarketMiniViewsService;
import com.soltevia.datasource.core_data.MiniViewTag;
import com.soltevia.datasource.core_data.ViewsSettingsListItem;
import com.soltevia.ui.ConfirmDialog;
import com.soltevia.ui.MainActivityEvents;
import com.soltevia.ui.components.ExtendedComboBox;
import com.soltevia.ui.marketwatch.MarketWatchFragmentEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MarketDetailsGeneralSettings extends AbstractMiniScreenSettingsFragment {

    /**
     * Set by TcServices.inject, so it stays unset until onCreateView runs and must not be used
     * before then.
     */
    public MarketMiniViewsService marketMiniViewsService;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //dependency injection
        TcServices.inject(this);

        View view = inflater.inflate(R.layout.fragment_market_details_general_settings, container, false);
        // Binding comes before initViews so that addBtn and the other bound views exist when the
        // handlers are attached.
        ButterKnife.bind(this, view);

        // load saved market views list
        selectedViews = marketMiniViewsService.loadSelectedSavedViews();

        // Runs only after injection, binding and loading, because the combo box handler set up
        // here uses marketMiniViewsService and selectedViews.
        initViews();

        return view;
    }



    @Override
    public void initViews(){
        super.initViews();

        addBtn.setOnComboBoxItemSelected(new ExtendedComboBox.onComboBoxItemSelected() {
            @Override
            public void onComboBoxItemSelected(AdapterView<?> parent, View view, int position, Object selectedItem , long id) {
                // The combo box holds titles, so the picked title is mapped back to its tag before
                // an item is built.
                MiniViewTag miniViewTag =  marketMiniViewsService.getTagFromTitle(selectedItem.toString());
                // Inserting at index 0 puts the newest view at the top of the list; the adapter is
                // then told to redraw.
                selectedViews.add(0,new ViewsSettingsListItem(miniViewTag.tagAsString()));
                adapter.notifyDataSetChanged();
            }
        });
    }


    @Override
    public List<String> availableViewsToAdd(List<ViewsSettingsListItem> selectedViews) {

        List<String> titles = new ArrayList<>();

        // Copied into a new list so the removals below change only this list and not the service's
        // map.
        ArrayList<ViewsSettingsListItem> remainViews = new ArrayList<>(marketMiniViewsService.availableViews().values());

        // remove available views that are already selected.
        for (ViewsSettingsListItem selectedView : selectedViews){
            // Selected market views are skipped, so they stay among the candidates even when they
            // are already selected.
            if (selectedView.isMarketView()){
                continue;
            }
            // remove relies on ViewsSettingsListItem equality and drops at most one matching item.
            remainViews.remove(selectedView);
        }

        // Titles come out in the iteration order of availableViews().values().
        for (ViewsSettingsListItem remainView : remainViews){
            titles.add(remainView.getTitle());
        }

        return titles;
    }



    @Override
    public void showMessage(String title, String message) {
        ConfirmDialog confirmDialog = new ConfirmDialog();
        confirmDialog.setConfirmDialogCb(new ConfirmDialog.ConfirmDialogCb() {
            @Override
            public void onYes() {
                // Only the yes path saves; it then posts a refresh so the market watch views are
                // rebuilt from the new settings.
                marketMiniViewsService.saveSettingsWithWatchList(selectedViews);
                EventBus.getDefault().postSticky(new MarketWatchFragmentEvent.RefreshMarketWatchViews());
                EventBus.getDefault().postSticky(new MainActivityEvents.HideFragment());
            }

            @Override
            public void onNo() {
                EventBus.getDefault().postSticky(new MainActivityEvents.HideFragment());
            }
        });
        // Posted as sticky so the dialog still receives its title and message when it registers
        // after this post.
        EventBus.getDefault().postSticky(
                new ConfirmDialog.ConfirmDialogEvent(title, message));
        EventBus.getDefault().postSticky(new MainActivityEvents.ShowDialogFragment(confirmDialog));

    }
}
