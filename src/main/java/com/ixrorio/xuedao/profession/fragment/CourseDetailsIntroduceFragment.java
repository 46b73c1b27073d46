/*
 * Renders the course introduction HTML in a ProgressWebView. onCreateView and
 * setDetailsH5Introduce both funnel into showIntroduce, so the text is drawn by whichever of them
 * runs second.
 */
package com.ixrorio.xuedao.profession.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixrorio.xuedao.profession.R;
import com.ixrorio.xuedao.profession.utils.TextUtil;
import com.ixrorio.xuedao.profession.widget.ProgressWebView;

import butterknife.BindView;
import butterknife.ButterKnife;

/**
 * 详细介绍：shows the course's HTML introduction. The host may hand the HTML over before or after
 * the view exists, so it is kept and loaded once both are there.
 */
public class CourseDetailsIntroduceFragment extends BaseForScrollableFragment {

    @BindView(R.id.webview)
    ProgressWebView mWebView;

    private String detailsH5Introduce;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_course_details_introduce, container, false);
        ButterKnife.bind(this, view);
        // JavaScript is turned on before showIntroduce, so content loaded from onCreateView
        // already runs with it.
        mWebView.getSettings().setJavaScriptEnabled(true);
        showIntroduce();
        return view;
    }

    public void setDetailsH5Introduce(String detailsH5Introduce) {
        this.detailsH5Introduce = detailsH5Introduce;
        showIntroduce();
    }

    private void showIntroduce() {
        // A null text means nothing has arrived yet and leaves the view untouched. An empty string
        // is different: it shows the placeholder below.
        if (mWebView == null || detailsH5Introduce == null) {
            return;
        }
        if (detailsH5Introduce.length() == 0) {
            mUnusualView.setVisibility(View.VISIBLE);
            mUnusualTv.setText("暂无详细介绍");
            return;
        }
        mUnusualView.setVisibility(View.GONE);
        // With a null base URL, relative links in the wrapped HTML have no page to resolve
        // against.
        mWebView.loadDataWithBaseURL(null, TextUtil.getHtmlData(detailsH5Introduce), "text/html", "UTF-8", null);
    }

    @Override
    public boolean canScrollVertically(int direction) {
        return mWebView != null && mWebView.canScrollVertically(direction);
    }
}
