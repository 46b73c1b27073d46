/*
 * Feeds an ExpandableListView with one group per question and one child per reply, both typed
 * AskAnswerList. Group rows show the poster's photo, name, time and text, plus a teacher tag for
 * type 2. Child rows show reply text, time and author, with reply tips above the first reply.
 * Divider and spacer visibility in both row kinds is worked out from group and child positions, so
 * it stays consistent as rows are recycled. Both row kinds share one ViewHolder class kept in each
 * view's tag.
 */
package com.ixrorio.xuedao.profession.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixrorio.xuedao.profession.R;
import com.ixrorio.xuedao.profession.domain.AskAnswer;
import com.ixrorio.xuedao.profession.helper.ImageLoaderProperty;
import com.ixrorio.xuedao.profession.listener.AnimateFirstDisplayListener;
import com.ixrorio.xuedao.profession.utils.TimeUtil;

import java.util.List;

public class AskAnswerDetailsAdapter extends BaseExpandableListAdapter {
    private Context mContext;
    private List<AskAnswer.AskAnswerList> mAskAnswerList;

    public AskAnswerDetailsAdapter(Context context, List<AskAnswer.AskAnswerList> mList) {
        this.mContext = context;
        this.mAskAnswerList = mList;
    }

    @Override
    public int getGroupCount() {
        return mAskAnswerList.size();
    }

    @Override
    public int getChildrenCount(int i) {
        // Counts come from getReply(), which must be non-null for every question; an empty list
        // leaves the group childless.
        return mAskAnswerList.get(i).getReply().size();
    }

    @Override
    public Object getGroup(int i) {
        return mAskAnswerList.get(i);
    }

    @Override
    public Object getChild(int i, int i1) {
        return mAskAnswerList.get(i).getChild().get(i1);
    }

    @Override
    public long getGroupId(int i) {
        return i;
    }

