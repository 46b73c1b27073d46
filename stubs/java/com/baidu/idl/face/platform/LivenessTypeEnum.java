/* Stand-in for the Baidu face SDK's liveness actions (face capture device, not served). */
package com.baidu.idl.face.platform;

public enum LivenessTypeEnum {
	Eye
}
