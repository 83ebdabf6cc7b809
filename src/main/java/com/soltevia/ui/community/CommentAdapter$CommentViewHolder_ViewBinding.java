/*
 * Binds the six view fields of a comment row holder to the views found by id under the row's root
 * view, and clears them again on unbind. The constructor fills the fields once the holder's view
 * exists. Unbind nulls the fields and drops the holder reference, so it works only once per
 * binding.
 */
package com.soltevia.ui.community;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soltevia.R;
import com.soltevia.ui.components.CircleImageView;
import com.soltevia.ui.components.ExpandableTextView;

public class CommentAdapter$CommentViewHolder_ViewBinding implements Unbinder {
  private CommentAdapter.CommentViewHolder target;

  public CommentAdapter$CommentViewHolder_ViewBinding(CommentAdapter.CommentViewHolder target,
      View source) {
    this.target = target;

    // Each lookup needs the id under source and a view of the given type; when either is missing,
    // the quoted field name is what gets reported.
    target.analystNameTextView = Utils.findRequiredViewAsType(source, R.id.comment_analysit_name, "field 'analystNameTextView'", TextView.class);
    target.commentLayout = Utils.findRequiredViewAsType(source, R.id.comment_layout, "field 'commentLayout'", RelativeLayout.class);
    target.commentTimeTextView = Utils.findRequiredViewAsType(source, R.id.comment_time, "field 'commentTimeTextView'", TextView.class);
    target.commentTextView = Utils.findRequiredViewAsType(source, R.id.comment_text_view, "field 'commentTextView'", ExpandableTextView.class);
    target.commentProfileImageView = Utils.findRequiredViewAsType(source, R.id.comment_profile_pic, "field 'commentProfileImageView'", CircleImageView.class);
    target.commentDeleteImageView = Utils.findRequiredViewAsType(source, R.id.comment_delete_pic, "field 'commentDeleteImageView'", ImageView.class);
  }

  @Override
  public void unbind() {
    CommentAdapter.CommentViewHolder target = this.target;
    // A second unbind finds target already null and throws instead of clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.analystNameTextView = null;
    target.commentLayout = null;
    target.commentTimeTextView = null;
    target.commentTextView = null;
    target.commentProfileImageView = null;
    target.commentDeleteImageView = null;
  }
}
