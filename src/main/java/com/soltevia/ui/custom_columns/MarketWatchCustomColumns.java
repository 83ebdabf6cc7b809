/*
 * Shows the market-watch list as a CustomColumnsView: a fixed column of trade objects beside a
 * grid of user-chosen columns. Construction inflates the layout and binds the view. It then copies
 * the watch list's trade objects, builds one row of cells per object and hands both lists to the
 * fixed-column and available-columns adapters. Later reloads clear and refill those two lists in
 * place rather than replacing them. While attached to a window, the widget listens on the default
 * EventBus on the main thread. Quote updates redraw single visible rows, and column, highlight and
 * refresh events rebuild or redraw the grid.
 */
package com.soltevia.ui.custom_columns;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.soltevia.R;
import com.soltevia.TcServices;
import com.soltevia.datasource.core_data.CustomColumnsService;
import com.soltevia.datasource.core_data.LoaderLinksService;
import com.soltevia.datasource.core_data.MultiMarketService;
import com.soltevia.datasource.core_data.TcVolleyService;
import com.soltevia.datasource.core_data.TradeObject;
import com.soltevia.datasource.core_data.TradeObjectEvents;
import com.soltevia.datasource.core_data.TradeObjectsService;
import com.soltevia.datasource.custom_columns.CustomColumnType;
import com.soltevia.datasource.custom_columns.CustomColumnsEvents;
import com.soltevia.datasource.custom_columns.IColumnType;
import com.soltevia.datasource.custom_columns.TradeObjectCell;
import com.soltevia.datasource.user.UserTrackingService;
import com.soltevia.datasource.watchlist.WatchList;
import com.soltevia.datasource.watchlist.WatchListService;
import com.soltevia.ui.components.CustomColumnsView;
import com.soltevia.ui.marketwatch.MarketWatchFragment;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * custom columns widget.
 */
public class MarketWatchCustomColumns extends RelativeLayout
{
    public CustomColumnsService customColumnsService;
    public TradeObjectsService   tradeObjectsService;
    public LoaderLinksService    loaderLinksService;
    public MultiMarketService    multiMarketService;
    public WatchListService      watchListService;
    public UserTrackingService   userTrackingService;
    public TcVolleyService       volley;

    // -----------------------------------------------------------------------------------------------------------------
    private ArrayList<TradeObject>           tradeObjectArrayList;
    /**
     * One inner list per entry of tradeObjectArrayList, in the same order, each holding one cell
     * per selected column; it stays empty when no column is selected.
     */
    private ArrayList<ArrayList<TradeObjectCell>> tradeObjectCellsList;

    /**
     * Assigned by ButterKnife.bind in init, so it is null before that call.
     */
    @BindView(R.id.custom_columns_view) CustomColumnsView customColumnsView;

    /**
     * Every constructor runs init, so the widget is fully built whether it is created in code or
     * inflated from XML.
     */
    public MarketWatchCustomColumns(Context context)
    {
        super(context);
        init(context);
    }

    public MarketWatchCustomColumns(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(context);
    }

    public MarketWatchCustomColumns(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @Override protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        // Registering delivers any pending sticky ReloadColumns, HandleHighlighting or Refresh
        // event at once, so events posted while the widget was detached are applied on attach.
        EventBus.getDefault().register(this);
    }

    @Override protected void onDetachedFromWindow()
    {
        // Unregisters before the superclass detach so no event handler runs on a view that is
        // leaving the window.
        EventBus.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }

