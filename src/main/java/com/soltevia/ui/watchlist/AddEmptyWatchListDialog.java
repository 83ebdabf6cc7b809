/*
 * Dialog for creating a user-defined watch list, optionally seeded with one trade object.
 * onCreateView binds the views and prefills a default name numbered after the count of existing
 * user lists. While the dialog is started it subscribes to a sticky AddWatchListWithTradeObject
 * event, which supplies the trade object and is then removed. Saving rejects an empty name or a
 * name the watch list service reports as existing. Otherwise it adds the trade object if one was
 * supplied, stores the new list and closes.
 */
package com.soltevia.ui.watchlist;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Toast;

import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.soltevia.R;
import com.soltevia.datasource.core_data.TradeObject;
import com.soltevia.datasource.watchlist.WatchList;
import com.soltevia.ui.components.MyEditText;
import com.soltevia.ui.fragments.BaseDialogFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AddEmptyWatchListDialog extends BaseDialogFragment{

    @BindView(R.id.add_empty_watch_list_name_text)
    MyEditText watchListNameEditText;

    @BindDrawable(R.drawable.alert_textview_shape_error_border)
    Drawable alertTextViewShapeErrorBorder;

    /**
     * Null until a sticky AddWatchListWithTradeObject arrives; if it is still null at save time,
     * the list is created empty.
     */
    private TradeObject tradeObject;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View dialogView = inflater.inflate(R.layout.add_empty_watch_list_dialog, container, false);
        ButterKnife.bind(this,dialogView);

        // A transparent window background and no title leave only the layout's own shape visible.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Default name: with no user lists it is the plain new_watch_list string, and with 2 lists
        // it is that string followed by " 2". watchListService comes from the base dialog class.
        int newNameIndex = watchListService.getUserDefinedWatchLists().size();
        String newWatchListName = getResources().getString(R.string.new_watch_list) + (newNameIndex > 0 ? " " + newNameIndex : "");
        watchListNameEditText.setText(newWatchListName);
        return dialogView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering here delivers any pending sticky AddWatchListWithTradeObject at once.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @OnClick (R.id.add_empty_watch_list_close_image)
    public void setCancelButton() {
        dismiss();
    }

    @OnClick(R.id.add_empty_watch_list_save_button)
    public void saveWatchList (){
        String newWatchListName = watchListNameEditText.getText().toString();
        // An empty name shows a toast and marks the field with the error border; the dialog stays
        // open.
        if(watchListNameEditText.getText()==null || newWatchListName.isEmpty()){
            Toast.makeText(getActivity(),getResources().getString(R.string.fill_name_field),Toast.LENGTH_LONG).show();
            watchListNameEditText.setBackground(alertTextViewShapeErrorBorder);
        }
        else{
            WatchList watchList = new WatchList(newWatchListName);
            // A duplicate name shows a toast and keeps the dialog open without marking the field.
            if(watchListService.nameIsExist(watchList)){
                Toast.makeText(getActivity(), getResources().getString(R.string.name_exist),Toast.LENGTH_LONG).show();
            }
            else{
                if(null != tradeObject) {
                    // The trade object is added before the list is passed to the service, so it is
                    // stored as part of the new list.
                    watchList.getTradeObjectsList().add(tradeObject);
                    userTrackingService.execute("empty-watchlist-dialog", "add-new-tradeobject", null);
                }
                watchListService.addNewWatchList(watchList);
                dismiss();
            }
        }

    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onAddWatchListWithTradeObject(AddWatchListWithTradeObject addWatchListWithTradeObject) {
        tradeObject = addWatchListWithTradeObject.tradeObject;
        // Removing the sticky event stops the same trade object from seeding a later dialog
        // instance.
        EventBus.getDefault().removeStickyEvent(addWatchListWithTradeObject);
    }

    /**
     * Carries the trade object that seeds the next new list; posting it sticky lets it reach a
     * dialog that registers afterwards.
     */
    public static class AddWatchListWithTradeObject {
        public final TradeObject tradeObject;

        public AddWatchListWithTradeObject(TradeObject tradeObject) {
            this.tradeObject = tradeObject;
        }
    }
}
