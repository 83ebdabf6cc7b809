/*
 * Fills MyViewHolder's six view fields from an inflated profile card, and unbind nulls the same
 * fields again. The constructor looks up each id under source and assigns the result to the
 * holder. The class name is MyViewHolder's binary name plus _ViewBinding, which is the name
 * ButterKnife.bind looks up.
 */
package com.soltevia.ui.community;

import android.view.View;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soltevia.R;
import com.soltevia.ui.components.MyTextView;

public class AnalystListAdapter$MyViewHolder_ViewBinding implements Unbinder {
    private AnalystListAdapter.MyViewHolder target;

    public AnalystListAdapter$MyViewHolder_ViewBinding(AnalystListAdapter.MyViewHolder target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent or the view has a different type; the quoted text
        // names the field in that error.
        target.title = Utils.findRequiredViewAsType(source, R.id.profile_title, "field 'title'", MyTextView.class);
        target.popularityTextView = Utils.findRequiredViewAsType(source, R.id.profile_popularity, "field 'popularityTextView'", MyTextView.class);
        target.subjectsTextView = Utils.findRequiredViewAsType(source, R.id.profile_subjects, "field 'subjectsTextView'", MyTextView.class);
        target.followersTextView = Utils.findRequiredViewAsType(source, R.id.profile_followers, "field 'followersTextView'", MyTextView.class);
        target.thumbnail = Utils.findRequiredViewAsType(source, R.id.thumbnail, "field 'thumbnail'", ImageView.class);
        target.cardView = Utils.findRequiredViewAsType(source, R.id.profile_card_view, "field 'cardView'", CardView.class);
    }

    @Override
    public void unbind() {
        AnalystListAdapter.MyViewHolder target = this.target;
        // Bindings can be cleared only once; a second unbind throws instead of running again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.title = null;
        target.popularityTextView = null;
        target.subjectsTextView = null;
        target.followersTextView = null;
        target.thumbnail = null;
        target.cardView = null;
    }
}
