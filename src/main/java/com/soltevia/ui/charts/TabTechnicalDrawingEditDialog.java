/*
 * Edits a chart drawing's control points, line width, color and price levels in a tabbed dialog,
 * working on copies until the user saves. setTcAbstractSticker must run before the view is
 * created, because onCreateView reads the sticker right away. On save, onClick writes the copied
 * points, width, color and sorted levels back to the sticker, updates an active trend-line alert,
 * may store the parameters as defaults, requests a chart document save and redraws the chart. The
 * close buttons and onPause dismiss without writing anything back, and reset only reloads defaults
 * into the controls.
 */
package com.soltevia.ui.charts;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.welrorel.stockchart.stickers.StickerPoint;
import com.soltevia.R;
import com.soltevia.TcServices;
import com.soltevia.datasource.alerts.AlertService;
import com.soltevia.datasource.chart_alerts.ApplyOnItem;
import com.soltevia.datasource.chart_alerts.TrendLineAlert;
import com.soltevia.datasource.chart_data.OutlineWidth;
import com.soltevia.datasource.chart_data.indicators.ColorObject;
import com.soltevia.ui.ConfirmDialog;
import com.soltevia.ui.MainActivity;
import com.soltevia.ui.MainActivityEvents;
import com.soltevia.ui.charts.technical_drawings.TCAbstractSticker;
import com.soltevia.ui.charts.technical_drawings.TcStickerFactory;
import com.soltevia.ui.components.ButtonWithCustomFont;
import com.soltevia.ui.components.CustomColorPickerView;
import com.soltevia.ui.components.ExtendedComboBox;
import com.soltevia.ui.components.ExtendedComboBoxOfImages;
import com.soltevia.ui.components.MyEditText;
import com.soltevia.ui.components.MyTextView;
import com.soltevia.ui.fragments.BaseDialogFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for the thickness picker, the save button and both close controls.
 */
public class TabTechnicalDrawingEditDialog extends BaseDialogFragment implements View.OnClickListener{

    @BindView(R.id.thickness)
    ExtendedComboBoxOfImages thicknessTextView;

    @BindView(R.id.main_color)
    CustomColorPickerView mainColor;

    @BindView(R.id.TabHost01)
    TabHost tabHost;

    @BindView(R.id.ScrollView02)
    LinearLayout scrollView;

    @BindView(R.id.drawing_panel)
    RecyclerView parameterRecyclerView;

    @BindView(R.id.add_new_level_edit_text)
    MyEditText newLevelEdit;

    @BindView(R.id.add_new_level_btn)
    ButtonWithCustomFont addNewLevelBtn;

    @BindDrawable(R.drawable.alert_text_view_highlight_background)
    Drawable alertTextViewHighlightBackground;

    @BindDrawable(R.drawable.alert_textview_shape_border)
    Drawable alertTextViewShapeBorder;

    @BindView(R.id.dialog_tech_draw_save_button)
    Button saveButton;

    @BindView(R.id.tech_draw_close)
    Button closeButton;

    @BindView(R.id.dialog_close_tech_draw_edit_button)
    ImageView xImageView;

    @BindView(R.id.point_recycler_view)
    RecyclerView pointRecyclerView;

    @BindView(R.id.tech_draw_title)
    MyTextView titleTextView;

    @BindView(R.id.apply_on_cb)
    ExtendedComboBox applyCb;

    /**
     * Used on save to find and edit the trend-line alert tied to this sticker.
     */
    public AlertService alertService;

