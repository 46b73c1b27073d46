/*
 * Drives a grid of numbered answer-card cells for one module of an exam paper, one cell per
 * question. Each cell's background shows whether the question was left blank, answered correctly
 * or answered wrongly. The adapter keeps two copies of the question list: the complete one and a
 * filtered one that getCount, getItem and getView read. The constructor shows only the first
 * defaultNumShow questions when the module has more than that and moduleNum is above 1.
 * extendAndRetract later switches between the shortened and the complete list, then has the grid
 * redraw.
 */
package com.ixrorio.xuedao.profession.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixrorio.xuedao.profession.R;
import com.ixrorio.xuedao.profession.domain.ExamPaper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class QuestionReportAdapter extends BaseAdapter{
    private Context mContext;
    private List<ExamPaper.ExamPaperModule.ExamPaperList> mExamPaperList;
    /**
     * Not changed after construction; extendAndRetract refills the filtered list from it.
     */
    private List<ExamPaper.ExamPaperModule.ExamPaperList> mExamPaperListIntact;// 完整的集合
    /**
     * Public and read by getCount, getItem and getView, so anything removed from it disappears
     * from the grid.
     */
    public List<ExamPaper.ExamPaperModule.ExamPaperList> mExamPaperListFiltrate;// 过滤后的集合
    private ExamPaper.ExamPaperModule mExamPaperModule;
    private int defaultNumShow;// 一开始默认显示的题目个数
    /**
     * Must match the filtered list's state, because extendAndRetract chooses between truncating
     * and restoring from this flag alone.
     */
    public boolean isExpand;// 展开还是收缩，true:展开，false:收缩
    private int moduleNum;

    public QuestionReportAdapter(Context mContext, List<ExamPaper.ExamPaperModule.ExamPaperList>
            mExamPaperList, ExamPaper.ExamPaperModule mExamPaperModule, int defaultNumShow, int moduleNum){
        this.mContext = mContext;
        this.mExamPaperList = mExamPaperList;
        this.mExamPaperModule = mExamPaperModule;
        this.defaultNumShow = defaultNumShow;
        this.moduleNum = moduleNum;
        // Both lists are new ArrayLists, so trimming them leaves the list the caller passed in
        // unchanged in size.
        mExamPaperListIntact = new ArrayList<>(mExamPaperList);
        mExamPaperListFiltrate = new ArrayList<>(mExamPaperList);
        // Take 12 questions with defaultNumShow 8 and moduleNum 2: the counter reaches 9 on the
        // ninth element, so elements 9 to 12 are removed, 8 remain, and isExpand is false. With
        // moduleNum 1, all 12 remain and isExpand is true.
        if (mExamPaperListFiltrate.size() > defaultNumShow && moduleNum > 1) {
            isExpand = false;
            int i = 0;
            Iterator<ExamPaper.ExamPaperModule.ExamPaperList> iterator = mExamPaperListFiltrate.iterator();
            while (iterator.hasNext()) {
                i++;
                iterator.next();
                if (i > defaultNumShow) {
                    // Removing through the iterator, not the list, avoids a
                    // ConcurrentModificationException during the walk.
                    iterator.remove();
                }
            }
        } else {
            isExpand = true;
        }
    }

    @Override
    public int getCount() {
        return mExamPaperListFiltrate.size();
    }

    @Override
    public Object getItem(int position) {
        return mExamPaperListFiltrate.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder;
        if (convertView == null) {
            mViewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_choice_question_card_gv,
                    parent, false);

            mViewHolder.sequenceNo = (TextView) convertView.findViewById(R.id.sequence_no);

            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }

        ExamPaper.ExamPaperModule.ExamPaperList mExamPaperList = this.mExamPaperListFiltrate.get
                (position);

        // The label combines the 1-based position in the filtered list with the module's start
        // index, so numbering carries on from earlier modules.
        mViewHolder.sequenceNo.setText((position + 1) + ((mExamPaperModule.getStart_index()))+"");
        // Color and background are reset first because the holder may belong to a recycled cell.
        mViewHolder.sequenceNo.setTextColor(0xff999999);
        mViewHolder.sequenceNo.setBackgroundResource(R.drawable.choice_ques_statistics_bg_arrear);

        // Spaces are stripped from the right answer only, so a right answer "A B" matches a user
        // answer "AB". getRight_answer must not return null here.
        String rightAnswer = mExamPaperList.getRight_answer().replaceAll(" ", "");
        String userAnswer = mExamPaperList.getUser_answer();
        // 选择、判断
        if (mExamPaperModule.getModule_type() == 1 ||
                mExamPaperModule.getModule_type() == 4) {
            // Grading happens only for module types 1 and 4 when have_answer and show_answer are
            // both 1. Every other case only tells blank from filled, and any filled answer gets
            // the correct background.
            if (mExamPaperList.getHave_answer() == 1 && mExamPaperList.getShow_answer() == 1) {
                if (userAnswer == null || userAnswer.equals("")) {// 漏选
                    mViewHolder.sequenceNo.setTextColor(0xff666666);
                    mViewHolder.sequenceNo.setBackgroundResource(R.drawable.choice_ques_statistics_bg_arrear);

                } else {
                    if (rightAnswer.equals(userAnswer)) {// 正确
                        mViewHolder.sequenceNo.setTextColor(0xff666666);
                        mViewHolder.sequenceNo.setBackgroundResource(R.drawable.choice_ques_statistics_bg_correct);

                    } else {// 错误
                        mViewHolder.sequenceNo.setTextColor(0xff666666);
                        mViewHolder.sequenceNo.setBackgroundResource(R.drawable.choice_ques_statistics_bg_error);
                    }
                }
            } else {
                if (userAnswer == null || userAnswer.equals("")) {// 漏选
                    mViewHolder.sequenceNo.setTextColor(0xff666666);
                    mViewHolder.sequenceNo.setBackgroundResource(R.drawable.choice_ques_statistics_bg_arrear);
                } else {
                    mViewHolder.sequenceNo.setTextColor(0xff666666);
                    mViewHolder.sequenceNo.setBackgroundResource(R.drawable.choice_ques_statistics_bg_correct);
                }
            }
        } else {// 其他类型，未判断对错
            if (userAnswer == null || userAnswer.equals("")) {
                mViewHolder.sequenceNo.setTextColor(0xff666666);
                mViewHolder.sequenceNo.setBackgroundResource(R.drawable.choice_ques_statistics_bg_arrear);
            } else {
                mViewHolder.sequenceNo.setTextColor(0xff666666);
                mViewHolder.sequenceNo.setBackgroundResource(R.drawable.choice_ques_statistics_bg_correct);
            }
        }

        return convertView;
    }

    class ViewHolder{
        private TextView sequenceNo;
    }

    /**
     * 展开收起全部内容
     * extendAndRetract
     * @param type 收起时保留显示的题目个数
     */
    public void extendAndRetract(int type){
        // Counts elements while walking the filtered list, the same way as the constructor.
        int i = 0;
        // Collapsing keeps the first type questions, so type 8 on a list of 12 leaves 8. Expanding
        // clears the filtered list and refills it from the complete one, restoring the original
        // order.
        if (isExpand) {
            isExpand = false;
            Iterator<ExamPaper.ExamPaperModule.ExamPaperList> removeIterator = mExamPaperListFiltrate.iterator();
            while (removeIterator.hasNext()) {
                ExamPaper.ExamPaperModule.ExamPaperList mChoiceQuesEntity = removeIterator.next();
                i++;
                if (i > type) {
                    removeIterator.remove();
                }
            }
        } else {
            isExpand = true;
            // 清空已有数据，重新添加
            mExamPaperListFiltrate.clear();
            mExamPaperListFiltrate.addAll(mExamPaperListIntact);
        }
        // Makes the grid call getCount and getView again with the changed list.
        notifyDataSetChanged();
    }
}
