/*
 * Builds an Ichimoku chart indicator: five line series, a shaded region between the two leading
 * spans, and a label row showing each line's latest value. The constructor registers the color
 * keys and the series with the base indicator, then calls setColors, which looks those keys up in
 * the configured series colors. Each compute call re-reads the five integer parameters into
 * fields. When the candle count permits, it recalculates every line, shifts the two spans right
 * and replaces the plotted points. getCommunityParametersJSON reports those fields, so its periods
 * are whatever the last compute call stored, or 0 before any call.
 */
package com.soltevia.datasource.chart_data.indicators;

import android.graphics.Color;

import com.welrorel.stockchart.series.FillIchimokuRegionSeries;
import com.welrorel.stockchart.series.LineSeries;
import com.soltevia.R;
import com.soltevia.datasource.chart_data.Packet;
import com.soltevia.datasource.utils.NumericUtility;
import com.soltevia.ui.MainActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance owns its series objects for its whole life; compute refills their points rather
 * than creating new series.
 */
public class Ichimoku extends BaseIndicator {

    /**
     * toString and getAlertParametersList look parameters up by string literals equal to these
     * values, so renaming a value here also means changing those literals.
     */
    public static final String TENKAN_PERIOD_PARAMETER_KEY = "TenkanSen";
    public static final String KIJUN_PERIOD_PARAMETER_KEY = "KijunSen";
    public static final String SENKOU_PERIOD_PARAMETER_KEY = "SenkouSpan";
    public static final String CHIKOU_PERIOD_PARAMETER_KEY = "ChikouSpan";
    public static final String HORIZONTAL_SHIFT_PARAMETER_KEY = "HorizontalShift";

    /**
     * Each key is added to the configuration's colorKeys in the constructor and then used by
     * setColors to look up that series' color, so the two lists must stay in step.
     */
    public static String SERIES_TENKAN_COLOR_KEY = "Tenkan color";
    public static String SERIES_KIJUN_COLOR_KEY = "Kijun color";
    public static String SERIES_SENKOU_SPAN_A_COLOR_KEY = "Senkou A color";
    public static String SERIES_SENKOU_SPAN_B_COLOR_KEY = "Senkou B color";
    public static String SERIES_CHIKOU_COLOR_KEY = "Chikou color";


    // Period for calculating Tenkan-sen (also used for Senkou Span A)
    private int tenkanPeriod;
    // Period for calculating Kijun-sen (also used for Senkou Span A)
    private int kijunPeriod;
    // Period for calculating Senkou Span B
    private int senkouPeriod;
    // Period for calculating Chikou Span
    private int chikouPeriod;
    // Displacement of Senkou Span A and B from the current period
    private int horizontalShift;

    /**
     * These are created at field initialization so that they already exist when the constructor
     * hands the two span series to fillRegion.
     */
    private LineSeries tenkanFormula = new LineSeries();
    private LineSeries kijunFormula = new LineSeries();
    private LineSeries senkouAFormula = new LineSeries();
    private LineSeries senkouBFormula = new LineSeries();
    private LineSeries chikouFormula = new LineSeries();
    /**
     * Built from the Senkou A and B series, so it shades between whatever points those two series
     * currently hold.
     */
    private FillIchimokuRegionSeries fillRegion;


