/*
 * Holds one sub-account's id, name, balances portfolio and list of orders, and turns the orders
 * XML from ZagService's refresh into that list. Each instance builds its own namespace-aware
 * pull-parser factory when constructed and reuses it for every parse. The count methods tally the
 * parsed orders by side and status group and return the counts as text for display.
 */
package com.soltevia.datasource.Zag;

import com.soltevia.datasource.core_data.TradeObject;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class ZagUser {

    private String userName;
    private String userId;
    /**
     * Created with a reference to this user; ZagService fills it through
     * parsePortfolioXmlResponse.
     */
    private UserBalancesPortfolio userBalancesPortfolio = new UserBalancesPortfolio(this);
    /**
     * Cleared and refilled on each parse rather than replaced, so anyone holding this list sees
     * the new orders.
     */
    private ArrayList<ZagOrder> zagOrderArrayList = new ArrayList<>();
    private XmlPullParserFactory xmlPullParserFactory;

    /**
     * A factory failure is rethrown unchecked, so construction fails instead of leaving a null
     * factory.
     */
    public ZagUser() {
        try {
            xmlPullParserFactory = XmlPullParserFactory.newInstance();
        } catch (XmlPullParserException e) {
            throw new RuntimeException(e);
        }
        xmlPullParserFactory.setNamespaceAware(true);
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public String toString() {
        return userId + " - " + userName;
    }

    public UserBalancesPortfolio getUserBalancesPortfolio() {
        return userBalancesPortfolio;
    }

    public ArrayList<ZagOrder> getZagOrderArrayList() {
        return zagOrderArrayList;
    }

    /**
     * The list is cleared only after setInput accepts the input; an error partway through leaves
     * the list partly filled. Each Order element goes to ZagOrder.parseXml and is kept only if
     * symbol + "." + market symbol is a key in the map, for example "AB" on "M1" is looked up as
     * "AB.M1"; orders for unknown instruments are dropped.
     */
    public void parseOrderXmlResponse(String xmlString, Map<String, TradeObject> allTradeObjectsBySymbolMap) {
        try {
            XmlPullParser parser = xmlPullParserFactory.newPullParser();
            parser.setInput(new StringReader(xmlString));
            int eventType = parser.getEventType();
            zagOrderArrayList.clear();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG) {
                    String tagName = parser.getName();
                    switch (tagName) {
                        case "Order":
                            ZagOrder order = ZagOrder.parseXml(parser, this);
                            if (allTradeObjectsBySymbolMap.containsKey(order.getSymbol() + "." + order.getMarketSymbol())) {
                                order.setCompany(allTradeObjectsBySymbolMap.get(order.getSymbol() + "." + order.getMarketSymbol()));
                                zagOrderArrayList.add(order);
                            }
                            break;
                    }
                }
                eventType = parser.next();
            }

        } catch (XmlPullParserException e) {
            throw new RuntimeException(e);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }


    /**
     * Counts BUY orders in the Completed group; an empty list gives "0".
     */
    public String getTotalExecutedBuyOrders() {
        int i = 0;
        for (ZagOrder order : zagOrderArrayList) {
            if (order.getZagOrderType().equals(ZagOrderType.BUY) && order.getZagOrderStatusGroupType().equals(ZagOrderStatusGroupType.Completed))
                i++;
        }
        return String.valueOf(i);
    }

    /**
     * Same count as above, for SELL orders.
     */
    public String getTotalExecutedSellOrders() {
        int i = 0;
        for (ZagOrder order : zagOrderArrayList) {
            if (order.getZagOrderType().equals(ZagOrderType.SELL) && order.getZagOrderStatusGroupType().equals(ZagOrderStatusGroupType.Completed))
                i++;
        }
        return String.valueOf(i);
    }

    /**
     * Pending here means the Active or the Pending group; for example, two Active and one Pending
     * BUY order give "3".
     */
    public String getTotalPendingBuyOrders() {
        int i = 0;
        for (ZagOrder order : zagOrderArrayList) {
            if (order.getZagOrderType().equals(ZagOrderType.BUY) && (order.getZagOrderStatusGroupType().equals(ZagOrderStatusGroupType.Active) || order.getZagOrderStatusGroupType().equals(ZagOrderStatusGroupType.Pending)))
                i++;
        }
        return String.valueOf(i);
    }

    /**
     * Same count as above, for SELL orders.
     */
    public String getTotalPendingSellOrders() {
        int i = 0;
        for (ZagOrder order : zagOrderArrayList) {
            if (order.getZagOrderType().equals(ZagOrderType.SELL) && (order.getZagOrderStatusGroupType().equals(ZagOrderStatusGroupType.Active) || order.getZagOrderStatusGroupType().equals(ZagOrderStatusGroupType.Pending)))
                i++;
        }
        return String.valueOf(i);
    }
}
