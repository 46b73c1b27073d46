/*
 * Shows one subject's question bank as a grid of practice modules and opens the matching screen
 * when a module is tapped. initQuestionBankDetails reads the subject from the intent, fills
 * id-keyed maps of background drawables and short explanations, and calls dealMoudule. dealMoudule
 * keeps only those of the application's exam_bank modules whose id is supported. The grid adapter
 * receives parallel title, icon, background and explanation lists, while engagedMoudleId holds the
 * module id at each grid position. The click listener uses engagedMoudleId to map a tapped
 * position back to a module id, so these lists must keep the same length and order.
 */
package com.ixrorio.xuedao.profession.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaeger.library.StatusBarUtil;
import com.ixrorio.xuedao.profession.R;
import com.ixrorio.xuedao.profession.adapter.QuestionBankEventAdapter;
import com.ixrorio.xuedao.profession.app.BaseActivity;
import com.ixrorio.xuedao.profession.app.MyApplication;
import com.ixrorio.xuedao.profession.domain.ProjectModule;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class QuestionBankDetailsActivity extends BaseActivity {
    private LinearLayout oldExam, mockExam, chapterPractice, organizeExam;
    private TextView collectQuestion, myNotes, practiceRecords, wrongQueBank;

    private TextView title;
    private ImageButton backBtn;
    private GridView questionBankEvent;

    private ProjectModule mProjectModule;

    /**
     * The module ids this screen can display; any other exam_bank id is left out of the grid.
     */
    private Integer[] vaidMoudleId;
    /**
     * The module id shown at each grid position, filled in the same order as the title, background
     * and explanation lists.
     */
    private List<Integer> engagedMoudleId;
    private List<String> mouduleList;
    private List<String> vaidColumnTitle;
    private List<Integer> vaidColumnIcon;
    private List<Integer> vaidColumnBg;
    private List<String> vaidColumnExplain;

    /**
     * Keyed by module id, so each displayed module can look up its drawable and text.
     */
    private HashMap<Integer, Integer> columnBg;
    private HashMap<Integer, String> columnExplain;
    private QuestionBankEventAdapter mEventAdapter;

    private int subjectId;
    private String subjectTitle;
    private int classLevel;
    private int isPay;
    private int isFree;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_bank_details);

        StatusBarUtil.setColor(this, -1, 0);
        StatusBarUtil.setLightMode(this);

        initQuestionBankDetails();
    }

    private void initQuestionBankDetails() {
        Intent intent = getIntent();

        mMyApplication = (MyApplication) getApplication();
        // When there is no logged-in user info, userId and collegeType are not set here and keep
        // whatever values BaseActivity gave them.
        if (mMyApplication.getUserInfo() != null) {
            userId = mMyApplication.getUserInfo().getXuedaoUser().getUId();
            // 项目
            collegeType = "20413";
        }

        // Falls back to subject 0, class level 1, and 0 for is_pay and is_free when the extras are
        // missing.
        subjectId = intent.getIntExtra("subject_id", 0);
        classLevel = intent.getIntExtra("class_level", 1);
        subjectTitle = intent.getStringExtra("subject_title");
        isPay = intent.getIntExtra("is_pay", 0);
        isFree = intent.getIntExtra("is_free", 0);

        title = findViewById(R.id.question_bank_details_title);
        // Without a subject title the screen shows the generic "题库" heading.
        if (subjectTitle == null) {
            title.setText("题库");
        } else {
            title.setText(subjectTitle);
        }
        backBtn = findViewById(R.id.question_bank_details_back_btn);
        backBtn.setOnClickListener(mOnClickListener);
        questionBankEvent = findViewById(R.id.question_bank_event);
        mParentLayout = findViewById(R.id.question_bank_details_parent_layout);

        // 题库页支持的模块 id
        vaidMoudleId = new Integer[]{
                33,
                34,
                35,
                36,
                37,
                38,
                39,
                40,
                268
        };

        engagedMoudleId = new ArrayList<>();
        vaidColumnTitle = new ArrayList<>();
        vaidColumnIcon = new ArrayList<>();
        vaidColumnBg = new ArrayList<>();
        vaidColumnExplain = new ArrayList<>();

        columnExplain = new HashMap<>();
        columnBg = new HashMap<>();

        // Every id in vaidMoudleId has an entry in both maps, so the lookups in dealMoudule never
        // return null for a module that passes the filter.
        columnBg.put(33, R.drawable.event_chapter_practice_bg);
        columnBg.put(34, R.drawable.event_old_exam_bg);
        columnBg.put(35, R.drawable.event_mock_exam);
        columnBg.put(36, R.drawable.event_organize_exam);
        columnBg.put(37, R.drawable.event_wrong_que_bg);
        columnBg.put(38, R.drawable.event_collect_bg);
        columnBg.put(39, R.drawable.event_notes_bg);
        columnBg.put(40, R.drawable.event_records_bg);
        columnBg.put(268, R.drawable.event_daily_bg);

        columnExplain.put(33, "掌握各知识点");
        columnExplain.put(34, "往年常考题型");
        columnExplain.put(35, "模拟真实考试");
        columnExplain.put(36, "准确掌握考试重点");
        columnExplain.put(37, "易错题");
        columnExplain.put(38, "针对性收藏");
        columnExplain.put(39, "写下笔记心得");
        columnExplain.put(40, "记录学习轨迹");
        columnExplain.put(268, "每日进步一点点");

        // Must run after both maps are filled and before the adapter is created, because the
        // adapter takes the lists that dealMoudule fills.
        dealMoudule();
        mEventAdapter = new QuestionBankEventAdapter(this, vaidColumnTitle, vaidColumnIcon, vaidColumnBg, vaidColumnExplain);
        questionBankEvent.setAdapter(mEventAdapter);
        questionBankEvent.setOnItemClickListener(mEventOnItemClickListener);
    }

    /**
     * Walks the exam_bank modules in server order and copies each supported one into the lists it
     * clears beforehand. For example, ids [34, 99, 33] give two grid cells: 34 at position 0 and
     * 33 at position 1. The unsupported id 99 is skipped.
     */
    private void dealMoudule() {
        mProjectModule = mMyApplication.getProjectModule();
        vaidColumnTitle.clear();
        vaidColumnBg.clear();
        engagedMoudleId.clear();
        vaidColumnExplain.clear();
        for (int i = 0; i < mProjectModule.getExam_bank().size(); i++) {
            ProjectModule.ProjectModuleInfo mExam = mProjectModule.getExam_bank().get(i);
            // Arrays.asList wraps the Integer array, and contains compares the ids by equals.
            if (Arrays.asList(vaidMoudleId).contains(mExam.getIm_id())) {
                vaidColumnTitle.add(mExam.getIm_title());
                vaidColumnBg.add(columnBg.get(mExam.getIm_id()));
                engagedMoudleId.add(mExam.getIm_id());
                vaidColumnExplain.add(columnExplain.get(mExam.getIm_id()));
            }
        }
    }

    private AdapterView.OnItemClickListener mEventOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            // Converts the tapped position to a module id through engagedMoudleId. Ids that have
            // no case below start nothing when tapped.
            int moudleId = engagedMoudleId.get(position);
            switch (moudleId) {
                case 33:
                    intent.setClass(QuestionBankDetailsActivity.this, ChapterPracticeActivity.class);
                    intent.putExtra("subject_id", subjectId);
                    // The verification flag is sent to every target here except the collection
                    // screen.
                    intent.putExtra("is_need_verify", true);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    break;

                case 34:
                    intent.setClass(QuestionBankDetailsActivity.this, OldExamActivity.class);
                    intent.putExtra("subject_id", subjectId);
                    intent.putExtra("is_need_verify", true);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    break;

                case 35:
                    intent.setClass(QuestionBankDetailsActivity.this, MockExaminationActivity.class);
                    intent.putExtra("subject_id", subjectId);
                    intent.putExtra("is_need_verify", true);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    break;

                case 36:
                    intent.setClass(QuestionBankDetailsActivity.this, OrganizeExamActivity.class);
                    intent.putExtra("subject_id", subjectId);
                    intent.putExtra("subject_title", subjectTitle);
                    intent.putExtra("is_need_verify", true);
                    startActivity(intent);
                    break;

                // Only the records screen receives the class level.
                case 40:
                    intent.setClass(QuestionBankDetailsActivity.this, PracticeRecordsActivity.class);
                    intent.putExtra("subject_id", subjectId);
                    intent.putExtra("class_level", classLevel);
                    intent.putExtra("subject_title", subjectTitle);
                    intent.putExtra("is_need_verify", true);
                    startActivity(intent);
                    break;

                // The collection screen receives only the subject id and no verification flag.
                case 38:
                    intent.setClass(QuestionBankDetailsActivity.this, CollectQuestionActivity.class);
                    intent.putExtra("subject_id", subjectId);
                    startActivity(intent);
                    break;

                case 268:
                    intent.setClass(QuestionBankDetailsActivity.this, DailyPracticeActivity.class);
                    intent.putExtra("subject_id", subjectId);
                    intent.putExtra("subject_title", subjectTitle);
                    intent.putExtra("is_need_verify", true);
                    startActivity(intent);
                    break;
            }
        }
    };

    /**
     * Handles only the back button, which finishes the screen.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            switch (v.getId()) {
                case R.id.question_bank_details_back_btn:
                    finish();
                    break;
            }
        }
    };
}
