/*
 * One checkable row in the column chooser, showing an AvailableColumn's name and checked state.
 * Toggling the checkbox, directly or by tapping anywhere on the row, writes the state back into
 * the column. It also posts a sticky UpdateSelectedColumns event with the column type. viewData
 * must be called before any toggle, since the listener reads the field it sets.
 */
package com.soltevia.ui.custom_columns;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.soltevia.R;
import com.soltevia.datasource.custom_columns.AvailableColumn;
import com.soltevia.ui.components.CustomCheckBox;
import com.soltevia.ui.components.CustomColumnsSettingComponent;

import org.greenrobot.eventbus.EventBus;

public class CategoryColumnsRowView extends FrameLayout {

  @BindView(R.id.select_column) CustomCheckBox selectColumnCheckBox;

  /**
   * Replaced by each viewData call as the row is recycled.
   */
  private AvailableColumn availableColumn;

  public CategoryColumnsRowView(Context context) {
    super(context);
    init(context);
  }

  protected void init(Context context) {
    View view = LayoutInflater.from(context).inflate(R.layout.view_category_columns_list_item, this);
    ButterKnife.bind(this, view);
    selectColumnCheckBox.setOnCheckedChangeListener((checkBox, isChecked) -> {
      availableColumn.setChecked(isChecked);
      EventBus.getDefault().postSticky(new CustomColumnsSettingComponent.UpdateSelectedColumns(availableColumn.getColumnType(), isChecked));
    });
    // A tap on the row flips the checkbox, so it goes through the same listener.
    this.setOnClickListener(view1 -> selectColumnCheckBox.setChecked(!selectColumnCheckBox.isChecked()));
  }

  public void viewData(AvailableColumn availableColumn) {
    // Assigned before setChecked, so any change callback raised by that call updates the new
    // column, not the previous one.
    this.availableColumn = availableColumn;
    selectColumnCheckBox.setChecked(availableColumn.getChecked());
    selectColumnCheckBox.setText(availableColumn.getColumnType().toString());
  }
}
