/*
 * Shows one subject's learning statistics: summary times plus a line chart of learning time per
 * day of a week or per month. onCreate sets up the views and chart axes, then
 * requestStatistical(7) loads today, average and total times. Only after that succeeds does it
 * chain requestLineChart for the current week. The week arrows, the week/month radio group and the
 * 6/12-month tabs each assign new x-axis labels to learnData before calling requestLineChart. That
 * response refills learnLength and setData draws it, while the shared formatter reads learnData,
 * so labels and values must describe the same range.
 */
package com.ixrorio.xuedao.profession.activity;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IFillFormatter;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.jaeger.library.StatusBarUtil;
import com.ixrorio.xuedao.profession.R;
import com.ixrorio.xuedao.profession.app.BaseActivity;
import com.ixrorio.xuedao.profession.app.MyApplication;
import com.ixrorio.xuedao.profession.app.RequestUrl;
import com.ixrorio.xuedao.profession.dialog.CustomProgressDialog;
import com.ixrorio.xuedao.profession.domain.LearningStatistical;
import com.ixrorio.xuedao.profession.helper.MyCallBack;
import com.ixrorio.xuedao.profession.helper.XUtil;
import com.ixrorio.xuedao.profession.utils.WeekUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;

/**
 * 科目学习统计页面
 */
public class LearningStatisticalActivity extends BaseActivity {

    /**
     * Updated whenever the shown week changes, from the display-form WeekUtils helpers.
     */
    private TextView weekDay;//从周一到周日
    private TextView remindWords;//提示文本

    private int subjectId;//科目id
    /**
     * Selects which WeekUtils family builds the range. For example, -2 passes -2 to the lastWeek*
     * helpers (two weeks back), and +1 passes 1 to the nextWeek* helpers.
     */
    private int weekCount = 0;//向前后滑动一个星期的计算，0代表当前星期
    /**
     * Started in onStarted only for requests with isBlack true, and stopped in onFinished.
     */
    private AnimationDrawable animationDrawable;//加载框的动画
    private ScrollView scrollView;

    //今日学习时间
    private TextView todayLearnTime;
    //平均学习时间
    private TextView averageLearnTime;
    //总计学习时间
    private TextView totalLearnTime;

    private ImageView lastWeek;//上一个星期
    private ImageView nextWeek;//下一个星期

    private LineChart mLineChart;//折线图
    /**
     * Created once in initLearningStatistical and reused for every chart request that shows a
     * loading state.
     */
    private Dialog mDialog;//加载框
    private ImageView progressBar;//加载框的加载动画
    private XAxis xAxis;//折线图的x轴
    private TabLayout monthTabLayout;
    private LinearLayout weekSwitch;
    private RadioGroup weekMenu;

    /**
     * Filled by requestStatistical's success callback from the parsed response's data object.
     */
    private LearningStatistical.LearningStatisticalInfo mLearningStatisticalInfo;

    //图表x轴数据
    private List<String> learnData;
    //图标y轴数据
    private List<Integer> learnLength;

