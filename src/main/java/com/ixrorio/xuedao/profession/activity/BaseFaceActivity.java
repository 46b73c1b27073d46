package com.ixrorio.xuedao.profession.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;

import com.baidu.idl.face.platform.FaceMatch;
import com.baidu.idl.face.platform.FaceStatusEnum;
import com.ixrorio.xuedao.profession.R;
import com.ixrorio.xuedao.profession.app.BaseActivity;
import com.ixrorio.xuedao.profession.app.MyApplication;
import com.ixrorio.xuedao.profession.app.RequestUrl;
import com.ixrorio.xuedao.profession.event.Event;
import com.ixrorio.xuedao.profession.event.EventCode;
import com.ixrorio.xuedao.profession.helper.MyCallBack;
import com.ixrorio.xuedao.profession.helper.MyHandler;
import com.ixrorio.xuedao.profession.helper.VerifaceManager;
import com.ixrorio.xuedao.profession.helper.XUtil;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Shared part of the face screens: the extras the callers pass, the tips, the failure view with
 * its retry and exit buttons, and the result sent back to the caller (32 passed, 3 left with
 * back, 42 failed). The capture runs in the face SDK, started by the subclass in startPreview;
 * the verification (startVerify) posts its result as an Event to the subclass's faceEvent.
 */
