/*
 * A full-screen announcements list for one company, built on AnnouncementsFragment. It obtains its
 * view model before the base class inflates the layout, because init reads the model's list. While
 * started, a sticky CompanyAnnouncementFragmentEvent sets the trade object and records it for this
 * screen. It then either reruns the active filter search for that company or clears the filter and
 * loads the latest announcements. Filter choices return through onResult from
 * AnnouncementFilterDialog. Both load paths end in response, which replaces the shared list and
 * stops loading. Choosing a company in the title bar's search view posts a new event, which
 * restarts the same flow.
 */
package com.soltevia.ui.announcements;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.OnClick;

import com.soltevia.R;
import com.soltevia.datasource.announcement.AnnouncementData;
import com.soltevia.datasource.announcement.CompanyAnnouncementService;
import com.soltevia.datasource.core_data.TradeObject;
import com.soltevia.ui.components.SearchViewOnItemSelected;
import com.soltevia.ui.components.TitleBar;
import com.soltevia.ui.list_selectors.ListSelector;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CompanyAnnouncementFragment extends AnnouncementsFragment implements AnnouncementFilterDialogCallback, CompanyAnnouncementService.CompanyAnnouncementServiceCallback {
    @BindView(R.id.company_announcement_title_bar)
    TitleBar titleBar;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // This has to happen before super.onCreateView, whose init passes the view model's list to
        // the adapter.
        announcementFragmentViewModel = ViewModelProviders.of(this).get(AnnouncementFragmentViewModel.class);

        return super.onCreateView(inflater, container, savedInstanceState);

    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering in onStart delivers any pending sticky event right away, so the trade object
        // can arrive as soon as the fragment starts.
        EventBus.getDefault().register(this);
        titleBar.getSearchView().setOnItemClickListener(new SearchViewOnItemSelected() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id, Object item) {
                TradeObject tradeObject = (TradeObject) item;


                // The fragment is registered by this point, so this sticky post reaches its own
                // openCompanyAnnouncementFragment and reloads for the picked company.
                EventBus.getDefault().postSticky(new CompanyAnnouncementFragmentEvent(tradeObject));
                screenTradeObjectService.setTradeObjectForScreen(getFragmentTag(), tradeObject);

            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }


    @OnClick({R.id.add_new_filter_announcements_image_view,
            R.id.add_new_filter_announcements_text_view, R.id.filters_new_announcements_layout})
    public void showAnnouncementFilterDialog() {
        showFilterDialog();
    }


    public void showFilterDialog() {
        final AnnouncementFilterDialog dialog = new AnnouncementFilterDialog();
        // The dialog receives this fragment as its result callback, plus the current trade object
        // and selector, through a sticky event posted before it is shown.
        EventBus.getDefault().postSticky(new AnnouncementFilterDialog.AnnouncementDialogEvent(this,
                announcementFragmentViewModel.tradeObject, announcementFragmentViewModel.listSelector, View.GONE));
        dialog.show(getFragmentManager(), "");
        userTrackingService.execute("company-announcement", "show-filter-dialog", null);

    }

    @Override
    public void onResult(ListSelector listSelector) {
        announcementFragmentViewModel.setListSelector(listSelector);
        getAnnouncementDataList().clear();
        notifyDataChanged();
        searchAnnouncements();

    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void openCompanyAnnouncementFragment(CompanyAnnouncementFragmentEvent event) {
        announcementFragmentViewModel.setTradeObject(event.tradeObject);
        screenTradeObjectService.setTradeObjectForScreen(getFragmentTag(), event.tradeObject);
        // With an active filter, the selector is pointed at the new company's symbol so the same
        // conditions are searched again; without one, the bar is reset and the latest
        // announcements are loaded.
        if (announcementFragmentViewModel.listSelector != null) {
            announcementFragmentViewModel.listSelector.setSymbol(announcementFragmentViewModel.tradeObject.getSymbol());
            searchAnnouncements();
        } else {
            deleteFilter();
            downloadAnnouncements();
        }
        // event.tradeObject must be non-null, since its symbol and company name are read in this
        // method.
        titleBar.setTitle(announcementFragmentViewModel.tradeObject.getCompanyName());
    }

    protected void searchAnnouncements() {
        announcementFragmentViewModel.announcementDataList.clear();
        notifyDataChanged();
        // The bar is refreshed on every search. The selector must be non-null because
        // textFromSelector reads its fields.
        showFilterBar(announcementFragmentViewModel.listSelector);
        startLoading();
        companyAnnouncementService.loadCompanyFilteredAnnouncement(announcementFragmentViewModel.listSelector, this);
    }


    protected String textFromSelector(ListSelector listSelector) {
        String text;
        // Unset conditions contribute nothing; for example, with no dates and the keyword
        // "profit", the text is a leading space plus a single the_word/profit span pair.
        text = " " + getConditionString(listSelector.getFromDate(), getString(R.string.from) + " ");
        text = text + getConditionString(listSelector.getToDate(), getString(R.string.to) + " ");
        text = text + getConditionString(listSelector.getWordKeySearch(), getString(R.string.the_word) + " ");
        return text;
    }


    @Override
    public void downloadAnnouncements() {
        super.downloadAnnouncements();
        // The base call shows the mask, then the request is made by the current trade object's
        // symbol.
        companyAnnouncementService.downloadLatestAnnouncements(announcementFragmentViewModel.tradeObject.getSymbol(), this);
    }

    @Override
    public void response(ArrayList<AnnouncementData> announcementDataArrayList) {
        announcementFragmentViewModel.announcementDataList.clear();
        announcementFragmentViewModel.announcementDataList.addAll(announcementDataArrayList);
        ((ArrayAdapter) announcementListView.getAdapter()).notifyDataSetChanged();
        stopLoading();
    }


    /**
     * The payload that tells this fragment which trade object to show. It is posted sticky so it
     * survives until the fragment registers in onStart.
     */
    public static class CompanyAnnouncementFragmentEvent {
        public final TradeObject tradeObject;

        public CompanyAnnouncementFragmentEvent(TradeObject tradeObject) {
            this.tradeObject = tradeObject;
        }
    }

}
