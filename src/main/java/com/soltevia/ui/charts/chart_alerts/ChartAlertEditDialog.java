/*
 * Presents a dialog for creating or editing a chart price alert on one traded instrument, then
 * sends the result to the alert service. After onCreateView inflates and binds the layout, the
 * first onStart builds the combo boxes and value pickers with defaults. Only then does it register
 * with EventBus, so the sticky EditChartAlertDialog event reaches a fully built form.
 * onAddNewAlertShow copies that event's instrument, operation and alert into the shared
 * AlertFragmentViewModel and fills the views. Changing the condition reshapes the value pickers,
 * and save or delete fires an asynchronous request and dismisses at once, with outcomes reported
 * through sticky EventBus posts.
 */
package com.soltevia.ui.charts.chart_alerts;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.soltevia.R;
import com.soltevia.TcServices;
import com.soltevia.datasource.alerts.AlertHttpListener;
import com.soltevia.datasource.alerts.AlertService;
import com.soltevia.datasource.alerts.ExpiryPeriod;
import com.soltevia.datasource.alerts.Operation;
import com.soltevia.datasource.chart_alerts.AbstractAlert;
import com.soltevia.datasource.chart_alerts.ChartAlert;
import com.soltevia.datasource.chart_alerts.ChartAlertFunction;
import com.soltevia.datasource.chart_alerts.ChartAlertIndicator;
import com.soltevia.datasource.chart_alerts.ChartPriceDefFieldObject;
import com.soltevia.datasource.chart_alerts.TriggerType;
import com.soltevia.datasource.chart_data.ChartConfigurationService;
import com.soltevia.datasource.core_data.ReconnectEvents;
import com.soltevia.datasource.core_data.TickSizeValidation;
import com.soltevia.datasource.core_data.TradeObject;
import com.soltevia.ui.ConfirmDialog;
import com.soltevia.ui.MainActivity;
import com.soltevia.ui.MainActivityEvents;
import com.soltevia.ui.alert.AlertFragmentViewModel;
import com.soltevia.ui.charts.ChartFragment;
import com.soltevia.ui.components.ButtonWithCustomFont;
import com.soltevia.ui.components.DecimalPicker;
import com.soltevia.ui.components.ExtendedComboBox;
import com.soltevia.ui.components.MyTextView;
import com.soltevia.ui.fragments.BaseDialogFragment;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as its own click listener for every button and combo box; onClick dispatches on the clicked
 * view's id.
 */
public class ChartAlertEditDialog extends BaseDialogFragment implements View.OnClickListener {

    /**
     * Module name given to userTrackingService for insert, update and delete, paired with action
     * names such as "delete-alert".
     */
    private static final String TRACKING_MODULE = "ChartAlertEdit";

    /**
     * Normal and error borders for the two value pickers; hasInValidFieldsValues swaps between
     * them after each check.
     */
    @BindDrawable(R.drawable.alert_textview_shape_border)
    Drawable alertTextViewShapeBorder;

    @BindDrawable(R.drawable.alert_textview_shape_error_border)
    Drawable alertTextViewShapeErrorBorder;

    @BindView(R.id.close)
    ImageView closeButtonImageView;

    @BindView(R.id.company_name)
    MyTextView companyNameTextView;

    @BindView(R.id.trigger_type_cb)
    ExtendedComboBox triggerTypeComboBox;

    @BindView(R.id.chart_alert_expiration_cb)
    ExtendedComboBox periodComboBox;

    /**
     * Holds the alert's main value: the threshold for most conditions, the upper bound in channel
     * mode, and a whole number from 1 to 10 for increase or decrease.
     */
    @BindView(R.id.chart_alert_value_text)
    DecimalPicker firstValueDecimalPicker;

    /**
     * Lower channel bound, visible only for ENTER_CHANNEL and EXIT_CHANNEL; validation and
     * fillAlertFromView test its visibility to decide whether a second value exists.
     */
    @BindView(R.id.chart_alert_sec_value_text)
    DecimalPicker secValueDecimalPicker;

    @BindView(R.id.chart_alert_value_label)
    TextView valueLabel;

    @BindView(R.id.chart_alert_sec_value_label)
    TextView secValueLabel;

    @BindView(R.id.chart_alert_condition_cb)
    ExtendedComboBox conditionComboBox;

