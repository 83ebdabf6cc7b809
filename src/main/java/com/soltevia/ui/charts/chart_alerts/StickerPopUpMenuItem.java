/*
 * Renders one icon entry of a sticker's pop-up menu on the chart and runs the action that entry
 * stands for. A caller first hands it a menu action and a sticker through viewData. A click then
 * dispatches on the action, and for several actions on the sticker's concrete type, to open edit,
 * buy/sell or confirm dialogs, toggle the lock, copy or delete the drawing, or start alert
 * requests. Most of the work is done by posting sticky EventBus events that other screens consume,
 * and asynchronous service callbacks report failures the same way. Unless the add-alert action
 * returns early, every click ends by requesting a chart document save, redrawing the chart view
 * and hiding its floating menu.
 */
package com.soltevia.ui.charts.chart_alerts;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welrorel.stockchart.Area;
import com.welrorel.stockchart.stickers.AbstractSticker;
import com.welrorel.stockchart.stickers.StickerPoint;
import com.soltevia.R;
import com.soltevia.TcServices;
import com.soltevia.datasource.alerts.AlertService;
import com.soltevia.datasource.alerts.Operation;
import com.soltevia.datasource.chart_alerts.ChartMenuItem;
import com.soltevia.datasource.chart_alerts.TrendLineAlert;
import com.soltevia.datasource.chart_data.ChartConfigurationService;
import com.soltevia.datasource.core_data.TradeObject;
import com.soltevia.datasource.core_data.TradeObjectsService;
import com.soltevia.datasource.freemium.UserService;
import com.soltevia.datasource.user.UserTrackingService;
import com.soltevia.datasource.virtual_trading.VTOrder;
import com.soltevia.datasource.virtual_trading.VTOrderSide;
import com.soltevia.datasource.virtual_trading.VTPosition;
import com.soltevia.datasource.virtual_trading.VirtualTradingService;
import com.soltevia.ui.ConfirmDialog;
import com.soltevia.ui.MainActivity;
import com.soltevia.ui.MainActivityEvents;
import com.soltevia.ui.charts.ChartElementsListFragment;
import com.soltevia.ui.charts.ChartFragment;
import com.soltevia.ui.charts.DrawingParameter;
import com.soltevia.ui.charts.TabTechnicalDrawingEditDialog;
import com.soltevia.ui.charts.technical_drawings.ChartAlertSticker;
import com.soltevia.ui.charts.technical_drawings.TCAbstractSticker;
import com.soltevia.ui.charts.technical_drawings.VTOrderSticker;
import com.soltevia.ui.charts.technical_drawings.VTPositionSticker;
import com.soltevia.ui.virtual_trading.VTBuyRequestFragment;
import com.soltevia.ui.virtual_trading.VTBuySellContainerFragment;
import com.soltevia.ui.virtual_trading.VTPortfolioFragment;
import com.soltevia.ui.virtual_trading.VTSellRequestFragment;

import java.util.ArrayList;
import java.util.UUID;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;

public class StickerPopUpMenuItem extends LinearLayout {

    @BindView(R.id.menu_icon)
    ImageView icon;

    @BindView(R.id.separator)
    FrameLayout separator;

    /**
     * Action this entry performs. It stays null until viewData runs, and switching on a null enum
     * in onItemClicked throws NullPointerException.
     */
    private ChartMenuItem chartMenuItem;

    /**
     * Sticker the action applies to. Depending on the action, onItemClicked casts it to
     * VTOrderSticker, ChartAlertSticker, VTPositionSticker or TCAbstractSticker, so the pair
     * passed to viewData must match or the cast fails with ClassCastException.
     */
    private AbstractSticker abstractSticker;

