/*
 * Shows the introduction tab of a course-details screen. It reads the course details and course id
 * already held by the host CourseDetailsActivity and fills in the title, intro, hours, learner
 * count, price or consult label, school and teacher views. It then requests the course catalogue
 * over HTTP and flattens it into rows for an expandable list. A single click listener sends taps
 * on the price, school name and teacher photo to login, the phone dialer, school details or
 * teacher details. canScrollVertically reports the scroll view's state through the
 * BaseForScrollableFragment override.
 */
package com.ixrorio.xuedao.profession.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixrorio.xuedao.profession.R;
import com.ixrorio.xuedao.profession.activity.CourseDetailsActivity;
import com.ixrorio.xuedao.profession.activity.LoginActivity;
import com.ixrorio.xuedao.profession.activity.MechanismDetailsActivity;
import com.ixrorio.xuedao.profession.activity.TeacherDetailsActivity;
import com.ixrorio.xuedao.profession.adapter.MarketCatalogueAdapter;
import com.ixrorio.xuedao.profession.app.MyApplication;
import com.ixrorio.xuedao.profession.app.RequestUrl;
import com.ixrorio.xuedao.profession.domain.CourseDetails;
import com.ixrorio.xuedao.profession.domain.MarketCatalogue;
import com.ixrorio.xuedao.profession.domain.VideoCatalog;
import com.ixrorio.xuedao.profession.helper.ImageLoaderProperty;
import com.ixrorio.xuedao.profession.helper.MyCallBack;
import com.ixrorio.xuedao.profession.helper.XUtil;
import com.ixrorio.xuedao.profession.listener.AnimateFirstDisplayListener;
import com.ixrorio.xuedao.profession.widget.NestedExpandaleListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;

/**
 * 课程详情-简介
 */

public class CourseInfoFragment extends BaseForScrollableFragment {

    /**
     * Read only by canScrollVertically to report whether this tab can still scroll.
     */
    private NestedScrollView scrollView;

    private TextView courseTitleView, courseInfoView, courseTimeView, learnNumView, coursePriceView, mechanismNameView, teacherName, teacherIntro, courseEndTime, tvCourseSyllabus;
    private ImageView teacherImage;
    private RelativeLayout teacherLayout;
    private NestedExpandaleListView contentsView;

    /**
     * Taken from the host activity, not fetched here; every field read below assumes getData() is
     * non-null.
     */
    private CourseDetails mCourseDetails;

    /**
     * Replaced with a new adapter on each successful catalogue response.
     */
    public MarketCatalogueAdapter mAdapter;
    private MarketCatalogue mMarketCatalogue;

    private VideoCatalog mVideoCatalog;

