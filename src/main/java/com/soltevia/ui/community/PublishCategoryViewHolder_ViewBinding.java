/*
 * Fills the header holder's two view fields from its row, and clears them again on unbind.
 */
package com.soltevia.ui.community;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soltevia.R;
import com.soltevia.ui.components.MyTextView;

public class PublishCategoryViewHolder_ViewBinding implements Unbinder {
  private PublishCategoryViewHolder target;

  public PublishCategoryViewHolder_ViewBinding(PublishCategoryViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the view is missing from the row or has a different type.
    target.categoryTextView = Utils.findRequiredViewAsType(source, R.id.category_textview, "field 'categoryTextView'", MyTextView.class);
    target.mArrowExpandImageView = Utils.findRequiredViewAsType(source, R.id.iv_arrow_expand, "field 'mArrowExpandImageView'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    PublishCategoryViewHolder target = this.target;
    // A second unbind fails here, because target was already set to null the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.categoryTextView = null;
    target.mArrowExpandImageView = null;
  }
}
