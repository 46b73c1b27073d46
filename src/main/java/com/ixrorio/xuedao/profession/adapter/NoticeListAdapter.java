/*
 * Binds notice entries to rows with a title, a formatted time and a details label, restyling each
 * row by its read flag. The constructor's type decides two things. Type 2 first copies each item's
 * content and addtime into its title and createDate. Only type 1 shows the details label. Child
 * views are cached in a ViewHolder stored as the row's tag.
 */
package com.ixrorio.xuedao.profession.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixrorio.xuedao.profession.R;
import com.ixrorio.xuedao.profession.domain.NoticeList;
import com.ixrorio.xuedao.profession.utils.TimeUtil;

import java.util.List;

public class NoticeListAdapter extends BaseAdapter {

    private Context mContext;
    private List<NoticeList.NoticeListInfo> mNoticeListInfo;
    private int messageType;

    public NoticeListAdapter(Context context, List<NoticeList.NoticeListInfo> noticeList, int type) {
        mContext = context;
        mNoticeListInfo = noticeList;
        messageType = type;
    }

    @Override
    public int getCount() {
        return mNoticeListInfo.size();
    }

    @Override
    public Object getItem(int i) {
        return mNoticeListInfo.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        ViewHolder mViewHolder = null;
        if (view == null) {
            mViewHolder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.item_notice_list, viewGroup, false);
            mViewHolder.notificationTitle = (TextView) view.findViewById(R.id.notification_title);
            mViewHolder.notificationTime = (TextView) view.findViewById(R.id.notification_time);
            mViewHolder.details = (TextView) view.findViewById(R.id.details_btn);
            view.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) view.getTag();
        }

        final NoticeList.NoticeListInfo data = mNoticeListInfo.get(i);

        // This writes into the list's own objects, not a copy, so after a type 2 row is bound its
        // item keeps content as its title for any later reader of the shared list.
        if (messageType == 2) {
            data.setTitle(data.getContent());
            data.setCreateDate(data.getAddtime());
        }

        mViewHolder.notificationTitle.setText(Html.fromHtml(data.getTitle()));
        // createDate holds seconds as a decimal string and is scaled to milliseconds for
        // TimeUtil.getTime4; for example "1600000000" becomes 1600000000000. Long.parseLong throws
        // NumberFormatException on null or non-numeric text, and that exception leaves getView.
        mViewHolder.notificationTime.setText(TimeUtil.getTime4(Long.parseLong(data.getCreateDate()) * 1000));

        // isRead equal to 1 gets the muted color set; any other value is styled as unread. Colors
        // are set in both branches so a recycled row is always restyled.
        if (data.getIsRead() == 1) {
            mViewHolder.notificationTitle.setTextColor(0xffa7a7a7);
            mViewHolder.notificationTime.setTextColor(0xffd0d0d0);
            mViewHolder.details.setTextColor(0xffa7a7a7);
        } else {
            mViewHolder.notificationTitle.setTextColor(0xff333333);
            mViewHolder.notificationTime.setTextColor(0xff999999);
            mViewHolder.details.setTextColor(mContext.getResources().getColor(R.color.common_green));
        }

        // The details label appears only for type 1 and is removed from layout for every other
        // type.
        if (messageType == 1) {
            mViewHolder.details.setVisibility(View.VISIBLE);
        } else {
            mViewHolder.details.setVisibility(View.GONE);
        }

        return view;
    }

    class ViewHolder {
        private TextView notificationTitle;
        private TextView notificationTime;
        private TextView details;
    }

}
