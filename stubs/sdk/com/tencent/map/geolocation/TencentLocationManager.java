// Stand-in for the Tencent location SDK's com.tencent.map.geolocation.TencentLocationManager (not served by any
// registry we reach): it takes the device's last known location from android.location.LocationManager and the
// city from android.location.Geocoder.
package com.tencent.map.geolocation;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/** Answers location requests once, on the main thread, from the device's last known location. */
public class TencentLocationManager {

	private static final int ERROR_NO_LOCATION = 1;
	private static final int ERROR_NO_CITY = 2;

	private static TencentLocationManager instance;

	private final Context context;
	private final LocationManager locationManager;
	private final Geocoder geocoder;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Set<TencentLocationListener> listeners = new HashSet<TencentLocationListener>();

	private TencentLocationManager(Context context) {
		this.context = context;
		locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		geocoder = new Geocoder(context, Locale.CHINA);
	}

	/** The manager of the application the context belongs to. */
	public static synchronized TencentLocationManager getInstance(Context context) {
		if (instance == null || instance.context != context.getApplicationContext()) {
			instance = new TencentLocationManager(context.getApplicationContext());
		}
		return instance;
	}

	/** Answers the listener once on the main thread unless it is removed first; returns 0. */
	public int requestLocationUpdates(final TencentLocationRequest request, final TencentLocationListener listener) {
		listeners.add(listener);
		// A single posted answer, unlike the location SDK, which keeps sending fixes at the
		// request's interval until removeUpdates.
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listeners.contains(listener)) {
					answer(request, listener);
				}
			}
		});
		return 0;
	}

	public void removeUpdates(TencentLocationListener listener) {
		listeners.remove(listener);
	}

	private void answer(TencentLocationRequest request, TencentLocationListener listener) {
		Location last = null;
		try {
			for (String provider : locationManager.getProviders(true)) {
				Location l = locationManager.getLastKnownLocation(provider);
				if (l != null && (last == null || l.getTime() > last.getTime())) {
					last = l;
				}
			}
		} catch (SecurityException e) {
			listener.onLocationChanged(null, ERROR_NO_LOCATION, "no location permission");
			return;
		}
		if (last == null) {
			listener.onLocationChanged(null, ERROR_NO_LOCATION, "no known location");
			return;
		}
		String city = null;
		if (request.level >= TencentLocationRequest.REQUEST_LEVEL_ADMIN_AREA) {
			city = locality(last);
			if (city == null || city.length() == 0) {
				listener.onLocationChanged(null, ERROR_NO_CITY, "no city for the location");
				return;
			}
		}
		listener.onLocationChanged(new Fix(city), 0, "OK");
	}

	private String locality(Location location) {
		if (!Geocoder.isPresent()) {
			return null;
		}
		try {
			List<Address> found = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
			return found == null || found.isEmpty() ? null : found.get(0).getLocality();
		} catch (IOException e) {
			return null;
		}
	}

	private static class Fix implements TencentLocation {
		private final String city;

		Fix(String city) {
			this.city = city;
		}

		@Override
		public String getCity() {
			return city;
		}
	}
}
