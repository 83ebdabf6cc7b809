/*
 * Tests the favourite drawings drawer beside the chart. The test lists the adapter's items in
 * order and checks the four favourite drawings followed by one other entry. It draws an "Angle"
 * and waits for the saved chart document to contain it. It then checks that the last row opens the
 * full drawings catalogue.
 */
package com.soltevia.ui.charts.fav_drawings;

import static com.soltevia.ui.charts.ChartScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.soltevia.AppDriver;
import com.soltevia.AppTestRunner;
import com.soltevia.R;
import com.soltevia.datasource.chart_data.StickerListItem;
import com.soltevia.ui.MainActivity;
import com.soltevia.ui.charts.ChartFragment;
import com.soltevia.ui.charts.ChartScreens;
import com.soltevia.ui.charts.technical_drawings.TechnicalDrawingsDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.ArrayList;
import java.util.List;

@RunWith(AppTestRunner.class)
public class FavouriteDrawingsTest {

    /**
     * Runs after every test, passed or failed, so the driver is always finished before the next
     * test.
     */
    @After
    public void finish() throws Exception {
        AppDriver.finish();
    }

    @Test
    public void drawerListsFavouritesAndDrawsOne() {
        MainActivity activity = start("demo", true);
        ChartFragment chart = openChart(activity);
        ListView list = chart.getView().findViewById(R.id.fav_stickers_listview);
        List<String> keys = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            // A StickerListItem adds its field key, and any other item adds its class's simple
            // name, which is why the last entry reads "OthersDrawerElementObject".
            keys.add(item instanceof StickerListItem ? ((StickerListItem) item).getFieldKey() : item.getClass().getSimpleName());
        }
        assertEquals("[Simple, Angle, Horizontal Line, Vertical Line, OthersDrawerElementObject]", keys.toString());
        assertEquals("Angle", drawFavourite(activity, chart, "Angle").getTranslatedString().getFieldKey());
        // The saved chart document is polled until it holds a sticker whose class name is Angle.
        waitFor(() -> document(activity).contains("\"className\":\"Angle\""), "drawing saved");

        // the last row opens the whole catalogue
        list.getAdapter().getView(keys.size() - 1, null, list).findViewById(R.id.layout).performClick();
        AppDriver.run(100);
        assertTrue(waitFragment(activity, TechnicalDrawingsDialog.class) != null);
    }
}
