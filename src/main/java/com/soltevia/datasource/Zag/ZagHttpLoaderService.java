/*
 * Performs blocking HTTP calls to the Zag API through Volley, taking its URLs from
 * ZagExternalLinks. Every load method follows the same pattern: build the URL, create a
 * RequestFuture that serves as both the success and the error listener, enqueue the request
 * through TcVolleyService, wait on future.get(), and wrap the text or JSON in a ZagResponseObject.
 * Because each call waits on its future, the calling thread stays blocked until Volley answers.
 * getFailedResponseObject turns failures into unsuccessful responses and tells an HTTP 403 apart
 * from every other failure. loadZagURLs instead reports all failures with the generic connection
 * message.
 */
package com.soltevia.datasource.Zag;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.RequestFuture;
import com.android.volley.toolbox.StringRequest;
import com.soltevia.R;
import com.soltevia.datasource.core_data.TcVolleyService;
import com.soltevia.datasource.core_data.TradeObjectsService;
import com.soltevia.ui.SolteViaApplication;
import com.soltevia.utils.HttpHelper;
import com.soltevia.utils.VersionHelper;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutionException;

import org.json.JSONException;
import org.json.JSONObject;

public class ZagHttpLoaderService {
    private final TradeObjectsService tradeObjectsService;
    private final ZagExternalLinks zagExternalLinks;
    private final TcVolleyService volley;
    private final SolteViaApplication solteViaApplication;

    public ZagHttpLoaderService(TradeObjectsService tradeObjectsService,
                                ZagExternalLinks zagExternalLinks,
                                TcVolleyService volley,
                                SolteViaApplication solteViaApplication) {
        this.tradeObjectsService = tradeObjectsService;
        this.zagExternalLinks = zagExternalLinks;
        this.volley = volley;
        this.solteViaApplication = solteViaApplication;
    }

    /**
     * Posts the username and password as form fields to the base URL joined to the relative
     * sign-in path with a "/". It catches Exception rather than only InterruptedException and
     * ExecutionException.
     */
    public ZagResponseObject loadAuthentication(String zagUser, String zagPassword){
        String singInUrl = zagExternalLinks.getZagBaseUrl() + "/"
                + zagExternalLinks.getTradingSingInLink();

        RequestFuture<String> future = RequestFuture.newFuture();


        // Volley calls getParams when building the POST body and sends the map as a URL-encoded
        // form, so the credentials travel in the body and not in the URL.
        StringRequest zagSingIn = new StringRequest(Request.Method.POST, singInUrl, future, future) {
                @Override
                public Map<String, String> getParams(){
                    Map<String, String> params = new HashMap<>();

                    params.put("username", zagUser);
                    params.put("password", zagPassword);
                    return params;
                }
        };

        volley.addStringRequest(zagSingIn);

        try {
            // Waits until the listener or the error listener completes the future. A Volley error
            // surfaces here as an ExecutionException whose cause is the VolleyError, and
            // getFailedResponseObject inspects that cause.
            String response = future.get();

           return new ZagResponseObject(true, response, "");
        } catch (Exception e) {
            return getFailedResponseObject(e);
        }
    }

    /**
     * Fetches a security question with a plain GET and returns the raw response text without
     * parsing it.
     */
    public ZagResponseObject loadQuestionId(){
        String getQuestionIdUrl = zagExternalLinks.getRandomSecurityLink();

        RequestFuture<String> future = RequestFuture.newFuture();

        StringRequest getQuestionIdRequest =
                new StringRequest(Request.Method.GET, getQuestionIdUrl, future, future);

        volley.addStringRequest(getQuestionIdRequest);

        try{
            String zagHtml = future.get();

            return new ZagResponseObject(true, zagHtml, "");
        } catch (Exception e) {
            return getFailedResponseObject(e);
        }

    }

    /**
     * Uses the same GET-and-wait pattern as loadQuestionId, against the authorized group members
     * endpoint.
     */
    public ZagResponseObject loadZagUsers(){
        String usersLink = zagExternalLinks.getUsersLink();

        RequestFuture<String> future = RequestFuture.newFuture();

        StringRequest usersRequest =
                new StringRequest(Request.Method.GET, usersLink, future, future);

        volley.addStringRequest(usersRequest);

        try{
            String zagHtml = future.get();

            return new ZagResponseObject(true, zagHtml, "");
        } catch (Exception e) {
            return getFailedResponseObject(e);
        }
    }

    /**
     * Posts the question id and the answer as form fields, using the same blocking pattern as the
     * sign-in call.
     */
    public ZagResponseObject loadCheckQuestionAnswer(String questionId, String answer){

        String checkSecurityLink = zagExternalLinks.getCheckSecurityLink();

        RequestFuture<String> future = RequestFuture.newFuture();

        StringRequest zagQuestionAnswer = new StringRequest(Request.Method.POST, checkSecurityLink, future, future) {
            @Override
            public Map<String, String> getParams()
            {
                Map<String, String>  params = new HashMap<>();

                params.put("questionId", questionId);
                params.put("answer", answer);
                return params;
            }
        };

        volley.addStringRequest(zagQuestionAnswer);

        try {
            String response = future.get();

            return new ZagResponseObject(true, response, "");
        } catch (Exception e) {
            return getFailedResponseObject(e);
        }
    }

