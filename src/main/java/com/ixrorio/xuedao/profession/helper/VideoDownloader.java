/*
 * Downloads one file over HTTP into local storage with a single AsyncTask run on a thread pool the
 * caller supplies, resuming from a saved byte offset. download() builds a DownloadingTask from a
 * DownloadInfo record. The task's background step marks the file DOWNLOADING in the shared
 * DownloadMember.state map and in the database, sends a ranged GET, and writes each chunk at the
 * resume offset. After every chunk it saves progress and posts a what=3 message to the handler.
 * The loop stops on cancellation or as soon as the file's state in DownloadMember.state is no
 * longer DOWNLOADING; a "fail" result records FAIL and broadcasts "update_download_state".
 */
package com.ixrorio.xuedao.profession.helper;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.ixrorio.xuedao.profession.app.DownloadMember;
import com.ixrorio.xuedao.profession.app.MyApplication;
import com.ixrorio.xuedao.profession.db.VideoDownloadingDao;
import com.ixrorio.xuedao.profession.domain.DownloadInfo;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * 该类完成文件的下载封装
 */
public class VideoDownloader {

    /**
     * Set only by download(); the task is run on this pool.
     */
    private ThreadPoolExecutor exec;    //线程池

    /**
     * Replaced on every download() call; isCancelled() is checked between reads, so cancel(...) on
     * this task ends the loop before the next chunk is written.
     */
    public DownloadingTask mDownloadingTask;    //下载任务对象

    private VideoDownloadingDao downloadingDao; //数据库操作对象

    /**
     * 0 stores the file as md5FileName + ".zh"; any other value stores it under fileName.
     */
    private int fileType;   //文件类型，加密还是未加密文件
    private Handler mHandler;   //用来发送信息更新UI

    private MyApplication mMyApplication;

    private Context context;
    private String savePath;    //存储路径
    private String fileName;    //文件名字
    private String md5FileName; //md5处理的文件名字

    /**
     * State codes shared through DownloadMember.state (keyed by fileName) and the database; the
     * download loop treats any value other than DOWNLOADING as a signal to stop.
     */
    private static final int INIT = 0;//初始状态
    private static final int DOWNLOADING = 1;//下载状态
    private static final int PAUSE = 2;//暂停状态
    private static final int WAIT = 3;//等待状态
    private static final int FAIL = 4;//下载失败状态

    /**
     * @param context        ：上下文对象
     * @param savePath：文件存放目录
     * @param fileName：文件名称
     * @param mHandler：更新Ui的handler对象
     * @param downloadingDao：更新下载记录数据库的操作对象
     */

    public VideoDownloader(Context context, String savePath, String fileName, String md5FileName, int fileType, Handler mHandler, VideoDownloadingDao downloadingDao) {
        this.savePath = savePath;
        this.fileName = fileName;
        this.md5FileName = md5FileName;
        this.fileType = fileType;
        this.context = context;
        this.mHandler = mHandler;
        this.downloadingDao = downloadingDao;
        // The application context must be a MyApplication, otherwise this cast throws
        // ClassCastException.
        mMyApplication = (MyApplication) context.getApplicationContext();

    }
    /**
     * 开始下载文件
     */

    public void download(DownloadInfo downloadInfo, ThreadPoolExecutor exec) {
        this.exec = exec;
        // startPos + compeleteSize from the saved record sets the resume offset; fileSize and
        // endPos may be overwritten by constructConn before any bytes are read.
        mDownloadingTask = new DownloadingTask(downloadInfo.getThreadId(), downloadInfo.getDownloadPath(), downloadInfo.getStartPos(), downloadInfo.getEndPos(), downloadInfo.getCompeleteSize(), downloadInfo.getFileSize());
        // executeOnExecutor uses the given pool instead of AsyncTask's default serial executor, so
        // several downloaders can run at the same time.
        mDownloadingTask.executeOnExecutor(exec);
    }

