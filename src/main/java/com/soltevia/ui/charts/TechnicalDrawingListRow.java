/*
 * One row of the technical-drawing list. It shows a single drawing's name along with lock and
 * visibility icons, and lets the user edit, delete, lock or hide that drawing. viewData must be
 * called before any click is handled, because every action reads the TCAbstractSticker it stores.
 * Actions reach the chart through the ChartFragment found by tag in the hosting activity. They
 * change the sticker and the chart view's sticker list, and most of them ask
 * ChartConfigurationService to save the chart document. Dialogs are opened by posting sticky
 * EventBus events, not shown directly, and the host context must be a FragmentActivity.
 */
package com.soltevia.ui.charts;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.soltevia.R;
import com.soltevia.TcServices;
import com.soltevia.datasource.alerts.AlertService;
import com.soltevia.datasource.chart_alerts.TrendLineAlert;
import com.soltevia.datasource.chart_data.ChartConfigurationService;
import com.soltevia.datasource.chart_data.ChartElement;
import com.soltevia.datasource.user.UserTrackingService;
import com.soltevia.ui.ConfirmDialog;
import com.soltevia.ui.MainActivityEvents;
import com.soltevia.ui.charts.technical_drawings.TCAbstractSticker;
import com.soltevia.ui.components.MyTextView;

import org.greenrobot.eventbus.EventBus;

public class TechnicalDrawingListRow extends FrameLayout implements View.OnClickListener {

    @BindView(R.id.dialog_edit_tech_draw_button)
    ImageView editImageView;
    @BindView(R.id.dialog_delete_tech_draw_button)
    ImageView deleteImageView;
    @BindView(R.id.dialog_show_lock_tech_draw_button)
    ImageView lockUnlockImageView;
    @BindView(R.id.tech_draw_name_text_view)
    MyTextView techName;
    @BindView(R.id.dialog_show_hide_draw_button)
    ImageView showHideImageView;
    @BindView(R.id.tech_draw_list_items_layout)
    FrameLayout frameLayout;

    /**
     * The drawing this row represents. It stays null until viewData assigns it, so it must be set
     * before any click arrives.
     */
    private TCAbstractSticker tcAbstractSticker;

    /**
     * This and the two services below are filled by TcServices.inject in the constructor.
     */
    public ChartConfigurationService chartConfigurationService;

    public UserTrackingService userTrackingService;

    public AlertService alertService;

