/*
 * Shows the course description held by the hosting ClassDetailsActivity as HTML in a WebView.
 * TextUtil.getHtmlData turns the text into a page, which is loaded straight from a string.
 * MyWebViewClient hides the WebView and shows WebLoadHelper's loading state while a page loads,
 * and shows it again when the page finishes. A main-frame load error blanks the page and turns the
 * empty view into a retry button.
 */
package com.ixrorio.xuedao.profession.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixrorio.xuedao.profession.R;
import com.ixrorio.xuedao.profession.activity.ClassDetailsActivity;
import com.ixrorio.xuedao.profession.helper.WebLoadHelper;
import com.ixrorio.xuedao.profession.utils.TextUtil;

/**
 * 课程详情
 */
public class ClassCourseInfoFragment extends BaseForScrollableFragment {

    private WebView mWebView;
    private WebLoadHelper mWebLoadHelper;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_class_course_info, container, false);
        initClassCourseInfo(view);
        return view;
    }

    private void initClassCourseInfo(View view) {

        mWebView = (WebView) view.findViewById(R.id.class_web);
        mParentLayout = (RelativeLayout) view.findViewById(R.id.class_web_parent_layout);
        mUnusualView = view.findViewById(R.id.content_empty);
        mUnusualTv = (TextView) mUnusualView.findViewById(R.id.content_empty_tv);

        // WebLoadHelper draws its loading indicator inside mParentLayout; MyWebViewClient starts
        // and stops it.
        mWebLoadHelper = new WebLoadHelper(getActivity(), mParentLayout, true);
        WebSettings settings = mWebView.getSettings();
        mWebView.setWebViewClient(new MyWebViewClient());
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(true);                          // 设置允许访问文件数据
        settings.setBuiltInZoomControls(false);                     // 设置不支持变焦

        // No-cache mode, together with app cache off below, makes each load fetch fresh content.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        // Overview mode plus a wide viewport zooms the page out to fit the screen width, and
        // single-column layout reflows text into one column.
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setAppCacheEnabled(false);

        String content = TextUtil.getHtmlData(((ClassDetailsActivity) getActivity()).describe);

        // The charset is given in the MIME type as well, so Chinese text in the description is
        // decoded as UTF-8.
        mWebView.loadData(content, "text/html; charset=UTF-8", "UTF-8");

    }

    @Override
    public boolean canScrollVertically(int direction) {
        return mWebView != null && mWebView.canScrollVertically(direction);
    }


    private class MyWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Links open inside this WebView; returning true tells the WebView the load has been
            // handled here.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            mUnusualView.setVisibility(View.GONE);
            // INVISIBLE rather than GONE hides the half-loaded page but keeps its space in the
            // layout while the loading indicator shows.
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
            // Failed images, scripts and other sub-resources are ignored; only a failed main page
            // shows the error view.
            if (!request.isForMainFrame()) {
                return;
            }
            // Clears the browser's own error page so only the retry view is visible.
            view.loadUrl("javascript:document.body.innerHTML=\"\"");
            mUnusualView.setVisibility(View.VISIBLE);
            mUnusualTv.setText("加载失败，点击重试");
            mUnusualView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // reload repeats the last load, which calls onPageStarted again and hides this
                    // error view.
                    view.reload();
                }
            });
        }

    }

}