    /**
     * DownloadingTask类，专门用来执行一条下载线程任务
     */
    public class DownloadingTask extends AsyncTask<Void, Integer, String> {
        private int threadId = -1; // 线程Id
        /**
         * Set to true only in onPostExecute when the result is "fail".
         */
        boolean isError = false; // 线程是否已经出错
        private int fileSize; // 文件大小
        private int compeleteSize; // 已完成的文件大小
        private String downPath;// 下载的路径
        Message message;//信息
        android.os.Bundle bundle;//捆绑
        Intent intent;
        private int startPos;
        private int endPos;

        public DownloadingTask(int threadId, String downPath, int startPos, int endPos, int compeleteSize, int fileSize) {
            super();
            this.threadId = threadId;
            this.downPath = downPath;
            this.startPos = startPos;
            this.endPos = endPos;
            this.compeleteSize = compeleteSize;
            this.fileSize = fileSize;
            this.intent = new Intent();
        }

        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... arg0) {
            // The state is published before any network work, and setPackage limits the broadcast
            // to receivers in this app's package.
            DownloadMember.state.put(fileName, DOWNLOADING);//正在下载状态
            downloadingDao.updataState(DOWNLOADING, fileName, context);//更新数据库
            intent.setAction("update_download_state");
            intent.setPackage("com.ixrorio.xuedao.profession");
            context.sendBroadcast(intent);

            InputStream is = null;
            RandomAccessFile savedFile = null;
            HttpURLConnection conn = null;
            URL url;
            try {
                url = new URL(downPath);
                conn = (HttpURLConnection) url.openConnection();
                // Probes the size, sets the Range and other headers, and connects, so the response
                // code read below is the one for the ranged request.
                constructConn(conn);
                File savePathFile = new File(savePath);
                if (!savePathFile.exists()) {
                    savePathFile.mkdirs();
                }
                File file = null;
                if (fileType == 0) {
                    file = new File(savePath, md5FileName + ".zh");
                } else {
                    file = new File(savePath, fileName);//指定文件下载后的位置和文件名
                }

                // Nothing is written when fileSize is 0 or the status is neither 200 nor 206.
                if (fileSize != 0 && (conn.getResponseCode() == HttpURLConnection.HTTP_OK || conn.getResponseCode() == HttpURLConnection.HTTP_PARTIAL)) {
                    // "rwd" writes content to storage synchronously on each write. Example:
                    // startPos 0 and compeleteSize 300000 put the write position at byte 300000,
                    // matching "Range: bytes=300000-...".
                    savedFile = new RandomAccessFile(file, "rwd");
                    savedFile.seek(startPos + compeleteSize);
                    is = conn.getInputStream();
                    byte[] buffer = new byte[1024 * 100];
                    int len;
                    while ((len = is.read(buffer, 0, 1024 * 100)) != -1) {
                        if (isCancelled()) {
                            break;
                        }
                        DownloadMember.isPause = false;//正在下载
                        savedFile.write(buffer, 0, len);
                        compeleteSize += len;
                        // Progress is saved after every read of up to 100 KB, together with the
                        // state currently in the map, so a state set elsewhere is written back
                        // along with the byte count.
                        downloadingDao.updateDownloadInfos(context, threadId, compeleteSize, fileSize, downPath, DownloadMember.state.get(fileName));//更新数据库的信息
                        // Progress message: what=3, obj is the URL, arg1 is the cumulative byte
                        // count, and the bundle carries file_name; the failure message in
                        // onPostExecute uses the same what and adds download_error.
                        message = Message.obtain();
                        bundle = new Bundle();
                        message.what = 3;
                        message.obj = downPath;
                        message.arg1 = compeleteSize;
                        bundle.putString("file_name", fileName);
                        message.setData(bundle);
                        // Records the total size under the URL key on every chunk.
                        DownloadMember.fileSizes.put(downPath, fileSize);
                        mHandler.sendMessage(message);
                        // Checked after the chunk has been written and saved, so the last chunk
                        // received is kept before the loop exits on a pause or other state change.
                        if (DownloadMember.state.get(fileName) != DOWNLOADING) {
                            intent.setAction("update_download_state");
                            intent.setPackage("com.ixrorio.xuedao.profession");
                            context.sendBroadcast(intent);
                            break;//跳出循环

                        }
                    }
                }
                // onPostExecute matches "currect" and "fail" exactly; the two strings must stay in
                // step.
                return "currect";
            } catch (Exception e) {
                e.printStackTrace();
                return "fail";
            } finally {
                // 流为空（未开始下载）时关闭会抛异常，结果按失败处理
                try {
                    is.close();
                    if (is != null) {
                        is.close();
                        savedFile.close();
                    }
                    conn.disconnect();
                } catch (Exception e) {
                    e.printStackTrace();
                    return "fail";
                }
            }
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Only the "fail" branch reports anything; a "currect" result sends no message here.
            if (result.equals("currect")) {          //下载完成
            } else if (result.equals("fail")) {     //下载失败
                // Tells the handler about the error (download_error true) along with the bytes
                // done so far, then records FAIL in the map and the database and broadcasts the
                // change.
                message = Message.obtain();
                bundle = new Bundle();
                message.what = 3;
                message.obj = downPath;
                message.arg1 = compeleteSize;
                isError = true;
                bundle.putBoolean("download_error", true);
                bundle.putString("file_name", fileName);
                message.setData(bundle);
                mHandler.sendMessage(message);
                DownloadMember.state.put(fileName, FAIL);
                downloadingDao.updataState(FAIL, fileName, context);
                intent.setAction("update_download_state");
                intent.setPackage("com.ixrorio.xuedao.profession");
                context.sendBroadcast(intent);
            }
        }

