/*
 * Drives an expandable schedule of live sessions. Each group is a LivingList whose title and child
 * count form a header, and each child is one LivingListInfo from that group's getList(). The
 * group's getType() picks one of two child layouts through getChildType. getChildTypeCount tells
 * the list there are two layouts, so a recycled row passed back matches the layout expected for
 * its position. Begin and end times arrive as second-count strings and are scaled to milliseconds
 * before TimeUtil formats them or they are compared with the clock.
 */
package com.ixrorio.xuedao.profession.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixrorio.xuedao.profession.R;
import com.ixrorio.xuedao.profession.domain.LivingList;
import com.ixrorio.xuedao.profession.domain.LivingList.LivingListInfo;
import com.ixrorio.xuedao.profession.helper.ImageLoaderProperty;
import com.ixrorio.xuedao.profession.listener.AnimateFirstDisplayListener;
import com.ixrorio.xuedao.profession.utils.TimeUtil;

import java.util.List;

public class LivingExpandableAdapter extends BaseExpandableListAdapter {

    private List<LivingList> mLivingList;
    private List<LivingListInfo> mLivingListInfo;
    private Context mContext;

    public LivingExpandableAdapter(Context context, List<LivingList> mLivingList, List<LivingListInfo> mLivingListInfo) {
        this.mContext = context;
        this.mLivingListInfo = mLivingListInfo;
        this.mLivingList = mLivingList;
    }

    @Override
    public int getGroupCount() {
        return mLivingList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Each group's getList() must be non-null; an empty one gives a header with no children
        // and a count of 0.
        return mLivingList.get(groupPosition).getList().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mLivingList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return mLivingList.get(groupPosition).getList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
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
        GroupViewHolder holder = null;

        if (convertView == null) {
            holder = new GroupViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.item_group_living, parent, false);
            holder.livingData = (TextView) convertView
                    .findViewById(R.id.living_data);
            holder.livingNum = (TextView) convertView
                    .findViewById(R.id.living_num);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }

        LivingList mLivingList = this.mLivingList.get(groupPosition);
        holder.livingData.setText(mLivingList.getTitle());
        // The header background is chosen from the title text. Titles containing 今天 or 明天 get
        // their own backgrounds, checked in that order, and every other title gets the recent
        // background.
        if (mLivingList.getTitle().contains("今天")) {
            holder.livingData.setBackgroundResource(R.drawable.live_data_bg_today);
        } else if (mLivingList.getTitle().contains("明天")) {
            holder.livingData.setBackgroundResource(R.drawable.live_data_bg_tomorrow);
        } else {
            holder.livingData.setBackgroundResource(R.drawable.live_data_bg_recent);
        }
        // For example, a group with 3 sessions reads 共有3个直播.
        holder.livingNum.setText("共有" + mLivingList.getList().size() + "个直播");

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        LivingListInfo mLivingListInfo = null;
        // The type depends only on the group, not the child. It decides both which layout is
        // inflated and which holder is read from a recycled row.
        int viewType = getChildType(groupPosition, childPosition);
        ChildViewHolder holder = null;
        Child2ViewHolder holder2 = null;
        if (convertView == null) {
            if (viewType == 0) {
                holder = new ChildViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(
                        R.layout.item_child_living, parent, false);
                holder.livingTime = (TextView) convertView
                        .findViewById(R.id.living_time);
                holder.livingTitle = (TextView) convertView
                        .findViewById(R.id.living_title);
                holder.lecturerImage = (ImageView) convertView
                        .findViewById(R.id.teacher_image);
                holder.lecturerName = (TextView) convertView
                        .findViewById(R.id.teacher_name);
                holder.livingIndicator = (LinearLayout) convertView.findViewById(R.id.live_indicator_layout);
                convertView.setTag(holder);
            } else {
                holder2 = new Child2ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(
                        R.layout.item_child2_living, parent, false);
                holder2.livingTime = (TextView) convertView.findViewById(R.id.live_time);
                holder2.livingData = (TextView) convertView.findViewById(R.id.live_date);
                holder2.livingTitle = (TextView) convertView.findViewById(R.id.live_tite);
                holder2.lecturerName = (TextView) convertView.findViewById(R.id.teacher_name);
                convertView.setTag(holder2);
            }
        } else {
            // The cast relies on the list handing back only rows of the same type, which
            // getChildType and getChildTypeCount arrange.
            if (viewType == 0) {
                holder = (ChildViewHolder) convertView.getTag();
            } else {
                holder2 = (Child2ViewHolder) convertView.getTag();
            }
        }

