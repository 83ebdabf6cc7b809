/*
 * Connects a CustomColumnsSettingComponent to its layout. The constructor finds the combo box, the
 * selected-columns RecyclerView and the available-columns ListView under the source view and
 * stores them in the target's fields. It also sends clicks on the combo box to
 * changeColumnsCategory through ButterKnife's debouncing listener, which drops rapid repeat
 * clicks. unbind undoes each assignment and may run only once.
 */
package com.soltevia.ui.components;

import android.view.View;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soltevia.R;

public class CustomColumnsSettingComponent_ViewBinding implements Unbinder {
  private CustomColumnsSettingComponent target;

  /**
   * Kept so unbind can detach the click listener from the same view that received it.
   */
  private View columnsCategoryView;

  public CustomColumnsSettingComponent_ViewBinding(CustomColumnsSettingComponent target) {
    // Uses the target itself as the root to search, so the target's own hierarchy must already
    // hold these ids.
    this(target, target);
  }

  public CustomColumnsSettingComponent_ViewBinding(final CustomColumnsSettingComponent target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView fails with an error naming this description when the id is absent, so
    // construction stops instead of leaving a null field.
    view = Utils.findRequiredView(source, R.id.column_categories_cb, "field 'columnsCategoryCB' and method 'changeColumnsCategory'");
    target.columnsCategoryCB = Utils.castView(view, R.id.column_categories_cb, "field 'columnsCategoryCB'", ExtendedComboBox.class);
    columnsCategoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeColumnsCategory();
      }
    });
    target.selectedColumnsRecView = Utils.findRequiredViewAsType(source, R.id.selected_columns_rec, "field 'selectedColumnsRecView'", RecyclerView.class);
    target.availableColumnsListView = Utils.findRequiredViewAsType(source, R.id.available_columns_list, "field 'availableColumnsListView'", ListView.class);
  }

  @Override
  public void unbind() {
    CustomColumnsSettingComponent target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.columnsCategoryCB = null;
    target.selectedColumnsRecView = null;
    target.availableColumnsListView = null;

    columnsCategoryView.setOnClickListener(null);
    columnsCategoryView = null;
  }
}