    /**
     * Status bar is set to white with light mode before the views are initialised.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_learning_statistical);
        StatusBarUtil.setColor(this, Color.WHITE, 0);
        StatusBarUtil.setLightMode(this);
        // Must run before the request below, because its callbacks write to the text views, chart,
        // dialog and lists created here.
        initLearningStatistical();
        // 7 is the number of chart points, one per day of the current week.
        requestStatistical(7);
    }

    /**
     * 初始化科目学习统计页面的数据和控件
     */
    private void initLearningStatistical() {
        //获取科目id
        subjectId = getIntent().getIntExtra("subject_id", 0);

        // userId obtained here is formatted into both the statistics URL and the line chart URL.
        mMyApplication = (MyApplication) getApplication();
        //获取用户id
        userId = mMyApplication.getUserInfo().getXuedaoUser().getUId();

        scrollView = (ScrollView) findViewById(R.id.scrollView);

        weekDay = (TextView) findViewById(R.id.week_day);
        // Matches weekCount's starting value of 0, the current week.
        weekDay.setText(WeekUtils.currentWeekFirstDay() + "-" + WeekUtils.currentWeekLastDay());

        lastWeek = (ImageView) findViewById(R.id.last_week);
        nextWeek = (ImageView) findViewById(R.id.next_week);

        //设置点击事件
        lastWeek.setOnClickListener(mOnClickListener);
        nextWeek.setOnClickListener(mOnClickListener);

        mLineChart = (LineChart) findViewById(R.id.line_chart);

        //不显示描述
        mLineChart.getDescription().setEnabled(false);
        mLineChart.setDrawGridBackground(false);

        // Tab position 0 means six months and any other position means twelve; both listeners rely
        // on this order.
        monthTabLayout = (TabLayout) findViewById(R.id.month_switch);
        monthTabLayout.addTab(monthTabLayout.newTab().setText("近6个月"));
        monthTabLayout.addTab(monthTabLayout.newTab().setText("近12个月"));
        // The listener is added after the tabs, so TabLayout's automatic selection of the first
        // added tab does not trigger a request.
        monthTabLayout.addOnTabSelectedListener(mOnTabSelectedListener);

        weekSwitch = (LinearLayout) findViewById(R.id.week_switch);
        weekMenu = (RadioGroup) findViewById(R.id.week_menu);

        // Switching between week and month mode happens only through this listener; nothing is
        // requested until a radio button changes.
        weekMenu.setOnCheckedChangeListener(mOnCheckedChangeListener);

        //学习时间控件
        todayLearnTime = (TextView) findViewById(R.id.today_learn_time);
        averageLearnTime = (TextView) findViewById(R.id.average_learn_time);
        totalLearnTime = (TextView) findViewById(R.id.total_learn_time);

        // These three views are handed to every MyCallBack created in this class.
        mParentLayout = (RelativeLayout) findViewById(R.id.learning_statistical_parent_layout);
        mUnusualView = findViewById(R.id.content_empty);
        mUnusualTv = (TextView) mUnusualView.findViewById(R.id.content_empty_tv);

        learnLength = new ArrayList<>();
        learnData = new ArrayList<>();

        // X values are entry indices 0..count-1; the formatter turns them into labels from
        // learnData.
        xAxis = mLineChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);//不显示网格线
        xAxis.setDrawAxisLine(true);//底部显示X轴线
        // Granularity 1 keeps labels on whole indices, so each label lines up with one entry.
        xAxis.setGranularity(1f);//1天一个间距
        // Half an index of space keeps the first point off the left axis line.
        xAxis.setSpaceMin(0.5f);//X轴左边距

        //左侧的Y轴
        YAxis yAxisLeft = mLineChart.getAxisLeft();
        yAxisLeft.setLabelCount(6, false);//Y轴显示六个分隔线
        // Fixing the minimum at 0 also sets the fill baseline used in setData.
        yAxisLeft.setAxisMinimum(0f);//最小值为0
        yAxisLeft.setGridColor(0xFFE6E6E6);//网格颜色

        //右侧的Y轴
        YAxis yAxisRight = mLineChart.getAxisRight();
        yAxisRight.setEnabled(false);//不显示右侧的Y轴
        yAxisRight.setLabelCount(6, false);//Y轴显示六个分隔线
        yAxisRight.setAxisLineColor(Color.GREEN);//Y轴颜色
        yAxisRight.setDrawGridLines(false);//不显示网格线

        //Legend为折线图坐下方的图例
        mLineChart.getLegend().setEnabled(false);//不显示图例

