/*
 * Wires the fragment to its inflated layout. The constructor finds each view by id in the source
 * view, casts it to the declared class and stores it on the target fragment. It attaches click or
 * checked-change listeners that forward to fragment methods, groups several views into lists and
 * reads colors and pixel sizes from resources. Each view given a listener is also kept in a field
 * here, so unbind can detach it. Construct once per inflated layout and call unbind once when the
 * views go away, because a second unbind throws.
 */
package com.soltevia.ui.derayah;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soltevia.R;
import com.soltevia.ui.components.ButtonWithCustomFont;
import com.soltevia.ui.components.DecimalPicker;
import com.soltevia.ui.components.ExtendedComboBox;
import com.soltevia.ui.components.MyEditText;
import com.soltevia.ui.components.MyTextView;

public class AbstractBuySellFragment_ViewBinding implements Unbinder {
    /**
     * Fragment that receives the bound views. The constructor sets it and unbind nulls it, and
     * null means the bindings were already cleared.
     */
    private AbstractBuySellFragment target;

    /**
     * Each view given a listener is kept in one of these fields, so unbind can remove that
     * listener after the fragment's own fields are cleared.
     */
    private View portfolioComboBoxView;
    private View executionTypeComboBoxView;
    private View expirationComboBoxView;
    private View expireDateButtonView;
    private View cancelButtonView;
    private View continueButtonView;
    private View editButtonView;
    private View sendButtonView;
    private View fastButtonView;
    /**
     * Holds the checkbox, which carries a checked-change listener rather than a click listener, so
     * unbind clears it with the matching setter.
     */
    private View fastCheckBoxView;
    /**
     * Stays null when the layout has no purchase power button, since that view is looked up
     * without the required check.
     */
    private View purchasePowerButtonView;
    /**
     * The close and escape views have no fragment field, so these are the only references to them.
     */
    private View closeButtonView;
    private View escapeKeyboardView;

