/*
 * Binds a FixedColumnRowView by finding the row layout, both labels and the chart image in the
 * source view, wiring the row and chart image to the target's click handlers, and resolving the
 * three background colors. The two clicked views are kept in fields so unbind can detach their
 * listeners. unbind then nulls the target's view fields and the kept references, and a second
 * unbind throws.
 */
package com.soltevia.ui.custom_columns;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soltevia.R;
import com.soltevia.ui.components.MyTextView;

public class FixedColumnRowView_ViewBinding implements Unbinder {
  private FixedColumnRowView target;

  private View viewFixedColumnRowLayout;

  private View viewFixedColumnChartImage;

  public FixedColumnRowView_ViewBinding(FixedColumnRowView target) {
    this(target, target);
  }

  public FixedColumnRowView_ViewBinding(final FixedColumnRowView target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the layout field and the row click handler, and the description names
    // both uses for the error raised when the view is missing.
    view = Utils.findRequiredView(source, R.id.fixed_column_row_layout, "field 'layout' and method 'onRowClicked'");
    target.layout = Utils.castView(view, R.id.fixed_column_row_layout, "field 'layout'", RelativeLayout.class);
    viewFixedColumnRowLayout = view;
    // The debouncing listener drops a click that arrives before the previous one has been handled,
    // so a quick double tap does not toggle the selection twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRowClicked();
      }
    });
    target.symbolLabel = Utils.findRequiredViewAsType(source, R.id.fixed_column_symbol_label, "field 'symbolLabel'", MyTextView.class);
    target.nameLabel = Utils.findRequiredViewAsType(source, R.id.fixed_column_name_label, "field 'nameLabel'", MyTextView.class);
    // The chart image is not stored on the target; only this binding keeps it, so unbind can reach
    // it.
    view = Utils.findRequiredView(source, R.id.fixed_column_chart_image, "method 'onChartClicked'");
    viewFixedColumnChartImage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChartClicked();
      }
    });

    Context context = source.getContext();
    target.companyBackColor = ContextCompat.getColor(context, R.color.market_watch_cell_background_color);
    target.sectorBackColor = ContextCompat.getColor(context, R.color.market_watch_sector_row_background_color);
    target.selectionColor = ContextCompat.getColor(context, R.color.grid_row_selection_color);
  }

  @Override
  public void unbind() {
    FixedColumnRowView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layout = null;
    target.symbolLabel = null;
    target.nameLabel = null;

    // Clearing the listeners drops their references to the target, so the views no longer call
    // into an unbound row.
    viewFixedColumnRowLayout.setOnClickListener(null);
    viewFixedColumnRowLayout = null;
    viewFixedColumnChartImage.setOnClickListener(null);
    viewFixedColumnChartImage = null;
  }
}
