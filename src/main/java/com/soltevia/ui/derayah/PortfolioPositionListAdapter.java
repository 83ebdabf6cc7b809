/*
 * Shows portfolio positions in a list view, one row per position, and starts a sell order from a
 * row's sell button. getView skips positions with no company. Otherwise it recycles or inflates a
 * row whose tag holds a PositionItemViewHolder and rebinds that holder to the position. The sell
 * click posts sticky EventBus events built from the position the holder was last bound to, so it
 * relies on updateWithPosition having run first.
 */
package com.soltevia.ui.derayah;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.soltevia.R;
import com.soltevia.datasource.derayah.Order;
import com.soltevia.datasource.derayah.OrderType;
import com.soltevia.datasource.derayah.Position;
import com.soltevia.ui.MainActivityEvents;
import com.soltevia.ui.components.ColoredByValueTextView;
import com.soltevia.ui.components.MyTextView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PortfolioPositionListAdapter extends BaseAdapter {
    /**
     * Each adapter holds its own inflater, obtained from its own context.
     */
    private LayoutInflater inflater = null;
    /**
     * Kept by reference; getCount and getView read it at call time.
     */
    private final List<Position> positionItems;
    private Context context;

    public PortfolioPositionListAdapter(Context mContext, final List<Position> positionItems) {
        super();
        this.context = mContext;
        this.positionItems = positionItems;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return positionItems.size();
    }

    @Override
    public Object getItem(final int position) {
        return positionItems.get(position);
    }

    @Override
    public long getItemId(final int position) {
        // The id is the index in the list, not anything taken from the position itself.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {

        View rowView = convertView;

        // A position with no company gets an empty view in place of a row, and nothing is inflated
        // or bound for it.
        if(positionItems.get(position).getCompany() == null){
            return new View(context);
        }

        // The tag check is needed because the empty views returned above carry no tag. When one of
        // them comes back as convertView, a real row is inflated instead of casting a null tag.
        if (rowView == null || rowView.getTag() == null) {
            rowView = inflater.inflate(R.layout.derayah_portfolio_positions_row, parent, false);
            rowView.setTag(new PositionItemViewHolder(rowView));
        }

        PositionItemViewHolder holder = (PositionItemViewHolder) rowView.getTag();
        holder.updateWithPosition(positionItems.get(position));

        return rowView;
    }


    class PositionItemViewHolder {

        @BindView(R.id.derayah_portfolio_position_company_name)
        MyTextView companyNameTextView;
        @BindView(R.id.derayah_portfolio_position_company_symbol)
        MyTextView companySymbolTextView;
        @BindView(R.id.derayah_portfolio_position_quantity)
        MyTextView quantityTextView;
        @BindView(R.id.derayah_portfolio_position_free_quantity)
        MyTextView freeQuantityTextView;
        @BindView(R.id.derayah_portfolio_position_cost)
        MyTextView costTextView;
        @BindView(R.id.derayah_portfolio_position_current_price)
        MyTextView currentPriceTextView;
        @BindView(R.id.derayah_portfolio_position_total_cost)
        MyTextView totalCostTextView;
        @BindView(R.id.derayah_portfolio_position_current_total_cost)
        MyTextView currentTotalCostTextView;
        @BindView(R.id.derayah_portfolio_position_cost_diff)
        ColoredByValueTextView costDiffTextView;
        @BindView(R.id.derayah_portfolio_list_sell_button)
        MyTextView sellButton;
        private Position position;

        PositionItemViewHolder(View v) {
            super();
            ButterKnife.bind(this, v);
        }

        void updateWithPosition(Position position) {
            this.position = position;
            companyNameTextView.setText(this.position.getCompanyName());
            // The symbol is wrapped in brackets with a trailing space, so symbol ABC shows as
            // "(ABC) ".
            companySymbolTextView.setText(String.format("(%s) ", this.position.getSymbol()));
            quantityTextView.setText(this.position.getQuantity());

            freeQuantityTextView.setText(this.position.getFreeQuantity());
            costTextView.setText(this.position.getCost());
            currentPriceTextView.setText(this.position.getCurrentPrice());
            totalCostTextView.setText(this.position.getTotalCost());
            currentTotalCostTextView.setText(this.position.getCurrentTotalCost());

            costDiffTextView.setColoredTextByValue(this.position.getCostDiff());
            // The sell button appears only when the long free quantity is above zero: 0 or -3
            // hides it with GONE, and 5 shows it. Both branches set visibility, so a recycled row
            // does not keep its old state.
            if(this.position.getLongFreeQuantity() <= 0){
                sellButton.setVisibility(View.GONE);
            } else {
                sellButton.setVisibility(View.VISIBLE);
            }
        }

        @OnClick(R.id.derayah_portfolio_list_sell_button)
        public void onSellClicked() {
            // A new SELL order carrying this position's company is passed with the flag false,
            // whereas edits from the orders list pass an existing order with true. Both events are
            // sticky, so a subscriber that registers after the fragment is shown still receives
            // them.
            DerayahSellRequestFragment sellRequest = new DerayahSellRequestFragment();
            EventBus.getDefault().postSticky(new MainActivityEvents.ShowFragment(sellRequest));
            EventBus.getDefault().postSticky(new DerayahSellRequestFragment.DerayahOrderSellRequestEvent(new Order(OrderType.SELL, this.position.getCompany()), false));
        }
    }
}
