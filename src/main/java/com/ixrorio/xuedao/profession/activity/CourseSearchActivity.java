/*
 * Searches training institutions, enterprises or courses as the user types, and keeps a local
 * search history that can be cleared or reused. Each text change runs afterTextChanged: empty
 * input shows the history panel, and any other input starts a request. Type 3 calls
 * requestCourseList, which fills the two-column RecyclerView; every other type calls
 * requestCourse, which fills the GridView. A non-empty result moves the search term to the top of
 * the history through CourseSearchDao and rebuilds the history list with getCourseRecord. The
 * screen closes on the search button, on a "to_learn_center" broadcast, or when a launched screen
 * returns result code 30.
 */
package com.ixrorio.xuedao.profession.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.jaeger.library.StatusBarUtil;
import com.ixrorio.xuedao.profession.R;
import com.ixrorio.xuedao.profession.adapter.ChoiceCourseListAdapter;
import com.ixrorio.xuedao.profession.adapter.CourseSearchRecordAdapter;
import com.ixrorio.xuedao.profession.adapter.RetrievalAdapter;
import com.ixrorio.xuedao.profession.adapter.SubjectListAdapter;
import com.ixrorio.xuedao.profession.app.BaseActivity;
import com.ixrorio.xuedao.profession.app.MyApplication;
import com.ixrorio.xuedao.profession.app.RequestUrl;
import com.ixrorio.xuedao.profession.db.CourseSearchDao;
import com.ixrorio.xuedao.profession.dialog.CustomProgressDialog;
import com.ixrorio.xuedao.profession.domain.Course;
import com.ixrorio.xuedao.profession.domain.MajorList;
import com.ixrorio.xuedao.profession.domain.Mechanism;
import com.ixrorio.xuedao.profession.helper.MyCallBack;
import com.ixrorio.xuedao.profession.helper.XUtil;
import com.ixrorio.xuedao.profession.utils.LogUtil;
import com.ixrorio.xuedao.profession.utils.SoftKeyboardUtils;
import com.ixrorio.xuedao.profession.widget.DeletableEditText;
import com.ixrorio.xuedao.profession.widget.RecyclerViewSpacesItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;

/**
 * 搜索课程页面
 */
public class CourseSearchActivity extends BaseActivity
{
    /**
     * 搜索框内容
     */
    private String searchTitle = "";
    /**
     * 搜索后展示结果的列表
     */
    private GridView mCourseListView;
    /**
     * 搜索历史记录入库
     */
    private CourseSearchDao mCourseSearchDao;
    /**
     * 搜索框
     */
    private DeletableEditText mEditText;
    /**
     * 搜索按键
     */
    private TextView searchBtn;
    /**
     * 显示搜索记录的列表
     */
    private ListView recordLv;
    /**
     * 搜索类型  1：培训机构  2：企业  其它：课程
     */
    private int retrievalType;
    /**
     * 清除搜索记录布局
     */
    private View mFooterView;
    /**
     * 清除搜索记录按钮
     */
    private TextView deleteAll;
    /**
     * 搜索记录Adapter
     */
    private CourseSearchRecordAdapter mRecordAdapter;
    /**
     * 搜索结果列表Adapter
     */
    private RetrievalAdapter mRetrievalAdapter;
    private SubjectListAdapter mSubjectListAdapter;
    /**
     * 搜索结果集合
     */
    private List<Mechanism.MechanismInfo> mMechanismInfo;
    /**
     * 专业集合
     */
    private List<MajorList.MajorListData.SubjectListInfo> mSubjectListInfo;
    /**
     * 搜索记录集合
     */
    private List<Mechanism.MechanismInfo> mSearchRecord;
    /**
     * 加载进度条布局、加载进度条背景图、动画
     */
    private Dialog mDialog;
    private ImageView progressBar;
    private TextView remindWords;
    /**
     * Taken from the background of the dialog's progress image in initCourseSearch, so it exists
     * only after the dialog is created.
     */
    private AnimationDrawable animationDrawable;
    /**
     * 搜索记录布局
     */
    private LinearLayout searchRecordLayout;
    /**
     * 搜索类型的key值
     */
    private static String KEY_RETRIEVAL_TYPE = "retrieval_type";

