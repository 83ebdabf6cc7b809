/*
 * Loads the app's startup data and fans it out to the other services, triggered by a
 * LoadEssentialData event on a background thread. On first load, it fetches one JSON document and
 * blocks until it arrives. That document feeds market info, streamer addresses, external links,
 * tick sizes, trade objects, market alarms and filters, then starts heartbeats and market streams
 * and posts UI events. After a successful load, the static cacheLoaderDataData flag makes later
 * events reconnect with the data already held instead of fetching again. Any failure clears the
 * flag and shows a sticky retry dialog whose Yes re-posts the load event.
 */
package com.soltevia.datasource.core_data;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.RequestFuture;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.soltevia.R;
import com.soltevia.datasource.Zag.ZagEvents;
import com.soltevia.datasource.chart_data.DataRequest;
import com.soltevia.datasource.community.CommunityService;
import com.soltevia.datasource.derayah.DerayahEvents;
import com.soltevia.datasource.derayah.DerayahService;
import com.soltevia.datasource.freemium.UserService;
import com.soltevia.datasource.freemium.UserType;
import com.soltevia.datasource.server_filter.FiltersStreamerService;
import com.soltevia.datasource.virtual_trading.VirtualTradingService;
import com.soltevia.datasource.watchlist.WatchListService;
import com.soltevia.datasource.workspace.WorkspaceService;
import com.soltevia.ui.MainActivity;
import com.soltevia.ui.MainActivityEvents;
import com.soltevia.ui.RetryDialog;
import com.soltevia.ui.alert.NotificationService;
import com.soltevia.ui.navigation.drawer.NavigationDrawerEvents;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoaderService {
    /**
     * Static, so one flag serves every instance: true means the fetch succeeded and
     * marketsStreamAddressesMap and the other parsed state are reused.
     */
    public static boolean cacheLoaderDataData;
    private final WatchListService watchListService;
    private final TcVolleyService volley;
    public MultiMarketService multiMarketService;
    public AboutUsData aboutUsData;
    /**
     * Keyed by the keys of the TICK_SIZES object; each load puts entries over ones with the same
     * key.
     */
    public Map<String, TickSizeValidation> tickSizeValidationMap = new HashMap<String, TickSizeValidation>();
    public Map<String, StreamerAddress> marketsStreamAddressesMap; // Hash map includes market streamer

    private final TradeObjectsService tradeObjectsService;
    private final LoaderLinksService loaderLinksService;
    private final MarketStreamerServices marketStreamerServices;
    private final FiltersStreamerService filtersStreamerService;
    private final DerayahService derayahService;
    private final HeartBeatService heartBeatService;
    private final NotificationService notificationService;
    private final MarketScopeService marketScopeService;
    private final CommunityService communityService;
    private final VirtualTradingService virtualTradingService;
    private final UserService userService;

    public LoaderService(
            TradeObjectsService tradeObjectsService,
            MarketStreamerServices marketStreamerServices,
            MarketScopeService marketScopeService,
            FiltersStreamerService filtersStreamerService,
            LoaderLinksService loaderLinksService,
            TcVolleyService volley,
            DerayahService derayahService,
            HeartBeatService heartBeatService,
            NotificationService notificationService,
            WatchListService watchListService,
            VirtualTradingService virtualTradingService,
            CommunityService communityService,
            UserService userService, MultiMarketService multiMarketService) {
        // Registration lets this instance receive LoadEssentialData, including the one posted by
        // the retry dialog.
        EventBus.getDefault().register(this);

        this.watchListService = watchListService;
        this.tradeObjectsService = tradeObjectsService;
        this.marketStreamerServices = marketStreamerServices;
        this.marketScopeService = marketScopeService;
        this.filtersStreamerService = filtersStreamerService;
        this.loaderLinksService = loaderLinksService;
        this.volley = volley;
        this.derayahService = derayahService;
        this.heartBeatService = heartBeatService;
        this.marketsStreamAddressesMap = new HashMap<>();
        this.notificationService = notificationService;
        this.communityService = communityService;
        this.virtualTradingService = virtualTradingService;
        this.userService = userService;
        this.multiMarketService = multiMarketService;
    }

    /**
     * BACKGROUND delivery keeps the blocking future.get() below off the main thread when the event
     * is posted from it.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void loadEssentialData(LoadEssentialData loadEssentialData) {
        if (cacheLoaderDataData) {
            // Fast path: reconnects streams using the addresses from the earlier load, restarts
            // heartbeats, and re-posts the UI events without fetching.
            filtersStreamerService.reconnect();
            marketStreamerServices.connectToMarkets(marketsStreamAddressesMap);
            heartBeatService.start();
            // Only non-FREE users register for notifications.
            if (userService.userType != UserType.FREE) {
                notificationService.sendRegistrationToServer();
            }
            EventBus.getDefault().postSticky(new MainActivityEvents.HideSplashScreen());
            EventBus.getDefault().post(new MainActivityEvents.ShowSnackBar());
            EventBus.getDefault().post(new ZagEvents.ZagUsersRequestEvent());
            EventBus.getDefault().post(new ReconnectEvents.Reconnect());
        } else {
            String url = loaderLinksService.getDataUrl();
            // The device query parameter is TABLET or MOBILE, taken from the stored tablet
            // setting.
            if (SharedPreferencesUtils.isTablet())
                url = url + "&device=TABLET";
            else
                url = url + "&device=MOBILE";
            // Cleared before refilling, so markets no longer listed in the response do not stay in
            // the map.
            marketsStreamAddressesMap.clear();
            RequestFuture<JSONObject> future = RequestFuture.newFuture();
            // The future serves as both success and error listener, so get() returns the JSON or
            // throws and sends control to the catch block.
            volley.httpGetJsonObjectRequest(url, future, future);
            try {
                JSONObject response = future.get();
                // The flag is set before parsing; any later exception in this block resets it to
                // false in the catch.
                cacheLoaderDataData = true;
                multiMarketService.parseMarketsInformation(response);
                // Fills marketsStreamAddressesMap, which connectToMarkets uses further down.
                loadMarketStreamAddresses(response);
                aboutUsData = new AboutUsData(response);
                loaderLinksService.parseJSON(response.getJSONObject("EXTERNAL_URL"));
                loaderLinksService.checkCacheServer(response.getJSONObject("EXTERNAL_URL"));
                // Each TICK_SIZES entry must hold a "ticks" array; a missing key throws
                // JSONException and ends in the retry dialog.
                JSONObject tickSizesJSONObject = response.getJSONObject("TICK_SIZES");
                Iterator<String> tickSizeKeys = tickSizesJSONObject.keys();
                while (tickSizeKeys.hasNext()) {
                    String key = tickSizeKeys.next();
                    TickSizeValidation tickSizeValidation = TickSizeValidation.fromJSON(
                            tickSizesJSONObject.getJSONObject(key).getJSONArray("ticks"));
                    tickSizeValidationMap.put(key, tickSizeValidation);
                }

                tradeObjectsService.synchronousLoad(response);
                watchListService.load();
                // MARKET_ALARMS must be a JSON array, since the cast fails on any other type and
                // the failure also reaches the catch.
                marketScopeService.parseJSONForMarketScopeMessages((JSONArray) response.get("MARKET_ALARMS"));
                filtersStreamerService.startDataStreaming(response);
                EventBus.getDefault().post(new TradeObjectsService.UpdateTradeObjects());
                // heartBeatService.start() clears the streamers it monitors; it runs here before
                // the market streams connect.
                heartBeatService.start();
                if (userService.userType != UserType.FREE) {
                    notificationService.sendRegistrationToServer();
                }
                communityService.checkUserCommunityProfile();
                marketStreamerServices.connectToMarkets(marketsStreamAddressesMap);

                EventBus.getDefault().postSticky(new NavigationDrawerEvents.ReloadDrawerItemsEvent());
                EventBus.getDefault().postSticky(new MainActivityEvents.LoadSavedFragment());
                EventBus.getDefault().post(new MainActivityEvents.CheckIfAppStartedFromNotification());
                // The switch and portfolio events are posted only when the service reports a
                // logged-in state.
                boolean isDerayahConnected = derayahService.isLoggedIn();
                if (isDerayahConnected) {
                    EventBus.getDefault().postSticky(new DerayahEvents.SwitchDerayahEvent(isDerayahConnected));
                    EventBus.getDefault().post(new DerayahEvents.DerayahPortfolioListRequestEvent());
                }

                // The account is loaded with an empty callback, so nothing here waits for or uses
                // its result.
                if (SharedPreferencesUtils.isVTLoggedIn())
                    virtualTradingService.loadVirtualTradingAccount(result -> {
                    }, false);
                EventBus.getDefault().post(new ZagEvents.ZagUsersRequestEvent());
                EventBus.getDefault().postSticky(new MainActivityEvents.HideSplashScreen());
                EventBus.getDefault().post(new MainActivityEvents.ShowSnackBar());
                // Workspaces and the tutorial video are requested only for SUBSCRIBED users.
                if (userService.userType == UserType.SUBSCRIBED) {
                    EventBus.getDefault().post(new WorkspaceService.LoadWorkSpacesList());
                    EventBus.getDefault().post(new MainActivityEvents.ShowYoutubeActivity(loaderLinksService.getMarketWatchTutorialId()));
                }
                EventBus.getDefault().postSticky(new MainActivityEvents.ReloadChartDrawings());
                EventBus.getDefault().postSticky(new MainActivityEvents.ReloadViews());
                EventBus.getDefault().postSticky(new MainActivityEvents.ShowAdvertisementDialog(loaderLinksService.getOfferImageUrl()));
            } catch (Exception e) {
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);
                cacheLoaderDataData = false;
                RetryDialog.RetryDialogEvent event =
                        new RetryDialog.RetryDialogEvent(MainActivity.getAppContext().getString(R.string.ar_warning),
                                MainActivity.getAppContext().getString(R.string.ar_no_internet_connection),
                                new RetryDialog.RetryDialogCallback() {
                                    @Override
                                    public void onYes() {
                                        // Because the flag is now false, the re-posted event runs
                                        // the full fetch again.
                                        EventBus.getDefault().post(new LoadEssentialData());
                                    }

                                    @Override
                                    public void onNo() {
                                        System.exit(0);
                                    }
                                });
                // The fragment is posted before its content event, and both are sticky, so the
                // dialog gets its text even if it subscribes late.
                EventBus.getDefault().postSticky(new MainActivityEvents.ShowDialogFragment(new RetryDialog()));
                EventBus.getDefault().postSticky(event);

            }
        }
    }

    /**
     * Turns each entry under STREAMING_SERVER into a StreamerAddress keyed by the same name; a
     * JSONException is rethrown unchecked, and the caller's catch (Exception) still handles it.
     */
    private void loadMarketStreamAddresses(JSONObject jsonObject) {
        try {
            JSONObject marketsStreamJson = jsonObject.getJSONObject("STREAMING_SERVER");
            Iterator<String> keysIterator = marketsStreamJson.keys();

            while (keysIterator.hasNext()) {
                String key = keysIterator.next();
                JSONObject streamInfo = marketsStreamJson.getJSONObject(key);
                StreamerAddress streamerAddress = new StreamerAddress(streamInfo);
                marketsStreamAddressesMap.put(key, streamerAddress);
            }
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    public void downloadHistoricalDataForChart(DataRequest dataRequest,
                                               Response.Listener<JSONArray> chartHistoricalDownloadDataCallback,
                                               Response.ErrorListener errorCallback) {
        // The market's link is extended with formatted parameters; symbol "S", interval "I" and
        // period "P" give "...&symbol=S&interval=I&period=P".
        String url = String.format(loaderLinksService.getHistoricalPricesLink(dataRequest.getMarketAbrr())
                + "&symbol=%s&interval=%s&period=%s", dataRequest.getSymbol(), dataRequest.getInterval(), dataRequest.getPeriod());

        Log.e("SolteViaLog", url);
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(url,
                chartHistoricalDownloadDataCallback, errorCallback);
        volley.cancelAll(jsonArrayRequest);
        volley.addJsonArrayRequest(jsonArrayRequest);
    }

    public static class LoadEssentialData {

    }
}
