/*
 * Wires the fragment's two panels, its header text and its close button to views of the layout,
 * and routes clicks on the close button to closeServerFilterFragment. The button view is kept so
 * that unbind can detach the listener after nulling the fragment's fields. unbind may run only
 * once.
 */
package com.soltevia.ui.server_filters;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soltevia.R;
import com.soltevia.ui.components.MyTextView;

public class ServerFiltersFragment_ViewBinding implements Unbinder {
  private ServerFiltersFragment target;

  private View closeFilterButtonView;

  public ServerFiltersFragment_ViewBinding(ServerFiltersFragment target, View source) {
    this.target = target;

    target.firstServerFilterListView = Utils.findRequiredViewAsType(source, R.id.first_list_view, "field 'firstServerFilterListView'", ServerFilterListView.class);
    target.secondServerFilterListView = Utils.findRequiredViewAsType(source, R.id.second_list_view, "field 'secondServerFilterListView'", ServerFilterListView.class);
    target.filterTitleTextView = Utils.findRequiredViewAsType(source, R.id.filter_title_text_view, "field 'filterTitleTextView'", MyTextView.class);
    // The button is looked up once and serves both the field and the click handler. The
    // description names both, so an error for a missing id reports each use.
    View view = Utils.findRequiredView(source, R.id.close_filter_button, "field 'closeButton' and method 'closeServerFilterFragment'");
    target.closeButton = Utils.castView(view, R.id.close_filter_button, "field 'closeButton'", ImageView.class);
    closeFilterButtonView = view;
    // DebouncingOnClickListener ignores a click that arrives right after another, so a rapid
    // double tap does not post the hide request twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeServerFilterFragment();
      }
    });
  }

  @Override
  public void unbind() {
    ServerFiltersFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.firstServerFilterListView = null;
    target.secondServerFilterListView = null;
    target.filterTitleTextView = null;
    target.closeButton = null;

    // Removing the listener drops its reference to the fragment, which the button would otherwise
    // keep holding after the binding is cleared.
    closeFilterButtonView.setOnClickListener(null);
    closeFilterButtonView = null;
  }
}
