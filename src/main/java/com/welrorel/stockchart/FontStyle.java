/*
 * Maps each font style to the android.graphics.Typeface style constant that text is drawn with.
 */
package com.welrorel.stockchart;

import android.graphics.Typeface;

public enum FontStyle {
	NORMAL(Typeface.NORMAL), BOLD(Typeface.BOLD);

	private final int fTypefaceStyle;

	FontStyle(int typefaceStyle) {
		fTypefaceStyle = typefaceStyle;
	}

	int getTypefaceStyle() {
		return fTypefaceStyle;
	}
}
