/*
 * Shows the past exam papers for one subject, filterable by year, and opens either a practice
 * screen or a result report when a paper is tapped. onCreate reads the subject and access flags
 * from the launching intent, builds the list, the year popup and a broadcast receiver, then loads
 * papers for all years. Every reload goes through requestOldExam, which refills the single
 * mHandBookListInfo list in place, so the adapter bound to it only needs a notify. The year popup,
 * the error retry view and the update receiver all call requestOldExam again with the selected
 * year.
 */
package com.ixrorio.xuedao.profession.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.jaeger.library.StatusBarUtil;
import com.ixrorio.xuedao.profession.R;
import com.ixrorio.xuedao.profession.adapter.HandBookAdapter;
import com.ixrorio.xuedao.profession.adapter.OldExamYearAdapter;
import com.ixrorio.xuedao.profession.app.BaseActivity;
import com.ixrorio.xuedao.profession.app.MyApplication;
import com.ixrorio.xuedao.profession.app.RequestUrl;
import com.ixrorio.xuedao.profession.dialog.CustomPopup;
import com.ixrorio.xuedao.profession.dialog.CustomProgressDialog;
import com.ixrorio.xuedao.profession.domain.HandBook;
import com.ixrorio.xuedao.profession.domain.UserInfo;
import com.ixrorio.xuedao.profession.helper.MyCallBack;
import com.ixrorio.xuedao.profession.helper.XUtil;
import com.ixrorio.xuedao.profession.utils.DensityUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xutils.common.Callback;

/**
 * Holds the paper list, the year filter and the subject access flags for the life of the screen.
 * Fields such as userId, collegeType, currentPage, perSize and mParentLayout are assigned here but
 * inherited from BaseActivity.
 */
public class OldExamActivity extends BaseActivity {
    /**
     * Backing list shared with HandBookAdapter; it is cleared and refilled rather than replaced,
     * so the adapter always sees the same instance.
     */
    private List<HandBook.HandBookListInfo> mHandBookListInfo;
    private ListView                        mListView;
    private HandBookAdapter                 mHandBookAdapter;
    /**
     * Year choices shown in the popup; index 0 is an empty string meaning no year filter, which
     * the popup click handler labels as all years.
     */
    private List<String>                    year;
    /**
     * Year placed into the request URL; it stays empty until the user picks a specific year.
     */
    private String                          currentYear;
    private TextView                        filtrate;
    private CustomPopup                     mCustomPopup;
    private ListView                        mYearListView;
    private OldExamYearAdapter              mOldExamYearAdapter;
    /**
     * Dimming overlay shown while the year popup is open and hidden again by the popup's dismiss
     * listener.
     */
    public  View                            grayLayout;
    private int                             subjectId;
    private HandBook                        mHandBook;
    private int                             isPay;
    private int                             isFree;
    /**
     * Forwarded unchanged to whichever screen a tapped paper opens.
     */
    private boolean                         isNeedVerify;
    private TextView                        examNum;
    private ImageButton                     backBtn;
    public  UserInfo                        mUserInfo;
    private Dialog                          mDialog;
    private ImageView                       progressBar;
    private AnimationDrawable               animationDrawable;
    private TextView                        remindWords;

    /**
     * Registered in initOldExam and unregistered in onDestroy.
     */
    private UpdateReceiver                  mReceiver;

