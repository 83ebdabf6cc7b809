/*
 * Shows one announcement in a dialog: the header labels come from a sticky event, and the body is
 * fetched over HTTP and rendered as HTML in a WebView. In onStart the dialog registers with
 * EventBus, which delivers any pending sticky AnnouncementDialogEvent during registration, so
 * announcementData is set before downloadAnnouncement builds its link. The loading mask then
 * covers the content until either Volley listener hides it. The event is removed after use, so
 * each posted announcement fills the dialog once.
 */
package com.soltevia.ui.announcements;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.soltevia.R;
import com.soltevia.datasource.announcement.AnnouncementData;
import com.soltevia.ui.components.LoadingView;
import com.soltevia.ui.fragments.BaseDialogFragment;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AnnouncementDialog extends BaseDialogFragment {

  @BindView(R.id.dialog_announcement_company_label) TextView lblCompanyName;
  @BindView(R.id.dialog_announcement_date_label) TextView lblDialogDate;
  @BindView(R.id.dialog_announcement_title_label) TextView lblTitle;
  @BindView(R.id.view_loading_mask) LoadingView loadingView;
  @BindView(R.id.layout_loading_mask) RelativeLayout waitingMask;
  @BindView(R.id.dialog_announcement_close_button) ImageView btnClose;
  @BindView(R.id.dialog_announcement_description_label) WebView lblDescription;

  /**
   * Set only by fillAnnouncementData, and downloadAnnouncement reads its news id, so it must be
   * filled before the request is built.
   */
  private AnnouncementData announcementData;

  @Nullable
  @Override
  public View onCreateView(
      LayoutInflater inflater,
      @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    View v = inflater.inflate(R.layout.dialog_announcement, container, false);
    ButterKnife.bind(this, v);
    // Clears the default dialog frame so that only the inflated layout's own background shows.
    getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    // Requested before the DialogFragment places this view in the window, because a window feature
    // cannot be requested once content is set.
    getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
    btnClose.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        dismiss();
      }
    });
    return v;
  }

  @Override public void onStart() {
    super.onStart();
    // Registering first matters: EventBus hands a stored sticky event to fillAnnouncementData
    // during register on this main thread, before downloadAnnouncement reads announcementData.
    EventBus.getDefault().register(this);
    downloadAnnouncement();
    // The mask stays up until the request either succeeds or fails.
    startLoading();
    fullParentLayout();
  }

  @Override public void onStop() {
    super.onStop();
    // Stops events from reaching the views while the dialog is stopped; a later onStart registers
    // again.
    EventBus.getDefault().unregister(this);
  }

  private void startLoading() {
    waitingMask.setVisibility(View.VISIBLE);
  }

  private void stopLoading() {
    waitingMask.setVisibility(View.GONE);
  }

  private void downloadAnnouncement() {
    // Appends the id as a query parameter to the details link; for example, news id 42 gives the
    // link followed by "&announcementId=42".
    String link = String.format(
        loaderLinksService.getAnnouncementDetailsLink() + "&announcementId=%s",
        announcementData.getNewsId());
    volley.httpGetStringRequest(link,
        new Response.Listener<String>() {
          @Override
          public void onResponse(String response) {
            String shortenerText = null;
            try {
              shortenerText = URLDecoder.decode(URLEncoder.encode(response, "UTF-8"), "UTF-8");
            } catch (UnsupportedEncodingException e) {
              e.printStackTrace();
              FirebaseCrashlytics.getInstance().recordException(e);
            }
            // Loads the HTML with no base URL and no history URL, declaring UTF-8 so non-ASCII
            // text renders as sent.
            lblDescription.loadDataWithBaseURL(null, shortenerText, "text/html",
                "utf-8", null);
            stopLoading();
          }
        }, new Response.ErrorListener() {
          @Override
          public void onErrorResponse(VolleyError error) {
            // Both success and error end by hiding the mask; after an error the description stays
            // empty.
            stopLoading();
          }
        });
  }

  /**
   * An event posted before this dialog starts is kept and delivered on register, and the label
   * updates run on the UI thread.
   */
  @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
  public void fillAnnouncementData(AnnouncementDialogEvent event) {
    announcementData = event.announcementData;
    lblTitle.setText(announcementData.getTitle());
    lblDialogDate.setText(announcementData.getDate());
    lblCompanyName.setText(announcementData.getCompanyArabicName());
    // Once the event is removed, a later registration after a stop and start does not reapply it,
    // and announcementData keeps its last value.
    EventBus.getDefault().removeStickyEvent(event);
  }

  /**
   * Its type is distinct from the filter dialog's nested event of the same simple name, so
   * EventBus routes each event only to its own dialog.
   */
  public static class AnnouncementDialogEvent {
    public final AnnouncementData announcementData;

    public AnnouncementDialogEvent(AnnouncementData announcementData) {
      this.announcementData = announcementData;
    }
  }
}
