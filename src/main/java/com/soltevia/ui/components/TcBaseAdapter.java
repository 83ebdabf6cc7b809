package com.soltevia.ui.components;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter whose rows are data-binding layouts: a subclass names the row layout, fills a
 * row's binding (D, the layout's binding class) from its item, and handles a tap on a row.
 */
public abstract class TcBaseAdapter<T, D> extends RecyclerView.Adapter<TcBaseAdapter.BindingViewHolder> {
    private final Context context;
    private final List<T> items = new ArrayList<>();

    public TcBaseAdapter(Context context) {
        this.context = context;
    }

    public abstract int getLayoutResId();

    public abstract void onBindData(T object, int position, D binding);

    public abstract void onItemClick(T object, int position);

    /** Shows the given items in place of the current ones (the answer to the latest search). */
    public void addItems(List<T> newItems) {
        items.clear();
        items.addAll(newItems);
        notifyDataSetChanged();
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    @Override
    public BindingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewDataBinding binding = DataBindingUtil.inflate(LayoutInflater.from(context), getLayoutResId(), parent, false);
        return new BindingViewHolder(binding);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(final BindingViewHolder holder, int position) {
        onBindData(items.get(position), position, (D) holder.binding);
        holder.binding.executePendingBindings();
        holder.itemView.setOnClickListener(v -> {
            int adapterPosition = holder.getAdapterPosition();
            if (adapterPosition != RecyclerView.NO_POSITION) {
                onItemClick(items.get(adapterPosition), adapterPosition);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class BindingViewHolder extends RecyclerView.ViewHolder {
        final ViewDataBinding binding;

        BindingViewHolder(ViewDataBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
