/*
 * Compound view that steps one indicator parameter up or down between a minimum and a maximum,
 * writing each accepted value to its text field and to the parameter configuration. A tap steps
 * once. A long press starts a chain of ClickRepeater runs on a Handler that repeats the step with
 * a shrinking delay until onTouch sees the finger lift or the gesture cancel. Each step parses the
 * displayed text, so that text must hold a number of the active kind, integer or one decimal.
 */
package com.soltevia.datasource.chart_data.indicators;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.soltevia.R;
import com.soltevia.datasource.utils.NumericUtility;
import com.soltevia.ui.components.MyTextView;

public class ParametersSelector extends LinearLayout implements View.OnClickListener, View.OnTouchListener, View.OnLongClickListener {
    /**
     * Supplies the bounds and receives each accepted value through setSelectedValue; it is null
     * when the view comes from XML.
     */
    IndicatorParameterConfiguration indicatorParameterConfiguration;

    @BindView(R.id.period_selector_value_labe2)
    MyTextView parameterValue;
    @BindView(R.id.period_selector_value_label)
    MyTextView parameterLabelName;
    @BindView(R.id.parameter_ranges)
    MyTextView parameterRangesLabel;
    @BindView(R.id.period_selector_increase_button2)
    ImageView increaseValue;
    @BindView(R.id.period_selector_decrease_button2)
    ImageView decreaseValue;
    /**
     * Created during construction, so repeats run on the looper of the thread that built the view.
     */
    private Handler repeatClickHandler = new Handler();
    /**
     * Set by onLongClick and cleared by onTouch on release or cancel; each ClickRepeater checks it
     * before stepping.
     */
    private boolean keepRepeating = false;
    /**
     * Delay in milliseconds before the next repeat; reset to 600 on each long press and halved by
     * ClickRepeater.
     */
    private long threshold = 600;
    /**
     * When true, steps are 0.1 and values are shown with one decimal; otherwise steps are 1.
     */
    private boolean decimal = false;


    public ParametersSelector(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The XML constructors pass a null configuration, so init skips the label setup; the step
        // methods read their bounds from the configuration and need one.
        init(context, null);
    }

    public ParametersSelector(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, null);
    }

    public ParametersSelector(Context context, IndicatorParameterConfiguration indicatorParameterConfiguration) {
        super(context);
        init(context, indicatorParameterConfiguration);
    }

    public void init(Context context, IndicatorParameterConfiguration indicatorParameterConfiguration) {
        this.indicatorParameterConfiguration = indicatorParameterConfiguration;
        // Inflated without a parent so it can be bound first and added to this layout at the end.
        View view = LayoutInflater.from(context).inflate(R.layout.custom_period_selector, null);
        // Binds the fields from the inflated view, because this layout has no children until
        // addView below.
        ButterKnife.bind(this, view);
        increaseValue.setOnClickListener(this);
        decreaseValue.setOnClickListener(this);
        increaseValue.setOnTouchListener(this);
        decreaseValue.setOnTouchListener(this);
        increaseValue.setOnLongClickListener(this);
        decreaseValue.setOnLongClickListener(this);
        if (indicatorParameterConfiguration != null) {
            parameterValue.setText(indicatorParameterConfiguration.getValue() + "");
            parameterLabelName.setText(indicatorParameterConfiguration.getArabicName());
            // Shows the maximum before the minimum, e.g. "(100-1):" for min 1 and max 100.
            String info = "(" + indicatorParameterConfiguration.getMaxValue() + "-" + indicatorParameterConfiguration.getMinValue() + "):";
            parameterRangesLabel.setText(info);
        }
        this.setGravity(Gravity.START);
        addView(view);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.period_selector_increase_button2) {
            if (isDecimal())
                incrementDouble();
            else
                incrementInteger();
        } else if (v.getId() == R.id.period_selector_decrease_button2) {
            if (isDecimal())
                decrementDouble();
            else
                decrementInteger();
        }
    }

    private void decrementDouble() {
        // Subtracts 0.1 from the shown value. The bound is parsed with Integer.parseInt, so the
        // minimum must be an integer string even in decimal mode. A result out of range leaves
        // both the text and the configuration unchanged.
        double value = NumericUtility.DoubleValue((String) parameterValue.getText()) - .1;
        if (value >= Integer.parseInt(indicatorParameterConfiguration.getMinValue())) {
            parameterValue.setText(NumericUtility.GetDoubleValueFormat(value, 1));
            indicatorParameterConfiguration.setSelectedValue(NumericUtility.GetDoubleValueFormat(value, 1));
        }
    }

    private void decrementInteger() {
        // The text must parse as an int; e.g. "5" with minimum "5" gives 4, which is rejected.
        int value = Integer.parseInt((String) parameterValue.getText()) - 1;
        if (value >= Integer.parseInt(indicatorParameterConfiguration.getMinValue())) {
            parameterValue.setText(String.valueOf(value));
            indicatorParameterConfiguration.setSelectedValue(String.valueOf(value));
        }
    }

    private void incrementDouble() {
        double value = NumericUtility.DoubleValue((String) parameterValue.getText()) + .1;
        // With text "2.9" and maximum "3", 3.0 passes the check and is written; the next press
        // gives 3.1 and is ignored.
        if (value <= Integer.parseInt(indicatorParameterConfiguration.getMaxValue())) {
            parameterValue.setText(NumericUtility.GetDoubleValueFormat(value, 1));
            indicatorParameterConfiguration.setSelectedValue(NumericUtility.GetDoubleValueFormat(value, 1));
        }
    }

    private void incrementInteger() {
        int value = Integer.parseInt((String) parameterValue.getText()) + 1;
        if (value <= Integer.parseInt(indicatorParameterConfiguration.getMaxValue())) {
            parameterValue.setText(String.valueOf(value));
            indicatorParameterConfiguration.setSelectedValue(String.valueOf(value));
        }
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Release or cancel ends a repeat chain; returning false leaves the event unconsumed, so
        // the normal click and long-click handling still run.
        if (event.getAction() == MotionEvent.ACTION_UP
                || event.getAction() == MotionEvent.ACTION_CANCEL)
            if (keepRepeating) keepRepeating = false;
        return false;
    }

    @Override
    public boolean onLongClick(View v) {
        // Each long press starts again from 600 ms and the first step runs at once; returning true
        // keeps the release from also firing onClick.
        threshold = 600;
        keepRepeating = true;
        repeatClickHandler.post(new ClickRepeater(v, 0));
        return true;
    }

    public boolean isDecimal() {
        return decimal;
    }

    public void setDecimal(boolean decimal) {
        this.decimal = decimal;
    }

    /**
     * Holds the pressed button and how many steps have run; each run posts a new instance carrying
     * the updated count.
     */
    class ClickRepeater implements Runnable {
        private View v;
        private int count = 0;

        ClickRepeater(View v, int count) {
            this.v = v;
            this.count = count;
        }

        @Override
        public void run() {
            if (!keepRepeating)
                return;
            // Every third run (count 0, 3, 6, ...) halves the shared threshold while it is above
            // 50. From 600 the delays go 300 three times, 150 three times, 75 three times, then 37
            // from then on, because 75 / 2 truncates to 37.
            if (count % 3 == 0 && threshold > 50) {
                threshold /= 2;
            }
            count++;
            // onClick applies the same bound checks, so a held button stops changing at the limit
            // but keeps rescheduling until release.
            onClick(v);
            repeatClickHandler.postDelayed(new ClickRepeater(v, count), threshold);
        }
    }
}
