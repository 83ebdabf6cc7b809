/*
 * Shows the summary header for one selected trade object in one of two layouts. The plain layout
 * is the default; the trading one adds bid/ask prices and buy/sell buttons and is used when any of
 * the three trading logins is active. Each constructor picks a layout from SharedPreferencesUtils,
 * and the inflate methods inject services, rebind the views and show the selection mask. viewData
 * fills the labels and decides whether buy and sell are enabled. While attached, the view listens
 * on the default EventBus: login switches rebuild the layout, and linked or updated trade objects
 * refill it. Clicks post sticky events that open alert, details or order screens.
 */
package com.soltevia.ui.company_details;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;

import com.soltevia.R;
import com.soltevia.TcServices;
import com.soltevia.datasource.Zag.ZagEvents;
import com.soltevia.datasource.Zag.ZagOrder;
import com.soltevia.datasource.Zag.ZagOrderType;
import com.soltevia.datasource.Zag.ZagService;
import com.soltevia.datasource.alerts.Alert;
import com.soltevia.datasource.alerts.Operation;
import com.soltevia.datasource.core_data.Category;
import com.soltevia.datasource.core_data.Company;
import com.soltevia.datasource.core_data.MultiMarketService;
import com.soltevia.datasource.core_data.SharedPreferencesUtils;
import com.soltevia.datasource.core_data.TradeObject;
import com.soltevia.datasource.core_data.TradeObjectEvents;
import com.soltevia.datasource.derayah.DerayahEvents;
import com.soltevia.datasource.derayah.DerayahService;
import com.soltevia.datasource.derayah.Order;
import com.soltevia.datasource.derayah.OrderType;
import com.soltevia.datasource.freemium.UserService;
import com.soltevia.datasource.user.UserTrackingService;
import com.soltevia.datasource.utils.NumericUtility;
import com.soltevia.datasource.virtual_trading.TradingCurrency;
import com.soltevia.datasource.virtual_trading.VTEvents;
import com.soltevia.datasource.virtual_trading.VTOrder;
import com.soltevia.datasource.virtual_trading.VTOrderSide;
import com.soltevia.datasource.virtual_trading.VirtualTradingService;
import com.soltevia.ui.MainActivity;
import com.soltevia.ui.MainActivityEvents;
import com.soltevia.ui.alert.AlertEditFragment;
import com.soltevia.ui.derayah.DerayahBuyRequestFragment;
import com.soltevia.ui.derayah.DerayahSellRequestFragment;
import com.soltevia.ui.virtual_trading.VTBuyRequestFragment;
import com.soltevia.ui.virtual_trading.VTBuySellContainerFragment;
import com.soltevia.ui.virtual_trading.VTSellRequestFragment;
import com.soltevia.ui.zag.ZagBuyRequestFragment;
import com.soltevia.ui.zag.ZagBuySellFragment;
import com.soltevia.ui.zag.ZagSellRequestFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CompanySummaryView extends RelativeLayout {

    /**
     * The service fields are set through TcServices.inject in each inflate method. viewData and
     * the click handlers dereference them, so a layout must be inflated first.
     */
    public MultiMarketService multiMarketService;

    public VirtualTradingService virtualTradingService;

    public UserService userService;

    public DerayahService derayahService;

    public ZagService zagService;

    public UserTrackingService userTrackingService;

    /**
     * Overlay shown after every inflation and hidden once a trade object is displayed.
     */
    @BindView(R.id.view_select_company_mask)
    View selectCompanyMask;

    @BindView(R.id.layout_company_summary_title_label)
    TextView lblCompanyName;

    @BindView(R.id.layout_company_summary_high_value_label)
    TextView lblHighValue;

    @BindView(R.id.layout_company_summary_low_value_label)
    TextView lblLowValue;

    @BindView(R.id.layout_company_summary_contracts_value)
    TextView lblContracts;

    @BindView(R.id.layout_company_summary_volume_value_label)
    TextView lblVolumeValue;

    @BindView(R.id.layout_company_summary_price_label)
    TextView lblPrice;

    @BindView(R.id.layout_company_summary_change_value_label)
    TextView lblChange;

    @BindView(R.id.layout_company_summary_pre_close_value_label)
    TextView lblPreCLose;
    @BindView(R.id.layout_company_summary_open_value)

    TextView openValue;

    @BindView(R.id.layout_company_summary_open_label)
    TextView openLabel;

    @BindView(R.id.layout_company_summary_change_image)
    ImageView imgChangeIco;

    @BindView(R.id.company_summary_create_alert_image)
    ImageView createNewAlertImage;

    @BindView(R.id.layout_company_summary_amount_value_label)
    TextView lblValue;

    @BindView(R.id.company_summary_expand_image)
    ImageView expandImageView;

    @BindView(R.id.company_summary_bid_price)
    TextView tradingBidPrice;

    @BindView(R.id.company_summary_ask_price)
    TextView tradingAskPrice;


    @BindView(R.id.company_summary_buy_button)
    Button buyButton;


    @BindView(R.id.buy_button_container)
    View buyButtonContainer;


    @BindView(R.id.sell_button_container)
    View sellButtonContainer;

    @BindView(R.id.company_summary_sell_button)
    Button sellButton;


    /**
     * Holds the object last shown by viewData. The click handlers act on it, and updateTradeObject
     * compares incoming updates against it. It stays null until the first viewData call.
     */
    private TradeObject tradeObject;

    /**
     * Records which layout is inflated. viewData reads it before filling the bid/ask views, and
     * initView reads it to rebuild. It is set by the inflate methods and the switch-event
     * handlers.
     */
    public SummeryType summeryType;

    public CompanySummaryView(Context context) {
        super(context);


        // Chooses the layout from the stored login flags alone; all three constructors repeat this
        // same choice.
        if (SharedPreferencesUtils.isVTLoggedIn() || SharedPreferencesUtils.isDerayahLoggedIn() || SharedPreferencesUtils.isZagLoggedIn())
            inflateTradingLayout();
        else
            inflateNormalLayout();
    }

    public CompanySummaryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (SharedPreferencesUtils.isVTLoggedIn() || SharedPreferencesUtils.isDerayahLoggedIn() || SharedPreferencesUtils.isZagLoggedIn())
            inflateTradingLayout();
        else
            inflateNormalLayout();
    }

    public CompanySummaryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (SharedPreferencesUtils.isVTLoggedIn() || SharedPreferencesUtils.isDerayahLoggedIn() || SharedPreferencesUtils.isZagLoggedIn())
            inflateTradingLayout();
        else
            inflateNormalLayout();

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registering here makes EventBus deliver any pending sticky switch or link event at once.
        // A view attached after such an event was posted therefore still reacts to it.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unregistering before the parent call stops events reaching a detached view. Register and
        // unregister must stay paired with attach and detach, since EventBus rejects registering
        // the same subscriber twice.
        EventBus.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }


    /**
     * Precondition: a layout is inflated and summeryType is set, because every label and service
     * is dereferenced. The object is stored first so the click handlers and the update filter see
     * it.
     */
    public void viewData(TradeObject tradeObject) {
        this.tradeObject = tradeObject;
        lblCompanyName.setText(tradeObject.getSymbolFormatted() + " - " + tradeObject.getFormattedCompanyName());
        lblHighValue.setText(tradeObject.getHigh());
        lblLowValue.setText(tradeObject.getLow());
        lblContracts.setText(tradeObject.getContracts());
        lblVolumeValue.setText(NumericUtility.GetLongValueFormat(String.valueOf(tradeObject.getLongValueVolume())));
        openValue.setText(tradeObject.getOpen());
        lblPrice.setText(tradeObject.getPrice());
        lblChange.setText(tradeObject.getChangePercentage() + "%  " + tradeObject.getChange());
        lblChange.setText(tradeObject.getChangePercentage() + "%");

        // Only Company objects supply open, bid and ask values. Any other trade object hides the
        // open row and, in the trading layout, shows dashes and disables trading.
        boolean isCompany = tradeObject instanceof Company;

        openValue.setVisibility(isCompany ? View.VISIBLE : View.GONE);
        openLabel.setVisibility(isCompany ? View.VISIBLE : View.GONE);


        // Bid and ask are written only when the trading layout is in use.
        if (summeryType.equals(SummeryType.TRADING)) {
            if (isCompany) {
                tradingAskPrice.setText(((Company) tradeObject).getAsk());
                tradingBidPrice.setText(((Company) tradeObject).getBid());
                enableBuySellViews();
            } else {
                tradingAskPrice.setText("-");
                tradingBidPrice.setText("-");
                disableBuySellViews();
            }

        }


        // The three login checks run in sequence, and each calls enable or disable. When several
        // logins are active, the last check that runs decides the button state. For example, a
        // virtual-trading account in a matching currency enables the buttons, but another active
        // login on a non-"TAD" market then disables them again.
        if (SharedPreferencesUtils.isVTLoggedIn()) {
            // Trading is allowed only when the currency derived from the market abbreviation
            // equals the account's currency.
            TradingCurrency tc = virtualTradingService.getVTAccount().getCurrency();

            if (TradingCurrency.getCurrencyFromMarketAbbr(tradeObject.getMarketAbbr()) == tc && isCompany) {
                enableBuySellViews();
            } else {
                disableBuySellViews();
            }

        }

        if (derayahService.isLoggedIn()) {
            // This login enables trading only for Company objects whose market abbreviation is
            // exactly "TAD".
            if (tradeObject.getMarketAbbr().equals("TAD") && isCompany) {
                enableBuySellViews();
            } else {
                disableBuySellViews();
            }

        }

        // This login ignores the market and checks only that the object is a Company.
        if (zagService.isLoggedIn()) {

            if (isCompany) {
                enableBuySellViews();
            } else {
                disableBuySellViews();
            }

        }


        // These two labels are null-checked before use, unlike every other label here.
        if (lblPreCLose != null) {
            lblPreCLose.setText(tradeObject.getPreClose());
        }
        if (lblValue != null) {
            lblValue.setText(NumericUtility.GetLongValueFormat(String.valueOf(tradeObject.getDoubleValueAmount())));
        }

        // A change of exactly zero counts as non-negative and gets green and the up arrow. A
        // change of -0.4, for example, turns change and price red with the down arrow.
        if (tradeObject.getDoubleValueChangePercentage() < 0) {
            lblChange.setTextColor(ContextCompat.getColor(getContext(),R.color.red_color));
            lblPrice.setTextColor(ContextCompat.getColor(getContext(),R.color.red_color));
            imgChangeIco.setImageResource(R.drawable.img_arrow_down);
        } else {
            lblChange.setTextColor(ContextCompat.getColor(getContext(),R.color.green_color));
            lblPrice.setTextColor(ContextCompat.getColor(getContext(),R.color.green_color));
            imgChangeIco.setImageResource(R.drawable.img_arrow_up);
        }

        // A Category flagged as the general index hides the expand icon with INVISIBLE, which
        // keeps its space in the layout; every other object shows the icon.
        boolean isGeneralIndex = (tradeObject instanceof Category) && ((Category) tradeObject).isGeneralIndex();
        expandImageView.setVisibility(isGeneralIndex ? INVISIBLE : VISIBLE);

    }

    /**
     * Disables both each button and its container, since clicks on either one go to the same
     * handler, and dims the containers to half opacity.
     */
    private void disableBuySellViews() {
        buyButton.setEnabled(false);
        buyButtonContainer.setEnabled(false);
        buyButtonContainer.setAlpha(0.5f);
        sellButton.setEnabled(false);
        sellButtonContainer.setEnabled(false);
        sellButtonContainer.setAlpha(0.5f);
    }

    /**
     * Exactly reverses disableBuySellViews, restoring full opacity.
     */
    private void enableBuySellViews() {
        buyButton.setEnabled(true);
        buyButtonContainer.setEnabled(true);
        buyButtonContainer.setAlpha(1f);
        sellButton.setEnabled(true);
        sellButtonContainer.setEnabled(true);
        sellButtonContainer.setAlpha(1f);
    }


    public void hideSelectCompanyMask() {
        selectCompanyMask.setVisibility(GONE);
    }

    public void showSelectCompanyMask() {
        selectCompanyMask.setVisibility(VISIBLE);
    }

    /**
     * The next viewData call sets the icon's visibility again, so this lasts only until then.
     */
    public void hideExpandButton() {
        expandImageView.setVisibility(INVISIBLE);
    }

    /**
     * summeryType is set before inflating. removeAllViews drops the previous layout so the new one
     * is not stacked on top of it, and ButterKnife.bind points every field at the new views. Text
     * shown in the old views is lost, which is why initView calls viewData again afterwards.
     */
    public void inflateNormalLayout() {
        TcServices.inject(this);
        summeryType = SummeryType.NORMAL;
        removeAllViews();
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_company_summary, this);
        ButterKnife.bind(this, view);

        showSelectCompanyMask();

    }


    /**
     * Same sequence as inflateNormalLayout, but with the trading layout that holds the bid/ask and
     * buy/sell views.
     */
    public void inflateTradingLayout() {
        TcServices.inject(this);
        summeryType = SummeryType.TRADING;
        removeAllViews();

        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_company_summary_trading, this);
        ButterKnife.bind(this, view);


        showSelectCompanyMask();



    }


    /**
     * The checks run in order. Free users get the subscription dialog, then USA objects outside
     * the supported set get a notice. Only if both pass are the edit arguments posted and the
     * alert editor shown.
     */
    @OnClick(R.id.company_summary_create_alert_image)
    void onAlertIconClicked() {


        if (userService.isFree()) {
            EventBus.getDefault().postSticky(new MainActivityEvents.UserLoginSubscriptionDialog());
            return;
        }
        if (tradeObject.getMarketAbbr().equals("USA") && !tradeObject.isUsaSupportedTradeObject()) {
            String title = MainActivity.getAppContext().getString(R.string.notice);
            String text = MainActivity.getAppContext().getString(R.string.alert_not_supported);
            EventBus.getDefault().postSticky(new MainActivityEvents.ShowInformationMessageDialog(title, text));
            return;
        }

        // The arguments are posted sticky before the fragment is shown, so the editor can still
        // receive them when it registers. They carry a new Alert with the INSERT operation.
        AlertEditFragment.AlertEditFragmentArgs alertEditFragmentArgs = new AlertEditFragment.AlertEditFragmentArgs(tradeObject, Operation.INSERT,
                new Alert(),true);
        EventBus.getDefault().postSticky(alertEditFragmentArgs);


        AlertEditFragment alertEditFragment = new AlertEditFragment();
        EventBus.getDefault().postSticky(new MainActivityEvents.ShowFragment(alertEditFragment));
        userTrackingService.execute("company-summary-view", "show-alert-dialog", null);
    }



    @OnClick(R.id.company_summary_expand_image)
    void onExpandClicked() {

        // Free users stop at the subscription dialog. Otherwise the fragment is shown first and
        // its data event follows; that event is sticky, so it stays available after the fragment
        // appears.
        if (userService.isFree()) {
            EventBus.getDefault().postSticky(new MainActivityEvents.UserLoginSubscriptionDialog());
            return;
        }
        CompanyDetailsFragment companyDetailsFragment = new CompanyDetailsFragment();
        EventBus.getDefault().postSticky(new MainActivityEvents.ShowFragment(companyDetailsFragment));
        EventBus.getDefault().postSticky(new CompanyDetailsFragment.CompanyDetailsFragmentEvent(tradeObject));
    }


    @Optional
    @OnClick({R.id.company_summary_buy_button, R.id.buy_button_container})
    void onBuyButtonClicked() {
        if (tradeObject instanceof Company) {

            if (SharedPreferencesUtils.isVTLoggedIn()) {
                VTBuySellContainerFragment vtBuySellContainerFragment = new VTBuySellContainerFragment();
                EventBus.getDefault().postSticky(new MainActivityEvents.ShowFragment(vtBuySellContainerFragment));
                VTBuyRequestFragment vtBuyRequestFragment = new VTBuyRequestFragment();
                // The order event is posted before the container's show event. Both are sticky, so
                // the request fragment can read its order once it registers.
                EventBus.getDefault().postSticky(new VTBuyRequestFragment.VTOrderBuyRequestEvent(new VTOrder(VTOrderSide.BUY, tradeObject), false));
                EventBus.getDefault().postSticky(new VTBuySellContainerFragment.ShowVtFragment(vtBuyRequestFragment, tradeObject, VTOrderSide.BUY, false));
            } else if (derayahService.isLoggedIn() && tradeObject.getMarketAbbr().equals("TAD")) {
                userTrackingService.execute("company-summary","open-derayah-buy","");
                DerayahBuyRequestFragment vtBuyRequestFragment = new DerayahBuyRequestFragment();
                EventBus.getDefault().postSticky(new MainActivityEvents.ShowFragment(vtBuyRequestFragment));
                EventBus.getDefault().postSticky(new DerayahBuyRequestFragment.DerayahOrderBuyRequestEvent(new Order(OrderType.BUY, tradeObject), false));
            } else if (zagService.isLoggedIn()){
                userTrackingService.execute("company-summary","open-zag-buy","");
                ZagBuyRequestFragment buyRequestFragment = new ZagBuyRequestFragment();
                ZagBuySellFragment buySellFragment = new ZagBuySellFragment();
                EventBus.getDefault().postSticky(new MainActivityEvents.ShowFragment(buySellFragment));
                // The order takes the service's selected user at click time.
                EventBus.getDefault().postSticky(new ZagBuyRequestFragment.ZagOrderBuyRequestEvent(new ZagOrder(ZagOrderType.BUY, tradeObject, zagService.getSelectedUser()), false));
                EventBus.getDefault().postSticky(new ZagBuySellFragment.ShowZagFragment(buyRequestFragment, tradeObject, ZagOrderType.BUY, false));
            }
        }


    }

    @Optional
    @OnClick({R.id.sell_button_container, R.id.company_summary_sell_button})
    void expandSellView() {
        // Sell counterpart of onBuyButtonClicked, with the same checks in the same order and SELL
        // orders.
        if (tradeObject instanceof Company) {

            if (SharedPreferencesUtils.isVTLoggedIn()) {

                VTBuySellContainerFragment vtBuySellContainerFragment = new VTBuySellContainerFragment();
                EventBus.getDefault().postSticky(new MainActivityEvents.ShowFragment(vtBuySellContainerFragment));
                VTSellRequestFragment vtSellRequestFragment = new VTSellRequestFragment();
                EventBus.getDefault().postSticky(new VTSellRequestFragment.VTOrderSellRequestEvent(new VTOrder(VTOrderSide.SELL, tradeObject), false));
                EventBus.getDefault().postSticky(new VTBuySellContainerFragment.ShowVtFragment(vtSellRequestFragment, tradeObject, VTOrderSide.SELL, false));


            } else if (derayahService.isLoggedIn() && tradeObject.getMarketAbbr().equals("TAD")) {
                userTrackingService.execute("company-summary","open-derayah-sell","");
                DerayahSellRequestFragment derayahSellRequestFragment = new DerayahSellRequestFragment();
                // Here the order event comes before ShowFragment, the reverse of the buy path;
                // both are sticky.
                EventBus.getDefault().postSticky(new DerayahSellRequestFragment.DerayahOrderSellRequestEvent(new Order(OrderType.SELL, tradeObject), false));
                EventBus.getDefault().postSticky(new MainActivityEvents.ShowFragment(derayahSellRequestFragment));
            }  else if (zagService.isLoggedIn()){
                userTrackingService.execute("company-summary","open-zag-sell","");
                ZagSellRequestFragment sellRequestFragment = new ZagSellRequestFragment();
                ZagBuySellFragment buySellFragment = new ZagBuySellFragment();
                EventBus.getDefault().postSticky(new MainActivityEvents.ShowFragment(buySellFragment));
                EventBus.getDefault().postSticky(new ZagSellRequestFragment.ZagOrderSellRequestEvent(new ZagOrder(ZagOrderType.SELL, tradeObject, zagService.getSelectedUser()), false));
                EventBus.getDefault().postSticky(new ZagBuySellFragment.ShowZagFragment(sellRequestFragment, tradeObject, ZagOrderType.SELL, false));
            }
        }

    }

    /**
     * inflateTradingLayout itself sets summeryType to TRADING, so the NORMAL check that follows
     * cannot also fire and at most one layout is inflated. Both inflations show the mask. It is
     * hidden again only when an object was already displayed, and that object is then redrawn into
     * the fresh views.
     */
    private void initView() {
        if (summeryType.equals(SummeryType.TRADING))
            inflateTradingLayout();

        if (summeryType.equals(SummeryType.NORMAL))
            inflateNormalLayout();

        if (tradeObject != null) {
            hideSelectCompanyMask();
            viewData(tradeObject);
        }

    }


    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onSwitchSummeryType(DerayahEvents.SwitchDerayahEvent derayahEvent) {
        // The handler is sticky, so a switch posted while this view was detached is applied on
        // attach. Removing the sticky event afterwards stops it being replayed on the next
        // registration.
        summeryType = derayahEvent.on ? SummeryType.TRADING : SummeryType.NORMAL;
        initView();
        EventBus.getDefault().removeStickyEvent(derayahEvent);


    }



    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onSwitchSummeryType(ZagEvents.SwitchZagEvent zagEvent) {
        // Handled like the other switch events: on selects the trading layout, off selects the
        // normal one.
        summeryType = zagEvent.on ? SummeryType.TRADING : SummeryType.NORMAL;
        initView();
        EventBus.getDefault().removeStickyEvent(zagEvent);


    }


    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onSwitchVTSummeryType(VTEvents.SwitchVTEvent derayahEvent) {
        // Same handling for the virtual-trading switch: the flag picks the layout and the sticky
        // event is then removed.
        summeryType = derayahEvent.on ? SummeryType.TRADING : SummeryType.NORMAL;
        initView();
        EventBus.getDefault().removeStickyEvent(derayahEvent);


    }


    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void linkTradeObject(CompanyDetailsEvents.LinkTradeObjectAndCompanyDetails linkTradeObjectAndCompanyDetails) {

        // Sticky, so a link posted before attach is shown once the view registers. The event is
        // not removed here, so each later registration receives it again.
        hideSelectCompanyMask();
        viewData(linkTradeObjectAndCompanyDetails.tradeObject);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateTradeObject(TradeObjectEvents.UpdateTradeObjectWithQuoteDataEvent updateTradeObject) {

        // Not sticky, so only updates posted while the view is attached arrive. Updates for any
        // object other than the one shown are ignored, as judged by TradeObject.equals.
        if(!updateTradeObject.tradeObject.equals(tradeObject))
            return;
        viewData(updateTradeObject.tradeObject);

    }
}
