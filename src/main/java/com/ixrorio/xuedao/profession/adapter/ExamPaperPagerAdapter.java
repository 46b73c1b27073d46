/*
 * Turns a flat exam question list into ViewPager pages and picks a fragment for each page by
 * question type. The constructor walks the list once and numbers every question by its index. It
 * folds each run of consecutive material questions that share a material id into one synthetic
 * page of type 19 holding a copy of the run, and every other question becomes its own page.
 * getItem builds a new fragment with arguments for a page, setPrimaryItem reports when a material
 * page comes to the front, and notice switches the paper mode and rebuilds all pages.
 */
package com.ixrorio.xuedao.profession.adapter;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.PagerAdapter;

import com.ixrorio.xuedao.profession.domain.ExamPaper;
import com.ixrorio.xuedao.profession.fragment.ExamPaperEssayQueFragment;
import com.ixrorio.xuedao.profession.fragment.ExamPaperFillBlankFragment;
import com.ixrorio.xuedao.profession.fragment.ExamPaperJudgeFragment;
import com.ixrorio.xuedao.profession.fragment.ExamPaperMultipleFragment;
import com.ixrorio.xuedao.profession.fragment.ExamPaperSingleFragment;
import com.ixrorio.xuedao.profession.fragment.MaterialQuestionParentFragment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ExamPaperPagerAdapter extends FragmentStatePagerAdapter {
    public List<List<ExamPaper.ExamPaperModule.ExamPaperList>> mMaterialExamPaper;
    /**
     * The pages the pager shows, in order: plain questions and synthetic type-19 entries. getCount
     * and getItem read only this list.
     */
    public List<ExamPaper.ExamPaperModule.ExamPaperList> mValidExamPaperList;
    private List<ExamPaper.ExamPaperModule.ExamPaperList> mExamPaperList;//试题列表
    private int paperModel;//试卷模式
    public int practiceMode;//练习模式
    public int examType;//考试类别
    /**
     * Last position that setPrimaryItem handled. The value -1 means none yet, so the first page
     * always counts as a change.
     */
    int location = -1;
    /**
     * The last material page brought to the front. It is null until one is shown and is not reset
     * when a non-material page follows.
     */
    private MaterialQuestionParentFragment currentFragment;
    private PrimaryItemInterface mPrimaryItemInterface;

    public ExamPaperPagerAdapter(FragmentManager fm, List<ExamPaper.ExamPaperModule.ExamPaperList> examPaperList, int paperMode, int practiceModule, int exam_type) {
        super(fm);
        mExamPaperList = examPaperList;
        paperModel = paperMode;
        practiceMode = practiceModule;
        examType = exam_type;
        mValidExamPaperList = new ArrayList<>();
        mMaterialExamPaper = new ArrayList<>();
        List<ExamPaper.ExamPaperModule.ExamPaperList> materialList = new ArrayList<>();
        // Example with examType not 7 and questions A (plain), M1 and M2 (material id 5), M3
        // (material id 8), B (plain). A becomes a page. M1 starts a group and M2 joins it. M3
        // closes [M1, M2] as a type-19 page and starts a new group. B closes [M3] and becomes its
        // own page, which gives four pages: A, [M1, M2], [M3], B.
        for (int i = 0; i < mExamPaperList.size(); i++) {
            // When examType is 7, every question takes the plain branch, so material questions are
            // never grouped.
            if (mExamPaperList.get(i).getHas_material() == 1 && examType != 7) {
                // The question joins the open group in three cases: it is the first question, it
                // follows a plain question (the group is then empty), or it shares the previous
                // question's material id.
                if (i == 0 || (mExamPaperList.get(i - 1).getHas_material() != 1 || mExamPaperList.get(i - 1).getMaterial_id() == mExamPaperList.get(i).getMaterial_id())) {
                    mExamPaperList.get(i).setQuestionNo(i);
                    materialList.add(mExamPaperList.get(i));
                    // No later question can close a group that ends the list, so the group is
                    // flushed here.
                    if (i == mExamPaperList.size() - 1) {
                        mMaterialExamPaper.add(materialList);
                        ExamPaper paper = new ExamPaper();
                        ExamPaper.ExamPaperModule paperModule = paper.new ExamPaperModule();
                        ExamPaper.ExamPaperModule.ExamPaperList examPaperList1 = paperModule.new ExamPaperList();
                        examPaperList1.setQuestion_type(19);
                        // The page gets a copy because materialList is cleared and reused for the
                        // next group.
                        examPaperList1.setMaterial_question(new ArrayList<>(materialList));
                        mValidExamPaperList.add(examPaperList1);
                        materialList.clear();
                    }
                } else {
                    // A change of material id closes the open group. Pages closed in this branch,
                    // including the final flush below, get question_big_No set to i, the index of
                    // the question that starts the next group. Other flushes leave it unset.
                    mMaterialExamPaper.add(materialList);
                    ExamPaper paper = new ExamPaper();
                    ExamPaper.ExamPaperModule paperModule = paper.new ExamPaperModule();
                    ExamPaper.ExamPaperModule.ExamPaperList examPaperList1 = paperModule.new ExamPaperList();
                    examPaperList1.setQuestion_type(19);
                    examPaperList1.setQuestion_big_No(i);
                    examPaperList1.setMaterial_question(new ArrayList<>(materialList));
                    mValidExamPaperList.add(examPaperList1);
                    materialList.clear();

                    mExamPaperList.get(i).setQuestionNo(i);
                    materialList.add(mExamPaperList.get(i));
                    if (i == mExamPaperList.size() - 1) {
                        mMaterialExamPaper.add(materialList);
                        ExamPaper examPaper = new ExamPaper();
                        ExamPaper.ExamPaperModule paperModule1 = examPaper.new ExamPaperModule();
                        ExamPaper.ExamPaperModule.ExamPaperList examPaperList2 = paperModule1.new ExamPaperList();
                        examPaperList2.setQuestion_type(19);
                        examPaperList2.setQuestion_big_No(i);
                        examPaperList2.setMaterial_question(new ArrayList<>(materialList));
                        mValidExamPaperList.add(examPaperList2);
                        materialList.clear();
                    }
                }
            } else {
                mExamPaperList.get(i).setQuestionNo(i);
                // A plain question closes any open group first, so the material page keeps its
                // place before this question.
                if (materialList.size() != 0) {
                    ExamPaper paper = new ExamPaper();
                    ExamPaper.ExamPaperModule paperModule = paper.new ExamPaperModule();
                    ExamPaper.ExamPaperModule.ExamPaperList examPaperList1 = paperModule.new ExamPaperList();
                    examPaperList1.setQuestion_type(19);
                    examPaperList1.setMaterial_question(new ArrayList<>(materialList));
                    mValidExamPaperList.add(examPaperList1);
                    materialList.clear();
                }
                mValidExamPaperList.add(mExamPaperList.get(i));
            }
        }
    }


    @Override
    public Fragment getItem(int position) {
        Bundle bundle = new Bundle();
        // Types 1, 2, 4 and 7 map to their own fragments, 19 maps to the material parent fragment,
        // and any other type falls to the essay fragment. Every fragment gets the page entry, its
        // page index, the paper mode and the practice mode. All except the material page also get
        // the whole page list.
        if (mValidExamPaperList.get(position).getQuestion_type() == 1) {
            ExamPaperSingleFragment examPaperSingleFragment = new ExamPaperSingleFragment();
            bundle.putSerializable("exam_paper", mValidExamPaperList.get(position));
            bundle.putSerializable("exam_paper_list", (Serializable) mValidExamPaperList);
            bundle.putInt("current_page", position);
            bundle.putInt("paper_model", paperModel);
            bundle.putInt("practice_mode", practiceMode);
            examPaperSingleFragment.setArguments(bundle);
            return examPaperSingleFragment;
        } else if (mValidExamPaperList.get(position).getQuestion_type() == 2) {
            ExamPaperMultipleFragment examPaperMultipleFragment = new ExamPaperMultipleFragment();
            bundle.putSerializable("exam_paper", mValidExamPaperList.get(position));
            bundle.putSerializable("exam_paper_list", (Serializable) mValidExamPaperList);
            bundle.putInt("current_page", position);
            bundle.putInt("paper_model", paperModel);
            bundle.putInt("practice_mode", practiceMode);
            examPaperMultipleFragment.setArguments(bundle);
            return examPaperMultipleFragment;
        } else if (mValidExamPaperList.get(position).getQuestion_type() == 4) {
            ExamPaperJudgeFragment examPaperJudgeFragment = new ExamPaperJudgeFragment();
            bundle.putSerializable("exam_paper", mValidExamPaperList.get(position));
            bundle.putSerializable("exam_paper_list", (Serializable) mValidExamPaperList);
            bundle.putInt("current_page", position);
            bundle.putInt("paper_model", paperModel);
            bundle.putInt("practice_mode", practiceMode);
            examPaperJudgeFragment.setArguments(bundle);
            return examPaperJudgeFragment;
        } else if (mValidExamPaperList.get(position).getQuestion_type() == 7) {
            ExamPaperFillBlankFragment examPaperFillBlankFragment = new ExamPaperFillBlankFragment();
            bundle.putSerializable("exam_paper", mValidExamPaperList.get(position));
            bundle.putSerializable("exam_paper_list", (Serializable) mValidExamPaperList);
            bundle.putInt("current_page", position);
            bundle.putInt("paper_model", paperModel);
            bundle.putInt("practice_mode", practiceMode);
            examPaperFillBlankFragment.setArguments(bundle);
            return examPaperFillBlankFragment;
        } else if (mValidExamPaperList.get(position).getQuestion_type() == 19) {
            MaterialQuestionParentFragment materialQuestionParentFragment = new MaterialQuestionParentFragment();
            bundle.putSerializable("exam_paper", mValidExamPaperList.get(position));
            bundle.putInt("current_page", position);
            bundle.putInt("paper_model", paperModel);
            bundle.putInt("practice_mode", practiceMode);
            materialQuestionParentFragment.setArguments(bundle);
            return materialQuestionParentFragment;
        } else {
            ExamPaperEssayQueFragment examPaperEssayQueFragment = new ExamPaperEssayQueFragment();
            bundle.putSerializable("exam_paper", mValidExamPaperList.get(position));
            bundle.putSerializable("exam_paper_list", (Serializable) mValidExamPaperList);
            bundle.putInt("current_page", position);
            bundle.putInt("paper_model", paperModel);
            bundle.putInt("practice_mode", practiceMode);
            examPaperEssayQueFragment.setArguments(bundle);
            return examPaperEssayQueFragment;
        }

    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // ViewPager calls this repeatedly for the same page, so location makes the body run only
        // when the front page changes.
        super.setPrimaryItem(container, position, object);
        if (location != position) {//同一个切换对象则不会执行该操作
            // Only material pages are tracked. The listener fires only when one is set and the
            // passed object is non-null.
            if (mValidExamPaperList.get(position).getQuestion_type() == 19) {
                currentFragment = (MaterialQuestionParentFragment) object;
                if (mPrimaryItemInterface != null) {
                    if (currentFragment != null) {
                        mPrimaryItemInterface.primaryItem();
                    }
                }
            }
            location = position;
        }
    }

    public MaterialQuestionParentFragment getCurrentFragment() {
        return currentFragment;
    }

    @Override
    public int getCount() {
        return mValidExamPaperList.size();
    }

    /**
     * Resetting location lets the next setPrimaryItem call report the current material page again.
     * Because getItemPosition returns POSITION_NONE, notifyDataSetChanged discards every fragment,
     * and getItem rebuilds them with paper mode 2 in their arguments.
     */
    public void notice() {
        paperModel = 2;
        location = -1;
        notifyDataSetChanged();
    }

    /**
     * 发布监听
     */
    public interface PrimaryItemInterface {
        /**
         * Called from setPrimaryItem when a material page newly comes to the front.
         * getCurrentFragment then returns that page's fragment.
         */
        void primaryItem();
    }

    public void setPrimaryItemListener(PrimaryItemInterface primaryItemInterface) {
        mPrimaryItemInterface = primaryItemInterface;
    }

    @Override
    public int getItemPosition(Object object) {
        // Every existing fragment is treated as gone on each data change, so all pages are rebuilt
        // instead of kept.
        return PagerAdapter.POSITION_NONE;
    }

}
