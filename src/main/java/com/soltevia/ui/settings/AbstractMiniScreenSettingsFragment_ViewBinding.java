/*
 * Connects AbstractMiniScreenSettingsFragment to its inflated view tree. It looks up the required
 * views, assigns addBtn and viewsSettingsList, and routes clicks on add, close and save to onAdd,
 * onClose and onSave. The clicked views are kept so that unbind can detach their listeners and
 * null the fields, and unbind works only once.
 */
package com.soltevia.ui.settings;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soltevia.R;
import com.soltevia.ui.components.ExtendedComboBox;

public class AbstractMiniScreenSettingsFragment_ViewBinding implements Unbinder {
  private AbstractMiniScreenSettingsFragment target;

  private View addBtnView;
  private View closeView;
  private View saveView;

  public AbstractMiniScreenSettingsFragment_ViewBinding(final AbstractMiniScreenSettingsFragment target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from source; the description string names the
    // field and method in that error.
    view = Utils.findRequiredView(source, R.id.add_view_btn, "field 'addBtn' and method 'onAdd'");
    target.addBtn = Utils.castView(view, R.id.add_view_btn, "field 'addBtn'", ExtendedComboBox.class);
    addBtnView = view;
    // Debouncing listeners ignore rapid repeat clicks, so a double tap does not run onAdd twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAdd();
      }
    });
    target.viewsSettingsList = Utils.findRequiredViewAsType(source, R.id.lv_views_settings, "field 'viewsSettingsList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.close_general_settings, "method 'onClose'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClose();
      }
    });
    view = Utils.findRequiredView(source, R.id.save_btn, "method 'onSave'");
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSave();
      }
    });
  }

  @Override
  public void unbind() {
    AbstractMiniScreenSettingsFragment target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.addBtn = null;
    target.viewsSettingsList = null;

    // Removing the listeners means the views no longer reference the fragment through these
    // anonymous classes.
    addBtnView.setOnClickListener(null);
    addBtnView = null;
    closeView.setOnClickListener(null);
    closeView = null;
    saveView.setOnClickListener(null);
    saveView = null;
  }
}
