/*
 * Renders one row of the chart alert list and handles the row's edit and delete icons. The
 * position-taking constructor injects services, inflates the row layout, stripes the background by
 * position and prepares the delete confirmation callback. The adapter then calls viewData for each
 * alert it shows, and viewData stores the alert that the click handlers use. Edit and delete
 * requests leave the row as sticky EventBus events: either an edit event plus a dialog to show, or
 * a confirmation dialog whose yes answer sends the delete request and posts chart refresh events.
 */
package com.soltevia.ui.charts.chart_alerts;

import android.content.Context;
import android.util.AttributeSet;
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
import com.soltevia.datasource.alerts.AlertService;
import com.soltevia.datasource.alerts.Operation;
import com.soltevia.datasource.chart_alerts.AbstractAlert;
import com.soltevia.datasource.chart_alerts.AlertType;
import com.soltevia.datasource.chart_alerts.ChartAlert;
import com.soltevia.datasource.chart_alerts.TrendLineAlert;
import com.soltevia.datasource.core_data.TradeObject;
import com.soltevia.datasource.core_data.TradeObjectsService;
import com.soltevia.datasource.user.UserTrackingService;
import com.soltevia.ui.ConfirmDialog;
import com.soltevia.ui.MainActivity;
import com.soltevia.ui.MainActivityEvents;
import com.soltevia.ui.charts.ChartFragment;
import com.soltevia.ui.charts.technical_drawings.TCAbstractSticker;

import org.greenrobot.eventbus.EventBus;

public class ChartAlertListRowView extends FrameLayout implements View.OnClickListener {

    /**
     * Holds the alert last passed to viewData; the click handlers and the delete callback read it,
     * so viewData must run before either icon is tapped.
     */
    private AbstractAlert alert;

    @BindView(R.id.edit_chart_alerts) RelativeLayout chartAlertRowLayout;
    @BindView(R.id.alert_expire_date) TextView expireDateTextView;
    @BindView(R.id.alert_applied) TextView alertApplied;
    @BindView(R.id.alert_type_text_view) TextView alertTypeTextView;
    @BindView(R.id.dialog_edit_alerts_button) ImageView editImageView;
    @BindView(R.id.dialog_delete_alerts_button) ImageView deleteImageView;
    @BindView(R.id.alert_notified)TextView notifiedTextView;


    /**
     * Filled by TcServices.inject in the position-taking constructor.
     */
    public UserTrackingService userTrackingService;
    public TradeObjectsService tradeObjectsService;
    public AlertService alertService;

    /**
     * Built once in init and attached to every confirmation dialog this row opens.
     */
    private ConfirmDialog.ConfirmDialogCb deleteConfirmationDialog;


    /**
     * Only this constructor injects services and inflates the layout; the other constructors leave
     * the bound views and the services unset.
     */
    public ChartAlertListRowView(Context context, int position) {

        super(context);
        TcServices.inject(this);
        init(context, position);
    }

    public ChartAlertListRowView(Context context) {
        super(context);

    }

    public ChartAlertListRowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public ChartAlertListRowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void init(Context context, int position) {

        LayoutInflater inflater = LayoutInflater.from(context);
        View root = inflater.inflate(R.layout.chart_alert_list_view_item, this);
        ButterKnife.bind(this, root);

        // Odd positions get the bright color and even positions the dim one; for example, position
        // 3 gives 3 % 2 = 1, so it is bright. The color is set only here, so a recycled row must
        // be reused at a position of the same parity, which the adapter's view types ensure.
        if (position % 2 != 0 ) {
            chartAlertRowLayout.setBackgroundColor(getResources().getColor(R.color.interlacing_color_bright));
        } else {
            chartAlertRowLayout.setBackgroundColor(getResources().getColor(R.color.interlacing_color_dim));
        }
        editImageView.setOnClickListener(this);
        deleteImageView.setOnClickListener(this);

        deleteConfirmationDialog = new ConfirmDialog.ConfirmDialogCb() {
            @Override
            public void onYes() {

                // On failure a sticky information message is posted and nothing else changes; on
                // success the alert is removed from the chart and a sticky refresh event is
                // posted.
                alertService.alertDeleteRequest(alert, success->{
                    if (!success){
                        EventBus.getDefault().postSticky(new MainActivityEvents.ShowInformationMessageDialog(R.string.notice, R.string.alert_error_msg));
                        return;
                    }

                    Toast.makeText(getContext(), R.string.ar_alert_deleted, Toast.LENGTH_LONG).show();
                    if(alert instanceof ChartAlert) {
                        EventBus.getDefault().postSticky(new ChartFragment.RemoveAlertLine((ChartAlert) alert));
                    } else {
                        final TCAbstractSticker tcAbstractSticker = ((TrendLineAlert) alert).getTrendLineAlertEquation().getTcAbstractSticker();
                        if (tcAbstractSticker != null) {
                            tcAbstractSticker.setHasAlert(false);
                        }
                    }
                    EventBus.getDefault().postSticky(new ChartFragment.RefreshChartAlerts());
                    userTrackingService.execute("chartAlertListRow", "delete_alert", null);
                });


            }

            // Declining the confirmation leaves the alert untouched.
            @Override
            public void onNo() {

            }
        };

    }

