/*
 * Shows a grid of class-level categories taken from the "category" argument and, below it, a list
 * of certificates for the selected level fetched over HTTP. initCertificate reads the arguments,
 * fills the category grid and prepares the RecyclerView, then onCreateView requests the list for
 * the starting category. Tapping a category clears the shown list, highlights the tapped cell and
 * requests that level's certificates. Tapping a certificate opens ClassDetailsActivity with its
 * fields. The position field keeps the selected category index so the reload button can repeat the
 * last request.
 */
package com.ixrorio.xuedao.profession.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ScrollView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixrorio.xuedao.profession.R;
import com.ixrorio.xuedao.profession.activity.ClassDetailsActivity;
import com.ixrorio.xuedao.profession.adapter.CertificateListAdapter2;
import com.ixrorio.xuedao.profession.adapter.ClassClassifyAdapter;
import com.ixrorio.xuedao.profession.app.MyApplication;
import com.ixrorio.xuedao.profession.app.RequestUrl;
import com.ixrorio.xuedao.profession.domain.Category;
import com.ixrorio.xuedao.profession.domain.CertificateList;
import com.ixrorio.xuedao.profession.helper.MyCallBack;
import com.ixrorio.xuedao.profession.helper.XUtil;
import com.ixrorio.xuedao.profession.widget.GridViewForScrollView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;

public class CertificateFragment extends BaseFragment {

