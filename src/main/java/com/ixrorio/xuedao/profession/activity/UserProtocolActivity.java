/*
 * Shows one of four agreement or explanation web pages in a WebView, picked by the "type" extra,
 * with a loading indicator and a tap-to-retry error view. Setup reads the type, configures the
 * WebView with caching off, and loads the matching page. MyWebViewClient then drives the indicator
 * and the error view from the WebView's page lifecycle callbacks.
 */
package com.ixrorio.xuedao.profession.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.jaeger.library.StatusBarUtil;
import com.ixrorio.xuedao.profession.R;
import com.ixrorio.xuedao.profession.app.BaseActivity;
import com.ixrorio.xuedao.profession.helper.WebLoadHelper;

/**
 * @describe 用户协议、隐私政策、权限说明、人脸识别服务协议
 */
public class UserProtocolActivity extends BaseActivity {

  /**
   * Defaults to 1 when no "type" extra was given; 1, 2 and 3 pick specific pages, and any other
   * value picks the face recognition service agreement.
   */
  private int type;
  private TextView title;
  private ImageButton backBtn;
  private TextView rotocolContent;
  private WebView mWebView;
  private WebLoadHelper mWebLoadHelper;

  /**
   * Attached only to the back button, so it finishes without checking the view id.
   */
  private View.OnClickListener mOnClickListener = new View.OnClickListener() {
    @Override
    public void onClick(View view) {
      UserProtocolActivity.this.finish();
    }
  };

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_user_protocol);
    StatusBarUtil.setColor(this, Color.WHITE, 0);
    StatusBarUtil.setLightMode(this);
    initUserProtocol();
  }

  private void initUserProtocol() {
    Intent mIntent = getIntent();
    type = mIntent.getIntExtra("type", 1);
    title = (TextView) findViewById(R.id.user_protocol_title);
    mParentLayout = (RelativeLayout) findViewById(R.id.user_protocol_parent_layout);
    mUnusualView = findViewById(R.id.content_empty);
    mUnusualTv = (TextView) mUnusualView.findViewById(R.id.content_empty_tv);

    backBtn = (ImageButton) findViewById(R.id.user_protocol_back_btn);
    backBtn.setOnClickListener(mOnClickListener);
    rotocolContent = (TextView) findViewById(R.id.user_protocol_content);

    // The helper receives the parent layout, and the page callbacks below make its start and stop
    // calls.
    mWebLoadHelper = new WebLoadHelper(this, mParentLayout);

    mWebView = (WebView) findViewById(R.id.user_protocol_web);
    WebSettings settings = mWebView.getSettings();
    mWebView.setWebViewClient(new MyWebViewClient());
    // 支持js
    settings.setJavaScriptEnabled(true);
    // 允许访问本地资源
    settings.setAllowFileAccess(true);
    // 设置系统WebView提供的缩放工具不可用
    settings.setBuiltInZoomControls(false);
    // 设置加载的缓存模式：LOAD_NO_CACHE不使用缓存
    settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
    mWebView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);

    //设置WebView是否使用预览模式加载界面，页面缩放至屏幕大小
    settings.setLoadWithOverviewMode(true);
    //支持页面的viewport宽度
    settings.setUseWideViewPort(true);
    // 单列布局
    settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
    // 关闭应用缓存
    settings.setAppCacheEnabled(false);

    // Each branch loads a page and sets the matching title; for example, type 2 loads the privacy
    // policy page and shows "隐私政策".
    if (type == 1) {
      mWebView.loadUrl("https://www.learnapp.example/api/android_agreement.php?search_action=zp");
      title.setText("使用协议");
    } else if (type == 2) {
      mWebView.loadUrl("https://www.learnapp.example/api/android_privacy.php?search_action=zp");
      title.setText("隐私政策");
    } else if (type == 3) {
      mWebView.loadUrl("https://www.learnapp.example/api/android_authority.php?search_action=zp");
      title.setText("权限说明");
    } else {
      mWebView.loadUrl("https://www.learnapp.example/api/android_face_agreement.php?search_action=zp");
      title.setText("人脸识别服务协议");
    }
  }

  /**
   * Its callbacks update mWebView, mUnusualView and mUnusualTv directly, so it relies on
   * initUserProtocol having looked them up first.
   */
  private class MyWebViewClient extends WebViewClient {
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
      // Every link followed in the page loads in this same WebView, and returning true means the
      // WebView does not handle the URL itself.
      view.loadUrl(url);
      return true;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
      super.onPageStarted(view, url, favicon);
      // Each load, a retry included, starts by hiding the error view and the WebView until
      // onPageFinished shows the WebView again.
      mUnusualView.setVisibility(View.GONE);
      mWebView.setVisibility(View.INVISIBLE);
      mWebLoadHelper.webLoadingStart();
    }

    @Override
    public void onPageFinished(WebView view, String url) {
      super.onPageFinished(view, url);
      mWebLoadHelper.webLoadingStop();
      mWebView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
      super.onReceivedError(view, request, error);
      // Failures of images, scripts and other subresources are ignored, so only a failed main page
      // shows the error view.
      if (!request.isForMainFrame()) {
        return;
      }
      // Clears the page body so that whatever the WebView rendered for the failed page is not
      // shown.
      view.loadUrl("javascript:document.body.innerHTML=\"\"");
      mUnusualView.setVisibility(View.VISIBLE);
      mUnusualTv.setText("加载失败，点击重试");
      mUnusualView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // reload goes back through onPageStarted, which hides the error view again.
          view.reload();
        }
      });
    }
  }

}
