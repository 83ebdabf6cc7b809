/*
 * A panel for choosing columns and their order. It combines a category combo box, a list of
 * available columns with check marks and a drag-to-reorder RecyclerView of the selected columns.
 * selectedColumns is the same list the recycler adapter shows, so adding or removing here changes
 * the display once the adapter is notified. Selection changes arrive as sticky EventBus events:
 * UpdateSelectedColumns adds or removes one column, and DeleteSelectedColumn rebuilds the
 * available list for the current category. The view registers on the bus in init and again on
 * attach, and unregisters on detach.
 */
package com.soltevia.ui.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.soltevia.R;
import com.soltevia.datasource.core_data.CustomColumnsService;
import com.soltevia.datasource.custom_columns.AvailableColumn;
import com.soltevia.datasource.custom_columns.CustomColumnType;
import com.soltevia.datasource.custom_columns.IColumnCategory;
import com.soltevia.datasource.custom_columns.IColumnType;
import com.soltevia.datasource.custom_columns.MarketWatchColumnType;
import com.soltevia.datasource.virtual_trading.VTOrderColumnType;
import com.soltevia.datasource.virtual_trading.VTPositionColumnType;
import com.soltevia.datasource.virtual_trading.VTTransactionColumnType;
import com.soltevia.ui.MainActivity;
import com.soltevia.ui.components.draglistviewhelper.OnStartDragListener;
import com.soltevia.ui.components.draglistviewhelper.SimpleItemTouchHelperCallback;
import com.soltevia.ui.custom_columns.CategoryColumnsAdapter;
import com.soltevia.ui.custom_columns.MarketWatchColumnCategory;
import com.soltevia.ui.custom_columns.SelectedColumnsRecyclerListAdapter;

