/*
 * Binds a list of course evaluations into ListView rows, each showing the commenter's name or a
 * masked phone number, the text, an avatar, the time, a star score and a nine-image grid of photo
 * and video URLs. getView builds each row view once and later reuses it through a ViewHolder
 * stored in the view's tag. Taps on grid items reach MyClickListener. It either plays a video
 * through PictureSelector or opens Grid9PreviewActivity with a shared-element transition. Both
 * paths cast the context to CourseDetailsActivity, so the adapter must be created with that
 * activity.
 */
package com.ixrorio.xuedao.profession.adapter;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.luck.picture.lib.PictureSelector;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixrorio.xuedao.profession.R;
import com.ixrorio.xuedao.profession.activity.CourseDetailsActivity;
import com.ixrorio.xuedao.profession.activity.Grid9PreviewActivity;
import com.ixrorio.xuedao.profession.domain.MyEvaluate;
import com.ixrorio.xuedao.profession.helper.ImageLoaderProperty;
import com.ixrorio.xuedao.profession.helper.OpenFilesHelp;
import com.ixrorio.xuedao.profession.listener.AnimateFirstDisplayListener;
import com.ixrorio.xuedao.profession.myinterface.OnItemPictureClickListener;
import com.ixrorio.xuedao.profession.utils.StringUtils;
import com.ixrorio.xuedao.profession.utils.TextUtil;
import com.ixrorio.xuedao.profession.utils.TimeUtil;
import com.ixrorio.xuedao.profession.widget.MyNineGridLayout;
import com.ixrorio.xuedao.profession.widget.MyRatingBar;

import java.util.ArrayList;
import java.util.List;

public class CourseEvaluateAdapter extends BaseAdapter {

	/**
	 * The caller's list is kept by reference, not copied, and is read on every getCount and
	 * getView, so changes to it appear after notifyDataSetChanged.
	 */
	private List<MyEvaluate.MyEvaluateInfo> mMyEvaluateInfo;
	/** 上下文坏境 */
	private Context mContext;

	private List<String> imageList;


	/**
	 * The context inflates rows and reads resources, and it is later cast to CourseDetailsActivity
	 * and Activity when a grid item is tapped.
	 */
	public CourseEvaluateAdapter(Context context, List<MyEvaluate.MyEvaluateInfo> myEvaluateInfo){
		this.mContext = context;
		this.mMyEvaluateInfo = myEvaluateInfo;
		imageList = new ArrayList<>();
	}

	@Override
	public int getCount() {
		return mMyEvaluateInfo.size();
	}

	@Override
	public Object getItem(int i) {
		return mMyEvaluateInfo.get(i);
	}

