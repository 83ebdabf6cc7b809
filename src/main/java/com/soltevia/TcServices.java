/*
 * Builds one shared instance of every data-layer service and hands those instances to screens,
 * views, dialogs and helpers through overloaded static inject methods. initWithApplication
 * constructs the services in a fixed dependency order, so each constructor receives collaborators
 * that were built before it, and stores each instance in a private static field. Those fields are
 * the only state the class keeps, and they stay null until that method has run. Each inject
 * overload takes one kind of target and assigns the static references it needs to that target's
 * fields, so every target shares the same instances. initWithApplication must therefore run before
 * any inject call, or the receiving fields are simply set to null.
 */
package com.soltevia;

import com.soltevia.datasource.Zag.ZagExternalLinks;
import com.soltevia.datasource.Zag.ZagHttpLoaderService;
import com.soltevia.datasource.Zag.ZagService;
import com.soltevia.datasource.alerts.AlertService;
import com.soltevia.datasource.announcement.CompanyAnnouncementService;
import com.soltevia.datasource.announcement.MarketAnnouncementService;
import com.soltevia.datasource.chart_data.ChartAppearanceService;
import com.soltevia.datasource.chart_data.ChartAreasHeightsService;
import com.soltevia.datasource.chart_data.ChartConfigurationService;
import com.soltevia.datasource.chart_data.FavoriteStickersService;
import com.soltevia.datasource.chart_data.indicators.BaseIndicator;
import com.soltevia.datasource.community.CommunityService;
import com.soltevia.datasource.community.mapping.DrawingsMapperService;
import com.soltevia.datasource.community.mapping.IndicatorsMappingService;
import com.soltevia.datasource.core_data.AuthenticatorService;
import com.soltevia.datasource.core_data.CacheService;
import com.soltevia.datasource.core_data.CompanyDetailsService;
import com.soltevia.datasource.core_data.CompanyMiniViewsService;
import com.soltevia.datasource.core_data.CustomColumnsService;
import com.soltevia.datasource.core_data.DerayahExternalLinks;
import com.soltevia.datasource.core_data.GuidService;
import com.soltevia.datasource.core_data.HandlersService;
import com.soltevia.datasource.core_data.HeartBeatService;
import com.soltevia.datasource.core_data.HiddenDialogMessagesServices;
import com.soltevia.datasource.core_data.LoaderLinksService;
import com.soltevia.datasource.core_data.LoaderService;
import com.soltevia.datasource.core_data.MarketMiniViewsService;
import com.soltevia.datasource.core_data.MarketScopeService;
import com.soltevia.datasource.core_data.MarketStreamerServices;
import com.soltevia.datasource.core_data.MarketSummeryService;
import com.soltevia.datasource.core_data.MultiMarketService;
import com.soltevia.datasource.core_data.StreamerLoaderService;
import com.soltevia.datasource.core_data.TcVolleyService;
import com.soltevia.datasource.core_data.TimeAndSaleService;
import com.soltevia.datasource.core_data.TradeObjectsService;
import com.soltevia.datasource.derayah.DerayahService;
import com.soltevia.datasource.freemium.RegistrationService;
import com.soltevia.datasource.freemium.UserService;
import com.soltevia.datasource.loaders.TradeObjectHttpLoaderService;
import com.soltevia.datasource.my_analysis.AnalysisDataService;
import com.soltevia.datasource.server_filter.FiltersStreamerService;
import com.soltevia.datasource.trades.BigTradesService;
import com.soltevia.datasource.user.UserTrackingService;
import com.soltevia.datasource.virtual_trading.ScreenTradeObjectService;
import com.soltevia.datasource.virtual_trading.VirtualTradingService;
import com.soltevia.datasource.watchlist.WatchListLoaderService;
import com.soltevia.datasource.watchlist.WatchListService;
import com.soltevia.datasource.workspace.WorkspaceService;
import com.soltevia.ui.ApplicationLifeCycleListener;
import com.soltevia.ui.BottomNavigationBar;
import com.soltevia.ui.MainActivity;
import com.soltevia.ui.SolteViaApplication;
import com.soltevia.ui.SolteViaMessagesDialog;
import com.soltevia.ui.TopMarketSummaryViewHolder;
import com.soltevia.ui.ZagLoginFragment;
import com.soltevia.ui.alert.AlertEditFragment;
import com.soltevia.ui.alert.AlertFragment;
import com.soltevia.ui.alert.AlertListRowView;
import com.soltevia.ui.alert.NotificationService;
import com.soltevia.ui.alert.SolteViaMessagingService;
import com.soltevia.ui.announcements.AnnouncementsListViewRow;
import com.soltevia.ui.big_trades.MarketBigTradesRow;
import com.soltevia.ui.big_trades.MarketBigTradesView;
import com.soltevia.ui.charts.ChartElementsListFragment;
import com.soltevia.ui.charts.ChartFragment;
import com.soltevia.ui.charts.ChartView;
import com.soltevia.ui.charts.CompanyDetailsChart;
import com.soltevia.ui.charts.MiniChartView;
import com.soltevia.ui.charts.TabTechnicalDrawingEditDialog;
import com.soltevia.ui.charts.TcStockChartViewFactory;
import com.soltevia.ui.charts.TechnicalDrawingListRow;
import com.soltevia.ui.charts.chart_alerts.ChartAlertEditDialog;
import com.soltevia.ui.charts.chart_alerts.ChartAlertListRowView;
import com.soltevia.ui.charts.chart_alerts.ChartAlertsFragment;
import com.soltevia.ui.charts.chart_alerts.ChartMenuDialog;
import com.soltevia.ui.charts.chart_alerts.StickerPopUpMenuItem;
import com.soltevia.ui.charts.chart_alerts.TrendLineAlertEditDialog;
import com.soltevia.ui.charts.chart_appearance.ChartPropertiesFragment;
import com.soltevia.ui.charts.fav_drawings.DrawerListRow;
import com.soltevia.ui.charts.indicators.IndicatorListRowView;
import com.soltevia.ui.charts.indicators.IndicatorPanelDialog;
import com.soltevia.ui.charts.indicators.IndicatorViewHolder;
import com.soltevia.ui.charts.technical_drawings.StickerViewHolder;
import com.soltevia.ui.community.CategoryViewHolder;
import com.soltevia.ui.community.NotificationScreen;
import com.soltevia.ui.company_details.CompanySummaryView;
import com.soltevia.ui.components.CustomColumnsSettingComponent;
import com.soltevia.ui.components.DragRecyclerListAdapter;
import com.soltevia.ui.components.SubGridBase;
import com.soltevia.ui.components.TitleBar;
import com.soltevia.ui.custom_columns.CustomColumnsRow;
import com.soltevia.ui.custom_columns.FixedColumnRowView;
import com.soltevia.ui.custom_columns.MarketWatchCustomColumns;
import com.soltevia.ui.derayah.AbstractBuySellFragment;
import com.soltevia.ui.derayah.DerayahLoginDialog;
import com.soltevia.ui.derayah.DerayahOrderDetailsFragment;
import com.soltevia.ui.derayah.DerayahPortfolioFragment;
import com.soltevia.ui.derayah.DerayahSMSVerificationDialog;
import com.soltevia.ui.derayah.DerayahViewPortfolio;
import com.soltevia.ui.derayah.PurchasePowerDialog;
import com.soltevia.ui.fragments.BaseDialogFragment;
import com.soltevia.ui.fragments.BaseFragment;
import com.soltevia.ui.market_depth.CompanyLevel2ByOrder;
import com.soltevia.ui.market_depth.CompanyLevel2ByPrice;
import com.soltevia.ui.market_details.MarketSummaryView;
import com.soltevia.ui.market_movers.MarketMoversFragmentViewModel;
import com.soltevia.ui.market_movers.MarketReportsRowView;
import com.soltevia.ui.market_movers.MarketReportsView;
import com.soltevia.ui.market_scope.MarketScopeFragmentViewModel;
import com.soltevia.ui.market_scope.MarketScopeRowView;
import com.soltevia.ui.market_scope.MarketScopeView;
import com.soltevia.ui.marketwatch.CustomListAdapter;
import com.soltevia.ui.marketwatch.MarketWatchFragment;
import com.soltevia.ui.marketwatch.MarketWatchListView;
import com.soltevia.ui.marketwatch.MarketWatchRowView;
import com.soltevia.ui.my_analysis.AnalysisListViewRow;
import com.soltevia.ui.my_analysis.MarketAnalysisCenterRow;
import com.soltevia.ui.my_analysis.MarketAnalysisCenterView;
import com.soltevia.ui.navigation.drawer.AccountDialog;
import com.soltevia.ui.navigation.drawer.NavigationDrawerHelper;
import com.soltevia.ui.navigation.drawer.SubscribtionListItems;
import com.soltevia.ui.navigation.drawer.TechnicalSupportDialog;
import com.soltevia.ui.net_liquidity.NetLiqTypeClickListener;
import com.soltevia.ui.net_liquidity.NetLiqView;
import com.soltevia.ui.notification_center.NotificationCenterFragment;
import com.soltevia.ui.notification_center.NotificationCenterListViewRow;
import com.soltevia.ui.notification_center.NotificationCenterView;
import com.soltevia.ui.server_filters.ServerFiltersFragment;
import com.soltevia.ui.settings.CompanyDetailsGeneralSettings;
import com.soltevia.ui.settings.MarketDetailsGeneralSettings;
import com.soltevia.ui.trades.CompanyTradesFragmentRow;
import com.soltevia.ui.virtual_trading.BrokerSelectionDialog;
import com.soltevia.ui.virtual_trading.CustomColumnsSettingFragment;
import com.soltevia.ui.virtual_trading.VTAccountSettingDialog;
import com.soltevia.ui.virtual_trading.VTFixedOrderColumnRowView;
import com.soltevia.ui.virtual_trading.VTFixedPositionColumnRowView;
import com.soltevia.ui.virtual_trading.VTListRowView;
import com.soltevia.ui.virtual_trading.VTManualSettingFragment;
import com.soltevia.ui.virtual_trading.VTNewAccountDialog;
import com.soltevia.ui.virtual_trading.VTOrderDetailsFragment;
import com.soltevia.ui.virtual_trading.VTPortfolioFragment;
import com.soltevia.ui.virtual_trading.VTViewPortfolio;
import com.soltevia.ui.watchlist.WatchListEditListRowView;
import com.soltevia.ui.zag.ZagAbstractBuySellFragment;
import com.soltevia.ui.zag.ZagBuySellFragment;
import com.soltevia.ui.zag.ZagOrderDetailsFragment;
import com.soltevia.ui.zag.ZagOrderFilterDialog;
import com.soltevia.ui.zag.ZagPortfolioFragment;
import com.soltevia.ui.zag.ZagQuantityCalculationDialog;
import com.soltevia.ui.zag.ZagSMSVerificationDialog;
import com.soltevia.ui.zag.ZagViewPortfolio;
import com.soltevia.utils.ExceptionLogger;

