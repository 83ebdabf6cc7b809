/*
 * Binds the views of a buy/sell order layout to a ZagAbstractBuySellFragment and routes their
 * clicks to its handler methods. The constructor looks up each view in the source view and assigns
 * it to a fragment field. It keeps its own reference to every view that gets a listener, gathers
 * some of the same views into lists, and reads six pixel dimensions from resources into fragment
 * fields. unbind reverses this: it nulls the fragment fields it set and removes every listener it
 * attached. It may run only once per binding.
 */
package com.soltevia.ui.zag;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soltevia.R;
import com.soltevia.ui.components.ButtonWithCustomFont;
import com.soltevia.ui.components.DecimalPicker;
import com.soltevia.ui.components.ExtendedComboBox;
import com.soltevia.ui.components.MyTextView;

public class ZagAbstractBuySellFragment_ViewBinding implements Unbinder {
  /**
   * Fragment being bound. unbind sets this to null, which is how a second unbind call is detected.
   */
  private ZagAbstractBuySellFragment target;

  /**
   * This field and the view fields below each hold a view that received a listener, so unbind can
   * remove it later. They are kept here because the fragment's fields are cleared before the
   * listeners are removed, and the escape-keyboard view has no fragment field at all.
   */
  private View view7f0a0830;

  private View view7f0a0831;

  private View view7f0a083b;

  private View view7f0a0832;

  private View view7f0a0829;

  private View view7f0a082e;

  private View view7f0a082f;

  private View view7f0a0842;

  private View view7f0a0833;

  private View view7f0a0834;

  private View view7f0a02ad;

