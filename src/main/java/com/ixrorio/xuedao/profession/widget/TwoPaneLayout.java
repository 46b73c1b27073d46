package com.ixrorio.xuedao.profession.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Two panes (the first two children) that share the height by weight.
 */
public class TwoPaneLayout extends LinearLayout {

    public TwoPaneLayout(Context context) {
        super(context);
    }

    public TwoPaneLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Splits the height between the top and the bottom pane, e.g. 0.5f and 0.5f for halves. */
    public void setHeightsFromWeight(float topWeight, float bottomWeight) {
        float[] weights = {topWeight, bottomWeight};
        for (int i = 0; i < 2 && i < getChildCount(); i++) {
            // Children of a LinearLayout carry LinearLayout.LayoutParams, so this cast holds for
            // them.
            LayoutParams lp = (LayoutParams) getChildAt(i).getLayoutParams();
            // A height of 0 lets the weights alone split the height of a vertical layout. Weights
            // 1 and 3 give a quarter and three quarters. Children past the second are left as they
            // are.
            lp.height = 0;
            lp.weight = weights[i];
            getChildAt(i).setLayoutParams(lp);
        }
    }
}
