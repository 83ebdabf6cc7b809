/*
 * Binds the panel's search bar and watch-list layout by id; these are the only two annotated
 * fields, and the panel finds its other views by position itself. unbind nulls both fields and may
 * run only once.
 */
package com.soltevia.ui.server_filters;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soltevia.R;
import com.soltevia.ui.components.SearchTextField;

public class ServerFilterListView_ViewBinding implements Unbinder {
  private ServerFilterListView target;

  public ServerFilterListView_ViewBinding(ServerFilterListView target) {
    // The one-argument form searches the panel's own children.
    this(target, target);
  }

  public ServerFilterListView_ViewBinding(ServerFilterListView target, View source) {
    this.target = target;

    target.customSearchView = Utils.findRequiredViewAsType(source, R.id.search_bar, "field 'customSearchView'", SearchTextField.class);
    target.watchListLayout = Utils.findRequiredViewAsType(source, R.id.market_watch_watch_list_layout, "field 'watchListLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ServerFilterListView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.customSearchView = null;
    target.watchListLayout = null;
  }
}
