/*
 * Loads the current user's notices into a list; tapping one opens its detail screen and marks it
 * read on return. onCreateView calls initNotice to read the user id and find the views, then
 * requestNotification fetches page 1 with up to 100 notices and parses them with Gson. The tapped
 * position is saved in currentMessage, so onActivityResult with code 40 can set that row's read
 * flag and refresh the adapter.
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
import com.ixrorio.xuedao.profession.activity.NoticeDetailsActivity;
import com.ixrorio.xuedao.profession.adapter.NoticeListAdapter;
import com.ixrorio.xuedao.profession.app.MyApplication;
import com.ixrorio.xuedao.profession.app.RequestUrl;
import com.ixrorio.xuedao.profession.domain.NoticeList;
import com.ixrorio.xuedao.profession.helper.MyCallBack;
import com.ixrorio.xuedao.profession.helper.XUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;

public class MessageFragment extends BaseFragment {


    private ListView mListView;
    private NoticeListAdapter mAdapter;
    private List<NoticeList.NoticeListInfo> mNoticeListInfo;


    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_message, container, false);
        initNotice(view);
        // initNotice must run first, because the request uses userId, mParentLayout and
        // mUnusualView, which it sets.
        requestNotification();

        return view;
    }

    private int currentMessage;
    private int messageType;

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 40 is also the request code used when opening the detail screen.
        if(resultCode == 40){
            // Returns before the request has succeeded, or when it returned no rows, because in
            // both cases the adapter is still null.
            if(mNoticeListInfo.size() == 0 || mAdapter == null){
                return;
            }
            // currentMessage is the position from the last tap, and it indexes the list that
            // onSuccess loaded.
            mNoticeListInfo.get(currentMessage).setIsRead(1);
            mAdapter.notifyDataSetChanged();
        }
    }

    private void initNotice(View view) {
        mMyApplication = (MyApplication) getActivity().getApplication();
        // Needs user info with a public user already stored in the application; otherwise this
        // chain throws.
        userId = mMyApplication.getUserInfo().getPublicUser().getUId();

        mListView = (ListView) view.findViewById(R.id.message_list);
        mListView.setOnItemClickListener(mOnItemClickListener);
        mNoticeListInfo = new ArrayList<>();
        currentPage = 1;
        perSize = 100;
        mParentLayout = (RelativeLayout) view.findViewById(R.id.notice_parent_layout);
        mUnusualView = view.findViewById(R.id.content_empty);
        mUnusualTv = (TextView) mUnusualView.findViewById(R.id.content_empty_tv);
    }

    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            // Saved for onActivityResult, which marks this row as read.
            currentMessage = position;
            Intent intent = new Intent();
            Bundle mBundle = new Bundle();
            intent.setClass(getActivity(), NoticeDetailsActivity.class);
            intent.putExtra("notice_id",mNoticeListInfo.get(position).getId());
            intent.putExtra("notice_content",mNoticeListInfo.get(position).getContent());
            startActivityForResult(intent,40);
        }
    };

    private void requestNotification() {
        // NOTICE_LIST is a format string, and the user id is put into it here.
        String url = String.format(RequestUrl.NOTICE_LIST, userId);
        Map<String, String> params = new HashMap<>();
        params.put("page", "1");
        params.put("pageSize", "100");
        XUtil.Get(url, params, new MyCallBack(getActivity(), mParentLayout, true, true, true, mUnusualView, "通知", mOnClickListener) {

            @Override
            public void onStarted() {
                super.onStarted();
            }

            @Override
            public void onSuccess(String data) {
                super.onSuccess(data);
                NoticeList mNoticeList = new Gson().fromJson(data, NoticeList.class);
                // Replaces the empty list from initNotice. With zero rows, the empty view shows a
                // message, no adapter is set, and onActivityResult's guard then returns.
                mNoticeListInfo = mNoticeList.getData().getRows();
                if (mNoticeListInfo.size() == 0) {
                    mUnusualView.setVisibility(View.VISIBLE);
                    mUnusualTv.setText("暂无通知内容");
                    mUnusualView.setClickable(true);
                    return;
                }
                mAdapter = new NoticeListAdapter(getActivity(), mNoticeListInfo, 1);
                mListView.setAdapter(mAdapter);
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

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            v.getId();
        }
    };
}
