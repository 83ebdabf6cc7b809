/*
 * Looks up the fragment's title bar in the given view after the parent binding has filled the
 * inherited fields, and on unbind releases it before the parent releases its own.
 */
package com.soltevia.ui.community.company_ideas;

import android.view.View;

import butterknife.internal.Utils;

import com.soltevia.R;
import com.soltevia.ui.community.CommunityHomeFragment_ViewBinding;
import com.soltevia.ui.components.TitleBar;

public class CompanyIdeasFragment_ViewBinding extends CommunityHomeFragment_ViewBinding {
    private CompanyIdeasFragment target;

    public CompanyIdeasFragment_ViewBinding(CompanyIdeasFragment target, View source) {
        super(target, source);
        this.target = target;

        target.titleBar = Utils.findRequiredViewAsType(source, R.id.company_ideas_title_bar, "field 'titleBar'", TitleBar.class);
    }

    @Override
    public void unbind() {
        CompanyIdeasFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the target first means a second unbind throws IllegalStateException instead of
        // nulling fields again.
        this.target = null;

        target.titleBar = null;

        super.unbind();
    }
}
