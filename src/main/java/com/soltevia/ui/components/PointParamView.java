/*
 * A list row that edits one sticker point of a chart drawing: its y value and the date and time it
 * sits at. viewData binds a point and shows its stored date, time and value, and typing in the
 * value box writes fY back to the point. Picking a date or time updates the matching text. setDate
 * then parses both texts into one timestamp, converts it to a point index on the chart's main
 * series, and stores that as fX along with the formatted date. viewData has to run before a pick,
 * because setDate writes to the bound point.
 */
package com.soltevia.ui.components;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.welrorel.stockchart.Series;
import com.welrorel.stockchart.points.AbstractPoint;
import com.welrorel.stockchart.stickers.StickerPoint;
import com.soltevia.R;
import com.soltevia.ui.MainActivity;
import com.soltevia.ui.charts.ChartView;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class PointParamView extends RecyclerView.ViewHolder {

    private DatePickerDialog firstDatePickerDialog;
    private TimePickerDialog firstTimePickerDialog;

    private Date firstDate;
    private Calendar firstCalendar;
    private StickerPoint stickerPoint;
    private TextWatcher yValueWatcher;
    private String bottomAccessDateFormat = "yyyy-MM-dd";

    @BindView(R.id.tech_draw_first_point_edit_text)
    MyEditText firstPointEditText;

    @BindView(R.id.first_point_date)
    MyTextView firstDateEditText;

    @BindView(R.id.first_point_time)
    MyTextView firstTimeEditText;

    @BindView(R.id.point_view_label)
    MyTextView label;

    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat(bottomAccessDateFormat, Locale.ENGLISH);

    private SimpleDateFormat simpleTimeFormat = new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH);

    /**
     * Joins the date and time texts; setDate parses with it and stores xDate in the same form, so
     * viewData can parse it back.
     */
    private SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);

    /**
     * US locale keeps '.' as the decimal separator, which Double.parseDouble in the value watcher
     * accepts.
     */
    private DecimalFormat numberInstance = (DecimalFormat) NumberFormat.getNumberInstance(Locale.US);

    @BindDrawable(R.drawable.alert_textview_shape_border)
    Drawable alertTextViewShapeBorder;

    @BindDrawable(R.drawable.alert_text_view_highlight_background)
    Drawable alertTextViewHighlightBackground;

    public PointParamView(LayoutInflater layoutInflater, ViewGroup viewGroup, ChartView chartView) {
        super(layoutInflater.inflate(R.layout.drawing_point_item, viewGroup, false));

        ButterKnife.bind(this, itemView);

        firstCalendar = Calendar.getInstance();
        // Only the date text is filled here; the time text stays as laid out until viewData sets
        // it.
        firstDateEditText.setText(simpleDateFormat.format(firstCalendar.getTime()));

        firstPointEditText.setDefaultDrawable(alertTextViewShapeBorder);
        firstPointEditText.setFocusedDrawable(alertTextViewHighlightBackground);

        firstDate = firstCalendar.getTime();
        firstDateEditText.setOnClickListener(v -> {
            firstDatePickerDialog.show();
        });
        firstTimeEditText.setOnClickListener(v -> {
            firstTimePickerDialog.show();
        });

        // At least two and up to four decimals, with no grouping: 12.5 shows as "12.50" and
        // 3.14159 as "3.1416".
        numberInstance.applyPattern("####################0.00##");
        initDatePickers(viewGroup.getContext(), chartView);
    }

    private void initDatePickers(Context context, ChartView chartView) {
        DatePickerDialog.OnDateSetListener firstDateSetListener = (view, year, month, dayOfMonth) -> {
            // Only the date fields change, so the calendar keeps the time of day from when it was
            // created.
            firstCalendar.set(year, month, dayOfMonth);
            Date date = firstCalendar.getTime();
            firstDateEditText.setText(simpleDateFormat.format(date));
            setDate(chartView);

        };

        TimePickerDialog.OnTimeSetListener firstTimeSetListener = (view, hourOfDay, minute) -> {

            // Built from the current clock with only hour and minute replaced, so the seconds in
            // the time text are the current seconds.
            final Calendar c = Calendar.getInstance();
            c.set(Calendar.HOUR_OF_DAY, hourOfDay);
            c.set(Calendar.MINUTE, minute);
            Date date = c.getTime();
            firstTimeEditText.setText(simpleTimeFormat.format(date));
            setDate(chartView);
        };
        // false selects the 12-hour picker; both dialogs start at the moment the row was created,
        // not at the bound point's date.
        firstTimePickerDialog = new TimePickerDialog(context, R.style.datepicker, firstTimeSetListener, firstDate.getHours(), firstDate.getMinutes(), false);
        firstDatePickerDialog = new DatePickerDialog(context, R.style.datepicker, firstDateSetListener,
                firstCalendar.get(Calendar.YEAR), firstCalendar.get(Calendar.MONTH),
                firstCalendar.get(Calendar.DAY_OF_MONTH));
        firstDatePickerDialog.getDatePicker().setCalendarViewShown(true);
    }

    private void setDate(ChartView chartView) {
        try {
            // If either text does not match the combined pattern, the ParseException is logged and
            // recorded, and the point stays unchanged.
            firstDate = formatter.parse(firstDateEditText.getText().toString() + " " + firstTimeEditText.getText().toString());
            double x = xValueForDateTime(firstDate.getTime(), chartView);
            stickerPoint.setfX(x);
            stickerPoint.setxDate(formatter.format(firstDate));
        } catch (ParseException e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);

        }

    }

    private double xValueForDateTime(Long drawPointTime, ChartView chartView) {
        // Point IDs of this series are compared with the timestamp, so they are treated as epoch
        // milliseconds.
        Series PrimarySeries = chartView.getSeries().findSeriesByName("MAIN.AREA");// PrimarySeries
        double xValue = 0;
        if (PrimarySeries.getPointAdapter().getPointCount() < 2)
            return xValue;
        long lastCandle = (Long) PrimarySeries.getLastPoint().getID();
        long firstCandle = (Long) PrimarySeries.getFirstPoint().getID();
        // Average spacing between points, used only by the fallback estimate below.
        long time = ((Long) PrimarySeries.getLastPoint().getID() - (Long) PrimarySeries.getFirstPoint().getID()) / PrimarySeries.getPointCount();
        boolean pointExist = false;
        if (drawPointTime < firstCandle) {
            return 0;
        } else if (drawPointTime > lastCandle) {
            xValue = PrimarySeries.getPointCount() - 1;
        } else {
            // Finds the first point at or after the timestamp; with IDs 1000, 2000, 3000 and 4000,
            // time 2500 gives index 2, time 1000 gives 0, and time 4500 gives 3 from the branch
            // above.
            for (int i = 0; i < PrimarySeries.getPointCount() - 1; i++) {
                AbstractPoint point = PrimarySeries.getPointAt(i);
                long dateInMillis = (Long) point.getID();
                if (drawPointTime <= dateInMillis) {
                    pointExist = true;
                    xValue = i;
                    break;
                }
            }
            // The scan stops before the last point, so times after the second-to-last point land
            // here; with the same IDs the spacing is 750, and time 3500 is 500 before the last
            // point, 500/750 is 0, giving index 3.
            if (!pointExist) {
                if (drawPointTime >= firstCandle && drawPointTime <= lastCandle) {
                    long long_diff = lastCandle - drawPointTime;
                    long pointCount = long_diff / time;
                    xValue = (int) (PrimarySeries.getPointCount() - 1 - pointCount);
                } else
                    xValue = 0;
            }
        }
        return xValue;

    }

    public void viewData(StickerPoint stickerPoint, int position) {
        try {
            this.stickerPoint = stickerPoint;
            // The shown position is 1-based.
            label.setText(MainActivity.getAppContext().getString(R.string.the_point) + " : " + (position + 1));
            // If xDate does not match the combined pattern, the ParseException skips the rest, so
            // the texts and the value watcher are not updated for this point.
            firstDate = formatter.parse(stickerPoint.getxDate());
            firstDateEditText.setText(simpleDateFormat.format(firstDate));
            String date = simpleTimeFormat.format(firstDate);
            firstTimeEditText.setText(date);

            // The old watcher is removed before the formatted value is set, so a recycled row does
            // not write that text into the previous point; the new watcher is added only
            // afterwards.
            if (yValueWatcher != null)
                firstPointEditText.removeTextChangedListener(yValueWatcher);
            firstPointEditText.setText(numberInstance.format(stickerPoint.getfY()));
            yValueWatcher = new TextWatcher() {

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    String value = firstPointEditText.getText().toString();
                    try {
                        // Reads the whole box on each change; an empty box stores 0.
                        stickerPoint.setfY(Double.parseDouble(value.isEmpty() ? "0" : value));
                    } catch (NumberFormatException e) {
                        // partial input such as "." or "-" is not a number yet
                    }

                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            };
            firstPointEditText.addTextChangedListener(yValueWatcher);

        } catch (ParseException e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }


    }
}
