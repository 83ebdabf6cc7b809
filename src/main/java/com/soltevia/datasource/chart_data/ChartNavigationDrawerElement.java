/*
 * Declares one method that returns a Drawable icon.
 */
package com.soltevia.datasource.chart_data;

import android.graphics.drawable.Drawable;

public interface ChartNavigationDrawerElement {
    Drawable getIcon();
}
