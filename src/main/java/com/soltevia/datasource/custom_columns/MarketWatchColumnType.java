/*
 * Gives each market watch column a key string and a category, and turns the key back into a
 * column. Each constant's key is stored in value and returned by getValue, and getFromValue finds
 * the constant that holds a given key. toString turns a constant into a label read from the app's
 * string resources, so it needs MainActivity's context. getCategoryColumns and getDefaultColumns
 * both fill and return one shared static list. A list returned by either one is cleared and
 * refilled by the next call to either of them.
 */
package com.soltevia.datasource.custom_columns;

import com.soltevia.R;
import com.soltevia.ui.MainActivity;
import com.soltevia.ui.custom_columns.MarketWatchColumnCategory;

import java.util.ArrayList;

import static com.soltevia.ui.custom_columns.MarketWatchColumnCategory.BASIC_COLUMNS;
import static com.soltevia.ui.custom_columns.MarketWatchColumnCategory.BASIC_FINANCIAL_DATA;
import static com.soltevia.ui.custom_columns.MarketWatchColumnCategory.HISTORICAL_LOW_HIGH;
import static com.soltevia.ui.custom_columns.MarketWatchColumnCategory.INDEX_CALCULATION_DATA;
import static com.soltevia.ui.custom_columns.MarketWatchColumnCategory.LIQUIDITY_COLUMNS;
import static com.soltevia.ui.custom_columns.MarketWatchColumnCategory.SUPPORT_RESISTANCE;

/**
 * This is an enum class represents the columns inside the market watch window
 */

public enum MarketWatchColumnType implements IColumnType {

    /**
     * Declaration order matters: values() walks the constants in this order, so getCategoryColumns
     * returns each group's columns in the order written here. Keys are compared with exact,
     * case-sensitive equals, so a key such as "NAME" or "askVolume" matches only in that exact
     * case. The basic group has 25 constants and the whole enum has 67.
     */
    COMPANY_NAME("NAME", BASIC_COLUMNS),
    /**
     * The key and the constant name differ here: getFromValue("last") returns CLOSE, not LAST,
     * while LAST is found only by "lasttradeprice".
     */
    CLOSE("last", BASIC_COLUMNS),
    LAST("lasttradeprice", BASIC_COLUMNS),
    LAST_VOLUME("lastvolume", BASIC_COLUMNS),
    CHANGE("change", BASIC_COLUMNS),
    PCHANGE("pchange", BASIC_COLUMNS),
    BID_VOLUME("bidvolume", BASIC_COLUMNS),
    BID("bidprice", BASIC_COLUMNS),
    OFFER("askprice", BASIC_COLUMNS),
    OFFER_VOLUME("askVolume", BASIC_COLUMNS),
    VOLUME("volume", BASIC_COLUMNS),
    VALUE("value", BASIC_COLUMNS),
    TRADES("trades", BASIC_COLUMNS),
    OPEN("open", BASIC_COLUMNS),
    HIGH("high", BASIC_COLUMNS),
    LOW("low", BASIC_COLUMNS),
    DATE("date", BASIC_COLUMNS),
    TIME("time", BASIC_COLUMNS),
    LIMIT_UP("max", BASIC_COLUMNS),
    LIMIT_DOWN("min", BASIC_COLUMNS),
    TBV("tbv", BASIC_COLUMNS),
    TAV("tav", BASIC_COLUMNS),
    GCLOSE("gclose", BASIC_COLUMNS),
    GVOLUME("gvolume", BASIC_COLUMNS),
    /**
     * Last of the basic group, and the first of the group's entries left out of getDefaultColumns,
     * along with DATE through GVOLUME.
     */
    MAX_LAST_VOLUME("maxlv", BASIC_COLUMNS),