    @Override
    public long getChildId(int i, int i1) {
        return i1;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int i, boolean b, View view, ViewGroup viewGroup) {
        ViewHolder mViewHolder;
        if (view == null) {
            mViewHolder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.item_ask_answer_details_group, viewGroup, false);
            mViewHolder.userImage = (ImageView) view.findViewById(R.id.ask_image);
            mViewHolder.userName = (TextView) view.findViewById(R.id.ask_name);
            mViewHolder.askTime = (TextView) view.findViewById(R.id.ask_time);
            mViewHolder.userContent = (TextView) view.findViewById(R.id.ask_content);
            mViewHolder.divider = view.findViewById(R.id.divider);
            mViewHolder.teacherTag = (TextView) view.findViewById(R.id.teacher_tag);
            view.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) view.getTag();
        }
        AskAnswer.AskAnswerList askAnswerList = mAskAnswerList.get(i);

        mViewHolder.userName.setText(askAnswerList.getD_operation_name());
        // d_addtime is seconds as a string, turned into milliseconds for getTime4; for example,
        // "1600000000" becomes 1600000000000.
        mViewHolder.askTime.setText(TimeUtil.getTime4(Long.parseLong(askAnswerList.getD_addtime()) * 1000));
        mViewHolder.userContent.setText(askAnswerList.getD_content());
        ImageLoader.getInstance().displayImage(askAnswerList.getD_operation_photo(), mViewHolder.userImage,
                ImageLoaderProperty.setUserImageProperty(), new AnimateFirstDisplayListener());
        // A question with no replies draws its own divider. When replies exist, the divider is
        // hidden here and the child rows draw the separation.
        if (getChildrenCount(i) == 0) {
            mViewHolder.divider.setVisibility(View.VISIBLE);
        } else {
            mViewHolder.divider.setVisibility(View.GONE);
        }
        // Type 2 marks a teacher's post and shows the tag. Any other value hides it, which also
        // clears a tag left on a recycled row.
        if (askAnswerList.getType() == 2) {
            mViewHolder.teacherTag.setVisibility(View.VISIBLE);
        } else {
            mViewHolder.teacherTag.setVisibility(View.GONE);
        }
        return view;
    }

    @Override
    public View getChildView(int i, int i1, boolean b, View view, ViewGroup viewGroup) {
        ViewHolder mViewHolder;
        if (view == null) {
            mViewHolder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.item_ask_answer_details_child, viewGroup, false);
            mViewHolder.askTime = (TextView) view.findViewById(R.id.ask_time);
            mViewHolder.userContent = (TextView) view.findViewById(R.id.ask_content);
            mViewHolder.divider = view.findViewById(R.id.divider);
            mViewHolder.whiteView = view.findViewById(R.id.white_view);
            mViewHolder.teacherTag = (TextView) view.findViewById(R.id.teacher_tag);
            mViewHolder.teacherImage = (ImageView) view.findViewById(R.id.teacher_image);
            mViewHolder.teacherName = (TextView) view.findViewById(R.id.teacher_name);
            mViewHolder.replyTips = (TextView) view.findViewById(R.id.reply_tips);
            view.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) view.getTag();
        }

        // Replies use the same AskAnswerList type, taken from the reply list.
        AskAnswer.AskAnswerList askAnswerList = mAskAnswerList.get(i).getReply().get(i1);

        mViewHolder.userContent.setText(askAnswerList.getD_operation_name() + "：" + askAnswerList.getD_content());
        // Either branch renders only d_content through Html.fromHtml in #333333.
        if (askAnswerList.getType() == 2) {
            mViewHolder.userContent.setText(Html.fromHtml("</font></font><font color='#333333'>" + askAnswerList.getD_content() + "</font>"));
        } else {
            mViewHolder.userContent.setText(Html.fromHtml("</font><font color='#333333'>" + askAnswerList.getD_content() + "</font>"));
        }
        mViewHolder.askTime.setText(TimeUtil.getTime4(Long.parseLong(askAnswerList.getD_addtime()) * 1000));
        // The last reply of a group shows the white spacer, and its divider stays visible unless
        // the group is also the last one, where INVISIBLE keeps its space but draws nothing. For
        // example, with 3 groups of 2 replies, child 1 of group 0 shows both, child 1 of group 2
        // shows only the spacer, and any child 0 shows the divider without the spacer.
        if (i1 == getChildrenCount(i) - 1) {
            if (i != getGroupCount() - 1) {
                mViewHolder.divider.setVisibility(View.VISIBLE);
                mViewHolder.whiteView.setVisibility(View.VISIBLE);
            } else {
                mViewHolder.divider.setVisibility(View.INVISIBLE);
                mViewHolder.whiteView.setVisibility(View.VISIBLE);
            }
        } else {
            mViewHolder.divider.setVisibility(View.VISIBLE);
            mViewHolder.whiteView.setVisibility(View.GONE);
        }
        // The reply's own operator photo and name fill the teacher image and name views.
        ImageLoader.getInstance().displayImage(askAnswerList.getD_operation_photo(), mViewHolder.teacherImage,
                ImageLoaderProperty.setUserImageProperty(), new AnimateFirstDisplayListener());
        mViewHolder.teacherName.setText(askAnswerList.getD_operation_name());
        // Only the first reply in each group carries the reply tips label, so it heads the block
        // of replies.
        if (i1 == 0) {
            mViewHolder.replyTips.setVisibility(View.VISIBLE);
        } else {
            mViewHolder.replyTips.setVisibility(View.GONE);
        }
        return view;
    }

    @Override
    public boolean isChildSelectable(int i, int i1) {
        // Every reply row can be selected, so child click listeners fire.
        return true;
    }

    /**
     * Group rows set userImage, userName, askTime, userContent, divider and teacherTag; child rows
     * set every field except userImage and userName.
     */
    class ViewHolder {
        private ImageView userImage;
        private TextView userName;
        private TextView askTime;
        private TextView userContent;
        private View divider;
        private View whiteView;
        private TextView teacherTag;
        private ImageView teacherImage;
        private TextView teacherName;
        private TextView replyTips;
    }
}
