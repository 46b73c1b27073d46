/*
 * Plain value holder with no setters: every field is set by a constructor and read through a
 * getter, so a changed progress or state means building a new object. The longer constructor
 * delegates to the shorter one for the file and course fields and then adds one thread's byte
 * range and progress.
 */
package com.ixrorio.xuedao.profession.domain;

import java.io.Serializable;

/**
 * 视频下载信息：正在下载表中每个线程一行，下载完成表中每个文件一行
 */
public class DownloadInfo implements Serializable {
    private static final long serialVersionUID = 6633221377452446317L;
    private int threadId;
    /**
     * startPos and endPos bound the part of the file one thread fetches.
     */
    private int startPos;
    private int endPos;
    /**
     * Sizes and positions are ints, so a file larger than Integer.MAX_VALUE bytes, about 2 GB,
     * cannot be represented.
     */
    private int compeleteSize;
    private int fileSize;
    private String downloadPath;
    private String fileName;
    private String md5FileName;
    private String imagePath;
    /**
     * downloadState is a bare int; its values are not checked or named in this class.
     */
    private int downloadState;
    private String videoId;
    private int chapterId;
    private String chapterTitle;
    private int sectionId;
    private String sectionTitle;
    private String fatherTitle;
    private String videoTimeLenght;
    private int courseType;

    /**
     * Leaves every int at 0 and every String null.
     */
    public DownloadInfo() {
    }

    /**
     * this(...) must come first in a constructor, so the shared fields are set before the five
     * thread fields; e.g. passing 500, 999, 120, 1000 for startPos, endPos, compeleteSize and
     * fileSize gives getCompeleteSize() 120 and getFileSize() 1000.
     */
    public DownloadInfo(int threadId, int startPos, int endPos, int compeleteSize, int fileSize, String downloadPath, String fileName, String md5FileName, String imagePath, int downloadState, String videoId, int chapterId, String chapterTitle, int sectionId, String sectionTitle, String fatherTitle, String videoTimeLenght, int courseType) {
        this(downloadPath, fileName, md5FileName, imagePath, downloadState, videoId, chapterId, chapterTitle, sectionId, sectionTitle, fatherTitle, videoTimeLenght, courseType);
        this.threadId = threadId;
        this.startPos = startPos;
        this.endPos = endPos;
        this.compeleteSize = compeleteSize;
        this.fileSize = fileSize;
    }

    /**
     * Leaves threadId, startPos, endPos, compeleteSize and fileSize at 0, so an object built here
     * carries only file and course data.
     */
    public DownloadInfo(String downloadPath, String fileName, String md5FileName, String imagePath, int downloadState, String videoId, int chapterId, String chapterTitle, int sectionId, String sectionTitle, String fatherTitle, String videoTimeLenght, int courseType) {
        this.downloadPath = downloadPath;
        this.fileName = fileName;
        this.md5FileName = md5FileName;
        this.imagePath = imagePath;
        this.downloadState = downloadState;
        this.videoId = videoId;
        this.chapterId = chapterId;
        this.chapterTitle = chapterTitle;
        this.sectionId = sectionId;
        this.sectionTitle = sectionTitle;
        this.fatherTitle = fatherTitle;
        this.videoTimeLenght = videoTimeLenght;
        this.courseType = courseType;
    }

    public int getThreadId() {
        return threadId;
    }

    public int getStartPos() {
        return startPos;
    }

    public int getEndPos() {
        return endPos;
    }

    public int getCompeleteSize() {
        return compeleteSize;
    }

    public int getFileSize() {
        return fileSize;
    }

    public String getDownloadPath() {
        return downloadPath;
    }

    public String getFileName() {
        return fileName;
    }

    public String getMd5FileName() {
        return md5FileName;
    }

    public String getImagePath() {
        return imagePath;
    }

    public int getDownloadState() {
        return downloadState;
    }

    public String getVideoId() {
        return videoId;
    }

    public int getChapterId() {
        return chapterId;
    }

    public String getChapterTitle() {
        return chapterTitle;
    }

    public int getSectionId() {
        return sectionId;
    }

    public String getSectionTitle() {
        return sectionTitle;
    }

    public String getFatherTitle() {
        return fatherTitle;
    }

    public String getVideoTimeLenght() {
        return videoTimeLenght;
    }

    public int getCourseType() {
        return courseType;
    }
}
