/*
 * Opens a customer service chat page in a WebView with a back button. initCustomerService wires
 * the empty view and a WebLoadHelper, configures the WebView settings and client, and only then
 * loads the fixed URL, so the first page's callbacks already reach MyWebViewClient. The client
 * keeps web links inside the WebView and sends other schemes to the system. It also drives the
 * loading helper, the WebView's visibility and the retry view as each main-frame load starts,
 * finishes or fails.
 */
package com.ixrorio.xuedao.profession.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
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

/**
 * 客服页面
 */

public class CustomerServiceActivity extends BaseActivity {

    private WebLoadHelper mWebLoadHelper;
    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_service);
        StatusBarUtil.setColor(this, 0xffffffff,0);
        StatusBarUtil.setLightMode(this);
        initCustomerService(); // 初始化客服

    }

    /**
     * 初始化客服页面
     */
    private void initCustomerService() {

        mParentLayout = (RelativeLayout) findViewById(R.id.customer_service_parent_layout);
        mUnusualView = findViewById(R.id.content_empty);
        mUnusualTv = mUnusualView.findViewById(R.id.content_empty_tv);

        // Must exist before loadUrl, because onPageStarted calls webLoadingStart on it.
        mWebLoadHelper = new WebLoadHelper(this, mParentLayout);

        mWebView = (WebView) findViewById(R.id.service_web);
        WebSettings mWebSettings = mWebView.getSettings();
        // Set before the first load so that URL overrides and page callbacks are handled by this
        // client from the start.
        mWebView.setWebViewClient(new MyWebViewClient());
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setAllowFileAccess(true); // 设置允许访问文件数据
        mWebSettings.setBuiltInZoomControls(false); // 设置是否显示缩放按钮
        mWebSettings.setCacheMode(WebSettings.LOAD_NO_CACHE); //设置不适用缓存，只从网络获取数据
        mWebView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY); //滚动条风格，为0就是不给滚动条留空间，滚动条覆盖在网页上
        mWebSettings.setLoadWithOverviewMode(true); // 页面的粗略适配
        mWebSettings.setUseWideViewPort(true); // 设置为是否显示全部页面内容
        mWebSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN); // 排布类型
        mWebSettings.setAppCacheEnabled(false);
        // The URL is loaded last, after all settings and the client are in place.
        mWebView.loadUrl("https://cschat-ccs.aliyun.com/index.htm?tntInstId=YOUR_TNT_INST_ID&scene=YOUR_SCENE_ID");

        backBtn = (ImageButton) findViewById(R.id.customer_service_back_btn);
        backBtn.setOnClickListener(mOnClickListener);

    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                case R.id.customer_service_back_btn:
                    finish();
                    break;
            }

        }
    };

    private class MyWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            // Web links are loaded inside this WebView instead of being handed to an external
            // browser; other schemes (tel:, mailto:, an app's own) go to the app that opens them.
            if (!url.startsWith("http")) {
                try {
                    // An unhandled scheme with no app to open it only logs the exception.
                    // Returning true stops the WebView from trying to load it itself.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                return true;
            }
            // Any URL starting with "http", which covers https, is loaded here. True is returned
            // because this call already handled it.
            view.loadUrl(url);
            return true;

        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {

            super.onPageStarted(view, url, favicon);
            mUnusualView.setVisibility(View.GONE);
            // INVISIBLE keeps the WebView's layout space while the loading helper is shown, and
            // any earlier error view is hidden.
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
            // Failures of sub-resources such as images or scripts are ignored. Only a failure of
            // the main page shows the retry view.
            if (!request.isForMainFrame()) {
                return;
            }
            // The body is cleared so the browser's own error page does not show behind the empty
            // view.
            view.loadUrl("javascript:document.body.innerHTML=\"\"");
            mUnusualView.setVisibility(View.VISIBLE);
            // A tap on the empty view loads the page again, as its text asks.
            mUnusualTv.setText("加载失败，点击重试");
            // Each main-frame error installs a fresh listener. Reloading fires onPageStarted
            // again, which hides the view once more.
            mUnusualView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    view.reload();
                }
            });

        }

    }

}