    /**
     * The drawing being edited; it must be set before onCreateView, and save writes straight into
     * it.
     */
    private TCAbstractSticker tcAbstractSticker;
    /**
     * Working copy of the sticker's price levels; it stays unset when the sticker has no level
     * list.
     */
    private List<Level> levelList;
    /**
     * Copies of the sticker's control points that the point rows edit; they reach the sticker only
     * on save.
     */
    private List<StickerPoint> stickerPoints;
    /**
     * Created only when the sticker has a level list; onNewLevelAdded and resetDefaultParameters
     * notify it after changing levelList.
     */
    private DrawingParameterAdapter drawingParameterAdapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.tab_technical_draw_parameters, container, true);
        ButterKnife.bind(this, view);
        TcServices.inject(this);

        // A TabHost that is not hosted by a TabActivity needs setup() before any addTab call.
        tabHost.setup();

        thicknessTextView.setItemsLists(Arrays.asList(OutlineWidth.values()), OutlineWidth.getDrawables());
        // Color.parseColor throws IllegalArgumentException if the stored color string cannot be
        // parsed.
        mainColor.setColorObject(Color.parseColor(tcAbstractSticker.getDrawingParameter().getMainColorObject().getValue()));
        thicknessTextView.setOnClickListener(this);

        thicknessTextView.setSelectItem(tcAbstractSticker.getDrawingParameter().getDrawingWidth());
        // Picking a width only updates the combo box; the sticker gets it on save.
        thicknessTextView.setOnComboBoxItemSelected((absListView, view1, position, item, id) -> {
            thicknessTextView.setSelectItem(item);
        });

        TabHost.TabSpec tabSpec = tabHost.newTabSpec("tab1");
        tabSpec.setIndicator(createTabView(getContext(), getResources().getString(R.string.control_points)));
        tabSpec.setContent(R.id.control_points_layout);
        tabHost.addTab(tabSpec);

        tabSpec = tabHost.newTabSpec("tab2");
        tabSpec.setIndicator(createTabView(getContext(), getResources().getString(R.string.style_color)));
        tabSpec.setContent(R.id.main_params);
        tabHost.addTab(tabSpec);

        // Each point is copied so that edits in the point rows leave the sticker untouched until
        // save.
        stickerPoints = new ArrayList<>() ;
        for (StickerPoint stickerPoint : tcAbstractSticker.stickerPointList){
            StickerPoint clone = stickerPoint.copy();
            stickerPoints.add(clone);
        }

        PointDrawingAdapter adapter = new PointDrawingAdapter(stickerPoints, getChartFragment().getChartView());
        pointRecyclerView.setAdapter(adapter);
        pointRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 1, GridLayoutManager.VERTICAL, false));
        // The price-level tab is added only for drawings that carry a level list; otherwise its
        // content view is hidden.
        if (tcAbstractSticker.getDrawingParameter().getLevelList() != null) {
            tabSpec = tabHost.newTabSpec("tab3");
            tabSpec.setIndicator(createTabView(getContext(), getResources().getString(R.string.price_levels)));
            levelList = new ArrayList<>();
            for (Level level : tcAbstractSticker.getDrawingParameter().getLevelList()) {
                Level clone = level.Clone();
                levelList.add(clone);
            }
            // Sorting by Level.IdComparator fixes the row order, and save sorts again before
            // writing back.
            Collections.sort(levelList, Level.IdComparator);
            drawingParameterAdapter = new DrawingParameterAdapter(levelList);
            parameterRecyclerView.setAdapter(drawingParameterAdapter);
            parameterRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 1, GridLayoutManager.VERTICAL, false));
            tabSpec.setContent(R.id.ScrollView02);
            tabHost.addTab(tabSpec);
        }else {
            scrollView.setVisibility(View.GONE);
        }
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        xImageView.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        titleTextView.setText( tcAbstractSticker.getTranslatedString().getDisplayName());
        applyCb.setOnClickListener(v -> applyCb.showDialog(getFragmentManager()));
        applyCb.setActionsArrayList(new ArrayList<>(Arrays.asList(ApplyOnItem.values())));
        applyCb.setOnComboBoxItemSelected((absListView, view1, position, item, id) -> {
            applyCb.setSelectItem(item);
        });
        // Each opening starts at APPLY_ONCE, so setting defaults has to be chosen again every
        // time.
        applyCb.setSelectItem(ApplyOnItem.APPLY_ONCE);
        return view;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // Tabs are added anew in each onCreateView, so clearing them here keeps a later opening
        // from stacking duplicates.
        tabHost.clearAllTabs();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Dismissing on pause, with state loss allowed, closes the dialog whenever the host pauses
        // and drops any unsaved edits.
        this.dismissAllowingStateLoss();
    }

    @Override
    public void onClick(View view) {
        if(view == thicknessTextView){
            ((ExtendedComboBoxOfImages) view).showDialog(getFragmentManager());
        }

        // The save order matters: the points are replaced first so the alert update sees the new
        // geometry, and the chart is redrawn only after the sticker holds every new value.
        if(view.getId() == R.id.dialog_tech_draw_save_button){

            tcAbstractSticker.stickerPointList.clear();
            tcAbstractSticker.stickerPointList.addAll(stickerPoints);
            tcAbstractSticker.getDrawingParameter().setDrawingWidth((OutlineWidth)thicknessTextView.getSelectItem());
            // The same color string is passed as both arguments of the ColorObject.
            tcAbstractSticker.getDrawingParameter().setMainColorObject(new ColorObject(mainColor.getColorValueString() ,  mainColor.getColorValueString()));
            updateStickerAlertsData();
            if (tcAbstractSticker.getDrawingParameter().getLevelList() != null) {
                Collections.sort(levelList, Level.IdComparator);
                // The sticker receives the working list itself, so it holds that list object from
                // now on.
                tcAbstractSticker.getDrawingParameter().setLevelList(levelList);
            }
            // Stores these parameters as the default for every drawing of this type, keyed by the
            // sticker's field key.
            if (applyCb.getSelectItem() == ApplyOnItem.SET_AS_DEFAULT) {
                TcStickerFactory.getInstance().updateDefaultStickerParameters(tcAbstractSticker.getTranslatedString().getFieldKey(),  tcAbstractSticker.getDrawingParameter());
            }
            chartConfigurationService.postChartDocumentSaveRequest();
            getChartFragment().getChartView().invalidate();
            dismiss();
            hideTheKeyPad(view);
            // Posted as a sticky event, so a subscriber that registers later still receives the
            // latest one.
            EventBus.getDefault().postSticky(new ChartElementsListFragment.TechnicalDrawingsFragmentEvent());
        }else if(view.getId() == R.id.tech_draw_close || view.getId() == R.id.dialog_close_tech_draw_edit_button){
            dismiss();
            hideTheKeyPad(view);
        }else  if(view.getId() ==  R.id.tech_draw_parameter_container){
            hideTheKeyPad(view);
        }
        // Runs for every click, whichever branch above was taken.
        hideTheKeyPad(view);
    }

    @OnClick(R.id.add_new_level_btn)
    public void onNewLevelAdded(){
        // Empty input is ignored; any other text is stored as the level value without being parsed
        // as a number.
        if (newLevelEdit.getText() == null || newLevelEdit.getText().toString().isEmpty()) {
            return;
        }
        String strLevel = newLevelEdit.getText().toString();
        Level level = new Level();
        level.setValue(strLevel);
        level.setColor(new ColorObject( "" , "#4287f5"));
        levelList.add(level);
        // The new level sits at the end, so with three levels the list grows to four and index 3
        // is inserted.
        drawingParameterAdapter.notifyItemInserted(levelList.size() - 1);
        newLevelEdit.setText("");
    }

    private void updateStickerAlertsData() {
        // A null result means this drawing has no active trend-line alert, so there is nothing to
        // update.
        TrendLineAlert activeTrendLineAlert = alertService.getActiveTrendLineAlert(getChartFragment().getViewModel().getTradeObject(), tcAbstractSticker);
        if(activeTrendLineAlert == null){
            return;
        }
        activeTrendLineAlert.getTrendLineAlertEquation().setTcAbstractSticker(tcAbstractSticker);
        // The toast and tracking call run only when the edit succeeds; a failure produces no
        // message.
        alertService.alertEditRequest(activeTrendLineAlert, (success) -> {
                    if (success) {
                        Toast.makeText(MainActivity.getAppContext(), MainActivity.getAppContext().getResources().getString(R.string.update_drawing_alerts), Toast.LENGTH_LONG).show();
                        userTrackingService.execute("TabTechDrawing", "update-trendLine-alert", null);
                     }
            }
        );
    }

    public void setTcAbstractSticker(TCAbstractSticker tcAbstractSticker){
        this.tcAbstractSticker = tcAbstractSticker;
    }

    @OnClick(R.id.reset_btn)
    void onReset() {
        // The reset runs only if the user confirms, and the confirm dialog is shown through sticky
        // events rather than being shown directly; onNo does nothing.
        ConfirmDialog confirmDialog = new ConfirmDialog();
        confirmDialog.setConfirmDialogCb(new ConfirmDialog.ConfirmDialogCb() {
            @Override
            public void onYes() {
                resetDefaultParameters();
                userTrackingService.execute("TechnicalDrawingEditDialog", "ResetDefaultParameters", null);
            }

            @Override
            public void onNo() {
            }
        });
        EventBus.getDefault().postSticky(new ConfirmDialog.ConfirmDialogEvent(null, getString(R.string.restore_def_params)));
        EventBus.getDefault().postSticky(new MainActivityEvents.ShowDialogFragment(confirmDialog));
    }

    private void resetDefaultParameters() {
        try {
            DrawingParameter elementsParam = new DrawingParameter();
            // Defaults come from the factory's config for this drawing type, and put writes
            // color_key and thickness from the chart appearance into that same JSON object before
            // it is parsed.
            JSONObject elementsDefaultParametersJSONObject = TcStickerFactory.getInstance().drawsConfigJSONObjectMap.get(tcAbstractSticker.getTranslatedString().getFieldKey()).getJSONObject("parameters");
            elementsDefaultParametersJSONObject.put("color_key", chartAppearanceService.getChartAppearance().getDrawingStringColor());
            elementsDefaultParametersJSONObject.put("thickness", String.valueOf(chartAppearanceService.getChartAppearance().getDrawingWidth().getWidth()));
            elementsParam.fromJson(elementsDefaultParametersJSONObject);
            // Only the controls change here; the sticker keeps its values until the user saves.
            mainColor.setColorObject(Color.parseColor(elementsParam.getMainColorObject().getValue()));
            thicknessTextView.setSelectItem(elementsParam.getDrawingWidth());

            // Levels are replaced only when the defaults carry a level list, and since levelList
            // now points at the new list, the next save writes that list.
            if (elementsParam.getLevelList() != null) {
                levelList = new ArrayList<>();
                for (Level level : elementsParam.getLevelList()) {
                    Level clone = level.Clone();
                    levelList.add(clone);
                }
                Collections.sort(levelList, Level.IdComparator);
                drawingParameterAdapter.setLevelList(levelList);
                drawingParameterAdapter.notifyDataSetChanged();
            }


        } catch (JSONException e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Finds the chart fragment by its simple class name as the tag, which gives null if no
     * fragment was added under that tag.
     */
    private ChartFragment getChartFragment() {
        return ((ChartFragment) getFragmentManager().findFragmentByTag(ChartFragment.class.getSimpleName()));
    }

    /**
     * Inflates the tab header layout with no parent and puts the given text in its tabsText view.
     */
    private static View createTabView(final Context context, final String text) {
        View view = LayoutInflater.from(context).inflate(R.layout.edit_drawings_tabs_layout, null);
        TextView tv = view.findViewById(R.id.tabsText);
        tv.setText(text);
        return view;
    }

}
