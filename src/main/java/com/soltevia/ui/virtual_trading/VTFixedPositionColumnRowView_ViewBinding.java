/*
 * Connects VTFixedPositionColumnRowView's layout, Sell button and text view to views in the
 * inflated layout, wires the button to onSellClicked, and reads the two interlacing colours from
 * the layout's context. unbind clears the view fields and the click listener but leaves the colour
 * ints as they are. Calling unbind a second time throws.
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
import com.soltevia.ui.components.ButtonWithCustomFont;
import com.soltevia.ui.components.MyTextView;

public class VTFixedPositionColumnRowView_ViewBinding implements Unbinder {
  private VTFixedPositionColumnRowView target;

  private View view2131363791;

  public VTFixedPositionColumnRowView_ViewBinding(VTFixedPositionColumnRowView target) {
    this(target, target);
  }

  public VTFixedPositionColumnRowView_ViewBinding(final VTFixedPositionColumnRowView target,
      View source) {
    this.target = target;

    View view;
    // Each lookup fails with its quoted description if the id is missing, so the row layout must
    // hold all three views.
    target.layout = Utils.findRequiredViewAsType(source, R.id.fixed_column_layout, "field 'layout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.vt_sell_button, "field 'sellBtn' and method 'onSellClicked'");
    target.sellBtn = Utils.castView(view, R.id.vt_sell_button, "field 'sellBtn'", ButtonWithCustomFont.class);
    view2131363791 = view;
    // Clicks reach onSellClicked through a debouncing wrapper, so quick repeat taps are filtered.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSellClicked();
      }
    });
    target.symbolCompanyTextView = Utils.findRequiredViewAsType(source, R.id.vt_symbol_company_textview, "field 'symbolCompanyTextView'", MyTextView.class);

    // The colours come from the source view's context, so they follow that context's resources and
    // theme.
    Context context = source.getContext();
    target.interlacingColorDim = ContextCompat.getColor(context, R.color.interlacing_color_dim);
    target.interlacingColorBright = ContextCompat.getColor(context, R.color.interlacing_color_bright);
  }

  @Override
  public void unbind() {
    VTFixedPositionColumnRowView target = this.target;
    // Throws on a second call, since target is nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layout = null;
    target.sellBtn = null;
    target.symbolCompanyTextView = null;

    view2131363791.setOnClickListener(null);
    view2131363791 = null;
  }
}
