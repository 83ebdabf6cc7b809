/*
 * Shows one community idea with its author, company, counts, tags, image and comments, and lets
 * the user like, comment on, share, edit or delete it. Data arrives as sticky EventBus events
 * handled on the main thread while the fragment is started. A load event starts the shimmer
 * placeholder and asks communityService for the idea. A fill event stores the idea, renders it
 * through fillData and requests its comments, and comment events then replace or extend the
 * comment list. Views are bound in onCreateView before onStart registers the handlers, and every
 * click handler reads the shared newsFeedIdea, so they assume an idea has already been filled.
 */
package com.soltevia.ui.community;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.soltevia.R;
import com.soltevia.datasource.community.Comment;
import com.soltevia.datasource.community.NewsFeedIdea;
import com.soltevia.datasource.community.PublisherType;
import com.soltevia.datasource.utils.TimeAgo;
import com.soltevia.ui.MainActivity;
import com.soltevia.ui.MainActivityEvents;
import com.soltevia.ui.components.CircleImageView;
import com.soltevia.ui.components.MyTextView;
import com.soltevia.ui.components.TagsContainer;
import com.soltevia.ui.fragments.BaseFragment;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements the tag listener so that tapping a tag filters the community home list by that tag
 * and closes this screen.
 */
public class CommunityIdeaFragment extends BaseFragment implements TagsContainer.OnTagClickListener {

    @BindView(R.id.base_comment_recycler)
    RecyclerView recyclerView;

    @BindView(R.id.idea_profile_name_textview)
    TextView profileNameTextView;

    @BindView(R.id.idea_profile_time_textview)
    TextView ideaTimeTextView;

    @BindView(R.id.idea_likes_count_textview)
    TextView ideaLikesCountTextView;

    @BindView(R.id.idea_comments_count_textview)
    TextView ideaCommentsCountTextView;

    @BindView(R.id.idea_company_name_textview)
    TextView ideaCompanyNameTextView;

    @BindView(R.id.idea_interval_textview)
    TextView ideaIntervalTextView;

    @BindView(R.id.idea_views_count_textview)
    TextView ideaViewsTextView;

    @BindView(R.id.idea_fragment_title_textView)
    TextView ideaTitleTextView;

    @BindView(R.id.ideas_tags_tag_group)
    TagsContainer ideaTagsContainer;

    @BindView(R.id.idea_company_symbol_textview)
    TextView companySymbolTextView;

    @BindView(R.id.idea_description_textview)
    TextView ideaDescriptionTextView;

    @BindView(R.id.idea_profile_imageview)
    CircleImageView ideaProfileImageView;

    @BindView(R.id.idea_imageview)
    ImageView ideaImageView;

    @BindView(R.id.idea_like_imageview)
    ImageView ideaLikeImageView;

    @BindView(R.id.edit_comment)
    TextView edit_comment;

    @BindView(R.id.idea_fragment_close_image)
    ImageView closeView;

    @BindView(R.id.idea_option)
    ImageView ideaOptionImageView;

    @BindView(R.id.open_the_idea)
    Button openIdeaButton;

    @BindView(R.id.idea_profile_type_textview)
    MyTextView profileTypeTextView;

    /**
     * Built in onCreateView over commentArrayList and notified after each change to that list.
     */
    private CommentAdapter adapter;

    /**
     * The idea on display, set by the FillDataIdeaFragment handler and read by every click handler
     * and by fillData.
     */
    private NewsFeedIdea newsFeedIdea;
    /**
     * Comments shown in the list: created empty in onCreateView, replaced on CommentResponse and
     * appended to on a successful AddNewCommentResponse, and its size drives the comment count
     * text.
     */
    private ArrayList<Comment> commentArrayList;
    /**
     * Loaded once in the constructor; liked holds unlike_foreground and unliked holds
     * like_foreground, and the like icon shows liked while the idea is liked.
     */
    private Drawable bookmarkDrawable, bookmarked, liked, unliked;

    /**
     * Found with plain findViewById rather than a binding; started on a load event and stopped and
     * hidden at the end of fillData.
     */
    protected ShimmerFrameLayout mShimmerViewContainer;

    /**
     * Loads drawables through MainActivity.getAppContext(), so that context has to exist before
     * the fragment is constructed.
     */
    public CommunityIdeaFragment() {
        bookmarkDrawable = ContextCompat.getDrawable(MainActivity.getAppContext(), R.drawable.ic_bookmark);
        bookmarked = ContextCompat.getDrawable(MainActivity.getAppContext(), R.drawable.ic_bookmarked);
        liked = ContextCompat.getDrawable(MainActivity.getAppContext(), R.drawable.unlike_foreground);
        unliked = ContextCompat.getDrawable(MainActivity.getAppContext(), R.drawable.like_foreground);
    }

