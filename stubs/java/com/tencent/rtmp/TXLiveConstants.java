/* Stand-in for the LiteAV player (com.tencent.rtmp, native, not loadable here):
 * event codes and event bundle keys. */
package com.tencent.rtmp;

public class TXLiveConstants {

	public static final int PLAY_EVT_PLAY_BEGIN = 2004;
	public static final int PLAY_EVT_PLAY_PROGRESS = 2005;
	public static final int PLAY_EVT_PLAY_END = 2006;
	public static final int PLAY_EVT_PLAY_LOADING = 2007;
	public static final int PLAY_ERR_NET_DISCONNECT = -2301;
	public static final int RENDER_MODE_ADJUST_RESOLUTION = 1;

	/** Bundle keys: position and length in whole seconds, and the event's message. */
	public static final String EVT_PLAY_PROGRESS = "EVT_PLAY_PROGRESS";
	public static final String EVT_PLAY_DURATION = "EVT_PLAY_DURATION";
	public static final String EVT_MSG = "EVT_MSG";
}
