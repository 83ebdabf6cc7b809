/*
 * Connects the publish form to its layout. It finds the required views, stores them in the
 * fragment's fields, and attaches click listeners that call the fragment's handlers. The views
 * that got listeners are kept here so unbind can detach them later.
 */
package com.soltevia.ui.community;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soltevia.R;
import com.soltevia.ui.components.ButtonWithCustomFont;
import com.soltevia.ui.components.TagsContainer;
import com.soltevia.ui.components.TagsFlexBox;

public class PublishChartFragment_ViewBinding implements Unbinder {
  private PublishChartFragment target;

  private View tagsContainerClickView;

  private View postButtonClickView;

  private View categoriesClickView;

  private View closeClickView;

  public PublishChartFragment_ViewBinding(final PublishChartFragment target, View source) {
    this.target = target;

    // Each required lookup throws if the id is missing from the layout or the view has the wrong
    // type.
    target.ideaTitleEditText = Utils.findRequiredViewAsType(source, R.id.publish_chart_post_title, "field 'ideaTitleEditText'", EditText.class);
    target.ideaDescEditText = Utils.findRequiredViewAsType(source, R.id.idea_desc, "field 'ideaDescEditText'", EditText.class);
    View view;
    // The tag container serves as both a field and a click target, so it is found once and then
    // cast.
    view = Utils.findRequiredView(source, R.id.flexboxlayout, "field 'tagsContainer' and method 'onCategoriesClicked'");
    target.tagsContainer = Utils.castView(view, R.id.flexboxlayout, "field 'tagsContainer'", TagsContainer.class);
    tagsContainerClickView = view;
    // ButterKnife's DebouncingOnClickListener filters rapid repeat clicks. The tag container and
    // the categories container both open the same categories dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCategoriesClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.publish_chart_post_btn, "field 'postButton' and method 'postIdea'");
    target.postButton = Utils.castView(view, R.id.publish_chart_post_btn, "field 'postButton'", ButtonWithCustomFont.class);
    postButtonClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.postIdea();
      }
    });
    target.ideaAccessRadioGroup = Utils.findRequiredViewAsType(source, R.id.idea_access_state, "field 'ideaAccessRadioGroup'", RadioGroup.class);
    target.tagsFlexBox = Utils.findRequiredViewAsType(source, R.id.tagsEditText, "field 'tagsFlexBox'", TagsFlexBox.class);
    // This view is used only for clicks, so no fragment field is set for it.
    view = Utils.findRequiredView(source, R.id.idea_post_categories_container, "method 'onCategoriesClicked'");
    categoriesClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCategoriesClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.close_idea_post, "method 'onCloseClicked'");
    closeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseClicked();
      }
    });
  }

  @Override
  public void unbind() {
    PublishChartFragment target = this.target;
    // Calling unbind a second time throws, because target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ideaTitleEditText = null;
    target.ideaDescEditText = null;
    target.tagsContainer = null;
    target.postButton = null;
    target.ideaAccessRadioGroup = null;
    target.tagsFlexBox = null;

    // Listeners are detached so the views no longer hold references back to the fragment.
    tagsContainerClickView.setOnClickListener(null);
    tagsContainerClickView = null;
    postButtonClickView.setOnClickListener(null);
    postButtonClickView = null;
    categoriesClickView.setOnClickListener(null);
    categoriesClickView = null;
    closeClickView.setOnClickListener(null);
    closeClickView = null;
  }
}
