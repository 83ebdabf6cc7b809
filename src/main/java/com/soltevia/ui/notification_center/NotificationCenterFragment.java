/*
 * Shows the user's notifications in a list, either the full list or the results of a filtered
 * search. The rows come from a list held in the ViewModel. Both request paths clear that list,
 * refill it from the JSON response and notify the adapter, and the ViewModel's selector decides
 * which request runs. Filter changes travel over EventBus: the filter dialog gets the current
 * selector through a sticky event, and a FilterAdded event stores the new selector, starts a
 * search and shows the filter bar. Subscriptions are live only between onStart and onStop, and the
 * loading mask is shown by startLoading and hidden by stopLoading on both success and failure.
 */
package com.soltevia.ui.notification_center;

import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.soltevia.R;
import com.soltevia.TcServices;
import com.soltevia.datasource.core_data.AuthenticatorService;
import com.soltevia.datasource.notification.Notification;
import com.soltevia.datasource.notification.NotificationSelector;
import com.soltevia.ui.MainActivityEvents;
import com.soltevia.ui.components.LoadingView;
import com.soltevia.ui.components.MyTextView;
import com.soltevia.ui.fragments.BaseFragment;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;

public class NotificationCenterFragment extends BaseFragment {

    @BindView(R.id.notification_center_list_view)
    ListView notificationListView;

    @BindView(R.id.layout_loading_mask)
    RelativeLayout waitingMask;

    @BindView(R.id.view_loading_mask)
    LoadingView loadingView;

    @BindView(R.id.close_notification_center)
    ImageView closeNotification;

    @BindView(R.id.added_filter_notification_container)
    LinearLayout filterTextViewContainer;

    @BindView(R.id.new_filter_notification_added_layout)
    LinearLayout filterBarLayout;

    @BindView(R.id.add_new_filter_notifications_image_view)
    ImageView newFilterImageView;

    @BindView(R.id.add_new_filter_notifications_text_view)
    MyTextView newFilterTextView;

    @BindView(R.id.delete_the_filter_notification)
    ImageView deleteFilterBarImage;

    @BindView(R.id.no_items_container)
    LinearLayout noItemsContainer;

    /**
     * Obtained in onCreateView from ViewModelProviders, so its list and selector outlive a
     * recreated view; init reads the selector to choose which request to make.
     */
    NotificationCenterFragmentViewModel notificationCenterFragmentViewModel;

    public AuthenticatorService authenticatorService;

    @OnClick(R.id.close_notification_center)
    public void closeFragment() {
        // Sticky, so a subscriber that registers after the post still receives the hide request.
        EventBus.getDefault().postSticky(new MainActivityEvents.HideFragment());
    }

    @OnClick(R.id.delete_the_filter_notification)
    public void deleteFilterImage() {

        // deleteFilter nulls the selector and resets the bar before the full list is fetched; with
        // the selector gone, later UpdateNotificationCenter events also take the download path.
        deleteFilter();
        downloadNotifications();
        userTrackingService.execute(NotificationCenterFragment.class.getSimpleName(),"delete-filter", null);
    }


    /**
     * Four views share this handler: the filter text container, the filters layout, and the
     * add-filter image and text.
     */
    @OnClick({R.id.added_filter_notification_container, R.id.filters_new_notification_layout, R.id.add_new_filter_notifications_image_view, R.id.add_new_filter_notifications_text_view})
    public void showAnnouncementFilterDialog() {
        // Free users get the login or subscription dialog instead of the filter dialog.
        if (this.userService.isFree()) {
            EventBus.getDefault().postSticky(new MainActivityEvents.UserLoginSubscriptionDialog());
        } else {
            this.showFilterDialog();
        }
    }

    /**
     * Carries the selector chosen for filtering; onResult handles it only while this fragment is
     * registered, and it is not sticky, so one posted while stopped is not delivered.
     */
    public static class FilterAdded{
        public final NotificationSelector notificationSelector;

