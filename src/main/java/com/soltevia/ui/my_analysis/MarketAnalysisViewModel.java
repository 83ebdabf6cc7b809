/*
 * Holds the current analysis filter and the mutable list that the fragment's adapter displays, so
 * both outlive a recreated fragment view within the same ViewModel scope.
 */
package com.soltevia.ui.my_analysis;

import androidx.lifecycle.ViewModel;

import com.soltevia.datasource.my_analysis.AnalysisData;

import java.util.ArrayList;
import java.util.List;

public class MarketAnalysisViewModel extends ViewModel {

    protected AnalysisSelector analysisFilter;
    protected List<AnalysisData> analysisDataList = new ArrayList<>();

    public void setAnalysisFilter(AnalysisSelector analysisFilter) {
        this.analysisFilter = analysisFilter;
    }


    /**
     * Each item is inserted at index 0, so the batch lands in reverse order ahead of the existing
     * rows: [a, b, c] becomes c, b, a, followed by the old items.
     */
    public void fillArrayList(ArrayList<AnalysisData> arrayList) {
        for (AnalysisData obj : arrayList)
            analysisDataList.add(0, obj);
    }
}
