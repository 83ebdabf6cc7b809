/*
 * Maps each navigation drawer menu id to an action, mostly by posting sticky EventBus events that
 * carry a new fragment or dialog for another component to show. EventBus keeps sticky posts cached
 * and delivers them to subscribers that register later, so a request still arrives if its receiver
 * is not listening yet. Free users who pick the workspace, broker or subscription entries get a
 * login/subscription prompt instead. The broker entry works as a toggle: it ends whichever trading
 * session is active and offers broker selection only when neither is. The constructor calls
 * TcServices.inject, and the handlers read userService and the other fields that follow from it.
 */
package com.soltevia.ui.navigation.drawer;

import android.view.MenuItem;

import com.soltevia.R;
import com.soltevia.TcServices;
import com.soltevia.datasource.Zag.ZagService;
import com.soltevia.datasource.community.CommunityService;
import com.soltevia.datasource.core_data.AuthenticatorService;
import com.soltevia.datasource.core_data.GuidService;
import com.soltevia.datasource.core_data.HeartBeatService;
import com.soltevia.datasource.core_data.LoaderService;
import com.soltevia.datasource.core_data.MarketStreamerServices;
import com.soltevia.datasource.core_data.MultiMarketService;
import com.soltevia.datasource.core_data.SharedPreferencesUtils;
import com.soltevia.datasource.derayah.DerayahEvents;
import com.soltevia.datasource.derayah.DerayahService;
import com.soltevia.datasource.freemium.UserService;
import com.soltevia.datasource.server_filter.FiltersStreamerService;
import com.soltevia.datasource.user.UserTrackingService;
import com.soltevia.datasource.virtual_trading.VTEvents;
import com.soltevia.ui.MainActivityEvents;
import com.soltevia.ui.alert.AlertFragment;
import com.soltevia.ui.freemium.RegistrationDialog;
import com.soltevia.ui.notification_center.NotificationCenterFragment;
import com.soltevia.ui.settings.GeneralSettingsFragment;
import com.soltevia.ui.virtual_trading.BrokerSelectionDialog;
import com.soltevia.ui.watchlist.WatchListsManagerFragment;
import com.soltevia.ui.workspace.WorkspaceAddDialog;
import com.soltevia.ui.workspace.WorkspaceListDialog;

import org.greenrobot.eventbus.EventBus;

public class NavigationDrawerHelper {

    public UserService userService;

    public AuthenticatorService authenticatorService;

    public DerayahService derayahService;

    public FiltersStreamerService filtersStreamerService;

    public CommunityService communityService;

    public ZagService zagService;

    public UserTrackingService userTrackingService;

    public GuidService guidService;

    public HeartBeatService heartBeatService;

    public LoaderService loaderService;

    public MultiMarketService multiMarketService;

    public MarketStreamerServices marketStreamerServices;

    public NavigationDrawerHelper(){
        TcServices.inject(this);
    }

    /**
     * An id matched by no case falls to the empty default and does nothing; every other case acts
     * once and breaks.
     */
    public void handleNavigationSelect(MenuItem menuItem)   {

        switch (menuItem.getItemId()) {
            case R.id.nav_watch_list:  {
                WatchListsManagerFragment watchListsManagerFragment = new WatchListsManagerFragment();
                EventBus.getDefault().postSticky(new MainActivityEvents.ShowFragment(watchListsManagerFragment));
                break;
            }
            case R.id.nav_alerts:  {
                AlertFragment alertFragment = new AlertFragment();
                EventBus.getDefault().postSticky(new MainActivityEvents.ShowFragment(alertFragment));
                break;
            }
            case R.id.nav_log_in:  {
                RegistrationDialog dialogFragment = new RegistrationDialog();
                EventBus.getDefault().postSticky(new MainActivityEvents.ShowDialogFragment(dialogFragment));
                break;
            }
            case R.id.nav_log_out:  {
                //flush publisher data
                communityService.publisherCommunityProfile = null;
                authenticatorService.logout();
                break;
            }
            case R.id.nav_save_workspace: {
                createCloudUploadDialog();
                break;
            }
            case R.id.nav_open_workspace:  {
                createCloudDownloadDialog();
                break;
            }
            case R.id.nav_notification:  {
                NotificationCenterFragment notificationCenterFragment = new NotificationCenterFragment();
                EventBus.getDefault().postSticky(new MainActivityEvents.ShowFragment(notificationCenterFragment));
                break;
            }
            case R.id.nav_settings:  {
                GeneralSettingsFragment settingsFragment = new GeneralSettingsFragment();
                EventBus.getDefault().postSticky(new MainActivityEvents.ShowFragment(settingsFragment));
                break;
            }
            case R.id.nav_tech_sup:  {
                createTechnicalDialog();
                break;
            }
            case R.id.nav_version:  {
                createAboutDialog();
                break;
            }
            // Paid users go to createTradingLoginDialog, which either ends a session or offers a
            // new connection; free users are asked to log in or subscribe.
            case R.id.nev_connect_broker:  {
                if (userService.isFree()) {
                    EventBus.getDefault().postSticky(new MainActivityEvents.UserLoginSubscriptionDialog());
                } else {
                    createTradingLoginDialog();
                }
                break;
            }
            // Subscription details need a paid account, so free users get the same prompt as for
            // the broker entry.
            case R.id.nav_sub:  {
                if (userService.isFree()) {
                    EventBus.getDefault().postSticky(new MainActivityEvents.UserLoginSubscriptionDialog());
                } else {
                    createAccountInfoDialog();
                }
                break;
            }
            default:   {

            }
        }
    }




