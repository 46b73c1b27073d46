/*
 * Shows the discussion thread for one course as an expandable list of top-level comments with
 * their replies, and lets the user post new comments or replies. onCreateView wires the views and
 * then fetches the list; the fetched list is shared with the adapter and edited in place after
 * each successful post. prepareInput must run before a post: it records which comment is being
 * answered and at what level, and postComment and its success handler read those fields back. A
 * layout-change listener treats large shifts of the root layout's bottom edge as the keyboard
 * opening or closing and toggles the input bar and floating button.
 */
package com.ixrorio.xuedao.profession.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.ixrorio.xuedao.profession.R;
import com.ixrorio.xuedao.profession.adapter.LearnCourseCommentAdapter;
import com.ixrorio.xuedao.profession.app.MyApplication;
import com.ixrorio.xuedao.profession.app.RequestUrl;
import com.ixrorio.xuedao.profession.domain.LearnCourseComment;
import com.ixrorio.xuedao.profession.helper.MyCallBack;
import com.ixrorio.xuedao.profession.helper.XUtil;
import com.ixrorio.xuedao.profession.utils.AESUtils;
import com.ixrorio.xuedao.profession.utils.ScreenUtil;
import com.ixrorio.xuedao.profession.utils.SoftKeyboardUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;

/**
 * 线上教学-课程-考点评论Fragment
 */
public class LearnCourseCommentFragment extends BaseFragment{
    //课程id
    private int courseId;
    private ExpandableListView mListView;
    private LearnCourseCommentAdapter mLearnCourseCommentAdapter;
    /**
     * The adapter keeps this same list instance, so posts add to it in place and then only call
     * notifyDataSetChanged; a reload clears and refills it.
     */
    private List<LearnCourseComment.LearnCourseCommentList> mLearnCourseCommentList;
    private LearnCourseComment mLearnCourseComment;
    //添加评回复的View
    private RelativeLayout inputBar;
    private EditText commentEdit;
    private ImageButton commentSentBtn;
    private InputMethodManager imm;
    //浮动按钮
    private FloatingActionButton floatingBtn;

    //添加评论的上级评论id(不可见)
    private int topId;
    //添加评论的回复id(不可见)
    private int parentId;
    //添加评论的父评论用户id(不可见)
    private int parentUserId;
    //添加评论的父评论用户昵称(*)
    private String parentName;
    //添加评论的内容(*)
    private String editContent;
    //评论回复等级
    public int replyLevel;
    //外部监听键盘弹出收起
    private int screenHeight = 0;
    /**
     * A third of the screen height; a bottom-edge shift larger than this counts as the keyboard
     * opening or closing.
     */
    private int keyHeight = 0;
    //当前展开的评论段落和回复段落
    private int groupPosition;
    /**
     * Set by prepareInput but not read by the posting code, which uses only groupPosition to find
     * the parent group.
     */
    private int childPosition;