    /**
     * The liquidity group holds 9 constants. Its first three, MONEY_FLOW, NET_INFLOW and
     * INFLOW_PERCENTAGE, are the ones getDefaultColumns adds after the 16 basic defaults.
     */
    MONEY_FLOW("moneyFlow", LIQUIDITY_COLUMNS),
    NET_INFLOW("netInflow", LIQUIDITY_COLUMNS),
    INFLOW_PERCENTAGE("inflowPercentage", LIQUIDITY_COLUMNS),
    INFLOW_ORDERS("infloworders", LIQUIDITY_COLUMNS),
    OUTFLOW_ORDERS("outfloworders", LIQUIDITY_COLUMNS),
    INFLOW_VOLUME("inflowvolume", LIQUIDITY_COLUMNS),
    OUTFLOW_VOLUME("outflowvolume", LIQUIDITY_COLUMNS),
    INFLOW_VALUE("inflowvalue", LIQUIDITY_COLUMNS),
    OUTFLOW_VALUE("outflowvalue", LIQUIDITY_COLUMNS),


    /**
     * The support and resistance group holds 10 constants whose keys are upper case and equal to
     * their names.
     */
    PIVOT("PIVOT", SUPPORT_RESISTANCE),
    SUPPORT1("SUPPORT1", SUPPORT_RESISTANCE),
    SUPPORT2("SUPPORT2", SUPPORT_RESISTANCE),
    SUPPORT3("SUPPORT3", SUPPORT_RESISTANCE),
    SUPPORT4("SUPPORT4", SUPPORT_RESISTANCE),
    RESISTANCE1("RESISTANCE1", SUPPORT_RESISTANCE),
    RESISTANCE2("RESISTANCE2", SUPPORT_RESISTANCE),
    RESISTANCE3("RESISTANCE3", SUPPORT_RESISTANCE),
    RESISTANCE4("RESISTANCE4", SUPPORT_RESISTANCE),
    RANGE("RANGE", SUPPORT_RESISTANCE),


    /**
     * The basic financial data group holds 5 constants. Two of their keys differ from their names,
     * so lookups must use the key as written.
     */
    ISSUED_SHARES("ISSUED_SHARES", BASIC_FINANCIAL_DATA),
    /**
     * getFromValue("FLOAT_SHARES") returns FREE_SHARES; the string "FREE_SHARES" finds nothing and
     * returns null.
     */
    FREE_SHARES("FLOAT_SHARES", BASIC_FINANCIAL_DATA),
    BOOK_VALUE("BOOK_VALUE", BASIC_FINANCIAL_DATA),
    EPS("EPS", BASIC_FINANCIAL_DATA),
    /**
     * getFromValue("fPrice") returns RIGHT_INDICATIVE_VALUE.
     */
    RIGHT_INDICATIVE_VALUE("fPrice", BASIC_FINANCIAL_DATA),


    /**
     * The historical low and high group holds 12 constants, paired as a high key ending in MAX and
     * a low key ending in MIN.
     */
    WEEKLY_HIGH("WEEK_MAX", HISTORICAL_LOW_HIGH),
    WEEKLY_LOW("WEEK_MIN", HISTORICAL_LOW_HIGH),
    MONTHLY_HIGH("MONTH1_MAX", HISTORICAL_LOW_HIGH),
    MONTHLY_LOW("MONTH1_MIN", HISTORICAL_LOW_HIGH),
    WK52_HIGH("MAX_52", HISTORICAL_LOW_HIGH),
    WK52_LOW("MIN_52", HISTORICAL_LOW_HIGH),
    DAY50_HIGH("DAY50_MAX", HISTORICAL_LOW_HIGH),
    DAY50_LOW("DAY50_MIN", HISTORICAL_LOW_HIGH),
    DAY100_HIGH("DAY100_MAX", HISTORICAL_LOW_HIGH),
    DAY100_LOW("DAY100_MIN", HISTORICAL_LOW_HIGH),
    HISTORICAL_HIGH("HISTORY_MAX", HISTORICAL_LOW_HIGH),
    HISTORICAL_LOW("HISTORY_MIN", HISTORICAL_LOW_HIGH),

    /**
     * The index calculation group holds 6 constants. The semicolon after the last one ends the
     * constant list.
     */
    ICLOSE("iclose", INDEX_CALCULATION_DATA),
    ICHANGE("ichange", INDEX_CALCULATION_DATA),
    WGI("wgi", INDEX_CALCULATION_DATA),
    WSI("wsi", INDEX_CALCULATION_DATA),
    EGI("egi", INDEX_CALCULATION_DATA),
    ESI("esi", INDEX_CALCULATION_DATA);

