/*
 * Shows the current user's notifications in a ListView behind a loading mask. It fetches them as a
 * JSON array over HTTP once when built, and again whenever an UpdateNotificationCenter event
 * arrives while the view is attached. Every constructor runs init, which inflates the layout into
 * this view, binds the child views and attaches an adapter over notificationArrayList. That list
 * is the one each fetch clears and refills. The view is registered on the default EventBus only
 * between attach and detach. Its expand image posts a sticky request to show a
 * NotificationCenterFragment and logs a tracking event.
 */
package com.soltevia.ui.notification_center;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.soltevia.R;
import com.soltevia.TcServices;
import com.soltevia.datasource.core_data.AuthenticatorService;
import com.soltevia.datasource.notification.Notification;
import com.soltevia.datasource.user.UserTrackingService;
import com.soltevia.ui.MainActivityEvents;
import com.soltevia.ui.components.SubGridBase;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;

public class NotificationCenterView extends SubGridBase {
    @BindView(R.id.layout_notifications_list_view)
    ListView listView;
    public UserTrackingService userTrackingService;
    /**
     * Adapter's backing list: assigned once in init and afterwards only cleared and refilled, so
     * the adapter keeps working on the same object.
     */
    private ArrayList<Notification> notificationArrayList;
    @BindView(R.id.expand_notification)
    ImageView expandNotificationCenter;
    @BindView(R.id.layout_loading_mask)
    RelativeLayout waitingMask;
    public AuthenticatorService authenticatorService;

    public NotificationCenterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public NotificationCenterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NotificationCenterView(Context context) {
        super(context);
        init();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Paired with the unregister in onDetachedFromWindow, so a detached view receives no
        // refresh events.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        EventBus.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }

    private void init() {
        // Must exist before the adapter is built a few lines below, which is handed this list.
        notificationArrayList = new ArrayList<>();
        TcServices.inject(this);
        LayoutInflater inflater;
        inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // inflate attaches to this view and returns this view as the root
        View rootView = inflater.inflate(R.layout.notification_view, this);
        // Binding needs the inflated children present, so it follows inflate. rootView is this
        // view, as the comment above notes.
        ButterKnife.bind(this, rootView);
        setOrientation(VERTICAL);
        NotificationViewAdapter adapter = new NotificationViewAdapter(getContext(), notificationArrayList);
        listView.setAdapter(adapter);
        expandNotificationCenter.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posted sticky so the activity's subscriber receives it even if it registers
                // after the post.
                EventBus.getDefault().postSticky(new MainActivityEvents.ShowFragment(new NotificationCenterFragment()));
                userTrackingService.execute("notification-view", "show-notification-center", null);

            }
        });
        // Initial fetch, shown with the mask visible until the request finishes.
        fillNotification();
    }

    /**
     * Because the subscription is sticky, the latest sticky UpdateNotificationCenter, if one was
     * posted, is delivered again on each register in onAttachedToWindow and triggers another
     * fetch.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void updateListView(NotificationEvents.UpdateNotificationCenter notificationCenter) {
        fillNotification();
    }

    public void fillNotification() {
        // The mask is hidden inside onResponse or onErrorResponse.
        waitingMask.setVisibility(View.VISIBLE);
        // Fills the user name into the notification link template; for example "a/{user_name}/b"
        // with user name "x" becomes "a/x/b".
        final String ngFetchDataUrl = loaderLinksService.getNotificationLink().replace("{user_name}", userService.getUsername());
        volley.httpGetJsonArrayRequest(ngFetchDataUrl, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray jsonArray) {
                // Clears before adding, so overlapping fetches do not stack duplicate rows: the
                // list ends up holding the last response to arrive.
                notificationArrayList.clear();
                notificationArrayList.addAll(Notification.fillNotificationArray(jsonArray));
                ((ArrayAdapter) listView.getAdapter()).notifyDataSetChanged();
                waitingMask.setVisibility(View.GONE);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure the previously shown rows stay as they were; only the mask is
                // removed.
                waitingMask.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Empties the list and refreshes it at once. A fetch still in flight will refill it when its
     * response arrives.
     */
    public void clearRows() {
        notificationArrayList.clear();
        ((ArrayAdapter) listView.getAdapter()).notifyDataSetChanged();
    }

}
