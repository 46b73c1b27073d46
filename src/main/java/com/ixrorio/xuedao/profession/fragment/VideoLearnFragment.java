/*
 * Shows the signed-in user's video courses in a list and opens a player when one is tapped. On
 * view creation it reads the user id from the application and two course ids from the hosting
 * activity. It then fetches JSON for them, parses it with Gson and binds the rows to a
 * VideoLearnAdapter. The player is started for result with code 40, and a result code of 40
 * triggers a fresh fetch. The reload button clears the rows and refetches. setCourseId must be
 * called before a row is tapped, or the player receives 0 as courseDetail_id.
 */
package com.ixrorio.xuedao.profession.fragment;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.mob.tools.utils.DeviceHelper;
import com.ixrorio.xuedao.profession.R;
import com.ixrorio.xuedao.profession.activity.MyLearningCenterActivity;
import com.ixrorio.xuedao.profession.activity.OnlineVideoPlayerActivity;
import com.ixrorio.xuedao.profession.adapter.VideoLearnAdapter;
import com.ixrorio.xuedao.profession.app.MyApplication;
import com.ixrorio.xuedao.profession.app.RequestUrl;
import com.ixrorio.xuedao.profession.domain.ProjectModule;
import com.ixrorio.xuedao.profession.domain.VideoLearn;
import com.ixrorio.xuedao.profession.helper.MyCallBack;
import com.ixrorio.xuedao.profession.helper.XUtil;
import com.ixrorio.xuedao.profession.utils.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xutils.common.Callback;

public class VideoLearnFragment extends BaseFragment{

