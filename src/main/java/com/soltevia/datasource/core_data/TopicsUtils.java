/*
 * Shared string constants naming the fields and topics of the streaming market-data messages.
 * Other classes use them as keys into payloads and into parsed maps. For example,
 * TimeAndSaleService reads trade fields by these names and stores each trade's values in a map
 * under the same names. Matching is case-sensitive, and the values mix lowercase field names with
 * uppercase ones, so a constant has to match the payload's spelling exactly.
 */
package com.soltevia.datasource.core_data;

public class TopicsUtils {

    /**
     * TIME_KEY, DATE_KEY, LAST_KEY, LAST_VOLUME_KEY and LAST_VALUE_KEY, together with the trade
     * and topic keys below, are the names TimeAndSaleService reads from trade payloads. It also
     * reuses them as the keys of each Trade's map.
     */
    public static final String TIME_KEY = "time";
    public static final String DATE_KEY = "date";
    public static final String LAST_KEY = "last";
    public static final String LAST_VOLUME_KEY = "lastvolume";
    public static final String VOLUME_KEY = "volume";
    /**
     * In time-and-sales payloads this value may be blank for a trade. The value is then computed
     * from lastvolume times last.
     */
    public static final String LAST_VALUE_KEY = "lastvalue";
    public static final String MAX_VOLUME_KEY = "maxlv";
    public static final String AMOUNT_KEY = "value";
    public static final String TOTAL_ASK_KEY = "tav";
    public static final String TOTAL_BID_KEY = "tbv";
    /**
     * Big-trade payloads carry one symbol per trade under this name, and it also resolves the
     * TradeObject.
     */
    public static final String SYMBOL_KEY = "symbol";
    public static final String FREE_SHARES_KEY = "FLOAT_SHARES";
    public static final String ISSUED_SHARES_KEY = "ISSUED_SHARES";
    public static final String HISTORICAL_HIGH_KEY = "HISTORY_MAX";
    public static final String HISTORICAL_LOW_KEY = "HISTORY_MIN";
    public static final String WEEK52_HIGH_KEY = "MAX_52";
    public static final String WEEK52_LOW_KEY = "MIN_52";
    public static final String MONTHLY_HIGH_KEY = "MONTH1_MAX";
    public static final String MONTHLY_LOW_KEY = "MONTH1_MIN";
    public static final String WEEKLY_HIGH_KEY = "WEEK_MAX";
    public static final String WEEKLY_LOW_KEY = "WEEK_MIN";
    public static final String DAY50_HIGH_KEY = "DAY50_MAX";
    public static final String DAY50_LOW_KEY = "DAY50_MIN";
    public static final String DAY100_HIGH_KEY = "DAY100_MAX";
    public static final String DAY100_LOW_KEY = "DAY100_MIN";
    public static final String PIVOT_KEY = "PIVOT";
    public static final String RESISTANCE_KEY_1 = "RESISTANCE1";
    public static final String RESISTANCE_KEY_2 = "RESISTANCE2";
    public static final String RESISTANCE_KEY_3 = "RESISTANCE3";
    public static final String RESISTANCE_KEY_4 = "RESISTANCE4";
    public static final String RANGE_VALUE_KEY = "RANGE";
    public static final String SUPPORT_KEY_1 = "SUPPORT1";
    public static final String SUPPORT_KEY_2 = "SUPPORT2";
    public static final String SUPPORT_KEY_3 = "SUPPORT3";
    public static final String SUPPORT_KEY_4 = "SUPPORT4";
    public static final String BOOK_VALUE_KEY = "BOOK_VALUE";
    public static final String EPS_KEY = "EPS";
    public static final String OPEN_KEY = "open";
    public static final String HIGH_KEY = "high";
    public static final String LOW_KEY = "low";
    public static final String CLOSE_KEY = "close";
    public static final String PRE_CLOSE_KEY = "pclose";
    public static final String TRADES_KEY = "trades";
    /**
     * This is not read from the payload fields. TimeAndSaleService fills it with the payload's
     * topic for every trade in a batch.
     */
    public static final String TOPIC_KEY = "topic";
    public static final String MARKET_SCOPE_EFFECTED_KEY = "EV";
    public static final String MARKET_SCOPE_TYPE_KEY = "Type";
    /**
     * The three trade keys below, like TRADE_ID, hold one ';'-joined value per trade in a batch.
     */
    public static final String TRADE_STATE_KEY = "tradestate";
    public static final String TRADE_DIRECTION_KEY = "direction";
    public static final String TRADE_SPLIT_KEY = "split";
    /**
     * In both split methods, the number of ';'-separated ids sets how many trades a batch holds.
     */
    public static final String TRADE_ID = "id";
    public static final String INFLOW_VOLUME_KEY = "inflowvolume";
    public static final String IN_FLOW_ORDER_KEY = "infloworders";
    public static final String INFLOW_VALUE_KEY = "inflowvalue";
    public static final String OUTFLOW_VOLUME_KEY = "outflowvolume";
    public static final String OUT_FLOW_ORDER_KEY = "outfloworders";
    public static final String OUTFLOW_VALUE_KEY = "outflowvalue";
    /**
     * GCLOSE_KEY, EXPECTED_OPEN_KEY and PRE_OPEN_CLOSE all equal "gclose". GVOLUME_KEY,
     * EXPECTED_VOLUME_KEY and PRE_OPEN_VOLUME all equal "gvolume". Each group therefore addresses
     * the same field, and changing one value without the others splits keys that currently read
     * the same data.
     */
    public final static String GCLOSE_KEY = "gclose";
    public final static String GVOLUME_KEY = "gvolume";
    public final static String EXPECTED_VOLUME_KEY = "gvolume";
    public final static String EXPECTED_OPEN_KEY = "gclose";
    public final static String IS_SNAPSHOT_KEY = "issnapshot";
    public final static String FIRE_PRICE_KEY = "fPrice";
    public static final String WEIGHT_IN_INDEX = "wgi";
    public static final String EFFECT_ON_INDEX = "egi";
    public static final String PRE_OPEN_WEIGHT_IN_INDEX = "gwgi";
    public static final String PRE_OPEN_EFFECT_ON_INDEX = "gegi";
    public static final String WEIGHT_IN_SECTOR = "wsi";
    public static final String EFFECT_ON_SECTOR = "esi";
    public static final String PRE_OPEN_WEIGHT_IN_SECTOR = "gwsi";
    public static final String PRE_OPEN_EFFECT_ON_SECTOR = "gesi";
    public static final String CHANGE_KEY = "change";
    public static final String I_CHANGE = "ichange";
    public static final String LAST_TRADE_PRICE = "lasttradeprice";
    public static final String PRE_OPEN_CHANGE = "gchange";
    public static final String PERCENT_CHANGE = "pchange";
    public static final String PRE_OPEN_CHANGE_PERCENTAGE = "gpchange";
    public static final String MAX = "max";
    public static final String MIN = "min";
    public static final String ICLOSE = "iclose";
    public static final String PRE_OPEN_CLOSE = "gclose";
    public static final String PRE_OPEN_VOLUME = "gvolume";
    /**
     * The constants from here on name topics rather than payload fields. Four are bare codes and
     * four contain a '.', so the two groups are not spelled alike.
     */
    public static final String QUOTE_TOPIC = "QO";
    public static final String TIME_AND_SALE_TOPIC = "TAS";
    public static final String CURRENT_DAY_TOPIC = "CDAY";
    public static final String CURRENT_MINUTE_TOPIC = "CMIN";
    public static final String HEART_BEAT_TOPIC = "HB.HB";
    public static final String MARKET_SCOPE_TOPIC = "MA.MA";
    public static final String MARKET_SUMMERY_TOPIC = "MS.MS";
    public static final String BIG_TRADES_TOPIC = "BT.BT";
    /**
     * The only numeric constant in this class; it is a count, not a key.
     */
    public static final int MARKET_DEPTH_MAX_LEVELS = 20;

}
