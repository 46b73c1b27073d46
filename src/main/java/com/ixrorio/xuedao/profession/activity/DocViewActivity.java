/*
 * Shows a document in a BDocView, starting at the reading position TextbookDao has stored for the
 * current user, class and document. initBDocView reads the intent extras, builds a BDocInfo and
 * starts loading. The load-state listener then hides the loading indicator, retries with other
 * types from typeList when a load fails, and writes each page change back to the DAO. The click
 * listener handles font zoom, closing, and a dialog that reloads the same BDocInfo at a chosen
 * page. The fields type, mDocInfo and currentPage are shared by the first load, the retry path and
 * the page dialog.
 */
package com.ixrorio.xuedao.profession.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.bdocreader.BDocInfo;
import com.baidu.bdocreader.BDocView;
import com.jaeger.library.StatusBarUtil;
import com.ixrorio.xuedao.profession.R;
import com.ixrorio.xuedao.profession.app.BaseActivity;
import com.ixrorio.xuedao.profession.app.MyApplication;
import com.ixrorio.xuedao.profession.db.TextbookDao;
import com.ixrorio.xuedao.profession.dialog.CustomAlertDialog;
import com.ixrorio.xuedao.profession.helper.WebLoadHelper;
import com.ixrorio.xuedao.profession.widget.NiftyDialogBuilder;

import java.util.ArrayList;
import java.util.List;

public class DocViewActivity extends BaseActivity {

    private BDocView mDocView;

    private BDocInfo mDocInfo;

