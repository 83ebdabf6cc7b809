/*
 * Shows a list of comments in a RecyclerView, one inflated row per comment, and lets a user delete
 * a comment after confirming. The adapter keeps the caller's list by reference, so clear and the
 * delete callback change that same list. Each row holder fills its views in onBind from the
 * comment at its position. The delete icon posts a confirmation dialog through EventBus. A yes
 * answer asks the community service to delete the comment, removes it from the list and redraws
 * every row.
 */
package com.soltevia.ui.community;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.soltevia.R;
import com.soltevia.datasource.community.Comment;
import com.soltevia.datasource.community.CommunityService;
import com.soltevia.datasource.utils.TimeAgo;
import com.soltevia.ui.ConfirmDialog;
import com.soltevia.ui.MainActivityEvents;
import com.soltevia.ui.components.CircleImageView;
import com.soltevia.ui.components.ExpandableTextView;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class CommentAdapter extends RecyclerView.Adapter<CommentAdapter.CommentViewHolder> {
    /**
     * The same list object the caller passed in, with no copy, so changes made here and by the
     * caller are seen by both.
     */
    private ArrayList<Comment> commentArrayList;
    private final Context context;
    private final CommunityService communityService;

    public CommentAdapter(Context context, ArrayList<Comment> ideaComments, CommunityService communityService){
        this.commentArrayList = ideaComments;
        this.communityService = communityService;
        this.context = context;
    }

    @Override
    public CommentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CommentViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.comment_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(CommentViewHolder holder, int position) {
        holder.onBind(position);
    }

    @Override
    public int getItemCount() {
        return commentArrayList.size();
    }

    /**
     * Empties the shared list without notifying the RecyclerView, so the caller has to trigger a
     * redraw for the rows to disappear.
     */
    public void clear() {
        commentArrayList.clear();
    }

    public class CommentViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.comment_analysit_name) TextView analystNameTextView;
        @BindView(R.id.comment_text_view) ExpandableTextView commentTextView;
        @BindView(R.id.comment_profile_pic) CircleImageView commentProfileImageView;
        @BindView(R.id.comment_time) TextView  commentTimeTextView;
        @BindView(R.id.comment_layout) RelativeLayout commentLayout;
        @BindView(R.id.comment_delete_pic) ImageView commentDeleteImageView;

        /**
         * Replaced on every onBind. The icon's click reads this field only when clicked, so the
         * dialog acts on the comment last bound to this holder.
         */
        private ConfirmDialog.ConfirmDialogCb deleteConfirmationDialog;

        public CommentViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        private void showDeleteConfirmationDialog() {
            final ConfirmDialog confirmDialog = new ConfirmDialog();
            String alert = context.getString(R.string.ar_sure_delete_comment);
            confirmDialog.setConfirmDialogCb(deleteConfirmationDialog);
            EventBus.getDefault().postSticky(new ConfirmDialog.ConfirmDialogEvent(null,
                    alert));
            EventBus.getDefault().postSticky(new  MainActivityEvents.ShowDialogFragment(confirmDialog));

        }

        public void onBind(int position) {
            final Comment comment = commentArrayList.get(position);
            commentDeleteImageView.setOnClickListener(v -> showDeleteConfirmationDialog());

            this.commentLayout.setOnClickListener(view -> {
                InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(commentTextView.getWindowToken(), 0);
            });

            // The icon is set both ways on each bind because holders are recycled and may still
            // show the previous row's state. Only comments whose nickname communityService.isMine
            // accepts show it.
            if (!communityService.isMine(comment.getNickName())) {
                this.commentDeleteImageView.setVisibility(View.GONE);
            } else {
                this.commentDeleteImageView.setVisibility(View.VISIBLE);
            }

            deleteConfirmationDialog = new ConfirmDialog.ConfirmDialogCb() {
                @Override
                public void onYes() {
                    communityService.deleteComment(comment.getIdentifier());
                    // Removes by object rather than by the bound position, because earlier
                    // deletions shift the positions of the rows below them.
                    commentArrayList.remove(comment);
                    // Full redraw, so the rows below the deleted one move up and their holders
                    // rebind with fresh callbacks.
                    notifyDataSetChanged();
                }

                @Override
                public void onNo() {}
            };

            analystNameTextView.setText(comment.getName());
            commentTextView.setText(comment.getComment());
            // The creation time string is handed to TimeAgo together with the pattern it is
            // written in.
            commentTimeTextView.setText(new TimeAgo().timeAgo(comment.getCreated(), "yyyy-MM-dd HH:mm:ss"));
            // An empty string loads the default avatar, so a recycled row never keeps the previous
            // comment's avatar. A null avatar passes this check and is handed to Glide.
            if(!"".equals(comment.getAvatar())) {
                Glide.with(commentProfileImageView.getContext())
                        .load(comment.getAvatar())
                        .into(commentProfileImageView);
            } else {
                Glide.with(commentProfileImageView.getContext()).load(R.drawable.default_avatar).into(commentProfileImageView);
            }
        }
    }
}
