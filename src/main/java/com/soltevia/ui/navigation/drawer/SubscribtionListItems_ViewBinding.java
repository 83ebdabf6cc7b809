/*
 * Attaches the row's two text views by id. They come either from a separate source view or, with
 * the one-argument constructor, from the row itself acting as its own root. A missing or mistyped
 * view fails at once, and unbind clears both fields and throws if it is called twice.
 */
package com.soltevia.ui.navigation.drawer;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soltevia.R;
import com.soltevia.ui.components.MyTextView;

public class SubscribtionListItems_ViewBinding implements Unbinder {
  private SubscribtionListItems target;

  public SubscribtionListItems_ViewBinding(SubscribtionListItems target) {
    this(target, target);
  }

  public SubscribtionListItems_ViewBinding(SubscribtionListItems target, View source) {
    this.target = target;

    target.marketName = Utils.findRequiredViewAsType(source, R.id.sub_market, "field 'marketName'", MyTextView.class);
    target.endDate = Utils.findRequiredViewAsType(source, R.id.sub_end, "field 'endDate'", MyTextView.class);
  }

  @Override
  public void unbind() {
    SubscribtionListItems target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.marketName = null;
    target.endDate = null;
  }
}
