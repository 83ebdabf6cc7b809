/*
 * Lets the user build or edit a big-trades filter from a symbol picked in an autocomplete list and
 * up to three condition-and-number pairs for price, value and volume. On save it validates the
 * inputs and marks bad number fields. It then turns each filled row into a TradeFilterCondition,
 * with value typed in millions and scaled up, and posts the new BigTradesFilter as a sticky
 * BigTradesFragment event. Editing runs the other way: while the dialog is started, a sticky
 * EditBigTradeFilterEvent fills the widgets from an existing filter and is then removed.
 * setWatchList must be called before the view is created, because setup reads the symbol list from
 * the watch list.
 */
package com.soltevia.ui.big_trades;

import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.soltevia.R;
import com.soltevia.datasource.core_data.TradeObject;
import com.soltevia.datasource.utils.NumericUtility;
import com.soltevia.datasource.utils.TranslatedString;
import com.soltevia.datasource.watchlist.WatchList;
import com.soltevia.ui.components.AutoCompleteArrayAdapter;
import com.soltevia.ui.components.ExtendedComboBox;
import com.soltevia.ui.components.MyAutoCompleteTextView;
import com.soltevia.ui.components.MyEditText;
import com.soltevia.ui.fragments.BaseDialogFragment;
import com.soltevia.ui.trades.TradeFilterCondition;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BigTradesFilterDialog extends BaseDialogFragment implements View.OnClickListener {

    /**
     * Value is typed in millions: typing 2.5 stores a condition of 2,500,000, and
     * setSelectedValues divides by 1E06 to show it again.
     */
    public static final int BIG_TRADE_VALUE_MULTIPLIER = 1000000;
    @BindView(R.id.big_dialog_filter_announcement_symbol_auto)
    MyAutoCompleteTextView autoCompleteTextView;
    @BindView(R.id.big_dialog_filter_main_layout)
    LinearLayout mainLayout;
    @BindView(R.id.big_dialog_filter_price_cobmo_box)
    ExtendedComboBox priceComboBox;
    @BindView(R.id.big_dialog_filter_value_cobmo_box)
    ExtendedComboBox valueComboBox;
    @BindView(R.id.big_dialog_filter_volume_cobmo_box)
    ExtendedComboBox volumeComboBox;
    @BindView(R.id.big_dialog_filter_price_edit_text)
    MyEditText priceEditText;
    @BindView(R.id.big_dialog_filter_value_edit_text)
    MyEditText valueEditText;
    @BindView(R.id.big_dialog_filter_volume_edit_text)
    MyEditText volumeEditText;
    @BindView(R.id.big_dialog_filter_save_button)
    Button saveButton;
    @BindView(R.id.big_dialog_filter_close_button)
    Button closeButton;
    @BindView(R.id.big_filter_dialog_close)
    ImageView closeImage;
    @BindDrawable(R.drawable.alert_drop_down_border_error)
    Drawable alertDropDownBorderError;
    @BindDrawable(R.drawable.alert_component_background)
    Drawable alertComponentBackground;
    @BindDrawable(R.drawable.alert_textview_shape_border)
    Drawable defaultEditTextDrawable;
    @BindDrawable(R.drawable.alert_text_view_highlight_background)
    Drawable focusedEditTextDrawable;

    /**
     * Set only by a pick from the autocomplete list or by an edit event, and cleared by any text
     * change, so typed text that was not picked adds no symbol constraint.
     */
    private TradeObject selectedTradeObject;
    /**
     * One list shared by all three combo boxes; each entry pairs an Arabic display name with the
     * English key at the same array index.
     */
    private ArrayList<TranslatedString> conditionsList;

    private WatchList watchList;

    /**
     * Sticky event that makes the dialog load the given filter into its widgets once it registers
     * with the bus in onStart.
     */
    public static class EditBigTradeFilterEvent {
        public final BigTradesFilter filter;

        public EditBigTradeFilterEvent(BigTradesFilter filter) {
            this.filter = filter;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.big_filter_dialog, container, false);
        // Views must be bound before init, which touches every bound field and drawable.
        ButterKnife.bind(this, v);
        init();
        return v;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering delivers a pending sticky edit event at once, and by this point onCreateView
        // has already bound and set up the widgets it fills.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Unregistering here stops the bus from calling into the dialog while it is stopped.
        EventBus.getDefault().unregister(this);
    }

    private void init() {
        // Removes the title bar and makes the window background transparent so only the inflated
        // layout shows.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        saveButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        closeImage.setOnClickListener(this);
        valueComboBox.setOnClickListener(this);
        priceComboBox.setOnClickListener(this);
        volumeComboBox.setOnClickListener(this);
        // A tap on the background layout reaches onClick only to hide the keyboard.
        mainLayout.setOnClickListener(this);
        priceEditText.setDefaultDrawable(defaultEditTextDrawable);
        priceEditText.setFocusedDrawable(focusedEditTextDrawable);
        valueEditText.setDefaultDrawable(defaultEditTextDrawable);
        valueEditText.setFocusedDrawable(focusedEditTextDrawable);
        volumeEditText.setDefaultDrawable(defaultEditTextDrawable);
        volumeEditText.setFocusedDrawable(focusedEditTextDrawable);
        // Each combo box shows this prompt until a condition is picked or an edit event replaces
        // it.
        valueComboBox.setText(getActivity().getResources().getString(R.string.ar_choose_the_condition_from_The_list));
        priceComboBox.setText(getActivity().getResources().getString(R.string.ar_choose_the_condition_from_The_list));
        volumeComboBox.setText(getActivity().getResources().getString(R.string.ar_choose_the_condition_from_The_list));
        // Both buttons get an Arabic font loaded from the app's assets each time the view is set
        // up.
        Typeface typeFace = Typeface.createFromAsset(getActivity().getAssets(), "fonts/DroidSansArabic.ttf");
        saveButton.setTypeface(typeFace);
        closeButton.setTypeface(typeFace);
        // The condition list must be built before any combo box gets it, and watchList must
        // already be set for the autocomplete adapter.
        initConditionList();
        initConditionAdapter(priceComboBox);
        initConditionAdapter(valueComboBox);
        initConditionAdapter(volumeComboBox);
        initCompaniesAutoCompleteAdapter();
    }

    /**
     * Fills the widgets from an existing filter and relabels the save button; rows whose condition
     * is null keep their prompt. Setting the symbol text fires the text watcher, which clears
     * selectedTradeObject, so the caller sets it again afterwards.
     */
    private void setSelectedValues(BigTradesFilter bigTradesFilter) {
        saveButton.setText(getResources().getString(R.string.ar_edit_alerts));
        if (bigTradesFilter.getTradeObject() != null) {
            autoCompleteTextView.setText(bigTradesFilter.getTradeObject().toString());
        }
        if (bigTradesFilter.getPriceCondition() != null) {
            priceEditText.setText(String.valueOf(bigTradesFilter.getPriceCondition().getValue()));
            priceComboBox.setSelectItem(bigTradesFilter.getPriceCondition().getCondition());
            priceComboBox.setText(bigTradesFilter.getPriceCondition().getArabicName());
        }
        if (bigTradesFilter.getValueCondition() != null) {
            // the value is shown in millions
            valueEditText.setText(String.valueOf(bigTradesFilter.getValueCondition().getValue() / 1E06));
            valueComboBox.setSelectItem(bigTradesFilter.getValueCondition().getCondition());
            valueComboBox.setText(bigTradesFilter.getValueCondition().getArabicName());
        }
        if (bigTradesFilter.getVolumeCondition() != null) {
            volumeEditText.setText(String.valueOf(bigTradesFilter.getVolumeCondition().getValue()));
            volumeComboBox.setSelectItem(bigTradesFilter.getVolumeCondition().getCondition());
            volumeComboBox.setText(bigTradesFilter.getVolumeCondition().getArabicName());
        }
    }

    /**
     * Routes clicks by view id: a combo box opens its pick dialog, either close control dismisses,
     * and save validates before building the filter. Every path ends by hiding the keyboard,
     * including the background layout, whose case does nothing.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.big_dialog_filter_price_cobmo_box:
                hideTheKeyPad(view);
                priceComboBox.showDialog(getFragmentManager());
                break;
            case R.id.big_dialog_filter_value_cobmo_box:
                hideTheKeyPad(view);
                valueComboBox.showDialog(getFragmentManager());
                break;
            case R.id.big_dialog_filter_volume_cobmo_box:
                hideTheKeyPad(view);
                volumeComboBox.showDialog(getFragmentManager());
                break;
            case R.id.big_dialog_filter_close_button:
            case R.id.big_filter_dialog_close:
                hideTheKeyPad(view);
                dismiss();
                break;
            case R.id.big_dialog_filter_main_layout:
                break;
            case R.id.big_dialog_filter_save_button:
                hideTheKeyPad(view);
                // When validation fails the dialog stays open, with bad fields marked and a toast
                // shown.
                if (validateAndColorConditionValues())
                    handleSaveFilterButton(view);

                break;
        }
        hideTheKeyPad(view);
    }

    /**
     * Builds one condition for each combo box that has a selection; a row with no selection stays
     * null and so adds no constraint. Each number is parsed from its text field, which validation
     * has already required to be numeric for any selected row.
     */
    private void handleSaveFilterButton(View view) {
        TradeFilterCondition priceCondition = null;
        TradeFilterCondition valueCondition = null;
        TradeFilterCondition volumeCondition = null;

        if (priceComboBox.getSelectItem() != null) {
            priceCondition = new TradeFilterCondition(TradeFilterCondition.FilterField.PRICE);
            priceCondition.setCondition((TranslatedString) priceComboBox.getSelectItem());
            priceCondition.setValue(NumericUtility.DoubleValue(priceEditText.getText().toString()));
            priceCondition.setArabicName((((TranslatedString) priceComboBox.getSelectItem()).getDisplayName()));
        }
        if (valueComboBox.getSelectItem() != null) {
            valueCondition = new TradeFilterCondition(TradeFilterCondition.FilterField.VALUE);
            valueCondition.setCondition((TranslatedString) valueComboBox.getSelectItem());
            // Example: typing 2.5 gives a value condition of 2,500,000.
            valueCondition.setValue(NumericUtility.DoubleValue(valueEditText.getText().toString()) * BIG_TRADE_VALUE_MULTIPLIER);
            valueCondition.setArabicName((((TranslatedString) valueComboBox.getSelectItem()).getDisplayName()));
        }
        if (volumeComboBox.getSelectItem() != null) {
            volumeCondition = new TradeFilterCondition(TradeFilterCondition.FilterField.VOLUME);
            volumeCondition.setCondition((TranslatedString) volumeComboBox.getSelectItem());
            volumeCondition.setValue(NumericUtility.DoubleValue(volumeEditText.getText().toString()));
            volumeCondition.setArabicName((((TranslatedString) volumeComboBox.getSelectItem()).getDisplayName()));
        }
        hideTheKeyPad(view);
        clearTheFocusFromEditTexts();
        // The filter is built after dismiss from values already read; postSticky keeps the event
        // so a subscriber that registers later still receives it.
        dismiss();

        BigTradesFilter bigTradesFilter = new BigTradesFilter(priceCondition, valueCondition, volumeCondition, selectedTradeObject);
        EventBus.getDefault().postSticky(new BigTradesFragment.BigTradesFragmentEvent(bigTradesFilter));
    }

    /**
     * Returns the number fields and combo boxes to their normal backgrounds, which removes any
     * error marks set by changeBackground.
     */
    private void clearTheFocusFromEditTexts() {
        priceEditText.setBackground(defaultEditTextDrawable);
        valueEditText.setBackground(defaultEditTextDrawable);
        volumeEditText.setBackground(defaultEditTextDrawable);
        valueComboBox.setBackground(alertComponentBackground);
        volumeComboBox.setBackground(alertComponentBackground);
        priceComboBox.setBackground(alertComponentBackground);
    }

    /**
     * Rules: a selected condition needs a numeric number in its field, and at least one condition
     * or a picked symbol must be present. Every failing number field is marked, not just the
     * first, and one toast covers all failures. Number text with no condition is ignored. Example:
     * a price condition with empty price text and nothing else marks the price field and returns
     * false.
     */
    private boolean validateAndColorConditionValues() {
        boolean valid = true;
        TranslatedString priceCond = (TranslatedString) priceComboBox.getSelectItem();
        TranslatedString volumeCond = (TranslatedString) volumeComboBox.getSelectItem();
        TranslatedString valueCond = (TranslatedString) valueComboBox.getSelectItem();
        String priceValue = priceEditText.getText().toString();
        String valueValue = valueEditText.getText().toString();
        String volumeValue = volumeEditText.getText().toString();
        boolean priceCondExisted = priceCond != null;
        boolean valueCondExisted = valueCond != null;
        boolean volumeCondExisted = volumeCond != null;
        boolean companyExisted = selectedTradeObject != null;
        boolean priceValueIsNumeric = NumericUtility.isNumeric(priceValue);
        boolean valueValueIsNumeric = NumericUtility.isNumeric(valueValue);
        boolean volumeValueIsNumeric = NumericUtility.isNumeric(volumeValue);

        if (priceCondExisted && !priceValueIsNumeric) {
            changeBackground(priceEditText);
            valid = false;
        }
        if (valueCondExisted && !valueValueIsNumeric) {
            changeBackground(valueEditText);
            valid = false;
        }

        if (volumeCondExisted && !volumeValueIsNumeric) {
            changeBackground(volumeEditText);
            valid = false;
        }

        if (!priceCondExisted && !valueCondExisted && !volumeCondExisted && !companyExisted) {
            valid = false;
        }
        if (!valid)
             Toast.makeText(getActivity(),getActivity().getString(R.string.ar_enter_fields),Toast.LENGTH_LONG).show();
        return valid;
    }

    private void changeBackground(MyEditText editText) {
        editText.setBackground(alertDropDownBorderError);
    }

    /**
     * Gives the box the shared condition list and stores the picked item back on the same box,
     * where validation and save read it through getSelectItem.
     */
    private void initConditionAdapter(final ExtendedComboBox comboBox) {
        comboBox.setActionsArrayList(conditionsList);
        comboBox.setBackground(defaultEditTextDrawable);
        comboBox.setOnComboBoxItemSelected(new ExtendedComboBox.onComboBoxItemSelected() {
            @Override
            public void onComboBoxItemSelected(AdapterView<?> parent, View view, int position, Object selectedObject, long id) {
                comboBox.setSelectItem(selectedObject);
            }
        });
    }

    /**
     * Pairs the Arabic and English condition arrays by index, so the English array must be at
     * least as long as the Arabic one or indexing throws.
     */
    private void initConditionList() {
        conditionsList = new ArrayList<>();
        String[] conditionsArray = getActivity().getResources().getStringArray(R.array.ar_condition_array_values);
        String[] conditionsEnglish = getActivity().getResources().getStringArray(R.array.en_condition_array_values);

        for (int x = 0; x < conditionsArray.length; x++) {
            TranslatedString conditionName = new TranslatedString();
            conditionName.setDisplayName(conditionsArray[x]);
            conditionName.setFieldKey(conditionsEnglish[x]);
            conditionsList.add(conditionName);
        }
    }

    private void initCompaniesAutoCompleteAdapter() {
        AutoCompleteArrayAdapter autoCompleteArrayAdapter =
                new AutoCompleteArrayAdapter(getActivity(), watchList.getTradeObjectsList());
        autoCompleteTextView.setAdapter(autoCompleteArrayAdapter);
        autoCompleteTextView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int index, long l) {
                // The picked item is read from the adapter at the clicked index.
                selectedTradeObject = (TradeObject) autoCompleteTextView.getAdapter().getItem(index);
            }
        });
        autoCompleteTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Any edit, even one character, drops the picked symbol, so only a pick from the
                // list counts.
                selectedTradeObject = null;
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * Runs on the main thread because it writes to widgets.
     */
    @SuppressWarnings("unused")
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void editBigTradeFilter(EditBigTradeFilterEvent editBigTradeFilterEvent) {

        setSelectedValues(editBigTradeFilterEvent.filter);
        // Set after the symbol text, whose watcher clears selectedTradeObject.
        selectedTradeObject = editBigTradeFilterEvent.filter.getTradeObject();
        // Removing the sticky event stops it from filling the dialog again the next time something
        // registers.
        EventBus.getDefault().removeStickyEvent(editBigTradeFilterEvent);
    }

    /**
     * Must be called before the view is created, since initCompaniesAutoCompleteAdapter reads it
     * during onCreateView.
     */
    public void setWatchList(WatchList watchList) {
        this.watchList = watchList;
    }
}
