/*
 * Turns one trade object and one market-watch column into the text shown in that cell. getValue
 * switches on the column type and calls the matching getter on the trade object. Columns that only
 * a Company carries (offer, bid, their volumes and ICHANGE) fall back to "-" for other trade
 * objects, and so does any column the switch does not map. isColorByValue tells the caller which
 * columns are coloured by their value.
 */
package com.soltevia.datasource.custom_columns;

import com.soltevia.datasource.core_data.Company;
import com.soltevia.datasource.core_data.TradeObject;

public class TradeObjectCell{

    private TradeObject tradeObject;
    private MarketWatchColumnType marketWatchColumnType;

    /**
     * Takes the broader IColumnType but casts it at once, so passing any other IColumnType
     * implementation throws ClassCastException here. A null column type passes the cast, but
     * getValue then throws NullPointerException when it switches on null.
     */
    public TradeObjectCell(TradeObject tradeObject, IColumnType marketWatchColumnType){
        this.tradeObject = tradeObject;
        this.marketWatchColumnType = (MarketWatchColumnType) marketWatchColumnType;

    }


    /**
     * Each mapped case returns the getter's string as is, and a null tradeObject makes those cases
     * throw NullPointerException. Several column names differ from their getter: CLOSE reads
     * getPrice, VALUE reads getAmount, TRADES reads getContracts, and LIMIT_DOWN and LIMIT_UP read
     * the formatted min and max.
     */
    public String getValue() {
        switch (marketWatchColumnType) {
            case COMPANY_NAME:
                return tradeObject.getFormattedCompanyName();
            case HIGH:
                return tradeObject.getHigh();
            case VALUE:
                return tradeObject.getAmount();
            case LOW:
                return tradeObject.getLow();
            case CHANGE:
                return tradeObject.getChange();
            case PCHANGE:
                return tradeObject.getChangePercentage();
            case TIME:
                return tradeObject.getLastTradeTime();
            case VOLUME:
                return tradeObject.getVolume();
            case TRADES:
                return tradeObject.getContracts();
            case OPEN:
                return tradeObject.getOpen();
            // Bid/offer values exist only for companies
            case OFFER:
                // For a trade object that is not a Company, OFFER gives "-" without calling any
                // getter.
                return tradeObject instanceof Company ? ((Company) tradeObject).getAsk() : "-";
            case OFFER_VOLUME:
                return tradeObject instanceof Company ? ((Company) tradeObject).getAskVolume() : "-";
            case BID:
                return tradeObject instanceof Company ? ((Company) tradeObject).getBid() : "-";
            case BID_VOLUME:
                return tradeObject instanceof Company ? ((Company) tradeObject).getBidVolume() : "-";
            case CLOSE:
                return tradeObject.getPrice();
            case LAST:
                return tradeObject.getLastTradePrice();
            case LAST_VOLUME:
                return tradeObject.getLastVolume();
            case SUPPORT1:
                return tradeObject.getSupport1();
            case SUPPORT2:
                return tradeObject.getSupport2();
            case SUPPORT3:
                return tradeObject.getSupport3();
            case SUPPORT4:
                return tradeObject.getSupport4();
            case PIVOT:
                return tradeObject.getPivot();
            case RANGE:
                return tradeObject.getRangeValue();
            case RESISTANCE1:
                return tradeObject.getResistance1();
            case RESISTANCE2:
                return tradeObject.getResistance2();
            case RESISTANCE3:
                return tradeObject.getResistance3();
            case RESISTANCE4:
                return tradeObject.getResistance4();
            case LIMIT_DOWN:
                return tradeObject.getMinFormatted();
            case LIMIT_UP:
                return tradeObject.getMaxFormatted();
            case DATE:
                return tradeObject.getDate();
            case MAX_LAST_VOLUME:
                return tradeObject.getMaxLastVolume();
            case GVOLUME:
                return tradeObject.getgVolume();
            case GCLOSE:
                return tradeObject.getgClose();
            case TBV:
                return tradeObject.getTbv();
            case TAV:
                return tradeObject.getTav();
            case OUTFLOW_VALUE:
                return tradeObject.getLiquidityOutValueFormatted();
            case INFLOW_VALUE:
                return tradeObject.getLiquidityInValueFormatted();
            case INFLOW_VOLUME:
                return tradeObject.getLiquidityInVolumeFormatted();
            case OUTFLOW_VOLUME:
                return tradeObject.getLiquidityOutVolumeFormatted();
            case OUTFLOW_ORDERS:
                return tradeObject.getOutFlowOrders();
            case INFLOW_ORDERS:
                return tradeObject.getInFlowOrders();
            case NET_INFLOW:
                return tradeObject.getLiquidityNetFormatted();
            case INFLOW_PERCENTAGE:
                return tradeObject.getLiquidityFlowPercentageDetails();
            case MONEY_FLOW:
                return tradeObject.getLiquidityFlow();
            case ISSUED_SHARES:
                return tradeObject.getIssuedShares();
            case FREE_SHARES:
                return  tradeObject.getFreeShares();
            case BOOK_VALUE:
                return tradeObject.getBookValue();
            case EPS:
                return tradeObject.getEps();
            case HISTORICAL_HIGH:
                return tradeObject.getHistoricalHigh();
            case HISTORICAL_LOW:
                return tradeObject.getHistoricalLow();
            // RIGHT_INDICATIVE_VALUE is served by getFirePrice, not by a getter named after the
            // column.
            case 	RIGHT_INDICATIVE_VALUE:
                return tradeObject.getFirePrice();
            case WEEKLY_HIGH:
                return tradeObject.getWeeklyHigh();
            case WEEKLY_LOW:
                return tradeObject.getWeeklyLow();
            case DAY50_HIGH:
                return tradeObject.getDay50High();
            case DAY50_LOW:
                return tradeObject.getDay50Low();
            case DAY100_HIGH:
                return tradeObject.getDay100High();
            case DAY100_LOW:
                return tradeObject.getDay100Low();
            case WK52_HIGH:
                return tradeObject.getWk52High();
            case WK52_LOW:
                return tradeObject.getWk52Low();
            case MONTHLY_HIGH:
                return tradeObject.getMonthlyHigh();
            case MONTHLY_LOW:
                return tradeObject.getMonthlyLow();
            case ICLOSE:
                return tradeObject.getiClose();
            case ICHANGE:
                // ICHANGE is the only column outside the bid/offer group that is also
                // Company-only; other trade objects show "-".
                return tradeObject instanceof Company ? ((Company) tradeObject).getIChange() : "-";
            case WSI:
                return tradeObject.getWeightInSector();
            case WGI:
                return tradeObject.getWeightInIndex();
            case EGI:
                return tradeObject.getEffectOnIndex();
            case ESI:
                return tradeObject.getEffectOnSector();
            // Any column type added to the enum but not listed above shows "-" rather than
            // failing.
            default:
                return "-";
        }
    }

    public MarketWatchColumnType getMarketWatchColumnType() {
        return marketWatchColumnType;
    }

    public TradeObject getTradeObject() {
        return tradeObject;
    }

    /**
     * Decides only from the column type, never from the value itself: true for CHANGE and PCHANGE,
     * false for every other column.
     */
    public boolean isColorByValue(){
        return marketWatchColumnType == MarketWatchColumnType.CHANGE || marketWatchColumnType == MarketWatchColumnType.PCHANGE;
    }
}
