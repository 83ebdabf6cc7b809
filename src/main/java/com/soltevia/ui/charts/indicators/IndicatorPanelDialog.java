/*
 * Edits an indicator's parameters, series colors and whether it sits in its own panel, then
 * applies the result to the chart. The indicator arrives through a sticky
 * IndicatorPanelDialogEvent, which is delivered when the dialog registers with EventBus in
 * onStart. By then onCreateView has already bound the views and created the parameter list. The
 * event handler builds the parameter selectors and color swatches. Saving commits the pending
 * selections and chosen colors, adds or re-shows the indicator, updates linked alerts for in-place
 * edits, and requests a save of the chart document.
 */
package com.soltevia.ui.charts.indicators;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.soltevia.R;
import com.soltevia.TcServices;
import com.soltevia.datasource.alerts.AlertService;
import com.soltevia.datasource.chart_alerts.ChartAlert;
import com.soltevia.datasource.chart_data.ChartConfigurationService;
import com.soltevia.datasource.chart_data.indicators.BaseIndicator;
import com.soltevia.datasource.chart_data.indicators.ColorObject;
import com.soltevia.datasource.chart_data.indicators.IndicatorParameterConfiguration;
import com.soltevia.datasource.chart_data.indicators.ParametersSelector;
import com.soltevia.ui.MainActivity;
import com.soltevia.ui.charts.ChartElementsListFragment;
import com.soltevia.ui.charts.ChartFragment;
import com.soltevia.ui.components.MyTextView;
import com.soltevia.ui.components.PalletTextView;
import com.soltevia.ui.fragments.BaseDialogFragment;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import static android.content.res.Configuration.ORIENTATION_LANDSCAPE;

/**
 * Dialog for editing an indicator's parameters, colors and panel placement.
 */
public class IndicatorPanelDialog extends BaseDialogFragment {
    @BindView(R.id.indicator_panel_title) MyTextView indicatorPanelTitle;
    @BindView(R.id.indicator_panel) LinearLayout linearLayout;
    @BindView(R.id.color_pallete_layout) LinearLayout colorsContainer;
    @BindView(R.id.new_area) CheckBox showInSeperateAreaCheckBox;
    @BindView(R.id.new_area_label) MyTextView showInSeperateAreaCheckBoxLabel;
    @BindView(R.id.dialog_indicator_save_button) Button saveButton;
    @BindView(R.id.dialog_close_indicators_edit_button)
    ImageView xImageView;

