/*
 * Shows a dialog that edits the order filter held by the injected ZagService. Two date pickers
 * write into the filter's from and to calendars, and a combo box lists every
 * ZagOrderStatusGroupType value. Checkbox changes arrive as sticky CheckOrderType events on the
 * main thread and add or remove entries in the filter's selected types. zagService must be
 * injected in onCreate before onCreateView, because init reads the filter to fill the date labels
 * and pickers. Saving marks the filter as set, clears its all-pending flag and posts a sticky
 * ZagFilterSave event before dismissing.
 */
package com.soltevia.ui.zag;

import android.app.DatePickerDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.soltevia.R;
import com.soltevia.TcServices;
import com.soltevia.datasource.Zag.ZagEvents;
import com.soltevia.datasource.Zag.ZagOrderStatusGroupType;
import com.soltevia.datasource.Zag.ZagService;
import com.soltevia.ui.MainActivity;
import com.soltevia.ui.components.ComboBox;
import com.soltevia.ui.components.MultiSelectionSpinnerAdapter;
import com.soltevia.ui.components.MyTextView;
import com.soltevia.ui.fragments.BaseDialogFragment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ZagOrderFilterDialog extends BaseDialogFragment {

    /**
     * Locale.US keeps the digits ASCII on any device locale, so labels always read as a four-digit
     * year, two-digit month and two-digit day joined by hyphens.
     */
    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    @BindView(R.id.zag_filter_from_date)
    MyTextView fromDateTextView;
    @BindView(R.id.zag_filter_to_date)
    MyTextView toDateTextView;
    @BindView(R.id.zag_fragment_orders_filter)
    ComboBox comboBox;

    private DatePickerDialog fromDatePickerDialog;
    private DatePickerDialog toDatePickerDialog;

    /**
     * Filled by TcServices.inject in onCreate, and every date or type change in this dialog is
     * written straight into its zagOrderFilter.
     */
    public ZagService zagService;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection has to happen here, before onCreateView runs init, which dereferences
        // zagService.
        TcServices.inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.zag_order_filter_dialog, container, false);
        // Binding must come before init, because init uses the bound date labels and combo box.
        ButterKnife.bind(this, rootView);
        init();
        return rootView;
    }

    private void init() {
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        showTimeFromDate(simpleDateFormat.format(zagService.zagOrderFilter.getFromDate().getTime()));
        showTimeToDate(simpleDateFormat.format(zagService.zagOrderFilter.getToDate().getTime()));
        // Both pickers are built once per view, opening on the filter's dates as they stand at
        // this point.
        initDatePickers();

        // Every enum constant, All included, becomes one row in the multi-select list.
        ArrayList<ZagOrderStatusGroupType> conditionsList = new ArrayList<>(Arrays.asList(ZagOrderStatusGroupType.values()));

        MultiSelectionSpinnerAdapter multiAdapter = new MultiSelectionSpinnerAdapter(getActivity(), 0, conditionsList);
        comboBox.initAdapterAndHeight(multiAdapter);
        comboBox.useRightImage(R.drawable.white_filter_with_alpha);
        comboBox.setValueTextView(getResources().getString(R.string.ar_select_type));
        comboBox.setTextsContainerGravity(Gravity.RIGHT);
        // The combo starts on All, with All as its title, whatever types the filter already holds.
        // orderTypeChecked later rebuilds the title from the filter.
        comboBox.setSelectedItem(ZagOrderStatusGroupType.All);
        comboBox.setTitleAndTextValues(ZagOrderStatusGroupType.All.toString(), MainActivity.getAppContext().getString(R.string.orders));
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered only between onStart and onStop. A CheckOrderType posted while the dialog is
        // stopped stays sticky, and the latest one is delivered on the next register.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @OnClick(R.id.zag_fragment_orders_filter)
    public void showPopup(ComboBox cb) {
        cb.showDialog(getFragmentManager());
    }

    @OnClick({R.id.zag_filter_dialog_close, R.id.zag_filter_close_button})
    public void closePopup() {
        dismiss();
    }

    @OnClick(R.id.zag_filter_from_date)
    public void showFromDatePicker(TextView fromDateTextView) {
        fromDatePickerDialog.show();
    }

    @OnClick(R.id.zag_filter_to_date)
    public void showToDatePicker(TextView toDateTextView) {
        toDatePickerDialog.show();
    }

    @OnClick(R.id.zag_filter_save_button)
    public void saveFilter(Button button) {
        // Only this button commits the filter. Closing keeps any dates or types already written
        // into it but posts no ZagFilterSave.
        zagService.zagOrderFilter.setSet(true);
        zagService.zagOrderFilter.setAllPending(false);
        // Posted sticky, so a subscriber that registers after this dialog is gone still receives
        // it.
        EventBus.getDefault().postSticky(new ZagEvents.ZagFilterSave());
        dismiss();
    }

    private void initDatePickers() {
        DatePickerDialog.OnDateSetListener onFromDateSet = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // Calendar.set with year, month and day keeps the calendar's time-of-day fields.
                // The picker's month is zero-based like Calendar's, so it passes through
                // unchanged.
                zagService.zagOrderFilter.getFromDate().set(year, month, dayOfMonth);
                showTimeFromDate(simpleDateFormat.format(zagService.zagOrderFilter.getFromDate().getTime()));
            }
        };
        fromDatePickerDialog = new DatePickerDialog(getActivity(), R.style.datepicker, onFromDateSet,
                zagService.zagOrderFilter.getFromDate().get(Calendar.YEAR),
                zagService.zagOrderFilter.getFromDate().get(Calendar.MONTH),
                zagService.zagOrderFilter.getFromDate().get(Calendar.DAY_OF_MONTH));

        DatePickerDialog.OnDateSetListener onToDateSet = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                zagService.zagOrderFilter.getToDate().set(year, month, dayOfMonth);
                showTimeToDate(simpleDateFormat.format(zagService.zagOrderFilter.getToDate().getTime()));
            }
        };
        toDatePickerDialog = new DatePickerDialog(getActivity(), R.style.datepicker, onToDateSet,
                zagService.zagOrderFilter.getToDate().get(Calendar.YEAR),
                zagService.zagOrderFilter.getToDate().get(Calendar.MONTH),
                zagService.zagOrderFilter.getToDate().get(Calendar.DAY_OF_MONTH));
    }

    private void showTimeFromDate(String text) {
        fromDateTextView.setText(text);
    }

    private void showTimeToDate(String text) {
        toDateTextView.setText(text);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void orderTypeChecked(CheckOrderType checkOrderType) {
        if (zagService.zagOrderFilter.getSelectedTypes().contains(checkOrderType.zagOrderType)) {
            if (!checkOrderType.zagOrderType.isSelected())
                zagService.zagOrderFilter.getSelectedTypes().remove(checkOrderType.zagOrderType);
        } else if (checkOrderType.zagOrderType.isSelected()) {
            zagService.zagOrderFilter.getSelectedTypes().add(checkOrderType.zagOrderType);
        }

        // Only a change to All redraws the adapter's rows. Other changes update just the title
        // below.
        if (checkOrderType.zagOrderType == ZagOrderStatusGroupType.All) {
            comboBox.getAdapter().notifyDataSetChanged();
        }

        comboBox.setTitleAndTextValues(getConditionString(), MainActivity.getAppContext().getString(R.string.orders));
        // Removing the sticky event stops it from being delivered again on the next onStart.
        EventBus.getDefault().removeStickyEvent(checkOrderType);
    }

    /**
     * Builds the combo title. If All is selected the title is just All. Otherwise the selected
     * types are joined with " - ", so three types X, Y, Z give "X - Y - Z", and an empty selection
     * gives an empty string.
     */
    private String getConditionString() {
        StringBuilder stringBuilder = new StringBuilder();
        if (zagService.zagOrderFilter.getSelectedTypes().contains(ZagOrderStatusGroupType.All)) {
            stringBuilder.append(ZagOrderStatusGroupType.All.toString());
        } else {
            for (int i = 0; i < zagService.zagOrderFilter.getSelectedTypes().size(); i++) {
                stringBuilder.append(zagService.zagOrderFilter.getSelectedTypes().get(i).toString());
                // The pre-increment checks whether another element follows, to decide on a
                // separator, and the --i after it restores the index, so each element is still
                // visited once.
                if (++i < zagService.zagOrderFilter.getSelectedTypes().size())
                    stringBuilder.append(" - ");
                --i;
            }
        }
        return stringBuilder.toString();
    }

    /**
     * Event carrying one status type. The selection flag that orderTypeChecked reads lives on that
     * enum constant, not in the event.
     */
    public static class CheckOrderType {
        public final ZagOrderStatusGroupType zagOrderType;

        public CheckOrderType(ZagOrderStatusGroupType zagOrderType) {
            this.zagOrderType = zagOrderType;
        }
    }
}