        /**
         * 描述：构造正确访问的http请求.
         *
         * @param conn the conn  http请求对象
         * @throws IOException the exception 异常
         */
        private void constructConn(HttpURLConnection conn) throws IOException {
            // A separate probe request, with 100-second timeouts, reads the content length. On 200
            // or 206 it sets fileSize and endPos to that length; getContentLength() returns -1
            // when the length is unknown.
            URL url;
            HttpURLConnection connection;
            url = new URL(downPath);
            connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(1000 * 100);
            connection.setReadTimeout(1000 * 100);
            connection.setRequestMethod("GET");
            int responseCode = connection.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK || responseCode == HttpURLConnection.HTTP_PARTIAL) {
                fileSize = connection.getContentLength();
                endPos = fileSize;
                connection.disconnect();
            }
            conn.setConnectTimeout(1000 * 20);
            conn.setRequestMethod("GET");
            conn.setRequestProperty("Accept", "image/gif, image/jpeg, image/pjpeg, image/pjpeg, application/x-shockwave-flash, application/xaml+xml, application/vnd.ms-xpsdocument, application/x-ms-xbap, application/x-ms-application, application/vnd.ms-excel, application/vnd.ms-powerpoint, application/msword, */*");
            conn.setRequestProperty("Accept-Language", "zh-CN");
            conn.setRequestProperty("Referer", downPath);
            conn.setRequestProperty("Charset", "UTF-8");
            // Example: startPos 0, compeleteSize 1000000 and a content length of 5000000 give
            // "bytes=1000000-5000000".
            int startPo = startPos + compeleteSize;
            conn.setRequestProperty("Range", "bytes=" + startPo + "-" + endPos);
            conn.setRequestProperty("User-Agent", "Mozilla/4.0 (compatible; MSIE 8.0; Windows NT 5.2; Trident/4.0; .NET CLR 1.1.4322; .NET CLR 2.0.50727; .NET CLR 3.0.04506.30; .NET CLR 3.0.4506.2152; .NET CLR 3.5.30729)");
            conn.setRequestProperty("Connection", "Keep-Alive");
            // connect() is called here so that doInBackground can read the response code and
            // stream right away.
            conn.connect();
        }
    }
}