    @BindView(R.id.chart_alert_conditional_cb)
    ExtendedComboBox conditionalComboBox;

    /**
     * Shown only when the chosen indicator has more than one series.
     */
    @BindView(R.id.indicator_series_cb)
    ExtendedComboBox indicatorSeriesCB;

    @BindView(R.id.chart_alert_save_button)
    Button saveAlertBtn;

    @BindView(R.id.chart_alert_delete_button)
    ButtonWithCustomFont deleteAlertBtn;

    @BindView(R.id.chart_alert_close_button)
    Button closeAlertBtn;

    @BindView(R.id.warning_text_view)
    TextView warningTextView;

    /**
     * Choices for the conditional combo; this same list object is handed to that combo in init and
     * later cleared and refilled by onAddNewAlertShow for an insert.
     */
    private ArrayList<String> chartAlertFields = new ArrayList<>();
    /**
     * Indicators keyed by the strings shown in the conditional combo; the selected combo string is
     * used directly as the lookup key.
     */
    private Map<String, ChartAlertIndicator> chartAlertIndicators = new HashMap<>();
    /**
     * Shared holder of the instrument, operation and alert being edited; the event handler sets it
     * and later reads go through it.
     */
    private AlertFragmentViewModel chartAlertFragmentViewModel;
    /**
     * False after each inflation and true after init, so init runs once per view even though
     * onStart repeats.
     */
    private boolean viewsInitialized;

    /**
     * Not assigned in this class; onCreate passes the fragment to TcServices.inject before onStart
     * uses these services.
     */
    public ChartConfigurationService chartConfigurationService;

    public AlertService alertService;

    /**
     * Sticky event that opens the form. An INSERT must use the five-argument constructor, because
     * onAddNewAlertShow reads interval and chartPriceDefFieldObject for inserts; the
     * three-argument form leaves both null.
     */
    public static class EditChartAlertDialog {
        final TradeObject tradeObject;
        final AbstractAlert alert;
        final Operation operation;
        String interval;
        ChartPriceDefFieldObject chartPriceDefFieldObject;

        public EditChartAlertDialog(TradeObject tradeObject, Operation operation, ChartAlert alert) {
            this.tradeObject = tradeObject;
            this.alert = alert;
            this.operation = operation;
        }

        public EditChartAlertDialog(TradeObject tradeObject, Operation operation, ChartAlert alert,
                                    ChartPriceDefFieldObject chartPriceDefFieldObject, String interval) {
            this.tradeObject = tradeObject;
            this.alert = alert;
            this.operation = operation;
            this.interval = interval;
            this.chartPriceDefFieldObject = chartPriceDefFieldObject;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TcServices.inject(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // init must come before registration: registering delivers the sticky EditChartAlertDialog
        // at once, and its handler relies on the indicator map and combo defaults that init sets
        // up.
        if (!viewsInitialized) {
            init();
            viewsInitialized = true;
        }
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Unregistering lets the next onStart register again without duplicate subscriptions.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.chart_alerts_edit_dialog, container, false);

        ButterKnife.bind(this, view);
        // A new view brings new bound widgets, so the next onStart has to run init again.
        viewsInitialized = false;

        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The form closes only through its own buttons, not by a touch outside it.
        getDialog().setCanceledOnTouchOutside(false);
        // Scoped to this dialog fragment, so every method here reads the same view model instance.
        chartAlertFragmentViewModel = ViewModelProviders.of(this).get(AlertFragmentViewModel.class);

        return view;
    }

    /**
     * Listeners are attached first, and the indicator map is loaded here so it is ready before the
     * event handler looks up the default field.
     */
    public void init() {

        initializeUIEventListeners();
        initDecimalPickers();
        initChartAlertIndicatorsMap();
        initConditionAdapter();
        initConditionalAdapter();
        initIndicatorSeriesAdapter();
        initExpireDateAdapter();
        initTriggerTypeAdapter();
        clearTheFocusFromEditTexts();
    }

