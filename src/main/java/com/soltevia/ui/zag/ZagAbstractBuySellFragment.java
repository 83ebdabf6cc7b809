/*
 * An abstract buy/sell order-entry screen that keeps the order being built in a ViewModel (its
 * zagOrder plus an editMode flag) and talks to the rest of the app only through EventBus. Callers
 * open it with addNewOrder or editOrder, which store the order, reset the inputs and then copy the
 * order into the views through viewCompany and viewOrder. Edits to price or quantity rebuild a
 * value, commission and VAT summary. Continue validates, copies the views back into the order and
 * locks the inputs for confirmation; Send or Fast then posts a place or update request. Sticky
 * response events hide the loading mask and either show an error dialog or switch to the portfolio
 * screen. Subclasses supply the enable, disable and warning view actions and the price-limit
 * handling.
 */
package com.soltevia.ui.zag;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProviders;

import butterknife.Action;
import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;
import butterknife.ViewCollections;

import com.soltevia.R;
import com.soltevia.TcServices;
import com.soltevia.datasource.Zag.Position;
import com.soltevia.datasource.Zag.ZagCommissionCalculator;
import com.soltevia.datasource.Zag.ZagEvents;
import com.soltevia.datasource.Zag.ZagOrder;
import com.soltevia.datasource.Zag.ZagOrderExecution;
import com.soltevia.datasource.Zag.ZagOrderExpiration;
import com.soltevia.datasource.Zag.ZagResponseObject;
import com.soltevia.datasource.Zag.ZagService;
import com.soltevia.datasource.Zag.ZagUser;
import com.soltevia.datasource.core_data.Company;
import com.soltevia.datasource.core_data.SharedPreferencesUtils;
import com.soltevia.datasource.core_data.TickSizeValidation;
import com.soltevia.datasource.core_data.TradeObject;
import com.soltevia.datasource.core_data.TradeObjectEvents;
import com.soltevia.datasource.utils.NumericUtility;
import com.soltevia.ui.MainActivity;
import com.soltevia.ui.MainActivityEvents;
import com.soltevia.ui.components.ButtonWithCustomFont;
import com.soltevia.ui.components.DecimalPicker;
import com.soltevia.ui.components.ExtendedComboBox;
import com.soltevia.ui.components.MyTextView;
import com.soltevia.ui.fragments.BaseFragment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class ZagAbstractBuySellFragment extends BaseFragment{
    public static class RefreshView {
    }

    private static final SimpleDateFormat SIMPLE_DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

    @BindView(R.id.zag_buy_sell_execution_type_combo_box)
    ExtendedComboBox executionTypeComboBox;

    @BindView(R.id.zag_buy_sell_portfolio_combo_box)
    ExtendedComboBox zagPortfolioComboBox;

    @BindView(R.id.zag_buy_sell_quantity_editText)
    DecimalPicker quantityEditText;

    @BindView(R.id.zag_buy_sell_price_numberPicker)
    DecimalPicker priceEditText;

    @BindView(R.id.zag_buy_sell_continue_button)
    ButtonWithCustomFont continueButton;

    @BindView(R.id.zag_buy_sell_edit_button)
    ButtonWithCustomFont editButton;

    @BindView(R.id.zag_buy_sell_fast_button)
    ButtonWithCustomFont fastButton;

    @BindView(R.id.zag_buy_sell_send_button)
    ButtonWithCustomFont sendButton;

    @BindView(R.id.zag_buy_sell_cancel_button)
    ButtonWithCustomFont cancelButton;

    @BindDimen(R.dimen.derayah_buy_input_field_width)
    int inputFieldDimension;

    @BindDimen(R.dimen.derayah_buy_input_field_width_edit_mode)
    int inputFieldDimensionEditMode;

    @BindDimen(R.dimen.derayah_sell_fragment_detail_component_layout_top_margin_2)
    int marginTopAdvertisedQuantity;

    @BindDimen(R.dimen.derayah_sell_fragment_detail_component_layout_top_margin)
    int marginTopHiddenAdvertisedQuantity;

    @BindDimen(R.dimen.derayah_sell_fragment_detail_component_layout_height_2)
    int discloseComponentHeight;

    @BindDimen(R.dimen.derayah_sell_fragment_detail_component_layout_height)
    int originComponentHeight;

    @BindView(R.id.zag_buy_sell_expire_date_button)
    ExtendedComboBox expireDateButton;

    @BindView(R.id.zag_buy_purchase_power)
    MyTextView purchasePower;

    @BindView(R.id.zag_sell_free_quantity)
    MyTextView freeQuantity;

    @BindViews({
            R.id.zag_buy_sell_price_layout,
            R.id.zag_buy_sell_quantity_layout,
            R.id.zag_buy_sell_value_layout,
            R.id.zag_buy_sell_valid_layout,
            R.id.zag_buy_sell_type_layout
    })
    List<LinearLayout> layouts;

    /**
     * Quantity, expiry-days button and price picker: the only inputs that resetFieldsEditMode
     * explicitly re-enables for an existing order.
     */
    @BindViews({
            R.id.zag_buy_sell_quantity_editText,
            R.id.zag_buy_sell_expire_date_button,
            R.id.zag_buy_sell_price_numberPicker,
    })
    List<View> editEnabledViews;

    /**
     * Execution type, expiration type and portfolio selectors, the counterpart set to
     * editEnabledViews.
     */
    @BindViews({R.id.zag_buy_sell_execution_type_combo_box,
            R.id.zag_buy_sell_expiration_type_combo_box,
            R.id.zag_buy_sell_portfolio_combo_box,

    })

    List<View> editDisabledViews;

    /**
     * All six order inputs, switched together: enabled by resetFields and disabled by
     * preConfirmOrder, so confirmed values cannot be changed before Send.
     */
    @BindViews({
            R.id.zag_buy_sell_execution_type_combo_box,
            R.id.zag_buy_sell_expiration_type_combo_box,
            R.id.zag_buy_sell_quantity_editText,
            R.id.zag_buy_sell_price_numberPicker,
            R.id.zag_buy_sell_expire_date_button,
            R.id.zag_buy_sell_portfolio_combo_box,
    })
    List<View> inputFields;

    @BindView(R.id.zag_buy_sell_company_name_request_buy)
    MyTextView companyNameRequestBuy;

    @BindView(R.id.zag_buy_sell_value_text_view)
    MyTextView valueTextView;

    @BindView(R.id.zag_buy_sell_fast_order_check)
    CheckBox fastCheckBox;

    @BindView(R.id.zag_buy_sell_expiration_type_combo_box)
    ExtendedComboBox expirationComboBox;

    @BindView(R.id.zag_buy_sell_type_layout)
    LinearLayout typeLayout;

    @BindView(R.id.calculate_the_quantity)
    LinearLayout calculatorLinearLayout;

    @BindView(R.id.layout_loading_mask)
    View loadingMask;

    @BindView(R.id.zag_buy_sell_price_layout)
    LinearLayout priceLayout;

    @BindView(R.id.zag_buy_sell_quantity_layout)
    LinearLayout quantityLayout;

    @BindView(R.id.zag_buy_sell_value_layout)
    LinearLayout valueLayout;

    @BindView(R.id.zag_buy_sell_valid_layout)
    LinearLayout validLayout;

    /**
     * Read in initializeListeners for the portfolio list and the selected user, so it must be set
     * before that call; onCreate runs TcServices.inject before anything else.
     */
    public ZagService zagService;
    /**
     * Holds the current zagOrder and the editMode flag. It comes from ViewModelProviders.of(this),
     * so it outlives the fragment's views across configuration changes.
     */
    ZagAbstractBuySellFragmentViewModel zagAbstractBuySellFragmentViewModel;

    protected double overAllTotal;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection runs before the ViewModel lookup so that services are ready for any later
        // call.
        TcServices.inject(this);
        zagAbstractBuySellFragmentViewModel = ViewModelProviders.of(this).get(ZagAbstractBuySellFragmentViewModel.class);
    }

    /**
     * Must be called by the subclass with its inflated view before any other method here, because
     * every bound view field stays null until ButterKnife.bind runs.
     */
    protected void initializeListeners(View view) {
        ButterKnife.bind(this, view);

        executionTypeComboBox.setArrayList(Arrays.asList(ZagOrderExecution.values()));
        executionTypeComboBox.setOnComboBoxItemSelected(new ExtendedComboBox.onComboBoxItemSelected() {
            @Override
            public void onComboBoxItemSelected(AdapterView<?> adapterView, View view, int i, Object o, long l) {
                // Routing the selection through changeExecutionType keeps the order's execution
                // type, the price picker state and the expiration list in step.
                changeExecutionType((ZagOrderExecution) o);
            }
        });

        expirationComboBox.setArrayList(Arrays.asList(ZagOrderExpiration.values()));
        expirationComboBox.setOnComboBoxItemSelected(new ExtendedComboBox.onComboBoxItemSelected() {
            @Override
            public void onComboBoxItemSelected(AdapterView<?> adapterView, View view, int i, Object o, long l) {
                // The expiration choice is written to the order at once. The days button is shown
                // only for GOODTILLDATE; INVISIBLE keeps its layout space, unlike the GONE used in
                // viewOrder.
                zagAbstractBuySellFragmentViewModel.zagOrder.setZagOrderExpiration((ZagOrderExpiration) o);
                if (o.equals(ZagOrderExpiration.GOODTILLDATE)) {
                    expireDateButton.setVisibility(View.VISIBLE);
                } else {
                    expireDateButton.setVisibility(View.INVISIBLE);
                }
            }
        });

        // Day counts as strings, "2" through "90" (89 entries). The first entry is shown as the
        // default at the end of this method, and updateOrder sends the chosen string for
        // GOODTILLDATE orders.
        ArrayList arrayList = new ArrayList();
        for (int index = 2; index <= 90; ++index) {
            arrayList.add(index + "");
        }
        expireDateButton.setArrayList(arrayList);

        zagPortfolioComboBox.setArrayList(zagService.zagUsers);
        zagPortfolioComboBox.setSelectItem(zagService.getSelectedUser());
        zagPortfolioComboBox.setOnComboBoxItemSelected(new ExtendedComboBox.onComboBoxItemSelected() {
            @Override
            public void onComboBoxItemSelected(AdapterView<?> parent, View view, int position, Object o, long id) {
                // Changing portfolio re-runs viewOrder so that purchase power and free quantity
                // are recomputed for the newly chosen user.
                zagAbstractBuySellFragmentViewModel.zagOrder.setZagUser((ZagUser) o);
                viewOrder();
            }
        });

        zagPortfolioComboBox.setSelectItem(zagService.getSelectedUser());

        expireDateButton.setText((String) arrayList.get(0));

        priceEditText.setOnValueChangeListener(new DecimalPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(DecimalPicker picker, double oldVal, double newVal) {
                // Both pickers feed onPriceQuantityChanged, so the summary follows every price or
                // quantity change.
                onPriceQuantityChanged();
            }
        });

        quantityEditText.setOnValueChangeListener(new DecimalPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(DecimalPicker picker, double oldVal, double newVal) {
                onPriceQuantityChanged();
            }
        });

        valueTextView.setText(NumericUtility.GetDoubleValueFormat(0, 2));

        // Restores the persisted fast-order preference; onFastCheckboxChanged writes it back on
        // each toggle.
        fastCheckBox.setChecked(SharedPreferencesUtils.getFastOrderFlag());
        fastCheckBox.setEnabled(true);
    }

    /**
     * Called from viewCompany with the order's company, and again on each matching quote update.
     */
    public abstract void priceLimit(Company company);

    /**
     * Sticky, so a refresh request posted while this fragment was stopped is still delivered when
     * onStart registers it. Unlike the order responses, it is not removed here.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onRefreshViewsRequest(ZagEvents.ZagRequestRefreshViews requestRefreshViews) {

        loadingMask.setVisibility(View.INVISIBLE);
    }

    /**
     * These three actions are applied to view lists through ViewCollections.run; the warning
     * action is what validateFields uses to mark the field that failed.
     */
    public abstract Action<View> getEnableAction();

    public abstract Action<View> getDisableAction();

    public abstract Action<View> getWarningAction();

    /**
     * For MARKET, the price picker is disabled, GOODTILLDATE is dropped from the expiration
     * choices and the price field shows the market label. For any other type, the picker is
     * enabled, the full expiration list is restored and the order's stored price is put back.
     */
    private void changeExecutionType(ZagOrderExecution zagOrderExecution) {
        zagAbstractBuySellFragmentViewModel.zagOrder.setExecutionType(zagOrderExecution);

        if(zagOrderExecution.equals(ZagOrderExecution.MARKET)) {
            ViewCollections.run(Collections.singletonList(priceEditText), getDisableAction());

            // The current expiration is read before setArrayList replaces the list, so that it can
            // be selected again afterwards.
            Object selectItem = expirationComboBox.getSelectItem();
            expirationComboBox.setArrayList(ZagOrderExpiration.valuesWithoutGoodTillDate());
            // A previous GOODTILLDATE choice is not re-applied because it is absent from the
            // shortened list.
            if (! selectItem.equals(ZagOrderExpiration.GOODTILLDATE)) {
                expirationComboBox.setSelectItem(selectItem);
            }
            expireDateButton.setVisibility(View.INVISIBLE);

            // The price field now holds text rather than a number. For that reason
            // onPriceQuantityChanged takes the order's double price for non-LIMIT orders, and
            // updateOrder copies the price only for LIMIT.
            priceEditText.setText(ZagOrderExecution.MARKET.getName());
        } else { /* Limit */
            ViewCollections.run(Collections.singletonList(priceEditText), getEnableAction());

            Object selectItem = expirationComboBox.getSelectItem();
            expirationComboBox.setArrayList(Arrays.asList(ZagOrderExpiration.values()));
            expirationComboBox.setSelectItem(selectItem);

            priceEditText.setNumber(zagAbstractBuySellFragmentViewModel.zagOrder.getPrice());
        }
    }

    /**
     * Only the default state is saved; the order being built survives in the ViewModel instead.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration is limited to the started period, and the matching unregister is in onStop.
        // On register, any pending sticky responses or refresh requests are delivered.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * The quantity comes from the picker. The price comes from the picker only for LIMIT;
     * otherwise it is taken from the order, because the picker then shows a label. Both are passed
     * to ZagCommissionCalculator, whose value, commission, VAT and total fill the summary.
     */
    void onPriceQuantityChanged() {
        long quantity = NumericUtility.LongValue(quantityEditText.getNumber());
        double price;

        // Expects the execution combo box to have a selection, since equals is called on it
        // directly.
        Object zagOrderExecution = executionTypeComboBox.getSelectItem();

        if (zagOrderExecution.equals(ZagOrderExecution.LIMIT)) {
            price = NumericUtility.DoubleValue(priceEditText.getNumber());
        } else {
            price = zagAbstractBuySellFragmentViewModel.zagOrder.getDoublePrice();
        }

        ZagCommissionCalculator zagCommissionCalculator = new ZagCommissionCalculator(price, quantity);

        //value shows the company value and commission shows how much for commission
        if (zagCommissionCalculator.value == 0) {
            // A zero value shows a bare "0.0" instead of the labelled breakdown.
            valueTextView.setText("0.0");
        } else {

            // Four localized labels, with total, commission and VAT in the default number format
            // and value fixed to two decimals.
            valueTextView.setText(String.format(MainActivity.getAppContext().getString(R.string.total) + " %s \n"
                            + MainActivity.getAppContext().getString(R.string.value) + "  %s "
                            + MainActivity.getAppContext().getString(R.string.commission) + " %s "
                            + MainActivity.getAppContext().getString(R.string.vat) + "  %s ",
                    NumericUtility.GetDoubleValueFormat(zagCommissionCalculator.total),
                    NumericUtility.GetDoubleValueFormat(zagCommissionCalculator.value, 2),
                    NumericUtility.GetDoubleValueFormat(zagCommissionCalculator.commission),
                    NumericUtility.GetDoubleValueFormat(zagCommissionCalculator.vat)
            ));

        }
    }

    /**
     * Returns from the confirmation step to editing. resetFields enables every input, including
     * the price picker, so changeExecutionType is applied again to disable the price for MARKET
     * orders.
     */
    @OnClick(R.id.zag_buy_sell_edit_button)
    void onEditButtonClicked() {
        fastCheckBox.setEnabled(true);

        resetFields();
        onPriceQuantityChanged();
        changeExecutionType(zagAbstractBuySellFragmentViewModel.zagOrder.getExecutionType());
    }

    /**
     * Fast path that skips the confirmation step. The mask goes up before validation and comes
     * down only if validation fails; otherwise it stays until a response event hides it.
     */
    @OnClick(R.id.zag_buy_sell_fast_button)
    public void fastOrderButtonClicked(Button sender) {
        loadingMask.setVisibility(View.VISIBLE);
        if (!validateFields()) {
            loadingMask.setVisibility(View.INVISIBLE);
            return;
        }

        updateOrder(zagAbstractBuySellFragmentViewModel.zagOrder);

        // Edit mode posts an update for the existing order, while add mode posts a new placement;
        // each is tracked under its own event name.
        if (zagAbstractBuySellFragmentViewModel.editMode) {

            userTrackingService.execute("zag-buy-sell", "update-order", "");
            EventBus.getDefault().post(new ZagEvents.UpdateOrderRequest(zagAbstractBuySellFragmentViewModel.zagOrder));

        } else {
            userTrackingService.execute("zag-buy-sell", "add-order", "");

            EventBus.getDefault().post(new ZagEvents.PlaceOrderRequest(zagAbstractBuySellFragmentViewModel.zagOrder));

        }
    }

    /**
     * Persists the flag first so that later resetFields calls, which read the stored preference,
     * agree with the box.
     */
    @OnCheckedChanged(R.id.zag_buy_sell_fast_order_check)
    public void onFastCheckboxChanged(CheckBox checkBox, boolean value) {
        SharedPreferencesUtils.setFastOrderFlag(value);
        checkFast(value);
    }

    /**
     * Exactly one of Continue or Fast is visible. Send is hidden in both cases and appears only
     * through preConfirmOrder.
     */
    private void checkFast(boolean value) {
        if (value) {
            continueButton.setVisibility(View.GONE);
            fastButton.setVisibility(View.VISIBLE);
            sendButton.setVisibility(View.GONE);
        } else {
            continueButton.setVisibility(View.VISIBLE);
            fastButton.setVisibility(View.GONE);
            sendButton.setVisibility(View.GONE);
        }
    }

    /**
     * Runs neither validation nor updateOrder. It relies on onContinueButtonClicked having done
     * both before preConfirmOrder made this button visible. The mask stays up until a response
     * arrives.
     */
    @OnClick(R.id.zag_buy_sell_send_button)
    void onSendClicked(Button sender) {
        loadingMask.setVisibility(View.VISIBLE);

        if (zagAbstractBuySellFragmentViewModel.editMode) {
            EventBus.getDefault().post(new ZagEvents.UpdateOrderRequest(zagAbstractBuySellFragmentViewModel.zagOrder));
        } else {
            EventBus.getDefault().post(new ZagEvents.PlaceOrderRequest(zagAbstractBuySellFragmentViewModel.zagOrder));
        }
    }

    @OnClick(R.id.zag_buy_sell_cancel_button)
    void onCloseClicked(View sender) {
        // Resets the inputs before hiding, so that the next time the screen is shown it starts
        // unlocked.
        resetFields();
        hide();
    }

    @OnClick(R.id.zag_buy_sell_expire_date_button)
    void onShowDatePicker(ExtendedComboBox comboBox) {
        comboBox.showDialog(getFragmentManager());
    }

    @OnClick(R.id.escape_keyboard)
    void onEscapeKeyboard(View sender) {
        hideInputKeyBoard();
    }

    @OnClick({R.id.zag_buy_sell_expiration_type_combo_box, R.id.zag_buy_sell_execution_type_combo_box})
    void onComboBoxButtonClicked(ExtendedComboBox comboBox) {
        comboBox.showDialog(getFragmentManager());
    }

    /**
     * Validates, copies the inputs into the order and disables the fast checkbox, so the flow
     * cannot switch to fast mode while the order waits for confirmation.
     */
    @OnClick(R.id.zag_buy_sell_continue_button)
    void onContinueButtonClicked(View sender) {

        if (!validateFields()) {
            return;
        }

        updateOrder(zagAbstractBuySellFragmentViewModel.zagOrder);

        fastCheckBox.setEnabled(false);

        preConfirmOrder();
    }

    /**
     * Every input is enabled first, then the mode-specific reset runs. The last step applies the
     * stored fast flag; when it is true, it replaces the Continue button set by the helpers with
     * Fast.
     */
    public void resetFields() {
        ViewCollections.run(inputFields, getEnableAction());

        if (zagAbstractBuySellFragmentViewModel.editMode) {
            resetFieldsEditMode();
        } else {
            resetForAddMode();
        }

        checkFast(SharedPreferencesUtils.getFastOrderFlag());
    }

    /**
     * The text that remains shown is the order's double price times its long quantity, to two
     * decimals; for example, 12.5 × 40 shows 500 with two decimals. It overwrites the labelled
     * zero text set just before.
     */
    private void resetForAddMode() {
        ViewCollections.run(inputFields, getEnableAction());

        valueTextView.setText(String.format(MainActivity.getAppContext().getString(R.string.price) + " %s "
                        + MainActivity.getAppContext().getString(R.string.commission) + " ,%s" + MainActivity.getAppContext().getString(R.string.total) + "  ,  %s",
                "0.0", "0.0", "0.0"));


        continueButton.setVisibility(View.VISIBLE);
        editButton.setVisibility(View.GONE);
        sendButton.setVisibility(View.GONE);

        valueTextView.setText(NumericUtility.GetDoubleValueFormat(zagAbstractBuySellFragmentViewModel.zagOrder.getDoublePrice()
                * zagAbstractBuySellFragmentViewModel.zagOrder.getLongQuantity(),2));
    }

    /**
     * Since resetFields has already enabled every input, disabling the portfolio selector is what
     * actually changes here. An existing order therefore cannot move to another portfolio, while
     * its execution and expiration types stay editable.
     */
    private void resetFieldsEditMode() {

        ViewCollections.run(editEnabledViews, getEnableAction());
        ViewCollections.run(zagPortfolioComboBox, getDisableAction());


        continueButton.setVisibility(View.VISIBLE);
        editButton.setVisibility(View.GONE);
        sendButton.setVisibility(View.GONE);

        valueTextView.setText(NumericUtility.GetDoubleValueFormat(zagAbstractBuySellFragmentViewModel.zagOrder.getDoublePrice()
                * zagAbstractBuySellFragmentViewModel.zagOrder.getLongQuantity(),2));
    }

    /**
     * Copies the screen into the order. The quantity is stored both as the raw string and as a
     * long; the long is truncated, so "12.7" becomes 12. For non-LIMIT orders the price is left as
     * it was, because the picker then holds a label rather than a number.
     */
    private void updateOrder(ZagOrder zagOrder) {
        zagOrder.setZagUser((ZagUser) zagPortfolioComboBox.getSelectItem());
        zagOrder.setLongQuantity((long) Double.parseDouble(quantityEditText.getNumber()));
        zagOrder.setExecutionType((ZagOrderExecution) executionTypeComboBox.getSelectItem());
        zagOrder.setMarketSymbol(zagOrder.getCompany().getMarketAbbr());

        zagOrder.setSymbol(zagAbstractBuySellFragmentViewModel.zagOrder.getCompany().getSymbolFormatted());
        zagOrder.setQuantity(quantityEditText.getNumber());
        if (executionTypeComboBox.getSelectItem().equals(ZagOrderExecution.LIMIT)) {
            zagOrder.setPrice(priceEditText.getNumber());
            zagOrder.setDoublePrice(Double.parseDouble(priceEditText.getNumber()));
        }

        if (executionTypeComboBox.getSelectItem().equals(ZagOrderExecution.LIMIT)) {
            zagOrder.setDoublePrice(NumericUtility.DoubleValue(priceEditText.getNumber()));
        }

        zagOrder.setZagOrderExpiration((ZagOrderExpiration) expirationComboBox.getSelectItem());

        // Only GOODTILLDATE orders take the day count chosen in the expiry-days list.
        if (expirationComboBox.getSelectItem().equals(ZagOrderExpiration.GOODTILLDATE)) {
            zagOrder.getOrderDetails().setPlacedDate(expireDateButton.getSelectItem().toString());
        } else {
            zagOrder.getOrderDetails().setPlacedDate("2");
        }
    }

    /**
     * Re-run on each quote update for the order's company, so price limits follow fresh data. The
     * quantity picker receives a fixed tick-size rule each time.
     */
    void viewCompany(TradeObject tradeObject) {
        priceLimit((Company) tradeObject);

        quantityEditText.setTickSizeValidation(new TickSizeValidation(1, 0, Double.MAX_VALUE));
    }

    /**
     * Copies the order into the views. The execution type is applied through changeExecutionType
     * so that the price picker's state and text match it. The quantity picker is enabled in both
     * modes, and the summary is rebuilt once quantity and expiration are in place.
     */
    void viewOrder() {
        zagPortfolioComboBox.setSelectItem(zagAbstractBuySellFragmentViewModel.zagOrder.getZagUser());
        executionTypeComboBox.setSelectItem(zagAbstractBuySellFragmentViewModel.zagOrder.getExecutionType());
        changeExecutionType(zagAbstractBuySellFragmentViewModel.zagOrder.getExecutionType());
        quantityEditText.setNumber(zagAbstractBuySellFragmentViewModel.zagOrder.getQuantity());
        ViewCollections.run(Collections.singletonList(quantityEditText), getEnableAction());

        quantityEditText.setIncrement(1);

        if (zagAbstractBuySellFragmentViewModel.zagOrder.getZagOrderExpiration().equals(ZagOrderExpiration.GOODTILLDATE)) {
            expireDateButton.setVisibility(View.VISIBLE);
            expireDateButton.setSelectItem(zagAbstractBuySellFragmentViewModel.zagOrder.getExpireDays());
        } else {
            expireDateButton.setVisibility(View.GONE);
        }
        expirationComboBox.setSelectItem(zagAbstractBuySellFragmentViewModel.zagOrder.getZagOrderExpiration());

        onPriceQuantityChanged();

        companyNameRequestBuy.setText(String.format("%s - %s",
                zagAbstractBuySellFragmentViewModel.zagOrder.getCompany().getSymbolFormatted(),
                zagAbstractBuySellFragmentViewModel.zagOrder.getCompany().getFormattedCompanyName()));

        if (purchasePower != null) {
            ZagCommissionCalculator calculator = new ZagCommissionCalculator(
                    zagAbstractBuySellFragmentViewModel.zagOrder.getDoublePrice(),
                    zagAbstractBuySellFragmentViewModel.zagOrder.getLongQuantity());

            // In edit mode, the current order's calculated total is added to the amount available
            // for trading. For example, 5,000 available plus an order totalling 1,000 shows 6,000.
            double available = zagAbstractBuySellFragmentViewModel.zagOrder.getZagUser().getUserBalancesPortfolio().getAvailableForTrading();
            if (zagAbstractBuySellFragmentViewModel.editMode) {
                purchasePower.setText(NumericUtility.GetDoubleValueFormat(available + calculator.total, 2));
            } else {
                purchasePower.setText(NumericUtility.GetDoubleValueFormat(available, 2));
            }
        }

        if (freeQuantity != null) {
            Position position = zagAbstractBuySellFragmentViewModel.zagOrder.getZagUser().getUserBalancesPortfolio().getPositionBySymbol(
                    zagAbstractBuySellFragmentViewModel.zagOrder.getCompany().getSymbolFormatted());

            // If the user holds no position in this symbol, the free quantity is shown as "0".
            if (position == null) {
                freeQuantity.setText("0");
            } else {
                // In edit mode the order's own quantity is added to the position's free quantity. For example,
                // 300 free plus an order of 100 shows 400.
                freeQuantity.setText(NumericUtility.getLongValueFormat(Long.valueOf(position.getAvailable()).longValue() + (zagAbstractBuySellFragmentViewModel.editMode ? zagAbstractBuySellFragmentViewModel.zagOrder.getLongQuantity() : 0)));
            }
        }
    }


    @OnClick(R.id.zag_buy_sell_portfolio_combo_box)
    public void showPortfolioPopup(ExtendedComboBox comboBox) {
        comboBox.showDialog(getFragmentManager());
    }

    /**
     * Confirmation state: all inputs are locked, the value box changes background, and Continue
     * gives way to Edit and Send.
     */
    void preConfirmOrder() {
        ViewCollections.run(inputFields, getDisableAction());

        valueTextView.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.zag_buy_value_enable_input));

        continueButton.setVisibility(View.GONE);
        editButton.setVisibility(View.VISIBLE);
        sendButton.setVisibility(View.VISIBLE);
    }

    public void addNewOrder(ZagOrder zagOrder) {
        // The order and the mode are set before resetFields, because resetFields branches on
        // editMode and reads the order's price and quantity.
        zagAbstractBuySellFragmentViewModel.setZagOrder(zagOrder);
        zagAbstractBuySellFragmentViewModel.setEditMode(false);
        resetFields();

        // viewCompany runs before viewOrder so that the company's price limits are in place before
        // the order's values are written into the pickers.
        viewCompany(zagAbstractBuySellFragmentViewModel.zagOrder.getCompany());
        viewOrder();
    }

    public void editOrder(ZagOrder zagOrder) {
        // Same sequence as addNewOrder, but with edit mode on, which limits the editable inputs
        // and adds the order back into purchase power and free quantity.
        zagAbstractBuySellFragmentViewModel.setZagOrder(zagOrder);
        zagAbstractBuySellFragmentViewModel.setEditMode(true);
        resetFields();

        viewCompany(zagAbstractBuySellFragmentViewModel.zagOrder.getCompany());
        viewOrder();
    }

    public void hide() {
        // Posted sticky, so a receiver that registers after the post still gets the request.
        EventBus.getDefault().postSticky(new MainActivityEvents.HideFragment());
    }

    /**
     * Checks run in order and stop at the first failure, which shows a toast, applies the warning
     * action to that field and returns false. The checks are: empty quantity, then a quantity
     * below 1 (0.5 is rejected), then an empty price. For MARKET the price field holds the market
     * label, so it is not empty and passes.
     */
    public boolean validateFields() {
        if (quantityEditText.getNumber().length() < 1) {
            Toast.makeText(getActivity(), R.string.enter_the_quantity, Toast.LENGTH_LONG).show();
            ViewCollections.run(Collections.singletonList(quantityEditText), getWarningAction());
            return false;
        } else if (Double.parseDouble(quantityEditText.getNumber()) < 1) {
            Toast.makeText(getActivity(), R.string.incorrect_quantity, Toast.LENGTH_LONG).show();
            ViewCollections.run(Collections.singletonList(quantityEditText), getWarningAction());
            return false;

        } else if (priceEditText.getNumber().length() < 1) {
            Toast.makeText(getActivity(), R.string.enter_price, Toast.LENGTH_LONG).show();
            ViewCollections.run(Collections.singletonList(priceEditText), getWarningAction());
            return false;
        }

        if(executionTypeComboBox.getSelectItem().equals(ZagOrderExecution.LIMIT)) {
            double price = NumericUtility.DoubleValue(priceEditText.getNumber());
            // LIMIT prices are checked against the rule stored for the company's market
            // abbreviation, so that map must hold an entry for every market traded here.
            if(!loaderService.tickSizeValidationMap.get(zagAbstractBuySellFragmentViewModel.zagOrder.getCompany().getMarketAbbr()).validatePrice(price) ) {
                Toast.makeText(getActivity(), R.string.in_valid_price, Toast.LENGTH_LONG).show();
                ViewCollections.run(Collections.singletonList(priceEditText), getWarningAction());
                return false;
            }
        }

        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateTradeObjectData(TradeObjectEvents.UpdateTradeObjectWithQuoteDataEvent event) {
        // Quote updates for any other instrument are ignored.
        if (event.tradeObject.equals(zagAbstractBuySellFragmentViewModel.zagOrder.getCompany())) {
            viewCompany((Company) event.tradeObject);
        }
    }

    /**
     * Sticky, so a response that arrives while this fragment is stopped is handled on the next
     * onStart. It is removed in both branches so it is handled only once. On failure, the screen
     * stays open with an error dialog.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void placeOrderResponse(ZagEvents.PlaceOrderResponse placeOrderResponse) {
        loadingMask.setVisibility(View.INVISIBLE);

        if (!placeOrderResponse.zagResponseObject.success) {
            handleOrderAPIError(placeOrderResponse.zagResponseObject);
            EventBus.getDefault().removeStickyEvent(placeOrderResponse);
            return;
        }
        userTrackingService.execute("zag-buy-sell", "request-newOrder-success", "");

        // On success, data is refreshed, this screen is hidden and the portfolio screen is shown,
        // with its own event posted just before it.
        EventBus.getDefault().post(new ZagEvents.ZagNeedsRefresh());

        EventBus.getDefault().postSticky(new MainActivityEvents.HideFragment());

        EventBus.getDefault().postSticky(new ZagPortfolioFragment.ZagPortfolioFragmentEvent());
        EventBus.getDefault().postSticky(new MainActivityEvents.ShowFragment(new ZagPortfolioFragment()));

        EventBus.getDefault().removeStickyEvent(placeOrderResponse);

    }

    /**
     * The dialog title comes from a fixed resource string and the message is the error text from
     * the response. Posting it sticky lets a receiver that registers later still show it.
     */
    private void handleOrderAPIError(ZagResponseObject zagResponseObject) {
        String title = getContext().getApplicationContext().getResources().getString(R.string.ar_warning);
        String message = zagResponseObject.errorMessage;
        EventBus.getDefault().postSticky(new MainActivityEvents.ShowInformationMessageDialog(title, message));
    }

    /**
     * Mirrors placeOrderResponse for updates to an existing order, except that the portfolio
     * screen is posted before its event rather than after.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void editOrderResponse(ZagEvents.ModifyOrderResponse modifyOrderResponse) {
        loadingMask.setVisibility(View.INVISIBLE);

        if (!modifyOrderResponse.zagResponseObject.success) {
            handleOrderAPIError(modifyOrderResponse.zagResponseObject);
            EventBus.getDefault().removeStickyEvent(modifyOrderResponse);
            return;
        }
        userTrackingService.execute("zag-buy-sell", "update-success", "");

        EventBus.getDefault().post(new ZagEvents.ZagNeedsRefresh());

        EventBus.getDefault().postSticky(new MainActivityEvents.HideFragment());

        EventBus.getDefault().postSticky(new MainActivityEvents.ShowFragment(new ZagPortfolioFragment()));
        EventBus.getDefault().postSticky(new ZagPortfolioFragment.ZagPortfolioFragmentEvent());

        // Removed, as in placeOrderResponse, so a later onStart does not replay
        // it.
        EventBus.getDefault().removeStickyEvent(modifyOrderResponse);
    }
}
