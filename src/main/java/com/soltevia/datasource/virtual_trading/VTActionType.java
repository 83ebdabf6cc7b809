/*
 * Virtual trading action types, each with a server key and a localized label. getFromValue turns a
 * server string back into a constant, and toString reads the label through MainActivity's
 * application context.
 */
package com.soltevia.datasource.virtual_trading;

import com.soltevia.R;
import com.soltevia.ui.MainActivity;

public enum VTActionType {
    NEW("NEW"),
    UPDATE("UPDATE"),
    DELETE("DELETE"),
    EXECUTE("EXECUTE");

    /**
     * Package-private; equals the constant name for all four constants, and getFromValue matches
     * on it.
     */
    String serverKey;
    VTActionType(String serverKey) {
        this.serverKey = serverKey;
    }

    @Override
    public String toString() {
        switch (this) {
            case NEW:
                return MainActivity.getAppContext().getResources().getString(R.string.new_order);
            case DELETE:
                return MainActivity.getAppContext().getResources().getString(R.string.delete_order);
            case UPDATE:
                return MainActivity.getAppContext().getResources().getString(R.string.update_order);
            case EXECUTE:
                return MainActivity.getAppContext().getResources().getString(R.string.execute_order);

        }
        // Reached only by a constant that has no case in the switch.
        throw new IllegalArgumentException();
    }

    public static VTActionType getFromValue(String value) {
        // Returns the first constant whose key equals the value; an unknown value or null gives
        // null, not an exception.
        for (VTActionType actionType : VTActionType.values()) {
            if (actionType.serverKey.equals(value)) {
                return actionType;
            }
        }
        return null;
    }
}
