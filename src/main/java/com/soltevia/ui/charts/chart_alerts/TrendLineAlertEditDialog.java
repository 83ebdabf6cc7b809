/*
 * Shows a dialog for creating or editing a price alert tied to a chart drawing, then sends the
 * result to the alert service. A sticky EditTrendLineAlertDialog event supplies the trade object,
 * operation and alert, which are kept in a fragment-scoped AlertFragmentViewModel that every other
 * method reads. The order of calls matters: onCreateView binds the views and gets the view model,
 * and onStart fills the combo boxes with their defaults before registering on EventBus.
 * Registering delivers the pending sticky event, and fillViewsWithData then overrides those
 * defaults for an UPDATE. On save, fillAlertFromView copies the combo selections into the alert
 * before the add or edit request is sent, and delete goes through a ConfirmDialog first.
 */
package com.soltevia.ui.charts.chart_alerts;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.soltevia.R;
import com.soltevia.TcServices;
import com.soltevia.datasource.alerts.AlertHttpListener;
import com.soltevia.datasource.alerts.AlertService;
import com.soltevia.datasource.alerts.ExpiryPeriod;
import com.soltevia.datasource.alerts.Operation;
import com.soltevia.datasource.chart_alerts.TrendLineAlert;
import com.soltevia.datasource.chart_alerts.TrendLineAlertCondition;
import com.soltevia.datasource.chart_alerts.TrendLineTriggerType;
import com.soltevia.datasource.chart_data.ChartConfigurationService;
import com.soltevia.datasource.core_data.ReconnectEvents;
import com.soltevia.datasource.core_data.TradeObject;
import com.soltevia.ui.ConfirmDialog;
import com.soltevia.ui.MainActivity;
import com.soltevia.ui.MainActivityEvents;
import com.soltevia.ui.alert.AlertFragmentViewModel;
import com.soltevia.ui.charts.ChartFragment;
import com.soltevia.ui.charts.Level;
import com.soltevia.ui.charts.technical_drawings.TCAbstractSticker;
import com.soltevia.ui.components.ButtonWithCustomFont;
import com.soltevia.ui.components.ExtendedComboBox;
import com.soltevia.ui.components.MyTextView;
import com.soltevia.ui.fragments.BaseDialogFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Handles clicks for all of its interactive views itself, dispatching on view id in onClick.
 */
public class TrendLineAlertEditDialog extends BaseDialogFragment implements View.OnClickListener {

    /**
     * Receives the add, edit and delete requests; each request reports its outcome through a
     * boolean callback.
     */
    public AlertService alertService;

    public ChartConfigurationService chartConfigurationService;

    @BindView(R.id.company_name)
    MyTextView companyNameTextView;

    @BindView(R.id.trend_line_alert_close_button)
    Button closeAlertBtn;

    @BindView(R.id.close)
    ImageView closeButtonImageView;

    @BindView(R.id.trend_line_alert_save_button)
    Button saveAlertBtn;

    @BindView(R.id.trend_line_alert_layout)
    LinearLayout linearLayout;

    @BindView(R.id.trend_line_alert_condition_cb)
    ExtendedComboBox conditionComboBox;

    @BindView(R.id.trend_line_alert_expiration_cb)
    ExtendedComboBox periodComboBox;

    @BindView(R.id.trigger_type_cb)
    ExtendedComboBox triggerTypeComboBox;

    @BindView(R.id.levels_cb)
    ExtendedComboBox levelsComboBox;

    @BindView(R.id.trend_line_alert_delete_button)
    ButtonWithCustomFont deleteBtn;

    @BindView(R.id.split_label)
    MyTextView splitLabel;

