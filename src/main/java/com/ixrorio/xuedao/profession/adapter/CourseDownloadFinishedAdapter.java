/*
 * Backs the list of finished course downloads, one row per course, showing its title, cover image
 * and how many items are cached. getView binds each row from mDownloadList and wires a delete
 * button that opens a confirm dialog. Confirming removes the row from the shared list and
 * refreshes it, and tells the owning fragment when the list becomes empty. It then looks up every
 * DownloadInfo stored under the course title and deletes both its cached file and its database
 * record.
 */
package com.ixrorio.xuedao.profession.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.ixrorio.xuedao.profession.R;
import com.ixrorio.xuedao.profession.app.DownloadMember;
import com.ixrorio.xuedao.profession.db.VideoDownloadFinishedDao;
import com.ixrorio.xuedao.profession.dialog.CustomAlertDialog;
import com.ixrorio.xuedao.profession.domain.DownloadInfo;
import com.ixrorio.xuedao.profession.domain.DownloadList;
import com.ixrorio.xuedao.profession.fragment.CourseDownloadFinishedFragment;
import com.ixrorio.xuedao.profession.helper.ImageLoaderProperty;
import com.ixrorio.xuedao.profession.listener.AnimateFirstDisplayListener;
import com.ixrorio.xuedao.profession.widget.NiftyDialogBuilder;

import java.io.File;
import java.util.List;

/**
 * List adapter for finished course downloads, one row per course; deleting a row removes every
 * cached file and database record of that course.
 */
public class CourseDownloadFinishedAdapter extends BaseAdapter {


	private Context mContext;

	/**
	 * Assigned straight from the constructor argument and shrunk in place by deletes, so the
	 * caller's list loses the row too.
	 */
	public List<DownloadList> mDownloadList;

	private DisplayImageOptions mDisplayImageOptions;

	/**
	 * Supplies the per-course item lookup by title and the per-item record delete by file name
	 * that a course delete runs through.
	 */
	private VideoDownloadFinishedDao finishedDao;

	private ImageLoadingListener animateFirstListener;

	private boolean isVisible;

	private int courseType;

	/**
	 * Cast to CourseDownloadFinishedFragment once the last row is removed, so callers must pass
	 * that fragment type.
	 */
	private Fragment mFragment;


	public CourseDownloadFinishedAdapter(Context context,
			List<DownloadList> list, VideoDownloadFinishedDao finishedDao, int courseType, Fragment fragment) {
		mContext = context;
		mDownloadList = list;
		this.finishedDao = finishedDao;
		this.courseType = courseType;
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
		// The id is just the row index, so ids shift down by one for every row after a removed
		// one.
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		final ViewHolder holder;
		// A null view means no recycled row is available; otherwise the holder stored in the tag
		// saves repeating the findViewById lookups.
		if (view == null) {
			holder = new ViewHolder();
			view = LayoutInflater.from(mContext).inflate(R.layout.item_course_download_finished, parent, false);
			holder.videoTitle = (TextView) view.findViewById(R.id.download_finished_video_title);// 标题
			holder.courseImage = (ImageView) view.findViewById(R.id.download_finished_course_image);
			holder.courseMenuNum = (TextView) view.findViewById(R.id.download_finished_course_menu_num);
			holder.deleteBtn = (ImageButton) view.findViewById(R.id.download_finished_delete);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		// 设置view
		DownloadList downloadFinished = mDownloadList.get(position);
		holder.videoTitle.setText(downloadFinished.getFatherTitle());
		String url = downloadFinished.getImagePath();

		// The cover loads asynchronously into the ImageView using the shared course image options.
		ImageLoader.getInstance().displayImage(url, holder.courseImage,
				ImageLoaderProperty.setCourseImageProperty(), new AnimateFirstDisplayListener());

		// Builds the cached-count label, e.g. a count of 3 gives "已缓存3个".
		holder.courseMenuNum.setText("已缓存" + downloadFinished.getCourseMenuNum() + "个");

		holder.deleteBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog's own ensure and cancel buttons are looked up by id below and given
				// the click handlers.
				final NiftyDialogBuilder dialogBuilder =	CustomAlertDialog.niftyDialogType1(mContext,"确定要删除所选课程？","删除","确定","取消",false,true);
				Button ensureBtn = (Button) dialogBuilder.findViewById(R.id.alert_dialog_ensure);
				ensureBtn.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialogBuilder.dismiss();
						// The row is removed and the list redrawn before the file and database
						// work runs, so the UI updates first.
						mDownloadList.remove(position);
						notifyDataSetChanged();
						// After the last course is removed, the fragment switches to its
						// empty-list tip.
						if (mDownloadList.size() == 0) {
							((CourseDownloadFinishedFragment) mFragment).noCourseTips();
						}
						// 删除本地缓存文件
						List<DownloadInfo> finisedMenuFiles = finishedDao.getDownloadInfos(downloadFinished.getFatherTitle());
						String filePath;
						// Each cached file path is savePath + md5 name + ".zh", e.g. savePath "/x/"
						// and md5 name "ab" give "/x/ab.zh"; a failed delete is ignored.
						for (DownloadInfo finisedMenuFile : finisedMenuFiles) {
							filePath = DownloadMember.savePath + finisedMenuFile.getMd5FileName()
									+ ".zh";
							File file = new File(filePath);
							file.delete();

							// 删除数据库数据
							finishedDao.deleteFinishedCourse(finisedMenuFile.getFileName());
						}
					}
				});
				// Cancel only closes the dialog and leaves the list, files and records untouched.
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

	public void dealCheckBox() {
		isVisible = !isVisible;
		notifyDataSetChanged();
	}

	/**
	 * Caches one row's child views so a recycled row is rebound without new lookups.
	 */
	class ViewHolder {

		private TextView videoTitle;

		private ImageView courseImage;

		private TextView courseMenuNum;

		private ImageButton deleteBtn;

	}
}
