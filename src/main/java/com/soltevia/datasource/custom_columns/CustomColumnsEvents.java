package com.soltevia.datasource.custom_columns;

/**
 * This class represents an event in custom columns used to delegate dataobject from one class to another
 */
public class CustomColumnsEvents {

    /**
     * Carries no data; receiving the event itself is the signal to reload.
     */
    public static class ReloadColumns {
    }

}
