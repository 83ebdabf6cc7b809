/*
 * Shows every watch list from the watch list service in a dialog so the user can pick one, add a
 * new one or open the manager. The list to mark and a view id arrive in a sticky
 * ShowWatchListDialog event. That event must be posted before the dialog starts, because onStart
 * registers on the event bus and then builds the list from those fields. Picking a row posts a
 * sticky OnSelectWatchList carrying the same view id. The add and edit buttons post sticky
 * requests for other screens, or a registration dialog for unregistered users.
 */
package com.soltevia.ui.markets_watchlist;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.soltevia.R;
import com.soltevia.datasource.watchlist.WatchList;
import com.soltevia.ui.MainActivityEvents;
import com.soltevia.ui.fragments.BaseDialogFragment;
import com.soltevia.ui.freemium.RegistrationDialog;
import com.soltevia.ui.watchlist.AddEmptyWatchListDialog;
import com.soltevia.ui.watchlist.WatchListsManagerFragment;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WatchListDialog extends BaseDialogFragment {

    private WatchListAdapter mWatchListAdapter;

    private WatchList mWatchList;
    /**
     * Taken from ShowWatchListDialog and passed back unchanged in OnSelectWatchList.
     */
    private String viewId;

    /**
     * Backing list shared with the adapter; it is cleared and refilled on each onStart.
     */
    private ArrayList<WatchList> mWatchListArrayList = new ArrayList<>();

    @BindView(R.id.available_watch_lists) ListView availableWatchLists;
    @BindView(R.id.watch_list_list_close_button) ImageView closeImageView;

    @OnClick(R.id.watch_list_list_close_button)
    public void closeWatchListLayout() {
        dismiss();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering delivers any pending sticky ShowWatchListDialog right away on the main
        // thread. So mWatchList and viewId are set before init reads them, and this order must
        // stay.
        EventBus.getDefault().register(this);

        init();
        // Runs after init so the window width is set once the dialog has content.
        fullParentWidthLayout();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Balances the register in onStart. EventBus throws if a subscriber that is already
        // registered is registered again on the next start.
        EventBus.getDefault().unregister(this);
    }

    @OnClick(R.id.watch_list_dialog_add_new_watch_list)
    public void addNewWatchList() {
        // Unregistered users get the registration dialog, and this dialog stays open. Registered
        // users get the new-list dialog, and this one closes.
        if (userService.isUnregistered()) {
            EventBus.getDefault().postSticky(
                    new MainActivityEvents.ShowDialogFragment(
                            new RegistrationDialog()
                    )
            );
        }
        else {
            EventBus.getDefault().postSticky(
                    new MainActivityEvents.ShowDialogFragment(
                            new AddEmptyWatchListDialog()
                    )
            );
            dismiss();
        }

    }

    @OnClick(R.id.watch_list_dialog_edit_watch_list)
    public void showWatchListEditFragment() {
        if (userService.isUnregistered()) {
            EventBus.getDefault().postSticky(
                    new MainActivityEvents.ShowDialogFragment(
                            new RegistrationDialog()
                    )
            );
        }
        else {
            // Unlike adding a list, editing asks for a full fragment (ShowFragment) instead of a
            // dialog.
            EventBus.getDefault().postSticky(
                    new MainActivityEvents.ShowFragment(
                            new WatchListsManagerFragment()
                    )
            );
            dismiss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.watch_list_dialog, container, false);
        ButterKnife.bind(this, view);
        // Transparent window background, so only what the layout draws is visible around the
        // dialog.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        return view;
    }

    @Override
    public void fullParentWidthLayout() {
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        // Copies the current attributes so only the width changes. Applying a fresh LayoutParams
        // would reset every other window attribute.
        layoutParams.copyFrom(getDialog().getWindow().getAttributes());

        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;

        getDialog().getWindow().setAttributes(layoutParams);
    }

    private void init() {
        initAvailableWatchListsListView();

        availableWatchLists.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // The item is read back from the adapter at the clicked position, so it matches
                // the order of mWatchListArrayList.
                WatchList selectedWatchList = (WatchList) availableWatchLists.getAdapter().getItem(position);
                EventBus.getDefault().postSticky(new OnSelectWatchList(viewId, selectedWatchList));
                dismiss();
            }
        });
    }

    private void initAvailableWatchListsListView() {
        mWatchListArrayList.clear();
        // Row order follows the iteration order of the map's values. indexOf matches by equals and
        // gives -1 when mWatchList is null or not in the map.
        mWatchListArrayList.addAll(watchListService.watchListMap.values());

        mWatchListAdapter = new WatchListAdapter(getContext(), mWatchListArrayList, mWatchListArrayList.indexOf(mWatchList));
        availableWatchLists.setAdapter(mWatchListAdapter);
        // Scrolls so the current watch list sits 10 pixels below the top of the list.
        availableWatchLists.setSelectionFromTop(mWatchListArrayList.indexOf(mWatchList) , 10);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void showWatchListDialog(ShowWatchListDialog showWatchListDialog) {
        mWatchList = showWatchListDialog.watchList;
        viewId = showWatchListDialog.viewId;
    }

    /**
     * Posted sticky when a row is picked; viewId is the one that came in with ShowWatchListDialog.
     */
    public static class OnSelectWatchList {

        public final String viewId;
        public final WatchList watchList;

        public OnSelectWatchList(String viewId, WatchList watchList) {
            this.viewId = viewId;
            this.watchList = watchList;
        }
    }

    /**
     * Carries the list to mark and the view id to pass back; it must be posted sticky before the
     * dialog starts.
     */
    public static class ShowWatchListDialog {

        public final String viewId;
        public final WatchList watchList;

        public ShowWatchListDialog(String viewId, WatchList watchList) {
            this.viewId = viewId;
            this.watchList = watchList;
        }
    }
}