/**
 * This class will allocate one instance of each service, to be used to inject
 * dependencies into all the classes below through the static inject methods.
 * Don't forget to initialize it with {@link #initWithApplication(SolteViaApplication)}
 * before calling any injector.
 */
public final class TcServices {

    /**
     * Holds the object passed to initWithApplication. Several constructors below read this static
     * field rather than the method parameter, so it has to be assigned before any of them run.
     */
    private static SolteViaApplication application;

    /**
     * One slot per service, private and static, so the whole process shares a single instance of
     * each. Every slot is written only inside initWithApplication and is read by the inject
     * overloads. Each stays null until that method runs. A second call replaces every instance,
     * but objects injected earlier keep the references they were given.
     */
    private static TradeObjectsService tradeObjectsService;
    private static MarketStreamerServices marketStreamerServices;
    private static TimeAndSaleService timeAndSaleService;
    private static MarketScopeService marketScopeService;
    private static HiddenDialogMessagesServices hiddenDialogMessagesServices;
    private static AuthenticatorService authenticatorService;
    private static HeartBeatService heartBeatService;
    private static MarketSummeryService marketSummeryService;
    private static FiltersStreamerService filtersStreamerService;
    private static StreamerLoaderService streamerLoaderService;
    private static CacheService cacheService;
    private static TcVolleyService tcVolleyService;
    private static LoaderService loaderService;
    private static LoaderLinksService loaderLinksService;
    private static UserService userService;
    private static GuidService guidService;
    private static TradeObjectHttpLoaderService tradeObjectHttpLoaderService;
    private static UserTrackingService userTrackingService;
    private static MultiMarketService multiMarketService;
    private static DerayahExternalLinks derayahExternalLinks;
    private static HandlersService handlersService;
    private static AlertService alertService;
    private static CompanyAnnouncementService companyAnnouncementService;
    private static DerayahService derayahService;
    private static CompanyMiniViewsService companyMiniViewsService;
    private static CustomColumnsService customColumnsService;
    private static WatchListService watchListService;
    private static WatchListLoaderService watchListLoaderService;
    private static NotificationService notificationService;
    private static VirtualTradingService virtualTradingService;
    private static MarketMiniViewsService marketMiniViewsService;
    private static RegistrationService registrationService;
    private static AnalysisDataService analysisDataService;
    private static BigTradesService bigTradesService;
    private static ScreenTradeObjectService screenTradeObjectService;
    private static MarketAnnouncementService marketAnnouncementService;
    private static ChartConfigurationService chartConfigurationService;
    private static ZagExternalLinks zagExternalLinks;
    private static ZagHttpLoaderService zagHttpLoaderService;
    private static ZagService zagService;
    private static IndicatorsMappingService indicatorsMappingService;
    private static DrawingsMapperService drawingsMapperService;
    private static ChartAppearanceService chartAppearanceService;
    private static CommunityService communityService;
    private static ChartAreasHeightsService chartAreasHeightsService;
    private static FavoriteStickersService favoriteStickersService;
    private static WorkspaceService workspaceService;

