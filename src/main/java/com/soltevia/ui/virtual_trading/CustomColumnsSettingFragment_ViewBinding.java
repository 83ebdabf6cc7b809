/*
 * Connects the column settings layout to CustomColumnsSettingFragment. It fills the fragment's
 * customColumnsSettingComponent field and attaches click listeners: close and cancel both call
 * onClose, save calls onSave, and reset calls onReset. unbind reverses each step.
 */
package com.soltevia.ui.virtual_trading;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soltevia.R;
import com.soltevia.ui.components.CustomColumnsSettingComponent;

public class CustomColumnsSettingFragment_ViewBinding implements Unbinder {
    private CustomColumnsSettingFragment target;

    private View view2131362038;

    private View view2131361988;

    private View view2131363295;

    private View view2131363277;

    public CustomColumnsSettingFragment_ViewBinding(final CustomColumnsSettingFragment target,
            View source) {
        this.target = target;

        View view;
        // Throws IllegalStateException if the view is missing, or is not a
        // CustomColumnsSettingComponent, so initViews never runs against a null component.
        target.customColumnsSettingComponent = Utils.findRequiredViewAsType(source, R.id.columns_setting, "field 'customColumnsSettingComponent'", CustomColumnsSettingComponent.class);
        // The close icon and the cancel button are two separate views bound to the same onClose
        // handler, each with its own field so both can be detached.
        view = Utils.findRequiredView(source, R.id.close_general_settings, "method 'onClose'");
        view2131362038 = view;
        // The debouncing listener swallows a rapid second click, so a double tap on save queues
        // only one confirmation dialog.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClose();
            }
        });
        view = Utils.findRequiredView(source, R.id.cancel_btn, "method 'onClose'");
        view2131361988 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClose();
            }
        });
        view = Utils.findRequiredView(source, R.id.save_btn, "method 'onSave'");
        view2131363295 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSave();
            }
        });
        view = Utils.findRequiredView(source, R.id.reset_btn, "method 'onReset'");
        view2131363277 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onReset();
            }
        });
    }

    @Override
    public void unbind() {
        // The local copy is kept because this.target is nulled next, and the fragment's field
        // still has to be cleared through it.
        CustomColumnsSettingFragment target = this.target;
        // Calling unbind twice throws rather than being ignored.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the bound field drops the fragment's reference to the view hierarchy after
        // unbinding.
        target.customColumnsSettingComponent = null;

        // Removing the listeners releases the captured fragment, because each listener calls the
        // constructor's final target parameter.
        this.view2131362038.setOnClickListener(null);
        this.view2131362038 = null;
        this.view2131361988.setOnClickListener(null);
        this.view2131361988 = null;
        this.view2131363295.setOnClickListener(null);
        this.view2131363295 = null;
        this.view2131363277.setOnClickListener(null);
        this.view2131363277 = null;
    }
}
