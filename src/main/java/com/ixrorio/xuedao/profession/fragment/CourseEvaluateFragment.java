/*
 * Shows ratings for a course or topic, with paged loading of individual reviews. onCreateView
 * reads the id and type from CourseDetailsActivity, then sends two requests through XUtil: one for
 * the average score shown in the header and one for the first page of reviews. Each successful
 * review page is appended to the one list backing the adapter and advances currentPage. The list's
 * load-more callback requests further pages until currentPage passes maxPageNo.
 */
package com.ixrorio.xuedao.profession.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixrorio.xuedao.profession.R;
import com.ixrorio.xuedao.profession.activity.CourseDetailsActivity;
import com.ixrorio.xuedao.profession.adapter.CourseEvaluateAdapter;
import com.ixrorio.xuedao.profession.app.RequestUrl;
import com.ixrorio.xuedao.profession.domain.MyEvaluate;
import com.ixrorio.xuedao.profession.helper.MyCallBack;
import com.ixrorio.xuedao.profession.helper.XUtil;
import com.ixrorio.xuedao.profession.utils.PageUtil;
import com.ixrorio.xuedao.profession.utils.TokenUtils;
import com.ixrorio.xuedao.profession.widget.LoadMoreListView;
import com.ixrorio.xuedao.profession.widget.MyRatingBar;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;

public class CourseEvaluateFragment extends BaseForScrollableFragment implements LoadMoreListView.OnLoadMoreListener
{

	public LoadMoreListView superviseList;
	private CourseEvaluateAdapter mSuperviseAdapter;
	private List<MyEvaluate.MyEvaluateInfo> mMyEvaluateInfo;
	/**
	 * Copied from CourseDetailsActivity in initCourseEvaluate, so this fragment must be hosted by
	 * that activity or the cast fails.
	 */
	public int courseId;
	public int couseType;
	private MyRatingBar mRatingBar;
	private TextView scoreView;
	private TextView totalEvaluate;
	private LinearLayout totalScoreLayout;



	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		
		View v=inflater.inflate(R.layout.fragment_course_evaluate, container, false);

		initCourseEvaluate(v);
		
		requestTotalScore();
		
		requestEvaluate();
		
