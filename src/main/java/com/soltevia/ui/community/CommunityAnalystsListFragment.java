/*
 * Shows a two-column, paged grid of community profiles for one analyst, with a flag in the load
 * request choosing followers or followings. A sticky LoadAnalystsData event sets the analyst and
 * the flag and starts from page 1. Scrolling near the end asks for the next page, and
 * swipe-to-refresh restarts from page 1. Each request goes to the community service, and the
 * answer comes back as a ProfilesLoadedResponse event, which is appended only if its page matches
 * the current one. The list, the page number and the isLoading and isLastPage flags are shared by
 * these paths.
 */
package com.soltevia.ui.community;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.soltevia.R;
import com.soltevia.datasource.community.CommunityProfile;
import com.soltevia.ui.fragments.BaseFragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CommunityAnalystsListFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Page numbers start at 1 and are sent to the service as strings.
     */
    private static final int PAGE_START = 1;
    private int currentPage = PAGE_START;
    public static class LoadAnalystsData {
        public final boolean followers;
        public final String analystID;
        public LoadAnalystsData(String analystID, boolean followers) {
            this.followers = followers;
            this.analystID = analystID;
        }
    }

    /**
     * page echoes the requested page string and is compared with currentPage to drop outdated
     * answers.
     */
    public static class ProfilesLoadedResponse {
        public final boolean lastPage;
        public final List<CommunityProfile> communityProfileList;
        public final String page;

        public ProfilesLoadedResponse(List<CommunityProfile> ideaList, boolean isLastPage, String page) {
            this.lastPage = isLastPage;
            this.page = page;
            this.communityProfileList = ideaList;
        }
    }

    /**
     * Events are received for as long as the view exists, so a page response that arrives while
     * the fragment is stopped is still handled.
     */
    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @BindView(R.id.no_results_text)
    TextView NoDataText;

    @BindView(R.id.no_results_icon)
    ImageView NoDataIcon;

    @BindView(R.id.no_results_mask)
    View NoDataMask;

    @BindView(R.id.analyst_fragment_swipe_refresh)
    SwipeRefreshLayout swipeRefresh;

    @BindView(R.id.analyst_recycler_view)
    RecyclerView recyclerView;

    private AnalystListAdapter analystListAdapter;

    private List<CommunityProfile> communityProfileList;

    /**
     * These stay false and null until a LoadAnalystsData event sets them.
     */
    private boolean followers;
    private String analystID;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.community_analyst_list_layout, container, false);
        ButterKnife.bind(this, view);
        NoDataMask.setVisibility(View.GONE);

        swipeRefresh.setOnRefreshListener(this);

        recyclerView.setHasFixedSize(true);
        communityProfileList = new ArrayList<>();
        // The adapter is given the same list that onIdeasLoaded appends to, so new profiles appear
        // after notifyDataSetChanged.
        analystListAdapter = new AnalystListAdapter((ArrayList) communityProfileList, communityService);
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(analystListAdapter);

        recyclerView.addOnScrollListener(new PaginationListener(layoutManager) {
            @Override
            protected void loadMoreItems() {
                // The listener reads isLoading back through isLoading(). The page moves on before
                // the request, so the answer's page equals currentPage when it arrives.
                CommunityAnalystsListFragment.this.isLoading = true;
                CommunityAnalystsListFragment.this.currentPage++;
                doApiCall();
            }

            @Override
            public boolean isLastPage() {
                return CommunityAnalystsListFragment.this.isLastPage;
            }

            @Override
            public boolean isLoading() {
                return CommunityAnalystsListFragment.this.isLoading;
            }
        });

        // Sticky events posted while no view existed are delivered on registration.
        EventBus.getDefault().register(this);
        return view;
    }

    private void doApiCall() {
        communityService.getFollowings(String.valueOf(currentPage), followers, analystID);
    }

    private boolean isLastPage = false;
    private boolean isLoading = false;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onIdeasLoaded(ProfilesLoadedResponse profilesLoadedResponse) {
        // A page asked for before a reload answers for a page that is no longer current.
        if (!profilesLoadedResponse.page.equals(String.valueOf(currentPage))) return;
        // Example: after page 1 comes back with lastPage false, a loading row is added. When page
        // 2 arrives, that row is removed before the new profiles are appended. Page 1 always
        // follows a reset, so it has no such row to remove.
        if (currentPage != PAGE_START) analystListAdapter.removeLoading();
        communityProfileList.addAll(profilesLoadedResponse.communityProfileList);
        checkData();
        swipeRefresh.setRefreshing(false);

        // Stores lastPage and, while more pages remain, adds a loading row at the end for the next
        // page.
        if (!(isLastPage = profilesLoadedResponse.lastPage)) analystListAdapter.addLoading();
        isLoading = false;
        analystListAdapter.notifyDataSetChanged();
    }

    /**
     * The analyst and flag set here stay in effect for later refreshes and pages until the next
     * such event.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void reloadData(LoadAnalystsData loadAnalystsData) {
        this.analystID = loadAnalystsData.analystID;
        this.followers = loadAnalystsData.followers;
        currentPage = PAGE_START;
        isLastPage = false;
        analystListAdapter.clear();
        doApiCall();
        // Removing the sticky event stops it from reloading again on the next registration.
        EventBus.getDefault().removeStickyEvent(loadAnalystsData);
    }

    @Override
    public void onRefresh() {
        // Reloads the same analyst and flag from page 1. The refresh spinner stops when the page-1
        // answer is accepted.
        currentPage = PAGE_START;
        isLastPage = false;
        analystListAdapter.clear();
        doApiCall();
    }

    /**
     * Shows the mask when the list is empty and hides it when a later load returns items.
     */
    private void checkData() {
        if(communityProfileList.size() <= 0) {
            NoDataIcon.setImageDrawable(getResources().getDrawable(R.drawable.no_followers_icon));
            NoDataText.setText(getResources().getString(R.string.no_followers));
            NoDataMask.setVisibility(View.VISIBLE);
        } else {
            NoDataMask.setVisibility(View.GONE);
        }
    }
}
