/*
 * Shows a dialog that collects a name, a market, a starting balance and a commission rate for a
 * new virtual trading account, and submits them to VirtualTradingService. onCreateView binds the
 * views, injects the services and calls init. init sets up both decimal pickers, fills the market
 * combo box and takes the currency from the first market. Picking another market later swaps the
 * currency and the balance precision. The create button checks the name and commission, copies the
 * view state into the one virtualTradingAccount instance and sends it, and a loading mask stays
 * visible until the service's callback reports success or failure.
 */
package com.soltevia.ui.virtual_trading;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.soltevia.R;
import com.soltevia.TcServices;
import com.soltevia.datasource.core_data.MultiMarketService;
import com.soltevia.datasource.core_data.TickSizeValidation;
import com.soltevia.datasource.utils.NumericUtility;
import com.soltevia.datasource.virtual_trading.TradingCurrency;
import com.soltevia.datasource.virtual_trading.VirtualTradingAccount;
import com.soltevia.datasource.virtual_trading.VirtualTradingService;
import com.soltevia.ui.MainActivity;
import com.soltevia.ui.MainActivityEvents;
import com.soltevia.ui.components.DecimalPicker;
import com.soltevia.ui.components.ExtendedComboBox;
import com.soltevia.ui.components.MyEditText;
import com.soltevia.ui.components.MyTextView;
import com.soltevia.ui.fragments.BaseDialogFragment;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Locale;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;

public class VTNewAccountDialog extends BaseDialogFragment {

    @BindView(R.id.market_cb)
    ExtendedComboBox marketsCb;

    @BindView(R.id.account_name_edit_text)
    MyEditText accountName;

    @BindView(R.id.initial_balance_decimal_picker)
    DecimalPicker initialBalanceDecimalPicker;

    @BindView(R.id.commission_decimal_picker)
    DecimalPicker commissionDecimalPicker;

    @BindView(R.id.layout_loading_mask)
    RelativeLayout waitingMask;

    @BindView(R.id.currency_textview)
    MyTextView currencyTextView;

    /**
     * onAccountCreated swaps this border onto an input field to flag bad input, and
     * validBackground puts the normal border back once the field passes its check.
     */
    @BindDrawable(R.drawable.alert_textview_shape_error_border)
    Drawable errorBackground;

    @BindDrawable(R.drawable.alert_textview_shape_border)
    Drawable validBackground;

    /**
     * Currency of the selected market. initTradingCurrency and the combo box listener set it, and
     * fillVirtualTradingAccountFromView copies it into the account.
     */
    private TradingCurrency tradingCurrency;

    /**
     * One account object reused across create attempts; fillVirtualTradingAccountFromView
     * overwrites its fields each time before it is sent.
     */
    private VirtualTradingAccount virtualTradingAccount = new VirtualTradingAccount();

    /**
     * Kept as a field so the market listener can apply a three- or six-decimal pattern to this
     * same instance and hand it back to the balance picker.
     */
    private DecimalFormat initialBalanceDecimalFormat;

    @Inject
    public VirtualTradingService virtualTradingService;

    @Inject
    public MultiMarketService multiMarketService;

    @Override
    public void onStart()
    {
        super.onStart();
    }

    @Override
    public void onStop()
    {
        super.onStop();
    }

    public VTNewAccountDialog()
    {
        super();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        //set layout
        super.onCreateView(inflater, container, savedInstanceState);
        // With attachToRoot true and a non-null container, LayoutInflater returns container
        // itself, so the bound views are found under it.
        View mainView = inflater.inflate(R.layout.vt_new_account_dialog, container, true);
        // Binding and injection must come before init, since init reads the pickers, the combo box
        // and multiMarketService.
        ButterKnife.bind(this, mainView);
        TcServices.inject(this);                                  // Inject data services using Dagger

        //create this dialog view
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // Clears the default window background so only the inflated layout is drawn.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        //initialize ui controllers and variables
        init();

        return mainView;
    }

