/*
 * Holds one order-book row as display strings: bid and ask price, volume and order count, plus
 * alphas and percentages that callers supply. updateByHashMap fills the row from a message,
 * reading only the keys that end in this row's depth. It leaves every other field as it was, so
 * repeated partial messages build up. Prices and counts pass through NumericUtility on the way in,
 * and each count setter also refreshes its matching long-formatted string. Nothing here computes
 * the percentages or alphas, and the two color getters read fixed resources.
 */
package com.soltevia.datasource.market_depth;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.soltevia.R;
import com.soltevia.datasource.utils.NumericUtility;

import java.util.Map;

public class MarketDepthLevel {

    /**
     * Suffix for every message key this row reads. It stays null until set and must be set before
     * updateByHashMap, because string concatenation would otherwise build keys such as "pbnull".
     */
    private String levelDepth;
    /**
     * Text fields start as empty strings, so their getters return "" rather than null before any
     * update; levelDepth is the only one without this default.
     */
    private String bidPrice = "";
    private String askPrice = "";
    private String bidVolume = "";
    private String askVolume = "";
    private String numberOfBids = "";
    private String numberOfAsks = "";

    public String getLevelDepth() {
        return levelDepth;
    }

    public void setLevelDepth(String levelDepth) {
        this.levelDepth = levelDepth;
    }

    public String getBidPrice() {
        return bidPrice;
    }

    public void setBidPrice(String bidPrice) {
        // The stored price is the NumericUtility result for the raw text with the argument {3},
        // not the raw text itself; the ask price is handled the same way.
        this.bidPrice = NumericUtility.GetDoubleValueFormat(bidPrice, new int[]{3});
    }

    public String getAskPrice() {
        return askPrice;
    }

    public void setAskPrice(String askPrice) {
        this.askPrice = NumericUtility.GetDoubleValueFormat(askPrice, new int[]{3});
    }

    public String getBidVolume() {
        return bidVolume;
    }

    public void setBidVolume(String bidVolume) {
        // Volumes, unlike prices, are kept exactly as received.
        this.bidVolume = bidVolume;
    }

    public String getAskVolume() {
        return askVolume;
    }

    public void setAskVolume(String askVolume) {
        this.askVolume = askVolume;
    }

    public String getNumberOfBids() {
        return numberOfBids;
    }

    public void setNumberOfBids(String numberOfBids) {
        this.numberOfBids = numberOfBids;
        // Keeps the long-formatted copy in step with the raw count, whereas setLongNumberOfBids
        // changes only the copy.
        this.longNumberOfBids = NumericUtility.GetLongValueFormat(numberOfBids);
    }

    public String getNumberOfAsks() {
        return numberOfAsks;
    }

    public void setNumberOfAsks(String numberOfAsks) {
        this.numberOfAsks = numberOfAsks;
        this.longNumberOfAsks = NumericUtility.GetLongValueFormat(numberOfAsks);
    }

    /**
     * Merges one message into this row. With depth "2" it looks up pb2, pa2, qb2, qa2, nb2 and
     * na2, and any absent key leaves that field unchanged. Unlike the one-argument overload, it
     * always overwrites both alphas, even when none of the keys is present.
     */
    public void updateByHashMap(Map<String, String> message, int askAlpha, int bidAlpha) {
        if (message.containsKey("pb" + getLevelDepth())) {
            setBidPrice(message.get("pb" + getLevelDepth()));
        }

        if (message.containsKey("pa" + getLevelDepth())) {
            setAskPrice(message.get("pa" + getLevelDepth()));
        }

        if (message.containsKey("qb" + getLevelDepth())) {
            setBidVolume(message.get("qb" + getLevelDepth()));
        }

        if (message.containsKey("qa" + getLevelDepth())) {
            setAskVolume(message.get("qa" + getLevelDepth()));
        }

        if (message.containsKey("nb" + getLevelDepth())) {
            setNumberOfBids(message.get("nb" + getLevelDepth()));
        }

        if (message.containsKey("na" + getLevelDepth())) {
            setNumberOfAsks(message.get("na" + getLevelDepth()));
        }

        setAskAlpha(askAlpha);
        setBidAlpha(bidAlpha);
    }

