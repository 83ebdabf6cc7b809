/*
 * Drives a fragment that creates or edits a price alert on a traded company. Arguments arrive as a
 * sticky EventBus event, handled once the fragment registers in onStart; they set the shared view
 * model's operation, alert, selected trade object and summary flag, and fillViews then resets the
 * form and, for updates, prefills it. The user picks a company from an autocomplete list, then a
 * field, an operator and an expiry period, and types a value. Saving checks all five inputs,
 * copies them into the view model's alert and sends either an edit or an add request. Closing and
 * saving hide the fragment by posting sticky events for the main activity.
 */
package com.soltevia.ui.alert;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.soltevia.R;
import com.soltevia.TcServices;
import com.soltevia.datasource.alerts.Alert;
import com.soltevia.datasource.alerts.AlertField;
import com.soltevia.datasource.alerts.AlertHttpListener;
import com.soltevia.datasource.alerts.AlertOperator;
import com.soltevia.datasource.alerts.AlertService;
import com.soltevia.datasource.alerts.ExpiryPeriod;
import com.soltevia.datasource.alerts.Operation;
import com.soltevia.datasource.core_data.ReconnectEvents;
import com.soltevia.datasource.core_data.TradeObject;
import com.soltevia.datasource.core_data.TradeObjectEvents;
import com.soltevia.ui.MainActivity;
import com.soltevia.ui.MainActivityEvents;
import com.soltevia.ui.components.AutoCompleteArrayAdapter;
import com.soltevia.ui.components.ExtendedComboBox;
import com.soltevia.ui.components.MyAutoCompleteTextView;
import com.soltevia.ui.components.MyEditText;
import com.soltevia.ui.fragments.BaseFragment;

import java.util.ArrayList;
import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Edit dialog to Alerts
 */
