/* Stand-in for the LiteAV player (com.tencent.rtmp, native, not loadable here):
 * events of a live player (no live player here; the type is implemented by the app). */
package com.tencent.rtmp;

import android.os.Bundle;

public interface ITXLivePlayListener {

	void onPlayEvent(int event, Bundle param);

	void onNetStatus(Bundle status);
}
