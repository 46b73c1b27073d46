/*
 * Lets the user report errors in one question: pick one or more error types from a grid, write a
 * remark, confirm and submit. initCorrectError reads the question's identifiers and titles from
 * the intent and builds the grid. Each click toggles a position in both tagselectPosSet and
 * statusHashMap, which are kept in step, and the new set is pushed to CorrectErrorAdapter. The
 * submit button checks the input, issueConfirm asks for confirmation, and postCorrectError posts
 * the report. A progress dialog shows while the request runs, and the screen closes only on a
 * SUCCESS response.
 */
package com.ixrorio.xuedao.profession.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jaeger.library.StatusBarUtil;
import com.ixrorio.xuedao.profession.R;
import com.ixrorio.xuedao.profession.adapter.CorrectErrorAdapter;
import com.ixrorio.xuedao.profession.app.BaseActivity;
import com.ixrorio.xuedao.profession.app.MyApplication;
import com.ixrorio.xuedao.profession.app.RequestUrl;
import com.ixrorio.xuedao.profession.dialog.CustomAlertDialog;
import com.ixrorio.xuedao.profession.dialog.CustomProgressDialog;
import com.ixrorio.xuedao.profession.helper.MyCallBack;
import com.ixrorio.xuedao.profession.helper.XUtil;
import com.ixrorio.xuedao.profession.widget.GridViewForScrollView;
import com.ixrorio.xuedao.profession.widget.NiftyDialogBuilder;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.xutils.common.Callback;