    private int educationType;
    private List<String> classifyList;
    private String[] classify;
    private GridViewForScrollView classClassify;
    /**
     * Index into mCategory.getList() of the selected category; it starts at current_page and
     * changes on each category tap.
     */
    private int position;
    private int currentPage;
    /**
     * Rows behind the certificate adapter; replaced on each successful response and cleared when
     * another category is tapped.
     */
    private List<CertificateList.CertificateListInfo> mCertificateListInfo;
    /**
     * Whole parsed response; it is handed to the detail screen as well as supplying the rows.
     */
    private List<CertificateList> mCertificateList;
    private Category mCategory;
    private CertificateListAdapter2 mCertificateListAdapter;
    private ClassClassifyAdapter mclassClassifyAdapter;
    private RecyclerView mCertificateView;
    public int adminUser;
    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The outer field is assigned explicitly because the parameter of the same name
            // shadows it; reload reads the field later.
            CertificateFragment.this.position = position;
            // Empties the rows before the new request so the previous category's certificates are
            // not shown while it loads; the adapter is only notified if a response has already
            // created one.
            mCertificateListInfo.clear();
            if (mCertificateListAdapter != null) {
                mCertificateListAdapter.notifyDataSetChanged();
            }
            mclassClassifyAdapter.notifyDataSetChanged(position);
            // Grid cell i maps to category i, e.g. tapping the third cell requests the
            // class_level_id of mCategory.getList().get(2).
            requestCertificateList(mCategory.getList().get(position).getClass_level_id(), position, true);
        }
    };
    private CertificateListAdapter2.OnItemClickLitener mOnCertificateRecyclerItemClickListener =
            new CertificateListAdapter2.OnItemClickLitener() {
        @Override
        public void onItemClick(View view, int position) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            intent.setClass(getActivity(), ClassDetailsActivity.class);
            // Here position is the adapter position of the tapped certificate, not the selected
            // category.
            intent.putExtra("class_id", mCertificateListInfo.get(position).getCertificate_id());
            intent.putExtra("class_title", mCertificateListInfo.get(position).getCertificate_title());
            intent.putExtra("class_image", mCertificateListInfo.get(position).getCertificate_image_url());
            intent.putExtra("learn_type", 3);
            intent.putExtra("class_price", mCertificateListInfo.get(position).getPrice());
            intent.putExtra("certificate_type", educationType);
            intent.putExtra("major_id_bj", mCertificateListInfo.get(position).getMajor_id_bj());
            intent.putExtra("major_code", mCertificateListInfo.get(position).getMajor_code());
            // The full response list, not just the tapped item, travels under "certificate_list";
            // the cast relies on the runtime list being serializable.
            bundle.putSerializable("certificate_list", (Serializable) mCertificateList);
            intent.putExtras(bundle);
            getActivity().startActivity(intent);
        }
    };
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only the view with id reload reacts; it re-requests the category stored in position.
            if (v.getId() == R.id.reload) {
                requestCertificateList(mCategory.getList().get(position).getClass_level_id(), position, true);
            }
        }
    };
    private ImageButton backBtn;
    private ScrollView mScrollView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_certificate, container, false);
        initCertificate(rootView);
        //请求网络获取证书列表数据
        requestCertificateList(mCategory.getList().get(currentPage).getClass_level_id(), 0, true);

        return rootView;
    }

    private void initCertificate(View rootView) {
        getActivity().getIntent();
        // The arguments must hold "category" with a non-empty list and a "current_page" inside
        // that list, or the get calls here and in onCreateView throw.
        Bundle bundle = getArguments();
        // 查询学院类型和相关证书分类
        mCategory = (Category) bundle.getSerializable("category");
        currentPage = bundle.getInt("current_page");
        position = currentPage;
        classifyList = new ArrayList<String>();

        mMyApplication = (MyApplication) getActivity().getApplication();
        // Fixed college type, passed as the first format argument of RequestUrl.CERTIFICATE_LIST
        // in every request.
        collegeType = "20413";

        mParentLayout = rootView.findViewById(R.id.certificate_parent_layout);
        mUnusualView = rootView.findViewById(R.id.content_empty);
        mUnusualTv = mUnusualView.findViewById(R.id.content_empty_tv);
        mCertificateListInfo = new ArrayList<>();
        classClassify = rootView.findViewById(R.id.certificate_classify_grid);
        classClassify.setOnItemClickListener(mOnItemClickListener);
        mCertificateView = rootView.findViewById(R.id.certificate_list_rv);
        // A span count of 1 makes the grid a single-column list.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 1);
        mCertificateView.setLayoutManager(gridLayoutManager);
        // Nested scrolling is off so the list moves with its enclosing scroll container instead of
        // scrolling on its own.
        mCertificateView.setNestedScrollingEnabled(false);

        // Titles are added in list order, which keeps the grid's cell indices aligned with the
        // category indices the click listener uses.
        for (int i = 0; i < mCategory.getList().size(); i++) {
            classifyList.add(mCategory.getList().get(i).getClass_level_title());
        }
        classify = classifyList.toArray(new String[classifyList.size()]);
        mclassClassifyAdapter = new ClassClassifyAdapter(getActivity(), classify, currentPage);
        classClassify.setAdapter(mclassClassifyAdapter);
    }

    /**
     * 请求网络获取证书列表数据
     *
     * @param classLevelId
     */
    public void requestCertificateList(int classLevelId, final int position, boolean isFresh) {
        // Builds the GET URL from collegeType and classLevelId; MyCallBack gets the layouts, the
        // "证书" label and mOnClickListener, and isFresh is passed straight through.
        XUtil.Get(String.format(RequestUrl.CERTIFICATE_LIST, collegeType, classLevelId), null, new MyCallBack(getActivity(), mParentLayout, isFresh, true, true, mUnusualView, "证书", mOnClickListener) {
            @Override
            public void onStarted() {
                super.onStarted();
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // A body of exactly "0" is treated as no data: the method returns before parsing
                // and leaves the current rows unchanged.
                if (result.equals("0")) {
                    return;
                }
                // The response is a JSON array and only its first element is read; an empty array
                // would make get(0) throw.
                mCertificateList = new Gson().fromJson(result, new TypeToken<List<CertificateList>>() {
                }.getType());
                    if (mCertificateList.get(0).getCertificate_list().size() == 0) {
                        // With no certificates the empty-state view shows "暂无内容" and is made
                        // non-clickable, and no adapter is built.
                        mUnusualView.setVisibility(View.VISIBLE);
                        mUnusualTv.setText("暂无内容");
                        mUnusualView.setClickable(false);
                        return;
                    }
                    mCertificateListInfo = mCertificateList.get(0).getCertificate_list();
                    // Each success builds a new adapter, so the item click listener must be
                    // attached again below.
                    mCertificateListAdapter = new CertificateListAdapter2(getActivity(), mCertificateListInfo);
                    mCertificateView.setAdapter(mCertificateListAdapter);
                    mCertificateView.setVisibility(View.VISIBLE);

                    mCertificateListAdapter.setOnItemClickLitener(mOnCertificateRecyclerItemClickListener);

            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Runs after success, error or cancel, rebinding reload so a retry repeats the
                // request for the stored position.
                reload.setOnClickListener(mOnClickListener);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                super.onCancelled(cex);
            }
        });
    }


}
