/*
 * Records one manual virtual-trading transaction: a buy or sell of a chosen company at a set price
 * and quantity, or a cash credit or debit of an amount. init fills the company suggestions from
 * the account's market, sets up the price and quantity pickers and the date dialog, and wires the
 * action slider so that handleViewsByTransaction reshapes and recolors the form whenever the
 * action changes. On create, hasInvalidFields gates the request. Buy and sell send a VTOrder built
 * by getVtOrder, and credit and debit send a key-value map. The outcome is reported through sticky
 * EventBus events that refresh the portfolio and hide this screen, or that show an error dialog.
 * The company picked from the suggestions is held in selectedTradeObject until submission.
 */
package com.soltevia.ui.virtual_trading;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.Action;
import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.ViewCollections;

import com.soltevia.R;
import com.soltevia.TcServices;
import com.soltevia.datasource.core_data.MultiMarketService;
import com.soltevia.datasource.core_data.TickSizeValidation;
import com.soltevia.datasource.core_data.TradeObject;
import com.soltevia.datasource.utils.NumericUtility;
import com.soltevia.datasource.virtual_trading.TradingCurrency;
import com.soltevia.datasource.virtual_trading.VTOrder;
import com.soltevia.datasource.virtual_trading.VTOrderExecution;
import com.soltevia.datasource.virtual_trading.VTOrderSide;
import com.soltevia.datasource.virtual_trading.VTPosition;
import com.soltevia.datasource.virtual_trading.VirtualTradingService;
import com.soltevia.datasource.virtual_trading.VtTransactionAction;
import com.soltevia.ui.MainActivity;
import com.soltevia.ui.MainActivityEvents;
import com.soltevia.ui.components.AutoCompleteArrayAdapter;
import com.soltevia.ui.components.DecimalPicker;
import com.soltevia.ui.components.HorizontalSliderView;
import com.soltevia.ui.components.MyAutoCompleteTextView;
import com.soltevia.ui.components.MyTextView;
import com.soltevia.ui.fragments.BaseFragment;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

public class VTManualSettingFragment extends BaseFragment {

    public MultiMarketService multiMarketService;
    @BindView(R.id.transaction_action_cb)
    HorizontalSliderView transactionActionSliderView;
    @BindView(R.id.date_textview)
    MyTextView transactionDateTextView;
    @BindView(R.id.value_textview)
    MyTextView valueTextView;
    @BindView(R.id.currency_textview)
    MyTextView currencyTextView;
    @BindView(R.id.quantity_label_textview)
    MyTextView quantityLabelTextView;


    @BindView(R.id.company_auto_textview)
    MyAutoCompleteTextView companyAutoCompleteTextView;


    @BindView(R.id.company_layout)
    RelativeLayout companyLayout;
    @BindView(R.id.price_layout)
    RelativeLayout priceLayout;
    @BindView(R.id.company_layout_sep)
    FrameLayout companyLayoutSep;
    @BindView(R.id.price_layout_sep)
    FrameLayout priceLayoutSep;
    @BindView(R.id.transaction_sep)
    FrameLayout transactionSep;
    @BindView(R.id.price_decimal_picker)
    DecimalPicker priceDecimalPicker;
    @BindView(R.id.quantity_decimal_picker)
    DecimalPicker quantityDecimalPicker;
    @BindView(R.id.price_warning_icon)
    ImageView priceWarningIcon;
    @BindView(R.id.quantity_warning_icon)
    ImageView quantityWarningIcon;
    @BindView(R.id.company_name_warning_icon)
    ImageView companyNameWarningIcon;
    /**
     * Company and price rows with their separators. They are hidden together for credit and debit,
     * which need neither a company nor a price.
     */
    @BindViews({R.id.company_layout, R.id.company_layout_sep, R.id.price_layout, R.id.price_layout_sep})
    List<View> views;
    /**
     * Rows whose background follows the chosen action. price_layout is also in views, so for
     * credit and debit it is both hidden and recolored.
     */
    @BindViews({R.id.quantity_layout, R.id.transaction_layout, R.id.price_layout})
    List<View> buySellViews;
    public VirtualTradingService virtualTradingService;
    @BindView(R.id.layout_loading_mask)
    RelativeLayout waitingMask;
    /**
     * Built in init and shown by onShowDatePicker, so init must have run before the date field is
     * tapped.
     */
    private DatePickerDialog datePickerDialog;
    /**
     * The text this pattern puts in the date field is sent as is, as the order's execution date or
     * the map's "date" entry, so changing the pattern changes what both requests carry.
     */
    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    /**
     * Stays null until a suggestion is clicked, and buy and sell are refused while it is null.
     * init never resets it, so a choice survives a stop and restart of the screen.
     */
    private TradeObject selectedTradeObject;

