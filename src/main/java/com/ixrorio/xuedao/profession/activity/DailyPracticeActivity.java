/*
 * Shows a week calendar of the last seven days, a learning-day count and the practice for the
 * chosen day, and opens that practice on tap. onCreate sets up the views and listeners in
 * initClassSchedule, then requestDays fetches the day count. Each date the calendar reports is
 * turned into epoch seconds, stored in times and passed to requestPractice, whose response fills
 * mDailyPractice, the title and the button. The practice button reads mDailyPractice to start
 * ChapterPracticePaperActivity. UpdateReceiver, registered in initClassSchedule and unregistered
 * in onDestroy, reruns both requests for the stored date when exam_update or finish_activity is
 * broadcast.
 */
package com.ixrorio.xuedao.profession.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.jaeger.library.StatusBarUtil;
import com.necer.calendar.BaseCalendar;
import com.necer.calendar.WeekCalendar;
import com.necer.listener.OnCalendarChangedListener;
import com.necer.listener.OnClickDisableDateListener;
import com.necer.painter.InnerPainter;
import com.ixrorio.xuedao.profession.R;
import com.ixrorio.xuedao.profession.app.BaseActivity;
import com.ixrorio.xuedao.profession.app.MyApplication;
import com.ixrorio.xuedao.profession.app.RequestUrl;
import com.ixrorio.xuedao.profession.dialog.CustomProgressDialog;
import com.ixrorio.xuedao.profession.domain.DailyPractice;
import com.ixrorio.xuedao.profession.domain.UserInfo;
import com.ixrorio.xuedao.profession.helper.MyCallBack;
import com.ixrorio.xuedao.profession.helper.XUtil;
import com.ixrorio.xuedao.profession.utils.TimeUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.joda.time.LocalDate;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;

public class DailyPracticeActivity extends BaseActivity{

    private ImageView backBtn;                     //返回按钮
    private RelativeLayout learnDaysLayout;
    private ImageView achievement;
    private TextView learnDays,encourage,learnTip1,learnTip2;
    private RelativeLayout mListViewLayout;       //练习列表布局
    private TextView practiceTitle;              //练习标题
    private TextView practiceBtn;                //练习按钮

    /**
     * Last parsed practice response, replaced on every successful HTTP reply including ones whose
     * status is not SUCCESS; the practice button reads its data id and title.
     */
    private DailyPractice mDailyPractice;

    private Calendar calendar;
    private WeekCalendar weekCalendar;
    private List<String> pointList;
    private InnerPainter innerPainter;

    private MaterialDialog mNoticeMaterialDialog;               //提示框
    private MaterialDialog mAffirmMaterialDialog;               //提示框
    private Dialog mDialog;                                     //加载动画弹出框
    private TextView remindWords;                               //提示词
    private ImageView progressBar;                              //动画背景
    private AnimationDrawable animationDrawable;                //动画

