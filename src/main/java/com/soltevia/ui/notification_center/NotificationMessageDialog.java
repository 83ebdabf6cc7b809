/*
 * Shows the detail page of one notification in a dialog whose WebView is filled from an HTTP
 * request. While started (onStart to onStop), the dialog listens on EventBus for a sticky
 * ShowNotificationDetailsEvent. On the main thread, that event stores the notification, shows the
 * loading mask, starts the request and then removes itself. The response is loaded into the
 * WebView, and the mask is hidden on success or on error. On stop the dialog posts a sticky
 * UpdateNotificationCenter event before unregistering.
 */
package com.soltevia.ui.notification_center;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.soltevia.R;
import com.soltevia.datasource.notification.Notification;
import com.soltevia.ui.components.LoadingView;
import com.soltevia.ui.fragments.BaseDialogFragment;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NotificationMessageDialog extends BaseDialogFragment {

    @BindView(R.id.notification_dialog_description_label)
    WebView lblDescription;

    @BindView(R.id.layout_loading_mask)
    RelativeLayout waitingMask;

    @BindView(R.id.view_loading_mask)
    LoadingView loadingView;

    Notification notification;

    /**
     * Posted as a sticky event, so the dialog still receives it when it registers in onStart after
     * the event was posted.
     */
    public static class ShowNotificationDetailsEvent {
        public final Notification notification;

        public ShowNotificationDetailsEvent(Notification notification) {
            this.notification = notification;
        }
    }

    public NotificationMessageDialog() {
    }


   /**
    * Passes attachToRoot false because the dialog fragment attaches the returned view itself.
    */
   public View getView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.notification_dialog_message, container, false);
    }

    @OnClick(R.id.notification_dialog_close_button)
    public void closeDialog() {
        this.dismiss();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = getView(inflater, container);
        ButterKnife.bind(this, view);
        // Transparent window background, so only what the layout draws is visible around the
        // dialog content.
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        //The next line is important to hide the title
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return view;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Sticky, so a notification center that registers later still gets the refresh request; it
        // is posted before this dialog unregisters.
        EventBus.getDefault().postSticky(new NotificationEvents.UpdateNotificationCenter());
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
        fullParentWidthLayout();
    }


    private void startLoading() {
        waitingMask.setVisibility(View.VISIBLE);
    }

    private void stopLoading() {
        waitingMask.setVisibility(View.GONE);
    }

    private void downloadNotifications() {
        // Fills the id into the "{notification_id}" placeholder of the detail URL template; needs
        // notification to be set, which showNotification does before calling this.
        final String url = loaderLinksService.getNotificationDetail().replace("{notification_id}", notification.getId());
        volley.httpGetStringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // JavaScript is switched on before the HTML is loaded, so scripts in the returned
                // page can run.
                lblDescription.getSettings().setJavaScriptEnabled(true);
                String responseString = null;
                try {
                    // Round-trips the text through UTF-8 URL encoding and decoding; if the charset
                    // were rejected, responseString would stay null and that null would be loaded.
                    responseString = URLDecoder.decode(URLEncoder.encode(response, "UTF-8"), "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
                // Using the request URL as base URL makes relative links and resources in the page
                // resolve against the detail endpoint.
                lblDescription.loadDataWithBaseURL(url, responseString, "text/html", "utf-8", null);
                stopLoading();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure only the mask is hidden; the WebView keeps whatever it showed before.
                stopLoading();
            }
        });
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void showNotification(ShowNotificationDetailsEvent event) {
        notification = event.notification;
        startLoading();
        downloadNotifications();
        // Removing the sticky event stops the same notification from being delivered again the
        // next time the dialog registers.
        EventBus.getDefault().removeStickyEvent(event);
    }
}