    private TextView tvBigger, tvSmaller,textbookTitle;
    private String docId, docTitle, docUrl, docType;
    /**
     * Font scale passed to setFontSize; the zoom buttons keep it between 0.5 and 2.0.
     */
    float currentSize = 1.0f;
    /**
     * currentPage defaults to 1 and is replaced by the stored page when the DAO has a record; it
     * is the start page for the first load and for every fallback load.
     */
    private int classId, currentPage = 1;
    private TextbookDao mTextbookDao;
    private ImageButton backBtn, pageSearch;
    /**
     * Type handed to BDocInfo: either the suffix parsed from docType (no dot) or an entry of
     * typeList (with a leading dot), and onDocLoadFailed compares it with the head of typeList.
     */
    String type;
    List<String> typeList;
    private WebLoadHelper mWebLoadHelper;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doc_view);
        StatusBarUtil.setColor(this, Color.WHITE, 0);
        StatusBarUtil.setLightMode(this);
        initBDocView();
    }

    /**
     * Must run after setContentView, because every findViewById here reads the activity_doc_view
     * layout; userId is read through the application's user info chain, so a logged-in user must
     * be present.
     */
    private void initBDocView() {
        Intent intent = this.getIntent();
        docId = intent.getStringExtra("doc_id");
        docTitle = intent.getStringExtra("doc_title");
        classId = intent.getIntExtra("class_id", 0);
        docUrl = intent.getStringExtra("doc_url");
        docType = intent.getStringExtra("doc_type");
        mMyApplication = (MyApplication) getApplication();
        userId = mMyApplication.getUserInfo().getXuedaoUser().getUId();

        // lastIndexOf returns -1 when there is no dot, so substring(0) keeps the whole string; for
        // example "unit1.pdf" gives "pdf" and "pdf" stays "pdf".
        int size = docType.lastIndexOf(".");
        type = docType.substring(size+1);

        mTextbookDao = new TextbookDao(this);

        // 加载失败时依次尝试的文档类型
        typeList = new ArrayList<>();
        typeList.add(".doc");
        typeList.add(".xls");
        typeList.add(".pdf");
        typeList.add(".ppt");

        mDocView = (BDocView) findViewById(R.id.dv_doc);
        textbookTitle = findViewById(R.id.textbook_title);
        textbookTitle.setText(docTitle);

        mParentLayout = (RelativeLayout) findViewById(R.id.rl_view_container);
        mWebLoadHelper = new WebLoadHelper(this, mParentLayout);

        // Resumes from the page saved by onCurrentPageChanged on an earlier visit; without a
        // record the view starts at page 1.
        if(mTextbookDao.isHasLoginData(userId, classId, docId)){
            currentPage = mTextbookDao.getPage(userId, classId, docId);
        }
        // A docType ending in a dot, such as "notes.", leaves an empty suffix, so the first
        // fallback type ".doc" is used directly.
        if(type.length() == 0){
            type = typeList.get(0);
        }
        // onDocLoadFailed repeats this same builder chain, so any change to these settings has to
        // be made in both places.
        mDocInfo = new BDocInfo("BCEDOC", docId, type, "TOKEN")
                // 如果不需要离线缓存则设置目录为空字符串
                .setLocalFileDir("")
                .setTotalPage(2)
                .setDocTitle(docTitle)
                .setStartPage(currentPage);

        // The listener is a field initialised when the activity is constructed, so it is already
        // non-null when registered here.
        mDocView.setOnDocLoadStateListener(mOnDocLoadStateListener);
        mDocView.loadDoc(mDocInfo);

        // The loading indicator is started after loadDoc and stopped by either onDocLoadComplete
        // or onDocLoadFailed.
        mWebLoadHelper.webLoadingStart();
        tvBigger = findViewById(R.id.tv_bigger);
        tvSmaller = findViewById(R.id.tv_smaller);

        tvBigger.setOnClickListener(mOnClickListener);
        tvSmaller.setOnClickListener(mOnClickListener);

        backBtn = findViewById(R.id.textbook_back_btn);
        backBtn.setOnClickListener(mOnClickListener);

        pageSearch = findViewById(R.id.page_search);
        pageSearch.setOnClickListener(mOnClickListener);
    }

    private BDocView.OnDocLoadStateListener mOnDocLoadStateListener = new BDocView.OnDocLoadStateListener() {

        @Override
        public void onDocLoadComplete() {
            mDocView.setVisibility(View.VISIBLE);
            mWebLoadHelper.webLoadingStop();
        }

        @Override
        public void onDocLoadFailed(String errorMessage) {
            mWebLoadHelper.webLoadingStop();
            // The head of the list is dropped only once it has been tried, so a parsed type that
            // fails falls back to ".doc" first; when the initial load used typeList.get(0), that
            // entry is consumed here.
            if(typeList.size() > 0 && type.equals(typeList.get(0))){
                typeList.remove(0);
            }

            // Once the list is empty nothing more is tried and the view stays as it is; at most
            // five load attempts happen per activity.
            if(typeList.size() > 0){
                // Each retry reuses docId, docTitle and currentPage and changes only the type; for
                // a parsed type "pdf" the retries run ".doc", ".xls", ".pdf", ".ppt". mDocInfo is
                // replaced as well, so the page dialog later reloads with the last type tried.
                type = typeList.get(0);
                mDocInfo = new BDocInfo("BCEDOC", docId, type, "TOKEN")
                        // 如果不需要离线缓存则设置目录为空字符串
                        .setLocalFileDir("")
                        .setTotalPage(2)
                        .setDocTitle(docTitle)
                        .setStartPage(currentPage);

                mDocView.setOnDocLoadStateListener(mOnDocLoadStateListener);
                mDocView.loadDoc(mDocInfo);
            }
        }

        @Override
        public void onCurrentPageChanged(int currentPageIndex) {
            // Stores the new page index keyed by user, class and document: the first change
            // inserts a row and later changes update it, so the next opening of this document
            // starts on the last page shown.
            if(!mTextbookDao.isHasLoginData(userId,classId,docId)){
                mTextbookDao.insertTextbook(DocViewActivity.this, userId,classId,docId,currentPageIndex);
            }else{
                mTextbookDao.updateTextbook(DocViewActivity.this, userId,classId,docId,currentPageIndex);
            }
        }

    };




    private View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()){

                case R.id.tv_bigger:
                    // Zoom moves in steps of 0.5; from the initial 1.0, two presses of tv_bigger
                    // reach 2.0 and further presses leave it there, and tv_smaller stops at 0.5
                    // the same way.
                    currentSize = Math.min(2.0f, currentSize + 0.5f);
                    mDocView.setFontSize(currentSize);
                    break;

                case R.id.tv_smaller:
                    currentSize = Math.max(0.5f, currentSize - 0.5f);
                    mDocView.setFontSize(currentSize);
                    break;

                case R.id.textbook_back_btn:
                    DocViewActivity.this.finish();
                    break;

                case R.id.page_search:
                    // The dialog and its buttons are looked up again on each press of page_search,
                    // so each press gets a fresh dialog with its own listeners.
                    final NiftyDialogBuilder niftyDialogBuilder = CustomAlertDialog.niftyDialogType3(DocViewActivity.this, "请输入查找页数", "查找", "确定", "取消", true, true);
                    Button alertDialogEnsure = (Button) niftyDialogBuilder.findViewById(R.id.alert_dialog_ensure);
                    final EditText myEdit = (EditText) niftyDialogBuilder.findViewById(R.id.my_edit);

                    alertDialogEnsure.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Only the exact text "0" is caught here; text that is not an integer,
                            // including an empty field, is caught by the NumberFormatException
                            // below and leaves the dialog open.
                            if(myEdit.getText().toString().equals("0")){
                                Toast.makeText(DocViewActivity.this, "请输入大于0的页数", Toast.LENGTH_SHORT).show();
                            }else{
                                int page;
                                try {
                                    page = Integer.parseInt(myEdit.getText().toString());
                                } catch (NumberFormatException e) {
                                    Toast.makeText(DocViewActivity.this, "请输入大于0的页数", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                // Reloads the current mDocInfo at the requested page; currentPage
                                // itself is not changed.
                                mDocInfo.setStartPage(page);
                                mDocView.loadDoc(mDocInfo);
                                niftyDialogBuilder.dismiss();
                            }
                        }
                    });
                    Button alertDialogCancle = (Button) niftyDialogBuilder.findViewById(R.id.alert_dialog_cancle);
                    alertDialogCancle.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            niftyDialogBuilder.dismiss();
                        }
                    });

                    break;

                default:
                    break;
            }
        }
    };



}
