/*
 * Unpacks batched trade messages in which each payload field holds one value per trade, joined by
 * ';'. splitTAS turns a time-and-sales payload for one given TradeObject into Trade objects and
 * posts one NewTradeEvent per trade on the default EventBus. splitBigTrades does the same for
 * payloads that span several symbols: it looks up each symbol's TradeObject through
 * TradeObjectsService and posts sticky BigTradesUpdate events. Both rethrow any failure as a
 * RuntimeException. Trades before the failing index have already been posted by then.
 */
package com.soltevia.datasource.core_data;

import static com.soltevia.datasource.core_data.TopicsUtils.DATE_KEY;
import static com.soltevia.datasource.core_data.TopicsUtils.LAST_KEY;
import static com.soltevia.datasource.core_data.TopicsUtils.LAST_VALUE_KEY;
import static com.soltevia.datasource.core_data.TopicsUtils.LAST_VOLUME_KEY;
import static com.soltevia.datasource.core_data.TopicsUtils.SYMBOL_KEY;
import static com.soltevia.datasource.core_data.TopicsUtils.TIME_KEY;
import static com.soltevia.datasource.core_data.TopicsUtils.TOPIC_KEY;
import static com.soltevia.datasource.core_data.TopicsUtils.TRADE_DIRECTION_KEY;
import static com.soltevia.datasource.core_data.TopicsUtils.TRADE_ID;
import static com.soltevia.datasource.core_data.TopicsUtils.TRADE_SPLIT_KEY;
import static com.soltevia.datasource.core_data.TopicsUtils.TRADE_STATE_KEY;

import com.soltevia.datasource.trades.BigTrade;
import com.soltevia.datasource.trades.Trade;
import com.soltevia.datasource.trades.TradeEvents;
import com.soltevia.datasource.utils.NumericUtility;
import com.soltevia.ui.big_trades.BigTradesEvents;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;

public class TimeAndSaleService {

    /**
     * Used only by splitBigTrades, to resolve each trade's symbol to its TradeObject.
     */
    private final TradeObjectsService tradeObjectsService;
    /**
     * Compiled once and reused for every field. Pattern.split keeps empty values between
     * separators, so '1;;3' gives ['1','','3'], but it drops trailing empty strings.
     */
    private Pattern patternUpdatesSplit = Pattern.compile(";");

    public TimeAndSaleService(TradeObjectsService tradeObjectsService) {
        this.tradeObjectsService = tradeObjectsService;
    }