    /**
     * The key for this column, set only by the constructor. Every constant passes a non-null
     * literal, which lets getFromValue call equals on it without a null check.
     */
    private String value;
    /**
     * The group this column belongs to. getCategoryColumns compares it with == because enum
     * constants are singletons.
     */
    private MarketWatchColumnCategory marketWatchColumnCategory;

    /**
     * An enum constructor runs once per constant while the class loads. It must not touch
     * categoryColumnsList, which is initialised only after all constants exist.
     */
    MarketWatchColumnType(String value, MarketWatchColumnCategory marketWatchColumnCategory) {
        this.value = value;
        this.marketWatchColumnCategory = marketWatchColumnCategory;
    }

    /**
     * Returns a label from the app's string resources rather than the constant name. String
     * concatenation and logging therefore need MainActivity.getAppContext() to be ready, and
     * name() should be used wherever the Java identifier is wanted.
     */
    @Override
    public String toString() {
        // The switch has one case for each of the 67 constants, so the default branch is reached
        // only if a constant is added without a case here.
        switch (this) {
            case COMPANY_NAME:
                return MainActivity.getAppContext().getResources().getString(R.string.name);
            case HIGH:
                return MainActivity.getAppContext().getResources().getString(R.string.ar_high);
            case LOW:
                return MainActivity.getAppContext().getResources().getString(R.string.ar_low);
            case TRADES:
                return MainActivity.getAppContext().getResources().getString(R.string.the_trades);
            case OFFER:
                return MainActivity.getAppContext().getResources().getString(R.string.offer);
            case OFFER_VOLUME:
                return MainActivity.getAppContext().getResources().getString(R.string.offervolume);
            case BID:
                return MainActivity.getAppContext().getResources().getString(R.string.ar_the_bid);
            case BID_VOLUME:
                return MainActivity.getAppContext().getResources().getString(R.string.bidvolume);
            // CLOSE and LAST take different string resources, last and ar_last, so their two
            // labels come from separate resource entries.
            case CLOSE:
                return MainActivity.getAppContext().getResources().getString(R.string.last);
            case LAST:
                return MainActivity.getAppContext().getResources().getString(R.string.ar_last);
            case VALUE:
                return MainActivity.getAppContext().getResources().getString(R.string.value_word);
            case VOLUME:
                return MainActivity.getAppContext().getResources().getString(R.string.volume);
            case LAST_VOLUME:
                return MainActivity.getAppContext().getResources().getString(R.string.lastvolume);
            case CHANGE:
                return MainActivity.getAppContext().getResources().getString(R.string.change);
            case PCHANGE:
                return MainActivity.getAppContext().getResources().getString(R.string.ar_change_percentage);
            case OPEN:
                return MainActivity.getAppContext().getResources().getString(R.string.open);
            case TIME:
                return MainActivity.getAppContext().getResources().getString(R.string.the_time);
            case TAV:
                return MainActivity.getAppContext().getResources().getString(R.string.total_offer_volume);
            case TBV:
                return MainActivity.getAppContext().getResources().getString(R.string.total_bid_volume);
            case MAX_LAST_VOLUME:
                return MainActivity.getAppContext().getResources().getString(R.string.max_lv);
            case DATE:
                return MainActivity.getAppContext().getResources().getString(R.string.the_date);
            case GCLOSE:
                return MainActivity.getAppContext().getResources().getString(R.string.gclose);
            case GVOLUME:
                return MainActivity.getAppContext().getResources().getString(R.string.gvolume);
            case LIMIT_UP:
                return MainActivity.getAppContext().getResources().getString(R.string.limit_up_co);
            case LIMIT_DOWN:
                return MainActivity.getAppContext().getResources().getString(R.string.limit_down_co);
            case INFLOW_ORDERS:
                return MainActivity.getAppContext().getResources().getString(R.string.infloworders);
            case OUTFLOW_ORDERS:
                return MainActivity.getAppContext().getResources().getString(R.string.outfloworders);
            case INFLOW_VOLUME:
                return MainActivity.getAppContext().getResources().getString(R.string.inflowvolume);
            case OUTFLOW_VOLUME:
                return MainActivity.getAppContext().getResources().getString(R.string.outflowvolume);
            case INFLOW_VALUE:
                return MainActivity.getAppContext().getResources().getString(R.string.inflowvalue);
            case OUTFLOW_VALUE:
                return MainActivity.getAppContext().getResources().getString(R.string.outflowvalue);
            case NET_INFLOW:
                return MainActivity.getAppContext().getResources().getString(R.string.net_inflow);
            case INFLOW_PERCENTAGE:
                return MainActivity.getAppContext().getResources().getString(R.string.inflow_percentage);
            case MONEY_FLOW:
                return MainActivity.getAppContext().getResources().getString(R.string.money_flow);
            case PIVOT:
                return MainActivity.getAppContext().getResources().getString(R.string.pivot);
            case RANGE:
                return MainActivity.getAppContext().getResources().getString(R.string.range);
            case SUPPORT1:
                return MainActivity.getAppContext().getResources().getString(R.string.support1);
            case SUPPORT2:
                return MainActivity.getAppContext().getResources().getString(R.string.support2);
            case SUPPORT3:
                return MainActivity.getAppContext().getResources().getString(R.string.support3);
            case SUPPORT4:
                return MainActivity.getAppContext().getResources().getString(R.string.support4);
            case RESISTANCE1:
                return MainActivity.getAppContext().getResources().getString(R.string.resistance1);
            case RESISTANCE2:
                return MainActivity.getAppContext().getResources().getString(R.string.resistance2);
            case RESISTANCE3:
                return MainActivity.getAppContext().getResources().getString(R.string.resistance3);
            case RESISTANCE4:
                return MainActivity.getAppContext().getResources().getString(R.string.resistance4);
            case ISSUED_SHARES:
                return MainActivity.getAppContext().getResources().getString(R.string.issued_shares);
            case FREE_SHARES:
                return MainActivity.getAppContext().getResources().getString(R.string.free_shares);
            case BOOK_VALUE:
                return MainActivity.getAppContext().getResources().getString(R.string.book_value);
            case EPS:
                return MainActivity.getAppContext().getResources().getString(R.string.eps);
            case RIGHT_INDICATIVE_VALUE:
                return MainActivity.getAppContext().getResources().getString(R.string.right_indicative_value);
            case WEEKLY_HIGH:
                return MainActivity.getAppContext().getResources().getString(R.string.weekly_high);
            case WEEKLY_LOW:
                return MainActivity.getAppContext().getResources().getString(R.string.weekly_low);
            case MONTHLY_HIGH:
                return MainActivity.getAppContext().getResources().getString(R.string.monthly_high);
            case MONTHLY_LOW:
                return MainActivity.getAppContext().getResources().getString(R.string.monthly_low);
            case WK52_HIGH:
                return MainActivity.getAppContext().getResources().getString(R.string.wk52_high);
            case WK52_LOW:
                return MainActivity.getAppContext().getResources().getString(R.string.wk52_low);
            case DAY50_HIGH:
                return MainActivity.getAppContext().getResources().getString(R.string.days_50_high);
            case DAY50_LOW:
                return MainActivity.getAppContext().getResources().getString(R.string.days_50_low);
            case DAY100_HIGH:
                return MainActivity.getAppContext().getResources().getString(R.string.days_100_high);
            case DAY100_LOW:
                return MainActivity.getAppContext().getResources().getString(R.string.days_100_low);
            case HISTORICAL_HIGH:
                return MainActivity.getAppContext().getResources().getString(R.string.historical_high);
            case HISTORICAL_LOW:
                return MainActivity.getAppContext().getResources().getString(R.string.historical_low);
            case ICLOSE:
                return MainActivity.getAppContext().getResources().getString(R.string.iclose);
            case ICHANGE:
                return MainActivity.getAppContext().getResources().getString(R.string.ichange);
            // WSI and WGI come here in the opposite order to their declarations. Switch case order
            // has no effect on the result.
            case WSI:
                return MainActivity.getAppContext().getResources().getString(R.string.weight_sector);
            case WGI:
                return MainActivity.getAppContext().getResources().getString(R.string.weighth_index);
            case EGI:
                return MainActivity.getAppContext().getResources().getString(R.string.effect_index);
            case ESI:
                return MainActivity.getAppContext().getResources().getString(R.string.effect_Sector);
            // Throws only for a constant with no case, so such a constant fails as soon as it is
            // shown or logged.
            default:
                throw new RuntimeException("Invalid Column type");
        }
    }

