/*
 * Five spiral drawing kinds as plain constants, no extra data.
 */
package com.soltevia.ui.charts.technical_drawings;

public enum SpiralCategoryEnum {
    ARCHIMEDES_SPIRAL, LOGARITHMIC_SPIRAL, PARABOLIC_SPIRAL, HYPERBOLIC_SPIRAL, LITUS_SPIRAL
}
