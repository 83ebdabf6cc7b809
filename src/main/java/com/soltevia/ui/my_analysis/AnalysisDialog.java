/*
 * Shows the web page of one analysis inside a dialog. The analysis arrives as a sticky
 * DownloadAnalysis event: onStart shows the loading mask if such an event is waiting, then
 * registers, and EventBus hands the event to downloadAnalysisData on the main thread. That handler
 * builds the page URL from the analysis id, fetches the page with a Volley string request and
 * loads the reply into the WebView. The mask is hidden whether the request succeeds or fails.
 * onStop unregisters, so an event posted while the dialog is stopped waits until the next onStart.
 */
package com.soltevia.ui.my_analysis;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.soltevia.R;
import com.soltevia.datasource.my_analysis.AnalysisData;
import com.soltevia.ui.components.LoadingView;
import com.soltevia.ui.fragments.BaseDialogFragment;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AnalysisDialog  extends BaseDialogFragment {

    @BindView(R.id.dialog_analysis_description_label)
    WebView lblDescription;
    @BindView(R.id.dialog_analysis_close_button)
    ImageView btnClose;

    @BindView(R.id.layout_loading_mask)
    RelativeLayout waitingMask;

    @BindView(R.id.view_loading_mask)
    LoadingView loadingView;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        final View view = inflater.inflate(R.layout.dialog_analysis, container, false);

        ButterKnife.bind(this, view);

        // The transparent window background lets the layout's own shape act as the dialog frame,
        // and no title bar is requested.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        return view;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pairs with register in onStart; EventBus throws if the same subscriber registers twice
        // without unregistering.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        fullParentLayout();
        // The mask is shown only while an event is pending, and before registering, because
        // registering can deliver that sticky event at once, and its response hides the mask.
        if (EventBus.getDefault().getStickyEvent(DownloadAnalysis.class) != null) {
            startLoading();
        }
        EventBus.getDefault().register(this);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void downloadAnalysisData(DownloadAnalysis event) {

        // The "{id}" placeholder in the link template is replaced with the analysis id, and the
        // same url is used below as the WebView base URL.
        final String url = loaderLinksService.getAnalysisPostPageLink().replace("{id}", event.analysisData.getId());

        volley.httpGetStringRequest(url,
            new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {

                    lblDescription.getSettings().setJavaScriptEnabled(true);
                    String content = null;
                    try {
                        // Encoding and then decoding with the same charset gives back the response
                        // text; UTF-8 is always supported in Java, so the catch is not expected to
                        // run, though if it did, content would stay null.
                        content = URLDecoder.decode(URLEncoder.encode(response, "UTF-8"), "UTF-8");
                    }
                    catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                        FirebaseCrashlytics.getInstance().recordException(e);
                    }
                    // With the page URL as base, relative links, images and scripts in the HTML
                    // resolve against the server the page came from.
                    lblDescription.loadDataWithBaseURL(url, content, "text/html", "UTF-8", null);
                    stopLoading();
                }
            },
            new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    FirebaseCrashlytics.getInstance().recordException(error);
                    // The mask is hidden on failure too, so a failed request does not leave the
                    // dialog covered.
                    stopLoading();
                }
            });

        // The event is removed as soon as the request is queued, not when it completes, so a later
        // onStart neither shows the mask nor fetches the page again.
        EventBus.getDefault().removeStickyEvent(event);
    }

    private void startLoading() {
        waitingMask.setVisibility(View.VISIBLE);
    }

    private void stopLoading() {
        waitingMask.setVisibility(View.GONE);
    }

    /**
     * Carries the analysis to show; only its id is read here.
     */
    public static class DownloadAnalysis {
        public final AnalysisData analysisData;
        public DownloadAnalysis(AnalysisData analysisData) {
            this.analysisData = analysisData;
        }
    }
}
