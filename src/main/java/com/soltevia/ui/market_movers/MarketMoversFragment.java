/*
 * Shows a list of top market movers for one market, with one combo box to pick the mover type and
 * another to pick the market. The chosen type and the row list live in a ViewModel, while the
 * chosen market is stored in multiMarketService under this class's simple name. Changes of type or
 * market from the combo boxes, from onStart, and from a sticky UpdateMoversSettings event all go
 * through updateMarketMoverType. That method refills the shared list, updates the adapter's type,
 * resets the column headers and toggles visibility for the market. EventBus registration is tied
 * to onStart and onStop.
 */
package com.soltevia.ui.market_movers;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.soltevia.R;
import com.soltevia.ui.MainActivityEvents;
import com.soltevia.ui.components.ExtendedComboBox;
import com.soltevia.ui.fragments.BaseFragment;
import com.soltevia.ui.market_details.MarketDetailsEvents;
import com.soltevia.ui.navigation.drawer.NavigationDrawerEvents;

import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MarketMoversFragment extends BaseFragment {

    /**
     * Set in onCreateView before init runs; init, onStart and the event handlers all read it.
     */
    MarketMoversFragmentViewModel marketMoversFragmentViewModel;


    @BindView(R.id.market_movers_expand_market_image)
    ExtendedComboBox selectMarket;

    /**
     * The key for this view's stored market. Being the class name, it is shared by every instance
     * of this fragment.
     */
    private String getViewId() {
        return MarketMoversFragment.class.getSimpleName();
    }

    /**
     * The returned abbreviation is the lookup key for both the movers map and the market
     * information map.
     */
    public String getMarketAbbr() {
        return multiMarketService.getMarketForView(getViewId());
    }

    /**
     * Both the market combo box and a separate image open the same market picker dialog.
     */
    @OnClick({R.id.market_movers_expand_market_image, R.id.select_market_image})
    public void onSelectMarket() {
        selectMarket.showDialog(getFragmentManager());
    }

    public void showSelectMarketIcon() {

        // The picker lists Arabic market names. A selection is mapped from name to id to
        // abbreviation, stored for this view, and then the list is reloaded.
        selectMarket.setArrayList(multiMarketService.getArabicMarketsNames());
        selectMarket.setOnComboBoxItemSelected(new ExtendedComboBox.onComboBoxItemSelected() {
            @Override
            public void onComboBoxItemSelected(AdapterView<?> parent, View view, int position, Object item, long id) {
                String marketArabicName = (String) item;
                String marketId = MarketMoversFragment.this.multiMarketService.getMarketIdFromArabicName(marketArabicName);
                String marketAbbreviation = MarketMoversFragment.this.multiMarketService.marketInformationByIdMap.get(marketId).marketAbbreviation;
                MarketMoversFragment.this.multiMarketService.setViewMarketAbbreviation(getViewId(), marketAbbreviation);
                // The reload keeps the type currently selected in typeComboBox and only switches
                // the market.
                MarketMoversFragment.this.updateMarketMoverType((MarketMoverType) MarketMoversFragment.this.typeComboBox.getSelectItem(), marketAbbreviation);

            }
        });

    }

    @BindView(R.id.market_movers_type_combobox)
    ExtendedComboBox typeComboBox;

    @BindView(R.id.market_movers_list_view)
    ListView listView;

    @BindView(R.id.close_market_movers_fragment)
    ImageView closeImageView;

    @BindView(R.id.view_market_reports_header_column1_label)
    TextView column1Header;
    @BindView(R.id.view_market_reports_header_column2_label)
    TextView column2Header;

    @BindView(R.id.market_movers_type_container)
    LinearLayout marketMoversHeader;
    @BindView(R.id.market_movers_header)
    LinearLayout listViewHeader;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.market_movers_fragment, container, false);
        // Fills the @BindView fields; init below relies on them, so it must run after this call.
        ButterKnife.bind(this, view);

        // ViewModelProviders.of(this) returns the same ViewModel across configuration changes of
        // this fragment, so the chosen type and list survive recreation.
        marketMoversFragmentViewModel = ViewModelProviders.of(this).get(MarketMoversFragmentViewModel.class);
        init();

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Sticky events already posted are delivered during register. An UpdateMoversSettings
        // event can therefore set the type and market before the reload below, which then uses
        // them.
        EventBus.getDefault().register(this);

        // Reloads on every start so the list matches the stored market and the type held in the
        // view model.
        updateMarketMoverType(marketMoversFragmentViewModel.marketMoverType, getMarketAbbr());

    }

    @Override
    public void onStop() {
        super.onStop();
        // Sticky events posted while stopped are delivered at the next onStart registration.
        EventBus.getDefault().unregister(this);
    }

    private void init() {
        showSelectMarketIcon();
        initComboBox();

        // The adapter holds the view model's list object itself, so refilling that list and
        // notifying the adapter is enough to refresh the rows.
        final MarketMoversAdapter adapter = new MarketMoversAdapter(this.getActivity(), marketMoversFragmentViewModel.arrayList, marketMoversFragmentViewModel.marketMoverType);

        listView.setAdapter(adapter);
        typeComboBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                typeComboBox.showDialog(getFragmentManager());
            }
        });

        closeImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posted sticky, so the hide request remains available to a subscriber that
                // registers later.
                EventBus.getDefault().postSticky(new MainActivityEvents.HideFragment());
                userTrackingService.execute("market-movers-fragment", "hide-market-movers", null);
            }
        });

        // This check runs at view creation and again whenever the mover type or market is reloaded.
        checkMarket();

    }

    /**
     * For the market "USA" the type picker and the list are hidden; any other abbreviation shows
     * both again.
     */
    private void checkMarket() {
        String marketAbbr = getMarketAbbr();
        if (marketAbbr.equals("USA")) {
            typeComboBox.setVisibility(View.GONE);
            listView.setVisibility(View.GONE);
        } else {
            typeComboBox.setVisibility(View.VISIBLE);
            listView.setVisibility(View.VISIBLE);

        }
    }

    private void initComboBox() {

        // The enum constants themselves are the picker items.
        typeComboBox.setArrayList(Arrays.asList(MarketMoverType.values()));
        typeComboBox.setOnComboBoxItemSelected(new ExtendedComboBox.onComboBoxItemSelected() {
            @Override
            public void onComboBoxItemSelected(AdapterView<?> parent, View view, int position, Object item, long id) {
                // The selection is recorded first because the reload below reads it back through
                // getSelectItem.
                typeComboBox.setSelectIndex(position);
                userTrackingService.execute("market-movers", "change-selection", null);
                updateMarketMoverType((MarketMoverType) typeComboBox.getSelectItem(), getMarketAbbr());
            }
        });

        // Restores the type kept in the view model, for example after the view is recreated.
        typeComboBox.setSelectItem(marketMoversFragmentViewModel.marketMoverType);
    }

    /**
     * Order matters: the view model's type is set before updateMovers because that method picks
     * the list by type. The adapter type and headers are updated after it so rows and headers
     * match the new list.
     */
    private void updateMarketMoverType(MarketMoverType marketMoverType, String marketAbbr) {

        // Shows the market's short name on the market picker; marketInformationMap must hold an
        // entry for marketAbbr.
        selectMarket.setSelectItem(multiMarketService.marketInformationMap.get(marketAbbr).shortName);
        marketMoversFragmentViewModel.marketMoverType = marketMoverType;
        marketMoversFragmentViewModel.updateMovers(marketAbbr);
        ((MarketMoversAdapter) listView.getAdapter()).setMarketMoverType(marketMoversFragmentViewModel.marketMoverType);
        ((ArrayAdapter) listView.getAdapter()).notifyDataSetChanged();
        updateTextViews();
        checkMarket();

    }

    /**
     * Gainers and losers use two header columns, change and percentage. The other types use only
     * the first column, which matches the row view hiding column2 for them.
     */
    public void updateTextViews() {
        switch (this.marketMoversFragmentViewModel.marketMoverType) {
            case LOSERS:
            case GAINERS:
                this.column1Header.setText(R.string.ar_the_change);
                this.column2Header.setText(R.string.ar_the_percentage);
                this.column2Header.setVisibility(View.VISIBLE);
                break;

            case BY_VALUE:
                this.column1Header.setText(R.string.ar_the_value2);
                this.column2Header.setVisibility(View.GONE);

                break;

            case BY_TRADES:
                this.column1Header.setText(R.string.ar_the_trades);
                this.column2Header.setVisibility(View.GONE);

                break;

            case BY_VOLUME:
                this.column1Header.setText(R.string.ar_the_volume);
                this.column2Header.setVisibility(View.GONE);

                break;
        }
    }


    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMarketMoverUpdate(MarketDetailsEvents.UpdateMarketMoversEvent event) {
        // Refreshes the data for the same market and type; the headers are left as they are.
        marketMoversFragmentViewModel.updateMovers(getMarketAbbr());
        ((ArrayAdapter) listView.getAdapter()).notifyDataSetChanged();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onChangeMarketMoverType(UpdateMoversSettings event) {
        // The market is stored first so that getMarketAbbr on the next line returns the event's
        // market.
        multiMarketService.setViewMarketAbbreviation(getViewId(), event.marketAbbreviation);
        updateMarketMoverType(event.newMarketMoverType, getMarketAbbr());
        // Keeps the type picker's display in step with the type just applied.
        typeComboBox.setSelectItem(event.newMarketMoverType);
        // Removing the sticky event stops it from being applied again at the next onStart
        // registration.
        EventBus.getDefault().removeStickyEvent(event);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void subscriptionEvent(NavigationDrawerEvents.ReloadDrawerItemsEvent event) {
        // The market picker is shown only when more than one market is available.
        if (multiMarketService.hasMultiMarkets())
            this.selectMarket.setVisibility(View.VISIBLE);
        else
            this.selectMarket.setVisibility(View.GONE);
    }


    /**
     * A sticky event carrying a new mover type and market, applied by onChangeMarketMoverType.
     */
    public static class UpdateMoversSettings {

        private final String marketAbbreviation;
        MarketMoverType newMarketMoverType;

        public UpdateMoversSettings(MarketMoverType newMarketMoverType, String marketAbbreviation) {
            this.marketAbbreviation = marketAbbreviation;
            this.newMarketMoverType = newMarketMoverType;
        }
    }

}
