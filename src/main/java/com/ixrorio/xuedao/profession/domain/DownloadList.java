/*
 * Describes one entry in a download list and is Serializable, so entries can be written out and
 * read back. Two constructors serve two uses: one builds a menu row from titles, an image path and
 * a menu level, and the other builds a file record from names, a local path, sizes and a download
 * state. Fields that the chosen constructor does not set keep Java defaults (null or 0) until a
 * setter fills them.
 */
package com.ixrorio.xuedao.profession.domain;

import java.io.Serializable;

/**
 * 下载列表
 */
public class DownloadList implements Serializable {

	/**
	 * Fixed so that serialized entries stay readable after compatible changes to the class;
	 * changing it makes older serialized data fail to load with InvalidClassException.
	 */
	private static final long serialVersionUID = -15456180697057056L;
	private String fatherTitle;         // 父菜单
	private String videoTitle;     // 子章节名称
	private String imagePath;      // 图片文件的路径和名称
	private String fileName;       // 文件的名称
	/**
	 * This is an int, so sizes beyond Integer.MAX_VALUE cannot be represented.
	 */
	private int fileSize;          // 文件的大小
	private int compeleteSize;     // 已下载的大小
	private String downloadPath;   // 文件下载的本地路径
	private int downloadState;     // 当前下载状态（0保存 1下载等待 2正在下载 3暂停下载 4下载完成 5下载失败）
	private int courseMenuNum;          //判断一级或者二级目录
	private String md5FileName;        //md5的文件名称


	/**
	 * Menu-row form: the file name, path, sizes and md5 name stay null or 0, and downloadState is
	 * 0, the first listed state.
	 */
	public DownloadList(String fatherTitle, String videoTitle, String imagePath, int courseMenuNum){
		this.fatherTitle = fatherTitle;
		this.videoTitle = videoTitle;
		this.imagePath = imagePath;
		this.courseMenuNum = courseMenuNum;
	}

	/**
	 * File-record form: fatherTitle and videoTitle stay null and courseMenuNum is 0, so reading
	 * menu fields from such an entry gives defaults.
	 */
	public DownloadList(String fileName, String md5FileName, String downloadPath, int compeleteSize, int fileSize, String imagePath, int downloadState){
		this.fileName = fileName;
		this.downloadPath = downloadPath;
		this.compeleteSize = compeleteSize;
		this.fileSize = fileSize;
		this.fileName = fileName;
		this.imagePath = imagePath;
		this.downloadState = downloadState;
		this.md5FileName = md5FileName;
	}

	public String getFatherTitle() {
		return fatherTitle;
	}

	public void setFatherTitle(String fatherTitle) {
		this.fatherTitle = fatherTitle;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getFileName() {
		return fileName;
	}

	public void setDownloadPath(String downloadPath) {
		this.downloadPath = downloadPath;
	}

	public String getDownloadPath() {
		return downloadPath;
	}

	public int getCompeleteSize() {
		return compeleteSize;
	}

	public void setCompeleteSize(int compeleteSize) {
		this.compeleteSize = compeleteSize;
	}

	public int getFileSize() {
		return fileSize;
	}

	public void setFileSize(int fileSize) {
		this.fileSize = fileSize;
	}

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public void setDownloadState(int downloadState) {
		this.downloadState = downloadState;
	}

	public int getDownloadState() {
		return downloadState;
	}

	public void setVideoTitle(String videoTitle) {
		this.videoTitle = videoTitle;
	}

	public String getVideoTitle() {
		return videoTitle;
	}

	public int getCourseMenuNum() {
		return courseMenuNum;
	}

	public void setCourseMenuNum(int courseMenuNum) {
		this.courseMenuNum = courseMenuNum;
	}

	public String getMd5FileName() {
		return md5FileName;
	}

	public void setMd5FileName(String md5FileName) {
		this.md5FileName = md5FileName;
	}
}
