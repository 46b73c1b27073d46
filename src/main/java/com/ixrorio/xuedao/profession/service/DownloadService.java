/*
 * Starts, pauses, resumes and clears video downloads, choosing the action from the "download_flag"
 * extra of each start intent. Every intent's extras are first copied into fields, and setState,
 * reStartDownload and deleteData then read those fields rather than their own arguments. Each
 * download URL gets one VideoDownloader in a static map, and the work runs on a shared thread
 * pool. Progress is kept in DownloadMember's static maps: fileSizes and completeSizes by URL,
 * state by file name. Progress comes back as WAIT messages through MyHandler, and on completion
 * the record moves from the downloading DAO to the finished DAO, with broadcasts telling the app.
 */
package com.ixrorio.xuedao.profession.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.Message;

import com.ixrorio.xuedao.profession.app.DownloadMember;
import com.ixrorio.xuedao.profession.db.VideoDownloadFinishedDao;
import com.ixrorio.xuedao.profession.db.VideoDownloadingDao;
import com.ixrorio.xuedao.profession.domain.DownloadInfo;
import com.ixrorio.xuedao.profession.helper.MyHandler;
import com.ixrorio.xuedao.profession.helper.VideoDownloader;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class DownloadService extends Service {

    private static final int INIT = 0;
    private static final int DOWNLOADING = 1;
    private static final int PAUSE = 2;
    private static final int WAIT = 3;
    private static final int FAIL = 4;

    private static final int THREAD_COUNT = 2;
    /**
     * Static, so it outlives one service instance; a later start for the same URL reuses its
     * downloader and keeps its size entries instead of resetting them to 0.
     */
    private static Map<String, VideoDownloader> downloaders = new HashMap<String, VideoDownloader>();       //存放各个下载器
    /**
     * Built with two core threads and an unbounded LinkedBlockingQueue, so tasks beyond two wait
     * in the queue rather than adding threads toward the maximum of 200.
     */
    ThreadPoolExecutor exec;

    /**
     * These fields are overwritten by every onStartCommand and hold only the most recent intent's
     * values.
     */
    private String savePath;
    private String downloadPath;
    private String fileName;
    private String md5FileName;
    private String imagePath;
    private String videoId;
    private int chapterId;
    private String chapterTitle;
    private int sectionId;
    private String sectionTitle;
    private String fatherTitle;
    private String videoTimeLength;
    private int courseType;

    /**
     * Only "startDownload", "setState" and "delete" trigger work; any other value makes
     * onStartCommand do nothing.
     */
    private String downloadFlag;          //下载标志

    private DownloadInfo mDownloadInfo;
    private VideoDownloader downloader;
    private MyHandler mMyHandler;
    private VideoDownloadingDao downloadingDao;
    private VideoDownloadFinishedDao  downloadFinishedDao;
    /**
     * Only WAIT messages are handled: obj is the download URL, arg1 the bytes completed so far,
     * and the data bundle holds file_name and download_error.
     */
    private MyHandler.HandlerMessage mHandlerMessage = new MyHandler.HandlerMessage() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case WAIT:
                    String courseUrl = (String) msg.obj;
                    String courName = msg.getData().getString("file_name");
                    boolean downloadError = msg.getData().getBoolean("download_error");
                    int curentSize = msg.arg1;
                    // Unboxes the stored total, so the URL must already have a fileSizes entry;
                    // onStartCommand and reStartDownload put one before downloading.
                    int fileTotalSize = DownloadMember.fileSizes.get(courseUrl);
                    DownloadMember.completeSizes.put(courseUrl, curentSize);
                    // The nonzero check stops a download whose total is still the seeded 0 from
                    // counting as finished at 0 bytes.
                    if (curentSize == fileTotalSize && fileTotalSize != 0) {
                        // The message carries only URL, name and sizes, so the remaining metadata
                        // is read back from the downloading record before it is deleted.
                        DownloadInfo finishedDownloadInfo = downloadingDao.getDownloadInfos(courseUrl);
                        String imagePath = finishedDownloadInfo.getImagePath();
                        String videoId = finishedDownloadInfo.getVideoId();
                        int chapterId = finishedDownloadInfo.getChapterId();
                        String chapterTitle = finishedDownloadInfo.getChapterTitle();
                        int sectionId = finishedDownloadInfo.getSectionId();
                        String sectionTitle = finishedDownloadInfo.getSectionTitle();
                        String fatherTitle = finishedDownloadInfo.getFatherTitle();
                        String videoTimeLength = finishedDownloadInfo.getVideoTimeLenght();
                        int courseType = finishedDownloadInfo.getCourseType();
                        String md5FileName = finishedDownloadInfo.getMd5FileName();
                        DownloadInfo downloadInfo = new DownloadInfo(courseUrl, courName, md5FileName, imagePath,
                                5, videoId, chapterId, chapterTitle, sectionId, sectionTitle,
                                fatherTitle, videoTimeLength, courseType);
                        downloadFinishedDao.insertDownloadFinisedInfos(downloadInfo,getBaseContext());
                        downloadingDao.deleteLoading(courName);
                        // Resetting both sizes to 0 means a later download of the same URL cannot
                        // match against the old total.
                        DownloadMember.completeSizes.put(courseUrl, 0);
                        DownloadMember.fileSizes.put(courseUrl, 0);
                        Intent finisedCourseUpIntent = new Intent();
                        finisedCourseUpIntent.putExtra("course_type", courseType);
                        finisedCourseUpIntent.setAction("download_finished_course_update");
                        finisedCourseUpIntent.setPackage("com.ixrorio.xuedao.profession");
                        sendBroadcast(finisedCourseUpIntent);
                        // Resends the same intent under a second action, so it still carries the
                        // course_type extra.
                        finisedCourseUpIntent.setPackage("com.ixrorio.xuedao.profession");
                        finisedCourseUpIntent.setAction("update_download_state");
                        sendBroadcast(finisedCourseUpIntent);
                    }
                    // Sent for every progress message, including the final one, so listeners see
                    // the last size and the error flag.
                    Intent intent = new Intent();
                    intent.setAction("download_video");
                    intent.putExtra("complete_size", curentSize);
                    intent.putExtra("file_size", fileTotalSize);
                    intent.putExtra("file_name", courName);
                    intent.putExtra("download_path", courseUrl);
                    intent.putExtra("download_error", downloadError);
                    intent.setPackage("com.ixrorio.xuedao.profession");
                    sendBroadcast(intent);
                    break;
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        // The handler, both DAOs and the pool are created once per service instance;
        // onStartCommand and the callbacks rely on all four.
        mMyHandler = new MyHandler(mHandlerMessage);
        downloadingDao = new VideoDownloadingDao(this);
        downloadFinishedDao = new VideoDownloadFinishedDao(this);
        exec = new ThreadPoolExecutor(THREAD_COUNT, 200, 0L, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>());
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        savePath = DownloadMember.savePath;
        // The key uses a capital P; a missing value becomes the empty string so the map lookups
        // below have a key.
        downloadPath = intent.getStringExtra("download_Path");
        if (downloadPath == null) {
            downloadPath = "";
        }
        fileName = intent.getStringExtra("file_name");
        md5FileName = intent.getStringExtra("md5_file_name");
        imagePath = intent.getStringExtra("image_path");
        videoId = intent.getStringExtra("video_id");
        chapterId = intent.getIntExtra("chapter_id", -1);
        chapterTitle = intent.getStringExtra("chapter_title");
        sectionId = intent.getIntExtra("section_id", -1);
        sectionTitle = intent.getStringExtra("section_title");
        fatherTitle = intent.getStringExtra("father_title");
        videoTimeLength = intent.getStringExtra("video_time_length");
        downloadFlag = intent.getStringExtra("download_flag");
        courseType = intent.getIntExtra("course_type",-1);

        // Every start intent must set download_flag, since equals is called on the extra directly.
        if (downloadFlag.equals("startDownload")) {
            // 如果下载任务小于2到此任务直接进行下载，否则就让它处于等待状态;
            if (downloadingDao.downloadingNum(DOWNLOADING) < THREAD_COUNT)
                DownloadMember.state.put(fileName, DOWNLOADING);
            else
                DownloadMember.state.put(fileName, WAIT);
            // The chosen DOWNLOADING or WAIT state is stored in the record, so it is saved in the
            // downloading table along with the metadata.
            mDownloadInfo = new DownloadInfo(0, 0, 0, 0,
                    0, downloadPath, fileName, md5FileName, imagePath,
                    DownloadMember.state.get(fileName), videoId, chapterId, chapterTitle,
                    sectionId, sectionTitle, fatherTitle, videoTimeLength, courseType);
            downloadingDao.insertDownloadInfos(mDownloadInfo, this);
            downloader = downloaders.get(downloadPath);
            if (downloader == null)     //如果下载器为空就创建一个下载器
            {
                // Seeding both sizes with 0 lets the handler's unboxing succeed on the first
                // progress message.
                DownloadMember.fileSizes.put(downloadPath, 0);
                DownloadMember.completeSizes.put(downloadPath, 0);
                downloader = new VideoDownloader(this, savePath, fileName, md5FileName, courseType,mMyHandler, downloadingDao);
                downloaders.put(downloadPath, downloader);
            }
            downloader.download(mDownloadInfo, exec);
            Intent downloadingUpIntent = new Intent();
            downloadingUpIntent.setAction("downloading_course_update");
            downloadingUpIntent.setPackage("com.ixrorio.xuedao.profession");
            sendBroadcast(downloadingUpIntent);
        }
        if (downloadFlag.equals("setState")) {
            setState(fileName);
        }
        if (downloadFlag.equals("delete")) {
            deleteData(downloadPath);
        }
        // The system does not recreate the service after killing it unless start intents are still
        // pending.
        return START_NOT_STICKY;
    }

    /**
     * Changes state as a toggle: DOWNLOADING pauses and cancels the task, PAUSE restarts and marks
     * DOWNLOADING, and WAIT or FAIL restart without changing state. With no downloader, the state
     * becomes INIT and the download restarts. The lookup uses the downloadPath field, which is set
     * from the same intent.
     */
    public void setState(String fileName) {
        VideoDownloader downloader = downloaders.get(downloadPath);
        if (downloader != null) {
            // Unboxes the state, so a file with a downloader must already have a state entry.
            int state = DownloadMember.state.get(fileName);
            if (state == DOWNLOADING) {
                DownloadMember.state.put(fileName, PAUSE);
                downloadingDao.updataState(PAUSE, fileName, this.getBaseContext());      //更新数据库中状态为暂停中
                downloader.mDownloadingTask.cancel(true);           //停止任务
            } else if (state == PAUSE) {             //开始
                reStartDownload(fileName);
                DownloadMember.state.put(fileName, DOWNLOADING);
                downloadingDao.updataState(DOWNLOADING, fileName, this.getBaseContext());
            } else if (state == WAIT) {
                reStartDownload(fileName);
            } else if (state == FAIL) {
                reStartDownload(fileName);
            }
        } else {
            DownloadMember.state.put(fileName, INIT);               //表示是初始状态或下载完成时
            reStartDownload(fileName);
        }
    }

    // 重新开始下载请求
    public void reStartDownload(String fileName) {
        // Reuses the URL's downloader or creates and registers one, as onStartCommand does.
        downloader = downloaders.get(downloadPath);
        if (downloader == null) {
            downloader = new VideoDownloader(this, savePath, fileName, md5FileName, courseType,mMyHandler, downloadingDao);
            downloaders.put(downloadPath, downloader);
        }
        // Resumes from the saved row. For example, a row saved at 3000 of 10000 sets completeSizes
        // to 3000 and fileSizes to 10000, and the handler finishes when arg1 reaches 10000.
        mDownloadInfo = downloadingDao.getDownloadInfos(downloadPath);
        int fileSize = mDownloadInfo.getFileSize();
        int compeleteSize = mDownloadInfo.getCompeleteSize();
        DownloadMember.completeSizes.put(downloadPath, compeleteSize);
        DownloadMember.fileSizes.put(downloadPath, fileSize);
        downloader.download(mDownloadInfo, exec);
    }

    /**
     * Clears only in-memory entries; the downloading table and any saved file are untouched.
     * Removing the downloader makes the next start build a new one and seed its sizes. Sizes are
     * set to 0 rather than removed, and only where an entry exists.
     */
    private void deleteData(String path) {
        if (downloaders.get(path) != null) {
            downloaders.remove(path);
        }
        if (DownloadMember.completeSizes.get(path) != null) {
            DownloadMember.completeSizes.put(path, 0);
        }
        if (DownloadMember.fileSizes.get(path) != null) {
            DownloadMember.fileSizes.put(path, 0);
        }
        // The state map is keyed by the fileName field, not by the path argument.
        if (DownloadMember.state.get(fileName) != null) {
            DownloadMember.state.put(fileName, INIT);
        }
    }
}
