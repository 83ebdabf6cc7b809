/*
 * Finds the swatch, label and frame views by id under a source view, assigns them to the view's
 * fields, and sends clicks on the frame to onClick; unbind reverses this and can run only once.
 */
package com.soltevia.ui.components;

import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soltevia.R;

public class PalletTextView_ViewBinding implements Unbinder {
  private PalletTextView target;

  /**
   * Kept so unbind can remove the frame's click listener.
   */
  private View view7f0a052f;

  public PalletTextView_ViewBinding(PalletTextView target) {
    this(target, target);
  }

  public PalletTextView_ViewBinding(final PalletTextView target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.pallete_frame_layout, "field 'frameLayout' and method 'onClick'");
    target.frameLayout = Utils.castView(view, R.id.pallete_frame_layout, "field 'frameLayout'", ViewGroup.class);
    view7f0a052f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passes along the clicked view, which is the frame itself.
        target.onClick(p0);
      }
    });
    target.colorNameTextView = Utils.findRequiredViewAsType(source, R.id.color_text_view, "field 'colorNameTextView'", MyTextView.class);
    target.swatchTextView = Utils.findRequiredViewAsType(source, R.id.pallete_text_view, "field 'swatchTextView'", MyTextView.class);
  }

  @Override
  public void unbind() {
    PalletTextView target = this.target;
    // Throws on a second call, since target is nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.frameLayout = null;
    target.colorNameTextView = null;
    target.swatchTextView = null;

    view7f0a052f.setOnClickListener(null);
    view7f0a052f = null;
  }
}
