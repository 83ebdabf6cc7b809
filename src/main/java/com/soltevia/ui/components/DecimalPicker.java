/*
 * A numeric input with minus and plus buttons that keeps its value within a range, shows it as a
 * whole number or with three decimals, and reports changes. Editor actions, focus changes and
 * button taps all end in setNumber, which clamps the value, writes it to the EditText and records
 * the old and new values. The text watcher parses every text change, including those setNumber
 * makes, and calls the listeners. The buttons need a TickSizeValidation set beforehand, since each
 * tap takes its step from it.
 */
package com.soltevia.ui.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.soltevia.R;
import com.soltevia.datasource.core_data.TickSizeValidation;
import com.soltevia.datasource.utils.NumericUtility;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

public class DecimalPicker extends RelativeLayout {

    private Context context;

    @BindView(R.id.subtract_btn)
    Button buttonMinus;

    @BindView(R.id.add_btn)
    Button buttonPlus;

    @BindView(R.id.number_counter)
    EditText editText;

    @BindView(R.id.decimal_picker_layout)
    ViewGroup mLayout;

    private double finalNumber; // Set the Maximum number for NumberPicker
    private double initialNumber; // Set the Minimum or start number for NumberPicker
    /**
     * Value before the latest change; it is compared with currentNumber to decide whether the
     * value-change listener fires.
     */
    private double lastNumber;
    /**
     * Value last parsed from the EditText by setNumber or the text watcher.
     */
    private double currentNumber;
    /**
     * Also sets the formatting: an integral step shows whole numbers, any other step shows three
     * decimals. Each button tap replaces it with the tick size.
     */
    private double increment = 1; // This will be added or subtracted on every click
    private OnClickListener mListener;
    private OnValueChangeListener onValueChangeListener;
    private String format;
    private TickSizeValidation tickSizeValidation;
    private DecimalFormat decimalFormat;
    /**
     * Stored before initView runs so the XML attributes can be read there; it stays null when the
     * picker is built in code.
     */
    private AttributeSet attrs;
    private int styleAttr;


    public DecimalPicker(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public DecimalPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.attrs = attrs;
        initView();
    }

    public DecimalPicker(Context context, AttributeSet attrs, int styleAttr) {
        super(context, attrs, styleAttr);
        this.context = context;
        this.attrs = attrs;
        this.styleAttr = styleAttr;
        initView();
    }

