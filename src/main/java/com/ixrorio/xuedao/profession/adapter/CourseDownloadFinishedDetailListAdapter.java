/*
 * Lists the cached items of one finished course, each with its title, cover image, a size or
 * duration label and a type tag. dealCheckBox toggles an edit mode in which every row shows a
 * checkbox. Checking a box opens a confirm dialog. Confirming removes the item from the list,
 * deletes its database record by file name and its cached file by md5 name, and broadcasts
 * download_finished_course_update to this app package. When the last item goes, it also resets the
 * edit state of the hosting CourseDownloadFinishedDetailListActivity, which mContext must
 * therefore be.
 */
package com.ixrorio.xuedao.profession.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.ixrorio.xuedao.profession.R;
import com.ixrorio.xuedao.profession.activity.CourseDownloadFinishedDetailListActivity;
import com.ixrorio.xuedao.profession.app.DownloadMember;
import com.ixrorio.xuedao.profession.db.VideoDownloadFinishedDao;
import com.ixrorio.xuedao.profession.dialog.CustomAlertDialog;
import com.ixrorio.xuedao.profession.domain.DownloadInfo;
import com.ixrorio.xuedao.profession.helper.ImageLoaderProperty;
import com.ixrorio.xuedao.profession.listener.AnimateFirstDisplayListener;
import com.ixrorio.xuedao.profession.widget.NiftyDialogBuilder;

import java.io.File;
import java.util.List;

/**
 *  课程下载完成详情，即查看课程包含的文档，视频，或者直播
 */
public class CourseDownloadFinishedDetailListAdapter extends BaseAdapter {

	private Context mContext;

	/**
	 * Taken from the caller without copying and shrunk in place when an item is deleted.
	 */
	public List<DownloadInfo> mDownloadInfo;

	private DisplayImageOptions mDisplayImageOptions;

	private VideoDownloadFinishedDao finishedDao;

	private ImageLoadingListener animateFirstListener;

	/**
	 * Edit-mode flag: when true every row shows its checkbox; when false the checkboxes are hidden
	 * and unchecked.
	 */
	private boolean isVisible;

	public CourseDownloadFinishedDetailListAdapter(Context context,
			List<DownloadInfo> downloadInfo) {
		mContext = context;
		mDownloadInfo = downloadInfo;
		// This adapter builds its own DAO from the context instead of sharing one with the caller.
		finishedDao = new VideoDownloadFinishedDao(context);
	}

	@Override
	public int getCount() {
		return mDownloadInfo.size();
	}

