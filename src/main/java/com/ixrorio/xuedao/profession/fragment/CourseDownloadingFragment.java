/*
 * Shows the courses whose downloads are unfinished and lets the user pause, resume or queue each
 * one. When the page first becomes visible, getCouese reads each unfinished download from
 * VideoDownloadingDao, fills the shared DownloadMember maps and builds the list adapter. A row
 * click reads the row's current state from DownloadMember.state, changes the row image and item
 * state, and sends a "setState" intent to DownloadService. A receiver registered for
 * "download_video" broadcasts updates progress in place, marks failed rows with state 4, and on
 * completion removes the row and asks the service to delete the entry; onDestroy unregisters it.
 */
package com.ixrorio.xuedao.profession.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixrorio.xuedao.profession.R;
import com.ixrorio.xuedao.profession.adapter.CourseDownloadingAdapter;
import com.ixrorio.xuedao.profession.app.DownloadMember;
import com.ixrorio.xuedao.profession.db.VideoDownloadingDao;
import com.ixrorio.xuedao.profession.domain.DownloadInfo;
import com.ixrorio.xuedao.profession.domain.DownloadList;
import com.ixrorio.xuedao.profession.service.DownloadService;
import com.ixrorio.xuedao.profession.utils.MyHttpUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 正在下载的fragment
 */
public class CourseDownloadingFragment extends BaseFragment{
		
