package com.soltevia.ui.community;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soltevia.R;

/**
 * Fills the fragment's view fields by id. Each lookup throws if the view is missing or has another
 * type, so the layout must contain all five ids.
 */
public class CommunityLikedIdeasFragment_ViewBinding implements Unbinder {
  private CommunityLikedIdeasFragment target;

  @UiThread
  public CommunityLikedIdeasFragment_ViewBinding(CommunityLikedIdeasFragment target, View source) {
    this.target = target;

    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.my_ideas_swipeRefresh, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.my_ideas_recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.NoDataMask = Utils.findRequiredView(source, R.id.no_results_mask, "field 'NoDataMask'");
    target.NoDataIcon = Utils.findRequiredViewAsType(source, R.id.no_results_icon, "field 'NoDataIcon'", ImageView.class);
    target.NoDataText = Utils.findRequiredViewAsType(source, R.id.no_results_text, "field 'NoDataText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommunityLikedIdeasFragment target = this.target;
    // unbind may run only once, and a second call throws. The target reference is dropped before
    // the fields are cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this point the fields are null, so a later event handler that touches them would fail.
    target.swipeRefreshLayout = null;
    target.recyclerView = null;
    target.NoDataMask = null;
    target.NoDataIcon = null;
    target.NoDataText = null;
  }
}