    /**
     * The services below are populated through the TcServices.inject call in init, not through the
     * constructors' arguments.
     */
    @Inject
    public VirtualTradingService virtualTradingService;
    @Inject
    public ChartConfigurationService chartConfigurationService;
    @Inject
    public AlertService alertService;
    @Inject
    public UserService userService;
    @Inject
    public UserTrackingService userTrackingService;
    @Inject
    public TradeObjectsService tradeObjectsService;

    /**
     * Both constructors share init, so items inflated from XML and items created in code get the
     * same bindings and services.
     */
    public StickerPopUpMenuItem(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context);
    }

    public StickerPopUpMenuItem(Context context) {
        super(context);

        init(context);
    }

    /**
     * Inflates the item layout with this view as parent, binds icon, separator and the click
     * handler, then injects services. Binding has to happen before the separator colour is set,
     * because separator is null until then.
     */
    private void init(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.sticker_pop_up_menu_item, this);

        ButterKnife.bind(this, view);
        TcServices.inject(this);

        separator.setBackgroundColor(MainActivity.getAppContext().getResources().getColor(R.color.alert_borders_color));
    }

    /**
     * Must be called before the item is clicked. It shows the action's drawable and records the
     * action and sticker that onItemClicked reads; calling it again rebinds the same view to a new
     * pair.
     */
    public void viewData(ChartMenuItem chartMenuItem, AbstractSticker abstractSticker) {

        icon.setImageDrawable(MainActivity.getAppContext().getResources().getDrawable(chartMenuItem.getDrawable()));

        this.chartMenuItem = chartMenuItem;

        this.abstractSticker = abstractSticker;
    }

    @OnClick(R.id.menu_item)
    public void onItemClicked() {
        // Dispatches on the action, then on the sticker's type where one action covers several
        // kinds of sticker. Each branch either breaks to reach the shared save, redraw and hide
        // steps at the end or, only in ADD_ALERT, returns and skips them.
        switch (this.chartMenuItem) {
            case EDIT:
                // Order stickers and chart-alert stickers are checked first because each has its
                // own editor. Any other sticker falls through to the generic drawing editor and
                // must be a TCAbstractSticker.
                if(this.abstractSticker instanceof VTOrderSticker){
                    showBuySell();
                    break;
                }
                if(this.abstractSticker instanceof  ChartAlertSticker){
                    showEditChartAlertSticker();
                    break;
                }
                TabTechnicalDrawingEditDialog dialog = new TabTechnicalDrawingEditDialog();
                dialog.setTcAbstractSticker((TCAbstractSticker) this.abstractSticker);
                EventBus.getDefault().postSticky(new MainActivityEvents.ShowDialogFragment(dialog));
                break;

            // Only valid for a VTPositionSticker, which is what showSellDialog casts to.
            case SELL_ORDER:
                showSellDialog();
                break;
            // Chart alerts and orders go through a confirm dialog first. Any other sticker is
            // removed at once by deleteSticker.
            case DELETE:
                if(this.abstractSticker instanceof ChartAlertSticker){
                    showDeleteChartAlertStickerConfDialog();
                    break;
                }
                if (this.abstractSticker instanceof VTOrderSticker) {
                    deleteOrder(this.abstractSticker);
                    break;
                }
                deleteSticker();
                break;
            case UNLOCK:
            case LOCK:
                // The lock flips locally before any request is made. For a chart alert, a failed
                // edit request flips it back and shows an error; for example, locked goes false ->
                // true -> false when the request fails.
                abstractSticker.setLocked(!abstractSticker.isLocked());
                if(this.abstractSticker instanceof ChartAlertSticker){
                    ChartAlertSticker alertSticker = (ChartAlertSticker) this.abstractSticker;
                    alertService.alertEditRequest(alertSticker.getChartAlert(), success -> {
                        if(!success){
                            alertSticker.setLocked(!alertSticker.isLocked());
                            EventBus.getDefault().postSticky(
                                    new MainActivityEvents.ShowInformationMessageDialog(R.string.error, R.string.alert_error_msg)
                            );
                        }
                    });
                }
                else {
                    // Non-alert drawings only need the drawings list refreshed. Their new lock
                    // state is covered by the save request posted after the switch.
                    EventBus.getDefault().postSticky(new ChartElementsListFragment.TechnicalDrawingsFragmentEvent());
                }
                break;
            case COPY:
                copySticker();
                break;
            case ADD_ALERT:
                // Free users get the login/subscription prompt instead. Returning here skips the
                // save, redraw and menu hiding below.
                if(userService.isFree()){
                    EventBus.getDefault().postSticky(new MainActivityEvents.UserLoginSubscriptionDialog());
                    return;
                }
                // Intervals flagged as unsupported produce a notice made of the alert_msg text, a
                // space and the interval's toString, and this path also returns early.
                if(getChartFragment().getChartInterval().isNotSupportedInterval()){
                    String title = MainActivity.getAppContext().getString(R.string.notice);
                    String interval = getChartFragment().getChartInterval().toString();
                    String message = MainActivity.getAppContext().getString(R.string.alert_msg) + " " + interval;
                    EventBus.getDefault().postSticky(new MainActivityEvents.ShowInformationMessageDialog(title, message));
                    return;
                }
                showAddAlertDialog();
                break;
            case EDIT_ALERT:
                // Looks up the active trend-line alert tied to this drawing on the chart's trade
                // object. When there is none, nothing opens, but the trailing save and redraw
                // still run.
                TrendLineAlert tla = alertService.getActiveTrendLineAlert(
                        getChartFragment().getViewModel().getTradeObject(), (TCAbstractSticker) this.abstractSticker
                );
                if(tla == null){
                    break;
                }
                showEditAlertDialog(tla);
                break;
        }

        // Shared tail for every branch that breaks: request a save of the chart document, redraw
        // the chart, then hide the floating menu.
        chartConfigurationService.postChartDocumentSaveRequest();
        getChartFragment().getChartView().invalidate();
        getChartFragment().getChartView().showHideFloatingMenu(false);
    }

    /**
     * Asks for confirmation before cancelling a virtual-trading order. Nothing is sent until the
     * user answers yes, and onNo does nothing.
     */
    private  void deleteOrder(AbstractSticker abstractSticker) {
        VTOrder vtOrder = ((VTOrderSticker) abstractSticker).getVTOrder();
        ConfirmDialog confirmDialog = new ConfirmDialog();
        String confirmDialogMsg = getContext().getString(R.string.order_delete_confirmation);
        confirmDialog.setConfirmDialogCb(new ConfirmDialog.ConfirmDialogCb() {
            @Override
            public void onYes() {
                // The delete request reports back asynchronously. On failure an error dialog
                // appears; on success a toast is shown and the portfolio and the chart's order and
                // position lines are asked to refresh.
                virtualTradingService.vtOrderDeleteRequest(vtOrder, success -> {
                    if (!success) {
                        EventBus.getDefault().postSticky(
                                new MainActivityEvents.ShowInformationMessageDialog(R.string.error, R.string.alert_error_msg)
                        );
                    } else {

                        Toast.makeText(getContext(), MainActivity.getAppContext().getString(R.string.cancellation_sent), Toast.LENGTH_LONG).show();
                        EventBus.getDefault().postSticky(new VTPortfolioFragment.RefreshEvent());
                        EventBus.getDefault().postSticky(new ChartFragment.RefreshOrdersAndPositionsLines());
                    }
                });
            }

            @Override
            public void onNo() {

            }
        });
        // The message event is posted before the dialog itself. Because it is sticky, it is
        // already waiting when the dialog subscribes.
        EventBus.getDefault().postSticky(new ConfirmDialog.ConfirmDialogEvent(null, confirmDialogMsg));
        EventBus.getDefault().postSticky(new MainActivityEvents.ShowDialogFragment(confirmDialog));
    }

    /**
     * Opens the buy/sell container for an existing order. The order's side picks the sell or the
     * buy request fragment, the request event gets the result of VTOrder.clone rather than the
     * sticker's order, and the same true flag goes with both events.
     */
    private void showBuySell() {
        VTOrder vtOrder = ((VTOrderSticker) abstractSticker).getVTOrder();
        // Any side other than SELL is handled as a buy.
        if (vtOrder.getVTOrderSide() == VTOrderSide.SELL) {
            VTBuySellContainerFragment container = new VTBuySellContainerFragment();
            VTSellRequestFragment buySell = new VTSellRequestFragment();
            EventBus.getDefault().postSticky(new MainActivityEvents.ShowFragment(container));
            EventBus.getDefault().postSticky(new VTSellRequestFragment.VTOrderSellRequestEvent(VTOrder.clone(vtOrder), true));
            EventBus.getDefault().postSticky(new VTBuySellContainerFragment.ShowVtFragment(buySell, vtOrder.getTradeObject(), VTOrderSide.SELL, true));
        } else {
            VTBuySellContainerFragment container = new VTBuySellContainerFragment();
            VTBuyRequestFragment buySell = new VTBuyRequestFragment();
            EventBus.getDefault().postSticky(new MainActivityEvents.ShowFragment(container));
            EventBus.getDefault().postSticky(new VTBuyRequestFragment.VTOrderBuyRequestEvent(VTOrder.clone(vtOrder), true));
            EventBus.getDefault().postSticky(new VTBuySellContainerFragment.ShowVtFragment(buySell, vtOrder.getTradeObject(), VTOrderSide.BUY, true));
        }
    }

    /**
     * Starts a fresh sell order for the position's trade object instead of editing an existing
     * order, so the flag sent with both events is false, unlike in showBuySell.
     */
    private void showSellDialog() {
        VTPosition vtPosition = ((VTPositionSticker) abstractSticker).getVTPosition();
        VTBuySellContainerFragment container = new VTBuySellContainerFragment();
        EventBus.getDefault().postSticky(new MainActivityEvents.ShowFragment(container));
        VTSellRequestFragment sell = new VTSellRequestFragment();
        EventBus.getDefault().postSticky(new VTSellRequestFragment.VTOrderSellRequestEvent(new VTOrder(VTOrderSide.SELL, vtPosition.getTradeObject()), false));
        EventBus.getDefault().postSticky(new VTBuySellContainerFragment.ShowVtFragment(sell, vtPosition.getTradeObject(), VTOrderSide.SELL, false));
    }

    /**
     * Resolves the alert's symbol to a trade object and returns without showing anything when none
     * is found. Otherwise it posts the update data before posting the dialog that reads it.
     */
    private void showEditAlertDialog(TrendLineAlert tla) {
        TradeObject tradeObject = tradeObjectsService.getTradeObject(tla.getSymbol());
        if(tradeObject == null){
            return;
        }
        TrendLineAlertEditDialog.EditTrendLineAlertDialog editSticker = new TrendLineAlertEditDialog.EditTrendLineAlertDialog(
                tradeObject, Operation.UPDATE, tla
        );
        EventBus.getDefault().postSticky(editSticker);
        TrendLineAlertEditDialog dialog = new TrendLineAlertEditDialog();
        EventBus.getDefault().postSticky(new MainActivityEvents.ShowDialogFragment(dialog));
    }

    /**
     * Builds an insert request for a new trend-line alert on this drawing, using the chart's
     * interval converted to its server-side form.
     */
    private void showAddAlertDialog() {

        TradeObject tradeObject = getChartFragment().viewModel.getTradeObject();
        // Trade objects in the USA market that are not flagged as supported get a notice instead
        // of the dialog.
        if(tradeObject.getMarketAbbr().equals("USA")
                && !tradeObject.isUsaSupportedTradeObject()){
            String title = MainActivity.getAppContext().getString(R.string.notice);
            String message = MainActivity.getAppContext().getString(R.string.alert_not_supported);
            EventBus.getDefault().postSticky(new MainActivityEvents.ShowInformationMessageDialog(title, message));
            return;
        }

        String interval = getChartFragment().getChartInterval().getChartAlertServerSideInterval();

        TrendLineAlertEditDialog.EditTrendLineAlertDialog editSticker = new TrendLineAlertEditDialog.EditTrendLineAlertDialog(
                getChartFragment().getViewModel().getTradeObject(), interval, (TCAbstractSticker) abstractSticker, Operation.INSERT, new TrendLineAlert()
        );
        EventBus.getDefault().postSticky(editSticker);
        EventBus.getDefault().postSticky(new MainActivityEvents.ShowDialogFragment(new TrendLineAlertEditDialog()));
    }

    /**
     * Copies the drawing onto the same chart, offset so both stay visible. The copy is added to
     * the chart view's sticker list and to the chart configuration under the sticker's symbol.
     */
    private void copySticker() {
        TCAbstractSticker stickerCopy = ((TCAbstractSticker) abstractSticker).clone();
        // The copy is a drawing of its own: a new id, no alert, and its own colour and levels.
        stickerCopy.setStickerId(String.valueOf(UUID.randomUUID()));
        stickerCopy.setHasAlert(false);
        stickerCopy.setDrawingParameter(new DrawingParameter());
        // The parameters are copied through a JSON round trip into a fresh DrawingParameter, so
        // later colour or level changes on the copy do not reach the original's parameter object.
        stickerCopy.getDrawingParameter().fromJson(((TCAbstractSticker) abstractSticker).getDrawingParameter().toJSONObject());
        // A new list is set so the points built below belong to the copy alone.
        stickerCopy.stickerPointList = new ArrayList<>();

        // This area turns the shifted pixel positions back into axis values; it is looked up by
        // the copy's area name.
        Area area = getChartFragment().getChartView().getAreas().findAreaByName(stickerCopy.getAreaName());

        for (StickerPoint point : abstractSticker.stickerPointList) {
            StickerPoint copyPoint = new StickerPoint();

            // shift the copy so it does not cover the original
            copyPoint.setPixelPoint(new PointF(point.getPixelPoint().x + 30, point.getPixelPoint().y + 50));
            // Both axis values are recomputed from the shifted pixels, so the copy is drawn at its
            // new position on both axes.
            double vPriceSideValue = area.getValueByCoordinate(stickerCopy.getVerticalAxis(), copyPoint.getPixelPoint().y, true);
            double fXValue = area.getValueByCoordinate(stickerCopy.getHorizontalAxis(), copyPoint.getPixelPoint().x, true);

            copyPoint.setfX(fXValue);
            copyPoint.setfY(vPriceSideValue);
            // The date is taken unchanged from the source point, even though fX is recomputed.
            copyPoint.setxDate(point.getxDate());

            stickerCopy.stickerPointList.add(copyPoint);
        }

        getChartFragment().getChartView().getStickers().add(stickerCopy);
        getChartFragment().getChartView().chartConfiguration.addSticker(stickerCopy.getSymbol(), stickerCopy);
        EventBus.getDefault().postSticky(new ChartElementsListFragment.TechnicalDrawingsFragmentEvent());
    }

    /**
     * Removes the drawing from the configuration and from the view, then refreshes the list. If
     * the drawing can carry an alert, it also requests deletion of its active trend-line alert and
     * asks the chart to refresh its alerts.
     */
    private void deleteSticker(){
        getChartFragment().getChartView().chartConfiguration.removeSticker(((TCAbstractSticker)
                abstractSticker).getSymbol(), (TCAbstractSticker) abstractSticker);
        getChartFragment().getChartView().getStickers().remove(abstractSticker);
        EventBus.getDefault().postSticky(new ChartElementsListFragment.TechnicalDrawingsFragmentEvent());
        if(((TCAbstractSticker) abstractSticker).isAlertable()){
            TrendLineAlert tla = alertService.getActiveTrendLineAlert(
                    getChartFragment().getViewModel().getTradeObject(), (TCAbstractSticker) abstractSticker
            );
            if(tla != null) {
                // Deletion is asynchronous. Only a successful reply is tracked, and a failure
                // produces no message here.
                alertService.alertDeleteRequest(tla, success -> {
                    if(!success){
                        return;
                    }
                    userTrackingService.execute("StickerPopUp", "delete-trendLine-alert", null);
                });
            }
            // Posted right away, without waiting for the delete reply above.
            EventBus.getDefault().postSticky(new ChartFragment.RefreshChartAlerts());
        }
    }

    /**
     * Confirms before deleting a chart alert. On success it tracks the event, shows a toast and
     * tells the chart to remove the alert's line and refresh its alerts; on failure it shows a
     * notice.
     */
    private void showDeleteChartAlertStickerConfDialog(){
        ConfirmDialog.ConfirmDialogCb cb = new ConfirmDialog.ConfirmDialogCb() {
            @Override
            public void onYes() {
                alertService.alertDeleteRequest(((ChartAlertSticker) abstractSticker).getChartAlert(), success -> {
                    if(!success){
                        EventBus.getDefault().postSticky(
                                new MainActivityEvents.ShowInformationMessageDialog(R.string.notice, R.string.alert_error_msg)
                        );
                        return;
                    }
                    userTrackingService.execute("StickerPopUp", "delete-chart-alert", null);
                    Toast.makeText(MainActivity.getAppContext(), R.string.ar_alert_deleted, Toast.LENGTH_LONG).show();
                    EventBus.getDefault().postSticky(
                            new ChartFragment.RemoveAlertLine(((ChartAlertSticker) abstractSticker).getChartAlert())
                    );
                    EventBus.getDefault().postSticky(new ChartFragment.RefreshChartAlerts());
                });
            }

            @Override
            public void onNo() {

            }
        };
        ConfirmDialog dialog = new ConfirmDialog();
        dialog.setConfirmDialogCb(cb);
        String message = MainActivity.getAppContext().getString(R.string.ar_sure_delete_alert);
        EventBus.getDefault().postSticky(new ConfirmDialog.ConfirmDialogEvent(null, message));
        EventBus.getDefault().postSticky(new MainActivityEvents.ShowDialogFragment(dialog));
    }

    /**
     * Finds the chart fragment using its class's simple name as the tag. This view's context must
     * be a FragmentActivity, and the lookup yields null when no fragment has that tag; every call
     * repeats the lookup.
     */
    public ChartFragment getChartFragment() {
        return (ChartFragment) ((FragmentActivity) getContext())
                .getSupportFragmentManager()
                .findFragmentByTag(ChartFragment.class.getSimpleName());
    }

    /**
     * Follows the same pattern as showEditAlertDialog but for a chart-alert sticker. An unknown
     * symbol stops here; otherwise the edit data is posted first and the dialog is shown after it.
     */
    private void showEditChartAlertSticker(){
        ChartAlertSticker chartAlertSticker = (ChartAlertSticker) this.abstractSticker;
        TradeObject tradeObject = tradeObjectsService.getTradeObject(chartAlertSticker.getChartAlert().getSymbol());
        if(tradeObject == null){
            return;
        }
        ChartAlertEditDialog.EditChartAlertDialog editSticker = new ChartAlertEditDialog.EditChartAlertDialog(
                tradeObject, Operation.UPDATE, chartAlertSticker.getChartAlert()
        );
        EventBus.getDefault().postSticky(editSticker);
        ChartAlertEditDialog dialog = new ChartAlertEditDialog();
        EventBus.getDefault().postSticky(new MainActivityEvents.ShowDialogFragment(dialog));
    }
}
