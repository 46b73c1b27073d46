/*
 * Shows a news item whose fields all come from the intent: a header, a title, a time or source
 * line, and an HTML body in a WebView. onCreate binds the public views and the back button first,
 * then calls initDetails. Subclasses can override initDetails to fill the same views differently,
 * and reuse showContent for the body.
 */
package com.ixrorio.xuedao.profession.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.jaeger.library.StatusBarUtil;
import com.ixrorio.xuedao.profession.R;
import com.ixrorio.xuedao.profession.app.BaseActivity;
import com.ixrorio.xuedao.profession.utils.TextUtil;

/**
 * @describe 资讯详情：标题、时间或来源、HTML 正文
 */
public class NewsInfoDetailsActivity extends BaseActivity {

    /**
     * Public so that subclasses such as NoticeDetailsActivity can reuse, relabel or hide these
     * views.
     */
    public TextView headTitle, newsTitle, newsTime;
    public WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_info_details);
        StatusBarUtil.setColor(this, Color.WHITE, 0);
        StatusBarUtil.setLightMode(this);
        headTitle = (TextView) findViewById(R.id.news_details_head_title);
        newsTitle = (TextView) findViewById(R.id.news_details_title);
        newsTime = (TextView) findViewById(R.id.news_details_time);
        mWebView = (WebView) findViewById(R.id.news_details_web);
        backBtn = (ImageButton) findViewById(R.id.news_details_back_btn);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        initDetails();
    }

    public void initDetails() {
        Intent intent = getIntent();
        String type = intent.getStringExtra("news_type");
        String source = intent.getStringExtra("news_source");
        // With no news_type extra the header falls back to 资讯详情.
        headTitle.setText(type == null ? "资讯详情" : type);
        newsTitle.setText(intent.getStringExtra("news_title"));
        // The source wins over the time: when news_source is present the time is not shown at all.
        newsTime.setText(source == null ? intent.getStringExtra("news_time") : source);
        showContent(intent.getStringExtra("news_content"));
    }

    public void showContent(String content) {
        // A null body becomes an empty string before TextUtil.getHtmlData wraps it; the HTML loads
        // with no base URL, as UTF-8.
        mWebView.loadDataWithBaseURL(null, TextUtil.getHtmlData(content == null ? "" : content), "text/html", "UTF-8", null);
    }
}
