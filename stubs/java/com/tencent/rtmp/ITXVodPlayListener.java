/* Stand-in for the LiteAV player (com.tencent.rtmp, native, not loadable here):
 * events of an on-demand player. */
package com.tencent.rtmp;

import android.os.Bundle;

public interface ITXVodPlayListener {

	void onPlayEvent(TXVodPlayer player, int event, Bundle param);

	void onNetStatus(TXVodPlayer player, Bundle status);
}
