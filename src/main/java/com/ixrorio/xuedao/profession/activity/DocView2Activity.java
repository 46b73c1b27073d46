/*
 * Displays the document named by the doc_url extra in a WebView, by appending it to a fixed viewer
 * address. initDocView configures the WebView with JavaScript on and caching off, then loads the
 * page. MyWebViewClient keeps followed links in this WebView, hides the WebView while
 * WebLoadHelper shows loading, and on a main-frame error turns the empty view into a retry button.
 * The back button finishes the activity.
 */
package com.ixrorio.xuedao.profession.activity;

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

import com.jaeger.library.StatusBarUtil;
import com.ixrorio.xuedao.profession.R;
import com.ixrorio.xuedao.profession.app.BaseActivity;
import com.ixrorio.xuedao.profession.helper.WebLoadHelper;

public class DocView2Activity extends BaseActivity{

    private WebView mWebView;         //WebView对象
    private String docmentUrl;        //webView地址
    private WebLoadHelper mWebLoadHelper; //WebLoadHelper对象

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doc_view2);
        StatusBarUtil.setColor(this, Color.WHITE, 0); // 状态栏设置白色背景
        StatusBarUtil.setLightMode(this); // 状态栏字体设置为深色

        initDocView();

    }

    private void initDocView(){
        docmentUrl = getIntent().getStringExtra("doc_url");
        mParentLayout = (RelativeLayout) findViewById(R.id.doc_view_parent_layout);
        mUnusualView = findViewById(R.id.content_empty); //异常视图定义
        mUnusualTv = (TextView) mUnusualView.findViewById(R.id.content_empty_tv);       //异常视图显示文字
        mWebView = (WebView) findViewById(R.id.doc_view_web);  //WebView对象
        mWebLoadHelper = new WebLoadHelper(this,mParentLayout);
        WebSettings settings = mWebView.getSettings();
        mWebView.setWebViewClient(new MyWebViewClient());
        //开启JavaScript支持
        settings.setJavaScriptEnabled(true);
        // 支持本地文件的读取
        settings.setAllowFileAccess(true);
        // 关闭缩放控制器
        settings.setBuiltInZoomControls(false);

        // With LOAD_NO_CACHE and the app cache off, every load, including a retry reload, is
        // fetched from the network.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);// 设置 缓存模式

        //设置滚动条样式
        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        // Overview mode with a wide viewport lays the page out at its declared width, then zooms
        // out to fit the screen.
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);           //支持viewport
        settings.setLayoutAlgorithm        (WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setAppCacheEnabled(false);     //关闭应用缓存
        //从服务器请求最新数据
        mWebView.loadUrl("https://docs.example/docview?type=mobile" +"&doc_url="+ docmentUrl);

        backBtn = (ImageButton) findViewById(R.id.doc_view_back_btn);
        backBtn.setOnClickListener(mOnClickListener);
    }

    private class MyWebViewClient extends WebViewClient {
        /**
         * 防止加载网页时调起系统浏览器
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // The view loads the link itself and returns true, so each followed link also passes
            // through onPageStarted and onPageFinished here.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Hiding the error view here also clears it when the retry click reloads the page.
            mUnusualView.setVisibility(View.GONE);
            // INVISIBLE rather than GONE keeps the WebView's layout space while the loading
            // indicator runs.
            mWebView.setVisibility(View.INVISIBLE);
            mWebLoadHelper.webLoadingStart();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Stops the indicator started in onPageStarted and shows the page again.
            mWebLoadHelper.webLoadingStop();
            mWebView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // Errors from images, scripts or other sub-resources are ignored; only a failed main
            // page shows the error view.
            if (!request.isForMainFrame()) {
                return;
            }
            // Emptying the body removes the WebView's own error page content before the retry view
            // is shown.
            view.loadUrl("javascript:document.body.innerHTML=\"\"");
            mUnusualView.setVisibility(View.VISIBLE);
            mUnusualTv.setText("加载失败，点击重试");
            mUnusualView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reload fetches the same URL again; onPageStarted then hides this error view.
                    view.reload();
                }
            });
        }

    }

    /**
     * 页面点击事件
    */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()){
                case  R.id.doc_view_back_btn:    //返回按钮
                    finish();
                    break;
            }
        }
    };

}
