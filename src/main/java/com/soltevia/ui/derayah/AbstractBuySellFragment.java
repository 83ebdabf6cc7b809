/*
 * Runs a buy or sell order form: it shows a company's live quote, lets the user choose portfolio,
 * execution type, expiration, price and quantity, and checks and copies those inputs into the view
 * model's Order before sending it over EventBus. The normal path has two steps: Continue posts a
 * pre-confirmation request, whose response locks the form and shows fees, and then Send posts the
 * confirmation. With the fast flag set, a single button posts the confirmation directly.
 * addNewOrder and editOrder load a cloned order and set editMode, which decides which fields stay
 * editable and whether New or Update events are posted. Subclasses supply the view actions, price
 * limits and portfolio list handling, and initializeListeners must bind the views before any of
 * this runs.
 */
package com.soltevia.ui.derayah;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProviders;

import butterknife.Action;
import butterknife.BindColor;
import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;
import butterknife.Optional;
import butterknife.ViewCollections;

import com.soltevia.R;
import com.soltevia.TcServices;
import com.soltevia.datasource.core_data.Company;
import com.soltevia.datasource.core_data.ReconnectEvents;
import com.soltevia.datasource.core_data.SharedPreferencesUtils;
import com.soltevia.datasource.core_data.TickSizeValidation;
import com.soltevia.datasource.core_data.TradeObjectEvents;
import com.soltevia.datasource.derayah.DerayahEvents;
import com.soltevia.datasource.derayah.DerayahService;
import com.soltevia.datasource.derayah.Order;
import com.soltevia.datasource.derayah.OrderExecution;
import com.soltevia.datasource.derayah.OrderExpiration;
import com.soltevia.datasource.derayah.Portfolio;
import com.soltevia.datasource.utils.NumericUtility;
import com.soltevia.ui.MainActivityEvents;
import com.soltevia.ui.components.ButtonWithCustomFont;
import com.soltevia.ui.components.DecimalPicker;
import com.soltevia.ui.components.ExtendedComboBox;
import com.soltevia.ui.components.MyEditText;
import com.soltevia.ui.components.MyTextView;
import com.soltevia.ui.fragments.BaseFragment;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract  class  AbstractBuySellFragment extends BaseFragment {

    /**
     * Quantity threshold for the disclosed-quantity row: 50000 or more shows it and 49999 hides
     * it. Both onPriceQuantityChanged and viewOrder use it.
     */
    private static final int ORDER_QUANTITY_MAX_NOT_DISCLOSED = 50000;
    /**
     * checkFast shows either this button or the fast button, never both, while Send stays hidden
     * until preConfirmOrder reveals it.
     */
    @BindView(R.id.derayah_buy_sell_continue_button)
    ButtonWithCustomFont continueButton;
    @BindView(R.id.derayah_buy_sell_send_button)
    ButtonWithCustomFont sendButton;
    @BindView(R.id.derayah_buy_sell_fast_button)
    ButtonWithCustomFont fastButton;

    protected void initializeListeners(View rootView) {
        ButterKnife.bind(this, rootView);
        executionTypeComboBox.setArrayList(Arrays.asList(OrderExecution.values()));
        // Each execution-type choice re-applies the price and expiration rules in
        // changeExecutionType.
        executionTypeComboBox.setOnComboBoxItemSelected((parent, view, position, item, id) -> changeExecutionType((OrderExecution) item));
        expirationComboBox.setArrayList(Arrays.asList(OrderExpiration.values()));
        expirationComboBox.setOnComboBoxItemSelected((parent, view, position, item, id) -> {
            // INVISIBLE rather than GONE keeps the date button's space, so the row does not shift
            // when good-till-date is toggled.
            if (item.equals(OrderExpiration.GOODTILLDATE)) {
                expireDateButton.setVisibility(View.VISIBLE);
            } else {
                expireDateButton.setVisibility(View.INVISIBLE);
            }
        });
        // The picked day goes on the button in the order's date format, and updateOrder sends the
        // button text.
        datePickerDialog = DatePickerDialog.newInstance((view, year, monthOfYear, dayOfMonth) -> {
            Calendar selectedDate = Calendar.getInstance();
            selectedDate.set(Calendar.YEAR, year);
            selectedDate.set(Calendar.MONTH, monthOfYear);
            selectedDate.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            String chosenDate = SIMPLE_DATE_FORMAT.format(selectedDate.getTime());
            expireDateButton.setText(chosenDate);
        });
        datePickerDialog.setThemeDark(true);
        // The picker allows today through 30 days ahead, measured from when the listeners were set
        // up. For example, set up on 1 March it accepts 1 to 31 March.
        datePickerDialog.setMinDate(Calendar.getInstance());
        Calendar lastDate = Calendar.getInstance();
        lastDate.add(Calendar.DAY_OF_MONTH, 30);
        datePickerDialog.setMaxDate(lastDate);
        datePickerDialog.vibrate(false);
        // The button starts on today's date, so a good-till-date order sent without opening the
        // picker carries today's date.
        String chosenDate = SIMPLE_DATE_FORMAT.format(Calendar.getInstance().getTime());
        expireDateButton.setText(chosenDate);
        priceEditText.setTextColor(getResources().getColor(R.color.text_black_color));
        // Both pickers call onPriceQuantityChanged on every change, so the value estimate and the
        // disclosed-quantity row follow the user's input as they type.
        priceEditText.setOnValueChangeListener((picker, oldVal, newVal) -> onPriceQuantityChanged());
        quantityEditText.setTextColor(getResources().getColor(R.color.text_black_color));
        quantityEditText.setOnValueChangeListener((picker, oldVal, newVal) -> onPriceQuantityChanged());

    }


    /**
     * Locale.US keeps the date text in ASCII digits and Gregorian form whatever the device locale,
     * since this text is sent with the order.
     */
    private static final SimpleDateFormat SIMPLE_DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    private DatePickerDialog datePickerDialog;

    @BindView(R.id.derayah_buy_sell_portfolio_combo_box)
    ExtendedComboBox portfolioComboBox;

    @BindView(R.id.derayah_buy_sell_execution_type_combo_box)
    ExtendedComboBox executionTypeComboBox;

    @BindView(R.id.derayah_buy_sell_expire_date_button)
    ButtonWithCustomFont expireDateButton;

    @BindView(R.id.derayah_buy_sell_expiration_type_combo_box)
    ExtendedComboBox expirationComboBox;

    @BindView(R.id.derayah_buy_sell_price_numberPicker)
    DecimalPicker priceEditText;

    @BindView(R.id.derayah_buy_sell_quantity_editText)
    DecimalPicker quantityEditText;

    @BindView(R.id.derayah_buy_sell_value_text_view)
    MyTextView valueTextView;

    @BindView(R.id.derayah_buy_sell_company_name_and_symbol)
    MyTextView companyNameAndSymbolLabel;

    @BindView(R.id.derayah_buy_sell_company_price)
    MyTextView companyPriceLabel;

    @BindView(R.id.derayah_buy_sell_company_p_change)
    MyTextView companyPChange;

    @BindView(R.id.derayah_buy_sell_company_ask_price)
    MyTextView companyAskPrice;

    @BindView(R.id.derayah_buy_sell_company_ask_volume)
    MyTextView companyAskVolume;

    @BindView(R.id.derayah_buy_sell_company_bid_price)
    MyTextView companyBidPrice;

    @BindView(R.id.derayah_buy_sell_company_bid_volume)
    MyTextView companyBidVolume;

    @BindView(R.id.derayah_buy_sell_company_name_request_buy)
    MyTextView companyNameRequestBuy;

    @BindView(R.id.layout_loading_mask)
    View loadingMask;

    @BindView(R.id.derayah_buy_sell_quantity_layout)
    LinearLayout quantityLayout;

    @BindView(R.id.derayah_buy_sell_portfolio_layout)
    LinearLayout portfolioLayout;

    @BindView(R.id.derayah_buy_sell_price_layout)
    LinearLayout priceLayout;

    @BindView(R.id.derayah_buy_sell_value_layout)
    LinearLayout valueLayout;

    @BindView(R.id.derayah_buy_sell_valid_layout)
    LinearLayout validLayout;

    @BindView(R.id.derayah_buy_sell_advertised_quantity_layout)
    LinearLayout discloseQuantityLayout;

    @BindView(R.id.derayah_buy_sell_advertised_quantity_editText)
    MyEditText discloseQuantityEditText;

    /**
     * Every user input. resetForAddMode enables them all together and preConfirmOrder disables
     * them all together.
     */
    @BindViews({R.id.derayah_buy_sell_advertised_quantity_editText,
            R.id.derayah_buy_sell_portfolio_combo_box,
            R.id.derayah_buy_sell_execution_type_combo_box,
            R.id.derayah_buy_sell_expiration_type_combo_box,
            R.id.derayah_buy_sell_quantity_editText,
            R.id.derayah_buy_sell_price_numberPicker,
            R.id.derayah_buy_sell_expire_date_button})
    List<View> inputFields;

    /**
     * In edit mode portfolio, execution type and expiration are locked, while the views in
     * editEnabledViews below stay changeable.
     */
    @BindViews({R.id.derayah_buy_sell_portfolio_combo_box,
            R.id.derayah_buy_sell_execution_type_combo_box,
            R.id.derayah_buy_sell_expiration_type_combo_box})
    List<View> editDisabledViews;

    @BindViews({R.id.derayah_buy_sell_advertised_quantity_editText,
            R.id.derayah_buy_sell_quantity_editText,
            R.id.derayah_buy_sell_expire_date_button,
            R.id.derayah_buy_sell_price_numberPicker})
    List<View> editEnabledViews;

    /**
     * Rows whose top margin is switched between the two margin dimensions when the
     * disclosed-quantity row appears or disappears.
     */
    @BindViews({R.id.derayah_buy_sell_advertised_quantity_layout,
            R.id.derayah_buy_sell_portfolio_layout,
            R.id.derayah_buy_sell_price_layout,
            R.id.derayah_buy_sell_quantity_layout,
            R.id.derayah_buy_sell_value_layout,
            R.id.derayah_buy_sell_valid_layout,
            R.id.derayah_buy_sell_type_layout})
    List<LinearLayout> layouts;
    @BindView(R.id.derayah_buy_sell_type_layout)
    LinearLayout typeLayout;

    @BindView(R.id.calculate_the_quantity)
    LinearLayout calculatorLinearLayout;
    @BindView(R.id.derayah_sell_free_quantity)
    MyTextView freeQuantity;
    @BindView(R.id.derayah_buy_sell_edit_button)
    ButtonWithCustomFont editButton;
    @BindView(R.id.derayah_buy_sell_without_fees_label)
    TextView withoutFeesLabel;
    @BindView(R.id.derayah_buy_sell_company_arrow)
    ImageView companyArrow;
    @BindView(R.id.derayah_buy_sell_cancel_button)
    ButtonWithCustomFont cancelButton;
    @BindColor(R.color.green_color)
    int greenColor;
    @BindColor(R.color.red_color)
    int redColor;

    /**
     * Fixed width of the value box in the editable state. preConfirmOrder replaces it with
     * wrap_content so the longer fee text fits.
     */
    @BindDimen(R.dimen.derayah_buy_input_field_width)
    int inputFieldDimension;

    @BindDimen(R.dimen.derayah_buy_input_field_width_edit_mode)
    int inputFieldDimensionEditMode;
    @BindDimen(R.dimen.derayah_sell_fragment_detail_component_layout_top_margin)
    int marginTopHiddenAdvertisedQuantity;
    @BindDimen(R.dimen.derayah_sell_fragment_detail_component_layout_top_margin_2)
    int marginTopAdvertisedQuantity;
    @BindDimen(R.dimen.derayah_sell_fragment_detail_component_layout_height)
    int originComponentHeight;
    @BindDimen(R.dimen.derayah_sell_fragment_detail_component_layout_height_2)
    int discloseComponentHeight;

    @BindView(R.id.derayah_buy_sell_fast_order_check)
    CheckBox fastCheckBox;
    /**
     * Handed to HandledFailedRequest whenever a response reports failure.
     */
    public DerayahService derayahService;
    AbstractBuySellFragmentViewModel abstractBuySellFragmentViewModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TcServices.inject(this);
        // ViewModelProviders.of(this) scopes the view model to this fragment, so the order and
        // editMode survive configuration changes. It must exist before any handler or reset reads
        // it.
        abstractBuySellFragmentViewModel = ViewModelProviders.of(this).get(AbstractBuySellFragmentViewModel.class);

    }

    /**
     * Single-step path: it validates, copies the inputs into the order and posts the confirmation
     * directly, skipping pre-confirmation. The mask drops at once on a validation failure;
     * otherwise it stays until a confirmation response handler lowers it.
     */
    @OnClick(R.id.derayah_buy_sell_fast_button)
    public void fastOrderButtonClicked(Button button) {
        loadingMask.setVisibility(View.VISIBLE);
        if (!validateFields()) {
            loadingMask.setVisibility(View.INVISIBLE);
            return;
        }
        updateOrder(abstractBuySellFragmentViewModel.order);
        if (abstractBuySellFragmentViewModel.editMode) {
            EventBus.getDefault().post(new DerayahEvents.UpdateOrderConfirmationRequestEvent(abstractBuySellFragmentViewModel.order));

        } else {
            EventBus.getDefault().post(new DerayahEvents.NewOrderConfirmationRequestEvent(abstractBuySellFragmentViewModel.order));
        }

    }

    @OnCheckedChanged(R.id.derayah_buy_sell_fast_order_check)
    public void onFastCheckboxChanged(CheckBox checkBox, boolean checked) {
        // Saving the flag lets resetFields restore the same mode the next time the form is opened.
        SharedPreferencesUtils.setDerayahFastOrderFlag(checked);
        checkFast(checked);
    }

    /**
     * Send is hidden in both branches; only preConfirmOrder shows it, after the fees have come
     * back.
     */
    private void checkFast(boolean flag) {
        if (flag) {
            continueButton.setVisibility(View.GONE);
            fastButton.setVisibility(View.VISIBLE);
            sendButton.setVisibility(View.GONE);
        }else{
            continueButton.setVisibility(View.VISIBLE);
            fastButton.setVisibility(View.GONE);
            sendButton.setVisibility(View.GONE);

        }
    }

    /**
     * For MARKET, price input is disabled and good-till-date is removed from the expiration list.
     * The current expiration is re-selected unless it was good-till-date, in which case the combo
     * box keeps whatever setArrayList left selected. Any other type re-enables price, restores the
     * full list and puts the order's stored price back in the picker.
     */
    private void changeExecutionType(OrderExecution type) {
        if (type.equals(OrderExecution.MARKET)) {
            ViewCollections.run(Collections.singletonList(priceEditText), getDisableAction());
            Object currentSelectedExpiration = expirationComboBox.getSelectItem();
            expirationComboBox.setArrayList(OrderExpiration.valuesWithoutGoodTillDate());
            if (!currentSelectedExpiration.equals(OrderExpiration.GOODTILLDATE)) {
                expirationComboBox.setSelectItem(currentSelectedExpiration);
            }
            expireDateButton.setVisibility(View.INVISIBLE);
            // Putting text in the price field lets validateFields' empty-price check pass for
            // market orders. updateOrder reads price only for LIMIT, so this text never reaches
            // the order.
            priceEditText.setText(OrderExecution.MARKET.toString());
        } else {
            ViewCollections.run(Collections.singletonList(priceEditText), getEnableAction());
            Object currentSelectedExpiration = expirationComboBox.getSelectItem();
            // The current item is read before setArrayList because replacing the list may change
            // the selection.
            expirationComboBox.setArrayList(Arrays.asList(OrderExpiration.values()));
            expirationComboBox.setSelectItem(currentSelectedExpiration);

            priceEditText.setNumber(abstractBuySellFragmentViewModel.order.getPrice());
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }


    @Override
    public void onStart() {
        super.onStart();
        // Subscribers receive events only between onStart and onStop. On register, the sticky
        // Reconnect subscriber also gets the last posted Reconnect event.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * The edit button appears only in the locked confirm state. resetFields re-enables the price
     * field, so changeExecutionType runs after it to disable price again for market orders.
     */
    @OnClick(R.id.derayah_buy_sell_edit_button)
    void onEditButtonClicked() {
        resetFields();
        changeExecutionType(abstractBuySellFragmentViewModel.order.getExecutionType());
    }

    /**
     * The order was already filled by onContinueButtonClicked, and the inputs have been disabled
     * since then, so it is posted without validating again.
     */
    @OnClick(R.id.derayah_buy_sell_send_button)
    void onSendClicked(Button sendButton) {
        getView().clearFocus();
        loadingMask.setVisibility(View.VISIBLE);
        if (abstractBuySellFragmentViewModel.editMode) {
            EventBus.getDefault().post(new DerayahEvents.UpdateOrderConfirmationRequestEvent(abstractBuySellFragmentViewModel.order));
        } else {
            EventBus.getDefault().post(new DerayahEvents.NewOrderConfirmationRequestEvent(abstractBuySellFragmentViewModel.order));
        }
    }

    @OnClick(R.id.purchase_power_button)
    @Optional
    public void onClickPurchasePower() {
        EventBus.getDefault().postSticky(new MainActivityEvents.ShowDialogFragment(new PurchasePowerDialog()));
        EventBus.getDefault().post(new DerayahEvents.DerayahPurchasePowerRequestEvent(abstractBuySellFragmentViewModel.order.getPortfolio(),
                abstractBuySellFragmentViewModel.order.getExchangeCode(),
                abstractBuySellFragmentViewModel.order.getSymbol()));
    }

    /**
     * Recomputes the value estimate as quantity × price for LIMIT, or quantity × last trade price
     * for other types, formatted with precision 2. For example, 100 at a limit of 12.5 gives 1250.
     */
    void onPriceQuantityChanged() {
        long quantity = NumericUtility.LongValue(quantityEditText.getNumber());
        double price = NumericUtility.DoubleValue(priceEditText.getNumber());

        if (quantity >= ORDER_QUANTITY_MAX_NOT_DISCLOSED) {
            showDiscloseQuantity();
        } else {
            hideDiscloseQuantity();
        }
        if (executionTypeComboBox.getSelectItem().equals(OrderExecution.LIMIT)) {
            valueTextView.setText(NumericUtility.GetDoubleValueFormat(quantity * price, 2));

        } else {
            valueTextView.setText(NumericUtility.GetDoubleValueFormat(quantity * abstractBuySellFragmentViewModel.order.getLastTradeDoublePrice(),
                    2));
        }

    }

    /**
     * setMargins changes the params in place, so requestLayout is needed on each row for the new
     * margin to take effect.
     */
    private void showDiscloseQuantity() {
        discloseQuantityLayout.setVisibility(View.VISIBLE);
        for (LinearLayout ll : layouts) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ll.getLayoutParams();
            layoutParams.setMargins(0, marginTopAdvertisedQuantity, 0, 0);
            ll.requestLayout();
        }
    }

    private void hideDiscloseQuantity() {
        discloseQuantityLayout.setVisibility(View.GONE);

        for (LinearLayout ll : layouts) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ll.getLayoutParams();
            layoutParams.setMargins(0, marginTopHiddenAdvertisedQuantity, 0, 0);
            ll.requestLayout();
       }
    }


    /**
     * Both cancel and close reset the form first, so a reopened fragment starts from the order's
     * values and not from half-edited input.
     */
    @OnClick({R.id.derayah_buy_sell_cancel_button, R.id.derayah_buy_sell_close_button})
    void onCloseClicked(View clicked) {
        resetFields();
        hide();
    }

    @OnClick(R.id.derayah_buy_sell_expire_date_button)
    void onShowDatePicker(View expireDateButton) {
        datePickerDialog.show(getActivity().getSupportFragmentManager(), "datePicker");
    }

    @OnClick(R.id.escape_keyboard)
    void onEscapeKeyboard(View backButton) {
        hideInputKeyBoard();
    }

    @OnClick({R.id.derayah_buy_sell_portfolio_combo_box, R.id.derayah_buy_sell_expiration_type_combo_box,
            R.id.derayah_buy_sell_execution_type_combo_box})
    void onComboBoxButtonClicked(ExtendedComboBox comboBox) {
        // Each of the three combo boxes opens its own choice dialog on the fragment manager.
        comboBox.showDialog(getFragmentManager());

    }

    /**
     * First step of the two-step path. If validation fails nothing is sent and the mask never
     * appears; otherwise the pre-confirmation response handlers lower the mask.
     */
    @OnClick({R.id.derayah_buy_sell_continue_button})
    void onContinueButtonClicked(View c) {
        if (!validateFields())
            return;
        updateOrder(abstractBuySellFragmentViewModel.order);
        loadingMask.setVisibility(View.VISIBLE);
        if (abstractBuySellFragmentViewModel.editMode) {
            EventBus.getDefault().post(new DerayahEvents.UpdateOrderPreConfirmationRequestEvent(abstractBuySellFragmentViewModel.order));
        } else {
            EventBus.getDefault().post(new DerayahEvents.NewOrderPreConfirmationRequestEvent(abstractBuySellFragmentViewModel.order));
        }
    }

    /**
     * Reads editMode, so callers set the mode before calling this. setChecked only fires
     * onFastCheckboxChanged when the checked state changes, so checkFast is also called to set the
     * buttons when it stays the same.
     */
    public void resetFields() {
        if (abstractBuySellFragmentViewModel.editMode)
            resetFieldsEditMode();
        else
            resetForAddMode();
        fastCheckBox.setChecked(SharedPreferencesUtils.getDerayahFastOrderFlag());
        checkFast(SharedPreferencesUtils.getDerayahFastOrderFlag());
    }

    /**
     * Returns every input to editable and the value box to its disabled look, fixed width and
     * price × quantity figure, which undoes preConfirmOrder.
     */
    private void resetForAddMode() {

        ViewCollections.run(inputFields, getEnableAction());
        valueTextView.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.derayah_buy_disabled_input));
        valueTextView.setTextColor(getResources().getColor(R.color.white_color));
        continueButton.setVisibility(View.VISIBLE);
        editButton.setVisibility(View.GONE);
        sendButton.setVisibility(View.GONE);
        withoutFeesLabel.setVisibility(View.VISIBLE);
        valueTextView.getLayoutParams().width = inputFieldDimension;
        valueTextView.requestLayout();
        valueTextView.setText(NumericUtility.GetDoubleValueFormat(abstractBuySellFragmentViewModel.order.getDoublePrice()
                * abstractBuySellFragmentViewModel.order.getLongQuantity(), 2));

    }

    /**
     * Same restore as add mode, except that portfolio, execution type and expiration stay disabled
     * for an existing order.
     */
    private void resetFieldsEditMode() {
        ViewCollections.run(editEnabledViews, getEnableAction());
        ViewCollections.run(editDisabledViews, getDisableAction());
        continueButton.setVisibility(View.VISIBLE);
        editButton.setVisibility(View.GONE);
        sendButton.setVisibility(View.GONE);
        withoutFeesLabel.setVisibility(View.VISIBLE);
        valueTextView.getLayoutParams().width = inputFieldDimension;
        valueTextView.requestLayout();
        valueTextView.setText(NumericUtility.GetDoubleValueFormat(abstractBuySellFragmentViewModel.order.getDoublePrice()
                * abstractBuySellFragmentViewModel.order.getLongQuantity(), 2));

    }


    /**
     * Precondition: validateFields has passed, because the quantity text is parsed here without a
     * check. A fractional quantity is cut down, so "150.7" gives 150. Disclosed quantity is read
     * only when its row is visible, and empty text gives 0. Price is written only for LIMIT, so
     * other types keep the order's earlier price.
     */
    private void updateOrder(Order order) {
        order.setPortfolio((Portfolio) portfolioComboBox.getSelectItem());
        order.setQuantity((long) Double.parseDouble(quantityEditText.getNumber()));
        order.setExecutionType((OrderExecution) executionTypeComboBox.getSelectItem());

        long discloseQuantity;
        if (discloseQuantityLayout.getVisibility() == View.VISIBLE) {
            discloseQuantity = discloseQuantityEditText.getText().length() > 0 ? Long.parseLong(discloseQuantityEditText.getText().toString()) : 0;
            order.getOrderDetails().setDisclosedQuantity(discloseQuantity);
        } else {
            order.getOrderDetails().setDisclosedQuantity(0);
        }

        if (executionTypeComboBox.getSelectItem().equals(OrderExecution.LIMIT))
            order.setPrice(NumericUtility.DoubleValue(priceEditText.getNumber()));

        order.getOrderDetails().setOrderExpiration((OrderExpiration) expirationComboBox.getSelectItem());

        // The expiration date comes from the button text, which shows the picked day or the
        // order's stored date. Any expiration other than good-till-date stores the literal text "null".
        if (expirationComboBox.getSelectItem().equals(OrderExpiration.GOODTILLDATE)) {
            String chosenDate = expireDateButton.getText().toString();
            order.getOrderDetails().setOrderExpiationDate(chosenDate);
        } else {
            order.getOrderDetails().setOrderExpiationDate("null");
        }
    }

    /**
     * Each Action is applied per view through ViewCollections.run to enable, disable or mark a
     * field.
     */
    public abstract Action<View> getDisableAction();

    public abstract Action<View> getEnableAction();

    public abstract Action<View> getWarningAction();

    /**
     * Called from viewCompany on every quote update, so price limits follow the latest quote.
     */
    public abstract void priceLimit(Company company);

    /**
     * Fills the quote header. A negative percentage change shows a red down arrow; zero or above
     * shows green and an up arrow.
     */
    void viewCompany(Company company) {
        companyNameAndSymbolLabel.setText(String.format("%s (%s)", company.getCompanyName(), company.getSymbolFormatted()));

        companyPriceLabel.setText(company.getLastTradePrice());
        companyPChange.setText(String.format("%s%%", company.getChangePercentage()));
        if (company.getDoubleValueChangePercentage() < 0) {
            companyArrow.setImageResource(R.drawable.img_arrow_down);
            companyPriceLabel.setTextColor(redColor);
            companyPChange.setTextColor(redColor);
        } else {
            companyArrow.setImageResource(R.drawable.img_arrow_up);
            companyPriceLabel.setTextColor(greenColor);
            companyPChange.setTextColor(greenColor);
        }
        companyAskPrice.setText(company.getAsk());
        companyAskVolume.setText(company.getAskVolume());
        companyBidPrice.setText(company.getBid());
        companyBidVolume.setText(company.getBidVolume());
        priceLimit(company);
        quantityEditText.setTickSizeValidation(new TickSizeValidation(1.0, 0.0, Double.MAX_VALUE));
    }

    /**
     * Copies the order into the widgets. The portfolio is selected only when present, so a null
     * portfolio leaves the current selection. The expiration is selected after changeExecutionType
     * because that call may replace the expiration list.
     */
    void viewOrder() {
        if (abstractBuySellFragmentViewModel.order.getPortfolio() != null) {
            portfolioComboBox.setSelectItem(abstractBuySellFragmentViewModel.order.getPortfolio());
        }

        executionTypeComboBox.setSelectItem(abstractBuySellFragmentViewModel.order.getExecutionType());
        changeExecutionType(abstractBuySellFragmentViewModel.order.getExecutionType());
        quantityEditText.setNumber(abstractBuySellFragmentViewModel.order.getQuantity());
        ViewCollections.run(Collections.singletonList(quantityEditText), getEnableAction());
        quantityEditText.setIncrement(1);
        // A stored good-till-date order shows its own date. Otherwise the hidden button is reset
        // to today, so switching to good-till-date later starts from today.
        if (abstractBuySellFragmentViewModel.order.getOrderDetails().getOrderExpiration().equals(OrderExpiration.GOODTILLDATE)) {
           expireDateButton.setText(abstractBuySellFragmentViewModel.order.getOrderDetails().getOrderExpiationDate());
           expireDateButton.setVisibility(View.VISIBLE);
        }else{
            expireDateButton.setVisibility(View.GONE);
            String todayDate = SIMPLE_DATE_FORMAT.format(new Date());
            expireDateButton.setText(todayDate);
        }
        expirationComboBox.setSelectItem(abstractBuySellFragmentViewModel.order.getOrderDetails().getOrderExpiration());
        valueTextView.setText(NumericUtility.GetDoubleValueFormat(abstractBuySellFragmentViewModel.order.getDoublePrice()
                * abstractBuySellFragmentViewModel.order.getLongQuantity(), 2));
        companyNameRequestBuy.setText(String.format("%s - %s", abstractBuySellFragmentViewModel.order.getOrderType(), abstractBuySellFragmentViewModel.order.getOrderCompany().getCompanyName()));
        discloseQuantityEditText.setText(String.valueOf(abstractBuySellFragmentViewModel.order.getOrderDetails().getDisclosedQuantity()));

        // The disclosed row is shown from the order's stored quantity, because setNumber above may
        // not fire the change listener.
        if (abstractBuySellFragmentViewModel.order.getLongQuantity() >= ORDER_QUANTITY_MAX_NOT_DISCLOSED) {
            showDiscloseQuantity();
        } else {
            hideDiscloseQuantity();
        }
    }

    /**
     * On failure the form stays editable and the response goes to HandledFailedRequest. On success
     * the form is locked and the value box shows commission, VAT and total. A warning equal to the
     * text "null" means there is none; any other text is shown in a sticky alert dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNewOrderPreConfirmationResponse(DerayahEvents.NewOrderPreConfirmationResponseEvent newOrderPreConfirmationResponseEvent) {

        loadingMask.setVisibility(View.INVISIBLE);
        if (!newOrderPreConfirmationResponseEvent.responseObject.success) {
            new HandledFailedRequest(newOrderPreConfirmationResponseEvent.responseObject, derayahService);
            return;
        }

        preConfirmOrder();
        valueTextView.setText(String.format(getString(R.string.commission) + " %s , " + getString(R.string.the_vat) + " %s , " +
                        getString(R.string.total) + " %s ", newOrderPreConfirmationResponseEvent.fees, newOrderPreConfirmationResponseEvent.vatAmount,
                NumericUtility.GetDoubleValueFormat(newOrderPreConfirmationResponseEvent.total), 2));

        if (!"null".equals(newOrderPreConfirmationResponseEvent.warningMessage)) {

            String title = getString(R.string.alert);
            String message = newOrderPreConfirmationResponseEvent.warningMessage;
            EventBus.getDefault().postSticky(new MainActivityEvents.ShowInformationMessageDialog(title, message));

        }
    }

    /**
     * Same flow as the new-order pre-confirmation, for an edited order. Here the total is shown as
     * received, without number formatting.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateOrderPreConfirmationResponse(DerayahEvents.UpdateOrderPreConfirmationResponseEvent updateOrderPreConfirmationResponseEvent) {
        loadingMask.setVisibility(View.INVISIBLE);
        if (!updateOrderPreConfirmationResponseEvent.responseObject.success) {
            new HandledFailedRequest(updateOrderPreConfirmationResponseEvent.responseObject, derayahService);
           return;
        }
        preConfirmOrder();
        valueTextView.setText(String.format(getString(R.string.commission) + " %s ," + getString(R.string.the_vat) + " %s ,"
                        + getString(R.string.total) + " %s ", updateOrderPreConfirmationResponseEvent.fees,
                updateOrderPreConfirmationResponseEvent.vatAmount, updateOrderPreConfirmationResponseEvent.total));
        String message = updateOrderPreConfirmationResponseEvent.warningMessage;
        if (!"null".equals(message)) {
            String title = getString(R.string.alert);
            EventBus.getDefault().postSticky(new MainActivityEvents.ShowInformationMessageDialog(title, message));
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateTradeObjectData(final TradeObjectEvents.UpdateTradeObjectWithQuoteDataEvent updateTradeObjectWithQuoteDataEvent) {
        // Quote events for other companies are ignored, and only the order's own company refreshes
        // the header.
        if (updateTradeObjectWithQuoteDataEvent.tradeObject.equals(abstractBuySellFragmentViewModel.order.getOrderCompany())) {
            viewCompany((Company) updateTradeObjectWithQuoteDataEvent.tradeObject);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateOrderConfirmationResponse(DerayahEvents.UpdateOrderConfirmationResponseEvent updateOrderConfirmationResponseEvent) {
        // The mask comes down on both outcomes. A failed response goes to HandledFailedRequest and
        // the form stays open; on success the update is tracked, the fragment is hidden and
        // portfolios are reloaded.
        loadingMask.setVisibility(View.INVISIBLE);
        if (!updateOrderConfirmationResponseEvent.responseObject.success) {
            new HandledFailedRequest(updateOrderConfirmationResponseEvent.responseObject, derayahService);
            return;
        }
        userTrackingService.execute("derayah-buy-sell", "update-order-success", "");
        EventBus.getDefault().postSticky(new MainActivityEvents.HideFragment());
        EventBus.getDefault().post(new DerayahEvents.reloadAllPortfoliosDataRequest());

    }

    /**
     * addNewOrder and editOrder call this directly with EventBus.getStickyEvent, which returns
     * null if no portfolio list has been posted yet, so implementations can receive null.
     */
    public abstract void onPortfolioListLoadedEvent(DerayahEvents.DerayahPortfolioListLoadedResponseEvent derayahPortfolioListLoadedResponseEvent);

    /**
     * Lowers the mask, hands a failed response to HandledFailedRequest, then records the tracking
     * event, hides the fragment and requests a reload of all portfolios.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNewOrderConfirmationResponse(DerayahEvents.NewOrderConfirmationResponseEvent newOrderConfirmationResponseEvent) {
        loadingMask.setVisibility(View.INVISIBLE);
        if (!newOrderConfirmationResponseEvent.responseObject.success) {
            new HandledFailedRequest(newOrderConfirmationResponseEvent.responseObject, derayahService);
           }
        userTrackingService.execute("derayah-buy-sell", "request-newOrder-success", "");
        EventBus.getDefault().postSticky(new MainActivityEvents.HideFragment());
        EventBus.getDefault().post(new DerayahEvents.reloadAllPortfoliosDataRequest());

    }

    /**
     * Puts the form in its read-only confirm state. Inputs are disabled, Continue gives way to
     * Edit and Send, and the value box gets wrap_content size for the fee text.
     */
    void preConfirmOrder() {
        ViewCollections.run(inputFields, getDisableAction());
        valueTextView.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.derayah_buy_value_enable_input));
        valueTextView.setTextColor(getResources().getColor(R.color.derayah_value_text_color));
        continueButton.setVisibility(View.GONE);
        editButton.setVisibility(View.VISIBLE);
        sendButton.setVisibility(View.VISIBLE);
        withoutFeesLabel.setVisibility(View.GONE);
        valueTextView.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
        valueTextView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        valueTextView.requestLayout();
    }

    public void addNewOrder(Order orderRequest) {



        // Working on a clone keeps edits here from changing the caller's order.
        abstractBuySellFragmentViewModel.setOrder(Order.clone(orderRequest));
        // Order and mode are set before resetFields, since it reads both editMode and the order's
        // price and quantity.
        abstractBuySellFragmentViewModel.setEditMode(false);
        resetFields();
        viewCompany(abstractBuySellFragmentViewModel.order.getOrderCompany());
        // Subscribing to this company's quotes is what later drives onUpdateTradeObjectData.
        marketStreamerServices.subscribeQuoteMessage(abstractBuySellFragmentViewModel.order.getOrderCompany());
        viewOrder();
        onPortfolioListLoadedEvent(EventBus.getDefault().getStickyEvent(DerayahEvents.DerayahPortfolioListLoadedResponseEvent.class));
    }

    /**
     * ASYNC runs this off the main thread, and sticky delivery means the latest reconnect is
     * replayed each time the fragment registers. The null check covers a reconnect that arrives
     * before any order has been loaded.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.ASYNC)
    public void reconnectToStreamer(ReconnectEvents.Reconnect reconnect) {
        if (abstractBuySellFragmentViewModel.order.getOrderCompany() != null) {
            marketStreamerServices.subscribeQuoteMessage(abstractBuySellFragmentViewModel.order.getOrderCompany());
        }
    }

    public void editOrder(Order editOrderRequest) {
        abstractBuySellFragmentViewModel.setOrder(Order.clone(editOrderRequest));
        // The portfolio list is applied before resetFields and viewOrder, so the portfolio combo
        // box has its items before the order's portfolio is selected.
        onPortfolioListLoadedEvent(EventBus.getDefault().getStickyEvent(DerayahEvents.DerayahPortfolioListLoadedResponseEvent.class));
        loadingMask.setVisibility(View.VISIBLE);
        abstractBuySellFragmentViewModel.setEditMode(true);
        resetFields();

        viewCompany(abstractBuySellFragmentViewModel.order.getOrderCompany());
        viewOrder();
        // After the form is filled from the clone, the full details of this order are requested.
        EventBus.getDefault().post(new DerayahEvents.DerayahOrderDetailsRequest(
                abstractBuySellFragmentViewModel.order));
    }

    public void hide() {
        // This only posts a sticky HideFragment event; the receiver of that event does the actual
        // hiding.
        EventBus.getDefault().postSticky(new MainActivityEvents.HideFragment());
    }

    /**
     * Needs the fragment's view to be attached, since it shows and raises the parent container and
     * not the fragment's own view.
     */
    public void show() {
        ((ViewGroup) getView().getParent()).setVisibility(View.VISIBLE);
        ((ViewGroup) getView().getParent()).bringToFront();
    }

    /**
     * Checks run in order and stop at the first failure, which shows a toast and applies the
     * warning action to the field at fault. A quantity of "0.5" parses as 0.5 and fails the check
     * for less than 1.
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
        if (discloseQuantityLayout.getVisibility() == View.VISIBLE) {
            long discloseQuantity = discloseQuantityEditText.getText().length() > 0 ? Long.parseLong(discloseQuantityEditText.getText().toString()) : 0;
            // a disclosed quantity, when given, must be at least 5% of the order quantity
            double min = ((long) Double.parseDouble(quantityEditText.getNumber())) * .05;

            // For example, with quantity 60000 the minimum is 3000: a disclosed 2000 fails, while
            // 0, an empty field or 3000 passes.
            if (discloseQuantity != 0 && discloseQuantity < min) {
                Toast.makeText(getActivity(), R.string.qty_must_exceed, Toast.LENGTH_LONG).show();
                ViewCollections.run(Collections.singletonList(discloseQuantityEditText), getWarningAction());
                return false;
            }
        }
        // A limit price must pass the tick-size rule stored for the company's market abbreviation.
        // Market orders skip this check.
        if (executionTypeComboBox.getSelectItem().equals(OrderExecution.LIMIT)) {
            double price = NumericUtility.DoubleValue(priceEditText.getNumber());
            if (!loaderService.tickSizeValidationMap.get(abstractBuySellFragmentViewModel.order.getOrderCompany().getMarketAbbr()).validatePrice(price)) {
                Toast.makeText(getActivity(), R.string.in_valid_price, Toast.LENGTH_LONG).show();
                ViewCollections.run(Collections.singletonList(priceEditText), getWarningAction());
                return false;
            }

        }
        return true;
    }
}
