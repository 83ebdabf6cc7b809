/*
 * Holds the live and reference figures for one tradable instrument, turning raw feed strings into
 * display text plus numeric copies used for checks and arithmetic. An instance is built from a
 * JSON listing record. It is then kept current by updateByHashMapFromStreamer with partial
 * key/value maps, by addCalculatedFields, which derives liquidity ratios from the same maps, and
 * by updateTradeObjectFromHttp with a JSON record of fundamentals and period highs and lows. Many
 * setters format with getPrecision(), which reads marketAbbr, so the market abbreviation must be
 * set before they run. Equality and hashing rest on the symbol string, while IdComparator orders
 * instances by their numeric id.
 */
package com.soltevia.datasource.core_data;

import com.soltevia.datasource.utils.Language;
import com.soltevia.datasource.utils.NumericUtility;
import com.soltevia.utils.StringUtils;

import java.io.Serializable;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Many quantities are kept twice: a formatted String for display and a double or long written by
 * the same setter. The two forms stay in step only when values go through the setters, not through
 * the public numeric fields.
 */
public class TradeObject implements Serializable {

    /**
     * Price, change, high, low and open are protected and start at "0.00" (open at "-"). Their
     * setters reformat incoming text through NumericUtility.GetDoubleValueFormat, passing
     * getPrecision() as the argument.
     */
    protected String  price = "0.00" ;
    protected String  change = "0.00" ;

    private String  category_id;
    private boolean favorite;
    private String  id;
    private String  companyName;
    private String  formattedCompanyName;
    private String  symbol;
    private String  symbolFormatted;
    /**
     * Numeric copy of change, parsed in setChange from the raw input rather than from the
     * formatted string.
     */
    private double doubleChange = 0;
    /**
     * Public numeric copy of the percentage change, written by setChangePercentage and read by
     * isGaining and getDoubleValueChangePercentage.
     */
    public double doubleChangePercentage = 0;
    private String  changePercentage = "0.00" ;
    protected String  high = "0.00" ;
    protected  String low = "0.00" ;
    /**
     * Parsed from text in setMax and setMin; the display forms are kept separately in maxFormatted
     * and minFormatted.
     */
    private double max;
    private double min;

    /**
     * Period highs and lows start as "-" and are loaded by updateTradeObjectFromHttp.
     * updateHistoricalHighValues and updateHistoricalLowValues then widen them as streamed highs
     * and lows arrive, comparing against NumericUtility.DoubleValue of the stored text.
     */
    private String weeklyHigh = "-";
    private String   weeklyLow = "-";
    private String   monthlyHigh = "-";
    private String   monthlyLow = "-";
    private String   wk52High = "-";
    private String   wk52Low = "-";
    private String   day50High = "-";
    private String   day50Low = "-";
    private String   day100High = "-";
    private String   day100Low = "-";
    private String   historicalHigh = "-";
    private String   historicalLow = "-";

    /**
     * Passed through formatValue, so the "#" placeholder from the feed is stored as "-".
     */
    private String firePrice = "-";

    /**
     * Three views of traded volume, all written together by setVolume: a compact large-number
     * string, a long-formatted string and longVolume.
     */
    private String  volumeWithLargeNumberFormat = "0.00" ;
    private String  volume = "0" ;
    private String  amountWithLargeNumberFormat = "0.00" ;
    private String  amount = "0.00" ;
    private String  contracts = "0.00" ;

    /**
     * Public numeric copies written by setVolume, setAmount and setContracts. Assigning these
     * fields directly leaves the matching String forms unchanged.
     */
    public  long longVolume=0;
    public  double   doubleAmount =0;
    public  long  longContracts=0;

    /**
     * Inflow figures: both strings hold the two-digit large-number form. doubleLiquidityInAmount
     * is the value addCalculatedFields falls back on when a map carries only outflowvalue.
     */
    private String  liquidityInVolume = "0.00" ;
    private String  liquidityInAmount = "0.00" ;
    private double   doubleLiquidityInAmount =0;

    /**
     * Outflow counterparts of the inflow fields. doubleLiquidityOutAmount is the fallback
     * addCalculatedFields uses when a map carries only inflowvalue.
     */
    private String  liquidityOutVolume = "0.00" ;
    private String  liquidityOutAmount = "0.00" ;
    private double   doubleLiquidityOutAmount =0;


    /**
     * Written by addCalculatedFields: flow is inflow divided by outflow, and net is inflow minus
     * outflow, both stored as two-digit large-number text.
     */
    private String  liquidityFlow = "0.00" ;
    private String  liquidityNet = "0.00" ;
    /**
     * Inflow's share of total flow, kept as a fraction in the double and as the fraction times 100
     * followed by "%" in the String. The String stays null until setDoubleliquidityFlowPercentage
     * first runs.
     */
    private double   doubleliquidityFlowPercentage ;
    private String   liquidityFlowPercentage ;

    /**
     * Replaced verbatim when a map carries the "direction" key; no formatting or placeholder
     * mapping is applied.
     */
    private String direction  = "=";
    private boolean isSelected = false;
    /**
     * True only right after an update whose map contained "last"; every other streamer update
     * clears it.
     */
    private boolean priceChanged;
    /**
     * setLastTradeTime maps the "##:##:##" placeholder back to this same default.
     */
    private String lastTradeTime ="00:00:00";
    private String date ="-";
    private String weightInSector ="-";
    private String  weightInIndex ="-";
    private String effectOnSector ="-";
    private String  effectOnIndex ="-";
    /**
     * Numeric copies of the effect values, filled from the same "egi" and "esi" entries as their
     * String forms.
     */
    private double doubleEffectOnIndex;
    private double doubleEffectOnSector;
    private double lastTradePriceDoubleValue;
    /**
     * These values go through formatValue on every set, so feed placeholders become "-".
     */
    private String tav = "-";
    private String tbv = "-";
    private String gClose = "-";
    private String gVolume = "-";
    private String maxLastVolume = "-";
    private String lastVolume = "-";
    /**
     * Orders by getId(), which parses id as an int, so "9" sorts before "10", unlike string order.
     * An id that is not an integer makes Integer.parseInt throw NumberFormatException during
     * sorting.
     */
    public  static Comparator<TradeObject> IdComparator=new Comparator<TradeObject>()
    {
        @Override
        public int compare(TradeObject lhs, TradeObject rhs)
        {
            if(lhs.getId()>rhs.getId())
                return 1;

            else if(lhs.getId()<rhs.getId())
                return -1;
            else
                return 0;
        }
    };
    /**
     * setLastTradePrice stores "0.00" for the "#" placeholder; the double copy below is parsed
     * separately from the raw input.
     */
    private String lastTradePrice="0.00";
    /**
     * Text form goes through formatValue; the double copy is parsed from the raw input.
     */
    private String iClose="-";
    private double doubleIClose = 0;
    protected String open = "-";
    private String  preClose = "-";
    /**
     * Recomputed by setCompanyName through StringUtils.normalizeString; here it is used only by
     * toString.
     */
    private String normalizedName;
    /**
     * Drives getPrecision, isForexTradeObject, hasMarketDepth and the symbol suffix. Those methods
     * call equals on it, so it must be non-null before any of them run.
     */
    private String marketAbbr;
    private String marketId;
    private String companyId;
    /**
     * Pre-open values are stored exactly as received, with no formatting. Each stays null until
     * the feed sends the matching g-prefixed key.
     */
    private String preOpenChange;
    private String preOpenChangePercentage;
    private String preOpenClose;
    private String preOpenEffectOnIndex;
    private String preOpenEffectOnSector;
    private String preOpenVolume;
    private String preOpenWeightOnIndex;
    private String preOpenWeightOnSector;


