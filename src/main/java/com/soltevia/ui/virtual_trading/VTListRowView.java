/*
 * Shows one row of a virtual-trading table as a line of BasicDataCell views, one per column type,
 * created once in the constructor. viewData fills the cells by index from a list of VTCell values
 * and colours the ones that ask for it, by order side, position profit or transaction action. It
 * also shades the row by position. playHighlightAnimation flashes the price and value cells of a
 * position row when a price change arrives.
 */
package com.soltevia.ui.virtual_trading;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.soltevia.R;
import com.soltevia.TcServices;
import com.soltevia.datasource.core_data.TradeObjectsService;
import com.soltevia.datasource.custom_columns.IColumnType;
import com.soltevia.datasource.virtual_trading.VTCell;
import com.soltevia.datasource.virtual_trading.VTOrderColumnType;
import com.soltevia.datasource.virtual_trading.VTOrderSide;
import com.soltevia.datasource.virtual_trading.VTPosition;
import com.soltevia.datasource.virtual_trading.VTPositionColumnType;
import com.soltevia.datasource.virtual_trading.VTTransactionColumnType;
import com.soltevia.datasource.virtual_trading.VirtualTradingService;
import com.soltevia.datasource.virtual_trading.VtTransactionAction;
import com.soltevia.ui.MainActivity;
import com.soltevia.ui.custom_columns.BasicDataCell;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class VTListRowView extends LinearLayout {

    @BindView(R.id.order_columns_row)
    LinearLayout row;

    @BindColor(R.color.red_color)
    int redColor;
    @BindColor(R.color.green_color)
    int greenColor;
    @BindColor(R.color.custom_column_green_highlight)
    int highlightGreenColor;
    @BindColor(R.color.custom_column_red_highlight)
    int highlightRedColor;

    public TradeObjectsService tradeObjectsService;
    public VirtualTradingService virtualTradingService;

    /**
     * The first cell from the last viewData call; getVTPosition and playHighlightAnimation reach
     * the row's position through it.
     */
    private VTCell vtCell;
    /**
     * Cells kept in column-type order; viewData writes the i-th VTCell into cell i.
     */
    List<BasicDataCell> cells;

    public VTListRowView(Context context, List<IColumnType> columnTypesList) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.vt_list_row_view, this);
        // Binding happens before row is used below; without ButterKnife.bind, row would be null at
        // addView.
        TcServices.inject(this);
        ButterKnife.bind(this, view);

        // generate a cell for each type, add it to view and list
        cells = new ArrayList<>();
        for (IColumnType type: columnTypesList) {
            BasicDataCell cell = new BasicDataCell(context, type);
            cells.add(cell);
            this.row.addView(cell);
        }
        this.requestLayout();
    }

    public VTListRowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    //set each cell in list appropriate value and color it
    void viewData(ArrayList<VTCell> vtCellArray, int position) {
        // vtCellArray must be non-empty and no longer than cells, otherwise get(0) or cells.get(i)
        // throws.
        this.vtCell =  vtCellArray.get(0);
        for (int i=0; i<vtCellArray.size(); ++i) {
            VTCell c = vtCellArray.get(i);
            cells.get(i).setText(c.getValue());
            // Colour is set only for cells that ask for it and only in the cases below; any other
            // cell, or a transaction with another action, keeps the colour its BasicDataCell last
            // had, which on a recycled row may come from earlier data.
            if (c.isColorByValue()) {
                if (c.getColumnType() instanceof VTOrderColumnType) {
                    cells.get(i).setTextColor(c.getVtOrder().getVTOrderSide() == VTOrderSide.SELL ? redColor : greenColor);
                }
                if (c.getColumnType() instanceof VTPositionColumnType) {
                    // A profit of exactly 0 counts as green; only a negative value turns red.
                    cells.get(i).setTextColor(c.getVtPosition().getProfitLoss() <0 ? redColor : greenColor);
                }
                if (c.getColumnType() instanceof VTTransactionColumnType) {
                    VtTransactionAction vtTransactionAction = c.getVtTransaction().getVtTransactionAction();
                    if (vtTransactionAction == VtTransactionAction.CREDIT || vtTransactionAction == VtTransactionAction.SELL_MANUAL)
                        cells.get(i).setTextColor(greenColor);
                    if (vtTransactionAction == VtTransactionAction.DEBIT || vtTransactionAction == VtTransactionAction.BUY_MANUAL)
                        cells.get(i).setTextColor(redColor);
                }
            }
        }
        if (position % 2 != 0) {//odd row
            row.setBackgroundColor(MainActivity.getAppContext().getResources().getColor(R.color.interlacing_color_dim));
        }
        else {   //even row
            row.setBackgroundColor(MainActivity.getAppContext().getResources().getColor(R.color.interlacing_color_bright));
        }
    }

    public VTPosition getVTPosition() {
        return vtCell.getVtPosition();
    }

    /**
     * targetColor follows the sign of the trade object's change percentage, with 0 counting as
     * green. Only a change keyed by CURRENT_PRICE triggers the flash, and then both the price and
     * value cells flash. columnTypes must list the columns in the same order as cells and hold
     * both types, since indexOf returns -1 otherwise and cells.get(-1) throws.
     */
    public void playHighlightAnimation(Map<String, String> changes, ArrayList<VTPositionColumnType> columnTypes) {
        int targetColor = vtCell.getVtPosition().getTradeObject().getDoubleValueChangePercentage() >= 0 ? highlightGreenColor : highlightRedColor;
        if (changes.containsKey(VTPositionColumnType.CURRENT_PRICE.getValue())) {
            cells.get(columnTypes.indexOf(VTPositionColumnType.CURRENT_PRICE)).animateCell(targetColor);
            cells.get(columnTypes.indexOf(VTPositionColumnType.CURRENT_VALUE)).animateCell(targetColor);
        }
    }
}
