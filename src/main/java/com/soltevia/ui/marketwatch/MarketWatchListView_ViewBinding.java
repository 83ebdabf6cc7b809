/*
 * Fills the two highlight color fields of a MarketWatchListView from color resources, resolving
 * them through a context. The single-argument constructor takes that context from the target, and
 * the View constructor takes it from the source view. unbind has nothing to release because only
 * int colors are set.
 */
package com.soltevia.ui.marketwatch;

import android.content.Context;
import android.view.View;

import androidx.core.content.ContextCompat;

import butterknife.Unbinder;

import com.soltevia.R;

public class MarketWatchListView_ViewBinding implements Unbinder {
  public MarketWatchListView_ViewBinding(MarketWatchListView target) {
    this(target, target.getContext());
  }

  @Deprecated
  public MarketWatchListView_ViewBinding(MarketWatchListView target, View source) {
    this(target, source.getContext());
  }

  public MarketWatchListView_ViewBinding(MarketWatchListView target, Context context) {
    target.highlightGreenColor = ContextCompat.getColor(context, R.color.green_color_highlight);
    target.highlightRedColor = ContextCompat.getColor(context, R.color.red_color_highlight);
  }

  @Override
  public void unbind() {
  }
}
