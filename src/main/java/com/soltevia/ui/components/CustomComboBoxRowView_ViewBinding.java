/*
 * Assigns CustomComboBoxRowView's icon field from the view tree. It fails with the quoted field
 * name when the icon id is missing or isn't an ImageView. unbind clears the field again and throws
 * if called twice.
 */
package com.soltevia.ui.components;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soltevia.R;

public class CustomComboBoxRowView_ViewBinding implements Unbinder {
  private CustomComboBoxRowView target;

  public CustomComboBoxRowView_ViewBinding(CustomComboBoxRowView target) {
    this(target, target);
  }

  public CustomComboBoxRowView_ViewBinding(CustomComboBoxRowView target, View source) {
    this.target = target;

    target.imageView = Utils.findRequiredViewAsType(source, R.id.icon, "field 'imageView'", ImageView.class);
  }

  @Override
  public void unbind() {
    CustomComboBoxRowView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
  }
}
