package com.soltevia.ui.charts.indicators;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.soltevia.R;
import com.soltevia.ui.charts.CatalogueDialog;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Indicator catalogue: the categories of the indicators asset as expandable groups, each listing
 * its indicators. Tapping an indicator opens the indicator panel and closes this list.
 */
public class IndicatorsByCategoriesListView extends CatalogueDialog {
    @BindView(R.id.indicators_categories_recycler_view) RecyclerView recyclerView;

    public IndicatorsByCategoriesListView() {
        super(R.layout.indicators_by_categories_list_view);
    }

    @Override
    protected RecyclerView list() {
        return recyclerView;
    }

    @Override
    protected RecyclerView.Adapter<?> adapter() {
        return new IndicatorCategoryAdapter(getContext(), chartConfigurationService.indicatorCategories());
    }

    @OnClick(R.id.indicators_categories_close_button)
    public void onCloseClicked() {
        dismiss();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onIndicatorByCategoryListHideEvent(IndicatorByCategoryListHideEvent event) {
        dismiss();
    }

    /**
     * Closes the catalogue once an indicator has been picked.
     */
    public static class IndicatorByCategoryListHideEvent {
    }
}
