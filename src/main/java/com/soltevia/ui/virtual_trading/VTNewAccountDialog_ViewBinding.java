/*
 * Wires VTNewAccountDialog's annotated fields and click handlers to views found under a source
 * view, and undoes that wiring on unbind. The constructor looks up each required view by id and
 * casts it to the field's type. It keeps the four clickable views in fields so unbind can detach
 * their listeners, and it loads both border drawables from the source view's context. unbind works
 * once: target is cleared first, so a second call throws IllegalStateException.
 */
package com.soltevia.ui.virtual_trading;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soltevia.R;
import com.soltevia.ui.components.DecimalPicker;
import com.soltevia.ui.components.ExtendedComboBox;
import com.soltevia.ui.components.MyEditText;
import com.soltevia.ui.components.MyTextView;

public class VTNewAccountDialog_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which marks the binding as already cleared.
     */
    private VTNewAccountDialog target;

    /**
     * This and the three view fields below are held only so unbind can remove their click
     * listeners.
     */
    private View view7f0a00c4;

    private View view7f0a0177;

    private View view7f0a00f1;

    private View view7f0a0444;

    public VTNewAccountDialog_ViewBinding(VTNewAccountDialog target, View source) {
        this.target = target;

        View view;
        target.accountName = Utils.findRequiredViewAsType(source, R.id.account_name_edit_text, "field 'accountName'", MyEditText.class);
        target.initialBalanceDecimalPicker = Utils.findRequiredViewAsType(source, R.id.initial_balance_decimal_picker, "field 'initialBalanceDecimalPicker'", DecimalPicker.class);
        target.commissionDecimalPicker = Utils.findRequiredViewAsType(source, R.id.commission_decimal_picker, "field 'commissionDecimalPicker'", DecimalPicker.class);
        // market_cb is both a field and a click target, so it is found as a plain View, then cast,
        // and its listener calls onMarketCbClicked.
        view = Utils.findRequiredView(source, R.id.market_cb, "field 'marketsCb' and method 'onMarketCbClicked'");
        target.marketsCb = Utils.castView(view, R.id.market_cb, "field 'marketsCb'", ExtendedComboBox.class);
        view7f0a0444 = view;
        // ButterKnife's debouncing listener ignores a tap that arrives before the previous click
        // has been handled, so a double tap does not call the handler twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onMarketCbClicked();
            }
        });
        target.waitingMask = Utils.findRequiredViewAsType(source, R.id.layout_loading_mask, "field 'waitingMask'", RelativeLayout.class);
        target.currencyTextView = Utils.findRequiredViewAsType(source, R.id.currency_textview, "field 'currencyTextView'", MyTextView.class);
        // Both cancel_btn and close_btn go to onCancel, matching the two ids in its @OnClick.
        view = Utils.findRequiredView(source, R.id.cancel_btn, "method 'onCancel'");
        view7f0a00c4 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCancel();
            }
        });
        view = Utils.findRequiredView(source, R.id.close_btn, "method 'onCancel'");
        view7f0a00f1 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCancel();
            }
        });
        view = Utils.findRequiredView(source, R.id.create_btn, "method 'onAccountCreated'");
        view7f0a0177 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAccountCreated();
            }
        });

        Context context = source.getContext();
        // ContextCompat resolves both borders against the source view's context.
        target.errorBackground = ContextCompat.getDrawable(context, R.drawable.alert_textview_shape_error_border);
        target.validBackground = ContextCompat.getDrawable(context, R.drawable.alert_textview_shape_border);
    }

    @Override
    public void unbind() {
        VTNewAccountDialog target = this.target;
        // Guards against a second unbind.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.accountName = null;
        target.initialBalanceDecimalPicker = null;
        target.commissionDecimalPicker = null;
        target.marketsCb = null;
        target.waitingMask = null;
        target.currencyTextView = null;

        // Each listener is removed before its view reference is dropped.
        view7f0a0444.setOnClickListener(null);
        view7f0a0444 = null;
        view7f0a00c4.setOnClickListener(null);
        view7f0a00c4 = null;
        view7f0a00f1.setOnClickListener(null);
        view7f0a00f1 = null;
        view7f0a0177.setOnClickListener(null);
        view7f0a0177 = null;
    }
}
