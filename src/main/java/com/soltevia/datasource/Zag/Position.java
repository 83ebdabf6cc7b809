/*
 * Holds one portfolio position read from an XML start tag. Each attribute is kept as the raw
 * string the parser returned, or null when the attribute is absent, and a few are also kept in
 * derived forms. parseXml builds the object in one pass over the current tag's attributes. From
 * the same attribute text it fills the long quantity, the formatted quantity, and the double total
 * cost and last price. The owning ZagUser is fixed at construction, while the TradeObject company
 * is left null by parseXml and set afterwards by the caller that matches the position against
 * known symbols. The plain setters change only their own field, so the raw strings and their
 * numeric copies agree only when values come through parseXml.
 */
package com.soltevia.datasource.Zag;

import com.soltevia.datasource.core_data.TradeObject;
import com.soltevia.datasource.utils.NumericUtility;

import org.xmlpull.v1.XmlPullParser;

public class Position {
    /**
     * Filled from the lowercase currencySymbol attribute; like every String field here it stays
     * null when parseXml finds no such attribute.
     */
    private String currencySymbol;

    /**
     * The String fields below hold attribute text unparsed, so any arithmetic on them needs its
     * own conversion; only quantity, totalCost and lastPrice also get numeric copies.
     */
    private String bondDistributionPercent;
    private String symbol;
    private String descriptionEN;
    private String available;
    private String bondYieldPercent;
    private String totalMarketValue;
    private String avgCostRealizedPLAdjusted;
    private String bondMaturityDate;
    private String bep;
    private String descriptionAR;
    private String marketId;
    private String bloombergSymbol;
    private String initialMargin;
    private String unrealizedPLPercent;
    private String unrealizedPL;
    private String feedMarketSymbol;
    private String contractSize;
    private String deltaPercent;
    private String symbolID;
    private String quantity;
    private String lastVolume;
    private String feedSource;
    private String bondFaceValue;
    private String priceDecimal;
    private String idcSymbol;
    private String custodianName;
    private String lastAsk;
    private String bondDistributionsPerYear;
    private String marketSymbol;
    private String reserved;
    private String securityTypeId;
    private String securityType;
    private String custodianID;
    private String lastBid;
    private String marginPaid;
    private String averageCost;
    private String subUserId;
    private String tickerId;
    private String isin;
    private String totalCost;
    private String lastPrice;

    /**
     * Set once by the constructor and never replaced, so every position built by parseXml points
     * at the user object passed to that call.
     */
    private final ZagUser zagUser;

    public ZagUser getZagUser() {
        return zagUser;
    }

    /**
     * Leaves every other field at its default: null strings, 0 for the numeric copies and no
     * company.
     */
    public Position(ZagUser zagUser){
        this.zagUser = zagUser;
    }

