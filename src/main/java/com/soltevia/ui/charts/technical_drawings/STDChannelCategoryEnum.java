/*
 * Three channel drawing kinds as plain constants, no fields or methods.
 */
package com.soltevia.ui.charts.technical_drawings;

public enum STDChannelCategoryEnum {
    LINEAR_REGRESSION, STD_CHANNEL, RAFF_REGRESSION
}