  /**
   * The source must be the root of the inflated layout. Each required lookup throws
   * IllegalStateException when the id is missing, and castView throws when the view has another
   * type, so a layout mismatch fails here and not later. Every listener captures target, so the
   * views keep the fragment reachable until unbind removes them.
   */
  public ZagAbstractBuySellFragment_ViewBinding(final ZagAbstractBuySellFragment target,
      View source) {
    this.target = target;

    View view;
    target.companyNameRequestBuy = Utils.findRequiredViewAsType(source, R.id.zag_buy_sell_company_name_request_buy, "field 'companyNameRequestBuy'", MyTextView.class);
    // Unlike required lookups, optional ones return null instead of throwing when the layout lacks
    // the id, so purchasePower and freeQuantity may stay null and code using them has to allow for
    // that.
    target.purchasePower = Utils.findOptionalViewAsType(source, R.id.zag_buy_purchase_power, "field 'purchasePower'", MyTextView.class);
    target.freeQuantity = Utils.findOptionalViewAsType(source, R.id.zag_sell_free_quantity, "field 'freeQuantity'", MyTextView.class);
    // The view is looked up once, stored in the fragment field, kept in view7f0a0830 and given a
    // listener. The message names both the field and the method, so a missing view reports both.
    view = Utils.findRequiredView(source, R.id.zag_buy_sell_execution_type_combo_box, "field 'executionTypeComboBox' and method 'onComboBoxButtonClicked'");
    target.executionTypeComboBox = Utils.castView(view, R.id.zag_buy_sell_execution_type_combo_box, "field 'executionTypeComboBox'", ExtendedComboBox.class);
    view7f0a0830 = view;
    // DebouncingOnClickListener ignores clicks that arrive in quick succession after one it has
    // handled, so one burst of taps runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // castParam checks that the clicked view is an ExtendedComboBox before the call. Both type
        // combo boxes share onComboBoxButtonClicked, so the handler can only tell them apart by
        // the view it receives.
        target.onComboBoxButtonClicked(Utils.castParam(p0, "doClick", 0, "onComboBoxButtonClicked", 0, ExtendedComboBox.class));
      }
    });
    target.quantityEditText = Utils.findRequiredViewAsType(source, R.id.zag_buy_sell_quantity_editText, "field 'quantityEditText'", DecimalPicker.class);
    target.priceEditText = Utils.findRequiredViewAsType(source, R.id.zag_buy_sell_price_numberPicker, "field 'priceEditText'", DecimalPicker.class);
    view = Utils.findRequiredView(source, R.id.zag_buy_sell_expiration_type_combo_box, "field 'expirationComboBox' and method 'onComboBoxButtonClicked'");
    target.expirationComboBox = Utils.castView(view, R.id.zag_buy_sell_expiration_type_combo_box, "field 'expirationComboBox'", ExtendedComboBox.class);
    view7f0a0831 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onComboBoxButtonClicked(Utils.castParam(p0, "doClick", 0, "onComboBoxButtonClicked", 0, ExtendedComboBox.class));
      }
    });
    // The portfolio box gets its own handler, showPortfolioPopup, and not the shared combo box
    // handler.
    view = Utils.findRequiredView(source, R.id.zag_buy_sell_portfolio_combo_box, "field 'zagPortfolioComboBox' and method 'showPortfolioPopup'");
    target.zagPortfolioComboBox = Utils.castView(view, R.id.zag_buy_sell_portfolio_combo_box, "field 'zagPortfolioComboBox'", ExtendedComboBox.class);
    view7f0a083b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showPortfolioPopup(Utils.castParam(p0, "doClick", 0, "showPortfolioPopup", 0, ExtendedComboBox.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.zag_buy_sell_expire_date_button, "field 'expireDateButton' and method 'onShowDatePicker'");
    // The expiry date control is typed ExtendedComboBox, so the layout must use that class for
    // this id or castView throws.
    target.expireDateButton = Utils.castView(view, R.id.zag_buy_sell_expire_date_button, "field 'expireDateButton'", ExtendedComboBox.class);
    view7f0a0832 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShowDatePicker(Utils.castParam(p0, "doClick", 0, "onShowDatePicker", 0, ExtendedComboBox.class));
      }
    });
    target.valueTextView = Utils.findRequiredViewAsType(source, R.id.zag_buy_sell_value_text_view, "field 'valueTextView'", MyTextView.class);
    view = Utils.findRequiredView(source, R.id.zag_buy_sell_cancel_button, "field 'cancelButton' and method 'onCloseClicked'");
    target.cancelButton = Utils.castView(view, R.id.zag_buy_sell_cancel_button, "field 'cancelButton'", ButtonWithCustomFont.class);
    view7f0a0829 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Cancel and continue hand the raw View to their handlers with no type check, unlike the
        // combo box handlers.
        target.onCloseClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.zag_buy_sell_continue_button, "field 'continueButton' and method 'onContinueButtonClicked'");
    target.continueButton = Utils.castView(view, R.id.zag_buy_sell_continue_button, "field 'continueButton'", ButtonWithCustomFont.class);
    view7f0a082e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onContinueButtonClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.zag_buy_sell_edit_button, "field 'editButton' and method 'onEditButtonClicked'");
    target.editButton = Utils.castView(view, R.id.zag_buy_sell_edit_button, "field 'editButton'", ButtonWithCustomFont.class);
    view7f0a082f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // onEditButtonClicked takes no argument, so the clicked view is dropped.
        target.onEditButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.zag_buy_sell_send_button, "field 'sendButton' and method 'onSendClicked'");
    target.sendButton = Utils.castView(view, R.id.zag_buy_sell_send_button, "field 'sendButton'", ButtonWithCustomFont.class);
    view7f0a0842 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Send and fast pass the view checked as a Button, so ButtonWithCustomFont has to be a
        // Button subtype or the click throws in castParam.
        target.onSendClicked(Utils.castParam(p0, "doClick", 0, "onSendClicked", 0, Button.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.zag_buy_sell_fast_button, "field 'fastButton' and method 'fastOrderButtonClicked'");
    target.fastButton = Utils.castView(view, R.id.zag_buy_sell_fast_button, "field 'fastButton'", ButtonWithCustomFont.class);
    view7f0a0833 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.fastOrderButtonClicked(Utils.castParam(p0, "doClick", 0, "fastOrderButtonClicked", 0, Button.class));
      }
    });
    // The checkbox gets an OnCheckedChangeListener and not a click listener. The handler therefore
    // runs on every change of check state, including changes made from code with setChecked, and
    // receives the new state as p1.
    view = Utils.findRequiredView(source, R.id.zag_buy_sell_fast_order_check, "field 'fastCheckBox' and method 'onFastCheckboxChanged'");
    target.fastCheckBox = Utils.castView(view, R.id.zag_buy_sell_fast_order_check, "field 'fastCheckBox'", CheckBox.class);
    view7f0a0834 = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onFastCheckboxChanged(Utils.castParam(p0, "onCheckedChanged", 0, "onFastCheckboxChanged", 0, CheckBox.class), p1);
      }
    });
    // Optional lookup: the calculator row may be absent from the layout, so calculatorLinearLayout
    // can be null.
    target.calculatorLinearLayout = Utils.findOptionalViewAsType(source, R.id.calculate_the_quantity, "field 'calculatorLinearLayout'", LinearLayout.class);
    // loadingMask is bound as a plain View, so no type cast is made.
    target.loadingMask = Utils.findRequiredView(source, R.id.layout_loading_mask, "field 'loadingMask'");
    // The five row layouts are bound here as single fields and again in the layouts list below,
    // and both refer to the same view objects.
    target.priceLayout = Utils.findRequiredViewAsType(source, R.id.zag_buy_sell_price_layout, "field 'priceLayout'", LinearLayout.class);
    target.quantityLayout = Utils.findRequiredViewAsType(source, R.id.zag_buy_sell_quantity_layout, "field 'quantityLayout'", LinearLayout.class);
    target.valueLayout = Utils.findRequiredViewAsType(source, R.id.zag_buy_sell_value_layout, "field 'valueLayout'", LinearLayout.class);
    target.validLayout = Utils.findRequiredViewAsType(source, R.id.zag_buy_sell_valid_layout, "field 'validLayout'", LinearLayout.class);
    target.typeLayout = Utils.findRequiredViewAsType(source, R.id.zag_buy_sell_type_layout, "field 'typeLayout'", LinearLayout.class);
    // The escape view is bound only for its click. No fragment field receives it, so view7f0a02ad
    // is the only reference kept.
    view = Utils.findRequiredView(source, R.id.escape_keyboard, "method 'onEscapeKeyboard'");
    view7f0a02ad = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEscapeKeyboard(p0);
      }
    });
    // Each list repeats the required lookups, so a missing view throws here just as it does for
    // the single fields. Required lookups never yield null, so listFilteringNull drops nothing and
    // the lists keep 5, 6, 3 and 3 views.
    target.layouts = Utils.listFilteringNull(
        Utils.<LinearLayout>findRequiredViewAsType(source, R.id.zag_buy_sell_price_layout, "field 'layouts'", LinearLayout.class), 
        Utils.<LinearLayout>findRequiredViewAsType(source, R.id.zag_buy_sell_quantity_layout, "field 'layouts'", LinearLayout.class), 
        Utils.<LinearLayout>findRequiredViewAsType(source, R.id.zag_buy_sell_value_layout, "field 'layouts'", LinearLayout.class), 
        Utils.<LinearLayout>findRequiredViewAsType(source, R.id.zag_buy_sell_valid_layout, "field 'layouts'", LinearLayout.class), 
        Utils.<LinearLayout>findRequiredViewAsType(source, R.id.zag_buy_sell_type_layout, "field 'layouts'", LinearLayout.class)
    );
    // inputFields holds all six input controls in this order: execution type, expiration type,
    // quantity, price, expiry date, portfolio.
    target.inputFields = Utils.listFilteringNull(
        Utils.findRequiredView(source, R.id.zag_buy_sell_execution_type_combo_box, "field 'inputFields'"), 
        Utils.findRequiredView(source, R.id.zag_buy_sell_expiration_type_combo_box, "field 'inputFields'"), 
        Utils.findRequiredView(source, R.id.zag_buy_sell_quantity_editText, "field 'inputFields'"), 
        Utils.findRequiredView(source, R.id.zag_buy_sell_price_numberPicker, "field 'inputFields'"), 
        Utils.findRequiredView(source, R.id.zag_buy_sell_expire_date_button, "field 'inputFields'"), 
        Utils.findRequiredView(source, R.id.zag_buy_sell_portfolio_combo_box, "field 'inputFields'")
    );
    // Quantity, expiry date and price form the edit-enabled group.
    target.editEnabledViews = Utils.listFilteringNull(
        Utils.findRequiredView(source, R.id.zag_buy_sell_quantity_editText, "field 'editEnabledViews'"), 
        Utils.findRequiredView(source, R.id.zag_buy_sell_expire_date_button, "field 'editEnabledViews'"), 
        Utils.findRequiredView(source, R.id.zag_buy_sell_price_numberPicker, "field 'editEnabledViews'")
    );
    // The three combo boxes form the other group. Together with editEnabledViews this covers the
    // six views of inputFields, with each view in exactly one group.
    target.editDisabledViews = Utils.listFilteringNull(
        Utils.findRequiredView(source, R.id.zag_buy_sell_execution_type_combo_box, "field 'editDisabledViews'"), 
        Utils.findRequiredView(source, R.id.zag_buy_sell_expiration_type_combo_box, "field 'editDisabledViews'"), 
        Utils.findRequiredView(source, R.id.zag_buy_sell_portfolio_combo_box, "field 'editDisabledViews'")
    );
    // Dimensions are read through the source view's context, so they follow that context's
    // configuration.
    Context context = source.getContext();
    Resources res = context.getResources();
    // getDimensionPixelSize converts each dimension to whole pixels, rounding and keeping a
    // nonzero size at least one pixel. For example, 10dp at density 2.0 yields 20.
    target.marginTopHiddenAdvertisedQuantity = res.getDimensionPixelSize(R.dimen.derayah_sell_fragment_detail_component_layout_top_margin);
    target.marginTopAdvertisedQuantity = res.getDimensionPixelSize(R.dimen.derayah_sell_fragment_detail_component_layout_top_margin_2);
    target.originComponentHeight = res.getDimensionPixelSize(R.dimen.derayah_sell_fragment_detail_component_layout_height);
    target.discloseComponentHeight = res.getDimensionPixelSize(R.dimen.derayah_sell_fragment_detail_component_layout_height_2);
    target.inputFieldDimension = res.getDimensionPixelSize(R.dimen.derayah_buy_input_field_width);
    target.inputFieldDimensionEditMode = res.getDimensionPixelSize(R.dimen.derayah_buy_input_field_width_edit_mode);
  }

  @Override
  public void unbind() {
    ZagAbstractBuySellFragment target = this.target;
    // A second call finds target null and throws, so callers must unbind only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before the other steps means the binding counts as cleared even if a later
    // step throws.
    this.target = null;

    // The fragment drops its references to the old views here, so its code must not touch these
    // fields after unbind until a new binding assigns fresh views.
    target.companyNameRequestBuy = null;
    target.purchasePower = null;
    target.freeQuantity = null;
    target.executionTypeComboBox = null;
    target.quantityEditText = null;
    target.priceEditText = null;
    target.expirationComboBox = null;
    target.zagPortfolioComboBox = null;
    target.expireDateButton = null;
    target.valueTextView = null;
    target.cancelButton = null;
    target.continueButton = null;
    target.editButton = null;
    target.sendButton = null;
    target.fastButton = null;
    target.fastCheckBox = null;
    target.calculatorLinearLayout = null;
    target.loadingMask = null;
    target.priceLayout = null;
    target.quantityLayout = null;
    target.valueLayout = null;
    target.validLayout = null;
    target.typeLayout = null;
    target.layouts = null;
    target.inputFields = null;
    target.editEnabledViews = null;
    target.editDisabledViews = null;

    // Removing each listener breaks the link from the view to the anonymous listener, which holds
    // the fragment as target. Each stored view reference is dropped right after.
    view7f0a0830.setOnClickListener(null);
    view7f0a0830 = null;
    view7f0a0831.setOnClickListener(null);
    view7f0a0831 = null;
    view7f0a083b.setOnClickListener(null);
    view7f0a083b = null;
    view7f0a0832.setOnClickListener(null);
    view7f0a0832 = null;
    view7f0a0829.setOnClickListener(null);
    view7f0a0829 = null;
    view7f0a082e.setOnClickListener(null);
    view7f0a082e = null;
    view7f0a082f.setOnClickListener(null);
    view7f0a082f = null;
    view7f0a0842.setOnClickListener(null);
    view7f0a0842 = null;
    view7f0a0833.setOnClickListener(null);
    view7f0a0833 = null;
    ((CompoundButton) view7f0a0834).setOnCheckedChangeListener(null);
    view7f0a0834 = null;
    // The escape view's listener is removed last. It has no fragment field to clear above.
    view7f0a02ad.setOnClickListener(null);
    view7f0a02ad = null;
  }
}
