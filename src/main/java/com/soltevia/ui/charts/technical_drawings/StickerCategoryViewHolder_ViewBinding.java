/*
 * Sets the holder's category text and arrow container fields from views found by id in the row,
 * and clears them on unbind; a second unbind throws IllegalStateException.
 */
package com.soltevia.ui.charts.technical_drawings;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soltevia.R;
import com.soltevia.ui.components.MyTextView;

public class StickerCategoryViewHolder_ViewBinding implements Unbinder {
  private StickerCategoryViewHolder target;

  public StickerCategoryViewHolder_ViewBinding(StickerCategoryViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type.
    target.categoryTextView = Utils.findRequiredViewAsType(source, R.id.category_textview, "field 'categoryTextView'", MyTextView.class);
    target.mArrowExpandImageView = Utils.findRequiredViewAsType(source, R.id.iv_arrow_expand, "field 'mArrowExpandImageView'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    StickerCategoryViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.categoryTextView = null;
    target.mArrowExpandImageView = null;
  }
}
