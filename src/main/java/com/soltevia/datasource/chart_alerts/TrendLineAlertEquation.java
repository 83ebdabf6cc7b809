/*
 * Reads and builds the JSON equation for a trend-line alert that is tied to a chart drawing. The
 * JSON constructor restores the extend flags, crossing condition, fib level and matching drawing
 * from a stored alert. getEquation then recomputes both anchor points and the extend flags from
 * the drawing's current state and serializes them. getEquationDescriptionMap and
 * getMessageDescription supply the drawing link and the display text. A drawing and a condition
 * must be set before getEquation, and getEquationDescriptionMap needs the drawing too, since both
 * dereference them.
 */
package com.soltevia.datasource.chart_alerts;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.soltevia.ui.charts.technical_drawings.TCAbstractSticker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TrendLineAlertEquation {

    private String date1, date2;
    private double price1, price2;
    private TCAbstractSticker tcAbstractSticker;
    private boolean extendLeft, extendRight;
    private TrendLineAlertCondition trendLineCondition;
    /**
     * One pattern both parses the drawing's X dates and formats the equation dates, so outgoing
     * dates keep the same text layout as incoming ones.
     */
    private SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
    private String selectedFibLevel;
    /**
     * Market of the first symbol in the stored alert, set only by the JSON constructor;
     * nextWorkingDay uses it to choose which weekend rule applies.
     */
    private String marketAbbr;

    public TrendLineAlertEquation() {
    }

    /**
     * equation and equation_description arrive as JSON text inside the alert, so each is parsed
     * again into its own object. A missing key stops the parse at that point and leaves later
     * fields at their defaults. The error is printed and reported to Crashlytics rather than
     * thrown.
     */
    public TrendLineAlertEquation(JSONObject alert, List<TCAbstractSticker> tcAbstractStickers) {
        try {
            JSONArray symbolsArray = alert.getJSONArray("symbols");
            marketAbbr = symbolsArray.getJSONObject(0).getString("market");
            String equation = alert.getString("equation");
            String equationDescription = alert.getString("equation_description");
            JSONObject equationObject = new JSONObject(equation);
            JSONObject equationDescriptionObject = new JSONObject(equationDescription);

            setExtendRight(equationObject.getBoolean("extend-right"));
            // An operation string that matches no condition leaves the condition null.
            setTrendLineCondition(TrendLineAlertCondition.getFromValue(equationObject.getString("operation")));
            setExtendLeft(equationObject.getBoolean("extend-left"));
            String drawingID = equationDescriptionObject.getString("drawingID");

            // There is no break, so the last sticker with a matching ID wins. With no match the
            // drawing stays null.
            for (TCAbstractSticker tcAbstractSticker : tcAbstractStickers) {
                if (tcAbstractSticker.getStickerId().equals(drawingID)) {
                    setTcAbstractSticker(tcAbstractSticker);
                }
            }
            setSelectedFibLevel(equationDescriptionObject.getString("fibLevel"));

        } catch (JSONException e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    public boolean isExtendLeft() {
        return extendLeft;
    }

    public void setExtendLeft(boolean extendLeft) {
        this.extendLeft = extendLeft;
    }

    public boolean isExtendRight() {
        return extendRight;
    }

    public void setExtendRight(boolean extendRight) {
        this.extendRight = extendRight;
    }

    public TrendLineAlertCondition getTrendLineCondition() {
        return trendLineCondition;
    }

    public void setTrendLineCondition(TrendLineAlertCondition trendLineCondition) {
        this.trendLineCondition = trendLineCondition;
    }

    public TCAbstractSticker getTcAbstractSticker() {
        return tcAbstractSticker;
    }

    public void setTcAbstractSticker(TCAbstractSticker tcAbstractSticker) {
        this.tcAbstractSticker = tcAbstractSticker;
    }

    public String getDate1() {
        return date1;
    }

    public String getDate2() {
        return date2;
    }

    public double getPrice1() {
        return price1;
    }

    public double getPrice2() {
        return price2;
    }

    public String getSelectedFibLevel() {
        return selectedFibLevel;
    }

    public void setSelectedFibLevel(String selectedFibLevel) {
        this.selectedFibLevel = selectedFibLevel;
    }

    /**
     * Overrides the extend flags by drawing type. Open Simple Line extends only past its second
     * point: x1=10, x2=20 gives left false and right true, and equal x values give both false.
     * Types not listed keep whatever flags were loaded or set earlier.
     */
    private void updateExtendLeftRight() {
        String fieldKey = tcAbstractSticker.getTranslatedString().getFieldKey();
        switch (fieldKey) {
            case "Simple":
            case "Arrow Line":
            case "Fibonacci retracement":
            case "Percentage Retracement":
            case "Percentage Extension":
            case "Fibonacci stretch":
                setExtendLeft(false);
                setExtendRight(false);
                break;
            case "Open Simple Line":
                setExtendLeft(tcAbstractSticker.getX1() > tcAbstractSticker.getX2());
                setExtendRight(tcAbstractSticker.getX1() < tcAbstractSticker.getX2());
                break;
            case "Open Trend Line":
            case "Horizontal Line":
                setExtendLeft(true);
                setExtendRight(true);
                break;
            case "Horizontal Ray":
                setExtendLeft(false);
                setExtendRight(true);
                break;
        }
    }

    /**
     * Refreshes dates, prices and extend flags from the drawing first, so the JSON reflects where
     * the drawing is now. logarithmic is always sent as false.
     */
    public String getEquation() {
        handleEquationDatesAndPrices();
        updateExtendLeftRight();
        Map<String, Object> equationMap = new HashMap<>();
        equationMap.put("operation", getTrendLineCondition().getValue());
        equationMap.put("date1", getDate1());
        equationMap.put("date2", getDate2());
        equationMap.put("price1", getPrice1());
        equationMap.put("price2", getPrice2());
        equationMap.put("extend-left", isExtendLeft());
        equationMap.put("extend-right", isExtendRight());
        equationMap.put("logarithmic", false);
        return new JSONObject(equationMap).toString();
    }

    /**
     * Orders the two points by time so that date1/price1 are the earlier point. If X1 is later
     * than X2, X2 supplies date1 and price1; equal dates also put X2 first. If parsing fails, the
     * fields keep their previous values (null and 0 on a fresh object) and the exception is only
     * reported.
     */
    private void handleEquationDatesAndPrices() {
        try {
            Date date1 = formatter.parse(tcAbstractSticker.getX1Date());
            Date date2 = formatter.parse(tcAbstractSticker.getX2Date());

            boolean isHorizontal = tcAbstractSticker.getTranslatedString().getFieldKey().equals("Horizontal Line")
                    || tcAbstractSticker.getTranslatedString().getFieldKey().equals("Horizontal Ray");

            if (isHorizontal) {
                // Horizontal drawings need a second point at the same price on the next working day
                this.price1 = this.price2 = tcAbstractSticker.getY1();
                this.date1 = formatter.format(date1);
                this.date2 = formatter.format(nextWorkingDay(date1, marketAbbr));
            } else {
                this.date1 = date1.before(date2) ? formatter.format(date1) : formatter.format(date2);
                this.date2 = date1.before(date2) ? formatter.format(date2) : formatter.format(date1);
                this.price1 = date1.before(date2) ? tcAbstractSticker.getY1() : tcAbstractSticker.getY2();
                this.price2 = date1.before(date2) ? tcAbstractSticker.getY2() : tcAbstractSticker.getY1();
            }
        } catch (ParseException e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * fibLevel is sent as an empty string when none is selected, so the key is always present.
     */
    public HashMap<String, Object> getEquationDescriptionMap() {
        HashMap<String, Object> equationDescriptionMap = new HashMap<>();
        equationDescriptionMap.put("drawingID", getTcAbstractSticker().getStickerId());
        equationDescriptionMap.put("fibLevel", getSelectedFibLevel() == null ? "" : getSelectedFibLevel());
        return equationDescriptionMap;
    }

    /**
     * Appends the fib level as a percent when one is set: a level of "61.8" yields the condition
     * label followed by " 61.8%".
     */
    public String getMessageDescription() {
        return getSelectedFibLevel() == null || getSelectedFibLevel().isEmpty() ? trendLineCondition.toString() :
                trendLineCondition.toString() + " " + getSelectedFibLevel() + "%";
    }

    /**
     * Outside the USA, Thursday moves ahead 3 days and Friday 2, so both land on Sunday and Friday
     * and Saturday are skipped; every other day adds one. The time of day is kept, and Calendar
     * uses the default time zone.
     */
    private Date nextWorkingDay(Date date, String marketAbbr) {
        if ("USA".equals(marketAbbr)) return nextUsaWorkingDay(date);

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);

        int day = calendar.get(Calendar.DAY_OF_WEEK);
        switch (day) {
            case Calendar.THURSDAY:
                calendar.add(Calendar.DATE, 3);
                break;
            case Calendar.FRIDAY:
                calendar.add(Calendar.DATE, 2);
                break;
            default:
                calendar.add(Calendar.DATE, 1);
                break;
        }
        return calendar.getTime();
    }

    /**
     * Friday +3 and Saturday +2 both land on Monday, and Sunday +1 is also Monday, so the result
     * never falls on a weekend. Holidays are not considered.
     */
    private Date nextUsaWorkingDay(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);

        int day = calendar.get(Calendar.DAY_OF_WEEK);
        switch (day) {
            case Calendar.FRIDAY:
                calendar.add(Calendar.DATE, 3);
                break;
            case Calendar.SATURDAY:
                calendar.add(Calendar.DATE, 2);
                break;
            default:
                calendar.add(Calendar.DATE, 1);
                break;
        }
        return calendar.getTime();
    }

}
