package com.ixrorio.xuedao.profession.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrorio.xuedao.profession.R;

/**
 * ListView that asks its OnLoadMoreListener for the next page when the last row comes into view,
 * and shows the footer_common_list footer while that page loads.
 */
public class LoadMoreListView extends ListView implements AbsListView.OnScrollListener {

    private OnLoadMoreListener mOnLoadMoreListener;
    private View mFooterView;
    private boolean mIsLoading;
    private boolean mHasMore = true;

    public LoadMoreListView(Context context) {
        this(context, null);
    }

    public LoadMoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mFooterView = LayoutInflater.from(context).inflate(R.layout.footer_common_list, this, false);
        ((TextView) mFooterView.findViewById(R.id.common_list_footer_load_more_tv)).setText("正在加载...");
        // The list listens to its own scrolls. Setting another OnScrollListener from outside
        // replaces this one, and pages then stop loading.
        super.setOnScrollListener(this);
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mOnLoadMoreListener = listener;
    }

    /** A page has started loading: show the footer. */
    public void onLoadMoreStart() {
        mIsLoading = true;
        // The footer goes in only once, however often a load starts. It is added as not
        // selectable, so it never counts as a row to pick.
        if (getFooterViewsCount() == 0) {
            addFooterView(mFooterView, null, false);
        }
        animation().start();
    }

    /** A page request ended; currentPage is the next page to fetch, maxPage the page count. */
    public void onLoadMoreComplete(int currentPage, int maxPage) {
        mIsLoading = false;
        // currentPage is the page to fetch next. With currentPage 3 and maxPage 3 one more page is
        // asked for; at 4 scrolling asks no more.
        mHasMore = currentPage <= maxPage;
        animation().stop();
        // The footer leaves after every page and comes back at the next onLoadMoreStart.
        removeFooterView(mFooterView);
    }

    private AnimationDrawable animation() {
        return (AnimationDrawable) mFooterView.findViewById(R.id.common_list_footer_load_more_icon).getBackground();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // This asks once per page. mIsLoading is set before the call and only onLoadMoreComplete
        // clears it, so scroll events while a page loads ask nothing. An empty list
        // (totalItemCount 0) never asks.
        if (mOnLoadMoreListener != null && !mIsLoading && mHasMore && totalItemCount > 0
                && firstVisibleItem + visibleItemCount >= totalItemCount) {
            mIsLoading = true;
            mOnLoadMoreListener.onLoadMore();
        }
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }
}
