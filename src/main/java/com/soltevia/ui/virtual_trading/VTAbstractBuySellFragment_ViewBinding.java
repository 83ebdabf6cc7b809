/*
 * Connects a VTAbstractBuySellFragment to the views of its layout. The constructor looks up each
 * view by resource id and stores it in the fragment's fields, then attaches click listeners that
 * forward to the fragment's handler methods. It also fills two view lists and resolves two colors.
 * The four view fields keep the clicked views so that unbind can later detach their listeners.
 * unbind clears everything the constructor set on the fragment except the two colors, and a second
 * call throws IllegalStateException.
 */
package com.soltevia.ui.virtual_trading;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soltevia.R;
import com.soltevia.ui.components.ButtonWithCustomFont;
import com.soltevia.ui.components.DecimalPicker;
import com.soltevia.ui.components.HorizontalSliderView;
import com.soltevia.ui.components.MyTextView;

import org.florescu.android.rangeseekbar.RangeSeekBar;

public class VTAbstractBuySellFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment only from construction until unbind; a null value marks the binding as
   * already cleared.
   */
  private VTAbstractBuySellFragment target;

  /**
   * Views that received click listeners, each set once in the constructor and kept only so unbind
   * can remove the listener again.
   */
  private View view7f0a07b1;

  private View view7f0a07ba;

  private View view7f0a02ad;

  private View view7f0a07a0;

  public VTAbstractBuySellFragment_ViewBinding(final VTAbstractBuySellFragment target,
      View source) {
    this.target = target;

    View view;
    // A required lookup throws if source has no view with the id or the view is not of the given
    // class. The quoted text only names the field or method in that error message.
    target.executionTypeSliderView = Utils.findRequiredViewAsType(source, R.id.vt_buy_sell_execution_type_combo_box, "field 'executionTypeSliderView'", HorizontalSliderView.class);
    target.quantityDecimalPicker = Utils.findRequiredViewAsType(source, R.id.vt_buy_sell_quantity_editText, "field 'quantityDecimalPicker'", DecimalPicker.class);
    target.priceDecimalPicker = Utils.findRequiredViewAsType(source, R.id.vt_buy_sell_price_numberPicker, "field 'priceDecimalPicker'", DecimalPicker.class);
    target.priceSeekBar = Utils.findRequiredViewAsType(source, R.id.price_seek_bar, "field 'priceSeekBar'", RangeSeekBar.class);
    // One lookup serves both the expirationDateTextView field and the click handler, so the same
    // view object is cast for the field and kept in view7f0a07b1 for unbind.
    view = Utils.findRequiredView(source, R.id.vt_buy_sell_expiration_type_textview, "field 'expirationDateTextView' and method 'onExpirationTextViewClicked'");
    target.expirationDateTextView = Utils.castView(view, R.id.vt_buy_sell_expiration_type_textview, "field 'expirationDateTextView'", MyTextView.class);
    view7f0a07b1 = view;
    // A DebouncingOnClickListener ignores clicks that arrive before its re-enable step has run. A
    // quick double tap therefore reaches onExpirationTextViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onExpirationTextViewClicked();
      }
    });
    target.expirationIcon = Utils.findRequiredViewAsType(source, R.id.expiration_icon, "field 'expirationIcon'", ImageView.class);
    target.expirationDateView = Utils.findRequiredViewAsType(source, R.id.vt_buy_sell_valid_layout, "field 'expirationDateView'", ViewGroup.class);
    target.totalTextView = Utils.findRequiredViewAsType(source, R.id.vt_buy_sell_total_text_view, "field 'totalTextView'", MyTextView.class);
    target.valueTextView = Utils.findRequiredViewAsType(source, R.id.vt_buy_sell_order_value_text_view, "field 'valueTextView'", MyTextView.class);
    target.commTextView = Utils.findRequiredViewAsType(source, R.id.vt_buy_sell_comm_text_view, "field 'commTextView'", MyTextView.class);
    view = Utils.findRequiredView(source, R.id.vt_buy_sell_send_button, "field 'sendButton' and method 'onSendClicked'");
    target.sendButton = Utils.castView(view, R.id.vt_buy_sell_send_button, "field 'sendButton'", ButtonWithCustomFont.class);
    view7f0a07ba = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onSendClicked();
      }
    });
    // Looked up without a type, so any View class in the layout satisfies loadingMask.
    target.loadingMask = Utils.findRequiredView(source, R.id.layout_loading_mask, "field 'loadingMask'");
    target.totalLayout = Utils.findRequiredViewAsType(source, R.id.vt_buy_sell_value_layout, "field 'totalLayout'", ViewGroup.class);
    target.quantityLabel = Utils.findRequiredViewAsType(source, R.id.quantity_label, "field 'quantityLabel'", MyTextView.class);
    target.expirationLabel = Utils.findRequiredViewAsType(source, R.id.expiration_label, "field 'expirationLabel'", MyTextView.class);
    target.expirationSep = Utils.findRequiredViewAsType(source, R.id.validity_sep, "field 'expirationSep'", FrameLayout.class);
    // Optional lookups return null instead of throwing when the id is absent. These free-quantity,
    // purchase-power, stop-loss and take-profit fields are therefore null in layouts that lack
    // those views, and the fragment has to check them before use.
    target.freeQuantity = Utils.findOptionalViewAsType(source, R.id.vt_sell_free_quantity, "field 'freeQuantity'", MyTextView.class);
    target.purchasePower = Utils.findOptionalViewAsType(source, R.id.vt_buy_purchase_power, "field 'purchasePower'", MyTextView.class);
    target.currencyTextView = Utils.findOptionalViewAsType(source, R.id.currency_textview, "field 'currencyTextView'", MyTextView.class);
    target.lossCheckBox = Utils.findOptionalViewAsType(source, R.id.stop_loss_checkbox, "field 'lossCheckBox'", CheckBox.class);
    target.profitCheckBox = Utils.findOptionalViewAsType(source, R.id.take_profit_checkbox, "field 'profitCheckBox'", CheckBox.class);
    target.profitLabel = Utils.findOptionalViewAsType(source, R.id.profit_label, "field 'profitLabel'", MyTextView.class);
    target.profitTextView = Utils.findOptionalViewAsType(source, R.id.profit_textview, "field 'profitTextView'", MyTextView.class);
    target.stopLossTextView = Utils.findOptionalViewAsType(source, R.id.stop_loss_textview, "field 'stopLossTextView'", MyTextView.class);
    target.stopLossLabel = Utils.findOptionalViewAsType(source, R.id.stop_loss_label, "field 'stopLossLabel'", MyTextView.class);
    target.takeProfitLayout = Utils.findOptionalViewAsType(source, R.id.take_profit_layout, "field 'takeProfitLayout'", ViewGroup.class);
    target.lossDecimalPicker = Utils.findOptionalViewAsType(source, R.id.stop_loss_decimal_picker, "field 'lossDecimalPicker'", DecimalPicker.class);
    target.profitDecimalPicker = Utils.findOptionalViewAsType(source, R.id.profit_decimal_picker, "field 'profitDecimalPicker'", DecimalPicker.class);
    target.priceWarningIcon = Utils.findRequiredViewAsType(source, R.id.price_warning_icon, "field 'priceWarningIcon'", ImageView.class);
    target.quantityWarningIcon = Utils.findRequiredViewAsType(source, R.id.quantity_warning_icon, "field 'quantityWarningIcon'", ImageView.class);
    // The escape_keyboard view and the cancel button are bound only for their clicks; no fragment
    // field keeps them.
    view = Utils.findRequiredView(source, R.id.escape_keyboard, "method 'onEscapeKeyboard'");
    view7f0a02ad = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onEscapeKeyboard();
      }
    });
    view = Utils.findRequiredView(source, R.id.vt_buy_sell_cancel_button, "method 'onCancel'");
    view7f0a07a0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onCancel();
      }
    });
    // Looks up the same five ids used for the fields above, so the list holds those same view
    // objects. listFilteringNull drops nulls, but a required lookup never yields null, so the list
    // always has all five entries.
    target.views = Utils.listFilteringNull(
        Utils.findRequiredView(source, R.id.vt_buy_sell_execution_type_combo_box, "field 'views'"), 
        Utils.findRequiredView(source, R.id.vt_buy_sell_expiration_type_textview, "field 'views'"), 
        Utils.findRequiredView(source, R.id.vt_buy_sell_quantity_editText, "field 'views'"), 
        Utils.findRequiredView(source, R.id.vt_buy_sell_price_numberPicker, "field 'views'"), 
        Utils.findRequiredView(source, R.id.price_seek_bar, "field 'views'"));
    // Holds only the quantity and price pickers, a subset of views.
    target.editEnabledViews = Utils.listFilteringNull(
        Utils.findRequiredView(source, R.id.vt_buy_sell_quantity_editText, "field 'editEnabledViews'"), 
        Utils.findRequiredView(source, R.id.vt_buy_sell_price_numberPicker, "field 'editEnabledViews'"));
    // Both colors are resolved once, here, as int values from the source view's context.
    Context context = source.getContext();
    target.redColor = ContextCompat.getColor(context, R.color.derayah_sell_background_color);
    target.greenColor = ContextCompat.getColor(context, R.color.derayah_buy_screen_background);
  }

  @Override
  public void unbind() {
    // Copying to a local and then nulling the field makes any later unbind call reach the
    // exception instead of clearing the fields again.
    VTAbstractBuySellFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every view field and both lists are nulled so the fragment holds no views after unbind.
    // redColor and greenColor are plain ints and are left as they are.
    target.executionTypeSliderView = null;
    target.quantityDecimalPicker = null;
    target.priceDecimalPicker = null;
    target.priceSeekBar = null;
    target.expirationDateTextView = null;
    target.expirationIcon = null;
    target.expirationDateView = null;
    target.totalTextView = null;
    target.valueTextView = null;
    target.commTextView = null;
    target.sendButton = null;
    target.loadingMask = null;
    target.totalLayout = null;
    target.quantityLabel = null;
    target.expirationLabel = null;
    target.expirationSep = null;
    target.freeQuantity = null;
    target.purchasePower = null;
    target.currencyTextView = null;
    target.lossCheckBox = null;
    target.profitCheckBox = null;
    target.profitLabel = null;
    target.profitTextView = null;
    target.stopLossTextView = null;
    target.stopLossLabel = null;
    target.takeProfitLayout = null;
    target.lossDecimalPicker = null;
    target.profitDecimalPicker = null;
    target.priceWarningIcon = null;
    target.quantityWarningIcon = null;
    target.views = null;
    target.editEnabledViews = null;

    // Removing the listeners means a click arriving after unbind cannot call into the fragment.
    view7f0a07b1.setOnClickListener(null);
    view7f0a07b1 = null;
    view7f0a07ba.setOnClickListener(null);
    view7f0a07ba = null;
    view7f0a02ad.setOnClickListener(null);
    view7f0a02ad = null;
    view7f0a07a0.setOnClickListener(null);
    view7f0a07a0 = null;
  }
}