    /**
     * Filled from the same gclose and gvolume keys as preOpenClose and preOpenVolume, also without
     * formatting.
     */
    private String expectedOpen;
    private String expectedVolume;

    /**
     * Order counts are stored in long-formatted text and stay "-" until the first update carrying
     * them.
     */
    private String inFlowOrders = "-";
    private String outFlowOrders = "-";
    /**
     * Zero-digit large-number forms, returned by the Detail getters when the object is not a
     * Company.
     */
    private String liquidityInVolumeWithLargeNumber="0.00";
    private String liquidityInAmountFormatLargeNumber="0.00";
    private String liquidityOutVolumeFormatLargeNumber="0.00";
    private String liquidityOutAmountFormatLargeNumber="0.00";

    /**
     * Only sets tags to "" so the tag checks do not meet null. marketAbbr stays null, so
     * setMarketAbbr must run before any setter that calls getPrecision.
     */
    public TradeObject() {
        tags = "";
    }

    /**
     * setMarketAbbr runs first because later setters may read it. Both id and category id come
     * from CATEGORY_ID. The symbol joins TICKER and the market abbreviation: TICKER "XYZ" with
     * "FRX" gives "XYZ.FRX", the key used by equals and hashCode. TAGS is optional and defaults to
     * "". The other keys are required, since JSONObject.get throws JSONException when a key is
     * missing, and the String casts need string values.
     */
    public TradeObject(JSONObject tradeObjectData, String marketAbbr) throws JSONException {
        tags = "";
        setMarketAbbr(marketAbbr);
        setSymbol(tradeObjectData.get("TICKER") + "." + marketAbbr);
        setSymbolFormatted((String) tradeObjectData.get("TICKER"));
        setCompanyName((String) tradeObjectData.get("NAME"));
        setFormattedCompanyName((String) tradeObjectData.get("NAME"));
        setId((String) tradeObjectData.get("CATEGORY_ID"));
        setCategoryId((String) tradeObjectData.get("CATEGORY_ID"));
        setCompanyId((String) tradeObjectData.get("COMPANY_ID"));
        setMarketId((String) tradeObjectData.get("MARKET_ID"));
        setTags(tradeObjectData.has("TAGS") ? tradeObjectData.getString("TAGS") : "");
    }

    /**
     * Applies a partial update. Each known key that is present overwrites its field through the
     * matching setter, and absent keys leave fields as they were. The one exception is
     * priceChanged, which is reset whenever "last" is missing. Keys match exactly and
     * case-sensitively, and unknown keys are ignored.
     */
    public void updateByHashMapFromStreamer(Map<String, String> data) {

        // A streamed high or low also pushes the period extremes outward when it goes past them.
        if (data.containsKey("high")) {

            setHigh(data.get("high"));
            updateHistoricalHighValues(NumericUtility.DoubleValue(data.get("high")));
        }
        if (data.containsKey("low")) {
            setLow(data.get("low"));
            updateHistoricalLowValues(NumericUtility.DoubleValue(data.get("low")));
        }
        if (data.containsKey("trades")) {
            setContracts(data.get("trades"));
        }
        if (data.containsKey("volume")) {
            setVolume(data.get("volume"));
        }
        if (data.containsKey("value")) {
            setAmount(data.get("value"));
        }
        // priceChanged records whether this particular update carried "last", so a later read
        // tells price ticks from updates that changed only other fields.
        if (data.containsKey("last")) {
            setPrice(data.get("last"));
            setPriceChanged(true);
        } else {
            setPriceChanged(false);
        }
        if (data.containsKey("change")) {
            setChange(data.get("change"));
        }
        if (data.containsKey("pchange")) {
            setChangePercentage(data.get("pchange"));
        }
        if (data.containsKey("time")) {
            setLastTradeTime(data.get("time"));
        }
        if (data.containsKey("lasttradeprice")) {
            setLastTradePrice(data.get("lasttradeprice"));
        }
        if (data.containsKey("outflowvolume")) {
            setLiquidityOutVolume(data.get("outflowvolume"));
        }
        if (data.containsKey("outflowvalue")) {
            setLiquidityOutAmount(data.get("outflowvalue"));
        }
        if (data.containsKey("inflowvolume")) {
            setLiquidityInVolume(data.get("inflowvolume"));
        }
        if (data.containsKey("inflowvalue")) {
            setLiquidityInAmount(data.get("inflowvalue"));
        }
        if (data.containsKey("direction")) {
            setDirection(data.get("direction"));
        }
        if (data.containsKey("wgi")) {
            setWeightInIndex(data.get("wgi"));
        }
        if (data.containsKey("wsi")) {
            setWeightInSector(data.get("wsi"));
        }
        // The text form is precision-formatted with placeholders mapped to "-", while the double
        // copy is parsed from the same raw value.
        if (data.containsKey("egi")) {
            setEffectOnIndex(data.get("egi"));
            setDoubleEffectOnIndex(NumericUtility.DoubleValue(data.get("egi")));
        }
        if (data.containsKey("esi")) {
            setEffectOnSector(data.get("esi"));
            setDoubleEffectOnSector(NumericUtility.DoubleValue(data.get("esi")));
        }
        if (data.containsKey("iclose")) {
            setiClose(data.get("iclose"));
        }
        if (data.containsKey("gchange")) {
            setPreOpenChange(data.get("gchange"));
        }
        if (data.containsKey("gpchange")) {
            setPreOpenChangePercentage(data.get("gpchange"));
        }
        // gclose is read three times: raw into preOpenClose and expectedOpen, and through
        // formatValue into gClose. gvolume feeds preOpenVolume, expectedVolume and gVolume the
        // same way.
        if (data.containsKey("gclose")) {
            setPreOpenClose(data.get("gclose"));
        }
        if (data.containsKey("gegi")) {
            setPreOpenEffectOnIndex(data.get("gegi"));
        }
        if (data.containsKey("gesi")) {
            setPreOpenEffectOnSector(data.get("gesi"));
        }
        if (data.containsKey("gvolume")) {
            setPreOpenVolume(data.get("gvolume"));
        }
        if (data.containsKey("gwgi")) {
            setPreOpenWeightOnIndex(data.get("gwgi"));
        }
        if (data.containsKey("gwsi")) {
            setPreOpenWeightOnSector(data.get("gwsi"));
        }
        if (data.containsKey("open")) {
            setOpen(data.get("open"));
        }
        if (data.containsKey("pclose")) {
            setPreClose(data.get("pclose"));
        }
        if (data.containsKey("gclose")) {
            setExpectedOpen(data.get("gclose"));
        }
        if (data.containsKey("gvolume")) {
            setExpectedVolume(data.get("gvolume"));
        }
        if (data.containsKey("infloworders")) {
            setInFlowOrders(data.get("infloworders"));
        }
        if (data.containsKey("outfloworders")) {
            setOutFlowOrders(data.get("outfloworders"));
        }
        // Max and min keep both a parsed double and a precision-formatted string.
        if (data.containsKey("max")) {
            setMax(data.get("max"));
        }
        if (data.containsKey("min")) {
            setMin(data.get("min"));
        }
        if (data.containsKey("fPrice")) {
            setFirePrice(data.get("fPrice"));
        }
        if (data.containsKey("tav")) {
            setTav(data.get("tav"));
        }
        if (data.containsKey("tbv")) {
            setTbv(data.get("tbv"));
        }
        if (data.containsKey("gclose")) {
            setgClose(data.get("gclose"));
        }
        if (data.containsKey("gvolume")) {
            setgVolume(data.get("gvolume"));
        }
        if (data.containsKey("maxlv")) {
            setMaxLastVolume(data.get("maxlv"));
        }
        if (data.containsKey("date")) {
            setDate(data.get("date"));
        }
        if (data.containsKey("lastvolume")) {
            setLastVolume(data.get("lastvolume"));
        }
    }

