/*
 * Supplies rows for a list of course results, one row per entry, showing the course code and name,
 * a total score, two component scores and the course time. Rows are recycled through a ViewHolder
 * stored in the view's tag, and getView rebinds all five text fields on every call, so a reused
 * row does not keep an earlier course's values.
 */
package com.ixrorio.xuedao.profession.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixrorio.xuedao.profession.R;
import com.ixrorio.xuedao.profession.domain.MyResult;

import java.util.List;

public class MyResultAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * The caller's list itself, not a copy.
     */
    private List<MyResult.MyResultList> mMyResultList;

    public MyResultAdapter(Context mContext, List<MyResult.MyResultList> mMyResultList) {
        this.mContext = mContext;
        this.mMyResultList = mMyResultList;
    }

    @Override
    public int getCount() {
        return mMyResultList.size();
    }

    @Override
    public Object getItem(int i) {
        return mMyResultList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {//第一次加载该页面,则加载布局,并初始化内部控件引用
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_my_result,
                    parent, false);
            holder.courseTitle = (TextView) convertView.findViewById(R.id.course_name);
            holder.totalScore = (TextView) convertView.findViewById(R.id.total_score);
            holder.mixScore = (TextView) convertView.findViewById(R.id.mix_score);
            holder.examScore = (TextView) convertView.findViewById(R.id.exam_score);
            holder.learningTime = (TextView) convertView.findViewById(R.id.learning_time);
            //将ViewHolder对象盛放在缓存view内
            convertView.setTag(holder);
        } else {//有缓存view,则取出ViewHolder对象中的控件引用
            holder = (ViewHolder) convertView.getTag();
        }
        //数据绑定
        MyResult.MyResultList myResultList = mMyResultList.get(position);
        // Code and name are joined by one space, e.g. "B2" and "Physics" give "B2 Physics".
        holder.courseTitle.setText(myResultList.getCourse_code() + " " + myResultList.getCourse_name());
        holder.totalScore.setText(myResultList.getTotle_score());
        // Unlike the total score above, which is set exactly as returned, the two component scores
        // get the 分 (points) suffix, e.g. 85 shows as "85分".
        holder.mixScore.setText(myResultList.getOther_study_score() + "分");
        holder.examScore.setText(myResultList.getExamination_score() + "分");
        // Course time is shown as returned, with no formatting or unit.
        holder.learningTime.setText(myResultList.getCourse_time());
        return convertView;
    }

    class ViewHolder {
        private TextView courseTitle, totalScore, mixScore, examScore, learningTime;
    }

}
