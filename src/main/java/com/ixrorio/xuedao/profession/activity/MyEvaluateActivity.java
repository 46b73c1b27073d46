/*
 * Lists the evaluations the current public user has written and opens one in EvaluateActivity when
 * tapped. onCreate wires the views, then requestMyEvaluate sends the AES-encrypted user id with a
 * token, parses the MyEvaluate reply and shows its rows in server order through MyEvaluateAdapter.
 * The same reply is also sorted into groups by evaluation object in mMyEvaluateType. The item
 * click handler reads mMyEvaluateInfo by position, so that list must be the one given to the
 * adapter, and turns the row's evaluation object into the extras EvaluateActivity receives.
 */
package com.ixrorio.xuedao.profession.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jaeger.library.StatusBarUtil;
import com.ixrorio.xuedao.profession.R;
import com.ixrorio.xuedao.profession.adapter.MyEvaluateAdapter;
import com.ixrorio.xuedao.profession.app.BaseActivity;
import com.ixrorio.xuedao.profession.app.MyApplication;
import com.ixrorio.xuedao.profession.app.RequestUrl;
import com.ixrorio.xuedao.profession.domain.MyEvaluate;
import com.ixrorio.xuedao.profession.helper.MyCallBack;
import com.ixrorio.xuedao.profession.helper.XUtil;
import com.ixrorio.xuedao.profession.utils.AESUtils;
import com.ixrorio.xuedao.profession.utils.TokenUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;

/**
 * 我的评价列表
 */
public class MyEvaluateActivity extends BaseActivity {
    private ListView mListView;