    /**
     * Lowers each period low that is above the streamed low. Every period is checked on its own,
     * so one low can replace several at once. The new value is stored in Java's default double
     * text, so 12.5 becomes "12.5" rather than the precision-formatted text that
     * updateTradeObjectFromHttp writes.
     */
    private void updateHistoricalLowValues(double last) {
        if (last < NumericUtility.DoubleValue(weeklyLow)) {
            setWeeklyLow(String.valueOf(last));
        }
        if (last < NumericUtility.DoubleValue(monthlyLow)) {
            setMonthlyLow(String.valueOf(last));
        }
        if (last < NumericUtility.DoubleValue(wk52Low)) {
            setWk52Low(String.valueOf(last));
        }
        if (last < NumericUtility.DoubleValue(day50Low)) {
            setDay50Low(String.valueOf(last));
        }
        if (last < NumericUtility.DoubleValue(day100Low)) {
            setDay100Low(String.valueOf(last));
        }
        if (last < NumericUtility.DoubleValue(historicalLow)) {
            setHistoricalLow(String.valueOf(last));
        }
    }

    /**
     * Mirror of updateHistoricalLowValues: each period high below the streamed high is replaced by
     * String.valueOf of that high.
     */
    private void updateHistoricalHighValues(double last) {
        if (last > NumericUtility.DoubleValue(weeklyHigh)) {
            setWeeklyHigh(String.valueOf(last));
        }
        if (last > NumericUtility.DoubleValue(monthlyHigh)) {
            setMonthlyHigh(String.valueOf(last));
        }
        if (last > NumericUtility.DoubleValue(wk52High)) {
            setWk52High(String.valueOf(last));
        }
        if (last > NumericUtility.DoubleValue(day50High)) {
            setDay50High(String.valueOf(last));
        }
        if (last > NumericUtility.DoubleValue(day100High)) {
            setDay100High(String.valueOf(last));
        }
        if (last > NumericUtility.DoubleValue(historicalHigh)) {
            setHistoricalHigh(String.valueOf(last));
        }
    }


    /**
     * Recomputes net flow, flow ratio and inflow share whenever the map carries inflowvalue or
     * outflowvalue, taking any missing side from the stored double amount. For example,
     * inflowvalue 300 and outflowvalue 100 give net 200, flow 3.0 and share 0.75, shown as 75 with
     * "%" appended. When both keys are present, the loop computes the same result twice. This
     * method only reads the amounts; storing them is done by updateByHashMapFromStreamer.
     */
    public void addCalculatedFields(Map<String, String> produced) {

        // Iterates over a private copy, so the caller's map is neither changed nor iterated here.
        Map<String, String> producedMap = new HashMap<>();
        producedMap.putAll(produced);

        double inflow = 0;
        double outFlow = 0;
        double sumFlow;
        // flow and percentageLiquidityFlow start at 0 and keep that value when their divisor is
        // zero, so an outflow of 0 yields a flow of 0 rather than infinity.
        double flow =  0;
        double netFlow;
        double percentageLiquidityFlow =  0;
        // Every key except the two flow values is skipped, so a map without them leaves all
        // liquidity results untouched.
        for (String s : producedMap.keySet()) {

            if(s.equals("inflowvalue")){

                inflow = NumericUtility.DoubleValue(producedMap.get(s));
                if(producedMap.containsKey("outflowvalue"))
                    outFlow = NumericUtility.DoubleValue(producedMap.get("outflowvalue"));
                else
                    outFlow = getDoubleLiquidityOutAmount();
            }else if (s.equals("outflowvalue")){
                if(producedMap.containsKey("inflowvalue"))
                    inflow = NumericUtility.DoubleValue(producedMap.get("inflowvalue"));
                else
                    inflow = getDoubleLiquidityInAmount();

                outFlow = NumericUtility.DoubleValue(producedMap.get(s));
            }else {
                continue;
            }

            // Example: inflow 0 and outflow 0 give sumFlow 0, so both guarded divisions are
            // skipped, and net 0, flow 0 and share 0 are stored.
            sumFlow = inflow + outFlow;

            if (outFlow != 0)
                flow = inflow / outFlow;

            netFlow = inflow - outFlow;
            if (sumFlow != 0)
                percentageLiquidityFlow = inflow / sumFlow ;

            setLiquidityNet(String.valueOf(netFlow));
            setLiquidityFlow(String.valueOf(flow));
            setDoubleliquidityFlowPercentage(percentageLiquidityFlow);

        }


    }

