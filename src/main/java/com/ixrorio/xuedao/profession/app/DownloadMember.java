/*
 * Process-wide static state for file downloads: directories built under external storage, and maps
 * keyed by string that track pause state, completed size and total size for each entry, plus a
 * pause flag and a loading counter.
 */
package com.ixrorio.xuedao.profession.app;

import android.os.Environment;

import java.util.HashMap;
import java.util.Map;

public class DownloadMember {

	/**
	 * Read once when the class loads, so every path below stays fixed for the life of the process.
	 */
	public static String rootPath = Environment.getExternalStorageDirectory().getAbsolutePath();
	public static final String savePath = rootPath+"/xuedao/profession/file/";
	public static final String savePath2 = rootPath+"/xuedao/profession/apk/";
    public static final String savePhotoPath = rootPath+"/xuedao/AppliedTalents/photo/";
    public static final String saveDocPath = rootPath+"/xuedao/AppliedTalents/doc/";
	
	public static boolean isPause;
	public static Map<String, Integer> state = new HashMap<String, Integer>(); //暂停
	public static Map<String, Integer> completeSizes = new HashMap<String, Integer>(); //当前进度
	public static Map<String, Integer> fileSizes = new HashMap<String, Integer>(); //总进度
	public static int loading = 0; //正在下载
}
