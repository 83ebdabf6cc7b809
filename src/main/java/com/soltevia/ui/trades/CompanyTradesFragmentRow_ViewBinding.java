/*
 * Binds a trade row's child views and colours to its fields. The constructor finds nine child
 * views by resource id, checks their types and stores them on the target row. It then reads three
 * colours from the source view's context and stores them on the row. unbind() clears the stored
 * target and the nine view fields but not the colours, so calling it a second time throws.
 */
package com.soltevia.ui.trades;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soltevia.R;

public class CompanyTradesFragmentRow_ViewBinding implements Unbinder {
  private CompanyTradesFragmentRow target;

  public CompanyTradesFragmentRow_ViewBinding(CompanyTradesFragmentRow target) {
    // The row is its own view root, so its child views are found inside the row itself.
    this(target, target);
  }

  public CompanyTradesFragmentRow_ViewBinding(CompanyTradesFragmentRow target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type; the quoted
    // text names the field in that error message.
    target.lblVolume = Utils.findRequiredViewAsType(source, R.id.view_company_trades_fragment_row_volume_label, "field 'lblVolume'", TextView.class);
    target.lblTime = Utils.findRequiredViewAsType(source, R.id.view_company_trades_fragment_row_time_label, "field 'lblTime'", TextView.class);
    target.lblPrice = Utils.findRequiredViewAsType(source, R.id.view_company_trades_fragment_row_price_label, "field 'lblPrice'", TextView.class);
    target.lblValue = Utils.findRequiredViewAsType(source, R.id.view_company_trades_fragment_row_value_label, "field 'lblValue'", TextView.class);
    target.lblType = Utils.findRequiredViewAsType(source, R.id.view_company_trades_fragment_row_type_label, "field 'lblType'", TextView.class);
    target.lblCount = Utils.findRequiredViewAsType(source, R.id.view_company_trades_fragment_row_count_label, "field 'lblCount'", TextView.class);
    target.imgIcon = Utils.findRequiredViewAsType(source, R.id.view_company_trades_fragment_direction_row_image, "field 'imgIcon'", ImageView.class);
    target.lytSelection = Utils.findRequiredViewAsType(source, R.id.view_company_trades_fragment_row_mask, "field 'lytSelection'", LinearLayout.class);
    target.frameLayout = Utils.findRequiredViewAsType(source, R.id.filter_row_layout, "field 'frameLayout'", FrameLayout.class);

    // The colours are read once, when binding, from the row's own context, so they follow that
    // context's resources and theme.
    Context context = source.getContext();
    target.greenColor = ContextCompat.getColor(context, R.color.green_color);
    target.redColor = ContextCompat.getColor(context, R.color.red_color);
    target.whiteColor = ContextCompat.getColor(context, R.color.white_color);
  }

  @Override
  public void unbind() {
    CompanyTradesFragmentRow target = this.target;
    // The target is cleared before the fields, so any later call fails here instead of writing
    // nulls into a row that is already unbound.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lblVolume = null;
    target.lblTime = null;
    target.lblPrice = null;
    target.lblValue = null;
    target.lblType = null;
    target.lblCount = null;
    target.imgIcon = null;
    target.lytSelection = null;
    target.frameLayout = null;
  }
}
