/*
 * Shows the supervision/evaluation screen: an overall score with a per-star breakdown above a
 * paged list of evaluations inside a ScrollableLayout. onCreate binds views in initSupervise and
 * then fires two independent GET requests. requestTotalScore fills the score text, rating bar and
 * five progress bars, while requestEvaluate appends one page of rows per call. currentPage and
 * maxPageNo are shared between requestEvaluate, onLoadMore and the reload branch of the click
 * listener, and together they gate paging. A shared-element exit callback plus onActivityReenter
 * realign the returning transition with the list item the user ended on.
 */
package com.ixrorio.xuedao.profession.activity;

import android.app.SharedElementCallback;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jaeger.library.StatusBarUtil;
import com.ixrorio.xuedao.profession.R;
import com.ixrorio.xuedao.profession.adapter.SuperviseAdapter;
import com.ixrorio.xuedao.profession.app.RequestUrl;
import com.ixrorio.xuedao.profession.domain.MyEvaluate;
import com.ixrorio.xuedao.profession.helper.MyCallBack;
import com.ixrorio.xuedao.profession.helper.XUtil;
import com.ixrorio.xuedao.profession.utils.PageUtil;
import com.ixrorio.xuedao.profession.utils.StringUtils;
import com.ixrorio.xuedao.profession.utils.TokenUtils;
import com.ixrorio.xuedao.profession.widget.LoadMoreListView;
import com.ixrorio.xuedao.profession.widget.MyRatingBar;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;

import ru.noties.scrollable.CanScrollVerticallyDelegate;
import ru.noties.scrollable.OnScrollChangedListener;
import ru.noties.scrollable.ScrollableLayout;

