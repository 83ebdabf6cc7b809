package com.soltevia.ui.charts;

import static com.soltevia.AppDriver.click;

import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Adapter;
import android.widget.AdapterView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.soltevia.AppDriver;
import com.soltevia.R;
import com.soltevia.stub.StubServer;
import com.soltevia.ui.ConfirmDialog;
import com.soltevia.ui.MainActivity;
import com.soltevia.ui.components.ComboBoxPopup;

import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

/** Shared steps of the chart tests: start the app (as a returning user or a visitor), open the chart, touch, pick. */
public final class ChartScreens {

    private ChartScreens() {
    }

    /** Starts the app; a non-null user (password demo1234) signs in on start as a returning user does (saved credentials). */
    public static MainActivity start(String user, boolean subscribed) {
        if (user != null) {
            if (subscribed) StubServer.data().markSubscribed(user);
            else StubServer.data().markUnsubscribed(user);
            AppDriver.savedLogin(user, "demo1234")
                    // a returning user's current workspace (else the start loads one and restarts the activity)
                    .putString("current_workspace", RuntimeEnvironment.getApplication().getString(R.string.new_work_space)).commit();
        }
        MainActivity activity = AppDriver.start().get();
        waitFor(() -> activity.findViewById(R.id.view_market_watch_row_symbol_label) != null, "market watch");
        return activity;
    }

    /** The chart as the bottom bar's chart button opens it, once its candles are drawn. */
    public static ChartFragment openChart(MainActivity activity) {
        activity.findViewById(R.id.layout_left_navigation_bar_show_chart_button).performClick();
        waitFor(() -> {
            ChartFragment f = fragment(activity, ChartFragment.class);
            return f != null && f.getView() != null && points(f.getChartView()) > 0;
        }, "chart candles");
        AppDriver.run(100);
        return fragment(activity, ChartFragment.class);
    }

