/*
 * Shows the downloadable documents of one subject, lets the user download, open or share each one,
 * and reports each download start to the server. onCreate reads the user from MyApplication and
 * the subject from the launching intent, wires the views and a broadcast receiver, then fetches
 * the document list into mTextbookList and hands it to ClassCourseDataAdapter. Row positions from
 * the list view and from the adapter index that same mTextbookList in dataDownlaod, dataShare and
 * the item click handler. Downloads run in DownloadService, and each "update_download_state"
 * broadcast makes the adapter redraw its rows; onDestroy unregisters that receiver.
 */
package com.ixrorio.xuedao.profession.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jaeger.library.StatusBarUtil;
import com.yanzhenjie.permission.Permission;
import com.ixrorio.xuedao.profession.R;
import com.ixrorio.xuedao.profession.adapter.ClassCourseDataAdapter;
import com.ixrorio.xuedao.profession.app.BaseActivity;
import com.ixrorio.xuedao.profession.app.DownloadMember;
import com.ixrorio.xuedao.profession.app.MyApplication;
import com.ixrorio.xuedao.profession.app.RequestUrl;
import com.ixrorio.xuedao.profession.db.VideoDownloadFinishedDao;
import com.ixrorio.xuedao.profession.db.VideoDownloadingDao;
import com.ixrorio.xuedao.profession.domain.DocumentList;
import com.ixrorio.xuedao.profession.domain.TextbookList;
import com.ixrorio.xuedao.profession.helper.MyCallBack;
import com.ixrorio.xuedao.profession.helper.PermissionRequest;
import com.ixrorio.xuedao.profession.helper.XUtil;
import com.ixrorio.xuedao.profession.service.DownloadService;
import com.ixrorio.xuedao.profession.utils.MD5;
import com.ixrorio.xuedao.profession.utils.PermissExplainUtils;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;

public class MyDocumentDownloadActivity extends BaseActivity {
    public ClassCourseDataAdapter mClassCourseDataAdapter; // 文件列表适配器
    private ListView mListView; // 文件列表框
    /**
     * Replaced as a whole by the parsed server list on each successful load; every position-based
     * handler reads rows from it, so it must stay the same list the adapter shows.
     */
    private List<TextbookList> mTextbookList;
    private DocumentList mDocumentList;
    private ImageButton backBtn;
    /**
     * Download tables looked up by document title: an entry in the downloading table blocks
     * opening a row, and an entry in the finished table lets it open; both DAOs are also handed to
     * the adapter.
     */
    private VideoDownloadingDao downloadingDao;
    private VideoDownloadFinishedDao finishedDao;
    /**
     * Registered in initDocDownload and unregistered in onDestroy.
     */
    private UpdateReceiver mReceiver;
    /**
     * Read from the launching intent, and 0 when an int extra is absent; objectId is the subject
     * id used both in the list request and as subject_id in the learn report.
     */
    private int orderId, objectId, objectType;
    private String objectTitle, objectImage;

