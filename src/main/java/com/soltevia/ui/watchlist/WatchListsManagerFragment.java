/*
 * Lists the user's own watch lists in a RecyclerView and lets the user add a list, delete one by
 * swiping or delete all after a confirmation. The fragment talks to the main activity only through
 * EventBus, posting sticky events that ask it to show dialogs or hide this fragment. Registration
 * runs from onStart to onStop, so the sticky subscribers at the end refresh the adapter and the
 * empty-state mask only while the fragment is started. Each change to the service's lists is
 * followed by an adapter refresh and checkMask, which keeps the mask in step with the data.
 */
package com.soltevia.ui.watchlist;

import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.snackbar.Snackbar;
import com.soltevia.R;
import com.soltevia.datasource.watchlist.WatchList;
import com.soltevia.datasource.watchlist.WatchListService;
import com.soltevia.ui.ConfirmDialog;
import com.soltevia.ui.MainActivityEvents;
import com.soltevia.ui.fragments.BaseFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WatchListsManagerFragment extends BaseFragment {

    private WatchListAdapter watchListAdapter;

    /**
     * Callback handed to each ConfirmDialog: a yes wipes every watch list and shows a toast, and a
     * no does nothing.
     */
    private ConfirmDialog.ConfirmDialogCb deleteConfirmationDialog;

    /**
     * One Paint is reused on every swipe frame instead of being allocated per draw, and its colour
     * is set before each use.
     */
    private Paint swipePaint = new Paint();
    @BindView(R.id.watch_list_fragment_list_view)
    RecyclerView watchListListView;
    @BindView(R.id.watch_list_fragment_mask)
    RelativeLayout watchListMask;

    @Override
    public void onStart() {
        super.onStart();
        // Sticky events posted while the fragment was stopped are delivered as soon as it
        // registers here.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        final View mainView = inflater.inflate(R.layout.watch_lists_manager_fragment, container,false);
        // Binding must come before init, because init and checkMask use watchListListView and
        // watchListMask.
        ButterKnife.bind(this, mainView);
        init();
        return mainView;
    }

    private void init() {
        checkMask();
        // The swipe handler looks a list up in the service by the adapter position, so the
        // adapter's order has to match the service list's order.
        watchListAdapter = new WatchListAdapter(watchListService.getUserDefinedWatchLists());
        watchListListView.setAdapter(watchListAdapter);
        watchListListView.setHasFixedSize(true);
        // A span count of 1 makes the grid a plain single-column vertical list.
        watchListListView.setLayoutManager(new GridLayoutManager(getActivity(), 1, GridLayoutManager.VERTICAL, false));

        deleteConfirmationDialog = new ConfirmDialog.ConfirmDialogCb() {
            @Override
            public void onYes() {
                deleteAllWatchList();
                Toast.makeText(getContext(), R.string.ar_watch_list_deleted, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onNo() {

            }};
        enableSwipe();
    }

    private void checkMask() {
        // With no lists the mask is shown, and it carries its own add button
        // (watch_list_mask_add).
        if(watchListService.getUserDefinedWatchLists().size() <= 0){
            watchListMask.setVisibility(View.VISIBLE);
        } else {
            watchListMask.setVisibility(View.GONE);
        }
    }

    private void deleteAllWatchList(){
        watchListService.deleteAllWatchList();
        // The adapter is refreshed and the mask rechecked after the bulk delete, so the empty
        // state appears at once.
        watchListListView.getAdapter().notifyDataSetChanged();
        checkMask();
    }

    private void showDeleteConfirmationDialog() {
        ConfirmDialog confirmDialog = new ConfirmDialog();
        String confirmMessage = getContext().getString(R.string.ar_sure_delete_watch_list);
        confirmDialog.setConfirmDialogCb(deleteConfirmationDialog);
        // The message travels as a sticky event with a null first argument and is posted before
        // the show request, so it is already waiting when the dialog registers.
        EventBus.getDefault().postSticky(new ConfirmDialog.ConfirmDialogEvent(null, confirmMessage));
        EventBus.getDefault().postSticky(new MainActivityEvents.ShowDialogFragment(confirmDialog));
    }

    @OnClick(R.id.delete_all_watch_lists)
    public void deleteAllWatchLists() {
        showDeleteConfirmationDialog();
    }

    @OnClick({R.id.watch_list_mask_add, R.id.watch_list_edit_fragment_add_layout})
    public void addNewWatchList() {
        // Free users get the login or subscription prompt and never reach the editor.
        if(userService.isFree()) {
            EventBus.getDefault().postSticky(new MainActivityEvents.UserLoginSubscriptionDialog());
            return;
        }

        // Passes null to the editor instead of an existing watch list, then asks the activity to
        // show the editor.
        EventBus.getDefault().postSticky(new WatchListEditorDialog.ShowWatchListDialog(null));
        EventBus.getDefault().postSticky(new MainActivityEvents.ShowDialogFragment(new WatchListEditorDialog()));
    }

    @OnClick(R.id.dialog_close_watch_list_button)
    public void hideWatchListEditFragment(){
        EventBus.getDefault().postSticky(new MainActivityEvents.HideFragment());
    }

    private void enableSwipe(){
        // A drag flag of 0 turns dragging off, and LEFT|RIGHT accepts a swipe in either direction.
        ItemTouchHelper.SimpleCallback simpleItemTouchCallback = new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT) {
            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
                final int position = viewHolder.getAdapterPosition();
                // The list is fetched before the adapter drops that row, because it is needed for
                // the service delete and for undo.
                final WatchList watchList = watchListService.getUserDefinedWatchLists().get(position);
                watchListAdapter.removeWatchList(position);

                watchListService.deleteWatchList(watchList);
                Snackbar snackbar = Snackbar.make(getActivity().getWindow().getDecorView().getRootView(), getResources().getString(R.string.item_removed) + " " + watchList.getName(), Snackbar.LENGTH_LONG);
                snackbar.setAction(getResources().getString(R.string.undo), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Undo puts the list back into the service map under its id, persists it
                        // again and reinserts it at the position it was swiped from.
                        watchListService.watchListMap.put(watchList.getId(), watchList);
                        watchListService.saveWatchList(watchList);
                        watchListAdapter.restoreWatchList(watchList, position);
                        checkMask();
                    }
                });
                snackbar.setActionTextColor(Color.YELLOW);
                snackbar.show();
                // Swiping away the last list brings up the mask right away; undo rechecks it
                // afterwards.
                checkMask();
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                // Returning false refuses every move, so rows can't be reordered.
                return false;
            }

            @Override
            public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
                // The red background and delete icon are drawn only during a swipe, not during
                // other touch states.
                if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {

                    View itemView = viewHolder.itemView;
                    float height = (float) itemView.getBottom() - (float) itemView.getTop();
                    // The icon box is inset by a third of the row height. For a 90-pixel row,
                    // width is 30, so the icon spans 30 to 60 pixels in from the edge and the
                    // middle 30 pixels vertically.
                    float width = height / 3;

                    swipePaint.setColor(Color.parseColor("#D32F2F"));
                    // A positive dX is a rightward swipe, and the red rectangle grows from the
                    // left edge. A dX of 0 or less takes the else branch, which draws from the
                    // right edge.
                    if (dX > 0) {
                        // Draw Rect with varying right side, equal to displacement dX
                        c.drawRect(new RectF((float) itemView.getLeft(), (float) itemView.getTop(), dX,
                                (float) itemView.getBottom()), swipePaint);

                        // Set the image icon for Right swipe
                        c.drawBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.delete), null, new RectF((float) itemView.getLeft() + width, (float) itemView.getTop() + width,
                                (float) itemView.getLeft() + 2 * width, (float) itemView.getBottom() - width), swipePaint);

                    } else {
                        // Draw Rect with varying left side, equal to the item's right side plus negative displacement dX
                        c.drawRect(new RectF((float) itemView.getRight() + dX, (float) itemView.getTop(),
                                (float) itemView.getRight(), (float) itemView.getBottom()), swipePaint);

                        // Set the image icon for Left swipe
                        c.drawBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.delete), null, new RectF(
                                (float) itemView.getRight() - 2 * width, (float) itemView.getTop() + width,
                                (float) itemView.getRight() - width, (float) itemView.getBottom() - width), swipePaint);
                    }
                }

                // The superclass then draws the row itself shifted by dX on top of the background.
                super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
            }
        };

        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(simpleItemTouchCallback);
        itemTouchHelper.attachToRecyclerView(watchListListView);

    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void LoadSelectedWatchList(WatchListService.OnNewWatchList onNewWatchList) {

        // The subscriber ends by removing the sticky event, so it is handled once and not again on
        // the next register.
        watchListAdapter.notifyDataSetChanged();

        checkMask();
        EventBus.getDefault().removeStickyEvent(onNewWatchList);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onWatchListUpdated(WatchListService.UpdateWatchList updateWatchList) {
        // This event is not removed, so it is delivered again at every onStart, where it only
        // refreshes the list and mask once more.
        watchListAdapter.notifyDataSetChanged();
        checkMask();
    }


}
