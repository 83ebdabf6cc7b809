/*
 * Keeps one streaming connection per market and routes each incoming streamer message to the
 * service or EventBus event that handles its topic. connectToMarkets opens the connections,
 * registers a heartbeat monitor per market that reconnects through a freshly loaded address, and
 * subscribes market-wide topics plus quotes for that market's trade objects. The public subscribe
 * and unsubscribe methods look up the connection by the trade object's market abbreviation, so
 * connect must have run for that market first. onUpdate dispatches on the dot-separated topic:
 * market summary, big trades and market scope by their first two parts, everything else by prefix
 * after resolving the trade object.
 */
package com.soltevia.datasource.core_data;

import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.soltevia.datasource.market_depth.MarketDepthEvents;
import com.soltevia.datasource.user.UserTrackingService;
import com.soltevia.streamhub.StreamHubConnection;
import com.soltevia.streamhub.StreamHubMessage;
import com.soltevia.ui.market_details.MarketDetailsEvents;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;

public class MarketStreamerServices implements MyUpdateListener {

    private ExecutorService service = Executors.newSingleThreadExecutor();
    /**
     * Per market, the quote and time-and-sale topics already subscribed, each mapped to its trade
     * object. It is used only to skip repeat subscriptions and is replaced by an empty map on
     * every connect.
     */
    private Map<String, Map<String, TradeObject>> subscribedTASAndQuoteTopicsMap = new ConcurrentHashMap<>();
    /**
     * Maps each market abbreviation to its live connection; reconnect replaces the entry.
     */
    private Map<String, StreamHubConnection> streamHubConnectionMap;
    /**
     * Shared by all markets: each connect draws a new value, so getUUID reports the one from the
     * most recent connect.
     */
    private UUID uuid;
    private final MarketScopeService marketScopeService;
    private final MarketSummeryService marketSummeryService;
    private final TimeAndSaleService timeAndSaleService;
    private final TradeObjectsService tradeObjectsService;
    private final HeartBeatService heartBeatService;
    private final StreamerLoaderService streamerLoaderService;
    private final MultiMarketService multiMarketService;
    private final UserTrackingService userTrackingService;

    public MarketStreamerServices(MarketSummeryService marketSummeryService,
                                  TimeAndSaleService timeAndSaleService,
                                  MarketScopeService marketScopeService, TradeObjectsService tradeObjectsService,
                                  HeartBeatService heartBeatService, StreamerLoaderService streamerLoaderService, MultiMarketService multiMarketService, UserTrackingService userTrackingService) {
        this.marketScopeService = marketScopeService;
        this.marketSummeryService = marketSummeryService;
        this.timeAndSaleService = timeAndSaleService;
        this.tradeObjectsService = tradeObjectsService;
        this.heartBeatService = heartBeatService;
        this.streamerLoaderService = streamerLoaderService;
        streamHubConnectionMap = new ConcurrentHashMap<>();
        this.multiMarketService = multiMarketService;
        this.userTrackingService = userTrackingService;
    }

    /**
     * Connects each market in turn, in the key order of the given map.
     */
    public void connectToMarkets(Map<String, StreamerAddress> streamerAddressMap) {
        for (String marketAbb : streamerAddressMap.keySet()) {
            connect(streamerAddressMap.get(marketAbb),marketAbb);
        }
    }

