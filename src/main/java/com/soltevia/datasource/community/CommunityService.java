package com.soltevia.datasource.community;

import android.content.Intent;
import android.net.Uri;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.RequestFuture;
import com.android.volley.toolbox.StringRequest;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.soltevia.R;
import com.soltevia.datasource.chart_data.ChartConfiguration;
import com.soltevia.datasource.chart_data.ChartConfigurationService;
import com.soltevia.datasource.community.mapping.DrawingsMapperService;
import com.soltevia.datasource.community.mapping.IndicatorsMappingService;
import com.soltevia.datasource.core_data.AuthenticatorService;
import com.soltevia.datasource.core_data.LoaderLinksService;
import com.soltevia.datasource.core_data.PublishChartJson;
import com.soltevia.datasource.core_data.SharedPreferencesUtils;
import com.soltevia.datasource.core_data.TcVolleyService;
import com.soltevia.datasource.core_data.TradeObjectsService;
import com.soltevia.datasource.core_data.VolleyMultipartRequest;
import com.soltevia.ui.MainActivity;
import com.soltevia.ui.MainActivityEvents;
import com.soltevia.ui.charts.CommunityChartFragment;
import com.soltevia.ui.community.CommunityAnalystsListFragment;
import com.soltevia.ui.community.CommunityCommentedOnIdeasFragment;
import com.soltevia.ui.community.CommunityHomeFragment;
import com.soltevia.ui.community.CommunityIdeaFragment;
import com.soltevia.ui.community.CommunityLikedIdeasFragment;
import com.soltevia.ui.community.CommunityMyIdeasFragment;
import com.soltevia.ui.community.CommunityProfileFragment;
import com.soltevia.ui.community.NotificationScreen;
import com.soltevia.ui.community.company_ideas.CompanyIdeasView;
import com.soltevia.utils.TcAsset;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Wraps the community endpoints. Most methods return nothing and deliver results as sticky
 * EventBus events from Volley's response callbacks. Sticky events stay stored and reach
 * subscribers that register after posting. searchTags, isNickNameExist and search instead block
 * and return an already computed Observable. Response handlers that hit malformed JSON mostly
 * rethrow it as RuntimeException on the delivery thread.
 */
public class CommunityService {
    //region Local Properties
    public LoaderLinksService loaderLinksService;
    public TcVolleyService tcVolleyService;
    public AuthenticatorService authenticatorService;
    /**
     * Stays null until checkUserCommunityProfile gets a profile object, and isMine depends on it
     * being set.
     */
    public CommunityProfile publisherCommunityProfile;
    public List<IdeaCategory> selectedIdeas = new ArrayList<>();
    /**
     * Keyed by top-level category name. Each value holds that category's sub-categories in server
     * order.
     */
    public Map<String, ArrayList<IdeaCategory>> categoriesMap;

    public DrawingsMapperService drawingsMapperService;
    public IndicatorsMappingService indicatorsMappingService;
    public ChartConfigurationService chartConfigurationService;
    public TradeObjectsService tradeObjectsService;

    /**
     * Set by initPublishChartFile and read when the postNewIdea body is built.
     */
    private JSONObject finalJson;
    private JSONObject chartJsonFile;
    //endregion

    //region Constructors
    public CommunityService(LoaderLinksService loaderLinksService, TcVolleyService tcVolleyService, AuthenticatorService authenticatorService, DrawingsMapperService drawingsMapperService, IndicatorsMappingService indicatorsMappingService, ChartConfigurationService chartConfigurationService, TradeObjectsService tradeObjectsService) {
        this.loaderLinksService = loaderLinksService;
        this.tcVolleyService = tcVolleyService;
        this.authenticatorService = authenticatorService;
        this.categoriesMap = new HashMap();
        this.drawingsMapperService = drawingsMapperService;
        this.indicatorsMappingService = indicatorsMappingService;
        this.chartConfigurationService = chartConfigurationService;
        this.tradeObjectsService = tradeObjectsService;
    }
    //endregion

    //region Public Methods

    /**
     * Generates a list of idea categories grouped by their names.
     * Iterates through the categories map and creates an IdeaCategoryGroup for each category name.
     *
     * @return List of IdeaCategoryGroup objects representing grouped idea categories.
     */
    public List<IdeaCategoryGroup> ideaCategories() {
        List<IdeaCategoryGroup> ideas = new ArrayList<>();
        // Group order follows HashMap iteration, not the order the server sent. Each group
        // receives the same list held in categoriesMap.
        for (String categoryName : categoriesMap.keySet()) {
            List<IdeaCategory> children = categoriesMap.get(categoryName);
            ideas.add(new IdeaCategoryGroup(categoryName, children));
        }
        return ideas;
    }

