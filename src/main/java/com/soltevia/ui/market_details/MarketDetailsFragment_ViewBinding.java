/*
 * Binds a MarketDetailsFragment to its inflated layout. The constructor looks up each required
 * view by id, casts it to the field's type and assigns it, and attaches debounced click listeners
 * that call the fragment's tile and close methods. It keeps the target and the clickable views so
 * that unbind can null every bound field and detach each listener. unbind can succeed only once.
 */
package com.soltevia.ui.market_details;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soltevia.R;
import com.soltevia.ui.charts.CompanyDetailsChart;
import com.soltevia.ui.components.LoadingView;
import com.soltevia.ui.components.MyTextView;

public class MarketDetailsFragment_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; a null here is how unbind detects a second call.
     */
    private MarketDetailsFragment target;

    /**
     * The clickable views are kept here because unbind nulls the fragment's own fields before it
     * removes these listeners.
     */
    private View announcementView;
    private View scopeView;
    private View tradesView;
    private View moversView;
    private View analysisView;
    private View preOpenView;
    private View closeView;

    /**
     * A missing id or a view of the wrong type makes the Utils lookup throw during binding. The
     * quoted field and method names go into the message, so a mismatch with the layout shows up at
     * once.
     */
    public MarketDetailsFragment_ViewBinding(final MarketDetailsFragment target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.market_detail_announcement, "field 'announcementsImage' and method 'showMarketAnnouncement'");
        target.announcementsImage = Utils.castView(view, R.id.market_detail_announcement, "field 'announcementsImage'", LinearLayout.class);
        announcementView = view;
        // DebouncingOnClickListener ignores repeat clicks that arrive before the first one is
        // handled, so a quick double tap posts the events only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View v
            ) {
                target.showMarketAnnouncement();
            }
        });
        view = Utils.findRequiredView(source, R.id.market_detail_scope, "field 'marketScopeImageView' and method 'showMarketScope'");
        target.marketScopeImageView = Utils.castView(view, R.id.market_detail_scope, "field 'marketScopeImageView'", LinearLayout.class);
        scopeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View v
            ) {
                target.showMarketScope();
            }
        });
        view = Utils.findRequiredView(source, R.id.market_detail_trades, "field 'bigTradesImageView' and method 'showMarketBigTrades'");
        target.bigTradesImageView = Utils.castView(view, R.id.market_detail_trades, "field 'bigTradesImageView'", LinearLayout.class);
        tradesView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View v
            ) {
                target.showMarketBigTrades();
            }
        });
        view = Utils.findRequiredView(source, R.id.market_detail_movers, "field 'marketMoversImageView' and method 'showMarketMovers'");
        target.marketMoversImageView = Utils.castView(view, R.id.market_detail_movers, "field 'marketMoversImageView'", LinearLayout.class);
        moversView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View v
            ) {
                target.showMarketMovers();
            }
        });
        view = Utils.findRequiredView(source, R.id.market_detail_analysis, "field 'marketAnalysisImageView' and method 'showMarketAnalysis'");
        target.marketAnalysisImageView = Utils.castView(view, R.id.market_detail_analysis, "field 'marketAnalysisImageView'", LinearLayout.class);
        analysisView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View v
            ) {
                target.showMarketAnalysis();
            }
        });
        view = Utils.findRequiredView(source, R.id.market_detail_pre_open, "field 'preOpenImageView' and method 'showMarketPreOpen'");
        target.preOpenImageView = Utils.castView(view, R.id.market_detail_pre_open, "field 'preOpenImageView'", LinearLayout.class);
        preOpenView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View v
            ) {
                target.showMarketPreOpen();
            }
        });
        // The close button is bound like the tiles but is typed as an ImageView.
        view = Utils.findRequiredView(source, R.id.close_market_details_fragment, "field 'closeImage' and method 'closeMarketDetailsFragment'");
        target.closeImage = Utils.castView(view, R.id.close_market_details_fragment, "field 'closeImage'", ImageView.class);
        closeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View v
            ) {
                target.closeMarketDetailsFragment();
            }
        });
        // These views have no click handler, so they are looked up and cast in one step and not
        // kept here; unbind has no listener to remove from them.
        target.companyDetailsChart = Utils.findRequiredViewAsType(source, R.id.market_details_chart_window, "field 'companyDetailsChart'", CompanyDetailsChart.class);
        target.titleTextView = Utils.findRequiredViewAsType(source, R.id.market_details_title, "field 'titleTextView'", MyTextView.class);
        target.preAnalysisContainer = Utils.findRequiredViewAsType(source, R.id.pre_analysis_container, "field 'preAnalysisContainer'", LinearLayout.class);
        target.moversBigTradesContainer = Utils.findRequiredViewAsType(source, R.id.movers_big_trades_container, "field 'moversBigTradesContainer'", LinearLayout.class);
        target.reportAnnouncementContainer = Utils.findRequiredViewAsType(source, R.id.report_announcement_container, "field 'reportAnnouncementContainer'", LinearLayout.class);
        target.listView = Utils.findRequiredViewAsType(source, R.id.market_details_list_view, "field 'listView'", ListView.class);
        target.waitingMask = Utils.findRequiredViewAsType(source, R.id.layout_loading_mask, "field 'waitingMask'", RelativeLayout.class);
        target.loadingView = Utils.findRequiredViewAsType(source, R.id.view_loading_mask, "field 'loadingView'", LoadingView.class);
    }

    @Override
    public void unbind() {
        MarketDetailsFragment target = this.target;
        // A second call throws because target was cleared by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before any other work makes a repeated call fail at the check above,
        // even if this call has not finished.
        this.target = null;

        // Nulling the view fields drops the fragment's references to the old view hierarchy, while
        // the fragment instance itself can live on.
        target.announcementsImage = null;
        target.marketScopeImageView = null;
        target.bigTradesImageView = null;
        target.marketMoversImageView = null;
        target.marketAnalysisImageView = null;
        target.preOpenImageView = null;
        target.closeImage = null;
        target.companyDetailsChart = null;
        target.titleTextView = null;
        target.preAnalysisContainer = null;
        target.moversBigTradesContainer = null;
        target.reportAnnouncementContainer = null;
        target.listView = null;
        target.waitingMask = null;
        target.loadingView = null;

        // Each listener captured the fragment as its target, so removing it drops that reference
        // from the view.
        announcementView.setOnClickListener(null);
        announcementView = null;
        scopeView.setOnClickListener(null);
        scopeView = null;
        tradesView.setOnClickListener(null);
        tradesView = null;
        moversView.setOnClickListener(null);
        moversView = null;
        analysisView.setOnClickListener(null);
        analysisView = null;
        preOpenView.setOnClickListener(null);
        preOpenView = null;
        closeView.setOnClickListener(null);
        closeView = null;
    }
}
