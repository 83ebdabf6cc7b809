/*
 * Binds the transaction row's id text view and background layout to fields on the row view, and
 * clears them again on unbind.
 */
package com.soltevia.ui.virtual_trading;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soltevia.R;
import com.soltevia.ui.components.MyTextView;

public class VTTransactionItemRowView_ViewBinding implements Unbinder {
  private VTTransactionItemRowView target;

  public VTTransactionItemRowView_ViewBinding(VTTransactionItemRowView target) {
    // The single-argument form looks views up inside the row view itself.
    this(target, target);
  }

  public VTTransactionItemRowView_ViewBinding(VTTransactionItemRowView target, View source) {
    this.target = target;

    target.transactionId = Utils.findRequiredViewAsType(source, R.id.transaction_id, "field 'transactionId'", MyTextView.class);
    target.layout = Utils.findRequiredViewAsType(source, R.id.transaction_fixed_column_layout, "field 'layout'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    VTTransactionItemRowView target = this.target;
    // A second unbind finds the target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.transactionId = null;
    target.layout = null;
  }
}
