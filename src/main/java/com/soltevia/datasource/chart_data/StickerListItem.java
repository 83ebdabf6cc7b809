package com.soltevia.datasource.chart_data;

import android.graphics.drawable.Drawable;

import com.soltevia.datasource.utils.TranslatedString;

/**
 * A drawing tool of the catalogue: its key (e.g. "Simple"), display name and icon.
 */
public class StickerListItem extends TranslatedString implements ChartNavigationDrawerElement {

    private transient Drawable icon;

    public StickerListItem() {
        super();
    }

    @Override
    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }
}
