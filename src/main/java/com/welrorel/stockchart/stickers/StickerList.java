/*
 * Names a list type for holding stickers, usable anywhere an ArrayList is.
 */
package com.welrorel.stockchart.stickers;

import java.util.ArrayList;

public class StickerList extends ArrayList<AbstractSticker> {
    private static final long serialVersionUID = 6952580274844628459L;
}
