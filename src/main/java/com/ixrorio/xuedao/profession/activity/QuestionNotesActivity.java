/*
 * Shows the signed-in user's notes for one question and lets them add a note. onCreate reads the
 * question context from Intent extras, wires the views and fetches the note list; a successful
 * reply fills an adapter and attaches the inflated list view to the notes layout. The add button
 * opens an edit panel with the keyboard, and save posts the note; on a SUCCESS reply a locally
 * built note is put at the head of the same list. A global layout listener compares the visible
 * window height with the root view height to tell when the keyboard shows or hides. It shows a
 * mask while the keyboard is up and collapses the edit panel once the keyboard goes away.
 */
package com.ixrorio.xuedao.profession.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.jaeger.library.StatusBarUtil;
import com.ixrorio.xuedao.profession.R;
import com.ixrorio.xuedao.profession.adapter.QuestionNotesAdapter;
import com.ixrorio.xuedao.profession.app.BaseActivity;
import com.ixrorio.xuedao.profession.app.MyApplication;
import com.ixrorio.xuedao.profession.app.RequestUrl;
import com.ixrorio.xuedao.profession.dialog.CustomProgressDialog;
import com.ixrorio.xuedao.profession.domain.QuestionNotes;
import com.ixrorio.xuedao.profession.helper.MyCallBack;
import com.ixrorio.xuedao.profession.helper.XUtil;
import com.ixrorio.xuedao.profession.listener.KeyboardChangeListener;
import com.ixrorio.xuedao.profession.utils.ScreenUtil;
import com.ixrorio.xuedao.profession.widget.ListViewForScrollView;
import com.ixrorio.xuedao.profession.widget.NiftyDialogBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;

public class QuestionNotesActivity extends BaseActivity {
    /**
     * The id fields below are filled once from Intent extras in initQuestionNotes, defaulting to 0
     * when absent, and are sent as-is by requestMyNote and postNote.
     */
    private int subjectId;
    private int questionId;
    public String chapterTitle;
    private int examResultId;
    private int examModuleId;
    private int examType;//问题类型
    public int examId;
    public int exam2Id;

    private int objectId;

    private int objectType;