    /**
     * Holds the alert, operation and selected trade object between the sticky event, the views and
     * the save or delete requests; it is obtained with this fragment as owner.
     */
    private AlertFragmentViewModel trendLineAlertFragmentViewModel;
    /**
     * Reset to false whenever a new view is inflated and set to true after init, so init runs once
     * per view rather than on every onStart.
     */
    private boolean viewsInitialized;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TcServices.inject(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (!viewsInitialized) {
            init();
            viewsInitialized = true;
        }
        // Registration comes after init so a replayed sticky event finds the combo boxes already
        // holding their item lists.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Paired with the register in onStart; while stopped, no events reach this dialog.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.trend_line_alert_edit_dialog, container, false);
        // Fills the @BindView fields from the inflated view; it must run before anything touches
        // those fields.
        ButterKnife.bind(this, view);
        viewsInitialized = false;
        // Window features must be requested before content is added, which is why this happens in
        // onCreateView before the view is returned.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        trendLineAlertFragmentViewModel = ViewModelProviders.of(this).get(AlertFragmentViewModel.class);
        return view;
    }

    /**
     * Runs on the first onStart of each view, so a restart keeps the user's selections.
     */
    public void init() {
        initializeUIEventListeners();
        // The company name is display-only; it is filled from the selected trade object in
        // fillViewsWithData.
        companyNameTextView.setFocusable(false);
        companyNameTextView.setEnabled(false);
        initConditionComboBox();
        initExpireDateComboBox();
        initTriggerTypeComboBox();
        clearTheFocusFromEditTexts();
    }

    private void initializeUIEventListeners() {
        periodComboBox.setOnClickListener(this);
        conditionComboBox.setOnClickListener(this);
        saveAlertBtn.setOnClickListener(this);
        linearLayout.setOnClickListener(this);
        closeAlertBtn.setOnClickListener(this);
        closeButtonImageView.setOnClickListener(this);
        triggerTypeComboBox.setOnClickListener(this);
        levelsComboBox.setOnClickListener(this);
        deleteBtn.setOnClickListener(this);
    }

    private void initExpireDateComboBox() {
        List<ExpiryPeriod> expiryPeriods = Arrays.asList(ExpiryPeriod.values());
        periodComboBox.setActionsArrayList(expiryPeriods);
        // Index 0 is the first ExpiryPeriod constant in declaration order; an UPDATE later
        // replaces it with the alert's stored period.
        periodComboBox.setSelectIndex(0);
        // Stores the picked item back as the selection, because fillAlertFromView reads
        // getSelectItem when saving.
        periodComboBox.setOnComboBoxItemSelected((parent, selectedView, position, item, id) -> periodComboBox.setSelectItem(item));
    }

    private void initConditionComboBox() {
        List<TrendLineAlertCondition> conditionActions = Arrays.asList(TrendLineAlertCondition.values());
        conditionComboBox.setActionsArrayList(conditionActions);
        // CROSS_UP is only the default for new alerts; fillViewsWithData restores the stored
        // condition for an UPDATE.
        conditionComboBox.setSelectItem(TrendLineAlertCondition.CROSS_UP);
        conditionComboBox.setOnComboBoxItemSelected((parent, selectedView, position, item, id) -> conditionComboBox.setSelectItem(item));
    }

    private void initTriggerTypeComboBox() {
        List<TrendLineTriggerType> triggerTypeList = Arrays.asList(TrendLineTriggerType.values());
        triggerTypeComboBox.setActionsArrayList(triggerTypeList);
        triggerTypeComboBox.setSelectItem(TrendLineTriggerType.ON_CROSS);
        triggerTypeComboBox.setOnComboBoxItemSelected((parent, selectedView, position, item, id) -> triggerTypeComboBox.setSelectItem(item));
    }

