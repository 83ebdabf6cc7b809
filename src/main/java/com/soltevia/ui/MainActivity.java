/*
 * Hosts the app's main screen: it wires the injected services, applies language, theme, font scale
 * and full-screen window settings, and swaps fragments in one container. Other code drives it
 * mostly through EventBus events, which it receives between onStart and onStop. Handlers for
 * sticky events remove them once done so they do not replay on the next registration. A local
 * broadcast for in-app alerts posts further sticky events that open the notification center and
 * refresh chart and portfolio views. On exit or restart it saves ApplicationConfiguration state
 * before finishing.
 */
package com.soltevia.ui;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.navigation.NavigationView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.soltevia.R;
import com.soltevia.TcServices;
import com.soltevia.datasource.Zag.ZagService;
import com.soltevia.datasource.chart_data.ChartConfigurationService;
import com.soltevia.datasource.community.CommunityService;
import com.soltevia.datasource.core_data.AuthenticatorService;
import com.soltevia.datasource.core_data.GuidService;
import com.soltevia.datasource.core_data.HeartBeatService;
import com.soltevia.datasource.core_data.HiddenDialogMessagesServices;
import com.soltevia.datasource.core_data.LoaderService;
import com.soltevia.datasource.core_data.MarketStreamerServices;
import com.soltevia.datasource.core_data.MultiMarketService;
import com.soltevia.datasource.core_data.SharedPreferencesUtils;
import com.soltevia.datasource.core_data.TcVolleyService;
import com.soltevia.datasource.core_data.TradeObjectsService;
import com.soltevia.datasource.derayah.DerayahEvents;
import com.soltevia.datasource.derayah.DerayahService;
import com.soltevia.datasource.freemium.UserService;
import com.soltevia.datasource.server_filter.FiltersStreamerService;
import com.soltevia.datasource.server_filter.FiltersTopics;
import com.soltevia.datasource.user.UserTrackingService;
import com.soltevia.datasource.utils.Language;
import com.soltevia.datasource.utils.Theme;
import com.soltevia.datasource.virtual_trading.VirtualTradingService;
import com.soltevia.ui.charts.ChartFragment;
import com.soltevia.ui.community.CommunityProfileCreateDialog;
import com.soltevia.ui.components.MyTextView;
import com.soltevia.ui.components.YouTubeActivity;
import com.soltevia.ui.components.topsnackbar.TSnackbar;
import com.soltevia.ui.fragments.BaseFragment;
import com.soltevia.ui.freemium.RegistrationDialog;
import com.soltevia.ui.freemium.SubscriptionDialog;
import com.soltevia.ui.marketwatch.MarketWatchFragment;
import com.soltevia.ui.navigation.drawer.NavigationDrawerEvents;
import com.soltevia.ui.navigation.drawer.NavigationDrawerHelper;
import com.soltevia.ui.notification_center.NotificationCenterFragment;
import com.soltevia.ui.notification_center.NotificationEvents;
import com.soltevia.ui.server_filters.ServerFiltersFragment;
import com.soltevia.ui.settings.FontSize;
import com.soltevia.ui.state.AppState;
import com.soltevia.ui.state.ApplicationConfiguration;
import com.soltevia.ui.virtual_trading.VTPortfolioFragment;
import com.soltevia.utils.DeviceInfoUtils;
import com.soltevia.utils.LocalizationUtils;

import javax.security.auth.x500.X500Principal;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * MainActivity hosts all main fragments
 * (see {@link MarketWatchFragment}, {@link ChartFragment}, ...)
 * It also host the navigation drawer and the bottom navigation bar
 */
public class MainActivity extends AppCompatActivity {

    private static final X500Principal DEBUG_DN = new X500Principal("CN=Android Debug,O=Android,C=US");
    /**
     * Chosen by hideNavigationBar according to the SDK level and passed as is to
     * setSystemUiVisibility.
     */
    public static final int HIDE_NAVIGATION_SDK_GREATER_18 = 4106;
    public static final int HIDE_NAVIGATION_JELLYBEAN = 6;
    private static final int HIDE_NAVIGATION_TO_ICS = 2;
    private static final String TAG_RETAINED_FRAGMENT = "retained_fragment";
    /**
     * Set from getBaseContext in onCreate and returned by getAppContext, so it is null until the
     * first instance has run onCreate.
     */
    private static Context context;

    // Firebase analytics
    public static FirebaseAnalytics firebaseAnalytics;

    /**
     * Created on the thread that builds the activity, so snackRunnable runs on that thread's
     * looper.
     */
    private Handler snackBarHandler = new Handler();
    /**
     * Shows the snackbar and then reposts itself, so once started it repeats every 5 * 60 * 1000 =
     * 300000 ms, five minutes, until ShowSnackBar or onDestroy removes the callback.
     */
    private Runnable snackRunnable = new Runnable() {
        @Override
        public void run() {
            snackbar.show();
            snackBarHandler.postDelayed(this, 5 * 60 * 1000);
        }
    };
    /**
     * Built once in initSnackBar during onCreate; snackRunnable needs it to be non-null before it
     * is first posted.
     */
    private TSnackbar snackbar;
    /**
     * Registered in initNotificationReceiver and unregistered in onDestroy; the null check there
     * covers a destroy before registration.
     */
    private BroadcastReceiver mReceiver;