    /**
     * Paid users get the list of saved workspaces; free users get the login/subscription prompt.
     */
    private void createCloudDownloadDialog(){
        if (userService.isFree()) {
            EventBus.getDefault().postSticky(new MainActivityEvents.UserLoginSubscriptionDialog());
        } else {
            WorkspaceListDialog workspaceListDialog = new WorkspaceListDialog();
            EventBus.getDefault().postSticky(new MainActivityEvents.ShowDialogFragment(workspaceListDialog));
        }
    }

    /**
     * Uses the same free-user check as the download path, then opens the dialog for saving a
     * workspace.
     */
    private void createCloudUploadDialog(){
        if (userService.isFree()) {
            EventBus.getDefault().postSticky(new MainActivityEvents.UserLoginSubscriptionDialog());
        } else {
            WorkspaceAddDialog workspaceAddDialog = new WorkspaceAddDialog();
            EventBus.getDefault().postSticky(new MainActivityEvents.ShowDialogFragment(workspaceAddDialog));
        }
    }

    /**
     * Shows AccountDialog, which lists the current subscriptions with their end dates.
     */
    private void createAccountInfoDialog(){
        AccountDialog accountDialog = new AccountDialog();
        EventBus.getDefault().postSticky(new MainActivityEvents.ShowDialogFragment(accountDialog));
    }

    /**
     * The technical support and about dialogs skip the account check and open for every user.
     */
    private void createTechnicalDialog() {
        TechnicalSupportDialog technicalSupportDialog = new TechnicalSupportDialog();
        EventBus.getDefault().postSticky(new MainActivityEvents.ShowDialogFragment(technicalSupportDialog));
    }

    private void createAboutDialog() {
        AboutUsDialog aboutUsDialog = new AboutUsDialog();
        EventBus.getDefault().postSticky(new MainActivityEvents.ShowDialogFragment(aboutUsDialog));
    }

    /**
     * Checks three cases in order: an active broker session is ended; otherwise an active virtual
     * trading session is ended; otherwise a new connection is offered.
     */
    private void createTradingLoginDialog() {
        if (derayahService.isLoggedIn()) {
            // The logout request is posted non-sticky, so only subscribers registered right now
            // receive it. The switch and reload events are sticky and also wait for later
            // subscribers.
            EventBus.getDefault().post(new DerayahEvents.DerayahLogoutRequestEvent());
            EventBus.getDefault().postSticky(new DerayahEvents.SwitchDerayahEvent(false));
            EventBus.getDefault().postSticky(new NavigationDrawerEvents.ReloadDrawerItemsEvent());
        } else {
            if (SharedPreferencesUtils.isVTLoggedIn()) {
                // Unlike the broker branch, which asks for logout through an event, this branch
                // clears the saved flag directly.
                SharedPreferencesUtils.setIsVtLoggedIn(false);
                EventBus.getDefault().postSticky(new VTEvents.SwitchVTEvent(false));
                EventBus.getDefault().postSticky(new NavigationDrawerEvents.ReloadDrawerItemsEvent());
            } else {
                // Broker selection opens only when multiMarketService holds an entry keyed "TAD";
                // otherwise a notice is shown.
                if (!multiMarketService.marketInformationMap.keySet().contains("TAD")) {
                    //just for ksa
                    EventBus.getDefault().postSticky(new MainActivityEvents.ShowInformationMessageDialog(R.string.notice, R.string.just_for_ksa));
                } else {
                    BrokerSelectionDialog brokerSelectionDialog = new BrokerSelectionDialog();
                    EventBus.getDefault().postSticky(new MainActivityEvents.ShowDialogFragment(brokerSelectionDialog));
                }
            }
        }
    }

}
