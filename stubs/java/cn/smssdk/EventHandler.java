/* Stand-in for SMSSDK's EventHandler (MobTech SMS codes, not served): told how a request ended. */
package cn.smssdk;

public class EventHandler {

	/** result is SMSSDK.RESULT_COMPLETE, or SMSSDK.RESULT_ERROR with a Throwable as data. */
	public void afterEvent(int event, int result, Object data) {
	}
}
