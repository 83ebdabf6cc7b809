/*
 * Shows one company's ideas as a paged list inside a sub-grid panel, with a prompt to pick a
 * company until one arrives. A sticky LinkTradeObjectAndCompanyDetails event empties the list and
 * requests page 1 sorted by time. Each answer comes back over EventBus as a LoadCompanyIdeas event
 * and is appended to the list the adapter reads. The scroll listener's loadMoreItems asks for each
 * further page. The view listens on the bus only while attached, and its expand button hands the
 * current company to CompanyIdeasFragment.
 */
package com.soltevia.ui.community.company_ideas;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.soltevia.R;
import com.soltevia.datasource.community.NewsFeedIdea;
import com.soltevia.datasource.core_data.TradeObject;
import com.soltevia.ui.MainActivityEvents;
import com.soltevia.ui.community.PaginationListener;
import com.soltevia.ui.company_details.CompanyDetailsEvents;
import com.soltevia.ui.components.LoadingView;
import com.soltevia.ui.components.SubGridBase;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CompanyIdeasView extends SubGridBase {
    @BindView(R.id.layout_company_ideas_rows_layout)
    RecyclerView recyclerView;

    @BindView(R.id.layout_loading_mask)
    RelativeLayout waitingMask;
    @BindView(R.id.view_loading_mask)
    LoadingView loadingView;

    @BindView(R.id.view_select_company_mask)
    View selectCompanyMask;

    @BindView(R.id.view_no_data_mask)
    View noDataMask;
    @BindView(R.id.expand_view)
    ImageView expandCompanyTrades;
    private CompanyIdeasViewAdapter companyIdeasViewAdapter;
    private PaginationListener paginationListener;
    private int currentPage = 1;
    private boolean isLastPage = false;
    private boolean isLoading = false;
    private ArrayList<NewsFeedIdea> newsFeedIdeaArrayList = new ArrayList<>();
    private TradeObject tradeObject;


    public CompanyIdeasView(Context context) {
        super(context);
        // Every constructor runs init, so the view builds the same layout however it is inflated.
        init();
    }

    public CompanyIdeasView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CompanyIdeasView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void setTradeObject(TradeObject tradeObject) {
        this.tradeObject = tradeObject;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration is undone in onDetachedFromWindow, so a detached panel receives no events;
        // because the handlers are sticky, registering also delivers at once the latest retained
        // event of each handled type.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        EventBus.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }

    private void init() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_company_ideas, this);
        ButterKnife.bind(this, view);
        this.setOrientation(VERTICAL);


        // The adapter gets this list object itself, so clear and addNewsFeeds change what it shows
        // directly and only need a notify afterwards.
        companyIdeasViewAdapter = new CompanyIdeasViewAdapter(newsFeedIdeaArrayList, communityService);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(companyIdeasViewAdapter);
        // Two sticky events are posted in this order: first the fragment to show, then the company
        // it should load, which the fragment's handler receives once it registers.
        expandCompanyTrades.setOnClickListener(v -> {
            EventBus.getDefault().postSticky(new MainActivityEvents.ShowFragment(new CompanyIdeasFragment()));
            EventBus.getDefault().postSticky(new CompanyIdeasFragment.ShowCompanyIdeaFragment(tradeObject));
            userTrackingService.execute("company-ideas-view", "show-company-ideas",null);
        });

        paginationListener=new PaginationListener(mLayoutManager) {
            @Override
            protected void loadMoreItems() {
                // isLoading goes true before the request so isLoading() reports a load in progress
                // until the response handler clears it, and the page counter moves forward; for
                // example, from page 1 this requests page 2.
                CompanyIdeasView.this.isLoading = true;
                CompanyIdeasView.this.currentPage += 1;
                CompanyIdeasView.this.loadIdeas();
            }

            @Override
            public boolean isLastPage() {
                return CompanyIdeasView.this.isLastPage;
            }

            @Override
            public boolean isLoading() {
                return CompanyIdeasView.this.isLoading;
            }
        };

        recyclerView.addOnScrollListener(paginationListener);

        // Until a company is linked, the prompt to select one covers the list.
        showSelectCompanyMask();
    }

    public void addNewsFeeds(ArrayList<NewsFeedIdea> newsFeeds) {
        newsFeedIdeaArrayList.addAll(newsFeeds);
        companyIdeasViewAdapter.notifyDataSetChanged();
    }

    public void clear(){
        newsFeedIdeaArrayList.clear();
        companyIdeasViewAdapter.notifyDataSetChanged();
    }
    /**
     * Resets paging for a new company and requests its first page; the waiting mask shown here is
     * hidden only by stopLoading, which the response handler calls once a matching answer arrives.
     */
    public void initTrades(TradeObject tradeObject) {
        startLoading();
        this.tradeObject = tradeObject;
        currentPage = 1;
        isLastPage = false;
        isLoading = false;
        loadIdeas();
    }

    private void startLoading() {
        waitingMask.setVisibility(VISIBLE);
    }

    public void stopLoading() {
        waitingMask.setVisibility(GONE);
        companyIdeasViewAdapter.notifyDataSetChanged();
    }

    public void showSelectCompanyMask() {
        selectCompanyMask.setVisibility(VISIBLE);
    }

    public void showNoDataMask() {
        noDataMask.setVisibility(VISIBLE);
    }

    public void hideMaskLayouts() {
        selectCompanyMask.setVisibility(GONE);
        noDataMask.setVisibility(GONE);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void linkTradeObject(CompanyDetailsEvents.LinkTradeObjectAndCompanyDetails event) {
        // The list is emptied before page 1 is requested so the new company's ideas are not
        // appended to the previous company's rows.
        hideMaskLayouts();
        clear();
        setTradeObject(event.tradeObject);
        initTrades(event.tradeObject);
        // Removing the sticky event means a later re-attach, which registers again, does not
        // reload the same company.
        EventBus.getDefault().removeStickyEvent(event);
    }

    private void loadIdeas() {
        // Each request passes a page size of 10 to the scroll listener and asks the service for
        // the mini ideas list sorted by time.
        paginationListener.setPageSize(10);
        communityService.getMiniCompanyIdeas(tradeObject.getCompanyId(), "time", String.valueOf(currentPage));
    }
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void loadCompanyIdeasResponse(LoadCompanyIdeas companyIdeas) {
        // Only answers to this view's own requests for its current company are shown.
        if (!companyIdeas.mini || tradeObject == null || !companyIdeas.companyId.equals(tradeObject.getCompanyId()))
            return;
        // On later pages the adapter's loader flag is cleared first and set again only when more
        // pages remain; for example, a page-3 answer with lastPage true clears it and leaves it
        // cleared, and the notify below draws the change.
        if (currentPage != 1)
            companyIdeasViewAdapter.removeLoading();
        isLastPage = companyIdeas.lastPage;
        if (!isLastPage)
            companyIdeasViewAdapter.addLoading();
        // Clearing isLoading lets the scroll listener ask for the next page again.
        isLoading = false;
        addNewsFeeds(companyIdeas.newsFeedIdeaArrayList);
        companyIdeasViewAdapter.notifyDataSetChanged();
        stopLoading();
    }

    /**
     * One page of ideas, plus whether it is the final page. companyId, mini and page tell which
     * request it answers: this view's (mini) or the full company ideas list's, and for which page.
     */
    public static class LoadCompanyIdeas {
        public final ArrayList<NewsFeedIdea> newsFeedIdeaArrayList;
        public final boolean lastPage;
        public final String companyId;
        public final boolean mini;
        public final String page;

        public LoadCompanyIdeas(ArrayList<NewsFeedIdea> newsFeedIdeaArrayList, boolean lastPage, String companyId, boolean mini, String page) {
            this.page = page;
            this.newsFeedIdeaArrayList = newsFeedIdeaArrayList;
            this.lastPage = lastPage;
            this.companyId = companyId;
            this.mini = mini;
        }
    }
}
