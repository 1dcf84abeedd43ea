/*
 * Stand-in for the Baidu location SDK's LocationClient. It asks Android's LocationManager for the
 * last known position (GPS, network and passive providers; the newest wins) and hands it to the
 * registered listeners on the main thread: on start(), on requestLocation(), and every scanSpan ms
 * while started when the span is 1000 ms or more. With no position the answer has locType 62.
 */
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

	private static final int MIN_SCAN_SPAN = 1000;

	private final Context context;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	private final Runnable locate = new Runnable() {
		@Override
		public void run() {
			if (!started) {
				return;
			}
			BDLocation location = locate();
			for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
				listener.onReceiveLocation(location);
			}
			if (option.scanSpan >= MIN_SCAN_SPAN) {
				handler.postDelayed(this, option.scanSpan);
			}
		}
	};

	public LocationClient(Context context) {
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void registerLocationListener(BDLocationListener listener) {
		if (listener != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public boolean isStarted() {
		return started;
	}

	public void start() {
		if (started) {
			return;
		}
		started = true;
		handler.post(locate);
	}

	public void stop() {
		started = false;
		handler.removeCallbacks(locate);
	}

	/** Asks for one more answer; 0 when it was asked for, 1 when the client is not started. */
	public int requestLocation() {
		if (!started) {
			return 1;
		}
		handler.removeCallbacks(locate);
		handler.post(locate);
		return 0;
	}

	private BDLocation locate() {
		Location best = null;
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		if (manager != null) {
			String[] providers = { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER,
					LocationManager.PASSIVE_PROVIDER };
			for (String provider : providers) {
				try {
					// Only cached last-known positions are read and no new fix is requested,
					// unlike the Baidu SDK, which locates actively. The coordinates are not
					// converted to the SDK's coordinate system.
					Location last = manager.getLastKnownLocation(provider);
					if (last != null && (best == null || last.getTime() > best.getTime())) {
						best = last;
					}
				} catch (SecurityException e) {
					// no location permission: this provider gives nothing
				} catch (IllegalArgumentException e) {
					// provider unknown on this device
				}
			}
		}
		if (best == null) {
			return new BDLocation(BDLocation.TypeCriteriaException, 0, 0, null);
		}
		int type = LocationManager.GPS_PROVIDER.equals(best.getProvider())
				? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation;
		String city = option.needAddress ? findCity(best) : null;
		return new BDLocation(type, best.getLatitude(), best.getLongitude(), city);
	}

	private String findCity(Location location) {
		if (!Geocoder.isPresent()) {
			return null;
		}
		try {
			List<Address> found = new Geocoder(context).getFromLocation(location.getLatitude(),
					location.getLongitude(), 1);
			if (found != null && !found.isEmpty()) {
				Address address = found.get(0);
				return address.getLocality() != null ? address.getLocality() : address.getAdminArea();
			}
		} catch (Exception e) {
			// no geocoder service or no network: the answer has no city
		}
		return null;
	}

}
