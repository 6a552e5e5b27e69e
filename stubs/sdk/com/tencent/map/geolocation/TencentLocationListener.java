// Stand-in for the Tencent location SDK's com.tencent.map.geolocation.TencentLocationListener (not served by any registry we reach).
package com.tencent.map.geolocation;

/** Receives the answers to TencentLocationManager.requestLocationUpdates. */
public interface TencentLocationListener {

	/** A new fix; error is 0 on success, otherwise non-zero with a reason. */
	void onLocationChanged(TencentLocation location, int error, String reason);

	/** A change of a location source's state. */
	void onStatusUpdate(String name, int status, String desc);
}
