package com.welrorel.stockchart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;

/**
 * Shows an enlarged part of another view (the chart around the finger) in a box added to a root
 * ViewGroup. Hidden until shown.
 */
public class MagnifierView extends View {

	public static class Builder {
		private final Context fContext;
		private ViewGroup fRoot;
		private int fLeft;
		private int fTop;
		private int fWidth = 300;
		private int fHeight = 300;
		private float fScale = 2f;

		public Builder(Context context) {
			fContext = context;
		}

		/**
		 * The ViewGroup the magnifier is added to.
		 */
		public Builder rootVg(ViewGroup root) {
			fRoot = root;
			return this;
		}

		/**
		 * Where the magnifier sits in the root, in pixels.
		 */
		public Builder intiLT(int left, int top) {
			fLeft = left;
			fTop = top;
			return this;
		}

		public Builder viewWH(int width, int height) {
			fWidth = width;
			fHeight = height;
			return this;
		}

		public Builder scale(float scale) {
			fScale = scale;
			return this;
		}

		public MagnifierView build() {
			return new MagnifierView(this);
		}
	}

	private final ViewGroup fRoot;
	private final int fLeft;
	private final int fTop;
	private final int fWidth;
	private final int fHeight;
	private final float fScale;
	private final Paint fBorderPaint = new Paint();
	private View fSource;
	private float fFocusX;
	private float fFocusY;

	private MagnifierView(Builder builder) {
		super(builder.fContext);
		fRoot = builder.fRoot;
		fLeft = builder.fLeft;
		fTop = builder.fTop;
		fWidth = builder.fWidth;
		fHeight = builder.fHeight;
		fScale = builder.fScale;
		fBorderPaint.setStyle(Paint.Style.STROKE);
		fBorderPaint.setColor(Color.GRAY);
		fBorderPaint.setStrokeWidth(3);
		fBorderPaint.setAntiAlias(true);
	}

	/**
	 * Adds the (hidden) magnifier to the root ViewGroup.
	 */
	public void startViewToRoot() {
		fRoot.addView(this, new ViewGroup.LayoutParams(fWidth, fHeight));
		setTranslationX(fLeft);
		setTranslationY(fTop);
		setVisibility(GONE);
	}

	/**
	 * Shows the source around x, y (pixels of the source). The magnifier moves to the other side
	 * when the finger is under it.
	 */
	void show(View source, float x, float y) {
		fSource = source;
		fFocusX = x;
		fFocusY = y;
		float rootX = source.getLeft() + x;
		float rootY = source.getTop() + y;
		boolean underFinger = rootX >= fLeft && rootX <= fLeft + fWidth && rootY >= fTop && rootY <= fTop + fHeight;
		setTranslationX(underFinger ? fRoot.getWidth() - fWidth - fLeft : fLeft);
		setTranslationY(fTop);
		setVisibility(VISIBLE);
		bringToFront();
		invalidate();
	}

	void hide() {
		fSource = null;
		setVisibility(GONE);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (fSource == null)
			return;
		canvas.save();
		canvas.clipRect(0, 0, fWidth, fHeight);
		canvas.drawColor(Color.BLACK);
		canvas.scale(fScale, fScale);
		canvas.translate(fWidth / (2 * fScale) - fFocusX, fHeight / (2 * fScale) - fFocusY);
		fSource.draw(canvas);
		canvas.restore();

		// the finger's spot and the frame
		canvas.drawLine(fWidth / 2f - 10, fHeight / 2f, fWidth / 2f + 10, fHeight / 2f, fBorderPaint);
		canvas.drawLine(fWidth / 2f, fHeight / 2f - 10, fWidth / 2f, fHeight / 2f + 10, fBorderPaint);
		canvas.drawRect(0, 0, fWidth, fHeight, fBorderPaint);
	}
}
