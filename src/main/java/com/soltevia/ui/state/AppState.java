/*
 * Values recorded as ApplicationConfiguration's lastState, which starts as STARTED.
 */
package com.soltevia.ui.state;

public enum AppState {
    STARTED,
    ROTATED,
    RESUMED
}
