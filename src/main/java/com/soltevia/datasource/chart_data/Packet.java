package com.soltevia.datasource.chart_data;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One candle of the chart history. The history answer is a JSON array in ascending time order,
 * each element {"date":"yyyy-MM-dd","time":"HH:mm:ss","open":..,"high":..,"low":..,"close":..,
 * "volume":..,"value":..}; "time" is the candle's time as ChartDataReceiver keys it (left out, or
 * 00:00:00, for daily and longer candles) and is read in the device's time zone.
 */
public class Packet {
    private static final SimpleDateFormat DATE_TIME_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);

    private Date date = new Date();
    private double open;
    private double high;
    private double low;
    private double close;
    private double volume;
    private double value;

    public static Packet[] getPackets(JSONArray jsonArray) {
        Packet[] packets = new Packet[jsonArray.length()];
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject candle = jsonArray.getJSONObject(i);
                Packet packet = new Packet();
                synchronized (DATE_TIME_FORMAT) {
                    packet.setDate(DATE_TIME_FORMAT.parse(candle.getString("date") + " " + candle.optString("time", "00:00:00")));
                }
                packet.setOpen(candle.getDouble("open"));
                packet.setHigh(candle.getDouble("high"));
                packet.setLow(candle.getDouble("low"));
                packet.setClose(candle.getDouble("close"));
                packet.setVolume(candle.optDouble("volume", 0));
                packet.setValue(candle.optDouble("value", 0));
                packets[i] = packet;
            }
        } catch (JSONException | ParseException e) {
            throw new RuntimeException(e);
        }
        return packets;
    }

    /**
     * Copies every value of the other packet into this one.
     */
    public void clone(Packet other) {
        date = other.date;
        open = other.open;
        high = other.high;
        low = other.low;
        close = other.close;
        volume = other.volume;
        value = other.value;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    /**
     * "yyyy-MM-dd HH:mm:ss", so it sorts as a string in time order and starts with the day.
     */
    public String getDateString() {
        synchronized (DATE_TIME_FORMAT) {
            return DATE_TIME_FORMAT.format(date);
        }
    }

    public double getOpen() {
        return open;
    }

    public void setOpen(double open) {
        this.open = open;
    }

    public double getHigh() {
        return high;
    }

    public void setHigh(double high) {
        this.high = high;
    }

    public double getLow() {
        return low;
    }

    public void setLow(double low) {
        this.low = low;
    }

    public double getClose() {
        return close;
    }

    public void setClose(double close) {
        this.close = close;
    }

    public double getVolume() {
        return volume;
    }

    public void setVolume(double volume) {
        this.volume = volume;
    }

    public double getValue() {
        return value;
    }

    public void setValue(double value) {
        this.value = value;
    }
}
