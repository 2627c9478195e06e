package com.evravel.movieapp.commutility;

import android.widget.AbsListView;

/**
 * loading starts true with previousTotal 0, so the first non-empty count counts as page 1 and the
 * first request asks for page 2.
 */
public abstract class EndlessScrollListener implements AbsListView.OnScrollListener {

    private int visibleThreshold = 8;
    private int currentPage = 0;
    private int previousTotal = 0;
    private boolean loading = true;

    public EndlessScrollListener(int visibleThreshold) {
        this.visibleThreshold = visibleThreshold;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // A shrinking list resets the baseline; an empty list also counts pages from the start
        // again and waits for the next growth before it can request again.
        if (totalItemCount < previousTotal) {
            this.previousTotal = totalItemCount;
            if (totalItemCount == 0) {
                this.currentPage = 0;
                this.loading = true;
            }
        }
        if (loading && totalItemCount > previousTotal) {
            loading = false;
            previousTotal = totalItemCount;
            currentPage++;
        }
        // With 40 items, 10 visible and threshold 8, this fires once the first visible index
        // reaches 22.
        if (!loading && (totalItemCount - visibleItemCount) <= (firstVisibleItem + visibleThreshold)) {
            onLoadMore(currentPage + 1, totalItemCount);
            loading = true;
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) { }

    public abstract void onLoadMore(int page, int totalItemsCount);
}