    /**
     * Initialize services main classes for instantiate sub dependencies and make injector
     * ready as main initializer for all static injectors
     *
     * @param application the Application object
     */
    public static void initWithApplication(SolteViaApplication application) {
        // This assignment comes first because TcVolleyService, HeartBeatService,
        // UserTrackingService, AuthenticatorService, ZagHttpLoaderService and GuidService are all
        // built from TcServices.application. Until it runs, that field still holds null on the
        // first call, or the previous application on a later call.
        TcServices.application = application;
        // Construction order is a dependency order: each constructor only receives fields that
        // were assigned earlier in this method. If a line moved above one it depends on, it would
        // pass that field's current value into the constructor (null on the first run), and
        // nothing here would report it. MarketSummeryService takes no arguments, so it can open
        // the chain and be handed straight to MultiMarketService.
        marketSummeryService = new MarketSummeryService();
        multiMarketService = new MultiMarketService(marketSummeryService);
        derayahExternalLinks = new DerayahExternalLinks();
        // TcVolleyService is the shared network service for most of what follows. It must exist
        // before CacheService on the next line and before every later service that takes it.
        tcVolleyService = new TcVolleyService(TcServices.application);
        cacheService = new CacheService(tcVolleyService);
        userService = new UserService();
        // Worked chain: LoaderLinksService needs the external links, the cache and the user
        // service. The cache needs TcVolleyService, and TcVolleyService needs the application
        // field. So the order application, volley, cache, user service, then this call, is the
        // shortest valid path. Most later network-facing services receive this loader links
        // instance.
        loaderLinksService = new LoaderLinksService(derayahExternalLinks, cacheService, userService);
        tradeObjectHttpLoaderService = new TradeObjectHttpLoaderService(loaderLinksService, tcVolleyService);
        // TradeObjectsService is built from MultiMarketService and the HTTP loader created just
        // above. From here on it is passed to most remaining services, so it must stay above all
        // of them.
        tradeObjectsService = new TradeObjectsService(multiMarketService, tradeObjectHttpLoaderService);
        timeAndSaleService = new TimeAndSaleService(tradeObjectsService);
        handlersService = new HandlersService();
        // HandlersService, created with no arguments just above, is shared by MarketScopeService
        // here. It is shared later by the market announcement, registration, analysis and big
        // trades services.
        marketScopeService = new MarketScopeService(loaderLinksService, tcVolleyService, tradeObjectsService, handlersService);
        heartBeatService = new HeartBeatService(TcServices.application);
        streamerLoaderService = new StreamerLoaderService(loaderLinksService, tcVolleyService);
        userTrackingService = new UserTrackingService(TcServices.application, userService);
        // MarketStreamerServices takes the market summary, time and sale, market scope, trade
        // objects, heartbeat, streamer loader, multi-market and user tracking services, so all of
        // these must already be built. It is itself passed to AuthenticatorService,
        // CompanyDetailsService, LoaderService and GuidService further down.
        marketStreamerServices = new MarketStreamerServices(marketSummeryService, timeAndSaleService,
                marketScopeService, tradeObjectsService, heartBeatService, streamerLoaderService,
                multiMarketService, userTrackingService);
        // FiltersStreamerService receives the same heartbeat instance that MarketStreamerServices
        // was given, so both streamers share one HeartBeatService.
        filtersStreamerService = new FiltersStreamerService(tradeObjectsService, heartBeatService);
        hiddenDialogMessagesServices = new HiddenDialogMessagesServices();
        // AuthenticatorService takes both streamers, the heartbeat and the hidden dialog messages
        // service, which is why those were created above it. The alert, community, Derayah, watch
        // list loader, Zag, workspace and Guid services all take it and therefore come after.
        authenticatorService = new AuthenticatorService(TcServices.application, tcVolleyService, userService, marketStreamerServices, heartBeatService, filtersStreamerService, hiddenDialogMessagesServices);
        chartAppearanceService = new ChartAppearanceService();
        // ChartConfigurationService depends on ChartAppearanceService, so appearance is created on
        // the previous line. This configuration instance is then reused by the alert, favorite
        // stickers, both mapping, community and workspace services.
        chartConfigurationService = new ChartConfigurationService(chartAppearanceService, tradeObjectsService, userService);
        alertService = new AlertService(tradeObjectsService, loaderLinksService, authenticatorService, tcVolleyService, chartConfigurationService);
        companyAnnouncementService = new CompanyAnnouncementService(loaderLinksService, tradeObjectsService, tcVolleyService);
        marketAnnouncementService = new MarketAnnouncementService(loaderLinksService, tcVolleyService, tradeObjectsService, handlersService);
        chartAreasHeightsService = new ChartAreasHeightsService();
        // The favorite stickers, drawings mapper and indicators mapping services all wrap the same
        // ChartConfigurationService. CommunityService takes both mappers, so they must be
        // constructed before it.
        favoriteStickersService = new FavoriteStickersService(chartConfigurationService);
        drawingsMapperService = new DrawingsMapperService(chartConfigurationService);
        indicatorsMappingService = new IndicatorsMappingService(chartConfigurationService);
        communityService = new CommunityService(loaderLinksService, tcVolleyService, authenticatorService, drawingsMapperService, indicatorsMappingService, chartConfigurationService, tradeObjectsService);
        // This field is declared further down the class, which Java allows for a static field used
        // inside a method. The service needs MarketStreamerServices, and only the two market depth
        // overloads hand it out.
        companyDetailsService = new CompanyDetailsService(marketStreamerServices);
        companyMiniViewsService = new CompanyMiniViewsService();
        customColumnsService = new CustomColumnsService();
        // DerayahService must come before LoaderService and MarketMiniViewsService, both of which
        // take it as a constructor argument.
        derayahService = new DerayahService(tradeObjectsService, derayahExternalLinks, tcVolleyService, loaderLinksService, authenticatorService, userService);
        notificationService = new NotificationService(loaderLinksService, tcVolleyService, userTrackingService);
        watchListLoaderService = new WatchListLoaderService(loaderLinksService, authenticatorService, tradeObjectsService, tcVolleyService);
        // WatchListService takes the watch list loader created on the previous line, so the loader
        // must be constructed first.
        watchListService = new WatchListService(tradeObjectsService, multiMarketService, watchListLoaderService, userTrackingService, userService);
        virtualTradingService = new VirtualTradingService(loaderLinksService, tcVolleyService, tradeObjectsService, filtersStreamerService);
        // LoaderService comes late because it takes services from nearly every earlier group,
        // among them both streamers, market scope, Derayah, notifications, watch lists, virtual
        // trading and community. Any service it needs must stay above this call.
        loaderService = new LoaderService(tradeObjectsService, marketStreamerServices, marketScopeService, filtersStreamerService, loaderLinksService,
                tcVolleyService, derayahService, heartBeatService, notificationService,
                watchListService, virtualTradingService, communityService, userService, multiMarketService);
        // The Zag group needs only services already built at this point. ZagExternalLinks takes no
        // arguments and is shared by the HTTP loader and ZagService, so it is created first of the
        // three.
        zagExternalLinks = new ZagExternalLinks();
        zagHttpLoaderService = new ZagHttpLoaderService(tradeObjectsService, zagExternalLinks, tcVolleyService, TcServices.application);
        zagService = new ZagService(tradeObjectsService, zagExternalLinks, zagHttpLoaderService, authenticatorService, userTrackingService, filtersStreamerService);
        // GuidService takes both LoaderService and ZagService, so it can only come after both. It
        // also reads the application from the static field rather than the parameter.
        guidService = new GuidService(TcServices.application, loaderLinksService, marketStreamerServices, tcVolleyService, heartBeatService,
                userTrackingService, userService, loaderService, filtersStreamerService, zagService, authenticatorService);
        // MarketMiniViewsService combines the Derayah, Zag and multi-market services, so it can
        // only follow ZagService.
        marketMiniViewsService = new MarketMiniViewsService(derayahService, zagService, multiMarketService);
        registrationService = new RegistrationService(loaderLinksService, tcVolleyService, handlersService);
        analysisDataService = new AnalysisDataService(multiMarketService, loaderLinksService, tcVolleyService, tradeObjectsService, handlersService);
        bigTradesService = new BigTradesService(loaderLinksService, tcVolleyService, tradeObjectsService, handlersService);
        // ScreenTradeObjectService takes no collaborators, so its position here is free. The
        // inject overloads hand it to many row views, to BaseFragment and to BottomNavigationBar.
        screenTradeObjectService = new ScreenTradeObjectService();
        // WorkspaceService closes the sequence. An inject call made before this method returns may
        // see some fields still null, which is why every injector depends on the whole method
        // having run.
        workspaceService = new WorkspaceService(tcVolleyService, loaderLinksService, authenticatorService, chartConfigurationService);
    }

