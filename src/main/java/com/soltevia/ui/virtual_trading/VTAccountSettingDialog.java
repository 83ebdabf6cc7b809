/*
 * Lets the user edit the virtual trading account: the dialog shows the account's name, commission,
 * currency and a market list, and checks the input when update is pressed. An update first saves
 * the commission and, only if that succeeds, saves the name. The loading mask is shown while this
 * chain runs. ButterKnife binds the views and TcServices injects the services before init reads
 * the account, so init can fill views from the services. Restore asks for confirmation through a
 * ConfirmDialog and, on yes, deletes the account and signs the user out of virtual trading.
 * Results reach other screens as sticky EventBus posts.
 */
package com.soltevia.ui.virtual_trading;

import android.content.res.Resources;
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
import com.soltevia.datasource.core_data.SharedPreferencesUtils;
import com.soltevia.datasource.core_data.TickSizeValidation;
import com.soltevia.datasource.utils.NumericUtility;
import com.soltevia.datasource.virtual_trading.TradingCurrency;
import com.soltevia.datasource.virtual_trading.VTEvents;
import com.soltevia.datasource.virtual_trading.VirtualTradingService;
import com.soltevia.ui.ConfirmDialog;
import com.soltevia.ui.MainActivity;
import com.soltevia.ui.MainActivityEvents;
import com.soltevia.ui.components.DecimalPicker;
import com.soltevia.ui.components.ExtendedComboBox;
import com.soltevia.ui.components.MyEditText;
import com.soltevia.ui.components.MyTextView;
import com.soltevia.ui.fragments.BaseDialogFragment;
import com.soltevia.ui.navigation.drawer.NavigationDrawerEvents;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Objects;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;

