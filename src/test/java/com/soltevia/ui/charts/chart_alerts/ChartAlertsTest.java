/*
 * Tests chart alerts end to end: price, channel and trend-line alerts are made through their
 * dialogs and then checked against the stub server's stored alert records and the stickers drawn
 * on the chart. The price and channel tests also go through the alert list to edit and delete. One
 * test checks that an upper value below the lower one is refused. Two tests send the app to the
 * background with a dialog open and check that the chosen condition still saves. `stubAlerts` and
 * `stubText` read the stored records, `alertLines` counts alert stickers, `openList` opens the
 * alert list and `ViewGroupWalker` gathers the sticker popup's menu items.
 */
package com.soltevia.ui.charts.chart_alerts;

import static com.soltevia.AppDriver.click;
import static com.soltevia.ui.charts.ChartScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.soltevia.AppDriver;
import com.soltevia.AppTestRunner;
import com.soltevia.R;
import com.soltevia.datasource.chart_alerts.ChartAlertFunction;
import com.soltevia.datasource.chart_alerts.TrendLineAlertCondition;
import com.soltevia.stub.StubServer;
import com.soltevia.ui.MainActivity;
import com.soltevia.ui.charts.ChartFragment;
import com.soltevia.ui.charts.ChartScreens;
import com.soltevia.ui.charts.ChartView;
import com.soltevia.ui.charts.technical_drawings.ChannelAlertSticker;
import com.soltevia.ui.charts.technical_drawings.ChartAlertSticker;
import com.soltevia.ui.charts.technical_drawings.TCAbstractSticker;
import com.soltevia.ui.components.DecimalPicker;
import com.welrorel.stockchart.stickers.AbstractSticker;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.concurrent.ConcurrentHashMap;

@RunWith(AppTestRunner.class)
public class ChartAlertsTest {

    /**
     * Runs after every test, passed or failed, so the driver is always finished before the next
     * test.
     */
    @After
    public void finish() throws Exception {
        AppDriver.finish();
    }

    /** The user's live (not deleted) alerts as the stub keeps them, of one type. */
    private static java.util.List<org.json.JSONObject> stubAlerts(String type) {
        // The store maps a user name to that user's alerts, and only "demo" is read here. A
        // missing user yields an empty list.
        java.util.Map<?, ?> users = (java.util.Map<?, ?>) StubServer.data().store("priceAlerts", ConcurrentHashMap::new);
        java.util.List<org.json.JSONObject> out = new java.util.ArrayList<>();
        java.util.Map<?, ?> alerts = (java.util.Map<?, ?>) users.get("demo");
        if (alerts == null) return out;
        for (Object a : alerts.values()) {
            try {
                // Each stored value is parsed from its string form as JSON. A value that does not
                // parse fails the test through an AssertionError.
                org.json.JSONObject o = new org.json.JSONObject(a.toString());
                // A record with "deleted" set to "1" is left out. A record without the field reads
                // as "" through optString and counts as live.
                if (o.getString("alert_type").equals(type) && !"1".equals(o.optString("deleted"))) out.add(o);
            } catch (org.json.JSONException e) {
                throw new AssertionError(e);
            }
        }
        return out;
    }

    /**
     * The list's string form joins the records as compact JSON with no spaces, so substring checks
     * such as "\"symbol\":\"1000\"" can match.
     */
    private static String stubText(String type) {
        return stubAlerts(type).toString();
    }

    /**
     * Counts the chart's stickers that are instances of the given class, subclasses included.
     */
    private static int alertLines(ChartFragment chart, Class<?> type) {
        int n = 0;
        for (AbstractSticker s : chart.getChartView().getStickers()) if (type.isInstance(s)) n++;
        return n;
    }

    /**
     * Taps the alerts icon, waits for the list fragment and returns its ListView.
     */
    private static ListView openList(MainActivity activity, ChartFragment chart) {
        click(chart.getView(), R.id.chart_alerts_img_layout);
        ChartAlertsFragment list = waitFragment(activity, ChartAlertsFragment.class);
        return list.getView().findViewById(R.id.chart_alerts_listview);
    }

