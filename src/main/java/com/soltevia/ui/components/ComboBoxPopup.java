/*
 * A dialog fragment that shows ComboBox's list of choices. The adapter, click listener and size
 * are stored in fields before showing, then applied when the view is created (adapter and
 * listener) and on every resume (width and height). notVisible records whether the popup is meant
 * to be hidden. onDismiss sets it, and onStart dismisses the fragment after a rotation if the flag
 * says it should not be showing.
 */
package com.soltevia.ui.components;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.soltevia.R;
import com.soltevia.ui.fragments.BaseDialogFragment;
import com.soltevia.ui.state.AppState;
import com.soltevia.ui.state.ApplicationConfiguration;

public class ComboBoxPopup extends BaseDialogFragment {

    @BindView(R.id.alert_list_view)
    ListView listView;

    private AdapterView.OnItemClickListener onItemClickListener;

    private ArrayAdapter adapter;

    private int listHeight;

    /**
     * Starts true. ComboBox.showDialog sets it false before showing, and onDismiss or
     * ComboBox.hideDialog set it back.
     */
    private boolean notVisible = true;

    /**
     * Defaults to MATCH_PARENT; height has no default beyond zero until onResume computes it.
     */
    private int listWidth = RelativeLayout.LayoutParams.MATCH_PARENT;

    @Override
    public void onStart() {
        super.onStart();

        AppState lastState = ApplicationConfiguration.getInstance().getLastState();
        // When the last app state is ROTATED and the popup is flagged not visible, it is dismissed
        // as soon as it starts instead of being shown again.
        if (lastState.equals(AppState.ROTATED) && isNotVisible()){
            this.dismiss();
        }

    }

    @Override
    public void onStop() {
        super.onStop();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View ret = inflater.inflate(R.layout.combobox_dialog,container,true);

        ButterKnife.bind(this, ret);


        // Uses whatever the setters stored before the view was created; setting a new listener
        // later does not reach this ListView.
        listView.setOnItemClickListener(onItemClickListener);
        listView.setAdapter(adapter);

        // Done in onCreateView, before DialogFragment attaches the returned view, because
        // requestFeature must come before the window's content is set.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        return ret;
    }

    /**
     * The height rule ignores any value passed to setListHeight beforehand. More than 10 items
     * gives half the display height, so a 1920 px tall display yields 960. Ten items or fewer, or
     * no adapter, gives WRAP_CONTENT.
     */
    private void handleListViewHeight() {

        Point size = new Point();
        getActivity().getWindowManager().getDefaultDisplay().getSize(size);

        if (listView.getAdapter() != null && listView.getAdapter().getCount() > 10) {
            setListHeight(size.y / 2);
        }
        else {
            setListHeight(RelativeLayout.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        handleListViewHeight();


        // New params are built on each resume, so the height follows the current item count and
        // screen size, for example after a rotation.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(listWidth, listHeight);
        listView.setLayoutParams(params);
        // Scrolls back to the first item every time the popup resumes.
        listView.setSelection(0);
    }

    public ListView getListView() {
        return listView;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * The adapter must be non-null, since it is notified straight away.
     */
    public void setAdapter(ArrayAdapter adapter) {
        this.adapter = adapter;
        this.adapter.notifyDataSetChanged();
    }

    public void setListHeight(int listHeight) {
        this.listHeight = listHeight;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        setNotVisible(true);

    }

    public boolean isNotVisible() {
        return notVisible;
    }

    public void setNotVisible(boolean notVisible) {
        this.notVisible = notVisible;
    }

    public ArrayAdapter getAdapter() {
        return adapter;
    }

    public void setListWidth(int listWidth) {
        this.listWidth = listWidth;
    }

    public int getListWidth() {
        return this.listWidth;
    }

}
