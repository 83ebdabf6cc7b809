/*
 * Subclasses FileProvider without adding any behavior.
 */
package com.soltevia.ui.charts;

import androidx.core.content.FileProvider;

public class TCFileProvider extends FileProvider {
}
