package com.soltevia.ui.charts;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.soltevia.ui.fragments.BaseDialogFragment;

import org.greenrobot.eventbus.EventBus;

/**
 * Base of the chart catalogue dialogs: a title bar with a close button over a list of expandable
 * categories. A subclass binds its list and close button, and gives the layout and the adapter.
 */
public abstract class CatalogueDialog extends BaseDialogFragment {
    private final int layout;

    protected CatalogueDialog(int layout) {
        this.layout = layout;
    }

    protected abstract RecyclerView list();

    protected abstract RecyclerView.Adapter<?> adapter();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(layout, container, false);
        ButterKnife.bind(this, view);
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        list().setLayoutManager(new LinearLayoutManager(getContext()));
        list().setAdapter(adapter());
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
}
