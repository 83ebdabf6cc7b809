/*
 * Looks up a MarketScopeRowView's four MyTextView labels and its FrameLayout container by id under
 * a source view and assigns them to the view's fields. It also loads the oval drawable through the
 * source's context. unbind nulls the view fields and can run only once per binding.
 */
package com.soltevia.ui.market_scope;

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

public class MarketScopeRowView_ViewBinding implements Unbinder {
  private MarketScopeRowView target;

  @UiThread
  public MarketScopeRowView_ViewBinding(MarketScopeRowView target) {
    // With no separate source, the row view itself is the root searched for the ids.
    this(target, target);
  }

  @UiThread
  public MarketScopeRowView_ViewBinding(MarketScopeRowView target, View source) {
    this.target = target;
    // The quoted text names the field in the exception ButterKnife raises when the id is missing
    // or the view has another type, so a layout mismatch fails during construction.
    target.companyName = Utils.findRequiredViewAsType(source, R.id.market_scope_row_company_name_label, "field 'companyName'", MyTextView.class);
    target.timeTextView = Utils.findRequiredViewAsType(source, R.id.market_scope_row_time_label, "field 'timeTextView'", MyTextView.class);
    target.ovalTextView = Utils.findRequiredViewAsType(source, R.id.market_scope_color_label, "field 'ovalTextView'", MyTextView.class);
    target.detailTextView = Utils.findRequiredViewAsType(source, R.id.market_scope_row_details_label, "field 'detailTextView'", MyTextView.class);
    target.frameLayout = Utils.findRequiredViewAsType(source, R.id.market_scope_row_container, "field 'frameLayout'", FrameLayout.class);
    Context context = source.getContext();
    target.ovalDrawable = ContextCompat.getDrawable(context, R.drawable.market_scope_oval_shape);
  }

  @Override
  @CallSuper
  public void unbind() {
    MarketScopeRowView target = this.target;
    // Clearing target before the fields means a second unbind finds null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.companyName = null;
    target.timeTextView = null;
    target.ovalTextView = null;
    target.detailTextView = null;
    target.frameLayout = null;
  }
}
