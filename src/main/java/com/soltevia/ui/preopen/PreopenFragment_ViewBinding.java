/*
 * Binds the pre-open fragment's layout to its nine view fields by id and clears them again in
 * unbind. Unlike the dialog binding, no click listeners are wired here; the fragment sets its own
 * listeners in init. Each lookup requires the view to exist and have the stated type.
 */
package com.soltevia.ui.preopen;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soltevia.R;
import com.soltevia.ui.components.ExtendedComboBox;
import com.soltevia.ui.components.MyTextView;

public class PreopenFragment_ViewBinding implements Unbinder {
  private PreopenFragment target;

  public PreopenFragment_ViewBinding(PreopenFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing from the layout or the view has a
    // different class; the quoted text names the field in that error.
    target.preopenExpectedTextView = Utils.findRequiredViewAsType(source, R.id.pre_open_expected_open, "field 'preopenExpectedTextView'", MyTextView.class);
    target.changeTextView = Utils.findRequiredViewAsType(source, R.id.pre_open_change, "field 'changeTextView'", MyTextView.class);
    target.changePercentageTextViewl = Utils.findRequiredViewAsType(source, R.id.pre_open_change_percentage, "field 'changePercentageTextViewl'", MyTextView.class);
    target.categoriesComboBox = Utils.findRequiredViewAsType(source, R.id.pre_open_categories_combobox, "field 'categoriesComboBox'", ExtendedComboBox.class);
    target.companiesFilterComboBox = Utils.findRequiredViewAsType(source, R.id.pre_open_companies_state_combobox, "field 'companiesFilterComboBox'", ExtendedComboBox.class);
    target.noDataImageView = Utils.findRequiredViewAsType(source, R.id.pre_open_no_date_image, "field 'noDataImageView'", ImageView.class);
    target.noDataImageContainer = Utils.findRequiredViewAsType(source, R.id.pre_open_no_date_image_container, "field 'noDataImageContainer'", LinearLayout.class);
    target.preopenListView = Utils.findRequiredViewAsType(source, R.id.pre_open_list_view, "field 'preopenListView'", ListView.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.close_pre_open_image_view, "field 'imageView'", ImageView.class);
  }

  @Override
  public void unbind() {
    PreopenFragment target = this.target;
    // Only one unbind is allowed; target is cleared at once so a repeated call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the fragment's view fields are null, so fragment code that touches them must not
    // run after unbind.
    target.preopenExpectedTextView = null;
    target.changeTextView = null;
    target.changePercentageTextViewl = null;
    target.categoriesComboBox = null;
    target.companiesFilterComboBox = null;
    target.noDataImageView = null;
    target.noDataImageContainer = null;
    target.preopenListView = null;
    target.imageView = null;
  }
}
