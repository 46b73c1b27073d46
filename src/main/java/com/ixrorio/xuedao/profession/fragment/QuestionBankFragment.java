/*
 * Shows the subjects of one class level of a Category and lets the user switch levels and open a
 * subject. initQuestionBank must run first, because it reads the "category" and "current_page"
 * arguments that every later request depends on. A tap on the level grid records the index in
 * position, empties and hides the subject grid, and calls requestQuestionBank. A successful reply
 * refills mSubjectListInfo, and the subject click listener indexes into that same list. The reload
 * listener requests the level at position again.
 */
package com.ixrorio.xuedao.profession.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixrorio.xuedao.profession.R;
import com.ixrorio.xuedao.profession.activity.LoginActivity;
import com.ixrorio.xuedao.profession.activity.QuestionBankActivity;
import com.ixrorio.xuedao.profession.activity.QuestionBankDetailsActivity;
import com.ixrorio.xuedao.profession.adapter.ClassClassifyAdapter;
import com.ixrorio.xuedao.profession.adapter.QuestionBankAdapter;
import com.ixrorio.xuedao.profession.app.MyApplication;
import com.ixrorio.xuedao.profession.app.RequestUrl;
import com.ixrorio.xuedao.profession.domain.Category;
import com.ixrorio.xuedao.profession.domain.SubjectList;
import com.ixrorio.xuedao.profession.domain.SubjectObject;
import com.ixrorio.xuedao.profession.helper.MyCallBack;
import com.ixrorio.xuedao.profession.helper.XUtil;
import com.ixrorio.xuedao.profession.widget.GridViewForScrollView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;

public class QuestionBankFragment extends BaseFragment {

    private GridView mGridView;
    private GridViewForScrollView classClassify;

    /**
     * Index of the selected class level in mCategory's list. It starts at the "current_page"
     * argument and changes on each level tap; reload uses it.
     */
    private int position;
    private int classLevel;
    private List<SubjectObject> mSubjectObject;
    /**
     * This one list object is cleared and refilled on each load, so subject grid positions keep
     * pointing at the subjects that were last loaded.
     */
    private List<SubjectList.SubjectListInfo> mSubjectListInfo;
    private QuestionBankAdapter mQuestionBankAdapter;
    private ClassClassifyAdapter mclassClassifyAdapter;
    private Category mCategory;

