/*
 * Shows a downloaded document inside an embedded viewer and lets the user hand it to another app.
 * initFileDisplay reads the intent extras "path", "data" and "file_type". It wires the back and
 * "open elsewhere" buttons to one click listener, and gives SuperFileView2 a path callback before
 * calling show(). Paths that look like rar or zip archives also get an overlay saying preview is
 * unsupported. onDestroy tells the viewer to stop displaying.
 */
package com.ixrorio.xuedao.profession.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaeger.library.StatusBarUtil;
import com.ixrorio.xuedao.profession.R;
import com.ixrorio.xuedao.profession.app.BaseActivity;
import com.ixrorio.xuedao.profession.app.DownloadMember;
import com.ixrorio.xuedao.profession.domain.TextbookList;
import com.ixrorio.xuedao.profession.helper.OpenFilesHelp;
import com.ixrorio.xuedao.profession.helper.SuperFileView2;

import java.io.File;

public class X5FileDisplayActivity extends BaseActivity {

    private SuperFileView2 mSuperFileView;
    private ImageButton backBtn;
    private TextView otherOpen;
    private String filePath;
    private int fileType;
    private TextbookList mTextbookList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_x5_file_display);
        StatusBarUtil.setColor(X5FileDisplayActivity.this, Color.WHITE,
                0);
        StatusBarUtil.setLightMode(this);
        initFileDisplay();
    }

    private void initFileDisplay(){
        backBtn = (ImageButton) findViewById(R.id.file_display_back_btn);
        backBtn.setOnClickListener(mOnClickListener);
        otherOpen = (TextView) findViewById(R.id.other_open);
        otherOpen.setOnClickListener(mOnClickListener);
        Intent intent = getIntent();
        // The "path" extra is required, because filePath is read with no null check by the path
        // callback, the archive test below and the click handler.
        filePath = intent.getStringExtra("path");
        // getExtras() must be non-null here; the TextbookList is only read by the other-app branch
        // when file_type is not 1.
        mTextbookList = (TextbookList) intent.getExtras().getSerializable("data");
        fileType = intent.getIntExtra("file_type",0);
        mSuperFileView = (SuperFileView2) findViewById(R.id.mSuperFileView);
        //设置获取文件路径的接口
        mSuperFileView.setOnGetFilePathListener(new SuperFileView2.OnGetFilePathListener() {
            @Override
            public void onGetFilePath(SuperFileView2 mSuperFileView2) {
                mSuperFileView2.displayFile(new File(filePath));
            }
        });
        mSuperFileView.show();

        mParentLayout = (RelativeLayout) findViewById(R.id.file_display_parent_layout);
        mUnusualView = findViewById(R.id.content_empty);
        mUnusualTv = (TextView) mUnusualView.findViewById(R.id.content_empty_tv);
        // contains() matches anywhere in the path, so "/docs/zip/a.pdf" gets the overlay too,
        // while the viewer callback still displays the file.
        if (filePath.contains("rar") || filePath.contains("zip")){
            mUnusualView.setVisibility(View.VISIBLE);
            mUnusualTv.setText("此文件暂不支持预览\n请使用其他应用打开");
        }
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()){
                case R.id.file_display_back_btn:
                    finish();
                    break;
                case R.id.other_open:
                    // file_type 1 opens filePath itself. Any other value rebuilds the name as
                    // title plus document type with no separator, inside savePath; for example,
                    // title "Unit1" and type ".pdf" give "Unit1.pdf".
                    if (fileType == 1){
                        OpenFilesHelp.OpenFile(X5FileDisplayActivity.this, new File(filePath));
                    }else {
                        OpenFilesHelp.OpenFile(X5FileDisplayActivity.this
                                , new File(DownloadMember.savePath,
                                        mTextbookList.getD_title() + mTextbookList.getD_document_type())
                        );
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mSuperFileView != null) {
            mSuperFileView.onStopDisplay();
        }
    }
}