    /**
     * Checks the user's community profile by sending a GET request to the server.
     * If the request is successful, the community profile is parsed and stored in the publisherCommunityProfile object.
     * After processing the request, it also calls the method to retrieve categories (getCategories).
     */
    public void checkUserCommunityProfile() {
        String url = loaderLinksService.getCommunityProfileInfoUrl();
        AuthenticatorService.AuthenticatedJSONRequest request = authenticatorService.createAuthenticatedJSONRequest(Request.Method.GET, url, null, (JSONObject response) -> {
            try {
                if (!response.getBoolean("success")) {
                    return;
                }
                JSONObject data = response.getJSONObject("response");
                Object profile = data.get("profile");
                // A profile that is not a JSON object, such as a JSON null, leaves
                // publisherCommunityProfile as it was.
                if (profile instanceof JSONObject) {
                    publisherCommunityProfile = new CommunityProfile();
                    publisherCommunityProfile = new Gson().fromJson(profile.toString(), CommunityProfile.class);
                }
                // Categories are fetched only after a profile response with success true. A failed
                // check returns above, and categories stay as they were.
                getCategories();
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
        }, (VolleyError error) -> System.err.println(error.getMessage()));
        tcVolleyService.addJsonObjectRequest(request);
    }

    /**
     * Checks if a given nickname already exists in the community profile.
     * Sends a network request to the server and returns an observable with a boolean value.
     */
    public Observable<Boolean> isNickNameExist(String nickName) {
        // Blocks the calling thread until Volley answers, so call it off the main thread. Volley
        // delivers results on the main thread, so waiting there would never return. The request
        // runs when this method is called, not when the returned Observable is subscribed, so
        // subscribeOn does not move the wait. A null nickName throws here.
        if (nickName.isEmpty() || nickName.length() <= 3)
            return Observable.just(true);

        String url = loaderLinksService.getCommunityNickNameExistUrl(nickName);
        RequestFuture<String> future = RequestFuture.newFuture();
        StringRequest request = new StringRequest(Request.Method.GET, url, future, future);
        tcVolleyService.cancelAll(request);
        tcVolleyService.addStringRequest(request);
        try {
            String response = future.get();
            JSONObject jsonObject = new JSONObject(response);
            JSONObject data = jsonObject.getJSONObject("response");
            return Observable.just(data.getBoolean("exists"));
        } catch (InterruptedException | ExecutionException | JSONException e) {
            throw new RuntimeException(e);
        }
    }
    //endregion

    //region Private Methods

    /**
     * Fetches categories from the community ideas API and populates the categoriesMap.
     * Sends a GET request to retrieve the categories, processes the response, and updates the local data structure.
     */
    private void getCategories() {
        String url = loaderLinksService.getCommunityIdeasCategoriesUrl();


        JsonObjectRequest request = new JsonObjectRequest(url, null, (JSONObject response) -> {
            try {
                // The map is cleared only after success is checked, so a response with success
                // false keeps the previous categories. This request carries no
                // authentication, unlike the profile check that triggers it.
                if (!response.getBoolean("success")) {
                    return;
                }
                categoriesMap.clear();

                JSONObject data = response.getJSONObject("response");
                JSONObject tags = data.getJSONObject("tags");
                Iterator<String> categories = tags.keys();
                while (categories.hasNext()) {
                    String categoryName = categories.next();
                    JSONArray array = tags.getJSONArray(categoryName);
                    ArrayList<IdeaCategory> innerCategories = new ArrayList<>();
                    for (int i = 0; i < array.length(); i++) {
                        String innerCategoryName = array.getString(i);
                        innerCategories.add(new IdeaCategory(innerCategoryName));
                    }
                    categoriesMap.put(categoryName, innerCategories);
                }
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }, error -> System.out.println("error"));
        tcVolleyService.addJsonObjectRequest(request);
    }

    /**
     * Searches for tags in the community based on the given query.
     * Sends a network request and returns an observable of a list of tag names.
     */
    public Observable<ArrayList<String>> searchTags(String query) {

        // Blocks until the response arrives, like isNickNameExist, so it must not run on the main
        // thread.
        String url = loaderLinksService.getCommunitySearchHashTag(query);

        RequestFuture<String> future = RequestFuture.newFuture();
        StringRequest request = new StringRequest(Request.Method.GET, url, future, future);

        tcVolleyService.cancelAll(request);
        tcVolleyService.addStringRequest(request);
        try {
            String response = future.get();
            JSONObject jsonObject = new JSONObject(response);
            JSONObject data = jsonObject.getJSONObject("response");
            JSONArray tags = data.getJSONArray("tags");
            ArrayList<String> tagList = new ArrayList<>();
            for (int i = 0; i < tags.length(); i++) {
                tagList.add(tags.getString(i));
            }
            return Observable.just(tagList);
        } catch (InterruptedException | ExecutionException | JSONException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Posts a new idea to the community.
     * Sends a multipart request to the specified URL with idea details and binary data for files.
     */
    public void postNewIdea(NewsFeedIdea ideaObject) {
        String url = loaderLinksService.getCommunityAddIdeaLink();

        VolleyMultipartRequest postRequest = new VolleyMultipartRequest(Request.Method.POST, url,
                (NetworkResponse response) -> {
                    String resultResponse = new String(response.data);
                    try {
                        JSONObject result = new JSONObject(resultResponse);
                    } catch (JSONException e) {
                        throw new RuntimeException(e);
                    }
                },
                ((VolleyError error) -> error.printStackTrace())) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Starts from the base headers and adds Authorization. The token is read each time
                // headers are built, so a refreshed token is picked up.
                Map<String, String> params = new HashMap<>(super.getHeaders());
                params.put("Authorization", SharedPreferencesUtils.getSolteViaAuthorizationToken());
                return params;
            }

            @Override
            protected List<DataPart> getByteData() {

                List<DataPart> paramsMap = new ArrayList<>();
                paramsMap.add(new DataPart("screenshot.png", ideaObject.getThumbnailByte(), "image/png", "thumbnail"));
                // finalJson and chartJsonFile are filled only by initPublishChartFile, so it must
                // run before this request builds its body, or these lines throw
                // NullPointerException. They are read when the body is built, not when postNewIdea
                // is called, so a later initPublishChartFile call changes what is uploaded. Both
                // parts carry the file name "file.json" and differ only by field name, "file" and
                // "mobile_file".
                paramsMap.add(new DataPart("file.json", finalJson.toString().getBytes(), "application/json", "file"));
                paramsMap.add(new DataPart("file.json", chartJsonFile.toString().getBytes(), "application/json", "mobile_file"));
                paramsMap.add(new DataPart("", ideaObject.getTitle().getBytes(), "", "title"));
                paramsMap.add(new DataPart("", ideaObject.getDescription().getBytes(), "", "description"));
                paramsMap.add(new DataPart("", "mobile".getBytes(), "", "platform"));
                paramsMap.add(new DataPart("", ideaObject.getIntervalName().getBytes(), "", "interval_name"));
                paramsMap.add(new DataPart("", ideaObject.getIntervalRepeat().getBytes(), "", "interval_repeat"));
                paramsMap.add(new DataPart("", ideaObject.getAccessType().getBytes(), "", "access_type"));
                paramsMap.add(new DataPart("", ideaObject.getTradeObject().getCompanyId().getBytes(), "", "company_id"));
                // Each category becomes its own "categories[]" part. An empty list sends no part
                // for that field, and the same holds for tags.
                for (String category : ideaObject.getCategories()) {
                    paramsMap.add(new DataPart("", category.getBytes(), "", "categories[]"));
                }
                for (String tag : ideaObject.getTags()) {
                    paramsMap.add(new DataPart("", tag.getBytes(), "", "tags[]"));
                }
                return paramsMap;
            }
        };

        tcVolleyService.addRequest(postRequest);
    }

    /**
     * Updates an existing idea in the community.
     * Sends a multipart request to the specified URL with the updated idea details.
     */
    public void updateIdea(NewsFeedIdea ideaObject) {
        String url = loaderLinksService.getCommunityUpdateIdeaUrl();

        VolleyMultipartRequest postRequest = new VolleyMultipartRequest(Request.Method.POST, url,
                (NetworkResponse response) -> {
                    String resultResponse = new String(response.data);
                    try {
                        JSONObject result = new JSONObject(resultResponse);
                        // the idea is fetched again once the server has the change
                        getIDeaInfo(ideaObject.getName());
                    } catch (JSONException e) {
                        throw new RuntimeException(e);
                    }
                },
                ((VolleyError error) -> error.printStackTrace())) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>(super.getHeaders());
                params.put("Authorization", SharedPreferencesUtils.getSolteViaAuthorizationToken());
                return params;
            }

            @Override
            protected List<DataPart> getByteData() {

                List<DataPart> paramsMap = new ArrayList<>();
                // Sends metadata only. No thumbnail or chart files are included, so the stored
                // chart stays unchanged.
                paramsMap.add(new DataPart("", ideaObject.getTitle().getBytes(), "", "title"));
                paramsMap.add(new DataPart("", ideaObject.getName().getBytes(), "", "name"));
                paramsMap.add(new DataPart("", ideaObject.getDescription().getBytes(), "", "description"));
                paramsMap.add(new DataPart("", ideaObject.getAccessType().getBytes(), "", "access_type"));
                for (String category : ideaObject.getCategories()) {
                    paramsMap.add(new DataPart("", category.getBytes(), "", "categories[]"));
                }
                for (String tag : ideaObject.getTags()) {
                    paramsMap.add(new DataPart("", tag.getBytes(), "", "tags[]"));
                }
                return paramsMap;
            }
        };

        tcVolleyService.addRequest(postRequest);
    }

