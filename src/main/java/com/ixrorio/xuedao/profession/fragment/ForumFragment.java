/*
 * A fragment that shows a web forum page in a WebView, passing the signed-in user's id and phone
 * in the query string. onCreateView sets up the WebView, then loadData restores the cookie saved
 * in shared preferences and loads the page. Each link the user follows is loaded in the same view,
 * and its cookie is written back to preferences, so the next loadData can restore it. The page
 * callbacks switch between a loading indicator, the page and a retry view. The page can open the
 * login screen through a JavaScript bridge, and deleteData tears the WebView down and sets the
 * field to null.
 */
package com.ixrorio.xuedao.profession.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.mob.tools.utils.DeviceHelper;
import com.ixrorio.xuedao.profession.R;
import com.ixrorio.xuedao.profession.activity.LoginActivity;
import com.ixrorio.xuedao.profession.app.MyApplication;
import com.ixrorio.xuedao.profession.helper.WebLoadHelper;

/**
 * 学习论坛
 */

public class ForumFragment extends BaseFragment {

    public WebView mWebView;
    private String cookies = "";
    private WebLoadHelper mWebLoadHelper;//加载网页开始图标
    private SharedPreferences sp;
    private String userPhone;

    @Override
    //填充视图
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View view = inflater.inflate(R.layout.fragment_forum, container, false);
        initForum(view);
        return view;
    }

    private void initForum(View view) {
        // This one preferences file links the two cookie paths: shouldOverrideUrlLoading writes
        // "cook" and loadData reads it.
        sp = getActivity().getSharedPreferences("aaa", Context.MODE_PRIVATE);
        mParentLayout = view.findViewById(R.id.forum_parent_layout);
        mUnusualView = view.findViewById(R.id.content_empty);
        mUnusualTv = mUnusualView.findViewById(R.id.content_empty_tv);
        mWebLoadHelper = new WebLoadHelper(getActivity(), mParentLayout);
        mWebView = view.findViewById(R.id.forum_web);
        WebSettings webSettings = mWebView.getSettings();
        // The client is set before the first loadUrl, so the first page already gets the indicator
        // and error handling.
        mWebView.setWebViewClient(new MyWebViewClient());
        //是否开启javaScript
        webSettings.setJavaScriptEnabled(true);
        //允许访问文件
        webSettings.setAllowFileAccess(true);
        //不支持缩放
        webSettings.setBuiltInZoomControls(false);
        //不使用缓存
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        //设置滚动条的样式
        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        //自适应屏幕
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setAppCacheEnabled(false);
        // Page scripts see this object as the global androidAction, so they can call
        // androidAction.startToLogin(...).
        mWebView.addJavascriptInterface(new MyJavascriptInterface(), "androidAction");
        //允许加载混合内容
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On API 21 and later, an HTTPS page may load HTTP subresources.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        // This must run last, because loadData uses mWebView and sp, which are assigned above.
        loadData(false);
    }

    public void loadData(boolean isPullDownRefresh) {
        mMyApplication = (MyApplication) DeviceHelper.getApplication();
        // User info is read again on each call, so a reload picks up a login made since the last
        // load.
        userId = mMyApplication.getUserInfo().getPublicUser().getUId();
        userPhone = mMyApplication.getUserInfo().getPublicUser().getUPhone();
        // On first run nothing is stored, so an empty string is passed.
        synCookies(getActivity(), sp.getString("cook",""));
        // Both branches build the same address; only the log text differs.
        if (userId == null) {
            mWebView.loadUrl("https://portal.example/forum/index?id=" + userId + "&phone=" + userPhone + "&type=2");
            Log.e("ffff", "111111111111111111111");
        } else {
            mWebView.loadUrl("https://portal.example/forum/index?id=" + userId + "&phone=" + userPhone + "&type=2");
            Log.e("ffff", "222222222222222222222222");
        }
    }

    public class MyJavascriptInterface {
        /**
         * Without this annotation, API 17+ hides the method from JavaScript; the login result
         * returns to this fragment with request code 20.
         */
        @JavascriptInterface
        public void startToLogin(String i) {
            Intent intent = new Intent();
            intent.setClass(getActivity(), LoginActivity.class);
            startActivityForResult(intent, 20);
        }
    }

    //释放WebView内存
    public void deleteData(boolean isPullDownRefresh) {
        // The null check makes repeated calls do nothing, since the first call sets the field to
        // null.
        if (mWebView != null) {
            mWebView.stopLoading();
            mWebView.clearHistory();
            mWebView.clearCache(true);
            mWebView.loadUrl("about:blank");
            // pauseTimers pauses timers for every WebView in the process, not just this one.
            mWebView.pauseTimers();
            mWebView = null;
        }
    }

    private class MyWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true after loading the link here keeps navigation inside the app instead
            // of handing it to a browser.
            view.loadUrl(url);
            CookieManager cookieManager = CookieManager.getInstance();
            String cook = cookieManager.getCookie(url);
            // If getCookie returns null, putString(null) removes the key, and loadData then falls
            // back to "".
            sp.edit().putString("cook", cook).apply();
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            mUnusualView.setVisibility(View.GONE);
            // The view stays invisible until onPageFinished, so the user sees the helper's
            // indicator rather than a half-drawn page.
            view.setVisibility(View.INVISIBLE);
            mWebLoadHelper.webLoadingStart();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            mWebLoadHelper.webLoadingStop();
            view.setVisibility(View.VISIBLE);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // On this callback, failed images or scripts are ignored; only a failed main document
            // shows the retry view.
            if (!request.isForMainFrame()) {
                return;
            }
            // Blanking the body hides the WebView's own error page behind the retry view.
            view.loadUrl("javascript:document.body.innerHTML=\"\"");
            mUnusualView.setVisibility(View.VISIBLE);
            mUnusualTv.setText("加载失败，点击重试");
            mUnusualView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // reload fires onPageStarted, which hides the retry view again.
                    view.reload();
                }
            });
        }
    }

    public void synCookies(Context context, String url) {
        // The sync manager must be created before getInstance is used; sync then writes the
        // cookies to storage.
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.setCookie(url, cookies);
        CookieSyncManager.getInstance().sync();
    }
}
