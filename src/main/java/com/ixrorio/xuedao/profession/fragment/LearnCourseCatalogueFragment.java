/*
 * Shows a course's chapter catalogue as an expandable list inside OnlineVideoPlayerActivity and
 * routes taps to video playback, chapter practice, the closing exam or a document viewer.
 * requestCatalogue fetches the catalogue, adds extra entries (document rows, a practice row per
 * chapter, a closing-exam group) and builds the adapter. Taps go through videoState, which asks
 * the server whether the item may be opened. Based on the returned status it calls toLearnVideo or
 * toLearnPractice, or shows a toast. The click handlers store the tapped positions in fields
 * because the asynchronous state callback reads them later, and initCatalogue must run before any
 * request because it sets the user, views and dialog those requests use.
 */
package com.ixrorio.xuedao.profession.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.ixrorio.xuedao.profession.R;
import com.ixrorio.xuedao.profession.activity.ChapterPracticePaperActivity;
import com.ixrorio.xuedao.profession.activity.DocView2Activity;
import com.ixrorio.xuedao.profession.activity.DocViewActivity;
import com.ixrorio.xuedao.profession.activity.OnlineVideoPlayerActivity;
import com.ixrorio.xuedao.profession.activity.QuestionReportActivity;
import com.ixrorio.xuedao.profession.adapter.LearnCourseCatalogueAdapter;
import com.ixrorio.xuedao.profession.app.MyApplication;
import com.ixrorio.xuedao.profession.app.RequestUrl;
import com.ixrorio.xuedao.profession.dialog.CustomProgressDialog;
import com.ixrorio.xuedao.profession.domain.PlaybackList;
import com.ixrorio.xuedao.profession.domain.VideoCatalog;
import com.ixrorio.xuedao.profession.helper.MyCallBack;
import com.ixrorio.xuedao.profession.helper.XUtil;
import com.ixrorio.xuedao.profession.utils.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;

/**
 * 在线学习课程目录fragment
 *
 */
