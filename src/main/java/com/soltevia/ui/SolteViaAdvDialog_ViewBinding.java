/*
 * Finds SolteViaAdvDialog's image view and close button by id and stores the image in the dialog's
 * field. Clicks on both views go to the dialog's methods through debouncing listeners, which
 * ignore rapid repeat clicks. Both views are kept here so unbind can detach their listeners, and
 * unbind throws if it is called twice.
 */
package com.soltevia.ui;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soltevia.R;

public class SolteViaAdvDialog_ViewBinding implements Unbinder {
  private SolteViaAdvDialog target;

  private View advImageViewView;

  private View closeButtonView;

  public SolteViaAdvDialog_ViewBinding(final SolteViaAdvDialog target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.adv_image_view, "field 'advImageView' and method 'showSubscriptionDialog'");
    target.advImageView = Utils.castView(view, R.id.adv_image_view, "field 'advImageView'", ImageView.class);
    advImageViewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showSubscriptionDialog();
      }
    });
    // The close button is looked up only for its click handler, so no dialog field receives it.
    view = Utils.findRequiredView(source, R.id.dialog_adv_close_button, "method 'closeDialog'");
    closeButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeDialog();
      }
    });
  }

  @Override
  public void unbind() {
    SolteViaAdvDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.advImageView = null;

    advImageViewView.setOnClickListener(null);
    advImageViewView = null;
    closeButtonView.setOnClickListener(null);
    closeButtonView = null;
  }
}