    @Override
    public void onClick(View v) {

        // Both icons share this listener, so the clicked view's id picks the action.
        switch (v.getId()) {
            case (R.id.dialog_delete_alerts_button):
                showDeleteConfirmationDialog();
                break;

            case (R.id.dialog_edit_alerts_button):
                showEditView();
                break;
        }
    }


    private void showDeleteConfirmationDialog(){

        ConfirmDialog deleteAlertConfirmationDialog = new ConfirmDialog();

        String message = getContext().getString(R.string.ar_sure_delete_alert);

        // The callback is set before the dialog is posted. The message goes out as a sticky event,
        // so it stays on the bus for a subscriber that registers after this method returns.
        deleteAlertConfirmationDialog.setConfirmDialogCb(deleteConfirmationDialog);
        EventBus.getDefault().postSticky(new ConfirmDialog.ConfirmDialogEvent(null, message));

        EventBus.getDefault().postSticky(new MainActivityEvents.ShowDialogFragment(deleteAlertConfirmationDialog));
    }

    private void showEditView() {
        // The edit dialog needs the alert's trade object; if none is known for the alert's symbol,
        // the tap is ignored.
        final TradeObject tradeObject = tradeObjectsService.getTradeObject(alert.getSymbol());

        if(tradeObject == null) return;

        // Each branch posts its sticky edit event, carrying Operation.UPDATE and the alert, before
        // the request to show the dialog; an alert of neither type opens nothing.
        if (alert instanceof ChartAlert) {
            ChartAlertEditDialog.EditChartAlertDialog event = new ChartAlertEditDialog.EditChartAlertDialog(tradeObject, Operation.UPDATE, (ChartAlert) alert);
            EventBus.getDefault().postSticky(event);

            ChartAlertEditDialog chartAlertEditDialog = new ChartAlertEditDialog();
            EventBus.getDefault().postSticky(new MainActivityEvents.ShowDialogFragment(chartAlertEditDialog));
        }
        if (alert instanceof TrendLineAlert) {
            final TrendLineAlertEditDialog.EditTrendLineAlertDialog event = new TrendLineAlertEditDialog.EditTrendLineAlertDialog(tradeObject, Operation.UPDATE, (TrendLineAlert) alert);
            EventBus.getDefault().postSticky(event);

            final TrendLineAlertEditDialog trendLineAlertEditDialog = new TrendLineAlertEditDialog();
            EventBus.getDefault().postSticky(new MainActivityEvents.ShowDialogFragment(trendLineAlertEditDialog));
        }
    }

    public void viewData(AbstractAlert abstractAlert) {

        // Kept for the click handlers, which act on whichever alert was shown last.
        this.alert = abstractAlert;


        setAlertTypeText(abstractAlert);
        expireDateTextView.setText(abstractAlert.getExpiryTime());


        // The pending state is written first on every call, so a reused row never keeps the
        // notified color or texts of an earlier alert; achieved alerts overwrite it below.
        notifiedTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.red_color));
        notifiedTextView.setText(R.string.arabic_pending);
        alertApplied.setText(R.string.ar_alert_ending);



        if(abstractAlert.getIsAchieved()){
            notifiedTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.green_color));
            notifiedTextView.setText(R.string.arabic_notified);
            alertApplied.setText(R.string.ar_alert_ended);
            // For an achieved alert, the date column shows when it was achieved instead of its
            // expiry time.
            expireDateTextView.setText(abstractAlert.getAchievedDatetime());
        }

        // INVISIBLE rather than GONE keeps the icon's space, so expired rows stay aligned with the
        // other rows.
        editImageView.setVisibility(abstractAlert.isExpired() ? INVISIBLE : VISIBLE);
    }

    private void setAlertTypeText(AbstractAlert abstractAlert) {
        // A TREND alert is cast to TrendLineAlert; when its equation has a non-empty selected fib
        // level, the fib label replaces the type name.
        if (abstractAlert.getAlertType() == AlertType.TREND) {
            boolean isFibAlert = !((TrendLineAlert) abstractAlert).getTrendLineAlertEquation().getSelectedFibLevel().isEmpty();
            if (isFibAlert) {
                alertTypeTextView.setText(MainActivity.getAppContext().getResources().getString(R.string.fib_alert));
                return;
            }
        }
        alertTypeTextView.setText(abstractAlert.getAlertType().toString());
    }
}
