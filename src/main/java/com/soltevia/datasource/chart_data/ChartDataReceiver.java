/*
 * Turns streamed field updates for one trade object into a live candle (Packet) for the chart's
 * interval. The constructor subscribes to the day feed or the minute feed, depending on the
 * interval. Each update is dropped if any value contains "#"; otherwise it opens a new packet when
 * its date and time fall in a new interval bucket. It then merges high, low, close, volume and
 * value, and notifies the listener unless "comp" is "Y". For intervals other than 1 min and day,
 * streamed volume and value are running totals whose increments are added to the packet.
 */
package com.soltevia.datasource.chart_data;

import com.soltevia.datasource.core_data.MarketStreamerServices;
import com.soltevia.datasource.core_data.TradeObject;
import com.soltevia.ui.charts.Interval;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

public class ChartDataReceiver {
    public static final SimpleDateFormat DATE_TIME_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
    private final MarketStreamerServices marketStreamerServices;
    /**
     * The last running volume and value seen in the current packet, reset to zero when a new
     * packet starts.
     */
    private double lastVolume = 0;
    private double lastValue = 0;
    private RealTimeChartListener listener;
    private TradeObject tradeObject;
    private Packet packet;
    private Interval interval;

    public ChartDataReceiver(RealTimeChartListener listener, TradeObject tradeObject, Interval interval, Packet packet, MarketStreamerServices marketStreamerServices) {
        // A given packet is continued as the current candle, otherwise the receiver starts from an
        // empty one.
        if (packet != null)
            this.packet = packet;
        else
            this.packet = new Packet();
        this.listener = listener;
        this.tradeObject = tradeObject;
        this.marketStreamerServices = marketStreamerServices;
        // getStartOfInterval uses the same interval later to bucket each update.
        if (interval.isDaily()) {
            marketStreamerServices.subscribeCurrentDayData(this.tradeObject);
        } else {
            marketStreamerServices.subscribeCurrentMinData(this.tradeObject);
        }
        this.interval = interval;
    }

