/* Stand-in for netmonitorlibrary's NetChangeObserver (not served): told when the network comes or
 * goes. */
package com.caption.netmonitorlibrary.netStateLib;

public class NetChangeObserver {

	public void onNetConnected(NetUtils.NetType type) {
	}

	public void onNetDisConnect() {
	}
}
