/*
 * Binds the filter dialog's layout, search field, two date labels, save and close buttons, close
 * image and category combo box from the dialog's inflated view, and loads its border drawable. It
 * also routes clicks on six of those views to the dialog's handlers; both the close button and the
 * close image call closeDialogFragment. unbind nulls the eight view fields, removes all six click
 * listeners, and throws if run a second time.
 */
package com.soltevia.ui.notification_center;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soltevia.R;
import com.soltevia.ui.components.ExtendedComboBox;
import com.soltevia.ui.components.MyEditText;
import com.soltevia.ui.components.MyTextView;

public class NotificationFilterDialog_ViewBinding implements Unbinder {
  private NotificationFilterDialog target;

  /**
   * These six references let unbind detach each click listener after the matching dialog fields
   * have been nulled.
   */
  private View view2131362413;

  private View view2131362423;

  private View view2131362426;

  private View view2131362416;

  private View view2131362518;

  private View view2131363084;

  /**
   * There is only a source-taking constructor because the dialog is a fragment, not a view.
   * ButterKnife.bind(this, view) in onCreateView supplies the inflated layout as source.
   */
  public NotificationFilterDialog_ViewBinding(final NotificationFilterDialog target, View source) {
    this.target = target;

    View view;
    target.mainLayout = Utils.findRequiredViewAsType(source, R.id.dialog_filter_notification_main_layout, "field 'mainLayout'", LinearLayout.class);
    target.keySearchEditText = Utils.findRequiredViewAsType(source, R.id.dialog_filter_notification_key_search_edit_text, "field 'keySearchEditText'", MyEditText.class);
    // The view is found as a plain View first because it is both a field and a click target;
    // castView then checks it is a MyTextView.
    view = Utils.findRequiredView(source, R.id.dialog_filter_from_date, "field 'fromDateEditText' and method 'onFromDateClick'");
    target.fromDateEditText = Utils.castView(view, R.id.dialog_filter_from_date, "field 'fromDateEditText'", MyTextView.class);
    view2131362413 = view;
    // Debounced, so a rapid second tap does not open the date picker twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFromDateClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.dialog_filter_to_date_edit_text, "field 'toDateEditText' and method 'onToDateClick'");
    target.toDateEditText = Utils.castView(view, R.id.dialog_filter_to_date_edit_text, "field 'toDateEditText'", MyTextView.class);
    view2131362423 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onToDateClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.dialog_filter_notification_save_button, "field 'saveButton' and method 'saveDialogFilter'");
    target.saveButton = Utils.castView(view, R.id.dialog_filter_notification_save_button, "field 'saveButton'", Button.class);
    view2131362416 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.saveDialogFilter();
      }
    });
    view = Utils.findRequiredView(source, R.id.dialog_filter_notification_close_button, "field 'closeButton' and method 'closeDialogFragment'");
    target.closeButton = Utils.castView(view, R.id.dialog_filter_notification_close_button, "field 'closeButton'", Button.class);
    view2131362518 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeDialogFragment();
      }
    });
    // A second view wired to closeDialogFragment, giving the close image the same effect as the
    // close button.
    view = Utils.findRequiredView(source, R.id.filter_notification_dialog_close, "field 'closeImageView' and method 'closeDialogFragment'");
    target.closeImageView = Utils.castView(view, R.id.filter_notification_dialog_close, "field 'closeImageView'", ImageView.class);
    view2131362426 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeDialogFragment();
      }
    });
    view = Utils.findRequiredView(source, R.id.notification_dialog_filter_category, "field 'categoryComboBox' and method 'showCategory'");
    target.categoryComboBox = Utils.castView(view, R.id.notification_dialog_filter_category, "field 'categoryComboBox'", ExtendedComboBox.class);
    view2131363084 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showCategory();
      }
    });
    // Loads the drawable through the source view's context, filling the field marked with
    // @BindDrawable.
    target.drawable = ContextCompat.getDrawable(source.getContext(), R.drawable.alert_textview_shape_border);
  }

  @Override
  public void unbind() {
    NotificationFilterDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainLayout = null;
    target.keySearchEditText = null;
    target.fromDateEditText = null;
    target.toDateEditText = null;
    target.saveButton = null;
    target.closeButton = null;
    target.closeImageView = null;
    target.categoryComboBox = null;

    // Each listener is removed through the saved reference, because the matching dialog fields
    // were cleared above.
    view2131362413.setOnClickListener(null);
    view2131362413 = null;
    view2131362423.setOnClickListener(null);
    view2131362423 = null;
    view2131362416.setOnClickListener(null);
    view2131362416 = null;
    view2131362518.setOnClickListener(null);
    view2131362518 = null;
    view2131362426.setOnClickListener(null);
    view2131362426 = null;
    view2131363084.setOnClickListener(null);
    view2131363084 = null;
  }
}