    public void updateChartWithData(Map<String, String> newFields) {
        try {
            if (checkForInvalidData(newFields))
                return;

            // Only updates carrying both date and time can open a new candle; all others merge
            // into the current one.
            if (newFields.containsKey("date") && newFields.containsKey("time")) {
                String currentTime = newFields.get("date") + " " + newFields.get("time");
                if (isNextTimeTick(currentTime)) {
                    // The new packet is dated at its bucket start and seeded from this update;
                    // updatePacket then merges the same fields against counters reset to zero.
                    packet = new Packet();
                    packet.setDate(getStartOfInterval(tradeObject.getMarketAbbr(), currentTime));
                    updatePacketWithOpen(newFields);
                    lastValue = 0;
                    lastVolume = 0;
                }
            }
            updatePacket(newFields);
            // Updates with "comp" set to "Y" change the packet silently, and the next visible
            // update carries the change.
            boolean isBackGroundUpdate = newFields.containsKey("comp") && newFields.get("comp").equals("Y");
            if (!isBackGroundUpdate)
                listener.updateChart(packet);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public boolean checkForInvalidData(Map<String, String> newFields) {
        boolean invalidData = false;
        for (String key : newFields.keySet()) {
            String value = newFields.get(key);
            // One value containing '#' rejects the whole update; a null value throws
            // NullPointerException.
            if (value.contains("#"))
                invalidData = true;
        }
        return invalidData;
    }

    private void updatePacket(Map<String, String> newFields) {
        if (newFields.containsKey("high")) {
            double curHigh = Double.parseDouble(newFields.get("high"));
            // High is only ever raised and low only ever lowered within a packet.
            if (packet.getHigh() < curHigh)
                packet.setHigh(curHigh);
        }
        if (newFields.containsKey("low")) {
            double curLow = Double.parseDouble(newFields.get("low"));
            if (packet.getLow() > curLow)
                packet.setLow(curLow);
        }
        if (newFields.containsKey("close"))
            packet.setClose(Double.parseDouble(newFields.get("close")));
        if (newFields.containsKey("volume"))
            packet.setVolume(calculateVolume(newFields));
        if (newFields.containsKey("value")) {
            packet.setValue(calculateValue(newFields));
        }
    }

    private double calculateValue(Map<String, String> newFields) {
        double newValue = Double.parseDouble(newFields.get("value"));
        // For these intervals the feed's value is used as it is, replacing the packet's value.
        if (interval.equals(Interval._1min) || interval.equals(Interval._day))
            return newValue;

        if (newFields.containsKey("open")) {
            // With "open" present, the whole reported value is added.
            double value = packet.getValue() + newValue;
            lastValue = newValue;
            return value;
        } else {
            // Example: the packet holds 100, lastValue is 40 and the update reports 55, so 15 is
            // added, giving 115, and lastValue becomes 55.
            double valueInterval = newValue - lastValue;
            double value = packet.getValue() + valueInterval;
            lastValue = newValue;
            return value;
        }
    }

    private double calculateVolume(Map<String, String> newFields) {
        double newVolume = Double.parseDouble(newFields.get("volume"));
        if (interval.equals(Interval._1min) || interval.equals(Interval._day))
            return newVolume;
        if (newFields.containsKey("open")) {
            double volume = packet.getVolume() + newVolume;
            lastVolume = newVolume;
            return volume;
        } else {
            // Same running-total arithmetic as calculateValue, applied to volume.
            double volumeInterval = newVolume - lastVolume;
            double volume = packet.getVolume() + volumeInterval;
            lastVolume = newVolume;
            return volume;
        }
    }

    private void updatePacketWithOpen(Map<String, String> newFields) {
        if (newFields.containsKey("open"))
            packet.setOpen(Double.parseDouble(newFields.get("open")));
        if (newFields.containsKey("high"))
            packet.setHigh(Double.parseDouble(newFields.get("high")));
        if (newFields.containsKey("low"))
            packet.setLow(Double.parseDouble(newFields.get("low")));
        if (newFields.containsKey("close"))
            packet.setClose(Double.parseDouble(newFields.get("close")));
        if (newFields.containsKey("volume"))
            packet.setVolume(packet.getVolume());
        if (newFields.containsKey("value"))
            packet.setValue(packet.getValue());
    }

    private boolean isNextTimeTick(String curTime) throws ParseException {
        Date currentDate = getStartOfInterval(tradeObject.getMarketAbbr(), curTime);
        // A new tick is reported whenever the bucket start of this update differs from the
        // packet's date.
        return packet == null || !packet.getDate().equals(currentDate);
    }

    public void stopChartDataSource() {
        // Both feeds are unsubscribed whichever one the constructor used; a later non-background
        // update then has no listener to reach.
        this.marketStreamerServices.unSubscribeCurrentMinData(tradeObject);
        this.marketStreamerServices.unSubscribeCurrentDayData(tradeObject);
        listener = null;
    }

    public Date getStartOfInterval(String marketAbbr, String dateString) throws ParseException {
        Calendar calendar = Calendar.getInstance();
        // Reads only the leading yyyy-MM-dd part, and the time text after it is ignored.
        Date date = Objects.requireNonNull(DATE_FORMAT.parse(dateString));
        calendar.setTime(date);
        switch (interval.getServerSide()) {
            case "quarter":
                // Snaps to the first day of the quarter; for example, any day in May maps to the
                // first of April.
                int month = calendar.get(Calendar.MONTH);
                if (month < Calendar.APRIL) {
                    calendar.set(Calendar.MONTH, Calendar.JANUARY);
                    calendar.set(Calendar.DAY_OF_MONTH, 1);
                } else if (month < Calendar.JULY) {
                    calendar.set(Calendar.MONTH, Calendar.APRIL);
                    calendar.set(Calendar.DAY_OF_MONTH, 1);
                } else if (month < Calendar.OCTOBER) {
                    calendar.set(Calendar.MONTH, Calendar.JULY);
                    calendar.set(Calendar.DAY_OF_MONTH, 1);
                } else {
                    calendar.set(Calendar.MONTH, Calendar.OCTOBER);
                    calendar.set(Calendar.DAY_OF_MONTH, 1);
                }
                return calendar.getTime();
            case "week":
                int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
                if (dayOfWeek != Calendar.SUNDAY) {
                    // Moves to the Sunday of the calendar's current week, which depends on the
                    // default locale's first day of week.
                    calendar.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
                    return calendar.getTime();
                }
                return date;
            case "month":
                calendar.set(Calendar.DAY_OF_MONTH, 1);
                return calendar.getTime();
            case "year":
                calendar.set(Calendar.MONTH, Calendar.JANUARY);
                calendar.set(Calendar.DAY_OF_MONTH, 1);
                return calendar.getTime();
            case "5min":
            case "10min":
            case "20min":
            case "15min":
            case "1min":
            case "half_hour":
            case "hour":
                // Intraday intervals need the full date and time rather than the day alone.
                Date candleDateTime = Objects.requireNonNull(DATE_TIME_FORMAT.parse(dateString));
                calendar.setTime(candleDateTime);
                return getIntraDayCandleDateTime(marketAbbr, candleDateTime);
        }
        // Any other server-side name keeps the exact parsed timestamp.
        date = Objects.requireNonNull(DATE_TIME_FORMAT.parse(dateString));
        return date;
    }

    private Date getIntraDayCandleDateTime(String marketAbbr, Date date) {
        // Unknown markets give -1, so the elapsed minutes become the minute plus one.
        int marketStartingMinute = getMarketStartingMinute(marketAbbr);
        int intervalInMinutes = interval.getIntervalInMinutes();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int candleMinute = calendar.get(Calendar.MINUTE);
        // Minutes elapsed since the market's starting minute within the hour
        int totalTimeIntraDay = candleMinute < marketStartingMinute ? candleMinute + (60 - marketStartingMinute) : candleMinute - marketStartingMinute;
        int offset = 60 - totalTimeIntraDay;
        // Seconds and hour are kept, and only minutes are added, which may roll into the next
        // hour.
        calendar.add(Calendar.MINUTE, offset % intervalInMinutes);
        return calendar.getTime();
    }

    private int getMarketStartingMinute(String marketAbbr) {
        switch (marketAbbr) {
            case "USA":
            case "ASE":
            case "DSM":
                return 30;
            case "DFM":
            case "ADX":
            case "EGY":
            case "KSE":
            case "FRX":
            case "TAD":
                return 0;
            default:
                return -1;
        }
    }

    public interface RealTimeChartListener {
        /**
         * Within one bucket, the listener receives the same packet instance on each call.
         */
        void updateChart(Packet newPacket);
    }
}
