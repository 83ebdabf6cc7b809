/*
 * Holds one action taken on an order, with its action type, update time and id, filled from a JSON
 * object by parseData.
 */
package com.soltevia.datasource.virtual_trading;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import org.json.JSONException;
import org.json.JSONObject;

public class VTOrderDetailsAction {

    private VTActionType actionType;
    private String Date;
    private String id;

    public VTActionType getVTActionType() {
        return actionType;
    }

    public void setVTActionType(VTActionType actionType) {
        this.actionType = actionType;
    }

    public String getDate() {
        return Date;
    }

    public void setDate(String date) {
        Date = date;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Keys are read in the order action_type, updated_at, id; if one is missing, getString throws,
     * the error is logged and sent to Crashlytics, and the object comes back with that field and
     * the ones after it left null.
     */
    public static VTOrderDetailsAction parseData(JSONObject object)
    {
        VTOrderDetailsAction orderDetailsAction = new VTOrderDetailsAction();
        try {
            orderDetailsAction.setVTActionType(VTActionType.getFromValue(object.getString("action_type")));
            orderDetailsAction.setDate(object.getString("updated_at"));
            orderDetailsAction.setId(object.getString("id"));
        } catch (JSONException e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        return orderDetailsAction;
    }
}
