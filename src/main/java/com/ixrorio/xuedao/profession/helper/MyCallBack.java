/*
 * xUtils progress callback for string responses that drives a screen's loading and status views.
 * Depending on the constructor, it adds an animated loading view to the given RelativeLayout and
 * wires an optional status view with an icon, a message and a reload button. onStarted hides the
 * status view, onSuccess shows an empty-content state when the body is "0", and onError shows a
 * failure state. onFinished and onCancelled remove the loading view, and onFinished also shows a
 * no-network state when there is no connection. The public flags contentUnusual and
 * netDisConnected record the outcome for the caller.
 */
package com.ixrorio.xuedao.profession.helper;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixrorio.xuedao.profession.R;
import com.ixrorio.xuedao.profession.utils.DensityUtil;
import com.ixrorio.xuedao.profession.utils.MyHttpUtils;

import org.xutils.common.Callback;

public class MyCallBack<T> implements Callback.ProgressCallback<String> {
    private Context mContext;
    private RelativeLayout mLayout;
    private boolean isShowDialog;
    /**
     * contentUnusual is set by onSuccess, onError and onFinished. This class only ever sets
     * netDisConnected to true, in onFinished, and while it is true onSuccess and onError leave the
     * status view alone.
     */
    public boolean netDisConnected, contentUnusual;
    private boolean isShowUnusual, isShowNet;
    private View mUnusualView;
    public Dialog progressDialog;  //菊花
    public ImageView mUnusualIv;
    private TextView mUnusualTv;
    private String dataTitle;
    public TextView reload;
    /**
     * When true, onSuccess shows dataTitle as the whole message instead of placing it inside the
     * "no content" sentence.
     */
    private boolean specialTips;    //特别提示文字

    private ImageView progressBar;
    private AnimationDrawable animationDrawable;
    /**
     * Null unless isShowDialog was true; every removal path checks it before touching
     * animationDrawable.
     */
    public View mLodingView; // 加载进度

    /**
     * With no layout or status view, every callback leaves views untouched, since mLodingView
     * stays null and isShowUnusual false.
     */
    public MyCallBack() {
    }

    public MyCallBack(Context context, RelativeLayout layout, boolean isShowDialog) {
        mContext = context;
        mLayout = layout;
        this.isShowDialog = isShowDialog;
        if (isShowDialog) {
            // The inflated layout's loading image must have an AnimationDrawable background; it is
            // started here and stopped when the view is removed.
            mLodingView = View.inflate(context, R.layout.progress_dialog_type1, null);
            mLodingView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            mLayout.addView(mLodingView);
            progressBar = (ImageView) mLodingView.findViewById(R.id.custom_loading_imageView);
            animationDrawable = (AnimationDrawable) progressBar.getBackground();
            animationDrawable.start();
        }
    }

    /**
     * @param context
     * @param layout
     * @param isShowDialog
     * @param isTitle      是否包含标题
     */
    public MyCallBack(Context context, RelativeLayout layout, boolean isShowDialog, boolean isTitle) {
        mContext = context;
        mLayout = layout;
        this.isShowDialog = isShowDialog;
        if (isShowDialog) {
            mLodingView = View.inflate(context, R.layout.progress_dialog_type1, null);

            // With a title, the loading view wraps its content and sits below 80 dp of top padding
            // instead of filling the layout. Without a title, no params are set, so addView gives
            // it the RelativeLayout's defaults.
            if (isTitle) {
                mLodingView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                mLodingView.setPadding(0, DensityUtil.dip2px(context, 80), 0, 0);
            }

            mLayout.addView(mLodingView);
            progressBar = (ImageView) mLodingView.findViewById(R.id.custom_loading_imageView);
            animationDrawable = (AnimationDrawable) progressBar.getBackground();
            animationDrawable.start();
        }
    }

    public MyCallBack(Context context, RelativeLayout layout, boolean isShowDialog, boolean isShowUnusual, boolean isShowNet,
                      boolean isTitle, View unusualView, final String dataTitle, View.OnClickListener onClickListener) {
        mContext = context;
        mLayout = layout;
        this.isShowDialog = isShowDialog;
        this.mUnusualView = unusualView;
        this.isShowUnusual = isShowUnusual;
        this.isShowNet = isShowNet;
        this.dataTitle = dataTitle;

        // unusualView must be non-null here and must contain the content_empty_tv,
        // content_empty_iv and reload views.
        mUnusualTv = (TextView) mUnusualView.findViewById(R.id.content_empty_tv);
        mUnusualIv = (ImageView) mUnusualView.findViewById(R.id.content_empty_iv);
        reload = (TextView) mUnusualView.findViewById(R.id.reload);
        reload.setOnClickListener(onClickListener);

        if (isShowDialog) {
            mLodingView = View.inflate(mContext, R.layout.progress_dialog_type1, null);

            // Same as the four-argument constructor, but with 100 dp of top padding.
            if (isTitle) {
                mLodingView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                mLodingView.setPadding(0, DensityUtil.dip2px(context, 100), 0, 0);
            } else {
                mLodingView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            }
            mLayout.addView(mLodingView);

            progressBar = (ImageView) mLodingView.findViewById(R.id.custom_loading_imageView);
            animationDrawable = (AnimationDrawable) progressBar.getBackground();
            animationDrawable.start();
        }
    }