    @Test
    public void priceAlertCreateListEditDelete() {
        MainActivity activity = start("demo", true);
        ChartFragment chart = openChart(activity);
        // a subscriber with no alert on the symbol is offered the add button
        waitFor(() -> chart.getView().findViewById(R.id.add_chart_alert).getVisibility() == View.VISIBLE, "add alert button");
        click(chart.getView(), R.id.add_chart_alert);
        ChartAlertEditDialog dialog = waitFragment(activity, ChartAlertEditDialog.class);
        DecimalPicker value = dialog.getView().findViewById(R.id.chart_alert_value_text);
        // The dialog's suggested price is kept so the edit step can set a value 5 above it.
        String price = value.getNumber();
        // A baseline count is taken so alerts stored before this test do not affect the checks.
        int before = stubAlerts("TECHNICAL").size();
        click(dialog.getView(), R.id.chart_alert_save_button);
        waitFor(() -> stubAlerts("TECHNICAL").size() == before + 1, "alert kept by the stub");
        assertTrue(stubText("TECHNICAL"), stubText("TECHNICAL").contains("\"symbol\":\"1000\""));
        waitFor(() -> alertLines(chart, ChartAlertSticker.class) == 1, "alert line on the chart");
        // The badge count reads "1" once the single alert exists.
        assertEquals("1", ((TextView) chart.getView().findViewById(R.id.chart_alerts_count)).getText().toString());

        ListView list = openList(activity, chart);
        // The always-true filter picks the first alert row.
        ChartAlertListRowView row = row(list, ChartAlertListRowView.class, r -> true);
        click(row, R.id.dialog_edit_alerts_button);
        ChartAlertEditDialog edit = waitFragment(activity, ChartAlertEditDialog.class);
        // String.valueOf on a double always keeps a decimal, so a price of "100" turns into
        // "105.0". The stored text must contain that exact form for the poll to pass.
        String higher = String.valueOf(Double.parseDouble(price) + 5);
        ((DecimalPicker) edit.getView().findViewById(R.id.chart_alert_value_text)).setNumber(higher);
        click(edit.getView(), R.id.chart_alert_save_button);
        waitFor(() -> stubText("TECHNICAL").contains(higher), "edit kept");

        // The first row is looked up again rather than reusing the earlier reference.
        click(row(list, ChartAlertListRowView.class, r -> true), R.id.dialog_delete_alerts_button);
        confirm(activity);
        // Deleting brings the stored count back to the baseline.
        waitFor(() -> stubAlerts("TECHNICAL").size() == before, "alert deleted on the stub");
        waitFor(() -> alertLines(chart, ChartAlertSticker.class) == 0, "alert line removed");
    }

    @Test
    public void channelAlertNeedsUpperAboveLowerAndDeletes() {
        MainActivity activity = start("demo", true);
        ChartFragment chart = openChart(activity);
        click(chart.getView(), R.id.add_chart_alert);
        ChartAlertEditDialog dialog = waitFragment(activity, ChartAlertEditDialog.class);
        // a new alert starts as a cross: no lower channel
        assertEquals(View.GONE, dialog.getView().findViewById(R.id.chart_alert_sec_value_label).getVisibility());
        assertEquals(View.GONE, dialog.getView().findViewById(R.id.chart_alert_sec_value_text).getVisibility());
        // Opens the condition chooser, and `pick` selects the enter-channel function, which shows
        // the second value field.
        click(dialog.getView(), R.id.chart_alert_condition_cb);
        pick(activity, item -> item == ChartAlertFunction.ENTER_CHANNEL);
        DecimalPicker upper = dialog.getView().findViewById(R.id.chart_alert_value_text);
        DecimalPicker lower = dialog.getView().findViewById(R.id.chart_alert_sec_value_text);
        assertEquals(View.VISIBLE, lower.getVisibility());
        double price = Double.parseDouble(upper.getNumber());
        // The values are set the wrong way round: with a price of 100, upper becomes 95.0 and
        // lower becomes 105.0.
        upper.setNumber(String.valueOf(price - 5));
        lower.setNumber(String.valueOf(price + 5));
        click(dialog.getView(), R.id.chart_alert_save_button);
        // refused: the dialog stays with its warning, nothing is sent
        assertEquals(View.VISIBLE, dialog.getView().findViewById(R.id.warning_text_view).getVisibility());
        // The dialog is still present after the refused save.
        assertTrue(fragment(activity, ChartAlertEditDialog.class) != null);
        assertFalse(stubText("TECHNICAL").contains("enter_channel"));

        // With the same price of 100 the values become 105.0 upper and 95.0 lower, which the
        // dialog accepts.
        upper.setNumber(String.valueOf(price + 5));
        lower.setNumber(String.valueOf(price - 5));
        click(dialog.getView(), R.id.chart_alert_save_button);
        waitFor(() -> stubText("TECHNICAL").contains("enter_channel"), "channel alert kept");
        waitFor(() -> alertLines(chart, ChannelAlertSticker.class) == 1, "channel on the chart");

        ListView list = openList(activity, chart);
        click(row(list, ChartAlertListRowView.class, r -> true), R.id.dialog_delete_alerts_button);
        confirm(activity);
        waitFor(() -> !stubText("TECHNICAL").contains("enter_channel"), "deleted on the stub");
        waitFor(() -> alertLines(chart, ChannelAlertSticker.class) == 0, "channel removed from the chart");
    }

