package com.soltevia.ui.charts.technical_drawings;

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
import com.soltevia.datasource.chart_data.StickerListItem;
import com.soltevia.ui.fragments.BaseDialogFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Drawing tool picker: the sticker categories of the drawings asset as expandable groups. Tapping
 * a tool posts StickerClicked, which the chart turns into a sticker to place; the picker then
 * closes.
 */
public class TechnicalDrawingsDialog extends BaseDialogFragment {
    @BindView(R.id.technical_drawings_recycler_view) RecyclerView recyclerView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.technical_drawings_dialog, container, false);
        ButterKnife.bind(this, view);
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(new StickersListAdapter(getContext(), chartConfigurationService.stickerCategories()));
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

    @OnClick(R.id.technical_drawings_close_button)
    public void onCloseClicked() {
        dismiss();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStickerClicked(StickerClicked event) {
        dismiss();
    }

    /**
     * A drawing tool was picked, from this list or from the favourites drawer.
     */
    public static class StickerClicked {
        private final StickerListItem sticker;

        public StickerClicked(StickerListItem sticker) {
            this.sticker = sticker;
        }

        public StickerListItem getSticker() {
            return sticker;
        }
    }
}
