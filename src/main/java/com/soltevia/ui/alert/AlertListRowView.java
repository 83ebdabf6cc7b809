/*
 * Renders one alert as a list row and handles its edit and delete buttons. The constructor injects
 * services, inflates the row layout into this view and prepares a delete callback; viewData then
 * fills the labels for a given Alert and remembers it, so both buttons act on the last alert
 * shown. Edit and delete go out as sticky EventBus events, and a successful delete posts
 * AlertFragment.RefreshList so the list reloads.
 */
package com.soltevia.ui.alert;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.soltevia.R;
import com.soltevia.TcServices;
import com.soltevia.datasource.alerts.Alert;
import com.soltevia.datasource.alerts.AlertHttpListener;
import com.soltevia.datasource.alerts.AlertService;
import com.soltevia.datasource.alerts.Operation;
import com.soltevia.datasource.core_data.LoaderLinksService;
import com.soltevia.datasource.core_data.TcVolleyService;
import com.soltevia.datasource.core_data.TradeObject;
import com.soltevia.datasource.core_data.TradeObjectsService;
import com.soltevia.datasource.user.UserTrackingService;
import com.soltevia.ui.ConfirmDialog;
import com.soltevia.ui.MainActivityEvents;

import org.greenrobot.eventbus.EventBus;

public class AlertListRowView extends FrameLayout implements View.OnClickListener {

    public TcVolleyService volley;
    public LoaderLinksService loaderLinksService;
    public AlertService alertService;
    public TradeObjectsService tradeObjectsService;
    public UserTrackingService userTrackingService;

    @BindView(R.id.alert_company_name_listview)
    TextView companyTextView;

    @BindView(R.id.alert_conditional_listview)
    TextView conditionalTextView;

    @BindView(R.id.alert_condition_listview)
    TextView conditionTextView;

    @BindView(R.id.alert_value_listview)
    TextView valueTextView;

    @BindView(R.id.alert_expire_date)
    TextView expireDateTextView;

    @BindView(R.id.alert_applied)
    TextView notifiedTextView;

    @BindView(R.id.dialog_edit_alerts_button)
    ImageView editImageView;

    @BindView(R.id.dialog_delete_alerts_button)
    ImageView deleteImageView;

    @BindView(R.id.alert_applied_check)
    TextView alertApplied;

    @BindView(R.id.edit_alerts)
    RelativeLayout alertRowLayout;

    private ConfirmDialog.ConfirmDialogCb deleteConfirmationCallback;
    private Alert alert;

    public AlertListRowView(Context context, int position) {
        super(context);
        TcServices.inject(this);
        init(context, position);
    }

    private void init(Context context, int position) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view = layoutInflater.inflate(R.layout.alert_list_view_item, this);
        ButterKnife.bind(this, view);

        // Rows alternate colours by position parity: position 3 is odd and gets the bright colour,
        // position 4 the dim one.
        if (position % 2 != 0) {
            alertRowLayout.setBackgroundColor(getResources().getColor(R.color.interlacing_color_bright));
        } else {
            alertRowLayout.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.interlacing_color_dim));
        }

        this.editImageView.setOnClickListener(this);
        this.deleteImageView.setOnClickListener(this);

        // Built once per row; it reads the alert field when onYes runs, so it deletes whichever
        // alert viewData set last.
        deleteConfirmationCallback = new ConfirmDialog.ConfirmDialogCb() {
            @Override
            public void onYes() {
                alertService.alertDeleteRequest(alert, new AlertHttpListener() {
                    @Override
                    public void alertHttpResponse(boolean isSuccessful) {
                        // On failure a notice dialog is shown and no refresh or tracking happens.
                        if (!isSuccessful) {
                            EventBus.getDefault().postSticky(new MainActivityEvents.ShowInformationMessageDialog(R.string.notice, R.string.alert_error_msg));
                            return;
                        }
                        Toast.makeText(getContext(), R.string.ar_alert_deleted, Toast.LENGTH_LONG).show();
                        // Sticky, so AlertFragment still receives it on its next register if it is
                        // not listening right now.
                        EventBus.getDefault().postSticky(new AlertFragment.RefreshList());

                        userTrackingService.execute("alert-list", "alert-deleted", null);
                    }
                });
            }

            @Override
            public void onNo() {
            }
        };
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_edit_alerts_button:
                this.showEditView();
                break;
            case R.id.dialog_delete_alerts_button:
                this.showDeleteConfirmationDialog();
                break;
        }
    }

    private void showDeleteConfirmationDialog() {
        ConfirmDialog confirmDialog = new ConfirmDialog();
        String msg = getContext().getString(R.string.ar_sure_delete_alert);
        confirmDialog.setConfirmDialogCb(deleteConfirmationCallback);
        // The callback is attached before the dialog is posted; the title passed is null and only
        // the message is set.
        EventBus.getDefault().postSticky(new ConfirmDialog.ConfirmDialogEvent(null, msg));
        EventBus.getDefault().postSticky(new MainActivityEvents.ShowDialogFragment(confirmDialog));
    }

    private void showEditView() {
        TradeObject selectedTradeObject = this.tradeObjectsService.getTradeObject(alert.getSymbol());

        // Without a matching trade object the edit tap does nothing.
        if (selectedTradeObject == null) {
            return;
        }

        // Edits reuse the row's Alert instance with Operation.UPDATE; here the args go out before
        // the fragment, the reverse of AlertFragment, which works because both events are sticky.
        AlertEditFragment.AlertEditFragmentArgs alertEditFragmentArgs = new AlertEditFragment.AlertEditFragmentArgs(selectedTradeObject, Operation.UPDATE, alert, false);
        EventBus.getDefault().postSticky(alertEditFragmentArgs);
        AlertEditFragment alertEditFragment = new AlertEditFragment();
        EventBus.getDefault().postSticky(new MainActivityEvents.ShowFragment(alertEditFragment));

    }

    public void viewData(Alert alert) {
        // Stored before the lookup, so edit and delete target this alert even when no trade object
        // is found and the labels keep their previous text.
        this.alert = alert;
        TradeObject selectedTradeObject = this.tradeObjectsService.getTradeObject(alert.getSymbol());
        if (selectedTradeObject == null) {
            return;
        }
        companyTextView.setText(selectedTradeObject.getFormattedCompanyName());
        conditionalTextView.setText(alert.getAlertEquation().getField().toString());
        conditionTextView.setText(alert.getAlertEquation().getOperator().toString());
        valueTextView.setText(alert.getAlertEquation().getFormattedValue());
        expireDateTextView.setText(alert.getExpiryTime());
        // The pending state is set first on every call so a row never keeps achieved styling from
        // an earlier alert; the block below overrides it.
        notifiedTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.red_color));
        notifiedTextView.setText(R.string.arabic_pending);
        alertApplied.setText(R.string.ar_alert_ending);

        if (alert.getIsAchieved()) {
            notifiedTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.green_color));
            notifiedTextView.setText(R.string.arabic_notified);
            alertApplied.setText(R.string.ar_alert_ended);
            // For achieved alerts the date label shows the achieved time instead of the expiry
            // time.
            expireDateTextView.setText(alert.getAchievedDatetime());
        }
    }

}