    // Shows the level combo box only when the drawing has levels, filled with their sorted values
    private void handleSplitComboBoxItems(){
        // The chain of casts and getters requires a TrendLineAlert whose equation already has its
        // drawing set; for an INSERT, onAddNewAlertShow sets the drawing before calling
        // fillViewsWithData.
        List<Level> levels = ((TrendLineAlert)trendLineAlertFragmentViewModel.getAlert()).getTrendLineAlertEquation().
                getTcAbstractSticker().getDrawingParameter().getLevelList();
        boolean isSplitItemsNotNull = levels != null;
        // Only a null list hides the views; a non-null empty list still shows both, with no values
        // to pick.
        if(!isSplitItemsNotNull){
            levelsComboBox.setVisibility(View.GONE);
            splitLabel.setVisibility(View.GONE);
            return;
        }
        levelsComboBox.setVisibility(View.VISIBLE);
        splitLabel.setVisibility(View.VISIBLE);

        ArrayList levelValues = new ArrayList<>();
        for (Level level :levels) {
            levelValues.add(level.Clone().getValue());
        }
        // The sorted list sets the order shown, and index 0 makes the first sorted value the
        // default; fillAlertFromView later casts the selection to String.
        Collections.sort(levelValues, Level.ValueComparator);
        levelsComboBox.setActionsArrayList(levelValues);
        levelsComboBox.setSelectIndex(0);
        levelsComboBox.setOnComboBoxItemSelected((parent, selectedView, position, item, id) ->
                levelsComboBox.setSelectItem(item));
    }

    @Override
    public void onClick(View view) {
        ((MainActivity) getActivity()).hideNavigationBar();
        switch (view.getId()) {
            case R.id.trend_line_alert_close_button:
            case R.id.close:
            // Tapping the layout itself dismisses the dialog, like both close controls.
            case R.id.trend_line_alert_layout:
                clearTheFocusFromEditTexts();
                dismiss();
                break;
            case R.id.trend_line_alert_save_button:
                // The save path dismisses the dialog inside handleAlertOperation before the
                // keyboard is hidden here.
                handleAlertOperation();
                hideTheKeyPad(view);
                break;
            case R.id.trend_line_alert_expiration_cb:
                // Each combo box opens its own picker through the fragment manager; the
                // item-selected listeners set in the init methods record the choice.
                periodComboBox.showDialog(getFragmentManager());
                break;
            case R.id.trend_line_alert_condition_cb:
                conditionComboBox.showDialog(getFragmentManager());
                break;
            case R.id.levels_cb:
                levelsComboBox.showDialog(getFragmentManager());
                break;
            case R.id.trigger_type_cb:
                triggerTypeComboBox.showDialog(getFragmentManager());
                break;
            case R.id.trend_line_alert_delete_button:
                deleteTrendLineAlert();
                break;
        }
        // Runs after every case, including dismiss, so focus and keyboard are always cleared.
        clearTheFocusFromEditTexts();
        hideTheKeyPad(view);
    }

    private void deleteTrendLineAlert() {
        // The request is only sent from onYes; onNo leaves the alert and this dialog as they are.
        ConfirmDialog.ConfirmDialogCb confirmDialogCb = new ConfirmDialog.ConfirmDialogCb() {
            @Override
            public void onYes() {
                // Unlike save, this dialog is dismissed only on success. A failure shows a notice
                // and leaves the dialog open so the user can retry.
                alertService.alertDeleteRequest(trendLineAlertFragmentViewModel.getAlert(), success -> {
                    if (!success) {
                        EventBus.getDefault().postSticky(new MainActivityEvents.ShowInformationMessageDialog(R.string.notice, R.string.alert_error_msg));
                        return;
                    }
                    Toast.makeText(getContext(), R.string.ar_alert_deleted, Toast.LENGTH_LONG).show();
                    ((TrendLineAlert)trendLineAlertFragmentViewModel.getAlert()).getTrendLineAlertEquation().getTcAbstractSticker().setHasAlert(false);
                    EventBus.getDefault().postSticky(new ChartFragment.RefreshChartAlerts());
                    userTrackingService.execute("TrendLineAlertEdit", "delete-trendLine-alert", null);
                    dismiss();
                });
            }

            @Override
            public void onNo() {
            }
        };
        ConfirmDialog confirmDialog = new ConfirmDialog();
        confirmDialog.setConfirmDialogCb(confirmDialogCb);
        String confirmationMsg = getContext().getString(R.string.ar_sure_delete_alert);
        // The message event is posted before the dialog is shown, so the sticky message is waiting
        // when the ConfirmDialog subscribes; the title is passed as null.
        EventBus.getDefault().postSticky(new ConfirmDialog.ConfirmDialogEvent(null, confirmationMsg));
        EventBus.getDefault().postSticky(new MainActivityEvents.ShowDialogFragment(confirmDialog));
    }

