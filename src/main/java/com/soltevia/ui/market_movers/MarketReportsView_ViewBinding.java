/*
 * Fills MarketReportsView's bound fields from a source view and wires two debounced clicks: the
 * combo box to onSelectType and the expand button to onExpandClicked. The combo box is looked up
 * once and serves both as a field and as a click source. unbind runs only once, clearing the
 * target reference, the five fields and both listeners.
 */
package com.soltevia.ui.market_movers;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soltevia.R;
import com.soltevia.ui.components.ExtendedComboBox;
import com.soltevia.ui.components.MyTextView;

public class MarketReportsView_ViewBinding implements Unbinder {
  private MarketReportsView target;

  private View typeComboBoxView;
  private View expandView;

  @UiThread
  public MarketReportsView_ViewBinding(MarketReportsView target) {
    // The view is its own source, since MarketReportsView inflates its layout into itself.
    this(target, target);
  }

  @UiThread
  public MarketReportsView_ViewBinding(final MarketReportsView target, View source) {
    this.target = target;
    View view;
    target.headerTitle = Utils.findRequiredViewAsType(source, R.id.mini_view_header_title, "field 'headerTitle'", MyTextView.class);
    // One lookup serves both the field and the click handler; castView then checks that the view
    // is an ExtendedComboBox.
    view = Utils.findRequiredView(source, R.id.market_reports_type_combobox, "field 'typeComboBox' and method 'onSelectType'");
    target.typeComboBox = Utils.castView(view, R.id.market_reports_type_combobox, "field 'typeComboBox'", ExtendedComboBox.class);
    typeComboBoxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSelectType();
      }
    });
    target.listView = Utils.findRequiredViewAsType(source, R.id.layout_market_reports_rows_layout, "field 'listView'", ListView.class);
    target.column1Header = Utils.findRequiredViewAsType(source, R.id.view_market_reports_header_column1_label, "field 'column1Header'", TextView.class);
    target.column2Header = Utils.findRequiredViewAsType(source, R.id.view_market_reports_header_column2_label, "field 'column2Header'", TextView.class);
    // The expand view is not a field on the target; it is kept here only so unbind can remove its
    // listener.
    view = Utils.findRequiredView(source, R.id.expand_view, "method 'onExpandClicked'");
    expandView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onExpandClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MarketReportsView target = this.target;
    // A second unbind fails here instead of clearing a target that is no longer bound.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headerTitle = null;
    target.typeComboBox = null;
    target.listView = null;
    target.column1Header = null;
    target.column2Header = null;

    // Removing both listeners drops the views' references to listeners that hold the target.
    typeComboBoxView.setOnClickListener(null);
    typeComboBoxView = null;
    expandView.setOnClickListener(null);
    expandView = null;
  }
}
