/*
 * Tests the company strip and the company details screen against the stub's instrument data. Each
 * test starts the app through CompanyScreens, picks a symbol, and then reads a mini view or
 * expands the summary into CompanyDetailsFragment. The cases cover a free user stopped by the
 * subscription dialog, the details rows and their values, the six detail buttons each opening a
 * screen that back leaves, a sector symbol with no-data masks and fewer rows, and a visitor's
 * sign-up masks.
 */
package com.soltevia.ui.company_details;

import static com.soltevia.AppDriver.await;
import static com.soltevia.AppDriver.click;
import static com.soltevia.AppDriver.fragment;
import static com.soltevia.AppDriver.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.soltevia.AppDriver;
import com.soltevia.AppTestRunner;
import com.soltevia.R;
import com.soltevia.stub.DataStore;
import com.soltevia.stub.StubServer;
import com.soltevia.ui.MainActivity;
import com.soltevia.ui.alert.AlertEditFragment;
import com.soltevia.ui.announcements.CompanyAnnouncementFragment;
import com.soltevia.ui.market_depth.DepthOrderFragment;
import com.soltevia.ui.market_depth.DepthPriceFragment;
import com.soltevia.ui.net_liquidity.NetLiqPriceFragment;
import com.soltevia.ui.trades.CompanyTradesFragment;
import com.soltevia.ui.big_trades.MarketBigTradesView;
import com.soltevia.ui.freemium.SubscriptionDialog;
import com.soltevia.ui.market_depth.CompanyLevel2ByOrder;
import com.soltevia.ui.market_depth.CompanyLevel2ByPrice;
import com.soltevia.ui.net_liquidity.CompanyNetLiqView;
import com.soltevia.ui.trades.CompanyTrades;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/**
 * Every test runs on a 360 by 640 dp screen at xhdpi density.
 */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CompanyDetailsTest {

    /**
     * Ends the app after every test through AppDriver.finish.
     */
    @After
    public void finish() throws Exception {
        AppDriver.finish();
    }

    /**
     * Reads a label as a number after removing comma grouping. For example, "1,234.50" becomes
     * 1234.5. Text that is not numeric throws NumberFormatException.
     */
    private static double number(View root, int id) {
        return Double.parseDouble(text(root, id).replace(",", ""));
    }

    /** The summary follows the tapped row; a free user's expand and alert icons lead to the subscription dialog. */
    @Test
    public void summaryFollowsTheTappedRowAndGatesFreeUsers() {
        MainActivity a = CompanyScreens.start(false);
        CompanyScreens.pickCompany(a, "2001");
        CompanySummaryView summary = CompanyScreens.miniView(a, CompanySummaryView.class);
        // The title starting with the symbol and a dash shows the summary has switched to the
        // tapped row.
        AppDriver.waitFor("summary", () -> text(summary, R.id.layout_company_summary_title_label).startsWith("2001 - Desert"));
        double price = number(summary, R.id.layout_company_summary_price_label);
        // The shown price must lie between the day's low and high.
        assertTrue(number(summary, R.id.layout_company_summary_low_value_label) <= price);
        assertTrue(price <= number(summary, R.id.layout_company_summary_high_value_label));
        // The previous close must equal the stub's pclose for that instrument, within 1e-9.
        assertEquals(StubServer.data().instrument("2001").quote.pclose, number(summary, R.id.layout_company_summary_pre_close_value_label), 1e-9);

        // For this user both the expand icon and the alert icon bring up the subscription dialog,
        // and the details screen is never added.
        click(summary, R.id.company_summary_expand_image);
        SubscriptionDialog dialog = await(a, SubscriptionDialog.class);
        dialog.dismiss();
        click(summary, R.id.company_summary_create_alert_image);
        await(a, SubscriptionDialog.class);
        assertNull(fragment(a, CompanyDetailsFragment.class));
    }

    /** The summary's expand opens the details screen with the quote and the fundamentals rows. */
    @Test
    public void detailsScreenShowsQuoteAndFundamentals() {
        MainActivity a = CompanyScreens.start(true);
        CompanyScreens.pickCompany(a, "2001");
        CompanySummaryView summary = CompanyScreens.miniView(a, CompanySummaryView.class);
        click(summary, R.id.company_summary_expand_image);
        CompanyDetailsFragment details = await(a, CompanyDetailsFragment.class);
        ListView list = details.getView().findViewById(R.id.company_details_list_view);
        // A company's details list has 25 rows once its adapter is set.
        AppDriver.waitFor("details rows", () -> list.getAdapter() != null && list.getAdapter().getCount() == 25);
        DataStore.Instrument stub = StubServer.data().instrument("2001");
        String eps = null, high = null;
        // Each row is built fresh with a null convert view, so rows off screen can be read too.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            // The second value of the row labelled "Book value" goes into eps. It is compared with
            // the stub's eps formatted to two decimals.
            if (text(row, R.id.company_details_first_label).equals("Book value")) eps = text(row, R.id.company_details_second_value);
            if (text(row, R.id.company_details_first_label).equals("High")) high = text(row, R.id.company_details_first_value);
        }
        assertEquals(DataStore.fmt(stub.eps, 2), eps);
        // The details "High" must show the same text as the summary's high label.
        assertEquals(text(summary, R.id.layout_company_summary_high_value_label), high);
    }

    /** The details screen's buttons open the company's announcements, net liquidity, trades, depth by price and by order, and a new alert. */
    @Test
    @SuppressWarnings("unchecked")
    public void detailsScreenButtonsOpenTheCompanysScreens() {
        MainActivity a = CompanyScreens.start(true);
        CompanyScreens.pickCompany(a, "2001");
        click(CompanyScreens.miniView(a, CompanySummaryView.class), R.id.company_summary_expand_image);
        View details = await(a, CompanyDetailsFragment.class).getView();
        // Each pair holds a button id and the screen class its tap must show.
        Object[][] buttons = {{R.id.company_detail_announcement, CompanyAnnouncementFragment.class}, {R.id.company_detail_liq, NetLiqPriceFragment.class},
                {R.id.company_detail_trades, CompanyTradesFragment.class}, {R.id.company_detail_price, DepthPriceFragment.class},
                {R.id.company_detail_order, DepthOrderFragment.class}, {R.id.company_detail_alert, AlertEditFragment.class}};
        for (Object[] b : buttons) {
            click(details, (Integer) b[0]);
            await(a, (Class<? extends Fragment>) b[1]);
            // Back must return the fragment container to the details screen before the next button
            // is tried.
            a.onBackPressed();
            AppDriver.waitFor("back on the details", () -> a.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof CompanyDetailsFragment);
        }
    }

    /** A sector picked in the market watch: no trades or depth (no-data masks), and its details skip the quote-book rows. */
    @Test
    public void sectorHasNoTradesOrDepth() {
        MainActivity a = CompanyScreens.start(true);
        CompanyScreens.pickCompany(a, "1010");
        // A sector symbol shows the no-data mask on the trades view and on both depth views.
        AppDriver.waitFor("no-data masks", () -> CompanyScreens.miniView(a, CompanyTrades.class).findViewById(R.id.view_no_data_mask).getVisibility() == View.VISIBLE
                && CompanyScreens.miniView(a, CompanyLevel2ByPrice.class).findViewById(R.id.view_no_data_mask).getVisibility() == View.VISIBLE
                && CompanyScreens.miniView(a, CompanyLevel2ByOrder.class).findViewById(R.id.view_no_data_mask).getVisibility() == View.VISIBLE);
        click(CompanyScreens.miniView(a, CompanySummaryView.class), R.id.company_summary_expand_image);
        ListView list = await(a, CompanyDetailsFragment.class).getView().findViewById(R.id.company_details_list_view);
        // A sector's details list has 22 rows, three fewer than a company's 25.
        AppDriver.waitFor("sector rows", () -> list.getAdapter() != null && list.getAdapter().getCount() == 22);
    }

    /** A visitor's company strip covers trades, depth and net liquidity with the sign-up mask. */
    @Test
    public void visitorSeesSignUpMasks() {
        MainActivity a = CompanyScreens.startVisitor();
        CompanyScreens.pickCompany(a, "2001");
        CompanyTrades trades = CompanyScreens.miniView(a, CompanyTrades.class);
        AppDriver.waitFor("trades mask", () -> trades.findViewById(R.id.view_no_sub_mask).getVisibility() == View.VISIBLE);
        // The mask title joins the "feature" string and the trades string with one space.
        assertEquals(a.getString(R.string.feature) + " " + a.getString(R.string.ar_the_trades), text(trades, R.id.no_sub_title));
        // Depth by price, net liquidity and big trades carry the same sign-up mask for a visitor.
        assertTrue(CompanyScreens.miniView(a, CompanyLevel2ByPrice.class).findViewById(R.id.view_no_sub_mask).getVisibility() == View.VISIBLE);
        assertTrue(CompanyScreens.miniView(a, CompanyNetLiqView.class).findViewById(R.id.view_no_sub_mask).getVisibility() == View.VISIBLE);
        assertTrue(CompanyScreens.miniView(a, MarketBigTradesView.class).findViewById(R.id.view_no_sub_mask).getVisibility() == View.VISIBLE);
    }
}
