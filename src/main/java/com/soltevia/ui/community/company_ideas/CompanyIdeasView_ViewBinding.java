/*
 * Fills and clears the six view fields CompanyIdeasView reads, from the list and loading masks to
 * the expand button. Every lookup is required and fails with an exception naming the field when
 * the id is missing or of another type. Unbinding nulls all six once, and a second unbind throws
 * IllegalStateException.
 */
package com.soltevia.ui.community.company_ideas;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soltevia.R;
import com.soltevia.ui.components.LoadingView;

public class CompanyIdeasView_ViewBinding implements Unbinder {
    private CompanyIdeasView target;

    public CompanyIdeasView_ViewBinding(CompanyIdeasView target) {
        // The view is its own source because CompanyIdeasView inflates its layout into itself.
        this(target, target);
    }

    public CompanyIdeasView_ViewBinding(CompanyIdeasView target, View source) {
        this.target = target;

        target.recyclerView=Utils.findRequiredViewAsType(source, R.id.layout_company_ideas_rows_layout, "field 'recyclerView'", RecyclerView.class);
        target.waitingMask=Utils.findRequiredViewAsType(source, R.id.layout_loading_mask, "field 'waitingMask'", RelativeLayout.class);
        target.loadingView=Utils.findRequiredViewAsType(source, R.id.view_loading_mask, "field 'loadingView'", LoadingView.class);
        // The two masks are looked up as plain View, since only their visibility is changed.
        target.selectCompanyMask=Utils.findRequiredView(source, R.id.view_select_company_mask, "field 'selectCompanyMask'");
        target.noDataMask=Utils.findRequiredView(source, R.id.view_no_data_mask, "field 'noDataMask'");
        target.expandCompanyTrades=Utils.findRequiredViewAsType(source, R.id.expand_view, "field 'expandCompanyTrades'", ImageView.class);
    }

    @Override
    public void unbind() {
        CompanyIdeasView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView=null;
        target.waitingMask=null;
        target.loadingView=null;
        target.selectCompanyMask=null;
        target.noDataMask=null;
        target.expandCompanyTrades=null;
    }
}
