/*
 * Keeps a clear icon in the end compound-drawable slot in step with focus and text length,
 * refreshing it on every text change and focus change, and turns a touch release over that slot
 * into emptying the text.
 */
package com.ixrorio.xuedao.profession.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

import com.ixrorio.xuedao.profession.R;

/**
 * EditText with a clear icon at its end; the icon shows while the box has focus and text, and a
 * tap on it empties the box.
 */
public class DeletableEditText extends AppCompatEditText {

    private Drawable mClearDrawable;

    public DeletableEditText(Context context) {
        this(context, null);
    }

    public DeletableEditText(Context context, AttributeSet attrs) {
        // Passing editTextStyle keeps the normal EditText look when inflated from XML.
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public DeletableEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mClearDrawable = ContextCompat.getDrawable(context, R.drawable.placeholder_delete);
        // setCompoundDrawables draws with the bounds already on the drawable, so they are set once
        // here.
        mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(), mClearDrawable.getIntrinsicHeight());
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateClearIcon();
            }
        });
        // Matches the icon to the initial state; without focus yet, it stays hidden.
        updateClearIcon();
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateClearIcon();
    }

    private void updateClearIcon() {
        if (mClearDrawable == null) {
            return;
        }
        // The array holds left, top, right, bottom; only the right slot is replaced, so drawables
        // set by the layout stay.
        Drawable[] d = getCompoundDrawables();
        boolean show = hasFocus() && length() > 0;
        setCompoundDrawables(d[0], d[1], show ? mClearDrawable : null, d[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the x coordinate is tested: for a 480 px wide box with 16 px right padding and a 48
        // px icon, a release at x 416 or more clears.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() >= getWidth() - getPaddingRight() - mClearDrawable.getIntrinsicWidth()) {
            // setText fires afterTextChanged, which hides the icon again since the box is empty.
            setText("");
            // Returning true skips the EditText's own handling of this release.
            return true;
        }
        return super.onTouchEvent(event);
    }
}