    /**
     * Each inject overload copies the current static references into fields of its argument; a
     * null argument makes the first assignment throw NullPointerException. Java chooses the
     * overload at compile time from the declared type of the argument, so a reference typed as a
     * supertype gets that supertype's overload. This overload supplies only the area heights
     * service, the same instance ChartFragment and ChartView receive.
     */
    public static void inject(BaseIndicator indicator) {
        indicator.chartAreasHeightsService = chartAreasHeightsService;
    }

    /**
     * Declared after initWithApplication but assigned inside it like every other service field.
     * Its position in the class does not change when it is initialized.
     */
    private static CompanyDetailsService companyDetailsService;


    /**
     * Both alert screens receive only AlertService, and they get one shared instance. That
     * instance was built from the trade objects, loader links, authenticator, volley and chart
     * configuration services.
     */
    public static void inject(AlertEditFragment fragment) {
        fragment.alertService = alertService;
    }

    public static void inject(AlertFragment fragment) {
        fragment.alertService = alertService;
    }

    /**
     * The network service goes into a field named volley here. Several other overloads
     * (SubGridBase, MarketWatchCustomColumns, both base fragment types, MainActivity,
     * MarketWatchFragment and ExceptionLogger) use the same field name.
     */
    public static void inject(AlertListRowView listRowView) {
        listRowView.tradeObjectsService = tradeObjectsService;
        listRowView.loaderLinksService = loaderLinksService;
        listRowView.volley = tcVolleyService;
        listRowView.userTrackingService = userTrackingService;
        listRowView.alertService = alertService;
    }

    /**
     * The messaging service gets the notification, loader links and user services. Its fields are
     * null unless initWithApplication has already run in the same process before this call.
     */
    public static void inject(SolteViaMessagingService service) {
        service.notificationService = notificationService;
        service.loaderLinksService = loaderLinksService;
        service.userService = userService;
    }

    /**
     * Only user tracking is supplied, the same instance that most list rows and views in this
     * class receive.
     */
    public static void inject(AnnouncementsListViewRow announcementsListViewRow) {
        announcementsListViewRow.userTrackingService = userTrackingService;
    }

    /**
     * The lifecycle listener is one of three targets given guidService; MainActivity and
     * NavigationDrawerHelper are the other two. It also gets the authenticator, Derayah, market
     * streamer, heartbeat and tracking services, all of them single shared instances.
     */
    public static void inject(ApplicationLifeCycleListener listener) {
        listener.userService =  userService;
        listener.authenticatorService = authenticatorService;
        listener.derayahService = derayahService;
        listener.marketStreamerServices = marketStreamerServices;
        listener.heartBeatService = heartBeatService;
        listener.guidService = guidService;
        listener.userTrackingService = userTrackingService;
    }

    /**
     * Big trades rows get only the screen trade object service. The containing view below is the
     * one given BigTradesService itself.
     */
    public static void inject(MarketBigTradesRow marketBigTradesRow) {
        marketBigTradesRow.screenTradeObjectService = screenTradeObjectService;
    }

    public static void inject(MarketBigTradesView marketBigTradesView) {
        marketBigTradesView.userTrackingService = userTrackingService;
        marketBigTradesView.bigTradesService = bigTradesService;
    }

    /**
     * The bottom bar receives eleven services, including Derayah, Zag and virtual trading. It
     * therefore holds the same instances that the trading screens further down are given.
     */
    public static void inject(BottomNavigationBar bottomNavigationBar) {
            bottomNavigationBar.loaderService = loaderService;
            bottomNavigationBar.tradeObjectsService = tradeObjectsService;
            bottomNavigationBar.derayahService = derayahService;
            bottomNavigationBar.userTrackingService = userTrackingService;
            bottomNavigationBar.authenticatorService = authenticatorService;
            bottomNavigationBar.multiMarketService = multiMarketService;
            bottomNavigationBar.zagService = zagService;
            bottomNavigationBar.virtualTradingService = virtualTradingService;
            bottomNavigationBar.watchListService = watchListService;
            bottomNavigationBar.screenTradeObjectService = screenTradeObjectService;
            bottomNavigationBar.userService = userService;
    }

