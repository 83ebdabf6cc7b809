package com.soltevia.ui.charts.indicators;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.soltevia.R;
import com.soltevia.ui.fragments.BaseDialogFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Indicator catalogue: the categories of the indicators asset as expandable groups, each listing
 * its indicators. Tapping an indicator opens the indicator panel and closes this list.
 */
public class IndicatorsByCategoriesListView extends BaseDialogFragment {
    @BindView(R.id.indicators_categories_recycler_view) RecyclerView recyclerView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.indicators_by_categories_list_view, container, false);
        ButterKnife.bind(this, view);
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(new IndicatorCategoryAdapter(getContext(), chartConfigurationService.indicatorCategories()));
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        fullParentWidthLayout();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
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
