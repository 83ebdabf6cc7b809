package com.welrorel.stockchart.utils;

import android.graphics.Color;

public class ColorUtils {

    /**
     * Darken the colour by a fixed factor.
     * @param color the colour to darken
     * @return darker colour
     */
    public static int darker(int color) {
        // Each channel is scaled to 70% and truncated, for example 200 becomes 140. Color.rgb
        // returns an opaque colour, so any alpha in the input is dropped.
        final double FACTOR = 0.7;
        int red = (int)(Color.red(color) * FACTOR);
        int green = (int)(Color.green(color) * FACTOR);
        int blue = (int)(Color.blue(color) * FACTOR);
        return Color.rgb(red, green, blue);
    }

    /**
     * Lighten the colour by specified amount.
     * @param color the colour to lighten
     * @param fraction amount to lighten, between 0 and 1
     * @return lighter colour
     */
    public static int lighten(int color, float fraction) {
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        // Each channel moves the given fraction of the way toward 255. For example, red 100 with
        // fraction 0.5 gives 50 + 127.5, truncated to 177. Alpha is dropped here as well.
        red = (int)((red * (1 - fraction) / 255 + fraction) * 255);
        green = (int)((green * (1 - fraction) / 255 + fraction) * 255);
        blue = (int)((blue * (1 - fraction) / 255 + fraction) * 255);
        return Color.rgb(red, green, blue);
    }

    /**
     * @param bg  Colore di background del grafico
     * @return  restituisce Colore contrapposto (nero o bianco)
     */
    public static int getContrastColor(int bg)
    {
        // y is the weighted luminance in the range 0..1. Black is returned only when y is above
        // 0.5; exactly 0.5 gives white.
        double y = (0.299 * Color.red(bg) + 0.587 * Color.green(bg)
                + 0.114 * Color.blue(bg)) / 255;
        if ( 1 - y < 0.5 ) return Color.BLACK;
        else return Color.WHITE;
    }
}
