/*
 * Gives typed access to the two MyTextView children of the community search layout and provides
 * the static entry points that create a binding for it. The inflate overloads without a component
 * pass DataBindingUtil's default component to the deprecated overloads, which give the layout id
 * to ViewDataBinding.inflateInternal. bind does the same for a view that is already inflated.
 * CommunitySearchLayoutBindingImpl finds the views and fills these fields.
 */
package com.soltevia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.soltevia.R;
import com.soltevia.ui.components.MyTextView;

public abstract class CommunitySearchLayoutBinding extends ViewDataBinding {
  /**
   * Final, so it is fixed at construction; the subclass passes the view it found for search_title.
   */
  @NonNull
  public final MyTextView searchTitle;

  @NonNull
  public final MyTextView searchType;

  /**
   * _localFieldCount tells the base class how many observable fields it tracks, and
   * CommunitySearchLayoutBindingImpl passes 0. The two views arrive already looked up, with the
   * title first.
   */
  protected CommunitySearchLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MyTextView searchTitle, MyTextView searchType) {
    super(_bindingComponent, _root, _localFieldCount);
    this.searchTitle = searchTitle;
    this.searchType = searchType;
  }

  @NonNull
  public static CommunitySearchLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   */
  @NonNull
  @Deprecated
  public static CommunitySearchLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated tree is added to root; otherwise root is only used as
    // the parent context and the tree stays detached.
    return ViewDataBinding.<CommunitySearchLayoutBinding>inflateInternal(inflater, R.layout.community_search_layout, root, attachToRoot, component);
  }

  @NonNull
  public static CommunitySearchLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   */
  @NonNull
  @Deprecated
  public static CommunitySearchLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so the caller must add the root view itself.
    return ViewDataBinding.<CommunitySearchLayoutBinding>inflateInternal(inflater, R.layout.community_search_layout, null, false, component);
  }

  public static CommunitySearchLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   */
  @Deprecated
  public static CommunitySearchLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // Looks up the binding through the layout id; the cast assumes the view was inflated from
    // community_search_layout.
    return (CommunitySearchLayoutBinding)bind(component, view, R.layout.community_search_layout);
  }
}
