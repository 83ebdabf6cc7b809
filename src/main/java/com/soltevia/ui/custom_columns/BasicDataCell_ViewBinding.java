/*
 * Binds BasicDataCell's overlay view and three colors on top of what BaseCell_ViewBinding binds.
 * super runs first so the base fields are set before these, and the colors are resolved through
 * ContextCompat from the source view's context. unbind nulls the overlay view, then lets the base
 * binding clear the text view. Each level keeps its own target and throws IllegalStateException if
 * already cleared.
 */
package com.soltevia.ui.custom_columns;

import android.content.Context;
import android.view.View;

import androidx.core.content.ContextCompat;

import butterknife.internal.Utils;

import com.soltevia.R;

public class BasicDataCell_ViewBinding extends BaseCell_ViewBinding {
  /**
   * Kept apart from the superclass's private target, so both levels track unbinding separately.
   */
  private BasicDataCell target;

  public BasicDataCell_ViewBinding(BasicDataCell target) {
    this(target, target);
  }

  public BasicDataCell_ViewBinding(BasicDataCell target, View source) {
    super(target, source);

    this.target = target;

    // Looked up as a plain View, so no type is checked.
    target.fadeInOutAnimationView = Utils.findRequiredView(source, R.id.fade_in_out_animation_layout, "field 'fadeInOutAnimationView'");
    Context context = source.getContext();
    target.askCellBackground = ContextCompat.getColor(context, R.color.market_watch_ask_cell);
    target.bidCellBackground = ContextCompat.getColor(context, R.color.market_watch_bid_cell);
    target.mainCellsColor = ContextCompat.getColor(context, R.color.market_watch_price_cell);
  }

  @Override
  public void unbind() {
    BasicDataCell target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fadeInOutAnimationView = null;

    super.unbind();
  }
}
