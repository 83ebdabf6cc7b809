/*
 * Shows the by-price market depth levels of the linked trade object in a ListView, with masks for
 * no selection, no depth data, no subscription and loading. It registers with the EventBus only
 * while attached to a window. The sticky link event picks the mask or starts a subscription
 * through companyDetailsService and stores the accepted trade object. Depth events for that object
 * are folded into priceLevel2CompanyObject, which rebuilds levelArrayList, the list the adapter
 * reads. A reconnect event resubscribes the stored object. The mask button calls both subscribeNow
 * and onLogin, and the user's registration state decides which one acts.
 */
package com.soltevia.ui.market_depth;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.soltevia.R;
import com.soltevia.TcServices;
import com.soltevia.datasource.core_data.CompanyDetailsService;
import com.soltevia.datasource.core_data.ReconnectEvents;
import com.soltevia.datasource.core_data.TradeObject;
import com.soltevia.datasource.market_depth.Level2CompanyObject;
import com.soltevia.datasource.market_depth.MarketDepthEvents;
import com.soltevia.datasource.market_depth.MarketDepthLevel;
import com.soltevia.ui.MainActivityEvents;
import com.soltevia.ui.company_details.CompanyDetailsEvents;
import com.soltevia.ui.components.LoadingView;
import com.soltevia.ui.components.MyTextView;
import com.soltevia.ui.components.SubGridBase;
import com.soltevia.ui.freemium.RegistrationDialog;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @Description: View holding ListView with Market Depth levels
 */
public class CompanyLevel2ByPrice extends SubGridBase {
	/**
	 * Not assigned in this class; it must be set before linkTradeObject or reconnectToStreamer
	 * call subscribeTo on it.
	 */
	public CompanyDetailsService companyDetailsService;

	/**
	 * Collects the by-price updates across events, and loadData reads its level map. This class
	 * never replaces it when the linked trade object changes.
	 */
	public Level2CompanyObject priceLevel2CompanyObject = new Level2CompanyObject();
	@BindView(R.id.layout_level2_by_price_rows_layout)
	ListView listView;
	@BindView(R.id.view_level2_by_price_header)
	View header;
	@BindView(R.id.view_select_company_mask)
	View selectCompanyMask;
	@BindView(R.id.view_no_data_mask)
	View noDataMask;
	@BindView(R.id.view_no_sub_mask)
	View noSubMask;
	@BindView(R.id.view_loading_mask)
	LoadingView loadingView;
	@BindView(R.id.layout_loading_mask)
	RelativeLayout waitingMask;
	@BindView(R.id.expand_level2_price)
	ImageView expandLevel2Order;
    @BindView(R.id.no_sub_title)
    MyTextView noSubTitle;

	/**
	 * The adapter is built over this exact list, so loadData clears and refills it in place;
	 * assigning a new list would leave the adapter showing the old one.
	 */
	private ArrayList<MarketDepthLevel> levelArrayList = new ArrayList<>();
	/**
	 * Only depth events whose trade object equals this one are shown; null means none are accepted
	 * and a reconnect resubscribes nothing.
	 */
	private TradeObject tradeObject;

	public CompanyLevel2ByPrice(Context context) {
		super(context);
		init();
	}

	public CompanyLevel2ByPrice(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public CompanyLevel2ByPrice(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// The handlers are sticky subscribers, so registering replays the last link, depth and
		// reconnect events that are still posted.
		EventBus.getDefault().register(this);

	}

	@Override
	protected void onDetachedFromWindow() {
		EventBus.getDefault().unregister(this);
		super.onDetachedFromWindow();
	}

	@OnClick({R.id.mask_sub_btn})
	public void subscribeNow() {
		// Unregistered users are handled by onLogin on the same button, so this only opens the
		// subscription dialog for registered users.
		if (userService.isUnregistered()) {
			return;
		}
		EventBus.getDefault().postSticky(new MainActivityEvents.UserLoginSubscriptionDialog());
	}

	/**
	 * @Description: Init the View, and Adapter for the ListView
	 */
	private void init() {
		// Injection runs before inflation and binding, so the services are in place before any
		// listener below can fire.
		TcServices.inject(this);
		final View v = LayoutInflater.from(getContext()).inflate(R.layout.layout_level2_by_price, this);
		// Binding needs the inflated children, so it must follow the inflate that attaches the
		// layout to this view.
		ButterKnife.bind(this, v);
		setOrientation(LinearLayout.VERTICAL);

		// The adapter shares levelArrayList, so later loadData calls reach it only through
		// notifyDataSetChanged.
		final CompanyLevel2PriceAdapter companyLevel2PriceAdapter = new CompanyLevel2PriceAdapter(getContext(), levelArrayList);
		listView.setAdapter(companyLevel2PriceAdapter);

		expandLevel2Order.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(final View view) {if(userService.isFree()) {EventBus.getDefault().postSticky(new MainActivityEvents.UserLoginSubscriptionDialog());}else{
				// free users get the subscription dialog instead of the full depth screen
				EventBus.getDefault().postSticky(new MainActivityEvents.ShowFragment(new DepthPriceFragment()));
				// Posted sticky so the depth screen receives the current trade object when it
				// registers; tradeObject may be null here if no object with depth was linked.
				EventBus.getDefault().postSticky(new DepthPriceFragment.DepthPriceFragmentEvent(tradeObject));
				userTrackingService.execute("depth-by-price-view", "showByPriceFragment", null);
			}}});

