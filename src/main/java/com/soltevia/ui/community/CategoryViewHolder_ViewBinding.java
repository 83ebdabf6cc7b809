/*
 * Fills CategoryViewHolder's four view fields from the row layout, and unbind nulls them again.
 * The constructor looks up each id under source and assigns the result to the holder.
 */
package com.soltevia.ui.community;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soltevia.R;
import com.soltevia.ui.components.CustomCheckBox;
import com.soltevia.ui.components.MyTextView;

public class CategoryViewHolder_ViewBinding implements Unbinder {
    private CategoryViewHolder target;

    public CategoryViewHolder_ViewBinding(CategoryViewHolder target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent or the view has a different type; the quoted text
        // names the field in that error.
        target.categoryTextView = Utils.findRequiredViewAsType(source, R.id.publish_category_textview, "field 'categoryTextView'", MyTextView.class);
        target.categoryIcon = Utils.findRequiredViewAsType(source, R.id.publish_category_img, "field 'categoryIcon'", ImageView.class);
        target.customCheckBox = Utils.findRequiredViewAsType(source, R.id.publish_category_check_box, "field 'customCheckBox'", CustomCheckBox.class);
        target.categoryLayout = Utils.findRequiredViewAsType(source, R.id.publish_category_row_layout, "field 'categoryLayout'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        CategoryViewHolder target = this.target;
        // Bindings can be cleared only once; a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.categoryTextView = null;
        target.categoryIcon = null;
        target.customCheckBox = null;
        target.categoryLayout = null;
    }
}
