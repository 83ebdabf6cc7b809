/*
 * Groups trades into time buckets for the net-liquidity-by-time screen and keeps a newest-first
 * list of those buckets. Live trades that arrive before fillTrades are held in onHoldTrades.
 * fillTrades groups the history array, then the held trades, and switches to live mode; after
 * that, addNewTrade groups each trade at once. Each trade's time is rounded up to the next
 * boundary of the interval chosen by timeSelected, and that HH:mm:ss string keys netLiqObjectMap,
 * where trades sharing a key are summed. Every change rebuilds netLiqObjectArrayList from the
 * map's values and sorts it.
 */
package com.soltevia.ui.net_liquidity;

import android.app.Application;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.AndroidViewModel;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.soltevia.R;
import com.soltevia.datasource.core_data.TradeObject;
import com.soltevia.datasource.trades.Trade;
import com.soltevia.datasource.utils.TranslatedString;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class NetLiqTimeFragmentViewModel extends AndroidViewModel {


    protected TradeObject tradeObject;

    /**
     * Maps the field key of the selected period option to its length in minutes, as a string. A
     * key absent here makes getInterval return null, and the Integer.parseInt around it then
     * throws NumberFormatException.
     */
    private HashMap positionMinutesMap = new HashMap<String, String>() {{
        put("1min", "1");
        put("5min", "5");
        put("10min", "10");
        put("15min", "15");
        put("20min", "20");
        put("30min", "30");
        put("60min", "60");
    }};

    protected TranslatedString typeSelected;
    protected TranslatedString timeSelected;
    /**
     * Stays false until fillTrades has run; while it is false, addNewTrade only buffers trades in
     * onHoldTrades.
     */
    protected boolean startRealTime = false;
    protected ArrayList<Trade> onHoldTrades = new ArrayList<>();

    /**
     * Keyed by the rounded bucket time string, such as 12:10:00. Entries are added or summed but
     * never removed in this class, so a trade passed in twice is counted twice.
     */
    protected Map<String, NetLiqObject> netLiqObjectMap = new HashMap<>();

    /**
     * Cleared and refilled in place by addNetLiqObjectsToListView, so the same list instance holds
     * the current sorted buckets.
     */
    protected List<NetLiqObject> netLiqObjectArrayList = new LinkedList<>();


    public NetLiqTimeFragmentViewModel(Application application) {
        super(application);
    }


    /**
     * Either buffers or groups the trade depending on startRealTime, then rebuilds the sorted list
     * in both cases.
     */
    public void addNewTrade(Trade trade) {
        if (startRealTime){
            groupTradesWithSameTime(trade);
        }else {
            onHoldTrades.add(trade);
        }
        addNetLiqObjectsToListView();
    }

    // Grouping the trades
    private void groupTradesWithSameTime(Trade trade) {
        // Null trades are skipped, and timeSelected must already be set because its field key
        // picks the interval.
        if(trade == null) return;
        NetLiqObject netLiqObject = new NetLiqObject(trade);
        String bucketKey = getIntervalDataTimeString(Integer.parseInt(getInterval(timeSelected.getFieldKey())), trade);
        System.out.println(bucketKey);

        // A new key stores this trade's object as the bucket; for an existing key, sumTheValues
        // folds the trade into the stored object instead.
        if (netLiqObjectMap.containsKey(bucketKey)) {
            sumTheValues(netLiqObject, trade);
        } else {
            netLiqObjectMap.put(bucketKey, netLiqObject);
        }
        netLiqObject.setTime(bucketKey);
        // A net of zero or more is green and a negative net is red.
        if (netLiqObject.getLiquidityNet() >= 0) {
            netLiqObject.setColor(ContextCompat.getColor(getApplication(), R.color.chart_green_color));
        } else {
            netLiqObject.setColor(ContextCompat.getColor(getApplication(), R.color.chart_red_color));
        }
    }

    /**
     * Trade time must parse as HH:mm:ss, or a RuntimeException is thrown. With interval 5 and
     * minute 7, the result is 7 + (5 - 2) = 10, so 12:07:40 becomes 12:10:00. A result of 60
     * carries into the next hour through Calendar's lenient mode, so 23:58 with interval 5 becomes
     * 24:00:00.
     */
    private String getIntervalDataTimeString(int interval,Trade trade) {
        try {
            Calendar calendar = Calendar.getInstance();
            DateFormat target = new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH);
            calendar.setTime(target.parse(trade.getTime()));
            // The day is captured before rounding because the parsed time falls on a single base
            // date, so a different DAY_OF_YEAR afterwards means the rounding crossed midnight.
            int day = calendar.get(Calendar.DAY_OF_YEAR);
            int minutes = calendar.get(Calendar.MINUTE);
            // An exact multiple still advances a whole interval: minute 10 with interval 5 gives
            // 15, so 12:10:00 lands in the 12:15:00 bucket.
            int newMinute = minutes  + (interval - minutes % interval);
            calendar.set(Calendar.MINUTE,newMinute);
            calendar.set(Calendar.SECOND,0);
            // The kk pattern prints hours 1 to 24, so a rolled-over midnight shows as 24:00:00.
            // The lenient HH:mm:ss parse in the list comparator reads that as the next day, which
            // places it after 23:55:00.
            DateFormat output = calendar.get(Calendar.DAY_OF_YEAR) != day
                    ? new SimpleDateFormat("kk:mm:ss", Locale.ENGLISH) : target;
            String digitalTime = output.format(calendar.getTime());
            return digitalTime;
        } catch (ParseException exception) {
            throw new RuntimeException(exception.getMessage());
        }

    }


    private void sumTheValues(NetLiqObject netLiqObject, Trade trade) {
        // Recomputes the key the caller used, so it fetches that bucket's stored object, which is
        // non-null because the caller checked containsKey first.
        String bucketKey = getIntervalDataTimeString(Integer.parseInt(getInterval(timeSelected.getFieldKey())), trade);
        NetLiqObject groupedObject = netLiqObjectMap.get(bucketKey);
        // Only a state of exactly sell or buy adds to a side. Any other state adds nothing but
        // still refreshes the net, percentage and color below, and a null state throws
        // NullPointerException.
        if (trade.getTradeState().equals("sell")) {
            groupedObject.setSellVolume(groupedObject.getSellVolume() + netLiqObject.getSellVolume());
            groupedObject.setSellAmount(groupedObject.getSellAmount() + netLiqObject.getSellAmount());
            groupedObject.setSellContracts(groupedObject.getSellContracts() + netLiqObject.getSellContracts());

            groupedObject.setBuyVolume(groupedObject.getBuyVolume());
            groupedObject.setBuyAmount(groupedObject.getBuyAmount());
            groupedObject.setBuyContracts(groupedObject.getBuyContracts());
        }
        if (trade.getTradeState().equals("buy")) {
            groupedObject.setBuyVolume(groupedObject.getBuyVolume() + netLiqObject.getBuyVolume());
            groupedObject.setBuyAmount(groupedObject.getBuyAmount() + netLiqObject.getBuyAmount());
            groupedObject.setBuyContracts(groupedObject.getBuyContracts() + netLiqObject.getBuyContracts());

            groupedObject.setSellVolume(groupedObject.getSellVolume());
            groupedObject.setSellAmount(groupedObject.getSellAmount());
            groupedObject.setSellContracts(groupedObject.getSellContracts());

        }

        // calculate the values
        groupedObject.setLiquidityNet(groupedObject.getBuyAmount() - groupedObject.getSellAmount());
        // Calculating the percentage
        groupedObject.setLiquidityPercentage(groupedObject.buyShare());
        // Example: a bucket holding buy amount 300 and sell amount 100 receives a sell of 250. It
        // ends with sell 350 and a net of 300 - 350 = -50, so it turns red.
        if (groupedObject.getLiquidityNet() >= 0) {
            groupedObject.setColor(ContextCompat.getColor(getApplication(), R.color.chart_green_color));
        } else {
            groupedObject.setColor(ContextCompat.getColor(getApplication(), R.color.chart_red_color));
        }
    }

    /**
     * Walks the history array from its last index to its first, then the held live trades in
     * arrival order; the array must be non-null. The map is not cleared, so calling this again
     * sums the same trades into their buckets a second time.
     */
    public void fillTrades(Trade[] tradesForTags) {
        for (int i = tradesForTags.length-1; i >= 0; i--) {
            groupTradesWithSameTime(tradesForTags[i]);
        }
        for (int i = 0; i < onHoldTrades.size(); i++) {
            groupTradesWithSameTime(onHoldTrades.get(i));
        }
        // Live mode starts only after the buffer is drained, and clearing the buffer afterwards
        // means each held trade is grouped once before addNewTrade begins grouping directly.
        startRealTime = true;
        onHoldTrades.clear();
        addNetLiqObjectsToListView();
    }

    private void addNetLiqObjectsToListView() {
        netLiqObjectArrayList.clear();
        netLiqObjectArrayList.addAll(netLiqObjectMap.values());
        // Sorts newest first, because the comparator compares the second argument's time to the
        // first's: 12:15:00 sorts before 12:10:00. A time that fails to parse is reported to
        // Crashlytics and treated as equal.
        Collections.sort(netLiqObjectArrayList, new Comparator<NetLiqObject>() {
            @Override
            public int compare(NetLiqObject netLiqObject1, NetLiqObject t1) {
                SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH);
                try {
                    return sdf.parse(t1.getTime()).compareTo(sdf.parse(netLiqObject1.getTime()));
                } catch (ParseException e) {
                    e.printStackTrace();
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
                return 0;
            }
        });
    }

    private String getInterval(String name) {
        String interval = (String) positionMinutesMap.get(name);
        return interval;
    }

    public void setTradeObject(TradeObject obj) {
        tradeObject = obj;
    }


}
