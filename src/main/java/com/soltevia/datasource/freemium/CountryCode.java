/*
 * Pairs each listed country with a value string and a display name taken from the app's string
 * resources. getValue returns the value and getFromValue matches on it. Each constant overrides
 * toString, so list widgets show the localized name rather than the constant name. That name is
 * read through MainActivity's app context on every call.
 */
package com.soltevia.datasource.freemium;

import com.soltevia.R;
import com.soltevia.ui.MainActivity;

public enum CountryCode {
    Saudi("+966") {
        public String toString() {
            return MainActivity.getAppContext().getResources().getString(R.string.saudi);
        }
    },
    UAE("+971") {
        public String toString() {
            return MainActivity.getAppContext().getResources().getString(R.string.uae);
        }
    },
    kuwait("+965") {
        public String toString() {
            return MainActivity.getAppContext().getResources().getString(R.string.kuwait);
        }
    },
    Qatar("+974") {
        @Override
        public String toString() {
            return MainActivity.getAppContext().getResources().getString(R.string.qatar);
        }
    },
    Egypt("+20") {
        @Override
        public String toString() {
            return MainActivity.getAppContext().getResources().getString(R.string.egypt);
        }
    },
    Jordan("+962") {
        @Override
        public String toString() {
            return MainActivity.getAppContext().getResources().getString(R.string.jordan);
        }
    },
    Oman("+968") {
        @Override
        public String toString() {
            return MainActivity.getAppContext().getResources().getString(R.string.oman);
        }
    },
    Bahrain("+973") {
        @Override
        public String toString() {
            return MainActivity.getAppContext().getResources().getString(R.string.bahrain);
        }
    },
    /**
     * Other's value is the text "Other" rather than a "+" prefix, so getFromValue("Other") returns
     * this constant.
     */
    Other("Other"){
        @Override
        public String toString() {
            return MainActivity.getAppContext().getResources().getString(R.string.other_country);
        }
    };

    private CountryCode(String value){
        this.value = value;
    }

    /**
     * Package-private and not final; getFromValue reads it directly rather than through getValue.
     */
    String value;

    public String getValue(){
        return this.value;
    }

    /**
     * Linear scan with exact, case-sensitive equals. For example "+20" returns Egypt, while "20",
     * "other" or a null argument return null. values() returns a fresh copy of the array, so each
     * access in the loop makes a new copy.
     */
    public static CountryCode getFromValue(String stringValue){
        for (int i = 0; i < CountryCode.values().length; i++){
            if (CountryCode.values()[i].value.equals(stringValue)){
                return CountryCode.values()[i];
            }
        }
        return null;
    }
}