    /**
     * Holds only the non-empty groups by evaluation object (0 to 4) and is rebuilt on every
     * successful response.
     */
    private List<MyEvaluate.MyEvaluateType> mMyEvaluateType;
    /**
     * Rows of the latest response in server order; it is set only in onSuccess, so it is null
     * until then.
     */
    private List<MyEvaluate.MyEvaluateInfo> mMyEvaluateInfo;
    private MyEvaluateAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_evaluate);

        StatusBarUtil.setColor(this, Color.WHITE,0);
        StatusBarUtil.setLightMode(this);

        // initMyEvaluate must run first, because the request callback uses mParentLayout and
        // mUnusualView set up there.
        initMyEvaluate();
        requestMyEvaluate();
    }

    private void initMyEvaluate(){
        mMyApplication = (MyApplication) getApplication();

        // Read once here; requestMyEvaluate encrypts it again on each call.
        userIdPublic = mMyApplication.getUserInfo().getPublicUser().getUId();

        mListView = (ListView) findViewById(R.id.evaluate_list);

        mListView.setOnItemClickListener(mOnItemClickListener);

        mMyEvaluateType = new ArrayList<>();

        mParentLayout = (RelativeLayout) findViewById(R.id.evaluate_parent_layout);
        mUnusualView = findViewById(R.id.content_empty);
        mUnusualTv = (TextView) mUnusualView.findViewById(R.id.content_empty_tv);
        backBtn = (ImageButton) findViewById(R.id.evaluate_back_btn);
        backBtn.setOnClickListener(mOnClickListener);
    }

    private void requestMyEvaluate(){
        String url = String.format(RequestUrl.MY_EVALUATE);
        Map<String, String> map = new HashMap<String, String>();
        // The id goes out AES-encrypted alongside is_encrypt "2", and TokenUtils.getToken() is
        // called on every request, reloads included.
        map.put("userId", AESUtils.encrypt(userIdPublic));
        map.put("is_encrypt", "2");
        map.put("token", TokenUtils.getToken());

        // The "评价" label and mOnClickListener go to MyCallBack with the empty view; the listener's
        // reload case runs this method again.
        XUtil.Get(url, map,new MyCallBack(this,mParentLayout,true,true, true, mUnusualView,"评价", mOnClickListener) {
            @Override
            public void onStarted() {
                super.onStarted();
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                Gson gson = new Gson();
                MyEvaluate mMyEvaluate =  gson.fromJson(result, MyEvaluate.class);
                mMyEvaluateInfo = mMyEvaluate.getData().getRows(); //评价列表
                // Cleared before regrouping so a reload does not add the same groups twice; it is
                // cleared even when the new reply turns out to be empty.
                mMyEvaluateType.clear(); //评价类型列表
                // An empty row list shows the empty view with its own message and returns before
                // the adapter is replaced, so any list already shown stays attached.
                if (mMyEvaluateInfo.size() == 0){
                    mUnusualView.setVisibility(View.VISIBLE);
                    mUnusualTv.setText("暂无评价内容");
                    mUnusualView.setClickable(true);
                    return;
                }

                // 按评价对象类型对评价进行分组
                List<MyEvaluate.MyEvaluateInfo> mMyEvaluateInfo0 = new ArrayList<>();
                // MyEvaluateType is an inner class of MyEvaluate, so each group needs an outer
                // MyEvaluate instance for the .new syntax; one such instance is made per group.
                MyEvaluate mMyEvaluate0 = new MyEvaluate();
                MyEvaluate.MyEvaluateType mMyEvaluateType0 = mMyEvaluate0.new MyEvaluateType(0,"平台");
                List<MyEvaluate.MyEvaluateInfo> mMyEvaluateInfo1 = new ArrayList<>();
                MyEvaluate mMyEvaluate1 = new MyEvaluate();
                MyEvaluate.MyEvaluateType mMyEvaluateType1 = mMyEvaluate1.new MyEvaluateType(1,"机构");
                List<MyEvaluate.MyEvaluateInfo> mMyEvaluateInfo2 = new ArrayList<>();
                MyEvaluate mMyEvaluate2 = new MyEvaluate();
                MyEvaluate.MyEvaluateType mMyEvaluateType2 = mMyEvaluate2.new MyEvaluateType(2,"课程");
                List<MyEvaluate.MyEvaluateInfo> mMyEvaluateInfo3 = new ArrayList<>();
                MyEvaluate mMyEvaluate3 = new MyEvaluate();
                MyEvaluate.MyEvaluateType mMyEvaluateType3 = mMyEvaluate3.new MyEvaluateType(3,"项目");
                List<MyEvaluate.MyEvaluateInfo> mMyEvaluateInfo4 = new ArrayList<>();
                MyEvaluate mMyEvaluate4 = new MyEvaluate();
                MyEvaluate.MyEvaluateType mMyEvaluateType4 = mMyEvaluate4.new MyEvaluateType(4,"企业");
                // Each row goes into the bucket that matches its evaluation object; values outside
                // 0 to 4 land in no bucket but still show in the flat list. Example: objects [2,
                // 0, 2, 7] give bucket 0 one row and bucket 2 two rows, while the row with 7
                // appears only in the flat list.
                for (int i = 0; i< mMyEvaluateInfo.size();i++){
                    if (mMyEvaluateInfo.get(i).geteEvaluationObject() == 0){
                        mMyEvaluateInfo0.add(mMyEvaluateInfo.get(i));
                    }
                    if (mMyEvaluateInfo.get(i).geteEvaluationObject() == 1){
                        mMyEvaluateInfo1.add(mMyEvaluateInfo.get(i));
                    }
                    if (mMyEvaluateInfo.get(i).geteEvaluationObject() == 2){
                        mMyEvaluateInfo2.add(mMyEvaluateInfo.get(i));
                    }
                    if (mMyEvaluateInfo.get(i).geteEvaluationObject() == 3){
                        mMyEvaluateInfo3.add(mMyEvaluateInfo.get(i));
                    }
                    if (mMyEvaluateInfo.get(i).geteEvaluationObject() == 4){
                        mMyEvaluateInfo4.add(mMyEvaluateInfo.get(i));
                    }
                }

                mMyEvaluateType0.setList(mMyEvaluateInfo0);
                mMyEvaluateType1.setList(mMyEvaluateInfo1);
                mMyEvaluateType2.setList(mMyEvaluateInfo2);
                mMyEvaluateType3.setList(mMyEvaluateInfo3);
                mMyEvaluateType4.setList(mMyEvaluateInfo4);

                // Only non-empty buckets are added, always in the order 0 to 4; with the example
                // above mMyEvaluateType becomes [平台, 课程].
                if (mMyEvaluateInfo0.size() != 0){
                    mMyEvaluateType.add(mMyEvaluateType0);
                }

                if (mMyEvaluateInfo1.size() != 0){
                    mMyEvaluateType.add(mMyEvaluateType1);
                }

                if (mMyEvaluateInfo2.size() != 0){
                    mMyEvaluateType.add(mMyEvaluateType2);
                }

                if (mMyEvaluateInfo3.size() != 0){
                    mMyEvaluateType.add(mMyEvaluateType3);
                }

                if (mMyEvaluateInfo4.size() != 0){
                    mMyEvaluateType.add(mMyEvaluateType4);
                }

                // The adapter gets the flat mMyEvaluateInfo, so list positions match the click
                // handler's lookup.
                mAdapter = new MyEvaluateAdapter(MyEvaluateActivity.this,mMyEvaluateInfo);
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
            Intent intent = new Intent();
            int id = v.getId();
            // Back finishes the activity; reload, from the empty view, runs the request again; any
            // other id does nothing.
            switch (id){
                case R.id.evaluate_back_btn:
                    finish();
                    break;
                case R.id.reload:
                    requestMyEvaluate();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Returning true marks the group click as handled, so ExpandableListView does not expand or
     * collapse the group itself.
     */
    private ExpandableListView.OnGroupClickListener mOnGroupClickListener = new ExpandableListView.OnGroupClickListener() {
        @Override
        public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {

            return true;
        }
    };

    /**
     * Returning false reports the child click as not handled.
     */
    private ExpandableListView.OnChildClickListener mOnChildClickListener = new ExpandableListView.OnChildClickListener() {
        @Override
        public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {

            return false;
        }
    };

    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            // The position indexes mMyEvaluateInfo, which matches the adapter's rows because the
            // adapter was built on that list.
            MyEvaluate.MyEvaluateInfo mMyEvaluateInfo1 = mMyEvaluateInfo.get(position);
            bundle.putSerializable("evaluate", mMyEvaluateInfo1);

            // Object 1 gives evaluate_type 1 with school_type 1, object 4 gives evaluate_type 1
            // with school_type 2, object 2 gives evaluate_type 2 with course_type 1, and object 3
            // gives evaluate_type 2 with course_type 2; object 0 or any other value adds neither
            // extra.
            if (mMyEvaluateInfo.get(position).geteEvaluationObject() == 1 ||mMyEvaluateInfo.get(position).geteEvaluationObject() == 4) {
                intent.putExtra("evaluate_type",1); // 评价类型
                if (mMyEvaluateInfo.get(position).geteEvaluationObject() == 1) {
                    intent.putExtra("school_type",1);
                } else {
                    intent.putExtra("school_type",2);
                }
            } else if (mMyEvaluateInfo.get(position).geteEvaluationObject() == 2 || mMyEvaluateInfo.get(position).geteEvaluationObject() == 3 ){
                intent.putExtra("evaluate_type",2); // 评价类型
                if (mMyEvaluateInfo.get(position).geteEvaluationObject() == 2) {
                    intent.putExtra("course_type",1);
                } else {
                    intent.putExtra("course_type",2);
                }
            }

            // operation_type 2, the school name, the object name and the serialized row are added
            // for every object type.
            intent.putExtra("operation_type",2); // 操作状态
            intent.putExtra("mechanism_title",mMyEvaluateInfo1.geteSchoolName()); // 机构名称
            intent.putExtra("subject_title",mMyEvaluateInfo1.geteEvaluationObjectName()); // 主题名称
            intent.putExtras(bundle);
            intent.setClass(MyEvaluateActivity.this,EvaluateActivity.class);
            startActivity(intent);
        }
    };
}
