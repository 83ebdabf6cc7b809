/*
 * Shows a feed of ideas in a RecyclerView, reading rows straight from the caller's list, which it
 * keeps by reference rather than copying. A row is either a normal idea row or, while the loader
 * flag is on, a loading row in the last position. Each IdeaViewHolder fills its views on bind,
 * loads the avatar and thumbnail with Glide, and wires a like toggle that updates the shared item
 * in place. Navigation uses sticky EventBus posts: a ShowFragment event followed by a load event
 * that carries the idea name or the publisher nickname.
 */
package com.soltevia.ui.community;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.soltevia.R;
import com.soltevia.datasource.community.CommunityService;
import com.soltevia.datasource.community.NewsFeedIdea;
import com.soltevia.datasource.community.PublisherType;
import com.soltevia.datasource.core_data.TcVolleyService;
import com.soltevia.datasource.utils.NumericUtility;
import com.soltevia.datasource.utils.TimeAgo;
import com.soltevia.ui.MainActivity;
import com.soltevia.ui.MainActivityEvents;
import com.soltevia.ui.components.ExpandableTextView;
import com.soltevia.ui.components.MyTextView;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class IdeaAdapter extends RecyclerView.Adapter<BaseViewHolder> {

  /**
   * Values returned by getItemViewType and switched on in onCreateViewHolder.
   */
  private static final int VIEW_TYPE_LOADING = 0;
  private static final int VIEW_TYPE_NORMAL = 1;

  /**
   * Changes only which row type the last position gets, not the item count; addLoading and
   * removeLoading do not notify the adapter, so the change shows on the next bind.
   */
  private boolean isLoaderVisible = false;

  /**
   * The four icons are loaded once per adapter from the app context and are shared by all rows;
   * bind chooses between liked and unliked from the item's state.
   */
  private Drawable bookmarkDrawable = ContextCompat.getDrawable(MainActivity.getAppContext(),
      R.drawable.ic_bookmark);

  private Drawable bookmarked = ContextCompat.getDrawable(MainActivity.getAppContext(),
      R.drawable.ic_bookmarked);

  private Drawable liked = ContextCompat.getDrawable(MainActivity.getAppContext(),
      R.drawable.unlike_foreground);

  private Drawable unliked = ContextCompat.getDrawable(MainActivity.getAppContext(),
      R.drawable.like_foreground);

  /**
   * The same list object the caller passed in, so clear() also empties the caller's list, and like
   * toggles change the caller's items.
   */
  private ArrayList<NewsFeedIdea> newsFeedIdeaArrayList;
  private final TcVolleyService volley;
  private CommunityService communityService;
  private final Context context;

  public IdeaAdapter(Context context, ArrayList<NewsFeedIdea> newsFeedIdeas,
      TcVolleyService volley, CommunityService communityService) {
    this.newsFeedIdeaArrayList = newsFeedIdeas;
    this.volley = volley;
    this.communityService = communityService;
    this.context = context;
  }



  @NonNull @Override public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent,
      int viewType) {
    // viewType comes from getItemViewType; rows are inflated without attaching to the parent
    // because RecyclerView attaches them itself.
    switch (viewType) {
      case VIEW_TYPE_LOADING:
        return new ProgressHolder(LayoutInflater.from(parent.getContext())
            .inflate(R.layout.item_loading, parent, false));
      case VIEW_TYPE_NORMAL:
        return new IdeaViewHolder(LayoutInflater.from(parent.getContext())
            .inflate(R.layout.idea_main_layout, parent, false));
      default:
        return null;
    }
  }

  @Override public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
    // Both row types extend BaseViewHolder, so each one fills itself through its own onBind.
    holder.onBind(position);
  }

  @Override public int getItemViewType(int position) {
    // Example: with 10 items and the loader visible, position 9 gets the loading row and positions
    // 0 to 8 are ideas, so the list's last entry is drawn as the spinner; with the flag off, all
    // 10 are ideas.
    return isLoaderVisible ? position == newsFeedIdeaArrayList.size() - 1 ? VIEW_TYPE_LOADING
        : VIEW_TYPE_NORMAL : VIEW_TYPE_NORMAL;
  }

  public void addLoading() {
    this.isLoaderVisible = true;
  }

  public void removeLoading() {
    this.isLoaderVisible = false;
  }

  public void clear() {
    newsFeedIdeaArrayList.clear();
    // A full refresh is signalled because every row was removed at once.
    this.notifyDataSetChanged();
  }

  @Override
  public int getItemCount() {
    // The count includes the last entry even when it is drawn as the loading row.
    return newsFeedIdeaArrayList.size();
  }

  /**
   * One idea row; its view fields are filled by ButterKnife in the constructor, and the row's
   * click handlers act on whichever item was bound last.
   */
  public class IdeaViewHolder extends BaseViewHolder {

    @BindView(R.id.idea_profile_name_textview) TextView profileNameTextView;
    @BindView(R.id.idea_title_textview) TextView titleTextView;
    @BindView(R.id.idea_profile_time_textview) TextView ideaTimeTextView;
    @BindView(R.id.idea_likes_count_textview) TextView ideaLikesCountTextView;
    @BindView(R.id.idea_comments_count_textview) TextView ideaCommentsCountTextView;
    @BindView(R.id.idea_company_name_textview) TextView ideaCompanyNameTextView;
    @BindView(R.id.idea_company_symbol_textview) TextView companySymbolTextView;
    @BindView(R.id.idea_interval_textview) TextView ideaIntervalTextView;
    @BindView(R.id.idea_views_count_textview) TextView ideaViewsTextView;
    @BindView(R.id.idea_description_textview) ExpandableTextView ideaDescriptionTextView;
    @BindView(R.id.idea_profile_imageview) ImageView ideaProfileImageView;
    @BindView(R.id.idea_imageview) ImageView ideaImageView;
    @BindView(R.id.idea_like_imageview) ImageView ideaLikeImageView;
    @BindView(R.id.idea_profile_type_textview)
    MyTextView profileTypeTextView;

    /**
     * Replaced on every onBind as the holder is recycled; the click lambdas read this field when
     * clicked, not when created, so they always act on the current item.
     */
    private NewsFeedIdea newsFeedIdea;

    public IdeaViewHolder(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
    }

    @Override public void onBind(int position) {
      super.onBind(position);
      // get throws for a position outside the list.
      newsFeedIdea = newsFeedIdeaArrayList.get(position);
      profileNameTextView.setText(newsFeedIdea.getProfileName());
      ideaViewsTextView.setText(NumericUtility.formatLargeNumber(newsFeedIdea.getViews(), 2));
      titleTextView.setText(newsFeedIdea.getTitle());
      ideaDescriptionTextView.setText(newsFeedIdea.getDescription());
      companySymbolTextView.setText(newsFeedIdea.getCompany().getSymbolFormatted());
      ideaCompanyNameTextView.setText(newsFeedIdea.getCompany().getArabicName());
      // The created timestamp is parsed with the pattern yyyy-MM-dd HH:mm:ss and shown as a
      // relative time.
      ideaTimeTextView.setText(
          new TimeAgo().timeAgo(newsFeedIdea.getCreated(), "yyyy-MM-dd HH:mm:ss"));
      ideaIntervalTextView.setText(newsFeedIdea.getInterval().toString());
      ideaLikesCountTextView.setText(newsFeedIdea.getLikes());
      ideaCommentsCountTextView.setText(newsFeedIdea.getComments());
      // A non-empty avatar URL is loaded with both disk and memory caching turned off, so each
      // bind fetches it again; a null or empty URL falls back to the bundled default avatar.
      if (newsFeedIdea.getAvatar() != null && !newsFeedIdea.getAvatar().isEmpty()) {
        Glide.with(ideaProfileImageView.getContext())
            .load(newsFeedIdea.getAvatar())
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .skipMemoryCache(true)
            .into(ideaProfileImageView);
      } else {
        Glide.with(ideaProfileImageView.getContext())
            .load(R.drawable.default_avatar)
            .into(ideaProfileImageView);
      }
      Glide.with(ideaImageView.getContext()).load(newsFeedIdea.getThumbnail()).into(ideaImageView);
      // The icon mirrors the item's current liked state, so a recycled row does not keep the
      // previous item's icon.
      ideaLikeImageView.setImageDrawable(newsFeedIdea.isLiked() ? liked : unliked);



      // Listeners are reassigned on every bind, replacing any left from the row's previous item.
      ideaLikeImageView.setOnClickListener((view) -> {
        // Without a community profile the tap opens the community dialog instead, and neither the
        // count nor the state changes.
        if (communityService.publisherCommunityProfile == null) {
          EventBus.getDefault().postSticky(new MainActivityEvents.ShowCommunityDialog());
          return;
        }

        // The request gets the state from before the toggle. Example: likes "12" and liked true
        // sends true, then the count becomes 11, liked becomes false, and the icon switches to
        // unliked.
        communityService.likeIdea(newsFeedIdea.getName(),newsFeedIdea.isLiked());
        int likesNumber = Integer.parseInt(newsFeedIdea.getLikes());
        if(newsFeedIdea.isLiked())
        {
          likesNumber--;
        }
        else
        {
          likesNumber ++;
        }

        newsFeedIdea.setLikes(String.valueOf(likesNumber));
        ideaLikesCountTextView.setText(newsFeedIdea.getLikes());

        // The toggle has to come after the count update, because the increment or decrement branch
        // reads the old state.
        newsFeedIdea.setLiked(!newsFeedIdea.isLiked());

        ideaLikeImageView.setImageDrawable(newsFeedIdea.isLiked() ? liked : unliked);


      });

      // Both events are sticky, so the new fragment still receives the load event if it registers
      // after the post; ShowFragment is posted first so the fragment is shown before it loads the
      // idea.
      itemView.setOnClickListener((v) -> {

        CommunityIdeaFragment ideaFragment = new CommunityIdeaFragment();
        EventBus.getDefault()
            .postSticky(
                new MainActivityEvents.ShowFragment(ideaFragment));

        EventBus.getDefault()
            .postSticky(
                new CommunityIdeaFragment.LoadCommunityIdeaFragment(
                    newsFeedIdea.getName()));
      });
      // Only ANALYST publishers show the type badge; for any other type the badge is GONE, so it
      // takes up no space.
      if (PublisherType.getFromString(newsFeedIdea.getUserType()) != PublisherType.ANALYST)
      {
        profileTypeTextView.setVisibility(View.GONE);
      }
      else
      {
        profileTypeTextView.setText(PublisherType.getFromString(newsFeedIdea.getUserType()).toString());
        profileTypeTextView.setVisibility(View.VISIBLE);
      }
    }

    @Override protected void clear() {

    }

    /**
     * Bound through the binding class to both the name and the avatar; the profile is opened by
     * the item's nickname, not by its name.
     */
    @OnClick({ R.id.idea_profile_name_textview, R.id.idea_profile_imageview }) public void openAnalystProfile() {
      EventBus.getDefault()
          .postSticky(
              new MainActivityEvents.ShowFragment(new CommunityProfileFragment()));


      EventBus.getDefault()
          .postSticky(
              new CommunityProfileFragment.OpenProfileFragment(newsFeedIdea.getNickName()));
    }


    @OnClick(R.id.idea_share_imageview) public void onShareIdeaClicked() {

      // Sends plain text holding the idea's web link, built from its name, through a chooser
      // titled with share_msg, using the context given to the adapter.
      final Intent intent = new Intent(Intent.ACTION_SEND);
      intent.setType("text/*");
      intent.putExtra(Intent.EXTRA_TEXT,
          "https://www.marketapp.example/ar/community/ideas/" + newsFeedIdea.getName());
      context.startActivity(Intent.createChooser(intent,context.getResources().getString(R.string.share_msg)));


    }
  }
  /**
   * The loading row has no bound views and keeps the inherited onBind.
   */
  public class ProgressHolder extends BaseViewHolder {

    ProgressHolder(View itemView) {
      super(itemView);
    }


    @Override protected void clear() {

    }
  }
}
