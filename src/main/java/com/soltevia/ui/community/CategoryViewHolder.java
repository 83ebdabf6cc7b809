/*
 * Binds one idea-category row of an expandable list to a check box and caps the shared selection
 * at three. Each bind stores the category, shows its name and checked state, and replaces the
 * row's click listener. A click toggles the category's checked flag and adds the category to, or
 * removes it from, communityService.selectedIdeas, keeping the list in step with the flags.
 */
package com.soltevia.ui.community;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.thoughtbot.expandablerecyclerview.viewholders.ChildViewHolder;
import com.soltevia.R;
import com.soltevia.TcServices;
import com.soltevia.datasource.community.CommunityService;
import com.soltevia.datasource.community.IdeaCategory;
import com.soltevia.ui.MainActivity;
import com.soltevia.ui.components.CustomCheckBox;
import com.soltevia.ui.components.MyTextView;

public class CategoryViewHolder extends ChildViewHolder {
    @BindView(R.id.publish_category_textview)
    MyTextView categoryTextView;
    @BindView(R.id.publish_category_img)
    ImageView categoryIcon;
    @BindView(R.id.publish_category_row_layout)
    LinearLayout categoryLayout;
    @BindView(R.id.publish_category_check_box)
    CustomCheckBox customCheckBox;
    private IdeaCategory ideaCategory;

    public CommunityService communityService;

    CategoryViewHolder(View itemView) {
        super(itemView);
        // Injection runs before ButterKnife binds the views.
        TcServices.inject(this);
        ButterKnife.bind(this, itemView);
    }

    public void bind(IdeaCategory ideaCategory) {
        this.ideaCategory = ideaCategory;
        this.categoryTextView.setText(ideaCategory.getName());
        this.customCheckBox.setChecked(ideaCategory.getChecked());
        this.customCheckBox.setText(ideaCategory.getName());

        this.categoryLayout.setClickable(true);
        this.categoryLayout.setOnClickListener(v -> {
            // Worked example: with 2 selected, tapping an unchecked row adds it and makes 3. At 3,
            // tapping another unchecked row only shows a toast, while a checked row can still be
            // unchecked, which drops the count back to 2.
            if (communityService.selectedIdeas.size() < 3) {
                this.ideaCategory.setChecked(!this.ideaCategory.getChecked());
                this.customCheckBox.setChecked(ideaCategory.getChecked());
                if (ideaCategory.getChecked()) {
                    communityService.selectedIdeas.add(this.ideaCategory);
                } else {
                    communityService.selectedIdeas.remove(this.ideaCategory);
                }
            } else {
                if (ideaCategory.getChecked()) {
                    this.ideaCategory.setChecked(!this.ideaCategory.getChecked());
                    this.customCheckBox.setChecked(ideaCategory.getChecked());
                    communityService.selectedIdeas.remove(this.ideaCategory);
                } else {
                    // The limit is reached, so nothing changes apart from the message.
                    Toast.makeText(MainActivity.getAppContext(), MainActivity.getAppContext().getResources().getText(R.string.you_can_add_more_tags), Toast.LENGTH_LONG).show();
                }
            }
        });
    }
}
