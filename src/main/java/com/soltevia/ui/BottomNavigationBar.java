/*
 * A custom FrameLayout that inflates the bottom navigation buttons and turns taps on them into
 * sticky EventBus posts, which ask the main activity to show a fragment, plus usage tracking
 * calls. init binds the views, gets the services and sets the first visibility of the portfolio
 * and buy/sell buttons from the current logins. The sticky switch handlers then keep that
 * visibility in step, but only while the bar is attached, since it listens only between
 * onAttachedToWindow and onDetachedFromWindow. setup must be given the MainActivity before the
 * buy/sell button is used, and it also hides the narrow layout button on small screens. The four
 * layout buttons act as a group: after a tap exactly one shows its selected image, and each opens
 * the market watch in its layout.
 */
package com.soltevia.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.soltevia.R;
import com.soltevia.TcServices;
import com.soltevia.datasource.Zag.ZagEvents;
import com.soltevia.datasource.Zag.ZagService;
import com.soltevia.datasource.core_data.AuthenticatorService;
import com.soltevia.datasource.core_data.Company;
import com.soltevia.datasource.core_data.LoaderService;
import com.soltevia.datasource.core_data.MultiMarketService;
import com.soltevia.datasource.core_data.SharedPreferencesUtils;
import com.soltevia.datasource.core_data.TradeObject;
import com.soltevia.datasource.core_data.TradeObjectsService;
import com.soltevia.datasource.derayah.DerayahEvents;
import com.soltevia.datasource.derayah.DerayahService;
import com.soltevia.datasource.freemium.UserService;
import com.soltevia.datasource.user.UserTrackingService;
import com.soltevia.datasource.virtual_trading.ScreenTradeObjectService;
import com.soltevia.datasource.virtual_trading.TradingCurrency;
import com.soltevia.datasource.virtual_trading.VTEvents;
import com.soltevia.datasource.virtual_trading.VTOrder;
import com.soltevia.datasource.virtual_trading.VTOrderSide;
import com.soltevia.datasource.virtual_trading.VirtualTradingService;
import com.soltevia.datasource.watchlist.WatchList;
import com.soltevia.datasource.watchlist.WatchListService;
import com.soltevia.ui.alert.AlertFragment;
import com.soltevia.ui.charts.ChartFragment;
import com.soltevia.ui.community.CommunityHomeFragment;
import com.soltevia.ui.derayah.DerayahPortfolioFragment;
import com.soltevia.ui.fragments.BaseFragment;
import com.soltevia.ui.marketwatch.MarketWatchFragment;
import com.soltevia.ui.marketwatch.MarketWatchFragmentEvent;
import com.soltevia.ui.virtual_trading.VTBuyRequestFragment;
import com.soltevia.ui.virtual_trading.VTBuySellContainerFragment;
import com.soltevia.ui.virtual_trading.VTPortfolioFragment;
import com.soltevia.ui.zag.ZagPortfolioFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BottomNavigationBar extends FrameLayout implements View.OnClickListener {


    /**
     * Bound in init by ButterKnife.bind. The four expand buttons declared first form the layout
     * group whose images handleExpandCollapseButtons swaps, while the other five open screens
     * directly.
     */
    @BindView(R.id.layout_left_navigation_bar_show_top_button)
    ImageView expandMarketDetails;

    @BindView(R.id.layout_left_navigation_bar_show_bottom_button)
    ImageView expandCompanyDetails;

    @BindView(R.id.layout_left_navigation_bar_show_details_button)
    ImageView expandMarketCompanyDetails;

    @BindView(R.id.layout_left_navigation_bar_show_full_market)
    ImageView expandMarketWatch;

    @BindView(R.id.layout_left_navigation_bar_show_chart_button)
    ImageView chartImageView;

    @BindView(R.id.layout_left_navigation_bar_portfolio_button)
    ImageView portfolioImageView;

    @BindView(R.id.layout_left_navigation_bar_buy_sell_button)
    ImageView buySellImageView;

    @BindView(R.id.layout_left_navigation_bar_alert_button)
    ImageView alertImageDialog;

    @BindView(R.id.network)
    ImageView communityImage;

    /**
     * The service fields are public and are never assigned in this class. They are read after
     * TcServices.inject in init, and by the event and click handlers.
     */
    public ZagService zagService;

    public DerayahService derayahService;


    public VirtualTradingService virtualTradingService;
    public ScreenTradeObjectService screenTradeObjectService;

    public MultiMarketService multiMarketService;
    public UserService userService;
    public UserTrackingService userTrackingService;
    /**
     * Set only in setup. onClick reads it for the buy/sell button, so setup must run before that
     * button can be tapped.
     */
    private MainActivity mainActivity;
    public LoaderService loaderService;
    public TradeObjectsService tradeObjectsService;

    public WatchListService watchListService;
    public AuthenticatorService authenticatorService;

    /**
     * All three constructors run the same init, so a bar inflated from XML and one built in code
     * end up in the same state.
     */
    public BottomNavigationBar(Context context) {
        super(context);
        init(context);
    }

    public BottomNavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BottomNavigationBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);

        // Inflating with this as the root attaches the layout's views as children of the bar,
        // which lets bind find them by id.
        View view = inflater.inflate(R.layout.layout_bottom_nav_bar, this);
        // ButterKnife.bind fills the @BindView fields, and every setOnClickListener below needs it
        // to have run first.
        ButterKnife.bind(this,view);
        // Runs before the visibility checks below, which read derayahService and zagService.
        TcServices.inject(this);

        // All nine buttons share onClick, which tells them apart by view id.
        portfolioImageView.setOnClickListener(this);
        buySellImageView.setOnClickListener(this);
        chartImageView.setOnClickListener(this);
        alertImageDialog.setOnClickListener(this);
        communityImage.setOnClickListener(this);
        expandMarketDetails.setOnClickListener(this);
        expandCompanyDetails.setOnClickListener(this);
        expandMarketCompanyDetails.setOnClickListener(this);
        expandMarketWatch.setOnClickListener(this);

        // Portfolio shows when any of the three accounts is logged in. For example, a Zag login
        // alone still shows it, and onClick then opens the Zag portfolio.
        if (SharedPreferencesUtils.isVTLoggedIn() || derayahService.isLoggedIn() || zagService.isLoggedIn())
            portfolioImageView.setVisibility(VISIBLE);
        else
            portfolioImageView.setVisibility(GONE);

        // Buy/sell depends on virtual trading alone, which matches the check in onClick.
        if (SharedPreferencesUtils.isVTLoggedIn())
            buySellImageView.setVisibility(VISIBLE);
        else
            buySellImageView.setVisibility(GONE);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDerayahActivationResponse(DerayahEvents.DerayahActivationResponse event) {

        // Only a successful activation with a non-empty message opens a dialog; failures and empty
        // messages are dropped here.
        if(!event.success)
            return;
        String message = event.message;
        if(message.isEmpty())
            return;
        String title = getContext().getString(R.string.msg_from_soltevia);
      // Posted as sticky, so the dialog request is kept for a subscriber that registers after the
      // post.
      EventBus.getDefault().postSticky(new MainActivityEvents.ShowInformationMessageDialog(title,message));

    }

    /**
     * Sticky, so registering in onAttachedToWindow replays the latest switch event and the buttons
     * catch up on changes made while detached. Turning Derayah on hides buy/sell; turning it off
     * keeps the portfolio button while Zag or virtual trading is still logged in.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onSwitchDerayahType(DerayahEvents.SwitchDerayahEvent event) {

        if (event.on) {
            portfolioImageView.setVisibility(VISIBLE);
            // Buy/sell is hidden even if virtual trading is still logged in; a later SwitchVTEvent
            // with on set shows it again.
            buySellImageView.setVisibility(GONE);
        } else {
            if (!zagService.isLoggedIn() && !SharedPreferencesUtils.isVTLoggedIn())
                portfolioImageView.setVisibility(GONE);
        }
    }

    /**
     * Mirrors the Derayah handler: turning Zag off keeps the portfolio button while Derayah or
     * virtual trading is logged in.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onSwitchZagType(ZagEvents.SwitchZagEvent event) {

        if (event.on) {
            portfolioImageView.setVisibility(VISIBLE);
            buySellImageView.setVisibility(GONE);
        } else {
            if (!derayahService.isLoggedIn() && !SharedPreferencesUtils.isVTLoggedIn())
                portfolioImageView.setVisibility(GONE);
        }
    }

    /**
     * Of the three switch handlers, only this one shows buy/sell. Switching off always hides
     * buy/sell, and hides portfolio unless Zag or Derayah is still logged in; for example, off
     * with Derayah logged in leaves only portfolio visible.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onSwitchVtType(VTEvents.SwitchVTEvent event) {

        if (event.on) {
            portfolioImageView.setVisibility(VISIBLE);
            buySellImageView.setVisibility(VISIBLE);
        } else {
            buySellImageView.setVisibility(GONE);
            if (!zagService.isLoggedIn() && !derayahService.isLoggedIn()) {
                portfolioImageView.setVisibility(GONE);
            }

        }
    }

    @Override
    public void onClick(View v) {

        // Chart opens on the first trade object of the watch list stored under
        // MarketWatchFragment's simple class name. An empty list shows a select-company dialog
        // instead and logs no tracking.
        if (v.getId() == R.id.layout_left_navigation_bar_show_chart_button) {
            WatchList watchList = watchListService.getViewWatchList(MarketWatchFragment.class.getSimpleName());

            if (watchList.getTradeObjectsList().isEmpty()) {
                EventBus.getDefault().postSticky(new MainActivityEvents.ShowInformationMessageDialog(R.string.no_companies_in_watch_list, R.string.select_company));
            } else {
                showChartFragment(watchList, watchList.getTradeObjectsList().get(0));
                userTrackingService.execute("tab-bar-view", "show-chart", null);
            }
        } else if (v.getId() == R.id.layout_left_navigation_bar_portfolio_button) {
            // Portfolio priority is Zag, then Derayah, then virtual trading, so with Zag and
            // virtual trading both logged in the Zag portfolio opens. Tracking is logged even when
            // no account matches and nothing opens.
            if (zagService.isLoggedIn()) {
                EventBus.getDefault().postSticky(new MainActivityEvents.ShowFragment(new ZagPortfolioFragment()));
                // This event follows the ShowFragment post, and both are sticky, so the new
                // fragment can still receive it when it registers later.
                EventBus.getDefault().postSticky(new ZagPortfolioFragment.ZagPortfolioFragmentEvent());
            } else if (derayahService.isLoggedIn()) {
                EventBus.getDefault().postSticky(new MainActivityEvents.ShowFragment(new DerayahPortfolioFragment()));
            } else if (SharedPreferencesUtils.isVTLoggedIn()) {
                EventBus.getDefault().postSticky(new MainActivityEvents.ShowFragment(new VTPortfolioFragment()));
            }
            userTrackingService.execute("bottom-bar", "open-portfolio", "");

        }else if (v.getId() == R.id.layout_left_navigation_bar_buy_sell_button) {

            // Needs a visible fragment and a trade object tied to that fragment's tag. Each early
            // return leaves the screen as it is; when isVtCompany refuses, it has already posted a
            // notice.
            if (SharedPreferencesUtils.isVTLoggedIn()) {
                BaseFragment baseFragment = mainActivity.getVisibleFragment();

                if (baseFragment == null)
                    return;

                String visibleFragmentTag = baseFragment.getFragmentTag();

                TradeObject tradeObject = screenTradeObjectService.getTradeObjectForScreen(visibleFragmentTag);
                if (!isVtCompany(tradeObject))
                    return;

                // Three sticky posts, in this order: show the container, hand over a BUY order for
                // the trade object, then ask the container to show the buy request fragment for
                // it.
                EventBus.getDefault().postSticky(new MainActivityEvents.ShowFragment(new VTBuySellContainerFragment()));

                EventBus.getDefault().postSticky(new VTBuyRequestFragment.VTOrderBuyRequestEvent(new VTOrder(VTOrderSide.BUY,tradeObject),false));

                EventBus.getDefault().postSticky(new VTBuySellContainerFragment.ShowVtFragment(new VTBuyRequestFragment(), tradeObject, VTOrderSide.BUY, false));

                userTrackingService.execute("bottom-bar", "open-vt-buy-sell", "");
            }

        }  else if (v.getId() == R.id.layout_left_navigation_bar_alert_button) {
            // Alert and community taps only open their fragment and log no tracking.
            AlertFragment alertFragment = new AlertFragment();
            EventBus.getDefault().postSticky(new MainActivityEvents.ShowFragment(alertFragment));
        } else if (v.getId() == R.id.network) {
            CommunityHomeFragment communityHomeFragment = new CommunityHomeFragment();
            EventBus.getDefault().postSticky(new MainActivityEvents.ShowFragment(communityHomeFragment));
        } else {
            // Of the nine views registered in init, the four expand buttons reach this branch.
            // After the group switch, a new MarketWatchFragment is also requested.
            handleExpandCollapseButtons(v);
            EventBus.getDefault().postSticky(new MainActivityEvents.ShowFragment(new MarketWatchFragment()));
        }
    }

    /**
     * Returns true only for a non-null Company whose market maps to the virtual trading account's
     * currency, and each false case first posts its own notice. The market name in the notices
     * comes from the account currency: DFM and ADX share the uae_market string, and other
     * abbreviations are looked up in the multi-market map.
     */
    private boolean isVtCompany(TradeObject tradeObject) {

        //1- get portfolio currency ,
        TradingCurrency tradingCurrency = virtualTradingService.getVTAccount().getCurrency();

        //2- get market name for this currency
        String marketAbbr = tradingCurrency.getMarketAbbrFromCurrency();

        String marketName;

        if (marketAbbr.equals("DFM") || marketAbbr.equals("ADX")) {
            marketName = MainActivity.getAppContext().getResources().getString(R.string.uae_market);
        } else {
            marketName = multiMarketService.getMarketVTNameByAbbrMap().get(marketAbbr);
        }

        String notice = getResources().getString(R.string.notice);

        // For a null trade object the notice text is the no_vt_company_selected string followed
        // directly by the market name.
        if(tradeObject == null)
        {
            String message = MainActivity.getAppContext().getResources().getString(R.string.no_vt_company_selected) + marketName;

            EventBus.getDefault().postSticky(new MainActivityEvents.ShowInformationMessageDialog(notice, message));
            return false;
        }
        // Evaluated before the Company check, so getMarketAbbr is called on any non-null trade
        // object. The currency derived from that abbreviation is compared with == to the account's
        // currency.
        boolean isCompanyCurrencySupported = tradingCurrency == TradingCurrency.getCurrencyFromMarketAbbr(tradeObject.getMarketAbbr());
         // A non-Company trade object is refused before the currency result is used, with a fixed
         // notice that carries no market name.
         if (!(tradeObject instanceof Company)) {
            EventBus.getDefault().postSticky(new MainActivityEvents.ShowInformationMessageDialog(R.string.notice, R.string.not_company_msg));
            return false;
        }
        else if (!isCompanyCurrencySupported)
        {
            String message = MainActivity.getAppContext().getResources().getString(R.string.not_vt_company) + marketName;

            EventBus.getDefault().postSticky(new MainActivityEvents.ShowInformationMessageDialog(notice, message));
                return false;
        }

         return true;
    }


    /**
     * Resets all four images before marking v, so exactly one layout button shows its clicked
     * image. Each match posts ShowMarketWatchFragment, then the matching expand event with true,
     * then a tracking label; a view outside the group only resets the images.
     */
    private void handleExpandCollapseButtons(View v) {


        toggleButtonUnSelected();
        toggleButtonSelected(v);

        if (v.equals(expandMarketWatch)) {
            EventBus.getDefault().postSticky(new MainActivityEvents.ShowMarketWatchFragment());
            EventBus.getDefault().postSticky(new MarketWatchFragmentEvent.ExpandMarketWatch(true));
            userTrackingService.execute("tab-bar-view", "wide", null);
        } else if (v.equals(expandMarketDetails)) {
            EventBus.getDefault().postSticky(new MainActivityEvents.ShowMarketWatchFragment());
            EventBus.getDefault().postSticky(new MarketWatchFragmentEvent.ExpandMarketDetails(true));
            userTrackingService.execute("tab-bar-view", "top", null);
        } else if (v.equals(expandCompanyDetails)) {
            EventBus.getDefault().postSticky(new MainActivityEvents.ShowMarketWatchFragment());
            EventBus.getDefault().postSticky(new MarketWatchFragmentEvent.ExpandCompanyDetails(true));
            userTrackingService.execute("tab-bar-view", "bottom", null);
        } else if (v.equals(expandMarketCompanyDetails)) {
            EventBus.getDefault().postSticky(new MainActivityEvents.ShowMarketWatchFragment());
            EventBus.getDefault().postSticky(new MarketWatchFragmentEvent.ExpandMarketCompanyDetails(true));
            userTrackingService.execute("tab-bar-view", "narrow", null);
        }
    }


    /**
     * Leaves every image untouched for a view outside the group, which is why the reset has to
     * come first.
     */
    private void toggleButtonSelected(View v) {
        if (v.equals(expandMarketWatch)) {
            expandMarketWatch.setImageResource(R.drawable.nav_btn_wide_clicked);
        } else if (v.equals(expandMarketDetails)) {
            expandMarketDetails.setImageResource(R.drawable.nav_btn_top_clicked);
        } else if (v.equals(expandCompanyDetails)) {
            expandCompanyDetails.setImageResource(R.drawable.nav_btn_bottom_clicked);
        } else if (v.equals(expandMarketCompanyDetails)) {
            expandMarketCompanyDetails.setImageResource(R.drawable.nav_btn_narrow_clicked);
        }
    }

    /**
     * Restores the plain image on all four layout buttons.
     */
    private void toggleButtonUnSelected() {
        expandMarketWatch.setImageResource(R.drawable.nav_btn_wide);
        expandMarketDetails.setImageResource(R.drawable.nav_btn_top);
        expandCompanyDetails.setImageResource(R.drawable.nav_btn_bottom);
        expandMarketCompanyDetails.setImageResource(R.drawable.nav_btn_narrow);
    }


    /**
     * Posts ShowFragment first and then the chart event. The event is sticky, so the ChartFragment
     * created here can still receive it after the post.
     */
    public void showChartFragment(WatchList watchList) {
        EventBus.getDefault().postSticky(new MainActivityEvents.ShowFragment(new ChartFragment()));
        EventBus.getDefault().postSticky(new ChartFragment.ChartFragmentEvent(watchList));

    }


    /**
     * Like the other overload, but the event also carries the trade object; onClick passes the
     * first entry of the market watch list.
     */
    public void showChartFragment(WatchList watchList, TradeObject tradeObject) {
        EventBus.getDefault().postSticky(new MainActivityEvents.ShowFragment(new ChartFragment()));
        EventBus.getDefault().postSticky(new ChartFragment.ChartFragmentEvent(watchList, tradeObject));

    }

    /**
     * Acts like a tap on the bottom layout button, except on a phone in landscape. A tablet in any
     * orientation, or a phone not in landscape, runs it; a phone in landscape changes nothing.
     */
    public void showCompanyDetailsAndToggleTabBarViews() {
        int orientation = getResources().getConfiguration().orientation;
        if (SharedPreferencesUtils.isTablet() || orientation != Configuration.ORIENTATION_LANDSCAPE) {
            handleExpandCollapseButtons(expandCompanyDetails);
        }
    }

    /**
     * Stores the activity and hides the narrow button on small screens, judged by the diagonal in
     * inches. For example, 1080x1920 pixels at 480 dpi on both axes gives 2.25 by 4.0 inches, a
     * diagonal of about 4.59, so the button is hidden; 1200x1920 at 160 dpi gives 7.5 by 12, about
     * 14.15, so it stays.
     */
    public void setup(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
        DisplayMetrics dm = new DisplayMetrics();
        mainActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // heightPixels is an int divided by the float ydpi, so the result keeps its fraction.
        float yInches = dm.heightPixels/dm.ydpi;
        float xInches = dm.widthPixels/dm.xdpi;
        double diagonalInches = Math.sqrt(xInches*xInches + yInches*yInches);
        if (diagonalInches <= 7.2) {
            expandMarketCompanyDetails.setVisibility(GONE); // Hide the narrow layout button on screens up to 7.2 inches
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // At this call every sticky handler here, including onSwitchVtType and onSwitchZagType,
        // gets the latest stored event of its type.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Matches the register above. EventBus rejects a second register of the same subscriber,
        // so each attach needs this detach first.
        EventBus.getDefault().unregister(this);
    }

}