        public FilterAdded(NotificationSelector notificationSelector){
            this.notificationSelector = notificationSelector;
        }
    }
    @Override
    public void onStop() {
        // Paired with the register in onStart, so handlers run only while the fragment is started;
        // sticky events posted meanwhile are delivered on the next register.
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    public void onStart() {
        EventBus.getDefault().register(this);
        super.onStart();
    }


    /**
     * Runs from onCreateView after binding, so the views exist. A stored selector restores the
     * filtered search and its bar. Otherwise the full list is downloaded only for subscribed
     * users, and anyone else keeps whatever the ViewModel list already holds.
     */
    protected void init() {
        // The ViewModel's list is given to the adapter, and the request callbacks change that list
        // and then call notifyDataSetChanged.
        NotificationViewAdapter adapter = new NotificationViewAdapter(getActivity(), this.notificationCenterFragmentViewModel.notificationDataList);
        this.notificationListView.setAdapter(adapter);
        if (this.notificationCenterFragmentViewModel.notificationSelector != null) {
            searchNotifications();
            this.showFilterBar(this.notificationCenterFragmentViewModel.notificationSelector);
        } else if (this.userService.isSubscribed()) {
            downloadNotifications();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Fetched before init runs, because init reads its list and selector.
        this.notificationCenterFragmentViewModel = ViewModelProviders.of(this).get(NotificationCenterFragmentViewModel.class);
        View view = inflater.inflate(R.layout.notification_center_fragment, container, false);
        // Must come before init, which uses the bound views.
        ButterKnife.bind(this, view);
        this.init();
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Done in onCreate, which the framework calls before onCreateView and so before init uses
        // the services.
        TcServices.inject(this);
    }

    public void downloadNotifications() {
        this.startLoading();
        // String.replace swaps every {user_name} for the username; for example, a link
        // "n/{user_name}" with user "amy" becomes "n/amy".
        String url = this.loaderLinksService.getNotificationLink().replace("{user_name}",userService.getUsername());
        volley.httpGetJsonArrayRequest(url, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                // Each response replaces the list rather than appending to it. stopLoading runs
                // from this callback and from the error callback.
                notificationCenterFragmentViewModel.notificationDataList.clear();
                // Parses the JSON array into a new list of notifications, which is copied into the
                // ViewModel's list on the next line.
                ArrayList<Notification> notificationsArray = Notification.fillNotificationArray(response);
                notificationCenterFragmentViewModel.notificationDataList.addAll(notificationsArray);
                ((ArrayAdapter) notificationListView.getAdapter()).notifyDataSetChanged();
                stopLoading();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The list is left untouched on error, so stopLoading decides on the empty message
                // from the rows already shown.
                stopLoading();
            }
        });
    }

    /**
     * Sticky, so an update posted while stopped arrives at the next onStart. In the filtered case
     * the event stays sticky and triggers a search again at each later registration. In the
     * unfiltered case it is removed after the download starts.
     */
    @Subscribe(sticky = true,threadMode = ThreadMode.MAIN)
    public void updateListView(NotificationEvents.UpdateNotificationCenter event) {
        if(notificationCenterFragmentViewModel.notificationSelector != null)
            searchNotifications();
        else {
            downloadNotifications();
            EventBus.getDefault().removeStickyEvent(event);
        }

    }