public abstract class BaseFaceActivity extends BaseActivity implements View.OnClickListener,
        MyHandler.HandlerMessage {

    /**
     * The subclass registers these through setOnRestartLisenter. Here only onRestartIdentify is
     * called, from the retry button, and only when a listener is set.
     */
    public interface RestartLisenter {
        void onRestartIdentify();

        void onForceRestartIdentify();

        void onStopPreview();
    }

    /**
     * mIsCompletion becomes true on an OK status. firstCollect is true when there is no photo to
     * compare with. showExit decides whether the skip button appears on failure.
     */
    public boolean mIsCompletion, firstCollect, showExit;
    public int identifyType;
    public String imageUrl, userImage;
    public TextView detectTopTips, mTipsBottomView;
    public View failedLayout, skip, uploadRemind;
    /**
     * Messages to this handler reach handleMessage below.
     */
    public MyHandler mMyHandler = new MyHandler(this);
    private RestartLisenter mRestartLisenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_face_detect);
        Intent intent = getIntent();
        identifyType = intent.getIntExtra("identify_type", 0);
        showExit = intent.getBooleanExtra("show_exit", false);
        userImage = intent.getStringExtra("user_image");
        // Without a photo from the caller the face is compared with the profile photo; with
        // neither, this capture is the user's first one.
        if (TextUtils.isEmpty(userImage)) {
            userImage = ((MyApplication) getApplication()).getUserInfo().getPublicUser().getUPhotoUrl();
        }
        // This must come after the fallback above, so that it is true only when both the extra and
        // the profile photo are empty.
        firstCollect = TextUtils.isEmpty(userImage);

        detectTopTips = findViewById(R.id.face_top_tips);
        mTipsBottomView = findViewById(R.id.face_bottom_tips);
        failedLayout = findViewById(R.id.face_failed_layout);
        skip = findViewById(R.id.face_skip_btn);
        uploadRemind = findViewById(R.id.face_upload_remind);
        findViewById(R.id.face_back_btn).setOnClickListener(this);
        findViewById(R.id.face_retry_btn).setOnClickListener(this);
        skip.setOnClickListener(this);
        // Registered here and unregistered in onDestroy, so the results of startVerify reach the
        // subclass's faceEvent only while the screen exists.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Capture starts again on every resume and stops on every pause, so it never runs while
        // the screen is hidden.
        startPreview();
    }

    @Override
    protected void onPause() {
        super.onPause();
        stopPreview();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public abstract void startPreview();

    public abstract void stopPreview();

    public void setOnRestartLisenter(RestartLisenter lisenter) {
        mRestartLisenter = lisenter;
    }

    /**
     * Shows the SDK's message; an OK status marks the capture complete.
     */
    protected void onRefreshView(FaceStatusEnum status, String message) {
        if (status == FaceStatusEnum.OK) {
            mIsCompletion = true;
        }
        detectTopTips.setText(message);
    }

    /**
     * Compares the captured face (imageUrl) with userImage through the face cloud's match service,
     * then has the app's server record the passed check (KEEP_FACE_VERIFY, act_type = the
     * identify_type, for the caller's object_id); the result arrives through faceEvent.
     */
    public void startVerify() {
        mTipsBottomView.setText("正在核验...");
        // With nothing to compare against, this fails at once through the same event path.
        // onFaceEvent then adds the reminder to upload a photo.
        if (firstCollect) {
            EventBus.getDefault().post(new Event<>(EventCode.B, "没有可比对的人像照片"));
            return;
        }
        // The match runs off the main thread. Its result is handed back to the main thread before
        // anything is posted or sent to the server.
        new Thread(() -> {
            boolean same = FaceMatch.match(imageUrl, userImage);
            runOnUiThread(() -> {
                if (same) {
                    keepVerify();
                } else {
                    EventBus.getDefault().post(new Event<>(EventCode.B, "人脸比对未通过"));
                }
            });
        }).start();
    }

    private void keepVerify() {
        Map<String, Object> map = new HashMap<>();
        // The extra is read with get(), so an extra of any type is sent in its string form. A
        // missing object_id is sent as "null".
        map.put("object_id", String.valueOf(getIntent().getExtras().get("object_id")));
        map.put("object_name", getIntent().getStringExtra("object_name"));
        String uid = ((MyApplication) getApplication()).getUserInfo().getXuedaoUser().getUId();
        XUtil.Post(String.format(RequestUrl.KEEP_FACE_VERIFY, uid, identifyType), map, new MyCallBack() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    // Only status 1 counts as passed, and any other status fails with the server's
                    // msg. An unreadable reply and a network error both fail with the same
                    // message.
                    EventBus.getDefault().post(json.getInt("status") == 1 ? new Event<>(EventCode.A, null)
                            : new Event<>(EventCode.B, json.getString("msg")));
                } catch (JSONException e) {
                    EventBus.getDefault().post(new Event<>(EventCode.B, "核验结果保存失败"));
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                EventBus.getDefault().post(new Event<>(EventCode.B, "核验结果保存失败"));
            }
        });
    }

    /**
     * EventCode.A: the face matched, the caller gets 32; EventCode.B: it did not, with the reason.
     */
    protected void onFaceEvent(Event event) {
        if (event.getCode() == EventCode.A) {
            VerifaceManager.getInstance().onVerifaceSuccess();
            back(32);
        } else if (event.getCode() == EventCode.B) {
            VerifaceManager.getInstance().onVerifaceFailure();
            // The upload reminder is added only when there was no photo to compare with.
            dealErrorInfo((String) event.getData(), firstCollect ? "请先上传人像照片" : "");
        }
    }

    public void dealErrorInfo(String tips, String remind) {
        mTipsBottomView.setText(tips);
        failedLayout.setVisibility(View.VISIBLE);
        // The skip button, which returns 42, appears only when the caller passed show_exit. An
        // empty remind leaves the reminder view as it was.
        skip.setVisibility(showExit ? View.VISIBLE : View.GONE);
        if (!TextUtils.isEmpty(remind)) {
            ((TextView) uploadRemind).setText(remind);
            uploadRemind.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Base64.decode throws IllegalArgumentException on bad input. decodeByteArray returns null
     * when the bytes are not an image.
     */
    public Bitmap base64ToBitmap(String base64Data) {
        byte[] bytes = Base64.decode(base64Data, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    private void back(int resultCode) {
        Intent data = new Intent();
        // Every result carries back the show_exit flag the caller passed in.
        data.putExtra("show_exit", showExit);
        setResult(resultCode, data);
        finish();
    }

    @Override
    public void onBackPressed() {
        back(3);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.face_back_btn:
                back(3);
                break;
            case R.id.face_retry_btn:
                if (mRestartLisenter != null) {
                    mRestartLisenter.onRestartIdentify();
                }
                break;
            case R.id.face_skip_btn:
                back(42);
                break;
        }
    }

    /**
     * Message 7 (a timed-out capture that the caller must hear about) returns to it as failed.
     */
    @Override
    public void handleMessage(Message msg) {
        // Any other message code is ignored.
        if (msg.what == 7) {
            back(42);
        }
    }
}
