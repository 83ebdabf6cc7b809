/*
 * Wraps a remote trading server's HTTP API for the app. Each request event posted on the default
 * EventBus is handled by a background subscriber: it builds a link from DerayahExternalLinks,
 * sends a POST through TcVolleyService, blocks on a RequestFuture, and posts a matching response
 * event that wraps a ResponseObject. A few methods take a callback instead and return at once.
 * Shared state is the credentials with their session token, the one-time code, and the list of
 * portfolios whose position and order lists are filled in place. Sign-in and SMS verification must
 * run first, because every later link embeds the token that verification stores; a successful
 * portfolio load then starts a five-minute order refresh.
 */
package com.soltevia.datasource.derayah;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.RequestFuture;
import com.android.volley.toolbox.StringRequest;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.soltevia.datasource.core_data.AuthenticatorService;
import com.soltevia.datasource.core_data.Company;
import com.soltevia.datasource.core_data.DerayahExternalLinks;
import com.soltevia.datasource.core_data.LoaderLinksService;
import com.soltevia.datasource.core_data.SharedPreferencesUtils;
import com.soltevia.datasource.core_data.TcVolleyService;
import com.soltevia.datasource.core_data.TradeObject;
import com.soltevia.datasource.core_data.TradeObjectsService;
import com.soltevia.datasource.freemium.UserService;
import com.soltevia.datasource.utils.NumericUtility;
import com.soltevia.ui.derayah.HandledFailedRequest;
import com.soltevia.utils.HttpHelper;

import java.io.Closeable;
import java.io.EOFException;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the state of one trading session. The constructor registers the instance with the default
 * EventBus and nothing in this class unregisters it, so the instance keeps receiving request
 * events for as long as it exists.
 */
public class DerayahService {

    /**
     * Name of the private app file that saveStateToFileSystem writes and initStateFromFileSystem
     * reads; both must use the same name for the saved state to survive a restart.
     */
    public static final String DERAYAH_USER_FILE_NAME = "DerayahUserCredentials";

    /**
     * Initial timeout in milliseconds (60 s) given to DefaultRetryPolicy on most requests. Each
     * retry gets its own timeout, so with the library's default retry count the total wait can
     * exceed this.
     */
    private static final int DERAYAH_RETRY_TIMEOUT = 60000;
    /**
     * Delay between order refresh passes: 300000 ms is five minutes.
     */
    private static final int DERAYAH_REFRESH_MILLIS = 300000;

    private final TradeObjectsService tradeObjectsService;
    private final DerayahExternalLinks derayahExternalLinks;
    private final TcVolleyService volley;
    private final LoaderLinksService loaderLinksService;
    private final AuthenticatorService authenticatorService;
    /**
     * Supplies the app account's username that is sent in the activation request body.
     */
    private UserService userService;

    /**
     * Null until authenticateUser creates it or initStateFromFileSystem restores a saved copy. The
     * handlers that build links read its token, so they rely on one of those having run first.
     */
    public DerayahUserCredentials derayahUserCredentials;
    /**
     * Live list shared with the refresh runnable and with callers of getPortfolioArrayList. The
     * load and refresh paths lock on this object while they change or walk it. It is refilled in
     * place and never reassigned, so references held outside stay current.
     */
    private ArrayList<Portfolio> portfolioArrayList = new ArrayList<>();
    /**
     * Scratch list that getTradeObjectArrayList rebuilds on each call; the same instance is
     * returned every time.
     */
    private ArrayList<TradeObject> tradeObjectArrayList = new ArrayList<>();
    /**
     * Set only when authenticateUser creates credentials for the first time, and never reset in
     * this class.
     */
    private boolean isFirstTimeToConnectToDerayah;
    /**
     * Only stored, exposed and persisted here; its meaning is left to the callers of
     * setSaveToFile.
     */
    private boolean saveToFile;
    /**
     * One-time code used as the last path segment of both sign-in links; "0" is used until setOtp
     * or a restored file replaces it.
     */
    private String otp = "0";

    /**
     * A Handler built with no looper argument binds to the looper of the thread that constructs
     * the service. The refresh runnable therefore runs on that thread, whichever thread posts it.
     */
    private Handler derayahRefresher = new Handler();
    // Periodically reloads the orders of every portfolio while the user stays logged in.
    private Runnable derayahRefreshRunnable = new Runnable() {
        @Override
        public void run() {
            // Once the user is logged out, the runnable returns before it reschedules itself,
            // which ends the refresh cycle without a call to invalidateDerayahRefreshHandler.
            if(!derayahUserCredentials.isLoggedIn()){
                return;
            }
            // Holding the lock stops a portfolio reload from clearing the list during the loop.
            // refreshOrder only enqueues a request, so the lock is held briefly.
            synchronized (portfolioArrayList) {
                for (Portfolio portfolio : portfolioArrayList) {
                    refreshOrder(portfolio);
                }
            }
            // Rescheduling at the end makes the refresh repeat every five minutes;
            // onPortfolioListRequestEvent schedules the first run.
            derayahRefresher.postDelayed(derayahRefreshRunnable, DERAYAH_REFRESH_MILLIS);
        }
    };

    private static final String MARKET_ABBREVIATION = "TAD";

    /**
     * Dependencies are injected. Because the EventBus registration happens here, the object can
     * receive request events from construction onward.
     */
    public DerayahService(
            TradeObjectsService tradeObjectsService,
            DerayahExternalLinks derayahExternalLinks,
            TcVolleyService volley,
            LoaderLinksService loaderLinksService,
            AuthenticatorService authenticatorService,
            UserService userService) {

        EventBus.getDefault().register(this);
        this.tradeObjectsService = tradeObjectsService;
        this.derayahExternalLinks = derayahExternalLinks;
        this.volley = volley;
        this.loaderLinksService = loaderLinksService;
        this.authenticatorService = authenticatorService;
        this.userService = userService;
    }

