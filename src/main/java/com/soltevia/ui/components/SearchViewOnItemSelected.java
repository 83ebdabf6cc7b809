package com.soltevia.ui.components;

import android.view.View;
import android.widget.AdapterView;

/**
 * Told when a suggestion of a search field is chosen; item is the chosen adapter item.
 */
public interface SearchViewOnItemSelected {
    void onItemSelected(AdapterView<?> adapterView, View view, int position, long id, Object item);
}
