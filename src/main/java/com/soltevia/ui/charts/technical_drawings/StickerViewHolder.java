/*
 * Binds one sticker row: name, icon, and a star showing whether the item is a favorite. Tapping
 * the name posts a StickerClicked event. Tapping the star adds the item to or removes it from the
 * favorites service and swaps the star icon.
 */
package com.soltevia.ui.charts.technical_drawings;

import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.thoughtbot.expandablerecyclerview.viewholders.ChildViewHolder;
import com.soltevia.R;
import com.soltevia.TcServices;
import com.soltevia.datasource.chart_data.FavoriteStickersService;
import com.soltevia.datasource.chart_data.StickerListItem;
import com.soltevia.ui.MainActivity;
import com.soltevia.ui.components.MyTextView;

import org.greenrobot.eventbus.EventBus;

import javax.inject.Inject;

public class StickerViewHolder extends ChildViewHolder {
    @Inject
    public FavoriteStickersService favoriteStickersService;

    @BindView(R.id.sticker_img)   ImageView stickerIcon;
    @BindView(R.id.sticker_textview)   MyTextView stickerTextView;
    @BindView(R.id.btn_fav)   ImageView btnFav;

    StickerViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this,itemView);
        // Views are bound and services injected in the constructor, so bind can use both.
        TcServices.inject(this);
    }

    public void bind(StickerListItem stickerListItem) {
        stickerTextView.setText(stickerListItem.getDisplayName());
        stickerIcon.setImageDrawable(stickerListItem.getIcon());

        // contains relies on StickerListItem equality, so whether the star shows as selected
        // depends on how items compare.
        if (favoriteStickersService.getFavStickersArrayList().contains(stickerListItem)){
            btnFav.setImageDrawable(MainActivity.getAppContext().getResources().getDrawable(R.drawable.market_watch_btn_star_selected));
        }else {
            btnFav.setImageDrawable(MainActivity.getAppContext().getResources().getDrawable(R.drawable.market_watch_btn_star));
        }

        stickerTextView.setClickable(true);
        // Listeners are replaced on every bind, so a recycled holder acts on the item captured for
        // its current row.
        stickerTextView.setOnClickListener((View v) -> {
            EventBus.getDefault().post(new TechnicalDrawingsDialog.StickerClicked(stickerListItem));
        });

        btnFav.setOnClickListener((View v)-> {
            // Favorite membership is checked again at click time rather than reused from bind,
            // since the list may have changed in between.
            if (favoriteStickersService.getFavStickersArrayList().contains(stickerListItem)) {
                btnFav.setImageDrawable(MainActivity.getAppContext().getResources().getDrawable(R.drawable.market_watch_btn_star));
                favoriteStickersService.removeStickerFromFav(stickerListItem);
            } else {
                favoriteStickersService.addStickerToFav(stickerListItem);
                btnFav.setImageDrawable(MainActivity.getAppContext().getResources().getDrawable(R.drawable.market_watch_btn_star_selected));
            }
        });
    }
}