    /**
     * Registered at the end of initCourseSearch and unregistered in onDestroy; it finishes this
     * screen when a "to_learn_center" broadcast arrives.
     */
    private UpdateReceiver mReceiver;
    /**
     * Shared by the clear-history footer and the search button, and also handed to both MyCallBack
     * instances; ids it does not list fall to default and do nothing.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener()
    {
        public void onClick(View v)
        {
            switch (v.getId())
            {
                default:
                    return;
                case R.id.delete_record:
                    // Deletes every history row of type "0", the same type string that each
                    // insertExam call here writes.
                    mCourseSearchDao.deleteAllCourse("0");
                    // Empties the in-memory list that getCourseRecord gave to the adapter, so the
                    // history shows as empty without reading the database again.
                    mSearchRecord.clear();
                    if (mRecordAdapter != null)
                    {
                        mRecordAdapter.notifyDataSetChanged();
                    }
                    // With no records left the footer becomes a plain, non-clickable label until
                    // getCourseRecord or deleteCourse finds records again.
                    deleteAll.setText("暂无搜索记录");
                    deleteAll.setClickable(false);
                    return;
                case R.id.search_btn:
                    // The search button closes the screen rather than running a search; searches
                    // start from text changes.
                    finish();
                    return;
            }
        }
    };

    //处理搜索记录
    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener()
    {
        // The footer is added after the record rows, so its position equals the record count; with
        // 3 records, positions 0 to 2 are records and 3 is the footer, which returns here.
        public void onItemClick(AdapterView<?> parent, View view, int position, long id)
        {
            // 点击的是底部的清空记录栏
            if (position == mSearchRecord.size())
            {
                return;
            }
            searchRecordLayout.setVisibility(View.GONE);
            searchTitle = mSearchRecord.get(position).getSchoolName();
            // Delete then insert moves the chosen term to the newest place in the history instead
            // of storing it twice.
            mCourseSearchDao.deleteAppointCourse(searchTitle);
            mCourseSearchDao.insertExam(CourseSearchActivity.this, "0", searchTitle, "");
            // Setting the text fires afterTextChanged, which sets searchTitle again and sends the
            // request, so no request call is needed here.
            mEditText.setText(searchTitle);
        }
    };
    //点击事件处理
    private AdapterView.OnItemClickListener mCourseOnItemClickListener = new AdapterView.OnItemClickListener()
    {
        //点击逻辑处理
        public void onItemClick(AdapterView<?> parent, View view, int position, long id)
        {
            Intent intent = new Intent();
            intent.setClass(CourseSearchActivity.this, MechanismDetailsActivity.class);
            // Position indexes mMechanismInfo, which requestCourse replaces with the same list it
            // gives the grid's new adapter, so rows and data line up.
            intent.putExtra("mechanism_id", mMechanismInfo.get(position).getSchoolId());
            intent.putExtra("mechanism_image", mMechanismInfo.get(position).getSchoolUrl());
            intent.putExtra("mechanism_title", mMechanismInfo.get(position).getSchoolName());
            intent.putExtra("course_num", mMechanismInfo.get(position).getCourseNum());
            intent.putExtra("mechanism_intro", mMechanismInfo.get(position).getSchoolDescribe());
            // The search type goes along with the other fields so the detail screen receives
            // whether the item came from an institution or enterprise search.
            intent.putExtra("mechanism_type", retrievalType);
            startActivity(intent);
        }
    };
    /**
     * 搜索框输入文字监听事件
     */
    private TextWatcher mTextWatcher = new TextWatcher()
    {
        public void afterTextChanged(Editable s)
        {
            // Clearing the box hides every result view and the empty-state view and shows the
            // history panel again; no request is sent.
            if (s.toString().length() == 0)
            {
                searchRecordLayout.setVisibility(View.VISIBLE);
                mCourseListView.setVisibility(View.GONE);
                mRvCourseList.setVisibility(View.GONE);
                mUnusualView.setVisibility(View.GONE);
            }
            else
            {
                // Empties the old results and refreshes the grid so stale rows do not show while
                // the new request is in flight.
                mMechanismInfo.clear();
                if (mRetrievalAdapter != null)
                {
                    mRetrievalAdapter.notifyDataSetChanged();
                }
                mCourseListView.setVisibility(View.GONE);
                mRvCourseList.setVisibility(View.GONE);
                currentPage = 1;
                // The adapter is dropped here and a new one is built only when a later response
                // has rows.
                mRetrievalAdapter  = null;
                searchTitle = mEditText.getText().toString();
                searchRecordLayout.setVisibility(View.GONE);
                //课程
                if (retrievalType == 3)
                {
                    //请求课程列表
                    requestCourseList(searchTitle);
                }
                else
                {
                    //其它
                    requestCourse(searchTitle);
                }
            }
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after)
        {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count)
        {
        }
    };

