/* Stand-in for the LiteAV player (com.tencent.rtmp, native, not loadable here):
 * on-demand play settings; the app changes none. */
package com.tencent.rtmp;

public class TXVodPlayConfig {
}
