package com.ixrorio.xuedao.profession.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager for zoomable pictures: a multi-touch gesture inside a page can hand the pager a
 * pointer index it no longer has, which is ignored here instead of crashing.
 */
public class ViewPagerForImage extends ViewPager {

    public ViewPagerForImage(Context context) {
        super(context);
    }

    public ViewPagerForImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            // Such an event is dropped: the pager neither takes nor handles it, and the gesture
            // goes on with the next event.
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
