/*
 * Shows a settings screen for the look of a stock chart: colours, gridlines, axes, drawing line
 * widths, trading lines and how many decimal places the price axis shows. On creation it loads the
 * stored appearance from chartAppearanceService and copies each value into a bound view. Edits
 * stay in the views until Save, which copies them back into the shared appearance object, persists
 * it and posts EventBus events so the chart screens redraw and the fragment is hidden. Reset asks
 * for confirmation, restores the defaults and notifies the charts the same way, while Cancel and
 * Close only hide the fragment.
 */
package com.soltevia.ui.charts.chart_appearance;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.welrorel.stockchart.OutlineStyle;
import com.soltevia.R;
import com.soltevia.TcServices;
import com.soltevia.datasource.chart_data.ChartAppearanceService;
import com.soltevia.datasource.chart_data.OutlineWidth;
import com.soltevia.datasource.core_data.TickSizeValidation;
import com.soltevia.ui.ConfirmDialog;
import com.soltevia.ui.MainActivityEvents;
import com.soltevia.ui.charts.ChartFragment;
import com.soltevia.ui.charts.CommunityChartFragment;
import com.soltevia.ui.components.CustomColorPickerView;
import com.soltevia.ui.components.DecimalPicker;
import com.soltevia.ui.components.ExtendedComboBoxOfImages;
import com.soltevia.ui.fragments.BaseFragment;

import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;