    /**
     * Loads fundamentals, pivot levels and period highs and lows from a JSON record, overwriting
     * any extremes widened by streaming. Every key is required: getString throws JSONException on
     * a missing key, and that exception is rethrown unchecked. Setters that already ran keep their
     * new values, so a failure can leave the object partly updated.
     */
    public void updateTradeObjectFromHttp(JSONObject tradeObjectData)   {

        try
        {

            setBookValue(NumericUtility.GetDoubleValueFormat(tradeObjectData.getString("BOOK_VALUE"),new int[]{}));
            // Share counts are formatted with argument 0. Book value and EPS pass an empty array,
            // leaving the choice to NumericUtility's default.
            setIssuedShares(NumericUtility.GetDoubleValueFormat(tradeObjectData.getString("ISSUED_SHARES"),new int[]{0}));
            setFreeShares(NumericUtility.GetDoubleValueFormat(tradeObjectData.getString("FLOAT_SHARES"),new int[]{0}));
            setEps(NumericUtility.GetDoubleValueFormat(tradeObjectData.getString("EPS"),new int[]{}));
            // Precision is read once and reused for every price-like level: 5 for the forex
            // market, 3 otherwise.
            int precision = getPrecision();
            setPivot(NumericUtility.GetDoubleValueFormat(tradeObjectData.getString("PIVOT"),new int[]{precision}));
            setRangeValue(NumericUtility.GetDoubleValueFormat(tradeObjectData.getString("RANGE"),new int[]{precision}));
            setSupport1(NumericUtility.GetDoubleValueFormat(tradeObjectData.getString("SUPPORT1"),new int[]{precision}));
            setSupport2(NumericUtility.GetDoubleValueFormat(tradeObjectData.getString("SUPPORT2"),new int[]{precision}));
            setSupport3(NumericUtility.GetDoubleValueFormat(tradeObjectData.getString("SUPPORT3"),new int[]{precision}));
            setSupport4(NumericUtility.GetDoubleValueFormat(tradeObjectData.getString("SUPPORT4"),new int[]{precision}));
            setResistance1(NumericUtility.GetDoubleValueFormat(tradeObjectData.getString("RESISTANCE1"),new int[]{precision}));
            setResistance2(NumericUtility.GetDoubleValueFormat(tradeObjectData.getString("RESISTANCE2"),new int[]{precision}));
            setResistance3(NumericUtility.GetDoubleValueFormat(tradeObjectData.getString("RESISTANCE3"),new int[]{precision}));
            setResistance4(NumericUtility.GetDoubleValueFormat(tradeObjectData.getString("RESISTANCE4"),new int[]{precision}));
            setWeeklyHigh(NumericUtility.GetDoubleValueFormat(tradeObjectData.getString("WEEK_MAX"),new int[]{precision}));
            setWeeklyLow(NumericUtility.GetDoubleValueFormat(tradeObjectData.getString("WEEK_MIN"),new int[]{precision}));
            setMonthlyHigh(NumericUtility.GetDoubleValueFormat(tradeObjectData.getString("MONTH1_MAX"),new int[]{precision}));
            setMonthlyLow(NumericUtility.GetDoubleValueFormat(tradeObjectData.getString("MONTH1_MIN"),new int[]{precision}));
            setDay50High(NumericUtility.GetDoubleValueFormat(tradeObjectData.getString("DAY50_MAX"),new int[]{precision}));
            setDay50Low(NumericUtility.GetDoubleValueFormat(tradeObjectData.getString("DAY50_MIN"),new int[]{precision}));
            setDay100High(NumericUtility.GetDoubleValueFormat(tradeObjectData.getString("DAY100_MAX"),new int[]{precision}));
            setDay100Low(NumericUtility.GetDoubleValueFormat(tradeObjectData.getString("DAY100_MIN"),new int[]{precision}));
            setWk52High(NumericUtility.GetDoubleValueFormat(tradeObjectData.getString("MAX_52"),new int[]{precision}));
            setWk52Low(NumericUtility.GetDoubleValueFormat(tradeObjectData.getString("MIN_52"),new int[]{precision}));
            setHistoricalHigh(NumericUtility.GetDoubleValueFormat(tradeObjectData.getString("HISTORY_MAX"),new int[]{precision}));
            setHistoricalLow(NumericUtility.GetDoubleValueFormat(tradeObjectData.getString("HISTORY_MIN"),new int[]{precision}));
        }
        catch (JSONException e)
        {
            throw new RuntimeException(e);
        }

    }

    public String getFormattedCompanyName() {
        return formattedCompanyName;
    }

    /**
     * A name longer than 13 characters is cut to its first 13 only when the app language is
     * English. For example, a 20-character name keeps characters 0 to 12. In other languages, and
     * for names of 13 characters or fewer, the full text is kept. A null name throws on length().
     */
    public void setFormattedCompanyName(String formattedCompanyName) {
        if(formattedCompanyName.length()>13)
        {
            Language appLanguage = SharedPreferencesUtils.getLanguage();
            if(appLanguage.equals(Language.ENGLISH))
                this.formattedCompanyName = formattedCompanyName.substring(0,13);
            else
                this.formattedCompanyName = formattedCompanyName;
        }
        else
            this.formattedCompanyName = formattedCompanyName;
    }

    /**
     * Parses on every call; an id that is not an integer throws NumberFormatException, while
     * getStringId returns the raw text.
     */
    public int getId()                  { return Integer.parseInt(id); }
    public String getStringId()         { return id; }
    public void setId(String id)        { this.id = id; }


    public String getCompanyName()              {return companyName; }
    /**
     * Keeps normalizedName in step with the raw name so toString reflects the latest value.
     */
    public void setCompanyName(String companyName)
    {
        this.companyName=companyName;
        this.normalizedName = StringUtils.normalizeString(companyName);
    }

