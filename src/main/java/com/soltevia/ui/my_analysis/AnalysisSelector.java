/*
 * Builds a search URL from list filters. getSearchURL starts from a template and appends a query
 * parameter for each filter that is set, skipping null or empty values. Company and analyst are
 * set through setters, while the dates and keyword come from ListSelector.
 */
package com.soltevia.ui.my_analysis;

import com.soltevia.datasource.my_analysis.AnalystProfile;
import com.soltevia.ui.list_selectors.ListSelector;

import java.io.Serializable;

public class AnalysisSelector extends ListSelector implements Serializable {
    private String companyId;
    private String marketId ;
    private AnalystProfile analyst;
    public void setCompanyId(String id){
        companyId=id;
    }
    public void setMarketId(String id){
        marketId=id;
    }
    public AnalystProfile getAnalyst() {
        return analyst;
    }
    public void setAnalyst(AnalystProfile analyst) {
        this.analyst = analyst;
    }


    /**
     * The template must already carry a query string, since every parameter is appended with '&',
     * e.g. "base?a=1" with keyword "oil" and userId "7" gives "base?a=1&keyword=oil&market_id=7".
     */
    public String getSearchURL(String urlTemplate,String userId) {
        String url = urlTemplate;

        if (fromDate != null && !getFromDate().isEmpty())
            url += "&from=" + getFromDate();
        if (toDate != null && !getToDate().isEmpty())
            url += "&to=" + getToDate();
        if (getWordKeySearch() != null && !getWordKeySearch().isEmpty())
            url += "&keyword=" + getWordKeySearch();

        if (companyId != null && !companyId.isEmpty()){
            url += "&company_id=" + companyId;
        }
        if (analyst != null && !analyst.getId().isEmpty())
            url += "&author_id=" + analyst.getId();
        url += "&market_id=" + userId;
        return url;
    }
}
