/*
 * Feeds a RecyclerView of recommended teachers, showing each one's name, photo and synopsis. The
 * adapter itself handles clicks on every item view. onBindViewHolder stores the bound position in
 * the view's tag, and onClick reads it back and passes view and position to the listener set
 * through setOnItemClickLitener. Photos load asynchronously through the shared Universal Image
 * Loader instance with the user-image display options.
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
import com.ixrorio.xuedao.profession.domain.RecommendTeacher;
import com.ixrorio.xuedao.profession.helper.ImageLoaderProperty;
import com.ixrorio.xuedao.profession.listener.AnimateFirstDisplayListener;

import java.util.List;

public class RecommendTeacherAdapter extends RecyclerView.Adapter<RecommendTeacherAdapter
        .ViewHolder> implements View.OnClickListener{
    private Context mContext;
    private List<RecommendTeacher.TeacherInfo> mTeacherInfo;
    private OnItemClickLitener mOnItemClickLitener;

    public RecommendTeacherAdapter(Context mContext, List<RecommendTeacher.TeacherInfo> mTeacherInfo){
        this.mContext = mContext;
        this.mTeacherInfo = mTeacherInfo;
    }

    @Override
    public RecommendTeacherAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_recommend_teacher, parent, false);
        RecommendTeacherAdapter.ViewHolder holder = new RecommendTeacherAdapter.ViewHolder(view);
        //为item设置监听器
        view.setOnClickListener(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecommendTeacherAdapter.ViewHolder holder, int position) {
        // The local shadows the list field and holds only the teacher at this position.
        RecommendTeacher.TeacherInfo mTeacherInfo = this.mTeacherInfo.get(position);

        holder.teacherName.setText(mTeacherInfo.getTeacherName());

        ImageLoader.getInstance().displayImage(mTeacherInfo.getPhotoUrl(),
                holder.teacherImage,
                ImageLoaderProperty.setUserImageProperty(),
                new AnimateFirstDisplayListener());
        // 简介
        holder.teacherInfo.setText(mTeacherInfo.getSynopsis());

        // The tag is rewritten on every bind, so it holds the position of the data the view shows
        // now. onClick casts it back to Integer.
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return mTeacherInfo.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder{
        private TextView teacherName;
        private ImageView teacherImage;
        private TextView teacherType;
        private TextView teacherInfo;

        public ViewHolder(View view){
            super(view);

            teacherName = (TextView) view.findViewById(R.id.teacher_name);
            teacherImage = (ImageView) view.findViewById(R.id.teacher_image);
            teacherType = (TextView) view.findViewById(R.id.teacher_type);
            teacherInfo = (TextView) view.findViewById(R.id.teacher_info);
        }

    }

    /**
     * Receives the clicked item view and the position read from that view's tag.
     */
    public interface OnItemClickLitener
    {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener)
    {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    @Override
    public void onClick(View v) {
        // Clicks that arrive before a listener is set are ignored.
        if (mOnItemClickLitener != null)
        {
            mOnItemClickLitener.onItemClick(v, (Integer) v.getTag());
        }
    }
}
