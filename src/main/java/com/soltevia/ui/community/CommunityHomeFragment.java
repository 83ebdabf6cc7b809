/*
 * Shows a paged, pull-to-refresh feed of community ideas under three tabs: recent, most popular
 * and the followed stream. The feed can be narrowed by one category, tag, company or analyst
 * filter, chosen from a network search box or from a sticky tag event. clearAndReload resets the
 * page state and the shared list, then loadIdeas sends the request that matches the tab and
 * filter, and PaginationListener raises currentPage and calls loadIdeas again for later pages.
 * Results are taken from EventBus events handled on the main thread, checked against currentPage,
 * and appended to the list the adapter displays. The fragment listens only between onStart and
 * onStop.
 */
package com.soltevia.ui.community;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.soltevia.R;
import com.soltevia.databinding.CommunitySearchLayoutBinding;
import com.soltevia.datasource.community.NewsFeedIdea;
import com.soltevia.datasource.community.SearchObject;
import com.soltevia.ui.MainActivityEvents;
import com.soltevia.ui.community.company_ideas.CompanyIdeasView;
import com.soltevia.ui.components.MyTextView;
import com.soltevia.ui.components.NetworkSearchComponent;
import com.soltevia.ui.components.TcBaseAdapter;
import com.soltevia.ui.fragments.BaseFragment;

