/*
 * Connects HorizontalSliderView's two arrow images and its TextSwitcher to the views with ids
 * left_img, right_img and textSwitcher, and clears them on unbind. ButterKnife.bind in
 * HorizontalSliderView reaches this class through the target class's name.
 */
package com.soltevia.ui.components;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextSwitcher;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soltevia.R;

public class HorizontalSliderView_ViewBinding implements Unbinder {
  private HorizontalSliderView target;

  @UiThread
  public HorizontalSliderView_ViewBinding(HorizontalSliderView target) {
    // Searches the target view's own children for the bound views.
    this(target, target);
  }

  @UiThread
  public HorizontalSliderView_ViewBinding(HorizontalSliderView target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing under source or the view has another type, so all
    // three views must be in the inflated layout.
    target.leftImgView = Utils.findRequiredViewAsType(source, R.id.left_img, "field 'leftImgView'", ImageView.class);
    target.rightImgView = Utils.findRequiredViewAsType(source, R.id.right_img, "field 'rightImgView'", ImageView.class);
    target.mSwitcher = Utils.findRequiredViewAsType(source, R.id.textSwitcher, "field 'mSwitcher'", TextSwitcher.class);
  }

  @Override
  public void unbind() {
    HorizontalSliderView target = this.target;
    // A second unbind throws, since the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears all three fields so the target holds no views after unbinding.
    target.leftImgView = null;
    target.rightImgView = null;
    target.mSwitcher = null;
  }
}