    /**
     * Returns the key, not the label. Callers that store or send a column should use this, and
     * getFromValue turns it back into the constant.
     */
    @Override
    public String getValue() {
        return value;
    }


    //****************************************************** STATIC METHODS **************************************************

    public static MarketWatchColumnType getFromValue(String value) {
        // A linear scan of the 67 constants that returns the first match. Keys are all distinct,
        // so at most one constant can match.
        for (MarketWatchColumnType columnType : MarketWatchColumnType.values()) {
            // Calling equals on the stored key means a null argument simply compares false and
            // does not throw.
            if (columnType.value.equals(value))
                return columnType;
        }
        // Returned for a null, unknown or wrongly cased key, so callers must handle null.
        return null;
    }

    /**
     * Fills the shared list with the constants whose category is the argument, in declaration
     * order. For example, LIQUIDITY_COLUMNS gives 9 entries from MONEY_FLOW to OUTFLOW_VALUE. A
     * null argument matches nothing, because every constant has a category, so the result is
     * empty.
     */
    public static ArrayList<IColumnType> getCategoryColumns(MarketWatchColumnCategory marketWatchColumnCategory) {
        // Clearing first keeps earlier results from piling up, but it also empties any list an
        // earlier caller still holds, since that is the same object.
        categoryColumnsList.clear();
        for (MarketWatchColumnType columnType : MarketWatchColumnType.values()) {
            if (columnType.marketWatchColumnCategory == marketWatchColumnCategory)
                categoryColumnsList.add(columnType);
        }
        // Returns the shared list itself, not a copy, so a caller that needs to keep the result
        // should copy it before either static method runs again.
        return categoryColumnsList;
    }