    private TextView addNotes;                //添加笔记
    private LinearLayout questionNotesLayout;
    private View myNotesListView;
    private View myOtherListView;
    private ListViewForScrollView myNotesList;
    private TextView noteTag;
    /**
     * Backing list of the "my notes" adapter; it is only ever mutated in place, so the adapter
     * built on it sees every change after notifyDataSetChanged.
     */
    private List<QuestionNotes.QuestionNotesList> mQuestionNotesList;
    private QuestionNotesAdapter mQuestionNotesAdapter;
    private List<QuestionNotes.QuestionNotesList> mOtherQuestionNotesList;
    private QuestionNotesAdapter mOtherQuestionNotesAdapter;
    private QuestionNotes mQuestionNotes;
    private LinearLayout editLayout;
    private EditText mEditText;
    private TextView cancelBtn;
    private TextView saveBtn;
    private ListViewForScrollView otherNotesList;
    private TextView noteTag1;
    private Dialog mDialog;
    private TextView remindWords;
    private ImageView progressBar;
    private AnimationDrawable animationDrawable;
    private InputMethodManager imm;
    private View maskView;
    private KeyboardChangeListener mKeyboardChangeListener;
    private ImageButton backBtn;
    private NiftyDialogBuilder niftyDialogBuilder;
    /**
     * Set to a third of the screen height; the layout-change listener below compares bottom-edge
     * shifts against it.
     */
    private int keyHeight = 0;
    private int screenHeight = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_notes);
        StatusBarUtil.setColor(this, Color.WHITE, 0);
        //设置状态栏字体颜色为黑色
        StatusBarUtil.setLightMode(this);
        initQuestionNotes();

        requestMyNote();
    }

    private void initQuestionNotes() {
        Intent intent = getIntent();
        subjectId = intent.getIntExtra("subject_id", 0);
        questionId = intent.getIntExtra("question_id", 0);
        chapterTitle = intent.getStringExtra("chapter_title");

        examResultId = intent.getIntExtra("exam_result_id", 0);
        examModuleId = intent.getIntExtra("exam_module_id", 0);
        examType = intent.getIntExtra("exam_type", 0);
        examId = intent.getIntExtra("exam_id", 0);
        exam2Id = intent.getIntExtra("exam2_id", 0);
        objectId = intent.getIntExtra("object_id", 0);
        objectType = intent.getIntExtra("object_type", 0);

        mQuestionNotesList = new ArrayList<>();
        mOtherQuestionNotesList = new ArrayList<>();

        // The notes list is inflated detached here and only added to this layout once there is
        // data to show, from requestMyNote or from the first successful post.
        questionNotesLayout = (LinearLayout) findViewById(R.id.question_notes_layout);

        myNotesListView = View.inflate(this, R.layout.view_question_notes, null);
        myNotesList = (ListViewForScrollView) myNotesListView.findViewById(R.id.question_notes_list);
        noteTag = (TextView) myNotesListView.findViewById(R.id.note_tag);
        noteTag.setText("我的笔记");


        // A single page of up to 100 notes is requested; no further pages are fetched.
        currentPage = 1;
        perSize = 100;
        mMyApplication = (MyApplication) getApplication();
        // Dereferences the cached user info without a null check, so this screen expects a
        // signed-in user.
        userId = mMyApplication.getUserInfo().getXuedaoUser().getUId();
        collegeType = "20413";

        cancelBtn = (TextView) findViewById(R.id.short_answer_cancel_btn);
        cancelBtn.setOnClickListener(mOnClickListener);
        saveBtn = (TextView) findViewById(R.id.short_answer_keep_btn);
        saveBtn.setOnClickListener(mOnClickListener);

        mParentLayout = (RelativeLayout) findViewById(R.id.question_notes_parent_layout);
        mUnusualView = findViewById(R.id.content_empty);
        mUnusualTv = (TextView) mUnusualView.findViewById(R.id.content_empty_tv);

        // One progress dialog is built up front and reused for every submit; its text view, image
        // and frame animation are looked up once here.
        mDialog = CustomProgressDialog.createDialogType4(this);
        remindWords = (TextView) mDialog.findViewById(R.id.progress_dialog_type2_content);
        progressBar = (ImageView) mDialog.findViewById(R.id.progress_dialog_type2_progressbar);
        animationDrawable = (AnimationDrawable) progressBar.getBackground();

        addNotes = (TextView) findViewById(R.id.add_question_notes);
        addNotes.setOnClickListener(mOnClickListener);

        editLayout = (LinearLayout) findViewById(R.id.essay_question_edit_layout);
        mEditText = (EditText) findViewById(R.id.short_answer_edit);

        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        maskView = findViewById(R.id.mask);
        // Touching the mask only hides the keyboard; the panel itself collapses later, when the
        // layout listener sees the keyboard gone.
        maskView.setOnTouchListener(mOnTouchListener);

        screenHeight = ScreenUtil.getScreenHeight(this);
        keyHeight = screenHeight / 3;
        // Keyboard detection measures the first child of the parent layout, so that child must
        // exist when this runs, after setContentView.
        final View activityRootView = mParentLayout.getChildAt(0);

        // Fires on every layout pass; possiblyResizeChildOfContent does work only when the visible
        // height has changed since the last pass.
        activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                possiblyResizeChildOfContent();
            }
        });

        backBtn = (ImageButton) findViewById(R.id.question_notes_back_btn);
        backBtn.setOnClickListener(mOnClickListener);
    }

    private void requestMyNote() {
        // Fills the URL template positionally: user, college type, subject, an empty string,
        // question, page and page size, in the order the template expects.
        String url = String.format(RequestUrl.NOTE_LIST2, userId, collegeType, subjectId, "", questionId, currentPage, perSize);
        XUtil.Get(url, null, new MyCallBack(this, mParentLayout, true) {
            @Override
            public void onStarted() {
                super.onStarted();
                mUnusualView.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // Any reply containing "error" is treated as a failure and makes the empty view a
                // retry button; the literal reply "0" means no notes and makes it inert.
                if (result.contains("error")) {
                    mUnusualView.setVisibility(View.VISIBLE);
                    mUnusualTv.setText("加载失败，点击重试");
                    mUnusualView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            requestMyNote();
                        }
                    });
                    mUnusualView.setClickable(true);
                } else if (result.equals("0")) {
                    mUnusualView.setVisibility(View.VISIBLE);
                    mUnusualTv.setText("暂无笔记");
                    mUnusualView.setClickable(false);
                } else {
                    // addAll appends to what the list already holds, and the adapter is recreated
                    // and the list view attached on each success.
                    mQuestionNotes = new Gson().fromJson(result, QuestionNotes.class);
                    mQuestionNotesList.addAll(mQuestionNotes.getList());
                    mQuestionNotesAdapter = new QuestionNotesAdapter(QuestionNotesActivity.this, mQuestionNotesList);
                    myNotesList.setAdapter(mQuestionNotesAdapter);
                    questionNotesLayout.addView(myNotesListView);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                mUnusualView.setVisibility(View.VISIBLE);
                mUnusualTv.setText("加载失败，点击重试");
                // A transport error gets the same retry affordance as an error reply, so tapping
                // the empty view calls requestMyNote again.
                mUnusualView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        requestMyNote();
                    }
                });
                mUnusualView.setClickable(true);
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
     * 提交笔记
     */
    private void postNote() {
        // Every context id is posted, including those of 0 when an extra was missing, along with
        // the current editor text.
        String url = String.format(RequestUrl.SUBMIT_NOTE2, userId, collegeType, subjectId);
        Map<String, Object> map = new HashMap<>();
        map.put("object_id", objectId);
        map.put("object_type", objectType);
        map.put("exam_result_id", examResultId);
        map.put("subject_id", subjectId);
        map.put("exam_title", chapterTitle);
        map.put("exam_module_id", examModuleId);
        map.put("question_id", questionId);
        map.put("type", examType);
        map.put("exam_id", examId);
        map.put("exam2_id", exam2Id);
        map.put("note_content", mEditText.getText().toString());
        map.put("project_type", collegeType);

        XUtil.Post(url, map, new MyCallBack() {
            @Override
            public void onStarted() {
                super.onStarted();
                // The dialog and its animation stay up until onSuccess or onError dismisses them.
                mDialog.show();
                remindWords.setText("正在提交，请稍后...");
                progressBar.setVisibility(View.VISIBLE);
                animationDrawable.start();
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                mDialog.dismiss();
                animationDrawable.stop();
                if (result.contains("user id is empty")) {
                } else if (result.contains("error:")) {
                    // substring(6) drops the first six characters, the length of the "error:"
                    // prefix, so a reply "error:xyz" shows "xyz".
                    Toast.makeText(QuestionNotesActivity.this, result.substring(6), Toast.LENGTH_LONG).show();
                } else if (result.equals("-1")) {
                    Toast.makeText(QuestionNotesActivity.this, "暂不支持提交笔记", Toast.LENGTH_LONG).show();
                } else if (result.equals("0")) {
                    Toast.makeText(QuestionNotesActivity.this, "提交失败", Toast.LENGTH_LONG).show();
                } else {
                    // Starts empty so a reply that is not valid JSON or lacks "state" falls
                    // through to the failure toast below.
                    String code = "";
                    try {
                        JSONObject mJSONObject = new JSONObject(result);
                        code = mJSONObject.getString("state");
                        mJSONObject.getString("exam_result_id");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (code.equals("SUCCESS")) {
                        mUnusualView.setVisibility(View.GONE);
                        // The local names here shadow the fields, which is why the fields are
                        // reached through QuestionNotesActivity.this.
                        List<QuestionNotes.QuestionNotesList> tempList = new ArrayList<>();
                        tempList.addAll(mQuestionNotesList);
                        // Builds the new note locally from the user's name, avatar, the editor
                        // text and the current time in seconds, e.g. 1700000000123 ms becomes
                        // "1700000000", instead of refetching the list.
                        QuestionNotes mQuestionNotes = new QuestionNotes();
                        QuestionNotes.QuestionNotesList mQuestionNotesList = mQuestionNotes.new QuestionNotesList(
                                mMyApplication.getUserInfo().getXuedaoUser().getUTrueName(),
                                mMyApplication.getUserInfo().getXuedaoUser().getUser_image(),
                                mEditText.getText().toString(),
                                String.valueOf(System.currentTimeMillis() / 1000)
                        );

                        // Copy, clear and re-add puts the new note first while keeping the same
                        // list instance the adapter already holds.
                        QuestionNotesActivity.this.mQuestionNotesList.clear();
                        QuestionNotesActivity.this.mQuestionNotesList.add(mQuestionNotesList);
                        QuestionNotesActivity.this.mQuestionNotesList.addAll(tempList);
                        // A null adapter means requestMyNote never filled the list, so the list
                        // view is not yet attached and is added here; otherwise a refresh is
                        // enough.
                        if (QuestionNotesActivity.this.mQuestionNotesAdapter == null) {
                            QuestionNotesActivity.this.mQuestionNotesAdapter = new QuestionNotesAdapter(QuestionNotesActivity.this, QuestionNotesActivity.this.mQuestionNotesList);
                            myNotesList.setAdapter(QuestionNotesActivity.this.mQuestionNotesAdapter);
                            questionNotesLayout.addView(myNotesListView);
                        } else {
                            QuestionNotesActivity.this.mQuestionNotesAdapter.notifyDataSetChanged();
                        }
                        // The draft is cleared only on success, so after any failure the typed
                        // text is still in the editor for another try.
                        mEditText.setText("");
                        Toast.makeText(QuestionNotesActivity.this, "提交成功", Toast.LENGTH_LONG).show();
                    } else {
                        mDialog.dismiss();
                        animationDrawable.stop();
                        Toast.makeText(QuestionNotesActivity.this, "提交失败", Toast.LENGTH_LONG).show();
                    }
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                mDialog.dismiss();
                animationDrawable.stop();
                // The exception message is appended straight to the toast text.
                Toast.makeText(QuestionNotesActivity.this, "提交失败" + ex.getMessage(), Toast.LENGTH_LONG).show();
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
            // Routes the clicks of the add, save, cancel and back buttons, which all share this
            // one listener.
            switch (v.getId()) {
                case R.id.add_question_notes:
                    editLayout.setVisibility(View.VISIBLE);
                    mEditText.requestFocus();
                    // The panel is shown and the field focused before the keyboard is asked for,
                    // so the keyboard attaches to this field.
                    imm.showSoftInput(mEditText, InputMethodManager.SHOW_FORCED);

                    break;
                // Hiding the keyboard first lets the layout listener collapse the edit panel;
                // postNote still reads the editor text because hiding does not clear it.
                case R.id.short_answer_keep_btn:
                    //保存答案
                    imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
                    postNote();
                    break;
                case R.id.short_answer_cancel_btn:
                    // Cancel only hides the keyboard; the typed text stays, and the panel closes
                    // through the keyboard-hidden path.
                    imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
                    break;
                case R.id.question_notes_back_btn:
                    // While editing, back first dismisses the keyboard (which in turn closes the
                    // panel) instead of leaving the screen.
                    if (editLayout.getVisibility() == View.VISIBLE) {
                        imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
                    } else {
                        finish();
                    }
                    break;
            }
        }
    };

    //布局变化监听
    View.OnLayoutChangeListener mOnLayoutChangeListener = new View.OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom > keyHeight)) {
                maskView.setVisibility(View.VISIBLE);
            } else if (oldBottom != 0 && bottom != 0 && (bottom - oldBottom > keyHeight)) {
                editLayout.setVisibility(View.GONE);
                maskView.setVisibility(View.GONE);
            }
        }
    };

    private View.OnTouchListener mOnTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Acts on the first touch of a gesture only; returning false lets the touch carry on
            // to the views behind the mask.
            if (event.getAction() == MotionEvent.ACTION_DOWN){
                //隐藏键盘
                imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
            }
            return false;
        }
    };

    /**
     * Starts at 0, so the first layout pass always counts as a change and sets the baseline.
     */
    int usableHeightPrevious;

    /**
     * Decides keyboard visibility from how much of the root view is hidden: with a 1920 px root
     * and a 1100 px visible frame the gap is 820, above 1920/4 = 480, so the keyboard counts as
     * shown; with a 1800 px frame the gap is 120 and it counts as hidden.
     */
    private void possiblyResizeChildOfContent() {
        int usableHeightNow = computeUsableHeight();
        if (usableHeightNow != usableHeightPrevious) {
            int usableHeightSansKeyboard = mParentLayout.getChildAt(0).getRootView().getHeight();
            int heightDifference = usableHeightSansKeyboard - usableHeightNow;
            if (heightDifference > (usableHeightSansKeyboard / 4)) {
                // keyboard probably just became visible
                maskView.setVisibility(View.VISIBLE);
            } else {
                // keyboard probably just became hidden
                if (maskView.getVisibility() == View.VISIBLE) {
                    editLayout.setVisibility(View.GONE);
                    maskView.setVisibility(View.GONE);
                }
            }
            // Asks for a new layout pass after the mask and panel change visibility.
            mParentLayout.getChildAt(0).requestLayout();
            usableHeightPrevious = usableHeightNow;
        }
    }

    /**
     * Height of the window area left visible, which shrinks when the keyboard covers part of it.
     */
    private int computeUsableHeight() {
        Rect r = new Rect();
        mParentLayout.getChildAt(0).getWindowVisibleDisplayFrame(r);
        return (r.bottom - r.top);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Same rule as the back button: while the edit panel is visible, back hides the keyboard,
        // else the activity finishes; every key returns false.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (editLayout.getVisibility() == View.VISIBLE) {
                imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
            } else {
                finish();
            }
        }
        return false;
    }
}
