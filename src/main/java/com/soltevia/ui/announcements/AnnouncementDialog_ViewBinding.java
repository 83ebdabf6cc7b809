/*
 * Binds AnnouncementDialog's view fields to the views in its inflated layout and clears them
 * again. The constructor looks up each view by id and assigns it straight into the target's
 * fields. unbind nulls the same fields and drops the target, so it can run only once per binding.
 */
package com.soltevia.ui.announcements;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soltevia.R;
import com.soltevia.ui.components.LoadingView;

public class AnnouncementDialog_ViewBinding implements Unbinder {
  private AnnouncementDialog target;

  @UiThread
  public AnnouncementDialog_ViewBinding(AnnouncementDialog target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an exception naming the quoted field if the id is absent or
    // the view has another type, so a layout change shows up at bind time.
    target.lblCompanyName = Utils.findRequiredViewAsType(source, R.id.dialog_announcement_company_label, "field 'lblCompanyName'", TextView.class);
    target.lblDialogDate = Utils.findRequiredViewAsType(source, R.id.dialog_announcement_date_label, "field 'lblDialogDate'", TextView.class);
    target.lblTitle = Utils.findRequiredViewAsType(source, R.id.dialog_announcement_title_label, "field 'lblTitle'", TextView.class);
    target.lblDescription = Utils.findRequiredViewAsType(source, R.id.dialog_announcement_description_label, "field 'lblDescription'", WebView.class);
    target.btnClose = Utils.findRequiredViewAsType(source, R.id.dialog_announcement_close_button, "field 'btnClose'", ImageView.class);
    target.waitingMask = Utils.findRequiredViewAsType(source, R.id.layout_loading_mask, "field 'waitingMask'", RelativeLayout.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.view_loading_mask, "field 'loadingView'", LoadingView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AnnouncementDialog target = this.target;
    // The first unbind nulls target, which is why a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lblCompanyName = null;
    target.lblDialogDate = null;
    target.lblTitle = null;
    target.lblDescription = null;
    target.btnClose = null;
    target.waitingMask = null;
    target.loadingView = null;
  }
}
