/*
 * Lists the subjects of a major whose id, name and level come in through the launching intent
 * (level defaults to 9), and leads a logged-in user to order one. requestSubject fetches the
 * subjects filtered by "search_class_id"; a "fail" status or an empty list shows a message in the
 * inherited empty view with reload hidden, otherwise the ListView gets a SubjectListAdapter.
 * Tapping a row sends a logged-out user to LoginActivity; otherwise requestMyLearning loads the
 * user's courses under a progress dialog and either reports the subject as already ordered or
 * opens ConfirmOrderActivity. A result code of 30 from a launched screen closes this one.
 */
package com.ixrorio.xuedao.profession.activity;

import android.app.Dialog;
import android.content.Intent;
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
import com.ixrorio.xuedao.profession.adapter.SubjectListAdapter;
import com.ixrorio.xuedao.profession.app.BaseActivity;
import com.ixrorio.xuedao.profession.app.MyApplication;
import com.ixrorio.xuedao.profession.app.RequestUrl;
import com.ixrorio.xuedao.profession.dialog.CustomProgressDialog;
import com.ixrorio.xuedao.profession.domain.MajorList;
import com.ixrorio.xuedao.profession.domain.MyLearning;
import com.ixrorio.xuedao.profession.helper.MyCallBack;
import com.ixrorio.xuedao.profession.helper.XUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;

public class SubjectActivity extends BaseActivity {

    private String majorId;
    private String majorTitle;//专业名称
    private ListView mListView;
    /**
     * reload belongs to the inherited empty view; tapping it repeats the subject request, and the
     * back button closes the screen.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent mIntent = new Intent();
            switch (v.getId()) {
                case R.id.reload:
                    requestSubject();
                    break;
                case R.id.subject_back_btn:
                    finish();
                    break;
            }
        }
    };
    private List<MajorList.MajorListData.SubjectListInfo> mSubjectListInfo;
    private SubjectListAdapter mSubjectListAdapter;
    private TextView title;
    private List<MyLearning.MyLearningList> mMyLearningList;
    private List<String> courseIdList;
    /**
     * The tapped position is carried into the asynchronous course request and used there to index
     * mSubjectListInfo once the response arrives.
     */
    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            Intent mIntent = new Intent();

