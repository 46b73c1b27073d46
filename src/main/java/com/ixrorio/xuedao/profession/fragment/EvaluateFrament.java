/*
 * Shows two evaluation rows, one for the training institution or company and one for the course or
 * project, and opens the evaluate screen from either row. When the view is created, it copies ids
 * and type flags from the hosting MyLearningCenterActivity, labels both rows, then sends one
 * status request per row. Each reply fills mMechanismState or mCourseEvaluateState and sets that
 * row's text. Taps read the stored state and either show a toast or start EvaluateActivity with
 * request code 100 for the institution or 200 for the course; a result code of 10 re-requests that
 * row's status.
 */
package com.ixrorio.xuedao.profession.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.mob.tools.utils.DeviceHelper;
import com.ixrorio.xuedao.profession.R;
import com.ixrorio.xuedao.profession.activity.EvaluateActivity;
import com.ixrorio.xuedao.profession.activity.MyLearningCenterActivity;
import com.ixrorio.xuedao.profession.app.MyApplication;
import com.ixrorio.xuedao.profession.app.RequestUrl;
import com.ixrorio.xuedao.profession.domain.EvaluateState;
import com.ixrorio.xuedao.profession.helper.MyCallBack;
import com.ixrorio.xuedao.profession.helper.XUtil;

import java.util.HashMap;

import org.xutils.common.Callback;

/**
 * 评价
 */
public class EvaluateFrament extends BaseFragment {

    private RelativeLayout evaluateMechanism;
    private RelativeLayout evaluateCourse;
    /**
     * Latest status payload for each row, null until that row's first reply other than "0". Status
     * 0 blocks evaluating, 1 opens the screen in write mode, and any other non-zero value opens it
     * in view mode; only status 2 is labelled as viewable.
     */
    private EvaluateState.EvaluateStateData mMechanismState,mCourseEvaluateState;
    private TextView courseState;
    private TextView mechanismState;

