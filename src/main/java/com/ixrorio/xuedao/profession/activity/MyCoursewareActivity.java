/*
 * Lists the course documents for one object passed in the launching Intent and opens a tapped
 * document in DocViewActivity. onCreate calls initMyCourseware, which sets userId, a fixed
 * collegeType and the object extras and binds the views. requestCourseware then builds its URL
 * from those fields. Each successful reply replaces the contents of mTextbookList and installs a
 * new adapter. Opening a document also fires keepCoursewareLog, a separate request whose reply is
 * only logged.
 */
package com.ixrorio.xuedao.profession.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jaeger.library.StatusBarUtil;
import com.ixrorio.xuedao.profession.R;
import com.ixrorio.xuedao.profession.adapter.ClassCourseTextbookAdapter;
import com.ixrorio.xuedao.profession.app.BaseActivity;
import com.ixrorio.xuedao.profession.app.MyApplication;
import com.ixrorio.xuedao.profession.app.RequestUrl;
import com.ixrorio.xuedao.profession.domain.DocumentList;
import com.ixrorio.xuedao.profession.domain.TextbookList;
import com.ixrorio.xuedao.profession.helper.MyCallBack;
import com.ixrorio.xuedao.profession.helper.XUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;

public class MyCoursewareActivity extends BaseActivity {

    // 列表控件
    private ListView mListView;
    // 课程教材
    private DocumentList mDocumentList;
    /**
     * Shared by the adapter and the item click handler, which indexes it by the clicked position.
     */
    private List<TextbookList> mTextbookList;
    private ClassCourseTextbookAdapter mClassCourseTextbookAdapter;
    // 返回按钮
    private ImageButton backBtn;
    /**
     * These are read from the launching Intent in initMyCourseware, defaulting to 0 when absent.
     */
    private int objectId;
    private int objectType;
    private int orderId;

    // 按钮点击事件
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.courseware_back_btn:
                    MyCoursewareActivity.this.finish();
                    break;
                // Repeats the whole request. onSuccess clears the list first, so repeated taps do
                // not duplicate rows.
                case R.id.reload:
                    requestCourseware();
                    break;
            }
        }
    };

    // ListView item点击事件
    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        // Passes the document's id, title, URL and type to DocViewActivity, then logs the view
        // under its d_id. The log request runs on its own, and its outcome does not affect the
        // launch.
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent = new Intent();
            intent.setClass(MyCoursewareActivity.this, DocViewActivity.class);
            intent.putExtra("doc_id", mTextbookList.get(position).getD_baidu_id());
            intent.putExtra("doc_title", mTextbookList.get(position).getD_title());
            intent.putExtra("doc_url", mTextbookList.get(position).getD_url_cos());
            intent.putExtra("doc_type", mTextbookList.get(position).getD_document_type());
            startActivity(intent);

            keepCoursewareLog(mTextbookList.get(position).getD_id());
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_courseware);
        // 修改状态栏颜色
        StatusBarUtil.setColor(this, getResources().getColor(R.color.common_green), 0);
        initMyCourseware();
        // Must come after initMyCourseware, which sets the fields that requestCourseware formats
        // into its URL and passes to its callback.
        requestCourseware();
    }

    // 初始化页面
    private void initMyCourseware() {
        mMyApplication = (MyApplication) getApplication();
        // userId comes from the nested Xuedao user record. collegeType is a fixed string, not the
        // user's project type.
        userId = mMyApplication.getUserInfo().getXuedaoUser().getUId();
        collegeType ="20413";

        Intent intent = getIntent();
        orderId = intent.getIntExtra("order_id", 0);
        objectId = intent.getIntExtra("object_id", 0);
        objectType = intent.getIntExtra("object_type", 0);

        mTextbookList = new ArrayList<>();
        // 列表
        mListView = (ListView) findViewById(R.id.courseware_list);
        mListView.setOnItemClickListener(mOnItemClickListener);
        // 加载页面相关
        mParentLayout = (RelativeLayout) findViewById(R.id.courseware_list_parent_layout);
        mUnusualView = findViewById(R.id.content_empty);
        mUnusualTv = (TextView) mUnusualView.findViewById(R.id.content_empty_tv);
        // 返回按钮
        backBtn = (ImageButton) findViewById(R.id.courseware_back_btn);
        backBtn.setOnClickListener(mOnClickListener);
    }

    // 课程教材列表
    private void requestCourseware() {
        // The literals 2, 1 and 100 fill the last three placeholders of RequestUrl.MY_DOCMENT
        // after userId, collegeType, objectType and objectId. The action=all map is passed to
        // XUtil.Get along with the URL.
        String url = String.format(RequestUrl.MY_DOCMENT, userId, collegeType, objectType, objectId, 2, 1, 100);
        Map<String, String> map = new HashMap<>();
        map.put("action", "all");
        XUtil.Get(url, map, new MyCallBack(MyCoursewareActivity.this, mParentLayout,
                true, true, true, mUnusualView, true, "学习", mOnClickListener) {
            @Override
            public void onStarted() {
                super.onStarted();
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // A reply of exactly "0" returns before parsing, so the previous list and adapter
                // stay in place.
                if (result.equals("0")) {
                        return;
                    }
                    mDocumentList = new Gson().fromJson(result, DocumentList.class);
                    // Clear followed by addAll replaces the contents of the same list object that
                    // the click handler reads.
                    mTextbookList.clear();
                    mTextbookList.addAll(mDocumentList.getList());
                    mClassCourseTextbookAdapter = new ClassCourseTextbookAdapter(MyCoursewareActivity.this,
                            mTextbookList);
                    mListView.setAdapter(mClassCourseTextbookAdapter);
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

    // 保存课件查看日志
    private void keepCoursewareLog(int documentId) {
        // Builds the log URL from userId and the document id. It uses the no-argument MyCallBack,
        // unlike requestCourseware, which passes the layout and empty-state view.
        String url = String.format(RequestUrl.CASEWARE_KEEP_LOG, userId, documentId);
        XUtil.Get(url, null, new MyCallBack() {
            @Override
            public void onStarted() {
                super.onStarted();
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                try {
                    JSONObject object = new JSONObject(result);
                    // The status value is read and then discarded. If status or msg is missing,
                    // getString throws JSONException, and the catch prints it instead of crashing.
                    object.getString("status");

                    Log.e("ffff", object.getString("msg"));
                } catch (JSONException e) {
                    e.printStackTrace();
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
}
