/*
 * Describes one server filter built from configuration JSON: its market id, two headers and its
 * streaming topics, each with a title. For every topic it also creates an empty trade-object list
 * keyed by the topic name. FiltersStreamerService clears and refills these lists as updates
 * arrive. Implements Serializable, so the type can be passed as a serialized extra.
 */
package com.soltevia.datasource.server_filter;

import com.soltevia.datasource.core_data.TradeObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FiltersTopics implements Serializable {
    private String marketId;
    private String filterHeader ;
    private String filterMenuHeader;


    /**
     * Keeps the topics in JSON order and is used for subscribing and unsubscribing.
     */
    public ArrayList<ServerFilterStreamingTopics> serverFilterStreamingTopicsList = new ArrayList<>();
    /**
     * Holds one list per distinct topic key. A duplicate topic adds two entries to the topic list
     * but only one map entry, because the second put replaces the first list.
     */
    public HashMap<String , ArrayList<TradeObject>> filterTopicTradeObjectListMap = new HashMap<>();

    public FiltersTopics(JSONObject jsonObject) throws JSONException {
        // FILTER_TOPICS, each topic's title and topic, and the three header keys are all required;
        // any missing key throws JSONException.
        JSONArray topicsArray = jsonObject.getJSONArray("FILTER_TOPICS");
        for (int j = 0; j < topicsArray.length(); j++) {
            JSONObject topicsObject = topicsArray.getJSONObject(j);

            ServerFilterStreamingTopics serverFilterStreamingTopics = new ServerFilterStreamingTopics() ;
            serverFilterStreamingTopics.setTitle(topicsObject.getString("title"));
            String topicKey = topicsObject.getString("topic") ;
            serverFilterStreamingTopics.setTopic(topicKey);

            serverFilterStreamingTopicsList.add(serverFilterStreamingTopics);


            filterTopicTradeObjectListMap.put(topicKey,new ArrayList<>());
        }
        this.setMarketId(jsonObject.getString("FILTER_MARKET_ID"));
        this.setFilterHeader(jsonObject.getString("FILTER_HEADER"));
        this.setFilterMenuHeader(jsonObject.getString("FILTER_MENU_HEADER"));
    }

    public String getMarketId() {
        return marketId;
    }

    public void setMarketId(String marketId) {
        this.marketId = marketId;
    }

    public String getFilterHeader() {
        return filterHeader;
    }

    public void setFilterHeader(String filterHeader) {
        this.filterHeader = filterHeader;
    }

    public String getFilterMenuHeader() {
        return filterMenuHeader;
    }

    public void setFilterMenuHeader(String filterMenuHeader) {
        this.filterMenuHeader = filterMenuHeader;
    }
}
