/*
 * Draws a segmented depth bar behind a TextView's text. draw() clears the canvas, fills the view
 * with the meter colour, then lays strips left to right. It first walks barObjectList backwards
 * with pass 1, then forwards with pass 2. checkLanguage picks each strip's width and colour.
 * Callers fill the list through getBarObjectList(), and super.draw runs last so the text sits
 * above the bars.
 */
package com.soltevia.ui.market_depth;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.soltevia.R;
import com.soltevia.datasource.core_data.SharedPreferencesUtils;
import com.soltevia.datasource.market_depth.MarketDepthLevel;
import com.soltevia.datasource.utils.Language;
import com.soltevia.utils.FontHelper;

import java.util.LinkedList;
import java.util.List;

public class MarketDepthMeter extends TextView {
    private Paint background;
    private RectF rect;
    /**
     * Filled by callers through the getter; nothing here invalidates the view when it changes.
     */
    private List<MarketDepthLevel> barObjectList;

    public MarketDepthMeter(Context context) {
        super(context);
        rect = new RectF();
        barObjectList = new LinkedList<>();
        init();
    }

    public MarketDepthMeter(Context context, AttributeSet attrs) {
        super(context, attrs);
        rect = new RectF();
        barObjectList = new LinkedList<>();
        init();
    }

    public MarketDepthMeter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        rect = new RectF();
        barObjectList = new LinkedList<>();
        init();
    }

    private void init(){
        background = new Paint();
        background.setAntiAlias(true);
        background.setStyle(Paint.Style.FILL);
        // Calls super directly because this class's own setBackgroundColor does nothing.
        super.setBackgroundColor(Color.TRANSPARENT);
        setGravity(Gravity.CENTER_VERTICAL | Gravity.END);
        setTextColor(Color.WHITE);
        FontHelper.getInstance().setTypeface(this,getContext());
    }

    /**
     * Ignores the colour so callers cannot replace the painted bars with a flat background.
     */
    @Override
    public void setBackgroundColor(int color) {

    }

    @Override
    public void draw(Canvas canvas) {

        // CLEAR mode wipes existing pixels, so nothing left on the canvas shows through the bars.
        canvas.drawColor(Color.TRANSPARENT, android.graphics.PorterDuff.Mode.CLEAR);

        background.setColor( ContextCompat.getColor(getContext(), R.color.depth_meter_color) );
        rect.set(0, 0, getWidth(), getHeight());
        canvas.drawRect(rect, background);

        // startX carries across both loops, so strips sit end to end. For example, strips of 40
        // and 60 px span 0–40 and 40–100.
        float startX = 0;

        for (int i = barObjectList.size()-1 ; i >= 0 ; i--) {
            MarketDepthLevel barObject = barObjectList.get(i);
            float progress = checkLanguage(barObject,1);
            rect.set(startX, 0, startX + progress, getHeight());
            startX += progress;
            canvas.drawRect(rect, background);
        }

        for (MarketDepthLevel barObject : barObjectList) {
            float progress = checkLanguage(barObject,2);
            rect.set(startX, 0, startX + progress, getHeight());
            startX += progress;
            canvas.drawRect(rect, background);
        }

        super.draw(canvas);
    }

    /**
     * Returns width × percentage, since width − width × (1 − p) = width × p. For example, width
     * 300 and p 0.25 gives 225 and then 75. In pass 1, Arabic uses ask values and other languages
     * use bid values; pass 2 does the reverse. The paint colour and alpha are set as a side effect
     * for the drawRect that follows. Any other selection leaves p at 0, giving a zero-width strip.
     */
    private float checkLanguage(MarketDepthLevel barObject , int selection){

        int color = 0;
        int bigColor= 0;
        int alpha = 0;
        int bigAlpha = 0;
        double percentage = 0;
        double bigPercentage = 0;

        switch (selection) {
            case 1:
                color = barObject.getAskColor(getContext());
                alpha = barObject.getAskAlpha();
                percentage = barObject.getAskBarPercentage();

                bigPercentage = barObject.getBidBarPercentage();
                bigColor = barObject.getBidColor(getContext());
                bigAlpha = barObject.getBidAlpha();

                break;
            case 2:
                color = barObject.getBidColor(getContext());
                alpha = barObject.getBidAlpha();
                percentage = barObject.getBidBarPercentage();

                bigPercentage = barObject.getAskBarPercentage();
                bigColor = barObject.getAskColor(getContext());
                bigAlpha = barObject.getAskAlpha();

                break;
        }

        float selectedProgress;
        float withProgress;

        if (SharedPreferencesUtils.getLanguage().equals(Language.ARABIC)){
            selectedProgress = (float) (getWidth() * (1.0 - percentage));
            withProgress = getWidth() - selectedProgress;
            // setAlpha runs after setColor, so it replaces the alpha carried in the colour.
            background.setColor(color);
            background.setAlpha(alpha);
        }else{
            selectedProgress = (float) (getWidth() * (1.0 - bigPercentage));
            withProgress = getWidth() - selectedProgress;
            background.setColor(bigColor);
            background.setAlpha(bigAlpha);
        }

        return withProgress;
    }

    /**
     * Returns the live list, not a copy; changes show on the next draw.
     */
    public List<MarketDepthLevel> getBarObjectList() {
        return barObjectList;
    }
}