    private void initView() {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View decimalPickerView = layoutInflater.inflate(R.layout.decimal_picker, this);
        ButterKnife.bind(this, decimalPickerView);
        Drawable defaultDrawable = ContextCompat.getDrawable(getContext(), R.drawable.decimal_picker_shape);
        // Defaults are a range of 0 to Integer.MAX_VALUE, 24 px black text and a step of 1. The
        // array is recycled only at the end of this method, after every read.
        TypedArray styledAttributes = context.obtainStyledAttributes(attrs, R.styleable.DecimalPicker, styleAttr, 0);
        initialNumber = styledAttributes.getInt(R.styleable.DecimalPicker_decimalPickerInitialNumber, 0);
        finalNumber = styledAttributes.getInt(R.styleable.DecimalPicker_decimalPickerFinalNumber, Integer.MAX_VALUE);
        // The US locale fixes the decimal separator to a dot, and the pattern always shows exactly
        // three decimals; for example, 2.5 becomes "2.500".
        decimalFormat = ((DecimalFormat) (NumberFormat.getNumberInstance(Locale.US)));
        decimalFormat.applyPattern("##############0.000");
        float textSize = styledAttributes.getDimensionPixelSize(R.styleable.DecimalPicker_decimalPickerTextSize, 24);
        styledAttributes.getColor(R.styleable.DecimalPicker_decimalPickerBackgroundColor, 0);
        int textColor = styledAttributes.getColor(R.styleable.DecimalPicker_decimalPickerTextColor, Color.BLACK);
        Drawable drawable = styledAttributes.getDrawable(R.styleable.DecimalPicker_decimalPickerBackgroundDrawable);
        increment = styledAttributes.getFloat(R.styleable.DecimalPicker_decimalPickerIncrement, 1);
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Done or Next commits the typed text through setNumber with listeners. Returning
                // false lets the keyboard also carry out its default action.
                if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT) {
                    String num = ((EditText) v).getText().toString();
                    setNumber(num, true);
                }
                return false;
            }
        });

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text counts as 0. Text that fails to parse leaves num at -1, so, like any
                // negative value, it changes nothing and notifies no one.
                String numString = s.toString().trim();
                double num = -1;
                try {
                    if (numString.isEmpty()) {
                        numString = "0";
                    }
                    num = parseDouble(numString);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
                if (num >= 0) {
                    lastNumber = currentNumber;
                    currentNumber = num;
                    callListener(DecimalPicker.this);
                }
            }
        });

        editText.setOnFocusChangeListener((v, hasFocus) -> {
            // Runs on both gaining and losing focus. With a fractional step, a value off the step
            // grid is cut down to it using BigDecimal, and a toast tells the user; for example,
            // step 0.25 and value 1.3 give remainder 0.05 and 1.25. Integral steps skip this
            // check.
            if (NumericUtility.isNumeric(editText.getText().toString())) {
                double number = NumericUtility.DoubleValue(editText.getText().toString());
                boolean isIncrementFloat = (increment % 1) != 0;
                if (BigDecimal.valueOf(number).remainder(BigDecimal.valueOf(increment)).compareTo(BigDecimal.ZERO) != 0 && isIncrementFloat) {
                    number = BigDecimal.valueOf(number).subtract(BigDecimal.valueOf(number).remainder(BigDecimal.valueOf(increment))).doubleValue();
                    Toast.makeText(context, context.getString(R.string.the_value_is_edited), Toast.LENGTH_SHORT).show();
                }
                // Always rewrites the text, which also clamps it to the range.
                setNumber(formatNumber(number));
            }
        });

        buttonMinus.setTextColor(textColor);
        buttonPlus.setTextColor(textColor);
        editText.setTextColor(textColor);
        buttonMinus.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        buttonPlus.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        // A drawable from the XML attributes wins over the default shape.
        mLayout.setBackground(drawable != null ? drawable : defaultDrawable);

        // Setting the text fires the watcher while no listener is set yet. This line then makes
        // lastNumber and currentNumber both equal the start value.
        editText.setText(formatNumber(initialNumber));
        lastNumber = currentNumber = initialNumber;

        buttonMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the shown value, asks tickSizeValidation for the tick at that value and
                // keeps it as the new step, so formatting follows the tick. For example, 10 with a
                // tick of 0.5 gives "9.500".
                double currentNoteTakerText = parseDouble(editText.getText().toString());
                increment = tickSizeValidation.getTickSize(currentNoteTakerText);
                setNumber(formatNumber(currentNoteTakerText - increment));
            }
        });

        buttonPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same as minus but adds the tick; setNumber pulls any result above finalNumber
                // back to it.
                double currentNoteTakerText = parseDouble(editText.getText().toString());
                increment = tickSizeValidation.getTickSize(currentNoteTakerText);
                setNumber(formatNumber(currentNoteTakerText + increment));
            }
        });
        styledAttributes.recycle();
    }

    /**
     * The click listener runs on every call, the value listener only when the value changed; for
     * example, going from 5 to 5 notifies only the click listener.
     */
    private void callListener(View v) {
        if (mListener != null) {
            mListener.onClick(v);
        }
        if (onValueChangeListener != null && lastNumber != currentNumber) {
            onValueChangeListener.onValueChange(this, lastNumber, currentNumber);
        }
    }

    @Override
    public void setBackgroundResource(int resid) {
        super.setBackgroundResource(resid);
        // Also set on the inner layout, which initView gave the picker's own drawable.
        mLayout.setBackgroundResource(resid);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        editText.setEnabled(enabled);
        // Disabling blocks typing and removes both buttons from the layout, freeing their space.
        if (enabled) {
            buttonPlus.setVisibility(View.VISIBLE);
            buttonMinus.setVisibility(View.VISIBLE);
        } else {
            buttonPlus.setVisibility(View.GONE);
            buttonMinus.setVisibility(View.GONE);
        }
    }

    /**
     * Formats currentNumber anew on each call, so a change of step between calls can change the
     * returned string.
     */
    public String getNumber() {
        return formatNumber(currentNumber);
    }

    public void setNumber(String num) {
        // Shows the buttons again because setText hides them.
        buttonMinus.setVisibility(View.VISIBLE);
        buttonPlus.setVisibility(View.VISIBLE);
        try {
            double n = parseDouble(num);

            // The upper bound is applied first, so if the range is inverted the lower bound wins.
            // With a range of 0 to 100, 150 becomes 100 and -5 becomes 0.
            if (n > finalNumber) {
                n = finalNumber;
            }
            if (n < initialNumber) {
                n = initialNumber;
            }
            // setText runs the text watcher, which already shifts the values and notifies
            // listeners. The next two lines then store the parsed shown text, so currentNumber
            // matches the value after rounding. For example, going from 5 to 7, the watcher
            // reports 5 to 7, and these lines leave both fields at 7.
            editText.setText(formatNumber(n));
            lastNumber = currentNumber;
            currentNumber = parseDouble(editText.getText().toString());
        } catch (NumberFormatException e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }


    /**
     * Shows the string as is, with no clamping or formatting, and hides the buttons. The text
     * watcher still parses it and may update the value.
     */
    public void setText(String num) {
        editText.setText(num);
        buttonMinus.setVisibility(View.GONE);
        buttonPlus.setVisibility(View.GONE);
    }

    private double parseDouble(String num) throws NumberFormatException {
        // Accepts a comma as the decimal separator, so "1,5" becomes "1.5".
        num = num.replace(",", ".");
        return NumericUtility.DoubleValue(num);
    }

    private String formatNumber(double num) {
        // An integral step truncates toward zero, so 2.7 shows "2" and -2.7 shows "-2". Any other
        // step uses the current decimal format, which shows 2.7 as "2.700" by default.
        if (NumericUtility.isInteger(increment)) {
            return String.valueOf((long) num);
        } else {
            return String.valueOf(decimalFormat.format(num));
        }
    }

    /**
     * With callListener true, the listeners run again after setNumber. The value listener fires
     * only if lastNumber and currentNumber still differ at that point.
     */
    public void setNumber(String num, boolean callListener) {
        setNumber(num);
        if (callListener) {
            callListener(this);
        }
    }

    /**
     * This overloads View.setOnClickListener rather than overriding it, since the parameter is
     * this class's own interface. It holds one listener at a time.
     */
    public void setOnClickListener(OnClickListener listener) {
        mListener = listener;
    }

    public void setOnValueChangeListener(OnValueChangeListener listener) {
        onValueChangeListener = listener;
    }

    public interface OnClickListener {
        void onClick(View view);
    }

    public interface OnValueChangeListener {
        void onValueChange(DecimalPicker picker, double oldVal, double newVal);
    }

    public void setTextColor(int color) {
        editText.setTextColor(color);
    }

    public void setTickSizeValidation(TickSizeValidation tickSizeValidation) {
        this.tickSizeValidation = tickSizeValidation;
    }

    /**
     * Both values are unboxed, so neither may be null. The shown value isn't clamped again until
     * the next setNumber.
     */
    public void setRange(Double minValue, Double maxValue) {
        initialNumber = minValue;
        finalNumber = maxValue;
    }

    /**
     * Affects formatting and the focus-time grid check; the next button tap overwrites it with the
     * tick size.
     */
    public void setIncrement(double increment) {
        this.increment = increment;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    /**
     * Used only when the step is fractional, in place of the three-decimal US format.
     */
    public void setDecimalFormat(DecimalFormat decimalFormat) {
        this.decimalFormat = decimalFormat;
    }

    /**
     * setTextSize(float) uses scaled pixels, unlike the pixel size that initView reads from XML.
     */
    public void setButtonsTextSize(float textSize) {
        buttonPlus.setTextSize(textSize);
        buttonMinus.setTextSize(textSize);
    }

    public void setTextColors(int color) {
        editText.setTextColor(color);
        buttonMinus.setTextColor(color);
        buttonPlus.setTextColor(color);
    }
}
