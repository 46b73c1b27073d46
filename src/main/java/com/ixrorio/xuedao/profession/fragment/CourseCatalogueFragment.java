/*
 * Shows a course's outline document in a WebView inside CourseDetailsActivity. onCreateView runs
 * initCourseCatalogue, which reads the course ids from the host activity, finds the views and
 * configures the WebView, and then runs requestOutlineDoc, which fetches the outline list and
 * loads the first entry through a document viewer page or shows the empty view. MyWebViewClient
 * swaps the WebView, the loading indicator from WebLoadHelper and the error view as pages start,
 * finish or fail. requestCatalogue turns the catalogue response into one flat list for the
 * ExpandableListView, and canScrollVertically lets the enclosing scrollable container ask the
 * WebView whether it can still scroll.
 */
package com.ixrorio.xuedao.profession.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixrorio.xuedao.profession.R;
import com.ixrorio.xuedao.profession.activity.CourseDetailsActivity;
import com.ixrorio.xuedao.profession.adapter.MarketCatalogueAdapter;
import com.ixrorio.xuedao.profession.adapter.OutlineDocAdapter;
import com.ixrorio.xuedao.profession.app.RequestUrl;
import com.ixrorio.xuedao.profession.domain.CourseDetails;
import com.ixrorio.xuedao.profession.domain.MarketCatalogue;
import com.ixrorio.xuedao.profession.domain.OutlineDoc;
import com.ixrorio.xuedao.profession.domain.VideoCatalog;
import com.ixrorio.xuedao.profession.helper.MyCallBack;
import com.ixrorio.xuedao.profession.helper.WebLoadHelper;
import com.ixrorio.xuedao.profession.helper.XUtil;
import com.ixrorio.xuedao.profession.widget.ListViewForScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xutils.common.Callback;

public class CourseCatalogueFragment extends BaseForScrollableFragment {

    private ExpandableListView contentsView;

