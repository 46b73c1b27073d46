/* Stand-in for the Baidu face SDK's liveness callback (face capture device, not served). */
package com.baidu.idl.face.platform;

import java.util.HashMap;

public interface ILivenessStrategyCallback {

	void onLivenessCompletion(FaceStatusEnum status, String message, HashMap<String, String> base64ImageMap);
}