	@Override
	public Object getItem(int position) {
		return mDownloadInfo.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		final ViewHolder holder;
		if (view == null) {
			holder = new ViewHolder();
			view = LayoutInflater.from(mContext).inflate(R.layout.item_course_download_finishe_detail_list, parent, false);
			holder.videoTitle = (TextView) view.findViewById(R.id.download_finished_course_detail_list_video_title);
			holder.courseImage = (ImageView) view.findViewById(R.id.download_finished_course_detail_list_image);
			holder.courseTimeLength = (TextView) view.findViewById(R.id.download_finished_course_detail_list_time_length);
			holder.courseCheck = (CheckBox) view.findViewById(R.id.download_finished_course_detail_list_checkbox);
			holder.docTag = (TextView) view.findViewById(R.id.doc_tag);

			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		// 设置view
		DownloadInfo download = mDownloadInfo.get(position);

		holder.videoTitle.setText(download.getFileName());
		String url = download.getImagePath();
		ImageLoader.getInstance().displayImage(url, holder.courseImage, ImageLoaderProperty.setCourseImageProperty(), new AnimateFirstDisplayListener());

		// Type 0 shows the stored value as minutes. Types 1 and 2 treat the same field as a byte
		// count and show whole kilobytes. Other types leave the label and tag as bound last time.
		if (download.getCourseType() == 0) {
			holder.courseTimeLength.setText(download.getVideoTimeLenght()
					+ "分钟");

			holder.docTag.setText("直播回放");
			holder.docTag.setBackgroundResource(R.drawable.living_bg_tips);
		} else if(download.getCourseType() == 1) {
			// Integer division drops the remainder, e.g. "2048" gives "2kb" and "1500" gives
			// "1kb"; a non-numeric value makes parseInt throw NumberFormatException.
			holder.courseTimeLength.setText(Integer.parseInt(download.getVideoTimeLenght())/1024 + "kb");

			holder.docTag.setVisibility(View.VISIBLE);
			holder.docTag.setText("下载文档");
			holder.docTag.setBackgroundResource(R.drawable.class_document_tag);
		} else if(download.getCourseType() == 2) {
			holder.courseTimeLength.setText(Integer.parseInt(download.getVideoTimeLenght())/1024 + "kb");

			holder.docTag.setVisibility(View.VISIBLE);
			holder.docTag.setText("直播资料");
			holder.docTag.setBackgroundResource(R.drawable.live_data_tag);
		}

		// Final copies are made so the dialog listener below can capture this row's names.
		final String finleName = download.getFileName();

		final String md5FinleName = download.getMd5FileName();
		// Unchecking a hidden box keeps a recycled row from reappearing ticked when edit mode
		// turns back on.
		if (isVisible) {
			holder.courseCheck.setVisibility(View.VISIBLE);
		} else {
			holder.courseCheck.setVisibility(View.GONE);
			holder.courseCheck.setChecked(false);
		}
		holder.courseCheck
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						// Only a change to checked opens the dialog. The setChecked(false) calls
						// in this adapter arrive here with false and do nothing.
						if (isChecked) {
							final NiftyDialogBuilder dialogBuilder = CustomAlertDialog.niftyDialogType1(mContext, "确定要删除所选文件？","删除","确定","取消",false,true);
							Button ensureBtn = (Button) dialogBuilder.findViewById(R.id.alert_dialog_ensure);
							ensureBtn.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									dialogBuilder.dismiss();
									// Unchecking first keeps the recycled checkbox from staying
									// ticked for whichever item fills this row next.
									holder.courseCheck.setChecked(false);
									mDownloadInfo.remove(position);
									notifyDataSetChanged();
									// The last item is gone, so edit mode is switched off both
									// here and in the activity, the activity's button text is
									// reset and its empty tip is shown.
									if (mDownloadInfo.size() == 0) {
										isVisible = false;
										((CourseDownloadFinishedDetailListActivity) mContext).isVisible = false;
										((CourseDownloadFinishedDetailListActivity) mContext).prepareDeleteBtn
												.setText("编辑");
										((CourseDownloadFinishedDetailListActivity) mContext)
												.noCourseTips();
									}
									// 根据文件名删除数据库数据
									finishedDao.deleteFinishedCourse(finleName);

									// 删除本地缓存文件
									String filePath = DownloadMember.savePath + md5FinleName + ".zh";
									// The cached file lives at savePath + md5 name + ".zh"; the
									// boolean result of delete is ignored, so a missing file
									// causes no error.
									File file = new File(filePath);
									file.delete();

									// 发送广播通知各页面更新状态
									Intent intent_delete = new Intent();
									// setPackage limits delivery to receivers in this app's own
									// package.
									intent_delete.setAction("download_finished_course_update");
									intent_delete.setPackage("com.ixrorio.xuedao.profession");
									mContext.sendBroadcast(intent_delete);
								}
							});
							Button cancleBtn = (Button) dialogBuilder.findViewById(R.id.alert_dialog_cancle);
							cancleBtn.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									dialogBuilder.dismiss();
									// Cancel also unchecks the box, so checking it again reopens
									// the dialog.
									holder.courseCheck.setChecked(false);

								}
							});
						}

					}
				});
		return view;
	}

	/**
	 * Flips edit mode and redraws so every visible row shows or hides its checkbox at once.
	 */
	public void dealCheckBox() {
		isVisible = !isVisible;
		notifyDataSetChanged();
	}

	class ViewHolder {
		private TextView videoTitle;
		private ImageView courseImage;
		private TextView courseTimeLength;
		private CheckBox courseCheck;
		private TextView docTag;
	}
}
