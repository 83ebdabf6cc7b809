/*
 * Shows a dialog that asks for an estimated order quantity for one order and lets the user pick
 * the result. show() stores the order and callback before the fragment is displayed, and
 * onCreateView wires the listeners and fills in the price. The calculate button posts a
 * CalculateQuantityRequest on the EventBus. calculationResponse takes the reply on the main
 * thread, hides the loading mask and, on success, shows the estimated quantity, which the choose
 * button hands to the callback. The fragment listens on the bus only between onStart and onStop,
 * and it dismisses itself in onStop.
 */
package com.soltevia.ui.derayah;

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
import com.soltevia.datasource.derayah.DerayahEvents;
import com.soltevia.datasource.derayah.Order;
import com.soltevia.ui.MainActivity;
import com.soltevia.ui.MainActivityEvents;
import com.soltevia.ui.components.MyEditText;
import com.soltevia.ui.components.MyTextView;
import com.soltevia.ui.fragments.BaseDialogFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class QuantityCalculationDialog extends BaseDialogFragment {
    @BindView(R.id.calculate_price)
    MyTextView priceTextView;

    @BindView(R.id.calculate_calculate_button)
    Button calculateButton;

    @BindView(R.id.calculate_value_edit_text)
    MyEditText valueEditText;

    @BindView(R.id.calculate_result_layout)
    LinearLayout resultLayout;

    @BindView(R.id.calculate_check_box)
    CheckBox largestQuantityCheckBox;

    @BindView(R.id.calculate_available_quantity)
    MyTextView availableQuantityTextView;

    @BindView(R.id.calculate_cancel_button)
    Button cancelButton;

    @BindView(R.id.calculate_choose_button)
    Button chooseButton;

    @BindView(R.id.calculation_close_image)
    ImageView closeImageView;

    @BindView(R.id.layout_loading_mask)
    RelativeLayout loadingMask;

    /**
     * Null after the system recreates the fragment, because only show() assigns it.
     */
    private Order order;
    /**
     * Called only by the choose button, which exists only once the view is built.
     */
    private CalculateInterface calculateInterface;

    @Override
    public void onStart() {
        super.onStart();
        // Pairs with the unregister in onStop, so responses reach only a started dialog.
        EventBus.getDefault().register(this);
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
        EventBus.getDefault().unregister(this);
        // onStop can run after state is saved, where a plain dismiss() would throw
        // IllegalStateException.
        dismissAllowingStateLoss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View v = inflater.inflate(R.layout.calculation_dialog, container, true);
        ButterKnife.bind(this, v);
        // A transparent window lets the layout's own background show, and FEATURE_NO_TITLE removes
        // the dialog's title bar.
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        calculateButton.setOnClickListener(view -> {
            // An empty or zero value falls back to requesting the largest quantity
            String orderQuantity = "0";
            // For example, "25" with the box unchecked sends "25", while "", "0" or a checked box
            // sends "0" and forces the box on.
            boolean isBalance = (!(valueEditText.getText() == null) && !valueEditText.getText().toString().isEmpty()
                    && !valueEditText.getText().toString().equals("0") && !largestQuantityCheckBox.isChecked());
            if (isBalance) {
                orderQuantity = valueEditText.getText().toString();
            } else {
                // If the box was unchecked, this fires its listener, which sets the text to "0"
                // and switches the background.
                largestQuantityCheckBox.setChecked(true);
                valueEditText.setEnabled(false);
            }
            // Any response in calculationResponse hides the mask again.
            loadingMask.setVisibility(View.VISIBLE);
            // Sticky, so the bus keeps the event for subscribers that register later.
            EventBus.getDefault().postSticky(new MainActivityEvents.HideKeyPad());
            EventBus.getDefault().post(new DerayahEvents.CalculateQuantityRequest(order, orderQuantity));
        });

        // b is the new checked state, so checking locks the field at "0" and unchecking lets the
        // user edit it again.
        largestQuantityCheckBox.setOnCheckedChangeListener((compoundButton, b) -> {
            if (b) {
                valueEditText.setText("0");
                valueEditText.setEnabled(false);
                valueEditText.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.calculate_quantity_non_editable_background));
            } else {
                valueEditText.setEnabled(true);
                valueEditText.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.calculate_quantity_edit_text_background));
            }
        });

        chooseButton.setOnClickListener(view -> {
            // Passes whatever text the view shows at click time, normally the last successful
            // estimate.
            calculateInterface.selectQuantity(availableQuantityTextView.getText().toString());
            dismiss();
        });

        closeImageView.setOnClickListener(view -> dismiss());

        cancelButton.setOnClickListener(view -> dismiss());

        // order is set only by show(). A recreated dialog without it is closed.
        if (order == null) {
            dismissAllowingStateLoss();
            return v;
        }
        priceTextView.setText(order.getPrice());
        return v;
    }

    /**
     * Use this rather than the inherited show() so that order and callback are set before
     * onCreateView runs; the fragment tag is empty.
     */
    public void show(MainActivity activity, Order order, CalculateInterface calculateInterface) {
        this.order = order;
        this.calculateInterface = calculateInterface;
        show(activity.getSupportFragmentManager(), "");

    }

    public void hide() {
        dismiss();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void calculationResponse(DerayahEvents.CalculateQuantityResponse responseMessage) {
        // Responses are broadcast on the bus, so they are ignored while this dialog isn't visible.
        // Unsuccessful responses only hide the loading mask.
        if(!isVisible()) return;
        loadingMask.setVisibility(View.INVISIBLE);
        // A failed response leaves any earlier result on screen.
        if (!responseMessage.responseObject.success) return;
        resultLayout.setVisibility(View.VISIBLE);
        availableQuantityTextView.setText(responseMessage.EstimatedOrderQty);
    }

}