    // services
    public GuidService guidService;
    /**
     * These public service fields are filled by TcServices.inject at the start of onCreate, which
     * comes before any of them is read.
     */
    public HeartBeatService heartBeatService;
    public AuthenticatorService authenticatorService;
    public TcVolleyService volley;
    public DerayahService derayahService;
    public VirtualTradingService virtualTradingService;
    public ZagService zagService;
    public MultiMarketService multiMarketService;
    public LoaderService loaderService;
    public TradeObjectsService tradeObjectsService;
    public UserService userService;
    public UserTrackingService userTrackingService;
    public MarketStreamerServices marketStreamerServices;
    public ChartConfigurationService chartConfigurationService;
    public CommunityService communityService;
    public FiltersStreamerService filtersStreamerService;
    public HiddenDialogMessagesServices hiddenDialogMessagesServices;

    /**
     * Created in initDrawer; the drawer's item listener hands each selected item to it.
     */
    public NavigationDrawerHelper navigationDrawerHelper;
    public ProgressDialog dialog;
    /**
     * ButterKnife fills the bound view fields in onCreate right after setContentView, so they are
     * null before that point.
     */
    @BindView(R.id.bottom_navigation)
    public BottomNavigationBar bottomNavigationBar;
    /**
     * Same text as the preference key that checkIfAppStartedFromNotification reads.
     */
    public static final String SHOW_NOTIFICATION = "SHOW_NOTIFICATION";

    /**
     * Locked closed in initDrawer, so only showDrawer and closeDrawer open and shut it.
     */
    @BindView(R.id.drawer_layout)
    DrawerLayout drawerLayout;
    @BindView(R.id.nav_view)
    NavigationView navigationView;
    @BindView(R.id.nav_drawer)
    ImageView navDrawerImageView;
    /**
     * Both header text views are looked up from header view 0 in onCreate and rewritten in
     * reloadNavigationDrawerStaticItems.
     */
    MyTextView navUserNameTextView;
    MyTextView navSubscriptionTextView;

    /**
     * Static access point used by code that has no activity reference; it returns the base context
     * stored in onCreate.
     */
    public static Context getAppContext() {
        return MainActivity.context;
    }

    /**
     * The order of steps matters: services are injected before userService is used, the window
     * feature and layout direction come before setContentView, and views are bound before the
     * drawer, header and snackbar are set up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A window feature has to be requested before content is set, so this comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        // Assigns the public service fields; without this the userService call below would hit a
        // null field.
        TcServices.inject(this); // init services
        MainActivity.context = getBaseContext(); // set base context
        // Loads the user first so later steps that ask userService for state see the saved user.
        userService.initWithSharedPreferences(); // init user from shared preferences
        initFontSize(); // init font size small/medium/large

        firebaseAnalytics = FirebaseAnalytics.getInstance(this); // init firebase analytics

        /**
         * uuid from android device - save it if not saved yet
         */
        if (SharedPreferencesUtils.getUUID().isEmpty()) {
            // The device id is stored once, on the first start.
            String android_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
            // Runs only while the stored UUID is empty, so a stored value is never overwritten on
            // later starts.
            SharedPreferencesUtils.setUUID(android_id);
        }

        /**
         * set RTL support for Arabic language
         */
        if (SharedPreferencesUtils.getLanguage().equals(Language.ARABIC)) {
            // Arabic gets a right-to-left layout and every other language gets left-to-right, set
            // on the decor view so it applies to all child views.
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        } else {
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }

        /**
         * checks if device is a tablet or a phone and tracks the device info
         */
        initTabletFlag();

        /**
         * local broadcast Receiver for notification
         * the notification sends broadcast when a notification is received
         */
        initNotificationReceiver();


        // set full screen no top status bar
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Inflating the layout here is what makes the ButterKnife bind and header lookups below
        // possible.
        setContentView(R.layout.activity_main);

        // Fills the @BindView fields; navigationView is used on the next line, so binding must
        // come first.
        ButterKnife.bind(this);

        // init navigation drawer header views
        navUserNameTextView = navigationView.getHeaderView(0).findViewById(R.id.nav_header_user_name);
        // Both header views come from the same header at index 0, which assumes the navigation
        // view has at least one header.
        navSubscriptionTextView = navigationView.getHeaderView(0).findViewById(R.id.nav_header_subscription);

