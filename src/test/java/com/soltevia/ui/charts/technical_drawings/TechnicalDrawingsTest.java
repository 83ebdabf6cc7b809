/*
 * Drives the chart screen through whole user flows under AppTestRunner, starting each test from
 * the "demo" start and ending it through AppDriver.finish. The first test opens the technical
 * drawings catalogue from the favourites drawer. It expands every category in turn and places
 * every tool listed, then checks that 54 distinct tools were placed, shown and saved. The second
 * test draws one "Simple" line and works its tap menu: move, copy, lock and unlock, edit, and
 * delete. The helpers reopen the catalogue and collect the popup menu items in the order the test
 * indexes them.
 */
package com.soltevia.ui.charts.technical_drawings;

import static com.soltevia.AppDriver.click;
import static com.soltevia.ui.charts.ChartScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.soltevia.AppDriver;
import com.soltevia.AppTestRunner;
import com.soltevia.R;
import com.soltevia.ui.MainActivity;
import com.soltevia.ui.charts.ChartFragment;
import com.soltevia.ui.charts.ChartScreens;
import com.soltevia.ui.charts.ChartView;
import com.soltevia.ui.charts.TabTechnicalDrawingEditDialog;
import com.soltevia.ui.charts.chart_alerts.StickerPopUpMenuItem;
import com.welrorel.stockchart.Area;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

@RunWith(AppTestRunner.class)
public class TechnicalDrawingsTest {

    @After
    public void finish() throws Exception {
        AppDriver.finish();
    }

    /**
     * Builds the view for the drawer adapter's last row and clicks its layout child, which is the
     * entry that opens TechnicalDrawingsDialog; it then waits for that dialog and returns its
     * recycler. An empty drawer would ask for position -1.
     */
    private static RecyclerView openCatalogue(MainActivity activity, ChartFragment chart) {
        ListView drawer = chart.getView().findViewById(R.id.fav_stickers_listview);
        // Passing a null convertView makes the adapter inflate a fresh row, so the click works
        // whether or not that row is on screen.
        drawer.getAdapter().getView(drawer.getAdapter().getCount() - 1, null, drawer).findViewById(R.id.layout).performClick();
        TechnicalDrawingsDialog dialog = waitFragment(activity, TechnicalDrawingsDialog.class);
        return dialog.getView().findViewById(R.id.technical_drawings_recycler_view);
    }