    private void handleAlertOperation() {
        // Copies the current selections into the alert first, so the request below carries them.
        fillAlertFromView();
        // Any operation other than UPDATE is sent as an add.
        if (trendLineAlertFragmentViewModel.getOperation() == Operation.UPDATE) {
            userTrackingService.execute("TrendLineAlertEdit", Operation.UPDATE.getOperation() + "-alert", null);
            alertService.alertEditRequest(trendLineAlertFragmentViewModel.getAlert(), new AlertHttpListener() {
                @Override
                public void alertHttpResponse(boolean operationResult) {
                    if (!operationResult) {
                        showErrorMessage();
                        return;
                    }
                    // Uses the application context because this callback can arrive after the
                    // dialog has been dismissed below.
                    Toast.makeText(MainActivity.getAppContext(), MainActivity.getAppContext().getResources().getString(R.string.aler_updated), Toast.LENGTH_LONG).show();
                    EventBus.getDefault().postSticky(new ChartAlertsFragment.UpdateChartAlertsList());
                }
            });
        } else {
            userTrackingService.execute("TrendLineAlertEdit", Operation.INSERT.getOperation() + "-alert", null);
            alertService.alertAddRequest(trendLineAlertFragmentViewModel.getAlert(), operationResult ->{
                if (!operationResult) {
                    showErrorMessage();
                }
                // RefreshChartAlerts is posted whether or not the add succeeded.
                EventBus.getDefault().postSticky(new ChartFragment.RefreshChartAlerts());
            });
        }
        // Dismisses right after the request is sent, without waiting for its callback.
        this.dismiss();
        clearTheFocusFromEditTexts();
    }

    private void showErrorMessage() {
        EventBus.getDefault().postSticky(new MainActivityEvents.ShowInformationMessageDialog(R.string.notice, R.string.alert_error_msg));
    }

    @Override
    protected void hideTheKeyPad(View view) {
        // Hides the soft keyboard for the window that holds the clicked view.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    private void fillAlertFromView() {
        // The alert's symbol always comes from the selected trade object, not from anything the
        // user picks here.
        trendLineAlertFragmentViewModel.getAlert().setSymbol(trendLineAlertFragmentViewModel.getSelectedTradeObject().getSymbol());
        ((TrendLineAlert)trendLineAlertFragmentViewModel.getAlert()).getTrendLineAlertEquation().
                setTrendLineCondition((TrendLineAlertCondition) conditionComboBox.getSelectItem());
        trendLineAlertFragmentViewModel.getAlert().setExpiryPeriod((ExpiryPeriod) periodComboBox.getSelectItem());
        ((TrendLineAlert)trendLineAlertFragmentViewModel.getAlert()).setTriggerType((TrendLineTriggerType) triggerTypeComboBox.getSelectItem());
        // Visibility marks whether the drawing has levels; when the combo is hidden, the alert's
        // selected level is left unchanged.
        if(levelsComboBox.getVisibility() == View.VISIBLE){
            ((TrendLineAlert)trendLineAlertFragmentViewModel.getAlert()).getTrendLineAlertEquation().
                    setSelectedFibLevel(((String)(levelsComboBox.getSelectItem())));
        }
    }