    /**
     * Follows the same refill flow as downloadNotifications, but getUrl builds the link from the
     * selector's dates, keyword and category.
     */
    protected void searchNotifications() {
        this.startLoading();
        String url = this.getUrl();
        url = url.replace("{user_name}",userService.getUsername());
        volley.httpGetJsonArrayRequest(url, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                notificationCenterFragmentViewModel.notificationDataList.clear();
                ArrayList<Notification> notificationsArray = Notification.fillNotificationArray(response);
                notificationCenterFragmentViewModel.notificationDataList.addAll(notificationsArray);
                ((ArrayAdapter) notificationListView.getAdapter()).notifyDataSetChanged();
                stopLoading();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                stopLoading();
            }
        });
    }

    /**
     * Requires a non-null selector. Dates are inserted as returned.
     */
    private String getUrl(){
        // The date pair starts with "&", so it joins whatever query the search link already has;
        // String.format prints a null date as the text "null".
        String url = this.loaderLinksService.getNotificationSearch() + String.format("&from_date=%s&to_date=%s",
                this.notificationCenterFragmentViewModel.notificationSelector.getFromDate(), this.notificationCenterFragmentViewModel.notificationSelector.getToDate());

        // The keyword is added only when it is non-empty, percent-encoded by Uri.encode; for
        // example, "a b" adds "&message=a%20b".
        if (this.notificationCenterFragmentViewModel.notificationSelector.getWordKeySearch() != null && !this.notificationCenterFragmentViewModel.notificationSelector.getWordKeySearch().isEmpty()) {
            url += "&message=" + Uri.encode(this.notificationCenterFragmentViewModel.notificationSelector.getWordKeySearch());
        }

        // The category is sent by its enum constant name, while the filter bar text uses its
        // toString form.
        if (this.notificationCenterFragmentViewModel.notificationSelector.getNotificationCategory() != null) {
            url += "&category=";
            url += this.notificationCenterFragmentViewModel.notificationSelector.getNotificationCategory().name();
        }
        return url;
    }

    /**
     * Makes the bar visible and anchors the list below the filters layout with zero margins. Then
     * it replaces the container's content with one single-line, ellipsized text view holding the
     * selector's HTML description.
     */
    protected void showFilterBar(NotificationSelector selector) {
        this.filterBarLayout.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams listViewLayout = new RelativeLayout.LayoutParams
                (RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        listViewLayout.addRule(RelativeLayout.BELOW, R.id.filters_new_notification_layout);
        listViewLayout.setMargins(0, 0, 0, 0);
        this.notificationListView.setLayoutParams(listViewLayout);
        // Clearing first keeps a single description when the bar is shown again for a new
        // selector.
        this.filterTextViewContainer.removeAllViews();

        String text = this.textFromSelector(selector);



        MyTextView filterTextView = new MyTextView(this.getActivity());
        filterTextView.setEllipsize(TextUtils.TruncateAt.END);
        filterTextView.setMaxLines(1);
        filterTextView.setTextSize(13);
        // The text carries font tags from getConditionString, so Html.fromHtml is used to colour
        // the labels and values.
        filterTextView.setText(Html.fromHtml(text + " "));
        this.filterTextViewContainer.addView(filterTextView);
        // The add button reads as edit while a filter is active; deleteFilter switches it back.
        this.newFilterTextView.setText(this.getResources().getString(R.string.edit_filter));
    }

    /**
     * Joins the from, to, keyword and category conditions in that order. Null or empty parts add
     * nothing, so a selector with only a keyword yields a leading space followed by one label and
     * value pair.
     */
    protected String textFromSelector(NotificationSelector selector) {
        String fromCondition = this.getConditionString(selector.getFromDate(), this.getString(R.string.from) + " ");
        String toCondition = this.getConditionString(selector.getToDate(), this.getString(R.string.to) + " ");
        String wordKeyCondition = this.getConditionString(selector.getWordKeySearch(), this.getString(R.string.the_word) + " ");
        // A null category is passed as null so getConditionString drops it; otherwise its toString
        // text is shown.
        String categoryCondition = this.getConditionString(selector.getNotificationCategory() != null ? selector.getNotificationCategory().toString() : null, this.getString(R.string.category) + " ");

        String text = " ";
        text += fromCondition;
        text += toCondition;
        text += wordKeyCondition;
        text += categoryCondition;
        return text;
    }

    public void showFilterDialog() {
        NotificationFilterDialog notificationFilterDialog = new NotificationFilterDialog();
        // Posted sticky before show so the dialog can still read it when it registers; the
        // selector is null when no filter is set.
        EventBus.getDefault().postSticky(new NotificationFilterDialog.NotificationDialogEvent(this.notificationCenterFragmentViewModel.notificationSelector));
        notificationFilterDialog.show(this.getFragmentManager(), "");

        userTrackingService.execute("notification-center","show-filter-dialog",null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResult(NotificationCenterFragment.FilterAdded filterAdded) {
        this.notificationCenterFragmentViewModel.setNotificationSelector(filterAdded.notificationSelector);
        // Emptying the list and notifying at once removes the old rows while the search is in
        // flight.
        this.notificationCenterFragmentViewModel.notificationDataList.clear();
        ((ArrayAdapter) this.notificationListView.getAdapter()).notifyDataSetChanged();
        searchNotifications();
        this.showFilterBar(this.notificationCenterFragmentViewModel.notificationSelector);
    }

    protected String getConditionString(String condition, String description) {
        if (condition != null && !condition.isEmpty()) {
            // Builds a label span and a value span, each with the integer from
            // ContextCompat.getColor printed in decimal; for example, description "the word " and
            // condition "gold" give a coloured "the word" followed by a coloured "gold".
            return " <font color=" + ContextCompat.getColor(this.getContext(),R.color.filter_bar_label_text_color) + ">" + description+ " </font> <font color=" + ContextCompat.getColor(this.getContext(),R.color.filter_bar_values_text_color) + ">" +
                    " " + condition + " </font> ";
        } else {
            return "";
        }
    }

    public void deleteFilter() {
        // With no selector, init and updateListView take the download path instead of searching.
        this.notificationCenterFragmentViewModel.setNotificationSelector(null);
        this.filterBarLayout.setVisibility(View.GONE);
        // The list keeps the same BELOW rule and zero margins as in showFilterBar; only the bar's
        // visibility and the button text change.
        RelativeLayout.LayoutParams listViewLayout = new RelativeLayout.LayoutParams
                (RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        listViewLayout.addRule(RelativeLayout.BELOW, R.id.filters_new_notification_layout);
        listViewLayout.setMargins(0, 0, 0, 0);
        this.notificationListView.setLayoutParams(listViewLayout);
        this.newFilterTextView.setText(this.getResources().getString(R.string.add_new_filter));
    }

    public void startLoading() {
        waitingMask.setVisibility(View.VISIBLE);
    }

    public void stopLoading() {
        // Decided from the adapter's count when loading ends: zero rows shows the empty message,
        // and any rows hide it with INVISIBLE, which still keeps its space in the layout.
        if(this.notificationListView.getAdapter().getCount() <=0)
            this.noItemsContainer.setVisibility(View.VISIBLE);
        else
            this.noItemsContainer.setVisibility(View.INVISIBLE);
       waitingMask.setVisibility(View.GONE);
    }
}
