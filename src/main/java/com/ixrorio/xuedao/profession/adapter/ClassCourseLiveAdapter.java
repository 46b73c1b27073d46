/*
 * Lists live course sessions, showing each session's time span and a status derived from comparing
 * the current time with its begin and end times. Only a session in progress shows an enter button.
 * Clicking it sends a logged-out user to login, refuses users without learnPower, and otherwise
 * opens the live player with course and first-lecturer details. The login state comes from the
 * application object cast to MyApplication.
 */
package com.ixrorio.xuedao.profession.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrorio.xuedao.profession.R;
import com.ixrorio.xuedao.profession.activity.LiveCourseOnlinePlayActivity;
import com.ixrorio.xuedao.profession.activity.LoginActivity;
import com.ixrorio.xuedao.profession.app.MyApplication;
import com.ixrorio.xuedao.profession.domain.LivingList;
import com.ixrorio.xuedao.profession.utils.TimeUtil;

import java.util.List;

/**
 * @Description: 课程直播
 */
public class ClassCourseLiveAdapter extends BaseAdapter {

    private Context mContext;
    private List<LivingList.LivingListInfo> mLivingListInfo;
    public MyApplication mMyApplication;

    /**
     * Set once from the constructor; because it is public, a caller can change it later, and each
     * click reads the current value.
     */
    public boolean learnPower=false;//拥有学习权限
    public ClassCourseLiveAdapter(Context context, List<LivingList.LivingListInfo> livingListInfo,boolean power) {
        mContext = context;
        mLivingListInfo = livingListInfo;
        learnPower=power;
        // The application context must be a MyApplication, or this cast throws.
        mMyApplication = (MyApplication) context.getApplicationContext();
    }

    @Override
    public int getCount() {
        return mLivingListInfo.size();
    }

    @Override
    public Object getItem(int position) {
        return mLivingListInfo.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int groupPosition, View convertView, ViewGroup parent) {
        CourseChildViewHolder holder;
        View view;
        //如果为空时则创建
        if (convertView == null) {
            // Inflated with a null parent, so the layout's root parameters are not applied from a
            // parent.
            view = View.inflate(mContext, R.layout.item_class_course_live_section, null);
            holder = new CourseChildViewHolder();
            holder.liveTitle = (TextView) view.findViewById(R.id.class_course_live_title);
            holder.liveTime = (TextView) view.findViewById(R.id.class_course_live_time);
            holder.enterLiveBtn = (TextView) view.findViewById(R.id.enter_live_btn);
            //将holder与view进行绑定并且缓存
            view.setTag(holder);
        } else {
            //不为空时则取出holder
            view = convertView;
            holder = (CourseChildViewHolder) convertView.getTag();
        }
        final LivingList.LivingListInfo livingListInfo = mLivingListInfo.get(groupPosition);
        holder.liveTitle.setText(livingListInfo.getCourse_title());
        // Begin and end are decimal strings in seconds, multiplied by 1000 to compare with
        // millisecond time. For example, "1700000000" becomes 1700000000000 ms; a non-numeric
        // string makes parseLong throw.
        if(System.currentTimeMillis()<Long.parseLong(livingListInfo.getCourse_begin_time())*1000){
            // The button is hidden in both non-live branches, so a listener left on a recycled
            // view from a live row cannot be clicked.
            holder.enterLiveBtn.setVisibility(View.GONE);
            holder.liveTime.setText(TimeUtil.getTime3(Long.parseLong(livingListInfo.getCourse_begin_time())*1000)+"-"+TimeUtil.getTime5(Long.parseLong(livingListInfo.getCourse_end_time())*1000)+"  未开始");
        }else if(System.currentTimeMillis()>Long.parseLong(livingListInfo.getCourse_end_time())*1000){
            holder.enterLiveBtn.setVisibility(View.GONE);
            holder.liveTime.setText(TimeUtil.getTime3(Long.parseLong(livingListInfo.getCourse_begin_time())*1000)+"-"+TimeUtil.getTime5(Long.parseLong(livingListInfo.getCourse_end_time())*1000)+"  已结束 看回放");

        }else if(System.currentTimeMillis()<=Long.parseLong(livingListInfo.getCourse_end_time())*1000&&System.currentTimeMillis()>=Long.parseLong(livingListInfo.getCourse_begin_time())*1000){
            holder.liveTime.setText(TimeUtil.getTime3(Long.parseLong(livingListInfo.getCourse_begin_time())*1000)+"-"+TimeUtil.getTime5(Long.parseLong(livingListInfo.getCourse_end_time())*1000)+"  正在直播");
            holder.enterLiveBtn.setVisibility(View.VISIBLE);
            holder.enterLiveBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent();
                    // Login is checked before permission, so a logged-out user goes to login even
                    // without learnPower.
                    if(!mMyApplication.isUserLogin()){
                        intent.setClass(mContext, LoginActivity.class);
                        mContext.startActivity(intent);
                        return;
                    }
                    if(!learnPower){
                        Toast.makeText(mContext,"你没有权限学习~",Toast.LENGTH_SHORT).show();
                        return;
                    }
                    intent.setClass(mContext, LiveCourseOnlinePlayActivity.class);
                    Bundle bundle=new Bundle();
                    // The title and image go in as direct extras, and the rest go through a Bundle
                    // merged into the same intent by putExtras, so the receiver reads all of them
                    // from one extras set.
                    intent.putExtra("course_title",livingListInfo.getCourse_title());
                    intent.putExtra("course_image",livingListInfo.getCourse_img_cos());
                    bundle.putSerializable("group_id",livingListInfo.getGroup_id());
                    // Uses only the first lecturer; the session's lecturer list must be non-empty
                    // or get(0) throws.
                    bundle.putSerializable("teacher_name",livingListInfo.getLecturer().get(0).getLecturer_name());
                    bundle.putString("teacher_image",livingListInfo.getLecturer().get(0).getLecturer_photo_url_cos());
                    bundle.putInt("teacher_id",livingListInfo.getLecturer().get(0).getLecturer_id());
                    bundle.putInt("live_id",livingListInfo.getCourse_id());
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                }
            });
        }

        return view;
    }

    class CourseChildViewHolder {
        private TextView liveTitle;//直播名字
        private TextView liveTime;//直播时间
        private TextView enterLiveBtn;//进入直播按钮
    }
}