    /**
     * The elements list pairs chart configuration with alerts, matching the chart alert and
     * indicator overloads that follow.
     */
    public static void inject(ChartElementsListFragment chartElementsListFragment) {
        chartElementsListFragment.chartConfigurationService = chartConfigurationService;
        chartElementsListFragment.alertService = alertService;
    }

    /**
     * ChartFragment gets configuration, alerts, favorite stickers, area heights, appearance and
     * community. Apart from StickerViewHolder, it is the only target given
     * favoriteStickersService.
     */
    public static void inject(ChartFragment chartFragment) {
        chartFragment.chartConfigurationService = chartConfigurationService;
        chartFragment.alertService = alertService;
        chartFragment.favoriteStickersService = favoriteStickersService;
        chartFragment.chartAreasHeightsService = chartAreasHeightsService;
        chartFragment.chartAppearanceService = chartAppearanceService;
        chartFragment.communityService = communityService;
    }

    /**
     * ChartView also receives loaderService and virtualTradingService, which ChartFragment does
     * not. Code that needs either one must reach it through the view, not the fragment.
     */
    public static void inject(ChartView chartView) {
        chartView.userTrackingService = userTrackingService;
        chartView.chartConfigurationService = chartConfigurationService;
        chartView.loaderService = loaderService;
        chartView.chartAreasHeightsService = chartAreasHeightsService;
        chartView.chartAppearanceService = chartAppearanceService;
        chartView.alertService = alertService;
        chartView.virtualTradingService = virtualTradingService;
    }

    /**
     * The chart alert edit dialog, the chart alerts fragment and the trend line dialog all receive
     * AlertService together with ChartConfigurationService.
     */
    public static void inject(ChartAlertEditDialog dialog) {
        dialog.alertService = alertService;
        dialog.chartConfigurationService = chartConfigurationService;
    }

    /**
     * Chart alert rows get trade objects and tracking in addition to alerts, but not chart
     * configuration.
     */
    public static void inject(ChartAlertListRowView view) {
        view.tradeObjectsService = tradeObjectsService;
        view.userTrackingService = userTrackingService;
        view.alertService = alertService;
    }

    public static void inject(ChartAlertsFragment fragment) {
        fragment.alertService = alertService;
        fragment.chartConfigurationService = chartConfigurationService;
    }

    /**
     * The chart menu dialog adds virtual trading to the alert and configuration pair.
     */
    public static void inject(ChartMenuDialog dialog) {
        dialog.alertService = alertService;
        dialog.chartConfigurationService = chartConfigurationService;
        dialog.virtualTradingService = virtualTradingService;
    }

    /**
     * The sticker popup item gets six services, the user service among them, and is the only chart
     * alert target given UserService.
     */
    public static void inject(StickerPopUpMenuItem view) {
        view.alertService = alertService;
        view.chartConfigurationService = chartConfigurationService;
        view.tradeObjectsService = tradeObjectsService;
        view.userTrackingService = userTrackingService;
        view.virtualTradingService = virtualTradingService;
        view.userService = userService;
    }

    public static void inject(TrendLineAlertEditDialog dialog) {
        dialog.alertService = alertService;
        dialog.chartConfigurationService = chartConfigurationService;
    }

    /**
     * ChartPropertiesFragment and TcStockChartViewFactory each get only ChartAppearanceService,
     * the instance ChartConfigurationService was constructed with.
     */
    public static void inject(ChartPropertiesFragment fragment) {
        fragment.chartAppearanceService = chartAppearanceService;
    }

    /**
     * The company details chart gets the loader and watch list services, which are absent from
     * ChartView's set.
     */
    public static void inject(CompanyDetailsChart companyDetailsChart) {
        companyDetailsChart.userTrackingService = userTrackingService;
        companyDetailsChart.loaderService = loaderService;
        companyDetailsChart.watchListService = watchListService;
    }

    /**
     * Favorite drawing rows need only chart configuration, the object that the drawings mapper and
     * favorite stickers services also wrap.
     */
    public static void inject(DrawerListRow drawerListRow) {
        drawerListRow.chartConfigurationService = chartConfigurationService;
    }

    /**
     * Indicator rows and the indicator panel both pair chart configuration with alerts; only the
     * row also gets user tracking.
     */
    public static void inject(IndicatorListRowView indicatorListRowView) {
        indicatorListRowView.userTrackingService = userTrackingService;
        indicatorListRowView.chartConfigurationService = chartConfigurationService;
        indicatorListRowView.alertService = alertService;
    }

    public static void inject(IndicatorPanelDialog dialog) {
        dialog.chartConfigurationService = chartConfigurationService;
        dialog.alertService = alertService;
    }

    /**
     * Indicator view holders get chart configuration and UserService but no alert service.
     */
    public static void inject(IndicatorViewHolder holder) {
        holder.chartConfigurationService = chartConfigurationService;
        holder.userService = userService;
    }

    /**
     * MiniChartView gets the market streamer and loader as well as trade objects, so it shares the
     * live streamer instance with MainActivity and the base fragments.
     */
    public static void inject(MiniChartView view) {
        view.tradeObjectsService = tradeObjectsService;
        view.loaderService = loaderService;
        view.marketStreamerServices = marketStreamerServices;
        view.multiMarketService = multiMarketService;
        view.watchListService = watchListService;
        view.userTrackingService = userTrackingService;
    }

    /**
     * This edit dialog receives only AlertService, unlike the chart alert dialogs, which also get
     * chart configuration.
     */
    public static void inject(TabTechnicalDrawingEditDialog dialog) {
        dialog.alertService = alertService;
    }

    public static void inject(TcStockChartViewFactory factory) {
        factory.chartAppearanceService = chartAppearanceService;
    }

    /**
     * Drawing rows receive the same three services as indicator rows: tracking, configuration and
     * alerts.
     */
    public static void inject(TechnicalDrawingListRow row) {
        row.userTrackingService = userTrackingService;
        row.chartConfigurationService = chartConfigurationService;
        row.alertService = alertService;
    }

    /**
     * StickerViewHolder receives the favorite stickers service, the instance created from
     * ChartConfigurationService.
     */
    public static void inject(StickerViewHolder viewHolder) {
        viewHolder.favoriteStickersService = favoriteStickersService;
    }

    /**
     * The community category holder and NotificationScreen each get only CommunityService, built
     * from both mappers, the authenticator and trade objects.
     */
    public static void inject(CategoryViewHolder holder) {
        holder.communityService = communityService;
    }

    public static void inject(NotificationScreen screen) {
        screen.communityService = communityService;
    }

    /**
     * The company summary view gets Derayah, Zag and virtual trading together with multi-market,
     * tracking and user services.
     */
    public static void inject(CompanySummaryView summaryView) {
        summaryView.multiMarketService = multiMarketService;
        summaryView.derayahService = derayahService;
        summaryView.userTrackingService = userTrackingService;
        summaryView.zagService = zagService;
        summaryView.userService = userService;
        summaryView.virtualTradingService = virtualTradingService;
    }

