/*
 * Hosts a column-picker screen that lets the user choose which columns to show for one table type:
 * virtual trading transactions, positions or orders, or the market watch. The table type arrives
 * in a sticky OnShowCustomColumnsSetting event, which onShowFragment receives after onStart
 * registers the fragment with EventBus. That event fills the CustomColumnsSettingComponent with
 * the saved selection and the available columns. Save and reset each post a ConfirmDialog through
 * EventBus. Only a "yes" on save writes the selection to customColumnsService and posts
 * ReloadColumns, while reset only replaces what the component shows. Closing, and either answer on
 * the save prompt, post HideFragment.
 */
package com.soltevia.ui.virtual_trading;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.soltevia.R;
import com.soltevia.TcServices;
import com.soltevia.datasource.core_data.CustomColumnsService;
import com.soltevia.datasource.custom_columns.CustomColumnType;
import com.soltevia.datasource.custom_columns.CustomColumnsEvents;
import com.soltevia.datasource.custom_columns.IColumnCategory;
import com.soltevia.datasource.custom_columns.IColumnType;
import com.soltevia.datasource.custom_columns.MarketWatchColumnType;
import com.soltevia.datasource.virtual_trading.VTOrderColumnType;
import com.soltevia.datasource.virtual_trading.VTPositionColumnType;
import com.soltevia.datasource.virtual_trading.VTTransactionColumnType;
import com.soltevia.ui.ConfirmDialog;
import com.soltevia.ui.MainActivity;
import com.soltevia.ui.MainActivityEvents;
import com.soltevia.ui.components.CustomColumnsSettingComponent;
import com.soltevia.ui.custom_columns.MarketWatchColumnCategory;
import com.soltevia.ui.fragments.BaseFragment;