    public String getSymbol()                   { return symbol; }
    public void setSymbol(String symbol)        { this.symbol = symbol; }

    public String getSymbolFormatted() {
        return symbolFormatted;
    }

    public void setSymbolFormatted(String symbolFormatted) {
        this.symbolFormatted = symbolFormatted;
    }

    public String getPrice()                  { return price; }
    /**
     * The "#" placeholder becomes "0.00". Any other value is formatted with the current precision,
     * so marketAbbr must already be set.
     */
    public void setPrice(String price)
    {
        this.price = price.equals("#") ? "0.00" : NumericUtility.GetDoubleValueFormat(price, new int[]{getPrecision()});
    }

    public String getChange()
    {
        return change;
    }
    /**
     * The string is formatted with precision, but doubleChange is parsed from the raw argument.
     */
    public void setChange(String change) {
        this.change = NumericUtility.GetDoubleValueFormat(change,new int[]{getPrecision()});
        doubleChange = NumericUtility.DoubleValue(change);
    }

    public double getDoubleChange() { return doubleChange; }

    public String getChangePercentage()         { return changePercentage; }
    /**
     * Formatted with an empty argument array; the double copy drives isGaining.
     */
    public void setChangePercentage(String changePercentage)    {
        this.changePercentage = NumericUtility.GetDoubleValueFormat(changePercentage,new int[]{});
        doubleChangePercentage = NumericUtility.DoubleValue(changePercentage);
    }
    /**
     * Places the percent sign before the stored formatted number.
     */
    public String getChangePercentageForDetails() { return "%" + changePercentage; }
    /**
     * Zero counts as gaining, so an unchanged instrument reports true.
     */
    public boolean isGaining() { return 0 <= (doubleChangePercentage); }
    public double getDoubleValueChangePercentage() { return doubleChangePercentage; }

    public String getHigh()                      { return high; }
    public void setHigh(String high)
    {
        this.high = NumericUtility.GetDoubleValueFormat(high,new int[]{getPrecision()});
    }

    public String getLow()                       { return low; }
    public void setLow(String low)               { this.low = NumericUtility.GetDoubleValueFormat(low,new int[]{getPrecision()}); }

    public String getVolumeWithLargeNumberFormat()         { return volumeWithLargeNumberFormat; }
    /**
     * Writes all three volume forms from one raw value: compact text with 2, long-formatted text,
     * and longVolume.
     */
    public void setVolume(String volume)
    {
        this.volumeWithLargeNumberFormat = NumericUtility.formatLargeNumber(volume,2);
        this.volume = NumericUtility.GetLongValueFormat(volume);
        this.longVolume=NumericUtility.LongValue(volume);
    }

    public String getWeeklyHigh() {
        return weeklyHigh;
    }

    public void setWeeklyHigh(String weeklyHigh) {
        this.weeklyHigh = weeklyHigh;
    }

    public String getWeeklyLow() {
        return weeklyLow;
    }

    public void setWeeklyLow(String weeklyLow) {
        this.weeklyLow = weeklyLow;
    }

    public String getMonthlyHigh() {
        return monthlyHigh;
    }

    public void setMonthlyHigh(String monthlyHigh) {
        this.monthlyHigh = monthlyHigh;
    }

    public String getMonthlyLow() {
        return monthlyLow;
    }

    public void setMonthlyLow(String monthlyLow) {
        this.monthlyLow = monthlyLow;
    }

    public String getWk52High() {
        return wk52High;
    }

    public void setWk52High(String wk52High) {
        this.wk52High = wk52High;
    }

    public String getWk52Low() {
        return wk52Low;
    }

    public void setWk52Low(String wk52Low) {
        this.wk52Low = wk52Low;
    }

    public String getDay50High() {
        return day50High;
    }

    public void setDay50High(String day50High) {
        this.day50High = day50High;
    }

    public String getDay50Low() {
        return day50Low;
    }

    public void setDay50Low(String day50Low) {
        this.day50Low = day50Low;
    }

    public String getDay100High() {
        return day100High;
    }

    public void setDay100High(String day100High) {
        this.day100High = day100High;
    }

    public String getDay100Low() {
        return day100Low;
    }

    public void setDay100Low(String day100Low) {
        this.day100Low = day100Low;
    }

    public String getHistoricalHigh() {
        return historicalHigh;
    }

    public void setHistoricalHigh(String historicalHigh) {
        this.historicalHigh = historicalHigh;
    }

    public String getHistoricalLow() {
        return historicalLow;
    }

    public void setHistoricalLow(String historicalLow) {
        this.historicalLow = historicalLow;
    }

    public String getFirePrice() { return firePrice; }

    public void setFirePrice(String firePrice) {
        this.firePrice = formatValue(firePrice);
    }

    public long getLongValueVolume()
    {
        return  longVolume;
    }
    public String getVolume()
    {
       return volume;
    }
    /**
     * A Company shows the full long-formatted volume; any other object shows the compact
     * large-number form.
     */
    public String getVolumeDetail()
    {
        if (this instanceof Company)
                return volume;
        return volumeWithLargeNumberFormat;
    }


    public String getAmountWithLargeNumberFormat()        {
        return amountWithLargeNumberFormat;
    }
    /**
     * Same three-way split as setVolume, except the numeric copy is a double.
     */
    public void setAmount(String amount)      {
        this.amountWithLargeNumberFormat = NumericUtility.formatLargeNumber(amount,2);
        this.amount = NumericUtility.GetLongValueFormat(amount);
        this.doubleAmount = NumericUtility.DoubleValue(amount);
    }
    public double getDoubleValueAmount()    {
        return doubleAmount;
    }
    public String getAmount()     {return this.amount;}
    public String getAmountDetail()
    {
        if (this instanceof Company)
            return  amount;
        return  this.amountWithLargeNumberFormat;
    }


    public String getContracts()
    {
        return contracts;
    }
    /**
     * Keeps the long-formatted string and longContracts in step from the same input.
     */
    public void setContracts(String contracts)
    {
        this.contracts = NumericUtility.GetLongValueFormat(contracts);
        this.longContracts=NumericUtility.LongValue(contracts);
    }

    public long getLongValueContracts()  {return longContracts; }


