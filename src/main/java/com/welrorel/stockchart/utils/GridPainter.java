/*
 * Draws chart grid lines and their value labels on a canvas, mapping each value to a pixel
 * coordinate through PaintInfo.get. drawGridLabels walks the values in order and calls
 * drawGridLabel for each one, passing it the edge of the previous label so that a label
 * overlapping that label is skipped. Label geometry is built in one static RectF, which each call
 * overwrites.
 */
package com.welrorel.stockchart.utils;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.welrorel.stockchart.Appearance;
import com.welrorel.stockchart.PaintInfo;

import java.util.ArrayList;

public class GridPainter {

    /**
     * A scratch rectangle shared by every label call avoids allocating per label, so labels must
     * be drawn from one thread.
     */
    private static final RectF BOUNDS = new RectF();

    /**
     * Callback that turns a grid value into its label text.
     */
    public interface IGridLabelsProvider {
        public String getLabel(double d);
    }

    public enum GridType { HORIZONTAL, VERTICAL }

    public enum GridLabelPosition { INDEFINITE, NEAR, FAR, GridLabelPosition }

    public static void drawGridLines(ArrayList<Double> nums, RectF rect, Canvas canvas, Appearance outline, Paint paint,
                                     PaintInfo mapping, GridType gridType) {
        // A horizontal line sits at the mapped y and spans the rect's width; a vertical line sits
        // at the mapped x and spans its height.
        for (double d : nums) {
            if (gridType == GridType.HORIZONTAL) {
                PaintUtils.drawLine(canvas, rect.left, mapping.get(d), rect.right, mapping.get(d), paint, outline);
            }  else {
                PaintUtils.drawLine(canvas, mapping.get(d), rect.top, mapping.get(d), rect.bottom, paint, outline);
            }
        }
    }

    /**
     * Computed when the class loads, and dipsToPixels reads display metrics, so PaintUtils.setup
     * must already have run.
     */
    private static final float labelPadding = PaintUtils.dipsToPixels(5);

