/*
 * Runs a trading-account session that is driven entirely through EventBus. Background subscribers
 * log a user in, load that account's sub-users, poll each sub-user's balances and orders, and pass
 * order place, edit, cancel and detail requests to ZagHttpLoaderService, then post the outcome as
 * events. Login goes from authenticateUser either straight to doSuccessfullyLoggedIn, or through
 * requestQuestionId, the verification dialog and checkSecurityQuestionRequest. Every handler reads
 * the credentials from the latest login attempt. zagUsersRequest must run after login to fill
 * zagUsers and start the polling thread, which stops on logout.
 */
package com.soltevia.datasource.Zag;

import android.text.TextUtils;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.soltevia.R;
import com.soltevia.datasource.core_data.AuthenticatorService;
import com.soltevia.datasource.core_data.SharedPreferencesUtils;
import com.soltevia.datasource.core_data.TradeObject;
import com.soltevia.datasource.core_data.TradeObjectsService;
import com.soltevia.datasource.server_filter.FiltersStreamerService;
import com.soltevia.datasource.user.UserTrackingService;
import com.soltevia.ui.MainActivityEvents;
import com.soltevia.ui.ZagLoginFragment;
import com.soltevia.ui.navigation.drawer.NavigationDrawerEvents;
import com.soltevia.ui.zag.ZagSMSVerificationDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class ZagService {

    /**
     * Pause between polling passes of the refresh thread, in milliseconds.
     */
    private static final int ZAG_REFRESH_MILLIS = 5000;

    public static final String ZAG_USER_FILE_NAME = "ZagUserCredentials";
    private final ZagExternalLinks zagExternalLinks;
    private final ZagHttpLoaderService zagHttpLoaderService;
    private final TradeObjectsService tradeObjectsService;
    private AuthenticatorService authenticatorService;
    private FiltersStreamerService filtersStreamerService;
    private UserTrackingService userTrackingService;

    /**
     * Replaced on every login attempt before the server has checked the password, so later
     * handlers always see the latest attempt; null until the first attempt.
     */
    private ZagUserCredentials zagUserCredentials;
    /**
     * Rebuilt by zagUsersRequest; its monitor is held while the list is rebuilt and while it is
     * refreshed, so the polling thread and event handlers take turns.
     */
    public final List<ZagUser> zagUsers = new ArrayList<>();

    /**
     * Restored from preferences by id in zagUsersRequest; order cancellation sends this user's id.
     */
    private ZagUser selectedUser;
    /**
     * Sent with every orders-list load, so a change here alters what the next refresh fetches.
     */
    public ZagOrderFilter zagOrderFilter;

    /**
     * Each pass takes the zagUsers lock, so it cannot interleave with a list rebuild in
     * zagUsersRequest.
     */
    private final Runnable zagRefreshRunnable = new Runnable() {
        @Override
        public void run() {
            // The flag is checked only between passes, so clearing it stops polling at the next
            // check at the latest.
            while (zagUserCredentials.isLoggedIn()) {
                synchronized (zagUsers) {
                    refreshZagData();
                }
                try {
                    Thread.sleep(ZAG_REFRESH_MILLIS);
                } catch (InterruptedException e) {
                    break;
                } catch (Exception e) {
                    e.printStackTrace();
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            }
        }
    };
    /**
     * A Thread can be started only once, so zagUsersRequest creates a new one after this one has
     * terminated.
     */
    private Thread zagRefreshThread = new Thread(zagRefreshRunnable);

    public ZagService(TradeObjectsService tradeObjectsService, ZagExternalLinks zagExternalLinks,
                      ZagHttpLoaderService zagHttpLoaderService, AuthenticatorService authenticatorService, UserTrackingService userTrackingService,
                      FiltersStreamerService filtersStreamerService) {
        // Registration makes the @Subscribe methods below active; they run on EventBus background
        // threads, so several may run at the same time.
        EventBus.getDefault().register(this);
        this.tradeObjectsService = tradeObjectsService;
        this.zagExternalLinks = zagExternalLinks;
        this.zagHttpLoaderService = zagHttpLoaderService;
        this.authenticatorService = authenticatorService;
        this.userTrackingService = userTrackingService;
        this.filtersStreamerService = filtersStreamerService;
        zagOrderFilter = new ZagOrderFilter();
    }

    /**
     * Login step one: the link list is loaded and parsed before the password check, and new
     * credentials with logged-in false replace the old ones even when the check fails. A failed
     * request posts its error message; a body of digits is taken as the user id and completes the
     * login; any other body is posted as the failure text.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void authenticateUser(ZagEvents.ZagAuthenticationRequestEvent event) {
        ZagResponseObject zagResponseObject = zagHttpLoaderService.loadZagURLs(event.username);
        zagExternalLinks.parseJsonLinks(zagResponseObject.jsonResponse);
        zagUserCredentials = new ZagUserCredentials(event.username, event.password, false);
        zagResponseObject = zagHttpLoaderService.loadAuthentication(event.username, event.password);
        if (!zagResponseObject.success) {
            EventBus.getDefault().post(new ZagEvents.FailedAuthentication(zagResponseObject.errorMessage));
            return;
        }
        // Example: a body of "0|ASKPIN\n" trims to the marker and leads to the security question
        // instead of the digit check.
        if (zagResponseObject.responseString.trim().equals("0|ASKPIN")) {
            requestQuestionId();
        } else {
            // The isEmpty test matters because TextUtils.isDigitsOnly returns true for an empty
            // string.
            if (zagResponseObject.responseString.isEmpty() || !TextUtils.isDigitsOnly(zagResponseObject.responseString)) {
                EventBus.getDefault().post(new ZagEvents.FailedAuthentication(zagResponseObject.responseString));
            } else {
                doSuccessfullyLoggedIn(zagResponseObject.responseString);
            }
        }
    }

    /**
     * The logged-in flag is set in memory and in preferences before the SolteVia account call.
     * So isLoggedIn() stays true even when that call does not report success. The fields r1 and r2
     * are passed to authenticatorService as username and password. A JSON error is rethrown
     * unchecked.
     */
    private void doSuccessfullyLoggedIn(String zagResponseObjectString) {

        zagUserCredentials.setUserId(zagResponseObjectString);
        getZagUserCredentials().setLoggedIn(true);
        SharedPreferencesUtils.setIsZagLoggedIn(true);
        getZagUserCredentials().setUserId(zagResponseObjectString);
        // The stored user name and the id from the login reply are sent; if the reply's success is
        // false, none of the events below are posted.
        ZagResponseObject createSolteViaUserZagResponseObject = zagHttpLoaderService.
                loadZagCreateSolteViaUser(getZagUserCredentials().getUserName(), zagResponseObjectString);
        try {
            if (createSolteViaUserZagResponseObject.jsonResponse.getBoolean("success")) {
                String username = createSolteViaUserZagResponseObject.jsonResponse.getString("r1");
                String password = createSolteViaUserZagResponseObject.jsonResponse.getString("r2");
                EventBus.getDefault().post(new ZagLoginFragment.HideLoadingMask());
                // Sticky posts also reach subscribers that register after this background post.
                EventBus.getDefault().postSticky(new ZagEvents.SwitchZagEvent(true));
                EventBus.getDefault().postSticky(new NavigationDrawerEvents.ReloadDrawerItemsEvent());
                authenticatorService.authenticateUser(username, password, true);
            }
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }

    }

    /**
     * Stores the part of the reply before the first comma as the question id; for example "7,text"
     * stores "7". A reply without a comma leaves the id null, because the credentials were just
     * created, yet the dialog is still shown.
     */
    private void requestQuestionId() {
        ZagResponseObject questionIdZagResponseObject = zagHttpLoaderService.loadQuestionId();
        if (!questionIdZagResponseObject.success) {
            EventBus.getDefault().post(new ZagEvents.FailedAuthentication(questionIdZagResponseObject.errorMessage));
            return;
        }
        if (questionIdZagResponseObject.responseString.contains(",")) {
            zagUserCredentials.setQuestionId(questionIdZagResponseObject.responseString.split(",")[0]);
        }
        ZagSMSVerificationDialog zagSMSVerificationDialog = new ZagSMSVerificationDialog();
        EventBus.getDefault().postSticky(new MainActivityEvents.ShowDialogFragment(zagSMSVerificationDialog));
    }

    /**
     * Login step two, fed by the dialog's answer; it needs the credentials from authenticateUser
     * to read the question id. An empty body or "0" counts as a rejection; any other body is used
     * as the user id, with no digit check. The login completes before the success response is
     * posted, so listeners already see isLoggedIn true.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void checkSecurityQuestionRequest(ZagEvents.CheckSecurityQuestionRequest event) {
        ZagResponseObject checkQuestionAnswerZagResponseObject = zagHttpLoaderService.loadCheckQuestionAnswer(zagUserCredentials.getQuestionId(), event.answer);

        boolean answerFailed = checkQuestionAnswerZagResponseObject.responseString.isEmpty() ||
                checkQuestionAnswerZagResponseObject.responseString.equals("0");
        if (answerFailed) {
            EventBus.getDefault().postSticky(new ZagEvents.CheckSecurityQuestionResponse(false, checkQuestionAnswerZagResponseObject));
        } else {
            doSuccessfullyLoggedIn(checkQuestionAnswerZagResponseObject.responseString);
            EventBus.getDefault().postSticky(new ZagEvents.CheckSecurityQuestionResponse(true, checkQuestionAnswerZagResponseObject));
        }
    }

    /**
     * Everything runs under the zagUsers lock. The method does nothing when logged out; if the
     * load fails, it posts the response event and keeps the old list.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void zagUsersRequest(ZagEvents.ZagUsersRequestEvent event) {
        synchronized (zagUsers) {
            if (!isLoggedIn())
                return;
            ZagResponseObject usersResponseObject = zagHttpLoaderService.loadZagUsers();
            if (!usersResponseObject.success) {
                EventBus.getDefault().postSticky(new ZagEvents.ZagUsersResponseEvent());
                return;
            }
            // selectedUser is reset so that an earlier choice cannot outlive a list that no longer
            // contains it.
            zagUsers.clear();
            selectedUser = null;
            // Each line is read as "userId,userName", and fields after the second are ignored. A
            // line with no comma is skipped.
            for (String line : usersResponseObject.responseString.split("\\n")) {
                ZagUser user = new ZagUser();
                String[] subStrings = line.split(",");
                if (subStrings.length < 2)
                    continue;
                user.setUserId(subStrings[0]);
                user.setUserName(subStrings[1]);
                zagUsers.add(user);
                // Matched by id against the stored choice; if ids repeat, the last matching line
                // wins.
                if (user.getUserId().equals(SharedPreferencesUtils.getZagSelectedUser())) {
                    selectedUser = user;
                }
            }
            // Fallback: the logged-in account's own id is stored as the choice and its entry is
            // selected; if no entry has that id, selectedUser stays null.
            if (selectedUser == null) {
                SharedPreferencesUtils.setZagSelectedUser(zagUserCredentials.getUserId());
                for (ZagUser zagUser : zagUsers) {
                    if (zagUser.getUserId().equals(zagUserCredentials.getUserId()))
                        selectedUser = zagUser;
                }
            }
            // One refresh runs here, so the response event below follows freshly loaded data.
            refreshZagData();
            // isAlive is false both before the first start and after the thread ends; only the
            // terminated case needs a new Thread, since a second start() throws
            // IllegalThreadStateException.
            if (!zagRefreshThread.isAlive()) {
                if (zagRefreshThread.getState() == Thread.State.TERMINATED)
                    zagRefreshThread = new Thread(zagRefreshRunnable);
                zagRefreshThread.start();
            }
            EventBus.getDefault().postSticky(new ZagEvents.ZagUsersResponseEvent());
        }
    }

    /**
     * Uses the selected user's id, so a user must be selected first. A refresh follows whether or
     * not the cancel succeeded; only success shows the confirmation and records tracking.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void OnOrderCancelEvent(ZagEvents.CancelOrderRequest event) {
        ZagResponseObject cancelZagResponseObject = zagHttpLoaderService.loadCancelOrder(event.orderId, getSelectedUser().getUserId());
        if (cancelZagResponseObject.success) {
            EventBus.getDefault().postSticky(new MainActivityEvents.ShowInformationMessageDialog(0, R.string.cancellation_sent));
            userTrackingService.execute("zag-portfolio", "cancel-order", "");
        }
        synchronized (zagUsers) {
            refreshZagData();
        }
    }

    /**
     * Fills the given order in place from the reply's "data" object and posts that same order
     * back; a failed request posts nothing.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void OnOrderDetailEvent(ZagEvents.DetailOrderRequest event) {
        ZagResponseObject detailOrderZagResponseObject = zagHttpLoaderService.loadOrderDetails(event.zagOrder);
        if (detailOrderZagResponseObject.success) {
            try {
                JSONObject jsonObject = detailOrderZagResponseObject.jsonResponse.getJSONObject("data");
                event.zagOrder.parseOrderDetailJson(jsonObject);
                EventBus.getDefault().postSticky(new ZagEvents.ZagOrderDetailsResponse(event.zagOrder, detailOrderZagResponseObject));
                userTrackingService.execute("zag-portfolio", "show-order-details", "");
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }

        }
    }

    /**
     * Posted non-sticky, so only current subscribers receive it; the receiver judges success from
     * the response object.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void placeOrderRequest(ZagEvents.PlaceOrderRequest event) {
        ZagResponseObject placeOrderZagResponseObject = zagHttpLoaderService.loadPlaceOrder(event.zagOrder);
        EventBus.getDefault().post(new ZagEvents.PlaceOrderResponse(event.zagOrder, placeOrderZagResponseObject));
    }

    /**
     * Same as placing an order: the raw response goes back together with the order.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void editOrderRequest(ZagEvents.UpdateOrderRequest event) {
        ZagResponseObject editOrderZagResponseObject = zagHttpLoaderService.loadEditOrder(event.zagOrder);
        EventBus.getDefault().post(new ZagEvents.ModifyOrderResponse(event.zagOrder, editOrderZagResponseObject));
    }

    /**
     * Lets other code force a refresh outside the polling cycle, under the same lock as the
     * polling thread.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onZagNeedsRefresh(ZagEvents.ZagNeedsRefresh event) {
        synchronized (zagUsers) {
            refreshZagData();
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void logout(ZagEvents.LogOut event) {
        logout();
    }

    /**
     * Persists the id so the next zagUsersRequest can restore this choice.
     */
    public void setSelectedUserId(ZagUser zagUser) {
        SharedPreferencesUtils.setZagSelectedUser(zagUser.getUserId());
        selectedUser = zagUser;
    }

    /**
     * False before any login attempt, while the credentials are still null.
     */
    public boolean isLoggedIn() {
        return zagUserCredentials != null && zagUserCredentials.isLoggedIn();
    }

    public ZagUserCredentials getZagUserCredentials() {
        return zagUserCredentials;
    }

    public ZagUser getSelectedUser() {
        return selectedUser;
    }

    /**
     * Callers hold the zagUsers lock, and this method also locks the service, so both monitors are
     * held during the network calls. For each user, balances load first and then orders; a failed
     * load keeps that part's earlier data. A redraw event is posted after each user, so three
     * users give three events.
     */
    private synchronized void refreshZagData() {
        for (ZagUser zagUser : zagUsers) {
            ZagResponseObject zagResponseObject = zagHttpLoaderService.loadUserBalances(zagUser.getUserId());
            if (zagResponseObject.success)
                zagUser.getUserBalancesPortfolio().parsePortfolioXmlResponse(zagResponseObject.responseString, tradeObjectsService.allTradeObjectsBySymbolMap);
            zagResponseObject = zagHttpLoaderService.loadOrdersList(zagOrderFilter, zagUser.getUserId());
            if (zagResponseObject.success)
                zagUser.parseOrderXmlResponse(zagResponseObject.responseString, tradeObjectsService.allTradeObjectsBySymbolMap);
            EventBus.getDefault().post(new ZagEvents.ZagRequestRefreshViews());
        }
    }

    /**
     * The interrupt wakes the polling thread if it is sleeping; then the flag is cleared in memory
     * and in preferences. zagUsers and selectedUser are left as they are.
     */
    public void logout() {
        zagRefreshThread.interrupt();
        if (zagUserCredentials != null) {
            zagUserCredentials.setLoggedIn(false);
            SharedPreferencesUtils.setIsZagLoggedIn(false);
        }
    }

    /**
     * A company held by two sub-users appears twice in the result.
     */
    public List<TradeObject> getTradeObjectArrayList() {
        List<TradeObject> list = new ArrayList<>();
        for (ZagUser zagUser : zagUsers) {
            for (Position position : zagUser.getUserBalancesPortfolio().getPositionList()) {
                list.add(position.getCompany());
            }
        }
        return list;
    }

}
