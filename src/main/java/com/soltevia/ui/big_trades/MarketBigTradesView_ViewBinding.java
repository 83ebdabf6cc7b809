/*
 * Wires a MarketBigTradesView to its layout. The constructor binds seven fields by id and attaches
 * debouncing click listeners to four views: the watch-list name label and the image both call
 * onSelectWatchListClicked, expand calls onExpandClicked, and the mask button calls onLogin. The
 * four clickable views are kept so that unbind can detach their listeners; unbind also nulls the
 * bound fields and the target, and a second call throws.
 */
package com.soltevia.ui.big_trades;

import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soltevia.R;
import com.soltevia.ui.components.LoadingView;
import com.soltevia.ui.components.MyTextView;

public class MarketBigTradesView_ViewBinding implements Unbinder {
    private MarketBigTradesView target;

    /**
     * These references exist only so unbind can remove the click listeners it set.
     */
    private View watchListNameView;
    private View watchListImageView;
    private View expandView;
    private View loginView;

    public MarketBigTradesView_ViewBinding(MarketBigTradesView target) {
        this(target, target);
    }

    public MarketBigTradesView_ViewBinding(MarketBigTradesView target, View source) {
        this.target = target;

        target.listView = Utils.findRequiredViewAsType(source, R.id.layout_big_trades_rows_layout, "field 'listView'", ListView.class);
        target.waitingMask = Utils.findRequiredViewAsType(source, R.id.layout_loading_mask, "field 'waitingMask'", RelativeLayout.class);
        target.loadingView = Utils.findRequiredViewAsType(source, R.id.view_loading_mask, "field 'loadingView'", LoadingView.class);

        // One lookup serves both the field and the click handler, and the message names both so a
        // missing view reports each use.
        View view = Utils.findRequiredView(source, R.id.watch_list_name, "field 'watchListNameText' and method 'onSelectWatchListClicked'");
        // castView checks that the already-found view is a MyTextView and throws, naming the
        // field, if it is not.
        target.watchListNameText = Utils.castView(view, R.id.watch_list_name, "field 'watchListNameText'", MyTextView.class);
        watchListNameView = view;
        // DebouncingOnClickListener lets one click through and ignores further clicks until the
        // main thread runs its reset, so a fast double tap calls the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSelectWatchListClicked();
            }
        });

        target.headerTitle = Utils.findRequiredViewAsType(source, R.id.mini_view_header_title, "field 'headerTitle'", MyTextView.class);

        target.noSubTitle = Utils.findRequiredViewAsType(source, R.id.no_sub_title, "field 'noSubTitle'", MyTextView.class);
        target.noSubMask = Utils.findRequiredView(source, R.id.view_no_sub_mask, "field 'noSubMask'");
         // The image view is not stored on the target; it is found here only to receive the click
         // handler.
         view = Utils.findRequiredView(source, R.id.watch_list_image_view, "method 'onSelectWatchListClicked'");
        watchListImageView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onSelectWatchListClicked();
            }
        });

        view = Utils.findRequiredView(source, R.id.expand_view, "method 'onExpandClicked'");
        expandView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onExpandClicked();
            }
        });

        // mask_sub_btn must exist in the layout even for users whose mask stays hidden, or binding
        // throws.
        view = Utils.findRequiredView(source, R.id.mask_sub_btn, "method 'onLogin'");
        loginView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onLogin();
            }
        });
    }

    @Override
    public void unbind() {
        MarketBigTradesView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.listView = null;
        target.waitingMask = null;
        target.loadingView = null;
        target.watchListNameText = null;
        target.headerTitle = null;
        target.noSubTitle = null;
        target.noSubMask = null;

        // Each listener is removed before its view reference is dropped, so the views stop holding
        // anonymous listeners that reference the target.
        watchListNameView.setOnClickListener(null);
        watchListNameView = null;
        watchListImageView.setOnClickListener(null);
        watchListImageView = null;
        expandView.setOnClickListener(null);
        expandView = null;
        loginView.setOnClickListener(null);
        loginView = null;
    }
}
