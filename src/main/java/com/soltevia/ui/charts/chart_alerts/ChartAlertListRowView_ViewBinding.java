/*
 * Binds and releases the seven views of a ChartAlertListRowView by resource id. Each binding is
 * used once: construct it, then call unbind a single time.
 */
package com.soltevia.ui.charts.chart_alerts;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soltevia.R;

public class ChartAlertListRowView_ViewBinding implements Unbinder {
  private ChartAlertListRowView target;

  /**
   * Uses the row itself as the root to search, for rows whose layout is already inflated into
   * them.
   */
  public ChartAlertListRowView_ViewBinding(ChartAlertListRowView target) {
    this(target, target);
  }

  public ChartAlertListRowView_ViewBinding(ChartAlertListRowView target, View source) {
    this.target = target;

    // Each required lookup throws when the id is missing or the view has another type, so no field
    // is left unbound.
    target.alertTypeTextView = Utils.findRequiredViewAsType(source, R.id.alert_type_text_view, "field 'alertTypeTextView'", TextView.class);
    target.expireDateTextView = Utils.findRequiredViewAsType(source, R.id.alert_expire_date, "field 'expireDateTextView'", TextView.class);
    target.editImageView = Utils.findRequiredViewAsType(source, R.id.dialog_edit_alerts_button, "field 'editImageView'", ImageView.class);
    target.deleteImageView = Utils.findRequiredViewAsType(source, R.id.dialog_delete_alerts_button, "field 'deleteImageView'", ImageView.class);
    target.chartAlertRowLayout = Utils.findRequiredViewAsType(source, R.id.edit_chart_alerts, "field 'chartAlertRowLayout'", RelativeLayout.class);
    target.notifiedTextView = Utils.findRequiredViewAsType(source, R.id.alert_notified, "field 'notifiedTextView'", TextView.class);
    target.alertApplied = Utils.findRequiredViewAsType(source, R.id.alert_applied, "field 'alertApplied'", TextView.class);
  }

  @Override
  public void unbind() {
    ChartAlertListRowView target = this.target;
    // A repeated unbind throws here instead of running a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.alertTypeTextView = null;
    target.expireDateTextView = null;
    target.editImageView = null;
    target.deleteImageView = null;
    target.chartAlertRowLayout = null;
    target.notifiedTextView = null;
    target.alertApplied = null;
  }
}
