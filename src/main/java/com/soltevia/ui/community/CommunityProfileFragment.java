/*
 * Shows one community member's profile and hosts that member's tab lists inside its own
 * profile_fragment_container. A sticky OpenProfileFragment event supplies the id and starts the
 * fetch. The ProfileInfoResponse that follows fills the header, opens the ideas tab and becomes
 * the profile that the follow button, popup menu and toolbar title read. Events reach the fragment
 * only between onStart and onStop, while it is registered with the default EventBus. Each tab
 * click shows or adds a list fragment and posts that fragment a sticky event carrying analystID;
 * back navigation pops this fragment's back-stack entry together with every entry above it.
 */
package com.soltevia.ui.community;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.soltevia.R;
import com.soltevia.datasource.community.CommunityProfile;
import com.soltevia.datasource.community.PublisherType;
import com.soltevia.datasource.utils.NumericUtility;
import com.soltevia.datasource.utils.TimeAgo;
import com.soltevia.ui.MainActivityEvents;
import com.soltevia.ui.components.CircleImageView;
import com.soltevia.ui.components.MyTextView;
import com.soltevia.ui.fragments.BaseFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CommunityProfileFragment extends BaseFragment {


    @BindView(R.id.my_profile_imageview)
    CircleImageView backImageView;

    /**
     * Tab fragments are added into this FrameLayout's id, and hideTabFragments picks out the
     * fragments to hide by that same id.
     */
    @BindView(R.id.profile_fragment_container)
    FrameLayout container;

    @BindView(R.id.my_profile_nickname)
    MyTextView nickNameTextView;

    @BindView(R.id.my_profile_name)
    MyTextView nameTextView;


    /**
     * Holds a blank title while expanded and the profile name only when fully collapsed; see
     * initCollapsingToolbar.
     */
    @BindView(R.id.collapsing_toolbar)
    CollapsingToolbarLayout collapsingToolbar;
    @BindView(R.id.appbar)
    AppBarLayout appBarLayout;
    @BindView(R.id.community_profile_edit_imageview)
    ImageView editImageView;
    /**
     * Hidden on the viewer's own profile; its label and background follow
     * communityProfile.isFollowing().
     */
    @BindView(R.id.profile_follow_btn)
    Button followButton;
    @BindView(R.id.profile_popularity)
    MyTextView popularityTextView;
    @BindView(R.id.profile_views)
    MyTextView viewsTextView;
    @BindView(R.id.profile_subjects)
    MyTextView subjectsTextView;
    @BindView(R.id.profile_likes)
    MyTextView likesTextView;
    @BindView(R.id.profile_bio)
    MyTextView profileBioTextView;
    @BindView(R.id.my_profile_join_date)
    MyTextView profileJoinDateTextView;
    @BindView(R.id.my_profile_last_visit)
    MyTextView profileLastVisitTextView;
    @BindView(R.id.profile_followers)
    MyTextView followersTextView;

    /**
     * Five tab views in all; replaceFragments marks exactly one as selected after resetSelectedTab
     * clears every one of them.
     */
    @BindView(R.id.profile_analysis_tab_view)
    ViewGroup profileAnalysisTabView;
    @BindView(R.id.profile_followers_tab_view)
    ViewGroup profileFollowersTabView;
    @BindView(R.id.profile_following_tab_view)
    ViewGroup profileFollowingTabView;

    @BindView(R.id.idea_profile_type_textview)
    MyTextView profileTypeTextView;

    @BindView(R.id.ideas_liked_tab_view)
    ViewGroup likedIdeasTabView;
    @BindView(R.id.ideas_comment_on_tab_view)
    ViewGroup commentOnIdeasTabView;

    /**
     * Used when the profile is not followed; unFollowBackground below is used when it is.
     */
    @BindDrawable(R.drawable.follow_button_background)
    Drawable followBackground;

    @BindDrawable(R.drawable.un_follow_button_background)
    Drawable unFollowBackground;

    /**
     * Null until the first ProfileInfoResponse arrives. followProfile, showFollowState and the
     * toolbar offset listener all dereference it, so they depend on that response having been
     * handled.
     */
    private CommunityProfile communityProfile;
    /**
     * Starts as the id from OpenProfileFragment and is then replaced by the profile's nickname;
     * each tab event carries whichever value is current.
     */
    private String analystID;

    /**
     * Sticky, so an event posted before this fragment registered is still delivered on
     * registration. It only requests the profile; the views are filled later, in
     * onProfileInfoResponse.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void openProfileFragment(OpenProfileFragment event) {
        this.analystID = event.analystId;
        communityService.getProfileInformation(analystID);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering here, after onCreateView has bound the views, means a replayed sticky event
        // can safely touch them.
        EventBus.getDefault().register(this);
    }




    @Override
    public void onStop() {
        super.onStop();
        // After this no handler runs, so a hidden fragment's views are not updated until it starts
        // again.
        EventBus.getDefault().unregister(this);
    }






    /**
     * The edit icon is visible only on the viewer's own profile (see fillData), so this menu
     * appears only there.
     */
    @OnClick(R.id.community_profile_edit_imageview)
    public void openProfile() {
        // Notification settings are requested as soon as the menu opens, before any item is
        // chosen.
        communityService.getNotificationSettings();
        PopupMenu popup = new PopupMenu(editImageView.getContext(), editImageView);
        popup.getMenuInflater().inflate(R.menu.profile_edit_menu, popup.getMenu());
        popup.show();
        popup.setOnMenuItemClickListener(item->{
            switch (item.getItemId()) {
                case R.id.edit_profile:
                    // ShowFragment is posted first and ShowSignUp second. Both are sticky, so the
                    // sign-up fragment still receives the current profile once it registers.
                    EventBus.getDefault().postSticky(new MainActivityEvents.ShowFragment(new CommunitySignUpFragment()));
                    EventBus.getDefault().postSticky(new CommunitySignUpFragment.ShowSignUp(communityProfile));
                    break;
                case R.id.edit_notifications:
                    EventBus.getDefault().postSticky(new MainActivityEvents.ShowFragment(new NotificationFragment()));
                    break;
            }


            return false;
        });

    }

    @OnClick(R.id.profile_follow_btn)
    public void followProfile() {
        // Needs communityProfile from onProfileInfoResponse. Label and background are read back
        // from that object after the toggle, and again when a failed request reverts it.
        communityService.toggleFollowProfile(analystID,communityProfile, () -> {
            // The callback can run after this fragment has been detached; getString needs an
            // attached context, so the guard skips the update then.
            if (isAdded()) showFollowState();
        });
        // Runs as soon as the toggle call returns, without waiting for the callback.
        showFollowState();
    }

    /**
     * Example: isFollowing() is true, so the button reads the unfollow string on
     * unFollowBackground; when false it reads the follow string on followBackground.
     */
    private void showFollowState() {
        followButton.setText(getString(communityProfile.isFollowing() ? R.string.unfollow : R.string.follow_profile));
        followButton.setBackground(communityProfile.isFollowing() ?  unFollowBackground : followBackground);
    }

    @OnClick(R.id.profile_analysis_tab_view)
    public void viewMyAnalysis(View v) {
        // The commit is asynchronous, but the event is sticky, so the new fragment still gets
        // analystID when it registers.
        replaceFragments(new CommunityMyIdeasFragment(), profileAnalysisTabView);
        EventBus.getDefault().postSticky(new CommunityMyIdeasFragment.ShowMyIdeas(analystID));
    }

    @OnClick(R.id.profile_following_tab_view)
    public void viewMyFollowing() {
        replaceFragments(new CommunityAnalystsListFragment(), profileFollowingTabView);
        // The flag false requests the following list, and true (in viewMyFollowers) requests the
        // followers list, both from the same fragment class.
        EventBus.getDefault().postSticky(new CommunityAnalystsListFragment.LoadAnalystsData(analystID, false));
    }

    @OnClick(R.id.profile_followers_tab_view)
    public void viewMyFollowers() {
        replaceFragments(new CommunityAnalystsListFragment(), profileFollowersTabView);
        EventBus.getDefault().postSticky(new CommunityAnalystsListFragment.LoadAnalystsData(analystID, true));
    }

    @OnClick(R.id.ideas_liked_tab_view)
    public void viewMyLikedIdeas() {
        replaceFragments(new CommunityLikedIdeasFragment(), likedIdeasTabView);
        EventBus.getDefault().postSticky(new CommunityLikedIdeasFragment.ShowLikedIdeas(analystID));
    }

    @OnClick(R.id.ideas_comment_on_tab_view)
    public void viewMyCommentOnIdeas() {
        replaceFragments(new CommunityCommentedOnIdeasFragment(), commentOnIdeasTabView);
        EventBus.getDefault().postSticky(new CommunityCommentedOnIdeasFragment.ShowCommentedOnIdeas(analystID));

    }

    @OnClick(R.id.community_home_back_image)
    public void viewBackImage() {
        hide();
    }

    /**
     * Pops the entry named by this fragment's tag and every entry added after it, which includes
     * the tab transactions pushed by replaceFragments; if no entry has that name, nothing is
     * popped.
     */
    private void hide() {
        getFragmentManager().popBackStack(getFragmentTag(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    @Override
    public void onBackPressed() {
        hide();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view.
        // ButterKnife.bind fills every bound field and click handler, so none of them are usable
        // before this returns.
        View view = inflater.inflate(R.layout.community_my_profile, container, false);
        ButterKnife.bind(this, view);

        return view;
    }


    private void initCollapsingToolbar() {

        // A single space rather than the name keeps the title blank while the bar is expanded.
        collapsingToolbar.setTitle(" ");
        appBarLayout.setExpanded(true);

        // hiding & showing the title when toolbar expanded & collapsed
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            // isShow records whether the name is currently the title; scrollRange of -1 means not
            // yet measured and is filled on the first callback.
            boolean isShow = false;
            int scrollRange = -1;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (scrollRange == -1) {
                    scrollRange = appBarLayout.getTotalScrollRange();
                }
                // verticalOffset is 0 when fully expanded and minus the scroll range when fully
                // collapsed. With a range of 300, an offset of -300 gives 0 and shows the name; a
                // later offset of -120 with isShow true blanks the title again.
                if (scrollRange + verticalOffset == 0) {
                    collapsingToolbar.setTitle(communityProfile.getName());
                    collapsingToolbar.setCollapsedTitleTextColor(getResources().getColor(R.color.white_color));
                    isShow = true;
                } else if (isShow) {
                    collapsingToolbar.setTitle(" ");
                    isShow = false;
                }
            }
        });
    }


    /**
     * Clears every tab's selected state, then marks only the given one. If a fragment with the new
     * instance's tag already exists, the new instance is not used. The existing one is shown and
     * the other fragments in the container are hidden. Either branch pushes a back-stack entry,
     * which hide() later pops.
     */
    public void replaceFragments(BaseFragment baseFragment, ViewGroup viewGroup) {

        resetSelectedTab();
        viewGroup.setSelected(true);

        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Looked up by the tag of the fresh instance, so reuse works only if every instance of a
        // tab's fragment class reports the same tag.
        BaseFragment existingFragment = (BaseFragment) fragmentManager.findFragmentByTag(baseFragment.getFragmentTag());

        // Placed before the branch so both paths push an entry named by the tab's tag.
        transaction.addToBackStack(baseFragment.getFragmentTag());
        if (existingFragment != null) {
            // The fragment being shown is passed so it is the only container fragment left
            // visible.
            hideTabFragments(transaction, existingFragment);
            transaction.show(existingFragment);
            transaction.commit();
        } else {
            hideTabFragments(transaction, baseFragment);
            // Adding it with its tag lets the next click on this tab find it and reuse it instead
            // of adding another.
            transaction.add(R.id.profile_fragment_container, baseFragment, baseFragment.getFragmentTag());
            transaction.addToBackStack(baseFragment.getFragmentTag());
            transaction.show(baseFragment);
            transaction.commit();
        }

    }

    /**
     * Walks this fragment's own manager and hides only fragments placed in
     * profile_fragment_container; this fragment and anything outside that container stay as they
     * are.
     */
    private void hideTabFragments(FragmentTransaction transaction, BaseFragment shown) {
        for (Fragment fragment : getFragmentManager().getFragments()) {
            if (fragment != shown && fragment.getId() == R.id.profile_fragment_container) {
                transaction.hide(fragment);
            }
        }
    }

    private void resetSelectedTab() {

        profileAnalysisTabView.setSelected(false);
        profileFollowersTabView.setSelected(false);
        profileFollowingTabView.setSelected(false);
        likedIdeasTabView.setSelected(false);
        commentOnIdeasTabView.setSelected(false);

    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onProfileInfoResponse(ProfileInfoResponse response) {
        // The profile is stored before fillData, and before the tab events are posted, because all
        // of them read it.
        communityProfile = response.communityProfile;
        // From here on every tab event carries the nickname rather than the id that came with
        // OpenProfileFragment.
        analystID = communityProfile.getNickName();
        fillData();
        // The ideas tab is the default view each time a profile arrives.
        replaceFragments(new CommunityMyIdeasFragment(), profileAnalysisTabView);
        EventBus.getDefault().postSticky(new CommunityMyIdeasFragment.ShowMyIdeas(analystID));
        // Removing the sticky response stops the next onStart registration from replaying it and
        // running all of this again.
        EventBus.getDefault().removeStickyEvent(response);
    }


    private void fillData() {

        // image directly from url , so we load via glide
        if (communityProfile.getAvatar() == null || communityProfile.getAvatar().isEmpty()) {
            Glide.with(backImageView.getContext()).load(R.drawable.default_avatar).into(backImageView);
        } else {
            // With both the disk and memory caches skipped, every load fetches the URL again, so a
            // changed image at the same URL is not served from cache.
            Glide.with(backImageView.getContext())
                    .load(communityProfile.getAvatar())
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
                    .into(backImageView);
        }


        nameTextView.setText(communityProfile.getName());
        nickNameTextView.setText(communityProfile.getNickName());
        // Own profile: the edit icon is shown and the follow button is hidden; any other profile
        // gets the reverse.
        boolean isMine = communityService.isMine(communityProfile.getNickName());
        editImageView.setVisibility(isMine ? View.VISIBLE : View.GONE);
        followButton.setVisibility(isMine ? View.GONE : View.VISIBLE);
        if (!communityService.isMine(communityProfile.getNickName())) {
            followButton.setText(communityProfile.isFollowing() ? getString(R.string.unfollow) : getString(R.string.follow_profile));
        }
        // Reputation points are shown as a plain decimal string, while views and likes go through
        // NumericUtility.formatLargeNumber with 2 as the second argument.
        popularityTextView.setText(String.valueOf(communityProfile.getReputationPoints()));
        viewsTextView.setText(NumericUtility.formatLargeNumber(communityProfile.getViews(), 2));
        likesTextView.setText(NumericUtility.formatLargeNumber(communityProfile.getLikes(), 2));
        followersTextView.setText(communityProfile.getFollowers());

        subjectsTextView.setText(communityProfile.getTopics());
        profileBioTextView.setText(communityProfile.getBio());

        // One TimeAgo instance formats both the last-visit and the join-date strings, with the
        // same pattern passed each time.
        TimeAgo lastVisit = new TimeAgo();   //yyyy-MM-dd HH:mm:ss
        profileLastVisitTextView.setText(lastVisit.timeAgo(communityProfile.getLastVisit(), "yyyy-MM-dd HH:mm:ss"));
        profileJoinDateTextView.setText(lastVisit.timeAgo(communityProfile.getJoinDate(), "yyyy-MM-dd HH:mm:ss"));

        followButton.setText(communityProfile.isFollowing() ? getString(R.string.unfollow) : getString(R.string.follow_profile));
        followButton.setBackground(communityProfile.isFollowing() ?  unFollowBackground : followBackground);

        // The type label appears only for ANALYST profiles, using that enum value's toString;
        // every other type hides it.
        if (PublisherType.getFromString(communityProfile.getUserType()) != PublisherType.ANALYST) {
            profileTypeTextView.setVisibility(View.GONE);
        } else {
            profileTypeTextView.setText(PublisherType.getFromString(communityProfile.getUserType()).toString());
            profileTypeTextView.setVisibility(View.VISIBLE);
        }

        // Set up only after a profile exists, because the offset listener reads
        // communityProfile.getName().
        initCollapsingToolbar();
    }

    /**
     * Handled by openProfileFragment; because that subscription is sticky, a copy posted with
     * postSticky before this fragment starts is still delivered.
     */
    public static class OpenProfileFragment {
        public final String analystId;
        public OpenProfileFragment(String analystId) {
            this.analystId = analystId;
        }
    }


    /**
     * Carries the fetched profile to onProfileInfoResponse, which removes the sticky copy once it
     * has been used.
     */
    public static class ProfileInfoResponse {
        public final CommunityProfile communityProfile;
        public ProfileInfoResponse(CommunityProfile profile) {
            this.communityProfile = profile;
        }
    }

}
