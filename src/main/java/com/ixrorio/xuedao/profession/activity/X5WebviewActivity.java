/*
 * Hosts a web page in a Tencent X5 WebView. Callers start it through startX5WebviewActivity, which
 * stores the URL under KEY_URL. initView clears all cookies, exposes an empty JsToAndroid object
 * to page scripts as "android", and routes WeChat pay links to an outside app; initData then loads
 * the stored URL. The back key and the back icon both step back through the WebView history before
 * leaving the page.
 */
package com.ixrorio.xuedao.profession.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.ixrorio.xuedao.profession.R;
import com.ixrorio.xuedao.profession.app.MyApplication;
import com.ixrorio.xuedao.profession.utils.LogUtil;
import com.ixrorio.xuedao.profession.widget.ProgressWebView;

public class X5WebviewActivity extends BaseWebViewActivity {


    /**
     * Extra key shared by startX5WebviewActivity, which writes the URL, and initData, which reads
     * it back.
     */
    private static String KEY_URL ="KEY_URL";
    private static String TAG = X5WebviewActivity.class.getSimpleName();

    @BindView(R.id.webview)
    ProgressWebView mWebView;


    @Override
    public void initView() {
        //删除所有的cookie
        removeAllCookie();
        //添加js交互接口类，并起别名 android
        mWebView.addJavascriptInterface(new JsToAndroid(), "android");
        //设置WebViewClient类
        mWebView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String s) {
                //判断微信支付
                if(s.startsWith("weixin://wap/pay?"))
                {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(s));
                    startActivity(intent);
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, s);
            }
        });
    }


    /**
     * Removes session cookies and then every stored cookie, so each page opened here starts with
     * none left from earlier visits, while new cookies are still accepted.
     */
    private void removeAllCookie() {
        CookieSyncManager.createInstance(MyApplication.getInstance());
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.removeSessionCookie();
        cookieManager.removeAllCookie();
    }

    public class JsToAndroid {

    }

    public static void startX5WebviewActivity(Activity activity, String pathUrl){
        Intent intent = new Intent(activity,X5WebviewActivity.class);
        intent.putExtra(KEY_URL,pathUrl);
        activity.startActivity(intent);
    }

    @Override
    public void initData() {
        String url = getIntent().getStringExtra(KEY_URL);
        LogUtil.e(TAG,"KEY_URL-->"+url);
        //加载需要显示的网页
        mWebView.loadUrl(url);
    }

    /**
     * 返回键以有webview的历史记录，点击则进行返回
     */
    @Override
    public void onBackPressed() {
        if ((mWebView != null) && mWebView.canGoBack()) {
            //返回上一页面
            mWebView.goBack();
        } else {
            try {
                super.onBackPressed();
            } catch (Exception e) {

            }
        }
    }

    @Override
    protected void onDestroy() {
        //释放资源
        if (mWebView != null) {
            // The field is nulled after destroy so the null checks in onBackPressed and
            // onViewClicked skip the released view.
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
    }
    @Override
    public int getLayoutId() {
        return R.layout.activity_x5webview;
    }
    /**
     * Mirrors onBackPressed, except that with no history left it calls finish() directly.
     */
    @OnClick(R.id.iv_back)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                if ((mWebView != null) && mWebView.canGoBack()) {
                    //返回上一页面
                    mWebView.goBack();
                } else {
                    finish();
                }
                break;
        }
    }
}
