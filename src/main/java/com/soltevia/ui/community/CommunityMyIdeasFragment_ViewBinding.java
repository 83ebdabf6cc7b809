/*
 * Copies the five views CommunityMyIdeasFragment declares from an inflated layout into its fields
 * and can clear them again. The constructor finds each id under source; unbind forgets the target
 * and nulls the same fields, and works only once.
 */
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

public class CommunityMyIdeasFragment_ViewBinding implements Unbinder {
  private CommunityMyIdeasFragment target;

  @UiThread
  public CommunityMyIdeasFragment_ViewBinding(CommunityMyIdeasFragment target, View source) {
    this.target = target;

    // Throws, naming the quoted field, if the id is absent or its view has another type, so a
    // layout mismatch fails at bind time.
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.my_ideas_swipeRefresh, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.my_ideas_recycler_view, "field 'recyclerView'", RecyclerView.class);
    // NoDataMask is a plain View, so only its presence is checked.
    target.NoDataMask = Utils.findRequiredView(source, R.id.no_results_mask, "field 'NoDataMask'");
    target.NoDataIcon = Utils.findRequiredViewAsType(source, R.id.no_results_icon, "field 'NoDataIcon'", ImageView.class);
    target.NoDataText = Utils.findRequiredViewAsType(source, R.id.no_results_text, "field 'NoDataText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommunityMyIdeasFragment target = this.target;
    // A second unbind reaches here with target already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeRefreshLayout = null;
    target.recyclerView = null;
    target.NoDataMask = null;
    target.NoDataIcon = null;
    target.NoDataText = null;
  }
}