    /**
     * The order matters: setColors runs last because it reads the color entries that these keys
     * name. The outline width comes from an integer resource read through MainActivity's
     * application context, which must be available when an instance is created.
     */
    public Ichimoku(BaseIndicatorConfiguration baseIndicatorConfiguration) {
        super(baseIndicatorConfiguration);

        getBaseIndicatorConfiguration().colorKeys.add(SERIES_TENKAN_COLOR_KEY);
        getBaseIndicatorConfiguration().colorKeys.add(SERIES_KIJUN_COLOR_KEY);
        getBaseIndicatorConfiguration().colorKeys.add(SERIES_SENKOU_SPAN_A_COLOR_KEY);
        getBaseIndicatorConfiguration().colorKeys.add(SERIES_SENKOU_SPAN_B_COLOR_KEY);
        getBaseIndicatorConfiguration().colorKeys.add(SERIES_CHIKOU_COLOR_KEY);

        fillRegion = new FillIchimokuRegionSeries(senkouAFormula, senkouBFormula);

        tenkanFormula.getRenderer().getAppearance().setOutlineWidth(MainActivity.getAppContext().getResources().getInteger(R.integer.chart_view_line_width));
        senkouAFormula.getRenderer().getAppearance().setOutlineWidth(MainActivity.getAppContext().getResources().getInteger(R.integer.chart_view_line_width));
        kijunFormula.getRenderer().getAppearance().setOutlineWidth(MainActivity.getAppContext().getResources().getInteger(R.integer.chart_view_line_width));
        senkouBFormula.getRenderer().getAppearance().setOutlineWidth(MainActivity.getAppContext().getResources().getInteger(R.integer.chart_view_line_width));
        chikouFormula.getRenderer().getAppearance().setOutlineWidth(MainActivity.getAppContext().getResources().getInteger(R.integer.chart_view_line_width));

        tenkanFormula.getRenderer().getAppearance().setAutoFontColor(true);
        senkouAFormula.getRenderer().getAppearance().setAutoFontColor(true);
        kijunFormula.getRenderer().getAppearance().setAutoFontColor(true);
        senkouBFormula.getRenderer().getAppearance().setAutoFontColor(true);
        chikouFormula.getRenderer().getAppearance().setAutoFontColor(true);

        addNewSeries(tenkanFormula);
        addNewSeries(kijunFormula);
        addNewSeries(senkouAFormula);
        addNewSeries(senkouBFormula);
        addNewSeries(chikouFormula);
        addNewSeries(fillRegion);
        addNewSeries(getLabelSeries());

        setColors();
    }

    /**
     * Color.parseColor throws IllegalArgumentException for a string it cannot parse. Each line
     * gets the same color for its outline and fill. The label row later reads the outline colors,
     * so the label values match their lines. The fill region takes Senkou A's color with alpha 50,
     * and then gets separate first and second colors from the A and B keys.
     */
    @Override
    public void setColors() {
        fillRegion.setColor(Color.parseColor(getBaseIndicatorConfiguration().getSeriesColors().get(SERIES_SENKOU_SPAN_A_COLOR_KEY).getValue()));
        fillRegion.setAlpha(50);

        tenkanFormula.getRenderer().getAppearance().setOutlineColor(Color.parseColor(getBaseIndicatorConfiguration().getSeriesColors().get(SERIES_TENKAN_COLOR_KEY).getValue()));
        tenkanFormula.getRenderer().getAppearance().setFillColors(Color.parseColor(getBaseIndicatorConfiguration().getSeriesColors().get(SERIES_TENKAN_COLOR_KEY).getValue()));

        kijunFormula.getRenderer().getAppearance().setOutlineColor(Color.parseColor(getBaseIndicatorConfiguration().getSeriesColors().get(SERIES_KIJUN_COLOR_KEY).getValue()));
        kijunFormula.getRenderer().getAppearance().setFillColors(Color.parseColor(getBaseIndicatorConfiguration().getSeriesColors().get(SERIES_KIJUN_COLOR_KEY).getValue()));

        senkouAFormula.getRenderer().getAppearance().setOutlineColor(Color.parseColor(getBaseIndicatorConfiguration().getSeriesColors().get(SERIES_SENKOU_SPAN_A_COLOR_KEY).getValue()));
        senkouAFormula.getRenderer().getAppearance().setFillColors(Color.parseColor(getBaseIndicatorConfiguration().getSeriesColors().get(SERIES_SENKOU_SPAN_A_COLOR_KEY).getValue()));

        senkouBFormula.getRenderer().getAppearance().setOutlineColor(Color.parseColor(getBaseIndicatorConfiguration().getSeriesColors().get(SERIES_SENKOU_SPAN_B_COLOR_KEY).getValue()));
        senkouBFormula.getRenderer().getAppearance().setFillColors(Color.parseColor(getBaseIndicatorConfiguration().getSeriesColors().get(SERIES_SENKOU_SPAN_B_COLOR_KEY).getValue()));


        chikouFormula.getRenderer().getAppearance().setOutlineColor(Color.parseColor(getBaseIndicatorConfiguration().getSeriesColors().get(SERIES_CHIKOU_COLOR_KEY).getValue()));
        chikouFormula.getRenderer().getAppearance().setFillColors(Color.parseColor(getBaseIndicatorConfiguration().getSeriesColors().get(SERIES_CHIKOU_COLOR_KEY).getValue()));

        fillRegion.setFirstColor(Color.parseColor(getBaseIndicatorConfiguration().getSeriesColors().get(SERIES_SENKOU_SPAN_A_COLOR_KEY).getValue()));
        fillRegion.setSecondColor(Color.parseColor(getBaseIndicatorConfiguration().getSeriesColors().get(SERIES_SENKOU_SPAN_B_COLOR_KEY).getValue()));
    }

