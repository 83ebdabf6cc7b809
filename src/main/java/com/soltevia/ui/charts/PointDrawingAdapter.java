/*
 * Shows one editable row per sticker point in a RecyclerView, each row a PointParamView that
 * receives the chart view and is bound to its point and index.
 */
package com.soltevia.ui.charts;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.welrorel.stockchart.stickers.StickerPoint;
import com.soltevia.ui.components.PointParamView;

import java.util.List;

public class PointDrawingAdapter extends RecyclerView.Adapter<PointParamView> {

    private List<StickerPoint> stickerPointList;
    private final ChartView chartView;

    /**
     * Keeps the passed list itself rather than a copy, so the rows show whatever the caller's list
     * holds.
     */
    public PointDrawingAdapter(List<StickerPoint> stickerPointList, ChartView chartView) {
        this.stickerPointList = stickerPointList;
        this.chartView = chartView;
    }

    @Override
    public PointParamView onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PointParamView(LayoutInflater.from(parent.getContext()), parent, chartView);
    }

    @Override
    public void onBindViewHolder(@NonNull PointParamView holder, int position) {
        holder.viewData(stickerPointList.get(position), position);
    }

    /**
     * Returning the position as the view type gives every row its own type, so RecyclerView does
     * not reuse one row's holder at another position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return stickerPointList.size();
    }

    /**
     * Swaps the list without notifying the RecyclerView; the caller has to call a notify method
     * for the rows to refresh.
     */
    public void setStickerPointList(List<StickerPoint> points) {
        this.stickerPointList = points;
    }
}