    public String getLiquidityInVolume()    {return this.liquidityInVolume;     }
    /**
     * A Company gets the two-digit large-number form; other objects get the zero-digit form.
     */
    public String getLiquidityInVolumeDetail()  {

        return this instanceof Company ? liquidityInVolume : liquidityInVolumeWithLargeNumber;
    }
    /**
     * Writes three forms from one raw value: two-digit and zero-digit large-number strings, and a
     * zero-digit formatted number. No numeric copy is kept for volume.
     */
    public void setLiquidityInVolume(String liquidityInVolume) {

        this.liquidityInVolume = NumericUtility.formatLargeNumber(liquidityInVolume,2);
        this.liquidityInVolumeWithLargeNumber = NumericUtility.formatLargeNumber(liquidityInVolume,0);
        liquidityInVolumeFormatted = NumericUtility.GetDoubleValueFormat(liquidityInVolume, new int[]{0});

    }


    public String getLiquidityInAmount()    {return this.liquidityInAmount;     }
    public String getLiquidityInAmountDetail()  { return this instanceof Company ? liquidityInAmount
            : this.liquidityInAmountFormatLargeNumber ;}


    /**
     * Also stores doubleLiquidityInAmount, the fallback addCalculatedFields uses when an update
     * carries only outflowvalue.
     */
    public void setLiquidityInAmount(String liquidityInAmount)
    {
        this.liquidityInAmount = NumericUtility.formatLargeNumber(liquidityInAmount,2);
        this.liquidityInAmountFormatLargeNumber = NumericUtility.formatLargeNumber(liquidityInAmount,0);
        doubleLiquidityInAmount = NumericUtility.DoubleValue(liquidityInAmount);
        liquidityInValueFormatted = NumericUtility.GetDoubleValueFormat(liquidityInAmount, new int[]{0});
    }
    public double getDoubleLiquidityInAmount()  {return this.doubleLiquidityInAmount;     }

    public String getLiquidityOutVolume()               {    return this.liquidityOutVolume;     }
    public String getLiquidityOutVolumeDetail() {return this instanceof Company ? liquidityOutVolume
            : this.liquidityOutVolumeFormatLargeNumber;     }


    public void setLiquidityOutVolume(String liquidityOutVolume)
    {
        this.liquidityOutVolume = NumericUtility.formatLargeNumber(liquidityOutVolume,2);
        this.liquidityOutVolumeFormatLargeNumber = NumericUtility.formatLargeNumber(liquidityOutVolume,0);
        liquidityOutVolumeFormatted = NumericUtility.GetDoubleValueFormat(liquidityOutVolume, new int[]{0});

    }

    public String getLiquidityOutAmount()               {     return this.liquidityOutAmount;   }
    public String getLiquidityOutAmountDetail() { return this instanceof Company ? liquidityOutAmount : this.liquidityOutAmountFormatLargeNumber;     }

    /**
     * Also stores doubleLiquidityOutAmount, the fallback addCalculatedFields uses when an update
     * carries only inflowvalue.
     */
    public void setLiquidityOutAmount(String liquidityOutAmount)
    {
        this.liquidityOutAmount = NumericUtility.formatLargeNumber(liquidityOutAmount,2);
        this.doubleLiquidityOutAmount = NumericUtility.DoubleValue(liquidityOutAmount);
        this.liquidityOutAmountFormatLargeNumber = NumericUtility.formatLargeNumber(liquidityOutAmount,0);
        liquidityOutValueFormatted = NumericUtility.GetDoubleValueFormat(liquidityOutAmount, new int[]{0});

    }
    public double getDoubleLiquidityOutAmount()  {return this.doubleLiquidityOutAmount;     }

    public String getLiquidityFlow()  {return this.liquidityFlow;     }
    /**
     * Receives String.valueOf of the computed ratio from addCalculatedFields and stores its
     * two-digit large-number form.
     */
    public void setLiquidityFlow(String liquidityFlow)  {
        this.liquidityFlow = NumericUtility.formatLargeNumber(liquidityFlow,2);
    }

    public String getLiquidityNet()  {return this.liquidityNet;     }
    /**
     * Stores both the two-digit large-number form and a plain two-digit formatted form of the net
     * flow.
     */
    public void setLiquidityNet(String liquidityNet)    {
        this.liquidityNet = NumericUtility.formatLargeNumber(liquidityNet,2);
        this.liquidityNetFormatted = NumericUtility.GetDoubleValueFormat(liquidityNet, new int[]{2});

    }

    public double getDoubleliquidityFlowPercentage()         {  return this.doubleliquidityFlowPercentage;     }

    public String getLiquidityFlowPercentageDetails()         {

        return liquidityFlowPercentage;
    }

    /**
     * Scales the fraction by 100 before formatting: 0.75 becomes 75, formatted with argument 2,
     * then "%" is appended.
     */
    public void setDoubleliquidityFlowPercentage(double doubleliquidityFlowPercentage) {
        this.doubleliquidityFlowPercentage = doubleliquidityFlowPercentage;

        this.liquidityFlowPercentage = (NumericUtility.GetDoubleValueFormat(String.valueOf(doubleliquidityFlowPercentage*100),new int[]{2})) +  "%";
    }

    public boolean isFavorite() {   return favorite; }
    public void setFavorite(boolean favorite)   { this.favorite = favorite; }

    public boolean isSelected() { return isSelected; }
    public void setSelected(boolean selected)   {  isSelected = selected; }

    public double getMax() { return max; }
    public double getMin() { return min; }
    /**
     * Both setters parse a double and a precision-formatted string from the same input, so
     * marketAbbr must be set first.
     */
    public void setMax(String max)
    {
        this.max = NumericUtility.DoubleValue(max);
        this.maxFormatted = NumericUtility.GetDoubleValueFormat(max,new int[]{getPrecision()});
    }
    public void setMin(String min)
    {
        this.min = NumericUtility.DoubleValue(min);
        this.minFormatted = NumericUtility.GetDoubleValueFormat(min,new int[]{getPrecision()});
    }

    public String getMaxFormatted() { return maxFormatted; }
    public String getMinFormatted() { return minFormatted; }

    /**
     * Field initializers run before any constructor body, whatever their position in the class, so
     * these defaults are in place before any setter runs.
     */
    private String maxFormatted = "-";
    private String minFormatted = "-";

    /**
     * Two objects are equal when their symbols match, which hashCode mirrors. A non-TradeObject
     * argument fails at the cast, and a null symbol fails at equals.
     */
    @Override
    public boolean equals(Object obj) {

        if (this == obj)
            return true;
        if (obj == null)
            return false;

        TradeObject otherObj = (TradeObject) obj;
        return symbol.equals(otherObj.symbol);

    }