    private static final Action<View> SHOW_ACTION = (view, index) -> view.setVisibility(View.VISIBLE);
    private static final Action<View> HIDE_ACTION = (view, index) -> view.setVisibility(View.GONE);
    /**
     * The lambda body runs once per view, so the color is looked up through the app context on
     * each run, not when the class loads.
     */
    private static final Action<View> BUY_ACTION = (view, index) -> view.setBackgroundColor(
            MainActivity.getAppContext().getResources().getColor(R.color.derayah_buy_screen_background));
    private static final Action<View> SELL_ACTION = (view, index) -> view.setBackgroundColor(
            MainActivity.getAppContext().getResources().getColor(R.color.derayah_sell_background_color));
    private static final Action<View> CREDIT_DEBIT_ACTION = (view, index) -> view.setBackgroundColor(
            MainActivity.getAppContext().getResources().getColor(R.color.black));

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Services must be injected here, because init reads virtualTradingService as soon as
        // onStart runs.
        TcServices.inject(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so returning to the screen resets the pickers, the date and the
        // adapter, and registers the listeners again.
        init();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.vt_manual_setting_fragment, container, false);
        // Fills the annotated fields. Android calls onCreateView before onStart, so the views
        // exist when init uses them.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    public void init() {
        // The account currency decides which market's companies are offered.
        String marketAbbr = virtualTradingService.getVTAccount().getCurrency().getMarketAbbrFromCurrency();
        // Copies the list so that the addAll below does not change the list held in the shared
        // market map.
        ArrayList<TradeObject> tradeObjects = new ArrayList<>(tradeObjectsService.marketsCompanyMap.get(marketAbbr));
        // AED accounts also get the DFM companies appended, so the suggestions cover both markets.
        if (virtualTradingService.getVTAccount().getCurrency() == TradingCurrency.AED) {
            tradeObjects.addAll(tradeObjectsService.marketsCompanyMap.get("DFM"));
        }
        //Setting auto complete adapter
        AutoCompleteArrayAdapter adapter = new AutoCompleteArrayAdapter(getActivity(), tradeObjects);
        companyAutoCompleteTextView.setAdapter(adapter);
        //get list of transaction actions
        ArrayList<VtTransactionAction> vtTransactionActions = new ArrayList<>(
                Arrays.asList(VtTransactionAction.values()));
        transactionActionSliderView.setActionsArrayList(vtTransactionActions);
        transactionActionSliderView.setSelectIndex(0);
        // The selection listener is attached only on the next line, so the first layout is applied
        // by this direct call.
        handleViewsByTransaction((VtTransactionAction) transactionActionSliderView.getSelectItem());
        transactionActionSliderView
                .setOnItemSelected((selectedIndex, action) -> handleViewsByTransaction((VtTransactionAction) action));
        companyAutoCompleteTextView.setOnItemClickListener((parent, view, position, id) -> {
            // Reads the company from the adapter at the clicked position and keeps it for
            // validation and for the order.
            selectedTradeObject = (TradeObject) companyAutoCompleteTextView.getAdapter().getItem(position);
            companyAutoCompleteTextView.setText(selectedTradeObject.toString());
            TickSizeValidation tickSizeValidation = loaderService.tickSizeValidationMap
                    .get(selectedTradeObject.getMarketAbbr());
            // The picker step comes from the market's tick-size rules evaluated at the company's
            // last trade price, so the step can differ between companies on the same market.
            double increment = tickSizeValidation.getTickSize(selectedTradeObject.getLastTradePriceDoubleValue());

            priceDecimalPicker.setIncrement(increment);
            priceDecimalPicker.setTickSizeValidation(loaderService.tickSizeValidationMap.get(selectedTradeObject
                    .getMarketAbbr()));
            // Hides the soft keyboard once a company is chosen.
            EventBus.getDefault().postSticky(new MainActivityEvents.HideKeyPad());
        });
        DecimalFormat decimalFormat = (DecimalFormat) NumberFormat.getNumberInstance(Locale.US);
        // Always shows three decimals with at least one integer digit and a '.' separator, e.g.
        // 12.5 becomes "12.500" and 0.5 becomes "0.500".
        decimalFormat.applyPattern("##############0.000");
        // Until a company is chosen, the price steps by 1 from a lower bound of 0.
        priceDecimalPicker.setTickSizeValidation(new TickSizeValidation(1, 0, Double.MAX_VALUE));
        priceDecimalPicker.setIncrement(1);
        priceDecimalPicker.setRange(0d, Double.MAX_VALUE);
        priceDecimalPicker.setNumber("0");