    /**
     * One list serves getCategoryColumns and getDefaultColumns. It is an enum static field, so it
     * is initialised after all constants are built, and it is declared below the methods that use
     * it without any effect on that order.
     */
    private static ArrayList<IColumnType> categoryColumnsList = new ArrayList<IColumnType>();

    /**
     * Builds the 19 default columns: the first 16 basic columns from COMPANY_NAME to LOW in
     * declaration order, then the first three liquidity columns. It writes into the same shared
     * list as getCategoryColumns, so a list from either method is replaced by the next call.
     */
    public static ArrayList<IColumnType> getDefaultColumns() {
        // Without this clear, repeated calls would add the 19 defaults again and again onto
        // whatever the last call left in the list.
        categoryColumnsList.clear();
        categoryColumnsList.add(MarketWatchColumnType.COMPANY_NAME);
        categoryColumnsList.add(MarketWatchColumnType.CLOSE);
        categoryColumnsList.add(MarketWatchColumnType.LAST);
        categoryColumnsList.add(MarketWatchColumnType.LAST_VOLUME);
        categoryColumnsList.add(MarketWatchColumnType.CHANGE);
        categoryColumnsList.add(MarketWatchColumnType.PCHANGE);
        categoryColumnsList.add(MarketWatchColumnType.BID_VOLUME);
        categoryColumnsList.add(MarketWatchColumnType.BID);
        categoryColumnsList.add(MarketWatchColumnType.OFFER);
        categoryColumnsList.add(MarketWatchColumnType.OFFER_VOLUME);
        categoryColumnsList.add(MarketWatchColumnType.VOLUME);
        categoryColumnsList.add(MarketWatchColumnType.VALUE);
        categoryColumnsList.add(MarketWatchColumnType.TRADES);
        categoryColumnsList.add(MarketWatchColumnType.OPEN);
        categoryColumnsList.add(MarketWatchColumnType.HIGH);
        categoryColumnsList.add(MarketWatchColumnType.LOW);
        categoryColumnsList.add(MarketWatchColumnType.MONEY_FLOW);
        categoryColumnsList.add(MarketWatchColumnType.NET_INFLOW);
        categoryColumnsList.add(MarketWatchColumnType.INFLOW_PERCENTAGE);

        // The same list object that getCategoryColumns returns, now holding exactly the 19
        // defaults.
        return categoryColumnsList;
    }
}