    private int                             mukeType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_old_exam);
        StatusBarUtil.setColor(this, Color.WHITE, 0);
        StatusBarUtil.setLightMode(this);

        // Order matters: initOldExam must run first because the request reads subjectId, the
        // paging fields and the views it sets up.
        initOldExam();
        requestOldExam(currentYear);
    }

    /**
     * 初始化控件
     */
    private void initOldExam() {
        mMyApplication = (MyApplication) getApplication();
        // Assumes the application already holds a logged-in user; a null user info object would
        // throw a NullPointerException here.
        userId = mMyApplication.getUserInfo().getXuedaoUser().getUId();
        collegeType = "20413";
        Intent intent = getIntent();
        intent.getExtras();
        // Missing extras fall back to 0 or false, so without subject_id the request is sent for
        // subject 0.
        mukeType = intent.getIntExtra("student_type",0);

        subjectId = intent.getIntExtra("subject_id", 0);
        isPay = intent.getIntExtra("is_pay", 0);
        isFree = intent.getIntExtra("is_free", 0);
        isNeedVerify = intent.getBooleanExtra("is_need_verify", false);

        // Starts with no year filter, so the first load from onCreate covers all years.
        currentYear = "";
        year = new ArrayList<>();
        year.add("");
        year.add("2020");
        year.add("2019");
        year.add("2018");
        year.add("2017");
        year.add("2016");
        year.add("2015");
        year.add("2014");
        year.add("2013");
        year.add("2012");
        year.add("2011");
        mListView = (ListView) findViewById(R.id.old_exam_list);
        mListView.setOnItemClickListener(mOnItemClickListener);
        mHandBookListInfo = new ArrayList<>();

        // One page of up to 100 papers is requested; no further pages are fetched by this screen.
        currentPage = 1;
        perSize = 100;

        mParentLayout = (RelativeLayout) findViewById(R.id.old_exam_patent_layout);
        mUnusualView = findViewById(R.id.content_empty);
        mUnusualTv = (TextView) mUnusualView.findViewById(R.id.content_empty_tv);

        // The popup content is inflated once here and reused every time the popup is opened.
        View view = View.inflate(this, R.layout.popup_old_exam_year, null);
        mCustomPopup = new CustomPopup(this, view, ViewGroup.LayoutParams
                .MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        mYearListView = (ListView) view.findViewById(R.id.old_exam_year_list);
        mYearListView.setOnItemClickListener(mYearOnItemClickListener);
        mOldExamYearAdapter = new OldExamYearAdapter(this, year);
        mYearListView.setAdapter(mOldExamYearAdapter);

        filtrate = (TextView) findViewById(R.id.filtrate);
        filtrate.setOnClickListener(mOnClickListener);

        grayLayout = findViewById(R.id.gray_layout);
        // Dismissing the popup by any route, including the year click handler, hides the gray
        // overlay again.
        mCustomPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                grayLayout.setVisibility(View.GONE);
            }
        });

        examNum = (TextView) findViewById(R.id.exam_num);

        backBtn = (ImageButton) findViewById(R.id.old_exam_back_btn);
        backBtn.setOnClickListener(mOnClickListener);

        // 注册广播接收者
        mReceiver = new UpdateReceiver(this);
        // Registers against the activity passed to the constructor, which is why onDestroy must
        // unregister it.
        mReceiver.registerAction();


        // 创建加载等待对话框
        mDialog = CustomProgressDialog.createDialogType5(this);
        remindWords = (TextView) mDialog.findViewById(R.id.progress_dialog_type2_content);
        progressBar = (ImageView) mDialog.findViewById(R.id.progress_dialog_type2_progressbar);
        // The cast requires the progress image's background to be an AnimationDrawable; any other
        // drawable type would throw a ClassCastException during setup.
        animationDrawable = (AnimationDrawable) progressBar.getBackground();
    }

    /**
     * 网络请求数据
     */
    private void requestOldExam(String currentYear) {
        // The format arguments fill the OLD_EXAM template in this order: user, college type,
        // subject, year, page and page size; an empty year leaves that slot blank, giving all
        // years.
        XUtil.Get(String.format(RequestUrl.OLD_EXAM, userId, collegeType, subjectId,
                currentYear, currentPage, perSize), new HashMap<String, String>(),
                new MyCallBack(this, mParentLayout, true) {
                    @Override
                    public void onStarted() {
                        super.onStarted();
                        // Hides any earlier empty or error view while the new request runs.
                        mUnusualView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onSuccess(String result) {
                        super.onSuccess(result);
                        // A body of exactly "0" means no papers: the list is emptied, the count
                        // shows 0 and the empty text is shown without any JSON parsing.
                        if (result.equals("0")) {
                            mHandBookListInfo.clear();
                            if (mHandBookAdapter != null) {
                                mHandBookAdapter.notifyDataSetChanged();
                            }
                            examNum.setText("共" + mHandBookListInfo.size() + "套相关真题");
                            mUnusualView.setVisibility(View.VISIBLE);
                            mUnusualTv.setText("暂无真题");
                            // Turns clicking off so a retry listener left over from an earlier
                            // failure does not fire on the empty message.
                            mUnusualView.setClickable(false);
                            return;
                        }

                        // Any other body is parsed as HandBook JSON; malformed JSON makes Gson
                        // throw from inside this callback.
                        Gson gson = new Gson();
                        mHandBook = gson.fromJson(result, HandBook.class);
                        mHandBookListInfo.clear();
                        // Replaces the rows in place; switching from all years to 2019, for
                        // example, swaps the whole list for the 2019 papers.
                        mHandBookListInfo.addAll(mHandBook.getList());
                        // The adapter is created on the first successful load and only notified on
                        // later loads.
                        if (mHandBookAdapter == null) {
                            mHandBookAdapter = new HandBookAdapter(OldExamActivity.this, mHandBookListInfo);
                            mListView.setAdapter(mHandBookAdapter);

                        } else {
                            mHandBookAdapter.notifyDataSetChanged();
                        }

                        // The count follows the refilled list, so 12 papers shows 共12套相关真题.
                        examNum.setText("共" + mHandBookListInfo.size() + "套相关真题");
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        super.onError(ex, isOnCallback);
                        mUnusualView.setVisibility(View.VISIBLE);
                        mUnusualTv.setText("加载失败，点击重试");
                        // The retry handler re-runs the request with the year of the failed call
                        // and replaces any handler set by an earlier failure.
                        mUnusualView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                requestOldExam(currentYear);
                            }
                        });
                        mUnusualView.setClickable(true);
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
     * 试卷列表listView item点击监听
     */
    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent = new Intent();
            // Access is refused only when power and cost type both differ from 1; power 0 with
            // cost type 1, for example, still opens the paper.
            if (mHandBookListInfo.get(position).getPower() != 1 &&
                    mHandBookListInfo.get(position).getCost_type() != 1) {
                Toast.makeText(OldExamActivity.this, "你没有权限学习~", Toast.LENGTH_SHORT).show();
                return;
            }
            // An exam result id of 0 means no stored result, so the paper opens for practice; any
            // other id opens the report for that result.
            if (mHandBookListInfo.get(position).getExam_result_id() == 0) {
                intent.setClass(OldExamActivity.this, ChapterPracticePaperActivity.class);
                intent.putExtra("subject_id", subjectId); // 科目id
                intent.putExtra("chapter_title", mHandBookListInfo.get(position).getExam_title()); // 试卷名称
                intent.putExtra("object_title", mHandBookListInfo.get(position).getExam_title()); // 试卷名称
                intent.putExtra("exam_type", mHandBookListInfo.get(position).getObject_type()); // 试卷类型
                intent.putExtra("exam_id", mHandBookListInfo.get(position).getExam_id()); // 试卷id
                intent.putExtra("exam2_id", mHandBookListInfo.get(position).getExam2_id()); // 试卷id
                intent.putExtra("paper_model", 1);
                intent.putExtra("practice_mode", 2);

                // Converts the paper's minute limit to seconds, so a 90 minute paper passes 5400.
                long limitTime = mHandBookListInfo.get(position).getExam_minute() * 60; // 标准学习时间
                intent.putExtra("time_limit", limitTime);
                intent.putExtra("group_question_id", "0"); // 试题组id
                intent.putExtra("group_module_id", "0"); // 模块id
                intent.putExtra("object_id", mHandBookListInfo.get(position).getObject_id());
                intent.putExtra("object_type", mHandBookListInfo.get(position).getObject_type());
                intent.putExtra("is_need_verify", isNeedVerify);
            } else {
                // The report screen receives its values in one Bundle, with the subject under
                // course_id instead of subject_id.
                intent.setClass(OldExamActivity.this, QuestionReportActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("exam_id", mHandBookListInfo.get(position).getExam_id());
                bundle.putInt("exam2_id", mHandBookListInfo.get(position).getExam2_id());
                bundle.putInt("course_id", subjectId);
                bundle.putString("exam_tltle", mHandBookListInfo.get(position).getExam_title());
                bundle.putInt("exam_result_id", mHandBookListInfo.get(position).getExam_result_id());
                bundle.putInt("exam_type", mHandBookListInfo.get(position).getObject_type());
                long limitTime = mHandBookListInfo.get(position).getExam_minute() * 60; // 标准学习时间
                bundle.putLong("time_limit", limitTime);
                bundle.putBoolean("is_need_verify", isNeedVerify);
                intent.putExtras(bundle);
            }
            startActivity(intent);
        }
    };

    /**
     * Applies the same access check and routing as the list click handler; the position must be a
     * valid index into the current list.
     */
    private void enterLearn(int position) {
        Intent intent = new Intent();
        if (mHandBookListInfo.get(position).getPower() != 1 &&
                    mHandBookListInfo.get(position).getCost_type() != 1) {
            Toast.makeText(OldExamActivity.this, "你没有权限学习~", Toast.LENGTH_SHORT).show();
            return;
        }
        if (mHandBookListInfo.get(position).getExam_result_id() == 0) {
            intent.setClass(OldExamActivity.this, ChapterPracticePaperActivity.class);
            intent.putExtra("subject_id", subjectId); // 科目id
            intent.putExtra("chapter_title", mHandBookListInfo.get(position).getExam_title()); // 试卷名称
            intent.putExtra("object_title", mHandBookListInfo.get(position).getExam_title()); // 试卷名称
            intent.putExtra("exam_type", mHandBookListInfo.get(position).getObject_type()); // 试卷类型
            intent.putExtra("exam_id", mHandBookListInfo.get(position).getExam_id()); // 试卷id
            intent.putExtra("exam2_id", mHandBookListInfo.get(position).getExam2_id()); // 试卷id
            intent.putExtra("paper_model", 1);
            intent.putExtra("practice_mode", 2);

            long limitTime = mHandBookListInfo.get(position).getExam_minute() * 60; // 标准学习时间
            intent.putExtra("time_limit", limitTime);
            intent.putExtra("group_question_id", "0"); // 试题组id
            intent.putExtra("group_module_id", "0"); // 模块id
            intent.putExtra("object_id", mHandBookListInfo.get(position).getObject_id());
            intent.putExtra("object_type", mHandBookListInfo.get(position).getObject_type());
            intent.putExtra("is_need_verify", isNeedVerify);
        } else {
            intent.setClass(OldExamActivity.this, QuestionReportActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("exam_id", mHandBookListInfo.get(position).getExam_id());
            bundle.putInt("exam2_id", mHandBookListInfo.get(position).getExam2_id());
            bundle.putInt("course_id", subjectId);
            bundle.putString("exam_tltle", mHandBookListInfo.get(position).getExam_title());
            bundle.putInt("exam_result_id", mHandBookListInfo.get(position).getExam_result_id());
            bundle.putInt("exam_type", mHandBookListInfo.get(position).getObject_type());
            long limitTime = mHandBookListInfo.get(position).getExam_minute() * 60; // 标准学习时间
            bundle.putLong("time_limit", limitTime);
            bundle.putBoolean("is_need_verify", isNeedVerify);
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    /**
     * 真题年份listView item点击事件监听
     */
    private AdapterView.OnItemClickListener mYearOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Clearing before the request empties the list on screen at once, so papers from the
            // previous year are not shown while the new ones load.
            mHandBookListInfo.clear();
            if (mHandBookAdapter != null) {
                mHandBookAdapter.notifyDataSetChanged();
            }
            // Position 0 yields the empty string, which requests all years.
            currentYear = year.get(position);
            requestOldExam(currentYear);
            mCustomPopup.dismiss();

            // The label mirrors the chosen entry: position 0 shows all years, any other shows the
            // year with a suffix, such as 2018年.
            if (position == 0) {
                filtrate.setText("全部年份");
            } else {
                filtrate.setText(year.get(position) + "年");
            }
        }
    };

    /**
     * 监听器
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // One listener serves both the filter label and the back button, choosing the action
            // by view id.
            switch (v.getId()) {
                case R.id.filtrate:
                    // Opens the year list just below the filter label, offset by 1 dp converted to
                    // pixels.
                    mCustomPopup.showAsDropDown(v, 0, DensityUtil.dip2px(OldExamActivity.this, 1));
                    grayLayout.setVisibility(View.VISIBLE);
                    break;
                case R.id.old_exam_back_btn:
                    finish();
                    break;
            }
        }
    };

    @Override
    public void onDestroy() {
        // Unregistering is wrapped in a try block so a receiver that was never registered or is
        // already unregistered does not crash teardown.
        super.onDestroy();

        // 解绑广播接收者
        try {
            if (mReceiver != null) {
                unregisterReceiver(mReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reloads the paper list when an exam_update or finish_activity broadcast arrives, so each
     * paper's result id, which decides its routing, is current when the user returns.
     */
    class UpdateReceiver extends BroadcastReceiver {
        private Context context;

        public UpdateReceiver(Context context) {
            this.context = context;
        }

        public void registerAction() {
            IntentFilter mFilter = new IntentFilter();
            mFilter.addAction("exam_update");
            mFilter.addAction("finish_activity");
            // Registration happens on the context given to the constructor, which is this
            // activity.
            context.registerReceiver(this, mFilter);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // Both registered actions lead to the same reload, keeping the year the user last
                // picked.
                if (intent.getAction().equals("exam_update") ||
                        intent.getAction().equals("finish_activity")) {
                    requestOldExam(currentYear);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
