/*
 * Checks the market watch's company ideas mini view against the stub. Before a company is linked,
 * a mask covers the view. Once two sticky events link a company, the mini list has as many rows as
 * the stub's first page of that company's ideas sorted by time. The expand button opens a full
 * screen with the same count under both the time and trend sorts. Its last row opens that idea's
 * details.
 */
package com.soltevia.ui.community.company_ideas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.soltevia.AppDriver;
import com.soltevia.AppTestRunner;
import com.soltevia.R;
import com.soltevia.datasource.core_data.TradeObject;
import com.soltevia.ui.MainActivity;
import com.soltevia.ui.MainActivityEvents;
import com.soltevia.ui.community.CommunityIdeaFragment;
import com.soltevia.ui.community.CommunityScreens;
import com.soltevia.ui.company_details.CompanyDetailsEvents;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

/** The company ideas mini view of the market watch and its full screen. */
@RunWith(AppTestRunner.class)
public class CompanyIdeasViewTest {

    @After
    public void tearDown() throws Exception {
        AppDriver.finish();
    }

    @Test
    public void miniViewListsCompanyIdeasAndExpands() throws Exception {
        MainActivity activity = CommunityScreens.startAsDemo();
        View decor = activity.getWindow().getDecorView();
        AppDriver.waitFor("company ideas view", () -> AppDriver.first(decor, CompanyIdeasView.class) != null);
        CompanyIdeasView mini = AppDriver.first(decor, CompanyIdeasView.class);
        // The select-company mask covers the mini view until a company is linked.
        assertEquals(View.VISIBLE, mini.findViewById(R.id.view_select_company_mask).getVisibility());

        // a company picked in the market watch, as its row click posts it
        TradeObject company = activity.tradeObjectsService.getTradeObject("2001.TAD");
        // These sticky events mirror what a market watch row click posts. Sticky delivery also
        // reaches subscribers that register afterwards.
        EventBus.getDefault().postSticky(new MainActivityEvents.ShowCompanyDetailsAndToggleTabBarViews());
        EventBus.getDefault().postSticky(new CompanyDetailsEvents.LinkTradeObjectAndCompanyDetails(company));
        // The expected count comes from the stub's first time-sorted page. Needing at least two
        // keeps the last row distinct from the first.
        int ideas = CommunityScreens.demoStub("/company/" + company.getCompanyId() + "/ideas/sort/time/page/1").getJSONArray("ideas").length();
        assertTrue(ideas >= 2);
        RecyclerView rows = mini.findViewById(R.id.layout_company_ideas_rows_layout);
        AppDriver.waitFor("mini rows", () -> rows.getAdapter().getItemCount() == ideas);
        assertEquals(View.GONE, mini.findViewById(R.id.view_select_company_mask).getVisibility());
        // In time order the last row holds the oldest idea, so scrolling to it checks more than
        // the first row.
        assertNotNull(AppDriver.findText(CommunityScreens.row(rows, ideas - 1), "Faisal Noor")); // the oldest

        mini.findViewById(R.id.expand_view).performClick();
        CompanyIdeasFragment full = CommunityScreens.await(activity, CompanyIdeasFragment.class);
        // The shimmer placeholder is hidden once the list has loaded.
        AppDriver.waitFor("full list", () -> full.getView().findViewById(R.id.shimmer_view_container).getVisibility() == View.GONE);
        RecyclerView list = full.getView().findViewById(R.id.community_home_recycler_view);
        assertEquals(ideas, list.getAdapter().getItemCount());
        // The company screen hides the community search.
        assertEquals(View.GONE, full.getView().findViewById(R.id.community_search).getVisibility());

        // Sorting by trend reloads the list but must keep the same number of ideas.
        AppDriver.click(full.getView(), R.id.community_sort_by_trend);
        AppDriver.waitFor("trending", () -> full.getView().findViewById(R.id.shimmer_view_container).getVisibility() == View.GONE);
        assertEquals(ideas, list.getAdapter().getItemCount());
        // no followed-stream tab here (it would load the company with no sort)
        assertEquals(View.GONE, full.getView().findViewById(R.id.followings_container).getVisibility());

        View oldest = CommunityScreens.row(list, ideas - 1);
        assertNotNull(AppDriver.findText(oldest, "Desert Petroleum resistance"));
        // Tapping the oldest row opens its details, which show text from that idea.
        oldest.performClick();
        CommunityIdeaFragment idea = CommunityScreens.await(activity, CommunityIdeaFragment.class);
        AppDriver.waitFor("idea", () -> AppDriver.findText(idea.getView(), "Earlier look at the same stock") != null);
    }
}
