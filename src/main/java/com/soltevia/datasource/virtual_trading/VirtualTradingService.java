/*
 * Talks to the virtual trading server over Volley and keeps the responses in one
 * VirtualTradingAccount. loadVirtualTradingAccount fetches the account record first, because most
 * other links are built from the account id it sets. reloadVTData then loads positions, orders and
 * transactions one after another. Each request reports only a boolean through IVTResponseObject;
 * the change requests do not touch the local account, so callers reload to see their effect. Where
 * a response can't be parsed, the exception goes to Crashlytics and the callback is never invoked,
 * except in loadVirtualTradingAccount, which rethrows it.
 */
package com.soltevia.datasource.virtual_trading;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.soltevia.datasource.core_data.LoaderLinksService;
import com.soltevia.datasource.core_data.SharedPreferencesUtils;
import com.soltevia.datasource.core_data.TcVolleyService;
import com.soltevia.datasource.core_data.TradeObjectsService;
import com.soltevia.datasource.server_filter.FiltersStreamerService;
import com.soltevia.ui.MainActivityEvents;
import com.soltevia.ui.navigation.drawer.NavigationDrawerEvents;
import com.soltevia.ui.virtual_trading.VTNewAccountDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VirtualTradingService {
    private final LoaderLinksService loaderLinksService;
    private final TcVolleyService volley;
    private final TradeObjectsService tradeObjectsService;
    private FiltersStreamerService filtersStreamerService;

    /**
     * The one account object for this service. Loads replace its lists but never the object
     * itself, so a reference obtained from getVTAccount stays current.
     */
    private VirtualTradingAccount virtualTradingAccount = new VirtualTradingAccount();

    /**
     * Set only in reloadVTData, to whether the stored VT login flag was still false at that point.
     */
    private boolean isFirstLogIn;

    public VirtualTradingService(LoaderLinksService loaderLinksService, TcVolleyService volley,
                                 TradeObjectsService tradeObjectsService, FiltersStreamerService filtersStreamerService) {
        this.loaderLinksService = loaderLinksService;
        this.volley = volley;
        this.tradeObjectsService = tradeObjectsService;
        this.filtersStreamerService = filtersStreamerService;
    }

    /**
     * When success is false, or the request fails, the callback gets false. An empty response
     * array means no account exists: if isAddAccountAfterLoad is set, the callback gets true and a
     * sticky event opens VTNewAccountDialog; otherwise the callback gets false. Otherwise the
     * final result comes from reloadVTData.
     */
    public void loadVirtualTradingAccount(IVTResponseObject vtResponseObject, boolean isAddAccountAfterLoad) {
        volley.httpGetJsonObjectRequest(loaderLinksService.getVTAccountsLink(), response -> {
            try {
                if (!response.getBoolean("success")) {
                    vtResponseObject.response(false);
                    return;
                }
                JSONArray jsonArray = response.getJSONArray("response");
                boolean parseSuccess = virtualTradingAccount.parsJsonData(jsonArray);
                if (!parseSuccess) {
                    if (!isAddAccountAfterLoad) {
                        vtResponseObject.response(false);
                        return;
                    }
                    vtResponseObject.response(true);
                    VTNewAccountDialog vtNewAccountDialog = new VTNewAccountDialog();
                    EventBus.getDefault().postSticky(new MainActivityEvents.ShowDialogFragment(vtNewAccountDialog));
                    return;
                }
                // The account id has just been set by parsJsonData, and every link in the reload
                // chain is built from it.
                reloadVTData(vtResponseObject);
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
        }, error -> vtResponseObject.response(false));
    }

    /**
     * Each step starts only from inside the previous step's callback, and the boolean that step
     * reports is ignored. So a failed positions load still goes on to orders, and vtResponseObject
     * is always given true once transactions call back. If a step swallows a JSONException, its
     * callback never runs and the chain stops without reporting.
     */
    public void reloadVTData(IVTResponseObject vtResponseObject) {
        loadPositionsList(response -> {
            loadOrdersList(response1 -> {
                loadTransactions(response2 -> {
                    // Read before the preference is set, so the value is true only on the first
                    // successful reload ever. The caller is notified before the flag is saved and
                    // before the events are posted.
                    isFirstLogIn = !SharedPreferencesUtils.isVTLoggedIn();
                    vtResponseObject.response(true);
                    if (isFirstLogIn) {
                        SharedPreferencesUtils.setIsVtLoggedIn(true);
                        enableNotification();
                        EventBus.getDefault().postSticky(new VTEvents.SwitchVTEvent(true));
                        EventBus.getDefault().postSticky(new NavigationDrawerEvents.ReloadDrawerItemsEvent());
                    }
                });
            });
        });
    }

    public void enableNotification() {
        String vtNotificationLink = loaderLinksService.getVTNotificationLink(getVTAccount().getId());
        // Both listeners are null, so the outcome is not reported to anyone.
        volley.postSignedVolleyHttpRequest(vtNotificationLink, getVTAccount().getNotificationMap(), null, null);
    }

    public void createNewAccount(VirtualTradingAccount vtAccount, IVTResponseObject loadSuccess) {
        volley.postSignedVolleyHttpRequest(loaderLinksService.getVTAddAccountLink(), vtAccount.getContentsMap(), response -> {
            // Reloads with isAddAccountAfterLoad set to false, so if the account list is still
            // empty the caller gets false instead of the dialog opening again.
            loadVirtualTradingAccount(loadSuccess, false);
        }, error -> loadSuccess.response(false));
    }

    /**
     * Builds a fresh list and map, then swaps both into the account, so a failed response leaves
     * the previous orders in place. If two orders share an id, the map keeps the later one while
     * the list keeps both.
     */
    public void loadOrdersList(IVTResponseObject vtResponseObject) {
        String vtOrdersLink = loaderLinksService.getVTOrdersLink(virtualTradingAccount.getId());
        volley.httpGetJsonObjectRequest(vtOrdersLink, response -> {
            try {
                if (!response.getBoolean("success")) {
                    vtResponseObject.response(false);
                    return;
                }
                ArrayList<VTOrder> filledOrders = new ArrayList<>();
                HashMap<String, VTOrder> filledOrdersByIDMap = new HashMap<>();
                JSONArray jsonArray = response.getJSONArray("response");
                for (int i = 0; i < jsonArray.length(); i++) {
                    VTOrder vtOrder = VTOrder.parseOrderData(jsonArray.getJSONObject(i), tradeObjectsService.allTradeObjectsBySymbolMap);
                    filledOrders.add(vtOrder);
                    filledOrdersByIDMap.put(vtOrder.getOrderId(), vtOrder);
                }
                virtualTradingAccount.setOrdersList(filledOrders);
                virtualTradingAccount.setOrdersByIDMap(filledOrdersByIDMap);
                vtResponseObject.response(true);
            } catch (JSONException e) {
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }, error -> vtResponseObject.response(false));
    }

    public void vtOrderDeleteRequest(VTOrder orderRowObject, IVTResponseObject vtResponseObject) {
        String vtOrderDeleteLink = loaderLinksService.getVTOrderDeleteLink(virtualTradingAccount.getId(), orderRowObject.getOrderId());
        // A plain string POST rather than the signed request. Any successful response body counts
        // as success, whatever it contains.
        volley.addStringRequest(new StringRequest(Request.Method.POST, vtOrderDeleteLink,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        vtResponseObject.response(true);
                    }
                }, error -> vtResponseObject.response(false)));
    }

    public void vtOrderBuySellRequest(VTOrder order, IVTResponseObject vtResponseObject) {
        String vtOrderBuySellLink = loaderLinksService.getVTOrderBuySellLink(virtualTradingAccount.getId());
        // Signed POST with the order's own field map; the account's order list is not updated
        // here.
        volley.postSignedVolleyHttpRequest(vtOrderBuySellLink, order.getOrderHashMap(),
                response -> vtResponseObject.response(true),
                error -> vtResponseObject.response(false));
    }

    public void vtOrderUpdateRequest(VTOrder order, IVTResponseObject vtResponseObject) {
        String vtOrderUpdateLink = loaderLinksService.getVTOrderUpdateLink(virtualTradingAccount.getId(), order.getOrderId());
        volley.postSignedVolleyHttpRequest(vtOrderUpdateLink, order.getOrderHashMap(),
                response -> vtResponseObject.response(true),
                error -> vtResponseObject.response(false));
    }

    /**
     * On success, the parsed actions are stored on the order object that was passed in, replacing
     * any it had before.
     */
    public void loadOrderDetailsActions(IVTResponseObject vtResponseObject, VTOrder order) {
        String vtOrderDetailsLink = loaderLinksService.getVTOrderDetailsLink(virtualTradingAccount.getId(), order.getOrderId());
        volley.httpGetJsonObjectRequest(vtOrderDetailsLink, response -> {
            try {
                if (!response.getBoolean("success")) {
                    vtResponseObject.response(false);
                    return;
                }
                JSONObject jsonObject = response.getJSONObject("response");
                ArrayList<VTOrderDetailsAction> vtOrderDetailsActions = new ArrayList<>();
                JSONArray actionsJsonArray = jsonObject.getJSONArray("actions");
                for (int i = 0; i < actionsJsonArray.length(); i++) {
                    VTOrderDetailsAction vtOrderDetailsAction = VTOrderDetailsAction.parseData(actionsJsonArray.getJSONObject(i));
                    vtOrderDetailsActions.add(vtOrderDetailsAction);
                }
                order.setVTOrderDetailsActions(vtOrderDetailsActions);
                vtResponseObject.response(true);
            } catch (JSONException e) {
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }, error -> vtResponseObject.response(false));
    }

    /**
     * Replaces the whole positions list; trade objects are resolved through the shared symbol map.
     */
    public void loadPositionsList(IVTResponseObject vtResponseObject) {
        String vtPositionsLink = loaderLinksService.getVTPositionsLink(virtualTradingAccount.getId());
        volley.httpGetJsonObjectRequest(vtPositionsLink, response -> {
            try {
                if (!response.getBoolean("success")) {
                    vtResponseObject.response(false);
                    return;
                }
                ArrayList<VTPosition> vtPositions = new ArrayList<>();
                JSONArray jsonArray = response.getJSONArray("response");
                for (int i = 0; i < jsonArray.length(); i++) {
                    VTPosition vtPosition = VTPosition.parsJsonData(jsonArray.getJSONObject(i), tradeObjectsService.allTradeObjectsBySymbolMap);
                    vtPositions.add(vtPosition);
                }
                virtualTradingAccount.setPositionsList(vtPositions);
                vtResponseObject.response(true);
            } catch (JSONException e) {
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }, error -> vtResponseObject.response(false));
    }

    public void updateVTAccountCommission(String commissionAmount, IVTResponseObject vtResponseObject) {
        // Raw HashMap holding the single commission field; the local account's commission is not
        // updated.
        HashMap hashMap = new HashMap<>();
        hashMap.put("commission", commissionAmount);
        volley.postSignedVolleyHttpRequest(loaderLinksService.getVTUpdateCommissionLink(virtualTradingAccount.getId()), hashMap,
                response -> vtResponseObject.response(true),
                error -> vtResponseObject.response(false));
    }

    public void updateVTAccountName(String name, IVTResponseObject vtResponseObject) {
        // Only the name is sent; the local account name stays as it was until the next load.
        HashMap hashMap = new HashMap<>();
        hashMap.put("name", name);
        volley.postSignedVolleyHttpRequest(loaderLinksService.getVTUpdateAccNameLink(virtualTradingAccount.getId()), hashMap,
                response -> vtResponseObject.response(true),
                error -> vtResponseObject.response(false));
    }

    /**
     * Unsigned string POST like the order delete. The local account is not cleared, so callers
     * reset state themselves.
     */
    public void vtDeleteAccRequest(IVTResponseObject vtResponseObject) {
        String vtAccDeleteLink = loaderLinksService.getVTAccDeleteLink(virtualTradingAccount.getId());
        volley.addStringRequest(new StringRequest(Request.Method.POST, vtAccDeleteLink,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        vtResponseObject.response(true);
                    }
                }, error -> vtResponseObject.response(false)));
    }

    /**
     * Inserting each item at index 0 reverses the server order. The stable sort by numeric id then
     * decides the final order, and the reversal only matters for items with equal ids. For
     * example, ids 3, 1, 2 sort to 1, 2, 3; balances are computed in that order; the list is then
     * reversed to 3, 2, 1.
     */
    public void loadTransactions(IVTResponseObject vtResponseObject) {
        String vtTransactionLink = loaderLinksService.getVtTransactionLink(virtualTradingAccount.getId());
        volley.httpGetJsonObjectRequest(vtTransactionLink, response -> {
            try {
                if (!response.getBoolean("success")) {
                    vtResponseObject.response(false);
                    return;
                }
                // create all transactions array
                ArrayList<VTTransaction> vtTransactionArrayList = new ArrayList<>();
                JSONArray jsonArray = response.getJSONArray("response");
                for (int i = 0; i < jsonArray.length(); i++) {
                    VTTransaction vtTransaction = VTTransaction.parsJsonData(jsonArray.getJSONObject(i));
                    vtTransactionArrayList.add(0, vtTransaction);
                }
                // sorting by ID
                Collections.sort(vtTransactionArrayList, (vtLeftTransaction, vtRightTransaction) -> Long.compare(vtLeftTransaction.getLongId(), vtRightTransaction.getLongId()));
                virtualTradingAccount.setTransactionList(vtTransactionArrayList);
                // Must run before the reverse below, because fillTransactionBalance needs the list
                // oldest first.
                virtualTradingAccount.fillTransactionBalance();
                // Reverses in place, so the list becomes newest first.
                Collections.reverse(vtTransactionArrayList);
                virtualTradingAccount.setOrderdTransactionList(vtTransactionArrayList);
                vtResponseObject.response(true);
            } catch (JSONException e) {
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }, error -> vtResponseObject.response(false));
    }

    public void cashCreditDebitRequest(IVTResponseObject vtResponseObject, HashMap<String, Object> hashMap) {
        // The caller builds the body; it is posted unchanged to the cash credit link.
        volley.postSignedVolleyHttpRequest(loaderLinksService.getVTCashCreditLink(virtualTradingAccount.getId()), hashMap,
                response -> vtResponseObject.response(true),
                error -> vtResponseObject.response(false));
    }

    public VirtualTradingAccount getVTAccount() {
        return virtualTradingAccount;
    }

    /**
     * Only meaningful after reloadVTData has completed at least once; before that it is false.
     */
    public boolean isFirstLogIn() {
        return isFirstLogIn;
    }

}
