/*
 * Backs an ExpandableListView of course chapters, with each group a chapter and each child one of
 * that chapter's sections. Group rows are styled by chapter type: types 1 and 2 hide the expand
 * arrow, with type 2 showing a video icon on a light grey background. Any other type shows an
 * arrow whose direction is read from the ExpandableListView given to the constructor. Child rows
 * show the section title, an icon picked by section object type, and the video time text. Both row
 * kinds cache their child views in a holder kept in the view tag.
 */
package com.ixrorio.xuedao.profession.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixrorio.xuedao.profession.R;
import com.ixrorio.xuedao.profession.domain.MarketCatalogue;

import java.util.List;

/**
 * 自定义的市场目录课程目录适配器
 */
public class MarketCatalogueAdapter extends BaseExpandableListAdapter {

    private Context mContext;
    private List<MarketCatalogue.CourseMenu.ChapterList> mChapterList;
    /**
     * Used only to ask whether a group is expanded when its arrow is drawn, so it should be the
     * same list this adapter is attached to.
     */
    private ExpandableListView mContentsView;

    public MarketCatalogueAdapter(Context context, List<MarketCatalogue.CourseMenu.ChapterList> chapterList,
                                  ExpandableListView contentsView) {
        this.mContext = context;
        this.mChapterList = chapterList;
        this.mContentsView = contentsView;
    }

    @Override
    public int getGroupCount() {
        return mChapterList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A chapter's child count is the size of its section list, so a chapter with an empty
        // section list expands to no rows.
        return mChapterList.get(groupPosition).getSectionList().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mChapterList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {

        return mChapterList.get(groupPosition).getSectionList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Group ids are group positions and child ids are child positions within their chapter, so
        // the first section of every chapter has id 0.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;

        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Inflated with no parent, and the holder is stored in the tag so recycled group views
            // skip the lookups.
            convertView = View.inflate(mContext, R.layout.item_market_catalogue_group, null);
            viewHolder.chapterTitle = (TextView) convertView.findViewById(R.id.learn_course_chapter_title);
            viewHolder.icArrow = (ImageView) convertView.findViewById(R.id.ic_arrow);
            viewHolder.iconVideo = (ImageView) convertView.findViewById(R.id.icon_video);
            viewHolder.chapterParentLayout = (RelativeLayout) convertView.findViewById(R.id.chapter_parent_layout);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        MarketCatalogue.CourseMenu.ChapterList chapterList = mChapterList.get(groupPosition);
        viewHolder.chapterTitle.setText(chapterList.getChapterTitle());

        // Type 1 chapters show only the title, on a white background, with both icons hidden.
        if (chapterList.getChapterType() == 1) {
            viewHolder.iconVideo.setVisibility(View.GONE);
            viewHolder.icArrow.setVisibility(View.GONE);
            viewHolder.chapterParentLayout.setBackgroundColor(0xFFFFFFFF);

        } else if (chapterList.getChapterType() == 2) {
            // Every branch sets each icon's visibility, so a recycled row that was once type 1 or 2
            // shows its arrow again when reused for an expandable chapter.
            viewHolder.icArrow.setVisibility(View.GONE);
            // Type 2 uses the video icon as its marker on the same light grey background as
            // expandable chapters.
            viewHolder.iconVideo.setVisibility(View.VISIBLE);
            viewHolder.chapterParentLayout.setBackgroundColor(0xFFFAFAFA);
        } else {
            // Every type other than 1 and 2 is drawn as expandable: grey background and a visible
            // arrow.
            viewHolder.iconVideo.setVisibility(View.GONE);
            viewHolder.chapterParentLayout.setBackgroundColor(0xFFFAFAFA);
            viewHolder.icArrow.setVisibility(View.VISIBLE);
            // Expansion state is read at bind time, giving an up arrow for an expanded group and a
            // down arrow for a collapsed one.
            if (mContentsView.isGroupExpanded(groupPosition)) {
                viewHolder.icArrow.setImageResource(R.drawable.icon_arrow_up_grey);
            } else {
                viewHolder.icArrow.setImageResource(R.drawable.icon_arrow_down_grey);
            }
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        CourseChildViewHolder courseChildViewHolder;

        if (convertView == null) {
            courseChildViewHolder = new CourseChildViewHolder();
            convertView = View.inflate(mContext, R.layout.item_market_catalogue_child, null);
            courseChildViewHolder.sectionTitle = (TextView) convertView.findViewById(R.id.learn_course_section_title);
            courseChildViewHolder.iconVideo = (ImageView) convertView.findViewById(R.id.icon_video);
            courseChildViewHolder.videoTime = (TextView) convertView.findViewById(R.id.video_time);
            convertView.setTag(courseChildViewHolder);
        } else {
            courseChildViewHolder = (CourseChildViewHolder) convertView.getTag();
        }

        MarketCatalogue.CourseMenu.ChapterList.SectionList sectionList =
                mChapterList.get(groupPosition).getSectionList().get(childPosition);
        courseChildViewHolder.sectionTitle.setText(sectionList.getSectionTitle());
        // Object type 1 gets the video tag, 2 the practice tag, and any other value the document
        // tag; every branch sets an image, so a recycled child row never keeps the previous
        // section's icon.
        if (sectionList.getSectionObjectType() == 1) {
            courseChildViewHolder.iconVideo.setImageResource(R.drawable.icon_video_tag);
        } else if (sectionList.getSectionObjectType() == 2) {
            courseChildViewHolder.iconVideo.setImageResource(R.drawable.icon_practice_tag);
        } else {
            courseChildViewHolder.iconVideo.setImageResource(R.drawable.icon_doc_tag);
        }
        // The time text is set for every section, whatever its object type.
        courseChildViewHolder.videoTime.setText(sectionList.getSectionVideoTime());

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true for all children lets the list report clicks on any section row.
        return true;
    }

    class ViewHolder {
        private TextView chapterTitle;
        private ImageView icArrow;
        private ImageView iconVideo;
        private RelativeLayout chapterParentLayout;
    }

    class CourseChildViewHolder {
        private TextView sectionTitle;
        private ImageView iconVideo;
        private TextView videoTime;
    }

}
