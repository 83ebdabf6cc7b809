/*
 * Holds the five appearances that stock renderers colour their points with: rise, fall, neutral,
 * red-hollow and line. The constructor sets defaults and then lets the current theme fill four of
 * them, and subclasses choose among them for each point. fromJSONObject and toJSONObject use the
 * same six keys, the sixth being the inherited renderer appearance, so a saved object can be read
 * back.
 */
package com.welrorel.stockchart.renderers;

import android.graphics.Color;

import com.welrorel.stockchart.Appearance;
import com.welrorel.stockchart.Gradient;
import com.welrorel.stockchart.Theme;
import com.welrorel.stockchart.utils.ColorUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The abstract base class for all stock renderers.
 */
public abstract class StockRenderer extends AbstractRenderer {

    /**
     * Each appearance is a single mutable instance handed out by its getter, so callers such as
     * resetColors change it in place.
     */
    private final Appearance fFallAppearance = new Appearance();

    private final Appearance fRiseAppearance = new Appearance();

    private final Appearance fNeutralAppearance = new Appearance();


    private final Appearance fRedHollowAppearance = new Appearance();

    private final Appearance lineAppearance = new Appearance();

    public Appearance getRiseAppearance() {
        return fRiseAppearance;
    }

    public Appearance getLineAppearance() {
        return lineAppearance;
    }
    public Appearance getFallAppearance() {
        return fFallAppearance;
    }

    public Appearance getNeutralAppearance() {
        return fNeutralAppearance;
    }

    /**
     * Defaults are set before the Theme calls, so anything the theme sets replaces them; fall gets
     * no outline colour here, and neutral gets no fill or gradient.
     */
    public StockRenderer() {
        fRiseAppearance.setGradient(Gradient.LINEAR_HORIZONTAL);
        fRiseAppearance.setPrimaryFillColor(ColorUtils.lighten(Color.GREEN, 0.5f));
        fRiseAppearance.setSecondaryFillColor(Color.GREEN);
        fRiseAppearance.setOutlineColor(ColorUtils.darker(Color.GREEN));
        fRiseAppearance.setAntiAlias(true);

        fFallAppearance.setGradient(Gradient.LINEAR_HORIZONTAL);
        fFallAppearance.setPrimaryFillColor(ColorUtils.lighten(Color.RED, 0.5f));
        fFallAppearance.setSecondaryFillColor(Color.RED);
        fFallAppearance.setOutlineWidth(2f);
        fRiseAppearance.setOutlineWidth(2f);
        fNeutralAppearance.setOutlineWidth(2f);

        fNeutralAppearance.setOutlineColor(ColorUtils.darker(Color.GRAY));

        Theme.fillAppearanceFromCurrentTheme(StockRenderer.class, "riseAppearance",
                getRiseAppearance());
        Theme.fillAppearanceFromCurrentTheme(StockRenderer.class, "fallAppearance",
                getFallAppearance());
        Theme.fillAppearanceFromCurrentTheme(StockRenderer.class, "neutralAppearance",
                getNeutralAppearance());

        Theme.fillAppearanceFromCurrentTheme(StockRenderer.class, "redHollowAppearance",
                getRedHollowAppearance());
    }

    @Override
    public void fromJSONObject(final JSONObject jsonObject) throws JSONException {
        // getJSONObject throws JSONException when a key is missing, so all six keys must be
        // present; appearances read before a missing key keep their new values.
        fRiseAppearance.fromJSONObject(jsonObject.getJSONObject("riseAppearance"));
        fFallAppearance.fromJSONObject(jsonObject.getJSONObject("fallAppearance"));
        fNeutralAppearance.fromJSONObject(jsonObject.getJSONObject("neutralAppearance"));
        fRedHollowAppearance.fromJSONObject(jsonObject.getJSONObject("redHollowAppearance"));
        lineAppearance.fromJSONObject(jsonObject.getJSONObject("lineAppearance"));
        getAppearance().fromJSONObject(jsonObject.getJSONObject("fAppearance"));
    }



    @Override
    public JSONObject toJSONObject() throws JSONException {
        // The keys written here match those read by fromJSONObject, including fAppearance for the
        // inherited renderer appearance.
        final JSONObject result = new JSONObject();

        result.put("riseAppearance", fRiseAppearance.toJSONObject());
        result.put("fallAppearance", fFallAppearance.toJSONObject());
        result.put("neutralAppearance", fNeutralAppearance.toJSONObject());

        result.put("redHollowAppearance", fRedHollowAppearance.toJSONObject());
        result.put("lineAppearance", lineAppearance.toJSONObject());


        result.put("fAppearance", getAppearance().toJSONObject());

        return result;
    }

    /**
     * HollowCandles uses this appearance for a close below the previous close but above the open,
     * drawing it with only an outline after resetColors.
     */
    public Appearance getRedHollowAppearance() {
        return fRedHollowAppearance;
    }
}
