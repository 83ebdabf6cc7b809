/*
 * Keeps the user's favorite chart stickers as an ordered in-memory list, stores their field keys
 * through SharedPreferencesUtils, and posts a ChartFragment.RefreshFavStickersListView event on
 * the EventBus after each add or remove. Stickers are looked up from keys by the
 * ChartConfigurationService passed in. Call loadSavedFavStickers before any add or remove. The
 * list starts empty, and every change rewrites the whole stored key list from it.
 */
package com.soltevia.datasource.chart_data;

import com.soltevia.datasource.core_data.SharedPreferencesUtils;
import com.soltevia.ui.charts.ChartFragment;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class FavoriteStickersService {

    private ArrayList<StickerListItem> favStickersArrayList;
    private final ChartConfigurationService chartConfigurationService;

    public FavoriteStickersService(ChartConfigurationService chartConfigurationService) {
        this.favStickersArrayList = new ArrayList<StickerListItem>();
        this.chartConfigurationService = chartConfigurationService;
    }

    public void addStickerToFav(StickerListItem sticker) {

        // Membership uses equals, so adding a sticker that is already present returns without
        // saving or posting a refresh event.
        if (favStickersArrayList.contains(sticker))
            return;

        favStickersArrayList.add(sticker);
        saveFavStickers();
        EventBus.getDefault().post(new ChartFragment.RefreshFavStickersListView());
    }

    /**
     * Returns the live list itself, so edits made through it are neither saved nor announced.
     */
    public ArrayList<StickerListItem> getFavStickersArrayList() {
        return favStickersArrayList;
    }

    public void loadSavedFavStickers() {
        favStickersArrayList.clear();

        ArrayList<String> savedFavStickerKeys = SharedPreferencesUtils.getFavoriteStickers();

        // A null result means nothing has been stored yet, so the four default stickers are used.
        // A stored empty list gives no favorites at all.
        if (savedFavStickerKeys == null) {
            // The defaults are only kept in memory; they reach storage the next time a sticker is
            // added or removed.
            loadDefaultFavSticker();
            return;
        }

        for (String key : savedFavStickerKeys) {
            favStickersArrayList.add(chartConfigurationService.getStickerListItemByKey(key));
        }
    }

    private void loadDefaultFavSticker() {

        favStickersArrayList.add(chartConfigurationService.getStickerListItemByKey("Simple"));
        favStickersArrayList.add(chartConfigurationService.getStickerListItemByKey("Angle"));
        favStickersArrayList.add(chartConfigurationService.getStickerListItemByKey("Horizontal Line"));
        favStickersArrayList.add(chartConfigurationService.getStickerListItemByKey("Vertical Line"));
    }

    private void saveFavStickers() {

        ArrayList<String> savedFavStickerKeys = new ArrayList<String>();

        for (StickerListItem sticker : favStickersArrayList) {
            savedFavStickerKeys.add(sticker.getFieldKey());
        }

        SharedPreferencesUtils.setFavoriteStickers(savedFavStickerKeys);
    }

    public void removeStickerFromFav(StickerListItem sticker) {
        // The list is saved and the event posted even when the sticker was not in it.
        favStickersArrayList.remove(sticker);
        saveFavStickers();
        EventBus.getDefault().post(new ChartFragment.RefreshFavStickersListView());
    }
}
