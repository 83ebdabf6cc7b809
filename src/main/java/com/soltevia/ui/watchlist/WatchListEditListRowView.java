/*
 * Row of the watch list editor showing one list's name with edit and delete buttons. The
 * constructor inflates the row, injects services, binds views and builds one confirm callback that
 * every delete request of this row reuses. viewData stores the list the row currently shows, so as
 * rows are recycled the buttons act on whichever list was bound last. Edit and delete requests go
 * out as sticky EventBus events that ask the main screen to show a dialog.
 */
package com.soltevia.ui.watchlist;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.soltevia.R;
import com.soltevia.TcServices;
import com.soltevia.datasource.user.UserTrackingService;
import com.soltevia.datasource.watchlist.WatchList;
import com.soltevia.datasource.watchlist.WatchListService;
import com.soltevia.ui.ConfirmDialog;
import com.soltevia.ui.MainActivity;
import com.soltevia.ui.MainActivityEvents;
import com.soltevia.ui.components.MyTextView;

import org.greenrobot.eventbus.EventBus;

public class WatchListEditListRowView extends RecyclerView.ViewHolder {
    /**
     * Public and assigned nowhere in this class; expected to be filled by TcServices.inject in
     * init.
     */
    public WatchListService watchListService;
    public UserTrackingService userTrackingService;
    /**
     * Set by viewData and null until the first bind; both buttons read it.
     */
    private WatchList watchList;
    private ConfirmDialog.ConfirmDialogCb deleteConfirmationDialog;

    @BindView(R.id.watch_list_list_items_layout)
    RelativeLayout frameLayout;

    @BindView(R.id.watch_list_name_text_view)
    MyTextView watchListNameTextView;

    public WatchListEditListRowView(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        super(layoutInflater.inflate(R.layout.watch_list_list_view_items,viewGroup,false));
        init();
    }

    private void init() {
        TcServices.inject(this);
        ButterKnife.bind(this,itemView);
        // Confirming deletes the currently bound list and shows a toast; declining does nothing.
        deleteConfirmationDialog = new ConfirmDialog.ConfirmDialogCb() {
            @Override
            public void onYes() {
                deleteWatchList();
                Toast.makeText(MainActivity.getAppContext(), R.string.ar_watch_list_deleted,Toast.LENGTH_LONG).show();
            }

            @Override
            public void onNo() {
            }
        };
    }
    private void deleteWatchList() {
        watchListService.deleteWatchList(watchList);
        // The tracking label embeds the list name, so a list named Tech gives
        // delete_watch_list_Tech.
        userTrackingService.execute("watch_list_row_view", "delete_watch_list_" + watchList.getName(),null);
    }

    @OnClick(R.id.watch_list_edit_button)
    public void editWatchList(){
        showEditView();
    }

    @OnClick(R.id.watch_list_delete_button)
    public void deleteWatchListButton(){
        showDeleteConfirmationDialog();
    }

    private void showDeleteConfirmationDialog() {
        ConfirmDialog confirmDialog = new ConfirmDialog();
        // The message is the localized prompt, a space, the list name and a question mark.
        String confirmMessage = MainActivity.getAppContext().getString(R.string.ar_sure_delete_watch_list) + " " + watchList.getName() + "?";
        confirmDialog.setConfirmDialogCb(deleteConfirmationDialog);
        // The message event is posted before the show request; as a sticky event it stays
        // available to the dialog whenever that dialog registers.
        EventBus.getDefault().postSticky(new ConfirmDialog.ConfirmDialogEvent(null, confirmMessage));
        EventBus.getDefault().postSticky(new MainActivityEvents.ShowDialogFragment(confirmDialog));
    }

    private void showEditView() {
        // Same pattern as delete: the list to edit is posted first, then a fresh editor dialog is
        // requested.
        EventBus.getDefault().postSticky(new WatchListEditorDialog.ShowWatchListDialog(watchList));
        EventBus.getDefault().postSticky(new MainActivityEvents.ShowDialogFragment(new WatchListEditorDialog()));
    }

    public void viewData(WatchList watchList, int position) {
        this.watchList = watchList;
        watchListNameTextView.setText(watchList.getName());
        // Odd positions use the bright interlacing colour and even ones the default background;
        // for example, position 3 gives 3 % 2 = 1 and the bright colour.
        if(position % 2 != 0){
            frameLayout.setBackgroundColor(MainActivity.getAppContext().getResources().getColor(R.color.interlacing_color_bright));
        }else {
            frameLayout.setBackgroundColor(ContextCompat.getColor(MainActivity.getAppContext(),R.color.company_details_view_background_color));
        }
    }

}
