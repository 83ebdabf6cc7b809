/*
 * Connects VTManualSettingFragment's annotated fields and click handlers to the inflated layout.
 * The object created by the fragment's ButterKnife.bind call looks up each required view by id,
 * casts it to the field's type, and attaches click listeners that forward to onShowDatePicker,
 * onCancel and onCreateClicked. unbind reverses all of this, clearing every bound field and
 * listener so the fragment no longer refers to its views, and it may run only once.
 */
package com.soltevia.ui.virtual_trading;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soltevia.R;
import com.soltevia.ui.components.DecimalPicker;
import com.soltevia.ui.components.HorizontalSliderView;
import com.soltevia.ui.components.MyAutoCompleteTextView;
import com.soltevia.ui.components.MyTextView;

public class VTManualSettingFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private VTManualSettingFragment target;

  /**
   * This field and the three below keep the views that received click listeners, so unbind can
   * remove those listeners later.
   */
  private View view7f0a0194;

  private View view7f0a00c4;

  private View view7f0a00f1;

  private View view7f0a0177;

  public VTManualSettingFragment_ViewBinding(final VTManualSettingFragment target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing from the layout or has the wrong type; the quoted text names the
    // field in that error.
    target.waitingMask = Utils.findRequiredViewAsType(source, R.id.layout_loading_mask, "field 'waitingMask'", RelativeLayout.class);
    target.transactionActionSliderView = Utils.findRequiredViewAsType(source, R.id.transaction_action_cb, "field 'transactionActionSliderView'", HorizontalSliderView.class);
    target.companyAutoCompleteTextView = Utils.findRequiredViewAsType(source, R.id.company_auto_textview, "field 'companyAutoCompleteTextView'", MyAutoCompleteTextView.class);
    target.priceDecimalPicker = Utils.findRequiredViewAsType(source, R.id.price_decimal_picker, "field 'priceDecimalPicker'", DecimalPicker.class);
    target.quantityDecimalPicker = Utils.findRequiredViewAsType(source, R.id.quantity_decimal_picker, "field 'quantityDecimalPicker'", DecimalPicker.class);
    // The date view is both a field and a click target, so it is found once, then cast for the
    // field and kept for its listener.
    view = Utils.findRequiredView(source, R.id.date_textview, "field 'transactionDateTextView' and method 'onShowDatePicker'");
    target.transactionDateTextView = Utils.castView(view, R.id.date_textview, "field 'transactionDateTextView'", MyTextView.class);
    view7f0a0194 = view;
    // The debouncing listener ignores rapid repeat taps, so one quick double tap does not open the
    // date dialog twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShowDatePicker(p0);
      }
    });
    target.valueTextView = Utils.findRequiredViewAsType(source, R.id.value_textview, "field 'valueTextView'", MyTextView.class);
    target.currencyTextView = Utils.findRequiredViewAsType(source, R.id.currency_textview, "field 'currencyTextView'", MyTextView.class);
    target.companyLayout = Utils.findRequiredViewAsType(source, R.id.company_layout, "field 'companyLayout'", RelativeLayout.class);
    target.priceLayout = Utils.findRequiredViewAsType(source, R.id.price_layout, "field 'priceLayout'", RelativeLayout.class);
    target.quantityLabelTextView = Utils.findRequiredViewAsType(source, R.id.quantity_label_textview, "field 'quantityLabelTextView'", MyTextView.class);
    target.companyLayoutSep = Utils.findRequiredViewAsType(source, R.id.company_layout_sep, "field 'companyLayoutSep'", FrameLayout.class);
    target.priceLayoutSep = Utils.findRequiredViewAsType(source, R.id.price_layout_sep, "field 'priceLayoutSep'", FrameLayout.class);
    target.transactionSep = Utils.findRequiredViewAsType(source, R.id.transaction_sep, "field 'transactionSep'", FrameLayout.class);
    target.priceWarningIcon = Utils.findRequiredViewAsType(source, R.id.price_warning_icon, "field 'priceWarningIcon'", ImageView.class);
    target.quantityWarningIcon = Utils.findRequiredViewAsType(source, R.id.quantity_warning_icon, "field 'quantityWarningIcon'", ImageView.class);
    target.companyNameWarningIcon = Utils.findRequiredViewAsType(source, R.id.company_name_warning_icon, "field 'companyNameWarningIcon'", ImageView.class);
    // The cancel and close buttons both route to onCancel.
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
    // Debouncing here also keeps a double tap from sending two create requests.
    view = Utils.findRequiredView(source, R.id.create_btn, "method 'onCreateClicked'");
    view7f0a0177 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCreateClicked();
      }
    });
    // Each findRequiredView throws if its view is absent, so both lists always hold every listed
    // view. price_layout is the same view object in both lists.
    target.views = Utils.listFilteringNull(
        Utils.findRequiredView(source, R.id.company_layout, "field 'views'"), 
        Utils.findRequiredView(source, R.id.company_layout_sep, "field 'views'"), 
        Utils.findRequiredView(source, R.id.price_layout, "field 'views'"), 
        Utils.findRequiredView(source, R.id.price_layout_sep, "field 'views'"));
    target.buySellViews = Utils.listFilteringNull(
        Utils.findRequiredView(source, R.id.quantity_layout, "field 'buySellViews'"), 
        Utils.findRequiredView(source, R.id.transaction_layout, "field 'buySellViews'"), 
        Utils.findRequiredView(source, R.id.price_layout, "field 'buySellViews'"));
  }

  @Override
  public void unbind() {
    VTManualSettingFragment target = this.target;
    // A second unbind fails here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.waitingMask = null;
    target.transactionActionSliderView = null;
    target.companyAutoCompleteTextView = null;
    target.priceDecimalPicker = null;
    target.quantityDecimalPicker = null;
    target.transactionDateTextView = null;
    target.valueTextView = null;
    target.currencyTextView = null;
    target.companyLayout = null;
    target.priceLayout = null;
    target.quantityLabelTextView = null;
    target.companyLayoutSep = null;
    target.priceLayoutSep = null;
    target.transactionSep = null;
    target.priceWarningIcon = null;
    target.quantityWarningIcon = null;
    target.companyNameWarningIcon = null;
    target.views = null;
    target.buySellViews = null;

    // Removing the listeners drops their references to the fragment, so the views no longer keep
    // it reachable.
    view7f0a0194.setOnClickListener(null);
    view7f0a0194 = null;
    view7f0a00c4.setOnClickListener(null);
    view7f0a00c4 = null;
    view7f0a00f1.setOnClickListener(null);
    view7f0a00f1 = null;
    view7f0a0177.setOnClickListener(null);
    view7f0a0177 = null;
  }
}