    /**
     * Fetches every order of one portfolio (group All) asynchronously and parses the response into
     * a local list. The portfolio's list is replaced only when isOrderChanged reports a
     * difference, so an unchanged result leaves the stored list and its order untouched. The error
     * listener is empty, so a failed request leaves the orders as they were until the next pass.
     */
    private void refreshOrder(Portfolio portfolio) {

        List<Order> orderList = new ArrayList<>();

        // The token in this link is the one stored by verifySMSCode.
        String tradingUserOrdersLink = derayahExternalLinks.getTradingUserOrdersListLink(derayahUserCredentials.getToken(), portfolio, DerayahOrderStatusGroupType.All);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, tradingUserOrdersLink, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                ResponseObject responseObject = new ResponseObject(response);
                if (responseObject.success) {
                    try {
                        orderList.clear();
                        // A null or missing "result" leaves the local list empty, and
                        // isOrderChanged then compares that empty list with the current orders.
                        if (!responseObject.responseJsonObject.isNull("result")) {
                            JSONArray returnedOrders = responseObject.responseJsonObject.getJSONArray("result");
                            for (int i = 0; i < returnedOrders.length(); i++) {
                                // The trade object is looked up by the symbol, a dot and
                                // MARKET_ABBREVIATION; for example, symbol "2222" gives the key
                                // "2222.TAD". Whatever the lookup returns is passed to
                                // Order.fromJSONObject, so orders are not filtered the way
                                // positions are.
                                Order order = Order.fromJSONObject(returnedOrders.getJSONObject(i), portfolio, tradeObjectsService.getTradeObject(String.format("%s.%s", returnedOrders.getJSONObject(i).getString("symbol"), MARKET_ABBREVIATION)));
                                orderList.add(order);
                            }
                        }
                        // Only a changed list replaces the portfolio's orders.
                        if (isOrderChanged(orderList, portfolio.getOrderArrayList())) {
                            portfolio.getOrderArrayList().clear();
                            portfolio.getOrderArrayList().addAll(orderList);
                        }
                    } catch (JSONException e) {
                        throw new RuntimeException(e);
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        // Uses the same 60 s policy as the blocking calls, although nothing waits on this request.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(DERAYAH_RETRY_TIMEOUT, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        volley.addStringRequest(stringRequest);
    }

    /**
     * Reports whether a freshly fetched list differs from the stored one, regardless of element
     * order. Lists of different length always differ. Otherwise each new order must find an old
     * order with an equal id and the same status and long quantity. Example: old [id 7, qty 100]
     * against new [id 7, qty 60] returns true at the quantity check, while new [id 7, qty 100]
     * returns false. No other fields are compared.
     */
    private boolean isOrderChanged(List<Order> orderList, ArrayList<Order> orderArrayList) {
        if (orderList.size() != orderArrayList.size())
            return true;
        for (Order newOrder : orderList) {
            boolean found = false;
            for (Order oldOrder : orderArrayList) {
                // Ids are compared with equals, so they are matched by value.
                if (newOrder.getId().equals(oldOrder.getId())) {
                    found = true;
                    if (newOrder.getOrderStatus() != oldOrder.getOrderStatus() || newOrder.getLongQuantity() !=  oldOrder.getLongQuantity()) {
                        return true;
                    }
                }
            }
            // A new id with no old counterpart counts as a change even when the lengths are equal,
            // for example when one order replaced another.
            if (!found) {
                return true;
            }
        }
        return false;
    }

    /**
     * Removes any pending refresh run. While the user stays logged in the runnable keeps
     * rescheduling itself, so callers use this to cancel it; onPortfolioListRequestEvent also
     * calls it before scheduling, to keep a single cycle.
     */
    public void invalidateDerayahRefreshHandler() {
        derayahRefresher.removeCallbacks(derayahRefreshRunnable);
    }

    /**
     * Runs on an EventBus background thread, which is what makes the blocking future.get() below
     * possible. The first call creates the credentials; later calls only update the user name and
     * code on the existing object, leaving its other fields as they are.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void authenticateUser(DerayahEvents.DerayahAuthenticationRequestEvent requestEvent) {
        if (derayahUserCredentials == null) {
            derayahUserCredentials = new DerayahUserCredentials(requestEvent.derayahUser, requestEvent.solteViaCode, false);
            isFirstTimeToConnectToDerayah = true;
        } else {
            derayahUserCredentials.setUserName(requestEvent.derayahUser);
            derayahUserCredentials.setSolteViaCode(requestEvent.solteViaCode);
        }

        // The link is built as main link, "/", sign-in path, code, "/", user name, "/", otp. For
        // example, code C and user U with the default otp end in "C/U/0". No separator is added
        // between the sign-in path and the code.
        String loginUrl = derayahExternalLinks.getTradingMainLink() + "/" + derayahExternalLinks.getTradingSingInLink() + derayahUserCredentials.getSolteViaCode() + "/" + derayahUserCredentials.getUserName() + "/" + otp;
        RequestFuture<String> future = RequestFuture.newFuture();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, loginUrl, future, future);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(DERAYAH_RETRY_TIMEOUT, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        volley.addStringRequest(stringRequest);

        try {
            // Blocks until the request succeeds or fails; a failure arrives as an
            // ExecutionException that wraps the Volley error.
            String response = future.get();
            // This method sets neither a token nor the logged-in flag; subscribers of the response
            // event decide what a successful sign-in means.
            EventBus.getDefault().post(new DerayahEvents.DerayahAuthenticationResponseEvent(new ResponseObject(response)));
        } catch (InterruptedException e) {
            // If the thread is interrupted, the error is only logged and recorded, and no response
            // event is posted.
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        } catch (ExecutionException e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
            // A timeout or HTTP error is answered as a failed connection.
            EventBus.getDefault().post(new DerayahEvents.DerayahAuthenticationResponseEvent(new ResponseObject(null)));
        }
    }

    //region OTP Method
    public String getOtp() {
        return otp;
    }

    /**
     * The new value takes effect in the next sign-in link that authenticateUser or
     * reAuthenticateUser builds; it is persisted only when saveStateToFileSystem runs.
     */
    public void setOtp(String otp) {
        this.otp = otp;
    }

    /**
     * Callback form of sign-in. It uses the stored user name and code with the current otp,
     * returns at once, and reports through the callback. The credentials must already exist.
     */
    public void reAuthenticateUser(ReAuthenticateResponse reAuthenticateResponse) {
        String loginUrl = derayahExternalLinks.getTradingMainLink() + "/" + derayahExternalLinks.getTradingSingInLink() + derayahUserCredentials.getSolteViaCode() + "/" + derayahUserCredentials.getUserName() + "/" + otp;
        StringRequest stringRequest = new StringRequest(Request.Method.POST, loginUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                ResponseObject responseObject = new ResponseObject(response);
                // The callback receives the parsed response whatever its success flag.
                reAuthenticateResponse.onReAuthenticateResponse(responseObject);

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A timeout or HTTP error is answered as a failed connection.
                reAuthenticateResponse.onReAuthenticateResponse(new ResponseObject(null));
            }
        });
        // No retry policy is set here, so this request does not get the 60000 ms policy used
        // elsewhere.
        volley.addStringRequest(stringRequest);
    }

