/*
 * Event types for virtual trading; SwitchVTEvent carries an on/off flag.
 */
package com.soltevia.datasource.virtual_trading;

public class VTEvents {
    public static class SwitchVTEvent {
        public final boolean on;

        public SwitchVTEvent(boolean on) {
            this.on = on;
        }
    }
}
