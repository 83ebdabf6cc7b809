/*
 * Shows the alert list in a swipe-to-refresh list view whose adapter shares the alert service's
 * alertsDataList, and turns button taps into EventBus events that open the alert editor or hide
 * this screen. After alertService.alertHttpGetRequest reports success, updateAlertListAdapter
 * redraws the list, stops the spinner and toggles the empty mask. The fragment listens on EventBus
 * only between onStart and onStop, and a sticky RefreshList received in that window triggers a
 * reload.
 */
package com.soltevia.ui.alert;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.soltevia.R;
import com.soltevia.TcServices;
import com.soltevia.datasource.alerts.Alert;
import com.soltevia.datasource.alerts.AlertService;
import com.soltevia.datasource.alerts.Operation;
import com.soltevia.ui.MainActivityEvents;
import com.soltevia.ui.fragments.BaseFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AlertFragment extends BaseFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.alert_fragment_main_layout)
    View alertFragmentLinearLayout;

    @BindView(R.id.dialog_create_alerts_button)
    ImageView newAlertBtn;

    @BindView(R.id.add_new_alert_text_view)
    TextView addNewAlertTextView;

    @BindView(R.id.dialog_close_alerts_button)
    ImageView closeButton;


    @BindView(R.id.alertlistview)
    ListView alertsListView;

    @BindView(R.id.alert_list_mask)
    View alertMask;

    @BindView(R.id.alert_mask_new_edit_alert)
    View alertMaskNewButton;

    @BindView(R.id.swiperefresh)
    SwipeRefreshLayout swipeRefreshLayout;

    public AlertService alertService;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Injection happens here, before onCreateView calls init, which reads this.alertService.
        TcServices.inject(this);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.alerts_list_fragment, container, false);
        ButterKnife.bind(this, view);
        // init needs the views bound by the line above; calling it first would hit null fields.
        init();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering here delivers any sticky RefreshList still held by the bus straight to
        // onSaveEvent.
        EventBus.getDefault().register(this);

        // Only subscribed users trigger a network reload; every user still gets the list redrawn
        // from whatever alertsDataList holds now.
        if (this.userService.isSubscribed()) {
            this.refresh();
        }

        updateAlertListAdapter();
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    public void init() {
        // The adapter wraps the service's alertsDataList itself rather than a copy, so
        // notifyDataSetChanged in updateAlertListAdapter shows whatever that list holds at the
        // time.
        CustomAlertAdapter adapter = new CustomAlertAdapter(getActivity().getBaseContext(), this.alertService.alertsDataList);

        alertsListView.setAdapter(adapter);

        this.alertMaskNewButton.setOnClickListener(this);
        this.newAlertBtn.setOnClickListener(this);
        this.alertFragmentLinearLayout.setOnClickListener(this);
        this.addNewAlertTextView.setOnClickListener(this);
        this.closeButton.setOnClickListener(this);
        this.swipeRefreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.dialog_create_alerts_button ||
                view.getId() == R.id.add_new_alert_text_view ||
                view.getId() == R.id.alert_mask_new_edit_alert) {

            // Free users get the subscription dialog instead of the editor, for all three add
            // views.
            if (this.userService.isFree()) {
                EventBus.getDefault().postSticky(new MainActivityEvents.UserLoginSubscriptionDialog());
                return;
            }

            // A new alert opens with no trade object and Operation.INSERT; both events are sticky,
            // so the editor still receives the args even though they are posted after its
            // ShowFragment event.
            AlertEditFragment.AlertEditFragmentArgs alertEditFragmentArgs = new AlertEditFragment.AlertEditFragmentArgs(null, Operation.INSERT, new Alert(), false);
            AlertEditFragment alertEditFragment = new AlertEditFragment();
            EventBus.getDefault().postSticky(new MainActivityEvents.ShowFragment(alertEditFragment));
            EventBus.getDefault().postSticky(alertEditFragmentArgs);

        } else if (view.getId() == R.id.dialog_close_alerts_button || view.getId() == R.id.alert_fragment_main_layout) {
            EventBus.getDefault().postSticky(new MainActivityEvents.HideFragment());
        }
    }

    public void updateAlertListAdapter() {
        this.swipeRefreshLayout.setRefreshing(false);
        ((CustomAlertAdapter) this.alertsListView.getAdapter()).notifyDataSetChanged();

        // An empty list shows the mask, which carries its own add view (alert_mask_new_edit_alert)
        // handled in onClick.
        if (this.alertService.alertsDataList.size() <= 0) {
            this.showNoAlertMask();
        } else {
            this.hideNoAlertMask();
        }
    }

    @Override
    public void onRefresh() {
        this.swipeRefreshLayout.setRefreshing(true);
        this.refresh();
    }

    public void refresh() {
        // On failure only the spinner is stopped and the list is left as is; on success
        // updateAlertListAdapter stops it as well.
        this.alertService.alertHttpGetRequest((success) -> {
            if (!success) {
                this.swipeRefreshLayout.setRefreshing(false);
                return;
            }
            this.updateAlertListAdapter();
        });
    }

    public void showNoAlertMask() {
        this.alertMask.setVisibility(View.VISIBLE);
    }

    public void hideNoAlertMask() {
        this.alertMask.setVisibility(View.GONE);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onSaveEvent(AlertFragment.RefreshList refreshList) {
        this.refresh();
    }

    /**
     * Empty marker event; AlertListRowView posts it after a successful delete.
     */
    public static class RefreshList {

    }

}
