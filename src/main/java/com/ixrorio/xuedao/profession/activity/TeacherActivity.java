/*
 * Lists teachers and opens a details screen for a tapped teacher. onCreate binds the views,
 * registers a broadcast receiver and requests the teachers in a single call. That call's callback
 * replaces the backing list and creates the adapter. The item click listener reads from that same
 * list to build the details intent. The receiver lets another screen close this one through a
 * broadcast, and onDestroy unregisters it.
 */
package com.ixrorio.xuedao.profession.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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
import com.ixrorio.xuedao.profession.adapter.TeacherAdapter;
import com.ixrorio.xuedao.profession.app.BaseActivity;
import com.ixrorio.xuedao.profession.app.RequestUrl;
import com.ixrorio.xuedao.profession.domain.RecommendTeacher;
import com.ixrorio.xuedao.profession.helper.MyCallBack;
import com.ixrorio.xuedao.profession.helper.XUtil;
import com.ixrorio.xuedao.profession.utils.LogUtil;
import com.ixrorio.xuedao.profession.utils.TokenUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;

public class TeacherActivity extends BaseActivity {
    private UpdateReceiver mReceiver;
    private ListView mListView;
    private TeacherAdapter mTeacherAdapter;
    /**
     * Assigned only when the request succeeds; item clicks index into it by list position.
     */
    private List<RecommendTeacher.TeacherInfo> mTeacherInfo;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher);
        StatusBarUtil.setColor(TeacherActivity.this, Color.WHITE, 0);
        StatusBarUtil.setLightMode(TeacherActivity.this);
        initTeacher();

        requestTeachers();
    }

    private void initTeacher() {
        mListView = (ListView) findViewById(R.id.teacher_list);
        mListView.setOnItemClickListener(mOnItemClickListener);
        mParentLayout = (RelativeLayout) findViewById(R.id.teacher_parent_layout);
        mUnusualView = findViewById(R.id.content_empty);
        mUnusualTv = (TextView) mUnusualView.findViewById(R.id.content_empty_tv);

        backBtn = (ImageButton) findViewById(R.id.teacher_back_btn);
        backBtn.setOnClickListener(mOnClickListener);

        // Registered with this activity as the context, so the onDestroy unregister call matches
        // this registration.
        mReceiver = new UpdateReceiver(this);
        mReceiver.registerAction();
    }

    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            Intent intent = new Intent();
            intent.setClass(TeacherActivity.this, TeacherDetailsActivity.class);
            // Passes the teacher's id, photo URL, name, course count (converted to a string) and
            // synopsis as extras to the details screen.
            intent.putExtra("teacher_id", mTeacherInfo.get(position).gettId());
            intent.putExtra("teacher_image", mTeacherInfo.get(position).gettPhotoUrl());
            intent.putExtra("teacher_title", mTeacherInfo.get(position).gettName());
            intent.putExtra("course_num", "" + mTeacherInfo.get(position).getCourseCount());
            intent.putExtra("teacher_intro", mTeacherInfo.get(position).gettSynopsis());
            startActivity(intent);
        }
    };

    private void requestTeachers() {
        // Page 1 with size 100 is formatted into the URL, and nothing requests further pages, so
        // at most that single page is shown.
        String path = String.format(RequestUrl.TEACHER_LIST, 1, 100);
        Map<String, String> params = new HashMap<>();
        params.put("is_encrypt", "2");
        params.put("token", TokenUtils.getToken());
        XUtil.Get(path, params, new MyCallBack(this, mParentLayout,
                true, true, true, mUnusualView,
                "老师", mOnClickListener) {
            @Override
            public void onStarted() {
                super.onStarted();
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                Gson gson = new Gson();
                RecommendTeacher recommendTeacher = gson.fromJson(result, RecommendTeacher.class);
                // Each success replaces the list and creates a new adapter instead of appending
                // rows.
                mTeacherInfo = recommendTeacher.getData().getRows();
                mTeacherAdapter = new TeacherAdapter(TeacherActivity.this, mTeacherInfo);
                mListView.setAdapter(mTeacherAdapter);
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

    /**
     * Broadcast receiver owned by this activity; it keeps the context it was constructed with and
     * uses it in registerAction.
     */
    class UpdateReceiver extends BroadcastReceiver {
        private Context context;

        public UpdateReceiver(Context context) {
            this.context = context;
        }

        public void registerAction() {
            IntentFilter filter = new IntentFilter();
            filter.addAction("to_learn_center");
            filter.addAction("pay_succeed");
            context.registerReceiver(this, filter);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // Of the two registered actions, only to_learn_center closes this screen. A null
                // action throws inside the try and is only logged.
                if (intent.getAction().equals("to_learn_center")) {
                    LogUtil.e("------->>>", "onReceive=to_learn_center");
                    finish();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /* 后退 */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.teacher_back_btn:
                    finish();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receiver is unregistered when the activity is destroyed; any exception from
        // unregistering is caught and printed so onDestroy still completes.
        try {
            if (mReceiver != null) {
                this.unregisterReceiver(mReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
