/*
 * Connects the fragment's swipe refresh layout, grid, and empty-result mask, icon and text fields
 * to views in its inflated layout, and nulls them on unbind. The mask is looked up as a plain
 * View, and the others with their declared types.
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

public class CommunityAnalystsListFragment_ViewBinding implements Unbinder {
  private CommunityAnalystsListFragment target;

  public CommunityAnalystsListFragment_ViewBinding(CommunityAnalystsListFragment target,
      View source) {
    this.target = target;

    // Every lookup needs the id under source. A missing id or a wrong type stops binding and
    // reports the quoted field name.
    target.swipeRefresh = Utils.findRequiredViewAsType(source, R.id.analyst_fragment_swipe_refresh, "field 'swipeRefresh'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.analyst_recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.NoDataMask = Utils.findRequiredView(source, R.id.no_results_mask, "field 'NoDataMask'");
    target.NoDataIcon = Utils.findRequiredViewAsType(source, R.id.no_results_icon, "field 'NoDataIcon'", ImageView.class);
    target.NoDataText = Utils.findRequiredViewAsType(source, R.id.no_results_text, "field 'NoDataText'", TextView.class);
  }

  @Override
  public void unbind() {
    CommunityAnalystsListFragment target = this.target;
    // Unbinding twice throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeRefresh = null;
    target.recyclerView = null;
    target.NoDataMask = null;
    target.NoDataIcon = null;
    target.NoDataText = null;
  }
}
