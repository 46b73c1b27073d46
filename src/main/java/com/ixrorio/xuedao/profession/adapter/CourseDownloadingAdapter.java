/*
 * Backs the list of in-progress downloads, one row per file showing its title, cover, progress
 * bar, sizes and a state icon. The progress numbers are read from the shared
 * DownloadMember.completeSizes and fileSizes maps keyed by download path, so each row's path needs
 * an entry in both before the row is bound. Deleting a row after confirmation removes it from the
 * list and sends DownloadService an intent with a "delete" flag. It then removes the file's
 * downloading record and deletes the partially cached file.
 */
package com.ixrorio.xuedao.profession.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixrorio.xuedao.profession.R;
import com.ixrorio.xuedao.profession.app.DownloadMember;
import com.ixrorio.xuedao.profession.db.VideoDownloadingDao;
import com.ixrorio.xuedao.profession.dialog.CustomAlertDialog;
import com.ixrorio.xuedao.profession.domain.DownloadList;
import com.ixrorio.xuedao.profession.fragment.CourseDownloadingFragment;
import com.ixrorio.xuedao.profession.helper.ImageLoaderProperty;
import com.ixrorio.xuedao.profession.listener.AnimateFirstDisplayListener;
import com.ixrorio.xuedao.profession.service.DownloadService;
import com.ixrorio.xuedao.profession.widget.NiftyDialogBuilder;

import java.io.File;
import java.util.List;

public class CourseDownloadingAdapter extends BaseAdapter {

	private Context mContext;

	/**
	 * Taken from the caller without copying; deletes remove rows from it in place.
	 */
	public List<DownloadList> mDownloadList;

	private boolean isVisible;

	private VideoDownloadingDao downloadingDao;

	/**
	 * Told to show its empty-list tip when the last download row is deleted.
	 */
	private CourseDownloadingFragment mFragment;

	public CourseDownloadingAdapter(Context context,
			List<DownloadList> downloadList,
			VideoDownloadingDao downloadingDao, CourseDownloadingFragment fragment) {
		mContext = context;
		mDownloadList = downloadList;
		this.downloadingDao = downloadingDao;
		mFragment = fragment;
	}

	@Override
	public int getCount() {
		return mDownloadList.size();
	}

	@Override
	public Object getItem(int position) {
		return mDownloadList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {

		// 复用convertView
		final ViewHolder holder;
		if (view == null) {
			holder = new ViewHolder();
			view = LayoutInflater.from(mContext).inflate(R.layout.item_course_downloading, parent, false);
			holder.courseTitle = (TextView) view.findViewById(R.id.downloading_course_title);
			holder.progressBar = (ProgressBar) view.findViewById(R.id.downloading_progress_bar);
			holder.courseImage = (ImageView) view.findViewById(R.id.downloading_course_image);
			holder.downloadingStateImage = (ImageView) view.findViewById(R.id.downloading_state);
			holder.completeSize = (TextView) view.findViewById(R.id.downloading_complete_size);
			holder.fileSize = (TextView) view.findViewById(R.id.downloading_file_size);
			holder.deleteBtn = (ImageButton) view.findViewById(R.id.downloading_delete);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		// Each progress-related view is tagged with its position plus a suffix, e.g. row 3 gets
		// "3progressbar", "3completesize", "3filesize" and "3stateimage". The tags are reset on
		// every bind because a recycled view can move to a different position.
		holder.progressBar.setTag(position + "progressbar");
		holder.completeSize.setTag(position + "completesize");
		holder.fileSize.setTag(position + "filesize");
		holder.downloadingStateImage.setTag(position + "stateimage");

		// 设置view
		DownloadList downloadList = mDownloadList.get(position);
		final String fileName = downloadList.getFileName();
		holder.courseTitle.setText(fileName);
		final String md5FileName = downloadList.getMd5FileName();
		final String downloadPath = downloadList.getDownloadPath();
		int completedSize = DownloadMember.completeSizes.get(downloadPath);
		// Bytes become megabytes through 1048576 = 1024 * 1024, e.g. 5242880 gives "5.00M/",
		// followed by the total size label.
		holder.completeSize.setText(String.format("%.2f", (double) completedSize / 1048576) + "M/");
		int fileSize = DownloadMember.fileSizes.get(downloadPath);
		holder.fileSize.setText(String.format("%.2f", (double) fileSize / 1048576) + "M");
		holder.progressBar.setMax(100);
		// Percent is completed / total * 100 truncated to int, e.g. 2 of 3 bytes gives 66.66 and
		// shows 66.
		holder.progressBar.setProgress((int) (((float) completedSize / fileSize) * 100));

		String url = downloadList.getImagePath();
		ImageLoader.getInstance();
		ImageLoader.getInstance().displayImage(url, holder.courseImage, ImageLoaderProperty.setCourseImageProperty(), new AnimateFirstDisplayListener());
		// Codes 1 to 4 select the downloading, paused, waiting and failed drawables respectively.
		int downloadState = downloadList.getDownloadState();
		if (downloadState == 1) {
			holder.downloadingStateImage.setImageResource(R.drawable.downloading_img);
		} else if (downloadState == 2) {
			holder.downloadingStateImage.setImageResource(R.drawable.download_pause_img);
		} else if (downloadState == 3) {
			holder.downloadingStateImage.setImageResource(R.drawable.download_waitting_img);
		} else if (downloadState == 4) {
			holder.downloadingStateImage.setImageResource(R.drawable.download_fail_img);
		}

		holder.deleteBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final NiftyDialogBuilder dialogBuilder =	CustomAlertDialog.niftyDialogType1(mContext,"确定要删除所选课程？","删除","确定","取消",false,true);
				Button ensureBtn = (Button) dialogBuilder.findViewById(R.id.alert_dialog_ensure);
				ensureBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialogBuilder.dismiss();
						// The row is removed and the list redrawn before the service, database and
						// file steps run.
						mDownloadList.remove(position);
						notifyDataSetChanged();
						if (mDownloadList.size() == 0) {
							// With no rows left, edit mode is cleared and the fragment shows its
							// empty tip.
							isVisible = false;
							mFragment.noCourseTips();
						}

						// The service receives the row's download path, its file name and the flag
						// value "delete" as extras through startService.
						Intent intent = new Intent();

						intent.putExtra("download_path", downloadPath);
						intent.putExtra("download_flag", "delete");
						intent.putExtra("file_name", fileName);
						intent.setClass(mContext, DownloadService.class);
						mContext.startService(intent);

						// 删除数据库数据
						downloadingDao.deleteLoading(fileName);

						// 删除文件
						File file = new File(
								DownloadMember.savePath + md5FileName
										+ ".zh");
						// Deletes the partial file at savePath + md5 name + ".zh"; a failed delete
						// is not checked.
						file.delete();
					}
				});
				// Cancel only closes the dialog.
				Button cancleBtn=	(Button) dialogBuilder.findViewById(R.id.alert_dialog_cancle);
				cancleBtn.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialogBuilder.dismiss();

					}
				});
			}
		});
		return view;
	}

	/**
	 * Flips isVisible and redraws every row.
	 */
	public void dealCheckBox() {
		isVisible = !isVisible;
		notifyDataSetChanged();
	}

	class ViewHolder {
		private TextView courseTitle;
		private ImageView courseImage;
		private ProgressBar progressBar;
		private ImageView downloadingStateImage;
		private TextView completeSize;
		private TextView fileSize;
		private ImageButton deleteBtn;
	}
}