    /**
     * Integer.parseInt throws NumberFormatException if a stored parameter is not an integer. The
     * fields are assigned even when the check below fails, so the JSON export still sees the
     * newest values.
     */
    @Override
    public void compute(List<Packet> candlePackets) {

        //read the input parameters
        tenkanPeriod = Integer.parseInt(getBaseIndicatorConfiguration().getIndicatorParameters().get(TENKAN_PERIOD_PARAMETER_KEY).getValue());
        kijunPeriod = Integer.parseInt(getBaseIndicatorConfiguration().getIndicatorParameters().get(KIJUN_PERIOD_PARAMETER_KEY).getValue());
        senkouPeriod = Integer.parseInt(getBaseIndicatorConfiguration().getIndicatorParameters().get(SENKOU_PERIOD_PARAMETER_KEY).getValue());
        chikouPeriod = Integer.parseInt(getBaseIndicatorConfiguration().getIndicatorParameters().get(CHIKOU_PERIOD_PARAMETER_KEY).getValue());
        horizontalShift = Integer.parseInt(getBaseIndicatorConfiguration().getIndicatorParameters().get(HORIZONTAL_SHIFT_PARAMETER_KEY).getValue());


        //clear the label series
        getLabelSeries().clearValuesMap();

        //test if prerequisites are met
        if (candlePackets.size() > 0 && tenkanPeriod <= candlePackets.size() && kijunPeriod <= candlePackets.size() && senkouPeriod <= candlePackets.size() && chikouPeriod <= candlePackets.size() && horizontalShift <= candlePackets.size()) {

            // calculating
            double[] tenkanPrice = TCLibCore.calculateTekan(LibCore, candlePackets, tenkanPeriod);
            double[] kijunPrice = TCLibCore.calculateKijun(LibCore, candlePackets, kijunPeriod);

            // Span A is computed from both the Tenkan and Kijun periods, while Span B uses only
            // the Senkou period.
            double[] senkouSpanAPrice = TCLibCore.calculateSenkouSpanA(LibCore, candlePackets, tenkanPeriod, kijunPeriod);
            double[] senkouSpanBPrice = TCLibCore.calculateSenkouSpanB(LibCore, candlePackets, senkouPeriod);

            // Unlike the other four lines, the Chikou values come from a call that is not passed
            // LibCore.
            double[] chikouPrice = TCLibCore.getChikouValues(candlePackets, chikouPeriod);

            //horizontally shift price values
            double[] horizontalShiftedSenkouA =  shiftIchimokuData(senkouSpanAPrice, horizontalShift);
            double[] horizontalShiftedSenkouB =  shiftIchimokuData(senkouSpanBPrice, horizontalShift);

            // Points are cleared first because addLinePoints appends; without this, each compute
            // would stack a second copy of the lines.
            tenkanFormula.getPointAdapter().clear();
            kijunFormula.getPointAdapter().clear();
            senkouAFormula.getPointAdapter().clear();
            senkouBFormula.getPointAdapter().clear();
            chikouFormula.getPointAdapter().clear();


            // Add points to the series.
            tenkanFormula.addLinePoints(tenkanPrice);
            kijunFormula.addLinePoints(kijunPrice);
            senkouAFormula.addLinePoints(horizontalShiftedSenkouA);
            senkouBFormula.addLinePoints(horizontalShiftedSenkouB);
            chikouFormula.addLinePoints(chikouPrice);

            // The formatted value is the last array entry, or an empty string when the array is
            // null or empty. The shifted spans are skipped in the null check because
            // shiftIchimokuData always returns an array. Shifting only prepends, so their last
            // entry is the last computed value. The exception is an empty source with a positive
            // shift, which leaves NaN last.
            String tenkanValue = tenkanPrice != null && tenkanPrice.length > 0 ? NumericUtility.GetDoubleValueFormatForIndicator(Double.toString(tenkanPrice[tenkanPrice.length - 1]), 3) : "";
            String kijunValue = kijunPrice != null && kijunPrice.length > 0 ? NumericUtility.GetDoubleValueFormatForIndicator(Double.toString(kijunPrice[kijunPrice.length - 1]), 3) : "";
            String senkouAValue = horizontalShiftedSenkouA.length > 0 ? NumericUtility.GetDoubleValueFormatForIndicator(Double.toString(horizontalShiftedSenkouA[horizontalShiftedSenkouA.length - 1]), 3) : "";
            String senkouBValue = horizontalShiftedSenkouB.length > 0 ? NumericUtility.GetDoubleValueFormatForIndicator(Double.toString(horizontalShiftedSenkouB[horizontalShiftedSenkouB.length - 1]), 3) : "";
            // The Chikou label reads the entry chikouPeriod positions before the end. With 100
            // values and a period of 26, that is index 73. When the length is not greater than the
            // period, the label is empty.
            String chikouValue = chikouPrice.length > chikouPeriod ? NumericUtility.GetDoubleValueFormatForIndicator(Double.toString(chikouPrice[chikouPrice.length - chikouPeriod - 1]), 3) : "";
            getLabelSeries().setName("Ichimoku");
            getLabelSeries().setIndicatorNameColor(Color.parseColor(getBaseIndicatorConfiguration().getTextColor()));
            // Values are added in a fixed order (Tenkan, Kijun, Span A, Span B, Chikou), each
            // drawn in its line's current outline color.
            getLabelSeries().addIndicatorSeriseValue(tenkanValue, tenkanFormula.getRenderer().getAppearance().getOutlineColor());
            getLabelSeries().addIndicatorSeriseValue(kijunValue, kijunFormula.getRenderer().getAppearance().getOutlineColor());
            getLabelSeries().addIndicatorSeriseValue(senkouAValue, senkouAFormula.getRenderer().getAppearance().getOutlineColor());
            getLabelSeries().addIndicatorSeriseValue(senkouBValue, senkouBFormula.getRenderer().getAppearance().getOutlineColor());
            getLabelSeries().addIndicatorSeriseValue(chikouValue, chikouFormula.getRenderer().getAppearance().getOutlineColor());



        }
    }

