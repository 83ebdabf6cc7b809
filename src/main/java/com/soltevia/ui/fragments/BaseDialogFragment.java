/*
 * Gives dialogs a set of shared service fields, filled in onCreate before the fragment's own
 * creation runs, plus helpers for showing, hiding the soft keyboard and widening the window.
 * Subclasses that override onCreate must call super or the fields stay null. show tags the
 * fragment with its runtime class's simple name. The layout helpers read the dialog's window, so
 * they only work once the dialog has been created.
 */
package com.soltevia.ui.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.soltevia.TcServices;
import com.soltevia.datasource.chart_data.ChartAppearanceService;
import com.soltevia.datasource.chart_data.ChartConfigurationService;
import com.soltevia.datasource.community.CommunityService;
import com.soltevia.datasource.core_data.AuthenticatorService;
import com.soltevia.datasource.core_data.LoaderLinksService;
import com.soltevia.datasource.core_data.LoaderService;
import com.soltevia.datasource.core_data.MarketScopeService;
import com.soltevia.datasource.core_data.MarketStreamerServices;
import com.soltevia.datasource.core_data.MultiMarketService;
import com.soltevia.datasource.core_data.TcVolleyService;
import com.soltevia.datasource.core_data.TradeObjectsService;
import com.soltevia.datasource.freemium.RegistrationService;
import com.soltevia.datasource.freemium.UserService;
import com.soltevia.datasource.server_filter.FiltersStreamerService;
import com.soltevia.datasource.user.UserTrackingService;
import com.soltevia.datasource.watchlist.WatchListService;
import com.soltevia.datasource.workspace.WorkspaceService;

/**
 * Base for dialogs that use shared services. The public fields stay null until onCreate injects
 * them.
 */
public abstract class BaseDialogFragment extends DialogFragment {
    public TradeObjectsService tradeObjectsService;
    public MarketStreamerServices marketStreamerServices;
    public LoaderService loaderService;
    public LoaderLinksService loaderLinksService;
    public FiltersStreamerService filtersStreamerService;
    public MarketScopeService marketScopeService;
    public TcVolleyService volley;
    public MultiMarketService multiMarketService;
    public UserTrackingService userTrackingService;
    public WatchListService watchListService;
    public ChartConfigurationService chartConfigurationService;
    public ChartAppearanceService chartAppearanceService;
    public WorkspaceService workspaceService;
    public CommunityService communityService;
    public UserService userService;
    public AuthenticatorService authenticatorService;
    public RegistrationService registrationService;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Typed as BaseDialogFragment so the shared overload runs even for subclasses that have
        // their own inject overload.
        TcServices.inject((BaseDialogFragment) this);
        // Injection precedes the superclass call, so the fields are already set when any later
        // step of creation reads them.
        super.onCreate(savedInstanceState);
    }

    public void show(FragmentManager manager) {
        // The tag is the runtime class's simple name, e.g. PurchasePowerDialog for that subclass,
        // so the fragment can be found by that tag; two open instances of one class share it.
        show(manager, getClass().getSimpleName());
    }

    protected void hideTheKeyPad(View view) {
        // getActivity() must be non-null, so call this only while attached; the view supplies the
        // window token the keyboard is tied to.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Stretches the dialog window over the parent's full width and height.
     */
    public void fullParentLayout() {
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        // Copying the current attributes first means only the size changes; setting a fresh
        // LayoutParams would reset the window's other attributes to defaults.
        layoutParams.copyFrom(getDialog().getWindow().getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        getDialog().getWindow().setAttributes(layoutParams);
    }

    /**
     * Stretches the dialog window over the parent's full width.
     */
    public void fullParentWidthLayout() {
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(getDialog().getWindow().getAttributes());
        // Height keeps whatever value the copied attributes held.
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        getDialog().getWindow().setAttributes(layoutParams);
    }
}
