/*
 * Binds the SMS dialog's four views by id into its fields and nulls them again on unbind. A second
 * unbind throws, because the first has already cleared target. No listeners are set here; the
 * dialog registers its own clicks in onCreateView.
 */
package com.soltevia.ui.zag;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soltevia.R;
import com.soltevia.ui.components.MyEditText;

public class ZagSMSVerificationDialog_ViewBinding implements Unbinder {
    private ZagSMSVerificationDialog target;

    public ZagSMSVerificationDialog_ViewBinding(ZagSMSVerificationDialog target, View source) {
        this.target = target;

        // Each lookup fails with the quoted field name if the id is missing under source or the
        // view has another type.
        target.activationTextView = Utils.findRequiredViewAsType(source, R.id.zag_confirmation_login_password_edittext, "field 'activationTextView'", MyEditText.class);
        target.closeImageView = Utils.findRequiredViewAsType(source, R.id.close_zag_confirmation, "field 'closeImageView'", ImageView.class);
        target.btnLogin = Utils.findRequiredViewAsType(source, R.id.zag_confirmation_login_login_button, "field 'btnLogin'", Button.class);
        target.loadingMask = Utils.findRequiredViewAsType(source, R.id.layout_loading_mask, "field 'loadingMask'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        ZagSMSVerificationDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.activationTextView = null;
        target.closeImageView = null;
        target.btnLogin = null;
        target.loadingMask = null;
    }
}
