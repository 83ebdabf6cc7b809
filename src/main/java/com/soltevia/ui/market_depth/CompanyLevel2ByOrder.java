/*
 * Shows the by-order market depth of the company linked on the company details screen. A sticky
 * link event checks the user's access, clears the old levels and subscribes the new object when it
 * has depth. By-order update events for that object are merged into the level object and copied
 * into the adapter's list, and a reconnect resubscribes the current object. The view listens on
 * the event bus only while attached to a window, and until an object is linked a mask asks for a
 * company.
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Company strip view of the market depth by order for the linked trade object.
 */
public class CompanyLevel2ByOrder extends SubGridBase {
	/**
	 * Set by TcServices.inject in init. It subscribes the linked trade object and resubscribes it
	 * after a reconnect.
	 */
	public CompanyDetailsService companyDetailsService;

	/**
	 * Holds the merged depth state across updates; clearing it on a new link keeps one company's
	 * orders out of the next company's levels.
	 */
	private Level2CompanyObject orderLevel2CompanyObject = new Level2CompanyObject();
	@BindView(R.id.layout_level2_by_order_rows_layout)
	ListView listView;
	@BindView(R.id.view_level2_by_order_header)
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
	@BindView(R.id.expand_level2_order)
	ImageView expandLevel2Order;
	@BindView(R.id.no_sub_title)
	MyTextView noSubTitle;

	/**
	 * The adapter holds this same list, so it is refilled in place.
	 */
	private ArrayList<MarketDepthLevel> levelArrayList = new ArrayList<>();
	/**
	 * Set only when a linked trade object has market depth; depth events for other objects are
	 * dropped.
	 */
	private TradeObject tradeObject;

	public CompanyLevel2ByOrder(Context context) {
		super(context);
		init();
	}

	public CompanyLevel2ByOrder(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public CompanyLevel2ByOrder(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Sticky subscribers receive the last link and reconnect events on register, so a view
		// attached after a link still shows that company.
		EventBus.getDefault().register(this);
	}

	@Override
	protected void onDetachedFromWindow() {
		EventBus.getDefault().unregister(this);
		super.onDetachedFromWindow();
	}

	/**
	 * This and onLogin handle the same button, and each returns early in the other's case, so one
	 * click posts one dialog: the subscription dialog for registered users, the registration
	 * dialog for unregistered ones.
	 */
	@OnClick({R.id.mask_sub_btn})
	public void subscribeNow() {
		if (userService.isUnregistered()) {
			return;
		}
		EventBus.getDefault().postSticky(new MainActivityEvents.UserLoginSubscriptionDialog());
	}

	@OnClick(R.id.mask_sub_btn)
	public void onLogin() {
		if (!userService.isUnregistered()) {
			return;
		}
		EventBus.getDefault().postSticky(new MainActivityEvents.ShowDialogFragment(new RegistrationDialog()));
	}

	private void init() {
		// Injection runs first so the services are set before the click listeners and event
		// handlers that read them can fire.
		TcServices.inject(this);
		final View v = LayoutInflater.from(getContext()).inflate(R.layout.layout_level2_by_order, this);
		ButterKnife.bind(this, v);
		setOrientation(LinearLayout.VERTICAL);

		// The adapter gets the same list object the event handlers refill.
		listView.setAdapter(new DepthOrderAdapter(getContext(), levelArrayList));

		expandLevel2Order.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(final View view) {
				// free users get the subscription dialog instead of the full depth screen
				if (userService.isFree()) {
					EventBus.getDefault().postSticky(new MainActivityEvents.UserLoginSubscriptionDialog());
				} else {
					EventBus.getDefault().postSticky(new MainActivityEvents.ShowFragment(new DepthOrderFragment()));
					// Both events are sticky and posted in this order, so the depth fragment finds
					// the trade object when it subscribes; tradeObject is null if the linked
					// object has no depth.
					EventBus.getDefault().postSticky(new DepthOrderFragment.DepthOrderFragmentEvent(tradeObject));
					userTrackingService.execute("depth-by-order-view", "showByOrderFragment", null);
				}
			}
		});

		// Until a link event arrives, the select-company mask covers the list.
		selectCompanyMask.setVisibility(VISIBLE);
	}

	@Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
	public void linkTradeObject(final CompanyDetailsEvents.LinkTradeObjectAndCompanyDetails event) {
		// Unregistered users get the no-subscription mask with the feature name, and the method
		// returns before the other masks change or anything is subscribed.
		if (userService.isUnregistered()) {
			noSubMask.setVisibility(VISIBLE);
			noSubTitle.setText(getResources().getString(R.string.feature) + " " + getResources().getString(R.string.ar_the_market_depth_by_order));
			return;
		}
		noSubMask.setVisibility(GONE);
		selectCompanyMask.setVisibility(GONE);
		if (event.tradeObject.hasMarketDepth()) {
			noDataMask.setVisibility(GONE);
			// The levels of the previous object are dropped; the first by-order message rebuilds
			// them.
			orderLevel2CompanyObject.clear();
			levelArrayList.clear();
			((ArrayAdapter<MarketDepthLevel>) listView.getAdapter()).notifyDataSetChanged();
			waitingMask.setVisibility(VISIBLE);
			// Set before subscribing, so updates for the new object pass the filter in
			// onMarketDepthByOrderEvent.
			tradeObject = event.tradeObject;
			companyDetailsService.subscribeTo(tradeObject);
		} else {
			noDataMask.setVisibility(VISIBLE);
			// With no depth the object is dropped, so later depth events are ignored and a
			// reconnect subscribes nothing.
			tradeObject = null;
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMarketDepthByOrderEvent(final MarketDepthEvents.UpdateMarketDepthByOrderEvent event) {
		// equals is called on the event's object, so while tradeObject is null every event fails
		// the check.
		if (!event.tradeObject.equals(tradeObject)) {
			return;
		}
		// Updates are merged into the held state and then the full level list is copied over, so
		// the adapter shows the merged result rather than only the latest changes.
		orderLevel2CompanyObject.updateByOrder(event.updates);
		levelArrayList.clear();
		levelArrayList.addAll(orderLevel2CompanyObject.getMarketDepthLevelList());
		((ArrayAdapter<MarketDepthLevel>) listView.getAdapter()).notifyDataSetChanged();
		// The first update for a linked object removes the waiting mask that linkTradeObject
		// showed.
		waitingMask.setVisibility(GONE);
	}

	@Subscribe(sticky = true, threadMode = ThreadMode.ASYNC)
	public void reconnectToStreamer(final ReconnectEvents.Reconnect event) {
		// ASYNC runs this off the main thread; reading the field once into a local keeps a
		// concurrent link event that clears it from causing a null dereference between the check
		// and the call.
		TradeObject tradeObject = this.tradeObject;
		if (tradeObject != null) {
			companyDetailsService.subscribeTo(tradeObject);
		}
	}
}
