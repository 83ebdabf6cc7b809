/*
 * Selects which of three channel variants a trend-channel sticker draws.
 */
package com.soltevia.ui.charts.technical_drawings;

public enum TrendCategoryEnum {
    UP_TREND_CHANNEL,
    DOWN_TREND_CHANNEL,
    UP_DOWN_TREND_CHANNEL
}