    /**
     * CustomColumnsService is created with no arguments. This component, MarketWatchCustomColumns,
     * CustomColumnsSettingFragment and VTPortfolioFragment all share that one instance.
     */
    public static void inject(CustomColumnsSettingComponent customColumnsSettingComponent) {
        customColumnsSettingComponent.customColumnsService = customColumnsService;
    }

    /**
     * The drag adapter needs only the multi-market service.
     */
    public static void inject(DragRecyclerListAdapter adapter) {
        adapter.multiMarketService = multiMarketService;
    }

    /**
     * SubGridBase gets thirteen services, including both announcement services, community and
     * registration, so grids share those instances with BaseFragment.
     */
    public static void inject(SubGridBase subGridBase) {
        subGridBase.tradeObjectsService = tradeObjectsService;
        subGridBase.marketStreamerServices = marketStreamerServices;
        subGridBase.loaderService = loaderService;
        subGridBase.loaderLinksService = loaderLinksService;
        subGridBase.volley = tcVolleyService;
        subGridBase.multiMarketService = multiMarketService;
        subGridBase.userTrackingService = userTrackingService;
        subGridBase.watchListService = watchListService;
        subGridBase.companyAnnouncementService = companyAnnouncementService;
        subGridBase.marketAnnouncementService = marketAnnouncementService;
        subGridBase.communityService = communityService;
        subGridBase.userService = userService;
        subGridBase.registrationService = registrationService;
    }

    /**
     * The title bar receives only trade objects.
     */
    public static void inject(TitleBar titleBar) {
        titleBar.tradeObjectsService = tradeObjectsService;
    }

    /**
     * Custom column rows and fixed column rows both get the screen trade object service; fixed
     * rows also get watch lists.
     */
    public static void inject(CustomColumnsRow customColumnsRow) {
        customColumnsRow.screenTradeObjectService = screenTradeObjectService;
    }

    public static void inject(FixedColumnRowView view) {
        view.watchListService = watchListService;
        view.screenTradeObjectService = screenTradeObjectService;
    }

    /**
     * MarketWatchCustomColumns gets its own loader links and volley references besides custom
     * columns, so it can reach the network services directly.
     */
    public static void inject(MarketWatchCustomColumns view) {
        view.customColumnsService = customColumnsService;
        view.tradeObjectsService = tradeObjectsService;
        view.multiMarketService = multiMarketService;
        view.userTrackingService = userTrackingService;
        view.loaderLinksService = loaderLinksService;
        view.volley = tcVolleyService;
        view.watchListService = watchListService;
    }

    /**
     * The Derayah screens below each get derayahService. AbstractBuySellFragment receives nothing
     * else, whatever its concrete type.
     */
    public static void inject(AbstractBuySellFragment fragment) {
        fragment.derayahService = derayahService;
    }

    /**
     * The login dialog also gets the Derayah external links, the same object LoaderLinksService
     * and DerayahService were constructed with.
     */
    public static void inject(DerayahLoginDialog dialog) {
        dialog.derayahService = derayahService;
        dialog.derayahExternalLinks = derayahExternalLinks;
    }

    /**
     * Order details, portfolio, SMS verification and purchase power targets all receive just the
     * shared DerayahService.
     */
    public static void inject(DerayahOrderDetailsFragment fragment) {
        fragment.derayahService = derayahService;
    }

    public static void inject(DerayahPortfolioFragment fragment) {
        fragment.derayahService = derayahService;
    }

    public static void inject(DerayahSMSVerificationDialog dialog) {
        dialog.derayahService = derayahService;
    }

    /**
     * The portfolio view adds user tracking to the Derayah service.
     */
    public static void inject(DerayahViewPortfolio view) {
        view.userTrackingService = userTrackingService;
        view.derayahService = derayahService;
    }

    public static void inject(PurchasePowerDialog dialog) {
        dialog.derayahService = derayahService;
    }

    /**
     * Compared with the BaseFragment overload below, this one additionally sets the filters
     * streamer, chart configuration and chart appearance. It omits market summary, analysis data,
     * market announcements, big trades, company announcements, virtual trading and screen trade
     * objects, so those fields are not set by this overload.
     */
    public static void inject(BaseDialogFragment fragment) {
        fragment.tradeObjectsService = tradeObjectsService;
        fragment.marketStreamerServices = marketStreamerServices;
        fragment.loaderService = loaderService;
        fragment.loaderLinksService = loaderLinksService;
        fragment.filtersStreamerService = filtersStreamerService;
        fragment.marketScopeService = marketScopeService;
        fragment.volley = tcVolleyService;
        fragment.multiMarketService = multiMarketService;
        fragment.userTrackingService = userTrackingService;
        fragment.watchListService = watchListService;
        fragment.chartConfigurationService = chartConfigurationService;
        fragment.chartAppearanceService =  chartAppearanceService;
        fragment.workspaceService = workspaceService;
        fragment.communityService = communityService;
        fragment.userService = userService;
        fragment.authenticatorService = authenticatorService;
        fragment.registrationService = registrationService;
    }

    /**
     * BaseFragment's set is the one described in the comparison above. Since the overload is
     * chosen by declared type, a target passed as BaseFragment gets exactly these twenty-one
     * assignments and nothing else.
     */
    public static void inject(BaseFragment fragment) {
        fragment.tradeObjectsService = tradeObjectsService;
        fragment.marketStreamerServices = marketStreamerServices;
        fragment.loaderService = loaderService;
        fragment.loaderLinksService = loaderLinksService;
        fragment.volley = tcVolleyService;
        fragment.multiMarketService = multiMarketService;
        fragment.userTrackingService = userTrackingService;
        fragment.watchListService = watchListService;
        fragment.workspaceService = workspaceService;
        fragment.marketSummeryService = marketSummeryService;
        fragment.analysisDataService = analysisDataService;
        fragment.marketAnnouncementService = marketAnnouncementService;
        fragment.marketScopeService = marketScopeService;
        fragment.bigTradesService = bigTradesService;
        fragment.companyAnnouncementService = companyAnnouncementService;
        fragment.virtualTradingService = virtualTradingService;
        fragment.screenTradeObjectService = screenTradeObjectService;
        fragment.communityService = communityService;
        fragment.userService = userService;
        fragment.authenticatorService = authenticatorService;
        fragment.registrationService = registrationService;
    }

