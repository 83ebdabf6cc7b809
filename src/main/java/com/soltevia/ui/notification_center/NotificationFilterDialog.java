/*
 * Lets the user build a notification filter from a date range, a category and search text, and
 * posts it as a sticky NotificationCenterFragment.FilterAdded event on save. Filter state lives in
 * notificationSelector and the two Calendars. The fragment retains its instance, so these survive
 * recreation, and onCreateView fills defaults only when they are null. An existing filter arrives
 * as a sticky NotificationDialogEvent once onStart registers the fragment, which is after the
 * views exist. editDialog then copies that filter into the views and the event is removed. Saving
 * needs both date labels to be non-empty; otherwise a toast appears and the dialog stays open.
 */
package com.soltevia.ui.notification_center;

import android.app.DatePickerDialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.soltevia.R;
import com.soltevia.datasource.notification.NotificationCategory;
import com.soltevia.datasource.notification.NotificationSelector;
import com.soltevia.ui.components.ExtendedComboBox;
import com.soltevia.ui.components.MyEditText;
import com.soltevia.ui.components.MyTextView;
import com.soltevia.ui.fragments.BaseDialogFragment;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NotificationFilterDialog extends BaseDialogFragment {
    private NotificationSelector notificationSelector;
    @BindView(R.id.notification_dialog_filter_category)
    ExtendedComboBox categoryComboBox;
    private Calendar fromCalendar;
    private Calendar toCalendar;
    @BindView(R.id.dialog_filter_from_date)
    MyTextView fromDateEditText;
    @BindView(R.id.dialog_filter_to_date_edit_text)
    MyTextView toDateEditText;
    @BindView(R.id.dialog_filter_notification_key_search_edit_text)
    MyEditText keySearchEditText;
    /**
     * The US locale keeps the digits ASCII on any device, giving text like "yyyy-MM-dd" with
     * zero-padded month and day.
     */
    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    private DatePickerDialog fromDatePickerDialog;
    private DatePickerDialog toDatePickerDialog;
    @BindView(R.id.dialog_filter_notification_save_button)
    Button saveButton;
    @BindView(R.id.dialog_filter_notification_close_button)
    Button closeButton;
    @BindView(R.id.filter_notification_dialog_close)
    ImageView closeImageView;
    @BindView(R.id.dialog_filter_notification_main_layout)
    LinearLayout mainLayout;
    @BindDrawable(R.drawable.alert_textview_shape_border)
    Drawable drawable;


    public NotificationFilterDialog() {

    }

    /**
     * Carries the filter to edit. A null selector keeps whatever selector the dialog already
     * holds.
     */
    public static class NotificationDialogEvent {
        public final NotificationSelector notificationSelector;

        public NotificationDialogEvent(NotificationSelector notificationSelector) {
            this.notificationSelector = notificationSelector;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering in onStart, after onCreateView has bound the views, lets the sticky
        // subscriber below write to them safely.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Retaining the instance keeps the selector and calendars across configuration changes.
        // That is why onCreateView only creates them when they are null.
        setRetainInstance(true);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.notification_filter_dialog, container, false);

        ButterKnife.bind(this, view);

        // Drops the title bar and makes the window background transparent, so only the layout's
        // own shape shows.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The first view creation starts from an empty selector, which an incoming
        // NotificationDialogEvent may replace.
        if (notificationSelector == null) {
            notificationSelector = new NotificationSelector();
        }
        keySearchEditText.setBackground(drawable);
        keySearchEditText.setDefaultDrawable(drawable);
        keySearchEditText.setFocusedDrawable(drawable);
        Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/DroidSansArabic.ttf");
        saveButton.setTypeface(typeface);
        closeButton.setTypeface(typeface);
        categoryComboBox.setTypeface(typeface);
        keySearchEditText.setTypeface(typeface);

        // Defaults for a new dialog: both calendars start at the current moment, and from is moved
        // back one day. So the range covers the last 24 hours, including the current time of day.
        if (fromCalendar == null) {
            fromCalendar = Calendar.getInstance();
            toCalendar = Calendar.getInstance();
            fromCalendar.add(Calendar.DAY_OF_YEAR, -1);
        }
        // Offers every NotificationCategory value in the combo box.
        categoryComboBox.setActionsArrayList(Arrays.asList(NotificationCategory.values()));
        categoryComboBox.setOnComboBoxItemSelected(new ExtendedComboBox.onComboBoxItemSelected() {
            @Override
            public void onComboBoxItemSelected(AdapterView<?> parent, View view, int position, Object item, long id) {
                categoryComboBox.setSelectItem(item);
                // A pick updates the combo box and the selector immediately, before Save is
                // pressed.
                notificationSelector.setNotificationCategory((NotificationCategory) item);
            }
        });
        // Must follow the calendar setup above, because the pickers read their starting year,
        // month and day from the calendars.
        initDatePickers();
        // A non-null state means the view is being recreated. The retained calendars and selector
        // are used to refill the labels, category and button text.
        if (savedInstanceState != null) {
            showTimeToDate(simpleDateFormat.format(toCalendar.getTime()));
            showTimeFromDate(simpleDateFormat.format(fromCalendar.getTime()));
            if (notificationSelector.getNotificationCategory() != null) {
                categoryComboBox.setSelectItem(notificationSelector.getNotificationCategory());
            }
            // A selector with a from date counts as an existing filter, so the button offers
            // editing rather than saving.
            saveButton.setText(notificationSelector.getFromDate() != null ? R.string.edit_filter : R.string.ar_alerts_save_button);
        }
        return view;
    }

    private void editDialog() {
        // The calendar dates are shown first; a saved filter (one with dates) then overwrites them
        // with its own dates.
        showTimeToDate(simpleDateFormat.format(toCalendar.getTime()));
        showTimeFromDate(simpleDateFormat.format(fromCalendar.getTime()));
        // Only a selector with a from date is treated as a saved filter whose search text, dates
        // and category replace the defaults just shown.
        if (notificationSelector.getFromDate() != null) {
            keySearchEditText.setText(notificationSelector.getWordKeySearch());
            showTimeToDate(notificationSelector.getToDate());
            showTimeFromDate(notificationSelector.getFromDate());
            if (notificationSelector.getNotificationCategory() != null) {
                categoryComboBox.setSelectItem(notificationSelector.getNotificationCategory());
            }
            saveButton.setText(R.string.edit_filter);
        } else {
            saveButton.setText(R.string.ar_alerts_save_button);
        }

    }

    @OnClick(R.id.dialog_filter_from_date)
    public void onFromDateClick() {
        fromDatePickerDialog.show();
    }

    @OnClick(R.id.dialog_filter_to_date_edit_text)
    public void onToDateClick() {
        toDatePickerDialog.show();
    }

    @OnClick({R.id.dialog_filter_notification_close_button, R.id.filter_notification_dialog_close})
    public void closeDialogFragment() {
        dismiss();
    }

    @OnClick(R.id.dialog_filter_notification_save_button)
    public void saveDialogFilter() {
        fillFilterNotification();
        // Repeats the date-label check from fillFilterNotification, so the filter is posted and
        // the dialog closed only when both dates are shown.
        if (!fromDateEditText.getText().equals("") && !toDateEditText.getText().equals("")) {
            callSearchAsyncTask();
        }
    }

    @OnClick(R.id.notification_dialog_filter_category)
    public void showCategory() {
        categoryComboBox.showDialog(getFragmentManager());
    }

    private void fillFilterNotification() {
        if (!fromDateEditText.getText().equals("") && !toDateEditText.getText().equals("")) {
            // Copies the full calendar times, including the time of day kept from when the
            // calendars were created, because onDateSet changes only year, month and day.
            notificationSelector.setFromDate(fromCalendar.getTime());
            notificationSelector.setToDate(toCalendar.getTime());
            notificationSelector.setWordKeySearch(keySearchEditText.getText().toString());
        } else {
            // After this branch, saveDialogFilter keeps the dialog open without posting.
            Toast.makeText(getActivity(), getString(R.string.check_the_date), Toast.LENGTH_LONG).show();
        }
    }

    private void callSearchAsyncTask() {
        // Posted sticky so the fragment's subscriber still gets the filter if it registers after
        // this call. The dialog is dismissed only after posting.
        EventBus.getDefault().postSticky(new NotificationCenterFragment.FilterAdded(notificationSelector));
        dismiss();
    }

    private void initDatePickers() {
        DatePickerDialog.OnDateSetListener fromDatePickerListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // monthOfYear is zero-based like Calendar's month, so it passes straight through.
                // For example, 0 is January, which the formatter prints as "01".
                fromCalendar.set(year, monthOfYear, dayOfMonth);


                Date date = fromCalendar.getTime();
                showTimeFromDate(simpleDateFormat.format(date));
            }
        };
        // The picker opens on the calendar's date at the time the picker is created. Later picks
        // update both the calendar and the picker's own shown date.
        fromDatePickerDialog = new DatePickerDialog(getActivity(), R.style.datepicker, fromDatePickerListener, fromCalendar.get(Calendar.YEAR), fromCalendar.get(Calendar.MONTH), fromCalendar.get(Calendar.DAY_OF_MONTH));

        DatePickerDialog.OnDateSetListener toDatePickerListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                toCalendar.set(year, monthOfYear, dayOfMonth);
                Date date = toCalendar.getTime();
                showTimeToDate(simpleDateFormat.format(date));
            }
        };
        toDatePickerDialog = new DatePickerDialog(getActivity(), R.style.datepicker, toDatePickerListener, toCalendar.get(Calendar.YEAR), toCalendar.get(Calendar.MONTH), toCalendar.get(Calendar.DAY_OF_MONTH));
    }

    private void showTimeFromDate(String date) {
        fromDateEditText.setText(date);
    }

    private void showTimeToDate(String date) {
        toDateEditText.setText(date);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void showNotificationFilterDialog(NotificationDialogEvent notificationDialogEvent) {
        // Keeps the current selector when the event carries none, so editDialog still has an
        // object to read.
        if (notificationDialogEvent.notificationSelector != null) {
            notificationSelector = notificationDialogEvent.notificationSelector;
        }
        editDialog();
        // Removing the sticky event stops it from being re-delivered, and the filter from being
        // reapplied over the user's edits, when onStart registers again after recreation.
        EventBus.getDefault().removeStickyEvent(notificationDialogEvent);
    }
}
