/*
 * Drives a virtual-trading order form for buying or selling, and leaves to subclasses how inputs
 * are enabled or disabled and what happens when price or quantity changes. A caller first runs
 * init on the inflated view, then loads an order with addNewOrder or editOrder. These store the
 * order and its mode in the view model, re-enable inputs, set the price bounds and tick size, and
 * fill the fields. On send, the price is checked, the inputs are copied into the order, the form
 * is locked behind a loading mask, and a create or update request goes out. Its result is reported
 * to the rest of the app through sticky EventBus events.
 */
package com.soltevia.ui.virtual_trading;

import android.app.DatePickerDialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProviders;

import butterknife.Action;
import butterknife.BindColor;
import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.ViewCollections;

import com.soltevia.R;
import com.soltevia.datasource.core_data.TradeObject;
import com.soltevia.datasource.utils.NumericUtility;
import com.soltevia.datasource.virtual_trading.VTOrder;
import com.soltevia.datasource.virtual_trading.VTOrderExecution;
import com.soltevia.ui.MainActivity;
import com.soltevia.ui.MainActivityEvents;
import com.soltevia.ui.charts.ChartFragment;
import com.soltevia.ui.components.ButtonWithCustomFont;
import com.soltevia.ui.components.DecimalPicker;
import com.soltevia.ui.components.HorizontalSliderView;
import com.soltevia.ui.components.MyTextView;
import com.soltevia.ui.fragments.BaseFragment;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.florescu.android.rangeseekbar.RangeSeekBar;
import org.greenrobot.eventbus.EventBus;

public abstract class VTAbstractBuySellFragment extends BaseFragment {

    @BindView(R.id.vt_buy_sell_execution_type_combo_box)
    HorizontalSliderView executionTypeSliderView;

    @BindView(R.id.vt_buy_sell_expiration_type_textview)
    MyTextView expirationDateTextView;

    @BindView(R.id.vt_buy_sell_valid_layout)
    ViewGroup expirationDateView;

    @BindView(R.id.validity_sep)
    FrameLayout expirationSep;

    @BindView(R.id.vt_buy_sell_total_text_view)
    MyTextView totalTextView;

    @BindView(R.id.vt_buy_sell_order_value_text_view)
    MyTextView valueTextView;

    @BindView(R.id.currency_textview)
    MyTextView currencyTextView;

    @BindView(R.id.vt_buy_sell_comm_text_view)
    MyTextView commTextView;

    @BindView(R.id.profit_textview)
    MyTextView profitTextView;

    @BindView(R.id.stop_loss_textview)
    MyTextView stopLossTextView;

    @BindView(R.id.profit_label)
    MyTextView profitLabel;

    @BindView(R.id.stop_loss_label)
    MyTextView stopLossLabel;

    @BindView(R.id.expiration_label)
    MyTextView expirationLabel;

    @BindView(R.id.expiration_icon)
    ImageView expirationIcon;

    @BindView(R.id.quantity_label)
    MyTextView quantityLabel;

    @BindView(R.id.vt_buy_sell_quantity_editText)
    DecimalPicker quantityDecimalPicker;

    @BindView(R.id.vt_buy_sell_price_numberPicker)
    DecimalPicker priceDecimalPicker;

    @BindView(R.id.price_seek_bar)
    RangeSeekBar<Double> priceSeekBar;

    @BindView(R.id.stop_loss_decimal_picker)
    DecimalPicker lossDecimalPicker;

    @BindView(R.id.profit_decimal_picker)
    DecimalPicker profitDecimalPicker;

    @BindView(R.id.vt_buy_sell_send_button)
    ButtonWithCustomFont sendButton;

    @BindView(R.id.layout_loading_mask)
    View loadingMask;

    @BindView(R.id.stop_loss_checkbox)
    CheckBox lossCheckBox;

    @BindView(R.id.take_profit_checkbox)
    CheckBox profitCheckBox;

    @BindView(R.id.price_warning_icon)
    ImageView priceWarningIcon;

    @BindView(R.id.quantity_warning_icon)
    ImageView quantityWarningIcon;

    @BindView(R.id.vt_buy_purchase_power)
    MyTextView purchasePower;