        // keep the screen on
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);


        /**
         * load saved chart drawings
         */
        chartConfigurationService.load();

        /**
         * load hidden dialog messages
         */
        hiddenDialogMessagesServices.load();

        /**
         * init the navigation drawer
         */
        initDrawer();

        /**
         * init snack bar - for non registered and free users
         */
        initSnackBar();

        /**
         * set user properties of firebase analytics
         */

        setFirebaseUserProperties();


    }

    /**
     * Builds a snackbar over the content root; its look is set here, and it is shown only through
     * snackRunnable.
     */
    private void initSnackBar() {
        snackbar = TSnackbar.make(findViewById(android.R.id.content), R.string.delayed_message, TSnackbar.LENGTH_SHORT);
        View snackbarView = snackbar.getView();
        TextView textView = snackbarView.findViewById(R.id.snackbar_text);
        /**
         * Set Text Direction (left/right) by language
         */
        if (SharedPreferencesUtils.getLanguage().equals(Language.ENGLISH)) {
            // English puts the alert icon on the start side, other languages on the end side, so
            // the icon sits before the text in both reading directions.
            textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_alert, 0, 0, 0);
        } else {
            textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_alert, 0);
        }
        // The icon padding reuses the snackbar text-size dimension, so icon gap and text size
        // change together.
        textView.setCompoundDrawablePadding(getResources().getDimensionPixelOffset(R.dimen.snack_bar_text_size));

        // Loads the font from the assets folder each time this runs; it throws if the asset is
        // missing.
        textView.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/DroidSansArabic.ttf"));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.snack_bar_text_size));
        textView.setTextColor(getResources().getColor(R.color.white_color));
        snackbar.getView().setBackgroundColor(getResources().getColor(R.color.snackBar_background_color));

    }
    /**
     * set firebase user properties
     */
    private void setFirebaseUserProperties() {
        // Runs on the AsyncTask thread pool, so the preference reads and analytics calls stay off
        // the main thread.
        AsyncTask.execute(() -> {
            firebaseAnalytics.setUserProperty("theme", SharedPreferencesUtils.getTheme(getAppContext()).toString());
            firebaseAnalytics.setUserProperty("isTablet", String.valueOf(SharedPreferencesUtils.isTablet()));
            firebaseAnalytics.setUserProperty("current_work_space", SharedPreferencesUtils.getCurrentWorkspace());
            firebaseAnalytics.setUserProperty("auto_login", String.valueOf(SharedPreferencesUtils.isAutoLogin()));
            firebaseAnalytics.setUserProperty("marketwatch", ((SharedPreferencesUtils.isCustomColumnsMarketWatch()) ? "advance" : "normal"));
            firebaseAnalytics.setUserProperty("language", SharedPreferencesUtils.getLanguage().toString());
            firebaseAnalytics.setUserProperty("chart_interval", SharedPreferencesUtils.getChartInterval().getServerSide());
        });
    }

    /**
     * Rewrites only the night bits of uiMode: clearing UI_MODE_NIGHT_MASK first makes sure a stale
     * YES or NO bit cannot stay set next to the new one.
     */
    private void initTheme(Context context, Configuration config) {
        Theme theme = SharedPreferencesUtils.getTheme(context);
        if (theme.equals(Theme.DARK)) {
            // Dark theme clears the night field and sets YES; any other theme clears it and sets
            // NO.
            config.uiMode &= ~Configuration.UI_MODE_NIGHT_MASK;
            config.uiMode |= Configuration.UI_MODE_NIGHT_YES;
        } else {
            config.uiMode &= ~Configuration.UI_MODE_NIGHT_MASK;
            config.uiMode |= Configuration.UI_MODE_NIGHT_NO;
        }
        // AppCompat replaces the night bits with its own night mode when it attaches the context.
        getDelegate().setLocalNightMode(theme.equals(Theme.DARK) ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_NO);
    }

    /**
     * Runs before onCreate, so the locale and theme applied here already hold when resources and
     * layouts are first loaded.
     */
    @Override
    protected void attachBaseContext(Context base) {
        Configuration config = LocalizationUtils.getConfig(base);
        initTheme(base, config);
        // The activity attaches to a context built from the edited configuration, not to base
        // itself, so language and night mode apply to this activity's resources.
        super.attachBaseContext(base.createConfigurationContext(config));
    }

    /**
     * Scales the whole UI by changing densityDpi on the resource configuration instead of changing
     * text sizes one by one.
     */
    public void initFontSize() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);  // IMPORTANT - otherwise the dm.dens... will not be correct

        Configuration displayInfo = getResources().getConfiguration();
        FontSize fontSize = FontSize.valueOf(SharedPreferencesUtils.getFontSize());

        // Reads smallestScreenWidthDp from the system resources, so it is the device value and not
        // one changed by an earlier call.
        int smallestWidth = Resources.getSystem().getConfiguration().smallestScreenWidthDp;

        // MEDIUM keeps the device density, SMALL lowers it by 48, and LARGE raises it by 16 on
        // screens of 360dp or less and by 48 otherwise.
        switch (fontSize) {
            case MEDIUM:
                displayInfo.densityDpi = dm.densityDpi;
                break;
            case SMALL:
                // Updates dm and the configuration together; for example, 480 dpi becomes 432 dpi,
                // and views laid out at the lower density appear smaller.
                displayInfo.densityDpi = dm.densityDpi -= 48;
                break;
            case LARGE:
                // For example, at 480 dpi a 411dp-wide screen gets 528 dpi, while a 360dp screen
                // gets only 496, which keeps large text from crowding narrow screens.
                displayInfo.densityDpi = dm.densityDpi += (smallestWidth <= 360) ? 16 : 48;
                break;
        }

        // Applies the changed configuration and metrics to this activity's resources, so it must
        // run before the layout is inflated.
        getResources().updateConfiguration(displayInfo, dm);
    }

    /**
     * Sets up the side drawer and the bottom bar; it needs the bound views, so onCreate calls it
     * after ButterKnife.bind.
     */
    private void initDrawer() {
        // A closed lock stops swipe gestures from opening the drawer; it still opens from code
        // through openDrawer.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        drawerLayout.setDrawerShadow(R.drawable.drawer_shadow, Gravity.START);
        navigationDrawerHelper = new NavigationDrawerHelper();

        // The open button is bound as a view field and is null-checked because the layout in use
        // may not contain it.
        if (navDrawerImageView != null) {
            navDrawerImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDrawer();
                }
            });
        }

        // init close icon of nav-drawer
        ImageView closeNav = new ImageView(getAppContext());
        closeNav.setImageDrawable(ContextCompat.getDrawable(getAppContext(), R.drawable.close));


        // The bottom bar receives the activity itself.
        bottomNavigationBar.setup(this);

        // Each item is handed to the helper before the drawer closes; returning true marks the
        // item as selected.
        navigationView.setNavigationItemSelectedListener(item -> {
            navigationDrawerHelper.handleNavigationSelect(item);
            closeDrawer();
            return true;
        });

    }

    /**
     * Opens the drawer from the start edge, which is the right side when the layout direction is
     * RTL.
     */
    public void showDrawer() {
        drawerLayout.openDrawer(Gravity.START);
    }

    public void closeDrawer() {
        drawerLayout.closeDrawer(Gravity.START);
    }

    /**
     * Listens for the local broadcast "alert_notification_in_app" and turns each one into EventBus
     * events.
     */
    private void initNotificationReceiver() {
        /**
         * local broadcast receiver for notification
         */
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // All five events are sticky, so they wait for subscribers that are not registered
                // yet, such as this activity while stopped or fragments not yet created.
                EventBus.getDefault().postSticky(new MainActivityEvents.ShowFragment(new NotificationCenterFragment()));
                EventBus.getDefault().postSticky(new NotificationEvents.UpdateNotificationCenter());
                EventBus.getDefault().postSticky(new ChartFragment.RefreshChartAlerts());
                EventBus.getDefault().postSticky(new VTPortfolioFragment.RefreshEvent());
                EventBus.getDefault().postSticky(new ChartFragment.RefreshOrdersAndPositionsLines());
            }
        };

        // Registered with LocalBroadcastManager, so only broadcasts sent inside this app's process
        // reach it.
        LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver, new IntentFilter("alert_notification_in_app"));
    }

    /**
     * Finds the physical screen diagonal in inches, saves whether it is at least 6.5 inches as the
     * tablet flag, then sends four start-app tracking events.
     */
    private void initTabletFlag() {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Pixels divided by dots per inch gives inches; for example, 1080x1920 at 400 dpi gives
        // 2.7 by 4.8 inches and a diagonal of about 5.5, so the device counts as a phone.
        float yInches = metrics.heightPixels / metrics.ydpi;
        float xInches = metrics.widthPixels / metrics.xdpi;
        double diagonalInches = Math.sqrt(xInches * xInches + yInches * yInches);
        // At 1200x1920 and 240 dpi the sides are 5 by 8 inches, the diagonal is about 9.4 inches,
        // and the device is marked as a tablet.
        if (diagonalInches >= 6.5) {
            SharedPreferencesUtils.setIsTablet(true);
        } else {
            SharedPreferencesUtils.setIsTablet(false);
        }
        String isTab = SharedPreferencesUtils.isTablet() ? "isTab" : "isPhone";
        // Reads the flag back from preferences, so the tracked label matches the value just saved.
        userTrackingService.execute("android-app", "start-app", isTab);
        userTrackingService.execute("android-app", "start-app", "sw" + "-" + Resources.getSystem().getConfiguration().smallestScreenWidthDp);
        userTrackingService.execute("android-app", "start-app", "device" + "-" + DeviceInfoUtils.getDeviceName());
        userTrackingService.execute("android-app", "start-app", "os" + "-" + DeviceInfoUtils.getDeviceOSVersion(userTrackingService));
    }

    /**
     * shows tab bar
     */
    public void showCompanyDetailsAndToggleTabBarViews() {
        // Delegates to the bottom bar; the subscriber of the same name below calls this.
        bottomNavigationBar.showCompanyDetailsAndToggleTabBarViews();
    }

    /**
     * Rebuilds the drawer menu for the current login and subscription state; it is sticky, so a
     * reload posted while the activity is stopped runs on the next onStart.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void reloadNavigationDrawerStaticItems(NavigationDrawerEvents.ReloadDrawerItemsEvent event) {

        // When logged in to the Zag service the whole menu is swapped for the Zag menu and none of
        // the filter, broker or account items below are touched.
        if (zagService.isLoggedIn()) {
            navigationView.getMenu().clear(); //clear old inflated items.
            navigationView.inflateMenu(R.menu.zag_main_nav);
            navigationView.invalidate();
            return;
        }


        // Filter items start at menu index 1, so each topic in filtersList fills the next slot;
        // the menu must have an item at each index from 1 to the list size.
        int i = 1;
        for (FiltersTopics topics : filtersStreamerService.filtersList) {
            // Index i moves one step per topic; with three topics, items 1, 2 and 3 are reused and
            // shown.
            MenuItem item = navigationView.getMenu().getItem(i); // filter items start at menu index 1
            item.setTitle(topics.getFilterHeader());
            item.setVisible(true);
            item.setIcon(ContextCompat.getDrawable(MainActivity.getAppContext(), R.drawable.filter_icon));
            // Each click shows a new ServerFiltersFragment and posts its topic as a sticky event,
            // so the fragment can pick it up after it is created.
            item.setOnMenuItemClickListener(item1 -> {
                ServerFiltersFragment filtersFragment = new ServerFiltersFragment();
                EventBus.getDefault().postSticky(new MainActivityEvents.ShowFragment(filtersFragment));
                EventBus.getDefault().postSticky(new ServerFiltersFragment.ServerFilterFragmentEvent(topics));
                userTrackingService.execute("market_watch", "show filter_fragment", null);
                closeDrawer();
                return true;
            });
            i++;
        }

        // The broker item offers connect only while neither the Derayah session nor virtual
        // trading is logged in; if either one is, it offers disconnect.
        if (!derayahService.isLoggedIn() && !SharedPreferencesUtils.isVTLoggedIn()) {
            MenuItem loginToBroker = navigationView.getMenu().findItem(R.id.nev_connect_broker);
            loginToBroker.setTitle(R.string.connect_broker);
            loginToBroker.setIcon(R.drawable.login_derayah);
        } else {
            MenuItem loginToBroker = navigationView.getMenu().findItem(R.id.nev_connect_broker);
            loginToBroker.setTitle(R.string.disconnect_broker);
            loginToBroker.setIcon(R.drawable.logout);
        }

        // if user is unregistered => show log in, hide logout
        if (userService.isUnregistered()) {
            navigationView.getMenu().findItem(R.id.nav_log_in).setVisible(true);
            navigationView.getMenu().findItem(R.id.nav_log_out).setVisible(false);
        }
        else {  // show logout => hide log in
            navigationView.getMenu().findItem(R.id.nav_log_in).setVisible(false);
            navigationView.getMenu().findItem(R.id.nav_log_out).setVisible(true);
        }

        /**
         * change header by current configuration
         */
        navUserNameTextView.setText(userService.isRegistered() ?
                userService.getUsername() :
                getResources().getString(R.string.visitor));

        // The subscription label uses isFree only, so any user for whom isFree is false is shown
        // as subscribed.
        navSubscriptionTextView.setText(userService.isFree() ?
                getResources().getString(R.string.free) :
                getResources().getString(R.string.subscribed));
    }


    /**
     * Shows the fragment through replaceFragments, then removes the sticky event so it is not
     * replayed on the next register.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void showFragments(MainActivityEvents.ShowFragment event) {
        replaceFragments(event.baseFragment);
        // Without this removal the same fragment would be added again each time onStart registers
        // the activity.
        EventBus.getDefault().removeStickyEvent(event);
    }

    /**
     * Restores the container state via loadSavedFragments; the event is consumed once.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void loadSavedFragment(MainActivityEvents.LoadSavedFragment event) {
        loadSavedFragments();
        EventBus.getDefault().removeStickyEvent(event);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void hideFragment(MainActivityEvents.HideFragment event) {
        hideFragment();
        EventBus.getDefault().removeStickyEvent(event);
    }

    /**
     * The market watch fragment appears by popping the back stack, not by adding it.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void showMarketWatchFragment(MainActivityEvents.ShowMarketWatchFragment event) {
        hideAllFragments();
        EventBus.getDefault().removeStickyEvent(event);
    }

    /**
     * Every dialog shown from other handlers passes through here, and the sticky event is removed
     * after show so it is shown only once.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void showDialogFragment(MainActivityEvents.ShowDialogFragment event) {
        event.baseDialogFragment.show(getSupportFragmentManager());
        EventBus.getDefault().removeStickyEvent(event);
    }

    /**
     * Handles the Derayah logout reply: on failure it shows the error message, then updates saved
     * credentials and state and reloads the drawer in both cases.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDerayahLogoutResponse(DerayahEvents.DerayahLogoutResponseEvent event) {
        // A failed logout posts the server's error text as an information dialog; a null or empty
        // message is ignored by that dialog's handler.
        if (!event.responseObject.success) {
            String title = getString(R.string.error);
            String message = event.responseObject.errorMessage;

            EventBus.getDefault().postSticky(new MainActivityEvents.ShowInformationMessageDialog(title, message));
        }
        // Credentials are cleared from memory only when saving to file is off, so a user who chose
        // to save them keeps them.
        if (!derayahService.isSaveToFile()) {
            derayahService.derayahUserCredentials = null;
        }

        // The state is saved after the credentials may have been cleared, so the stored copy
        // matches memory.
        derayahService.saveStateToFileSystem(MainActivity.this);
        if (event.responseObject.success) {
            userTrackingService.execute("derayah-logout", "logout-success", "");
        }
        // The drawer reload shows the broker item's connect or disconnect state after the logout.
        EventBus.getDefault().postSticky(new NavigationDrawerEvents.ReloadDrawerItemsEvent());

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showCompanyDetailsAndToggleTabBarViews(MainActivityEvents.ShowCompanyDetailsAndToggleTabBarViews event) {
        showCompanyDetailsAndToggleTabBarViews();
        EventBus.getDefault().removeStickyEvent(event);
    }

    /**
     * Hides the soft keyboard only when some view has focus, because the window token comes from
     * that view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void hidKeyPad(MainActivityEvents.HideKeyPad event) {
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        EventBus.getDefault().removeStickyEvent(event);
    }

    /**
     * recreate rebuilds the activity, so attachBaseContext and onCreate run again with the current
     * language, theme and font settings.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void restartActivity(MainActivityEvents.RestartActivity event) {
        recreate(); // restart
    }

    /**
     * this method add or hide fragments in main activity
     */
    public void replaceFragments(BaseFragment baseFragment) {
        // A fragment with the same tag is reused and only shown; a new tag is added and pushed on
        // the back stack under that tag.
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = supportFragmentManager.beginTransaction();
        // The lookup by tag is what stops two copies of the same screen from being added.
        BaseFragment fragment = (BaseFragment) supportFragmentManager.findFragmentByTag(baseFragment.getFragmentTag());
        // The reuse path hides the fragment now in the container and shows the stored one; it adds
        // no back stack entry.
        if (fragment != null) {
            BaseFragment currentFragment = (BaseFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
            transaction.hide(currentFragment);
            transaction.show(fragment);
            transaction.commit();
            return;
        }

        // The fragment's tag is used both as its fragment tag and as the back stack name.
        transaction.add(R.id.fragment_container, baseFragment, baseFragment.getFragmentTag());
        transaction.addToBackStack(baseFragment.getFragmentTag());
        transaction.show(baseFragment);
        transaction.commit();
    }

    /**
     * Returns the fragment now in the container, except that the buy/sell container fragment is
     * reported as null.
     */
    public BaseFragment getVisibleFragment() {
        getSupportFragmentManager();
        BaseFragment f = (BaseFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // Matches the tag by exact text, so any other tag returns the fragment unchanged.
        if (f.getFragmentTag().equals("VTBuySellContainerFragment")) {
            return null;
        }
        return f;
    }

    /**
     * Pops only the top back stack entry; popBackStack is asynchronous, so the change takes effect
     * after this returns.
     */
    public void hideFragment() {
        getSupportFragmentManager().popBackStack();
    }

    /**
     * Queues one pop for each back stack entry; because popBackStack is asynchronous, the count
     * stays the same during the loop, so with three entries it queues three pops.
     */
    public void hideAllFragments() {
        FragmentManager f = getSupportFragmentManager();
        for (int i = 0; i < f.getBackStackEntryCount(); i++) {
            f.popBackStack();
        }
    }

    /**
     * Reloads chart drawings for the current user; for an unregistered user it first pops all
     * fragments and clears the stored drawings.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void reloadChartDrawings(MainActivityEvents.ReloadChartDrawings event) {

        // Clearing comes before load, so an unregistered user then loads the cleared drawings.
        if (userService.isUnregistered()) {
            hideAllFragments();
            /**
             * clear the chart drawings of an unregistered user
             */
            chartConfigurationService.clearChartDrawings();
        }
        // Runs for every user, so registered users reload their drawings too.
        chartConfigurationService.load();
        EventBus.getDefault().removeStickyEvent(event);

    }

    /**
     * load saved fragments in main activity
     */
    public void loadSavedFragments() {
        // Makes sure the container shows a usable screen: it keeps the current fragment unless the
        // container is empty or holds a login or splash fragment.
        FragmentManager f = getSupportFragmentManager();
        FragmentTransaction transaction = f.beginTransaction();
        BaseFragment fragment = (BaseFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // In those cases a new MarketWatchFragment is added on top without a back stack entry, so
        // back does not return to the login or splash fragment.
        if (fragment == null || isLoginFragments(fragment)) {
            fragment = new MarketWatchFragment();
            transaction.add(R.id.fragment_container, fragment, fragment.getFragmentTag());
        }
        transaction.show(fragment);
        transaction.commit();
    }

    /**
     * Login and splash fragments count as not restorable by loadSavedFragments.
     */
    private boolean isLoginFragments(BaseFragment fragment) {
        return fragment instanceof ZagLoginFragment || fragment instanceof LoadingSplashFragment;
    }

    /**
     * On market watch or an empty container back asks whether to close the app; on any other
     * fragment the fragment handles back itself.
     */
    @Override
    public void onBackPressed() {
        /**
         * this method overrides the device back button - NOT the tool bar back button
         */
        BaseFragment fragment = (BaseFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // Exit is asked through a sticky CloseApplication event instead of a direct call, so the
        // dialog is built by the closeApplication subscriber.
        if (fragment instanceof MarketWatchFragment || fragment == null) {
            EventBus.getDefault().postSticky(new MainActivityEvents.CloseApplication());
        } else {
            fragment.onBackPressed();
        }
    }

    /**
     * this method closes the application if the user presses back on Market Watch Fragment
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void closeApplication(MainActivityEvents.CloseApplication event) {
        ConfirmDialog closeDialogFragment = new ConfirmDialog();
        String confirmMessage = getString(R.string.do_you_want_to_exit);

        // Yes finishes the activity and ends the process; No only calls hideNavigationBar again.
        closeDialogFragment.setConfirmDialogCb(new ConfirmDialog.ConfirmDialogCb() {
            @Override
            public void onYes() {
                onBackPressedConfirmed();
            }

            @Override
            public void onNo() {
                // Applies the hidden navigation bar flags again after the dialog is dismissed with
                // No.
                hideNavigationBar();
            }
        });

        // The message event is posted first so it is already sticky when the dialog is shown by
        // the next event.
        EventBus.getDefault().postSticky(new ConfirmDialog.ConfirmDialogEvent(null, confirmMessage));
        EventBus.getDefault().postSticky(new MainActivityEvents.ShowDialogFragment(closeDialogFragment));
        EventBus.getDefault().removeStickyEvent(event);


    }

    /**
     * Schedules this activity to start again 100 ms from now, then finishes and ends the process,
     * so the app comes back in a new process and task.
     */
    public void restartMainActivity() {
        Intent mStartActivity = new Intent(MainActivity.this, MainActivity.class);
        // NEW_TASK with CLEAR_TASK starts the activity in a fresh task, as needed when the start
        // comes from the alarm.
        mStartActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        int mPendingIntentId = 0;
        // Request code 0 with FLAG_ONE_SHOT means the pending intent can be sent only once.
        PendingIntent mPendingIntent = PendingIntent.getActivity(getApplication().getBaseContext(), mPendingIntentId, mStartActivity, android.app.PendingIntent.FLAG_ONE_SHOT);
        AlarmManager mgr = (AlarmManager) getApplication().getBaseContext().getSystemService(Context.ALARM_SERVICE);
        // RTC uses wall-clock time and does not wake the device, so the restart fires when the
        // device next runs.
        mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 100, mPendingIntent);
        finishMainActivity();
        // Exit status 2 marks this restart path; onBackPressedConfirmed exits with 0.
        System.exit(2);
    }

    /**
     * Used by the exit dialog's Yes: it saves state, finishes, and ends the process with status 0.
     */
    public void onBackPressedConfirmed() {
        // finish application
        finishMainActivity();
        // System.exit ends the whole process, so any work still queued after this call never runs.
        System.exit(0);
    }

    /**
     * Resets saved view state so the next launch opens on market watch with the chart and filters
     * hidden, then saves it and leaves the screen.
     */
    private void finishMainActivity() {
        // set states.
        ApplicationConfiguration.getInstance().getMarketWatchState().setVisible(true);
        // These three setters change the in-memory state; saveStateToFileSystem below writes it,
        // so they must come first.
        ApplicationConfiguration.getInstance().getChartState().setVisible(false);
        ApplicationConfiguration.getInstance().getMarketWatchState().setFiltersVisible(false);

        // The last state is stored as RESUMED, the same value onStop saves on a normal stop.
        ApplicationConfiguration.getInstance().setLastState(AppState.RESUMED);
        ApplicationConfiguration.getInstance().saveStateToFileSystem(this);

        // finish ends the activity and moveTaskToBack sends the task behind the home screen.
        finish();
        moveTaskToBack(true);  // get back to home screen
    }

    /**
     * Loads ApplicationConfiguration from storage if it is not set up yet, then reloads chart
     * drawings.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        // The isInit check avoids reloading state that is already in memory.
        if (!ApplicationConfiguration.isInit()) {
            ApplicationConfiguration.initStateFromFileSystem(getBaseContext());
        }
        chartConfigurationService.load();
    }

    /**
     * Subscribers are registered here and unregistered in onStop, so events are handled only while
     * the activity is visible.
     */
    @Override
    protected void onStart() {
        super.onStart();
        // On register EventBus delivers the last pending sticky event of each subscribed type, so
        // events posted while stopped run now.
        EventBus.getDefault().register(this);

        // Reapplied on each start because the system can show the navigation bar again while the
        // activity is not visible.
        hideNavigationBar();
    }

    /**
     * Shows the splash fragment and consumes the sticky event.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void ShowSplashScreenFragment(MainActivityEvents.ShowSplashScreen event) {
        showSplashScreen();
        EventBus.getDefault().removeStickyEvent(event);
    }

    /**
     * Hides the splash fragment and consumes the sticky event.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void hideSplashScreenFragment(MainActivityEvents.HideSplashScreen event) {
        hideSplashScreen();
        EventBus.getDefault().removeStickyEvent(event);
    }

    /**
     * Opens the notification center once when the saved flag says the app was opened from a
     * notification.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void checkIfAppStartedFromNotification(MainActivityEvents.CheckIfAppStartedFromNotification event) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext());
        // The key has the same text as the SHOW_NOTIFICATION constant, and it reads false when
        // nothing has been stored.
        boolean showNotification = sharedPreferences.getBoolean("SHOW_NOTIFICATION", false);
        if (showNotification) {
            EventBus.getDefault().postSticky(new MainActivityEvents.ShowFragment(new NotificationCenterFragment()));
            EventBus.getDefault().postSticky(new NotificationEvents.UpdateNotificationCenter());
            // The flag is reset with apply, so later checks in this session do not open the
            // notification center again.
            sharedPreferences.edit().putBoolean("SHOW_NOTIFICATION", false).apply();
        }
    }


    /**
     * Shows the SplashScreenFragment above the fragments of our application
     */
    public void showSplashScreen() {
        // The splash fragment is looked up by its container id in the layout and is only shown
        // here, not added; it must already exist there.
        FragmentManager fmAuth = getSupportFragmentManager();
        FragmentTransaction transAuth = fmAuth.beginTransaction();
        transAuth.show(fmAuth.findFragmentById(R.id.activity_main_splash_screen_fragment));
        transAuth.commit();
    }

    /**
     * Mirrors showSplashScreen and needs the same fragment to be present.
     */
    private void hideSplashScreen() {
        FragmentTransaction transAuth = getSupportFragmentManager().beginTransaction();
        transAuth.hide(getSupportFragmentManager().findFragmentById(R.id.activity_main_splash_screen_fragment));
        transAuth.commit();
    }

    /**
     * Stops event handling and saves the app state, except during a configuration change such as
     * rotation.
     */
    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);


        // On a normal stop the state is marked RESUMED and written to storage.
        if (!isChangingConfigurations()) {
            ApplicationConfiguration.getInstance().setLastState(AppState.RESUMED);
            ApplicationConfiguration.getInstance().saveStateToFileSystem(this);
        } else {
            // During a configuration change only the in-memory state is set to ROTATED; nothing is
            // written to storage.
            ApplicationConfiguration.getInstance().setLastState(AppState.ROTATED);
        }
    }

    /**
     * Removes the repeating snackbar callback and the local receiver before the activity is
     * destroyed.
     */
    @Override
    protected void onDestroy() {
        // Without this the handler would keep reposting the runnable every five minutes after the
        // activity is gone.
        snackBarHandler.removeCallbacks(snackRunnable);
        if (mReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
        }
        super.onDestroy();
    }

    /**
     * Passes one of the two flag values to setSystemUiVisibility depending on the API level.
     */
    public void hideNavigationBar() {
        // Below JELLY_BEAN_MR2 it uses HIDE_NAVIGATION_JELLYBEAN, and from that level up
        // HIDE_NAVIGATION_SDK_GREATER_18.
        int navigationBarVisibilityIndicator = Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2 ? HIDE_NAVIGATION_JELLYBEAN : HIDE_NAVIGATION_SDK_GREATER_18;
        getWindow().getDecorView().setSystemUiVisibility(navigationBarVisibilityIndicator);
    }

    /**
     * This handler is not sticky, so a tutorial request posted while the activity is stopped is
     * never handled here.
     */
    @Subscribe(sticky = false, threadMode = ThreadMode.MAIN)
    public void showYoutubeActivity(MainActivityEvents.ShowYoutubeActivity event) {
        // Both a non-empty video id and the user's tutorial preference are needed; an empty id
        // skips the preference read.
        boolean shouldShowTutorial = !event.marketWatchTutorialId.isEmpty() && SharedPreferencesUtils.getShowYoutubeTutorial();
        if (shouldShowTutorial) {
            Intent intent = new Intent(this, YouTubeActivity.class);
            intent.putExtra("linkToYouTubeCode", event.marketWatchTutorialId);
            startActivity(intent);
        }

    }

    /**
     * Wraps a new community profile dialog in a ShowDialogFragment event, so it is shown through
     * showDialogFragment.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void showCommunityDialog(MainActivityEvents.ShowCommunityDialog event) {
        CommunityProfileCreateDialog dialog = new CommunityProfileCreateDialog();
        EventBus.getDefault().postSticky(new MainActivityEvents.ShowDialogFragment(dialog));
        EventBus.getDefault().removeStickyEvent(event);

    }


    /**
     * Starts the repeating upgrade snackbar for free users; for other users it only stops it.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void ShowSnackBar(MainActivityEvents.ShowSnackBar event) {
        // Removing pending callbacks first means repeated events never stack several repeating
        // loops.
        snackBarHandler.removeCallbacks(snackRunnable);
        // only for free users
        if (userService.isFree()) {
            // Posting the runnable shows the snackbar at once, and it then repeats every five
            // minutes.
            snackBarHandler.post(snackRunnable);
        }
    }

    /**
     * Shows the registration dialog to unregistered users and the subscription dialog to everyone
     * else.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void showSubscriptionDialog(MainActivityEvents.UserLoginSubscriptionDialog event) {
        // Removing the event before posting means a replay on the next register cannot open a
        // second dialog.
        EventBus.getDefault().removeStickyEvent(event);
        if (userService.isUnregistered()) {
            EventBus.getDefault().postSticky(new MainActivityEvents.ShowDialogFragment(new RegistrationDialog()));
        } else {
            EventBus.getDefault().postSticky(new MainActivityEvents.ShowDialogFragment(new SubscriptionDialog()));
        }
    }

    /**
     * Shows an information message dialog unless the message is empty or the user has hidden it.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void showSubscriptionDialog(MainActivityEvents.ShowInformationMessageDialog event) {
        // A resource id of 0 means the plain string fields are used; any other id is resolved
        // through the stored app context.
        String message = (event.resIdMessage == 0) ? event.message : MainActivity.getAppContext().getResources().getString(event.resIdMessage);
        String title = (event.resIdTitle == 0) ? event.title : MainActivity.getAppContext().getResources().getString(event.resIdTitle);
        // Null, empty or hidden messages return early, and the sticky event is then left in place.
        if (message == null || message.isEmpty() || hiddenDialogMessagesServices.isMessageHidden(message)) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("TITLE", title);
        bundle.putString("MESSAGE", message);
        bundle.putBoolean("HID_BTN_FLAG", event.hideBtn);
        SolteViaMessagesDialog dialog = new SolteViaMessagesDialog();
        dialog.setArguments(bundle);
        // Posted as a normal event, so the dialog shows only if the showDialogFragment subscriber
        // is registered right now.
        EventBus.getDefault().post(new MainActivityEvents.ShowDialogFragment(dialog));
        EventBus.getDefault().removeStickyEvent(event);
    }

    /**
     * Counts each advertisement request and shows the ad only on every third one, for users who
     * are not subscribed.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void showAdvertisementDialog(MainActivityEvents.ShowAdvertisementDialog event) {
        String url = event.imageUrl;
        EventBus.getDefault().removeStickyEvent(event);
        // The count is read before it is increased, so with stored counts 0, 1, 2 and 3 the ad
        // shows for 0 and 3.
        int advShowCounter = SharedPreferencesUtils.getAdvCounter();
        SharedPreferencesUtils.setAdvCounter(advShowCounter + 1);


        // show the advertisement every third time
        if (url != null && !url.isEmpty() && !userService.isSubscribed() && (advShowCounter % 3 == 0) ) {
            // The image URL is posted as a sticky event before the dialog, so it is already there
            // when the dialog is shown.
            EventBus.getDefault().postSticky(new SolteViaAdvDialog.SolteViaAdvDialogEvent(url));
            EventBus.getDefault().postSticky(new MainActivityEvents.ShowDialogFragment(new SolteViaAdvDialog()));
        }
    }


}
