/*
 * Downloads a new APK described by a Serializable Version extra into DownloadMember.savePath2,
 * shows progress in notification 120, and opens the package installer when the download is
 * complete. onHandleIntent calls the AsyncTask's doInBackground and onPostExecute directly, so the
 * download runs synchronously on the IntentService worker thread. The copy loop raises total,
 * while a handler message posted once before the loop redraws the progress bar every second until
 * total equals max and then calls update. When getForced_update() is 1, progress and failure are
 * also broadcast. MyApplication.isUpdatting is true from start until install or failure.
 */
package com.ixrorio.xuedao.profession.service;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.widget.RemoteViews;

import androidx.core.content.FileProvider;

import com.ixrorio.xuedao.profession.R;
import com.ixrorio.xuedao.profession.app.DownloadMember;
import com.ixrorio.xuedao.profession.app.MyApplication;
import com.ixrorio.xuedao.profession.domain.Version;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class UpdateService extends IntentService {
    private static String TAG = "com.services.UpdateService";
    private Notification updateNotification;
    private NotificationManager manager;
    /**
     * Content length from the server, or -1 when unknown until the loop ends and replaces it with
     * total.
     */
    private int max;                   // 最大长度
    private int progress;              // 当前长度
    private File file;
    /**
     * Bytes written so far, increased by the download loop and read by the handler.
     */
    private int total;
    private Version version;

    public UpdateService() {
        super(TAG);
    }

    // Handler 发送消息
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                updateNotification.contentView.setProgressBar(R.id.notification_progress, max, total, false);
                manager.notify(120, updateNotification);
                if(version.getForced_update()==1){
                    Intent intent = new Intent();
                    intent.putExtra("file_size",max);
                    intent.putExtra("current_size",total);
                    intent.setAction("forced_update");
                    intent.setPackage("com.ixrorio.xuedao.profession");
                    sendBroadcast(intent);
                }
                // Polling stops only when the counts match. For example, with max 5000000 and
                // total 2048000 it reschedules in one second. When max was -1, the match comes
                // after the loop sets max to total.
                if (max == total) {
                    update();
                } else {
                    sendEmptyMessageDelayed(0, 1000);
                }
            }
        }
    };

    //初始化 manager
    @Override
    protected void onHandleIntent(Intent intent) {
        manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        version = (Version)intent.getSerializableExtra("version");
        // The download target is kept in a field because update hands the same file to the
        // installer.
        file = new File(DownloadMember.savePath2 + "/xuedao_profession(" + version.getVersion_code() + ").apk");
        MyApplication.isUpdatting = true;
        DownloadFile task = new DownloadFile();
        // Runs without execute, so the whole download finishes before onHandleIntent returns.
        task.onPostExecute(task.doInBackground());
    }

    // 更新apk
    public void update() {
        MyApplication.isUpdatting = false;
        Intent installIntent = new Intent(Intent.ACTION_VIEW);
        installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // From Android N a FileProvider content URI with a temporary read grant is used; older
        // versions get a plain file URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //临时授予读取uri权限
            installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri contentUri = FileProvider.getUriForFile(this, "com.ixrorio.xuedao.profession.fileProvider", file);
            installIntent.setDataAndType(contentUri, "application/vnd.android.package-archive");
        } else {
            installIntent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        startActivity(installIntent);
        // Removes the progress notification, which shares id 120.
        manager.cancel(120);
    }

    // 更新notification
    private void updateNotification(int progress) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Deletes and recreates the "version_update" channel at low importance before building
            // the notification.
            manager.deleteNotificationChannel("version_update");
            NotificationChannel notificationChannel = new NotificationChannel("version_update", "版本升级", NotificationManager.IMPORTANCE_LOW);
            manager.createNotificationChannel(notificationChannel);
            updateNotification = new Notification.Builder(this, "version_update")
                    .setContentText("学到职培")
                    .setSmallIcon(R.mipmap.app_logo)
                    .build();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            updateNotification = new Notification.Builder(this)
                    .setContentText("学到职培")
                    .setSmallIcon(R.mipmap.app_logo)
                    .build();
        } else {
            updateNotification = new Notification(R.mipmap.app_logo,
                    "学到职培",
                    System.currentTimeMillis());
        }
        updateNotification.flags |= Notification.FLAG_INSISTENT;
        updateNotification.flags = Notification.FLAG_NO_CLEAR;
        updateNotification.flags |= Notification.FLAG_SHOW_LIGHTS;
        PendingIntent pendingIntent = PendingIntent.getActivity(this, R.string.app_name, new Intent(this, this.getClass()), 0);
        // Uses a custom layout whose progress bar the handler later updates through the same
        // contentView.
        updateNotification.contentView = new RemoteViews(getPackageName(), R.layout.update_notification);
        updateNotification.contentView.setProgressBar(R.id.notification_progress, max, progress, false);
        updateNotification.contentIntent = pendingIntent;
        // Id 120 is shared by progress, failure and cancel, so each notify replaces the previous
        // one.
        manager.notify(120, updateNotification);
    }

    private void failNotification() {
        Notification notification;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel("version_update", "版本升级", NotificationManager.IMPORTANCE_LOW);
            manager.createNotificationChannel(notificationChannel);
            notification = new Notification.Builder(this, "version_update")
                    .setContentText("学到职培")
                    .setSmallIcon(R.mipmap.app_logo)
                    .setLargeIcon(BitmapFactory.decodeResource(getResources(),R.mipmap.app_logo))
                    .build();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            notification = new Notification.Builder(this)
                    .setContentText("学到职培")
                    .setSmallIcon(R.mipmap.app_logo)
                    .setLargeIcon(BitmapFactory.decodeResource(getResources(),R.mipmap.app_logo))
                    .build();
        } else {
            notification = new Notification(R.mipmap.app_logo,
                    "学到职培",
                    System.currentTimeMillis());
        }
        notification.flags |= Notification.FLAG_INSISTENT;
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        notification.flags |= Notification.FLAG_SHOW_LIGHTS;
        PendingIntent intent = PendingIntent.getActivity(this, R.string.app_name, new Intent(this, this.getClass()), 0);
        notification.contentView = new RemoteViews(getPackageName(), R.layout.update_fail_notification);
        notification.contentView.setProgressBar(R.id.notification_progress, max, progress, false);
        notification.contentIntent = intent;
        // Reuses id 120, so the failure layout replaces the progress notification.
        manager.notify(120, notification);
    }

    /**
     * 下载apk 的 AsyncTask
     */
    private class DownloadFile extends AsyncTask<Void, Integer, Boolean> {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            InputStream inputStream = null;
            FileOutputStream os = null;
            try {
                File dir = new File(DownloadMember.savePath2);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                // Removes the APK whose name uses the version code minus one, if present.
                File file = new File(DownloadMember.savePath2 + "/xuedao_profession(" + (version.getVersion_code()-1.0f) + ").apk");
                if (file.exists()) {
                    file.delete();
                }
                // Shows the empty progress notification before connecting, so the handler has a
                // contentView to update.
                updateNotification(0);
                UpdateService.this.file.createNewFile();
                URL url = new URL(version.getFile_url());
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("GET");
                // HttpURLConnection reports -1 when the length is unknown.
                max = conn.getContentLength();
                inputStream = conn.getInputStream();
                os = new FileOutputStream(UpdateService.this.file);
                byte[] bytes = new byte[1024];
                int len;
                // Posted once before the loop; the handler then reposts itself.
                handler.sendEmptyMessage(0);
                while ((len = inputStream.read(bytes)) != -1) {
                    os.write(bytes, 0, len);
                    total += len;
                }
                os.flush();
                // Lets the handler's equality check end when no length was reported.
                if (max < 0) {
                    max = total;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            } finally {
                try {
                    if (os != null)
                        os.close();
                    if (inputStream != null)
                        inputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                    // A return in finally takes precedence, so a close failure makes the result
                    // false even after a complete download.
                    return false;
                }
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean success) {
            super.onPostExecute(success);
            // Success needs no work here because the handler starts the install; on failure,
            // pending polls are removed first so they cannot redraw over the failure notification.
            if (!success) {
                handler.removeMessages(0);
                failNotification();
                MyApplication.isUpdatting = false;
                if(version.getForced_update()==1){
                    Intent intent = new Intent();
                    intent.setAction("update_failure");
                    intent.setPackage("com.ixrorio.xuedao.profession");
                    sendBroadcast(intent);
                }
            }
        }
    }
}
