/*
 * Shows one market's summary (general-index price, change, percentage change, trades, volume,
 * value, advancing, declining and unchanged company counts, and open price) and lets the user
 * switch which market the view shows. The chosen market is not stored here: getMarketAbbr asks
 * multiMarketService for the market mapped to this view's id, so init, the picker's selection
 * handler and the EventBus handlers all reread that mapping and redraw through viewData. The view
 * listens to EventBus only while attached to a window. Sticky summary and quote events redraw it
 * when they concern its current market.
 */
package com.soltevia.ui.market_details;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.soltevia.R;
import com.soltevia.TcServices;
import com.soltevia.datasource.core_data.MarketStreamerServices;
import com.soltevia.datasource.core_data.MarketSummary;
import com.soltevia.datasource.core_data.MarketSummeryService;
import com.soltevia.datasource.core_data.MultiMarketService;
import com.soltevia.datasource.core_data.TradeObject;
import com.soltevia.datasource.core_data.TradeObjectsService;
import com.soltevia.datasource.core_data.ViewsSettingsListItem;
import com.soltevia.datasource.freemium.UserService;
import com.soltevia.datasource.user.UserTrackingService;
import com.soltevia.ui.MainActivityEvents;
import com.soltevia.ui.components.ExtendedComboBox;
import com.soltevia.ui.components.ExtendedComboBoxImage;
import com.soltevia.ui.components.MyTextView;
import com.soltevia.ui.navigation.drawer.NavigationDrawerEvents;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MarketSummaryView extends RelativeLayout {

    /**
     * Filled by TcServices.inject in init, like the other public service fields. The summary map
     * is looked up by market abbreviation.
     */
    public MarketSummeryService marketSummeryService;

    public TradeObjectsService tradeObjectsService;

    public MarketStreamerServices marketStreamerServices;

    public UserService userService;

    public UserTrackingService userTrackingService;

    public MultiMarketService multiMarketService;

    /**
     * Supplies the key under which this view's market choice is stored. It is null when the view
     * is inflated from XML, and getViewId then falls back to the class's simple name, so all such
     * views share one market choice.
     */
    private ViewsSettingsListItem viewSettingsListItem;

    /**
     * Holds the last general-index object passed to viewData.
     */
    TradeObject tradeObject;

    @BindView(R.id.view_market_summary_change_label)
    TextView lblChange;
    @BindView(R.id.view_market_summary_pchange_label)
    TextView lblPChange;
    @BindView(R.id.view_market_summary_loser_label)
    TextView lblLoser;
    @BindView(R.id.view_market_summary_price_label)
    TextView lblPrice;
    @BindView(R.id.view_market_summary_amount_label)
    TextView lblValue;
    @BindView(R.id.view_market_summary_unchanged_label)
    TextView lblStatic;
    @BindView(R.id.view_market_summary_gainers_label)
    TextView lblWinner;
    @BindView(R.id.view_market_summary_volume_label)
    TextView lblVolume;
    @BindView(R.id.view_market_summary_trades_count_label)
    TextView lblTrades;
    @BindView(R.id.view_market_summary_change_image)
    ImageView imgChangeIcon;
    @BindView(R.id.market_summary_expand_image)
    ImageView expandImageView;

    @BindView(R.id.view_market_summary_open)
    TextView lblOpen;

    /**
     * Used when the view is built in code for a settings list item, which gives it its own
     * market-selection key.
     */
    public MarketSummaryView(Context context, ViewsSettingsListItem viewSettingsListItem) {
        super(context);
        this.viewSettingsListItem = viewSettingsListItem;

        init();
    }

    public MarketSummaryView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    public MarketSummaryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }

    /**
     * Because the handlers are sticky, registering delivers the most recent matching events right
     * away, so an attached view is redrawn with the latest posted data.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unregistering before the superclass detach stops handlers from updating views after the
        // view has left the window.
        EventBus.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }

    private void init() {
        // Injection must come first, because showSelectMarketIcon, the title lookup and viewData
        // all dereference the injected services.
        TcServices.inject(this);

        // Inflating with this view as the root attaches the layout to it. Binding then fills the
        // annotated fields, which showSelectMarketIcon needs before it can use
        // expandWatchImageView.
        ButterKnife.bind(this, LayoutInflater.from(getContext()).inflate(R.layout.view_market_summary, this));

        showSelectMarketIcon();

        // Sets the title to the market's name; the viewData call at the end of init then replaces
        // it with the general index's formatted company name.
        extendedComboBoxTitle.setText(multiMarketService.marketInformationMap.get(getMarketAbbr()).name);

        expandImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Free users are asked to log in or subscribe before opening the market details
                if(userService.isFree()) {
                    // The dialog is posted as an event rather than shown here, so free users never
                    // reach the details fragment from this view.
                    EventBus.getDefault().postSticky(new MainActivityEvents.UserLoginSubscriptionDialog());
                }
                else {
                    EventBus.getDefault().postSticky(new MainActivityEvents.ShowFragment(new MarketDetailsFragment()));
                    // Posted as sticky after ShowFragment so that the new fragment still receives
                    // the market abbreviation when it registers later.
                    EventBus.getDefault().postSticky(new MarketDetailsFragment.ShowMarketDetail(getMarketAbbr()));
                    userTrackingService.execute("market-summary-view", "show-market-summary", null);
                }
            }
        });

        // Draws the market currently mapped to this view's id as soon as the view is built.
        viewData(marketSummeryService.marketSummaryMap.get(getMarketAbbr()), tradeObjectsService.getGeneralIndex(getMarketAbbr()));
    }


    /**
     * Subscribes the index to streamed quotes, then copies the summary's preformatted strings into
     * the labels. Both arguments are dereferenced, so neither may be null. The stored tradeObject
     * is replaced on every call.
     */
    public void viewData(MarketSummary marketSummary, TradeObject tradeObject) {
        this.tradeObject = tradeObject;

        marketStreamerServices.subscribeQuoteMessage(tradeObject);

        extendedComboBoxTitle.setText(tradeObject.getFormattedCompanyName());
        lblChange.setText(marketSummary.getGeneralIndexChange());
        lblPrice.setText(marketSummary.getGeneralIndexPrice());
        lblPChange.setText(marketSummary.getGeneralIndexChangePercentage());
        lblTrades.setText(marketSummary.getGeneralIndexTrades());
        lblVolume.setText(marketSummary.getGeneralIndexVolume());
        lblValue.setText(marketSummary.getGeneralIndexValue());
        lblLoser.setText(marketSummary.getDeclinedCompanies());
        lblWinner.setText(marketSummary.getAdvancesCompanies());
        lblStatic.setText(marketSummary.getUnchangedCompanies());

        lblOpen.setText(tradeObject.getOpen());

        // The sign of the percentage change picks the colour and arrow. For example, -0.4 gives
        // red labels and a down arrow, while 0 or any positive value gives green labels and an up
        // arrow.
        if (marketSummary.getDoubleChangePercent() < 0) {
            lblChange.setTextColor(ContextCompat.getColor(getContext(), R.color.red_color));
            lblPrice.setTextColor(ContextCompat.getColor(getContext(), R.color.red_color));
            lblPChange.setTextColor(ContextCompat.getColor(getContext(), R.color.red_color));

            imgChangeIcon.setImageResource(R.drawable.img_arrow_down);
        } else {
            lblChange.setTextColor(ContextCompat.getColor(getContext(), R.color.green_color));
            lblPrice.setTextColor(ContextCompat.getColor(getContext(), R.color.green_color));
            lblPChange.setTextColor(ContextCompat.getColor(getContext(), R.color.green_color));

            imgChangeIcon.setImageResource(R.drawable.img_arrow_up);
        }
    }

    /**
     * GONE removes the selector from the layout when hasMultiMarkets is false; the check is
     * repeated each time the drawer items reload.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void subscriptionEvent(NavigationDrawerEvents.ReloadDrawerItemsEvent event) {
        expandWatchImageView.setVisibility(multiMarketService.hasMultiMarkets() ? VISIBLE : GONE);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onSummeryUpdate(MarketSummeryService.UpdateMarketSummaryEvent summaryEvent) {
        // Every summary view receives every market's update, so only events for this view's market
        // trigger a redraw. The redraw reads the service map, not the event's own summary object.
        if (summaryEvent.marketSummary.getMarketAbbreviation().equals(getMarketAbbr())) {
            viewData(marketSummeryService.marketSummaryMap.get(getMarketAbbr()), tradeObjectsService.getGeneralIndex(getMarketAbbr()));
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onUpdateGeneralIndexQuoteData(MarketDetailsEvents.UpdateGeneralIndexQuoteData event) {
        // Same filter for streamed index quotes. The redraw uses the index object from
        // tradeObjectsService rather than event.tradeObject.
        if (event.tradeObject.getMarketAbbr().equals(getMarketAbbr()))
            viewData(marketSummeryService.marketSummaryMap.get(getMarketAbbr()), tradeObjectsService.getGeneralIndex(getMarketAbbr()));
    }

    /**
     * These two fields are filled by the same bind call in init as the fields above.
     */
    @BindView(R.id.view_select_market_image)
    ExtendedComboBoxImage expandWatchImageView;
    @BindView(R.id.view_market_summary_title_label)
    MyTextView extendedComboBoxTitle;

    /**
     * Both the title and the selector icon open the market picker. The cast requires the view's
     * context to be a FragmentActivity.
     */
    @OnClick({R.id.view_market_summary_title_label, R.id.view_select_market_image})
    public void onSelectMarket() {
        expandWatchImageView.showDialog(((FragmentActivity) getContext()).getSupportFragmentManager());
    }

    /**
     * Loads the market names into the picker. A selection maps the chosen name to a market id,
     * then to an abbreviation, stores that as this view's market and redraws.
     * setViewMarketAbbreviation must run before the following lines, because they reread
     * getMarketAbbr.
     */
    public void showSelectMarketIcon() {
        expandWatchImageView.setArrayList(multiMarketService.getArabicMarketsNames());

        expandWatchImageView.setOnComboBoxItemSelected(new ExtendedComboBox.onComboBoxItemSelected() {
            @Override
            public void onComboBoxItemSelected(AdapterView<?> adapterView, View view, int position, Object objSelected, long id) {
                // The picker's items are the name strings loaded above, so the selected object is
                // cast back to String.
                String marketName = (String) objSelected;

                String marketId = multiMarketService.getMarketIdFromArabicName(marketName);

                multiMarketService.setViewMarketAbbreviation(getViewId(), multiMarketService.marketInformationByIdMap.get(marketId).marketAbbreviation);

                extendedComboBoxTitle.setText(multiMarketService.marketInformationMap.get(getMarketAbbr()).name);

                viewData(marketSummeryService.marketSummaryMap.get(getMarketAbbr()), tradeObjectsService.getGeneralIndex(getMarketAbbr()));
            }
        });
    }

    /**
     * Read fresh on every call, so a choice saved through setViewMarketAbbreviation reaches every
     * later redraw.
     */
    public String getMarketAbbr() {
        return multiMarketService.getMarketForView(getViewId());
    }

    private String getViewId() {
        return viewSettingsListItem != null ? viewSettingsListItem.id : MarketSummaryView.class.getSimpleName();
    }
}
