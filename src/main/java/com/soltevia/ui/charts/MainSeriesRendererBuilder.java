/*
 * Creates and styles the chart renderer for the main price series. A caller sets a RenderTypes
 * value with setType and then calls build, which switches on that value to construct a line,
 * filled-candle, hollow-candle or OHLC renderer and applies colors to its appearance objects.
 * Every color is resolved from resources through the static application context from MainActivity,
 * so that context must exist before build runs. setType returns the builder, so the two calls can
 * be chained, and build both stores the chosen renderer in a field and returns it.
 */
package com.soltevia.ui.charts;

import android.graphics.Color;

import androidx.core.content.ContextCompat;

import com.welrorel.stockchart.Gradient;
import com.welrorel.stockchart.renderers.AbstractRenderer;
import com.welrorel.stockchart.renderers.CustomCandlestickRenderer;
import com.welrorel.stockchart.renderers.HollowCandles;
import com.welrorel.stockchart.renderers.LinearRenderer;
import com.welrorel.stockchart.renderers.OHLC;
import com.soltevia.R;
import com.soltevia.ui.MainActivity;
import com.soltevia.ui.charts.renderers.RenderTypes;

/**
 * builder responsible for building series renders
 */
public class MainSeriesRendererBuilder {
    /**
     * Holds the renderer from the most recent build; each matching case assigns a newly
     * constructed renderer, so repeated builds never hand out the same instance.
     */
    private AbstractRenderer abstractRenderer;
    /**
     * Set only through setType; build switches on it, so it must be non-null before build, or the
     * enum switch throws NullPointerException.
     */
    private RenderTypes renderType;

    /**
     * Returns this so calls can be chained, e.g. new
     * MainSeriesRendererBuilder().setType(RenderTypes.LINE).build().
     */
    public MainSeriesRendererBuilder setType(RenderTypes renderType) {
        this.renderType = renderType;
        return this;
    }