	private ProjectModule mProjectModule;
	private ListView mListView;
	private VideoLearn mVideoLearn;
	private VideoLearnAdapter mVideoLearnAdapter;
	/**
	 * Rows backing both the adapter and the click handler; each successful response replaces this
	 * reference, so a tapped position always indexes the list the adapter was built from.
	 */
	private List<VideoLearn.VideoLearnInfo> mVideoLearnInfo;
	private boolean isMyCourse;
	private int objectType;
	private boolean showProgress;//是否显示进度条
	private int objectId;
	/**
	 * Copied from the host activity in initVideoLearn and sent to the player; courseIdSz also
	 * fills the request URL.
	 */
	public int courseIdSz;//专业id
	public int courseIdBj;
	/**
	 * Zero until setCourseId is called; forwarded unchanged to the player.
	 */
	private int courseDetail_id;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_video_learn,container,false);
		// Views and ids must be set up first, because requestVideo uses userId, courseIdSz,
		// mParentLayout and mUnusualView.
		initVideoLearn(view);
		requestVideo();
		return view;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the result code is checked, so any result of 40 refetches the list whatever the
		// request code was.
		if (resultCode == 40){
			requestVideo();
		}
	}

	private void initVideoLearn(View view) {
		mMyApplication = (MyApplication) DeviceHelper.getApplication();
		// Assumes user info is already loaded in the application; otherwise this chain throws.
		userId = mMyApplication.getUserInfo().getXuedaoUser().getUId();
		collegeType = "20474";
		// The host must be a MyLearningCenterActivity, or these casts throw ClassCastException.
		courseIdSz = ((MyLearningCenterActivity)getActivity()).courseIdSz;
		courseIdBj = ((MyLearningCenterActivity)getActivity()).courseId;
		mListView = (ListView) view.findViewById(R.id.my_playback_list);
		mListView.setOnItemClickListener(mOnItemClickListener);//设置播放监听
		currentPage = 1;
		perSize = 100;
		//初始化底部
		footerView = View.inflate(getActivity(), R.layout.footer_common_list,null);
		//加载更多文字
		loadState = (TextView)footerView.findViewById(R.id.common_list_footer_load_more_tv);
		//加载更多ImageView
		loadImage = (ImageView)footerView.findViewById(R.id.common_list_footer_load_more_icon);
		//加载更多动画
		animationDrawable = (AnimationDrawable) loadImage.getBackground();
		//提示信息
		mParentLayout = (RelativeLayout)view.findViewById(R.id.video_learn_parent_layout);
		mUnusualView = view.findViewById(R.id.content_empty);//异常展示的
		mUnusualTv = (TextView) mUnusualView.findViewById(R.id.content_empty_tv);//异常展示的
		//初始化集合
		mVideoLearnInfo = new ArrayList<>();
		//根据im_id判断是否显示进度
		mProjectModule = mMyApplication.getProjectModule();
		// Progress bars are shown only if some show_check entry has im_id 126; the loop stops at
		// the first match and otherwise leaves showProgress false, which is later passed to the
		// adapter.
		for (int i = 0; i < mProjectModule.getShow_check().size(); i++) {
			if (mProjectModule.getShow_check().get(i).getIm_id() == 126) {
				showProgress = true;//显示进度条
				break;
			}
		}
	}
	 /**
     * 视频播放回放
     */
    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Intent intent = new Intent();
			VideoLearn.VideoLearnInfo mVideoInfo = mVideoLearnInfo.get(position);
			intent.setClass(getActivity(), OnlineVideoPlayerActivity.class);
			Bundle bundle = new Bundle();
			intent.putExtra("course_id", mVideoInfo.getCourse_id());
			intent.putExtra("courseDetail_id", courseDetail_id);
			intent.putExtra("course_title", mVideoInfo.getCourse_title());
			intent.putExtra("course_image", mVideoInfo.getCourse_image());
			intent.putExtra("subject_id",courseIdSz);
			intent.putExtra("course_id_bj",courseIdBj);
			LogUtil.e("onItemClick->", "course_id_bj = " + courseIdBj);
			intent.putExtras(bundle);
			// Started through the host activity with request code 40, matching the code checked in
			// onActivityResult.
			getActivity().startActivityForResult(intent,40);
		}
    };
	 /**
     * 请求网络
     */
    public void requestVideo() {
        // Arguments must follow the placeholder order in VIDEO_LEARN: collegeType, then
        // courseIdSz, then userId.
        String url = String.format(RequestUrl.VIDEO_LEARN, collegeType,courseIdSz,userId);
        new HashMap<String,String>();
        XUtil.Get(url, null, new MyCallBack(getActivity(),mParentLayout,true,true,true,mUnusualView,"视频课程",mOnClickListener){
			@Override
			public void onStarted() {
				super.onStarted();
			}

			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				LogUtil.e("请求我的视频课程-->","url-->"+url);
				LogUtil.e("请求我的视频课程-->","result-->"+result);
				// Each success builds a new adapter over the freshly parsed list rather than
				// updating the old one.
				mVideoLearn = new Gson().fromJson(result,VideoLearn.class);
				mVideoLearnInfo = mVideoLearn.getData();
				//新建适配器，渲染UI视图
				mVideoLearnAdapter = new VideoLearnAdapter(getActivity(),mVideoLearnInfo,showProgress);
				mListView.setAdapter(mVideoLearnAdapter);
			}

			@Override
			public void onError(Throwable throwable, boolean b) {
				super.onError(throwable, b);
			}

			@Override
			public void onCancelled(Callback.CancelledException e) {
				super.onCancelled(e);
			}

			@Override
			public void onFinished() {
				super.onFinished();
				//重新加载布局
				reload.setOnClickListener(mOnClickListener);
			}
		});
    }

	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			//点击页面重新加载重新请求数据
			if (v.getId() == R.id.reload){
				// The list is emptied before refetching; the adapter is null-checked because it
				// exists only after a first successful response.
				mVideoLearnInfo.clear();
				if (mVideoLearnAdapter != null) {
					mVideoLearnAdapter.notifyDataSetChanged();
				}
				requestVideo();
			}
		}
	};

	public void setCourseId(int courseId) {
		courseDetail_id = courseId;
		LogUtil.e("setCourseId->","courseDetail_id = "+courseId);
	}
}
