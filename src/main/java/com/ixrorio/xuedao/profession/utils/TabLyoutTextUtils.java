package com.ixrorio.xuedao.profession.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;

public class TabLyoutTextUtils {

    /**
     * Shows the selected tab's title bold at textSize sp in the TabLayout's selected colour; the
     * caller removes the custom view when the tab is unselected.
     */
    public static void customTabText(Context context, TabLayout.Tab tab, int textSize) {
        TextView textView = new TextView(context);
        // TabLayout looks up android.R.id.text1 in a custom view to keep the tab's title on it.
        textView.setId(android.R.id.text1);
        textView.setGravity(Gravity.CENTER);
        textView.setText(tab.getText());
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        textView.setTypeface(Typeface.DEFAULT_BOLD);
        if (tab.parent != null && tab.parent.getTabTextColors() != null) {
            // The selected-state colour of the tab's colour list, or the view's current colour
            // when the list has none for that state.
            textView.setTextColor(tab.parent.getTabTextColors().getColorForState(new int[]{android.R.attr.state_selected}, textView.getCurrentTextColor()));
        }
        tab.setCustomView(textView);
    }
}