    public void init(Context context)
    {
        LayoutInflater inflater = LayoutInflater.from(context);
        View           view     = inflater.inflate(R.layout.market_watch_custom_columns, this);
        // inflate with this widget as root returns the widget itself, so custom_columns_view is
        // looked up inside it.
        ButterKnife.bind(this, view);
        // Runs before the first reads of watchListService and customColumnsService below, which
        // getWatchList and the column lookups depend on.
        TcServices.inject(this);
        // A copy of the watch list's list, so clearing it in reloadData leaves the watch list
        // untouched.
        tradeObjectArrayList = new ArrayList<>(getWatchList().getTradeObjectsList());
        tradeObjectCellsList = new ArrayList<>();
        fillTradeObjectCellsList();

        // Receives tradeObjectCellsList together with the selected columns; that list is later
        // refilled in place, never reassigned.
        CustomColumnsAdapter availableColsAdapter = new CustomColumnsAdapter(getContext(), tradeObjectCellsList, customColumnsService.selectedSavedColumns(CustomColumnType.MARKET_WATCH_CUSTOM_COLUMNS));
        customColumnsView.setAvailableColumnsAdapter(availableColsAdapter);

        FixedColumnAdapter fixedColumnAdapter = new FixedColumnAdapter(getContext(), tradeObjectArrayList);
        customColumnsView.setFixedColumnAdapter(fixedColumnAdapter);
    }

    /**
     * Re-reads the watch list into the existing list, then rebuilds the cells, which must follow
     * the copy because each cell row is derived from tradeObjectArrayList by index, and finally
     * redraws.
     */
    public void reloadData()
    {
        tradeObjectArrayList.clear();
        tradeObjectArrayList.addAll(getWatchList().getTradeObjectsList());
        fillTradeObjectCellsList();
        notifyDataChanged();
    }

