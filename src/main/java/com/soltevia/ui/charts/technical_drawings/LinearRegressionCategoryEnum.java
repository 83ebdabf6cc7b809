/*
 * Three linear regression channel variants as plain constants, no fields.
 */
package com.soltevia.ui.charts.technical_drawings;

public enum LinearRegressionCategoryEnum {
  CHANNEL_LINEAR, OPEN_CHANNEL, ASYN_CHANNEL
}
