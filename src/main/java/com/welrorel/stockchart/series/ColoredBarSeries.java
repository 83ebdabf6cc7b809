/*
 * Draws each point as a vertical bar between its first two values, filled with the color its
 * CustomBarPoint carries. The series owns one renderer, created in the constructor and kept in a
 * field so that setColor can reach its paint. The renderer reuses one Paint and one Rect for every
 * drawPoint call.
 */
package com.welrorel.stockchart.series;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import com.welrorel.stockchart.Series;
import com.welrorel.stockchart.SeriesPaintInfo;
import com.welrorel.stockchart.points.AbstractPoint;
import com.welrorel.stockchart.points.CustomBarPoint;
import com.welrorel.stockchart.renderers.HistogramRenderer;

/**
 * A bar series whose bars are drawn in the color carried by each point.
 */
public class ColoredBarSeries extends Series {


    public ColoredBarSeries() {

        setId("coloredBar");

        customRenderer = new CustomRenderer();

        setRenderer(customRenderer);

    }

    private final CustomRenderer customRenderer;



    public void setColor (int color)
    {
        customRenderer.setPaintColor(color);
    }

    private class CustomRenderer extends HistogramRenderer
    {
        private final	Paint		fPaint		= new Paint();
        private final	Rect		fBodyRect	= new Rect();


        @Override
        public void drawPoint(Canvas c, SeriesPaintInfo pi, float xLeft,
		        float xRight, AbstractPoint point)
        {

			fPaint.setColor(Color.BLACK);
            // Values 0 and 1 give the two ends of the bar; their order doesn't matter because the
            // rectangle is sorted below.
            float yClose = pi.getY(point.getValueAt(0));
            float yOpen = pi.getY(point.getValueAt(1));



			if (xRight - xLeft > 1)
			{
				// Filling is only possible if the width of the point is > 1 pixel

				float inset = (xRight - xLeft) / 7;
				// With a 14-pixel slot the inset is 2, so the body runs from xLeft + 2 to xRight -
				// 2; sort() swaps top and bottom when yClose lies below yOpen.
				fBodyRect.set((int) (xLeft + inset), (int) yClose, (int) (xRight - inset), (int) yOpen);
				fBodyRect.sort();




				c.drawRect(fBodyRect, fPaint);
                // The black fill is painted over at full opacity in the bar color; setAlpha(255)
                // drops any alpha the bar color carries.
                fPaint.setColor(((CustomBarPoint) point).getBarColor());
                fPaint.setAlpha(255);

                c.drawRect(fBodyRect, fPaint);
			}
			else
			{
	            float x = (xRight + xLeft) / 2;
                fPaint.setColor(((CustomBarPoint) point).getBarColor());
                fPaint.setAlpha(255);

				// The width of the point is 1 pixel only -> draw a vertical line
	            c.drawLine(x, yClose, x, yOpen, fPaint);
			}

        }

        public void setPaintColor(int color) {
            fPaint.setColor(color);
        }
    }

}