    @BindView(R.id.vt_sell_free_quantity)
    MyTextView freeQuantity;

    @BindView(R.id.vt_buy_sell_value_layout)
    ViewGroup totalLayout;

    @BindView(R.id.take_profit_layout)
    ViewGroup takeProfitLayout;

    /**
     * The five main inputs, locked together by preConfirmOrder while a request runs and unlocked
     * together by resetFields.
     */
    @BindViews({R.id.vt_buy_sell_execution_type_combo_box, R.id.vt_buy_sell_expiration_type_textview, R.id.vt_buy_sell_quantity_editText, R.id.vt_buy_sell_price_numberPicker, R.id.price_seek_bar})
    List<View> views;

    /**
     * Only the quantity and price pickers; in edit mode these are unlocked while the
     * execution-type slider stays disabled.
     */
    @BindViews( {R.id.vt_buy_sell_quantity_editText, R.id.vt_buy_sell_price_numberPicker})
    List<View> editEnabledViews;

    /**
     * Used as the seek bar's active colour when this fragment is a VTBuyRequestFragment; every
     * other subclass gets redColor.
     */
    @BindColor(R.color.derayah_buy_screen_background)
    int greenColor;

    @BindColor(R.color.derayah_sell_background_color)
    int redColor;

    /**
     * English locale keeps the digits Latin whatever the device locale; the formatted text is also
     * what updateOrder stores as the order's expiration date.
     */
    private SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
    /**
     * Scoped to this fragment by onCreate, so it outlives configuration changes; its vtOrder stays
     * null until addNewOrder or editOrder is called.
     */
    VTAbstractBuySellFragmentViewModel vtAbstractBuySellFragmentViewModel;
    /**
     * Shared by initDatePickers and its date listener; the listener changes this same calendar, so
     * the time of day set at init is kept.
     */
    private Date date;
    private Calendar calendar;
    private DatePickerDialog expirationDatePickerDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        vtAbstractBuySellFragmentViewModel = ViewModelProviders.of(this).get(VTAbstractBuySellFragmentViewModel.class);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    abstract protected void onPriceQuantityChanged();
    abstract public Action<View> getEnableAction();
    abstract public Action<View> getDisableAction();

