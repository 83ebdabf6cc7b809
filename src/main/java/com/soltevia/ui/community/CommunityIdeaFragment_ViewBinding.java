/*
 * Connects CommunityIdeaFragment to its inflated layout. The constructor looks up each annotated
 * view in the given root view, assigns it to the fragment's field, and attaches click listeners
 * that forward to the fragment's handler methods. Views that carry listeners are also kept in this
 * object's own fields so that unbind can detach those listeners later. unbind then clears the
 * fragment's view fields and this object's references, and can succeed only once.
 */
package com.soltevia.ui.community;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soltevia.R;
import com.soltevia.ui.components.CircleImageView;
import com.soltevia.ui.components.MyTextView;
import com.soltevia.ui.components.TagsContainer;

public class CommunityIdeaFragment_ViewBinding implements Unbinder {
    /**
     * The fragment whose fields are filled; it stays set until unbind, and null means the bindings
     * are already cleared.
     */
    private CommunityIdeaFragment target;

    /**
     * Each of these eight fields holds a view that received a click listener, kept only so unbind
     * can remove that listener.
     */
    private View view7f0a0344;
    private View view7f0a0343;
    private View view7f0a033c;
    private View view7f0a0514;
    private View view7f0a0353;
    private View view7f0a033e;
    private View view7f0a011a;
    private View view7f0a0347;