    private void initDecimalPickers() {
        firstValueDecimalPicker.setTextColors(getResources().getColor(R.color.white_color));
        secValueDecimalPicker.setTextColors(getResources().getColor(R.color.white_color));
        firstValueDecimalPicker.setButtonsTextSize(13);
        secValueDecimalPicker.setButtonsTextSize(13);
        // Starting setup before any instrument is known: unbounded below with step 0.1.
        // setDecimalPickerDefaultRange later replaces range, step and validation with values for
        // the instrument's market.
        firstValueDecimalPicker.setRange(Double.NEGATIVE_INFINITY, Double.MAX_VALUE);
        firstValueDecimalPicker.setIncrement(0.1);
        firstValueDecimalPicker.setTickSizeValidation(new TickSizeValidation(0.01, 0.01, Double.MAX_VALUE));

        secValueDecimalPicker.setRange(Double.NEGATIVE_INFINITY, Double.MAX_VALUE);
        secValueDecimalPicker.setIncrement(0.1);
        secValueDecimalPicker.setTickSizeValidation(new TickSizeValidation(0.01, 0.01, Double.MAX_VALUE));

        // Locale.US keeps a dot as decimal separator on any device locale, and the pattern always
        // gives three decimals, so 12.5 becomes "12.500" and 0 becomes "0.000".
        DecimalFormat decimalFormat = (DecimalFormat) NumberFormat.getNumberInstance(Locale.US);
        decimalFormat.applyPattern("##############0.000");

        firstValueDecimalPicker.setDecimalFormat(decimalFormat);
        secValueDecimalPicker.setDecimalFormat(decimalFormat);

        firstValueDecimalPicker.setFocusable(false);
        secValueDecimalPicker.setFocusable(false);

        firstValueDecimalPicker.setFocusableInTouchMode(true);
        secValueDecimalPicker.setFocusableInTouchMode(true);

        // Each value change reruns validation so the warning and red borders follow the input
        // live; the returned flag is ignored here.
        firstValueDecimalPicker.setOnValueChangeListener((picker, oldVal, newVal) -> hasInValidFieldsValues());

        secValueDecimalPicker.setOnValueChangeListener((picker, oldVal, newVal) -> hasInValidFieldsValues());
    }

    private void initializeUIEventListeners() {
        periodComboBox.setOnClickListener(this);
        conditionalComboBox.setOnClickListener(this);
        conditionComboBox.setOnClickListener(this);
        saveAlertBtn.setOnClickListener(this);
        closeAlertBtn.setOnClickListener(this);
        closeButtonImageView.setOnClickListener(this);
        indicatorSeriesCB.setOnClickListener(this);
        triggerTypeComboBox.setOnClickListener(this);
        deleteAlertBtn.setOnClickListener(this);
    }

    private void initExpireDateAdapter() {
        // Defaults to ONE_DAY; an UPDATE later overwrites it with the alert's stored period.
        periodComboBox.setActionsArrayList(new ArrayList<>(Arrays.asList(ExpiryPeriod.values())));
        periodComboBox.setSelectItem(ExpiryPeriod.ONE_DAY);
        periodComboBox.setOnComboBoxItemSelected((parent, view, position, itemDescription, id) ->
                periodComboBox.setSelectItem(itemDescription)
        );
    }

    private void initChartAlertIndicatorsMap() {
        // Reset on the first onStart of each view together with the combo defaults below.
        chartAlertIndicators.clear();
        chartAlertIndicators = chartConfigurationService.getChartAlertIndicators();
    }

    private void initConditionalAdapter() {
        conditionalComboBox.setActionsArrayList(chartAlertFields);
        // Picking an indicator reloads its series from the map and always resets the series choice
        // to the first entry, so a series chosen for the previous indicator never carries over.
        conditionalComboBox.setOnComboBoxItemSelected((parent, view, position, selectedChartAlertIndicator, id) -> {
            conditionalComboBox.setSelectItem(selectedChartAlertIndicator);
            ChartAlertIndicator chartAlertIndicator = chartAlertIndicators.get(selectedChartAlertIndicator);

            String[] seriesList = chartAlertIndicator.getSeriesList();
            // A single-series indicator hides the series combo, yet index 0 is still selected so
            // fillAlertFromView always has a series to store.
            if (seriesList.length > 1) {
                indicatorSeriesCB.setVisibility(View.VISIBLE);
            } else {
                indicatorSeriesCB.setVisibility(View.GONE);
            }
            indicatorSeriesCB.setActionsArrayList(Arrays.asList(seriesList));

            indicatorSeriesCB.setSelectIndex(0);
        });
    }

