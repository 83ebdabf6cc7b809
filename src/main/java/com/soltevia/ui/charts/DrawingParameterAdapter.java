/*
 * Shows an editable list of levels, one row each with a color picker, a percentage label, a value
 * field and a delete button, and writes edits straight back into the Level objects. The adapter
 * keeps the list reference it is given, so removals and edits change the caller's list.
 */
package com.soltevia.ui.charts;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.soltevia.datasource.chart_data.indicators.ColorObject;
import com.soltevia.ui.components.DrawingParamView;

import java.util.List;

public class DrawingParameterAdapter extends RecyclerView.Adapter<DrawingParamView> {

    private List<Level> levelList;

    public DrawingParameterAdapter(List<Level> levelList){
        this.levelList = levelList;
    }

    @NonNull
    @Override
    public DrawingParamView onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new DrawingParamView(inflater,parent);
    }

    @Override
    public void onBindViewHolder(@NonNull DrawingParamView holder, final int position) {
        // The color listener captures this level's ColorObject at bind time and stores each picked
        // color string into it; Color.parseColor throws for a value it cannot parse.
        final ColorObject colorObject = levelList.get(position).getColor();
        holder.palletTextView.setColor(Color.parseColor(colorObject.getValue()));
        holder.palletTextView.setOnColorChanged(() -> colorObject.setValue(holder.palletTextView.getColorString()));
        // The label shows the value as a percentage, e.g. "0.5" becomes "50.0 %". A blank or
        // non-numeric value leaves the label empty.
        String labelText;
        try {
            labelText = Float.parseFloat(levelList.get(position).getValue()) * 100 + " %";
        } catch (NumberFormatException e) {
            labelText = "";
        }
        holder.paramLabel.setText(labelText);
        holder.paramValue.setText(levelList.get(position).getValue());
        holder.deletePriceLevel.setOnClickListener(view -> {
            // the bound position goes stale once earlier items are removed
            int currentPosition = holder.getAdapterPosition();
            if (currentPosition == RecyclerView.NO_POSITION)
                return;
            levelList.remove(currentPosition);
            notifyItemRemoved(currentPosition);
        });
        holder.paramValue.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Each keystroke stores the whole current text as the level's value, found by live
                // position for the same reason as in the delete handler.
                int currentPosition = holder.getAdapterPosition();
                if (currentPosition == RecyclerView.NO_POSITION)
                    return;
                levelList.get(currentPosition).setValue(String.valueOf(charSequence));
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    @Override
    public int getItemCount() {
        return levelList.size();
    }

    /**
     * Only swaps the reference; nothing here notifies the adapter, so the shown rows do not change
     * until a notify call is made.
     */
    public void setLevelList(List<Level> levelList) {
        this.levelList = levelList;
    }

    /**
     * Returning the position makes every row its own view type, so a holder is only recycled for
     * the same position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }
}