    /**
     * Zeichnet Grid-Line samt Label
     *
     * @return  Float-Wert für das nachfolgende Label
     */
    public static float drawGridLabel(double num, RectF bounds, Canvas canvas, Appearance outline, Paint textAppearance,
                       PaintInfo paintInfo, GridType type, GridLabelPosition labelPosition, String s,
                       float textArrowOffsetDips, float textPaddingDips, float lastTextSpotY, float preferredWidth) {
        // Only NEAR anchors at the left or top edge; every other position uses the right or bottom
        // edge, with sign -1 reversing the arrow and padding.
        boolean start = (labelPosition == GridLabelPosition.NEAR);
        // Returning NaN draws nothing and makes the next label skip the overlap check.
        if (Double.isNaN(num)) return Float.NaN;

        float pos = paintInfo.get(num);
        float sign = start ? 1 : -1;
        float offset = PaintUtils.dipsToPixels(textPaddingDips) * sign;
        RectF textSpot = BOUNDS;
        // Fills textSpot with the text's width and height and returns its line count, which the
        // vertical case uses as heightFactor.
        int heightFactor = PaintUtils.getTextBounds(s, textAppearance, outline, textSpot);
        // preferredWidth acts as a minimum; drawGridLabels passes Float.MIN_VALUE, the smallest
        // positive float, so the measured width wins.
        float textWidth = Math.max(textSpot.width(), preferredWidth);
        float textHeight = textSpot.height();

        if (type == GridType.HORIZONTAL) {
            float x = start ? bounds.left : bounds.right;
            float length = (textArrowOffsetDips * sign);
            float xx = x + PaintUtils.dipsToPixels(length);
            PaintUtils.drawLine(canvas, x, pos, xx, pos, textAppearance, outline);
            float center; // Bottom of the text inside the text spot
            // Keeps the label inside the bounds vertically; e.g. pos 100 and textHeight 20 in
            // bounds 0..500 put the text bottom at 110, centring the label on the line.
            if (pos <= bounds.top) {
                center = bounds.top + textHeight + 4;
            } else if (pos + textHeight >= bounds.bottom) {
                center = bounds.bottom - 4;
            } else {
                center = pos + textHeight / 2;
            }
            // One pixel of gap in the sign's direction plus the padding separates the arrow tip
            // from the label.
            float textSpotX = xx + sign + offset;

            textSpot.left = textSpotX - labelPadding;
            textSpot.right = textSpotX + textWidth + labelPadding;
            textSpot.top = center - textHeight - labelPadding;
            textSpot.bottom = center + labelPadding;
            textSpot.sort();
            // Draws only when this label lies wholly above the previous label's top; the top is
            // returned even when the label is skipped, so a skipped label still becomes the
            // reference.
            if (Float.isNaN(lastTextSpotY) || textSpot.bottom < lastTextSpotY) {
                PaintUtils.drawFullRect(canvas, textAppearance, outline, textSpot);
                PaintUtils.drawNotation(canvas, s, textSpot, textAppearance, outline, Paint.Align.CENTER);
            }

            return textSpot.top;
        } else if (type == GridType.VERTICAL) {
            float y = start ? bounds.top : bounds.bottom;
            float yy = y + PaintUtils.dipsToPixels(textArrowOffsetDips * sign);
            PaintUtils.drawLine(canvas, pos, y, pos, yy, textAppearance, outline);
            float center; // Center of what will be the text spot
            // Moves the label horizontally so that it stays inside the bounds.
            if (pos - textWidth / 2 <= bounds.left) {
                center = bounds.left + textWidth / 2;
            } else if (pos + textWidth / 2 >= bounds.right) {
                center = bounds.right - textWidth / 2;
            } else {
               center = pos;
            }
            // textHeight / heightFactor is one line's height; e.g. NEAR with yy 10, offset 5,
            // textHeight 20 and one line gives textSpotY 35, so the label spans 5..45 including
            // the 10 px margins.
            float textSpotY = (yy) + offset + (sign * textHeight)/heightFactor;
            textSpot.left = center-(textWidth / 2)-10;
            textSpot.right = center + (textWidth / 2)+10;
            textSpot.bottom = textSpotY+10;
            textSpot.top = textSpotY-(sign * textHeight)-10;
            // For FAR the negative sign puts top below bottom, and sort swaps them back.
            textSpot.sort();
            // Horizontal counterpart of the overlap test: a label is drawn only if it starts right
            // of the previous label's right edge.
            if (Float.isNaN(lastTextSpotY) || textSpot.left > lastTextSpotY) {
                PaintUtils.drawFullRect(canvas, textAppearance, outline, textSpot);
                PaintUtils.drawNotation(canvas, s, textSpot, textAppearance, outline, Paint.Align.CENTER);
            }

            return textSpot.right;
        }
        // Reached only when type is null, so nothing is drawn.
        return Float.NaN;
    }

    public static void drawGridLabels(ArrayList<Double> nums, ArrayList<String> labels, RectF rect, Canvas canvas,
                                      Appearance outline, Paint textAppearance, PaintInfo paintInfo, GridType type,
                                      GridLabelPosition labelPosition, float arrowLength, float margin) {
        // NaN lets the first label draw unconditionally.
        float lastLabelSpotY = Float.NaN;
        for(int i = 0; i < nums.size(); ++i) {
            // Draw the label for each grid value, skipping overlapping ones
            double num = nums.get(i);
            // labels needs at least as many entries as nums, since each index is read from both
            // lists.
            lastLabelSpotY = drawGridLabel(num, rect, canvas, outline, textAppearance, paintInfo,
                    type, labelPosition, labels.get(i), arrowLength, margin, lastLabelSpotY, Float.MIN_VALUE);
        }
    }
}
