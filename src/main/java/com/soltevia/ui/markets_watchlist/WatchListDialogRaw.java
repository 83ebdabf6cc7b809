/*
 * A single row of the watch list dialog: it inflates its layout into itself and shows a watch
 * list's name with a marker for the selected row.
 */
package com.soltevia.ui.markets_watchlist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.soltevia.R;
import com.soltevia.datasource.watchlist.WatchList;
import com.soltevia.ui.components.MyTextView;

public class WatchListDialogRaw extends LinearLayout {

    @BindView(R.id.watch_list_is_selected) View isSelectedWatchList;
    @BindView(R.id.watch_list_name_text_view) MyTextView watchListName;

    public WatchListDialogRaw(Context context) {
        super(context);
        init(context);
    }

    public WatchListDialogRaw(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WatchListDialogRaw(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context);
    }

    /**
     * Each constructor calls this, so the row works whether built in code or from XML. Inflating
     * with this as the root puts the layout's children inside this LinearLayout, and the bind then
     * finds them by id.
     */
    private void init(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view =  inflater.inflate(R.layout.watch_list_dialog_raw_view, this);

        ButterKnife.bind(this, view);
    }

    public void viewData(boolean isSelectedRow, WatchList watchList) {
        watchListName.setText(watchList.getName());
        // INVISIBLE rather than GONE keeps the marker's space, so names line up whether or not a
        // row is marked.
        isSelectedWatchList.setVisibility(isSelectedRow ? View.VISIBLE : View.INVISIBLE);
    }
}
