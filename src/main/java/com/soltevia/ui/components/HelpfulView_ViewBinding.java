/*
 * Connects HelpfulView's customTextMessage field to the view with id helpful_text_message and
 * clears it again on unbind; ButterKnife.bind locates this class by the target class's name.
 */
package com.soltevia.ui.components;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soltevia.R;

public class HelpfulView_ViewBinding implements Unbinder {
  private HelpfulView target;

  @UiThread
  public HelpfulView_ViewBinding(HelpfulView target) {
    // Uses the target view itself as the root searched for the bound child.
    this(target, target);
  }

  @UiThread
  public HelpfulView_ViewBinding(HelpfulView target, View source) {
    this.target = target;

    // Throws if no view with this id exists under source or if it is not a MyTextView.
    target.customTextMessage = Utils.findRequiredViewAsType(source, R.id.helpful_text_message, "field 'customTextMessage'", MyTextView.class);
  }

  @Override
  public void unbind() {
    HelpfulView target = this.target;
    // A second unbind throws, since the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.customTextMessage = null;
  }
}