    public void splitTAS(Payload payload, TradeObject tradeObject) {
        try {
            String id = payload.getField(TRADE_ID);
            String date = payload.getField(DATE_KEY);
            String time = payload.getField(TIME_KEY);
            String last = payload.getField(LAST_KEY);
            String lastVolume = payload.getField(LAST_VOLUME_KEY);
            String tradeState = payload.getField(TRADE_STATE_KEY);
            String direction = payload.getField(TRADE_DIRECTION_KEY);
            String split = payload.getField(TRADE_SPLIT_KEY);
            String lastValue = payload.getField(LAST_VALUE_KEY);

            // When a value contains ';', its last character is removed as the trailing separator,
            // e.g. '101;102;' becomes '101;102'. A single value with no ';' is left as it is.
            if (id.indexOf(';') != -1)
                id = id.substring(0, id.length() - 1);
            if (date.indexOf(';') != -1)
                date = date.substring(0, date.length() - 1);
            if (time.indexOf(';') != -1)
                time = time.substring(0, time.length() - 1);
            if (last.indexOf(';') != -1)
                last = last.substring(0, last.length() - 1);
            if (lastVolume.indexOf(';') != -1)
                lastVolume = lastVolume.substring(0, lastVolume.length() - 1);
            if (tradeState.indexOf(';') != -1)
                tradeState = tradeState.substring(0, tradeState.length() - 1);
            if (direction.indexOf(';') != -1)
                direction = direction.substring(0, direction.length() - 1);
            if (split.indexOf(';') != -1)
                split = split.substring(0, split.length() - 1);
            if (lastValue.indexOf(';') != -1)
                lastValue = lastValue.substring(0, lastValue.length() - 1);

            // Example: '101;102' becomes ['101','102']. Index i in every array describes the same
            // trade.
            String[] idArr = patternUpdatesSplit.split(id);
            String[] dateArr = patternUpdatesSplit.split(date);
            String[] timeArr = patternUpdatesSplit.split(time);
            String[] lastArr = patternUpdatesSplit.split(last);
            String[] lastVolumeArr = patternUpdatesSplit.split(lastVolume);
            String[] tradeStateArr = patternUpdatesSplit.split(tradeState);
            String[] directionArr = patternUpdatesSplit.split(direction);
            String[] splitArr = patternUpdatesSplit.split(split);
            String[] lastValueArr = patternUpdatesSplit.split(lastValue);

            // The id array sets the trade count. A shorter lastvalue array means no value was sent
            // for the last trades; the other arrays are not length-checked here, and a shorter one
            // throws ArrayIndexOutOfBoundsException mid-batch.
            for (int i = 0; i < idArr.length; i++) {
                // Each trade gets its own map. Example for a missing lastvalue: lastvolume '100'
                // and last '2.5' give 250.0, which is passed to NumericUtility.getFormatForCharts.
                // A non-numeric volume or price makes parseDouble throw.
                Map<String, String> parsedTrade = new HashMap<>();
                parsedTrade.put(TRADE_ID, idArr[i]);
                parsedTrade.put(DATE_KEY, dateArr[i]);
                parsedTrade.put(TIME_KEY, timeArr[i]);
                parsedTrade.put(LAST_KEY, lastArr[i]);
                parsedTrade.put(LAST_VOLUME_KEY, lastVolumeArr[i]);
                parsedTrade.put(TRADE_STATE_KEY, tradeStateArr[i]);
                parsedTrade.put(TRADE_DIRECTION_KEY, directionArr[i]);
                parsedTrade.put(TRADE_SPLIT_KEY, splitArr[i]);
                parsedTrade.put(TOPIC_KEY, payload.getTopic());
                // compute the value from volume and price when the server sent none
                if (i >= lastValueArr.length || lastValueArr[i].equals(""))
                    parsedTrade.put(LAST_VALUE_KEY, NumericUtility.getFormatForCharts(Double.parseDouble(lastVolumeArr[i]) * Double.parseDouble(lastArr[i])));
                else
                    parsedTrade.put(LAST_VALUE_KEY, lastValueArr[i]);

                // Events are posted one by one in batch order, all sharing the same tradeObject.
                Trade trade = new Trade(parsedTrade, tradeObject);
                // A plain post, not sticky, so a subscriber that registers later does not receive
                // it.
                EventBus.getDefault().post(new TradeEvents.NewTradeEvent(trade, tradeObject));
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void splitBigTrades(Payload payload) {

        try {
            String id = payload.getField(TRADE_ID);
            String date = payload.getField(DATE_KEY);
            String time = payload.getField(TIME_KEY);
            String last = payload.getField(LAST_KEY);
            String lastVolume = payload.getField(LAST_VOLUME_KEY);
            String tradeState = payload.getField(TRADE_STATE_KEY);
            String direction = payload.getField(TRADE_DIRECTION_KEY);
            String split = payload.getField(TRADE_SPLIT_KEY);
            // The symbol is split per trade like the other fields, because one batch can mix
            // symbols.
            String symbolName = payload.getField(SYMBOL_KEY);

            if (id.indexOf(';') != -1)
                id = id.substring(0, id.length() - 1);
            if (date.indexOf(';') != -1)
                date = date.substring(0, date.length() - 1);
            if (time.indexOf(';') != -1)
                time = time.substring(0, time.length() - 1);
            if (last.indexOf(';') != -1)
                last = last.substring(0, last.length() - 1);
            if (lastVolume.indexOf(';') != -1)
                lastVolume = lastVolume.substring(0, lastVolume.length() - 1);
            if (tradeState.indexOf(';') != -1)
                tradeState = tradeState.substring(0, tradeState.length() - 1);
            if (direction.indexOf(';') != -1)
                direction = direction.substring(0, direction.length() - 1);
            if (split.indexOf(';') != -1)
                split = split.substring(0, split.length() - 1);
            if (symbolName.indexOf(';') != -1)
                symbolName = symbolName.substring(0, symbolName.length() - 1);

            String[] idArr = patternUpdatesSplit.split(id);
            String[] dateArr = patternUpdatesSplit.split(date);
            String[] timeArr = patternUpdatesSplit.split(time);
            String[] lastArr = patternUpdatesSplit.split(last);
            String[] lastVolumeArr = patternUpdatesSplit.split(lastVolume);
            String[] tradeStateArr = patternUpdatesSplit.split(tradeState);
            String[] directionArr = patternUpdatesSplit.split(direction);
            String[] splitArr = patternUpdatesSplit.split(split);
            String[] symbolNameArr = patternUpdatesSplit.split(symbolName);

            // On a length mismatch the whole batch is dropped without posting. The symbol array
            // only needs at least one entry per id.
            if (idArr.length != dateArr.length || idArr.length != timeArr.length || idArr.length != lastArr.length || idArr.length != lastVolumeArr.length
                    || idArr.length != tradeStateArr.length || idArr.length != directionArr.length || idArr.length != splitArr.length
                    || symbolNameArr.length < idArr.length) {
                // A mismatched batch is dropped without posting anything or throwing.
                return;
            }

            for (int i = 0; i < idArr.length; i++) {
                Map<String, String> bigTrade = new HashMap<>();
                bigTrade.put(TRADE_ID, idArr[i]);
                bigTrade.put(DATE_KEY, dateArr[i]);
                bigTrade.put(TIME_KEY, timeArr[i]);
                bigTrade.put(LAST_KEY, lastArr[i]);
                bigTrade.put(LAST_VOLUME_KEY, lastVolumeArr[i]);
                // The value is always computed here, never read from the payload, and stored
                // unformatted. Example: 100 and 2.5 give "250.0". splitTAS instead formats
                // computed values with getFormatForCharts.
                bigTrade.put(LAST_VALUE_KEY, String.valueOf(NumericUtility.DoubleValue(lastVolumeArr[i]) * NumericUtility.DoubleValue(lastArr[i])));
                bigTrade.put(TRADE_STATE_KEY, tradeStateArr[i]);
                bigTrade.put(TRADE_DIRECTION_KEY, directionArr[i]);
                bigTrade.put(TRADE_SPLIT_KEY, splitArr[i]);
                bigTrade.put(SYMBOL_KEY, symbolNameArr[i]);
                bigTrade.put(TOPIC_KEY, payload.getTopic());
                // The lookup happens per trade, so each big trade carries the TradeObject for its
                // own symbol.
                TradeObject tradeObject = tradeObjectsService.getTradeObject(symbolNameArr[i]);
                BigTrade newBigTrade = new BigTrade(bigTrade, tradeObject);
                // EventBus keeps the most recent sticky event of each type, so a subscriber that
                // registers later receives only the last big trade of the batch.
                EventBus.getDefault().postSticky(new BigTradesEvents.BigTradesUpdate(newBigTrade));
            }
        } catch (Exception e) {
            // Wrapping means trades already posted stay posted when a later index fails.
            throw new RuntimeException(e);
        }

    }
}