public class AlertEditFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Backgrounds for the validation states. The error borders mark missing input, and the
     * highlight and component backgrounds mark filled inputs. The plain border is the reset state
     * used by setDefaultBackground and clearTheFocusFromEditTexts.
     */
    @BindDrawable(R.drawable.alert_textview_shape_error_border)
    Drawable alertTextViewShapeErrorBorder;
    @BindDrawable(R.drawable.alert_drop_down_border_error)
    Drawable alertDropDownBorderError;
    @BindDrawable(R.drawable.alert_text_view_highlight_background)
    Drawable alertTextViewHighlightBackground;
    @BindDrawable(R.drawable.alert_component_background)
    Drawable alertComponentBackground;
    @BindDrawable(R.drawable.alert_textview_shape_border)
    Drawable alertTextViewShapeBorder;

    @BindView(R.id.alert_creat_main_layout)
    View createMainLayout;
    @BindView(R.id.alert_linear_layout)
    View createLinearLayout;
    /**
     * Summary panel for the selected company; its mask is shown while no company is chosen and
     * hidden once one is picked.
     */
    @BindView(R.id.alert_company_summary)
    AlertEditCompanySummary companySummeryView;

    @BindView(R.id.dialog_alert_save_button)
    Button saveAlertBtn;
    @BindView(R.id.alert_close)
    Button closeAlertBtn;
    @BindView(R.id.dialog_alert_code_auto_complete)
    MyAutoCompleteTextView companyAutoCompleteTextView;
    /**
     * Holds AlertField values (set in initConditionalAdapter), while conditionComboBox below holds
     * AlertOperator values; fillAlertFromView casts their selections to match.
     */
    @BindView(R.id.dialog_alert_conditional_edit)
    ExtendedComboBox conditionalComboBox;
    @BindView(R.id.dialog_alert_condition_edit)
    ExtendedComboBox conditionComboBox;
    @BindView(R.id.dialog_alerts_date_value)
    ExtendedComboBox datePeriodComboBox;
    @BindView(R.id.dialog_alerts_value_text)
    MyEditText valueEditText;
    @BindView(R.id.dialog_close_alerts_edit_button)
    ImageView closeButtonImageView;

    /**
     * Obtained in onCreateView and scoped to this fragment; holds the operation, alert, selected
     * trade object and summary flag that every fill and save step reads.
     */
    AlertFragmentViewModel alertFragmentViewModel;
    public AlertService alertService;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TcServices.inject(this);
    }

    /**
     * init and fillViews run before registering, so the form is first rebuilt from the view
     * model's current state. Registration then delivers any pending sticky AlertEditFragmentArgs
     * and Reconnect events, and new arguments can refill the form.
     */
    @Override
    public void onStart() {
        super.onStart();
        init();
        fillViews();

        notifyAutoCompleteTextViewDataSetChanged();
        clearTheFocusFromEditTexts();
        EventBus.getDefault().register(this);
    }

    /**
     * While unregistered, the fragment receives no quote updates or new arguments; arguments
     * posted in the meantime stay sticky until the next onStart registers again.
     */
    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Binding has to happen here, before init runs in onStart, because init and every listener
        // use the bound views and drawables.
        View view =inflater.inflate(R.layout.alerts_edit_fragment, container, false);
        ButterKnife.bind(this,view);
        alertFragmentViewModel = ViewModelProviders.of(this).get(AlertFragmentViewModel.class);
        return view;
    }

    /**
     * Runs on every onStart, so listeners are reinstalled and the combo options and company
     * adapter are replaced each time; the company list is rebuilt from the current trade object
     * map.
     */
    public void init()
    {
        initializeUIEventListeners();
        Typeface typeFace = Typeface.createFromAsset(getActivity().getAssets(), "fonts/DroidSansArabic.ttf");
        saveAlertBtn.setTypeface(typeFace);
        closeAlertBtn.setTypeface(typeFace);

        valueEditText.setDefaultDrawable(alertTextViewShapeBorder);
        valueEditText.setFocusedDrawable(alertTextViewHighlightBackground);

        conditionalComboBox.setClickable(true);

        initConditionAdapter();
        initConditionalAdapter();
        initExpireDateAdapter();
        initCompaniesAutoCompleteAdapter();
    }

    private void initializeUIEventListeners()
    {
        // On a pick, the item is read from the adapter by position, stored as the selection and
        // subscribed for live quotes, then shown in the field and the summary panel. Later quote
        // updates reach updateTradeObject.
        companyAutoCompleteTextView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                companySummeryView.hideSelectCompanyMask();

                TradeObject tradeObject = (TradeObject) companyAutoCompleteTextView.getAdapter().getItem(position);
                alertFragmentViewModel.setSelectedTradeObject(tradeObject);
                marketStreamerServices.subscribeQuoteMessage(tradeObject);

                companyAutoCompleteTextView.setText(alertFragmentViewModel.selectedTradeObject.toString());
                companySummeryView.hideSelectCompanyMask();
                companySummeryView.viewData(alertFragmentViewModel.selectedTradeObject);
            }
        });

        createMainLayout.setOnClickListener(this);
        createLinearLayout.setOnClickListener(this);
        datePeriodComboBox.setOnClickListener(this);
        conditionalComboBox.setOnClickListener(this);
        conditionComboBox.setOnClickListener(this);
        saveAlertBtn.setOnClickListener(this);
        closeAlertBtn.setOnClickListener(this);
        closeButtonImageView.setOnClickListener(this);
    }

    /**
     * Delivered on a background thread. Because it is sticky, the last Reconnect is also delivered
     * on each registration, which resubscribes the selected company's quotes; nothing happens
     * while no company is selected.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.ASYNC)
    public void reconnectToStreamer(ReconnectEvents.Reconnect reconnect)
    {
        if (alertFragmentViewModel.selectedTradeObject != null) {
            marketStreamerServices.subscribeQuoteMessage(alertFragmentViewModel.selectedTradeObject);
        }
    }

    /**
     * Handles clicks on the dialog's views
     * @param v       View
     */
    @Override
    public void onClick(View v)
    {
        ((MainActivity)getActivity()).hideNavigationBar();
        // The close button, the background layout and the close icon all dismiss the dialog; each
        // of the three combo boxes opens its own pick dialog.
        switch (v.getId())
        {
            case R.id.alert_close:
            case R.id.alert_creat_main_layout:
            case R.id.dialog_close_alerts_edit_button:
                hideAlertEditFragment();
                break;

            case R.id.dialog_alert_condition_edit:
                conditionComboBox.showDialog(getFragmentManager());
                break;

            case R.id.dialog_alert_conditional_edit:
                conditionalComboBox.showDialog(getFragmentManager());
                break;

            case R.id.dialog_alerts_date_value:
                datePeriodComboBox.showDialog(getFragmentManager());
                break;

            // Save returns early and skips the focus clearing below. The alert list refresh event
            // is posted whether or not handleAlertOperation sent a request.
            case R.id.dialog_alert_save_button:
                handleAlertOperation();
                hideTheKeyPad(v);
                EventBus.getDefault().postSticky(new AlertFragment.RefreshList());
                return;
            default:
                break;
        }

        clearTheFocusFromEditTexts();
        hideTheKeyPad(v);
    }

    /**
     * Resets both text inputs to the plain border, closes the suggestion list and drops focus, so
     * no field stays highlighted.
     */
    private void clearTheFocusFromEditTexts() {
        companyAutoCompleteTextView.dismissDropDown();
        companyAutoCompleteTextView.setBackground(alertTextViewShapeBorder);
        valueEditText.setBackground(alertTextViewShapeBorder);
        companyAutoCompleteTextView.clearFocus();
        valueEditText.clearFocus();
    }

    private void hideTheKeyPad(View v) {
        InputMethodManager imeManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imeManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    /**
     * Stops with a toast if any input is missing; otherwise copies the form into the alert and
     * sends it. UPDATE sends an edit request and any other operation sends an add request. The
     * request is asynchronous and the dialog is hidden right after sending, so a failure appears
     * later as a notice from showErrorMessage.
     */
    private void handleAlertOperation() {
        if (hasInValidFieldsValues()) {
            Toast.makeText(getActivity(), getActivity().getString(R.string.ar_enter_fields), Toast.LENGTH_LONG).show();
            return;
        }

        fillAlertFromView();
        if (this.alertFragmentViewModel.operation == Operation.UPDATE) {
            userTrackingService.execute("alert-edit", Operation.UPDATE.getOperation() + "-alert", null);
            alertService.alertEditRequest(alertFragmentViewModel.alert, new AlertHttpListener() {
                @Override
                public void alertHttpResponse(boolean proceededSuccessfully) {
                    if (!proceededSuccessfully) {
                        showErrorMessage();
                    }
                }
            });
        } else {
            TradeObject tradeObject = alertFragmentViewModel.selectedTradeObject;
            // New alerts on USA-market objects that are not marked as supported are refused with a
            // notice. Returning here also skips hiding the dialog, so the form stays open. For
            // example, a USA object whose isUsaSupportedTradeObject is false shows the notice and
            // sends nothing.
            if (tradeObject.getMarketAbbr().equals("USA") && !tradeObject.isUsaSupportedTradeObject()) {

                String title = MainActivity.getAppContext().getString(R.string.notice);
                String message = MainActivity.getAppContext().getString(R.string.alert_not_supported);
                EventBus.getDefault().postSticky(new MainActivityEvents.ShowInformationMessageDialog(title, message));

                return;
            }

            userTrackingService.execute("alert-insert", Operation.INSERT.getOperation()+"-alert", null);
            alertService.alertAddRequest(alertFragmentViewModel.alert,new AlertHttpListener() {
                @Override
                public void alertHttpResponse(boolean proceededSuccessfully) {
                    if (!proceededSuccessfully) {
                        showErrorMessage();
                    }
                }
            });
        }

        EventBus.getDefault().postSticky(new MainActivityEvents.HideFragment());
        clearTheFocusFromEditTexts();
    }

    private void showErrorMessage() {
        EventBus.getDefault().postSticky(new MainActivityEvents.ShowInformationMessageDialog(R.string.notice, R.string.alert_error_msg));
    }

    /**
     * All five checks are computed and every input's background is updated before the combined
     * result is returned, so every missing input is marked at once. For example, with a company
     * chosen but an empty value, the company field gets the highlight, the value field gets the
     * error border, and the method returns true.
     */
    private boolean hasInValidFieldsValues()
    {
        boolean notSelectedCompany          = alertFragmentViewModel.selectedTradeObject == null;
        boolean notFilledValue              = valueEditText.getText().toString().isEmpty();
        boolean notSelectedConditional      = conditionComboBox.getSelectItem() == null;
        boolean notSelectedConditionalValue = conditionalComboBox.getSelectItem() == null;
        boolean notSelectedDate             = datePeriodComboBox.getSelectItem() == null;

        if (notSelectedCompany) {
            companyAutoCompleteTextView.setBackground(alertTextViewShapeErrorBorder);
        } else {
            companyAutoCompleteTextView.setBackground(alertTextViewHighlightBackground);
        }

        if (notFilledValue) {
            valueEditText.setBackground(alertTextViewShapeErrorBorder);
        } else {
            valueEditText.setBackground(alertTextViewHighlightBackground);
        }

        if (notSelectedConditional) {
            conditionComboBox.setBackground(alertDropDownBorderError);
        } else {
            conditionComboBox.setBackground(alertComponentBackground);
        }

        if (notSelectedConditionalValue) {
            conditionalComboBox.setBackground(alertDropDownBorderError);
        } else {
            conditionalComboBox.setBackground(alertComponentBackground);
        }

        if (notSelectedDate) {
            datePeriodComboBox.setBackground(alertDropDownBorderError);
        } else {
            datePeriodComboBox.setBackground(alertComponentBackground);
        }

        return notSelectedCompany ||
                notSelectedConditional ||
                notSelectedConditionalValue ||
                notFilledValue ||
                notSelectedDate;
    }

    /**
     * Clears focus, then asks the main activity through a sticky event to hide this fragment.
     */
    public void hideAlertEditFragment() {

        this.clearTheFocusFromEditTexts();
        EventBus.getDefault().postSticky(new MainActivityEvents.HideFragment());
    }

    /**
     * Requires a selected trade object and an alert that is an Alert with an equation. Call it
     * only after hasInValidFieldsValues has returned false, because the casts below assume each
     * combo box holds an item of its own enum type.
     */
    public void fillAlertFromView()
    {
        alertFragmentViewModel.selectedTradeObject.getCompanyName();
        alertFragmentViewModel.alert.setSymbol(alertFragmentViewModel.selectedTradeObject.getSymbol());
        ((Alert) alertFragmentViewModel.alert).getAlertEquation().setField(((AlertField)conditionalComboBox.getSelectItem()));
        ((Alert) alertFragmentViewModel.alert).getAlertEquation().setOperator((AlertOperator)conditionComboBox.getSelectItem());
        ((Alert) alertFragmentViewModel.alert).getAlertEquation().setValue(valueEditText.getText().toString());

        alertFragmentViewModel.alert.setExpiryPeriod((ExpiryPeriod)datePeriodComboBox.getSelectItem());
    }

    /**
     * Resets the views and fills them from the alert when updating
     */
    private void fillViews() {

        // Order matters: backgrounds and the mask are reset and the inputs cleared first, so an
        // update overwrites a clean form. An insert keeps the form empty apart from a company
        // preselected from a summary.
        setDefaultBackground();
        userTrackingService.execute("alert-edit", "show-alert-edit-dialog", null);
        this.companySummeryView.showSelectCompanyMask();
        clearTheViewsInTheAlertEdit();

        if (alertFragmentViewModel.operation == Operation.UPDATE) {
            fillTheAlertEditWithData();
        }
    }

    /**
     * Returns the save button label and the company field to their insert state, undoing what
     * fillTheAlertEditWithData sets for edits.
     */
    private void clearTheViewsInTheAlertEdit() {
        saveAlertBtn.setText(getActivity().getResources().getString(R.string.ar_alerts_save_button));

        companyAutoCompleteTextView.setText("");
        companyAutoCompleteTextView.setEnabled(true);
        companyAutoCompleteTextView.setTextColor(ContextCompat.getColor(getActivity(), R.color.white_color));

        valueEditText.setText("");


        // When the dialog is opened from a company summary the company is already chosen, so the
        // field and the summary panel show it while the field stays editable.
        if(alertFragmentViewModel.isFromSummary) {
            companyAutoCompleteTextView.setText(alertFragmentViewModel.selectedTradeObject.toString());
            companySummeryView.hideSelectCompanyMask();
            companySummeryView.viewData(alertFragmentViewModel.selectedTradeObject);
        }
    }

    /**
     * The company field is disabled and greyed out, so an edit can change the condition, value and
     * expiry but not the symbol.
     */
    private void fillTheAlertEditWithData()
    {
        companySummeryView.hideSelectCompanyMask();
        companySummeryView.viewData(alertFragmentViewModel.selectedTradeObject);

        saveAlertBtn.setText(getActivity().getResources().getString(R.string.ar_edit_alerts));
        companyAutoCompleteTextView.setText(alertFragmentViewModel.selectedTradeObject.toString());
        companyAutoCompleteTextView.dismissDropDown();
        companyAutoCompleteTextView.setEnabled(false);
        companyAutoCompleteTextView.setTextColor(ContextCompat.getColor(getActivity(), R.color.alert_edit_gray_color));

        // conditionalComboBox gets the field and conditionComboBox gets the operator, mirroring
        // the assignments in fillAlertFromView.
        conditionalComboBox.setSelectItem(((Alert) alertFragmentViewModel.alert).getAlertEquation().getField());
        conditionComboBox.setSelectItem(((Alert) alertFragmentViewModel.alert).getAlertEquation().getOperator());
        valueEditText.setText(((Alert) alertFragmentViewModel.alert).getAlertEquation().getValue());


        datePeriodComboBox.setSelectItem(alertFragmentViewModel.alert.getExpiryPeriod());
    }

    /**
     * Every input, including the combo boxes, goes back to the plain border, which clears the
     * error marks left by an earlier failed save.
     */
    private void setDefaultBackground() {
        companyAutoCompleteTextView.setBackground(alertTextViewShapeBorder);
        valueEditText.setBackground(alertTextViewShapeBorder);
        conditionComboBox.setBackground(alertTextViewShapeBorder);
        conditionalComboBox.setBackground(alertTextViewShapeBorder);
        datePeriodComboBox.setBackground(alertTextViewShapeBorder);
    }

    /**
     * Runs on the main thread for every quote update; updates for other objects are ignored, so
     * only the selected company's summary refreshes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateTradeObject(TradeObjectEvents.UpdateTradeObjectWithQuoteDataEvent event)
    {
        if( !(event.tradeObject.equals(this.alertFragmentViewModel.selectedTradeObject)) ){
            return;
        }

        this.companySummeryView.viewData(event.tradeObject);
    }

    /**
     * Casts the adapter to ArrayAdapter, so it relies on initCompaniesAutoCompleteAdapter having
     * run, as init does in onStart before this call.
     */
    public void notifyAutoCompleteTextViewDataSetChanged() {
        ArrayAdapter arrayAdapter = (ArrayAdapter) (companyAutoCompleteTextView.getAdapter());
        arrayAdapter.notifyDataSetChanged();
    }

    private void initCompaniesAutoCompleteAdapter(){

        // Copies the current map values into a new list, so companies added to the map later do
        // not reach this list until the adapter is rebuilt.
        ArrayList<TradeObject> tradeObjects = new ArrayList<>(tradeObjectsService.allTradeObjectsBySymbolMap.values());
        AutoCompleteArrayAdapter autoCompleteArrayAdapter = new AutoCompleteArrayAdapter(getActivity(), tradeObjects);
        companyAutoCompleteTextView.setAdapter(autoCompleteArrayAdapter);

    }

    private void initExpireDateAdapter()
    {
        // The options are the ExpiryPeriod constants in declaration order. The listener stores
        // each pick so that getSelectItem returns it during validation and save.
        datePeriodComboBox.setActionsArrayList(Arrays.asList(ExpiryPeriod.values()));
        datePeriodComboBox.setBackground(alertTextViewShapeBorder);
        datePeriodComboBox.setOnComboBoxItemSelected(new ExtendedComboBox.onComboBoxItemSelected() {
            @Override
            public void onComboBoxItemSelected(AdapterView<?> parent, View view, int position, Object selectedItem, long id)
            {
                datePeriodComboBox.setSelectItem(selectedItem);
            }
        });
    }

    private void initConditionalAdapter()
    {
        // The options are all AlertField constants; a pick is stored as the selection that
        // fillAlertFromView reads as the equation field.
        conditionalComboBox.setActionsArrayList(Arrays.asList(AlertField.values()));
        conditionalComboBox.setBackground(alertTextViewShapeBorder);
        conditionalComboBox.setOnComboBoxItemSelected(new ExtendedComboBox.onComboBoxItemSelected() {
            @Override
            public void onComboBoxItemSelected(AdapterView<?> parent, View view, int position, Object selectedItem, long id)
            {
                conditionalComboBox.setSelectItem(selectedItem);
            }
        });
    }

    private void initConditionAdapter()
    {
        // The options are all AlertOperator constants; a pick is stored as the selection that
        // fillAlertFromView reads as the equation operator.
        conditionComboBox.setActionsArrayList(Arrays.asList(AlertOperator.values()));
        conditionComboBox.setBackground(alertTextViewShapeBorder);
        conditionComboBox.setOnComboBoxItemSelected(new ExtendedComboBox.onComboBoxItemSelected() {
            @Override
            public void onComboBoxItemSelected(AdapterView<?> parent, View view, int position, Object selectedItem, long id)
            {
                conditionComboBox.setSelectItem(selectedItem);
            }
        });
    }

    /**
     * Sticky, so arguments posted before this fragment registered are delivered on registration. A
     * null trade object keeps the previous selection. The event is removed at the end so the same
     * arguments are not applied again on the next onStart.
     */
    @Subscribe(sticky = true,threadMode = ThreadMode.MAIN)
    public void onAlertEditShow(AlertEditFragment.AlertEditFragmentArgs args)
    {
        if (args.tradeObject != null) {
            alertFragmentViewModel.setSelectedTradeObject(args.tradeObject);
            marketStreamerServices.subscribeQuoteMessage(args.tradeObject);
        }

        alertFragmentViewModel.setOperation(args.operation);
        alertFragmentViewModel.setAlert(args.alert);
        alertFragmentViewModel.setFromSummary(args.isFromSummary);
        fillViews();

        notifyAutoCompleteTextViewDataSetChanged();
        EventBus.getDefault().removeStickyEvent(args);
    }

    /**
     * Immutable arguments posted to open the dialog; the constructor takes the operation before
     * the alert, unlike the order of the fields.
     */
    public static class AlertEditFragmentArgs {
        final TradeObject tradeObject;
        final Alert       alert;
        final Operation   operation;
        final boolean     isFromSummary;

        public AlertEditFragmentArgs(TradeObject tradeObject,Operation operation, Alert alert, boolean isFromSummary) {
            this.tradeObject = tradeObject;
            this.alert = alert;
            this.operation = operation;
            this.isFromSummary = isFromSummary;
        }
    }
}
