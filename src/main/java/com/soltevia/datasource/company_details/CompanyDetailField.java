/*
 * Holds one labelled value of a trade object for the company details screen. A getter found by
 * reflection is bound to the trade object and invoked to produce the value text, and a rule string
 * picks the display color. CompanyDetailsObject fills in the label, method and color rule; callers
 * then use invokeMethod for the text and getColor for its color, which is kept in a field between
 * calls.
 */
package com.soltevia.datasource.company_details;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.soltevia.R;
import com.soltevia.datasource.core_data.TradeObject;

import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

public class CompanyDetailField {

    private TradeObject tradeObject;
    private int color;
    private String label;
    private String stringColor;


    public CompanyDetailField(TradeObject tradeObject){
        this.tradeObject = tradeObject;
    }
    /**
     * Must be set through setMethod before invokeMethod runs; otherwise invoke is called on a null
     * reference and throws NullPointerException.
     */
    private Method method;

    /**
     * Calls the no-argument getter on the bound trade object; String.valueOf turns a null result
     * into "null", and reflection failures reach the caller as exceptions.
     */
    public String invokeMethod() throws Exception {
        return String.valueOf(method.invoke(tradeObject));
    }

    public void setMethod(Method method) {
        this.method = method;
    }

    /**
     * An unknown rule matches no case and leaves color unchanged, so the method returns the color
     * from an earlier call, or 0 if none was set.
     */
    public int getColor(String value, String rule, Context context) {
        // "check" picks red or green from the sign of the value
        switch (rule)
        {
            case "check":
                setFirstColorBasedOnValue(value,context);
                break;
            case "red":
                setColor(ContextCompat.getColor(context,R.color.red_color));
                break;
            case "green":
                setColor(ContextCompat.getColor(context,R.color.green_color));
                break;
            case "default":
                setColor(ContextCompat.getColor(context,R.color.white_color));
                break;
        }

        return this.color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getStringColor() {
        return stringColor;
    }

    public void setStringColor(String stringColor) {
        this.stringColor = stringColor;
    }

    private void setFirstColorBasedOnValue(String value,Context context){
        try {
            // Any text containing "%" loses its first character before parsing, so "%2.5" becomes
            // "2.5".
            if(value.contains("%")){
                value = value.substring(1, value.length());
            }
            // Parsing uses US number format, so "1,234.5" reads as 1234.5; zero or a negative
            // number such as "-0.3" gives red, and a positive number gives green.
            DecimalFormat df = (DecimalFormat) NumberFormat.getNumberInstance(Locale.US);
            df.parse(value);
            if(df.parse(value).doubleValue() <= 0.0){
                setColor(ContextCompat.getColor(context,R.color.red_color));
            }
            else{
                setColor(ContextCompat.getColor(context,R.color.green_color));

            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

}