    /**
     * Updates the user's community profile.
     * Sends a multipart request to the specified URL with updated profile details and binary data for the avatar.
     */
    public void updateProfile(CommunityProfile profileObject) {
        String url = loaderLinksService.getCommunityUpdateProfileUrl();

        VolleyMultipartRequest postRequest = new VolleyMultipartRequest(Request.Method.POST, url,
                (NetworkResponse response) -> {
                    String resultResponse = new String(response.data);
                    try {
                        JSONObject result = new JSONObject(resultResponse);
                        //init the community user profile again
                        checkUserCommunityProfile();
                    } catch (JSONException e) {
                        throw new RuntimeException(e);
                    }
                },
                ((VolleyError error) -> error.printStackTrace())) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>(super.getHeaders());
                params.put("Authorization", SharedPreferencesUtils.getSolteViaAuthorizationToken());
                return params;
            }

            @Override
            protected List<DataPart> getByteData() {
                List<DataPart> paramsMap = new ArrayList<>();
                // With no new avatar bytes, keep_uploaded_avatar=1 is sent in place of the image
                // part. Every text getter below must be non-null, or getBytes throws while the
                // body is built.
                if (profileObject.getAvatarBinary() != null) {
                    paramsMap.add(new DataPart("avatar.png", profileObject.getAvatarBinary(), "image/png", "avatar"));
                } else {
                    paramsMap.add(new DataPart("", "1".getBytes(), "", "keep_uploaded_avatar"));
                }
                paramsMap.add(new DataPart("", profileObject.getNickName().getBytes(), "", "nick_name"));
                paramsMap.add(new DataPart("", profileObject.getName().getBytes(), "", "name"));
                paramsMap.add(new DataPart("", profileObject.getBio().getBytes(), "", "bio"));
                paramsMap.add(new DataPart("", profileObject.getEmail().getBytes(), "", "email"));
                paramsMap.add(new DataPart("", profileObject.getPhone().getBytes(), "", "phone"));
                paramsMap.add(new DataPart("", profileObject.getTwitter().getBytes(), "", "twitter"));
                paramsMap.add(new DataPart("", profileObject.getSnapchat().getBytes(), "", "snapchat"));
                paramsMap.add(new DataPart("", profileObject.getYoutube().getBytes(), "", "youtube"));
                paramsMap.add(new DataPart("", profileObject.getFacebook().getBytes(), "", "facebook"));
                paramsMap.add(new DataPart("", profileObject.getWebsite().getBytes(), "", "website"));
                return paramsMap;
            }
        };

        tcVolleyService.addRequest(postRequest);
    }

    /**
     * Initializes the chart files using the provided PublishChartJson, chart element, and chart state.
     * Fills the chartState JSON object with mapped indicators and drawings, and adds interval, symbol, name, period and other details.
     */
    public void initPublishChartFile(PublishChartJson publishChartJson, String chartElement, String chartState) {
        // Builds two payloads. chartJsonFile keeps the mobile chart element and state strings as
        // given. finalJson starts from the theme's publish_chart.json template, with its
        // chartState indicators and drawings replaced by the mapped ones.
        chartJsonFile = new JSONObject();
        // The template path is the theme string resource followed by "/publish_chart.json", so
        // each theme needs its own copy of the file.
        TcAsset publish_chart = new TcAsset(MainActivity.getAppContext().getResources().getString(R.string.publish_chart_theme) + "/publish_chart.json");
        JSONObject publish_chart_json = publish_chart.assetJSONContent();
        finalJson = new JSONObject();
        try {
            chartJsonFile.put("chart_element", chartElement);
            chartJsonFile.put("chart_state", chartState);
            JSONObject chartState_ = publish_chart_json.getJSONObject("chartState");
            chartState_.put("indicators", indicatorsMappingService.getMappedIndicator());
            chartState_.put("drawings", drawingsMapperService.getMappedDrawings(publishChartJson.getSymbol()));
            finalJson.put("chartState", chartState_);
            finalJson.put("interval", publishChartJson.getInterval());
            finalJson.put("symbol", publishChartJson.getSymbol());
            finalJson.put("name", publishChartJson.getName());
            finalJson.put("period", publishChartJson.getPeriod());
            // On org.json, putting a null value removes the key instead of writing JSON null.
            // These three keys therefore end up absent from finalJson, not present with a null
            // value.
            finalJson.put("zoomStartDate", null);
            finalJson.put("zoomEndDate", null);
            finalJson.put("lastDate", null);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Fetches ideas from the community based on the given filter and sort order.
     * Parses the response, updates the list of ideas, and posts the result using EventBus.
     */
    public void getIdeas(String filterId, String sort) {
        String url = loaderLinksService.getCommunityAllIdeasUrl(filterId, sort);

        Response.Listener<JSONObject> successListener = (JSONObject response) -> {
            try {
                if (!response.getBoolean("success"))
                    return;
                JSONObject data = response.getJSONObject("response");
                JSONArray ideas = data.getJSONArray("ideas");
                ArrayList<NewsFeedIdea> jsonList = parseIdeas(ideas);
                // A page counts as the last one when it holds fewer than 10 ideas. A full page of
                // exactly 10 reports more to come, so paging ends only after one more fetch
                // returns fewer. For example, 10 ideas means not last and 7 means last.
                boolean isLastPage = ideas.length() < 10;
                // sort holds the page: the URL helper takes sort, page.
                EventBus.getDefault().postSticky(new CommunityHomeFragment.IdeasLoadResponse(jsonList, isLastPage, sort));
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
        };
        AuthenticatorService.AuthenticatedJSONRequest request = authenticatorService.createAuthenticatedJSONRequest(Request.Method.GET, url, null, successListener, (VolleyError error) -> System.err.println(error.getMessage()));
        tcVolleyService.addJsonObjectRequest(request);

    }

    /**
     * Fetches the ideas stream from the community starting at the given position.
     * Parses the response, updates the list of ideas, and posts the result using EventBus.
     */
    public void getIdeasStream(String nextId) {
        String url = loaderLinksService.getIdeaStreamUrl(nextId);

        Response.Listener<JSONObject> successListener = (JSONObject response) -> {
            try {
                JSONObject jsonObject = response.getJSONObject("response");
                JSONArray ideas = jsonObject.getJSONArray("stream");
                ArrayList<NewsFeedIdea> jsonList = parseIdeas(ideas);
                // The stream endpoint pages by 4, not 10. For example, 4 items means more may
                // follow and 3 means this is the last page.
                boolean isLastPage = ideas.length() < 4;
                EventBus.getDefault().postSticky(new CommunityHomeFragment.IdeasLoadResponse(jsonList, isLastPage, nextId));
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
        };
        AuthenticatorService.AuthenticatedJSONRequest request = authenticatorService.createAuthenticatedJSONRequest(Request.Method.GET, url, null, successListener, (VolleyError error) -> System.err.println(error.getMessage()));
        tcVolleyService.addJsonObjectRequest(request);
    }

    /**
     * Fetches the user's own ideas based on the provided nickname, filter, and page.
     * Parses the response, updates the list of ideas, and posts the result using EventBus.
     */
    public void getMyIdeas(String nickName, String filter, String page) {

        Response.Listener<JSONObject> successListener = (JSONObject response) -> {
            try {
                if (!response.getBoolean("success"))
                    return;

                JSONObject data = response.getJSONObject("response");
                JSONArray ideas = data.getJSONArray("ideas");
                ArrayList<NewsFeedIdea> jsonList = parseIdeas(ideas);
                boolean isLastPage = ideas.length() < 10;
                // filter holds the page: the URL helper takes sort, page, nick name.
                EventBus.getDefault().postSticky(new CommunityMyIdeasFragment.MyIdeasLoadResponse(jsonList, isLastPage, filter));
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
        };
        String url = loaderLinksService.getCommunityMyIdeasUrl(nickName, filter, page);
        AuthenticatorService.AuthenticatedJSONRequest request = authenticatorService.createAuthenticatedJSONRequest(Request.Method.GET, url, null, successListener, (VolleyError error) -> System.err.println(error.getMessage()));
        tcVolleyService.addJsonObjectRequest(request);
    }

    /**
     * Fetches an analyst's ideas based on the given nickname, filter, and page.
     * Parses the response and posts the result using EventBus.
     */
    public void getAnalystIdeas(String nickName, String filter, String page) {

        Response.Listener<JSONObject> successListener = (JSONObject response) -> {
            try {
                // No success check is made, so a body without "response" throws here. This method
                // uses the my-ideas URL but posts to the home feed event.
                JSONObject jsonObject = response.getJSONObject("response");
                JSONArray ideas = jsonObject.getJSONArray("ideas");
                ArrayList<NewsFeedIdea> jsonList = parseIdeas(ideas);
                boolean isLastPage = ideas.length() < 10;
                // filter holds the page: the URL helper takes sort, page, nick name.
                EventBus.getDefault().postSticky(new CommunityHomeFragment.IdeasLoadResponse(jsonList, isLastPage, filter));
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
        };
        String url = loaderLinksService.getCommunityMyIdeasUrl(nickName, filter, page);
        AuthenticatorService.AuthenticatedJSONRequest request = authenticatorService.createAuthenticatedJSONRequest(Request.Method.GET, url, null, successListener, (VolleyError error) -> System.err.println(error.getMessage()));
        tcVolleyService.addJsonObjectRequest(request);
    }

    /**
     * Parses a JSONArray of ideas into a list of NewsFeedIdea objects.
     */
    private ArrayList<NewsFeedIdea> parseIdeas(JSONArray ideas) throws JSONException {
        Gson gson = new Gson();
        ArrayList<NewsFeedIdea> jsonList = new ArrayList<>();
        for (int i = 0; i < ideas.length(); i++) {
            JSONObject jsonObject = ideas.getJSONObject(i);
            NewsFeedIdea idea = gson.fromJson(jsonObject.toString(), NewsFeedIdea.class);
            // The combined interval is derived from the parsed interval name and repeat after Gson
            // has filled the object.
            idea.setInterval(CommunityIntervalHelper.fromNameAndRepeat(idea.getIntervalName(), idea.getIntervalRepeat()));
            jsonList.add(idea);
        }
        return jsonList;
    }

    /**
     * Handles the like or unlike action for a specific idea by sending the appropriate request to the server.
     */
    public void likeIdea(String ideaId, boolean isLikeDislike) {
        String likeUrl = loaderLinksService.getCommunityLikeIdeaUrl(ideaId);

        // true means the idea is currently liked, so the unlike URL is used; false sends the like
        // URL.
        String url = isLikeDislike ? loaderLinksService.getCommunityUnlikeIdeaUrl(ideaId) : likeUrl;
        AuthenticatorService.AuthenticatedJSONRequest request = authenticatorService.createAuthenticatedJSONRequest(Request.Method.POST, url, null, (JSONObject response) -> {
            try {
                // "response" is read only after success is checked.
                if (!response.getBoolean("success")) {
                    return;
                }
                JSONObject data = response.getJSONObject("response");
                String likesCount = data.getString("counter");
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
        }, (VolleyError error) -> System.err.println(error.getMessage()));
        tcVolleyService.addJsonObjectRequest(request);
    }

    /**
     * Fetches the comments for a specific idea from the community using the given idea ID.
     * Parses the response and posts the result using EventBus.
     */
    public void getComments(String identifier) {
        String url = loaderLinksService.getCommunityCommentListUrl(identifier);
        AuthenticatorService.AuthenticatedJSONRequest request = authenticatorService.createAuthenticatedJSONRequest(Request.Method.GET, url, null, (JSONObject response) -> {
            try {
                if (!response.getBoolean("success")) {
                    return;
                }
                JSONObject data = response.getJSONObject("response");
                JSONArray comments = data.getJSONArray("comments");
                ArrayList<Comment> commentList = new ArrayList<>();
                Gson gson = new Gson();
                for (int i = 0; i < comments.length(); i++) {
                    JSONObject jsonObject = comments.getJSONObject(i);
                    Comment comment = gson.fromJson(jsonObject.toString(), Comment.class);
                    // Deleted comments are dropped, so the posted list holds only live ones.
                    if (!comment.isDeleted()) {
                        commentList.add(comment);
                    }
                }
                EventBus.getDefault().postSticky(new CommunityIdeaFragment.CommentResponse(commentList));

            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
        }, (VolleyError error) -> System.err.println(error.getMessage()));
        tcVolleyService.addJsonObjectRequest(request);
    }

    /**
     * Adds a new comment to an idea in the community using the specified idea name and comment text.
     */
    public void addNewComment(String ideaName, String comment) {
        try {
            String url = loaderLinksService.getCommunityAddCommentUrl();
            JSONObject jsonBody = new JSONObject();
            jsonBody.put("name", ideaName);
            jsonBody.put("comment", comment);
            jsonBody.put("parent_comment_identifier", "");

            AuthenticatorService.AuthenticatedJSONRequest request = authenticatorService.createAuthenticatedJSONRequest(Request.Method.POST, url, jsonBody,
                    (JSONObject response) -> {

                        try {
                            boolean isSuccess = response.getBoolean("success");
                            // Named comment1 because a lambda parameter or local cannot reuse the
                            // enclosing parameter name "comment".
                            Comment comment1 = null;
                            if (isSuccess) {
                                JSONObject responseData = response.getJSONObject("response");
                                Gson gson = new Gson();
                                // The comment arrives as a JSON string inside the response and is
                                // parsed from that string. When success is false, the event
                                // carries a null comment.
                                comment1 = gson.fromJson(responseData.getString("comment"), Comment.class);
                            }
                            EventBus.getDefault().postSticky(new CommunityIdeaFragment.AddNewCommentResponse(isSuccess, comment1));
                        } catch (JSONException e) {
                            // Parse errors here are reported to Crashlytics instead of thrown.
                            // Network errors post an unsuccessful event with a null comment.
                            e.printStackTrace();
                            FirebaseCrashlytics.getInstance().recordException(e);
                        }
                    },
                    error -> {
                        EventBus.getDefault().postSticky(new CommunityIdeaFragment.AddNewCommentResponse(false, null));
                    });
            tcVolleyService.addJsonObjectRequest(request);
        } catch (JSONException jsonException) {
            throw new RuntimeException(jsonException);
        }
    }

    /**
     * Deletes an idea from the community using the provided identifier.
     * Makes a network request to delete the idea and asks the UI to reload its data.
     */
    public void deleteIdea(String identifier) {
        String url = loaderLinksService.getCommunityDeleteIdeaUrl(identifier);
        AuthenticatorService.AuthenticatedJSONRequest request = authenticatorService.createAuthenticatedJSONRequest(Request.Method.POST, url, null,
                (JSONObject response) -> {
                    try {
                        boolean isSuccess = response.getBoolean("success");
                        // ReloadData is posted for any parsed response, whatever its success
                        // value.
                        EventBus.getDefault().postSticky(new CommunityHomeFragment.ReloadData());
                    } catch (JSONException e) {
                        throw new RuntimeException(e);
                    }
                },
                (VolleyError error) -> System.err.println(error.getMessage()));
        tcVolleyService.addJsonObjectRequest(request);
    }

    /**
     * Retrieves either the followers or followings of a user based on the specified flag, nickname, and user ID.
     */
    public void getFollowings(String secondNickName, boolean isFollowers, String userId) {
        // Followers and followings share one handler and page size. The URL helpers take userId
        // before the nickname; secondNickName holds the page.
        String url = isFollowers ? loaderLinksService.getCommunityProfileFollowersUrl(userId, secondNickName)
                : loaderLinksService.getCommunityProfileFollowingsUrl(userId, secondNickName);
        getAnalyst(url, secondNickName);
    }

    /**
     * Fetches a list of analyst profiles from the community using the given URL, which asks for page.
     */
    private void getAnalyst(String url, String page) {
        AuthenticatorService.AuthenticatedJSONRequest request = authenticatorService.createAuthenticatedJSONRequest(Request.Method.GET, url, null,
                (JSONObject response) -> {
                    try {
                        Gson gson = new Gson();
                        if (!response.getBoolean("success"))
                            return;
                        JSONObject data = response.getJSONObject("response");
                        JSONArray profiles = data.getJSONArray("profiles");
                        List<CommunityProfile> profileList = new ArrayList<>();
                        for (int i = 0; i < profiles.length(); i++) {
                            JSONObject jsonObject = profiles.getJSONObject(i);
                            CommunityProfile communityProfile = gson.fromJson(jsonObject.toString(), CommunityProfile.class);
                            profileList.add(communityProfile);
                        }

                        // Profiles page by 10, and fewer than 10 marks the last page.
                        boolean isLastPage = profiles.length() < 10;
                        EventBus.getDefault().postSticky(new CommunityAnalystsListFragment.ProfilesLoadedResponse(profileList, isLastPage, page));
                    } catch (JSONException e) {
                        throw new RuntimeException(e);
                    }
                },
                (VolleyError error) -> System.err.println(error.getMessage()));
        tcVolleyService.addJsonObjectRequest(request);
    }
//endregion

    /**
     * Retrieves a mobile chart using the specified chart file URl and ticker symbol.
     */
    public void getMobileChart(String chartFile, String tickerSymbol) {
        AuthenticatorService.AuthenticatedJSONRequest request = authenticatorService.createAuthenticatedJSONRequest(Request.Method.GET, chartFile, null,
                (JSONObject response) -> {
                    ChartConfiguration chartConfiguration = null;
                    // If the JSON is malformed, the chart still opens with a null configuration
                    // and an empty "{}" state. Only success false stops it from opening.
                    String chartState = "{}";
                    try {
                        if (!response.getBoolean("success"))
                            return;
                        chartConfiguration = chartConfigurationService.getCommunityChartConfiguration(response.getString("chart_element"));
                        chartState = response.getString("chart_state");
                    } catch (JSONException e) {
                        FirebaseCrashlytics.getInstance().recordException(e);
                    }
                    CommunityChartFragment communityChartFragment = new CommunityChartFragment();
                    // The fragment is shown before its data event is posted. Both events are
                    // sticky, so the fragment still receives the data if it subscribes after
                    // posting.
                    EventBus.getDefault().postSticky(new MainActivityEvents.ShowFragment(communityChartFragment));
                    EventBus.getDefault().postSticky(new CommunityChartFragment.ChartFragmentEvent(tradeObjectsService.getTradeObject(tickerSymbol), chartState, chartConfiguration));
                },
                (VolleyError error) -> System.err.println(error.getMessage()));
        tcVolleyService.addJsonObjectRequest(request);
    }

    /**
     * Fetches a user's profile information based on the given nickname.
     * Parses the response, creates a CommunityProfile object, and posts the result using EventBus.
     */
    public void getProfileInformation(String nickName) {
        String url = loaderLinksService.getCommunityAnalystInfo(nickName);
        AuthenticatorService.AuthenticatedJSONRequest request = authenticatorService.createAuthenticatedJSONRequest(Request.Method.GET, url, null,
                (JSONObject response) -> {

                    try {
                        Gson gson = new Gson();
                        if (!response.getBoolean("success"))
                            return;
                        JSONObject data = response.getJSONObject("response");
                        Object profile = data.get("profile");
                        if (profile instanceof JSONObject) {
                            // A profile that is not an object posts no event, so the screen gets
                            // no update.
                            CommunityProfile communityProfile = gson.fromJson(profile.toString(), CommunityProfile.class);
                            EventBus.getDefault().postSticky(new CommunityProfileFragment.ProfileInfoResponse(communityProfile));
                        }
                    } catch (JSONException e) {
                        throw new RuntimeException(e);
                    }
                },
                (VolleyError error) -> System.err.println(error.getMessage()));
        tcVolleyService.addJsonObjectRequest(request);
    }

    /**
     * Follows or unfollows the analyst with the given nickname and flips the profile's following state.
     * onReverted runs after a failed request has flipped the state back.
     */
    public void toggleFollowProfile(String nickname, CommunityProfile profile, Runnable onReverted) {
        String toggleFollow = profile.isFollowing() ?
                loaderLinksService.getCommunityUnfollowAnalystUrl(nickname) :
                loaderLinksService.getCommunityFollowAnalystUrl(nickname);

        // The flag is flipped before the server answers, and the URL was chosen from the state
        // before the flip. The flag is reverted when the request fails or success is false.
        final boolean wasFollowing = profile.isFollowing();
        profile.setFollowing(!wasFollowing);

        AuthenticatorService.AuthenticatedJSONRequest request = authenticatorService.createAuthenticatedJSONRequest(Request.Method.POST, toggleFollow, null,
                (JSONObject response) -> {
                    try {
                        if (!response.getBoolean("success")) {
                            profile.setFollowing(wasFollowing);
                            onReverted.run();
                            return;
                        }
                        String success = response.getString("success");
                    } catch (JSONException e) {
                        throw new RuntimeException(e);
                    }
                },
                error -> {
                    profile.setFollowing(wasFollowing);
                    onReverted.run();
                    System.err.println(error.getMessage());
                });
        tcVolleyService.addJsonObjectRequest(request);
    }

    /**
     * Deletes a comment by its identifier.
     */
    public void deleteComment(String identifier) {
        String url = loaderLinksService.getCommunityDeleteCommentUrl(identifier);
        AuthenticatorService.AuthenticatedJSONRequest request = authenticatorService.createAuthenticatedJSONRequest(Request.Method.POST, url, null,
                (JSONObject response) -> {
                    try {
                        if (!response.getBoolean("success"))
                            return;
                        String success = response.getString("success");
                    } catch (JSONException e) {
                        throw new RuntimeException(e);
                    }
                },
                error -> System.err.println(error.getMessage()));
        tcVolleyService.addJsonObjectRequest(request);
    }


    /**
     * Fetches the information for a specific idea, given its identifier.
     * Parses the response, creates a NewsFeedIdea object, and posts the result using EventBus.
     */
    public void getIDeaInfo(String identifier) {

        String url = loaderLinksService.getCommunityIdeaInfoUrl(identifier);

        AuthenticatorService.AuthenticatedJSONRequest request = authenticatorService.createAuthenticatedJSONRequest(Request.Method.GET, url, null,
                (JSONObject response) -> {

                    try {
                        if (!response.getBoolean("success"))
                            return;
                        JSONObject jsonObject = response.getJSONObject("response");
                        JSONObject idea = jsonObject.getJSONObject("idea");

                        Gson gson = new Gson();
                        NewsFeedIdea newsFeedIdea = gson.fromJson(idea.toString(), NewsFeedIdea.class);
                        newsFeedIdea.setInterval(CommunityIntervalHelper.fromNameAndRepeat(newsFeedIdea.getIntervalName(), newsFeedIdea.getIntervalRepeat()));
                        // The identifier that was requested replaces any name parsed from the
                        // body, so later calls keyed on getName use it.
                        newsFeedIdea.setName(identifier);
                        EventBus.getDefault().postSticky(new CommunityIdeaFragment.FillDataIdeaFragment(newsFeedIdea));
                    } catch (JSONException e) {
                        throw new RuntimeException(e);
                    }
                },
                (VolleyError error) -> System.err.println(error.getMessage()));
        tcVolleyService.addJsonObjectRequest(request);
    }

    /**
     * Fetches the notification settings for the user's profile.
     */
    public void getNotificationSettings() {
        String url = loaderLinksService.getCommunityProfileSettingsUrl();

        AuthenticatorService.AuthenticatedJSONRequest request = authenticatorService.createAuthenticatedJSONRequest(Request.Method.GET, url, null,
                (JSONObject response) -> {

                    try {
                        if (!response.getBoolean("success"))
                            return;
                        JSONObject jsonObject = response.getJSONObject("response");
                        JSONObject settings = jsonObject.getJSONObject("settings");

                        NotificationRequest request_ = new Gson().fromJson(settings.toString(), NotificationRequest.class);

                        EventBus.getDefault().postSticky(new NotificationScreen.NotificationSettingsResponse(request_));
                    } catch (JSONException e) {
                        throw new RuntimeException(e);
                    }
                },
                (VolleyError error) -> System.err.println(error.getMessage()));
        tcVolleyService.addJsonObjectRequest(request);
    }

    /**
     * Saves the notification settings for the user's profile.
     */
    public void saveNotificationSettings(NotificationRequest request) {
        String url = loaderLinksService.getCommunityProfileSettingsUpdateUrl();
        // The body is the Gson serialization of the request, so the server sees Gson's field
        // names.
        AuthenticatorService.AuthenticatedJSONRequest request_ = authenticatorService.createAuthenticatedJSONRequest(Request.Method.POST, url, getSettingsJson(request), (JSONObject response) -> {
                    try {
                        boolean isSuccess = response.getBoolean("success");
                    } catch (JSONException e) {
                        throw new RuntimeException(e);
                    }
                },
                (VolleyError error) -> System.err.println(error.getMessage())
        );
        tcVolleyService.addJsonObjectRequest(request_);
    }

    /**
     * Converts a NotificationRequest object into a JSONObject representation.
     */
    private JSONObject getSettingsJson(NotificationRequest request) {
        Gson gson = new Gson();
        JSONObject json = null;
        try {
            // Round-trips through a Gson string, because the authenticated request takes a
            // JSONObject body.
            json = new JSONObject(gson.toJson(request));
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        return json;
    }

    /**
     * Checks if the given nickname is the same as the publisher's community profile nickname.
     */
    public boolean isMine(String nickName) {
        // Returns false until a profile with a nickname has loaded. The comparison ignores case
        // using the default locale's lowercasing, and a null nickName throws.
        return publisherCommunityProfile != null &&
                publisherCommunityProfile.getNickName() != null &&
                nickName.toLowerCase().equals(publisherCommunityProfile.getNickName().toLowerCase());
    }

    /**
     * Opens an idea from the community feed.
     * If the idea has an associated mobile chart file, it fetches the chart and displays it;
     * otherwise the idea page is opened in an external viewer.
     */
    public void openIdea(NewsFeedIdea idea) {
        // A null or empty mobile chart file opens the idea page outside the app. Otherwise the
        // company must be non-null to supply the symbol.
        if (idea.getMobileChartFile() != null && !idea.getMobileChartFile().isEmpty()) {
            getMobileChart(idea.getMobileChartFile(), idea.getCompany().getSymbol());
        } else {
            Uri uri = Uri.parse(loaderLinksService.getOpenIdeaUrl(idea.getName()));
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // Required because the activity is started from the application context, not from an
            // activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            MainActivity.getAppContext().startActivity(intent);
        }
    }

    /**
     * Fetches the ideas associated with a specific company using the provided company ID, filter, and page.
     * Parses the response and posts the result using EventBus.
     */
    public void getCompanyIdeas(String companyId, String filter, String page) {
        String url = loaderLinksService.getCompanyIdeasUrl(companyId, filter, page);
        getCompanies(url, companyId, false, page);
    }

    /**
     * Fetches a mini list of ideas associated with a specific company using the provided company ID, filter, and page.
     * Parses the response and posts the result using EventBus.
     */
    public void getMiniCompanyIdeas(String companyId, String filter, String page) {
        String url = loaderLinksService.getMiniCompanyIdeasUrl(companyId, filter, page);
        getCompanies(url, companyId, true, page);
    }

    /**
     * Fetches company ideas from the provided URL.
     * Parses the response JSON, creates NewsFeedIdea objects, and posts the result using EventBus.
     */
    private void getCompanies(String url, String companyId, boolean mini, String page) {
        // Plain unauthenticated GET with no error listener. An empty body posts nothing. The full
        // and mini company lists post the same event type, told apart by mini and companyId.
        tcVolleyService.httpGetStringRequest(url,
                response -> {
                    try {
                        if (response.isEmpty())
                            return;
                        JSONObject jsonObject = new JSONObject(response);
                        JSONObject data = jsonObject.getJSONObject("response");
                        JSONArray ideas = data.getJSONArray("ideas");
                        ArrayList<NewsFeedIdea> ideasList = new ArrayList<>();
                        Gson gson = new Gson();
                        for (int i = 0; i < ideas.length(); i++) {
                            JSONObject ideaJson = ideas.getJSONObject(i);
                            NewsFeedIdea idea = gson.fromJson(ideaJson.toString(), NewsFeedIdea.class);
                            idea.setInterval(CommunityIntervalHelper.fromNameAndRepeat(idea.getIntervalName(), idea.getIntervalRepeat()));
                            ideasList.add(idea);
                        }
                        boolean isLastPage = ideas.length() < 10;
                        EventBus.getDefault().postSticky(new CompanyIdeasView.LoadCompanyIdeas(ideasList, isLastPage, companyId, mini, page));
                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    }
                },
                null);
    }

    /**
     * Searches for ideas based on the provided query.
     * Parses the response JSON, creates SearchObject objects, and returns an Observable containing the list of SearchObjects.
     */
    public Observable<ArrayList<SearchObject>> search(String query) {
        // Blocks until the response arrives, like isNickNameExist, so it must not run on the main
        // thread.
        String url = loaderLinksService.getCommunitySearchAllUrl(query);
        RequestFuture<String> future = RequestFuture.newFuture();
        StringRequest request = new StringRequest(Request.Method.GET, url, future, future);
        tcVolleyService.cancelAll(request);
        tcVolleyService.addStringRequest(request);
        try {
            String response = future.get();
            JSONObject jsonObject = new JSONObject(response);
            JSONObject data = jsonObject.getJSONObject("response");
            JSONArray results = data.getJSONArray("results");
            Gson gson = new Gson();
            ArrayList<SearchObject> searchObjects = new ArrayList<>();
            for (int i = 0; i < results.length(); i++) {
                SearchObject searchObject = gson.fromJson(results.getJSONObject(i).toString(), SearchObject.class);
                // The enum type is derived from the raw type string after Gson parsing.
                searchObject.setSearchObjectType(SearchObjectType.fromString(searchObject.getType()));
                searchObjects.add(searchObject);
            }
            return Observable.just(searchObjects);
        } catch (InterruptedException | ExecutionException | JSONException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Fetches the ideas associated with a specific tag using the provided tag, filter, and page.
     * Parses the response and posts the result using EventBus.
     */
    public void getTagIdeas(String tag, String filter, String page) {
        String url = loaderLinksService.tagIdeasLink(tag, filter, page);

        Response.Listener<JSONObject> successListener = (JSONObject response) -> {
            try {
                // No success check is made, so a body without "response" throws here.
                JSONObject data = response.getJSONObject("response");
                JSONArray ideas = data.getJSONArray("ideas");
                ArrayList<NewsFeedIdea> jsonList = parseIdeas(ideas);
                boolean isLastPage = ideas.length() < 10;
                EventBus.getDefault().postSticky(new CommunityHomeFragment.IdeasLoadResponse(jsonList, isLastPage, page));
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
        };
        AuthenticatorService.AuthenticatedJSONRequest request = authenticatorService.createAuthenticatedJSONRequest(Request.Method.GET, url, null, successListener, (VolleyError error) -> System.err.println(error.getMessage()));
        tcVolleyService.addJsonObjectRequest(request);
    }

    /**
     * Fetches the ideas associated with a specific category using the provided category name, filter, and page.
     * Parses the response and posts the result using EventBus.
     */
    public void getCategoryIdeas(String category, String filter, String page) {
        String categoriesIdeasUrl = loaderLinksService.categoriesIdeasLink(category, filter, page);
        Response.Listener<JSONObject> successListener = (JSONObject response) -> {
            try {
                // No success check is made, so a body without "response" throws here.
                JSONObject data = response.getJSONObject("response");
                JSONArray ideas = data.getJSONArray("ideas");
                ArrayList<NewsFeedIdea> jsonList = parseIdeas(ideas);
                boolean isLastPage = ideas.length() < 10;
                EventBus.getDefault().postSticky(new CommunityHomeFragment.IdeasLoadResponse(jsonList, isLastPage, page));
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
        };
        AuthenticatorService.AuthenticatedJSONRequest request = authenticatorService.createAuthenticatedJSONRequest(Request.Method.GET, categoriesIdeasUrl, null, successListener, (VolleyError error) -> System.err.println(error.getMessage()));
        tcVolleyService.addJsonObjectRequest(request);
    }

    /**
     * Fetches the user's liked ideas from the community based on the provided nickname, filter, and page.
     * Parses the response and posts the result using EventBus.
     */
    public void getMyLikedIdeas(String nickName, String filter, String page) {
        Response.Listener<JSONObject> successListener = (JSONObject response) -> {
            try {
                JSONObject data = response.getJSONObject("response");
                JSONArray ideas = data.getJSONArray("ideas");
                ArrayList<NewsFeedIdea> jsonList = parseIdeas(ideas);
                boolean isLastPage = ideas.length() < 10;
                // filter holds the page (see the URL below).
                EventBus.getDefault().postSticky(new CommunityLikedIdeasFragment.likedIdeasLoadResponse(jsonList, isLastPage, filter));
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
        };
        // This helper takes page before filter, the reverse of this method's parameters.
        String url = loaderLinksService.getProfileIdeasTypeUrl(nickName, page, filter, "liked");

        AuthenticatorService.AuthenticatedJSONRequest request = authenticatorService.createAuthenticatedJSONRequest(Request.Method.GET, url, null, successListener, (VolleyError error) -> System.err.println(error.getMessage()));
        tcVolleyService.addJsonObjectRequest(request);
    }

    /**
     * Fetches the user's commented-on ideas from the community based on the provided nickname, filter, and page.
     * Parses the response and posts the result using EventBus.
     */
    public void getMyCommentedOnIdeas(String nickName, String filter, String page) {
        Response.Listener<JSONObject> successListener = (JSONObject response) -> {
            try {
                JSONObject data = response.getJSONObject("response");
                JSONArray ideas = data.getJSONArray("ideas");
                ArrayList<NewsFeedIdea> jsonList = parseIdeas(ideas);
                boolean isLastPage = ideas.length() < 10;
                // filter holds the page (see the URL below).
                EventBus.getDefault().postSticky(new CommunityCommentedOnIdeasFragment.CommentedOnIdeasLoadResponse(jsonList, isLastPage, filter));
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
        };
        // This helper takes page before filter, the reverse of this method's parameters.
        String url = loaderLinksService.getProfileIdeasTypeUrl(nickName, page, filter, "commented");
        AuthenticatorService.AuthenticatedJSONRequest request = authenticatorService.createAuthenticatedJSONRequest(Request.Method.GET, url, null, successListener, (VolleyError error) -> System.err.println(error.getMessage()));
        tcVolleyService.addJsonObjectRequest(request);
    }
}
