/*
 * Hosts the buy/sell screen for one instrument: a header of quote figures and a container holding
 * either the buy or the sell request form. A sticky ShowZagFragment event sets the instrument,
 * side and edit mode, then installs the form. After that, the buy and sell areas, their buttons
 * and the title bar search switch forms. Each switch posts a sticky order event and replaces the
 * container child. While started, the class listens on the default EventBus, and quote updates for
 * the current instrument redraw the header. tradeObject, zagOrderType and editMode are state
 * shared by every handler.
 */
package com.soltevia.ui.zag;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.soltevia.R;
import com.soltevia.TcServices;
import com.soltevia.datasource.Zag.ZagOrder;
import com.soltevia.datasource.Zag.ZagOrderType;
import com.soltevia.datasource.Zag.ZagService;
import com.soltevia.datasource.core_data.Company;
import com.soltevia.datasource.core_data.TradeObject;
import com.soltevia.datasource.core_data.TradeObjectEvents;
import com.soltevia.ui.components.MyTextView;
import com.soltevia.ui.components.SearchViewOnItemSelected;
import com.soltevia.ui.components.TitleBar;
import com.soltevia.ui.fragments.BaseFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ZagBuySellFragment extends BaseFragment {
    @BindView(R.id.zag_buy_sell_fragment_company_ask_price)
    MyTextView askPriceTextView;
    @BindView(R.id.zag_buy_sell_fragment_company_bid_price)
    MyTextView bidPriceTextView;
    @BindView(R.id.zag_buy_sell_company_price)
    MyTextView companyPriceLabel;
    @BindView(R.id.zag_buy_sell_company_arrow)
    ImageView companyArrow;
    @BindView(R.id.zag_buy_sell_company_p_change)
    MyTextView companyPChange;
    @BindView(R.id.zag_buy_sell_fragment_company_max_price)
    MyTextView maxPrice;
    @BindView(R.id.zag_buy_sell_fragment_company_min_price)
    MyTextView minPrice;
    @BindView(R.id.zag_buy_sell_fragment_container)
    ViewGroup containerLayout;
    @BindView(R.id.zag_buy_sell_Fragment_sell_layout)
    ViewGroup sellLayout;
    @BindView(R.id.zag_buy_sell_Fragment_buy_layout)
    ViewGroup buyLayout;
    @BindView(R.id.company_announcement_title_bar)
    TitleBar titleBar;

    /**
     * Colors for the price direction: green for a zero or rising change and red for a falling one,
     * applied in viewTradeObject.
     */
    @BindColor(R.color.green_color)
    int greenColor;
    @BindColor(R.color.red_color)
    int redColor;

    /**
     * Instrument currently shown; viewTradeObject reads it as a Company, so anything stored here
     * must be one.
     */
    private TradeObject tradeObject;
    /**
     * When true the side is fixed: side clicks return early, the opposite side's area is hidden
     * and the search view is hidden.
     */
    private boolean editMode;
    /**
     * Side of the form in the container; it also decides which form a search selection opens.
     */
    private ZagOrderType zagOrderType;
    /**
     * Last applied event, compared by identity so that a redelivery of the same instance is
     * skipped.
     */
    private ShowZagFragment shownZagFragment;

    /**
     * Read when each new order is built, to take its selected user; nothing in this class assigns
     * it.
     */
    public ZagService zagService;

    /**
     * Request to show a given form with its instrument, side and edit flag; the fields are final,
     * so one instance describes one request.
     */
    public static class ShowZagFragment {
        public final ZagAbstractBuySellFragment zagAbstractBuySellFragment;
        public final TradeObject tradeObject;
        public final ZagOrderType zagOrderType;
        public final boolean editMode;

        public ShowZagFragment(ZagAbstractBuySellFragment zagAbstractBuySellFragment, TradeObject tradeObject, ZagOrderType zagOrderType, boolean editMode) {
            this.zagAbstractBuySellFragment = zagAbstractBuySellFragment;
            this.tradeObject = tradeObject;
            this.zagOrderType = zagOrderType;
            this.editMode = editMode;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TcServices.inject(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Because registration happens in onStart, events arrive only while the fragment is
        // started; non-sticky events posted between onStop and the next onStart are lost.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.zag_buy_sell_layout_fragment, container, false);
        ButterKnife.bind(this, view);
        // A search result replaces the instrument and reopens the current side's form for it,
        // discarding whatever form the container held.
        titleBar.getSearchView().setOnItemClickListener(new SearchViewOnItemSelected() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id, Object item) {
                // The cast assumes search items are TradeObject instances, and viewTradeObject
                // further needs a Company.
                tradeObject = (TradeObject) item;
                viewTradeObject();

                // The side comes from the last ShowZagFragment or side switch. Anything other than
                // SELL opens the buy form.
                if (zagOrderType.equals(ZagOrderType.SELL)) {
                    // zagOrderType must already be non-null here, so a ShowZagFragment or a side
                    // click has to come before the first search selection.
                    showSellFragment();
                } else {
                    showBuyFragment();
                }
            }
        });

        return view;
    }

    private void showBuyFragment() {
        // The side is stored first so that a later search selection reopens this side.
        zagOrderType = ZagOrderType.BUY;
        ZagOrder zagOrder = new ZagOrder(ZagOrderType.BUY, tradeObject,zagService.getSelectedUser());
        ZagBuyRequestFragment.ZagOrderBuyRequestEvent zagOrderBuyRequestEvent = new ZagBuyRequestFragment.ZagOrderBuyRequestEvent(zagOrder, false);
        // Posted sticky before the replace, so the event stays available to a subscriber that
        // registers after the new form is attached.
        EventBus.getDefault().postSticky(zagOrderBuyRequestEvent);
        ZagBuyRequestFragment zagBuyRequestFragment = new ZagBuyRequestFragment();

        replaceFragment(zagBuyRequestFragment);
    }

    private void showSellFragment() {
        zagOrderType = ZagOrderType.SELL;
        ZagOrder zagOrder = new ZagOrder(ZagOrderType.SELL, tradeObject,zagService.getSelectedUser());
        ZagSellRequestFragment.ZagOrderSellRequestEvent sellRequestEvent = new ZagSellRequestFragment.ZagOrderSellRequestEvent(zagOrder, false);
        EventBus.getDefault().postSticky(sellRequestEvent);
        ZagSellRequestFragment zagSellRequestFragment = new ZagSellRequestFragment();

        replaceFragment(zagSellRequestFragment);
    }

    @OnClick({R.id.zag_buy_sell_Fragment_sell_layout, R.id.zag_buy_sell_sell_button})
    public void onSellLayoutClick() {
        // In edit mode the side cannot change, so both the area and its button do nothing.
        if (editMode) {
            return;
        }
        showSellFragment();
    }

    @OnClick({R.id.zag_buy_sell_Fragment_buy_layout, R.id.zag_buy_sell_buy_button})
    public void onBuyLayoutClick() {

        if (editMode) {
            return;
        }
        showBuyFragment();
    }

    /**
     * The sticky event stays posted, so it is redelivered on every onStart. A redelivery of the
     * event already applied is ignored, so these fields and the current child are kept.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void showZagFragment(ShowZagFragment showZagFragment) {
        if (showZagFragment == shownZagFragment) {
            return;
        }
        // Fields are assigned before replaceFragment and viewTradeObject because viewTradeObject
        // reads editMode and zagOrderType to set visibility.
        shownZagFragment = showZagFragment;
        editMode = showZagFragment.editMode;
        tradeObject = showZagFragment.tradeObject;
        zagOrderType = showZagFragment.zagOrderType;

        replaceFragment(showZagFragment.zagAbstractBuySellFragment);
        viewTradeObject();
    }


    @Subscribe (threadMode = ThreadMode.MAIN)
    public void onUpdateTradeObjectData(TradeObjectEvents.UpdateTradeObjectWithQuoteDataEvent updateTradeObjectWithQuoteDataEvent) {
        // Quotes for other instruments are ignored; the match uses TradeObject.equals, not
        // identity.
        if (!updateTradeObjectWithQuoteDataEvent.tradeObject.equals(tradeObject)) {
            return;
        }

        viewTradeObject();
    }


    private void viewTradeObject() {
        askPriceTextView.setText(((Company)tradeObject).getAsk());
        bidPriceTextView.setText(((Company)tradeObject).getBid());
        companyPriceLabel.setText(tradeObject.getLastTradePrice());
        // The change is shown with the sign getChangePercentage gives, e.g. 2.5 becomes "2.5%".
        companyPChange.setText(String.format("%s%%", tradeObject.getChangePercentage()));
        maxPrice.setText(tradeObject.getMaxFormatted());
        minPrice.setText(tradeObject.getMinFormatted());

        // Only a strictly negative change shows red and down; for example -0.4 gives red, while 0
        // gives green and up.
        if (tradeObject.getDoubleValueChangePercentage() < 0) {
            companyArrow.setImageResource(R.drawable.img_arrow_down);
            companyPriceLabel.setTextColor(redColor);
            companyPChange.setTextColor(redColor);
        } else {
            companyArrow.setImageResource(R.drawable.img_arrow_up);
            companyPriceLabel.setTextColor(greenColor);
            companyPChange.setTextColor(greenColor);;
        }

        titleBar.setTitle(tradeObject.getFormattedCompanyName() + " - " + tradeObject.getMarketAbbr());

         // Only in edit mode is the opposite side hidden: editing a SELL hides the buy area, and
         // editing a BUY hides the sell area. INVISIBLE keeps the area's space, so the layout does
         // not shift.
         buyLayout.setVisibility((editMode && this.zagOrderType == ZagOrderType.SELL) ? View.INVISIBLE : View.VISIBLE);
         sellLayout.setVisibility((editMode && this.zagOrderType == ZagOrderType.BUY) ? View.INVISIBLE : View.VISIBLE);

        // Hiding the search view in edit mode stops the instrument from changing during an edit.
        titleBar.getSearchView().setVisibility(editMode ? View.INVISIBLE : View.VISIBLE);

    }

    /**
     * Replaces the container child through getFragmentManager. commit only schedules the change,
     * so the form is not attached when this returns, and committing after state is saved throws
     * IllegalStateException.
     */
    private void replaceFragment(ZagAbstractBuySellFragment zagAbstractBuySellFragment) {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.replace(R.id.zag_buy_sell_fragment_container, zagAbstractBuySellFragment);
        transaction.commit();
    }
}
