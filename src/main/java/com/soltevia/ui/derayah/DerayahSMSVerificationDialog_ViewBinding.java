/*
 * Links the SMS verification dialog's four view fields to the views with the matching ids in the
 * inflated layout, and clears them again on unbind. Each lookup uses Utils.findRequiredViewAsType,
 * which fails with an error naming the field when the id is missing or the view has another type.
 * unbind works once; a second call throws IllegalStateException because the target reference is
 * already null.
 */
package com.soltevia.ui.derayah;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soltevia.R;
import com.soltevia.ui.components.MyEditText;

public class DerayahSMSVerificationDialog_ViewBinding implements Unbinder {
    private DerayahSMSVerificationDialog target;

    @UiThread
    public DerayahSMSVerificationDialog_ViewBinding(DerayahSMSVerificationDialog target, View source) {
        this.target = target;

        // The quoted field description appears in the error raised when this view cannot be found
        // or cast.
        target.activationTextView = Utils.findRequiredViewAsType(source, R.id.trading_confirmation_login_password_edittext, "field 'activationTextView'", MyEditText.class);
        target.closeImageView = Utils.findRequiredViewAsType(source, R.id.close_trading_confirmation, "field 'closeImageView'", ImageView.class);
        target.btnLogin = Utils.findRequiredViewAsType(source, R.id.trading_confirmation_login_login_button, "field 'btnLogin'", Button.class);
        target.loadingMask = Utils.findRequiredViewAsType(source, R.id.layout_loading_mask, "field 'loadingMask'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DerayahSMSVerificationDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling target before clearing the fields is what makes a repeated unbind fail the check
        // above.
        this.target = null;

        target.activationTextView = null;
        target.closeImageView = null;
        target.btnLogin = null;
        target.loadingMask = null;
    }
}
