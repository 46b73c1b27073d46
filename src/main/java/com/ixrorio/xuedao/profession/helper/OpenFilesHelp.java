/*
 * Opens a local file in another app by matching the end of its path against the file-ending string
 * arrays in resources, then starting the intent that OpenFilesUtil builds for that category.
 * OpenFile checks the file first and tests the categories one by one through
 * checkEndsWithInStringArray, starting only the first match; a missing file or a path with no
 * matching ending just shows a short toast.
 */
package com.ixrorio.xuedao.profession.helper;

import android.content.Context;
import android.widget.Toast;

import com.ixrorio.xuedao.profession.R;
import com.ixrorio.xuedao.profession.utils.OpenFilesUtil;

import java.io.File;

public class OpenFilesHelp {

    /**
     * Returns true as soon as checkItsEnd ends with any entry of fileEndings, and false for an
     * empty array; the test is case-sensitive, so "photo.JPG" matches ".JPG" but not ".jpg".
     */
    public static boolean checkEndsWithInStringArray(String checkItsEnd, String[] fileEndings){
        for(String aEnd : fileEndings){
            if(checkItsEnd.endsWith(aEnd))
                return true;
        }
        return false;
    }

    /**
     * 直接打开文件
     */
    public static void OpenFile(Context _Activity, File file) {
        // Null, missing and directory paths all stop here, so the intent builders below only
        // receive an existing regular file.
        if(file==null||!file.isFile()){//文件不存在或者不是一个文件
            Toast.makeText(_Activity, "文件已损坏或不存在！", Toast.LENGTH_SHORT).show();
        }else{
            // The whole path string is matched, and categories are tried in this order with the
            // first hit winning, so an ending listed in two arrays opens as the earlier category.
            String end = file.toString();
            if (checkEndsWithInStringArray(end, _Activity.getResources().getStringArray(R.array.fileEndingImage))) {
                _Activity.startActivity(OpenFilesUtil.getImageFileIntent(file));
            } else if (checkEndsWithInStringArray(end, _Activity.getResources().getStringArray(R.array.fileEndingWebText))) {
                _Activity.startActivity(OpenFilesUtil.getHtmlFileIntent(file));
            } else if (checkEndsWithInStringArray(end, _Activity.getResources().getStringArray(R.array.fileEndingPackage))) {
                _Activity.startActivity(OpenFilesUtil.getApkFileIntent(file));
            } else if (checkEndsWithInStringArray(end, _Activity.getResources().getStringArray(R.array.fileEndingAudio))) {
                _Activity.startActivity(OpenFilesUtil.getAudioFileIntent(file));
            } else if (checkEndsWithInStringArray(end, _Activity.getResources().getStringArray(R.array.fileEndingVideo))) {
                _Activity.startActivity(OpenFilesUtil.getVideoFileIntent(file));
            } else if (checkEndsWithInStringArray(end, _Activity.getResources().getStringArray(R.array.fileEndingText))) {
                _Activity.startActivity(OpenFilesUtil.getTextFileIntent(file));
            } else if (checkEndsWithInStringArray(end, _Activity.getResources().getStringArray(R.array.fileEndingPdf))) {
                _Activity.startActivity(OpenFilesUtil.getPdfFileIntent(file));
            } else if (checkEndsWithInStringArray(end, _Activity.getResources().getStringArray(R.array.fileEndingWord))) {
                _Activity.startActivity(OpenFilesUtil.getWordFileIntent(file));
            } else if (checkEndsWithInStringArray(end, _Activity.getResources().getStringArray(R.array.fileEndingExcel))) {
                _Activity.startActivity(OpenFilesUtil.getExcelFileIntent(file));
            } else if (checkEndsWithInStringArray(end, _Activity.getResources().getStringArray(R.array.fileEndingPPT))) {
                _Activity.startActivity(OpenFilesUtil.getPPTFileIntent(file));
            } else {
                Toast.makeText(_Activity, "无法打开，请安装相应的软件！", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
