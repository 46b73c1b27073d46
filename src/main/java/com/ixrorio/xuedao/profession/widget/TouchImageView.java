/*
 * Shows a picture through an image matrix: it is scaled to fit inside the view, multiplied by the
 * zoom, centred, then shifted by a drag offset. Every touch goes to both a ScaleGestureDetector,
 * whose pinch changes the zoom, and a GestureDetector, whose drag moves the offset and whose
 * double tap toggles the zoom. Each change, a new drawable or a new view size ends in
 * updateMatrix. updateMatrix clamps the offset so no picture edge is pulled inside the view.
 */
package com.ixrorio.xuedao.profession.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * ImageView whose picture fits the view at zoom 1 and can be pinched between the minimum and
 * maximum zoom, dragged when zoomed, and toggled between them by a double tap. Taps are also
 * passed to the OnDoubleTapListener.
 */
public class TouchImageView extends AppCompatImageView {

    private Matrix mMatrix = new Matrix();
    private float mMinZoom = 1f;
    private float mMaxZoom = 3f;
    private float mZoom = 1f;
    /**
     * The offset from the centred position, in view pixels; updateMatrix keeps it within half the
     * picture's overflow on each axis.
     */
    private float mTransX;
    private float mTransY;
    private GestureDetector mGestureDetector;
    private ScaleGestureDetector mScaleDetector;
    private GestureDetector.OnDoubleTapListener mDoubleTapListener;

    public TouchImageView(Context context) {
        this(context, null);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Scale factors multiply, so a pinch that doubles the finger span doubles the
                // zoom; setZoom still clamps the result.
                setZoom(mZoom * detector.getScaleFactor());
                return true;
            }
        });
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // The detector reports the distance as the previous position minus the current
                // one, so subtracting it moves the picture with the finger.
                mTransX -= distanceX;
                mTransY -= distanceY;
                updateMatrix();
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return mDoubleTapListener != null && mDoubleTapListener.onSingleTapConfirmed(e);
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // A listener that handles the double tap and returns true suppresses the toggle.
                // Otherwise any zoom above the minimum returns to it, and zoom at the minimum
                // jumps to the maximum.
                if (mDoubleTapListener == null || !mDoubleTapListener.onDoubleTap(e)) {
                    setZoom(mZoom > mMinZoom ? mMinZoom : mMaxZoom);
                }
                return true;
            }

            @Override
            public boolean onDoubleTapEvent(MotionEvent e) {
                return mDoubleTapListener != null && mDoubleTapListener.onDoubleTapEvent(e);
            }
        });
    }

    public void setMinZoom(float minZoom) {
        mMinZoom = minZoom;
        // The current zoom is clamped again against the new bound.
        setZoom(mZoom);
    }

    public void setMaxZoom(float maxZoom) {
        mMaxZoom = maxZoom;
        setZoom(mZoom);
    }

    public void setZoom(float zoom) {
        // If the minimum exceeds the maximum, the result is the minimum.
        mZoom = Math.max(mMinZoom, Math.min(mMaxZoom, zoom));
        updateMatrix();
    }

    public void setOnDoubleTapListener(GestureDetector.OnDoubleTapListener listener) {
        mDoubleTapListener = listener;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // The new picture keeps the current zoom and offset, clamped to its own size.
        updateMatrix();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateMatrix();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With two or more fingers down, the parent is told not to intercept, so an enclosing
        // pager can't take over a pinch.
        if (event.getPointerCount() > 1 && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        mScaleDetector.onTouchEvent(event);
        mGestureDetector.onTouchEvent(event);
        // Returning true for every event makes the view receive the rest of each gesture.
        return true;
    }

    private void updateMatrix() {
        Drawable d = getDrawable();
        // also reached from the super constructor, before the fields are set
        if (mMatrix == null || d == null || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0
                || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        // This is the fit scale times the zoom. A 500 by 500 picture in a 1000 by 2000 view fits
        // at min(2, 4) = 2, so zoom 2 gives scale 4 and a 2000 by 2000 picture. The x offset may
        // then range over plus or minus 500, and the y offset is held at 0.
        float scale = Math.min((float) getWidth() / d.getIntrinsicWidth(),
                (float) getHeight() / d.getIntrinsicHeight()) * mZoom;
        float w = d.getIntrinsicWidth() * scale;
        float h = d.getIntrinsicHeight() * scale;
        // a picture larger than the view may move until its edge meets the view's edge
        mTransX = clamp(mTransX, Math.max(0, (w - getWidth()) / 2));
        mTransY = clamp(mTransY, Math.max(0, (h - getHeight()) / 2));
        mMatrix.setScale(scale, scale);
        // With those numbers x starts at (1000 - 2000) / 2 = -500, so the picture's left edge
        // stays between -1000 and 0.
        mMatrix.postTranslate((getWidth() - w) / 2 + mTransX, (getHeight() - h) / 2 + mTransY);
        setImageMatrix(mMatrix);
    }

    private static float clamp(float value, float limit) {
        return Math.max(-limit, Math.min(limit, value));
    }
}