    public static int points(ChartView chart) {
        return chart.findSeriesByName(ChartView.MAIN_SERIES_NAME) == null ? 0
                : chart.findSeriesByName(ChartView.MAIN_SERIES_NAME).getPointAdapter().getPointCount();
    }

    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T fragment(MainActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.isAdded() && !f.isHidden()) return (T) f;
        }
        return null;
    }

    public static <T extends Fragment> T waitFragment(MainActivity activity, Class<T> type) {
        waitFor(() -> fragment(activity, type) != null && fragment(activity, type).getView() != null, type.getSimpleName());
        AppDriver.run(50);
        return fragment(activity, type);
    }

    /** Picks the first item of the open combo box pop-up that the predicate accepts. */
    public static void pick(MainActivity activity, Predicate<Object> item) {
        ComboBoxPopup popup = waitFragment(activity, ComboBoxPopup.class);
        itemClick(popup.getListView(), item);
    }

    /** Picks the item at a position of the open combo box pop-up. */
    public static void pickAt(MainActivity activity, int position) {
        ComboBoxPopup popup = waitFragment(activity, ComboBoxPopup.class);
        AdapterView<?> list = popup.getListView();
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        AppDriver.run(100);
    }

    /** The first shown row of a list that is of the given class and passes the test. */
    @SuppressWarnings("unchecked")
    public static <T extends View> T row(android.view.ViewGroup list, Class<T> type, Predicate<T> test) {
        waitFor(() -> {
            for (int i = 0; i < list.getChildCount(); i++)
                if (type.isInstance(list.getChildAt(i)) && test.test((T) list.getChildAt(i))) return true;
            return false;
        }, "row " + type.getSimpleName());
        for (int i = 0; i < list.getChildCount(); i++)
            if (type.isInstance(list.getChildAt(i)) && test.test((T) list.getChildAt(i))) return (T) list.getChildAt(i);
        return null;
    }

    /** The chart document as last written (subscribed users' saves). */
    public static String document(MainActivity activity) {
        try {
            java.io.File f = new java.io.File(activity.getFilesDir(), "indicatorsOutput.json");
            return f.exists() ? new String(java.nio.file.Files.readAllBytes(f.toPath()), "UTF-8") : "";
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Opens the favourites drawer, taps the favourite with that field key and places it by a drag on the chart. */
    public static com.soltevia.ui.charts.technical_drawings.TCAbstractSticker drawFavourite(MainActivity activity, ChartFragment chart, String key) {
        click(chart.getView(), R.id.open_chart_drawer_btn);
        android.widget.ListView list = chart.getView().findViewById(R.id.fav_stickers_listview);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof com.soltevia.datasource.chart_data.StickerListItem
                    && key.equals(((com.soltevia.datasource.chart_data.StickerListItem) item).getFieldKey())) {
                list.getAdapter().getView(i, null, list).findViewById(R.id.layout).performClick();
                AppDriver.run(300);
                return place(chart);
            }
        }
        throw new AssertionError("no favourite " + key);
    }

    /** Places the drawing being glued with a drag across the middle of the chart; returns it once added. */
    public static com.soltevia.ui.charts.technical_drawings.TCAbstractSticker place(ChartFragment chart) {
        ChartView view = chart.getChartView();
        int before = stickers(chart).size();
        drag(view, view.getWidth() * 0.3f, view.getHeight() * 0.45f, view.getWidth() * 0.55f, view.getHeight() * 0.3f);
        waitFor(() -> stickers(chart).size() > before, "drawing added");
        return stickers(chart).get(stickers(chart).size() - 1);
    }

    public static java.util.List<com.soltevia.ui.charts.technical_drawings.TCAbstractSticker> stickers(ChartFragment chart) {
        java.util.List<com.soltevia.ui.charts.technical_drawings.TCAbstractSticker> list =
                chart.getChartView().chartConfiguration.getStickersMap().get(chart.viewModel.symbol);
        return list == null ? new java.util.ArrayList<>() : list;
    }

    /**
     * Adds an indicator as the user does: the indicator button, the category (string resource name)
     * in the catalogue, the indicator, then save in its panel. Returns it once on the chart.
     */
    public static com.soltevia.datasource.chart_data.indicators.BaseIndicator addIndicator(MainActivity activity, ChartFragment chart,
            String category, String name) {
        int before = chart.getChartView().chartConfiguration.getBaseIndicatorList().size();
        click(chart.getView(), R.id.chart_fragment_indicator_image);
        androidx.recyclerview.widget.RecyclerView list = waitFragment(activity,
                com.soltevia.ui.charts.indicators.IndicatorsByCategoriesListView.class).getView().findViewById(R.id.indicators_categories_recycler_view);
        String title = activity.getString(activity.getResources().getIdentifier(category, "string", activity.getPackageName()));
        row(list, View.class, r -> text(r, R.id.indicator_category, title)).performClick();
        AppDriver.run(100);
        row(list, View.class, r -> text(r, R.id.indicator, name)).findViewById(R.id.indicator).performClick();
        AppDriver.run(100);
        com.soltevia.ui.charts.indicators.IndicatorPanelDialog panel = waitFragment(activity, com.soltevia.ui.charts.indicators.IndicatorPanelDialog.class);
        click(panel.getView(), R.id.dialog_indicator_save_button);
        waitFor(() -> chart.getChartView().chartConfiguration.getBaseIndicatorList().size() > before, name + " added");
        java.util.List<com.soltevia.datasource.chart_data.indicators.BaseIndicator> all = chart.getChartView().chartConfiguration.getBaseIndicatorList();
        return all.get(all.size() - 1);
    }

    private static boolean text(View row, int id, String text) {
        View v = row.findViewById(id);
        return v instanceof android.widget.TextView && ((android.widget.TextView) v).getText().toString().equals(text);
    }

    /** Taps the first row of a list whose item the predicate accepts. */
    public static void itemClick(AdapterView<?> list, Predicate<Object> item) {
        Adapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (item.test(adapter.getItem(i))) {
                list.performItemClick(adapter.getView(i, null, list), i, adapter.getItemId(i));
                AppDriver.run(100);
                return;
            }
        }
        throw new AssertionError("no such item");
    }

    /** Answers yes in the confirm dialog. */
    public static void confirm(MainActivity activity) {
        DialogFragment d = waitFragment(activity, ConfirmDialog.class);
        d.getView().findViewById(R.id.dialog_confirm_yes_button).performClick();
        AppDriver.run(100);
    }

    /** Draws the view once, as a screen frame does (Robolectric's window draws no frames here); drawings are hit only once drawn. */
    public static void drawFrame(View v) {
        v.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(v.getWidth(), v.getHeight(), android.graphics.Bitmap.Config.ARGB_8888)));
    }

    public static void touch(View v, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    public static void drag(View v, float x1, float y1, float x2, float y2) {
        touch(v, MotionEvent.ACTION_DOWN, x1, y1);
        for (int i = 1; i <= 5; i++) {
            touch(v, MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 5, y1 + (y2 - y1) * i / 5);
            AppDriver.run(20);
        }
        touch(v, MotionEvent.ACTION_UP, x2, y2);
        AppDriver.run(50);
    }

    /** The UP follows the DOWN at once, so a busy looper can't make a long press of it; the run after it
     *  outlasts the double-tap timeout, so the next tap is a tap of its own. */
    public static void tap(View v, float x, float y) {
        touch(v, MotionEvent.ACTION_DOWN, x, y);
        touch(v, MotionEvent.ACTION_UP, x, y);
        AppDriver.run(ViewConfiguration.getDoubleTapTimeout());
    }

    public static void waitFor(BooleanSupplier condition, String what) {
        AppDriver.waitFor(what, condition::getAsBoolean);
    }
}