public class SuperviseActivity extends BaseHeaderActivity implements LoadMoreListView.OnLoadMoreListener,
        CanScrollVerticallyDelegate {
    public ImageButton backBtn;
    /**
     * List position read on reenter, both to decide whether to scroll the list and to build the
     * replacement shared-element name.
     */
    public int itemPosition;
    private LoadMoreListView superviseList;
    private SuperviseAdapter mSuperviseAdapter;
    private List<MyEvaluate.MyEvaluateInfo> mMyEvaluateInfo;
    private ScrollableLayout mScrollableLayout;
    private LinearLayout topLayout;
    /**
     * Latches after the first scroll event so the maximum scroll offset is captured only once.
     */
    private boolean isGetHeight;
    private TextView scoreView;
    private ProgressBar progressBar1, progressBar2, progressBar3, progressBar4, progressBar5;
    private TextView progress1, progress2, progress3, progress4, progress5;
    private MyRatingBar mRatingBar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_supervise);
        StatusBarUtil.setColor(SuperviseActivity.this, Color.WHITE, 0);
        StatusBarUtil.setLightMode(SuperviseActivity.this);
        // initSupervise must run before the requests, because their callbacks use mParentLayout,
        // mUnusualView, the list and the scroll layout it assigns.
        initSupervise();

        requestTotalScore();
        requestEvaluate();
    }

    private void initSupervise() {
        superviseList = (LoadMoreListView) findViewById(R.id.supervise_list);
        superviseList.setOnLoadMoreListener(this);
        mParentLayout = (RelativeLayout) findViewById(R.id.supervise_parent_layout);
        mUnusualView = findViewById(R.id.content_empty);
        mUnusualTv = (TextView) mUnusualView.findViewById(R.id.content_empty_tv);
        mMyEvaluateInfo = new ArrayList<>();
        mScrollableLayout = (ScrollableLayout) findViewById(R.id.course_details_scrollable_layout);
        mScrollableLayout.addOnScrollChangedListener(mOnScrollChangedListener);

        topLayout = (LinearLayout) findViewById(R.id.top_layout);
        mScrollableLayout.setDraggableView(topLayout);

        // Registered as the exit callback so that mCallback can remap the shared element when a
        // later screen returns here.
        setExitSharedElementCallback(mCallback);

        scoreView = findViewById(R.id.total_score);

        progressBar1 = findViewById(R.id.my_progressbar1);
        progressBar2 = findViewById(R.id.my_progressbar2);
        progressBar3 = findViewById(R.id.my_progressbar3);
        progressBar4 = findViewById(R.id.my_progressbar4);
        progressBar5 = findViewById(R.id.my_progressbar5);

        progress1 = findViewById(R.id.my_progress1);
        progress2 = findViewById(R.id.my_progress2);
        progress3 = findViewById(R.id.my_progress3);
        progress4 = findViewById(R.id.my_progress4);
        progress5 = findViewById(R.id.my_progress5);

        mRatingBar = findViewById(R.id.rating_bar);

        //后退
        backBtn = (ImageButton) findViewById(R.id.supervise_back_btn);
        backBtn.setOnClickListener(mOnClickListener);

        // Paging starts at page 1 with 10 rows per request; the reload branch resets only
        // currentPage, so perSize stays 10.
        currentPage = 1;
        perSize = 10;
    }

    /* 滚动监听 */
    private OnScrollChangedListener mOnScrollChangedListener = new OnScrollChangedListener() {
        @Override
        public void onScrollChanged(int y, int oldY, int maxY) {
            // On the first scroll event the layout's current maximum scroll offset is written back
            // as a fixed value; isGetHeight keeps later events from repeating this.
            if (!isGetHeight) {
                mScrollableLayout.setMaxScrollY(mScrollableLayout.getMaxScrollY());
                isGetHeight = true;
            }
        }
    };

    /* 请求 监管公示 列表 */
    private void requestEvaluate() {
        String path = String.format(RequestUrl.MY_EVALUATE);
        Map<String, String> params = new HashMap<>();
        // The evaluation target is fixed at 0, the same value requestTotalScore sends, so the list
        // and the score summary describe the same target.
        params.put("eEvaluationObject", "" + 0);
        params.put("page", "" + currentPage);
        params.put("pageSize", "" + perSize);

        params.put("is_encrypt", "2");
        params.put("token", TokenUtils.getToken());
        params.put("userId", "");

        XUtil.Get(path, params, new MyCallBack(SuperviseActivity.this, mParentLayout,
                true, true, true, mUnusualView,
                "监管公示", mOnClickListener) {
            @Override
            public void onStarted() {
                super.onStarted();
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                Gson gson = new Gson();
                // A body of exactly "0" is treated as no data: nothing is parsed, currentPage does
                // not advance, and onFinished still reports completion to the list.
                if(result.equals("0")){
                    return;
                }
                MyEvaluate myEvaluate = gson.fromJson(result, MyEvaluate.class);
                // Rows are appended rather than replaced, so each call adds one page below the
                // existing ones; the reload branch clears the list first.
                mMyEvaluateInfo.addAll(myEvaluate.getData().getRows());
                // Only the first successful response creates the adapter and computes maxPageNo
                // from the total record count and page size. Later pages just notify the existing
                // adapter, so maxPageNo keeps its first value.
                if (mSuperviseAdapter == null) {
                    mSuperviseAdapter = new SuperviseAdapter(SuperviseActivity.this, mMyEvaluateInfo);
                    maxPageNo = PageUtil.getPage(myEvaluate.getData().getRecords(), perSize);
                    superviseList.setAdapter(mSuperviseAdapter);
                } else {
                    mSuperviseAdapter.notifyDataSetChanged();
                }
                // Advanced only after a successful page. For example, after page 1 loads
                // currentPage is 2, and that is the page the next onLoadMore requests.
                currentPage++;
                mScrollableLayout.setVisibility(View.VISIBLE);

                // Hands vertical-scroll decisions to the list, so the header collapses or expands
                // only when the list reaches its top or bottom.
                mScrollableLayout.setCanScrollVerticallyDelegate(new CanScrollVerticallyDelegate() {
                    @Override
                    public boolean canScrollVertically(int direction) {
                        return SuperviseActivity.this.canScrollVertically(direction);
                    }
                });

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
                // Runs after success, error or cancel, so the footer's loading state is always
                // ended with the current page and the page limit.
                superviseList.onLoadMoreComplete(currentPage, maxPageNo);
            }
        });
    }

    private void requestTotalScore() {
        // The score summary uses the same target 0, both in the URL format and as a parameter.
        String path = String.format(RequestUrl.TOTAL_SCORE, 0);
        Map<String, String> params = new HashMap<>();
        params.put("eEvaluationObject", "" + 0);
        XUtil.Get(path, params, new MyCallBack(SuperviseActivity.this, mParentLayout,
                true, true, true, mUnusualView,
                "监管公示", mOnClickListener) {
            @Override
            public void onStarted() {
                super.onStarted();
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    JSONObject dataJson = jsonObject.getJSONObject("data");
                    int num = dataJson.getInt("num");

                    // With no evaluations, return before any division so the widgets keep their
                    // layout defaults.
                    if(num == 0){
                        return;
                    }

                    // The factors of 5 cancel, leaving evaluationScoreNum / num. For example, 42 /
                    // 10 gives 4.2, so the rating bar shows 4.2 stars.
                    float score = (float) dataJson.getInt("evaluationScoreNum") * 5 / ((float) num * 5);
                    // The float is turned into a string first and then rounded half-up to one
                    // decimal. For example, 37 / 9 ≈ 4.111 is shown as "4.1分".
                    BigDecimal bigDecimal = new BigDecimal("" + score).setScale(1, BigDecimal.ROUND_HALF_UP);

                    scoreView.setText(bigDecimal + "分");
                    mRatingBar.setStarRating(score);

                    JSONArray jsonArray = dataJson.getJSONArray("tjScoreDOS");
                    // Each row gives the count for one star value. The bars are numbered in
                    // reverse: score 5 fills progressBar1 and score 1 fills progressBar5. Rows
                    // with other scores are ignored, and bars without a row keep their previous
                    // value.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject scoreRow = jsonArray.getJSONObject(i);
                        if (scoreRow.getInt("evaluationScore") == 1) {
                            // The text is rounded half-up but the bar is truncated. For example,
                            // rowCount 2 with num 3 gives 66.67, so the label reads "67%" and the
                            // bar is set to 66.
                            BigDecimal bd = new BigDecimal(scoreRow.getInt("rowCount") / (float) num * 100 + "")
                                    .setScale(0, BigDecimal.ROUND_HALF_UP);
                            progressBar5.setProgress((int) ((float) scoreRow.getInt("rowCount") / (float) num * 100));
                            progress5.setText(bd + "%");
                        }
                        if (scoreRow.getInt("evaluationScore") == 2) {
                            BigDecimal bd = new BigDecimal(scoreRow.getInt("rowCount") / (float) num * 100 + "")
                                    .setScale(0, BigDecimal.ROUND_HALF_UP);
                            progressBar4.setProgress((int) ((float) scoreRow.getInt("rowCount") / (float) num * 100));
                            progress4.setText(bd + "%");
                        }
                        if (scoreRow.getInt("evaluationScore") == 3) {
                            BigDecimal bd = new BigDecimal(scoreRow.getInt("rowCount") / (float) num * 100 + "")
                                    .setScale(0, BigDecimal.ROUND_HALF_UP);
                            progressBar3.setProgress((int) ((float) scoreRow.getInt("rowCount") / (float) num * 100));
                            progress3.setText(bd + "%");
                        }
                        if (scoreRow.getInt("evaluationScore") == 4) {
                            BigDecimal bd = new BigDecimal(scoreRow.getInt("rowCount") / (float) num * 100 + "")
                                    .setScale(0, BigDecimal.ROUND_HALF_UP);
                            progressBar2.setProgress((int) ((float) scoreRow.getInt("rowCount") / (float) num * 100));
                            progress2.setText(bd + "%");
                        }
                        if (scoreRow.getInt("evaluationScore") == 5) {
                            BigDecimal bd = new BigDecimal(scoreRow.getInt("rowCount") / (float) num * 100 + "")
                                    .setScale(0, BigDecimal.ROUND_HALF_UP);
                            progressBar1.setProgress((int) ((float) scoreRow.getInt("rowCount") / (float) num * 100));
                            progress1.setText(bd + "%");
                        }
                    }

                } catch (JSONException e) {
                    // A missing key or a wrong type stops the update part-way; widgets set before
                    // the failure keep their new values.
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

    /**
     * Handles the back button and the reload action. The same listener is passed into each
     * MyCallBack, along with the empty-state view.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.supervise_back_btn:
                    finish();
                    break;
                case R.id.reload:
                    // The list is cleared and currentPage goes back to 1 before reloading, so the
                    // evaluation request starts from the first page. The score widgets
                    // are simply overwritten.
                    mMyEvaluateInfo.clear();
                    currentPage = 1;

                    requestTotalScore();
                    requestEvaluate();
                    break;
                default:
                    break;
            }
        }
    };

    /* 判断ListView滑动到顶和到底的代理 */
    @Override
    public boolean canScrollVertically(int direction) {
        // Returns false until the list is bound, so the scroll layout treats a missing list as
        // unable to scroll either way.
        return superviseList != null && superviseList.canScrollVertically(direction);
    }

    private Bundle mReenterState;

    /* 返回本页时滚动到对应位置，并延迟共享元素过渡直到列表重新布局 */
    @Override
    public void onActivityReenter(int resultCode, Intent data) {
        super.onActivityReenter(resultCode, data);
        // The returned extras are copied so that mCallback can read the image positions later,
        // during shared-element mapping.
        mReenterState = new Bundle(data.getExtras());
        int startingPosition = mReenterState.getInt("current_item_position");
        int currentPosition = itemPosition;
        // The list is scrolled only when the returned position differs from itemPosition.
        if (startingPosition != currentPosition) {
            superviseList.smoothScrollToPosition(currentPosition);
        }
        // The enter transition is held until the list's next pre-draw, so the transition does not
        // start before the list has laid out.
        postponeEnterTransition();
        superviseList.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // The listener removes itself first, so it runs once; returning true lets that
                // frame draw.
                superviseList.getViewTreeObserver().removeOnPreDrawListener(this);
                superviseList.requestLayout();
                startPostponedEnterTransition();
                return true;
            }
        });
    }

    private final SharedElementCallback mCallback = new SharedElementCallback() {
        @Override
        public void onMapSharedElements(List<String> names, Map<String, View> sharedElements) {
            // Acts only during a reenter. The state is cleared at the end, so later mappings keep
            // the framework's default names.
            if (mReenterState != null) {
                int startingPosition = mReenterState.getInt("start_item_image_position");
                int currentPosition = mReenterState.getInt("current_item_image_position");
                if (startingPosition != currentPosition) {
                    // When the returned image differs from the starting one, the mapping is
                    // rebuilt from itemPosition and the current image position. The view is looked
                    // up by tag; if no view is found, the default mapping is left unchanged.
                    String newTransitionRecordName = StringUtils.getNameByPosition(itemPosition, currentPosition);
                    View newSharedElement = superviseList.findViewWithTag(newTransitionRecordName);
                    if (newSharedElement != null) {
                        names.clear();
                        names.add(newTransitionRecordName);
                        sharedElements.clear();
                        sharedElements.put(newTransitionRecordName, newSharedElement);
                    }
                }
                mReenterState = null;
            }
        }
    };

    @Override
    public void onLoadMore() {
        // Requests the next page only while currentPage has not passed maxPageNo, and marks the
        // footer as loading first.
        if (currentPage <= maxPageNo) {
            superviseList.onLoadMoreStart();
            requestEvaluate();
        }
    }
}
