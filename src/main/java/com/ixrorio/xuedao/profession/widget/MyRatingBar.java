package com.ixrorio.xuedao.profession.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixrorio.xuedao.profession.R;

/**
 * A row of five stars. A touch picks the star under the finger and then reports a click, so the
 * click listener can read getStarRating(); an indicator bar only shows its rating.
 */
public class MyRatingBar extends LinearLayout {

    private static final int STAR_COUNT = 5;
    private float mStarRating;
    private boolean mIsIndicator;

    public MyRatingBar(Context context) {
        this(context, null);
    }

    public MyRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < STAR_COUNT; i++) {
            ImageView star = new ImageView(context);
            star.setContentDescription((i + 1) + "星");
            addView(star);
        }
        // The star images are only set by setStarRating, so this draws the first five empty stars.
        setStarRating(0);
    }

    public void setStarRating(float rating) {
        // Any rating is kept within 0 to 5.
        mStarRating = Math.max(0, Math.min(STAR_COUNT, rating));
        for (int i = 0; i < STAR_COUNT; i++) {
            // a star shows as full from half of it on, e.g. 3.5 shows four stars
            ((ImageView) getChildAt(i)).setImageResource(i + 0.5f <= mStarRating
                    ? R.drawable.rating_star_on : R.drawable.rating_star_off);
        }
    }

    public float getStarRating() {
        return mStarRating;
    }

    public void setIsIndicator(boolean isIndicator) {
        mIsIndicator = isIndicator;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The bar takes every touch from its stars, so onTouchEvent sees the whole gesture and the
        // stars get none.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mIsIndicator || !isEnabled()) {
            // When the bar is an indicator or disabled, the touch goes back to the parent and no
            // click is reported.
            return false;
        }
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP) {
            // A finger past the last star's right edge counts as five. A finger left of the first
            // star's right edge, even left of the bar, counts as one. Touch ratings are always
            // whole numbers.
            int stars = STAR_COUNT;
            for (int i = 0; i < STAR_COUNT; i++) {
                if (event.getX() < getChildAt(i).getRight()) {
                    stars = i + 1;
                    break;
                }
            }
            setStarRating(stars);
            // The click comes after the rating is set, so the click listener reads the new value.
            if (action == MotionEvent.ACTION_UP) {
                performClick();
            }
        }
        return true;
    }
}
