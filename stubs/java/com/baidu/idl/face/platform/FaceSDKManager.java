/* Stand-in for the Baidu face SDK's FaceSDKManager (face capture device, not served): a plain
 * stand-in that keeps the licence names and the config; no detection runs here. */
package com.baidu.idl.face.platform;

import android.content.Context;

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
}