import java.util.ArrayList;
import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CustomColumnsSettingFragment extends BaseFragment {

    @BindView(R.id.columns_setting)
    CustomColumnsSettingComponent customColumnsSettingComponent;
    /**
     * Not assigned in this class; onShowFragment and both confirmation callbacks read it.
     */
    public CustomColumnsService customColumnsService;

    /**
     * Set only by onShowFragment, and decides which saved set is loaded, saved and reset. Saving
     * or resetting before that event arrives would use null, so the fragment relies on the event
     * arriving first.
     */
    private CustomColumnType customColumnType;

    /**
     * Android recreates fragments through a public no-argument constructor, so this one must stay.
     */
    public CustomColumnsSettingFragment(){

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Services are injected before the views are bound, and both happen before onStart
        // registers for events, so onShowFragment always finds the component and the service
        // ready.
        TcServices.inject(this);
        // attachToRoot is false because the fragment returns the view and the framework adds it to
        // container.
        View rootView = inflater.inflate(R.layout.custom_columns_setting, container , false);
        ButterKnife.bind(this, rootView);
        initViews();
        return rootView;
    }


    @Override
    public void onStart() {
        super.onStart();
        // Registering here delivers any pending sticky OnShowCustomColumnsSetting immediately, on
        // the main thread. Unregistering in onStop means events are handled only while the
        // fragment is started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    public void initViews(){
        // Changing the category only refills the list of available columns; the selected columns
        // are left as they are.
        customColumnsSettingComponent.setCategoryCbListener((parent, view, position, item, id) -> {
            // Only the market watch columns are split into categories
            if (customColumnType != CustomColumnType.MARKET_WATCH_CUSTOM_COLUMNS) {
                return;
            }
            customColumnsSettingComponent.setSelectedCategory((IColumnCategory)item);
            // The cast relies on the market watch case of onShowFragment having loaded
            // MarketWatchColumnCategory values as the categories.
            ArrayList<IColumnType> columnCategoryArrayList=
                    MarketWatchColumnType.getCategoryColumns((MarketWatchColumnCategory) item);
            customColumnsSettingComponent.fillAvailableColumnsList(columnCategoryArrayList);
        });
    }

    /**
     * Asks for confirmation before saving. On yes it saves the component's current selection for
     * customColumnType, asks listeners to reload columns, hides this fragment and logs
     * "SaveChanges" followed by the type. On no it hides the fragment without saving and logs
     * "CancelChanges" followed by the type. Either way the screen closes.
     */
    public void showMessage(String title, String message) {
        ConfirmDialog dialog = new ConfirmDialog();
        dialog.setConfirmDialogCb(new ConfirmDialog.ConfirmDialogCb() {
            @Override
            public void onYes() {
                customColumnsService.saveSettings(customColumnsSettingComponent.getSelectedColumns(), customColumnType);
                EventBus.getDefault().postSticky(new CustomColumnsEvents.ReloadColumns());
                EventBus.getDefault().postSticky(new MainActivityEvents.HideFragment());
                userTrackingService.execute("CustomColumnsSetting", "SaveChanges" + customColumnType.toString() , null);

            }

            @Override
            public void onNo() {
                EventBus.getDefault().postSticky(new MainActivityEvents.HideFragment());
                userTrackingService.execute("CustomColumnsSetting", "CancelChanges" + customColumnType.toString(), null);
            }

        });

        // The text is posted as a sticky event before the dialog is shown, so it is kept for a
        // subscriber that registers later.
        EventBus.getDefault().postSticky(new ConfirmDialog.ConfirmDialogEvent(title, message));
        EventBus.getDefault().postSticky(new MainActivityEvents.ShowDialogFragment(dialog));
    }

    /**
     * Both the cancel button and the close icon leave without saving and without a prompt.
     */
    @OnClick({R.id.cancel_btn, R.id.close_general_settings})
    void onClose() {
        EventBus.getDefault().postSticky(new MainActivityEvents.HideFragment());
    }

    @OnClick(R.id.save_btn)
    void onSave() {
        // The title is null; only the message text comes from resources.
        showMessage(null, MainActivity.getAppContext().getResources().getString(R.string.save_views_changes));
    }

    @OnClick(R.id.reset_btn)
    void onReset() {
        restoreDefaultColumns();
    }

    /**
     * A yes only replaces what the component shows with the service's defaults for the current
     * type; nothing is stored until the user saves. A no does nothing, and the dialog simply
     * closes.
     */
    private void restoreDefaultColumns() {
        ConfirmDialog dialog = new ConfirmDialog();
        dialog.setConfirmDialogCb(new ConfirmDialog.ConfirmDialogCb() {
            @Override
            public void onYes() {
                customColumnsSettingComponent.restoreDefaults(customColumnsService.defaultColumns(customColumnType));
                userTrackingService.execute("CustomColumnsSetting", "ResetDefaults", null);
            }

            @Override
            public void onNo() {

            }
        });

        EventBus.getDefault().postSticky(new ConfirmDialog.ConfirmDialogEvent(null, getString(R.string.restore_default_columns)));
        EventBus.getDefault().postSticky(new MainActivityEvents.ShowDialogFragment(dialog));
    }

    /**
     * Sticky, so the request is handled even when it was posted before this fragment registered.
     * The three virtual trading types each get a single category, the type itself, and the
     * category picker is hidden. The market watch type gets every MarketWatchColumnCategory,
     * starts on BASIC_COLUMNS and shows the picker. Any other type only gets its saved selection.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onShowFragment(OnShowCustomColumnsSetting onShowCustomColumnsSetting) {
        this.customColumnType = onShowCustomColumnsSetting.customColumnType;
        customColumnsSettingComponent.setSelectedColumns(customColumnsService.selectedSavedColumns(customColumnType));
        switch (customColumnType) {
            case TRANSACTIONS_COLUMNS:
                customColumnsSettingComponent.fillAvailableColumnsList(VTTransactionColumnType.getCategoryColumns(CustomColumnType.TRANSACTIONS_COLUMNS));
                // CustomColumnType serves as its own IColumnCategory here, so the category list
                // has exactly one entry.
                customColumnsSettingComponent.setColumnCategories(new ArrayList<IColumnCategory>(Arrays.asList(customColumnType)));
                customColumnsSettingComponent.setSelectedCategory(customColumnType);
                customColumnsSettingComponent.showCategoryCB(false);
                break;
            case POSITIONS_COLUMNS:
                customColumnsSettingComponent.fillAvailableColumnsList(VTPositionColumnType.getCategoryColumns(CustomColumnType.POSITIONS_COLUMNS));
                customColumnsSettingComponent.setColumnCategories(new ArrayList<IColumnCategory>(Arrays.asList(customColumnType)));
                customColumnsSettingComponent.setSelectedCategory(customColumnType);
                customColumnsSettingComponent.showCategoryCB(false);
                break;
            case ORDERS_COLUMNS:
                customColumnsSettingComponent.fillAvailableColumnsList(VTOrderColumnType.getCategoryColumns(CustomColumnType.ORDERS_COLUMNS));
                customColumnsSettingComponent.setColumnCategories(new ArrayList<IColumnCategory>(Arrays.asList(customColumnType)));
                customColumnsSettingComponent.setSelectedCategory(customColumnType);
                customColumnsSettingComponent.showCategoryCB(false);
                break;
            case MARKET_WATCH_CUSTOM_COLUMNS:
                customColumnsSettingComponent.setSelectedColumns(customColumnsService.selectedSavedColumns(CustomColumnType.MARKET_WATCH_CUSTOM_COLUMNS));
                customColumnsSettingComponent.fillAvailableColumnsList((MarketWatchColumnType.getCategoryColumns(MarketWatchColumnCategory.BASIC_COLUMNS)));
                customColumnsSettingComponent.setColumnCategories(new ArrayList<>(Arrays.asList(MarketWatchColumnCategory.values())));
                customColumnsSettingComponent.setSelectedCategory(MarketWatchColumnCategory.BASIC_COLUMNS);
                customColumnsSettingComponent.showCategoryCB(true);
                break;
        }
    }

    /**
     * Carries the table type to onShowFragment; post it sticky so it survives until this fragment
     * starts and registers.
     */
    public static class OnShowCustomColumnsSetting {
        CustomColumnType customColumnType;

        public OnShowCustomColumnsSetting(CustomColumnType customColumnType) {
            this.customColumnType = customColumnType;
        }
    }

}