    public MyCallBack(Context context, RelativeLayout layout, boolean isShowDialog, boolean isShowUnusual, boolean isShowNet,
                      View unusualView, final String dataTitle, View.OnClickListener onClickListener) {
        mContext = context;
        mLayout = layout;
        this.isShowDialog = isShowDialog;
        this.mUnusualView = unusualView;
        this.isShowUnusual = isShowUnusual;
        this.isShowNet = isShowNet;
        this.dataTitle = dataTitle;

        // Of the constructors that take unusualView, only this one accepts null. isShowUnusual
        // must then be false, because the callbacks use the status views whenever it is true.
        if (unusualView != null) {
            mUnusualTv = (TextView) mUnusualView.findViewById(R.id.content_empty_tv);
            mUnusualIv = (ImageView) mUnusualView.findViewById(R.id.content_empty_iv);
            reload = (TextView) mUnusualView.findViewById(R.id.reload);
            reload.setOnClickListener(onClickListener);
        }
        if (isShowDialog) {
            mLodingView = View.inflate(mContext, R.layout.progress_dialog_type1, null);
            mLodingView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            mLayout.addView(mLodingView);

            progressBar = (ImageView) mLodingView.findViewById(R.id.custom_loading_imageView);
            animationDrawable = (AnimationDrawable) progressBar.getBackground();
            animationDrawable.start();
        }
    }

    /**
     * 有特殊信息提示时调用
     */
    public MyCallBack(Context context, RelativeLayout layout, boolean isShowDialog, boolean isShowUnusual, boolean isShowNet,
            View unusualView, boolean specialTips, final String tips, View.OnClickListener onClickListener) {
        mContext = context;
        mLayout = layout;
        this.isShowDialog = isShowDialog;
        this.mUnusualView = unusualView;
        this.isShowUnusual = isShowUnusual;
        this.isShowNet = isShowNet;
        this.dataTitle = tips;
        this.specialTips = specialTips;

        mUnusualTv = (TextView) mUnusualView.findViewById(R.id.content_empty_tv);
        mUnusualIv = (ImageView) mUnusualView.findViewById(R.id.content_empty_iv);
        reload = (TextView) mUnusualView.findViewById(R.id.reload);
        reload.setOnClickListener(onClickListener);

        if (isShowDialog) {
            mLodingView = View.inflate(mContext, R.layout.progress_dialog_type1, null);
            mLodingView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

            mLayout.addView(mLodingView);
            progressBar = (ImageView) mLodingView.findViewById(R.id.custom_loading_imageView);
            animationDrawable = (AnimationDrawable) progressBar.getBackground();
            animationDrawable.start();
        }
    }

    @Override
    public void onWaiting() {
    }

    @Override
    public void onStarted() {
        // Clears any status view left from an earlier request before loading starts.
        if (isShowUnusual) {
            mUnusualView.setVisibility(View.GONE);  // 加载数据时隐藏异常页面
        }
    }

    @Override
    public void onLoading(long total, long current, boolean isDownloading) {
    }

    @Override
    public void onSuccess(String result) {
        // 服务器返回数据异常
        if (isShowUnusual && result.equals("0") && !netDisConnected) {
            // Reached only when the body is exactly "0" and no network failure has been flagged.
            // With specialTips false, a dataTitle of "课程" gives "暂无课程内容". result must be non-null
            // whenever isShowUnusual is true.
            mUnusualView.setVisibility(View.VISIBLE);
            mUnusualIv.setImageResource(R.drawable.img_content_empty);
            if (!specialTips) {
                mUnusualTv.setText("暂无" + dataTitle + "内容");
            } else {
                mUnusualTv.setText(dataTitle);
            }
            mUnusualView.setClickable(true);
            // An empty result is not an error, so the reload button stays hidden; onError shows
            // it.
            reload.setVisibility(View.GONE);
            contentUnusual = true;
        } else {
            contentUnusual = false;
        }
    }

    @Override   // 服务返回错误或数据解析异常
    public void onError(Throwable ex, boolean isOnCallback) {
        // Set even when no status view is shown, so callers can still read the outcome.
        contentUnusual = true;
        if (isShowUnusual && !netDisConnected) {
            mUnusualView.setVisibility(View.VISIBLE);
            mUnusualIv.setImageResource(R.drawable.img_content_fail);
            mUnusualTv.setText("数据加载失败");
            mUnusualView.setClickable(true);
            reload.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCancelled(Callback.CancelledException cex) {
        if (mLodingView != null) {
            // Same teardown as onFinished and removeProgressBar.
            animationDrawable.stop();
            mLayout.removeView(mLodingView);
        }
    }

    @Override
    public void onFinished() {
        if (mLodingView != null) {
            animationDrawable.stop();
            mLayout.removeView(mLodingView);
        }

        // The no-network state overwrites whatever onSuccess or onError put in the status view.
        // Without isShowNet, only netDisConnected is set, and later callbacks then leave the
        // status view alone.
        if (isShowUnusual && !MyHttpUtils.isConnectingToInternet(mContext)) {
            if (isShowNet) {
                mUnusualView.setVisibility(View.VISIBLE);
                mUnusualIv.setImageResource(R.drawable.img_connect_fail);
                mUnusualTv.setText("请检查网络连接");
                mUnusualView.setClickable(true);
                reload.setVisibility(View.VISIBLE);
                contentUnusual = true;
            }
            netDisConnected = true;
        }
    }

    /**
     * Lets a caller take down the loading view before the request finishes.
     */
    public void removeProgressBar() {
        if (mLodingView != null) {
            animationDrawable.stop();
            mLayout.removeView(mLodingView);
        }
    }
}
