// Stands in for Baidu's location client (com.baidu.location.LocationClient): start() reads the
// device's last known location from Android's LocationManager and hands it to the listeners.
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	private final Context context;
	private final List<BDLocationListener> listeners = new ArrayList<>();
	private LocationClientOption option;

	public LocationClient(Context context) {
		this.context = context;
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	/** GPS first, then the network provider; with no location, nothing is delivered. */
	public void start() {
		// Delivers at most once, on the calling thread, and ignores the stored option; Baidu's
		// client delivers asynchronously and can repeat at the scan span.
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		Location last = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		if (last == null) {
			last = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		}
		if (last == null) {
			return;
		}
		BDLocation location = new BDLocation(last.getLatitude(), last.getLongitude(), cityOf(last), last.getBearing());
		for (BDLocationListener listener : listeners) {
			listener.onReceiveLocation(location);
		}
	}

	/** The city from Android's Geocoder, "" when it gives none. */
	private String cityOf(Location last) {
		try {
			List<Address> found = new Geocoder(context).getFromLocation(last.getLatitude(), last.getLongitude(), 1);
			if (found != null && !found.isEmpty() && found.get(0).getLocality() != null) {
				return found.get(0).getLocality();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return "";
	}
}
