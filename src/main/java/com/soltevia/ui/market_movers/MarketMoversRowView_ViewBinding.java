/*
 * Binds MarketMoversRowView's label and frame fields to views in the row layout, and resolves its
 * three color fields through the source view's context. The one-argument constructor uses the row
 * itself as the source, because the row inflates its layout into itself. unbind nulls the view
 * fields, leaves the color ints as they are, and throws if called twice.
 */
package com.soltevia.ui.market_movers;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soltevia.R;
import com.soltevia.ui.components.MyTextView;

public class MarketMoversRowView_ViewBinding implements Unbinder {
  private MarketMoversRowView target;

  @UiThread
  public MarketMoversRowView_ViewBinding(MarketMoversRowView target) {
    this(target, target);
  }

  @UiThread
  public MarketMoversRowView_ViewBinding(MarketMoversRowView target, View source) {
    this.target = target;

    target.lblCompanyName = Utils.findRequiredViewAsType(source, R.id.view_market_movers_row_company_name_label, "field 'lblCompanyName'", MyTextView.class);
    target.lblLast = Utils.findRequiredViewAsType(source, R.id.view_market_movers_row_last_label, "field 'lblLast'", MyTextView.class);
    target.column1 = Utils.findRequiredViewAsType(source, R.id.view_market_movers_row_column1_label, "field 'column1'", MyTextView.class);
    target.column2 = Utils.findRequiredViewAsType(source, R.id.view_market_movers_row_column2_label, "field 'column2'", MyTextView.class);
    target.frameLayout = Utils.findRequiredViewAsType(source, R.id.market_mover_row_fram, "field 'frameLayout'", FrameLayout.class);

    Context context = source.getContext();
    // The colors are read once here, so a row keeps these values for as long as it lives.
    target.greenColor = ContextCompat.getColor(context, R.color.green_color);
    target.redColor = ContextCompat.getColor(context, R.color.red_color);
    target.whiteColor = ContextCompat.getColor(context, R.color.white_color);
  }

  @Override
  @CallSuper
  public void unbind() {
    MarketMoversRowView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lblCompanyName = null;
    target.lblLast = null;
    target.column1 = null;
    target.column2 = null;
    target.frameLayout = null;
  }
}
