/*
 * Shows the image of the selected entry and offers every entry's image in a popup, reporting a
 * tapped row to a listener. It keeps two parallel lists, the values and their drawables, matched
 * by index. A tap does not change the shown image itself; the caller decides and calls
 * setSelectItem. The layout direction is chosen once, at construction, from the saved language.
 */
package com.soltevia.ui.components;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListPopupWindow;

import androidx.fragment.app.FragmentManager;

import com.soltevia.datasource.core_data.SharedPreferencesUtils;
import com.soltevia.datasource.utils.Language;

import java.util.List;

/**
 * Extended Combo Box with pop up window
 */
public class ExtendedComboBoxOfImages extends ImageView {

    /**
     * Values matched by position with drawableItems; entry i of one belongs with entry i of the
     * other.
     */
    private List items;
    private List<Drawable> drawableItems;
    private Object selectItem;
    /**
     * Combo items popup
     */
    public ComboBoxPopup comboBoxPopup;
    private onComboBoxItemSelected onComboBoxItemSelected;

    public interface onComboBoxItemSelected {
        public void onComboBoxItemSelected(AdapterView<?> parent, View view, int position, Object item, long id);
    }

    public ExtendedComboBoxOfImages(Context context, AttributeSet attrs) {
        super(context, attrs);
        comboBoxPopup = new ComboBoxPopup();
        setDirection();
    }


    public void setItemsLists(final List items, final List<Drawable> drawableItems) {
        this.items = items;
        this.drawableItems = drawableItems;
        // The popup rows show only the drawables, so the adapter is built from drawableItems
        // alone.
        ExtendedComboBoxOfImagesAdapter adapter = new ExtendedComboBoxOfImagesAdapter(getContext(), drawableItems);
        comboBoxPopup.setAdapter(adapter);
        comboBoxPopup.setListHeight(ListPopupWindow.WRAP_CONTENT);

        AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Sets the flag before dismissing so a later showDialog call is allowed to show
                // the popup again.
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
     * The callback receives items.get(position), the value rather than the drawable, for the
     * tapped row.
     */
    public void setOnComboBoxItemSelected(onComboBoxItemSelected onComboBoxItemSelected) {
        this.onComboBoxItemSelected = onComboBoxItemSelected;
    }

    /**
     * Skips the call while the popup is marked visible, so it cannot be shown twice.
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
        // Finds the item's index in items and shows the drawable at that index, so the item must
        // be in the list and drawableItems must be at least as long.
        setImageDrawable(drawableItems.get(items.indexOf(selectItem)));
    }

    public Object getSelectItem() {
        return selectItem;
    }

    public void setDirection(){
        // Arabic gives right-to-left layout; any other saved language gives left-to-right.
        if (SharedPreferencesUtils.getLanguage().equals(Language.ARABIC)) {
            setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        } else {
            setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }
    }
}
