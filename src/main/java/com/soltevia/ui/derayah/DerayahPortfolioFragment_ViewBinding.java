/*
 * Binds DerayahPortfolioFragment to its inflated layout. The constructor finds each required view
 * by id, casts it into the fragment's field and attaches click listeners that call the fragment's
 * handler methods, and unbind undoes all of it. The views that carry listeners are also kept here
 * so unbind can detach those listeners. Each description string passed to Utils names the field or
 * method involved and goes into the IllegalStateException thrown when a required view is missing
 * or has the wrong type.
 */
package com.soltevia.ui.derayah;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soltevia.R;
import com.soltevia.ui.components.ExtendedComboBox;

public class DerayahPortfolioFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a second unbind is detected.
     */
    private DerayahPortfolioFragment target;

    private View portfolioComboBoxView;
    private View ordersButtonView;
    private View positionsButtonView;
    private View ordersFilterView;
    private View closeButtonView;
    private View refreshButtonView;

    public DerayahPortfolioFragment_ViewBinding(final DerayahPortfolioFragment target, View source) {
        this.target = target;

        View view;

        // Throws IllegalStateException, naming derayahListView, if the layout lacks this id or the
        // view is not a ListView.
        target.derayahListView = Utils.findRequiredViewAsType(source, R.id.derayah_portfolio_listview, "field 'derayahListView'", ListView.class);

        view = Utils.findRequiredView(source, R.id.derayah_portfolio_fragment_title_combo_box,
                "field 'portfolioComboBox' and method 'showPopup'");

        target.portfolioComboBox = Utils.castView(view, R.id.derayah_portfolio_fragment_title_combo_box,
                "field 'portfolioComboBox'", ExtendedComboBox.class);
        portfolioComboBoxView = view;
        // DebouncingOnClickListener suppresses a repeat click that comes before it re-enables
        // itself on the main thread, so a double tap does not run showPopup twice; castParam casts
        // the clicked view to the handler's parameter type.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.showPopup(Utils.castParam(p0, "doClick", 0, "showPopup", 0, ExtendedComboBox.class));
            }
        });

        // One lookup serves both the ordersButton field and the onOrdersButtonClicked listener.
        view = Utils.findRequiredView(source, R.id.derayah_portfolio_orders_button,
                "field 'ordersButton' and method 'onOrdersButtonClicked'");

        target.ordersButton = Utils.castView(view, R.id.derayah_portfolio_orders_button,
                "field 'ordersButton'", Button.class);
        ordersButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onOrdersButtonClicked(Utils.castParam(p0, "doClick", 0, "onOrdersButtonClicked", 0, Button.class));
            }
        });

        view = Utils.findRequiredView(source, R.id.derayah_portfolio_positions_button,
                "field 'positionsButton' and method 'positionButtonClicked'");

        target.positionsButton = Utils.castView(view, R.id.derayah_portfolio_positions_button,
                "field 'positionsButton'", Button.class);
        positionsButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.positionButtonClicked(Utils.castParam(p0, "doClick", 0, "positionButtonClicked", 0, Button.class));
            }
        });

        // The loading mask needs no cast or listener; it is only shown and hidden by the fragment.
        target.loadingMask = Utils.findRequiredView(source, R.id.layout_loading_mask, "field 'loadingMask'");

        view = Utils.findRequiredView(source, R.id.derayah_portfolio_fragment_orders_filter,
                "field 'derayahOrdersFilterComboBox' and method 'showPopup'");

        target.derayahOrdersFilterComboBox = Utils.castView(view, R.id.derayah_portfolio_fragment_orders_filter,
                "field 'derayahOrdersFilterComboBox'", ExtendedComboBox.class);
        ordersFilterView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.showPopup(Utils.castParam(p0, "doClick", 0, "showPopup", 0, ExtendedComboBox.class));
            }
        });

        // The close and refresh buttons have no field in the fragment, only a click listener.
        view = Utils.findRequiredView(source, R.id.derayah_portfolio_fragment_close_button, "method 'onCloseButtonClicked'");
        closeButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCloseButtonClicked();
            }
        });

        view = Utils.findRequiredView(source, R.id.derayah_portfolio_fragment_refresh_button, "method 'onRefreshClicked'");
        refreshButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Passes the clicked view through unchanged, since onRefreshClicked takes a plain
                // View.
                target.onRefreshClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        DerayahPortfolioFragment target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this, any fragment code that touches these views throws NullPointerException.
        target.derayahListView = null;
        target.portfolioComboBox = null;
        target.ordersButton = null;
        target.positionsButton = null;
        target.loadingMask = null;
        target.derayahOrdersFilterComboBox = null;

        // Detaching each listener stops a view that outlives this binding from calling back into
        // the fragment.
        portfolioComboBoxView.setOnClickListener(null);
        portfolioComboBoxView = null;

        ordersButtonView.setOnClickListener(null);
        ordersButtonView = null;

        positionsButtonView.setOnClickListener(null);
        positionsButtonView = null;

        ordersFilterView.setOnClickListener(null);
        ordersFilterView = null;

        closeButtonView.setOnClickListener(null);
        closeButtonView = null;

        refreshButtonView.setOnClickListener(null);
        refreshButtonView = null;
    }
}