    /**
     * Callback for reAuthenticateUser; Volley delivers either the response or the error, so it is
     * called once per request.
     */
    public interface ReAuthenticateResponse {
        void onReAuthenticateResponse(ResponseObject responseObject);
    }
    //endregion

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void verifySMSCode(DerayahEvents.DerayahSMSVerificationRequestEvent requestEvent) {
        // Same layout as the sign-in link, but with the activation path, and with the SMS code
        // from the event in place of the otp. It needs the credentials created by
        // authenticateUser.
        String verificationUrl = derayahExternalLinks.getTradingMainLink() + "/" + derayahExternalLinks.getTradingActivationLink() + derayahUserCredentials.getSolteViaCode() + "/" + derayahUserCredentials.getUserName() + "/" + requestEvent.sMSCode;
        RequestFuture<String> future = RequestFuture.newFuture();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, verificationUrl, future, future);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(DERAYAH_RETRY_TIMEOUT, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        volley.addStringRequest(stringRequest);
        try {
            String response = future.get();
            ResponseObject responseObject = new ResponseObject(response);
            if (responseObject.success) {
                try {
                    // Stores the session token from result.token; for example,
                    // {"result":{"token":"T"}} stores T, and every later link is built with it. A
                    // success response without that field throws a RuntimeException.
                    derayahUserCredentials.setToken(responseObject.responseJsonObject.getJSONObject("result").getString("token"));
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
            }
            // Posted for success and failure alike; subscribers check responseObject.success.
            EventBus.getDefault().post(new DerayahEvents.DerayahSMSVerificationResponseEvent(responseObject));
        } catch (InterruptedException e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        } catch (ExecutionException e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
            // Unlike the interrupt branch, a network failure still produces a response event, so
            // the caller can leave a waiting state.
            EventBus.getDefault().post(new DerayahEvents.DerayahSMSVerificationResponseEvent(new ResponseObject(null)));
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void logOut(DerayahEvents.DerayahLogoutRequestEvent requestEvent) {
        // Logging out twice, or before any sign-in, does nothing.
        if(!isLoggedIn()){
            return;
        }
        // The session is marked ended locally before the server is contacted, so even a failed
        // sign-out leaves the app logged out, and the refresh runnable stops at its next run.
        derayahUserCredentials.setLoggedIn(false);
        SharedPreferencesUtils.setIsDerayahLoggedIn(false);
        // Posted as sticky so that subscribers registering later still receive the latest switch
        // state; isLoggedIn() is false at this point.
        EventBus.getDefault().postSticky(new DerayahEvents.SwitchDerayahEvent(isLoggedIn()));

        // The sign-out link is main link, "/", sign-out path, token, "/1". The token is still read
        // after the logged-out flag has been cleared.
        String logOutUrl = derayahExternalLinks.getTradingMainLink() + "/" + derayahExternalLinks.getTradingSignOutLink() + getDerayahUserCredentials().getToken() + "/1";
        RequestFuture<String> future = RequestFuture.newFuture();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, logOutUrl, future, future);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(DERAYAH_RETRY_TIMEOUT, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        volley.addStringRequest(stringRequest);
        try {
            String response = future.get();
            EventBus.getDefault().post(new DerayahEvents.DerayahLogoutResponseEvent(new ResponseObject(response)));
        } catch (InterruptedException e) {
            // Unlike sign-in, failures here are rethrown as RuntimeException and handed to
            // EventBus's subscriber-exception handling, and no logout response event is posted.
            throw new RuntimeException(e);
        } catch (ExecutionException e) {
            throw new RuntimeException(e);
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onPortfolioListRequestEvent(DerayahEvents.DerayahPortfolioListRequestEvent portfolioListRequestEvent) {
        // The list is cleared first, so readers see it empty while the request is in flight, and
        // it stays empty if the request fails.
        synchronized (portfolioArrayList) {
            portfolioArrayList.clear();
        }
        String tradingUserPortfolioLink = derayahExternalLinks.getTradingUserPortfolioLink(derayahUserCredentials.getToken());
        RequestFuture<String> future = RequestFuture.newFuture();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, tradingUserPortfolioLink, future, future);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(DERAYAH_RETRY_TIMEOUT, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        volley.addStringRequest(stringRequest);
        try {
            String response = future.get();
            ResponseObject responseObject = new ResponseObject(response);
            try {
                if (responseObject.success) {
                    // Unlike the position and order loads, a success here expects "result" to be a
                    // non-null array and throws otherwise.
                    JSONArray responsePortfolioArray = responseObject.responseJsonObject.getJSONArray("result");
                    synchronized (portfolioArrayList) {
                        portfolioArrayList.addAll(Portfolio.fromJSONArray(responsePortfolioArray));
                    }
                    // The event is given the service's own list reference, along with the
                    // response.
                    EventBus.getDefault().postSticky(new DerayahEvents.DerayahPortfolioListLoadedResponseEvent(portfolioArrayList, responseObject));
                    // (Re)starts the periodic order refresh; a pending pass is dropped so only one cycle runs.
                    invalidateDerayahRefreshHandler();
                    derayahRefresher.postDelayed(derayahRefreshRunnable, DERAYAH_REFRESH_MILLIS);
                } else {
                    // Failed responses are handed to HandledFailedRequest together with this
                    // service; no loaded event is posted for them.
                    new HandledFailedRequest(responseObject,this);
                }
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
        } catch (Exception e) {
            // This catch also wraps the RuntimeException thrown above for JSON errors, so every
            // failure leaves this method as a RuntimeException.
            throw new RuntimeException(e);
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onPositionListRequestEvent(DerayahEvents.DerayahPositionListRequest positionListRequest) {
        // Loads one portfolio's positions into that portfolio's own list and posts the list. On a
        // failed response the old positions are left as they were and are still posted.
        Portfolio portfolio = positionListRequest.portfolio;
        String tradingUserPositionsLink = derayahExternalLinks.getTradingUserPositionsListLink(derayahUserCredentials.getToken(), portfolio);
        RequestFuture<String> future = RequestFuture.newFuture();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, tradingUserPositionsLink, future, future);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(DERAYAH_RETRY_TIMEOUT, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        volley.addStringRequest(stringRequest);
        try {
            String response = future.get();
            ResponseObject responseObject = new ResponseObject(response);
            if (responseObject.success) {
                try {
                    // Clearing only after a success keeps the previous positions when the server
                    // reports a failure.
                    portfolio.getPositionArrayList().clear();
                    if (!responseObject.responseJsonObject.isNull("result")) {
                        JSONArray returnedPositions = responseObject.responseJsonObject.getJSONArray("result");
                        for (int i = 0; i < returnedPositions.length(); i++) {
                            JSONObject positionJsonObject = returnedPositions.getJSONObject(i);
                            TradeObject tradeObject = tradeObjectsService.getTradeObject(String.format("%s.%s", positionJsonObject.getString("symbol"), MARKET_ABBREVIATION));
                            // Positions for which getTradeObject returns null are skipped while
                            // the rest still load, so the list can be shorter than the server's
                            // array.
                            if (tradeObject != null) {
                                Position position = Position.fromJSONObject(positionJsonObject, portfolio, tradeObject);
                                portfolio.getPositionArrayList().add(position);
                            }
                        }
                    }
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
            }
            // The posted list is the portfolio's own, so subscribers and the portfolio share one
            // list.
            EventBus.getDefault().post(new DerayahEvents.DerayahPositionsListLoadedResponseEvent(positionListRequest.portfolio.getPositionArrayList(), responseObject));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Callback for onOrderListRequestEvent, called once with the parsed orders and the response.
     */
    public interface OrderListResponse {
        void onResponse(List<Order> tempOrderList, ResponseObject responseObject);
    }
    /**
     * Despite its name, this is a plain method, not an EventBus subscriber: it enqueues the
     * request and returns at once. The callback receives a new list that is not stored in the
     * portfolio, and requestGroupType selects which group of orders the link asks for.
     */
    public void onOrderListRequestEvent(OrderListResponse orderListResponse, Portfolio portfolio, DerayahOrderStatusGroupType requestGroupType) {
        List<Order> tempOrderList = new ArrayList<>();

        String tradingUserOrdersLink = derayahExternalLinks.getTradingUserOrdersListLink(derayahUserCredentials.getToken(), portfolio, requestGroupType);
        RequestFuture<String> future = RequestFuture.newFuture();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, tradingUserOrdersLink, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                ResponseObject responseObject  = new ResponseObject(response);
                if (responseObject.success) {
                    try {
                        tempOrderList.clear();
                        if (!responseObject.responseJsonObject.isNull("result")) {
                            JSONArray returnedOrders = responseObject.responseJsonObject.getJSONArray("result");
                            for (int i = 0; i < returnedOrders.length(); i++) {
                                Order order = Order.fromJSONObject(returnedOrders.getJSONObject(i), portfolio, tradeObjectsService.getTradeObject(String.format("%s.%s", returnedOrders.getJSONObject(i).getString("symbol"), MARKET_ABBREVIATION)));
                                tempOrderList.add(order);
                             }
                            // The comparator passes its arguments swapped (rhs, lhs), which
                            // reverses the order NumericUtility.compareLong defines for ids.
                            Collections.sort(tempOrderList, new Comparator<Order>() {
                                @Override
                                public int compare(Order lhs, Order rhs) {
                                    return (NumericUtility.compareLong(rhs.getId(), lhs.getId()));
                                }
                            });
                        }
                    } catch (JSONException e) {
                        throw new RuntimeException(e);
                    }
                }
                // A failed response gets the empty list. Each call builds a fresh list.
                orderListResponse.onResponse(tempOrderList, responseObject);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A timeout or HTTP error is answered as a failed connection.
                orderListResponse.onResponse(tempOrderList, new ResponseObject(null));
            }
        });
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(DERAYAH_RETRY_TIMEOUT, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        volley.addStringRequest(stringRequest);
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void loadAllPortfolioPositionsAndOrders(DerayahEvents.DerayahLoadPortfolioPositionsAndOrdersRequest portfolioPositionsAndOrdersRequest) {
        // Loads one portfolio's positions and then its orders, in sequence on the same background
        // thread, writes both into the portfolio, and then posts a single sticky response event.
        String tradingUserPositionsLink = derayahExternalLinks.getTradingUserPositionsListLink(derayahUserCredentials.getToken(), portfolioPositionsAndOrdersRequest.portfolio);
        RequestFuture<String> positionFuture = RequestFuture.newFuture();
        StringRequest positionRequest = new StringRequest(Request.Method.POST, tradingUserPositionsLink, positionFuture, positionFuture);
        positionRequest.setRetryPolicy(new DefaultRetryPolicy(DERAYAH_RETRY_TIMEOUT, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        volley.addStringRequest(positionRequest);
        Portfolio portfolio = portfolioPositionsAndOrdersRequest.portfolio;
        try {
            String response = positionFuture.get();
            ResponseObject responseObject = new ResponseObject(response);
            // A failed position response is not reported; the method goes on to load the orders.
            if (responseObject.success) {
                try {
                    portfolioPositionsAndOrdersRequest.portfolio.getPositionArrayList().clear();
                    if (!responseObject.responseJsonObject.isNull("result")) {
                        JSONArray returnedPositions = responseObject.responseJsonObject.getJSONArray("result");
                        for (int i = 0; i < returnedPositions.length(); i++) {
                            JSONObject positionJsonObject = returnedPositions.getJSONObject(i);
                            TradeObject tradeObject = tradeObjectsService.getTradeObject(String.format("%s.%s", positionJsonObject.getString("symbol"), MARKET_ABBREVIATION));
                            if (tradeObject != null) {
                                Position position = Position.fromJSONObject(positionJsonObject, portfolioPositionsAndOrdersRequest.portfolio, tradeObject);
                                portfolioPositionsAndOrdersRequest.portfolio.getPositionArrayList().add(position);
                            }
                        }
                    }
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
            }
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        } catch (ExecutionException e) {
            throw new RuntimeException(e);
        }
        DerayahOrderStatusGroupType requestGroupType= DerayahOrderStatusGroupType.All;
        // This variable is the portfolio's own order list, not a copy, so the clear and adds below
        // change the portfolio directly.
        ArrayList<Order> tempOrderList = portfolioPositionsAndOrdersRequest.portfolio.getOrderArrayList();
        String tradingUserOrdersLink = derayahExternalLinks.getTradingUserOrdersListLink(derayahUserCredentials.getToken(), portfolio, requestGroupType);
        RequestFuture<String> orderFuture = RequestFuture.newFuture();
        StringRequest orderRequest = new StringRequest(Request.Method.POST, tradingUserOrdersLink, orderFuture, orderFuture);
        orderRequest.setRetryPolicy(new DefaultRetryPolicy(DERAYAH_RETRY_TIMEOUT, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        volley.addStringRequest(orderRequest);
        try {
            String response = orderFuture.get();
            ResponseObject responseObject  = new ResponseObject(response);
            if (responseObject.success) {
                try {
                    // The list is cleared only on success, so a failed order response keeps the
                    // previous orders.
                    tempOrderList.clear();
                    if (!responseObject.responseJsonObject.isNull("result")) {
                        JSONArray returnedOrders = responseObject.responseJsonObject.getJSONArray("result");
                        for (int i = 0; i < returnedOrders.length(); i++) {
                            Order order = Order.fromJSONObject(returnedOrders.getJSONObject(i), portfolioPositionsAndOrdersRequest.portfolio, tradeObjectsService.getTradeObject(String.format("%s.%s", returnedOrders.getJSONObject(i).getString("symbol"), MARKET_ABBREVIATION)));
                            tempOrderList.add(order);
                        }
                        Collections.sort(tempOrderList, new Comparator<Order>() {
                            @Override
                            public int compare(Order lhs, Order rhs) {
                                return (NumericUtility.compareLong(rhs.getId(), lhs.getId()));
                            }
                        });
                    }
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
            } else {
                // A failed order response returns without posting, so subscribers receive no
                // response event for this portfolio.
                return;
            }
            // Sticky, so a screen that registers after the load still receives it. Both response
            // arguments carry the order response object.
            EventBus.getDefault().postSticky( new DerayahEvents.DerayahLoadPortfolioPositionsAndOrdersResponse(portfolioPositionsAndOrdersRequest.portfolio, responseObject,responseObject));
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        } catch (ExecutionException e) {
            throw new RuntimeException(e);
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void reloadAllPortfoliosData(DerayahEvents.reloadAllPortfoliosDataRequest portfoliosDataRequest) {
        // Refreshes the positions and orders of every loaded portfolio, one after another, with
        // two blocking requests each: n portfolios mean 2n requests in sequence. No event is
        // posted; callers read the updated lists from the portfolios. A network error or an
        // interruption throws and skips the remaining portfolios.
        for (Portfolio portfolio : portfolioArrayList) {
            String tradingUserPositionsLink = derayahExternalLinks.getTradingUserPositionsListLink(derayahUserCredentials.getToken(), portfolio);
            RequestFuture<String> positionFuture = RequestFuture.newFuture();
            StringRequest positionRequest = new StringRequest(Request.Method.POST, tradingUserPositionsLink, positionFuture, positionFuture);
            positionRequest.setRetryPolicy(new DefaultRetryPolicy(DERAYAH_RETRY_TIMEOUT, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

            volley.addStringRequest(positionRequest);
            try {
                String response = positionFuture.get();
                ResponseObject responseObject = new ResponseObject(response);
                if (responseObject.success) {
                    try {
                        portfolio.getPositionArrayList().clear();
                        if (!responseObject.responseJsonObject.isNull("result")) {
                            JSONArray returnedPositions = responseObject.responseJsonObject.getJSONArray("result");
                            for (int i = 0; i < returnedPositions.length(); i++) {
                                JSONObject positionJsonObject = returnedPositions.getJSONObject(i);
                                TradeObject tradeObject = tradeObjectsService.getTradeObject(String.format("%s.%s", positionJsonObject.getString("symbol"), MARKET_ABBREVIATION));
                                if (tradeObject != null) {
                                    Position position = Position.fromJSONObject(positionJsonObject, portfolio, tradeObject);
                                    portfolio.getPositionArrayList().add(position);
                                }
                            }
                        }
                    } catch (JSONException e) {
                        throw new RuntimeException(e);
                    }
                }
                // The orders are requested even when the position response failed.
                String tradingUserOrdersLink = derayahExternalLinks.getTradingUserOrdersListLink(derayahUserCredentials.getToken(), portfolio, DerayahOrderStatusGroupType.All);
                RequestFuture<String> orderFuture = RequestFuture.newFuture();
                StringRequest orderRequest = new StringRequest(Request.Method.POST, tradingUserOrdersLink, orderFuture, orderFuture);
                orderRequest.setRetryPolicy(new DefaultRetryPolicy(DERAYAH_RETRY_TIMEOUT, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

                volley.addStringRequest(orderRequest);
                try {
                    // Reuses the response and responseObject variables from the position step.
                    response = orderFuture.get();
                     responseObject  = new ResponseObject(response);
                    if (responseObject.success) {
                        try {
                            // Orders are written straight into the portfolio's list, which is
                            // cleared only when the order response succeeds.
                            portfolio.getOrderArrayList().clear();
                            if (!responseObject.responseJsonObject.isNull("result")) {
                                JSONArray returnedOrders = responseObject.responseJsonObject.getJSONArray("result");
                                for (int i = 0; i < returnedOrders.length(); i++) {
                                    Order order = Order.fromJSONObject(returnedOrders.getJSONObject(i), portfolio, tradeObjectsService.getTradeObject(String.format("%s.%s", returnedOrders.getJSONObject(i).getString("symbol"), MARKET_ABBREVIATION)));
                                    portfolio.getOrderArrayList().add(order);
                                }
                                Collections.sort(portfolio.getOrderArrayList(), new Comparator<Order>() {
                                    @Override
                                    public int compare(Order lhs, Order rhs) {
                                        return (NumericUtility.compareLong(rhs.getId(), lhs.getId()));
                                    }
                                });
                            }
                        } catch (JSONException e) {
                            throw new RuntimeException(e);
                        }
                    }
                } catch (InterruptedException e) {
                    throw new RuntimeException(e);
                } catch (ExecutionException e) {
                    throw new RuntimeException(e);
                }
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            } catch (ExecutionException e) {
                throw new RuntimeException(e);
            }


        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void loadPurchasePower(DerayahEvents.DerayahPurchasePowerRequestEvent purchasePowerRequest) {
        // The link is built from the token and from the request's portfolio number, exchange code
        // and symbol.
        String purchasePowerLink = derayahExternalLinks.getPurchasePowerLink(derayahUserCredentials.getToken(), purchasePowerRequest.portfolio.getPortfolioNumber(), purchasePowerRequest.exchangeCode, purchasePowerRequest.symbol);
        RequestFuture<String> future = RequestFuture.newFuture();
        StringRequest request = new StringRequest(Request.Method.POST, purchasePowerLink, future, future);
        request.setRetryPolicy(new DefaultRetryPolicy(DERAYAH_RETRY_TIMEOUT, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        volley.addStringRequest(request);

        try {
            String response = future.get();
            ResponseObject responseObject = new ResponseObject(response);
            // Stays null unless the response succeeds, so subscribers receive null purchase power
            // together with a failed response. getDouble also accepts a numeric string.
            Double purchasePower = null;
            if (responseObject.success) {
                try {
                    JSONObject resultJSONObject = responseObject.responseJsonObject.getJSONObject("result");
                    purchasePower = resultJSONObject.getDouble("purchasepower");
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
            }
            EventBus.getDefault().post(new DerayahEvents.DerayahPurchasePowerResponseEvent(purchasePower, responseObject));
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        } catch (ExecutionException e) {
            throw new RuntimeException(e);
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void OnNewOrderPreConfirmationEvent(DerayahEvents.NewOrderPreConfirmationRequestEvent preConfirmationRequestEvent) {
        // Asks the server to price a new order before it is placed; the figures are read from the
        // first element of the "result" array.
        String newOrderPreConfirmationLink = derayahExternalLinks.getNewOrderPreConfirmationLink(derayahUserCredentials.getToken(), preConfirmationRequestEvent.order);
        RequestFuture<String> future = RequestFuture.newFuture();
        StringRequest request = new StringRequest(Request.Method.POST, newOrderPreConfirmationLink, future, future);
        request.setRetryPolicy(new DefaultRetryPolicy(DERAYAH_RETRY_TIMEOUT, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        volley.addStringRequest(request);

        try {
            String response = future.get();
            ResponseObject responseObject = new ResponseObject(response);
            // All five values stay null on a failed response.
            String amount = null, fees = null, total = null, warningMessage = null, vatamountequ;
            vatamountequ = null;
            if (responseObject.success) {
                try {
                    // Each field is read with getString, which returns non-string JSON values as
                    // text; for example, a numeric amount 1500.5 arrives as "1500.5". If the first
                    // array element or any of the five fields is missing, a JSONException is
                    // thrown and rethrown.
                    amount = responseObject.responseJsonObject.getJSONArray("result").getJSONObject(0).getString("amount");
                    fees = responseObject.responseJsonObject.getJSONArray("result").getJSONObject(0).getString("fees");
                    vatamountequ = responseObject.responseJsonObject.getJSONArray("result").getJSONObject(0).getString("vatamountequ");
                    total = responseObject.responseJsonObject.getJSONArray("result").getJSONObject(0).getString("total");
                    warningMessage = responseObject.responseJsonObject.getJSONArray("result").getJSONObject(0).getString("warningMessage");
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
            }
            // The event's argument order (amount, fees, total, warningMessage, vatamountequ)
            // differs from the order in which the fields are read.
            EventBus.getDefault().post(new DerayahEvents.NewOrderPreConfirmationResponseEvent(amount, fees, total, warningMessage, vatamountequ, responseObject));
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        } catch (ExecutionException e) {
            throw new RuntimeException(e);
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void OnNewOrderConfirmationEvent(DerayahEvents.NewOrderConfirmationRequestEvent newOrderConfirmationRequest) {
        String newOrderConfirmationLink = derayahExternalLinks.getNewOrderConfirmationLink(derayahUserCredentials.getToken(), newOrderConfirmationRequest.order);
        RequestFuture<String> future = RequestFuture.newFuture();
        StringRequest request = new StringRequest(Request.Method.POST, newOrderConfirmationLink, future, future);
        // With zero retries, Volley sends this request once and reports a timeout after 60 s
        // instead of resending it, unlike the queries, which use the default retry count.
        request.setRetryPolicy(new DefaultRetryPolicy(DERAYAH_RETRY_TIMEOUT, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        volley.addStringRequest(request);


        try {
            String response = future.get();
            ResponseObject responseObject = new ResponseObject(response);
          // Only the parsed response is posted; no fields are read from it here.
          EventBus.getDefault().post(new DerayahEvents.NewOrderConfirmationResponseEvent(responseObject));

        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        } catch (ExecutionException e) {
            throw new RuntimeException(e);
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void OnUpdateOrderEvent(DerayahEvents.UpdateOrderPreConfirmationRequestEvent updateOrderPreConfirmationRequest) {
        // Pre-confirmation for changing an existing order. The parsing matches
        // OnNewOrderPreConfirmationEvent; only the link and the response event differ.
        String updateOrderPreConfirmationLink = derayahExternalLinks.getUpdateOrderPreConfirmationLink(derayahUserCredentials.getToken(), updateOrderPreConfirmationRequest.order);
        RequestFuture<String> future = RequestFuture.newFuture();
        StringRequest request = new StringRequest(Request.Method.POST, updateOrderPreConfirmationLink, future, future);
        request.setRetryPolicy(new DefaultRetryPolicy(DERAYAH_RETRY_TIMEOUT, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        volley.addStringRequest(request);


        try {
            String response = future.get();
            ResponseObject responseObject = new ResponseObject(response);
            String fees = null, amount = null, total = null, warningMessage = null, vatamountequ;
            vatamountequ = null;
            if (responseObject.success) {
                try {
                    amount = responseObject.responseJsonObject.getJSONArray("result").getJSONObject(0).getString("amount");
                    fees = responseObject.responseJsonObject.getJSONArray("result").getJSONObject(0).getString("fees");
                    vatamountequ = responseObject.responseJsonObject.getJSONArray("result").getJSONObject(0).getString("vatamountequ");
                    total = responseObject.responseJsonObject.getJSONArray("result").getJSONObject(0).getString("total");
                    warningMessage = responseObject.responseJsonObject.getJSONArray("result").getJSONObject(0).getString("warningMessage");
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
            }
            EventBus.getDefault().post(new DerayahEvents.UpdateOrderPreConfirmationResponseEvent(amount, fees, total, warningMessage, vatamountequ, responseObject));
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        } catch (ExecutionException e) {
            throw new RuntimeException(e);
        }

    }


    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void OnUpdateConfirmOrderRequestEvent(DerayahEvents.UpdateOrderConfirmationRequestEvent updateOrderConfirmationRequest) {
        String updateOrderConfirmationLink = derayahExternalLinks.getUpdateOrderConfirmationLink(derayahUserCredentials.getToken(), updateOrderConfirmationRequest.order);
        RequestFuture<String> future = RequestFuture.newFuture();
        StringRequest request = new StringRequest(Request.Method.POST, updateOrderConfirmationLink, future, future);
        // Zero retries, as with the new-order confirmation, so a timed-out update is not resent.
        request.setRetryPolicy(new DefaultRetryPolicy(DERAYAH_RETRY_TIMEOUT, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        volley.addStringRequest(request);


        try {
            String response = future.get();
            ResponseObject responseObject = new ResponseObject(response);
            EventBus.getDefault().post(new DerayahEvents.UpdateOrderConfirmationResponseEvent(responseObject));
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        } catch (ExecutionException e) {
            throw new RuntimeException(e);
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void OnOrderDetailsEvent(DerayahEvents.DerayahOrderDetailsRequest orderDetailsRequest) {
        // Fetches the details of the order in the request and attaches them to that same Order
        // object, which is then posted back.
        String orderDetailsLink = derayahExternalLinks.getOrderDetailsLink(derayahUserCredentials.getToken(), orderDetailsRequest.order);
        Order order = orderDetailsRequest.order;
        RequestFuture<String> future = RequestFuture.newFuture();
        StringRequest request = new StringRequest(Request.Method.POST, orderDetailsLink, future, future);
        request.setRetryPolicy(new DefaultRetryPolicy(DERAYAH_RETRY_TIMEOUT, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        volley.addStringRequest(request);

        try {
            String response = future.get();
            ResponseObject responseObject = new ResponseObject(response);
            try {
                if (responseObject.success) {
                    JSONObject resultJSONObject = responseObject.responseJsonObject.getJSONObject("result");
                    // "Actions" is read from the top level of the response, beside "result", not
                    // from inside it; on success both must be present, or a JSONException is
                    // thrown.
                    JSONArray actionsArray = responseObject.responseJsonObject.getJSONArray("Actions");
                    // This changes the caller's Order, so anything that holds the same object sees
                    // the new details.
                    order.setOrderDetails(OrderDetails.fromJSONObject(resultJSONObject,actionsArray,order));
                }
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
            EventBus.getDefault().post(new DerayahEvents.DerayahOrderDetailsResponse(order, responseObject));
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        } catch (ExecutionException e) {
            throw new RuntimeException(e);
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void OnOrderCancelEvent(DerayahEvents.DerayahOrderCancelRequest orderCancelRequest) {
        // The cancel only posts the parsed response; local order lists change when a later load or
        // refresh pass fetches them again.
        String orderCancelLink = derayahExternalLinks.getOrderCancelLink(derayahUserCredentials.getToken(), orderCancelRequest.order);
        RequestFuture<String> future = RequestFuture.newFuture();
        StringRequest request = new StringRequest(Request.Method.POST, orderCancelLink, future, future);
        request.setRetryPolicy(new DefaultRetryPolicy(DERAYAH_RETRY_TIMEOUT, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        volley.addStringRequest(request);

        try {
            String response = future.get();
            ResponseObject responseObject = new ResponseObject(response);
            EventBus.getDefault().post(new DerayahEvents.DerayahOrderCancelResponse(responseObject));
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        } catch (ExecutionException e) {
            throw new RuntimeException(e);
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void OnRevertOrder(DerayahEvents.DerayahRevertOrderRequest orderRevertRequest) {
        // The request's action is passed to the link builder together with the token and the
        // order.
        String revertUrl = derayahExternalLinks.getRevertUrl(derayahUserCredentials.getToken(), orderRevertRequest.order, orderRevertRequest.action);
        RequestFuture<String> future = RequestFuture.newFuture();
        StringRequest request = new StringRequest(Request.Method.POST, revertUrl, future, future);
        request.setRetryPolicy(new DefaultRetryPolicy(DERAYAH_RETRY_TIMEOUT, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        volley.addStringRequest(request);

        try {
            String response = future.get();
            ResponseObject responseObject = new ResponseObject(response);
            EventBus.getDefault().post(new DerayahEvents.RevertOrderResponseEvent(responseObject));
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        } catch (ExecutionException e) {
            throw new RuntimeException(e);
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void OnOrderDetailsRevertEvent(DerayahEvents.DerayahOrderDetailsRevertRequest orderDetailsRevertRequest) {
        // Same request and parsing as OnOrderDetailsEvent; only the posted event type differs.
        String orderDetailsLink = derayahExternalLinks.getOrderDetailsLink(derayahUserCredentials.getToken(), orderDetailsRevertRequest.order);
        Order order = orderDetailsRevertRequest.order;
        RequestFuture<String> future = RequestFuture.newFuture();
        StringRequest request = new StringRequest(Request.Method.POST, orderDetailsLink, future, future);
        request.setRetryPolicy(new DefaultRetryPolicy(DERAYAH_RETRY_TIMEOUT, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        volley.addStringRequest(request);

        try {
            String response = future.get();
            ResponseObject responseObject = new ResponseObject(response);
            try {
                if (responseObject.success) {
                    JSONObject resultJSONObject = responseObject.responseJsonObject.getJSONObject("result");
                    JSONArray actionsArray = responseObject.responseJsonObject.getJSONArray("Actions");
                    order.setOrderDetails(OrderDetails.fromJSONObject(resultJSONObject,actionsArray,order));
                }
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
            EventBus.getDefault().post(new DerayahEvents.DerayahOrderDetailsRevertResponse(order, responseObject));
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        } catch (ExecutionException e) {
            throw new RuntimeException(e);
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void CalcualteQuantityEvent(DerayahEvents.CalculateQuantityRequest calculateQuantityRequest) {
        // Sends the available price and the order to the calculator link; the server returns
        // estimates.
        String derayahCalculatorLink = derayahExternalLinks.getDerayahCalculatorLink(derayahUserCredentials.getToken(), calculateQuantityRequest.availablePrice, calculateQuantityRequest.order);

        RequestFuture<String> future = RequestFuture.newFuture();
        StringRequest request = new StringRequest(Request.Method.POST, derayahCalculatorLink, future, future);
        request.setRetryPolicy(new DefaultRetryPolicy(DERAYAH_RETRY_TIMEOUT, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        volley.addStringRequest(request);

        try {
            String response = future.get();
            ResponseObject responseObject = new ResponseObject(response);
            String estimatedAmount = null, estimatedFee = null, estimatedQuantity = null;
            if (responseObject.success) {
                try {
                    // Amount, fee and quantity estimates are read as text from the "result"
                    // object; all three stay null on a failed response.
                    estimatedAmount = responseObject.responseJsonObject.getJSONObject("result").getString("EstimatedAmtinInstrumentCcy");
                    estimatedFee = responseObject.responseJsonObject.getJSONObject("result").getString("EstimatedFeeInInstrumentCcy");
                    estimatedQuantity = responseObject.responseJsonObject.getJSONObject("result").getString("EstimatedOrderQty");
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
            }
            EventBus.getDefault().post(new DerayahEvents.CalculateQuantityResponse(estimatedAmount, estimatedFee, estimatedQuantity, responseObject));
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        } catch (ExecutionException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Returns the live credentials object, which is null before authentication or after a failed
     * restore.
     */
    public DerayahUserCredentials getDerayahUserCredentials() {

        return derayahUserCredentials;
    }

    /**
     * Null-safe login check; logOut uses it as its guard.
     */
    public boolean isLoggedIn() {

        return derayahUserCredentials != null && derayahUserCredentials.isLoggedIn();
    }

    public boolean isFirstTimeToConnectToDerayah() {
        return isFirstTimeToConnectToDerayah;
    }

    /**
     * Writes the credentials, saveToFile and the otp, in that order, to a private file, replacing
     * any previous contents. initStateFromFileSystem must read them back in the same order. I/O
     * errors are only logged.
     */
    public void saveStateToFileSystem(Context context) {
        FileOutputStream fos = null;
        try {
            fos = context.openFileOutput(DERAYAH_USER_FILE_NAME, Context.MODE_PRIVATE);
            ObjectOutputStream oos = new ObjectOutputStream(fos);
            // Serialization needs DerayahUserCredentials and everything it holds to be
            // serializable; null credentials are written as a null reference that reads back as
            // null.
            oos.writeObject(derayahUserCredentials);
            oos.writeBoolean(saveToFile);
            // writeChars writes each char as two bytes with no length prefix, which is why the
            // reader loops until end of file; for example, a four-char otp becomes 8 bytes.
            oos.writeChars(otp);
            // Closing the object stream also closes fos; closeQuietly in the finally block covers
            // the paths that never reach this line.
            oos.close();
        } catch (IOException e) {
            Log.e("SolteViaLog", e.getMessage(), e);
        } finally {
            closeQuietly(fos);
        }

    }

    /**
     * Restores what saveStateToFileSystem wrote. Any I/O or class error, including a missing file
     * on first run, sets the credentials to null. saveToFile and otp keep their earlier values
     * unless they were read before the failure.
     */
    public void initStateFromFileSystem(Context context) {
        FileInputStream fis = null;
        try {
            fis = context.openFileInput(DERAYAH_USER_FILE_NAME);
            ObjectInputStream ois = new ObjectInputStream(fis);
            derayahUserCredentials = (DerayahUserCredentials) ois.readObject();
            saveToFile = ois.readBoolean();
            StringBuilder otpBuilder = new StringBuilder();
            // Reads one char at a time until EOFException; for example, 8 remaining bytes give
            // back a four-char otp.
            while (true) {
                try {
                    otpBuilder.append(ois.readChar());
                } catch (EOFException e) {
                    break;
                }
            }
            otp = otpBuilder.toString();
            ois.close();
        } catch (IOException | ClassNotFoundException e) {
            derayahUserCredentials = null;
        } finally {
            closeQuietly(fis);
        }
    }

    /**
     * Closes the stream and swallows any error, so cleanup in a finally block cannot replace the
     * outcome of the try.
     */
    private static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Returns the live list; its contents change when a portfolio reload clears and refills it.
     */
    public ArrayList<Portfolio> getPortfolioArrayList() {

        return portfolioArrayList;
    }

    /**
     * Rebuilds the shared list from all positions of all portfolios and adds each company once,
     * judged by equals; the same company held in two portfolios appears once. The same instance is
     * returned on every call, so an earlier result changes when this runs again.
     */
    public ArrayList<TradeObject> getTradeObjectArrayList() {
        tradeObjectArrayList.clear();
        for (Portfolio portfolio : portfolioArrayList) {
            for (Position position : portfolio.getPositionArrayList()) {
                Company company = position.getCompany();
                if (!tradeObjectArrayList.contains(company)) {
                    tradeObjectArrayList.add(company);
                }
            }
        }
        return tradeObjectArrayList;
    }

    /**
     * Searches the portfolios in list order by formatted symbol and returns the first match, or
     * null when no portfolio holds the trade object.
     */
    public Position getPositionByTradeObject(TradeObject tradeObject) {
        for (Portfolio portfolio : portfolioArrayList) {
            Position position = portfolio.getPositionBySymbol(tradeObject.getSymbolFormatted());
            if (position != null) {
                return position;
            }
        }
        return null;
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onDerayahActivationRequestEvent(DerayahEvents.DerayahActivationRequest activationRequest) {
        // Posts to the app's own activation link, signed by HttpHelper.signUrl. The form body
        // carries the app username, the hashed user name and code from the stored credentials, and
        // the language.
        String requestUrl = HttpHelper.signUrl(loaderLinksService.getDerayahAuthenticationLink());
        RequestFuture<String> future = RequestFuture.newFuture();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, requestUrl, future, future) {

            // Volley calls getBody when it sends the request, so the credentials are read at that
            // moment, not when the request is created.
            @Override
            public byte[] getBody() {

                Map<String, Object> params = new HashMap<String, Object>();
                // The user name and code are lowercased before hashing and the hashes uppercased,
                // so the case of the input does not change the values sent as p1 and p2.
                String secUID = HttpHelper.getMD5HashStringAuth(derayahUserCredentials.getUserName().toLowerCase());
                String derayCode = HttpHelper.getMD5HashStringAuth(derayahUserCredentials.getSolteViaCode().toLowerCase());
                params.put("user_name", userService.getUsername());
                params.put("p1", secUID.toUpperCase());
                params.put("p2", derayCode.toUpperCase());
                params.put("language", SharedPreferencesUtils.getLanguage().getLinkLanguage());
                // getBytes uses the platform default charset, which is UTF-8 on Android.
                return HttpHelper.getQuery(params).getBytes();

            }

        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(DERAYAH_RETRY_TIMEOUT, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        volley.addStringRequest(stringRequest);

        try {
            String response = future.get();
            if (response == null) {
                return;
            }
            try {
                DerayahEvents.DerayahActivationResponse activationResponse = null;
                JSONObject jsonObject = new JSONObject(response);
                // getString returns a JSON boolean true as "true", so either a boolean or the
                // string "true" passes; any other value posts no event.
                if (jsonObject.getString("success").equals("true")) {
                    boolean success = true;
                    String message = jsonObject.getString("message");
                    activationResponse = new DerayahEvents.DerayahActivationResponse(success, message);
                    EventBus.getDefault().post(activationResponse);
                }
            } catch (JSONException e) {
                // Only the message is kept; the JSONException itself is not attached as the cause.
                throw new RuntimeException(e.getMessage());
            }
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        } catch (ExecutionException e) {
            throw new RuntimeException(e);
        }
    }

    public boolean isSaveToFile() {
        return saveToFile;
    }

    /**
     * Only changes the field; persisting it needs a later call to saveStateToFileSystem.
     */
    public void setSaveToFile(boolean saveToFile) {
        this.saveToFile = saveToFile;
    }
}
