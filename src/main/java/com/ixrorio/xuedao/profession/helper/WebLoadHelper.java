/*
 * Shows a looping loading animation as an overlay inside a given RelativeLayout. Each constructor
 * inflates one of two layouts and takes the AnimationDrawable from the background of its
 * custom_loading_imageView. webLoadingStart() attaches the view and starts the frames;
 * webLoadingStop() detaches it and stops them.
 */
package com.ixrorio.xuedao.profession.helper;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ixrorio.xuedao.profession.R;

/**
 * web加载提示
 */

public class WebLoadHelper {


    private Context mContext;

    private RelativeLayout relativeLayout;

    private LinearLayout mLinearLayout;

    private ImageView progressBar;

    private AnimationDrawable animationDrawable;


    public View mLodingView;

    public Dialog progressDialog;

    //刷新
    public WebLoadHelper(Context context, RelativeLayout relativeLayout) {
        this.relativeLayout = relativeLayout;
        mLodingView = View.inflate(context, R.layout.progress_dialog_type1, null);
        mLodingView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        progressBar = (ImageView) mLodingView.findViewById(R.id.custom_loading_imageView);
        // The image's background must be an AnimationDrawable, otherwise the constructor throws
        // ClassCastException.
        animationDrawable = (AnimationDrawable) progressBar.getBackground();
    }


    /**
     * The value of type is never read; calling this constructor at all is what selects
     * progress_dialog_type6.
     */
    public WebLoadHelper(Context context, RelativeLayout relativeLayout,boolean type) {
        this.relativeLayout = relativeLayout;
        mLodingView = View.inflate(context, R.layout.progress_dialog_type6, null);
        LinearLayout.LayoutParams linearParams=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mLodingView.setLayoutParams(linearParams);
        progressBar = (ImageView) mLodingView.findViewById(R.id.custom_loading_imageView);
        animationDrawable = (AnimationDrawable) progressBar.getBackground();
    }

    public void webLoadingStart() {
        try {
            // Detaching first lets repeated starts add the view again without the "already has a
            // parent" error. Any exception is swallowed, in which case the animation is not
            // started.
            if (mLodingView.getParent() != null) {
                relativeLayout.removeView(mLodingView);
            }
            relativeLayout.addView(mLodingView);
            animationDrawable.start();
        } catch (Exception e) {

        }
    }

    public void webLoadingStop() {
        // If the view is not attached, removeView leaves the layout unchanged.
        relativeLayout.removeView(mLodingView);
        animationDrawable.stop();
    }

}
