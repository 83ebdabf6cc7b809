package com.soltevia.ui.company_details;

import static com.soltevia.AppDriver.*;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.soltevia.AppDriver;
import com.soltevia.R;
import com.soltevia.datasource.core_data.SharedPreferencesUtils;
import com.soltevia.stub.DataStore;
import com.soltevia.stub.StubServer;
import com.soltevia.ui.MainActivity;
import com.soltevia.ui.components.ComboBoxPopup;
import com.soltevia.ui.marketwatch.MarketWatchFragment;

import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Predicate;

/** Starts the app as the demo user and reaches the company screens the way the user does. */
public final class CompanyScreens {

    public static final String USER = "demo";

    private CompanyScreens() {
    }

    /** Starts with demo's saved credentials (as a returning user), subscribed or not; waits for the market watch rows. */
    public static MainActivity start(boolean subscribed) {
        return start(subscribed, new String[0]);
    }

    /** As {@link #start(boolean)}, with more saved preferences (key, value, key, value ...). */
    public static MainActivity start(boolean subscribed, String... prefs) {
        if (subscribed) StubServer.data().markSubscribed(USER);
        else StubServer.data().markUnsubscribed(USER);
        savedLogin(USER, "demo1234").commit();
        for (int i = 0; i < prefs.length; i += 2) prefs().edit().putString(prefs[i], prefs[i + 1]).commit();
        // a subscribed returning user's saved workspace is loaded at the start and restarts the activity
        return launch(a -> (!subscribed || SharedPreferencesUtils.getCurrentWorkspace() != null) && a.userService.isSubscribed() == subscribed);
    }

    /** Starts as a visitor (no saved credentials). */
    public static MainActivity startVisitor() {
        return launch(a -> a.userService.isUnregistered());
    }

    private static MainActivity launch(Predicate<MainActivity> ready) {
        ActivityController<MainActivity> last = AppDriver.start();
        boolean up = AppDriver.runUntil(() -> {
            MainActivity a = last.get();
            MarketWatchFragment f = fragment(a, MarketWatchFragment.class);
            return ready.test(a) && f != null && f.getView() != null && rows(a) != null && rows(a).getChildCount() > 0;
        }, 15000);
        if (!up) System.out.println("[start] " + last.get().getSupportFragmentManager().getFragments() + " " + last.get().userService.userType
                + " " + SharedPreferencesUtils.getCurrentWorkspace() + "\n" + AppDriver.describe(last.get().getWindow().getDecorView()));
        assertTrue("market watch rows", up);
        return last.get();
    }

    static RecyclerView rows(MainActivity activity) {
        return activity.findViewById(R.id.fragment_market_watch_listview);
    }

    /** Taps the market watch row of the ticker: the company strip opens and follows it. */
    public static void pickCompany(MainActivity activity, String ticker) {
        RecyclerView list = rows(activity);
        for (int i = 0; rowOf(activity, ticker) == null && i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            AppDriver.run(20);
        }
        assertNotNull("row " + ticker, rowOf(activity, ticker));
        rowOf(activity, ticker).performClick();
        AppDriver.run(100);
    }

    private static View rowOf(MainActivity activity, String ticker) {
        RecyclerView list = rows(activity);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView label = row.findViewById(R.id.view_market_watch_row_symbol_label);
            if (label != null && label.getText().toString().equals(ticker)) return row;
        }
        return null;
    }

    /** The mini view of that class in the company or market strip. */
    public static <T extends View> T miniView(MainActivity activity, Class<T> type) {
        for (int strip : new int[]{R.id.scrl_company_details, R.id.scrl_market_details}) {
            ViewGroup g = activity.findViewById(strip);
            for (int i = 0; i < g.getChildCount(); i++) if (type.isInstance(g.getChildAt(i))) return type.cast(g.getChildAt(i));
        }
        throw new AssertionError("no mini view " + type.getSimpleName());
    }

    /** Picks the item at the position from a combo box as the user does: open its list, tap the item. */
    public static void choose(MainActivity activity, View root, int comboId, int position) {
        click(root, comboId);
        waitFor("combo list", () -> {
            Fragment f = activity.getSupportFragmentManager().findFragmentByTag("ComboBoxDialog");
            return f != null && f.getView() != null;
        });
        ComboBoxPopup popup = (ComboBoxPopup) activity.getSupportFragmentManager().findFragmentByTag("ComboBoxDialog");
        ListView list = popup.getListView();
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        waitFor("combo list closed", () -> activity.getSupportFragmentManager().findFragmentByTag("ComboBoxDialog") == null);
    }

    /** Types the text into a symbol box and taps its one suggestion, as the user does. */
    public static void suggest(AutoCompleteTextView symbol, String text) throws ReflectiveOperationException {
        symbol.setText(text);
        waitFor("suggestion", () -> symbol.getAdapter().getCount() == 1);
        symbol.showDropDown();
        Field popup = AutoCompleteTextView.class.getDeclaredField("mPopup");
        popup.setAccessible(true);
        ListView suggestions = ((ListPopupWindow) popup.get(symbol)).getListView();
        suggestions.performItemClick(suggestions.getAdapter().getView(0, null, suggestions), 0, 0);
    }

    /** The stub's trades of the ticker, by id. */
    public static Map<String, DataStore.Trade> stubTrades(String ticker) {
        Map<String, DataStore.Trade> trades = new HashMap<>();
        for (DataStore.Trade t : StubServer.data().instrument(ticker).trades) trades.put(String.valueOf(t.seq), t);
        return trades;
    }
}
