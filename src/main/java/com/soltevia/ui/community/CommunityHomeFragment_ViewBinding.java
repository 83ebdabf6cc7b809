/*
 * Connects CommunityHomeFragment's annotated fields and click methods to the views of an inflated
 * layout, and releases them in unbind. The constructor finds each required view by id under
 * source, casts it to the field's type and assigns it. For the six clickable views it installs a
 * DebouncingOnClickListener that calls the matching fragment method, and keeps each of those views
 * in a field so its listener can be detached later. unbind nulls all thirteen bound fields and the
 * six listeners, and may run only once.
 */
package com.soltevia.ui.community;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soltevia.R;
import com.soltevia.ui.components.MyTextView;
import com.soltevia.ui.components.NetworkSearchComponent;

public class CommunityHomeFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which marks the bindings as released and makes a second unbind throw.
     */
    private CommunityHomeFragment target;

    /**
     * Held only so unbind can remove the click listener from each clickable view.
     */
    private View view7f0a0343;
    private View view7f0a031f;
    private View view7f0a012d;
    private View view7f0a012c;
    private View view7f0a0123;
    private View view7f0a0125;

    /**
     * source is the layout root that onCreateView passes to ButterKnife.bind. A missing id makes
     * the required-view lookup throw, and the description string names the field or method in that
     * error.
     */
    public CommunityHomeFragment_ViewBinding(CommunityHomeFragment target, View source) {
        this.target = target;

        target.communityLogoLayout = Utils.findRequiredViewAsType(source, R.id.community_logo_layout, "field 'communityLogoLayout'", RelativeLayout.class);
        target.swipeRefresh = Utils.findRequiredViewAsType(source, R.id.community_home_swipeRefresh, "field 'swipeRefresh'", SwipeRefreshLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.community_home_recycler_view, "field 'recyclerView'", RecyclerView.class);
        target.trendUnderline = Utils.findRequiredViewAsType(source, R.id.trend_underline, "field 'trendUnderline'", ViewGroup.class);
        target.dateUnderline = Utils.findRequiredViewAsType(source, R.id.date_underline, "field 'dateUnderline'", ViewGroup.class);
        target.followingsUnderline = Utils.findRequiredViewAsType(source, R.id.community_followings_underline, "field 'followingsUnderline'", ViewGroup.class);
        target.followingsContainer = Utils.findRequiredViewAsType(source, R.id.followings_container, "field 'followingsContainer'", ViewGroup.class);
        target.homeSortLayout = Utils.findRequiredViewAsType(source, R.id.home_sort_layout, "field 'homeSortLayout'", LinearLayout.class);
        // This view is both a field and a click target, so a single lookup is cast for the field
        // and also gets the listener.
        View view = Utils.findRequiredView(source, R.id.idea_profile_imageview, "field 'ideaProfileImageView' and method 'openAnalystProfile'");
        target.ideaProfileImageView = Utils.castView(view, R.id.idea_profile_imageview, "field 'ideaProfileImageView'", ImageView.class);
        view7f0a0343 = view;
        // The debouncing listener drops further clicks on any debounced view until the main thread
        // re-enables them, so a fast double tap calls openAnalystProfile only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.openAnalystProfile();
            }
        });

        // Bound as a plain View, so no cast is needed.
        target.NoDataMask = Utils.findRequiredView(source, R.id.no_results_mask, "field 'NoDataMask'");
        target.tagContainer = Utils.findRequiredViewAsType(source, R.id.tag_container, "field 'tagContainer'", RelativeLayout.class);
        target.tagTextView = Utils.findRequiredViewAsType(source, R.id.tag_text_filter, "field 'tagTextView'", MyTextView.class);
        target.networkSearchComponent = Utils.findRequiredViewAsType(source, R.id.community_search, "field 'networkSearchComponent'", NetworkSearchComponent.class);
        // The remove-tag button has a click binding only, so the fragment gets no field for it.
        view = Utils.findRequiredView(source, R.id.home_remove_tag, "method 'removeTag'");
        view7f0a031f = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.removeTag();
            }
        });

        // The three tab buttons each call their sort method, which reloads the feed.
        view = Utils.findRequiredView(source, R.id.community_sort_by_trend, "method 'onSortByTrendClicked'");
        view7f0a012d = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSortByTrendClicked();
            }
        });

        view = Utils.findRequiredView(source, R.id.community_sort_by_date, "method 'onSortByDateClicked'");
        view7f0a012c = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSortByDateClicked();
            }
        });

        view = Utils.findRequiredView(source, R.id.community_followings, "method 'onCommunityFollowingsClicked'");
        view7f0a0123 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCommunityFollowingsClicked();
            }
        });

        // The back image posts the event that hides the fragment.
        view = Utils.findRequiredView(source, R.id.community_home_back_image, "method 'onBackPress'");
        view7f0a0125 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBackPress();
            }
        });

    }

    @Override
    public void unbind() {
        CommunityHomeFragment target = this.target;
        // A second call, or a call after target is cleared, fails here instead of silently doing
        // nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields keeps the fragment from holding views that belong to a destroyed
        // layout.
        target.communityLogoLayout = null;
        target.swipeRefresh = null;
        target.recyclerView = null;
        target.trendUnderline = null;
        target.dateUnderline = null;
        target.followingsUnderline = null;
        target.followingsContainer = null;
        target.homeSortLayout = null;
        target.ideaProfileImageView = null;
        target.NoDataMask = null;
        target.tagContainer = null;
        target.tagTextView = null;
        target.networkSearchComponent = null;

        // Removing each listener stops the views from calling into the fragment, and from keeping
        // it referenced, after unbind.
        view7f0a0343.setOnClickListener(null);
        view7f0a0343 = null;
        view7f0a031f.setOnClickListener(null);
        view7f0a031f = null;
        view7f0a012d.setOnClickListener(null);
        view7f0a012d = null;
        view7f0a012c.setOnClickListener(null);
        view7f0a012c = null;
        view7f0a0123.setOnClickListener(null);
        view7f0a0123 = null;
        view7f0a0125.setOnClickListener(null);
        view7f0a0125 = null;

    }
}