    private UserInfo mUserInfo;                                 //用户信息
    private SharedPreferences mShared;                          //sharedPreferences类
    /**
     * subjectId comes from the subject_id extra, 0 when absent, and goes into both request URLs
     * and the practice intent.
     */
    private int classScheduleId,classIndex,subjectId;
    private UpdateReceiver mReceiver;
    private TextView selectedDate;
    /**
     * Seconds since the epoch of the date the calendar last reported; the broadcast receiver
     * reuses it to refresh that same day's practice.
     */
    private long times;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daily_practice);
        StatusBarUtil.setColor(this, Color.WHITE, 0); // 状态栏设置白色背景
        StatusBarUtil.setLightMode(this); // 状态栏字体设置为深色
        // All views and the receiver must be set up before requestDays, since its callback writes
        // straight into the achievement and learn-day views.
        initClassSchedule();
        requestDays();
    }

    /**
     * 获取布局控件和数据初始化
     */
    private void initClassSchedule(){
        mMyApplication = (MyApplication) getApplication();
        mUserInfo = mMyApplication.getUserInfo();  //获取用户对象
        mShared = getSharedPreferences("permission", MODE_PRIVATE);
        subjectId = getIntent().getIntExtra("subject_id", 0);
        pointList = new ArrayList<>();

        weekCalendar = (WeekCalendar) findViewById(R.id.weekCalendar);
        innerPainter = (InnerPainter) weekCalendar.getCalendarPainter();


        // 可选日期范围：最近7天
        String beginDate = TimeUtil.getTime1(System.currentTimeMillis() - 518400000L);
        String endDate = TimeUtil.getTime1(System.currentTimeMillis());
        // 518400000 ms is six days (6 × 86,400,000), so the selectable range runs from six days
        // ago through today, seven dates in all; taps outside it go to
        // mOnClickDisableDateListener.
        weekCalendar.setDateInterval(beginDate,endDate);
        mListViewLayout = (RelativeLayout) findViewById(R.id.practice_list_layout);
        mParentLayout = (RelativeLayout) findViewById(R.id.daily_practice_patent_layout);
        mUnusualView = findViewById(R.id.content_empty); //异常视图定义
        mUnusualTv = (TextView) mUnusualView.findViewById(R.id.content_empty_tv);

        mDialog = CustomProgressDialog.createDialogType4(this);
        remindWords = (TextView) mDialog.findViewById(R.id.progress_dialog_type2_content);
        progressBar = (ImageView) mDialog.findViewById(R.id.progress_dialog_type2_progressbar);
        // The cast needs the progress image's background to be an animation drawable, or it fails
        // with ClassCastException during onCreate.
        animationDrawable = (AnimationDrawable) progressBar.getBackground();

        calendar = Calendar.getInstance();

        // This listener is what turns each date selection into a practice request; the receiver is
        // the only other caller of requestPractice.
        weekCalendar.setOnCalendarChangedListener(mOnCalendarChangedListener);
        weekCalendar.addOnPageChangeListener(mOnPageChangeListener);
        weekCalendar.setOnClickDisableDateListener(mOnClickDisableDateListener);

        backBtn = (ImageView) findViewById(R.id.daily_practice_back_btn);
        backBtn.setOnClickListener(mOnClickListener);

        selectedDate = (TextView) findViewById(R.id.selected_date);

        achievement = (ImageView) findViewById(R.id.achievement);
        learnDaysLayout = (RelativeLayout) findViewById(R.id.learn_days_layout);
        learnDays = (TextView) findViewById(R.id.learn_days);
        encourage = (TextView) findViewById(R.id.encourage);
        learnTip1 = (TextView) findViewById(R.id.learn_tip1);
        learnTip2 = (TextView) findViewById(R.id.learn_tip2);

        practiceTitle = (TextView) findViewById(R.id.practice_title);
        practiceBtn = (TextView) findViewById(R.id.practice_btn);
        practiceBtn.setOnClickListener(mOnClickListener);

        // The receiver registers itself on this activity's context, which is the registration
        // onDestroy removes.
        mReceiver = new UpdateReceiver(this);
        mReceiver.registerAction();

    }

    /**
     * 获取每日练习天数请求
     */
    private void requestDays(){
        // The template is filled with a fixed number, the user's UId and subjectId; nothing goes
        // into params, so all request data travels in the URL.
        String url = String.format(RequestUrl.DAILY_COUNT,20413, mUserInfo.getXuedaoUser().getUId(), subjectId);
        Map<String, String> params = new HashMap<>();
        XUtil.Get(url, params, new MyCallBack(){
            @Override
            public void onStarted() {
                super.onStarted();
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                try {
                    // Expects a JSON object whose data field is an integer count; a missing or
                    // non-integer field throws JSONException, which is printed and leaves the
                    // views unchanged.
                    JSONObject jsonObject=new JSONObject(result);
                    String status=jsonObject.getString("status");
                    String msg=jsonObject.getString("msg");
                    int data=jsonObject.getInt("data");
                    // Zero switches to the grey not-yet-studied state and hides both tips; any
                    // other value, e.g. 5, is shown as the text "5" in red with both tips visible.
                    if(data==0){
                        achievement.setImageResource(R.drawable.icon_achievement_grey);
                        learnDays.setText("你还未参加学习");
                        learnDays.setTextColor(0xff666666);
                        learnDaysLayout.setBackgroundResource(R.drawable.bg_learn_days_grey);
                        encourage.setText("快去点亮你的成就小灯吧~");
                        learnTip1.setVisibility(View.GONE);
                        learnTip2.setVisibility(View.GONE);
                    }else {
                        achievement.setImageResource(R.drawable.icon_achievement);
                        learnDays.setText(""+data);
                        learnDays.setTextColor(getResources().getColor(R.color.common_red));
                        learnDaysLayout.setBackgroundResource(R.drawable.bg_learn_days);
                        encourage.setText("每天进步一点点，加油！");
                        learnTip1.setVisibility(View.VISIBLE);
                        learnTip2.setVisibility(View.VISIBLE);
                    }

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
            }
        });

    }

    /**
     * 获取每日练习列表请求
     */
    private void requestPractice(long date){
        String url = String.format(RequestUrl.DAILY_PRATICE_LIST,20413, mUserInfo.getXuedaoUser().getUId(),subjectId,date);
        Map<String, String> params = new HashMap<>();
        // Unlike the bare callback in requestDays, this one is built with the activity, the parent
        // layout, mUnusualView and mOnClickListener; each override calls super first.
        XUtil.Get(url, null, new MyCallBack(this,mParentLayout,true,true,true,mUnusualView,"练习",mOnClickListener){
            @Override
            public void onStarted() {
                super.onStarted();
                // Hiding the list while loading keeps the previous day's title and button from
                // showing against the newly chosen date.
                mListViewLayout.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // Gson maps the whole body onto DailyPractice before the status is checked.
                mDailyPractice = new Gson().fromJson(result, DailyPractice.class);
                // Only the exact status SUCCESS shows the list; any other status shows the empty
                // view with a no-content message.
                if (mDailyPractice.getStatus().equals("SUCCESS")) {
                    practiceTitle.setText(mDailyPractice.getData().getTitle());
                    mListViewLayout.setVisibility(View.VISIBLE);
                    mUnusualView.setVisibility(View.GONE);
                    // Any non-zero result gets the outlined redo style, not just 1.
                    if (mDailyPractice.getData().getResult()==0){  //0未完成，1已完成
                        practiceBtn.setBackgroundResource(R.drawable.common_round_btn_bg_green_normal);
                        practiceBtn.setText("练习");
                        practiceBtn.setTextColor(0xffffffff);
                    }else {
                        practiceBtn.setBackgroundResource(R.drawable.stroke_green);
                        practiceBtn.setText("重做");
                        practiceBtn.setTextColor(getResources().getColor(R.color.common_green));
                    }

                } else {
                    mListViewLayout.setVisibility(View.GONE);      //列表布局为隐藏
                    mUnusualView.setVisibility(View.VISIBLE);      //异常提示页面为显示
                    mUnusualTv.setText("暂无练习内容");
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
     * Called when the calendar's selected date changes; each change updates the date label and
     * requests that day's practice.
     */
    private OnCalendarChangedListener mOnCalendarChangedListener = new OnCalendarChangedListener() {
        @Override
        public void onCalendarChange(BaseCalendar baseCalendar, int year, int month, LocalDate localDate) {
            // The date string has no zero padding (month 3, day 5 ends in "-3-5"); the parsed
            // value is divided by 1000 to get seconds, and the label below multiplies back to
            // milliseconds for formatting.
            times = TimeUtil.getStringToDate(localDate.getYear() + "-" + localDate.getMonthOfYear() + "-" + localDate.getDayOfMonth()) / 1000;
            selectedDate.setText(TimeUtil.getTime9(times*1000)+ " " + TimeUtil.getWeek2(localDate.getDayOfWeek()));
            requestPractice(times);
        }
    };

    /**
     * Called for taps on dates outside the range set in initClassSchedule.
     */
    private OnClickDisableDateListener mOnClickDisableDateListener = new OnClickDisableDateListener() {
        @Override
        public void onClickDisableDate(LocalDate localDate) {
            // The parsed date is compared with the current time in milliseconds: later dates get a
            // not-started toast, and earlier ones, which lie before the six-day window, a
            // no-longer-viewable toast.
            if(TimeUtil.getStringToDate(localDate.getYear() + "-" + localDate.getMonthOfYear() + "-" + localDate.getDayOfMonth()) > System.currentTimeMillis()){
                Toast.makeText(DailyPracticeActivity.this,"练习未开始",Toast.LENGTH_LONG).show();
            }else {
                Toast.makeText(DailyPracticeActivity.this,"已不能查看此练习",Toast.LENGTH_LONG).show();
            }
        }
    };

    private ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int i, float v, int i1) {

        }

        @Override
        public void onPageSelected(int i) {

        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, so the call is wrapped and any exception only printed.
        try {
            if(mReceiver!=null){
                unregisterReceiver(mReceiver);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     *页面点击事件
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()){
                case R.id.daily_practice_back_btn:        //返回按钮
                    finish();
                    break;
                case R.id.practice_btn:                  //练习按钮
                    // Reads mDailyPractice, which exists only after a list response has arrived;
                    // the object id and title come from its data.
                    Intent intentPraciceList = new Intent();
                    intentPraciceList.setClass(DailyPracticeActivity.this,ChapterPracticePaperActivity.class);
                    intentPraciceList.putExtra("subject_id",subjectId);
                    intentPraciceList.putExtra("object_id", mDailyPractice.getData().getId());
                    intentPraciceList.putExtra("object_type",102);
                    intentPraciceList.putExtra("object_title", mDailyPractice.getData().getTitle());
                    intentPraciceList.putExtra("exam_type",102);   //练习
                    intentPraciceList.putExtra("paper_model",1);    //考卷默认传1
                    intentPraciceList.putExtra("practice_mode",1);  //练习模式
                    startActivity(intentPraciceList);

                    break;
            }

        }
    };


    /**
     * Inner receiver bound to this activity; both actions cause the same refresh of the learn-day
     * count and of the practice for the stored times.
     */
    class UpdateReceiver extends BroadcastReceiver { //广播接收类
        private Context context;
        public UpdateReceiver(Context context) {
            this.context = context;
        }

        public void registerAction() {
            IntentFilter filter = new IntentFilter();
            filter.addAction("exam_update");
            filter.addAction("finish_activity");

            // Registered at runtime on the given context, so it receives only until onDestroy
            // unregisters it from the activity.
            context.registerReceiver(this, filter);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast without an action makes equals throw; the catch prints it and nothing is
            // refreshed.
            try{
                String actionString = intent.getAction();
                if (actionString.equals("exam_update")) {  // 监听exam_update状态更新
                    requestDays();
                    requestPractice(times);
                } else if (actionString.equals("finish_activity")){
                    requestDays();
                    requestPractice(times);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }
}
