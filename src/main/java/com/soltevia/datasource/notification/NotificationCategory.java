/*
 * Lists the notification categories, turns server strings into constants and gives each constant a
 * localized label. The server mapping matches constant names exactly and is case-sensitive.
 * toString reads its labels through MainActivity's application context, so that context must be
 * available whenever a constant is printed or concatenated.
 */
package com.soltevia.datasource.notification;

import com.soltevia.R;
import com.soltevia.ui.MainActivity;

public enum NotificationCategory {
    ALERT ,
    UNIVERSAL ,
    STRATEGY ,
    VIRTUAL_TRADING,
    COMMUNITY ;

    /**
     * Example: "STRATEGY" gives STRATEGY, but "strategy" or "Strategy" falls to the default and
     * throws.
     */
    public static NotificationCategory getNotificationFromServer(String serverResponse){
        // A null argument makes the String switch throw NullPointerException before any case is
        // checked.
        switch (serverResponse){
            case "ALERT" :
                return  ALERT ;
            case "UNIVERSAL" :
                return  UNIVERSAL ;
            case "STRATEGY" :
                return  STRATEGY ;
            case "VIRTUAL_TRADING" :
                return  VIRTUAL_TRADING ;
            case "COMMUNITY" :
                return  COMMUNITY ;
            default:
                throw new RuntimeException("not supported Notification Category " + serverResponse);
        }
    }

    @Override
    public String toString() {
        // Because toString is overridden, string concatenation shows the localized label; use
        // name() for the constant's own name.
        switch (this){

            case ALERT: return MainActivity.getAppContext().getString(R.string.notification_alert) ;
            case UNIVERSAL: return MainActivity.getAppContext().getString(R.string.notification_universal) ;
            case STRATEGY: return MainActivity.getAppContext().getString(R.string.notification_startegy) ;
            case VIRTUAL_TRADING: return MainActivity.getAppContext().getString(R.string.notification_virtual_trading) ;
            case COMMUNITY: return MainActivity.getAppContext().getString(R.string.notification_community) ;
        }

        // Reached only by a constant without a case above; all five current constants return
        // earlier.
        throw new IndexOutOfBoundsException(" no string value for  " + super.toString());
    }
}
