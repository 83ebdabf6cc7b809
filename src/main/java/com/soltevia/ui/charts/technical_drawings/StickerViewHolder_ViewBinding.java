/*
 * Connects a StickerViewHolder's text view and two image views to the views in a sticker row,
 * found by resource id, and sets those fields back to null on unbind. Each binding may be unbound
 * only once.
 */
package com.soltevia.ui.charts.technical_drawings;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soltevia.R;
import com.soltevia.ui.components.MyTextView;

public class StickerViewHolder_ViewBinding implements Unbinder {
  private StickerViewHolder target;

  public StickerViewHolder_ViewBinding(StickerViewHolder target, View source) {
    this.target = target;

    // Butter Knife's findRequiredViewAsType throws if the id is missing from the row or the view
    // has another type, so a layout change that drops one of these ids fails when the holder is
    // created.
    target.stickerTextView = Utils.findRequiredViewAsType(source, R.id.sticker_textview, "field 'stickerTextView'", MyTextView.class);
    target.stickerIcon = Utils.findRequiredViewAsType(source, R.id.sticker_img, "field 'stickerIcon'", ImageView.class);
    target.btnFav = Utils.findRequiredViewAsType(source, R.id.btn_fav, "field 'btnFav'", ImageView.class);
  }

  @Override
  public void unbind() {
    StickerViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so a second unbind call reaches the null check and
    // throws instead of silently doing nothing.
    this.target = null;

    target.stickerTextView = null;
    target.stickerIcon = null;
    target.btnFav = null;
  }
}