    @OnClick({R.id.image_btn_comment_send})
    public void onAddCommentClick() {
        // Without a publisher profile the user is sent to the community dialog and nothing is
        // posted.
        if (communityService.publisherCommunityProfile == null) {
            EventBus.getDefault().postSticky(new MainActivityEvents.ShowCommunityDialog());
        } else {
            // Empty input is ignored; the sent comment appears in the list only when a successful
            // AddNewCommentResponse arrives, not here.
            if (edit_comment.getText() != null && !edit_comment.getText().toString().isEmpty()) {
                communityService.addNewComment(newsFeedIdea.getName(), edit_comment.getText().toString());
                edit_comment.setText("");
                hideInputKeyBoard();
            }
        }
    }

    @OnClick({R.id.open_the_idea})
    public void onOpenIdeaClicked() {
        // The button for this is visible only when the idea has a mobile chart file, as set in
        // fillData.
        communityService.openIdea(newsFeedIdea);
    }

    @OnClick({R.id.idea_layout, R.id.comment_layout})
    public void onHideKeyboard() {
        hideInputKeyBoard();
    }


    @OnClick({R.id.idea_imageview})
    public void openIdeaImage() {
        // The dialog is posted first, and the thumbnail goes as a sticky event so the dialog can
        // still receive it after it registers.
        EventBus.getDefault().postSticky(new MainActivityEvents.ShowDialogFragment(new IdeaImageDialog()));
        EventBus.getDefault().postSticky(new IdeaImageDialog.ShowImageDialog(newsFeedIdea.getThumbnail()));
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering here delivers any sticky events posted while the fragment was stopped, such
        // as a pending load or fill event.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Handlers run only between onStart and onStop; sticky events posted meanwhile wait for
        // the next registration.
        EventBus.getDefault().unregister(this);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.idea_fragment, container, false);
        ButterKnife.bind(this, view);
        recyclerView.setHasFixedSize(true);
        commentArrayList = new ArrayList<>();
        adapter = new CommentAdapter(getActivity(), commentArrayList, communityService);



        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        // With nested scrolling off, the comment list scrolls together with the surrounding layout
        // instead of on its own.
        recyclerView.setNestedScrollingEnabled(false);

        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks the home list to reload, then hides this fragment.
                EventBus.getDefault().postSticky(new CommunityHomeFragment.ReloadData());
                EventBus.getDefault().postSticky(new MainActivityEvents.HideFragment());
            }
        });


        mShimmerViewContainer = view.findViewById(R.id.idea_shimmer_view_container);
        // Every tag chip gets the publisher type background color, and taps come back to
        // onTagClicked.
        ideaTagsContainer.setTextBackgroundColor(ContextCompat.getColor(getActivity(), R.color.publisher_type_background));
        ideaTagsContainer.setOnTagClickListener(this);
        // The option icon is shown only for the user's own ideas, as decided in fillData.
        ideaOptionImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupMenu popupMenu = new PopupMenu(v.getContext(), v);
                popupMenu.getMenuInflater().inflate(R.menu.idea_menu, popupMenu.getMenu());
                // The listener is attached after show(), which still works because a menu item can
                // only be tapped later.
                popupMenu.show();

                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.edit_idea:
                                // Edit opens the publish fragment, then posts the current idea
                                // with false as a sticky event for that fragment to read.
                                PublishChartFragment fragment = new PublishChartFragment();
                                EventBus.getDefault().postSticky(new MainActivityEvents.ShowFragment(fragment));
                                EventBus.getDefault().postSticky(new PublishChartFragment.ShowChartPostFragment(newsFeedIdea, false));
                                break;
                            case R.id.delete_idea:
                                // Delete asks the service to remove the idea by name and closes
                                // this screen right away without waiting for a result.
                                communityService.deleteIdea(newsFeedIdea.getName());
                                EventBus.getDefault().postSticky(new MainActivityEvents.HideFragment());
                                break;
                        }
                        // Returning false reports the item click as not consumed.
                        return false;
                    }
                });
            }
        });
        return view;
    }

    /**
     * Copies each field of newsFeedIdea into the views and wires the like toggle; it needs the
     * views bound and newsFeedIdea set, and finishes by stopping the shimmer so the content
     * replaces the placeholder.
     */
    private void fillData() {
        profileNameTextView.setText(newsFeedIdea.getProfileName());
        ideaDescriptionTextView.setText(newsFeedIdea.getDescription());
        ideaCompanyNameTextView.setText(newsFeedIdea.getCompany().getArabicName());
        // A relative time label built by TimeAgo from the creation value and the given date
        // pattern.
        ideaTimeTextView.setText(new TimeAgo().timeAgo(newsFeedIdea.getCreated(), "yyyy-MM-dd HH:mm:ss"));
        ideaIntervalTextView.setText(newsFeedIdea.getInterval().toString());
        ideaLikesCountTextView.setText(newsFeedIdea.getLikes());
        // The list may still hold an earlier idea's comments at this point; the CommentResponse
        // handler rewrites this count once this idea's comments arrive.
        ideaCommentsCountTextView.setText(String.valueOf(commentArrayList.size()));
        companySymbolTextView.setText(newsFeedIdea.getCompany().getSymbolFormatted());


        String avatar = newsFeedIdea.getAvatar();
        if (avatar == null || avatar.isEmpty()) {
            // no avatar set, fall back to the default image
            Glide.with(ideaProfileImageView.getContext()).load(R.drawable.default_avatar).into(ideaProfileImageView);
        } else {
            Glide.with(ideaProfileImageView.getContext()).load(newsFeedIdea.getAvatar()).into(ideaProfileImageView);
        }


        Glide.with(ideaImageView.getContext()).load(newsFeedIdea.getThumbnail()).into(ideaImageView);


        ideaViewsTextView.setText(newsFeedIdea.getViews());

        // The starting icon follows the idea's liked flag as loaded.
        ideaLikeImageView.setImageDrawable(newsFeedIdea.isLiked() ? liked : unliked);
        ideaLikeImageView.setOnClickListener((view) -> {

            // users without a community profile are asked to create one first
            if (communityService.publisherCommunityProfile == null) {
                EventBus.getDefault().postSticky(new MainActivityEvents.ShowCommunityDialog());
            } else {
                // The service gets the state from before the toggle, and the count and flag are
                // then updated locally without waiting for a reply; for example "12" and not liked
                // becomes "13" and liked, while a liked idea at "12" drops to "11".
                communityService.likeIdea(newsFeedIdea.getName(), newsFeedIdea.isLiked());
                // Integer.parseInt needs the stored like count to be a plain decimal string.
                int likes = Integer.parseInt(newsFeedIdea.getLikes());
                if (newsFeedIdea.isLiked()) {
                    likes--;
                } else {
                    likes++;
                }
                newsFeedIdea.setLikes(String.valueOf(likes));
                ideaLikesCountTextView.setText(newsFeedIdea.getLikes());
                // Flipping the flag before the icon update makes the icon show the new state.
                newsFeedIdea.setLiked(!newsFeedIdea.isLiked());
                ideaLikeImageView.setImageDrawable(newsFeedIdea.isLiked() ? liked : unliked);
            }
        });


        // The edit and delete menu is offered only when the service reports the author's nickname
        // as the current user's.
        if (communityService.isMine(newsFeedIdea.getNickName())) {
            ideaOptionImageView.setVisibility(View.VISIBLE);
        } else {
            ideaOptionImageView.setVisibility(View.GONE);
        }

        ideaTitleTextView.setText(newsFeedIdea.getTitle());
        ideaTagsContainer.buildTags(newsFeedIdea.getTags());
        // Only the ANALYST publisher type gets a visible label; any other value hides it.
        if (PublisherType.getFromString(newsFeedIdea.getUserType()) != PublisherType.ANALYST) {
            profileTypeTextView.setVisibility(View.GONE);
        } else {
            profileTypeTextView.setText(PublisherType.getFromString(newsFeedIdea.getUserType()).toString());
            profileTypeTextView.setVisibility(View.VISIBLE);
        }


        // The open button is hidden when the chart file is null or empty.
        openIdeaButton.setVisibility((newsFeedIdea.getMobileChartFile() == null || newsFeedIdea.getMobileChartFile().isEmpty()) ? View.GONE : View.VISIBLE);

        // Content is ready, so the placeholder stops animating and is removed from the layout.
        mShimmerViewContainer.stopShimmer();
        mShimmerViewContainer.setVisibility(View.GONE);
    }


    @OnClick({R.id.idea_share_imageview})
    public void onShareIdeaClicked() {
        Intent i = new Intent(android.content.Intent.ACTION_SEND);
        i.setType("text/*");

        // The shared text is a web address with the idea name appended, sent as plain text through
        // a system chooser titled with share_msg.
        String ideaNameUrl = "https://www.charts-community.example/ar/community/ideas/" + this.newsFeedIdea.getName();
        i.putExtra(Intent.EXTRA_TEXT, ideaNameUrl);
        startActivity(Intent.createChooser(i, getResources().getString(R.string.share_msg)));
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onShowIdeaFragment(LoadCommunityIdeaFragment loadCommunityIdeaFragment) {
        // Shows the placeholder until fillData hides it, then asks the service for the named idea;
        // the fill handler below renders it once a FillDataIdeaFragment is posted.
        mShimmerViewContainer.setVisibility(View.VISIBLE);
        mShimmerViewContainer.startShimmer();
        communityService.getIDeaInfo(loadCommunityIdeaFragment.ideaName);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onShowIdeaFragment(FillDataIdeaFragment fillDataIdeaFragment) {
        // Stores the idea, renders it and only then requests its comments; removing the sticky
        // event keeps it from being replayed on the next onStart.
        newsFeedIdea = fillDataIdeaFragment.newsFeedIdea;
        fillData();
        communityService.getComments(newsFeedIdea.getName());
        EventBus.getDefault().removeStickyEvent(fillDataIdeaFragment);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onShowIdeaFragment(CommentResponse commentResponse) {
        // Both the list and the adapter are cleared before the fetched comments are added, so no
        // comments of an earlier idea remain.
        commentArrayList.clear();
        adapter.clear();
        commentArrayList.addAll(commentResponse.commentArrayList);
        adapter.notifyDataSetChanged();
        ideaCommentsCountTextView.setText(String.valueOf(commentArrayList.size()));
        EventBus.getDefault().removeStickyEvent(commentResponse);
    }

    @OnClick({R.id.idea_profile_name_textview, R.id.idea_profile_imageview})
    public void openAnalystProfile() {
        // Opens the profile fragment, then posts the author's nickname as a sticky event for it to
        // load; both the name and the avatar lead here.
        EventBus.getDefault().postSticky(new MainActivityEvents.ShowFragment(new CommunityProfileFragment()));
        EventBus.getDefault().postSticky(new CommunityProfileFragment.OpenProfileFragment(newsFeedIdea.getNickName()));
    }


    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onShowIdeaFragment(AddNewCommentResponse addNewCommentResponse) {
        // A failed add leaves the list and the count unchanged.
        if (!addNewCommentResponse.success) {
            return;
        }
        // The new comment goes to the end; for example, with 4 comments shown the count then reads
        // 5.
        commentArrayList.add(addNewCommentResponse.comment);
        adapter.notifyDataSetChanged();
        ideaCommentsCountTextView.setText(String.valueOf(commentArrayList.size()));
        EventBus.getDefault().removeStickyEvent(addNewCommentResponse);
    }

    @Override
    public void onTagClicked(String tag) {
        // Asks the home list to reload filtered by the tapped tag, then hides this fragment.
        EventBus.getDefault().postSticky(new CommunityHomeFragment.ReloadDataTag(tag));
        EventBus.getDefault().postSticky(new MainActivityEvents.HideFragment());
    }


    /**
     * Event carrying the name of the idea to load.
     */
    public static class LoadCommunityIdeaFragment {
        public final String ideaName;

        public LoadCommunityIdeaFragment(String ideaName) {
            this.ideaName = ideaName;
        }
    }

    /**
     * Result of posting a comment; comment is read only when success is true.
     */
    public static class AddNewCommentResponse {

        public final boolean success;
        public final Comment comment;

        public AddNewCommentResponse(boolean success, Comment comment) {
            this.success = success;
            this.comment = comment;
        }
    }

    /**
     * Event carrying a loaded idea for fillData to render.
     */
    public static class FillDataIdeaFragment {

        public final NewsFeedIdea newsFeedIdea;

        public FillDataIdeaFragment(NewsFeedIdea newsFeedIdea) {
            this.newsFeedIdea = newsFeedIdea;
        }
    }

    /**
     * Event carrying the comments of the current idea, which replace the whole displayed list.
     */
    public static class CommentResponse {

        public final ArrayList<Comment> commentArrayList;

        public CommentResponse(ArrayList<Comment> commentArrayList) {
            this.commentArrayList = commentArrayList;
        }
    }


}
