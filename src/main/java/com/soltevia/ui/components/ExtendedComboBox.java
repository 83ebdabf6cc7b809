/*
 * A custom-font button that shows a label followed by the selected value, and opens a
 * ComboBoxPopup list when asked. setArrayList or setActionsArrayList has to run first, since it
 * fills the popup's adapter and the items list that setSelectIndex reads. A click in the popup
 * closes it and reports the position and item to the registered listener. In value mode the click
 * also updates the button's text; in action mode it does not. The popup's not-visible flag stops
 * showDialog from opening a second copy while one is showing.
 */
package com.soltevia.ui.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListPopupWindow;

import androidx.fragment.app.FragmentManager;

import com.soltevia.R;

import java.util.List;

public class ExtendedComboBox extends ButtonWithCustomFont {

    /**
     * Whatever object is currently chosen; its toString supplies the text shown after the label.
     */
    private Object selectItem;
    public ComboBoxPopup comboBoxPopup;
    private List items;
    /**
     * Prefix placed before the selected value; it is empty when the layout gives no
     * customFontLabel.
     */
    private String labelText;


    public interface onComboBoxItemSelected {
        void onComboBoxItemSelected(AdapterView<?> adapter, View v, int position, Object item, long id);
    }

    private onComboBoxItemSelected onComboBoxItemSelected;

    public ExtendedComboBox(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CustomFontView);

        String label = array.getString(R.styleable.CustomFontView_customFontLabel);

        // With no label, "%s %s" still adds the separating space, so the text becomes " 1D"
        // instead of "Period: 1D".
        if (label != null) {
            this.labelText = label;
        } else {
            this.labelText = "";
        }
        // The typed array is recycled once the label has been read, as the platform requires.
        array.recycle();

        comboBoxPopup = new ComboBoxPopup();
    }

    public void setArrayList(final List values) {
        this.items = values;
        ArrayAdapter adapter = new ArrayAdapter(this.getContext(), R.layout.combo_box_item, values);
        adapter.setDropDownViewResource(R.layout.combo_box_drop_down);
        comboBoxPopup.setAdapter(adapter);

        comboBoxPopup.setListHeight(ListPopupWindow.WRAP_CONTENT);

        // Preselects the first value, so the list must not be empty.
        setSelectItem(values.get(0));

        AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapter, View v, int position, long id) {

                setSelectItem(values.get(position));
                // The flag is reset before dismissing so the next showDialog call can open the
                // popup again.
                comboBoxPopup.setNotVisible(true);
                comboBoxPopup.dismiss();
                if (onComboBoxItemSelected != null) {
                    onComboBoxItemSelected.onComboBoxItemSelected(adapter, v, position, values.get(position), id);
                }
            }
        };
        comboBoxPopup.setOnItemClickListener(listener);
    }

    public void setActionsArrayList(final List values) {
        this.items = values;
        ArrayAdapter adapter = new ArrayAdapter(this.getContext(), R.layout.combo_box_item, values);
        adapter.setDropDownViewResource(R.layout.combo_box_drop_down);
        comboBoxPopup.setAdapter(adapter);

        comboBoxPopup.setListHeight(ListPopupWindow.WRAP_CONTENT);

        // Action lists only report clicks; the selected item and the button text stay as they
        // were.
        AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapter, View v, int position, long id) {

                comboBoxPopup.setNotVisible(true);
                comboBoxPopup.dismiss();
                if (onComboBoxItemSelected != null) {
                    onComboBoxItemSelected.onComboBoxItemSelected(adapter, v, position, values.get(position), id);
                }
            }
        };
        comboBoxPopup.setOnItemClickListener(listener);
    }

    public void setOnComboBoxItemSelected(onComboBoxItemSelected onItem) {
        this.onComboBoxItemSelected = onItem;
    }

    public void showDialog(FragmentManager fragmentManager) {
        // Returns early if the popup is already showing, so repeated taps open only one dialog.
        if (!comboBoxPopup.isNotVisible()) {
            return;
        }
        comboBoxPopup.setNotVisible(false);
        comboBoxPopup.show(fragmentManager, "ComboBoxDialog");
    }

    public void setSelectItem(Object object) {
        this.selectItem = object;
        // The object must not be null, because its toString is called.
        setText(String.format("%s %s", labelText, selectItem.toString()));
    }

    /**
     * Sets the text exactly as given, without the label prefix.
     */
    public void setSelectItem(Object object, String text) {
        this.selectItem = object;
        setText(text);
    }

    public void setSelectIndex(int index) {
        // The index must fall within the list from the last setArrayList or setActionsArrayList
        // call.
        this.selectItem = items.get(index);
        setText(String.format("%s %s", labelText, items.get(index)));
    }

    public Object getSelectItem() {
        return selectItem;
    }
}
