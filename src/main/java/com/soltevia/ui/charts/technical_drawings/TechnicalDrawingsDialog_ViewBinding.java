/*
 * Connects TechnicalDrawingsDialog's recycler view field to its layout and sends taps on the close
 * button to onCloseClicked. unbind clears both, and it may run only once.
 */
package com.soltevia.ui.charts.technical_drawings;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soltevia.R;

public class TechnicalDrawingsDialog_ViewBinding implements Unbinder {
  private TechnicalDrawingsDialog target;

  private View viewTechnicalDrawingsCloseButton;

  @UiThread
  public TechnicalDrawingsDialog_ViewBinding(final TechnicalDrawingsDialog target, View source) {
    this.target = target;

    View view;
    // This lookup throws if the id is missing or the view is not a RecyclerView.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.technical_drawings_recycler_view, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.technical_drawings_close_button, "method 'onCloseClicked'");
    viewTechnicalDrawingsCloseButton = view;
    // The debouncing listener stops rapid taps from running onCloseClicked repeatedly.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TechnicalDrawingsDialog target = this.target;
    // Calling unbind a second time throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;

    // The listener is removed so the button drops its reference to the dialog.
    viewTechnicalDrawingsCloseButton.setOnClickListener(null);
    viewTechnicalDrawingsCloseButton = null;
  }
}
