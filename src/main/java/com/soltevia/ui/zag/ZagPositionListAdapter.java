/*
 * Shows a list of Position entries, one row each, and lets each row start a sell order for its
 * position. getView reuses a recycled row when the list view offers one, keeps the row's holder in
 * the view's tag and refreshes it with the position at that index. The holder shows the stored
 * figures, computes the current market value and the gain or loss against total cost, and hides
 * the sell button unless the quantity is positive. Tapping sell posts sticky events that open the
 * buy/sell screen, preset to a sell of that company.
 */
package com.soltevia.ui.zag;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.soltevia.R;
import com.soltevia.datasource.Zag.Position;
import com.soltevia.datasource.Zag.ZagOrder;
import com.soltevia.datasource.Zag.ZagOrderType;
import com.soltevia.datasource.utils.NumericUtility;
import com.soltevia.ui.MainActivityEvents;
import com.soltevia.ui.components.ColoredByValueTextView;
import com.soltevia.ui.components.MyTextView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ZagPositionListAdapter extends ArrayAdapter {
    private final List<Position> positionItems;
    private Context context;
    /**
     * Each adapter holds its own inflater, obtained from its own context.
     */
    private LayoutInflater inflater = null;

    public ZagPositionListAdapter(Context context, List<Position> positionItems) {
        // Resource id 0 is passed because getView inflates its own row layout and never uses
        // ArrayAdapter's default row. ArrayAdapter keeps this same list, so getCount and the
        // get(i) below read the same entries.
        super(context, 0, positionItems);
        this.context = context;
        this.positionItems = positionItems;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int i, View itemView, ViewGroup viewGroup) {

        // A null itemView means no recycled row is available, so a new row is inflated with a
        // holder stored as its tag. Otherwise the tag set here earlier is reused. attachToRoot is
        // false because the list view adds the returned row itself.
        if (itemView == null) {
            itemView = inflater.inflate(R.layout.zag_portfolio_positions_row, viewGroup, false);
            PositionItemViewHolder itemViewHolder = new PositionItemViewHolder(itemView);
            itemView.setTag(itemViewHolder);
        }
        PositionItemViewHolder itemViewHolder = (PositionItemViewHolder) itemView.getTag();
        itemViewHolder.updateWithPosition(positionItems.get(i));

        return itemView;
    }

    class PositionItemViewHolder {
        @BindView(R.id.zag_portfolio_position_company_name)
        MyTextView companyNameTextView;
        @BindView(R.id.zag_portfolio_position_company_symbol)
        MyTextView companySymbolTextView;
        @BindView(R.id.zag_portfolio_position_free_quantity)
        MyTextView freeQuantityTextView;
        @BindView(R.id.zag_portfolio_position_cost)
        MyTextView costTextView;
        @BindView(R.id.zag_portfolio_position_current_price)
        MyTextView currentPriceTextView;
        @BindView(R.id.zag_portfolio_position_total_cost)
        MyTextView totalCostTextView;
        @BindView(R.id.zag_portfolio_position_current_total_cost)
        MyTextView currentTotalCostTextView;
        @BindView(R.id.zag_portfolio_position_cost_diff)
        ColoredByValueTextView costDiffTextView;
        @BindView(R.id.zag_portfolio_list_sell_button)
        MyTextView sellButton;

        /**
         * Replaced on every update, so a recycled row's sell tap acts on the position it shows now
         * and not the one it was built for.
         */
        private Position position;


        /**
         * Opens the sell flow. The events are sticky, so the fragments created here still receive
         * them when they register after the post.
         */
        @OnClick(R.id.zag_portfolio_list_sell_button)
        public void onSellClicked() {
            // Both fragments are new on each tap. The buy/sell fragment is shown, and the sell
            // request fragment is handed to it through the ShowZagFragment event.
            ZagSellRequestFragment sellRequestFragment = new ZagSellRequestFragment();
            ZagBuySellFragment zagBuySellFragment = new ZagBuySellFragment();

            EventBus.getDefault().postSticky(new MainActivityEvents.ShowFragment(zagBuySellFragment));
            EventBus.getDefault().postSticky(new ZagSellRequestFragment.ZagOrderSellRequestEvent(new ZagOrder(ZagOrderType.SELL,
                    position.getCompany(), position.getZagUser()), false));
            EventBus.getDefault().postSticky(new ZagBuySellFragment.ShowZagFragment(sellRequestFragment, position.getCompany(), ZagOrderType.SELL, false));
        }

        PositionItemViewHolder(View itemView) {
            // Fills the @BindView fields and wires the sell click, so it must run before
            // updateWithPosition touches any view.
            ButterKnife.bind(this, itemView);
        }

        void updateWithPosition(Position position) {
            this.position = position;

            companyNameTextView.setText(position.getCompany().getSymbol());

            companySymbolTextView.setText(String.format("%s %s", getContext().getString(R.string.ar_the_total_quantity),
                    position.getFormattedQuantity()));

            freeQuantityTextView.setText(position.getAvailable());
            costTextView.setText(position.getAverageCost());
            currentPriceTextView.setText(position.getLastPrice());
            totalCostTextView.setText(NumericUtility.GetDoubleValueFormat(position.getTotalCost(), new int[]{0}));

            // Current value is last price times quantity, for example 12.5 × 40 = 500.0. It is
            // formatted from its string form.
            double totalCurrentValue = position.getDoubleLastPrice() * position.getLongQuantity();
            String totalCurrentText = NumericUtility.GetDoubleValueFormat(String.valueOf(totalCurrentValue), new int[]{0});
            currentTotalCostTextView.setText(totalCurrentText);

            // Gain or loss against cost. With total cost 400 this gives diff = 500 − 400 = 100 and
            // percent = 100 × 100 / 400 = 25 before formatting. A total cost of 0 gives Infinity
            // or NaN here rather than throwing, because the arithmetic is in doubles.
            double diff = (totalCurrentValue - position.getDoubleTotalCost());
            String diffText = String.valueOf(diff);
            String diffPercent = NumericUtility.GetDoubleValueFormat(((diff * 100.0)/position.getDoubleTotalCost()), new int[]{});

            // The %% writes a literal percent sign, so the text reads like "100 (25%)" once the
            // parts are formatted.
            costDiffTextView.setColoredTextByValue(String.format("%s (%s%%)",
                    NumericUtility.GetDoubleValueFormat(diffText, new int[]{2}),diffPercent));

            // Integer.parseInt throws NumberFormatException on a quantity string that is not a
            // plain integer. The else branch is needed because a recycled row may have hidden the
            // button for an earlier position.
            if (Integer.parseInt(position.getQuantity()) <= 0) {
                sellButton.setVisibility(View.GONE);
            } else {
                sellButton.setVisibility(View.VISIBLE);
            }

        }
    }
}