	@Override
	public long getItemId(int i) {
		// The row id is simply the position, so ids are not stable if the list is reordered.
		return i;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		// Views are inflated and looked up only when no recycled view is offered; a recycled view
		// brings its holder back through getTag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_supervise, parent, false);

			holder.commenterName = (TextView) convertView.findViewById(R.id.course_commenter_name);
			holder.commentContent = (TextView) convertView.findViewById(R.id.course_comment_content);
			holder.commentImage = (ImageView) convertView.findViewById(R.id.course_commenter_image);
			holder.commentTime = (TextView) convertView.findViewById(R.id.course_comment_time);
			holder.commentSource = (TextView) convertView.findViewById(R.id.course_comment_source);
			holder.nineGridLayout = (MyNineGridLayout)convertView.findViewById(R.id.nine_grid);
			holder.ratingBar = (MyRatingBar)convertView.findViewById(R.id.rating_bar);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		MyEvaluate.MyEvaluateInfo detailInfo = mMyEvaluateInfo.get(position);
		// A null or empty operation name falls back to the phone number passed through
		// TextUtil.hideMidNumber.
		if (detailInfo.geteOperationName() != null && detailInfo.geteOperationName().length() != 0){
			holder.commenterName.setText(detailInfo.geteOperationName());
		}else {
			String phone = TextUtil.hideMidNumber(detailInfo.getPhone());
			holder.commenterName.setText(phone);
		}
		holder.commentContent.setText(detailInfo.geteContent());

		ImageLoader.getInstance().displayImage(
				detailInfo.getPhotoUrl(),
				holder.commentImage,
				ImageLoaderProperty.setUserImageProperty(),
				new AnimateFirstDisplayListener());
		//点击图片的点击事件
		holder.nineGridLayout.setListener(new MyClickListener(position));
		// The listener and item position are set again on every bind, because a recycled grid may
		// still carry the values of another row.
		holder.nineGridLayout.setItemPosition(position);
		holder.nineGridLayout.setSpacing(15);
		// When a video URL exists, it is joined after the photo URLs with a comma before
		// StringToList runs, so photos "a.jpg,b.jpg" and video "v.mp4" give the string
		// "a.jpg,b.jpg,v.mp4".
		if (detailInfo.geteEvaluationVideoUrl() != null && detailInfo.geteEvaluationVideoUrl().length() != 0){
			holder.nineGridLayout.setUrlList(StringUtils.StringToList(detailInfo.getePhotoUrl() + "," + detailInfo.geteEvaluationVideoUrl()));
		}else {
			holder.nineGridLayout.setUrlList(StringUtils.StringToList(detailInfo.getePhotoUrl()));
		}

		// eAddtime is parsed as a whole number of seconds and multiplied by 1000 to get
		// milliseconds, so "1500000000" becomes 1500000000000; a null or non-numeric value makes
		// Long.parseLong throw NumberFormatException.
		holder.commentTime.setText(TimeUtil.getTime14(Long.parseLong(detailInfo.geteAddtime()) * 1000));


		// The source label is hidden for every row in this list.
		holder.commentSource.setVisibility(View.GONE);

		holder.ratingBar.setStarRating(detailInfo.geteEvaluationScore());

		return convertView;
	}

	class ViewHolder {
		private TextView commenterName;
		private TextView commentContent;
		private ImageView commentImage;
		private TextView commentTime;
		private TextView commentSource;
		private MyNineGridLayout nineGridLayout;
		private MyRatingBar ratingBar;
		private View divider;
	}
	//点击图片响应事件
	class MyClickListener implements OnItemPictureClickListener {
		/**
		 * This is the row position captured when the listener was created for that bind.
		 */
		int position;

		public MyClickListener(int position){
			this.position = position;
		}

		/**
		 * The tapped item's suffix decides the path: a suffix that matches an entry of the
		 * fileEndingVideo array plays as a video, and anything else opens the image preview.
		 */
		@Override
		public void onItemPictureClick(int currentItem, int imageIndex, String imageSuffix, List<String> list, ImageView imageView) {
			if (OpenFilesHelp.checkEndsWithInStringArray(imageSuffix, mContext.getResources().getStringArray(R.array.fileEndingVideo))) {
				// The string passed on to play is the imageSuffix value itself.
				PictureSelector.create((CourseDetailsActivity) mContext).externalPictureVideo(imageSuffix);
			}else {
				Intent intent = new Intent(mContext, Grid9PreviewActivity.class);
				// The list is cast to ArrayList for the intent extra, so the grid must supply an
				// ArrayList or the cast throws ClassCastException.
				intent.putStringArrayListExtra("imageList", (ArrayList<String>) list);
				intent.putExtra("start_item_position", currentItem);
				intent.putExtra("start_item_image_position", imageIndex);
				((CourseDetailsActivity)mContext).itemPosition = currentItem;
				// This stays null below Lollipop, and the null check on the startActivity line
				// then passes no options bundle.
				ActivityOptions transitionActivityOptions = null;
				// Shared-element transitions need API 21; the tapped ImageView and its transition
				// name are handed over so the preview can animate from it.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
					transitionActivityOptions = ActivityOptions.makeSceneTransitionAnimation(
							((Activity)mContext)
							,imageView
							,imageView.getTransitionName()
					);
				}
				mContext.startActivity(intent, transitionActivityOptions != null ? transitionActivityOptions.toBundle() : null);
			}
		}
	}


}
