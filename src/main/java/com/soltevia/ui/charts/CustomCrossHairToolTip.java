/*
 * Inflates a tooltip layout into itself, binds its text views through ButterKnife, and on each
 * fillTooltipData call writes one stock point's date, time, open, high, low, close and volume into
 * them. All three constructors end in the same init step, so the views are bound however the
 * tooltip is created. Each fill also resizes the tooltip from the measured time text and returns
 * the same instance, so one object is refilled for every crosshair move.
 */
package com.soltevia.ui.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welrorel.stockchart.points.StockPoint;
import com.soltevia.R;
import com.soltevia.datasource.utils.NumericUtility;
import com.soltevia.ui.components.MyTextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CustomCrossHairToolTip extends FrameLayout {

    @BindView(R.id.tool_tip_time) MyTextView timeTextView;
    @BindView(R.id.time_tool_tip_linearlayout) LinearLayout timeContainer;
    @BindView(R.id.tool_tip_close) MyTextView closeTextView;
    @BindView(R.id.tool_tip_open) MyTextView openTextView;
    @BindView(R.id.tool_tip_high) MyTextView highTextView;
    @BindView(R.id.tool_tip_low) MyTextView lowTextView;
    @BindView(R.id.tool_tip_volume) MyTextView volumeTextView;
    @BindView(R.id.tool_tip_date) MyTextView dateTextView;

    private String bottomAccessDateFormat = "yyyy-MM-dd";
    private String bottomAccessTimeFormat = "HH:mm:ss";

    public CustomCrossHairToolTip(Context context) {
        super(context);
        init(context);
    }

    public CustomCrossHairToolTip(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CustomCrossHairToolTip(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Inflating with this as the root attaches the layout's views under this FrameLayout,
        // which is what lets the bind call below find them.
        View view = LayoutInflater.from(context).inflate(R.layout.custom_tool_tip, this);
        ButterKnife.bind(this, view);
    }

    public View fillTooltipData(StockPoint point) {
        Date date = new Date();
        date.setTime((Long) point.getID());
        SimpleDateFormat dateFormat = new SimpleDateFormat(bottomAccessDateFormat, Locale.ENGLISH);
        SimpleDateFormat timeFormat = new SimpleDateFormat(bottomAccessTimeFormat, Locale.ENGLISH);

        // The point's ID is formatted as milliseconds since the epoch in the device's default time
        // zone; for example an ID of 0 on a UTC device gives "1970-01-01" and "00:00:00".
        dateTextView.setText(dateFormat.format(point.getID()));
        String time = timeFormat.format(point.getID());
        timeTextView.setText(time);
        // A time of exactly midnight hides the time row, so a point stamped at 00:00:00 shows only
        // its date.
        if ("00:00:00".equals(time)){
            timeContainer.setVisibility(GONE);
        } else {
            timeContainer.setVisibility(VISIBLE);
        }
        closeTextView.setText(NumericUtility.GetDoubleValueFormat(String.valueOf(point.getClose()), new int[]{2}));
        openTextView.setText(NumericUtility.GetDoubleValueFormat(String.valueOf(point.getOpen()), new int[]{2}));
        highTextView.setText(NumericUtility.GetDoubleValueFormat(String.valueOf(point.getHigh()), new int[]{2}));
        lowTextView.setText(NumericUtility.GetDoubleValueFormat(String.valueOf(point.getLow()), new int[]{2}));
        volumeTextView.setText(NumericUtility.GetLongValueFormat(String.valueOf(point.getVolume())));

        int toolTipWidth, toolTipHeight;
        // Measuring with 0, 0 passes unspecified specs, so the time text reports its natural size;
        // the tooltip is then 3 times that width and 8 times that height, e.g. 60 by 20 pixels
        // becomes 180 by 160.
        timeTextView.measure(0, 0);
        toolTipWidth = timeTextView.getMeasuredWidth();
        toolTipHeight = timeTextView.getMeasuredHeight();
        toolTipWidth *= 3;
        toolTipHeight *= 8;
        LinearLayout.LayoutParams base = new LinearLayout.LayoutParams(toolTipWidth, toolTipHeight);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(base);
        setLayoutParams(params);

        return this;
    }
}
