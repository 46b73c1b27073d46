/*
 * Lists training institutions or companies page by page in a LoadMoreGridView, using the "type"
 * argument. The first successful page creates the adapter and computes maxPageNo. Later pages
 * append to the same list and notify the adapter. A tap opens MechanismDetailsActivity, and the
 * search bar opens CourseSearchActivity with the same type.
 */
package com.ixrorio.xuedao.profession.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.ixrorio.xuedao.profession.R;
import com.ixrorio.xuedao.profession.activity.CourseSearchActivity;
import com.ixrorio.xuedao.profession.activity.MechanismDetailsActivity;
import com.ixrorio.xuedao.profession.adapter.RetrievalAdapter;
import com.ixrorio.xuedao.profession.app.RequestUrl;
import com.ixrorio.xuedao.profession.domain.Mechanism;
import com.ixrorio.xuedao.profession.helper.MyCallBack;
import com.ixrorio.xuedao.profession.helper.XUtil;
import com.ixrorio.xuedao.profession.utils.PageUtil;
import com.ixrorio.xuedao.profession.widget.LoadMoreGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;

public class RetrievalFragment extends BaseFragment implements LoadMoreGridView.OnLoadMoreListener {

    private LoadMoreGridView retrievalGrid;

    /**
     * The value of the "type" argument: 1 means institutions, 2 means companies, and any other
     * value uses the course search hint.
     */
    private int retrievalType;
    private List<Mechanism.MechanismInfo> mMechanismInfo;
    private RetrievalAdapter mRetrievalAdapter;
    @BindView(R.id.tv_search_title)
    TextView tvSearchTitle;
    private Unbinder unBinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_retrieval, container, false);
        // Binding must happen before initRetrieval, because initRetrieval sets the hint text on
        // tvSearchTitle.
        unBinder = ButterKnife.bind(this, view);
        initRetrieval(view);
        requestCourse(retrievalType, true, true);
        return view;
    }

    /**
     * 初始化变量
     *
     * @param view
     */
    private void initRetrieval(View view) {
        retrievalType = getArguments().getInt("type");
        mMechanismInfo = new ArrayList<>();
        // A null adapter means no page has loaded yet; the success callback uses this to tell the
        // first page from later ones.
        mRetrievalAdapter = null;
        retrievalGrid = (LoadMoreGridView) view
                .findViewById(R.id.retrieval_grid);
        retrievalGrid.setOnItemClickListener(mOnItemClickListener);
        retrievalGrid.setOnLoadMoreListener(this);
        mParentLayout = (RelativeLayout) view.findViewById(R.id.retrieval_parent_layout);
        mUnusualView = view.findViewById(R.id.content_empty);
        mUnusualTv = mUnusualView.findViewById(R.id.content_empty_tv);
        if (retrievalType == 1) {
            tvSearchTitle.setText("搜索培训机构名称");
        } else if (retrievalType == 2) {
            tvSearchTitle.setText("搜索企业名称");
        } else {
            tvSearchTitle.setText("搜索课程名称");
        }

        // Paging starts at page 1 with 10 items per page.
        currentPage = 1;
        perSize = 10;
    }

    /**
     * 请求机构或者企业
     */
    private void requestCourse(int retrievalType, boolean isRefresh, boolean isShow) {
        String url = String.format(RequestUrl.MECHANISM_LIST, retrievalType);
        Map<String, String> params = new HashMap<>();
        // Type 1 uses the institution label for MyCallBack; every other type, including the course
        // type, uses the company label.
        String title = retrievalType == 1 ? "机构" : "企业";
        params.put("type", "" + retrievalType);
        // The page number is read before the reply arrives and is raised only after a success. For
        // example, the first request asks for page 1, and the next load-more asks for page 2.
        params.put("page", "" + currentPage);
        params.put("pageSize", "" + perSize);
        XUtil.Get(url, params,
                new MyCallBack(getActivity(), mParentLayout, true, true, true, mUnusualView, title, mOnClickListener) {
                    @Override
                    public void onStarted() {
                        super.onStarted();
                    }

                    @Override
                    public void onSuccess(String result) {
                        super.onSuccess(result);
                        if (!result.equals("0")) {
                            Mechanism mechanism = new Gson().fromJson(result, Mechanism.class);
                            // Rows are appended, never replaced. The adapter wraps this same list,
                            // so later pages only need notifyDataSetChanged.
                            mMechanismInfo.addAll(mechanism.getData().getRows());
                            if (mRetrievalAdapter == null) {
                                mRetrievalAdapter = new RetrievalAdapter(getActivity(), mMechanismInfo);
                                retrievalGrid.setAdapter(mRetrievalAdapter);
                                // maxPageNo is computed only on the first page, from the total
                                // record count and perSize.
                                maxPageNo = PageUtil.getPage(mechanism.getData().getRecords(), perSize);
                            } else {
                                mRetrievalAdapter.notifyDataSetChanged();
                            }
                            // A "0" reply does not raise the page, so the next request asks for
                            // the same page again.
                            currentPage++;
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
                        // This runs after success and after failure alike. It passes the next page
                        // number and the page count to the grid's onLoadMoreComplete.
                        retrievalGrid.onLoadMoreComplete(currentPage, maxPageNo);
                    }
                });
    }

    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent = new Intent();
            intent.setClass(getActivity(), MechanismDetailsActivity.class);
            // The clicked position indexes mMechanismInfo directly, because the adapter shows that
            // same list in the same order.
            intent.putExtra("mechanism_id", mMechanismInfo.get(position).getSchoolId());
            intent.putExtra("mechanism_image", mMechanismInfo.get(position).getSchoolUrl());
            intent.putExtra("mechanism_title", mMechanismInfo.get(position).getSchoolName());
            intent.putExtra("course_num", mMechanismInfo.get(position).getCourseNum());
            intent.putExtra("mechanism_intro", mMechanismInfo.get(position).getSchoolDescribe());
            intent.putExtra("mechanism_type", retrievalType);
            getActivity().startActivity(intent);
        }
    };

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.reload) {
                // Reload keeps the current page and appends what it gets, so rows that are already
                // loaded stay in place.
                requestCourse(retrievalType, true, true);
            }
        }
    };

    @OnClick(R.id.search_layout)
    public void onViewClicked(View view) {
        if (view.getId() == R.id.search_layout) {
            CourseSearchActivity.startCourseSearchActivity(getActivity(), retrievalType);
        }
    }

    @Override
    public void onLoadMore() {
        // A load-more request fetches the page after the last successful one.
        requestCourse(retrievalType, false, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unbinding releases the bound views when the fragment is destroyed.
        if (unBinder != null) {
            unBinder.unbind();
        }
    }
}