public class CorrectErrorActivity extends BaseActivity {
    private EditText mEditText;
    private TextView submitBtn;
    private GridViewForScrollView mGridViewForScrollView;
    /**
     * Error-type labels. A grid position indexes this array, and the chosen labels are the text
     * that gets submitted.
     */
    private String[] errorType;
    private int currentPosition = -1;
    /**
     * Positions currently selected; its size drives the submit check and the joining of labels.
     */
    private Set<Integer> tagselectPosSet;
    /**
     * Selection flag for each grid position. initCorrectError fills it with false for each label,
     * so the click handler's get finds a key for every grid item.
     */
    public HashMap<Integer, Boolean> statusHashMap;
    private boolean isCheck;
    private StringBuilder tagSb;
    private CorrectErrorAdapter mCorrectErrorAdapter;
    private Dialog mDialog;
    private ImageView progressBar;
    private AnimationDrawable animationDrawable;
    private TextView remindWords;
    private String examTitle, moduleTitle, questionTitle;
    public int exam2Id, exam3Id, subjectId, examId, moduleId, questionId;
    private NiftyDialogBuilder niftyDialogBuilder;
    private ImageButton backBtn;
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.correct_error_submit_btn:
                    // Checks run in order: at least one type must be selected, then the remark
                    // must be non-empty. Only after both pass does the confirmation dialog appear.
                    if (tagselectPosSet.size() == 0) {
                        Toast.makeText(CorrectErrorActivity.this, "请至少选择一个错误类型", Toast.LENGTH_SHORT).show();
                    } else if (mEditText.getText().toString().length() == 0) {
                        Toast.makeText(CorrectErrorActivity.this, "请填写备注说明", Toast.LENGTH_SHORT).show();
                    } else {
                        //弹窗提示
                        issueConfirm();
                    }
                    break;
                case R.id.correct_error_back_btn:
                    finish();
                    break;
            }

        }
    };
    AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Toggles the clicked position. An unselected one is added to the set and marked true;
            // a selected one is removed and marked false. So two clicks on position 2 leave it
            // unselected. The adapter then redraws from the new set.
            if (!statusHashMap.get(position)) {
                tagselectPosSet.add(position);
                statusHashMap.put(position, true);
            } else {
                statusHashMap.put(position, false);
                tagselectPosSet.remove(position);
            }
            mCorrectErrorAdapter.notifyData(tagselectPosSet);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_correct_error);
        StatusBarUtil.setColor(this, Color.WHITE, 0);
        StatusBarUtil.setLightMode(this);
        initCorrectError();

    }

    private void initCorrectError() {
        mMyApplication = (MyApplication) getApplication();
        userId = mMyApplication.getUserInfo().getXuedaoUser().getUId();
        // collegeType is not declared in this class. Its fixed value goes into both the request
        // URL and the project_type parameter.
        collegeType = "20413";
        Intent intent = getIntent();
        subjectId = intent.getIntExtra("subject_id", 0);
        examTitle = intent.getStringExtra("exam_title");
        moduleTitle = intent.getStringExtra("module_title");
        questionTitle = intent.getStringExtra("question_title");
        examId = intent.getIntExtra("exam_id", 0);
        exam2Id = intent.getIntExtra("exam2_id", 0);
        exam3Id = intent.getIntExtra("exam3_id", 0);
        moduleId = intent.getIntExtra("module_id", 0);
        questionId = intent.getIntExtra("question_id", 0);
        // The progress dialog, its text view and its animation are fetched once here and reused by
        // every submit.
        mDialog = CustomProgressDialog.createDialogType4(this);
        remindWords = mDialog.findViewById(R.id.progress_dialog_type2_content);
        progressBar = mDialog.findViewById(R.id.progress_dialog_type2_progressbar);
        // The progress image's background must be an AnimationDrawable, or this cast throws.
        animationDrawable = (AnimationDrawable) progressBar.getBackground();
        mEditText = findViewById(R.id.correct_error_edit);
        submitBtn = findViewById(R.id.correct_error_submit_btn);
        submitBtn.setOnClickListener(mOnClickListener);
        errorType = new String[]{"含有错别字","答案不正确","题目不完整","图片不存在","解析不正确","其他错误"};
        tagselectPosSet = new HashSet<>();
        mGridViewForScrollView = findViewById(R.id.correct_error_gv);
        mGridViewForScrollView.setOnItemClickListener(mOnItemClickListener);
        mCorrectErrorAdapter = new CorrectErrorAdapter(this, errorType);
        mGridViewForScrollView.setAdapter(mCorrectErrorAdapter);
        backBtn = findViewById(R.id.correct_error_back_btn);
        backBtn.setOnClickListener(mOnClickListener);
        statusHashMap = new HashMap<>();
        for (int i = 0; i < errorType.length; i++) {
            statusHashMap.put(i, false);
        }
    }

    private void postCorrectError() {
        // The URL carries the user, the project type and the subject. The question details, the
        // joined type labels and the remark go in the POST body.
        String url = String.format(RequestUrl.CORRECT_ERROR2, userId, collegeType, subjectId);
        Map<String, Object> params = new HashMap<>();
        params.put("exam_title", examTitle);
        params.put("module_title", moduleTitle);
        params.put("question_title", questionTitle);
        params.put("question_id", questionId);
        params.put("project_type", collegeType);
        // Joins the selected labels with commas, in the set's iteration order. The count < size
        // check keeps a comma off the last label, so positions 0 and 3 give the first and fourth
        // labels with one comma between them.
        Iterator<Integer> iterator = tagselectPosSet.iterator();
        int count = 0;
        int size = tagselectPosSet.size();
        tagSb = new StringBuilder();
        while (iterator.hasNext()) {
            count++;
            tagSb.append(errorType[iterator.next()]);
            if (count < size) {
                tagSb.append(",");
            }
        }
        params.put("type", tagSb.toString());
        params.put("content", mEditText.getText().toString());
        XUtil.Post(url, params, new MyCallBack() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                mDialog.dismiss();
                animationDrawable.stop();
                // Checked in this order. Text containing error: shows everything after its first
                // six characters, so error:abc shows abc. Exactly 0, or text containing FAIL,
                // shows a failure. Text containing SUCCESS shows success and closes the screen.
                // Any other text only closes the dialog.
                if (result.contains("error:")) {
                    Toast.makeText(CorrectErrorActivity.this, result.substring(6), Toast.LENGTH_SHORT).show();
                } else if (result.equals("0")) {
                    Toast.makeText(CorrectErrorActivity.this, "提交失败", Toast.LENGTH_SHORT).show();
                } else if (result.contains("FAIL")) {
                    Toast.makeText(CorrectErrorActivity.this, "提交失败", Toast.LENGTH_SHORT).show();
                } else if (result.contains("SUCCESS")) {
                    Toast.makeText(CorrectErrorActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
                    finish();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // A request error closes the dialog, stops the animation and shows the exception
                // message.
                mDialog.dismiss();
                animationDrawable.stop();
                Toast.makeText(CorrectErrorActivity.this, "提交失败" + ex.getMessage(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                super.onCancelled(cex);
            }

            @Override
            public void onFinished() {
                super.onFinished();
            }

            @Override
            public void onStarted() {
                super.onStarted();
                // 加载动画
                mDialog.show();
                remindWords.setText("正在提交，请稍后...");
                progressBar.setVisibility(View.VISIBLE);
                animationDrawable.start();
            }
        });
    }
    private void issueConfirm() {
        // Confirm submits and then closes the dialog. Cancel only closes it, leaving the selection
        // and remark as they were.
        niftyDialogBuilder = CustomAlertDialog.niftyDialogType1(this,"确认提交题目纠错？", "提交", "确定", "取消", false, true);
        Button sureBtn = niftyDialogBuilder.findViewById(R.id.alert_dialog_ensure);
        sureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postCorrectError();
                niftyDialogBuilder.dismiss();
            }
        });
        Button cancleBtn = niftyDialogBuilder.findViewById(R.id.alert_dialog_cancle);
        cancleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                niftyDialogBuilder.dismiss();

            }
        });
    }
}
