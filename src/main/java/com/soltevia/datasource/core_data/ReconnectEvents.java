/*
 * Holds Reconnect, a marker event type whose instances carry no data.
 */
package com.soltevia.datasource.core_data;

public class ReconnectEvents {
    public static class Reconnect {
        public Reconnect() {
            // No initialization needed
        }
    }
}