    public LearnCourseCommentFragment() {

    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.reload://点击重新加载数据
                    requestCourseComment();
                    break;
                // The text is copied into editContent before posting because the success handler
                // builds the local list entry from it after the request returns.
                case R.id.course_comment_add_btn://添加数据按钮
                    editContent = commentEdit.getText().toString();
                    postComment();
                    hideMsgIputKeyboard();
                    break;
                case R.id.learn_course_comment_add_btn://点击使用键盘输入
                    // Opens the input bar for a new top-level comment: level 1, every id 0 and an
                    // empty name, so the hint reads just the reply prefix and a colon.
                    prepareInput(0, 0, 0, 1, "", 0, 0);
                    break;
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.fragment_learn_course_comment, container, false);
        // The views must be bound and courseId read before the request, because the request builds
        // its URL from courseId and uses mParentLayout and mUnusualView.
        initLearnCourseComment(mView);
        requestCourseComment();
        return mView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Any exception from hiding the keyboard is ignored so that pausing always completes.
        try {
            SoftKeyboardUtils.hideSoftKeyboard(getActivity());
        } catch (Exception e) {
            //不做处理
        }
    }

    /**
     * 初始化组件
     *
     * @param mView
     */
    private void initLearnCourseComment(View mView) {
        //实例化Application
        mMyApplication = (MyApplication) getActivity().getApplication();
        //获取登录的用户Id
        userId = mMyApplication.getUserInfo().getXuedaoUser().getUId();
        //获取考试类型
        collegeType = mMyApplication.getUserInfo().getXuedaoUser().getuProjectType();
        //修改小程序用户昵称为用户姓名
        if (collegeType.equals("20409")) {
            // For this one project type, the public nickname is overwritten with the user's name,
            // so locally added comments show the name.
            mMyApplication.getUserInfo().getPublicUser().setUbNickName(mMyApplication.getUserInfo().getPublicUser().getUName());
        }
        //初始化当前页数
        currentPage = 1;
        //初始化每页显示的数据量
        perSize = 1000;
        //获取当前课程id
        Bundle mBundle = getArguments();
        // The fragment must be given arguments; Bundle.getInt returns 0 if "course_id" is absent.
        courseId = mBundle.getInt("course_id");
        //初始化ExpandableListView;
        mListView = (ExpandableListView) mView.findViewById(R.id.learn_course_comment_list);
        mListView.setOnChildClickListener(mOnChildClickListener);
        // The group handler consumes every click, so groups stay expanded; the child handler does
        // not consume clicks.
        mListView.setOnGroupClickListener(mOnGroupClickListener);
        //评论列表装填数据的集合
        mLearnCourseCommentList = new ArrayList<>();
        //数据未获取时显示等待动画
        mParentLayout = (RelativeLayout) mView.findViewById(R.id.learn_course_comment_layout);
        mUnusualView = mView.findViewById(R.id.content_empty);
        mUnusualTv = (TextView) mUnusualView.findViewById(R.id.content_empty_tv);

        //初始化输入框、按钮
        floatingBtn = (FloatingActionButton) mView.findViewById(R.id.learn_course_comment_add_btn);
        floatingBtn.setOnClickListener(mOnClickListener);
        inputBar = (RelativeLayout) mView.findViewById(R.id.inputBar);
        imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        commentEdit = (EditText) mView.findViewById(R.id.course_comment_add_edit);
        commentEdit.addTextChangedListener(mTextWatcher);

        //添加键盘收起弹出监听器
        screenHeight = ScreenUtil.getScreenHeight(getActivity());//获取屏幕高度
        // Example: on a 1920-pixel screen keyHeight is 640, so the bottom edge must move by more
        // than 640 pixels to count.
        keyHeight = screenHeight / 3;//弹起高度为屏幕高度的1/3
        mParentLayout.addOnLayoutChangeListener(mOnLayoutChangeListener);
        commentSentBtn = (ImageButton) mView.findViewById(R.id.course_comment_add_btn);
        commentSentBtn.setOnClickListener(mOnClickListener);
    }

    /**
     * 网络请求查询评论列表
     */
    private void requestCourseComment() {
        // currentPage is 1 and perSize is 1000, so one request fetches up to 1000 comments.
        String COMMENT_URL_EN = String.format(RequestUrl.COMMENT_LIST, userId, courseId, currentPage, perSize);
        XUtil.Get(COMMENT_URL_EN, null, new MyCallBack<String>(getActivity(), mParentLayout, true, true, true, mUnusualView, "讨论", mOnClickListener) {

            @Override
            public void onStarted() {
                super.onStarted();
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // A body of "0" returns early, leaving the current list and adapter as they are.
                if (result.equals("0")) {
                    return;
                }
                //解析数据
                mLearnCourseComment = new Gson().fromJson(result, LearnCourseComment.class);
                //刷新列表数据
                mLearnCourseCommentList.clear();
                mLearnCourseCommentList.addAll(mLearnCourseComment.getList());
                // A new adapter is built on every successful load, which replaces any adapter set
                // by an earlier load or post.
                mLearnCourseCommentAdapter = new LearnCourseCommentAdapter(getActivity(), mLearnCourseCommentList);
                mListView.setAdapter(mLearnCourseCommentAdapter);
                // Every group is expanded after loading; with group clicks consumed, they cannot
                // be collapsed by tapping.
                for (int i = 0; i < mLearnCourseCommentList.size(); i++) {
                    mListView.expandGroup(i);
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
     * 网络请求提交评论
     */
    private void postComment() {
        // The user id is encrypted both in the URL and in the "user_id" form field.
        String COMMENT_POST_URL = String.format(RequestUrl.SUBMIT_COMMENT, AESUtils.encrypt(userId + ""));
        //提交已发布的评论信息
        final Map<String, Object> map = new HashMap<>();
        map.put("course_id", courseId);
        map.put("user_id", AESUtils.encrypt(userId + ""));
        map.put("parent_id", parentId);
        // top_id, parent_user_id and is_encrypt are sent as strings, while course_id and parent_id
        // are sent as integers.
        map.put("top_id", topId + "");
        map.put("parent_user_id", parentUserId + "");
        map.put("parent_user_name", parentName);
        // The content sent is read from the field at request time, while the local entry added on
        // success uses editContent.
        map.put("content", commentEdit.getText().toString());
        map.put("is_encrypt", "2");
        XUtil.Post(COMMENT_POST_URL, map, new MyCallBack() {

            @Override
            public void onStarted() {
                super.onStarted();
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // Any body containing "error", or equal to "0", is shown as a toast. substring(6)
                // skips the first six characters of an error body, while a body of exactly "0"
                // shows a general failure message.
                if (result.contains("error") || result.equals("0")){
                    Toast.makeText(getActivity(), result.equals("0") ? "提交失败" : result.substring(6), Toast.LENGTH_LONG).show();
                }else {
                    String status = "";
                    String msg = "";
                    try {
                        // If parsing fails, status stays empty, so the response is not treated as
                        // "fail" and the code goes on to add the comment locally.
                        JSONObject job = new JSONObject(result);
                        status = job.getString("status");
                        msg = job.getString("msg");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    //提交失败
                    if (status.equals("fail")) {
                        // The server's msg is shown with a failure suffix, and the list is left
                        // unchanged.
                        Toast.makeText(getActivity(), msg + ",提交失败", Toast.LENGTH_LONG).show();
                        return;
                    }

                    // The empty-state view is hidden because the list will contain at least the
                    // new entry.
                    mUnusualView.setVisibility(View.GONE);
                    //一级回复
                    if (replyLevel == 1) {
                        List<LearnCourseComment.LearnCourseCommentList> tempList = new ArrayList<>();
                        // The new top-level entry uses the current user's nickname and avatar, the
                        // sent text and the current time in milliseconds as a string.
                        LearnCourseComment.LearnCourseCommentList mMLearnCourseCommentList = (new LearnCourseComment()).new LearnCourseCommentList(mMyApplication.getUserInfo().getPublicUser().getUbNickName(),
                                mMyApplication.getUserInfo().getPublicUser().getUHeadUrl(), editContent, System.currentTimeMillis() + "", true);
                        //设置CommentId
                        int commentId = Integer.parseInt(result);
                        // The response body is parsed as an integer and used as the comment id; a
                        // body that is not a plain integer makes parseInt throw here.
                        mMLearnCourseCommentList.setComment_id(commentId);
                        // Copying the old entries, clearing the list and adding the new one first
                        // puts it at index 0; for example [A, B] becomes [N, A, B].
                        tempList.addAll(mLearnCourseCommentList);
                        mLearnCourseCommentList.removeAll(mLearnCourseCommentList);
                        mLearnCourseCommentList.add(mMLearnCourseCommentList);
                        mLearnCourseCommentList.addAll(tempList);
                    }
                    //二级回复、三级回复
                    if (replyLevel == 2 || replyLevel == 3) {
                        LearnCourseComment mLearnCourseComment = new LearnCourseComment();
                        LearnCourseComment.LearnCourseCommentList mQuestionCommentList = mLearnCourseComment.new LearnCourseCommentList();
                        LearnCourseComment.LearnCourseCommentList.LearnCourseCommentReply mQuestionCommentChildList =
                                mQuestionCommentList.new LearnCourseCommentReply(mMyApplication.getUserInfo().getPublicUser().getUbNickName(),
                                        editContent, parentName, true, replyLevel);
                        //设置CommentId
                        int commentId = Integer.parseInt(result);
                        mQuestionCommentChildList.setComment_id(commentId);
                        // Replies at levels 2 and 3 are both appended to the end of the child list
                        // of the group at groupPosition, so that index must still be valid in the
                        // current list.
                        mLearnCourseCommentList.get(groupPosition).getChild().add(mQuestionCommentChildList);
                    }
                    // The adapter is null only if no load has succeeded yet, such as after a "0"
                    // response or a failed request; then it is created around the shared list.
                    if (mLearnCourseCommentAdapter == null) {
                        mLearnCourseCommentAdapter = new LearnCourseCommentAdapter(getActivity(), mLearnCourseCommentList);

                        mListView.setAdapter(mLearnCourseCommentAdapter);
                    } else {
                        mLearnCourseCommentAdapter.notifyDataSetChanged();
                    }
                    // Clearing the field also fires the text watcher, which switches the send
                    // button back to its disabled look.
                    commentEdit.setText("");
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

    //添加评论的监听事件
    View.OnLayoutChangeListener mOnLayoutChangeListener = new View.OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            // Both bottoms must be non-zero so that the first layout pass, where the old bottom is
            // 0, is ignored; a shrink larger than keyHeight means the keyboard opened.
            if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom > keyHeight)) {//键盘弹出监听
                mUnusualView.setVisibility(View.GONE);
            } else if (oldBottom != 0 && bottom != 0 && (bottom - oldBottom > keyHeight)) {//键盘关闭监听
                // When the keyboard closes, the input bar is hidden again, the floating button
                // returns, and the empty view is shown only if there are no comments.
                inputBar.setVisibility(View.GONE);
                floatingBtn.setVisibility(View.VISIBLE);
                if (mLearnCourseCommentList.size() == 0) {
                    mUnusualView.setVisibility(View.VISIBLE);
                }
            }
        }
    };
    //添加评论的监听事件
    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Only the send button's background and icon change; the click listener stays
            // attached, so an empty field can still be submitted.
            if (!commentEdit.getText().toString().equals("")) {
                commentSentBtn.setBackgroundResource(R.drawable.btn_bg_send_msg_enable_selector);
                commentSentBtn.setImageResource(R.drawable.icon_send_msg_enable_selector);
            } else {
                commentSentBtn.setBackgroundResource(R.drawable.btn_bg_send_msg_unable);
                commentSentBtn.setImageResource(R.drawable.icon_send_msg_grey);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };
    /**
     * 评论列表点击事件
     */
    private ExpandableListView.OnGroupClickListener mOnGroupClickListener = new ExpandableListView.OnGroupClickListener() {
        @Override
        public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
            // Returning true marks the group click as handled, so the list does not collapse or
            // expand the group.
            return true;
        }
    };

    private ExpandableListView.OnChildClickListener mOnChildClickListener = new ExpandableListView.OnChildClickListener() {
        @Override
        public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
            // Returning false leaves child clicks to the list's default handling.
            return false;
        }
    };

    /**
     * 点击输入回复内容进行评论的准备工作
     *
     * @param topId         评论的顶级id
     * @param parentId      选中评论的id
     * @param parentUserId  选中人的id
     * @param parentName    选中人的昵称
     * @param replyLevel    回复的级别
     * @param groupPosition 评论段落position
     * @param childPosition 回复内容段落position
     */
    public void prepareInput(int topId, int parentId, int parentUserId, int replyLevel,
                             String parentName, int groupPosition, int childPosition) {
        // These fields are read later by postComment and its success handler, so a post after
        // another prepareInput call uses the newest target.
        this.topId = topId;
        this.parentId = parentId;
        this.parentUserId = parentUserId;
        this.replyLevel = replyLevel;
        this.parentName = parentName;
        this.groupPosition = groupPosition;
        this.childPosition = childPosition;
        inputBar.setVisibility(View.VISIBLE);
        floatingBtn.setVisibility(View.GONE);
        commentEdit.requestFocus();
        // The hint names the user being answered; SHOW_FORCED asks the input method to show the
        // keyboard even without a direct user touch.
        commentEdit.setHint("回复" + parentName + ":");
        imm.showSoftInput(commentEdit, InputMethodManager.SHOW_FORCED);
    }
    private void hideMsgIputKeyboard() {
        // Hiding is skipped when the window's soft input mode is exactly SOFT_INPUT_STATE_HIDDEN,
        // and when nothing has focus, since the window token comes from the focused view.
        if (!(getActivity().getWindow().getAttributes().softInputMode == WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)) {
            if (getActivity().getCurrentFocus() != null) {
                imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
            }
        }
    }
}
