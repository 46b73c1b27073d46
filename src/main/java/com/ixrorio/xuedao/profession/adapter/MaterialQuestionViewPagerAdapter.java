/*
 * Supplies a ViewPager with one fragment per question of a material-based exam paper, choosing the
 * fragment class by question type: 1 gives ExamPaperSingleFragment, 2 ExamPaperMultipleFragment, 4
 * ExamPaperJudgeFragment, and any other value ExamPaperEssayQueFragment. Each fragment receives
 * the question, the whole question list, its page position, the paper model, the practice mode and
 * a has_material flag set to true. As a FragmentStatePagerAdapter, it is asked through getItem for
 * a new fragment whenever a page must be built.
 */
package com.ixrorio.xuedao.profession.adapter;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.ixrorio.xuedao.profession.domain.ExamPaper;
import com.ixrorio.xuedao.profession.fragment.ExamPaperEssayQueFragment;
import com.ixrorio.xuedao.profession.fragment.ExamPaperJudgeFragment;
import com.ixrorio.xuedao.profession.fragment.ExamPaperMultipleFragment;
import com.ixrorio.xuedao.profession.fragment.ExamPaperSingleFragment;

import java.io.Serializable;
import java.util.List;

/**
 * 自定义实现答案解析的Fragment的适配器
 */
public class MaterialQuestionViewPagerAdapter extends FragmentStatePagerAdapter {

    private List<ExamPaper.ExamPaperModule.ExamPaperList> mMaterialExamPaper;
    private int paperModel;
    /**
     * Public and read only inside getItem, so a new value reaches pages built after the change,
     * not fragments that already exist.
     */
    public int practiceMode;

    public MaterialQuestionViewPagerAdapter(FragmentManager fm, List<ExamPaper.ExamPaperModule.ExamPaperList> examPaperList,
                                            int pModel, int pMode) {
        super(fm);
        this.mMaterialExamPaper = examPaperList;
        this.paperModel = pModel;
        this.practiceMode = pMode;

    }

    @Override
    public Fragment getItem(int position) {

        // A new Bundle per call, so no two fragments share an arguments object.
        Bundle bundle = new Bundle();

        if (mMaterialExamPaper.get(position).getQuestion_type() == 1) {
            ExamPaperSingleFragment mExamPaperSingleFragment = new ExamPaperSingleFragment();
            bundle.putSerializable("exam_paper", mMaterialExamPaper.get(position));
            // The list is cast to Serializable to fit in the bundle; a list implementation that
            // does not implement Serializable makes this cast throw ClassCastException.
            bundle.putSerializable("exam_paper_list", (Serializable) mMaterialExamPaper);
            bundle.putInt("current_page", position);
            // Of the four branches, only the type 1 branch also stores related_page, set to the
            // same position as current_page.
            bundle.putInt("related_page", position);
            bundle.putInt("paper_model", paperModel);
            bundle.putInt("practice_mode", practiceMode);
            bundle.putBoolean("has_material", true);
            mExamPaperSingleFragment.setArguments(bundle);
            return mExamPaperSingleFragment;

        } else if (mMaterialExamPaper.get(position).getQuestion_type() == 2) {
            ExamPaperMultipleFragment mExamPaperMultipleFragment = new ExamPaperMultipleFragment();
            bundle.putSerializable("exam_paper", mMaterialExamPaper.get(position));
            bundle.putSerializable("exam_paper_list", (Serializable) mMaterialExamPaper);
            bundle.putInt("current_page", position);
            bundle.putInt("paper_model", paperModel);
            bundle.putInt("practice_mode", practiceMode);
            bundle.putBoolean("has_material", true);
            mExamPaperMultipleFragment.setArguments(bundle);
            return mExamPaperMultipleFragment;

        } else if (mMaterialExamPaper.get(position).getQuestion_type() == 4) {
            ExamPaperJudgeFragment mExamPaperJudgeFragment = new ExamPaperJudgeFragment();
            bundle.putSerializable("exam_paper", mMaterialExamPaper.get(position));
            bundle.putSerializable("exam_paper_list", (Serializable) mMaterialExamPaper);
            bundle.putInt("current_page", position);
            bundle.putInt("paper_model", paperModel);
            bundle.putInt("practice_mode", practiceMode);
            bundle.putBoolean("has_material", true);
            mExamPaperJudgeFragment.setArguments(bundle);
            return mExamPaperJudgeFragment;

        } else {
            // Catches every type that is not 1, 2 or 4; for example type 3 lands here and gets the
            // essay fragment.
            ExamPaperEssayQueFragment mExamPaperEssayQueFragment = new ExamPaperEssayQueFragment();
            bundle.putSerializable("exam_paper", mMaterialExamPaper.get(position));
            bundle.putSerializable("exam_paper_list", (Serializable) mMaterialExamPaper);
            bundle.putInt("current_page", position);
            bundle.putInt("paper_model", paperModel);
            bundle.putInt("practice_mode", practiceMode);
            bundle.putBoolean("has_material", true);
            mExamPaperEssayQueFragment.setArguments(bundle);
            return mExamPaperEssayQueFragment;
        }

    }

    @Override
    public int getCount() {
        // One page per question, so an empty list yields a pager with no pages.
        return mMaterialExamPaper.size();
    }

}
