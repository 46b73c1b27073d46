/*
 * Lists recommended teachers, each row showing name, remote photo, course count and a short
 * introduction. getView inflates item_teacher only when no recycled view is given and caches its
 * four child views in a tag-stored holder. It rebinds all four fields for the requested position
 * on every call, so a reused row takes on the new teacher's data.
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
import com.ixrorio.xuedao.profession.domain.RecommendTeacher;
import com.ixrorio.xuedao.profession.helper.ImageLoaderProperty;
import com.ixrorio.xuedao.profession.listener.AnimateFirstDisplayListener;

import java.util.List;

public class TeacherAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Kept by reference and read by position, so a size change must be followed by a
     * data-set-changed notification before the widget asks again.
     */
    private List<RecommendTeacher.TeacherInfo> mTeacherInfo;

    public TeacherAdapter(Context mContext, List<RecommendTeacher.TeacherInfo> mTeacherInfo) {
        this.mContext = mContext;
        this.mTeacherInfo = mTeacherInfo;
    }


    @Override
    public int getCount() {
        return mTeacherInfo.size();
    }

    @Override
    public Object getItem(int position) {
        return mTeacherInfo.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (null == convertView) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_teacher, parent, false);
            holder.teacherName = (TextView) convertView.findViewById(R.id.teacher_name);
            holder.teacherImage = (ImageView) convertView.findViewById(R.id.teacher_image);
            holder.courseNum = (TextView) convertView.findViewById(R.id.course_num);
            holder.teacherIntro = (TextView) convertView.findViewById(R.id.teacher_intro);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        RecommendTeacher.TeacherInfo teacherInfo = mTeacherInfo.get(position);
        holder.teacherName.setText(teacherInfo.gettName());
        // Loads the photo asynchronously through the shared ImageLoader with the user image
        // options, the same ones SuperviseAdapter uses for avatars.
        ImageLoader.getInstance().displayImage(teacherInfo.gettPhotoUrl(), holder.teacherImage, ImageLoaderProperty.setUserImageProperty(), new AnimateFirstDisplayListener());
        // Wraps the count in a prefix and the course suffix, so a count of 3 shows as "共3门课程".
        holder.courseNum.setText("共" + teacherInfo.getCourseCount() + "门课程");
        holder.teacherIntro.setText(teacherInfo.gettSynopsis());
        return convertView;
    }

    class ViewHolder {
        private ImageView teacherImage;
        private TextView teacherName;
        private TextView courseNum, teacherIntro;
    }
}
