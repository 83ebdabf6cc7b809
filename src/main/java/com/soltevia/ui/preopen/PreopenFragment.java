/*
 * Shows the pre-open state of the "TAD" market: expected open value and change of the selected
 * category, plus a company list filtered by price direction. The ViewModel keeps the selection and
 * the displayedCompanies list, and the adapter wraps that same list, so updateViews only notifies
 * the adapter and rewrites the header texts. Between onResume and onPause, EventBus events drive
 * the screen. Quote updates refresh it, market status toggles between list and no-data image, and
 * a loaded snapshot subscribes quotes and reloads data. A reconnect resubscribes quotes. Combo box
 * selections change the ViewModel first, then refresh the views.
 */
package com.soltevia.ui.preopen;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.soltevia.R;
import com.soltevia.datasource.core_data.Category;
import com.soltevia.datasource.core_data.Company;
import com.soltevia.datasource.core_data.MarketSummeryService;
import com.soltevia.datasource.core_data.ReconnectEvents;
import com.soltevia.datasource.core_data.TradeObjectEvents;
import com.soltevia.datasource.utils.NumericUtility;
import com.soltevia.ui.MainActivityEvents;
import com.soltevia.ui.components.ExtendedComboBox;
import com.soltevia.ui.components.MyTextView;
import com.soltevia.ui.fragments.BaseFragment;

