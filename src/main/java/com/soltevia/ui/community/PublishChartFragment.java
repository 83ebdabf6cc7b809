/*
 * Form for publishing a new idea or editing an existing one. A sticky ShowChartPostFragment event
 * delivers the idea and the mode. Categories come back through communityService.selectedIdeas
 * after a SelectedCategories event, and tags arrive through the TagsFlexBox callbacks. postIdea
 * checks the inputs, sends the idea, and closes the form with a HideFragment event. Both event
 * handlers only fire between onStart and onStop, while the fragment is registered with EventBus.
 */
package com.soltevia.ui.community;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.soltevia.R;
import com.soltevia.TcServices;
import com.soltevia.datasource.community.IdeaCategory;
import com.soltevia.datasource.community.NewsFeedIdea;
import com.soltevia.ui.MainActivityEvents;
import com.soltevia.ui.components.ButtonWithCustomFont;
import com.soltevia.ui.components.TagsContainer;
import com.soltevia.ui.components.TagsFlexBox;
import com.soltevia.ui.fragments.BaseFragment;

import io.reactivex.Observable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PublishChartFragment extends BaseFragment implements TagsFlexBox.TagsListener {

    @BindView(R.id.publish_chart_post_title) EditText ideaTitleEditText;
    @BindView(R.id.idea_desc) EditText ideaDescEditText;
    @BindView(R.id.flexboxlayout) TagsContainer tagsContainer;
    @BindView(R.id.publish_chart_post_btn) ButtonWithCustomFont postButton;
    @BindView(R.id.idea_access_state) RadioGroup ideaAccessRadioGroup;
    @BindView(R.id.tagsEditText) TagsFlexBox tagsFlexBox;

    /**
     * Set only by the radio listener; if the radio group is never touched, this starting value is
     * what gets sent.
     */
    private String ideaAccess="public";
    private ArrayList<Object> list;

    private boolean isNewIdea;

    /**
     * A starting instance lets tag and category callbacks work before the show event arrives; that
     * event then replaces it.
     */
    private NewsFeedIdea idea=new NewsFeedIdea();

    @OnClick({R.id.idea_post_categories_container,R.id.flexboxlayout})
    public void onCategoriesClicked(){
        EventBus.getDefault().postSticky(new MainActivityEvents.ShowDialogFragment(new PublishCategoriesDialog()));
    }

    @OnClick(R.id.close_idea_post)
    public void onCloseClicked(){
        EventBus.getDefault().postSticky(new MainActivityEvents.HideFragment());
    }

    @OnClick(R.id.publish_chart_post_btn)
    public void postIdea(){
        // The checks run in order: title, then description, then categories. Only the first one
        // that fails shows a toast, and nothing is sent.
        if(ideaTitleEditText.getText()==null||ideaTitleEditText.getText().toString().isEmpty()) {
            Toast.makeText(getActivity(), getString(R.string.please_fill_idea_title) , Toast.LENGTH_SHORT).show();
            return;
        }
        if(ideaDescEditText.getText()==null||ideaDescEditText.getText().toString().isEmpty()) {
            Toast.makeText(getActivity(), getString(R.string.please_fill_idea_desc) , Toast.LENGTH_SHORT).show();
            return;
        }
        if(idea.getCategories()==null||idea.getCategories().isEmpty()) {
            Toast.makeText(getActivity(), getString(R.string.please_fill_idea_categories) , Toast.LENGTH_SHORT).show();
            return;
        }
        // These setters write into the same idea object that arrived with the show event.
        idea.setAccessType(ideaAccess);
        idea.setDescription(ideaDescEditText.getText().toString());
        idea.setFile(new File("b.json"));
        idea.setTitle(ideaTitleEditText.getText().toString());
        // A new idea is posted. An edit is updated, and its info is requested again once the server answers.
        if(isNewIdea) {
            communityService.postNewIdea(idea);
        } else {
            communityService.updateIdea(idea);
        }
        // Posted after either request has been started, so the form closes without waiting for the
        // server.
        EventBus.getDefault().postSticky(new MainActivityEvents.HideFragment());
    }

    private Observable<ArrayList<String>> dataFromNetwork(String query) {
        // An empty query yields an empty list without calling the tag search service.
        if(query.isEmpty()) return Observable.just(new ArrayList<>());
        return communityService.searchTags(query);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.publish_chart_post,container,false);
        ButterKnife.bind(this,view);
        // communityService is used on the following lines, so injection has to happen first.
        TcServices.inject(this);
        tagsFlexBox.initCustomSearch(query -> dataFromNetwork(query));
        tagsFlexBox.setOnTagChangeListener(this);
        // Clearing the shared selection makes each new form start with no categories chosen. Items
        // are unchecked before clear() because after it they can no longer be reached.
        for (IdeaCategory ideaCategory: communityService.selectedIdeas) {
            ideaCategory.setChecked(false);
        }
        communityService.selectedIdeas.clear();
        ideaAccessRadioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            // Any other checked id leaves ideaAccess unchanged.
            switch (checkedId){
                case R.id.public_idea:
                    ideaAccess = "public";
                    break;
                case R.id.private_idea:
                    ideaAccess="private";
                    break;
            }
        });
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering also delivers any sticky show event that was posted before the fragment
        // started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectedCategoriesDismiss(PublishChartFragment.SelectedCategories s){
        List<String> categoryNames=new ArrayList<>();
        for (IdeaCategory ideaCategory: communityService.selectedIdeas){
            categoryNames.add(ideaCategory.getName());
        }
        tagsContainer.buildTags(categoryNames);
        idea.setCategories(categoryNames);
    }

    @Subscribe(sticky = true,threadMode = ThreadMode.MAIN)
    public void showPublishChartFragment(PublishChartFragment.ShowChartPostFragment fragment){
        // Removing the sticky event stops the same idea from being applied again on the next
        // onStart.
        EventBus.getDefault().removeStickyEvent(fragment);
        idea = fragment.idea;
        isNewIdea = fragment.isNewIdea;
        // In edit mode the access choice is hidden, so the ideaAccess value is posted unchanged.
        if(!isNewIdea){
            ideaAccessRadioGroup.setVisibility(RadioGroup.GONE);
            postButton.setText(getResources().getString(R.string.edit_idea));
        }
        // Each field is filled only when the idea holds a non-empty value, so blank values leave
        // the field's current content.
        if(idea.getCategories()!=null && !idea.getCategories().isEmpty())
            tagsContainer.buildTags(idea.getCategories());
        if(idea.getTags()!=null && !idea.getTags().isEmpty()){
            tagsFlexBox.setTags(idea.getTags());
        }
        if(idea.getDescription()!=null && !idea.getDescription().isEmpty())
            ideaDescEditText.setText(idea.getDescription());
        if(idea.getTitle()!=null && !idea.getTitle().isEmpty())
            ideaTitleEditText.setText(idea.getTitle());
    }

    @Override
    public void onTagCreated(String tag) {
        // The tag list is created on first use; add keeps duplicates.
        if(idea.getTags()==null){
            idea.setTags(new ArrayList<>());
        }
        idea.getTags().add(tag);
    }

    @Override
    public void onTagRemoved(String tag) {
        // remove deletes only the first equal entry.
        idea.getTags().remove(tag);
    }

    /**
     * Marker event with no data; onSelectedCategoriesDismiss reads the actual selection from
     * communityService.
     */
    public static class SelectedCategories{
    }

    /**
     * Sticky event carrying the idea to show and whether it is a new post or an edit.
     */
    public static class ShowChartPostFragment{
        public final NewsFeedIdea idea;
        public final boolean isNewIdea;

        public ShowChartPostFragment(NewsFeedIdea idea, boolean isNewIdea) {
            this.idea = idea;
            this.isNewIdea = isNewIdea;
        }
    }
}
