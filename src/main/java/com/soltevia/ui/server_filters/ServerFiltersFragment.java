/*
 * Hosts up to two filter panels under one header and keeps them in step with the filter streamer.
 * A sticky selection event drives createFiltersView, which drops or resets the previous
 * selection's state and stores the new topics on the view model. It then subscribes the streamer
 * and fills each panel from the topics' cached trade lists. Sticky update events route fresh trade
 * lists to the panel whose topic matches, and quotes are subscribed for every object listed. Event
 * delivery is limited to the span between onStart and onStop, and the close button posts a sticky
 * hide request.
 */
package com.soltevia.ui.server_filters;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.soltevia.R;
import com.soltevia.TcServices;
import com.soltevia.datasource.core_data.TradeObject;
import com.soltevia.datasource.server_filter.FilterEvent;
import com.soltevia.datasource.server_filter.FiltersStreamerService;
import com.soltevia.datasource.server_filter.FiltersTopics;
import com.soltevia.datasource.server_filter.ServerFilterStreamingTopics;
import com.soltevia.ui.MainActivityEvents;
import com.soltevia.ui.components.MyTextView;
import com.soltevia.ui.fragments.BaseFragment;
import com.soltevia.ui.state.ApplicationConfiguration;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ServerFiltersFragment extends BaseFragment {

    public FiltersStreamerService filtersStreamerService;
    @BindView(R.id.first_list_view) ServerFilterListView firstServerFilterListView ;
    @BindView(R.id.second_list_view) ServerFilterListView secondServerFilterListView;
    @BindView(R.id.filter_title_text_view) MyTextView filterTitleTextView;
    @BindView(R.id.close_filter_button) ImageView closeButton;
    ServerFilterFragmentViewModel serverFilterFragmentViewModel;

    @OnClick(R.id.close_filter_button)
    public void closeServerFilterFragment(){
        // The request is posted sticky, so a subscriber that registers after the click still
        // receives it.
        EventBus.getDefault().postSticky(new MainActivityEvents.HideFragment());
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.filters, container, false);
        ButterKnife.bind(this,view);
        TcServices.inject(this);
        // Binding runs first, so the panels exist before any event arrives. The view model is
        // scoped to this fragment, so the selected topics and the panel map survive a
        // configuration change while the views are recreated.
        serverFilterFragmentViewModel = ViewModelProviders.of(this).get(ServerFilterFragmentViewModel.class);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering delivers the latest sticky selection and update events at once. A filter
        // chosen before the fragment started is applied now, with the views already bound by
        // onCreateView.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
        // Saves into the market-watch state whether the filters were showing when the fragment
        // stopped.
        ApplicationConfiguration.getInstance().getMarketWatchState().setFiltersVisible(isVisible());
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void updateListView(FilterEvent.UpdateFilterEvent updateFilterEvent) {
        // A panel takes the list only when it is visible and its topic equals the event's. The
        // visibility test comes first, so for a one-topic selection, where the second panel is
        // hidden, get(1) is never reached. With topics A and B, an event for B updates only the
        // second panel.
        if (firstServerFilterListView.getVisibility() == View.VISIBLE && serverFilterFragmentViewModel.filterTopics.serverFilterStreamingTopicsList.get(0).getTopic().equals(updateFilterEvent.topic)){
            firstServerFilterListView.updateListViewAdapter(updateFilterEvent.tradeObjects);
        }
        if (secondServerFilterListView.getVisibility() == View.VISIBLE && serverFilterFragmentViewModel.filterTopics.serverFilterStreamingTopicsList.get(1).getTopic().equals(updateFilterEvent.topic)){
            secondServerFilterListView.updateListViewAdapter(updateFilterEvent.tradeObjects);
        }

        // Quotes are subscribed for every object in the event, whether or not a visible panel
        // matched its topic.
        for (TradeObject tradeObject : updateFilterEvent.tradeObjects){
            marketStreamerServices.subscribeQuoteMessage(tradeObject);
        }
    }


    /**
     * For a new selection the reset runs first, so the old lists are cleared and unsubscribed before
     * it subscribes. The same selection keeps its lists and is only resubscribed. One topic gives
     * the first panel the full height. Otherwise only the first two
     * topics are shown. An empty topic list throws at get(0).
     */
    public void createFiltersView(FiltersTopics filtersTopics){
        // Topics are compared by reference: an equal but distinct FiltersTopics object counts as a
        // new selection and takes the full reset path.
        if (serverFilterFragmentViewModel.filterTopics == filtersTopics){
            serverFilterFragmentViewModel.filterListViewArrayList.clear();
            filtersStreamerService.unSubscribeForFiltersDetails();
        } else {
            resetPreviousState();
        }
        // The topics are stored before the panels are initialised, because initFirstListView and
        // initSecondListView read their trade lists from this field.
        serverFilterFragmentViewModel.filterTopics = filtersTopics;
        filtersStreamerService.setSelectedFilterTopics(filtersTopics);
        filtersStreamerService.subscribeForFiltersDetails();
        filterTitleTextView.setText(filtersTopics.getFilterHeader());

        if (filtersTopics.serverFilterStreamingTopicsList.size() == 1){

            initFirstListView(filtersTopics.serverFilterStreamingTopicsList.get(0));
            hideSecondFilterListView();
        }else{
            initFirstListView(filtersTopics.serverFilterStreamingTopicsList.get(0));
            showSecondFilterListView();
            initSecondListView(filtersTopics.serverFilterStreamingTopicsList.get(1));
        }
    }

    /**
     * Works on whatever filterTopics holds when called, the previous selection. Nothing is
     * unsubscribed while no topics are set.
     */
    private void resetPreviousState(){
        serverFilterFragmentViewModel.filterListViewArrayList.clear();

        if (serverFilterFragmentViewModel.filterTopics != null){
            // Empties each cached trade list of the old selection in place, so if that object is
            // selected again later its panels start with no entries.
            for (ArrayList<TradeObject> arrayList1 : serverFilterFragmentViewModel.filterTopics.filterTopicTradeObjectListMap.values()){
                arrayList1.clear();
            }
            filtersStreamerService.unSubscribeForFiltersDetails();
        }
    }

    private void hideSecondFilterListView(){
        secondServerFilterListView.setVisibility(View.INVISIBLE);
        // Heights come from weights with a base height of zero: weights 2 and 0 give the first
        // panel all the shared space and the second none.
        secondServerFilterListView.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 0, 0.0f));
        firstServerFilterListView.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 0, 2.0f));
    }

    private void showSecondFilterListView(){
        secondServerFilterListView.setVisibility(View.VISIBLE);
        // Equal weights of 1 split the space evenly between the two panels.
        secondServerFilterListView.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 0, 1.0f));
        firstServerFilterListView.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 0, 1.0f));
    }

    private void initSecondListView(ServerFilterStreamingTopics filtersTopics){
        // The trade list is read from the stored topics' map by topic key, and the panel is then
        // registered in the view model under the same key.
        secondServerFilterListView.updateListViewAdapter(serverFilterFragmentViewModel.filterTopics.filterTopicTradeObjectListMap.get(filtersTopics.getTopic()));
        secondServerFilterListView.setTitleText(filtersTopics.getTitle());
        serverFilterFragmentViewModel.addFiltersListView(filtersTopics.getTopic(),secondServerFilterListView);
    }

    private void initFirstListView(ServerFilterStreamingTopics topics){
        firstServerFilterListView.setTitleText(topics.getTitle());
        firstServerFilterListView.updateListViewAdapter(serverFilterFragmentViewModel.filterTopics.filterTopicTradeObjectListMap.get(topics.getTopic()));
        serverFilterFragmentViewModel.addFiltersListView(topics.getTopic(),firstServerFilterListView);
    }


    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void showServerFilterFragment(ServerFilterFragmentEvent serverFilterFragmentEvent) {
        // createFiltersView resets the previous filter before it stores this one.
        createFiltersView(serverFilterFragmentEvent.filtersTopics);
    }


    public static class ServerFilterFragmentEvent {
        /**
         * Carries the selected topics. The fragment receives it as a sticky event, so a selection
         * posted while the fragment is stopped is applied when it next starts.
         */
        public final FiltersTopics filtersTopics;

        public ServerFilterFragmentEvent(FiltersTopics filtersTopics) {
            this.filtersTopics = filtersTopics;
        }
    }
}
