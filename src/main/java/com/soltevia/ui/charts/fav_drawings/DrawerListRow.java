/*
 * A drawer row that shows an element's icon and posts an EventBus event when tapped: a
 * StickerClicked for sticker elements, otherwise a sticky request to show a new
 * TechnicalDrawingsDialog. The adapter calls viewData each time it reuses the row.
 */
package com.soltevia.ui.charts.fav_drawings;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.soltevia.R;
import com.soltevia.TcServices;
import com.soltevia.datasource.chart_data.ChartConfigurationService;
import com.soltevia.datasource.chart_data.ChartNavigationDrawerElement;
import com.soltevia.datasource.chart_data.StickerListItem;
import com.soltevia.ui.MainActivityEvents;
import com.soltevia.ui.charts.technical_drawings.TechnicalDrawingsDialog;

import org.greenrobot.eventbus.EventBus;

public class DrawerListRow extends LinearLayout {

    @BindView(R.id.icon)
    ImageView icon;

    @BindView(R.id.layout)
    LinearLayout linearLayout;

    public ChartConfigurationService chartConfigurationService;

    private ChartNavigationDrawerElement chartNavigationDrawerElement;

    public DrawerListRow(Context context) {
        super(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        // The layout is inflated with this row as its root and attached, so the bound icon and
        // layout views are children of this LinearLayout.
        ButterKnife.bind(this, inflater.inflate(R.layout.chart_drawer_list_item, this));
        TcServices.inject(this);

        // The listener reads the field at click time, so a recycled row acts on its current item.
        // Before any viewData call the field is null, fails the instanceof test and opens the
        // dialog.
        linearLayout.setOnClickListener(v -> {
            if (chartNavigationDrawerElement instanceof StickerListItem) {
                EventBus.getDefault().post(new TechnicalDrawingsDialog.StickerClicked((StickerListItem) chartNavigationDrawerElement));
            } else {
                // postSticky keeps the event in EventBus so a subscriber that registers later
                // still receives it; the sticker event above reaches only current subscribers.
                EventBus.getDefault().postSticky(new MainActivityEvents.ShowDialogFragment(new TechnicalDrawingsDialog()));
            }
        });
    }

    public void viewData(ChartNavigationDrawerElement chartNavigationDrawerElement) {
        this.chartNavigationDrawerElement = chartNavigationDrawerElement;
        icon.setImageDrawable(chartNavigationDrawerElement.getIcon());
    }
}
