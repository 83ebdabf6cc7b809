/*
 * Checks how createMarketScopeObjects turns the server's alert array into objects, dropping some
 * entries and reformatting percentages, and how MarketScopeFilter matches one alert against a
 * company, a message or both. A null company or message leaves that criterion unset.
 */
package com.soltevia.datasource.market_scope;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.soltevia.AppTestRunner;
import com.soltevia.datasource.core_data.Company;
import com.soltevia.ui.market_scope.MarketScopeFilter;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.List;

/** Market-scope history as the server sends it, and the filter the scope screen applies to it. */
@RunWith(AppTestRunner.class)
public class MarketScopeObjectTest {

    @Test
    public void aggregatedAlertsAreLeftOutInOrder_percentShownAsSuch() throws Exception {
        // The AGV entry is dropped while the other two keep their order; a value ending in pct is
        // rewritten as " % 2.5", and a plain value stays as sent.
        List<MarketScopeObject> alerts = MarketScopeObject.createMarketScopeObjects(new JSONArray(
                "[{\"symbol\":\"2001.TAD\",\"EV\":\"37.80\",\"time\":\"10:01:00\",\"Type\":\"NH\"},"
                        + "{\"symbol\":\"2002.TAD\",\"EV\":\"1\",\"time\":\"10:02:00\",\"Type\":\"AGV\"},"
                        + "{\"symbol\":\"2101.TAD\",\"EV\":\"2.5pct\",\"time\":\"10:03:00\",\"Type\":\"PU\"}]"));
        assertEquals(2, alerts.size());
        assertEquals("NH", alerts.get(0).getType());
        assertEquals("37.80", alerts.get(0).getEV());
        assertEquals("PU", alerts.get(1).getType());
        assertEquals(" % 2.5", alerts.get(1).getEV());
    }

    @Test
    public void filterPassesOnlyWhatEverySetCriterionMatches() throws Exception {
        MarketScopeObject alert = MarketScopeObject.createMarketScopeObjects(new JSONArray(
                "[{\"symbol\":\"2001.TAD\",\"EV\":\"37.80\",\"time\":\"10:01:00\",\"Type\":\"NH\"}]")).get(0);
        MarketScopeMessage newHigh = new MarketScopeMessage(new JSONObject("{\"code\":\"NH\",\"message\":\"New day high\",\"color\":\"#2E9E44\"}"));
        Company desert = new Company(), coastal = new Company();
        desert.setSymbol("2001.TAD");
        coastal.setSymbol("2002.TAD");

        // The company criterion compares the alert's symbol with the company's: 2001.TAD passes
        // for desert and fails for coastal.
        assertTrue(new MarketScopeFilter(desert, null).applyFilter(alert, "New day high"));
        assertFalse(new MarketScopeFilter(coastal, null).applyFilter(alert, "New day high"));
        // The message criterion passes only when the text handed in equals the message's text; New
        // day low fails against New day high.
        assertTrue(new MarketScopeFilter(null, newHigh).applyFilter(alert, "New day high"));
        assertFalse(new MarketScopeFilter(null, newHigh).applyFilter(alert, "New day low"));
        // With both set, the symbol mismatch alone rejects the alert.
        assertFalse(new MarketScopeFilter(coastal, newHigh).applyFilter(alert, "New day high"));
        // getColorHex puts an alpha of 1A in front of the server's RGB color.
        assertEquals("#1A2E9E44", newHigh.getColorHex());
    }

    @Test
    public void alertWithoutTypeIsLeftOut() throws Exception {
        // The entry without Type is skipped rather than failing the parse.
        List<MarketScopeObject> alerts = MarketScopeObject.createMarketScopeObjects(new JSONArray(
                "[{\"symbol\":\"2001.TAD\",\"EV\":\"37.80\",\"time\":\"10:01:00\"},"
                        + "{\"symbol\":\"2101.TAD\",\"EV\":\"1\",\"time\":\"10:03:00\",\"Type\":\"PU\"}]"));
        assertEquals(1, alerts.size());
        assertEquals("PU", alerts.get(0).getType());
    }
}
