/*
 * Shows the signed-in user's video courses for one object, whose id and type come from the
 * launching Intent, and opens the video player for a tapped course. onCreate runs initMyPlayback
 * first, which reads the extras, user id and project type, binds the views and sets showProgress.
 * Only then does it call requestPlayback, whose URL and callback depend on those fields. Each
 * successful reply replaces the contents of mMyPlaybackList and installs a fresh adapter, whether
 * it follows the first load, the reload button or a return from the player. A receiver registered
 * during init closes the screen on a course_expire broadcast and is unregistered in onDestroy.
 */
package com.ixrorio.xuedao.profession.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.jaeger.library.StatusBarUtil;
import com.ixrorio.xuedao.profession.R;
import com.ixrorio.xuedao.profession.adapter.MyPlaybackAdapter;
import com.ixrorio.xuedao.profession.app.BaseActivity;
import com.ixrorio.xuedao.profession.app.MyApplication;
import com.ixrorio.xuedao.profession.app.RequestUrl;
import com.ixrorio.xuedao.profession.domain.MyPlayback;
import com.ixrorio.xuedao.profession.domain.ProjectModule;
import com.ixrorio.xuedao.profession.helper.MyCallBack;
import com.ixrorio.xuedao.profession.helper.XUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;

/**
 * @Description: 我的视频课程
 */
public class MyCourseActivity extends BaseActivity {

    private ListView mListView;
    private MyPlayback mMyPlayback;
    private MyPlaybackAdapter mMyPlaybackAdapter;
    /**
     * Created once in initMyPlayback and refilled in place by each reply, so the click handler's
     * position index lines up with the rows shown.
     */
    private List<MyPlayback.MyPlaybackList> mMyPlaybackList;
    private ImageButton backBtn;
    private UpdateReceiver mReceiver;
    /**
     * These are read from the launching Intent in initMyPlayback, defaulting to false or 0 when an
     * extra is absent.
     */
    private boolean isMyCourse;
    private int mukeType;
    private int objectId;
    private int objectType;
    // 是否显示进度
    private boolean showProgress;
    // 获取模块权限
    private ProjectModule mProjectModule;