    /**
     * Sets the INSERT state first (save label, hidden delete button), then overrides it for an
     * UPDATE with the alert's stored values.
     */
    private void fillViewsWithData() {
        handleSplitComboBoxItems();
        saveAlertBtn.setText(getActivity().getResources().getString(R.string.ar_alerts_save_button));
        // INVISIBLE keeps the button's space in the layout, so the layout does not shift between
        // insert and update.
        deleteBtn.setVisibility(View.INVISIBLE);
        companyNameTextView.setText(trendLineAlertFragmentViewModel.getSelectedTradeObject().toString());
        if (trendLineAlertFragmentViewModel.getOperation() == Operation.UPDATE) {
            conditionComboBox.setSelectItem(((TrendLineAlert)trendLineAlertFragmentViewModel.getAlert()).getTrendLineAlertEquation().getTrendLineCondition());
            saveAlertBtn.setText(getActivity().getResources().getString(R.string.ar_edit_alerts));
            deleteBtn.setVisibility(View.VISIBLE);
            periodComboBox.setSelectItem(trendLineAlertFragmentViewModel.getAlert().getExpiryPeriod());
            triggerTypeComboBox.setSelectItem(((TrendLineAlert)trendLineAlertFragmentViewModel.getAlert()).getTriggerType());
            // handleSplitComboBoxItems has already filled the level list, so the stored level can
            // be matched against it.
            levelsComboBox.setSelectItem(((TrendLineAlert)trendLineAlertFragmentViewModel.getAlert()).getTrendLineAlertEquation().getSelectedFibLevel());
        }
    }

    private void clearTheFocusFromEditTexts() {
        companyNameTextView.clearFocus();
    }

    /**
     * As a sticky subscriber on the main thread, it also receives an event posted before this
     * dialog registered.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onAddNewAlertShow(EditTrendLineAlertDialog editTrendLineAlertDialog) {
        trendLineAlertFragmentViewModel.setSelectedTradeObject(editTrendLineAlertDialog.tradeObject);
        marketStreamerServices.subscribeQuoteMessage(editTrendLineAlertDialog.tradeObject);
        trendLineAlertFragmentViewModel.setOperation(editTrendLineAlertDialog.operation);
        trendLineAlertFragmentViewModel.setAlert(editTrendLineAlertDialog.alert);
        // Only an INSERT copies the interval and drawing from the event into the alert; other
        // operations use the alert as given.
        if(editTrendLineAlertDialog.operation == Operation.INSERT) {
            trendLineAlertFragmentViewModel.getAlert().setInterval(editTrendLineAlertDialog.interval);
            ((TrendLineAlert)(trendLineAlertFragmentViewModel.getAlert())).getTrendLineAlertEquation().
                    setTcAbstractSticker(editTrendLineAlertDialog.abstractSticker);
        }
        fillViewsWithData();
        clearTheFocusFromEditTexts();
        // Removing the consumed event stops a later onStart registration from replaying it and
        // overwriting the user's selections.
        EventBus.getDefault().removeStickyEvent(editTrendLineAlertDialog);
    }

    /**
     * Runs on a background thread; after a reconnect it resubscribes quotes for the current trade
     * object, and does nothing if none is set yet.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.ASYNC)
    public void reconnectToStreamer(ReconnectEvents.Reconnect reconnect) {
        if(trendLineAlertFragmentViewModel.getSelectedTradeObject() != null){
            marketStreamerServices.subscribeQuoteMessage(trendLineAlertFragmentViewModel.getSelectedTradeObject());
        }
    }

    /**
     * Sticky event that opens this dialog with its data; onAddNewAlertShow reads the fields
     * directly.
     */
    public static class EditTrendLineAlertDialog {

        TrendLineAlert alert;
        Operation operation;
        TradeObject tradeObject;
        TCAbstractSticker abstractSticker;
        String interval;

        public EditTrendLineAlertDialog(TradeObject tradeObject, String interval, TCAbstractSticker abstractSticker, Operation operation, TrendLineAlert alert) {
            this.abstractSticker = abstractSticker;
            this.operation = operation;
            this.alert = alert;
            this.tradeObject = tradeObject;
            this.interval = interval;
        }

        /**
         * Leaves interval and abstractSticker null; onAddNewAlertShow reads those fields only for
         * an INSERT.
         */
        EditTrendLineAlertDialog(TradeObject tradeObject, Operation operation, TrendLineAlert alert) {
            this.tradeObject = tradeObject;
            this.alert = alert;
            this.operation = operation;
        }
    }
}
