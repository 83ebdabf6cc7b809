/*
 * Drives the app under Robolectric against the stub server to check price alerts end to end: made
 * from a company summary, then listed, refreshed, edited and deleted from the bottom bar's alert
 * list, plus an edit the server refuses and push token registration. The server side is read back
 * through stubAlerts, which copies the stub's alert store for the demo user into JSON objects
 * keyed by alert id. seed and post put alerts into that store over HTTP before or during a test,
 * so the app has to fetch them itself. Rows are looked up by alert id through position and
 * clickRow, never by a fixed index.
 */
package com.soltevia.ui.alert;

import static com.soltevia.AppDriver.await;
import static com.soltevia.AppDriver.click;
import static com.soltevia.AppDriver.fragment;
import static com.soltevia.AppDriver.waitFor;
import static com.soltevia.ui.company_details.CompanyScreens.choose;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.soltevia.AppDriver;
import com.soltevia.AppTestRunner;
import com.soltevia.R;
import com.soltevia.datasource.alerts.Alert;
import com.soltevia.datasource.alerts.AlertOperator;
import com.soltevia.datasource.alerts.ExpiryPeriod;
import com.soltevia.stub.StubServer;
import com.soltevia.ui.ConfirmDialog;
import com.soltevia.ui.MainActivity;
import com.soltevia.ui.SolteViaMessagesDialog;
import com.soltevia.ui.company_details.CompanySummaryView;
import com.soltevia.ui.company_details.CompanyScreens;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The qualifiers resolve resources for a 360dp by 640dp xhdpi screen in every test of this class.
 */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AlertsTest {

    /**
     * JUnit runs this after each test, the failed ones included.
     */
    @After
    public void finish() throws Exception {
        AppDriver.finish();
    }

    /** The stub's price alerts of the demo user, by id (as JSON). */
    @SuppressWarnings("unchecked")
    private static Map<String, JSONObject> stubAlerts() {
        // The store is keyed by user name, then by alert id; ConcurrentHashMap::new is passed as
        // the factory for the store.
        Map<String, Map<String, Object>> all = StubServer.data().store("priceAlerts", ConcurrentHashMap::new);
        Map<String, JSONObject> mine = new HashMap<>();
        Map<String, Object> demo = all.get(CompanyScreens.USER);
        // No entry for the user means nothing was saved yet, so an empty map comes back, which
        // makes size() zero in the tests.
        if (demo == null) return mine;
        // The copy is taken while holding the inner map's own monitor.
        synchronized (demo) {
            for (Map.Entry<String, Object> e : demo.entrySet()) {
                try {
                    // Each stored value is parsed from its toString form; a value that isn't valid
                    // JSON fails the test as an AssertionError instead of being skipped.
                    mine.put(e.getKey(), new JSONObject(e.getValue().toString()));
                } catch (Exception ex) {
                    throw new AssertionError(ex);
                }
            }
        }
        return mine;
    }

    /** An alert the user made earlier (on another device): POSTed to ADD_ALERT as the app posts it; its id. */
    private static String seed(String field, String op, String value, String symbol) throws Exception {
        // The stub marks the user subscribed before the alert is posted.
        StubServer.data().markSubscribed(CompanyScreens.USER);
        // Built the same way for every seed: seed("volume", ">", "999999999", ...) gives the
        // equation and message "volume > 999999999", an escaped JSON description with
        // expiry_period 7, an expiry at midnight seven days from today, and market TAD whatever
        // the symbol.
        String body = "{\"username\":\"demo\",\"password\":\"demo1234\",\"alert_type\":\"NORMAL\",\"data_interval\":\"1day\","
                + "\"equation\":\"" + field + " " + op + " " + value + "\",\"equation_description\":\"{\\\"Operands\\\":[\\\"" + field
                + "\\\",\\\"" + value + "\\\"],\\\"Operation\\\":\\\"" + op + "\\\",\\\"expiry_period\\\":7}\",\"expiry_time\":\""
                + LocalDate.now().plusDays(7) + " 00:00:00\",\"market\":\"TAD\",\"fire_on_change\":0,\"methods\":[{\"type\":\"MOBILE\",\"param\":\"1\"}],"
                + "\"trigger_type\":\"ONCE\",\"message\":\"" + field + " " + op + " " + value + "\",\"language\":\"en\",\"paused\":0,\"symbols\":[\"" + symbol + "\"]}";
        // getString throws if the reply has no id, so a refused add fails the test right here.
        return post("https://www.markets.example/m/alerts/add", body).getString("id");
    }

    /**
     * Sends the body as UTF-8 and parses the whole reply as one JSON object; an HTTP error status
     * surfaces as an IOException from getInputStream.
     */
    private static JSONObject post(String url, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        } finally {
            // Runs even when the reply can't be parsed.
            c.disconnect();
        }
    }

    /**
     * Returns -1 when no row has the id; the tests use that both to wait for an alert to appear
     * and to check that one has gone.
     */
    private static int position(ListView list, String id) {
        for (int i = 0; i < list.getCount(); i++) if (((Alert) list.getItemAtPosition(i)).getId().equals(id)) return i;
        return -1;
    }

    private static void clickRow(ListView list, String id, int buttonId) {
        int i = position(list, id);
        assertTrue("no row for alert " + id, i >= 0);
        // getView with a null convertView builds a detached row for position i, so its button can
        // be clicked without scrolling the list.
        click(list.getAdapter().getView(i, null, list), buttonId);
    }

    /** Insert: the summary's alert icon opens the editor for the company; an empty value is refused; a full one is sent. */
    @Test
    public void createAlertFromCompanySummary() {
        MainActivity a = CompanyScreens.start(true);
        CompanyScreens.pickCompany(a, "2001");
        click(CompanyScreens.miniView(a, CompanySummaryView.class), R.id.company_summary_create_alert_image);
        View editor = await(a, AlertEditFragment.class).getView();
        // Taken before any save, so success can be checked as exactly one new alert on the server.
        int before = stubAlerts().size();

        // The first field and first operator are picked and the fourth expiry period; the value
        // field stays empty for now.
        choose(a, editor, R.id.dialog_alert_conditional_edit, 0);
        choose(a, editor, R.id.dialog_alert_condition_edit, AlertOperator.values()[0].ordinal());
        choose(a, editor, R.id.dialog_alerts_date_value, ExpiryPeriod.values()[3].ordinal());
        click(editor, R.id.dialog_alert_save_button);
        // The empty value is refused with a toast, and the editor stays open.
        assertEquals(a.getString(R.string.ar_enter_fields), ShadowToast.getTextOfLatestToast());
        assertNotNull(fragment(a, AlertEditFragment.class));

        // The value field accepts decimal numbers only.
        assertEquals(android.text.InputType.TYPE_CLASS_NUMBER | android.text.InputType.TYPE_NUMBER_FLAG_DECIMAL, ((EditText) editor.findViewById(R.id.dialog_alerts_value_text)).getInputType());
        ((EditText) editor.findViewById(R.id.dialog_alerts_value_text)).setText("1000");
        click(editor, R.id.dialog_alert_save_button);
        // Polls the stub until the save has reached it.
        waitFor("alert kept by the server", () -> stubAlerts().size() == before + 1);
        JSONObject made = null;
        // The chosen field and operator come back as "last >", so the new alert is found by its
        // equation.
        for (JSONObject o : stubAlerts().values()) if (o.optString("equation").equals("last > 1000")) made = o;
        assertNotNull(made);
        // The first symbol object must name the company picked at the start.
        assertEquals("2001", made.optJSONArray("symbols").optJSONObject(0).optString("symbol"));
        // The fourth expiry period works out to midnight seven days from today.
        assertEquals(LocalDate.now().plusDays(7) + " 00:00:00", made.optString("expiry_time"));
        // Either outcome counts: the editor removed or merely hidden.
        waitFor("editor closed", () -> fragment(a, AlertEditFragment.class) == null || !fragment(a, AlertEditFragment.class).isVisible());
    }

    /** Update: the bottom bar's alert list shows the user's alerts; refresh, edit and delete reach the server. */
    @Test
    public void alertListRefreshEditDelete() throws Exception {
        // Seeded before the app starts, so it is already on the server for the first load of the
        // list.
        String first = seed("volume", ">", "999999999", "2002.TAD");
        MainActivity a = CompanyScreens.start(true);
        click(a.getWindow().getDecorView(), R.id.layout_left_navigation_bar_alert_button);
        AlertFragment alerts = await(a, AlertFragment.class);
        ListView list = alerts.getView().findViewById(R.id.alertlistview);
        waitFor("seeded alert listed", () -> position(list, first) >= 0);

        // These two are added after the list loaded, so only the refresh below can bring them in;
        // the KSE symbol checks that alerts of a second market are listed too.
        String second = seed("high", ">=", "500", "2101.TAD");
        String otherMarket = seed("low", "<", "1", "5101.KSE");
        alerts.onRefresh();
        waitFor("refreshed", () -> position(list, second) >= 0);
        waitFor("second market's alert listed", () -> position(list, otherMarket) >= 0);

        clickRow(list, first, R.id.dialog_edit_alerts_button);
        View editor = await(a, AlertEditFragment.class).getView();
        EditText value = editor.findViewById(R.id.dialog_alerts_value_text);
        // startsWith leaves room for any formatting the editor adds after the stored digits.
        assertTrue(value.getText().toString().startsWith("999999999"));
        value.setText("5");
        // The second operator is chosen; the server's equation then reads "volume < 5", so that
        // operator is "<".
        choose(a, editor, R.id.dialog_alert_condition_edit, AlertOperator.values()[1].ordinal());
        click(editor, R.id.dialog_alert_save_button);
        waitFor("edit kept by the server", () -> stubAlerts().get(first).optString("equation").equals("volume < 5"));

        clickRow(list, second, R.id.dialog_delete_alerts_button);
        ConfirmDialog confirm = await(a, ConfirmDialog.class);
        click(confirm.getView(), R.id.dialog_confirm_yes_button);
        // The stub keeps a deleted alert and marks it deleted "1", so get(second) is not null
        // here.
        waitFor("deleted on the server", () -> stubAlerts().get(second).optString("deleted").equals("1"));
        // The deleted row must go while the edited one stays.
        waitFor("gone from the list", () -> position(list, second) < 0 && position(list, first) >= 0);
        assertEquals(a.getString(R.string.ar_alert_deleted), ShadowToast.getTextOfLatestToast());
    }

    /** An edit the server refuses (the alert was deleted meanwhile on another device) shows the error notice. */
    @Test
    public void refusedEditShowsError() throws Exception {
        String id = seed("low", "<", "1", "7001.TAD");
        MainActivity a = CompanyScreens.start(true);
        click(a.getWindow().getDecorView(), R.id.layout_left_navigation_bar_alert_button);
        ListView list = await(a, AlertFragment.class).getView().findViewById(R.id.alertlistview);
        waitFor("seeded alert listed", () -> position(list, id) >= 0);
        // Deleted straight on the stub, while the app still lists the alert.
        post("https://www.markets.example/m/alerts/delete/" + id, "{\"username\":\"demo\",\"password\":\"demo1234\"}");

        clickRow(list, id, R.id.dialog_edit_alerts_button);
        View editor = await(a, AlertEditFragment.class).getView();
        ((EditText) editor.findViewById(R.id.dialog_alerts_value_text)).setText("2");
        click(editor, R.id.dialog_alert_save_button);
        String error = a.getString(R.string.alert_error_msg);
        // Passes once any SolteViaMessagesDialog carries the error text as its MESSAGE argument.
        waitFor("error notice", () -> {
            for (Fragment f : a.getSupportFragmentManager().getFragments())
                if (f instanceof SolteViaMessagesDialog && f.getArguments() != null && error.equals(f.getArguments().getString("MESSAGE"))) return true;
            return false;
        });
    }

    /** A device with a push token registers it for the subscribed user at the start, and a new token as the push service gives it. */
    @Test
    @SuppressWarnings("unchecked")
    public void pushTokenRegisteredAtStart() {
        // The extra pairs give the start a push token and a device id; the check below looks for
        // that token under device-1.
        CompanyScreens.start(true, "deviceToken", "push-token-1", "uuid", "device-1");
        waitFor("device registered", () -> {
            Map<String, Map<String, Object>> devices = StubServer.data().store("deviceTokens", ConcurrentHashMap::new);
            Map<String, Object> mine = devices.get(CompanyScreens.USER);
            // The stored entry's string form must hold the token as a JSON field.
            return mine != null && mine.containsKey("device-1") && mine.get("device-1").toString().contains("\"token\":\"push-token-1\"");
        });
        // a new token from the push service: the app's messaging service keeps it and registers it for the device
        Robolectric.buildService(SolteViaMessagingService.class).create().get().onNewToken("push-token-2");
        // The user and device-1 entries exist by now, since the earlier wait found them.
        waitFor("new token registered", () -> StubServer.data().<Map<String, Map<String, Object>>>store("deviceTokens", ConcurrentHashMap::new)
                .get(CompanyScreens.USER).get("device-1").toString().contains("\"token\":\"push-token-2\""));
    }
}
