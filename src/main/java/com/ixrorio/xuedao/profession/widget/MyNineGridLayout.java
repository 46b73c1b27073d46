/*
 * Lays out up to nine pictures as a grid of equal square cells, three to a row. setUrlList
 * rebuilds one ImageView child per kept url and starts a Glide load into each. onMeasure derives
 * the cell size from the given width and the row count from the child count, and onLayout places
 * the children row by row with the same cell size. Call setItemPosition before setUrlList: each
 * child's tag and transition name are fixed from the item position when the children are built,
 * while a click reads the position current at that moment.
 */
package com.ixrorio.xuedao.profession.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.ixrorio.xuedao.profession.R;
import com.ixrorio.xuedao.profession.myinterface.OnItemPictureClickListener;
import com.ixrorio.xuedao.profession.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows up to nine pictures in square cells, three to a row. A tap on a cell reports the list
 * item, the picture index, its url, all urls and the tapped ImageView, whose tag and transition
 * name are StringUtils.getNameByPosition(item, index).
 */
public class MyNineGridLayout extends ViewGroup {

    private static final int COLUMNS = 3;
    private ArrayList<String> mUrlList = new ArrayList<>();
    private OnItemPictureClickListener mListener;
    private int mItemPosition;
    private int mSpacing;

    public MyNineGridLayout(Context context) {
        super(context);
    }

    public MyNineGridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(OnItemPictureClickListener listener) {
        mListener = listener;
    }

    public void setItemPosition(int itemPosition) {
        mItemPosition = itemPosition;
    }

    public void setSpacing(int spacing) {
        mSpacing = spacing;
        requestLayout();
    }

    /**
     * Each call replaces the list. It trims every url, drops null or blank ones and keeps only the
     * first nine that remain, so eleven valid urls give nine cells.
     */
    public void setUrlList(List<String> urlList) {
        mUrlList = new ArrayList<>();
        if (urlList != null) {
            for (String url : urlList) {
                if (url != null && url.trim().length() > 0 && mUrlList.size() < COLUMNS * COLUMNS) {
                    mUrlList.add(url.trim());
                }
            }
        }
        // Old children are dropped so the cells match the current list; each click handler looks
        // up its url by index in the list current at click time.
        removeAllViews();
        for (int i = 0; i < mUrlList.size(); i++) {
            final int index = i;
            final ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            String name = StringUtils.getNameByPosition(mItemPosition, i);
            imageView.setTag(name);
            imageView.setTransitionName(name);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onItemPictureClick(mItemPosition, index, mUrlList.get(index), mUrlList, imageView);
                    }
                }
            });
            addView(imageView);
            Glide.with(getContext()).load(mUrlList.get(i)).placeholder(R.drawable.ic_default_image)
                    .error(R.drawable.ic_default_image).into(imageView);
        }
        // With no url the grid takes no space.
        setVisibility(mUrlList.isEmpty() ? GONE : VISIBLE);
    }

    /**
     * The width left after padding and the two gaps is split in three with integer division and
     * never goes below zero. For example, width 1000, padding 20 on each side and spacing 10 give
     * (1000 - 40 - 20) / 3 = 313.
     */
    private int cellSize(int width) {
        return Math.max(0, (width - getPaddingLeft() - getPaddingRight() - mSpacing * (COLUMNS - 1)) / COLUMNS);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int cell = cellSize(width);
        // Rows are rounded up: four children give (4 + 2) / 3 = 2 rows.
        int rows = (getChildCount() + COLUMNS - 1) / COLUMNS;
        int cellSpec = MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(cellSpec, cellSpec);
        }
        // The height request is ignored; two rows of 313 with spacing 10 measure 636 plus the
        // vertical padding.
        int height = rows == 0 ? 0 : rows * cell + (rows - 1) * mSpacing + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int cell = cellSize(r - l);
        for (int i = 0; i < getChildCount(); i++) {
            // Placement is row by row: child 4 lands in column 1, row 1, one cell plus one gap in
            // from the left and top padding.
            int left = getPaddingLeft() + (i % COLUMNS) * (cell + mSpacing);
            int top = getPaddingTop() + (i / COLUMNS) * (cell + mSpacing);
            getChildAt(i).layout(left, top, left + cell, top + cell);
        }
    }
}
