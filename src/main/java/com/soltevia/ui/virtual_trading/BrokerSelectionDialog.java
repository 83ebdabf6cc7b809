/*
 * Shows a broker chooser dialog offering Derayah, Zag and the virtual broker, plus close and two
 * "more info" links. Each broker click first logs a tracking event and then checks
 * userService.isFree(): when it returns true the dialog posts a sticky UserLoginSubscriptionDialog
 * event, and otherwise it opens that broker's login screen or loads the virtual account. The
 * dialog never shows other screens itself; it posts sticky MainActivityEvents and leaves the
 * display to their subscribers. Clicks reach these handlers through the listeners that
 * BrokerSelectionDialog_ViewBinding attaches when ButterKnife.bind runs.
 */
package com.soltevia.ui.virtual_trading;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.soltevia.R;
import com.soltevia.TcServices;
import com.soltevia.datasource.virtual_trading.VirtualTradingService;
import com.soltevia.ui.MainActivity;
import com.soltevia.ui.MainActivityEvents;
import com.soltevia.ui.ZagLoginFragment;
import com.soltevia.ui.derayah.DerayahLoginDialog;
import com.soltevia.ui.fragments.BaseDialogFragment;

import java.util.Objects;

import org.greenrobot.eventbus.EventBus;

public class BrokerSelectionDialog extends BaseDialogFragment {

    /**
     * Not assigned in this class, and only the virtual broker click reads it, so it must be set
     * before that view can be clicked.
     */
    public VirtualTradingService virtualTradingService;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The layout must be inflated before ButterKnife.bind, because the binding looks up the
        // clickable views inside rootView.
        View rootView = inflater.inflate(R.layout.broker_slection_dialog, container, true);
        ButterKnife.bind(this, rootView);
        // Injection runs before the view is returned, so the services that the click handlers use
        // are in place before any click can arrive.
        TcServices.inject(this);

        // Objects.requireNonNull turns a dialog with no window into an immediate
        // NullPointerException; the no-title feature has to be requested before the dialog's
        // content is set up.
        Objects.requireNonNull(getDialog().getWindow()).requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return rootView;
    }

    @OnClick(R.id.derayah_layout)
    void onDerayahClicked() {

        // Tracking is logged before the free check, so it is recorded whichever branch runs.
        userTrackingService.execute("BrokerSelectionDialog", "open_derayah", null);

        if (userService.isFree()) {
            // postSticky keeps the last event of each type in EventBus, so a subscriber that
            // registers later still receives it.
            EventBus.getDefault().postSticky(new MainActivityEvents.UserLoginSubscriptionDialog());
        } else {
            EventBus.getDefault().postSticky(new MainActivityEvents.ShowDialogFragment(new DerayahLoginDialog()));
        }
        // Dismisses in both branches, after the event is posted.
        dismiss();
    }


    @OnClick(R.id.zag_layout)
    void onZagClicked() {
        userTrackingService.execute("BrokerSelectionDialog", "open_zag", null);
        if (userService.isFree()) {
            EventBus.getDefault().postSticky(new MainActivityEvents.UserLoginSubscriptionDialog());
        } else {
            EventBus.getDefault().postSticky(new MainActivityEvents.ShowFragment(new ZagLoginFragment()));
        }
        dismiss();
    }

    @OnClick(R.id.virtual_trading_layout)
    void onVirtualBrokerClicked() {
        userTrackingService.execute("BrokerSelectionDialog", "open-virtual-broker", null);
        if (userService.isFree()) {
            EventBus.getDefault().postSticky(new MainActivityEvents.UserLoginSubscriptionDialog());
        } else {
            // Unlike the other two brokers, this branch dismisses only when the callback reports
            // success. On failure it posts an error message dialog and leaves the chooser open so
            // the user can pick again.
            virtualTradingService.loadVirtualTradingAccount(success -> {
                if (success) {
                    dismiss();
                } else {
                    EventBus.getDefault().postSticky(new MainActivityEvents.ShowInformationMessageDialog(R.string.error, R.string.alert_error_msg));
                }
            }, true);
        }
    }

    @OnClick(R.id.close_btn)
    void onDismiss() {
        dismiss();
    }

    @OnClick(R.id.more_info_derayah)
    void onDerayahMoreInfoLink(){
        // Opens the link in whatever app handles ACTION_VIEW. The application context is not an
        // Activity, so FLAG_ACTIVITY_NEW_TASK is needed to start an activity from it. If no app
        // can handle the URI, startActivity throws ActivityNotFoundException, which is not caught
        // here.
        String url = loaderLinksService.getDerayahInformationLink();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        MainActivity.getAppContext().startActivity(intent);
    }

    @OnClick(R.id.more_info_vt)
    void onVTMoreInfoLink(){
        // Same steps as the Derayah link, using the virtual trading information link instead.
        String url = loaderLinksService.getVirtualTradingInformationLink();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        MainActivity.getAppContext().startActivity(intent);
    }
}
