package com.welrorel.stockchart;

import android.graphics.Color;

import org.json.JSONException;

import java.util.HashMap;
import java.util.Map;

/**
 * The current theme: appearances stored by class and key, which classes copy into their own
 * appearances when they are made.
 */
public class Theme {

	private static final Map<String, Appearance> fCurrentTheme = new HashMap<String, Appearance>();

	static {
		// Hollow candles that close above their open but below the previous close: a red outline
		// around an empty body.
		Appearance redHollow = new Appearance();
		redHollow.setPrimaryFillColor(Color.TRANSPARENT);
		redHollow.setSecondaryFillColor(Color.TRANSPARENT);
		redHollow.setOutlineColor(Color.RED);
		redHollow.setOutlineWidth(2f);
		redHollow.setAntiAlias(true);
		fCurrentTheme.put(key(com.welrorel.stockchart.renderers.StockRenderer.class, "redHollowAppearance"), redHollow);
	}

	private static String key(Class<?> cls, String name) {
		return cls.getName() + "." + name;
	}

	/**
	 * Copies the theme's appearance stored for cls and key into appearance; keys the theme lacks
	 * leave it unchanged.
	 */
	public static void fillAppearanceFromCurrentTheme(Class<?> cls, String key, Appearance appearance) {
		Appearance themed = fCurrentTheme.get(key(cls, key));
		if (themed == null)
			return;
		try {
			appearance.fromJSONObject(themed.toJSONObject());
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
	}
}
