/*
 * A dialog fragment for creating or editing a watch list by moving trade objects between two
 * multi-choice lists. The left list shows the chosen category's companies that are not yet picked,
 * and the right list shows the picks. onCreateView binds the views and fills the market and
 * category combo boxes. The two lists are filled only when the sticky ShowWatchListDialog event
 * arrives, which needs the EventBus registration made in onStart. Add and remove move the checked
 * rows between the two backing ArrayLists and refresh both adapters. Save writes the picks and the
 * name into the watch list and hands it to watchListService.
 */
package com.soltevia.ui.watchlist;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import butterknife.BindAnim;
import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.soltevia.R;
import com.soltevia.datasource.core_data.Category;
import com.soltevia.datasource.core_data.MarketInformation;
import com.soltevia.datasource.core_data.TradeObject;
import com.soltevia.datasource.watchlist.WatchList;
import com.soltevia.ui.components.ButtonWithCustomFont;
import com.soltevia.ui.components.ExtendedComboBox;
import com.soltevia.ui.components.MyEditText;
import com.soltevia.ui.fragments.BaseDialogFragment;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WatchListEditorDialog extends BaseDialogFragment {
	/**
	 * Sticky event that opens the editor; a null watchList means a new list is created, otherwise
	 * the given list is edited.
	 */
	public static class ShowWatchListDialog {
		public final WatchList watchList;

		public ShowWatchListDialog(WatchList watchList) {
			this.watchList = watchList;
		}
	}
	@BindAnim(R.anim.rotate_forward)
	Animation rotateForward;
	@BindAnim(R.anim.rotate_backward)
	Animation rotateBackward;
	@BindDrawable(R.drawable.alert_textview_shape_error_border)
	Drawable alertTextViewShapeErrorBorder;

	/**
	 * Backing list of the left adapter; after it changes, the view is refreshed through
	 * notifyUnSelectedListView or by setting a new adapter.
	 */
	private ArrayList<TradeObject> allTradeObjects = new ArrayList<>();
	/**
	 * Working copy of the picks; the watch list itself is changed only in saveWatchList.
	 */
	private ArrayList<TradeObject> selectedTradeObjects = new ArrayList<>();
	private WatchList watchList;
	/**
	 * Stays true unless the event supplies an existing list, and decides between addNewWatchList
	 * and saveWatchList.
	 */
	private boolean isNewWatchList = true;
	@BindView(R.id.watch_list_unselected_items)
	ListView allTradeObjectsViewList;
	@BindView(R.id.watch_list_selected_items)
	ListView selectedViewList;
	@BindView(R.id.watch_list_add_image_view)
	ImageView addSelectedImageView;
	@BindView(R.id.watch_list_remove_image_view)
	ImageView removeSelectImageView;
	@BindView(R.id.watch_list_categories_combox)
	ExtendedComboBox categoriesComboBox;
	@BindView(R.id.watch_list_markets_combobox)
	ExtendedComboBox marketsComboBox;
	@BindView(R.id.watch_list_cancel_button)
	ButtonWithCustomFont cancelButton;
	@BindView(R.id.watch_list_save_button)
	ButtonWithCustomFont saveButton;
	@BindView(R.id.watch_list_name_text)
	MyEditText watchListNameEditText;
	@BindView(R.id.select_all_sector_companies)
	SelectAllButton selectAllSectorButton;
	@BindView(R.id.select_all_watch_list_companies)
	SelectAllButton selectAllWatchListButton;

	//region BaseDialogFragment Methods
	@Override
	public void onStart() {
		super.onStart();
		// Registering here lets the sticky event reach showWatchListDialog once the views from
		// onCreateView exist; onStop unregisters it.
		EventBus.getDefault().register(this);
		fullParentLayout();
	}

	@Override
	public void onStop() {
		super.onStop();
		EventBus.getDefault().unregister(this);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.watch_list_editor_dialog, container, false);
		ButterKnife.bind(this, view);
		this.getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		this.getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		init();
		return view;
	}

	private void notifySelectedListView(){
		// The cast needs the list's adapter to be an ArrayAdapter, otherwise it throws
		// ClassCastException.
		ArrayAdapter arrayAdapter = (ArrayAdapter)selectedViewList.getAdapter();
		arrayAdapter.notifyDataSetChanged();
	}

	private void notifyUnSelectedListView(){
		ArrayAdapter arrayAdapter = (ArrayAdapter)allTradeObjectsViewList.getAdapter();
		arrayAdapter.notifyDataSetChanged();
	}

	//endregion

	private void init() {
		// The category box is filled for the default market before the market box gets its items
		// and default selection.
		initCategoriesAdapter();
		initMarketsComboBoxAdapter();
	}

	//region Button Clicked Methods
	@OnClick({R.id.watch_list_add_close_button, R.id.watch_list_cancel_button})
	public void setCancelButton() {
		dismiss();
	}

	@OnClick(R.id.watch_list_categories_combox)
	public void showCategoriesComboBox() {
		categoriesComboBox.showDialog(this.getFragmentManager());
	}

	@OnClick(R.id.watch_list_markets_combobox)
	public void showMarketsComboBox() {
		marketsComboBox.showDialog(this.getFragmentManager());
	}

	@OnClick(R.id.watch_list_save_button)
	public void saveWatchList() {
		// A null or empty name shows a toast, marks the field with the error border and returns,
		// leaving the watch list unchanged.
		if (watchListNameEditText.getText() == null || watchListNameEditText.getText().toString().isEmpty()) {
			Toast.makeText(getActivity(),getResources().getString(R.string.fill_name_field),Toast.LENGTH_LONG).show();
			watchListNameEditText.setBackground(alertTextViewShapeErrorBorder);
			return;
		}

		//clear old companies if exists
		watchList.getTradeObjectsList().clear();

        userTrackingService.execute("watchlist-edit-dialog", "save-btn",null);

		//add selected tradeObjects
		for (TradeObject tradeObject : selectedTradeObjects) {
			watchList.getTradeObjectsList().add(tradeObject);
		}

		watchList.setName(watchListNameEditText.getText().toString());

		// isNewWatchList decides whether the list is added as new or saved over the existing one.
		if (isNewWatchList)
			watchListService.addNewWatchList(watchList);
		else
			watchListService.saveWatchList(watchList);

		dismiss();
	}

	@OnClick(R.id.watch_list_add_image_view)
	public void addToWatchList() {
		// Collects all checked rows before any list changes, so positions still point at the right
		// items. For example, left [A,B,C] with B and C checked gives removeList [B,C]; the picks
		// gain B and C and the left list becomes [A].
		ArrayList<TradeObject> removeList = new ArrayList();
		int count = allTradeObjectsViewList.getCount();
		SparseBooleanArray clickedList = allTradeObjectsViewList.getCheckedItemPositions();
		for (int i = 0; i < count; i++) {
			if (clickedList.get(i)) {
				allTradeObjectsViewList.setItemChecked(i, false);
				removeList.add((TradeObject) allTradeObjectsViewList.getAdapter().getItem(i));
			}
		}

		selectedTradeObjects.addAll(removeList);

		allTradeObjects.removeAll(removeList);

		// Positions now refer to different items, so the old choices in both lists are dropped.
		allTradeObjectsViewList.clearChoices();
		selectedViewList.clearChoices();
		notifySelectedListView();
		notifyUnSelectedListView();
		// Nothing is checked any more, so both select-all buttons go back to unselected and the
		// arrows are dimmed.
		selectAllSectorButton.setSelectedAll(false);
		selectAllWatchListButton.setSelectedAll(false);
		resetAddRemoveButton();
	}

	@OnClick(R.id.watch_list_remove_image_view)
	public void removeFromWatchList() {

		// Checked rows are read from the right list in the same way as in addToWatchList.
		int count = selectedViewList.getCount();
		ArrayList<TradeObject> removeList = new ArrayList();

		SparseBooleanArray clickedList = selectedViewList.getCheckedItemPositions();
		for (int i = 0; i < count; i++) {
			if (clickedList.get(i)) {
				selectedViewList.setItemChecked(i, false);
				removeList.add((TradeObject) selectedViewList.getAdapter().getItem(i));
			}
		}

		selectedTradeObjects.removeAll(removeList);

		// The left list is rebuilt from the current category minus the remaining picks, instead of
		// appending the removed items. This keeps picks from other categories out of it. Example:
		// category [A,B,C], picks [B,X], remove both: picks become [] and the left list [A,B,C],
		// without X.
		allTradeObjects.clear();
		allTradeObjects.addAll(((Category) categoriesComboBox.getSelectItem()).getCompanies());

		for (TradeObject tradeObject : selectedTradeObjects)
			allTradeObjects.remove(tradeObject);

		allTradeObjectsViewList.clearChoices();
		selectedViewList.clearChoices();
		notifyUnSelectedListView();
		notifySelectedListView();
		selectAllSectorButton.setSelectedAll(false);
		selectAllWatchListButton.setSelectedAll(false);
		resetAddRemoveButton();
	}

	@OnClick(R.id.select_all_sector_companies)
	public void onSelectAllSectorCompaniesClicked(SelectAllButton selectAllSectorCompaniesButton) {
		// Checks or unchecks every left row to match the button's isSelectedAll state.
		for (int i = 0; i < allTradeObjectsViewList.getAdapter().getCount(); i++) {
			allTradeObjectsViewList.setItemChecked(i, selectAllSectorCompaniesButton.isSelectedAll());
		}
		resetAddRemoveButton();
	}

	private void resetAddRemoveButton(){
		// An arrow is enabled and shown with the light icon only while its own list has at least
		// one checked row.
		boolean dirtyButton = allTradeObjectsViewList.getCheckedItemCount() > 0;
		addSelectedImageView.setImageResource(dirtyButton ? R.drawable.light_add_watch_list : R.drawable.add_watch_list);
		addSelectedImageView.setEnabled(dirtyButton );

		dirtyButton = selectedViewList.getCheckedItemCount() > 0;
		removeSelectImageView.setImageResource(dirtyButton? R.drawable.light_remove_watch_list : R.drawable.remove_watch_list);
		removeSelectImageView.setEnabled(dirtyButton);
	}
	@OnClick(R.id.select_all_watch_list_companies)
	public void onSelectAllWatchListCompaniesClicked(SelectAllButton selectAllWatchListCompaniesButton) {
		for (int i = 0; i < selectedViewList.getAdapter().getCount(); i++) {
			selectedViewList.setItemChecked(i, selectAllWatchListCompaniesButton.isSelectedAll());
		}
		resetAddRemoveButton();
	}

	@OnItemClick(R.id.watch_list_unselected_items)
	public void onItemSelected(int position) {
		// A single row click breaks "all selected", and only the add arrow depends on the left
		// list's checks.
		selectAllSectorButton.setSelectedAll(false);
		addSelectedImageView.setImageResource((allTradeObjectsViewList.getCheckedItemCount() > 0
				? R.drawable.light_add_watch_list : R.drawable.add_watch_list));
		addSelectedImageView.setEnabled(allTradeObjectsViewList.getCheckedItemCount() > 0);
	}

	@OnItemClick(R.id.watch_list_selected_items)
	public void onItemClicked(int position) {
		selectAllWatchListButton.setSelectedAll(false);
		removeSelectImageView.setImageResource((selectedViewList.getCheckedItemCount() > 0
				? R.drawable.light_remove_watch_list : R.drawable.remove_watch_list));
		removeSelectImageView.setEnabled(selectedViewList.getCheckedItemCount() > 0);
	}

	//endregion

	//region Init Methods
	private void initUnSelectedListView() {

		// The starting left list is the first category (index 0) of the default market, minus the
		// items already in the watch list.
		String defaultMarketAbbr = multiMarketService.getDefaultMarketAbbr();
		allTradeObjects.addAll(tradeObjectsService.allMarketCategoriesWithoutGeneralIndexMap.
				get(defaultMarketAbbr).get(0).getCompanies());

		for (TradeObject tradeObject : watchList.getTradeObjectsList())
			allTradeObjects.remove(tradeObject);

		TradeObjectAdapter arrayAdapter = new TradeObjectAdapter(getActivity(), allTradeObjects);

		allTradeObjectsViewList.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);
		allTradeObjectsViewList.setAdapter(arrayAdapter);

		notifyUnSelectedListView();
	}

	private void initSelectedListView() {

		// Copies the watch list's items into the working list, so edits can be dropped by
		// cancelling.
		selectedTradeObjects.addAll(watchList.getTradeObjectsList());

		TradeObjectAdapter arrayAdapter = new TradeObjectAdapter(getActivity(), selectedTradeObjects);

		selectedViewList.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);
		selectedViewList.setAdapter(arrayAdapter);
	}

	private void initMarketsComboBoxAdapter() {
		marketsComboBox.setArrayList(new ArrayList<>(multiMarketService.marketInformationMap.values()));
		// Choosing a market passes its abbreviation to changeSelectedMarket.
		marketsComboBox.setOnComboBoxItemSelected((adapterView, view, i, marketInformation, l) -> changeSelectedMarket(((MarketInformation) marketInformation).marketAbbreviation));
		marketsComboBox.setSelectItem(multiMarketService.getDefaultMarket());
	}

	private void changeSelectedMarket(String marketAbbr) {
		// Reloads the categories for the market, then fills the left list from whichever category
		// the box now reports as selected, skipping current picks. The picks are kept across
		// market changes.
		categoriesComboBox.setArrayList(tradeObjectsService.allMarketCategoriesWithoutGeneralIndexMap.get(marketAbbr));
		allTradeObjects.clear();
		allTradeObjects.addAll(((Category) categoriesComboBox.getSelectItem()).getCompanies());

		for (TradeObject tradeObject : selectedTradeObjects)
			allTradeObjects.remove(tradeObject);

		// A new adapter is set over the same backing list; the multiple choice mode was set
		// earlier on the ListView itself.
		TradeObjectAdapter arrayAdapter = new TradeObjectAdapter(getActivity(), allTradeObjects);
		allTradeObjectsViewList.setAdapter(arrayAdapter);

	}

	private void initCategoriesAdapter() {
		String defaultMarketAbbr = multiMarketService.getDefaultMarketAbbr();
		categoriesComboBox.setArrayList(tradeObjectsService.allMarketCategoriesWithoutGeneralIndexMap.
				get(defaultMarketAbbr));

		// Choosing a category refills the left list through changeSelectedCategory.
		categoriesComboBox.setOnComboBoxItemSelected((adapterView, view, i, category, l) -> changeSelectedCategory((Category) category));
	}

	private void changeSelectedCategory(Category category) {
		// Left list = the category's companies minus the picks, so an item never shows in both
		// lists.
		allTradeObjects.clear();
		allTradeObjects.addAll(category.getCompanies());

		for (TradeObject tradeObject : selectedTradeObjects)
			allTradeObjects.remove(tradeObject);

		TradeObjectAdapter arrayAdapter = new TradeObjectAdapter(getActivity(), allTradeObjects);

		allTradeObjectsViewList.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);
		allTradeObjectsViewList.setAdapter(arrayAdapter);

	}


	//endregion

	//region EventBus Methods
	@Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
	public void showWatchListDialog(ShowWatchListDialog showWatchListDialog) {
		// The sticky event comes again on every onStart; only the first delivery fills the dialog.
		if (watchList != null)
			return;
		// For a new list the default name is the new_watch_list string, followed by a space and
		// the number of user-defined lists when that number is above zero. For example, 2 existing
		// lists give the suffix " 2", and none gives no suffix.
		if (showWatchListDialog.watchList == null) {
			int watchListSize = watchListService.getUserDefinedWatchLists().size();
			String newString = getResources().getString(R.string.new_watch_list) + (watchListSize > 0 ? " " + watchListSize : "");
			watchListNameEditText.setText(newString);
			watchList = new WatchList(newString);
		} else {
			watchList = showWatchListDialog.watchList;
			watchListNameEditText.setText(watchList.getName());
			isNewWatchList = false;
		}
		// Both lists are filled here, not in onCreateView, because both depend on the watch list
		// that only this event supplies.
		initSelectedListView();
		initUnSelectedListView();
	}
	//endregion
}
