/*
 * Lists the user's enrolled courses. Each MyLearningListInfo row shows a cover image, class name,
 * code and title, the study period, the lesson count and a status tag. getView recycles rows
 * through a ViewHolder kept in the view tag, and positions serve as item ids.
 */
package com.ixrorio.xuedao.profession.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixrorio.xuedao.profession.R;
import com.ixrorio.xuedao.profession.domain.MyLearningList;
import com.ixrorio.xuedao.profession.helper.ImageLoaderProperty;
import com.ixrorio.xuedao.profession.listener.AnimateFirstDisplayListener;
import com.ixrorio.xuedao.profession.utils.TimeUtil;

import java.util.List;

public class CCMyOrderSubjectAdapter extends BaseAdapter {

    private Context mContext;
    private List<MyLearningList.MyLearningListInfo> mMyLearningListInfo;
    private boolean tryLearn;

    public CCMyOrderSubjectAdapter(Context context, List<MyLearningList.MyLearningListInfo> mList, boolean tryLearn) {
        this.mContext = context;
        this.mMyLearningListInfo = mList;
        this.tryLearn = tryLearn;
    }

    @Override
    public int getCount() {
        // The list is kept by reference and must be non-null.
        return mMyLearningListInfo.size();
    }

    @Override
    public Object getItem(int i) {
        return mMyLearningListInfo.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder mViewHolder;
        if (convertView == null) {
            mViewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.cc_item_my_order_subject, viewGroup, false);
            mViewHolder.coursetTitle = (TextView) convertView.findViewById(R.id.course_title);
            mViewHolder.courseImage = (ImageView) convertView.findViewById(R.id.course_image);
            mViewHolder.courseState = (TextView) convertView.findViewById(R.id.learn_state);
            mViewHolder.courseTime = (TextView) convertView.findViewById(R.id.course_time);
            mViewHolder.courseHour = (TextView) convertView.findViewById(R.id.course_hour);
            mViewHolder.classTitle = (TextView) convertView.findViewById(R.id.class_title);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }

        MyLearningList.MyLearningListInfo mMyLearningList = mMyLearningListInfo.get(i);

        // Cover images use the course display options built from the context, with
        // AnimateFirstDisplayListener on load.
        ImageLoader.getInstance().displayImage(mMyLearningList.getObject_image_cos(), mViewHolder.courseImage
                , ImageLoaderProperty.setCourseImageProperty2(mContext)
                , new AnimateFirstDisplayListener());
        mViewHolder.classTitle.setText(mMyLearningList.getCourse_class_name());
        // Code and title are joined with one space; for example, "C101" and "Algebra" give "C101
        // Algebra".
        mViewHolder.coursetTitle.setText(mMyLearningList.getObject_code()+" "+mMyLearningList.getObject_title());
        // Start and end times are second counts held as strings, each multiplied by 1000 for
        // getTime4 and joined with " 至 ". A non-numeric value makes parseLong throw.
        mViewHolder.courseTime.setText("学习时间："+TimeUtil.getTime4(Long.parseLong(mMyLearningList.getCourse_start_time()) * 1000)
                +" 至 "+TimeUtil.getTime4(Long.parseLong(mMyLearningList.getCourse_end_time()) * 1000));
        // Wraps the lesson count in the label; for example, 12 gives "共12个课时".
        mViewHolder.courseHour.setText("共" + mMyLearningList.getCourse_hour() + "个课时");
        // Status 2 means not started with a black tag, 1 means in session with red, and 3 means
        // ended with blue. Any other value sets nothing, so a recycled row keeps the text and
        // background of the course it last showed.
        if (mMyLearningList.getCourse_status() == 2){
            mViewHolder.courseState.setText("未开始");
            mViewHolder.courseState.setBackgroundResource(R.drawable.tag_class_state_black);
        }else if (mMyLearningList.getCourse_status() == 1){
            mViewHolder.courseState.setText("开班中");
            mViewHolder.courseState.setBackgroundResource(R.drawable.tag_class_state_red);
        }else if (mMyLearningList.getCourse_status() == 3){
            mViewHolder.courseState.setText("已结束");
            mViewHolder.courseState.setBackgroundResource(R.drawable.tag_class_state_blue);
        }
        return convertView;
    }

    /**
     * Caches each row's views so recycled rows skip findViewById.
     */
    class ViewHolder {
        private TextView classTitle;
        private ImageView courseImage;
        private TextView coursetTitle;
        private TextView courseHour;
        private TextView courseState;
        private TextView courseTime;
    }
}