    /**
     * Each call constructs a fresh renderer, so callers get independent appearance objects they
     * can adjust further.
     */
    public AbstractRenderer build() {

        switch (renderType) {
            case LINE:
                LinearRenderer linearRenderer = new LinearRenderer();
                linearRenderer.getAppearance().setOutlineColor(ContextCompat.getColor(MainActivity.getAppContext(), R.color.red_color));
                // A transparent fill with no gradient leaves only the outline color visible, so
                // the series shows as a plain red line.
                linearRenderer.getAppearance().setPrimaryFillColor(Color.TRANSPARENT);
                linearRenderer.getAppearance().setGradient(Gradient.NONE);
                // The line is drawn from value index 3 of each stock point; changing this index
                // changes which stored value the line follows.
                linearRenderer.setStockPointValueIndex(3);
                abstractRenderer = linearRenderer;
                break;
            case CANDLESTICK:

                // Filled candles get green rise bodies, red fall bodies with an extra secondary
                // fill, the candle border color for the line appearance, black outlines on both
                // rise and fall, and a green outline for neutral candles.
                CustomCandlestickRenderer candlestickRenderer = new CustomCandlestickRenderer();
                /************* Settings for up-days (when the rate goes up)  **************/
                candlestickRenderer.getRiseAppearance().setPrimaryFillColor(ContextCompat.getColor(MainActivity.getAppContext(), R.color.chart_view_green_candles_primary_color));

                /************* Settings for down-days (when the rate falls)  **************/
                candlestickRenderer.getFallAppearance().setPrimaryFillColor(ContextCompat.getColor(MainActivity.getAppContext(), R.color.chart_view_red_candles_primary_color));
                candlestickRenderer.getFallAppearance().setSecondaryFillColor(ContextCompat.getColor(MainActivity.getAppContext(), R.color.chart_view_red_candles_second_color));

                candlestickRenderer.getLineAppearance().setAllColors(ContextCompat.getColor(MainActivity.getAppContext(), R.color.chart_view_candle_border));

                candlestickRenderer.getFallAppearance().setOutlineColor(ContextCompat.getColor(MainActivity.getAppContext(), R.color.black_border));
                candlestickRenderer.getRiseAppearance().setOutlineColor(ContextCompat.getColor(MainActivity.getAppContext(), R.color.black_border));

                // White text for the renderer's labels, as in the hollow and OHLC cases.
                candlestickRenderer.getAppearance().getFont().setColor(ContextCompat.getColor(MainActivity.getAppContext(), R.color.white));

                candlestickRenderer.getNeutralAppearance().setOutlineColor(ContextCompat.getColor(MainActivity.getAppContext(), R.color.chart_view_green_candles_primary_color));

                abstractRenderer = candlestickRenderer;
                break;
            case HOLLOW:
                // Rise and red-hollow candles get transparent fills, so only their green or red
                // outlines show, while fall and neutral candles are drawn solid red and solid
                // green.
                HollowCandles hollowRenderer = new HollowCandles();

                hollowRenderer.getRiseAppearance().setPrimaryFillColor(Color.TRANSPARENT);
                hollowRenderer.getRiseAppearance().setOutlineColor(ContextCompat.getColor(MainActivity.getAppContext(), R.color.chart_view_green_candles_primary_color));

                hollowRenderer.getRedHollowAppearance().setOutlineColor(ContextCompat.getColor(MainActivity.getAppContext(), R.color.chart_view_red_candles_primary_color));
                hollowRenderer.getRedHollowAppearance().setPrimaryFillColor(Color.TRANSPARENT);

                hollowRenderer.getFallAppearance().setPrimaryFillColor(ContextCompat.getColor(MainActivity.getAppContext(), R.color.chart_view_red_candles_primary_color));
                hollowRenderer.getFallAppearance().setSecondaryFillColor(ContextCompat.getColor(MainActivity.getAppContext(), R.color.chart_view_red_candles_second_color));
                hollowRenderer.getFallAppearance().setOutlineColor(ContextCompat.getColor(MainActivity.getAppContext(), R.color.chart_view_red_candles_primary_color));

                hollowRenderer.getNeutralAppearance().setPrimaryFillColor(ContextCompat.getColor(MainActivity.getAppContext(), R.color.chart_view_green_candles_primary_color));
                hollowRenderer.getNeutralAppearance().setOutlineColor(ContextCompat.getColor(MainActivity.getAppContext(), R.color.chart_view_green_candles_primary_color));

                // Gradients are switched off only for the fall and neutral appearances; rise and
                // red-hollow keep the renderer's default gradient setting.
                hollowRenderer.getFallAppearance().setGradient(Gradient.NONE);
                hollowRenderer.getNeutralAppearance().setGradient(Gradient.NONE);

                hollowRenderer.getLineAppearance().setAllColors(ContextCompat.getColor(MainActivity.getAppContext(), R.color.chart_view_candle_border));

                hollowRenderer.getAppearance().getFont().setColor(ContextCompat.getColor(MainActivity.getAppContext(), R.color.white));

                abstractRenderer = hollowRenderer;
                break;
            case OHLC:
                // OHLC bars are styled only through outline colors here: green for rises and red
                // for falls.
                OHLC ohlcRenderer = new OHLC();

                /************* Settings for up-days (when the rate goes up)  **************/
                ohlcRenderer.getRiseAppearance().setOutlineColor(ContextCompat.getColor(MainActivity.getAppContext(), R.color.chart_view_green_candles_primary_color));

                /************* Settings for down-days (when the rate falls)  **************/
                ohlcRenderer.getFallAppearance().setOutlineColor(ContextCompat.getColor(MainActivity.getAppContext(), R.color.chart_view_red_candles_primary_color));

                ohlcRenderer.getAppearance().getFont().setColor(ContextCompat.getColor(MainActivity.getAppContext(), R.color.white));

                abstractRenderer = ohlcRenderer;
                break;
        }

        // A RenderTypes value not handled above leaves the field unchanged, which is null on a new
        // builder or the previous renderer otherwise.
        return abstractRenderer;
    }

}
