package com.soltevia.ui.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.soltevia.R;

/**
 * Search box over a list of trade objects: typing shows the matching ones and choosing one hands
 * it to the SearchViewOnItemSelected listener, after which the box is emptied for the next search.
 */
public class SearchTextField extends LinearLayout {

    private MyAutoCompleteTextView autoCompleteTextView;

    public SearchTextField(Context context) {
        super(context);
        init();
    }

    public SearchTextField(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SearchTextField(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.search_text_field, this);
        autoCompleteTextView = findViewById(R.id.search_text_field_auto_complete);
    }

    public void initAutoCompleteTextView(AutoCompleteArrayAdapter adapter) {
        autoCompleteTextView.setAdapter(adapter);
    }

    public void setOnItemClickListener(final SearchViewOnItemSelected onItemSelected) {
        autoCompleteTextView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The position is in the filtered list, so the item comes from the adapter.
                Object item = autoCompleteTextView.getAdapter().getItem(position);
                autoCompleteTextView.setText("", false);
                onItemSelected.onItemSelected(adapterView, view, position, id, item);
            }
        });
    }
}
