/*
 * Lets the user build an announcement filter from a date range, a keyword and an optional symbol,
 * then hands it to a callback the opener supplies. The opener sends the callback, any existing
 * filter, a preselected trade object and the symbol field's visibility in a sticky
 * AnnouncementDialogEvent. That event arrives when onStart registers with EventBus and triggers
 * editDialog to prefill the form. The date pickers write into fromCalendar and toCalendar and show
 * them in two labels. Saving rebuilds listSelector from the calendars, the keyword and the
 * selected trade object, and passes it on only when both labels hold text.
 */
package com.soltevia.ui.announcements;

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

import androidx.annotation.Nullable;

import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.soltevia.R;
import com.soltevia.datasource.core_data.TradeObject;
import com.soltevia.datasource.watchlist.WatchList;
import com.soltevia.ui.components.AutoCompleteArrayAdapter;
import com.soltevia.ui.components.MyAutoCompleteTextView;
import com.soltevia.ui.components.MyEditText;
import com.soltevia.ui.components.MyTextView;
import com.soltevia.ui.fragments.BaseDialogFragment;
import com.soltevia.ui.list_selectors.ListSelector;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AnnouncementFilterDialog extends BaseDialogFragment {

    @BindDrawable(R.drawable.alert_textview_shape_border) Drawable drawable;
    @BindView(R.id.dialog_filter_announcement_main_layout) LinearLayout mainLayout;

    @BindView(R.id.dialog_filter_symbol_label) MyTextView autoLabel;
    @BindView(R.id.dialog_filter_announcement_symbol_auto) MyAutoCompleteTextView autoCompleteTextView;
    @BindView(R.id.dialog_filter_announcement_close_button) Button closeButton;
    @BindView(R.id.dialog_filter_announcement_save_button) Button saveButton;
    @BindView(R.id.filter_announcement_dialog_close) ImageView closeImageView;

    @BindView(R.id.dialog_filter_announcement_key_search_edit_text) MyEditText keySearchEditText;

    @BindView(R.id.dialog_filter_from_date) MyTextView fromDateEditText;
    @BindView(R.id.dialog_filter_to_date_edit_text) MyTextView toDateEditText;

    private Calendar fromCalendar;
    private Calendar toCalendar;
    private DatePickerDialog fromDatePickerDialog;
    private DatePickerDialog toDatePickerDialog;
    /**
     * Used both to format the labels and to parse existing filter dates; the US locale keeps the
     * digits ASCII on any device locale.
     */
    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

    /**
     * The filter being edited. Null means a new filter; a non-null value puts editDialog in edit
     * mode. Each valid save replaces it with a fresh object.
     */
    private ListSelector listSelector;
    /**
     * This is where the saved symbol comes from. It is set from the event or by choosing an
     * autocomplete suggestion, not by typing, and it is cleared on close.
     */
    private TradeObject selectedTradeObject;

    /**
     * Must be set with setWatchList before the view is created, because
     * initCompaniesAutoCompleteAdapter only attaches suggestions when it is non-null.
     */
    private WatchList watchList;
    private AnnouncementFilterDialogCallback announcementFilterDialogCallback;

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Keeps the calendars, filter, callback and watch list through configuration changes,
        // while the views are still rebuilt in onCreateView.
        setRetainInstance(true);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Nullable
    @Override
    public View onCreateView(
            LayoutInflater inflater,
            @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.announcement_filter_dialog, container, false);
        ButterKnife.bind(this, v);
        // Requested before the view is placed in the dialog window, because a feature cannot be
        // requested after content is set.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        initCompaniesAutoCompleteAdapter();

        // The same border drawable is given for the default and focused states, so focus does not
        // change how the keyword field looks.
        keySearchEditText.setBackground(drawable);
        keySearchEditText.setDefaultDrawable(drawable);
        keySearchEditText.setFocusedDrawable(drawable);

        final Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(),
                "fonts/DroidSansArabic.ttf");

        saveButton.setTypeface(typeface);
        closeButton.setTypeface(typeface);

        // The range defaults to the month ending today. Calendar.add clamps the day, so day 31
        // becomes the last day of a shorter previous month.
        fromCalendar = Calendar.getInstance();
        toCalendar = Calendar.getInstance();
        fromCalendar.add(Calendar.MONTH, -1);

        // Must follow the calendar setup, because each picker takes its opening year, month and
        // day from its calendar.
        initDatePickers();

        return v;
    }

    private void editDialog() {

        // The default range is written first, so a new filter starts with both labels filled; an
        // existing filter then overwrites them.
        showTimeToDate(simpleDateFormat.format(toCalendar.getTime()));
        showTimeFromDate(simpleDateFormat.format(fromCalendar.getTime()));

        if (listSelector != null) {
            keySearchEditText.setText(listSelector.getWordKeySearch());
            // The labels show the filter's strings as given, but the calendars, which saving
            // reads, change only if parsing succeeds.
            showTimeToDate(listSelector.getToDate());
            showTimeFromDate(listSelector.getFromDate());
            try {
                // Each parse updates its own calendar, so a valid from-date is kept even if the
                // to-date then fails to parse.
                fromCalendar.setTime(simpleDateFormat.parse(listSelector.getFromDate()));
                toCalendar.setTime(simpleDateFormat.parse(listSelector.getToDate()));
            } catch (ParseException e) {
                // Unparsable dates leave the default range in the calendars.
            }

            // The symbol field is filled only when the opener made it visible and the filter has a
            // symbol.
            if (autoCompleteTextView.getVisibility() == View.VISIBLE && listSelector.getSymbol() != null) {
                autoCompleteTextView.setText(tradeObjectsService.getTradeObject(listSelector.getSymbol()).toString());
            }

            // The button label tells the user whether an existing filter is being edited or a new
            // one saved.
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

    @OnClick({R.id.dialog_filter_announcement_close_button, R.id.filter_announcement_dialog_close})
    public void closeDialogFragment() {
        dismiss();
        // Cleared after dismissal, so the retained instance holds no selection once closed.
        selectedTradeObject = null;
    }

    @OnClick(R.id.dialog_filter_announcement_save_button)
    public void saveDialogFilter() {
        // The callback receives listSelector only when both date labels are filled.
        fillFilterAnnouncement();
        // Repeats the check inside fillFilterAnnouncement, which only warned; here an empty label
        // stops the callback and keeps the dialog open.
        if (fromDateEditText.getText().equals("") || toDateEditText.getText().equals("")) return;
        callSearchAsyncTask();

    }

    private void initCompaniesAutoCompleteAdapter() {
        if (watchList == null) return;
        AutoCompleteArrayAdapter autoCompleteCompanyNameAdapter =
                new AutoCompleteArrayAdapter(getActivity(), watchList.getTradeObjectsList());
        autoCompleteTextView.setAdapter(autoCompleteCompanyNameAdapter);

        autoCompleteTextView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Takes the item from the adapter at the tapped position, so the selection is the
                // TradeObject itself and not the typed text.
                selectedTradeObject = (TradeObject) autoCompleteTextView.getAdapter().getItem(position);
            }
        });
    }

    private void fillFilterAnnouncement() {
        // With an empty label only a toast is shown, and listSelector keeps its previous value.
        if (fromDateEditText.getText().equals("") || toDateEditText.getText().equals("")) {
            Toast.makeText(getActivity(), getString(R.string.check_the_date), Toast.LENGTH_LONG).show();
        } else {
            listSelector = new ListSelector();
            // The dates come from the calendars, not from the label text.
            listSelector.setFromDate(fromCalendar.getTime());
            listSelector.setToDate(toCalendar.getTime());
            listSelector.setWordKeySearch(keySearchEditText.getText().toString());
            // Without a chosen trade object the new filter has no symbol, even if text was typed
            // into the field.
            if (selectedTradeObject != null) {
                listSelector.setSymbol(selectedTradeObject.getSymbol());
            }
        }
    }

    private void callSearchAsyncTask() {
        // Relies on the callback delivered by the sticky event; the dialog closes only after the
        // caller has received the filter.
        announcementFilterDialogCallback.onResult(listSelector);
        dismiss();
    }

    private void initDatePickers() {

        DatePickerDialog.OnDateSetListener fromDate = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                // monthOfYear is zero-based as Calendar expects, and the MM pattern prints it
                // one-based, so 0 shows as "01".
                fromCalendar.set(year, monthOfYear, dayOfMonth);
                Date fromDateString = fromCalendar.getTime();
                showTimeFromDate(simpleDateFormat.format(fromDateString));
            }
        };
        fromDatePickerDialog = new DatePickerDialog(getActivity(), R.style.datepicker, fromDate,
                fromCalendar.get(Calendar.YEAR),
                fromCalendar.get(Calendar.MONTH),
                fromCalendar.get(Calendar.DAY_OF_MONTH));

        DatePickerDialog.OnDateSetListener toDate = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                toCalendar.set(year, monthOfYear, dayOfMonth);
                Date toDateString = toCalendar.getTime();
                showTimeToDate(simpleDateFormat.format(toDateString));
            }
        };
        toDatePickerDialog = new DatePickerDialog(getActivity(), R.style.datepicker, toDate,
                toCalendar.get(Calendar.YEAR),
                toCalendar.get(Calendar.MONTH),
                toCalendar.get(Calendar.DAY_OF_MONTH));
    }

    private void showTimeFromDate(String date) {
        fromDateEditText.setText(date);
    }

    private void showTimeToDate(String date) {
        toDateEditText.setText(date);

    }

    /**
     * Runs when onStart registers, after onCreateView has bound the views. event.visible is a View
     * visibility value applied to both the symbol label and the field, and editDialog checks it
     * for VISIBLE.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void showAnnouncementFilterDialog(AnnouncementDialogEvent event) {
        selectedTradeObject = event.tradeObject;
        listSelector = event.listSelector;
        announcementFilterDialogCallback = event.announcementFilterDialogCallback;
        autoLabel.setVisibility(event.visible);
        autoCompleteTextView.setVisibility(event.visible);
        editDialog();

        // Consuming the sticky event keeps a restart of the dialog from running editDialog again
        // over the user's edits.
        EventBus.getDefault().removeStickyEvent(event);
    }

    public void setWatchList(WatchList watchList) {
        this.watchList = watchList;
    }

    public WatchList getWatchList() {
        return watchList;
    }

    /**
     * Its type is distinct from AnnouncementDialog's nested event of the same simple name, so
     * EventBus delivers each only to its own dialog.
     */
    public static class AnnouncementDialogEvent {
        public final AnnouncementFilterDialogCallback announcementFilterDialogCallback;
        public final TradeObject tradeObject;
        public final ListSelector listSelector;
        /**
         * A visibility value such as View.VISIBLE or View.GONE for the symbol label and field.
         */
        public final int visible;

        public AnnouncementDialogEvent(AnnouncementFilterDialogCallback announcementFilterDialogCallback,
                                       TradeObject tradeObject,
                                       ListSelector listSelector,
                                       int visible) {
            this.announcementFilterDialogCallback = announcementFilterDialogCallback;
            this.tradeObject = tradeObject;
            this.listSelector = listSelector;
            this.visible = visible;
        }
    }
}
