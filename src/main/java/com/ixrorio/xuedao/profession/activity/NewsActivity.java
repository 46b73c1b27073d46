/*
 * Lists news items fetched once at creation and opens a detail screen for the tapped item.
 * requestNews replaces mNewsInfoList with the parsed rows and builds the adapter from that same
 * list. The item listener reads by position from that list, so each row maps to its element.
 * Title, update date and content go to the detail screen as intent extras.
 */
package com.ixrorio.xuedao.profession.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jaeger.library.StatusBarUtil;
import com.ixrorio.xuedao.profession.R;
import com.ixrorio.xuedao.profession.adapter.NewsInfoAdapter;
import com.ixrorio.xuedao.profession.app.BaseActivity;
import com.ixrorio.xuedao.profession.app.RequestUrl;
import com.ixrorio.xuedao.profession.domain.NewsInfo;
import com.ixrorio.xuedao.profession.helper.MyCallBack;
import com.ixrorio.xuedao.profession.helper.XUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;

public class NewsActivity extends BaseActivity{

    private ListView mListView;
    private NewsInfoAdapter mNewsInfoAdapter;
    /**
     * Starts empty in initNews and is replaced by the response rows in onSuccess. The click
     * listener and the adapter both read from it.
     */
    private List<NewsInfo.NewsInfoList> mNewsInfoList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news);
        StatusBarUtil.setColor(this, Color.WHITE, 0);
        StatusBarUtil.setLightMode(this);

        initNews();
        requestNews();
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.news_back_btn:
                    finish();
                    break;
            }
        }
    };

    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // position indexes the same list the adapter was built from, so tapping row 2 sends
            // element 2's fields.
            NewsInfo.NewsInfoList mNewsInfoList1 = mNewsInfoList.get(position);
            Intent intent = new Intent();
            intent.putExtra("news_title", mNewsInfoList1.getTitle());
            intent.putExtra("news_time", mNewsInfoList1.getUpdateDate());
            intent.putExtra("news_content", mNewsInfoList1.getContent());
            intent.setClass(NewsActivity.this, NewsInfoDetailsActivity.class);
            startActivity(intent);
        }
    };

    /**
     * Must run before requestNews, because the callback is built with mParentLayout and
     * mUnusualView, which are set here.
     */
    private void initNews() {
        mListView = (ListView) findViewById(R.id.news_list);
        mListView.setOnItemClickListener(mOnItemClickListener);
        mNewsInfoList = new ArrayList<>();
        mParentLayout = (RelativeLayout) findViewById(R.id.news_parent_layout);
        mUnusualView = findViewById(R.id.content_empty);
        mUnusualTv = (TextView) mUnusualView.findViewById(R.id.content_empty_tv);
        backBtn = (ImageButton) findViewById(R.id.news_back_btn);
        backBtn.setOnClickListener(mOnClickListener);
    }

    private void requestNews() {
        // All three format arguments are fixed, so each call to requestNews sends the same query.
        // The whole list arrives in one response, and this class does no paging.
        String url = String.format(RequestUrl.NEWS_LIST, "b", 1, 1000);
        Map<String, String> params = new HashMap<>();
        XUtil.Get(url, params, new MyCallBack(NewsActivity.this, mParentLayout, true,
                true, true, mUnusualView, "资讯", mOnClickListener){
            @Override
            public void onStarted() {
                super.onStarted();
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // Parses the whole body into NewsInfo and takes data.rows. Reassigning the field
                // before creating the adapter keeps the click listener and the visible rows in
                // step.
                NewsInfo newsInfo = new Gson().fromJson(result, NewsInfo.class);
                mNewsInfoList = newsInfo.getData().getRows();
                mNewsInfoAdapter = new NewsInfoAdapter(NewsActivity.this, mNewsInfoList);
                mListView.setAdapter(mNewsInfoAdapter);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                super.onCancelled(cex);
            }

            @Override
            public void onFinished() {
                super.onFinished();
            }
        });
    }
}
