/*
 * Connects a VTAccountSettingDialog to its layout. The constructor fills the dialog's five view
 * fields, routes clicks on four buttons to the dialog's handlers and loads the two border
 * drawables. The four clicked views are kept so unbind can remove their listeners. unbind clears
 * the target and the view fields, and a second call throws IllegalStateException.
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

public class VTAccountSettingDialog_ViewBinding implements Unbinder {
  private VTAccountSettingDialog target;

  private View view7f0a00c4;

  private View view7f0a00f1;

  private View view7f0a06d7;

  private View view7f0a05d0;

  public VTAccountSettingDialog_ViewBinding(final VTAccountSettingDialog target,
      View source) {
    this.target = target;

    View view;
    target.accountName = Utils.findRequiredViewAsType(source, R.id.account_name_edit_text, "field 'accountName'", MyEditText.class);
    target.commissionDecimalPicker = Utils.findRequiredViewAsType(source, R.id.commission_decimal_picker, "field 'commissionDecimalPicker'", DecimalPicker.class);
    target.marketsCb = Utils.findRequiredViewAsType(source, R.id.market_cb, "field 'marketsCb'", ExtendedComboBox.class);
    target.waitingMask = Utils.findRequiredViewAsType(source, R.id.layout_loading_mask, "field 'waitingMask'", RelativeLayout.class);
    target.currencyTextView = Utils.findRequiredViewAsType(source, R.id.currency_textview, "field 'currencyTextView'", MyTextView.class);
    // The cancel and close buttons each get their own listener, and both call onCancel. They need
    // separate fields so each listener can be removed in unbind.
    view = Utils.findRequiredView(source, R.id.cancel_btn, "method 'onCancel'");
    view7f0a00c4 = view;
    // The debouncing listener lets a quick double tap reach the handler only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onCancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.close_btn, "method 'onCancel'");
    view7f0a00f1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onCancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.update_btn, "method 'onAccountCreated'");
    view7f0a06d7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onAccountCreated();
      }
    });
    view = Utils.findRequiredView(source, R.id.restore_btn, "method 'onRestore'");
    view7f0a05d0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onRestore();
      }
    });
    // Drawables come from the source view's context through ContextCompat, which resolves them on
    // any supported API level.
    Context context = source.getContext();
    target.errorBackground = ContextCompat.getDrawable(context, R.drawable.alert_textview_shape_error_border);
    target.validBackground = ContextCompat.getDrawable(context, R.drawable.alert_textview_shape_border);
  }

  @Override
  public void unbind() {
    VTAccountSettingDialog target = this.target;
    // A null target means unbind already ran, so a repeat call fails here instead of clearing
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.accountName = null;
    target.commissionDecimalPicker = null;
    target.marketsCb = null;
    target.waitingMask = null;
    // errorBackground and validBackground are not cleared, so the dialog keeps both drawables
    // after unbind.
    target.currencyTextView = null;

    view7f0a00c4.setOnClickListener(null);
    view7f0a00c4 = null;
    view7f0a00f1.setOnClickListener(null);
    view7f0a00f1 = null;
    view7f0a06d7.setOnClickListener(null);
    view7f0a06d7 = null;
    view7f0a05d0.setOnClickListener(null);
    view7f0a05d0 = null;
  }
}
