/*
 * Each public method only picks a MIME type for one kind of document and hands the file to
 * getFileIntent, which builds the shared ACTION_VIEW intent; the caller starts the returned intent
 * itself, and any app registered for that type may be offered.
 */
package com.ixrorio.xuedao.profession.utils;

import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * ACTION_VIEW intents that hand a downloaded file to an app that can show it. They carry file://
 * URIs, which MyApplication allows by resetting the StrictMode VM policy.
 */
public class OpenFilesUtil {

    private static Intent getFileIntent(File file, String type) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // NEW_TASK lets the intent be started from a context that is not an activity, such as the
        // application.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Data and type must be set in one call, because separate setData and setType calls clear
        // each other.
        intent.setDataAndType(Uri.fromFile(file), type);
        return intent;
    }

    /**
     * A wildcard subtype lets any image viewer accept the file, whatever its exact format.
     */
    public static Intent getImageFileIntent(File file) {
        return getFileIntent(file, "image/*");
    }

    public static Intent getHtmlFileIntent(File file) {
        return getFileIntent(file, "text/html");
    }

    public static Intent getApkFileIntent(File file) {
        return getFileIntent(file, "application/vnd.android.package-archive");
    }

    public static Intent getAudioFileIntent(File file) {
        return getFileIntent(file, "audio/*");
    }

    public static Intent getVideoFileIntent(File file) {
        return getFileIntent(file, "video/*");
    }

    public static Intent getTextFileIntent(File file) {
        return getFileIntent(file, "text/plain");
    }

    public static Intent getPdfFileIntent(File file) {
        return getFileIntent(file, "application/pdf");
    }

    /**
     * This and the Excel and PowerPoint methods use the older binary Office types.
     */
    public static Intent getWordFileIntent(File file) {
        return getFileIntent(file, "application/msword");
    }

    public static Intent getExcelFileIntent(File file) {
        return getFileIntent(file, "application/vnd.ms-excel");
    }

    public static Intent getPPTFileIntent(File file) {
        return getFileIntent(file, "application/vnd.ms-powerpoint");
    }
}
