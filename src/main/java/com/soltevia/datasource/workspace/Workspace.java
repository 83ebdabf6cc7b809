package com.soltevia.datasource.workspace;

import org.json.JSONObject;

/**
 * A saved workspace: server id (null until saved), name, last update ("yyyy-MM-dd HH:mm:ss") and
 * the settings data sent with a save.
 */
public class Workspace {
    private String workspaceId;
    private String name;
    private String lastUpdate;
    private JSONObject data;

    public Workspace() {
    }

    public Workspace(String name) {
        this.name = name;
    }

    public String getWorkspaceId() {
        return workspaceId;
    }

    public void setWorkspaceId(String workspaceId) {
        this.workspaceId = workspaceId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLastUpdate() {
        return lastUpdate;
    }

    public void setLastUpdate(String lastUpdate) {
        this.lastUpdate = lastUpdate;
    }

    public JSONObject getData() {
        return data;
    }

    public void setData(JSONObject data) {
        this.data = data;
    }
}