    /**
     * MainActivity gets seventeen services, among them guidService and
     * hiddenDialogMessagesServices. It shares the latter instance with SolteViaMessagesDialog and
     * with AuthenticatorService's constructor.
     */
    public static void inject(MainActivity activity) {
        activity.loaderService = loaderService;
        activity.tradeObjectsService = tradeObjectsService;
        activity.derayahService = derayahService;
        activity.volley = tcVolleyService;
        activity.marketStreamerServices = marketStreamerServices;
        activity.filtersStreamerService = filtersStreamerService;
        activity.heartBeatService = heartBeatService;
        activity.multiMarketService = multiMarketService;
        activity.zagService = zagService;
        activity.userTrackingService = userTrackingService;
        activity.guidService = guidService;
        activity.chartConfigurationService = chartConfigurationService;
        activity.virtualTradingService = virtualTradingService;
        activity.userService = userService;
        activity.authenticatorService = authenticatorService;
        activity.communityService = communityService;
        activity.hiddenDialogMessagesServices = hiddenDialogMessagesServices;
    }

    /**
     * The list adapter gets tracking and screen trade objects only.
     */
    public static void inject(CustomListAdapter adapter) {
        adapter.userTrackingService = userTrackingService;
        adapter.screenTradeObjectService = screenTradeObjectService;
    }

    /**
     * MarketWatchFragment is the only overload that sets both the market and the company
     * mini-views services. The settings targets each get only one of the two.
     */
    public static void inject(MarketWatchFragment fragment) {
        fragment.tradeObjectsService = tradeObjectsService;
        fragment.marketStreamerServices = marketStreamerServices;
        fragment.loaderService = loaderService;
        fragment.loaderLinksService = loaderLinksService;
        fragment.volley = tcVolleyService;
        fragment.multiMarketService = multiMarketService;
        fragment.derayahService = derayahService;
        fragment.marketMiniViewsService = marketMiniViewsService;
        fragment.companyMiniViewsService = companyMiniViewsService;
        fragment.workspaceService = workspaceService;
    }

    /**
     * The market watch list view gets both Derayah and Zag services along with the loader and
     * multi-market services.
     */
    public static void inject(MarketWatchListView view) {
        view.tradeObjectsService = tradeObjectsService;
        view.loaderService = loaderService;
        view.loaderLinksService = loaderLinksService;
        view.derayahService = derayahService;
        view.zagService = zagService;
        view.multiMarketService = multiMarketService;
    }

    /**
     * Market watch rows get tracking, watch lists and user service.
     */
    public static void inject(MarketWatchRowView view) {
        view.userTrackingService = userTrackingService;
        view.watchListService = watchListService;
        view.userService = userService;
    }

    /**
     * The two market depth targets are the only consumers of companyDetailsService, which wraps
     * the shared MarketStreamerServices.
     */
    public static void inject(CompanyLevel2ByOrder fragment) {
        fragment.companyDetailsService = companyDetailsService;
    }
    public static void inject(CompanyLevel2ByPrice fragment) {
        fragment.companyDetailsService = companyDetailsService;
    }

    /**
     * MarketSummaryView receives the same market summary instance that MultiMarketService was
     * constructed with.
     */
    public static void inject(MarketSummaryView summaryView) {
        summaryView.tradeObjectsService = tradeObjectsService;
        summaryView.multiMarketService = multiMarketService;
        summaryView.userTrackingService = userTrackingService;
        summaryView.marketSummeryService = marketSummeryService;
        summaryView.userService = userService;
        summaryView.marketStreamerServices = marketStreamerServices;
    }

    /**
     * The market movers view model gets the streamer and loader, like the base fragments, but no
     * tracking.
     */
    public static void inject(MarketMoversFragmentViewModel viewModel) {
        viewModel.tradeObjectsService = tradeObjectsService;
        viewModel.marketStreamerServices = marketStreamerServices;
        viewModel.loaderService = loaderService;
        viewModel.loaderLinksService = loaderLinksService;
        viewModel.multiMarketService = multiMarketService;
    }

    public static void inject(MarketReportsRowView view) {
        view.screenTradeObjectService = screenTradeObjectService;
    }

    public static void inject(MarketReportsView view) {
        view.userTrackingService = userTrackingService;
    }

    /**
     * Market scope targets all share one MarketScopeService, built from loader links, volley,
     * trade objects and handlers.
     */
    public static void inject(MarketScopeFragmentViewModel viewModel) {
        viewModel.marketScopeService = marketScopeService;
        viewModel.tradeObjectsService = tradeObjectsService;
    }

    /**
     * Scope rows also get the loader and screen trade object services.
     */
    public static void inject(MarketScopeRowView view) {
        view.loaderService = loaderService;
        view.marketScopeService = marketScopeService;
        view.tradeObjectsService = tradeObjectsService;
        view.screenTradeObjectService = screenTradeObjectService;
    }

    public static void inject(MarketScopeView view) {
        view.userTrackingService = userTrackingService;
        view.marketScopeService = marketScopeService;
    }

    /**
     * The analysis rows get only tracking; the analysis center view below also receives
     * AnalysisDataService.
     */
    public static void inject(AnalysisListViewRow analysisListViewRow) {
        analysisListViewRow.userTrackingService = userTrackingService;
    }

    public static void inject(MarketAnalysisCenterRow marketAnalysisCenterRow) {
        marketAnalysisCenterRow.userTrackingService = userTrackingService;
    }

    public static void inject(MarketAnalysisCenterView analysisCenterView) {
        analysisCenterView.userTrackingService = userTrackingService;
        analysisCenterView.analysisDataService = analysisDataService;
    }

    /**
     * This dialog, SubscribtionListItems, TechnicalSupportDialog and NotificationCenterFragment
     * each receive only AuthenticatorService.
     */
    public static void inject(AccountDialog dialog) {
        dialog.authenticatorService = authenticatorService;
    }

    /**
     * The drawer helper gets twelve services and is one of three targets given guidService, so it
     * shares that instance with MainActivity and the lifecycle listener.
     */
    public static void inject(NavigationDrawerHelper navigationDrawerHelper) {
        navigationDrawerHelper.loaderService = loaderService;
        navigationDrawerHelper.derayahService = derayahService;
        navigationDrawerHelper.multiMarketService = multiMarketService;
        navigationDrawerHelper.zagService = zagService;
        navigationDrawerHelper.userTrackingService = userTrackingService;
        navigationDrawerHelper.marketStreamerServices = marketStreamerServices;
        navigationDrawerHelper.heartBeatService = heartBeatService;
        navigationDrawerHelper.authenticatorService = authenticatorService;
        navigationDrawerHelper.userService = userService;
        navigationDrawerHelper.filtersStreamerService = filtersStreamerService;
        navigationDrawerHelper.communityService = communityService;
        navigationDrawerHelper.guidService = guidService;
    }

    public static void inject(SubscribtionListItems subscribtionListItems) {
        subscribtionListItems.authenticatorService = authenticatorService;
    }

