/*
 * Lets the user build a MarketScopeFilter from a symbol, picked through an autocomplete over the
 * watch list, and a message condition, chosen from a combo box. On save, the filter is posted as a
 * sticky MarketScopeFragment event. For editing, a sticky MarketScopeFilterDialogEvent prefills
 * both widgets. EventBus registration is tied to onStart and onStop. setWatchList must be called
 * before the view is created, because the autocomplete adapter is built from it.
 */
package com.soltevia.ui.market_scope;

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
import android.widget.Toast;

import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.soltevia.R;
import com.soltevia.datasource.core_data.TradeObject;
import com.soltevia.datasource.market_scope.MarketScopeMessage;
import com.soltevia.datasource.watchlist.WatchList;
import com.soltevia.ui.components.AutoCompleteArrayAdapter;
import com.soltevia.ui.components.ExtendedComboBox;
import com.soltevia.ui.components.MyAutoCompleteTextView;
import com.soltevia.ui.fragments.BaseDialogFragment;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MarketScopeFilterDialog extends BaseDialogFragment
{
    @BindView(R.id.market_scope_dialog_filter_announcement_symbol_auto)
    MyAutoCompleteTextView autoCompleteTextView;
    @BindView(R.id.market_scope_dialog_filter_value_cobmo_box)
    ExtendedComboBox valueComboBox;
    @BindDrawable(R.drawable.alert_component_background)
    Drawable alertComponentBackground;
    @BindDrawable(R.drawable.alert_textview_shape_border)
    Drawable defaultEditTextDrawable;
    @BindView(R.id.market_scope_dialog_filter_save_button)
    Button saveButton;
    @BindView(R.id.market_scope_dialog_filter_close_button)
    Button closeButton;
    @BindView(R.id.market_scope_filter_dialog_close)
    ImageView closeImage;

    /**
     * This is set only by picking a suggestion or by prefill, and any text edit clears it. Typed
     * text that was never picked therefore counts as no symbol.
     */
    private TradeObject selectedTradeObject;
    /**
     * Kept between saves and replaced only when the combo has a selection.
     */
    private MarketScopeMessage valueCondition;
    private WatchList watchList;

    @OnClick({R.id.market_scope_dialog_filter_close_button,R.id.market_scope_filter_dialog_close})
    public void onClose()
    {
        hideTheKeyPad(getView());
        dismiss();
    }

    @OnClick(R.id.market_scope_dialog_filter_save_button)
    public void onSave()
    {
        hideTheKeyPad(getView());
        // The save goes ahead only when at least one of the two criteria is set.
        if(validateAndColorConditionValues())
        {
            handleSaveFilterButton();
        }
    }

    @OnClick(R.id.market_scope_dialog_filter_value_cobmo_box)
    public void onValueCombobox()
    {
        hideTheKeyPad(getView());
        valueComboBox.showDialog(getFragmentManager());
    }


    @Override
    public void onStop()
    {
        super.onStop();
        // Unregistering here pairs with the registration in onStart, so no events arrive while the
        // dialog is stopped.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onStart()
    {
        super.onStart();
        // Registering delivers any pending sticky MarketScopeFilterDialogEvent right away, and by
        // then onCreateView has already bound the views that onEditFilter fills.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.market_scope_filter_dialog, container, false);
        ButterKnife.bind(this,view);
        // Title removal must be requested before the dialog's content is set, which is why it
        // happens here.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        initConditionAdapter(valueComboBox);
        initCompaniesAutoCompleteAdapter();

        // This placeholder stays until a condition is chosen or prefilled.
        valueComboBox.setText(getActivity().getResources().getString(R.string.ar_choose_the_condition_from_The_list));

        valueComboBox.setBackground(alertComponentBackground);

        Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/DroidSansArabic.ttf");
        saveButton.setTypeface(typeface);
        closeButton.setTypeface(typeface);

        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return view;
    }

    /**
     * Delivery is sticky and on the main thread, so a filter posted before the dialog registers
     * still reaches it. Removing the event afterwards keeps it from prefilling a later, fresh
     * dialog.
     */
    @Subscribe(sticky = true,threadMode = ThreadMode.MAIN)
    public void onEditFilter(MarketScopeFilterDialogEvent event)
    {
        setSelectedValues(event.filter);
        EventBus.getDefault().removeStickyEvent(event);
    }

    private void setSelectedValues(MarketScopeFilter filter)
    {
        // A prefill means an existing filter is being edited, so the save button is relabelled.
        saveButton.setText(getResources().getString(R.string.ar_edit_alerts));

        if(filter.getTradeObject() != null)
        {
            this.autoCompleteTextView.setText(filter.getTradeObject().toString());
            // This must come after setText, because setText fires the TextWatcher, which clears
            // selectedTradeObject.
            setSelectedTradeObject(filter.getTradeObject());
        }

        if(filter.getCondition() != null)
        {
            this.valueComboBox.setText(filter.getCondition().toString());
            this.valueComboBox.setSelectItem(filter.getCondition());
        }
    }

    private void handleSaveFilterButton()
    {
        // With no combo selection, the previous valueCondition is kept.
        if(valueComboBox.getSelectItem() != null)
        {
            valueCondition= (MarketScopeMessage) valueComboBox.getSelectItem();

        }
        valueComboBox.setBackground(alertComponentBackground);
        dismiss();
        MarketScopeFilter filter = new MarketScopeFilter(selectedTradeObject,valueCondition );
        MarketScopeFragment.MarketScopeFragmentEvent event = new MarketScopeFragment.MarketScopeFragmentEvent(filter);
        // Posting sticky lets a subscriber that registers after this post still receive the
        // filter.
        EventBus.getDefault().postSticky(event);
    }

    private boolean validateAndColorConditionValues()
    {
        // The input is valid when the combo has a selection or a symbol was picked. Example: typed
        // text that was never picked, with no condition chosen, fails and shows the toast.
        boolean validValueCombo = (MarketScopeMessage) valueComboBox.getSelectItem() != null;
        boolean validStock = selectedTradeObject != null;
        boolean valid = validValueCombo || validStock;

        if(!valid)
        {
            Toast.makeText(getActivity(), getActivity().getString(R.string.ar_enter_fields), Toast.LENGTH_LONG).show();
        }

       return valid;
    }

    public void setSelectedTradeObject(TradeObject tradeObject)
    {
        selectedTradeObject = tradeObject;
    }

    private void initConditionAdapter(ExtendedComboBox comboBox)
    {
        // The choices are the values of the service's message map, in that map's iteration order.
        ArrayList<MarketScopeMessage>actions = new ArrayList<>(marketScopeService.marketScopeMessageHashMap.values());
        comboBox.setActionsArrayList(actions);
        comboBox.setOnComboBoxItemSelected(new ExtendedComboBox.onComboBoxItemSelected() {
            @Override
            public void onComboBoxItemSelected(AdapterView<?> adapterView, View view, int i, Object selected, long l)
            {
                // The pick is stored on the combo itself, and handleSaveFilterButton reads it back
                // from there.
                comboBox.setSelectItem(selected);
            }
        });
    }

    private void initCompaniesAutoCompleteAdapter()
    {
        AutoCompleteArrayAdapter adapter = new AutoCompleteArrayAdapter(getActivity(),watchList.getTradeObjectsList());
        //Setting the adapter data into the AutoCompleteTextView
        autoCompleteTextView.setAdapter(adapter);

        autoCompleteTextView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // The widget writes the chosen text before calling this listener, so this
                // assignment survives the TextWatcher clearing that the text write triggers.
                TradeObject tradeObject= (TradeObject) autoCompleteTextView.getAdapter().getItem(position);
                setSelectedTradeObject(tradeObject);
            }
        });

        autoCompleteTextView.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2)
            {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2)
            {
               // Any edit drops the picked object, so the displayed text and the selection cannot
               // disagree.
               selectedTradeObject = null;
            }

            @Override
            public void afterTextChanged(Editable editable)
            {

            }
        });
    }


    /**
     * This must be called before onCreateView, since initCompaniesAutoCompleteAdapter reads the
     * list.
     */
    public void setWatchList(WatchList watchList)
    {
        this.watchList = watchList;
    }

    public WatchList getWatchList()
    {
        return watchList;
    }

    /**
     * A sticky event that opens this dialog prefilled with an existing filter. onEditFilter
     * consumes it and then removes it.
     */
    public static class MarketScopeFilterDialogEvent
    {
        public final MarketScopeFilter filter;
        public MarketScopeFilterDialogEvent(MarketScopeFilter filt)
        {
            filter =  filt;
        }
    }
}