import java.util.ArrayList;
import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CustomColumnsSettingComponent extends LinearLayout implements OnStartDragListener {

    @BindView(R.id.column_categories_cb)
    ExtendedComboBox columnsCategoryCB;
    @BindView(R.id.available_columns_list)
    ListView availableColumnsListView;
    @BindView(R.id.selected_columns_rec)
    RecyclerView selectedColumnsRecView;
    /**
     * Each entry pairs a column type with its checked flag. This same list object backs the
     * available columns adapter.
     */
    private ArrayList<AvailableColumn> availableColumns;
    private ArrayList<IColumnCategory> columnCategories;
    /**
     * Replaced by reference in setSelectedColumns, so later adds and removes change the caller's
     * list and the recycler adapter's list.
     */
    private ArrayList<IColumnType> selectedColumns;
    /**
     * Created in setSelectedColumns, so onStartDrag works only after that call.
     */
    private ItemTouchHelper mItemTouchHelper;

    public CustomColumnsService customColumnsService;

    public CustomColumnsSettingComponent(Context context) {
        super(context);
        init();
    }

    public CustomColumnsSettingComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();

    }

    public CustomColumnsSettingComponent(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();

    }


    public void init() {

        LayoutInflater inflater = LayoutInflater.from(getContext());
        View view = inflater.inflate(R.layout.columns_setting_view, this);
        ButterKnife.bind(this, view);
        selectedColumns = new ArrayList();
        availableColumns = new ArrayList<>();

        // The market watch categories are the starting set; setColumnCategories replaces them.
        ArrayList categories = new ArrayList<MarketWatchColumnCategory>(Arrays.asList(MarketWatchColumnCategory.values()));

        columnsCategoryCB.setActionsArrayList(categories);
        selectedColumnsRecView.setHasFixedSize(true);
        selectedColumnsRecView.setLayoutManager(new LinearLayoutManager(MainActivity.getAppContext()));
        // Registering during construction lets sticky events that were already posted be delivered
        // right away.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The isRegistered check allows re-registering after a detach without registering twice,
        // which EventBus rejects.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        EventBus.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }


    @OnClick(R.id.column_categories_cb)
    void changeColumnsCategory() {
        // Assumes the view's context is a FragmentActivity, so the popup can use its support
        // fragment manager.
        columnsCategoryCB.showDialog(((FragmentActivity) getContext()).getSupportFragmentManager());
    }


    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        // Requires setSelectedColumns to have created mItemTouchHelper first.
        mItemTouchHelper.startDrag(viewHolder);
    }


    /**
     * Rebuilds the list in place and sets check marks by equality against the selected list. With
     * selected [A, C] and types [A, B, C] the flags come out true, false, true.
     */
    public void fillAvailableColumnsList(ArrayList<IColumnType> columnTypes) {

        availableColumns.clear();
        for (IColumnType pair : columnTypes) {
            boolean checked = getSelectedColumns().contains(pair);
            availableColumns.add(new AvailableColumn(checked, pair));
        }

        // The first call creates the adapter over this same list. Later calls only notify, because
        // the adapter already holds the refilled list.
        if (availableColumnsListView.getAdapter() == null)
            setAvailableColumns(availableColumns);
        else
            ((ArrayAdapter) availableColumnsListView.getAdapter()).notifyDataSetChanged();
    }

    /**
     * Each call builds a new adapter and a new ItemTouchHelper around the given list. The list
     * object is used directly rather than copied.
     */
    public void setSelectedColumns(ArrayList<IColumnType> columnTypes) {
        selectedColumns = columnTypes;
        SelectedColumnsRecyclerListAdapter recyclerListAdapter = new SelectedColumnsRecyclerListAdapter(MainActivity.getAppContext(),
                columnTypes,
                this);
        selectedColumnsRecView.setAdapter(recyclerListAdapter);
        ItemTouchHelper.Callback callback =
                new SimpleItemTouchHelperCallback(recyclerListAdapter);
        mItemTouchHelper = new ItemTouchHelper(callback);
        // Attaching the helper enables dragging; SimpleItemTouchHelperCallback passes the moves to
        // the adapter.
        mItemTouchHelper.attachToRecyclerView(selectedColumnsRecView);

    }

    public void setAvailableColumns(ArrayList<AvailableColumn> availableColumns) {
        this.availableColumns = availableColumns;
        CategoryColumnsAdapter adapter = new CategoryColumnsAdapter(MainActivity.getAppContext(),
                availableColumns);
        availableColumnsListView.setAdapter(adapter);
    }

    public void setColumnCategories(ArrayList<IColumnCategory> columnCategories) {
        this.columnCategories = columnCategories;
        columnsCategoryCB.setActionsArrayList(columnCategories);
    }

    public void setSelectedCategory(IColumnCategory category) {
        columnsCategoryCB.setSelectItem(category);
    }

    public void setCategoryCbListener(ExtendedComboBox.onComboBoxItemSelected listener) {
        columnsCategoryCB.setOnComboBoxItemSelected(listener);
    }

    public Object getSelectItem() {
        return columnsCategoryCB.getSelectItem();
    }

    /**
     * Needs the available adapter to exist, which fillAvailableColumnsList or setAvailableColumns
     * create.
     */
    public void notifyDataSetChanged() {
        ((ArrayAdapter) availableColumnsListView.getAdapter()).notifyDataSetChanged();
    }

    public void notifySelectedColumnsDataSetChanged() {
        if (selectedColumnsRecView.getAdapter() != null)
            selectedColumnsRecView.getAdapter().notifyDataSetChanged();
    }

    /**
     * Duplicates are not checked here; the event handler checks. Scrolling to size minus one shows
     * the new last row, so a fifth column scrolls to position 4.
     */
    public void addSelectedColumn(IColumnType column) {
        selectedColumns.add(column);
        selectedColumnsRecView.scrollToPosition(selectedColumns.size() - 1);
    }

    public void removeSelectedColumn(IColumnType column) {
        // Removes the first equal entry and does nothing if the column is absent.
        selectedColumns.remove(column);
    }

    /**
     * After the defaults replace the selected list, every available entry's check mark is
     * recomputed against them. The available adapter must already be set.
     */
    public void restoreDefaults(ArrayList<IColumnType> defaults) {
        setSelectedColumns(defaults);
        for (AvailableColumn column : availableColumns)
            column.setChecked(selectedColumns.contains(column.getColumnType()));
        notifyDataSetChanged();
    }

    public ArrayList<AvailableColumn> getAvailableColumns() {
        return availableColumns;
    }

    public ArrayList<IColumnCategory> getColumnCategories() {
        return columnCategories;
    }

    public ArrayList<IColumnType> getSelectedColumns() {
        return selectedColumns;
    }

    public void setOnAvailableColumnsScrollListener(AbsListView.OnScrollListener scrollListener) {
        availableColumnsListView.setOnScrollListener(scrollListener);
    }


    //*********************event bus functions***********************//

    @Subscribe(sticky = true , threadMode = ThreadMode.MAIN)
    public void updateSelectedColumns(UpdateSelectedColumns updateSelectedColumns) {
        // A selected event adds the column only when it is absent. An unselected event removes it.
        // The recycler is then refreshed either way.
        if (updateSelectedColumns.selected) {
            if (!getSelectedColumns().contains(updateSelectedColumns.columnType)) {
                addSelectedColumn(updateSelectedColumns.columnType);
            }
        }
        else {
            removeSelectedColumn(updateSelectedColumns.columnType);
        }
        notifySelectedColumnsDataSetChanged();
        // Removing the handled sticky event stops it from being replayed when the view registers
        // again.
        EventBus.getDefault().removeStickyEvent(updateSelectedColumns);
    }

    @Subscribe(sticky = true,threadMode = ThreadMode.MAIN)
    public void deleteSelectedColumn(DeleteSelectedColumn deleteSelectedColumn) {

        // Starts empty, so a selection that matches none of the cases below empties the available
        // list.
        ArrayList columns = new ArrayList();

        // Market watch categories are matched by type; the three custom column constants below are
        // matched by identity, each choosing its own column set.
        if (getSelectItem() instanceof MarketWatchColumnCategory)
            columns = MarketWatchColumnType.getCategoryColumns((MarketWatchColumnCategory) getSelectItem());



        if (getSelectItem() == CustomColumnType.ORDERS_COLUMNS) {
            columns = VTOrderColumnType.getCategoryColumns((CustomColumnType) getSelectItem());
        }

        if (getSelectItem() == CustomColumnType.POSITIONS_COLUMNS) {
            columns = VTPositionColumnType.getCategoryColumns((CustomColumnType) getSelectItem());
        }

        if (getSelectItem() == CustomColumnType.TRANSACTIONS_COLUMNS) {
            columns = VTTransactionColumnType.getCategoryColumns((CustomColumnType) getSelectItem());
        }



        fillAvailableColumnsList(columns);
        notifyDataSetChanged();
        // Cleared like the update event, so a later registration does not rebuild the list again.
        EventBus.getDefault().removeStickyEvent(deleteSelectedColumn);
    }


    /**
     * Carries one column and whether it was checked or unchecked in the available list.
     */
    public static class UpdateSelectedColumns {
        IColumnType columnType;
        boolean selected;

        public UpdateSelectedColumns(IColumnType columnType, boolean selected) {
            this.columnType = columnType;
            this.selected = selected;
        }
    }


    /**
     * A marker with no data; its arrival alone triggers the rebuild of the available list.
     */
    public static class DeleteSelectedColumn {

    }

    public void showCategoryCB(boolean val)
    {
        // INVISIBLE rather than GONE, so the combo box keeps its space in the layout when hidden.
        columnsCategoryCB.setVisibility(val == true ? VISIBLE : INVISIBLE);
    }

}
