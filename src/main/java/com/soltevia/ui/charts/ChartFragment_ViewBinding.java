/*
 * Binds the chart screen's layout to a ChartFragment: the constructor looks up each required view
 * by id in the source view, casts it to the field's type and stores it on the target, then
 * resolves five color resources. Views with a click handler also get a debouncing listener that
 * calls the matching fragment method, and a reference is kept here so the listener can be detached
 * later. The expected order is one construction, then one unbind; unbind nulls every view field on
 * the fragment, removes all twelve listeners, and throws if called a second time. Color values are
 * read once, from the source view's context, at construction.
 */
package com.soltevia.ui.charts;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soltevia.R;
import com.soltevia.ui.charts.chart_alerts.StickerPopUpMenu;
import com.soltevia.ui.charts.fav_drawings.CustomDrawerLayout;
import com.soltevia.ui.components.ComboBox;
import com.soltevia.ui.components.ExtendedComboBoxImage;
import com.soltevia.ui.components.LoadingView;
import com.soltevia.ui.components.MyTextView;
import com.soltevia.ui.components.SliderView;

public class ChartFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound; unbind sets it to null, and that null is what marks the bindings as
   * already cleared.
   */
  private ChartFragment target;

  /**
   * Each of these clickable fields keeps its own view reference so unbind can remove the listener
   * without reading the fragment's fields, which it nulls first.
   */
  private View crossHairClickable;

  private View indicatorClickable;

  private View closeClickable;

  private View periodClickable;

  private View intervalClickable;

  private View chartAlertsClickable;

  private View technicalClickable;

  private View chartRendersClickable;

  private View shareClickable;

  private View chartPropertiesClickable;

  private View addAlertClickable;

  /**
   * Unlike the other clickable views, this one has no field on the fragment, so this reference is
   * the only handle that unbind has on it.
   */
  private View openDrawerClickable;

  /**
   * The source must contain every id used below: Utils.findRequiredView throws
   * IllegalStateException when an id is missing, and castView throws when the view is not of the
   * requested class, so one bad layout aborts the whole bind.
   */
  public ChartFragment_ViewBinding(final ChartFragment target, View source) {
    this.target = target;

    View view;
    // The description names both the field and the handler, so a lookup failure reports every
    // binding that depends on this id.
    view = Utils.findRequiredView(source, R.id.crosshair_image, "field 'crossHairImageView' and method 'onCrossHairClicked'");
    // The view found just above is cast and reused here, so one lookup serves both the field and
    // the listener.
    target.crossHairImageView = Utils.castView(view, R.id.crosshair_image, "field 'crossHairImageView'", ImageView.class);
    crossHairClickable = view;
    // DebouncingOnClickListener drops clicks that arrive in rapid succession, so a fast double tap
    // runs the handler only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The listener captures the constructor parameter, not this.target, so only removing the
        // listener in unbind stops clicks from reaching the fragment.
        target.onCrossHairClicked();
      }
    });
    // Views that have no click handler use findRequiredViewAsType, which does the lookup and the
    // cast in a single call.
    target.magnetComboBox = Utils.findRequiredViewAsType(source, R.id.magnet_image, "field 'magnetComboBox'", ExtendedComboBoxImage.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.view_loading_mask, "field 'loadingView'", LoadingView.class);
    target.loadingMask = Utils.findRequiredViewAsType(source, R.id.layout_loading_mask, "field 'loadingMask'", RelativeLayout.class);
    target.mChartView = Utils.findRequiredViewAsType(source, R.id.stockChartView, "field 'mChartView'", ChartView.class);
    view = Utils.findRequiredView(source, R.id.chart_fragment_indicator_image, "field 'indicatorImageView' and method 'onIndicatorImageClicked'");
    target.indicatorImageView = Utils.castView(view, R.id.chart_fragment_indicator_image, "field 'indicatorImageView'", ImageView.class);
    indicatorClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onIndicatorImageClicked();
      }
    });
    target.mainLayout = Utils.findRequiredViewAsType(source, R.id.fragment_chart_layout, "field 'mainLayout'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.fragment_chart_close_icon, "field 'btnCloseChart' and method 'onClose'");
    target.btnCloseChart = Utils.castView(view, R.id.fragment_chart_close_icon, "field 'btnCloseChart'", ImageView.class);
    closeClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClose();
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_chart_period_spinner, "field 'periodComboBox' and method 'onPeriodClick'");
    target.periodComboBox = Utils.castView(view, R.id.fragment_chart_period_spinner, "field 'periodComboBox'", ComboBox.class);
    periodClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPeriodClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_chart_spinner_interval, "field 'intervalComboBox' and method 'onIntervalClick'");
    target.intervalComboBox = Utils.castView(view, R.id.fragment_chart_spinner_interval, "field 'intervalComboBox'", ComboBox.class);
    intervalClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onIntervalClick();
      }
    });
    target.btnIndicatorsView = Utils.findRequiredViewAsType(source, R.id.fragment_chart_show_indicators_button, "field 'btnIndicatorsView'", LinearLayout.class);
    target.btnChartAlerts = Utils.findRequiredViewAsType(source, R.id.chart_alerts_img, "field 'btnChartAlerts'", ImageView.class);
    // The click listener goes on the layout container, while the image inside it is bound just
    // above as a plain field with no handler.
    view = Utils.findRequiredView(source, R.id.chart_alerts_img_layout, "field 'chartAlertsBtnLayout' and method 'onChartAlertImageClicked'");
    target.chartAlertsBtnLayout = Utils.castView(view, R.id.chart_alerts_img_layout, "field 'chartAlertsBtnLayout'", LinearLayout.class);
    chartAlertsClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChartAlertImageClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.technical_drawing_spinner, "field 'technicalImageView' and method 'onTechnicalDrawingClicked'");
    target.technicalImageView = Utils.castView(view, R.id.technical_drawing_spinner, "field 'technicalImageView'", ImageView.class);
    technicalClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTechnicalDrawingClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.chart_renders_cb, "field 'chartRendersComboBox' and method 'onChartRendererClicked'");
    target.chartRendersComboBox = Utils.castView(view, R.id.chart_renders_cb, "field 'chartRendersComboBox'", ExtendedComboBoxImage.class);
    chartRendersClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChartRendererClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.share, "field 'btnShare' and method 'onShareClicked'");
    target.btnShare = Utils.castView(view, R.id.share, "field 'btnShare'", ImageView.class);
    shareClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShareClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.chart_properties, "field 'btnChartProperties' and method 'onChartPropertiesClicked'");
    target.btnChartProperties = Utils.castView(view, R.id.chart_properties, "field 'btnChartProperties'", ImageView.class);
    chartPropertiesClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChartPropertiesClicked();
      }
    });
    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.chart_drawer_layout, "field 'drawerLayout'", CustomDrawerLayout.class);
    target.favStickersListView = Utils.findRequiredViewAsType(source, R.id.fav_stickers_listview, "field 'favStickersListView'", ListView.class);
    target.alertsCountTextView = Utils.findRequiredViewAsType(source, R.id.chart_alerts_count, "field 'alertsCountTextView'", MyTextView.class);
    target.horizontalSymbolSliderView = Utils.findRequiredViewAsType(source, R.id.watch_list_symbol_slider, "field 'horizontalSymbolSliderView'", SliderView.class);
    // Bound as a plain View with no cast, so any view type carrying this id satisfies the binding.
    target.chooseCompanyMask = Utils.findRequiredView(source, R.id.choose_company_mask, "field 'chooseCompanyMask'");
    view = Utils.findRequiredView(source, R.id.add_chart_alert, "field 'addChartAlertImg' and method 'onAddAlertImgClicked'");
    target.addChartAlertImg = Utils.castView(view, R.id.add_chart_alert, "field 'addChartAlertImg'", ImageView.class);
    addAlertClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddAlertImgClicked();
      }
    });
    target.percentageChangeTextView = Utils.findRequiredViewAsType(source, R.id.fragment_chart_pchange_label, "field 'percentageChangeTextView'", TextView.class);
    target.changeTextView = Utils.findRequiredViewAsType(source, R.id.fragment_chart_change_label, "field 'changeTextView'", TextView.class);
    target.changeArrowImageView = Utils.findRequiredViewAsType(source, R.id.fragment_chart_change_icon, "field 'changeArrowImageView'", ImageView.class);
    target.closePriceTextView = Utils.findRequiredViewAsType(source, R.id.fragment_chart_company_price_label, "field 'closePriceTextView'", TextView.class);
    target.companyNameTextView = Utils.findRequiredViewAsType(source, R.id.fragment_chart_index_name_label, "field 'companyNameTextView'", TextView.class);
    target.stickerPopUpMenu = Utils.findRequiredViewAsType(source, R.id.sticker_popup, "field 'stickerPopUpMenu'", StickerPopUpMenu.class);
    // This is a method-only binding: no field is assigned, and the view is used only to attach the
    // listener.
    view = Utils.findRequiredView(source, R.id.open_chart_drawer_btn, "method 'onOpenDrawerClicked'");
    openDrawerClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOpenDrawerClicked();
      }
    });
    // Colors are resolved from the source view's context at bind time; if the resources change,
    // nothing updates them until a new binding is created.
    Context context = source.getContext();
    // ContextCompat.getColor returns a packed ARGB int, which the fragment can pass straight to
    // setTextColor.
    target.greenColor = ContextCompat.getColor(context, R.color.green_color);
    target.redColor = ContextCompat.getColor(context, R.color.red_color);
    target.whiteColor = ContextCompat.getColor(context, R.color.white_color);
    target.changeGreenColor = ContextCompat.getColor(context, R.color.app_std_change_up_color);
    target.changeRedColor = ContextCompat.getColor(context, R.color.app_std_change_down_color);
  }

  /**
   * Reverses the constructor so the fragment and its listeners stop holding the destroyed view
   * hierarchy.
   */
  @Override
  public void unbind() {
    ChartFragment target = this.target;
    // A second unbind, or an unbind after the target was cleared, fails here before any field is
    // touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the field nulling below, so the call that follows a failure partway through
    // still sees the bindings as gone.
    this.target = null;

    // Nulling the fragment's view fields drops its references to the old views; fragment code that
    // reads them after this point will see null.
    target.crossHairImageView = null;
    target.magnetComboBox = null;
    target.loadingView = null;
    target.loadingMask = null;
    target.mChartView = null;
    target.indicatorImageView = null;
    target.mainLayout = null;
    target.btnCloseChart = null;
    target.periodComboBox = null;
    target.intervalComboBox = null;
    target.btnIndicatorsView = null;
    target.btnChartAlerts = null;
    target.chartAlertsBtnLayout = null;
    target.technicalImageView = null;
    target.chartRendersComboBox = null;
    target.btnShare = null;
    target.btnChartProperties = null;
    target.drawerLayout = null;
    target.favStickersListView = null;
    target.alertsCountTextView = null;
    target.horizontalSymbolSliderView = null;
    target.chooseCompanyMask = null;
    target.addChartAlertImg = null;
    target.percentageChangeTextView = null;
    target.changeTextView = null;
    target.changeArrowImageView = null;
    target.closePriceTextView = null;
    target.companyNameTextView = null;
    target.stickerPopUpMenu = null;

    // Each listener is detached before its reference is dropped, so the view stops pointing at the
    // anonymous listener and, through it, at the fragment.
    crossHairClickable.setOnClickListener(null);
    crossHairClickable = null;
    indicatorClickable.setOnClickListener(null);
    indicatorClickable = null;
    closeClickable.setOnClickListener(null);
    closeClickable = null;
    periodClickable.setOnClickListener(null);
    periodClickable = null;
    intervalClickable.setOnClickListener(null);
    intervalClickable = null;
    chartAlertsClickable.setOnClickListener(null);
    chartAlertsClickable = null;
    technicalClickable.setOnClickListener(null);
    technicalClickable = null;
    chartRendersClickable.setOnClickListener(null);
    chartRendersClickable = null;
    shareClickable.setOnClickListener(null);
    shareClickable = null;
    chartPropertiesClickable.setOnClickListener(null);
    chartPropertiesClickable = null;
    addAlertClickable.setOnClickListener(null);
    addAlertClickable = null;
    openDrawerClickable.setOnClickListener(null);
    openDrawerClickable = null;
  }
}
