/*
 * Binds the row's checkbox field and clears it again; the row view is its own search root, and a
 * second unbind throws IllegalStateException.
 */
package com.soltevia.ui.custom_columns;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soltevia.R;
import com.soltevia.ui.components.CustomCheckBox;

public class CategoryColumnsRowView_ViewBinding implements Unbinder {
  private CategoryColumnsRowView target;

  public CategoryColumnsRowView_ViewBinding(CategoryColumnsRowView target) {
    this(target, target);
  }

  public CategoryColumnsRowView_ViewBinding(CategoryColumnsRowView target, View source) {
    this.target = target;

    // Looked up by id and cast to CustomCheckBox.
    target.selectColumnCheckBox = Utils.findRequiredViewAsType(source, R.id.select_column, "field 'selectColumnCheckBox'", CustomCheckBox.class);
  }

  @Override
  public void unbind() {
    CategoryColumnsRowView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.selectColumnCheckBox = null;
  }
}
