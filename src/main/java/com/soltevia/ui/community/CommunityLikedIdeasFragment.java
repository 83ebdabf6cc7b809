package com.soltevia.ui.community;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.soltevia.R;
import com.soltevia.datasource.community.NewsFeedIdea;
import com.soltevia.ui.fragments.BaseFragment;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Shows the ideas one analyst has liked as a paged list. Pages are requested through
 * communityService and come back as likedIdeasLoadResponse events, each carrying the page it was
 * asked for; one for a page other than currentPage is dropped.
 */
public class CommunityLikedIdeasFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    private IdeaAdapter ideaAdapter;

    @BindView(R.id.my_ideas_swipeRefresh)
    SwipeRefreshLayout swipeRefreshLayout;

    @BindView(R.id.my_ideas_recycler_view)
    RecyclerView recyclerView;

    @BindView(R.id.no_results_mask)
    View NoDataMask;

    @BindView(R.id.no_results_icon)
    ImageView NoDataIcon;

    @BindView(R.id.no_results_text)
    TextView NoDataText;

    /**
     * Paging starts at 1. Page 1 is the only page with no trailing loading row to remove before
     * its items are appended.
     */
    private int currentPage = 1;

    private ArrayList<NewsFeedIdea> newsFeedIdeaList;
    private String analystID;

    private ShimmerFrameLayout mShimmerViewContainer;

    /**
     * isLoading keeps the scroll listener from asking for another page until the current response
     * arrives. isLastPage stops paging until the next reload.
     */
    private boolean isLastPage = false;
    private boolean isLoading = false;

    @Override
    public void onDestroyView() {
        // Events are received for as long as the view exists, so a page response that arrives
        // while the fragment is stopped is still handled.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.liked_ideas_fragment, container, false);
        ButterKnife.bind(this, view);

        NoDataMask.setVisibility(View.GONE);

        swipeRefreshLayout.setOnRefreshListener(this);
        recyclerView.setHasFixedSize(true);
        newsFeedIdeaList = new ArrayList<>();
        ideaAdapter = new IdeaAdapter(getContext(), newsFeedIdeaList,volley,communityService);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(ideaAdapter);

        mShimmerViewContainer = view.findViewById(R.id.shimmer_view_container);

        recyclerView.addOnScrollListener(new PaginationListener(linearLayoutManager) {
            @Override
            protected void loadMoreItems() {
                // isLoading is set before the page number is bumped, so further scroll callbacks
                // see that a request is already in flight.
                isLoading = true;
                currentPage += 1;
                doApiCall();
            }

            @Override
            public boolean isLastPage() {
                return isLastPage;
            }

            @Override
            public boolean isLoading() {
                return isLoading;
            }
        });

        // Sticky events posted while no view existed are delivered on registration.
        EventBus.getDefault().register(this);

        return view;
    }

    @Override
    public void onRefresh() {
        reloadAllData();
    }

    /**
     * The page number and flags must be back at page 1 before doApiCall reads currentPage. Both
     * the fragment list and the adapter are emptied before the first page is requested.
     */
    private void reloadAllData() {
        currentPage = 1;
        isLastPage = false;
        newsFeedIdeaList.clear();
        ideaAdapter.clear();
        ideaAdapter.notifyDataSetChanged();
        doApiCall();
    }

    /**
     * Sticky, so a reload requested while this fragment had no view still runs when its view is
     * created. Removing the event afterwards keeps it from running again.
     */
    @Subscribe(sticky = true,threadMode = ThreadMode.MAIN)
    public void reloadData(CommunityHomeFragment.ReloadData reloadData) {
        reloadAllData();
        EventBus.getDefault().removeStickyEvent(reloadData);
    }

    protected void doApiCall() {
        communityService.getMyLikedIdeas("time", String.valueOf(currentPage), analystID);
    }

    private void checkData() {
        // The no-results mask is shown only when a response leaves the list empty, for example
        // when page 1 returns no ideas.
        if (newsFeedIdeaList.size() <= 0) {
            NoDataIcon.setImageDrawable(getResources().getDrawable(R.drawable.no_ideas_icon));
            NoDataText.setText(getResources().getString(R.string.no_ideas_yet));
            NoDataMask.setVisibility(View.VISIBLE);
        } else {
            NoDataMask.setVisibility(View.GONE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onIdeasLoaded(likedIdeasLoadResponse response) {
        // A page asked for before a reload answers for a page that is no longer current.
        if (!response.page.equals(String.valueOf(currentPage)))
            return;
        // On later pages the adapter ends with a loading row, and it must be removed before new
        // items are appended.
        if (currentPage != 1)
            ideaAdapter.removeLoading();

        newsFeedIdeaList.addAll(response.newsFeedIdeaArrayList);
        checkData();
        swipeRefreshLayout.setRefreshing(false);

        // A loading row is added only while more pages remain. isLoading is cleared after
        // isLastPage is updated, so the next scroll sees the final state.
        isLastPage = response.lastPage;
        if (!isLastPage)
            ideaAdapter.addLoading();
        isLoading = false;
        ideaAdapter.notifyDataSetChanged();

        mShimmerViewContainer.stopShimmer();
        mShimmerViewContainer.setVisibility(View.GONE);
    }


    /**
     * analystID is set before the reload because doApiCall sends it. The sticky event is removed
     * so it is not replayed on the next registration.
     */
    @Subscribe(sticky = true,threadMode = ThreadMode.MAIN)
    public void showMyIdeas(ShowLikedIdeas showLikedIdeas) {
        analystID = showLikedIdeas.analystId;
        reloadAllData();
        mShimmerViewContainer.startShimmer();
        EventBus.getDefault().removeStickyEvent(showLikedIdeas);

    }

    /**
     * Carries one page of liked ideas and the page number it was asked for. When lastPage is true,
     * no further page is requested.
     */
    public static class likedIdeasLoadResponse {
        public final ArrayList<NewsFeedIdea> newsFeedIdeaArrayList;
        public final boolean lastPage;
        public final String page;

        public likedIdeasLoadResponse(ArrayList<NewsFeedIdea> newsFeedIdeaArrayList, boolean lastPage, String page) {
            this.lastPage = lastPage;
            this.page = page;
            this.newsFeedIdeaArrayList = newsFeedIdeaArrayList;
        }
    }

    public static class ShowLikedIdeas {
        public final String analystId;

        public ShowLikedIdeas(String analystId) {
            this.analystId = analystId;
        }
    }
}
