/*
 * Attaches and detaches the two views of AboutUsDialog. The constructor looks up each id in the
 * given view and stores it in the dialog's fields, failing if one is absent or of another type.
 * unbind nulls both fields.
 */
package com.soltevia.ui.navigation.drawer;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soltevia.R;
import com.soltevia.ui.components.MyTextView;

public class AboutUsDialog_ViewBinding implements Unbinder {
  private AboutUsDialog target;

  public AboutUsDialog_ViewBinding(AboutUsDialog target, View source) {
    this.target = target;

    target.revisionTextView = Utils.findRequiredViewAsType(source, R.id.revision_number_text_view, "field 'revisionTextView'", MyTextView.class);
    target.closeButton = Utils.findRequiredViewAsType(source, R.id.about_us_close_button, "field 'closeButton'", Button.class);
  }

  @Override
  public void unbind() {
    AboutUsDialog target = this.target;
    // Because target is cleared on the first unbind, a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.revisionTextView = null;
    target.closeButton = null;
  }
}