    /**
     * UserBalancesPortfolio compares this value with equals when searching by symbol. It also
     * joins it with the market symbol into the lookup key, so "AB" and "MK" give "AB.MK".
     */
    public String getSymbol() {
        return symbol;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public String getBondDistributionPercent() {
        return bondDistributionPercent;
    }

    public void setBondDistributionPercent(String bondDistributionPercent) {
        this.bondDistributionPercent = bondDistributionPercent;
    }

    public String getDescriptionEN() {
        return descriptionEN;
    }

    public void setDescriptionEN(String descriptionEN) {
        this.descriptionEN = descriptionEN;
    }

    public String getAvailable() {
        return available;
    }

    public void setAvailable(String available) {
        this.available = available;
    }

    public String getBondYieldPercent() {
        return bondYieldPercent;
    }

    public void setBondYieldPercent(String bondYieldPercent) {
        this.bondYieldPercent = bondYieldPercent;
    }

    public String getTotalMarketValue() {
        return totalMarketValue;
    }

    public void setTotalMarketValue(String totalMarketValue) {
        this.totalMarketValue = totalMarketValue;
    }

    public String getAvgCostRealizedPLAdjusted() {
        return avgCostRealizedPLAdjusted;
    }

    public void setAvgCostRealizedPLAdjusted(String avgCostRealizedPLAdjusted) {
        this.avgCostRealizedPLAdjusted = avgCostRealizedPLAdjusted;
    }

    public String getBondMaturityDate() {
        return bondMaturityDate;
    }

    public void setBondMaturityDate(String bondMaturityDate) {
        this.bondMaturityDate = bondMaturityDate;
    }

    public String getBep() {
        return bep;
    }

    public void setBep(String bep) {
        this.bep = bep;
    }

    public String getDescriptionAR() {
        return descriptionAR;
    }

    public void setDescriptionAR(String descriptionAR) {
        this.descriptionAR = descriptionAR;
    }

    public String getMarketId() {
        return marketId;
    }

    public void setMarketId(String marketId) {
        this.marketId = marketId;
    }

    public String getBloombergSymbol() {
        return bloombergSymbol;
    }

    public void setBloombergSymbol(String bloombergSymbol) {
        this.bloombergSymbol = bloombergSymbol;
    }

    public String getInitialMargin() {
        return initialMargin;
    }

    public void setInitialMargin(String initialMargin) {
        this.initialMargin = initialMargin;
    }

    public String getUnrealizedPLPercent() {
        return unrealizedPLPercent;
    }

    public void setUnrealizedPLPercent(String unrealizedPLPercent) {
        this.unrealizedPLPercent = unrealizedPLPercent;
    }

    public String getUnrealizedPL() {
        return unrealizedPL;
    }

    public void setUnrealizedPL(String unrealizedPL) {
        this.unrealizedPL = unrealizedPL;
    }

    public String getFeedMarketSymbol() {
        return feedMarketSymbol;
    }

    public void setFeedMarketSymbol(String feedMarketSymbol) {
        this.feedMarketSymbol = feedMarketSymbol;
    }

    public String getContractSize() {
        return contractSize;
    }

    public void setContractSize(String contractSize) {
        this.contractSize = contractSize;
    }

    public String getDeltaPercent() {
        return deltaPercent;
    }

    public void setDeltaPercent(String deltaPercent) {
        this.deltaPercent = deltaPercent;
    }

    public String getSymbolID() {
        return symbolID;
    }

    public void setSymbolID(String symbolID) {
        this.symbolID = symbolID;
    }

    /**
     * Raw attribute text; setQuantity does not touch longQuantity or formattedQuantity, which
     * parseXml fills separately from the same attribute.
     */
    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getLastVolume() {
        return lastVolume;
    }

    public void setLastVolume(String lastVolume) {
        this.lastVolume = lastVolume;
    }

    public String getFeedSource() {
        return feedSource;
    }

    public void setFeedSource(String feedSource) {
        this.feedSource = feedSource;
    }

    public String getCurrencySymbol() {
        return currencySymbol;
    }

    public void setCurrencySymbol(String currencySymbol) {
        this.currencySymbol = currencySymbol;
    }

    public String getBondFaceValue() {
        return bondFaceValue;
    }

    public void setBondFaceValue(String bondFaceValue) {
        this.bondFaceValue = bondFaceValue;
    }

    public String getPriceDecimal() {
        return priceDecimal;
    }

    public void setPriceDecimal(String priceDecimal) {
        this.priceDecimal = priceDecimal;
    }

    public String getIdcSymbol() {
        return idcSymbol;
    }

    public void setIdcSymbol(String idcSymbol) {
        this.idcSymbol = idcSymbol;
    }

    public String getCustodianName() {
        return custodianName;
    }

    public void setCustodianName(String custodianName) {
        this.custodianName = custodianName;
    }

    public String getLastAsk() {
        return lastAsk;
    }

    public void setLastAsk(String lastAsk) {
        this.lastAsk = lastAsk;
    }

    public String getBondDistributionsPerYear() {
        return bondDistributionsPerYear;
    }

    public void setBondDistributionsPerYear(String bondDistributionsPerYear) {
        this.bondDistributionsPerYear = bondDistributionsPerYear;
    }

    /**
     * Second half of the company lookup key built in UserBalancesPortfolio; a null value becomes
     * the text "null" in that key through string concatenation.
     */
    public String getMarketSymbol() {
        return marketSymbol;
    }

    public void setMarketSymbol(String marketSymbol) {
        this.marketSymbol = marketSymbol;
    }

    public String getReserved() {
        return reserved;
    }

    public void setReserved(String reserved) {
        this.reserved = reserved;
    }

    public String getSecurityTypeId() {
        return securityTypeId;
    }

    public void setSecurityTypeId(String securityTypeId) {
        this.securityTypeId = securityTypeId;
    }

    public String getSecurityType() {
        return securityType;
    }

    public void setSecurityType(String securityType) {
        this.securityType = securityType;
    }

    public String getCustodianID() {
        return custodianID;
    }

    public void setCustodianID(String custodianID) {
        this.custodianID = custodianID;
    }

    public String getLastBid() {
        return lastBid;
    }

    public void setLastBid(String lastBid) {
        this.lastBid = lastBid;
    }

    public String getMarginPaid() {
        return marginPaid;
    }

    public void setMarginPaid(String marginPaid) {
        this.marginPaid = marginPaid;
    }

    public String getAverageCost() {
        return averageCost;
    }

    public void setAverageCost(String averageCost) {
        this.averageCost = averageCost;
    }

    public String getSubUserId() {
        return subUserId;
    }

    public void setSubUserId(String subUserId) {
        this.subUserId = subUserId;
    }

    public String getTickerId() {
        return tickerId;
    }

    public void setTickerId(String tickerId) {
        this.tickerId = tickerId;
    }

    public String getIsin() {
        return isin;
    }

    public void setIsin(String isin) {
        this.isin = isin;
    }

    /**
     * Raw text only; the sum in UserBalancesPortfolio.getTotalCost reads doubleTotalCost instead,
     * so setting this string alone leaves that sum unchanged.
     */
    public String getTotalCost() {
        return totalCost;
    }

    public void setTotalCost(String totalCost) {
        this.totalCost = totalCost;
    }

    /**
     * Raw text only; the current-cost sum in UserBalancesPortfolio reads doubleLastPrice, which
     * setLastPrice does not update.
     */
    public String getLastPrice() {
        return lastPrice;
    }

    public void setLastPrice(String lastPrice) {
        this.lastPrice = lastPrice;
    }

    public String getLastDelta() {
        return lastDelta;
    }

    public void setLastDelta(String lastDelta) {
        this.lastDelta = lastDelta;
    }

    /**
     * Declared after its accessors but filled like the others, as the last attribute read in
     * parseXml.
     */
    private String lastDelta;


    /**
     * Builds a Position from the attributes of the tag the parser currently sits on. It never
     * calls next, so the caller keeps control of where the parser is. Each attribute is read
     * independently, so an absent one affects only its own field.
     */
    public static Position parseXml(XmlPullParser parser, ZagUser zagUser){
        Position position = new Position(zagUser);
        position.setSymbol(parser.getAttributeValue(null, "symbol"));
        position.setBondDistributionPercent(parser.getAttributeValue(null, "bondDistributionPercent"));
        position.setDescriptionEN(parser.getAttributeValue(null, "DescriptionEN"));
        position.setAvailable(parser.getAttributeValue(null, "available"));
        position.setBondYieldPercent(parser.getAttributeValue(null, "bondYieldPercent"));
        position.setTotalMarketValue(parser.getAttributeValue(null, "totalMarketValue"));
        position.setAvgCostRealizedPLAdjusted(parser.getAttributeValue(null, "AvgCostRealizedPLAdjusted"));
        position.setBondMaturityDate(parser.getAttributeValue(null, "bondMaturityDate"));
        position.setBep(parser.getAttributeValue(null, "bep"));
        position.setDescriptionAR(parser.getAttributeValue(null, "DescriptionAR"));
        position.setMarketId(parser.getAttributeValue(null, "marketId"));
        // BloombergSymbol, UnrealizedPLPercent, UnrealizedPL, CustodianID, MarginPaid and the
        // description attributes are matched with a capital first letter; an attribute sent in
        // another case leaves its field null.
        position.setBloombergSymbol(parser.getAttributeValue(null, "BloombergSymbol"));
        position.setInitialMargin(parser.getAttributeValue(null, "initialMargin"));
        position.setUnrealizedPLPercent(parser.getAttributeValue(null, "UnrealizedPLPercent"));
        position.setUnrealizedPL(parser.getAttributeValue(null, "UnrealizedPL"));
        position.setFeedMarketSymbol(parser.getAttributeValue(null, "feedMarketSymbol"));
        position.setContractSize(parser.getAttributeValue(null, "contractSize"));
        position.setDeltaPercent(parser.getAttributeValue(null, "deltaPercent"));
        position.setSymbolID(parser.getAttributeValue(null, "symbolID"));
        // The quantity attribute is read three times, for the raw text, the formatted text and the
        // long copy; all three reads see the same tag, so they agree.
        position.setQuantity(parser.getAttributeValue(null, "quantity"));
        // The raw quantity attribute is handed to NumericUtility as it is, null included, and
        // whatever it returns is stored without further checks.
        position.setFormattedQuantity(NumericUtility.GetLongValueFormat(parser.getAttributeValue(null, "quantity")));
        // "400" and "400.0" both give 400; a decimal part is dropped. An empty value or a missing
        // attribute leaves the long quantity at 0.
        String quantityValue = parser.getAttributeValue(null, "quantity");
        // trim makes a whitespace-only value count as empty, so "  " is skipped rather than
        // parsed.
        if (quantityValue != null && !quantityValue.trim().isEmpty()) {
            // The cast truncates toward zero, so "-2.7" gives -2; text that is not a number, such
            // as "abc", makes parseDouble throw NumberFormatException out of parseXml.
            position.setLongQuantity((long) Double.parseDouble(quantityValue));
        }
        position.setLastVolume(parser.getAttributeValue(null, "lastVolume"));
        position.setFeedSource(parser.getAttributeValue(null, "feedSource"));
        position.setCurrencySymbol(parser.getAttributeValue(null, "currencySymbol"));
        position.setBondFaceValue(parser.getAttributeValue(null, "bondFaceValue"));
        position.setPriceDecimal(parser.getAttributeValue(null, "priceDecimal"));
        position.setIdcSymbol(parser.getAttributeValue(null, "idcSymbol"));
        position.setCustodianName(parser.getAttributeValue(null, "custodianName"));
        position.setLastAsk(parser.getAttributeValue(null, "lastAsk"));
        position.setBondDistributionsPerYear(parser.getAttributeValue(null, "bondDistributionsPerYear"));
        position.setMarketSymbol(parser.getAttributeValue(null, "marketSymbol"));
        position.setReserved(parser.getAttributeValue(null, "reserved"));
        position.setSecurityTypeId(parser.getAttributeValue(null, "securityTypeId"));
        position.setSecurityType(parser.getAttributeValue(null, "securityType"));
        position.setCustodianID(parser.getAttributeValue(null, "CustodianID"));
        position.setLastBid(parser.getAttributeValue(null, "lastBid"));
        position.setMarginPaid(parser.getAttributeValue(null, "MarginPaid"));
        position.setAverageCost(parser.getAttributeValue(null, "averageCost"));
        position.setSubUserId(parser.getAttributeValue(null, "subUserId"));
        position.setTickerId(parser.getAttributeValue(null, "tickerId"));
        position.setIsin(parser.getAttributeValue(null, "isin"));
        position.setTotalCost(parser.getAttributeValue(null, "totalCost"));
        // An absent or non-numeric totalCost leaves the numeric copy at 0.
        position.setDoubleTotalCost(NumericUtility.DoubleValue(parser.getAttributeValue(null, "totalCost")));
        position.setLastPrice(parser.getAttributeValue(null, "lastPrice"));
        // The same holds for lastPrice. The portfolio multiplies this value by the long quantity,
        // e.g. 2.5 × 400 = 1000.0.
        position.setDoubleLastPrice(NumericUtility.DoubleValue(parser.getAttributeValue(null, "lastPrice")));
        position.setLastDelta(parser.getAttributeValue(null, "lastDelta"));
        // The company is still null here; UserBalancesPortfolio sets it only for positions whose
        // symbol key it finds in its map.
        return position;

    }


    /**
     * Null until setCompany is called; positions kept by UserBalancesPortfolio get the map entry
     * for their symbol key.
     */
    public TradeObject getCompany() {
        return company;
    }

    public void setCompany(TradeObject company) {
        this.company = company;
    }

    /**
     * UserBalancesPortfolio.getTotalCost adds this value across all kept positions.
     */
    public double getDoubleTotalCost() {
        return doubleTotalCost;
    }

    public void setDoubleTotalCost(double doubleTotalCost) {
        this.doubleTotalCost = doubleTotalCost;
    }

    /**
     * Stays 0.0 unless parseXml or the setter writes it.
     */
    private double doubleTotalCost;

    /**
     * Multiplied by getLongQuantity in UserBalancesPortfolio.getTotalCurrentCost.
     */
    public double getDoubleLastPrice() {
        return doubleLastPrice;
    }

    public void setDoubleLastPrice(double doubleLastPrice) {
        this.doubleLastPrice = doubleLastPrice;
    }

    private double doubleLastPrice;

    /**
     * Whole-number copy of quantity, 0 when the attribute was missing or blank.
     */
    public long getLongQuantity() {
        return longQuantity;
    }

    public void setLongQuantity(long longQuantity) {
        this.longQuantity = longQuantity;
    }

    private long longQuantity;

    private TradeObject company;  // filled after data is received.

    /**
     * Display text for the quantity produced by NumericUtility in parseXml; it is not recomputed
     * when setQuantity or setLongQuantity change the other copies.
     */
    public String getFormattedQuantity() {
        return formattedQuantity;
    }

    public void setFormattedQuantity(String formattedQuantity) {
        this.formattedQuantity = formattedQuantity;
    }

    private String formattedQuantity;
}
