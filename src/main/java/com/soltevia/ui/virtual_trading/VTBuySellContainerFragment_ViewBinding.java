/*
 * Binds the container fragment's annotated fields to the views and resources of its inflated
 * layout. The constructor looks up each required view by ID and fails at once if one is missing or
 * has the wrong type. It also wires the chart icon click to onChartIconClicked and resolves the
 * four colors and two drawables from the view's context. unbind clears the view fields and the
 * click listener, and can run only once per binding.
 */
package com.soltevia.ui.virtual_trading;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soltevia.R;
import com.soltevia.ui.components.HorizontalSliderView;
import com.soltevia.ui.components.MyTextView;
import com.soltevia.ui.components.TitleBar;

public class VTBuySellContainerFragment_ViewBinding implements Unbinder {
  private VTBuySellContainerFragment target;

  /**
   * Chart icon view, kept so unbind can remove its click listener.
   */
  private View view7f0a07a1;

  public VTBuySellContainerFragment_ViewBinding(final VTBuySellContainerFragment target,
      View source) {
    this.target = target;

    View view;
    target.companyPriceLabel = Utils.findRequiredViewAsType(source, R.id.vt_buy_sell_company_price, "field 'companyPriceLabel'", MyTextView.class);
    target.companyAsk = Utils.findRequiredViewAsType(source, R.id.vt_buy_sell_company_ask_price, "field 'companyAsk'", MyTextView.class);
    target.companyBid = Utils.findRequiredViewAsType(source, R.id.vt_buy_sell_company_bid_price, "field 'companyBid'", MyTextView.class);
    target.companyAskVolume = Utils.findRequiredViewAsType(source, R.id.vt_buy_sell_company_ask_volume, "field 'companyAskVolume'", MyTextView.class);
    target.companyBidVolume = Utils.findRequiredViewAsType(source, R.id.vt_buy_sell_company_bid_volume, "field 'companyBidVolume'", MyTextView.class);
    target.companyArrow = Utils.findRequiredViewAsType(source, R.id.vt_buy_sell_company_arrow, "field 'companyArrow'", ImageView.class);
    target.companyPChange = Utils.findRequiredViewAsType(source, R.id.vt_buy_sell_company_p_change, "field 'companyPChange'", MyTextView.class);
    target.containerLayout = Utils.findRequiredViewAsType(source, R.id.vt_buy_sell_fragment_container, "field 'containerLayout'", ViewGroup.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.vt_buy_sell_title_bar, "field 'titleBar'", TitleBar.class);
    target.buySellSliderView = Utils.findRequiredViewAsType(source, R.id.vt_buy_sell_combo_box, "field 'buySellSliderView'", HorizontalSliderView.class);
    target.buySellComboBoxContainer = Utils.findRequiredViewAsType(source, R.id.vt_buy_sell_combo_box_layout, "field 'buySellComboBoxContainer'", ViewGroup.class);
    view = Utils.findRequiredView(source, R.id.vt_buy_sell_chart_icon, "method 'onChartIconClicked'");
    view7f0a07a1 = view;
    // The debouncing listener suppresses rapid repeated clicks before forwarding to
    // onChartIconClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onChartIconClicked();
      }
    });
    // Colors and drawables are resolved once here from the source view's context.
    Context context = source.getContext();
    target.redColor = ContextCompat.getColor(context, R.color.red_color);
    target.greenColor = ContextCompat.getColor(context, R.color.green_color);
    target.buyBackgroundColor = ContextCompat.getColor(context, R.color.derayah_buy_screen_background);
    target.sellBackgroundColor = ContextCompat.getColor(context, R.color.derayah_sell_background_color);
    target.sellBackgroundDrawable = ContextCompat.getDrawable(context, R.drawable.zag_sell_background);
    target.buyBackgroundDrawable = ContextCompat.getDrawable(context, R.drawable.zag_buy_background);
  }

  @Override
  public void unbind() {
    VTBuySellContainerFragment target = this.target;
    // A second unbind finds target already null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only view fields are nulled; the color and drawable fields stay set on the fragment.
    target.companyPriceLabel = null;
    target.companyAsk = null;
    target.companyBid = null;
    target.companyAskVolume = null;
    target.companyBidVolume = null;
    target.companyArrow = null;
    target.companyPChange = null;
    target.containerLayout = null;
    target.titleBar = null;
    target.buySellSliderView = null;
    target.buySellComboBoxContainer = null;

    // Removing the listener stops the icon from keeping a reference to the fragment through this
    // binding.
    view7f0a07a1.setOnClickListener(null);
    view7f0a07a1 = null;
  }
}
