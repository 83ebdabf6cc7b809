/*
 * Feeds a RecyclerView from a list of NewsFeedIdea held by reference, so the owner adds or clears
 * items in that list and then calls a notify method. Each position becomes a CompanyIdeaCenterRow,
 * except that while the loader flag is set the last position is drawn with the loading layout
 * instead. A row shows the idea's author, relative time, text, avatar and, for analysts only, a
 * publisher badge. A tap posts sticky events that open CommunityIdeaFragment for that idea.
 */
package com.soltevia.ui.community.company_ideas;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.soltevia.R;
import com.soltevia.datasource.community.CommunityService;
import com.soltevia.datasource.community.NewsFeedIdea;
import com.soltevia.datasource.community.PublisherType;
import com.soltevia.datasource.utils.TimeAgo;
import com.soltevia.ui.MainActivity;
import com.soltevia.ui.MainActivityEvents;
import com.soltevia.ui.community.BaseViewHolder;
import com.soltevia.ui.community.CommunityIdeaFragment;
import com.soltevia.ui.components.MyTextView;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class CompanyIdeasViewAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    private final static int VIEW_TYPE_NORMAL = 1;
    private final static int VIEW_TYPE_LOADING = 0;
    private final CommunityService communityService;
    /**
     * Toggled only through addLoading and removeLoading, which change no data and send no notify;
     * the caller must notify for the change to be drawn.
     */
    private boolean isLoaderVisible = false;
    private ArrayList<NewsFeedIdea> values;


    public CompanyIdeasViewAdapter(ArrayList<NewsFeedIdea> values, CommunityService communityService) {
        this.values = values;
        this.communityService = communityService;
    }

    /**
     * Swaps in a new list reference; changes made afterwards to the old list are no longer shown.
     */
    public void setList(ArrayList<NewsFeedIdea> values) {
        this.values = values;
        notifyDataSetChanged();
    }


    @Override
    public int getItemViewType(int position) {
        // Example: with 5 ideas and the flag set, position 4 is VIEW_TYPE_LOADING and 0 to 3 are
        // VIEW_TYPE_NORMAL; with an empty list no position matches, so every position is normal.
        return isLoaderVisible ? (position == values.size() - 1 ? VIEW_TYPE_LOADING : VIEW_TYPE_NORMAL) : VIEW_TYPE_NORMAL;
    }

    public void addLoading() {
        isLoaderVisible = true;
    }

    public void removeLoading() {
        isLoaderVisible = false;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        holder.onBind(position);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder = null;
        switch (viewType) {
            case VIEW_TYPE_LOADING: {
                holder = new ProgressHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_loading, parent, false));
                break;
            }
            case VIEW_TYPE_NORMAL: {
                holder = new CompanyIdeaCenterRow(LayoutInflater.from(parent.getContext()), parent);
                break;
            }
            // getItemViewType returns only the two types above, so the default branch, which would
            // return null, is not reached from it.
            default:
                break;
        }

        return holder;

    }

    @Override
    public int getItemCount() {
        return values.size();
    }


    public class ProgressHolder extends BaseViewHolder {
        ProgressHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void clear() {

        }
    }

    class CompanyIdeaCenterRow extends BaseViewHolder {
        @BindView(R.id.view_company_idea_row_description_label)
        TextView lblDescription;

        @BindView(R.id.view_company_idea_row_date_label)
        TextView lblDate;

        @BindView(R.id.view_company_idea_row_analyst_name_label)
        TextView lblAnalystName;
        @BindView(R.id.analysis_center_list_row_root_view)
        FrameLayout frameLayout;
        private NewsFeedIdea newsFeedIdea;

        @BindView(R.id.idea_profile_imageview)
        ImageView ideaProfileImageView;
        @BindView(R.id.idea_profile_type_textview)
        MyTextView profileTypeTextView;

        public CompanyIdeaCenterRow(LayoutInflater layoutInflater, ViewGroup group) {
            super(layoutInflater.inflate(R.layout.view_company_idea_row, group, false));
            init();
        }

        private void init() {
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void onBind(int position) {
            super.onBind(position);

            // Odd positions get the bright colour and even ones the dim colour, so position 3 is
            // bright and position 4 dim.
            if (position % 2 != 0)
                frameLayout.setBackgroundColor(ContextCompat.getColor(MainActivity.getAppContext(), R.color.interlacing_color_bright));
            else
                frameLayout.setBackgroundColor(ContextCompat.getColor(MainActivity.getAppContext(), R.color.interlacing_color_dim));
            // The idea is kept in a field because the click listener below reads it when tapped;
            // rebinding a reused holder replaces both, so a tap opens the idea shown now.
            newsFeedIdea = values.get(position);
            lblAnalystName.setText(newsFeedIdea.getProfileName());
            TimeAgo timeAgo = new TimeAgo();
            lblDate.setText(timeAgo.timeAgo(newsFeedIdea.getCreated(), "yyyy-MM-dd HH:mm:ss"));
            lblDescription.setText(newsFeedIdea.getDescription());
            // A null or empty avatar loads the default drawable instead, which also replaces a
            // picture left from the holder's earlier binding.
            if (newsFeedIdea.getAvatar() != null && !newsFeedIdea.getAvatar().isEmpty()) {
                Glide.with(ideaProfileImageView.getContext()).load(newsFeedIdea.getAvatar()).into(ideaProfileImageView);
            } else {
                Glide.with(ideaProfileImageView.getContext()).load(R.drawable.default_avatar).into(ideaProfileImageView);
            }
            itemView.setOnClickListener(v -> {
                CommunityIdeaFragment communityIdeaFragment = new CommunityIdeaFragment();
                EventBus.getDefault().postSticky(new MainActivityEvents.ShowFragment(communityIdeaFragment));
                EventBus.getDefault().postSticky(new CommunityIdeaFragment.LoadCommunityIdeaFragment(newsFeedIdea.getName()));
            });

            // Visibility is set in both branches because holders are reused; a row that showed a
            // badge would otherwise keep it.
            if (PublisherType.getFromString(newsFeedIdea.getUserType()) != PublisherType.ANALYST) {
                profileTypeTextView.setVisibility(View.GONE);
            } else {
                profileTypeTextView.setText(PublisherType.getFromString(newsFeedIdea.getUserType()).toString());
                profileTypeTextView.setVisibility(View.VISIBLE);
            }


        }

        @Override
        protected void clear() {

        }


    }

}
