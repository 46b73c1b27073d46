/* Stand-in for the Baidu face SDK's detect callback (face capture device, not served). */
package com.baidu.idl.face.platform;

import java.util.HashMap;

public interface IDetectStrategyCallback {

	void onDetectCompletion(FaceStatusEnum status, String message, HashMap<String, String> base64ImageMap);
}
