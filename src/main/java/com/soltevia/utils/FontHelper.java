/*
 * A lazily created singleton that replaces a view's typeface with one of three fonts from the
 * assets folder. Each font is loaded on first request and cached in the instance for all later
 * calls. The setTypeface overloads preserve boldness: a view whose current typeface is bold gets
 * the bold font, and anything else, including a null typeface, gets the normal font. The DroidSan
 * setters apply the third font whatever the current style.
 */
package com.soltevia.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.Button;
import android.widget.TextView;

import com.soltevia.ui.components.JustifiedTextView;

public class FontHelper {
    private static FontHelper instance;
    private Typeface normalFont;
    private Typeface boldFont;
    private Typeface droidFont;

    private FontHelper(){
    }

    public static FontHelper getInstance(){
        if(instance == null){
            instance = new FontHelper();
        }

        return instance;
    }

    public void setTypeface(TextView textView , Context context){
        if(textView != null){
            if(textView.getTypeface() != null && textView.getTypeface().isBold()){
                textView.setTypeface(getBoldFont(context));
            }else{
                textView.setTypeface(getNormalFont(context));
            }
        }
    }

    /**
     * JustifiedTextView has its own getTypeFace and setTypeFace accessors but follows the same
     * bold-or-normal rule.
     */
    public void setTypeface(JustifiedTextView textView , Context context){
        if(textView != null){
            if(textView.getTypeFace() != null && textView.getTypeFace().isBold()){
                textView.setTypeFace(getBoldFont(context));
            }else{
                textView.setTypeFace(getNormalFont(context));
            }
        }
    }

    public void setTypeface(Button button , Context context){
        if(button != null){
            if(button.getTypeface() != null && button.getTypeface().isBold()){
                button.setTypeface(getBoldFont(context));
            }else{
                button.setTypeface(getNormalFont(context));
            }
        }
    }

    public void setTypefaceDroidSan(Button button , Context context){
        // Unlike the TextView overload, this leaves a button whose typeface is null unchanged.
        if(button != null && button.getTypeface() != null){
            button.setTypeface(getDroidSan(context));
        }
    }

    public void setTypefaceDroidSan(TextView textView , Context context){
        if(textView != null){
            textView.setTypeface(getDroidSan(context));
        }
    }

    /**
     * The context is used only for its AssetManager on the first load; contexts passed on later
     * calls are ignored because the cached font is returned.
     */
    private Typeface getNormalFont(Context context){
        if(normalFont == null){
            normalFont = Typeface.createFromAsset(context.getAssets(), "fonts/arial.ttf");
        }

        return normalFont;
    }

    public Typeface getBoldFont(Context context){
        if(boldFont == null){
            boldFont = Typeface.createFromAsset(context.getAssets(), "fonts/arialbd.ttf");
        }

        return boldFont;
    }

    public Typeface getDroidSan(Context context) {
        if(droidFont == null){
            droidFont = Typeface.createFromAsset(context.getAssets(), "fonts/DroidSansArabic.ttf");
        }

        return droidFont;
    }

}
