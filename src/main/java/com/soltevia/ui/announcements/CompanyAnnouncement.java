/*
 * A compound view in a company-details grid that shows the latest announcements for one trade
 * object. While attached to a window it listens on EventBus. A sticky
 * LinkTradeObjectAndCompanyDetails event either shows the no-data mask for a Category, or stores
 * the trade object and requests its latest announcements from CompanyAnnouncementService. The
 * service callback response then refills the adapter's list and hides the loading mask. The expand
 * icon sends free users to a login/subscription prompt; other users open
 * CompanyAnnouncementFragment, and the current trade object is passed to it as a sticky event.
 */
package com.soltevia.ui.announcements;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.soltevia.R;
import com.soltevia.datasource.announcement.AnnouncementData;
import com.soltevia.datasource.announcement.CompanyAnnouncementService;
import com.soltevia.datasource.core_data.Category;
import com.soltevia.datasource.core_data.TradeObject;
import com.soltevia.ui.MainActivityEvents;
import com.soltevia.ui.company_details.CompanyDetailsEvents;
import com.soltevia.ui.components.LoadingView;
import com.soltevia.ui.components.SubGridBase;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CompanyAnnouncement extends SubGridBase implements CompanyAnnouncementService.CompanyAnnouncementServiceCallback {

    @BindView(R.id.view_loading_mask)
    LoadingView loadingView;
    @BindView(R.id.layout_announcements_list_view)
    ListView listView;
    @BindView(R.id.expand_company_announcements)
    ImageView expandCompanyAnnouncement;
    @BindView(R.id.view_select_company_mask)
    View selectCompanyMask;
    @BindView(R.id.view_no_data_mask)
    View noDataMask;
    @BindView(R.id.layout_loading_mask)
    RelativeLayout waitingMask;


    /**
     * This list is handed to the adapter in init and refilled in place by response.
     */
    private ArrayList<AnnouncementData> announcementDataArrayList = new ArrayList<>();

    private TradeObject tradeObject;


    public CompanyAnnouncement(@NonNull Context context) {
        super(context);
        init();
    }

    public CompanyAnnouncement(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    public CompanyAnnouncement(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }


    /**
     * The trade object is stored first because downloadLatestAnnouncements reads its symbol.
     */
    public void downloadAnnouncements(TradeObject tradeObject) {
        this.tradeObject = tradeObject;
        startLoading();
        downloadLatestAnnouncements();
    }

    @Override
    protected void onAttachedToWindow() {

        super.onAttachedToWindow();
        // Registering replays any sticky event already posted, so a trade object linked before
        // this view was attached is still picked up.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        EventBus.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }


    private void init() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_announcements, this);
        ButterKnife.bind(this, view);
        setOrientation(VERTICAL);
        AnnouncementViewAdapter adapter = new AnnouncementViewAdapter(getContext(), announcementDataArrayList);
        listView.setAdapter(adapter);
        expandCompanyAnnouncement.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Free users are asked to log in or subscribe instead of opening the full list
                if (userService.isFree()) {
                    EventBus.getDefault().postSticky(new MainActivityEvents.UserLoginSubscriptionDialog());
                } else {
                    EventBus.getDefault().postSticky(new MainActivityEvents.ShowFragment(new CompanyAnnouncementFragment()));
                    // Posted sticky after the fragment is requested, so the event waits until the
                    // new fragment registers and then tells it which company to show.
                    EventBus.getDefault().postSticky(new CompanyAnnouncementFragment.CompanyAnnouncementFragmentEvent(tradeObject));

                    userTrackingService.execute("company-announcements-view", "show-announcements", null);
                }
            }
        });
        // The view starts behind the select-company mask until a trade object arrives.
        showSelectCompanyMask();

        if (tradeObject != null) {
            downloadAnnouncements(tradeObject);
        }

    }

    public void showSelectCompanyMask() {
        selectCompanyMask.setVisibility(VISIBLE);
    }

    public void showNoDataMask() {
        noDataMask.setVisibility(VISIBLE);
    }

    public void hideMaskLayouts() {
        selectCompanyMask.setVisibility(GONE);
        noDataMask.setVisibility(GONE);
    }

    private void startLoading() {
        waitingMask.setVisibility(VISIBLE);
    }

    private void stopLoading() {
        waitingMask.setVisibility(GONE);
    }

    public void downloadLatestAnnouncements() {
        hideMaskLayouts();
        startLoading();
        // A null tradeObject throws NullPointerException here, so this public method must only be
        // called after a trade object has been stored.
        companyAnnouncementService.downloadLatestAnnouncements(tradeObject.getSymbol(), this);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void linkTradeObject(CompanyDetailsEvents.LinkTradeObjectAndCompanyDetails event) {
        // A Category gets the no-data mask and no request.
        if (event.tradeObject instanceof Category) {
            showNoDataMask();
        } else {

            hideMaskLayouts();

            downloadAnnouncements(event.tradeObject);
        }
    }


    /**
     * Old results are replaced rather than appended. An empty response leaves an empty list, and
     * no no-data mask is shown here.
     */
    @Override
    public void response(ArrayList<AnnouncementData> announcementDataArrayList) {
        this.announcementDataArrayList.clear();
        this.announcementDataArrayList.addAll(announcementDataArrayList);
        ((ArrayAdapter) listView.getAdapter()).notifyDataSetChanged();
        stopLoading();
    }
}