		return v;
	}

	@Override
	public boolean canScrollVertically(int direction) {
		// Before the view is created the list is null, and the fragment reports that it cannot
		// scroll.
		if(superviseList != null){
			return superviseList.canScrollVertically(direction);
		}
		return false;
	}


	/**
	 * 初始化页面
	 * 
	 * @param v
	 */
	private void initCourseEvaluate(View v)
	{
		courseId=((CourseDetailsActivity)getActivity()).courseId;
		couseType=((CourseDetailsActivity)getActivity()).couseType;

		superviseList = (LoadMoreListView) v.findViewById(R.id.evaluate_list);
		superviseList.setOnLoadMoreListener(this);
		mParentLayout = (RelativeLayout) v.findViewById(R.id.evaluate_parent_layout);
		mUnusualView = v.findViewById(R.id.content_empty);
		mUnusualTv = (TextView)mUnusualView.findViewById(R.id.content_empty_tv);
		mMyEvaluateInfo = new ArrayList<>();
		mRatingBar = (MyRatingBar)v.findViewById(R.id.my_rating_bar);
		scoreView=(TextView)v.findViewById(R.id.total_score);
		totalEvaluate=(TextView)v.findViewById(R.id.total_evaluate);
		totalScoreLayout=(LinearLayout)v.findViewById(R.id.total_score_layout);
		// currentPage, perSize and maxPageNo are inherited fields; paging starts at page 1 with 10
		// reviews per request.
		currentPage=1;
		perSize= 10;
	}

	/**
	 * 请求总分
	 */
	private void requestTotalScore()
	{
		Map<String,String> map=new HashMap<>();
		String totalScoreUrl = "";
		// couseType 1 maps to evaluation object 2 and any other value maps to 3; the same code
		// goes into the URL and into the eEvaluationObject parameter.
		if(couseType == 1)//课程
		{
			totalScoreUrl = String.format(RequestUrl.TOTAL_SCORE,2);
			map.put("eEvaluationObject","2");
		}else{//专题
			totalScoreUrl = String.format(RequestUrl.TOTAL_SCORE,3);
			map.put("eEvaluationObject","3");
		}
		map.put("eEvaluationObjectId",""+courseId);

		XUtil.Get(totalScoreUrl, map,new MyCallBack(getActivity(),mParentLayout,true,true,true,mUnusualView,"评价",mOnClickListener)
		{
			@Override
			public void onStarted()
			{
				super.onStarted();
			}
			@Override
			public void onSuccess(String result)
			{
				super.onSuccess(result);
				try {
					JSONObject tempJson=new JSONObject(result);
					JSONObject jsonData=tempJson.getJSONObject("data");
					int totalNum=jsonData.getInt("num");
					// With no reviews there is nothing to average, so the header is left unchanged
					// and division by zero is avoided.
					if(totalNum==0){return;}
					int totalScore=jsonData.getInt("evaluationScoreNum");
					// The factor 5 cancels out, leaving the mean score per review: for example, 45
					// points over 10 reviews gives 4.5.
					float mScore=(float)totalScore*5/((float)totalNum*5);
					// The BigDecimal is built from the float's string form and rounded half up to
					// one decimal for display: for example, 4.25 becomes 4.3.
					BigDecimal   b   =   new BigDecimal(mScore+"");
					b=b.setScale(1,BigDecimal.ROUND_HALF_UP);
					scoreView.setText(b+"分");
					mRatingBar.setStarRating(mScore);
					totalEvaluate.setText("共"+totalNum+"条评价");
					// The score header is made visible only when the summed score is positive.
					if (totalScore>0){
						totalScoreLayout.setVisibility(View.VISIBLE);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
			@Override
			public void onError(Throwable ex, boolean isOnCallback)
			{
				super.onError(ex, isOnCallback);
			}

			@Override
			public void onCancelled(Callback.CancelledException cex) {
				super.onCancelled(cex);
			}

			@Override
			public void onFinished()
			{
				super.onFinished();
			}

		});
	}


	/**
	 * 请求评价
	 */
	private void requestEvaluate()
	{
		String myEvaluateUrl= String.format(RequestUrl.MY_EVALUATE);
		Map<String,String> map=new HashMap<>();
		// Uses the same type mapping as requestTotalScore; page and pageSize come from the current
		// paging state.
		if(couseType == 1)//课程
		{
			map.put("eEvaluationObject","2");
		}else{//专题
			map.put("eEvaluationObject","3");
		}
		map.put("page",currentPage+"");
		map.put("pageSize",perSize+"");
		map.put("eEvaluationObjectId",""+courseId);
		map.put("is_encrypt","2");
		map.put("token", TokenUtils.getToken());
		map.put("userId","");
		XUtil.Get(myEvaluateUrl, map,new MyCallBack(getActivity(),mParentLayout,true,true,true,true,mUnusualView,"评价",mOnClickListener)
		{
			@Override
			public void onStarted()
			{
				super.onStarted();
			}
			@Override
			public void onSuccess(String result)
			{
				super.onSuccess(result);
				MyEvaluate myEvaluate=new Gson().fromJson(result,MyEvaluate.class);
				// Rows are appended, so the adapter's list accumulates every page loaded so far.
				mMyEvaluateInfo.addAll(myEvaluate.getData().getRows());
				// The empty view appears only when no rows have been loaded at all, not when a
				// later page comes back empty.
				if(mMyEvaluateInfo.size()==0)
				{
					mUnusualView.setVisibility(View.VISIBLE);
					mUnusualTv.setText("暂无评价内容");
					mUnusualView.setClickable(true);
				}
				// The page count is computed only from the first response's record total; later
				// pages just refresh the adapter.
				if (mSuperviseAdapter==null)
				{
					mSuperviseAdapter = new CourseEvaluateAdapter(getActivity(),mMyEvaluateInfo);
					superviseList.setAdapter(mSuperviseAdapter);
					maxPageNo= PageUtil.getPage(myEvaluate.getData().getRecords(),perSize);
				}else{
					mSuperviseAdapter.notifyDataSetChanged();
				}

				// Advanced only after success, so a failed request asks for the same page again on
				// the next load-more.
				currentPage++;
			}
			@Override
			public void onError(Throwable ex, boolean isOnCallback)
			{
				super.onError(ex, isOnCallback);
			}

			@Override
			public void onCancelled(Callback.CancelledException cex) {
				super.onCancelled(cex);
			}

			@Override
			public void onFinished()
			{
				super.onFinished();
				// Runs after success, error or cancel, and passes currentPage and maxPageNo to the
				// list so it can end its loading state.
				superviseList.onLoadMoreComplete(currentPage,maxPageNo);
			}

		});
	}

	private View.OnClickListener mOnClickListener=new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{

			switch (v.getId())
			{

				default:
					break;
			}
		}
	};

	@Override
	public void onLoadMore()
	{
		// Once the last page has loaded, currentPage exceeds maxPageNo and further load-more calls
		// return without a request.
		if(currentPage>maxPageNo)
		{
			return;
		}else{
			superviseList.onLoadMoreStart();
			requestEvaluate();

		}
	}
}
