/* Stand-in for netmonitorlibrary's NetStateReceiver (not served): listens for connectivity changes
 * and tells every registered observer whether the network is up, and of which kind. */
package com.caption.netmonitorlibrary.netStateLib;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import java.util.ArrayList;
import java.util.List;

public class NetStateReceiver extends BroadcastReceiver {

	private static final List<NetChangeObserver> observers = new ArrayList<>();
	private static NetStateReceiver receiver;

	public static void registerObserver(NetChangeObserver observer) {
		if (observer != null && !observers.contains(observer)) {
			observers.add(observer);
		}
	}

	public static void removeRegisterObserver(NetChangeObserver observer) {
		observers.remove(observer);
	}

	public static void registerNetworkStateReceiver(Context context) {
		if (receiver == null) {
			receiver = new NetStateReceiver();
			context.getApplicationContext().registerReceiver(receiver,
					new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
		}
	}

	public static void unRegisterNetworkStateReceiver(Context context) {
		if (receiver != null) {
			context.getApplicationContext().unregisterReceiver(receiver);
			receiver = null;
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		NetUtils.NetType type = NetUtils.getAPNType(context);
		for (NetChangeObserver o : new ArrayList<>(observers)) {
			if (type == NetUtils.NetType.NONE) {
				o.onNetDisConnect();
			} else {
				o.onNetConnected(type);
			}
		}
	}
}
