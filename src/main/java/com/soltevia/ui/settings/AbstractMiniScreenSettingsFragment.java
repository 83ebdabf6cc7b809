/*
 * Base screen for editing an ordered, drag-reorderable list of selected mini views. A subclass
 * sets selectedViews and then calls initViews, which builds a drag adapter over that list and
 * attaches a touch helper for reordering. The add button asks availableViewsToAdd for what is
 * left. It then either opens the combo box dialog or shows a toast when nothing remains. Save
 * hands a message to showMessage, which subclasses override, and close posts a sticky
 * HideFragment. The fragment is registered with EventBus only between onStart and onStop; while
 * registered, two sticky subscribers turn "show settings" requests into ShowFragment events
 * carrying a new settings fragment.
 */
package com.soltevia.ui.settings;

import android.os.Bundle;
import android.widget.Toast;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.soltevia.R;
import com.soltevia.TcServices;
import com.soltevia.datasource.core_data.ViewsSettingsListItem;
import com.soltevia.ui.MainActivityEvents;
import com.soltevia.ui.components.DragRecyclerListAdapter;
import com.soltevia.ui.components.ExtendedComboBox;
import com.soltevia.ui.components.draglistviewhelper.OnStartDragListener;
import com.soltevia.ui.components.draglistviewhelper.SimpleItemTouchHelperCallback;
import com.soltevia.ui.fragments.BaseFragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class AbstractMiniScreenSettingsFragment extends BaseFragment implements OnStartDragListener {

    @BindView(R.id.add_view_btn)
    ExtendedComboBox addBtn;

    @BindView(R.id.lv_views_settings)
    RecyclerView viewsSettingsList;


    /**
     * Created in initViews, so it stays null until a subclass has called it.
     */
    DragRecyclerListAdapter adapter;
    /**
     * Set in initViews; onStartDrag uses it, so drags can start only after initViews has run.
     */
    public ItemTouchHelper mItemTouchHelper;
    /**
     * Must be assigned before initViews, because the adapter is built from this list; onAdd also
     * passes it to availableViewsToAdd.
     */
    public List<ViewsSettingsListItem> selectedViews;


    @Override
    public void onStart() {
        super.onStart();
        // Registering here also delivers any matching sticky events that were posted earlier, so
        // the two subscribers below can fire as soon as the fragment starts.
        EventBus.getDefault().register(this);
    }
    @Override
    public void onStop() {
        super.onStop();
        // Pairs with the register in onStart, so events are not delivered to a stopped fragment.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TcServices.inject(this);
    }

    //-----------------------------------------------close button onClick event-----------------------------------------------------------------------------//
    @OnClick(R.id.close_general_settings)
    void onClose() {
        MainActivityEvents.HideFragment hideFragment = new MainActivityEvents.HideFragment();
        // Posted sticky, so a subscriber that registers after this call still receives the hide
        // request.
        EventBus.getDefault().postSticky(hideFragment);
    }
    //-----------------------------------------------add button onClick event-----------------------------------------------------------------------------//
    @OnClick(R.id.add_view_btn)
    void onAdd() {
        // If every view is already selected, this list is empty and the user gets the "all views
        // are added" toast instead of the dialog.
        List<String> availbleViews = availableViewsToAdd(selectedViews);
        // The combo box is refilled on every click, so its choices always reflect the current
        // selection.
        addBtn.setActionsArrayList(availbleViews);
        if (availbleViews.size() != 0)
            addBtn.showDialog(getFragmentManager());
        else
            Toast.makeText(getActivity(), R.string.all_views_are_added,
                    Toast.LENGTH_LONG).show();
    }
    //-----------------------------------------------save button onClick event-----------------------------------------------------------------------------//
    @OnClick(R.id.save_btn)
    void onSave() {
        // In this base class showMessage is empty, so save has no effect unless a subclass
        // overrides it.
        showMessage(null, getActivity().getString(R.string.save_views_changes));
    }

    public void showMessage(String title, String message) {
        // Subclasses show their own confirmation.
    }

    public void initViews() {
        //Adapter Setup
        adapter = new DragRecyclerListAdapter(getActivity(), selectedViews, this);
        viewsSettingsList.setHasFixedSize(true);
        viewsSettingsList.setAdapter(adapter);
        viewsSettingsList.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The callback wraps the adapter, so drag and swipe gestures reported by the helper act on
        // the adapter's items.
        ItemTouchHelper.Callback callback = new SimpleItemTouchHelperCallback(adapter);
        mItemTouchHelper = new ItemTouchHelper(callback);
        mItemTouchHelper.attachToRecyclerView(viewsSettingsList);
    }

    /**
     * Default is an empty list, which makes onAdd show the toast; subclasses return the titles
     * that can still be added.
     */
    public List<String> availableViewsToAdd(List<ViewsSettingsListItem> selectedViews) {
        return new ArrayList<>();
    }

    /**
     * Sticky subscriber: it receives the latest such event even if that event was posted before
     * registration. It replies by requesting a new MarketDetailsGeneralSettings fragment.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void showMarketDetailsGeneralSettings(MainActivityEvents.ShowMarketDetailsGeneralSettingsFragment event) {
        EventBus.getDefault().postSticky(new MainActivityEvents.ShowFragment(new MarketDetailsGeneralSettings()));
    }
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void showCompanyDetailsGeneralSettings(MainActivityEvents.ShowCompanyDetailsGeneralSettingsFragment event) {
        EventBus.getDefault().postSticky(new MainActivityEvents.ShowFragment(new CompanyDetailsGeneralSettings()));
    }


    /**
     * The adapter receives this fragment as its drag listener in initViews and calls this method
     * to hand a row to the touch helper.
     */
    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        mItemTouchHelper.startDrag(viewHolder);
    }

}
