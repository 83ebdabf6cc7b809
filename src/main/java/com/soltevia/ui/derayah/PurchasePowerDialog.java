/*
 * Shows a portfolio's purchase power in a dialog fed by the event bus. The view opens with the
 * loading mask visible; onPurchasePowerResponse hides it and either fills in the value or, on
 * failure, dismisses and hands the response to HandledFailedRequest. The dialog listens only
 * between onStart and onStop, and onStop also dismisses it, so a response arriving after a stop is
 * never shown.
 */
package com.soltevia.ui.derayah;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.soltevia.R;
import com.soltevia.TcServices;
import com.soltevia.datasource.derayah.DerayahEvents;
import com.soltevia.datasource.derayah.DerayahService;
import com.soltevia.datasource.utils.NumericUtility;
import com.soltevia.ui.components.MyTextView;
import com.soltevia.ui.fragments.BaseDialogFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Shows the purchase power of the order's portfolio. The request is posted by the buy/sell form
 * right after this dialog; the mask covers the value until the answer arrives.
 */
public class PurchasePowerDialog extends BaseDialogFragment {

    @BindView(R.id.derayah_buy_purchase_power)
    MyTextView purchasePowerTextView;

    @BindView(R.id.layout_loading_mask)
    RelativeLayout loadingMask;

    public DerayahService derayahService;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TcServices.inject(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
        // Allowing state loss avoids the exception a plain dismiss raises once the fragment's
        // state has been saved; the dialog does not come back when the screen returns.
        dismissAllowingStateLoss();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.derayah_purchase_power_dialog, container, true);
        ButterKnife.bind(this, view);
        // The no-title feature must be requested before content is added, and the transparent
        // background lets the layout's own shape show without the default frame.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        loadingMask.setVisibility(View.VISIBLE);
        return view;
    }

    @OnClick(R.id.close_purchase_power)
    void closePurchasePower() {
        dismiss();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPurchasePowerResponse(DerayahEvents.DerayahPurchasePowerResponseEvent event) {
        // The mask is hidden before the branch, so neither outcome leaves it covering the dialog.
        loadingMask.setVisibility(View.INVISIBLE);
        // A successful response without a value counts as a failure, e.g. success true with
        // purchasePower null dismisses and reports instead of formatting null.
        if (!event.responseObject.success || event.purchasePower == null) {
            dismiss();
            // Built only for what its constructor does with the failed response and the service;
            // no reference is kept.
            new HandledFailedRequest(event.responseObject, derayahService);
            return;
        }
        purchasePowerTextView.setText(NumericUtility.GetDoubleValueFormat(event.purchasePower));
    }
}