import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PreopenFragment extends BaseFragment {

    /**
     * Sticky event naming the market; showPreopenFragment uses it to pick between the list and the
     * no-data view.
     */
    public static class ShowPreOpenFragment {
        public final String marketAbbr;

        public ShowPreOpenFragment(String marketAbbr) {
            this.marketAbbr = marketAbbr;
        }
    }

    @BindView(R.id.pre_open_expected_open)
    MyTextView preopenExpectedTextView;

    @BindView(R.id.pre_open_change)
    MyTextView changeTextView;

    @BindView(R.id.pre_open_change_percentage)
    MyTextView changePercentageTextViewl;

    @BindView(R.id.pre_open_categories_combobox)
    ExtendedComboBox categoriesComboBox;

    @BindView(R.id.pre_open_companies_state_combobox)
    ExtendedComboBox companiesFilterComboBox;

    @BindView(R.id.pre_open_no_date_image)
    ImageView noDataImageView;

    @BindView(R.id.pre_open_no_date_image_container)
    LinearLayout noDataImageContainer;

    @BindView(R.id.pre_open_list_view)
    ListView preopenListView;

    @BindView(R.id.close_pre_open_image_view)
    ImageView imageView;

    PreopenFragmentViewModel preopenFragmentViewModel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.pre_open_fragment, container, false);
        ButterKnife.bind(this, view);
        // The ViewModel outlives view recreation, but its service fields are plain fields, so they
        // are assigned again each time the view is created.
        preopenFragmentViewModel = (PreopenFragmentViewModel) ViewModelProviders.of(this)
                .get(PreopenFragmentViewModel.class);
        preopenFragmentViewModel.tradeObjectsService = tradeObjectsService;
        preopenFragmentViewModel.multiMarketService = this.multiMarketService;
        // init reads both the bound views and the ViewModel, so it must run after binding and
        // ViewModel setup.
        init();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered only while resumed; sticky events posted while paused are delivered on the
        // next resume.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    private void init() {
        // The adapter wraps the ViewModel's own displayedCompanies list, so the ViewModel changes
        // that list and updateViews makes them visible.
        final PreopenAdapter adapter = new PreopenAdapter(getActivity(), preopenFragmentViewModel.displayedCompanies);
        preopenListView.setAdapter(adapter);
        companiesFilterComboBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                companiesFilterComboBox.showDialog(getFragmentManager());
            }
        });

        categoriesComboBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                categoriesComboBox.showDialog(getFragmentManager());
            }
        });

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close icon does not remove the fragment itself; it posts a sticky
                // HideFragment event for the main activity.
                EventBus.getDefault().postSticky(new MainActivityEvents.HideFragment());
            }
        });

        // Category choices are the categories of the default market, looked up by its abbreviation
        // in the service map.
        categoriesComboBox.setArrayList(preopenFragmentViewModel.tradeObjectsService.marketsCategoriesMap
                .get(multiMarketService.getDefaultMarketAbbr()));

        categoriesComboBox.setOnComboBoxItemSelected(new ExtendedComboBox.onComboBoxItemSelected() {
            @Override
            public void onComboBoxItemSelected(AdapterView<?> parent, View view, int position, Object item, long id) {

                // handleCategorySelect lists every company of the category and ignores the current
                // filter until a filter is chosen again.
                preopenFragmentViewModel.handleCategorySelect((Category) item);

                updateViews();

                // send user tracking event
                userTrackingService.execute("pre-open", "select-category" , null);

            }
        });

        // On first creation no category is chosen, so the general index becomes the default; after
        // recreation the ViewModel keeps the earlier choice.
        if (preopenFragmentViewModel.selectedCategory == null) {
            preopenFragmentViewModel.setDefaultCategory();
        }

        categoriesComboBox.setSelectItem(preopenFragmentViewModel.selectedCategory);
        // Filter choices appear in declaration order: ALL, GAINERS, LOSERS, STEADY.
        companiesFilterComboBox.setArrayList(Arrays.asList(PreopenCompaniesFilter.values()));

        companiesFilterComboBox.setOnComboBoxItemSelected(new ExtendedComboBox.onComboBoxItemSelected() {
            @Override
            public void onComboBoxItemSelected(AdapterView<?> parent, View view, int position, Object item, long id) {
                preopenFragmentViewModel.selectedCompaniesFilter = (PreopenCompaniesFilter) item;
                preopenFragmentViewModel.handleStateSelected();
                updateViews();

                // send user tracking event
                userTrackingService.execute("pre-open", "handle-company-state" , null);
            }
        });

        // Restores the filter kept by the ViewModel, which starts as ALL.
        companiesFilterComboBox.setSelectItem(preopenFragmentViewModel.selectedCompaniesFilter);

    }

    /**
     * When the updated object equals the selected category, the fresh object replaces it so the
     * header shows new prices; any update refreshes list and texts.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void updateTradeObject(TradeObjectEvents.UpdateTradeObjectWithQuoteDataEvent tradeObjectEvent) {
        if (tradeObjectEvent.tradeObject.equals(preopenFragmentViewModel.selectedCategory)) {
            preopenFragmentViewModel.selectedCategory = (Category)tradeObjectEvent.tradeObject;
        }
        updateViews();
    }

    private void updateViews() {
        ((ArrayAdapter) preopenListView.getAdapter()).notifyDataSetChanged();
        setTextValues();
    }


    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void updateMarketSummeryStatus(MarketSummeryService.UpdateMarketSummaryEvent updateMarketSummaryEvent) {
        // Only the "TAD" market summary affects this screen; summaries of other markets are
        // ignored.
        if (!"TAD".equals(updateMarketSummaryEvent.marketSummary.getMarketAbbreviation())) {
            return;
        }
        String status = updateMarketSummaryEvent.marketSummary.getStatus();
        // The list is shown only during "pre open" or "closing auction"; any other status shows
        // the no-data image.
        if (status.equals("pre open") || status.equals("closing auction")) {
            enableScreen();
        } else {
            disableScreen();
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onSnapshotLoaded(TradeObjectEvents.SnapshotIsLoaded snapshotIsLoaded) {
        List<Company> companiesToLoad;
        // Needs selectedCategory to be set; init sets a default in onCreateView, before
        // registration in onResume.
        if(preopenFragmentViewModel.selectedCategory.isGeneralIndex()) {
             // The general index stands for the whole market, so all "TAD" companies are
             // subscribed instead of a category's members.
             companiesToLoad = (List<Company>) tradeObjectsService.marketsCompanyMap.get("TAD");
        } else {
            companiesToLoad = preopenFragmentViewModel.selectedCategory.getCompanies();
        }
        for(Company company : companiesToLoad) {
            marketStreamerServices.subscribeQuoteMessage((Company) company);
        }
        // reload fetches the category again by symbol and reapplies the filter, so the list
        // matches the loaded snapshot.
        preopenFragmentViewModel.reload();
        updateViews();
    }

    /**
     * Runs on a background thread and only resubscribes quotes without touching views; the null
     * check covers a reconnect before any category is set.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.ASYNC)
    public void reconnectToStreamer(ReconnectEvents.Reconnect reconnect) {
        if(preopenFragmentViewModel.selectedCategory != null) {
            List<Company> companiesToLoad;
            if (preopenFragmentViewModel.selectedCategory.isGeneralIndex()) {
                companiesToLoad = (List<Company>) tradeObjectsService.marketsCompanyMap.get("TAD");
            } else {
                companiesToLoad = preopenFragmentViewModel.selectedCategory.getCompanies();
            }
            for (Company company : companiesToLoad) {

                marketStreamerServices.subscribeQuoteMessage((Company) company);
            }
        }
    }


    /**
     * Builds small HTML snippets for the three labels; each colour is written as the integer
     * returned by getColor.
     */
    private void setTextValues() {

        if (preopenFragmentViewModel.selectedCategory == null) {
            return;
        }
        String expected_open_color = " <font color=" + getResources().getColor(R.color.market_details_text_color) + "> ";
        String expectedOpenValue = expected_open_color;
        expectedOpenValue += NumericUtility.GetDoubleValueFormat(preopenFragmentViewModel.selectedCategory.getPreOpenClose(), 3);
        expectedOpenValue += " </font> ";

        String changeValue = NumericUtility.getFormatForCharts(NumericUtility.DoubleValue(preopenFragmentViewModel.selectedCategory.getPreOpenChange()));

        String changePercentageValue = NumericUtility.getFormatForCharts(NumericUtility.DoubleValue(preopenFragmentViewModel.selectedCategory.getPreOpenChangePercentage()));

        String changePercentageLabel;
        String changeLabel;
        // The sign of the percentage colours both labels: for example 1.2 uses change_label_color,
        // while 0 or -0.5 use change_label_color2.
        if (NumericUtility.DoubleValue(preopenFragmentViewModel.selectedCategory.getPreOpenChangePercentage()) > 0) {
            changePercentageLabel = "<font color=" + getResources().getColor(R.color.change_label_color) + " >" + changePercentageValue + "<font>";
            changeLabel = "<font color=" + getResources().getColor(R.color.change_label_color) + " >" + changeValue + "<font>";
        } else {

            changePercentageLabel = "<font color=" + getResources().getColor(R.color.change_label_color2) + " >" + changePercentageValue + "<font>";
            changeLabel = "<font color=" + getResources().getColor(R.color.change_label_color2) + " >" + changeValue + "<font>";
        }

        // set text values
        preopenExpectedTextView.setText(Html.fromHtml(getResources().getString(R.string.ar_pre_open_expected_open) + " : " + expectedOpenValue));
        changeTextView.setText(Html.fromHtml(changeLabel));
        changePercentageTextViewl.setText(Html.fromHtml(changePercentageLabel));


    }

    private void enableScreen() {
        preopenListView.setVisibility(View.VISIBLE);
        noDataImageContainer.setVisibility(View.GONE);
    }

    private void disableScreen() {
        noDataImageView.setVisibility(View.VISIBLE);
        // INVISIBLE keeps the list's space in the layout while the no-data container is shown.
        preopenListView.setVisibility(View.INVISIBLE);
        noDataImageContainer.setVisibility(View.VISIBLE);
    }


    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void showPreopenFragment(ShowPreOpenFragment showPreOpenFragment) {
        // Needs marketSummaryMap to hold an entry for the given abbreviation; the list is enabled
        // only for "TAD" in one of the two pre-open statuses.
        String status = marketSummeryService.marketSummaryMap.get(showPreOpenFragment.marketAbbr).getStatus();
        if (showPreOpenFragment.marketAbbr.equals("TAD") && (status.equals("pre open") || status.equals("closing auction"))){
            enableScreen();
        } else {
            disableScreen();
        }

    }


}
