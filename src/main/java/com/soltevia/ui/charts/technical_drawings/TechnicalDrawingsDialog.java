package com.soltevia.ui.charts.technical_drawings;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.soltevia.R;
import com.soltevia.datasource.chart_data.StickerListItem;
import com.soltevia.ui.charts.CatalogueDialog;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Drawing tool picker: the sticker categories of the drawings asset as expandable groups. Tapping
 * a tool posts StickerClicked, which the chart turns into a sticker to place; the picker then
 * closes.
 */
public class TechnicalDrawingsDialog extends CatalogueDialog {
    @BindView(R.id.technical_drawings_recycler_view) RecyclerView recyclerView;

    public TechnicalDrawingsDialog() {
        super(R.layout.technical_drawings_dialog);
    }

    @Override
    protected RecyclerView list() {
        return recyclerView;
    }

    @Override
    protected RecyclerView.Adapter<?> adapter() {
        return new StickersListAdapter(getContext(), chartConfigurationService.stickerCategories());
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