    /**
     * Each lookup throws with a message naming the field or method when the layout lacks the id or
     * the view has the wrong type, so a layout mismatch fails here instead of leaving a null
     * field.
     */
    public CommunityIdeaFragment_ViewBinding(final CommunityIdeaFragment target, View source) {
        this.target = target;

        View view;
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.base_comment_recycler, "field 'recyclerView'", RecyclerView.class);
        // A view that is both a field and a click target is found once and then cast, so the field
        // and the listener share the same view object.
        view = Utils.findRequiredView(source, R.id.idea_profile_name_textview, "field 'profileNameTextView' and method 'openAnalystProfile'");
        target.profileNameTextView = Utils.castView(view, R.id.idea_profile_name_textview, "field 'profileNameTextView'", TextView.class);
        view7f0a0344 = view;
        // DebouncingOnClickListener drops rapid repeat clicks, so a double tap does not open the
        // profile twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.openAnalystProfile();
            }
        });
        target.ideaTimeTextView = Utils.findRequiredViewAsType(source, R.id.idea_profile_time_textview, "field 'ideaTimeTextView'", TextView.class);
        target.ideaLikesCountTextView = Utils.findRequiredViewAsType(source, R.id.idea_likes_count_textview, "field 'ideaLikesCountTextView'", TextView.class);
        target.ideaCommentsCountTextView = Utils.findRequiredViewAsType(source, R.id.idea_comments_count_textview, "field 'ideaCommentsCountTextView'", TextView.class);
        target.ideaCompanyNameTextView = Utils.findRequiredViewAsType(source, R.id.idea_company_name_textview, "field 'ideaCompanyNameTextView'", TextView.class);
        target.ideaIntervalTextView = Utils.findRequiredViewAsType(source, R.id.idea_interval_textview, "field 'ideaIntervalTextView'", TextView.class);
        target.ideaViewsTextView = Utils.findRequiredViewAsType(source, R.id.idea_views_count_textview, "field 'ideaViewsTextView'", TextView.class);
        target.ideaTitleTextView = Utils.findRequiredViewAsType(source, R.id.idea_fragment_title_textView, "field 'ideaTitleTextView'", TextView.class);
        target.ideaTagsContainer = Utils.findRequiredViewAsType(source, R.id.ideas_tags_tag_group, "field 'ideaTagsContainer'", TagsContainer.class);
        target.companySymbolTextView = Utils.findRequiredViewAsType(source, R.id.idea_company_symbol_textview, "field 'companySymbolTextView'", TextView.class);
        target.ideaDescriptionTextView = Utils.findRequiredViewAsType(source, R.id.idea_description_textview, "field 'ideaDescriptionTextView'", TextView.class);
        // The profile image forwards to the same openAnalystProfile handler as the name text.
        view = Utils.findRequiredView(source, R.id.idea_profile_imageview, "field 'ideaProfileImageView' and method 'openAnalystProfile'");
        target.ideaProfileImageView = Utils.castView(view, R.id.idea_profile_imageview, "field 'ideaProfileImageView'", CircleImageView.class);
        view7f0a0343 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.openAnalystProfile();
            }
        });
        // Tapping the idea image opens the image dialog through openIdeaImage.
        view = Utils.findRequiredView(source, R.id.idea_imageview, "field 'ideaImageView' and method 'openIdeaImage'");
        target.ideaImageView = Utils.castView(view, R.id.idea_imageview, "field 'ideaImageView'", ImageView.class);
        view7f0a033c = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.openIdeaImage();
            }
        });
        target.ideaLikeImageView = Utils.findRequiredViewAsType(source, R.id.idea_like_imageview, "field 'ideaLikeImageView'", ImageView.class);
        target.edit_comment = Utils.findRequiredViewAsType(source, R.id.edit_comment, "field 'edit_comment'", TextView.class);
        target.closeView = Utils.findRequiredViewAsType(source, R.id.idea_fragment_close_image, "field 'closeView'", ImageView.class);
        target.ideaOptionImageView = Utils.findRequiredViewAsType(source, R.id.idea_option, "field 'ideaOptionImageView'", ImageView.class);
        // The open button is both a fragment field, whose visibility fillData sets, and a click
        // target.
        view = Utils.findRequiredView(source, R.id.open_the_idea, "field 'openIdeaButton' and method 'onOpenIdeaClicked'");
        target.openIdeaButton = Utils.castView(view, R.id.open_the_idea, "field 'openIdeaButton'", Button.class);
        view7f0a0514 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onOpenIdeaClicked();
            }
        });
        target.profileTypeTextView = Utils.findRequiredViewAsType(source, R.id.idea_profile_type_textview, "field 'profileTypeTextView'", MyTextView.class);
        // The send button has no field in the fragment, so only the view needed for its listener
        // is kept.
        view = Utils.findRequiredView(source, R.id.image_btn_comment_send, "method 'onAddCommentClick'");
        view7f0a0353 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAddCommentClick();
            }
        });
        // The idea area and the comment area each get their own listener, and both call
        // onHideKeyboard.
        view = Utils.findRequiredView(source, R.id.idea_layout, "method 'onHideKeyboard'");
        view7f0a033e = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onHideKeyboard();
            }
        });
        view = Utils.findRequiredView(source, R.id.comment_layout, "method 'onHideKeyboard'");
        view7f0a011a = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onHideKeyboard();
            }
        });
        // The share icon has no fragment field either and only forwards clicks to
        // onShareIdeaClicked.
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
        CommunityIdeaFragment target = this.target;
        // A second call finds target null and throws, so each binding can be unbound only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Target is cleared before the fields so that the check above catches any repeated call.
        this.target = null;

        // Nulling the fragment's view fields leaves the fragment holding no references to this
        // layout's views.
        target.recyclerView = null;
        target.profileNameTextView = null;
        target.ideaTimeTextView = null;
        target.ideaLikesCountTextView = null;
        target.ideaCommentsCountTextView = null;
        target.ideaCompanyNameTextView = null;
        target.ideaIntervalTextView = null;
        target.ideaViewsTextView = null;
        target.ideaTitleTextView = null;
        target.ideaTagsContainer = null;
        target.companySymbolTextView = null;
        target.ideaDescriptionTextView = null;
        target.ideaProfileImageView = null;
        target.ideaImageView = null;
        target.ideaLikeImageView = null;
        target.edit_comment = null;
        target.closeView = null;
        target.ideaOptionImageView = null;
        target.openIdeaButton = null;
        target.profileTypeTextView = null;

        // Removing each listener drops the view's reference to the fragment, which the anonymous
        // listeners hold through target.
        view7f0a0344.setOnClickListener(null);
        view7f0a0344 = null;
        view7f0a0343.setOnClickListener(null);
        view7f0a0343 = null;
        view7f0a033c.setOnClickListener(null);
        view7f0a033c = null;
        view7f0a0514.setOnClickListener(null);
        view7f0a0514 = null;
        view7f0a0353.setOnClickListener(null);
        view7f0a0353 = null;
        view7f0a033e.setOnClickListener(null);
        view7f0a033e = null;
        view7f0a011a.setOnClickListener(null);
        view7f0a011a = null;
        view7f0a0347.setOnClickListener(null);
        view7f0a0347 = null;
    }
}