    private PermissionRequest mPermissionRequest;
    private List<String> permissions;
    private boolean isPermission;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_document_download);

        StatusBarUtil.setColor(this, Color.WHITE,0);
        StatusBarUtil.setLightMode(this);

        // Init must run before the request, because the request callback uses mParentLayout,
        // mUnusualView and the two DAOs set up there.
        initDocDownload();
        requestDocDownload();

        checkPermissions();
    }

    private void initDocDownload(){
        mMyApplication = (MyApplication) getApplication();

        collegeType = mMyApplication.getUserInfo().getXuedaoUser().getuProjectType();
        userId = mMyApplication.getUserInfo().getXuedaoUser().getUId();
        userName = mMyApplication.getUserInfo().getXuedaoUser().getUTrueName();

        Intent intent = getIntent();
        orderId = intent.getIntExtra("order_id",0);
        objectId = intent.getIntExtra("object_id",0);
        objectType = intent.getIntExtra("object_type",0);
        objectTitle = intent.getStringExtra("object_title");
        objectImage = intent.getStringExtra("object_image");

        // Starts as an empty list so it is never null before the first response arrives.
        mTextbookList = new ArrayList<>();

        downloadingDao = new VideoDownloadingDao(this);
        finishedDao = new VideoDownloadFinishedDao(this);

        mListView = (ListView) findViewById(R.id.courseware_list);
        mListView.setOnItemClickListener(mOnItemClickListener);

        mParentLayout = (RelativeLayout) findViewById(R.id.courseware_list_parent_layout);
        mUnusualView = findViewById(R.id.content_empty);
        mUnusualTv = ((TextView) mUnusualView.findViewById(R.id.content_empty_tv));
        backBtn = (ImageButton)findViewById(R.id.courseware_back_btn);
        //设置监听
        backBtn.setOnClickListener(mOnClickListener);

        // Registered with the activity as its Context, so it must be unregistered in onDestroy.
        mReceiver = new UpdateReceiver(this);
        mReceiver.registerAction();
    }

    private void requestDocDownload(){
        // The format arguments are a fixed 1, the user's project type and the subject id, filled
        // into the placeholders of RequestUrl.MEETING_DATA in that order.
        String url = String.format(RequestUrl.MEETING_DATA,1,collegeType,objectId);
        Map<String,String> map = new HashMap<>();
        map.put("action","all");

        // mOnClickListener is passed to MyCallBack together with the empty view; its reload case
        // runs this request again.
        XUtil.Get(url, map,new MyCallBack(this,mParentLayout,true,true, true, mUnusualView,"",mOnClickListener) {
            @Override
            public void onStarted() {
                super.onStarted();
            }
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // A body of exactly "0" returns before parsing, so no new adapter is set and the
                // list view keeps whatever adapter it already had.
                if (result.equals("0")){
                    return;
                }
                Gson gson = new Gson();
                Type type = new TypeToken<List<TextbookList>>(){}.getType();
                // Gson needs the TypeToken to keep the List<TextbookList> element type, which
                // erasure would otherwise drop.
                mTextbookList =  gson.fromJson(result, type);

                // A new adapter is built for each response, so the adapter and mTextbookList hold
                // the same freshly parsed list object.
                mClassCourseDataAdapter = new ClassCourseDataAdapter(MyDocumentDownloadActivity.this, mTextbookList,downloadingDao,finishedDao,2);
                mListView.setAdapter(mClassCourseDataAdapter);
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

    /**
     * Tells the server that the user started a document: objectId and objectTitle here are the
     * row's id and title, while subject_id uses this.objectId, the subject from the intent, which
     * the parameter hides. The response is not read.
     */
    private void setLearnData(int objectId, String objectTitle){
        String url = String.format(RequestUrl.LEARN_MEETING_DATA_SET);
        Map map = new HashMap();
        map.put("object_id",""+objectId);
        map.put("operation_id",userId);
        map.put("operation_name",userName);
        map.put("object_title",objectTitle);
        map.put("project_type",collegeType);
        map.put("subject_id",""+this.objectId);

        XUtil.Get(url, map,new MyCallBack() {
            @Override
            public void onStarted() {
                super.onStarted();
            }
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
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
    /**
     * Shared by the back button and the reload control handed to MyCallBack; any other view id
     * falls through to default and does nothing.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            switch (id){
                case R.id.courseware_back_btn:
                    finish();
                    break;
                case R.id.reload:
                    requestDocDownload();
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * 课件或文件下载
     */
    public void dataDownlaod(int position, TextView downloadingStateTv, TextView downloadingPauseIv){
        // When the storage permission explanation is shown (the call returns true), the download
        // does not start, and nothing here retries it.
        if (PermissExplainUtils.showPermissExplain(this,getResources().getString(R.string.permission_explain4),new String[][]{Permission.Group.STORAGE})){
            return;
        }
        TextbookList mDocumentList = mTextbookList.get(position);
        // A missing URL, or a title that resolves outside DownloadMember.savePath, stops with the
        // same toast before any state view changes. For example, the title "../x.pdf" resolves
        // above the folder, so isInSaveFolder returns false.
        if (mDocumentList.getD_url_cos() == null || !isInSaveFolder(mDocumentList.getD_title())) {
            Toast.makeText(this,"下载地址错误~",Toast.LENGTH_SHORT).show();
            return;
        }
        // 设置课件列表中下载状态为正在下载
        downloadingStateTv.setBackgroundColor(0x00FFFFFF);
        // The row is switched to the running state at once, without waiting for DownloadService;
        // later redraws come from the adapter after update_download_state broadcasts.
        downloadingStateTv.setText("正在下载");
        downloadingStateTv.setVisibility(View.VISIBLE);
        downloadingPauseIv.setVisibility(View.GONE);
        Intent intent = new Intent();
        intent.setClass(this,DownloadService.class);
        intent.putExtra("download_Path", mDocumentList.getD_url_cos()); // 下载路径
        intent.putExtra("file_name", mDocumentList.getD_title()); // 文件名称
        intent.putExtra("md5_file_name", MD5.getMD5Str(mDocumentList.getD_title(), true)); // 文件名称的MD5
        intent.putExtra("image_path", objectImage);
        // The title is reused for every id and title field the service takes, and the DAO lookups
        // in this class also key on the title, so two documents with the same title look the same
        // to those lookups.
        intent.putExtra("video_id", mDocumentList.getD_title());
        intent.putExtra("chapter_id", mDocumentList.getD_title());
        intent.putExtra("chapter_title", mDocumentList.getD_title());
        intent.putExtra("section_id", mDocumentList.getD_title());
        intent.putExtra("section_title", mDocumentList.getD_title());
        intent.putExtra("father_title",objectTitle);
        // The file size is sent in the extra named for video length.
        intent.putExtra("video_time_length",mDocumentList.getD_size()); // 文件大小
        intent.putExtra("download_flag", "startDownload"); // 下载标识
        intent.putExtra("course_type", 1); // 下载的课程类型
        intent.setClass(this,DownloadService.class);
        startService(intent);
        // Sent right after startService, whatever the service does later, so the learn report goes
        // out even if the download then fails.
        setLearnData(mDocumentList.getD_id(),mDocumentList.getD_title());
    }

    /**
     * 文件分享
     */
    public void dataShare(int position){
        TextbookList mDocumentList = mTextbookList.get(position);
        // A title that resolves outside the save folder ends the share without a toast.
        if (!isInSaveFolder(mDocumentList.getD_title())) {
            return;
        }
        Intent share_intent = new Intent(Intent.ACTION_SEND);
        // Points at the same savePath and title file that the item click checks, but here the
        // file's existence is not checked.
        Uri uri = Uri.fromFile(new File(DownloadMember.savePath, mDocumentList.getD_title()));
        share_intent.putExtra(Intent.EXTRA_STREAM,uri);
        // The wildcard subtype lets the chooser offer apps for any application/ type.
        share_intent.setType("application/*");//此处可发送多种文件
        startActivity(Intent.createChooser(share_intent, "文件分享"));
    }

    /**
     * 打开课件或文件
     */
    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        // Checks run in order: an entry that is still downloading only shows a toast; a finished
        // entry opens only if its title stays inside the save folder and the file exists; an entry
        // in neither table does nothing on click.
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent = new Intent();
            TextbookList item = mTextbookList.get(position);
            TextView downloadState = (TextView) view.findViewById(R.id.download_state);
            if (downloadingDao.isHasdownloadingVideo(item.getD_title())){
                Toast.makeText(MyDocumentDownloadActivity.this,"此资料正在下载~",Toast.LENGTH_SHORT).show();
                return;
            } else if(finishedDao.isHasdownloadFinishedVideo(item.getD_title())){
                File mySaveFileOnLocation = new File(DownloadMember.savePath, item.getD_title());
                if (!isInSaveFolder(item.getD_title()) || !mySaveFileOnLocation.exists()) { // 判断文件是否存在
                    Toast.makeText(MyDocumentDownloadActivity.this,"文件损坏或被删除~",Toast.LENGTH_SHORT).show();
                    return;
                }
                intent.setClass(MyDocumentDownloadActivity.this,X5FileDisplayActivity.class);
                Bundle bundle = new Bundle();
                // The viewer receives both the path string and the whole serialized row.
                bundle.putString("path", DownloadMember.savePath +item.getD_title());
                bundle.putSerializable("data",item);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        }
    };

    /**
     * Resolves savePath and savePath/name to canonical files, which collapses ".." and follows
     * symbolic links, then walks the target's parents upward and returns true once one equals the
     * folder. Examples: "a.pdf" has the folder as its parent, so true; "sub/a.pdf" reaches it on
     * the second step, so true; "../a.pdf" ends above it, so false. A null name, or an IOException
     * from canonicalization, returns false.
     */
    private static boolean isInSaveFolder(String name) {
        if (name == null) {
            return false;
        }
        try {
            // Appending "." names the folder itself in canonical form, so equals compares it with
            // parents that were canonicalized the same way.
            File base = new File(DownloadMember.savePath, ".").getCanonicalFile();
            File target = new File(DownloadMember.savePath, name).getCanonicalFile();
            for (File p = target.getParentFile(); p != null; p = p.getParentFile()) {
                if (p.equals(base)) {
                    return true;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // unregisterReceiver throws if the receiver is not registered; the catch keeps that from
        // crashing teardown.
        try {
            if (mReceiver != null) {
                unregisterReceiver(mReceiver);
            }
        } catch (Exception e){
            e.printStackTrace();
        }

    }

    //接收广播数据更新下载的状态
    class UpdateReceiver extends BroadcastReceiver {
        /**
         * Holds the Context it registers with; registerAction is called once, and the outer
         * activity's onDestroy undoes it.
         */
        private Context context;
        public UpdateReceiver(Context context){
            this.context = context;
        }

        public void registerAction(){
            IntentFilter localIntentFilter = new IntentFilter();
            localIntentFilter.addAction("update_download_state");
            context.registerReceiver(this, localIntentFilter);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // A broadcast that arrives before the list has loaded finds
                // mClassCourseDataAdapter null; the exception is caught and only logged, so that
                // update is dropped.
                if (intent.getAction().equals("update_download_state")) {
                    mClassCourseDataAdapter.notifyDataSetChanged();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 创建权限请求
     */
    private void checkPermissions() {
        mPermissionRequest =  new PermissionRequest(this, new PermissionRequest.PermissionCallback() {
            @Override
            public void onSucceed(List<String> permissionList) {

            }

            @Override
            public void onFailed(List<String> permissionList) {

            }

            @Override
            public void onComeback(List<String> permissionList) {

            }
        });
    }

}