    /**
     * Builds the grid as trade objects times selected columns: with 3 trade objects and 2 selected
     * columns it adds 3 rows of 2 cells, cells ordered as the columns. The header is set first, so
     * an empty selection still clears the header before the early return leaves zero rows.
     */
    private void fillTradeObjectCellsList()
    {
        tradeObjectCellsList.clear();
        customColumnsView.setHeaderColumnsList(customColumnsService.selectedSavedColumns(CustomColumnType.MARKET_WATCH_CUSTOM_COLUMNS));
        if (customColumnsService.selectedSavedColumns(CustomColumnType.MARKET_WATCH_CUSTOM_COLUMNS).isEmpty())
            return;
        for (int i = 0; i < tradeObjectArrayList.size(); i++)
        {
            ArrayList<TradeObjectCell> rowCells = new ArrayList<>();
            for (IColumnType iColumnType : customColumnsService.selectedSavedColumns(CustomColumnType.MARKET_WATCH_CUSTOM_COLUMNS))
            {
                rowCells.add(new TradeObjectCell(tradeObjectArrayList.get(i), iColumnType));
            }
            tradeObjectCellsList.add(rowCells);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateTradeObject(TradeObjectEvents.UpdateTradeObjectWithQuoteDataEvent updateEvent)
    {
        updateRowData(updateEvent);
    }

    /**
     * Redraws only the on-screen row that shows the updated trade object instead of notifying the
     * whole list; events for objects not in this widget's list are ignored.
     */
    private void updateRowData(TradeObjectEvents.UpdateTradeObjectWithQuoteDataEvent updateEvent)
    {
        try
        {
            if (!tradeObjectArrayList.contains(updateEvent.tradeObject))
                return;
            ListView listView = customColumnsView.getAvailableColumnsListView();
            int      firstPos = listView.getFirstVisiblePosition();
            int      lastPos  = listView.getLastVisiblePosition();
            for (int pos = firstPos; pos <= lastPos; pos++)
            {
                // Stops when the visible range runs past the adapter's last item.
                if (pos > listView.getCount() - 1)
                {
                    return;
                }
                // getChildAt counts from the first visible row, so position pos is child pos -
                // firstPos; with rows 10 to 15 visible, row 12 is child 2. Each child is expected
                // to be a CustomColumnsRow.
                CustomColumnsRow cRow = (CustomColumnsRow) listView.getChildAt(pos - firstPos);
                if (updateEvent.tradeObject.equals(cRow.getTradeObject()))
                {
                    // Rebinds the existing row view through the adapter, passing it as the view to
                    // reuse, so the row updates in place.
                    listView.getAdapter().getView(pos, cRow, listView);
                    // The highlight is skipped while the list is scrolling, but the row is still
                    // rebound.
                    if (!customColumnsView.isCurrentlyScrolling())
                        cRow.playHighlightAnimation(updateEvent.updates, customColumnsService.selectedSavedColumns(CustomColumnType.MARKET_WATCH_CUSTOM_COLUMNS));
                    // At most one row is updated per event.
                    return;
                }
            }
        }
        catch (Exception e)
        {
            // Any failure is rethrown unchecked instead of being swallowed.
            throw new RuntimeException(e);
        }
    }

    /**
     * Sticky and not removed here, so the last ReloadColumns is delivered again on each attach. It
     * rebuilds the cells and installs a new adapter built with the current column selection.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void reloadColumns(CustomColumnsEvents.ReloadColumns rc)
    {
        fillTradeObjectCellsList();
        CustomColumnsAdapter availableColsAdapter = new CustomColumnsAdapter(getContext(), tradeObjectCellsList, customColumnsService.selectedSavedColumns(CustomColumnType.MARKET_WATCH_CUSTOM_COLUMNS));
        customColumnsView.setAvailableColumnsAdapter(availableColsAdapter);
    }

    /**
     * Clears the first selected trade object whose symbol differs from the event's; the break
     * stops after one, matching the single selection kept by scrollToSpecificRow. Removing the
     * sticky event stops redelivery on the next register. Nothing is redrawn here.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void unHighlightCurrent(HandleHighlighting handleHighlighting)
    {
        for (TradeObject tradeObject : tradeObjectArrayList)
        {
            if (tradeObject.isSelected() && !tradeObject.getSymbol().equals(handleHighlighting.tradeObject.getSymbol()))
            {
                tradeObject.setSelected(false);
                break;
            }
        }
        EventBus.getDefault().removeStickyEvent(handleHighlighting);
    }

    /**
     * Redraws the grid and removes the event so a later attach does not redraw again for it.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void refresh(Refresh refresh)
    {
        notifyDataChanged();
        EventBus.getDefault().removeStickyEvent(refresh);
    }

    private void notifyDataChanged()
    {
        customColumnsView.notifyDataSetChanged();
    }

    /**
     * Clears the current selection, selects the given object and redraws. It then scrolls both the
     * fixed column and the available-columns list to the same index with the same top offset so
     * their rows stay aligned. indexOf gives -1 if the object is not in tradeObjectArrayList.
     */
    public void scrollToSpecificRow(TradeObject tradeObject)
    {
        unHighlightAll();
        tradeObject.setSelected(true);
        notifyDataChanged();
        customColumnsView.getFixedColumnListView().setSelectionFromTop(tradeObjectArrayList.indexOf(tradeObject), customColumnsView.getFixedColumnListView().getTop());
        customColumnsView.getAvailableColumnsListView().setSelectionFromTop(tradeObjectArrayList.indexOf(tradeObject), customColumnsView.getFixedColumnListView().getTop());
    }

    /**
     * Stops at the first selected object, relying on at most one being selected at a time.
     */
    private void unHighlightAll()
    {
        for (TradeObject tradeObject : tradeObjectArrayList)
        {
            if (tradeObject.isSelected())
            {
                tradeObject.setSelected(false);
                break;
            }
        }
    }

    /**
     * The key is MarketWatchFragment's simple class name, so this widget reads the watch list
     * stored under that name in WatchListService.
     */
    public String getViewId()
    {
        return MarketWatchFragment.class.getSimpleName();
    }

    public WatchList getWatchList()
    {
        return watchListService.getViewWatchList(getViewId());
    }
    // -----------------------------------------------------------------------------------------------------------------
    // intents
    static class HandleHighlighting
    {
        TradeObject tradeObject;

        HandleHighlighting(TradeObject tradeObject)
        {
            this.tradeObject = tradeObject;
        }
    }

    /**
     * Sticky event with no data that asks the widget to redraw through refresh.
     */
    static class Refresh
    {
    }
}