    public static void inject(TechnicalSupportDialog dialog) {
        dialog.authenticatorService = authenticatorService;
    }

    /**
     * The net liquidity click listener needs only tracking; the view below gets the streamer,
     * trade objects and market data services.
     */
    public static void inject(NetLiqTypeClickListener listener) {
        listener.userTrackingService = userTrackingService;
    }

    public static void inject(NetLiqView view) {
        view.tradeObjectsService = tradeObjectsService;
        view.multiMarketService = multiMarketService;
        view.userTrackingService = userTrackingService;
        view.marketStreamerServices = marketStreamerServices;
        view.userService = userService;
    }

    /**
     * The notification center fragment receives the authenticator; its list rows and view receive
     * tracking, and the view also receives the authenticator.
     */
    public static void inject(NotificationCenterFragment fragment) {
        fragment.authenticatorService = authenticatorService;
    }

    public static void inject(NotificationCenterListViewRow view) {
        view.userTrackingService = userTrackingService;
    }

    public static void inject(NotificationCenterView view) {
        view.userTrackingService = userTrackingService;
        view.authenticatorService = authenticatorService;
    }

    /**
     * Server filter screens receive the same FiltersStreamerService that ZagLoginFragment,
     * MainActivity and NavigationDrawerHelper are given.
     */
    public static void inject(ServerFiltersFragment fragment) {
        fragment.filtersStreamerService = filtersStreamerService;
    }

    /**
     * Each settings screen gets only its matching mini-views service.
     */
    public static void inject(CompanyDetailsGeneralSettings settings) {
        settings.companyMiniViewsService = companyMiniViewsService;
    }

    public static void inject(MarketDetailsGeneralSettings settings) {
        settings.marketMiniViewsService = marketMiniViewsService;
    }

    /**
     * The messages dialog receives the hidden dialog messages service shared with MainActivity.
     */
    public static void inject(SolteViaMessagesDialog dialog) {
        dialog.hiddenDialogMessagesServices = hiddenDialogMessagesServices;
    }

    /**
     * The top summary holder gets the multi-market, market summary and user services.
     */
    public static void inject(TopMarketSummaryViewHolder holder) {
        holder.multiMarketService = multiMarketService;
        holder.marketSummeryService = marketSummeryService;
        holder.userService = userService;
    }

    /**
     * Trade rows receive only trade objects.
     */
    public static void inject(CompanyTradesFragmentRow row) {
        row.tradeObjectsService = tradeObjectsService;
    }

    /**
     * The virtual trading targets below all share one VirtualTradingService, built from loader
     * links, volley, trade objects and the filters streamer.
     */
    public static void inject(BrokerSelectionDialog dialog) {
        dialog.virtualTradingService = virtualTradingService;
    }

    public static void inject(CustomColumnsSettingFragment fragment) {
        fragment.customColumnsService = customColumnsService;
    }

    /**
     * The account setting, manual setting and new account targets also receive multi-market.
     */
    public static void inject(VTAccountSettingDialog dialog) {
        dialog.multiMarketService = multiMarketService;
        dialog.virtualTradingService = virtualTradingService;
    }

    public static void inject(VTFixedOrderColumnRowView fixedOrderColumnRowView) {
        fixedOrderColumnRowView.virtualTradingService = virtualTradingService;
    }

    public static void inject(VTFixedPositionColumnRowView view) {
        view.virtualTradingService = virtualTradingService;
    }

    public static void inject(VTListRowView view) {
        view.tradeObjectsService = tradeObjectsService;
        view.virtualTradingService = virtualTradingService;
    }

    public static void inject(VTManualSettingFragment fragment) {
        fragment.multiMarketService = multiMarketService;
        fragment.virtualTradingService = virtualTradingService;
    }

    public static void inject(VTNewAccountDialog dialog) {
        dialog.multiMarketService = multiMarketService;
        dialog.virtualTradingService = virtualTradingService;
    }

    /**
     * Order details additionally get trade objects, and the portfolio fragment gets custom
     * columns.
     */
    public static void inject(VTOrderDetailsFragment fragment) {
        fragment.virtualTradingService = virtualTradingService;
        fragment.tradeObjectsService = tradeObjectsService;
    }

    public static void inject(VTPortfolioFragment fragment) {
        fragment.virtualTradingService = virtualTradingService;
        fragment.customColumnsService = customColumnsService;
    }

    /**
     * In this view the virtual trading service is assigned to a field named vtService, not
     * virtualTradingService.
     */
    public static void inject(VTViewPortfolio view) {
        view.userTrackingService = userTrackingService;
        view.vtService = virtualTradingService;
        view.marketStreamerServices = marketStreamerServices;
    }

    /**
     * Watch list edit rows get tracking and the shared WatchListService.
     */
    public static void inject(WatchListEditListRowView view) {
        view.userTrackingService = userTrackingService;
        view.watchListService = watchListService;
    }

    /**
     * This overload and the ZagBuySellFragment one each set only zagService, so whichever overload
     * the compiler picks, the argument ends up in the same state.
     */
    public static void inject(ZagAbstractBuySellFragment fragment) {
        fragment.zagService = zagService;
    }

    public static void inject(ZagBuySellFragment fragment) {
        fragment.zagService = zagService;
    }

    /**
     * The Zag order details, filter, portfolio, quantity and SMS targets all receive only the
     * shared ZagService.
     */
    public static void inject(ZagOrderDetailsFragment fragment) {
        fragment.zagService = zagService;
    }

    public static void inject(ZagOrderFilterDialog dialog) {
        dialog.zagService = zagService;
    }

    public static void inject(ZagPortfolioFragment fragment) {
        fragment.zagService = zagService;
    }

    public static void inject(ZagQuantityCalculationDialog dialog) {
        dialog.zagService = zagService;
    }

    public static void inject(ZagSMSVerificationDialog dialog) {
        dialog.zagService = zagService;
    }

    /**
     * The Zag portfolio view adds user tracking, like the Derayah and virtual trading portfolio
     * views.
     */
    public static void inject(ZagViewPortfolio view) {
        view.userTrackingService = userTrackingService;
        view.zagService = zagService;
    }

    /**
     * The Zag login fragment also gets the authenticator and filters streamer, the same instances
     * ZagService itself was constructed with.
     */
    public static void inject(ZagLoginFragment fragment) {
        fragment.authenticatorService = authenticatorService;
        fragment.zagService = zagService;
        fragment.filtersStreamerService = filtersStreamerService;
    }

    /**
     * The exception logger gets volley, loader links and user service. If it is injected before
     * initWithApplication runs, all three fields are null.
     */
    public static void inject(ExceptionLogger logger) {
        logger.volley = tcVolleyService;
        logger.loaderLinksService = loaderLinksService;
        logger.userService = userService;
    }
}