    /**
     * Sends a GET for the user's balances and portfolio. The query requests XML output, and that
     * text is returned unparsed.
     */
    public ZagResponseObject loadUserBalances(String userId){
        String balancesUrl = zagExternalLinks.getZagUserBalancePortfolioLink(userId);

        RequestFuture<String> future = RequestFuture.newFuture();

        StringRequest balancesRequest = new StringRequest(Request.Method.GET, balancesUrl, future, future);

        volley.addStringRequest(balancesRequest);

        try {
            String result = future.get();

            return new ZagResponseObject(true, result, "");
        } catch (InterruptedException | ExecutionException e) {
            return getFailedResponseObject(e);
        }
    }

    /**
     * The full filter travels in the query built by getZagFilterOrders, and the XML text comes
     * back unparsed.
     */
    public ZagResponseObject loadOrdersList(ZagOrderFilter orderFilter, String zagUserId){
        String ordersListUrl = zagExternalLinks.getZagFilterOrders(orderFilter,zagUserId);

        RequestFuture<String> future = RequestFuture.newFuture();

        StringRequest zagOrderList = new StringRequest(Request.Method.GET, ordersListUrl, future, future);

        volley.addStringRequest(zagOrderList);

        try {
            String response = future.get();

            return new ZagResponseObject(true, response, "");
        } catch (InterruptedException | ExecutionException e) {
            return getFailedResponseObject(e);
        }
    }

    /**
     * Cancellation is a GET whose query holds only the order id and user id, and the raw reply is
     * returned as a success.
     */
    public ZagResponseObject loadCancelOrder(String orderId, String zagUserId){
        String cancelOrderUrl = zagExternalLinks.getCancelOrderLink(orderId,zagUserId);

        RequestFuture<String> future = RequestFuture.newFuture();

        StringRequest zagOrderCancel = new StringRequest(Request.Method.GET, cancelOrderUrl, future, future);
        volley.addStringRequest(zagOrderCancel);

        try {
            String response = future.get();

            return new ZagResponseObject(true, response, "");
        } catch (InterruptedException | ExecutionException e) {
            return getFailedResponseObject(e);
        }
    }

    /**
     * A JsonObjectRequest with a null body is sent as a GET. A reply that is not a JSON object
     * becomes a parse error with no network response, so it takes the generic failure branch.
     */
    public ZagResponseObject loadOrderDetails(ZagOrder order) {
        String url = zagExternalLinks.getOrderDetailLink(order.getOrderId(),order.getZagUser().getUserId());

        RequestFuture<JSONObject> future = RequestFuture.newFuture();

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(url, null, future, future);

        volley.addJsonObjectRequest(jsonObjectRequest);

        try {
            JSONObject response = future.get();

            return new ZagResponseObject(true, response, "");
        } catch (InterruptedException | ExecutionException e) {
            return getFailedResponseObject(e);
        }
    }

