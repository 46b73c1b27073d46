/*
 * Shows a certificate image whose address arrives in the launching Intent and lets the user save
 * that image to the device. initCertificateCheck reads the Intent extras, binds the views and a
 * progress dialog, and displays the image at once. requestCertificate can refresh certificateUrl
 * from the server by user and certificate id and then redisplay it. The download button runs
 * fileDownload, which writes the file under DownloadMember.savePath and asks the media scanner to
 * index it. One click listener serves the back button, the download button and the request
 * callback.
 */
package com.ixrorio.xuedao.profession.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jaeger.library.StatusBarUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixrorio.xuedao.profession.R;
import com.ixrorio.xuedao.profession.app.BaseActivity;
import com.ixrorio.xuedao.profession.app.DownloadMember;
import com.ixrorio.xuedao.profession.app.MyApplication;
import com.ixrorio.xuedao.profession.app.RequestUrl;
import com.ixrorio.xuedao.profession.dialog.CustomProgressDialog;
import com.ixrorio.xuedao.profession.helper.ImageLoaderProperty;
import com.ixrorio.xuedao.profession.helper.MyCallBack;
import com.ixrorio.xuedao.profession.helper.XUtil;
import com.ixrorio.xuedao.profession.listener.AnimateFirstDisplayListener;
import com.ixrorio.xuedao.profession.utils.FileUtil;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;

/**
 * Description:证书查看
 */
