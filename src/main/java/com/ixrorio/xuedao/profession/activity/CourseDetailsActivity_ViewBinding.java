/*
 * Binds CourseDetailsActivity's rl_share view to its rlShare field and routes taps on it through a
 * debouncing listener to onViewClicked; unbind reverses both.
 */
package com.ixrorio.xuedao.profession.activity;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixrorio.xuedao.profession.R;

public class CourseDetailsActivity_ViewBinding implements Unbinder {


    private CourseDetailsActivity target;

    private View rlShareView;

    public CourseDetailsActivity_ViewBinding(CourseDetailsActivity target) {
        // Uses the window's decor view as the root for finding the view.
        this(target, target.getWindow().getDecorView());
    }

    public CourseDetailsActivity_ViewBinding(final CourseDetailsActivity target, View source) {
        this.target = target;


        View view;
        view = Utils.findRequiredView(source, R.id.rl_share, "field 'rlShare' and method 'onViewClicked'");
        target.rlShare = Utils.castView(view, R.id.rl_share, "field 'rlShare'", RelativeLayout.class);
        rlShareView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });


    }

    @Override
    public void unbind() {
        CourseDetailsActivity target = this.target;
        // target is cleared on the first unbind, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;


        target.rlShare = null;


        // Removing the listener drops the inner object that refers to the activity.
        rlShareView.setOnClickListener(null);
        rlShareView = null;

    }
}