    // Prepends "shift" NaN values to the data
    private double[] shiftIchimokuData(double srcData[], int shift) {
        // Each result[i] equals srcData[i - shift] once i reaches shift. For example, [1, 2, 3]
        // with a shift of 2 gives [NaN, NaN, 1, 2, 3]. A shift of 0 yields a new array with the
        // same values.
        double result[] = new double[srcData.length + shift];
        for (int i = 0; i < result.length; i++)
        {
            if (i < shift)
                result[i] = Double.NaN;
            else
            {
                result[i] =  srcData[i-shift];
            }
        }
        return result;
    }



    /**
     * Each parameter is parsed to an int before formatting, so a stored "09" prints as 9, and a
     * non-integer value throws instead of printing. With periods 9, 26, 52, 26 and shift 26, the
     * result is "Ichimoku 9,26,52,26,26".
     */
    @Override
    public String toString() {
        return String.format("Ichimoku %s,%s,%s,%s,%s", Integer.parseInt(getBaseIndicatorConfiguration().getIndicatorParameters().get("TenkanSen").getValue()), Integer.parseInt(getBaseIndicatorConfiguration().getIndicatorParameters().get("KijunSen").getValue())
        , Integer.parseInt(getBaseIndicatorConfiguration().getIndicatorParameters().get("SenkouSpan").getValue()), Integer.parseInt(getBaseIndicatorConfiguration().getIndicatorParameters().get("ChikouSpan").getValue()),Integer.parseInt(getBaseIndicatorConfiguration().getIndicatorParameters().get("HorizontalShift").getValue()));
    }

