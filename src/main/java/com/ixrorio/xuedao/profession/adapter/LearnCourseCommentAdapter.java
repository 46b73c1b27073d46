/*
 * Feeds an expandable list of course comments. Each group row is a top-level comment showing
 * avatar, name, an optional teacher tag, the time and a reply button. Each child row is one reply
 * drawn as a single colored HTML line. Both row kinds reuse recycled views through small holder
 * objects stored in the view tag. Tapping a comment, its reply button or a reply calls
 * prepareInput on the hosting OnlineVideoPlayerActivity's comment fragment with the ids needed to
 * address the new reply, so the adapter must be created with that activity as its Context. The
 * comment list is kept by reference, so the caller and the adapter share it.
 */
package com.ixrorio.xuedao.profession.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixrorio.xuedao.profession.R;
import com.ixrorio.xuedao.profession.activity.OnlineVideoPlayerActivity;
import com.ixrorio.xuedao.profession.domain.LearnCourseComment.LearnCourseCommentList;
import com.ixrorio.xuedao.profession.domain.LearnCourseComment.LearnCourseCommentList.LearnCourseCommentReply;
import com.ixrorio.xuedao.profession.helper.ImageLoaderProperty;
import com.ixrorio.xuedao.profession.listener.AnimateFirstDisplayListener;
import com.ixrorio.xuedao.profession.utils.TimeUtil;

import java.util.List;

public class LearnCourseCommentAdapter extends BaseExpandableListAdapter {
	private Context mContext;
	/**
	 * Each entry's getChild() list supplies that group's replies, so neither the list nor any
	 * child list may be null when the list view asks for counts.
	 */
	private List<LearnCourseCommentList> mLearnCourseCommentList;

	public LearnCourseCommentAdapter(Context context,
			List<LearnCourseCommentList> mLearnCourseCommentList) {
		this.mContext = context;
		this.mLearnCourseCommentList = mLearnCourseCommentList;
	}

