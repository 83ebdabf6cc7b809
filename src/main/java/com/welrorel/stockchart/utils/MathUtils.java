/*
 * Rounds doubles and floats to the nearest int with halves going upward, so -2.5 gives -2.
 */
package com.welrorel.stockchart.utils;

public class MathUtils {

    /**
     * Nearest int, halves rounded up.
     */
    public static int round(double value) {
        return (int) Math.floor(value + 0.5d);
    }

    public static int round(float value) {
        return (int) Math.floor(value + 0.5f);
    }
}
