/*
 * Fetches the textbook documents for a class or a subject and lists them, opening a document
 * viewer for a tapped row. onCreateView runs initTextbook, which copies classId, subjectId and
 * learnType from the hosting ClassDetailsActivity and binds the views. It then calls
 * requestTextbook, which picks URL arguments by learnType and turns a successful response into
 * mTextbookList with a new adapter. updateData empties the current list and requests again, and
 * the reload button repeats the same request. Before starting the viewer with the item's fields,
 * the row click handler checks login, the item's power together with the host's free and admin
 * flags, and the document address.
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
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixrorio.xuedao.profession.R;
import com.ixrorio.xuedao.profession.activity.ClassDetailsActivity;
import com.ixrorio.xuedao.profession.activity.DocViewActivity;
import com.ixrorio.xuedao.profession.activity.LoginActivity;
import com.ixrorio.xuedao.profession.adapter.ClassCourseTextbookAdapter;
import com.ixrorio.xuedao.profession.app.MyApplication;
import com.ixrorio.xuedao.profession.app.RequestUrl;
import com.ixrorio.xuedao.profession.domain.TextbookList;
import com.ixrorio.xuedao.profession.helper.MyCallBack;
import com.ixrorio.xuedao.profession.helper.XUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;

public class ClassCourseTextbookFragment extends BaseForScrollableFragment {

    private ListView mListView;

    private String classId, subjectId;
    public int learnType;
    private ClassCourseTextbookAdapter mClassCourseTextbookAdapter;
    private List<TextbookList> mTextbookList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_class_course_textbook, container, false);
        // initTextbook must run before the request because requestTextbook reads classId,
        // subjectId, learnType and the views it sets.
        initTextbook(rootView);
        requestTextbook();

        return rootView;
    }

    private void initTextbook(View v) {

        mMyApplication = (MyApplication) getActivity().getApplication();

        mListView = (ListView) v.findViewById(R.id.textbook_list);
        mListView.setOnItemClickListener(mOnItemClickListener);

        // These values are copied once when the view is created, so later changes in the activity
        // are only seen after the view is recreated.
        classId = ((ClassDetailsActivity)getActivity()).classId;
        subjectId = ((ClassDetailsActivity)getActivity()).subjectId;
        learnType = ((ClassDetailsActivity)getActivity()).learnType;

        mParentLayout = (RelativeLayout) v.findViewById(R.id.textbook_list_parent_layout);
        mUnusualView = v.findViewById(R.id.content_empty);
        mUnusualTv = (TextView) mUnusualView.findViewById(R.id.content_empty_tv);
    }

    private void requestTextbook() {
        String requestUrl;
        // For learnType 1 or 3 the URL carries the class id with an empty subject slot. Any other
        // value, for example 2, carries the subject id with the class slot empty. The fifth
        // argument is 2 in both branches.
        if (learnType==1||learnType==3)
        {
            requestUrl = String.format(RequestUrl.CLASS_TEXTBOOK2,
                    userId,
                    collegeType,
                    classId,
                    "", 2, "");
        }
        else
        {
            requestUrl = String.format(RequestUrl.CLASS_TEXTBOOK2,
                    userId,
                    collegeType,
                    "",
                    "", 2, subjectId);
        }
        Map<String, String> params = new HashMap<>();
        params.put("action", "all");
        params.put("login_type", "zs");
        // certificate_id always carries classId, even in the branch where the URL is keyed by
        // subject.
        params.put("certificate_id", classId);

        XUtil.Get(requestUrl, params, new MyCallBack(getActivity(), mParentLayout, true, true, true, mUnusualView, "", mOnClickListener) {

            @Override
            public void onStarted() {
                super.onStarted();
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // A body of exactly "0" keeps the current list and adapter unchanged.
                if (result.equals("0")) {

                } else {
                    Gson gson = new Gson();
                    // The response is a JSON array, so Gson needs the full List<TextbookList> type
                    // through TypeToken to build elements of the right class.
                    mTextbookList = gson.fromJson(result, new TypeToken<List<TextbookList>>() {}.getType());
                    // Each success replaces mTextbookList with a new list object, so a new adapter
                    // is built over it.
                    mClassCourseTextbookAdapter = new ClassCourseTextbookAdapter(getActivity(), mTextbookList);
                    mListView.setAdapter(mClassCourseTextbookAdapter);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // After an error the reload view is wired to mOnClickListener, so tapping it runs
                // requestTextbook again.
                reload.setOnClickListener(mOnClickListener);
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
                case R.id.reload:
                    requestTextbook();
                    break;
            }
        }
    };

    /**
     * Public entry for refreshing from outside the fragment. It goes through requestTextbook, so
     * the same learnType branch and parameters apply.
     */
    public void updateData() {

        // Nothing is emptied if no load has yet set mTextbookList. The list is emptied first, then the
        // new response replaces it outright.
        if (mTextbookList != null) {
            mTextbookList.clear();
            if (mClassCourseTextbookAdapter != null) {
                mClassCourseTextbookAdapter.notifyDataSetChanged();
            }
        }
        requestTextbook();

    }

    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            final Intent intent = new Intent();
            // Login is checked before anything else, so a logged-out user always goes to the login
            // screen first.
            if (!mMyApplication.isUserLogin()) {
                intent.setClass(getActivity(), LoginActivity.class);
                getActivity().startActivity(intent);
                return;
            }

            // Blocked only when all three hold: item power 0, host isFree equal to 2, and
            // adminUser 0. For example, an item with power 0 still opens when isFree is 1.
            if (mTextbookList.get(position).getPower() == 0&& (((ClassDetailsActivity) getActivity()).isFree == 2)&&(((ClassDetailsActivity) getActivity()).adminUser==0)){
                Toast.makeText(getActivity(),"你没有权限学习~",Toast.LENGTH_SHORT).show();
                return;
            }

            // This check comes after the permission check, so a user without permission sees the
            // permission toast even when the address is also missing.
            if (mTextbookList.get(position).getD_url_cos()==null){
                Toast.makeText(getActivity(),"文件地址错误~",Toast.LENGTH_SHORT).show();
                return;
            }

            intent.setClass(getActivity(), DocViewActivity.class);
            // Every extra comes from the tapped entry except class_id, which is the fragment's
            // classId.
            intent.putExtra("doc_id", mTextbookList.get(position).getD_baidu_id());
            intent.putExtra("doc_title", mTextbookList.get(position).getD_title());
            intent.putExtra("doc_url", mTextbookList.get(position).getD_url());
            intent.putExtra("doc_type", mTextbookList.get(position).getD_document_type());
            intent.putExtra("class_id", classId);

            getActivity().startActivity(intent);
        }
    };

    @Override
    public boolean canScrollVertically(int direction) {
        // False until the list view is bound; after that it defers to the list.
        return null != mListView && mListView.canScrollVertically(direction);
    }
}
