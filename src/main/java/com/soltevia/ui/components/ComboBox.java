/*
 * A clickable field that shows a value text between two optional images and hands its list of
 * choices to a ComboBoxPopup dialog fragment created once in init. Callers give it an adapter and
 * an item click listener, which the popup applies when its view is built, then open it with
 * showDialog. showDialog and hideDialog keep the popup's notVisible flag in step, so a second
 * showDialog while the popup is open does nothing. The selected item lives here and changes only
 * through the setters.
 */
package com.soltevia.ui.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Html;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.soltevia.R;

public class ComboBox extends FrameLayout {

    /**
     * One popup instance, reused for every show, holding the adapter, listener and list height.
     */
    protected ComboBoxPopup comboBoxPopup;


    private ImageView leftImage;
    private ImageView rightImage;

    private LinearLayout textsContainer;

    /**
     * Not updated by list clicks; callers must store the choice through setSelectedItem or
     * setSetSelectedItemByPosition.
     */
    private Object selectedItem;

    @BindView(R.id.combobox_component_value) MyTextView valueTextView;


    public ComboBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);

    }



    private void init(Context context, AttributeSet attrs) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot is true, so the inflated layout becomes child 0 of this FrameLayout, which
        // the positional lookups below depend on.
        View view = inflater.inflate(R.layout.combobox_componenet, this, true);

        ButterKnife.bind(this, view);

        TypedArray a = context.obtainStyledAttributes(
                attrs, R.styleable.Options, 0, 0);

        a.recycle();



        comboBoxPopup = new ComboBoxPopup();
        // Child 0 must be a LinearLayout whose children are the left image (0), the texts
        // container (1) and the right image (2). Reordering the layout breaks these casts.
        LinearLayout linearLayout = (LinearLayout) getChildAt(0);
        leftImage = (ImageView) linearLayout.getChildAt(0);
        leftImage.setImageResource(R.drawable.arrow_down);
        rightImage = (ImageView) linearLayout.getChildAt(2);
        textsContainer = (LinearLayout) linearLayout.getChildAt(1);
    }

    public void setValueTextView(String value)
    {
        valueTextView.setText(value);
        valueTextView.setVisibility(VISIBLE);
    }

    public void setSelectedItem(Object selectedItem) {
        this.selectedItem = selectedItem;
    }

    /**
     * Reads through the popup's ListView, which is bound only in the popup's onCreateView, so this
     * needs the popup to have been shown at least once.
     */
    public void setSetSelectedItemByPosition(int position) {
        this.selectedItem = comboBoxPopup.getListView().getAdapter().getItem(position);
    }

    public void showDialog(FragmentManager fragmentManager) {
        // A popup that is still flagged visible is already showing; returning avoids a second show
        // of the same fragment.
        if (!comboBoxPopup.isNotVisible())
            return;
        // The flag is cleared before show so that onStart in the popup sees it as meant to be
        // visible.
        comboBoxPopup.setNotVisible(false);
        comboBoxPopup.show(fragmentManager, "ComboBoxDialog");
    }

    public void hideDialog()
    {
        comboBoxPopup.setNotVisible(true);
        comboBoxPopup.dismiss();;
    }

    public void setListHeight(int listHeight) {
        comboBoxPopup.setListHeight(listHeight);
    }

    public Object getSelectedItem() {
        return selectedItem;
    }

    /**
     * Uses the adapter stored on the popup, so unlike setSetSelectedItemByPosition it works before
     * the popup has ever been shown.
     */
    public Object getSelectedItemByPosition(int position) {
        return this.comboBoxPopup.getAdapter().getItem(position);
    }


    public void setAdapterForDialogFragment(ArrayAdapter adapter) {
        comboBoxPopup.setAdapter(adapter);
    }

    public ArrayAdapter getAdapter() {
        return comboBoxPopup.getAdapter();
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        comboBoxPopup.setOnItemClickListener(onItemClickListener);
    }

    /**
     * Sets only the drop-down row layout and passes the adapter on; height is left to the popup's
     * own rule.
     */
    public void initAdapterAndHeight(ArrayAdapter adapter)
    {

        adapter.setDropDownViewResource(R.layout.alert_dialog_drop_down_spinner);
        setAdapterForDialogFragment(adapter);
    }

    /**
     * The two image modes are exclusive: showing one side hides the other.
     */
    public void useRightImage(int imageResource)
    {
        this.rightImage.setVisibility(VISIBLE);
        this.rightImage.setImageResource(imageResource);
        this.leftImage.setVisibility(GONE);
    }

    public void useLeftImage(int imageResource)
    {
        this.leftImage.setVisibility(VISIBLE);
        this.leftImage.setImageResource(imageResource);
        this.rightImage.setVisibility(GONE);
    }

    public void hideImages()
    {
        this.leftImage.setVisibility(GONE);
        this.rightImage.setVisibility(GONE);
    }

    public void setTextsContainerGravity(int gravity) {
        this.textsContainer.setGravity(gravity);
    }

    private void setValueTextView(Spanned value) {
        valueTextView.setText(value);
        valueTextView.setVisibility(VISIBLE);
    }

    /**
     * The arguments are swapped in the markup: the value is written first in the label colour,
     * then the title in the value colour.
     */
    public void setTitleAndTextValues(String titleStr, String valueStr) {
        setValueTextView(Html.fromHtml(getConditionString(titleStr, valueStr)));
    }

    public void setText(String text) {
        valueTextView.setText(text);
        valueTextView.setVisibility(VISIBLE);
    }

    /**
     * getColor returns an ARGB int that is concatenated as signed decimal text. With ("Price",
     * "Last") the result is "  <font color=L >Last</font> <font color=V > Price</font>", where L
     * and V are those decimal ints.
     */
    private String getConditionString(String value1, String value2) {
        int chartLabelColor = getResources().getColor(R.color.chart_label_color);
        String startTag = "  <font color=" + chartLabelColor + " >";
        String middleTag = "</font> <font color=" + getResources().getColor(R.color.chart_value_color) + " > ";
        String endTag = "</font>";
        return startTag + value2 + middleTag + value1 + endTag;
    }

    public void setTitleTextSize(int textSize) {
        valueTextView.setTextSize(textSize);
    }

}