    private void initIndicatorSeriesAdapter() {
        indicatorSeriesCB.setOnComboBoxItemSelected((parent, view, position, selectedChartAlertIndicator, id) ->
                indicatorSeriesCB.setSelectItem(selectedChartAlertIndicator));
    }

    private void initConditionAdapter() {
        conditionComboBox.setActionsArrayList(Arrays.asList(ChartAlertFunction.values()));
        // CROSS is the starting condition; fillViewsWithData replaces it only for an UPDATE.
        conditionComboBox.setSelectItem(ChartAlertFunction.CROSS);
        conditionComboBox.setOnComboBoxItemSelected((parent, view, position, itemDescription, id) -> {
            conditionComboBox.setSelectItem(itemDescription);
            // Each change of condition rebuilds the pickers through handleConditionViews.
            handleConditionViews();
        });
    }

    private void handleConditionViews() {
        // The general market-based setup is applied first and the switch below may narrow it;
        // increase and decrease, for example, then cut the range to 1..10.
        setDecimalPickerDefaultRange();

        ChartAlertFunction chartAlertFunction = (ChartAlertFunction) conditionComboBox.getSelectItem();

        // Channel functions get two pickers, increase and decrease get one bounded picker, and
        // every other function gets a single plain value.
        switch (chartAlertFunction) {
            case ENTER_CHANNEL:
            case EXIT_CHANNEL:
                showChannelViews();
                break;
            case INCREASE:
            case DECREASE:
                showIncreaseDecreaseViews();
                break;
            default:
                handleFirstSecValueViews();
                break;
        }
    }

    private void setDecimalPickerDefaultRange() {
        // The step is the tick size that the market's validation gives for the instrument's last
        // trade price, so the picker buttons move by one valid tick. The value is then reset to
        // the alert's stored value, dropping any unsaved edit in that picker.
        double tickSize = loaderService.tickSizeValidationMap
                .get(chartAlertFragmentViewModel.getSelectedTradeObject().getMarketAbbr())
                .getTickSize(chartAlertFragmentViewModel.getSelectedTradeObject().getLastTradePriceDoubleValue());
        firstValueDecimalPicker.setRange(Double.NEGATIVE_INFINITY, Double.MAX_VALUE);
        firstValueDecimalPicker.setIncrement(tickSize);
        firstValueDecimalPicker.setTickSizeValidation(loaderService.tickSizeValidationMap
                .get(chartAlertFragmentViewModel.getSelectedTradeObject().getMarketAbbr()));
        firstValueDecimalPicker.setNumber(chartAlertFragmentViewModel.getAlert().getValue());
    }

    private void initTriggerTypeAdapter() {
        triggerTypeComboBox.setActionsArrayList(Arrays.asList(TriggerType.values()));
        triggerTypeComboBox.setSelectItem(TriggerType.ONCE);
        triggerTypeComboBox.setOnComboBoxItemSelected((parent, view, position, itemDescription, id) ->
                triggerTypeComboBox.setSelectItem(itemDescription));
    }

    @Override
    public void onClick(View view) {

        ((MainActivity) getActivity()).hideNavigationBar();

        switch (view.getId()) {
            // Both the corner icon and the close button dismiss without saving.
            case R.id.close:
            case R.id.chart_alert_close_button:
                clearTheFocusFromEditTexts();
                dismiss();
                break;

            case R.id.chart_alert_condition_cb:
                conditionComboBox.showDialog(getFragmentManager());
                break;

            case R.id.chart_alert_conditional_cb:
                conditionalComboBox.showDialog(getFragmentManager());
                break;

            case R.id.indicator_series_cb:
                indicatorSeriesCB.showDialog(getFragmentManager());
                break;

            case R.id.chart_alert_delete_button:
                showDeleteConfirmationDialog();
                break;

            case R.id.chart_alert_expiration_cb:
                periodComboBox.showDialog(getFragmentManager());
                break;

            case R.id.chart_alert_save_button:
                // If validation fails, handleAlertOperation returns early and the dialog stays
                // open with the warning shown.
                handleAlertOperation();
                hideTheKeyPad(view);
                break;

            case R.id.trigger_type_cb:
                triggerTypeComboBox.showDialog(getFragmentManager());
                break;
        }

        // Whatever was clicked, focus leaves the pickers and the soft keyboard is hidden.
        clearTheFocusFromEditTexts();
        hideTheKeyPad(view);
    }

