/*
 * Keeps each chart panel's height as a fraction of the whole chart, keyed by area name, and writes
 * the map to SharedPreferencesUtils from the methods that change it. loadSavedHeights swaps in the
 * stored map at startup. updateHeights rebuilds the map from the visible areas and gives the main
 * area whatever fraction is left. updateExpandedAreaHeight moves height between a dragged area and
 * the visible area above it. getAreaHeight reads a value back, with defaults for names not yet
 * stored.
 */
package com.soltevia.datasource.chart_data;

import com.welrorel.stockchart.Area;
import com.welrorel.stockchart.AreaList;
import com.welrorel.stockchart.StockChartView;
import com.soltevia.R;
import com.soltevia.datasource.core_data.SharedPreferencesUtils;
import com.soltevia.ui.MainActivityEvents;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class ChartAreasHeightsService {
    /**
     * Lower limit for the main area in updateHeights and for both areas in a drag; it is also the
     * default height of a non-main area with no stored value.
     */
    public static final float MIN_AREA_HEIGHT = 0.1f;

    private HashMap<String, Float> chartAreasHeightsMap = new HashMap<>();
    /**
     * Starts at 1 and is pre-incremented, so the first non-main call to getIndexOfArea returns 2.
     */
    private int indexCounter = 1;


    public void loadSavedHeights() {
        HashMap<String, Float> savedMap = SharedPreferencesUtils.getChartAreasHeights();
        // With nothing saved, the current map is kept as it is.
        if (savedMap == null) return;
        this.chartAreasHeightsMap = savedMap;
    }

    public void saveChartAreasHeights() {
        SharedPreferencesUtils.setChartAreasHeights(chartAreasHeightsMap);
    }

    public void updateHeights(AreaList areas) {
        // Clearing first means hidden or removed areas have no entry left in the map.
        chartAreasHeightsMap.clear();
        Area mainArea = areas.findAreaByName("MAIN.AREA");

        // The main area gets 1 minus the visible panels, e.g. panels at 0.3 and 0.25 leave 0.45
        // for it.
        float totalOtherPanelsHeights = 1F;
        for (Area area : areas) {
            if (area != mainArea && area.isVisible()) {
                totalOtherPanelsHeights -= area.getHeightInPercents();
                chartAreasHeightsMap.put(area.getName(), area.getHeightInPercents());
            }
        }
        mainArea.setHeightInPercents(totalOtherPanelsHeights);
        // E.g. panels at 0.5 and 0.45 leave 0.05, so main is raised to 0.1 and the tallest visible
        // area gives up 0.1.
        if (mainArea.getHeightInPercents() < MIN_AREA_HEIGHT) {
            mainArea.setHeightInPercents(MIN_AREA_HEIGHT);
            findMaxAreaHeight(areas);
        }
        chartAreasHeightsMap.put(mainArea.getName(), mainArea.getHeightInPercents());
        saveChartAreasHeights();
    }

    public Float getAreaHeight(String areaName) {
        if (chartAreasHeightsMap.containsKey(areaName)) {
            return chartAreasHeightsMap.get(areaName);
        }
        if (areaName.equals("MAIN.AREA")) {
            return 1F;
        }
        return MIN_AREA_HEIGHT;
    }

    private void findMaxAreaHeight(AreaList areas) {
        // The search starts at the first area even if it is hidden; the first visible area then
        // replaces it. The main area, now at the minimum, takes part.
        Area maxArea = areas.get(0);
        for (Area otherArea : areas) {
            if (otherArea.isVisible() && (!maxArea.isVisible()
                    || otherArea.getHeightInPercents() > maxArea.getHeightInPercents())) {
                maxArea = otherArea;
            }
        }

        // When the tallest visible area is already at the minimum, nothing can give up room, so a
        // sticky notice event is posted on the default EventBus instead.
        if (maxArea.getHeightInPercents() == MIN_AREA_HEIGHT) {
            MainActivityEvents.ShowInformationMessageDialog event =
                    new MainActivityEvents.ShowInformationMessageDialog(R.string.notice, R.string.delete_indecator_panel);
            EventBus.getDefault().postSticky(event);
        } else if (maxArea.getHeightInPercents() > MIN_AREA_HEIGHT) {
            maxArea.setHeightInPercents(maxArea.getHeightInPercents() - MIN_AREA_HEIGHT);
            chartAreasHeightsMap.put(maxArea.getName(), maxArea.getHeightInPercents());
        }
    }

    public void updateExpandedAreaHeight(Area expandingArea, StockChartView chartView, float deltaHeightInPixels) {
        int expandingAreaIndex = chartView.getAreas().indexOf(expandingArea);
        // The expanding area must not be first in the list, or index -1 is read.
        Area prevArea = chartView.getAreas().get(expandingAreaIndex - 1);
        int i = 1;

        // walk upwards past hidden areas to find the area that gives up the height
        while (!prevArea.isVisible() && chartView.getAreas().size() > 2) {
            // Because i starts at 1, the first pass reads the same index-1 area again. Later
            // passes step one further up.
            prevArea = chartView.getAreas().get(expandingAreaIndex - i);
            i++;
        }
        float currentExpandingHeight = expandingArea.getHeightInPercents();
        // This equals h - delta/H. With H = 1000 px, h = 0.3 and delta = 50, it gives 0.25. That
        // makes deltaHeightInPercents 0.05, and an area above at 0.4 grows to 0.45.
        float newExpandingHeight = (currentExpandingHeight * chartView.getHeight() - deltaHeightInPixels)
                / chartView.getHeight();
        float deltaHeightInPercents = (currentExpandingHeight - newExpandingHeight);
        float newReducingHeight = prevArea.getHeightInPercents() + deltaHeightInPercents;

        // Both areas must stay strictly above the minimum. Otherwise the drag step is dropped and
        // nothing is stored.
        if (newReducingHeight > MIN_AREA_HEIGHT && newExpandingHeight > MIN_AREA_HEIGHT) {
            expandingArea.setHeightInPercents(newExpandingHeight);
            prevArea.setHeightInPercents(prevArea.getHeightInPercents() + deltaHeightInPercents);
            chartAreasHeightsMap.put(expandingArea.getName(), expandingArea.getHeightInPercents());
            chartAreasHeightsMap.put(prevArea.getName(), prevArea.getHeightInPercents());
            saveChartAreasHeights();
        }
    }

    /**
     * Only the stored entry is dropped; the chart's areas are left untouched.
     */
    public void removeArea(String areaName) {
        chartAreasHeightsMap.remove(areaName);
        saveChartAreasHeights();
    }

    /**
     * Returns the live map, so callers' changes reach the next save.
     */
    public HashMap<String, Float> getChartAreasHeightsMap() {
        return chartAreasHeightsMap;
    }

    /**
     * Every call for a non-main name returns a new, larger number, even when it repeats a name.
     */
    public int getIndexOfArea(String areaName) {
        if (areaName.equals("MAIN.AREA")) return 0;
        return ++indexCounter;
    }
}
