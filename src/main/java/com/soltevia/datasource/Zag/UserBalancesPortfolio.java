/*
 * Holds one user's portfolio as parsed from an XML response: balances, positions matched to known
 * instruments, and single total and equity rows. parsePortfolioXmlResponse fills that state by
 * walking the document once and handing each recognised start tag to the matching parseXml
 * factory. The summing methods then read the parsed values. Positions are read through their
 * numeric copies, and balances by parsing their strings on each call, with USD-labelled amounts
 * scaled by a fixed factor before being added.
 */
package com.soltevia.datasource.Zag;

import com.soltevia.datasource.core_data.TradeObject;
import com.soltevia.datasource.utils.NumericUtility;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class UserBalancesPortfolio {
    private List<Balance> balanceList = new ArrayList<Balance>();
    private List<Position> positionList = new ArrayList<>();
    private TotalRow totalRow;
    private EquityRow equityRow;
    private ZagUser zagUser;

    public UserBalancesPortfolio(ZagUser zagUser){
        this.zagUser = zagUser;
    }
    public List<Position> getPositionList() {
        return positionList;
    }

    public TotalRow getTotalRow() {
        return totalRow;
    }

    public void setTotalRow(TotalRow totalRow) {
        this.totalRow = totalRow;
    }

    public EquityRow getEquityRow() {
        return equityRow;
    }

    public void setEquityRow(EquityRow equityRow) {
        this.equityRow = equityRow;
    }

    public List<Balance> getBalanceList() {
        return balanceList;
    }

    public ZagUser getZagUser() {
        return zagUser;
    }

    /**
     * Linear scan returning the first position whose symbol equals the argument, or null when none
     * matches.
     */
    public Position getPositionBySymbol(String symbol){
        for(Position position : positionList){
            if(position.getSymbol().equals(symbol)){
                return position;
            }
        }
        return null;
    }

    /**
     * Sums last price times whole quantity, e.g. positions 2.5 × 400 and 10.0 × 3 give 1000.0 +
     * 30.0 = 1030.0; a position with no price or quantity adds 0.
     */
    public double getTotalCurrentCost(){
        double sum = 0.0;
        for(Position position : positionList){
            sum += position.getDoubleLastPrice() * position.getLongQuantity();
        }
        return sum;
    }
    
    /**
     * Adds the numeric totalCost copies; unlike the balance sums, no currency scaling is applied.
     */
    public double getTotalCost(){
        double sum = 0.0;
        for(Position position : positionList){
            sum += position.getDoubleTotalCost();
        }
        return sum;
    }

    /**
     * contains matches anywhere in the currency symbol, so any symbol including USD is scaled;
     * other balances are parsed as they are. A non-numeric balance string throws
     * NumberFormatException.
     */
    public double getAvailableForTrading(){
        double sum = 0.0;
        for(Balance balance : balanceList){
            sum += balance.getCurrencySymbol().contains("USD")? castFromUSDtoAED(balance.getAvailableForTrading()) : Double.parseDouble(balance.getAvailableForTrading());
        }
        return sum;
    }

    /**
     * Multiplies by the fixed factor written here, so "100" becomes 365.30002.
     */
    private double castFromUSDtoAED(String amount){
        return Double.parseDouble(amount) * 3.6530002; 
    }
    
    /**
     * Same summing rule as getAvailableForTrading over the cash balances, returned through
     * String.valueOf, so a sum of 1030.0 comes back as "1030.0".
     */
    public String getCashBalance(){
        double sum = 0.0;
        for(Balance balance : balanceList){
            sum += balance.getCurrencySymbol().contains("USD")? castFromUSDtoAED(balance.getCashBalance()) : Double.parseDouble(balance.getCashBalance());
        }
        return String.valueOf(sum);
    }

    public void parsePortfolioXmlResponse(String content, Map<String, TradeObject> mappedSymbols) {

        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            XmlPullParser xpp = factory.newPullParser();
            xpp.setInput(new StringReader(content));
            int eventType = xpp.getEventType();
            // Clearing here makes each call replace both lists. totalRow and equityRow are
            // overwritten only when the new document has those tags, so otherwise an older value
            // survives.
            balanceList.clear();
            positionList.clear();

            while (eventType != XmlPullParser.END_DOCUMENT){
                if(eventType == XmlPullParser.START_TAG){
                    // Tag names are matched exactly, so position is lowercase while the other
                    // three tags are capitalised; any other tag is skipped.
                    switch (xpp.getName()){
                        case "Balance" : {
                            balanceList.add(Balance.parseXml(xpp));
                        }
                        break;
                        case "position" :{
                            Position position = Position.parseXml(xpp, zagUser);
                            // A position is kept only when symbol.marketSymbol is a key of
                            // mappedSymbols, so unmatched positions are dropped and never reach
                            // the totals.
                            String key = position.getSymbol() + "." + position.getMarketSymbol();
                            if(mappedSymbols.containsKey(key)){
                                position.setCompany(mappedSymbols.get(key));
                                positionList.add(position);
                            }
                        }
                        break;
                        case "TotalRow" : {
                            setTotalRow(TotalRow.parseXml(xpp));
                        }
                        break;
                        case "EquityRow" : {
                            setEquityRow(EquityRow.parseXml(xpp));
                        }
                        break;
                    }
                }
                // Advancing only after a start tag has been handled lets each parseXml read
                // attributes before the parser moves on.
                eventType = xpp.next();
            }
        } catch (XmlPullParserException e) {
            // Checked parse and read errors are rethrown unchecked; lists cleared above keep
            // whatever was added before the error.
            throw new RuntimeException(e);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }


    /**
     * One line per balance in list order: the formatted cash amount, then the currency symbol,
     * ended by the platform line separator.
     */
    public String getCashBalanceDetails() {
        StringBuilder builder = new StringBuilder();
        for(Balance balance : getBalanceList()){
            builder.append(NumericUtility.GetDoubleValueFormat(balance.getCashBalance()));
            builder.append(" - ");
            builder.append(balance.getCurrencySymbol());
            builder.append(System.getProperty("line.separator"));
        }
        return builder.toString();
    }
}
