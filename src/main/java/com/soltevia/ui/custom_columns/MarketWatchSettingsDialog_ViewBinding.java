/*
 * Wires MarketWatchSettingsDialog's views: it finds the close button, the settings container and
 * the switch by id, casting each to its field type and failing if one is missing. Clicks on the
 * container go through ButterKnife's debouncing listener to onCustomColumnSettingClicked. Checked
 * changes on the switch go straight to onCustomMarketWatchCheckedChanged. The container and switch
 * views are kept so unbind can detach both listeners after nulling the dialog's fields, and a
 * second unbind throws IllegalStateException.
 */
package com.soltevia.ui.custom_columns;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soltevia.R;

public class MarketWatchSettingsDialog_ViewBinding implements Unbinder {  private MarketWatchSettingsDialog target;

  /**
   * Held so unbind can remove the click listener.
   */
  private View customColumnsSettingsView;

  /**
   * Held so unbind can remove the checked-change listener.
   */
  private View customColumnsSwitchView;

  public MarketWatchSettingsDialog_ViewBinding(MarketWatchSettingsDialog target, View source) {
    this.target = target;

    target.closeButton = Utils.findRequiredViewAsType(source, R.id.close_button, "field 'closeButton'", ImageView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.custom_columns_settings_container, "field 'customColumnsSettings' and method 'onCustomColumnSettingClicked'");
    target.customColumnsSettings = Utils.castView(view, R.id.custom_columns_settings_container, "field 'customColumnsSettings'", ViewGroup.class);
    customColumnsSettingsView = view;
    // Setting this listener makes the container clickable, which onCreateView later overrides from
    // the stored preference.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCustomColumnSettingClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.custom_market_watch_switch, "field 'customColumnsSwitch' and method 'onCustomMarketWatchCheckedChanged'");
    target.customColumnsSwitch = Utils.castView(view, R.id.custom_market_watch_switch, "field 'customColumnsSwitch'", Switch.class);
    customColumnsSwitchView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCustomMarketWatchCheckedChanged(p0, p1);
      }
    });
  }

  @Override
  public void unbind() {
    MarketWatchSettingsDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.closeButton = null;
    target.customColumnsSettings = null;
    target.customColumnsSwitch = null;

    customColumnsSettingsView.setOnClickListener(null);
    customColumnsSettingsView = null;
    ((CompoundButton) customColumnsSwitchView).setOnCheckedChangeListener(null);
    customColumnsSwitchView = null;
  }
}