		// The view starts asking for a company until linkTradeObject hides this mask.
		showSelectCompanyMask();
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

	public void startLoading() {
		waitingMask.setVisibility(VISIBLE);
	}

	private void stopLoading() {
		waitingMask.setVisibility(GONE);
	}

	/**
	 * Used for snapshots: the loading mask shown by linkTradeObject is hidden only here.
	 */
	public void setMarketDepthLevels(final HashMap<String, MarketDepthLevel> levels) {
		stopLoading();
		loadData(levels);
	}

	public void updateMarketDepthLevels(final HashMap<String, MarketDepthLevel> levels) {
		loadData(levels);
	}

	/**
	 * Levels are taken in key order "1" to "20"; missing keys are skipped and any other key is
	 * dropped. Example: keys "1", "2", "5" and "21" give a three-row list in the order 1, 2, 5.
	 */
	private void loadData(final HashMap<String, MarketDepthLevel> levelMap) {
		levelArrayList.clear();
		for (int it = 1; it <= 20; it = it + 1) {
			if (levelMap.containsKey(String.valueOf(it))) {
				levelArrayList.add(levelMap.get(String.valueOf(it)));
			}
		}
		((ArrayAdapter<MarketDepthLevel>) listView.getAdapter()).notifyDataSetChanged();
	}

	public void setTradeObject(final TradeObject tradeObject) {
		this.tradeObject = tradeObject;
	}

	/**
	 * @Description:
	 *      Shows the matching mask for the linked trade object,
	 *      or subscribes to its market depth
	 * @param event {@link CompanyDetailsEvents.LinkTradeObjectAndCompanyDetails}
     *        the event data
	 */
	@Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
	public void linkTradeObject(final CompanyDetailsEvents.LinkTradeObjectAndCompanyDetails event) {
		// Unregistered users get the no-subscription mask with a title built from two strings. The
		// handler returns without subscribing and leaves tradeObject unchanged.
		if(userService.isUnregistered()){
			noSubMask.setVisibility(VISIBLE);
            noSubTitle.setText(getResources().getString(R.string.feature)+ " " + getResources().getString(R.string.ar_the_market_depth_by_price));
			return;
		}
        noSubMask.setVisibility(GONE);
        // Without depth, tradeObject is cleared, so depth events for the previous object no
        // longer pass the check in the update handler and reconnects don't resubscribe it.
        if(event.tradeObject.hasMarketDepth()) {
            // The masks are hidden and loading is shown until a snapshot event reaches
            // setMarketDepthLevels.
            hideMaskLayouts();
            startLoading();
			// Both steps run on the main thread, like the depth handler, so no depth event can be
			// handled between the subscribe and the tradeObject assignment.
			companyDetailsService.subscribeTo(event.tradeObject);
			setTradeObject(event.tradeObject);
        }else{
            showNoDataMask();
            setTradeObject(null);
        }
    }

	@Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
	public void onMarketDepthByPriceEvent(final MarketDepthEvents.UpdateMarketDepthByPriceEvent event) {
		// A null tradeObject never equals the event's object, so every depth event is ignored
		// until an object with depth is linked.
		if(!event.tradeObject.equals(tradeObject)){return;}
		// Each update is merged into the shared level object before the list is rebuilt, so rows
		// reflect all updates seen so far.
		priceLevel2CompanyObject.updateByPrice(event.updates);
		// Only the presence of the "issnapshot" key matters, not its value. A snapshot also hides
		// the loading mask; an incremental update leaves the masks as they are.
		if (event.updates.containsKey("issnapshot")) {
			setMarketDepthLevels(priceLevel2CompanyObject.getMarketDepthLevelMap());
		} else {
			updateMarketDepthLevels(priceLevel2CompanyObject.getMarketDepthLevelMap());
		}
	}

	@Subscribe(sticky = true, threadMode = ThreadMode.ASYNC)
	public void reconnectToStreamer(final ReconnectEvents.Reconnect event) {
		TradeObject tradeObject = this.tradeObject;
		if (tradeObject != null) {
			companyDetailsService.subscribeTo(tradeObject);
		}
	}

    /**
     * Shares the button with subscribeNow: this one acts for unregistered users, subscribeNow for
     * the others.
     */
    @OnClick(R.id.mask_sub_btn)
    public void onLogin() {
        if (!userService.isUnregistered()) {
            return;
        }
        // Opens the registration dialog as a sticky event, so it is delivered even if the receiver
        // registers later.
        EventBus.getDefault().postSticky(new MainActivityEvents.ShowDialogFragment(new RegistrationDialog()));
    }


}