    void init(View view) {
        ButterKnife.bind(this, view);


        // Only LIMIT and MARKET can be picked here; STOP_LOSS reaches changeExecutionType only
        // when an order carries that type.
        executionTypeSliderView.setActionsArrayList(Arrays.asList(VTOrderExecution.LIMIT, VTOrderExecution.MARKET));
        executionTypeSliderView.setOnItemSelected((index, slide) -> {
            changeExecutionType((VTOrderExecution) slide);
        });
        // Index 0 is LIMIT, given the list order above.
        executionTypeSliderView.setSelectIndex(0);

        // Price edits move the seek bar thumb. The seek bar listener set in priceLimit writes back
        // into this picker, so either control keeps the other in step.
        priceDecimalPicker.setOnValueChangeListener((picker, oldVal, newVal) -> {
            onPriceQuantityChanged();
            priceSeekBar.setSelectedMaxValue(newVal);
        });
        quantityDecimalPicker.setOnValueChangeListener((picker, oldVal, newVal) -> {
            onPriceQuantityChanged();
        });



        // Both check boxes must be bound for this block to run; the profit and stop-loss code
        // elsewhere uses the same null guard.
        if(lossCheckBox != null && profitCheckBox != null) {
            lossCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
                if(!lossCheckBox.isChecked()){
                    disableLossViews();
                }else{
                    enableLossViews();
                }
            });
            // The listener fires only on a real change, so a box that was already unchecked raises
            // no event; the explicit disable calls below cover that case.
            lossCheckBox.setChecked(false);
            profitCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
                if(!profitCheckBox.isChecked()){
                    disableProfitViews();
                }else{
                    enableProfitViews();
                }
            });
            profitCheckBox.setChecked(false);
            disableLossViews();
            disableProfitViews();
        }

        // Also shows a default expiration one day after today, so the field is never blank before
        // the user picks a date.
        initDatePickers();
    }

    /**
     * Copies the form into the order just before sending. A MARKET order keeps its stored price,
     * because the price picker then shows the last trade price as text only. STOP_LOSS skips
     * expiration and quantity, because the quantity picker then holds a label, not a number.
     */
    protected void updateOrder() {
        vtAbstractBuySellFragmentViewModel.vtOrder.setExecutionType((VTOrderExecution) executionTypeSliderView.getSelectItem());
        if (executionTypeSliderView.getSelectItem() != VTOrderExecution.MARKET) {
            vtAbstractBuySellFragmentViewModel.vtOrder.setPrice(priceDecimalPicker.getNumber());
        }

        if (executionTypeSliderView.getSelectItem() != VTOrderExecution.STOP_LOSS) {
            vtAbstractBuySellFragmentViewModel.vtOrder.setExpirationDate(String.valueOf(expirationDateTextView.getText()));

            vtAbstractBuySellFragmentViewModel.vtOrder.setQuantity(quantityDecimalPicker.getNumber());
            // The cast truncates: a picker value of 12.7 gives a long quantity of 12.
            vtAbstractBuySellFragmentViewModel.vtOrder.setLongQuantity((long) NumericUtility.DoubleValue(quantityDecimalPicker.getNumber()));

        }
    }

    /**
     * Locks every input, including the profit and stop-loss boxes, while a request is in flight;
     * resetLossAndProfitViews and resetFields undo this if the request fails.
     */
    private void preConfirmOrder() {
        ViewCollections.run(views, getDisableAction());
        if(lossCheckBox != null && profitCheckBox != null) {
            disableLossViews();
            disableProfitViews();

            lossCheckBox.setEnabled(false);
            profitCheckBox.setEnabled(false);
        }

    }

    private void stopLoading() {
        loadingMask.setVisibility(View.GONE);
    }

    /**
     * Only the price is checked: a zero price blocks sending unless the type is MARKET. Returning
     * true makes onSendClicked stop before the order is touched.
     */
    protected boolean hasInValidFields() {
        if (NumericUtility.DoubleValue(priceDecimalPicker.getNumber()) == 0 && executionTypeSliderView.getSelectItem() != VTOrderExecution.MARKET) {
            Toast.makeText(getActivity(), R.string.enter_price, Toast.LENGTH_LONG).show();
            showWarningIcon(priceDecimalPicker);
            return true;
        }

        return false;
    }


    /**
     * The default and the earliest selectable expiration are both one day after the moment this
     * runs, since setMinDate reads the calendar right after the add.
     */
    private void initDatePickers() {
        calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        date = calendar.getTime();
        expirationDateTextView.setText(formatter.format(date));
        DatePickerDialog.OnDateSetListener expirationDate = (view, year, monthOfYear, dayOfMonth) -> {
            calendar.set(year, monthOfYear, dayOfMonth);
            date = calendar.getTime();
            expirationDateTextView.setText(formatter.format(date));
        };

        // The dialog opens on the calendar's current fields, which at this point are tomorrow's.
        expirationDatePickerDialog = new DatePickerDialog(getActivity(), R.style.datepicker, expirationDate, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        expirationDatePickerDialog.getDatePicker().setMinDate(calendar.getTimeInMillis());
        expirationDatePickerDialog.getDatePicker().setCalendarViewShown(true);
    }

    /**
     * Stores the type on the order, then sets up the pickers for it. MARKET locks price to the
     * last trade price and hides the seek bar and expiration. LIMIT unlocks price and shows the
     * seek bar, expiration and total. STOP_LOSS locks quantity behind a label and hides expiration
     * and total.
     */
    protected void changeExecutionType(VTOrderExecution orderType) {
        vtAbstractBuySellFragmentViewModel.vtOrder.setExecutionType(orderType);
        // Every branch starts with quantity unlocked; only STOP_LOSS locks it again.
        ViewCollections.run(Collections.singletonList(quantityDecimalPicker), getEnableAction());
        if (orderType == VTOrderExecution.MARKET) {
            ViewCollections.run(Collections.singletonList(priceDecimalPicker), getDisableAction());
            // setText only displays the last trade price; updateOrder never copies the price for
            // MARKET, so this text does not reach the order.
            priceDecimalPicker.setText(vtAbstractBuySellFragmentViewModel.vtOrder.getTradeObject().getLastTradePrice());


            ViewCollections.run(Collections.singletonList(quantityDecimalPicker), getEnableAction());
            quantityDecimalPicker.setNumber(String.valueOf(vtAbstractBuySellFragmentViewModel.vtOrder.getLongQuantity()));




            priceSeekBar.setVisibility(View.GONE);
            expirationDateView.setVisibility(View.GONE);
            totalLayout.setVisibility(View.VISIBLE);
            expirationSep.setVisibility(View.GONE);
        } else {
            ViewCollections.run(Collections.singletonList(priceDecimalPicker), getEnableAction());
            priceDecimalPicker.setNumber(vtAbstractBuySellFragmentViewModel.vtOrder.getPrice());
            // Moves the seek bar thumb to the order's price; priceLimit must already have set the
            // bar's range.
            priceSeekBar.setSelectedMaxValue(Double.valueOf(vtAbstractBuySellFragmentViewModel.vtOrder.getPrice()));
            priceSeekBar.setVisibility(View.VISIBLE);

            if (orderType == VTOrderExecution.LIMIT) {
                ViewCollections.run(Collections.singletonList(quantityDecimalPicker), getEnableAction());
                quantityDecimalPicker.setNumber(String.valueOf(vtAbstractBuySellFragmentViewModel.vtOrder.getLongQuantity()));
                expirationDateView.setVisibility(View.VISIBLE);
                totalLayout.setVisibility(View.VISIBLE);
                expirationSep.setVisibility(View.VISIBLE);
            } else if (orderType == VTOrderExecution.STOP_LOSS) {
                ViewCollections.run(Collections.singletonList(quantityDecimalPicker), getDisableAction());
                // Text in place of a number, which is why updateOrder skips quantity for
                // STOP_LOSS.
                quantityDecimalPicker.setText(MainActivity.getAppContext().getResources().getString(R.string.all_available_stocks));
                expirationDateView.setVisibility(View.GONE);
                totalLayout.setVisibility(View.GONE);
                expirationSep.setVisibility(View.GONE);
            }
        }
    }

    @OnClick(R.id.escape_keyboard)
    void onEscapeKeyboard() {
        hideInputKeyBoard();
    }

    /**
     * Sends the order in its present state to the chart; edits still on screen are not in it,
     * since updateOrder has not run.
     */
    @OnClick(R.id.vt_buy_sell_cancel_button)
    public void onCancel() {
        EventBus.getDefault().postSticky(new MainActivityEvents.HideFragment());
        EventBus.getDefault().postSticky(new ChartFragment.OnCancelChangesOfOrderEvent(vtAbstractBuySellFragmentViewModel.vtOrder));
    }

    /**
     * Steps are ordered so that validation fails before anything changes; only then is the order
     * filled, the form locked, and the mask shown. The editMode flag set by addNewOrder or
     * editOrder picks create or update.
     */
    @OnClick(R.id.vt_buy_sell_send_button)
    void onSendClicked() {

        if(hasInValidFields())
            return;
        updateOrder();
        preConfirmOrder();
        startLoading();
        if(!vtAbstractBuySellFragmentViewModel.editMode) {
            virtualTradingService.vtOrderBuySellRequest(vtAbstractBuySellFragmentViewModel.vtOrder, success -> {
                // On failure the mask is hidden, the inputs are enabled again for the order's type
                // and an error dialog shown. On success the fragment closes, so the mask stays up.
                if (!success) {
                    stopLoading();
                    resetFields();
                    changeExecutionType(vtAbstractBuySellFragmentViewModel.vtOrder.getExecutionType());
                    EventBus.getDefault().postSticky(new MainActivityEvents.ShowInformationMessageDialog(R.string.error, R.string.add_order_error));
                    return;
                }
                // Sticky posts are kept by EventBus, so subscribers that register after this still
                // receive the hide and refresh events.
                userTrackingService.execute("VTAbstractBuySellFragment","buy-sell-order", null);
                EventBus.getDefault().postSticky(new MainActivityEvents.HideFragment());
                EventBus.getDefault().postSticky(new VTPortfolioFragment.RefreshEvent());
                EventBus.getDefault().postSticky(new ChartFragment.RefreshOrdersAndPositionsLines());
            });
        }else{
            // Same handling as the create branch above; only the request and the tracking event
            // name differ.
            virtualTradingService.vtOrderUpdateRequest(vtAbstractBuySellFragmentViewModel.vtOrder, success -> {
                if (!success) {
                    stopLoading();
                    resetFields();
                    changeExecutionType(vtAbstractBuySellFragmentViewModel.vtOrder.getExecutionType());
                    EventBus.getDefault().postSticky(new MainActivityEvents.ShowInformationMessageDialog(R.string.error, R.string.add_order_error));
                    return;
                }

                userTrackingService.execute("VTAbstractBuySellFragment","buy-sell-update", null);

                EventBus.getDefault().postSticky(new MainActivityEvents.HideFragment());
                EventBus.getDefault().postSticky(new VTPortfolioFragment.RefreshEvent());
                EventBus.getDefault().postSticky(new ChartFragment.RefreshOrdersAndPositionsLines());
            });
        }
    }

    @OnClick(R.id.vt_buy_sell_expiration_type_textview)
    public void onExpirationTextViewClicked() {
        // The dialog is built in initDatePickers, so init must have run first.
        expirationDatePickerDialog.show();
    }

    private void startLoading() {
        loadingMask.setVisibility(View.VISIBLE);
    }

    /**
     * Order matters: resetFields reads editMode, so the mode is set first. priceLimit sets the
     * pickers' ranges and tick size before viewOrder writes values into them.
     */
    protected void addNewOrder(VTOrder order) {
        vtAbstractBuySellFragmentViewModel.setVtOrder(order);
        vtAbstractBuySellFragmentViewModel.setEditMode(false);
        resetFields();
        priceLimit(order.getTradeObject());
        viewOrder();
    }

    /**
     * Calls changeExecutionType directly rather than relying on the slider's callback, so the
     * pickers match the order even if selecting by item raises no event.
     */
    protected void viewOrder() {
        executionTypeSliderView.setSelectIndexByItem(vtAbstractBuySellFragmentViewModel.vtOrder.getExecutionType());
        changeExecutionType(vtAbstractBuySellFragmentViewModel.vtOrder.getExecutionType());
        onPriceQuantityChanged();
        fillProfitAndLossViews();

    }

    /**
     * Setting the boxes fires their listeners, and enabling recomputes suggested values. In edit
     * mode the stored profit and stop loss are written afterwards, so they win over those
     * suggestions. Unchecked values are shown as text formatted with {3}.
     */
    protected void fillProfitAndLossViews() {
        profitCheckBox.setChecked(vtAbstractBuySellFragmentViewModel.vtOrder.isHasProfit());
        lossCheckBox.setChecked(vtAbstractBuySellFragmentViewModel.vtOrder.isHasStopLoss());

        if(vtAbstractBuySellFragmentViewModel.editMode) {
            if (profitCheckBox.isChecked()) {
                profitDecimalPicker.setNumber(vtAbstractBuySellFragmentViewModel.vtOrder.getProfit());
            } else {
                profitDecimalPicker.setText(NumericUtility.GetDoubleValueFormat(vtAbstractBuySellFragmentViewModel.vtOrder.getProfit(), new int[]{3}));
            }

            if (lossCheckBox.isChecked()) {
                lossDecimalPicker.setNumber(vtAbstractBuySellFragmentViewModel.vtOrder.getStopLoss());
            } else {
                lossDecimalPicker.setText(NumericUtility.GetDoubleValueFormat(vtAbstractBuySellFragmentViewModel.vtOrder.getStopLoss(), new int[]{3}));
            }
        }else{
            calculateProfitAndLoss();
        }
    }

    // Suggests take-profit and stop-loss values 10% above and below the price.
    private void calculateProfitAndLoss(){
        if(profitCheckBox == null || lossCheckBox == null){
            return;
        }

        // Falls back to the order's own price when the picker holds zero or less, as on a MARKET
        // form before the price is set.
        double price = NumericUtility.DoubleValue(priceDecimalPicker.getNumber());

        if(price <= 0.0)
            price = vtAbstractBuySellFragmentViewModel.vtOrder.getDoublePrice();

        double percent = 0.1;
        // With a price of 20.0, profit becomes 22.0 and loss 18.0.
        double profit = price + percent*price;
        double loss = price - percent*price;

        // A checked box gets an editable number; an unchecked one only shows the value as
        // formatted text.
        if(profitCheckBox.isChecked()){
            profitDecimalPicker.setNumber(String.valueOf(profit));
        }else{
            profitDecimalPicker.setText(NumericUtility.GetDoubleValueFormat(profit, new int[]{3}));
        }

        if(lossCheckBox.isChecked()){
            lossDecimalPicker.setNumber(String.valueOf(loss));
        }else{
            lossDecimalPicker.setText(NumericUtility.GetDoubleValueFormat(loss, new int[]{3}));
        }
    }

    /**
     * Unlocks the main inputs, then applies the rules for the current mode; preConfirmOrder undoes
     * this.
     */
    private void resetFields() {
        ViewCollections.run(views, getEnableAction());
        if (vtAbstractBuySellFragmentViewModel.editMode) {
            resetFieldsEditMode();
        } else {
            resetForAddMode();
        }
    }

    private void resetForAddMode() {
        ViewCollections.run(views, getEnableAction());
        resetLossAndProfitViews();
    }

    /**
     * An existing order keeps its execution type, so the slider is locked again after resetFields
     * unlocked it.
     */
    private void resetFieldsEditMode() {
        ViewCollections.run(editEnabledViews, getEnableAction());
        ViewCollections.run(executionTypeSliderView, getDisableAction());
        resetLossAndProfitViews();

        // Uses the order's stored price and whole quantity: 12.5 × 100 gives 1250, written to both
        // the total and value views.
        double total = vtAbstractBuySellFragmentViewModel.vtOrder.getDoublePrice() * vtAbstractBuySellFragmentViewModel.vtOrder.getLongQuantity();
        totalTextView.setText(NumericUtility.GetDoubleValueFormat(total, new int[]{2}));
        valueTextView.setText(NumericUtility.GetDoubleValueFormat(total, new int[]{2}));
    }

    /**
     * Unlocks the boxes locked by preConfirmOrder; a picker is unlocked only if its box is still
     * checked.
     */
    private void resetLossAndProfitViews(){
        if(lossCheckBox == null || profitCheckBox == null){
            return;
        }

        lossCheckBox.setEnabled(true);
        profitCheckBox.setEnabled(true);

        lossCheckBox.setClickable(true);
        profitCheckBox.setClickable(true);

        if(lossCheckBox.isChecked()){
            enableLossViews();
        }

        if(profitCheckBox.isChecked()){
            enableProfitViews();
        }
    }

    private void enableProfitViews(){
        ViewCollections.run(profitDecimalPicker, getEnableAction());
        profitTextView.setTextColor(this.getContext().getResources().getColor(R.color.white_color));
        profitLabel.setTextColor(this.getContext().getResources().getColor(R.color.white_color));

        // Recomputes both profit and stop loss, so ticking either box also resets the other
        // field's value.
        calculateProfitAndLoss();
    }

    private void disableProfitViews(){
        ViewCollections.run(profitDecimalPicker, getDisableAction());
        // Freezes the current number as plain text while the picker is locked.
        profitDecimalPicker.setText(profitDecimalPicker.getNumber());
        profitLabel.setTextColor(this.getContext().getResources().getColor(R.color.alert_edit_gray_color));
        profitTextView.setTextColor(this.getContext().getResources().getColor(R.color.alert_edit_gray_color));
    }

    private void enableLossViews(){
        ViewCollections.run(lossDecimalPicker, getEnableAction());
        stopLossLabel.setTextColor(this.getContext().getResources().getColor(R.color.white_color));
        stopLossTextView.setTextColor(this.getContext().getResources().getColor(R.color.white_color));

        calculateProfitAndLoss();
    }

    private void disableLossViews(){
        ViewCollections.run(lossDecimalPicker, getDisableAction());
        stopLossLabel.setTextColor(this.getContext().getResources().getColor(R.color.alert_edit_gray_color));
        stopLossTextView.setTextColor(this.getContext().getResources().getColor(R.color.alert_edit_gray_color));
        lossDecimalPicker.setText(lossDecimalPicker.getNumber());

    }

    /**
     * Tick size comes from the market's rule in loaderService, taken at the last trade price. It
     * is the step for the price picker, the seek bar and the profit and loss pickers. The seek bar
     * covers the trade object's min to max.
     */
    private void priceLimit(TradeObject tradeObject) {
        double maxRange = tradeObject.getMax();
        double minRange = tradeObject.getMin();
        double increment = loaderService.tickSizeValidationMap.get(tradeObject.getMarketAbbr()).getTickSize(tradeObject.getLastTradePriceDoubleValue());
        priceDecimalPicker.setIncrement(increment);
        priceDecimalPicker.setTickSizeValidation(loaderService.tickSizeValidationMap.get(tradeObject.getMarketAbbr()));

        // The US locale keeps '.' as the separator, and the pattern always shows three decimals.
        DecimalFormat decimalFormat = (DecimalFormat) NumberFormat.getNumberInstance(Locale.US);
        decimalFormat.applyPattern("##############0.000");
        priceDecimalPicker.setDecimalFormat(decimalFormat);

        priceSeekBar.setActiveColor(this instanceof VTBuyRequestFragment ? greenColor : redColor);
        priceSeekBar.setSingleThumb(true);
        priceSeekBar.setRangeValues(Double.valueOf(minRange), Double.valueOf(maxRange), Double.valueOf(increment));
        priceSeekBar.setSelectedMinValue(minRange);
        // In single-thumb mode only the max value is used; both ends start at the minimum, so the
        // thumb begins at the lowest price.
        priceSeekBar.setSelectedMaxValue(minRange);
        Typeface tf = Typeface.createFromAsset(getActivity().getAssets(), "fonts/DroidSansArabic.ttf");
        priceSeekBar.setTypeFace(tf);
        priceSeekBar.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener<Double>() {
            @Override
            public void onRangeSeekBarValuesChanged(RangeSeekBar<Double> bar, Double minValue, Double maxValue) {
                priceDecimalPicker.setNumber(String.valueOf(maxValue));
            }
        });

        if(profitDecimalPicker != null && lossDecimalPicker != null) {
            // Double.MAX_VALUE leaves these fields bounded only below, at zero.
            profitDecimalPicker.setRange(0d, Double.MAX_VALUE);
            profitDecimalPicker.setIncrement(increment);
            lossDecimalPicker.setRange(0d, Double.MAX_VALUE);
            lossDecimalPicker.setIncrement(increment);

            profitDecimalPicker.setTickSizeValidation(loaderService.tickSizeValidationMap.get(tradeObject.getMarketAbbr()));
            lossDecimalPicker.setTickSizeValidation(loaderService.tickSizeValidationMap.get(tradeObject.getMarketAbbr()));
        }
    }

    /**
     * Same steps as addNewOrder but in edit mode. Expiration is set last because nothing before it
     * writes the order's date, and the field would otherwise still show init's default of
     * tomorrow.
     */
    public void editOrder(VTOrder vtOrder) {
        vtAbstractBuySellFragmentViewModel.setVtOrder(vtOrder);
        vtAbstractBuySellFragmentViewModel.setEditMode(true);
        resetFields();
        priceLimit(vtOrder.getTradeObject());
        viewOrder();
        expirationDateTextView.setText(vtOrder.getExpirationDate());
    }

    /**
     * Matches by view id. A view that is neither picker changes no icon, and neither icon is
     * hidden here.
     */
    public void showWarningIcon(View view) {
        if (view.getId() == priceDecimalPicker.getId())
            priceWarningIcon.setVisibility(View.VISIBLE);

        if (view.getId() == quantityDecimalPicker.getId())
            quantityWarningIcon.setVisibility(View.VISIBLE);
    }

}
