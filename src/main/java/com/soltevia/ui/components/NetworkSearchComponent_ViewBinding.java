/*
 * Looks up the component's three views by id under a source view, assigns them to its
 * package-visible fields and routes clicks on the clear icon to onCleanClick; unbind undoes this
 * once.
 */
package com.soltevia.ui.components;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soltevia.R;

public class NetworkSearchComponent_ViewBinding implements Unbinder {
  private NetworkSearchComponent target;

  /**
   * Kept so unbind can detach the click listener.
   */
  private View view7f0a0189;

  public NetworkSearchComponent_ViewBinding(NetworkSearchComponent target) {
    // Uses the component itself as the root to search for views.
    this(target, target);
  }

  public NetworkSearchComponent_ViewBinding(final NetworkSearchComponent target, View source) {
    this.target = target;

    View view;
    target.searchEditText = Utils.findRequiredViewAsType(source, R.id.search_edit_text, "field 'searchEditText'", MyEditText.class);
    target.searchRecyclerView = Utils.findRequiredViewAsType(source, R.id.search_list, "field 'searchRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.custom_search_clean, "field 'clearImageView' and method 'onCleanClick'");
    target.clearImageView = Utils.castView(view, R.id.custom_search_clean, "field 'clearImageView'", ImageView.class);
    view7f0a0189 = view;
    // ButterKnife's debouncing listener filters rapid repeated clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCleanClick();
      }
    });
  }

  @Override
  public void unbind() {
    NetworkSearchComponent target = this.target;
    // A second unbind throws, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchEditText = null;
    target.searchRecyclerView = null;
    target.clearImageView = null;

    view7f0a0189.setOnClickListener(null);
    view7f0a0189 = null;
  }
}
