/*
 * Triggers paged loading from scroll callbacks: each call compares the item count with the last
 * one seen, and when the last item is visible and no page is awaited it calls onLoadMore with the
 * next page number. The loading flag stays set until the count grows, so a subclass is asked for
 * one page at a time.
 */
package ru.syvitro.foxy.listeners;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Asks for the next page once the last item shows
 */
public abstract class RecyclerViewScrollListener extends RecyclerView.OnScrollListener {

    private LinearLayoutManager layoutManager = null;
    private int currentPage = 0;
    private int previousTotalItemCount = 0;
    private boolean loading = false;

    public RecyclerViewScrollListener(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView view, int dx, int dy) {
        int totalItemCount = layoutManager.getItemCount();
        int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();

        // the list got shorter: it was reloaded
        if (totalItemCount < previousTotalItemCount) {
            resetState();
        }
        // the page asked for has come
        if (loading && totalItemCount > previousTotalItemCount) {
            loading = false;
        }
        previousTotalItemCount = totalItemCount;

        // Example: 20 items with position 19 visible gives onLoadMore(1, 20, view); later calls
        // ask nothing until the count passes 20.
        if (!loading && totalItemCount > 0 && lastVisibleItemPosition == totalItemCount - 1) {
            loading = true;
            currentPage++;
            onLoadMore(currentPage, totalItemCount, view);
        }
    }

    public void resetState() {
        currentPage = 0;
        previousTotalItemCount = 0;
        loading = false;
    }

    public abstract void onLoadMore(int page, int totalItemsCount, RecyclerView view);
}
