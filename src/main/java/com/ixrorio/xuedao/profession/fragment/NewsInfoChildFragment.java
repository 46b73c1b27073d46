/*
 * Shows the news list for one category, or a recommended list when no category is in the
 * arguments. Tapping an item opens NewsInfoDetailsActivity with its title, a source line, its
 * content and a type label. A category list is requested at most once per fragment: whichever of
 * initNewsInfo and setUserVisibleHint first sees both the category and visibility sends the
 * request and sets VisibleFinished. The recommended list is requested as soon as the view is
 * built. Each response replaces mNewsInfoList and gets a new adapter.
 */
package com.ixrorio.xuedao.profession.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixrorio.xuedao.profession.R;
import com.ixrorio.xuedao.profession.activity.NewsInfoDetailsActivity;
import com.ixrorio.xuedao.profession.adapter.NewsInfoAdapter;
import com.ixrorio.xuedao.profession.app.RequestUrl;
import com.ixrorio.xuedao.profession.domain.NewsCatergory;
import com.ixrorio.xuedao.profession.domain.NewsInfo;
import com.ixrorio.xuedao.profession.helper.MyCallBack;
import com.ixrorio.xuedao.profession.helper.XUtil;
import com.ixrorio.xuedao.profession.utils.TimeUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;

public class NewsInfoChildFragment extends BaseFragment {

    private ListView mListView;
    private NewsInfoAdapter mNewsInfoAdapter;
    private List<NewsInfo.NewsInfoList> mNewsInfoList;
    private NewsInfo mNewsInfo;
    /**
     * Becomes true once a category request has been issued and is never reset, so later visibility
     * hints do not reload.
     */
    private boolean VisibleFinished;
    private NewsCatergory.NewsCatergoryList catergory;


    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {

            }
        }
    };
    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            // mNewsInfoList is the same list the current adapter was built from, so the tapped
            // position indexes it directly.
            NewsInfo.NewsInfoList info = mNewsInfoList.get(position);
            Intent in = new Intent();
            in.putExtra("news_title", info.getnTitle());
            // nAddtime must parse as a long, and a non-numeric value throws here. The result reads
            // "来源：", then the source, a space and the formatted time.
            String source="来源：" +info.getnSource()+" "+ TimeUtil.getTime1(Long.parseLong( info.getnAddtime()));
            in.putExtra("news_source", source);
            in.putExtra("news_content", info.getnContent());
            // The recommended list has no category, so it gets the fixed label "资讯推荐".
            if (catergory==null){
                in.putExtra("news_type","资讯推荐");
            }else {
                in.putExtra("news_type", catergory.getNpName());
            }
            in.setClass(getActivity(), NewsInfoDetailsActivity.class);
            getActivity().startActivity(in);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View currentView = inflater.inflate(R.layout.fragment_news_child_info, container, false);
        initNewsInfo(currentView);
        return currentView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // The category comes from the arguments and is read in onCreateView. A visibility hint
            // that arrives before that finds it null and loads nothing, so onCreateView does the
            // loading when the page is already visible.
            if (!VisibleFinished)
                if (catergory != null) {
                    // The flag is set before the request so a repeated visible hint cannot start a
                    // second load.
                    VisibleFinished = true;
                    requestNews(true, true, catergory.getNpId(), 0);
                }
        }
    }

    private void initNewsInfo(View view) {
        Intent in = getActivity().getIntent();
        Bundle bundle = getArguments();
        if (bundle != null) {
            catergory= (NewsCatergory.NewsCatergoryList) bundle.getSerializable("category");
            // A missing Bundle leaves catergory null, which selects the recommended list below.
            currentPage = bundle.getInt("current_page");
        }
        mListView = (ListView) view.findViewById(R.id.news_list);
        mListView.setOnItemClickListener(mOnItemClickListener);
        mNewsInfoList = new ArrayList<>();
        mParentLayout = (RelativeLayout) view.findViewById(R.id.news_info_parent_layout);
        mUnusualView = view.findViewById(R.id.content_empty);
        mUnusualTv = (TextView) mUnusualView.findViewById(R.id.content_empty_tv);
        if (catergory==null){

           // type 0 with isRecommend 1 asks only for recommended news, so no category or
           // visibility check is needed.
           requestNews(true,true,0,1);
        } else if (getUserVisibleHint() && !VisibleFinished) {
            VisibleFinished = true;
            requestNews(true, true, catergory.getNpId(), 0);
        }

    }

    /**
     * isRecommend greater than 0 sends nIsRecommend, exactly 0 sends nType, and a negative value
     * sends neither. For example, requestNews(true, true, 0, 1) sends {nIsRecommend=1}, and a
     * category with id 7 sends {nType=7}. The three numbers in the URL are fixed for every
     * request.
     */
    private void requestNews(boolean isShowCacheDialog, boolean isShowContentDialog, int type, int isRecommend) {
        String url = String.format(RequestUrl.NEWS_LIST, 249, 1, 1000);
        Map<String, String> map = new HashMap<>();
        if (isRecommend>0){
            map.put("nIsRecommend",""+isRecommend);
        }
        if (isRecommend==0){

            map.put("nType", "" + type);
        }

        XUtil.Get(url, map, new MyCallBack(getActivity(), mParentLayout,
                isShowCacheDialog, true, isShowContentDialog, mUnusualView, "资讯", mOnClickListener) {

            @Override
            public void onStarted() {
                super.onStarted();
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // A body of exactly "0" is ignored and the list shown before is kept.
                if (result.equals("0")) {
                    return;
                }
                mNewsInfo = new Gson().fromJson(result, NewsInfo.class);
                // The field is replaced, not refilled. The click listener reads the field each
                // time, so it uses the list the new adapter shows.
                mNewsInfoList = mNewsInfo.getList();
                // An empty result shows the empty view without its reload control. The empty
                // adapter is still set below, so rows from an earlier load are cleared.
                if (mNewsInfoList.size() == 0) {
                    mUnusualView.setVisibility(View.VISIBLE);
                    mUnusualTv.setText("暂无资讯内容");
                    mUnusualView.setClickable(true);
                    reload.setVisibility(View.GONE);
                }
                mNewsInfoAdapter = new NewsInfoAdapter(getActivity(), mNewsInfoList);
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
