/*
 * Wires FaceRecognitionPhotosActivity's views for ButterKnife. The constructor finds the photo
 * view and the gallery, camera and save views, and routes each click to onViewClicked through a
 * debouncing listener. unbind clears the photo field, removes the three listeners and drops the
 * held views.
 */
package com.ixrorio.xuedao.profession.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixrorio.xuedao.profession.R;

public class FaceRecognitionPhotosActivity_ViewBinding implements Unbinder {
    private FaceRecognitionPhotosActivity target;

    /**
     * Views kept only so unbind can remove their listeners.
     */
    private View view7f090640;

    private View view7f09063f;

    private View view7f0900bd;

    public FaceRecognitionPhotosActivity_ViewBinding(FaceRecognitionPhotosActivity target) {
        // Looks views up from the window's decor view, so setContentView must already have run.
        this(target, target.getWindow().getDecorView());
    }

    public FaceRecognitionPhotosActivity_ViewBinding(final FaceRecognitionPhotosActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws when the id is absent, so layout and bindings must change
        // together.
        target.mIvPhoto = Utils.findRequiredViewAsType(source, R.id.iv_photo, "field 'mIvPhoto'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.rl_select_local, "method 'onViewClicked'");
        view7f090640 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_select_camera, "method 'onViewClicked'");
        view7f09063f = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_save, "method 'onViewClicked'");
        view7f0900bd = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        FaceRecognitionPhotosActivity target = this.target;
        // target is nulled after the first call, so a second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mIvPhoto = null;

        view7f090640.setOnClickListener(null);
        view7f090640 = null;
        view7f09063f.setOnClickListener(null);
        view7f09063f = null;
        view7f0900bd.setOnClickListener(null);
        view7f0900bd = null;
    }
}