    /**
     * source must be the inflated root that holds every required id. A required lookup that finds
     * no view, or a view of another class, throws at once, and the quoted description names the
     * field or method in that error.
     */
    public AbstractBuySellFragment_ViewBinding(final AbstractBuySellFragment target, View source) {
        this.target = target;

        target.companyNameAndSymbolLabel = Utils.findRequiredViewAsType(source, R.id.derayah_buy_sell_company_name_and_symbol, "field 'companyNameAndSymbolLabel'", MyTextView.class);
        target.companyPriceLabel = Utils.findRequiredViewAsType(source, R.id.derayah_buy_sell_company_price, "field 'companyPriceLabel'", MyTextView.class);
        target.companyArrow = Utils.findRequiredViewAsType(source, R.id.derayah_buy_sell_company_arrow, "field 'companyArrow'", ImageView.class);
        target.companyPChange = Utils.findRequiredViewAsType(source, R.id.derayah_buy_sell_company_p_change, "field 'companyPChange'", MyTextView.class);
        target.companyBidPrice = Utils.findRequiredViewAsType(source, R.id.derayah_buy_sell_company_bid_price, "field 'companyBidPrice'", MyTextView.class);
        target.companyBidVolume = Utils.findRequiredViewAsType(source, R.id.derayah_buy_sell_company_bid_volume, "field 'companyBidVolume'", MyTextView.class);
        target.companyAskPrice = Utils.findRequiredViewAsType(source, R.id.derayah_buy_sell_company_ask_price, "field 'companyAskPrice'", MyTextView.class);
        target.companyAskVolume = Utils.findRequiredViewAsType(source, R.id.derayah_buy_sell_company_ask_volume, "field 'companyAskVolume'", MyTextView.class);
        target.companyNameRequestBuy = Utils.findRequiredViewAsType(source, R.id.derayah_buy_sell_company_name_request_buy, "field 'companyNameRequestBuy'", MyTextView.class);
        // This lookup is optional, so freeQuantity is null in layouts without this id and fragment
        // code reading it has to allow for null.
        target.freeQuantity = Utils.findOptionalViewAsType(source, R.id.derayah_sell_free_quantity, "field 'freeQuantity'", MyTextView.class);

        // Reused for each view that needs a listener: the view is found untyped, cast into the
        // fragment's field, remembered here for unbind, then given its listener.
        View view;

        view = Utils.findRequiredView(source, R.id.derayah_buy_sell_portfolio_combo_box, "field 'portfolioComboBox' and method 'onComboBoxButtonClicked'");
        target.portfolioComboBox = Utils.castView(view, R.id.derayah_buy_sell_portfolio_combo_box, "field 'portfolioComboBox'", ExtendedComboBox.class);
        portfolioComboBoxView = view;
        // Debouncing ignores further clicks on any debounced view until a posted re-enable runs,
        // so a quick double tap reaches the handler only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // castParam hands the handler the clicked view as an ExtendedComboBox, and it
                // throws, naming the handler, if the view is of another class.
                target.onComboBoxButtonClicked(Utils.<ExtendedComboBox>castParam(v, "doClick", 0, "onComboBoxButtonClicked", 0, ExtendedComboBox.class));
            }
        });

        // All three combo boxes call the same handler and pass themselves, so the handler receives
        // the specific combo box that was tapped.
        view = Utils.findRequiredView(source, R.id.derayah_buy_sell_execution_type_combo_box, "field 'executionTypeComboBox' and method 'onComboBoxButtonClicked'");
        target.executionTypeComboBox = Utils.castView(view, R.id.derayah_buy_sell_execution_type_combo_box, "field 'executionTypeComboBox'", ExtendedComboBox.class);
        executionTypeComboBoxView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onComboBoxButtonClicked(Utils.<ExtendedComboBox>castParam(v, "doClick", 0, "onComboBoxButtonClicked", 0, ExtendedComboBox.class));
            }
        });

        // The quantity and price pickers get no listener here, only their fields and, further
        // down, their places in the view lists.
        target.quantityEditText = Utils.findRequiredViewAsType(source, R.id.derayah_buy_sell_quantity_editText, "field 'quantityEditText'", DecimalPicker.class);

        target.priceEditText = Utils.findRequiredViewAsType(source, R.id.derayah_buy_sell_price_numberPicker, "field 'priceEditText'", DecimalPicker.class);
        view = Utils.findRequiredView(source, R.id.derayah_buy_sell_expiration_type_combo_box, "field 'expirationComboBox' and method 'onComboBoxButtonClicked'");
        target.expirationComboBox = Utils.castView(view, R.id.derayah_buy_sell_expiration_type_combo_box, "field 'expirationComboBox'", ExtendedComboBox.class);
        expirationComboBoxView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onComboBoxButtonClicked(Utils.<ExtendedComboBox>castParam(v, "doClick", 0, "onComboBoxButtonClicked", 0, ExtendedComboBox.class));
            }
        });

        // The date button passes the raw clicked View to onShowDatePicker, with no cast.
        view = Utils.findRequiredView(source, R.id.derayah_buy_sell_expire_date_button, "field 'expireDateButton' and method 'onShowDatePicker'");
        target.expireDateButton = Utils.castView(view, R.id.derayah_buy_sell_expire_date_button, "field 'expireDateButton'", ButtonWithCustomFont.class);
        expireDateButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onShowDatePicker(v);
            }
        });

        target.valueTextView = Utils.findRequiredViewAsType(source, R.id.derayah_buy_sell_value_text_view, "field 'valueTextView'", MyTextView.class);
        target.discloseQuantityEditText = Utils.findRequiredViewAsType(source, R.id.derayah_buy_sell_advertised_quantity_editText, "field 'discloseQuantityEditText'", MyEditText.class);
        // Cancel, and the close button further down, both route to onCloseClicked with the clicked
        // view.
        view = Utils.findRequiredView(source, R.id.derayah_buy_sell_cancel_button, "field 'cancelButton' and method 'onCloseClicked'");
        target.cancelButton = Utils.castView(view, R.id.derayah_buy_sell_cancel_button, "field 'cancelButton'", ButtonWithCustomFont.class);
        cancelButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCloseClicked(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.derayah_buy_sell_continue_button, "field 'continueButton' and method 'onContinueButtonClicked'");
        target.continueButton = Utils.castView(view, R.id.derayah_buy_sell_continue_button, "field 'continueButton'", ButtonWithCustomFont.class);
        continueButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onContinueButtonClicked(v);
            }
        });

        // onEditButtonClicked takes no argument, so the clicked view is not passed on.
        view = Utils.findRequiredView(source, R.id.derayah_buy_sell_edit_button, "field 'editButton' and method 'onEditButtonClicked'");
        target.editButton = Utils.castView(view, R.id.derayah_buy_sell_edit_button, "field 'editButton'", ButtonWithCustomFont.class);
        editButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onEditButtonClicked();
            }
        });

        // The send and fast buttons hand their handlers the clicked view cast to Button, and the
        // click throws if that cast fails.
        view = Utils.findRequiredView(source, R.id.derayah_buy_sell_send_button, "field 'sendButton' and method 'onSendClicked'");
        target.sendButton = Utils.castView(view, R.id.derayah_buy_sell_send_button, "field 'sendButton'", ButtonWithCustomFont.class);
        sendButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSendClicked(Utils.<Button>castParam(v, "doClick", 0, "onSendClicked", 0, Button.class));
            }
        });

        view = Utils.findRequiredView(source, R.id.derayah_buy_sell_fast_button, "field 'fastButton' and method 'fastOrderButtonClicked'");
        target.fastButton = Utils.castView(view, R.id.derayah_buy_sell_fast_button, "field 'fastButton'", ButtonWithCustomFont.class);
        fastButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.fastOrderButtonClicked(Utils.<Button>castParam(v, "doClick", 0, "fastOrderButtonClicked", 0, Button.class));
            }
        });

        // Kept as a plain View, with no class check beyond the view existing.
        target.loadingMask = Utils.findRequiredView(source, R.id.layout_loading_mask, "field 'loadingMask'");
        target.withoutFeesLabel = Utils.findRequiredViewAsType(source, R.id.derayah_buy_sell_without_fees_label, "field 'withoutFeesLabel'", TextView.class);
        // The fast-order checkbox uses a checked-change listener. That listener is not debounced,
        // and it also fires when code calls setChecked with a new state, passing the new value as
        // isChecked.
        view = Utils.findRequiredView(source, R.id.derayah_buy_sell_fast_order_check, "field 'fastCheckBox' and method 'onFastCheckboxChanged'");
        target.fastCheckBox = Utils.castView(view, R.id.derayah_buy_sell_fast_order_check, "field 'fastCheckBox'", CheckBox.class);
        fastCheckBoxView = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                target.onFastCheckboxChanged(Utils.<CheckBox>castParam(buttonView, "onCheckedChanged", 0, "onFastCheckboxChanged", 0, CheckBox.class), isChecked);
            }
        });

        // Optional like freeQuantity, so this is null when the layout has no
        // calculate_the_quantity view.
        target.calculatorLinearLayout = Utils.findOptionalViewAsType(source, R.id.calculate_the_quantity, "field 'calculatorLinearLayout'", LinearLayout.class);
        target.portfolioLayout = Utils.findRequiredViewAsType(source, R.id.derayah_buy_sell_portfolio_layout, "field 'portfolioLayout'", LinearLayout.class);
        target.discloseQuantityLayout = Utils.findRequiredViewAsType(source, R.id.derayah_buy_sell_advertised_quantity_layout, "field 'discloseQuantityLayout'", LinearLayout.class);
        target.priceLayout = Utils.findRequiredViewAsType(source, R.id.derayah_buy_sell_price_layout, "field 'priceLayout'", LinearLayout.class);
        target.quantityLayout = Utils.findRequiredViewAsType(source, R.id.derayah_buy_sell_quantity_layout, "field 'quantityLayout'", LinearLayout.class);
        target.valueLayout = Utils.findRequiredViewAsType(source, R.id.derayah_buy_sell_value_layout, "field 'valueLayout'", LinearLayout.class);
        target.validLayout = Utils.findRequiredViewAsType(source, R.id.derayah_buy_sell_valid_layout, "field 'validLayout'", LinearLayout.class);
        target.typeLayout = Utils.findRequiredViewAsType(source, R.id.derayah_buy_sell_type_layout, "field 'typeLayout'", LinearLayout.class);

        // This uses plain findViewById rather than a required lookup. If the button is missing, no
        // listener is set and purchasePowerButtonView stays null, which unbind checks.
        view = source.findViewById(R.id.purchase_power_button);
        if (view != null) {
            purchasePowerButtonView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onClickPurchasePower();
                }
            });
        }
        // This view is bound only for its click, and the fragment keeps no field for it.
        view = Utils.findRequiredView(source, R.id.derayah_buy_sell_close_button, "method 'onCloseClicked'");
        closeButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCloseClicked(v);
            }
        });

        // escape_keyboard follows the same pattern, and the clicked view goes to onEscapeKeyboard.
        view = Utils.findRequiredView(source, R.id.escape_keyboard, "method 'onEscapeKeyboard'");
        escapeKeyboardView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onEscapeKeyboard(v);
            }
        });

        // listFilteringNull drops null entries, but every lookup here is required and throws
        // rather than return null. So the list always holds these seven layouts in this order, and
        // they are the same objects as the single layout fields above.
        target.layouts = Utils.listFilteringNull(
                Utils.findRequiredViewAsType(source, R.id.derayah_buy_sell_advertised_quantity_layout, "field 'layouts'", LinearLayout.class),
                Utils.findRequiredViewAsType(source, R.id.derayah_buy_sell_portfolio_layout, "field 'layouts'", LinearLayout.class),
                Utils.findRequiredViewAsType(source, R.id.derayah_buy_sell_price_layout, "field 'layouts'", LinearLayout.class),
                Utils.findRequiredViewAsType(source, R.id.derayah_buy_sell_quantity_layout, "field 'layouts'", LinearLayout.class),
                Utils.findRequiredViewAsType(source, R.id.derayah_buy_sell_value_layout, "field 'layouts'", LinearLayout.class),
                Utils.findRequiredViewAsType(source, R.id.derayah_buy_sell_valid_layout, "field 'layouts'", LinearLayout.class),
                Utils.findRequiredViewAsType(source, R.id.derayah_buy_sell_type_layout, "field 'layouts'", LinearLayout.class)
        );

        // The seven input views are collected again as one list. They are the same objects as the
        // individual fields, so changes made through the list show on those fields.
        target.inputFields = Utils.listFilteringNull(
                Utils.findRequiredView(source, R.id.derayah_buy_sell_advertised_quantity_editText, "field 'inputFields'"),
                Utils.findRequiredView(source, R.id.derayah_buy_sell_portfolio_combo_box, "field 'inputFields'"),
                Utils.findRequiredView(source, R.id.derayah_buy_sell_execution_type_combo_box, "field 'inputFields'"),
                Utils.findRequiredView(source, R.id.derayah_buy_sell_expiration_type_combo_box, "field 'inputFields'"),
                Utils.findRequiredView(source, R.id.derayah_buy_sell_quantity_editText, "field 'inputFields'"),
                Utils.findRequiredView(source, R.id.derayah_buy_sell_price_numberPicker, "field 'inputFields'"),
                Utils.findRequiredView(source, R.id.derayah_buy_sell_expire_date_button, "field 'inputFields'")
        );

        // editEnabledViews and editDisabledViews split inputFields with no overlap. These four are
        // the disclose, quantity and price inputs plus the date button, and the other three are
        // the combo boxes.
        target.editEnabledViews = Utils.listFilteringNull(
                Utils.findRequiredView(source, R.id.derayah_buy_sell_advertised_quantity_editText, "field 'editEnabledViews'"),
                Utils.findRequiredView(source, R.id.derayah_buy_sell_quantity_editText, "field 'editEnabledViews'"),
                Utils.findRequiredView(source, R.id.derayah_buy_sell_expire_date_button, "field 'editEnabledViews'"),
                Utils.findRequiredView(source, R.id.derayah_buy_sell_price_numberPicker, "field 'editEnabledViews'")
        );

        // The three combo boxes, which are the rest of inputFields after editEnabledViews.
        target.editDisabledViews = Utils.listFilteringNull(
                Utils.findRequiredView(source, R.id.derayah_buy_sell_portfolio_combo_box, "field 'editDisabledViews'"),
                Utils.findRequiredView(source, R.id.derayah_buy_sell_execution_type_combo_box, "field 'editDisabledViews'"),
                Utils.findRequiredView(source, R.id.derayah_buy_sell_expiration_type_combo_box, "field 'editDisabledViews'")
        );

        // Resources come from the source view's context, so colors and sizes match that view's
        // configuration and theme.
        Context context = source.getContext();
        Resources res = context.getResources();

        // ContextCompat.getColor resolves the color resource to an int across API levels.
        target.redColor = ContextCompat.getColor(context, R.color.red_color);
        target.greenColor = ContextCompat.getColor(context, R.color.green_color);
        // Dimensions are read as pixel sizes, rounded to whole pixels for the screen density. They
        // come in pairs: two top margins, two component heights and two input widths, one of which
        // is for edit mode.
        target.marginTopHiddenAdvertisedQuantity = res.getDimensionPixelSize(R.dimen.derayah_sell_fragment_detail_component_layout_top_margin);
        target.marginTopAdvertisedQuantity = res.getDimensionPixelSize(R.dimen.derayah_sell_fragment_detail_component_layout_top_margin_2);
        target.originComponentHeight = res.getDimensionPixelSize(R.dimen.derayah_sell_fragment_detail_component_layout_height);
        target.discloseComponentHeight = res.getDimensionPixelSize(R.dimen.derayah_sell_fragment_detail_component_layout_height_2);
        target.inputFieldDimension = res.getDimensionPixelSize(R.dimen.derayah_buy_input_field_width);
        target.inputFieldDimensionEditMode = res.getDimensionPixelSize(R.dimen.derayah_buy_input_field_width_edit_mode);
    }

    @Override
    public void unbind() {
        AbstractBuySellFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing every view field leaves the unbound fragment holding no views, and fragment
        // code that runs later sees null in these fields.
        target.companyNameAndSymbolLabel = null;
        target.companyPriceLabel = null;
        target.companyArrow = null;
        target.companyPChange = null;
        target.companyBidPrice = null;
        target.companyBidVolume = null;
        target.companyAskPrice = null;
        target.companyAskVolume = null;
        target.companyNameRequestBuy = null;
        target.freeQuantity = null;
        target.portfolioComboBox = null;
        target.executionTypeComboBox = null;
        target.quantityEditText = null;
        target.priceEditText = null;
        target.expirationComboBox = null;
        target.expireDateButton = null;
        target.valueTextView = null;
        target.discloseQuantityEditText = null;
        target.cancelButton = null;
        target.continueButton = null;
        target.editButton = null;
        target.sendButton = null;
        target.fastButton = null;
        target.loadingMask = null;
        target.withoutFeesLabel = null;
        target.fastCheckBox = null;
        target.calculatorLinearLayout = null;
        target.portfolioLayout = null;
        target.discloseQuantityLayout = null;
        target.priceLayout = null;
        target.quantityLayout = null;
        target.valueLayout = null;
        target.validLayout = null;
        target.typeLayout = null;
        // Only the fragment's references to the lists are cleared, and the views inside them are
        // not changed.
        target.layouts = null;
        target.inputFields = null;
        target.editEnabledViews = null;
        target.editDisabledViews = null;

        // Each listener is detached from its view, not just dropped from this object, so a view
        // that stays alive cannot call into the fragment after unbind. These fields are non-null
        // here because the constructor set them with required lookups.
        portfolioComboBoxView.setOnClickListener(null);
        portfolioComboBoxView = null;
        executionTypeComboBoxView.setOnClickListener(null);
        executionTypeComboBoxView = null;
        expirationComboBoxView.setOnClickListener(null);
        expirationComboBoxView = null;
        expireDateButtonView.setOnClickListener(null);
        expireDateButtonView = null;
        cancelButtonView.setOnClickListener(null);
        cancelButtonView = null;
        continueButtonView.setOnClickListener(null);
        continueButtonView = null;
        editButtonView.setOnClickListener(null);
        editButtonView = null;
        sendButtonView.setOnClickListener(null);
        sendButtonView = null;
        fastButtonView.setOnClickListener(null);
        fastButtonView = null;
        ((CompoundButton) fastCheckBoxView).setOnCheckedChangeListener(null);
        fastCheckBoxView = null;
        // This field is set only when the constructor found the purchase power button, which is
        // why it needs a null check.
        if (purchasePowerButtonView != null) {
            purchasePowerButtonView.setOnClickListener(null);
            purchasePowerButtonView = null;
        }
        // The close and escape views are cleared last, and no fragment field referred to them.
        closeButtonView.setOnClickListener(null);
        closeButtonView = null;
        escapeKeyboardView.setOnClickListener(null);
        escapeKeyboardView = null;
    }
}
