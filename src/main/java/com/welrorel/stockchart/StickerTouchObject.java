/*
 * Pairs a sticker with the point of it a touch refers to, which starts as NEW_STICKER_AUTO_POINT.
 */
package com.welrorel.stockchart;

import com.welrorel.stockchart.stickers.AbstractSticker;

public class StickerTouchObject
{
	public static final int NEW_STICKER_AUTO_POINT = 505050;
	public static final int STICKER_MID_POINT = 404040;
	public int stickerTouchedPoint = NEW_STICKER_AUTO_POINT;
	public AbstractSticker sticker;
		
	public StickerTouchObject( AbstractSticker theSticker )
	{
		sticker = theSticker;
	}
}
