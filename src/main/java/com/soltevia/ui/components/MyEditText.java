/*
 * Edit text that sets its layout and text direction from the stored app language, picks a regular
 * or thin typeface from the customFontThin attribute, and selects all text on focus. Backgrounds
 * for the focused and unfocused states come later through two setters and are swapped in
 * onFocusChanged; until they are set, focus leaves the background unchanged. getStringText returns
 * the current content as a String.
 */
package com.soltevia.ui.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;

import androidx.appcompat.widget.AppCompatEditText;

import com.soltevia.R;
import com.soltevia.datasource.core_data.SharedPreferencesUtils;
import com.soltevia.datasource.utils.Language;
import com.soltevia.utils.FontHelper;

import java.util.Objects;

/**
 * class for making a custom editText view
 *
 */
public class MyEditText extends AppCompatEditText {


    private Paint paint ;

    private String placeholder;

    private Drawable focusedDrawable, defaultDrawable;

    public MyEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init( context,  attrs  ) ;

    }

    public MyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init( context,   attrs  ) ;

    }

    private void init(Context context,AttributeSet attrs  ) {
        if(SharedPreferencesUtils.getLanguage().equals(Language.ARABIC)) {
            // Alignment is view-start in both branches, so it follows whichever layout direction
            // is chosen.
            setLayoutDirection( LAYOUT_DIRECTION_RTL) ;
            setTextDirection( TEXT_DIRECTION_RTL);

            setTextAlignment(TEXT_ALIGNMENT_VIEW_START);
        }
        else {
            setLayoutDirection( LAYOUT_DIRECTION_LTR) ;
            setTextDirection(TEXT_DIRECTION_LTR );
            setTextAlignment(TEXT_ALIGNMENT_VIEW_START);
        }
        setSelectAllOnFocus(true);
        paint= new Paint() ;
        paint.setTextSize(20);
        paint.setStrokeWidth(1);
        paint.setAntiAlias(true);
        paint.setColor(Color.WHITE) ;
        // Reads the same CustomFontView styleable as MyTextView; the array is recycled before the
        // font is applied.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomFontView);
            boolean useThinFont=a.getBoolean(R.styleable.CustomFontView_customFontThin,false);
            a.recycle();
            if (useThinFont) {
                FontHelper.getInstance().setTypefaceDroidSan(this,getContext().getApplicationContext());
            }
            else
                FontHelper.getInstance().setTypeface(this,getContext().getApplicationContext());
        setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_ACTION_DONE);

    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction,
                                  Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        if (focused) {
            if (focusedDrawable != null) {
                setBackground(focusedDrawable);
            }
            // Selecting all here and through setSelectAllOnFocus means typing after focus replaces
            // the whole content.
            selectAll();
        } else {
            if (defaultDrawable != null) {
                setBackground(defaultDrawable);
            }
        }
    }

    /**
     * Takes effect on the next focus change; the current background is not replaced right away.
     */
    public void setFocusedDrawable(Drawable focusedDrawable) {
        this.focusedDrawable = focusedDrawable;
    }

    public void setDefaultDrawable(Drawable defaultDrawable) {
        this.defaultDrawable = defaultDrawable;
    }


    //Method which returns the text of this EditText in String format
    public String getStringText() {
        // Throws NullPointerException if getText returns null, rather than returning an empty
        // string.
        return Objects.requireNonNull(getText()).toString();
    }

}
