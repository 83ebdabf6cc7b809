/*
 * Connects one IdeaAdapter.IdeaViewHolder to the views of an inflated idea row. The constructor
 * looks up each required view by id inside the source view, casts it into the matching holder
 * field, and gives the profile name, profile image and share icon debounced click listeners that
 * call back into the holder. unbind undoes this by nulling every holder field and detaching those
 * three listeners. A binding can be cleared once only, because a second unbind finds target
 * already null and throws.
 */
package com.soltevia.ui.community;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soltevia.R;
import com.soltevia.ui.components.ExpandableTextView;
import com.soltevia.ui.components.MyTextView;

public class IdeaAdapter$IdeaViewHolder_ViewBinding implements Unbinder {
  /**
   * Kept so unbind can clear the holder's fields; it is set to null by unbind, which marks the
   * binding as cleared.
   */
  private IdeaAdapter.IdeaViewHolder target;

  /**
   * The three view fields exist only so unbind can remove the click listeners set on them; no
   * other view here gets a listener.
   */
  private View view7f0a0344;

  private View view7f0a0343;

  private View view7f0a0347;

  public IdeaAdapter$IdeaViewHolder_ViewBinding(IdeaAdapter.IdeaViewHolder target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is missing from the layout, and the quoted text names the
    // field and method in that error.
    view = Utils.findRequiredView(source, R.id.idea_profile_name_textview, "field 'profileNameTextView' and method 'openAnalystProfile'");
    target.profileNameTextView = Utils.castView(view, R.id.idea_profile_name_textview, "field 'profileNameTextView'", TextView.class);
    view7f0a0344 = view;
    // The debouncing listener filters rapid repeat taps before doClick runs, so one tap opens the
    // profile once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openAnalystProfile();
      }
    });
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.idea_title_textview, "field 'titleTextView'", TextView.class);
    target.ideaTimeTextView = Utils.findRequiredViewAsType(source, R.id.idea_profile_time_textview, "field 'ideaTimeTextView'", TextView.class);
    target.ideaLikesCountTextView = Utils.findRequiredViewAsType(source, R.id.idea_likes_count_textview, "field 'ideaLikesCountTextView'", TextView.class);
    target.ideaCommentsCountTextView = Utils.findRequiredViewAsType(source, R.id.idea_comments_count_textview, "field 'ideaCommentsCountTextView'", TextView.class);
    target.ideaCompanyNameTextView = Utils.findRequiredViewAsType(source, R.id.idea_company_name_textview, "field 'ideaCompanyNameTextView'", TextView.class);
    target.companySymbolTextView = Utils.findRequiredViewAsType(source, R.id.idea_company_symbol_textview, "field 'companySymbolTextView'", TextView.class);
    target.ideaIntervalTextView = Utils.findRequiredViewAsType(source, R.id.idea_interval_textview, "field 'ideaIntervalTextView'", TextView.class);
    target.ideaViewsTextView = Utils.findRequiredViewAsType(source, R.id.idea_views_count_textview, "field 'ideaViewsTextView'", TextView.class);
    target.ideaDescriptionTextView = Utils.findRequiredViewAsType(source, R.id.idea_description_textview, "field 'ideaDescriptionTextView'", ExpandableTextView.class);
    // The avatar calls the same openAnalystProfile as the name, so tapping either one behaves the
    // same way.
    view = Utils.findRequiredView(source, R.id.idea_profile_imageview, "field 'ideaProfileImageView' and method 'openAnalystProfile'");
    target.ideaProfileImageView = Utils.castView(view, R.id.idea_profile_imageview, "field 'ideaProfileImageView'", ImageView.class);
    view7f0a0343 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openAnalystProfile();
      }
    });
    target.ideaImageView = Utils.findRequiredViewAsType(source, R.id.idea_imageview, "field 'ideaImageView'", ImageView.class);
    target.ideaLikeImageView = Utils.findRequiredViewAsType(source, R.id.idea_like_imageview, "field 'ideaLikeImageView'", ImageView.class);
    target.profileTypeTextView = Utils.findRequiredViewAsType(source, R.id.idea_profile_type_textview, "field 'profileTypeTextView'", MyTextView.class);
    // The share icon is looked up only to attach its click handler; the holder has no field for
    // it, so nothing is cast.
    view = Utils.findRequiredView(source, R.id.idea_share_imageview, "method 'onShareIdeaClicked'");
    view7f0a0347 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShareIdeaClicked();
      }
    });
  }

  @Override
  public void unbind() {
    IdeaAdapter.IdeaViewHolder target = this.target;
    // Guards against a second unbind, which would otherwise try to clear views on a binding
    // already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.profileNameTextView = null;
    target.titleTextView = null;
    target.ideaTimeTextView = null;
    target.ideaLikesCountTextView = null;
    target.ideaCommentsCountTextView = null;
    target.ideaCompanyNameTextView = null;
    target.companySymbolTextView = null;
    target.ideaIntervalTextView = null;
    target.ideaViewsTextView = null;
    target.ideaDescriptionTextView = null;
    target.ideaProfileImageView = null;
    target.ideaImageView = null;
    target.ideaLikeImageView = null;
    target.profileTypeTextView = null;

    // The anonymous listeners capture target, so removing them drops the views' last route back to
    // the holder.
    view7f0a0344.setOnClickListener(null);
    view7f0a0344 = null;
    view7f0a0343.setOnClickListener(null);
    view7f0a0343 = null;
    view7f0a0347.setOnClickListener(null);
    view7f0a0347 = null;
  }
}
