/*
 * Wraps one JSON message entry with a code, text and background color. Each key is read with
 * getString, so a missing code, message or color makes the constructor throw JSONException.
 */
package com.soltevia.datasource.market_scope;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class MarketScopeMessage implements Serializable
{
    private String code;
    private String message;
    private String colorHex;

    public MarketScopeMessage(JSONObject jsonObject)
            throws JSONException
    {
        code = jsonObject.getString("code");
        message = jsonObject.getString("message");
        // Prefix the color with a 0x1A alpha channel for a faint background
        colorHex = jsonObject.getString("color").replace("#", "#1A");
    }

    public String getCode()
    {
        return code;
    }

    public String getMessage()
    {
        return message;
    }

    public String getColorHex()
    {
        return colorHex;
    }

    @Override
    public String toString()
    {
        return message;
    }
}
