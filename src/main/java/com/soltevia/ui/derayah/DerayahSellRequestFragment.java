/*
 * Sell-order form built on AbstractBuySellFragment: it fills the portfolio, position and quantity
 * controls from EventBus responses and checks that the quantity to sell fits what the selected
 * portfolio holds. A sticky DerayahOrderSellRequestEvent stores the order and edit flag in the
 * shared view model, then editOrder or addNewOrder runs, and onStart repeats that same choice. A
 * new order posts a position-list request for the selected portfolio, and the position and
 * order-details responses set the free-quantity label and the quantity picker's range. In edit
 * mode the order's own quantity is added back to the free quantity, both in the shown limit and in
 * validateFields. The static ENABLE, DISABLE and WARNING actions style views through the base
 * class getters.
 */
package com.soltevia.ui.derayah;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import butterknife.Action;
import butterknife.ViewCollections;

import com.soltevia.R;
import com.soltevia.datasource.core_data.Company;
import com.soltevia.datasource.derayah.DerayahEvents;
import com.soltevia.datasource.derayah.Order;
import com.soltevia.datasource.derayah.Portfolio;
import com.soltevia.datasource.derayah.Position;
import com.soltevia.datasource.utils.NumericUtility;
import com.soltevia.ui.MainActivityEvents;
import com.soltevia.ui.components.DecimalPicker;
import com.soltevia.ui.components.ExtendedComboBox;

