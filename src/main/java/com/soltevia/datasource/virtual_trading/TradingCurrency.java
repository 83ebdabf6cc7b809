/*
 * Lists the currencies of virtual trading and converts between them, their server keys, localized
 * display names and market abbreviations. Each constant's server key equals its constant name.
 * toString reads localized strings through MainActivity's application context, so it needs that
 * context to be available. getCurrencyFromMarketAbbr and getMarketAbbrFromCurrency are not exact
 * inverses, because several markets map to AED.
 */
package com.soltevia.datasource.virtual_trading;

import com.soltevia.R;
import com.soltevia.ui.MainActivity;

public enum TradingCurrency {
    JOD("JOD"), SAR("SAR"), AED("AED"), KWD("KWD"), USD("USD"),EGP("EGP"),QAR("QAR");

    /**
     * Set once by the constructor; getCurrencyFromKey compares against this value.
     */
    private String serverKey;

    TradingCurrency(String serverKey) {
       this.serverKey=serverKey;
    }

    @Override
    public String toString() {
        // Every constant has a case, so the exception after the switch is only reached if a
        // constant is added without a matching string.
        switch (this) {
            case AED:
                return MainActivity.getAppContext().getResources().getString(R.string.aed);
            case JOD:
                return MainActivity.getAppContext().getResources().getString(R.string.jod);
            case KWD:
                return MainActivity.getAppContext().getResources().getString(R.string.kwd);
            case SAR:
                return MainActivity.getAppContext().getResources().getString(R.string.sar);
            case USD:
                return MainActivity.getAppContext().getResources().getString(R.string.usd);
            case QAR:
                return MainActivity.getAppContext().getResources().getString(R.string.qar);
            case EGP:
                return MainActivity.getAppContext().getResources().getString(R.string.egp);
        }
        throw new IllegalArgumentException();
    }

    public String getServerKey() {
        return serverKey;
    }

    public static TradingCurrency getCurrencyFromKey(String key) {

        // Linear search over all constants; a key that matches none, including null, returns null.
        for (TradingCurrency tradingCurrency : TradingCurrency.values()) {
            if(tradingCurrency.serverKey.equals(key)){
                return tradingCurrency;
            }
        }

        return null;
    }

    public static TradingCurrency getCurrencyFromMarketAbbr(String marketAbbr) {

        // Switching on a null String throws NullPointerException before any case is checked.
        switch (marketAbbr) {
            // Three abbreviations share AED, so "UAE" or "DFM" round-trips through
            // getMarketAbbrFromCurrency as "ADX".
            case "ADX":
            case "UAE":
            case "DFM":
                return TradingCurrency.AED;
            case "DSM":
                return TradingCurrency.QAR;
            case "KSE":
                return TradingCurrency.KWD;
            case "ASE":
                return TradingCurrency.JOD;
            case "EGY":
                return TradingCurrency.EGP;
            case "TAD":
                return TradingCurrency.SAR;
            case "USA":
                return TradingCurrency.USD;
            // FRX is a recognized market without a currency here, so callers must handle null; an
            // unrecognized abbreviation throws instead.
            case "FRX":
                return null;
            default:
                throw new IllegalArgumentException();
        }
    }

    public String getMarketAbbrFromCurrency() {

        // Gives one market per currency; for AED that is always "ADX", never "UAE" or "DFM".
        switch (this) {
            case AED:
                return "ADX";
            case JOD:
                return "ASE";
            case KWD:
                return "KSE";
            case SAR:
                return "TAD";
            case USD:
                return "USA";
            case QAR:
                return "DSM";
            case EGP:
                return "EGY";
            default:
                throw new IllegalArgumentException();

        }
    }
}
