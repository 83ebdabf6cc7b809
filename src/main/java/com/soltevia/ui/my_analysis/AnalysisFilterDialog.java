/*
 * Lets the user build or edit a filter for analyses by symbol, analyst, keyword and a from/to date
 * range. The dialog is driven by a sticky AnalysisFilterDialogEvent, which arrives once onStart
 * registers. Its selector, if it has one, becomes the filter being edited, and editDialog fills
 * the fields from it or else starts a new filter spanning one month ago to now. Pickers and
 * suggestion lists write into fromCalendar, toCalendar, selectedTradeObject and the filter. On
 * save, fillFilterAnalysis copies the fields into the filter, which is posted sticky together with
 * the chosen trade object. The watch list must be set before the view is created.
 */
package com.soltevia.ui.my_analysis;

import android.app.DatePickerDialog;
import android.graphics.Color;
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
import android.widget.Toast;

import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Response;
import com.soltevia.R;
import com.soltevia.datasource.core_data.TradeObject;
import com.soltevia.datasource.my_analysis.AnalystProfile;
import com.soltevia.datasource.watchlist.WatchList;
import com.soltevia.ui.components.AutoCompleteArrayAdapter;
import com.soltevia.ui.components.MyAutoCompleteTextView;
import com.soltevia.ui.components.MyEditText;
import com.soltevia.ui.components.MyTextView;
import com.soltevia.ui.fragments.BaseDialogFragment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class AnalysisFilterDialog extends BaseDialogFragment {

    @BindView(R.id.dialog_filter_analysis_symbol_auto)
    MyAutoCompleteTextView autoCompleteTextView;
    @BindView(R.id.dialog_filter_analysis_profile_auto)
    MyAutoCompleteTextView profileAutoComplete;
    @BindView(R.id.dialog_filter_symbol_label)
    MyTextView autoLabel;
    @BindView(R.id.dialog_filter_analysis_key_search_edit_text)
    MyEditText keySearchEditText;
    @BindView(R.id.dialog_filter_from_date)
    MyTextView fromDateEditText;
    @BindView(R.id.dialog_filter_to_date_edit_text)
    MyTextView toDateEditText;
    @BindView(R.id.dialog_filter_analysis_save_button)
    Button saveButton;
    @BindView(R.id.dialog_filter_analysis_close_button)
    Button closeButton;
    @BindView(R.id.filter_analysis_dialog_close)
    ImageView closeImageView;

    @BindDrawable(R.drawable.alert_textview_shape_border)
    Drawable shapeBorderDrawble;

    /**
     * The filter being edited, null until an event supplies one or editDialog creates it; both
     * autocomplete listeners write into it directly.
     */
    AnalysisSelector analysisFilter ;
    private Calendar fromCalendar;
    private Calendar toCalendar;
    /**
     * Set only by the date pickers; while false, saving keeps the dates already in the filter
     * instead of the calendars' values.
     */
    private boolean fromDateChosen;
    private boolean toDateChosen;
    /**
     * Locale.US keeps the shown digits and layout the same whatever the device locale.
     */
    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    private DatePickerDialog fromDatePickerDialog;
    private DatePickerDialog toDatePickerDialog;
    private WatchList watchList;
    private TradeObject selectedTradeObject;
    private List<AnalystProfile> analystProfiles;


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.analysis_filter_dialog, container, false);
        ButterKnife.bind(this, view);
        // Only the first creation loads the list; loadAnalystList assigns an empty list at once,
        // so the profile adapter built below receives that same list object, which the network
        // reply later fills in place.
        if (analystProfiles == null) {
            loadAnalystList();
        }
        // Reads watchList, so setWatchList must have been called before the view is created.
        initCompaniesAutoCompleteAdapter();
        initProfilesAutoCompleteAdapter();
        keySearchEditText.setBackground(shapeBorderDrawble);
        keySearchEditText.setDefaultDrawable(shapeBorderDrawble);
        keySearchEditText.setFocusedDrawable(shapeBorderDrawble);
        fromCalendar = Calendar.getInstance();
        toCalendar = Calendar.getInstance();
        // The default range runs from one month before now to now; if the current day does not
        // exist in the earlier month, Calendar clamps it to that month's last day.
        fromCalendar.add(Calendar.MONTH, -1);
        fromDateChosen = false;
        toDateChosen = false;
        // The pickers are built after the calendars are set, because they take their starting day
        // from them.
        initDatePickers();
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return view;
    }

    private void editDialog() {

        // The defaults are written first so a new filter shows the default range; an edited filter
        // then overwrites both labels.
        showTimeToDate(simpleDateFormat.format(toCalendar.getTime()));
        showTimeFromDate(simpleDateFormat.format(fromCalendar.getTime()));

        if (analysisFilter != null) {
            keySearchEditText.setText(analysisFilter.getWordKeySearch());
            showTimeToDate(analysisFilter.getToDate());
            showTimeFromDate(analysisFilter.getFromDate());
            if (analysisFilter.getAnalyst() != null)
                profileAutoComplete.setText(analysisFilter.getAnalyst().getName());
            autoCompleteTextView.setText(analysisFilter.getSymbol());
            saveButton.setText(R.string.edit_filter);
        } else {
            // A new selector gets the default range here, because saving copies the dates only
            // after a pick.
            analysisFilter = new AnalysisSelector();
            analysisFilter.setToDate(toCalendar.getTime());
            analysisFilter.setFromDate(fromCalendar.getTime());
            saveButton.setText(R.string.ar_alerts_save_button);
        }
    }

    private void loadAnalystList() {
        analystProfiles = new ArrayList<>();
        final String analysisProfilesListUrl = loaderLinksService.getAnalysisProfilesListUrl();
        volley.httpGetJsonObjectRequest(analysisProfilesListUrl,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // This local list shadows the field, hence the qualified
                        // AnalysisFilterDialog.this; entries are appended, so the list object held
                        // by the adapter stays the same.
                        ArrayList<AnalystProfile> analystProfiles = AnalystProfile.fillMyProfilesArray(response);
                        AnalysisFilterDialog.this.analystProfiles.addAll(analystProfiles);
                    }
                },
                null);
    }

    @OnClick({R.id.filter_analysis_dialog_close, R.id.dialog_filter_analysis_close_button})
    public void closeAnalysisFilterDialog() {
        dismiss();
        // Forgets the chosen symbol, so a later save carries none unless one is picked again or an
        // event sets it.
        selectedTradeObject = null;
        hideTheKeyPad(getView());
    }

    @OnClick(R.id.dialog_filter_analysis_save_button)
    public void saveAnalysisFilter() {
        fillFilterAnalysis();
        // If either date label is empty, the dialog stays open and nothing is posted;
        // fillFilterAnalysis has already run by this point.
        if (fromDateEditText.getText().toString().isEmpty() || toDateEditText.getText().toString().isEmpty())
            return;
        // Posted sticky, so the event stays available to a subscriber that registers later, until
        // it is removed.
        EventBus.getDefault().postSticky(new MarketAnalysisFragment.AnalysisFragmentEvent(analysisFilter, selectedTradeObject));
        dismiss();
        hideTheKeyPad(getView());
    }

    @OnClick(R.id.dialog_filter_from_date)
    public void clickFromDateText() {
        fromDatePickerDialog.show();
        hideTheKeyPad(getView());
    }

    @OnClick(R.id.dialog_filter_to_date_edit_text)
    public void clickToDateText() {
        toDatePickerDialog.show();
        hideTheKeyPad(getView());
    }

    private void fillFilterAnalysis() {

        if (fromDateEditText.getText().equals("") || toDateEditText.getText().equals("")) {
            Toast.makeText(getActivity(), getString(R.string.check_the_date), Toast.LENGTH_LONG).show();
        }
        else {
            // The market id comes from the entry for the default market's abbreviation in the
            // market information map.
            analysisFilter.setMarketId(multiMarketService.marketInformationMap.get(multiMarketService.getDefaultMarketAbbr()).marketId);
            // The dates are copied only when picked; otherwise the dates already in the filter stay.
            if (fromDateChosen)
                analysisFilter.setFromDate(fromCalendar.getTime());
            // The symbol below is copied only when a trade object was picked in this dialog or
            // found for the edited filter's symbol; the company id was already set at the pick.
            if (toDateChosen)
                analysisFilter.setToDate(toCalendar.getTime());
            analysisFilter.setWordKeySearch(keySearchEditText.getText().toString());
            if (selectedTradeObject != null)
                analysisFilter.setSymbol(selectedTradeObject.getSymbol());
            // An analyst is kept only while the field still shows one.
            if (profileAutoComplete.getText().toString().isEmpty())
                analysisFilter.setAnalyst(null);
        }
    }

    private void initDatePickers () {

        DatePickerDialog.OnDateSetListener dateFrom = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet (DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // DatePicker and Calendar both count months from zero, so the value is passed
                // unchanged; the calendar keeps the time of day it had when created.
                fromCalendar.set(year, monthOfYear, dayOfMonth);
                fromDateChosen = true;
                Date date = fromCalendar.getTime();
                showTimeFromDate(simpleDateFormat.format(date));
            }
        };

        // The picker opens on the calendar's day as it stands now, which is the default, not a
        // date from an edited filter.
        fromDatePickerDialog = new DatePickerDialog(getActivity(), R.style.datepicker, dateFrom,
            fromCalendar.get(Calendar.YEAR),
            fromCalendar.get(Calendar.MONTH),
            fromCalendar.get(Calendar.DAY_OF_MONTH));


        DatePickerDialog.OnDateSetListener dateTo = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet (DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                toCalendar.set(year, monthOfYear, dayOfMonth);
                toDateChosen = true;
                Date date = toCalendar.getTime();
                showTimeToDate(simpleDateFormat.format(date));
            }
        };

        toDatePickerDialog = new DatePickerDialog(getActivity(), R.style.datepicker, dateTo,
            toCalendar.get(Calendar.YEAR),
            toCalendar.get(Calendar.MONTH),
            toCalendar.get(Calendar.DAY_OF_MONTH));
    }

    private void initCompaniesAutoCompleteAdapter () {
        autoCompleteTextView.setAdapter(new AutoCompleteArrayAdapter(getActivity(), watchList.getTradeObjectsList()));
        autoCompleteTextView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the adapter's current, possibly filtered items, so the item
                // is read back from the adapter; the company id goes into the filter at once, but
                // the symbol only on save.
                selectedTradeObject = (TradeObject)autoCompleteTextView.getAdapter().getItem(position);
                analysisFilter.setCompanyId(selectedTradeObject.getCompanyId());
            }
        });
    }

    private void initProfilesAutoCompleteAdapter(){
        ProfileAutoCompleteAdapter analystsProfileAdapter = new ProfileAutoCompleteAdapter(getActivity(),analystProfiles);
        profileAutoComplete.setAdapter(analystsProfileAdapter);
        profileAutoComplete.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AnalystProfile analystProfile = (AnalystProfile)profileAutoComplete.getAdapter().getItem(position);
                // Stored at once; saving clears it again if the field has since been emptied.
                analysisFilter.setAnalyst(analystProfile);
            }
        });
    }

    private void showTimeFromDate (String time) {
        this.fromDateEditText.setText(time);
    }

    private void showTimeToDate (String time) {
        this.toDateEditText.setText(time);
    }

    /**
     * Must be called before onCreateView, which builds the symbol suggestions from this list.
     */
    public void setWatchList (WatchList watchList) {
        this.watchList = watchList;
    }

    public WatchList getWatchList () {
        return watchList;
    }

    /**
     * Delivered on the main thread when onStart registers, which comes after onCreateView, so the
     * views are bound by the time editDialog runs.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void showAnalysisFilterDialog(AnalysisFilterDialogEvent event) {

        // A null selector keeps the current filter: on a first showing editDialog starts a new
        // one, and a reused instance keeps its last one.
        if (event.analysisSelector != null) {
            analysisFilter = event.analysisSelector;
            // Looks up the trade object for the stored symbol, so saving without a new pick keeps
            // it.
            selectedTradeObject = tradeObjectsService.getTradeObject(event.analysisSelector.getSymbol());
        }

        editDialog();
        // Removing the event stops a later onStart from refilling the fields over the user's
        // edits.
        EventBus.getDefault().removeStickyEvent(event);
    }

    /**
     * Opens the dialog on an existing selector, or on a new filter when the selector is null.
     */
    public static class AnalysisFilterDialogEvent {
        public final AnalysisSelector analysisSelector;
        public AnalysisFilterDialogEvent(AnalysisSelector analysisSelector) {
            this.analysisSelector = analysisSelector;
        }
    }
}
