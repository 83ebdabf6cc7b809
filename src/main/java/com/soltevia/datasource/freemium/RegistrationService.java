/*
 * Runs account registration, phone-code verification and password change against links from
 * LoaderLinksService, sending JSON requests through TcVolleyService. Results are reported as
 * sticky EventBus events, not return values, so a subscriber registering later still gets the last
 * event of each type. verifyUserInfo and verifyMobileToRetrieveUserInfo run on a HandlersService
 * background thread and block on RequestFuture; the other calls queue requests with listeners. The
 * token field is shared state: verifyUserInfo and verificationMobileCode store it from their
 * responses. processVerificationCode, signUp, processVerificationMobileCode and
 * processForgetPassword send it as the authorization header.
 */
package com.soltevia.datasource.freemium;

import android.content.Intent;
import android.net.Uri;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.RequestFuture;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.soltevia.datasource.core_data.HandlersService;
import com.soltevia.datasource.core_data.LoaderLinksService;
import com.soltevia.datasource.core_data.TcVolleyService;
import com.soltevia.ui.MainActivity;
import com.soltevia.ui.freemium.ChangePasswordDialog;
import com.soltevia.ui.freemium.CodeVerificationDialog;
import com.soltevia.ui.freemium.PhoneNumberDialog;
import com.soltevia.ui.freemium.SMSVerificationDialog;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutionException;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class RegistrationService {

    private final LoaderLinksService loaderLinksService;
    private final TcVolleyService tcVolleyService;
    private final HandlersService handlersService;
    /**
     * Holds whichever token was stored most recently by verifyUserInfo or verificationMobileCode.
     * It is null until one of them has parsed a response containing "token".
     */
    private String token;

    public RegistrationService(LoaderLinksService loaderLinksService, TcVolleyService tcVolleyService, HandlersService handlersService) {
        this.loaderLinksService = loaderLinksService;
        this.tcVolleyService = tcVolleyService;
        this.handlersService = handlersService;
    }

    /**
     * Checks user name, then email, then mobile, and stops at the first that already exists,
     * posting the matching AlreadyUsed event. Only when none exist does it request a code for the
     * phone number. The order decides which conflict the UI hears about: if both the user name and
     * the email are taken, only UserNameAlreadyUsed is posted.
     */
    public void verifyUserInfo(SolteViaProfile solteViaProfile) {
        // The exists helpers and the later get() block until a response arrives, so this work must
        // stay off the thread that delivers Volley responses.
        handlersService.postOnAsyncThread(() -> {
            // The exists helpers wrap network and parse failures in RuntimeException. In that case
            // a failed VerificationResponse is posted.
            try {
                boolean userNameExists = verifyUserNameExists(solteViaProfile.getUserName());
                if (userNameExists){
                    EventBus.getDefault().postSticky(new UserNameAlreadyUsed());
                    return;
                }

                boolean emailExists = verifyEmailExists(solteViaProfile.getEmail());
                if (emailExists){
                    EventBus.getDefault().postSticky(new EmailAlreadyUsed());
                    return;
                }

                boolean mobileExists = verifyMobileAlreadyExists(solteViaProfile.getPhoneNumber());
                if (mobileExists){
                    EventBus.getDefault().postSticky(new PhoneNumberAlreadyUsed());
                    return;
                }
            } catch (RuntimeException e) {
                FirebaseCrashlytics.getInstance().recordException(e);
                EventBus.getDefault().postSticky(new VerificationResponse(false));
                return;
            }

            String link = loaderLinksService.getVerificationLink();
            JSONObject requestParameters = getJsonRequestParameters("mobile", solteViaProfile.getPhoneNumber());
            RequestFuture<JSONObject> futureRequestResponse = RequestFuture.newFuture();
            // The future serves as both success and error listener, so a network error surfaces as
            // ExecutionException from get().
            JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, link, requestParameters, futureRequestResponse, futureRequestResponse);
            tcVolleyService.addJsonObjectRequest(request);
            try {
                JSONObject json = futureRequestResponse.get(); // this will block
                // success is read before the token, so a response without "success" posts a failed
                // result and leaves the token unchanged.
                boolean success = json.getBoolean("success");
                // The token is stored before the event is posted, so listeners that react by
                // sending the code already have it. If "token" is absent, the JSONException posts
                // a failed response instead.
                token = json.getString("token");
                EventBus.getDefault().postSticky(new VerificationResponse(success));
            } catch (JSONException | InterruptedException | ExecutionException e) {
                if (e instanceof InterruptedException) {
                    // Restores the interrupt flag that get() cleared, so the thread's owner can
                    // still see the interruption after the failure is posted.
                    Thread.currentThread().interrupt();
                }
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);
                EventBus.getDefault().postSticky(new VerificationResponse(false));
            }
        });
    }

    /**
     * Needs the token from an earlier verification call. The error listener posts a failed
     * response.
     */
    public void processVerificationCode(String enteredCode) {
        String link = loaderLinksService.getVerificationProcessLink();
        JSONObject requestParameters = getJsonRequestParameters("activate-code", enteredCode);
        // A response without a boolean "success" field is posted as a failed verification.
        Response.Listener<JSONObject> responseListener = response -> {
            try {
                boolean success = response.getBoolean("success");
                EventBus.getDefault().postSticky(new SMSVerificationDialog.SMSVerificationResponse(success));
            } catch (JSONException e) {
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);
                EventBus.getDefault().postSticky(new SMSVerificationDialog.SMSVerificationResponse(false));
            }

        };
        Response.ErrorListener errorListener = error -> {
            EventBus.getDefault().postSticky(new SMSVerificationDialog.SMSVerificationResponse(false));
        };
        // The token is read inside getHeaders, so it is the value the field holds when the request
        // is sent. Copying super's headers into a HashMap gives a mutable map to add to.
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, link, requestParameters, responseListener, errorListener) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>(super.getHeaders());
                params.put("authorization", token);

                return params;
            }
        };
        tcVolleyService.addJsonObjectRequest(request);
    }

    /**
     * If the "success" field cannot be parsed, the call still posts SignUpResponse with false. A
     * network error is printed and also posts SignUpResponse with false.
     */
    public void signUp(SolteViaProfile solteViaProfile) {
        String link = loaderLinksService.getSignUpLink();
        // Built on the caller's thread; a JSONException here escapes as RuntimeException before
        // any request is queued.
        JSONObject requestParameters = getSignUpParameters(solteViaProfile);
        Response.Listener<JSONObject> responseListener = response -> {
            boolean success;
            try {
                success = response.getBoolean("success");
            } catch (JSONException e) {
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);
                success = false;
            }
            EventBus.getDefault().postSticky(new SignUpResponse(success));
        };
        Response.ErrorListener errorListener = error -> {
            // Prints the server's response when one came back, otherwise the error itself.
            System.err.println(error.networkResponse != null ? error.networkResponse.toString() : error.toString());
            EventBus.getDefault().postSticky(new SignUpResponse(false));
        };
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, link, requestParameters, responseListener, errorListener) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>(super.getHeaders());
                params.put("authorization", token);

                return params;
            }
        };
        tcVolleyService.addJsonObjectRequest(request);
    }

    /**
     * Builds a one-key body. For example ("mobile", "+20123") gives {"mobile":"+20123"}. With
     * Android's JSONObject, a null value removes the key, so the body is {}. A JSONException is
     * rethrown unchecked.
     */
    private JSONObject getJsonRequestParameters(String key, String value) {
        JSONObject object = new JSONObject();
        try {
            object.put(key, value);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        return object;
    }

    /**
     * Builds the seven-field sign-up body from the profile, with referrer fixed to "Community". A
     * null profile field leaves its key out of the body.
     */
    private JSONObject getSignUpParameters(SolteViaProfile solteViaProfile) {
        JSONObject object = new JSONObject();
        try {
            object.put("username", solteViaProfile.getUserName());
            object.put("password", solteViaProfile.getPassword());
            object.put("email", solteViaProfile.getEmail());
            object.put("full-name", solteViaProfile.getFullName());
            object.put("country", solteViaProfile.getCountry());
            object.put("mobile", solteViaProfile.getPhoneNumber());
            object.put("referrer", "Community");

        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        return object;
    }

    /**
     * Posted by signUp. success is false when the request failed or the response could not be parsed.
     */
    public static class SignUpResponse{
        public final boolean success;

        public SignUpResponse(boolean success) {
            this.success = success;
        }
    }

    /**
     * Sends a GET carrying the user name in both the link and the body, then blocks for the reply
     * and returns its "exists" flag. Interruption, network error or a missing flag is rethrown as
     * RuntimeException, which verifyUserInfo catches and reports as a failed VerificationResponse.
     */
    private boolean verifyUserNameExists(String userName){
        String link = loaderLinksService.getUserNameExistLink(userName);
        JSONObject requestParameters = getJsonRequestParameters("username", userName);
        RequestFuture<JSONObject> futureRequestResponse = RequestFuture.newFuture();
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, link, requestParameters, futureRequestResponse, futureRequestResponse);
        tcVolleyService.cancelAll(request);
        tcVolleyService.addJsonObjectRequest(request);
        try {
            JSONObject json = futureRequestResponse.get(); // this will block
            return json.getBoolean("exists");
        } catch (InterruptedException | ExecutionException | JSONException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Same blocking pattern as verifyUserNameExists, keyed on the mobile number. It is shared by
     * verifyUserInfo and verifyMobileToRetrieveUserInfo, and each catches its RuntimeException.
     */
    private boolean verifyMobileAlreadyExists(String mobile){
        String link = loaderLinksService.getMobileExistLink(mobile);
        JSONObject requestParameters = getJsonRequestParameters("mobile", mobile);
        RequestFuture<JSONObject> futureRequestResponse = RequestFuture.newFuture();
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, link, requestParameters, futureRequestResponse, futureRequestResponse);
        tcVolleyService.cancelAll(request);
        tcVolleyService.addJsonObjectRequest(request);
        try {
            JSONObject json = futureRequestResponse.get(); // this will block
            return json.getBoolean("exists");
        } catch (InterruptedException | ExecutionException | JSONException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Same blocking pattern as verifyUserNameExists, keyed on the email address.
     */
    private boolean verifyEmailExists(String email){
        String link = loaderLinksService.getEmailExistLink(email);
        JSONObject requestParameters = getJsonRequestParameters("email", email);
        RequestFuture<JSONObject> futureRequestResponse = RequestFuture.newFuture();
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, link, requestParameters, futureRequestResponse, futureRequestResponse);
        tcVolleyService.cancelAll(request);
        tcVolleyService.addJsonObjectRequest(request);
        try {
            JSONObject json = futureRequestResponse.get(); // this will block
            return json.getBoolean("exists");
        } catch (InterruptedException | ExecutionException | JSONException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Requests a code for the given number without the exists checks that verifyUserInfo runs
     * first. It stores the returned token and posts PhoneNumberDialog.VerificationResponse. That
     * type is separate from this class's VerificationResponse, so subscribers to one do not
     * receive the other.
     */
    public void verificationMobileCode(String mobileNumber) {
        String link = loaderLinksService.getVerificationPhoneLink();
        JSONObject requestParameters = getJsonRequestParameters("mobile", mobileNumber);
        Response.Listener<JSONObject> responseListener = response -> {
            try {
                boolean success = response.getBoolean("success");
                // The token is stored before the event is posted, so a listener that goes straight
                // on to processVerificationMobileCode sends the new value.
                token = response.getString("token");
                EventBus.getDefault().postSticky(new PhoneNumberDialog.VerificationResponse(success));
            } catch (JSONException e) {
                // A response without "token", as a failed one may be, is posted as failed.
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);
                EventBus.getDefault().postSticky(new PhoneNumberDialog.VerificationResponse(false));
            }

        };
        Response.ErrorListener errorListener = error -> {
            EventBus.getDefault().postSticky(new PhoneNumberDialog.VerificationResponse(false));
        };

        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, link, requestParameters, responseListener, errorListener);
        tcVolleyService.addJsonObjectRequest(request);
    }

    /**
     * Needs the token set by verificationMobileCode. A network error is printed and posts a failed
     * response.
     */
    public void processVerificationMobileCode(String enteredMobileCode) {
        String link = loaderLinksService.getVerificationPhoneProcessLink();
        JSONObject requestParameters = getJsonRequestParameters("activate-code", enteredMobileCode);
        Response.Listener<JSONObject> responseListener = response -> {
            try {
                boolean success = response.getBoolean("success");
                EventBus.getDefault().postSticky(new CodeVerificationDialog.CodeVerificationResponse(success));
            } catch (JSONException e) {
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);
                EventBus.getDefault().postSticky(new CodeVerificationDialog.CodeVerificationResponse(false));
            }

        };
        Response.ErrorListener errorListener = error -> {
            System.err.println(error.networkResponse != null ? error.networkResponse.toString() : error.toString());
            EventBus.getDefault().postSticky(new CodeVerificationDialog.CodeVerificationResponse(false));
        };
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, link, requestParameters, responseListener, errorListener) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>(super.getHeaders());
                params.put("authorization", token);

                return params;
            }
        };
        tcVolleyService.addJsonObjectRequest(request);
    }

    /**
     * Sends the new password with the stored token. A network error posts a failed response from
     * the error listener.
     */
    public void processForgetPassword(String newPassword){
        String link = loaderLinksService.getChangePasswordLink();
        // The token sent is whichever verification call last stored one, not one tied to this
        // password change.
        JSONObject requestParameters = getJsonRequestParameters("new-password", newPassword);
        Response.Listener<JSONObject> responseListener = response -> {
            try {
                boolean success = response.getBoolean("success");
                EventBus.getDefault().postSticky(new ChangePasswordDialog.ForgetPassVerificationResponse(success));
            } catch (JSONException e) {
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);
                EventBus.getDefault().postSticky(new ChangePasswordDialog.ForgetPassVerificationResponse(false));
            }
        };
        Response.ErrorListener errorListener = error -> {
            EventBus.getDefault().postSticky(new ChangePasswordDialog.ForgetPassVerificationResponse(false));
        };

        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, link, requestParameters, responseListener, errorListener) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>(super.getHeaders());
                params.put("authorization", token);

                return params;
            }
        };
        tcVolleyService.addJsonObjectRequest(request);
    }

    /**
     * Opens the subscription link in whichever app handles ACTION_VIEW. FLAG_ACTIVITY_NEW_TASK
     * lets startActivity work from a context that is not an Activity. If no app can handle the
     * link, startActivity throws ActivityNotFoundException, which is not caught here.
     */
    public void subscribeNow() {
        String link = loaderLinksService.getBuySubscriptionUrl();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(link));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        MainActivity.getAppContext().startActivity(intent);
    }

    /**
     * valid is true when the number already belongs to an account. A failed check posts valid as
     * false.
     */
    public void verifyMobileToRetrieveUserInfo(String mobile){
        // Runs off the calling thread because verifyMobileAlreadyExists blocks until the server
        // replies.
        handlersService.postOnAsyncThread(() -> {
            boolean valid;
            try {
                valid = verifyMobileAlreadyExists(mobile);
            } catch (RuntimeException e) {
                FirebaseCrashlytics.getInstance().recordException(e);
                valid = false;
            }
            EventBus.getDefault().postSticky(new PhoneNumberVerificationToRetrieveUserInfo(valid));
        });
    }

    /**
     * The three AlreadyUsed types are field-less markers: listeners react to the type alone, and
     * each is posted by verifyUserInfo in place of any verification request.
     */
    public static class UserNameAlreadyUsed{

    }

    public static class EmailAlreadyUsed{

    }

    public static class PhoneNumberAlreadyUsed{

    }

    /**
     * Posted by verifyUserInfo with the verification result. success is false when a step fails.
     */
    public static class VerificationResponse{
        public final boolean success;

        public VerificationResponse(boolean success) {
            this.success = success;
        }
    }

    public static class PhoneNumberVerificationToRetrieveUserInfo{
        /**
         * False both when no account has the number and when the check failed, so listeners cannot
         * tell the two apart.
         */
        public final boolean mobileHasAValidUser;

        public PhoneNumberVerificationToRetrieveUserInfo(boolean mobileHasAValidUser) {
            this.mobileHasAValidUser = mobileHasAValidUser;
        }
    }
}