    public String courseTitle, mechanismTitle;
    public int courseIdSz;
    public int mechanismId;
    public int courseId;//课程id
    /**
     * Type code sent both to the server and to EvaluateActivity, fixed in initEvaluate: 1 for a
     * training institution, 4 for a company.
     */
    public int evaluateTypeSchool;//评价机构或企业
    /**
     * 2 for a course, 3 for a project.
     */
    public int evaluateTypeCourse;//评价课程或项目
    public int schoolType;
    public int courseType;
    private TextView evaluateType1;
    private TextView evaluateType2;
    public EvaluateFrament() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initEvaluate must run before requestData, since the requests read the ids, user ids and
        // views it sets up.
        View view = inflater.inflate(R.layout.frament_evaluate, container, false);
        initEvaluate(view);
        requestData();
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //评价成功后，来更新状态
        if (resultCode == 10) {
            if (requestCode == 100) {
                if (mMechanismState.getStatus() == 1) {
                    if (schoolType == 1)
                        requestEvaluate(1, mechanismId);//培训机构
                    else//企业
                        requestEvaluate(4, mechanismId);
                }
            } else if (requestCode == 200) {
                if (mCourseEvaluateState.getStatus() == 1) {
                    if (courseType == 1)
                        requestEvaluate(2, courseId);//课程
                    else//项目
                        requestEvaluate(3, courseId);
                }
            }
        }
    }

    /**
     * Sends two independent requests whose replies may arrive in either order; each reply updates
     * only its own row because onSuccess branches on the type. For example, schoolType 2 maps to
     * type 4 and courseType 1 maps to type 2.
     */
    public void requestData() {
        if (schoolType == 1)
            requestEvaluate(1, mechanismId);//培训机构
        else//企业
            requestEvaluate(4, mechanismId);
        if (courseType == 1)
            requestEvaluate(2, courseId);//课程
        else//项目
            requestEvaluate(3, courseId);
    }

    private void initEvaluate(View evaluateView) {
        mMyApplication = (MyApplication) DeviceHelper.getApplication();

        // Both user ids come from the logged-in user info and are sent with every status request.
        userId = mMyApplication.getUserInfo().getXuedaoUser().getUId();
        userIdPublic = mMyApplication.getUserInfo().getPublicUser().getUId();
        // The cast only works when the fragment is hosted by MyLearningCenterActivity. The values
        // are copied once here, so later changes in the activity are not seen until the view is
        // recreated.
        courseTitle = ((MyLearningCenterActivity) getActivity()).courseTitle;
        courseIdSz = ((MyLearningCenterActivity) getActivity()).courseIdSz;
        mechanismId = ((MyLearningCenterActivity) getActivity()).mechanismId;
        mechanismTitle = ((MyLearningCenterActivity) getActivity()).mechanismTitle;
        courseId = ((MyLearningCenterActivity) getActivity()).courseId;
        schoolType = ((MyLearningCenterActivity) getActivity()).schoolType;
        courseType = ((MyLearningCenterActivity) getActivity()).courseType;
        evaluateMechanism = (RelativeLayout) evaluateView.findViewById(R.id.evaluate_mechanism);
        evaluateMechanism.setOnClickListener(mOnClickListener);
        evaluateCourse = (RelativeLayout) evaluateView.findViewById(R.id.evaluate_course);
        evaluateCourse.setOnClickListener(mOnClickListener);
        courseState = (TextView) evaluateView.findViewById(R.id.evaluate_course_state);
        mechanismState = (TextView) evaluateView.findViewById(R.id.evaluate_mechanism_state);
        evaluateType1 = (TextView) evaluateView.findViewById(R.id.evaluate_type1);
        evaluateType2 = (TextView) evaluateView.findViewById(R.id.evaluate_type2);
        // Any courseType other than 1 counts as a project, so 0 and 2 both give type 3; schoolType
        // below follows the same rule, with any value other than 1 giving type 4.
        if (courseType == 1) {
            evaluateType1.setText("评价课程");
            evaluateTypeCourse = 2;
        } else {
            evaluateType1.setText("评价项目");
            evaluateTypeCourse = 3;
        }
        if (schoolType == 1) {//培训机构
            evaluateType2.setText("评价培训机构");
            evaluateTypeSchool = 1;
        } else//企业
        {
            evaluateType2.setText("评价企业");
            evaluateTypeSchool = 4;
        }
        // The parent layout and empty-content view are handed to every MyCallBack created in
        // requestEvaluate, along with this fragment's click listener.
        mParentLayout = (RelativeLayout) evaluateView.findViewById(R.id.evaluate_parent_layout);
        mUnusualView = evaluateView.findViewById(R.id.content_empty);
        mUnusualTv = (TextView) mUnusualView.findViewById(R.id.content_empty_tv);
    }

    //type 1为培训机构，4为企业，2为课程，3为项目；orderId为机构或课程的id
    private void requestEvaluate(int type, int orderId) {
        // Fills RequestUrl.EVALUTE_STATE with, in order: the type, the fixed 20474, the subject
        // id, both user ids and the target id. The template's placeholders must match that order
        // and count.
        String buURL = String.format(RequestUrl.EVALUTE_STATE, type, 20474, courseIdSz, userId, userIdPublic, orderId);
        HashMap<String, String> requestMap = new HashMap<>();
        // No parameters are passed; the request reads only the formatted URL.
        XUtil.Get(buURL, null, new MyCallBack(getActivity(), mParentLayout, true, true, true, mUnusualView, "评价", mOnClickListener) {
            @Override
            public void onStarted() {
                super.onStarted();
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);

                // A body of exactly "0" is treated as no data: the status fields stay as they
                // were, so a first response of "0" leaves them null and a later click on that row
                // is ignored.
                if (result.equals("0"))
                    return;
                // The type is captured from the enclosing call. Types 1 and 4 update the
                // institution row and types 2 and 3 update the course row; any other type is
                // parsed but changes nothing.
                EvaluateState mEvaluateState = new Gson().fromJson(result, EvaluateState.class);
                if (type == 1 || type == 4) {
                    mMechanismState = mEvaluateState.getData();
                    if (mMechanismState.getStatus() == 2) {
                        mechanismState.setText("查看评价");
                        // 0xff666666 is an opaque grey in ARGB, marking an evaluation that already
                        // exists. Every other status, including 0, shows the green "not evaluated"
                        // label.
                        mechanismState.setTextColor(0xff666666);
                    } else {
                        mechanismState.setText("未评价");
                        mechanismState.setTextColor(getActivity().getResources().getColor(R.color.common_green));
                    }
                }else{
                    if (type == 2||type==3) {
                        mCourseEvaluateState = mEvaluateState.getData();
                        if (mCourseEvaluateState.getStatus() == 2) {
                            courseState.setText("查看评价");
                            courseState.setTextColor(0xff666666);
                        } else {
                            courseState.setText("未评价");
                            courseState.setTextColor(getActivity().getResources().getColor(R.color.common_green));
                        }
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
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A fresh intent and bundle are built on each tap, and only the branch that matches
            // the clicked view fills them.
            Intent intentEvaluate = new Intent();
            Bundle mBundle = new Bundle();
            switch (v.getId()) {
                case R.id.evaluate_course:
                    // mCourseEvaluateState is only set once the course request succeeds, so a tap
                    // before that reply arrives is ignored; status 0 blocks opening the evaluate
                    // screen.
                    if (mCourseEvaluateState == null)
                        break;
                    // Status 0 only shows a toast and opens nothing.
                    if (mCourseEvaluateState.getStatus() == 0)
                        Toast.makeText(getActivity(), "你还没有学习，不能评价", Toast.LENGTH_LONG).show();
                    else {
                        intentEvaluate.setClass(getActivity(), EvaluateActivity.class);
                        intentEvaluate.putExtra("subject_title", courseTitle);//主题名
                        intentEvaluate.putExtra("subject_id", courseIdSz);//主题id
                        intentEvaluate.putExtra("course_id_bj", courseId);//课程id
                        intentEvaluate.putExtra("evaluate_type", evaluateTypeCourse);//评价课程
                        intentEvaluate.putExtra("mechanism_id", mechanismId);//评价机构或企业Id
                        intentEvaluate.putExtra("course_type", courseType);
                        // The existing evaluation travels as a Serializable so EvaluateActivity
                        // can display it in view mode.
                        mBundle.putSerializable("evaluate", mCourseEvaluateState.getEvaluate());//查看评价
                        // Status 1 gives operation type 1 (write); any other non-zero status gives
                        // 2 (view).
                        if (mCourseEvaluateState.getStatus() == 1)
                            intentEvaluate.putExtra("operation_type", 1);//1代表我要评价
                        else
                            intentEvaluate.putExtra("operation_type", 2);//2代表查看评价
                        intentEvaluate.putExtras(mBundle);
                        // Request code 200 tells onActivityResult to refresh the course row.
                        startActivityForResult(intentEvaluate, 200);
                    }
                    break;
                // Follows the same null and status checks as the course row. The extras differ:
                // there is no course id or course type, and the mechanism title and school type
                // are added.
                case R.id.evaluate_mechanism:
                    if (mMechanismState == null)
                        break;
                    if (mMechanismState.getStatus() == 0)
                        Toast.makeText(getActivity(), "你还没有学习，不能评价", Toast.LENGTH_LONG).show();
                    else {
                        intentEvaluate.setClass(getActivity(), EvaluateActivity.class);
                        intentEvaluate.setClass(getActivity(), EvaluateActivity.class);
                        intentEvaluate.putExtra("subject_title", courseTitle);//主题名
                        intentEvaluate.putExtra("subject_id", courseIdSz);//主题id
                        intentEvaluate.putExtra("evaluate_type", evaluateTypeSchool);//评价机构或企业
                        intentEvaluate.putExtra("mechanism_id", mechanismId);//评价机构或企业Id
                        intentEvaluate.putExtra("mechanism_title", mechanismTitle);
                        intentEvaluate.putExtra("school_type", schoolType);//评价机构或企业

                        mBundle.putSerializable("evaluate", mMechanismState.getEvaluate());//查看评价
                        if (mMechanismState.getStatus() == 1)
                            intentEvaluate.putExtra("operation_type", 1);//1代表我要评价
                        else
                            intentEvaluate.putExtra("operation_type", 2);//2代表查看评价
                        intentEvaluate.putExtras(mBundle);
                        // Request code 100 tells onActivityResult to refresh the institution row.
                        startActivityForResult(intentEvaluate, 100);
                    }
                    break;
            }
        }
    };
}
