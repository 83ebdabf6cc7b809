/*
 * Shows a table whose header row and body scroll sideways together. Beside them, a fixed first
 * column scrolls vertically in step with the body list. Each constructor inflates the layout into
 * this view, binds the child views and then wires the scroll syncing, so every bound field is set
 * before any listener is attached. Callers supply the two list adapters and the header column
 * types. setHeaderColumnsList rebuilds the header cells, and notifyDataSetChanged refreshes both
 * adapters.
 */
package com.soltevia.ui.components;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.soltevia.R;
import com.soltevia.datasource.custom_columns.IColumnType;
import com.soltevia.ui.custom_columns.Cell;
import com.soltevia.ui.custom_columns.HeaderCell;
import com.soltevia.ui.custom_columns.SlowHorizontalScrollView;

import java.util.ArrayList;
import java.util.List;

public class CustomColumnsView extends RelativeLayout {

    @BindView(R.id.custom_columns_listview)
    ListView availableColumnsListView;

    @BindView(R.id.fixed_column_listview)
    ListView fixedColumnListView;

    @BindView(R.id.header_scroll_view)
    SlowHorizontalScrollView headerScrollView;

    @BindView(R.id.custom_columns_scroll_view)
    SlowHorizontalScrollView customColumnsScrollView;

    @BindView(R.id.view_custom_columns_header)
    LinearLayout row;

    @BindView(R.id.symbol_label)
    MyTextView fixedHeaderTextView;

    /**
     * Header cells in the same order as in the row; both are rebuilt together, so they match.
     */
    List<Cell> cells;

    private List<IColumnType> headerColumnsList;

    private ArrayAdapter availableColumnsAdapter;

    private ArrayAdapter fixedColumnAdapter;

    /**
     * True from the moment the available list leaves the idle state until it returns to it.
     */
    private boolean isCurrentlyScrolling = false;

    public CustomColumnsView(Context context) {
        super(context);
        init(context);
    }

    public CustomColumnsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CustomColumnsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public void init(Context context) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // Inflating with this as parent attaches the layout's children directly to this view,
        // which ButterKnife then searches.
        View customColumnsView = layoutInflater.inflate(R.layout.custom_columns, this);
        ButterKnife.bind(this, customColumnsView);
        cells = new ArrayList<>();
        handleScrolling();
    }

    /**
     * Rebuilds from headerColumnsList, so that list must be set first. For example, three column
     * types give three HeaderCells, labelled by toString, in list order.
     */
    private void handleHeaderColumns() {
        cells.clear();
        row.removeAllViewsInLayout();
        for (IColumnType columnType : headerColumnsList) {
            HeaderCell cell = new HeaderCell(this.getContext(), columnType);
            cell.setText(columnType.toString());
            cells.add(cell);
            row.addView(cell);
        }
    }

    private void handleScrolling() {
        // From API 23 each scroll view copies its offsets onto the other. A scrollTo to the offset
        // a view already holds reports no change, so the mirroring stops after one round.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            headerScrollView.setClickable(true);
            customColumnsScrollView.setOnScrollChangeListener((OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
                if (v != null) {
                    headerScrollView.scrollTo(scrollX, scrollY);
                }
            });
            customColumnsScrollView.setSmoothScrollingEnabled(false);
            headerScrollView.setOnScrollChangeListener((OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
                if (v != null) {
                    customColumnsScrollView.scrollTo(scrollX, scrollY);
                }
            });
        } else {
            // Before API 23 only body scrolls are copied to the header, through the tree-wide
            // scroll-changed callback, and the header is made non-clickable.
            headerScrollView.setClickable(false);
            customColumnsScrollView.getViewTreeObserver().addOnScrollChangedListener(() -> {
                int scrollY = customColumnsScrollView.getScrollY(); //for verticalScrollView
                int scrollX = customColumnsScrollView.getScrollX(); //for horizontalScrollView
                if (availableColumnsListView != null)
                    headerScrollView.scrollTo(scrollX, scrollY);
            });
        }

        availableColumnsListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Every state other than idle, touch scrolling or fling alike, counts as
                // scrolling.
                isCurrentlyScrolling = !(scrollState == SCROLL_STATE_IDLE);
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // Rows are matched by index. The fixed list is moved to this list's first visible
                // position and top offset; for example, item 12 at top -30 puts the fixed list's
                // item 12 at -30.
                View v = view.getChildAt(0);
                if (v != null) {
                    //noinspection ConstantConditions
                    if ((fixedColumnListView.getChildAt(0) != null) && (fixedColumnListView.getChildAt(0).getTop() != v.getTop())) {
                        fixedColumnListView.setSelectionFromTop(firstVisibleItem, v.getTop());
                    }
                }

            }
        });

        fixedColumnListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // Mirror of the available list's listener, so dragging the fixed column moves the
                // body rows too.
                View v = view.getChildAt(0);
                if (v != null) {
                    if ((availableColumnsListView.getChildAt(0) != null) && (availableColumnsListView.getChildAt(0).getTop() != v.getTop())) {
                        availableColumnsListView.setSelectionFromTop(firstVisibleItem, v.getTop());
                    }
                }

            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }
        });
    }


    public void setAvailableColumnsAdapter(ArrayAdapter customColumnsAdapter) {
        this.availableColumnsAdapter = customColumnsAdapter;
        availableColumnsListView.setAdapter(availableColumnsAdapter);
    }


    public void notifyDataSetChanged(){
        // Both adapters must have been set before this is called.
        availableColumnsAdapter.notifyDataSetChanged();
        fixedColumnAdapter.notifyDataSetChanged();
    }

    public void setHeaderColumnsList(List<IColumnType> headerColumnsList) {
        this.headerColumnsList = headerColumnsList;
        handleHeaderColumns();
    }

    public void setFixedColumnAdapter(ArrayAdapter adapter) {
        this.fixedColumnAdapter = adapter;
        fixedColumnListView.setAdapter(adapter);
    }

    public void setFixedColumnWidth(int width) {
        // The header label and the fixed list get the same width so the column lines up under its
        // header. The casts assume both sit directly in a RelativeLayout.
        RelativeLayout.LayoutParams headerLayoutParams = (LayoutParams) fixedHeaderTextView.getLayoutParams();
        RelativeLayout.LayoutParams listViewLayoutParams = (LayoutParams) fixedColumnListView.getLayoutParams();
        headerLayoutParams.width = width;
        listViewLayoutParams.width = width;
        fixedColumnListView.setLayoutParams(listViewLayoutParams);
        fixedHeaderTextView.setLayoutParams(headerLayoutParams);
    }

    public ArrayAdapter getFixedColumnAdapter() {
        return fixedColumnAdapter;
    }

    public ListView getAvailableColumnsListView() {
        return availableColumnsListView;
    }

    public ListView getFixedColumnListView() {
        return fixedColumnListView;
    }

    public SlowHorizontalScrollView getHeaderScrollView() {
        return headerScrollView;
    }

    public SlowHorizontalScrollView getCustomColumnsScrollView() {
        return customColumnsScrollView;
    }

    public LinearLayout getRow() {
        return row;
    }

    /**
     * Returns the live list, so callers see later rebuilds.
     */
    public List<Cell> getCells() {
        return cells;
    }

    public List<IColumnType> getHeaderColumnsList() {
        return headerColumnsList;
    }

    public ArrayAdapter getAvailableColumnsAdapter() {
        return availableColumnsAdapter;
    }

    public boolean isCurrentlyScrolling() {
        return isCurrentlyScrolling;
    }

    public void setFixedHeaderText(String text) {
        fixedHeaderTextView.setText(text);
    }
}
