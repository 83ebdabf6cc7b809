/*
 * Keeps up to twenty market depth levels for one company and, after each update, recomputes volume
 * and order-count totals, per-price chart maps, per-level bar percentages and the bid versus ask
 * volume shares. updateByPrice either rebuilds all twenty levels from a snapshot or refreshes
 * those already stored, giving level n the nth entry of a theme-based alpha table. updateByOrder
 * creates any missing levels, then groups levels that share a price for the charts and gives each
 * distinct price its own alpha. Both end with fillPercentage, which needs the totals and maxVolume
 * computed earlier in the same update.
 */
package com.soltevia.datasource.market_depth;

import com.soltevia.datasource.core_data.SharedPreferencesUtils;
import com.soltevia.datasource.utils.NumericUtility;
import com.soltevia.datasource.utils.Theme;
import com.soltevia.ui.MainActivity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class Level2CompanyObject {
    /**
     * Levels keyed by depth "1" to "20"; unlike the list and chart maps it survives across
     * updates, and only clear empties it.
     */
    private LinkedHashMap<String, MarketDepthLevel> marketDepthLevelMap = new LinkedHashMap<String, MarketDepthLevel>();
    /**
     * Price text to volume for the chart, rebuilt on every update.
     */
    private LinkedHashMap<String, Double> askMapForChart = new LinkedHashMap<String, Double>();
    private LinkedHashMap<String, Double> bidMapForChart = new LinkedHashMap<String, Double>();
    /**
     * The levels touched by the current update, in depth order.
     */
    private LinkedList<MarketDepthLevel> marketDepthLevelList = new LinkedList<MarketDepthLevel>();
    private double askVolumeSum;
    private double bidVolumeSum;
    private double askCountSum;
    private double bidCountSum;
    /**
     * Largest single ask or bid volume of the current update, used as the scale in fillPercentage.
     */
    private double maxVolume;
    private double bidVolumeSumPercentage;
    private double askVolumeSumPercentage;
    /**
     * Static, so every instance shares one table and each new instance replaces it for the current
     * theme. Its twenty entries line up with depths 1 to 20.
     */
    private static int[] alphaValues;
    private LinkedHashMap<String, Integer> asksAlpha = new LinkedHashMap<>();
    private LinkedHashMap<String, Integer> bidsAlpha = new LinkedHashMap<>();
    /**
     * Evenly spaced picks from alphaValues, rebuilt by fillAlphaColors on each by-order update.
     */
    private ArrayList<Integer> alphaOrderListValues = new ArrayList<>();

    public double getAskCountSum() {
        return askCountSum;
    }

    public double getBidCountSum() {
        return bidCountSum;
    }

    public Level2CompanyObject() {

        if (SharedPreferencesUtils.getTheme(MainActivity.getAppContext()).equals(Theme.LIGHT)) {
            alphaValues = new int[]{20,25,37,50,63,76,88,101,114,127,139,139,139,139,139,
                    139,139,139,139,139};
        }else{
            alphaValues = new int[]{255,241,229,216,203,190,178,165,152,139,127,114,101,88,76,
                    76,76,76,76,76};
        }
    }
    /**
     * Resets levels, chart data, alpha maps and totals; alphaOrderListValues is left alone because
     * fillAlphaColors clears it before each use.
     */
    public void clear(){
        marketDepthLevelMap.clear();
        askMapForChart.clear();
        bidMapForChart.clear();
        marketDepthLevelList.clear();
        asksAlpha.clear();
        bidsAlpha.clear();
        bidVolumeSum = 0;
        askVolumeSum = 0;
        maxVolume = 0;
        askCountSum = 0;
        bidCountSum = 0;
        bidVolumeSumPercentage = 0;
        askVolumeSumPercentage = 0;
    }

    public LinkedHashMap<String, Double> getAskMapForChart() {
        return askMapForChart;

    }

    public LinkedHashMap<String, Double> getBidMapForChart() {
        return bidMapForChart;
    }

    public double getBidVolumeSum() {
        return bidVolumeSum;
    }

    public double getAskVolumeSum() {
        return askVolumeSum;
    }

    public List<MarketDepthLevel> getMarketDepthLevelList() {
        return marketDepthLevelList;
    }

    public LinkedHashMap<String, MarketDepthLevel> getMarketDepthLevelMap() {
        return marketDepthLevelMap;
    }

    /**
     * Totals and chart maps are zeroed first so this update's sums start from scratch, while
     * marketDepthLevelMap keeps its levels for the non-snapshot path.
     */
    public void updateByPrice(Map<String, String> map) {
        askVolumeSum = 0;
        bidVolumeSum = 0;
        maxVolume = 0;
        askCountSum = 0;
        bidCountSum = 0;
        askMapForChart.clear();
        bidMapForChart.clear();
        marketDepthLevelList.clear();
        // A snapshot replaces all twenty levels with new ones. Without it only levels already in
        // the map are refreshed and missing depths are skipped, so a non-snapshot update before
        // any snapshot leaves the list empty and every total at 0.
        if (map.containsKey("issnapshot")) {
            for (int i = 1; i <= 20; i++) {
                MarketDepthLevel marketDepthLevel;
                marketDepthLevel = new MarketDepthLevel();
                marketDepthLevel.setLevelDepth(String.valueOf(i));
                // Level i takes alphaValues[i-1] for both sides, so depth 1 gets the first entry
                // and depth 20 the last.
                marketDepthLevel.updateByHashMap(map, alphaValues[i-1], alphaValues[i-1]);
                askVolumeSum += NumericUtility.DoubleValue(marketDepthLevel.getAskVolume());
                bidVolumeSum += NumericUtility.DoubleValue(marketDepthLevel.getBidVolume());
                maxVolume = Math.max(maxVolume, Math.max(NumericUtility.DoubleValue(marketDepthLevel.getAskVolume()), NumericUtility.DoubleValue(marketDepthLevel.getBidVolume())));
                // Two levels with the same ask price keep only the later volume here, unlike the
                // summing done in handleGroupedValues.
                askMapForChart.put(marketDepthLevel.getAskPrice(), NumericUtility.DoubleValue(marketDepthLevel.getAskVolume()));
                bidMapForChart.put(marketDepthLevel.getBidPrice(), NumericUtility.DoubleValue(marketDepthLevel.getBidVolume()));
                marketDepthLevelMap.put(String.valueOf(i), marketDepthLevel);
                marketDepthLevelList.add(marketDepthLevel);
                askCountSum += NumericUtility.DoubleValue(marketDepthLevel.getNumberOfAsks());
                bidCountSum += NumericUtility.DoubleValue(marketDepthLevel.getNumberOfBids());
            }
        } else {
            for (int i = 1; i <= 20; i++) {
                if (getMarketDepthLevelMap().containsKey(String.valueOf(i))) {
                    MarketDepthLevel marketDepthLevel;
                    marketDepthLevel = getMarketDepthLevelMap().get(String.valueOf(i));
                    marketDepthLevel.updateByHashMap(map, alphaValues[i-1], alphaValues[i-1]);
                    askVolumeSum += NumericUtility.DoubleValue(marketDepthLevel.getAskVolume());
                    bidVolumeSum += NumericUtility.DoubleValue(marketDepthLevel.getBidVolume());
                    maxVolume = Math.max(maxVolume, Math.max(NumericUtility.DoubleValue(marketDepthLevel.getAskVolume()), NumericUtility.DoubleValue(marketDepthLevel.getBidVolume())));
                    askMapForChart.put(marketDepthLevel.getAskPrice(), NumericUtility.DoubleValue(marketDepthLevel.getAskVolume()));
                    bidMapForChart.put(marketDepthLevel.getBidPrice(), NumericUtility.DoubleValue(marketDepthLevel.getBidVolume()));
                    marketDepthLevelMap.put(String.valueOf(i), marketDepthLevel);
                    marketDepthLevelList.add(marketDepthLevel);
                    askCountSum += NumericUtility.DoubleValue(marketDepthLevel.getNumberOfAsks());
                    bidCountSum += NumericUtility.DoubleValue(marketDepthLevel.getNumberOfBids());
                }
            }

        }
        fillPercentage();
        // Bid share of total volume: bids 300 and asks 100 give 0.75 here and 0.25 on the next
        // line; with both sums 0 the division is 0/0 and yields NaN.
        setBidVolumeSumPercentage(getBidVolumeSum() / (getBidVolumeSum() + getAskVolumeSum()));
        setAskVolumeSumPercentage(getAskVolumeSum() / (getAskVolumeSum() + getBidVolumeSum()));
    }

    /**
     * Every depth from 1 to 20 ends up in the map and list: stored levels are refreshed and
     * missing ones are created. askCountSum and bidCountSum are neither reset nor summed here, so
     * they keep the values of the last by-price update or clear.
     */
    public void updateByOrder(Map<String, String> map) {
        maxVolume = 0;
        askVolumeSum = 0;
        bidVolumeSum = 0;
        askMapForChart.clear();
        bidMapForChart.clear();
        marketDepthLevelList.clear();
        bidsAlpha.clear();
        asksAlpha.clear();
        for (int i = 1; i <= 20; i++) {
            if (marketDepthLevelMap.containsKey(String.valueOf(i))) {
                MarketDepthLevel marketDepthLevel = marketDepthLevelMap.get(String.valueOf(i));
                marketDepthLevel.updateByHashMap(map);
                maxVolume = Math.max(maxVolume, Math.max(NumericUtility.DoubleValue(marketDepthLevel.getAskVolume()), NumericUtility.DoubleValue(marketDepthLevel.getBidVolume())));
                askVolumeSum += NumericUtility.DoubleValue(marketDepthLevel.getAskVolume());
                bidVolumeSum += NumericUtility.DoubleValue(marketDepthLevel.getBidVolume());
                marketDepthLevelList.add(marketDepthLevel);
            } else {
                MarketDepthLevel marketDepthLevel = new MarketDepthLevel();
                marketDepthLevel.setLevelDepth(String.valueOf(i));
                // New levels start with the first alpha entry; handleGroupedValues then sets ask
                // and bid alpha for every level in the list.
                marketDepthLevel.updateByHashMap(map, alphaValues[0], alphaValues[0]);
                maxVolume = Math.max(maxVolume, Math.max(NumericUtility.DoubleValue(marketDepthLevel.getAskVolume()), NumericUtility.DoubleValue(marketDepthLevel.getBidVolume())));
                askVolumeSum += NumericUtility.DoubleValue(marketDepthLevel.getAskVolume());
                bidVolumeSum += NumericUtility.DoubleValue(marketDepthLevel.getBidVolume());
                marketDepthLevelMap.put(String.valueOf(i), marketDepthLevel);
                marketDepthLevelList.add(marketDepthLevel);
            }
        }
        // Must run after the loop, because it rebuilds the chart maps cleared above from the
        // complete level list.
        handleGroupedValues();
        fillPercentage();
        setBidVolumeSumPercentage(getBidVolumeSum() / (getBidVolumeSum() + getAskVolumeSum()));
        setAskVolumeSumPercentage(getAskVolumeSum() / (getAskVolumeSum() + getBidVolumeSum()));

    }

    /**
     * Sums volumes of levels that share a price: asks of 10.5, 10.5 and 10.6 with volumes 100, 200
     * and 50 give {10.5: 300, 10.6: 50}. It then colours by distinct price, so equal prices share
     * one alpha.
     */
    private void handleGroupedValues() {
        for (MarketDepthLevel marketDepthLevel : this.marketDepthLevelList) {
            String askPrice = marketDepthLevel.getAskPrice();
            Double askVolume = NumericUtility.DoubleValue(marketDepthLevel.getAskVolume());
            String bidPrice = marketDepthLevel.getBidPrice();
            Double bidVolume = NumericUtility.DoubleValue(marketDepthLevel.getBidVolume());
            if (!askMapForChart.containsKey(askPrice)) {
                askMapForChart.put(askPrice, askVolume);

            } else {
                askMapForChart.put(askPrice, askVolume + askMapForChart.get(askPrice));
            }

            if (!bidMapForChart.containsKey(bidPrice)) {
                bidMapForChart.put(bidPrice, bidVolume);
            } else {
                bidMapForChart.put(bidPrice, bidVolume + bidMapForChart.get(bidPrice));
            }
        }
        // The list always holds twenty levels on this path, so the size is at least 1 and
        // fillAlphaColors never divides by zero.
        fillAlphaColors(Math.max(askMapForChart.size(), bidMapForChart.size()));
        int asksAlphSz = 0;
        int bidsAlphSz = 0;
        // each distinct price gets the next alpha value in order
        for (MarketDepthLevel marketDepthLevel : this.marketDepthLevelList) {
            // Asks and bids count their distinct prices separately, so their indexes into
            // alphaOrderListValues advance on their own; a repeated price reuses the alpha stored
            // for its first appearance.
            if (!asksAlpha.containsKey(marketDepthLevel.getAskPrice())) {
                asksAlpha.put(marketDepthLevel.getAskPrice(), alphaOrderListValues.get(asksAlphSz));
                asksAlphSz++;
            }
            if (!bidsAlpha.containsKey(marketDepthLevel.getBidPrice())) {
                bidsAlpha.put(marketDepthLevel.getBidPrice(), alphaOrderListValues.get(bidsAlphSz));
                bidsAlphSz++;
            }
            marketDepthLevel.setAskAlpha(asksAlpha.get(marketDepthLevel.getAskPrice()));
            marketDepthLevel.setBidAlpha(bidsAlpha.get(marketDepthLevel.getBidPrice()));
        }
    }

    private void fillAlphaColors(int size) {
        // The integer step always gives at least size picks: 3 distinct prices give step 6 and
        // picks at 0, 6, 12 and 18; 7 give step 2 and ten picks; 20 give step 1 and all twenty.
        int step = alphaValues.length / size;
        alphaOrderListValues.clear();
        for (int i = 0; i < alphaValues.length; i = i + step) {
            alphaOrderListValues.add(alphaValues[i]);
        }
    }

    /**
     * Runs over every stored level in the map, not only this update's list. Bars scale to 1.25
     * times maxVolume, so the largest volume reads 0.8: with maxVolume 400, a volume of 200 gives
     * 0.4. Bar percentages are each side's volume over the combined ask and bid total, and a zero
     * maxVolume or total gives NaN.
     */
    private void fillPercentage() {
        for (MarketDepthLevel marketDepthLevel : marketDepthLevelMap.values()) {
            marketDepthLevel.setAskPercentage(NumericUtility.DoubleValue(marketDepthLevel.getAskVolume()) / (maxVolume * 1.25));
            marketDepthLevel.setBidPercentage(NumericUtility.DoubleValue(marketDepthLevel.getBidVolume()) / (maxVolume * 1.25));
            marketDepthLevel.setAskBarPercentage(NumericUtility.DoubleValue(marketDepthLevel.getAskVolume()) / (askVolumeSum + bidVolumeSum));
            marketDepthLevel.setBidBarPercentage(NumericUtility.DoubleValue(marketDepthLevel.getBidVolume()) / (askVolumeSum + bidVolumeSum));
        }

    }


    public double getBidVolumeSumPercentage() {
        return bidVolumeSumPercentage;
    }

    public void setBidVolumeSumPercentage(double bidVolumeSumPercentage) {
        this.bidVolumeSumPercentage = bidVolumeSumPercentage;
    }

    public double getAskVolumeSumPercentage() {
        return askVolumeSumPercentage;
    }

    public void setAskVolumeSumPercentage(double askVolumeSumPercentage) {
        this.askVolumeSumPercentage = askVolumeSumPercentage;
    }
}
