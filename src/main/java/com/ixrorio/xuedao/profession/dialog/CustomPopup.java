/*
 * Shows a given view in a focusable popup of fixed size that closes on a touch outside it.
 */
package com.ixrorio.xuedao.profession.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.PopupWindow;

/**
 * A focusable popup that closes on a touch outside it.
 */
public class CustomPopup extends PopupWindow {

    public CustomPopup(Context context, View contentView, int width, int height) {
        super(contentView, width, height, true);
        // The transparent background leaves only the content view's own look visible.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
    }
}
