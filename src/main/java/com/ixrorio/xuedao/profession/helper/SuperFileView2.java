/*
 * Displays a local file inside this FrameLayout with the X5 reader. show() only asks the listener,
 * which is expected to call displayFile with the file it has ready. displayFile creates the
 * TbsReaderView on first use and reuses it, opens the file if the reader accepts its extension,
 * and otherwise adds a centred text notice. onStopDisplay passes the stop on to the reader once
 * one exists.
 */
package com.ixrorio.xuedao.profession.helper;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.smtt.sdk.TbsReaderView;

import java.io.File;

/**
 * Shows a local document with the X5 TbsReaderView. show() asks the OnGetFilePathListener for the
 * file, which then calls displayFile; a file the reader cannot open leaves a notice instead.
 */
public class SuperFileView2 extends FrameLayout implements TbsReaderView.ReaderCallback {

    private TbsReaderView mTbsReaderView;
    private OnGetFilePathListener mOnGetFilePathListener;

    public SuperFileView2(Context context) {
        super(context);
    }

    public SuperFileView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnGetFilePathListener(OnGetFilePathListener listener) {
        mOnGetFilePathListener = listener;
    }

    public void show() {
        if (mOnGetFilePathListener != null) {
            mOnGetFilePathListener.onGetFilePath(this);
        }
    }

    public void displayFile(File file) {
        String name = file.getName();
        // The extension is the text after the last dot, lower-cased: "Report.PDF" gives "pdf", and
        // a name with no dot yields the whole name, which preOpen then judges.
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
        if (!file.exists()) {
            showNotice("文件不存在");
            return;
        }
        try {
            if (mTbsReaderView == null) {
                // The view passes itself as the reader's callback, and onCallBackAction ignores
                // those actions.
                mTbsReaderView = new TbsReaderView(getContext(), this);
                addView(mTbsReaderView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            }
            Bundle bundle = new Bundle();
            bundle.putString(TbsReaderView.KEY_FILE_PATH, file.getPath());
            // The reader is given the app cache directory as its temporary folder.
            bundle.putString(TbsReaderView.KEY_TEMP_PATH, getContext().getCacheDir().getPath());
            // A false result from preOpen means the type cannot be opened, so control falls
            // through to the notice below.
            if (mTbsReaderView.preOpen(ext, false)) {
                mTbsReaderView.openFile(bundle);
                return;
            }
        } catch (RuntimeException | LinkageError e) {
            // the reader engine is not available on this device
        }
        showNotice("无法预览此文件");
    }

    private void showNotice(String notice) {
        TextView textView = new TextView(getContext());
        textView.setGravity(Gravity.CENTER);
        textView.setText(notice);
        addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void onStopDisplay() {
        if (mTbsReaderView != null) {
            mTbsReaderView.onStop();
        }
    }

    @Override
    public void onCallBackAction(Integer actionType, Object args, Object result) {
    }

    public interface OnGetFilePathListener {
        void onGetFilePath(SuperFileView2 superFileView2);
    }
}