    @Test
    public void trendLineAlertFromADrawing() {
        MainActivity activity = start("demo", true);
        ChartFragment chart = openChart(activity);
        ChartView view = chart.getChartView();
        // Draws the "Simple" favourite drawing and gets its sticker.
        TCAbstractSticker line = drawFavourite(activity, chart, "Simple");
        com.welrorel.stockchart.Area main = view.findAreaByName(ChartView.MAIN_AREA_NAME);
        // Converts the drawing's first point to screen coordinates by adding the main area's
        // top-left offset to the point's position on each axis.
        float x = main.getBounds().left + main.getCoordinate(line.getHorizontalAxis(), line.stickerPointList.get(0).getfX());
        float y = main.getBounds().top + main.getCoordinate(line.getVerticalAxis(), line.stickerPointList.get(0).getfY());
        drawFrame(view);
        tap(view, x, y);
        java.util.List<StickerPopUpMenuItem> items = new java.util.ArrayList<>();
        // The list is cleared on each poll so items from earlier attempts do not pile up. The wait
        // ends when the popup holds exactly five items.
        waitFor(() -> {
            items.clear();
            ViewGroupWalker.collect(chart.getView().findViewById(R.id.sticker_popup), items);
            return items.size() == 5;
        }, "menu with add alert");
        // The fifth item in view order is the add-alert entry.
        items.get(4).findViewById(R.id.menu_item).performClick();
        TrendLineAlertEditDialog dialog = waitFragment(activity, TrendLineAlertEditDialog.class);
        click(dialog.getView(), R.id.trend_line_alert_condition_cb);
        pick(activity, item -> item == TrendLineAlertCondition.CROSS_DOWN);
        // the app goes to the background and comes back before the user saves
        AppDriver.running().pause().stop().restart().resume();
        click(dialog.getView(), R.id.trend_line_alert_save_button);
        // The stored trend alert carries the drawing's sticker id, and this is how the alert is
        // tied to the drawing.
        waitFor(() -> stubText("TREND").contains(line.getStickerId()), "trend alert kept");
        assertTrue(stubText("TREND"), stubText("TREND").contains("CROSS_DOWN"));
        // The drawing reports an alert once the save has gone through.
        waitFor(line::hasAlert, "bell on the drawing");
    }

    @Test
    public void alertDialogKeepsItsConditionWhenTheAppReturns() {
        MainActivity activity = start("demo", true);
        ChartFragment chart = openChart(activity);
        click(chart.getView(), R.id.add_chart_alert);
        ChartAlertEditDialog dialog = waitFragment(activity, ChartAlertEditDialog.class);
        click(dialog.getView(), R.id.chart_alert_condition_cb);
        pick(activity, item -> item == ChartAlertFunction.ENTER_CHANNEL);
        DecimalPicker upper = dialog.getView().findViewById(R.id.chart_alert_value_text);
        DecimalPicker lower = dialog.getView().findViewById(R.id.chart_alert_sec_value_text);
        double price = Double.parseDouble(upper.getNumber());
        upper.setNumber(String.valueOf(price + 5));
        lower.setNumber(String.valueOf(price - 5));
        // the app goes to the background and comes back before the user saves
        AppDriver.running().pause().stop();
        AppDriver.running().start().resume();
        click(dialog.getView(), R.id.chart_alert_save_button);
        waitFor(() -> stubText("TECHNICAL").contains("enter_channel"), "channel alert kept");
    }

    /**
     * Walks the view tree depth-first in child order and adds each StickerPopUpMenuItem to the
     * list in that order, which is the order the menu index relies on. It does not descend into a
     * menu item it has collected, so items nested inside an item are not counted.
     */
    static final class ViewGroupWalker {
        static void collect(View v, java.util.List<StickerPopUpMenuItem> out) {
            if (v instanceof StickerPopUpMenuItem) out.add((StickerPopUpMenuItem) v);
            else if (v instanceof android.view.ViewGroup)
                for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) collect(((android.view.ViewGroup) v).getChildAt(i), out);
        }
    }
}
