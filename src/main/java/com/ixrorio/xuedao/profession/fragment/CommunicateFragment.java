/*
 * Shows four entries (questions, forum, class group and video), each opening its own activity with
 * course data from the hosting MyLearningCenterActivity. initCommunicate reads the user ids from
 * the application object and the course fields from the host, wires one shared click listener to
 * all four views, and then builds a permission request object. The listener switches on the view
 * id. Only the video entry first runs a camera and microphone permission explanation check, and it
 * stops there when that check returns true.
 */
package com.ixrorio.xuedao.profession.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mob.tools.utils.DeviceHelper;
import com.yanzhenjie.permission.Permission;
import com.ixrorio.xuedao.profession.R;
import com.ixrorio.xuedao.profession.activity.AnswerQuestionActivity;
import com.ixrorio.xuedao.profession.activity.ConversationActivity;
import com.ixrorio.xuedao.profession.activity.ForumActivity;
import com.ixrorio.xuedao.profession.activity.MyLearningCenterActivity;
import com.ixrorio.xuedao.profession.activity.VideoMeetingActivity;
import com.ixrorio.xuedao.profession.app.MyApplication;
import com.ixrorio.xuedao.profession.helper.PermissionRequest;
import com.ixrorio.xuedao.profession.utils.PermissExplainUtils;

import java.util.List;

public class CommunicateFragment extends BaseFragment {

    public int courseIdSz, courseId;
    public String courseTitle;

    private TextView answerQuestion, forum, classGroup, videoInteraction;

    private PermissionRequest mPermissionRequest;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_communicate, container, false);

        initCommunicate(rootView);

        return rootView;
    }

    private void initCommunicate(View v) {

        // The application comes from DeviceHelper rather than from the activity, and the cast
        // requires it to be MyApplication.
        mMyApplication = (MyApplication) DeviceHelper.getApplication();
        userId = mMyApplication.getUserInfo().getXuedaoUser().getUId();
        userIdPublic = mMyApplication.getUserInfo().getPublicUser().getUId();
        collegeType = "20474";

        // The cast requires MyLearningCenterActivity as host; the course values are copied once at
        // view creation.
        courseIdSz = ((MyLearningCenterActivity) getActivity()).courseIdSz;
        courseId = ((MyLearningCenterActivity) getActivity()).courseId;
        courseTitle = ((MyLearningCenterActivity) getActivity()).courseTitle;


        answerQuestion = (TextView) v.findViewById(R.id.answer_question);
        answerQuestion.setOnClickListener(mOnClickListener);

        forum = (TextView) v.findViewById(R.id.forum);
        forum.setOnClickListener(mOnClickListener);

        classGroup = (TextView) v.findViewById(R.id.class_group);
        classGroup.setOnClickListener(mOnClickListener);

        videoInteraction = (TextView) v.findViewById(R.id.video_interaction);
        videoInteraction.setOnClickListener(mOnClickListener);

        checkPermissions();
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            switch (v.getId()) {
                case R.id.answer_question:
                    intent.setClass(getActivity(), AnswerQuestionActivity.class);
                    // The question screen receives courseIdSz under the subject_id key, as an int
                    // extra.
                    intent.putExtra("subject_id", courseIdSz);
                    getActivity().startActivity(intent);
                    break;
                case R.id.forum:
                    intent.setClass(getActivity(), ForumActivity.class);
                    getActivity().startActivity(intent);
                    break;
                case R.id.class_group:
                    intent.setClass(getActivity(), ConversationActivity.class);
                    intent.putExtra("subject_title", courseTitle);
                    intent.putExtra("subject_id", courseIdSz);
                    getActivity().startActivity(intent);
                    break;
                case R.id.video_interaction:

                    // When showPermissExplain returns true, the click ends before the meeting
                    // screen starts. The explanation text comes from permission_explain2.
                    if (PermissExplainUtils.showPermissExplain(getActivity(),
                            getResources().getString(R.string.permission_explain2), Permission.Group.CAMERA, Permission.Group.MICROPHONE))
                        return;

                    intent.setClass(getActivity(), VideoMeetingActivity.class);
                    intent.putExtra("subject_title", courseTitle);
                    intent.putExtra("subject_title", courseTitle);
                    intent.putExtra("subject_id", courseIdSz);
                    // The meeting screen gets both course ids: courseIdSz as subject_id and
                    // courseId as course_id_bj.
                    intent.putExtra("course_id_bj", courseId);
                    getActivity().startActivity(intent);
                    break;
            }
        }
    };

    /**
     * Stores a PermissionRequest built for the host activity whose success, failure and comeback
     * callbacks all do nothing.
     */
    private void checkPermissions() {
        mPermissionRequest = new PermissionRequest(getActivity(), new PermissionRequest.PermissionCallback() {
            @Override
            public void onSucceed(List<String> list) {

            }

            @Override
            public void onFailed(List<String> list) {

            }

            @Override
            public void onComeback(List<String> list) {

            }
        });

    }
}
