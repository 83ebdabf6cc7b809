/*
 * Base RecyclerView holder that records its bound position and then calls the subclass clear hook;
 * MyViewHolder calls super.onBind first, so clear runs before it fills its views.
 */
package com.soltevia.ui.community;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseViewHolder extends RecyclerView.ViewHolder {

    private int mCurrentPosition;

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    public void onBind(final int position) {
        this.mCurrentPosition = position;
        clear();
    }

    public int getCurrentPosition() {
        return mCurrentPosition;
    }

    /**
     * clear itemView state when it's bound
     */
    protected abstract void clear();
}
