/*
 * Drives the buy side of the order entry screen on top of AbstractBuySellFragment, keeping all
 * order state in abstractBuySellFragmentViewModel: the current order, the edit flag, the portfolio
 * list and the selected portfolio index. A sticky DerayahOrderBuyRequestEvent stores an order and
 * edit flag there, and both that handler and onStart then call editOrder or addNewOrder from it.
 * In edit mode an order details response fills expiration, value, portfolio and disclosed
 * quantity. A sticky portfolio list event fills the portfolio combo box and keeps the order's
 * portfolio in step with the selection. Three static actions style input views as enabled,
 * disabled or in error, and the calculator row is shown after resetFields and hidden in
 * preConfirmOrder.
 */
package com.soltevia.ui.derayah;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.Action;
import butterknife.OnClick;
import butterknife.Optional;

import com.soltevia.R;
import com.soltevia.datasource.core_data.Company;
import com.soltevia.datasource.derayah.DerayahEvents;
import com.soltevia.datasource.derayah.Order;
import com.soltevia.datasource.derayah.OrderExecution;
import com.soltevia.datasource.derayah.Portfolio;
import com.soltevia.datasource.utils.NumericUtility;
import com.soltevia.ui.MainActivity;
import com.soltevia.ui.components.DecimalPicker;
import com.soltevia.ui.components.ExtendedComboBox;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DerayahBuyRequestFragment extends AbstractBuySellFragment implements CalculateInterface {
    /**
     * Disables a view and gives it the disabled input background. TextViews and DecimalPickers get
     * white text, and an ExtendedComboBox loses all four compound drawables.
     */
    public static final Action<View> DISABLE = new Action<View>() {
        @Override
        public void apply(View view, int index) {
            view.setEnabled(false);
            view.setBackgroundResource(R.drawable.derayah_buy_disabled_input);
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
    /**
     * Styles a view as editable: it is enabled, gets the normal combo box background, and TextView
     * and DecimalPicker text turns black.
     */
    public static final Action<View> ENABLE = new Action<View>() {
        @Override
        public void apply(View view, int index) {
            view.setEnabled(true);
            view.setBackgroundResource(R.drawable.derayah_buy_combo_box_background);
            if (view instanceof TextView) {
                ((TextView) view).setTextColor(ContextCompat.getColor(view.getContext(), R.color.text_black_color));
            }
            if (view instanceof DecimalPicker) {
                ((DecimalPicker) view).setTextColor(ContextCompat.getColor(view.getContext(), R.color.text_black_color));
            }
        }
    };
    /**
     * Only swaps in the error background; the enabled state and text color stay as they were.
     */
    public static final Action<View> WARNING = new Action<View>() {
        @Override
        public void apply(View view, int index) {
            view.setBackgroundResource(R.drawable.derayah_buy_combo_box_background_error);
        }

    };
    /**
     * Runs each time the fragment starts, so the mode stored in the view model is applied again,
     * not only when the request event arrives.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (abstractBuySellFragmentViewModel.editMode) {
            editOrder(abstractBuySellFragmentViewModel.order);
        } else {
            addNewOrder(abstractBuySellFragmentViewModel.order);
        }
    }
    /**
     * The base fields are reset first, then the calculator row is shown again after
     * preConfirmOrder hid it.
     */
    @Override
    public void resetFields(){
        super.resetFields();
        calculatorLinearLayout.setVisibility(View.VISIBLE);
    }
    /**
     * The calculator row stays hidden while the order waits for confirmation.
     */
    @Override
    void preConfirmOrder(){
        super.preConfirmOrder();
        calculatorLinearLayout.setVisibility(View.GONE);
    }
    /**
     * Bound only when the layout has a calculate_the_quantity view. Each click builds a new dialog
     * and gives it the current order and this fragment; the host activity must be a MainActivity,
     * or the cast throws.
     */
    @Optional
    @OnClick(R.id.calculate_the_quantity)
    void onCalculatorClick(){
        QuantityCalculationDialog quantityCalculationDialog = new QuantityCalculationDialog();
        quantityCalculationDialog.show((MainActivity) getActivity(), abstractBuySellFragmentViewModel.order, this);
    }

    /**
     * The layout inflated here, not attached to the container, is the fragment's root. Listeners
     * are wired on it before it is returned.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.derayah_buy_screen, container, false);
        initializeListeners(view);
        return view;
    }
    /**
     * On failure the loading mask is hidden and nothing is filled. The fields are filled only
     * after viewOrder(), and onPriceQuantityChanged runs last so it sees the loaded values.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOrderDetailsResponse(DerayahEvents.DerayahOrderDetailsResponse response) {
        if (!response.responseObject.success) {
            loadingMask.setVisibility(View.INVISIBLE);
            // The failure is handed to HandledFailedRequest together with the service, and no
            // field is filled.
            new HandledFailedRequest(response.responseObject, derayahService);
            return;
        }
        viewOrder();
        expirationComboBox.setSelectItem(abstractBuySellFragmentViewModel.order.getOrderDetails().getOrderExpiration());
        valueTextView.setText(String.valueOf(abstractBuySellFragmentViewModel.order.getOrderDetails().getDealAmount()));
        // indexOf gives -1 when the order's portfolio is not found in the loaded list, and that -1
        // is what gets stored.
        abstractBuySellFragmentViewModel.setSelectedPortfolioState(abstractBuySellFragmentViewModel.portfolioArrayList.indexOf(abstractBuySellFragmentViewModel.order.getPortfolio()));
        discloseQuantityEditText.setText(String.valueOf(abstractBuySellFragmentViewModel.order.getOrderDetails().getDisclosedQuantity()));
        onPriceQuantityChanged();
        loadingMask.setVisibility(View.INVISIBLE);
    }
    /**
     * After the base setup, the portfolio combo box shows the entry at the stored index. An empty
     * list or an out-of-range index makes get throw.
     */
    @Override
    public void addNewOrder(Order order) {
        super.addNewOrder(order);
        portfolioComboBox.setSelectItem(abstractBuySellFragmentViewModel.portfolioArrayList.get(abstractBuySellFragmentViewModel.selectedPortfolioState));
    }
    /**
     * Returns false only when the base validation fails, and true otherwise.
     */
    @Override
    public boolean validateFields(){
        if (!super.validateFields()) return false;
        abstractBuySellFragmentViewModel.order.getOrderCompany().getLastTradePriceDoubleValue();
        if (executionTypeComboBox.getSelectItem().equals(OrderExecution.LIMIT)) {
            NumericUtility.DoubleValue(priceEditText.getNumber());
        }
        return true;
    }
    /**
     * Sets the price input's range from 0.1 up to the company's max. Its step is the tick size
     * that the market's map entry gives for the last trade price, and the same entry validates
     * typed prices. The map must hold an entry for the market abbreviation, or the chained call
     * throws.
     */
    @Override
    public void priceLimit(Company company) {
        double max = company.getMax();
        company.getMin();
        double tickSize = loaderService.tickSizeValidationMap.get(company.getMarketAbbr()).getTickSize(company.getLastTradePriceDoubleValue());
        priceEditText.setRange(0.1, max);
        priceEditText.setIncrement(tickSize);
        priceEditText.setTickSizeValidation(loaderService.tickSizeValidationMap.get(company.getMarketAbbr()));
    }
    /**
     * Sticky, so the last posted portfolio list is delivered as soon as the fragment registers. A
     * null or failed event returns early and leaves the loading mask as it is.
     */
    @Override
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onPortfolioListLoadedEvent(DerayahEvents.DerayahPortfolioListLoadedResponseEvent event) {
        if (event == null || !event.responseObject.success) {
            return;
        }
        abstractBuySellFragmentViewModel.addDatatoList(event.portfolioArrayList);
        portfolioComboBox.setArrayList(abstractBuySellFragmentViewModel.portfolioArrayList);
        // A user pick updates both the stored index and the order's portfolio, so the two stay
        // matched after every selection.
        portfolioComboBox.setOnComboBoxItemSelected(new ExtendedComboBox.onComboBoxItemSelected() {
            @Override
            public void onComboBoxItemSelected(AdapterView<?> parent, View view, int position, Object item, long id) {
                abstractBuySellFragmentViewModel.selectedPortfolioState = position;
                Portfolio portfolio = abstractBuySellFragmentViewModel.portfolioArrayList.get(position);
                abstractBuySellFragmentViewModel.order.setPortfolio(portfolio);
            }
        });
        // The stored index is preselected, and the order's portfolio is set directly, so the order
        // has a portfolio even if the user never touches the box. With index 0 and a list of
        // three, the first portfolio is used.
        portfolioComboBox.setSelectItem(abstractBuySellFragmentViewModel.portfolioArrayList.get(abstractBuySellFragmentViewModel.selectedPortfolioState));
        abstractBuySellFragmentViewModel.order.setPortfolio(abstractBuySellFragmentViewModel.portfolioArrayList.get(abstractBuySellFragmentViewModel.selectedPortfolioState));
        loadingMask.setVisibility(View.INVISIBLE);
    }

    @Override
    public Action<View> getEnableAction() {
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
    /**
     * Puts the given quantity text into the quantity input unchanged.
     */
    @Override
    public void selectQuantity(String  number) {
        quantityEditText.setNumber(number);
    }



    //  Event bus
    public static class DerayahOrderBuyRequestEvent {
        /**
         * Carries the order to show and whether it is being edited rather than added; both are
         * fixed at construction.
         */
        public final Order order;
        public final boolean editMode;

        public DerayahOrderBuyRequestEvent(Order order, boolean editMode) {
            this.order = order;
            this.editMode = editMode;
        }
    }

    /**
     * Sticky, so a request posted before this fragment registers still arrives. The view model is
     * updated first because editOrder, addNewOrder and later onStart calls all read it. The
     * tracking label differs for update and add.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void showDerayahBuyFragment(DerayahOrderBuyRequestEvent event) {
        abstractBuySellFragmentViewModel.setOrder(event.order);
        abstractBuySellFragmentViewModel.setEditMode(event.editMode);
        if (abstractBuySellFragmentViewModel.editMode) {
            userTrackingService.execute("derayah-buy","update-order","");
            editOrder(abstractBuySellFragmentViewModel.order);
        } else {
            userTrackingService.execute("derayah-buy","add-order","");
            addNewOrder(abstractBuySellFragmentViewModel.order);
        }
    }


}