	@Override
	public int getGroupCount() {
		return mLearnCourseCommentList.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A group with an empty reply list has zero children, which also makes getGroupView show
		// the group's own divider.
		return mLearnCourseCommentList.get(groupPosition).getChild().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return mLearnCourseCommentList.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return mLearnCourseCommentList.get(groupPosition).getChild()
				.get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Child ids are only unique within one group; the pair of group and child position is what
		// identifies a reply row.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		CourseGroupViewHolder mCourseGroupViewHolder = null;
		// A null convertView means no recycled row is available, so the layout is inflated once
		// and its subviews are cached in a holder in the tag; a recycled row already carries its
		// holder.
		if (convertView == null) {
			mCourseGroupViewHolder = new CourseGroupViewHolder();
			convertView = View.inflate(mContext,
					R.layout.item_learn_course_comment_group, null);
			mCourseGroupViewHolder.commenterName = (TextView) convertView
					.findViewById(R.id.course_commenter_name);
			mCourseGroupViewHolder.commentContent = (TextView) convertView
					.findViewById(R.id.course_comment_content);
			mCourseGroupViewHolder.commentImage = (ImageView) convertView
					.findViewById(R.id.course_commenter_image);
			mCourseGroupViewHolder.commentTime = (TextView) convertView
					.findViewById(R.id.course_comment_time);
			mCourseGroupViewHolder.commentReplyBtn = (ImageButton) convertView
					.findViewById(R.id.course_comment_reply_btn);
			mCourseGroupViewHolder.divider = convertView
					.findViewById(R.id.course_comment_divider);
			mCourseGroupViewHolder.teacherTag = (TextView) convertView
					.findViewById(R.id.teacher_tag);
			convertView.setTag(mCourseGroupViewHolder);
		} else {
			mCourseGroupViewHolder = (CourseGroupViewHolder) convertView
					.getTag();
		}
		// This local shadows the field of the same name, so the click listeners below reach the
		// list itself through LearnCourseCommentAdapter.this and read the entry at click time.
		LearnCourseCommentList mLearnCourseCommentList = this.mLearnCourseCommentList
				.get(groupPosition);
		boolean isInsert = mLearnCourseCommentList.getIsInsert();
		mCourseGroupViewHolder.commenterName.setText(mLearnCourseCommentList
				.getUser_name());
		mCourseGroupViewHolder.commentContent
				.setText(mLearnCourseCommentList.getComment_content());
		ImageLoader.getInstance().displayImage(
				mLearnCourseCommentList.getUser_photo(),
				mCourseGroupViewHolder.commentImage,
				ImageLoaderProperty.setUserImageProperty(),
				new AnimateFirstDisplayListener());
		// Type 2 shows the teacher tag and every other value hides it, which also clears a tag
		// left visible on a recycled row.
		if (mLearnCourseCommentList.getUser_type()==2) {
			mCourseGroupViewHolder.teacherTag.setVisibility(View.VISIBLE);
		}
		else {
			mCourseGroupViewHolder.teacherTag.setVisibility(View.GONE);
		}
		if (isInsert) {
			// 本地插入的评论时间已是毫秒
			mCourseGroupViewHolder.commentReplyBtn.setVisibility(View.VISIBLE);
			mCourseGroupViewHolder.commentTime.setVisibility(View.VISIBLE);
			// Long.parseLong throws NumberFormatException if the stored time is not a plain
			// integer string.
			mCourseGroupViewHolder.commentTime.setText(TimeUtil
					.getTime3(Long.parseLong(mLearnCourseCommentList
							.getComment_addtime())));
		} else {
			// Comments from the server carry seconds, so the value is scaled to milliseconds
			// before TimeUtil.getTime3 formats it: "120" becomes 120000.
			mCourseGroupViewHolder.commentTime.setVisibility(View.VISIBLE);
			mCourseGroupViewHolder.commentReplyBtn.setVisibility(View.VISIBLE);
			mCourseGroupViewHolder.commentTime.setText(TimeUtil
					.getTime3(Long.parseLong(mLearnCourseCommentList
							.getComment_addtime()) * 1000));
		}

		// A comment without replies draws its own divider. With replies, the divider is drawn
		// below its last child instead, in getChildView.
		if (getChildrenCount(groupPosition) == 0) {
			mCourseGroupViewHolder.divider.setVisibility(View.VISIBLE);
		} else {
			mCourseGroupViewHolder.divider.setVisibility(View.GONE);
		}

		// 设置回复按钮点击事件
		mCourseGroupViewHolder.commentReplyBtn
				.setOnClickListener(new View.OnClickListener() {

					// Replying to a top comment passes its id both as the thread id and as the
					// target id, with its author, the literal 2, its group position and child
					// position 0. The cast assumes mContext is an OnlineVideoPlayerActivity whose
					// mLearnCourseCommentFragment is set; otherwise the click throws.
					@Override
					public void onClick(View arg0) {
						((OnlineVideoPlayerActivity) mContext).mLearnCourseCommentFragment
								.prepareInput(LearnCourseCommentAdapter.this.mLearnCourseCommentList.get(
										groupPosition).getComment_id(),
										LearnCourseCommentAdapter.this.mLearnCourseCommentList
												.get(groupPosition)
												.getComment_id(),
										LearnCourseCommentAdapter.this.mLearnCourseCommentList
												.get(groupPosition)
												.getUser_id(),
										2,
										LearnCourseCommentAdapter.this.mLearnCourseCommentList
												.get(groupPosition)
												.getUser_name(), groupPosition,
										0);
					}
				});

		// 设置评论内容文本点击事件
		mCourseGroupViewHolder.commentContent
				.setOnClickListener(new View.OnClickListener() {

					// Tapping the comment text starts the same reply as the reply button, with
					// identical arguments.
					@Override
					public void onClick(View arg0) {
						((OnlineVideoPlayerActivity) mContext).mLearnCourseCommentFragment
								.prepareInput(LearnCourseCommentAdapter.this.mLearnCourseCommentList.get(
										groupPosition).getComment_id(),
										LearnCourseCommentAdapter.this.mLearnCourseCommentList
												.get(groupPosition)
												.getComment_id(),
										LearnCourseCommentAdapter.this.mLearnCourseCommentList
												.get(groupPosition)
												.getUser_id(),
										2,
										LearnCourseCommentAdapter.this.mLearnCourseCommentList
												.get(groupPosition)
												.getUser_name(), groupPosition,
										0);
					}
				});

		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		CourseChildViewHolder mCourseChildViewHolder = null;
		if (convertView == null) {
			mCourseChildViewHolder = new CourseChildViewHolder();
			convertView = View.inflate(mContext,
					R.layout.item_learn_course_comment_child, null);
			mCourseChildViewHolder.commentReplyContent = (TextView) convertView
					.findViewById(R.id.course_comment_reply_content);
			mCourseChildViewHolder.divider = convertView
					.findViewById(R.id.course_comment_reply_divider);
			convertView.setTag(mCourseChildViewHolder);
		} else {
			mCourseChildViewHolder = (CourseChildViewHolder) convertView
					.getTag();
		}

		// Declared final so the click listener below can capture it.
		final LearnCourseCommentReply mLearnCourseCommentReply = mLearnCourseCommentList
				.get(groupPosition).getChild().get(childPosition);
		// Replies whose parent is the top comment (parent id equal to top id and non-zero), or
		// whose level is 2, are shown as "name: content" without naming whom they answer. All
		// others name the parent author after 回复.
		if ((mLearnCourseCommentReply.getParent_id() == mLearnCourseCommentReply
				.getTop_id() && mLearnCourseCommentReply.getParent_id() != 0)
				|| mLearnCourseCommentReply.getReply_level() == 2) {
			// The author of such a direct reply gets the [老师] tag when its user_type is 2.
			if (mLearnCourseCommentReply.getUser_type()==2) {
				mCourseChildViewHolder.commentReplyContent
						.setText(Html
								.fromHtml("<font color='#7b8f9a'>"
										+ mLearnCourseCommentReply
												.getUser_name()
										+ "</font><font color='#ff7173'>[老师]: </font>"
										+ "</font><font color='#666666'>"
										+ mLearnCourseCommentReply
												.getComment_content()
										+ "</font>"));
			} else {
				mCourseChildViewHolder.commentReplyContent
				.setText(Html
						.fromHtml("<font color='#7b8f9a'>"
								+ mLearnCourseCommentReply
										.getUser_name()
								+ ": </font>"
								+ "<font color='#666666'>"
								+ mLearnCourseCommentReply
										.getComment_content()
								+ "</font>"));
			}
		} else {
			// Deeper replies pick one of four templates from the author's and the parent author's
			// user_type, adding [老师] after each name whose type is 2. For example, author type 2
			// replying to parent type 1 gives "name[老师] 回复 parentName: content".
			if (mLearnCourseCommentReply.getUser_type() == 1
					&& mLearnCourseCommentReply.getParent_user_type() == 1) {
				mCourseChildViewHolder.commentReplyContent
						.setText(Html
								.fromHtml("<font color='#7b8f9a'>"
										+ mLearnCourseCommentReply
												.getUser_name()
										+ "</font><font color='#666666'> 回复 </font>"
										+ "<font color='#7b8f9a'>"
										+ mLearnCourseCommentReply
												.getParent_user_name()
										+ ": </font>"
										+ "</font><font color='#666666'>"
										+ mLearnCourseCommentReply
												.getComment_content()
										+ "</font>"));
			} else if (mLearnCourseCommentReply.getUser_type() == 1
					&& mLearnCourseCommentReply.getParent_user_type() == 2) {
				mCourseChildViewHolder.commentReplyContent
						.setText(Html
								.fromHtml("<font color='#7b8f9a'>"
										+ mLearnCourseCommentReply
												.getUser_name()
										+ "</font><font color='#666666'> 回复 </font>"
										+ "<font color='#7b8f9a'>"
										+ mLearnCourseCommentReply
												.getParent_user_name()
										+ "</font><font color='#ff7173'>[老师]: </font>"
										+ "</font><font color='#666666'>"
										+ mLearnCourseCommentReply
												.getComment_content()
										+ "</font>"));

			} else if (mLearnCourseCommentReply.getUser_type() == 2
					&& mLearnCourseCommentReply.getParent_user_type() == 1) {
				mCourseChildViewHolder.commentReplyContent
						.setText(Html
								.fromHtml("<font color='#7b8f9a'>"
										+ mLearnCourseCommentReply
												.getUser_name()
										+ "</font><font color='#ff7173'>[老师]</font>"
										+ "</font><font color='#666666'> 回复 </font>"
										+ "<font color='#7b8f9a'>"
										+ mLearnCourseCommentReply
												.getParent_user_name()
										+ ": </font>"
										+ "</font><font color='#666666'>"
										+ mLearnCourseCommentReply
												.getComment_content()
										+ "</font>"));

			} else if (mLearnCourseCommentReply.getUser_type() == 2
					&& mLearnCourseCommentReply.getParent_user_type() == 2) {
				mCourseChildViewHolder.commentReplyContent
						.setText(Html
								.fromHtml("<font color='#7b8f9a'>"
										+ mLearnCourseCommentReply
												.getUser_name()
										+ "</font><font color='#ff7173'>[老师]</font>"
										+ "</font><font color='#666666'> 回复 </font>"
										+ "<font color='#7b8f9a'>"
										+ mLearnCourseCommentReply
												.getParent_user_name()
										+ "</font><font color='#ff7173'>[老师]: </font>"
										+ "</font><font color='#666666'>"
										+ mLearnCourseCommentReply
												.getComment_content()
										+ "</font>"));

			} else {
				// Any other combination of types falls back to the untagged template.
				mCourseChildViewHolder.commentReplyContent
						.setText(Html
								.fromHtml("<font color='#7b8f9a'>"
										+ mLearnCourseCommentReply
												.getUser_name()
										+ "</font><font color='#666666'> 回复 </font>"
										+ "<font color='#7b8f9a'>"
										+ mLearnCourseCommentReply
												.getParent_user_name()
										+ ": </font>"
										+ "</font><font color='#666666'>"
										+ mLearnCourseCommentReply
												.getComment_content()
										+ "</font>"));

			}

		}

		// Only the last child of a group shows a divider: VISIBLE after any group but the last,
		// and INVISIBLE (space kept, nothing drawn) after the final group. With 3 groups and 2
		// replies in group 0, child 1 of group 0 is VISIBLE and child 0 is GONE.
		if (childPosition == getChildrenCount(groupPosition) - 1) {
			if (groupPosition != getGroupCount() - 1) {
				mCourseChildViewHolder.divider.setVisibility(View.VISIBLE);
			} else {
				mCourseChildViewHolder.divider.setVisibility(View.INVISIBLE);
			}
		} else {
			mCourseChildViewHolder.divider.setVisibility(View.GONE);
		}

		// 设置评论回复点击事件
		mCourseChildViewHolder.commentReplyContent
				.setOnClickListener(new View.OnClickListener() {

					// Replying to a reply passes the group's comment id as the thread, the tapped
					// reply's comment id and user as the target, the literal 3, and both
					// positions.
					@Override
					public void onClick(View v) {
						// Taps on locally inserted replies are ignored, so no reply can be started
						// on them.
						if (mLearnCourseCommentReply.getIsInsert()) {
							return;
						}
						((OnlineVideoPlayerActivity) mContext).mLearnCourseCommentFragment
								.prepareInput(mLearnCourseCommentList.get(
										groupPosition).getComment_id(),
										mLearnCourseCommentList
												.get(groupPosition).getChild()
												.get(childPosition)
												.getComment_id(),
										mLearnCourseCommentList
												.get(groupPosition).getChild()
												.get(childPosition)
												.getUser_id(),
										3,
										mLearnCourseCommentList
												.get(groupPosition).getChild()
												.get(childPosition)
												.getUser_name(), groupPosition,
										childPosition);

					}
				});

		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Returning true lets the list deliver clicks and selection to reply rows.
		return true;
	}

	/**
	 * Caches the group row's subviews so a recycled row skips findViewById.
	 */
	class CourseGroupViewHolder {
		private TextView commenterName;
		private TextView commentContent;
		private ImageView commentImage;
		private ImageButton commentReplyBtn;
		private TextView commentTime;
		private View divider;
		private TextView teacherTag;
	}

	/**
	 * The same caching for a reply row.
	 */
	class CourseChildViewHolder {
		private TextView commentReplyContent;
		private View divider;
	}
}
