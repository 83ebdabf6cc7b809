/*
 * Holds the paint settings for one chart element: two fill colours with an optional linear
 * gradient between them, an outline colour, width, style and sides, and a Font. applyFill,
 * applyOutline and applyText each reset the Paint fields they depend on, such as shader, style and
 * path effect. That lets one Paint be reused for fill, stroke and text passes in any order.
 * toJSONObject and fromJSONObject use matching keys, and enums are stored by constant name.
 */
package com.welrorel.stockchart;

import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;

import com.welrorel.stockchart.utils.ColorUtils;
import com.welrorel.stockchart.utils.JSONSerializable;
import com.welrorel.stockchart.utils.PaintUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * How something is painted: fill colours (with an optional gradient), outline and font. It
 * applies itself to a Paint.
 */
public class Appearance extends JSONSerializable {

	/**
	 * The text settings of an Appearance.
	 */
	public static class Font {
		private int fColor = Color.BLACK;
		private float fSizeInDips = 12;
		/**
		 * Null means the default typeface. put drops a null value from the JSON, so a default
		 * family is not saved.
		 */
		private String fFamily = null;
		private FontStyle fStyle = FontStyle.NORMAL;
		private Typeface fTypeface = Typeface.DEFAULT;

		public int getColor() {
			return fColor;
		}

		public void setColor(int color) {
			fColor = color;
		}

		public float getSizeInDips() {
			return fSizeInDips;
		}

		public void setSizeInDips(float size) {
			fSizeInDips = size;
		}

		/**
		 * Uses the given font family (the system default when the device lacks it) in the given
		 * style.
		 */
		public void fromFamilyName(String family, FontStyle style) {
			fFamily = family;
			fStyle = style;
			fTypeface = Typeface.create(family, style.getTypefaceStyle());
		}

		Typeface getTypeface() {
			return fTypeface;
		}

		/**
		 * Shares the Typeface object instead of creating a new one, and copies family and style
		 * along with it.
		 */
		void copyFrom(Font font) {
			fColor = font.fColor;
			fSizeInDips = font.fSizeInDips;
			fFamily = font.fFamily;
			fStyle = font.fStyle;
			fTypeface = font.fTypeface;
		}

		JSONObject toJSONObject() throws JSONException {
			JSONObject json = new JSONObject();
			json.put("color", fColor);
			json.put("size", fSizeInDips);
			json.put("family", fFamily);
			// Read back with valueOf, so renaming a FontStyle constant makes older saved JSON fail
			// to load.
			json.put("style", fStyle.name());
			return json;
		}

		/**
		 * Color and size are required. Style is only read when a family was saved; otherwise the
		 * current typeface stays as it was.
		 */
		void fromJSONObject(JSONObject json) throws JSONException {
			fColor = json.getInt("color");
			fSizeInDips = (float) json.getDouble("size");
			if (json.has("family"))
				fromFamilyName(json.getString("family"), FontStyle.valueOf(json.getString("style")));
		}
	}

	/**
	 * These are the dash and gap lengths at outline width 1. applyOutline converts them to pixels
	 * and multiplies them by the width, using at least 1.
	 */
	private static final float DASH_LENGTH_DIPS = 6;
	private static final float DASH_GAP_DIPS = 4;

	private int fPrimaryFillColor = Color.WHITE;
	private int fSecondaryFillColor = Color.WHITE;
	private int fOutlineColor = Color.BLACK;
	/**
	 * A negative width means no outline at all.
	 */
	private float fOutlineWidth = 1;
	private OutlineStyle fOutlineStyle = OutlineStyle.SOLID;
	private Gradient fGradient = Gradient.NONE;
	/**
	 * Applies to fills and outlines only; applyText always anti-aliases.
	 */
	private boolean fAntiAlias = false;
	/**
	 * When set, the font colour is black or white, whichever stands out on the primary fill.
	 */
	private boolean fAutoFontColor = false;
	private final Font fFont = new Font();
	/**
	 * Starts with every Side. isAllOutlineSides compares the list's size with the number of sides,
	 * so the list must hold no duplicates. getOutlineSides hands out this list itself for editing.
	 */
	private final List<Side> fOutlineSides = new ArrayList<Side>(Arrays.asList(Side.values()));

	public Appearance() {
	}

	public int getPrimaryFillColor() {
		return fPrimaryFillColor;
	}

	int getSecondaryFillColor() {
		return fSecondaryFillColor;
	}

	public void setPrimaryFillColor(int color) {
		fPrimaryFillColor = color;
	}

	public void setSecondaryFillColor(int color) {
		fSecondaryFillColor = color;
	}

	/**
	 * Sets both fill colours.
	 */
	public void setFillColors(int color) {
		fPrimaryFillColor = color;
		fSecondaryFillColor = color;
	}

	/**
	 * Sets the fills, the outline and the font to one colour.
	 */
	public void setAllColors(int color) {
		setFillColors(color);
		fOutlineColor = color;
		fFont.setColor(color);
	}

	public int getOutlineColor() {
		return fOutlineColor;
	}

	public void setOutlineColor(int color) {
		fOutlineColor = color;
	}

	public float getOutlineWidth() {
		return fOutlineWidth;
	}

	public void setOutlineWidth(float width) {
		fOutlineWidth = width;
	}

	public OutlineStyle getOutlineStyle() {
		return fOutlineStyle;
	}

