/*
 * Holds one executed trade: price, volume, value, time, date, id, direction, split number, state
 * and topic. Each is kept as a raw string with numeric copies made by NumericUtility. Three
 * constructors fill it from a keyed JSON object, a positional JSON array or a string map. All
 * three fill a missing value as volume times price. The two JSON constructors also parse the time
 * into a Date and wrap any failure in RuntimeException, while the map constructor parses no Date
 * and sets the topic.
 */
package com.soltevia.datasource.trades;

import com.soltevia.datasource.core_data.TradeObject;
import com.soltevia.datasource.utils.NumericUtility;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class Trade {
    private String last  ;
    private double doubleLast  ;
    private String lastVolume ;
    private String lastValue ;
    private String time   ;
    private String number    ;
    private String tradeState    ;
    private String id    ;
    private String direction    ;
    /**
     * Parsed from an "HH:mm:ss" string only, so it carries the time of day on SimpleDateFormat's
     * default date of 1 January 1970; the trade's calendar date lives in the date string.
     */
    private Date dateTime ;
    private String topic ;
    private String date ;
    /**
     * Both the long and the double volume are parsed from the same lastvolume string.
     */
    private long longLastVolume ;
    private double doubleLastVolume ;
    private double doubleLastValue ;
    private TradeObject tradeObject ;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public String getTime() {
        return time;
    }

    public Date getDateTime() {
        return dateTime;
    }

    public void setDateTime(Date dateTime) {
        this.dateTime = dateTime;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getLast() {
        return last;
    }

    public void setLast(String last) {
        this.last = last;
    }

    public String getLastVolume() {
        return lastVolume;
    }

    public void setLastVolume(String lastVolume) {
        this.lastVolume = lastVolume;
    }

    public String getLastValue() {
        return lastValue;
    }

    public void setLastValue(String lastValue) {
        this.lastValue = lastValue;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getTradeState() {
        return tradeState;
    }

    public void setTradeState(String tradeState) {
        this.tradeState = tradeState;
    }

    public String getDirection() {
        return direction;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    public Trade(JSONObject jsonObject, TradeObject tradeObject) {
        try {
            this.setId(jsonObject.getString("id"));
            this.setTime(jsonObject.getString("time"));
            // Locale.ENGLISH keeps the parse independent of the device locale; "14:05:10" gives
            // 14:05:10 on the default date.
            this.setDateTime(new SimpleDateFormat("HH:mm:ss" , Locale.ENGLISH).parse(this.getTime()));
            this.setDate(jsonObject.getString("date"));
            this.setLast(jsonObject.getString("last"));
            this.setDoubleLast( NumericUtility.DoubleValue(jsonObject.getString( "last")));
            this.setLastVolume(jsonObject.getString("lastvolume"));
            this.setLongLastVolume(NumericUtility.LongValue(jsonObject.getString("lastvolume")));
            this.setDoubleLastVolume(NumericUtility.DoubleValue(jsonObject.getString("lastvolume")));
            this.setLastValue(jsonObject.getString("lastvalue"));
            this.setDoubleLastValue(NumericUtility.DoubleValue(jsonObject.getString("lastvalue")));
            this.setDirection(jsonObject.getString("direction"));
            this.setNumber( jsonObject.getString("split"));
            this.setTradeState( jsonObject.getString("tradestate"));

            // Fallback when the server sends no value. Example: lastvolume "200" and last "12.5"
            // give 2500.0, stored as "2500.0" and 2500.0.
            if (getLastValue().isEmpty()){
                final double value  =( NumericUtility.LongValue(getLastVolume()) * NumericUtility.DoubleValue(getLast()));
                setLastValue(String.valueOf(value));
                setDoubleLastValue(value);
            }

            // Assigned last; any earlier failure throws, so no half-built Trade reaches the
            // caller.
            this.tradeObject  = tradeObject ;
        } catch (Exception e) {
            // JSON, parse and numeric errors all leave as RuntimeException with the cause kept.
            throw  new RuntimeException(e);
        }
    }

    /**
     * Positional layout: 0 is date and time separated by one space, 1 last, 5 volume, 6 value, 7
     * trade state, 8 id, 9 direction and 10 split.
     */
    public Trade(JSONArray jsonArray, TradeObject tradeObject) {
        try {
            this.setId(jsonArray.getString(8));
            // A first element without a space makes index 1 out of range, which the catch
            // rethrows.
            this.setTime(jsonArray.getString(0).split(" ")[1]);
            // Unlike the object constructor, this format uses the device's default locale.
            this.setDateTime(new SimpleDateFormat("HH:mm:ss").parse(this.getTime()));
            this.setDate(jsonArray.getString(0).split(" ")[0]);
            this.setLast(jsonArray.getString(1));
            this.setDoubleLast( NumericUtility.DoubleValue(jsonArray.getString(1)));
            this.setLastVolume(jsonArray.getString(5));
            this.setLongLastVolume(NumericUtility.LongValue(jsonArray.getString(5)));
            this.setDoubleLastVolume(NumericUtility.DoubleValue(jsonArray.getString(5)));
            this.setLastValue(jsonArray.getString(6));
            this.setDoubleLastValue(NumericUtility.DoubleValue(jsonArray.getString(6)));
            this.setDirection(jsonArray.getString(9));
            this.setNumber( jsonArray.getString(10));
            this.setTradeState( jsonArray.getString(7));

            if (getLastValue().isEmpty()){
                final double value  =( NumericUtility.LongValue(getLastVolume()) * NumericUtility.DoubleValue(getLast()));
                setLastValue(String.valueOf(value));
                setDoubleLastValue(value);
            }

            this.tradeObject  = tradeObject ;
        } catch (Exception e) {
            throw  new RuntimeException(e);
        }
    }

    /**
     * No dateTime is set here, so getDateTime returns null for trades built from a map. Absent
     * keys store null strings.
     */
    public Trade(Map<String ,String > stringHashMap,TradeObject tradeObject) {

        // The string volume is set first because the value fallback below reads it back through
        // getLastVolume.
        this.setLastVolume(stringHashMap.get("lastvolume"));
        this.setTime(stringHashMap.get("time"));
        this.setLast(stringHashMap.get("last"));
        this.setDoubleLast(NumericUtility.DoubleValue(stringHashMap.get("last")));
        this.setNumber( stringHashMap.get("split"));
        this.setDirection(stringHashMap.get("direction"));
        this.setTradeState( stringHashMap.get("tradestate"));
        this.setId(stringHashMap.get("id"));
        this.setDate(stringHashMap.get("date"));
        this.setTopic(stringHashMap.get("topic"));
        this.setLastValue(stringHashMap.get("lastvalue"));
        this.setLongLastVolume(NumericUtility.LongValue(stringHashMap.get("lastvolume")));
        this.setDoubleLastVolume(NumericUtility.DoubleValue(stringHashMap.get("lastvolume")));
        this.setDoubleLastValue(NumericUtility.DoubleValue(stringHashMap.get("lastvalue")));
        // Same volume-times-price fallback as the JSON constructors, applied after the value
        // fields are set.
        if (getLastValue().isEmpty()){
            final double value  =( NumericUtility.LongValue(getLastVolume()) * NumericUtility.DoubleValue(getLast()));
            setLastValue(String.valueOf(value));
            setDoubleLastValue(value);
        }
        this.tradeObject  = tradeObject ;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public long getLongLastVolume() {
        return longLastVolume;
    }

    public void setLongLastVolume(long longLastVolume) {
        this.longLastVolume = longLastVolume;
    }

    public double getDoubleLastVolume() {
        return doubleLastVolume;
    }

    public void setDoubleLastVolume(double doubleLastVolume) {
        this.doubleLastVolume = doubleLastVolume;
    }


    public double getDoubleLastValue() {
        return doubleLastValue;
    }

    public void setDoubleLastValue(double doubleLastValue) {
        this.doubleLastValue = doubleLastValue;
    }

    /**
     * Returns the object given to the constructor; BigTrade keeps its own reference in a separate
     * field, so BigTrade.setTradeObject does not change this.
     */
    public TradeObject geTradeObject() {
        return tradeObject;
    }

    public void setDoubleLast(double doubleLast) {
        this.doubleLast = doubleLast;
    }

    public double getDoubleLast() {
        return doubleLast;
    }
}
