/* Stand-in for the Baidu face SDK's capture results (face capture device, not served). */
package com.baidu.idl.face.platform;

public enum FaceStatusEnum {
	OK, Error_DetectTimeout, Error_LivenessTimeout, Error_Timeout, Error_License
}
