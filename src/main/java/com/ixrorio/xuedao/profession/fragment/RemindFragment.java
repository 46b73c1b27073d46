/*
 * Loads the reminder list for the logged-in public user with one GET request. It shows the list in
 * a ListView, or shows the empty view when the list has no items.
 */
package com.ixrorio.xuedao.profession.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixrorio.xuedao.profession.R;
import com.ixrorio.xuedao.profession.adapter.NoticeListAdapter;
import com.ixrorio.xuedao.profession.app.MyApplication;
import com.ixrorio.xuedao.profession.app.RequestUrl;
import com.ixrorio.xuedao.profession.domain.NoticeList;
import com.ixrorio.xuedao.profession.domain.RemindList;
import com.ixrorio.xuedao.profession.helper.MyCallBack;
import com.ixrorio.xuedao.profession.helper.XUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;

public class RemindFragment extends BaseFragment {

    private ListView mListView;
    private NoticeListAdapter mAdapter;
    private int messageType;
    private List<NoticeList.NoticeListInfo> mNoticeListInfo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_message, container, false);
        initRemind(view);
        requestRemind();
        return view;
    }

    /**
     * 初始化变量
     *
     * @param view
     */
    private void initRemind(View view) {
        mMyApplication = (MyApplication) getActivity().getApplication();
        // The id comes from the public user record, and it is the only user value in the request.
        userId = mMyApplication.getUserInfo().getPublicUser().getUId();
        mListView = (ListView) view
                .findViewById(R.id.message_list);
        mNoticeListInfo = new ArrayList<>();

        currentPage = 1;
        perSize = 100;

        mParentLayout = (RelativeLayout) view.findViewById(R.id.notice_parent_layout);
        mUnusualView = view.findViewById(R.id.content_empty);
        mUnusualTv = mUnusualView.findViewById(R.id.content_empty_tv);
    }

    /**
     * 请求提醒数据
     */
    private void requestRemind() {
        // REMIND_LIST is filled with userId and 2. The same 2 is passed to NoticeListAdapter when
        // the list is shown.
        XUtil.Get(String.format(RequestUrl.REMIND_LIST, userId, 2), null,
                new MyCallBack(getActivity(), mParentLayout, true, true, true, mUnusualView, "提醒", mOnClickListener) {
                    @Override
                    public void onStarted() {
                        super.onStarted();
                    }

                    @Override
                    public void onSuccess(String result) {
                        super.onSuccess(result);
                        // The body is parsed as one RemindList object. Its data list then replaces
                        // the list created in initRemind.
                        RemindList remindList = new Gson().fromJson(result, RemindList.class);
                        mNoticeListInfo = remindList.getData();
                        // With no reminders the empty view is shown with its text and is left
                        // clickable.
                        if (mNoticeListInfo.size() == 0) {
                            mUnusualView.setVisibility(View.VISIBLE);
                            mUnusualTv.setText("暂无提醒内容");
                            mUnusualView.setClickable(true);
                        } else {
                            mAdapter = new NoticeListAdapter(getActivity(), mNoticeListInfo, 2);
                            mListView.setAdapter(mAdapter);
                        }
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
            switch (v.getId()) {
            }
        }
    };
}