    /**
     * pos only chooses the background: odd positions get the bright interlacing colour and even
     * ones the details background. For example, pos 3 is bright and pos 4 is not.
     */
    public TechnicalDrawingListRow(Context context, int pos) {

        super(context);
        // Injection runs first so the services are ready before any click can arrive.
        TcServices.inject(this);
        // Inflating with this row as the root attaches the layout to the row and returns the row
        // itself, so binding uses the row as its source.
        View technicalDrawingsRows = LayoutInflater.from(context).inflate(R.layout.technical_list_view_item, this);

        ButterKnife.bind(this, technicalDrawingsRows);

        if (pos % 2 != 0) {
            frameLayout.setBackgroundColor(getResources().getColor(R.color.interlacing_color_bright));
        } else {
            frameLayout.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.company_details_view_background_color));
        }

        // All four buttons share this row as their listener, and onClick tells them apart by view
        // id.
        editImageView.setOnClickListener(this);
        deleteImageView.setOnClickListener(this);
        lockUnlockImageView.setOnClickListener(this);
        showHideImageView.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        // Ids not listed are ignored, since the switch has no default branch.
        switch (view.getId()) {
            case R.id.dialog_edit_tech_draw_button:
                showEditView();
                break;
            case R.id.dialog_delete_tech_draw_button:
                // Only alertable drawings are checked for an attached trend-line alert. If one
                // exists, the user sees the warning that also deletes the alert; otherwise, or for
                // drawings that are not alertable, the plain confirmation appears.
                if (tcAbstractSticker.isAlertable()) {
                    TrendLineAlert trendLineAlert = alertService.getTrendLineAlert(getChartFragment()
                            .getViewModel().getTradeObject(), tcAbstractSticker);

                    if (trendLineAlert != null)
                        showDeleteDrawingWithAlertsDialog(trendLineAlert);
                    else
                        showDeleteConfirmationDialog();
                } else
                    showDeleteConfirmationDialog();
                break;
            case R.id.dialog_show_hide_draw_button:
                showHideIndicator();
                break;
            case R.id.dialog_show_lock_tech_draw_button:
                lockUnLockDraws();
                break;
        }
    }

    /**
     * On yes, the drawing is removed locally first, then a delete request for its alert is sent.
     * The chart alerts are refreshed only when that request reports success, while the tracking
     * call and toast do not depend on its result.
     */
    private void showDeleteDrawingWithAlertsDialog(TrendLineAlert trendLineAlert) {
        ConfirmDialog.ConfirmDialogCb callback = new ConfirmDialog.ConfirmDialogCb() {
            @Override
            public void onYes() {
                deleteDraws();
                alertService.alertDeleteRequest(trendLineAlert, success -> {
                    if (success)
                        EventBus.getDefault().postSticky(new ChartFragment.RefreshChartAlerts());
                });
                userTrackingService.execute("TechnicalDrawingListRow", "delete-trendLine-alert", null);
                Toast.makeText(getContext(), R.string.ar_tech_draw_deleted,
                        Toast.LENGTH_LONG).show();
            }

            @Override
            public void onNo() {
            }
        };

        // The callback is set before the dialog is posted. Title and message travel in a separate
        // sticky ConfirmDialogEvent that is posted ahead of the ShowDialogFragment event.
        ConfirmDialog deleteDrawingWithAlertDialog = new ConfirmDialog();

        String msg = getContext().getString(R.string.ar_sure_delete_trendline_draw);
        String title = getContext().getResources().getString(R.string.delete_trendline_drawing);

        deleteDrawingWithAlertDialog.setConfirmDialogCb(callback);
        EventBus.getDefault().postSticky(new ConfirmDialog.ConfirmDialogEvent(title, msg));
        EventBus.getDefault().postSticky(new MainActivityEvents.ShowDialogFragment(deleteDrawingWithAlertDialog));
    }

    /**
     * Toggles the drawing. Hiding clears its flag and removes it from the chart view's sticker
     * list, and showing sets the flag and adds it back. The icon is updated to match in both
     * cases.
     */
    private void showHideIndicator() {
        if (tcAbstractSticker.isVisible()) {
            tcAbstractSticker.setVisible(false);
            getChartFragment().getChartView().getStickers().remove(tcAbstractSticker);
            showHideImageView.setImageResource(R.drawable.invisible_selected);
            userTrackingService.execute("draws-list-row-view", "hideDraw", null);
        } else {
            tcAbstractSticker.setVisible(true);
            getChartFragment().getChartView().getStickers().add(tcAbstractSticker);
            showHideImageView.setImageResource(R.drawable.visible_image_draw);
            userTrackingService.execute("draws-list-row-view", "showDraw-", null);
        }

        // The chart is redrawn and the document saved in both branches, so the changed list and
        // flag are both shown and stored.
        getChartFragment().getChartView().invalidate();
        chartConfigurationService.postChartDocumentSaveRequest();

    }

    /**
     * Removes the sticker from the chart configuration under its symbol, requests a save, drops it
     * from the drawn sticker list, then posts a sticky TechnicalDrawingsFragmentEvent.
     */
    private void deleteDraws() {
        getChartFragment().getChartView().chartConfiguration.removeSticker(tcAbstractSticker.getSymbol(),
                tcAbstractSticker);
        getChartFragment().mChartView.chartConfiguration.removeSticker(tcAbstractSticker.getSymbol(),
                tcAbstractSticker);
        chartConfigurationService.postChartDocumentSaveRequest();
        getChartFragment().getChartView().getStickers().remove(tcAbstractSticker);

        EventBus.getDefault().postSticky(new ChartElementsListFragment.TechnicalDrawingsFragmentEvent());
    }

    /**
     * The dialog gets the sticker before it is posted; actually showing it is left to whoever
     * handles ShowDialogFragment.
     */
    private void showEditView() {
        TabTechnicalDrawingEditDialog tabTechnicalDrawingEditDialog = new TabTechnicalDrawingEditDialog();
        tabTechnicalDrawingEditDialog.setTcAbstractSticker(tcAbstractSticker);
        EventBus.getDefault().postSticky(new MainActivityEvents.ShowDialogFragment(tabTechnicalDrawingEditDialog));

        userTrackingService.execute("draws-list-row-view", "show-draws-edit-dialog", null);
    }

    /**
     * Same flow as the alert variant, but with a null title, a different message and no alert
     * request on yes.
     */
    private void showDeleteConfirmationDialog() {
        ConfirmDialog.ConfirmDialogCb callback = new ConfirmDialog.ConfirmDialogCb() {

            @Override
            public void onYes() {
                deleteDraws();
                Toast.makeText(getContext(), R.string.ar_tech_draw_deleted,
                        Toast.LENGTH_LONG).show();
            }

            @Override
            public void onNo() {
            }
        };

        ConfirmDialog deleteDrawingDialog = new ConfirmDialog();

        String msg = getContext().getString(R.string.ar_sure_delete_draw);

        deleteDrawingDialog.setConfirmDialogCb(callback);
        EventBus.getDefault().postSticky(new ConfirmDialog.ConfirmDialogEvent(null, msg));
        EventBus.getDefault().postSticky(new MainActivityEvents.ShowDialogFragment(deleteDrawingDialog));
    }

    /**
     * Flips the lock state, requests a save, then sets the icon from the new state using the same
     * mapping as viewData.
     */
    private void lockUnLockDraws() {
        tcAbstractSticker.setLocked(!tcAbstractSticker.isLocked());
        chartConfigurationService.postChartDocumentSaveRequest();
        if (tcAbstractSticker.isLocked())
            lockUnlockImageView.setImageResource(R.drawable.lock_selected);
        else
            lockUnlockImageView.setImageResource(R.drawable.lock_light);
    }

    /**
     * chartElement must be a TCAbstractSticker or the cast throws ClassCastException. The name and
     * both icons are set from the sticker's current state.
     */
    public void viewData(ChartElement chartElement) {
        tcAbstractSticker = (TCAbstractSticker) chartElement;

        techName.setText(tcAbstractSticker.description());
        if (tcAbstractSticker.isLocked())
            lockUnlockImageView.setImageResource(R.drawable.lock_selected);
        else
            lockUnlockImageView.setImageResource(R.drawable.lock_light);

        if (tcAbstractSticker.isVisible()) {
            showHideImageView.setImageResource(R.drawable.visible_image_draw);
        } else {
            showHideImageView.setImageResource(R.drawable.invisible_selected);
        }
    }

    /**
     * Finds the ChartFragment by its simple class name used as the tag. This returns null if no
     * fragment with that tag is attached, and throws ClassCastException if the context is not a
     * FragmentActivity.
     */
    private ChartFragment getChartFragment() {
        FragmentManager fragmentManager = ((FragmentActivity) getContext()).getSupportFragmentManager();
        return (ChartFragment) fragmentManager.findFragmentByTag(ChartFragment.class.getSimpleName());
    }
}
