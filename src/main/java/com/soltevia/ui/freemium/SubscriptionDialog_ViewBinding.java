/*
 * Wires the two click targets of a SubscriptionDialog. The constructor finds each required view
 * under source and installs a debouncing listener that calls closeDialog or subscribeNow on the
 * dialog. It keeps each view so unbind can later detach that listener. unbind nulls target first,
 * so a second call throws IllegalStateException.
 */
package com.soltevia.ui.freemium;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soltevia.R;

public class SubscriptionDialog_ViewBinding implements Unbinder {
    private SubscriptionDialog target;

    private View view7f0a00f4;

    private View view7f0a0651;

    public SubscriptionDialog_ViewBinding(final SubscriptionDialog target, View source) {
        this.target = target;

        View view;
        // Throws if the layout lacks this id, and the message names closeDialog as the method
        // needing it.
        view = Utils.findRequiredView(source, R.id.close_dialog, "method 'closeDialog'");
        view7f0a00f4 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.closeDialog();
            }
        });
        view = Utils.findRequiredView(source, R.id.subscribe_now, "method 'subscribeNow'");
        view7f0a0651 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.subscribeNow();
            }
        });
    }

    @Override
    public void unbind() {
        SubscriptionDialog target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        view7f0a00f4.setOnClickListener(null);
        view7f0a00f4 = null;
        view7f0a0651.setOnClickListener(null);
        view7f0a0651 = null;
    }
}