public class VTAccountSettingDialog extends BaseDialogFragment {
    /**
     * Set by TcServices.inject in onCreateView and null before that call.
     */
    @Inject
    public VirtualTradingService virtualTradingService;
    @Inject
    public MultiMarketService multiMarketService;
    @BindView(R.id.account_name_edit_text)
    MyEditText accountName;
    @BindView(R.id.commission_decimal_picker)
    DecimalPicker commissionDecimalPicker;
    @BindView(R.id.market_cb)
    ExtendedComboBox marketsCb;
    @BindView(R.id.layout_loading_mask)
    RelativeLayout waitingMask;
    /**
     * Both drawables are assigned at bind time and are swapped in as field backgrounds to mark
     * input as invalid or valid.
     */
    @BindDrawable(R.drawable.alert_textview_shape_error_border)
    Drawable errorBackground;
    @BindDrawable(R.drawable.alert_textview_shape_border)
    Drawable validBackground;
    @BindView(R.id.currency_textview)
    MyTextView currencyTextView;

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.vt_account_setting_dialog, container, true);
        ButterKnife.bind(this, view);
        TcServices.inject(this);
        // requestFeature must run before the window's content is set. Here it removes the title
        // bar, and the transparent background lets the layout's own shape show instead of the
        // default dialog frame.
        Objects.requireNonNull(getDialog().getWindow()).requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        init();
        return view;
    }

    public void init() {
        // Locale.US keeps a dot as the decimal separator on any device locale. The pattern shows
        // five decimals, so 0.0015 appears as 0.00150.
        DecimalFormat format = (DecimalFormat) NumberFormat.getNumberInstance(Locale.US);
        format.applyPattern("#0.00000");
        commissionDecimalPicker.setDecimalFormat(format);
        // The smallest commission and the step are both 0.00001 and there is no upper bound here.
        // The upper limit is checked only in onAccountCreated.
        commissionDecimalPicker.setRange(0.00001, Double.POSITIVE_INFINITY);
        commissionDecimalPicker.setIncrement(0.00001);
        commissionDecimalPicker.setTickSizeValidation(new TickSizeValidation(0.00001, 0.00001, Double.POSITIVE_INFINITY));
        Resources resources = MainActivity.getAppContext().getResources();
        commissionDecimalPicker.setTextColor(resources.getColor(R.color.white_color));
        // The picker starts at the commission already stored on the account.
        commissionDecimalPicker.setNumber(virtualTradingService.getVTAccount().getCommission());
        ArrayList<String> list = new ArrayList<>(multiMarketService.getVtMarketsNames());
        marketsCb.setActionsArrayList(list);
        // Selects the market name of the first abbreviation, in keySet order, whose currency
        // equals the account currency. If no abbreviation matches, no item is selected here.
        for (String abbr : multiMarketService.getMarketVTNameByAbbrMap().keySet()) {
            if (TradingCurrency.getCurrencyFromMarketAbbr(abbr) == virtualTradingService.getVTAccount().getCurrency()) {
                marketsCb.setSelectItem(multiMarketService.getMarketVTNameByAbbrMap().get(abbr));
                break;
            }
        }
        accountName.setText(virtualTradingService.getVTAccount().getAccountName());
        currencyTextView.setText(virtualTradingService.getVTAccount().getCurrency().toString());
        commissionDecimalPicker.setTextColors(getResources().getColor(R.color.white_color));
    }

    /**
     * Both the cancel and the close button only dismiss the dialog; nothing is saved.
     */
    @OnClick({R.id.cancel_btn, R.id.close_btn})
    void onCancel() {
        this.dismiss();
    }

    @OnClick(R.id.update_btn)
    void onAccountCreated() {
        // A name shorter than 4 characters is an error, and an empty name meets this test too.
        // Because of that, emptyName is checked first so the more specific message is shown. A
        // commission above 0.99999999 is rejected: 1.0 fails while 0.99999 passes.
        boolean accNameError = accountName.getText().toString().length() < 4;
        boolean emptyName = accountName.getText().toString().isEmpty();
        boolean commError = NumericUtility.DoubleValue(commissionDecimalPicker.getNumber()) > 0.99999999;
        // Both backgrounds are set before any return, so every invalid field is marked at once
        // even though only one toast is shown.
        accountName.setBackground(emptyName || accNameError ? errorBackground : validBackground);
        commissionDecimalPicker.setBackground(commError ? errorBackground : validBackground);
        if (emptyName) {
            Toast.makeText(getActivity(), MainActivity.getAppContext().getString(R.string.ar_enter_fields), Toast.LENGTH_LONG).show();
            return;
        } else if (accNameError) {
            Toast.makeText(getActivity(), MainActivity.getAppContext().getString(R.string.invalid_acc_name), Toast.LENGTH_LONG).show();
            return;
        } else if (commError) {
            Toast.makeText(getActivity(), MainActivity.getAppContext().getString(R.string.commission_validation), Toast.LENGTH_LONG).show();
            return;
        }
        // The mask stays visible until the name update's callback. If the commission update fails,
        // the mask is hidden and an error dialog is requested instead.
        startLoading();
        virtualTradingService.updateVTAccountCommission(commissionDecimalPicker.getNumber(), status -> {
            if (status) {
                // The post is sticky, so a subscriber that registers later still receives the
                // refresh.
                EventBus.getDefault().postSticky(new VTPortfolioFragment.RefreshEvent());
                updateAccountName();
                userTrackingService.execute("VTAccountSettingDialog", "update", null);
            } else {
                stopLoading();
                EventBus.getDefault().postSticky(new MainActivityEvents.ShowInformationMessageDialog(R.string.error, R.string.alert_error_msg));
            }
        });

    }

    private void updateAccountName() {
        // On success this posts UpdateAccountName, hides the mask and closes the dialog.
        virtualTradingService.updateVTAccountName(accountName.getText().toString(), state -> {
            if (state) {
                EventBus.getDefault().postSticky(new VTPortfolioFragment.UpdateAccountName());
            stopLoading();
            dismiss();
        }
    });
}

    @OnClick(R.id.restore_btn)
    void onRestore() {
        // The confirm dialog is not shown directly. Its message goes out as a sticky
        // ConfirmDialogEvent and the dialog itself as a ShowDialogFragment request, with the
        // callback attached before either post.
        ConfirmDialog confirmDialog = new ConfirmDialog();
        String msg = getContext().getString(R.string.delete_vt_acc_msg);
        ConfirmDialog.ConfirmDialogCb cb = new ConfirmDialog.ConfirmDialogCb() {
            @Override
            public void onYes() {
                // On a successful delete, the dialog closes, the current fragment is hidden,
                // virtual trading is switched off and the logged-in flag is cleared. The drawer is
                // then reloaded and the account is loaded again.
                virtualTradingService.vtDeleteAccRequest(state -> {
                    if (state) {
                        dismiss();
                        EventBus.getDefault().postSticky(new MainActivityEvents.HideFragment());
                        EventBus.getDefault().postSticky(new VTEvents.SwitchVTEvent(false));
                        SharedPreferencesUtils.setIsVtLoggedIn(false);
                        EventBus.getDefault().postSticky(new NavigationDrawerEvents.ReloadDrawerItemsEvent());
                        userTrackingService.execute("VTAccountSettingDialog", "restore-account", null);
                        virtualTradingService.loadVirtualTradingAccount(status -> {
                            // Only a failed reload is reported; a successful one posts nothing
                            // from here.
                            if (!status)
                                EventBus.getDefault().postSticky(new MainActivityEvents.ShowInformationMessageDialog(R.string.error, R.string.alert_error_msg));
                        }, true);

                    } else {
                        EventBus.getDefault().postSticky(new MainActivityEvents.ShowInformationMessageDialog(R.string.error, R.string.alert_error_msg));
                    }
                });
            }

            @Override
            public void onNo() {
            }
        };
        confirmDialog.setConfirmDialogCb(cb);
        EventBus.getDefault().postSticky(new ConfirmDialog.ConfirmDialogEvent(null, msg));
        EventBus.getDefault().postSticky(new MainActivityEvents.ShowDialogFragment(confirmDialog));
    }

    private void startLoading() {
        // GONE takes the mask out of layout entirely, while VISIBLE places it over the dialog
        // content.
        waitingMask.setVisibility(View.VISIBLE);
    }

    private void stopLoading() {
        waitingMask.setVisibility(View.GONE);
    }
}
