/*
 * Shows a market analysis list for the watch list tied to this view, with a header, a loading mask
 * and a mask for unregistered users. init builds the UI, starts a load through AnalysisDataService
 * and shows the loading mask; response, the loader callback, refills the shared list and hides the
 * mask. While attached to a window the view subscribes to EventBus. It reloads when a watch list
 * is picked for its view id or when any watch list update arrives. Clicks post sticky events to
 * open the watch list dialog, the full analysis fragment, a subscription prompt or registration.
 */
package com.soltevia.ui.my_analysis;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.soltevia.R;
import com.soltevia.TcServices;
import com.soltevia.datasource.core_data.ViewsSettingsListItem;
import com.soltevia.datasource.my_analysis.AnalysisData;
import com.soltevia.datasource.my_analysis.AnalysisDataService;
import com.soltevia.datasource.user.UserTrackingService;
import com.soltevia.datasource.watchlist.WatchList;
import com.soltevia.datasource.watchlist.WatchListService;
import com.soltevia.ui.MainActivityEvents;
import com.soltevia.ui.components.MyTextView;
import com.soltevia.ui.components.SubGridBase;
import com.soltevia.ui.freemium.RegistrationDialog;
import com.soltevia.ui.markets_watchlist.WatchListDialog;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MarketAnalysisCenterView extends SubGridBase implements AnalysisDataService.AnalysisLoaderCallback {
    @BindView(R.id.layout_analysis_list_view)
    ListView listView;
    @BindView(R.id.expand_view)
    ImageView expandCompanyAnalysis;

    @BindView(R.id.watch_list_name)
    MyTextView watchListTextView;
    @BindView(R.id.mini_view_header_title)
    MyTextView headerTitle;
    @BindView(R.id.no_sub_title)
    MyTextView noSubTitle;
    @BindView(R.id.view_no_sub_mask)
    View noSubMask;

    @BindView(R.id.layout_loading_mask)
    RelativeLayout waitingMask;

    /**
     * init calls analysisDataService and the expand click calls userTrackingService, but neither
     * service is assigned in this class.
     */
    public AnalysisDataService analysisDataService;
    public UserTrackingService userTrackingService;

    /**
     * The adapter is built on this exact list, so response must clear and refill it rather than
     * replace it for the ListView to see new data.
     */
    private ArrayList<AnalysisData> analysisDataArrayList = new ArrayList<>();

    private ViewsSettingsListItem viewsSettingsListItem;

    public MarketAnalysisCenterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public MarketAnalysisCenterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MarketAnalysisCenterView(Context context, ViewsSettingsListItem viewsSettingsListItem) {
        super(context);
        // Assigned before init, because init reads the watch list through getViewId, which depends
        // on this item.
        this.viewsSettingsListItem = viewsSettingsListItem;
        init();
    }

    @OnClick({R.id.watch_list_image_view, R.id.watch_list_name})
    public void onWatchListDialogShow() {
        EventBus.getDefault().postSticky(new MainActivityEvents.ShowDialogFragment(new WatchListDialog()));
        EventBus.getDefault().postSticky(new WatchListDialog.ShowWatchListDialog(getViewId(), getWatchList()));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registering delivers any matching sticky events already posted, so a watch list chosen
        // before attach is still handled.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        EventBus.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }

    private void init() {
        TcServices.inject(this);
        LayoutInflater.from(getContext()).inflate(R.layout.layout_analysis, this);
        ButterKnife.bind(this, this);
        setOrientation(VERTICAL);

        AnalysisViewAdapter adapter = new AnalysisViewAdapter(getContext(), analysisDataArrayList);
        listView.setAdapter(adapter);


        expandCompanyAnalysis.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Free users get a subscription prompt instead of the expanded analysis fragment.
                if (userService.isFree()) {
                    EventBus.getDefault().postSticky(new MainActivityEvents.UserLoginSubscriptionDialog());
                } else {

                    // Posted sticky, so the watch list stays available to a subscriber that
                    // registers after the fragment is shown.
                    EventBus.getDefault().postSticky(new MarketAnalysisFragment.ExpandMarketAnalysisFragment(getWatchList()));
                    EventBus.getDefault().postSticky(new MainActivityEvents.ShowFragment(new MarketAnalysisFragment()));

                    userTrackingService.execute("market-analysis-view", "show-market-analysis", null);
                }
            }
        });

        watchListTextView.setText(getWatchList().getName());
        headerTitle.setText(R.string.ar_analysis);

        // The mask is shown right after the request and is hidden only in response.
        analysisDataService.getAnalysisData(getWatchList(), this);

        waitingMask.setVisibility(View.VISIBLE);

        // Unregistered users see a mask whose title joins the feature label with the analysis
        // label; for everyone else the mask is removed.
        if (userService.isUnregistered()) {
            noSubMask.setVisibility(VISIBLE);
            noSubTitle.setText(getResources().getString(R.string.feature) + " " + getResources().getString(R.string.ar_analysis));
        } else noSubMask.setVisibility(GONE);

    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void setSelectedWatchList(WatchListDialog.OnSelectWatchList watchList) {
        // Sticky selections reach every registered instance, so each one ignores those for another
        // view id, e.g. a view without settings accepts only events whose viewId equals its class
        // simple name.
        if (!watchList.viewId.equals(getViewId())) return;

        watchListService.setViewWatchList(getViewId(), watchList.watchList);

        watchListTextView.setText(getWatchList().getName());

        analysisDataService.getAnalysisData(getWatchList(), this);

        waitingMask.setVisibility(View.VISIBLE);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onWatchListUpdated(WatchListService.UpdateWatchList updateWatchList) {
        // Reloads on every update, whichever watch list changed.
        analysisDataService.getAnalysisData(getWatchList(), this);
        waitingMask.setVisibility(View.VISIBLE);
    }

    public WatchList getWatchList() {
        return watchListService.getViewWatchList(getViewId());
    }

    public String getViewId() {
        // Views built from XML have no settings item, so they all share the class simple name
        // "MarketAnalysisCenterView" as their id.
        return viewsSettingsListItem != null ? viewsSettingsListItem.id : MarketAnalysisCenterView.class.getSimpleName();
    }

    @Override
    public void response(ArrayList<AnalysisData> data) {
        // Clearing and refilling the adapter's list in place keeps it attached to the adapter; an
        // empty result empties the list.
        analysisDataArrayList.clear();
        analysisDataArrayList.addAll(data);
        ((ArrayAdapter) listView.getAdapter()).notifyDataSetChanged();

        waitingMask.setVisibility(View.GONE);
    }

    @OnClick(R.id.mask_sub_btn)
    public void onLogin() {
        EventBus.getDefault().postSticky(new MainActivityEvents.ShowDialogFragment(new RegistrationDialog()));
    }

}