    /**
     * Copied from the host activity and substituted into the catalogue URL.
     */
    private int cSzCourseId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_course_info, container, false);
        // Views must be bound before the request starts, because the success callback writes into
        // contentsView and tvCourseSyllabus.
        initCourseInfo(view);
        requestCatalogue();

        return view;
    }

    private void initCourseInfo(View view) {
        mMyApplication = (MyApplication)getActivity().getApplication();
        // These casts require the host to be CourseDetailsActivity; any other host throws
        // ClassCastException here.
        mCourseDetails = ((CourseDetailsActivity) getActivity()).mCourseDetails;
        cSzCourseId = ((CourseDetailsActivity) getActivity()).cSzCourseId;

        scrollView = view.findViewById(R.id.scrollView);
        courseTitleView = view.findViewById(R.id.course_title);
        courseInfoView = view.findViewById(R.id.course_info);
        courseTimeView = view.findViewById(R.id.course_time);
        learnNumView = view.findViewById(R.id.learn_num);
        coursePriceView = view.findViewById(R.id.course_price);
        mechanismNameView = view.findViewById(R.id.mechanism_name);
        teacherName = view.findViewById(R.id.teacher_name);
        teacherIntro = view.findViewById(R.id.teacher_intro);
        tvCourseSyllabus = view.findViewById(R.id.tv_course_syllabus);

        courseTitleView.setText(mCourseDetails.getData().getcName());
        courseInfoView.setText(mCourseDetails.getData().getcIntroduce());
        courseTimeView.setText("共"+mCourseDetails.getData().getcHour() + "课时");
        learnNumView.setText(mCourseDetails.getData().getStudyNum() + "人学习");

        // Pay status 2 shows the price after a yuan sign (a price of 99 gives "￥99"), 3 turns the
        // label into a green consult button with a phone icon, and any other value shows free.
        if (mCourseDetails.getData().getcPayStatus() == 2) {
            coursePriceView.setText("￥" + mCourseDetails.getData().getcPrice());
        } else if (mCourseDetails.getData().getcPayStatus() == 3) {
            coursePriceView.setText("立即咨询");
            coursePriceView.setTextColor(getActivity().getResources().getColor(R.color.common_green));
            coursePriceView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.icon_phone, 0, 0, 0);
            // The unit is TypedValue.COMPLEX_UNIT_SP, so this is 15sp.
            coursePriceView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f);
            // Only in the consult case does the price view get a click handler, so taps on a
            // priced or free label do nothing.
            coursePriceView.setOnClickListener(mOnClickListener);
        } else {
            coursePriceView.setText("免费");
        }

        mechanismNameView.setText(mCourseDetails.getData().getcSchoolName());
        mechanismNameView.setOnClickListener(mOnClickListener);

        teacherImage = view.findViewById(R.id.teacher_image);

        // The photo loads asynchronously with the user-image display options; the text fields
        // below are set without waiting for it.
        ImageLoader.getInstance().displayImage(mCourseDetails.getData().getcTeacherPhotoUrl(), teacherImage, ImageLoaderProperty.setUserImageProperty(), new AnimateFirstDisplayListener());
        teacherName.setText(mCourseDetails.getData().getcTeacherName());
        teacherIntro.setText(mCourseDetails.getData().getcTeachertSynopsis());

        teacherLayout = view.findViewById(R.id.teacher_layout);
        // The photo, not teacherLayout, is the click target that opens teacher details.
        teacherImage.setOnClickListener(mOnClickListener);

        courseEndTime = view.findViewById(R.id.course_end_time);

        //课程目录列表
        contentsView = view.findViewById(R.id.learn_course_contents_list);
    }

    //请求课程目录列表
    private void requestCatalogue() {
        Map<String, String> mapParams = new HashMap<>();
        // The course id is formatted into the URL template, and the parameter map stays empty, so
        // no extra query parameters are sent.
        XUtil.Get(String.format(RequestUrl.MARKET_CATALOGUE, cSzCourseId), mapParams, new MyCallBack() {
            @Override
            public void onStarted() {
                super.onStarted();
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                //如果没有数据就，不解析数据
                if (result.equals("0")) {
                    return;
                }
                mMarketCatalogue = new Gson().fromJson(result, MarketCatalogue.class);
                // Created once outside the menu loop, so rows for every course menu are appended
                // to this one list in order.
                List<MarketCatalogue.CourseMenu.ChapterList> chapterList_New = new ArrayList<>();
                //续加集合中的数据
                for (int j = 0; j < mMarketCatalogue.getCourseMenu().size(); j++) {
                    // Each menu starts with a header row holding its course title, marked with
                    // type 1.
                    chapterList_New.add(new MarketCatalogue().new CourseMenu().new ChapterList(mMarketCatalogue.getCourseMenu().get(j).getCourseTitle(), 1));

                    for (int k = 0; k < mMarketCatalogue.getCourseMenu().get(j).getChapterList().size(); k++) {
                        // Chapters whose type is not 1 get their children rebuilt: the original
                        // sections, then one entry per document (object type 3), then one
                        // chapter-exam entry (object type 2); two sections and one document give
                        // four children in that order.
                        if (mMarketCatalogue.getCourseMenu().get(j).getChapterList().get(k).getChapterType() != 1) {
                            List<MarketCatalogue.CourseMenu.ChapterList.SectionList> sectionList = new ArrayList<>();
                            // The exam entry is built first but appended only after the documents,
                            // so it always ends the chapter.
                            MarketCatalogue.CourseMenu.ChapterList.SectionList section = new MarketCatalogue().new CourseMenu().new ChapterList().new SectionList();
                            section.setSectionTitle(mMarketCatalogue.getCourseMenu().get(j).getChapterList().get(k).getChapterExamName());
                            section.setSectionObjectType(2);
                            // Copies the parsed sections first so they keep their original order
                            // ahead of the documents.
                            sectionList.addAll(mMarketCatalogue.getCourseMenu().get(j).getChapterList().get(k).getSectionList());
                            //往sectionList中添加文档
                            for (int m = 0; m < mMarketCatalogue.getCourseMenu().get(j).getChapterList().get(k).getDocumentList().size(); m++) {
                                MarketCatalogue.CourseMenu.ChapterList.SectionList secondSection = new MarketCatalogue().new CourseMenu().new ChapterList().new SectionList();
                                secondSection.setSectionTitle(mMarketCatalogue.getCourseMenu().get(j).getChapterList().get(k).getDocumentList().get(m).getDocumentTitle());
                                secondSection.setSectionObjectType(3);
                                sectionList.add(secondSection);
                            }

                            sectionList.add(section);


                            // Overwrites the chapter's parsed sections with the rebuilt list that
                            // the adapter will display.
                            mMarketCatalogue.getCourseMenu().get(j).getChapterList().get(k).setSectionList(sectionList);
                        }
                    }
                    chapterList_New.addAll(mMarketCatalogue.getCourseMenu().get(j).getChapterList());
                    // Each menu ends with a row for its course exam name, marked with type 2; one
                    // menu with three chapters yields five rows: header, three chapters, exam.
                    chapterList_New.add(new MarketCatalogue().new CourseMenu().new ChapterList(mMarketCatalogue.getCourseMenu().get(j).getCourseExamName(), 2));
                    // Every menu is pointed at the same shared list, which by this point holds the
                    // rows of all menus processed so far.
                    mMarketCatalogue.getCourseMenu().get(j).setChapterList(chapterList_New);
                }

                //如果没有目录就不显示，有就显示
                if (chapterList_New.size() > 0) {
                    contentsView.setVisibility(View.VISIBLE);
                    tvCourseSyllabus.setVisibility(View.VISIBLE);
                    //目录数据填充
                    mAdapter = new MarketCatalogueAdapter(getActivity(), chapterList_New, contentsView);
                    contentsView.setAdapter(mAdapter);
                    //展开所有列表
                    for (int i = 0; i < chapterList_New.size(); i++) {
                        contentsView.expandGroup(i);
                    }
                } else {
                    contentsView.setVisibility(View.GONE);
                    tvCourseSyllabus.setVisibility(View.GONE);
                }
            }

            // These callback overrides only defer to MyCallBack; this fragment shows no error,
            // cancel or loading state of its own.
            @Override
            public void onError(Throwable error, boolean isOnCallback) {
                super.onError(error, isOnCallback);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                super.onCancelled(cex);
            }

            @Override
            public void onFinished() {
                super.onFinished();
            }
        });
    }

    @Override
    public boolean canScrollVertically(int mPullRefreshItemPosition) {
        // The null check covers calls made before onCreateView has bound the scroll view.
        return scrollView != null && scrollView.canScrollVertically(mPullRefreshItemPosition);
    }

    /**
     * Shared by the price, school-name and teacher-photo views and dispatched by view id.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent mIntent = new Intent();
            int id = v.getId();
            if (id == R.id.course_price) {
                // Login is checked before anything else; a logged-out user is sent to
                // LoginActivity with request code 20, and no dialing happens.
                if (!mMyApplication.isUserLogin()) {
                    mIntent.setClass(getActivity(), LoginActivity.class);
                    startActivityForResult(mIntent, 20);
                    return;
                }

                // ACTION_DIAL only opens the dialer with the consult number filled in; it does not
                // place the call.
                if (mCourseDetails.getData().getcPayStatus() == 3) {
                    Intent dialIntent = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + mCourseDetails.getData().getcConsultPhone()));
                    startActivity(dialIntent);
                }
            } else if (id == R.id.mechanism_name) {
                //跳转到培训机构详情
                mIntent.setClass(getActivity(), MechanismDetailsActivity.class);
                // The school id is stored as a string and parsed here; a non-numeric value throws
                // NumberFormatException and the details screen does not open.
                mIntent.putExtra("mechanism_id", Integer.parseInt(mCourseDetails.getData().getcSchoolId()));
                mIntent.putExtra("mechanism_image", mCourseDetails.getData().getcSchoolLogoUrl());
                mIntent.putExtra("mechanism_title", mCourseDetails.getData().getcSchoolName());
                mIntent.putExtra("course_num", mCourseDetails.getData().getcSchoolCourseNum());
                mIntent.putExtra("mechanism_intro", mCourseDetails.getData().getcSchoolDescribe());
                mIntent.putExtra("mechanism_type", mCourseDetails.getData().getsType());
                startActivity(mIntent);
            } else if (id == R.id.teacher_image) {
                //跳转到老师详情
                mIntent.setClass(getActivity(), TeacherDetailsActivity.class);
                // The teacher's id, photo, name and synopsis are passed as extras from the
                // already-loaded course details.
                mIntent.putExtra("teacher_id", mCourseDetails.getData().getcTeacherId());
                mIntent.putExtra("teacher_image", mCourseDetails.getData().getcTeacherPhotoUrl());
                mIntent.putExtra("teacher_title", mCourseDetails.getData().getcTeacherName());
                mIntent.putExtra("teacher_intro", mCourseDetails.getData().getcTeachertSynopsis());
                startActivity(mIntent);
            }
        }
    };
}
