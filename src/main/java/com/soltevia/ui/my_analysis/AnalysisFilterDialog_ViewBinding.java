/*
 * Connects AnalysisFilterDialog to its inflated layout. The constructor finds nine views by id and
 * stores them in the dialog's fields. Five of them also get click listeners that call the dialog's
 * handlers: the two date labels, the save button and both close controls. The border drawable is
 * loaded through the layout's context. The clicked views are kept here so unbind can detach their
 * listeners after it clears the dialog's fields.
 */
package com.soltevia.ui.my_analysis;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soltevia.R;
import com.soltevia.ui.components.MyAutoCompleteTextView;
import com.soltevia.ui.components.MyEditText;
import com.soltevia.ui.components.MyTextView;

public class AnalysisFilterDialog_ViewBinding implements Unbinder {
  private AnalysisFilterDialog target;

  /**
   * Held only so unbind can remove the click listeners set in the constructor.
   */
  private View fromDateView;
  private View toDateView;
  private View saveButtonView;
  private View closeButtonView;
  private View closeImageViewView;

  public AnalysisFilterDialog_ViewBinding(final AnalysisFilterDialog target, View source) {
    this.target = target;

    target.autoCompleteTextView = Utils.findRequiredViewAsType(source, R.id.dialog_filter_analysis_symbol_auto, "field 'autoCompleteTextView'", MyAutoCompleteTextView.class);
    target.profileAutoComplete = Utils.findRequiredViewAsType(source, R.id.dialog_filter_analysis_profile_auto, "field 'profileAutoComplete'", MyAutoCompleteTextView.class);
    target.autoLabel = Utils.findRequiredViewAsType(source, R.id.dialog_filter_symbol_label, "field 'autoLabel'", MyTextView.class);
    target.keySearchEditText = Utils.findRequiredViewAsType(source, R.id.dialog_filter_analysis_key_search_edit_text, "field 'keySearchEditText'", MyEditText.class);
    View view;
    // Found untyped first because the same view both fills a field and gets a listener; the
    // message names both, for the error thrown when the id is missing.
    view = Utils.findRequiredView(source, R.id.dialog_filter_from_date, "field 'fromDateEditText' and method 'clickFromDateText'");
    target.fromDateEditText = Utils.castView(view, R.id.dialog_filter_from_date, "field 'fromDateEditText'", MyTextView.class);
    fromDateView = view;
    // ButterKnife's debouncing listener ignores further clicks until a task posted to the main
    // thread re-enables it, and that switch is shared by all such listeners, so a double tap does
    // not open the picker twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickFromDateText();
      }
    });
    view = Utils.findRequiredView(source, R.id.dialog_filter_to_date_edit_text, "field 'toDateEditText' and method 'clickToDateText'");
    target.toDateEditText = Utils.castView(view, R.id.dialog_filter_to_date_edit_text, "field 'toDateEditText'", MyTextView.class);
    toDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickToDateText();
      }
    });
    view = Utils.findRequiredView(source, R.id.dialog_filter_analysis_save_button, "field 'saveButton' and method 'saveAnalysisFilter'");
    target.saveButton = Utils.castView(view, R.id.dialog_filter_analysis_save_button, "field 'saveButton'", Button.class);
    saveButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.saveAnalysisFilter();
      }
    });
    view = Utils.findRequiredView(source, R.id.dialog_filter_analysis_close_button, "field 'closeButton' and method 'closeAnalysisFilterDialog'");
    target.closeButton = Utils.castView(view, R.id.dialog_filter_analysis_close_button, "field 'closeButton'", Button.class);
    closeButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeAnalysisFilterDialog();
      }
    });
    // The close button and this image both call closeAnalysisFilterDialog.
    view = Utils.findRequiredView(source, R.id.filter_analysis_dialog_close, "field 'closeImageView' and method 'closeAnalysisFilterDialog'");
    target.closeImageView = Utils.castView(view, R.id.filter_analysis_dialog_close, "field 'closeImageView'", ImageView.class);
    closeImageViewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeAnalysisFilterDialog();
      }
    });

    Context context = source.getContext();
    // Fills the @BindDrawable field, resolving the drawable through the layout's context.
    target.shapeBorderDrawble = ContextCompat.getDrawable(context, R.drawable.alert_textview_shape_border);
  }

  @Override
  public void unbind() {
    AnalysisFilterDialog target = this.target;
    // Clearing is allowed once; a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.autoCompleteTextView = null;
    target.profileAutoComplete = null;
    target.autoLabel = null;
    target.keySearchEditText = null;
    target.fromDateEditText = null;
    target.toDateEditText = null;
    target.saveButton = null;
    target.closeButton = null;
    target.closeImageView = null;

    // Setting null drops the listeners, so these views no longer reach the dialog through them.
    fromDateView.setOnClickListener(null);
    fromDateView = null;
    toDateView.setOnClickListener(null);
    toDateView = null;
    saveButtonView.setOnClickListener(null);
    saveButtonView = null;
    closeButtonView.setOnClickListener(null);
    closeButtonView = null;
    closeImageViewView.setOnClickListener(null);
    closeImageViewView = null;
  }
}