public class LearnCourseCatalogueFragment extends BaseFragment {
    private ExpandableListView mListView;
    private int courseId;
    /**
     * Read from the host activity in initCatalogue and sent as subject_bj_id with both the
     * catalogue request and the state request.
     */
    private int courseIdBj;
    public String courseTitle, courseImage;
    private AnimationDrawable animationDrawable;
    private Dialog mDialog;
    private TextView remindWords;
    private ImageView progressBar;
    /**
     * The catalogue currently on screen; the adapter and every click handler index into it. Only a
     * full load replaces it; progress refreshes parse into a local copy instead.
     */
    private VideoCatalog mVideoCatalog;
    public LearnCourseCatalogueAdapter mAdapter;
    private PlaybackList.PlaybackListInfo mPlaybackListInfo;
    /**
     * Position of the last tapped item. The videoState callback and toLearnVideo read these fields
     * rather than their own arguments, so they must be set before videoState is called.
     */
    public int groupPosition, childPosition;
    /**
     * When true, parsed catalogues are not handed back to the host activity through either
     * videoTips or getContents.
     */
    public boolean isCancle;
    // 知识考核和章节练习是否显示
    private int isDisplayPractice = 0, isOpenFaceCheck;
    public int verifySwitch;//人脸考核开/关
    /**
     * Set by toLearnVideo to the chapter that was last played, and 0 until something plays. In
     * ordered study, a tapped video plays directly only when its chapter matches this id;
     * otherwise this id is sent as chapter_id to the state check.
     */
    public int vaildChapterId;//正确编目chapterId
    public int faceCheckNum;//已开启人脸考核的课程--考核次数
    /**
     * A value of 1 turns on ordered study in the child click handler. It is set from outside
     * through setcIsOrderStudy and is also sent with every state request.
     */
    private int cIsOrderStudy;//顺序学习
    /**
     * The er_id from a status-2 state response, passed to the report screen when a practice or
     * exam result is viewed.
     */
    String examResultId;
    /**
     * Copied from the host activity and handed to the adapter on each full load.
     */
    public boolean prohibitDownload;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_learn_course_catalogue, container, false);
        initCatalogue(rootView);
        // Initial load: neither a progress refresh nor a finish refresh, so the list is built from
        // the result, and the loading view and empty view are allowed.
        requestCatalogue(false, false, true, true);
        return rootView;
    }

    /**
     * Casts the host to OnlineVideoPlayerActivity, so this fragment works only inside that
     * activity. Face-check settings, prohibitDownload and courseIdBj come from the host, the user
     * comes from the application, and the course id, title and image come from the arguments.
     */
    private void initCatalogue(View rootView) {
        mMyApplication = (MyApplication) getActivity().getApplication();
        userId = mMyApplication.getUserInfo().getXuedaoUser().getUId();
        collegeType = mMyApplication.getUserInfo().getXuedaoUser().getuProjectType();
        faceCheckNum = ((OnlineVideoPlayerActivity) getActivity()).faceCheckNum;
        verifySwitch = ((OnlineVideoPlayerActivity) getActivity()).verifySwitch;
        prohibitDownload=((OnlineVideoPlayerActivity)getActivity()).prohibitDownload;
        courseIdBj=((OnlineVideoPlayerActivity)getActivity()).courseIdBj;
        faceCheckNum=0;
        // The face check is flagged for state requests only when the switch is 1 and the count is
        // above 0; otherwise isOpenFaceCheck keeps its default of 0.
        if (verifySwitch ==1&& faceCheckNum >0){
            isOpenFaceCheck = 1;
        }
        Bundle bundle = getArguments();
        // course_id is used in the catalogue URL and as the object id of the closing exam; the
        // title and image go to the adapter.
        courseId = bundle.getInt("course_id");
        courseTitle = bundle.getString("course_title");
        courseImage = bundle.getString("course_image");
        mListView = (ExpandableListView) rootView.findViewById(R.id.learn_course_contents_list);
        mListView.setOnGroupClickListener(mGroupClickListener);
        mListView.setOnChildClickListener(mOnChildClickListener);
        mParentLayout = (RelativeLayout) rootView.findViewById(R.id.learn_course_contents_layout);
        mUnusualView = rootView.findViewById(R.id.content_empty);
        mUnusualTv = (TextView) mUnusualView.findViewById(R.id.content_empty_tv);
        // One progress dialog is reused by both requests, and its text and animation are set each
        // time it is shown.
        mDialog = CustomProgressDialog.createDialogType5(getActivity());
        remindWords = (TextView) mDialog.findViewById(R.id.progress_dialog_type2_content);
        progressBar = (ImageView) mDialog.findViewById(R.id.progress_dialog_type2_progressbar);
        // The progress image's background must be an AnimationDrawable, since both requests call
        // start and stop on it.
        animationDrawable = (AnimationDrawable) progressBar.getBackground();
    }
    /**
     * Affects only taps and state requests made after this call.
     */
    public void setcIsOrderStudy(int cIsOrderStudy){
        this.cIsOrderStudy=cIsOrderStudy;
    }

    /**
     * When videoProgress or videoFinish is true, the result is only parsed and passed to the
     * host's videoTips, and the list on screen is left as it is; with both false the list is
     * rebuilt. Only videoFinish shows the blocking dialog. showProgressBar and showEmptyView are
     * passed on to MyCallBack.
     */
    public void requestCatalogue(final boolean videoProgress, final boolean videoFinish, boolean showProgressBar, boolean showEmptyView) {
        // The placeholders are filled in order with collegeType, userId and courseId.
        final String url = String.format(RequestUrl.VIDEO_CONTENT, collegeType, userId, courseId);
        final Map<String, String> map = new HashMap<>();
        map.put("port", "2");
        map.put("version_code", "1");
        map.put("subject_bj_id", courseIdBj + "");
        // mOnClickListener is handed to MyCallBack, and its reload case repeats the initial full
        // load.
        XUtil.Get(url, map, new MyCallBack(getActivity(), mParentLayout, showProgressBar, showEmptyView, true, mUnusualView, "目录", mOnClickListener) {
            @Override
            public void onStarted() {
                super.onStarted();
                if (videoFinish) {
                    mDialog.show();
                    remindWords.setText("正在加载");
                    progressBar.setVisibility(View.VISIBLE);
                    animationDrawable.start();
                }
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                LogUtil.e("---------->>>>>>>", "请求视频目录=url = " + url);
                LogUtil.e("---------->>>>>>>", "请求视频目录=map = " + map.toString());
                LogUtil.e("---------->>>>>>>", "请求视频目录=result = " + result);
                // The server answers with the plain string 0 when there is no catalogue. In that
                // case nothing is parsed, the list is not built, and a refresh sends nothing to
                // the host.
                if (result.equals("0")) // 列表无数据
                    return;
                if (videoFinish || videoProgress) {
                    if (!isCancle) {
                        // A local variable, so the mVideoCatalog field behind the list stays the
                        // same catalogue.
                        VideoCatalog mVideoCatalog = new Gson().fromJson(result, VideoCatalog.class);
                        ((OnlineVideoPlayerActivity) getActivity()).videoTips(mVideoCatalog);
                    }
                } else {
                    mVideoCatalog = new Gson().fromJson(result, VideoCatalog.class);
                    // When the closing exam is shown, the list is copied and a group with
                    // chapter_type 2 is appended; the group click handler treats that type as the
                    // exam.
                    if (mVideoCatalog.getCourse_item_exam().getJieyeisshow() == 1) { // 判断添加结业考核目录
                        isDisplayPractice = 1;
                        List<VideoCatalog.VideoCatalogList> list = new ArrayList<>();
                        list.addAll(mVideoCatalog.getList());
                        list.add(new VideoCatalog().new VideoCatalogList("结业考核", 2));
                        mVideoCatalog.setList(list);
                    }
                    // Each chapter with practice shown and chapter_type 0 gets a rebuilt child
                    // list: its original sections, then one row per document (section_type 2),
                    // then a practice row (section_type 1). For example, 3 videos and 2 documents
                    // give 6 children, with the practice row at index 5.
                    for (int i = 0; i < mVideoCatalog.getList().size(); i++) {
                        List<VideoCatalog.VideoCatalogList.VideoCatalogSection> mSections = null;
                        // Once any chapter or the exam shows practice, isDisplayPractice becomes 1
                        // and stays 1 for all later state requests.
                        if (mVideoCatalog.getList().get(i).getZhangjieisshow() == 1) { // 是否添加章节练习
                            isDisplayPractice = 1;
                            if (mVideoCatalog.getList().get(i).getChapter_type() == 0) {
                                mSections = new ArrayList<>();
                                mSections.addAll(mVideoCatalog.getList().get(i).getSection());
                                for (int j = 0; j < mVideoCatalog.getList().get(i).getDocument().size(); j++) {
                                    // Each document row takes the chapter title as its title, plus
                                    // the document's URL, ids, title and type, which toLearnDoc
                                    // reads back later.
                                    VideoCatalog.VideoCatalogList.VideoCatalogSection mSection = new VideoCatalog().new VideoCatalogList().new VideoCatalogSection(mVideoCatalog.getList().get(i).getChapter_title(),
                                            mVideoCatalog.getList().get(i).getDocument().get(j).getDocument_url(), 2);
                                    mSection.setDocument_baidu_id(mVideoCatalog.getList().get(i).getDocument().get(j).getDocument_baidu_id());
                                    mSection.setDocument_title(mVideoCatalog.getList().get(i).getDocument().get(j).getDocument_title());
                                    mSection.setDocument_id(mVideoCatalog.getList().get(i).getDocument().get(j).getDocument_id());
                                    mSection.setDocument_type(mVideoCatalog.getList().get(i).getDocument().get(j).getDocument_type());
                                    mSections.add(mSection);
                                }
                                mSections.add(new VideoCatalog().new VideoCatalogList().new VideoCatalogSection(mVideoCatalog.getList().get(i).getChapter_title() + "章节练习", 1));
                                mVideoCatalog.getList().get(i).setSection(mSections);
                            }
                        }
                        for (int i1 = 0; i1 < mVideoCatalog.getList().get(i).getSection().size(); i1++) {
                            if (mVideoCatalog.getList().get(i).getSection().get(i1).getSection_type() !=1&& mVideoCatalog.getList().get(i).getSection().get(i1).getSection_type()!= 2){
                                collegeType.equals("20409");
                            }
                        }
                    }
                    // A new adapter is created on every full load and replaces any earlier one.
                    mAdapter = new LearnCourseCatalogueAdapter(
                            getActivity(), mVideoCatalog, courseTitle, courseImage, mListView,prohibitDownload);
                    mListView.setAdapter(mAdapter);
                    int length = mVideoCatalog.getList().size();
                    // Every group is expanded, so all sections are visible without tapping a
                    // chapter.
                    for (int j = 0; j < length; j++) {
                        mListView.expandGroup(j);
                    }
                    // The full catalogue goes to the host unless isCancle is set.
                    if (!isCancle) {
                        ((OnlineVideoPlayerActivity) getActivity()).getContents(mVideoCatalog);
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
                // Only a finish refresh showed the dialog in onStarted, so only that case
                // dismisses it here.
                if (videoFinish) {
                    mDialog.dismiss();
                    animationDrawable.stop();
                }
            }
        });
    }


    /**
     * Only a closing-exam group (chapter_type 2) starts a state request, with type 2 and
     * childPosition reset to 0; any other group just refreshes the adapter. Returning false keeps
     * the list's default expand and collapse behaviour.
     */
    private ExpandableListView.OnGroupClickListener mGroupClickListener = new ExpandableListView.OnGroupClickListener() {
        @Override
        public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
            int type = mVideoCatalog.getList().get(groupPosition).getChapter_type();
            if (type == 2) {
                LearnCourseCatalogueFragment.this.groupPosition = groupPosition;
                LearnCourseCatalogueFragment.this.childPosition = 0;
                videoState(type, courseId, mVideoCatalog.getList().get(groupPosition).getChapter_id(), 0);
                return false;
            }
            mAdapter.notifyDataSetChanged();
            return false;
        }
    };
    /**
     * A section_type of 0 is treated as 3, a video. Type 2 opens a document without any server
     * check, type 1 asks for the chapter practice state, and type 3 plays or checks a video. Any
     * other type is checked only when the tapped group comes after the host's currentChapter.
     */
    private ExpandableListView.OnChildClickListener mOnChildClickListener = new ExpandableListView.OnChildClickListener() {
        @Override
        public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
            // Stored first because the videoState callback and toLearnVideo read these fields
            // rather than the parameters.
            LearnCourseCatalogueFragment.this.groupPosition = groupPosition;
            LearnCourseCatalogueFragment.this.childPosition = childPosition;
            int type = mVideoCatalog.getList().get(groupPosition).getSection().get(childPosition).getSection_type(); // 1是章节练习
            if (type == 0)
                type = 3;
            if (type == 2) {
                toLearnDoc(groupPosition, childPosition);
                return false;
            }
            if (type == 1) {
                videoState(type, courseId, mVideoCatalog.getList().get(LearnCourseCatalogueFragment.this.groupPosition).getChapter_id(), 0);
            } else {
                if (type == 3) {
                    // Ordered study: a video in the chapter last played plays at once. For a video
                    // in another chapter, the server is asked with the last played chapter as
                    // chapter_id and the tapped chapter as jumpChapterId, which videoState sends
                    // only for type 4.
                    if (cIsOrderStudy==1){
                        if ( mVideoCatalog.getList().get(LearnCourseCatalogueFragment.this.groupPosition).getChapter_id()==vaildChapterId){
                            toLearnVideo(LearnCourseCatalogueFragment.this.groupPosition, LearnCourseCatalogueFragment.this.childPosition);
                        }else {
                            videoState(type, courseId, vaildChapterId, mVideoCatalog.getList().get(LearnCourseCatalogueFragment.this.groupPosition).getChapter_id());
                        }
                    }else {
                        // Without ordered study, any video plays immediately and no state request
                        // is made.
                        toLearnVideo(LearnCourseCatalogueFragment.this.groupPosition, LearnCourseCatalogueFragment.this.childPosition);
                    }
                } else if (((OnlineVideoPlayerActivity)getActivity()).currentChapter<groupPosition){
                    // This runs only when the branch above does not, so one tap starts at most
                    // one state request.
                    videoState(type, courseId,vaildChapterId, 0);
                }
            }
            return false;
        }
    };
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.reload:
                    requestCatalogue(false, false, true, true);
                    break;
            }
        }
    };

    /**
     * 章节、课程点击请求 * * * @param type 播放章节的type 1 章节练习2 结业考核3 章节视频播放
     */
    private void videoState(final int type, int courseId, final int chapterId, final int jumpChapterId) {
        // The request carries the user, college type, item type, course, chapter, practice display
        // flag, face-check flag and count, ordered-study flag and subject_bj_id. jump_chapter_id
        // is added only when the type is 4.
        final String url = String.format(RequestUrl.VIDEO_STATE);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("user_id", userId);
        params.put("project_type", collegeType);
        params.put("type", type);
        params.put("course_id", courseId);
        params.put("chapter_id", chapterId);
        params.put("is_displayPractice", isDisplayPractice);
        // 是否开启人脸考核 （0：否；1：是）
        params.put("is_openFaceCheck", isOpenFaceCheck);
        // 人脸考核次数
        params.put("face_num", faceCheckNum);
        params.put("cIsOrderStudy",cIsOrderStudy);
        params.put("subject_bj_id", courseIdBj + "");
        if (type==4){
            params.put("jump_chapter_id",jumpChapterId);
        }
        // The dialog is shown in onStarted and dismissed in onFinished, so it closes after
        // success, error or cancellation alike.
        XUtil.Post(url, params, new MyCallBack() {
            @Override
            public void onStarted() {
                super.onStarted();
                mDialog.show();
                remindWords.setText("正在读取");
                progressBar.setVisibility(View.VISIBLE);
                animationDrawable.start();
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // status stays 0 if the body is not valid JSON or has no status. No branch below
                // handles 0, so in that case nothing opens and no toast appears.
                int status = 0;
                JSONObject jsonObject = null;
                String data = null;
                try {
                    jsonObject = new JSONObject(result);
                    status = jsonObject.getInt("status");
                    if (status == 2) {
                        JSONObject obj = jsonObject.getJSONObject("data");
                        // Saved so that a report screen opened later shows this result.
                        examResultId = obj.getString("er_id");
                    }
                    if (status == 4 || status == 6) {
                        // For statuses 4 and 6, data's section_title names the section whose
                        // sign-in count falls short, and it is put in front of the toast text.
                        data = jsonObject.getJSONObject("data").getString("section_title"); // 签到章节名
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Statuses 1 and 2 play the video through toLearnVideo using the stored positions.
                // Statuses 3, 4, 5 and -2 each show a toast, and any other status does nothing.
                if (type == 3) { // 章节视频
                    if (status == 1 || status == 2) // 3未完成，4签到次数不足，1满分
                        toLearnVideo(groupPosition, childPosition);
                    else if (status == 3)
                        Toast.makeText(getActivity(), "章节视频还没有学完", Toast.LENGTH_LONG).show();
                    else if (status == 4)
                        Toast.makeText(getActivity(), data+"签到次数不达标,请先完成签到", Toast.LENGTH_LONG).show();
                    else if (status == 5)
                        Toast.makeText(getActivity(), "上一张章节章节练习成绩低于60%", Toast.LENGTH_LONG).show();
                    else if (status == -2)
                        Toast.makeText(getActivity(), "当前课程不在学习期内", Toast.LENGTH_LONG).show();
                }
                // Handled the same way as type 3, but the toasts use title and chapter_title from
                // data. Each is read in its own try block, so one missing key does not lose the
                // other.
                if (type == 4) { // 章节视频
                    String title = null;
                    String chapterTitle = null;
                    // 响应无法解析时不读取标题
                    if (jsonObject != null) {
                        try {
                            title = jsonObject.getJSONObject("data").getString("title");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        try {
                            chapterTitle = jsonObject.getJSONObject("data").getString("chapter_title");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    if (status == 1 || status == 2){ // 3未完成，4签到次数不足，1满分
                        toLearnVideo(groupPosition, childPosition);
                    }
                    else if (status == 3) {
                        Toast.makeText(getActivity(), title + "视频还没有学完", Toast.LENGTH_LONG).show();
                    }
                    else if (status == 4) {
                        Toast.makeText(getActivity(), title+"签到次数不达标,请先完成签到", Toast.LENGTH_LONG).show();
                    }else if (status == 5){
                        Toast.makeText(getActivity(), chapterTitle + "章节练习成绩低于60%", Toast.LENGTH_LONG).show();
                    }
                    else if (status == -2)
                        Toast.makeText(getActivity(), "当前课程不在学习期内", Toast.LENGTH_LONG).show();
                }
                // Chapter practice: status 1 starts the paper and status 2 shows the result, with
                // toLearnPractice using the status to choose which. Status 5 is not handled for
                // this type.
                if (type == 1) { // 章节考试
                    if (status == 1) {
                        toLearnPractice(type, status, groupPosition, childPosition);
                    } else if (status == 2) {
                        toLearnPractice(type, status, groupPosition, childPosition);
                    } else if (status == 3) {
                        Toast.makeText(getActivity(), "章节视频还没有学完", Toast.LENGTH_LONG).show();
                    } else if (status == 4) {
                        Toast.makeText(getActivity(), data+"签到次数不达标，请先完成签到", Toast.LENGTH_LONG).show();
                    } else if (status == -2)
                        Toast.makeText(getActivity(), "当前课程不在学习期内", Toast.LENGTH_LONG).show();
                }
                // Closing exam: statuses 1 and 2 go to toLearnPractice, while statuses 3 to 7 and
                // -2 each show a toast. The status 6 toast uses the section title read above.
                if (type == 2) { // 课程考试
                    if (status == 1) { // 进入考试
                        toLearnPractice(type, status, groupPosition, childPosition);
                    } else if (status == 2) { // 查看试卷
                        toLearnPractice(type, status, groupPosition, childPosition);
                    } else if (status == 3)
                        Toast.makeText(getActivity(), "结业考核不在考核时间内", Toast.LENGTH_LONG).show();
                    else if (status == 4)
                        Toast.makeText(getActivity(), "课程没有学完", Toast.LENGTH_LONG).show();
                    else if (status == 5)
                        Toast.makeText(getActivity(), "该课程练习章节成绩低于60%", Toast.LENGTH_LONG).show();
                    else if (status == 6)
                        Toast.makeText(getActivity(), data+"签到次数不达标，请先完成签到", Toast.LENGTH_LONG).show();
                    else if (status == 7)
                        Toast.makeText(getActivity(), "结业考试试卷不存在", Toast.LENGTH_LONG).show();
                    else if (status == -2)
                        Toast.makeText(getActivity(), "当前课程不在学习期内", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // Request failures show a generic read-failure toast on top of whatever MyCallBack
                // does.
                Toast.makeText(getActivity(), "读取失败", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                super.onCancelled(cex);
            }

            @Override
            public void onFinished() {
                mDialog.dismiss();
                animationDrawable.stop();
            }
        });
    }

    /** * 视频跳转 */
    private void toLearnVideo(int groupPosition, int childPosition) {
        // Records this chapter as the one last played, which ordered study compares later taps
        // against.
        vaildChapterId=mVideoCatalog.getList().get(groupPosition).getChapter_id();
        ((OnlineVideoPlayerActivity) getActivity()).keepRecordLimit();
        ((OnlineVideoPlayerActivity) getActivity()).changeChapterKeepRecord();
        ((OnlineVideoPlayerActivity) getActivity()).needCheckFace = true;
        // The host's record calls and its needCheckFace flag are set before videoPlay starts this
        // section with its URL, title, second and video id. The adapter then marks the playing
        // position.
        VideoCatalog.VideoCatalogList.VideoCatalogSection mSection = mVideoCatalog.getList().get(groupPosition).getSection().get(childPosition);
        ((OnlineVideoPlayerActivity) getActivity()).videoPlay(groupPosition, childPosition, mSection.getVideo_qq_video_url(), mSection.getSection_title(), mSection.getSecond(), mSection.getVideo_qq_video_id());
        mAdapter.update(groupPosition, childPosition);
    }

    /** * 练习跳转 */
    private void toLearnPractice(int type, int status, int groupPosition, int childPosition) {
        // Before the practice screen opens, an update_play_state broadcast with play_state 1 is
        // sent, limited to this app's package.
        Intent intent = new Intent();
        intent.setAction("update_play_state");
        intent.setPackage("com.ixrorio.xuedao.profession");
        intent.putExtra("play_state", 1);
        getActivity().sendBroadcast(intent);
        Intent intentPractice = new Intent();
        int chapterId;
        int chapterType;
        String title;
        // Type 1 targets the chapter, using object_type 1 and the section's title. Any other type,
        // meaning the closing exam, targets the course, using courseId, object_type 3 and the
        // group's title.
        if (type == 1) {
            chapterId = mVideoCatalog.getList().get(groupPosition).getChapter_id();
            title = mVideoCatalog.getList().get(groupPosition).getSection().get(childPosition).getSection_title();
            chapterType = 1;
        } else {
            chapterId = courseId;
            chapterType = 3;
            title = mVideoCatalog.getList().get(groupPosition).getChapter_title();
        }
        // Status 1 opens a new paper. Any other status opens the report for examResultId in
        // practice_mode 2.
        if (status == 1) {
            intentPractice.setClass(getActivity(), ChapterPracticePaperActivity.class);
            intentPractice.putExtra("subject_id", ((OnlineVideoPlayerActivity) getActivity()).subjectId);
            intentPractice.putExtra("course_id_bj", ((OnlineVideoPlayerActivity) getActivity()).courseIdBj);
            intentPractice.putExtra("object_id", chapterId);
            intentPractice.putExtra("object_type", chapterType);
            intentPractice.putExtra("object_title", title);
            intentPractice.putExtra("exam_type", 1);
            intentPractice.putExtra("paper_model", 1);
            intentPractice.putExtra("practice_mode", 1);
            intentPractice.putExtra("practice_mode", 1);
            getActivity().startActivity(intentPractice);
        } else {
            intentPractice.setClass(getActivity(), QuestionReportActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("course_id", ((OnlineVideoPlayerActivity) getActivity()).subjectId);
            // course_id_bj is placed on the intent directly, and putExtras then adds the bundle's
            // values to the same extras.
            intentPractice.putExtra("course_id_bj", ((OnlineVideoPlayerActivity) getActivity()).courseIdBj);
            bundle.putString("exam_tltle", title);
            bundle.putString("exam_result_id", examResultId);
            bundle.putInt("exam_type", 1);
            // 练习类型，2为成绩查看
            bundle.putInt("practice_mode", 2);
            bundle.putInt("object_type", chapterType);
            bundle.putInt("object_id", chapterId);
            intentPractice.putExtras(bundle);
            getActivity().startActivity(intentPractice);
        }
    }

    /**
     * Sends the same update_play_state broadcast as toLearnPractice. A null or empty document URL
     * opens DocViewActivity with the document's ids, title, type and chapter id; a non-empty URL
     * opens DocView2Activity with only that URL.
     */
    private void toLearnDoc(int groupPosition, int childPosition) {
        Intent intent = new Intent();
        intent.setAction("update_play_state");
        intent.setPackage("com.ixrorio.xuedao.profession");
        intent.putExtra("play_state", 1);
        getActivity().sendBroadcast(intent);
        Intent intentDoc = new Intent();
        String url = mVideoCatalog.getList().get(groupPosition).getSection().get(childPosition).getDocment_url();
        if(url == null || url.length() == 0){
            intentDoc.setClass(getActivity(), DocViewActivity.class);
            intentDoc.putExtra("doc_id", mVideoCatalog.getList().get(groupPosition).getSection().get(childPosition).getDocument_baidu_id());
            intentDoc.putExtra("doc_title", mVideoCatalog.getList().get(groupPosition).getSection().get(childPosition).getDocument_title());
            intentDoc.putExtra("doc_url", mVideoCatalog.getList().get(groupPosition).getSection().get(childPosition).getDocment_url());
            intentDoc.putExtra("doc_type", mVideoCatalog.getList().get(groupPosition).getSection().get(childPosition).getDocument_type());
            intentDoc.putExtra("class_id", mVideoCatalog.getList().get(groupPosition).getChapter_id());
            getActivity().startActivity(intentDoc);
        }else{
            intentDoc.putExtra("doc_url", url);
            intentDoc.setClass(getActivity(), DocView2Activity.class);
            getActivity().startActivity(intentDoc);
        }
    }
}