    /**
     * @return the getCommunityParametersJSON which is applied for the indicator
     */
    @Override
    protected JSONObject getCommunityParametersJSON() {
        // This adds to the parent's JSON. It uses the fields set by compute rather than the
        // configuration, and it includes only the Kijun, Tenkan and Senkou periods, not the Chikou
        // period or the shift.
        JSONObject result = super.getCommunityParametersJSON();
        try {
            result.put("base line periods", kijunPeriod);
            result.put("conversion line periods", tenkanPeriod);
            result.put("logging span 2 periods", senkouPeriod);

            // Six entries are appended in a fixed order: Chikou, Kijun, two green span lines, a
            // red line and the cloud. Their colors and widths are literals and do not follow the
            // user's series colors.
            JSONArray lines = new JSONArray();

            JSONObject chinkou = new JSONObject();
            chinkou.put("visible", true);
            chinkou.put("priceLine", false);
            JSONObject chinkou_theme = new JSONObject();
            chinkou_theme.put("strokeColor", "rgb(0, 148, 255)");
            chinkou_theme.put("width", 2);
            chinkou_theme.put("lineStyle", "solid");
            chinkou.put("theme", chinkou_theme);
            lines.put(chinkou);

            JSONObject kijun = new JSONObject();
            kijun.put("visible", true);
            kijun.put("priceLine", false);
            JSONObject kijun_theme = new JSONObject();
            kijun_theme.put("strokeColor", "rgb(214, 0, 0)");
            kijun_theme.put("width", 2);
            kijun_theme.put("lineStyle", "solid");
            kijun.put("theme", kijun_theme);
            lines.put(kijun);

            JSONObject senkou_1 = new JSONObject();
            senkou_1.put("visible", true);
            senkou_1.put("priceLine", false);
            JSONObject senkou_1_theme = new JSONObject();
            senkou_1_theme.put("strokeColor","rgb(66, 209, 0)");
            senkou_1_theme.put("width", 2);
            senkou_1_theme.put("lineStyle", "solid");
            senkou_1.put("theme", senkou_1_theme);
            lines.put(senkou_1);

            JSONObject senkou_2 = new JSONObject();
            senkou_2.put("visible", true);
            senkou_2.put("priceLine", false);
            JSONObject senkou_2_theme = new JSONObject();
            senkou_2_theme.put("strokeColor","rgb(66, 209, 0)");
            senkou_2_theme.put("width", 1);
            senkou_2_theme.put("lineStyle", "solid");
            senkou_2.put("theme", senkou_2_theme);
            lines.put(senkou_2);


            JSONObject senkou_3 = new JSONObject();
            senkou_3.put("visible", true);
            senkou_3.put("priceLine", false);
            JSONObject senkou_3_theme = new JSONObject();
            senkou_3_theme.put("strokeColor","rgb(214, 0, 0)");
            senkou_3_theme.put("width", 1);
            senkou_3_theme.put("lineStyle", "solid");
            senkou_3.put("theme", senkou_3_theme);
            lines.put(senkou_3);


            // Unlike the other entries, the cloud has no stroke settings; its theme holds only
            // semi-transparent up and down fill colors.
            JSONObject cloud = new JSONObject();
            cloud.put("visible", true);
            cloud.put("priceLine", false);
            JSONObject cloud_theme = new JSONObject();
            JSONObject up_color =  new JSONObject();
            up_color.put("fillColor","rgba(0, 255, 0, 0.35)");
            JSONObject down_color =  new JSONObject();
            down_color.put("fillColor","rgba(255, 0, 0, 0.35)");
            cloud_theme.put("upColor", up_color);
            cloud_theme.put("downColor", down_color);
            cloud.put("theme", cloud_theme);
            lines.put(cloud);
            result.put("lines", lines);

        } catch (JSONException e) {
            // The checked JSONException is rethrown unchecked so the overriding method keeps its
            // signature.
            throw new RuntimeException(e);
        }
        return result;
    }

    /**
     * @return the indicator parameters used for alert queries
     */
    @Override
    public List<String> getAlertParametersList() {
        // The raw parameter strings are returned unparsed, in the order Tenkan, Kijun, Senkou; the
        // Chikou period and the shift are not included.
        List<String> result = new ArrayList<>();
        result.add(getBaseIndicatorConfiguration().getIndicatorParameters().get("TenkanSen").getValue());
        result.add(getBaseIndicatorConfiguration().getIndicatorParameters().get("KijunSen").getValue());
        result.add(getBaseIndicatorConfiguration().getIndicatorParameters().get("SenkouSpan").getValue());
        return result;
    }

    @Override
    public int getCommunityTaIndicator() {
        // This is a fixed value, the same for every instance and independent of the parameters.
        return 87;
    }


}