    public MarketCatalogueAdapter mAdapter;
    public CourseDetails courseDetails;
    private OutlineDocAdapter mOutlineDocAdapter;
    private int cSzCourseId;
    private int courseId;
    private View headerView;
    private TextView docName;
    private TextView checkDoc;
    private ListViewForScrollView mListView;
    private List<OutlineDoc.OutlineDocInfo> mOutlineDocInfo;
    public WebView mWebView;
    private MarketCatalogue mMarketCatalogue;
    private WebLoadHelper mWebLoadHelper;
    private String docmentUrl;
    private VideoCatalog mVideoCatalog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_course_catalogue, container, false);
        // Must run before requestOutlineDoc, because the request callbacks use mWebView,
        // mUnusualView and mUnusualTv, which are assigned here.
        initCourseCatalogue(view);
        requestOutlineDoc();
        return view;
    }

    public void initCourseCatalogue(View parentView) {
        contentsView =  (ExpandableListView)parentView.findViewById(R.id.learn_course_contents_list);
        // Casting getActivity() ties this fragment to CourseDetailsActivity; any other host throws
        // ClassCastException. The ids are read once here, so later changes on the activity are not
        // seen.
        cSzCourseId = ((CourseDetailsActivity)getActivity()).cSzCourseId;
        courseId = ((CourseDetailsActivity)getActivity()).courseId;
        courseDetails = ((CourseDetailsActivity)getActivity()).mCourseDetails;
        // mParentLayout, mUnusualView and mUnusualTv are not declared in this class, so they come
        // from BaseForScrollableFragment; WebLoadHelper and both request callbacks use them.
        mParentLayout = parentView.findViewById(R.id.course_catalogue_parent_layout);
        mUnusualView = parentView.findViewById(R.id.content_empty);
        mUnusualTv = mUnusualView.findViewById(R.id.content_empty_tv);
        // The header is inflated with a null root, so it is not attached to any layout; docName,
        // checkDoc and mListView exist only inside it.
        headerView = View.inflate(getActivity(), R.layout.header_course_catalogue, null);
        docName = headerView.findViewById(R.id.doc_name);
        checkDoc = headerView.findViewById(R.id.check_doc);
        mListView = headerView.findViewById(R.id.course_catalogue_list);
        checkDoc.setOnClickListener(mOnClickListener);
        mOutlineDocInfo = new ArrayList<>();
        mWebView = parentView.findViewById(R.id.doc_view_web);

        mWebLoadHelper = new WebLoadHelper(getActivity(), mParentLayout);
        WebSettings settings = mWebView.getSettings();
        // The client is set before any loadUrl call, so the first load's start, finish and error
        // events already reach MyWebViewClient.
        mWebView.setWebViewClient(new MyWebViewClient());
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);
        // Together with the disabled app cache, every load of the outline goes to the network.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        settings.setLoadWithOverviewMode(true);
        // Wide viewport with overview mode makes the page lay out at its own width and then zoom
        // out to fit the screen.
        settings.setUseWideViewPort(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setAppCacheEnabled(false);
    }

    View.OnTouchListener onTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {

            }
            return false;
        }
    };

    private void requestCatalogue() {
        // The catalogue URL is filled in with cSzCourseId, while the outline request uses
        // courseId. MyCallBack gets the parent layout, the empty view, a label and
        // mOnClickListener.
        XUtil.Get(String.format(RequestUrl.MARKET_CATALOGUE,cSzCourseId), new HashMap<String, String>(), new MyCallBack(getActivity(), mParentLayout, true, true, true, mUnusualView, "目录",mOnClickListener) {
            @Override
            public void onStarted() {
                super.onStarted();
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // A body of exactly "0" counts as no data: the method returns before parsing, so
                // no adapter is created and the list keeps whatever it showed before.
                if (result.equals("0")){
                    return;
                }
                mMarketCatalogue = new Gson().fromJson(result, MarketCatalogue.class);
                int chapterType = 0;
                // This list is created once, before the loop over course menus, so it collects the
                // rows of every menu in order.
                List<MarketCatalogue.CourseMenu.ChapterList> chapterList = new ArrayList<>();
                // Example: a menu with chapter A (type 0, 2 sections, 1 document, exam name E) and
                // chapter B (type 1) adds 4 rows: a title row of type 1, A, B, and an exam row of
                // type 2. A's sections become 2 sections, 1 document entry of type 3 and E as type
                // 2, which is 4 children.
                for (int i = 0; i < mMarketCatalogue.getCourseMenu().size(); i++) {
                    // Inner classes need an enclosing instance, so throwaway MarketCatalogue and
                    // CourseMenu objects are built only to create the row.
                    chapterList.add(new MarketCatalogue().new CourseMenu().new ChapterList(mMarketCatalogue.getCourseMenu().get(i).getCourseTitle(),1));
                    for (int j = 0; j < mMarketCatalogue.getCourseMenu().get(i).getChapterList().size(); j++) {
                        chapterType = mMarketCatalogue.getCourseMenu().get(i).getChapterList().get(j).getChapterType();
                        // Chapters of type 1 keep their section list as the server sent it; all
                        // other chapters get it rebuilt.
                        if (chapterType != 1) {
                            List<MarketCatalogue.CourseMenu.ChapterList.SectionList> sectionLists = new ArrayList<>();
                            MarketCatalogue.CourseMenu.ChapterList.SectionList sectionExam = new MarketCatalogue().new CourseMenu().new ChapterList().new SectionList();
                            sectionExam.setSectionTitle(mMarketCatalogue.getCourseMenu().get(i).getChapterList().get(j).getChapterExamName());
                            sectionExam.setSectionObjectType(2);
                            sectionLists.addAll(mMarketCatalogue.getCourseMenu().get(i).getChapterList().get(j).getSectionList());
                            for (int k = 0; k < mMarketCatalogue.getCourseMenu().get(i).getChapterList().get(j).getDocumentList().size(); k++) {
                                MarketCatalogue.CourseMenu.ChapterList.SectionList sectionList = new MarketCatalogue().new CourseMenu().new ChapterList().new SectionList();
                                sectionList.setSectionTitle(mMarketCatalogue.getCourseMenu().get(i).getChapterList().get(j).getDocumentList().get(k).getDocumentTitle());
                                sectionList.setSectionObjectType(3);
                                sectionLists.add(sectionList);
                            }
                            // The exam entry is added after the sections and documents, so it is
                            // always the last child of the chapter.
                            sectionLists.add(sectionExam);
                            mMarketCatalogue.getCourseMenu().get(i).getChapterList().get(j).setSectionList(sectionLists);
                        }
                    }
                    chapterList.addAll(mMarketCatalogue.getCourseMenu().get(i).getChapterList());
                    chapterList.add(new MarketCatalogue().new CourseMenu().new ChapterList(mMarketCatalogue.getCourseMenu().get(i).getCourseExamName(),2));
                    // Because chapterList is shared, every menu ends up holding the same list,
                    // which grows as each menu is processed.
                    mMarketCatalogue.getCourseMenu().get(i).setChapterList(chapterList);
                }
                // The adapter receives the combined rows of all menus, not the parsed
                // MarketCatalogue.
                mAdapter= new MarketCatalogueAdapter(getActivity(), chapterList,contentsView);
                contentsView.setAdapter(mAdapter);
                //默认全部展开
                for (int i = 0; i < chapterList.size(); i++) {
                    contentsView.expandGroup(i);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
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


    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {

            }
        }
    };

    private void requestOutlineDoc() {
        // No query parameters and a MyCallBack with no arguments, unlike the catalogue request.
        XUtil.Get(String.format(RequestUrl.OUTLINE_DOC, courseId), null, new MyCallBack() {

            @Override
            public void onStarted() {
                super.onStarted();
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                OutlineDoc mOutline = new Gson().fromJson(result, OutlineDoc.class);
                mOutlineDocInfo = mOutline.getData();
                // Only the first outline entry is shown. Its catalog URL is appended as the
                // doc_url query parameter of the viewer page, and the same string is logged first.
                if (mOutlineDocInfo.size() > 0){
                    Log.e("doc_url-","https://docs.example/docview?type=mobile&doc_url=" +mOutlineDocInfo.get(0).getCatalogUrl());
                    mWebView.loadUrl("https://docs.example/docview?type=mobile&doc_url=" +mOutlineDocInfo.get(0).getCatalogUrl());
                }else{
                    // With an empty list the WebView is never loaded, and the empty view shows a
                    // "no course outline" message instead.
                    mUnusualView.setVisibility(View.VISIBLE);
                    mUnusualTv.setText("暂无课程大纲");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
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
    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            //webview重定向打开自带浏览器解决方案
            view.loadUrl(url);
            // Loading the URL here and returning true keeps redirects and link taps inside this
            // WebView, since true tells WebView the navigation was handled.
            return true;
        }


        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Every page start hides the error view from an earlier failure. INVISIBLE keeps the
            // WebView's space in the layout while the loading indicator shows.
            mUnusualView.setVisibility(View.GONE);
            mWebView.setVisibility(View.INVISIBLE);
            mWebLoadHelper.webLoadingStart();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // onPageFinished also runs after a failed load, so the WebView becomes visible again,
            // showing the page body that onReceivedError blanked.
            mWebLoadHelper.webLoadingStop();
            mWebView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // Failed images, scripts and other subresources are ignored; only a main-frame failure
            // shows the retry view.
            if (!request.isForMainFrame()) {
                return;
            }
            // Blanking the body keeps WebView's built-in error page from showing under the retry
            // view.
            view.loadUrl("javascript:document.body.innerHTML=\"\"");
            mUnusualView.setVisibility(View.VISIBLE);
            mUnusualTv.setText("加载失败，点击重试");
            // The listener is replaced on each error; a tap reloads the page that failed, and the
            // next onPageStarted hides the error view again.
            mUnusualView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    view.reload();
                }
            });
        }
    }

    //webView可以上下滑动
    @Override
    public boolean canScrollVertically(int direction) {
        // mWebView is null until initCourseCatalogue runs, so the scroll container can ask before
        // the view exists and gets false.
        return mWebView != null && mWebView.canScrollVertically(direction);
    }
}
