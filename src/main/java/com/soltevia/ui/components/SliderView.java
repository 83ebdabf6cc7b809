package com.soltevia.ui.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;

import com.soltevia.R;
import com.soltevia.datasource.core_data.TradeObject;
import com.soltevia.datasource.watchlist.WatchList;

import java.util.ArrayList;
import java.util.List;

/**
 * Symbol picker of the chart screen: a combo box of watch lists, a slider stepping through the
 * chosen list's companies, and a search box over all companies.
 */
public class SliderView extends LinearLayout {

    private ExtendedComboBox sliderComboBox;
    private HorizontalSliderView horizontalSliderView;
    private MyAutoCompleteTextView searchTextView;

    public SliderView(Context context) {
        super(context);
        init();
    }

    public SliderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SliderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.slider_view, this);
        sliderComboBox = findViewById(R.id.slider_view_combo_box);
        horizontalSliderView = findViewById(R.id.slider_view_slider);
        searchTextView = findViewById(R.id.slider_view_search);
        sliderComboBox.setOnClickListener(v ->
                sliderComboBox.showDialog(((FragmentActivity) getContext()).getSupportFragmentManager()));
    }

    public void initAutoComplete(AutoCompleteArrayAdapter adapter) {
        searchTextView.setAdapter(adapter);
    }

    public void setOnAutoCompleteItemSelected(final SearchViewOnItemSelected onItemSelected) {
        searchTextView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The position is in the filtered list, so the item comes from the adapter.
                onItemSelected.onItemSelected(adapterView, view, position, id,
                        searchTextView.getAdapter().getItem(position));
            }
        });
    }

    /** Shows text in the search box without opening its suggestions. */
    public void setSearchViewText(String text) {
        searchTextView.setText(text, false);
    }

    public boolean isSearchTextViewEmpty() {
        return searchTextView.getText().toString().isEmpty();
    }

    /** The watch lists of the combo box. */
    public void setCbArrayList(ArrayList watchLists) {
        sliderComboBox.setArrayList(watchLists);
    }

    public void setSliderCbText(String text) {
        sliderComboBox.setText(text);
    }

    public void setSelectedSliderCbItem(WatchList watchList) {
        sliderComboBox.setSelectItem(watchList, watchList.getName());
    }

    public void setOnSlideComboBoxItemSelected(ExtendedComboBox.onComboBoxItemSelected onItemSelected) {
        sliderComboBox.setOnComboBoxItemSelected(onItemSelected);
    }

    /**
     * The companies the slider steps through. An empty list leaves the slider as it was (the
     * slider needs an item to show); the caller disables sliding then.
     */
    public void setSliderArrayList(List tradeObjects) {
        if (!tradeObjects.isEmpty()) {
            horizontalSliderView.setArrayList(tradeObjects);
        }
    }

    /** Moves the slider to the company and tells the slide listener. */
    public void setSelectedSliderItem(TradeObject tradeObject) {
        horizontalSliderView.setSelectItem(tradeObject);
    }

    public void setOnSlideItem(HorizontalSliderView.OnItemSelected onSlideItem) {
        horizontalSliderView.setOnItemSelected(onSlideItem);
    }

    public void setSlidingEnable(boolean enable) {
        horizontalSliderView.setEnabled(enable);
    }
}