import java.util.Collections;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DerayahSellRequestFragment extends AbstractBuySellFragment {


    @Override
    public void onStart() {
        super.onStart();
        // The view model flag picks the branch, so each start refills the form from the order
        // already stored there.
        if (this.abstractBuySellFragmentViewModel.editMode)
            editOrder(abstractBuySellFragmentViewModel.order);
        else
            addNewOrder(this.abstractBuySellFragmentViewModel.order);
    }


////////////////////////
// View state actions
///////////////////////

    public static final Action<View> DISABLE = new Action<View>() {
        @Override
        public void apply(@NonNull View view, int index) {
            // Applied per view through ViewCollections.run; the index argument is ignored. Combo
            // boxes also lose their compound drawables.
            view.setEnabled(false);
            view.setBackgroundResource(R.drawable.derayah_sell_diabsle_background);

            if (view instanceof TextView) {
                ((TextView) view).setTextColor(ContextCompat.getColor(view.getContext(), R.color.white_color));
            }

            if (view instanceof ExtendedComboBox) {
                ((ExtendedComboBox) view).setCompoundDrawables(null, null, null, null);
            }
            if (view instanceof DecimalPicker) {
                ((DecimalPicker) view).setTextColor(ContextCompat.getColor(view.getContext(), R.color.white_color));
            }
        }
    };
    public static final Action<View> ENABLE = new Action<View>() {
        @Override
        public void apply(@NonNull View view, int index) {
            // Restores the enabled state, the normal background and black text for text views and
            // decimal pickers.
            view.setEnabled(true);
            view.setBackgroundResource(R.drawable.derayah_sell_combo_box_background);

            if (view instanceof TextView) {
                ((TextView) view).setTextColor(ContextCompat.getColor(view.getContext(), R.color.text_black_color));
            }

            if (view instanceof DecimalPicker) {
                ((DecimalPicker) view).setTextColor(ContextCompat.getColor(view.getContext(), R.color.text_black_color));
            }
        }
    };
    public static final Action<View> WARNING = new Action<View>() {
        @Override
        public void apply(@NonNull View view, int index) {
            // Only the background changes; enabled state and text colour are kept. validateFields
            // applies it to the quantity field.
            view.setBackgroundResource(R.drawable.derayah_sell_warning_background);
        }
    };


    @Override
    public void priceLimit(Company selectedCompany) {
        selectedCompany.getMax();
        // The price range runs from the company minimum with no upper bound, and the step is the
        // tick size that the market's tick-size rule gives for the last trade price; that same
        // rule is then set for validation.
        double min = selectedCompany.getMin();
        double increaseValue = loaderService.tickSizeValidationMap.get(selectedCompany.getMarketAbbr()).getTickSize(selectedCompany.getLastTradePriceDoubleValue());
        priceEditText.setRange(min, Double.MAX_VALUE);
        priceEditText.setIncrement(increaseValue);
        priceEditText.setTickSizeValidation(loaderService.tickSizeValidationMap.get(selectedCompany.getMarketAbbr()));

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base onCreateView is called but its returned view is discarded; the sell layout is
        // inflated unattached, and the caller adds it.
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.derayah_sell_dialog, container, false);
        initializeListeners(view);
        return view;
    }

    /**
     * Prepares a new order and requests the position list of the selected portfolio.
     *
     * @param order
     */
    @Override
    public void addNewOrder(Order order) {
        super.addNewOrder(order);
        // The stored portfolio index must already be valid in portfolioArrayList, which
        // onPortfolioListLoadedEvent fills; otherwise get throws IndexOutOfBoundsException.
        portfolioComboBox.setSelectItem(this.abstractBuySellFragmentViewModel.portfolioArrayList.get(this.abstractBuySellFragmentViewModel.selectedPortfolioState));
        // The mask stays until onPositionsListLoaded hides it.
        loadingMask.setVisibility(View.VISIBLE);
        EventBus.getDefault().post(new DerayahEvents.DerayahPositionListRequest((Portfolio) portfolioComboBox.getSelectItem()));
    }


    /**
     * Fills the view with the loaded order details, available quantity and limits.
     *
     * @param responseEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOrderDetailsResponse(DerayahEvents.DerayahOrderDetailsResponse responseEvent) {
        // On failure the mask is hidden and the response is handed to HandledFailedRequest
        // together with the service, and the form is not filled.
        if (!responseEvent.responseObject.success) {
            loadingMask.setVisibility(View.INVISIBLE);
            new HandledFailedRequest(responseEvent.responseObject, derayahService);
            return;
        }
        loadingMask.setVisibility(View.INVISIBLE);
        viewOrder();
        expirationComboBox.setSelectItem(this.abstractBuySellFragmentViewModel.order.getOrderDetails().getOrderExpiration());
        valueTextView.setText(String.valueOf(this.abstractBuySellFragmentViewModel.order.getOrderDetails().getDealAmount()));

        // Update Available Quantity of company
        Position position = derayahService.getPositionByTradeObject(this.abstractBuySellFragmentViewModel.order.getOrderCompany());
        // Shown free quantity is the position's free quantity plus the order's own quantity, e.g.
        // 300 free and an order for 200 shows 500.
        freeQuantity.setText(NumericUtility.getLongValueFormat(position.getLongFreeQuantity() + this.abstractBuySellFragmentViewModel.order.getLongQuantity()));

        // Keeps the stored index in step with the order's portfolio; indexOf gives -1 when that
        // portfolio is not in the list.
        this.abstractBuySellFragmentViewModel.setSelectedPortfolioState(this.abstractBuySellFragmentViewModel.portfolioArrayList.indexOf(this.abstractBuySellFragmentViewModel.order.getPortfolio()));

        discloseQuantityEditText.setText(String.valueOf(this.abstractBuySellFragmentViewModel.order.getOrderDetails().getDisclosedQuantity()));

        // The quantity picker allows 0 up to the same sum that is shown as free quantity.
        quantityEditText.setRange(0d, (double) (position.getLongFreeQuantity() + this.abstractBuySellFragmentViewModel.order.getLongQuantity()));

        // Runs last so it sees the values just filled in.
        onPriceQuantityChanged();
    }


    @Override
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onPortfolioListLoadedEvent(DerayahEvents.DerayahPortfolioListLoadedResponseEvent event) {
        // The sticky subscription delivers the latest list even if it was posted before this
        // fragment registered; a null or failed event leaves the combo box untouched.
        if (event == null || !event.responseObject.success)
            return;

        if (event != null) {
            // The list goes into the view model first; the combo box then uses that list and the
            // stored index.
            this.abstractBuySellFragmentViewModel.addDatatoList(event.portfolioArrayList);

            portfolioComboBox.setArrayList(this.abstractBuySellFragmentViewModel.portfolioArrayList);
            portfolioComboBox.setSelectIndex(this.abstractBuySellFragmentViewModel.selectedPortfolioState);
            portfolioComboBox.setOnComboBoxItemSelected(new ExtendedComboBox.onComboBoxItemSelected() {
                @Override
                public void onComboBoxItemSelected(AdapterView<?> parent, View view, int pos, Object selectedItem, long id) {
                    // On selection, the stored index, the order's portfolio and the free-quantity
                    // label follow the chosen portfolio; a portfolio with no position for the
                    // order's symbol shows 0.
                    abstractBuySellFragmentViewModel.setSelectedPortfolioState(pos);
                    Portfolio portfolio = abstractBuySellFragmentViewModel.portfolioArrayList.get(pos);
                    abstractBuySellFragmentViewModel.order.setPortfolio(portfolio);
                    Position position = portfolio.getPositionBySymbol(abstractBuySellFragmentViewModel.order.getSymbol());
                    if (Objects.isNull(position)) {
                        DerayahSellRequestFragment.this.freeQuantity.setText("0");
                    } else {
                        DerayahSellRequestFragment.this.freeQuantity.setText(position.getFreeQuantity());
                    }
                }
            });

            // The displayed text is set explicitly to the selected portfolio's toString.
            portfolioComboBox.setText(this.abstractBuySellFragmentViewModel.portfolioArrayList.get(this
                    .abstractBuySellFragmentViewModel.selectedPortfolioState).toString());


            this.loadingMask.setVisibility(View.INVISIBLE);
        }

    }


    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onPositionsListLoaded(DerayahEvents.DerayahPositionsListLoadedResponseEvent event) {

        // A failed load is handed to HandledFailedRequest, and a sticky HideFragment event is
        // posted.
        if (!event.responseObject.success) {
            new HandledFailedRequest(event.responseObject, derayahService);
            EventBus.getDefault().postSticky(new MainActivityEvents.HideFragment());
        }

        Position position = derayahService.getPositionByTradeObject(this.abstractBuySellFragmentViewModel.order.getOrderCompany());
        // With no position for the order's company the range becomes 0 to 0, so no quantity can be
        // chosen.
        if (Objects.isNull(position)) {
            freeQuantity.setText("0");
            quantityEditText.setRange(0d, 0d);
        } else {
            freeQuantity.setText(position.getFreeQuantity());
            quantityEditText.setRange(0d, (double) position.getLongFreeQuantity());
        }
        this.loadingMask.setVisibility(View.INVISIBLE);
    }


    @Override
    public boolean validateFields() {
        // The base class checks run first; any failure there ends validation before the quantity
        // check.
        if (!super.validateFields())
            return false;

        Portfolio portfolio = (Portfolio) portfolioComboBox.getSelectItem();

        // Uses the position from the portfolio currently selected in the combo box, not the
        // service-wide lookup used for the label.
        Position position = portfolio.getPositionBySymbol(this.abstractBuySellFragmentViewModel.order.getSymbol());

        if (Objects.isNull(position)) {
            Toast.makeText(getActivity(), getActivity().getString(R.string.qty_sold_larger_than_available), Toast.LENGTH_LONG).show();
            ViewCollections.run(Collections.singletonList(this.quantityEditText), DerayahSellRequestFragment.WARNING);
            return false;
        } else {

            // The free quantity is a string parsed as a long, so a non-numeric value throws
            // NumberFormatException.
            long selectedQuantity = Long.parseLong(position.getFreeQuantity());

            // In edit mode the order's own quantity is available again
            if (this.abstractBuySellFragmentViewModel.editMode)
                selectedQuantity = selectedQuantity + this.abstractBuySellFragmentViewModel.order.getLongQuantity();

            // Equal passes: e.g. 100 free and an edited order of 40 gives a limit of 140, so 140
            // is accepted and 141 falls through to the warning.
            if (Double.parseDouble(quantityEditText.getNumber()) <= selectedQuantity)
                return true;
        }


        // Reached when the entered quantity is above the limit; the toast and warning background
        // match the no-position case.
        Toast.makeText(getActivity(), getActivity().getString(R.string.qty_sold_larger_than_available), Toast.LENGTH_LONG).show();
        ViewCollections.run(Collections.singletonList(this.quantityEditText), DerayahSellRequestFragment.WARNING);
        return false;
    }

    @Override
    public Action<View> getEnableAction() {
        // These getters let the base class apply this fragment's sell styling.
        return ENABLE;
    }

    @Override
    public Action<View> getDisableAction() {
        return DISABLE;
    }

    @Override
    public Action<View> getWarningAction() {
        return WARNING;
    }

//////////////////////////
// Event handlers
/////////////////////////

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void showDerayahSellFragment(DerayahOrderSellRequestEvent event) {
        // Order and edit flag go into the view model before branching, so a later onStart takes
        // the same branch; each branch records its own tracking event.
        this.abstractBuySellFragmentViewModel.setOrder(event.order);
        this.abstractBuySellFragmentViewModel.setEditMode(event.editMode);

        if (this.abstractBuySellFragmentViewModel.editMode) {
            userTrackingService.execute("derayah-sell", "update-order", "");
            editOrder(this.abstractBuySellFragmentViewModel.order);
        } else {
            userTrackingService.execute("derayah-sell", "add-order", "");
            addNewOrder(this.abstractBuySellFragmentViewModel.order);
        }
    }


    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void refreshPortfolioComboBox(RefreshPortfolioComboBox comboBox) {
        // Selects the portfolio and stores its index; removing the sticky event makes it apply
        // once instead of being delivered again at the next registration.
        portfolioComboBox.setSelectItem(comboBox.selectedPortfolio);
        this.abstractBuySellFragmentViewModel.setSelectedPortfolioState(this.abstractBuySellFragmentViewModel.portfolioArrayList.indexOf(comboBox.selectedPortfolio));
        EventBus.getDefault().removeStickyEvent(comboBox);
    }

////////////////////////
//Events and Class Events
///////////////////////

    public static class DerayahOrderSellRequestEvent {
        /**
         * Delivered through a sticky subscription, so an event posted before this fragment
         * registers still reaches showDerayahSellFragment.
         */
        public final Order order;
        public final boolean editMode;

        public DerayahOrderSellRequestEvent(Order order, boolean editMode) {
            this.order = order;
            this.editMode = editMode;
        }
    }

    /**
     * Carries the portfolio that refreshPortfolioComboBox selects before removing the event.
     */
    public static class RefreshPortfolioComboBox {
        public final Portfolio selectedPortfolio;

        public RefreshPortfolioComboBox(Portfolio selectedPortfolio) {
            this.selectedPortfolio = selectedPortfolio;
        }
    }

}