    public void updateByHashMap(Map<String, String> message) {
        if (message.containsKey("pb" + getLevelDepth())) {
            setBidPrice(message.get("pb" + getLevelDepth()));
        }

        if (message.containsKey("pa" + getLevelDepth())) {
            setAskPrice(message.get("pa" + getLevelDepth()));
        }

        if (message.containsKey("qb" + getLevelDepth())) {
            setBidVolume(message.get("qb" + getLevelDepth()));
        }

        if (message.containsKey("qa" + getLevelDepth())) {
            setAskVolume(message.get("qa" + getLevelDepth()));
        }

        if (message.containsKey("nb" + getLevelDepth())) {
            setNumberOfBids(message.get("nb" + getLevelDepth()));
        }

        if (message.containsKey("na" + getLevelDepth())) {
            setNumberOfAsks(message.get("na" + getLevelDepth()));
        }
    }

    @Override
    public String toString() {
        // Lists only the raw text fields and leaves out alphas, percentages and long-formatted
        // counts.
        return "MarketDepthLevel{" +
                "levelDepth='" + levelDepth + '\'' +
                ", bidPrice='" + bidPrice + '\'' +
                ", askPrice='" + askPrice + '\'' +
                ", bidVolume='" + bidVolume + '\'' +
                ", askVolume='" + askVolume + '\'' +
                ", numberOfBids='" + numberOfBids + '\'' +
                ", numberOfAsks='" + numberOfAsks + '\'' +
                '}';
    }

    /**
     * Set directly or by the three-argument updateByHashMap; no method here reads them to derive
     * anything.
     */
    private int bidAlpha;
    private int askAlpha;

    public int getBidAlpha() {
        return bidAlpha;
    }

    public void setBidAlpha(int bidAlpha) {
        this.bidAlpha = bidAlpha;
    }

    public int getAskAlpha() {
        return askAlpha;
    }

    public void setAskAlpha(int askAlpha) {
        this.askAlpha = askAlpha;
    }

    /**
     * The result ignores bidAlpha; ContextCompat resolves the color resource through the given
     * context.
     */
    public int getBidColor(Context context) {
        return ContextCompat.getColor(context, R.color.bid_volume_back_color);
    }

    public int getAskColor(Context context) {
        return ContextCompat.getColor(context, R.color.ask_volume_back_color);
    }

    /**
     * Plain holders filled by callers; nothing here derives them from the volumes.
     */
    private double askPercentage;
    private double bidPercentage;
    private double askBarPercentage;
    private double bidBarPercentage;

    public double getAskPercentage() {
        return askPercentage;
    }

    public void setAskPercentage(double askPercentage) {
        this.askPercentage = askPercentage;
    }

    public double getBidPercentage() {
        return bidPercentage;
    }

    public void setBidPercentage(double bidPercentage) {
        this.bidPercentage = bidPercentage;
    }

    public double getAskBarPercentage() {
        return askBarPercentage;
    }

    public void setAskBarPercentage(double askBarPercentage) {
        this.askBarPercentage = askBarPercentage;
    }

    public double getBidBarPercentage() {
        return bidBarPercentage;
    }

    public void setBidBarPercentage(double bidBarPercentage) {
        this.bidBarPercentage = bidBarPercentage;
    }

    /**
     * These have no initializer, so they stay null until a count setter or their own setter runs.
     */
    private String longNumberOfBids, longNumberOfAsks;

    public String getLongNumberOfBids() {
        return longNumberOfBids;
    }

    public void setLongNumberOfBids(String longNumberOfBids) {
        this.longNumberOfBids = longNumberOfBids;
    }

    public String getLongNumberOfAsks() {
        return longNumberOfAsks;
    }

    public void setLongNumberOfAsks(String longNumberOfAsks) {
        this.longNumberOfAsks = longNumberOfAsks;
    }
}
