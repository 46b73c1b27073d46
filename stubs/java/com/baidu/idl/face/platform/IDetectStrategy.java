/* Stand-in for the Baidu face SDK's face detection (face capture device, not served): started
 * with its callback, stopped with reset(). */
package com.baidu.idl.face.platform;

public interface IDetectStrategy {

	void setDetectStrategyConfig(IDetectStrategyCallback callback);

	void reset();
}
