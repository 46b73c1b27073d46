/*
 * Fills rows of notes with the author's name, the note text, the time it was added and the
 * author's picture. Rows are inflated once and reused through a ViewHolder in the view's tag. The
 * picture is requested asynchronously from the shared Universal Image Loader instance, using the
 * app's user-image display options and a first-display animation listener.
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
import com.ixrorio.xuedao.profession.domain.QuestionNotes;
import com.ixrorio.xuedao.profession.helper.ImageLoaderProperty;
import com.ixrorio.xuedao.profession.listener.AnimateFirstDisplayListener;
import com.ixrorio.xuedao.profession.utils.TimeUtil;

import java.util.List;

public class QuestionNotesAdapter extends BaseAdapter{
    private Context mContext;
    private List<QuestionNotes.QuestionNotesList> mQuestionNotesList;

    public QuestionNotesAdapter(Context mContext, List<QuestionNotes.QuestionNotesList> mQuestionNotesList){
        this.mContext = mContext;
        this.mQuestionNotesList = mQuestionNotesList;
    }

    @Override
    public int getCount() {
        return mQuestionNotesList.size();
    }

    @Override
    public Object getItem(int position) {
        return mQuestionNotesList.get(position);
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_question_notes,
                    parent, false);
            mViewHolder.studentName = (TextView) convertView.findViewById(R.id.student_name);
            mViewHolder.noteTime = (TextView) convertView.findViewById(R.id.note_time);
            mViewHolder.noteContent = (TextView) convertView.findViewById(R.id.note_content);
            mViewHolder.studentImage = (ImageView) convertView.findViewById(R.id.student_photo);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }

        // The local shadows the list field; from here on the name refers to the single note at
        // this position.
        QuestionNotes.QuestionNotesList mQuestionNotesList = this.mQuestionNotesList.get(position);

        mViewHolder.studentName.setText(mQuestionNotesList.getUser_name());
        mViewHolder.noteContent.setText(mQuestionNotesList.getNote_content());
        // The add time arrives as seconds in a string and is scaled by 1000 to milliseconds before
        // TimeUtil formats it. A non-numeric value throws NumberFormatException.
        mViewHolder.noteTime.setText(TimeUtil.getTime4(Long.parseLong(mQuestionNotesList.getNote_addtime()) *
                1000));

        // 加载用户头像
        ImageLoader.getInstance().displayImage(mQuestionNotesList.getUser_image(),
                mViewHolder.studentImage,
                ImageLoaderProperty.setUserImageProperty(),
                new AnimateFirstDisplayListener());

        return convertView;
    }

    class ViewHolder{
        private TextView studentName;
        private TextView noteTime;
        private TextView noteContent;
        private ImageView studentImage;
    }
}
