/*
 * Shows a dialog that works out how many shares an amount of money buys for a given order and
 * returns the chosen quantity to a callback. show stores the order and the callback before the
 * dialog is displayed, and onCreateView reads the order to fill in the company name and price, so
 * show must come first. The calculate button takes the typed amount, or the user's available
 * trading balance when the box is ticked or the field is empty or "0". It then picks the limit
 * price or the last trade price and builds a ZagCommissionCalculator, whose quantity is displayed.
 * Choose passes that quantity to the callback, and the dialog closes itself once stopped.
 */
package com.soltevia.ui.zag;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.soltevia.R;
import com.soltevia.TcServices;
import com.soltevia.datasource.Zag.ZagCommissionCalculator;
import com.soltevia.datasource.Zag.ZagOrder;
import com.soltevia.datasource.Zag.ZagOrderExecution;
import com.soltevia.datasource.Zag.ZagService;
import com.soltevia.datasource.utils.NumericUtility;
import com.soltevia.ui.MainActivity;
import com.soltevia.ui.MainActivityEvents;
import com.soltevia.ui.components.MyEditText;
import com.soltevia.ui.components.MyTextView;
import com.soltevia.ui.fragments.BaseDialogFragment;

import org.greenrobot.eventbus.EventBus;

public class ZagQuantityCalculationDialog extends BaseDialogFragment {
    /**
     * Set only by show and never saved to or restored from a Bundle.
     */
    private ZagOrder zagOrder;
    private ZagCalculateInterface zagCalculateInterface;
    /**
     * Replaced on each calculate tap; choose reads the quantity of the latest one.
     */
    private ZagCommissionCalculator zagCommissionCalculator;

    @BindView(R.id.zag_calculate_company_name)
    MyTextView companyNameTextView;
    @BindView(R.id.zag_calculate_price)
    MyTextView priceTextView;
    @BindView(R.id.zag_calculate_calculate_button)
    Button calculateButton;
    @BindView(R.id.zag_calculate_value_edit_text)
    MyEditText valueEditText;
    @BindView(R.id.zag_calculate_result_layout)
    LinearLayout resultLayout;
    @BindView(R.id.zag_calculate_check_box)
    CheckBox largestQuantityCheckBox;
    @BindView(R.id.zag_calculate_available_quantity)
    MyTextView availableQuantityTextView;
    @BindView(R.id.zag_calculate_cancel_button)
    Button cancelButton;
    @BindView(R.id.zag_calculate_choose_button)
    Button chooseButton;
    @BindView(R.id.zag_calculation_close_image)
    ImageView closeImageView;
    @BindView(R.id.layout_loading_mask)
    RelativeLayout loadingMask;

    public ZagService zagService;

    @Override
    public void onStart() {
        super.onStart();
        TcServices.inject(this);
    }

    @Override
    public void onDestroyView() {
        if (getDialog() != null && getRetainInstance()) {
            getDialog().dismiss();
            getDialog().setDismissMessage(null);
        }
        super.onDestroyView();
    }

    @Override
    public void onStop() {
        super.onStop();
        // The dialog is dismissed whenever the fragment stops. The AllowingStateLoss form avoids
        // the IllegalStateException a plain dismiss throws after state has been saved.
        dismissAllowingStateLoss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.zag_calculation_dialog, container, true);
        ButterKnife.bind(this, view);

        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // requestFeature must come before the dialog's content is set, which DialogFragment does
        // only after onCreateView returns.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        calculateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                double numberFromString;
                // Only an empty field or exactly "0" falls back to the balance. Text such as "0.0"
                // or "00" is parsed as a number and used as typed.
                if ((valueEditText.getText() == null || valueEditText.getText().toString().isEmpty()
                        || valueEditText.getText().toString().equals("0")) ||
                        largestQuantityCheckBox.isChecked()) {
                    numberFromString = zagOrder.getZagUser().getUserBalancesPortfolio().getAvailableForTrading();
                    // Ticking the box here fires its change listener, which writes "0" into the
                    // field and swaps its background.
                    largestQuantityCheckBox.setChecked(true);
                    valueEditText.setEnabled(false);
                } else {
                    // Non-numeric text, such as a lone "." or "-", is ignored.
                    try {
                        numberFromString = Double.valueOf(valueEditText.getText().toString());
                    } catch (NumberFormatException e) {
                        return;
                    }
                }

                EventBus.getDefault().postSticky(new MainActivityEvents.HideKeyPad());
                double lastPrice;

                //check that execution type is limit or market
                if (zagOrder.getExecutionType().equals(ZagOrderExecution.LIMIT)) {
                    lastPrice = zagOrder.getDoublePrice();
                } else {
                    lastPrice = zagOrder.getCompany().getLastTradePriceDoubleValue();
                }

                zagCommissionCalculator = new ZagCommissionCalculator(lastPrice, numberFromString);
                resultLayout.setVisibility(View.VISIBLE);
                availableQuantityTextView.setText(NumericUtility.getLongValueFormat(zagCommissionCalculator.quantity));
            }
        });

        largestQuantityCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    // Writing "0" means a later calculate still takes the balance branch after the
                    // box is unticked, until the user types a new amount.
                    valueEditText.setText("0");
                    valueEditText.setEnabled(false);
                    valueEditText.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.calculate_quantity_non_editable_background));
                } else {
                    valueEditText.setEnabled(true);
                    valueEditText.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.calculate_quantity_edit_text_background));
                }
            }
        });

        chooseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The quantity goes to the callback as its string form, and then the dialog
                // closes.
                zagCalculateInterface.selectQuantity(String.valueOf(zagCommissionCalculator.quantity));
                dismiss();
            }
        });

        closeImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        companyNameTextView.setText(zagOrder.getCompany().getCompanyName());
        priceTextView.setText(zagOrder.getPrice());

        return view;
    }

    /**
     * Use this instead of a plain show so that zagOrder and the callback are set before
     * onCreateView reads them.
     */
    public void show(MainActivity activity, ZagOrder zagOrder, ZagCalculateInterface zagCalculateInterface) {
        this.zagOrder = zagOrder;
        this.zagCalculateInterface = zagCalculateInterface;
        show(activity.getSupportFragmentManager(), "");
    }

    public void hide() {
        this.dismiss();
    }
}