import io.reactivex.Observable;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CommunityHomeFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, NetworkSearchComponent.OnClearClicked {

    /**
     * Picks which request loadIdeas sends, and which sort defaultValues restores.
     */
    private enum SelectedTab {

        RECENT_IDEAS, MOST_POPULAR, STREAM
    }

    @BindView(R.id.community_logo_layout)
    protected RelativeLayout communityLogoLayout;
    @BindView(R.id.community_home_swipeRefresh)
    protected SwipeRefreshLayout swipeRefresh;
    @BindView(R.id.community_home_recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.trend_underline)
    ViewGroup trendUnderline;
    @BindView(R.id.date_underline)
    ViewGroup dateUnderline;
    @BindView(R.id.community_followings_underline)
    ViewGroup followingsUnderline;
    @BindView(R.id.followings_container)
    protected ViewGroup followingsContainer;
    @BindView(R.id.home_sort_layout)
    protected LinearLayout homeSortLayout;
    @BindView(R.id.idea_profile_imageview)
    protected ImageView ideaProfileImageView;
    @BindView(R.id.no_results_mask)
    View NoDataMask;
    @BindView(R.id.tag_container)
    RelativeLayout tagContainer;
    @BindView(R.id.tag_text_filter)
    MyTextView tagTextView;
    @BindView(R.id.community_search)
    protected NetworkSearchComponent<SearchObject, CommunitySearchLayoutBinding> networkSearchComponent;

    /**
     * The same list instance is handed to IdeaAdapter, so the adapter shows what is appended here
     * once notifyDataSetChanged is called.
     */
    protected ArrayList<NewsFeedIdea> newsFeedIdeaArrayList;
    protected IdeaAdapter ideaAdapter;
    /**
     * Number of the last page requested, starting at 1. It is sent as a string and compared with
     * the page carried by each response.
     */
    protected int currentPage = 1;
    /**
     * Taken from each accepted response. While true, pagination stops and onIdeasResponse adds no
     * loading footer.
     */
    protected boolean isLastPage = false;
    /**
     * Set in loadMoreItems and cleared in onIdeasResponse, so the scroll listener does not request
     * another page while one is pending.
     */
    protected boolean isLoading = false;
    /**
     * Looked up with findViewById in onCreateView rather than bound, so onStart and clearData rely
     * on onCreateView having run first.
     */
    protected ShimmerFrameLayout mShimmerViewContainer;
    /**
     * Sort key passed to every non-stream request: "time" for recent, "popularity" for popular,
     * and null on the stream tab.
     */
    protected String sort = "time";


    private PaginationListener paginationListener;
    private SelectedTab selectedTab = SelectedTab.RECENT_IDEAS;
    /**
     * At most one of these four filters is non-null, because every place that sets one clears the
     * other three.
     */
    private String tag;
    private String category;
    private String company;
    private String analyst;

    @SuppressWarnings("unused")
    @OnClick(R.id.home_remove_tag)
    public void removeTag() {
        tagContainer.setVisibility(View.GONE);
        clearSearch();
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.community_sort_by_trend)
    public void onSortByTrendClicked() {
        // Stops a running fling so it does not keep firing the pagination listener while the list
        // is cleared and reloaded.
        recyclerView.stopScroll();
        sort = "popularity";
        // Only the tab and sort change here; any active filter stays and is applied again by
        // loadIdeas.
        selectedTab = SelectedTab.MOST_POPULAR;
        dateUnderline.setVisibility(View.GONE);
        followingsUnderline.setVisibility(View.GONE);
        trendUnderline.setVisibility(View.VISIBLE);
        clearAndReload();
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.community_sort_by_date)
    public void onSortByDateClicked() {
        recyclerView.stopScroll();
        sort = "time";
        selectedTab = SelectedTab.RECENT_IDEAS;
        dateUnderline.setVisibility(View.VISIBLE);
        followingsUnderline.setVisibility(View.GONE);
        trendUnderline.setVisibility(View.GONE);
        clearAndReload();
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.community_followings)
    public void onCommunityFollowingsClicked() {
        recyclerView.stopScroll();
        // The stream request takes no sort, and loadIdeas ignores the filters on this tab.
        sort = null;
        selectedTab = SelectedTab.STREAM;
        followingsUnderline.setVisibility(View.VISIBLE);
        dateUnderline.setVisibility(View.GONE);
        trendUnderline.setVisibility(View.GONE);
        clearAndReload();
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.community_home_back_image)
    public void onBackPress() {
        // Asks the hosting activity, through a sticky event, to hide this fragment.
        EventBus.getDefault().postSticky(new MainActivityEvents.HideFragment());
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.idea_profile_imageview)
    public void openAnalystProfile() {
        // Without a publisher profile there is no own profile to open, so a community dialog is
        // requested instead.
        if (communityService.publisherCommunityProfile != null) {
            EventBus.getDefault().postSticky(new MainActivityEvents.ShowFragment(new CommunityProfileFragment()));
            EventBus.getDefault().postSticky(new CommunityProfileFragment.OpenProfileFragment(communityService.publisherCommunityProfile.getNickName()));
        } else {
            EventBus.getDefault().postSticky(new MainActivityEvents.ShowCommunityDialog());
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // A pending sticky reload event reloads during register, so the reload below is then skipped.
        boolean reloadPending = EventBus.getDefault().getStickyEvent(ReloadData.class) != null
                || EventBus.getDefault().getStickyEvent(ReloadDataTag.class) != null;
        EventBus.getDefault().register(this);
        mShimmerViewContainer.startShimmer();
        if (!reloadPending) clearAndReload();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Non-sticky IdeasLoadResponse events posted while stopped are not received; the reload in
        // onStart covers that gap.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.community_home_fragment, container, false);
        ButterKnife.bind(this, view);
        // The mask stays hidden until checkData finds the list still empty after a response.
        NoDataMask.setVisibility(View.GONE);
        swipeRefresh.setOnRefreshListener(this);
        recyclerView.setHasFixedSize(true);


        // A fresh list is created for each view, and the new adapter shares it.
        newsFeedIdeaArrayList = new ArrayList<>();
        ideaAdapter = new IdeaAdapter(getContext(), newsFeedIdeaArrayList, volley, communityService);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(ideaAdapter);
        mShimmerViewContainer = view.findViewById(R.id.shimmer_view_container);
        // The followings tab is offered only when the user has a publisher profile.
        followingsContainer.setVisibility(communityService.publisherCommunityProfile == null ? View.GONE : View.VISIBLE);

        // The overrides read the fragment's own flags, so the listener sees changes made by
        // onIdeasResponse and clearData.
        paginationListener = new PaginationListener(mLayoutManager) {
            @Override
            protected void loadMoreItems() {
                // Marked as loading before the request goes out, so further scroll events cannot
                // ask for the same page twice.
                isLoading = true;
                // Incremented before loadIdeas so that the request and the page check in the
                // handlers use the same number. For example, with page 1 shown, a scroll sets
                // currentPage to 2, requests "2", and only a response for "2" is accepted.
                currentPage++;
                loadIdeas();
            }

            @Override
            public boolean isLastPage() {
                return isLastPage;
            }

            @Override
            public boolean isLoading() {
                return isLoading;
            }
        };

        recyclerView.addOnScrollListener(paginationListener);

        // The component queries dataFromNetwork, lists results with this adapter, and calls
        // clearSearch on this fragment when cleared.
        networkSearchComponent.initCustomSearch(this::dataFromNetwork, new TcBaseAdapter<SearchObject, CommunitySearchLayoutBinding>(getActivity()) {
            @Override
            public void onBindData(SearchObject object, int position, CommunitySearchLayoutBinding binding) {
                binding.searchTitle.setText(object.getText());
                binding.searchType.setText(object.getSearchObjectType().toString());
            }

            @Override
            public void onItemClick(SearchObject object, int position) {
                // Each filter choice sets one field and nulls the other three, so loadIdeas'
                // if-chain picks it. IDEA opens the idea instead and leaves the feed alone.
                switch (object.getSearchObjectType()) {
                    case COMPANY:
                        company = object.getParameter();
                        analyst = category = tag = null;
                        clearAndReload();
                        break;
                    case USER:
                        analyst = object.getParameter();
                        category = company = tag = null;
                        clearAndReload();
                        break;
                    case IDEA:
                        // The first event shows the fragment and the second carries the idea
                        // parameter it loads; both are sticky, so the new fragment can receive
                        // them after it registers.
                        CommunityIdeaFragment ideaFragment = new CommunityIdeaFragment();
                        EventBus.getDefault().postSticky(new MainActivityEvents.ShowFragment(ideaFragment));
                        EventBus.getDefault().postSticky(new CommunityIdeaFragment.LoadCommunityIdeaFragment(object.getParameter()));
                        break;
                    case TAG:
                        tag = object.getParameter();
                        analyst = category = company = null;
                        clearAndReload();
                        break;
                    case CATEGORY:
                        category = object.getParameter();
                        analyst = tag = company = null;
                        clearAndReload();
                        break;
                    default:
                        break;
                }
                // Closes the keyboard and shows the chosen item's text in the search box without
                // keeping focus.
                hideInputKeyBoard();
                networkSearchComponent.setTextAndClearFocus(object.getText());
            }

            @Override
            public int getLayoutResId() {
                return R.layout.community_search_layout;
            }
        }, this);

        if (communityService.publisherCommunityProfile != null && communityService.publisherCommunityProfile.getAvatar() != null
                && !communityService.publisherCommunityProfile.getAvatar().isEmpty()) {
            // With disk and memory caching disabled, the avatar is fetched again each time the
            // view is created.
            RequestBuilder<Drawable> requestBuilder =
                    Glide.with(ideaProfileImageView.getContext())
                            .load(communityService.publisherCommunityProfile.getAvatar())
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .skipMemoryCache(true);
            requestBuilder.into(ideaProfileImageView);
        }
        return view;
    }

    private void checkData() {
        // Called after each load response to show the mask when the list is empty.
        if (newsFeedIdeaArrayList.size() <= 0) {
            NoDataMask.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Supplies search results as an Observable that NetworkSearchComponent consumes.
     */
    private Observable<ArrayList<SearchObject>> dataFromNetwork(String query) {
        return communityService.search(query);
    }


    /**
     * Handles pages of every feed except company ideas. For example, if a reload resets
     * currentPage to 1 while page 3 is still pending, the late "3" response is dropped.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onIdeasLoaded(IdeasLoadResponse response) {
        // A page asked for before a reload answers for a page that is no longer current.
        if (!response.page.equals(String.valueOf(currentPage))) return;
        NoDataMask.setVisibility(View.GONE);
        // Appends rather than replaces; clearData has already emptied the list before page 1 is
        // requested.
        newsFeedIdeaArrayList.addAll(response.newsFeedIdeaArrayList);
        isLastPage = response.lastPage;
        onIdeasResponse();
        checkData();
    }

    /**
     * Sticky, so the last company-ideas event is delivered on register as well. With no company
     * filter, equals(null) is false and the event is ignored. Events with mini set are ignored
     * too.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void loadCompanyIdeasResponse(CompanyIdeasView.LoadCompanyIdeas companyIdeas) {
        // Only answers for the company this feed is filtered by, and for its current page.
        if (companyIdeas.mini || !companyIdeas.companyId.equals(company)) return;
        if (!companyIdeas.page.equals(String.valueOf(currentPage))) return;
        NoDataMask.setVisibility(View.GONE);
        isLastPage = companyIdeas.lastPage;
        newsFeedIdeaArrayList.addAll(companyIdeas.newsFeedIdeaArrayList);
        onIdeasResponse();
        checkData();

    }

    /**
     * Shared finishing step for both response handlers; it must run after the new items are
     * appended.
     */
    protected void onIdeasResponse() {
        // Page 1 has no footer to remove, because clearData already removed it.
        if (currentPage != 1) ideaAdapter.removeLoading();
        swipeRefresh.setRefreshing(false);
        // A footer is shown only while more pages remain.
        if (!isLastPage) ideaAdapter.addLoading();
        isLoading = false;
        ideaAdapter.notifyDataSetChanged();
        // Hides the placeholder that clearData showed before the first response.
        mShimmerViewContainer.stopShimmer();
        mShimmerViewContainer.setVisibility(View.GONE);
    }

    /**
     * Being sticky, a reload posted while the fragment is stopped is handled when it registers
     * again. Removing it afterwards keeps it from firing on every later registration.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void reloadData(ReloadData reloadData) {
        clearAndReload();
        EventBus.getDefault().removeStickyEvent(reloadData);
    }

    @Override
    public void onRefresh() {
        clearAndReload();
    }

    /**
     * Clearing first resets currentPage to 1 before loadIdeas builds the request.
     */
    protected void clearAndReload() {
        clearData();
        loadIdeas();
    }

    private void clearData() {
        // The shimmer stands in for the list until onIdeasResponse hides it.
        mShimmerViewContainer.setVisibility(View.VISIBLE);
        mShimmerViewContainer.startShimmer();
        currentPage = 1;
        isLastPage = false;
        newsFeedIdeaArrayList.clear();
        ideaAdapter.clear();
        ideaAdapter.removeLoading();
        ideaAdapter.notifyDataSetChanged();
    }

    protected void loadIdeas() {
        // Filters are checked in order category, tag, company, analyst; the shown code keeps only
        // one set at a time.
        if (selectedTab == SelectedTab.STREAM) {
            // Stream pages hold 4 items and the other feeds hold 10. The listener needs the
            // matching size to decide when to load more.
            paginationListener.setPageSize(4);
            communityService.getIdeasStream(String.valueOf(currentPage));
        } else {
            if (category != null) {
                communityService.getCategoryIdeas(category, sort, String.valueOf(currentPage));
            } else if (tag != null) {
                communityService.getTagIdeas(tag, sort, String.valueOf(currentPage));
            } else if (company != null) {
                communityService.getCompanyIdeas(company, sort, String.valueOf(currentPage));
            } else if (analyst != null) {
                communityService.getAnalystIdeas(sort, String.valueOf(currentPage), analyst);
            } else {
                communityService.getIdeas(sort, String.valueOf(currentPage));
            }
            paginationListener.setPageSize(10);
        }
    }

    @Override
    public void clearSearch() {
        defaultValues();
        clearAndReload();
    }

    private void defaultValues() {
        analyst = company = category = tag = null;
        // The tab and its underlines are left as they are. The filters go back to their initial
        // values and sort matches the selected tab.
        sort = selectedTab == SelectedTab.STREAM ? null
                : selectedTab == SelectedTab.MOST_POPULAR ? "popularity" : "time";
        // Also reset by clearData; this keeps the page consistent for callers that do not reload.
        currentPage = 1;
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void loadTag(ReloadDataTag reloadDataTag) {
        defaultValues();
        tag = reloadDataTag.value;
        tagContainer.setVisibility(View.VISIBLE);
        tagTextView.setText(reloadDataTag.value);
        // The stream tab ignores filters, so it switches to the recent tab; onSortByDateClicked
        // reloads by itself.
        if (selectedTab == SelectedTab.STREAM) onSortByDateClicked();
        else clearAndReload();
        // Removed so the same tag is not applied again on the next registration.
        EventBus.getDefault().removeStickyEvent(reloadDataTag);
    }

    /**
     * Marker event with no data; posting it sticky makes the feed reload through reloadData.
     */
    public static class ReloadData {

    }

    public static class ReloadDataTag {
        /**
         * Tag used as the feed filter and shown in the tag chip.
         */
        public final String value;

        public ReloadDataTag(String value) {
            this.value = value;
        }
    }

    /**
     * When lastPage is true, pagination stops and no loading footer is added. page is the page
     * number it was asked for.
     */
    public static class IdeasLoadResponse {
        public final boolean lastPage;
        public final ArrayList<NewsFeedIdea> newsFeedIdeaArrayList;
        public final String page;

        /**
         * The constructor takes the list first, then lastPage, then page, which is a different
         * order from the fields.
         */
        public IdeasLoadResponse(ArrayList<NewsFeedIdea> newsFeedIdeaArrayList, boolean lastPage, String page) {
            this.lastPage = lastPage;
            this.page = page;
            this.newsFeedIdeaArrayList = newsFeedIdeaArrayList;
        }
    }

}
