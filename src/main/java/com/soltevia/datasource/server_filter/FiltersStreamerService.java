/*
 * Keeps a stream connection for server-side filters, builds the available filters from
 * configuration JSON, and turns each topic update into a list of known trade objects posted on
 * EventBus. startDataStreaming must run first. It connects with the heartbeat topic, registers a
 * timeout callback that calls reconnect, and fills filtersList. Callers then pick a filter with
 * setSelectedFilterTopics and subscribe its topics. onUpdate clears and refills that topic's list
 * in the selected filter's map, while heartbeat messages go to HeartBeatService instead.
 */
package com.soltevia.datasource.server_filter;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.soltevia.datasource.core_data.HeartBeatService;
import com.soltevia.datasource.core_data.MyUpdateListener;
import com.soltevia.datasource.core_data.StreamerAddress;
import com.soltevia.datasource.core_data.TradeObject;
import com.soltevia.datasource.core_data.TradeObjectsService;
import com.soltevia.streamhub.StreamHubConnection;
import com.soltevia.streamhub.StreamHubMessage;

import java.util.ArrayList;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FiltersStreamerService implements MyUpdateListener {



    private StreamHubConnection   streamHubConnection ;
    private StreamerAddress streamerAddress ;
    private FiltersTopics selectedFilterTopics;
    private ExecutorService service = Executors.newSingleThreadExecutor();
    public  ArrayList<FiltersTopics> filtersList = new ArrayList<>() ;
    private final static String HEART_BEAT_TOPIC = "HB.HB.GP" ;
    public final static String FILTERS_STREAMING_SERVER_JSON_KEY = "FILTERS_STREAMING_SERVER" ;
    private final TradeObjectsService  tradeObjectsService;
    private  final HeartBeatService heartBeatService ;
    /**
     * Created once per instance and passed on every connect and reconnect, so the connection keeps
     * the same identifier.
     */
    private UUID uuid ;

    public FiltersStreamerService(TradeObjectsService tradeObjectsService,
                                  HeartBeatService   heartBeatService) {
        this.tradeObjectsService = tradeObjectsService;
        this.heartBeatService = heartBeatService;
        this.uuid = UUID.randomUUID();
    }

    public  void  startDataStreaming(JSONObject jsonObject ) throws JSONException {
        // Any earlier connection is closed before being replaced, so repeated calls do not leave
        // an older connection open.
        if (streamHubConnection != null) streamHubConnection.disconnect();
        streamHubConnection = new StreamHubConnection();

        //filters streams
        if (jsonObject.has("FILTERS")) {


            //filters streaming server
            streamerAddress = new StreamerAddress(jsonObject.getJSONObject(FILTERS_STREAMING_SERVER_JSON_KEY));
            // Connection only happens when the config has FILTERS. Without that key the new
            // connection is never connected and filtersList keeps its previous entries. With it, a
            // missing FILTERS_STREAMING_SERVER key throws JSONException.
            streamHubConnection.connect(streamerAddress, HEART_BEAT_TOPIC,uuid, this);
            // Heartbeat timeouts on the heartbeat topic restart the connection through reconnect.
            heartBeatService.monitorStreamer(HEART_BEAT_TOPIC, new HeartBeatService.HeartBeatTimeOutCallBack() {
                @Override
                public void onHeatBeatTimeOut() {
                    reconnect();
                }
            });


            // Cleared before refilling so a repeated call replaces the filter list rather than
            // appending to it.
            filtersList.clear();
            final JSONArray filtersArray = jsonObject.getJSONArray("FILTERS");
            for (int i = 0; i <filtersArray.length(); i++) {
                final JSONObject filtersObject = filtersArray.getJSONObject(i);
                final FiltersTopics filtersTopics =new FiltersTopics(filtersObject);
                filtersTopics.setMarketId(filtersObject.getString("FILTER_MARKET_ID"));
                filtersTopics.setFilterHeader(filtersObject.getString("FILTER_HEADER"));
                filtersTopics.setFilterMenuHeader(filtersObject.getString("FILTER_MENU_HEADER"));

                filtersList.add(filtersTopics);
            }
        }


    }


    public void subscribeForFiltersDetails(){
            // Requires setSelectedFilterTopics and startDataStreaming beforehand; with no selected
            // filter this loop throws NullPointerException.
            for (ServerFilterStreamingTopics serverFilterStreamingTopics : selectedFilterTopics.serverFilterStreamingTopicsList){

                final String topic = serverFilterStreamingTopics.getTopic() ;
            streamHubConnection.subscribe(topic);
        }
    }



    /**
     * Unsubscribes exactly the topics of the currently selected filter, so call it before
     * switching to another selection.
     */
    public void unSubscribeForFiltersDetails(){
        for (ServerFilterStreamingTopics serverFilterStreamingTopics : selectedFilterTopics.serverFilterStreamingTopicsList){

            final String topic = serverFilterStreamingTopics.getTopic() ;
            streamHubConnection.unSubscribe(topic);
        }
    }

    public void reconnect(){
        // An empty filtersList means no filter config was loaded, so there is nothing to reconnect
        // to. Otherwise the same address and uuid are reused, and the selected filter's topics are
        // subscribed again on the new connection.
        if (filtersList.isEmpty())return;
        streamHubConnection.disconnect();
        streamHubConnection.connect(streamerAddress,HEART_BEAT_TOPIC, uuid,  this);
        if (selectedFilterTopics != null)subscribeForFiltersDetails();
    }

    public void setSelectedFilterTopics(FiltersTopics selectedFilterTopics) {
        // Only stores the reference; subscribing and unsubscribing are done by the two methods
        // above.
        this.selectedFilterTopics = selectedFilterTopics;

    }

    @Override
    public void onUpdate(String data) {

        try {

            StreamHubMessage message = new StreamHubMessage(data);
            String topic = message.getTopic() ;
            // Heartbeat messages only refresh the heartbeat monitor and never touch filter data.
            if (topic.equals(HEART_BEAT_TOPIC)){
                heartBeatService.heartBeatReceived(topic);
            }else {
                // companies is a semicolon-separated symbol list, for example "AAA;BBB" gives two
                // symbols. An empty value returns early, so the previous list stays and no event
                // is posted.
                final String companies = message.getFields().get("companies");

                if (companies.isEmpty()) return;

                final String [] symbols =   companies.split(";");

                // A topic missing from the selected filter's map yields null here. The resulting
                // exception is caught and recorded below.
                selectedFilterTopics.filterTopicTradeObjectListMap.get(topic).clear() ;

                for (String symbol : symbols) {
                    // Symbols unknown to TradeObjectsService, or mapped to null, are skipped, so
                    // the list can be shorter than the symbol count.
                    if (tradeObjectsService.tradeObjectMapContainsSymbol(symbol)) {
                        final TradeObject tradeObject =  tradeObjectsService.getTradeObject(symbol) ;
                        if (tradeObject != null) selectedFilterTopics.filterTopicTradeObjectListMap.get(topic).add(tradeObject);

                    }
                }
                // A sticky post keeps the latest event for subscribers that register later; each
                // post replaces the previous sticky UpdateFilterEvent.
                EventBus.getDefault().postSticky(new FilterEvent.UpdateFilterEvent(selectedFilterTopics.filterTopicTradeObjectListMap.get(topic),topic));

            }



        }catch (Exception exception) {
            // Every failure, including parse errors and a null companies field, is logged and
            // recorded, and the listener keeps receiving later messages.
            exception.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(exception);
        }



    }
}