    private String[] classify;
    private List<String> classifyList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_question_bank, container, false);
        initQuestionBank(view);
        // The first load uses the level at the argument's page index; for example, current_page 2
        // loads the third level's subjects.
        requestQuestionBank(mCategory.getList().get(currentPage).getClass_level_id(), 0, true);
        return view;
    }

    /**
     * 初始化变量
     *
     * @param view
     */
    private void initQuestionBank(View view) {
        mGridView = view
                .findViewById(R.id.question_bank_list);
        mGridView.setOnItemClickListener(mOnItemClickListener);
        mSubjectListInfo = new ArrayList<>();

        // The fragment must be created with a Bundle that holds a Serializable "category" and an
        // int "current_page".
        Bundle bundle = this.getArguments();
        mCategory = (Category) bundle.getSerializable("category");
        currentPage = bundle.getInt("current_page");
        position = currentPage;

        classifyList = new ArrayList<>();
        mMyApplication = (MyApplication) getActivity().getApplication();
        // A fixed value that is only formatted into the subject list URL.
        collegeType = "20413";
        userId = mMyApplication.getUserInfo().getXuedaoUser().getUId();
        mParentLayout = (RelativeLayout) view.findViewById(R.id.question_bank_parent_layout);
        mUnusualView = view.findViewById(R.id.content_empty);
        mUnusualTv = mUnusualView.findViewById(R.id.content_empty_tv);

        classClassify = (GridViewForScrollView) view.findViewById(R.id.class_classify_grid);
        classClassify.setOnItemClickListener(mClassifyOnItemClickListener);

        // Titles are added in the category's own order, so a level grid index is also an index
        // into mCategory's list.
        for (int i = 0; i < mCategory.getList().size(); i++) {
            classifyList.add(mCategory.getList().get(i).getClass_level_title());
        }

        classify = classifyList.toArray(new String[classifyList.size()]);
        // The first title picks the column count: a title longer than two characters gives 3
        // columns, and one of two or fewer gives 4. An empty category also gets 4.
        if (classify.length != 0) {
            if (classify[0].length() > 2) {
                classClassify.setNumColumns(3);
            } else {
                classClassify.setNumColumns(4);
            }
        } else {
            classClassify.setNumColumns(4);
        }
        // The adapter gets currentPage as the level to mark as selected at start.
        mclassClassifyAdapter = new ClassClassifyAdapter(getActivity(), classify, currentPage);
        classClassify.setAdapter(mclassClassifyAdapter);
    }

    /**
     * 请求题库列表
     */
    public void requestQuestionBank(final int item, final int position, boolean isShow) {
        // Fills SUBJECT_LIST2 with userId, collegeType, the class level id, an empty string and 1,
        // and sends a GET request. Each callback override first delegates to MyCallBack.
        XUtil.Get(String.format(RequestUrl.SUBJECT_LIST2, userId, collegeType, item, "", 1), null,
                new MyCallBack(getActivity(), mParentLayout, isShow, true, true, mUnusualView, "", mOnClickListener) {
                    @Override
                    public void onStarted() {
                        super.onStarted();
                    }

                    @Override
                    public void onSuccess(String result) {
                        super.onSuccess(result);
                        // A body of exactly "0" is skipped, so a grid that was hidden by a level
                        // tap stays hidden.
                        if (!result.equals("0")) {
                            // The body is parsed as a JSON array of SubjectObject, and only the
                            // first element is read.
                            mSubjectObject = new Gson().fromJson(result, new TypeToken<List<SubjectObject>>() {
                            }.getType());
                            // A subject count of zero shows the empty view with its text and
                            // image. That view is not clickable and its reload control is hidden.
                            if (mSubjectObject.get(0).getSubject_num() == 0) {
                                mUnusualView.setVisibility(View.VISIBLE);
                                mUnusualTv.setText("暂无内容");
                                mUnusualView.setClickable(false);
                                mUnusualIv.setImageResource(R.drawable.img_content_empty);
                                reload.setVisibility(View.GONE);
                            } else {
                                // Clearing before addAll replaces the old level's subjects instead
                                // of appending to them. A new adapter is then set on the grid.
                                mSubjectListInfo.clear();
                                mSubjectListInfo.addAll(mSubjectObject.get(0).getSubject_list());
                                mQuestionBankAdapter = new QuestionBankAdapter(getActivity(), mSubjectListInfo);
                                mGridView.setAdapter(mQuestionBankAdapter);
                                mGridView.setVisibility(View.VISIBLE);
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

    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent = new Intent();
            // Users who are not logged in go to LoginActivity. It is started from the host
            // activity with request code 20, so the result goes to the activity and not to this
            // fragment.
            if (!mMyApplication.isUserLogin()) {
                intent.setClass(getActivity(), LoginActivity.class);
                getActivity().startActivityForResult(intent, 20);
            } else {
                // Only a power value of exactly 1 opens the details screen; any other value shows
                // a toast instead.
                if (mSubjectListInfo.get(position).getPower() != 1) {
                    Toast.makeText(getActivity(), "你没有权限学习~", Toast.LENGTH_SHORT).show();
                } else {
                    intent.setClass(getActivity(), QuestionBankDetailsActivity.class);
                    // The title extra joins the subject code directly to the subject title.
                    intent.putExtra("subject_title", mSubjectListInfo.get(position).getSubject_code() + mSubjectListInfo.get(position).getSubject_title());
                    intent.putExtra("subject_id", mSubjectListInfo.get(position).getSubject_id());
                    intent.putExtra("class_level", classLevel);
                    intent.putExtra("is_pay", mSubjectListInfo.get(position).getPower());
                    intent.putExtra("is_free", mSubjectListInfo.get(position).getCost_type());
                    intent.putExtra("marketing_channel", true);
                    Bundle bundle = new Bundle();
                    // The cast needs the host activity to be a QuestionBankActivity.
                    bundle.putSerializable("user_info", ((QuestionBankActivity) getActivity()).mUserInfo);
                    intent.putExtras(bundle);
                    getActivity().startActivity(intent);
                }
            }
        }
    };

    private AdapterView.OnItemClickListener mClassifyOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The index is stored so that the reload listener fetches this same level. The list is
            // cleared and the grid hidden before the request, so the old level's subjects cannot
            // be tapped while the new ones load.
            QuestionBankFragment.this.position = position;
            mSubjectListInfo.clear();
            mclassClassifyAdapter.notifyDataSetChanged(position);
            mGridView.setVisibility(View.GONE);
            requestQuestionBank(mCategory.getList().get(position).getClass_level_id(), position, true);
        }
    };

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.reload) {
                requestQuestionBank(mCategory.getList().get(position).getClass_level_id(), position, true);
            }
        }
    };
}
