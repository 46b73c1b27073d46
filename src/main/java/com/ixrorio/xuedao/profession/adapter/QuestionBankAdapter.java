/*
 * Supplies a list view with one row per subject, showing the subject code and title joined by a
 * space. Rows are inflated once and then reused through a ViewHolder kept in the view's tag. Count
 * and items are read straight from the list given to the constructor, so that list must not be
 * null, and later changes to it appear only after the list view is refreshed.
 */
package com.ixrorio.xuedao.profession.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixrorio.xuedao.profession.R;
import com.ixrorio.xuedao.profession.domain.SubjectList;

import java.util.List;

public class QuestionBankAdapter extends BaseAdapter{
    private Context mContext;
    private List<SubjectList.SubjectListInfo> mSubjectListInfo;
    private int subjectClassify;

    public QuestionBankAdapter(Context mContext, List<SubjectList.SubjectListInfo> mSubjectListInfo){
        this.mContext = mContext;
        this.mSubjectListInfo = mSubjectListInfo;
    }

    @Override
    public int getCount() {
        return mSubjectListInfo.size();
    }

    @Override
    public Object getItem(int position) {
        return mSubjectListInfo.get(position);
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_question_bank,
                    parent, false);
            mViewHolder.QuestionBankTitle = (TextView) convertView.findViewById(R.id.question_bank_title);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }

        // The local shadows the list field; from here on the name refers to the one subject at
        // this position.
        SubjectList.SubjectListInfo mSubjectListInfo = this.mSubjectListInfo.get(position);
        // A code and a title are combined into the single text "code title".
        mViewHolder.QuestionBankTitle.setText(mSubjectListInfo.getSubject_code() + " " + mSubjectListInfo.getSubject_title());

        return convertView;
    }

    class ViewHolder{
        private TextView QuestionBankTitle;
        private TextView QuestionNum;
        private TextView examPaperNum;
        private TextView learningNum;
    }
}
