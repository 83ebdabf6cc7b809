/*
 * Lists the ideas returned by communityService.getMyIdeas for one analyst, one page at a time.
 * Nothing is requested until a sticky ShowMyIdeas event sets analystID and reloads page 1. After
 * that, scrolling asks for later pages and swipe or ReloadData asks for page 1 again. Each
 * MyIdeasLoadResponse is appended to newsFeedIdeaList, which the adapter also holds. currentPage,
 * isLoading and isLastPage are shared between the scroll listener and the response handler.
 */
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
 * Shows the analyst's own ideas as a paged list. Pages are fetched through communityService and
 * arrive as MyIdeasLoadResponse events; one for a page other than currentPage is dropped.
 */
public class CommunityMyIdeasFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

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
     * One-based number of the page last requested. It is raised before each scroll request and
     * reset to 1 on reload, and responses are matched against it as a string.
     */
    private int currentPage = 1;

    private ArrayList<NewsFeedIdea> newsFeedIdeaList;
    private String analystID;

    private ShimmerFrameLayout mShimmerViewContainer;

    /**
     * Both flags are read by the PaginationListener below. isLoading stays true from a scroll
     * request until the response for that page is handled.
     */
    private boolean isLastPage = false;
    private boolean isLoading = false;

    @Override
    public void onStart() {
        super.onStart();
        // Registering here delivers any pending sticky ShowMyIdeas or ReloadData after
        // onCreateView has built the views their handlers touch. Responses posted between onStop
        // and the next onStart are not received.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.my_ideas_fragment, container, false);
        ButterKnife.bind(this, view);

        swipeRefreshLayout.setOnRefreshListener(this);
        recyclerView.setHasFixedSize(true);
        // A fresh list each time the view is created, so a recreated view stays empty until a
        // reload runs.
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
                isLoading = true;
                // Example: with page 2 shown, this sends "3". isLoading is raised first, so
                // isLoading() already reports true before the request goes out.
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

        return view;
    }

    @Override
    public void onRefresh() {
        reloadAllData();
    }

    /**
     * Resets to page 1 and empties the list before requesting. A late reply for page 3 then fails
     * the page check in onIdeasLoaded and is dropped.
     */
    private void reloadAllData() {
        currentPage = 1;
        isLastPage = false;
        newsFeedIdeaList.clear();
        ideaAdapter.clear();
        ideaAdapter.notifyDataSetChanged();
        doApiCall();
    }

    @Subscribe(sticky = true,threadMode = ThreadMode.MAIN)
    public void reloadData(CommunityHomeFragment.ReloadData reloadData) {
        reloadAllData();
        // Removing the sticky event keeps it from reloading again at the next onStart
        // registration.
        EventBus.getDefault().removeStickyEvent(reloadData);
    }

    protected void doApiCall() {
        // analystID is null until showMyIdeas has run.
        communityService.getMyIdeas("time",String.valueOf(currentPage),analystID);
    }

    private void checkData() {
        if (newsFeedIdeaList.size() <= 0) {
            NoDataIcon.setImageDrawable(getResources().getDrawable(R.drawable.no_ideas_icon));
            NoDataText.setText(getResources().getString(R.string.no_ideas_yet));
            NoDataMask.setVisibility(View.VISIBLE);

        } else {
            NoDataMask.setVisibility(View.GONE);
        }
    }

    /**
     * Runs on the main thread because it changes views and the adapter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onIdeasLoaded(MyIdeasLoadResponse response) {
        // A page asked for before a reload answers for a page that is no longer current.
        if (!response.page.equals(String.valueOf(currentPage)))
            return;
        // Later pages first drop the loading row added after the previous page. Page 1 clears
        // again so that two page-1 replies do not double the list. For example, a second swipe
        // before the first reply arrives gives two replies that both carry "1", and the second
        // replaces the first.
        if (currentPage != 1)
            ideaAdapter.removeLoading();
        else {
            newsFeedIdeaList.clear();
            ideaAdapter.clear();
        }

        newsFeedIdeaList.addAll(response.newsFeedIdeaArrayList);
        checkData();
        swipeRefreshLayout.setRefreshing(false);

        isLastPage = response.lastPage;
        // A loading row is shown only while more pages remain.
        if (!isLastPage)
            ideaAdapter.addLoading();
        isLoading = false;
        ideaAdapter.notifyDataSetChanged();

        mShimmerViewContainer.stopShimmer();
        mShimmerViewContainer.setVisibility(View.GONE);
    }


    @Subscribe(sticky = true,threadMode = ThreadMode.MAIN)
    public void showMyIdeas(ShowMyIdeas showMyIdeas) {
        // Set before reloadAllData because doApiCall sends it.
        analystID = showMyIdeas.analystId;
        reloadAllData();
        mShimmerViewContainer.startShimmer();
    }

    /**
     * One page of the analyst's ideas, and the page number it was asked for. lastPage true ends
     * paging.
     */
    public static class MyIdeasLoadResponse {
        public final ArrayList<NewsFeedIdea> newsFeedIdeaArrayList;
        public final boolean lastPage;
        /**
         * Compared with String.valueOf(currentPage), so it must carry the plain number, e.g. "2".
         */
        public final String page;

        public MyIdeasLoadResponse(ArrayList<NewsFeedIdea> newsFeedIdeaArrayList, boolean lastPage, String page) {
            this.lastPage = lastPage;
            this.page = page;
            this.newsFeedIdeaArrayList = newsFeedIdeaArrayList;
        }
    }

    public static class ShowMyIdeas {
        public final String analystId;

        public ShowMyIdeas(String analystId) {
            this.analystId = analystId;
        }
    }
}