        //初始化X轴的数据
        learnData = WeekUtils.currentWeekDay();
        // Returns an empty string for every value, so the right axis never prints labels.
        yAxisRight.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                return "";
            }
        });

        //加载框
        mDialog = CustomProgressDialog.createDialogType5(this);
        // The dialog's views are looked up once; requests only change their text, visibility and
        // animation.
        remindWords = (TextView) mDialog.findViewById(R.id.progress_dialog_type2_content);
        progressBar = (ImageView) mDialog.findViewById(R.id.progress_dialog_type2_progressbar);
        // progressBar's background must be an AnimationDrawable, or this cast throws.
        animationDrawable = (AnimationDrawable) progressBar.getBackground();

        backBtn = (ImageButton) findViewById(R.id.learning_statistical_back_btn);
        backBtn.setOnClickListener(mOnClickListener);
    }

    /**
     * 加载折线图数据
     *
     * @param count 折线图上点的个数
     * @param range 未使用
     */
    private void setData(int count, float range) {
        // One label per point: 7 for a week, 6 or 12 for months.
        xAxis.setLabelCount(count, false);
        xAxis.setValueFormatter(formatter);

        //y轴上每个点的集合
        ArrayList<Entry> values = new ArrayList<>();
        // Reads the first count values of learnLength, so the response must supply at least count
        // values. The zero padding in requestLineChart covers an empty response when count matches
        // the type, for example count 7 with type 1.
        for (int i = 0; i < count; i++) {
            //y轴上每个点具体的值
            float val = (float) learnLength.get(i);
            //将点加入集合，并且设置每个点上图标的样式
            values.add(new Entry(i, val, getResources().getDrawable(R.drawable.icon_seekbar_thumb_orange)));
        }

        // Styling is applied only when the set is first created; later loads keep that style and
        // replace only the values.
        LineDataSet set1;

        // After the first draw the existing set is reused. The set, then the LineData, then the
        // chart are notified so the y range is recalculated for the new values.
        if (mLineChart.getData() != null &&
                mLineChart.getData().getDataSetCount() > 0) {
            //折线图有多个线，获取第一个线
            set1 = (LineDataSet) mLineChart.getData().getDataSetByIndex(0);
            //设置第一个线上的点
            set1.setValues(values);
            set1.notifyDataSetChanged();
            mLineChart.getData().notifyDataChanged();
            mLineChart.notifyDataSetChanged();
        } else {//折线图没有线条
            //定义set1，在定义set1的同时就在线条上加载了点的集合
            set1 = new LineDataSet(values, "DataSet 1");

            // Each entry carries a drawable, but icons are switched off here, so it does not
            // appear.
            set1.setDrawIcons(false);//不显示图标

            //线条的样式
            set1.enableDashedLine(10f, 5f, 0f);
            set1.setColor(0xFFFF6701);
            set1.setCircleColor(0xFFFF6701);
            set1.setLineWidth(1f);
            set1.setCircleRadius(4f);
            set1.setDrawCircleHole(false);

            set1.setFormLineWidth(1f);
            set1.setFormLineDashEffect(new DashPathEffect(new float[]{10f, 5f}, 0f));
            set1.setFormSize(15.f);
            set1.setValueTextSize(9f);

            set1.enableDashedHighlightLine(10f, 5f, 0f);

            // The area under the line is filled down to the left axis minimum, which is 0.
            set1.setDrawFilled(true);
            set1.setFillFormatter(new IFillFormatter() {
                @Override
                public float getFillLinePosition(ILineDataSet dataSet, LineDataProvider dataProvider) {
                    return mLineChart.getAxisLeft().getAxisMinimum();
                }
            });

            ArrayList<ILineDataSet> dataSets = new ArrayList<>();
            dataSets.add(set1);

            LineData mLineData = new LineData(dataSets);
            //设置数据
            mLineChart.setData(mLineData);
        }
        // Needed in both branches so the chart redraws with the new values.
        mLineChart.invalidate();
    }

    /**
     * 点击事件
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The back button finishes the activity; the two arrow ids move the week offset by
            // one.
            switch (v.getId()) {
                case R.id.learning_statistical_back_btn:
                    finish();
                    break;
                case R.id.last_week:
                    // The decrement happens first so the new offset picks the branch. From 0, one
                    // press gives -1 and uses lastWeek* with -1; from 1, one press returns to 0
                    // and the current-week helpers.
                    weekCount--;
                    if (weekCount == 0) {
                        weekDay.setText(WeekUtils.currentWeekFirstDay() + "-" +
                                WeekUtils.currentWeekLastDay());
                        learnData = WeekUtils.currentWeekDay();
                        // true shows the loading dialog; 7 points with type 1 is the weekly
                        // pairing, which also gets 7 zero values on an empty response. The two
                        // "2"-suffixed helpers supply start_time and end_time.
                        requestLineChart(true, 7, 1,
                                WeekUtils.currentWeekFirstDay2(),
                                WeekUtils.currentWeekLastDay2());
                    } else if (weekCount < 0) {
                        weekDay.setText(WeekUtils.lastWeekFirstDay(weekCount) + "-" +
                                WeekUtils.lastWeekLastDay(weekCount));
                        learnData = WeekUtils.lastWeekDay(weekCount);
                        requestLineChart(true, 7, 1,
                                WeekUtils.lastWeekFirstDay2(weekCount),
                                WeekUtils.lastWeekLastDay2(weekCount));
                    } else {
                        weekDay.setText(WeekUtils.nextWeekFirstDay(weekCount) + "-" +
                                WeekUtils.nextWeekLastDay(weekCount));
                        learnData = WeekUtils.nextWeekDay(weekCount);
                        requestLineChart(true, 7, 1,
                                WeekUtils.nextWeekFirstDay2(weekCount),
                                WeekUtils.nextWeekLastDay2(weekCount));
                    }
                    break;
                case R.id.next_week:
                    // Mirrors the back arrow. From -1 one press returns to 0 and the current week;
                    // from 0 it goes to 1 and the nextWeek* helpers.
                    weekCount++;
                    if (weekCount == 0) {
                        weekDay.setText(WeekUtils.currentWeekFirstDay() + "-" +
                                WeekUtils.currentWeekLastDay());
                        learnData = WeekUtils.currentWeekDay();
                        requestLineChart(true, 7, 1,
                                WeekUtils.currentWeekFirstDay2(),
                                WeekUtils.currentWeekLastDay2());
                    } else if (weekCount < 0) {
                        weekDay.setText(WeekUtils.lastWeekFirstDay(weekCount) + "-" +
                                WeekUtils.lastWeekLastDay(weekCount));
                        learnData = WeekUtils.lastWeekDay(weekCount);
                        requestLineChart(true, 7, 1,
                                WeekUtils.lastWeekFirstDay2(weekCount),
                                WeekUtils.lastWeekLastDay2(weekCount));
                    } else {
                        weekDay.setText(WeekUtils.nextWeekFirstDay(weekCount) + "-" +
                                WeekUtils.nextWeekLastDay(weekCount));
                        learnData = WeekUtils.nextWeekDay(weekCount);
                        requestLineChart(true, 7, 1,
                                WeekUtils.nextWeekFirstDay2(weekCount),
                                WeekUtils.nextWeekLastDay2(weekCount));
                    }
                    break;
            }
        }
    };

    /**
     * 定义RadioGroup的状态值改变之后的监听
     */
    private RadioGroup.OnCheckedChangeListener mOnCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            switch (checkedId) {
                // The tab listener fires only when the tab changes, so this branch reads the
                // currently selected tab itself.
                case R.id.month_radio:
                    weekSwitch.setVisibility(View.GONE);
                    monthTabLayout.setVisibility(View.VISIBLE);
                    if (monthTabLayout.getSelectedTabPosition() == 0) {
                        learnData = WeekUtils.lastSomeMonth(-6);
                        // Six months back to the current month, 6 points with type 2; the
                        // empty-response padding for type 2 is also 6.
                        requestLineChart(true, 6, 2,
                                WeekUtils.lastMonth(-6),
                                WeekUtils.lastMonth(0));
                    } else {
                        learnData = WeekUtils.lastSomeMonth(-12);
                        // Twelve points with type 3, which falls into the 12-value padding branch.
                        requestLineChart(true, 12, 3,
                                WeekUtils.lastMonth(-12),
                                WeekUtils.lastMonth(0));
                    }
                    break;
                // The week arrows are shown again and the month tabs hidden.
                case R.id.week_radio:
                    weekSwitch.setVisibility(View.VISIBLE);
                    monthTabLayout.setVisibility(View.GONE);

                    // Returning to the week view always shows the current week and resets
                    // weekCount, so the next arrow press moves from this week.
                    weekCount = 0;
                    weekDay.setText(WeekUtils.currentWeekFirstDay() + "-" +
                            WeekUtils.currentWeekLastDay());
                    learnData = WeekUtils.currentWeekDay();
                    requestLineChart(true, 7, 1,
                            WeekUtils.currentWeekFirstDay2(),
                            WeekUtils.currentWeekLastDay2());

                    break;
            }
        }
    };

    /**
     * TabLayout各page状态改变后的监听
     */
    private TabLayout.OnTabSelectedListener mOnTabSelectedListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            // Called only while month mode is visible, since the tabs are hidden in week mode.
            if (tab.getPosition() == 0) {
                learnData = WeekUtils.lastSomeMonth(-6);
                requestLineChart(true, 6, 2,
                        WeekUtils.lastMonth(-6),
                        WeekUtils.lastMonth(0));
            } else {
                learnData = WeekUtils.lastSomeMonth(-12);
                requestLineChart(true, 12, 3,
                        WeekUtils.lastMonth(-12),
                        WeekUtils.lastMonth(0));
            }
        }

        // Nothing happens on unselect or reselect, so tapping the current tab does not reload.
        @Override
        public void onTabUnselected(TabLayout.Tab tab) {

        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {

        }
    };

    /**
     * Shared by every load; it reads learnData at draw time, not when the data is set.
     */
    IAxisValueFormatter formatter = new IAxisValueFormatter() {
        @Override
        public String getFormattedValue(float value, AxisBase axis) {

            // The value is truncated to an int index and wrapped with modulo, so 7 with seven
            // labels gives label 0 instead of throwing.
            return learnData.get((int) value % learnData.size());
        }
    };

    /**
     * 请求学习统计数据
     */
    public void requestStatistical(final int count) {
        // The URL comes from the RequestUrl.STATISTICAL template filled with "20474", subjectId
        // and userId. The same three values fill the line chart template.
        XUtil.Get(String.format(RequestUrl.STATISTICAL, "20474", subjectId, userId),
                null, new MyCallBack(LearningStatisticalActivity.this,
                        mParentLayout, true, true, true, mUnusualView, "学习统计", mOnClickListener) {
                    @Override
                    public void onStarted() {
                        super.onStarted();
                    }

                    @Override
                    public void onSuccess(String result) {
                        // After the three times are shown, the chart request for the current week
                        // follows with isBlack false, so the first chart load shows no loading
                        // dialog.
                        super.onSuccess(result);
                        //解析json串
                        Gson gson = new Gson();
                        // getData() is dereferenced right away, so a response without a data
                        // object throws here.
                        LearningStatistical mLearningStatistical = gson.fromJson(result, LearningStatistical.class);
                        mLearningStatisticalInfo = mLearningStatistical.getData();
                        //设置各个项目的学习时间
                        todayLearnTime.setText("" + mLearningStatisticalInfo.getToday_time());
                        averageLearnTime.setText("" + mLearningStatisticalInfo.getAverage_time());
                        totalLearnTime.setText("" + mLearningStatisticalInfo.getTotal_time());
                        //加载折线图数据
                        requestLineChart(false, count, 1,
                                WeekUtils.currentWeekFirstDay2(),
                                WeekUtils.currentWeekLastDay2());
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

    //加载折线图部分数据
    public void requestLineChart(final boolean isBlack, final int count, int type, String start, String end) {
        // The range and granularity are sent as query parameters, not in the URL.
        String mGroupUrl = String.format(RequestUrl.LINECHART, "20474", subjectId, userId);

        Map<String, String> params = new HashMap<>();
        // Callers pair type 1 with 7 points, type 2 with 6 and type 3 with 12.
        params.put("type", "" + type);
        params.put("start_time", start);
        params.put("end_time", end);

        XUtil.Get(mGroupUrl, params, new MyCallBack(LearningStatisticalActivity.this,
                mParentLayout, !isBlack, true, true, mUnusualView, "学习统计", mOnClickListener) {
            @Override
            public void onStarted() {
                super.onStarted();
                // Only the user-triggered reloads pass true; the load chained from
                // requestStatistical passes false.
                if (isBlack) {
                    mDialog.show();
                    //设置提示文本
                    remindWords.setText("正在加载...");
                    //设置加载框中的界面
                    progressBar.setVisibility(View.VISIBLE);
                    animationDrawable.start();
                }
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // Clears the previous range's values so they are not appended to the new ones.
                learnLength.clear();
                try {
                    JSONObject object = new JSONObject(result);
                    JSONArray data = object.getJSONArray("data");
                    for (int i = 0; i < data.length(); i++) {
                        // Each element is cast to Integer, so the data array must hold whole
                        // numbers.
                        learnLength.add((Integer) data.get(i));
                    }
                    // An empty array is padded with zeros sized by type, 7, 6 or otherwise 12, so
                    // setData still has count values and draws a flat line at 0.
                    if (learnLength.size() == 0) {
                        if (type == 1) {
                            for (int i = 0; i < 7; i++)
                                learnLength.add(0);
                        } else if (type == 2) {
                            for (int i = 0; i < 6; i++)
                                learnLength.add(0);
                        } else {
                            for (int i = 0; i < 12; i++)
                                learnLength.add(0);
                        }
                    }
                    //折线图显示
                    setData(count, 0);
                    // The content stays hidden until a chart has been drawn at least once.
                    scrollView.setVisibility(View.VISIBLE);
                } catch (JSONException e) {
                    // A malformed body is only logged; learnLength is already cleared and the
                    // chart keeps its last drawing.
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
                // onFinished follows success, error and cancel, so the dialog is dismissed and the
                // animation stopped in each case.
                mDialog.dismiss();
                animationDrawable.stop();
            }
        });
    }

}
