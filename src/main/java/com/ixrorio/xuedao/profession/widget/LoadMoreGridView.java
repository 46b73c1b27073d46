package com.ixrorio.xuedao.profession.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.GridView;

/**
 * GridView that asks its OnLoadMoreListener for the next page when the last cell comes into view,
 * until onLoadMoreComplete reports that every page has been fetched.
 */
public class LoadMoreGridView extends GridView implements AbsListView.OnScrollListener {

    private OnLoadMoreListener mOnLoadMoreListener;
    private boolean mIsLoading;
    private boolean mHasMore = true;

    public LoadMoreGridView(Context context) {
        this(context, null);
    }

    public LoadMoreGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A later setOnScrollListener call replaces this, and no more pages are asked for.
        super.setOnScrollListener(this);
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mOnLoadMoreListener = listener;
    }

    /** A page request ended; currentPage is the next page to fetch, maxPage the page count. */
    public void onLoadMoreComplete(int currentPage, int maxPage) {
        // Must follow every request, failed ones too, or no further page is ever asked for.
        mIsLoading = false;
        // currentPage 3 with maxPage 3 still loads once more; 4 ends it.
        mHasMore = currentPage <= maxPage;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // onScroll keeps firing at the bottom; mIsLoading holds back repeat requests, and an empty
        // grid asks for nothing.
        if (mOnLoadMoreListener != null && !mIsLoading && mHasMore && totalItemCount > 0
                && firstVisibleItem + visibleItemCount >= totalItemCount) {
            // Set before the call, so a listener that completes at once leaves it cleared.
            mIsLoading = true;
            mOnLoadMoreListener.onLoadMore();
        }
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }
}
