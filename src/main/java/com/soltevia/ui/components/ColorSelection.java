/*
 * Callback contract through which a colour chooser reports the chosen colour as an int.
 */
package com.soltevia.ui.components;

public interface ColorSelection {
    void colorBeenSelected(int color);
}
