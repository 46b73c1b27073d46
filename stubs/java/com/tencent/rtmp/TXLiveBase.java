/* Stand-in for the LiteAV player (com.tencent.rtmp, native, not loadable here):
 * SDK-wide settings. */
package com.tencent.rtmp;

public class TXLiveBase {

	/** This stand-in writes no log of its own. */
	public static void setLogLevel(int level) {
	}
}