    @Override
    public int hashCode() {
        return symbol.hashCode();
    }

    /**
     * Uses the normalized name, unlike formattedAutoCompleteCompanyName, which uses the raw
     * company name.
     */
    @Override
    public String toString()
    {
        return String.format("%s - %s",normalizedName,symbol);
    }

    public String formattedAutoCompleteCompanyName(){
        return String.format("%s - %s", companyName, symbol);
    }

    public String getLastTradeTime() {
        return lastTradeTime;
    }

    /**
     * The "##:##:##" placeholder becomes "00:00:00"; any other text is stored as given. A null
     * argument throws on equals.
     */
    public void setLastTradeTime(String lastTradeTime) {
        this.lastTradeTime = lastTradeTime.equals("##:##:##") ? "00:00:00" : lastTradeTime;
    }

    public String getDirection() {
        return direction;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    public boolean isPriceChanged() {
        return priceChanged;
    }

    public void setPriceChanged(boolean priceChanged) {
        this.priceChanged = priceChanged;
    }

    public String getWeightInSector() {
        return weightInSector;
    }

    public void setWeightInSector(String weightInSector) {
        this.weightInSector = formatValue(weightInSector);
    }

    public String getWeightInIndex() {
        return weightInIndex;
    }

    public void setWeightInIndex(String weightInIndex) {
        this.weightInIndex = formatValue(weightInIndex);
    }

    public String getEffectOnSector() {
        return effectOnSector;
    }

    /**
     * Formats with precision first, then maps placeholders, so formatValue sees the already
     * formatted text.
     */
    public void setEffectOnSector(String effectOnSector) {
        this.effectOnSector = formatValue(NumericUtility.GetDoubleValueFormat(effectOnSector,new int[]{getPrecision()}));
    }

    public String getEffectOnIndex() {
        return effectOnIndex;
    }

    public void setEffectOnIndex(String effectOnIndex) {
        this.effectOnIndex = formatValue(NumericUtility.GetDoubleValueFormat(effectOnIndex,new int[]{getPrecision()}));
    }

    /**
     * The "#" placeholder is stored as "0.00", but the double copy is parsed from the raw
     * argument, not from the stored text.
     */
    public void setLastTradePrice(String lastTradePrice) {
        this.lastTradePrice = lastTradePrice.equals("#") ? "0.00" : lastTradePrice;
        lastTradePriceDoubleValue = NumericUtility.DoubleValue(lastTradePrice);
    }
    public double getLastTradePriceDoubleValue() {
        return lastTradePriceDoubleValue;
    }

    public String getLastTradePrice() {
        return lastTradePrice;
    }

    public String getiClose() {
        return iClose;
    }

    /**
     * Placeholders become "-" in the text form; the double copy is parsed from the raw input.
     */
    public void setiClose(String iClose) {
        this.iClose = formatValue(iClose);
        doubleIClose = NumericUtility.DoubleValue(iClose);
    }

    public double getDoubleIClose() {
        return doubleIClose;
    }

    public double getDoubleEffectOnSector() {
        return doubleEffectOnSector;
    }

    public void setDoubleEffectOnSector(double doubleEffectOnSector) {
        this.doubleEffectOnSector = doubleEffectOnSector;
    }

    public double getDoubleEffectOnIndex() {
        return doubleEffectOnIndex;
    }

    public void setDoubleEffectOnIndex(double doubleEffectOnIndex) {
        this.doubleEffectOnIndex = doubleEffectOnIndex;
    }

    public void setCategoryId(String category_id) {
        this.category_id = category_id;
    }

    public String getCategoryId() {
        return category_id;
    }

    public String getPreOpenClose() {
        return preOpenClose;
    }

    public void setPreOpenClose(String preOpenClose) {
        this.preOpenClose = preOpenClose;
    }

    public String getPreOpenVolume() {
        return preOpenVolume;
    }

    public void setPreOpenVolume(String preOpenVolume) {
        this.preOpenVolume = preOpenVolume;
    }

    public String getPreOpenChange() {
        return preOpenChange;
    }

    public void setPreOpenChange(String preOpenChange) {
        this.preOpenChange = preOpenChange;
    }

    public String getPreOpenChangePercentage() {
        return preOpenChangePercentage;
    }

    public void setPreOpenChangePercentage(String preOpenChangePercentage) {
        this.preOpenChangePercentage = preOpenChangePercentage;
    }

    public String getPreOpenEffectOnIndex() {
        return preOpenEffectOnIndex;
    }

    public void setPreOpenEffectOnIndex(String preOpenEffectOnIndex) {
        this.preOpenEffectOnIndex = preOpenEffectOnIndex;
    }

    public String getPreOpenEffectOnSector() {
        return preOpenEffectOnSector;
    }

    public void setPreOpenEffectOnSector(String preOpenEffectOnSector) {
        this.preOpenEffectOnSector = preOpenEffectOnSector;
    }

    public String getPreOpenWeightOnIndex() {
        return preOpenWeightOnIndex;
    }

    public void setPreOpenWeightOnIndex(String preOpenWeightOnIndex) {
        this.preOpenWeightOnIndex = preOpenWeightOnIndex;
    }

    public String getPreOpenWeightOnSector() {
        return preOpenWeightOnSector;
    }

    public void setPreOpenWeightOnSector(String preOpenWeightOnSector) {
        this.preOpenWeightOnSector = preOpenWeightOnSector;
    }

    public String getOpen() {
        return open;
    }

    public void setOpen(String open) {
        this.open = NumericUtility.GetDoubleValueFormat(open,new int[]{getPrecision()});
    }

    public void setPreClose(String pClose) {
        this.preClose = NumericUtility.GetDoubleValueFormat(pClose,new int[]{getPrecision()});
    }

    /**
     * Returns 5 for the forex market and 3 for all others. It calls equals on marketAbbr, so
     * marketAbbr must be non-null.
     */
    public int getPrecision() {
        return  isForexTradeObject()  ? 5 : 3;
    }

    public String getPreClose() {
        return preClose;

    }

    public void setExpectedOpen(String expectedOpen) {
        this.expectedOpen = expectedOpen;
    }

    public String getExpectedOpen() {
        return expectedOpen;
    }

    public void setExpectedVolume(String expectedVolume) {
        this.expectedVolume = expectedVolume;
    }

    public String getExpectedVolume() {
        return expectedVolume;
    }

    public String getIssuedShares() {
        return issuedShares;
    }

    public void setIssuedShares(String issuedShares) {
        this.issuedShares = issuedShares;
    }

    /**
     * Fundamentals and pivot levels stay "-" until updateTradeObjectFromHttp sets them.
     */
    private String issuedShares = "-" ;

    public String getFreeShares() {
        return freeShares;
    }

    public void setFreeShares(String freeShares) {
        this.freeShares = freeShares;
    }

    private String freeShares = "-" ;

    public String getInFlowOrders() {
        return inFlowOrders;
    }

    public void setInFlowOrders(String inFlowOrders) {
        // Both order-count setters store the long-formatted form of the raw count.
        this.inFlowOrders = NumericUtility.GetLongValueFormat(inFlowOrders);
    }

    public String getOutFlowOrders() {
        return outFlowOrders;
    }

    public void setOutFlowOrders(String outFlowOrders) {
        this.outFlowOrders = NumericUtility.GetLongValueFormat(outFlowOrders);
    }

    public String getCompanyFlag() { return companyFlag; }
    public void setCompanyFlag(String companyFlag) { this.companyFlag = companyFlag; }
    private  String companyFlag = "";

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    /**
     * True only when the category id equals the exact string "303"; a null category id throws.
     */
    public boolean isNomu() {
        return getCategoryId().equals("303");
    }

    public String getMarketAbbr() {
        return marketAbbr;
    }

    public void setMarketAbbr(String marketAbbr) {
        this.marketAbbr = marketAbbr;
    }

    public String getBookValue() {
        return bookValue;
    }

    public void setBookValue(String bookValue) {
        this.bookValue = bookValue;
    }

    private String bookValue = "-" ;

    public String getEps() {
        return eps;
    }

    public void setEps(String eps) {
        this.eps = eps;
    }

    private String eps = "-" ;

    public String getPivot() {
        return pivot;
    }

    public void setPivot(String pivot) {
        this.pivot = pivot;
    }

    private String pivot = "-" ;

    public String getRangeValue() {
        return rangeValue;
    }

    public void setRangeValue(String rangeValue) {
        this.rangeValue = rangeValue;
    }

    private String rangeValue = "-" ;

    public String getSupport1() {
        return support1;
    }

    public void setSupport1(String support1) {
        this.support1 = support1;
    }

    private String support1 = "-" ;

    public String getSupport2() {
        return support2;
    }

    public void setSupport2(String support2) {
        this.support2 = support2;
    }

    private String support2 = "-" ;

    public String getSupport3() {
        return support3;
    }

    public void setSupport3(String support3) {
        this.support3 = support3;
    }

    private String support3 = "-" ;

    public String getSupport4() {
        return support4;
    }

    public void setSupport4(String support4) {
        this.support4 = support4;
    }

    private String support4 = "-" ;

    public String getResistance1() {
        return resistance1;
    }

    public void setResistance1(String resistance1) {
        this.resistance1 = resistance1;
    }

    private String resistance1 = "-" ;

    public String getResistance2() {
        return resistance2;
    }

    public void setResistance2(String resistance2) {
        this.resistance2 = resistance2;
    }

    private String resistance2 = "-" ;

    public String getResistance3() {
        return resistance3;
    }

    public void setResistance3(String resistance3) {
        this.resistance3 = resistance3;
    }

    private String resistance3 = "-" ;

    public String getResistance4() {
        return resistance4;
    }

    public void setResistance4(String resistance4) {
        this.resistance4 = resistance4;
    }

    private String resistance4 = "-" ;
    private String liquidityNetFormatted = "0.00";
    private String liquidityOutValueFormatted = "0.00";
    private String liquidityInValueFormatted = "0.00";
    private String liquidityOutVolumeFormatted = "0.00";
    private String liquidityInVolumeFormatted = "0.00";

    public String getTav() {
        return tav;
    }

    public void setTav(String tav) {
        this.tav = formatValue(tav);
    }

    public String getTbv() {
        return tbv;
    }

    public void setTbv(String tbv) {
        this.tbv = formatValue(tbv);
    }

    public String getgClose() {
        return gClose;
    }

    public void setgClose(String gClose) {
        this.gClose = formatValue(gClose);
    }

    public String getgVolume() {
        return gVolume;
    }

    public void setgVolume(String gVolume) {
        this.gVolume = formatValue(gVolume);
    }

    public String getMaxLastVolume() {
        return maxLastVolume;
    }

    public void setMaxLastVolume(String maxLastVolume) {
        this.maxLastVolume = formatValue(maxLastVolume);
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = formatValue(date);
    }

    /**
     * Maps the feed's date and value placeholders ("####-##-##", "##-##-##" and "#") to "-" and
     * returns any other text unchanged. A null value throws on equals.
     */
    private String formatValue(String value){
        if (value.equals("####-##-##") || value.equals("##-##-##") || value.equals("#")) {
            value = "-";
        }
        return value;
    }

    public String getLastVolume() {
        return lastVolume;
    }

    public void setLastVolume(String lastVolume) {
        this.lastVolume = formatValue(lastVolume);
    }

    /**
     * False for the "USA" market and for any Category instance; true for all other objects once
     * marketAbbr is set.
     */
    public Boolean hasMarketDepth() {
        return !marketAbbr.equals("USA") && !(this instanceof Category);
    }

    public String getMarketId() {
        return marketId;
    }

    public void setMarketId(String marketId) {
        this.marketId = marketId;
    }

    public String getLiquidityNetFormatted() {
        return liquidityNetFormatted;
    }

    public String getLiquidityOutValueFormatted() { return liquidityOutValueFormatted; }

    public String getLiquidityInValueFormatted() { return liquidityInValueFormatted; }

    public String getLiquidityOutVolumeFormatted() { return liquidityOutVolumeFormatted;  }

    public String getLiquidityInVolumeFormatted() { return liquidityInVolumeFormatted;  }

    /**
     * Exact, case-sensitive match on "FRX"; this result sets the precision used by every
     * formatting setter.
     */
    public boolean isForexTradeObject(){
        return getMarketAbbr().equals("FRX") ;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    /**
     * Has no initializer; both constructors set it to "", so the tag checks meet null only after
     * setTags(null).
     */
    private String tags;

    /**
     * Substring match on the whole tag text: "dow30,usa_supported" makes both this check and
     * isUsaSupportedTradeObject return true.
     */
    public boolean isDow30TradeObject() {
        return tags.contains("dow30");
    }

    public boolean isUsaSupportedTradeObject() {
        return tags.contains("usa_supported");
    }
}
