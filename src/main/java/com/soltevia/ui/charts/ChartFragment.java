/*
 * Shows one trade object's chart and keeps it current. Selecting a symbol, through a sticky
 * ChartFragmentEvent, the slider or the search box, goes through showTradeObjectChart. That method
 * records the selection in the view model, downloads historical packets and pushes them to the
 * chart view. The chart view then gets alert lines, trend-line bell flags, virtual-trading order
 * and position lines, and a live data receiver. The view model holds the shared state that these
 * steps read: symbol, trade object, interval, period, visibleSticks and the receiver. Other
 * screens drive this fragment through EventBus events, which it receives only between onStart and
 * onStop; most handlers are sticky and remove their event once handled.
 */
package com.soltevia.ui.charts;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.welrorel.stockchart.Area;
import com.welrorel.stockchart.stickers.AbstractSticker;
import com.welrorel.stockchart.utils.Magnet;
import com.soltevia.R;
import com.soltevia.TcServices;
import com.soltevia.datasource.alerts.AlertService;
import com.soltevia.datasource.alerts.Operation;
import com.soltevia.datasource.chart_alerts.ChartAlert;
import com.soltevia.datasource.chart_alerts.ChartAlertFunction;
import com.soltevia.datasource.chart_alerts.ChartPriceDefFieldObject;
import com.soltevia.datasource.chart_alerts.TrendLineAlert;
import com.soltevia.datasource.chart_data.ChartAppearanceService;
import com.soltevia.datasource.chart_data.ChartAreasHeightsService;
import com.soltevia.datasource.chart_data.ChartConfiguration;
import com.soltevia.datasource.chart_data.ChartConfigurationService;
import com.soltevia.datasource.chart_data.ChartDataReceiver;
import com.soltevia.datasource.chart_data.ChartNavigationDrawerElement;
import com.soltevia.datasource.chart_data.DataRequest;
import com.soltevia.datasource.chart_data.FavoriteStickersService;
import com.soltevia.datasource.chart_data.OthersDrawerElementObject;
import com.soltevia.datasource.chart_data.Packet;
import com.soltevia.datasource.chart_data.indicators.BaseIndicator;
import com.soltevia.datasource.community.CommunityIntervalHelper;
import com.soltevia.datasource.community.CommunityService;
import com.soltevia.datasource.community.NewsFeedIdea;
import com.soltevia.datasource.core_data.ChartReceiverEvent;
import com.soltevia.datasource.core_data.ChartUpdater;
import com.soltevia.datasource.core_data.PublishChartJson;
import com.soltevia.datasource.core_data.ReconnectEvents;
import com.soltevia.datasource.core_data.SharedPreferencesUtils;
import com.soltevia.datasource.core_data.TradeObject;
import com.soltevia.datasource.core_data.TradeObjectEvents;
import com.soltevia.datasource.virtual_trading.VTEvents;
import com.soltevia.datasource.virtual_trading.VTOrder;
import com.soltevia.datasource.virtual_trading.VTOrderStatusType;
import com.soltevia.datasource.virtual_trading.VTPosition;
import com.soltevia.datasource.watchlist.WatchList;
import com.soltevia.ui.MainActivity;
import com.soltevia.ui.MainActivityEvents;
import com.soltevia.ui.charts.chart_alerts.ChartAlertEditDialog;
import com.soltevia.ui.charts.chart_alerts.ChartAlertsFragment;
import com.soltevia.ui.charts.chart_alerts.StickerPopUpMenu;
import com.soltevia.ui.charts.chart_appearance.ChartPropertiesFragment;
import com.soltevia.ui.charts.fav_drawings.ChartNavigationDrawerAdapter;
import com.soltevia.ui.charts.fav_drawings.CustomDrawerLayout;
import com.soltevia.ui.charts.indicators.IndicatorsByCategoriesListView;
import com.soltevia.ui.charts.renderers.RenderTypes;
import com.soltevia.ui.charts.technical_drawings.ChannelAlertSticker;
import com.soltevia.ui.charts.technical_drawings.ChartAlertSticker;
import com.soltevia.ui.charts.technical_drawings.TCAbstractSticker;
import com.soltevia.ui.charts.technical_drawings.TCAlertLine;
import com.soltevia.ui.charts.technical_drawings.TechnicalDrawingsDialog;
import com.soltevia.ui.charts.technical_drawings.VTOrderSticker;
import com.soltevia.ui.charts.technical_drawings.VTPositionSticker;
import com.soltevia.ui.community.PublishChartFragment;
import com.soltevia.ui.components.AutoCompleteArrayAdapter;
import com.soltevia.ui.components.ComboBox;
import com.soltevia.ui.components.ExtendedComboBoxImage;
import com.soltevia.ui.components.LoadingView;
import com.soltevia.ui.components.MyTextView;
import com.soltevia.ui.components.SearchViewOnItemSelected;
import com.soltevia.ui.components.SliderView;
import com.soltevia.ui.fragments.BaseFragment;
import com.soltevia.ui.freemium.RegistrationDialog;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * The chart fragment of the application. This fragment is used to show the chart components and allow the user to interact with the chart.
 * It also handles update of the chart data from the server.
 */
public class ChartFragment extends BaseFragment {
    /**
     * Key under which the main chart configuration is added to chartConfigurationService, both in
     * onCreateView and in init(String) when no JSON is given.
     */
    public static final String CHART_VIEW_ID = "MAIN_CHART_VIEW";
    /**
     * Shared state that the methods here read and write: symbol, trade object, selected interval
     * and period, visibleSticks, the saved chart string and the live data receiver. Assigned in
     * onCreateView; the lifecycle methods assume it is set.
     */
    public ChartFragmentViewModel viewModel;
    /**
     * Service fields filled by TcServices.inject in onCreateView; code that uses them must run
     * after that call.
     */
    public AlertService alertService;
    public ChartAppearanceService chartAppearanceService;
    public ChartAreasHeightsService chartAreasHeightsService;
    public ChartConfigurationService chartConfigurationService;
    public CommunityService communityService;
    public FavoriteStickersService favoriteStickersService;
    /**
     * Views and colors below are bound by ButterKnife.bind in onCreateView, so nothing may touch
     * them before that call.
     */
    @BindView(R.id.fragment_chart_layout)
    FrameLayout mainLayout;
    @BindView(R.id.stockChartView)
    ChartView mChartView;
    @BindView(R.id.chart_properties)
    ImageView btnChartProperties;
    @BindView(R.id.chart_alerts_img)
    ImageView btnChartAlerts;
    @BindView(R.id.add_chart_alert)
    ImageView addChartAlertImg;
    @BindView(R.id.chart_alerts_count)
    MyTextView alertsCountTextView;
    @BindView(R.id.technical_drawing_spinner)
    ImageView technicalImageView;
    @BindView(R.id.fragment_chart_show_indicators_button)
    LinearLayout btnIndicatorsView;
    @BindView(R.id.chart_fragment_indicator_image)
    ImageView indicatorImageView;
    @BindView(R.id.fragment_chart_spinner_interval)
    ComboBox intervalComboBox;
    @BindView(R.id.fragment_chart_period_spinner)
    ComboBox periodComboBox;
    @BindView(R.id.crosshair_image)
    ImageView crossHairImageView;
    @BindView(R.id.view_loading_mask)
    LoadingView loadingView;
    @BindView(R.id.layout_loading_mask)
    RelativeLayout loadingMask;
    @BindView(R.id.share)
    ImageView btnShare;
    @BindView(R.id.fragment_chart_close_icon)
    ImageView btnCloseChart;
    @BindView(R.id.chart_renders_cb)
    ExtendedComboBoxImage chartRendersComboBox;
    @BindView(R.id.magnet_image)
    ExtendedComboBoxImage magnetComboBox;
    @BindView(R.id.sticker_popup)
    StickerPopUpMenu stickerPopUpMenu;
    @BindView(R.id.chart_drawer_layout)
    CustomDrawerLayout drawerLayout;
    @BindView(R.id.fav_stickers_listview)
    ListView favStickersListView;
    @BindView(R.id.watch_list_symbol_slider)
    SliderView horizontalSymbolSliderView;
    @BindView(R.id.choose_company_mask)
    View chooseCompanyMask;
    @BindView(R.id.fragment_chart_change_icon)
    ImageView changeArrowImageView;
    @BindView(R.id.fragment_chart_company_price_label)
    TextView closePriceTextView;
    @BindView(R.id.fragment_chart_pchange_label)
    TextView percentageChangeTextView;
    @BindView(R.id.fragment_chart_change_label)
    TextView changeTextView;
    @BindView(R.id.fragment_chart_index_name_label)
    TextView companyNameTextView;
    /**
     * The change colors tint the change and percentage labels, while greenColor and redColor tint
     * the price label (see updateChartTopViewsData).
     */
    @BindColor(R.color.white_color)
    int whiteColor;
    @BindColor(R.color.app_std_change_up_color)
    int changeGreenColor;
    @BindColor(R.color.app_std_change_down_color)
    int changeRedColor;
    @BindColor(R.color.green_color)
    int greenColor;
    @BindColor(R.color.red_color)
    int redColor;
    @BindView(R.id.chart_alerts_img_layout)
    LinearLayout chartAlertsBtnLayout;
    protected ChartDataReceiver chartDataReceiver;
    /**
     * Backing list of the drawer adapter. refreshFavDrawerList changes it in place so the same
     * adapter sees the new items, and both builders add an OthersDrawerElementObject as its last
     * item.
     */
    private ArrayList<ChartNavigationDrawerElement> navDrawerElementsArrayList;
    private ChartNavigationDrawerAdapter navDrawerAdapter;
    /**
     * Kept as a field so onDestroyView can remove the exact listener instance that initSliderView
     * added.
     */
    private ViewTreeObserver.OnGlobalLayoutListener sliderLayoutListener;

