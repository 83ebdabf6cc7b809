/*
 * Connects AnnouncementFilterDialog to its inflated layout. The constructor assigns each view
 * field, resolves the border drawable and attaches click listeners that forward to the dialog's
 * handlers. The five clickable views are also kept in this class's own View fields so that unbind
 * can detach their listeners after it nulls the dialog's view fields and drops the target. A
 * second unbind throws.
 */
package com.soltevia.ui.announcements;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soltevia.R;
import com.soltevia.ui.components.MyAutoCompleteTextView;
import com.soltevia.ui.components.MyEditText;
import com.soltevia.ui.components.MyTextView;

public class AnnouncementFilterDialog_ViewBinding implements Unbinder {
  private AnnouncementFilterDialog target;

  private View view7f0a026a;

  private View view7f0a0277;

  private View view7f0a02d1;

  private View view7f0a0263;

  private View view7f0a0266;

  @UiThread
  public AnnouncementFilterDialog_ViewBinding(final AnnouncementFilterDialog target, View source) {
    this.target = target;

    // Reused for each clickable view: the view is looked up once, cast into the target's field,
    // stored for unbind and given a listener.
    View view;
    target.mainLayout = Utils.findRequiredViewAsType(source, R.id.dialog_filter_announcement_main_layout, "field 'mainLayout'", LinearLayout.class);
    target.autoCompleteTextView = Utils.findRequiredViewAsType(source, R.id.dialog_filter_announcement_symbol_auto, "field 'autoCompleteTextView'", MyAutoCompleteTextView.class);
    target.autoLabel = Utils.findRequiredViewAsType(source, R.id.dialog_filter_symbol_label, "field 'autoLabel'", MyTextView.class);
    target.keySearchEditText = Utils.findRequiredViewAsType(source, R.id.dialog_filter_announcement_key_search_edit_text, "field 'keySearchEditText'", MyEditText.class);
    // The description names both the field and the click method, so a missing id reports
    // everything that depends on it.
    view = Utils.findRequiredView(source, R.id.dialog_filter_from_date, "field 'fromDateEditText' and method 'onFromDateClick'");
    target.fromDateEditText = Utils.castView(view, R.id.dialog_filter_from_date, "field 'fromDateEditText'", MyTextView.class);
    view7f0a026a = view;
    // DebouncingOnClickListener ignores clicks that arrive in quick succession, so a double tap
    // does not open the picker twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFromDateClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.dialog_filter_to_date_edit_text, "field 'toDateEditText' and method 'onToDateClick'");
    target.toDateEditText = Utils.castView(view, R.id.dialog_filter_to_date_edit_text, "field 'toDateEditText'", MyTextView.class);
    view7f0a0277 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onToDateClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.dialog_filter_announcement_save_button, "field 'saveButton' and method 'saveDialogFilter'");
    target.saveButton = Utils.castView(view, R.id.dialog_filter_announcement_save_button, "field 'saveButton'", Button.class);
    view7f0a0266 = view;
    // A rapid second tap on save is filtered out by the same debounce before saveDialogFilter can
    // run again.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.saveDialogFilter();
      }
    });
    view = Utils.findRequiredView(source, R.id.dialog_filter_announcement_close_button, "field 'closeButton' and method 'closeDialogFragment'");
    target.closeButton = Utils.castView(view, R.id.dialog_filter_announcement_close_button, "field 'closeButton'", Button.class);
    view7f0a0263 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeDialogFragment();
      }
    });
    // The close image and the close button both lead to closeDialogFragment.
    view = Utils.findRequiredView(source, R.id.filter_announcement_dialog_close, "field 'closeImageView' and method 'closeDialogFragment'");
    target.closeImageView = Utils.castView(view, R.id.filter_announcement_dialog_close, "field 'closeImageView'", ImageView.class);
    view7f0a02d1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeDialogFragment();
      }
    });
    // Resolved with the inflated view's context, in place of the drawable annotation on the
    // dialog's field.
    target.drawable = ContextCompat.getDrawable(source.getContext(), R.drawable.alert_textview_shape_border);
  }

  @Override
  @CallSuper
  public void unbind() {
    AnnouncementFilterDialog target = this.target;
    // target also serves as the bound flag: null means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainLayout = null;
    target.autoCompleteTextView = null;
    target.autoLabel = null;
    target.keySearchEditText = null;
    target.fromDateEditText = null;
    target.toDateEditText = null;
    target.saveButton = null;
    target.closeButton = null;
    target.closeImageView = null;

    // Removing the listeners drops the views' references to listeners that capture the dialog, so
    // the view hierarchy no longer reaches it.
    view7f0a026a.setOnClickListener(null);
    view7f0a026a = null;
    view7f0a0277.setOnClickListener(null);
    view7f0a0277 = null;
    view7f0a0266.setOnClickListener(null);
    view7f0a0266 = null;
    view7f0a0263.setOnClickListener(null);
    view7f0a0263 = null;
    view7f0a02d1.setOnClickListener(null);
    view7f0a02d1 = null;
  }
}
