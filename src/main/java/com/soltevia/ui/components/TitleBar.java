/*
 * Builds the header from its layout when constructed. The close button starts hidden, and the
 * search box starts filled with every trade object in tradeObjectsService's symbol map.
 * setCompaniesList can later replace that list.
 */
package com.soltevia.ui.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.soltevia.R;
import com.soltevia.TcServices;
import com.soltevia.datasource.core_data.TradeObject;
import com.soltevia.datasource.core_data.TradeObjectsService;

import java.util.ArrayList;
import java.util.List;

/**
 * Header of the company screens: the screen title, a search box for switching company (over all
 * known trade objects unless setCompaniesList narrows it) and a close button that shows once a
 * close listener is set.
 */
public class TitleBar extends LinearLayout {

    /**
     * Read in init right after TcServices.inject, so it must be set by then or the map lookup
     * fails.
     */
    public TradeObjectsService tradeObjectsService;

    private MyTextView titleTextView;
    private SearchTextField searchView;
    private ImageView closeImageView;

    public TitleBar(Context context) {
        super(context);
        init();
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Must come first, because the last step of init reads tradeObjectsService.
        TcServices.inject(this);
        inflate(getContext(), R.layout.title_bar, this);
        titleTextView = findViewById(R.id.title_bar_title);
        searchView = findViewById(R.id.title_bar_search);
        closeImageView = findViewById(R.id.title_bar_close);
        closeImageView.setVisibility(GONE);
        // Copies the map's values into a new list, so the adapter gets its own list.
        setCompaniesList(new ArrayList<>(tradeObjectsService.allTradeObjectsBySymbolMap.values()));
    }

    public void setTitle(String title) {
        titleTextView.setText(title);
    }

    public SearchTextField getSearchView() {
        return searchView;
    }

    public void setCompaniesList(List<TradeObject> companies) {
        // Each call gives the search box a new adapter in place of the old one.
        searchView.initAutoCompleteTextView(new AutoCompleteArrayAdapter(getContext(), companies));
    }

    public void setOnCloseClickListener(View.OnClickListener onClickListener) {
        closeImageView.setOnClickListener(onClickListener);
        // The button shows only once a listener exists, and nothing here hides it again.
        closeImageView.setVisibility(VISIBLE);
    }
}
