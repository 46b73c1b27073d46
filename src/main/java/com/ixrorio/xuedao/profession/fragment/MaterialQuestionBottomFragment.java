/*
 * Runs the lower pane of a material question: a ViewPager with one page per sub-question, built
 * from the list the parent fragment puts in the arguments. When a page is selected, it records the
 * index and broadcasts it. It then fills the parent MaterialQuestionParentFragment's answer box
 * with the text saved for that sub-question in the ChapterPracticePaperActivity map. Other code
 * moves between pages through toNextPage, toLastPage and toCurrentPage.
 */
package com.ixrorio.xuedao.profession.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.ixrorio.xuedao.profession.R;
import com.ixrorio.xuedao.profession.activity.ChapterPracticePaperActivity;
import com.ixrorio.xuedao.profession.adapter.MaterialQuestionViewPagerAdapter;
import com.ixrorio.xuedao.profession.domain.ExamPaper;

import java.util.List;

/*
* 页面下方材料题“答案解析”部分
* */
public class MaterialQuestionBottomFragment extends RightFragment {
    public ViewPager mViewPager;
    public MaterialQuestionViewPagerAdapter mViewPagerAdapter;
    public int practiceMode;
    /**
     * Index of the selected page; toNextPage and toLastPage step from it.
     */
    public int currentNo;
    private ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Besides the broadcast, the parent's edit box is refilled from the activity's essay
            // map, keyed by the new page's question id, which needs the parent fragment and
            // activity types.
            currentNo = position;

            Intent intent = new Intent();
            intent.putExtra("material_page", currentNo);
            intent.setAction("update_material_page");
            intent.setPackage("com.ixrorio.xuedao.profession");
            // Sends action update_material_page with the page index; setPackage limits delivery to
            // receivers in this app's package.
            getActivity().sendBroadcast(intent);

            ((MaterialQuestionParentFragment)getParentFragment()).mEditText.setText(((ChapterPracticePaperActivity)getActivity()).
                    essayQuestionHashMap.get(mMaterialExamPaper.get(position).getQuestion_id()));
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };
    private int paperModel;
    public List<ExamPaper.ExamPaperModule.ExamPaperList> mMaterialExamPaper;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The pane layout is inflated into a new LinearLayout, which is appended to linearRight
        // inside mContainer, the view set up by the superclass call.
        LinearLayout layout = new LinearLayout(getActivity());
        LayoutInflater mInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mInflater.inflate(R.layout.fragment_material_question_bottom, layout, true);
        ((LinearLayout)mContainer.findViewById(R.id.linearRight)).addView(layout);
        initMaterialQuestion(mContainer);
        return mContainer;
    }

    private void initMaterialQuestion(View view){
        Bundle bundle = getArguments();
        // The arguments must hold material_exam_paper, paper_model and practice_mode, which the
        // parent fragment sets.
        mMaterialExamPaper = (List<ExamPaper.ExamPaperModule.ExamPaperList>) bundle.getSerializable("material_exam_paper");
        paperModel = bundle.getInt("paper_model");
        practiceMode = bundle.getInt("practice_mode");

        mViewPager = (ViewPager)view.findViewById(R.id.material_question_childviewpager);
        mViewPagerAdapter = new MaterialQuestionViewPagerAdapter(getChildFragmentManager(),mMaterialExamPaper,paperModel,practiceMode);

        mViewPager.setAdapter(mViewPagerAdapter);
        // The limit equals the sub-question count, so pages are kept once created instead of being
        // destroyed when far from the current one.
        mViewPager.setOffscreenPageLimit(mMaterialExamPaper.size());
        mViewPager.addOnPageChangeListener(mOnPageChangeListener);

    }

    /**
     * No bounds check is needed because ViewPager clamps the index; on the last of 5 pages, index
     * 5 becomes 4.
     */
    public void toNextPage(){
        mViewPager.setCurrentItem(currentNo + 1);
    }

    public void toLastPage(){
        mViewPager.setCurrentItem(currentNo - 1);
    }

    public void toCurrentPage(int currentPage){
        // Guards against calls made before onCreateView has created the pager.
        if (mViewPager != null){
            mViewPager.setCurrentItem(currentPage);
        }
    }
}