public class CertificateCheckActivity extends BaseActivity {
    private ImageView certificateImage;
    private TextView  certificateDownload;
    /**
     * Starts as the "certificate_url" extra; requestCertificate overwrites it after a successful
     * parse, and fileDownload always reads the current value.
     */
    private String certificateUrl;
    private Dialog mDialog;
    private TextView remindWords;
    private ImageView progressBar;
    private AnimationDrawable animationDrawable;
    /**
     * Absolute path of the DCIM/Camera folder on external storage, ending in a separator.
     */
    private String galleryPath= Environment.getExternalStorageDirectory()+ File.separator+ Environment.DIRECTORY_DCIM+File.separator+"Camera"+File.separator;
    private String certId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_certificate_check);
        // White status bar with alpha 0; light mode keeps the status bar icons visible on the
        // white background.
        StatusBarUtil.setColor(this, Color.WHITE,0);
        StatusBarUtil.setLightMode(this);
        initCertificateCheck();
    }
    private void  initCertificateCheck(){
        final Intent intent=getIntent();
        certId=intent.getStringExtra("cert_id");
        certificateUrl=intent.getStringExtra("certificate_url");
        // mMyApplication, userId, mParentLayout, mUnusualView, mUnusualTv and backBtn are not
        // declared in this class, so they are inherited fields.
        mMyApplication = (MyApplication) getApplication();
        // Requires logged-in user info in the application, otherwise this chain throws before any
        // view is bound.
        userId = mMyApplication.getUserInfo().getPublicUser().getUId();
        certificateImage=(ImageView)findViewById(R.id.certificate_image);
        certificateDownload = (TextView) findViewById(R.id.certificate_download);
        certificateDownload.setOnClickListener(mOnClickListener);
        mParentLayout = (RelativeLayout) findViewById(R.id.certificate_parent_layout);
        mUnusualView = findViewById (R.id.content_empty);
        mUnusualTv = (TextView) mUnusualView.findViewById(R.id.content_empty_tv);
        // The dialog is built once here and reused by every download; its text, image and
        // animation are looked up inside the dialog's own layout.
        mDialog= CustomProgressDialog.createDialogType5(this);
        remindWords = (TextView)mDialog.findViewById(R.id.progress_dialog_type2_content);
        progressBar= (ImageView) mDialog.findViewById(R.id.progress_dialog_type2_progressbar);
        // The progress image's background must be an AnimationDrawable, or this cast fails.
        animationDrawable = (AnimationDrawable) progressBar.getBackground();
        backBtn= (ImageButton) findViewById(R.id.certificate_back_btn);
        backBtn.setOnClickListener(mOnClickListener);
        ImageLoader.getInstance().displayImage(certificateUrl,
                 certificateImage, ImageLoaderProperty.setCourseImageProperty3(CertificateCheckActivity.this), new AnimateFirstDisplayListener());
    }
   public  void requestCertificate(){
       // The URL template is filled with userId first and certId second, so their order must match
       // the template.
       XUtil.Get(String.format(RequestUrl.CERTIFICATE_CHECK,userId,certId), null, new MyCallBack(this, mParentLayout, true, true,
               true, mUnusualView, "证书", mOnClickListener) {
           @Override
           public void onStarted() {
               super.onStarted();
           }

           @Override
           public void onSuccess(String result) {
               super.onSuccess(result);
               // Stays 0 if parsing fails before "status" is read, so the image is not reloaded.
               // If parsing fails later, for example a missing "data", status may already be 200
               // and the old URL is shown again.
               int status = 0;
               try {
                   JSONObject jsonObject1=new JSONObject(result);
                   status=jsonObject1.getInt("status");
                   String msg=jsonObject1.getString("msg");
                   JSONObject data=jsonObject1.getJSONObject("data");
                    certificateUrl=data.getString("gaPhotoUrl");

               } catch (JSONException e) {
                   e.printStackTrace();
               }
               if(status==200){
                   ImageLoader.getInstance().displayImage(certificateUrl,
                           certificateImage, ImageLoaderProperty.setCourseImageProperty3(CertificateCheckActivity.this), new AnimateFirstDisplayListener());
               }
           }

           @Override
           public void onError(Throwable ex, boolean isOnCallback) {
               super.onError(ex, isOnCallback);
           }

           @Override
           public void onCancelled(Callback.CancelledException cex) {
               super.onCancelled(cex);
           }

           @Override
           public void onFinished() {
               super.onFinished();
           }
       });


   }
    private void fileDownload(){
         // Save name is savePath, then the name taken from the URL, then the current millis, then
         // ".jpg". For example, "cert" and 12345 give "cert12345.jpg". The timestamp keeps
         // repeated downloads from sharing a name.
         final String keepUrl=DownloadMember.savePath+FileUtil.getFileName(certificateUrl)+System.currentTimeMillis()+".jpg";
        XUtil.DownLoadFile(certificateUrl, keepUrl,new Callback.ProgressCallback<File>(){
            @Override
            public void onWaiting() {

            }

            @Override
            public void onStarted() {

                // Dialog and animation start together and are undone together in onFinished.
                mDialog.show();
                remindWords.setText("正在下载，请稍后");
                progressBar.setVisibility(View.VISIBLE);
                animationDrawable.start();
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
                // Progress is only logged; the dialog shows no percentage.
                Log.e("ffff",total+"   "+current);
            }

            @Override
            public void onSuccess(File result) {
                Toast.makeText(CertificateCheckActivity.this, "证书下载成功,可进入相册查看", Toast.LENGTH_SHORT).show();
                // 通知媒体库扫描，使图片出现在相册中
                Uri uri = Uri.fromFile(new File(keepUrl));
                // Without this broadcast, the saved file may not appear in the gallery until the
                // next media scan.
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Toast.makeText(CertificateCheckActivity.this, "证书下载失败", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // In xUtils this runs after success, error or cancel, so the dialog closes on
                // every outcome.
                mDialog.dismiss();
                animationDrawable.stop();
            }
        });

    }



    /**
     * Dispatches by view id, so any other view passed in, such as the empty-state view handed to
     * MyCallBack, falls through and does nothing.
     */
    private View.OnClickListener  mOnClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.certificate_back_btn:
                    finish();
                    break;

                case R.id.certificate_download:
                    fileDownload();
                    break;
            }

        }
    };



}
