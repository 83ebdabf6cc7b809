/*
 * Binds a MarketBigTradesRow to its layout. The constructor finds five required views by id and
 * reads green, red and white colors from the source context. unbind nulls the five view fields and
 * the target, and a second call throws.
 */
package com.soltevia.ui.big_trades;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soltevia.R;

public class MarketBigTradesRow_ViewBinding implements Unbinder {
    private MarketBigTradesRow target;

    public MarketBigTradesRow_ViewBinding(MarketBigTradesRow target) {
        // The row is its own source, so lookups search the layout it has inflated into itself.
        this(target, target);
    }

    public MarketBigTradesRow_ViewBinding(MarketBigTradesRow target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view's type does not match, and the
        // quoted field name appears in the message.
        target.lblCompanyName = Utils.findRequiredViewAsType(source, R.id.view_big_trades_row_company_name_label, "field 'lblCompanyName'", TextView.class);
        target.lblTime = Utils.findRequiredViewAsType(source, R.id.view_big_trades_row_time_label, "field 'lblTime'", TextView.class);
        target.lblPrice = Utils.findRequiredViewAsType(source, R.id.view_company_trades_row_price_label, "field 'lblPrice'", TextView.class);
        target.lblValue = Utils.findRequiredViewAsType(source, R.id.view_big_trades_row_amount_label, "field 'lblValue'", TextView.class);
        target.rootView = Utils.findRequiredViewAsType(source, R.id.market_big_trades_root_view, "field 'rootView'", FrameLayout.class);

        Context context = source.getContext();
        target.greenColor = ContextCompat.getColor(context, R.color.green_color);
        target.redColor = ContextCompat.getColor(context, R.color.red_color);
        target.whiteColor = ContextCompat.getColor(context, R.color.white_color);
    }

    @Override
    public void unbind() {
        MarketBigTradesRow target = this.target;
        // Clearing the target first makes a repeated unbind fail fast with IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.lblCompanyName = null;
        target.lblTime = null;
        target.lblPrice = null;
        target.lblValue = null;
        // The color ints are not reset; only the view references are released.
        target.rootView = null;
    }
}
