/*
 * Represents one trading order, built in one of two ways. It is either set up locally for a new
 * buy or sell ticket from a security's quotes, or rebuilt from one XML element of an order list,
 * after which a status group is worked out from the server's flag attributes. Most fields hold
 * server strings as received, while price and quantity also carry numeric twins that their setters
 * keep in step. A parsed order can later take its details from JSON, and clone makes a copy that
 * shares its company and details objects.
 */
package com.soltevia.datasource.Zag;

import com.soltevia.datasource.core_data.Company;
import com.soltevia.datasource.core_data.TradeObject;
import com.soltevia.datasource.utils.NumericUtility;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

public class ZagOrder {
    private ZagUser zagUser;
    private String date;
    private String orderId;
    private String buySell;

    /**
     * Raw digits as sent and received; setQuantity derives longQuantity from it, but only parseXml
     * fills formattedQuantity, so a later setQuantity does not touch the display string.
     */
    private String quantity;
    private String formattedQuantity;
    private long longQuantity;
    /**
     * Stored raw and formatted on every read by getOverallQuantity.
     */
    private String overallQuantity;
    /**
     * May hold "Mkt" instead of a number, in which case doublePrice keeps whatever value it had
     * before.
     */
    private String price;
    private String marketSymbol;
    private String marketOrderId;
    private String marketTicketId;
    /**
     * The five status flags below hold "0" or "1" strings from the server;
     * handleZagOrderStatusGroupType reads all of them, so they must be non-null by then.
     */
    private String completed;
    private String expired;
    private String rejected;
    private String cancelled;
    private String suspended;
    private String cancel;
    private String resubmit;
    private String symbol;
    private String expiryId;
    private String expireDays;

    private TradeObject company;
    private ZagOrderStatusGroupType zagOrderStatusGroupType;
    private ZagOrderType zagOrderType;
    private OrderDetails orderDetails;
    /**
     * Both defaults apply to either constructor; the XML path replaces only the expiration, so a
     * parsed order always reports LIMIT unless changed later.
     */
    private ZagOrderExecution executionType = ZagOrderExecution.LIMIT;
    private ZagOrderExpiration zagOrderExpiration = ZagOrderExpiration.DAY;
    private double doublePrice;
    /**
     * Changed only through setMarket; nothing in this class derives it from executionType.
     */
    private boolean isMarket;


    /**
     * Starts a fresh order for today with quantity 0 and limit execution. The company must be a
     * Company instance, since bid and ask are read through a cast. Price starts at the last trade
     * and is replaced by the bid for SELL, or the ask for any other type, only when that quote is
     * above zero. Example: last 10.5 and bid 10.4 on a SELL gives "10.4"; with bid 0 it stays
     * "10.5".
     */
    public ZagOrder (ZagOrderType orderType, TradeObject company, ZagUser user) {
        this.company = company;
        this.zagUser = user;
        this.setSymbol(company.getSymbolFormatted());
        this.setMarketSymbol(company.getMarketAbbr());
        this.setZagOrderType(orderType);
        // SimpleDateFormat uses the default time zone, so the date is the device's local calendar
        // day.
        SimpleDateFormat currentDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        date = currentDateFormat.format(new Date());
        this.executionType = ZagOrderExecution.LIMIT;
        // Assigned directly rather than through setQuantity; longQuantity is already 0 by default,
        // so the two still agree.
        this.quantity = "0";
        this.setPrice(String.valueOf(company.getLastTradePriceDoubleValue()));
        if (orderType.equals(ZagOrderType.SELL)) {
              if (((Company)this.getCompany()).getDoubleBid() > 0)
                  this.setPrice(String.valueOf(((Company)this.getCompany()).getDoubleBid()));
        } else {
            if (((Company) this.getCompany()).getDoubleAsk() > 0)
                this.setPrice(String.valueOf(((Company)this.getCompany()).getDoubleAsk()));
        }
        // Empty until parseOrderDetailJson replaces it.
        orderDetails = new OrderDetails();
    }

