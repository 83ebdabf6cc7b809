/*
 * Five magnet strength levels, each carrying a lowercase identifier string.
 */
package com.welrorel.stockchart.utils;

public enum Magnet {
    NONE("none"), WEAK("weak"), STRONG("strong"), VERY_STRONG("very_strong"), STICKY("sticky");

    private String name;

    private Magnet(String name) {
        this.name = name;
    }

}
