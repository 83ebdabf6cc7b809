/*
 * Shows a paged vertical list of ideas an analyst has commented on, requested with the "time" sort
 * key. A sticky ShowCommentedOnIdeas event sets the analyst, restarts at page 1 and starts the
 * shimmer placeholder. A sticky ReloadData event, swipe-to-refresh and scrolling to the end of the
 * list also lead to doApiCall. Results return as CommentedOnIdeasLoadResponse events, which are
 * appended when their page matches currentPage and stop the shimmer. The scroll listener, the
 * reload paths and the response handler share the page counter and the isLoading and isLastPage
 * flags.
 */
package com.soltevia.ui.community;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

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

public class CommunityCommentedOnIdeasFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * 1 is the first page, and every reload sets the counter back to 1.
     */
    private int currentPage = 1;
    private IdeaAdapter ideaAdapter;
    private ArrayList<NewsFeedIdea> newsFeedIdeaList;
    private ShimmerFrameLayout mShimmerViewContainer;

    @BindView(R.id.no_results_text)
    TextView NoDataText;

    @BindView(R.id.no_results_icon)
    ImageView NoDataIcon;

    @BindView(R.id.no_results_mask)
    View NoDataMask;

    @BindView(R.id.my_ideas_swipeRefresh)
    SwipeRefreshLayout swipeRefreshLayout;

    @BindView(R.id.my_ideas_recycler_view)
    RecyclerView recyclerView;

    /**
     * page carries the requested page string back so that answers for an outdated page can be
     * recognised.
     */
    public static class CommentedOnIdeasLoadResponse {
        public final boolean lastPage;
        public final ArrayList<NewsFeedIdea> newsFeedIdeaArrayList;
        public final String page;

        public CommentedOnIdeasLoadResponse(ArrayList<NewsFeedIdea> ideaList, boolean isLastPage, String page) {
            this.lastPage = isLastPage;
            this.page = page;
            this.newsFeedIdeaArrayList = ideaList;
        }
    }

    @Override
    public void onDestroyView() {
        // Events are received for as long as the view exists, so a page response that arrives
        // while the fragment is stopped is still handled.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.commented_on_ideas_fragment, container, false);
        ButterKnife.bind(this, view);
        NoDataMask.setVisibility(View.GONE);

        swipeRefreshLayout.setOnRefreshListener(this);

        recyclerView.setHasFixedSize(true);
        newsFeedIdeaList = new ArrayList<NewsFeedIdea>();
        // volley and communityService are inherited fields. The adapter shares newsFeedIdeaList
        // with this fragment.
        ideaAdapter = new IdeaAdapter(getContext(), newsFeedIdeaList, volley,
                communityService);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(ideaAdapter);
        // Looked up by id rather than bound, so the shimmer is the one view that the binding class
        // does not set.
        mShimmerViewContainer = view.findViewById(R.id.shimmer_view_container);

        recyclerView.addOnScrollListener(new PaginationListener(linearLayoutManager) {
            @Override
            protected void loadMoreItems() {
                // The page moves on before the request so its answer matches currentPage. The
                // listener reads isLoading back through isLoading().
                CommunityCommentedOnIdeasFragment.this.isLoading = true;
                CommunityCommentedOnIdeasFragment.this.currentPage++;
                doApiCall();
            }

            @Override
            public boolean isLastPage() {
                return CommunityCommentedOnIdeasFragment.this.isLastPage;
            }

            @Override
            public boolean isLoading() {
                return CommunityCommentedOnIdeasFragment.this.isLoading;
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
     * Clears both the fragment's list and the adapter and notifies at once, so the old rows go
     * before the new page arrives. analystID is kept, so a refresh reloads the same analyst.
     */
    private void reloadAllData() {
        currentPage = 1;
        isLastPage = false;
        newsFeedIdeaList.clear();
        ideaAdapter.clear();
        ideaAdapter.notifyDataSetChanged();
        doApiCall();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void reloadData(CommunityHomeFragment.ReloadData reloadData) {
        reloadAllData();
        // Removed so the same sticky event does not trigger a reload on every registration.
        EventBus.getDefault().removeStickyEvent(reloadData);
    }

    protected void doApiCall() {
        // Until a ShowCommentedOnIdeas event arrives, analystID is null and is sent that way.
        communityService.getMyCommentedOnIdeas("time", String.valueOf(currentPage), analystID);
    }

    private void checkData() {
        if(newsFeedIdeaList.size() <= 0) {
            NoDataIcon.setImageDrawable(getResources().getDrawable(R.drawable.no_ideas_icon));
            NoDataText.setText(getResources().getString(R.string.no_ideas_yet));
            NoDataMask.setVisibility(View.VISIBLE);
        } else {
            NoDataMask.setVisibility(View.GONE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onIdeasLoaded(CommentedOnIdeasLoadResponse ideasLoaded) {
        // A page asked for before a reload answers for a page that is no longer current.
        if (!ideasLoaded.page.equals(String.valueOf(currentPage))) return;
        // Page 1 always follows a reload, so it has no loading row to remove. Later pages remove
        // the one added after the previous page.
        if (currentPage != 1) ideaAdapter.removeLoading();
        newsFeedIdeaList.addAll(ideasLoaded.newsFeedIdeaArrayList);
        checkData();
        swipeRefreshLayout.setRefreshing(false);

        // Records lastPage and, when more pages remain, appends a loading row.
        if (!(isLastPage = ideasLoaded.lastPage)) ideaAdapter.addLoading();
        isLoading = false;
        ideaAdapter.notifyDataSetChanged();

        // The shimmer stops on any accepted answer, including an empty one, where checkData has
        // just shown the empty mask.
        mShimmerViewContainer.stopShimmer();
        mShimmerViewContainer.setVisibility(View.GONE);
    }

    public static class ShowCommentedOnIdeas {
        public final String analystId;

        public ShowCommentedOnIdeas(String analyst) {
            this.analystId = analyst;
        }
    }

    private boolean isLastPage = false;
    private boolean isLoading = false;
    private String analystID;

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void showMyIdeas(ShowCommentedOnIdeas showMyIdeas) {
        this.analystID = showMyIdeas.analystId;
        reloadAllData();
        // The shimmer starts after reloadAllData has sent the request and runs until onIdeasLoaded
        // accepts an answer.
        mShimmerViewContainer.startShimmer();
        EventBus.getDefault().removeStickyEvent(showMyIdeas);
    }
}
