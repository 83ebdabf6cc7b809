/*
 * Builds a JSON array of the main chart's indicators for community publishing, adding what each
 * chosen indicator's toPublishCommunityJSON returns.
 */
package com.soltevia.datasource.community.mapping;

import com.soltevia.datasource.chart_data.ChartConfigurationService;
import com.soltevia.datasource.chart_data.indicators.BaseIndicator;

import org.json.JSONArray;

public class IndicatorsMappingService
{
    public ChartConfigurationService chartConfigurationService;

    public IndicatorsMappingService(ChartConfigurationService chartConfigurationService){
        this.chartConfigurationService=chartConfigurationService;

    }

    public JSONArray getMappedIndicator(){
        JSONArray jsonArray=new JSONArray();
        for (BaseIndicator indicator : this.chartConfigurationService.getMainChartConfiguration().getBaseIndicatorList()) {
            // An indicator is included only when its community TA indicator value is zero or more
            // and its configuration marks it shown; a value of -1, for example, leaves it out
            // however it is configured.
            if((indicator.getCommunityTaIndicator()>=0)&&(indicator.getBaseIndicatorConfiguration().isShown()))
                jsonArray.put(indicator.toPublishCommunityJSON());
        }
        return jsonArray;

    }
}
