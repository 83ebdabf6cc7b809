/*
 * Shows an image view that acts as a combo box: a list of items goes into a popup, and a tap on a
 * row reports the chosen item to a registered listener. setArrayList or setActionsArrayList must
 * run before the popup is shown or an index is selected, because both build the popup's adapter
 * and click handler over the list they store. showDialog and the click handler share the popup's
 * not-visible flag: showing clears it, and a row click sets it again before dismissing.
 */
package com.soltevia.ui.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListPopupWindow;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.FragmentManager;

import com.soltevia.R;

import java.util.List;

/**
 * Extended Combo Box with pop up window
 */
public class ExtendedComboBoxImage extends AppCompatImageView {

    /**
     * Holds the list last passed to setArrayList or setActionsArrayList; setSelectIndex and the
     * click handlers index into it.
     */
    private List items;
    private Object selectItem;


    /**
     * labels
     */
    private String labelText;
    /**
     * Combo items popup
     */
    public ComboBoxPopup comboBoxPopup;
    /**
     * The type is the interface nested in ExtendedComboBox, not the one declared below, so
     * setOnComboBoxItemSelected takes that type.
     */
    private ExtendedComboBox.onComboBoxItemSelected onComboBoxItemSelected;
    public interface onComboBoxItemSelected {
        public void onComboBoxItemSelected(AdapterView<?> parent, View view, int position, Object item, long id);
    }
    public ExtendedComboBoxImage(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomFontView);
        String label = a.getString(R.styleable.CustomFontView_customFontLabel);
        if (label != null) labelText = label;
        else labelText = "";
        a.recycle();
        // The popup is created once here and reused; each list setter replaces its adapter and
        // click listener.
        comboBoxPopup = new ComboBoxPopup();
    }

    public void setArrayList(final List items) {
        this.items = items;
        final ArrayAdapter adapter = new ArrayAdapter(getContext(), R.layout.combo_box_item,items);
        adapter.setDropDownViewResource(R.layout.combo_box_drop_down);
        comboBoxPopup.setAdapter(adapter);
        comboBoxPopup.setListHeight(ListPopupWindow.WRAP_CONTENT);
        // Selects the first entry, so the list must not be empty.
        setSelectItem(items.get(0));

        AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Records the tapped entry as the selection before closing the popup, so
                // getSelectItem already returns it when the listener runs.
                setSelectItem(items.get(position));
                comboBoxPopup.setNotVisible(true);
                comboBoxPopup.dismiss();

                if (onComboBoxItemSelected != null) {
                    onComboBoxItemSelected.onComboBoxItemSelected(parent, view, position, items.get(position), id);
                }

            }
        };
        comboBoxPopup.setOnItemClickListener(listener);
    }

    /**
     * Same setup as setArrayList, but neither setting the list nor tapping a row changes the
     * stored selection; taps are only passed on to the listener.
     */
    public void setActionsArrayList(final List items) {
        this.items = items;
        final ArrayAdapter adapter = new ArrayAdapter(getContext(), R.layout.combo_box_item,items);
        adapter.setDropDownViewResource(R.layout.combo_box_drop_down);
        comboBoxPopup.setAdapter(adapter);
        comboBoxPopup.setListHeight(ListPopupWindow.WRAP_CONTENT);


        AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                comboBoxPopup.setNotVisible(true);
                comboBoxPopup.dismiss();

                if (onComboBoxItemSelected != null) {
                    onComboBoxItemSelected.onComboBoxItemSelected(parent, view, position, items.get(position), id);
                }

            }
        };
        comboBoxPopup.setOnItemClickListener(listener);
    }


    public void setOnComboBoxItemSelected(ExtendedComboBox.onComboBoxItemSelected onComboBoxItemSelected) {
        this.onComboBoxItemSelected = onComboBoxItemSelected;
    }

    /**
     * Returns without doing anything while the flag says the popup is up, so repeated calls cannot
     * show it twice; the flag is reset only by a row click.
     */
    public void showDialog(FragmentManager fragmentManager) {
        if (!comboBoxPopup.isNotVisible()) {
            return;
        }
        comboBoxPopup.setNotVisible(false);
        comboBoxPopup.show(fragmentManager, "ComboBoxDialog");
    }

    public void setSelectItem(Object selectItem) {
        this.selectItem = selectItem;
    }

    /**
     * Needs a list set beforehand and an index within it; items.get throws otherwise.
     */
    public void setSelectIndex(int selectIndex) {
        this.selectItem = items.get(selectIndex);
    }

    public Object getSelectItem() {
        return selectItem;
    }
}
