/*
 * Shows one trading account's orders or positions in a single list view, with balance figures and
 * an orders filter bar, and lets the user switch accounts from a title combo box. The selected
 * account is kept in the view model and read by viewBalance and the refresh handler, while the
 * service holds the account list, the selected account and the shared order filter.
 * synchroniseList copies the account's positions and orders into two lists that live as long as
 * the view. Switching tabs swaps the adapter, and event bus messages, delivered only between
 * onStart and onStop, drive refreshes, filter changes and account selection.
 */
package com.soltevia.ui.zag;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.soltevia.R;
import com.soltevia.TcServices;
import com.soltevia.datasource.Zag.Position;
import com.soltevia.datasource.Zag.ZagEvents;
import com.soltevia.datasource.Zag.ZagOrder;
import com.soltevia.datasource.Zag.ZagOrderFilter;
import com.soltevia.datasource.Zag.ZagOrderStatusGroupType;
import com.soltevia.datasource.Zag.ZagService;
import com.soltevia.datasource.Zag.ZagUser;
import com.soltevia.datasource.utils.NumericUtility;
import com.soltevia.ui.MainActivity;
import com.soltevia.ui.MainActivityEvents;
import com.soltevia.ui.components.ExtendedComboBox;
import com.soltevia.ui.components.MyTextView;
import com.soltevia.ui.fragments.BaseFragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ZagPortfolioFragment extends BaseFragment {
    /**
     * Injected by TcServices.inject in onCreate, so it is ready before onCreateView reads the
     * selected user; it also holds the account list and the current order filter, which this
     * fragment replaces.
     */
    public ZagService zagService;
    /**
     * Holds the account whose data is shown; every balance and refresh path reads the account from
     * here rather than from the service.
     */
    ZagPortfolioFragmentViewModel zagPortfolioFragmentViewModel;
    /**
     * Lists handed to the adapters; synchroniseList clears and refills these same instances, so
     * they must exist before any adapter is built or any sync runs.
     */
    List<Position> positionsList;
    List<ZagOrder> ordersList;

    @BindView(R.id.zag_portfolio_listview)
    ListView zagListView;

    @BindView(R.id.zag_portfolio_orders_button)
    Button ordersButton;

    @BindView(R.id.zag_portfolio_positions_button)
    Button positionsButton;

    @BindView(R.id.zag_portfolio_fragment_orders_filter)
    ExtendedComboBox zagOrdersFilterComboBox;

    @BindView(R.id.zag_portfolio_fragment_title_combo_box)
    ExtendedComboBox zagPortfolioComboBox;

    @BindView(R.id.zag_added_filters_container)
    LinearLayout filterTextViewContainer;

    @BindView(R.id.zag_new_filter_added_layout)
    LinearLayout filterBarLayout;

    @BindView(R.id.zag_delete_the_filter)
    ImageView deleteFilterImage;

    @BindView(R.id.layout_loading_mask)
    View loadingMask;

    @BindView(R.id.zag_view_portfolio_balance)
    MyTextView balanceTextView;

    @BindView(R.id.zag_view_portfolio_purchase_power)
    MyTextView purchasePowerTextView;

    @BindView(R.id.zag_view_portfolio_value)
    MyTextView valueTextView;

    @BindView(R.id.zag_view_portfolio_stock_value)
    MyTextView stocksValueTextView;

    @BindView(R.id.account_balance_holder)
    ViewGroup accountBalanceHolder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must run here, before onCreateView, because that method uses zagService
        // straight away.
        TcServices.inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View root = inflater.inflate(R.layout.zag_portfolio, container, false);
        ButterKnife.bind(this, root);
        ordersList = new ArrayList<>();
        positionsList = new ArrayList<>();
        // The account is stored before loadOrderAdapter and viewBalance run because viewBalance
        // reads it from the view model; a null selected user would make viewBalance throw.
        zagPortfolioFragmentViewModel = ViewModelProviders.of(this).get(ZagPortfolioFragmentViewModel.class);
        zagPortfolioFragmentViewModel.setZagUser(zagService.getSelectedUser());
        // The orders tab is the starting state: orders adapter, filter combo visible, balance
        // holder hidden.
        loadOrderAdapter(zagService.getSelectedUser());
        viewBalance();
        zagPortfolioComboBox.setOnComboBoxItemSelected(new ExtendedComboBox.onComboBoxItemSelected() {
            @Override
            public void onComboBoxItemSelected(AdapterView<?> parent, View selectedView, int position, Object selectedItem, long id) {
                // Order matters: the current tab is reloaded for the picked account, then the view
                // model is updated so that viewBalance, which reads the view model, shows the new
                // account's figures. If the adapter is of neither type, only the service, the view
                // model and the balances change.
                zagService.setSelectedUserId((ZagUser) selectedItem);
                if (zagListView.getAdapter() instanceof ZagOrdersListAdapter)
                    loadOrderAdapter((ZagUser) selectedItem);
                if (zagListView.getAdapter() instanceof ZagPositionListAdapter)
                    loadPositionAdapter((ZagUser) selectedItem);
                zagPortfolioFragmentViewModel.setZagUser((ZagUser) selectedItem);
                viewBalance();
            }
        });
        // The mask stays up until onRefreshViewsRequest hides it.
        loadingMask.setVisibility(View.VISIBLE);
        return root;
    }

    /**
     * Installs a fresh orders adapter, refills the lists from the given account, marks the orders
     * button active and hides the balance holder; the cast below requires the adapter to extend
     * ArrayAdapter.
     */
    private void loadOrderAdapter(ZagUser zagUser) {
        ZagOrdersListAdapter ordersListAdapter = new ZagOrdersListAdapter((MainActivity) getActivity(), ordersList);
        zagListView.setAdapter(ordersListAdapter);
        synchroniseList(zagUser);
        showOrdersButton();
        ((ArrayAdapter) zagListView.getAdapter()).notifyDataSetChanged();
        accountBalanceHolder.setVisibility(View.GONE);
    }

    /**
     * The active button gets full opacity and the selected background, and the other is half
     * transparent; the filter combo appears only with orders.
     */
    private void showOrdersButton() {
        ordersButton.setAlpha(1);
        ordersButton.setBackgroundResource(R.drawable.derayah_portfolio_selector_button_bg_selected);
        positionsButton.setBackgroundResource(R.drawable.derayah_portfolio_selector_button_background);
        positionsButton.setAlpha(.5f);
        zagOrdersFilterComboBox.setVisibility(View.VISIBLE);
    }

    /**
     * Unlike loadOrderAdapter, the lists are refilled before the adapter is created; the positions
     * tab also shows the balance holder.
     */
    private void loadPositionAdapter(ZagUser zagUser) {
        synchroniseList(zagUser);
        ZagPositionListAdapter positionListAdapter = new ZagPositionListAdapter(getActivity(), positionsList);
        zagListView.setAdapter(positionListAdapter);
        showPositionButton();
        ((ArrayAdapter) zagListView.getAdapter()).notifyDataSetChanged();
        accountBalanceHolder.setVisibility(View.VISIBLE);
    }

    private void showPositionButton() {
        positionsButton.setBackgroundResource(R.drawable.derayah_portfolio_selector_button_bg_selected);
        positionsButton.setAlpha(1);
        ordersButton.setAlpha(.5f);
        ordersButton.setBackgroundResource(R.drawable.derayah_portfolio_selector_button_background);
        // INVISIBLE rather than GONE keeps the combo's space, so the header layout does not shift
        // between tabs.
        zagOrdersFilterComboBox.setVisibility(View.INVISIBLE);
    }

    /**
     * Clears, then refills both lists in place, so repeated syncs never pile up duplicate entries;
     * a null account, or a null list from it, throws NullPointerException.
     */
    private void synchroniseList(ZagUser zagUser) {
        positionsList.clear();
        positionsList.addAll(zagUser.getUserBalancesPortfolio().getPositionList());
        ordersList.clear();
        ordersList.addAll(zagUser.getZagOrderArrayList());
    }

    /*
       listens to ZAG events
   */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void initPortfoilioCombobox(ZagEvents.ZagUsersResponseEvent zagUsersResponseEvent) {
        // Sticky, so the latest users response is delivered on registration in onStart even if it
        // was posted while the fragment was stopped; the title combo is filled and the service's
        // current account reselected.
        zagPortfolioComboBox.setArrayList(zagService.zagUsers);
        zagPortfolioComboBox.setSelectItem(zagService.getSelectedUser());
    }

    @OnClick(R.id.zag_portfolio_fragment_close_button)
    public void onCloseButtonClicked() {
        // Resets the shared filter before hiding, so that when the screen opens again onStart
        // finds no filter set and keeps the bar hidden; the hide request is sticky, so a
        // subscriber that registers later still gets it.
        deleteFilter();
        EventBus.getDefault().postSticky(new MainActivityEvents.HideFragment());
        userTrackingService.execute("zag-portfolio", "button-close", "");
    }

    /***********************************************************
     * on Button clicks
     ***/
    @OnClick(R.id.zag_portfolio_positions_button)
    public void positionButtonClicked(Button btn) {
        // Tapping the active tab does nothing. The filter applies only to orders, so it is reset
        // and a refresh is requested; positions are then shown from the account data already held
        // until a ZagRequestRefreshViews event refills the lists.
        if (zagListView.getAdapter() instanceof ZagPositionListAdapter)
            return;
        deleteFilter();
        EventBus.getDefault().post(new ZagEvents.ZagNeedsRefresh());
        loadPositionAdapter(zagPortfolioFragmentViewModel.getZagUser());
        userTrackingService.execute("portfolio-fragment", "switch-position", "");
    }

    @OnClick(R.id.zag_portfolio_orders_button)
    public void onOrdersButtonClicked(Button btn) {
        if (zagListView.getAdapter() instanceof ZagOrdersListAdapter)
            return;
        // Switching to orders posts no refresh and shows no mask; it reuses the account's current
        // order list.
        loadOrderAdapter(zagPortfolioFragmentViewModel.getZagUser());
        userTrackingService.execute("portfolio-fragment", "switch-order", "");
    }

    @OnClick(R.id.zag_delete_the_filter)
    public void deleteFilterBar() {
        // The mask shows until the next ZagRequestRefreshViews event reaches
        // onRefreshViewsRequest.
        deleteFilter();
        loadingMask.setVisibility(View.VISIBLE);
        EventBus.getDefault().post(new ZagEvents.ZagNeedsRefresh());
    }

 /*
        listens to events
*/

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshViewsRequest(ZagEvents.ZagRequestRefreshViews events) {
        // Refills whichever list the current adapter shows, redraws, hides the mask raised by a
        // refresh request and updates the balances for the view model's account.
        synchroniseList(zagPortfolioFragmentViewModel.getZagUser());
        ((ArrayAdapter) zagListView.getAdapter()).notifyDataSetChanged();
        loadingMask.setVisibility(View.INVISIBLE);
        viewBalance();
    }

    private void viewBalance() {
        // The cash balance detail string is shown as is; the other figures are formatted by
        // NumericUtility with a currency suffix.
        String balance = zagPortfolioFragmentViewModel.getZagUser().getUserBalancesPortfolio().getCashBalanceDetails();
        balanceTextView.setText(balance);
        purchasePowerTextView.setText(NumericUtility.GetDoubleValueFormat(zagPortfolioFragmentViewModel.getZagUser().getUserBalancesPortfolio().getAvailableForTrading()) + " - AED");
        valueTextView.setText(NumericUtility.GetDoubleValueFormat(zagPortfolioFragmentViewModel.getZagUser().getUserBalancesPortfolio().getTotalCurrentCost()) + " - AED");

        // Adds the total current cost to the parsed cash balance: a cost of 1000 and a cash
        // balance string of 250.5 give the formatted 1250.5. Double.parseDouble throws
        // NumberFormatException on a non-numeric string and NullPointerException on null.
        stocksValueTextView.setText(NumericUtility.GetDoubleValueFormat(zagPortfolioFragmentViewModel.getZagUser().getUserBalancesPortfolio().getTotalCurrentCost() + Double.parseDouble(zagPortfolioFragmentViewModel.getZagUser().getUserBalancesPortfolio().getCashBalance())) + " - AED");
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering here delivers pending sticky events, such as the users response and
        // ZagPortfolioFragmentEvent, at once. When no filter is set, the filter is still replaced
        // and its bar hidden.
        EventBus.getDefault().register(this);
        if (zagService.zagOrderFilter.isSet())
            showFilterBar();
        else
            deleteFilter();


    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getZagOrdersFilter(ZagEvents.ZagFilterSave zagFilterSave) {
        // The bar is shown only when a filter is set; an unset filter leaves the bar as it was. A
        // refresh is requested either way, and the mask stays up until onRefreshViewsRequest.
        if (zagService.zagOrderFilter.isSet())
            showFilterBar();
        EventBus.getDefault().post(new ZagEvents.ZagNeedsRefresh());
        loadingMask.setVisibility(View.VISIBLE);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Paired with the register in onStart; without it the bus would keep delivering to a
        // stopped fragment, and registering the same subscriber twice makes EventBus throw.
        EventBus.getDefault().unregister(this);
    }

    @OnClick(R.id.zag_portfolio_fragment_orders_filter)
    public void showPopup(ExtendedComboBox extendedComboBox) {

        // Posted sticky, so a subscriber that registers after the post still receives the new
        // filter dialog.
        EventBus.getDefault().postSticky(new MainActivityEvents.ShowDialogFragment(new ZagOrderFilterDialog()));

    }

    @OnClick(R.id.zag_portfolio_fragment_title_combo_box)
    public void showPortfolioPopup(ExtendedComboBox extendedComboBox) {

        // The combo box shows its own picker; the choice comes back through the selection listener
        // set in onCreateView.
        extendedComboBox.showDialog(getFragmentManager());

    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void showPortfolioFragment(ZagPortfolioFragmentEvent zagPDialogEvent) {
        // Reselects the service's current account, requests a refresh and shows the mask; removing
        // the sticky event afterwards stops it being delivered again at the next onStart.
        zagPortfolioComboBox.setSelectItem(zagService.getSelectedUser());
        EventBus.getDefault().post(new ZagEvents.ZagNeedsRefresh());
        loadingMask.setVisibility(View.VISIBLE);
        EventBus.getDefault().removeStickyEvent(zagPDialogEvent);
    }

    /**
     * Empty marker event; posting it sticky triggers showPortfolioFragment once.
     */
    public static class ZagPortfolioFragmentEvent {
    }

    public void deleteFilter() {
        // Replaces the shared filter with a new ZagOrderFilter instead of clearing it, so any
        // earlier reference to the old filter object keeps its old contents.
        zagService.zagOrderFilter = new ZagOrderFilter();
        filterBarLayout.setVisibility(View.INVISIBLE);
    }


    public void showFilterBar() {
        filterBarLayout.setVisibility(View.VISIBLE);
        // Removing earlier views keeps exactly one summary line in the container.
        filterTextViewContainer.removeAllViews();
        String html = "";
        html += getConditionString();
        MyTextView myTextView = new MyTextView(getActivity());
        // One line, ending in an ellipsis when the summary is too long.
        myTextView.setEllipsize(TextUtils.TruncateAt.END);
        myTextView.setMaxLines(1);
        myTextView.setTextSize(13);
        // Html.fromHtml turns the font tags from getConditionString into styled text.
        myTextView.setText(Html.fromHtml(html));
        filterTextViewContainer.addView(myTextView);
    }

    private String getConditionString() {
        StringBuilder orStr = new StringBuilder();
        // When All is among the selected types, only All is shown; selecting All and another type
        // still shows just All.
        if (zagService.zagOrderFilter.getSelectedTypes().contains(ZagOrderStatusGroupType.All)) {
            orStr.append(ZagOrderStatusGroupType.All.toString());
            return "  <font color=#ffffff>"
                    + MainActivity.getAppContext().getString(R.string.orders) + " : "
                    + "</font> (<font color=#e88f10> " + orStr + "</font>)";

        } else {
            // Joins the types with " - " and adds no separator after the last: types A, B and C
            // give "A - B - C", and an empty selection gives empty parentheses.
            for (int x = 0; x < zagService.zagOrderFilter.getSelectedTypes().size(); x++) {
                orStr.append(zagService.zagOrderFilter.getSelectedTypes().get(x).toString());
                if (x + 1 < zagService.zagOrderFilter.getSelectedTypes().size())
                    orStr.append(" - ");
            }
        }
        // Same markup as the All branch: the localized orders label in the first colour, then the
        // type list in the second colour inside parentheses.
        return "  <font color=#ffffff>"
                + MainActivity.getAppContext().getString(R.string.orders) + " : "
                + "</font> (<font color=#e88f10> " + orStr + "</font>)";

    }
}
