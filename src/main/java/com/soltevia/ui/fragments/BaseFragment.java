/*
 * Base class for fragments. TcServices.inject fills its public service fields during onCreate, and
 * a ButterKnife Unbinder, if a subclass stores one, is released when the view is destroyed. It
 * also offers helpers for a tag, for hiding the keyboard and for back navigation through a sticky
 * EventBus event.
 */
package com.soltevia.ui.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.Fragment;

import com.soltevia.TcServices;
import com.soltevia.datasource.announcement.CompanyAnnouncementService;
import com.soltevia.datasource.announcement.MarketAnnouncementService;
import com.soltevia.datasource.community.CommunityService;
import com.soltevia.datasource.core_data.AuthenticatorService;
import com.soltevia.datasource.core_data.LoaderLinksService;
import com.soltevia.datasource.core_data.LoaderService;
import com.soltevia.datasource.core_data.MarketScopeService;
import com.soltevia.datasource.core_data.MarketStreamerServices;
import com.soltevia.datasource.core_data.MarketSummeryService;
import com.soltevia.datasource.core_data.MultiMarketService;
import com.soltevia.datasource.core_data.TcVolleyService;
import com.soltevia.datasource.core_data.TradeObjectsService;
import com.soltevia.datasource.freemium.RegistrationService;
import com.soltevia.datasource.freemium.UserService;
import com.soltevia.datasource.my_analysis.AnalysisDataService;
import com.soltevia.datasource.trades.BigTradesService;
import com.soltevia.datasource.user.UserTrackingService;
import com.soltevia.datasource.virtual_trading.ScreenTradeObjectService;
import com.soltevia.datasource.virtual_trading.VirtualTradingService;
import com.soltevia.datasource.watchlist.WatchListService;
import com.soltevia.datasource.workspace.WorkspaceService;
import com.soltevia.ui.MainActivityEvents;

import org.greenrobot.eventbus.EventBus;

import butterknife.Unbinder;

public abstract class BaseFragment extends Fragment {
    /**
     * The service fields are filled by TcServices.inject and can't be relied on before onCreate.
     */
    public TcVolleyService volley;
    public TradeObjectsService tradeObjectsService;
    public MarketStreamerServices marketStreamerServices;
    public LoaderService loaderService;
    public CompanyAnnouncementService companyAnnouncementService;
    public MarketAnnouncementService marketAnnouncementService;
    public MarketSummeryService marketSummeryService;
    public WatchListService watchListService;
    public BigTradesService bigTradesService;
    public VirtualTradingService virtualTradingService;
    public MultiMarketService multiMarketService;
    public RegistrationService registrationService;
    public WorkspaceService workspaceService;
    public MarketScopeService marketScopeService;
    public LoaderLinksService loaderLinksService;
    public AnalysisDataService analysisDataService;
    public ScreenTradeObjectService screenTradeObjectService;
    public UserService userService;
    public AuthenticatorService authenticatorService;
    public UserTrackingService userTrackingService;
    public CommunityService communityService;
    /** Set by a subclass that keeps its ButterKnife binding; released with the view. */
    protected Unbinder unbinder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection runs before super.onCreate, so the fields are already set when the
        // superclass's creation work runs.
        TcServices.inject(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Only delegates, and nothing extra is saved.
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A subclass that never sets unbinder skips this step.
        if (unbinder != null) {
            unbinder.unbind();
            // Nulling it keeps a later onDestroyView from unbinding again, which the binding
            // rejects with an exception.
            unbinder = null;
        }
    }

    public String getFragmentTag() {
        // Two instances of the same class get the same tag.
        return this.getClass().getSimpleName();
    }

    public void hideInputKeyBoard() {
        // getActivity() and getView() must both be non-null, so call this only while the fragment
        // is attached and its view exists.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
    }

    public void onBackPressed() {
        // Sticky, so the event stays on the bus for a subscriber that registers after the post.
        EventBus.getDefault().postSticky(new MainActivityEvents.HideFragment());
    }
}
