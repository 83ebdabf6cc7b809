/*
 * Three font size choices. Each constant's stored value equals its own name, while toString
 * returns a localized label read through the app context, so lists show translated text and
 * valueOf maps stored names back to constants.
 */
package com.soltevia.ui.settings;

import com.soltevia.R;
import com.soltevia.ui.MainActivity;

public enum FontSize {
    SMALL("SMALL"),
    MEDIUM("MEDIUM"),
    LARGE("LARGE");
    String value;

    FontSize(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        switch (this) {
            case SMALL:
                return MainActivity.getAppContext().getResources().getString(R.string.small);
            case MEDIUM:
                return MainActivity.getAppContext().getResources().getString(R.string.medium);
            case LARGE:
                return MainActivity.getAppContext().getResources().getString(R.string.large);
        }
        // Unreachable for the three constants, but needed because the switch statement alone does
        // not end the method.
        throw new RuntimeException("Invalid Renderer");
    }
}