    /**
     * The parameters currently shown as selectors, rebuilt by addParametersSelectors; onSave
     * commits only these.
     */
    private List<IndicatorParameterConfiguration> indicatorParameterConfigurations;
    /**
     * Color swatches stored under the same keys as the indicator's series color map, so onSave can
     * read each chosen color back by key.
     */
    private Map<String, PalletTextView> palletTextViewMap = new HashMap<>();
    public ChartConfigurationService chartConfigurationService;
    public AlertService alertService;
    private BaseIndicator baseIndicator;
    /**
     * Set from the event; onSave also sets it to true when the panel placement changes, so the
     * indicator is added again rather than re-shown.
     */
    private boolean createNewIndicator;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.indicators_panel_item, container, true);
        ButterKnife.bind(this, view);
        TcServices.inject(this);
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // Created here because the event handler, which runs when the sticky event is delivered in
        // onStart, needs the list to exist already.
        indicatorParameterConfigurations = new ArrayList<>();

        return view;
    }

    private void initViewsValues(){
        indicatorPanelTitle.setText(baseIndicator.getBaseIndicatorConfiguration().getIndicatorName());
        // The containers are emptied before refilling because the handler runs again each time
        // onStart re-registers and the sticky event is delivered again.
        linearLayout.removeAllViews();
        colorsContainer.removeAllViews();
        addParametersSelectors(baseIndicator);
        addColorsSelectors(baseIndicator);
        showInSeperateAreaCheckBox.setChecked(baseIndicator.getBaseIndicatorConfiguration().isPanelIndicator());
        // The button shows the save text for a new indicator and the edit text otherwise.
        saveButton.setText(R.string.ar_alerts_save_button);
        if(!createNewIndicator){
            saveButton.setText(R.string.ar_edit_alerts);
        }
    }

    public void addColorsSelectors(BaseIndicator base) {
        // A null or empty color map hides the color panel and adds no swatches.
        if(base.getBaseIndicatorConfiguration().getSeriesColors() == null || base.getBaseIndicatorConfiguration().getSeriesColors().isEmpty()){
            colorsContainer.setVisibility(View.GONE);
            return;
        }
        colorsContainer.setVisibility(View.VISIBLE);
        colorsContainer.setBackground(getResources().getDrawable(R.drawable.colors_panel_background));
        for(String key: base.getBaseIndicatorConfiguration().getSeriesColors().keySet()){
            ColorObject colorObject = base.getBaseIndicatorConfiguration().getSeriesColors().get(key);
            PalletTextView palletTextView = new PalletTextView(getActivity().getBaseContext());
            // Color.parseColor throws IllegalArgumentException for a string it cannot read, so
            // every stored color value must be in a form it accepts.
            palletTextView.setColor(Color.parseColor(colorObject.getValue()));
            palletTextView.setLabelText(colorObject.getName());
            colorsContainer.addView(palletTextView);
            palletTextViewMap.put(key, palletTextView);
        }


    }

    @Override
    public void onStart() {
        super.onStart();

        if(getResources().getConfiguration().orientation == ORIENTATION_LANDSCAPE) {
            fullParentLayout();
        }

        // Registering delivers any pending sticky IndicatorPanelDialogEvent at once, which fills
        // the views. onStop unregisters, so no events arrive while the dialog is stopped.
        EventBus.getDefault().register(this);
     }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    public void addParametersSelectors(BaseIndicator base) {
        indicatorParameterConfigurations.clear();
        // The parameter map must not be null here, because isEmpty is called on it directly.
        boolean isEmpty = base.getBaseIndicatorConfiguration().getIndicatorParameters().isEmpty();
        if(isEmpty){//if the indicator does not contain any parameters
            linearLayout.setVisibility(View.GONE);
            return;
        }else{
            linearLayout.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) linearLayout.getLayoutParams();
            layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            linearLayout.setLayoutParams(layoutParams);
            linearLayout.setBackground(getResources().getDrawable(R.drawable.indicators_panel_drawable));
        }

        //create the view for each parameter of the specific indicator
        Collection<IndicatorParameterConfiguration> values = base.getBaseIndicatorConfiguration().getIndicatorParameters().values();
        for(IndicatorParameterConfiguration param : values){
            ParametersSelector parametersSelector = new ParametersSelector(getActivity().getBaseContext(),param);
            // Only the indicator named "Zig Zag" gets decimal input in its selector.
            if (base.getBaseIndicatorConfiguration().getIndicatorName().equals("Zig Zag")) {
                parametersSelector.setDecimal(true);
            } else {
                parametersSelector.setDecimal(false);
            }
            // Resets the pending selection to the stored value, so choices left from an earlier
            // unsaved opening are dropped, and saving without changes keeps the current value.
            param.setSelectedValue(param.getValue());
            indicatorParameterConfigurations.add(param);
            linearLayout.addView(parametersSelector);
        }
    }

    @OnClick(R.id.dialog_indicator_save_button)
    public void onSave(){
        // Alerts are fetched before the new parameter values are applied, so the lookup uses the
        // indicator as it was before this edit.
        ArrayList<ChartAlert> indicatorAlerts = alertService.getTechnicalAlertsArrayList(baseIndicator.concatIndicatorKeyAndParameters());
        //update the new parameters
        for(IndicatorParameterConfiguration indicatorParameterConfig : indicatorParameterConfigurations){
            // A null selection leaves the parameter's value unchanged.
            if (indicatorParameterConfig.getSelectedValue() != null){
                indicatorParameterConfig.setValue(indicatorParameterConfig.getSelectedValue());
            }
        }
        // Moving the indicator into or out of a separate panel removes the shown indicator and
        // marks it as new, so it is added again in its new place below.
        if (baseIndicator.getBaseIndicatorConfiguration().isPanelIndicator() != showInSeperateAreaCheckBox.isChecked()){
            getChartFragment().getChartView().deleteShownIndicator(baseIndicator);
            createNewIndicator = true;
        }
        baseIndicator.getBaseIndicatorConfiguration().setPanelIndicator(showInSeperateAreaCheckBox.isChecked());
        // Saving always makes the indicator visible, even if it was hidden before.
        baseIndicator.getBaseIndicatorConfiguration().setShown(true);
        baseIndicator.getLabelSeries().setName(baseIndicator.description());

        if (baseIndicator.getBaseIndicatorConfiguration().getSeriesColors() != null) {
            for(String key: baseIndicator.getBaseIndicatorConfiguration().getSeriesColors().keySet()){
                ColorObject colorObject = baseIndicator.getBaseIndicatorConfiguration().getSeriesColors().get(key);
                // Each color key needs a swatch in palletTextViewMap, which addColorsSelectors
                // built from this same map.
                colorObject.setValue(palletTextViewMap.get(key).getColorString());
            }
        }
        // Runs only after every ColorObject holds its newly chosen value.
        baseIndicator.setColors();

        // New or relocated indicators are added to the chart; in-place edits are shown and
        // recomputed with the new values, and their alerts re-pointed to the edited indicator.
        if(createNewIndicator){
            getChartFragment().getChartView().addNewIndicator(baseIndicator);
        } else{
            getChartFragment().getChartView().showIndicator(baseIndicator);
            updateIndicatorAlerts(indicatorAlerts);
        }
        EventBus.getDefault().postSticky(new ChartElementsListFragment.TechnicalDrawingsFragmentEvent());
        // The chart document save is requested after the chart has been updated, whichever branch
        // ran.
        chartConfigurationService.postChartDocumentSaveRequest();
        getChartFragment().getChartView().invalidate();
        userTrackingService.execute("indicator_panel_dialog","edit-Indicator",null);

        dismiss();
    }

    /**
     * Points each alert at the edited indicator and sends one edit request per alert. A callback
     * can run after dismiss, so the success toast uses the application context rather than the
     * dialog's.
     */
    private void updateIndicatorAlerts(ArrayList<ChartAlert> indicatorAlerts) {
        for (final ChartAlert indicatorAlert: indicatorAlerts) {
            indicatorAlert.getChartAlertIndicator().setBaseIndicator(baseIndicator);
           alertService.alertEditRequest(indicatorAlert, success -> {
                if(success){
                    Toast.makeText(MainActivity.getAppContext(), MainActivity.getAppContext().getResources().getString(R.string.update_indicator_alerts), Toast.LENGTH_LONG).show();
                    userTrackingService.execute("IndicatorPanelDialog", "update-chart-alert", null);
                }
            });
        }
    }

    @OnClick({R.id.indicator_close, R.id.dialog_close_indicators_edit_button})
    public void onCloseClicked() {
        dismiss();
    }

    public ChartFragment getChartFragment() {
        // The chart fragment is found by its simple class name in the fragment manager this dialog
        // was added to.
        return (ChartFragment) getFragmentManager().findFragmentByTag(ChartFragment.class.getSimpleName());
    }

    /**
     * receive the indicator to edit
     *
     * @param event
     *            - indicator to edit and whether it is a new one
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onIndicatorPanelDialogEvent(IndicatorPanelDialogEvent event) {
        // Both fields are set before initViewsValues, which reads them to fill the views and to
        // choose the save button label.
        baseIndicator = event.baseIndicator;
        createNewIndicator = event.isCreateNewIndicator;
        initViewsValues();
    }

    /**
     * event for opening the indicator panel
     */
    public static class IndicatorPanelDialogEvent {
        /**
         * Unchangeable payload; isCreateNewIndicator decides whether onSave adds the indicator to
         * the chart or shows it again in place.
         */
        public final BaseIndicator baseIndicator;
        public final boolean isCreateNewIndicator;

        public IndicatorPanelDialogEvent(BaseIndicator baseIndicator, boolean isCreateNewIndicator) {
            this.baseIndicator = baseIndicator;
            this.isCreateNewIndicator = isCreateNewIndicator;
        }
    }
}
