/*
 * Connects each clickable view in the broker dialog's layout to its handler method on
 * BrokerSelectionDialog. The constructor looks up six views by id, keeps each one in a field, and
 * attaches a DebouncingOnClickListener that calls the matching handler. unbind detaches those
 * listeners and drops the stored views so the dialog can be released.
 */
package com.soltevia.ui.virtual_trading;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soltevia.R;

public class BrokerSelectionDialog_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind; when it is null, the bindings have already
     * been cleared.
     */
    private BrokerSelectionDialog target;

    private View view2131362249;

    private View view2131363729;

    private View view2131362033;

    private View view2131362982;

    private View view2131362983;

    private View zagLayoutView;

    public BrokerSelectionDialog_ViewBinding(final BrokerSelectionDialog target, View source) {
        this.target = target;

        // One local variable is reused for each lookup; the matching field keeps each view so
        // unbind can reach it.
        View view;
        // findRequiredView throws IllegalStateException when the id is missing from source, naming
        // the handler from the description string, so a layout without any of these six views
        // fails during binding.
        view = Utils.findRequiredView(source, R.id.derayah_layout, "method 'onDerayahClicked'");
        view2131362249 = view;
        // DebouncingOnClickListener drops further clicks until the main thread re-enables it, so a
        // quick double tap calls the handler only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The anonymous listeners capture the final target parameter, not the field, so
                // the dialog stays reachable until the listener itself is removed.
                target.onDerayahClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.virtual_trading_layout, "method 'onVirtualBrokerClicked'");
        view2131363729 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onVirtualBrokerClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.close_btn, "method 'onDismiss'");
        view2131362033 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onDismiss();
            }
        });
        view = Utils.findRequiredView(source, R.id.more_info_derayah, "method 'onDerayahMoreInfoLink'");
        view2131362982 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onDerayahMoreInfoLink();
            }
        });
        view = Utils.findRequiredView(source, R.id.more_info_vt, "method 'onVTMoreInfoLink'");
        view2131362983 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onVTMoreInfoLink();
            }
        });
        view = Utils.findRequiredView(source, R.id.zag_layout, "method 'onZagClicked'");
        zagLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onZagClicked();
            }
        });
    }

    @Override
    public void unbind() {
        // A second call throws instead of doing nothing, because target is already null.
        if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Removing each listener releases the captured target; nulling the field then lets the
        // view itself be collected.
        this.view2131362249.setOnClickListener(null);
        this.view2131362249 = null;
        this.view2131363729.setOnClickListener(null);
        this.view2131363729 = null;
        this.view2131362033.setOnClickListener(null);
        this.view2131362033 = null;
        this.view2131362982.setOnClickListener(null);
        this.view2131362982 = null;
        this.view2131362983.setOnClickListener(null);
        this.view2131362983 = null;
        this.zagLayoutView.setOnClickListener(null);
        this.zagLayoutView = null;
    }
}