	private ListView mListView;
	private RelativeLayout mLayout;
	/**
	 * The same list instance is handed to the adapter, so a change made here by the receiver or by
	 * getCouese only shows after notifyDataSetChanged or a new adapter.
	 */
	public List<DownloadList> mDownloadList;
	private UpdateReceiver mReceiver;
	private VideoDownloadingDao downloadingDao;
	public CourseDownloadingAdapter mCourseDownloadingAdapter;
	public DownloadInfo mDownloadInfo;
	/**
	 * Holds the image path of the last row read by getCouese.
	 */
	String imagePath;
	/**
	 * The empty-list tip currently attached to mLayout, kept so that noCourseTips can remove it
	 * before adding another.
	 */
	private View inflateView;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.fragment_course_downloading,container,false);
		// Sets up the DAO, list view and receiver before any data load, because getCouese depends
		// on downloadingDao and mListView.
		initDownloading(view);
		return view;
	}
	/**
	 * 第一次显示由这方法来加载
	 * @param isVisibleToUser
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if(isVisibleToUser)//可见时加载数据
		{
			// Only getCouese creates the adapter, so a null adapter means the list has not been
			// loaded yet; later visibility changes do not reload it.
			if(mCourseDownloadingAdapter==null)
			{
				getCouese();
			}
		}
		
	}
	private void initDownloading(View view) {
		downloadingDao=new VideoDownloadingDao(getActivity());
		mListView=(ListView) view.findViewById(R.id.downloading_course_list);
		mLayout=(RelativeLayout) view.findViewById(R.id.downloading_course_layout);
		mReceiver = new UpdateReceiver(getActivity());
		// Registers with the activity for the same "download_video" action that onReceive checks.
		mReceiver.registerAction("download_video");
	}
	
	
	
	
	
	/**
	 * 从数据库读取正在下载的课程
	 */
	public void getCouese() {		
		//下载list
		mDownloadList = new ArrayList<DownloadList>();
		//从数据库读出正在下载而且还未下完的课目
		List<String> mList = downloadingDao.getDownloadPath();
		// For each stored path, a null path is looked up as "" and a missing record becomes an
		// empty DownloadInfo, so one bad row does not stop the list. Sizes are cached in
		// DownloadMember keyed by the raw path, but state is keyed by file name, which is the key
		// the click handler reads back.
		for (int i = 0; i < mList.size(); i++) {
			String mDownloadPath=mList.get(i)==null?"":mList.get(i);
			//从数据库中通过下载地址查出下载文件信息
			DownloadInfo downloadInfo=downloadingDao.getDownloadInfos(mDownloadPath);
			downloadInfo=downloadInfo==null?new DownloadInfo():downloadInfo;
			String fileName = downloadInfo.getFileName();
			int completeSize = downloadInfo.getCompeleteSize();
			//将读取的到的值存放在集合中
			DownloadMember.completeSizes.put
			(mList.get(i), completeSize);
			DownloadMember.fileSizes.put
			(mList.get(i), downloadInfo.getFileSize());

			String md5FileName=downloadInfo.getMd5FileName();
			int fileSize=downloadInfo.getFileSize();
			imagePath=downloadInfo.getImagePath();
			int downloadState=downloadInfo.getDownloadState();
			DownloadMember.state.put
			(fileName, downloadState);
			//将读取的值显示出来
			
			DownloadList m = new DownloadList(fileName, md5FileName,mList.get(i), completeSize,
					fileSize,imagePath,downloadState);
			mDownloadList.add(m);
		}
		// Every call sets the listener again and replaces any previous adapter with a new one over
		// the freshly built list.
		mListView.setOnItemClickListener(mOnItemClickListener);
		mCourseDownloadingAdapter= new CourseDownloadingAdapter(getActivity(), mDownloadList, downloadingDao,this);
		mListView.setAdapter(mCourseDownloadingAdapter);		
		// Runs after the list is built, so the tip reflects its final size.
		noCourseTips();	
	}


	public void prepareDeleteOnClickListener() {
		// With no rows there is nothing for the adapter's checkbox handling to act on, so the call
		// is skipped.
		if (mDownloadList.size()==0) {
			return;
		}
		mCourseDownloadingAdapter.dealCheckBox();
	}
	
	/**
	 * 无课程提示
	 */
	public void noCourseTips(){
		if(inflateView!=null){mLayout.removeView(inflateView);}//防止提示框被重复添加
		if (mDownloadList.size() == 0) {
			// The tip is added only when the list is empty; it fills mLayout and its text is set
			// after inflation.
			inflateView = View.inflate(getActivity(), R.layout.content_empty_layout, null);
			inflateView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
	                LinearLayout.LayoutParams.MATCH_PARENT));
			mLayout.addView(inflateView);
			TextView tx = (TextView)inflateView.findViewById(R.id.content_empty_tv);
			tx.setText("暂无正在下载的课程");
		}
	}
	
	

    @Override
    public void onDestroy() {
        super.onDestroy();
        // unregisterReceiver throws if the receiver is not registered; the exception is logged so
        // destruction still completes.
        try{
        	if(mReceiver != null)
        	{
        		getActivity().unregisterReceiver(mReceiver);
        	}
        }catch (Exception e){
        	e.printStackTrace();
        }
    }
	private AdapterView.OnItemClickListener mOnItemClickListener=new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// Without a network connection the click is ignored and nothing changes.
			if (!MyHttpUtils.isConnectingToInternet(getActivity())) {
				return;
			}
			DownloadList mDownloadList=(DownloadList) ((BaseAdapter)parent.getAdapter()).getItem(position);
			//从课目list取出正在下载的课程状态
			final String m_filename_str=mDownloadList.getFileName();							
			final ImageView mDownloadState=(ImageView) view.findViewById(R.id.downloading_state);
			
			//正在下载状态
			if (DownloadMember.state.get(m_filename_str) == 1) {
				mDownloadState.setImageResource(R.drawable.download_pause_img);//变成暂停图片
				mDownloadList.setDownloadState(2);//设置课程下载状态
				//将切换的下载信息传给下载服务
				Intent intent=new Intent();
				intent.setClass(getActivity(), DownloadService.class);
				intent.putExtra("file_name", m_filename_str);
				intent.putExtra("md5_file_name", mDownloadList.getMd5FileName());
				intent.putExtra("download_Path", mDownloadList.getDownloadPath());
				intent.putExtra("download_flag", "setState");
				getActivity().startService(intent);//将下载信息传给下载服务
			} 
			//暂停状态
			else if (DownloadMember.state.get(m_filename_str) == 2) {
				//获取正在下载的视频数量
				int number = downloadingDao.downloadingNum(1);
				if (number < 2) {
					mDownloadState.setImageResource(R.drawable.downloading_img);
					mDownloadList.setDownloadState(1);//设置课程下载状态
					//将切换的下载信息传给下载服务
					Intent intent=new Intent();
					intent.setClass(getActivity(), DownloadService.class);
					intent.putExtra("file_name", m_filename_str);
					intent.putExtra("md5_file_name", mDownloadList.getMd5FileName());
					intent.putExtra("download_Path", mDownloadList.getDownloadPath());
					intent.putExtra("download_flag", "setState");
					getActivity().startService(intent);//将下载信息传给下载服务
				} else {
					mDownloadState.setImageResource(R.drawable.download_waitting_img);
					mDownloadList.setDownloadState(3);//设置课程下载状态
					//更改下载信息的下载状态
					DownloadMember.state.put(m_filename_str,3);
					downloadingDao.updataState(3, m_filename_str, getActivity());
					//将切换的下载信息传给下载服务
					Intent intent=new Intent();
					intent.setClass(getActivity(), DownloadService.class);
					intent.putExtra("file_name", m_filename_str);
					intent.putExtra("md5_file_name", mDownloadList.getMd5FileName());
					intent.putExtra("download_Path", mDownloadList.getDownloadPath());
					intent.putExtra("download_flag", "setState");
					getActivity().startService(intent);//将下载信息传给下载服务
				}
			} 
			//等待状态
			else if (DownloadMember.state.get(m_filename_str) == 3) {
				// A waiting row starts under the same limit of fewer than 2; when the limit is
				// reached the click does nothing.
				int number = downloadingDao.downloadingNum(1);
				if (number < 2) {
					mDownloadState.setImageResource(R.drawable.downloading_img);
					mDownloadList.setDownloadState(1);//设置课程下载状态
					//更改数据库中的下载状态
					downloadingDao.updataState(1, m_filename_str, getActivity());
					//将切换的下载信息传给下载服务
					Intent intent=new Intent();
					intent.setClass(getActivity(), DownloadService.class);
					intent.putExtra("file_name", m_filename_str);
					intent.putExtra("md5_file_name", mDownloadList.getMd5FileName());
					intent.putExtra("download_Path", mDownloadList.getDownloadPath());
					intent.putExtra("download_flag", "setState");
					getActivity().startService(intent);//将下载信息传给下载服务
				}
			}else if(DownloadMember.state.get(m_filename_str) == 4) {
				// Failed rows (state 4) are retried like paused ones: they start if fewer than 2
				// are downloading, otherwise they are queued as waiting.
				int number = downloadingDao.downloadingNum(1);
				if (number < 2) {
					mDownloadState.setImageResource(R.drawable.downloading_img);
					mDownloadList.setDownloadState	(1);//设置课程下载状态
					//更改数据库中的下载状态
					downloadingDao.updataState(1, m_filename_str, getActivity());
					//将切换的下载信息传给下载服务
					Intent intent=new Intent();
					intent.setClass(getActivity(), DownloadService.class);
					intent.putExtra("file_name", m_filename_str);
					intent.putExtra("md5_file_name", mDownloadList.getMd5FileName());
					intent.putExtra("download_Path", mDownloadList.getDownloadPath());
					intent.putExtra("download_flag", "setState");
					getActivity().startService(intent);//将下载信息传给下载服务
				}else {
					mDownloadState.setImageResource(R.drawable.download_waitting_img);
					mDownloadList.setDownloadState(3);//设置课程下载状态
					//更改下载信息的下载状态
					DownloadMember.state.put(m_filename_str,3);
					downloadingDao.updataState(3, m_filename_str, getActivity());
					//将切换的下载信息传给下载服务
					Intent intent=new Intent();
					intent.setClass(getActivity(), DownloadService.class);
					intent.putExtra("file_name", m_filename_str);
					intent.putExtra("md5_file_name", mDownloadList.getMd5FileName());
					intent.putExtra("download_Path", mDownloadList.getDownloadPath());
					intent.putExtra("download_flag", "setState");
					getActivity().startService(intent);//将下载信息传给下载服务
				}
			}
		}
	};
	
	/**
	 * 广播通知
	 */
	class UpdateReceiver extends BroadcastReceiver {
		private String downloadPath;//下载地址
		private String fileName;//文件名
		/** 文件大小 */
		private int fileSize;
		/** 完成大小 */
		private int completeSize;
		/** 用于记录下载出错的信息 */
		private boolean isError;
        private Context context;
     
        /**
         * Keeps the context it is built with, used for registering itself and for starting
         * DownloadService when a download completes.
         */
        public UpdateReceiver(Context mContext){//mContext不是application的context
        	this.context = mContext;
        }

        public void registerAction(String action){
        	IntentFilter filter = new IntentFilter();
        	filter.addAction(action);
        	context.registerReceiver(this, filter);
        }
        /**
         * 接收返回过来的下载信息
         */
		@Override
		public void onReceive(Context context, Intent intent) {
			// Both paths below read the fragment's mDownloadList and adapter; any exception inside
			// is caught and logged.
			if (intent.getAction().equals("download_video")) {
			try {
				downloadPath = intent.getStringExtra("download_path");
				fileName=intent.getStringExtra("file_name");
				isError = intent.getBooleanExtra("download_error", false);
				completeSize=intent.getIntExtra("complete_size", -1);
				fileSize=intent.getIntExtra("file_size", -1);
				// Integer percent of the received sizes: for example, 512 of 2048 bytes gives 0.25
				// × 100 = 25. A missing size extra reads as -1.
				int progress = (int)(((float) (completeSize) / fileSize) * 100);
				// A failure only marks the first row with the same path as state 4 and refreshes
				// the whole list; progress views are not touched.
				if(isError==true){
					//如果出错会取出原有的item 再更新状态，显示错误信息
					for (int i = 0; i < mDownloadList.size(); i++) {
						
						if (mDownloadList.get(i).getDownloadPath().equals(
								downloadPath)) {
							mDownloadList.get(i).setDownloadState(4);
							mCourseDownloadingAdapter.notifyDataSetChanged();
							return;
						}			
					}
			}
				//不出错会取出原有的item 再更新
				for (int i = 0; i < mDownloadList.size(); i++) {
					DownloadList downloadList = mDownloadList.get(i);
					if (downloadList.getDownloadPath().equals(downloadPath)) {
						// Row views are found by tags made from the list index plus a suffix.
						// findViewWithTag returns null when no such view is attached, and the
						// update is then skipped. The loop stops at the first row with a matching
						// path.
						ProgressBar progressBar=(ProgressBar) mListView.findViewWithTag(i + "progressbar");
						if(progressBar!=null){//进度条更新
							progressBar.setProgress(progress);
							TextView fileCompleteSize=(TextView) mListView.findViewWithTag(i + "completesize");
							// Bytes are shown in megabytes to two decimals: for example, 5242880
							// gives "5.00M/".
							fileCompleteSize.setText(String.format("%.2f", (double)completeSize/(1024*1024))+"M/");
							TextView filesize=(TextView) mListView.findViewWithTag(i + "filesize");
							filesize.setText(String.format("%.2f", (double)fileSize/(1024*1024))+"M");
							ImageView downloadstate=(ImageView) mListView.findViewWithTag(i + "stateimage");
							Drawable waittingImg=getResources().getDrawable(R.drawable.download_waitting_img);
							Drawable downloadImg=downloadstate.getDrawable();
							// Drawables are compared by constant state. If the row still shows the
							// waiting image, incoming progress means it is running, so it switches
							// to the downloading image and state 1.
							if(downloadImg.getConstantState().equals(waittingImg.getConstantState())){
								downloadstate.setImageResource(R.drawable.downloading_img);
								downloadList.setDownloadState(1);
							}
							//文件下完了之后
							if(completeSize==fileSize)
							{
								// On completion the row is removed and the received intent is
								// reused. It is retargeted at DownloadService with the "delete"
								// flag, the path and the file name, and then the list refreshes.
								mDownloadList.remove(i);
								intent.putExtra("download_path", downloadPath);
								intent.putExtra("download_flag", "delete");
								intent.putExtra("file_name", fileName);
								intent.setClass(context, DownloadService.class);
								context.startService(intent);
								mCourseDownloadingAdapter.notifyDataSetChanged();
							}
							break;
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		}
    }
}
