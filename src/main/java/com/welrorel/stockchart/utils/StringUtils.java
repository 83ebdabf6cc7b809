package com.welrorel.stockchart.utils;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

public class StringUtils {

    public static String join(String[] a, final String s) {
        // An empty array gives null, not an empty string.
        if (a.length == 0) {  // Trivial case
            return null;
        }

        // A single element is returned as is. For example, {"a","b"} with "," gives "a,b".
        StringBuilder sb = new StringBuilder(a[0]);  // First word with no preceding separator
        for (int i = 1; i < a.length; i++) {    // Subsequent words, each preceded by the separator
            sb.append(s).append(a[i]);
        }
        return sb.toString();
    }

    /**
     * Definizione formato valori da rappresentare
     * nelle etichette del grafico
     *
     * @param d   Valore da formattare
     * @param n   formato ['1'..'5' con decimali, altro senza decimali]
     * @return    il valore formattato con o senza decimali secondo l ingresso #digit
     */
    public static String getFormatForCharts(double d, int n)
    {
        DecimalFormat df = (DecimalFormat) NumberFormat.getNumberInstance(Locale.US);
        // n = 1 gives exactly one decimal. n = 2..5 gives at most n decimals, with a minimum of
        // one for n = 2 and two for n = 3..5. For example, 3.14159 with n = 3 gives "3.142". There
        // is no grouping separator.
        switch (n)
        {
            case 1:
                df.applyPattern("####################0.0");
                return df.format(d);
            case 2:
                df.applyPattern("####################0.0#");
                return df.format(d);
            case 3:
                df.applyPattern("####################0.00#");
                return df.format(d);
            case 4:
                df.applyPattern("####################0.00##");
                return df.format(d);
            case 5:
                df.applyPattern("####################0.00###");
                return df.format(d);
            default:
                df.applyPattern("####################0");
                // longValue truncates toward zero before formatting, so 2.9 gives "2" and NaN
                // gives "0".
                return df.format(((Double)d).longValue());
        }
    }
}
