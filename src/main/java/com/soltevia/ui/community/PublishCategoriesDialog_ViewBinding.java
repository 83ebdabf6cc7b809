/*
 * Binds PublishCategoriesDialog's recycler view and routes taps on the done button to
 * onDoneClicked; unbind reverses both. Lookups throw if an id is missing from the inflated layout.
 * unbind works once only, because it clears target and throws when target is already null.
 */
package com.soltevia.ui.community;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soltevia.R;

public class PublishCategoriesDialog_ViewBinding implements Unbinder {
  private PublishCategoriesDialog target;

  /**
   * Kept apart from the target so that unbind can still detach the listener, which holds a
   * reference to the target.
   */
  private View viewPublishCategoriesDone;

  @UiThread
  public PublishCategoriesDialog_ViewBinding(final PublishCategoriesDialog target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.publish_categories_recycler_view, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.publish_categories_done, "method 'onDoneClicked'");
    viewPublishCategoriesDone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDoneClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PublishCategoriesDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;

    viewPublishCategoriesDone.setOnClickListener(null);
    viewPublishCategoriesDone = null;
  }
}
