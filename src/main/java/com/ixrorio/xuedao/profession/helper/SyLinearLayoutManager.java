package com.ixrorio.xuedao.profession.helper;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * Linear list for a RecyclerView inside a scrolling page: vertical scrolling is left to the page.
 */
public class SyLinearLayoutManager extends LinearLayoutManager {

    public SyLinearLayoutManager(Context context) {
        super(context);
    }

    /**
     * False hands vertical drags to the enclosing page, so the list never scrolls on its own.
     */
    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