    /**
     * The connection is stored and its topic record reset before the subscribe calls below,
     * because those calls look up both in the maps.
     */
    private void connect(StreamerAddress streamerAddress,String marketAbbr) {
        Log.e("SolteViaLog", Thread.currentThread().getName());
        uuid = UUID.randomUUID();
        StreamHubConnection streamHubConnection = new StreamHubConnection();
        String heartBeatTopic = getHearBeatTopic(marketAbbr);
        streamHubConnection.connect(streamerAddress, heartBeatTopic, uuid, MarketStreamerServices.this);
        streamHubConnectionMap.put(marketAbbr,streamHubConnection);
        subscribedTASAndQuoteTopicsMap.put(marketAbbr,new ConcurrentHashMap<>());
        // When the heartbeat monitor fires, a new address is loaded by market id, the market
        // reconnects and a Reconnect event is posted. A failure here is only logged and tracked.
        heartBeatService.monitorStreamer(heartBeatTopic, () -> {
            try {
                StreamerAddress newStreamerAddress = streamerLoaderService.getStreamerAddress(multiMarketService.marketInformationMap.get(marketAbbr).marketId);
                reconnect(marketAbbr, newStreamerAddress);
                EventBus.getDefault().post(new ReconnectEvents.Reconnect());
            } catch (Exception e) {
                userTrackingService.execute("streamer","Failed-to-get-Host-and-Port-when-reconnecting","");
                FirebaseCrashlytics.getInstance().log("E/TAG: " + e.getMessage());
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        });

        subscribeToMarketMovers(marketAbbr);

        subscribeMarketScopeMessage(marketAbbr);

        subscribeBigTrades(marketAbbr);

        subscribeMarketSummery(marketAbbr);
    }


    /**
     * Skips trade objects of market "USA" and Category instances; every other trade object of the
     * market gets a quote subscription.
     */
    private void subscribeToMarketMovers(String marketAbbr) {
        for (TradeObject tradeObject : tradeObjectsService.marketsTradeObjectAllCompaniesMap.get(marketAbbr)) {
            if (tradeObject.getMarketAbbr().equals("USA")) {
                // no need to subscribe
            } else if (tradeObject instanceof Category) {
                // no need to subscribe
            } else {
                subscribeQuoteMessage(tradeObject);
            }

        }
    }

    /**
     * For example, "DFM" gives "HB.HB.DFM", the prefix that onUpdate checks to record a heartbeat.
     */
    private String getHearBeatTopic(String marketAbbr) {
        return String.format("%s.%s", "HB.HB", marketAbbr);
    }

    /**
     * Disconnects the old connection before connect replaces it; connect also resets the market's
     * subscription record and subscribes again.
     */
    public void reconnect(String marketAbbr,StreamerAddress streamerAddress) {
        streamHubConnectionMap.get(marketAbbr).disconnect();
        connect(streamerAddress,marketAbbr);

    }

    public void unSubscribeCurrentDayData(TradeObject tradeObject) {
        // Day and minute chart topics are "CDAY.<symbol>" and "CMIN.<symbol>"; onUpdate sends both
        // to ChartUpdater.
        streamHubConnectionMap.get(tradeObject.getMarketAbbr()).unSubscribe(String.format("%s.%s", "CDAY", tradeObject.getSymbol()));
    }

    public void subscribeCurrentDayData(TradeObject tradeObject) {
        streamHubConnectionMap.get(tradeObject.getMarketAbbr()).subscribe(String.format("%s.%s", "CDAY", tradeObject.getSymbol()));
    }

    public void unSubscribeCurrentMinData(TradeObject tradeObject) {
        streamHubConnectionMap.get(tradeObject.getMarketAbbr()).unSubscribe(String.format("%s.%s", "CMIN", tradeObject.getSymbol()));
    }

    public void subscribeCurrentMinData(TradeObject tradeObject) {
        streamHubConnectionMap.get(tradeObject.getMarketAbbr()).subscribe(String.format("%s.%s", "CMIN", tradeObject.getSymbol()));
    }

    public void subscribeMarketDepthByOrder(TradeObject tradeObject) {
        // The depth topic prefix comes from per-market settings in marketInformationMap, so each
        // market can use its own prefix.
        streamHubConnectionMap.get(tradeObject.getMarketAbbr()).subscribe(String.format("%s.%s", multiMarketService.marketInformationMap.get(tradeObject.getMarketAbbr()).marketDepthByOrderTopic, tradeObject.getSymbol()));
    }

    public void unSubscribeMarketDepthByOrder(TradeObject tradeObject) {
        streamHubConnectionMap.get(tradeObject.getMarketAbbr()).unSubscribe(String.format("%s.%s", multiMarketService.marketInformationMap.get(tradeObject.getMarketAbbr()).marketDepthByOrderTopic, tradeObject.getSymbol()));
    }

    public void subscribeMarketDepthByPrice(TradeObject tradeObject) {
        streamHubConnectionMap.get(tradeObject.getMarketAbbr()).subscribe(String.format("%s.%s", multiMarketService.marketInformationMap.get(tradeObject.getMarketAbbr()).marketDepthByPriceTopic, tradeObject.getSymbol()));
    }

    public void unSubscribeMarketDepthByPrice(TradeObject tradeObject) {
        streamHubConnectionMap.get(tradeObject.getMarketAbbr()).unSubscribe(String.format("%s.%s", multiMarketService.marketInformationMap.get(tradeObject.getMarketAbbr()).marketDepthByPriceTopic, tradeObject.getSymbol()));
    }

    /**
     * The topic is "QO.<symbol>"; a topic already recorded for the market returns without touching
     * the connection.
     */
    public void subscribeQuoteMessage(TradeObject tradeObject) {
        String quoteTopic = String.format("%s.%s", "QO", tradeObject.getSymbol());

        if ((subscribedTASAndQuoteTopicsMap.containsKey(tradeObject.getMarketAbbr()))) {
            if (subscribedTASAndQuoteTopicsMap.get(tradeObject.getMarketAbbr()).containsKey(quoteTopic)) {
                return;
            }
        }
        // Recording before the network calls means a second call for the same topic stops at the
        // check above.
        subscribedTASAndQuoteTopicsMap.get(tradeObject.getMarketAbbr()).put(quoteTopic, tradeObject);
        streamHubConnectionMap.get(tradeObject.getMarketAbbr()).unSubscribe(quoteTopic);
        streamHubConnectionMap.get(tradeObject.getMarketAbbr()).subscribe(quoteTopic);
    }

    /**
     * Uses the same deduplication as quotes, for "TAS.<symbol>" topics kept in the same per-market
     * record.
     */
    public void subscribeTASMessage(TradeObject tradeObject) {
        String timeAndSaleTopic = String.format("%s.%s", "TAS", tradeObject.getSymbol());

        if ((subscribedTASAndQuoteTopicsMap.containsKey(tradeObject.getMarketAbbr()))) {
            if (subscribedTASAndQuoteTopicsMap.get(tradeObject.getMarketAbbr()).containsKey(timeAndSaleTopic)) {
                return;
            }
        }
        subscribedTASAndQuoteTopicsMap.get(tradeObject.getMarketAbbr()).put(timeAndSaleTopic, tradeObject);
        streamHubConnectionMap.get(tradeObject.getMarketAbbr()).unSubscribe(timeAndSaleTopic);
        streamHubConnectionMap.get(tradeObject.getMarketAbbr()).subscribe(timeAndSaleTopic);
    }

    /**
     * Market-wide topics such as "MA.MA.DFM", "BT.BT.DFM" and "MS.MS.DFM" are not recorded, so
     * each connect sends their unsubscribe and subscribe again.
     */
    private void subscribeMarketScopeMessage(String marketAbbr) {
        String marketScopeTopic = String.format("%s.%s", "MA.MA", marketAbbr);
        streamHubConnectionMap.get(marketAbbr).unSubscribe(marketScopeTopic);
        streamHubConnectionMap.get(marketAbbr).subscribe(marketScopeTopic);
    }

    private void subscribeBigTrades(String marketAbbr) {
        String bigTradeTopic = String.format("%s.%s", "BT.BT", marketAbbr);
        streamHubConnectionMap.get(marketAbbr).unSubscribe(bigTradeTopic);
        streamHubConnectionMap.get(marketAbbr).subscribe(bigTradeTopic);
    }

    private void subscribeMarketSummery(String marketAbbr) {
        String marketSummeryTopic = String.format("%s.%s", "MS.MS", marketAbbr);
        streamHubConnectionMap.get(marketAbbr).unSubscribe(marketSummeryTopic);
        streamHubConnectionMap.get(marketAbbr).subscribe(marketSummeryTopic);
    }

    /**
     * Parses one raw streamer message and dispatches it; the first matching branch returns, and a
     * topic matching no branch falls through with no effect.
     */
    @Override
    public void onUpdate(String messageIn) {
        try {
            StreamHubMessage streamHubMessage = new StreamHubMessage(messageIn);
            String topic = streamHubMessage.getTopic();

            // A heartbeat does not return here; its message continues through the checks below.
            if (topic.startsWith("HB.HB")) {
                heartBeatService.heartBeatReceived(topic);
            }

            Map<String, String> fields = streamHubMessage.getFields();
            // Messages with a single field stop here without being dispatched.
            if (fields.size() == 1) {
                return;
            }
            // Topics need at least three dot-separated parts. For example, "MS.MS.DFM" gives
            // prefix "MS", prefix-and-type "MS.MS" and market "DFM", while "QO.x.y" gives
            // trade-object key "x.y" and market "y". A shorter topic throws and lands in the catch
            // below.
            String[] splitTopic = topic.split("\\.");
            String topoicPrefix = splitTopic[0];

            String topoicPrefixAndTopicType = String.format("%s.%s", splitTopic[0], splitTopic[1]);

            String topoicWithTradeObject = String.format("%s.%s", (splitTopic[1]), splitTopic[2]);

            String marketAbbr = splitTopic[2];

            //market summery data
            if (topoicPrefixAndTopicType.equals("MS.MS")) {
                marketSummeryService.updateMarketSummery(marketAbbr,fields);
                // The snapshot event is posted only for a snapshot of the default market.
                if (fields.containsKey("issnapshot") && marketAbbr.equals(multiMarketService.getDefaultMarketAbbr())) {
                    EventBus.getDefault().postSticky(new TradeObjectEvents.SnapshotIsLoaded());
                }
                return;
            }

            //big trades
            if (topoicPrefixAndTopicType.equals("BT.BT")) {
                timeAndSaleService.splitBigTrades(streamHubMessage);
                return;
            }

            //market scope
            if (topoicPrefixAndTopicType.equals("MA.MA")) {
                marketScopeService.splitMarketScope(streamHubMessage);
                return;
            }

            // Market-wide topics are handled first because their second and third parts do not
            // form a trade object key; topics for unknown trade objects are dropped.
            if (!tradeObjectsService.tradeObjectMapContainsSymbol(topoicWithTradeObject)) {
                return;
            }

            TradeObject tradeObject = tradeObjectsService.getTradeObject(topoicWithTradeObject);

            //timeAndSale
            if (topoicPrefix.equals("TAS")) {
                timeAndSaleService.splitTAS(streamHubMessage,tradeObject);
                return;
            }

            //quoteData
            if (topoicPrefix.equals("QO")) {
                // Quote fields update the trade object; then the general index gets its own event,
                // the update is posted sticky and the market's report lists are re-sorted.
                tradeObject.addCalculatedFields(fields);
                tradeObject.updateByHashMapFromStreamer(fields);

                if (tradeObject instanceof Category && ((Category) tradeObject).isGeneralIndex()) {
                    EventBus.getDefault().postSticky(new MarketDetailsEvents.UpdateGeneralIndexQuoteData(tradeObject));
                }

                EventBus.getDefault().postSticky(new TradeObjectEvents.UpdateTradeObjectWithQuoteDataEvent(tradeObject, fields));
                tradeObjectsService.sortReportLists(fields,marketAbbr);
                return;
            }

            //market depth by price
            if (topoicPrefix.equals(multiMarketService.marketInformationMap.get(marketAbbr).marketDepthByPriceTopic)) {
                // Depth events are posted without sticky, unlike the quote event, so only
                // subscribers registered at that moment receive them.
                EventBus.getDefault().post(new MarketDepthEvents.UpdateMarketDepthByPriceEvent(tradeObject, fields));
                return;
            }

            //market depth by order
            if (topoicPrefix.equals(multiMarketService.marketInformationMap.get(marketAbbr).marketDepthByOrderTopic)) {
                EventBus.getDefault().post(new MarketDepthEvents.UpdateMarketDepthByOrderEvent(tradeObject, fields));
                return;
            }

            if (topoicPrefix.equals("CMIN")) {
                ChartUpdater.updateCharts(fields, tradeObject);
                return;
            }

            if (topoicPrefix.equals("CDAY")) {
                ChartUpdater.updateCharts(fields, tradeObject);
                return;
            }

        } catch (Exception e) {
            // Exceptions are logged, reported and tracked but not rethrown, so the listener
            // returns normally and later messages are still handled.
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log("E/TAG: " + e.getMessage());
            FirebaseCrashlytics.getInstance().recordException(e);
            userTrackingService.execute("streamer","Failed-to-get-JSON-from-streamer-Message","");
        }
    }


    /**
     * Returns the id drawn by the most recent connect.
     */
    public String getUUID() {
        return uuid.toString();
    }

    public void disconnect() {
        // Connections are disconnected but stay in the map, so reconnect can still find them.
        for(String marketAbbr: streamHubConnectionMap.keySet()) {
            streamHubConnectionMap.get(marketAbbr).disconnect();
        }
    }

}