    /**
     * Needs bound views and injected services. It sets picker formats, ranges, tick sizes and
     * defaults, then fills the market list and installs the selection listener.
     */
    public void init()
    {
        // Locale.US keeps the decimal separator a dot whatever the device locale is. Five fraction
        // digits match the 0.00001 step and minimum set just below.
        DecimalFormat decimalFormat = (DecimalFormat) DecimalFormat.getNumberInstance(Locale.US);
        decimalFormat.applyPattern("#0.00000");
        commissionDecimalPicker.setDecimalFormat(decimalFormat);
        commissionDecimalPicker.setRange(0.00001, Double.POSITIVE_INFINITY);
        commissionDecimalPicker.setIncrement(0.00001);
        commissionDecimalPicker.setTickSizeValidation(new TickSizeValidation(0.00001, 0.00001, Double.POSITIVE_INFINITY));
        // The default 0.00155 lies on the 0.00001 tick grid, 155 ticks above zero.
        commissionDecimalPicker.setNumber("0.00155");

        // Balance defaults to three decimals, with a 0.001 step and minimum and Double.MAX_VALUE
        // as the upper bound.
        initialBalanceDecimalFormat = (DecimalFormat) DecimalFormat.getNumberInstance(Locale.US);
        initialBalanceDecimalPicker.setRange(0.001, Double.MAX_VALUE);
        initialBalanceDecimalPicker.setIncrement(0.001);
        initialBalanceDecimalPicker.setTickSizeValidation(new TickSizeValidation(0.001, 0.001, Double.MAX_VALUE));
        initialBalanceDecimalFormat.applyPattern("#0.000");
        // The pattern is applied before the format is handed over, so the default 100.000 appears
        // with three decimals.
        initialBalanceDecimalPicker.setDecimalFormat(initialBalanceDecimalFormat);
        initialBalanceDecimalPicker.setNumber("100.000");

        int whiteColor = MainActivity.getAppContext().getResources().getColor(R.color.white_color);
        commissionDecimalPicker.setTextColors(whiteColor);
        initialBalanceDecimalPicker.setTextColors(whiteColor);

        // init trading markets combo box
        ArrayList<String> vtMarkets = multiMarketService.getVtMarketsNames();
        // Copied into a new list so the combo box holds its own ArrayList, not the one returned by
        // getVtMarketsNames.
        ArrayList<String> vtMarketFamilies = new ArrayList<>(vtMarkets);
        marketsCb.setActionsArrayList(vtMarketFamilies);
        // Index 0 is preselected, and initTradingCurrency also reads element 0, so the shown
        // currency matches the preselected market.
        marketsCb.setSelectIndex(0);

        initTradingCurrency();

        // switch currency and balance precision when another market is picked
        marketsCb.setOnComboBoxItemSelected((parent, view, itemIndex, itemName, itemId) -> {
            marketsCb.setSelectItem(itemName);
            // itemName is turned into a String before the market abbreviation is looked up.
            String marketAbbr = multiMarketService.getMarketAbbrByMarketName(String.valueOf(itemName));
            tradingCurrency = TradingCurrency.getCurrencyFromMarketAbbr(marketAbbr);
            currencyTextView.setText(tradingCurrency.toString());

            // KWD balances get six decimals, with a step and minimum of 0.000001. Every other
            // currency uses three decimals, with a step and minimum of 0.001.
            if (tradingCurrency == TradingCurrency.KWD)
            {
                initialBalanceDecimalPicker.setRange(0.000001, Double.MAX_VALUE);
                initialBalanceDecimalPicker.setTickSizeValidation(new TickSizeValidation(0.000001, 0.000001, Double.MAX_VALUE));
                initialBalanceDecimalFormat.applyPattern("#0.000000");
                initialBalanceDecimalPicker.setIncrement(0.000001);
            }
            else
            {
                initialBalanceDecimalPicker.setRange(0.001, Double.MAX_VALUE);
                initialBalanceDecimalPicker.setTickSizeValidation(new TickSizeValidation(0.001, 0.001, Double.MAX_VALUE));
                initialBalanceDecimalFormat.applyPattern("#0.000");
                initialBalanceDecimalPicker.setIncrement(0.001);
            }
            initialBalanceDecimalPicker.setDecimalFormat(initialBalanceDecimalFormat);
            // Setting the current value again lets the picker apply the new format and range to
            // it, e.g. 100.000 is shown again under the #0.000000 pattern after switching to KWD.
            initialBalanceDecimalPicker.setNumber(initialBalanceDecimalPicker.getNumber());
        });

    }

