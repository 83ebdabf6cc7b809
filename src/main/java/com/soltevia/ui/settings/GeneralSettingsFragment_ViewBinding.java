/*
 * Connects GeneralSettingsFragment to its inflated view tree. It assigns three view fields, routes
 * seven clickable views to fragment methods, and resolves two string resources at bind time. Both
 * the theme button and the separate switch_theme view call SwitchTheme, and the font size combo
 * box is both a field and a click target. Each clicked view is kept so that unbind can remove its
 * listener; unbind then nulls the view fields and refuses a second call.
 */
package com.soltevia.ui.settings;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soltevia.R;
import com.soltevia.ui.components.ExtendedComboBox;

public class GeneralSettingsFragment_ViewBinding implements Unbinder {
  private GeneralSettingsFragment target;

  private View switchThemeBtnView;
  private View fontSizeCbView;
  private View dialogCloseView;
  private View switchThemeView;
  private View languageView;
  private View topViewSettingsView;
  private View bottomViewSettingsView;

  public GeneralSettingsFragment_ViewBinding(final GeneralSettingsFragment target, View source) {
    this.target = target;

    View view;
    // The description is used in the exception that findRequiredView throws when this id is
    // missing from the layout.
    view = Utils.findRequiredView(source, R.id.btn_switch_theme, "field 'btnSwitchTheme' and method 'SwitchTheme'");
    target.btnSwitchTheme = Utils.castView(view, R.id.btn_switch_theme, "field 'btnSwitchTheme'", TextView.class);
    switchThemeBtnView = view;
    // Debouncing drops rapid repeat taps, so one burst of taps recreates the activity only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.SwitchTheme();
      }
    });
    // The language icon is bound as a field only; language clicks come from general_language
    // below.
    target.ivLangIcon = Utils.findRequiredViewAsType(source, R.id.lang_icon, "field 'ivLangIcon'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.font_size_cb, "field 'fontSizeCb' and method 'showFontSizeDialog'");
    target.fontSizeCb = Utils.castView(view, R.id.font_size_cb, "field 'fontSizeCb'", ExtendedComboBox.class);
    fontSizeCbView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showFontSizeDialog();
      }
    });
    view = Utils.findRequiredView(source, R.id.dialog_close_general_settings, "method 'onClose'");
    dialogCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClose();
      }
    });
    // A second view wired to the same handler, so tapping either element toggles the theme.
    view = Utils.findRequiredView(source, R.id.switch_theme, "method 'SwitchTheme'");
    switchThemeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.SwitchTheme();
      }
    });
    view = Utils.findRequiredView(source, R.id.general_language, "method 'switchLanguage'");
    languageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.switchLanguage();
      }
    });
    // Top and bottom view settings buttons open the market and company editors respectively,
    // subject to the free-user check in the fragment.
    view = Utils.findRequiredView(source, R.id.btn_edit_general_top_view_settings, "method 'editMarketDetailsViews'");
    topViewSettingsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.editMarketDetailsViews();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_edit_general_bottom_view_settings, "method 'editCompanyDetailsViews'");
    bottomViewSettingsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.editCompanyDetailsViews();
      }
    });

    // Strings are resolved from the inflated view's context, so they follow that context's current
    // resources, for example its language after a recreate.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.lightThemeMessage = res.getString(R.string.general_theme_white);
    target.darkThemeMessage = res.getString(R.string.general_theme_gray);
  }

  @Override
  public void unbind() {
    GeneralSettingsFragment target = this.target;
    // Unbinding twice throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only view fields are nulled; the two bound strings are left in place.
    target.btnSwitchTheme = null;
    target.ivLangIcon = null;
    target.fontSizeCb = null;

    // Each stored view has its listener removed, so the views no longer reference the fragment.
    switchThemeBtnView.setOnClickListener(null);
    switchThemeBtnView = null;
    fontSizeCbView.setOnClickListener(null);
    fontSizeCbView = null;
    dialogCloseView.setOnClickListener(null);
    dialogCloseView = null;
    switchThemeView.setOnClickListener(null);
    switchThemeView = null;
    languageView.setOnClickListener(null);
    languageView = null;
    topViewSettingsView.setOnClickListener(null);
    topViewSettingsView = null;
    bottomViewSettingsView.setOnClickListener(null);
    bottomViewSettingsView = null;
  }
}
