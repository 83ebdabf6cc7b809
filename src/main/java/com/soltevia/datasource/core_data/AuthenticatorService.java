/*
 * Logs the user in against the login server, keeps the result and clears it again on logout,
 * talking to the rest of the app through EventBus events. authenticateUser stores the credentials,
 * builds the login URL and calls authenticate. That shows the splash screen, signs the URL and
 * queues a GET whose response fills the login information, subscription data and stored
 * preferences, then asks the loader for essential data. A failed request opens a retry dialog that
 * repeats the same login; AuthenticatedJSONRequest adds the stored authorization token to
 * requests, and logout clears credentials, stops the streams and posts reset events.
 */
package com.soltevia.datasource.core_data;

import androidx.annotation.Nullable;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.soltevia.R;
import com.soltevia.datasource.Zag.ZagEvents;
import com.soltevia.datasource.derayah.DerayahEvents;
import com.soltevia.datasource.freemium.UserService;
import com.soltevia.datasource.freemium.UserType;
import com.soltevia.datasource.server_filter.FiltersStreamerService;
import com.soltevia.datasource.user.LoginInformation;
import com.soltevia.datasource.user.SubscriptionDataSource;
import com.soltevia.datasource.virtual_trading.VTEvents;
import com.soltevia.ui.MainActivity;
import com.soltevia.ui.MainActivityEvents;
import com.soltevia.ui.RetryDialog;
import com.soltevia.ui.SolteViaApplication;
import com.soltevia.ui.freemium.SignInFragment;
import com.soltevia.ui.navigation.drawer.NavigationDrawerEvents;
import com.soltevia.utils.HttpHelper;
import com.soltevia.utils.VersionHelper;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class AuthenticatorService {
    private final TcVolleyService volleyService;
    /**
     * Static, so every instance shares the latest login result, which each response replaces.
     */
    private static LoginInformation loginInformation;
    private final SolteViaApplication application;
    private final UserService userService;
    /**
     * Device value sent with the login: the tablet value when the stored tablet flag is set,
     * otherwise the mobile value.
     */
    private final static String tablet = "IPAD";
    private final static String mobile = "MOBILE";
    public SubscriptionDataSource subscriptionDataSource;
    private final HeartBeatService heartBeatService;
    private final MarketStreamerServices marketStreamerServices;
    private final FiltersStreamerService filtersStreamerService;
    private final HiddenDialogMessagesServices hiddenDialogMessagesServices;
    private boolean isZag;

    public AuthenticatorService(SolteViaApplication application,
                                TcVolleyService volleyService,
                                UserService userService,
                                MarketStreamerServices marketStreamerServices,
                                HeartBeatService heartBeatService, FiltersStreamerService filtersStreamerService, HiddenDialogMessagesServices hiddenDialogMessagesServices) {

        this.volleyService = volleyService;
        this.application = application;
        this.userService = userService;
        subscriptionDataSource = new SubscriptionDataSource();
        this.heartBeatService = heartBeatService;
        this.marketStreamerServices = marketStreamerServices;
        this.filtersStreamerService = filtersStreamerService;
        this.hiddenDialogMessagesServices = hiddenDialogMessagesServices;
    }

    /**
     * Each value is URL-encoded through HttpHelper, so an & or a space in the name or password
     * cannot split the query; language and device come from shared preferences.
     */
    private String getLoginUrl() {

        String url =  String.format("https://markets.example/live/" +
                        "devices_login.php?" +
                        "user_name=%s&password=%s&version=%s&language=%s&device=%s",
                HttpHelper.getStringEncoded(userService.getUsername()),
                HttpHelper.getStringEncoded(userService.getPassword()),
                HttpHelper.getStringEncoded(VersionHelper.getVersion()),
                HttpHelper.getStringEncoded(SharedPreferencesUtils.getLanguage().getLinkLanguage()),
                HttpHelper.getStringEncoded(SharedPreferencesUtils.isTablet() ? tablet : mobile));

        return url;

    }
    /**
     * The credentials go into userService first because getLoginUrl reads them from there; the zag
     * parameter is added after all the others, as &zag=1 or &zag=0.
     */
    public void authenticateUser(String username, String password,boolean isZag) {

        userService.setUsername(username);
        userService.setPassword(password);
            this.isZag = isZag;
        String zagUrl = isZag ? "&zag=1":"&zag=0";
        String loginUrl = getLoginUrl()+zagUrl;
        authenticate(loginUrl);
    }

    /**
     * The splash is posted as a sticky event, so a subscriber that registers later still gets it.
     * The URL is signed only after the zag parameter has been added.
     */
    final void authenticate(String loginUrl) {
        String signedLoginURL;
        EventBus.getDefault().postSticky(new MainActivityEvents.ShowSplashScreen());
        signedLoginURL = HttpHelper.signUrl(loginUrl);
        JsonObjectRequest loginRequest = new AuthenticatedJSONRequest(Request.Method.GET, signedLoginURL, null,
                response -> {

                    // The shared login information is replaced on every response, whether or not
                    // the account turned out to be registered.
                    loginInformation = new LoginInformation(response, application.getApplicationContext());

                    if (loginInformation.isRegistered()) {

                        MainActivity.firebaseAnalytics.setUserId(userService.getUsername());
                        FirebaseCrashlytics.getInstance().setUserId(userService.getUsername());
                        // A registered user counts as subscribed only when the login status is
                        // exactly "success"; any other status means free.
                        userService.userType = loginInformation.getLoginStatus().equals("success") ? UserType.SUBSCRIBED :UserType.FREE;
                        SharedPreferencesUtils.setSolteViaAuthorizationToken(loginInformation.getSolteViaAuthorizationToken());
                        SharedPreferencesUtils.setSolteViaUsername(userService.getUsername());
                        SharedPreferencesUtils.setSolteViaPassword(userService.getPassword());

                        // The stored type is read before setUserType overwrites it below;
                        // comparing after the write would always give false. fillSubscription must
                        // run before subscriptionsHasChanged can report a change.
                        final boolean userTypeHasChanged = (SharedPreferencesUtils.getUserType() != userService.userType);
                        subscriptionDataSource.fillSubscription(response);

                        if (userTypeHasChanged || subscriptionDataSource.subscriptionsHasChanged()) {
                            // Clearing the cache flag when the tier or the subscriptions changed
                            // keeps the loader from reusing data cached for the old state.
                            LoaderService.cacheLoaderDataData = false;
                            SharedPreferencesUtils.setUserType(userService.userType);
                        }

                        // Only subscribed users get the GUID tag parsed and the GUID service
                        // started.
                        if(userService.userType == UserType.SUBSCRIBED){
                            parseGUIDTag(response);
                            EventBus.getDefault().post(new GuidService.StartGuid());
                        }

                        EventBus.getDefault().post(new MainActivityEvents.ShowInformationMessageDialog(loginInformation.getLoginMessageBody()));
                        EventBus.getDefault().post(new LoaderService.LoadEssentialData());
                    } else {
                        // For an unregistered user, auto-login is switched off, and the warning,
                        // the splash hide and the sign-in dialog are posted as sticky events so a
                        // subscriber that registers later still receives them.
                        SharedPreferencesUtils.setAutoLogin(false);
                        String title = application.getApplicationContext().getResources().getString(R.string.ar_warning);
                        String message = loginInformation.getLoginMessageBody();
                        EventBus.getDefault().postSticky(new MainActivityEvents.ShowInformationMessageDialog(title, message));
                        EventBus.getDefault().postSticky(new MainActivityEvents.HideSplashScreen());
                        EventBus.getDefault().postSticky(new MainActivityEvents.ShowDialogFragment(new SignInFragment()));
                    }
                },

                error -> {
                    // onYes calls authenticate again with the same unsigned URL, which is then
                    // signed afresh; onNo does nothing. The dialog fragment and its content event
                    // are both posted sticky, and the splash is hidden.
                    RetryDialog.RetryDialogEvent retryDialogEvent=new RetryDialog.RetryDialogEvent(MainActivity.getAppContext().getString(R.string.ar_warning),
                            MainActivity.getAppContext().getString(R.string.ar_no_internet_connection), new RetryDialog.RetryDialogCallback() {
                        @Override
                        public void onYes() {
                            authenticate(loginUrl);
                        }

                        @Override
                        public void onNo() {

                        }
                    });
                    EventBus.getDefault().postSticky(new MainActivityEvents.ShowDialogFragment(new RetryDialog()));
                    EventBus.getDefault().postSticky(retryDialogEvent);
                    EventBus.getDefault().postSticky(new MainActivityEvents.HideSplashScreen());
                });
        // With Volley's DefaultRetryPolicy the first attempt times out after 3000 ms, and one
        // retry is made with the timeout grown by the default multiplier (3000 + 3000 × 1 = 6000
        // ms) before the error listener runs.
        loginRequest.setRetryPolicy(new DefaultRetryPolicy(3000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        volleyService.addJsonObjectRequest(loginRequest);

    }

    /**
     * Only an object-valued guid_tag that holds a string tag is forwarded. If the key is absent
     * nothing happens; malformed content is logged and reported without stopping the login.
     */
    private void parseGUIDTag(JSONObject response) {
        if(response.has("guid_tag")){
            try {
               JSONObject guid =  response.getJSONObject("guid_tag");
               EventBus.getDefault().post(new GuidService.GUID(guid.getString("tag")));

            } catch (JSONException e) {
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);
            }

        }
    }

    /**
     * An inner class, so each instance holds its AuthenticatorService; outside code can build one
     * through createAuthenticatedJSONRequest.
     */
    public class AuthenticatedJSONRequest extends JsonObjectRequest {


        public AuthenticatedJSONRequest(int method, String url, @Nullable JSONObject jsonRequest,
                                        Response.Listener<JSONObject> listener,
                                        @Nullable Response.ErrorListener errorListener) {
            super(method, url, jsonRequest, listener, errorListener);

        }

        /**
         * Without a method argument, Volley's JsonObjectRequest uses GET when jsonRequest is null
         * and POST otherwise.
         */
        public AuthenticatedJSONRequest(String url, @Nullable JSONObject jsonRequest, Response.Listener<JSONObject> listener,
                                        @Nullable Response.ErrorListener errorListener) {
            super(url, jsonRequest, listener, errorListener);
        }

        @Override
        public Map<String, String> getHeaders() throws AuthFailureError {
            // The token is read from preferences each time headers are built, so a token saved
            // after the request was created is still used. The returned map holds only
            // Authorization, not the superclass headers; with no token the superclass headers are
            // sent.
            if (SharedPreferencesUtils.getSolteViaAuthorizationToken() != null) {
                Map<String, String> header = new HashMap<>();
                header.put("Authorization", SharedPreferencesUtils.getSolteViaAuthorizationToken());
                return header;
            } else
                return super.getHeaders();
        }
    }

    public AuthenticatedJSONRequest createAuthenticatedJSONRequest(int method,String apiURL, JSONObject jsonRequest,Response.Listener<JSONObject> listener, Response.ErrorListener errorListener ){
        return new AuthenticatedJSONRequest(method,apiURL,jsonRequest,listener,errorListener);
    }

    public AuthenticatedJSONRequest createAuthenticatedJSONRequest( String apiURL, JSONObject jsonRequest, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener ){
        return new AuthenticatedJSONRequest(apiURL,jsonRequest,listener,errorListener);
    }

    /**
     * Sticky events are all removed before any new sticky events are posted, so login-era splash
     * and dialog events are not delivered again, while the switch, drawer and splash events posted
     * afterwards stay sticky. Streams stop and credentials are cleared from memory and preferences
     * before essential data is reloaded, so it loads for a free user.
     */
    public void logout() {

        LoaderService.cacheLoaderDataData = false;
        userService.userType = UserType.FREE;

        EventBus.getDefault().removeAllStickyEvents();

        heartBeatService.stop();
        marketStreamerServices.disconnect();
        userService.setUsername(null);
        userService.setPassword(null);
        SharedPreferencesUtils.setSolteViaAuthorizationToken(null);
        SharedPreferencesUtils.setAutoLogin(false);
        SharedPreferencesUtils.setIsDerayahLoggedIn(false);
        SharedPreferencesUtils.setSolteViaUsername(null);
        SharedPreferencesUtils.setSolteViaPassword(null);
        SharedPreferencesUtils.setUserType(UserType.FREE);
        SharedPreferencesUtils.setIsVtLoggedIn(false);

        EventBus.getDefault().postSticky(new DerayahEvents.SwitchDerayahEvent(false));
        EventBus.getDefault().postSticky(new ZagEvents.SwitchZagEvent(false));
        EventBus.getDefault().post(new DerayahEvents.DerayahLogoutRequestEvent());
        EventBus.getDefault().postSticky(new VTEvents.SwitchVTEvent(false));
        EventBus.getDefault().postSticky(new NavigationDrawerEvents.ReloadDrawerItemsEvent());
        EventBus.getDefault().postSticky(new MainActivityEvents.ShowSplashScreen());
        EventBus.getDefault().post(new ZagEvents.LogOut());
        EventBus.getDefault().post(new GuidService.StopGuid());
        EventBus.getDefault().post(new LoaderService.LoadEssentialData());

    }

    /**
     * Returns the in-memory credentials; after logout both values are null.
     */
    public Map<String, Object> getUserNamePasswordMap() {
        Map<String, Object> userNamePassword = new HashMap<>();
        userNamePassword.put("username", userService.getUsername());
        userNamePassword.put("password", userService.getPassword());
        return userNamePassword;
    }



}
