/*
 * Fills SelectAllButton's text, image container and both check drawables from a source view. The
 * single-argument constructor uses the button as its own source, since its children are inflated
 * into it. unbind clears the two view fields and may run only once.
 */
package com.soltevia.ui.watchlist;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soltevia.R;
import com.soltevia.ui.components.MyTextView;

public class SelectAllButton_ViewBinding implements Unbinder {
  private SelectAllButton target;

  public SelectAllButton_ViewBinding(SelectAllButton target) {
    this(target, target);
  }

  public SelectAllButton_ViewBinding(SelectAllButton target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type.
    target.selectAllText = Utils.findRequiredViewAsType(source, R.id.select_all_text, "field 'selectAllText'", MyTextView.class);
    target.allCompaniesImage = Utils.findRequiredViewAsType(source, R.id.select_all_image, "field 'allCompaniesImage'", FrameLayout.class);
    Context context = source.getContext();
    // Both drawables are loaded from the source view's context.
    target.checkedDrawable = ContextCompat.getDrawable(context, R.drawable.checked);
    target.unCheckedDrawable = ContextCompat.getDrawable(context, R.drawable.un_checked);
  }

  @Override
  public void unbind() {
    SelectAllButton target = this.target;
    // A second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.selectAllText = null;
    target.allCompaniesImage = null;
  }
}
