/*
 * Connects CommunityProfileFragment to its inflated layout. The constructor looks up each view by
 * id, casts it into the fragment's field, attaches click listeners that call the fragment's
 * handlers, and resolves the two follow-button drawables. Lookups use ButterKnife's required-view
 * helpers, so a layout missing any of these ids fails during binding rather than later. unbind
 * reverses this once: it nulls the view fields, detaches every listener it attached, and rejects a
 * second call.
 */
package com.soltevia.ui.community;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.soltevia.R;
import com.soltevia.ui.components.CircleImageView;
import com.soltevia.ui.components.MyTextView;

public class CommunityProfileFragment_ViewBinding implements Unbinder {
    /**
     * The fragment being filled. It is set to null by unbind, which is how a repeated unbind is
     * detected.
     */
    private CommunityProfileFragment target;

    /**
     * Each clickable view is kept so unbind can remove exactly the listeners added here;
     * backClickView has no matching field in the fragment.
     */
    private View editImageClickView;
    private View analysisTabClickView;
    private View followersTabClickView;
    private View followingTabClickView;
    private View likedIdeasClickView;
    private View commentOnIdeasClickView;
    private View backClickView;
    private View followButtonClickView;

    /**
     * Created through ButterKnife.bind in the fragment's onCreateView, with the inflated root as
     * source.
     */
    public CommunityProfileFragment_ViewBinding(CommunityProfileFragment target, View source) {
        this.target = target;

        // The description strings appear only in the exception thrown when an id is missing or its
        // view has a different type.
        target.backImageView = Utils.findRequiredViewAsType(source, R.id.my_profile_imageview, "field 'backImageView'", CircleImageView.class);
        target.container = Utils.findRequiredViewAsType(source, R.id.profile_fragment_container, "field 'container'", FrameLayout.class);
        target.nickNameTextView = Utils.findRequiredViewAsType(source, R.id.my_profile_nickname, "field 'nickNameTextView'", MyTextView.class);
        target.nameTextView = Utils.findRequiredViewAsType(source, R.id.my_profile_name, "field 'nameTextView'", MyTextView.class);
        target.collapsingToolbar = Utils.findRequiredViewAsType(source, R.id.collapsing_toolbar, "field 'collapsingToolbar'", CollapsingToolbarLayout.class);
        target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'appBarLayout'", AppBarLayout.class);
        // A clickable view is looked up once into this shared local, then cast into its field,
        // stored for unbind and given its listener.
        View view;
        view = Utils.findRequiredView(source, R.id.community_profile_edit_imageview, "field 'editImageView' and method 'openProfile'");
        // Fails with the field's description if the view found for this id is not an ImageView.
        target.editImageView = Utils.castView(view, R.id.community_profile_edit_imageview, "field 'editImageView'", ImageView.class);
        editImageClickView = view;
        // ButterKnife's debouncing listener shares one enabled flag across all its instances and
        // re-enables it with a posted runnable, so a second tap on any bound view before that
        // runnable runs is dropped.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickView) {
                target.openProfile();
            }
        });
        // Same pattern for the follow button; followProfile expects the profile to have been
        // loaded already.
        view = Utils.findRequiredView(source, R.id.profile_follow_btn, "field 'followButton' and method 'followProfile'");
        target.followButton = Utils.castView(view, R.id.profile_follow_btn, "field 'followButton'", Button.class);
        followButtonClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickView) {
                target.followProfile();
            }
        });
        target.popularityTextView = Utils.findRequiredViewAsType(source, R.id.profile_popularity, "field 'popularityTextView'", MyTextView.class);
        target.viewsTextView = Utils.findRequiredViewAsType(source, R.id.profile_views, "field 'viewsTextView'", MyTextView.class);
        target.subjectsTextView = Utils.findRequiredViewAsType(source, R.id.profile_subjects, "field 'subjectsTextView'", MyTextView.class);
        target.likesTextView = Utils.findRequiredViewAsType(source, R.id.profile_likes, "field 'likesTextView'", MyTextView.class);
        target.profileBioTextView = Utils.findRequiredViewAsType(source, R.id.profile_bio, "field 'profileBioTextView'", MyTextView.class);
        target.profileJoinDateTextView = Utils.findRequiredViewAsType(source, R.id.my_profile_join_date, "field 'profileJoinDateTextView'", MyTextView.class);
        target.profileLastVisitTextView = Utils.findRequiredViewAsType(source, R.id.my_profile_last_visit, "field 'profileLastVisitTextView'", MyTextView.class);
        target.followersTextView = Utils.findRequiredViewAsType(source, R.id.profile_followers, "field 'followersTextView'", MyTextView.class);
        view = Utils.findRequiredView(source, R.id.profile_analysis_tab_view, "field 'profileAnalysisTabView' and method 'viewMyAnalysis'");
        target.profileAnalysisTabView = Utils.castView(view, R.id.profile_analysis_tab_view, "field 'profileAnalysisTabView'", ViewGroup.class);
        analysisTabClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickView) {
                // Only this handler is passed the clicked view, matching the View parameter of
                // viewMyAnalysis.
                target.viewMyAnalysis(clickView);
            }
        });
        view = Utils.findRequiredView(source, R.id.profile_followers_tab_view, "field 'profileFollowersTabView' and method 'viewMyFollowers'");
        target.profileFollowersTabView = Utils.castView(view, R.id.profile_followers_tab_view, "field 'profileFollowersTabView'", ViewGroup.class);
        followersTabClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickView) {
                // The followers id calls viewMyFollowers and the following id below calls
                // viewMyFollowing; swapping them would load the opposite list.
                target.viewMyFollowers();
            }
        });
        view = Utils.findRequiredView(source, R.id.profile_following_tab_view, "field 'profileFollowingTabView' and method 'viewMyFollowing'");
        target.profileFollowingTabView = Utils.castView(view, R.id.profile_following_tab_view, "field 'profileFollowingTabView'", ViewGroup.class);
        followingTabClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickView) {
                target.viewMyFollowing();
            }
        });
        target.profileTypeTextView = Utils.findRequiredViewAsType(source, R.id.idea_profile_type_textview, "field 'profileTypeTextView'", MyTextView.class);
        view = Utils.findRequiredView(source, R.id.ideas_liked_tab_view, "field 'likedIdeasTabView' and method 'viewMyLikedIdeas'");
        target.likedIdeasTabView = Utils.castView(view, R.id.ideas_liked_tab_view, "field 'likedIdeasTabView'", ViewGroup.class);
        likedIdeasClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickView) {
                target.viewMyLikedIdeas();
            }
        });
        view = Utils.findRequiredView(source, R.id.ideas_comment_on_tab_view, "field 'commentOnIdeasTabView' and method 'viewMyCommentOnIdeas'");
        target.commentOnIdeasTabView = Utils.castView(view, R.id.ideas_comment_on_tab_view, "field 'commentOnIdeasTabView'", ViewGroup.class);
        commentOnIdeasClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickView) {
                target.viewMyCommentOnIdeas();
            }
        });
        // The back image is bound only for its click and has no field in the fragment, so unbind
        // clears just its listener.
        view = Utils.findRequiredView(source, R.id.community_home_back_image, "method 'viewBackImage'");
        backClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickView) {
                target.viewBackImage();
            }
        });

        // Both drawables are resolved against the inflated view's context.
        Context context = source.getContext();
        target.followBackground = ContextCompat.getDrawable(context, R.drawable.follow_button_background);
        target.unFollowBackground = ContextCompat.getDrawable(context, R.drawable.un_follow_button_background);
    }

    @Override
    public void unbind() {
        CommunityProfileFragment target = this.target;
        // A second call fails here, because target was already cleared by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields are reset, so a repeated call is caught by the check above.
        this.target = null;

        // Nulling the view fields leaves the fragment holding no references to views from this
        // layout.
        target.backImageView = null;
        target.container = null;
        target.nickNameTextView = null;
        target.nameTextView = null;
        target.collapsingToolbar = null;
        target.appBarLayout = null;
        target.editImageView = null;
        target.followButton = null;
        target.popularityTextView = null;
        target.viewsTextView = null;
        target.subjectsTextView = null;
        target.likesTextView = null;
        target.profileBioTextView = null;
        target.profileJoinDateTextView = null;
        target.profileLastVisitTextView = null;
        target.followersTextView = null;
        target.profileAnalysisTabView = null;
        target.profileFollowersTabView = null;
        target.profileFollowingTabView = null;
        target.profileTypeTextView = null;
        target.likedIdeasTabView = null;
        target.commentOnIdeasTabView = null;

        // Each listener is detached first so the views can no longer call into the fragment, and
        // only then is the stored reference dropped.
        editImageClickView.setOnClickListener(null);
        editImageClickView = null;
        followButtonClickView.setOnClickListener(null);
        followButtonClickView = null;
        analysisTabClickView.setOnClickListener(null);
        analysisTabClickView = null;
        followersTabClickView.setOnClickListener(null);
        followersTabClickView = null;
        followingTabClickView.setOnClickListener(null);
        followingTabClickView = null;
        likedIdeasClickView.setOnClickListener(null);
        likedIdeasClickView = null;
        commentOnIdeasClickView.setOnClickListener(null);
        commentOnIdeasClickView = null;
        backClickView.setOnClickListener(null);
        backClickView = null;
    }
}
