/*
 * Binds ChartMenuDialog's list view and forwards its item clicks to onItemSelected, passing the
 * same parent, row view, position and id. The found view is cast to ListView for the field and
 * also kept separately so that unbind can remove the listener. unbind works once and throws
 * IllegalStateException if called again.
 */
package com.soltevia.ui.charts.chart_alerts;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soltevia.R;

public class ChartMenuDialog_ViewBinding implements Unbinder {
    private ChartMenuDialog target;

    private View listViewView;

    public ChartMenuDialog_ViewBinding(final ChartMenuDialog target, View source) {
        this.target = target;

        View view;
        // A single lookup serves both the field and the click handler, which is why the
        // description names both.
        view = Utils.findRequiredView(source, R.id.list_view, "field 'listView' and method 'onItemSelected'");
        target.listView = Utils.castView(view, R.id.list_view, "field 'listView'", ListView.class);
        listViewView = view;
        ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(
                    AdapterView<?> parent,
                    View itemView,
                    int position,
                    long id
            ) {
                target.onItemSelected(parent, itemView, position, id);
            }
        });
    }

    @Override
    public void unbind() {
        ChartMenuDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.listView = null;

        ((AdapterView<?>) listViewView).setOnItemClickListener(null);
        listViewView = null;
    }
}
