/*
 * Feeds an expandable list where the groups are chapters and the children are each chapter's
 * sections. Every row shows a title and a done/total question count such as "3/10题". Group and
 * child rows are inflated once and then reused through holder objects kept in the view tag, which
 * is why every visibility is set on each call. A chapter's own divider shows only when it has no
 * sections. Inside a chapter only the last section shows a divider, so an expanded chapter ends
 * with one divider under its final section.
 */
package com.ixrorio.xuedao.profession.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrorio.xuedao.profession.R;
import com.ixrorio.xuedao.profession.domain.ChapterPractice;

import java.util.List;

public class ChapterPracticeAdapter extends BaseExpandableListAdapter {
    /**
     * Each chapter carries its own section list, which supplies the child rows.
     */
    private List<ChapterPractice.ChapterPracticeListInfo> mChapterPracticeListInfo;
    private Context  mContext;

    public ChapterPracticeAdapter(Context mContext, List<ChapterPractice.ChapterPracticeListInfo> mChapterPracticeListInfo) {
        this.mContext = mContext;
        this.mChapterPracticeListInfo = mChapterPracticeListInfo;
    }

    @Override
    public int getGroupCount() {
        return mChapterPracticeListInfo.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Reads the chapter's section list directly, so getSection() must return a list; an empty
        // list gives a group with no children.
        return mChapterPracticeListInfo.get(groupPosition).getSection().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mChapterPracticeListInfo.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return mChapterPracticeListInfo.get(groupPosition).getSection().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids are only the child index, so the same id appears in every group.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_chapter_practice, parent, false);
            viewHolder.chapterTitle = convertView.findViewById(R.id.chapter_title);
            viewHolder.questionNum = convertView.findViewById(R.id.question_num);
            viewHolder.divider = convertView.findViewById(R.id.divider);
            viewHolder.chapterIcon = convertView.findViewById(R.id.chapter_icon);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        ChapterPractice.ChapterPracticeListInfo chapterPractice = mChapterPracticeListInfo.get(groupPosition);
        viewHolder.chapterTitle.setText(chapterPractice.getExam_title());
        // Builds the done/total label; for example, 4 done out of 12 reads "4/12题".
        viewHolder.questionNum.setText(chapterPractice.getQuestion_do_num() + "/" + chapterPractice
            .getQuestion_num() + "题");

        // A chapter with zero questions hides both the count and the icon, and GONE also frees
        // their space. Any other count shows them again, which a recycled row needs.
        if (chapterPractice.getQuestion_num() == 0) {
            viewHolder.questionNum.setVisibility(View.GONE);
            viewHolder.chapterIcon.setVisibility(View.GONE);
        } else {
            viewHolder.questionNum.setVisibility(View.VISIBLE);
            viewHolder.chapterIcon.setVisibility(View.VISIBLE);
        }
        // For example, a chapter with 3 sections hides its divider and relies on its last
        // section's divider, while a chapter with 0 sections shows its own.
        if (chapterPractice.getSection().size() != 0) {
            viewHolder.divider.setVisibility(View.GONE);
        } else {
            viewHolder.divider.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets the list deliver clicks on section rows.
        return true;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                             ViewGroup parent) {
        CourseChildViewHolder childViewHolder;
        if (convertView == null) {
            childViewHolder = new CourseChildViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_section_practice, parent, false);
            childViewHolder.sectionTitle = convertView.findViewById(R.id.section_title);
            childViewHolder.questionNum = convertView.findViewById(R.id.question_num);
            childViewHolder.divider = convertView.findViewById(R.id.divider);
            childViewHolder.chapterIcon = convertView.findViewById(R.id.chapter_icon);
            convertView.setTag(childViewHolder);
        } else {
            childViewHolder = (CourseChildViewHolder) convertView.getTag();
        }
        ChapterPractice.ChapterPracticeListInfo.ChapterPracticeSection chapterSection =
            mChapterPracticeListInfo.get(groupPosition).getSection().get(childPosition);
        childViewHolder.sectionTitle.setText(chapterSection.getExam_title());
        childViewHolder.questionNum.setText(chapterSection.getQuestion_do_num() + "/" + chapterSection
            .getQuestion_num() + "题");
        // Only the chapter's last section shows its divider; with 3 sections, childPosition 2
        // shows it and positions 0 and 1 hide it.
        if (childPosition == mChapterPracticeListInfo.get(groupPosition).getSection().size() - 1) {
            childViewHolder.divider.setVisibility(View.VISIBLE);
        } else {
            childViewHolder.divider.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Group-row views looked up on first inflation and stored in the row's tag.
     */
    class ViewHolder {
        private TextView chapterTitle;
        private TextView questionNum;
        private View     divider;
        private ImageView chapterIcon;
    }

    /**
     * Section-row counterpart of ViewHolder, stored in the tag of each section row.
     */
    class CourseChildViewHolder {
        private TextView sectionTitle;
        private TextView questionNum;
        private View     divider;
        private ImageView chapterIcon;
    }
}