    private void showDeleteConfirmationDialog() {
        ConfirmDialog.ConfirmDialogCb confirmDialogCb = new ConfirmDialog.ConfirmDialogCb() {
            @Override
            public void onYes() {
                // The delete request is asynchronous and the form dismisses right after sending
                // it, so the outcome appears only through the toast, the error dialog or the
                // sticky chart events.
                alertService.alertDeleteRequest(chartAlertFragmentViewModel.getAlert(), success -> {
                    // On failure only an information dialog is posted; the chart line stays and
                    // nothing is tracked.
                    if (!success) {
                        EventBus.getDefault().postSticky(
                                new MainActivityEvents.ShowInformationMessageDialog(
                                        R.string.notice, R.string.alert_error_msg));
                        return;
                    }
                    Toast.makeText(MainActivity.getAppContext(), R.string.ar_alert_deleted, Toast.LENGTH_LONG)
                            .show();
                    // On success the chart removes this alert's line and reloads its alerts;
                    // tracking is recorded only after a confirmed delete.
                    EventBus.getDefault().postSticky(new ChartFragment
                            .RemoveAlertLine((ChartAlert) chartAlertFragmentViewModel.getAlert()));
                    EventBus.getDefault().postSticky(new ChartFragment.RefreshChartAlerts());
                    userTrackingService.execute(TRACKING_MODULE, "delete-alert", null);
                });
                dismiss();
            }

            @Override
            public void onNo() {
                // Not used
            }
        };
        ConfirmDialog confirmDialog = new ConfirmDialog();
        confirmDialog.setConfirmDialogCb(confirmDialogCb);
        String message = getContext().getString(R.string.ar_sure_delete_alert);
        // The confirm dialog is not shown from here. Its message goes out in a sticky
        // ConfirmDialogEvent, and the dialog itself goes out in a sticky ShowDialogFragment event
        // for the host to display.
        EventBus.getDefault().postSticky(new ConfirmDialog.ConfirmDialogEvent(null, message));
        EventBus.getDefault().postSticky(new MainActivityEvents.ShowDialogFragment(confirmDialog));
    }

    private void handleAlertOperation() {

        // Validation also refreshes the warning; on invalid input nothing is saved and the dialog
        // stays open.
        if (hasInValidFieldsValues()) {
            return;
        }

        // Copies the form into the view model's alert before either request reads it.
        fillAlertFromView();
        // Only INSERT adds a new alert; any other operation is sent as an edit.
        if (chartAlertFragmentViewModel.getOperation() == Operation.INSERT) {
            // Tracking is recorded before the request, so it counts attempts rather than confirmed
            // saves.
            userTrackingService.execute(TRACKING_MODULE, Operation.INSERT.getOperation() + "-alert", null);
            alertService.alertAddRequest(chartAlertFragmentViewModel.getAlert(), success -> {
                if (!success) {
                    showErrorMessage();
                }
                // Posted after both success and failure, so the chart reloads its alerts either
                // way.
                EventBus.getDefault().postSticky(new ChartFragment.RefreshChartAlerts());
            });
        } else {
            userTrackingService.execute(TRACKING_MODULE, Operation.UPDATE.getOperation() + "-alert", null);
            // An edit that succeeds shows a toast, updates the alert line on the chart and
            // refreshes the alerts list; a failure only shows the error.
            alertService.alertEditRequest(chartAlertFragmentViewModel.getAlert(), new AlertHttpListener() {
                @Override
                public void alertHttpResponse(boolean success) {
                    if (!success) {
                        showErrorMessage();
                        return;
                    }
                    Toast.makeText(MainActivity.getAppContext(),
                            MainActivity.getAppContext().getResources().getString(R.string.aler_updated),
                            Toast.LENGTH_LONG).show();
                    EventBus.getDefault().postSticky(new ChartFragment
                            .UpdateAlertLineEvent((ChartAlert) chartAlertFragmentViewModel.getAlert()));
                    EventBus.getDefault().postSticky(new ChartAlertsFragment.UpdateChartAlertsList());
                }
            });
        }

        // Dismissal does not wait for the server; the callbacks above still post their events
        // afterward.
        dismiss();
        clearTheFocusFromEditTexts();
    }

