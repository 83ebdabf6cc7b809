/*
 * Connects MarketScopeFilterDialog's annotated fields to views found under a given root view. It
 * attaches click listeners that forward to onValueCombobox, onSave and onClose, and it loads the
 * two drawables. Every lookup is required, so a missing id or a wrong view type throws while
 * binding. unbind clears the fields and listeners, and it may run only once: a second call throws
 * IllegalStateException.
 */
package com.soltevia.ui.market_scope;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soltevia.R;
import com.soltevia.ui.components.ExtendedComboBox;
import com.soltevia.ui.components.MyAutoCompleteTextView;

public class MarketScopeFilterDialog_ViewBinding implements Unbinder
{
  private MarketScopeFilterDialog target;

  /**
   * The clickable views are kept so that unbind can detach their listeners.
   */
  private View view7f0a0466;

  private View view7f0a0464;

  private View view7f0a0463;

  private View view7f0a0468;

  @UiThread
  public MarketScopeFilterDialog_ViewBinding(final MarketScopeFilterDialog target, View source) {
    this.target = target;

    View view;
    target.autoCompleteTextView = Utils.findRequiredViewAsType(source, R.id.market_scope_dialog_filter_announcement_symbol_auto, "field 'autoCompleteTextView'", MyAutoCompleteTextView.class);
    // A single lookup serves both the field and its click handler, and the description names both
    // for the error message.
    view = Utils.findRequiredView(source, R.id.market_scope_dialog_filter_value_cobmo_box, "field 'valueComboBox' and method 'onValueCombobox'");
    target.valueComboBox = Utils.castView(view, R.id.market_scope_dialog_filter_value_cobmo_box, "field 'valueComboBox'", ExtendedComboBox.class);
    view7f0a0466 = view;
    // The debouncing listener ignores a repeated click that arrives before the first one has been
    // handled, so a double tap on save or close acts once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onValueCombobox();
      }
    });
    view = Utils.findRequiredView(source, R.id.market_scope_dialog_filter_save_button, "field 'saveButton' and method 'onSave'");
    target.saveButton = Utils.castView(view, R.id.market_scope_dialog_filter_save_button, "field 'saveButton'", Button.class);
    view7f0a0464 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSave();
      }
    });
    view = Utils.findRequiredView(source, R.id.market_scope_dialog_filter_close_button, "field 'closeButton' and method 'onClose'");
    target.closeButton = Utils.castView(view, R.id.market_scope_dialog_filter_close_button, "field 'closeButton'", Button.class);
    view7f0a0463 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClose();
      }
    });
    // Both the close button and the close image route to onClose.
    view = Utils.findRequiredView(source, R.id.market_scope_filter_dialog_close, "field 'closeImage' and method 'onClose'");
    target.closeImage = Utils.castView(view, R.id.market_scope_filter_dialog_close, "field 'closeImage'", ImageView.class);
    view7f0a0468 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClose();
      }
    });

    // The drawables are resolved through the root view's context.
    Context context = source.getContext();
    target.alertComponentBackground = ContextCompat.getDrawable(context, R.drawable.alert_component_background);
    target.defaultEditTextDrawable = ContextCompat.getDrawable(context, R.drawable.alert_textview_shape_border);
  }

  @Override
  @CallSuper
  public void unbind() {
    MarketScopeFilterDialog target = this.target;
    // This check stops a second unbind, whose view fields would already be null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.autoCompleteTextView = null;
    target.valueComboBox = null;
    target.saveButton = null;
    target.closeButton = null;
    target.closeImage = null;

    // Removing the listeners breaks the link from each view to the dialog, since every anonymous
    // listener captures the target.
    view7f0a0466.setOnClickListener(null);
    view7f0a0466 = null;
    view7f0a0464.setOnClickListener(null);
    view7f0a0464 = null;
    view7f0a0463.setOnClickListener(null);
    view7f0a0463 = null;
    view7f0a0468.setOnClickListener(null);
    view7f0a0468 = null;
  }
}
