/*
 * Asks a subclass for the next page once the end of a RecyclerView list scrolls into view, reading
 * positions from the LinearLayoutManager given at construction. Subclasses load the data in
 * loadMoreItems, and their isLoading and isLastPage answers block each request.
 */
package com.soltevia.ui.community;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public abstract class PaginationListener extends RecyclerView.OnScrollListener {
    public static final int PAGE_START = 1;

    private int pageSize = 10;

    private LinearLayoutManager layoutManager;
    public PaginationListener(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }
    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        int visibleItemCount = layoutManager.getChildCount();
        int totalItemCount = layoutManager.getItemCount();
        int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();

        // This runs on every scroll event, so loadMoreItems is called again on each one until
        // isLoading or isLastPage returns true.
        if (!isLoading() && !isLastPage()) {
            // The list end counts as reached when the visible rows reach the last item. For
            // example, 4 rows shown from position 6 of 10 gives 10 >= 10. A first position of -1
            // (no rows laid out) or fewer items than pageSize blocks the call.
            if ((visibleItemCount + firstVisibleItemPosition) >= totalItemCount
                    && firstVisibleItemPosition >= 0
                    && totalItemCount>=pageSize) {
                loadMoreItems();
            }
        }
    }
    protected abstract void loadMoreItems();
    public abstract boolean isLastPage();
    public abstract boolean isLoading();

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
