package com.soltevia.ui.charts.indicators;

import com.soltevia.datasource.chart_data.indicators.BaseIndicator;

import java.util.List;

public class LabelPositionCalculator {
    /***
     * Controller updates label positions
     */
    public static void recalculate(List<BaseIndicator> indicators) {
        if (indicators.size() <= 0)
            return;

        if (indicators.size() == 1) {
            indicators.get(0).getLabelSeries().setLocation(5f, 5f);
            return;
        }

        indicators.get(0).getLabelSeries().setLocation(5f, 5f);//Set label location
        indicators.get(0).getLabelSeries().measure();//Measure the size of the label
        // A panel indicator's label lies in its own area, so it is not stacked on.
        int prev = indicators.get(0).getBaseIndicatorConfiguration().isPanelIndicator() ? -1 : 0;

        for (int i = 1; i < indicators.size(); i++) //set positions of labels
        {
            if ((indicators.get(i).getBaseIndicatorConfiguration().isPanelIndicator()))
                continue;

            float labelBottom = prev < 0 ? 0f : indicators.get(prev).getLabelSeries().backSize.bottom;
            float padding = 5f;
            labelBottom += padding;

            indicators.get(i).getLabelSeries().setLocation(padding, labelBottom);

            indicators.get(i).getLabelSeries().measure();
            prev = i;
        }
    }

}
