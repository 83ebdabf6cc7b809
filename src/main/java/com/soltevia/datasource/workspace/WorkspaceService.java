/*
 * Saves and restores workspaces, which are server-side snapshots of the chart document, chart
 * interval and period, theme, mini-view layouts and font size. loadWorkspacesList fetches and
 * sorts the list newest first. If the list is empty it creates a default workspace; otherwise,
 * when no current workspace is stored, it loads the newest one. loadWorkspace writes a snapshot
 * back into preferences and app configuration, then asks the activity to restart. Save and delete
 * both finish by calling loadWorkspacesList again. Every request error goes through one handler
 * that logs to Crashlytics and posts an error dialog event.
 */
package com.soltevia.datasource.workspace;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.soltevia.R;
import com.soltevia.datasource.chart_data.ChartConfigurationService;
import com.soltevia.datasource.core_data.AuthenticatorService;
import com.soltevia.datasource.core_data.LoaderLinksService;
import com.soltevia.datasource.core_data.SharedPreferencesUtils;
import com.soltevia.datasource.core_data.TcVolleyService;
import com.soltevia.datasource.core_data.ViewsSettingsListItem;
import com.soltevia.datasource.utils.Theme;
import com.soltevia.ui.MainActivity;
import com.soltevia.ui.MainActivityEvents;
import com.soltevia.ui.settings.FontSize;
import com.soltevia.ui.state.ApplicationConfiguration;
import com.soltevia.ui.workspace.WorkspaceAddDialog;
import com.soltevia.ui.workspace.WorkspaceListDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class WorkspaceService {
    /**
     * The same pattern stamps lastUpdate in saveWorkspace and parses lastUpdated strings when
     * sorting the list. A value written in another pattern fails to parse.
     */
    private static final SimpleDateFormat WORKSPACE_DATE_FORMATTER = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);

    private TcVolleyService tcVolleyService;
    private LoaderLinksService loaderLinksService;
    private final AuthenticatorService authenticatorService;
    private ChartConfigurationService chartConfigurationService;

    /**
     * Replaced on each successful list response and returned directly by getWorkspacesList, so
     * holders of that reference see later reloads.
     */
    private ArrayList<Workspace> workspaceArrayList;

    public WorkspaceService(
            TcVolleyService tcVolleyService,
            LoaderLinksService loaderLinksService,
            AuthenticatorService authenticatorService,
            ChartConfigurationService chartConfigurationService
    ) {
        this.tcVolleyService = tcVolleyService;
        this.loaderLinksService = loaderLinksService;
        this.authenticatorService = authenticatorService;
        this.chartConfigurationService = chartConfigurationService;
        this.workspaceArrayList = new ArrayList<>();
        // Registering here lets LoadWorkSpacesList events posted anywhere trigger a reload on an
        // EventBus background thread.
        EventBus.getDefault().register(this);
    }

    public void loadWorkspacesList() {
        String url = loaderLinksService.getWorkspaceListLink().replace("{platform}", "android");
        AuthenticatorService.AuthenticatedJSONRequest request;
        request = authenticatorService.createAuthenticatedJSONRequest(Request.Method.GET,
                url,
                null,
                response -> {
                    try {
                        // Cleared first so each response replaces the list instead of appending.
                        // In the empty case the list stays empty until the default save triggers
                        // another reload.
                        workspaceArrayList.clear();
                        // No workspaces yet: create and save a default one
                        if (response.getJSONArray("workspaces").length() < 1) {
                            createDefaultWorkspace();
                            return;
                        }

                        for (int i = 0; i < response.getJSONArray("workspaces").length(); i++) {
                            JSONObject item = response.getJSONArray("workspaces").getJSONObject(i);
                            Workspace workspace = new Workspace();
                            workspace.setWorkspaceId(item.getString("id"));
                            workspace.setLastUpdate(item.getString("lastUpdated"));
                            workspace.setName(item.getString("name"));
                            workspaceArrayList.add(workspace);
                        }
                        // Most recently updated first
                        Collections.sort(workspaceArrayList, (o1, o2) -> {
                            try {
                                // o2 is parsed before o1 to give descending order, so a workspace
                                // updated later sorts ahead. If either stamp fails to parse, the
                                // pair compares as equal and keeps its relative order.
                                return WORKSPACE_DATE_FORMATTER.parse(o2.getLastUpdate()).compareTo(WORKSPACE_DATE_FORMATTER.parse(o1.getLastUpdate()));
                            } catch (ParseException e) {
                            }
                            return 0;
                        });

                        // The newest workspace, index 0 after the sort, is loaded only when none
                        // is stored as current. The list is non-empty here because the empty case
                        // already returned.
                        if (SharedPreferencesUtils.getCurrentWorkspace() == null) {
                            loadWorkspace(workspaceArrayList.get(0));
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        FirebaseCrashlytics.getInstance().recordException(e);
                    }
                },
                error -> doNoNetworkConnectivity(error)
        );
        tcVolleyService.addJsonObjectRequest(request);
    }

    private void createDefaultWorkspace() {
        // The name comes from a string resource. The workspace is recorded as current before the
        // save request is queued, and the save's success handler records it again.
        Workspace workspace = new Workspace(MainActivity.getAppContext().getResources().getString(R.string.new_work_space));
        SharedPreferencesUtils.setCurrentWorkspace(workspace.getName());
        saveWorkspace(workspace);
    }

    /**
     * Applies the server copy in a fixed order: chart document, interval and period, theme,
     * optional mini-view settings, the chart document save request, then font size. Finally it
     * posts a restart so the UI rebuilds from the new values.
     */
    public void loadWorkspace(Workspace workspace) {
        String url = loaderLinksService.getWorkspaceGetLink().replace("{platform}", "android")
                .replace("{id}", workspace.getWorkspaceId());

        AuthenticatorService.AuthenticatedJSONRequest request = authenticatorService.createAuthenticatedJSONRequest(url,
                null,
                response -> {
                    try {
                        SharedPreferencesUtils.setCurrentWorkspace(workspace.getName());
                        if (response.has("chart-document")) {
                            chartConfigurationService.fromJsonString(response.getString("chart-document"));
                        }
                        // chart-interval, chart-period, theme and fontSize are required. A missing
                        // key throws JSONException, which is rethrown as RuntimeException from the
                        // callback, and the restart is never posted.
                        ApplicationConfiguration.getInstance().getChartState().setInterval(response.getInt("chart-interval"));
                        ApplicationConfiguration.getInstance().getChartState().setPeriod(response.getInt("chart-period"));
                        SharedPreferencesUtils.setTheme(Theme.themeFromString(response.getString("theme")));
                        if (response.has("ViewsSettingsListItem")) {
                            // Gson parses the JSON string into a list of ViewsSettingsListItem,
                            // the reverse of the toJson call in saveWorkspace.
                            SharedPreferencesUtils.setMarketMiniViews(new Gson()
                                    .fromJson(response.getString("ViewsSettingsListItem"),
                                            new TypeToken<List<ViewsSettingsListItem>>() {
                                            }.getType()));
                        }

                        if (response.has("companyDetailsViews")) {
                            SharedPreferencesUtils.setCompanyMiniViewsTagsString(response.getString("companyDetailsViews"));
                        }
                        chartConfigurationService.postChartDocumentSaveRequest();
                        // fontSize must match a FontSize constant name exactly. Any other string
                        // makes valueOf throw IllegalArgumentException, which the JSONException
                        // catch does not handle.
                        SharedPreferencesUtils.setFontSize(FontSize.valueOf(response.getString("fontSize")));
                        EventBus.getDefault().post(new MainActivityEvents.RestartActivity());
                        EventBus.getDefault().postSticky(new WorkspaceListDialog.DownloadResponse());
                    } catch (JSONException e) {
                        throw new RuntimeException(e);
                    }
                },
                error -> doNoNetworkConnectivity(error));
        tcVolleyService.addJsonObjectRequest(request);
    }

    private void doNoNetworkConnectivity(VolleyError error) {
        FirebaseCrashlytics.getInstance().log("E/TAG: " + error.getMessage());
        FirebaseCrashlytics.getInstance().recordException(error);
        // Posted as sticky, so the dialog still appears if the activity subscribes after the
        // failure.
        EventBus.getDefault().postSticky(new MainActivityEvents.ShowInformationMessageDialog(R.string.error,
                R.string.error_in_workspace));
    }

    /**
     * Builds the settings snapshot under data and wraps it with the workspace id, name and a fresh
     * last-updated stamp, then POSTs it. A JSONException while building is rethrown unchecked, and
     * no request is sent.
     */
    public void saveWorkspace(Workspace workspace) {
        try {

            String url = loaderLinksService.getWorkspaceSaveLink().replace("{platform}", "android");
            JSONObject data = new JSONObject();
            String jsonDoc = chartConfigurationService.toJsonString();
            // The chart document is included only when toJsonString returns non-null, which is why
            // loadWorkspace checks has("chart-document").
            if (jsonDoc != null) {
                data.put("chart-document", jsonDoc);
            }
            data.put("chart-interval", ApplicationConfiguration.getInstance().getChartState().getInterval());
            data.put("chart-period", ApplicationConfiguration.getInstance().getChartState().getPeriod());

            data.put("theme", SharedPreferencesUtils.getTheme(MainActivity.getAppContext()).toString());
            data.put("ViewsSettingsListItem", new Gson().toJson(SharedPreferencesUtils.getMarketMiniViews()));
            data.put("companyDetailsViews", SharedPreferencesUtils.getCompanyMiniViewsTagsString());

            data.put("fontSize", SharedPreferencesUtils.getFontSize());

            workspace.setData(data);
            // The stamp is set on the workspace object before sending, so the local object carries
            // it even if the request fails.
            workspace.setLastUpdate(WORKSPACE_DATE_FORMATTER.format(new Date()));
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("workspace-id", workspace.getWorkspaceId());
            jsonObject.put("workspace-name", workspace.getName());
            jsonObject.put("workspace-last-updated", workspace.getLastUpdate());
            jsonObject.put("data", workspace.getData());
            AuthenticatorService.AuthenticatedJSONRequest request = authenticatorService.createAuthenticatedJSONRequest(Request.Method.POST,
                    url,
                    jsonObject,
                    response -> {
                        // After a successful save, the list is refreshed from the server, then the
                        // current name is set and the add dialog is notified.
                        loadWorkspacesList();
                        SharedPreferencesUtils.setCurrentWorkspace(workspace.getName());
                        EventBus.getDefault().postSticky(new WorkspaceAddDialog.SaveResponse());
                    },
                    error -> doNoNetworkConnectivity(error));
            tcVolleyService.addJsonObjectRequest(request);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    public ArrayList<Workspace> getWorkspacesList() {
        return workspaceArrayList;
    }

    public void deleteWorkSpace(Workspace workspace) {
        String url = loaderLinksService.getWorkspaceDeleteLink().replace("{platform}", "android")
                .replace("{id}", workspace.getWorkspaceId());

        // Deletion is also sent as a GET.
        AuthenticatorService.AuthenticatedJSONRequest request = authenticatorService.createAuthenticatedJSONRequest(Request.Method.GET,
                url,
                null,
                response -> {
                    // Refreshes the list from the server after deletion, then notifies the list
                    // dialog.
                    loadWorkspacesList();
                    EventBus.getDefault().postSticky(new WorkspaceListDialog.DeleteResponse());
                },
                error -> doNoNetworkConnectivity(error));
        tcVolleyService.addJsonObjectRequest(request);
    }


    /**
     * Matches names exactly. With no match it returns a new Workspace with that name, which is not
     * added to the list.
     */
    public Workspace getWorkspaceByName(String name) {
        for (Workspace workspace : workspaceArrayList) {
            if (workspace.getName().equals(name)) {
                return workspace;
            }
        }
        return new Workspace(name);
    }

    /**
     * Handles the LoadWorkSpacesList event on an EventBus background thread by queuing the same
     * list request.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void loadWorkspacesList(LoadWorkSpacesList event) {
        loadWorkspacesList();
    }


    /**
     * Posting an instance of this empty event triggers loadWorkspacesList through the subscriber
     * above.
     */
    public static class LoadWorkSpacesList {
    }
}
