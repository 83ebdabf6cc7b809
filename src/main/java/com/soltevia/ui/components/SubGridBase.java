/*
 * Gives every grid that extends it thirteen public service fields, and passes the view to
 * TcServices.inject in whichever constructor builds it. A subclass reads the services as plain
 * fields, and the class keeps no other state.
 */
package com.soltevia.ui.components;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.soltevia.TcServices;
import com.soltevia.datasource.announcement.CompanyAnnouncementService;
import com.soltevia.datasource.announcement.MarketAnnouncementService;
import com.soltevia.datasource.community.CommunityService;
import com.soltevia.datasource.core_data.LoaderLinksService;
import com.soltevia.datasource.core_data.LoaderService;
import com.soltevia.datasource.core_data.MarketStreamerServices;
import com.soltevia.datasource.core_data.MultiMarketService;
import com.soltevia.datasource.core_data.TcVolleyService;
import com.soltevia.datasource.core_data.TradeObjectsService;
import com.soltevia.datasource.freemium.RegistrationService;
import com.soltevia.datasource.freemium.UserService;
import com.soltevia.datasource.user.UserTrackingService;
import com.soltevia.datasource.watchlist.WatchListService;

/**
 * Base of the small grids shown inside the company and market screens (trades, depth,
 * announcements, ...). It gets the shared services injected when it is built, so a subclass can use
 * them from its own constructor on.
 */
public class SubGridBase extends LinearLayout {
    /**
     * These are public and non-final, so code outside the class can assign them. They are null
     * until assigned.
     */
    public TradeObjectsService tradeObjectsService;
    public MarketStreamerServices marketStreamerServices;
    public LoaderService loaderService;
    public LoaderLinksService loaderLinksService;
    public TcVolleyService volley;
    public MultiMarketService multiMarketService;
    public UserTrackingService userTrackingService;
    public WatchListService watchListService;
    public CompanyAnnouncementService companyAnnouncementService;
    public MarketAnnouncementService marketAnnouncementService;
    public CommunityService communityService;
    public UserService userService;
    public RegistrationService registrationService;

    /**
     * Used when the grid is built in code.
     */
    public SubGridBase(Context context) {
        super(context);
        // Inject runs as soon as the superclass constructor returns, before any subclass field
        // initialiser or constructor body, so the services are ready there.
        TcServices.inject(this);
    }

    /**
     * The layout inflater calls this constructor for a grid declared in XML, so injection must
     * happen here too.
     */
    public SubGridBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        TcServices.inject(this);
    }

    public SubGridBase(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TcServices.inject(this);
    }
}
