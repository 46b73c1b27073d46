/* Stand-in for the Baidu face SDK's FaceSDKManager (face capture device, not served): a plain
 * stand-in that keeps the licence named at initialize and the config. The licence check stays in
 * force: no licence is valid here, so a started detect or liveness strategy reports Error_License
 * with its message, and never a capture; only a test's own call to licenseForTest, after the app
 * has initialised the SDK, lets it go on.
 * Behind the licence the camera takes its frame from a picture file, camera/face.jpg in external
 * storage (a test puts its own picture there): with one, a started strategy completes a moment
 * later with OK and the picture, base64, as its best image "bestImage0"; with none, it reports the
 * SDK's timeout once its time limit has passed. reset() stops a started strategy. */
package com.baidu.idl.face.platform;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;

public class FaceSDKManager {

	private static final FaceSDKManager instance = new FaceSDKManager();
	private boolean licensedForTest;
	private FaceConfig faceConfig = new FaceConfig();
	private Context context;
	private String licenseId, licenseFileName;

	public static FaceSDKManager getInstance() {
		return instance;
	}

	/** A test's own call: the licence check passes from now on in this process. */
	public static void licenseForTest() {
		instance.licensedForTest = true;
	}

	public void initialize(Context context, String licenseId, String licenseFileName) {
		licensedForTest = false;
		this.context = context.getApplicationContext();
		this.licenseId = licenseId;
		this.licenseFileName = licenseFileName;
	}

	public FaceConfig getFaceConfig() {
		return faceConfig;
	}

	public void setFaceConfig(FaceConfig config) {
		faceConfig = config;
	}

	public IDetectStrategy getDetectStrategyModule() {
		return new CameraStrategy();
	}

	public ILivenessStrategy getLivenessStrategyModule() {
		return new CameraStrategy();
	}

	private class CameraStrategy implements IDetectStrategy, ILivenessStrategy, Runnable {

		private static final long TIME_LIMIT_MS = 10000, CAPTURE_MS = 1000;
		private final Handler main = new Handler(Looper.getMainLooper());
		private IDetectStrategyCallback detect;
		private ILivenessStrategyCallback liveness;

		@Override
		public void setDetectStrategyConfig(IDetectStrategyCallback callback) {
			detect = callback;
			start();
		}

		@Override
		public void setLivenessStrategyConfig(ILivenessStrategyCallback callback) {
			liveness = callback;
			start();
		}

		private void start() {
			reset();
			File frame = new File(Environment.getExternalStorageDirectory(), "camera/face.jpg");
			if (!licensedForTest) {
				main.post(() -> report(FaceStatusEnum.Error_License, "人脸识别授权失败：授权 " + licenseId + "（" + licenseFileName + "）无效", new HashMap<>()));
			} else if (frame.isFile()) {
				main.postDelayed(this, CAPTURE_MS);
			} else {
				main.postDelayed(() -> report(liveness != null ? FaceStatusEnum.Error_LivenessTimeout : FaceStatusEnum.Error_DetectTimeout,
						liveness != null ? "活体检测超时" : "人脸检测超时", new HashMap<>()), TIME_LIMIT_MS);
			}
		}

		@Override
		public void reset() {
			main.removeCallbacksAndMessages(null);
		}

		/** The capture: the camera's picture as the best image. */
		@Override
		public void run() {
			HashMap<String, String> images = new HashMap<>();
			try {
				images.put("bestImage0", Base64.encodeToString(Files.readAllBytes(
						new File(Environment.getExternalStorageDirectory(), "camera/face.jpg").toPath()), Base64.NO_WRAP));
			} catch (Exception e) {
				report(FaceStatusEnum.Error_Timeout, "相机无画面", images);
				return;
			}
			report(FaceStatusEnum.OK, "采集成功", images);
		}

		private void report(FaceStatusEnum status, String message, HashMap<String, String> images) {
			if (detect != null) {
				detect.onDetectCompletion(status, message, images);
			}
			if (liveness != null) {
				liveness.onLivenessCompletion(status, message, images);
			}
		}
	}
}