    private void showErrorMessage() {
        EventBus.getDefault().postSticky(
                new MainActivityEvents.ShowInformationMessageDialog(
                        R.string.notice, R.string.alert_error_msg));
    }

    @Override
    protected void hideTheKeyPad(View view) {
        // Hides the soft keyboard using the clicked view's window token.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(FragmentActivity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    // In channel mode the upper value must be greater than the lower one.
    private boolean hasInValidFieldsValues() {

        boolean hasInValidValues = false;

        // Checked only while the lower picker is visible, so single-value conditions always pass.
        // Values compare numerically: upper "100.000" with lower "100.000" is invalid, while upper
        // "100.500" with lower "100.000" is valid.
        if (secValueDecimalPicker.getVisibility() == View.VISIBLE) {
            hasInValidValues = Double.parseDouble(firstValueDecimalPicker.getNumber()) <=
                    Double.parseDouble(secValueDecimalPicker.getNumber());
            warningTextView.setVisibility(hasInValidValues ? View.VISIBLE : View.GONE);
            warningTextView.setText(MainActivity.getAppContext()
                    .getString(R.string.invalid_values_warning));
            firstValueDecimalPicker.setBackground(hasInValidValues ? alertTextViewShapeErrorBorder :
                    alertTextViewShapeBorder);
            secValueDecimalPicker.setBackground(hasInValidValues ? alertTextViewShapeErrorBorder :
                    alertTextViewShapeBorder);
        }

        return hasInValidValues;
    }

    private void fillAlertFromView() {
        // Every field is overwritten from the views, so the alert matches the form exactly at save
        // time.
        chartAlertFragmentViewModel.getAlert().setSymbol(chartAlertFragmentViewModel.getSelectedTradeObject().getSymbol());

        // The chosen series is written onto the indicator object held in the map, and that same
        // object is then attached to the alert, so the map entry keeps this series after saving.
        chartAlertIndicators.get(conditionalComboBox.getSelectItem())
                    .setSelectedIndicatorSeries((String) indicatorSeriesCB.getSelectItem());

        ((ChartAlert) chartAlertFragmentViewModel.getAlert())
                .setChartAlertIndicator(chartAlertIndicators.get(conditionalComboBox.getSelectItem()));
        ((ChartAlert) chartAlertFragmentViewModel.getAlert())
                .setTechnicalFunction((ChartAlertFunction) conditionComboBox.getSelectItem());

        // The second value becomes an empty string whenever the lower picker is hidden, so a
        // non-channel alert never keeps an old lower bound.
        chartAlertFragmentViewModel.getAlert().setValue(firstValueDecimalPicker.getNumber());
        ((ChartAlert) chartAlertFragmentViewModel.getAlert()).setSecondValue(secValueDecimalPicker.getVisibility() ==
                View.VISIBLE ? secValueDecimalPicker.getNumber() : "");
        // These combos were filled with enum values, so the casts match what their adapters hold.
        chartAlertFragmentViewModel.getAlert().setExpiryPeriod((ExpiryPeriod) periodComboBox.getSelectItem());
        ((ChartAlert) chartAlertFragmentViewModel.getAlert())
                .setTriggerType((TriggerType) triggerTypeComboBox.getSelectItem());
    }

    private void fillViewsWithData() {
        // Runs after the event handler has set the view model; the pickers first take the alert's
        // stored values.
        companyNameTextView.setText(chartAlertFragmentViewModel.getSelectedTradeObject().toString());
        firstValueDecimalPicker.setNumber(chartAlertFragmentViewModel.getAlert().getValue());
        secValueDecimalPicker.setNumber(((ChartAlert) chartAlertFragmentViewModel.getAlert()).getSecondValue());

        // An update restores condition, indicator and series from the stored alert, then locks
        // those three combos so only value, period and trigger can change.
        if (chartAlertFragmentViewModel.getOperation() == Operation.UPDATE) {
            deleteAlertBtn.setVisibility(View.VISIBLE);
            conditionComboBox.setSelectItem(((ChartAlert)chartAlertFragmentViewModel.getAlert()).getTechnicalFunction());
            // The combo is matched by the indicator's description, the same string used as a key
            // in the indicator map.
            conditionalComboBox.setSelectItem(((ChartAlert)chartAlertFragmentViewModel.getAlert()).getChartAlertIndicator()
                    .getDescription());

            List<String> indicatorSeriesList = Arrays.asList(((ChartAlert) chartAlertFragmentViewModel.getAlert())
                    .getChartAlertIndicator().getSeriesList());
            indicatorSeriesCB.setActionsArrayList(indicatorSeriesList);

            indicatorSeriesCB.setSelectItem(((ChartAlert) chartAlertFragmentViewModel.getAlert()).getChartAlertIndicator()
                    .getSelectedIndicatorSeries());
            if (indicatorSeriesList.size() > 1) {
                indicatorSeriesCB.setVisibility(View.VISIBLE);
            } else {
                indicatorSeriesCB.setVisibility(View.GONE);
            }

            // Runs after the condition has been restored, because it reads that selection to
            // choose the picker layout and ranges.
            handleConditionViews();

            saveAlertBtn.setText(getActivity().getResources().getString(R.string.ar_edit_alerts));
            periodComboBox.setSelectItem(chartAlertFragmentViewModel.getAlert().getExpiryPeriod());
            triggerTypeComboBox.setSelectItem(((ChartAlert) chartAlertFragmentViewModel.getAlert()).getTriggerType());
            enableViews(false);
        } else {
            // INVISIBLE rather than GONE keeps the button's space, so the layout does not shift
            // for an insert.
            deleteAlertBtn.setVisibility(View.INVISIBLE);
            saveAlertBtn.setText(getActivity().getResources().getString(R.string.ar_alerts_save_button));
            enableViews(true);
        }
    }

    /**
     * Only the three combos that define what the alert watches are toggled; gray text marks them
     * read-only.
     */
    private void enableViews(boolean enable) {
        conditionComboBox.setEnabled(enable);
        conditionalComboBox.setEnabled(enable);
        indicatorSeriesCB.setEnabled(enable);
        conditionComboBox.setTextColor(enable ? ContextCompat.getColor(getActivity(), R.color.white_color) :
                ContextCompat.getColor(getActivity(), R.color.alert_edit_gray_color));
        conditionalComboBox.setTextColor(enable ? ContextCompat.getColor(getActivity(), R.color.white_color) :
                ContextCompat.getColor(getActivity(), R.color.alert_edit_gray_color));
        indicatorSeriesCB.setTextColor(enable ? ContextCompat.getColor(getActivity(), R.color.white_color) :
                ContextCompat.getColor(getActivity(), R.color.alert_edit_gray_color));
    }

    /**
     * Channel mode: the first picker becomes the upper bound, and the second appears as the lower
     * bound with the same market step and validation.
     */
    private void showChannelViews() {
        valueLabel.setText(getContext().getResources().getString(R.string.upper_channel));
        secValueLabel.setVisibility(View.VISIBLE);
        secValueDecimalPicker.setVisibility(View.VISIBLE);

        firstValueDecimalPicker.setNumber(chartAlertFragmentViewModel.getAlert().getValue());
        double tickSize = loaderService.tickSizeValidationMap
                .get(chartAlertFragmentViewModel.getSelectedTradeObject().getMarketAbbr())
                .getTickSize(chartAlertFragmentViewModel.getSelectedTradeObject().getLastTradePriceDoubleValue());
        secValueDecimalPicker.setRange(Double.NEGATIVE_INFINITY, Double.MAX_VALUE);
        secValueDecimalPicker.setIncrement(tickSize);
        secValueDecimalPicker.setTickSizeValidation(loaderService.tickSizeValidationMap
                .get(chartAlertFragmentViewModel.getSelectedTradeObject().getMarketAbbr()));
        // An empty stored second value is seeded ten below the first, so an upper value of 150
        // gives a lower value of 140.0, which passes validation because the upper value stays
        // greater.
        secValueDecimalPicker.setNumber(((ChartAlert) chartAlertFragmentViewModel.getAlert()).getSecondValue().isEmpty() ?
                String.valueOf((Double.parseDouble(firstValueDecimalPicker.getNumber()) - 10.0)) :
                ((ChartAlert) chartAlertFragmentViewModel.getAlert()).getSecondValue());
    }

    /**
     * Default layout for functions such as CROSS: one value under the generic label.
     */
    private void handleFirstSecValueViews() {
        valueLabel.setText(getContext().getResources().getString(R.string.ar_alerts_value));
        firstValueDecimalPicker.setNumber(chartAlertFragmentViewModel.getAlert().getValue());

        hideSecValueView();
    }

    private void showIncreaseDecreaseViews() {
        hideSecValueView();
        // INCREASE and DECREASE each get their own label for the single value.
        valueLabel.setText((conditionComboBox.getSelectItem() == ChartAlertFunction.INCREASE) ?
                getContext().getResources().getString(R.string.increase_larger_than) :
                getContext().getResources().getString(R.string.decrease_larger_than));
        // An insert starts at 1, while an update keeps its stored value; the range and step below
        // replace the market-based ones set just before.
        firstValueDecimalPicker.setNumber(chartAlertFragmentViewModel.getOperation() == Operation.INSERT ?
                "1" : chartAlertFragmentViewModel.getAlert().getValue());
        firstValueDecimalPicker.setRange(1d, 10d);
        firstValueDecimalPicker.setIncrement(1d);
        firstValueDecimalPicker.setTickSizeValidation(new TickSizeValidation(1d, 1d, 10d));
    }

    private void hideSecValueView() {
        secValueLabel.setVisibility(View.GONE);
        secValueDecimalPicker.setVisibility(View.GONE);
        // The hidden picker is emptied; validation and fillAlertFromView ignore it while it is
        // hidden.
        secValueDecimalPicker.setNumber("");
    }

    private void clearTheFocusFromEditTexts() {
        companyNameTextView.clearFocus();
        firstValueDecimalPicker.clearFocus();
        secValueDecimalPicker.clearFocus();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onAddNewAlertShow(EditChartAlertDialog editChartAlertDialog) {
        // Sticky, so the event is received even if it was posted before this fragment registered;
        // it runs on the main thread because it updates views.
        chartAlertFragmentViewModel.setSelectedTradeObject(editChartAlertDialog.tradeObject);
        // Quote streaming for the instrument starts here, and reconnectToStreamer repeats this
        // subscription after a streamer reconnect.
        marketStreamerServices.subscribeQuoteMessage(editChartAlertDialog.tradeObject);
        chartAlertFragmentViewModel.setOperation(editChartAlertDialog.operation);
        chartAlertFragmentViewModel.setAlert(editChartAlertDialog.alert);

        // For an insert, the alert takes its interval and price from the event, the conditional
        // combo gets the event's fields with the default field preselected, and the series list
        // comes from the indicator map that init loaded.
        if (editChartAlertDialog.operation == Operation.INSERT) {
            chartAlertFragmentViewModel.getAlert().setInterval(editChartAlertDialog.interval);
            chartAlertFragmentViewModel.getAlert().setValue(editChartAlertDialog.chartPriceDefFieldObject.getPriceValue());
            chartAlertFields.clear();
            chartAlertFields.addAll(editChartAlertDialog.chartPriceDefFieldObject.getChartAlertFields());
            conditionalComboBox.setSelectItem(editChartAlertDialog.chartPriceDefFieldObject.getDefChartAlertField());

            List<String> indicatorSeriesList = Arrays.asList(chartAlertIndicators
                    .get(editChartAlertDialog.chartPriceDefFieldObject.getDefChartAlertField()).getSeriesList());
            indicatorSeriesCB.setActionsArrayList(indicatorSeriesList);
            // The first series is preselected, as in the conditional combo's listener.
            indicatorSeriesCB.setSelectIndex(0);

            if (indicatorSeriesList.size() > 1) {
                indicatorSeriesCB.setVisibility(View.VISIBLE);
            } else {
                indicatorSeriesCB.setVisibility(View.GONE);
            }
        }

        fillViewsWithData();
        clearTheFocusFromEditTexts();
        // Removing the sticky event stops EventBus from replaying it at the next registration,
        // such as when the dialog is stopped and started again.
        EventBus.getDefault().removeStickyEvent(editChartAlertDialog);
    }

    /**
     * Runs on a background thread after a streamer reconnect and resubscribes quotes for the
     * current instrument; it does nothing before any instrument has been set.
     */
    @Subscribe( sticky = true, threadMode = ThreadMode.ASYNC )
    public void reconnectToStreamer(ReconnectEvents.Reconnect reconnect) {
        if (chartAlertFragmentViewModel.getSelectedTradeObject() != null) {
            marketStreamerServices.subscribeQuoteMessage(chartAlertFragmentViewModel.getSelectedTradeObject());
        }
    }
}
