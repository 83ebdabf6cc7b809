/*
 * Supplies the icon for the "other" navigation drawer entry, loading the other drawable from the
 * app context on each call.
 */
package com.soltevia.datasource.chart_data;

import android.graphics.drawable.Drawable;

import com.soltevia.R;
import com.soltevia.ui.MainActivity;

public class OthersDrawerElementObject implements ChartNavigationDrawerElement {

    @Override
    public Drawable getIcon() {
        return MainActivity.getAppContext().getResources().getDrawable(R.drawable.other);    }

}
