/*
 * Shows a list of course-series lecturers in a RecyclerView, one row per entry with a name and a
 * photo. onCreateViewHolder inflates the row layout, and the nested holder looks up its two views
 * once, so onBindViewHolder only fills them from the list entry at the given position.
 */
package com.ixrorio.xuedao.profession.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixrorio.xuedao.profession.R;
import com.ixrorio.xuedao.profession.domain.CourseSeriesDetails;
import com.ixrorio.xuedao.profession.helper.ImageLoaderProperty;
import com.ixrorio.xuedao.profession.listener.AnimateFirstDisplayListener;

import java.util.List;

public class CourseTeacherRecyclerAdapter extends RecyclerView.Adapter<CourseTeacherRecyclerAdapter.ViewHolder> {
    private Context mContext;
    /**
     * Held by reference, not copied. The row count and every bind read it directly, so changes to
     * it show only after a notify call.
     */
    private List<CourseSeriesDetails.CourseSeriesTeacher> mCourseSeriesTeacher;

    public CourseTeacherRecyclerAdapter(Context context, List<CourseSeriesDetails.CourseSeriesTeacher> courseSeriesTeacher) {
        mContext = context;
        mCourseSeriesTeacher = courseSeriesTeacher;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_course_teacher_recycler, viewGroup, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        CourseSeriesDetails.CourseSeriesTeacher courseSeriesTeacher = mCourseSeriesTeacher.get(position);
        // A null or empty lecturer name falls back to a fixed label. Otherwise the name is shown
        // with a fixed suffix appended.
        if (courseSeriesTeacher.getLecturer_name() != null && courseSeriesTeacher.getLecturer_name().length() != 0) {
            viewHolder.teacherName.setText(courseSeriesTeacher.getLecturer_name() + "老师");
        } else {
            viewHolder.teacherName.setText("学到教师");
        }
        // The photo URL goes to the shared Universal Image Loader singleton with the user-image
        // display options, and each bind gets a new first-display listener.
        ImageLoader.getInstance().displayImage(courseSeriesTeacher.getLecturer_photo_url_cos(), viewHolder.teacherImage, ImageLoaderProperty.setUserImageProperty(), new AnimateFirstDisplayListener());
        // The item view's tag holds the row's position, so code that reads the tag can tell which
        // entry the view belongs to.
        viewHolder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return mCourseSeriesTeacher.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView teacherName;
        ImageView teacherImage;

        public ViewHolder(View view) {
            super(view);
            teacherName = (TextView) view.findViewById(R.id.teacher_name);
            teacherImage = (ImageView) view.findViewById(R.id.teacher_image);
        }

    }
}