    /**
     * Opens this screen with mType stored under KEY_RETRIEVAL_TYPE; initCourseSearch reads it back
     * as retrievalType.
     */
    public static void startCourseSearchActivity(Activity mActivity, int mType)
    {
        Intent mIntent = new Intent(mActivity, CourseSearchActivity.class);
        mIntent.putExtra(KEY_RETRIEVAL_TYPE, mType);
        mActivity.startActivity(mIntent);
    }

    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_search);
        // White status bar with light mode, so the status bar icons are drawn dark.
        StatusBarUtil.setColor(this,0xffffffff,0);
        StatusBarUtil.setLightMode(this);
        // initCourseSearch registers the text watcher that also uses mRvCourseList; initCourseList
        // assigns that view in the same onCreate, before any typing can happen.
        initCourseSearch();
        initCourseList();
    }
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 30 from a screen started from here also closes this search screen.
        if (resultCode == 30)
        {
            finish();
        }
    }
    private RecyclerView mRvCourseList;
    /**
     * Replaced by the parsed rows in requestCourseList and passed to setNewData, so the click
     * handler's positions index the list the adapter shows.
     */
    List<Course.CourseInfo> mCourseInfo;
    /**
     * Builds the course grid: two columns, the same 8dp spacing dimension on all four sides of
     * each item, and a child-click handler for the item's click_view.
     */
    private void initCourseList()
    {
        mRvCourseList = findViewById(R.id.rv_course_list);
        mCourseInfo = new ArrayList<>();
        mChoiceCourseListAdapter = new ChoiceCourseListAdapter(this, R.layout.item_course_filter, mCourseInfo);
        Map<String, Integer> mGridMap = new HashMap<>();
        //8dp
        mGridMap.put("bottom_decoration", getResources().getDimensionPixelSize(R.dimen.global_360sw_8dp));
        mGridMap.put("top_decoration", getResources().getDimensionPixelSize(R.dimen.global_360sw_8dp));
        mGridMap.put("left_decoration", getResources().getDimensionPixelSize(R.dimen.global_360sw_8dp));
        mGridMap.put("right_decoration", getResources().getDimensionPixelSize(R.dimen.global_360sw_8dp));
        mRvCourseList.addItemDecoration(new RecyclerViewSpacesItemDecoration(mGridMap));
        mRvCourseList.setLayoutManager(new GridLayoutManager(this, 2));
        mRvCourseList.setAdapter(mChoiceCourseListAdapter);
        mChoiceCourseListAdapter.setOnItemChildClickListener(
                (mAdapter, mView, mPositon) -> {
                    switch (mView.getId()) {
                        case R.id.click_view://进入课程详情
                            CourseDetailsActivity.startCourseDetailsActivity(
                                    CourseSearchActivity.this,
                                    mCourseInfo.get(mPositon).getcId(),
                                    mCourseInfo.get(mPositon).getcSzCourseId()
                            );
                            break;
                        default:
                            break;
                    }
                });
    }

    private ChoiceCourseListAdapter mChoiceCourseListAdapter;
    /**
     * 初始化控件
     */
    private void initCourseSearch()
    {
        // Falls back to 1, the institution search, when the starting intent carries no type.
        retrievalType = getIntent().getIntExtra(KEY_RETRIEVAL_TYPE, 1);
        mMyApplication = (MyApplication)getApplication();
        mCourseListView = ((GridView)findViewById(R.id.retrieval_grid));
        mCourseListView.setOnItemClickListener(mCourseOnItemClickListener);
        mMechanismInfo = new ArrayList<>();
        mSubjectListInfo = new ArrayList<>();
        mSearchRecord = new ArrayList<>();
        mEditText = ((DeletableEditText)findViewById(R.id.course_input));
        mEditText.addTextChangedListener(mTextWatcher);
        searchBtn = ((TextView)findViewById(R.id.search_btn));
        searchBtn.setOnClickListener(mOnClickListener);
        recordLv = ((ListView)findViewById(R.id.search_record));
        recordLv.setOnItemClickListener(mOnItemClickListener);
        searchRecordLayout = ((LinearLayout)findViewById(R.id.search_record_layout));
        mParentLayout = ((RelativeLayout)findViewById(R.id.course_search_parent_layout));
        mUnusualView = findViewById(R.id.content_empty);
        mUnusualTv = mUnusualView.findViewById(R.id.content_empty_tv);
        mCourseSearchDao = new CourseSearchDao(this);
        // The inflated footer gives the history ListView one extra row after the records, which
        // the item-click listener must skip.
        mFooterView = View.inflate(this, R.layout.footer_delete_search, null);
        deleteAll = ((TextView)mFooterView.findViewById(R.id.delete_record));
        deleteAll.setOnClickListener(mOnClickListener);
        recordLv.addFooterView(mFooterView);

        // The progress dialog and its text, image and animation are looked up once here.
        mDialog = CustomProgressDialog.createDialogType5(CourseSearchActivity.this);
        remindWords = ((TextView)mDialog.findViewById(R.id.progress_dialog_type2_content));
        progressBar = ((ImageView)mDialog.findViewById(R.id.progress_dialog_type2_progressbar));
        animationDrawable = ((AnimationDrawable)progressBar.getBackground());

        // Loads stored history before the first search so the panel is filled when the box is
        // empty.
        getCourseRecord();
        // Types 1 and 2 get their own hints and every other value gets the course hint.
        if (retrievalType == 1)
        {
            //培训机构
            mEditText.setHint("搜索培训机构名称");
        }
        else if (retrievalType == 2)
        {
            //企业
            mEditText.setHint("搜索企业名称");
        }
        else
        {
            //课程
            mEditText.setHint("搜索课程名称");
        }

        // The receiver keeps the activity as its context and registers itself for
        // "to_learn_center".
        mReceiver = new UpdateReceiver(this);
        mReceiver.registerAction();
    }

    /**
     * 请求数据
     */
    private void requestCourse(final String courseTitle)
    {
        String url = String.format(RequestUrl.MECHANISM_LIST);
        Map<String, String> map = new HashMap<>();
        /*搜索类型（1机构2企业）*/
        map.put("schoolName", courseTitle);
        // Sends retrievalType unchanged as the search type.
        map.put("type", retrievalType + "");
        // Asks for page 1 with a page size of 1000 so all matches come back in one response;
        // currentPage is not sent.
        map.put("page", "1");
        map.put("pageSize", "1000");

        XUtil.Get(url, map, new MyCallBack(CourseSearchActivity.this, mParentLayout, true, true, true, mUnusualView, "搜索", mOnClickListener)
        {
            @Override
            public void onStarted()
            {
                super.onStarted();
            }

            @Override
            public void onSuccess(String result)
            {
                super.onSuccess(result);

                // A result of "0" leaves every view unchanged.
                if (!result.equals("0"))
                {

                    Gson gson = new Gson();
                    Mechanism mechanism = gson.fromJson(result, Mechanism.class);
                    // Replaces the list reference rather than filling the cleared one, so the
                    // click listener and the new adapter both use this parsed list.
                    mMechanismInfo = mechanism.getData().getRows();
                    // Only a non-empty result is recorded in history, so searches that find
                    // nothing are not saved.
                    if (mMechanismInfo.size() != 0)
                    {
                        mRetrievalAdapter = new RetrievalAdapter(CourseSearchActivity.this, mMechanismInfo);
                        mCourseListView.setAdapter(mRetrievalAdapter);
                        mCourseListView.setVisibility(View.VISIBLE);
                        mCourseSearchDao.deleteAppointCourse(courseTitle);
                        mCourseSearchDao.insertExam(CourseSearchActivity.this, "0", courseTitle,"");
                        getCourseRecord();
                        // Any failure to hide the keyboard is ignored so the results still show.
                        try
                        {
                            SoftKeyboardUtils.hideSoftKeyboard(CourseSearchActivity.this);
                        }
                        catch (Exception e)
                        {
                        }
                        return;
                    }
                    // An empty result while text is still in the box shows "no search content"
                    // with the reload view hidden and the empty view not clickable.
                    if (mEditText.getText().toString().length() != 0)
                    {
                        mUnusualView.setVisibility(View.VISIBLE);
                        mUnusualTv.setText("暂无搜索内容");
                        mUnusualView.setClickable(false);
                        reload.setVisibility(View.GONE);
                        return;
                    }
                    // If the box was cleared before the response arrived, the history panel is
                    // shown instead of the empty message.
                    searchRecordLayout.setVisibility(View.VISIBLE);
                    mCourseListView.setVisibility(View.GONE);
                    mUnusualView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback)
            {
                super.onError(ex, isOnCallback);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex)
            {
                super.onCancelled(cex);
            }

            @Override
            public void onFinished()
            {
                super.onFinished();

            }
        });
    }
    /**
     * Same flow as requestCourse but for courses: POST through Post3 with the name as cName, the
     * other filters blank, and page 1 of up to 1000 rows.
     */
    public void requestCourseList(final String courseTitle) {
        String url = String.format(RequestUrl.LEARN_COURSE);
        Map<String, String> params = new HashMap<>();
        params.put("cName", courseTitle);
        params.put("pId", "");
        params.put("pcId", "");
        params.put("levelId", "");
        params.put("payStatus", "");
        params.put("page", "1");
        params.put("pageSize", "1000");
        LogUtil.e("请求课程列表--", "requestCourse--url-->" + url);
        LogUtil.e("请求课程列表--", "requestCourse--map-->" + params);
        XUtil.Post3(this, url, params, new MyCallBack(CourseSearchActivity.this, mParentLayout, true, true, true, mUnusualView, "学习", mOnClickListener) {
            @Override
            public void onStarted() {
                super.onStarted();
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (!result.equals("0")) {
                    Gson gson = new Gson();
                    Course course = gson.fromJson(result, Course.class);
                    LogUtil.e("请求课程列表--", "requestCourse--result-->" + result);
                    mCourseInfo = course.getData().getRows();
                    // Checks for null rows before reading the size; with rows, setNewData replaces
                    // the adapter's data and the empty view is hidden.
                    if (mCourseInfo != null && mCourseInfo.size() > 0) {
                        LogUtil.e("请求课程列表--", "requestCourse--mCourseInfo.size-->" + mCourseInfo.size());
                        mChoiceCourseListAdapter.setNewData(mCourseInfo);
                        mRvCourseList.setVisibility(View.VISIBLE);
                        mUnusualView.setVisibility(View.GONE);
                        mCourseSearchDao.deleteAppointCourse(courseTitle);
                        mCourseSearchDao.insertExam(CourseSearchActivity.this, "0", courseTitle,"");
                        getCourseRecord();
                        try
                        {
                            SoftKeyboardUtils.hideSoftKeyboard(CourseSearchActivity.this);
                        }
                        catch (Exception e)
                        {
                        }
                        return;
                    }
                    // Same empty-result handling as requestCourse; here the history branch hides
                    // both result views.
                    if (mEditText.getText().toString().length() != 0)
                    {
                        mUnusualView.setVisibility(View.VISIBLE);
                        mUnusualTv.setText("暂无搜索内容");
                        mUnusualView.setClickable(false);
                        reload.setVisibility(View.GONE);
                        return;
                    }
                    searchRecordLayout.setVisibility(View.VISIBLE);
                    mCourseListView.setVisibility(View.GONE);
                    mRvCourseList.setVisibility(View.GONE);
                    mUnusualView.setVisibility(View.GONE);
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
     * 展示搜索记录
     */
    private void getCourseRecord()
    {
        // When the DAO reports no stored records, the current list is kept; after the clear button
        // that list is already empty.
        if (mCourseSearchDao.isCourseSearchInfo())
        {
            mSearchRecord = mCourseSearchDao.getCourse();
        }
        // A new adapter is built on each call, so the history shows the list assigned just above.
        mRecordAdapter = new CourseSearchRecordAdapter(this, mSearchRecord);
        recordLv.setAdapter(mRecordAdapter);
        if (mSearchRecord.size() > 0)
        {
            deleteAll.setText("清空搜索记录");
            deleteAll.setClickable(true);
        }
        else
        {
            deleteAll.setText("暂无搜索记录");
            deleteAll.setClickable(false);
        }
    }

    /**
     * 删除单条搜索记录
     */
    public void deleteCourse(int paramInt)
    {
        // The DAO deletes by name, so every stored row with that name goes too.
        mCourseSearchDao.deleteCourse(mSearchRecord.get(paramInt).getSchoolName());
        mSearchRecord.remove(paramInt);
        if (mRecordAdapter != null)
        {
            mRecordAdapter.notifyDataSetChanged();
        }
        if (mSearchRecord.size() > 0)
        {
            deleteAll.setText("清空搜索记录");
            deleteAll.setClickable(true);
        }
        else
        {
            deleteAll.setText("暂无搜索记录");
            deleteAll.setClickable(false);
        }
    }

    /**
     * Unregistering is wrapped in try because unregisterReceiver throws IllegalArgumentException
     * for a receiver that is not registered.
     */
    public void onDestroy()
    {
        super.onDestroy();
        try {
            if (mReceiver != null) {
                unregisterReceiver(mReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Inner class, so onReceive can call the activity's finish; registerAction must be called
     * after construction and before any broadcast is expected.
     */
    class UpdateReceiver extends BroadcastReceiver {
        private Context context;

        public void registerAction() {
            IntentFilter filter = new IntentFilter();
            filter.addAction("to_learn_center");
            context.registerReceiver(this, filter);
        }

        public UpdateReceiver(Context context) {
            this.context = context;
        }

        @Override
        public void onReceive(Context arg0, Intent arg1) {
            try {
                // Any exception while handling the intent is printed and ignored, so the screen
                // then stays open.
                if (arg1.getAction().equals("to_learn_center")) {
                    finish();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
