/*
 * Connects the commented-on-ideas fragment's swipe refresh layout, list, and empty-result mask,
 * icon and text to their views by id, and nulls them again on unbind. The shimmer container is not
 * among them, because the fragment finds it itself.
 */
package com.soltevia.ui.community;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soltevia.R;

public class CommunityCommentedOnIdeasFragment_ViewBinding implements Unbinder {
  private CommunityCommentedOnIdeasFragment target;

  public CommunityCommentedOnIdeasFragment_ViewBinding(CommunityCommentedOnIdeasFragment target,
      View source) {
    this.target = target;

    // Each required lookup fails on a missing id or, for the typed ones, a wrong view type, and
    // names the field in the report.
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.my_ideas_swipeRefresh, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.my_ideas_recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.NoDataMask = Utils.findRequiredView(source, R.id.no_results_mask, "field 'NoDataMask'");
    target.NoDataIcon = Utils.findRequiredViewAsType(source, R.id.no_results_icon, "field 'NoDataIcon'", ImageView.class);
    target.NoDataText = Utils.findRequiredViewAsType(source, R.id.no_results_text, "field 'NoDataText'", TextView.class);
  }

  @Override
  public void unbind() {
    CommunityCommentedOnIdeasFragment target = this.target;
    // Throws on a second unbind, since the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeRefreshLayout = null;
    target.recyclerView = null;
    target.NoDataMask = null;
    target.NoDataIcon = null;
    target.NoDataText = null;
  }
}
