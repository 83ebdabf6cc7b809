/*
 * Shows trade objects in a vertical RecyclerView list with row dividers, and lets rows be swiped
 * away while the view is editable. Each constructor runs init, which injects services, keeps the
 * adapter's isScrolling flag in step with the scroll state, sets the layout manager and divider,
 * and attaches the swipe handler. A completed swipe first tells the adapter that the row at that
 * position is removed. It then passes the row's TradeObject and position to the SwipeListener,
 * whose owner has to drop the item from the backing data to match.
 */
package com.soltevia.ui.marketwatch;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindColor;

import com.soltevia.R;
import com.soltevia.TcServices;
import com.soltevia.datasource.Zag.ZagService;
import com.soltevia.datasource.core_data.LoaderLinksService;
import com.soltevia.datasource.core_data.LoaderService;
import com.soltevia.datasource.core_data.MultiMarketService;
import com.soltevia.datasource.core_data.TradeObject;
import com.soltevia.datasource.core_data.TradeObjectsService;
import com.soltevia.datasource.derayah.DerayahService;

import java.util.Objects;

public class MarketWatchListView extends RecyclerView {

    public interface SwipeListener {
        void onSwipe(TradeObject tradeObject, int listPosition);
    }

    public LoaderService loaderService;
    public LoaderLinksService loaderLinksService;
    public TradeObjectsService tradeObjectsService;
    public MultiMarketService multiMarketService;
    public DerayahService derayahService;
    public ZagService zagService;

    /**
     * These highlight colors are filled by MarketWatchListView_ViewBinding. init does not bind
     * them itself.
     */
    @BindColor(R.color.green_color_highlight)
    int highlightGreenColor;

    @BindColor(R.color.red_color_highlight)
    int highlightRedColor;

    /**
     * Defaults to false, which turns off both swipe removal and swipe drawing until
     * setEditable(true) is called.
     */
    private boolean isEditable;

    SwipeListener swipeListener;

    public MarketWatchListView(Context context) {
        super(context);

        init();
    }

    public MarketWatchListView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    public MarketWatchListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }

    private void init() {
        TcServices.inject(this);

        // Keeps up to 20 off-screen row views with their data still bound, so scrolling back to
        // them needs no rebind.
        setItemViewCacheSize(20);

        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                ((CustomListAdapter)getAdapter()).isScrolling = true;
                if(newState == RecyclerView.SCROLL_STATE_IDLE )
                    ((CustomListAdapter)getAdapter()).isScrolling = false;
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        // Declares that adapter changes never resize the list itself, so item updates can skip a
        // full relayout of the RecyclerView.
        this.setHasFixedSize(true);
        this.setLayoutManager(new LinearLayoutManager(this.getContext()));

        // divider
        DividerItemDecoration itemDecoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        Drawable dividerDrawable = ContextCompat.getDrawable(getContext(), R.drawable.market_watch_row_divider);
        // Fails during construction if the divider drawable cannot be loaded, instead of handing
        // null to the decoration.
        Objects.requireNonNull(dividerDrawable);
        itemDecoration.setDrawable(dividerDrawable);
        this.addItemDecoration(itemDecoration);

        enableSwipe();
    }

    /**
     * Passes the TradeObject as a change payload, so the adapter receives it in its payload-aware
     * bind and can refresh the row in place.
     */
    public void updateRowForTradeObject(TradeObject tradeObject, int position){
        getAdapter().notifyItemChanged(position, tradeObject);
    }

    /**
     * This field initializer runs after the RecyclerView super constructor and before the
     * constructor calls init. The icon is therefore already decoded when enableSwipe hands it to
     * the swipe callback.
     */
    Bitmap deleteIcon = BitmapFactory.decodeResource(getResources(), R.drawable.delete_white_only);

    public void setSwipeListener(SwipeListener swipeListener) {
        this.swipeListener = swipeListener;
    }

    public void setEditable(boolean editable) {
        isEditable = editable;
    }

    private void enableSwipe(){

        SwipeSimpleCallback swipeHandler = new SwipeSimpleCallback(0, ItemTouchHelper.START | ItemTouchHelper.END, deleteIcon) {
            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int swipeDir) {
                if(!isEditable)
                    return;

                // Position and TradeObject are read before notifyItemRemoved, so they describe the
                // row as the user saw it. A listener must have been set with setSwipeListener
                // before any swipe happens while editable.
                int position = viewHolder.getAdapterPosition();
                MarketWatchRowView rowView = (MarketWatchRowView)viewHolder;

                TradeObject dto = rowView.getMyTradeObject();
                getAdapter().notifyItemRemoved(position);

                // update callback
                swipeListener.onSwipe(dto, position);
            }

            @Override
            public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
                // Skipping super keeps the row from being translated with the finger, so a row
                // that is not editable does not visibly move.
                if(!isEditable)
                    return;

                super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
            }
        };

        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(swipeHandler);
        itemTouchHelper.attachToRecyclerView(this);
    }
}