    /**
     * Reads the given text view from each child the recycler currently has attached, so rows
     * scrolled out of view are not included; children without that id are skipped.
     */
    private static List<String> texts(RecyclerView list, int id) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View t = list.getChildAt(i).findViewById(id);
            if (t != null) out.add(((TextView) t).getText().toString());
        }
        return out;
    }

    @Test
    public void everyToolIsPlacedFromTheCatalogue() {
        MainActivity activity = start("demo", true);
        ChartFragment chart = openChart(activity);
        RecyclerView list = openCatalogue(activity, chart);
        waitFor(() -> list.getChildCount() > 0, "categories");
        // Taken before any category is expanded, so it counts category rows only; an expanded
        // category's tools are inserted right after it and raise the item count above this number.
        int categories = list.getAdapter().getItemCount();
        Set<String> placed = new LinkedHashSet<>();
        for (int c = 0; c < categories; c++) {
            // The number of tools is only known once a category is expanded, so this loop runs
            // until t reaches it. Every pass except the very first opens the catalogue afresh.
            for (int t = 0; ; t++) {
                RecyclerView l = c == 0 && t == 0 ? list : openCatalogue(activity, chart);
                final int category = c;
                waitFor(() -> l.getChildCount() >= categories, "category rows");
                l.getChildAt(category).performClick();
                AppDriver.run(100);
                waitFor(() -> l.getAdapter().getItemCount() > categories, "tools listed");
                // Items beyond the category rows are the expanded category's tools, e.g. 6
                // categories and 15 items give 9 tools.
                int tools = l.getAdapter().getItemCount() - categories;
                // One pass past the last tool, the still-open dialog is removed with commitNow, so
                // it is gone synchronously before the next category opens a new one.
                if (t >= tools) {
                    activity.getSupportFragmentManager().beginTransaction().remove(fragment(activity, TechnicalDrawingsDialog.class)).commitNow();
                    break;
                }
                // A tool sits at adapter position category + 1 + tool, e.g. category 2, tool 0 at
                // position 3; scrolling there first makes the row attached so row() can find it.
                l.scrollToPosition(category + 1 + t);
                AppDriver.run(50);
                final int tool = t;
                View row = row(l, View.class, r -> l.getChildAdapterPosition(r) == category + 1 + tool);
                row.findViewById(R.id.sticker_textview).performClick();
                AppDriver.run(200);
                TCAbstractSticker sticker = place(chart);
                assertTrue(sticker.getTranslatedString().getFieldKey(), sticker.isValid());
                // A set of field keys, so the count of 54 checks distinct tools rather than 54
                // placements.
                placed.add(sticker.getTranslatedString().getFieldKey());
            }
        }
        assertEquals(54, placed.size());
        assertEquals(54, stickers(chart).size());
        // Splitting on "className" yields one more piece than there are occurrences, hence the
        // minus one; this waits until all 54 stickers appear in the saved document.
        waitFor(() -> document(activity).split("\"className\"").length - 1 == 54, "all 54 saved");
    }

    @Test
    public void selectMoveCopyLockEditDelete() {
        MainActivity activity = start("demo", true);
        ChartFragment chart = openChart(activity);
        ChartView view = chart.getChartView();
        TCAbstractSticker line = drawFavourite(activity, chart, "Simple");
        Area main = view.findAreaByName(ChartView.MAIN_AREA_NAME);
        // Screen position of the line's first point: the main area's left and top bounds plus the
        // area's coordinate for the point's value on the sticker's own axis.
        float x = main.getBounds().left + main.getCoordinate(line.getHorizontalAxis(), line.stickerPointList.get(0).getfX());
        float y = main.getBounds().top + main.getCoordinate(line.getVerticalAxis(), line.stickerPointList.get(0).getfY());

        // move its first point
        double before = line.stickerPointList.get(0).getfY();
        drawFrame(view);
        drag(view, x, y, x, y + 40);
        assertNotEquals(before, line.stickerPointList.get(0).getfY(), 1e-9);
        // Later taps must hit the point where it now is, 40 pixels lower after the drag.
        y += 40;

        // tap: the menu offers edit, copy, lock, delete and add alert
        drawFrame(view);
        tap(view, x, y);
        // The menu is read by index below, in the order collect finds the items: 0 edit, 1 copy, 2
        // lock, 3 delete.
        waitFor(() -> menuItems(chart).size() == 5, "sticker menu");
        menuItems(chart).get(1).findViewById(R.id.menu_item).performClick(); // copy
        AppDriver.run(100);
        assertEquals(2, stickers(chart).size());
        // The copy is appended after the original and must get its own sticker id.
        TCAbstractSticker copy = stickers(chart).get(1);
        assertNotEquals(line.getStickerId(), copy.getStickerId());

        drawFrame(view);
        tap(view, x, y);
        waitFor(() -> menuItems(chart).size() == 5, "sticker menu");
        menuItems(chart).get(2).findViewById(R.id.menu_item).performClick(); // lock
        assertTrue(line.isLocked());
        drawFrame(view);
        tap(view, x, y);
        // A locked sticker's menu has a single item, which unlocks it.
        waitFor(() -> menuItems(chart).size() == 1, "unlock only");
        menuItems(chart).get(0).findViewById(R.id.menu_item).performClick();
        assertFalse(line.isLocked());

        drawFrame(view);
        tap(view, x, y);
        waitFor(() -> menuItems(chart).size() == 5, "sticker menu");
        menuItems(chart).get(0).findViewById(R.id.menu_item).performClick(); // edit
        assertTrue(waitFragment(activity, TabTechnicalDrawingEditDialog.class) != null);
        TextView level = fragment(activity, TabTechnicalDrawingEditDialog.class).getView().findViewById(R.id.add_new_level_edit_text);
        // The mask keeps the class bits and the decimal flag only, so a number field that also
        // allows a sign still passes: number | decimal | signed masks to number | decimal.
        assertEquals(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL, level.getInputType() & (InputType.TYPE_MASK_CLASS | InputType.TYPE_NUMBER_FLAG_DECIMAL));
        click(fragment(activity, TabTechnicalDrawingEditDialog.class).getView(), R.id.dialog_close_tech_draw_edit_button);

        drawFrame(view);
        tap(view, x, y);
        waitFor(() -> menuItems(chart).size() == 5, "sticker menu");
        // Deletes the original line, so only the copy remains on the chart and in the saved
        // document.
        menuItems(chart).get(3).findViewById(R.id.menu_item).performClick(); // delete
        AppDriver.run(100);
        assertEquals(1, stickers(chart).size());
        assertFalse(view.getStickers().contains(line));
        waitFor(() -> document(activity).split("\"className\"").length - 1 == 1, "deletion saved");
    }

    /**
     * Gathers the popup's menu items by a depth-first walk, which gives the index order the test
     * uses.
     */
    private static List<StickerPopUpMenuItem> menuItems(ChartFragment chart) {
        List<StickerPopUpMenuItem> items = new ArrayList<>();
        collect(chart.getView().findViewById(R.id.sticker_popup), items);
        return items;
    }

    private static void collect(View v, List<StickerPopUpMenuItem> out) {
        // A StickerPopUpMenuItem is taken whole and its children are not searched; any other
        // ViewGroup is searched child by child.
        if (v instanceof StickerPopUpMenuItem) out.add((StickerPopUpMenuItem) v);
        else if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
    }
}
