/*
 * Abstract base for an announcements screen that inflates the layout, binds its views and attaches
 * an AnnouncementsAdapter to the view model's announcement list, which subclasses refill and then
 * redraw with notifyDataChanged. startLoading shows the waiting mask, and stopLoading hides it and
 * shows the empty-state container when the adapter has no rows. showFilterBar displays a
 * ListSelector as one HTML label built by the subclass's textFromSelector. deleteFilter clears the
 * selector, hides the bar and restores the add-filter prompt. Subclasses must assign
 * announcementFragmentViewModel before calling super.onCreateView, because init reads its list.
 */
package com.soltevia.ui.announcements;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.soltevia.R;
import com.soltevia.datasource.announcement.AnnouncementData;
import com.soltevia.ui.components.LoadingView;
import com.soltevia.ui.components.MyTextView;
import com.soltevia.ui.fragments.BaseFragment;
import com.soltevia.ui.list_selectors.ListSelector;

import java.util.List;

public abstract class AnnouncementsFragment extends BaseFragment {

    @BindView(R.id.view_loading_mask)
    LoadingView loadingView;


    @BindView(R.id.announcements_list_view)
    ListView announcementListView;
    @BindView(R.id.no_items_container)
    LinearLayout noItemsContainer;
    @BindView(R.id.layout_loading_mask)
    RelativeLayout waitingMask;
    @BindView(R.id.add_new_filter_announcements_image_view)
    ImageView newFilterImageView;
    @BindView(R.id.new_filter_announcement_added_layout)
    LinearLayout filterBarLayout;              //for hide

    @BindView(R.id.added_filter_announcement_container)
    LinearLayout filterTextViewContainer;


    @BindView(R.id.add_new_filter_announcements_text_view)
    MyTextView newFilterTextView;
    @BindView(R.id.delete_the_filter_announcement)
    ImageView deleteFilterBarImage;

    AnnouncementFragmentViewModel announcementFragmentViewModel;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.announcements_fragment, container, false);
        // Binding has to happen before init, since init uses announcementListView, and binding
        // fails at once if a required view id is missing from the layout.
        ButterKnife.bind(this, view);
        init();
        return view;

    }

    protected void init() {

        // A null announcementFragmentViewModel here throws NullPointerException, which is why
        // subclasses set it before this runs.
        AnnouncementsAdapter adapter = new AnnouncementsAdapter(getActivity(), announcementFragmentViewModel.announcementDataList);
        announcementListView.setAdapter(adapter);
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    @OnClick(R.id.delete_the_filter_announcement)
    public void deleteFilterImage() {
        // The filter is reset before loading starts, so the reload runs with no selector; in this
        // class downloadAnnouncements only shows the mask, and subclasses override it to fetch
        // data.
        deleteFilter();
        downloadAnnouncements();
        userTrackingService.execute(AnnouncementsFragment.class.getSimpleName(), "delete-filter", null);


    }

    public void startLoading() {
        waitingMask.setVisibility(View.VISIBLE);
    }

    public void stopLoading() {
        waitingMask.setVisibility(View.GONE);
        // A count of zero shows the empty-state view. INVISIBLE, not GONE, hides it while still
        // keeping its space in the layout.
        if (announcementListView.getAdapter().getCount() <= 0) {
            noItemsContainer.setVisibility(View.VISIBLE);
        } else {
            noItemsContainer.setVisibility(View.INVISIBLE);
        }
    }


    /**
     * Only shows the mask; whoever delivers the data must call stopLoading to hide it again.
     */
    public void downloadAnnouncements() {
        startLoading();
    }

    protected void showFilterBar(ListSelector listSelector) {

        filterBarLayout.setVisibility(View.VISIBLE);
        // The list is re-laid below the filters layout at full size with zero margins, the same
        // parameters deleteFilter applies.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.BELOW, R.id.filters_new_announcements_layout);
        layoutParams.setMargins(0, 0, 0, 0);
        announcementListView.setLayoutParams(layoutParams);
        // Old labels are removed first so repeated calls show only the current selector's label
        // instead of stacking them.
        filterTextViewContainer.removeAllViews();
        String text = textFromSelector(listSelector);
        MyTextView textView = new MyTextView(getActivity());
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setMaxLines(1);
        textView.setTextSize(13);
        // The selector text is HTML from getConditionString, so Html.fromHtml turns its font tags
        // into coloured spans.
        textView.setText(Html.fromHtml(text + " "));
        filterTextViewContainer.addView(textView);
        String editFilterText = getResources().getString(R.string.edit_filter);
        newFilterTextView.setText(editFilterText);

    }

    protected abstract String textFromSelector(ListSelector listSelector);


    /**
     * Builds one coloured label/value pair for the filter bar, with each resource colour written
     * into the tag as its decimal int. A null or empty value gives "", so unset conditions drop
     * out of the label. For example, value "gold" with title "the word " gives a label span
     * followed by a " gold " value span.
     */
    protected String getConditionString(String value, String title) {
        if (value != null && !value.isEmpty()) {
            return " <font color=" + ContextCompat.getColor(getContext(), R.color.filter_bar_label_text_color) + ">" + title +
                    " </font> <font color=" + ContextCompat.getColor(getContext(), R.color.filter_bar_values_text_color) + "> " +
                    value + " </font> ";
        } else {
            return "";
        }
    }


    /**
     * Only the selector is cleared here; the list rows stay until a caller reloads, as
     * deleteFilterImage does right after.
     */
    public void deleteFilter() {
        announcementFragmentViewModel.setListSelector(null);
        notifyDataChanged();
        filterBarLayout.setVisibility(View.GONE);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.BELOW, R.id.filters_new_announcements_layout);
        layoutParams.setMargins(0, 0, 0, 0);
        announcementListView.setLayoutParams(layoutParams);
        String addNewFilter = getResources().getString(R.string.add_new_filter);
        newFilterTextView.setText(addNewFilter);
    }

    public List<AnnouncementData> getAnnouncementDataList() {
        return announcementFragmentViewModel.announcementDataList;
    }


    /**
     * The cast assumes the adapter installed in init is an ArrayAdapter; otherwise this throws
     * ClassCastException.
     */
    public void notifyDataChanged() {
        ((ArrayAdapter) announcementListView.getAdapter()).notifyDataSetChanged();
    }


}
