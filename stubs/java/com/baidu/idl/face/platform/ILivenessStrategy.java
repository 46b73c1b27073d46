/* Stand-in for the Baidu face SDK's liveness check (face capture device, not served): started
 * with its callback, stopped with reset(). */
package com.baidu.idl.face.platform;

public interface ILivenessStrategy {

	void setLivenessStrategyConfig(ILivenessStrategyCallback callback);

	void reset();
}