    /**
     * Bare order used by parseXml and clone; company, symbol, date and type stay null until set.
     */
    public ZagOrder (ZagUser user) {
        orderDetails = new OrderDetails();
        this.zagUser = user;
    }


    public ZagUser getZagUser() {
        return zagUser;
    }

    public void setZagUser(ZagUser zagUser) {
        this.zagUser = zagUser;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setBuySell(String buySell) {
        this.buySell = buySell;
    }

    public String getQuantity() {
        return quantity;
    }

    /**
     * Kept as plain digits (it is sent to the server and read back into the quantity picker);
     * formattedQuantity is the display string. Null or non-numeric input throws
     * NumberFormatException.
     */
    public void setQuantity(String quantity) {
        this.quantity = quantity;
        this.setLongQuantity(Long.parseLong(quantity));
    }

    /**
     * Returns formatted text on every call, whereas getQuantity returns the raw digits.
     */
    public String getOverallQuantity() {
        return NumericUtility.GetLongValueFormat(overallQuantity);
    }

    public void setOverallQuantity(String overallQuantity) {
        this.overallQuantity = overallQuantity;
    }

    public String getPrice() {
        return price;
    }

    /**
     * The price must be non-null, and any value other than "Mkt" must parse as a double or
     * NumberFormatException is thrown. Example: "12.5" then "Mkt" leaves doublePrice at 12.5 while
     * price reads "Mkt".
     */
    public void setPrice(String price) {
        this.price = price;
        if (!price.equals("Mkt")) {
            this.setDoublePrice(Double.parseDouble(price));
        }
    }

    public String getMarketSymbol() {
        return marketSymbol;
    }

    public void setMarketSymbol(String marketSymbol) {
        this.marketSymbol = marketSymbol;
    }

    public void setMarketOrderId(String marketOrderId) {
        this.marketOrderId = marketOrderId;
    }

    public void setMarketTicketId(String marketTicketId) {
        this.marketTicketId = marketTicketId;
    }

    public String getCompleted() {
        return completed;
    }

    public void setCompleted(String completed) {
        this.completed = completed;
    }

    public String getExpired() {
        return expired;
    }

    public void setExpired(String expired) {
        this.expired = expired;
    }

    public String getRejected() {
        return rejected;
    }

    public void setRejected(String rejected) {
        this.rejected = rejected;
    }

    public void setCancelled(String cancelled) {
        this.cancelled = cancelled;
    }

    public String getSuspended() {
        return suspended;
    }

    public void setSuspended(String suspended) {
        this.suspended = suspended;
    }

    public String getCancel() {
        return cancel;
    }

    public void setCancel(String cancel) {
        this.cancel = cancel;
    }

    public String getResubmit() {
        return resubmit;
    }

    public void setResubmit(String resubmit) {
        this.resubmit = resubmit;
    }

    public String getSymbol() {
        return symbol;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public void setExpiryId(String expiryId) {
        this.expiryId = expiryId;
    }

    public String getExpireDays() {
        return expireDays;
    }

    public void setExpireDays(String expireDays) {
        this.expireDays = expireDays;
    }

    /**
     * Builds an order from the attributes of the element the parser currently sits on, which must
     * be a start tag. A missing attribute comes back as null from getAttributeValue. A null
     * quantity throws NumberFormatException, and a null price, status flag, market id or expiry id
     * throws NullPointerException, so one incomplete element fails the whole call.
     */
    public static ZagOrder parseXml(XmlPullParser parser, ZagUser user) {

        final ZagOrder order = new ZagOrder(user);
        order.setDate(parser.getAttributeValue(null, "date"));
        order.setOrderId(parser.getAttributeValue(null, "orderId"));
        order.setBuySell(parser.getAttributeValue(null, "buySell"));
        // Quantity is kept raw here and formatted on the next line; both read the same attribute.
        order.setQuantity(parser.getAttributeValue(null, "quantity"));
        order.setFormattedQuantity(NumericUtility.GetLongValueFormat(parser.getAttributeValue(null, "quantity")));
        order.setOverallQuantity(parser.getAttributeValue(null, "overallQuantity"));
        order.setMarketSymbol(parser.getAttributeValue(null, "marketSymbol"));
        order.setMarketOrderId(parser.getAttributeValue(null, "marketOrderId"));
        order.setMarketTicketId(parser.getAttributeValue(null, "marketTicketId"));
        order.setCompleted(parser.getAttributeValue(null, "completed"));
        order.setExpired(parser.getAttributeValue(null, "expired"));
        order.setRejected(parser.getAttributeValue(null, "rejected"));
        order.setCancelled(parser.getAttributeValue(null, "cancelled"));
        order.setSuspended(parser.getAttributeValue(null, "suspended"));
        order.setCancel(parser.getAttributeValue(null, "cancel"));
        order.setResubmit(parser.getAttributeValue(null, "resubmit"));
        order.setSymbol(parser.getAttributeValue(null, "symbol"));
        order.setExpiryId(parser.getAttributeValue(null, "expiryId"));
        order.setExpireDays(parser.getAttributeValue(null, "expireDays"));
        order.setPrice(parser.getAttributeValue(null, "price"));
        // Must run after every flag and market id above is set, since it reads them all.
        order.handleZagOrderStatusGroupType();
        // Any buySell value other than "1" becomes SELL.
        order.setZagOrderType(ZagOrderType.fromServerAPI(order.buySell));
        // An unknown expiry code throws here, after all other fields are already filled.
        order.setZagOrderExpiration(ZagOrderExpiration.fromServerAPI(order.expiryId));
        return order;
    }

    /**
     * Sets the status group in three passes, where a later match overwrites an earlier one.
     * Pending needs all five flags "0" and both market ids empty. Active needs the flags "0" with
     * a market order id, or a non-empty ticket id on its own. Then the first flag equal to "1", in
     * the order completed, rejected, cancelled, expired, suspended, wins. Example: all flags "0",
     * empty order id and ticket "T" gives Active. Completed "1" with ticket "T" gives Active, then
     * Completed. If nothing matches, the group stays null.
     */
    private void handleZagOrderStatusGroupType() {

        if ((completed.equals("0") && rejected.equals("0") && suspended.equals("0")
                && expired.equals("0") && cancelled.equals("0") && (marketOrderId.equals("") || marketOrderId.isEmpty())
                && (marketTicketId.equals("") || marketTicketId.isEmpty())))
            this.setZagOrderStatusGroupType(ZagOrderStatusGroupType.Pending);

        if ((completed.equals("0") && rejected.equals("0") && suspended.equals("0")
                && expired.equals("0") && cancelled.equals("0") && !marketOrderId.isEmpty()) || !marketTicketId.isEmpty())
            this.setZagOrderStatusGroupType(ZagOrderStatusGroupType.Active);

        if (completed.equals("1"))
            this.setZagOrderStatusGroupType(ZagOrderStatusGroupType.Completed);
        else
            if (rejected.equals("1"))
                this.setZagOrderStatusGroupType(ZagOrderStatusGroupType.Rejected);
        else
            if (cancelled.equals("1"))
                this.setZagOrderStatusGroupType(ZagOrderStatusGroupType.Cancelled);
        else
            if (expired.equals("1"))
                this.setZagOrderStatusGroupType(ZagOrderStatusGroupType.Expired);
        else
            if (suspended.equals("1"))
                this.setZagOrderStatusGroupType(ZagOrderStatusGroupType.Suspended);
    }

    public TradeObject getCompany() {
        return company;
    }

    public void setCompany(TradeObject company) {
        this.company = company;
    }

    public ZagOrderStatusGroupType getZagOrderStatusGroupType() {
        return zagOrderStatusGroupType;
    }

    public void setZagOrderStatusGroupType(ZagOrderStatusGroupType zagOrderStatusGroupType) {
        this.zagOrderStatusGroupType = zagOrderStatusGroupType;
    }

    public ZagOrderType getZagOrderType() {
        return zagOrderType;
    }

    public void setZagOrderType(ZagOrderType zagOrderType) {
        this.zagOrderType = zagOrderType;
    }

    public OrderDetails getOrderDetails() {
        return orderDetails;
    }

    /**
     * Replaces the empty details object created by the constructor with what
     * OrderDetails.parseJson returns.
     */
    public void parseOrderDetailJson(JSONObject json) {
        orderDetails  = OrderDetails.parseJson(json);
    }

    public ZagOrderExecution getExecutionType() {
        return executionType;
    }

    public void setExecutionType(ZagOrderExecution executionType) {
        this.executionType = executionType;
    }

    public ZagOrderExpiration getZagOrderExpiration() {
        return zagOrderExpiration;
    }

    public void setZagOrderExpiration(ZagOrderExpiration zagOrderExpiration) {
        this.zagOrderExpiration = zagOrderExpiration;
    }

    public double getDoublePrice() {
        return doublePrice;
    }

    public void setDoublePrice(double doublePrice) {
        this.doublePrice = doublePrice;
    }

    public long getLongQuantity() {
        return longQuantity;
    }

    public void setLongQuantity(long longQuantity) {
        this.longQuantity = longQuantity;
    }

    public boolean isMarket() {
        return isMarket;
    }

    public void setMarket(boolean market) {
        isMarket = market;
    }

    public String getFormattedQuantity() {
        return formattedQuantity;
    }

    public void setFormattedQuantity(String formattedQuantity) {
        this.formattedQuantity = formattedQuantity;
    }

    /**
     * Copies each field by hand. company and orderDetails end up as the same objects as in the
     * source, so a change made through either order shows in both. The OrderDetails built by the
     * constructor is discarded.
     */
    public static ZagOrder clone(ZagOrder zagOrder) {
        ZagOrder clone = new ZagOrder(zagOrder.zagUser);
        clone.date = zagOrder.date;
        clone.orderId = zagOrder.orderId;
        clone.buySell = zagOrder.buySell;
        clone.quantity = zagOrder.quantity;
        clone.formattedQuantity = zagOrder.formattedQuantity;
        clone.longQuantity = zagOrder.longQuantity;
        clone.overallQuantity = zagOrder.overallQuantity;
        clone.price = zagOrder.price;
        clone.marketSymbol = zagOrder.marketSymbol ;
        clone.marketOrderId = zagOrder.marketOrderId;
        clone.marketTicketId = zagOrder.marketTicketId;
        clone.completed = zagOrder.completed;
        clone.expired = zagOrder.expired;
        clone.rejected = zagOrder.rejected;
        clone.cancelled = zagOrder.cancelled;
        clone.suspended = zagOrder.suspended;
        clone.cancel = zagOrder.cancel;
        clone.resubmit = zagOrder.resubmit ;
        clone.symbol  = zagOrder.symbol ;
        clone.expiryId = zagOrder.expiryId;
        clone.expireDays = zagOrder.expireDays;
        clone.company = zagOrder.company;
        clone.zagOrderStatusGroupType = zagOrder.zagOrderStatusGroupType;
        clone.zagOrderType = zagOrder.zagOrderType;
        clone.orderDetails = zagOrder.orderDetails;
        clone.executionType = zagOrder.executionType;
        clone.zagOrderExpiration = zagOrder.zagOrderExpiration;
        clone.doublePrice = zagOrder.doublePrice;
        clone.isMarket = zagOrder.isMarket;
        return clone;
    }
}