    /**
     * Takes the currency from the first market name, the same index init preselects. An empty
     * market list makes get(0) throw IndexOutOfBoundsException.
     */
    private void initTradingCurrency()
    {
        String marketName = multiMarketService.getVtMarketsNames().get(0);
        String marketAbbr = multiMarketService.getMarketAbbrByMarketName(marketName);
        tradingCurrency = TradingCurrency.getCurrencyFromMarketAbbr(marketAbbr);
        currencyTextView.setText(tradingCurrency.toString());
    }

    // dismiss the dialog
    @OnClick({R.id.close_btn, R.id.cancel_btn})
    void onCancel()
    {
        dismiss();
    }

    // create paper trading account
    @OnClick(R.id.create_btn)
    void onAccountCreated()
    {
        // The name needs at least four characters: "abc" (3) fails and "abcd" passes.
        boolean isAccountNameTooShort = accountName.getText().toString().length() >= 4 ? false : true;

        // An empty name also counts as too short, but this check comes first in the chain below,
        // so it gets the fill-in-fields message.
        boolean emptyInputs = accountName.getText().toString().isEmpty();

        // Only an upper limit is checked here: 1.0 fails and 0.99999 passes. The picker was given
        // a 0.00001 minimum in init.
        boolean isInvalidCommission = NumericUtility.DoubleValue(commissionDecimalPicker.getNumber()) > 0.99999999 ? true : false;

        // Borders are updated on every press, before any early return, so each field shows its own
        // state even though only one toast appears.
        accountName.setBackground(emptyInputs || isAccountNameTooShort ? errorBackground : validBackground);
        commissionDecimalPicker.setBackground(isInvalidCommission ? errorBackground : validBackground);

        // Only the first failing check shows a toast, in the order empty name, short name,
        // commission.
        if (emptyInputs)
        {
            Toast.makeText(getActivity(), getActivity().getString(R.string.ar_enter_fields), Toast.LENGTH_LONG).show();
            return;
        }
        else if (isAccountNameTooShort)
        {
            Toast.makeText(getActivity(), getActivity().getString(R.string.invalid_acc_name), Toast.LENGTH_LONG).show();
            return;
        }
        else if(isInvalidCommission)
        {
            String commissionLimitation = MainActivity.getAppContext().getString(R.string.commission_validation);
            Toast.makeText(getActivity(), commissionLimitation, Toast.LENGTH_LONG).show();
            return;
        }
        else
        {
            // The mask stays up until the service callback runs stopLoading, whatever the outcome.
            startLoading();

            // Filled only after every check passes, so only checked values reach the account
            // object.
            fillVirtualTradingAccountFromView();

            virtualTradingService.createNewAccount(virtualTradingAccount, (success) -> {

                stopLoading();

                // On success the creation is logged through userTrackingService and the dialog
                // closes. On failure the dialog stays open with its inputs, and a sticky
                // ShowInformationMessageDialog event is posted with the error string ids.
                if (success)
                {
                    userTrackingService.execute("VTNewAccount", "create-vtAccount", null);
                    dismiss();
                }
                else
                    EventBus.getDefault().postSticky(new MainActivityEvents.ShowInformationMessageDialog(R.string.error, R.string.alert_error_msg));
            });

        }
    }

    /**
     * Opens the combo box's picker dialog through the fragment manager; the choice comes back
     * through the listener set in init.
     */
    @OnClick(R.id.market_cb)
    public void onMarketCbClicked()
    {
        marketsCb.showDialog(getFragmentManager());
    }

    private void fillVirtualTradingAccountFromView()
    {
        // Copies the picker values as getNumber returns them, the current currency and the raw
        // name text into the shared account object.
        virtualTradingAccount.setCapital(initialBalanceDecimalPicker.getNumber());
        virtualTradingAccount.setCommission(commissionDecimalPicker.getNumber());
        virtualTradingAccount.setCurrency(tradingCurrency);
        virtualTradingAccount.setAccountName(this.accountName.getText().toString());
    }

    private void startLoading()
    {
        // A visible mask covers the dialog while the create request runs.
        waitingMask.setVisibility(View.VISIBLE);
    }

    private void stopLoading()
    {
         waitingMask.setVisibility(View.GONE);
    }

}
