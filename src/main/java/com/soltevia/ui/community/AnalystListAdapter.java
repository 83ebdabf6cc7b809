/*
 * Feeds a RecyclerView with community analyst profile cards, optionally showing a loading row in
 * the last slot. getItemViewType picks the card or loader type from isLoaderVisible,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder passes the position to the
 * holder's onBind. MyViewHolder reads the profile at that position from the adapter's list, loads
 * the avatar with Glide and forwards avatar taps to CommunityService.
 */
package com.soltevia.ui.community;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.soltevia.R;
import com.soltevia.datasource.community.CommunityProfile;
import com.soltevia.datasource.community.CommunityService;
import com.soltevia.ui.components.MyTextView;

import java.util.List;

public class AnalystListAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    private static final int VIEW_TYPE_NORMAL = 1;
    private static final int VIEW_TYPE_LOADING = 0;
    /**
     * When true, the last list position is rendered as a loading row instead of a profile card.
     */
    private boolean isLoaderVisible = false;

    /**
     * This is the same list object the constructor received, so clear also empties the caller's
     * list.
     */
    private List<CommunityProfile> communityProfileList;
    private final CommunityService communityService;


    public AnalystListAdapter(List<CommunityProfile> communityProfileList, CommunityService communityService) {
        this.communityProfileList = communityProfileList;
        this.communityService = communityService;
    }

    public void clear() {
        this.communityProfileList.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        if (isLoaderVisible) {
            // The item count stays the list size, so with ten profiles and the flag set, positions
            // 0 to 8 are cards and position 9 is the loader.
            return position == communityProfileList.size() - 1 ? VIEW_TYPE_LOADING : VIEW_TYPE_NORMAL;
        } else {
            return VIEW_TYPE_NORMAL;
        }
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case VIEW_TYPE_NORMAL:
                return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.profile_card, parent, false));
            case VIEW_TYPE_LOADING:
                return new ProgressHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_loading, parent, false));
        }
        // getItemViewType only produces 0 and 1, so this line is reached only for other view
        // types.
        return null;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        holder.onBind(position);
    }

    /**
     * Only the flag changes and no notify call is made, so the loader appears or goes when rows
     * are next rebound.
     */
    public void addLoading() {
        isLoaderVisible = true;
    }

    public void removeLoading() {
        isLoaderVisible = false;
    }

    @Override
    public int getItemCount() {
        return communityProfileList.size();
    }

    public class MyViewHolder extends BaseViewHolder {
        @BindView(R.id.profile_title)
        MyTextView title;
        @BindView(R.id.profile_popularity)
        MyTextView popularityTextView;
        @BindView(R.id.profile_subjects)
        MyTextView subjectsTextView;
        @BindView(R.id.profile_followers)
        MyTextView followersTextView;
        @BindView(R.id.thumbnail)
        ImageView thumbnail;
        @BindView(R.id.profile_card_view)
        CardView cardView;


        public MyViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        @Override
        protected void clear() {

        }

        @Override
        public void onBind(int position) {
            super.onBind(position);
            // The position indexes straight into the adapter's list, so it must be within the
            // list's bounds.
            final CommunityProfile profile = communityProfileList.get(position);

            title.setText(profile.getName());
            popularityTextView.setText(String.valueOf(profile.getReputationPoints()));
            followersTextView.setText(profile.getFollowers());
            subjectsTextView.setText(profile.getTopics());

            // loading avatar using Glide library, falling back to the default avatar
            if (profile.getAvatar() != null && !profile.getAvatar().isEmpty()) {
                Glide.with(thumbnail.getContext()).load(profile.getAvatar()).into(thumbnail);
            } else {
                Glide.with(thumbnail.getContext()).load(R.drawable.default_avatar).into(thumbnail);
            }


            // Tapping the avatar asks the service for that profile's details by its nickname.
            thumbnail.setOnClickListener(v -> {
                communityService.getProfileInformation(profile.getNickName());
            });

        }
    }

    public class ProgressHolder extends BaseViewHolder {
        ProgressHolder(View itemView) {
            super(itemView);
            // ProgressHolder declares no bound fields of its own.
            ButterKnife.bind(this, itemView);
        }

        @Override
        protected void clear() {

        }
    }
}