        priceDecimalPicker.setDecimalFormat(decimalFormat);
        // Quantity steps in 100s from 0. For credit and debit this same picker holds the cash
        // amount.
        quantityDecimalPicker.setTickSizeValidation(new TickSizeValidation(100, 0, Long.MAX_VALUE));
        quantityDecimalPicker.setIncrement(100);
        quantityDecimalPicker.setRange(0d, Double.MAX_VALUE);
        quantityDecimalPicker.setNumber("0");
        priceDecimalPicker.setTextColor(MainActivity.getAppContext().getResources().getColor(
                R.color.white_color));
        quantityDecimalPicker.setTextColor(MainActivity.getAppContext().getResources().getColor(
                R.color.white_color));
        datePickerDialog = DatePickerDialog.newInstance(new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                Calendar calendar = Calendar.getInstance();
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, monthOfYear);
                calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                String text = simpleDateFormat.format(calendar.getTime());
                transactionDateTextView.setText(text);

            }

        });
        datePickerDialog.setThemeDark(true);
        // Only dates from today through 30 days ahead can be picked.
        datePickerDialog.setMinDate(Calendar.getInstance());
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, 30);
        datePickerDialog.setMaxDate(calendar);
        datePickerDialog.vibrate(false);
        // The date field starts at today in the same format the dialog writes.
        String text = simpleDateFormat.format(Calendar.getInstance().getTime());
        transactionDateTextView.setText(text);
        // Shows the account capital and its currency above the form.
        valueTextView.setText(NumericUtility.GetDoubleValueFormat(
                virtualTradingService.getVTAccount().getCapital()));
        currencyTextView.setText(virtualTradingService.getVTAccount().getCurrency().toString());
        priceDecimalPicker.setTextColors(getResources().getColor(R.color.white_color));
        quantityDecimalPicker.setTextColors(getResources().getColor(R.color.white_color));
    }

    /**
     * Only the label, visibility and colors change; picker values and the chosen company are kept
     * when the action is switched.
     */
    private void handleViewsByTransaction(VtTransactionAction action) {
        switch (action) {
            // Buy and sell differ only in the row color.
            case BUY_MANUAL:

                quantityLabelTextView.setText(MainActivity.getAppContext().getResources()
                        .getString(R.string.the_quantity));
                ViewCollections.run(buySellViews, BUY_ACTION);
                ViewCollections.run(views, SHOW_ACTION);
                transactionSep.setBackgroundColor(MainActivity.getAppContext().getResources().getColor(
                        R.color.black));
                break;
            case SELL_MANUAL:
                quantityLabelTextView.setText(MainActivity.getAppContext().getResources()
                        .getString(R.string.the_quantity));
                ViewCollections.run(views, SHOW_ACTION);
                ViewCollections.run(buySellViews, SELL_ACTION);
                transactionSep.setBackgroundColor(MainActivity.getAppContext().getResources().getColor(
                        R.color.black));
                break;
            // For cash moves the quantity picker is relabelled as an amount, and the company and
            // price rows are hidden.
            case DEBIT:
            case CREDIT:
                quantityLabelTextView.setText(MainActivity.getAppContext().getResources().getString(
                        R.string.amount));
                ViewCollections.run(views, HIDE_ACTION);
                ViewCollections.run(buySellViews, CREDIT_DEBIT_ACTION);
                transactionSep.setBackgroundColor(MainActivity.getAppContext().getResources().getColor(
                        R.color.market_watch_list_sep));
                break;
        }
    }

    @OnClick({R.id.cancel_btn, R.id.close_btn})
    void onCancel() {
        // Both buttons close the screen through the same sticky event, with no request sent.
        EventBus.getDefault().postSticky(new MainActivityEvents.HideFragment());
    }

    @OnClick(R.id.date_textview)
    void onShowDatePicker(View view) {
        // Opens the dialog prepared in init.
        datePickerDialog.show(getActivity().getSupportFragmentManager(), "datePicker");
    }

    /**
     * The loading mask covers the form while a request is in flight.
     */
    private void startLoading() {
        waitingMask.setVisibility(View.VISIBLE);
    }

    private void stopLoading() {
        waitingMask.setVisibility(View.GONE);
    }

    @OnClick(R.id.create_btn)
    public void onCreateClicked() {
        // The validator shows its own toast and warning icons, so a blocked request just returns
        // here.
        if (hasInvalidFields()) return;
        switch ((VtTransactionAction) transactionActionSliderView.getSelectItem()) {
            case BUY_MANUAL:
            case SELL_MANUAL:
                startLoading();
                // On failure the mask is removed and an error dialog is requested. On success the
                // portfolio refresh is posted before the hide event.
                virtualTradingService.vtOrderBuySellRequest(getVtOrder(), success -> {
                    if (!success) {
                        stopLoading();
                        EventBus.getDefault().postSticky(
                                new MainActivityEvents.ShowInformationMessageDialog(R.string.error, R.string.add_order_error));
                    } else {
                        EventBus.getDefault().postSticky(new VTPortfolioFragment.RefreshEvent());
                        EventBus.getDefault().postSticky(new MainActivityEvents.HideFragment());
                    }
                });
                break;
            case DEBIT:
            case CREDIT:
                startLoading();
                // The mask is removed before either outcome is handled. On success the portfolio
                // refresh is posted first, then this screen is hidden.
                virtualTradingService.cashCreditDebitRequest(success -> {
                    stopLoading();
                    if (!success) {
                        EventBus.getDefault().postSticky(
                                new MainActivityEvents.ShowInformationMessageDialog(R.string.error, R.string.alert_error_msg));
                    } else {
                        EventBus.getDefault().postSticky(new VTPortfolioFragment.RefreshEvent());
                        EventBus.getDefault().postSticky(new MainActivityEvents.HideFragment());
                    }
                }, getManualTransactionContentsHashMap());
                break;
        }
    }

    private VTOrder getVtOrder() {
        VTOrder vtOrder = new VTOrder();
        vtOrder.setExecutionDate(transactionDateTextView.getText().toString());
        // Any action other than BUY_MANUAL maps to SELL, which is correct here only because this
        // is called just for buy and sell.
        vtOrder.setVTOrderSide((VtTransactionAction) transactionActionSliderView.getSelectItem() == VtTransactionAction.BUY_MANUAL
                ? VTOrderSide.BUY
                : VTOrderSide.SELL);
        vtOrder.setExecutionType(VTOrderExecution.MANUAL);
        vtOrder.setPrice(priceDecimalPicker.getNumber());
        vtOrder.setQuantity(quantityDecimalPicker.getNumber());
        vtOrder.setTradeObject(selectedTradeObject);
        return vtOrder;
    }

    private HashMap<String, Object> getManualTransactionContentsHashMap() {
        HashMap<String, Object> contentHashMap = new HashMap<>();
        // The action goes out under its server key. The amount is read from the quantity picker,
        // which serves as the amount field for cash moves.
        contentHashMap.put("action", ((VtTransactionAction) transactionActionSliderView.getSelectItem()).getServerKey());
        contentHashMap.put("amount", quantityDecimalPicker.getNumber());
        contentHashMap.put("date", transactionDateTextView.getText().toString());
        return contentHashMap;
    }

    /**
     * Returns true to block submission, after setting the warning icons and showing one toast for
     * the first problem found. Quantity must be at least 1 and price must be nonzero: with a
     * company chosen, price 0 and quantity 200, only the price icon shows and the enter_price
     * toast appears.
     */
    private boolean hasInvalidFields() {
        boolean invalid = false;
        boolean companyNameInvalid = selectedTradeObject == null;
        boolean PriceInvalid = NumericUtility.DoubleValue(priceDecimalPicker.getNumber()) == 0;
        boolean QuantityInvalid = NumericUtility.DoubleValue(quantityDecimalPicker.getNumber()) < 1;
        quantityWarningIcon.setVisibility(QuantityInvalid ? View.VISIBLE : View.GONE);
        // Cash moves check only the amount. The company and price icons keep their earlier state
        // in rows that are hidden.
        if (transactionActionSliderView.getSelectItem() == VtTransactionAction.CREDIT
                || transactionActionSliderView.getSelectItem() == VtTransactionAction.DEBIT) {
            if (QuantityInvalid) {
                invalid = true;
                Toast.makeText(getActivity(), R.string.enter_the_quantity, Toast.LENGTH_LONG).show();
            }
        } else {
            companyNameWarningIcon.setVisibility(companyNameInvalid ? View.VISIBLE : View.GONE);
            priceWarningIcon.setVisibility(PriceInvalid ? View.VISIBLE : View.GONE);

            // When all three fields are missing, one combined toast replaces the three separate
            // ones.
            if (companyNameInvalid && PriceInvalid && QuantityInvalid) {

                invalid = true;
                Toast.makeText(getActivity(), getActivity().getString(R.string.ar_enter_fields),
                        Toast.LENGTH_LONG).show();
            } else if (companyNameInvalid) {

                invalid = true;
                Toast.makeText(getActivity(), R.string.enter_company_name, Toast.LENGTH_LONG).show();
            } else if (PriceInvalid) {

                invalid = true;
                Toast.makeText(getActivity(), R.string.enter_price, Toast.LENGTH_LONG).show();
            } else if (QuantityInvalid) {

                invalid = true;
                Toast.makeText(getActivity(), R.string.enter_the_quantity, Toast.LENGTH_LONG).show();
            } else if (transactionActionSliderView.getSelectItem() == VtTransactionAction.SELL_MANUAL) {
                VTPosition position = virtualTradingService.getVTAccount().getPositionBySymbol(selectedTradeObject.getSymbolFormatted());
                boolean quantityWarning = position == null;
                if (position != null) {
                    quantityWarning = NumericUtility.DoubleValue(quantityDecimalPicker.getNumber()) > Double.valueOf(position.getAvailableQuantity());

                }
                // Overwrites the quantity icon set earlier, so for a sell it reflects the position
                // check.
                quantityWarningIcon.setVisibility(quantityWarning ? View.VISIBLE : View.GONE);

                if (quantityWarning) {
                    invalid = true;
                    Toast.makeText(getActivity(), R.string.no_available_trades, Toast.LENGTH_LONG).show();
                }
            }
        }


        return invalid;
    }
}
