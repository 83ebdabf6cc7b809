/*
 * Lists order statuses with their server values and localized labels, plus a mutable selected flag
 * on each constant.
 */
package com.soltevia.datasource.virtual_trading;

import com.soltevia.R;
import com.soltevia.ui.MainActivity;

public enum VTOrderStatusType
{
    /**
     * COMPLETED matches the server value "EXECUTED", so lookups must go through getFromValue
     * rather than the constant name.
     */
    All("ALL"),
    ACTIVE("ACTIVE"),
    COMPLETED("EXECUTED"),
    DELETED("DELETED"),
    EXPIRED("EXPIRED"),
    REJECTED("REJECTED");


    private String value;
    /**
     * Lives on the enum constant, so every user of that status in the process shares it; it starts
     * true for all six, All included.
     */
    private boolean selected;
    VTOrderStatusType(String value)
    {
        this.value = value;
        this.selected = true;
    }

    @Override
    public String toString()
    {
        switch (this)
        {
            case All:
                return MainActivity.getAppContext().getString(R.string.all);
            case ACTIVE:
                return MainActivity.getAppContext().getString(R.string.vt_active);
            case COMPLETED:
                return MainActivity.getAppContext().getString(R.string.vtcompleted);
            case DELETED:
                return MainActivity.getAppContext().getString(R.string.cancled);
            case EXPIRED:
                return MainActivity.getAppContext().getString(R.string.expired);
            case REJECTED:
                return MainActivity.getAppContext().getString(R.string.vt_rejected);
            default:
                throw new IllegalArgumentException();
        }
    }

    public String getValue()
    {
        return value;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Exact, case-sensitive match; returns null for an unknown or null value.
     */
    public static VTOrderStatusType getFromValue(String value)
    {
        for (VTOrderStatusType orderStatusType : values())
        {
            if (orderStatusType.value.equals(value))
                return orderStatusType;
        }

        return null;
    }


}
