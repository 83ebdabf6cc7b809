/*
 * Auto-complete field whose direction follows the stored app language: right-to-left for Arabic
 * and left-to-right otherwise. Each constructor runs the same setup, and the focus handler
 * refilters the current text, selects it and swaps between a highlighted background and a bordered
 * one.
 */
package com.soltevia.ui.components;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;

import com.soltevia.R;
import com.soltevia.datasource.core_data.SharedPreferencesUtils;
import com.soltevia.datasource.utils.Language;
import com.soltevia.utils.FontHelper;

public class MyAutoCompleteTextView extends AutoCompleteTextView   {
    public MyAutoCompleteTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setThreshold(1);
        setSelectAllOnFocus(true);
        FontHelper.getInstance().setTypeface(this,context);
        init() ;
    }

    private void init( ) {
        // The language is read only at construction, so a later language change does not reach
        // existing instances.
        if(SharedPreferencesUtils.getLanguage().equals(Language.ARABIC)) {
            setLayoutDirection(View.LAYOUT_DIRECTION_RTL) ;
            setTextDirection(TEXT_DIRECTION_RTL);
            setTextAlignment(TEXT_ALIGNMENT_VIEW_START);
        }

        else  {
            setLayoutDirection(View.LAYOUT_DIRECTION_LTR) ;
            setTextDirection(TEXT_DIRECTION_LTR);
            setTextAlignment(TEXT_ALIGNMENT_VIEW_START);
        }
        setDropDownVerticalOffset(3);

        // No extract UI keeps the full-screen landscape editor from opening, and the action key
        // shows Done.
        setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_ACTION_DONE);
    }

    public MyAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setThreshold(1);
        setSelectAllOnFocus(true);
        FontHelper.getInstance().setTypeface(this,context);
        init() ;
    }

    public MyAutoCompleteTextView(Context context) {
        super(context);
        setThreshold(1);
        setSelectAllOnFocus(true);
        FontHelper.getInstance().setTypeface(this,context);
        init() ;
    }


    @Override
    protected void onFocusChanged(boolean focused, int direction,
                                  Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        if (focused) {
            // Filtering the current text on focus, together with enoughToFilter always returning
            // true, lets suggestions appear even when the field is empty.
            performFiltering(getText(), 0);
            setBackground(getResources().getDrawable(R.drawable.alert_text_view_highlight_background));
            selectAll();
        }
        else setBackground(getResources().getDrawable(R.drawable.alert_textview_shape_border));
    }

    /**
     * Overrides the threshold check so text of any length, including zero, counts as enough to
     * filter.
     */
    @Override
    public boolean enoughToFilter() {
        return true;
    }
}
