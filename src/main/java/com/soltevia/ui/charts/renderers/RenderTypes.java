/*
 * Lists the four chart renderer kinds, each with a fixed identifier string from getValue and a
 * localized display name from toString.
 */
package com.soltevia.ui.charts.renderers;

import com.soltevia.R;
import com.soltevia.ui.MainActivity;

public enum RenderTypes {
    LINE("LINE"), CANDLESTICK("CANDLESTICK"), HOLLOW("HOLLOW"), OHLC("OHLC");
    String value;

    RenderTypes(String value)
    {
        this.value = value;
    }

    @Override
    public String toString()
    {
        // Names come from string resources through MainActivity's application context, so toString
        // needs that context to exist; the default branch cannot be reached by the four constants.
        switch(this)
        {
            case LINE:
                return MainActivity.getAppContext().getResources().getString(R.string.line_renderer);
            case CANDLESTICK:
                return MainActivity.getAppContext().getResources().getString(R.string.candlestick_renderer);
            case HOLLOW:
                return MainActivity.getAppContext().getResources().getString(R.string.hollow_renderer);
            case OHLC:
                return MainActivity.getAppContext().getResources().getString(R.string.ohlc_renderer);
            default:
                throw new RuntimeException("Invalid Renderer");
        }
    }

    public String getValue()
    {
        return value;
    }
}
