/*
 * Backs a grid of selectable question-type cells. Each cell shows a type name and, unless type is
 * 2, a count from a parallel array. The cell at currentPosition gets the checked background and
 * green text, while the rest use the normal background; notifyData moves that selection and
 * redraws. Cells are inflated once and reused through a ViewHolder kept in the tag.
 */
package com.ixrorio.xuedao.profession.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrorio.xuedao.profession.R;
import com.ixrorio.xuedao.profession.utils.DensityUtil;

public class QuestionTypeGvAdapter extends BaseAdapter{
    private Context mContext;
    private String[] questionType;
    private String[] questionNum;
    private int type;
    /**
     * Starts at 0, so the first cell is highlighted until notifyData picks another.
     */
    private int currentPosition;

    /**
     * Counts come from questionNum, which must be at least as long as questionType. type stays 0,
     * so the counts are shown.
     */
    public QuestionTypeGvAdapter(Context mContext, String[] questionType, String[] questionNum){
        this.mContext = mContext;
        this.questionType = questionType;
        this.questionNum = questionNum;
    }

    /**
     * No count array is stored in this form; getView reads questionNum only when type is not 2.
     */
    public QuestionTypeGvAdapter(Context mContext, String[] questionType, int type){
        this.mContext = mContext;
        this.questionType = questionType;
        this.type = type;
    }

    @Override
    public int getCount() {
        return questionType.length;
    }

    @Override
    public Object getItem(int position) {
        return questionType[position];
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_chapter_practice_filtrate,
                    parent, false);
            mViewHolder.questionType = (TextView) convertView.findViewById(R.id.question_type);
            mViewHolder.questionNum = (TextView) convertView.findViewById(R.id.question_num);
            mViewHolder.parentLayout = (LinearLayout) convertView.findViewById(R.id.question_type_parent_layout);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }

        mViewHolder.questionType.setText(questionType[position]);
        if(type == 2){
            mViewHolder.questionNum.setVisibility(View.GONE);
            mViewHolder.questionType.setTextColor(0xff666666);
            mViewHolder.questionType.setGravity(Gravity.CENTER);
        }else{
            // Concatenating with "" turns a null element into the text "null" instead of throwing.
            mViewHolder.questionNum.setText("" + questionNum[position]);
        }


        // Both branches set the background, the padding and both text colors, so a recycled cell
        // loses the look of the cell it showed before.
        if(position == currentPosition){
            mViewHolder.parentLayout.setBackgroundResource(R.drawable.chapter_practice_filtrate_btn_bg_checked2);
            // Padding is set again after the background because replacing a background drawable
            // can replace the view's padding. Both branches use 10 dp on the sides and 15 dp at
            // top and bottom, converted to pixels by DensityUtil.dip2px.
            mViewHolder.parentLayout.setPadding(DensityUtil.dip2px(mContext, 10), DensityUtil.
                            dip2px(mContext,15), DensityUtil.
                            dip2px(mContext, 10), DensityUtil.
                            dip2px(mContext,15));
            mViewHolder.questionType.setTextColor(mContext.getResources().getColor(R.color.common_green));
            mViewHolder.questionNum.setTextColor(mContext.getResources().getColor(R.color.common_green));
        }else{
            mViewHolder.parentLayout.setBackgroundResource(R.drawable.chapter_practice_filtrate_btn_bg_normal2);
            mViewHolder.parentLayout.setPadding(DensityUtil.dip2px(mContext, 10), DensityUtil.
                            dip2px(mContext,15), DensityUtil.
                            dip2px(mContext, 10), DensityUtil.
                            dip2px(mContext,15));
            mViewHolder.questionType.setTextColor(0xff333333);
            mViewHolder.questionNum.setTextColor(0xff999999);
        }

        return convertView;
    }

    class ViewHolder{
        private TextView questionType;
        private TextView questionNum;
        private LinearLayout parentLayout;
    }

    /**
     * Only the stored index changes, and the redraw then highlights the cell at that position. An
     * index outside the grid leaves every cell unhighlighted.
     */
    public void notifyData(int position){
        currentPosition = position;
        notifyDataSetChanged();
    }
}