	public void setOutlineStyle(OutlineStyle style) {
		fOutlineStyle = style;
	}

	public Gradient getGradient() {
		return fGradient;
	}

	public void setGradient(Gradient gradient) {
		fGradient = gradient;
	}

	public void setAntiAlias(boolean antiAlias) {
		fAntiAlias = antiAlias;
	}

	public void setAutoFontColor(boolean auto) {
		fAutoFontColor = auto;
	}

	public Font getFont() {
		return fFont;
	}

	public boolean isAllOutlineSides() {
		return fOutlineSides.size() == Side.values().length;
	}

	public List<Side> getOutlineSides() {
		return fOutlineSides;
	}

	/**
	 * Prepares the paint to fill rect. A fully transparent primary colour fills nothing.
	 */
	public void applyFill(Paint paint, RectF rect) {
		paint.setStyle(Paint.Style.FILL);
		paint.setPathEffect(null);
		paint.setAntiAlias(fAntiAlias);
		// A transparent primary colour wins over the gradient. For example, a transparent primary
		// with a white secondary draws nothing, even though a gradient is set.
		if (fGradient == Gradient.NONE || Color.alpha(fPrimaryFillColor) == 0) {
			paint.setShader(null);
			paint.setColor(fPrimaryFillColor);
			return;
		}
		// the shader draws the colours; the paint colour only gives the alpha
		paint.setColor(Color.BLACK);
		// Any gradient other than horizontal is drawn vertically, with the primary colour at
		// rect.top and the secondary at rect.bottom. CLAMP keeps the end colours beyond the rect.
		if (fGradient == Gradient.LINEAR_HORIZONTAL)
			paint.setShader(new LinearGradient(rect.left, 0, rect.right, 0, fPrimaryFillColor,
					fSecondaryFillColor, Shader.TileMode.CLAMP));
		else
			paint.setShader(new LinearGradient(0, rect.top, 0, rect.bottom, fPrimaryFillColor,
					fSecondaryFillColor, Shader.TileMode.CLAMP));
	}

	public void applyFill(Paint paint, Rect rect) {
		// Converts to float coordinates, so both overloads build the same gradient.
		applyFill(paint, new RectF(rect));
	}

	/**
	 * Prepares the paint to draw lines in the outline colour, width and style.
	 */
	public void applyOutline(Paint paint) {
		// Clears any gradient shader left by applyFill, so the stroke shows the outline colour.
		paint.setShader(null);
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(fOutlineColor);
		// A negative width, meaning no outline, becomes 0, which Android strokes as a one-pixel
		// hairline. This method alone does not suppress drawing.
		paint.setStrokeWidth(Math.max(fOutlineWidth, 0));
		paint.setAntiAlias(fAntiAlias);
		if (fOutlineStyle == OutlineStyle.DASH) {
			// Example: width 2 gives a 12-dip dash and an 8-dip gap, in pixels. Any width below 1
			// keeps the base lengths of 6 and 4.
			float scale = Math.max(fOutlineWidth, 1);
			paint.setPathEffect(new DashPathEffect(new float[]{
					PaintUtils.dipsToPixels(DASH_LENGTH_DIPS) * scale,
					PaintUtils.dipsToPixels(DASH_GAP_DIPS) * scale}, 0));
		} else {
			paint.setPathEffect(null);
		}
	}

	/**
	 * Prepares the paint to draw text with the font.
	 */
	public void applyText(Paint paint) {
		paint.setShader(null);
		paint.setPathEffect(null);
		paint.setStyle(Paint.Style.FILL);
		paint.setAntiAlias(true);
		// The automatic colour contrasts with the primary fill only; the secondary colour and the
		// gradient are ignored.
		paint.setColor(fAutoFontColor ? ColorUtils.getContrastColor(fPrimaryFillColor) : fFont.getColor());
		paint.setTextSize(PaintUtils.dipsToPixels(fFont.getSizeInDips()));
		paint.setTypeface(fFont.getTypeface());
	}

	@Override
	public JSONObject toJSONObject() throws JSONException {
		JSONObject json = super.toJSONObject();
		json.put("primaryFillColor", fPrimaryFillColor);
		json.put("secondaryFillColor", fSecondaryFillColor);
		json.put("outlineColor", fOutlineColor);
		json.put("outlineWidth", fOutlineWidth);
		json.put("outlineStyle", fOutlineStyle.name());
		json.put("gradient", fGradient.name());
		json.put("antiAlias", fAntiAlias);
		json.put("autoFontColor", fAutoFontColor);
		json.put("font", fFont.toJSONObject());
		return json;
	}

	@Override
	public void fromJSONObject(JSONObject json) throws JSONException {
		// Every key here is required. A missing key throws JSONException, and an unknown enum name
		// throws from valueOf. Fields read before the failure keep their new values, and the
		// outline sides are left unchanged.
		fPrimaryFillColor = json.getInt("primaryFillColor");
		fSecondaryFillColor = json.getInt("secondaryFillColor");
		fOutlineColor = json.getInt("outlineColor");
		fOutlineWidth = (float) json.getDouble("outlineWidth");
		fOutlineStyle = OutlineStyle.valueOf(json.getString("outlineStyle"));
		fGradient = Gradient.valueOf(json.getString("gradient"));
		fAntiAlias = json.getBoolean("antiAlias");
		fAutoFontColor = json.getBoolean("autoFontColor");
		fFont.fromJSONObject(json.getJSONObject("font"));
	}
}
