/*
 * Shows a dialog where the user picks a comparison condition and types a number for each of price,
 * value and volume, then builds a TradesFilter from them. onCreateView binds the views and fills
 * each combo box from one shared condition list. Once started, the fragment registers with
 * EventBus, and a sticky CompanyTradesFilterDialogEvent prefills the fields from an existing
 * filter. Save runs validateAndColorConditionValues first; only if that passes does
 * handleSaveFilterButton post the new filter as a sticky event for CompanyTradesFragment and
 * dismiss the dialog.
 */
package com.soltevia.ui.trades;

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
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.soltevia.R;
import com.soltevia.datasource.utils.NumericUtility;
import com.soltevia.datasource.utils.TranslatedString;
import com.soltevia.ui.components.ExtendedComboBox;
import com.soltevia.ui.components.MyEditText;
import com.soltevia.ui.fragments.BaseDialogFragment;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TradesFilterDialog extends BaseDialogFragment implements View.OnClickListener {

    /**
     * These drawables are swapped in as backgrounds to show a field's normal, focused or error
     * state.
     */
    @BindDrawable(R.drawable.alert_component_background)
    Drawable alertComponentBackground;
    @BindDrawable(R.drawable.alert_drop_down_border_error)
    Drawable alertDropDownBorderError;
    @BindDrawable(R.drawable.alert_textview_shape_border)
    Drawable defaultEditTextDrawable;
    @BindDrawable(R.drawable.alert_text_view_highlight_background)
    Drawable focusedEditTextDrawable;

    @BindView(R.id.dialog_filter_price_cobmo_box)
    ExtendedComboBox priceComboBox;
    @BindView(R.id.dialog_filter_value_cobmo_box)
    ExtendedComboBox valueComboBox;
    @BindView(R.id.dialog_filter_volume_cobmo_box)
    ExtendedComboBox volumeComboBox;

    @BindView(R.id.dialog_filter_price_edit_text)
    MyEditText priceEditText;
    @BindView(R.id.dialog_filter_value_edit_text)
    MyEditText valueEditText;
    @BindView(R.id.dialog_filter_volume_edit_text)
    MyEditText volumeEditText;

    @BindView(R.id.dialog_filter_save_button)
    Button saveButton;
    @BindView(R.id.dialog_filter_close_button)
    Button closeButton;
    @BindView(R.id.filter_dialog_close)
    ImageView closeImage;

    /**
     * Holds the filter last shown or saved; it is replaced by an incoming event and again on save.
     */
    private TradesFilter tradesFilter;
    /**
     * Conditions shown in all three combo boxes; rebuilt in onCreateView before the adapters read
     * it.
     */
    public ArrayList<TranslatedString> conditionsList;

    @Override
    public void onStart() {
        super.onStart();
        // Registering here, after onCreateView has bound the views, lets a sticky filter event
        // delivered at registration write straight into them.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pairs with the registration in onStart, so events stop reaching the dialog once it is no
        // longer visible.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Must run before initConditionAdapter below, which hands this list to each combo box.
        initConditionList();
        View view = inflater.inflate(R.layout.filter_dialog, container, false);
        // Binding fills the annotated view and drawable fields; every step after this relies on
        // them being set.
        ButterKnife.bind(this, view);
        // Window features must be requested before the dialog's content is set, so this is done
        // here rather than later.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        Typeface myTypeface = Typeface.createFromAsset(getActivity().getAssets(),
                "fonts/DroidSansArabic.ttf");
        saveButton.setTypeface(myTypeface);
        closeButton.setTypeface(myTypeface);

        saveButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        closeImage.setOnClickListener(this);

        valueComboBox.setOnClickListener(this);
        priceComboBox.setOnClickListener(this);
        volumeComboBox.setOnClickListener(this);

        priceEditText.setDefaultDrawable(defaultEditTextDrawable);
        priceEditText.setFocusedDrawable(focusedEditTextDrawable);
        valueEditText.setDefaultDrawable(defaultEditTextDrawable);
        valueEditText.setFocusedDrawable(focusedEditTextDrawable);
        volumeEditText.setDefaultDrawable(defaultEditTextDrawable);
        volumeEditText.setFocusedDrawable(focusedEditTextDrawable);
        initConditionAdapter(priceComboBox);
        initConditionAdapter(valueComboBox);
        initConditionAdapter(volumeComboBox);

        // Runs after initConditionAdapter, so the combo boxes end up with alertComponentBackground
        // instead of the edit-text border and show the choose-a-condition prompt.
        clearTheFocusFromEditTexts();

        // Replaces the window's default background so that only the inflated layout is drawn.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return view;

    }

    /**
     * Prefills each field whose condition is present; fields without a condition keep their prompt
     * text and empty number.
     */
    private void setSelectedValues(TradesFilter tradesFilter) {
        this.tradesFilter = tradesFilter;
        // The label is switched before the null check, so it changes even when no filter is given.
        saveButton.setText(getResources().getString(R.string.ar_edit_alerts));
        if (tradesFilter == null) {
            return;
        }

        if (tradesFilter.getPriceCondition() != null) {
            priceEditText.setText(String.valueOf(tradesFilter.getPriceCondition().getValue()));
            priceComboBox.setSelectItem(tradesFilter.getPriceCondition().getCondition());
            priceComboBox.setText(tradesFilter.getPriceCondition().getArabicName());
        }

        if (tradesFilter.getValueCondition() != null) {
            valueEditText.setText(String.valueOf(tradesFilter.getValueCondition().getValue()));
            valueComboBox.setSelectItem(tradesFilter.getValueCondition().getCondition());
            valueComboBox.setText(tradesFilter.getValueCondition().getArabicName());
        }

        if (tradesFilter.getVolumeCondition() != null) {
            volumeEditText.setText(String.valueOf(tradesFilter.getVolumeCondition().getValue()));
            volumeComboBox.setSelectItem(tradesFilter.getVolumeCondition().getCondition());
            volumeComboBox.setText(tradesFilter.getVolumeCondition().getCondition().getDisplayName());
        }
    }

    @Override
    public void onClick(View view) {
        // Every click, including taps on the combo boxes, falls through to hiding the keypad
        // afterwards.
        switch (view.getId()) {
            case R.id.filter_dialog_close:
                dismiss();
                break;
            case R.id.dialog_filter_close_button:
                dismiss();
                break;
            case R.id.dialog_filter_price_cobmo_box:
                priceComboBox.showDialog(getFragmentManager());
                break;
            case R.id.dialog_filter_value_cobmo_box:
                valueComboBox.showDialog(getFragmentManager());
                break;
            case R.id.dialog_filter_volume_cobmo_box:
                volumeComboBox.showDialog(getFragmentManager());
                break;
            // An invalid form keeps the dialog open; validation has already colored the bad fields
            // and shown a toast.
            case R.id.dialog_filter_save_button:
                if (validateAndColorConditionValues()) {
                    handleSaveFilterButton(view);
                }
                break;
        }
        hideTheKeyPad(view);
    }

    /**
     * Only combo boxes with a selection produce a condition. For example, price with a chosen
     * condition and "10", with nothing else selected, gives a filter holding only a price
     * condition, so value and volume pass every trade. The typed text has already been checked as
     * numeric by validation.
     */
    private void handleSaveFilterButton(View view) {
        TradeFilterCondition priceCondition = null;
        TradeFilterCondition valueCondition = null;
        TradeFilterCondition volumeCondition = null;

        if (priceComboBox.getSelectItem() != null) {
            priceCondition = new TradeFilterCondition(TradeFilterCondition.FilterField.PRICE);
            priceCondition.setCondition((TranslatedString) priceComboBox.getSelectItem());
            priceCondition.setValue(NumericUtility.DoubleValue(priceEditText.getText().toString()));
            priceCondition.setArabicName(((TranslatedString) priceComboBox.getSelectItem()).getDisplayName());
        }

        if (valueComboBox.getSelectItem() != null) {
            valueCondition = new TradeFilterCondition(TradeFilterCondition.FilterField.VALUE);
            valueCondition.setCondition((TranslatedString) valueComboBox.getSelectItem());
            valueCondition.setValue(NumericUtility.DoubleValue(valueEditText.getText().toString()));
            valueCondition.setArabicName(((TranslatedString) valueComboBox.getSelectItem()).getDisplayName());
        }

        if (volumeComboBox.getSelectItem() != null) {
            volumeCondition = new TradeFilterCondition(TradeFilterCondition.FilterField.VOLUME);
            volumeCondition.setCondition((TranslatedString) volumeComboBox.getSelectItem());
            volumeCondition.setValue(NumericUtility.DoubleValue(volumeEditText.getText().toString()));
            volumeCondition.setArabicName(((TranslatedString) volumeComboBox.getSelectItem()).getDisplayName());
        }
        hideTheKeyPad(view);
        clearTheFocusFromEditTexts();
        // The dialog is dismissed before the event is posted; because the event is sticky, the
        // fragment still receives it if it registers later.
        dismiss();
        tradesFilter = new TradesFilter(priceCondition, valueCondition, volumeCondition);
        EventBus.getDefault().postSticky(new CompanyTradesFragment.CompanyTradesFilterFragmentEvent(tradesFilter));
    }

    /**
     * Resets every field to its neutral background and puts the prompt text back in all three
     * combo boxes. It does not clear the typed numbers or the selected items.
     */
    private void clearTheFocusFromEditTexts() {
        priceEditText.setBackground(defaultEditTextDrawable);
        valueEditText.setBackground(defaultEditTextDrawable);
        volumeEditText.setBackground(defaultEditTextDrawable);
        valueComboBox.setBackground(alertComponentBackground);
        volumeComboBox.setBackground(alertComponentBackground);
        priceComboBox.setBackground(alertComponentBackground);
        valueComboBox.setText(getActivity().getResources().getString(R.string.ar_choose_the_condition_from_The_list));
        volumeComboBox.setText(getActivity().getResources().getString(R.string.ar_choose_the_condition_from_The_list));
        priceComboBox.setText(getActivity().getResources().getString(R.string.ar_choose_the_condition_from_The_list));
    }

    /**
     * A number is checked only when its condition is selected, so a blank box beside an unselected
     * condition is accepted. At least one condition must be selected. For example, with nothing
     * selected the result is false, no field is colored, and the toast still appears.
     */
    private boolean validateAndColorConditionValues() {
        TranslatedString priceCondition = (TranslatedString) priceComboBox.getSelectItem();
        TranslatedString volumeCondition = (TranslatedString) volumeComboBox.getSelectItem();
        TranslatedString valueCondition = (TranslatedString) valueComboBox.getSelectItem();
        String priceValue = priceEditText.getText().toString();
        String valueValue = valueEditText.getText().toString();
        String volumeValue = volumeEditText.getText().toString();
        boolean isValid = true;

        boolean isPriceConditionSelected = priceCondition != null;
        boolean isValueConditionSelected = valueCondition != null;
        boolean isVolumeConditionSelected = volumeCondition != null;

        boolean isPriceNumeric = NumericUtility.isNumeric(priceValue);
        boolean isValueNumeric = NumericUtility.isNumeric(valueValue);
        boolean isVolumeNumeric = NumericUtility.isNumeric(volumeValue);

        if (isPriceConditionSelected && !isPriceNumeric) {
            changeBackground(priceEditText);
            isValid = false;
        }
        if (isValueConditionSelected && !isValueNumeric) {
            changeBackground(valueEditText);
            isValid = false;
        }
        if (isVolumeConditionSelected && !isVolumeNumeric) {
            changeBackground(volumeEditText);
            isValid = false;
        }

        if (!(isValueConditionSelected || isVolumeConditionSelected || isPriceConditionSelected)) {
            isValid = false;
        }

        if (!isValid) {
            Toast.makeText(getActivity(), getActivity().getString(R.string.ar_enter_fields), Toast.LENGTH_LONG).show();
        }
        return isValid;
    }

    private void changeBackground(MyEditText myEditText) {
        myEditText.setBackground(alertDropDownBorderError);
    }

    /**
     * Each box gets the shared list and records whatever the user picks as its selected item,
     * which validation and save later read back.
     */
    private void initConditionAdapter(final ExtendedComboBox autoCompleteTextView) {
        autoCompleteTextView.setActionsArrayList(conditionsList);
        autoCompleteTextView.setBackground(defaultEditTextDrawable);
        autoCompleteTextView.setOnComboBoxItemSelected(new ExtendedComboBox.onComboBoxItemSelected() {
            @Override
            public void onComboBoxItemSelected(AdapterView<?> parent, View view, int position, Object item, long id) {
                autoCompleteTextView.setSelectItem(item);
            }
        });
    }

    /**
     * Pairs the two string arrays by index: the Arabic entry is used for display and the English
     * entry as the key. The English array must have at least as many entries as the Arabic one, or
     * the loop throws ArrayIndexOutOfBoundsException.
     */
    private void initConditionList() {

        conditionsList = new ArrayList<>();
        String[] arabicConditionList = getActivity().getResources().getStringArray(R.array.ar_condition_array_values);
        String[] englishConditionList = getActivity().getResources().getStringArray(R.array.en_condition_array_values);

        for (int i = 0; i < arabicConditionList.length; i++) {
            TranslatedString translatedString = new TranslatedString();
            translatedString.setDisplayName(arabicConditionList[i]);
            translatedString.setFieldKey(englishConditionList[i]);
            conditionsList.add(translatedString);
        }
    }

    /**
     * Delivered on the main thread, including a sticky event that was posted before registration.
     * A null filter leaves the fields showing their prompts.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void showCompanyTradesFilterDialog(CompanyTradesFilterDialogEvent filterDialogEvent) {
        this.tradesFilter = filterDialogEvent.tradesFilter;
        if (tradesFilter != null) {
            setSelectedValues(tradesFilter);
        }
    }

    /**
     * Event carrying the filter used to prefill the dialog; its filter may be null.
     */
    public static class CompanyTradesFilterDialogEvent {
        public final TradesFilter tradesFilter;

        public CompanyTradesFilterDialogEvent(TradesFilter filter) {
            this.tradesFilter = filter;
        }
    }
}
