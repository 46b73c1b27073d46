package com.ixrorio.xuedao.profession.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Map;

/**
 * Spaces every item by the pixel values under "top_decoration", "bottom_decoration",
 * "left_decoration" and "right_decoration"; a missing key means no space.
 */
public class RecyclerViewSpacesItemDecoration extends RecyclerView.ItemDecoration {

    private final Map<String, Integer> mSpaceValueMap;

    public RecyclerViewSpacesItemDecoration(Map<String, Integer> spaceValueMap) {
        // The map is kept as given, so a null map throws at the first layout.
        mSpaceValueMap = spaceValueMap;
    }

    private int space(String key) {
        Integer value = mSpaceValueMap.get(key);
        return value == null ? 0 : value;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Every item gets the same four offsets, the first and last included, so the list's outer
        // edges get the space too.
        outRect.set(space("left_decoration"), space("top_decoration"),
                space("right_decoration"), space("bottom_decoration"));
    }
}
