/*
 * Builds a JSON array of chart drawings for publishing, read from the main chart configuration
 * held by the injected configuration service. Each drawing that qualifies adds the JSON its own
 * toPublishChartJSON returns.
 */
package com.soltevia.datasource.community.mapping;

import com.soltevia.datasource.chart_data.ChartConfigurationService;
import com.soltevia.ui.charts.technical_drawings.TCAbstractSticker;

import org.json.JSONArray;

public class DrawingsMapperService {

    public ChartConfigurationService chartConfigurationService;

    public DrawingsMapperService(ChartConfigurationService chartConfigurationService){
        this.chartConfigurationService=chartConfigurationService;

    }

    public JSONArray getMappedDrawings(String page){
        JSONArray jsonArray = new JSONArray();
        // A drawing is skipped when it has no publish class name or its own isVisible flag is
        // false; an empty sticker list for the page gives an empty array.
        for (TCAbstractSticker drawing : this.chartConfigurationService.getMainChartConfiguration().getVisibleStickerList(page)) {

            if((drawing.getPublishChartClassName()!=null)&&(drawing.isVisible())){
                jsonArray.put(drawing.toPublishChartJSON());

            }
            }
        return  jsonArray;

    }
}
