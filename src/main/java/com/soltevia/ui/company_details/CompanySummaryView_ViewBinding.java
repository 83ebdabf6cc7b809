/*
 * Looks up CompanySummaryView's labels, images and buttons in a view hierarchy, attaches six click
 * listeners, and undoes both in unbind. The buy button and its container share one handler, as do
 * the sell button and its container, so a tap on either view of a pair does the same thing. The
 * clicked views are also kept in the binding's own fields, so unbind can detach their listeners
 * after it has cleared the target's fields.
 */
package com.soltevia.ui.company_details;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soltevia.R;

/**
 * Binds CompanySummaryView's views and click handlers. Both summary layouts (normal and trading)
 * must hold every id below, including the buy and sell buttons and their containers.
 */
public class CompanySummaryView_ViewBinding implements Unbinder {
  private CompanySummaryView target;

  /**
   * These hold the six clicked views apart from the target's fields; unbind nulls the target
   * fields before it reaches these.
   */
  private View createAlertImageView;
  private View expandImageViewView;
  private View buyButtonView;
  private View buyButtonContainerView;
  private View sellButtonContainerView;
  private View sellButtonView;

  /**
   * Uses the view itself as the search root, so every id below must be found among its own
   * descendants.
   */
  public CompanySummaryView_ViewBinding(CompanySummaryView target) {
    this(target, target);
  }

  public CompanySummaryView_ViewBinding(final CompanySummaryView target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException when the id is absent, naming the field from
    // the description string. A layout that lacks any of these ids therefore fails at bind time
    // rather than later.
    target.selectCompanyMask = Utils.findRequiredView(source, R.id.view_select_company_mask, "field 'selectCompanyMask'");
    target.lblCompanyName = Utils.findRequiredViewAsType(source, R.id.layout_company_summary_title_label, "field 'lblCompanyName'", TextView.class);
    target.lblHighValue = Utils.findRequiredViewAsType(source, R.id.layout_company_summary_high_value_label, "field 'lblHighValue'", TextView.class);
    target.lblLowValue = Utils.findRequiredViewAsType(source, R.id.layout_company_summary_low_value_label, "field 'lblLowValue'", TextView.class);
    target.lblContracts = Utils.findRequiredViewAsType(source, R.id.layout_company_summary_contracts_value, "field 'lblContracts'", TextView.class);
    target.lblVolumeValue = Utils.findRequiredViewAsType(source, R.id.layout_company_summary_volume_value_label, "field 'lblVolumeValue'", TextView.class);
    target.lblPrice = Utils.findRequiredViewAsType(source, R.id.layout_company_summary_price_label, "field 'lblPrice'", TextView.class);
    target.lblChange = Utils.findRequiredViewAsType(source, R.id.layout_company_summary_change_value_label, "field 'lblChange'", TextView.class);
    target.lblPreCLose = Utils.findRequiredViewAsType(source, R.id.layout_company_summary_pre_close_value_label, "field 'lblPreCLose'", TextView.class);
    target.openValue = Utils.findRequiredViewAsType(source, R.id.layout_company_summary_open_value, "field 'openValue'", TextView.class);
    target.openLabel = Utils.findRequiredViewAsType(source, R.id.layout_company_summary_open_label, "field 'openLabel'", TextView.class);
    target.imgChangeIco = Utils.findRequiredViewAsType(source, R.id.layout_company_summary_change_image, "field 'imgChangeIco'", ImageView.class);
    // One lookup serves both the field and the click method; castView then checks the type and
    // throws if the view is not an ImageView.
    view = Utils.findRequiredView(source, R.id.company_summary_create_alert_image, "field 'createNewAlertImage' and method 'onAlertIconClicked'");
    target.createNewAlertImage = Utils.castView(view, R.id.company_summary_create_alert_image, "field 'createNewAlertImage'", ImageView.class);
    createAlertImageView = view;
    // DebouncingOnClickListener ignores taps on any debounced view until the main thread has run
    // its posted re-enable, so a fast double tap calls onAlertIconClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAlertIconClicked();
      }
    });
    target.lblValue = Utils.findRequiredViewAsType(source, R.id.layout_company_summary_amount_value_label, "field 'lblValue'", TextView.class);
    view = Utils.findRequiredView(source, R.id.company_summary_expand_image, "field 'expandImageView' and method 'onExpandClicked'");
    target.expandImageView = Utils.castView(view, R.id.company_summary_expand_image, "field 'expandImageView'", ImageView.class);
    expandImageViewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onExpandClicked();
      }
    });
    target.tradingBidPrice = Utils.findRequiredViewAsType(source, R.id.company_summary_bid_price, "field 'tradingBidPrice'", TextView.class);
    target.tradingAskPrice = Utils.findRequiredViewAsType(source, R.id.company_summary_ask_price, "field 'tradingAskPrice'", TextView.class);
    // This button and the container below both call onBuyButtonClicked, so a tap on either view
    // has the same effect. Each view has its own listener, so unbind must detach both.
    view = Utils.findRequiredView(source, R.id.company_summary_buy_button, "field 'buyButton' and method 'onBuyButtonClicked'");
    target.buyButton = Utils.castView(view, R.id.company_summary_buy_button, "field 'buyButton'", Button.class);
    buyButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBuyButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.buy_button_container, "field 'buyButtonContainer' and method 'onBuyButtonClicked'");
    // Kept as a plain View with no cast, so the container may be any view type.
    target.buyButtonContainer = view;
    buyButtonContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBuyButtonClicked();
      }
    });
    // Sell mirrors buy: the container and the button both lead to expandSellView.
    view = Utils.findRequiredView(source, R.id.sell_button_container, "field 'sellButtonContainer' and method 'expandSellView'");
    target.sellButtonContainer = view;
    sellButtonContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.expandSellView();
      }
    });
    view = Utils.findRequiredView(source, R.id.company_summary_sell_button, "field 'sellButton' and method 'expandSellView'");
    target.sellButton = Utils.castView(view, R.id.company_summary_sell_button, "field 'sellButton'", Button.class);
    sellButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.expandSellView();
      }
    });
  }

  @Override
  public void unbind() {
    // Copying target to a local and nulling the field first makes a second call throw instead of
    // clearing the views twice.
    CompanySummaryView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.selectCompanyMask = null;
    target.lblCompanyName = null;
    target.lblHighValue = null;
    target.lblLowValue = null;
    target.lblContracts = null;
    target.lblVolumeValue = null;
    target.lblPrice = null;
    target.lblChange = null;
    target.lblPreCLose = null;
    target.openValue = null;
    target.openLabel = null;
    target.imgChangeIco = null;
    target.createNewAlertImage = null;
    target.lblValue = null;
    target.expandImageView = null;
    target.tradingBidPrice = null;
    target.tradingAskPrice = null;
    target.buyButton = null;
    target.buyButtonContainer = null;
    target.sellButtonContainer = null;
    target.sellButton = null;

    // Removing each listener drops the anonymous class that captured the target, so these views no
    // longer keep the target reachable.
    createAlertImageView.setOnClickListener(null);
    createAlertImageView = null;
    expandImageViewView.setOnClickListener(null);
    expandImageViewView = null;
    buyButtonView.setOnClickListener(null);
    buyButtonView = null;
    buyButtonContainerView.setOnClickListener(null);
    buyButtonContainerView = null;
    sellButtonContainerView.setOnClickListener(null);
    sellButtonContainerView = null;
    sellButtonView.setOnClickListener(null);
    sellButtonView = null;
  }
}
