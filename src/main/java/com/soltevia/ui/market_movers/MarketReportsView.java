/*
 * Shows one kind of market movers list (gainers, losers, or ranked by value, trades or volume) for
 * the market mapped to this view's id. init inflates and binds the layout, gives the ListView an
 * adapter over moversList, wires the type combo box and fills the list once. Picking a type
 * updates the adapter's type and refills the list and headers. While attached, the view listens on
 * the EventBus for movers updates and refills only for its own market. The expand button either
 * asks a free user to subscribe or opens MarketMoversFragment with the current type and market.
 */
package com.soltevia.ui.market_movers;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.soltevia.R;
import com.soltevia.TcServices;
import com.soltevia.datasource.core_data.TradeObject;
import com.soltevia.datasource.core_data.ViewsSettingsListItem;
import com.soltevia.datasource.user.UserTrackingService;
import com.soltevia.ui.MainActivityEvents;
import com.soltevia.ui.components.ExtendedComboBox;
import com.soltevia.ui.components.MyTextView;
import com.soltevia.ui.components.SubGridBase;
import com.soltevia.ui.market_details.MarketDetailsEvents;

import java.util.ArrayList;
import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Market movers mini view: the movers list of one type for the market assigned to this view's id.
 * Expanding opens MarketMoversFragment with the same type and market.
 */
public class MarketReportsView extends SubGridBase {

    /**
     * Not assigned in this class; init calls TcServices.inject before any code path reaches it.
     */
    public UserTrackingService userTrackingService;

    @BindView(R.id.mini_view_header_title)
    MyTextView headerTitle;
    @BindView(R.id.market_reports_type_combobox)
    ExtendedComboBox typeComboBox;
    @BindView(R.id.layout_market_reports_rows_layout)
    ListView listView;
    @BindView(R.id.view_market_reports_header_column1_label)
    TextView column1Header;
    @BindView(R.id.view_market_reports_header_column2_label)
    TextView column2Header;

    private ViewsSettingsListItem viewsSettingsListItem;
    /**
     * GAINERS here is also the combo box's first selection and the type the adapter is built with.
     */
    private MarketMoverType marketMoverType = MarketMoverType.GAINERS;

    /**
     * Cleared and refilled in place because the adapter holds it.
     */
    private ArrayList<TradeObject> moversList = new ArrayList<>();

    public MarketReportsView(Context context, ViewsSettingsListItem viewsSettingsListItem) {
        super(context);
        // Stored before init because init reads the item's title and, through getViewId, its id.
        this.viewsSettingsListItem = viewsSettingsListItem;
        init();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The subscriber is sticky, so registering here delivers the last posted
        // UpdateMarketMoversEvent at once; unregistering on detach stops updates while the view is
        // off screen.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        EventBus.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }

    private void init() {
        // Injection comes first because updateMovers and the combo box callback use injected
        // services.
        TcServices.inject(this);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_market_reports, this);
        ButterKnife.bind(this, view);
        setOrientation(LinearLayout.VERTICAL);

        // The adapter receives moversList itself, so refilling that list in place and notifying is
        // enough to redraw the rows.
        listView.setAdapter(new MarketReportAdapter(getContext(), moversList, marketMoverType));

        // The options are all MarketMoverType constants in declaration order, so a box position
        // matches the constant's ordinal.
        typeComboBox.setArrayList(Arrays.asList(MarketMoverType.values()));
        typeComboBox.setOnComboBoxItemSelected((parent, v, position, item, id) -> {
            typeComboBox.setSelectIndex(position);
            // The adapter's type is changed before updateMovers so the rows and the column headers
            // switch to the new type in the same pass.
            marketMoverType = (MarketMoverType) item;
            ((MarketReportAdapter) listView.getAdapter()).setType(marketMoverType);
            updateMovers();
            userTrackingService.execute("market-reports-view", "change-selection", null);
        });
        typeComboBox.setSelectItem(marketMoverType);

        headerTitle.setText(viewsSettingsListItem.getTitle());
        updateMovers();
    }

    @OnClick(R.id.market_reports_type_combobox)
    public void onSelectType() {
        // The cast requires the view's context to be a FragmentActivity; any other context throws
        // ClassCastException.
        typeComboBox.showDialog(((FragmentActivity) getContext()).getSupportFragmentManager());
    }

    @OnClick(R.id.expand_view)
    public void onExpandClicked() {
        // Free users get the subscription dialog instead of the full screen.
        if (userService.isFree()) {
            EventBus.getDefault().postSticky(new MainActivityEvents.UserLoginSubscriptionDialog());
        } else {
            // Both events are sticky, so the settings event waits until the new fragment registers
            // and receives it.
            EventBus.getDefault().postSticky(new MainActivityEvents.ShowFragment(new MarketMoversFragment()));
            EventBus.getDefault().postSticky(new MarketMoversFragment.UpdateMoversSettings(marketMoverType, getMarketAbbr()));
            userTrackingService.execute("market-reports-view", "show-market-movers", null);
        }
    }

    /**
     * Refills the list from the movers computed for this view's market and the selected type, and
     * sets the headers to match the row layout of that type.
     */
    private void updateMovers() {
        // Clearing and refilling the same list instance keeps the adapter's reference valid.
        moversList.clear();
        // The movers map must already hold an entry for this market and for the selected type; a
        // missing entry makes the chained get throw a NullPointerException.
        moversList.addAll(tradeObjectsService.moversCompaniesMap.get(getMarketAbbr()).get(marketMoverType).moversCompaniesList);
        ((ArrayAdapter) listView.getAdapter()).notifyDataSetChanged();

        // Gainers and losers use two columns, change and percentage; the other types use one label
        // and hide column 2. Switching from BY_VOLUME back to GAINERS needs the explicit VISIBLE,
        // since the earlier case left column 2 GONE.
        switch (marketMoverType) {
            case LOSERS:
            case GAINERS:
                column1Header.setText(R.string.ar_the_change);
                column2Header.setText(R.string.ar_the_percentage);
                column2Header.setVisibility(VISIBLE);
                break;
            case BY_VALUE:
                column1Header.setText(R.string.ar_the_value2);
                column2Header.setVisibility(GONE);
                break;
            case BY_TRADES:
                column1Header.setText(R.string.ar_the_trades);
                column2Header.setVisibility(GONE);
                break;
            case BY_VOLUME:
                column1Header.setText(R.string.ar_the_volume);
                column2Header.setVisibility(GONE);
                break;
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMarketMoverUpdate(MarketDetailsEvents.UpdateMarketMoversEvent event) {
        // Events for other markets are ignored; the equals call needs a non-null marketAbbr in the
        // event.
        if (event.marketAbbr.equals(getMarketAbbr()))
            updateMovers();
    }

    public String getMarketAbbr() {
        // Looked up on each call, so a market newly assigned to this view id takes effect on the
        // next refill or expand.
        return multiMarketService.getMarketForView(getViewId());
    }

    private String getViewId() {
        return viewsSettingsListItem.id;
    }
}