            if (mMyApplication.getUserInfo() == null) {//未登录
                mIntent.setClass(SubjectActivity.this, LoginActivity.class);
                startActivity(mIntent);
            } else {//已登录
                requestMyLearning(i);
            }
        }
    };
    private Dialog mDialog;
    private int level;
    private TextView remindWords;
    private ImageView progressBar;
    private AnimationDrawable animationDrawable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subject);
        StatusBarUtil.setColor(SubjectActivity.this, getResources().getColor(R.color.common_green), 0);
        initSubject();
        requestSubject();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is checked, so result 30 from any activity started for a result
        // closes this screen.
        if (resultCode == 30) {
            finish();
        }
    }

    private void initSubject() {
        mMyApplication = (MyApplication) getApplication();
        Intent intent = getIntent();
        majorId = intent.getStringExtra("major_id");//专业id
        // When "level" is missing, 9 goes into the subject URL.
        level = intent.getIntExtra("level", 9);
        majorTitle = intent.getStringExtra("major");//专业名称
        title = (TextView) findViewById(R.id.title);
        mListView = (ListView) findViewById(R.id.subject_list);
        mListView.setOnItemClickListener(mOnItemClickListener);
        mMyLearningList = new ArrayList<>();

        mParentLayout = (RelativeLayout) findViewById(R.id.subject_parent_layout);
        mUnusualView = findViewById(R.id.content_empty);
        mUnusualTv = (TextView) mUnusualView.findViewById(R.id.content_empty_tv);
        backBtn = (ImageButton) findViewById(R.id.subject_back_btn);
        backBtn.setOnClickListener(mOnClickListener);
        title.setText(majorTitle);

        courseIdList = new ArrayList<>();
        // Dialog is built once here and reused on every tap; its text view, image and animation
        // are looked up now so the course request callbacks can drive them. The cast requires the
        // progress image's background to be an AnimationDrawable.
        mDialog = CustomProgressDialog.createDialogType5(SubjectActivity.this);
        remindWords = (TextView) mDialog.findViewById(R.id.progress_dialog_type2_content);
        progressBar = (ImageView) mDialog.findViewById(R.id.progress_dialog_type2_progressbar);
        animationDrawable = (AnimationDrawable) progressBar.getBackground();
    }

    private void requestSubject() {
        // First format argument is a fixed number, the second the level taken from the intent.
        String url = String.format(RequestUrl.SELECT_COURSE, 20396, level);

        Map<String, String> map = new HashMap<>();
        map.put("search_class_id", majorId);
        // Passing the parent layout, empty view and click listener to MyCallBack lets its reload
        // control call requestSubject again through mOnClickListener.
        XUtil.Get(url, map, new MyCallBack(SubjectActivity.this, mParentLayout, true, true, true, mUnusualView, "", mOnClickListener) {
            @Override
            public void onStarted() {
                super.onStarted();
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                Gson gson = new Gson();
                MajorList mMajorList = gson.fromJson(result, MajorList.class);
                // For a "fail" status the server's own message is shown, the empty view is made
                // non-clickable and reload is hidden, so the user cannot retry from it.
                if (mMajorList.getStatus().equals("fail")) {
                    mUnusualView.setVisibility(View.VISIBLE);
                    mUnusualTv.setText(mMajorList.getMsg());
                    mUnusualView.setClickable(false);
                    reload.setVisibility(View.GONE);
                } else {
                    mSubjectListInfo = mMajorList.getData().getSubject_list();
                    // An empty subject list gets the same treatment with fixed text instead of
                    // building an empty adapter.
                    if (mSubjectListInfo.size() == 0) {
                        mUnusualView.setVisibility(View.VISIBLE);
                        mUnusualTv.setText("暂无科目内容");
                        mUnusualView.setClickable(false);
                        reload.setVisibility(View.GONE);
                    } else {
                        mSubjectListAdapter = new SubjectListAdapter(SubjectActivity.this, mSubjectListInfo);
                        mListView.setAdapter(mSubjectListAdapter);
                    }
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

    /**
     * i is final so the anonymous callback can read it after the response arrives.
     */
    private void requestMyLearning(final int i) {
        // The click listener calls this only when getUserInfo() is non-null, so the user id can be
        // read directly here.
        XUtil.Get(String.format(RequestUrl.MY_COURSE, 20396, mMyApplication.getUserInfo().getXuedaoUser().getUId()), null,
                new MyCallBack() {
                    @Override
                    public void onStarted() {
                        super.onStarted();
                        // Dialog, text and animation start together here; onFinished below
                        // dismisses the dialog and stops the animation.
                        mDialog.show();
                        remindWords.setText("正在获取课程信息");
                        progressBar.setVisibility(View.VISIBLE);
                        animationDrawable.start();
                    }

                    @Override
                    public void onSuccess(String result) {
                        super.onSuccess(result);
                        Gson gson = new Gson();
                        MyLearning myLearning = gson.fromJson(result, MyLearning.class);
                        mMyLearningList = myLearning.getCourseList();//我的课程
                        // Cleared before refilling so course ids from an earlier tap are not
                        // counted again.
                        courseIdList.clear();
                        if (myLearning.equals("fail")) {
                            Toast.makeText(SubjectActivity.this, "请求课程信息失败", Toast.LENGTH_SHORT).show();
                        } else {
                            for (MyLearning.MyLearningList l : mMyLearningList) {
                                // Each course id is turned into a string with + "" so the list can
                                // be searched with contains for the subject id.
                                courseIdList.add(l.getCourse_id() + "");//我的课程列表
                            }

                            // Example: courses with ids 12 and 40 give ["12", "40"]; a subject
                            // whose id equals "40" only produces the toast, and no order screen
                            // opens.
                            if (courseIdList.contains(mSubjectListInfo.get(i).getSubject_id())) {//包含这个Id，已订购
                                Toast.makeText(SubjectActivity.this, "该课程已订购，你可以去学习了", Toast.LENGTH_SHORT).show();
                            } else {//不包含这个Id，未订购
                                Intent intent = new Intent();
                                // Title passed on is the subject code and subject title joined by
                                // one space.
                                intent.putExtra("class_title", mSubjectListInfo.get(i).getSubject_code() + " " + mSubjectListInfo.get(i).getSubject_title());//课程标题
                                intent.putExtra("class_image", mSubjectListInfo.get(i).getSubject_image());//图片
                                intent.putExtra("class_price", mSubjectListInfo.get(i).getSubject_price_discount());//价格
                                intent.putExtra("object_id", mSubjectListInfo.get(i).getSubject_id());//科目Id
                                intent.putExtra("price", mSubjectListInfo.get(i).getSubject_price());//科目原价
                                intent.putExtra("learn_type", 2);
                                intent.setClass(SubjectActivity.this, ConfirmOrderActivity.class);//跳转到确认订单activity
                                // Request code 20; onActivityResult reacts only to result code 30.
                                startActivityForResult(intent, 20);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        super.onError(ex, isOnCallback);
                        // Adds a toast on top of the base error handling, so the user sees that
                        // the course check failed.
                        Toast.makeText(SubjectActivity.this, "请求课程信息失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onCancelled(Callback.CancelledException cex) {
                        super.onCancelled(cex);
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                        // Closes the dialog opened in onStarted; the animation is stopped right
                        // after.
                        mDialog.dismiss();
                        animationDrawable.stop();
                    }
                });
    }
}