    public ChartFragment() {

    }

    /**
     * With null JSON, a fresh configuration is added under CHART_VIEW_ID and a new chart is built
     * from it; otherwise the chart is rebuilt from the saved JSON. In both cases setupChart runs
     * afterwards and the crosshair icon is synced with the restored crosshair visibility.
     */
    public void init(String chartConfStringJson) {
        if (chartConfStringJson == null) {
            ChartConfiguration chartConfiguration = chartConfigurationService.addChartConfiguration(CHART_VIEW_ID);
            mChartView.newChart(chartConfiguration);
        } else {
            mChartView.restoreChartState(chartConfStringJson);
        }

        mChartView.setupChart();
        handleCrossHairImageRes();
    }

    /**
     * The icon mirrors only the crosshair's visibility, so it must be called again after anything
     * that changes it, as onCrossHairClicked and init(String) do.
     */
    private void handleCrossHairImageRes() {
        if (!getChartView().getCrosshair().isVisible()) {
            crossHairImageView.setImageResource(R.drawable.cross_hair_icon_chart_off);
        } else {
            crossHairImageView.setImageResource(R.drawable.cross_hair_icon_chart_on);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Order matters here: views must be bound before the chart view is used, services must be
        // injected before loadSavedFavStickers and addChartConfiguration, and the configuration
        // must exist before init() reads its period and interval for the spinners.
        View view = inflater.inflate(R.layout.fragment_chart, container, false);
        ButterKnife.bind(this, view);
        TcServices.inject(this);
        viewModel = ViewModelProviders.of(this).get(ChartFragmentViewModel.class);
        // Favorite stickers are loaded before init() so initDrawerLayout can fill the drawer list
        // from them.
        favoriteStickersService.loadSavedFavStickers();
        ChartConfiguration chartConfiguration = chartConfigurationService.addChartConfiguration(CHART_VIEW_ID);

        mChartView.newChart(chartConfiguration);
        mChartView.setupChart();

        init();

        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Saves the chart document and also keeps the chart as a string in the view model, which
        // onStart restores on the next start.
        chartConfigurationService.postChartDocumentSaveRequest();
        try {
            // A JSON failure only loses the saved string; it is logged and reported to
            // Crashlytics, and the pause goes on.
            viewModel.setOutState(mChartView.saveToString());
        } catch (JSONException e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // State is restored before registering, because registering delivers pending sticky events
        // such as ChartFragmentEvent, which then act on the restored chart.
        if (viewModel.getOutState() != null) {
            mChartView.restoreChartState(viewModel.getOutState());
        }

        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        // After unregistering, the receiver is stopped, taken out of ChartUpdater and cleared. The
        // update handlers check for a null receiver, so late data is ignored until
        // startRealTimeUpdates builds a new one.
        EventBus.getDefault().unregister(this);
        chartAreasHeightsService.saveChartAreasHeights();
        if (viewModel.chartDataReceiver != null) {
            viewModel.chartDataReceiver.stopChartDataSource();
        }
        ChartUpdater.removeChartDataReceiver(viewModel.chartDataReceiver);
        viewModel.chartDataReceiver = null;
    }

    @Override
    public void onDestroyView() {
        // The listener is removed before the view is torn down so it no longer runs against a
        // detached slider.
        horizontalSymbolSliderView.getViewTreeObserver().removeOnGlobalLayoutListener(sliderLayoutListener);
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reads the chart view's state for the current symbol, which may still be null before any
        // trade object has been shown.
        mChartView.readState(viewModel.symbol);
    }

    private void init() {
        // Sets up the spinners, the renderer and magnet pickers, the drawer and the slider, in
        // that order; the spinners read mChartView.chartConfiguration, so the chart must already
        // be built.
        mainLayout.invalidate();
        initPeriodAndIntervalSpinners();
        chartRendersComboBox.setActionsArrayList(Arrays.asList(RenderTypes.values()));
        chartRendersComboBox.setOnComboBoxItemSelected((parent, view, position, item, id) ->
                getChartView().changeRenderer((RenderTypes) item));

        // The magnet options are the Magnet values in declaration order; position 0 gets the plain
        // icon and any other choice the active icon, and the chart view is redrawn so the new
        // magnet applies at once.
        magnetComboBox.setActionsArrayList(Arrays.asList(Magnet.values()));
        // The binding gives the magnet image no click, so the list is opened here.
        magnetComboBox.setOnClickListener(v -> magnetComboBox.showDialog(getFragmentManager()));
        magnetComboBox.setOnComboBoxItemSelected((parent, view, position, item, id) -> {
            magnetComboBox.setImageDrawable(getResources().getDrawable(position == 0 ? R.drawable.magnet : R.drawable.magnet_active));
            getChartView().setMagnet((Magnet) item);
            getChartView().invalidate();
        });

        initDrawerLayout();
        // Selecting a renderer changes it on the chart view and redraws it.
        chartRendersComboBox.setOnComboBoxItemSelected((parent, view, position, item, id) -> {
            getChartView().changeRenderer((RenderTypes) item);
            getChartView().invalidate();
        });

        initSliderView();
    }

    /**
     * Connects the slider's three inputs, which are the watch-list combo, sliding between symbols
     * and the search box, to showTradeObjectChart and to the pending ChartFragmentEvent. It also
     * adds the layout listener that lifts the slider above the on-screen keyboard.
     */
    private void initSliderView() {
        // The search box offers every known trade object, not only those in watch lists.
        ArrayList<TradeObject> tradeObjectsList = new ArrayList<>(tradeObjectsService.allTradeObjectsBySymbolMap.values());
        AutoCompleteArrayAdapter autoCompleteArrayAdapter = new AutoCompleteArrayAdapter(getActivity(), tradeObjectsList);
        horizontalSymbolSliderView.initAutoComplete(autoCompleteArrayAdapter);
        horizontalSymbolSliderView.setCbArrayList(new ArrayList(watchListService.watchListMap.values()));
        horizontalSymbolSliderView.setOnSlideComboBoxItemSelected((parent, view, position, item, id) -> {
            WatchList watchList = (WatchList) item;
            List list = watchList.getTradeObjectsList();
            horizontalSymbolSliderView.setSliderArrayList(list);
            horizontalSymbolSliderView.setSliderCbText(watchList.getName());
            // The pending event is updated before the empty check, so picking an empty watch list
            // records a null trade object; a later redelivery then shows the choose-company mask
            // rather than an old symbol.
            updatePendingChartEvent(watchList, list.isEmpty() ? null : (TradeObject) list.get(0));
            if (watchList.getTradeObjectsList().isEmpty()) {
                showChooseCompanyMaskLayout();
                return;
            }

            hideChooseCompanyMaskLayout();
            userTrackingService.execute("chart-fragment", "change-watchlist-from-slider", null);
            // Selecting the first symbol of the new list is what shows its chart, assuming the
            // slider reports this through its slide callback below.
            horizontalSymbolSliderView.setSelectedSliderItem((TradeObject) list.get(0));

        });
        // Sliding to a symbol keeps the current watch list, so the pending event receives a null
        // watch list and changes only its trade object.
        horizontalSymbolSliderView.setOnSlideItem((position, o) -> {
            TradeObject tradeObject = (TradeObject) o;
            horizontalSymbolSliderView.setSearchViewText(tradeObject.getFormattedCompanyName());
            showTradeObjectChart(tradeObject);
            mChartView.readState(viewModel.symbol);
            updatePendingChartEvent(null, tradeObject);
            userTrackingService.execute("chart-fragment", "change-tradeObject", null);

        });
        // A search result switches the slider to the watch list of the result's market, selects
        // the symbol and hides the keyboard. getWatchListByMarketAbbr is expected to return a list
        // here, since its result is used without a null check.
        horizontalSymbolSliderView.setOnAutoCompleteItemSelected(new SearchViewOnItemSelected() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id, Object item) {
                TradeObject tradeObject = (TradeObject) item;
                WatchList watchList = watchListService.getWatchListByMarketAbbr(tradeObject.getMarketAbbr());
                horizontalSymbolSliderView.setSelectedSliderCbItem(watchList);
                horizontalSymbolSliderView.setSliderArrayList(watchList.getTradeObjectsList());
                horizontalSymbolSliderView.setSelectedSliderItem(tradeObject);
                horizontalSymbolSliderView.setSearchViewText(tradeObject.getFormattedCompanyName());
                showTradeObjectChart(tradeObject);
                mChartView.readState(viewModel.symbol);
                updatePendingChartEvent(watchList, tradeObject);
                hideTheKeyPad();
            }
        });
        ViewTreeObserver viewTreeObserver = horizontalSymbolSliderView.getViewTreeObserver();
        // Runs on every global layout of the slider's tree and estimates the keyboard height from
        // the visible window frame.
        sliderLayoutListener = () -> {
            // getResources needs an attached fragment, so layout passes after detaching return
            // early.
            if (getContext() == null) {
                return;
            }
            //check the keyboard height and adjust the slider margin
            Rect rect = new Rect();
            horizontalSymbolSliderView.getWindowVisibleDisplayFrame(rect);

            int screenHeight = horizontalSymbolSliderView.getRootView().getHeight();
            // Example: a root height of 2000 px with a visible frame of 1200 px gives 800; with a
            // 60 px status bar this becomes 740.
            int keypadHeight = screenHeight - (rect.bottom - rect.top);

            // The status bar dimension is looked up by name from the platform; when it is not
            // found the raw difference is used.
            int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                keypadHeight -= getResources().getDimensionPixelSize(resourceId);
            }
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
            params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;

            // The limit is 15% of the screen height. With 2000 px that is 300, so 740 sets a
            // bottom margin of 740, while a hidden keyboard (difference near 0) falls back to a
            // margin of 1.
            if (keypadHeight > screenHeight * 0.15) {
                params.bottomMargin = keypadHeight;
            } else {
                params.bottomMargin = 1;
            }
            // Set only on a change: new params request another layout, which calls this again.
            if (((LinearLayout.LayoutParams) horizontalSymbolSliderView.getLayoutParams()).bottomMargin != params.bottomMargin) {
                horizontalSymbolSliderView.setLayoutParams(params);
            }
        };
        viewTreeObserver.addOnGlobalLayoutListener(sliderLayoutListener);
    }

    /**
     * Keeps a pending ChartFragmentEvent in step with the slider, so its redelivery on register
     * shows the current selection. A null watch list keeps the event's watch list.
     */
    private void updatePendingChartEvent(WatchList watchList, TradeObject tradeObject) {
        ChartFragmentEvent event = EventBus.getDefault().getStickyEvent(ChartFragmentEvent.class);
        if (event == null) return;
        if (watchList != null) event.watchList = watchList;
        // The trade object is always replaced, so a null here clears it, as happens when an empty
        // watch list is picked from the slider.
        event.tradeObject = tradeObject;
    }

    /**
     * Shows the mask and the slider with sliding turned off, so the user can only pick a watch
     * list or search, and blanks the header labels.
     */
    private void showChooseCompanyMaskLayout() {
        chooseCompanyMask.setVisibility(View.VISIBLE);
        horizontalSymbolSliderView.setVisibility(View.VISIBLE);
        horizontalSymbolSliderView.setSlidingEnable(false);
        horizontalSymbolSliderView.setSearchViewText("");
        resetTopView();
    }

    private void hideChooseCompanyMaskLayout() {
        chooseCompanyMask.setVisibility(View.GONE);
        horizontalSymbolSliderView.setSlidingEnable(true);
    }

    /**
     * Clears every header value; the name label is blanked too, so no earlier symbol stays visible
     * behind the mask.
     */
    private void resetTopView() {
        changeArrowImageView.setVisibility(View.GONE);
        percentageChangeTextView.setText("");
        changeTextView.setText("");
        closePriceTextView.setText("");
        companyNameTextView.setText("");
    }

    /**
     * Fills the header from the trade object's quote values; showTradeObjectChart and quote update
     * events call this.
     */
    private void updateChartTopViewsData(TradeObject tradeObject) {
        percentageChangeTextView.setText(String.format("%s%%", tradeObject.getChangePercentage()));
        changeTextView.setText(tradeObject.getChange());
        closePriceTextView.setText(tradeObject.getPrice());
        changeArrowImageView.setVisibility(View.VISIBLE);
        // Only a strictly positive percentage counts as up, so an unchanged price of 0.0 shows the
        // down arrow and red colors.
        if (tradeObject.getDoubleValueChangePercentage() > 0) {
            changeArrowImageView.setImageResource(R.drawable.img_arrow_up);
            percentageChangeTextView.setTextColor(changeGreenColor);
            changeTextView.setTextColor(changeGreenColor);
            closePriceTextView.setTextColor(greenColor);
        } else {
            changeArrowImageView.setImageResource(R.drawable.img_arrow_down);
            percentageChangeTextView.setTextColor(changeRedColor);
            changeTextView.setTextColor(changeRedColor);
            closePriceTextView.setTextColor(redColor);
        }
    }

    /**
     * The drawer lists the saved favorite stickers followed by one Others entry; syncState is
     * called after the listener is added so the toggle starts matching the drawer's current state.
     */
    private void initDrawerLayout() {
        ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(getActivity(), drawerLayout, R.string.open, R.string.close);
        drawerLayout.addDrawerListener(actionBarDrawerToggle);
        navDrawerElementsArrayList = new ArrayList<>(favoriteStickersService.getFavStickersArrayList());
        navDrawerElementsArrayList.add(new OthersDrawerElementObject());
        navDrawerAdapter = new ChartNavigationDrawerAdapter(getContext(), navDrawerElementsArrayList);
        favStickersListView.setAdapter(navDrawerAdapter);
        actionBarDrawerToggle.syncState();
    }

    public ChartView getChartView() {
        return mChartView;
    }

    private void startLoading() {
        // Shows the full loading mask; only the download callbacks hide it again.
        loadingMask.setVisibility(View.VISIBLE);
    }

    private void stopLoading() {
        loadingMask.setVisibility(View.GONE);
    }

    /**
     * The loading mask is hidden in fillPacketsData, or when the download fails. The minimum
     * period to load depends on both the selected period and the interval.
     */
    private void downloadChartData() {
        // Reads symbol, period, interval and trade object from the view model, so these must be
        // set before calling, as showTradeObjectChart and the spinner listeners do. The period
        // sent is the minimum to load for the chosen interval, not the period itself.
        startLoading();
        DataRequest dataRequest = new DataRequest(viewModel.symbol,
                viewModel.selectedPeriod.getMinPeriodToLoad(viewModel.selectedInterval).getServerSide(),
                viewModel.selectedInterval.getServerSide(), viewModel.getTradeObject().getMarketAbbr());
        // On success fillPacketsData takes the response; on failure the mask is hidden and the
        // error is reported to Crashlytics, and the chart keeps whatever it showed before.
        loaderService.downloadHistoricalDataForChart(dataRequest,
                this::fillPacketsData,
                error -> {
                    stopLoading();
                    FirebaseCrashlytics.getInstance().recordException(error);
                });
        userTrackingService.execute("chart-view", "change-chart", null);
    }

    private void fillPacketsData(JSONArray response) {
        // The mask is hidden before parsing, so an empty or odd response still unblocks the
        // screen.
        stopLoading();
        Packet[] packets = Packet.getPackets(response);
        // Without packets the crosshair button is disabled and no alerts, trading lines or live
        // updates are started.
        if (packets.length < 1) {
            crossHairImageView.setEnabled(false);
            return;
        }
        // The index found for the period's start date is stored in the view model because the live
        // receiver reuses it for every later packet.
        viewModel.visibleSticks = getIndexOfFirstDate(viewModel.selectedPeriod, packets);
        mChartView.pushPackets(packets, viewModel.visibleSticks, viewModel.selectedInterval.isDaily(), viewModel.tradeObject.getMarketAbbr());
        crossHairImageView.setEnabled(true);
        refreshChartAlerts();
        refreshOrdersAndPositionsLines();
        // The last historical packet is handed to the live receiver as the starting point for
        // real-time updates.
        startRealTimeUpdates(packets.length > 0 ? packets[packets.length - 1] : null);
    }

    /**
     * Rebuilds the virtual-trading lines on the main area. Free users return without any change.
     * Hidden trading lines, a logged-out account or a failed account load remove every existing
     * order and position line. Otherwise all such lines are removed and drawn again from the
     * loaded account.
     */
    public void refreshOrdersAndPositionsLines() {
        if (userService.isFree()) return;
        if (!chartAppearanceService.getChartAppearance().isTradingLinesShown()) {
            removeAllOrderLines();
            return;
        }
        if (!SharedPreferencesUtils.isVTLoggedIn()) {
            removeAllOrderLines();
            return;
        }
        // The account loads asynchronously, so the lines are drawn in the callback, after the
        // current trade object may have changed.
        virtualTradingService.loadVirtualTradingAccount(success -> {
            if (!success) {
                removeAllOrderLines();
                return;
            }
            // Removing before adding keeps one set of lines per order even when this runs several
            // times.
            removeAllOrderLines();
            List<VTOrder> ordersList = virtualTradingService.getVTAccount().getOrdersList(viewModel.getTradeObject());
            // Only active orders whose execution type is alertable get lines. Each gets one entry
            // line plus optional profit and stop-loss lines, marked by the third and fourth flags,
            // so an order with both targets adds three stickers.
            for (VTOrder order : ordersList) {
                if (order.getVTOrderStatusType() != VTOrderStatusType.ACTIVE) continue;
                if (!order.getExecutionType().isAlertable()) continue;
                Area area = getChartView().getAreas().findAreaByName("MAIN.AREA");
                VTOrderSticker lineInput = new VTOrderSticker(loaderService.tickSizeValidationMap.get(viewModel.tradeObject.getMarketAbbr()), order, area, false, false);
                lineInput.setAreaName("MAIN.AREA");
                getChartView().getStickers().add(lineInput);
                if (order.isHasProfit()) {
                    lineInput = new VTOrderSticker(loaderService.tickSizeValidationMap.get(viewModel.tradeObject.getMarketAbbr()), order, area, true, false);
                    lineInput.setAreaName("MAIN.AREA");
                    getChartView().getStickers().add(lineInput);
                }
                if (order.isHasStopLoss()) {
                    lineInput = new VTOrderSticker(loaderService.tickSizeValidationMap.get(viewModel.tradeObject.getMarketAbbr()), order, area, false, true);
                    lineInput.setAreaName("MAIN.AREA");
                    getChartView().getStickers().add(lineInput);
                }

            }

            // Each open position for the trade object adds exactly one line on the main area.
            List<VTPosition> positionsList = virtualTradingService.getVTAccount().getPositionsList(viewModel.getTradeObject());
            for (VTPosition position : positionsList) {
                Area area = getChartView().getAreas().findAreaByName("MAIN.AREA");
                VTPositionSticker lineInput = new VTPositionSticker(loaderService.tickSizeValidationMap.get(viewModel.tradeObject.getMarketAbbr()), position, area);
                lineInput.setAreaName("MAIN.AREA");
                getChartView().getStickers().add(lineInput);
            }
            getChartView().invalidate();

        }, false);
    }

    /**
     * Scans from the newest packet back and returns the index of the first packet whose date
     * string contains the period's start date or sorts at or before it; -1 when every packet is
     * later. Example: three packets with the start date falling between the first and second give
     * 0. The comparison is by string, so the date strings must sort in time order.
     */
    public int getIndexOfFirstDate(Period selectedPeriod, Packet[] packets) {
        String dateToSearch = selectedPeriod.getStartDate();
        for (int i = packets.length - 1; i >= 0; i--) {
            String packettDate = packets[i].getDateString();
            // A contained match covers date strings that carry a time part after the date.
            if (packettDate.contains(dateToSearch)) {
                return i;
            }
            if (packettDate.compareTo(dateToSearch) <= 0) {
                return i;
            }
        }
        return -1;
    }

    public void startRealTimeUpdates(Packet lastPacket) {
        // Without a symbol no receiver is made, and any existing one is left as it is.
        if (getSymbol() != null) {
            // The old receiver is stopped and removed first, so ChartUpdater never holds two
            // receivers for this fragment.
            if (viewModel.chartDataReceiver != null) {
                viewModel.chartDataReceiver.stopChartDataSource();
                ChartUpdater.removeChartDataReceiver(viewModel.chartDataReceiver);
            }
            // Each live packet is pushed with the visibleSticks found for the historical data and
            // the current market; lastPacket is handed to the receiver as its starting point.
            viewModel.chartDataReceiver = (new ChartDataReceiver(
                    packet -> mChartView.pushPacket(packet, viewModel.visibleSticks, viewModel.tradeObject.getMarketAbbr()),
                    viewModel.tradeObject,
                    viewModel.selectedInterval,
                    lastPacket,
                    marketStreamerServices));

            ChartUpdater.addChartDataReceiver(viewModel.chartDataReceiver);
        }
    }

    public String getSymbol() {
        return viewModel.symbol;
    }

    public int getVisibleSticks() {
        return viewModel.visibleSticks;
    }

    /**
     * The period and interval pickers open as dialogs; their item clicks are handled in
     * initPeriodAndIntervalSpinners.
     */
    @OnClick(R.id.fragment_chart_period_spinner)
    public void onPeriodClick() {
        periodComboBox.showDialog(getFragmentManager());
    }

    @OnClick(R.id.fragment_chart_spinner_interval)
    public void onIntervalClick() {
        intervalComboBox.showDialog(getFragmentManager());
    }

    @OnClick(R.id.technical_drawing_spinner)
    public void onTechnicalDrawingClicked() {
        // Two sticky events are posted: one asks the activity to show the list fragment and the
        // other tells that fragment to show the technical drawings. Being sticky, the second
        // reaches the fragment once it registers.
        EventBus.getDefault().postSticky(new MainActivityEvents.ShowFragment(new ChartElementsListFragment()));
        EventBus.getDefault().postSticky(new ChartElementsListFragment.TechnicalDrawingsFragmentEvent());
    }

    @OnClick(R.id.chart_fragment_indicator_image)
    public void onIndicatorImageClicked() {
        EventBus.getDefault().postSticky(new MainActivityEvents.ShowDialogFragment(new IndicatorsByCategoriesListView()));
    }

    @OnClick(R.id.chart_renders_cb)
    public void onChartRendererClicked() {
        chartRendersComboBox.showDialog(getFragmentManager());
    }

    @OnClick(R.id.crosshair_image)
    public void onCrossHairClicked() {
        // Auto mode and visibility are each negated on their own, then the chart is redrawn and
        // the icon updated to the new visibility.
        getChartView().getCrosshair().setAuto(!getChartView().getCrosshair().isAuto());
        getChartView().getCrosshair().setVisible(!getChartView().getCrosshair().isVisible());
        getChartView().invalidate();
        handleCrossHairImageRes();
    }

    @OnClick(R.id.share)
    public void onShareClicked() {
        // Unregistered users get the registration dialog, and users without a community publisher
        // profile get the community dialog, before anything is built.
        if (userService.isUnregistered()) {
            EventBus.getDefault().postSticky(new MainActivityEvents.ShowDialogFragment(new RegistrationDialog()));
            return;
        }
        if (communityService.publisherCommunityProfile == null) {
            EventBus.getDefault().postSticky(new MainActivityEvents.ShowCommunityDialog());
            return;
        }

        //set up the publish object
        PublishChartJson dialogJsonObject = new PublishChartJson();
        // Both the interval and the period must map to community indexes; either mapping throwing
        // UnsupportedOperationException stops sharing with a toast.
        try {
            //set the interval
            dialogJsonObject.setInterval(CommunityIntervalHelper.getCommunityChartIntervalIndex(viewModel.selectedInterval));

            //set the period
            dialogJsonObject.setPeriod(viewModel.selectedPeriod.getCommunityChartPeriodIndex());
        } catch (UnsupportedOperationException e) {
            Toast.makeText(getActivity(), getResources().getString(R.string.this_period_not_supported), Toast.LENGTH_SHORT).show();
            return;
        }
        //set the symbol
        dialogJsonObject.setSymbol(viewModel.symbol);
        //set the name of the idea
        dialogJsonObject.setName(viewModel.tradeObject.getCompanyName());
        try {
            // A separate configuration copies the indicators, stickers, period, interval and
            // volume panel visibility of the main chart. It is serialized with the full chart
            // string for publishing. A JSON failure is only reported, and sharing continues.
            ChartConfiguration communityChartViewConfig = new ChartConfiguration("COMMUNITY_CHART_VIEW");
            communityChartViewConfig.setBaseIndicatorList(mChartView.chartConfiguration.getBaseIndicatorList());
            communityChartViewConfig.setStickersMap(mChartView.chartConfiguration.getStickersMap());
            communityChartViewConfig.setPeriod(mChartView.chartConfiguration.getPeriod());
            communityChartViewConfig.setInterval(mChartView.chartConfiguration.getInterval());
            communityChartViewConfig.setVolumePanelVisible(mChartView.chartConfiguration.isVolumePanelVisible());
            communityService.initPublishChartFile(dialogJsonObject, communityChartViewConfig.getJson().toString(), mChartView.saveToString());
        } catch (JSONException e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        PublishChartFragment chartPostFragment = new PublishChartFragment();
        NewsFeedIdea newsFeedBlogPost = new NewsFeedIdea();
        newsFeedBlogPost.setIntervalName(CommunityIntervalHelper.getCommunityChartInterval(viewModel.selectedInterval));
        newsFeedBlogPost.setIntervalRepeat(CommunityIntervalHelper.getCommunityChartIntervalRepeat(viewModel.selectedInterval));
        newsFeedBlogPost.setTradeObject(viewModel.tradeObject);
        // Takes a snapshot of the chart layout at the fragment view's size as the idea's
        // thumbnail; PNG is lossless, so the quality value of 100 has no effect.
        Bitmap bitmap = Bitmap.createBitmap(getView().getWidth(), getView().getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.save();
        mainLayout.draw(canvas);
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        newsFeedBlogPost.setThumbnailByte(stream.toByteArray());

        // Shows the publish fragment and hands it the idea as a sticky event, so it receives the
        // idea when it registers.
        EventBus.getDefault().postSticky(new MainActivityEvents.ShowFragment(chartPostFragment));
        EventBus.getDefault().postSticky(new PublishChartFragment.ShowChartPostFragment(newsFeedBlogPost, true));
    }

    @OnClick(R.id.fragment_chart_close_icon)
    public void onClose() {
        EventBus.getDefault().postSticky(new MainActivityEvents.HideFragment());
    }

    @OnClick(R.id.chart_alerts_img_layout)
    public void onChartAlertImageClicked() {
        // The company-alerts request is posted before the fragment is shown; both are sticky, so
        // the fragment gets the symbol when it registers.
        EventBus.getDefault().postSticky(new ChartAlertsFragment.ShowCompanyAlerts(getSymbol()));
        EventBus.getDefault().postSticky(new MainActivityEvents.ShowFragment(new ChartAlertsFragment()));
    }

    @OnClick(R.id.chart_properties)
    public void onChartPropertiesClicked() {
        EventBus.getDefault().postSticky(new MainActivityEvents.ShowFragment(new ChartPropertiesFragment()));
    }

    @OnClick(R.id.open_chart_drawer_btn)
    public void onOpenDrawerClicked() {
        // Opens the favorite-stickers drawer from the right edge.
        drawerLayout.openDrawer(Gravity.RIGHT);
    }

    @OnClick(R.id.add_chart_alert)
    public void onAddAlertImgClicked() {
        // Looks up the trade object by the current symbol; it is expected to exist once a chart is
        // shown.
        TradeObject tradeObject = tradeObjectsService.getTradeObject(getSymbol());
        // USA trade objects that are not flagged as supported, and intervals marked unsupported,
        // show a notice instead of the editor; the interval notice adds the interval's name to the
        // message.
        if (tradeObject.getMarketAbbr().equals("USA") && !tradeObject.isUsaSupportedTradeObject()) {
            String title = MainActivity.getAppContext().getString(R.string.notice);
            String message = MainActivity.getAppContext().getString(R.string.alert_not_supported);
            EventBus.getDefault().postSticky(new MainActivityEvents.ShowInformationMessageDialog(title, message));
            return;
        }
        if (getChartInterval().isNotSupportedInterval()) {
            //show an error message for the unsupported interval
            String title = MainActivity.getAppContext().getString(R.string.notice);
            String alertNetAllowingText = getChartInterval().toString();
            String message = MainActivity.getAppContext().getString(R.string.alert_msg) + " " + alertNetAllowingText;
            EventBus.getDefault().postSticky(new MainActivityEvents.ShowInformationMessageDialog(title, message));
            return;
        }
        // The new alert starts from the last trade price and the indicators visible on the chart,
        // and uses the interval's server-side alert value.
        ChartPriceDefFieldObject chartPriceDefFieldObject = new ChartPriceDefFieldObject(getViewModel().getTradeObject().getLastTradePrice(), mChartView.chartConfiguration.getVisibleIndicatorsList());
        // The edit request is posted sticky so the dialog, shown next, receives it when it
        // registers.
        EventBus.getDefault().postSticky(new ChartAlertEditDialog.EditChartAlertDialog(
                getViewModel().getTradeObject(),
                Operation.INSERT,
                new ChartAlert(),
                chartPriceDefFieldObject,
                getChartInterval().getChartAlertServerSideInterval()));

        EventBus.getDefault().postSticky(new MainActivityEvents.ShowDialogFragment(new ChartAlertEditDialog()));
    }

    private void initPeriodAndIntervalSpinners() {
        periodComboBox.useLeftImage(R.drawable.period_icon);
        intervalComboBox.useLeftImage(R.drawable.chart_interval);
        // The interval list offers all Interval values, but the period list holds only the periods
        // of the configured interval; both pickers start at the configuration's current values.
        ArrayAdapter<Interval> intervalArrayAdapter = new ArrayAdapter<>(getActivity(), R.layout.alert_dialog_spinner_item, Arrays.asList(Interval.values()));
        List<Period> periodsList = mChartView.chartConfiguration.getInterval().getPeriodsForInterval();
        ArrayAdapter<Period> initPeriodsArrayForThisInterval = new ArrayAdapter<>(getActivity(), R.layout.alert_dialog_spinner_item, periodsList);
        periodComboBox.initAdapterAndHeight(initPeriodsArrayForThisInterval);
        periodComboBox.setSelectedItem(mChartView.chartConfiguration.getPeriod());
        periodComboBox.setText(mChartView.chartConfiguration.getPeriod().toString());
        intervalComboBox.initAdapterAndHeight(intervalArrayAdapter);
        intervalComboBox.setSelectedItem(mChartView.chartConfiguration.getInterval());
        intervalComboBox.setText(mChartView.chartConfiguration.getInterval().toString());
        // After the dialog closes, a period equal to the one in the view model is ignored, so
        // picking the same period again does not download anything. A new period is stored in both
        // the view model and the chart configuration, then the data is downloaded again.
        periodComboBox.setOnItemClickListener((a, v, position, id) -> {
            periodComboBox.setSetSelectedItemByPosition(position);
            periodComboBox.hideDialog();
            periodComboBox.setText(periodComboBox.getSelectedItemByPosition(position).toString());
            if (viewModel.selectedPeriod == periodComboBox.getSelectedItem()) {
                return;
            }
            Period selectedPeriod = (Period) periodComboBox.getSelectedItem();
            viewModel.setSelectedPeriod(selectedPeriod);
            mChartView.chartConfiguration.setPeriod(selectedPeriod);
            downloadChartData();
        });

        // A new interval replaces the period choices with that interval's periods and selects its
        // default period. The view model and the chart configuration then get both values before
        // the download, because downloadChartData reads them from the view model.
        intervalComboBox.setOnItemClickListener((a, v, position, id) -> {
            intervalComboBox.setSetSelectedItemByPosition(position);
            intervalComboBox.hideDialog();
            Interval selectedInterval = (Interval) intervalComboBox.getSelectedItemByPosition(position);
            // Picking the current interval, or the _none entry, only closes the dialog.
            if (viewModel.selectedInterval == selectedInterval || selectedInterval == Interval._none) {
                return;
            }
            Period defaultPeriod = selectedInterval.defaultPeriod();
            ArrayAdapter<Period> initPeriodsArray = new ArrayAdapter<>(getActivity(), R.layout.alert_dialog_spinner_item, selectedInterval.getPeriodsForInterval());
            periodComboBox.setAdapterForDialogFragment(initPeriodsArray);
            periodComboBox.setSelectedItem(selectedInterval.defaultPeriod());
            periodComboBox.setText(defaultPeriod.toString());
            intervalComboBox.setText(selectedInterval.toString());
            viewModel.setSelectedPeriod((Period) periodComboBox.getSelectedItem());
            viewModel.setSelectedInterval(selectedInterval);
            mChartView.chartConfiguration.setPeriod(defaultPeriod);
            mChartView.chartConfiguration.setInterval(selectedInterval);
            downloadChartData();
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void drawSticker(TechnicalDrawingsDialog.StickerClicked event) {
        // Creates the sticker for the current symbol. Free users trying a sticker that is not free
        // get the subscription dialog, and nothing is glued or saved.
        TCAbstractSticker sticker = chartConfigurationService.createSticker(viewModel.symbol, event.getSticker());
        if (userService.isFree() && !sticker.isFree()) {
            EventBus.getDefault().postSticky(new MainActivityEvents.UserLoginSubscriptionDialog());
            return;
        }
        // The chart view waits for the user to place the sticker; the toast prompts for it, a save
        // of the chart document is requested and the drawer is closed.
        mChartView.letTheUserGlueSticker(sticker);
        mChartView.invalidate();

        Toast.makeText(MainActivity.getAppContext(), MainActivity.getAppContext().getString(R.string.add_sticker_promt), Toast.LENGTH_LONG).show();
        chartConfigurationService.postChartDocumentSaveRequest();
        drawerLayout.closeDrawer(favStickersListView);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void updateExtractedData(ChartReceiverEvent.UpdateExtractedData event) {
        // Live data arrives as sticky events, so data for another symbol, or data with no receiver
        // after onStop, is dropped.
        if (viewModel.chartDataReceiver == null) return;
        if (event.tradeObject.getSymbol().equals(getSymbol()))
            viewModel.chartDataReceiver.updateChartWithData(event.extractedData);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void updateData(ChartReceiverEvent.UpdateData event) {
        // Same checks as for extracted data; only the payload handed to the receiver differs.
        if (viewModel.chartDataReceiver == null) return;
        if (event.tradeObject.getSymbol().equals(getSymbol()))
            viewModel.chartDataReceiver.updateChartWithData(event.data);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void handleAppearancePropertiesChanges(UpdateChartAppearance event) {
        // Applies appearance changes made in the chart properties screen. The event stays sticky,
        // so it is applied again on every register.
        getChartView().applyChartAppearanceChanges();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void refreshFavDrawerList(RefreshFavStickersListView event) {
        // Rebuilds the shared drawer list in place with Others last, scrolls to the end, refreshes
        // the adapter and opens the drawer to show the change.
        navDrawerElementsArrayList.clear();
        navDrawerElementsArrayList.addAll(favoriteStickersService.getFavStickersArrayList());
        navDrawerElementsArrayList.add(new OthersDrawerElementObject());
        favStickersListView.smoothScrollToPosition(navDrawerElementsArrayList.size() - 1);
        navDrawerAdapter.notifyDataSetChanged();
        drawerLayout.openDrawer(favStickersListView);
        // Removing the sticky event stops the drawer from reopening each time the fragment
        // registers again.
        EventBus.getDefault().removeStickyEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateTradeObject(TradeObjectEvents.UpdateTradeObjectWithQuoteDataEvent event) {
        // Quote updates refresh the header only for the shown trade object and only while the
        // choose-company mask is hidden, so a cleared header stays blank.
        if (event.tradeObject.equals(viewModel.tradeObject)
                && chooseCompanyMask.getVisibility() != View.VISIBLE)
            updateChartTopViewsData(event.tradeObject);
    }

    /**
     * In case the watch list you selected is empty, show the choose company mask ,
     * otherwise show the selected tradeObject in the header view along with the
     * full watch list related to this tradeObject
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void showChartFragment(ChartFragmentEvent event) {
        if (event.watchList.getTradeObjectsList().isEmpty()) {
            showChooseCompanyMaskLayout();
            horizontalSymbolSliderView.setSelectedSliderCbItem(event.watchList);
            horizontalSymbolSliderView.setSlidingEnable(false);//cause the watchlist is empty
            return;
        }
        // The chart is loaded before the slider is updated to the event's watch list and symbol,
        // with sliding turned on again.
        showTradeObjectChart(event.tradeObject);
        updateSliderView(event.watchList, event.tradeObject);
    }

    /**
     * Selects the watch list, loads its symbols, selects the given one and allows sliding.
     */
    private void updateSliderView(WatchList watchList, TradeObject tradeObject) {
        horizontalSymbolSliderView.setSelectedSliderCbItem(watchList);
        horizontalSymbolSliderView.setSliderArrayList(watchList.getTradeObjectsList());
        horizontalSymbolSliderView.setSelectedSliderItem(tradeObject);
        horizontalSymbolSliderView.setSlidingEnable(true);
    }

    private void showTradeObjectChart(TradeObject tradeObject) {
        //update the screenTradeObjectService
        screenTradeObjectService.setTradeObjectForScreen(getFragmentTag(), tradeObject);
        // Records the new symbol and trade object in the view model and subscribes to its quotes.
        // It copies the chart configuration's interval and period, fills the header, applies the
        // label decimal format and downloads the data. downloadChartData reads the view model, so
        // these fields must be set before it runs.
        hideChooseCompanyMaskLayout();
        viewModel.setSymbol(tradeObject.getSymbol());
        viewModel.setTradeObject(tradeObject);
        marketStreamerServices.subscribeQuoteMessage(tradeObject);
        // The interval and period come from the chart configuration, so a new symbol keeps the
        // user's last choices.
        viewModel.setSelectedInterval(mChartView.chartConfiguration.getInterval());
        viewModel.setSelectedPeriod(mChartView.chartConfiguration.getPeriod());

        //update the top data for company data not related to prices of this company
        String[] words = viewModel.tradeObject.getCompanyName().split(" ");
        if (words.length > 2)
            companyNameTextView.setText(String.format("%s %s", words[0], words[1]));
        else companyNameTextView.setText(viewModel.tradeObject.getCompanyName());
        updateChartTopViewsData(viewModel.tradeObject);
        getChartView().applyLabelsDecimalFormatting();

        //download data
        downloadChartData();
    }

    /**
     * When the connection to the streamer is closed this event will be called
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.ASYNC)
    public void reconnectToStreamer(ReconnectEvents.Reconnect event) {
        //subscribe to the current tradeObject symbol that the chart fragment displays
        if (viewModel.tradeObject != null) {
            // Runs on a background thread after the streamer reconnects, re-subscribing to quotes
            // for the shown trade object so the header keeps updating.
            marketStreamerServices.subscribeQuoteMessage(viewModel.tradeObject);
        }
    }

    public ChartFragmentViewModel getViewModel() {
        return viewModel;
    }

    public Interval getChartInterval() {
        // The interval the alert checks use is the view model's copy, which the interval picker
        // and showTradeObjectChart keep in step with the chart configuration.
        return viewModel.selectedInterval;
    }

    void showHideSliderView() {
        // Does nothing while the choose-company mask is shown, because the slider must stay
        // visible then.
        if (chooseCompanyMask.getVisibility() == View.VISIBLE) return;
        boolean isSliderViewVisible = horizontalSymbolSliderView.getVisibility() == View.VISIBLE;
        if (isSliderViewVisible) {
            fadeOutAnimation(horizontalSymbolSliderView, 0.6f);
            userTrackingService.execute("chart-fragment", "hide-slider-view", null);
        } else {
            // An empty search box is filled with the shown company's name before the slider fades
            // in, so it does not appear blank.
            if (horizontalSymbolSliderView.isSearchTextViewEmpty())
                horizontalSymbolSliderView.setSearchViewText(viewModel.tradeObject.getFormattedCompanyName());
            fadeInAnimation(horizontalSymbolSliderView, 0.6f);
            userTrackingService.execute("chart-fragment", "show-slider-view", null);
        }
    }

    private void fadeOutAnimation(final View viewToFadeOut, final float viewAlpha) {
        // Do an animation on the viewToFadeOut to make it disappear. When the animation is finished turn it's visibility to INVISIBLE
        // Skip if it is already INVISIBLE
        if (viewToFadeOut.getVisibility() == View.INVISIBLE) return;
        // Animates to fully transparent, then marks the view INVISIBLE and resets its alpha to the
        // given value; a later fade-in starts from 0 anyway.
        viewToFadeOut.animate()
                .alpha(0f)
                .setDuration(getResources().getInteger(android.R.integer.config_shortAnimTime))
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        viewToFadeOut.setVisibility(View.INVISIBLE);
                        viewToFadeOut.setAlpha(viewAlpha);
                    }
                });
    }

    private void fadeInAnimation(final View viewToFadeIn, final float viewAlpha) {
        // Do an animation on the viewToFadeIn to make it appear. Its visibility is turned to VISIBLE before the animation starts
        // Skip if it is already VISIBLE
        if (viewToFadeIn.getVisibility() == View.VISIBLE) return;
        // Alpha is set to 0 before the view becomes visible so it does not flash at full opacity
        // before the animation starts.
        viewToFadeIn.setAlpha(0f);
        viewToFadeIn.setVisibility(View.VISIBLE);
        viewToFadeIn.animate()
                .alpha(viewAlpha)
                .setDuration(getResources().getInteger(android.R.integer.config_shortAnimTime))
                .setListener(new AnimatorListenerAdapter() {
                    // The end, cancel and pause callbacks all force the target alpha, so an
                    // interrupted fade-in still leaves the view at the intended transparency.
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        viewToFadeIn.setAlpha(viewAlpha);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        viewToFadeIn.setAlpha(viewAlpha);
                    }

                    @Override
                    public void onAnimationPause(Animator animation) {
                        viewToFadeIn.setAlpha(viewAlpha);
                    }
                });

    }

    public void refreshChartAlerts() {
        // Free users get no alert refresh. Otherwise the alerts are fetched over HTTP and, only on
        // success, the alert buttons, count, lines and trend-line bells are updated; a failure
        // leaves the previous state.
        if (userService.isFree()) return;
        //we make an http request to refresh the alerts and then  let the alertService to handle the response.
        alertService.alertHttpGetRequest(success -> {
            if (success) {
                boolean isCompanyAlertsListEmpty = alertService.getAlertsBySymbol(getSymbol()).isEmpty();
                //do some changes on the alerts layout
                chartAlertsBtnLayout.setVisibility(isCompanyAlertsListEmpty ? View.GONE : View.VISIBLE);
                addChartAlertImg.setVisibility(isCompanyAlertsListEmpty ? View.VISIBLE : View.GONE);
                alertsCountTextView.setText(String.valueOf(alertService.getAlertsBySymbol(getSymbol()).size()));
                //draw the alert lines
                drawAlertLines();
                //draw bell icon for active trend line alerts
                drawBellIconForTrendLines();
            }
        });
    }

    private void drawBellIconForTrendLines() {
        // Every sticker's alert flag is cleared first, so trend lines whose alerts were removed
        // lose their bell. Only active trend-line alerts set it again, and a save is requested so
        // the flags are kept.
        resetTrendLinesAlerts();
        List<TrendLineAlert> activeAlerts = alertService.getActiveTrendLineAlertsBySymbol(getSymbol());
        for (TrendLineAlert trendLineAlert : activeAlerts) {
            trendLineAlert.getTrendLineAlertEquation().getTcAbstractSticker().setHasAlert(true);
        }
        chartConfigurationService.postChartDocumentSaveRequest();
        getChartView().invalidate();
    }

    private void resetTrendLinesAlerts() {
        // Only TCAbstractSticker instances carry the alert flag; other stickers are left as they
        // are.
        for (AbstractSticker sticker : getChartView().getStickers()) {
            if (sticker instanceof TCAbstractSticker)
                ((TCAbstractSticker) sticker).setHasAlert(false);
        }
    }

    private void handleIndicatorPanelAlerts(ChartAlert chartAlert) {
        // Each visible indicator whose key and parameters equal the alert's indicator description
        // gets a line in that indicator's own area, so two matching indicators draw two lines.
        for (BaseIndicator indicator : mChartView.chartConfiguration.getVisibleIndicatorsList()) {
            if (indicator.concatIndicatorKeyAndParameters().equals(chartAlert.getChartAlertIndicator().getDescription())) {
                Area area = getChartView().getAreas().findAreaByName(indicator.getBaseIndicatorConfiguration().getAreaName());
                ChartAlertSticker lineSticker;
                // Channel alerts draw a ChannelAlertSticker and all others a TCAlertLine, each
                // built with the market's tick-size entry.
                if (chartAlert.isChannelAlert()) {
                    lineSticker = new ChannelAlertSticker(loaderService.tickSizeValidationMap.get(viewModel.tradeObject.getMarketAbbr()), chartAlert, area);
                } else {
                    lineSticker = new TCAlertLine(loaderService.tickSizeValidationMap.get(viewModel.tradeObject.getMarketAbbr()), chartAlert, area);
                }
                lineSticker.setAreaName(indicator.getBaseIndicatorConfiguration().getAreaName());
                getChartView().getStickers().add(lineSticker);
            }
        }
        getChartView().invalidate();
    }

    private void drawAlertLines() {
        // Every existing alert line is removed first, so running this again does not stack
        // duplicate lines.
        removeAllAlertLines();
        List<ChartAlert> alerts = alertService.getChartAlertsBySymbol(getSymbol());
        for (ChartAlert chartAlert : alerts) {
            // DECREASE and INCREASE alerts have no line to draw, and expired alerts are skipped
            // too.
            if (chartAlert.getTechnicalFunction() == ChartAlertFunction.DECREASE || chartAlert.getTechnicalFunction() == ChartAlertFunction.INCREASE) continue;
            if (chartAlert.isExpired()) continue;
            // Alerts on base indicators drawn in a separate panel are handled by
            // handleIndicatorPanelAlerts, which places the line in the matching panel area.
            if (chartAlert.getChartAlertIndicator().isBaseIndicator() && chartAlert.getChartAlertIndicator().getBaseIndicator().getBaseIndicatorConfiguration().isPanelIndicator()) {
                handleIndicatorPanelAlerts(chartAlert);
                continue;
            }

            Area area = getChartAlertArea(chartAlert);
            ChartAlertSticker lineSticker;
            if (chartAlert.isChannelAlert()) {
                lineSticker = new ChannelAlertSticker(loaderService.tickSizeValidationMap.get(viewModel.tradeObject.getMarketAbbr()), chartAlert, area);
            } else {
                lineSticker = new TCAlertLine(loaderService.tickSizeValidationMap.get(viewModel.tradeObject.getMarketAbbr()), chartAlert, area);
            }
            lineSticker.setAreaName("MAIN.AREA");
            getChartView().getStickers().add(lineSticker);
        }
        getChartView().invalidate();
    }

    private Area getChartAlertArea(ChartAlert chartAlert) {
        // Uses the main area unless the alert is on a base indicator, in which case that
        // indicator's configured area is looked up.
        String chartAlertAreaName = "MAIN.AREA";
        if (chartAlert.getChartAlertIndicator().isBaseIndicator())
            chartAlertAreaName = chartAlert.getChartAlertIndicator().getBaseIndicator().getBaseIndicatorConfiguration().getAreaName();
        return getChartView().getAreas().findAreaByName(chartAlertAreaName);
    }

    private void removeAlertLine(ChartAlert chartAlert) {
        // Iterates over a copy so stickers can be removed from the chart view's list during the
        // loop; each sticker whose alert equals the given one is removed.
        ArrayList<AbstractSticker> stickers = new ArrayList<>(getChartView().getStickers());
        for (AbstractSticker sticker : stickers) {
            if (sticker instanceof ChartAlertSticker && ((ChartAlertSticker) sticker).getChartAlert().equals(chartAlert)) {
                getChartView().getStickers().remove(sticker);
            }
        }
        getChartView().invalidate();
    }

    private void removeAllAlertLines() {
        // Removes every alert line, channel or single, and redraws; other stickers are kept.
        ArrayList<AbstractSticker> stickers = new ArrayList<>(getChartView().getStickers());
        for (AbstractSticker sticker : stickers) {
            if (sticker instanceof ChartAlertSticker) {
                getChartView().getStickers().remove(sticker);
            }
        }
        getChartView().invalidate();
    }

    private void removeAllOrderLines() {
        ArrayList<AbstractSticker> stickers = new ArrayList<>(getChartView().getStickers());
        for (AbstractSticker sticker : stickers) {
            // Only order and position lines are removed; drawings and alert lines stay.
            if (!(sticker instanceof VTOrderSticker || sticker instanceof VTPositionSticker)) continue;
            getChartView().getStickers().remove(sticker);
        }
        getChartView().invalidate();
    }

    void hideStickerMenu() {
        // The sticker menu fades out to invisible and is faded back in at full opacity, unlike the
        // slider, which uses 0.6.
        fadeOutAnimation(stickerPopUpMenu, 1);
    }

    void showStickerMenu() {
        fadeInAnimation(stickerPopUpMenu, 1);
    }

    private void hideTheKeyPad() {
        // Only when the fragment has a view
        if (getView() != null) {
            // Hides the soft keyboard using the fragment view's window token.
            InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(getView().getWindowToken(), 0);
        }
    }

    private void removeOrderLine(VTOrder order) {
        // Removes every line of the given order, which may be its entry, profit and stop-loss
        // lines, since all of them hold the same order.
        ArrayList<AbstractSticker> stickers = new ArrayList<>(getChartView().getStickers());
        for (AbstractSticker sticker : stickers) {
            if (sticker instanceof VTOrderSticker && ((VTOrderSticker) sticker).getVTOrder().equals(order)) {
                getChartView().getStickers().remove(sticker);
            }
        }
        getChartView().invalidate();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onRefreshChartAlerts(ChartFragment.RefreshChartAlerts event) {
        // Each handler below removes its sticky event after acting, so the same request is not run
        // again when the fragment registers later.
        refreshChartAlerts();
        EventBus.getDefault().removeStickyEvent(event);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void removeAlertLine(ChartFragment.RemoveAlertLine event) {
        removeAlertLine(event.chartAlert);
        EventBus.getDefault().removeStickyEvent(event);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void handleUpdateAlertLineEvent(ChartFragment.UpdateAlertLineEvent event) {
        // Alerts without an id are ignored; otherwise the chart view updates the existing line for
        // that alert.
        if (event.alert.getId() == null) return;
        getChartView().updateAlertLine(event.alert);
        EventBus.getDefault().removeStickyEvent(event);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void refreshOrders(ChartFragment.RefreshOrdersAndPositionsLines event) {
        refreshOrdersAndPositionsLines();
        EventBus.getDefault().removeStickyEvent(event);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onSwitchVTEvent(VTEvents.SwitchVTEvent event) {
        // Turning virtual trading off only removes the lines; turning it on redraws them from the
        // account.
        if (!event.on) {
            removeAllOrderLines();
            return;
        }
        refreshOrdersAndPositionsLines();
        EventBus.getDefault().removeStickyEvent(event);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onCancelOrder(ChartFragment.RemoveOrderLine event) {
        removeOrderLine(event.vtOrder);
        EventBus.getDefault().removeStickyEvent(event);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onCancelChangesOfOrder(ChartFragment.OnCancelChangesOfOrderEvent event) {
        // Asks the chart view to reset the line of this order after the user cancels changes to
        // it.
        getChartView().resetVtOrderLine(event.vtOrder);
        EventBus.getDefault().removeStickyEvent(event);
    }

    /**
     * Sticky request to reload alerts and redraw their lines.
     */
    public static class RefreshChartAlerts {
        public RefreshChartAlerts() {
        }
    }

    /**
     * Sticky request to remove the lines of one alert.
     */
    public static class RemoveAlertLine {
        private final ChartAlert chartAlert;

        public RemoveAlertLine(ChartAlert chartAlert) {
            this.chartAlert = chartAlert;
        }
    }

    /**
     * Sticky request to update one alert's line in place; alerts with a null id are ignored.
     */
    public static class UpdateAlertLineEvent {
        private final ChartAlert alert;

        public UpdateAlertLineEvent(ChartAlert alert) {
            this.alert = alert;
        }
    }

    /**
     * Sticky request to redraw all virtual-trading order and position lines.
     */
    public static class RefreshOrdersAndPositionsLines {
        public RefreshOrdersAndPositionsLines() {
        }
    }

    /**
     * Sticky request to remove every line of one order.
     */
    public static class RemoveOrderLine {
        private final VTOrder vtOrder;

        public RemoveOrderLine(VTOrder vtOrder) {
            this.vtOrder = vtOrder;
        }
    }

    /**
     * Sticky request to reset one order's line after edits are cancelled.
     */
    public static class OnCancelChangesOfOrderEvent {
        public VTOrder vtOrder;

        public OnCancelChangesOfOrderEvent(VTOrder vtOrder) {
            this.vtOrder = vtOrder;
        }
    }

    /**
     * Sticky request that selects what the fragment shows. Its fields are public because
     * updatePendingChartEvent changes them while the event is pending; the one-argument
     * constructor leaves the trade object null.
     */
    public static class ChartFragmentEvent {
        public TradeObject tradeObject;
        public WatchList watchList;

        public ChartFragmentEvent(WatchList watchList) {

            this.watchList = watchList;
        }

        public ChartFragmentEvent(WatchList watchList, TradeObject tradeObject) {
            this.tradeObject = tradeObject;
            this.watchList = watchList;
        }
    }

    /**
     * Sticky signal to rebuild the favorite-stickers drawer and open it.
     */
    public static class RefreshFavStickersListView {
    }

    /**
     * Sticky signal to apply chart appearance changes; it is not removed after handling.
     */
    public static class UpdateChartAppearance {
    }
}
