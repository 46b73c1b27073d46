package com.ixrorio.xuedao.profession.helper;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * Grid for a RecyclerView inside a scrolling page: it lays out all its rows (wrap_content) and
 * leaves vertical scrolling to the page.
 */
public class FullyGridLayoutManager extends GridLayoutManager {

    public FullyGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    /**
     * False hands vertical drags to the enclosing page, so the grid never scrolls on its own.
     */
    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
