/* Stand-in for the Baidu face SDK's FaceSDKManager (face capture device, not served): a plain
 * stand-in that keeps the licence names and the config. There is no camera here, so no frame and
 * no face ever reaches detection: a started detect or liveness strategy reports the SDK's timeout
 * status once its time limit has passed (unless reset first), and never a captured image. */
package com.baidu.idl.face.platform;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public class FaceSDKManager {

	private static final FaceSDKManager instance = new FaceSDKManager();
	private FaceConfig faceConfig = new FaceConfig();
	private Context context;
	private String licenseId, licenseFileName;

	public static FaceSDKManager getInstance() {
		return instance;
	}

	public void initialize(Context context, String licenseId, String licenseFileName) {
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
		return new NoFaceStrategy();
	}

	public ILivenessStrategy getLivenessStrategyModule() {
		return new NoFaceStrategy();
	}

	private static class NoFaceStrategy implements IDetectStrategy, ILivenessStrategy, Runnable {

		private static final long TIME_LIMIT_MS = 15000;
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
			main.postDelayed(this, TIME_LIMIT_MS);
		}

		@Override
		public void reset() {
			main.removeCallbacks(this);
		}

		@Override
		public void run() {
			if (detect != null) {
				detect.onDetectCompletion(FaceStatusEnum.Error_DetectTimeout, "人脸检测超时", new HashMap<String, String>());
			}
			if (liveness != null) {
				liveness.onLivenessCompletion(FaceStatusEnum.Error_LivenessTimeout, "活体检测超时", new HashMap<String, String>());
			}
		}
	}
}
