package com.soltevia.ui.community.company_ideas;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.soltevia.R;
import com.soltevia.datasource.core_data.TradeObject;
import com.soltevia.ui.community.CommunityHomeFragment;
import com.soltevia.ui.components.TitleBar;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Shows the inherited community feed narrowed to one company. The company comes from the title-bar
 * search or from a ShowCompanyIdeaFragment event, and either source resets the list.
 */
public class CompanyIdeasFragment extends CommunityHomeFragment {
    @BindView(R.id.company_ideas_title_bar)
    protected TitleBar titleBar;
    private TradeObject tradeObject;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View retVal = super.onCreateView(inflater, container, savedInstanceState);
        // This must come after super.onCreateView, because these inherited views are bound there.
        // Only the company title bar stays visible.
        networkSearchComponent.setVisibility(View.GONE);
        ideaProfileImageView.setVisibility(View.GONE);
        communityLogoLayout.setVisibility(View.GONE);
        // No followed stream for one company: its tab would load with no sort.
        followingsContainer.setVisibility(View.GONE);

        titleBar.setVisibility(View.VISIBLE);
        // Choosing a search result makes it the current company and reloads from an empty list.
        titleBar.getSearchView().setOnItemClickListener((adapterView, view, i, l, o) -> {
            tradeObject = (TradeObject) o;
            titleBar.setTitle(tradeObject.getCompanyName());
            clearAndReload();
        });

        return retVal;
    }


    @Override
    protected void loadIdeas() {
        // tradeObject has to be set before this runs, because the request is keyed by its company
        // id.
        communityService.getCompanyIdeas(tradeObject.getCompanyId(), sort, String.valueOf(currentPage));
    }

    @Override
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void loadCompanyIdeasResponse(CompanyIdeasView.LoadCompanyIdeas companyIdeas) {
        // Each page is appended to the existing list. clearAndReload is what empties the list
        // between companies. Only answers for this screen's company and current page are taken.
        if (companyIdeas.mini || tradeObject == null || !companyIdeas.companyId.equals(tradeObject.getCompanyId())) return;
        if (!companyIdeas.page.equals(String.valueOf(currentPage))) return;
        isLastPage = companyIdeas.lastPage;
        newsFeedIdeaArrayList.addAll(companyIdeas.newsFeedIdeaArrayList);
        onIdeasResponse();
    }

    /**
     * This is sticky, so a company posted before the fragment registers is still delivered.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void showCompanyIdeaFragment(ShowCompanyIdeaFragment event) {
        this.tradeObject = event.tradeObject;
        titleBar.setTitle(tradeObject.getCompanyName());
        // onStart reloads right after registering, so only a company sent while the screen is
        // already running reloads here.
        if (isResumed()) clearAndReload();
    }

    public static class ShowCompanyIdeaFragment {
        public final TradeObject tradeObject;

        public ShowCompanyIdeaFragment(TradeObject tradeObject) {
            this.tradeObject = tradeObject;
        }
    }
}
