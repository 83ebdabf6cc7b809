/*
 * Breaks the text into lines in onMeasure and draws them in onDraw; the two steps share the lines
 * and paragraphEnds lists, which always hold one entry per line. Lines are filled greedily, word
 * by word. onDraw then widens the gaps of lines that do not end a paragraph so that they reach the
 * full padded width, starting from the right edge in RTL layouts.
 */
package com.soltevia.ui.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.soltevia.utils.FontHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws its android:text justified: the words of every wrapped line but the last of a paragraph
 * are spread to fill the width. Size and colour come from android:textSize and android:textColor.
 */
public class JustifiedTextView extends View {
    /**
     * Positions in this array are the indices used with getDimension, getColor and getText below:
     * 0 is size, 1 is colour and 2 is text.
     */
    private static final int[] ATTRS = {android.R.attr.textSize, android.R.attr.textColor, android.R.attr.text};

    private final TextPaint paint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
    private final List<List<String>> lines = new ArrayList<>();
    private final List<Boolean> paragraphEnds = new ArrayList<>();
    private String text = "";

    public JustifiedTextView(Context context) {
        this(context, null);
    }

    public JustifiedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, ATTRS);
        // Without android:textSize, the size is 14sp converted to pixels.
        paint.setTextSize(a.getDimension(0, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14,
                getResources().getDisplayMetrics())));
        paint.setColor(a.getColor(1, Color.BLACK));
        CharSequence attrText = a.getText(2);
        a.recycle();
        if (attrText != null) {
            text = attrText.toString();
        }
        FontHelper.getInstance().setTypeface(this, context.getApplicationContext());
    }

    public Typeface getTypeFace() {
        return paint.getTypeface();
    }

    public void setTypeFace(Typeface typeface) {
        paint.setTypeface(typeface);
        // Glyph widths change with the typeface, so the lines must be broken again in onMeasure
        // before redrawing.
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        breakLines(width - getPaddingLeft() - getPaddingRight());
        // Example: 3 lines with 20 px font spacing and 8 px padding at top and bottom give 76 px;
        // resolveSize then caps or replaces that per the height spec.
        int height = getPaddingTop() + getPaddingBottom() + Math.round(lineHeight() * lines.size());
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    private float lineHeight() {
        return paint.getFontSpacing();
    }

    private void breakLines(int availableWidth) {
        lines.clear();
        paragraphEnds.clear();
        // split drops trailing empty strings, so newlines at the end add no lines. An empty
        // paragraph in between still adds an empty line flagged as a paragraph end.
        for (String paragraph : text.split("\n")) {
            List<String> line = new ArrayList<>();
            float lineWidth = 0;
            for (String word : paragraph.trim().split("\\s+")) {
                if (word.isEmpty()) {
                    continue;
                }
                float wordWidth = paint.measureText(word);
                float spaceWidth = line.isEmpty() ? 0 : paint.measureText(" ");
                // A line breaks when the next word plus one space would overflow. For example,
                // with a width of 100, a line at 60, a space of 5 and a word of 40, the total of
                // 105 starts a new line. A word wider than the width still goes alone on an empty
                // line.
                if (!line.isEmpty() && lineWidth + spaceWidth + wordWidth > availableWidth) {
                    lines.add(line);
                    paragraphEnds.add(false);
                    line = new ArrayList<>();
                    lineWidth = 0;
                    spaceWidth = 0;
                }
                line.add(word);
                lineWidth += spaceWidth + wordWidth;
            }
            lines.add(line);
            paragraphEnds.add(true);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float availableWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        boolean rtl = getLayoutDirection() == LAYOUT_DIRECTION_RTL;
        // ascent is negative, so subtracting it puts the first baseline one ascent below the top
        // padding.
        float y = getPaddingTop() - paint.ascent();
        for (int i = 0; i < lines.size(); i++) {
            List<String> line = lines.get(i);
            // For a line with several words that does not end a paragraph, the gap is the free
            // width divided over the spaces. For example, a width of 200 with words totalling 140
            // across 4 words gives a gap of 20.
            float wordsWidth = 0;
            for (String word : line) {
                wordsWidth += paint.measureText(word);
            }
            // The last line of a paragraph keeps plain spaces; the others share out the free width.
            float gap = paragraphEnds.get(i) || line.size() < 2
                    ? paint.measureText(" ")
                    : (availableWidth - wordsWidth) / (line.size() - 1);
            // In RTL the pen starts at the right padding edge, and each word is drawn ending at x
            // before x moves left.
            float x = rtl ? getWidth() - getPaddingRight() : getPaddingLeft();
            for (String word : line) {
                float wordWidth = paint.measureText(word);
                canvas.drawText(word, rtl ? x - wordWidth : x, y, paint);
                x += rtl ? -(wordWidth + gap) : wordWidth + gap;
            }
            y += lineHeight();
        }
    }
}
