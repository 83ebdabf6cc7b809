/*
 * Parses a subscription reply nested as type, then market id, then a detail object, keeping only
 * markets whose StillDays is not "0". Each kept market becomes a SubscriptionInfo and is recorded
 * in the id-to-name map, the reverse name-to-id map and the id set. fillSubscription then compares
 * the new list with the copy in shared preferences, replaces the public list, stores it back and
 * posts a sticky SubscriptionEvent. The change flag therefore reflects this call once it returns.
 */
package com.soltevia.datasource.user;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.soltevia.datasource.core_data.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SubscriptionDataSource {

    public String subscription;
    private static final String MarketName = "MarketName";
    private static final String SubscriptionType = "SubscriptionType";
    private static final String StillDays = "StillDays";
    /**
     * Neither this map nor the reverse one below is cleared between calls, so markets dropped by a
     * later reply stay in both.
     */
    public HashMap<String, String> marketsIdWithArabicMap = new HashMap<>();
    private HashMap<String, String> marketArabicNameToMarketIdMap = new HashMap<>();
    public ArrayList<SubscriptionInfo> subscriptionsArrayList = new ArrayList<>();

    private static final String EndDailyDate = "EndDailyDate";
    private HashSet<String> subscriptionMarketsIdsList = new HashSet<>();
    private boolean subscriptionsHasChanged = false;

    public void fillSubscription(JSONObject jsonObject) {
        subscriptionMarketsIdsList.clear();
        ArrayList<SubscriptionInfo> subscriptionArrayList = new ArrayList<>();
        // Reset here so a reply with no kept market leaves it empty; otherwise it ends holding the
        // last kept market's type and end date joined by a space.
        subscription = "";
        try {
            JSONObject xMarket = (JSONObject) jsonObject.get("subscription");
            // names() gives null for an empty object, so an empty JSONArray stands in and the loop
            // runs zero times.
            JSONArray types = xMarket.names() != null ? xMarket.names() : new JSONArray();
            for (int i = 0; i < types.length(); i++) {
                JSONObject smarketId = (JSONObject) xMarket.get(types.getString(i));
                JSONArray marketsId = smarketId.names() != null ? smarketId.names() : new JSONArray();
                for (int j = 0; j < marketsId.length(); j++) {
                    String marketId = marketsId.getString(j);
                    JSONObject asa = smarketId.getJSONObject(marketId);
                    // Compares the raw string, so only exactly "0" skips a market; a missing
                    // StillDays throws and aborts the whole parse.
                    if (!"0".equals(asa.getString("StillDays"))) {
                        SubscriptionInfo subscriptionInfo = new SubscriptionInfo();
                        subscriptionInfo.setMarketId(marketId);
                        String arabicName = asa.getString(MarketName);
                        subscriptionInfo.setMarketName(arabicName);
                        subscriptionInfo.setStillDays(asa.getString(StillDays));
                        String subscription_type = asa.getString(SubscriptionType);
                        String endDailyData = asa.getString(EndDailyDate);
                        subscription = subscription_type + " " + endDailyData;
                        subscriptionInfo.setSubscriptionType(subscription_type);
                        subscriptionInfo.setEndDailyDate(endDailyData);
                        subscriptionInfo.setType(types.getString(i));
                        subscriptionInfo.setStill(true);
                        marketsIdWithArabicMap.put(marketId, arabicName);
                        marketArabicNameToMarketIdMap.put(arabicName, marketId);
                        subscriptionMarketsIdsList.add(marketId);
                        subscriptionArrayList.add(subscriptionInfo);
                    }
                }
            }
            // Must run before the list is replaced and before setSubscription, because it compares
            // against the previously stored list.
            checkIfSubscriptionsHasChanged(subscriptionArrayList);

            subscriptionsArrayList.clear();
            subscriptionsArrayList.addAll(subscriptionArrayList);

            SharedPreferencesUtils.setSubscription(subscriptionsArrayList);

            EventBus.getDefault().postSticky(new SubscriptionEvent());
        } catch (JSONException e) {
            // Nothing after the failure runs, so the public list, stored copy and event stay as
            // before, while the id set is already cleared and the maps may hold part of this
            // reply.
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Reports a change when the counts differ or when any new market id is absent from the stored
     * list; order is ignored. Stored [A, B] against new [B, A] is unchanged, while new [A, C] is
     * changed because C is missing.
     */
    public void checkIfSubscriptionsHasChanged(ArrayList<SubscriptionInfo> subscriptionArrayList) {
        subscriptionsHasChanged = false;
        ArrayList<SubscriptionInfo> subscriptionStoredArrayList = SharedPreferencesUtils.getSubscription();
        if (subscriptionArrayList.size() != subscriptionStoredArrayList.size()) {
            subscriptionsHasChanged = true;
        }

        for (SubscriptionInfo subscriptionInfo : subscriptionArrayList) {
            boolean hasThisSubscription = false;
            for (SubscriptionInfo storedSubscriptionInfo : subscriptionStoredArrayList) {
                if (storedSubscriptionInfo.getMarketId().equals(subscriptionInfo.getMarketId())) hasThisSubscription = true;
            }
            if (!hasThisSubscription) {
                subscriptionsHasChanged = true;
                break;
            }
        }
    }


    /**
     * Returns null for a name that no fillSubscription call has recorded.
     */
    public String getMarketIdFromArabicName(String marketArabicName) {
        return marketArabicNameToMarketIdMap.get(marketArabicName);
    }

    public boolean subscriptionsHasChanged() {
        return subscriptionsHasChanged;
    }
}
