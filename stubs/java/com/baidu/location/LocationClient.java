// Stand-in for the Baidu location SDK's com.baidu.location.LocationClient: start() delivers one fix taken from the
// system property "yqb.location" ("city,province,district,longitude,latitude") on the main looper, or nothing when it is not set.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private boolean started;

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
	}

	public void start() {
		started = true;
		String value = System.getProperty("yqb.location");
		if (value == null) {
			return;
		}
		String[] parts = value.split(",", -1);
		final BDLocation location = new BDLocation(parts[0], parts.length > 1 ? parts[1] : null, parts.length > 2 ? parts[2] : null,
				parts.length > 4 ? Double.parseDouble(parts[3]) : 0, parts.length > 4 ? Double.parseDouble(parts[4]) : 0);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (started) {
					for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
						listener.onReceiveLocation(location);
					}
				}
			}
		});
	}

	public int requestLocation() {
		return 0;
	}

	public void stop() {
		started = false;
	}
}