public class ChartPropertiesFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Source and sink of every value on this screen: all reads and writes go through
     * getChartAppearance(), and save() persists it. init dereferences it, so it must be set before
     * onCreateView runs.
     */
    public ChartAppearanceService chartAppearanceService;
    /**
     * Colour pickers are filled with setColorObject and read back with getColorValue; their values
     * only reach the appearance object in saveSetting.
     */
    @BindView(R.id.background_color_picker)
    CustomColorPickerView backgroundColorPicker;
    @BindView(R.id.falling_color_picker)
    CustomColorPickerView fallingCollorPicker;
    @BindView(R.id.raising_color_picker)
    CustomColorPickerView risingColorPicker;
    @BindView(R.id.horizontal_gridlines_color_picker)
    CustomColorPickerView horizontalGridLineColorPicker;
    /**
     * Each image combo box holds a list of enum values with matching drawables, and
     * getSelectItem() returns one of those values, which saveSetting casts back to the enum type.
     */
    @BindView(R.id.horizontal_gridlines_style)
    ExtendedComboBoxOfImages horizontalGridlinesStyleCB;
    @BindView(R.id.horizontal_gridlines_weight)
    ExtendedComboBoxOfImages horizontalGridlinesWeightCB;
    @BindView(R.id.vertical_gridlines_color_picker)
    CustomColorPickerView verticalGridlineColorPicker;
    @BindView(R.id.vertical_gridlines_style)
    ExtendedComboBoxOfImages verticalGridlinesStyleCB;
    @BindView(R.id.vertical_gridlines_weight)
    ExtendedComboBoxOfImages verticalGridlinesWeightCB;
    @BindView(R.id.drawings_weight)
    ExtendedComboBoxOfImages drawingWeightCB;
    @BindView(R.id.priceaxis_font_color_picker)
    CustomColorPickerView priceAxisFontColorPicker;
    @BindView(R.id.priceaxis_background_color_picker)
    CustomColorPickerView priceAxisBackgroundColorPicker;
    @BindView(R.id.timeaxis_font_color_picker)
    CustomColorPickerView timeAxisFontColorPicker;
    @BindView(R.id.timeaxis_background_color_picker)
    CustomColorPickerView timeAxisBackgroundColorPicker;
    @BindView(R.id.drawings_color_picker)
    CustomColorPickerView drawingsColorPicker;
    /**
     * Switch states are read only in saveSetting, so toggling one has no effect on the chart until
     * Save.
     */
    @BindView(R.id.hor_gridlines_switch)
    SwitchCompat horizontalSwitch;
    @BindView(R.id.ver_gridlines_switch)
    SwitchCompat verticalSwitch;
    @BindView(R.id.time_axis_switch)
    SwitchCompat timeAxisSwitch;
    @BindView(R.id.price_axis_switch)
    SwitchCompat priceAxisSwitch;
    @BindView(R.id.show_hide_trading_lines_switch)
    SwitchCompat showHideTradingLinesSwitch;
    /**
     * Edits the number of decimal places on the price axis; init limits it to whole numbers from 0
     * to 5.
     */
    @BindView(R.id.price_axis_decimal_picker)
    DecimalPicker priceAxisDecimalPicker;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TcServices.inject(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.chart_properties_fragment, container, false);
        // Fills all the @BindView fields from the inflated layout; init must run after this or
        // every bound view would still be null.
        unbinder = ButterKnife.bind(this, view);
        init();
        return view;
    }

    /**
     * Sets up the combo boxes, listeners and picker limits, then shows the stored appearance;
     * updateViewData repeats only the value-setting part.
     */
    private void init() {
        // Reloads the stored settings first so the screen shows what was last saved, not values
        // left in memory from a previous visit.
        chartAppearanceService.loadFromSharedPrefrances();

        // The style combos get the OutlineStyle values plus drawables given in order, solid then
        // dash, so any new style value would need its drawable here in the matching place.
        horizontalGridlinesStyleCB.setItemsLists(Arrays.asList(OutlineStyle.values()), Arrays.asList(getResources().getDrawable(R.drawable.solid),
                getResources().getDrawable(R.drawable.dash)));
        verticalGridlinesStyleCB.setItemsLists(Arrays.asList(OutlineStyle.values()), Arrays.asList(getResources().getDrawable(R.drawable.solid),
                getResources().getDrawable(R.drawable.dash)));
        verticalGridlinesWeightCB.setItemsLists(Arrays.asList(OutlineWidth.values()), OutlineWidth.getDrawables());
        horizontalGridlinesWeightCB.setItemsLists(Arrays.asList(OutlineWidth.values()), OutlineWidth.getDrawables());
        drawingWeightCB.setItemsLists(Arrays.asList(OutlineWidth.values()), OutlineWidth.getDrawables());
        // A tap on a combo comes to onClick, which opens that combo's choice dialog.
        horizontalGridlinesStyleCB.setOnClickListener(this);
        verticalGridlinesStyleCB.setOnClickListener(this);
        horizontalGridlinesWeightCB.setOnClickListener(this);
        verticalGridlinesWeightCB.setOnClickListener(this);
        drawingWeightCB.setOnClickListener(this);
        boolean isHorizontalGridShown = chartAppearanceService.getChartAppearance().isHorizontalGridlinesShown();
        horizontalSwitch.setChecked(isHorizontalGridShown);
        boolean isVerticalGridShown = chartAppearanceService.getChartAppearance().isVerticalGridlinesShown();
        verticalSwitch.setChecked(isVerticalGridShown);
        boolean timeAxisShown = chartAppearanceService.getChartAppearance().isTimeAxisShown();
        timeAxisSwitch.setChecked(timeAxisShown);
        boolean priceAxisShown = chartAppearanceService.getChartAppearance().isPriceAxisShown();
        priceAxisSwitch.setChecked(priceAxisShown);
        boolean tradingLinesShow = chartAppearanceService.getChartAppearance().isTradingLinesShown();
        showHideTradingLinesSwitch.setChecked(tradingLinesShow);

        // Preselects the stored choices; setItemsLists has to run first so each stored value is in
        // the combo's list.
        horizontalGridlinesWeightCB.setSelectItem(chartAppearanceService.getChartAppearance().getHorizontalGridlinesWidth());
        verticalGridlinesWeightCB.setSelectItem(chartAppearanceService.getChartAppearance().getVerticalGridlinesWidth());
        horizontalGridlinesStyleCB.setSelectItem(chartAppearanceService.getChartAppearance().getHorizontalGridlinesStyle());
        verticalGridlinesStyleCB.setSelectItem(chartAppearanceService.getChartAppearance().getVerticalGridlinesStyle());
        drawingWeightCB.setSelectItem(chartAppearanceService.getChartAppearance().getDrawingWidth());


        // After a choice in the dialog the combo only updates its own selection; nothing is
        // written to the appearance until saveSetting.
        horizontalGridlinesStyleCB.setOnComboBoxItemSelected((adapterView, view, position, object, id) -> horizontalGridlinesStyleCB.setSelectItem(object));
        verticalGridlinesStyleCB.setOnComboBoxItemSelected((adapterView, view, position, object, id) -> verticalGridlinesStyleCB.setSelectItem(object));
        horizontalGridlinesWeightCB.setOnComboBoxItemSelected((adapterView, view, position, object, id) -> horizontalGridlinesWeightCB.setSelectItem(object));
        verticalGridlinesWeightCB.setOnComboBoxItemSelected((adapterView, view, position, object, id) -> verticalGridlinesWeightCB.setSelectItem(object));
        drawingWeightCB.setOnComboBoxItemSelected((adapterView, view, position, object, id) -> drawingWeightCB.setSelectItem(object));


        backgroundColorPicker.setColorObject(chartAppearanceService.getChartAppearance().getBackGroundColor());
        risingColorPicker.setColorObject(chartAppearanceService.getChartAppearance().getRisingColor());
        fallingCollorPicker.setColorObject(chartAppearanceService.getChartAppearance().getFallingColor());
        horizontalGridLineColorPicker.setColorObject(chartAppearanceService.getChartAppearance().getHorizontalGridlinesColor());
        verticalGridlineColorPicker.setColorObject(chartAppearanceService.getChartAppearance().getVerticalGridlinesColor());
        timeAxisBackgroundColorPicker.setColorObject(chartAppearanceService.getChartAppearance().getTimeAxisBackgroundColor());
        timeAxisFontColorPicker.setColorObject(chartAppearanceService.getChartAppearance().getTimeAxisFontColor());
        priceAxisBackgroundColorPicker.setColorObject(chartAppearanceService.getChartAppearance().getPriceAxisBackgroundColor());
        priceAxisFontColorPicker.setColorObject(chartAppearanceService.getChartAppearance().getPriceAxisFontColor());
        drawingsColorPicker.setColorObject(chartAppearanceService.getChartAppearance().getDrawingColor());

        // Picker limits: range 0.0 to 5.0 in steps of 1.0, and the TickSizeValidation gets the
        // same step, minimum and maximum, so the buttons and the validation agree.
        priceAxisDecimalPicker.setTextColors(getResources().getColor(R.color.white_color));
        priceAxisDecimalPicker.setButtonsTextSize(13f);
        priceAxisDecimalPicker.setRange(0.0, 5.0);
        priceAxisDecimalPicker.setIncrement(1.0);
        priceAxisDecimalPicker.setTickSizeValidation(new TickSizeValidation(1.0, 0.0, 5.0));
        // The stored int is passed as text, so 3 becomes "3", the form saveSetting later reads
        // back with Integer.parseInt.
        priceAxisDecimalPicker.setNumber(String.valueOf(chartAppearanceService.getChartAppearance().getPriceAxisDecimalDigits()));
    }

    /**
     * Refreshes every view from the current appearance without touching item lists or listeners;
     * onReset calls it after restoreDefault so the screen shows the defaults.
     */
    private void updateViewData() {
        backgroundColorPicker.setColorObject(chartAppearanceService.getChartAppearance().getBackGroundColor());
        risingColorPicker.setColorObject(chartAppearanceService.getChartAppearance().getRisingColor());
        fallingCollorPicker.setColorObject(chartAppearanceService.getChartAppearance().getFallingColor());
        horizontalGridLineColorPicker.setColorObject(chartAppearanceService.getChartAppearance().getHorizontalGridlinesColor());
        verticalGridlineColorPicker.setColorObject(chartAppearanceService.getChartAppearance().getVerticalGridlinesColor());
        timeAxisBackgroundColorPicker.setColorObject(chartAppearanceService.getChartAppearance().getTimeAxisBackgroundColor());
        timeAxisFontColorPicker.setColorObject(chartAppearanceService.getChartAppearance().getTimeAxisFontColor());
        priceAxisBackgroundColorPicker.setColorObject(chartAppearanceService.getChartAppearance().getPriceAxisBackgroundColor());
        priceAxisFontColorPicker.setColorObject(chartAppearanceService.getChartAppearance().getPriceAxisFontColor());
        drawingsColorPicker.setColorObject(chartAppearanceService.getChartAppearance().getDrawingColor());
        horizontalGridlinesStyleCB.setSelectItem(chartAppearanceService.getChartAppearance().getHorizontalGridlinesStyle());
        horizontalGridlinesWeightCB.setSelectItem(chartAppearanceService.getChartAppearance().getHorizontalGridlinesWidth());
        verticalGridlinesStyleCB.setSelectItem(chartAppearanceService.getChartAppearance().getVerticalGridlinesStyle());
        verticalGridlinesWeightCB.setSelectItem(chartAppearanceService.getChartAppearance().getVerticalGridlinesWidth());
        drawingWeightCB.setSelectItem(chartAppearanceService.getChartAppearance().getDrawingWidth());
        horizontalSwitch.setChecked(chartAppearanceService.getChartAppearance().isHorizontalGridlinesShown());
        verticalSwitch.setChecked(chartAppearanceService.getChartAppearance().isVerticalGridlinesShown());
        timeAxisSwitch.setChecked(chartAppearanceService.getChartAppearance().isTimeAxisShown());
        priceAxisSwitch.setChecked(chartAppearanceService.getChartAppearance().isPriceAxisShown());
        showHideTradingLinesSwitch.setChecked(chartAppearanceService.getChartAppearance().isTradingLinesShown());
        priceAxisDecimalPicker.setNumber(String.valueOf(chartAppearanceService.getChartAppearance().getPriceAxisDecimalDigits()));
    }


    /**
     * Copies each view's value into the shared appearance object, then persists it. The casts hold
     * because the combos' item lists were built from OutlineStyle and OutlineWidth values in init.
     */
    private void saveSetting() {
        chartAppearanceService.getChartAppearance().setBackGroundColor(backgroundColorPicker.getColorValue());
        chartAppearanceService.getChartAppearance().setRisingColor(risingColorPicker.getColorValue());
        chartAppearanceService.getChartAppearance().setFallingColor(fallingCollorPicker.getColorValue());
        chartAppearanceService.getChartAppearance().setHorizontalGridlinesColor(horizontalGridLineColorPicker.getColorValue());
        chartAppearanceService.getChartAppearance().setHorizontalGridlinesStyle((OutlineStyle) horizontalGridlinesStyleCB.getSelectItem());
        chartAppearanceService.getChartAppearance().setHorizontalGridlinesWidth((OutlineWidth) horizontalGridlinesWeightCB.getSelectItem());
        chartAppearanceService.getChartAppearance().setShowHorizontalGridlines(horizontalSwitch.isChecked());
        chartAppearanceService.getChartAppearance().setVerticalGridlinesColor(verticalGridlineColorPicker.getColorValue());
        chartAppearanceService.getChartAppearance().setVerticalGridlinesStyle((OutlineStyle) verticalGridlinesStyleCB.getSelectItem());
        chartAppearanceService.getChartAppearance().setVerticalGridlinesWidth((OutlineWidth) verticalGridlinesWeightCB.getSelectItem());
        chartAppearanceService.getChartAppearance().setShowVerticalGridlines(verticalSwitch.isChecked());
        chartAppearanceService.getChartAppearance().setDrawingWidth((OutlineWidth) drawingWeightCB.getSelectItem());
        chartAppearanceService.getChartAppearance().setTimeAxisBackgroundColor(timeAxisBackgroundColorPicker.getColorValue());
        chartAppearanceService.getChartAppearance().setTimeAxisFontColor(timeAxisFontColorPicker.getColorValue());
        chartAppearanceService.getChartAppearance().setPriceAxisFontColor(priceAxisFontColorPicker.getColorValue());
        chartAppearanceService.getChartAppearance().setPriceAxisBackgroundColor(priceAxisBackgroundColorPicker.getColorValue());
        chartAppearanceService.getChartAppearance().setShowPriceAxis(priceAxisSwitch.isChecked());
        chartAppearanceService.getChartAppearance().setShowTradingLines(showHideTradingLinesSwitch.isChecked());
        chartAppearanceService.getChartAppearance().setShowTimeAxis(timeAxisSwitch.isChecked());
        // getNumber() must be whole-number text here, as written by setNumber in init and
        // updateViewData; other text would make parseInt throw.
        chartAppearanceService.getChartAppearance().setPriceAxisDecimalDigits(Integer.parseInt(priceAxisDecimalPicker.getNumber()));
        chartAppearanceService.getChartAppearance().setDrawingColor(drawingsColorPicker.getColorValue());
        // Persists only after all setters have run, so the stored copy gets the full set of edits
        // together.
        chartAppearanceService.save();
    }

    /**
     * Leaves without saving. The appearance object was never changed by the edits, so they are
     * dropped and the next visit reloads the stored values.
     */
    @OnClick({R.id.cancel, R.id.close_button})
    void onClose() {
        EventBus.getDefault().postSticky(new MainActivityEvents.HideFragment());
    }

    /**
     * Order matters: settings are saved before the update events go out, so the charts read the
     * new values when they handle them.
     */
    @OnClick(R.id.save_button)
    void onSave() {
        saveSetting();
        // Posted sticky, so a ChartFragment subscriber that registers after this call still
        // receives it; the community chart event below is posted normally and reaches only
        // subscribers already registered.
        EventBus.getDefault().postSticky(new ChartFragment.UpdateChartAppearance());
        EventBus.getDefault().post(new CommunityChartFragment.UpdateChartAppearance());
        // Hides the settings screen last, after both chart update events have been posted.
        EventBus.getDefault().postSticky(new MainActivityEvents.HideFragment());
    }

    /**
     * Asks before discarding the user's settings. Choosing No leaves both the screen and the
     * stored settings as they were.
     */
    @OnClick(R.id.reset_btn)
    void onReset() {
        ConfirmDialog confirmDialog = new ConfirmDialog();
        confirmDialog.setConfirmDialogCb(new ConfirmDialog.ConfirmDialogCb() {
            @Override
            public void onNo() {
            }

            @Override
            public void onYes() {
                // Restores the defaults on the service; updateViewData then copies them into the
                // views.
                chartAppearanceService.restoreDefault();
                updateViewData();
                // Records the reset as a tracking event, then the charts are told to redraw and
                // the screen closes, as in onSave.
                userTrackingService.execute("CustomColumnsSetting", "ResetDefaults", null);
                EventBus.getDefault().postSticky(new ChartFragment.UpdateChartAppearance());
                EventBus.getDefault().post(new CommunityChartFragment.UpdateChartAppearance());
                EventBus.getDefault().postSticky(new MainActivityEvents.HideFragment());
            }
        });
        // The confirmation text is posted as a sticky event before the dialog is shown, so it is
        // still there for the dialog to pick up once it opens.
        EventBus.getDefault().postSticky(new ConfirmDialog.ConfirmDialogEvent(null, getString(R.string.restore_default_chart_properties)));
        EventBus.getDefault().postSticky(new MainActivityEvents.ShowDialogFragment(confirmDialog));
    }

    /**
     * Handles all five switches. Each branch sets the changed switch to the state it already
     * reports, and the trading-lines switch matches no branch, so for it nothing happens.
     */
    @OnCheckedChanged({R.id.hor_gridlines_switch, R.id.ver_gridlines_switch, R.id.time_axis_switch
            , R.id.price_axis_switch, R.id.show_hide_trading_lines_switch})
    void onShowHorizontalGridlinesChecked(CompoundButton buttonView, boolean isChecked) {
        // Views are matched by id. CompoundButton.setChecked does nothing when the state is
        // already the same, so these calls do not fire this handler again.
        if (buttonView.getId() == horizontalSwitch.getId())
            horizontalSwitch.setChecked(isChecked);
        else if (buttonView.getId() == verticalSwitch.getId())
            verticalSwitch.setChecked(isChecked);
        else if (buttonView.getId() == timeAxisSwitch.getId())
            timeAxisSwitch.setChecked(isChecked);
        else if (buttonView.getId() == priceAxisSwitch.getId())
            priceAxisSwitch.setChecked(isChecked);
    }

    @Override
    public void onClick(View view) {
        if (view == horizontalGridlinesStyleCB || view == verticalGridlinesStyleCB || view == horizontalGridlinesWeightCB || view == verticalGridlinesWeightCB || view == drawingWeightCB) {
            ExtendedComboBoxOfImages combo = (ExtendedComboBoxOfImages) view;
            // Opens the combo's choice dialog; the choice comes back through the item-selected
            // listener set in init.
            combo.showDialog(getFragmentManager());
        }
    }
}