    /**
     * Places an order with a form-encoded POST. The form fields are built inside getParams, so
     * they reflect the order's state at the moment Volley builds the body.
     */
    public ZagResponseObject loadPlaceOrder(final ZagOrder zagOrder) {
        String placeOrderUrl = zagExternalLinks.getPlaceOrderLink();

        RequestFuture<String> future = RequestFuture.newFuture();

        StringRequest zagPlaceOrder = new StringRequest(Request.Method.POST, placeOrderUrl, future, future) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("apiOrderType", zagOrder.getZagOrderType().toServerAPI());
                // The ticker is the symbol and the market joined by "@". For example, symbol ABC
                // on market XYZ gives ABC@XYZ.
                params.put("apiTickerSymbol", zagOrder.getSymbol() + "@" + zagOrder.getMarketSymbol());
                // Market orders send apiMarketValue 1 and apiPrice 0. Other orders send 0 and the
                // order's price, which is the same rule getEditOrderLink applies.
                params.put("apiMarketValue", zagOrder.getExecutionType() == ZagOrderExecution.MARKET ? "1" : "0");
                params.put("apiPrice", zagOrder.getExecutionType() != ZagOrderExecution.MARKET ?
                        zagOrder.getPrice(): "0");
                params.put("apiByQuantity", "1");
                params.put("apiQuantity", zagOrder.getQuantity());
                params.put("apiInstructionId", "-1");
                params.put("apiExpiryId", zagOrder.getZagOrderExpiration().toServerAPI());
                // apiExpiryDays gets the placed date when the expiration has expiry days, and the
                // literal 2 otherwise.
                params.put("apiExpiryDays", ZagOrderExpiration.hasExpiryDays(zagOrder.getZagOrderExpiration()) ?
                        zagOrder.getOrderDetails().getPlacedDate() : "2");
                params.put("apiMinQuantity", "");
                params.put("apiMaxFloor", "");
                params.put("apiUserId", zagOrder.getZagUser().getUserId());

                return params;
            }
        };
        volley.addStringRequest(zagPlaceOrder);

        try {
            String response = future.get();

            // The raw text is handed to ZagPlaceOrderResponseObject, which decides success. This
            // method sets no success flag itself.
            return new ZagPlaceOrderResponseObject(response);
        } catch (InterruptedException | ExecutionException e) {
            return getFailedResponseObject(e);
        }
    }

    /**
     * Every modification field travels in the GET query built by getEditOrderLink. The reply text
     * goes to ZagModifyOrderResponseObject, which marks success by the word Success.
     */
    public ZagResponseObject loadEditOrder(ZagOrder order) {
        String editOrderUrl = zagExternalLinks.getEditOrderLink(order , order.getZagUser().getUserId());

        RequestFuture<String> future = RequestFuture.newFuture();

        StringRequest zagEditOrder = new StringRequest(Request.Method.GET, editOrderUrl, future, future);
        volley.addStringRequest(zagEditOrder);

        try {
            String response = future.get();

            return new ZagModifyOrderResponseObject(response);
        } catch (InterruptedException | ExecutionException e) {
            return getFailedResponseObject(e);
        }
    }


////////////////////////////////ZAG LINKS//////////////////////
    public ZagResponseObject loadZagCreateSolteViaUser(final String password, String zagUser) {
        // The login URL gets a version query parameter and is then passed through
        // HttpHelper.signUrl before the request is made.
        String urlPost = HttpHelper.signUrl(zagExternalLinks.getZagLogin() + "?version="+ VersionHelper.getVersion());


        RequestFuture<JSONObject> future = RequestFuture.newFuture();

        try {
            JSONObject jsonObject = new JSONObject();

            // The password is sent as p1 only after HttpHelper.getMD5HashStringAuth has processed
            // it, and the Zag user is sent as zu.
            jsonObject.put("p1",HttpHelper.getMD5HashStringAuth(password));
            jsonObject.put("zu",zagUser);

            // The non-null JSON body makes this JsonObjectRequest a POST.
            JsonObjectRequest request = new JsonObjectRequest(urlPost, jsonObject, future, future);

            volley.addJsonObjectRequest(request);

            JSONObject jsonObjectResponse = future.get();

            return new ZagResponseObject(true, jsonObjectResponse, "");

        } catch (InterruptedException | ExecutionException | JSONException e) {
            // A JSONException from building the body is caught alongside the request errors and
            // goes through the same failure path.
            return getFailedResponseObject(e);
        }

    }


    /**
     * Processes tcConfig with the same helper used for the password and sends it as the p1 query
     * parameter along with the app version. It uses a link that does not depend on the base URL.
     */
    public ZagResponseObject loadZagURLs(String tcConfig) {
        String md5Pass = HttpHelper.getMD5HashStringAuth(tcConfig);

        String urls = zagExternalLinks.getZagUrlsLink();

        String url = urls + "?p1=" + md5Pass
                +"&version="+VersionHelper.getVersion();

        RequestFuture<JSONObject> future = RequestFuture.newFuture();
        JsonObjectRequest request = new JsonObjectRequest(url, null, future, future);

        volley.addJsonObjectRequest(request);

        try {
            JSONObject jsonObject = future.get();

            return new ZagResponseObject(true, jsonObject, "");
        } catch (InterruptedException | ExecutionException e) {
            // Every failure here, a 403 included, returns the generic connection message instead
            // of going through getFailedResponseObject.
            String errorResponse = solteViaApplication.getResources().getString(R.string.ar_no_broker_connection);

            return new ZagResponseObject(false, "", errorResponse);
        }

    }


///////////////////////////////UTILS//////////////////////////////

    private ZagResponseObject getFailedResponseObject(Exception e) {

        // The 403 branch needs the cause to be a VolleyError that carries a network response.
        // Timeouts, parse errors and interruptions carry none, so they take the generic branch.
        // For example, a server reply of 403 yields "Error:Invalid Session", while a 500 yields
        // the localized no-connection string.
        if (e.getCause() instanceof VolleyError && ((VolleyError) e.getCause()).networkResponse != null
                && ((VolleyError) e.getCause()).networkResponse.statusCode == 403) {
            return new ZagResponseObject(false, "", "Error:Invalid Session");

        } else {
            String errorResponse = solteViaApplication.getResources().getString(R.string.ar_no_broker_connection);
            return new ZagResponseObject(false, "", errorResponse);

        }
    }
}
