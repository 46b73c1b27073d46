/* Stand-in for the Baidu face SDK's FaceConfig (face capture device, not served): the settings. */
package com.baidu.idl.face.platform;

import java.util.List;

/**
 * Setters fill private fields with no getter, so none alters capture, unlike the SDK, where they
 * tune its quality and pose checks.
 */
public class FaceConfig {

	private List<LivenessTypeEnum> livenessTypeList;
	private boolean livenessRandom, checkFaceQuality;
	private float blurnessValue, brightnessValue, notFaceValue, occlusionValue;
	private int cropFaceValue, headPitchValue, headRollValue, headYawValue, minFaceSize, threads;

	public void setLivenessTypeList(List<LivenessTypeEnum> list) {
		livenessTypeList = list;
	}

	public void setLivenessRandom(boolean random) {
		livenessRandom = random;
	}

	public void setBlurnessValue(float value) {
		blurnessValue = value;
	}

	public void setBrightnessValue(float value) {
		brightnessValue = value;
	}

	public void setNotFaceValue(float value) {
		notFaceValue = value;
	}

	public void setOcclusionValue(float value) {
		occlusionValue = value;
	}

	public void setCropFaceValue(int value) {
		cropFaceValue = value;
	}

	public void setHeadPitchValue(int value) {
		headPitchValue = value;
	}

	public void setHeadRollValue(int value) {
		headRollValue = value;
	}

	public void setHeadYawValue(int value) {
		headYawValue = value;
	}

	public void setMinFaceSize(int value) {
		minFaceSize = value;
	}

	public void setCheckFaceQuality(boolean check) {
		checkFaceQuality = check;
	}

	public void setFaceDecodeNumberOfThreads(int count) {
		threads = count;
	}
}
