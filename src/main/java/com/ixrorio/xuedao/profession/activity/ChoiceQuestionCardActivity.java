/*
 * Builds the answer card from two sources: the serialized answer maps in the intent and the paper
 * held in ExamConstants. Each module gets one inflated section with a grid adapter that holds the
 * module's questions, its start index and the answer maps. The filter button flips isFiltrate and
 * pushes the new value to every adapter kept in mAdapterList. Tapping a question returns result 2
 * with its position and the current filter state, so the answering screen can jump there and keep
 * the same filter.
 */
package com.ixrorio.xuedao.profession.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaeger.library.StatusBarUtil;
import com.ixrorio.xuedao.profession.R;
import com.ixrorio.xuedao.profession.adapter.ChoiceQuestionCardGvAdapter;
import com.ixrorio.xuedao.profession.app.BaseActivity;
import com.ixrorio.xuedao.profession.app.ExamConstants;
import com.ixrorio.xuedao.profession.domain.ExamPaper;
import com.ixrorio.xuedao.profession.widget.GridViewForScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @describe 答题卡：按模块列出题号，已做未做分色，点题号以结果码 2 回到该题
 */
public class ChoiceQuestionCardActivity extends BaseActivity {

    /**
     * Number of question cells a module shows before it needs expanding. It is also the threshold
     * that decides whether the expand button appears.
     */
    private int defaultNumShow = 30;
    private boolean isFiltrate;
    private TextView filtrateBtn;
    private List<ExamPaper.ExamPaperModule.ExamPaperList> mExamPaperList;
    /**
     * Holds one adapter per module, in module order, so the filter toggle can reach every module's
     * grid.
     */
    private List<ChoiceQuestionCardGvAdapter> mAdapterList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choice_question_card);
        StatusBarUtil.setColor(this, Color.WHITE, 0);
        StatusBarUtil.setLightMode(this);
        initQuestionCard();
    }

    private void initQuestionCard() {
        Bundle bundle = getIntent().getExtras();
        // The extras must be HashMaps, or these casts fail at runtime. The same three maps are
        // handed to every module's adapter.
        HashMap<Integer, String> chooseHashMap = (HashMap<Integer, String>) bundle.getSerializable("single_choose");
        HashMap<Integer, HashMap<String, String>> multipChooseHashMap1 = (HashMap<Integer, HashMap<String, String>>) bundle.getSerializable("multiple_choose");
        HashMap<Integer, String> essayQuestionHashMap = (HashMap<Integer, String>) bundle.getSerializable("essay_question");
        isFiltrate = bundle.getBoolean("is_filtrate", false);
        // 试卷由答题页经 ExamConstants 传入
        mExamPaperList = ExamConstants.getmExamPaperList();
        // Both ExamConstants lists must be set before this screen opens, since the loop below
        // calls modules.size() and toQuestion searches mExamPaperList.
        List<ExamPaper.ExamPaperModule> modules = ExamConstants.getmExamPaperModule();

        ((TextView) findViewById(R.id.choice_question_card_title)).setText(bundle.getString("chapter_title"));
        backBtn = (ImageButton) findViewById(R.id.choice_question_card_back_btn);
        backBtn.setOnClickListener(mOnClickListener);
        filtrateBtn = (TextView) findViewById(R.id.choice_question_card_filtrate);
        filtrateBtn.setOnClickListener(mOnClickListener);
        filtrateBtn.setText(isFiltrate ? "查看全部" : "只看未做");

        LinearLayout cardLayout = (LinearLayout) findViewById(R.id.choice_question_card_layout);
        for (int k = 0; k < modules.size(); k++) {
            ExamPaper.ExamPaperModule module = modules.get(k);
            View moduleView = View.inflate(this, R.layout.view_question_report, null);
            ((TextView) moduleView.findViewById(R.id.choice_question_type)).setText(module.getModule_title());
            final ChoiceQuestionCardGvAdapter adapter = new ChoiceQuestionCardGvAdapter(this, module.getQuestion(),
                    module.getStart_index(), chooseHashMap, multipChooseHashMap1, essayQuestionHashMap, isFiltrate,
                    defaultNumShow, modules.size());
            // When the card opens in filtered mode, the adapter is told to filter at once, the
            // same call the toggle makes later.
            if (isFiltrate) {
                adapter.update(true);
            }
            mAdapterList.add(adapter);
            GridViewForScrollView gridView = (GridViewForScrollView) moduleView.findViewById(R.id.choice_question_card_gv);
            gridView.setAdapter(adapter);
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    toQuestion((ExamPaper.ExamPaperModule.ExamPaperList) adapter.getItem(position));
                }
            });
            final TextView expandBtn = (TextView) moduleView.findViewById(R.id.expand_btn);
            // Example: with defaultNumShow at 30, a 45-question module shows the button only when
            // the paper has at least two modules. A 30-question module, or a paper with a single
            // module, does not show it.
            expandBtn.setVisibility(module.getQuestion().size() > defaultNumShow && modules.size() > 1 ? View.VISIBLE : View.GONE);
            expandBtn.setText("展开");
            expandBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The label is chosen from isExpand as read before extendAndRetract is called.
                    expandBtn.setText(adapter.isExpand ? "展开" : "收起");
                    adapter.extendAndRetract(defaultNumShow);
                }
            });
            cardLayout.addView(moduleView);
        }
    }

    /**
     * 回到答题页的指定题目；材料题回到所属大题及其小题
     */
    private void toQuestion(ExamPaper.ExamPaperModule.ExamPaperList question) {
        Intent intent = new Intent();
        // Material questions are addressed by large and small number, each turned 0-based: large
        // 3, small 2 gives current_no 2 and material_no 1. Other questions use their position in
        // the flat mExamPaperList, found by indexOf, which returns -1 if the question is not in
        // that list.
        if (question.getHas_material() == 1) {
            intent.putExtra("current_no", question.getLarge_number() - 1);
            intent.putExtra("material", true);
            intent.putExtra("material_no", question.getSmall_number() - 1);
        } else {
            intent.putExtra("current_no", mExamPaperList.indexOf(question));
        }
        intent.putExtra("is_filtrate", isFiltrate);
        // Result code 2 marks a jump to a question. The back button finishes without setting any
        // result.
        setResult(2, intent);
        finish();
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.choice_question_card_back_btn:
                    finish();
                    break;
                case R.id.choice_question_card_filtrate: // 只看未做 / 查看全部
                    // The flip applies to all modules at once. Nothing is sent back until a
                    // question is tapped, so leaving with back drops the new filter state.
                    isFiltrate = !isFiltrate;
                    filtrateBtn.setText(isFiltrate ? "查看全部" : "只看未做");
                    for (ChoiceQuestionCardGvAdapter adapter : mAdapterList) {
                        adapter.update(isFiltrate);
                    }
                    break;
            }
        }
    };
}