    // ListView item点击事件
    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        // Playback is refused only when power is 0 and cost_type is 2. Any other pair, for example
        // power 0 with cost_type 1, opens OnlineVideoPlayerActivity with the course id, title and
        // cover URL, and with objectId as subject_id.
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            Intent intent = new Intent();
            MyPlayback.MyPlaybackList myPlaybackList = mMyPlaybackList.get(position);
            if (myPlaybackList.getPower() == 0 && myPlaybackList.getCost_type() == 2) {
                Toast.makeText(MyCourseActivity.this, "你没有权限学习~", Toast.LENGTH_SHORT).show();
            } else {
                intent.setClass(MyCourseActivity.this, OnlineVideoPlayerActivity.class);
                Bundle bundle = new Bundle();

                intent.putExtra("course_id", myPlaybackList.getCourse_id());
                intent.putExtra("course_title", myPlaybackList.getCourse_title());
                intent.putExtra("course_image", myPlaybackList.getCourse_image_url_cos());
                intent.putExtra("subject_id", objectId);

                intent.putExtras(bundle);
                startActivityForResult(intent, 40);
            }

        }
    };

    // 按钮点击事件
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.my_playback_back_btn:
                    MyCourseActivity.this.finish();
                    break;
                // Resets the paging state and empties the list before refetching. onSuccess clears
                // the list again, so the result does not depend on this reset.
                case R.id.reload:
                    currentPage = 1;
                    mMyPlaybackList.clear();
                    requestPlayback();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_course);
        // 修改状态栏颜色
        StatusBarUtil.setColor(this, Color.WHITE, 0);
        // 状态栏字体变深色
        StatusBarUtil.setLightMode(this);

        // Order matters: requestPlayback formats its URL from userId, collegeType, objectType and
        // objectId and passes mParentLayout and mUnusualView to its callback, and initMyPlayback
        // sets all of these.
        initMyPlayback();
        requestPlayback();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // This checks resultCode, not requestCode, so any child that finishes with result code 40
        // triggers a refetch.
        if (resultCode == 40) {
            requestPlayback();
        }
    }

    // 初始化页面
    private void initMyPlayback() {
        Intent intent = getIntent();
        objectId = intent.getIntExtra("object_id", 0);
        objectType = intent.getIntExtra("object_type", 0);
        isMyCourse = intent.getBooleanExtra("is_my_course", false);
        mukeType = intent.getIntExtra("student_type", 0);

        // userId, collegeType, currentPage, perSize and the loading views are not declared in this
        // class; they are inherited fields.
        mMyApplication = (MyApplication) getApplication();
        userId = mMyApplication.getUserInfo().getUser_id();
        collegeType =  mMyApplication.getUserInfo().getUser_project_type();
        // listView item点击事件
        mListView = (ListView) findViewById(R.id.my_playback_list);
        mListView.setOnItemClickListener(mOnItemClickListener);

        mMyPlaybackList = new ArrayList<>();
        currentPage = 1;
        perSize = 100;
        footerView = View.inflate(this, R.layout.footer_common_list, null);
        loadState = (TextView) footerView.findViewById(R.id.common_list_footer_load_more_tv);
        loadImage = (ImageView) footerView.findViewById(R.id.common_list_footer_load_more_icon);
        animationDrawable = (AnimationDrawable) loadImage.getBackground();
        // 加载页面相关
        mParentLayout = (RelativeLayout) findViewById(R.id.my_playback_parent_layout);
        mUnusualView = findViewById(R.id.content_empty);
        mUnusualTv = (TextView) mUnusualView.findViewById(R.id.content_empty_tv);
        backBtn = (ImageButton) findViewById(R.id.my_playback_back_btn);
        backBtn.setOnClickListener(mOnClickListener);

        // 通知广播
        mReceiver = new UpdateReceiver(this);
        mReceiver.registerAction();

        mProjectModule = mMyApplication.getProjectModule();
        // 是否显示进度
        for (int i = 0; i < mProjectModule.getShow_check().size(); i++) {
            // showProgress becomes true if any show_check entry has im_id 126. An empty list or no
            // match leaves it false. The flag is handed to every adapter built in requestPlayback.
            if (mProjectModule.getShow_check().get(i).getIm_id() == 126) {
                showProgress = true;
                break;
            }
        }
    }

    // 课程列表
    private void requestPlayback() {
        // The last two format arguments are the literals 1 and 100 rather than currentPage and
        // perSize. The argument order must match the placeholders in RequestUrl.MY_COURSE2.
        String url = String.format(RequestUrl.MY_COURSE2, userId, collegeType, objectType, objectId, 1, 100);
        Map<String, String> map = new HashMap<>();
        XUtil.Get(url, null, new MyCallBack(MyCourseActivity.this, mParentLayout,
                true, true, true, mUnusualView, "视频课程", mOnClickListener) {
            @Override
            public void onStarted() {
                super.onStarted();
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // A body of exactly "0" returns before parsing, which leaves the current list and
                // adapter untouched.
                if (result.equals("0")) {
                    return;
                }

                mMyPlayback = new Gson().fromJson(result, MyPlayback.class);

                // Clearing before addAll replaces the rows instead of appending, so repeated loads
                // do not duplicate courses.
                mMyPlaybackList.clear();
                mMyPlaybackList.addAll(mMyPlayback.getList());

                mMyPlaybackAdapter = new MyPlaybackAdapter(MyCourseActivity.this, mMyPlaybackList,1,showProgress);
                mListView.setAdapter(mMyPlaybackAdapter);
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
                // After each request this points the inherited reload view at this screen's
                // listener, so a tap on it runs the reload case above.
                reload.setOnClickListener(mOnClickListener);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the receiver that initMyPlayback registered so it does not outlive the activity.
        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
        }
    }

    // 接收课程过期广播
    class UpdateReceiver extends BroadcastReceiver {
        private Context context;

        public UpdateReceiver(Context context) {
            this.context = context;
        }

        //注册事件(在oncreate中注册)
        public void registerAction() {
            IntentFilter filter = new IntentFilter();
            filter.addAction("course_expire");
            context.registerReceiver(this, filter);//注册监听
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // If getAction() returns null, equals throws and the catch below swallows it. Only
                // the course_expire action finishes the activity.
                if (intent.getAction().equals("course_expire")) {
                    MyCourseActivity.this.finish();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
