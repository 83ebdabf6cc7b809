/*
 * Fills the six view fields of one idea row from the row's inflated view and clears them again.
 * Each lookup is required: a missing id or a view of another type fails with an exception that
 * names the field. Unbinding drops the row reference and nulls every field, and a second unbind
 * throws IllegalStateException.
 */
package com.soltevia.ui.community.company_ideas;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soltevia.R;
import com.soltevia.ui.components.MyTextView;

public class CompanyIdeasViewAdapter$CompanyIdeaCenterRow_ViewBinding implements Unbinder {
    private CompanyIdeasViewAdapter.CompanyIdeaCenterRow target;

    public CompanyIdeasViewAdapter$CompanyIdeaCenterRow_ViewBinding(CompanyIdeasViewAdapter.CompanyIdeaCenterRow target, View source) {
        this.target = target;

        target.lblDescription=Utils.findRequiredViewAsType(source, R.id.view_company_idea_row_description_label, "field 'lblDescription'", TextView.class);
        target.lblDate=Utils.findRequiredViewAsType(source, R.id.view_company_idea_row_date_label, "field 'lblDate'", TextView.class);
        target.lblAnalystName=Utils.findRequiredViewAsType(source, R.id.view_company_idea_row_analyst_name_label, "field 'lblAnalystName'", TextView.class);
        // frameLayout is the row's root view, whose background onBind alternates between the two
        // interlacing colours.
        target.frameLayout=Utils.findRequiredViewAsType(source, R.id.analysis_center_list_row_root_view, "field 'frameLayout'", FrameLayout.class);
        target.ideaProfileImageView=Utils.findRequiredViewAsType(source, R.id.idea_profile_imageview, "field 'ideaProfileImageView'", ImageView.class);
        target.profileTypeTextView=Utils.findRequiredViewAsType(source, R.id.idea_profile_type_textview, "field 'profileTypeTextView'", MyTextView.class);
    }

    @Override
    public void unbind() {
        CompanyIdeasViewAdapter.CompanyIdeaCenterRow target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target reference is cleared before the fields, so only the first unbind reaches
        // them.
        this.target = null;

        target.lblDescription=null;
        target.lblDate=null;
        target.lblAnalystName=null;
        target.frameLayout=null;
        target.ideaProfileImageView=null;
        target.profileTypeTextView=null;
    }
}
