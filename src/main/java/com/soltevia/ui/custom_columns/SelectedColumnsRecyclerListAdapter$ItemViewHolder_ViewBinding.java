/*
 * Finds the title text, delete button and drag handle of one selected-column row by id and stores
 * them in the ItemViewHolder fields, failing if any is missing or of another type. unbind nulls
 * all three fields and clears its own target, so calling it twice throws IllegalStateException.
 */
package com.soltevia.ui.custom_columns;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soltevia.R;

public class SelectedColumnsRecyclerListAdapter$ItemViewHolder_ViewBinding implements Unbinder {  private SelectedColumnsRecyclerListAdapter.ItemViewHolder target;

  public SelectedColumnsRecyclerListAdapter$ItemViewHolder_ViewBinding(SelectedColumnsRecyclerListAdapter.ItemViewHolder target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.column_title, "field 'title'", TextView.class);
    target.deleteBtn = Utils.findRequiredViewAsType(source, R.id.delete_column_btn, "field 'deleteBtn'", Button.class);
    target.handleView = Utils.findRequiredViewAsType(source, R.id.handle, "field 'handleView'", ImageView.class);
  }

  @Override
  public void unbind() {
    SelectedColumnsRecyclerListAdapter.ItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so any later unbind fails at the check above.
    this.target = null;

    target.title = null;
    target.deleteBtn = null;
    target.handleView = null;
  }
}