        mLivingListInfo = mLivingList.get(groupPosition).getList().get(childPosition);
        LivingListInfo previousLivingListInfo = null;
        if (viewType == 0) {
            // Times are seconds, so "3600" becomes 3600000 ms; parseLong throws if either field is
            // not a plain integer string.
            holder.livingTime.setText(TimeUtil.getTime5(Long.parseLong(mLivingListInfo
                    .getCourse_begin_time()) * 1000)
                    + "-"
                    + TimeUtil.getTime5(Long.parseLong(mLivingListInfo
                    .getCourse_end_time()) * 1000));
            holder.livingTitle.setText(mLivingListInfo.getCourse_title());
            // An empty teacher name shows the fallback 知名老师 instead of appending 老师 to the name.
            if (mLivingListInfo.getTeacher_name().length() != 0) {
                holder.lecturerName.setText(mLivingListInfo.getTeacher_name()
                        + "老师");
            } else {
                holder.lecturerName.setText("知名老师");
            }

            ImageLoader.getInstance().displayImage(
                    mLivingListInfo.getTeacher_photo_url_cos(),
                    holder.lecturerImage,
                    ImageLoaderProperty.setUserImageProperty(),
                    new AnimateFirstDisplayListener());
            // The indicator shows only while the session is in progress, with begin inclusive and
            // end exclusive. With begin "100" and end "200", a clock of 150000 ms shows it and
            // 200000 ms hides it.
            if (System.currentTimeMillis() >= Long.parseLong(mLivingListInfo
                    .getCourse_begin_time()) * 1000
                    && System.currentTimeMillis() < Long
                    .parseLong(mLivingListInfo.getCourse_end_time()) * 1000) {
                holder.livingIndicator.setVisibility(View.VISIBLE);
            }
            else {
                holder.livingIndicator.setVisibility(View.GONE);
            }
        } else {
            // The previous child is needed only to compare dates. For the first child it stays
            // null, and the check below handles position 0 before it is ever read.
            if (childPosition > 0) {
                previousLivingListInfo = mLivingList.get(groupPosition).getList().get(childPosition - 1);
            }
            holder2.livingData.setText(TimeUtil.getTime2(Long.parseLong(mLivingListInfo
                    .getCourse_begin_time()) * 1000));
            holder2.livingTime.setText(TimeUtil.getTime5(Long.parseLong(mLivingListInfo
                    .getCourse_begin_time()) * 1000)
                    + "-"
                    + TimeUtil.getTime5(Long.parseLong(mLivingListInfo
                    .getCourse_end_time()) * 1000));
            holder2.livingTitle.setText(mLivingListInfo.getCourse_title());
            if (mLivingListInfo.getTeacher_name().length() != 0) {
                holder2.lecturerName.setText(mLivingListInfo.getTeacher_name()
                        + "老师");
            } else {
                holder2.lecturerName.setText("知名老师");
            }

            // The date label appears on the first child and wherever getTime2's date text differs
            // from the previous child's. Repeats become INVISIBLE so the row keeps its alignment.
            // Sessions on days A, A, B show labels on children 0 and 2.
            if (childPosition == 0) {
                holder2.livingData.setVisibility(View.VISIBLE);
            } else if (!TimeUtil.getTime2(Long.parseLong(mLivingListInfo.getCourse_begin_time()) * 1000).equals(TimeUtil.getTime2(Long.parseLong(previousLivingListInfo.getCourse_begin_time()) * 1000))) {
                holder2.livingData.setVisibility(View.VISIBLE);
            } else {
                holder2.livingData.setVisibility(View.INVISIBLE);
            }
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public int getChildType(int groupPosition, int childPosition) {
        // Groups of type 1 use the full layout (type 0) with avatar and live indicator. Any other
        // group type uses the compact layout with a date label (type 1).
        if (mLivingList.get(groupPosition).getType() == 1) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public int getChildTypeCount() {
        // Must equal the number of distinct values getChildType returns, or a recycled row could
        // reach getChildView with the wrong holder.
        return 2;
    }

    /**
     * Caches the header's date title and session count views.
     */
    class GroupViewHolder {
        private TextView livingData;
        private TextView livingNum;
    }

    class ChildViewHolder {
        private RelativeLayout aa;
        private ImageView lecturerImage;
        private TextView lecturerName;
        private TextView livingTime;
        private TextView livingTag;
        private TextView livingTips;
        private TextView livingTitle;
        private LinearLayout livingIndicator;
    }

    /**
     * Holder for the compact layout, including the date label toggled per child.
     */
    class Child2ViewHolder {
        private TextView livingTime;
        private TextView livingTitle;
        private TextView lecturerName;
        private TextView livingData;
    }
}
