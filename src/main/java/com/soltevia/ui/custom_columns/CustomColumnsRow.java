/*
 * Builds one cell per column type in the given order. viewData later fills those cells from a row
 * of TradeObjectCell values that must be in the same order. The row remembers the trade object
 * from its last viewData, and both the click handler and the highlight use it, so viewData must
 * run first. toggleSelection is static and takes the service as an argument, so it needs no row
 * instance.
 */
package com.soltevia.ui.custom_columns;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.soltevia.R;
import com.soltevia.TcServices;
import com.soltevia.datasource.core_data.Company;
import com.soltevia.datasource.core_data.TradeObject;
import com.soltevia.datasource.custom_columns.IColumnType;
import com.soltevia.datasource.custom_columns.TradeObjectCell;
import com.soltevia.datasource.virtual_trading.ScreenTradeObjectService;
import com.soltevia.ui.MainActivityEvents;
import com.soltevia.ui.company_details.CompanyDetailsEvents;
import com.soltevia.ui.marketwatch.MarketWatchFragment;
import com.soltevia.ui.marketwatch.MarketWatchFragmentEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * One scrolling row of the custom columns market watch: one BasicDataCell per selected column.
 */
public class CustomColumnsRow extends LinearLayout {

    @BindView(R.id.custom_columns_row_layout)
    LinearLayout row;

    @BindColor(R.color.red_color)
    int redColor;
    @BindColor(R.color.green_color)
    int greenColor;
    @BindColor(R.color.red_color_highlight)
    int highlightRedColor;
    @BindColor(R.color.green_color_highlight)
    int highlightGreenColor;
    @BindColor(R.color.market_watch_cell_background_color)
    int companyBackColor;
    @BindColor(R.color.market_watch_sector_row_background_color)
    int sectorBackColor;
    @BindColor(R.color.grid_row_selection_color)
    int selectionColor;

    /**
     * The click handler reads this when the row is tapped, not when the handler is made.
     */
    public ScreenTradeObjectService screenTradeObjectService;

    private TradeObject tradeObject;
    private List<BasicDataCell> cells;

    public CustomColumnsRow(Context context, ArrayList<IColumnType> columnTypes) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.custom_columns_row, this);
        TcServices.inject(this);
        // Binding runs after the inflate above, since it looks the views and colours up in the
        // inflated layout.
        ButterKnife.bind(this, view);

        // cells[i] shows column i
        cells = new ArrayList<>();
        for (IColumnType type : columnTypes) {
            BasicDataCell cell = new BasicDataCell(context, type);
            cells.add(cell);
            row.addView(cell);
        }
        // The lambda reads tradeObject when tapped, so a reused row acts on the object from its
        // latest viewData.
        setOnClickListener(v -> toggleSelection(tradeObject, screenTradeObjectService));
    }

    void viewData(ArrayList<TradeObjectCell> rowCells, int position) {
        // rowCells must be non-empty and no longer than the cell list, or get throws.
        tradeObject = rowCells.get(0).getTradeObject();
        for (int i = 0; i < rowCells.size(); i++) {
            TradeObjectCell cell = rowCells.get(i);
            cells.get(i).setText(cell.getValue());
            // The colour follows the trade object's change percentage, not the cell's own value,
            // and zero counts as green. Cells without colouring keep whatever text colour they
            // had.
            if (cell.isColorByValue())
                cells.get(i).setTextColor(tradeObject.getDoubleValueChangePercentage() >= 0 ? greenColor : redColor);
        }
        if (tradeObject.isSelected())
            row.setBackgroundColor(selectionColor);
        else
            row.setBackgroundColor(tradeObject instanceof Company ? companyBackColor : sectorBackColor);
    }

    public TradeObject getTradeObject() {
        return tradeObject;
    }

    /**
     * Flashes the cells whose column key is among the streamed fields.
     */
    public void playHighlightAnimation(Map<String, String> updates, ArrayList<IColumnType> columns) {
        // A change of -0.5 picks the red highlight for every flashed cell of the row.
        int color = tradeObject.getDoubleValueChangePercentage() >= 0 ? highlightGreenColor : highlightRedColor;
        for (int i = 0; i < columns.size() && i < cells.size(); i++) {
            // A column's getValue string is the key it is looked up by in the streamed update map.
            if (updates.containsKey(columns.get(i).getValue()))
                cells.get(i).animateCell(color);
        }
    }

    /**
     * Row tap in either list of the grid: one object stays selected, and it drives the company
     * details panel like a tap in the plain market watch.
     */
    static void toggleSelection(TradeObject tradeObject, ScreenTradeObjectService screenTradeObjectService) {
        // A tap flips the flag. Selecting posts the highlight, show-panel and link events and
        // records the object for the market watch screen; deselecting posts the hide event.
        tradeObject.setSelected(!tradeObject.isSelected());
        if (tradeObject.isSelected()) {
            // Sticky posts keep the latest event of each type, so a subscriber that registers
            // later still receives it.
            EventBus.getDefault().postSticky(new MarketWatchCustomColumns.HandleHighlighting(tradeObject));
            EventBus.getDefault().postSticky(new MainActivityEvents.ShowCompanyDetailsAndToggleTabBarViews());
            EventBus.getDefault().postSticky(new CompanyDetailsEvents.LinkTradeObjectAndCompanyDetails(tradeObject));
            screenTradeObjectService.setTradeObjectForScreen(MarketWatchFragment.class.getSimpleName(), tradeObject);
        } else {
            EventBus.getDefault().postSticky(new MarketWatchFragmentEvent.HideCompanyDetailsAndToggleTabBarViews());
        }
        // Posted on both paths, after the other events.
        EventBus.getDefault().postSticky(new MarketWatchCustomColumns.Refresh());
    }
}
